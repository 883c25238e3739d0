/*
 * Runs the auto-voucher screen in the background: it queries source bills page by page, previews
 * and generates vouchers from chosen rows, and cancels vouchers already generated. A query starts
 * in onQuery, which starts a PageThread; that thread registers with the page roller, whose jump
 * callback counts rows and starts a VoucherThread to load the rows into the table. Saving and
 * cancelling each run on their own thread behind a progress dialog, then call onQuery again to
 * reload the rows. The voucherSave flag is set false while work runs and true when it ends, and
 * each time it is passed to setButtonSatus. The query and rule DTOs are read again from the UI at
 * each step.
 */
package com.milatec.gl.voucher.vouauto.ui.action;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherContants;
import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.GLVoucherConstants;
import com.milatec.gl.core.base.ui.controls.ProgressDialog;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.ObjectUtil;
import com.milatec.gl.voucher.vouauto.dto.GLAutoVoucherDTO;
import com.milatec.gl.voucher.vouauto.dto.GLAutoVoucherQueryDTO;
import com.milatec.gl.voucher.vouauto.ui.UIAutoVoucherQuery;
import com.milatec.gl.voucher.vouauto.ui.UIGLAutoVoucher;
import com.milatec.gl.voucher.vouauto.ui.UIGLAutoVoucherView;
import com.milatec.gl.voucher.vouauto.ui.UIGLFPageRoller;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动凭证模版生成凭证处理
 * 
 */

