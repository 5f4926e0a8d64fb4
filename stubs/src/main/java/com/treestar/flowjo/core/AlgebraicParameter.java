// Stand-in for the host's AlgebraicParameter: a formula over the sample's parameters, by name.
package com.treestar.flowjo.core;

import com.treestar.lib.xml.SElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class AlgebraicParameter extends DerivedParameter
{
	private final String fFormula;
	private LinearTransform fTransform;

	public AlgebraicParameter(String name, SElement element)
	{
		super(name);
		fFormula = element.getChildText("Formula");
	}

	public String asFormula()
	{
		return fFormula;
	}

	public void setTransform(LinearTransform transform, boolean update, boolean notify)
	{
		fTransform = transform;
	}

	public LinearTransform getTransform()
	{
		return fTransform;
	}

	@Override
	double[] compute(Sample sample)
	{
		// Parameter names hold spaces and signs, so each becomes a variable p0, p1 and so on,
		// longest first so that no name is cut inside a longer one.
		List<String> names = new ArrayList<>(sample.getParameterNames());
		names.sort(Comparator.comparing(String::length).reversed());
		String formula = fFormula;
		Set<String> variables = new HashSet<>();
		for (int i = 0; i < names.size(); i++)
		{
			formula = formula.replace(names.get(i), "p" + i);
			variables.add("p" + i);
		}
		Expression expression = new ExpressionBuilder(formula).variables(variables).build();
		double[] values = new double[sample.getNumEvents()];
		for (int event = 0; event < values.length; event++)
		{
			for (int i = 0; i < names.size(); i++)
			{
				expression.setVariable("p" + i, sample.getValues(names.get(i))[event]);
			}
			values[event] = expression.evaluate();
		}
		return values;
	}
}
