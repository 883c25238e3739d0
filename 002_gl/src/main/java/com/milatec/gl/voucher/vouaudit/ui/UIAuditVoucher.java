/*
 * Voucher list screen filtered to unaudited vouchers, whose toolbar gains audit and cancel-audit
 * buttons. Each button starts two threads: one shows and steps a progress dialog, the other calls
 * the voucher service in batch for the vouchers from getData. The worker sets a shared boolean
 * flag when it finishes by any path, and the progress thread closes its dialog on seeing that
 * flag. After a batch call, setDialog receives the result list with success and failure headings,
 * and the list is refreshed when it returns true.
 */
package com.milatec.gl.voucher.vouaudit.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.voucher.common.ui.BaseVoucherList;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.util.Global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class UIAuditVoucher extends BaseVoucherList {
	
    private static final long serialVersionUID = -6022357418450464213L;

    //凭证服务接口
    protected IGLVoucher voucherService = (IGLVoucher) BusinessFactory.getIGLVoucherService();
    // 审核,反审核按钮
    private FButton auditButton = CustomButton.getToolButton("审核/audit.gif");
    private FButton cancelAuditButton = CustomButton.getToolButton("销审/unaudit.gif");
    
	/**
	 * Cleared before each run and set true by the worker on success, empty selection or exception;
	 * the progress thread polls it to close its dialog.
	 */
	private boolean voucherAudit = false;
	private boolean voucherCancelAudit = false;
   
	/**
	 * 构造函数
	 */
	public UIAuditVoucher(){
        //未审核凭证查询
        super(GLVoucherQueryDTO.VOUCHER_STATUS_NO_AUDITING);
        initAuditPanel();
        initListener();
	}
	
	/**
	 * 初始化审核按钮
	 */
	public void initAuditPanel(){
		this.toolbar.addControl(auditButton);
        this.toolbar.addControl(cancelAuditButton);
	}
	
	/**
	 * 初始化监听
	 */
	private void initListener(){
		// 审核按钮监听
		auditButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				auditThread();
			}
		});
		
		// 销审按钮监听
		cancelAuditButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancleAuditThread();
			}
		});
	}
	
	/**
	 * 审核线程
	 */
	public void auditThread(){
	        // Reset before both threads start so a flag left by an earlier run does not close the
	        // new dialog at once.
	        voucherAudit = false;
	        DlgAuditThread dlgAuditThread= new DlgAuditThread();
	        dlgAuditThread.start();
	        AuditProgressTask voucherAuditThread= new AuditProgressTask();
	        voucherAuditThread.start();
	}
	
	/**
	 * 审核执行线程
	 */
	class AuditProgressTask extends Thread {
		public AuditProgressTask() {
		}
		
		public void run()
		{
			audit();	
		}
	}
	
	/**
	 * 审核进度条线程
	 */
	class DlgAuditThread extends Thread {
		public FProgressBarDlg dlg = null;

		public void run() {
			// Determinate bar from 0 to 100 with percentage text.
			dlg = new FProgressBarDlg(Global.mainFrame, "系统正在审核，请稍侯...", false, 0,100);			
			dlg.getProgressbar().setIndeterminate(false);
			dlg.getProgressbar().setStringPainted(true);
			dlg.setVisible(true);

			int j;
			int iMinumun =dlg.getProgressbar().getMinimum();
			int iMaxmun =dlg.getProgressbar().getMaximum();
			// Each step sleeps 200 ms, so reaching 90 takes about 18 s; above 90 an extra 50 × i
			// ms is added, e.g. 4550 ms at 91, slowing the bar while work continues.
			for (int i = iMinumun ; i <= iMaxmun; i ++) {

				dlg.getProgressbar().setValue(i);

				try {
					// Hides and disposes the dialog once the worker flags completion or the bar
					// reaches 100; exceptions within a step are ignored.
					if (voucherAudit|| i == iMaxmun) {
						Thread.interrupted();
						dlg.setVisible(false);
						dlg.dispose();
					} else if (i > 90 && i < iMaxmun) {
						j = 50 * i;
						Thread.sleep(j);
					}
					Thread.sleep(200);
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * 审核
	 */
	private void audit(){
		try {
			List voucherList = getData();
			if(voucherList!=null && voucherList.size()>0){
				List auditVoucher = voucherService.auditVoucherBatch(voucherList);
				// Set before results are shown, so the progress dialog can close while the result
				// message is up.
				voucherAudit = true;
				String succedDia = "审核成功:\n";
				String errorDia = "审核失败\n";
				if (setDialog(auditVoucher, succedDia, errorDia)) {
					super.refresh();
				}
			}else{
				voucherAudit = true;
				DialogUtil.showMessageBox("请选择要审核的凭证!");
			}			
		} catch (Exception ex) {
			voucherAudit=true;
			DialogUtil.showMessageBox("审核凭证失败!,原因: "+ex.getMessage());
		}
	}
	
	/**
	 * 销审
	 */
	public void cancleAuditThread(){
		// Same two-thread pattern as auditThread, with voucherCancelAudit as the completion flag.
		voucherCancelAudit = false;
        DlgCancleAuditThread dlgCancleAuditThread= new DlgCancleAuditThread();
        dlgCancleAuditThread.start();
        CancleAuditProgressTask voucherCancleAuditThread= new CancleAuditProgressTask();
        voucherCancleAuditThread.start();
	}
	
	/**
	 * 销审执行线程
	 */
	class CancleAuditProgressTask extends Thread {
		public CancleAuditProgressTask() {
		}
		
		public void run()
		{
			cancelAudit();	
		}
	}
	
	/**
	 * 销审进度条线程
	 */
	class DlgCancleAuditThread extends Thread {
		public FProgressBarDlg dlg = null;

		public void run() {
			dlg = new FProgressBarDlg(Global.mainFrame, "系统正在反审核，请稍侯...", false, 0,100);
			
			dlg.getProgressbar().setIndeterminate(false);
			dlg.getProgressbar().setStringPainted(true);
			dlg.setVisible(true);

			int j;
			int iMinumun =dlg.getProgressbar().getMinimum();
			int iMaxmun =dlg.getProgressbar().getMaximum();
			for (int i = iMinumun ; i <= iMaxmun; i ++) {

				dlg.getProgressbar().setValue(i);

				try {
					// Polls the cancel-audit flag instead of the audit one.
					if (voucherCancelAudit|| i == iMaxmun) {
						Thread.interrupted();
						dlg.setVisible(false);
						dlg.dispose();
					} else if (i > 90 && i < iMaxmun) {
						j = 50 * i;
						Thread.sleep(j);
					}
					Thread.sleep(200);
				} catch (Exception e) {

				}
			}
		}
	}
	
	/**
	 * 反审核凭证
	 */
	private void cancelAudit(){
		try {
			List voucherList = getData();
			if(voucherList!=null && voucherList.size()>0){
				List auditVoucher = voucherService.cancelAuditVoucherBatch(voucherList);
				// Mirrors the audit path: the flag is set on every outcome so the progress dialog
				// closes.
				voucherCancelAudit = true;
				String succedDia = "反审核成功:\n";
				String errorDia = "反审核失败\n";
				if (setDialog(auditVoucher, succedDia, errorDia)) {
					super.refresh();
				}
			}else{
				voucherCancelAudit = true;
				DialogUtil.showMessageBox("请选择要反审核的凭证!");
			}			
		} catch (Exception ex) {
			voucherCancelAudit = true;
			DialogUtil.showMessageBox("反审核凭证失败!,原因: "+ex.getMessage());
		}
	}
}
