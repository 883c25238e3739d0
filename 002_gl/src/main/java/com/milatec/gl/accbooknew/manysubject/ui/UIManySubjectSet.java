/*
 * Builds and binds the other-settings part of the many-subject account book settings panel.
 * createDownPanel creates the controls, fills the break element list through the element service
 * and arranges them; setRightPanelFlag enables or disables them together; setData copies a
 * ManySubjectDTO into the controls and getData copies them back into the inherited accBookDto.
 * createDownPanel has to run before the other methods, since they use the controls it creates. Two
 * check boxes are stored inverted, and the debit and credit radios map to 1 and 0.
 */
package com.milatec.gl.accbooknew.manysubject.ui;

import com.milatec.gl.accbooknew.accset.ui.AccBookBaseTablePanel;
import com.milatec.gl.accbooknew.accset.ui.RightBasePanel;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.accbooknew.manysubject.dto.ManySubjectDTO;
import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class UIManySubjectSet extends RightBasePanel {
	private static final long serialVersionUID = 1L;

	/********************其他设置组******************/
	private FTreeAssistInput breakElement;
	/**
	 * Choices come from RT_BREAK_POSITION, whose codes 0 and 1 getData stores as text and setData
	 * turns back into an Integer.
	 */
	private FComboBox breakPosition;
	/**
	 * Checked means zero opening rows are hidden, the opposite of the DTO's showZero flag.
	 */
	private JCheckBox showzero;
	private JCheckBox showcolor;
	private JCheckBox showposition;
	/**
	 * Checked means months without activity are kept, the opposite of filterNoDataMonth; it starts
	 * disabled and checked until setRightPanelFlag enables it.
	 */
	private JCheckBox showdate;
	private JCheckBox showDetailSummary;
	private JCheckBox showIsVoucher;
	private JCheckBox showTotalRow;
	private JCheckBox showNotCheckRow;
	private JCheckBox filterNoDataRow;
	/**
	 * Credit and debit radios share one button group; credit maps to balance way 0 and debit to 1.
	 */
	private JRadioButton creRadion;
	private JRadioButton debRadion;
    /**
     * Summary display table shown beside the other settings; its data is the DTO's summary list.
     */
    private AccBookBaseTablePanel LedgerrightPanel;
	
	/********************设置项目******************/
	private static final String RT_BREAK_POSITION = "0#账簿末尾"+"+1#在借贷方下分栏";
    private IElement element;

	protected FPanel createDownPanel() {
    	// Must be set before getAllElement below, which reads through this service.
    	element = (IElement) BusinessFactory.getIElement();

    	breakElement = new FTreeAssistInput("分栏要素："); 
    	breakPosition = new FComboBox("分栏位置");
    	showzero = new JCheckBox("年初数/期初数为零时不显示。");
    	showcolor = new JCheckBox("金额为负数时，用红字显示金额。");
    	showposition = new JCheckBox("余额为负时，科目余额方向取反。");
    	showdate = new JCheckBox("过滤没有业务发生的月份");
    	showDetailSummary = new JCheckBox("汇总显示");
    	showIsVoucher = new JCheckBox("显示未记帐");
    	showTotalRow = new JCheckBox("分栏中显示合计列");
    	showNotCheckRow = new JCheckBox("分栏中显示未核算的要素列");
    	filterNoDataRow=new JCheckBox("过滤没有数据发生的子栏目");
    	showdate.setEnabled(false);
    	showdate.setSelected(true);
    	creRadion=new JRadioButton("贷");
    	debRadion=new JRadioButton("借");
    	LedgerrightPanel = new AccBookBaseTablePanel();
    	List breakElementData = getAllElement();
    	breakElement.setRefModel(new RelationRefModel());
    	breakElement.setIsSetValueByExistingData(false);
    	breakElement.setData(breakElementData);
    	breakPosition.setRefModel(RT_BREAK_POSITION);

    	FPanel rightDownPanel = new FPanel();
        rightDownPanel.setLayout(new GridLayout(1, 2));
        rightDownPanel.setBorder(BorderFactory.createTitledBorder("其他设置"));
        LedgerrightPanel.setBorderTitile("摘要显示设置");
        
        FPanel leftPanel = new FPanel();
        JPanel rightDownPanelLeftTop = new JPanel();
        JPanel  rightDownPanelLeftDown = new JPanel();
        // Top left rows are 20 high with no gap; each pair of constraint values, 38 and 42, adds
        // up to the layout's 80, so controls sit two to a row, with showdate alone on the last
        // row.
        RowPreferedLayout rp = new RowPreferedLayout(80);
        rp.setRowHeight(20);
        rp.setRowGap(0);
        rightDownPanelLeftTop.setLayout(rp);
        rightDownPanelLeftDown.setLayout(new BorderLayout());
        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(rightDownPanelLeftTop,BorderLayout.CENTER);
        leftPanel.add(rightDownPanelLeftDown,BorderLayout.SOUTH);
        rightDownPanel.add(leftPanel);
        rightDownPanel.add(this.LedgerrightPanel);
        JPanel radioPanel = new JPanel();
        radioPanel.setBorder(BorderFactory.createTitledBorder("辅助账余额方向"));
        ButtonGroup bg=new ButtonGroup();
        rightDownPanelLeftTop.add(breakElement, new TableConstraints(1, 38));
        rightDownPanelLeftTop.add(breakPosition, new TableConstraints(1, 42));
        rightDownPanelLeftTop.add(showzero, new TableConstraints(1, 38));
        rightDownPanelLeftTop.add(showDetailSummary, new TableConstraints(1, 42));
        rightDownPanelLeftTop.add(showcolor, new TableConstraints(1, 38));
        rightDownPanelLeftTop.add(showIsVoucher, new TableConstraints(1, 42));
        rightDownPanelLeftTop.add(showposition, new TableConstraints(1, 38));
        rightDownPanelLeftTop.add(showTotalRow, new TableConstraints(1, 42));
        rightDownPanelLeftTop.add(showdate, new TableConstraints(1, 30));
        // Debit is the default until setData applies the DTO's balance way.
        debRadion.setSelected(true);
        bg.add(creRadion);
        bg.add(debRadion);
        radioPanel.add(debRadion);
        radioPanel.add(new JPanel());
        radioPanel.add(creRadion);

        JPanel rightDownPanelLeftDownRight = new JPanel();
        // Same pairing here: a blank 31 panel plus the 169 check box add up to the layout's 200,
        // leaving a gap before each box.
        RowPreferedLayout rpl = new RowPreferedLayout(200);
        rpl.setRowHeight(18);
        rightDownPanelLeftDownRight.setLayout(rpl);        
        rightDownPanelLeftDownRight.add(new JPanel(), new TableConstraints(1, 31));
        rightDownPanelLeftDownRight.add(showNotCheckRow, new TableConstraints(1, 169));
        rightDownPanelLeftDownRight.add(new JPanel(), new TableConstraints(1, 31));
        rightDownPanelLeftDownRight.add(filterNoDataRow, new TableConstraints(1, 169));
        rightDownPanelLeftDown.add(rightDownPanelLeftDownRight, BorderLayout.CENTER);
        rightDownPanelLeftDown.add(radioPanel, BorderLayout.WEST);
        
		return rightDownPanel;
    }
    
    public void setRightPanelFlag(boolean flag,int status) {
    	super.setRightPanelFlag(flag, status);
    	this.breakElement.setEnabled(flag);
    	// Both lookups stay non-editable whatever the flag; only their enabled state follows it.
    	breakElement.setEditable(false);
    	breakPosition.setEditable(false);
        this.breakPosition.setEnabled(flag);
        this.showzero.setEnabled(flag);
        this.showcolor.setEnabled(flag);
        this.showposition.setEnabled(flag);
        this.showdate.setEnabled(flag);
        this.showDetailSummary.setEnabled(flag);
        this.showIsVoucher.setEnabled(flag);
        this.showTotalRow.setEnabled(flag);
        this.showNotCheckRow.setEnabled(flag);
        this.filterNoDataRow.setEnabled(flag);
        this.creRadion.setEnabled(flag);
        this.debRadion.setEnabled(flag);
        this.LedgerrightPanel.setTableFlag(flag);
    }

    public void setData(AccBookCondDTO dto) {
    	super.setData(dto);
    	ManySubjectDTO manySubjectDTO = (ManySubjectDTO) dto;
    	// A null break element leaves the control's current value untouched.
    	if(manySubjectDTO.getBreakElement()!=null){
    		breakElement.setValue(manySubjectDTO.getBreakElement());
    	}
    	// The stored position text becomes an Integer to match the combo box codes.
    	breakPosition.setValue(NumberUtil.createInteger(manySubjectDTO.getBreakPosition()));
	    
    	// Inverted: a DTO that shows zero rows leaves this box unchecked.
    	showzero.setSelected(!manySubjectDTO.isShowZero());
    	showcolor.setSelected(manySubjectDTO.isShowNegativeRed());
    	showposition.setSelected(manySubjectDTO.isChangeBalance());
    	showdate.setSelected(!manySubjectDTO.isFilterNoDataMonth());
    	
    	showDetailSummary.setSelected(manySubjectDTO.isShowDetailSummary());
    	showIsVoucher.setSelected(manySubjectDTO.isShowAccount());
		showTotalRow.setSelected(manySubjectDTO.isShowTotalRow());
		showNotCheckRow.setSelected(manySubjectDTO.isShowNotCheckRow());
		filterNoDataRow.setSelected(manySubjectDTO.isFilterNoDataRow());
		// 0 selects credit; any other value, not only 1, selects debit.
		if(manySubjectDTO.getAssistBalanceWay()==0){
			creRadion.setSelected(true);
		}else{
			debRadion.setSelected(true);
		}
		LedgerrightPanel.setData(manySubjectDTO.getSummaryList());
    }
        
    public AccBookCondDTO getData() {    	
        // Its return value is ignored; the inherited accBookDto is then cast to ManySubjectDTO, so
        // it must be one, and its own fields are set on it.
        super.getData();
        ManySubjectDTO manySubjectDTO = (ManySubjectDTO) accBookDto;
        manySubjectDTO.setShowZero(!showzero.isSelected());
    	manySubjectDTO.setShowNegativeRed(showcolor.isSelected());
    	manySubjectDTO.setChangeBalance(showposition.isSelected());
    	manySubjectDTO.setFilterNoDataMonth(!showdate.isSelected());
        manySubjectDTO.setShowDetailSummary(this.showDetailSummary.isSelected());
        manySubjectDTO.setShowAccount(this.showIsVoucher.isSelected());
        
        // A null or empty selection is not written, so the DTO keeps whatever break element it
        // already held.
        if(breakElement.getValue()!=null&&!breakElement.getValue().toString().equals("")){
			manySubjectDTO.setBreakElement(breakElement.getValue().toString());
        }
	    manySubjectDTO.setBreakPosition(breakPosition.getValue().toString());
	    manySubjectDTO.setShowTotalRow(showTotalRow.isSelected());
	    manySubjectDTO.setShowNotCheckRow(showNotCheckRow.isSelected());
	    manySubjectDTO.setFilterNoDataRow(filterNoDataRow.isSelected());
        if(creRadion.isSelected()){
        	manySubjectDTO.setAssistBalanceWay(0);
        }else{
        	manySubjectDTO.setAssistBalanceWay(1);
        }
        manySubjectDTO.setSummaryList(LedgerrightPanel.getData());
        return accBookDto;
    }
    /**
     * On any failure the stack trace is printed and, as with a null result, an empty list is
     * returned, so the break element list never receives null.
     */
    private List getAllElement() {
    	List data = null;
    	try {
			ElementDTO elementdto = element.loadCoa();
			data = elementdto.getCoaElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data==null ? new ArrayList() : data;
	}


    /**
	 *核算要素显示
	 */
    private class RelationRefModel extends DefaultTreeAssistRefModel{
		public RelationRefModel()
		{
			initial();
		}	
		/**
		 * Runs from the constructor and sets the fields the list reads from each element: ele_code
		 * as key, ele_name as the one display name, and no parent-level or leaf field.
		 */
		protected void initial() {
			pkField = "ele_code";
			nameField = new String[1];
			nameField[0] = "ele_name";
			parentLevelField = "";
			isLeafField = "";
		}
	}
	
	/**
	 * This settings panel supplies no preview panel, so callers get null.
	 */
	protected UIBaseAccBook getPreviewPanel(AccBookCondDTO conDto) {
		return null;
	}
}
