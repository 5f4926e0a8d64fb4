// Stand-in for the host's Range: an interval, ends included.
package com.treestar.lib.data;

public class Range
{
	private final double fMin;
	private final double fMax;

	public Range(double min, double max)
	{
		fMin = min;
		fMax = max;
	}

	public boolean contains(double value)
	{
		return value >= fMin && value <= fMax;
	}
}
