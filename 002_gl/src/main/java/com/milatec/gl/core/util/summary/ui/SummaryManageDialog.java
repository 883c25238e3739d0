/*
 * Modal dialog that lists the summaries of one type and drives adding, editing and deleting them.
 * A subclass supplies the list panel. initUI replaces the panel's button handlers with this
 * class's add, modify, del and exit, then fills the table through getSummary. Add and modify open
 * an AddOrUpdateSummary, which saves through the service and calls back getSummary and
 * initSummaryCache. initSummaryCache is an empty hook run after each change.
 */
package com.milatec.gl.core.util.summary.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.summary.dto.SummaryDTO;
import com.milatec.gl.core.util.summary.ibs.ISummaryService;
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
 * 摘要管理界面，实现对摘要的对话框
 * 
 */
public abstract class SummaryManageDialog  extends JDialog {
	private static final long serialVersionUID = 5565625744781061575L;

	protected SummaryListPanel summaryListPanel = null;
	
	//记录摘要的type
	protected String type = "1";

	protected ISummaryService service = (ISummaryService)BusinessFactory.getSummaryService();

	/**
	 * 构造函数
	 * <默认构造函数>
	 */
	public SummaryManageDialog() {
		super(Global.mainFrame,true);
		this.setResizable(false);
		this.setTitle("摘要管理");
		this.setSize(new Dimension(800,500));
		
		this.getContentPane().setLayout(new BorderLayout());
		
		// This runs inside this constructor, before any subclass field initializers, so the
		// subclass must build the panel without relying on its own fields.
		summaryListPanel = getSummaryListpanel();
		this.getContentPane().add(summaryListPanel);
		initUI();
	}
	
	
	/**
	 * 获取摘要列表界面
	 * @return
	 */
	public abstract SummaryListPanel getSummaryListpanel();

	/**
	 *  将图片按钮中的监听事件销毁，并绑定新的监听事件，在对其按钮加入响应事件和数据处理时方便，
	 *  初始化事件处理
	 */
	public void initUI() {

		//先清除点击事件
		summaryListPanel.getAddButton().removeActionListener(summaryListPanel.getAddButton().getActionListeners()[0]);
		// Each button's listener at index 0 is removed before this dialog's handler is added, so
		// each button must already have at least one listener.
		summaryListPanel.getModifyButton().removeActionListener(summaryListPanel.getModifyButton().getActionListeners()[0]);
		summaryListPanel.getExitButton().removeActionListener(summaryListPanel.getExitButton().getActionListeners()[0]);
		summaryListPanel.getDelButton().removeActionListener(summaryListPanel.getDelButton().getActionListeners()[0]);

		summaryListPanel.getAddButton().addActionListener(
				new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				add();
			}
			
		});
		
		summaryListPanel.getModifyButton().addActionListener(
				new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modify();

			}
		});
		
		summaryListPanel.getDelButton().addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						del();
					}
		});
		
		summaryListPanel.getExitButton().addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						exit();
					}
		});

		getTable().addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				// A left-button double-click opens the edit dialog for the current row, the same
				// as Modify.
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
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
		getSummary();
	}

	/**
	 * 加载摘要并显示在表格中
	 */
	public void getSummary(){
		// Each DTO becomes an XMLData row keyed by field name, matching the ids the table columns
		// read from SUMMARY_IDS. A null list clears the table, and on an exception the table keeps
		// its old rows.
		List list = null;
		List dataList = new ArrayList();
		try {
			list = service
					.loadSummaryByType(type);
			if (null != list){
				XMLData data = null;
				SummaryDTO summary = null;
				int size = list.size();
				for(int i=0; i<size; i++){
					data = new XMLData();
					summary = (SummaryDTO)list.get(i);
					data.put("deb_as_id", summary.getDeb_as_id());
					data.put("set_year", summary.getSet_year());
					data.put("st_id",summary.getSt_id());
					data.put("s_content", summary.getS_content());
					data.put("s_id", summary.getS_id());
					data.put("s_no",summary.getS_no());
					data.put("cre_as_id",summary.getCre_as_id());
					data.put("type",summary.getType());
					dataList.add(data);
				}
			}
			summaryListPanel.setData(dataList);
		} catch (Exception e) {
			BookUIUtil.getMessageBox("加载摘要异常，"+e.getMessage(),e.getMessage()).show();
		}	
	}
	/**
	 * 增加的事件处理
	 */
	public void add() {	
		// The new dialog stays in insert mode because setData is not called.
		AddOrUpdateSummary dialog = new AddOrUpdateSummary(this, false);
		dialog.show();
		initSummaryCache();
	}

	/**
	 * 修改的事件处理
	 */

	public void modify() {
		// 从表格获得当前行的信息，并构建SummaryDTO对象
		SummaryDTO dto = new SummaryDTO();

		XMLData data = summaryListPanel.getSummaryTable().getCurrentRow();
		if (data == null) {
			BookUIUtil.getMessageBox("请选择一行进行修改", null).show();
			return;
		}
		/*
		 * 表格中显示的是科目名称，而对话框中需要科目编码，所以要从后台获得该SummaryDTO对象
		 */
		dto = service.getSummaryById((String)DataTools.formatNull(data.get("s_id")));

		// If getSummaryById returns null, setData ignores it and the dialog opens in insert mode.
		AddOrUpdateSummary dialog = new AddOrUpdateSummary(this, true);
		// 设置对话框，将dto的属性显示在上面
		dialog.setData(dto);
		dialog.show();
		//刷新摘要缓存
		initSummaryCache();
	}

	/**
	 * 删除摘要
	 */
	public void del() {
		// -1 means no row is selected.
		int rowIndex = this.getTable().getCurrentRowIndex();
		if (rowIndex == -1) {
			BookUIUtil.getMessageBox("请先选择一行再执行删除操作！", null).show();
			return;
		}
		
		// 删除摘要设置摘要DTO的属性值
		SummaryDTO dto = new SummaryDTO();
		dto.setDeb_as_id((String) getTable().getCurrentRow().get("as_id"));
		dto.setType(Integer.valueOf(getTable().getCurrentRow().get("type")
				.toString()));
		dto.setS_id((String) getTable().getCurrentRow().get("s_id"));

		try {
			service.deleteVoucherSummary(dto);
		} catch (Exception e) {
			BookUIUtil.getMessageBox("删除摘要异常！",e.getMessage()).show();
		}

		// 重置表格内容
		this.getSummary();
		initSummaryCache();
		// The table is reloaded even when the delete failed. The same index is then reselected to
		// keep the selection near the deleted row; when the last row was removed, the index equals
		// the new count and the previous row is chosen. For example, with 5 rows, deleting index 4
		// leaves 4 rows, index 4 == 4, so row 3 is selected.
		int rowCount = getTable().getRowCount();
		if (rowCount > 0 && rowIndex > -1) {
			if (rowIndex < rowCount) {
				getTable().setRowSelectionInterval(rowIndex, rowIndex);
			} else if (rowIndex == rowCount) {
				getTable().setRowSelectionInterval(rowIndex - 1, rowIndex - 1);
			}
		}
	}

	/**
	 * 退出事件处理
	 */
	public void exit() {
		this.dispose();
	}

	/**
	 * 摘要对话框中摘要信息的表格
	 * 
	 * @return
	 */
	public FTable getTable() {
		return summaryListPanel.getSummaryTable();
	}

	/**
	 * 初始化摘要缓存
	 */
	public void initSummaryCache(){

	}

	/**
	 * Returns the type that getSummary loads.
	 */
	public String getType_2() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}

}
