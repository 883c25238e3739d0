/*
 * Builds the "other settings" area of the auxiliary-balance settings panel: four check boxes and a
 * debit/credit radio pair. It copies them to and from a CountDTO. setData lets the superclass load
 * its part first and then sets the controls from the DTO. getData lets the superclass fill
 * accBookDto and then writes the control states into that same object. createDownPanel creates
 * every control the other methods touch, so it has to run before setData, getData or
 * setRightPanelFlag. Two check boxes are stored inverted: the "hide when zero" and month-filter
 * boxes hold the negation of their DTO flags.
 */
package com.milatec.gl.accbooknew.count.ui;

import com.milatec.gl.accbooknew.accset.ui.RightBasePanel;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.accbooknew.count.dto.CountDTO;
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
 * 带辅助核算余额表设置面板。
 */
public class UICountSet extends RightBasePanel {

	private static final long serialVersionUID = 1L;
	  /**
     * 年初数／期初数为零时不显示CHECK框
     */
    private JCheckBox showzero;

    /**
     * 金额为负数时用红字显示CHECK框
     */
    private JCheckBox showcolor;

    /**
     * 余额为负数时，科目余额反向
     */
    private JCheckBox showposition;

    /**
     * 过滤没有业务发生的月份CHECK框
     */
    private JCheckBox showdate;

    /**
     * 贷
     */
    private JRadioButton creRadion;

    /**
     * 借
     */
    private JRadioButton debRadion;

    /**
     * The result is a one-row, two-column grid in which only the left cell is filled. Inside it,
     * the check boxes sit in a row layout at the top and the radio group sits at the bottom-left.
     */
    protected FPanel createDownPanel() {
        showzero = new JCheckBox("年初数/期初数为零时不显示。");
        showcolor = new JCheckBox("金额为负数时，用红字显示金额。");
        showposition = new JCheckBox("余额为负时，科目余额方向取反。");
        showdate = new JCheckBox("过滤没有业务发生的月份");

        creRadion = new JRadioButton("贷");
        debRadion = new JRadioButton("借");

        FPanel rightDownPanel = new FPanel();
        rightDownPanel.setLayout(new GridLayout(1, 2));

        rightDownPanel.setBorder(BorderFactory.createTitledBorder("其他设置"));
        FPanel leftPanel = new FPanel();
        JPanel rightDownPanelLeftTop = new JPanel();
        JPanel rightDownPanelLeftDown = new JPanel();
        rightDownPanelLeftTop.setLayout(new RowPreferedLayout(80));
        rightDownPanelLeftDown.setLayout(new BorderLayout());
        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(rightDownPanelLeftTop, BorderLayout.CENTER);
        leftPanel.add(rightDownPanelLeftDown, BorderLayout.SOUTH);
        rightDownPanel.add(leftPanel);

        JPanel radioPanel = new JPanel();
        ButtonGroup bg = new ButtonGroup();

        rightDownPanelLeftTop.add(showzero, new TableConstraints(1, 45));
        rightDownPanelLeftTop.add(showcolor, new TableConstraints(1, 45));
        rightDownPanelLeftTop.add(showposition, new TableConstraints(1, 60));
        rightDownPanelLeftTop.add(showdate, new TableConstraints(1, 60));
        // The month-filter box starts disabled and ticked; setRightPanelFlag can enable it, and
        // setData can overwrite the tick.
        showdate.setEnabled(false);
        showdate.setSelected(true);

        radioPanel.setBorder(BorderFactory.createTitledBorder("辅助账余额方向"));

        // Debit is the default direction until setData picks one. The ButtonGroup allows only one
        // of the two buttons to be selected at a time.
        debRadion.setSelected(true);
        bg.add(creRadion);
        bg.add(debRadion);
        radioPanel.add(debRadion);
        // An empty JPanel is placed between the two buttons as a spacer.
        radioPanel.add(new JPanel());
        radioPanel.add(creRadion);

        rightDownPanelLeftDown.add(radioPanel, BorderLayout.WEST);

        return rightDownPanel;
    }

    /**
     * The superclass handles its own controls first; then all six local controls follow the same
     * flag.
     */
    public void setRightPanelFlag(boolean flag, int status) {
        super.setRightPanelFlag(flag, status);
        showzero.setEnabled(flag);
        showcolor.setEnabled(flag);
        showposition.setEnabled(flag);
        showdate.setEnabled(flag);
        creRadion.setEnabled(flag);
        debRadion.setEnabled(flag);
    }

    /**
     * 预览界面，此面板不提供预览
     * 
     * @param conDto
     * @return null
     */
    protected UIBaseAccBook getPreviewPanel(AccBookCondDTO conDto) {

        return null;
    }

    public void setData(AccBookCondDTO dto) {
        super.setData(dto);
               
        // The cast requires a CountDTO; any other AccBookCondDTO subtype throws ClassCastException
        // here.
        CountDTO countDTO = (CountDTO) dto;
        // The box reads "hide when zero", so it is ticked exactly when showZero is false. The
        // month-filter box below is likewise the negation of filterNoDataMonth.
        showzero.setSelected(!countDTO.isShowZero());
        showcolor.setSelected(countDTO.isShowNegativeRed());
        showposition.setSelected(countDTO.isChangeBalance());
        showdate.setSelected(!countDTO.isFilterNoDataMonth());
        // Only 0 selects credit; any other value, such as 1 or 2, selects debit.
        if (countDTO.getAssistBalanceWay() == 0) {
            creRadion.setSelected(true);
        } else {
            debRadion.setSelected(true);
        }
    }

    public AccBookCondDTO getData() {
        // super.getData() is what fills accBookDto. Its return value is not needed, because the
        // same inherited object is cast and returned below.
        super.getData();
       
        CountDTO countDTO = (CountDTO) accBookDto;
        // These negations mirror setData, so a setData followed by getData gives back the same
        // flag values.
        countDTO.setShowZero(!showzero.isSelected());
        countDTO.setShowNegativeRed(showcolor.isSelected());
        countDTO.setChangeBalance(showposition.isSelected());
        countDTO.setFilterNoDataMonth(!showdate.isSelected());

        // Only 0 or 1 is ever written, even if setData was given some other non-zero value.
        if (creRadion.isSelected()) {
            countDTO.setAssistBalanceWay(0);
        } else {
            countDTO.setAssistBalanceWay(1);
        }

        return accBookDto;
    }
}
