/*
 * Settings panel for the financial static table. The upper area holds two AccBookBaseTablePanels
 * for account structure and query conditions. The lower area holds four check boxes, a
 * debit/credit radio pair and an AccBookTablePanel of money columns. setData and getData copy
 * between a FinaStaticCondDTO and these controls after the superclass handles its part; getData
 * updates and returns the inherited accBookDto. Unlike the auxiliary-balance panel, the check
 * boxes map directly to their DTO flags, and credit is the default direction. setButtonEvent runs
 * an advanced-query dialog, and getPreviewPanel builds a UIFinaStaticTrace for the given
 * condition.
 */
package com.milatec.gl.accbooknew.finastatic.ui;

import com.milatec.gl.accbooknew.accset.ui.AccBookBaseTablePanel;
import com.milatec.gl.accbooknew.accset.ui.RightBasePanel;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.accbooknew.finastatic.dto.FinaStaticCondDTO;
import com.milatec.gl.core.base.ui.controls.AdvanceQueryView;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 财务静态表设置面板。
 */
public class UIFinaStaticSet extends RightBasePanel {
    private static final long serialVersionUID = 1L;

    private JCheckBox isShowZeroCtl;

    private JCheckBox isShowSumRowCtl;

    private JCheckBox isShowColsCtl;

    private JCheckBox isFilterZeroCtl;

    private JRadioButton creRadioCtl;

    private JRadioButton debRadioCtl;

    private AccBookTablePanel rightDowmPanel;

    public UIFinaStaticSet() {
        super();
    }

    /**
     * 创建上面的panel
     * 
     * @return FPanel
     */
    protected FPanel createCenterPanel() {
        // These assign the inherited fields rather than locals, so code in the superclass that
        // uses rightCenterPanel, leftPanel or rightPanel works with these instances.
        rightCenterPanel = new FPanel();

        rightCenterPanel.setLayout(new GridLayout(1, 2));

        leftPanel = new AccBookBaseTablePanel(false, true) ;
        rightPanel = new AccBookBaseTablePanel(false, true) ;
        leftPanel.setBorderTitile("会计科目结构设置");
        rightPanel.setBorderTitile("查询条件设置");

        rightPanel.setColumnVisble(3);

        rightCenterPanel.add(leftPanel);
        rightCenterPanel.add(rightPanel);

        return rightCenterPanel;
    }

    /**
     * 创建下面的panel
     * 
     * @return FPanel
     */
    protected FPanel createDownPanel() {
        isShowZeroCtl = new JCheckBox("显示0");
        isShowSumRowCtl = new JCheckBox("显示合计行");
        isShowColsCtl = new JCheckBox("基础数据分栏显示");
        isFilterZeroCtl = new JCheckBox("过滤掉为0的数据");
        creRadioCtl = new JRadioButton("贷");
        debRadioCtl = new JRadioButton("借");
        // The money-column table is created only here, so setData, getData and setRightPanelFlag
        // depend on this method having run.
        rightDowmPanel = new AccBookTablePanel();
        
        FPanel rightDownPanel = new FPanel();
        rightDownPanel.setLayout(new GridLayout(1, 2));

        rightDownPanel.setBorder(BorderFactory.createTitledBorder("其他设置"));

        JPanel rightDownPanelLeftTop = new JPanel();
        JPanel rightDownPanelLeftDown = new JPanel();

        rightDownPanelLeftTop.setLayout(new RowPreferedLayout(50));
        rightDownPanelLeftDown.setLayout(new BorderLayout());

        // This local variable shadows the inherited leftPanel set in createCenterPanel; it only
        // holds the check-box and radio sub-panels.
        FPanel leftPanel = new FPanel();
        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(rightDownPanelLeftTop, BorderLayout.CENTER);
        leftPanel.add(rightDownPanelLeftDown, BorderLayout.SOUTH);

        rightDownPanel.add(leftPanel);
        rightDownPanel.add(rightDowmPanel);

        JPanel radioPanel = new JPanel();
        ButtonGroup bg = new ButtonGroup();

        rightDownPanelLeftTop.add(isShowZeroCtl, new TableConstraints(1, 19));
        rightDownPanelLeftTop.add(isShowSumRowCtl, new TableConstraints(1, 30));
        rightDownPanelLeftTop.add(isShowColsCtl, new TableConstraints(1, 19));
        rightDownPanelLeftTop.add(isFilterZeroCtl, new TableConstraints(1, 30));

        radioPanel.setBorder(BorderFactory.createTitledBorder("辅助账余额方向"));

        // Credit is preselected here, whereas the auxiliary-balance settings panel defaults to
        // debit.
        creRadioCtl.setSelected(true);
        bg.add(creRadioCtl);
        bg.add(debRadioCtl);

        radioPanel.add(debRadioCtl);
        radioPanel.add(new JPanel());
        radioPanel.add(creRadioCtl);

        rightDownPanelLeftDown.add(radioPanel, BorderLayout.WEST);

        return rightDownPanel;
    }

