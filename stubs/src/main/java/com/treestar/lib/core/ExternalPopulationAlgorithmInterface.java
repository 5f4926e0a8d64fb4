// Stand-in for the host's interface of population plug-ins.
package com.treestar.lib.core;

import com.treestar.lib.xml.SElement;

import java.io.File;
import java.util.List;

public interface ExternalPopulationAlgorithmInterface
{
	String getName();

	SElement getElement();

	void setElement(SElement element);

	ExternalAlgorithmResults invokeAlgorithm(SElement fcmlElem, File sampleFile, File outputFolder);

	List<String> getParameters();

	boolean promptForOptions(SElement elem, List<String> parameterNames);

	ExportFileTypes useExportFileType();

	String getVersion();
}
