// Stand-in for the host's ExportFileTypes: the data file a plug-in asks the host to export.
package com.treestar.lib.core;

public enum ExportFileTypes
{
	NONE
}
