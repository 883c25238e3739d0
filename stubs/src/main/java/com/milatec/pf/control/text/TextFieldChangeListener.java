/*
 * Stand-in for the platform's listener of a ValueChangeProxyTextField's text.
 */
package com.milatec.pf.control.text;

import java.util.EventListener;

public interface TextFieldChangeListener extends EventListener
{
	void textFieldChanged(TextFieldChangeEvent event);
}
