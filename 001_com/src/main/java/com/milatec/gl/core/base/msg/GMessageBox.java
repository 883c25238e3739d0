/*
 * Builds and shows a modal message dialog and records which button closed it. Each public
 * constructor leads to one of two constructors, a private one taking a Frame owner and a public
 * one taking a JDialog owner, and both call init to lay out the label, the buttons and an optional
 * hidden details pane. Callers show the dialog, which blocks because it is modal, then read
 * result: the OK and Cancel handlers set it before dispose, and closing the window sets it through
 * the window listener.
 */
package com.milatec.gl.core.base.msg;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * 总账的模态信息框：提示信息、图标(type)、按钮(buttonType)，有详细信息(help)时带"详细"按钮展开。
 * type：1 提示，2 警告/错误，3 询问；buttonType：1 只有"确定"，其它为"确定""取消"。
 * 关闭后 result 为 1(确定) 或 2(取消/关闭窗口)。
 */
public class GMessageBox extends JDialog {

	private static final long serialVersionUID = 1L;

	private static final int RESULT_OK = 1;

	private static final int RESULT_CANCEL = 2;

	/** 用户的选择：1 确定，2 取消 */
	public int result = 0;

	/** 详细信息，可为null */
	protected String help;

	/** 按钮区 */
	protected JPanel jAreaOption = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	/**
	 * Created only when help text is given, so null means the dialog has no details button.
	 */
	private JScrollPane helpPane;

	/**
	 * Casting null to Frame picks the private Frame constructor; without the cast the call would
	 * not resolve to one constructor.
	 */
	public GMessageBox(String msg) throws HeadlessException {
		this((Frame) null, msg, null, 1, 1);
	}

	public GMessageBox(JFrame owner, String msg) throws HeadlessException {
		this(owner, msg, null, 1, 1);
	}

	public GMessageBox(String msg, int type) throws HeadlessException {
		this((Frame) null, msg, null, type, 1);
	}

	public GMessageBox(JFrame owner, String msg, int type) throws HeadlessException {
		this(owner, msg, null, type, 1);
	}

	public GMessageBox(JDialog owner, String msg, int type) throws HeadlessException {
		this(owner, msg, null, type, 1);
	}

	public GMessageBox(String msg, int type, int buttonType) throws HeadlessException {
		this((Frame) null, msg, null, type, buttonType);
	}

	public GMessageBox(JFrame owner, String msg, int type, int buttonType) throws HeadlessException {
		this(owner, msg, null, type, buttonType);
	}

	public GMessageBox(JDialog owner, String msg, int type, int buttonType) throws HeadlessException {
		this(owner, msg, null, type, buttonType);
	}

	public GMessageBox(String msg, int type, String help) throws HeadlessException {
		this((Frame) null, msg, help, type, 1);
	}

	public GMessageBox(JFrame owner, String msg, int type, String help) throws HeadlessException {
		this(owner, msg, help, type, 1);
	}

	public GMessageBox(JDialog owner, String msg, int type, String help) throws HeadlessException {
		this(owner, msg, help, type, 1);
	}

	public GMessageBox(String msg, String help, int type, int buttonType) throws HeadlessException {
		this((Frame) null, msg, help, type, buttonType);
	}

	/**
	 * Cast to Frame so this chains to the private constructor rather than calling itself.
	 */
	public GMessageBox(JFrame owner, String msg, String help, int type, int buttonType)
			throws HeadlessException {
		this((Frame) owner, msg, help, type, buttonType);
	}

	private GMessageBox(Frame owner, String msg, String help, int type, int buttonType) {
		// The title is fixed and the dialog is modal, so setVisible(true) returns only after it
		// closes.
		super(owner, "提示", true);
		init(msg, help, type, buttonType);
	}

	public GMessageBox(JDialog owner, String msg, String help, int type, int buttonType)
			throws HeadlessException {
		// The owner is cast to Dialog to pick the JDialog constructor for a dialog owner.
		super((Dialog) owner, "提示", true);
		init(msg, help, type, buttonType);
	}

