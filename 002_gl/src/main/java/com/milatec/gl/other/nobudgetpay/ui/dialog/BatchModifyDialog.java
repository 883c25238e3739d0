/*
 * Sets one field to the same value across a list of bill records. A combo chooses the field:
 * amount, purpose, or any bill element marked as selected in the configuration. Picking an entry
 * swaps the matching editor into modifyItemPanel. On confirm, modifyBillsData writes the editor's
 * value into every bill in place before the dialog is disposed. Element editors are tree assist
 * inputs, filtered to undeleted rows of the current set year.
 */
package com.milatec.gl.other.nobudgetpay.ui.dialog;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayConfigDTO;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FComboBoxItem;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class BatchModifyDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private FComboBox modifyCombo = new FComboBox();
	private NoBudgetPayConfigDTO configDto = null;
	private FButton confirmBtn = new FButton();
	private FButton cancelBtn = new FButton();
	private FTextField summaryText = new FTextField();
	private FDecimalField billMoneyText = new FDecimalField();
	private JPanel modifyItemPanel = new JPanel();
	/**
	 * Recreated on every pick of an element entry. Only the latest instance is read on confirm,
	 * and it stays null until an element has been picked.
	 */
	private FTreeAssistInput treeAssit = null;
	private boolean isOk = false;
	/**
	 * The caller's bills. Each XMLData in it is changed directly, and nothing is copied or
	 * returned.
	 */
	private List bills = null;

	public BatchModifyDialog(NoBudgetPayConfigDTO configDto, List bills){
		super(Global.mainFrame, true);
		super.setTitle("批量修改");
		this.configDto = configDto;
		this.bills = bills;

		this.initUI();
		this.initListeners();
	}

	public void initUI() {
		getContentPane().setLayout(new BorderLayout());
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(BorderFactory.createTitledBorder("批量修改"));
		mainPanel.setLayout(new RowPreferedLayout(120));

		confirmBtn.setText("确定");
		cancelBtn.setText("放弃");

		// The combo's item model is a run of "value#label+" entries. The two fixed fields come
		// first, then one entry per selected element. For example, a selected element with data
		// source AS appends "AS#<its name>+".
		String refModel = "";
		refModel += "bill_money#金额+";
		refModel += "summary#用途+";
		
		List eleList = configDto.getBill_show_elements();
		// A null element list leaves only the amount and purpose entries.
		for (int i = 0; eleList != null && i < eleList.size(); i++) {
			QueryField qf = (QueryField) eleList.get(i);
			if (qf.isSelected()) {
				refModel += qf.getDataSource() + "#" + qf.getName() + "+";
			}
		}

		this.modifyItemPanel.setLayout(new BorderLayout());
		this.modifyCombo.setTitle("把全部");
		this.modifyCombo.setRefModel(refModel);
		this.modifyCombo.setPreferredSize(new Dimension(30, 80));

		// Replaces the 120-wide row layout set above, so 200 is the one in effect.
		mainPanel.setLayout(new RowPreferedLayout(200));
		mainPanel.add(modifyCombo, new TableConstraints(1, 80));

		// The amount editor is placed up front to match the first combo entry, bill_money.
		modifyItemPanel.add(billMoneyText);
		billMoneyText.setPreferredSize(new Dimension(100, 150));

		modifyItemPanel.setPreferredSize(new Dimension(30, 120));
		mainPanel.add(modifyItemPanel, new TableConstraints(1, 100));

		getContentPane().add(mainPanel, BorderLayout.CENTER);

		JPanel buttomPanel = new JPanel();
		buttomPanel.setLayout(new RowPreferedLayout(300));
		buttomPanel.add(new FPanel(), new TableConstraints(1, 100));
		buttomPanel.add(confirmBtn, new TableConstraints(1, 40));
		buttomPanel.add(cancelBtn, new TableConstraints(1, 40));

		getContentPane().add(buttomPanel, BorderLayout.SOUTH);
		setSize(new Dimension(380, 150));
		BookUIUtil.setToScreenCenter(this);
	}

	public void initListeners() {
		modifyCombo.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent event) {

				// The new value is the value part of a refModel entry. removeAll, add and updateUI
				// make sure exactly one editor is visible and repainted.
				String newValue = (String) event.getNewValue();
				if (newValue.equals("bill_money")) {
					modifyItemPanel.removeAll();
					modifyItemPanel.add(billMoneyText);
					modifyItemPanel.updateUI();
				}else if (newValue.equals("summary")) {
					modifyItemPanel.removeAll();
					modifyItemPanel.add(summaryText);
					modifyItemPanel.updateUI();
				} else {
					modifyItemPanel.removeAll();
					// Any value other than the two fixed keys is an element data source. The
					// combo's current text becomes the editor's title.
					treeAssit = makeTreeAssistInput(newValue, modifyCombo
							.getText());
					modifyItemPanel.add(treeAssit);
					modifyItemPanel.updateUI();
				}

			}
		});

		confirmBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isOk = true;
				// Bills are updated before dispose, so by the time the caller gets control back,
				// every bill already holds the new value.
				modifyBillsData();
				dispose();
			}
		});

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isOk = false;
				dispose();
			}
		});
	}

	/**
	 * Reads the chosen combo value again and applies the matching editor's value to each bill. For
	 * an element, nothing is written until treeAssit has been built.
	 */
	private void modifyBillsData() {
		FComboBoxItem modelNameItem = (FComboBoxItem) modifyCombo.getSelectedItem();
		String itemValue = (String)modelNameItem.getValue();
		if (itemValue.equals("bill_money")) {
			for (int i = 0; i < bills.size(); i++) {
				XMLData data = (XMLData) bills.get(i);
				// A null amount leaves every bill's bill_money as it was.
				if (billMoneyText.getValue() != null)
					data.put("bill_money", billMoneyText.getValue());
			}
		}else if (itemValue.equals("summary")) {
			for (int i = 0; i < bills.size(); i++) {
				XMLData data = (XMLData) bills.get(i);
				if(summaryText == null){
					data.put("summary", "");
				}else{
				    data.put("summary", (String) summaryText.getValue());
				}
			}
		} else {
			for (int i = 0; i < bills.size(); i++) {
				XMLData data = (XMLData) bills.get(i);
				if (treeAssit != null) {
					Object[] params = new Object[1];
					
					// Keys come from the lowercased source. For example, source AS gives as_id,
					// as_code and as_name.
					String ele_id = treeAssit.getSource().toLowerCase() + "_id";
					String ele_code = treeAssit.getSource().toLowerCase() + "_code";
					String ele_name = treeAssit.getSource().toLowerCase() + "_name";
					
					params[0] = (String) treeAssit.getValue();
					data.put(ele_id, params[0]);
					// The editor text is split on spaces. For example, "101 Office" stores code
					// "101" and name "Office".
					params[0] = treeAssit.getText().split(" ")[0];
					data.put(ele_code, params[0]);
					params[0] = treeAssit.getText().split(" ")[1];
					data.put(ele_name, params[0]);

				}
			}
		}
	}

	/**
	 * Builds a 200x25 element picker whose title is the element name plus a colon, with 30% of its
	 * width given to the label. Its search condition keeps only rows with is_deleted=0 in the
	 * current set year.
	 */
	private FTreeAssistInput makeTreeAssistInput(String source, String eleName) {
		
	    Dimension dimen = new Dimension(200, 25);
	    FTreeAssistInput ele = new FTreeAssistInput();
	    ele.setPreferredSize(dimen);
	    ele.setSource(source);
	    ele.setProportion((float)0.30);
	    ele.setTitle(eleName + ":");
	    String condition = " and is_deleted=0 and set_year=" + Global.getSetYear();
	    // The comparison is case-insensitive. For source AS, rows are also limited to the current
	    // set id.
	    if (source.toUpperCase().equals("AS")) {
	    	condition += " and st_id = '" + Global.getSetId() + "' ";
	    }
	    ele.setSearchCondition(condition);
	    return ele;
	}
}
