/*
 * Updates an AutoVoucherModelPanel when its model list selection changes, using the same steps as
 * ModelListMouseListener. It ignores events with no valid index and events that arrive while the
 * list's right active table is disabled. Otherwise it shows the DTO mapped to the row's model_code
 * and refreshes the up and down buttons.
 */
package com.milatec.gl.configmanage.autovouset.ui.action;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherModelDTO;
import com.milatec.gl.configmanage.autovouset.ui.subui.AutoVoucherModelPanel;
import com.milatec.pf.util.XMLData;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ModelListSelectionListener implements ListSelectionListener {

	AutoVoucherModelPanel model = null;
	public ModelListSelectionListener(AutoVoucherModelPanel model) { 
		this.model = model;
	} 

	public void valueChanged(ListSelectionEvent e) {
		// -1 means the event carries no valid row index.
		if(e.getLastIndex()==-1){return;}
	
		if(!model.getModelList().getRightActiveTable().isEnabled()){
			return;
		}
		// 停止编辑
		model.getMainTable().stopEditing();
		model.getDetailTable().stopEditing();
		
		XMLData data = model.getModelList().getCurrentRow();
		if (data==null||data.isEmpty()) {//当前数据集无数据,不执行
			return;
		}
		String code = (String) data.get("model_code");//获取模板编码
		
		// Only codes present in the panel's map change the display; every accepted event still
		// refreshes the buttons.
		Object obj = model.getMapModelCode().get(code);
		if (obj != null) {
			AutoVoucherModelDTO dto = (AutoVoucherModelDTO) obj;
			model.setData(dto);
		}

		model.setUpDownButtonStatus();
	}
}
