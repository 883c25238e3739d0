/*
 * Stand-in for the platform's label: an id and font settings.
 */
package com.milatec.pf.control;

import java.awt.Font;

import javax.swing.JLabel;

public class FLabel extends JLabel
{
	private static final long serialVersionUID = 1L;

	private String id;

	public FLabel()
	{
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setFontSize(int size)
	{
		setFont(getFont().deriveFont((float) size));
	}

	public void setTitleFont(String name, int style, int size)
	{
		setFont(new Font(name, style, size));
	}
}
