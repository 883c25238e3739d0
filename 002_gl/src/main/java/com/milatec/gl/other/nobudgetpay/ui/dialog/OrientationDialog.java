/*
 * A locate dialog: the user picks a field in the combo box and types or picks a value, and sure
 * passes a one-entry map to uiPay.setRowSelected. The combo's model is cols (from
 * uiPay.getOrientationFields) plus the selected bill display elements of the current config, each
 * written as "source#name" and joined with "+". Picking a field runs initControlShow, which swaps
 * in a text field, a time chooser or a tree input. getData reads whichever of these currentComp
 * holds.
 */
package com.milatec.gl.other.nobudgetpay.ui.dialog;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayConfigDTO;
import com.milatec.gl.other.nobudgetpay.ui.UINoBudgetPay;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 定位对话框
 */
public class OrientationDialog extends AbstractInputEditView {
	private UINoBudgetPay uiPay = null;
	private FComboBox box;
	private FTextField text;
	private FTreeAssistInput tree;
	private FTimeChooser time;
	/**
	 * Format is "id#title" pairs joined by "+"; the constructor replaces this default.
	 */
	private String cols = "bill_no#拨款单号+bill_date#拨款单日期+receipt_account_no#收款账号+bill_money#拨款金额";
	/**
	 * The control getData reads from; it starts as an FTextField, so until a field is picked the
	 * text control's value is used.
	 */
	Component currentComp = new FTextField();
	private Map selectMap=null;
	
	FTable billTable=null;
	

	public OrientationDialog(UINoBudgetPay uiPay) {
		this.uiPay = uiPay;
		this.cols=uiPay.getOrientationFields();
		this.setTitle("定位");
		this.setDefaultSize(new Dimension(350, 120));
		this.createView();
		this.setButtonWidthRatio(100,30,15);
		this.createContentUI();
		this.initContentUI();
	}

	
	
	public void createContentUI() {
		JPanel p = new JPanel();
		p.setLayout(new RowPreferedLayout(100));
		box = new FComboBox();
		box.setTitle("定位字段");
		text = new FTextField();
		text.setTitle("字段内容");

		tree = new FTreeAssistInput();
		tree.setTitle("字段内容");

		time = new FTimeChooser();
		time.setTitle("字段内容");
		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(box, new TableConstraints(1, 80));
		p.add(new JLabel(), new TableConstraints(1, 15));

		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(text, new TableConstraints(1, 80));
		p.add(new JLabel(), new TableConstraints(1, 15));

		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(tree, new TableConstraints(1, 80));
		p.add(new JLabel(), new TableConstraints(1, 15));

		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(time, new TableConstraints(1, 80));

		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(p, BorderLayout.CENTER);

		tree.setVisible(false);
		time.setVisible(false);

		setResizable(false);
		box.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent event) {
				initControlShow();

			}
		});
	}

	/**
	 * A value found in cols by indexOf is a fixed field: bill_date gets the time chooser and the
	 * others get the text field. Any other value is taken as an element source and filled through
	 * the tree, limited to rows that are not deleted and belong to the current set year.
	 */
	protected void initControlShow() {
		String value = (String) DataTools.formatNull(box.getValue());
		String condition = " and is_deleted=0 and set_year="+Global.getSetYear();
		if (cols.indexOf(value) > -1) {
			if (value.equals("bill_date")) {
				currentComp = time;
				time.setVisible(true);
			} else {
				currentComp = text;
			}
		} else {
			tree.setSource(value);
			tree.setSearchCondition(condition);
			currentComp = tree;
			currentComp.setVisible(true);
		}
		// All four inputs were placed by createContentUI, so the panel is rebuilt with only the
		// combo and the chosen control, then repainted and validated.
		getContentPanel().removeAll();

		JPanel p = new JPanel();
		p.setLayout(new RowPreferedLayout(100));

		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(box, new TableConstraints(1, 80));
		p.add(new JLabel(), new TableConstraints(1, 15));

		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(currentComp, new TableConstraints(1, 80));

		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(p, BorderLayout.CENTER);
		getContentPanel().repaint();
		getContentPanel().validate();

	}

	@Override
	public void setParent(Object parent) {

	}

	public void initContentUI() {
		NoBudgetPayConfigDTO config = uiPay.getConfigDTO();
		StringBuffer eleStr = new StringBuffer();
		if (config != null) {
			List eleList = config.getBill_show_elements();
			// Only selected elements are added; e.g. selected sources X and Y give
			// "X#nameX+Y#nameY".
			for (int i = 0; eleList != null && i < eleList.size(); i++) {
				QueryField qf = (QueryField) eleList.get(i);
				if (qf.isSelected()) {
					eleStr.append(qf.getDataSource() + "#" + qf.getName());
					if (i != eleList.size() - 1) {
						eleStr.append("+");
					}
				}
			}
		}
		this.setData(eleStr.toString());
	}

	@Override
	public Object getData() {
		// A map with one entry: the chosen field id and the value of the current control.
		Map m = new HashMap();
		if (currentComp instanceof FTextField)
			m.put(box.getValue(), text.getValue());
		else if (currentComp instanceof FTreeAssistInput)
			m.put(box.getValue(), tree.getValue());
		else if (currentComp instanceof FTimeChooser)
			m.put(box.getValue(), time.getValue());
		return m;
	}

	@Override
	public void setData(Object data) {

		StringBuffer boxData = new StringBuffer();
		boxData.append(cols);
		// The config elements are appended after a "+" only when data is not empty, so cols always
		// comes first in the combo.
		if (data != null && !data.toString().equals("")) {
			boxData.append("+");
			boxData.append(data.toString());
		}
		box.setRefModel(boxData.toString());

	}

	@Override
	protected void sure() {
		// 执行定位
		selectMap = (Map) getData();
		// getData always puts exactly one key, so the first key is the chosen field.
		String key=(String)selectMap.keySet().toArray()[0];
		String value=(String)selectMap.get(key);
		// An empty value keeps the dialog open; otherwise it is disposed before the rows are
		// selected.
		if(value!=null && !value.equals("")){
			dispose();
			uiPay.setRowSelected(selectMap);
		}else{
			DialogUtil.showMessageBox("请输入字段内容！");
		}
	}
}
