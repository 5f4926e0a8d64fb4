/*
 * Drives DownSampleV3 the way the host would, using the stub sample and population tree. Each test
 * builds the plug-in from a settings element and hands it the node to work on through
 * FJPluginHelper. It then looks up the new population by name. The checks cover its count, the
 * derived parameter, reuse on a rerun, a free name when the default is taken, settings round-trips
 * and the prompt.
 */
package com.calbetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.treestar.flowjo.core.AlgebraicParameter;
import com.treestar.flowjo.core.Sample;
import com.treestar.flowjo.core.gates.RangeGate;
import com.treestar.flowjo.core.nodes.AppNode;
import com.treestar.flowjo.core.nodes.PopNode;
import com.treestar.lib.FJPluginHelper;
import com.treestar.lib.data.Range;
import com.treestar.lib.xml.SElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class DownSampleV3Test
{
	/**
	 * Each test gets 20 seconds, so a run that never ends fails instead of hanging the build.
	 */
	@Rule
	public Timeout fTimeout = Timeout.seconds(20);

	private static DownSampleV3 plugin(int numEvents, String popName)
	{
		SElement settings = new SElement("DownSample");
		settings.setInt("numEvents", numEvents);
		settings.setString("populationName", popName);
		DownSampleV3 plugin = new DownSampleV3();
		plugin.setElement(settings);
		return plugin;
	}

	/**
	 * Only the direct children of the node passed in are searched, so a population placed anywhere
	 * else reads as null.
	 */
	private static PopNode run(DownSampleV3 plugin, PopNode selected, String popName)
	{
		plugin.invokeAlgorithm(FJPluginHelper.createElement(selected), null, null);
		return (PopNode) selected.findChild(popName);
	}

	@Test
	public void runGatesTheAskedCountUnderTheSample()
	{
		Sample sample = new Sample("Sample", 10000);
		assertEquals(300, run(plugin(300, ""), sample.getSampleNode(), "DownsampleDP.Pop").getCount());
		assertEquals("Event # Modulo 33 Smoothed", sample.getDerivedParameters().get(0).getName());
		Sample small = new Sample("Small", 200);
		// With 200 events, fewer than the 300 asked, no population is expected.
		assertNull(run(plugin(300, ""), small.getSampleNode(), "DownsampleDP.Pop"));
	}

	@Test
	public void rerunReusesAndOtherChildGetsFreeName()
	{
		Sample sample = new Sample("Sample", 10000);
		PopNode first = run(plugin(300, ""), sample.getSampleNode(), "DownsampleDP.Pop");
		assertSame(first, run(plugin(300, ""), sample.getSampleNode(), "DownsampleDP.Pop"));
		assertEquals(1, sample.getDerivedParameters().size());
		assertEquals(1, sample.getSampleNode().getChildren().size());

		Sample other = new Sample("Other", 10000);
		// A plain AppNode already holding the default name means the test expects the next name,
		// with 1 appended.
		other.getSampleNode().addAnalysisNode(new AppNode("DownsampleDP.Pop"));
		assertEquals(300, run(plugin(300, ""), other.getSampleNode(), "DownsampleDP.Pop1").getCount());
	}

	@Test
	public void runOnSelectedPopulationSearchesToTheExactCount()
	{
		Sample sample = new Sample("Sample", 10000);
		// Must come before shallowUpdate: without an Event # column the stub gate finds no values
		// and keeps all 10000 events rather than the 5000 from 1000 to 5999.
		sample.addEventParameter();
		PopNode selected = new PopNode("Selected", new RangeGate("Event #", new Range(1000, 5999), 50), null,
				sample.getWorkspace(), sample);
		sample.getSampleNode().addAnalysisNode(selected);
		// Called after addAnalysisNode, which sets the parent whose event flags this reads.
		selected.shallowUpdate();
		assertEquals(300, run(plugin(300, "Sub"), selected, "Sub").getCount());
		assertNull(sample.getSampleNode().findChild("Sub"));
		assertNotNull(((AlgebraicParameter) sample.getDerivedParameters().get(0)).getTransform());
	}

	@Test
	public void settingsSurviveSaveAndRestore()
	{
		DownSampleV3 restored = new DownSampleV3();
		restored.setElement(plugin(1234, "Sub").getElement());
		assertEquals("Sub", restored.getName());
		assertEquals(1234, restored.getElement().getInt("numEvents", 0));

		// With no attributes, the test expects the element's own name, Sub, and the default of 300
		// events.
		restored.setElement(new SElement("Sub"));
		assertEquals("Sub", restored.getName());
		assertEquals(300, restored.getElement().getInt("numEvents", 0));
	}

	@Test
	public void headlessPromptKeepsSettingsAndIconIsFound()
	{
		DownSampleV3 plugin = plugin(300, "");
		Sample sample = new Sample("Sample", 50);
		assertTrue(plugin.promptForOptions(FJPluginHelper.createElement(sample.getSampleNode()), plugin.getParameters()));
		assertEquals("DownSample", plugin.getName());
		assertEquals(300, plugin.getElement().getInt("numEvents", 0));
		assertNotNull(plugin.getIcon());
	}
}
