/*
 * Wraps a standard ListSelectionModel and forwards every call to it except mode handling and
 * setSelectionInterval. It adds MULTIPLE_CTRL_SELECTION, in which setting a single index toggles
 * that index instead of replacing the selection. Ranges still replace the selection in that mode.
 */
package com.milatec.gl.core.base.ui.table;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * 该Model 对JTable 的选择模型进行了简单的封装，增加了单击增量切换的选择模式
 * MULTIPLE_CTRL_SELECTION。
 */

public class GListSelectionModel implements ListSelectionModel {

	/**
	 * Value 3 lies outside Swing's own modes, which run from 0 to 2, so it cannot be confused with
	 * them.
	 */
	public static final int MULTIPLE_CTRL_SELECTION = 3;

	private int selectionMode = MULTIPLE_INTERVAL_SELECTION;// 当前类支持的选择模式
	private ListSelectionModel model = null;// 原始数据模型，该模型是标准ListSelectionModel
											// 的具体实现

	/**
	 * 
	 * @param swingModel
	 *            被封装的选择模型，其选择模式作为初始选择模式
	 */
	public GListSelectionModel(ListSelectionModel swingModel) {
		super();
		this.model = swingModel;
		this.selectionMode = swingModel.getSelectionMode();
	}

	/**
	 * 返回实际的ListSelectionModel
	 */
	public ListSelectionModel getOriginate() {
		return this.model;
	}

	public void setSelectionInterval(int index0, int index1) {
		// Example in ctrl mode: setSelectionInterval(4, 4) adds row 4 if it was unselected and
		// removes it if it was selected, while setSelectionInterval(2, 5) replaces the whole
		// selection with rows 2 to 5.
		if (this.selectionMode != MULTIPLE_CTRL_SELECTION) {
			model.setSelectionInterval(index0, index1);
		} else {
			if (index0 != index1) {// 区间选择直接设置，单行选择增量式切换
				model.setSelectionInterval(index0, index1);
			} else {
				if (this.isSelectedIndex(index0)) {
					model.removeSelectionInterval(index0, index1);
				} else {
					model.addSelectionInterval(index0, index1);
				}
			}

		}
	}

	public int getAnchorSelectionIndex() {
		return model.getAnchorSelectionIndex();
	}

	public int getLeadSelectionIndex() {
		return model.getLeadSelectionIndex();
	}

	public int getMaxSelectionIndex() {
		return model.getMaxSelectionIndex();
	}

	public int getMinSelectionIndex() {
		return model.getMinSelectionIndex();
	}

	/**
	 * Reports the wrapper's mode, which can be MULTIPLE_CTRL_SELECTION even though the wrapped
	 * model never receives that value.
	 */
	public int getSelectionMode() {
		return this.selectionMode;
	}

	public void clearSelection() {
		model.clearSelection();
	}

	public boolean getValueIsAdjusting() {
		return model.getValueIsAdjusting();
	}

	public boolean isSelectionEmpty() {
		return model.isSelectionEmpty();
	}

	public void setAnchorSelectionIndex(int index) {
		model.setAnchorSelectionIndex(index);
	}

	public void setLeadSelectionIndex(int index) {
		model.setLeadSelectionIndex(index);
	}

	public void setSelectionMode(int selectionMode) {
		if (selectionMode != GListSelectionModel.MULTIPLE_CTRL_SELECTION) {
			model.setSelectionMode(selectionMode);
			this.selectionMode = selectionMode;
		} else {
			this.selectionMode = selectionMode;

		}
	}

	public boolean isSelectedIndex(int index) {
		return model.isSelectedIndex(index);
	}

	public void addSelectionInterval(int index0, int index1) {
		model.addSelectionInterval(index0, index1);

	}

	public void removeIndexInterval(int index0, int index1) {
		model.removeIndexInterval(index0, index1);
	}

	public void removeSelectionInterval(int index0, int index1) {
		model.removeSelectionInterval(index0, index1);
	}

	public void insertIndexInterval(int index, int length, boolean before) {
		model.insertIndexInterval(index, length, before);
	}

	public void setValueIsAdjusting(boolean valueIsAdjusting) {
		model.setValueIsAdjusting(valueIsAdjusting);
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		model.addListSelectionListener(listener);
	}

	public void removeListSelectionListener(ListSelectionListener listener) {
		model.removeListSelectionListener(listener);
	}
}
