/*
 * Locate dialog that collects an accounting period, a voucher type and a voucher number. The
 * period combo is filled by setComboBoxModel, which can also preselect a period taken from the
 * model string; the type combo is loaded from the set's voucher type model. On confirm, sure
 * checks the three inputs in turn. For the first missing one it shows a message and nulls the
 * matching result; otherwise it stores all three and closes, and callers then read the getters.
 */
package com.milatec.gl.voucher.voumanage.ui.component;

import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyTextField;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class Orientation extends AbstractInputEditView {

	private static final long serialVersionUID = -8204219607265275181L;

	private FComboBox compCombo = new FComboBox("会计期间：");

	private FComboBox compComboType = new FComboBox("凭证类型：");

	private String comboModel = "";

	private FIntegerField compVoucherNo = new FIntegerField("凭证号：");

	private String periodName = "";

	private String voucherType = "";

	private String voucherNo = "";

	public Orientation() {
		// 设置窗口标题
		setTitle("定位");

		// 设置默认窗口大小
		setDefaultSize(new Dimension(350, 150));

		// 启动窗口定制方法
		createView();

		// 设置按钮宽度
		setButtonWidthRatio(100, 30, 15);

		// The panel uses a 100-unit row layout, with blank labels padding the space after each
		// 80-unit field.
		JPanel p = new JPanel();
		p.setLayout(new RowPreferedLayout(100));
		p.add(compCombo, new TableConstraints(1, 80));
		p.add(new JLabel(), new TableConstraints(1, 15));
		p.add(compComboType, new TableConstraints(1, 80));
		p.add(new JLabel(), new TableConstraints(1, 15));
		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(compVoucherNo, new TableConstraints(1, 80));

		compComboType.setRefModel(SysParaUtil.getVouTypeModel(Global.getSetId()));

		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(p, BorderLayout.CENTER);

		((ValueChangeProxyTextField) compVoucherNo.getEditor())
				.addTextFieldChangeListener(new TextFieldChangeListener() {
					public void textFieldChanged(TextFieldChangeEvent e) {
						// Minus signs and thousands separators are removed from the typed number,
						// for example "1,234" becomes "1234". Each change event removes only one
						// kind, minus signs first.
						if (e.getNewValue().indexOf("-") > -1) {
							compVoucherNo.setValue(e.getNewValue().replaceAll(
									"-", ""));
						} else if (e.getNewValue().indexOf(",") > -1) {
							compVoucherNo.setValue(e.getNewValue().replaceAll(
									",", ""));
						}
					}
				});
	}

	public String getPeriodName() {
		return periodName;
	}

	public String getVoucherNo() {
		return voucherNo;
	}

	public String getVoucherType() {
		return voucherType;
	}

	/**
	 * These hooks pass no data in or out; results are read through the three getters instead.
	 */
	public void setData(Object obj) {
	}

	public Object getData() {
		return null;
	}

	public void setParent(Object obj) {
	}

	public void setComboBoxModel(String model) {
		compCombo.setRefModel(model);
		// A model of the form "a+P1#b" preselects "P1". A second part without "#", such as "a+P1",
		// selects nothing. The length check guards against a part such as "#", which splits into
		// an empty array.
		if (model != null && !"#".equals(model) && model.split("\\+").length == 2)
			if(model.split("\\+")[1].split("\\#").length > 1) //#前面必须有字符，否则抛异常
				compCombo.setValue(model.split("\\+")[1].split("\\#")[0]);
		compCombo.validate();
		compCombo.repaint();
	}

	protected void sure() {

		// The checks run period, then type, then number. The first empty one shows a message, sets
		// only its own result to null and leaves the dialog open.
		if (DataTools.isNull(compCombo.getValue())) {
			VoucherUILogic.getMessageBox("请选择会计期间", null).setVisible(true);
			periodName = null;
			return;
		}

		if (DataTools.isNull(compComboType.getValue())) {
			VoucherUILogic.getMessageBox("请选择凭证类别", null).setVisible(true);
			voucherType = null;
			return;
		}

		if (DataTools.isNull(compVoucherNo.getValue())) {
			VoucherUILogic.getMessageBox("请输入凭证号", null).setVisible(true);
			voucherNo = null;
			return;
		}

		periodName = (String) compCombo.getValue();
		// The type is taken from the combo's displayed text, while the period uses the combo's
		// value.
		voucherType = compComboType.getText();
		// The number is converted through Integer, so the result is plain digits; for example, 25
		// becomes "25".
		voucherNo = String.valueOf(((Integer) compVoucherNo.getValue())
				.intValue());
		dispose();
	}
}
