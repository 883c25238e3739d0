/*
 * Shows automatically generated accounting vouchers one at a time in a modal dialog so the user
 * can save or discard the current voucher or all of them. Saving goes through the auto-voucher
 * service, which returns the saved vouchers. For each one, procWorkFlowBill then queues its source
 * bills for workflow. If that step fails, the affected vouchers are cancelled again through the
 * service. saveVoucherDia then reports the result, and the toolbar's page label is kept in step
 * with the roller panel after each removal or navigation.
 */
package com.milatec.gl.voucher.vouauto.ui;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.voucher.common.ui.RollerVoucherPanel;
import com.milatec.gl.voucher.vouauto.dto.GLAutoVoucherDTO;
import com.milatec.gl.voucher.vouauto.ibs.IGLAutoVoucher;
import com.milatec.gl.voucher.vouauto.ui.action.GLAutoVoucherAction;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.util.Global;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

/**
 * 自动生成凭证
 */
public class UIGLAutoVoucherView extends JDialog {
	private static final long serialVersionUID = -3208773267393572460L;
	//凭证滚动面板
	private RollerVoucherPanel rollerVoucherPanel = null;

	//自动生成凭证详细对象
	private List autoVoucherDTOList = null;
	
	//自动生成凭证规则对象
	private AutoVoucherRulesDTO autoVoucherRulesDTO = null;
	
    /**
     * Called back after the last voucher is saved from the current-save button, so the caller can
     * re-run its query.
     */
    private GLAutoVoucherAction autoVoucherAction = null;
    private FButton   currentMakeButton  = CustomButton.getToolButton("生成当前/shengcheng.gif");
    private FButton   allMakeButton  = CustomButton.getToolButton("全部生成/shengcheng.gif");
    private FButton currentCancelButton = CustomButton.getToolButton("放弃当前/ungrow.gif");
    private FButton allCancelButton  = CustomButton.getToolButton("全部放弃/ungrow.gif");
	private FLabel selectedSubTotal = new FLabel();
	/**
	 * Padding placed before the page label text so it sits apart from the toolbar buttons.
	 */
	public static final String PREFIX_SUB_TOTAL_SPACE = "                     ";
	private IGLAutoVoucher glAutoVoucherService = null;
	/**
	 * When true, the four save and cancel buttons are never added, so the dialog only browses
	 * vouchers.
	 */
	public boolean preview;
	public boolean isSave=false;//是否已保存过凭证
	/**
	 * Maps a voucher's ds_id to its VoucherTypeDTO, used only to put the type name into the
	 * success message; may be null.
	 */
	private Map voucherTypeMap;

	/**
	 * Creates a dialog owned by Global.mainFrame and modal, so the caller blocks until it is
	 * disposed.
	 */
	public UIGLAutoVoucherView(List autoVoucherDTOList,AutoVoucherRulesDTO autoVoucherRulesDTO,GLAutoVoucherAction autoVoucherAction,boolean preview, Map voucherTypeMap) {
		super(Global.mainFrame,true);
		this.autoVoucherDTOList = autoVoucherDTOList;
		this.autoVoucherRulesDTO = autoVoucherRulesDTO;
		this.autoVoucherAction = autoVoucherAction;
		// The panel must exist before initWin, which adds controls to its toolbar and reads its
		// sub-controls by index.
		rollerVoucherPanel = new RollerVoucherPanel(autoVoucherDTOList,false);
		this.preview = preview;
		this.voucherTypeMap = voucherTypeMap;
		initWin();
		// Fetched after initWin, which is fine because the listeners only use the service when a
		// button is clicked.
		glAutoVoucherService = (IGLAutoVoucher)BusinessFactory.getIGLAutoVoucherService();
	}
	
	/**
	 * 初始化窗口
	 */
	public void initWin(){
		this.setSize(new Dimension(1000,700));	
		if(!preview){
			rollerVoucherPanel.getToolBar().addControl(currentMakeButton);
			rollerVoucherPanel.getToolBar().addControl(allMakeButton);
			rollerVoucherPanel.getToolBar().addControl(currentCancelButton);
			rollerVoucherPanel.getToolBar().addControl(allCancelButton);
		}
		selectedSubTotal.setForeground(Color.BLUE);
		// For a list of 3 vouchers this starts as the prefix followed by "第1张/共3张".
		selectedSubTotal.setText(PREFIX_SUB_TOTAL_SPACE + "第1张" + "/共" 
				+ autoVoucherDTOList.size() + "张");
		rollerVoucherPanel.getToolBar().addControl(selectedSubTotal);

		this.getContentPane().add(rollerVoucherPanel);		
		this.setResizable(false);
		BookUIUtil.setToScreenCenter(this);
		initListener();
	}

