// Stand-in for the host's AppNode: any named node of the analysis tree.
package com.treestar.flowjo.core.nodes;

public class AppNode
{
	private final String fName;

	public AppNode(String name)
	{
		fName = name;
	}

	public String getName()
	{
		return fName;
	}
}
