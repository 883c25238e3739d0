/*
 * Edits one income bill in a modal form with bill, payer, payee and income sections, loading it
 * from and writing it back to an XMLData record. setXMLData copies a record into the fields, and
 * getXMLData copies the fields back into that same record, or into a new one, before returning it.
 * Confirm and cancel hand off to a lazily created IncomeBillInsertAction, and confirm then
 * refreshes the owning income list. Choosing a budget unit looks up its first bank account and
 * fills the payee fields. Choosing a payee account fills its number and bank and stores its bank
 * id in cbId for the saved record.
 */
package com.milatec.gl.other.incomeofen.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.gl.other.incomeofen.ui.action.IncomeBillInsertAction;
import com.milatec.gl.other.incomeofen.util.IncomeBillConstants;
import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 *
 * 收入单填写界面
 *
 */
public class UIIncomeBillInsert extends JDialog implements IncomeBillConstants {
	private static final long serialVersionUID = -8467604022380775407L;
	
	private FPanel billpanel = new FPanel(); // 单据信息
	private FPanel paypanel = new FPanel(); // 付款信息
	private FPanel payeepanel = new FPanel(); // 收款人信息
	private FPanel oppanel = new FPanel(); // 收入信息
	private JPanel footpanel = new JPanel(); // 按钮
	
	/**
	 * Row heights used in TableConstraints for the income section and the bill section.
	 */
	private int opHeight = 4;
	private int billHeight = 1;

	private JCheckBox cbInput = new JCheckBox();
	private JLabel lblInput = new JLabel("连续录入", JLabel.RIGHT);// 连续录入复选框标签

    /** 单据信息区域 */
	private FTextField bill_no = new FTextField("单据编号"); // 单据编号
	private FTimeChooser bill_date = new FTimeChooser("单据日期");// 单据日期
    
    private FLabel lblTitle = new FLabel();

	// 付款信息
	private FTextField payout_account_no = new FTextField("账户"); // 付款开户账号
	private FTextField payout_account_name = new FTextField("全称"); // 付款全称
	private FTextField payout_account_bank = new FTextField("开户行");// 付款开户行

	// 收款人信息 : 公司全称--银行账号--银行名称就是收款信息
	private FTreeAssistInput payee_account_id = new FTreeAssistInput("全称"); // 收款公司全称 代码
	private FTextField payee_account_no = new FTextField("账户"); // 收款银行账号
	private FTextField payee_bank = new FTextField("开户行"); // 开户银行

	/**
	 * Filled with a default in initUI and disabled there, so the user cannot change it in the
	 * form.
	 */
	private FTreeAssistInput mk_id = new FTreeAssistInput("收入性质"); // 收入性质
	private FTreeAssistInput en_id = new FTreeAssistInput("预算单位"); // 预算单位代码
	/**
	 * Hidden; getXMLData overwrites it from a service lookup on every call.
	 */
	private FTreeAssistInput bs_id = new FTreeAssistInput("功能分类");
	
	private FDecimalField pay_money = new FDecimalField("金额"); // 收入金额
    private FTextField remark = new FTextField("摘要");// 摘要，备注
    
    private JButton btnConfirm = new JButton("确定");
	private JButton btnCancel = new JButton("取消");
    
    
	// 编辑的对象
	private XMLData bill;
	/**
	 * Owning list, refreshed after each confirm click.
	 */
	protected UIIncomeList uiIncomeList;
	private IncomeBillInsertAction insertAction;
	private IDictionary dic = ServiceFactory.getDictionary();
	/**
	 * Bank id of the chosen payee account, set by changeAccountInfo and written as cb_id by
	 * getXMLData; it stays empty until an account is chosen.
	 */
	private String cbId = "";
    private IElementService service = (IElementService) BusinessFactory.getElementService();
	

