/*
 * Opens the element selection dialog for an AutoVoucherRulesPanel. On the button press it ends
 * editing in the panel's bill and detail tables. It then reads the coa elements of the current
 * bookset and converts each one into an XMLData row with code, name and level. The rows are passed
 * to an ElementSelect dialog that is centred on screen.
 */
package com.milatec.gl.configmanage.autovouset.ui.action;

import com.milatec.gl.configmanage.autovouset.ui.assembled.ElementSelect;
import com.milatec.gl.configmanage.autovouset.ui.subui.AutoVoucherRulesPanel;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class EleButtonActionListener implements ActionListener {

	private AutoVoucherRulesPanel panel;

	public EleButtonActionListener(AutoVoucherRulesPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		// Editing is stopped in both tables before the dialog opens, so the dialog works against
		// settled table contents.
		panel.getBillSetTable().stopEditing();
		panel.getDetailSetTable().stopEditing();
		IBooksetService bookset = (IBooksetService) BusinessFactory
				.getOuterIBooksetService();
		// The element list comes from the outer bookset service's current bookset info; each entry
		// is cast to CoaDetailDto.
		List list = bookset.getBooksetInfoDTO().getCoaElements();
		int size = list.size();
		CoaDetailDto detail = null;
		List result = new ArrayList();
		XMLData data = null;
		//取所有的核算元素
		for (int i = 0; i < size; i++) { 
			detail = (CoaDetailDto) list.get(i);
			data = new XMLData();
			data.put("ele_code", detail.getEleCode());
			data.put("ele_name", detail.getEleName());
			// The level is stored as its decimal string, for example level 3 becomes "3", matching
			// the string values of the other keys.
			data.put("level_num", String.valueOf(detail.getLevelNum()));
			result.add(data);
		}
		// The panel's editable flag is forwarded so the dialog can match the panel's edit mode.
		ElementSelect d=new ElementSelect(result,panel,panel.isEditable());
		BookUIUtil.setToScreenCenter(d);
		d.show();
	}

}
