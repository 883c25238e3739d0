/*
 * Shows bookset records in a ten-column FTable that fills a 600×400 panel. The constructor builds
 * the columns once. Callers replace the rows through setTableData and read the selection back
 * either as row data or as the current row index.
 */
package com.milatec.gl.configmanage.bookmanage.ui;

import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;

public class BookListPanel extends JPanel {

	private static final long serialVersionUID = -5134886203959411818L;

	private FTable ftable = new FTable();

	public BookListPanel() {
		super();
		createContainer();
	}

	public void createContainer() {
		this.setPreferredSize(new java.awt.Dimension(600, 400));
		this.setLayout(new BorderLayout());
		createTable();		
		this.add(ftable, BorderLayout.CENTER);
	}

	public void createTable() {		
		// Titles and ids are parallel arrays matched by index, so both must keep the same length
		// and order; column i gets title i and id i.
		String[] eleName = { "账套类型","账套编码", "账套名称", "预算单位", "会计主管", "启用日期",
				"是否初始化","当前会计月份", "是否年结", "是否启用" };
		String[] eleID = { "set_type","chr_code", "chr_name", "en_name", "op_name",
				"start_date", "init_value", "current_month","year_finished_value", "enabled_value" };
		for (int i = 0; i < eleName.length; i++) {
			FBaseTableColumn col = new FBaseTableColumn();
			col.setTitle(eleName[i]);
			// Width grows with title length: a four-character title gets 88 pixels and a
			// six-character one gets 132.
			col.setWidth(eleName[i].length() * 22);
			col.setId(eleID[i]);
			ftable.addColumn(col);
		}
	}

	public void setTableData(List data) {
		ftable.setData(data);
	}

	public List getSelcetData(){
		return ftable.getSelectedData();
	}

	public FTable getFTable() {
		return ftable;
	}

	public int getSelectedRow(){
		return ftable.getCurrentRowIndex();
	}
	

}
