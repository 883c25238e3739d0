/*
 * Stand-in for the platform's empty filler panel of layouts.
 */
package com.milatec.pf.control;

import javax.swing.JPanel;

public class FBlankPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
}
