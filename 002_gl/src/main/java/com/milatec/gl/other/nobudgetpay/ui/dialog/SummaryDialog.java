/*
 * Adapts the summary management dialog for this module. The list shows type "2" summaries through
 * a SummaryPanel. Add and modify both open SummaryAddUpdate with its two subject pickers hidden,
 * so only the number and name are edited.
 */
package com.milatec.gl.other.nobudgetpay.ui.dialog;

import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.summary.dto.SummaryDTO;
import com.milatec.gl.core.util.summary.ui.SummaryListPanel;
import com.milatec.gl.core.util.summary.ui.SummaryManageDialog;
import com.milatec.pf.util.XMLData;

public class SummaryDialog extends SummaryManageDialog {

	public SummaryListPanel getSummaryListpanel() {

		// Type 2 matches the type SummaryAddUpdate gives to newly saved summaries.
		setType("2");

		return new SummaryPanel("budgetPay");

	}
      
	
	public void add() {

		SummaryAddUpdate dialog = new SummaryAddUpdate(this,false);
		dialog.getAsId().setVisible(false);
		dialog.getSecAsId().setVisible(false);
		dialog.show();

	}

	public void modify() {

		SummaryDTO dto = new SummaryDTO();
		XMLData data = summaryListPanel.getSummaryTable().getCurrentRow();
		if (data == null) {
			BookUIUtil.getMessageBox("请选择一行进行修改", null).show();
			return;
		}
		// The selected row's s_id fetches a fresh DTO, and setData then switches the editor into
		// update mode.
		dto = service.getSummaryById((String) DataTools.formatNull(data
				.get("s_id")));
		SummaryAddUpdate dialog = new SummaryAddUpdate(this,true);
		dialog.getAsId().setVisible(false);
		dialog.getSecAsId().setVisible(false);
		dialog.setData(dto);
		dialog.show();

	}

}
