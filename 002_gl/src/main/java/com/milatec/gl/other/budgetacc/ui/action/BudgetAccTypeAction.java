/*
 * Handles the buttons of the report-type settings dialog. The dialog keeps the type names in a
 * DefaultListModel and a name-to-BudgetAccBookTypeDTO map. Add puts a new empty DTO under a name
 * and switches to edit state; save or cancel switches back. Save turns the DTO into XML and stores
 * it as a GlAccTypeDefine through the shared condition service. Delete first removes the type on
 * the server, then from the list and the map. Import reads a DTO from an XML file and then goes
 * through the same save path.
 */
package com.milatec.gl.other.budgetacc.ui.action;

import com.milatec.gl.accbook.dto.GlAccTypeDefine;
import com.milatec.gl.accbook.ibs.IAccCondition;
import com.milatec.gl.core.util.BeanUtil;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.gl.core.util.xml.AccObjectToXML;
import com.milatec.gl.core.util.xml.AccXMLParser;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ui.UIDetailAccBookSetting;
import com.milatec.gl.other.budgetacc.ui.util.BudgetAccBookValidator;
import com.milatec.gl.other.budgetacc.ui.util.BudgetAccXMLToObject;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;

import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

public class BudgetAccTypeAction {

	/**
	 * Looked up once when the class loads and shared by every instance.
	 */
	private static IAccCondition condition = (IAccCondition) BeanUtil
			.getServerBean("gl.accConditionService");

	/**
	 * U/I panel
	 */
	private UIDetailAccBookSetting uiSetting;

	public BudgetAccTypeAction(UIDetailAccBookSetting setting) {
		this.uiSetting = setting;
	}

	public void clickExitButton() {
		this.uiSetting.dispose();
	}

	public void clickAddButton() {
		String name = JOptionPane
				.showInputDialog(Global.mainFrame, "请输入添加的报表类型名称");
		// A cancelled or empty input closes silently; a duplicate is found with indexOf, which
		// compares names by equals.
		if (name == null || name.equals("")) {
			return;
		}
		DefaultListModel model = (DefaultListModel) uiSetting.getListModel();
		int index = model.indexOf(name);
		if (index > -1) {
			JOptionPane.showMessageDialog(Global.mainFrame, "名称重复!");
			return;
		}
		model.addElement(name);
		uiSetting.addNewSetting(name, new BudgetAccBookTypeDTO());
		uiSetting.setTitleFocus();
		uiSetting.addOrModifyStatus();
	}

	/**
	 * click cancel button
	 */
	public void clickCancelButton() {
		DefaultListModel model = (DefaultListModel) uiSetting.getListModel();
		// Removes the name still being edited, for example one just added and never saved, then
		// falls back to the first entry.
		model.removeElement(uiSetting.getSavingValue());
		resetTypeUI(model);
		uiSetting.saveOrCancelStatus();
	}

	/**
	 * reset
	 * 
	 * @param model ListModel
	 */
	private void resetTypeUI(DefaultListModel model) {
		BudgetAccBookTypeDTO dto = null;
		// On an empty list no row is selected and the form receives a null DTO.
		if (!model.isEmpty()) {
			Object firstItem = model.get(0);
			dto = uiSetting.findDtoByName((String) firstItem);
		}
		if (model.getSize() > 0) {
			uiSetting.getTypeList().setSelectedIndex(0);
		}
		uiSetting.setBudgetTypeDto(dto);
	}

