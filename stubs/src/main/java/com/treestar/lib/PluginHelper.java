// Stand-in for the host's PluginHelper.
package com.treestar.lib;

import com.treestar.lib.xml.SElement;

public class PluginHelper
{
	public static int getNumExportedEvents(SElement element)
	{
		return FJPluginHelper.getSelected(element).getCount();
	}
}
