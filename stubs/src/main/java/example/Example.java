// Plays the host for DownSampleV3: makes a sample, runs the plug-in on its sample node and prints
// what the host would show. Arguments: event count, number of events asked, population name.
package example;

import com.calbetor.DownSampleV3;
import com.treestar.flowjo.core.AlgebraicParameter;
import com.treestar.flowjo.core.DerivedParameter;
import com.treestar.flowjo.core.Sample;
import com.treestar.flowjo.core.nodes.AppNode;
import com.treestar.flowjo.core.nodes.PopNode;
import com.treestar.lib.FJPluginHelper;
import com.treestar.lib.xml.SElement;

import java.util.ArrayList;

import org.jdom2.output.XMLOutputter;

public class Example
{
	public static void main(String[] args)
	{
		Sample sample = new Sample("Sample", Integer.parseInt(args[0]));
		SElement settings = new SElement("DownSample");
		settings.setInt("numEvents", Integer.parseInt(args[1]));
		if (args.length > 2)
		{
			settings.setString("populationName", args[2]);
		}
		DownSampleV3 plugin = new DownSampleV3();
		plugin.setElement(settings);
		SElement fcmlElem = FJPluginHelper.createElement(sample.getSampleNode());
		if (!plugin.promptForOptions(fcmlElem, new ArrayList<>(sample.getParameterNames())))
		{
			System.out.println("Run cancelled");
			return;
		}
		plugin.invokeAlgorithm(fcmlElem, null, null);
		System.out.println(plugin.getName() + " " + plugin.getVersion());
		for (DerivedParameter parameter : sample.getDerivedParameters())
		{
			AlgebraicParameter algebraic = (AlgebraicParameter) parameter;
			System.out.println(parameter.getName() + " = " + algebraic.asFormula()
					+ (algebraic.getTransform() == null ? "" : ", " + algebraic.getTransform()));
		}
		print(sample.getSampleNode(), "");
		System.out.println(new XMLOutputter().outputString(plugin.getElement()));
	}

	private static void print(AppNode node, String indent)
	{
		if (node instanceof PopNode)
		{
			System.out.println(indent + node.getName() + ": " + ((PopNode) node).getCount());
			for (AppNode child : ((PopNode) node).getChildren())
			{
				print(child, indent + "  ");
			}
		}
	}
}
