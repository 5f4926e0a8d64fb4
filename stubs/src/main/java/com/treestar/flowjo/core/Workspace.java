// Stand-in for the host's workspace, which holds the samples and their analysis.
package com.treestar.flowjo.core;

public class Workspace
{
}
