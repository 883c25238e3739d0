/*
 * Stand-in for the platform's text field that refuses edits whose result its ReasonableModel
 * rejects (an empty field, and text set by code, are always allowed) and tells its TextFieldChangeListeners the old and
 * new text of each change.
 */
package com.milatec.pf.control.text;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.DocumentFilter.FilterBypass;

public class ValueChangeProxyTextField extends JTextField
{
	private static final long serialVersionUID = 1L;

	private final ReasonableModel model;

	private final List listeners = new ArrayList();

	private String lastText = "";

	/** Set while one edit runs as a remove and an insert, so that it is told once. */
	private boolean adjusting;

	/** Set while setText runs: text set by code is not checked. */
	private boolean fromCode;

	public ValueChangeProxyTextField(ReasonableModel model)
	{
		this.model = model;
		((AbstractDocument) getDocument()).setDocumentFilter(new Filter());
		getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				changed();
			}

			public void removeUpdate(DocumentEvent e)
			{
				changed();
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
	}

	public void addTextFieldChangeListener(TextFieldChangeListener l)
	{
		listeners.add(l);
	}

	public void setText(String t)
	{
		adjusting = true;
		fromCode = true;
		try
		{
			super.setText(t);
		}
		finally
		{
			adjusting = false;
			fromCode = false;
		}
		changed();
	}

	private void changed()
	{
		if (adjusting)
		{
			return;
		}
		String text = getText();
		if (text.equals(lastText))
		{
			return;
		}
		TextFieldChangeEvent event = new TextFieldChangeEvent(this, lastText, text);
		lastText = text;
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++)
		{
			((TextFieldChangeListener) ls[i]).textFieldChanged(event);
		}
	}

	private boolean accepts(FilterBypass fb, int offset, int length, String insert)
			throws BadLocationException
	{
		String old = fb.getDocument().getText(0, fb.getDocument().getLength());
		String result = old.substring(0, offset) + (insert == null ? "" : insert)
				+ old.substring(offset + length);
		if (fromCode || result.length() == 0 || model == null || model.isReasonableModelValue(result))
		{
			return true;
		}
		Toolkit.getDefaultToolkit().beep();
		return false;
	}

	private class Filter extends DocumentFilter
	{
		public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
				throws BadLocationException
		{
			if (accepts(fb, offset, 0, string))
			{
				super.insertString(fb, offset, string, attr);
			}
		}

		public void remove(FilterBypass fb, int offset, int length) throws BadLocationException
		{
			if (accepts(fb, offset, length, null))
			{
				super.remove(fb, offset, length);
			}
		}

		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
				throws BadLocationException
		{
			if (!accepts(fb, offset, length, text))
			{
				return;
			}
			boolean outer = !adjusting;
			adjusting = true;
			try
			{
				super.replace(fb, offset, length, text, attrs);
			}
			finally
			{
				if (outer)
				{
					adjusting = false;
				}
			}
			if (outer)
			{
				changed();
			}
		}
	}
}