	public void clickDelButton() {
		String value = (String) uiSetting.getTypeList().getSelectedValue();
		if (value == null) {
			JOptionPane.showMessageDialog(Global.mainFrame, "请选择要删除的报表类型!");
			return;
		}
		BudgetAccBookTypeDTO dto = uiSetting.findDtoByName(value);
		try {
			// The server delete runs first, so if it throws, the list and the map keep the type.
			condition.delCondition(dto.getConditionID());
			DefaultListModel model = (DefaultListModel) uiSetting
					.getListModel();
			model.removeElement(value);
			this.uiSetting.removeBudgetAccBookType(value);
			resetTypeUI(model);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, "删除类型出错!");
			e.printStackTrace();
		}
	}

	public void clickModifyButton() {
		String value = (String) uiSetting.getTypeList().getSelectedValue();
		if (value == null) {
			JOptionPane.showMessageDialog(Global.mainFrame, "请选择要修改的报表类型!");
			return;
		}
		BudgetAccBookTypeDTO dto = uiSetting.findDtoByName(value);
		uiSetting.setBudgetTypeDto(dto);
		uiSetting.addOrModifyStatus();
	}

	public void clickSaveButton(BudgetAccBookTypeDTO dto) {
		String result = BudgetAccBookValidator.checkDetailBudgetAccBookType(dto);
		// The validator returns an empty string when the DTO is valid; otherwise its text lists
		// the reasons shown to the user.
		if (result.equals("")) {
			// Only a DTO without an id is new: it gets a fresh UUID and takes its name from the
			// value being edited. Imports set the id beforehand, so they keep the name from the
			// file.
			if (dto.getConditionID() == null) {
				dto.setConditionID(UUIDRandom.generate());
				dto.setConditionName(uiSetting.getSavingValue());
			}
			String xml = null;
			try {
				xml = AccObjectToXML.objectToXML(dto);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(Global.mainFrame, "对象解析成XML文件出错!");
				e.printStackTrace();
			}
			GlAccTypeDefine accType = new GlAccTypeDefine();
			accType.setChr_id(dto.getConditionID());
			accType.setAcc_kind(dto.getConditionType());
			String stId = Global.getSetId();
			// Falls back to a fixed set id when none is set or it reads "NULL" in any letter case.
			if (stId == null || stId.toUpperCase().equals("NULL")) {
				stId = "{45343C2A-4F6C-4FAB-80E9-5BFBE48D8AE4}";
			}
			accType.setSt_id(stId);
			// The XML is stored as bytes in the platform default charset.
			accType.setType_xml(xml.getBytes());
			try {
				condition.saveCondition(accType);
				// The map is updated and the edit state cleared only after the server save
				// succeeds.
				uiSetting.putBudgetAccBookTypeToMap(dto.getConditionName(), dto);
				uiSetting.saveOrCancelStatus();
				uiSetting.setSavingValue(null);
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(Global.mainFrame, "保存类型出错!");
			}
		} else {
			JOptionPane.showMessageDialog(Global.mainFrame,
					"由于以下原因无法保存:\n" + result);
		}
	}

	public void listSelectionAction(Object selectedValue) {
		BudgetAccBookTypeDTO dto = uiSetting.findDtoByName(selectedValue);
		uiSetting.setBudgetTypeDto(dto);
	}

	public void getTypeListNames() {
		DefaultListModel model = (DefaultListModel) uiSetting.getListModel();
		// Appends the names from the account book after any entries already in the model.
		String[] names = uiSetting.getUiAccBook().getConditionNames();
		for (int i = 0; i < names.length; i++) {
			model.addElement(names[i]);
		}
	}

	public void clickExportButton(BudgetAccBookTypeDTO accCondition) {
		File file = FileChooseAndSaveUtil
				.getSaveChooser(Global.mainFrame, "xml");
		String hint = null;
		// A cancelled file chooser returns without a message.
		if (file == null) {
			return;
		}
		try {
			AccXMLParser.writeXML(file, accCondition);
			hint = "导出成功！";
		} catch (Exception e) {
			e.printStackTrace();
			hint = "导出失败！";
		}
		JOptionPane.showMessageDialog(Global.mainFrame, hint);
	}

	public void clickImportButton() {
		File file = FileChooseAndSaveUtil
				.getOpenChooser(Global.mainFrame, "xml");
		String hint = null;
		if (file == null) {
			return;
		}
		try {
			BudgetAccBookTypeDTO dto = BudgetAccXMLToObject.parseXMLFile(file);
			String name = dto.getConditionName();
			// The import is refused if a type of that name already exists, or if the file's type
			// differs from the screen's accType; each refusal returns before the final message.
			if (uiSetting.findDtoByName(name) != null) {
				JOptionPane.showMessageDialog(Global.mainFrame, "名称为" + name
						+ "的报表类型已经存在，不允许导入！");
				return;
			}
			String type = uiSetting.getUiAccBook().getAccType();
			if (!type.equals(dto.getConditionType())) {
				JOptionPane.showMessageDialog(Global.mainFrame, "导入失败，报表类型不正确！");
				return;
			}
			((DefaultListModel) uiSetting.getListModel()).addElement(name);
			// The fresh id makes clickSaveButton treat the import as existing, so the name from
			// the file is kept.
			dto.setConditionID(UUIDRandom.generate());
			this.clickSaveButton(dto);
			hint = "导入成功！";
		} catch (Exception e) {
			hint = "导入失败！";
		}
		JOptionPane.showMessageDialog(Global.mainFrame, hint);
	}

}
