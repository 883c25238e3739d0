/*
 * Modal dialog for editing one income bill, taken from the current row of
 * uiIncomeList.getNoAccessBillList(). The constructor lays out bill, payer, payee and other-info
 * panels, loads the row into the controls through setXMLData, then keeps a clone of getXMLData's
 * result as the old bill. Two listeners keep the payee data linked. Choosing a payee account
 * refreshes its number, bank and cbId through changeAccountInfo. Changing the budget unit looks up
 * that unit's first BAC account through changePayeeAccountId. getXMLData writes the edited control
 * values back into the same row object and returns it; the buttons get no handlers here.
 */
package com.milatec.gl.other.incomeofen.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UIIncomeBillUpdate extends JDialog implements IncomeBillConstants {
	private static final long serialVersionUID = -8467604022380775407L;

	private FPanel billpanel = new FPanel();// 单据信息面板
	
	private FPanel paypanel = new FPanel();// 付款人面板
	
	private FPanel payeepanel = new FPanel();// 收款人面板
	
	private FPanel oppanel = new FPanel();// 其他信息显示面板

	private JPanel footpanel = new JPanel();// 按钮显示面板
	
	/**
	 * opHeight and billHeight are the first TableConstraints value used for the other-info row and
	 * the bill row of the content pane.
	 */
	private int opHeight = 4;
	
	private int billHeight = 1;
	
	// 单据编号
	protected FTextField bill_no = new FTextField("单据编号");

	// 单据日期
	protected FTimeChooser bill_date = new FTimeChooser("单据日期");

	// 标题
	protected FLabel lblTitle = new FLabel();

	// 付款人账号
	protected FTextField payout_account_no = new FTextField("账户");
	
	// 付款人名称
	protected FTextField payout_account_name = new FTextField("全称");
	
	// 付款人开户行
	protected FTextField payout_account_bank = new FTextField("开户行");
	
	// 收款人
	protected FTreeAssistInput payee_account_id = new FTreeAssistInput("全称");
	
	// 收款人账户
	protected FTextField payee_account_no = new FTextField("账户");
	
	// 收款人开户行
	protected FTextField payee_bank = new FTextField("开户行");
	
	// 收入性质
	protected FTreeAssistInput mk_id = new FTreeAssistInput("收入性质");

	// 预算单位
	protected FTreeAssistInput en_id = new FTreeAssistInput("预算单位");

	//支出功能分类
	protected FTreeAssistInput bs_id = new FTreeAssistInput("功能分类");
	
	//收入金额
	protected FDecimalField pay_money = new FDecimalField("金额");

	// 摘要
	protected FTextField remark = new FTextField("摘要");
	
	// 确认按钮
	protected JButton btnConfirm = new JButton("确定");
	
	// 取消按钮
	protected JButton btnCancel = new JButton("取消");
	
	/**
	 * The row being edited; getXMLData puts the control values into this object directly and
	 * returns it.
	 */
	private XMLData bill;
	
	private UIIncomeList uiIncomeList;
	
	private XMLData oldBill;// 用于保存修改前的单据

	/**
	 * Dictionary and element services are fetched from their factories when the dialog is created:
	 * dic serves the budget-unit account lookup and service serves the default BS value.
	 */
	private IDictionary dic = ServiceFactory.getDictionary();

	private IElementService service = (IElementService) BusinessFactory
			.getElementService();
	
	/**
	 * Bank id of the selected payee account. changeAccountInfo sets it, getXMLData writes it as
	 * cb_id, and it stays empty until an account is resolved.
	 */
	private String cbId = "";

	public UIIncomeBillUpdate(UIIncomeList incomeList) {
		super(Global.mainFrame, "收入单修改", true);
		// initUI runs first so the controls and listeners exist before data is loaded, and
		// uiIncomeList must be assigned before the row is read from it.
		this.initUI();
		this.uiIncomeList = incomeList;
		this.setXMLData(uiIncomeList.getNoAccessBillList().getCurrentRow());
		// getXMLData writes the freshly loaded values, plus bs_id and cb_id, back into the row
		// before setOldBill clones it, so the snapshot holds them too.
		setOldBill(getXMLData());
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		this.setBounds((screenSize.width - 530) / 2,
				(screenSize.height - 350) / 2, 530, 350);
	}

	private void initUI() {
		paypanel.setBorder(BorderFactory.createTitledBorder("付款人"));
		oppanel.setBorder(BorderFactory.createTitledBorder(""));
		payeepanel.setBorder(BorderFactory.createTitledBorder("收款人"));
		// In the content pane, the second TableConstraints values of each row add up to the 15
		// passed here: 1+13+1 for the bill row, 1+6+1+6+1 for payer and payee, and 4+7+4 for the
		// buttons.
		getContentPane().setLayout(new RowPreferedLayout(15));
		// Today's date here and the zero amount below are only initial values; setXMLData
		// overwrites both from the row.
		bill_date.setValue(DateUtil.dateToString(new Date()));
		billpanel.setLayout(new RowPreferedLayout(30));
		paypanel.setLayout(new RowPreferedLayout(30));
		oppanel.setLayout(new RowPreferedLayout(30));
		payeepanel.setLayout(new RowPreferedLayout(30));
		// FlowLayout(1, 30, 5) means centered alignment, with 30 pixel horizontal and 5 pixel
		// vertical gaps around the buttons.
		footpanel.setLayout(new FlowLayout(1, 30, 5));
		
		billpanel.add(bill_date, new TableConstraints(1, 13));
		billpanel.add(new JLabel(""), new TableConstraints(1, 3));
		billpanel.add(bill_no, new TableConstraints(1, 13));
		
		paypanel.add(payout_account_name, new TableConstraints(1, 30));
		paypanel.add(payout_account_no, new TableConstraints(1, 30));
		paypanel.add(payout_account_bank, new TableConstraints(1, 30));
		
		payeepanel.add(payee_account_id, new TableConstraints(1, 30));
		payeepanel.add(payee_account_no, new TableConstraints(1, 30));
		payeepanel.add(payee_bank, new TableConstraints(1, 30));
		
		// In the other-info panel each row's second values add up to 30: 13 + 3 spacer + 14.
		oppanel.add(en_id, new TableConstraints(1, 13));
		oppanel.add(new JLabel(""), new TableConstraints(1, 3));
		
		oppanel.add(mk_id, new TableConstraints(1, 14));
		// Search conditions appended to the lookups: income nature is limited to codes starting
		// with 003 and the payee account to codes starting with 800, the same filters the query
		// dialog uses.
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
		
		oppanel.add(pay_money, new TableConstraints(1, 13));
		oppanel.add(new JLabel(""), new TableConstraints(1, 3));
		oppanel.add(remark, new TableConstraints(1, 14));
		oppanel.add(bs_id, new TableConstraints(1, 13));
		oppanel.add(new JLabel(""), new TableConstraints(1, 3));
		oppanel.add(new JLabel(""), new TableConstraints(1, 14));
		footpanel.add(btnConfirm);
		footpanel.add(btnCancel);
		lblTitle.setFontSize(22);
		lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lblTitle.setText("单位其他资金收入单");
		getContentPane().add(lblTitle, new TableConstraints(2, 15));
		getContentPane().add(new JLabel(""), new TableConstraints(billHeight, 1));
		getContentPane().add(billpanel, new TableConstraints(billHeight, 13));
		getContentPane().add(new JLabel(""), new TableConstraints(billHeight, 1));
		getContentPane().add(new JLabel(""), new TableConstraints(5, 1));
		getContentPane().add(paypanel, new TableConstraints(5, 6));
		getContentPane().add(new JLabel(""), new TableConstraints(5, 1));
		getContentPane().add(payeepanel, new TableConstraints(5, 6));
		getContentPane().add(new JLabel(""), new TableConstraints(5, 1));
		getContentPane().add(new JLabel(""), new TableConstraints(opHeight, 1));
		getContentPane().add(oppanel, new TableConstraints(opHeight, 13));
		getContentPane().add(new JLabel(""), new TableConstraints(opHeight, 1));
		getContentPane().add(new JLabel(""), new TableConstraints(2, 4));
		getContentPane().add(footpanel, new TableConstraints(2, 7));
		getContentPane().add(new JLabel(""), new TableConstraints(2, 4));
		payee_account_no.setEditable(false);
		payee_bank.setEditable(false);
		pay_money.setValue(new Double(0));
		// bs_id is never shown; it only carries the default value from setXMLData into the bill.
		bs_id.setVisible(false);
		// Picking a payee account reloads its account number, bank name and cbId.
		this.payee_account_id.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				String bai_id = (String) payee_account_id.getValue();
				changeAccountInfo(bai_id);
			}
		});
		// Income nature is shown but cannot be changed here; its loaded value is still written
		// back by getXMLData.
		mk_id.setEditable(false);
		mk_id.setEnabled(false);
		// 预算单位编辑响应
		this.en_id.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent e) {
				changePayeeAccountId(en_id.getText());
			}
		});
	}

	public void setXMLData(XMLData xmlData) {
		// The default BS value is looked up on every load; when the lookup returns null, bs_id is
		// set to an empty string.
		CommonElementDto ce = service.findEleValue("", "BS", "22999");//缺省其他支出
		if(null != ce) {
			bs_id.setValue(ce.getChr_id());
		}else {
			bs_id.setValue("");
		}
		this.bill = xmlData;
		
		this.bill_no.setValue(xmlData.get("voucher_no"));
		this.pay_money.setValue(xmlData.get("income_money"));
		this.bill_date.setValue(xmlData.get("bill_date"));
		this.mk_id.setValue(xmlData.get("mk_id"));
		this.en_id.setValue(xmlData.get("en_id"));
		this.remark.setValue(xmlData.get("remark"));

		this.payout_account_no.setValue(xmlData.get("payout_account_no"));
		this.payout_account_name.setValue(xmlData.get("payout_account_name"));
		this.payout_account_bank.setValue(xmlData.get("payout_account_bank"));
		// The payee account is applied after en_id, and changeAccountInfo is called directly, so
		// the account number, bank and cbId match the row's bai_id.
		String bai_id = (String) xmlData.get("bai_id");

		this.payee_account_id.setValue(bai_id);
		changeAccountInfo(bai_id);
	}

	private void changeAccountInfo(String accountID) {
		// Resolves the BAC element by id and copies account_no and bank_name into the read-only
		// payee fields; bank_id goes to cbId for getXMLData.
		FElementDTO dto = ((IIncomeBill) BusinessFactory.getIIncomeBill())
				.findElementByID("BAC", accountID);
		this.payee_account_no.setValue(dto.get("account_no"));
		this.payee_bank.setValue(dto.get("bank_name"));
		cbId = (String) dto.get("bank_id");
	}

	public XMLData getXMLData() {
		// bill must already be set by setXMLData, or these puts throw NullPointerException. The
		// object returned is the list row itself, changed in place.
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
		bill.put("cb_id", cbId);
		
		return bill;
	}


	public JButton getBtnCancel() {
		return this.btnCancel;
	}

	public JButton getBtnConfirm() {
		return this.btnConfirm;
	}

	public UIIncomeList getUiIncomeList() {
		return this.uiIncomeList;
	}


	public XMLData getOldBill() {
		return oldBill;
	}

	public void setOldBill(XMLData oldBill) {
		// Stores the result of clone() rather than the passed reference; the constructor calls
		// this once, right after loading the row.
		this.oldBill = (XMLData)oldBill.clone();
	}
	
	/**
	 * 根据预算单位取预算单位的收款账户
	 */
	public void changePayeeAccountId(String enCode) {
		// Example: the text "001 Unit" gives enCode "001", which is used as the EN filter for BAC
		// values. The first match's chr_id becomes the payee account and its details are loaded.
		// Null or empty text, or no match, clears the payee account, number and bank.
		if (enCode != null && !"".equals(enCode)) {
			enCode = enCode.split(" ")[0];
			Map data = new HashMap();
			data.put("EN", enCode);
			List list = dic.findEleValues("BAC", null, null, true, null, data,
					null);
			if (list != null && !list.isEmpty()) {
				// When the unit has several accounts, only the first returned is used.
				data = (XMLData) list.get(0);
				String bacId = (String) data.get("chr_id");
				payee_account_id.setValue(bacId);
				changeAccountInfo(bacId);
				return;
			}
		}
		// 没有查到账户
		payee_account_id.setValue("");
		payee_account_no.setValue("");
		payee_bank.setValue("");
	}
	
	
}
