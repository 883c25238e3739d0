/*
 * Shows a modal dialog for entering, editing or previewing one payment bill, and saves it through
 * the INoBudgetPay service. The bill has a payer account (BAC), a payee unit and account, an
 * amount, a summary, and one tree picker for each element the config selects. The constructor
 * builds the layout, fills defaults and the next bill number, then enables or locks controls by
 * mode. Callers that edit or preview an existing bill call setPayData, and after the dialog closes
 * they read getIsConfirm and getCur_bill_no. The methods share state through fields: eleMap holds
 * the element pickers, the *_id and owner fields hold the current choices, and curBillNo keeps the
 * prefix of the full bill number. Those fields feed both the relation filters and getPayData.
 */
package com.milatec.gl.other.nobudgetpay.ui;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.BACElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.PayeeAccountDTO;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.relation.ibs.IRelation;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.core.util.RelationUtil;
import com.milatec.gl.core.util.summary.ibs.ISummaryService;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayConfigDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.gl.other.nobudgetpay.dto.ParamConfigDTO;
import com.milatec.gl.other.nobudgetpay.exception.NoBudgetPayException;
import com.milatec.gl.other.nobudgetpay.ibs.INoBudgetPay;
import com.milatec.gl.other.nobudgetpay.ui.dialog.BillSigaDialog;
import com.milatec.gl.other.nobudgetpay.ui.util.PlatformTools;
import com.milatec.gl.other.nobudgetpay.ui.util.ReportTool;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.gl.voucher.voumanagenew.ui.GTreeAssistInput;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.control.TreeAssistDialog;
import com.milatec.pf.gl.core.util.NumberUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Subclasses can reuse the layout and override the protected hooks, such as saveLocalObjToXml,
 * initUI and the element data mapping.
 */
public class PayIMDialog extends JDialog {
	private static final long serialVersionUID = -8467604022380775407L;
	/**
	 * 单据面板
	 */
	protected FPanel billpanel = new FPanel();
	/**
	 * 单据号面板
	 */
	protected FPanel billNoPanel = new FPanel();
	/**
	 * 付款单位面板
	 */
	protected FPanel paypanel = new FPanel();
	/**
	 * 收款单位面板
	 */
	protected FPanel payeepanel = new FPanel();
	/**
	 * 金额面板
	 */
	protected FPanel oppanel = new FPanel();
	/**
	 * 按钮面板
	 */
	protected JPanel footpanel = new JPanel();
	/**
	 * 各面板的高
	 */
	protected int opHeight = 3;
	/**
	 * opHeight is the row span of the amount panel. It starts at 3 and initUI raises it by one row
	 * per two element pickers; the constructor adds 30 pixels of dialog height for each row above
	 * 3. billHeight is the row span shared by the date panel and the bill-number panel.
	 */
	protected int billHeight = 1;
	/**
	 * 连续按钮控制
	 */
	protected JCheckBox cbInput = new JCheckBox();
	/**
	 * Label for cbInput. Both are shown only in insert mode, through setCtrlsVisible.
	 */
	protected JLabel lblInput = new JLabel("连续录入", JLabel.RIGHT);
	/**
	 * The HTML line breaks stack the characters one per line, so these captions read vertically.
	 */
	protected JLabel lblRecEn = new JLabel("<html>付<br>款<br>账<br>户<br></html>",
			JLabel.RIGHT);
	protected JLabel lblPayEn = new JLabel("<html>收<br>款<br>账<br>户<br></html>",
			JLabel.RIGHT);	
	protected JLabel lblIncomeRecEn = new JLabel("<html>收<br>款<br>单<br>位<br></html>",
			JLabel.RIGHT);
	protected JLabel lblIncomePayEn = new JLabel("<html>缴<br>款<br>单<br>位<br></html>",
			JLabel.RIGHT);

	protected FPanel recENTitlePanel = new FPanel();
	protected FPanel payENTitlePanel = new FPanel();
	protected FPanel recENPanel = new FPanel();
	protected FPanel payENPanel = new FPanel();
	/**
	 * Holds only the last six characters of the full bill number. The rest of the number is kept
	 * in curBillNo, and getPayData and updateSpecialBill join the two parts again.
	 */
	protected FTextField bill_no = new FTextField("第");
	/**
	 * Read-only display of pay_money written out in Chinese characters. The pay_money value-change
	 * listener fills it.
	 */
	protected FTextField chinaLb = new FTextField();
	protected JLabel noLabel = new JLabel("号");
	protected FTimeChooser bill_date = new FTimeChooser("单据日期");
	protected FLabel lblTitle = new FLabel();
	protected FTextField payout_account_no = new FTextField("账户：");
	/**
	 * Tree picker over the BAC element. Its value is the account's chr_id, and choosing an entry
	 * fills the account number and bank fields through the listener in initListeners.
	 */
	protected GTreeAssistInput payout_account_name = new GTreeAssistInput();
	protected FTextField payout_account_bank = new FTextField("开户行：");
	protected FTextField payee_account_name = new FTextField("全称：");
	protected FTextField payee_account_no = new FTextField("账户：");
	protected FTextField payee_bank = new FTextField("开户行：");
	protected FDecimalField pay_money = new FDecimalField("金额：");
	/**
	 * Editable summary combo whose choices come from initSummaryCombo. checkIsInput rejects a save
	 * while its text is empty.
	 */
	protected FComboBox remark = new FComboBox("摘要：");

	protected JButton btnConfirm = new JButton("确定(O)");
	protected JButton btnCancel = new JButton("取消(C)");
	/**
	 * btnEn opens the unit (EN) tree in enTreeEvent. btnPayee lists the payee accounts of the
	 * chosen unit in payeeTreeEvent.
	 */
	protected JButton btnEn = new JButton("...");
	protected JButton btnPayee = new JButton("...");

	protected NoBudgetPayConfigDTO configDto = null;
	/**
	 * chr_id and name of the selected payer account. They are set by initVal, by the payer
	 * picker's listener and by setPayData, and read by getPayData and by the BAC relation
	 * condition.
	 */
	protected String bac_account_id = "";
	protected String bac_account_name = "";
	protected IRelation relationService = (IRelation) BusinessFactory
			.getRelationService();
	protected IElementService elementService = (IElementService) BusinessFactory
			.getElementService();
	protected INoBudgetPay payService = (INoBudgetPay) BusinessFactory
			.getNoBudgetPayService();
	/**
	 * Source is set to BS in initUI.
	 */
	protected FTreeAssistInput bs_id = new FTreeAssistInput("功能分类：");
	protected boolean isInsert = true;

	/**
	 * Code and chr_id of the chosen payee unit. owner_code is used as a prefix filter on payee
	 * accounts, and owner_id becomes the EN relation condition in getEleMapInfo.
	 */
	protected String owner_code = "";
	protected String owner_id = "";
	/**
	 * Maps an element data source (for example EN) to its picker, in config order. Layout,
	 * relation filtering and the reflective DTO mapping all iterate it. A repeated data source
	 * replaces the earlier picker but keeps the earlier position.
	 */
	protected LinkedHashMap eleMap = new LinkedHashMap();
	/**
	 * SQL fragment for filtering payee accounts by unit prefix and account type. At construction
	 * owner_code is still empty, so the like pattern is just '%'. setDefaultPayeeAccount and
	 * payeeTreeEvent rebuild it; for example owner_code "001" gives owner_code like '001%'.
	 */
	protected String condition = "  and (owner_code like '"
			+ owner_code
			+ "%' or (owner_code is null))"
			+ " and (account_type ='"
			+ "62"
			+ "' or account_type ='" + "69" + "') ";
	/**
	 * Summary category passed to loadSummaryByType when the summary combo is filled.
	 */
	private String summaryType = "2";
	private ISummaryService summaryService = (ISummaryService) BusinessFactory
			.getSummaryService();
	/**
	 * Bill DTO that the dialog works on. getPayData writes the control values into this same
	 * instance and returns it, and setPayData replaces it with the bill being edited.
	 */
	protected NoBudgetPayDTO payDto = new NoBudgetPayDTO();

