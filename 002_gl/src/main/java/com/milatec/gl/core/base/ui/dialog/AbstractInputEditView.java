/*
 * Base for modal input dialogs. A subclass fills getContentPanel() with its fields, then calls
 * createView(), which sizes the dialog, places the content above a row holding the two buttons,
 * wires the button listeners and centres the window. The first button calls the subclass's sure();
 * the second calls cancel(), which disposes the dialog. Data moves in and out through the abstract
 * setData and getData, and the dialog is owned by Global.mainFrame.
 */
package com.milatec.gl.core.base.ui.dialog;

import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 数据输入模型对话框的基类 供客户继承，必须重写setData()和getData()方法
 * 
 */
public abstract class AbstractInputEditView extends JDialog {

	/**
	 * Public slot for the dialog's outcome. Nothing in this class assigns it, so it stays null
	 * unless a subclass or a caller sets it.
	 */
	public Object result = null;

	// 确定按钮
	protected JButton btnSure = new JButton("\u786e\u5b9a(S)");
	// 取消按钮
	protected JButton btnCancel = new JButton("\u53d6\u6d88(Q)");

	private JPanel contentPanel = new JPanel();

	/**
	 * 设置放置确认和取消按钮的JPanel
	 */
	protected JPanel btnPanel = new JPanel();

	/**
	 * Only createView reads this, so setDefaultSize must be called before createView to take
	 * effect. The default gives a 400 by 300 window and a 400-wide button row.
	 */
	private Dimension size = new Dimension(400, 300);

	// 主面板
	protected JPanel mainPanel = new JPanel();

	/*************************************** 函数部分************************************************/
	/**
	 * 构造函数
	 */
	public AbstractInputEditView() {
		// The true flag makes the dialog modal, so setVisible(true) blocks the caller until the
		// dialog is disposed.
		super(Global.mainFrame, "", true);
	}

	/**
	 * 供子类调用的创建视图方法
	 */
	protected void createView() {
		this.setSize(size);
		// Fills the button row, a blank spacer followed by both buttons, with the values 20, 6 and
		// 6 before the panels are assembled.
		this.setButtonWidthRatio(20, 6, 6);
		this.btnPanel.setPreferredSize(new Dimension(new Double(size.getWidth())
				.intValue(), 30));
		this.mainPanel.setLayout(new BorderLayout());
		this.mainPanel.add(this.contentPanel, BorderLayout.CENTER);
		this.mainPanel.add(this.btnPanel, BorderLayout.SOUTH);
		this.getContentPane().add(this.mainPanel);
		// Each call adds one more listener to each button. If createView runs twice, one click
		// runs sure() or cancel() twice.
		initListener();

		BookUIUtil.setToScreenCenter(this);
	}

	/**
	 * 获取主要显示内容的JPanel
	 * 
	 * @return
	 */
	protected JPanel getContentPanel() {
		return contentPanel;
	}

	/**
	 * 设置窗体默认大小
	 * 
	 * @param size
	 *            窗体大小
	 */
	public void setDefaultSize(Dimension size) {
		this.size = size;
	}

	/**
	 * Adds an empty JLabel sized by blankWidth ahead of the two buttons, each sized by
	 * buttonWidth, under a RowPreferedLayout built from windowWidth.
	 */
	public void setButtonWidthRatio(int windowWidth, int buttonWidth,
			int blankWidth) {
		this.btnPanel.setLayout(new com.milatec.pf.control.RowPreferedLayout(
				windowWidth));
		this.btnPanel.add(new JLabel(), new com.milatec.pf.control.TableConstraints(
				1, blankWidth));
		this.btnPanel.add(this.btnSure, new com.milatec.pf.control.TableConstraints(
				1, buttonWidth));
		this.btnPanel.add(this.btnCancel,
				new com.milatec.pf.control.TableConstraints(1, buttonWidth));
		this.btnPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
	}

	public abstract void setData(Object data);

	public abstract Object getData();

	/**
	 * 设置父窗口
	 * 
	 * @param parent
	 */
	public abstract void setParent(Object parent);

	/**************************************** 行为部分 ************************************************/
	/**
	 * 点击确定按钮时的处理
	 */
	protected abstract void sure();

	/**
	 * 关闭当前模态窗口
	 */
	protected void cancel() {
		this.dispose();
	}

	/**
	 * 初始化监听事件
	 */
	protected void initListener() {
		// The mnemonic matches the letter shown in the button label, so the keyboard shortcut and
		// the label agree.
		this.btnSure.setMnemonic('S');
		this.btnSure.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// 数据处理
				AbstractInputEditView.this.sure();
			}
		});

		this.btnCancel.setMnemonic('Q');
		this.btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// dispose窗体
				AbstractInputEditView.this.cancel();
			}
		});
	}

}
