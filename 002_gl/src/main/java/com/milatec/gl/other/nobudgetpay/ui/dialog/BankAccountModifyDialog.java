/*
 * A modal Swing dialog that adds or edits one payee bank account listed in a BankAccountDialog
 * table. Two radio buttons pick the account kind, and each pick rebuilds the shared centre panel
 * with its own owner and bank inputs. On confirm, the entered values are validated, packed into a
 * PayeeAccountDTO and sent to IPayeeAccountService as an insert or an update. The parent list is
 * then reloaded. The bookset payee code prefix is loaded before the element pickers are built,
 * because their search filters are made from it. All UI is built before any listener is attached.
 */
package com.milatec.gl.other.nobudgetpay.ui.dialog;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.dictionary.dto.PayeeAccountDTO;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.other.nobudgetpay.ibs.IPayeeAccountService;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.control.TreeAssistDialog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.commons.lang.StringEscapeUtils;

public class BankAccountModifyDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/** 账户的操作类型：增加、修改 */
	private String operateType = "add";

	/** 预算单位实拨账户 */
	private JRadioButton enAccount = new JRadioButton();
	
	/** 账务普通收款人账户 */
	private JRadioButton recAccount = new JRadioButton();

	/**
	 * Holds both radios so that selecting one clears the other; only their checked state decides
	 * which layout and which save branch is used.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();

	/** 编号 */
	private FTextField noText = new FTextField();
	
	/** 账户所有者*/
	private FTextField accountOwnerText = new FTextField();
	
	/** 账户名称 */
	private FTextField accountNameText = new FTextField();
	
	/** 账号 */
	private FTextField acountNoText = new FTextField();
	
	/** 开户行 */
	private FTextField bankText = new FTextField();
	
	/** 开户行的编码 */
	private String bankCode = "";

	/** 确定按钮 */
	private FButton confirmBtn = new FButton();
	
	/** 取消按钮 */
	private FButton cancelBtn = new FButton();

	/** 账户维护列表对话框 */
	private BankAccountDialog bankDialog;

	/** 账户所有者 */
	private FTreeAssistInput treeEnInput = null;

	/** 开户行选择辅助 */
	private FTreeAssistInput treeCbInput = null;
	
	/**
	 * One panel is reused by both layouts: the radio listeners empty it before rebuilding, and
	 * initUI adds it to the centre of the dialog once.
	 */
	private JPanel contentPanel = new JPanel();

	/** 收款人单位编码前缀 */
	private String payeeCode = "";
	
	/**
	 * Field initializers run before the constructor body, so these services are ready when initUI
	 * calls getPayeeCode.
	 */
	private IPayeeAccountService payeeAccountService = (IPayeeAccountService)BusinessFactory.getPayeeAccountService();
	
	private IBooksetService booksetService = (IBooksetService) BusinessFactory.getOuterIBooksetService();
	
	private IElementService eleService = (IElementService)BusinessFactory.getElementService();

	/**
	 * @param bankDialog 账户维护列表对话框
	 * @param operateType 操作类型
	 */
	public BankAccountModifyDialog(BankAccountDialog bankDialog,
			String operateType) {
		// Owned by the application main frame and modal, so input to other windows is blocked
		// while the dialog is open.
		super(Global.mainFrame, true);
		
		super.setTitle("账户维护窗体");
		
		this.bankDialog = bankDialog;
		this.operateType = operateType;

		// initUI must come first, because initListeners attaches listeners to treeEnInput and
		// treeCbInput, which initUI creates; in the reverse order those fields would still be
		// null.
		initUI();
		
		initListeners();
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		
		// Must run before makeTreeAssistInput, because the EN picker's search condition includes
		// payeeCode when it is built.
		getPayeeCode();
		
		treeEnInput = makeTreeAssistInput("EN", "账户所有者");
		treeCbInput = makeTreeAssistInput("PB", "开户行");
		
		// 布局管理器
		getContentPane().setLayout(new BorderLayout());
		
		JPanel accountTypePanel = new JPanel();
		accountTypePanel.setLayout(new GridLayout(1, 2));
		
		buttonGroup.add(enAccount);
		enAccount.setText("预算单位实拨账户");
		buttonGroup.add(recAccount);
		recAccount.setText("账务普通收款人账户");
		
		noText.setTitle("编号:");
		noText.setEditable(false);
		accountOwnerText.setTitle("账户所有者:");
		accountNameText.setTitle("账户名称:");
		acountNoText.setTitle("账    号:");
		bankText.setTitle("开户行:");
		confirmBtn.setText("确定");
		cancelBtn.setText("放弃");
		
		// 账户类型面板
		accountTypePanel.add(enAccount);
		accountTypePanel.add(recAccount);
		getContentPane().add(accountTypePanel, BorderLayout.NORTH);
		accountTypePanel.setBorder(BorderFactory.createTitledBorder("账户类型"));
		
		// 如果是修改模式，设置界面数据
		if (operateType.equals("update")) {
			// A model index of -1 means no row is highlighted. In that case the first row ticked
			// by checkbox decides the account kind.
			int selIndex = bankDialog.bankAccountTbl.getSelectedRowModelIndex();
			XMLData data = null;
			if (selIndex != -1) {
				data = (XMLData) bankDialog.bankAccountTbl.getData().get(selIndex);
			} else {
				data = (XMLData)bankDialog.bankAccountTbl.getSelectedDataByCheckBox().get(0);
			}
			
			// Only account_type "62" maps to enAccount; every other stored type opens the
			// recAccount layout.
			if (data.get("account_type").equals("62")) {
				enAccount.setSelected(true);
			} else {
				recAccount.setSelected(true);
			}
		} else {
			enAccount.setSelected(true);
		}
		
		// 按账户类型创建账户信息面板
		if (enAccount.isSelected()) {
			createYSSBAccount();
			getContentPane().add(contentPanel, BorderLayout.CENTER);
		} else {
			createSKRAccount();
			getContentPane().add(contentPanel, BorderLayout.CENTER);
		}

		// 底部按钮
		JPanel buttomPanel = new JPanel();
		buttomPanel.setLayout(new RowPreferedLayout(300));
		buttomPanel.add(new FPanel(), new TableConstraints(1, 120));
		buttomPanel.add(confirmBtn, new TableConstraints(1, 40));
		buttomPanel.add(cancelBtn, new TableConstraints(1, 40));
		getContentPane().add(buttomPanel, BorderLayout.SOUTH);
		
		// 设置对话框的大小
		setSize(new Dimension(400, 400));
		
		// 调用公共方法，设置对话框居中显示
		BookUIUtil.setToScreenCenter(this);

		// Fields are filled after the create method has run createAfterClear, so the row values
		// are not wiped. Both radios are disabled, so an edited account cannot change kind.
		if (operateType.equals("update")) {
			// 将tbl中的值反映到维护界面上面
			XMLData data = (XMLData) bankDialog.bankAccountTbl.getSelectedData().get(0);
			recAccount.setEnabled(false);
			enAccount.setEnabled(false);
			noText.setValue(data.get("chr_code"));
			accountNameText.setValue(data.get("account_name"));
			acountNoText.setValue(data.get("account_no"));
			
			if (data.get("account_type").equals("62")) {
				String eleCode = data.get("owner_code") == null?"":data.get("owner_code").toString();
				// Looks up the EN element by the stored owner code and gives the picker its chr_id
				// as its value; if no element is found, the value is "". findEleValue is called
				// twice, once for the null test and once for the id.
				String ele_chr_id = eleService.findEleValue("", "EN", eleCode) == null ? "": eleService.findEleValue("", "EN", eleCode).getChr_id();
				treeEnInput.setValue(ele_chr_id);
				String bank_code = data.get("bank_code") == null?"":data.get("bank_code").toString();
				String bank_chr_id = eleService.findEleValue("", "PB", bank_code) == null ? "": eleService.findEleValue("", "PB", bank_code).getChr_id();
				treeCbInput.setValue(bank_chr_id);
				// For type "62", only the owner is locked; the bank picker stays enabled, so the
				// bank can still be changed.
				treeEnInput.setEnabled(false);
			} else {
				accountOwnerText.setValue(data.get("owner_name"));
				bankCode = data.get("bank_code") == null?"":data.get("bank_code").toString();
				bankText.setValue(data.get("bank_name"));
				// The recAccount owner cannot be edited in update mode. This also stops its
				// double-click picker, which checks isEditable; the bank picker has no such check.
				accountOwnerText.setEditable(false);
			}
			// The account number is read-only for both kinds during update, though its value is
			// still sent back in the DTO.
			acountNoText.setEditable(false);
		}
	}
	
	/**
	 * 当选择"预算单位实拨账户"时创建的界面
	 */
	public void createYSSBAccount() {
		// Rows follow the order number, owner picker, account name, account number and bank
		// picker, each followed by an empty FPanel that fills the rest of its row.
		contentPanel.setBorder(BorderFactory.createTitledBorder("账户基本信息"));
		contentPanel.setLayout(new RowPreferedLayout(120));
		
		contentPanel.add(noText, new TableConstraints(1,60));
		contentPanel.add(new FPanel(), new TableConstraints(1,60));
		contentPanel.add(treeEnInput, new TableConstraints(1,60));
		contentPanel.add(new FPanel(), new TableConstraints(1,60));
		contentPanel.add(accountNameText, new TableConstraints(1,60));
		contentPanel.add(new FPanel(), new TableConstraints(1,60));
		contentPanel.add(acountNoText, new TableConstraints(1,60));
		contentPanel.add(new FPanel(), new TableConstraints(1,60));
		contentPanel.add(treeCbInput, new TableConstraints(1,60));
		contentPanel.add(new FPanel(), new TableConstraints(1,60));
		
		// Each call clears every field of both layouts, so switching radios throws away what was
		// typed before.
		createAfterClear();
		
		// 免得在开户行没有结束输入状态就添加
		treeCbInput.getEditor().addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				// Fires only once: on the first focus of the bank editor, focus moves to the
				// component after the number field, and the listener then removes itself. Each
				// rebuild adds a new one-shot listener.
				noText.getEditor().transferFocus();
				treeCbInput.getEditor().removeFocusListener(this);
			}

			public void focusLost(FocusEvent e) {
			}});
	}

	/**
	 * 当选择"账务普通收款人账户"时创建的界面
	 */
	public void createSKRAccount() {
		// Same grid as the budget-unit layout, but the owner and bank are plain text fields. They
		// are filled by the double-click pickers set up in initListeners.
		contentPanel.setBorder(BorderFactory.createTitledBorder("账户基本信息"));
		contentPanel.setLayout(new RowPreferedLayout(120));
		
		contentPanel.add(noText, new TableConstraints(1,60));
		contentPanel.add(new FPanel(), new TableConstraints(1,60));
		contentPanel.add(accountOwnerText, new TableConstraints(1,60));
		contentPanel.add(new FPanel(), new TableConstraints(1,60));
		contentPanel.add(accountNameText, new TableConstraints(1,60));
		contentPanel.add(new FPanel(), new TableConstraints(1,60));
		contentPanel.add(acountNoText, new TableConstraints(1,60));
		contentPanel.add(new FPanel(), new TableConstraints(1,60));
		contentPanel.add(bankText, new TableConstraints(1,60));
		contentPanel.add(new FPanel(), new TableConstraints(1,60));
		
		createAfterClear();
		
		// 免得在开户行没有结束输入状态就添加
		bankText.getEditor().addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				// One-shot, just like the bank picker listener in createYSSBAccount: it moves
				// focus once, then removes itself.
				noText.getEditor().transferFocus();
				bankText.getEditor().removeFocusListener(this);
			}

			public void focusLost(FocusEvent e) {
			}});
	}

	/**
	 * Clears the fields of both layouts, whichever one is shown. It does not reset bankCode, so a
	 * bank code picked earlier stays until it is replaced.
	 */
	public void createAfterClear() {
		// 新增的时候都设置为空
		noText.setValue("");
		treeEnInput.setValue("");
		treeEnInput.setText("");
		accountNameText.setValue("");
		acountNoText.setValue("");
		treeCbInput.setValue("");
		treeCbInput.setText("");
		accountOwnerText.setValue("");
		bankText.setValue("");
	}

	/**
	 * 从账套参数中获取收款人单位编码前缀
	 */
	public void getPayeeCode() {
		// Any failure, including a null DTO, is only printed; payeeCode then keeps its previous
		// value.
		try {
			BooksetParaDTO booksetDto = booksetService.loadBooksetPara();
			payeeCode = booksetDto.getIncomeEnNoPre();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 监听
	 * 
	 */
	public void initListeners() {
		// Exceptions thrown by either save path, such as a failed service call or a split with too
		// few tokens, end here and are shown in a message box. The dialog stays open.
		confirmBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					if (operateType.equals("add"))
						addBankAccount();
					else
						updateBankAccount();
				} catch (Exception e1) {
					MessageBox box = new MessageBox("保存账户错误!", e1.getMessage(), 1, 1);
					box.show();
					e1.printStackTrace();
				}
			}
		});

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		// Rebuilds the centre panel for the chosen kind. validate lays out the new children, and
		// repaint clears the old drawing.
		enAccount.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				contentPanel.removeAll();
				createYSSBAccount();
				getContentPane().add(contentPanel, BorderLayout.CENTER);
				getContentPane().repaint();
				getContentPane().validate();
			}
		});
		
		recAccount.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				contentPanel.removeAll();
				createSKRAccount();
				getContentPane().add(contentPanel, BorderLayout.CENTER);
				getContentPane().repaint();
				getContentPane().validate();
			}
		});
		
		// 实拨账户账户所有者选择
		treeEnInput.addValueChangeListener(new ValueChangeListener() {

			// The picker text is taken as space-separated tokens, and token 1 is used as the name.
			// For example, "001 Finance" gives "Finance". The name is only filled in if the
			// account name is still empty, so a name the user typed is kept.
			public void valueChanged(ValueChangeEvent arg0) {
				String[] treeAccountOwner = treeEnInput.getText().split(" ");
				if(accountNameText.getValue() == null || accountNameText.getValue().toString().equals("")){
					accountNameText.setValue(treeAccountOwner[1]);
				}
			}
		});
		
		// 收款人账户所有者选择
		accountOwnerText.getEditor().addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent e) {
				// Only a double click on an editable field opens the picker, so the owner cannot
				// be chosen again in update mode.
				if(accountOwnerText.isEditable() && e.getClickCount() == 2) {
					TreeAssistRefModel model = new DefaultTreeAssistRefModel();
					model.setIsNeedRight(false);
					model.setDataSource("EN");
					
					StringBuffer condition = new StringBuffer();
					condition.append(" and is_deleted=0 and set_year="   
							+ Global.getSetYear());
					// Limits the choice to EN elements whose code starts with payeeCode, the
					// opposite of treeEnInput's "not like" filter. The two owner pickers therefore
					// offer two disjoint sets of elements.
					condition.append(" and chr_code like '" + payeeCode + "%'");

					model.setSearchCondition(condition.toString());

					TreeAssistDialog treeDialog = new TreeAssistDialog(Global.mainFrame, "账户所有者", model, "", false, true);
					
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					treeDialog.setBounds((screenSize.width - 400) / 2,(screenSize.height - 400) / 2, 400, 400);
					
					treeDialog.setVisible(true);
					
					// Read right after setVisible returns; null leaves the fields unchanged. The
					// chosen chr_name goes into the owner field, and addBankAccount later saves
					// that text as owner_code.
					XMLData data = treeDialog.getSelectedData();
					if (data != null) {
						accountOwnerText.setValue(data.get("chr_name"));
						if(accountNameText.getValue() == null || accountNameText.getValue().toString().equals("")){
							accountNameText.setValue(data.get("chr_name"));
						}
					}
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
		
		// 收款人账户开户行选择
		bankText.getEditor().addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent e) {
				// Unlike the owner picker, this one does not check isEditable, so the bank can be
				// picked again in update mode.
				if(e.getClickCount() == 2) {
					TreeAssistRefModel model = new DefaultTreeAssistRefModel();
					model.setIsNeedRight(false);
					model.setDataSource("PB");
					
					StringBuffer condition = new StringBuffer();
					condition.append(" and is_deleted=0 and set_year="   
							+ Global.getSetYear()+ " ");
					
					TreeAssistDialog treeDialog = new TreeAssistDialog(Global.mainFrame, "开户行", model, "", false, true);
					
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					treeDialog.setBounds((screenSize.width - 400) / 2,(screenSize.height - 400) / 2, 400, 400);

					treeDialog.setVisible(true);
					
					XMLData data = treeDialog.getSelectedData();
					if (data != null) {
						// Keeps the code apart from the displayed name, because the recAccount
						// save branches send bankCode and the bank text as separate DTO fields.
						bankCode = data.get("chr_code").toString();
						bankText.setValue(data.get("chr_name"));
					}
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
	}
	
	/**
	 * 校验界面录入的账户信息
	 * 
	 * @return 校验通过返回true
	 */
	private boolean checkInfo() {
		// Checks run in order and stop at the first failure after its message: name, number, bank
		// (twice for recAccount), then the 30-character limits on name and number. Lengths are
		// counted in Java chars.
		String accountName = (String)accountNameText.getValue();
		String accountNo = (String)acountNoText.getValue();
		String accountBank = "";
		
		// 校验账户名称
		if (accountName == null || accountName.trim().equals("")) {
			DialogUtil.showMessageBox("账户名称不能为空");
			return false;
		}
		
		// 校验账号
		if (accountNo == null || accountNo.trim().equals("")) {
			DialogUtil.showMessageBox("账号不能为空");
			return false;
		}
		
		// 按账户类型获取开户行
		if (enAccount.isSelected()) {
			// For enAccount, the bank is the picker's value. Only the emptiness check below
			// applies to it, while recAccount's free text also gets the length check.
			accountBank = (String)treeCbInput.getValue();
		} else if (recAccount.isSelected()) {
			accountBank = (String)bankText.getValue();
			// 校验开户行 
			if (accountBank == null || accountBank.trim().equals("")) {
				DialogUtil.showMessageBox("开户行不能为空");
				return false;
			} else if (accountBank.length() > 30) {
				DialogUtil.showMessageBox("开户行不能超过30个汉字！");
				return false;
			}
		}
		
		// 校验开户行 
		if (accountBank == null || accountBank.trim().equals("")) {
			DialogUtil.showMessageBox("开户行不能为空");
			return false;
		} else if (accountName.length() > 30) {
			DialogUtil.showMessageBox("账户名称不能超过30个汉字！");
			return false;
		} else if (accountNo.length() > 30) {
			DialogUtil.showMessageBox("账号不能超过21个汉字！");
			return false;
		}
		
		// Escaping (each ' becomes '') is written back into the text fields, and the save methods
		// read these fields, so the DTOs receive the escaped text. It runs only when every check
		// has passed.
		accountNameText.setValue(StringEscapeUtils.escapeSql(accountName));
		acountNoText.setValue(StringEscapeUtils.escapeSql(accountNo));
		
		return true;
	}

	/**
	 * 将账户信息插入到付款人账户中
	 * 
	 * @throws Exception
	 */
	public void addBankAccount() throws Exception {
		// An invalid form returns quietly, since checkInfo has already shown its message, and the
		// dialog stays open.
		if(!checkInfo()){
			return;
		}
		
		// 为付款人账户的"账户所有者"赋值
		String accountOwner = "";
		if (enAccount.isSelected()) {
			// For enAccount this tests the picker's value. The saved owner_code below comes
			// instead from the first token of the picker's displayed text.
			accountOwner = (String)treeEnInput.getValue();
		} else if (recAccount.isSelected()) {
			accountOwner = (String)accountOwnerText.getValue();
		}
			
		// 如果付款人账户的"账户所有者"是空的情况做特别处理
		if (accountOwner == null || accountOwner.trim().equals("")) {
			// Any answer other than YES shows a message and returns. With YES, an account without
			// an owner is inserted for either kind. The insert's result is not checked.
			int ret = DialogUtil.showConfirmDialog("账户所有者为空，是否增加一个公有账户?", "");
			if (ret == JOptionPane.YES_OPTION) {
				if (enAccount.isSelected()) {
					PayeeAccountDTO accountDto = new PayeeAccountDTO();
					accountDto.setChr_name(accountNameText.getValue().toString().trim());
					accountDto.setPayee_name(accountNameText.getValue().toString().trim());
					accountDto.setOwner_code("");
					accountDto.setAccount_name(accountNameText.getValue().toString().trim());
					accountDto.setAccount_no(acountNoText.getValue().toString().trim());
					String[] bank = treeCbInput.getText().split(" ");
					accountDto.setBank_code(bank[0]);
					accountDto.setBank_name(bank[1]);
					// A public account is always saved as type "69", even from the enAccount
					// layout. When it is edited later, initUI therefore opens it in the recAccount
					// layout.
					accountDto.setAccount_type("69");
					accountDto.setRg_code(Global.getCurrRegion());
					payeeAccountService.insertValue(accountDto, payeeCode);
				} else if (recAccount.isSelected()) {
					PayeeAccountDTO accountDto = new PayeeAccountDTO();
					accountDto.setChr_name(accountNameText.getValue().toString().trim());
					accountDto.setPayee_name(accountNameText.getValue().toString().trim());
					accountDto.setOwner_code("");
					accountDto.setAccount_name(accountNameText.getValue().toString().trim());
					accountDto.setAccount_no(acountNoText.getValue().toString().trim());
					accountDto.setBank_code(bankCode);
					accountDto.setBank_name(bankText.getValue().toString().trim());
					accountDto.setAccount_type("69");
					accountDto.setRg_code(Global.getCurrRegion());
					payeeAccountService.insertValue(accountDto, payeeCode);
				}
			} else if (accountOwner == null || accountOwner.trim().equals("")) {
				DialogUtil.showMessageBox("账户的所有者不能为空");
				return ;
			}
		}
		
		// 执行保存
		if (accountOwner != null&& !accountOwner.trim().equals("")) {
			// 预算单位
			if (enAccount.isSelected()) {
				PayeeAccountDTO accountDto = new PayeeAccountDTO();
				accountDto.setChr_name(accountNameText.getValue().toString().trim());
				accountDto.setPayee_name(accountNameText.getValue().toString().trim());
				String [] treeAccountOwner = treeEnInput.getText().split(" ");
				// Token 0 of the owner picker text is taken as the code, and token 1 of the bank
				// text as the name. Text without a space makes bank[1] throw, which the confirm
				// listener catches.
				accountDto.setOwner_code(treeAccountOwner[0]);
				accountDto.setAccount_name(accountNameText.getValue().toString().trim());
				accountDto.setAccount_no(acountNoText.getValue().toString().trim());
				String[] bank = treeCbInput.getText().split(" ");
				accountDto.setBank_code(bank[0]);
				accountDto.setBank_name(bank[1]);
				accountDto.setAccount_type("62");
				accountDto.setRg_code(Global.getCurrRegion());
				payeeAccountService.insertValue(accountDto, payeeCode);
			} else if (recAccount.isSelected()) {
				// The 100-character limit applies only to the free-text recAccount owner and is
				// checked here, not in checkInfo.
				if(accountOwner.length() > 100){
					DialogUtil.showMessageBox("账户的所有者不能超过100个汉字");
					return;
				}

				PayeeAccountDTO accountDto = new PayeeAccountDTO();
				accountDto.setChr_name(accountNameText.getValue().toString().trim());
				accountDto.setPayee_name(accountNameText.getValue().toString().trim());
				accountDto.setOwner_code(accountOwner);
				accountDto.setAccount_name(accountNameText.getValue().toString().trim());
				accountDto.setAccount_no(acountNoText.getValue().toString().trim());
				accountDto.setBank_code(bankCode);
				accountDto.setBank_name(bankText.getValue().toString().trim());
				accountDto.setAccount_type("69");
				accountDto.setRg_code(Global.getCurrRegion());
				// Only this branch checks the service's result. When it is false, a message is
				// shown and the dialog stays open; the other inserts ignore their return value.
				boolean isOK = payeeAccountService.insertValue(accountDto, payeeCode);
				if(!isOK){
					DialogUtil.showMessageBox("所填写的收款人账户名称，已存在两个以上，无法保存。");
					return;
				}
			}
		}
		
		// Closes the dialog before reloading the parent list, so the list shows the saved row once
		// this returns.
		DialogUtil.showMessageBox("账户保存成功！");
		dispose();
		
		// 刷新账户维护列表
		bankDialog.loadData();
	}

	/**
	 * 修改付款人的账户信息
	 * 
	 * @throws Exception
	 */
	private void updateBankAccount() throws Exception {
		if(!checkInfo()){
			return;
		}

		// The branch is chosen from the stored row's account_type and owner_code, not from the
		// radios, which initUI disabled. chr_id and chr_code from the row identify the record to
		// update.
		XMLData data = (XMLData) bankDialog.bankAccountTbl.getSelectedData().get(0);
		String accountType = data.get("account_type").toString().trim();
		// A row with no owner is updated as a public account: owner_code stays "", and the stored
		// type "62" or a non-"62" type (written as "69") is kept.
		if(data.get("owner_code") == null || data.get("owner_code").equals("")){
			if (accountType.equals("62")) {
				PayeeAccountDTO accountDto = new PayeeAccountDTO();
				accountDto.setChr_id(data.get("chr_id").toString().trim());
				accountDto.setChr_code(data.get("chr_code").toString().trim());
				accountDto.setChr_name(accountNameText.getValue().toString().trim());
				accountDto.setPayee_name(accountNameText.getValue().toString().trim());
				accountDto.setOwner_code("");
				accountDto.setAccount_name(accountNameText.getValue().toString().trim());
				accountDto.setAccount_no(acountNoText.getValue().toString().trim());
				String[] bank = treeCbInput.getText().split(" ");
				accountDto.setBank_code(bank[0]);
				accountDto.setBank_name(bank[1]);
				accountDto.setAccount_type("62");
				payeeAccountService.updateValue(accountDto, payeeCode);
			} else {
				PayeeAccountDTO accountDto = new PayeeAccountDTO();
				accountDto.setChr_id(data.get("chr_id").toString().trim());
				accountDto.setChr_code(data.get("chr_code").toString().trim());
				accountDto.setChr_name(accountNameText.getValue().toString().trim());
				accountDto.setPayee_name(accountNameText.getValue().toString().trim());
				accountDto.setOwner_code("");
				accountDto.setAccount_name(accountNameText.getValue().toString().trim());
				accountDto.setAccount_no(acountNoText.getValue().toString().trim());
				accountDto.setBank_code(bankCode);
				accountDto.setBank_name(bankText.getValue().toString().trim());
				accountDto.setAccount_type("69");
				payeeAccountService.updateValue(accountDto, payeeCode);
			}
		} else {
			String accountOwner = "";
			if (accountType.equals("62")) {
				// The owner is read only for types "62" and "69". Any other stored type leaves it
				// empty, so the message below appears and nothing is saved.
				accountOwner = (String)treeEnInput.getValue();
			} else if (accountType.equals("69")) {
				accountOwner = (String)accountOwnerText.getValue();
			}
			if (accountOwner == null || accountOwner.trim().equals("")) {
				DialogUtil.showMessageBox("账户所有者不能为空！");
				return;
			}
			
			if (accountType.equals("62")) {
				PayeeAccountDTO accountDto = new PayeeAccountDTO();
				accountDto.setChr_id(data.get("chr_id").toString().trim());
				accountDto.setChr_code(data.get("chr_code").toString().trim());
				accountDto.setChr_name(accountNameText.getValue().toString().trim());
				accountDto.setPayee_name(accountNameText.getValue().toString().trim());
				// The owner code is taken again from the picker text. The picker is disabled in
				// update mode, so this is the code that initUI loaded.
				String [] treeAccountOwner = treeEnInput.getText().split(" ");
				accountDto.setOwner_code(treeAccountOwner[0]);
				accountDto.setAccount_name(accountNameText.getValue().toString().trim());
				accountDto.setAccount_no(acountNoText.getValue().toString().trim());
				String[] bank = treeCbInput.getText().split(" ");
				accountDto.setBank_code(bank[0]);
				accountDto.setBank_name(bank[1]);
				accountDto.setAccount_type("62");
				payeeAccountService.updateValue(accountDto, payeeCode);
			} else {
				PayeeAccountDTO accountDto = new PayeeAccountDTO();
				accountDto.setChr_id(data.get("chr_id").toString().trim());
				accountDto.setChr_code(data.get("chr_code").toString().trim());
				accountDto.setChr_name(accountNameText.getValue().toString().trim());
				accountDto.setPayee_name(accountNameText.getValue().toString().trim());
				accountDto.setOwner_code(accountOwner);
				accountDto.setAccount_name(accountNameText.getValue().toString().trim());
				accountDto.setAccount_no(acountNoText.getValue().toString().trim());
				accountDto.setBank_code(bankCode);
				accountDto.setBank_name(bankText.getValue().toString().trim());
				accountDto.setAccount_type("69");
				// As in addBankAccount, a false result shows a message and leaves the dialog open,
				// while the "62" update ignores its result.
				boolean isOK = payeeAccountService.updateValue(accountDto, payeeCode);
				if(!isOK){
					DialogUtil.showMessageBox("所填写的收款人账户名称，已存在两个以上，无法保存。");
					return;
				}
			}
		}
		
		DialogUtil.showMessageBox("账户保存成功！");
		// A successful update closes the dialog and reloads the parent list, in the same order as
		// in addBankAccount.
		this.dispose();

		// 刷新账户维护列表
		bankDialog.loadData();
	}
	
	/**
	 * 创建要素树形辅助录入控件
	 * 
	 * @param source 要素来源
	 * @param eleName 要素名称
	 * @return 树形辅助录入控件
	 */
	private FTreeAssistInput makeTreeAssistInput(String source, String eleName) {
		// Builds a picker that accepts only leaf elements, with rights checks turned off. Its
		// search condition always limits results to undeleted rows of the current set year. Source
		// "AS" adds the bookset id, and source "EN" excludes codes that start with payeeCode.
		Dimension dimen = new Dimension(200, 25);
		FTreeAssistInput ele = new FTreeAssistInput();
		ele.setOnlyLeafCanBeSelected(true);
		ele.setPreferredSize(dimen);

		ele.setIsNeedRight(false);
		ele.setSource(source);
		ele.setProportion((float) 0.3);
		ele.setTitle(eleName + ":");
		
		StringBuffer condition = new StringBuffer();
		condition.append(" and is_deleted=0 and set_year=" + Global.getSetYear());
		if(source.toUpperCase().equals("AS")){
			condition.append(" and st_id = '" + Global.getSetId() + "' ");
		}
		if(source.toUpperCase().equals("EN")){
			condition.append(" and chr_code not like '" + payeeCode + "%'");
		}

		ele.setSearchCondition(condition.toString());
		return ele;
	}
}