    /**
     * @param incomeList
     * @param title
     */
    public UIIncomeBillInsert(UIIncomeList incomeList, String title) {
		// initUI builds the form first; uiIncomeList is only needed when a button is clicked, so
		// assigning it afterwards is enough.
		super(Global.mainFrame, title, true);
		initUI();
		uiIncomeList = incomeList;
		initListener();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the 530 by 350 dialog on the screen.
		this.setBounds((screenSize.width - 530) / 2,
				(screenSize.height - 350) / 2, 530, 350);
	}
	
    
    private void initUI(){
    	paypanel.setBorder(javax.swing.BorderFactory.createTitledBorder("付款人"));
    	oppanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
    	payeepanel.setBorder(javax.swing.BorderFactory.createTitledBorder("收款人"));
    	cbInput.setSelected(true);
    	// The content pane is laid out in rows of 15 columns, and each group of
    	// TableConstraints(height, width) added below fills one row; for the payer and payee row,
    	// spacer 1 + panel 6 + spacer 1 + panel 6 + spacer 1 = 15.
    	getContentPane().setLayout(new RowPreferedLayout(15));
    	// The bill date defaults to today.
    	bill_date.setValue(DateUtil.dateToString(new Date()));
    	
    	// The inner panels use 30 columns, so a 13-wide field, a 3-wide blank and a 14-wide field
    	// make one full row.
    	billpanel.setLayout(new RowPreferedLayout(30));
    	paypanel.setLayout(new RowPreferedLayout(30));
    	oppanel.setLayout(new RowPreferedLayout(30));
    	payeepanel.setLayout(new RowPreferedLayout(30));
    	footpanel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 5));
    	
    	billpanel.add(bill_date,new TableConstraints(1, 13));
    	billpanel.add(new JLabel("") ,new TableConstraints(1, 3));
    	billpanel.add(bill_no,new TableConstraints(1, 13));

    	// 付款信息
    	paypanel.add(payout_account_name,new TableConstraints(1, 30));
    	paypanel.add(payout_account_no,new TableConstraints(1, 30));
    	paypanel.add(payout_account_bank,new TableConstraints(1, 30));
    	
    	// 收款信息
    	payeepanel.add(payee_account_id,new TableConstraints(1, 30));
    	payeepanel.add(payee_account_no,new TableConstraints(1, 30));
    	payeepanel.add(payee_bank,new TableConstraints(1, 30));
    	
    	// 收入金额、摘要
    	oppanel.add(en_id,new TableConstraints(1, 13));
    	oppanel.add(new JLabel("") ,new TableConstraints(1, 3));
    	oppanel.add(mk_id,new TableConstraints(1, 14));
    	// Restricts the income nature lookup to codes starting with 003; the payee lookup below is
    	// restricted to codes starting with 800.
    	mk_id.setSearchCondition(" and chr_code like '003%'");
    	mk_id.setSource("MK");
    	en_id.setSource("EN");
    	bs_id.setSource("BS");
    	payee_account_id.setSearchCondition(" and chr_code like '800%'");
    	payee_account_id.setSource("BAC");
    	mk_id.setIsSetValueByExistingData(false);
    	en_id.setIsSetValueByExistingData(false);
    	bs_id.setIsSetValueByExistingData(false);
    	payee_account_id.setIsSetValueByExistingData(false);

    	oppanel.add(pay_money,new TableConstraints(1, 13));
    	oppanel.add(new JLabel(""),new TableConstraints(1, 3));
    	oppanel.add(remark,new TableConstraints(1, 14));
    	oppanel.add(bs_id, new TableConstraints(1,13));
    	oppanel.add(new JLabel(""),new TableConstraints(1, 3));
    	oppanel.add(new JLabel(""),new TableConstraints(1, 14));
    	
    	footpanel.add(btnConfirm);
    	footpanel.add(btnCancel);
    	

    	// 标题
    	lblTitle.setFontSize(22);
    	lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
    	lblTitle.setText("单位其他资金收入单");
    	// The title spans two rows and all 15 columns.
    	getContentPane().add(lblTitle,new TableConstraints(2,15));
    	
    	getContentPane().add(new JLabel(""),new TableConstraints(billHeight, 1));
    	// 单据信息 
    	getContentPane().add(billpanel,new TableConstraints(billHeight, 13));
    	getContentPane().add(new JLabel(""),new TableConstraints(billHeight, 1));
    	// Leading spacer of the five-row payer and payee row.
    	getContentPane().add(new JLabel(""),new TableConstraints(5, 1));
    	
    	// 付款信息
    	getContentPane().add(paypanel,new TableConstraints(5, 6));
    	
    	getContentPane().add(new JLabel("") ,new TableConstraints(5, 1));
    	
    	// 收款信息
    	getContentPane().add(payeepanel,new TableConstraints(5, 6));
    	
    	getContentPane().add(new JLabel("") ,new TableConstraints(5, 1));
    	// 运用信息
    	getContentPane().add(new JLabel(""),new TableConstraints(opHeight, 1));
    	getContentPane().add(oppanel, new TableConstraints(opHeight,13));
    	getContentPane().add(new JLabel(""),new TableConstraints(opHeight, 1));
    	// footpanel
    	getContentPane().add(lblInput,new TableConstraints(2, 3));
    	getContentPane().add(cbInput, new TableConstraints(2,1));
    	getContentPane().add(footpanel,new TableConstraints(2, 7));
    	getContentPane().add(new JLabel(""),new TableConstraints(2,4));
    	
    	// Read-only because changeAccountInfo fills them from the chosen payee account.
    	payee_account_no.setEditable(false);
    	payee_bank.setEditable(false);
        bs_id.setVisible(false);
        
        mk_id.setEditable(false);
        mk_id.setEnabled(false);
        // 获取默认的收入性质
        CommonElementDto ce = service.findEleValue("", "MK", "003003");
        if(null != ce){
        	mk_id.setValue(ce.getChr_id());
        }else{
        	mk_id.setValue("");
        }
        
    }
    
    
    /**
     * 根据账户ID 获取账户信息
     * 
     * @param accountID
     */
    private void changeAccountInfo(String accountID){
    	// Fetches the account element by id and copies its account number and bank name into the
    	// form; its bank id goes into cbId, which later goes into the saved record.
    	IIncomeBill iIncomeBill = (IIncomeBill)BusinessFactory.getIIncomeBill();
    	// 根据账户id找到相应的账户信息
    	FElementDTO dto = iIncomeBill.findElementByID("BAC", accountID);
    	payee_account_no.setValue(dto.get("account_no"));
 	   	payee_bank.setValue(dto.get("bank_name"));
 	   	cbId = (String) dto.get("bank_id");
    }
    
	/**
	 * @param xmlData
	 */
	public void setXMLData(XMLData xmlData) {
		// A null record leaves both the form and the bill field unchanged.
		if (xmlData == null) {
			return;
		}

		// Keeps the caller's record so that getXMLData later writes the edits into this same
		// object.
		bill = xmlData;
		
		bill_no.setValue(xmlData.get("voucher_no"));
		// A missing amount clears the field instead of leaving an earlier value in it.
		if (xmlData.get("income_money") != null) {
			pay_money.setValue(xmlData.get("income_money"));
		} else {
			pay_money.setValue(null);
		}
		
		// 单据日期
		bill_date.setValue(xmlData.get("bill_date"));
		// 收入性质
		mk_id.setValue(xmlData.get("mk_id"));
		// 预算单位
		en_id.setValue(xmlData.get("en_id"));
		// 功能分类
		bs_id.setValue(xmlData.get("bs_id"));
		// 摘要
		remark.setValue(xmlData.get("remark"));
		
		// 付款信息
		payout_account_no.setValue(xmlData.get("payout_account_no"));
		payout_account_name.setValue(xmlData.get("payout_account_name"));
		payout_account_bank.setValue(xmlData.get("payout_account_bank"));
		
		String bai_id = (String) xmlData.get("bai_id");
		// 收款公司
		payee_account_id.setValue(bai_id);
    	// Without a payee account the derived fields are cleared; otherwise they are refilled from
    	// the account element for bai_id. cbId is not touched here.
    	if (bai_id == null) {
    		payee_account_no.setValue(null);
    		payee_bank.setValue(null);
		} else {
			IIncomeBill iIncomeBill = (IIncomeBill) BusinessFactory.getIIncomeBill();
	    	FElementDTO dto = iIncomeBill.findElementByID("BAC", bai_id);
	    	payee_account_no.setValue(dto.get("bank_code"));
		   	payee_bank.setValue(dto.get("bank_name"));
		}
	}

	/**
	 * 取收入单对象
	 * 
	 * @return XMLData
	 */
	public XMLData getXMLData() {
		// Runs on every call, so the saved bs_id is always the looked-up value, or empty if none
		// is found, regardless of what setXMLData loaded.
		CommonElementDto ce = service.findEleValue("", "BS", "22999");
		if(null != ce){
			bs_id.setValue(ce.getChr_id());
		}else{
			bs_id.setValue("");
		}
		// With no record from setXMLData, a new one is created and kept, so later calls update the
		// same object.
		if (bill == null) {
			bill = new XMLData();
		}
		bill.put("voucher_no", bill_no.getValue());
		bill.put("income_money", pay_money.getValue());
		bill.put("payout_account_no", payout_account_no.getValue());
		bill.put("payout_account_name", payout_account_name.getValue());
		bill.put("payout_account_bank", payout_account_bank.getValue());
		bill.put("bai_id", payee_account_id.getValue());
		bill.put("bill_date", bill_date.getValue());
		bill.put("remark", remark.getValue());
		bill.put("mk_id", mk_id.getValue());
		bill.put("en_id", en_id.getValue());
		bill.put("bs_id", bs_id.getValue());
		// Empty unless a payee account has been chosen.
		bill.put("cb_id", cbId);
		
		return bill;
	}

	private void initListener() {
		// 确定按钮
		btnConfirm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Saving goes through the action, and the list is refreshed once the action
				// returns.
				UIIncomeBillInsert.this.getInsertAction().clickSaveButton();
				uiIncomeList.refresh();
			}
		});
		// 取消按钮
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIIncomeBillInsert.this.getInsertAction().clickCancelButton();
			}
		});
    	// 收款公司由于其对应于银行账号，所以应该需要改变
    	payee_account_id.addValueChangeListener(new ValueChangeListener(){
			public void valueChanged(ValueChangeEvent arg0) {
				String bai_id = (String) payee_account_id.getValue();
				// Reloads the account number, bank and bank id whenever the payee account value
				// changes.
				changeAccountInfo(bai_id);
			}
    	});
    	// 预算单位发生改变时，其对应的银行账户也相应改变
    	en_id.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent e) {
				// Passes the unit's display text; changePayeeAccountId keeps only the part before
				// the first space.
				UIIncomeBillInsert.this.changePayeeAccountId(en_id.getText());
			}
		});
	}
	
	private IncomeBillInsertAction getInsertAction() {
		// Created on first use and then reused, so both buttons share one action bound to this
		// dialog.
		if (insertAction == null) {
			insertAction = new IncomeBillInsertAction(this);
		}
		return insertAction;
	}

	public JButton getBtnCancel() {
		return btnCancel;
	}

	public JButton getBtnConfirm() {
		return btnConfirm;
	}

	/**
	 * @return the uiIncomeList
	 */
	public UIIncomeList getUiIncomeList() {
		return uiIncomeList;
	}

	/**
	 * 是否连续录入
	 * @return
	 */
	public boolean isContinueInsert() {
		// The checkbox starts checked, as set in initUI.
		return cbInput.isSelected();
	}
	

	/**
	 * 根据预算单位编码获取银行账户信息
	 * 
	 * @param enCode
	 */
	@SuppressWarnings("unchecked")
	public void changePayeeAccountId(String enCode){
		// A null or blank unit clears all three payee fields and skips the lookup.
		if(enCode == null || "".equals(enCode)){
			payee_account_id.setValue("");
	    	payee_account_no.setValue("");
	    	payee_bank.setValue("");
	    	return;
		}
		// Keeps the first space-separated token as the unit code, so "101 Finance Office" becomes
		// "101".
		String[] codes = enCode.split(" ");
		enCode = codes[0];
		Map data = new HashMap();
		data.put("EN", enCode);
		// Finds account elements whose EN matches the code; when several match, the first one
		// becomes the payee account.
		List<XMLData> list = dic.findEleValues("BAC", null, null, true, null, data, null);
		// If no account matches, the payee fields are cleared.
		if(list == null || list.isEmpty()){
			payee_account_id.setValue("");
	    	payee_account_no.setValue("");
	    	payee_bank.setValue("");
		}else{
			data = list.get(0);
			String bacId = (String) data.get("chr_id");
			payee_account_id.setValue(bacId);
	    	// Fills in the account number, bank and cbId for the account just chosen.
	    	changeAccountInfo(bacId);
		}
	}
}
