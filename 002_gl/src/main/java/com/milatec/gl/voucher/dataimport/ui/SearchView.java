/*
 * Query-condition dialog with fixed start date, end date and status controls, plus any number of
 * extra controls added at run time under string ids. Those extra controls are kept in ftreeMap.
 * setSearchCondition and getSearchCondition move values between them and a map keyed by the same
 * ids, treating each control as an FTreeAssistInput. isSure records whether the dialog closed
 * through confirmation.
 */
package com.milatec.gl.voucher.dataimport.ui;

import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.dataimport.ibs.ConstantDataImport;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.dictionary.control.FTreeAssistInput;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class SearchView extends AbstractInputEditView implements ConstantDataImport {
	private static final long serialVersionUID = -3522491327730237784L;

	FTimeChooser compStartDate;
	FTimeChooser compEndDate;
	/** 显示数据状态 */
	FComboBox compStatus;

	private JPanel activePanel = null;

	Map searchConditionMap = null;
	/**
	 * Filled by addControl; every entry is cast to FTreeAssistInput when conditions are read or
	 * written, so only that type should be added.
	 */
	Map ftreeMap = null;

	public boolean isSure = false;

	public SearchView() {
		super();
		setTitle("查询条件");
		setDefaultSize(new Dimension(330, 400));
		createView();

		activePanel = new JPanel();
		activePanel.setLayout(new RowPreferedLayout(1));
		activePanel.setBorder(BorderFactory.createTitledBorder("基本信息"));
		compStartDate = new FTimeChooser("起始日期");
		activePanel.add(compStartDate, new TableConstraints(1, 1));

		compEndDate = new FTimeChooser("结束日期");
		activePanel.add(compEndDate, new TableConstraints(1, 1));

		compStatus = new FComboBox("单据状态");
		activePanel.add(compStatus, new TableConstraints(1, 1));

		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(activePanel, BorderLayout.CENTER);

		setButtonWidthRatio(20, 5, 10);
		this.btnCancel.setText("退出");

		searchConditionMap = new HashMap();
		ftreeMap = new HashMap();
	}

	/**
	 * Appends the control as a new row and lays out the dialog again. Reusing an id replaces the
	 * map entry, which leaves the earlier control on screen but no longer read.
	 */
	public void addControl(Component o, String id) {
		activePanel.add(o, new TableConstraints(1, 1));
		this.validate();
		this.repaint();

		ftreeMap.put(id, o);
	}

	public void setData(Object obj) {
	}

	public Object getData() {
		return null;
	}

	public void setParent(Object obj) {
	}

	protected void sure() {
		isSure = true;
		this.dispose();
	}

	public void setStartDate(String date) {
		compStartDate.setValue(date);
	}

	public void setEndDate(String date) {
		compEndDate.setValue(date);
	}

	public void setShowType(String showType) {
		compStatus.setValue(showType);
	}

	public void setShowTypeRef(String ref) {
		compStatus.setRefModel(ref);
	}

	public String getStartDate() {
		return (String) compStartDate.getValue();
	}

	public String getEndDate() {
		return (String) compEndDate.getValue();
	}

	public int getShowType() {
		return DataTools.toint(compStatus.getValue());
	}

	/**
	 * Every key of the given map must be an id passed to addControl, because its control is looked
	 * up and cast without a check. Null or empty input, or no registered controls, leaves
	 * everything unchanged.
	 */
	public void setSearchCondition(Map m) {
		if (null == m || m.isEmpty() || null == ftreeMap || ftreeMap.isEmpty()) {
			return;
		}
		Object[] key = m.keySet().toArray();
		for (int i = 0; i < key.length; i++) {
			((FTreeAssistInput) ftreeMap.get(key[i])).setValue(m.get(key[i]));
		}
	}

	/**
	 * Returns a new map of id to current control value; with no registered controls the map is
	 * empty, never null.
	 */
	public Map getSearchCondition() {
		Map m = new HashMap();
		if (null == this.ftreeMap || this.ftreeMap.isEmpty()) {
			return m;
		}
		Object[] key = ftreeMap.keySet().toArray();
		for (int i = 0; i < key.length; i++) {
			if (null != ftreeMap.get(key[i])) {
				m.put(key[i],
						((FTreeAssistInput) ftreeMap.get(key[i])).getValue());
			}
		}
		return m;
	}
}
