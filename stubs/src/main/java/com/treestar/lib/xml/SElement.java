// Stand-in for the host's SElement: settings kept as attributes of a real XML element.
package com.treestar.lib.xml;

import org.jdom2.Element;

public class SElement extends Element
{
	public SElement(String name)
	{
		super(name);
	}

	public void setInt(String name, int value)
	{
		setAttribute(name, String.valueOf(value));
	}

	public int getInt(String name, int defaultValue)
	{
		String value = getAttributeValue(name);
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	public void setString(String name, String value)
	{
		setAttribute(name, value);
	}

	public String getString(String name)
	{
		return getAttributeValue(name, "");
	}
}
