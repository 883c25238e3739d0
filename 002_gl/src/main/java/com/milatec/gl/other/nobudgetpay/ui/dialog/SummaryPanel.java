/*
 * Summary list panel whose typed constructor hides the two subject columns, in line with the
 * subject pickers that SummaryDialog hides in its editors.
 */
package com.milatec.gl.other.nobudgetpay.ui.dialog;

import com.milatec.gl.core.util.summary.ui.SummaryListPanel;

 public class SummaryPanel extends SummaryListPanel{

	
	
		public SummaryPanel() {
		}
		public SummaryPanel(String type) {

			// 隐藏两个科目列
			summaryTable.getColumnById(SUMMARY_IDS[2]).setVisible(false);
			
			summaryTable.getColumnById(SUMMARY_IDS[3]).setVisible(false);

		}
	}
