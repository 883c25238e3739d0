/*
 * Abstract Swing panel that lays out a left-aligned toolbar at the top and a center component
 * below it. A subclass supplies the buttons through getButtons, and createUI puts them in the
 * toolbar. All buttons share one listener, which matches each action command against fixed
 * literals and calls the matching hook method. The hooks do nothing here, so a subclass overrides
 * only the ones its buttons need.
 */
package com.milatec.gl.core.util.summary.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FToolBar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public abstract class ToolbarPanelTemplate extends JPanel {

	private static final long serialVersionUID = -9202109485497383800L;

	/**
	 * Passed to String.split, which takes a regular expression; "/" has no special meaning there,
	 * so the split is literal.
	 */
	final String SEPERATOR = "/";

	FToolBar toolbar = new FToolBar();

	/**
	 * createUI adds whatever is set here when it runs, so setCenterPanel must be called before
	 * createUI for a replacement to appear.
	 */
	JComponent centerPanel = new JPanel();

	public abstract List getButtons() ;

	/**
	 * 根据需要初始化页面的按钮栏
	 * @param list
	 */
	public void createToolBar(List list) {
		ActionListeners actionListener = new ActionListeners() ;
		FlowLayout flowLayout = new FlowLayout() ;
		flowLayout.setAlignment(FlowLayout.LEFT) ;
		toolbar.setLayout(flowLayout);
		toolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		// Every element must be an FButton, or the cast throws ClassCastException. List order
		// becomes toolbar order.
		for (int i = 0 ; i < list.size() ; i++) {
			FButton btn = (FButton)list.get(i) ;
			btn.setIconTextGap(0) ;
			btn.addActionListener(actionListener) ;
			toolbar.addControl(btn);
		}
	}

	/**
	 * 创建页面(本方法采用模板配置,因此请勿重载)
	 */
	public JComponent createUI() {
		// getButtons is called here, so the subclass's button list must be ready before createUI
		// runs.
		createToolBar(getButtons());
		setLayout(new BorderLayout());
		add(toolbar, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
		return this;
	}

	/**
	 * 事件监听器
	 */
	class ActionListeners implements ActionListener{
		/**
		 * Most literals are split at "/" and only the text before it is compared, so a button's
		 * action command must equal that label, not the full literal with the icon name. The
		 * make() command is compared as a whole literal because it has no "/" part.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("\u67e5\u8be2/search.gif".split(SEPERATOR)[0])) {
				search();
			}
			if (e.getActionCommand().equals("\u5b9a\u4f4d/dingwei.gif".split(SEPERATOR)[0])) {
				search();
			}
			if (e.getActionCommand().equals("\u9884\u89c8/preview.gif".split(SEPERATOR)[0])) {
				preview();
			}
			if (e.getActionCommand().equals("\u589e\u52a0/add.gif".split(SEPERATOR)[0])) {
				add();
			}
			if (e.getActionCommand().equals("\u4fee\u6539/modify.gif".split(SEPERATOR)[0])) {
				modify();
			}
			if (e.getActionCommand().equals("\u5220\u9664/delete.gif".split(SEPERATOR)[0])) {
				del();
			}
			if (e.getActionCommand().equals("\u65b0\u589e\u660e\u7ec6/addDetail.gif".split(SEPERATOR)[0])) {
				addDetail();
			}
			if (e.getActionCommand().equals("\u5220\u9664\u660e\u7ec6/deldetail.gif".split(SEPERATOR)[0])) {
				delDetail();
			}
			if (e.getActionCommand().equals("\u673a\u5236\u51ed\u8bc1")) {
				make();
			}
			if (e.getActionCommand().equals("\u4fdd\u5b58/save.gif".split(SEPERATOR)[0])) {
				save();
			}
			if (e.getActionCommand().equals("\u653e\u5f03/undo.gif".split(SEPERATOR)[0])) {
				cancel();
			}
			if (e.getActionCommand().equals("\u9000\u51fa/exit.gif".split(SEPERATOR)[0])) {
				exit();
			}
			if (e.getActionCommand().equals("\u8c03\u53f7/change-role.gif".split(SEPERATOR)[0])) {
				adjust();
			}
			if (e.getActionCommand().equals("\u6458\u8981/quote.gif".split(SEPERATOR)[0])) {
				summary();
			}
			if (e.getActionCommand().equals("\u5237\u65b0/refresh.gif".split(SEPERATOR)[0])) {
				refresh();
			}
		}
	}

	/**
	 * 查询
	 */
	public void search() {

	}

	/**
	 * 定位
	 */
	public void orientation() {

	}

	/**
	 * 刷新
	 */
	public void refresh() {

	}

	/**
	 * 预览
	 */
	public void preview() {

	}

	/**
	 * 新增
	 */
	public void add() {

	}

	/**
	 * 修改
	 */
	public void modify() {

	}

	/**
	 * 删除
	 */
	public void del() {

	}

	/**
	 * 新增明细
	 */
	public void addDetail() {

	}

	public void delDetail() {

	}

	/**
	 * 机制凭证
	 */
	public void make() {

	}

	/**
	 * 保存
	 */
	public void save() {

	}

	/**
	 * 放弃
	 */
	public void cancel() {

	}

	/**
	 * 退出
	 */
	public void exit() {

	}

	/**
	 * 调号
	 */
	public void adjust() {

	}

	/**
	 * 摘要
	 */
	public void summary() {

	}

	/**
	 * @return Returns the centerPanel.
	 */
	public JComponent getCenterPanel() {
		return centerPanel;
	}

	/**
	 * @param centerPanel The centerPanel to set.
	 */
	public void setCenterPanel(JComponent centerPanel) {
		// Replacing the component after createUI does not change what is shown, because the old
		// one is already in the layout.
		this.centerPanel = centerPanel;
	}


}
