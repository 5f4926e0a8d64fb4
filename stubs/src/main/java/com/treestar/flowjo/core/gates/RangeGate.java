// Stand-in for the host's RangeGate: keeps the events whose value of one parameter is in range.
package com.treestar.flowjo.core.gates;

import com.treestar.lib.data.Range;

public class RangeGate
{
	private final String fParameterName;
	private Range fRange;

	public RangeGate(String parameterName, Range range, double labelHeight)
	{
		fParameterName = parameterName;
		fRange = range;
	}

	public String getParameterName()
	{
		return fParameterName;
	}

	public void set(Range range)
	{
		fRange = range;
	}

	public boolean contains(double value)
	{
		return fRange.contains(value);
	}
}
