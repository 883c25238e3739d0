/*
 * Carries out the actions of the auto-voucher rules screen: modify, import, export, enabling
 * templates by bill type, and inserting posting rules. Each action gets its service from
 * BusinessFactory and works on the account set and year held in Global. It reports failures in
 * message boxes instead of throwing. Modify, import and enable first call isYearFinished and stop
 * if the set's year is closed or its info cannot be read. Call setDialog before modify when the
 * edit dialog needs a parent window.
 */
package com.milatec.gl.configmanage.autovouset.ui.action;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;
import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherRulesManager;
import com.milatec.gl.configmanage.autovouset.ibs.ICommonAutoVoucherRulesManager;
import com.milatec.gl.configmanage.autovouset.ui.DialogModifyRules;
import com.milatec.gl.configmanage.autovouset.ui.UIAutoVoucherRulesManager;
import com.milatec.gl.configmanage.autovouset.ui.component.BillTypeSelect;
import com.milatec.gl.configmanage.autovouset.ui.subui.AutoVoucherRulesPanel;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.gl.core.util.xml.AutoVoucherRulesXMLParse;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.w3c.dom.Document;

/**
 * 普通凭证规则ACTION
 */

public class UIAutoVoucherRulesManagerActionListener extends
		AutoVoucherRulesManagerActionListener {

	AutoVoucherRulesPanel avrp;

	/**
	 * Stays null unless setDialog is called, in which case modify opens the edit dialog with this
	 * window as its parent.
	 */
	UIAutoVoucherRulesManager dialog = null; //上层窗口，修改规则对话框的父窗口

	/**
	 * Static, so it is fetched once when the class loads and shared by all instances, and it is
	 * passed to the XML parser on import.
	 */
	private static IElementService elementService = (IElementService) BusinessFactory
			.getElementService();

	public UIAutoVoucherRulesManagerActionListener(
			AutoVoucherRulesPanel avrp) {
		this.avrp = avrp;
	}
	
	public void setDialog(UIAutoVoucherRulesManager dialog) {
		this.dialog = dialog;
	}


	/*
	 * 刷新界面操作信息
	 */
	public void refresh() {
		// Delegates to the panel's initData, which reloads what the screen shows.
		avrp.initData();
	}

	/*
	 * 修改机制凭证规则
	 */
	public void modify() {
		//判断账套是否年结
		try {
			// A thrown exception here, for example from missing set info, blocks the edit just as
			// a closed year does, but with an error box instead.
			if (isYearFinished(Global.getSetId())) {
				DialogUtil.showMessageBox("当前账套已经年结，机制凭证模板设置的修改功能不可用！");
				return;
			}
		} catch (Exception e) {
			MessageBox box = new MessageBox("修改机制凭证模板设置出错！", e
					.getMessage(), 2,
					1);
			box.show();
			return;

		}
		ICommonAutoVoucherRulesManager rm = (ICommonAutoVoucherRulesManager) BusinessFactory
				.getICommonAutoVoucherRulesManagerService();
		AutoVoucherRulesDTO r = null;
		// The selected bill type comes from the panel's bill list; with no current row nothing
		// opens.
		XMLData obj = (XMLData) avrp.getBillList()
				.getCurrentRow();
		if (obj == null) {
			return;//当前数据集无数据,不执行
		}
		String billTypeId = (String) obj.get("bill_type_id");
		try {
			r = rm.loadRules(DataTools.toint(billTypeId));
		} catch (AutoVouRulesSetException e1) {
			BookUIUtil.getMessageBox("读取机制凭证异常",
					"异常原因：" + e1.getMessage()).show();
			return;
		} catch (Exception e2) {
			BookUIUtil.getMessageBox("读取机制凭证异常",
					"异常原因：" + e2.getMessage()).show();
			return;
		}
		// A null DTO from loadRules ends quietly without any dialog or message.
		if (r != null) {
			DialogModifyRules dmr = null;
			if (dialog != null ) {//存在上层窗口时以其为父窗口
				dmr = new DialogModifyRules(dialog);
			} else {
				dmr = new DialogModifyRules();
			}
			// The dialog is created first and then filled through setData.
			dmr.setData(r);
		}
	}

	/*
	 * 导入机制凭证
	 */
	public void importData() {
		//判断账套是否年结
		try {
			if (isYearFinished(Global.getSetId())) {
				DialogUtil.showMessageBox("当前账套已经年结，机制凭证模板设置的导入功能不可用！");
				return;
			}
		} catch (Exception e) {
			MessageBox box = new MessageBox("导入机制凭证模板设置出错！", e
					.getMessage(), 2,
					1);
			box.show();
			return;

		}
		// A cancelled chooser returns null, and the import ends without a message.
		File file = FileChooseAndSaveUtil.getOpenChooser(
				Global.mainFrame, "xml");
		if (file == null)
			return;
		String road = file.getAbsolutePath(); // 取得选中的文件名
		Document doc = null;
		try {
			// 读取XML文件
			doc = XMLUtil.loadFile(road);
		} catch (Exception e) {
			BookUIUtil.getMessageBox("导入数据异常",
					"异常原因：" + e.getMessage()).show();
			return;
		}
		IAutoVoucherRulesManager av = (IAutoVoucherRulesManager) BusinessFactory
				.getIAutoVoucherRulesManagerService();
		// itemCount fixes how many rule entries are parsed; each index 0 to count-1 is read in
		// turn.
		int count = AutoVoucherRulesXMLParse.itemCount(doc);
		AutoVoucherRulesDTO rules = null;
		try {
			//循环解析XML中的规则，并保存
			for (int i = 0; i < count; i++) {
				rules = AutoVoucherRulesXMLParse.parseFromXML(doc, i,
						elementService, Global.getSetId());
				// Each rule is saved as soon as it is parsed, so when a later entry throws
				// AutoVouRulesSetException, the entries before it have already been passed to the
				// service.
				av.saveRulesByXML(rules, Global.getSetId(), Global
						.getSetYear());
			}
			BookUIUtil.getMessageBox(
					"成功导入XML文件[" + file.getAbsolutePath() + "]", "")
					.show();
		} catch (AutoVouRulesSetException e) {
			BookUIUtil.getMessageBox("导入数据异常",
					"异常原因：" + e.getMessage()).show();
			return;
		}
	}

	/*
	 * 导出机制凭证
	 */
	public void exportData() {
		File file = FileChooseAndSaveUtil.getSaveChooser(
				Global.mainFrame, "xml");
		IAutoVoucherRulesManager av = (IAutoVoucherRulesManager) BusinessFactory
				.getIAutoVoucherRulesManagerService();
		StringBuffer s = new StringBuffer();
		try {
			// The service returns all rules as XML text; null means the data could not be fetched,
			// and no file is written.
			s = av.exportData();
			if (s == null) {
				BookUIUtil.getMessageBox("导出数据失败，失败原因：[无法取得库中的数据]", "")
						.show();
				return;
			}
			// A cancelled save chooser gives a null file, so the export call still runs but
			// nothing is written and no message appears.
			if (file != null) {
				// getBytes uses the platform default charset for the file content.
				byte[] b = s.toString().getBytes();
				FileOutputStream outStream = new FileOutputStream(file
						.getAbsolutePath());
				outStream.write(b);
				outStream.close();
				BookUIUtil.getMessageBox(
						"成功导出XML文件[" + file.getAbsolutePath() + "]", "")
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			BookUIUtil.getMessageBox("导出数据异常",
					"异常原因：" + e.getMessage()).show();
		}
	}

	/*
	 * 选择单据类型启用模板
	 */
	public void readmodel() {
		//判断账套是否年结
		try {
			if (isYearFinished(Global.getSetId())) {
				DialogUtil.showMessageBox("当前账套已经年结，机制凭证模板设置的启用功能不可用！");
				return;
			}
		} catch (Exception e) {
			MessageBox box = new MessageBox("启用机制凭证模板设置出错！", e
					.getMessage(), 2,
					1);
			box.show();
			return;

		}
		IAutoVoucherRulesManager cavr = (IAutoVoucherRulesManager) BusinessFactory
				.getIAutoVoucherRulesManagerService();
		try {
			List list = cavr.loadAllBillTypeList();
			// The false flag and the panel are passed to the bill type dialog, which handles the
			// choice of types to enable.
			BillTypeSelect  bts = new BillTypeSelect(list,avrp,false);
			BookUIUtil.setToScreenCenter( (bts));
			bts.show();
		} catch (AutoVouRulesSetException e) {
			BookUIUtil.getMessageBox("引入数据异常",
					"异常原因：" + e.getMessage()).show();
		}
	}

	/*
	 * 插入机制凭证过账规则
	 */
	public void recmsg() {
		IAutoVoucherRulesManager cavr = (IAutoVoucherRulesManager) BusinessFactory
				.getIAutoVoucherRulesManagerService();
		try {
			// The service performs the whole insert; this method only reports success or the
			// exception's message.
			cavr.insertConfig();
			BookUIUtil.getMessageBox("机制凭证过账规则插入成功！", "").show();
		} catch (AutoVouRulesSetException e) {
			BookUIUtil.getMessageBox("插入数据异常",
					"异常原因：" + e.getMessage()).show();
		}
	}

	/**
	 * 判断账套是否已经年结
	 *
	 * @param stId
	 * @return
	 * @throws Exception
	 */
	private boolean isYearFinished(String stId) throws Exception {
		// 查询选中的账套
		IBooksetService booksetService = (IBooksetService) BusinessFactory
				.getOuterIBooksetService();
		BooksetInfoDTO booksetDto = booksetService.getStBooksetInfoDTO(stId);
		//账套不为空
		if (booksetDto != null) {
			// parseInt throws on a non-numeric value, which callers treat as an error; "1" gives
			// true, and any other number, such as "0", gives false.
			int flag = Integer.parseInt(booksetDto.getIsYearFinished());
			if (flag == 1) {
				// 已经结账
				return true;
			} else {
				// 未结账
				return false;
			}
		} else {
			// A missing bookset is reported as an exception, so callers stop with an error box.
			throw new Exception("账套信息获取失败！");
		}
	}
}
