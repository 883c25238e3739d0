/*
 * Stand-in for the platform's login window: user code, password, account set and year. The
 * sign-in itself is ClientLogin's; a refused login is told in a message and the dialog stays.
 */
package com.milatec.pf.framework.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class LoginDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final ClientLogin login;

	private final JTextField userField = new JTextField(14);

	private final JPasswordField passwordField = new JPasswordField(14);

	private final JComboBox setBox = new JComboBox();

	private final JComboBox yearBox = new JComboBox();

	private boolean loggedIn;

	public LoginDialog(ClientLogin login) throws Exception
	{
		super((java.awt.Frame) null, "General ledger - login", true);
		this.login = login;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		List sets = login.listSets();
		for (int i = 0; i < sets.size(); i++)
		{
			String[] row = (String[]) sets.get(i);
			setBox.addItem(new SetItem(row[0], row[1]));
		}
		yearBox.setEditable(true);
		setBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fillYears();
			}
		});
		fillYears();

		JPanel fields = new JPanel(new GridBagLayout());
		fields.setBorder(new EmptyBorder(12, 12, 6, 12));
		addRow(fields, 0, "User code", userField);
		addRow(fields, 1, "Password", passwordField);
		addRow(fields, 2, "Account set", setBox);
		addRow(fields, 3, "Year", yearBox);

		JButton ok = new JButton("Log in");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				tryLogin();
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(null);
	}

	/** Shows the dialog until a login succeeds or it is cancelled; true when logged in. */
	public boolean showLogin()
	{
		setVisible(true);
		return loggedIn;
	}

	private void addRow(JPanel panel, int row, String label, JComponent field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.WEST;
		panel.add(new JLabel(label), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		panel.add(field, c);
	}

	private void fillYears()
	{
		yearBox.removeAllItems();
		SetItem set = (SetItem) setBox.getSelectedItem();
		if (set == null)
			return;
		try
		{
			List years = login.listYears(set.code);
			for (int i = 0; i < years.size(); i++)
				yearBox.addItem(years.get(i));
		}
		catch (Exception e)
		{
			ErrorMessage.show(this, "Reading the years of the account set", e);
		}
	}

	private void tryLogin()
	{
		SetItem set = (SetItem) setBox.getSelectedItem();
		Object year = yearBox.getSelectedItem();
		try
		{
			login.login(userField.getText(), new String(passwordField.getPassword()),
					set == null ? null : set.code, year == null ? null : year.toString());
			loggedIn = true;
			dispose();
		}
		catch (ClientLogin.RefusedException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage(), "Login refused", JOptionPane.WARNING_MESSAGE);
		}
		catch (Exception e)
		{
			ErrorMessage.show(this, "Login", e);
		}
	}

	private static class SetItem
	{
		final String code;

		final String name;

		SetItem(String code, String name)
		{
			this.code = code;
			this.name = name;
		}

		public String toString()
		{
			return code + " " + (name == null ? "" : name);
		}
	}
}
