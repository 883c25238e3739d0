/*
 * Stand-in for the platform's split pane, which can show its left (top) part alone.
 */
package com.milatec.pf.control;

import javax.swing.JSplitPane;

public class FSplitPane extends JSplitPane
{
	private static final long serialVersionUID = 1L;

	private int shownDivider = -1;

	/** True gives the whole pane to the left (top) component; false gives the other part back. */
	public void setLeftShow(boolean leftOnly)
	{
		if (leftOnly)
		{
			shownDivider = getDividerLocation();
			setDividerLocation(1.0);
		}
		else if (shownDivider >= 0)
		{
			setDividerLocation(shownDivider);
		}
	}
}
