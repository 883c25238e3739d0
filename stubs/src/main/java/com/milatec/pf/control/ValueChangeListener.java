/*
 * Stand-in for the platform's listener of a data control's value (com.milatec.pf.control).
 */
package com.milatec.pf.control;

import java.util.EventListener;

public interface ValueChangeListener extends EventListener
{
	void valueChanged(ValueChangeEvent event);
}
