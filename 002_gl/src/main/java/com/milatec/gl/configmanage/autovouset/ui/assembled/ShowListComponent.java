/*
 * Builds a titled Swing panel that stacks a create-table control panel above a main table and a
 * detail table, laid out row by row with RowPreferedLayout. The editable flag chosen at
 * construction enables the control panel's button and changes the main table's constraints. The
 * two setters swap in a replacement table, rebuild the row order and reuse the stored flag.
 */
package com.milatec.gl.configmanage.autovouset.ui.assembled;

import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherContants;
import com.milatec.gl.configmanage.autovouset.ui.component.CreateTablePanel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FTable;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * <p>
 * Title:显示列表设计
 * </p>
 * <p>
 * Description:实现显示列表的设计和相关操作
 * </p>
 * 
 */

public class ShowListComponent extends JPanel implements
		IAutoVoucherContants {
	
	private static final long serialVersionUID = 1201283580905006259L;
	
	private FTable billSetTable = null;

	private FTable detailSetTable = null;

	private TableConstraints billTc = new TableConstraints(5, 70);

	private TableConstraints detailTc = new TableConstraints(5, 70);

	private CreateTablePanel panel = new CreateTablePanel();
    
	/**
	 * Read only by the setters; createUI works from its own argument because this field is
	 * assigned after createUI returns.
	 */
	private boolean isEditable = false;

	public ShowListComponent() {
		this(false);
	}

	public ShowListComponent(boolean isEditable) {
		createUI(isEditable);
		this.isEditable = isEditable;
	}

	public void createUI(boolean isEditable) {
		billSetTable = new FTable();
		billSetTable.setBorder(BorderFactory.createTitledBorder("主表"));
		detailSetTable = new FTable();
		detailSetTable.setBorder(BorderFactory.createTitledBorder("明细表"));
		this.setLayout(new RowPreferedLayout(70));
		if (isEditable) {
			// Editable mode gives the main table a first constraint argument of 6 rather than 5;
			// the detail table below is added with billTc as well.
			billTc = new TableConstraints(6, 70);
		}
		getPanel().getBtn().setEnabled(isEditable);
		this.add(panel, new TableConstraints(1, 70));
		add(billSetTable, billTc);
		add(detailSetTable, billTc);
		this.setBorder(BorderFactory.createTitledBorder("显示列表设置"));
	}

	/**
	 * Standalone check that shows a non-editable instance inside a dialog.
	 */
	public static void main(String[] args) {
		ShowListComponent p = new ShowListComponent();
		JDialog d = new JDialog();
		d.setSize(670, 450);
		d.setTitle("测试生成规则的窗口");
		d.getContentPane().setLayout(new BorderLayout());
		d.getContentPane().add(p, BorderLayout.CENTER);
		d.show();
	}

	public FTable getBillSetTable() {
		return billSetTable;
	}

	public FTable getDetailSetTable() {
		return detailSetTable;
	}

	public void setBillSetTable(FTable billSetTable) {
		this.billSetTable.removeData();
		this.remove(this.billSetTable);
		this.billSetTable = billSetTable;
		this.setLayout(new RowPreferedLayout(70));
		getPanel().getBtn().setEnabled(isEditable);
		// Container.add on a component that is already a child moves it to the end, so re-adding
		// all three in turn restores the panel, main table, detail table order after the
		// replacement joins.
		this.add(panel,new TableConstraints(1, 70));
		add(this.billSetTable, billTc);
		add(this.detailSetTable, detailTc);
		// validate re-runs the layout because the child list changed; repaint redraws the swapped
		// area.
		this.validate();
		this.repaint(); 
	}

	public void setDetailSetTable(FTable detailSetTable) {
		// Same steps as setBillSetTable, applied to the detail table.
		this.detailSetTable.removeData();
		this.remove(this.detailSetTable);
		this.detailSetTable = detailSetTable;
		this.setLayout(new RowPreferedLayout(70));
		getPanel().getBtn().setEnabled(isEditable);
		this.add(panel,new TableConstraints(1, 70));
		add(this.billSetTable, billTc);
		add(this.detailSetTable, detailTc);
		this.validate();
		this.repaint();
	}

	public CreateTablePanel getPanel() {
		return panel;
	}
}
