/*
 * Balance sheet settings page that edits a BalanceCondDTO through check boxes, a backward-trace
 * combo box and a debit/credit radio pair. createDownPanel creates the controls that
 * setRightPanelFlag, setData and getData use, so it has to run before them. setData copies DTO
 * values into the controls, getData writes them back into the inherited DTO, and setRightPanelFlag
 * enables or disables them together. The preview for a condition is a UIBalanceTrace.
 */
package com.milatec.gl.accbooknew.balance.ui;

import com.milatec.gl.accbooknew.accset.ui.RightBasePanel;
import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 余额表账簿设置界面.
 */
public class UIBalanceSet extends RightBasePanel {

    private static final long serialVersionUID = 1L;

    private JCheckBox showcolor;

    private JCheckBox showposition;

    private JCheckBox showmultibalance;

    private JCheckBox showdetailonly;

    /**
     * Disabled and checked when built, and never enabled or changed afterwards, so getData always
     * stores true as the zero-filter flag.
     */
    private JCheckBox filterSubject;

    private JCheckBox showcurlevel;
    
    private JCheckBox showMultiEleCol;
    
    /**
     * Holds the code for where a detail double-click traces to. setData shows "1" when the DTO has
     * none.
     */
    private FComboBox backwardType;
    
    private JCheckBox showByPeriod;
    
    private JCheckBox defaultHiddenTree;

    /**
     * creRadion and debRadion share one ButtonGroup, so selecting one clears the other. Debit is
     * selected when the panel is built.
     */
    private JRadioButton creRadion;

    private JRadioButton debRadion;

    protected FPanel createDownPanel() {

        showcolor = new JCheckBox("金额为负数时，用红字显示金额。");
        showposition = new JCheckBox("余额为负时，科目余额方向取反。");
        showmultibalance = new JCheckBox("在余额表中显示多栏金额。");
        showdetailonly = new JCheckBox("在余额表中仅显示明细数据。");
        filterSubject = new JCheckBox("剔除发生额与余额均为零的记录");
        showcurlevel = new JCheckBox("科目编码自动缩减");
        showMultiEleCol = new JCheckBox("要素分栏显示");

        // 双击明细追溯到下拉框
        JPanel onePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        backwardType = new FComboBox("双击明细追溯到：");
        // The combo's own title is hidden and the separate label added into onePanel is shown
        // instead.
        backwardType.setTitleVisible(false);
        backwardType.setProportion((float) 0.6);
        backwardType.setRefModel("1#总账+2#三栏明细账");
        onePanel.add(new JLabel("双击明细追溯到："));    
        onePanel.add(backwardType);
        
        showByPeriod = new JCheckBox("分期间显示");
        defaultHiddenTree = new JCheckBox("默认隐藏左侧树");
        
        ButtonGroup bg = new ButtonGroup();
        
        FPanel rightDownPanel = new FPanel();
        // Three columns side by side. The left holds seven display check boxes, one per row. The
        // middle holds the trace combo and the by-period and hidden-tree options. The right holds
        // the radio pair.
        rightDownPanel.setLayout(new GridLayout(1, 3));
        rightDownPanel.setBorder(BorderFactory.createTitledBorder("其他设置"));
       
        FPanel rightDownPanelLeftTop = new FPanel();
        rightDownPanelLeftTop.setLayout(new RowPreferedLayout(80));
        rightDownPanelLeftTop.add(showcolor, new TableConstraints(1, 60));
        rightDownPanelLeftTop.add(showposition, new TableConstraints(1, 60));
    	rightDownPanelLeftTop.add(showmultibalance, new TableConstraints(1, 60));
        rightDownPanelLeftTop.add(showdetailonly, new TableConstraints(1, 60));
        rightDownPanelLeftTop.add(filterSubject, new TableConstraints(1, 60));
        filterSubject.setEnabled(false);
        filterSubject.setSelected(true);
        rightDownPanelLeftTop.add(showcurlevel, new TableConstraints(1, 60));
        rightDownPanelLeftTop.add(showMultiEleCol, new TableConstraints(1, 60));
 
        FPanel rightDownPanelSecond = new FPanel();
        rightDownPanelSecond.setLayout(new RowPreferedLayout(80));
        rightDownPanelSecond.add(onePanel, new TableConstraints(1, 60));
        rightDownPanelSecond.add(showByPeriod, new TableConstraints(1, 60));
        rightDownPanelSecond.add(defaultHiddenTree, new TableConstraints(1, 60));

        final JPanel creRadionPanel = new JPanel();
        JPanel rightDownPanelRight = new JPanel();
        JPanel radioPanel = new JPanel();

        rightDownPanelRight.setLayout(new BoxLayout(rightDownPanelRight,
                BoxLayout.X_AXIS));
        radioPanel.setBorder(BorderFactory.createTitledBorder("辅助账余额方向"));

        debRadion = new JRadioButton("借");
        debRadion.setSelected(true);
        creRadion = new JRadioButton("贷");

        bg.add(creRadion);
        bg.add(debRadion);

        // This BorderLayout replaces the BoxLayout set above, so creRadionPanel sits at the bottom
        // of the right column.
        rightDownPanelRight.setLayout(new BorderLayout());
        radioPanel.add(debRadion);
        radioPanel.add(new JPanel());
        radioPanel.add(creRadion);
        radioPanel.add(Box.createHorizontalStrut(300));
        Box box = Box.createVerticalBox();
        box.add(radioPanel);

        rightDownPanelRight.add(creRadionPanel, BorderLayout.SOUTH);
        
        creRadionPanel.setLayout(new GridLayout());
        creRadionPanel.add(radioPanel, BorderLayout.WEST);
        creRadionPanel.add(new JPanel(), BorderLayout.CENTER);

        rightDownPanel.add(rightDownPanelLeftTop);
        rightDownPanel.add(rightDownPanelSecond);
        rightDownPanel.add(rightDownPanelRight);

        return rightDownPanel;
    }

