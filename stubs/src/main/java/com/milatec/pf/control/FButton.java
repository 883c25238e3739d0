/*
 * Stand-in for the platform's button: an id, a title (its text) and an icon named by its class
 * path; an icon that the class path does not hold shows as a blank placeholder.
 */
package com.milatec.pf.control;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class FButton extends JButton
{
	private static final long serialVersionUID = 1L;

	private String id;

	public FButton()
	{
	}

	public FButton(String id, String title)
	{
		setId(id);
		setTitle(title);
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getTitle()
	{
		return getText();
	}

	public void setTitle(String title)
	{
		setText(title);
	}

	/** The image at this class path ("images/account/add.gif"), or a blank one. */
	public void setIcon(String path)
	{
		URL url = path == null ? null : FButton.class.getClassLoader().getResource(path);
		setIcon(url != null ? new ImageIcon(url)
				: new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
	}

	public void setBorderVisible(boolean visible)
	{
		setBorderPainted(visible);
		if (visible && getBorder() == null)
		{
			setBorder(BorderFactory.createEtchedBorder());
		}
	}
}
