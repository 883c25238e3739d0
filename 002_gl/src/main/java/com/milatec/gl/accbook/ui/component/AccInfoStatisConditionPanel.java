/*
 * Swaps the element panel of a query condition panel when the user picks another entry in the type
 * combo box. A second listener, added after the parent's, calls initElementPanel with the selected
 * name and the map given here.
 */
package com.milatec.gl.accbook.ui.component;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

/**
 * 类描述： 账簿设置中的单账簿中的查询条件面板
 */
public class AccInfoStatisConditionPanel extends ConditionPanel {

	private static final long serialVersionUID = 1L;

	public AccInfoStatisConditionPanel(int type, String typeName, String[] names, final Map conditions) {

	        super(type, typeName, names, conditions);

			// This runs in addition to the listener ConditionPanel installs. It passes the
			// constructor's own conditions map, not the parent's static field.
			cbAccType.addItemListener(new ItemListener() {

				public void  itemStateChanged(ItemEvent arg0) {
					String accTypeName = (String) AccInfoStatisConditionPanel.this.cbAccType.getSelectedItem();
					AccInfoStatisConditionPanel.this.initElementPanel(accTypeName, conditions);
				}
			});

	}

}
