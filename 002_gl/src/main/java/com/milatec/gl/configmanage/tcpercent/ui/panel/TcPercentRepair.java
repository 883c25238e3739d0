/*
 * Shows a table of TcpercentDTO rows with a checkbox that narrows it to rows whose percents value
 * is a non-zero integer. Rows passed to setList before createContainer are the ones loaded into
 * the table. createContainer then adds the columns, loads that list and hooks the checkbox
 * listener. Each toggle runs showNoZero, which rebuilds the filtered copy from the stored list, so
 * unchecking restores every row.
 */
package com.milatec.gl.configmanage.tcpercent.ui.panel;

import com.milatec.gl.configmanage.tcpercent.dto.TcpercentDTO;
import com.milatec.gl.core.base.constant.IDefine;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class TcPercentRepair extends JPanel implements IDefine {
	private static final long serialVersionUID = 1L;
	private JPanel allPanel = new JPanel();
private JCheckBox autoSpread = new JCheckBox("仅显示统筹比例不为0的单位");
	private FTable table = new FTable();
	/**
	 * Unfiltered rows; showNoZero reads this list and never changes it.
	 */
	private List list = new ArrayList();
	int index = 0;
	
	public TcPercentRepair() {
		setLayout(new BorderLayout());
	}
	
	public void createContainer(int tab) {
		
		setLayout(new BorderLayout());
		add(createPanel(allPanel,tab));	
	}
	
	
	
  private JPanel createPanel(JPanel panel, int type) {
		
		panel.setLayout(new BorderLayout());
		createTable(type);
		initData(type);
	    panel.add(autoSpread,"North");
	   	    
	    autoSpread.addItemListener(itemListener);
		panel.add(table, "Center");
		return panel;
		
	}
	private void initData(int type) {
		List list = this.list;
		table.setData(list);
		table.repaint();
		table.validate();
	}
	
	private void createTable(int type) {
		table.setSortable(false);	
		// TC_ELE_NAME and TC_ELE_ID, from IDefine, pair by index; the first column is 350 wide and
		// each other column is 260.
		for (int i = 0; i < TC_ELE_NAME.length; i++) {
			FBaseTableColumn col = new FBaseTableColumn();
			col.setId(TC_ELE_ID[i]);
			col.setTitle(TC_ELE_NAME[i]);
			
			 if (i==0)
				 col.setWidth(350);
				else 
				 col.setWidth(260);

				table.addColumn(col);
			
			}
	}
	public FTable getTable() {
		return table;
	}
	public List getList() {
		return list;
	}
	public void setList(List list) {
		this.list = list;
	}
	
	ItemListener itemListener = new ItemListener(){
		public void itemStateChanged(ItemEvent e) {

			Object obj = e.getItem();
			
			if(obj.equals(autoSpread)) {
				
				table.stopEditing();				
				showNoZero();
			}
		}
		
	};
//	判断是否显示0比例
	public void showNoZero(){
		// A percents value that is not an integer, such as "2.5", makes Integer.valueOf throw; the
		// empty catch then leaves the table as it was.
		try{
			
		List list_old = list;
		List list_new = new ArrayList() ;

		if(list_old!=null && list_old.size() > 0){
			
			for (int i = 0; i < list_old.size(); i++) {
				
				TcpercentDTO dto = (TcpercentDTO)list_old.get(i);
				String percents = dto.getPercents();
				
				// Null or empty percents are dropped as well, so with the box checked the "0", ""
				// and null rows all vanish while a "5" row stays.
				if(percents == null || percents.equalsIgnoreCase("")) continue;
				
				if(Integer.valueOf(percents)!= 0 ) 					
					list_new.add(dto);
			
			}
		}
		if(autoSpread.isSelected() ) {
			table.setData(list_new);
		}else table.setData(list);
		
		}catch (Exception ex) {
			
		}
	}
	
	
	
}
