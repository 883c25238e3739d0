/*
 * Provides the toolbar actions for maintaining the accounting subjects of the current bookset,
 * found through Global.getSetId(). getRightPane loads the subjects through the service into an
 * AccountSubjectRepair panel, and every other action reads its selection or table data from that
 * panel, so getRightPane must run first. Add, add-child, modify, delete and import first check the
 * bookset's year-finished flag and stop when it is set. Deletion runs on a CheckTask thread, which
 * calls the service, refreshes the element cache and then reloads the table through refresh().
 */
package com.milatec.gl.configmanage.asmanage.ui.action;

import com.milatec.gl.configmanage.asmanage.dto.AccountantSubjectDTO;
import com.milatec.gl.configmanage.asmanage.dto.AsListDTO;
import com.milatec.gl.configmanage.asmanage.ibs.IAccountantSubject;
import com.milatec.gl.configmanage.asmanage.ui.ElementsCache;
import com.milatec.gl.configmanage.asmanage.ui.dialog.DialogAccountSubject;
import com.milatec.gl.configmanage.asmanage.ui.panel.AccountSubjectRepair;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.IDefine;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.SimplePrintUtil;
import com.milatec.gl.core.util.imexport.bs.ExportExcelFormat;
import com.milatec.gl.core.util.imexport.bs.ExportTxtFormat;
import com.milatec.gl.core.util.imexport.dto.ExportDTO;
import com.milatec.gl.core.util.imexport.ibs.IExportFormat;
import com.milatec.gl.core.util.imexport.util.ExportUtil;
import com.milatec.gl.core.util.io.ExportData;
import com.milatec.gl.core.util.io.ImportData;
import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MultiThreadHelp;
import com.milatec.pf.util.XMLData;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AccountantSubjectAction extends AccountSubjectTemplate implements
		IDefine {
	private static final long serialVersionUID = 1L;

	/**
	 * Created by getRightPane; the selection checks, print, preview and export all read from this
	 * panel.
	 */
	private AccountSubjectRepair repairPanel;

	/**
	 * Assigned in getRightPane and refresh; imp and CheckTask call it without fetching it again,
	 * so one of those must have run.
	 */
	private IAccountantSubject service;

	/**
	 * Filled from the selected row in delete and read later by CheckTask, so it holds the subject
	 * waiting to be deleted.
	 */
	private AccountantSubjectDTO asDto = new AccountantSubjectDTO();

	private AsListDTO asListDto = new AsListDTO();

	/**
	 * Evaluated once when the object is built; used as the owner frame of the delete progress
	 * dialog and the thread helper.
	 */
	Component parent = SwingUtilities.getWindowAncestor(this);

	public AccountantSubjectAction() {
		JPanel f = new JPanel(new BorderLayout());

		f.add(super.getPanel());
	}

	/**
	 * Toolbar buttons in display order; each label is a text/icon pair passed to
	 * CustomButton.getToolButton.
	 */
	protected List getButtons() {
		List l = new ArrayList();
		l.add(CustomButton.getToolButton("刷新/refresh.gif"));
		l.add(CustomButton.getToolButton("增加/add.gif"));

		l.add(CustomButton.getToolButton("增加下级/add.gif"));
		l.add(CustomButton.getToolButton("修改/modify.gif"));
		l.add(CustomButton.getToolButton("删除/delete.gif"));
		l.add(CustomButton.getToolButton("打印/print.gif"));
		l.add(CustomButton.getToolButton("导入/in.gif"));
		l.add(CustomButton.getToolButton("导出/out.gif"));
		return l;
	}

	public JComponent getLeftPane() {
		return null;
	}

	/**
	 * If loading fails, an error box is shown and the panel is still built around an empty
	 * AsListDTO; createContainer(0) opens on the first tab, while refresh keeps the current one.
	 */
	public JComponent getRightPane() {
		AsListDTO dto = new AsListDTO();
		String booksetId = "";
		try {
			this.service = ((IAccountantSubject) BusinessFactory
					.getIAccountantSubject());
			booksetId = Global.getSetId();
			dto = this.service.loadAs(booksetId);
		} catch (Exception e) {
			MessageBox box = new MessageBox("读取账套会计科目出错!", e.getMessage(), 1,
					1);
			box.show();
			e.printStackTrace();
		}
		this.repairPanel = new AccountSubjectRepair();
		this.repairPanel.setDto(dto);
		this.repairPanel.createContainer(0);
		return this.repairPanel;
	}

	public void add() {
		try {
			// If the year-finished check itself throws, for example because the bookset info is
			// missing, the error is shown and no dialog opens.
			if (isYearFinished(Global.getSetId())) {
				DialogUtil.showMessageBox("当前账套已经年结，会计科目增加功能不可用！");
				return;
			}
		} catch (Exception e) {
			MessageBox box = new MessageBox("增加会计科目出错！", e.getMessage(), 2, 1);
			box.show();
			return;
		}
		// The one-argument dialog constructor creates a new subject that has no parent row.
		DialogAccountSubject as = new DialogAccountSubject(this);
		BookUIUtil.setToScreenCenter(as);
		as.show();
	}

	public void addNext() {
		try {
			if (isYearFinished(Global.getSetId())) {
				DialogUtil.showMessageBox("当前账套已经年结，会计科目增加下级功能不可用！");
				return;
			}
		} catch (Exception e) {
			MessageBox box = new MessageBox("增加下级会计科目出错！", e.getMessage(), 2, 1);
			box.show();
			return;
		}
		List<XMLData> list = this.repairPanel.getSelectData();
		// Exactly one selected row is required; both zero and several rows are rejected with the
		// same prompt.
		if (list.size() != 1) {
			MessageBox box = new MessageBox("请您选择一条数据再进行增加下级的操作！",
					2, 1);
			box.show();
			return;
		}
		XMLData data = list.get(0);
		// Passing true together with the selected row makes the dialog create a child of that
		// subject.
		DialogAccountSubject as = new DialogAccountSubject(this, data, true);
		BookUIUtil.setToScreenCenter(as);
		as.show();
	}

	public void modify() {
		try {
			if (isYearFinished(Global.getSetId())) {
				DialogUtil.showMessageBox("当前账套已经年结，会计科目修改功能不可用！");
				return;
			}
		} catch (Exception e) {
			MessageBox box = new MessageBox("修改会计科目出错！", e.getMessage(), 2, 1);
			box.show();
			return;
		}
		List<XMLData> list = this.repairPanel.getSelectData();
		if (list.size() != 1) {
			MessageBox box = new MessageBox("请您选择一条数据再进行修改的操作！", 2,
					1);
			box.show();
			return;
		}
		XMLData data = list.get(0);
		// The two-argument constructor edits the selected row itself.
		DialogAccountSubject as = new DialogAccountSubject(this, data);
		BookUIUtil.setToScreenCenter(as);
		as.show();
	}

	public void delete() {
		try {
			if (isYearFinished(Global.getSetId())) {
				DialogUtil.showMessageBox("当前账套已经年结，会计科目删除功能不可用！");
				return;
			}
		} catch (Exception e) {
			MessageBox box = new MessageBox("删除会计科目出错！", e.getMessage(), 2, 1);
			box.show();
			return;
		}

		List list = this.repairPanel.getSelectData();
		if (list.size() != 1) {
			MessageBox box = new MessageBox("请您选择一条数据再进行删除的操作！", 2, 1);
			box.show();
			return;
		}
		XMLData data = (XMLData) list.get(0);
		// element.coa holds the subject's auxiliary accounting entries; when it is non-empty, the
		// confirmation adds a warning about them.
		XMLData elementCoaList = (XMLData) data.get("element.coa");
		// Copies the row into the shared asDto so that the confirmation text can show its code and
		// name, and so that CheckTask can delete it.
		this.asDto.setDataAs(data);
		try {
			String mess;
			if (elementCoaList.isEmpty()) {
				mess = "您确认要删除该科目[ " + this.asDto.getAsCode() + " "
						+ this.asDto.getAsName() + " ]吗？";
			} else
				mess = "您确认要删除该科目[ " + this.asDto.getAsCode() + " "
						+ this.asDto.getAsName() + " ]吗？该科目中包含辅助核算！";

			MessageBox message = new MessageBox(mess, 2, 3);
			message.show();
			// Any result other than 1 cancels the deletion.
			if (message.result != 1) {
				return;
			}

			// The deletion thread is started before MultiThreadHelp receives it along with the
			// parent frame.
			CheckTask task = new CheckTask();
			task.start();

			MultiThreadHelp mth = new MultiThreadHelp((JFrame) parent, task);
			mth.start();
		} catch (Exception e) {
			MessageBox box = new MessageBox("删除会计科目时出现错误！", e
					.getMessage(), 2, 1);
			box.show();
			e.printStackTrace();
		}
	}

	public void print() {
		ExportData export = new ExportData();
		// Columns come from the IDefine constants and rows from the table's current data, so the
		// printout matches what is shown.
		export.addColumnTitles(AS_ELE_NAME);
		export.addColumnId(AS_ELE_ID);
		export.setData(this.repairPanel.getTable().getData());
		Report report = export.getReport();
		try {
			report.print();
		} catch (PrinterException e) {
			BookUIUtil.getMessageBox("打印异常", e.getMessage()).show();
		}
	}

	/**
	 * Builds the same report as print but shows it in a preview instead of sending it to the
	 * printer.
	 */
	public void preview() {
		ExportData export = new ExportData();
		export.addColumnTitles(AS_ELE_NAME);
		export.addColumnId(AS_ELE_ID);
		export.setData(this.repairPanel.getTable().getData());
		Report report = export.getReport();
		SimplePrintUtil.preview(report);
	}

	public void imp() {
		try {
			if (isYearFinished(Global.getSetId())) {
				DialogUtil.showMessageBox("当前账套已经年结，会计科目导入功能不可用！");
				return;
			}
		} catch (Exception e) {
			MessageBox box = new MessageBox("导入会计科目出错！", e.getMessage(), 2, 1);
			box.show();
			return;
		}
		try {
			ImportData importdata = new ImportData();
			importdata.addColumnId(AS_ELE_ID);
			importdata.setSheetWithTitle(true);
			importdata.importFile();
			// A null list means nothing was imported; the service is then not called and no
			// success message appears.
			List importList = importdata.getAsData();
			if (importList != null) {
				// After the import, the service cache is refreshed and refresh() reloads the table
				// so that the new subjects appear.
				this.service.importStData(importList, Global.getSetId());
				this.service.refreshElementCache();
				refresh();
				MessageBox box = new MessageBox("导入成功！", 2, 1);
				box.show();
			}
		} catch (Exception e) {
			BookUIUtil.getMessageBox("导入会计科目出错！", e.getMessage()).show();
		}
	}

	/**
	 * The format is chosen by file extension: xls gives Excel and txt gives text; any other
	 * extension writes nothing.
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
				exportDTO.setIds(AS_ELE_ID);
				exportDTO.setTitles(AS_ELE_NAME);
				exportDTO.setExportList(this.repairPanel.getTable().getData());
				exportFormat.exportToFormatFile(exportDTO, exportFile);
			}
		}
	}

	public JComponent setRightPane(JPanel panel) {
		return panel;
	}

	/**
	 * Unlike getRightPane, this stores the result in asListDto; if loading fails, the panel is
	 * rebuilt from the previous list, on the tab that was open.
	 */
	public void refresh() {
		String booksetId = "";
		try {
			this.service = ((IAccountantSubject) BusinessFactory
					.getIAccountantSubject());
			booksetId = Global.getSetId();
			this.asListDto = this.service.loadAs(booksetId);
		} catch (Exception e) {
			MessageBox box = new MessageBox("读取账套会计科目出错!", e.getMessage(), 1,
					1);
			box.show();
			e.printStackTrace();
		}
		this.repairPanel.setDto(this.asListDto);
		this.repairPanel.createContainer(this.repairPanel.getTab());
		this.repairPanel.repaint();

		/**
		 * 刷新元数据缓存中的元数据
		 */
		refreshElementsCache();
	}

	/**
	 * 按科目编码和科目ID刷新会计科目的元数据缓存
	 */
	private void refreshElementsCache() {
		// Refreshes the subject cache keyed by code and then the one keyed by id, so that lookups
		// by either key see the reloaded data.
		ElementsCache.refreshCacheOfAs("chr_code");
		ElementsCache.refreshCacheOfAs("chr_id");
	}

	/**
	 * Background deletion: shows an indeterminate progress dialog, deletes asDto through
	 * deleteAsAll, refreshes the service cache, closes the dialog, reports success and reloads the
	 * table. On any exception the dialog is closed and the error is shown instead.
	 */
	class CheckTask extends Thread {
		public FProgressBarDlg dlg = null;

		public CheckTask() {
		}

		public void run() {
			try {
				this.dlg = new FProgressBarDlg((JFrame) parent,
						"系统正在删除，请稍侯...", false, 0, 5);
				this.dlg.getProgressbar().setIndeterminate(true);
				this.dlg.getProgressbar().setStringPainted(false);
				this.dlg.setVisible(true);
				AccountantSubjectAction.this.service
						.deleteAsAll(AccountantSubjectAction.this.asDto);
				AccountantSubjectAction.this.service.refreshElementCache();
				this.dlg.setVisible(false);
				this.dlg.dispose();
				MessageBox box = new MessageBox("删除成功！", 2, 1);
				box.show();
				AccountantSubjectAction.this.refresh();
			} catch (Exception e) {
				this.dlg.setVisible(false);
				this.dlg.dispose();
				MessageBox box = new MessageBox("删除会计科目时出现错误！", e
						.getMessage(), 2, 1);
				box.show();
				e.printStackTrace();
			}
		}
	}

	public AsListDTO getAsListDto() {
		return this.asListDto;
	}

	public void setAsListDto(AsListDTO asListDto) {
		this.asListDto = asListDto;
	}

	/**
	 * Parses the bookset's flag as an integer: 1 means finished, and any other number means not
	 * finished. Missing bookset info or a non-numeric flag throws, and every caller reports that
	 * and aborts.
	 */
	private boolean isYearFinished(String stId) throws Exception {
		IBooksetService booksetService = (IBooksetService) BusinessFactory
				.getOuterIBooksetService();
		BooksetInfoDTO booksetDto = booksetService.getStBooksetInfoDTO(stId);
		if (booksetDto != null) {
			int flag = Integer.parseInt(booksetDto.getIsYearFinished());
			if (flag == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			throw new Exception("账套信息获取失败！");
		}
	}
}
