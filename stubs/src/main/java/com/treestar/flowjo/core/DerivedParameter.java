// Stand-in for the host's DerivedParameter: a parameter computed per event from the sample's.
package com.treestar.flowjo.core;

public abstract class DerivedParameter
{
	private final String fName;

	protected DerivedParameter(String name)
	{
		fName = name;
	}

	public String getName()
	{
		return fName;
	}

	public boolean isAlgebraic()
	{
		return this instanceof AlgebraicParameter;
	}

	abstract double[] compute(Sample sample);
}
