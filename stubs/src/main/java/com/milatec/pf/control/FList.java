/*
 * Stand-in for the platform's list.
 */
package com.milatec.pf.control;

import javax.swing.JList;

public class FList extends JList
{
	private static final long serialVersionUID = 1L;
}
