/*
 * Query condition panel for single-book report statistics, fixed to the 报表类型 label, that fills its
 * month and date slots with statistics condition panels.
 */
package com.milatec.gl.accbook.ui.component;

import java.util.Map;

/**
 * 类描述：  账簿设置中的单账簿中查询条件面板
 *
 */
public class AccInfoStatisQCPanel extends QueryConditionPanel {

	private static final long serialVersionUID = 1L;
	public static final String INFOSTATIS_ACCOUNT = "报表类型";
	public AccInfoStatisQCPanel(String typeName, String[] names, Map conditions) {

        // The parent gets the fixed INFOSTATIS_ACCOUNT label, while typeName goes on to the child
        // panels built next.
        super(INFOSTATIS_ACCOUNT, names, conditions);
		// Both slots are assigned after super returns, so they replace whatever the parent put
		// there; one panel is built per range mode.
		monPanel = new AccInfoStatisConditionPanel(ConditionPanel.BY_MONTH, typeName, names, conditions);
		datePanel = new AccInfoStatisConditionPanel(ConditionPanel.BY_DATE, typeName, names, conditions);
	}

}
