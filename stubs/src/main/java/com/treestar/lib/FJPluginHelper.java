// Stand-in for the host's FJPluginHelper: reads the element that the host hands a plug-in.
package com.treestar.lib;

import com.treestar.flowjo.core.Sample;
import com.treestar.flowjo.core.nodes.PopNode;
import com.treestar.lib.xml.SElement;

import java.util.Map;
import java.util.WeakHashMap;

public class FJPluginHelper
{
	private static final Map<SElement, PopNode> gSelected = new WeakHashMap<>();

	// The host's part: the element for a plug-in run on the selected node.
	public static SElement createElement(PopNode selected)
	{
		SElement element = new SElement("ExternalPopNode");
		gSelected.put(element, selected);
		return element;
	}

	static PopNode getSelected(SElement element)
	{
		return gSelected.get(element);
	}

	public static Sample getSample(SElement element)
	{
		return getSelected(element).getSample();
	}

	public static PopNode getParentPopNode(SElement element)
	{
		PopNode selected = getSelected(element);
		return selected == getSample(element).getSampleNode() ? null : selected;
	}
}