	/**
	 * Full bill number. Everything except its last six characters is the prefix reused when the
	 * six-digit field is saved.
	 */
	protected String curBillNo = "";
	protected String payee_account_id = "";
	protected String billTypeCode = "";
	protected ParamConfigDTO paramConfigDto = null;
	/**
	 * Full bill number returned by the last successful insert. Exposed through getCur_bill_no.
	 */
	protected String cur_bill_no = "";
	/**
	 * Edit mode in which only the date and number are changeable. In this mode the confirm button
	 * goes to updateSpecialBill instead of updateNormalBill.
	 */
	protected boolean isSpecial = false;
	protected boolean isPreview = false; 

	protected FTextField finaSector = new FTextField("财政机关：");
	protected FTextField budgetLevel = new FTextField("预算级次：");
	protected FTextField gatherTreaSury = new FTextField("收款国库：");
	
	/**
	 * Set on the insert and update paths of the confirm button and read through getIsConfirm. The
	 * save methods report service errors only through a message box, so the flag records that a
	 * save path ran, not that it succeeded.
	 */
	protected boolean isConfirem=false;

	/**
	 * The steps run in a fixed order. initUI must run before setCtrlInAddStatus, because it builds
	 * eleMap and sets opHeight. setCtrlsEnabled runs last, because it locks the pickers already in
	 * eleMap. The final size depends on opHeight: with opHeight 5 the dialog is 580 by 390 pixels.
	 */
	public PayIMDialog(NoBudgetPayConfigDTO configDto,
			ParamConfigDTO paramConfigDto, boolean isInsert, boolean isSpecial,
			boolean isPreview) {
		// Modal, owned by the application's main frame, and titled with the config name.
		super(Global.mainFrame, configDto.getConfig_name(), true);

		this.configDto = configDto;
		this.paramConfigDto = paramConfigDto;
		// The caller's paramConfigDto object itself is updated here, because the field holds the
		// same reference.
		this.paramConfigDto.setCoa_id(this.configDto.getCoa_id());
		this.isInsert = isInsert;
		this.isSpecial = isSpecial;
		this.isPreview = isPreview;
		setBackground(Color.white);
		setCtrlsVisible(isInsert);

		initUI();
		this.getContentPane().setBackground(Color.white);
		setCtrlInAddStatus();

		setCtrlsEnabled(isSpecial, isPreview);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screenSize.width - 530) / 2,
				(screenSize.height - 350) / 2, 580,
				330 + (opHeight - 3) * 30);

		// Alt+S fires confirm and Alt+C fires cancel, matching the tooltips.
		btnConfirm.setMnemonic('S');
		btnCancel.setMnemonic('C');
		btnConfirm.setToolTipText("ALT + S");
		btnCancel.setToolTipText("ALT + C");
	}

	/**
	 * Only changes the flag the confirm button reads. Control enabling set by setCtrlsEnabled in
	 * the constructor stays as it was.
	 */
	public void setIsPreview(boolean isPreview) {
		this.isPreview = isPreview;
	}

	/**
	 * The continuous-entry check box and its label are visible exactly when the dialog is in
	 * insert mode.
	 */
	private void setCtrlsVisible(boolean isInsert) {
		if (isInsert) {
			cbInput.setVisible(isInsert);
			lblInput.setVisible(isInsert);
		} else {
			cbInput.setVisible(isInsert);
			lblInput.setVisible(isInsert);
		}
	}

	/**
	 * Read-only flags and control properties are set before the listeners are attached. initVal
	 * runs last, so the payer account defaults and the bill number are the final values.
	 */
	private void setCtrlInAddStatus() {
		setCtrlReadOnly();
		initCtrlProperties();
		initListeners();
		initVal();
	}

	/**
	 * Asks the relation service which BAC values relate to the config's AS id and treats the last
	 * id in the returned list as the default payer account. The account is filled only when its
	 * level number equals the list length: a list of 3 ids with a level-3 account fills the
	 * fields, while a level-2 account clears the ids. If the lookup throws, the error is printed
	 * and the payer fields are left untouched.
	 */
	private void initVal() {
		Map perCodeMap = new HashMap();
		perCodeMap.put("AS", configDto.getAs_id());
		List bacResult = null;
		try {
			bacResult = relationService.getRelation("BAC", Global.getSetId(),
					perCodeMap);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bacResult != null) {
			// The last entry of the relation result is taken as the deepest BAC id.
			String chr_id = (String) bacResult.get(bacResult.size() - 1);
			BACElementDto dto = (BACElementDto) elementService.findEleValue("",
					"BAC", chr_id);
			if (dto.getLevel_num() == bacResult.size()) {
				payout_account_no.setValue(dto.getAccount_no());
				payout_account_name.setValue(dto.getChr_id());
				payout_account_bank.setValue(dto.getBank_name());
				bac_account_id = dto.getChr_id();
				bac_account_name = dto.getChr_name();
			} else {
				bac_account_id = "";
				bac_account_name = "";
			}
		}
		// 填充单据号
		this.setMaxBillNo();
	}

	/**
	 * Only in insert mode. The service returns the next full bill number. For "AB000123",
	 * curBillNo keeps the whole string and the field shows "000123", so the returned number needs
	 * at least six characters.
	 */
	protected void setMaxBillNo() {

		if (isInsert) {
			String payBillNo = payService.getMaxBillNo(configDto
					.getConfig_code());
			curBillNo = payBillNo;
			bill_no.setValue(payBillNo.substring(payBillNo.length() - 6));
		}
	}

	/**
	 * For each selected QueryField, creates a leaf-only tree picker over its data source and
	 * stores it in eleMap. Whenever its button is clicked or its editor gains focus, the picker
	 * re-filters its tree using the current relation conditions, so choices made in other fields
	 * narrow what it offers.
	 */
	protected void initBillElements() {
		if (configDto != null) {

			List eleList = configDto.getBill_show_elements();
			// Fetched once and captured by every button listener created in this loop.
			final CoaDto coaDto = getCurCoaDto();

			if (!eleList.isEmpty()) {
				for (int i = 0; i < eleList.size(); i++) {
					final QueryField qf = (QueryField) eleList.get(i);
					if (qf.isSelected()) {
						
						final GTreeAssistInput ftreeAssInput = new GTreeAssistInput();
						ftreeAssInput.setSource(qf.getDataSource());
						ftreeAssInput.setIsSetValueByExistingData(false);
						ftreeAssInput.setOnlyLeafCanBeSelected(true);
						ftreeAssInput.setIsNeedRight(false);
						ftreeAssInput.setBackground(Color.white);
						ftreeAssInput.setTitle(qf.getName() + "：");
						// Assumes the picker's first child is its caption label, which is
						// right-aligned here.
						JLabel label = (JLabel) ftreeAssInput.getComponent(0);
						label.setHorizontalAlignment(SwingConstants.RIGHT);
						// Short captions get a narrower label share: "部门" (2 chars) uses 0.4 of
						// the width, and a 6-character name uses 0.5.
						if (qf.getName().length() <= 4) {
							ftreeAssInput.setProportion((float) 0.4);
						} else {
							ftreeAssInput.setProportion((float) 0.5);
						}

						ftreeAssInput
								.setSearchCondition(" and is_deleted = 0 and enabled = 1 ");
						// Recomputes the tree's search condition each time the button is clicked,
						// so the filter reflects the current payer, unit and element choices.
						ftreeAssInput.getBtnInput().addActionListener(
								new ActionListener() {
									public void actionPerformed(ActionEvent arg0) {

										try {
											String sql = getEleCondSql(ftreeAssInput
													.getSource().toUpperCase());
											// Without a CoaDto the tree is filtered with no COA
											// detail, using only the relation SQL.
											if (coaDto != null) {
												RelationUtil
														.changeTreeSearchCondition(
																ftreeAssInput,
																coaDto
																		.getCoaDetail(),
																sql,
																ftreeAssInput
																		.getSource()
																		.toUpperCase());
											} else {
												RelationUtil
														.changeTreeSearchCondition(
																ftreeAssInput,
																null, sql,
																ftreeAssInput
																		.getSource()
																		.toUpperCase());
											}

											ftreeAssInput.validate();
											ftreeAssInput.repaint();
										} catch (Exception e1) {
											e1.printStackTrace();
											VoucherUILogic
													.getMessageBox("查询基础数据异常",
															e1.getMessage())
													.setVisible(true);
											ftreeAssInput.getSelectTree()
													.setVisible(false);
										}
									}
								});
						// Re-applies the same filtering when the editor gains focus, which covers
						// typed input that does not use the button.
						ftreeAssInput.getEditor().addFocusListener(new FTreeAssistInputExtendFocusListener(ftreeAssInput));
						eleMap.put(qf.getDataSource(), ftreeAssInput);
					}
				}
			}
		}
	}
	
	/**
	 * 获得焦点时刷新要素树的过滤条件
	 */
	private class FTreeAssistInputExtendFocusListener implements FocusListener
	{
	    /**
	     * Element code captured from the picker's source when the listener is created.
	     */
	    String eleCode = "";
	    FTreeAssistInput aimTree = null;
	    public FTreeAssistInputExtendFocusListener(FTreeAssistInput ta)
	    {
	        aimTree = ta;
	        eleCode = ta.getSource();
	    }
	    /**
	     * Each focus gain refreshes the tree's filter from the current relation values.
	     */
	    public void focusGained(FocusEvent e)
	    {
	        validateTreeValues(aimTree, eleCode);
	    }
	    public void focusLost(FocusEvent e)
	    {
	        
	    }
	    
	}
	
	/**
	 * 根据关联关系刷新要素树的过滤条件
	 */
	private void validateTreeValues(FTreeAssistInput aimTree, String eleCode)
	{
	    // Same filter refresh as the element buttons use, but it fetches the CoaDto again on each
	    // call. A null picker is ignored.
	    if(null != aimTree)
	    {
	        try
	        {
	            String sql = getEleCondSql(eleCode);
	            final CoaDto coaDto = getCurCoaDto();
	            if (coaDto != null) {
	                RelationUtil
	                        .changeTreeSearchCondition(
	                        		aimTree, coaDto.getCoaDetail(),
	                                sql,
	                                aimTree.getSource().toUpperCase());
	            } else {
	                RelationUtil.changeTreeSearchCondition(
	                		aimTree, null,
	                        sql, aimTree.getSource().toUpperCase());
	            }
	            aimTree.validate();
	            aimTree.repaint();
	        }
	        catch(Exception ex)
	        {
	            ex.printStackTrace();
	            VoucherUILogic.getMessageBox("查询基础数据异常", ex.getMessage())
	                    .setVisible(true);
	            aimTree.getSelectTree().setVisible(false);
	        }
	    }
	}

	/**
	 * These fields are filled only from lookups (the BAC selection, the payee selection and the
	 * amount listener), so the user cannot type into them.
	 */
	private void setCtrlReadOnly() {
		payout_account_bank.setEditable(false);
		payout_account_no.setEditable(false);
		payee_bank.setEditable(false);

		chinaLb.setEditable(false);
		chinaLb.setEnabled(false);
	}

	/**
	 * The BAC search condition is built once, here, before initVal or the user has chosen a unit,
	 * payee or element value. It is not recomputed later in this class.
	 */
	public void initCtrlProperties() {

		bill_no.setProportion((float) 0.2);
		payout_account_name.setIsSetValueByExistingData(false);
		payout_account_name.setOnlyLeafCanBeSelected(true);
		payout_account_name.setIsNeedRight(false);
		payout_account_name.setBackground(Color.white);
		payout_account_name.setTitle("名称：");
		payout_account_name.setProportion((float) 0.3);
		// The tooltip takes the picker's value at this point, before any default has been loaded.
		payout_account_name.setToolTipText((String) payout_account_name
				.getValue());
		String filterSql=getEleCondSql("BAC");
		payout_account_name.setSearchCondition(" " + filterSql
				+ " and is_deleted = 0 and enabled = 1 ");
		
		chinaLb.setTitle("金额大写：");
		chinaLb.setProportion((float) 0.4);
		pay_money.setProportion((float) 0.4);

	}

	/**
	 * Wires the payer picker, the two lookup buttons, the amount-to-words conversion and the
	 * confirm and cancel buttons.
	 */
	public void initListeners() {
		payout_account_name
				.addValueChangeListener(new ValueChangeListener() {
					public void valueChanged(ValueChangeEvent arg0) {

						// The selected BAC row supplies account_no, bank_name, chr_id and
						// chr_name. These update both the display and the ids used for saving and
						// filtering.
						XMLData payData = payout_account_name.getSelectedData();
						String account_no = (String) payData.get("account_no");
						String bankname = (String) payData.get("bank_name");
						payout_account_bank.setValue(bankname);
						payout_account_no.setValue(account_no);
						bac_account_id = (String) payData.get("chr_id");
						bac_account_name = (String) payData.get("chr_name");
					}
				});

		btnEn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enTreeEvent();
			}
		});

		btnPayee.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				payeeTreeEvent();
			}
		});

		payee_account_name.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent arg0) {
			}

			public void keyReleased(KeyEvent arg0) {

			}

			public void keyTyped(KeyEvent arg0) {

			}
		});

		payee_account_no.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent arg0) {

			}

			public void keyReleased(KeyEvent arg0) {

			}

			public void keyTyped(KeyEvent arg0) {

			}
		});

		// A leading minus sign is removed and replaced by "负" before the rest is converted. For
		// example, "-12.5" becomes "负" followed by the words for "12.5". The listener assumes the
		// new value is non-null.
		pay_money.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				String newValue = arg0.getNewValue().toString();
				String chinese = "";
				if (newValue.indexOf("-") == 0) {
					chinese = "负";
					newValue = newValue.substring(1);
				} else {
					chinese = "";
				}
				chinese += ReportTool.numtochinese(newValue);
				chinaLb.setValue(chinese);
			}
		});

		// Validates first. Preview mode only closes. Insert mode saves, then either closes or,
		// when continuous entry is checked, clears the payee fields and loads the next bill
		// number. Edit mode runs the special or normal update and then closes.
		btnConfirm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (!checkIsInput())
				{
					return;
				}
				if (PayIMDialog.this.isPreview)
				{
					PayIMDialog.this.dispose();
					return;
				}
				if (PayIMDialog.this.isInsert) {
					addNewBill();
					saveLocalObjToXml();
					// With continuous entry unchecked, one save ends the dialog.
					if (!cbInput.isSelected()) {
						isConfirem=true;
						dispose();
						return;
					} else {
						isConfirem=true;
						// Keeps the payer account, unit and element choices for the next bill, and
						// resets the payee account, amount and summary.
						setPayeeEmpty();
						String payBillNo = payService
								.getMaxBillNo(configDto.getConfig_code());
						curBillNo = payBillNo;
						bill_no.setValue(payBillNo.substring(payBillNo.length() - 6));
						
					}
				} else {
					// Preview was already handled above, so this test always passes here.
					if (!PayIMDialog.this.isPreview)
					{
						if (isSpecial) {
							updateSpecialBill();
						} else {
							updateNormalBill();
						}
						
						saveLocalObjToXml();
						dispose();
						isConfirem =true;
					}
				}
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
	}

	/**
	 * Hook called after each save on the insert and update paths. It does nothing in this class.
	 */
	protected void saveLocalObjToXml() {

	}

	/**
	 * In preview mode every input is disabled, including each element picker and the summary. In
	 * insert mode the bill number is locked because the service supplies it. When editing without
	 * preview, the special mode allows only date and number changes and locks the amount,
	 * accounts, summary and elements. The normal mode locks date and number and leaves the amount
	 * and accounts open.
	 */
	protected void setCtrlsEnabled(boolean isSpecial, boolean isPreview) {
		if (isPreview) {
			bill_date.setEnabled(!isPreview);
			bill_date.setEditable(!isPreview);
			bill_no.setEnabled(!isPreview);
			bill_no.setEditable(!isPreview);
			pay_money.setEnabled(!isPreview);
			payout_account_name.setEnabled(!isPreview);
			payout_account_name.setEditable(!isPreview);
			payee_account_name.setEnabled(!isPreview);
			payee_account_name.setEditable(!isPreview);
			payee_account_no.setEnabled(!isPreview);
			payee_account_no.setEditable(!isPreview);
			btnEn.setEnabled(!isPreview);
			btnPayee.setEnabled(!isPreview);
			Iterator it = eleMap.values().iterator();
			while (it.hasNext()) {
				FTreeAssistInput assistInput = (FTreeAssistInput) it.next();
				assistInput.setEditable(false);
				assistInput.setEnabled(false);
			}

			remark.setEnabled(false);
			remark.getEditor().setEnabled(false);
			remark.setEditable(false);

			pay_money.setEnabled(false);
			pay_money.setEditable(false);
		}
		// Runs whether or not preview is on, so insert plus preview locks the bill number both
		// here and above.
		if (isInsert) {
			bill_no.setEnabled(false);
			bill_no.setEditable(false);
		} else {
			if (!isPreview) {
				if (isSpecial) {
					bill_date.setEnabled(isSpecial);
					bill_date.setEditable(isSpecial);

					bill_no.setEnabled(isSpecial);
					bill_no.setEditable(isSpecial);

					pay_money.setEnabled(!isSpecial);
					pay_money.setEditable(!isSpecial);

					payout_account_name.setEnabled(!isSpecial);
					payee_account_name.setEditable(!isSpecial);
					payee_account_no.setEditable(!isSpecial);

					btnEn.setEnabled(!isSpecial);
					btnPayee.setEnabled(!isSpecial);

					remark.setEnabled(false);
					remark.getEditor().setEnabled(false);

					Iterator it = eleMap.values().iterator();
					while (it.hasNext()) {
						FTreeAssistInput assistInput = (FTreeAssistInput) it
								.next();
						assistInput.setEditable(false);
						assistInput.setEnabled(false);
					}
				} else {
					bill_date.setEnabled(isSpecial);
					bill_date.setEditable(isSpecial);

					bill_no.setEnabled(isSpecial);
					bill_no.setEditable(isSpecial);

					pay_money.setEnabled(!isSpecial);

					payout_account_name.setEnabled(!isSpecial);
					payee_account_name.setEditable(!isSpecial);
					payee_account_no.setEditable(isSpecial);

					payee_account_no.setEnabled(isSpecial);
					btnEn.setEnabled(!isSpecial);
					btnPayee.setEnabled(!isSpecial);
				}
			}
		}
	}

	/**
	 * Builds the new number from curBillNo's prefix and the edited digits: "AB000123" with
	 * "000120" typed gives "AB000120". When the number changed, the user chooses between swapping
	 * and moving numbers. Cancelling that choice, or a service error, returns before the date
	 * update runs.
	 */
	private void updateSpecialBill() {

		String oldBillNo = payDto.getBill_no();
		String newBillNo = curBillNo.substring(0, curBillNo.length() - 6)
				+ (String) bill_no.getValue();
		paramConfigDto.setNew_bill_no(newBillNo);
		if (!newBillNo.equals(oldBillNo)) {
			// The dialog is shown and returns once the user has chosen or cancelled.
			BillSigaDialog billSigaDialog = new BillSigaDialog();
			billSigaDialog.setVisible(true);
			if (!billSigaDialog.getIsConfirm()) {
				return;
			}
			// Swap exchanges numbers with the bill that holds the target number; the alternative
			// asks the service to move bill numbers instead.
			if (billSigaDialog.getIsSwap()) {
				try {
					payService.swapBillsNo(payDto, paramConfigDto);
				} catch (NoBudgetPayException e) {
					// isSpecial is set back to true so the dialog stays in the renumbering mode
					// after the failure message.
					this.isSpecial = true;
					DialogUtil.showMessageBox(e.getMessage());
					return;
				}
			} else {
				try {
					payService.moveBillsNo(payDto, paramConfigDto);
				} catch (NoBudgetPayException e) {
					this.isSpecial = true;
					DialogUtil.showMessageBox(e.getMessage());
					return;
				}
			}
			DialogUtil.showMessageBox("拨款单调号成功");
		}
		// tempPayDto is the payDto field itself, since getPayData fills and returns that instance,
		// so the bill id it receives is the one it already holds.
		NoBudgetPayDTO tempPayDto = getPayData();
		tempPayDto.setBill_id(payDto.getBill_id());
		try {
			payService.updateBillDate(tempPayDto);
		} catch (NoBudgetPayException e) {
			DialogUtil.showMessageBox(e.getMessage());
			return;
		}

	}

	/**
	 * Sends the whole edited bill, with its existing bill id, to updatePayBill. A confirmation
	 * naming the saved number appears only when the service returns a DTO.
	 */
	private void updateNormalBill() {
		NoBudgetPayDTO tempPayDto = getPayData();
		tempPayDto.setBill_id(payDto.getBill_id());
		NoBudgetPayDTO retDto = null;
		try {
			retDto = payService.updatePayBill(tempPayDto, this.paramConfigDto);
		} catch (NoBudgetPayException e) {
			DialogUtil.showMessageBox(e.getMessage());
			return;
		}
		if (retDto != null) {
			DialogUtil.showMessageBox("保存成功,保存单号为" + retDto.getNo() + ".");
		}
	}

	/**
	 * Wraps the one bill in a list for savePayBill. The first element of the returned list
	 * supplies the full saved number (cur_bill_no) and the short number shown in the message.
	 */
	private void addNewBill() {
		NoBudgetPayDTO payDto = getPayData();
		List bills = new ArrayList();
		bills.add(payDto);
		List result = null;
		try {
			result = payService.savePayBill(bills, this.paramConfigDto);
		} catch (Exception e) {
			DialogUtil.showMessageBox(e.getMessage());
			return;
		}
		if (result != null) {
			NoBudgetPayDTO retDto = (NoBudgetPayDTO) result.get(0);
			cur_bill_no = retDto.getBill_no();
			DialogUtil.showMessageBox("保存成功,保存单号为" + retDto.getNo() + ".");
		}
	}

	/**
	 * Collects the current state first, so the payer, date and element values survive. Then it
	 * blanks the payee fields, sets the amount to zero and clears the summary, and pushes the
	 * result back through setPayData. That call resets curBillNo, which the confirm path then
	 * overwrites with the next number.
	 */
	private void setPayeeEmpty() {
		NoBudgetPayDTO payDto = getPayData();
		payDto.setReceipt_account_bank("");
		payDto.setReceipt_account_id("");
		payDto.setReceipt_account_no("");
		payDto.setReceipt_account_name("");
		payDto.setBill_money(new BigDecimal(0.00));
		payDto.setSummary("");
		setPayData(payDto);
	}

	public String getCur_bill_no() {
		return cur_bill_no;
	}

	/**
	 * Opens the unit tree filtered by the relation conditions and the current set year. A
	 * selection becomes the payee name and the owner code and id, clears the account number and
	 * bank, and fills an EN picker if one exists. setDefaultPayeeAccount runs even when the tree
	 * is cancelled.
	 */
	private void enTreeEvent() {
		TreeAssistRefModel model = new DefaultTreeAssistRefModel();
		model.setIsNeedRight(false);
		model.setDataSource("EN");
		String filterSql=getEleCondSql("EN");
		String condition = " " + filterSql
				+ " and is_deleted=0 and set_year=" + Global.getSetYear() + " ";
		model.setSearchCondition(condition);
		TreeAssistDialog treeDialog = new TreeAssistDialog(Global.mainFrame,
				"预算单位", model, "", false, true);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Centres a 400 by 400 pixel tree dialog on the screen.
		treeDialog.setBounds((screenSize.width - 400) / 2,
				(screenSize.height - 400) / 2, 400, 400);
		treeDialog.setVisible(true);

		XMLData data = treeDialog.getSelectedData();

		if (data != null) {
			payee_account_name.setValue(data.get("chr_name"));
			owner_code = (String) data.get("chr_code");
			owner_id = (String) data.get("chr_id");
			payee_account_no.setValue("");
			payee_bank.setValue("");
			if (eleMap.get("EN") != null) {
				GTreeAssistInput ftreeAssInput = (GTreeAssistInput) eleMap
						.get("EN");
				ftreeAssInput.setValue(data.get("chr_id"));
			}
		}
		setDefaultPayeeAccount();

	}

	/**
	 * Looks up the payee accounts whose owner code starts with the chosen unit code, or that have
	 * no owner, and whose account type is 62 or 69. Only a single match is filled in
	 * automatically: with one account its name, number and bank appear, while zero or several
	 * leave the fields as they are.
	 */
	private void setDefaultPayeeAccount() {
		List payeeList = null;
		try {
			condition = "  and (owner_code like '" + owner_code
					+ "%' or owner_code is null)"
					+ " and (account_type ='" + "62"
					+ "' or account_type ='" + "69" + "') ";
			payeeList = elementService.findEleByCondition("", "PAYEE_ACCOUNT",
					condition);
		} catch (Exception e) {
			e.printStackTrace();

		}
		if (payeeList != null && payeeList.size() == 1) {
			PayeeAccountDTO data = (PayeeAccountDTO) payeeList.get(0);
			if (data != null) {
				payee_account_id = data.getChr_id();
				payee_account_name.setValue(data.getAccount_name());
				payee_account_no.setValue(data.getAccount_no());
				payee_bank.setValue(data.getBank_name());
				// Resolves owner_id by looking up the EN element by owner_code.
				CommonElementDto elementDto = elementService.findEleValue("",
						"EN", owner_code);
				if (elementDto != null) {
					owner_id = elementDto.getChr_id();
				}
			}
		}
	}

	// 需直接选择收款账户
	private void payeeTreeEvent() {
		// Requires a unit to be chosen first. It lists that unit's payee accounts in a tree and
		// copies the picked account's id, name, number and bank into the payee fields.
		TreeAssistRefModel model = new DefaultTreeAssistRefModel();
		model.setIsNeedRight(false);

		List dataList = new ArrayList();
		if (owner_code != null && owner_code != "") {
			condition = "  and (owner_code like '" + owner_code
					+ "%' or owner_code is null)"
					+ " and (account_type ='" + "62"
					+ "' or account_type ='" + "69" + "') ";
			List payeeList = null;
			try {
				payeeList = elementService.findEleByCondition("",
						"PAYEE_ACCOUNT", condition);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (payeeList != null) {
				for (int i = 0; i < payeeList.size(); i++) {
					PayeeAccountDTO data = (PayeeAccountDTO) payeeList.get(i);
					XMLData tempdata = new XMLData();
					// The account number is stored as chr_code, so the tree shows it as the code,
					// and it is read back from chr_code into payee_account_no below.
					tempdata.put("chr_code", data.getAccount_no());
					tempdata.put("chr_name", data.getChr_name());
					tempdata.put("chr_id", data.getChr_id());
					tempdata.put("bank_name", data.getBank_name());
					dataList.add(tempdata);
				}
			}

			model.setData(dataList);
			TreeAssistDialog treeDialog = new TreeAssistDialog(Global.mainFrame,
					"收款人帐户", model, "", false, true);

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

			treeDialog.setBounds((screenSize.width - 400) / 2,
					(screenSize.height - 400) / 2, 400, 400);
			treeDialog.setVisible(true);

			XMLData data = treeDialog.getSelectedData();
			if (data != null) {
				payee_account_name.setValue(data.get("chr_name"));
				payee_account_id = (String) data.get("chr_id");
				payee_account_no.setValue(data.get("chr_code"));
				payee_bank.setValue(data.get("bank_name"));
			}
		} else {
			// Without a chosen unit no list is shown; the user is asked to choose the payee unit
			// first.
			DialogUtil.showMessageBox("请选择收款人单位.");
		}
	}

	/**
	 * Assumes each titled control's first child is its caption JLabel, and right-aligns every one
	 * of them.
	 */
	protected void adjLabPosition() {

		JLabel label = (JLabel) payout_account_name.getComponent(0);
		label.setHorizontalAlignment(SwingConstants.RIGHT);

		label = (JLabel) payout_account_no.getComponent(0);
		label.setHorizontalAlignment(SwingConstants.RIGHT);

		label = (JLabel) payout_account_bank.getComponent(0);
		label.setHorizontalAlignment(SwingConstants.RIGHT);

		label = (JLabel) payee_account_name.getComponent(0);
		label.setHorizontalAlignment(SwingConstants.RIGHT);

		label = (JLabel) payee_account_no.getComponent(0);
		label.setHorizontalAlignment(SwingConstants.RIGHT);

		label = (JLabel) payee_bank.getComponent(0);
		label.setHorizontalAlignment(SwingConstants.RIGHT);

		label = (JLabel) chinaLb.getComponent(0);
		label.setHorizontalAlignment(SwingConstants.RIGHT);

		label = (JLabel) pay_money.getComponent(0);
		label.setHorizontalAlignment(SwingConstants.RIGHT);

		label = (JLabel) remark.getComponent(0);
		label.setHorizontalAlignment(SwingConstants.RIGHT);

	}

	/**
	 * Element pickers must be built before the layout, because their count sets opHeight. The
	 * content pane is a 12-column grid, and each inner panel is a 30-column grid. initSummaryCombo
	 * runs before the summary combo is added to the amount panel.
	 */
	protected void initUI() {
		adjLabPosition();
		initSummaryCombo();
		initBillElements();

		recENPanel.setLayout(new BorderLayout());
		payENPanel.setLayout(new BorderLayout());
		recENTitlePanel.setLayout(new BorderLayout());
		payENTitlePanel.setLayout(new BorderLayout());

		recENTitlePanel.setBackground(Color.white);
		payENTitlePanel.setBackground(Color.white);

		payENTitlePanel.setBorder(BorderFactory.createTitledBorder(""));

		recENTitlePanel.setBorder(BorderFactory.createTitledBorder(""));

		paypanel.setBorder(BorderFactory.createTitledBorder("付款账户"));
		oppanel.setBorder(BorderFactory.createTitledBorder("金额"));
		payeepanel.setBorder(BorderFactory.createTitledBorder("收款账户"));

		recENPanel.add(paypanel, BorderLayout.CENTER);
		payENPanel.add(payeepanel, BorderLayout.CENTER);

		// Continuous entry starts checked, so by default the dialog stays open after an insert.
		cbInput.setSelected(true);
		cbInput.setBackground(Color.white);

		this.getContentPane().setLayout(new RowPreferedLayout(12));

		// The bill date defaults to today.
		bill_date.setValue(DateUtil.dateToString(new Date()));
		bill_date.setBackground(Color.white);
		bill_date.getEditor().setBackground(Color.white);

		bill_no.setBackground(Color.white);
		bill_no.getEditor().setBackground(Color.white);

		billpanel.setLayout(new RowPreferedLayout(30));
		billNoPanel.setLayout(new RowPreferedLayout(30));
		paypanel.setLayout(new RowPreferedLayout(30));
		oppanel.setLayout(new RowPreferedLayout(30));
		payeepanel.setLayout(new RowPreferedLayout(30));
		footpanel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 5));

		// An 8-column spacer, the 10-column date and a 5-column spacer centre the date in the bill
		// panel.
		billpanel.add(new JLabel(""), new TableConstraints(1, 8));
		bill_date.setProportion((float) 0.3);
		billpanel.add(bill_date, new TableConstraints(1, 10));
		billpanel.add(new JLabel(""), new TableConstraints(1, 5));
		// A 24-column spacer pushes the 4-column number and the 2-column suffix label to the right
		// edge of 30 columns.
		billNoPanel.add(new JLabel(""), new TableConstraints(1, 24));
		billpanel.setBackground(Color.white);

		billNoPanel.add(bill_no, new TableConstraints(1, 4));
		billNoPanel.add(noLabel, new TableConstraints(1, 2));
		billNoPanel.setBackground(Color.white);

		paypanel.add(payout_account_name, new TableConstraints(1, 30));
		paypanel.add(payout_account_no, new TableConstraints(1, 30));
		paypanel.add(payout_account_bank, new TableConstraints(1, 30));
		paypanel.setBackground(Color.white);

		// Each payee field takes 22 columns and is followed by a 5-column button or an empty
		// filler, which keeps the three rows aligned.
		payeepanel.add(payee_account_name, new TableConstraints(1, 22));
		payeepanel.add(btnEn, new TableConstraints(1, 5));
		payeepanel.add(payee_account_no, new TableConstraints(1, 22));
		payeepanel.add(btnPayee, new TableConstraints(1, 5));
		payeepanel.add(payee_bank, new TableConstraints(1, 22));
		FPanel tempPanel = new FPanel();
		tempPanel.setBackground(Color.white);
		payeepanel.add(tempPanel, new TableConstraints(1, 5));
		payeepanel.setBackground(Color.white);

		payout_account_name.setSource("BAC");
		payout_account_name.setIsSetValueByExistingData(false);

		// A row holds 29 of the 30 columns: the 14-column words field, a 1-column gap and the
		// 14-column amount.
		oppanel.add(chinaLb, new TableConstraints(1, 14));
		oppanel.add(new JLabel(""), new TableConstraints(1, 1));
		oppanel.add(pay_money, new TableConstraints(1, 14));
		bs_id.setSource("BS");
		oppanel.setBackground(Color.white);

		chinaLb.setBackground(Color.white);

		oppanel.add(remark, new TableConstraints(1, 14));
		remark.setEditable(true);
		remark.setEnabled(true);
		oppanel.add(new JLabel(""), new TableConstraints(1, 1));

		// Element pickers continue filling the amount panel after the summary, 14 columns each,
		// with a 1-column spacer after every second one. This pairs them into rows like the amount
		// row.
		int flagCount = 0;
		if (!eleMap.isEmpty()) {
			Iterator it = eleMap.values().iterator();
			while (it.hasNext()) {
				GTreeAssistInput tree = (GTreeAssistInput) it.next();
				oppanel.add(tree, new TableConstraints(1, 14));
				flagCount++;
				if (flagCount % 2 == 0) {
					oppanel.add(new JLabel(""), new TableConstraints(1, 1));
				}
			}
		}
		// Integer division truncates toward zero, so 0 or 1 picker adds 1 row (opHeight 4), 3
		// pickers add 2 rows (opHeight 5) and 4 pickers add 2 rows.
		int opAddHeight = (flagCount - 1) / 2;
		opHeight = opHeight + opAddHeight + 1;
		oppanel.invalidate();
		oppanel.repaint();

		footpanel.add(new FLabel());
		footpanel.add(new FLabel());
		footpanel.add(btnConfirm);
		footpanel.add(btnCancel);
		footpanel.setBackground(Color.white);

		btnConfirm.setBackground(Color.white);
		btnCancel.setBackground(Color.white);
		lblTitle.setFontSize(22);
		lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lblTitle.setText(configDto.getConfig_name());
		// Content rows, top to bottom: a 2-row title, then the date and number panels, then the
		// payer and payee panels side by side (6 columns each).
		this.getContentPane().add(lblTitle, new TableConstraints(2, 12));
		this.getContentPane()
				.add(billpanel, new TableConstraints(billHeight, 12));
		this.getContentPane().add(billNoPanel,
				new TableConstraints(billHeight, 12));
		this.getContentPane().add(recENPanel, new TableConstraints(4, 6));
		this.getContentPane().add(payENPanel, new TableConstraints(4, 6));
		this.getContentPane().add(oppanel, new TableConstraints(opHeight, 12));
		// Bottom row split: label 3 + check box 1 + spacer 1 + buttons 7 = 12 columns.
		this.getContentPane().add(lblInput, new TableConstraints(2, 3));
		this.getContentPane().add(cbInput, new TableConstraints(2, 1));
		this.getContentPane()
				.add(new JLabel(""), new TableConstraints(2, 1));

		this.getContentPane().add(footpanel, new TableConstraints(2, 7));

		// The payee account number and bank come only from lookups, so the user cannot edit them.
		payee_account_no.setEditable(false);
		payee_bank.setEditable(false);

		payee_account_name.getEditor().setToolTipText(
				(String) payee_account_name.getValue());

		payout_account_bank.getEditor().setBackground(Color.white);
		payout_account_no.getEditor().setBackground(Color.white);
		payee_account_name.getEditor().setBackground(Color.white);
		payee_account_no.getEditor().setBackground(Color.white);
		payee_bank.getEditor().setBackground(Color.white);

		payout_account_bank.setBackground(Color.white);
		payout_account_no.setBackground(Color.white);
		payee_account_name.setBackground(Color.white);
		payee_account_no.setBackground(Color.white);
		payee_bank.setBackground(Color.white);
		pay_money.setBackground(Color.white);
		remark.setBackground(Color.white);
		lblInput.setBackground(Color.white);
		lblPayEn.setBackground(Color.white);
		lblInput.setBackground(Color.white);
		lblRecEn.setBackground(Color.white);
		lblTitle.setBackground(Color.white);

		remark.setProportion((float) 0.4);

		// 设置跳转：最后一个要素获得焦点后跳回单据日期
		if (!eleMap.isEmpty()) {
			// Finds the last selected QueryField. Its picker is the last one placed, so focus
			// reaching it is redirected.
			List showEles = configDto.getBill_show_elements();

			QueryField lastQf = null;
			if (!showEles.isEmpty()) {
				for (int i = 0; i < showEles.size(); i++) {
					QueryField qf = (QueryField) showEles.get(i);

					if (qf.isSelected()) {
						lastQf = qf;
					}
				}
			}

			if (lastQf != null) {
				final GTreeAssistInput tree = (GTreeAssistInput) eleMap
						.get(lastQf.getDataSource());
				// The first time the last picker's editor gains focus, focus goes to the date
				// editor and then moves on to the next component. The listener then removes
				// itself, so this happens only once.
				tree.getEditor().addFocusListener(new FocusListener() {

					public void focusGained(FocusEvent arg0) {
						bill_date.getEditor().requestFocus();
						bill_date.getEditor().transferFocus();
						tree.getEditor().removeFocusListener(this);
					}

					public void focusLost(FocusEvent arg0) {

					}

				});
			}
		}

	}

	/**
	 * Builds the combo's reference string from the summaries of type summaryType, using each
	 * content as both value and text. For example, entries A and B give "A#A+B#B+". An entry that
	 * fails to convert is printed and skipped, and with no entries the combo keeps its previous
	 * model.
	 */
	protected FComboBox initSummaryCombo() {
		List summaryCache = null;
		try {
			summaryCache = summaryService.loadSummaryByType(summaryType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String bill_type_combo = "";
		for (int i = 0; summaryCache != null && i < summaryCache.size(); i++) {
			try {
				XMLData data = PropertiesUtil.getData(summaryCache.get(i));
				bill_type_combo += data.get("s_content") + "#"
						+ data.get("s_content") + "+";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!bill_type_combo.equals("")) {
			remark.setRefModel(bill_type_combo);
		}
		remark.setEditable(true);
		return remark;
	}

	// 根据维护的控制参数，生成过滤条件
	private String getEleCondSql(String eleCode) {
		String sql = " and is_deleted = 0";
		try {
			Map map = getEleMapInfo(eleCode);
			if (configDto != null) {
				CoaDto coaDto = getCurCoaDto();
				if (coaDto != null) {
					if (map != null && !map.isEmpty()) {
						sql = RelationUtil.getRelationCondition(
								eleCode, map, RelationUtil.getControlLevel(coaDto.getCoaDetailList(),
										eleCode));
					} else {
						sql = RelationUtil.disposeBsAndInBsType(
								eleCode, configDto.getAs_id(), RelationUtil.getControlLevel(coaDto.getCoaDetailList(),
										eleCode));
					}
				}
				else {
					if (map != null && !map.isEmpty()) {
						sql = RelationUtil.getRelationCondition(
								eleCode, map, -1);
					} else {
						sql = RelationUtil.disposeBsAndInBsType(
								eleCode, configDto.getAs_id(), -1);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(Global.mainFrame, e.getMessage());
		}

		return sql.toString();
	}

	/**
	 * Calls the COA service on every use. It returns null when there is no config.
	 */
	private CoaDto getCurCoaDto() {
		CoaDto coaDto = null;
		if (configDto != null) {
			coaDto = ((ICoaOperService) BusinessFactory.getCoaService())
					.getCoabyID(configDto.getCoa_id());
		}
		return coaDto;
	}

	/**
	 * Collects the current selections that the element depends on. The service returns a
	 * comma-separated list such as "AS,EN"; a comma is appended so the last name also matches a
	 * test like "EN,". Each source is added only when it appears in that list and has a current
	 * value. The exception is PAYEE_ACCOUNT, which is gated on the account number field and put
	 * with payee_account_id.
	 */
	private Map getEleMapInfo(String eleCode) throws Exception {
		String priCode = ((IRelation) BusinessFactory.getRelationService())
				.getPerFieldNames(eleCode, Global.getSetId());
		priCode = priCode + ",";

		Map relationCond = new LinkedHashMap();
		// getAs_id is assumed non-null here.
		if (!configDto.getAs_id().equals("") && priCode.indexOf("AS,") != -1) {
			relationCond.put("AS", configDto.getAs_id());
		}
		if (payee_account_no.getValue() != null
				&& priCode.indexOf("PAYEE_ACCOUNT,") != -1) {
			relationCond.put("PAYEE_ACCOUNT", payee_account_id);
		}
		if (owner_id != null && !owner_id.equals("")
				&& priCode.indexOf("EN,") != -1) {
			relationCond.put("EN", owner_id);
		}
		if (bac_account_id != null && !bac_account_id.equals("")
				&& priCode.indexOf("BAC,") != -1) {
			relationCond.put("BAC", bac_account_id);
		}
		Object[] c = eleMap.keySet().toArray();
		FTreeAssistInput tree = null;
		CommonElementDto dto = null;
		for (int i = 0; i < c.length; i++) {
			// A picker counts only when its value resolves to an existing element. formatNull
			// turns a missing value into the stored string.
			if (eleMap.get(c[i]) instanceof FTreeAssistInput) {
				tree = (FTreeAssistInput) eleMap.get(c[i]);
				dto = elementService.findEleValue(Global.getSetId(), tree
						.getSource(), (String) tree.getValue());
				if (dto != null
						&& priCode.indexOf(tree.getSource().toUpperCase() + ",") != -1) {
					relationCond.put(tree.getSource(), (String) DataTools
							.formatNull(tree.getValue()));
				}
			}
		}
		return relationCond;
	}

	/**
	 * Loads a saved bill into every control and restores the ids used for saving and filtering.
	 * The payee unit is recovered from the payee account's owner code, and setEleData then fills
	 * the element pickers.
	 */
	public void setPayData(NoBudgetPayDTO payDto) {
		this.payDto = payDto;
		curBillNo = payDto.getBill_no();
		bill_date.setValue(payDto.getBill_date());
		bill_no.setValue(payDto.getNo());

		bac_account_id = payDto.getPay_account_id();
		payout_account_name.setValue(payDto.getPay_account_id());
		payout_account_no.setValue(payDto.getPay_account_no());
		payout_account_bank.setValue(payDto.getPay_account_bank());

		payee_account_id = payDto.getReceipt_account_id();
		payee_account_name.setValue(payDto.getReceipt_account_name());
		payee_account_no.setValue(payDto.getReceipt_account_no());
		payee_bank.setValue(payDto.getReceipt_account_bank());
		pay_money.setValue(payDto.getBill_money());
		remark.setValue(payDto.getSummary());

		// 由收款人帐户反算出收款单位的基础信息
		PayeeAccountDTO data = (PayeeAccountDTO) elementService.findEleValue(
				"", "PAYEE_ACCOUNT", payee_account_id);
		if (data != null) {
			owner_code = data.getOwner_code();
			CommonElementDto elementDto = elementService.findEleValue("", "EN",
					owner_code);
			if (elementDto != null) {
				owner_id = elementDto.getChr_id();
			}
		}

		setEleData(payDto);
	}

	/**
	 * Writes the control values into the payDto field and returns that same instance. The full
	 * number is curBillNo's prefix plus the six-digit field. Controls whose value is null leave
	 * the DTO's previous value in place. The element fields come from getEleData, and the print
	 * fields are cleared.
	 */
	public NoBudgetPayDTO getPayData() {
		payDto.setSt_id(Global.getSetId());
		payDto.setBill_no(curBillNo.substring(0, curBillNo.length() - 6)
				+ (String) bill_no.getValue());
		payDto.setPrint_bill_id("");
		payDto.setPrint_bill_no("");
		payDto.setPrint_date("");
		payDto.setBill_date((String) bill_date.getValue());

		payDto.setPay_account_id(bac_account_id);
		if (payout_account_name.getValue() != null) {
			bac_account_name = payout_account_name.getText();
			// The payer picker's text has the form "code name". For "1001 Main" the second token,
			// "Main", is stored as the account name.
			String[] bacInfo = bac_account_name.split(" ");
			if (bacInfo != null) {
				payDto.setPay_account_name(bacInfo[1]);
			}
		}
		if (payout_account_no.getValue() != null) {
			payDto.setPay_account_no((String) payout_account_no.getValue());
		}
		if (payout_account_bank.getValue() != null) {
			payDto.setPay_account_bank((String) payout_account_bank.getValue());
		}

		payDto.setBill_type(configDto.getConfig_code());

		payDto.setReceipt_account_id(payee_account_id);
		if (payee_account_no.getValue() != null) {
			payDto.setReceipt_account_no((String) payee_account_no.getValue());
		}
		if (payee_account_name.getValue() != null) {
			payDto
					.setReceipt_account_name((String) payee_account_name
							.getValue());
		}
		if (payee_bank.getValue() != null) {
			payDto.setReceipt_account_bank((String) payee_bank.getValue());
		}
		if (pay_money.getValue() != null) {
			payDto.setBill_money(new BigDecimal(NumberUtil.toDouble(pay_money
					.getValue().toString())));
		}
		if (remark.getValue() != null) {
			payDto.setSummary(remark.getValue().toString());
		}
		payDto.setRg_code(Global.getCurrRegion());
		// Copies the <element>_id, _code and _name entries collected by getEleData onto the DTO's
		// properties.
		PlatformTools.copyProperties(payDto, getEleData());
		payDto.setBilltype_code(paramConfigDto.getBill_type_code());
		return payDto;
	}

	/**
	 * For each eleMap key, such as EN, reads the en_id, en_code and en_name properties of the DTO
	 * through JavaBeans introspection. The picker's value is set to the id and its text to "code
	 * name", or to empty text when the id is "". The try wraps the whole loop, so a missing
	 * property stops the remaining keys.
	 */
	@SuppressWarnings("unchecked")
	protected void setEleData(NoBudgetPayDTO payDto) {

		try {
			Iterator keyIt = eleMap.keySet().iterator();
			while (keyIt.hasNext()) {
				String key = (String) keyIt.next();
				FTreeAssistInput treeInput = (FTreeAssistInput) eleMap.get(key);
				PropertyDescriptor pdId = new PropertyDescriptor(key
						.toLowerCase()
						+ "_id", payDto.getClass());
				PropertyDescriptor pdcode = new PropertyDescriptor(key
						.toLowerCase()
						+ "_code", payDto.getClass());
				PropertyDescriptor pdName = new PropertyDescriptor(key
						.toLowerCase()
						+ "_name", payDto.getClass());
				// Null arguments mean a no-argument getter call.
				Object objectId = pdId.getReadMethod().invoke(payDto, null);
				Object objectCode = pdcode.getReadMethod().invoke(payDto, null);
				Object objectName = pdName.getReadMethod().invoke(payDto, null);
				treeInput.setValue(objectId);
				if (objectId == "") {
					treeInput.setText("");
				} else {
					treeInput.setText(objectCode + " " + objectName);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reverses setEleData. Each picker's "code name" text is split on spaces, so "101 Office"
	 * gives en_id as the picker value, en_code "101" and en_name "Office". Empty text yields three
	 * empty strings.
	 */
	@SuppressWarnings("unchecked")
	protected XMLData getEleData() {
		XMLData eleData = new XMLData();
		Iterator keyIt = eleMap.keySet().iterator();
		while (keyIt.hasNext()) {
			String key = (String) keyIt.next();
			FTreeAssistInput treeInput = (FTreeAssistInput) eleMap.get(key);
			String text = treeInput.getText();
			if (text != null && !text.trim().equals("")) {
				String[] content = text.split(" ");
				eleData.put(key.toLowerCase() + "_id", treeInput.getValue());
				eleData.put(key.toLowerCase() + "_code", content[0]);
				eleData.put(key.toLowerCase() + "_name", content[1]);
			} else {
				eleData.put(key.toLowerCase() + "_id", "");
				eleData.put(key.toLowerCase() + "_code", "");
				eleData.put(key.toLowerCase() + "_name", "");
			}

		}
		return eleData;
	}

	/**
	 * Requires a summary and a six-character numeric bill number between 1 and the numeric suffix
	 * of the service's next number. For example, with next number "AB000125", "000130" is rejected
	 * as too large, and "-00001" parses to -1 and fails the non-positive check.
	 */
	protected boolean checkIsInput() {
		String remarkTxt = (String) remark.getText();
		if(remarkTxt==null||remarkTxt.equals("")){
			DialogUtil.showMessageBox("摘要不能为空.");
			return false;
		}
		int iBillNo = 0;
		// Assumes the field value is a non-null String.
		if(((String)bill_no.getValue()).length()!=6){
			DialogUtil.showMessageBox("请输入6位的编码.");
			return false;
		}
		String payBillNo = payService.getMaxBillNo(configDto.getConfig_code());
		try{
			iBillNo = new Integer((String)bill_no.getValue());
		}catch(Exception e){
			DialogUtil.showMessageBox("请输入数值.");
			return false;
		}
		// Compares only the last six characters of the full next number.
		int maxBillNo = new Integer(payBillNo.substring(payBillNo.length() - 6));
		if(iBillNo > maxBillNo){
			DialogUtil.showMessageBox("超过了最大单号:"+payBillNo+".");
			return false;
		}
		if(iBillNo<=0){
			PlatformTools.showFailDialog("拨款单的单号不能小于0.");
			return false;
		}
		if(iBillNo>999999){
			PlatformTools.showFailDialog("拨款单的单号不能大于999999.");
			return false;
		}
		return true;
	}

	/**
	 * True once the confirm button has run its insert or update path.
	 */
	public boolean getIsConfirm() {
		return isConfirem;
	}
}
