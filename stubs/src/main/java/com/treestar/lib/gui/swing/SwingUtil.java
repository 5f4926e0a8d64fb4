// Stand-in for the host's SwingUtil.
package com.treestar.lib.gui.swing;

import java.awt.Dimension;

import javax.swing.JComponent;

public class SwingUtil
{
	public static void setSizes(Dimension size, JComponent component)
	{
		component.setMinimumSize(size);
		component.setPreferredSize(size);
		component.setMaximumSize(size);
	}
}
