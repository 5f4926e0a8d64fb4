// Stand-in for the host's SDialogs.
package com.treestar.lib.dialogs;

import java.awt.GraphicsEnvironment;

public class SDialogs
{
	public static boolean isHeadless()
	{
		return GraphicsEnvironment.isHeadless();
	}
}
