/*
 * Stand-in for the platform's titled multi-line text control: its value is the text.
 */
package com.milatec.pf.control;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FTextArea extends AbstractDataField
{
	private static final long serialVersionUID = 1L;

	private final JTextArea area = new JTextArea();

	public FTextArea()
	{
		area.setLineWrap(true);
		allLayout();
	}

	public JComponent getEditor()
	{
		return area;
	}

	protected JComponent wrapEditor(JComponent editor)
	{
		return new JScrollPane(editor);
	}

	public Object getValue()
	{
		return area.getText();
	}

	public void setValue(Object value)
	{
		String old = area.getText();
		area.setText(value == null ? "" : value.toString());
		fireValueChange(old, area.getText());
	}

	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		area.setEnabled(isEnabled());
		area.setEditable(editable);
	}
}
