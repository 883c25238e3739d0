/*
 * Modal dialog that asks for an accounting period, a voucher type and a voucher number before
 * detail rows are appended. Period choices come from the unclosed periods of the current set. The
 * voucher-number list is rebuilt from the voucher service whenever the period or the type changes.
 * OK checks that all three have values, sets the status flag and only hides the dialog, so the
 * caller can then read the combo boxes through the getters and check isStatus; Cancel clears the
 * flag and disposes the dialog.
 */
package com.milatec.gl.voucher.vouauto.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.GLVoucherConstants;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucherManage;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 追加明细panel
 */
public class UIAddDetail extends JDialog implements GLVoucherConstants{

	private static final long serialVersionUID = -1431086865022138472L;

	/**
	 * A single-column grid, so the three combo boxes stack vertically, one per row.
	 */
	private JPanel contentPanel = new JPanel(new GridLayout(0, 1));    //内容panel
	private FComboBox periodCombox = new FComboBox("会计期间：");   //会计期间
	private FComboBox voucherNoCombox = new FComboBox("凭证号：");  //凭证号
	private FComboBox voucherTypeCombox = new FComboBox("凭证类别：");  //凭证类型
	private JPanel butPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 5));
	private JButton buttonOK = new JButton("确定");
	private JButton buttonCancel = new JButton("取消");
	private IPeriod period = (IPeriod) BusinessFactory.getGLIPeriodSerivce();
	/**
	 * True only after OK has passed validation; Cancel sets it back to false.
	 */
	private boolean status = false;
	private IGLVoucher voucherService = (IGLVoucher)BusinessFactory.getIGLVoucherService();
	private IGLVoucherManage voucherManageService = (IGLVoucherManage)BusinessFactory.getIGLVoucherManageService();//凭证管理
	/**
	 * Period to preselect; a null or empty value leaves the period combo at its default.
	 */
	private String periodId;
	
	public UIAddDetail(String periodId){
		super(Global.mainFrame,true);
		this.periodId =  periodId;
		// Listeners are attached after init, so the preselection made while building the content
		// does not trigger a voucher-number reload; createContent loads the first list directly
		// instead.
		init();
		setupListeners();
	}
	
	public void init(){
		JPanel detailPanel = new JPanel();
		JSplitPane SplitPaneContainer = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		Dimension sizeContainer = new Dimension(400, 240);
		  	
		createContent();
		createButton();		
		
		SplitPaneContainer.setPreferredSize(sizeContainer);	    	
		SplitPaneContainer.setTopComponent(contentPanel);
		SplitPaneContainer.setBottomComponent(butPanel);
		// A fixed divider at 180 pixels with a 1-pixel bar keeps the buttons in a strip below the
		// fields.
		SplitPaneContainer.setDividerLocation(180);
		SplitPaneContainer.setDividerSize(1);
        detailPanel.add(SplitPaneContainer);	       
		setSize(new Dimension(400, 260));
		getContentPane().add(detailPanel);
		setResizable(false);
		// Centering comes after setSize, so the position is computed from the final 400x260 size.
		BookUIUtil.setToScreenCenter(this);
        setTitle("追加明细");

	}
	
	private void createContent(){
		String periodStr = getPeriodStr();
		// A null period list leaves all three combos without models, while an empty list still
		// sets them using an empty period string.
		if(periodStr!=null){
			periodCombox.setRefModel(periodStr);
			if(!DataTools.isNull(periodId))
				periodCombox.setValue(periodId);
			voucherTypeCombox.setRefModel(SysParaUtil.getVouTypeModel(Global.getSetId()));
			// This runs after the period value is set, so the first voucher query uses the
			// preselected period.
			voucherNoCombox.setRefModel(getVoucherNo());
		}
		periodCombox.setBorder(BorderFactory.createEmptyBorder(20,60,10,60));
		periodCombox.setProportion(0.30f);
		voucherTypeCombox.setBorder(BorderFactory.createEmptyBorder(15,60,15,60));
		voucherTypeCombox.setProportion(0.30f);
		voucherNoCombox.setBorder(BorderFactory.createEmptyBorder(10, 60, 20, 60));
		voucherNoCombox.setProportion(0.30f);
		contentPanel.setPreferredSize(new Dimension(50,5));
		contentPanel.add(periodCombox);
		contentPanel.add(voucherTypeCombox);
		contentPanel.add(voucherNoCombox);
		
	}
	
	private void createButton() {
		butPanel.add(buttonOK);
		butPanel.add(buttonCancel);
	}
	
	public void setupListeners(){       
		periodCombox.addValueChangeListener(new ValueChangeListener()
    		{
    			public void valueChanged(ValueChangeEvent arg0) {
    				changeVoucherNo();
    			}	
    		});
		
	        buttonOK.addActionListener(new ActionListener() {
	 		public void actionPerformed(ActionEvent arg0) {
	 			// The dialog is hidden rather than disposed, so the selected values stay readable
	 			// once the modal show call returns.
	 			if(checkSave()){        				
	 					status = true;
	 					UIAddDetail.this.setVisible(false);        				
	 			}
	 		}
	 			
	 	    });
	        buttonCancel.addActionListener(new ActionListener() {
		 		public void actionPerformed(ActionEvent arg0) {
		 				status = false;
		 				UIAddDetail.this.dispose();
		 		}
		 			
		 	    });
	        voucherTypeCombox.addValueChangeListener(new ValueChangeListener() {
						
						@Override
						public void valueChanged(ValueChangeEvent arg0) {
							changeVoucherNo();
						}
			});
		
	}
	
	private void changeVoucherNo(){
		  String voucherNo = getVoucherNo();
		  // An empty string means there are no vouchers or the lookup failed; the combo is then
		  // cleared instead of being given an empty model.
		  if(DataTools.isNull(voucherNo)){
			  voucherNoCombox.removeAllItems();
		  }else{
			  voucherNoCombox.setRefModel(getVoucherNo());
		  }
	  }
	  
	  /**
	   * Checks the fields in display order and stops at the first empty one, so each attempt shows
	   * at most one message.
	   */
	  private boolean checkSave(){
		  if(DataTools.isNull(periodCombox.getValue())){
			  DialogUtil.showMessageBox("会计期间不能为空!");
			  return false;
		  }
		  if(DataTools.isNull(voucherTypeCombox.getValue())){
			  DialogUtil.showMessageBox("凭证类别不能为空!");
			  return false;
		  }
		  if(DataTools.isNull(voucherNoCombox.getValue())){
			  DialogUtil.showMessageBox("凭证号不能为空!");
			  return false;
		  }
		  return true;
	  }
	  
	  
		/**
		 * 未结账的会计期间，格式为 "+期间id#期间名称" 的拼接
		 */
		public String getPeriodStr(){
			// Only rows whose status is "0" are kept; for example, open periods 5 "P5" and 6 "P6"
			// give "+5#P5+6#P6".
			List periodList = period.getPeriod(Global.getSetId());
			// A null list from the service yields null, which createContent treats as no data,
			// while an empty list yields an empty string.
			if(periodList!=null){
				String result = "";
				HashMap map = null;
				String periodId = "";
				String periodName = "";
				for(int i = 0;i<periodList.size();i++){
					map = (HashMap)periodList.get(i);
					String isEnd = (String)map.get("status");
					if(String.valueOf(0).equalsIgnoreCase(isEnd)){
						periodId = (String)map.get("period_id");
						periodName = (String)map.get("period_name");
						result = result+"+"+periodId+"#"+periodName;
					}
				}
				return result;
			}else{
				return null;
			}
		}
		
		public String getVoucherNo(){
			// String.valueOf turns an unset combo value into the text "null".
			String periodId = String.valueOf(periodCombox.getValue());
			String ds_id = String.valueOf(voucherTypeCombox.getValue());
			String result = "";
			try{
			    GLVoucherQueryDTO voucherQueryDTO = new GLVoucherQueryDTO();
			    voucherQueryDTO.setPeriod_id(periodId);
			    // A non-numeric type value makes parseInt throw, so the catch shows the error box
			    // and an empty string is returned.
			    voucherQueryDTO.setDs_id(Integer.parseInt(ds_id));
			    List voucherList = voucherService.loadVoucherDTOList(voucherQueryDTO);
			    GLVoucherDTO voucherDTO = null;
			    for (int i = 0, size = voucherList.size(); i < size; i++) {
			    	voucherDTO = (GLVoucherDTO) voucherList.get(i);
			        // The voucher number serves as both key and label; for example, vouchers 3 and
			        // 7 give "+3#3+7#7".
			        result = result + "+" +String.valueOf(voucherDTO.getVoucher_no())+"#"+String.valueOf(voucherDTO.getVoucher_no());
			    }
			}catch (Exception e) {
				DialogUtil.showMessageBox("得到凭证号出错!");
				e.printStackTrace();
			}
			return result;			
		}
		
		
	/**
	 * The three getters let the caller read the chosen values after the dialog closes.
	 */
	public FComboBox getVoucherNoCombox() {
		return voucherNoCombox;
	}

	public FComboBox getPeriodCombox() {
		return periodCombox;
	}

	/**
	 * 
	 * 表示确定是否为确定
	 */
	public boolean isStatus() {
		return status;
	}

	public FComboBox getVoucherTypeCombox() {
		return voucherTypeCombox;
	}
	
}
