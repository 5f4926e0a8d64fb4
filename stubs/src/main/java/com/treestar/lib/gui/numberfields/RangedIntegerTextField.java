// Stand-in for the host's RangedIntegerTextField: an integer field held within min..max.
package com.treestar.lib.gui.numberfields;

import javax.swing.JTextField;

public class RangedIntegerTextField extends JTextField
{
	private final int fMin;
	private final int fMax;
	private int fValue;

	public RangedIntegerTextField(int min, int max)
	{
		fMin = min;
		fMax = max;
	}

	public void setInt(int value)
	{
		fValue = Math.max(fMin, Math.min(fMax, value));
		setText(String.valueOf(fValue));
	}

	public int getInt()
	{
		try
		{
			setInt(Integer.parseInt(getText().trim()));
		}
		catch (NumberFormatException e)
		{
			setInt(fValue);
		}
		return fValue;
	}
}
