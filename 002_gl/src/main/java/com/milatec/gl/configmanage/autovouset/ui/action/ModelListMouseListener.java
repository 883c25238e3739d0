/*
 * Shows the template picked by a click in an AutoVoucherModelPanel's model list. It skips clicks
 * while the list's right active table is disabled. It ends editing in the main and detail tables
 * and looks up the row's model_code in the panel's code-to-DTO map. It then shows that DTO and
 * refreshes the up and down buttons.
 */
package com.milatec.gl.configmanage.autovouset.ui.action;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherModelDTO;
import com.milatec.gl.configmanage.autovouset.ui.subui.AutoVoucherModelPanel;
import com.milatec.pf.util.XMLData;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class ModelListMouseListener implements MouseListener {

	AutoVoucherModelPanel model = null;
	public ModelListMouseListener(AutoVoucherModelPanel model) {
		this.model = model;
	}

	public void mouseClicked(MouseEvent e) {
		
		// While the list's right active table is disabled, clicks change nothing, not even the
		// button states.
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
		
		// A code without a map entry leaves the displayed data unchanged, but the up/down buttons
		// are still refreshed.
		Object obj = model.getMapModelCode().get(code);
		if (obj != null) {
			AutoVoucherModelDTO dto = (AutoVoucherModelDTO) obj;
			model.setData(dto);
		}

		model.setUpDownButtonStatus();
	}

	public void mouseEntered(MouseEvent e) {

	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

}
