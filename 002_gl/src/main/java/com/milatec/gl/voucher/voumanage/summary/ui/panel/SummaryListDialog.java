/*
 * Shows a modal dialog that lists voucher summaries in a SummaryListPanel table and lets the user
 * add, edit and delete them. At construction the first listener on each toolbar button is replaced
 * with the dialog's own add, modify, del and exit handlers. A left double-click on a row also
 * opens the editor. getSummary fills the table from the voucher summary service. Rows are XMLData
 * maps keyed by short ids, which modify and del read back from the current row to build the
 * VoucherSummaryDTO they pass on.
 */
package com.milatec.gl.voucher.voumanage.summary.ui.panel;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.voumanage.summary.dto.VoucherSummaryDTO;
import com.milatec.gl.voucher.voumanage.summary.ibs.IVoucherSummary;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

/**
 * @filename:SummaryListDialog.java
 * @explain：摘要管理
 */
public class SummaryListDialog extends JDialog {
    
    private static final long serialVersionUID = 5565625744781061575L;
    /**
     * Created during field initialization, so its toolbar buttons and table exist before the
     * constructor calls initUI.
     */
    SummaryListPanel  summaryListPanel = new SummaryListPanel();
	IVoucherSummary service = (IVoucherSummary)BusinessFactory.getVoucherSummaryService();

	public SummaryListDialog() {
		// Owned by the application's main frame and modal, so the owner is blocked while the
		// dialog is open.
		super(Global.mainFrame,"",true);
		setResizable(false);
		setTitle("摘要管理");
		setSize(new Dimension(800, 500));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(summaryListPanel);
		initUI() ;
	}
	
	public void initUI() {
		// Each toolbar button carries at least the dispatcher that createToolBar attached, so
		// index 0 exists. The first listener is removed before the dialog adds its own handler.
		summaryListPanel.getAddButton().removeActionListener(summaryListPanel.getAddButton().getActionListeners()[0]);
		summaryListPanel.getModifyButton().removeActionListener(summaryListPanel.getModifyButton().getActionListeners()[0]);
		summaryListPanel.getExitButton().removeActionListener(summaryListPanel.getExitButton().getActionListeners()[0]);
		summaryListPanel.getDelButton().removeActionListener(summaryListPanel.getDelButton().getActionListeners()[0]);
		summaryListPanel.getAddButton().addActionListener( new ActionListener(){
	         public void actionPerformed(ActionEvent e){
	        	 SummaryListDialog.this.add();
	           }
	        });
		summaryListPanel.getModifyButton().addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e){
				SummaryListDialog.this.modify();
			}
		});
		summaryListPanel.getDelButton().addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e){
				SummaryListDialog.this.del();
			}
		});
		summaryListPanel.getExitButton().addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e){
				SummaryListDialog.this.exit();
			}
		});
		
		getTable().addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent e) {
				// Only a double-click with the left button opens the edit dialog, the same as the
				// modify button.
				if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1){
					modify();
				}			
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
		});
		getSummary() ;
	}
	
	/**
	 * Replaces the table contents with one XMLData row per summary DTO from the service. A null
	 * list yields an empty table. An exception before setData leaves the table unchanged and shows
	 * the message in a box.
	 */
	public void getSummary(){
		List list = null ;
		List dataList = new ArrayList() ;
		try{
			list = service.loadVoucherSummary();
			if(null != list){
				XMLData data =null;
				VoucherSummaryDTO summary = null ;
				int size = list.size();
				for ( int i = 0; i < size; i ++){
					data = new XMLData();
					// These keys are the same ones modify reads back from the current row, so
					// renaming one here needs the same change there.
					summary = (VoucherSummaryDTO)list.get(i) ;
					data.put("deb_as_id",summary.getDebAsId());
					data.put("set_year",summary.getSetYear());
					data.put("st_id",summary.getStId());
					data.put("s_content",summary.getSummaryContent());
					data.put("s_id",summary.getSummaryId());
					data.put("s_no",summary.getSummaryNumber());
					data.put("cre_as_id", summary.getCreAsId());
					dataList.add(data) ;
				}
			}
            summaryListPanel.setData(dataList);
		}catch(Exception e){
			BookUIUtil.getMessageBox("加载摘要异常，"+e.getMessage(), null).show();
		}
	}
	
	/**
	 * 新增
	 */
	public void add(){
		// add passes false and no data, while modify passes true together with a DTO filled from
		// the selected row.
		AddOrUpdateSummary dialog = new AddOrUpdateSummary(this,false);
		dialog.show();
		this.initSummaryCache();
	}
	
	/**
	 * 修改
	 */
	public void modify(){
		VoucherSummaryDTO dto = new VoucherSummaryDTO();
		// Null when no row is selected, which stops the edit with a prompt.
		XMLData data = summaryListPanel.getSummaryTable().getCurrentRow();
		if(data == null){
			BookUIUtil.getMessageBox("请选择一行进行修改",null).show() ;
			return ;
		}
		dto.setDebAsId((String)DataTools.formatNull(data.get("deb_as_id")));
		dto.setCreAsId((String)DataTools.formatNull(data.get("cre_as_id")));
		dto.setStId((String)DataTools.formatNull(data.get("st_id")));
		dto.setSetYear((String)DataTools.formatNull(data.get("set_year")));
		dto.setSummaryContent((String)DataTools.formatNull(data.get("s_content")));
		dto.setSummaryId((String)DataTools.formatNull(data.get("s_id")));
		dto.setSummaryNumber((String)DataTools.formatNull(data.get("s_no")));
		
		AddOrUpdateSummary dialog = new AddOrUpdateSummary(this,true);
		dialog.setData(dto);
		dialog.show();
		this.initSummaryCache();
	}
	
	/**
	 * 删除
	 */
	public void del(){
		// -1 means no selection. The index is kept so a nearby row can be selected again after the
		// reload.
		int rowIndex = getTable().getCurrentRowIndex();
		if(rowIndex == -1){
			BookUIUtil.getMessageBox("请先选择一行再执行删除操作！",null).show();
			return ;
		}
		VoucherSummaryDTO dto = new VoucherSummaryDTO();
		dto.setDebAsId((String)getTable().getCurrentRow().get("as_id"));
		dto.setSummaryId((String)getTable().getCurrentRow().get("s_id"));
		try{
			// A failed delete is reported, but the table is still reloaded below.
			service.deleteVoucherSummary(dto);
		}catch(Exception e){
			BookUIUtil.getMessageBox("删除摘要异常！", e.getMessage()).show();
		}
		getSummary();
		initSummaryCache();
		int rowCount = getTable().getRowCount();
		// Reselects the same index, or the new last row when the deleted row was the last. For
		// example, deleting index 4 of 5 rows leaves 4 rows, so rowIndex equals rowCount and row 3
		// is selected.
		if(rowCount > 0 && rowIndex > -1){
            if(rowIndex < rowCount){
            	getTable().setRowSelectionInterval(rowIndex , rowIndex) ;
            }else if(rowIndex == rowCount){
            	getTable().setRowSelectionInterval(rowIndex -1, rowIndex - 1) ;
            }
		}
	}
	
	/**
	 * 退出
	 */
	public void exit(){
		this.dispose();
	}
	
    /**
     * 更新摘要缓存数据
     */
    public void initSummaryCache(){
    }
    
    public FTable getTable(){
    	return summaryListPanel.getSummaryTable();
    }
}
