// Stand-in for the host's Sample: events numbered from 0, their parameter values and the
// population tree under the sample node.
package com.treestar.flowjo.core;

import com.treestar.flowjo.core.nodes.PopNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Sample
{
	private final int fNumEvents;
	private final Map<String, double[]> fValues = new LinkedHashMap<>();
	private final List<DerivedParameter> fDerivedParameters = new ArrayList<>();
	private final Workspace fWorkspace = new Workspace();
	private final PopNode fSampleNode;

	public Sample(String name, int numEvents)
	{
		fNumEvents = numEvents;
		fSampleNode = new PopNode(name, null, null, fWorkspace, this);
		fSampleNode.shallowUpdate();
	}

	public int getNumEvents()
	{
		return fNumEvents;
	}

	public Set<String> getParameterNames()
	{
		return fValues.keySet();
	}

	public double[] getValues(String parameterName)
	{
		return fValues.get(parameterName);
	}

	public List<DerivedParameter> getDerivedParameters()
	{
		return fDerivedParameters;
	}

	public void addEventParameter()
	{
		double[] values = new double[fNumEvents];
		for (int event = 0; event < fNumEvents; event++)
		{
			values[event] = event;
		}
		fValues.put("Event #", values);
	}

	public void addDerivedParameter(DerivedParameter parameter, Set<String> dependents)
	{
		fValues.put(parameter.getName(), parameter.compute(this));
		fDerivedParameters.add(parameter);
	}

	public PopNode getSampleNode()
	{
		return fSampleNode;
	}

	public Workspace getWorkspace()
	{
		return fWorkspace;
	}
}
