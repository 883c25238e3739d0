/*
 * Shows one unconfirmed income bill, the current row of the parent's unconfirmed list, in a modal
 * dialog for confirmation. The constructor builds the layout and copies the row's XMLData into the
 * controls through setXMLData. It then takes a cloned snapshot as oldBill, records the row index
 * and reopens the payer fields for editing. getXMLData writes the control values back into the
 * very object it was given. The budget unit narrows the business-office and
 * function-classification choices through element-service lookups. Listeners keep the payee
 * account details and the function classification in step with the payee account and income-nature
 * selections.
 */
package com.milatec.gl.other.incomeofen.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.ENElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.gl.other.incomeofen.util.IncomeBillConstants;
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
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 收入单确认界面
 */


public class UIIncomeConfirmForUpdate extends JDialog implements IncomeBillConstants{
	private static final long serialVersionUID = -8467604022380775407L;
	private FPanel billpanel = new FPanel();//单据
	private FPanel paypanel = new FPanel();//系统支付的
	private FPanel payeepanel = new FPanel();//系统收款人
	private FPanel oppanel = new FPanel();//具体操作
	private JPanel footpanel = new JPanel();//确定取消
	
	/** 用来控制操作面板的高度 */
	private int opHeight = 4;
	
	/** 用来控制头部的高度 */
	private int billHeight = 1;
	
	//单据
	protected FTextField bill_no = new FTextField("单据编号");//控件	
	protected FTimeChooser bill_date = new FTimeChooser("单据日期");
	
	protected FLabel lblTitle = new FLabel();
	
	//系统支付的
	protected FTextField payout_account_no = new FTextField("账户");
	protected FTextField payout_account_name = new FTextField("全称");
	protected FTextField payout_account_bank = new FTextField("开户行");
	
	//系统收款人
	protected FTreeAssistInput payee_account_id = new FTreeAssistInput("全称");
	protected FTextField payee_account_no = new FTextField("账户");
	protected FTextField payee_bank = new FTextField("开户行");

	//具体操作
	protected FTreeAssistInput mk_id = new FTreeAssistInput("收入性质");
	protected FTreeAssistInput en_id = new FTreeAssistInput("预算单位");
	protected FTreeAssistInput bs_id = new FTreeAssistInput("功能分类");
	protected FTreeAssistInput mb_id = new FTreeAssistInput("业务处室");
	protected FDecimalField pay_money = new FDecimalField("金额");
	protected FTextField remark = new FTextField("摘要");
	
	protected JButton btnConfirm = new JButton("确定");
	protected JButton btnCancel = new JButton("取消");
	
	/** 传入的xmlData*/
	private XMLData bill;
	
	/** 调用本窗口的父窗口*/
	private UIIncomeConfirm uiIncomeList;
	
	/** 单据的原始数据*/
	private XMLData oldBill;
	
	/** 收入单所在的行*/
	private int row = -1;
	
	/**
	 * Element lookups by source and code, used to resolve EN and BS values, go through this
	 * service.
	 */
	private IElementService service = (IElementService)BusinessFactory.getElementService();
	
	/**
	 * Supplies the function-classification codes related to a budget unit, used by findBsByEn.
	 */
	IIncomeBill billService = (IIncomeBill) BusinessFactory.getIIncomeBill();
	
