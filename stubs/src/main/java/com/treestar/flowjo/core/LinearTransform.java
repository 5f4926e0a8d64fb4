// Stand-in for the host's LinearTransform: a parameter's display scale from min to max.
package com.treestar.flowjo.core;

public class LinearTransform
{
	private final double fMin;
	private final double fMax;

	public LinearTransform(double min, double max)
	{
		fMin = min;
		fMax = max;
	}

	@Override
	public String toString()
	{
		return "linear " + fMin + " to " + fMax;
	}
}
