/*
 * Lays out the subject fields in four rows, loads three combo boxes from fixed code strings, and
 * keeps the balance direction in step with the subject type through a listener. setData remembers
 * the subject being edited and fills the fields. getData writes the fields back into that same
 * object, or into a new one when none is remembered. continueAddNew drops the remembered subject
 * so that the next getData builds a new one. startAllControls and stopAllControls switch all seven
 * fields between editable and locked together.
 */
package com.milatec.gl.configmanage.asmanage.ui.panel;

import com.milatec.gl.configmanage.asmanage.dto.AccountantSubjectDTO;
import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 会计科目信息panel(增加一级科目、修改科目)：科目编码、名称、类型、余额方向、属性、助记码、备注。
 * 修改时 setData 给出原科目，getData 把界面上的值写回原科目并返回它(保留科目ID等其它值)。
 */
public class ASInfoPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Each combo model string lists entries split by "+", and each entry is written as
	 * value#label; the value is what setValue and getValue use, as in subjectKind.setValue("0").
	 */
	private String strSubjectType = "1" + "#" + "资产" + "+"
    + "2#" + "负债" + "+" + "3#" + "净资产" +"+" + "4" + "#"
    + "收入" +"+" + "5#" + "支出";

	private final String strIsDebit = "1" + "#" + "借" + "+"
									+ "0#" + "贷" ;

	private final String strSubjectKind =
        "0" + "#" + "一般科目"
                + "+" + "1#" + "固定资产" + "+" + "2#" + "往来" + "+"
                + "3#" + "银行科目" + "+" + "4#" + "现金科目" + "+" + "5#" + "额度科目"
                + "+" + "6#" + "结余"
                + "+" + "7#" + "其他"
                ;

	private JTextField chrCode = new JTextField();

	private FTextField chrName = new FTextField("科目名称");

	private FComboBox subjectKind = new FComboBox("科目属性");

	private FTextField remark = new FTextField("备注");

	private FComboBox subjectType = new FComboBox("科目类型");

	private FComboBox isDebit = new FComboBox("余额方向");

	private FTextField helpCode = new FTextField("助记码");

	/**
	 * 修改时的原科目，增加时为null
	 */
	private AccountantSubjectDTO dto = null;

	public ASInfoPanel() {
		createUI();
		initUI();
	}

	/**
	 * 创建界面布局(与下级科目panel相同)
	 */
	private void createUI()
	{
		// Each row's widths add up to the 80 given to the layout: 3 + 37 + 40 on the first two
		// rows, 3 + 37 + 2 + 38 on the third, and 7 + 73 on the last, so keep that sum when
		// changing a width.
		int halfWidth = 40;
		setPreferredSize(new Dimension(500, 158));
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 55));
		RowPreferedLayout rowLayout = new RowPreferedLayout(80);
		rowLayout.setRowGap(10);
		setLayout(rowLayout);

		add(new FBlankPanel(), new TableConstraints(1, 3));
		add(createChrCodePanel(), new TableConstraints(1, halfWidth - 3));
		chrName.setProportion(0.29f);
		add(chrName, new TableConstraints(1, halfWidth));

		add(new FBlankPanel(), new TableConstraints(1, 3));
		subjectType.setProportion(0.27f);
		subjectType.setRefModel(strSubjectType);
		add(subjectType, new TableConstraints(1, halfWidth - 3));
		isDebit.setProportion(0.29f);
		isDebit.setRefModel(strIsDebit);
		add(isDebit, new TableConstraints(1, halfWidth));

		add(new FBlankPanel(), new TableConstraints(1, 3));
		subjectKind.setProportion(0.27f);
		subjectKind.setRefModel(strSubjectKind);
		add(subjectKind, new TableConstraints(1, halfWidth - 3));
		add(new FBlankPanel(), new TableConstraints(1, 2));
		helpCode.setProportion(0.24f);
		add(helpCode, new TableConstraints(1, halfWidth - 2));

		add(new FBlankPanel(), new TableConstraints(1, 7));
		remark.setProportion(0.083f);
		add(remark, new TableConstraints(1, 73));
	}

	/**
	 * The code field is a plain JTextField with no title of its own, so it gets its own label in a
	 * border-layout panel.
	 */
	private JPanel createChrCodePanel()
	{
		JPanel codePanel = new JPanel(new BorderLayout());
		codePanel.add(new JLabel("科目编码 "), BorderLayout.WEST);
		codePanel.add(chrCode, BorderLayout.CENTER);
		return codePanel;
	}

	// 初始化各控件：新科目缺省为一般科目
	private void initUI() {
		subjectKind.setValue("0");
		// 科目类型为1或5时余额方向为借，否则为贷
		subjectType.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent e) {
                if (e.getNewValue() == null) {
                    return;
                }
                // The new value is parsed as an int, so type 2 sets direction 0 and type 5 sets
                // direction 1.
                int value = Integer.parseInt(String.valueOf(e.getNewValue()));
                if (value == 1 || value == 5) {
                    isDebit.setValue("1");
                } else {
                    isDebit.setValue("0");
                }
            }
        });
	}

	/**
	 * 显示一个已有科目(修改)
	 */
	public void setData(AccountantSubjectDTO dto)
	{
		// A null subject leaves both the fields and the remembered subject as they were.
		if (dto == null) {
			return;
		}
		// getData later writes into this same object, so the caller's DTO is changed in place.
		this.dto = dto;
		chrCode.setText(dto.getAsCode());
		chrName.setValue(dto.getAsName());
		subjectType.setValue(dto.getAsType());
		subjectKind.setValue(dto.getAsKind());
		// 类型的监听可能改了方向，以科目原有的方向为准
		isDebit.setValue(dto.getIsDebit());
		helpCode.setValue(dto.getHelpCode());
		remark.setValue(dto.getRemark());
	}

	/**
	 * 界面上的科目：增加时为新科目，修改时为写入界面值后的原科目
	 */
	public AccountantSubjectDTO getData()
	{
		// Only the code is trimmed; the other values are stored exactly as the fields hold them.
		AccountantSubjectDTO result = dto == null ? new AccountantSubjectDTO() : dto;
		result.setAsCode(chrCode.getText().trim());
		result.setAsName((String) chrName.getValue());
		result.setAsType((String) subjectType.getValue());
		result.setAsKind((String) subjectKind.getValue());
		result.setIsDebit((String) isDebit.getValue());
		result.setHelpCode((String) helpCode.getValue());
		result.setRemark((String) remark.getValue());
		return result;
	}

	/**
	 * 开放全部控件编辑
	 */
	public void startAllControls()
	{
		// Text fields are switched with setEditable and combo boxes with setEnabled, the same
		// split that stopAllControls uses.
		chrCode.setEditable(true);
		chrName.setEditable(true);
		subjectType.setEnabled(true);
		subjectKind.setEnabled(true);
		isDebit.setEnabled(true);
		helpCode.setEditable(true);
		remark.setEditable(true);
	}

	/**
	 * 屏蔽全部控件编辑
	 */
	public void stopAllControls()
	{
		chrCode.setEditable(false);
		chrName.setEditable(false);
		subjectType.setEnabled(false);
		subjectKind.setEnabled(false);
		isDebit.setEnabled(false);
		helpCode.setEditable(false);
		remark.setEditable(false);
	}

	/**
	 * 连续增加：清空编码、名称、助记码和备注，焦点回到编码框
	 */
	public void continueAddNew()
	{
		// Forgetting the subject makes the next getData create a new DTO instead of overwriting
		// the one just saved, while type, kind and direction keep their last values for the next
		// entry.
		dto = null;
		chrCode.setText("");
		chrName.setValue("");
		helpCode.setValue("");
		remark.setValue("");
		chrCode.requestFocus();
	}

	public JTextField getChrCode() {
		return chrCode;
	}

	public JTextField getChrName() {
		// Returns the editor inside the titled name field, cast to JTextField.
		return (JTextField) chrName.getEditor();
	}

	public FTextField getHelpCode() {
		return helpCode;
	}

	public FComboBox getSubjectType() {
		return subjectType;
	}

	public FComboBox getSubjectKind() {
		return subjectKind;
	}
}
