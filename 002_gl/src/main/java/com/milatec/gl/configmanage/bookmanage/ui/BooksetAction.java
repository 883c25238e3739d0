/*
 * Manages booksets on a T-shaped screen, with a tree of bookset types on the left and a
 * BookListPanel on the right, driven by toolbar actions. Selecting a tree node takes the numeric
 * code before the first space in its label and reloads the table from the IBookset service.
 * Refresh, the add and modify dialogs, delete, enable, disable and (un)initialisation all work on
 * the table's selected rows and report through MessageBox. getRightPane must create the table
 * panel before any tree selection or refresh, since both write into it. refresh also needs the
 * tree built by getLeftPane.
 */
package com.milatec.gl.configmanage.bookmanage.ui;

import com.milatec.gl.bookset.booksetmanage.dto.BooksetInfoDTO;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.configmanage.bookmanage.ui.dialog.BookAddDialog;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.panel.TshapeTemplate;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class BooksetAction extends TshapeTemplate {
	/**
	 * Reassigned from BusinessFactory in getRightPane and refresh(); the other actions use
	 * whichever instance is current.
	 */
	private IBookset service = (IBookset) BusinessFactory.getIBookset();

	private BookListPanel p;
	
	private LeftTreePanel leftTree;
	
	/**
	 * Static, so this list is shared by every instance of the class; setBatchList swaps the
	 * reference instead of filling the list.
	 */
	private static List batchList = new ArrayList();

	public static List getBatchList() {
		return batchList;
	}

	public static void setBatchList(List batchList) {
		BooksetAction.batchList = batchList;
	}

	/**
	 * Eleven buttons are returned in list order. Six of them, including the last two, start
	 * disabled, so only refresh, query, add, modify and delete are usable at first.
	 */
	protected List getButtons() {
		List l = new ArrayList();
		FButton refresh = CustomButton.getToolButton("刷新/refresh.gif");
		FButton query = CustomButton.getToolButton("查询/search.gif");
		FButton add = CustomButton.getToolButton("增加/add.gif");
		FButton batch = CustomButton.getToolButton("批量建账/modify.gif");
		FButton modity = CustomButton.getToolButton("修改/modify.gif");
		FButton delete = CustomButton.getToolButton("删除/delete.gif");
		FButton start = CustomButton.getToolButton("启用/recmsg.gif");
		FButton stop = CustomButton.getToolButton("停用/delete.gif");
		FButton print = CustomButton.getToolButton("打印/print.gif");
		FButton batchNext = CustomButton.getToolButton("建下一年账/modify.gif");
		FButton next = CustomButton.getToolButton("批量建下一年账/modify.gif");
		l.add(refresh);
		l.add(query);
		l.add(add);
		l.add(batch);
		l.add(modity);
		l.add(delete);
		l.add(start);
		l.add(stop);
		l.add(print);
		l.add(batchNext);
		
		next.setEnabled(false);
		batchNext.setEnabled(false);
		print.setEnabled(false);
		batch.setEnabled(false);
		start.setEnabled(false);
		stop.setEnabled(false);
		
		l.add(next);
		
		return l;
	}

	public JComponent getLeftPane() {
		
		leftTree = new LeftTreePanel();
		
		leftTree.getTree().addTreeSelectionListener(new TreeSelectionListener() {
					public void valueChanged(TreeSelectionEvent e) {
                        if(e.getNewLeadSelectionPath()!=null){
        					// Labels have the form "code name", so a leaf such as "31 …" yields
        					// code 31 and loads that type. Group and root labels have no numeric
        					// first token, so they fall through with the empty list and clear the
        					// table.
        					String lastPath = String.valueOf(e.getPath().getLastPathComponent());
        		            String strCode = lastPath.split(" ")[0];
        					List list = new ArrayList();
        					try {
								if (DataTools.isNumber(strCode)) {
									list = service.loadBooksetList(strCode);
								} else if ("指标账".equals(strCode)) {
									// 指標賬按類型編碼0加載
									list = service.loadBooksetList("0");
								}
						} catch (Exception e1) {
      						MessageBox box = new MessageBox("账套类型加载错误",e1.getMessage(),1,1);
      						box.show();
						}
        					
        					// This runs even after a load error, which leaves the table empty. p
        					// comes from getRightPane and must exist by the time a selection
        					// happens.
        					p.setTableData(list);
                        }
					}
				}
		);
		
		return leftTree;
	}

	public JComponent getRightPane() {
		List list = new ArrayList();
		try {
			service = (IBookset) BusinessFactory.getIBookset();
			// The table shows type 1 before anything is selected in the tree.
			list = service.loadBooksetList("1");
		} catch (Exception e) {
			MessageBox box = new MessageBox("读取账套出错!",e.getMessage(),1,1);
			box.show();
		}
		p = new BookListPanel();
		p.setTableData(list);
		return p;
	}

	public void exit() {
		System.out.println("exit");
	}

	public void refresh() {
		List list = new ArrayList();
		try {
			service = (IBookset) BusinessFactory.getIBookset();
			// With nothing selected the method returns before touching the table, so the previous
			// rows stay.
			TreePath path = leftTree.getTree().getSelectionPath();
			if(path==null){
				return;
			}
			
			int pathCount = path.getPathCount();			
			String treeValue = path.getPathComponent(pathCount-1).toString();
            // Group nodes split into a single token, so the length check below skips them and the
            // table is cleared; a leaf such as "50 …" loads type 50.
            String strCode = treeValue.split(" ")[0];
            
            // 只有帶編碼的明細節點才加載賬套
            if (!DataTools.isNull(strCode) && treeValue.split(" ").length > 1) {
				list = service.loadBooksetList(strCode);
			}	
		} catch (Exception e) {
			MessageBox box = new MessageBox("读取账套出错!",e.getMessage(),1,1);
			box.show();
			e.printStackTrace();
		}
		// This is also reached after an exception, in which case the table is emptied.
		p.setTableData(list);
	}
	
	public void refresh(String booksetType)
	{
		List list = new ArrayList();
		try {
			// Unlike refresh(), the table changes only when the load succeeds. If DataTools.isNull
			// accepts the type, or the service throws, the current rows stay.
			if (!DataTools.isNull(booksetType)) {							
                
            	list = service.loadBooksetList(booksetType);
            	p.setTableData(list);
            	
			}
		} catch (Exception e) {
			MessageBox box = new MessageBox("读取账套出错!",e.getMessage(),1,1);
			box.show();
			e.printStackTrace();
		}
	}

	public void query() {
	}

	public void add() {
		// Unlike modify(), no row data is set on the dialog before it is shown.
		BookAddDialog add = new BookAddDialog();
		BookUIUtil.setToScreenCenter(add);
		add.setBookAction(this);
		add.show();
	}

	public void batch() {
	}

	public void modify() {
		List list = p.getSelcetData();
		// Exactly one row must be selected; zero or several rows both show the same prompt.
		if (list.size() != 1) {
			MessageBox box = new MessageBox("请您选择一个账套！",2, 1);
			box.show();
			return;
		}
		XMLData data = (XMLData) list.get(0);
		BookAddDialog modify = new BookAddDialog();
		BookUIUtil.setToScreenCenter(modify);
		modify.setDialogData(data);
		modify.setBookAction(this);
		modify.show();
	}

	public void delete() {		
		
		List list = p.getSelcetData();

		BooksetInfoDTO dto = new BooksetInfoDTO();
		if(list.size()!=1){
			MessageBox box = new MessageBox("请您选择一个账套！",2, 1);
			box.show();
			return;
		}
		
		try {
			dto.setData((XMLData) list.get(0));
			
			// The selected bookset's chr_id is compared with the set id held in Global. A match
			// stops the delete before any confirmation is asked.
			if (dto.getChrId().equals(Global.getSetId()))  {
				
				MessageBox box = new MessageBox("不能删除当前账套!",2, 1);
				box.show();
				return;
			}			
			MessageBox boxMsg = new MessageBox("确定删除吗？",2, 3);
			
			boxMsg.show();
			
			// Only a result of 1 calls the service; a result of 2 returns without touching the
			// table.
			if(boxMsg.result == 1){
				service.deleteBookset(dto);
				MessageBox box = new MessageBox("删除操作成功！",2, 1);
				box.show();		
			}
			
			if(boxMsg.result== 2){
				return;
			}
			// The row is removed from the table first, then the list for the deleted bookset's
			// type is reloaded from the service.
			int row = p.getSelectedRow();
			p.getFTable().deleteRow(row);
			refresh(dto.getSetType());
		} catch (Exception e) {
			MessageBox box = new MessageBox("删除账套出错!",e.getMessage(),1,1);
			box.show();
			e.printStackTrace();
		}		
	}

	public void start() {
		List list = p.getSelcetData();
		// Any number of selected rows, from one upward, is sent to the service in a single call.
		if(list.size()<1){
			MessageBox box = new MessageBox("请您选择一个账套！",2, 1);
			box.show();
			return;
		}
		try {
			service.startBookset(list);
			MessageBox box = new MessageBox("启用操作成功！",2, 1);
			box.show();
			
			// 第9列為「是否启用」
			int row = p.getSelectedRow();
			// Index 9 is enabled_value, the tenth column in BookListPanel.createTable, so
			// reordering those columns changes which cell this writes. Only the current row's cell
			// is updated.
			int column = 9;
			p.getFTable().getRightActiveTable().setValueAt("是", row, column);
			
		} catch (Exception e) {
			MessageBox box = new MessageBox("账套启用出错!",e.getMessage(),1,1);
			box.show();
			e.printStackTrace();
		}		
	}

	public void stop() {
		
		List list = p.getSelcetData();
		if(list.size()<1){
			MessageBox box = new MessageBox("请您选择一个账套！",2, 1);
			box.show();
			return;
		}
		try {
			service.stopBookset(list);
			MessageBox box = new MessageBox("停用操作成功！",2, 1);
			box.show();
			
			// 第9列為「是否启用」
			int row = p.getSelectedRow();
			int column = 9;
			// Mirrors start(): after stopBookset returns, the same column index receives the
			// opposite value.
			p.getFTable().getRightActiveTable().setValueAt("否", row, column);
			
		} catch (Exception e) {
			MessageBox box = new MessageBox("账套停用出错!",e.getMessage(),1,1);
			box.show();
			e.printStackTrace();
		}
			
	}

	/**
	 * 初始化賬套
	 */
	public void initializeSt() {
		List stList = p.getSelcetData();
		// Several selected rows pass this check, but only the first one is validated and
		// initialised below.
		if(stList.isEmpty()){
			MessageBox errorBox = new MessageBox("请选择待初始化的一个账套！",2, 1);
			errorBox.setVisible(true);
		}
		else {
			MessageBox isSureBox = new MessageBox("该操作将初始化指定账套信息，是否继续？",2, 3);
			isSureBox.setVisible(true);
			// Only a result of 1 continues. checkInitCon shows its own message when it refuses, so
			// nothing more appears here when it returns false.
			if(isSureBox.result == 1) {
				try {
					//驗證基礎數據設置情況是否符合初始化條件
					if(checkInitCon(stList, true)) {
						XMLData stData = (XMLData)stList.get(0);
						// The chr_id and set_year keys of the row data tell the service which
						// bookset and which year to act on.
						String stId = (String)stData.get("chr_id");
						String stYear = (String)stData.get("set_year");
						service.initializeSt(stId,stYear);
						MessageBox successBox = new MessageBox("初始化账套成功！",2, 1);
						successBox.setVisible(true);
					}
				}
				catch(Exception e) {
					MessageBox errorBox = new MessageBox("初始化账套失败！",e.getMessage(),2, 1);
					errorBox.setVisible(true);
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 撤消初始化賬套
	 */
	public void reInitializeSt() {
		List stList = p.getSelcetData();
		if(stList.isEmpty()){
			MessageBox errorBox = new MessageBox("请选择待撤消初始化的一个账套！",2, 1);
			errorBox.setVisible(true);
		}
		else {
			MessageBox isSureBox = new MessageBox("该操作将撤消初始化指定账套信息，是否继续？",2, 3);
			isSureBox.setVisible(true);
			if(isSureBox.result == 1) {
				try {
					//驗證賬套是否已初始化
					if(checkInitCon(stList, false)) {
						//撤消初始化賬套
						XMLData stData = (XMLData)stList.get(0);
						String stId = (String)stData.get("chr_id");
						String stYear = (String)stData.get("set_year");
						service.reInitializeSt(stId,stYear);
						MessageBox successBox = new MessageBox("撤消初始化账套成功！",2, 1);
						successBox.setVisible(true);
					}
				}
				catch(Exception e) {
					MessageBox errorBox = new MessageBox("撤消初始化账套失败！",e.getMessage(),2, 1);
					errorBox.setVisible(true);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 驗證初始化賬套執行條件
	 * @param stList 已選賬套信息列表
	 * @param isInitial 是否作初始化判斷
	 * @return
	 * @throws Exception
	 */
	private boolean checkInitCon(List stList,boolean isInitial) throws Exception {
		// Only the first selected row is examined. Checks run in a fixed order, stop at the first
		// failure and show their own reason. To initialise, the bookset must not be initialised
		// yet and must have accounting periods, enabled elements, account subjects and balanced
		// opening amounts. To undo, it only needs to be initialised already. The method returns
		// true only when every check for the chosen mode passes.
		boolean isCorrect = false;
		XMLData stData = (XMLData)stList.get(0);
		String stId = (String)stData.get("chr_id");
		String stYear = (String)stData.get("set_year");
		if(isInitial) {
			if(service.isInitialed(stId,stYear)) {
				MessageBox failBox = new MessageBox("初始化账套失败！","指定账套已经初始化！",2, 1);
				failBox.setVisible(true);
				return isCorrect;
			}
			if(!service.isPeriodExisted(stId,stYear)) {
				MessageBox failBox = new MessageBox("初始化账套失败！","指定账套不存在会计期间！",2, 1);
				failBox.setVisible(true);
				return isCorrect;
			}
			if(!service.isElementStarted(stId,stYear)) {
				MessageBox failBox = new MessageBox("初始化账套失败！","指定账套未设置启用要素！",2, 1);
				failBox.setVisible(true);
				return isCorrect;
			}
			if(!service.isAccSubjectExisted(stId,stYear)) {
				MessageBox failBox = new MessageBox("初始化账套失败！","指定账套不存在会计科目！",2, 1);
				failBox.setVisible(true);
				return isCorrect;
			}
			if(!service.isRemainBalanced(stId,stYear)) {
				MessageBox failBox = new MessageBox("初始化账套失败！","指定账套期初数不平衡！",2, 1);
				failBox.setVisible(true);
				return isCorrect;
			}
		}
		else {
			if(!service.isInitialed(stId,stYear)) {
				MessageBox failBox = new MessageBox("撤消初始化账套失败！","指定账套还未初始化！",2, 1);
				failBox.setVisible(true);
				return isCorrect;
			}
		}
		isCorrect = true;
		return isCorrect;
	}

	public void print() {

	}

	public void nextYear() {
		System.out.println("cancel");
	}

	public void batchNextYear() {
	}

	public JComponent setRightPane(JPanel panel) {
		// Returns the given panel unchanged.
		return panel;
	}

}
