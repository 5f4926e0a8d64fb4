// Stand-in for the host's ExternalAlgorithmResults: what a plug-in run hands back.
package com.treestar.lib.core;

public class ExternalAlgorithmResults
{
}
