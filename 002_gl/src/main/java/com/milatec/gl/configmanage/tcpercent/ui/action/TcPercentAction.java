/*
 * Drives a table of percentages, one per budget unit, for the current account set. getPanel builds
 * a toolbar and a TcPercentRepair table loaded through ITcPercent, and the toolbar's listener
 * routes each button to one action method. The table stays read-only until modify unlocks its
 * percents column, and save, batch and import each refuse to run once the set is year-finished.
 * Changed rows are validated, filtered to leaf units and passed to saveTc, after which cancel
 * reloads from the service and restores the read-only button state. getPanel must run before any
 * action, because it creates the table and the service that the other methods use.
 */
package com.milatec.gl.configmanage.tcpercent.ui.action;

import com.milatec.gl.configmanage.tcpercent.dto.TcpercentDTO;
import com.milatec.gl.configmanage.tcpercent.ibs.ITcPercent;
import com.milatec.gl.configmanage.tcpercent.ui.dialog.DialogTcSubject;
import com.milatec.gl.configmanage.tcpercent.ui.panel.TcPercentRepair;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.IDefine;
import com.milatec.gl.core.base.msg.GMessageBox;
import com.milatec.gl.core.base.msg.GMessageBoxEx;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.dictionary.dto.ENElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.SimplePrintUtil;
import com.milatec.gl.core.util.imexport.bs.ExportExcelFormat;
import com.milatec.gl.core.util.imexport.bs.ExportTxtFormat;
import com.milatec.gl.core.util.imexport.dto.ExportDTO;
import com.milatec.gl.core.util.imexport.ibs.IExportFormat;
import com.milatec.gl.core.util.imexport.util.ExportUtil;
import com.milatec.gl.core.util.io.ExportData;
import com.milatec.gl.voucher.voumanagenew.ui.VoucherUILogic;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class TcPercentAction implements IDefine {
	private static final long serialVersionUID = 1L;
	/**
	 * Created in getRightPane and rebuilt in place by cancel; every action reads or edits rows
	 * through its table.
	 */
	private TcPercentRepair repair;
	/**
	 * Assigned in getRightPane and again in cancel, so save and imp rely on one of them having run
	 * first.
	 */
	private ITcPercent service;
	private JPanel mainPanel = new JPanel();
	private FToolBar northPanel = null;
	private FButton setButton1 = CustomButton.getToolButton("修改/modify.gif");
	private FButton setButton2 = CustomButton.getToolButton("批量处理/add.gif");
	private FButton setButton3 = CustomButton.getToolButton("保存/save.gif");
	private FButton setButton4 = CustomButton.getToolButton("放弃/undo.gif");
	private FButton setButton5 = CustomButton.getToolButton("导入/in.gif");
	private FButton setButton6 = CustomButton.getToolButton("导出/out.gif");
	private FButton setButton7 = CustomButton.getToolButton("打印/print.gif");
	/**
	 * Splits each button spec such as "label/icon.gif"; the listener compares action commands with
	 * the part before it.
	 */
	private String SEPERATOR = "/";
	/**
	 * Used only by checkImportData to resolve imported unit codes or names to element ids.
	 */
	private IElementService elementService = (IElementService) BusinessFactory
			.getElementService();

	/**
	 * Adding the toolbar and table here creates the repair table and the service, so call this
	 * before any toolbar action.
	 */
	public JPanel getPanel() {
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(getNorthPanel(), BorderLayout.NORTH);
		mainPanel.add(getRightPane(), BorderLayout.CENTER);
		return mainPanel;
	}

	/**
	 * Built once and cached; later calls return the same toolbar, so listeners are never attached
	 * twice.
	 */
	private FToolBar getNorthPanel() {

		if (northPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			northPanel = new FToolBar();
			northPanel.setLayout(flowLayout);
			northPanel.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			ActionListeners actions = new ActionListeners();
			FButton cmd = null;
			// getButtons returns a fresh list on each call, but it always holds the same seven
			// button fields in the same order.
			for (int i = 0; i < this.getButtons().size(); i++) {
				cmd = (FButton) (this.getButtons().get(i));
				// Save and undo start disabled and are switched on only by modify, so nothing can
				// be saved before editing begins.
				if (cmd.getText().equalsIgnoreCase("保存")
						|| cmd.getText().equalsIgnoreCase("放弃")) {
					cmd.setEnabled(false);
				}
				cmd.setIconTextGap(0);
				cmd.addActionListener(actions);
				northPanel.addControl(cmd);
			}
		}
		return northPanel;

	}

	/**
	 * The list order is the toolbar order, left to right.
	 */
	private List getButtons() {
		List l = new ArrayList();
		l.add(setButton1);
		l.add(setButton2);
		l.add(setButton3);
		l.add(setButton4);
		l.add(setButton5);
		l.add(setButton6);
		l.add(setButton7);
		return l;
	}

	/**
	 * Loads the rows for the current account set; if loading fails the error is shown and the
	 * table is still built from an empty list.
	 */
	public JComponent getRightPane() {
		List list = new ArrayList();
		String booksetId = "";
		try {
			service = (ITcPercent) BusinessFactory.getITcPercent();
			booksetId = Global.getSetId();
			list = service.loadTc(booksetId);
		} catch (Exception e) {
			MessageBox box = new MessageBox("读取统筹比例出错!", e.getMessage(),
					1, 1);
			box.show();
			e.printStackTrace();
		}
		repair = new TcPercentRepair();

		repair.setList(list);
		repair.createContainer(0);
		return repair;

	}

	/**
	 * Puts the screen in edit mode: only the percents column becomes editable, and every button
	 * except batch, save and undo is turned off until cancel restores them.
	 */
	public void modify() {

		VoucherUILogic.setTableEnabled(repair.getTable(), "percents", true);
		setButton1.setEnabled(false);
		setButton3.setEnabled(true);
		setButton4.setEnabled(true);
		setButton5.setEnabled(false);
		setButton6.setEnabled(false);
		setButton7.setEnabled(false);
	}

	public void save() {
		// Commits any cell still being edited so its value is in the DTO before the comparison
		// below.
		repair.getTable().stopEditing();

		try {
			// A year-finished set blocks saving; a failure while checking also stops the save.
			if (isYearFinished(Global.getSetId())) {
				DialogUtil.showMessageBox("当前账套已经年结，统筹比例设置不可用！");
				return;
			}
		} catch (Exception e) {
			MessageBox box = new MessageBox("统筹比例设置出错！", e.getMessage(),
					2, 1);
			box.show();
			return;
		}

		List list = repair.getTable().getData();
		if (list.size() < 0) {
			MessageBox box = new MessageBox("请选择修改的数据！", 2, 1);
			box.show();
			return;
		}
		StringBuffer message = new StringBuffer();
		List saveList = new ArrayList();
		// Each row is compared with its hidden original value, so only rows the user changed are
		// validated and saved.
		for (int i = 0; i < list.size(); i++) {
			TcpercentDTO dto = (TcpercentDTO) list.get(i);
			String per_old = dto.getPercents_hidd();
			String per_new = dto.getPercents().toString().trim();
			if (per_old.equalsIgnoreCase(per_new)) {
				continue;
			}

			// The first invalid row aborts the whole save, and nothing is written.
			if (!this.vilidate(dto))
				return;
			dto.setSn_id(Global.getSetId());
			// Rows with is_leaf "0" are not saved; their names are collected so all of them appear
			// in one message.
			if (dto.getIs_leaf().equalsIgnoreCase("0")) {
				message.append("非底级预算单位: " + dto.getEn_name() + " 不能设置统筹比例。\r\n");

			} else
				saveList.add(dto);

		}
		if (!message.toString().trim().equals("")) {
			GMessageBox msg = new GMessageBox("非底级预算单位，不能设置统筹比例，请查看详细信息。",
					message.toString(), 3, 3);
			msg.setVisible(true);
			// A result of 2 from the dialog stops the save; any other result goes on to save the
			// leaf rows only.
			if (msg.result == 2)
				return;
		}
		// Also reached when every changed row was a non-leaf unit.
		if (saveList.size() == 0) {
			MessageBox box = new MessageBox("统筹比例没有发生变化，请修改后保存！",
					2, 1);
			box.show();
			return;
		}
		try {
			// On a service failure the table keeps the user's edits, because cancel is not
			// reached.
			service.saveTc(saveList);
		} catch (Exception e) {
			MessageBox box = new MessageBox("统筹比例设置出错！", e.getMessage(),
					2, 1);
			box.show();
			return;
		}

		DialogUtil.showMessageBox("统筹比例修改成功");
		// Reloads from the service so the table and hidden original values reflect what was
		// stored, and leaves edit mode.
		this.cancel();

	}

	/**
	 * 检查数据的合法性
	 *
	 * @param dto
	 * @return 比例在0-100之间时为true
	 */
	public boolean vilidate(TcpercentDTO dto) {

		// Accepts whole numbers from 0 to 100: "0" and "100" pass, "101" and "-1" fail, and "50.5"
		// fails because parseInt throws.
		boolean isUse = false;
		String percents = dto.getPercents();
		if (percents != null && !percents.equals("")) {
			try {
				if (Integer.parseInt(percents.toString()) <= -1
						|| Integer.parseInt(percents.toString()) > 100) {

					DialogUtil.showMessageBox("预算单位" + dto.getEn_name()
							+ " 统筹比例不合法，应是0-100之间的数字！");
					isUse = false;
					return false;
				}

			} catch (Exception e) {

				// Non-numeric text ends up here through the NumberFormatException and gets the
				// same message as an out-of-range number.
				DialogUtil.showMessageBox("预算单位：" + dto.getEn_name()
						+ " 统筹比例不合法，应是0-100之间的数字！");
				isUse = false;
				return false;
			}

			isUse = true;
			return true;

		} else {
			// Null and empty text are treated alike.
			DialogUtil.showMessageBox("统筹比例不能为空！");
			isUse = false;
			return false;

		}

	}

	/**
	 * Opens the batch dialog, which receives this action so it can call back into it; the
	 * year-finished check runs first, as in save.
	 */
	public void batch() {
		try {
			if (isYearFinished(Global.getSetId())) {
				DialogUtil.showMessageBox("当前账套已经年结，统筹比例设置不可用！");
				return;
			}
		} catch (Exception e) {
			MessageBox box = new MessageBox("统筹比例设置出错！", e.getMessage(),
					2, 1);
			box.show();
			return;
		}
		DialogTcSubject tc = new DialogTcSubject(this);
		BookUIUtil.setToScreenCenter(tc);
		tc.show();

	}

	/**
	 * Prints the current table rows, edited or not, through a report with a fixed paper width of
	 * 600.
	 */
	public void print() {
		ExportData export = new ExportData();
		export.setPaperWidth(600);
		export.addColumnTitles(TC_ELE_NAME);
		export.addColumnId(TC_ELE_ID);
		List list = repair.getTable().getData();
		List listnew = new ArrayList();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				TcpercentDTO dto = (TcpercentDTO) list.get(i);
				XMLData data = new XMLData();
				// Row maps are keyed by en_code_name and percents; the report columns come from
				// TC_ELE_ID.
				data.put("en_code_name", dto.getEn_code_name());
				data.put("percents", dto.getPercents());
				listnew.add(data);
			}
		}

		export.setData(listnew);
		Report report = export.getReport();

		try {
			report.print();
		} catch (PrinterException e) {
			BookUIUtil.getMessageBox("打印异常", e.getMessage()).show();
		}

	}

	/**
	 * Builds the same report as print without a paper width, keyed by en_name instead, and shows a
	 * preview.
	 */
	public void preview() {
		ExportData export = new ExportData();
		export.addColumnTitles(TC_ELE_NAME);
		export.addColumnId(TC_ELE_ID);
		List list = repair.getTable().getData();
		List listnew = new ArrayList();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				TcpercentDTO dto = (TcpercentDTO) list.get(i);
				XMLData data = new XMLData();
				data.put("en_name", dto.getEn_name());
				data.put("percents", dto.getPercents());
				listnew.add(data);
			}

		}
		export.setData(listnew);
		Report report = export.getReport();
		SimplePrintUtil.preview(report);

	}

	/**
	 * Imports percentages from a file chosen by TcPercentImportData; the year-finished check runs
	 * first, as in save.
	 */
	public void imp() {
		try {
			if (isYearFinished(Global.getSetId())) {
				DialogUtil.showMessageBox("当前账套已经年结，统筹比例导入功能不可用！");
				return;
			}
		} catch (Exception e) {
			MessageBox box = new MessageBox("导入统筹比例出错！", e.getMessage(),
					2, 1);
			box.show();
			return;
		}

		try {

			TcPercentImportData importdata = new TcPercentImportData();
			importdata.addColumnId(TC_ELE_IDs);
			// The file's first row is treated as titles, and columns are mapped by position to
			// TC_ELE_IDs.
			importdata.setSheetWithTitle(true);
			importdata.importFile();

			// The map carries the parsed rows under "list" and any problems under "message";
			// nothing is saved unless the message is blank.
			Map importMap = importdata.getListData();
			if (importMap != null) {
				List importList = (List) importMap.get("list");
				String message = (String) importMap.get("message");
				if (message.trim().equals("")) {

					service.saveTc(importList);

					// Reloading through cancel shows the imported values and restores the normal
					// button state.
					this.cancel();
					DialogUtil.showMessageBox("导入成功！");
					return;
				} else {
					// The whole file is rejected, and the detailed message lists what was wrong.
					new GMessageBoxEx("导入文件信息有误,请查看详细信息！", message).setVisible(true);

				}

			}

		} catch (Exception e) {
			// Any failure while reading or saving the file lands here, and the table is left as it
			// was.
			BookUIUtil.getMessageBox("导入统筹比例出错", e.getMessage()).show();
		}

	}

	/**
	 * 检查导入的数据是否符合规则
	 *
	 * @param list
	 * @return 转换后的统筹比例数据
	 */
	private List checkImportData(List list) throws Exception {
		// Turns raw rows keyed by TC_ELE_IDs[0..2] (code, name, percentage) into DTOs; the first
		// bad row throws and discards the whole list.
		List listdto = new ArrayList();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				TcpercentDTO dataDto = new TcpercentDTO();
				XMLData data = (XMLData) list.get(i);
				String en_code = (String) data.get(TC_ELE_IDs[0]);
				String en_name = (String) data.get(TC_ELE_IDs[1]);
				String percents = (String) data.get(TC_ELE_IDs[2]);
				if (en_name == null || en_name.equalsIgnoreCase("")) {

					throw new Exception("导入文件中需要包含预算单位名称列！");
				}
				if (percents == null || percents.equalsIgnoreCase("")) {

					throw new Exception("导入文件中需要包含统筹比例设置列！");
				}
				// Integer.valueOf also throws on non-numeric text, so a value such as "abc" fails
				// the import as well.
				if (percents != null
						&& (Integer.valueOf(percents.trim()).intValue() < 0 || Integer
						.valueOf(percents.trim()).intValue() > 100)) {

					throw new Exception("统筹比例数值不合法,应在0-100之间！");
				}

				// The code is preferred for the lookup; the name is used only when the code is
				// blank.
				if (en_code != null && !en_code.equalsIgnoreCase("")) {
					try {

						List listnew = null;
						// quotes are doubled so the value stays a single SQL literal
						String sql = "  and  chr_code = '" + en_code.replace("'", "''") + "' ";
						listnew = elementService.findEleByCondition("", "en",
								sql);

						// Only the first match is used, and its level_num becomes the row's
						// is_leaf flag.
						if (listnew != null && listnew.size() > 0) {

							ENElementDto dto = (ENElementDto) listnew.get(0);
							dataDto.setEn_id(dto.getChr_id());
							dataDto.setIs_leaf(String.valueOf(dto
									.getLevel_num()));

						} else {

							throw new Exception(en_code + "预算单位编码与基础数据不一致");
						}
					} catch (Exception e) {
						// A lookup failure, including the mismatch thrown above, is only printed;
						// the row is still added with just its percentage set.
						e.printStackTrace();

					}
				} else {

					List listnew = null;
					try {
						// The name lookup doubles quotes the same way as the code lookup.
						String sql = "  and  chr_name = '" + en_name.replace("'", "''") + "' ";
						listnew = elementService.findEleByCondition("", "en",
								sql);
						if (listnew != null && listnew.size() > 0) {

							ENElementDto dto = (ENElementDto) listnew.get(0);
							dataDto.setEn_id(dto.getChr_id());
							dataDto.setIs_leaf(String.valueOf(dto
									.getLevel_num()));

						} else {

							throw new Exception(en_name + "预算单位名称与基础数据不一致！");
						}
					} catch (Exception e) {
						e.printStackTrace();

					}

				}

				dataDto.setPercents(percents);
				listdto.add(dataDto);

			}

		}
		return listdto;

	}

	/**
	 * Writes the table to a chosen file; the extension picks the format, and any extension other
	 * than xls or txt writes nothing.
	 */
	public void exp() {

		File exportFile = ExportUtil.getSaveChooser(Global.mainFrame,
				ExportUtil.EXTENSIONS);
		if (exportFile != null) {
			IExportFormat exportFormat = null;
			if (ExportUtil.checkFileExtension(exportFile, "xls")) {
				exportFormat = new ExportExcelFormat();
			} else if (ExportUtil.checkFileExtension(exportFile, "txt")) {
				exportFormat = new ExportTxtFormat();
			}

			if (exportFormat != null) {
				ExportDTO exportDTO = new ExportDTO();
				// Ids and titles come from IDefine, in the same code, name, percentage order that
				// checkImportData reads back, so an exported file can be imported again.
				exportDTO.setIds(TC_ELE_IDs);
				exportDTO.setTitles(TC_ELE_NAMEs);

				List list = repair.getTable().getData();
				List listnew = new ArrayList();
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						TcpercentDTO dto = (TcpercentDTO) list.get(i);
						// 只导出底级预算单位
						if (dto.getIs_leaf().trim().equals("1")) {
							XMLData data = new XMLData();
							data.put(TC_ELE_IDs[0], dto.getEn_code());
							data.put(TC_ELE_IDs[1], dto.getEn_name());
							data.put(TC_ELE_IDs[2], dto.getPercents());
							listnew.add(data);
						}
					}
				}

				exportDTO.setExportList(listnew);
				exportFormat.exportToFormatFile(exportDTO, exportFile);
			}

		}

	}

	/**
	 * Returns its argument unchanged.
	 */
	public JComponent setRightPane(JPanel panel) {
		return panel;
	}

	/**
	 * Discards unsaved edits by reloading from the service and rebuilding the table; save and imp
	 * also call it after a successful write.
	 */
	public void cancel() {

		repair.getTable().stopEditing();
		List lista = new ArrayList();
		String booksetId = "";
		try {
			service = (ITcPercent) BusinessFactory.getITcPercent();
			booksetId = Global.getSetId();
			lista = service.loadTc(booksetId);
		} catch (Exception e) {
			MessageBox box = new MessageBox("读取统筹比例出错!", e.getMessage(),
					1, 1);
			box.show();
			e.printStackTrace();
		}
		// createContainer is called with the same argument as in getRightPane, so the rebuilt
		// table matches the initial one.
		repair.setList(lista);
		repair.createContainer(0);
		repair.repaint();
		repair.showNoZero();
		// Locks the percents column again and restores the button states that modify changed.
		VoucherUILogic.setTableEnabled(repair.getTable(), "percents", false);
		setButton1.setEnabled(true);
		setButton3.setEnabled(false);
		setButton4.setEnabled(false);
		setButton5.setEnabled(true);
		setButton6.setEnabled(true);
		setButton7.setEnabled(true);

	}

	/**
	 * Routes each toolbar click to one action method by comparing the action command with the
	 * label part of each button spec.
	 */
	class ActionListeners implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals(
					"修改/modify.gif".split(SEPERATOR)[0]))
				modify();
			else if (e.getActionCommand()
					.equals("保存/save.gif".split(SEPERATOR)[0]))
				save();
			else if (e.getActionCommand()
					.equals("放弃/undo.gif".split(SEPERATOR)[0]))
				cancel();
			else if (e.getActionCommand()
					.equals("导出/out.gif".split(SEPERATOR)[0]))
				exp();
			else if (e.getActionCommand()
					.equals("导入/in.gif".split(SEPERATOR)[0]))
				imp();
			else if (e.getActionCommand()
					.equals("打印/print.gif".split(SEPERATOR)[0]))
				print();
			else if (e.getActionCommand()
					.equals("批量处理/add.gif".split(SEPERATOR)[0]))
				batch();
			else if (e.getActionCommand()
					.equals("预览/preview.gif".split(SEPERATOR)[0]))
				preview();

		}

	}

	/**
	 * 判断当前账套是否已经年结
	 */
	private boolean isYearFinished(String stId) throws Exception {
		IBooksetService booksetService = (IBooksetService) BusinessFactory
				.getOuterIBooksetService();
		BooksetInfoDTO booksetDto = booksetService.getStBooksetInfoDTO(stId);

		if (booksetDto != null) {
			// A null info object throws and a non-numeric flag makes parseInt throw; in both cases
			// the caller shows an error and stops. Only the value 1 counts as finished.
			int flag = Integer.parseInt(booksetDto.getIsYearFinished());
			if (flag == 1)
				return true;
			else
				return false;
		} else {
			throw new Exception("账套信息获取失败！");
		}
	}

}
