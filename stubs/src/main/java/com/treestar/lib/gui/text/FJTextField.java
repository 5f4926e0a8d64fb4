// Stand-in for the host's FJTextField.
package com.treestar.lib.gui.text;

import javax.swing.JTextField;

public class FJTextField extends JTextField
{
}