public class GLAutoVoucherAction implements GLVoucherConstants,
		IAutoVoucherContants {
	/**
	 * Set in the constructor and used only by onView to load each previewed voucher in full.
	 */
	private IGLVoucher voucherService = null;
	/**
	 * Source of the voucher types that getVoucherTypeMap caches.
	 */
	private ITypeService typeService = (ITypeService) BusinessFactory
			.getVoucherTypeService();

	private UIGLAutoVoucher uiGLAutoVoucher = null;
	/**
	 * Read again from the UI before each save, cancel, count and load, so it always holds the
	 * latest query conditions.
	 */
	private GLAutoVoucherQueryDTO autoVoucherQueryDTO = null; // 查询条件DTO类
	private UIAutoVoucherQuery query = null;

	/**
	 * Holds the rules from the latest save or cancel; onView passes this stored value to the
	 * preview as it stands.
	 */
	private AutoVoucherRulesDTO autoVoucherRulesDTO = null;
	/**
	 * Passed to setButtonSatus: false while a query, save or cancel is running, true once it has
	 * finished or failed.
	 */
	private boolean voucherSave = false;
	/**
	 * Read by PageThread.run to choose page 1 instead of the roller's current page.
	 */
	private boolean firstQuery = false;
    /**
     * Keyed by String.valueOf(typeId), with a VoucherTypeDTO as each value; filled lazily by
     * getVoucherTypeMap.
     */
    private Map voucherTypeMap; // 凭证字
	
	/**
	 * constructor
	 * @param gLAutoVoucher
	 */
	public GLAutoVoucherAction(UIGLAutoVoucher gLAutoVoucher) {
		voucherService = (IGLVoucher) BusinessFactory.getIGLVoucherService();
		this.uiGLAutoVoucher = gLAutoVoucher;
	}
    
	/**
	 * 查询事件处理
	 */
	public void onQuery() {
		// Set before the thread starts so that PageThread.run sees it and jumps to page 1.
		firstQuery = true;
		refreshTable(null);
		// The page roller is wired up on a separate thread; onQuery returns at once.
		PageThread voucherThread = new PageThread();
		voucherThread.start();
	}

	/**
	 * 凭证预览
	 */
	public void onView(List masterList) {
		try {
			int size = masterList.size();
			HashMap map = null;
			List voucherDTOList = new ArrayList();
			GLVoucherDTO voucherDTO = null;
			HashMap repeat = new HashMap();
			// Several rows can belong to one voucher, so the repeat map loads each voucher_id
			// once, in order of first appearance; rows with ids A, A, B give two loads, A then B.
			for (int i = 0; i < size; i++) {
				map = (HashMap) masterList.get(i);
				String voucherId = (String) map.get("voucher_id");
				if (!repeat.containsKey(voucherId)) {
					voucherDTO = voucherService.loadVoucherDTO(voucherId);
					voucherDTOList.add(voucherDTO);
					repeat.put(voucherId, voucherId);
				}

			}
			// The true flag opens the view for preview only; onSaveAction opens the same view with
			// false.
			UIGLAutoVoucherView autoVoucherView = new UIGLAutoVoucherView(
					voucherDTOList, autoVoucherRulesDTO, this, true,getVoucherTypeMap());
			autoVoucherView.setTitle("生成凭证预览");
			autoVoucherView.show();
		} catch (Exception ex) {
			ex.printStackTrace();
			DialogUtil.showMessageBox("预览失败!");
		}
	}

	/**
	 * 将选择的凭证日期,赋值到生成凭证的日期中
	 * @param masterList
	 */
	public List fillVoucherDate(List masterList){
		// When no date is selected the rows keep their own bill_date and are left untouched.
		String vouDate = uiGLAutoVoucher.getMainPanel().getSelectTime();
		if(!DataTools.isNull(vouDate)){
			int size = masterList.size();
			Map masterMap = null;
			for(int i = 0; i < size; i++){
				masterMap = (HashMap) masterList.get(i);
				String vouDateOld = (String)masterMap.get("bill_date");
				// The source date is kept under old_bill_date so that ReCoverVoucherDate can put
				// it back; rows change in place, and the same list is returned.
				masterMap.put("old_bill_date", vouDateOld);
				masterMap.put("bill_date", vouDate);
			}
		}
		return masterList;
	}
	
	/**
	 * 将生成凭证中的日期,恢复成源数据中的日期
	 * @param masterList
	 * @return
	 */
	private List ReCoverVoucherDate(List masterList){
		// Reads the selected date again and restores only under the same condition as
		// fillVoucherDate, from the old_bill_date values that fillVoucherDate stored.
		String vouDate = uiGLAutoVoucher.getMainPanel().getSelectTime();
		if(!DataTools.isNull(vouDate)){
			int size = masterList.size();
			Map masterMap = null;
			for(int i = 0; i < size; i++){
				masterMap = (HashMap) masterList.get(i);
				String vouDateOld = (String)masterMap.get("old_bill_date");
				masterMap.put("bill_date", vouDateOld);
			}
		}
		return masterList;
	}
	
	/**
	 * 生成凭证处理
	 * 
	 * @throws Exception
	 */
	private void onSaveAction(List masterList) throws Exception {
		autoVoucherQueryDTO = uiGLAutoVoucher.getAutoVoucherQueryDTO();
		int billTypeId = autoVoucherQueryDTO.getBillTypeId(); 
		//获得自动凭证一些属性定义
		autoVoucherRulesDTO = uiGLAutoVoucher.getAutoVoucherRulesDTO();
		
		// Thrown before the try block, so this message reaches SaveProgressTask without the extra
		// failure prefix that the catch blocks add.
		if (autoVoucherRulesDTO == null)
			throw new Exception("生成凭证失败：请查看模版规则设置！");
		try {
			// A value of 0 saves at once; any other value opens the preview dialog, where the user
			// decides whether to save.
			int show = autoVoucherRulesDTO.getReviewBeforeBuildVoucher();
			List autoVoucherDTOList = null;
			// Dates are filled before generation so that the generated vouchers carry the chosen
			// date.
			fillVoucherDate(masterList);
			autoVoucherDTOList = uiGLAutoVoucher.getGlAutoVoucherService()
					.generateVoucherDTO(masterList,autoVoucherQueryDTO.getClientIp(),billTypeId);

			if (show == 0) { 
				// The saved DTOs replace the generated ones; the loop below works on the saved
				// list.
				autoVoucherDTOList = uiGLAutoVoucher.getGlAutoVoucherService().saveAutoVoucherDTO(billTypeId,autoVoucherDTOList);
				int size = autoVoucherDTOList.size();
				boolean interruptStatus = false;
				int interrupt = 0;
				List voucherDTOListSucced = new ArrayList();
				GLAutoVoucherDTO autoVoucherDTO = null;
				// Stops at the first workflow failure and records its index; every earlier voucher
				// counts as a success.
				for (int i=0; i<size; i++) {  
					try {
						autoVoucherDTO = (GLAutoVoucherDTO)autoVoucherDTOList.get(i);  
						procWorkFlowBill(autoVoucherRulesDTO, autoVoucherDTO); 
						voucherDTOListSucced.add(autoVoucherDTO);
					} catch (Exception ex) {
						ex.printStackTrace();
						interrupt = i;
						interruptStatus = true;
						break;
					}
				}
				//如果中间保存出错,则删除出错位置之后已经生成的凭证信息
				if (interruptStatus) {
					// Cancels from the failing index to the end: with size 5 and a failure at i=2,
					// vouchers 2, 3 and 4 are cancelled, while 0 and 1 are kept and reported. The
					// bill type id here comes from the rules, not from the query DTO.
					for(int i = interrupt; i < size; i++) { 
						autoVoucherDTO = (GLAutoVoucherDTO)autoVoucherDTOList.get(i);
						uiGLAutoVoucher.getGlAutoVoucherService().cancelVoucher(autoVoucherRulesDTO.getBillTypeId(), autoVoucherDTO.getVoucher_id());
					}
				} 
				voucherSave = true;
				// The report lists only the vouchers that succeeded; the following onQuery reloads
				// the table.
				showVoucherSaveInfo(voucherDTOListSucced, interruptStatus);
				//生成凭证成功,重新查询模版数据
				onQuery();
				 
			} else {  
				UIGLAutoVoucherView autoVoucherView = new UIGLAutoVoucherView(
						autoVoucherDTOList, autoVoucherRulesDTO, this, false,getVoucherTypeMap());
				voucherSave = true;
				autoVoucherView.setTitle("生成凭证预览"); 
				autoVoucherView.show();
				
				 
				// The two view flags are read after show returns. A save made in the dialog
				// triggers a new query; any other outcome puts the source bill dates back on the
				// rows.
				if (!autoVoucherView.preview && autoVoucherView.isSave) {
					//生成凭证成功,重新查询模版数据
					onQuery();
				}else
					ReCoverVoucherDate(masterList);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception("生成凭证失败!,原因: 该凭证已经生成!");
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception("生成凭证失败!,原因: " + ex.getMessage());
		}

	}
	 
	/**
	 * 保存线程
	 * @param masterList 
	 */
	public void onSave(List masterList) {
		// Buttons stay in the busy state until SaveProgressTask sets the flag back to true.
		voucherSave = false;
		SaveProgressTask voucherSaveThread = new SaveProgressTask(masterList);
		voucherSaveThread.start(); 
	}

	/**
	 * 生成凭证后,向工作流引擎中增加单据的对接
	 * @param autoVoucherRulesDTO
	 * @param autoVoucherDTO
	 * @throws Exception
	 */
	private void procWorkFlowBill(AutoVoucherRulesDTO autoVoucherRulesDTO, GLAutoVoucherDTO autoVoucherDTO)
			throws Exception {
		//判断当前单据类型,是否为工作流单据  
		if (!uiGLAutoVoucher.getGlAutoVoucherService().isWorkFlowBill(autoVoucherRulesDTO.getBillTypeCode()))
			return;
		//得到源单据ID
		String billIds = autoVoucherDTO.getBill_ids();
		// Returns earlier when the bill type is not a workflow bill. bill_ids is a comma-separated
		// list, and each id is queued on its own; "7,9" queues 7 and then 9, while null queues
		// nothing.
		if(billIds != null) {
			String[] ids = billIds.split(",");
			for (int i = 0; i < ids.length; i++) {  
				uiGLAutoVoucher.getGlAutoVoucherService().addToWorkflowQueue(autoVoucherRulesDTO.getBillTypeCode(),ids[i]);
			} 
		} 
						
	}
  
	/**
	 * 保存成功后,向界面输出保存成功的结果
	 */
	private void showVoucherSaveInfo(List voucherDTOListSucced, boolean interruptStatus)
			throws Exception {
		String dia = ""; 
		if(voucherDTOListSucced == null){
			dia = "提示：业务单生成凭证失败！";
			BookUIUtil.getMessageBox("业务单生成凭证失败!", dia).setVisible(true);
		}
		
		GLAutoVoucherDTO autoVoucherDTO = null;
		// Each line gives period name, voucher-type name and number plus 号; the type is looked up
		// by ds_id, and the name is blank when no type matches.
		int size = voucherDTOListSucced.size();
		if(size > 0) {
			dia = "成功"+size+"条业务单据，生成"+size+"张凭证!\n";
			String typeName = "";
			for(int i = 0; i < size;i++) {
				typeName = "";
				autoVoucherDTO = (GLAutoVoucherDTO)voucherDTOListSucced.get(i); 
				VoucherTypeDTO typeDTO  = (VoucherTypeDTO)getVoucherTypeMap().get(autoVoucherDTO.getDs_id());
				if (typeDTO != null) {
					typeName = typeDTO.getTypeName();
				}
				dia += autoVoucherDTO.getPeriod_name() + typeName + autoVoucherDTO.getVoucher_no()+"号"+"\n";
			}
		}
		
		// A stop with no successes shows a failure box and returns; a stop after some successes
		// shows a partial box. Without a stop, the success box appears only when dia is non-empty,
		// that is, when at least one voucher was listed.
		if(interruptStatus) { 
			if (size == 0) {
				dia += "提示：业务单生成凭证失败!,原因：请检查自筹！";
				BookUIUtil.getMessageBox("凭证生成失败!", dia).setVisible(true);
				return;
			}else {
				dia += "提示：部分业务单生成凭证失败!,原因：请检查自筹！";
				BookUIUtil.getMessageBox("部分凭证生成失败!", dia).setVisible(true);
			} 
		}else { 
			if(!"".equalsIgnoreCase(dia))
				BookUIUtil.getMessageBox("生成凭证成功!", dia).setVisible(true);
		} 
	}
	
	/**
	 * 取消保存
	 */ 
	public void onCancelSave(List masterList) {
		// firstQuery is set so that the query following a successful cancel starts again on page
		// 1.
		voucherSave = false;
		firstQuery = true;
		CancelProgressTask voucherSaveThread = new CancelProgressTask(masterList);
		voucherSaveThread.start();
	}

	/**
	 * 撤销凭证线程
	 */
	class CancelProgressTask extends Thread {
		List masterListOnSave = null;
		public CancelProgressTask(List masterList) {
			this.masterListOnSave = masterList;
		}

		public void run() {
			// The progress dialog may be stopped twice on failure; either way the buttons are
			// re-enabled afterwards.
			ProgressDialog progDialog = new ProgressDialog("系统正在撤销,请稍候...");
			progDialog.start();
			try {
				onCancelSaveAction(masterListOnSave);
			} catch (Exception ex) {
				progDialog.stopProgress();
				DialogUtil.showMessageBox(ex.getMessage());
			}
			voucherSave = true;
			uiGLAutoVoucher.setButtonSatus(voucherSave);
			progDialog.stopProgress();
		}
	}
  
	/**
	 * 凭证撤销
	 * 
	 * @param masterList
	 * @throws Exception
	 */
	public void onCancelSaveAction(List masterList) throws Exception {
		// Declared outside the try so that the outer catch can name the last voucher number it
		// reached.
		String voucherNo = "";
		autoVoucherQueryDTO =  uiGLAutoVoucher.getAutoVoucherQueryDTO();
		int billTypeId = autoVoucherQueryDTO.getBillTypeId(); 
		
		autoVoucherRulesDTO = uiGLAutoVoucher.getAutoVoucherRulesDTO();
		if (autoVoucherRulesDTO == null)
			throw new Exception("撤销凭证失败：请查看模版规则设置！");
		try {  
			int size = masterList.size();
			HashMap masterMap = null;
			
			// Rows are de-duplicated by voucher_no, so each voucher is handled once, using the
			// bill_id of its first row.
			HashMap preVoucherNo = new HashMap();//用于分辨是否同一凭证

			List succeedCancel = new ArrayList();//成功删除凭证存放
			List selfCancel = new ArrayList();//自筹不能删除凭证存放
			List noCancel = new ArrayList();//其他不能删除原因
			HashMap noCancelMap = null;//其他不能删除存放
			for (int i = 0; i < size; i++) {
				masterMap = (HashMap)masterList.get(i);
				voucherNo = (String)masterMap.get("voucher_no");
				if(!preVoucherNo.containsKey(voucherNo)) { 
					preVoucherNo.put(voucherNo, voucherNo);
					//得到源单据ID   
					String billMasterId = ((String)masterMap.get("bill_id"));
					
					// Vouchers whose source bill is not cancellable go to the self-funded list and
					// are not touched.
					boolean canCancel = uiGLAutoVoucher.getGlAutoVoucherService().isCancellableVoucher(autoVoucherRulesDTO.getBillTypeCode(),billMasterId);
					if(!canCancel) {
						selfCancel.add(voucherNo); 
					}else { 
						String voucherId = (String)masterMap.get("voucher_id");
						// The voucher is cancelled first and its source bill is then cancelled
						// again; a failure is recorded together with its message rather than
						// stopping the loop.
						try {
							//成功生成的凭证单据撤销 
							uiGLAutoVoucher.getGlAutoVoucherService().cancelVoucher(billTypeId,voucherId);
							succeedCancel.add(voucherNo);
							//凭证撤销时,单据也要重新索引
							uiGLAutoVoucher.getGlAutoVoucherService().cancelBill(autoVoucherRulesDTO.getBillTypeCode(),billMasterId);
						}catch(Exception ex) { 
							//不能成功撤销成功生成的凭证单据存储map 
							noCancelMap = new HashMap();
							// The voucher number and the exception message are stored under
							// voucherNo and diaNo, which the report below reads back.
							noCancelMap.put("voucherNo", voucherNo);
							noCancelMap.put("diaNo", ex.getMessage());
							noCancel.add(noCancelMap);
						} 
					} 
				}
			}

			//显示各种提示信息
			int succeedCancelSize = succeedCancel.size();//success cancel
			int selfCancelSize = selfCancel.size();//self cann't cancel
			int noCancelSize = noCancel.size();//no cann't cancel
			String dia = "";
			// With no successes: only other failures lists each of them; only self-funded ones
			// replaces the whole text with one fixed reason; both lists every case. An empty input
			// leaves just the failure header.
			if(succeedCancelSize == 0) {
				//如果没有成功删除
				dia = "撤销失败!\n";
				//且没有自筹不能删除，是其他原因不能删除
				if(selfCancelSize == 0 && noCancelSize != 0) {
					for(int i = 0;i < noCancelSize;i ++){
						noCancelMap = (HashMap)noCancel.get(i);	
						dia += "记账凭证"+noCancelMap.get("voucherNo")+"凭证删除失败：" + noCancelMap.get("diaNo")+"\n";
					}
				}
				//如果没有其他原因不能删除，只有自筹不能删除
				if(noCancelSize == 0 && selfCancelSize!=0) {
					dia = "失败原因：自筹凭证不能撤销!";
				}
				//如果自筹和其他原因都存在
				if(selfCancelSize > 0 && noCancelSize > 0) {
					for(int i = 0;i < selfCancelSize;i ++){
						dia += selfCancel.get(i)+"凭证删除失败：自筹凭证不能撤销!" + "\n";
					}
					for(int i = 0;i < noCancelSize;i ++){
						noCancelMap = (HashMap)noCancel.get(i);	
						dia += noCancelMap.get("voucherNo")+"凭证删除失败：" + noCancelMap.get("diaNo")+"\n";
					}
				}
			}
			// With at least one success: no failures gives a full success list, otherwise a
			// partial report lists successes, self-funded refusals and other failures, in that
			// order.
			if(succeedCancelSize > 0 ){
				//如果自筹 和 其他原因同时不存在
				if(selfCancelSize == 0 && noCancelSize == 0) {
					dia = "撤销成功!\n";
					for(int i = 0;i < succeedCancelSize;i ++){
						dia += succeedCancel.get(i)+"已经删除"+"\n";
					}
				}else {
					dia = "部分撤销生成成功\n";
					for(int i = 0;i < succeedCancelSize;i ++){
						dia += succeedCancel.get(i)+"已经删除成功"+"\n";
					}
					for(int i = 0;i < selfCancelSize;i ++){
						dia += selfCancel.get(i)+"凭证删除失败：自筹凭证不能撤销!" + "\n";
					}
					for(int i = 0;i < noCancelSize;i ++){
						noCancelMap = (HashMap)noCancel.get(i);	
						dia += noCancelMap.get("voucherNo")+"凭证删除失败：" + noCancelMap.get("diaNo")+"\n";
					}
				}
			}
			// The table is reloaded only when at least one voucher was cancelled.
			voucherSave = true;
			BookUIUtil.getMessageBox("操作完成!结果请查看详细信息!", dia).setVisible(true);
			//只要有一张删除成功,就要重新刷新页面结果
			if(succeedCancelSize != 0)
				onQuery();
		
		} catch (Exception e) {
			// Any unexpected error is rethrown with only the voucher number; the original message
			// is printed to the console and then lost.
			voucherSave = true;
			e.printStackTrace();
			throw new Exception("撤销凭证出错! 凭证号:" + voucherNo);
		}

	}

	/**
	 * 查询模版
	 */
	public void onQueryConfig() {
		// Passes the UI's current query list into a new query dialog before showing it.
		List viewList = uiGLAutoVoucher.getQueryList();
		query = new UIAutoVoucherQuery(uiGLAutoVoucher);
		query.synchronize(viewList);
		query.show();

	}

	/**
	 * 查询成功后,给界面表格赋值
	 * @param page
	 * @return
	 * @throws Exception
	 */
	private List succedQuery(FPaginationDTO page) throws Exception {
    	Runtime.getRuntime().freeMemory();
		List masterList = new ArrayList();
		try {
			// The query DTO is read again for this page; a load failure is rethrown with a 查询失败
			// prefix, and the table is updated only on success.
			autoVoucherQueryDTO = uiGLAutoVoucher.getAutoVoucherQueryDTO(); 
			masterList = uiGLAutoVoucher.getGlAutoVoucherService().loadMasterList(autoVoucherQueryDTO,page);
		} catch (Exception ex) {
			throw new Exception("查询失败:" + ex.getMessage());
		}
		refreshTable(masterList);
		
		return masterList;
	}

	/**
	 * 刷新表格
	 * @param masterList
	 */
	private void refreshTable(List masterList) {
		uiGLAutoVoucher.getMainPanel().setData(masterList);
	}

	/**
	 * 查询线程
	 */
	class PageThread extends Thread implements Rollable {
		/**
		 * Taken from the roller in run and copied into each page request made by jump.
		 */
		int totalPage = 0;

		public PageThread() {

		}

		/** 启动查询页面 */
		public void run() {
			// When the roller reports zero rows, this thread is only registered through
			// setRollable and no jump is made; otherwise it is added and a jump goes to page 1 if
			// firstQuery is set, else to the current page.
			UIGLFPageRoller pageRoller = uiGLAutoVoucher.getGlPageRoller();
			totalPage = pageRoller.getTotalPage();
			if (pageRoller.getTotalRows() == 0) {
				pageRoller.setRollable(this);
			} else {
				pageRoller.addRollable(this);
				if (firstQuery)
					pageRoller.onJump(1);
				else
					pageRoller.onJump(pageRoller.getCurrentPageIndex());
			}
		}

		/**
		 * 供分页组件调用
		 * @param pageIndex,当前页索引
		 * @param pageRows, 页面显示行数
		 * @return rowCount,所有查询的行数
		 */
		public int jump(int pageIndex, int pageRows) {
			// Buttons are disabled while rows are counted.
			voucherSave = false;
			uiGLAutoVoucher.setButtonSatus(voucherSave);
			FPaginationDTO page = new FPaginationDTO();
			page.setCurrpage(pageIndex);
			page.setPagecount(pageRows);
			page.setRows(pageRows);
			page.setTotalpages(totalPage);
			//查询行数
			int detailNumNew = 0;
			try {
				autoVoucherQueryDTO = uiGLAutoVoucher.getAutoVoucherQueryDTO();
				// When getMoneyStart is blank the count comes from getDetailNum; otherwise the
				// count is taken as 1 and the page size as 1000000, so that one page holds all the
				// rows.
				if(DataTools.isNull(autoVoucherQueryDTO.getMoneyStart()) && DataTools.isNull(autoVoucherQueryDTO.getMoneyStart()))
					detailNumNew = uiGLAutoVoucher.getGlAutoVoucherService().getDetailNum(
						autoVoucherQueryDTO);
				else {
					detailNumNew = 1;//详细金额有值说明有数据
					page.setRows(1000000);
				}
				// A zero count clears the table, re-enables the buttons and starts no load thread.
				if (detailNumNew == 0) { 
					voucherSave = true;
					uiGLAutoVoucher.setButtonSatus(voucherSave);
					refreshTable(new ArrayList());
					DialogUtil.showMessageBox("没有数据!");
				}
				else {
					// Rows load on another thread, so jump returns the count before the table is
					// filled.
					VoucherThread voucherThread = new VoucherThread(page);
					voucherThread.start();
				}
			} catch (Exception ex) { 
				voucherSave = true;
				uiGLAutoVoucher.setButtonSatus(voucherSave);
				ex.printStackTrace();
				DialogUtil.showMessageBox("查询数目不正确!");
			} 
			return detailNumNew;
		}
	}

	/**
	 * 查询数据线程
	 */
	class VoucherThread extends Thread {
		FPaginationDTO page;
		public VoucherThread(FPaginationDTO page) {
			this.page = page;
		}

		public void run() { 
			// Follows the same pattern as the save and cancel tasks: the buttons are re-enabled
			// after both success and failure.
			ProgressDialog progDialog = new ProgressDialog("系统正在查询,请稍候...");
			progDialog.start();
			try {
				succedQuery(page);
			} catch (Exception ex) {
				ex.getStackTrace();
				DialogUtil.showMessageBox(ex.getMessage());
				progDialog.stopProgress();
			}
			voucherSave = true;
			uiGLAutoVoucher.setButtonSatus(voucherSave);
			progDialog.stopProgress();
		} 
	}
   
	/**
	 * 保存线程
	 */
	class SaveProgressTask extends Thread {
		List masterListOnSave;
		public SaveProgressTask(List masterList) {
			this.masterListOnSave = masterList;
		}

		public void run() {
			
			ProgressDialog progDialog = new ProgressDialog("系统正在保存,请稍候...");
			progDialog.start();
			try {
				// Errors from onSaveAction, including the rules check, reach the user only through
				// this message box.
				onSaveAction(masterListOnSave);
			} catch (Exception ex) {
				ex.getStackTrace();
				DialogUtil.showMessageBox(ex.getMessage());
				progDialog.stopProgress();
			}
			voucherSave = true;
			uiGLAutoVoucher.setButtonSatus(voucherSave);
			progDialog.stopProgress();
		} 
	}

	/**
	 * 获取保存的数据
	 * @param masterList,总数据
	 * @param detailList,保存的数据
	 * @return
	 */
	private List getMasterOnSave(List masterList, List detailList) {
		// For each distinct detail bill_id, collects every master row with an equal bill_id (case
		// ignored); details A, B, A with masters A1(A), A2(A), B1(B) give A1, A2, B1. Returns null
		// when detailList is null or empty.
		List masterSelectList = new ArrayList();
		if (detailList != null && detailList.size() > 0) {
			HashMap detailMap = null;
			HashMap masterMap = null;
			int detailSize = detailList.size();
			int masterSize = masterList.size();
			String billIdDetail = "";
			String billIdDetails = "";
			String billIdMaster = "";
			for (int i = 0; i < detailSize; i++) {
				detailMap = (HashMap) detailList.get(i);
				billIdDetail = (String) detailMap.get("bill_id");
				if(ObjectUtil.isNull(billIdDetail))
					DialogUtil.showMessageBox("操作失败!请检查试图");
				if (billIdDetails.indexOf(DataTools.toString(billIdDetail)
						+ ",") == -1) {
					billIdDetails = billIdDetails
							+ DataTools.toString(billIdDetail) + ","; //不连续选择的单据可能存在相同单据ID
					for (int j = 0; j < masterSize; j++) {
						masterMap = (HashMap) masterList.get(j); 
						billIdMaster = (String) masterMap.get("bill_id");
						if (!ObjectUtil.isNull(billIdMaster)
								&& billIdDetail.equalsIgnoreCase(billIdMaster)) {
							masterSelectList.add(masterMap);
						} 
					}
				}
			}

			return masterSelectList;
		}
		return null;
	}
	 

	/**
	 * @return voucherTypeMap
	 */
	public Map getVoucherTypeMap() {
		try {
			// The cache is rebuilt whenever it is null or empty, so a set with no voucher types is
			// queried again on every call.
			if (voucherTypeMap == null || voucherTypeMap.isEmpty()) {
				voucherTypeMap = new HashMap();
				List typeList = typeService.loadVoucherTypesByStId(Global.getSetId());
				VoucherTypeDTO voucherTypeDTO = null;
				int size = typeList.size();
				for (int i = 0; i < size; i++) {
					voucherTypeDTO = (VoucherTypeDTO) typeList.get(i);
					voucherTypeMap.put(String.valueOf(voucherTypeDTO.getTypeId()),
							voucherTypeDTO);
				}
			}
			
		} catch (Exception e) {
			// A failure is only printed, and the map is returned as far as it was filled.
			e.printStackTrace();
		}
		return voucherTypeMap;
	}
}
