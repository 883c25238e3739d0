/*
 * Toolbar panel that lists voucher types in a table and supplies add, modify, delete and exit
 * buttons. The constructor hands the table's panel to setCenterPanel before adding its columns.
 * Buttons are built only inside getButtons, so their getters return null until it has run. No
 * handlers are attached here; callers wire them through the getters and fill the table with
 * setData.
 */
package com.milatec.gl.configmanage.voutype.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.summary.ui.ToolbarPanelTemplate;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class TypeListPanel extends ToolbarPanelTemplate implements IVoucherType {

	private static final long serialVersionUID = 1489978988572756525L;
	JPanel subPanel;
	public FTable typeTable = new FTable();
	
	FButton addButton;
	
	FButton modifyButton;
	
	FButton delButton;
	
	FButton exitButton;
    
	public TypeListPanel() {
		createSubPanel();
		createUI();
		initUI();
	}

	private void initUI() {
	  // Adds the first three labels as columns, with the matching English names as column ids.
	  for(int i = 0;i<VOUCHER_TYPE_COLUMN_COUNT;i++){
       FBaseTableColumn  typeColumn = BookUIUtil.getColumn(CN_VOUCHER_TYPE_NAMES[i], EN_VOUCHER_TYPE_NAMES[i], -1, null, false);
       typeTable.addColumn(typeColumn);
		}
	  // Hides the showStyle column unless the bookset's voucher format is "按类别", the same rule the
	  // edit dialog applies to its combo.
	  String voucherFormat =(((IBooksetService)BusinessFactory.getOuterIBooksetService()).getBooksetInfoDTO()).getParaDTO().getVoucherFormat();
	  	if(!voucherFormat.equals("按类别"))
	  		typeTable.getColumnById(EN_VOUCHER_TYPE_NAMES[2]).setVisible(false);
	}

	private void createSubPanel() {
	   subPanel = new JPanel();
	   subPanel.setLayout(new BorderLayout());
	   subPanel.add(typeTable,BorderLayout.CENTER);
	   this.setCenterPanel(subPanel);
	}

	/**
	 * Each call makes four new buttons and overwrites the fields, so the getters return those of
	 * the latest call; exit comes first in the returned order.
	 */
	public List getButtons() {
		List buttons = new ArrayList();

		addButton = CustomButton.getToolButton("增加/add.gif");
		modifyButton = CustomButton.getToolButton("修改/modify.gif");
		delButton = CustomButton.getToolButton("删除/delete.gif");
		exitButton = CustomButton.getToolButton("退出/exit.gif");
		buttons.add(exitButton);
		buttons.add(addButton);
		buttons.add(modifyButton);
		buttons.add(delButton);
		return buttons;
	}

	public void setData(List list) {
		typeTable.setData(list);
	}

	public List getData() {
		return typeTable.getData();
	}

	public JPanel getSubPanel() {
		return subPanel;
	}

	public void setSubPanel(JPanel subPanel) {
		this.subPanel = subPanel;
	}

	public FTable getTypeTable() {
		return typeTable;
	}

	public void setTypeTable(FTable typeTable) {
		this.typeTable = typeTable;
	}

	public FButton getAddButton() {
		return addButton;
	}

	public FButton getModifyButton() {
		return modifyButton;
	}

	public FButton getDelButton() {
		return delButton;
	}

	public FButton getExitButton() {
		return exitButton;
	}

}