	/**
	 * 初始化窗口监听器
	 */
	private void initListener (){
		//窗口工具栏生成当前按钮
		this.currentMakeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try{
					// Only this one voucher is saved, and the list the service returns replaces
					// the local list so the dialog reports the saved numbers.
					GLAutoVoucherDTO autoVoucherDTO = (GLAutoVoucherDTO)rollerVoucherPanel.getNewCurrentVoucher();
					List voucherDTOList = new ArrayList();
					voucherDTOList.add(autoVoucherDTO);
					voucherDTOList = glAutoVoucherService.saveAutoVoucherDTO(autoVoucherRulesDTO.getBillTypeId(),voucherDTOList);
					
					boolean interruptStatus = false;
					try{
						// The workflow step runs after the save. If it throws, the voucher just
						// saved is cancelled and an empty list with the interrupt flag makes
						// saveVoucherDia show the failure box.
						procWorkFlowBill(autoVoucherRulesDTO,autoVoucherDTO);
						saveVoucherDia(voucherDTOList,interruptStatus);
					}catch(Exception ex){
						glAutoVoucherService.cancelVoucher(autoVoucherRulesDTO.getBillTypeId(), autoVoucherDTO.getVoucher_id());
						interruptStatus = true;
						saveVoucherDia(new ArrayList(),interruptStatus);
					}
					if(!interruptStatus){
						// After a successful save the voucher leaves the panel. A null return is
						// the panel's signal that nothing is left, so the caller re-queries and
						// the dialog closes.
						GLVoucherDTO voucherDTO = rollerVoucherPanel.removeCurrentVoucher();
						if(voucherDTO==null){
							autoVoucherAction.onQuery();
							dispose();
						}
						setSelectedSubTotal(rollerVoucherPanel.getCurrentPage(), rollerVoucherPanel.getVouchers().size());
						isSave = true;
					}
				}catch(Exception ex){
					DialogUtil.showMessageBox(new StringBuffer().append("生成凭证失败!").append(",")
							.append("原因: ").append(ex.getMessage()).toString());
					ex.printStackTrace();
				}
			}
		});
		
		//窗口工具栏生成全部按钮
		this.allMakeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try{
					// All remaining vouchers are saved in one service call first; workflow
					// processing follows one voucher at a time.
					List voucherDTOList = rollerVoucherPanel.getAllVouchers();
					voucherDTOList = glAutoVoucherService.saveAutoVoucherDTO(autoVoucherRulesDTO.getBillTypeId(),voucherDTOList);
					
					int size = voucherDTOList.size();
			        List voucherDTOListSucced = new ArrayList();         
			        GLAutoVoucherDTO autoVoucherDTO =null;
			        int interrupt=0;
			        boolean interruptStatus = false;	             
			    	for(int i=0;i<size;i++){
			    		try{
			    			autoVoucherDTO = (GLAutoVoucherDTO)voucherDTOList.get(i);
			    			procWorkFlowBill(autoVoucherRulesDTO,autoVoucherDTO);
			    			voucherDTOListSucced.add(autoVoucherDTO);
			    		}catch(Exception ex){
			    			// Records the first failing index. With 5 saved vouchers and a failure
			    			// at index 2, vouchers 0 and 1 count as succeeded and indices 2 to 4
			    			// are cancelled below, including the one that failed.
			    			interrupt = i;
			    			interruptStatus = true;
			    			break;
			    		}  		
			    	} 	
			    	//从中断处起作废已保存但未处理的凭证
			    	if(interruptStatus){
			    		for(int j=interrupt;j<size;j++){  			
			    			autoVoucherDTO = (GLAutoVoucherDTO)voucherDTOList.get(j);
			    			glAutoVoucherService.cancelVoucher(autoVoucherRulesDTO.getBillTypeId(), autoVoucherDTO.getVoucher_id());
			    		} 
			    	}
			    	// Reports the succeeded vouchers and the interrupt flag, then closes the
			    	// dialog whatever the outcome.
			    	saveVoucherDia(voucherDTOListSucced, interruptStatus);
			    	isSave = true;
			    	dispose();
				}catch(Exception ex){
					DialogUtil.showMessageBox(new StringBuffer().append("生成凭证失败!").append(",")
							.append("原因: ").append(ex.getMessage()).toString());
					ex.printStackTrace();
				}
			}
		});
		
		//窗口工具栏放弃当前按钮
		this.currentCancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Discarding only drops the voucher from the panel without any service call; when
				// the panel returns null the dialog closes.
				GLVoucherDTO voucherDTO = rollerVoucherPanel.removeCurrentVoucher();
				if(voucherDTO==null){
					dispose();
				}
				setSelectedSubTotal(rollerVoucherPanel.getCurrentPage(), rollerVoucherPanel.getVouchers().size());
			}
		});		
		//窗口工具栏放弃全部按钮
		this.allCancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				dispose();
			}
		});
		//关闭按钮
		FButton exitButton = (FButton) rollerVoucherPanel.getToolBar().getSubControls().get(0);
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}			
		});
		// Both flags are read while the constructor runs, when isSave still holds its initial
		// false.
		if(!preview && isSave){
			this.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e){
					dispose();
				}
			});
		}
		
		//首张
		FButton firstButton = (FButton) rollerVoucherPanel.getToolBar().getSubControls().get(1);
		firstButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSelectedSubTotal(1,rollerVoucherPanel.getVouchers().size());
			}			
		});
		
		//上一张
		FButton beforeButton = (FButton) rollerVoucherPanel.getToolBar().getSubControls().get(2);
		beforeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The label is computed from the panel's current page minus one; the next button
				// uses plus one in the same way.
				setSelectedSubTotal(rollerVoucherPanel.getCurrentPage()-1,rollerVoucherPanel.getVouchers().size());
			}			
		});
		
		//下一张
		FButton nextButton = (FButton) rollerVoucherPanel.getToolBar().getSubControls().get(3);
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSelectedSubTotal(rollerVoucherPanel.getCurrentPage()+1,rollerVoucherPanel.getVouchers().size());
			}			
		});
		
		//末张
		FButton lastButton = (FButton) rollerVoucherPanel.getToolBar().getSubControls().get(4);
		lastButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Jumping to the end sets the current page equal to the voucher count, for example
				// "第4张/共4张" with 4 vouchers.
				setSelectedSubTotal(rollerVoucherPanel.getVouchers().size(),rollerVoucherPanel.getVouchers().size());
			}			
		});
		
	}
	
	
	/**
	 * 处理业务单据状态
	 * @param autoVoucherRulesDTO AutoVoucherRulesDTO
	 * @param autoVoucherDTO GLAutoVoucherDTO
	 * @throws Exception
	 */
	private void procWorkFlowBill(AutoVoucherRulesDTO autoVoucherRulesDTO,GLAutoVoucherDTO autoVoucherDTO) throws Exception{	
		// Bills of a type that is not a workflow type need no further handling, so the method
		// returns before reading bill ids.
		boolean isWorkFlowBill = glAutoVoucherService.isWorkFlowBill(autoVoucherRulesDTO.getBillTypeCode());
		if(!isWorkFlowBill){
			return;
		}
		String billIds = autoVoucherDTO.getBill_ids();
		if(billIds!=null){
			// bill_ids is a comma-separated list; "101,102" gives two addToWorkflowQueue calls,
			// one for each id, in order.
			String[] ids = billIds.split(",");
			for(int i=0;i<ids.length;i++) {
				glAutoVoucherService.addToWorkflowQueue(autoVoucherRulesDTO.getBillTypeCode(),ids[i]);		
			}
		}		
	}
	
	/**
	 * 保存凭证生成提示
	 * @param voucherDTOListSucced List
	 * @param interruptStatus boolean
	 * @throws Exception
	 */
	public void saveVoucherDia(List voucherDTOListSucced,boolean interruptStatus) throws Exception{	
		GLAutoVoucherDTO autoVoucherDTO = null;
		String dia = "";
		if(voucherDTOListSucced==null){
			dia = "提示：业务单生成凭证失败！";
			BookUIUtil.getMessageBox("业务单生成凭证失败!", dia).setVisible(true);		
		}
		
		// A non-empty list starts the message with the success count, then one line for each
		// voucher made of period name, type name, voucher number and the voucher suffix.
		int size = voucherDTOListSucced.size();
		if(size > 0){
			dia =  new StringBuffer().append("成功").append(size).append("条业务单据，生成")
	    	.append(size).append("张凭证!").append("\n").toString();
			String typeName = "";
			for(int i=0;i<size;i++){
				typeName = "";
				autoVoucherDTO = (GLAutoVoucherDTO)voucherDTOListSucced.get(i);
				if(voucherTypeMap != null){
					VoucherTypeDTO typeDTO = (VoucherTypeDTO)voucherTypeMap.get(autoVoucherDTO.getDs_id());
					if(typeDTO != null){
						typeName = typeDTO.getTypeName();
					}
				}
		    	dia = new StringBuffer().append(dia).append(autoVoucherDTO.getPeriod_name()).append(typeName)
		    	.append(autoVoucherDTO.getVoucher_no()).append("号凭证").append("\n").toString();	
			}	
		}

		// When interrupted, an empty success list means total failure and a non-empty one means
		// partial failure, each with its own box title; otherwise the success box appears only if
		// a message was built.
		if(interruptStatus){
			if(size==0){
		    	dia = new StringBuffer().append(dia).append("提示：业务单生成凭证失败!,原因：请检查自筹！").toString();
				BookUIUtil.getMessageBox("凭证生成失败!", dia).setVisible(true);	
			}else{
				dia = new StringBuffer().append(dia).append("提示：部分业务单生成凭证失败!,原因：请检查自筹！").toString();
				BookUIUtil.getMessageBox("部分凭证生成失败!", dia).setVisible(true);	
			}
		}else if(!"".equalsIgnoreCase(dia)){
			BookUIUtil.getMessageBox("生成凭证成功!", dia).setVisible(true);	
		}
	}
	
	/**
	 * Rewrites the page label from the given numbers exactly as passed, for example current 2 and
	 * total 5 give "第2张/共5张".
	 */
	public void setSelectedSubTotal(int current,
			 int total) {
		 selectedSubTotal.setText(PREFIX_SUB_TOTAL_SPACE + "第"+
				 current + "张/共" + total + "张");
	}
}
