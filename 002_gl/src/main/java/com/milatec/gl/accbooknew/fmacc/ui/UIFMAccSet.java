/*
 * Settings panel for the ledger. It builds an "other settings" area with four check boxes and a
 * debit/credit radio pair, and copies these to and from an FMAccDTO. The fields exist only after
 * createDownPanel has run. setRightPanelFlag, setData and getData all use them, so createDownPanel
 * must be called first or they throw NullPointerException. The zero-display and no-data-month
 * settings are stored inverted relative to their check boxes.
 */
package com.milatec.gl.accbooknew.fmacc.ui;

import com.milatec.gl.accbooknew.accset.ui.RightBasePanel;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.accbooknew.fmacc.dto.FMAccDTO;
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
 * 分户总账的用户设置面板。
 * 
 */

public class UIFMAccSet extends RightBasePanel
{
    private static final long serialVersionUID = 1L;	
    private JCheckBox showzero;
    private JCheckBox showcolor;
    private JCheckBox showposition;
    private JCheckBox showdate;
    private JRadioButton creRadion;
    private JRadioButton debRadion;
    
	protected FPanel createDownPanel() {
		showzero = new JCheckBox("年初数/期初数为零时不显示。");
		showcolor = new JCheckBox("金额为负数时，用红字显示金额。");
		showposition = new JCheckBox("余额为负时，科目余额方向取反。");
		showdate = new JCheckBox("过滤没有业务发生的月份");
		creRadion = new JRadioButton("贷");
		debRadion = new JRadioButton("借");
		
        FPanel rightDownPanel = new FPanel();        
        rightDownPanel.setLayout(new GridLayout(1,2));
        rightDownPanel.setBorder(BorderFactory.createTitledBorder("其他设置"));
        //leftpanel(含showzero,showcolor,showposition,showdate)
        FPanel leftPanel = new FPanel();
        // The top part holds the four check boxes; the bottom part holds the balance-direction
        // radio panel on its west side.
        JPanel rightDownPanelLeftTop = new JPanel();
        JPanel rightDownPanelLeftDown = new JPanel();
        rightDownPanelLeftTop.setLayout(new  RowPreferedLayout(80));
        rightDownPanelLeftDown.setLayout(new BorderLayout());
        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(rightDownPanelLeftTop, BorderLayout.CENTER);
        leftPanel.add(rightDownPanelLeftDown, BorderLayout.SOUTH);
        rightDownPanel.add(leftPanel);
        //radioPanel(含辅助账余额方向)
        JPanel radioPanel = new JPanel();
        ButtonGroup bg = new ButtonGroup();
        rightDownPanelLeftTop.add(showzero, new TableConstraints(1, 45));
        rightDownPanelLeftTop.add(showcolor, new TableConstraints(1, 45));
        rightDownPanelLeftTop.add(showposition, new TableConstraints(1, 60));
        rightDownPanelLeftTop.add(showdate, new TableConstraints(1, 60));     
        // Starts disabled and checked. setRightPanelFlag and setData can later enable it or change
        // its state.
        showdate.setEnabled(false);
        showdate.setSelected(true);
        radioPanel.setBorder(BorderFactory.createTitledBorder("辅助账余额方向"));
        // Debit is the default. The ButtonGroup keeps the two buttons exclusive, so exactly one
        // stays selected.
        debRadion.setSelected(true);
        bg.add(creRadion);
        bg.add(debRadion);
        radioPanel.add(debRadion);
        // An empty panel sits between the debit and credit buttons as a spacer.
        radioPanel.add(new JPanel());
        radioPanel.add(creRadion);       
        rightDownPanelLeftDown.add(radioPanel, BorderLayout.WEST);   
		return rightDownPanel;
	}

	public void setRightPanelFlag(boolean flag, int status) {
		super.setRightPanelFlag(flag, status);
		// Every control follows the base panel's enable flag; status is passed only to the base
		// class.
		showzero.setEnabled(flag);
		showcolor.setEnabled(flag);
		showposition.setEnabled(flag);
		showdate.setEnabled(flag);
		creRadion.setEnabled(flag);
		debRadion.setEnabled(flag);
	}
	public void setData(AccBookCondDTO dto) {
		super.setData(dto);
		FMAccDTO fMAccDTO = (FMAccDTO)dto;
		// Inverted: when isShowZero() is true the box is unchecked, and when it is false the box
		// is checked.
		showzero.setSelected(!fMAccDTO.isShowZero());
		showcolor.setSelected(fMAccDTO.isShowNegativeRed());
		showposition.setSelected(fMAccDTO.isChangeBalance());
		showdate.setSelected(!fMAccDTO.isFilterNoDataMonth());
		// An assistBalanceWay of 0 selects credit; any other value selects debit.
		if(fMAccDTO.getAssistBalanceWay()==0)
			creRadion.setSelected(true);
		else 
			debRadion.setSelected(true);
	}
	public AccBookCondDTO getData() {
		// The base call fills accBookDto and its return value is ignored. The cast below requires
		// that field to hold an FMAccDTO.
		super.getData();
		FMAccDTO fMAccDTO = (FMAccDTO)accBookDto;
		fMAccDTO.setShowZero(!showzero.isSelected());
		fMAccDTO.setShowNegativeRed(showcolor.isSelected());
		fMAccDTO.setChangeBalance(showposition.isSelected());
		fMAccDTO.setFilterNoDataMonth(!showdate.isSelected());
		// Writes 0 for credit and 1 for debit, matching how setData reads the value.
		if(creRadion.isSelected())
			fMAccDTO.setAssistBalanceWay(0);
		else
			fMAccDTO.setAssistBalanceWay(1);
		return accBookDto;
	}

	// 不提供预览面板
	@Override
	protected UIBaseAccBook getPreviewPanel(AccBookCondDTO conDto) {
		return null;
	}
}
