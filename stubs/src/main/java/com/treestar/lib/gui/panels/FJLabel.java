// Stand-in for the host's FJLabel.
package com.treestar.lib.gui.panels;

import javax.swing.JLabel;

public class FJLabel extends JLabel
{
	public FJLabel(String text)
	{
		super(text);
	}
}
