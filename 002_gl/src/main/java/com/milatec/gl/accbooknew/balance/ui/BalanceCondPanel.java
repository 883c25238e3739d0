/*
 * Query condition bar for the balance sheet. init lays out one row of selectors: account type,
 * voucher type, month, two check boxes and money unit. The month defaults to the current date's
 * month and the first check box starts checked. The constructor then hides the year and period
 * radio buttons but leaves period selected, so there is no control to switch away from it.
 */
package com.milatec.gl.accbooknew.balance.ui;

import com.milatec.gl.accbooknew.common.ui.ConditionPanel;
import com.milatec.gl.core.util.DateUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Date;
import java.util.Map;

import javax.swing.JPanel;

/**
 * 余额表查询条件界面.
 */ 
public class BalanceCondPanel extends ConditionPanel {
	private static final long serialVersionUID = 1862571730236559885L;

	/**
     * 构造方法.
     * @param typeName 账簿类型名称
     * @param names 条件类型名称
     * @param conditions 查询条件集合
     * @param queryPanelFlag 查询面板标志
     */
    public BalanceCondPanel(String typeName, String[] names, Map conditions, String queryPanelFlag) {
    	super(typeName, names, conditions, queryPanelFlag);
        yearRadioButton.setVisible(false);
        periodRadioButton.setVisible(false);
        periodRadioButton.setSelected(true);
        queryLabel.setVisible(true);
        dataLabel.setVisible(true);
        monthCom.getComponent(0).setVisible(true);
    }

    protected void init() {
        JPanel condPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        initVouTypeModel();
        accType.setPreferredSize(new Dimension(130, 20));  
        vouType.setPreferredSize(new Dimension(110, 20));
        monthCom.setRefModel(monthStr);
        accoutCheckBox.setTitlePosition("RIGHT");
        ajustmentCheckBox.setTitlePosition("RIGHT");
        moneyUnit.setRefModel(moneyUnitStr);
        moneyUnit.setPreferredSize(new Dimension(100, 20));
		accoutCheckBox.setValue(new Boolean(true));
		
		// This second size for vouType replaces the 110 set above, so the control ends up 120
		// wide.
		vouType.setPreferredSize(new Dimension(120, 20));
		monthCom.setPreferredSize(new Dimension(150, 20));
		accoutCheckBox.setPreferredSize(new Dimension(70, 20));
		accoutCheckBox.setProportion((float) 0.1);
		ajustmentCheckBox.setPreferredSize(new Dimension(80, 20));
		ajustmentCheckBox.setProportion((float) 0.1);
		
		monthCom.setProportion((float) 0.4);
	    String date = DateUtil.getMonthOfTheDate(new Date());
		monthCom.setValue(date);
		
		moneyUnit.setProportion((float) 0.6);
        vouType.setProportion((float) 0.5);

        // The order of these adds is the left-to-right order in the FlowLayout row. condPanel is
        // then added to this panel as a single child.
        condPanel.add(accType);
        condPanel.add(vouType);
        condPanel.add(monthCom);
        condPanel.add(accoutCheckBox);
        condPanel.add(ajustmentCheckBox);
        condPanel.add(moneyUnit);

        add(condPanel);
    }
}
