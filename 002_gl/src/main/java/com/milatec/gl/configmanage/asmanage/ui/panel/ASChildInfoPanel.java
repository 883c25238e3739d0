/*
 * Builds a Swing form for entering a child accounting subject under a parent subject. setData
 * fills in the parent's code, kind, type and balance direction, and the user types the child's own
 * code segment, name, help code and remark. getData builds a new DTO from the form, taking the
 * parent id and level from the DTO kept by setData. startAllControls and stopAllControls switch
 * editing on and off, continueAddNew clears the child-only fields, and a listener keeps the
 * balance direction in step with the subject type.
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
 * 科目下级信息panel
 * 
 */
public class ASChildInfoPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Each option is written as code#label, and options are joined by "+". Unlike the other option
	 * strings, this one is not final and can be replaced through setStrSubjectType.
	 */
	private String strSubjectType = "1" + "#" + "资产" + "+"
    + "2#" + "负债" + "+" + "3#" + "净资产" +"+" + "4" + "#" 
    + "收入" +"+" + "5#" + "支出";

	private final String strUnitType = "1" + "#" + "资金占用" + "+"
									+ "2#" + "资金来源" ;
	
	private final String strIsDebit = "1" + "#" + "借" + "+"
									+ "0#" + "贷" ;
	
	private final String strSubjectKind =
        "0" + "#" + "一般科目"
                + "+" + "1#" + "固定资产" + "+" + "2#" + "往来" + "+"
                + "3#" + "银行科目" + "+" + "4#" + "现金科目" + "+" + "5#" + "额度科目"
                + "+" + "6#" + "结余" 
                + "+" + "7#" + "其他"
                ;
	
	private JTextField chrCodeHead = new JTextField();
	
	private JTextField chrCodeEnd = new JTextField();
	
	private FTextField chrName = new FTextField("科目名称");
	
	private FComboBox subjectKind = new FComboBox("科目属性");
	
	private FTextField remark = new FTextField("备注");
	
	private FComboBox subjectType = new FComboBox("科目类型");

	private FComboBox isDebit = new FComboBox("余额方向");
	
	private FTextField helpCode = new FTextField("助记码");
	
	/**
	 * This field is only initialised here. The code panel is built separately in
	 * createChrCodePanel.
	 */
	JPanel panelChrOut = new JPanel(new BorderLayout());
	
	/**
	 * 父节点对应的数据
	 */
	AccountantSubjectDTO dto = new AccountantSubjectDTO();
	
	AccountantSubjectDTO tempDto = new AccountantSubjectDTO();
	
	public ASChildInfoPanel() {
		createUI();
		initUI();
	}
	
	/**
	 * 创建界面布局
	 */
	private void createUI()
	{
		
		double d = 40.0;
		// The double-to-int conversions truncate, giving halfWidth 40, thisHeight 158 and
		// borderWidth 55.
		int halfWidth = new Double(d).intValue();
		double d1 = 158.76;
		int thisHeight = new Double(d1).intValue();
		double d3 = 55.5;
		int borderWidth = new Double(d3).intValue();
		setPreferredSize(new Dimension(500,thisHeight));
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, borderWidth));
		RowPreferedLayout rowLayout = new RowPreferedLayout(80);
		rowLayout.setRowGap(10);
		setLayout(rowLayout);
		
		//add blank panel
		add(new FBlankPanel(),
		    new TableConstraints(1, 3));
		// 科目编码panel
		add(createChrCodePanel(), new TableConstraints(1,
		    halfWidth - 3));
		// 科目名称
        chrName.setProportion(0.29f);
        // The widths in each row add up to 80, the value given to RowPreferedLayout. Here the row
        // is 3 + 37 + 40, and the helpCode row is 3 + 37 + 2 + 38.
        add(chrName, new TableConstraints(1, halfWidth));
        
        // add blank panel
        add(new FBlankPanel(),
            new TableConstraints(1, 3));
        subjectType.setProportion(0.27f);
        
        subjectType.setRefModel(strSubjectType);
        add(subjectType, new TableConstraints(1, halfWidth - 3));
        
        
        isDebit.setProportion(0.29f);
        isDebit.setRefModel(strIsDebit);
        add(isDebit, new TableConstraints(1,halfWidth));
        
        //科目属性
        add(new FBlankPanel(),
            new TableConstraints(1, 3));
        subjectKind.setProportion(0.27f);
        subjectKind.setRefModel(strSubjectKind);
        add(subjectKind, new TableConstraints(1, halfWidth - 3));
        
        // add helpCode
        add(new FBlankPanel(),
            new TableConstraints(1, 2));
        helpCode.setProportion(0.24f);
        add(helpCode, new TableConstraints(1, halfWidth-2));
       
        
        add(new FBlankPanel(),
            new TableConstraints(1, 7));
        // remark
        remark.setProportion(0.083f);
        // The last row is 7 + 73 = 80, so the remark field spans almost the whole row.
        add(remark, new TableConstraints(1, 73));
       
	}
	
	/**
	 * 科目编码panel
	 * 
	 * @return 含科目编码标签、上级编码框和本级编码框的panel
	 */
	private JPanel createChrCodePanel()
	{

		JPanel codePanel = new JPanel();

		JLabel label = new JLabel("科目编码 ");

		codePanel.setLayout(new BorderLayout());

		// Only the own-segment field gets a fixed width. The parent-code field in CENTER takes
		// whatever width remains.
		chrCodeEnd.setPreferredSize(new Dimension(34, 20));

		codePanel.add(label, BorderLayout.WEST);

		codePanel.add(chrCodeHead, BorderLayout.CENTER);
		codePanel.add(chrCodeEnd, BorderLayout.EAST);

		return codePanel;
	}
	// 初始化各控件
	public void initUI() {
		// The parent code, kind and type come from setData and stay locked. Only the balance
		// direction can be changed after the type listener sets it.
		chrCodeHead.setEditable(false);
		subjectKind.setEnabled(false);
		subjectType.setEnabled(false);
		
		// 科目类型为1或5时余额方向为借，否则为贷
		subjectType.addValueChangeListener(new ValueChangeListener() {

            public void valueChanged(ValueChangeEvent e) {
                // The new value is read through its string form as an integer. A type of 1 or 5
                // gives debit ("1"), and any other type gives credit ("0").
                int value = Integer.valueOf(String.valueOf(e.getNewValue()));
                if (value == 1 || value == 5){
                    isDebit.setValue("1");
                } else {
                    isDebit.setValue("0");
                }
            }
            
        });
	}
	/**
	 * 设置界面需要的值
	 * 
	 * @param dto 父节点对应的数据
	 */
	public void setData(AccountantSubjectDTO dto) 
	{
		// 赋值
		if (dto != null)
		{
			chrCodeHead.setText(dto.getAsCode());
			subjectKind.setValue(dto.getAsKind());
			subjectType.setValue(dto.getAsType());
			isDebit.setValue(dto.getIsDebit());
			// A null argument is ignored, so the previous parent and the shown values stay as they
			// were.
			this.dto = dto;			
		}
	}
	

	public AccountantSubjectDTO getData()
	{
		AccountantSubjectDTO tempDto = new AccountantSubjectDTO();
		tempDto.setAsName((String) chrName.getValue());
		// The full code is the parent code, a hyphen, then the own segment. For example, "1001"
		// and "01" give "1001-01".
		tempDto.setAsCode(chrCodeHead.getText() + "-" + chrCodeEnd.getText());
		tempDto.setAsKind((String) subjectKind.getValue());
		tempDto.setAsType((String) subjectType.getValue());
		tempDto.setHelpCode((String) helpCode.getValue());
		tempDto.setIsDebit((String) isDebit.getValue());
		tempDto.setRemark((String) remark.getValue());
		
		// The parent links come from the DTO stored by setData, not from the form.
		tempDto.setParentId(dto.getChrId());
		tempDto.setParentLevel(dto.getLevelNum());
		return tempDto;
	}
	
	/**
	 * 开放全部控件编辑
	 * 
	 */
	public void startAllControls()
	{
		// chrCodeHead is left out here, so the parent code stays read-only even in edit mode.
		chrCodeEnd.setEditable(true);
		chrName.setEditable(true);
		helpCode.setEditable(true);
		remark.setEditable(true);
		
	}
	
	/**
	 * 屏蔽全部控件编辑
	 * 
	 */
	public void stopAllControls()
	{        
        chrName.setEditable(false);
        chrCodeHead.setEditable(false);
        chrCodeEnd.setEditable(false);  
        helpCode.setEditable(false);
        remark.setEditable(false);
        
	}
	
	/**
	 * 连续增加内容
	 * 
	 */
	public void continueAddNew()
	{ 		
		// 焦点移至编号框
		chrCodeEnd.requestFocus();
		
		// Only the child's own fields are cleared. The parent code, kind, type and balance
		// direction are kept, so another child of the same parent can be entered right away.
		chrName.setValue("");
		helpCode.setValue("");
		remark.setValue("");
		
		chrCodeEnd.setText("");
	}
	
	public String getStrSubjectType() {
		return strSubjectType;
	}

	public void setStrSubjectType(String strSubjectType) {
		this.strSubjectType = strSubjectType;
	}

	public JTextField getChrCodeHead() {
		return chrCodeHead;
	}

	public JTextField getChrCodeEnd() {
		return chrCodeEnd;
	}

	public JTextField getChrName() {
		// Returns the editor inside the FTextField cast to JTextField, rather than the FTextField
		// wrapper that the other getters return.
		return (JTextField) chrName.getEditor();
	}

	public FTextField getHelpCode() {
		return helpCode;
	}

	public FComboBox getIsDebit() {
		return isDebit;
	}

	public FTextField getRemark() {
		return remark;
	}

	public String getStrUnitType() {
		return strUnitType;
	}

	public FComboBox getSubjectKind() {
		return subjectKind;
	}

	public FComboBox getSubjectType() {
		return subjectType;
	}
}
