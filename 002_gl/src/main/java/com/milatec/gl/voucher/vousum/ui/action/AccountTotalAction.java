/*
 * Button handler for the voucher summary screen. Query reads the condition from the screen and
 * passes it to the service. It copies the returned "bills" entry into the condition's paper total,
 * then gives the result map and condition to the screen to build the report. Refresh simply
 * repeats the query. The set button opens a format-setting dialog for the inherited uiBook.
 */
package com.milatec.gl.voucher.vousum.ui.action;

import com.milatec.gl.accbook.common.ui.UIAccountFormatSetting;
import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.voucher.vousum.ibs.IAccountTotalService;
import com.milatec.gl.voucher.vousum.ui.UIAccountTotal;
import com.milatec.pf.util.Global;

import java.util.Map;

import javax.swing.JOptionPane;

/**
* <pre>凭证汇总表Action</pre>
*/
public class AccountTotalAction extends CommonAccBookAction {

	/**
	 * 界面类
	 */
	private UIAccountTotal uiReport;
	private IAccountTotalService accountTotalService = null;
	private AccBookCondition dto = new AccBookCondition();
	
	public AccountTotalAction(UICommonAccBook uiAccBook){
		super(uiAccBook);
		// The constructor accepts any UICommonAccBook, but this cast requires it to be a
		// UIAccountTotal.
		uiReport = (UIAccountTotal)uiAccBook;
		accountTotalService = (IAccountTotalService)BusinessFactory.getIAccountTotalService();
	}
	
	public void clickAccBookSetButton() {
		
		UIAccountFormatSetting ui = new UIAccountFormatSetting(uiBook);
		ui.setVisible(true);
	}
	
	public void clickQueryButton(){
		
		// The field is overwritten on every query. The cast sits outside the try, so a condition
		// of another type throws instead of showing a dialog.
		dto =(AccBookCondition)uiReport.getAccBookCondition();

		try {
			Map values = accountTotalService.ExecuteQuery(dto);
			// May be null or empty; the report then prints 0 attachments.
			String bills = (String)values.get("bills");
			dto.setPaperTotal(bills);
			uiReport.buildReport(values, dto); 
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, e.getMessage());
			e.printStackTrace();
		}

	}
	
	public void clickRefreshButton(){ 
		 clickQueryButton();
	}
}
