/*
 * Stand-in for the platform's panel; a title shows as a titled border.
 */
package com.milatec.pf.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class FPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public void setTitle(String title)
	{
		setBorder(BorderFactory.createTitledBorder(title));
	}
}
