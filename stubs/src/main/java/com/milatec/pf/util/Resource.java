/*
 * Stand-in for the platform's resource loader: an image from the class path by its path under
 * the images folder (or its own path); null when the file is not there.
 */
package com.milatec.pf.util;

import java.net.URL;

import javax.swing.ImageIcon;

public class Resource
{
	public static ImageIcon getImage(String name)
	{
		ClassLoader loader = Resource.class.getClassLoader();
		URL url = loader.getResource("images/" + name);
		if (url == null)
			url = loader.getResource(name);
		return url == null ? null : new ImageIcon(url);
	}
}