    public void setRightPanelFlag(boolean flag, int status) {
    	super.setRightPanelFlag(flag, status);

    	// Every control here follows flag except filterSubject, which stays disabled in every
    	// status.
    	showcolor.setEnabled(flag);
    	showposition.setEnabled(flag);
    	showmultibalance.setEnabled(flag);
    	showdetailonly.setEnabled(flag);
    	showcurlevel.setEnabled(flag);
    	creRadion.setEnabled(flag);
    	debRadion.setEnabled(flag);
    	showMultiEleCol.setEnabled(flag);
    	backwardType.setEnabled(flag);
    	showByPeriod.setEnabled(flag);
    	defaultHiddenTree.setEnabled(flag);
    }

    public void setData(AccBookCondDTO dto) {
        super.setData(dto);
        BalanceCondDTO balanceCondDTO = (BalanceCondDTO) dto;

        showcolor.setSelected(balanceCondDTO.isShowNegativeRed());
        showposition.setSelected(balanceCondDTO.isChangeBalance());
        showmultibalance.setSelected(balanceCondDTO.isShowMultiMonCol());
        showdetailonly.setSelected(balanceCondDTO.isShowDetailOnly());
        showcurlevel.setSelected(balanceCondDTO.isAutoReduceCode());
        showMultiEleCol.setSelected(balanceCondDTO.isShowMultiEleCol());
        
        // 双击明细追溯到的默认值为“总账”
        String typtValue = balanceCondDTO.getBackwardType() == null
        		? "1" : balanceCondDTO.getBackwardType();
		backwardType.setValue(typtValue);
		showByPeriod.setSelected(balanceCondDTO.isShowByPeriod());
		defaultHiddenTree.setSelected(balanceCondDTO.isDefaultHiddenTree());
        // Assist balance way 0 selects credit and any other value selects debit, so a stored 2
        // comes back from getData as 1.
        if (balanceCondDTO.getAssistBalanceWay() == 0) {
            creRadion.setSelected(true);
        } else {
            debRadion.setSelected(true);
        }
    }

    public AccBookCondDTO getData() {
        // The return of super.getData is not used. Values go into the inherited accBookDto, which
        // must be a BalanceCondDTO for the cast, and that same object is returned.
        super.getData();
        BalanceCondDTO balanceCondDTO = (BalanceCondDTO) accBookDto;
        balanceCondDTO.setShowNegativeRed(showcolor.isSelected());
        balanceCondDTO.setChangeBalance(showposition.isSelected());
        balanceCondDTO.setShowMultiMonCol(showmultibalance.isSelected());
        balanceCondDTO.setShowDetailOnly(showdetailonly.isSelected());
        balanceCondDTO.setFilterMoneyZero(filterSubject.isSelected());
        balanceCondDTO.setAutoReduceCode(showcurlevel.isSelected());
        balanceCondDTO.setShowMultiEleCol(showMultiEleCol.isSelected());
        
        // 双击明细追溯到的值的保存
        balanceCondDTO.setBackwardType(backwardType.getValue().toString());
        balanceCondDTO.setShowByPeriod(showByPeriod.isSelected());
        balanceCondDTO.setDefaultHiddenTree(defaultHiddenTree.isSelected());
        
        // Credit maps to 0 and debit to 1, the reverse of the reading in setData.
        if (creRadion.isSelected()) {
            balanceCondDTO.setAssistBalanceWay(0);
        } else {
            balanceCondDTO.setAssistBalanceWay(1);
        }

        return accBookDto;
    }

    protected UIBaseAccBook getPreviewPanel(AccBookCondDTO conDto) {
    	// The preview is a UIBalanceTrace, which keeps this condition fixed for its trace actions.
    	return new UIBalanceTrace((BalanceCondDTO) conDto);
    }
}
