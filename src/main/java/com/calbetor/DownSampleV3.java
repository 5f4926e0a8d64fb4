/*
 * Downsamples a parent population to a chosen number of evenly spaced events by gating on a
 * derived parameter, without writing new event data. The dialog in promptForOptions and the saved
 * XML read in setElement set fNumEvents and fPopName, and invokeAlgorithm reads both.
 * invokeAlgorithm builds or reuses an algebraic parameter that folds event numbers into bands,
 * places a range gate on it under the parent population, and moves the gate's upper edge until the
 * gate's count equals the requested number. The result object comes back with nothing added,
 * because all the work happens in the sample's own gating tree.
 */
package com.calbetor;

import com.treestar.flowjo.core.AlgebraicParameter;
import com.treestar.flowjo.core.DerivedParameter;
import com.treestar.flowjo.core.LinearTransform;
import com.treestar.flowjo.core.Sample;
import com.treestar.flowjo.core.gates.RangeGate;
import com.treestar.flowjo.core.nodes.AppNode;
import com.treestar.flowjo.core.nodes.PopNode;
import com.treestar.lib.FJPluginHelper;
import com.treestar.lib.PluginHelper;
import com.treestar.lib.core.ExportFileTypes;
import com.treestar.lib.core.ExternalAlgorithmResults;
import com.treestar.lib.core.ExternalPopulationAlgorithmInterface;
import com.treestar.lib.data.Range;
import com.treestar.lib.dialogs.SDialogs;
import com.treestar.lib.gui.HBox;
import com.treestar.lib.gui.numberfields.RangedIntegerTextField;
import com.treestar.lib.gui.panels.FJLabel;
import com.treestar.lib.gui.swing.SwingUtil;
import com.treestar.lib.gui.text.FJTextField;
import com.treestar.lib.xml.SElement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class DownSampleV3 implements ExternalPopulationAlgorithmInterface
{
	private static final String gVersion = "1.1";
	/**
	 * Requested size of the downsampled population. It is zero until the dialog or setElement sets
	 * it, and at zero the dialog offers min(3000, available).
	 */
	private int fNumEvents;
	/**
	 * Stays null until the dialog or saved settings supply a name. While it is null, the dialog
	 * shows a name field.
	 */
	private String fPopName;
	private static final int MINIMUM_NO_OF_EVENTS = 100;

	@Override
	public String getName()
	{
		return fPopName != null && !fPopName.isEmpty() ? fPopName : "DownSample";
	}

	@Override
	public SElement getElement()
	{
		// The element's tag is the population name when one is set, otherwise "DownSample".
		SElement result = new SElement(getName());
		result.setInt("numEvents", fNumEvents);
		if (fPopName != null && !fPopName.isEmpty())
		{
			result.setString("populationName", fPopName);
		}
		return result;
	}

	@Override
	public void setElement(SElement element)
	{
		// Falls back to 300 events when the saved element has no count.
		fNumEvents = element.getInt("numEvents", 300);
		String popName = element.getString("populationName");
		if (!popName.isEmpty())
		{
			fPopName = popName;
		}
	}

	@Override
	public ExternalAlgorithmResults invokeAlgorithm(SElement fcmlElem, File sampleFile, File outputFolder)
	{
		ExternalAlgorithmResults result = new ExternalAlgorithmResults();
		Sample sample = FJPluginHelper.getSample(fcmlElem);

		int totalEvents = PluginHelper.getNumExportedEvents(fcmlElem);
		// Saved settings may ask for more events than this population holds; no gate can hold them.
		if (totalEvents < fNumEvents)
		{
			return result;
		}
		// With 1000 events and 300 wanted, denominator is 3, so every third event is a candidate.
		// lastDesiredEventNum is then 897 and eventFraction is 0.897.
		int denominator = (int) Math.floor((double) totalEvents / fNumEvents);
		int lastDesiredEventNum = (fNumEvents * denominator) - denominator;
		double eventFraction = (double) lastDesiredEventNum / totalEvents;

		AlgebraicParameter moduloParam = null;
		String parameterName = "Event # Modulo " + denominator + " Smoothed";
		String popName = fPopName != null && !fPopName.isEmpty() ? fPopName : "DownsampleDP.Pop";
		// The remainder by denominator, minus 0.5, plus Event #/(totalEvents + 1), which stays
		// under 1. Events with remainder 0 therefore fall in -0.5 to under 0.5 in event order. A
		// gate from -0.5 to -0.5 + f keeps those in roughly the first fraction f of the file.
		String formula = "(Event #%" + denominator + ") - 0.5 + (Event #/(" + totalEvents + " + 1))";

		//find existing derived parameters
		for (DerivedParameter dp : sample.getDerivedParameters())
		{
			// Reuse needs both name and formula to match, so a different totalEvents or
			// denominator yields a new parameter.
			if (dp.isAlgebraic() && parameterName.equals(dp.getName())
					&& formula.equals(((AlgebraicParameter) dp).asFormula()))
			{
				moduloParam = (AlgebraicParameter) dp;
			}
		}

		boolean existingParameter = moduloParam != null;

		//add the event number parameter to the sample
		sample.addEventParameter();

		if (!existingParameter)
		{
			SElement moduloParamElement = new SElement("DerivedParameter");
			moduloParamElement.setString("name", parameterName);
			moduloParamElement.setString("type", "algebraic");
			moduloParamElement.setString("formula", formula);
			SElement formulaElement = new SElement("Formula");
			formulaElement.addContent(formula);
			moduloParamElement.addContent(formulaElement);
			moduloParam = new AlgebraicParameter(parameterName, moduloParamElement);
			sample.addDerivedParameter(moduloParam, new HashSet<String>());
		}

		PopNode parentPopNode = FJPluginHelper.getParentPopNode(fcmlElem);
		if (parentPopNode == null)
		{
			// With no parent population in the request, the gate goes directly under the sample
			// node.
			parentPopNode = sample.getSampleNode();
		}

		  /* search for an existing population under the parent
		   if this condition is true, then assume a RangeGate
		   if the existing population name is not a RangeGate, then rename
		   */
		AppNode existingChild = parentPopNode.findChild(popName);
		RangeGate gate = null;
		PopNode gateNode = null;

		if (existingChild != null)
		{
			// A same-named range gate is reused, and its range is overwritten by the search below.
			if (existingChild instanceof PopNode
					&& ((PopNode) existingChild).getGate() instanceof RangeGate)
			{
				gate = (RangeGate) ((PopNode) existingChild).getGate();
				gateNode = (PopNode) existingChild;
			}
			else
			{
				// Appends 1, 2, and so on until the name is free; for example "DownSample" taken
				// by another gate type becomes "DownSample1".
				int i = 1;
				String popNameModified = null;
				while (existingChild != null)
				{
					popNameModified = popName + i;
					i++;
					existingChild = parentPopNode
							.findChild(popNameModified);
				}
				popName = popNameModified;
			}
		}

		if (gate == null)
		{
			// The first range comes from the initial guess; the loop below refines it.
			gate = new RangeGate(moduloParam.getName(), new Range(-0.5, -0.5 + eventFraction), 50.0d);
			gateNode = new PopNode(popName, gate, null, sample.getWorkspace(), sample);

			parentPopNode.addAnalysisNode(gateNode);
		}

		//finding upper and lower bounds for the number of events
		int lowerBound = 0;
		int upperBound = totalEvents * denominator;
		boolean hasLower = false;
		boolean hasUpper = false;
		// First the guess is scaled by wanted/counted. Once one guess has fallen short and another
		// has overshot, the search switches to bisecting between them.
		do
		{
			eventFraction = (double) lastDesiredEventNum / totalEvents;

			//move the gate's upper edge and recount the population
			gate.set(new Range(-0.5d, -0.5d + eventFraction));
			gateNode.shallowUpdate();

			// A count exactly equal to fNumEvents sets neither bound.
			if (gateNode.getCount() < fNumEvents)
			{
				hasLower = true;
				lowerBound = lastDesiredEventNum;
			}
			if (gateNode.getCount() > fNumEvents)
			{
				hasUpper = true;
				upperBound = lastDesiredEventNum;
			}

			if (hasUpper && hasLower)
			{
				// Integer midpoint bisection between the last short and the last over guess,
				// repeated until the count matches.
				while (gateNode.getCount() != fNumEvents)
				{
					lastDesiredEventNum = (upperBound + lowerBound) / 2;
					eventFraction = (double) lastDesiredEventNum / totalEvents;

					gate.set(new Range(-0.5d, -0.5d + eventFraction));
					gateNode.shallowUpdate();

					if (gateNode.getCount() < fNumEvents)
					{
						lowerBound = lastDesiredEventNum;
					}
					if (gateNode.getCount() > fNumEvents)
					{
						upperBound = lastDesiredEventNum;
					}
				}
				break;
			}
			// If the gate counted 150 with 300 wanted, lastDesiredEventNum doubles.
			lastDesiredEventNum = (int) (lastDesiredEventNum * ((double) fNumEvents / gateNode.getCount()));
		} while (gateNode.getCount() != fNumEvents);

		if (!existingParameter)
		{
			// Applied only to a newly created parameter. Its values run from -0.5 to under
			// denominator - 0.5, which lies inside -1 and denominator + 1.
			moduloParam.setTransform(new LinearTransform(-1, denominator + 1), false, false);
		}

		return result;
	}

	@Override
	public List<String> getParameters()
	{
		List<String> params = new ArrayList<>();
		// Returns a single entry, an empty string, rather than naming any parameter.
		params.add("");

		return params;
	}

	private static Icon gIcon = null;
	public Icon getIcon()
	{
		// Cached in a static field for all instances. If the image resource is missing, it stays
		// null and is looked up again on the next call.
		if (gIcon == null)
		{
			URL url = getClass().getClassLoader().getResource("images/downsample.png");
			if (url != null)
			{
				gIcon = new ImageIcon(url);
			}
		}
		return gIcon;
	}

	@Override
	public boolean promptForOptions(SElement elem, List<String> parameterNames)
	{
		// Without a display the call returns true unprompted, so the saved fNumEvents and fPopName
		// are used unchanged.
		if (SDialogs.isHeadless())
			return true;

		int max = PluginHelper.getNumExportedEvents(elem);
		if (max < MINIMUM_NO_OF_EVENTS)
		{
			JOptionPane.showMessageDialog(null, "Too few events for DownSample: " + max + ", must be >="
					+ MINIMUM_NO_OF_EVENTS, "Invalid downsampling", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// Limits input to between 100 and the number of available events.
		RangedIntegerTextField numField = new RangedIntegerTextField(MINIMUM_NO_OF_EVENTS, max);

		if (fNumEvents == 0)
		{
			// With 1200 events available the default is 1200; with 50000 it is 3000.
			fNumEvents = Math.min(3000, max);
		}

		numField.setInt(fNumEvents);
		SwingUtil.setSizes(new Dimension(65, 23), numField);

		Object[] message;

		FJTextField popNameField = null;

		String info1 = "Create a gated sub-population of events that";
		String info2 = "are evenly distributed in the parent population";

		FJLabel numLabel = new FJLabel("Number of events");
		String tooltip = "Enter the number of events desired in the sub-population";
		numLabel.setToolTipText(tooltip);
		numField.setToolTipText(tooltip);
		HBox numBox = new HBox(Box.createHorizontalGlue(), numLabel, numField,
				Box.createHorizontalGlue());

		// The name field appears only before a name is chosen, so later prompts ask only for the
		// count.
		if (fPopName == null)
		{
			tooltip = "Enter the name of the down sampled sub-population";
			FJLabel nameLabel = new FJLabel("Population name");
			nameLabel.setToolTipText(tooltip);
			popNameField = new FJTextField();
			popNameField.setHorizontalAlignment(JTextField.RIGHT);
			popNameField.setText(fPopName);
			popNameField.setToolTipText("Only letters or numbers are allowed");
			popNameField.addKeyListener(new KeyListener()
			{
				@Override
				public void keyTyped(KeyEvent e)
				{
					// Discards typed characters that are not letters or digits.
					if (!Character.isLetterOrDigit(e.getKeyChar()))
					{
						e.consume();
					}
				}

				@Override
				public void keyReleased(KeyEvent e)
				{
					// Re-filters the whole text on each key release, which also catches text
					// entered other than by typing.
					FJTextField field = (FJTextField) e.getSource();
					String text = field.getText();
					if (!text.isEmpty())
					{
						String newText = "";
						for (int i = 0; i < text.length(); i++)
						{
							char c = text.charAt(i);
							if (Character.isLetterOrDigit(c))
								newText += c;
						}
						// Strips leading non-letters, so "3-ab" becomes "3ab" and then "ab".
						while (!newText.isEmpty() && !Character.isLetter(newText.charAt(0)))
						{
							newText = newText.substring(1);
						}
						field.setText(newText);
					}
				}

				@Override
				public void keyPressed(KeyEvent e)
				{
				}
			});

			SwingUtil.setSizes(new Dimension(150, 23), popNameField);

			HBox nameBox = new HBox(Box.createHorizontalGlue(), nameLabel, popNameField,
					Box.createHorizontalGlue());
			message = new Object[]{info1, info2, numBox, nameBox};
		}
		else
		{
			message = new Object[]{info1, info2, numBox};
		}

		int option = JOptionPane.showConfirmDialog(null, message, "DownSample Plugin (" + gVersion + ")",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, getIcon());
		// Cancel leaves both fields unchanged and returns false.
		if (option == JOptionPane.OK_OPTION)
		{
			fNumEvents = numField.getInt();
			if (popNameField != null)
				fPopName = popNameField.getText();
			return true;
		}
		return false;
	}

	@Override
	public ExportFileTypes useExportFileType()
	{
		// No export file is requested because the gate is added to the sample in place.
		return ExportFileTypes.NONE;
	}

	@Override
	public String getVersion()
	{
		return gVersion;
	}
}
