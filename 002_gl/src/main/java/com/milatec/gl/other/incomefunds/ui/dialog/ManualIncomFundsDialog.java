/*
 * A Swing dialog, built on PayIMDialog, for entering, editing or viewing one manual income-funds
 * bill held in a NoBudgetPayDTO. The constructor picks the income-funds service and, on insert,
 * fills the number field from the service's highest bill number; initUI lays out the panels, adds
 * one assist-accounting input per entry of eleMap and, on insert, restores the last locally saved
 * draft. getPayData and setPayData copy between the controls and the shared payDto. The full bill
 * number is split across curBillNo (the prefix source) and the six-character bill_no field.
 * checkIsInput validates that six-character part, and saveLocalObjToXml and getLocalXMLToObj keep
 * a per-set-code XML draft of payDto.
 */
package com.milatec.gl.other.incomefunds.ui.dialog;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.XMLParser;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.core.util.io.XMLExportor;
import com.milatec.gl.other.incomefunds.ibs.IIncomeFunds;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayConfigDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.gl.other.nobudgetpay.dto.ParamConfigDTO;
import com.milatec.gl.other.nobudgetpay.ui.PayIMDialog;
import com.milatec.gl.other.nobudgetpay.ui.util.PlatformTools;
import com.milatec.gl.voucher.voumanagenew.ui.GTreeAssistInput;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.core.util.NumberUtil;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.w3c.dom.Document;