	/**
	 * 构造器:显示父窗口中当前选中的未确认收入单
	 * @param incomeList
	 */
	public UIIncomeConfirmForUpdate(UIIncomeConfirm incomeList){
		super(Global.mainFrame,"收入单确认",true);
		// initUI must run first, because setXMLData below fills the controls it lays out.
		initUI();
		//增加监听器
		initListener();
		//记录UIIncomeList
		uiIncomeList = incomeList;
		
		//放置bill,放置之前是完整的bill,不能没有内容
		setXMLData(uiIncomeList.getNoConfirmBillList().getCurrentRow());
		
		//记录bill的原始内容,避免等会儿取消的时候无法恢复成原来的样子,
		//因为bill是一个地址...
		this.setOldBill(this.getXMLData());
		
		//在屏幕居中显示
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers a fixed 530x350 window. On a 1920x1080 screen the origin is ((1920-530)/2,
		// (1080-350)/2) = (695, 365).
		setBounds((screenSize.width - 530) / 2,(screenSize.height - 350) / 2,530, 350);
		
		//设置当前选中的流水地址
		this.setRow(uiIncomeList.getNoConfirmBillList().getCurrentRowIndex());
		
		//添加支付人基础信息全称,账号，开户行可编辑
		payout_account_no.setEditable(true);
		// These setEditable(true) calls must come after setXMLData, whose setControlsEnable has
		// just made the payer fields read-only.
		payout_account_name.setEditable(true);
		payout_account_bank.setEditable(true);
	}
   
	
	/**
	 * 初始化本窗口的界面
	 */
	@SuppressWarnings("deprecation")
	private void initUI(){	
		
		//付款人
		paypanel.setBorder(BorderFactory.createTitledBorder("付款人"));
		//具体操作
		oppanel.setBorder(BorderFactory.createTitledBorder(""));
		payeepanel.setBorder(BorderFactory.createTitledBorder("收款人"));
		
		// In each content-pane row the second TableConstraints arguments add up to the 15 given
		// here: 1+13+1 for the header, 1+6+1+6+1 for the payer and payee panels, and 4+7+4 for the
		// buttons. The panels use 30 in the same way, for example 13+3+14.
		this.getContentPane().setLayout(new RowPreferedLayout(15));
		//初始化单据日期
		bill_date.setValue(DateUtil.dateToString(new Date()));
		
		//标志面板的构成
		billpanel.setLayout(new RowPreferedLayout(30));
		paypanel.setLayout(new RowPreferedLayout(30));
		oppanel.setLayout(new RowPreferedLayout(30));
		payeepanel.setLayout(new RowPreferedLayout(30));
		footpanel.setLayout(new FlowLayout(FlowLayout.CENTER,30, 5));
		
		billpanel.add(bill_date,new TableConstraints(1,13));
		billpanel.add(new JLabel(""),new TableConstraints(1,3));
		billpanel.add(bill_no,new TableConstraints(1,13));
		
		paypanel.add(payout_account_name,new TableConstraints(1,30));
		paypanel.add(payout_account_no,new TableConstraints(1,30));
		paypanel.add(payout_account_bank,new TableConstraints(1,30));
		
		payeepanel.add(payee_account_id,new TableConstraints(1,30));
		payeepanel.add(payee_account_no,new TableConstraints(1,30));
		payeepanel.add(payee_bank,new TableConstraints(1,30));
		
		oppanel.add(en_id,new TableConstraints(1,13));
		oppanel.add(new JLabel(""),new TableConstraints(1,3));
		oppanel.add(mk_id,new TableConstraints(1,14));
		
		/**
		 *  为收入性质增加查询条件，只能选择003下的项，排除003003
		 */
		mk_id.setSearchCondition(" and chr_code like '003%' and chr_code <> '003003'");   
		/**
		 * 初始化FTreeAssistInput控件的source属性值
		 * 基金性质：1.非限定性基金：003001  2.限定性基金：003002  3.捐赠收入：003003
		 */
		
		mk_id.setSource("MK");
		// Each assist input draws its choices from the element source named here, and the payee
		// account draws from BAC.
		en_id.setSource("EN");
		bs_id.setSource("BS");
		mb_id.setSource("MB");
		payee_account_id.setSource("BAC");
		
		/**
		 * 设置setIsSetValueByExistingData方法参数为false，不根据已有数据自动填充
		 */
		mk_id.setIsSetValueByExistingData(false);
		// None of the assist inputs fill themselves from existing data; setXMLData and the lookups
		// below set their values explicitly.
		en_id.setIsSetValueByExistingData(false);
		bs_id.setIsSetValueByExistingData(false);
		mb_id.setIsSetValueByExistingData(false);
		payee_account_id.setIsSetValueByExistingData(false);
	
		oppanel.add(pay_money,new TableConstraints(1,13));
		oppanel.add(new JLabel(""),new TableConstraints(1,3));
		oppanel.add(remark,new TableConstraints(1,14));
		
		oppanel.add(mb_id,new TableConstraints(1,13));
		oppanel.add(new JLabel(""),new TableConstraints(1,3));
		oppanel.add(bs_id,new TableConstraints(1,14));
		
		
		footpanel.add(btnConfirm);
		footpanel.add(btnCancel);
		
		lblTitle.setFontSize(22);
		lblTitle.setHorizontalAlignment(FLabel.CENTER);
		lblTitle.setText("单位其他资金收入单");
		this.getContentPane().add(lblTitle	,new TableConstraints(2,15));
		
		//设置头部布局
		this.getContentPane().add(new JLabel(""), new TableConstraints(billHeight,1));
		this.getContentPane().add(billpanel	,new TableConstraints(billHeight,13));
		this.getContentPane().add(new JLabel(""), new TableConstraints(billHeight,1));
		
		/** 添加空的表格 */
		this.getContentPane().add(new JLabel(""),new TableConstraints(5, 1));
		this.getContentPane().add(paypanel	,new TableConstraints(5, 6));
		this.getContentPane().add(new JLabel(""),new TableConstraints(5, 1));
		this.getContentPane().add(payeepanel	,new TableConstraints(5, 6));
		this.getContentPane().add(new JLabel(""),new TableConstraints(5, 1));
		
		/** 添加空的表格 */
		this.getContentPane().add(new JLabel(""),new TableConstraints(opHeight, 1));
		this.getContentPane().add(oppanel	,new TableConstraints(opHeight,13));
		this.getContentPane().add(new JLabel(""),new TableConstraints(opHeight, 1));
		
		this.getContentPane().add(new JLabel(""),new TableConstraints(2, 4));
		this.getContentPane().add(footpanel	,new TableConstraints(2,7));
		this.getContentPane().add(new JLabel(""),new TableConstraints(2, 4));
		
		//不可以修改
		payee_account_no.setEditable(false);
		payee_bank.setEditable(false);
		
		//带小数点精度的
		pay_money.setValue(new Double(0.00));
		
		// Each remaining line in this method fills the payee details when the account changes, and
		// sets the classification's state and choices when the income nature changes.
		bs_id.setVisible(true);
		
		//收款账户变化时刷新账号和开户行
		payee_account_id.addValueChangeListener(new ValueChangeListener(){
			public void valueChanged(ValueChangeEvent event) {
				String bai_id = (String)payee_account_id.getValue();
				// Refreshes the read-only account number and bank each time a different payee
				// account is picked.
				changeAccountInfo(bai_id);
			}
		});
		
		//收入性质变化时，调整功能分类的可选状态
		mk_id.addValueChangeListener(new ValueChangeListener(){
			
			public void valueChanged(ValueChangeEvent event) {
				
				// The display text is expected to begin with the code followed by a space: "003001
				// name" gives "003001". Text without a space is used whole, and empty text falls
				// through to the last branch.
				String mk_id_value = mk_id.getText();
				
				if(mk_id_value != null) {
					
					String mk_code = mk_id_value.split(" ")[0];
				
					if(mk_code.equals("003002")){
						changeBsidState(false);
					} else if(mk_code.equalsIgnoreCase("003001")) {
						// 非限定性收入，功能分类可选并清空
						bs_id.setEnabled(true);
						bs_id.setEditable(false);
						bs_id.setValue("");
						
						// After clearing, the classification choices are limited to chr_code
						// values between '201' and '229999999999999'.
						String condition = " and chr_code between '201' and '229999999999999'";
						bs_id.setSearchCondition(condition);
					} else {
						// Any other code leaves the classification enabled and keeps its current
						// value and search condition.
						changeBsidState(true);
					}
				}
			}
		});
		
	}
	
	/*
	 * 功能描述：设置功能分类是否可用
	 * 输    入：flag true功能分类可用，false功能分类设为默认值并且不可用
	 */
	private void changeBsidState(boolean flag) {
		// false: the value comes from the BS detail of the chart of accounts fetched with code
		// "532", and "400" is used when that detail has no default value. If the element lookup
		// finds nothing, bs_id keeps its value and only becomes non-editable.
		if(!flag){
			CoaDto coaDto = ((ICoaOperService)BusinessFactory.getCoaService()).getCoabyCode("532");
			List detail = coaDto.getCoaDetailList();
			CoaDetailDto detailDto = null;
			for (int i = 0; i < detail.size(); i++) {
				detailDto = (CoaDetailDto) detail.get(i);
				if (detailDto.getEleCode().equalsIgnoreCase("BS")) {
					break;
				}
				// Reset on each miss, so detailDto ends up as either the BS detail or null, never
				// the last detail scanned.
				detailDto = null;
			}
			String bsCode = "400";
			if (detailDto != null && detailDto.getDefaultValue() != null
					&& !detailDto.getDefaultValue().equalsIgnoreCase("")) {
				bsCode = detailDto.getDefaultValue();
			}
			CommonElementDto bsDto = (CommonElementDto) service.findEleValue("",
					 "BS", bsCode); 
			if(bsDto != null) {
				bs_id.setValue(bsDto.getChr_id());
				bs_id.setEnabled(false);
			} 
			bs_id.setEditable(false);
		} else {
			bs_id.setEnabled(true);
			bs_id.setEditable(false);
		}
	}
	
	/**
	 * 重新放置对应的bill数据
	 * @param xmlData
	 */
	public void setXMLData(XMLData xmlData){
		
		// Only the reference is stored. The key names differ from the control names: voucher_no
		// goes to bill_no and income_money goes to pay_money.
		bill = xmlData;
		
		bill_no.setValue(xmlData.get("voucher_no"));//对应凭证号
		pay_money.setValue(xmlData.get("income_money"));//金额
		bill_date.setValue(xmlData.get("bill_date"));
		en_id.setValue(xmlData.get("en_id"));
		findMbByEn((String)xmlData.get("en_id"));
		// Both lookups resolve the same en_id separately, so each one repeats the element-service
		// call.
		findBsByEn((String)xmlData.get("en_id"));
		remark.setValue(xmlData.get("remark"));
		payout_account_no.setValue(xmlData.get("payout_account_no"));
		payout_account_name.setValue(xmlData.get("payout_account_name"));
		payout_account_bank.setValue(xmlData.get("payout_account_bank"));
		
		//设置基础信息,编号,账号,开户行
		String bai_id = (String)xmlData.get("bai_id");		
		payee_account_id.setValue(bai_id);
		changeAccountInfo(bai_id);
		
		//设置控件的可编辑状态
		setControlsEnable();	
	}
	
	/*
	 * 功能描述：根据预算单位找业务处室
	 */
	protected void findMbByEn(String en_id){
		if (!DataTools.isNull(en_id)) {
			ENElementDto dto = (ENElementDto) service.findEleValue("", "EN", en_id);
			if (dto != null) {
				if(!DataTools.isNull(dto.getMb_id())){
					// The business-office choices are narrowed to the single office on the unit's
					// record, and that office is selected. With no unit, no record or no office on
					// it, mb_id is left unchanged.
					mb_id.setSearchCondition(" and chr_id = '" + dto.getMb_id() + "'");
					mb_id.setValue(dto.getMb_id());
				}
			}
		}
	}
	
	
	/*
	 * 功能描述：根据预算单位限定可选的功能分类，只有一个时直接选中
	 */
	protected void findBsByEn (String en_id){
		if (!DataTools.isNull(en_id)) {
			ENElementDto dto = (ENElementDto) service.findEleValue("", "EN", en_id);
			if (dto != null) {
				try {
					// Returns the classification codes tied to the unit's chr_code. A null or
					// empty result leaves bs_id untouched.
					Vector v = billService.getRelEleValuesByPriEle(dto.getChr_code());
					
					
					if(v!= null && !v.isEmpty()) {
						
						String condition = " and chr_code in (";
						
						int size = v.size();
						
						for(int i=0;i < size; i++) {
							condition = condition + "'" + v.get(i) + "',";
						}
						
						//去掉最后一个','
						condition = condition.substring(0,condition.length() - 1);
												
						condition = condition + ")";
						
						bs_id.setSearchCondition(condition);
						
						// A single code is selected at once; with two or more the value is cleared
						// so the user must choose.
						if(size == 1) {
						
							CommonElementDto bsDto =  (CommonElementDto)service.findEleValue("","BS",(String)v.get(0));
							
							bs_id.setValue(bsDto.getChr_id());
						} else {
							bs_id.setValue("");
						}
					}
				} catch(Exception e) {
					
					// The single-code lookup also runs inside this try, so a missing BS element
					// for that code lands here too.
					JOptionPane.showMessageDialog(Global.mainFrame, "根据预算单位查找对应的功能分类失败!");
				}
				
			}
		}
	}
	
	/**
	 * 切换了基础信息中的收款账户信息
	 */
	private void changeAccountInfo(String accountID){
		// Looks up the BAC element by id and copies its account_no and bank_name into the two
		// read-only payee fields.
		FElementDTO dto = ((IIncomeBill)BusinessFactory.getIIncomeBill()).findElementByID("BAC",accountID);
		
		payee_account_no.setValue(dto.get("account_no"));
		payee_bank.setValue(dto.get("bank_name"));
	}
	
	/**
	 * 修改XMLData
	 */
	public XMLData getXMLData(){
		
		// Every control is written back into bill, which is then returned. Calling this changes
		// the stored row object and replaces its keys with the controls' current values.
		bill.put("voucher_no", bill_no.getValue());
		bill.put("income_money", pay_money.getValue());
		bill.put("payout_account_no", payout_account_no.getValue());
		bill.put("payout_account_name", payout_account_name.getValue());
		bill.put("payout_account_bank", payout_account_bank.getValue());
		bill.put("bai_id",payee_account_id.getValue());
		bill.put("bill_date", bill_date.getValue());
		bill.put("remark", remark.getValue());
		bill.put("mk_id", mk_id.getValue());
		bill.put("en_id", en_id.getValue());
		bill.put("bs_id", bs_id.getValue());
		bill.put("mb_id", mb_id.getValue());
		
		return bill;
	}

	public JButton getBtnCancel() {
		return btnCancel;
	}

	public JButton getBtnConfirm() {
		return btnConfirm;
	}

	public UIIncomeConfirm getUiIncomeList() {
		return uiIncomeList;
	}

	public XMLData getOldBill() {
		return oldBill;
	}

	public void setOldBill(XMLData oldBill) {
		// Stores the result of clone() rather than the passed reference, so later writes into bill
		// through getXMLData do not reach oldBill.
		this.oldBill = (XMLData) oldBill.clone();
	}


	/**
	 * 注册确定按钮的监听器
	 */
	private void initListener(){
		
		getBtnConfirm().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
			}
		});
	}
	
	private void setControlsEnable(){
		
		// Every control becomes read-only except remark, and bs_id is also disabled. The
		// constructor reopens the three payer fields after this runs.
		boolean enable = false;
		
		bill_no.setEditable(enable);
		bill_date.setEditable(enable);
		payee_account_id.setEditable(enable);
		payee_account_no.setEditable(enable);
		payout_account_bank.setEditable(enable);
		payout_account_name.setEditable(enable);
		payout_account_no.setEditable(enable);
		payee_bank.setEditable(enable);
		en_id.setEditable(enable);
		bs_id.setEditable(enable);
		bs_id.setEnabled(enable);
		mb_id.setEditable(enable);
		pay_money.setEditable(enable);
		remark.setEditable(true);
		mk_id.setEditable(enable);
		bill_date.setEnabled(enable);
		payee_account_id.setEnabled(enable);
		en_id.setEnabled(enable);
		
	}
	
	public int getRow() {
		// The index of the row in the parent's unconfirmed list, or -1 until the constructor sets
		// it.
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}
	
}