    public void setRightPanelFlag(boolean flag, int status) {
        super.setRightPanelFlag(flag, status);
        this.isShowZeroCtl.setEnabled(flag);
        this.isShowSumRowCtl.setEnabled(flag);
        this.isShowColsCtl.setEnabled(flag);
        this.isFilterZeroCtl.setEnabled(flag);
        this.creRadioCtl.setEnabled(flag);
        this.debRadioCtl.setEnabled(flag);
        // The money-column table and its move buttons follow the same enable flag.
        this.rightDowmPanel.setTableFlag(flag);
    }

    /**
     * 设置面板数据
     * 
     * @param dto
     *            AccBookCondDTO 参数类
     */
    public void setData(AccBookCondDTO dto) {
        super.setData(dto);
        // The cast requires a FinaStaticCondDTO, the same type that getPreviewPanel expects.
        FinaStaticCondDTO finaStaticCondDto = (FinaStaticCondDTO) dto;
        this.isShowZeroCtl.setSelected(finaStaticCondDto.isShowZero());
        this.isShowSumRowCtl.setSelected(finaStaticCondDto.isShowSumRow());
        this.isShowColsCtl.setSelected(finaStaticCondDto.isShowBaseEleCols());
        this.isFilterZeroCtl.setSelected(finaStaticCondDto.isFilterZeroRow());

        // 余额方向，借(1 - 借,0 - 贷)
        if (finaStaticCondDto.getAssistBalanceWay() == 0) {
            creRadioCtl.setSelected(true);
        } else {
            debRadioCtl.setSelected(true);
        }

        // The list passes through AccBookTablePanel.setData, which places selected columns first.
        rightDowmPanel.setData(finaStaticCondDto.getShowMoneyList());
    }

    public void setButtonEvent() {
        // The dialog starts from the current advancedSql. After show() returns, the fields change
        // only when isExitFlag() is true: the display text goes to AssistQueryCond and the
        // assistQueryConditon control, and the query text goes to advancedSql.
        AdvanceQueryView advanceQueryView = new AdvanceQueryView(advancedSql, "");
        advanceQueryView.show();

        if (advanceQueryView.isExitFlag()) {
            AssistQueryCond = advanceQueryView.getShowSql();
            advancedSql = advanceQueryView.getQuerySql();
            assistQueryConditon.setValue(AssistQueryCond);
        }
    }

    /**
     * 获取所有设置选项
     * 
     * @return AccBookCondDTO
     */
    public AccBookCondDTO getData() {
        // super.getData() fills accBookDto, which is then cast and completed with this panel's
        // settings.
        super.getData();
        FinaStaticCondDTO finaStaticCondDto = (FinaStaticCondDTO) accBookDto;
        finaStaticCondDto.setShowZero(isShowZeroCtl.isSelected());
        finaStaticCondDto.setShowSumRow(isShowSumRowCtl.isSelected());
        finaStaticCondDto.setShowBaseEleCols(isShowColsCtl.isSelected());
        finaStaticCondDto.setFilterZeroRow(isFilterZeroCtl.isSelected());

        // 余额方向，借(1 - 借,0 - 贷)
        if (creRadioCtl.isSelected()) {
            finaStaticCondDto.setAssistBalanceWay(0);
        } else {
            finaStaticCondDto.setAssistBalanceWay(1);
        }

        // The money-column list comes back in display order with ticked columns first.
        finaStaticCondDto.setShowMoneyList(rightDowmPanel.getData());

        return accBookDto;
    }

    /**
     * 预览界面
     * 
     * @param conDto
     * @return UIFinaStaticTrace
     */
    protected UIBaseAccBook getPreviewPanel(AccBookCondDTO conDto) {

        // The preview is built from the passed condition, which must be a FinaStaticCondDTO.
        return new UIFinaStaticTrace((FinaStaticCondDTO) conDto);
    }
}