public class ManualIncomFundsDialog extends PayIMDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Prefix of the draft file: saving passes this plus the set code to the exporter, and loading
	 * reads the same name plus ".xml" from user.home, so the two methods must build the name the
	 * same way.
	 */
	private static final String MANUALFILENAME = "IncomeFunds";

	/**
	 * 构造函数
	 * 
	 * @param configDto
	 *            界面配置
	 * @param paramConfigDto
	 *            参数配置
	 * @param isInsert
	 *            是否是新增
	 * @param isSpecial
	 *            是否是特殊菜单
	 */
	public ManualIncomFundsDialog(NoBudgetPayConfigDTO configDto,
			ParamConfigDTO paramConfigDto, boolean isInsert,
			boolean isSpecial, boolean isPreview) {
		// The service is assigned after super returns, and setMaxBillNo runs after that, because
		// it calls payService.
		super(configDto, paramConfigDto, isInsert, isSpecial, isPreview);
		// 设置业务对象
		payService = (IIncomeFunds) BusinessFactory.getIncomeFunsService();
		// 设置当前最新单号
		setMaxBillNo();
	}

	/**
	 * 设置当前最新单号
	 */
	protected void setMaxBillNo() {
		// Example: a max number "AB000123" is kept whole in curBillNo while the field shows
		// "000123"; a returned string shorter than six characters makes substring throw.
		if (isInsert) {
			String payBillNo = payService.getMaxBillNo(configDto.getConfig_code());
			curBillNo = payBillNo;
			// 截取最后6位
			bill_no
					.setValue(payBillNo.substring(payBillNo.length() - 6));
		}
	}

	protected void adjLabPosition() {
		// Each field's component 0 is cast to JLabel to right-align its caption; a field laid out
		// differently would throw ClassCastException here.
		JLabel label = (JLabel) payout_account_name.getComponent(0);
		label.setHorizontalAlignment(JLabel.RIGHT);
		label = (JLabel) payout_account_no.getComponent(0);
		label.setHorizontalAlignment(JLabel.RIGHT);
		label = (JLabel) payout_account_bank.getComponent(0);
		label.setHorizontalAlignment(JLabel.RIGHT);

		label = (JLabel) payee_account_name.getComponent(0);
		label.setHorizontalAlignment(JLabel.RIGHT);
		label = (JLabel) payee_account_no.getComponent(0);
		label.setHorizontalAlignment(JLabel.RIGHT);
		label = (JLabel) payee_bank.getComponent(0);
		label.setHorizontalAlignment(JLabel.RIGHT);

		label = (JLabel) chinaLb.getComponent(0);
		label.setHorizontalAlignment(JLabel.RIGHT);
		label = (JLabel) pay_money.getComponent(0);
		label.setHorizontalAlignment(JLabel.RIGHT);
		label = (JLabel) remark.getComponent(0);
		label.setHorizontalAlignment(JLabel.RIGHT);

		label = (JLabel) finaSector.getComponent(0);
		label.setHorizontalAlignment(JLabel.RIGHT);
		label = (JLabel) budgetLevel.getComponent(0);
		label.setHorizontalAlignment(JLabel.RIGHT);
		label = (JLabel) gatherTreaSury.getComponent(0);
		label.setHorizontalAlignment(JLabel.RIGHT);
	}

	/**
	 * 初始化用户界面
	 */
	protected void initUI() {
		// initBillElements must run before the loops below, which read eleMap to place and wire
		// the assist inputs.
		adjLabPosition();
		// 构建辅助核算信息
		initBillElements();

		recENPanel.setLayout(new BorderLayout());
		payENPanel.setLayout(new BorderLayout());

		recENTitlePanel.setLayout(new BorderLayout());
		payENTitlePanel.setLayout(new BorderLayout());

		recENTitlePanel.add(lblIncomeRecEn);
		payENTitlePanel.add(lblIncomePayEn);

		recENTitlePanel.setBackground(Color.WHITE);
		payENTitlePanel.setBackground(Color.WHITE);

		payENTitlePanel.setBorder(BorderFactory.createTitledBorder(""));
		recENTitlePanel.setBorder(BorderFactory.createTitledBorder(""));

		paypanel.setBorder(BorderFactory.createTitledBorder(""));
		oppanel.setBorder(BorderFactory.createTitledBorder("金额"));
		payeepanel.setBorder(BorderFactory.createTitledBorder(""));
		paypanel.setBorder(BorderFactory.createTitledBorder("收款单位"));
		payeepanel.setBorder(BorderFactory.createTitledBorder("缴款单位"));

		recENPanel.add(paypanel, BorderLayout.CENTER);
		payENPanel.add(payeepanel, BorderLayout.CENTER);

		cbInput.setSelected(true);
		cbInput.setBackground(Color.WHITE);
		getContentPane().setLayout(new RowPreferedLayout(10));

		bill_date.setValue(DateUtil.dateToString(new Date()));
		bill_date.setBackground(Color.white);
		bill_date.getEditor().setBackground(Color.WHITE);

		bill_no.setBackground(Color.white);
		bill_no.getEditor().setBackground(Color.WHITE);

		billpanel.setLayout(new RowPreferedLayout(30));
		billNoPanel.setLayout(new RowPreferedLayout(30));
		paypanel.setLayout(new RowPreferedLayout(25));
		oppanel.setLayout(new RowPreferedLayout(30));
		payeepanel.setLayout(new RowPreferedLayout(25));
		footpanel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 5));

		billpanel.add(new JLabel(""), new TableConstraints(1, 8));
		billpanel.add(bill_date, new TableConstraints(1, 10));
		billpanel.add(new JLabel(""), new TableConstraints(1, 5));
		billNoPanel.add(new JLabel(""), new TableConstraints(1, 24));
		billpanel.setBackground(Color.white);

		billNoPanel.add(bill_no, new TableConstraints(1, 4));
		billNoPanel.add(noLabel, new TableConstraints(1, 2));
		billNoPanel.setBackground(Color.white);

		// Clears whatever paypanel already held, so it ends up with just the three payer fields
		// added next.
		paypanel.removeAll();
		paypanel.add(finaSector, new TableConstraints(1, 25));
		paypanel.add(budgetLevel, new TableConstraints(1, 25));
		paypanel.add(gatherTreaSury, new TableConstraints(1, 25));

		paypanel.setBackground(Color.white);
		payeepanel.add(payout_account_name, new TableConstraints(1, 25));
		payeepanel.add(payout_account_no, new TableConstraints(1, 25));
		payeepanel.add(payout_account_bank, new TableConstraints(1, 25));

		payeepanel.setBackground(Color.white);
		payout_account_name.setSource("BAC");
		payout_account_name.setIsSetValueByExistingData(false);
		oppanel.add(chinaLb, new TableConstraints(1, 15)); // 金额大写
		oppanel.add(pay_money, new TableConstraints(1, 15));
		bs_id.setSource("BS");
		oppanel.setBackground(Color.white);
		chinaLb.setBackground(Color.white);

		// Counts the assist inputs added; after every second one a 5-wide empty label is added as
		// padding.
		int flagCount = 0;
		if (!eleMap.isEmpty()) {
			Iterator it = eleMap.values().iterator();

			while (it.hasNext()) {
				GTreeAssistInput tree = (GTreeAssistInput) it.next();
				oppanel.add(tree, new TableConstraints(1, 15));
				flagCount++;
				// 每两个辅助项后补一个占位
				if (flagCount % 2 == 0) {
					oppanel.add(new JLabel(""), new TableConstraints(1, 5));
				}
			}
		}

		// Java integer division truncates toward zero: 0 inputs give (-1)/2 = 0, 3 give 1 and 5
		// give 2, so opHeight grows by 1, 2 and 3 rows. The field itself is increased, so each run
		// of initUI adds to it again.
		int opAddHeight = (flagCount - 1) / 2;
		opHeight = opHeight + opAddHeight + 1;
		oppanel.invalidate();
		oppanel.repaint();
		footpanel.add(new FLabel());
		footpanel.add(new FLabel());
		footpanel.add(btnConfirm);
		footpanel.add(btnCancel);

		footpanel.setBackground(Color.WHITE);
		btnConfirm.setBackground(Color.WHITE);
		btnCancel.setBackground(Color.WHITE);
		lblTitle.setFontSize(22);
		lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lblTitle.setText(configDto.getConfig_name());

		// The first constraint argument is the height in rows (billHeight and opHeight feed it),
		// and the two 5-wide party panels share one row of the 10-column layout.
		getContentPane().add(lblTitle, new TableConstraints(2, 10));
		getContentPane().add(billpanel, new TableConstraints(billHeight, 10));
		getContentPane().add(billNoPanel,new TableConstraints(billHeight, 10));
		getContentPane().add(recENPanel, new TableConstraints(4, 5));
		getContentPane().add(payENPanel, new TableConstraints(4, 5));
		getContentPane().add(oppanel, new TableConstraints(opHeight, 10));
		getContentPane().add(lblInput, new TableConstraints(2, 2));
		getContentPane().add(cbInput, new TableConstraints(2, 1));
		getContentPane().add(new JLabel(""), new TableConstraints(2, 1));
		getContentPane().add(footpanel, new TableConstraints(2, 6));

		payee_account_no.setEditable(false);
		payee_bank.setEditable(false);
		// The tooltip copies the value at this moment only; later changes to the field do not
		// update it.
		payee_account_name.getEditor().setToolTipText(
				(String) payee_account_name.getValue());

		payout_account_bank.getEditor().setBackground(Color.WHITE);
		payout_account_no.getEditor().setBackground(Color.WHITE);
		payee_account_name.getEditor().setBackground(Color.WHITE);
		payee_account_no.getEditor().setBackground(Color.WHITE);
		payee_bank.getEditor().setBackground(Color.WHITE);

		payout_account_bank.setBackground(Color.WHITE);
		payout_account_no.setBackground(Color.WHITE);
		payee_account_name.setBackground(Color.WHITE);
		payee_account_no.setBackground(Color.WHITE);
		payee_bank.setBackground(Color.WHITE);
		pay_money.setBackground(Color.WHITE);
		lblInput.setBackground(Color.WHITE);
		lblPayEn.setBackground(Color.WHITE);
		lblInput.setBackground(Color.WHITE);
		lblRecEn.setBackground(Color.WHITE);
		lblTitle.setBackground(Color.WHITE);

		remark.setProportion((float) 0.4);

		if (!eleMap.isEmpty()) {
			// Keeps the last selected QueryField in list order; if none is selected, lastQf stays
			// null and no focus listener is added.
			List showEles = configDto.getBill_show_elements();
			QueryField lastQf = null;
			if (!showEles.isEmpty()) {
				// 取最后一个选中的辅助核算项
				for (int i = 0; i < showEles.size(); i++) {
					QueryField qf = (QueryField) showEles.get(i);
					if (qf.isSelected()) {
						lastQf = qf;
					}
				}
			}
			// 最后一个辅助项获得焦点时，将焦点转到日期之后的控件
			if (lastQf != null) {
				// Looks the input up by the field's data source, so eleMap must be keyed by that
				// value.
				final GTreeAssistInput tree = (GTreeAssistInput) eleMap
						.get(lastQf.getDataSource());
				// The first time the last assist input gets focus, focus moves to the bill date
				// editor and then on to the next control in traversal order. The listener then
				// removes itself, so later focus on that input behaves normally.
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

		// 新增时加载本地保存的数据
		if (isInsert) {
			// A null result (no file, or a read or parse failure) means no draft and leaves the
			// form as set up above.
			Object object = getLocalXMLToObj();

			if (object != null) {
				// setPayData replaces payDto, curBillNo and the number field with the draft's
				// values, overriding what setMaxBillNo set in the constructor.
				NoBudgetPayDTO modelDto = (NoBudgetPayDTO) object;
				// 清空金额
				modelDto.setBill_money(new BigDecimal(0.00));

				setPayData(modelDto);
			}
		}

	}

	/**
	 * 取得当前界面对应的Dto
	 * 
	 * @return NoBudgetPayDTO
	 */
	public NoBudgetPayDTO getPayData() {
		// Fills and returns the shared payDto rather than a new object, so fields the form does
		// not touch keep their earlier values.
		payDto.setSt_id(Global.getSetId());
		// Rebuilds the full number as curBillNo minus its last six characters plus the field text:
		// "AB000123" with field "000120" gives "AB000120".
		payDto.setBill_no(curBillNo.substring(0, curBillNo
				.length()-6) + (String)bill_no.getValue());
		payDto.setPrint_bill_id("");
		payDto.setPrint_bill_no("");
		payDto.setPrint_date("");
		payDto.setBill_date((String) bill_date.getValue());
		payDto.setPay_account_id("");
		// The payer side is stored as: finance sector to pay_account_name, budget level to
		// pay_account_no, treasury to pay_account_bank.
		if (finaSector.getValue() != null) {
			String finaName = (String) finaSector.getValue();
			if (finaName != null) {
				payDto.setPay_account_name(finaName);
			}
		}
		if (budgetLevel.getValue() != null) {
			payDto.setPay_account_no((String) budgetLevel.getValue());
		}
		if (gatherTreaSury.getValue() != null) {
			payDto.setPay_account_bank((String) gatherTreaSury.getValue());
		}
		payDto.setBill_type(configDto.getConfig_code());
		if (payout_account_no.getValue() != null)
			payDto.setReceipt_account_no((String) payout_account_no
					.getValue());
		if (payout_account_name.getValue() != null) {
			payDto.setReceipt_account_id((String) payout_account_name
					.getValue());
			// The display name is the second space-separated token of the text, so "001 Name"
			// gives "Name". Text without a space leaves the earlier receipt name unchanged, and
			// any words after the second token are dropped.
			String account_name = payout_account_name.getText();
			if (account_name != null) {
				String[] name = account_name.split(" ");
				if (name != null && name.length > 1) {
					payDto.setReceipt_account_name(name[1]);
				}
			}

		}
		if (payout_account_bank.getValue() != null)
			payDto.setReceipt_account_bank((String) payout_account_bank
					.getValue());

		// The amount passes through a double, so the BigDecimal holds that double's exact binary
		// value rather than the typed decimal digits.
		if (pay_money.getValue() != null)
			payDto.setBill_money(new BigDecimal(NumberUtil.toDouble(pay_money
					.getValue().toString())));

		payDto.setRg_code(Global.getCurrRegion());

		// 设置辅助核算项
		PlatformTools.copyProperties(payDto, getEleData());
		// 设置单据类型编号
		payDto.setBilltype_code(paramConfigDto.getBill_type_code());

		payDto.setCreate_type("0");

		return payDto;
	}

	/**
	 * 设置当前界面对应的Dto
	 * 
	 * @param payDto
	 */
	public void setPayData(NoBudgetPayDTO payDto) {
		// Keeps a reference to the given object, so a later getPayData writes into the caller's
		// DTO.
		this.payDto = payDto;
		curBillNo = payDto.getBill_no();
		bill_date.setValue(payDto.getBill_date());
		// The number field takes getNo() directly and is not cut from getBill_no().
		bill_no.setValue(payDto.getNo());
		finaSector.setValue(payDto.getPay_account_name());
		budgetLevel.setValue(payDto.getPay_account_no());
		gatherTreaSury.setValue(payDto.getPay_account_bank());

		// 设置收款人
		payee_account_id = payDto.getReceipt_account_id();
		payout_account_name.setValue(payDto.getReceipt_account_id());
		payout_account_no.setValue(payDto.getReceipt_account_no());
		payout_account_bank.setValue(payDto.getReceipt_account_bank());
		// 设置金额
		pay_money.setValue(payDto.getBill_money());

		// 设置辅助核算项
		setEleData(payDto);
	}

	/**
	 * 设置控件的可用性
	 * 
	 * @param isSpecial
	 *            是否是特殊菜单
	 * @param isPreview
	 *            是否是查看
	 */
	protected void setCtrlsEnabled(boolean isSpecial, boolean isPreview) {
		// 查看的时候所有的组件都不可用
		if (isPreview) {
			// Inside this branch isPreview is true, so every !isPreview argument is false and
			// every listed control and assist input is locked.
			bill_date.setEnabled(!isPreview);
			bill_date.setEditable(!isPreview);
			bill_no.setEnabled(!isPreview);
			bill_no.setEditable(!isPreview);
			pay_money.setEnabled(!isPreview);
			finaSector.setEnabled(!isPreview);
			finaSector.setEditable(!isPreview);
			budgetLevel.setEnabled(!isPreview);
			budgetLevel.setEditable(!isPreview);
			gatherTreaSury.setEnabled(!isPreview);
			gatherTreaSury.setEditable(!isPreview);
			payout_account_name.setEnabled(!isPreview);
			payout_account_name.setEditable(!isPreview);
			payout_account_no.setEnabled(!isPreview);
			payout_account_no.setEditable(!isPreview);
			payout_account_bank.setEnabled(!isPreview);
			payout_account_bank.setEditable(!isPreview);
			 Iterator it = eleMap.values().iterator();
				while(it.hasNext()) {
					FTreeAssistInput assistInput = (FTreeAssistInput) it.next();
					assistInput.setEditable(false);
					assistInput.setEnabled(false);
				}
			pay_money.setEnabled(false);
			pay_money.setEditable(false);
		}
		// On insert the number always comes from the service, so the field stays locked even if
		// preview did not lock it.
		if (isInsert) {
			bill_no.setEnabled(false);
			bill_no.setEditable(false);
		} else {
			if (!isPreview) {
				// 修改的时候
				if (isSpecial) {
					bill_date.setEnabled(isSpecial);
					bill_date.setEditable(isSpecial);
					bill_no.setEnabled(isSpecial);
					bill_no.setEditable(isSpecial);
					pay_money.setEnabled(!isSpecial);
					pay_money.setEditable(!isSpecial);
					finaSector.setEnabled(!isSpecial);
					finaSector.setEditable(!isSpecial);
					budgetLevel.setEnabled(!isSpecial);
					budgetLevel.setEditable(!isSpecial);
					gatherTreaSury.setEnabled(!isSpecial);
					gatherTreaSury.setEditable(!isSpecial);
					payout_account_name.setEnabled(!isSpecial);
					payout_account_name.setEditable(!isSpecial);
					payout_account_no.setEnabled(!isSpecial);
					payout_account_no.setEditable(!isSpecial);
					payout_account_bank.setEnabled(!isSpecial);
					payout_account_bank.setEditable(!isSpecial);
					Iterator it = eleMap.values().iterator();
					while (it.hasNext()) {
						FTreeAssistInput assistInput = (FTreeAssistInput) it
								.next();
						assistInput.setEditable(false);
						assistInput.setEnabled(false);

					}
				} else {
					// Ordinary editing is the reverse: date and number locked, amount and parties
					// open. The account number and bank stay locked, and the amount is only
					// enabled, with its editable state left as it was.
					bill_date.setEnabled(isSpecial);
					bill_date.setEditable(isSpecial);
					bill_no.setEnabled(isSpecial);
					bill_no.setEditable(isSpecial);
					pay_money.setEnabled(!isSpecial);
					finaSector.setEnabled(!isSpecial);
					finaSector.setEditable(!isSpecial);
					budgetLevel.setEnabled(!isSpecial);
					budgetLevel.setEditable(!isSpecial);
					gatherTreaSury.setEnabled(!isSpecial);
					gatherTreaSury.setEditable(!isSpecial);
					payout_account_name.setEnabled(!isSpecial);
					payout_account_name.setEditable(!isSpecial);
					payout_account_no.setEnabled(false);
					payout_account_no.setEditable(false);
					payout_account_bank.setEnabled(false);
					payout_account_bank.setEditable(false);
				}
			}
			

		}

	}

	/**
	 * 判断录入是否合法
	 * 
	 * @return boolean true:合法;false:非法
	 */
	protected boolean checkIsInput() {
		int iBillNo = 0;
		// Checks run in this order: exact six-character length, numeric parse, then comparison
		// with the service's current maximum. The maximum is fetched again here, not taken from
		// when the dialog opened.
		if (((String) bill_no.getValue()).length() != 6) {
			DialogUtil.showMessageBox("请输入6位的编码.");
			return false;
		}
		String payBillNo = payService.getMaxBillNo(configDto.getConfig_code());
		try {
			iBillNo = new Integer((String) bill_no.getValue());
		} catch (Exception e) {
			DialogUtil.showMessageBox("请输入数值.");
			return false;
		}

		int maxBillNo = new Integer(payBillNo.substring(payBillNo.length() - 6));
		// Example: maximum "AB000120" with input "000125" is rejected, while "000120" or lower
		// passes this test.
		if (iBillNo > maxBillNo) {
			DialogUtil.showMessageBox("超过了最大单号:"
					+ payBillNo.substring(payBillNo.length() - 6) + ".");
			return false;
		}

		// Zero or a signed value such as "-00001", which is six characters and parses to -1, is
		// rejected here.
		if (iBillNo <= 0) {
			PlatformTools.showFailDialog("拨款单的单号不能小于0.");
			return false;
		}
		if (iBillNo > 999999) {
			PlatformTools.showFailDialog("拨款单的单号不能大于999999.");
			return false;
		}
		return true;
	}

	/**
	 * 将本地临时对象保存成XML文件。
	 */
	protected void saveLocalObjToXml() {
		// Writes whatever payDto holds at the time, which is the state from the last getPayData or
		// setPayData. The file is overwritten each time, and export failures are only printed, so
		// the caller is not told.
		XMLExportor export = new XMLExportor();
		export.setExpFileName(MANUALFILENAME
				+ Global.getSetCode());
		export.setIsCoverSameFile(true);
		try {
			export.exportFile(this.payDto);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将本地临时数据文件加载到临时对象中。
	 */
	protected Object getLocalXMLToObj() {
		Object object = null;
		String defaultExpPath;
		try {
			defaultExpPath = System.getProperty("user.home");
			// The file must parse to a NoBudgetPayDTO, because initUI casts the result to that
			// type.
			File file = new File(defaultExpPath + "/" + MANUALFILENAME
					+ Global.getSetCode() + ".xml");
			Document doc = XMLUtil.loadFile(file);
			object = XMLParser.parseDocToObject(doc);
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
}
