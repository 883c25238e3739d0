/*
 * Stand-in for the platform's scroll pane.
 */
package com.milatec.pf.control;

import javax.swing.JScrollPane;

public class FScrollPane extends JScrollPane
{
	private static final long serialVersionUID = 1L;
}
