/*
 * Stand-in for the platform's progress dialog: a message over a progress bar that its owner's
 * work moves on.
 */
package com.milatec.pf.control;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class FProgressBarDlg extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final JProgressBar progressbar;

	public FProgressBarDlg(Component owner, String message, boolean modal, int min, int max)
	{
		super(owner instanceof Window ? (Window) owner
				: owner == null ? null : SwingUtilities.getWindowAncestor(owner), message,
				modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		progressbar = new JProgressBar(min, max);
		progressbar.setIndeterminate(true);
		JPanel panel = new JPanel(new BorderLayout(0, 8));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		panel.add(new JLabel(message), BorderLayout.NORTH);
		panel.add(progressbar, BorderLayout.CENTER);
		setContentPane(panel);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSize(360, 110);
		setLocationRelativeTo(getOwner());
	}

	public JProgressBar getProgressbar()
	{
		return progressbar;
	}
}
