/*
 * Stand-in for the platform's titled date chooser: its value is the date as text "yyyy-MM-dd"
 * ("" when empty), typed into its field or picked from a small calendar spinner behind its
 * button.
 */
package com.milatec.pf.control;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import com.milatec.pf.control.text.ReasonableModel;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyTextField;

public class FTimeChooser extends AbstractDataField
{
	private static final long serialVersionUID = 1L;

	private static final String PATTERN = "yyyy-MM-dd";

	private final ValueChangeProxyTextField field = new ValueChangeProxyTextField(new ReasonableModel()
	{
		public boolean isReasonableModelValue(String text)
		{
			return text.matches("[\\d-]{0,10}");
		}
	});

	private final JButton button = new JButton("...");

	public FTimeChooser()
	{
		this("");
	}

	public FTimeChooser(String title)
	{
		setTitle(title);
		field.setColumns(8);
		field.addTextFieldChangeListener(new TextFieldChangeListener()
		{
			public void textFieldChanged(TextFieldChangeEvent e)
			{
				fireValueChange(e.getOldValue(), e.getNewValue());
			}
		});
		button.setMargin(new Insets(0, 2, 0, 2));
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				pick();
			}
		});
		allLayout();
	}

	/** Shows a date spinner under the field; its OK puts the date into the field. */
	private void pick()
	{
		final JPopupMenu popup = new JPopupMenu();
		Date start = parse((String) getValue());
		final JSpinner spinner = new JSpinner(new SpinnerDateModel(start == null ? new Date() : start,
				null, null, java.util.Calendar.DAY_OF_MONTH));
		spinner.setEditor(new JSpinner.DateEditor(spinner, PATTERN));
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				timeSelect((Date) spinner.getValue());
				popup.setVisible(false);
			}
		});
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(spinner, BorderLayout.CENTER);
		panel.add(ok, BorderLayout.EAST);
		popup.add(panel);
		popup.show(field, 0, field.getHeight());
	}

	private static Date parse(String text)
	{
		try
		{
			SimpleDateFormat f = new SimpleDateFormat(PATTERN);
			f.setLenient(false);
			return text == null || text.length() == 0 ? null : f.parse(text);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	public JComponent getEditor()
	{
		return field;
	}

	protected JComponent wrapEditor(JComponent editor)
	{
		JPanel p = new JPanel(new BorderLayout());
		p.add(editor, BorderLayout.CENTER);
		p.add(button, BorderLayout.EAST);
		return p;
	}

	public Object getValue()
	{
		return field.getText().trim();
	}

	/** Takes a Date or its text (the first ten characters of "yyyy-MM-dd ..."). */
	public void setValue(Object value)
	{
		if (value instanceof Date)
		{
			field.setText(new SimpleDateFormat(PATTERN).format((Date) value));
			return;
		}
		String s = value == null ? "" : value.toString().trim();
		field.setText(s.length() > 10 ? s.substring(0, 10) : s);
	}

	/** Shows this date. */
	public void timeSelect(Date date)
	{
		setValue(date);
	}

	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		field.setEnabled(isEnabled());
		field.setEditable(editable);
		button.setEnabled(editable);
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		button.setEnabled(enabled);
	}
}