	private void init(String msg, String help, int type, int buttonType) {
		this.help = help;
		// DISPOSE_ON_CLOSE together with the listener below makes closing the window both free the
		// dialog and report cancel.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Without this, closing through the title bar would leave result at 0.
				result = RESULT_CANCEL;
			}
		});
		// The text is escaped and wrapped in html, so line breaks render and markup in the message
		// shows literally; e.g. "a<b" then a newline then "c" becomes "a&lt;b<br>c".
		JLabel label = new JLabel("<html>" + escape(msg) + "</html>", icon(type), JLabel.LEFT);
		label.setIconTextGap(12);
		label.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

		JButton ok = new JButton("确定");
		ok.addActionListener(new MessageBox_jButtonOK_actionAdapter(this));
		jAreaOption.add(ok);
		// Any buttonType other than 1 adds Cancel, e.g. 0 or 2 both give OK and Cancel.
		if (buttonType != 1) {
			JButton cancel = new JButton("取消");
			cancel.addActionListener(new MessageBox_jButtonCancel_actionAdapter(this));
			jAreaOption.add(cancel);
		}
		// An empty help string counts as none: no details button and no pane.
		if (help != null && help.length() > 0) {
			JButton helpButton = new JButton("详细(D)");
			helpButton.setMnemonic('D');
			helpButton.addActionListener(new MessageBox_jButtonHelp_actionAdapter(this));
			jAreaOption.add(helpButton);
			JTextArea area = new JTextArea(help);
			area.setEditable(false);
			helpPane = new JScrollPane(area);
			helpPane.setPreferredSize(new Dimension(420, 160));
			// Starts hidden; the details button toggles it.
			helpPane.setVisible(false);
		}
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(ok);
		JPanel content = new JPanel(new BorderLayout());
		content.add(label, BorderLayout.NORTH);
		if (helpPane != null) {
			content.add(helpPane, BorderLayout.CENTER);
		}
		content.add(jAreaOption, BorderLayout.SOUTH);
		setContentPane(content);
	}

	private static String escape(String msg) {
		if (msg == null) {
			return "";
		}
		// "&" is replaced first so the entities added for "<" and ">" are not escaped again;
		// "\r\n" is tried before "\n" so a Windows line end becomes one <br> with no stray
		// carriage return.
		return msg.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")
				.replaceAll("\r\n|\n", "<br>");
	}

	/**
	 * Any type other than 2 or 3, such as 0 or 1, gets the information icon.
	 */
	private static Icon icon(int type) {
		switch (type) {
		case 2:
			return UIManager.getIcon("OptionPane.warningIcon");
		case 3:
			return UIManager.getIcon("OptionPane.questionIcon");
		default:
			return UIManager.getIcon("OptionPane.informationIcon");
		}
	}

	/**
	 * Packs and places the dialog each time it is shown: centred on the owner when the owner is on
	 * screen, otherwise centred on the screen.
	 */
	public void setVisible(boolean b) {
		if (b) {
			pack();
			Window owner = getOwner();
			setLocationRelativeTo(owner != null && owner.isShowing() ? owner : null);
		}
		super.setVisible(b);
	}

	/**
	 * Reached through the action adapter registered in init, which is why it is package-private
	 * rather than private.
	 */
	void jButtonOK_actionPerformed(ActionEvent e) {
		result = RESULT_OK;
		dispose();
	}

	void jButtonCancel_actionPerformed(ActionEvent e) {
		result = RESULT_CANCEL;
		dispose();
	}

	/**
	 * Re-packs so the dialog grows or shrinks with the pane; with no help text it does nothing.
	 */
	void jButtonHelp_actionPerformed(ActionEvent e) {
		if (helpPane != null) {
			helpPane.setVisible(!helpPane.isVisible());
			pack();
		}
	}
}
