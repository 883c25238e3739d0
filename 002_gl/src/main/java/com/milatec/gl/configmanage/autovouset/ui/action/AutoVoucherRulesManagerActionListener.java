/*
 * Dispatches toolbar action commands to named hook methods. Those hooks do nothing here and are
 * overridden by subclasses such as the template action handler. Each command is compared against
 * the label part of a "label/icon" string. Because the checks are separate ifs, every check runs
 * for each event.
 */
package com.milatec.gl.configmanage.autovouset.ui.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 机制凭证管理器操作
 */
public class AutoVoucherRulesManagerActionListener implements ActionListener {

	/**
	 * Separates button text from the icon file name; "/" has no special meaning in the regular
	 * expression used by split.
	 */
	final String SEPERATOR = "/";

	public void actionPerformed(ActionEvent e) {

		// Taking element 0 of the split leaves just the label, e.g.
		// ("查询/search.gif").split("/")[0] is "查询", so an event matches only when its command is
		// that label.
		if (e.getActionCommand().equals(("查询" + SEPERATOR + "search.gif")
				.split(SEPERATOR)[0])) {
			search();
		}
		// This label also calls search; orientation is never called from here.
		if (e.getActionCommand().equals(("定位" + SEPERATOR + "dingwei.gif")
				.split(SEPERATOR)[0])) {
			search();
		}
		if (e.getActionCommand().equals(("预览" + SEPERATOR + "preview.gif")
				.split(SEPERATOR)[0])) {
			preview();
		}
		if (e.getActionCommand().equals(("增加" + SEPERATOR + "add.gif")
				.split(SEPERATOR)[0])) {
			add();
		}
		if (e.getActionCommand().equals(("修改" + SEPERATOR + "modify.gif")
				.split(SEPERATOR)[0])) {
			modify();
		}
		if (e.getActionCommand().equals(("删除" + SEPERATOR + "delete.gif")
				.split(SEPERATOR)[0])) {
			del();
		}
		if (e.getActionCommand().equals(("新增明细" + SEPERATOR
				+ "addDetail.gif").split(SEPERATOR)[0])) {
			addDetail();
		}
		if (e.getActionCommand().equals(("删除明细" + SEPERATOR
				+ "deldetail.gif").split(SEPERATOR)[0])) {
			delDetail();
		}
		// Compared directly, as this label has no icon part.
		if (e.getActionCommand().equals("机制凭证")) {
			make();
		}
		if (e.getActionCommand().equals(("保存" + SEPERATOR + "save.gif")
				.split(SEPERATOR)[0])) {
			save();
		}
		if (e.getActionCommand().equals(("放弃" + SEPERATOR + "undo.gif")
				.split(SEPERATOR)[0])) {
			cancel();
		}
		if (e.getActionCommand().equals(("退出" + SEPERATOR + "exit.gif")
				.split(SEPERATOR)[0])) {
			exit();
		}
		if (e.getActionCommand().equals(("导入" + SEPERATOR + "in.gif")
				.split(SEPERATOR)[0])) {
			importData();
		}
		if (e.getActionCommand().equals(("导出" + SEPERATOR + "out.gif")
				.split(SEPERATOR)[0])) {
			exportData();
		}
		if (e.getActionCommand().equals(("摘要"+SEPERATOR+"quote.gif").split(SEPERATOR)[0])){
			summary();
		}
		if (e.getActionCommand().equals(("刷新"+SEPERATOR+"refresh.gif").split(SEPERATOR)[0])){
			refresh();
		}
		if (e.getActionCommand().equals(("上移" + SEPERATOR + "move_up.gif")
				.split(SEPERATOR)[0])) {
			up();
		}
		if (e.getActionCommand().equals(("下移" + SEPERATOR + "move_down.gif")
				.split(SEPERATOR)[0])) {
			down();
		}
		// This label and the next share the same icon name, yet they still dispatch to different
		// hooks because only the label is compared.
		if (e.getActionCommand().equals(("启用" + SEPERATOR + "recmsg.gif")
				.split(SEPERATOR)[0])) {
			readmodel();
		}
		if (e.getActionCommand().equals(("插入" + SEPERATOR + "recmsg.gif")
				.split(SEPERATOR)[0])) {
			recmsg();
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
	 * 增加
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

	/**
	 * 删除明细
	 */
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
	 * 摘要
	 */
	public void summary() {
	}

	/**
	 * 导入
	 */
	public void importData() {

	}

	/**
	 * 导出
	 */

	public void exportData() {

	}

	/**
	 * 上移
	 */
	public void up() {

	}

	/**
	 * 下移
	 */
	public void down() {

	}

	/**
	 * 读取模板
	 */
	public void readmodel() {
	}

	/**
	 * 插入
	 */
	public void recmsg() {
	}
}
