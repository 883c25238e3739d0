/*
 * Modal dialog for editing the opening balance of one accounting subject split across element
 * combinations, opened from a UIPanelRemain. It reads the row selected in the owner's table and
 * asks IBookSetting which element columns the subject uses. It builds an editable detail table
 * from those columns plus one money column, or three when the book is past its start date. On
 * confirm it turns each detail row into a record with a CCID resolved from its element values. It
 * then writes the summed balance, debit and credit back into the owner's selected row and closes.
 */
package com.milatec.gl.bookset.remainmanage.ui;

import com.milatec.gl.bookset.remainmanage.dto.GLRemain;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.table.GTable;
import com.milatec.gl.core.server.bookset.ibs.IBookSetting;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class UIDialogRemainOperator extends JDialog {
	private static final long serialVersionUID = 3057897464630291068L;
	// containers
	private JSplitPane paneContainer = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	private JPanel panelButton = new JPanel();

	private JPanel panelContent = new JPanel();

	private BoxLayout layoutButton = new BoxLayout(panelButton,
			BoxLayout.X_AXIS);

	private Dimension sizeButton = new Dimension(600, 60);

	// controls

	private FButton buttonConfirm = CustomButton.getToolButton("生成/shengcheng.gif", "确定");

	private FButton buttonCancel = CustomButton.getToolButton("退出/exit.gif", "取消");

	private FButton buttonAdd = CustomButton.getToolButton("增加/add.gif");

	private FButton buttonDel = CustomButton.getToolButton("删除/delete.gif");

	private FLabel labelButton = new FLabel();

	private FToolBar toolbar = new FToolBar();

	private FListPanel tableContent = new FListPanel();

	// data
	private UIPanelRemain owner;
	
	private GTable table;

	private List listDetail = new ArrayList();

	private XMLData dataEle = null;

	private FDecimalField fd = new FDecimalField();

	private IBookSetting bo = (IBookSetting) BusinessFactory.getIBookSetting();

	private XMLData remainOfAS = new XMLData();

	private String as_code = "";

	/**
	 * The calls must run in this order: initUI builds the components, init places them in the
	 * dialog, the listener is attached, and initValue reads the owner's current selection, so a
	 * row must already be selected in the owner's table.
	 */
	public UIDialogRemainOperator(UIPanelRemain owner, String winTitle) {
		super(Global.mainFrame, winTitle, true);
		this.owner = owner;
		this.table = owner.getTable();
		this.initUI();
		this.init();
		this.initButtonListener();
		this.initValue();
	}

	private void initUI() {
		this.createContainer();
	}

	private void createContainer() {
		this.createButtonPanel();
		this.createTablePanel();
		paneContainer.setPreferredSize(new Dimension(600, 500));
		paneContainer.setTopComponent(panelButton);
		paneContainer.setBottomComponent(panelContent);
		paneContainer.setDividerLocation(60);
		paneContainer.setDividerSize(1);
		paneContainer.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		paneContainer.setVisible(true);
	}

	private void createButtonPanel() {
		this.labelButton.setText("会计科目：");
		toolbar.addControl(buttonConfirm);
		toolbar.addControl(buttonCancel);
		toolbar.addControl(buttonAdd);
		toolbar.addControl(buttonDel);
		panelButton.setSize(sizeButton);
		panelButton.setLayout(layoutButton);
		panelButton.add(toolbar, BorderLayout.CENTER);
		panelButton.add(Box.createRigidArea(new Dimension(200, 60)));
		panelButton.add(labelButton, BorderLayout.EAST);
	}

	private void createTablePanel() {

		panelContent.setLayout(new BorderLayout());
		panelContent
				.setBorder(BorderFactory.createEmptyBorder(10, 2, 7, 2));
		panelContent.add(tableContent, BorderLayout.CENTER);
	}

	private void init() {
		this.setSize(new Dimension(600, 500));
		this.getContentPane().add(paneContainer);
		this.setResizable(false);
		BookUIUtil.setToScreenCenter(this);
	}

	/**
	 * Columns come from bo.getAsCoa for the selected subject. If that call throws, a message is
	 * shown and dataEle stays null, so no columns are added and the table gets only its blank row.
	 */
	public void initValue() {

		GLRemain remain = (GLRemain) this.table.getSelectedData()
		.get(0);
		as_code = remain.getChrCode();
		labelButton.setText(new StringBuffer().append("会计科目：").append(
				as_code).append("  ").append(remain.getChrName()).toString());
		
		remainOfAS.put("chr_id", remain.getChrId());
		remainOfAS.put("st_id", BookUIUtil.getBookSetID());
		remainOfAS.put("st_year", BookUIUtil.getBookSetYear());
		try {
			dataEle = bo.getAsCoa(BookUIUtil.getBookSetID(), remain
					.getChrId());
		} catch (Exception e) {
			MessageBox msg = new MessageBox(new StringBuffer().append(
					"初始化表格数据时发生异常，异常原因：").append(e.getMessage()).toString(),
					2, 1);
			msg.setVisible(true);
		}
		if (dataEle != null && !dataEle.isEmpty()) {
			BookUIUtil.addEleColumn(this.tableContent, dataEle);
			FBaseTableColumn col = new FBaseTableColumn();
			col.setAlignment("right");
			col.addControl(fd);
			// The width is the title's character count times 50, so three characters give 150 and
			// four characters give 200.
			col.setMaxWidth("年初数".length() * 50);
			col.setTitle("年初数");
			col.setId("balance");
			col.setEditable(true);
			tableContent.addColumn(col);
			//不是启用日期时，再加借方累计和贷方累计两列
			if(!BookUIUtil.isBookStartDate()){
				col = new FBaseTableColumn();
				col.setAlignment("right");
				col.addControl(fd);
				col.setMaxWidth("借方累计".length() * 50);
				col.setTitle("借方累计");
				col.setId("deb_money");
				col.setEditable(true);
				tableContent.addColumn(col);
	
				col = new FBaseTableColumn();
				col.setAlignment("right");
				col.addControl(fd);
				col.setMaxWidth("贷方累计".length() * 50);
				col.setTitle("贷方累计");
				col.setId("cre_money");
				col.setEditable(true);
				tableContent.addColumn(col);
			}
		}
		tableContent.setCellSelectionEnabled(true);

		tableContent.setData(listDetail);
		// When the list is empty, a blank row is added so the user has a row to type into straight
		// away.
		if (listDetail.size() == 0)
			tableContent.addBlankRow();
	}

	/**
	 * One listener serves all four buttons and chooses the action by comparing the action command
	 * with the label strings. The commands the CustomButton factory produces must equal these
	 * strings exactly.
	 */
	private void initButtonListener() {
		class ButtonListenser implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				String buttonName = e.getActionCommand();
				if (buttonName.equals("确定")) {
					confirm();
				} else if (buttonName.equals("取消")) {
					dispose();
				} else if (buttonName.equals("增加")) {
					addInfo();
				} else if (buttonName.equals("删除")) {
					delInfo();
				}
			}
		}
		ButtonListenser bl = new ButtonListenser();
		buttonConfirm.addActionListener(bl);
		buttonDel.addActionListener(bl);
		buttonAdd.addActionListener(bl);
		buttonCancel.addActionListener(bl);
	}

	/**
	 * stopEditing runs first so a cell still being typed into is included in getData. numberCount
	 * must equal the number of money columns initValue appended: 1, or 3 past the start date.
	 * Subtracting it from the column count leaves, in v, only the ids of the leading element
	 * columns.
	 */
	private void confirm() {
		tableContent.stopEditing();
		
		int numberCount = 1;
		//如果已经过了起用日期表格有三列数字型得值
		if(!BookUIUtil.isBookStartDate()){
			numberCount = 3;
		}
		List listData = tableContent.getData();
		GLRemain remain = null;
		Vector v = new Vector();
		for (int i = 0; i < tableContent.getColumnCount() - numberCount; i++) {
			v.add(tableContent.getColumnModel().getColumn(i).getId());
		}
		remain = (GLRemain) table.getSelectedData().get(0);
		XMLData data = (XMLData) remain.getData();
		String chrId = remain.getChrId();
		String coaId = remain.getCoaId();
		String ccid = null;
		List listRemain = new ArrayList();
		XMLData dataRemain = new XMLData();

		double totalBalance = 0.00;
		double totalCreMoney = 0.00;
		double totalDebMoney = 0.00;

		if (listData == null) {
			remainOfAS.put("remain_id", "");
			listRemain.add(remainOfAS);
		} else {
			for (int i = 0; i < listData.size(); i++) {
				remain = new GLRemain((Map) listData.get(i));
				dataRemain = new XMLData();
				data = (XMLData) remain.getData();
				// Empty element cells are turned into null before the CCID lookup, so a blank cell
				// counts as "no value" and not as an empty code.
				for (int j = 0; j < v.size(); j++) {
					if ("".equals(data.get(v.get(j)))) {
						data.put(v.get(j), null);
					}
				}
				try {
					ccid = bo.getCCIDbyELEvalue(coaId, (XMLData) remain.getData());
					
					dataRemain.put("chr_id", chrId);
					// A row that already has a remain id keeps it. New rows get a fresh UUID, so
					// saving again updates existing rows instead of duplicating them.
					if (remain.getRemainId() != null) {
						dataRemain.put("remain_id", remain.getRemainId());
					} else {
						dataRemain.put("remain_id", UUIDRandom.generate());
					}
					dataRemain.put("st_id", BookUIUtil.getBookSetID());
					dataRemain.put("st_year", BookUIUtil.getBookSetYear());
					dataRemain.put("st_code", Global.getSetCode());
					dataRemain.put("balance", String.valueOf(remain.getBalance()));
					dataRemain.put("deb_money", String.valueOf(remain.getDebMoney()));
					dataRemain.put("cre_money", String.valueOf(remain.getCreMoney()));
					dataRemain.put("ccid", ccid);
					dataRemain.put("input_user_code", Global.getUserName());
					// line_id is 1-based and follows the table's row order, so two rows get line
					// ids 1 and 2.
					dataRemain.put("line_id", DataTools.toLong(i + 1));
					for (int j = 0; j < v.size(); j++) {
						dataRemain.put(v.get(j), data.get(v.get(j)));
					}
				} catch (Exception e) {
					MessageBox msg = new MessageBox(new StringBuffer().append(
							"Ccid出错，原因：").append(e.getMessage()).toString(),
							2, 1);
					msg.setVisible(true);
					return;
				}
				totalBalance += remain.getBalance();
				totalCreMoney += remain.getCreMoney();
				totalDebMoney += remain.getDebMoney();
				listRemain.add(dataRemain);
			}
		}
		MessageBox msg = new MessageBox( "缓存数据成功，请在退出前保存！",
				2, 1);
		BookUIUtil.setToScreenCenter(msg);
		msg.setVisible(true);
		// The totals go into the owner's selected row: balance in column 2, debit in column 3,
		// credit in column 4. For example, rows with balances 100 and 50 put 150 in column 2.
		int row = owner.getTable().getSelectedRow();
		owner.getTable().setValueAt(DataTools.toDouble(totalBalance), row, 2);
		owner.getTable().setValueAt(DataTools.toDouble(totalCreMoney), row, 4);
		owner.getTable().setValueAt(DataTools.toDouble(totalDebMoney), row, 3);
		dispose();
	}

	private void addInfo() {
		tableContent.addBlankRow();
	}

	/**
	 * Editing is stopped before the delete so that an open cell editor does not write its value
	 * into a row that has moved.
	 */
	private void delInfo() {
		tableContent.stopEditing();
		tableContent.deleteRow(tableContent.getCurrentRowIndex());
	}
}
