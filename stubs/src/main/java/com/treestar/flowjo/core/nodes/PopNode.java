// Stand-in for the host's PopNode: a population, the events of its parent that its gate keeps.
// The sample node has neither parent nor gate and holds every event.
package com.treestar.flowjo.core.nodes;

import com.treestar.flowjo.core.Sample;
import com.treestar.flowjo.core.Workspace;
import com.treestar.flowjo.core.gates.RangeGate;

import java.util.ArrayList;
import java.util.List;

public class PopNode extends AppNode
{
	private final RangeGate fGate;
	private final Sample fSample;
	private PopNode fParent;
	private final List<AppNode> fChildren = new ArrayList<>();
	private boolean[] fEvents;
	private int fCount;

	public PopNode(String name, RangeGate gate, PopNode parent, Workspace workspace, Sample sample)
	{
		super(name);
		fGate = gate;
		fParent = parent;
		fSample = sample;
	}

	public RangeGate getGate()
	{
		return fGate;
	}

	public Sample getSample()
	{
		return fSample;
	}

	public List<AppNode> getChildren()
	{
		return fChildren;
	}

	public AppNode findChild(String name)
	{
		for (AppNode child : fChildren)
		{
			if (child.getName().equals(name))
			{
				return child;
			}
		}
		return null;
	}

	public void addAnalysisNode(AppNode node)
	{
		if (node instanceof PopNode)
		{
			((PopNode) node).fParent = this;
		}
		fChildren.add(node);
	}

	public void shallowUpdate()
	{
		double[] values = fGate == null ? null : fSample.getValues(fGate.getParameterName());
		fEvents = new boolean[fSample.getNumEvents()];
		fCount = 0;
		for (int event = 0; event < fEvents.length; event++)
		{
			fEvents[event] = (fParent == null || fParent.fEvents[event])
					&& (values == null || fGate.contains(values[event]));
			if (fEvents[event])
			{
				fCount++;
			}
		}
	}

	public int getCount()
	{
		return fCount;
	}
}
