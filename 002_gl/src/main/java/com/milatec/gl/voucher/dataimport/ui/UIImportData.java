/*
 * Swing module panel for browsing, importing and deleting imported data rows under a configured
 * import type. initize builds the toolbar and a paged data panel, initValue loads import
 * configurations into the type selector, and createTable builds table columns from the selected
 * configuration's fields. Query, refresh and page jumps share pageDto, startDate, endDate, status,
 * tableName and searchConditionMap, which createTable or initClassValues must fill before
 * loadImportData runs. An import reads records through a factory-chosen reader, then runs a save
 * thread and a progress thread side by side, and a global key listener makes F3 find the next row
 * matching the locate criterion.
 */
package com.milatec.gl.voucher.dataimport.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.msg.GMessageBoxEx;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.XMLParser;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.gl.voucher.dataimport.dto.ImportConfigDTO;
import com.milatec.gl.voucher.dataimport.dto.ImportFieldDTO;
import com.milatec.gl.voucher.dataimport.dto.ImportResultDTO;
import com.milatec.gl.voucher.dataimport.ibs.ConstantDataImport;
import com.milatec.gl.voucher.dataimport.ibs.IDataImport;
import com.milatec.gl.voucher.dataimport.ibs.IDataImportUtil;
import com.milatec.gl.voucher.dataimport.ui.importdatafactory.ImportDataFactory;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FormatManager;
import com.milatec.pf.control.NumberRefModel;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.SumRowValueTypes;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.FToolBarPanel;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;

import java.awt.AWTEvent;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class UIImportData extends FModulePanel implements ConstantDataImport {

	private static final long serialVersionUID = -8296604664622784523L;

	/**
	 * Toolbar buttons in insertion order; setBtnEnabledByStatus walks this list, so it must exist
	 * before initValue runs.
	 */
	public List btnList;
	
	private ImportDataPanel dataPanel;

	/**
	 * Locate criterion returned by the Orientation dialog; only its first key and value are used
	 * when searching rows.
	 */
	private Map oriMap;
	
	private IDataImportUtil dataImportUtil;
	private IDataImport dataImport;
	
	/**
	 * Splits a button spec such as "title/icon.gif" so the action listener can compare the command
	 * with the title part.
	 */
	protected final String SEPERATOR = "/";
	
	/**
	 * Cache of ImportConfigDTO keyed by infName, filled all at once by initValue or lazily by
	 * getConfingBySelect.
	 */
	private Map configMap;
	
	private FPaginationDTO pageDto;
	
	/**
	 * Query state shared by search, the page roller and getTotalRows; an empty tableName means no
	 * configuration has been applied yet.
	 */
	private String startDate;
	private String endDate;
	private int status;
	private String tableName;
	
	private Map searchConditionMap;
	
	/**
	 * Three code#label entries with codes 0, 1 and 2 joined by "+"; it is the reference model for
	 * the status column and the status filter.
	 */
	String statusRef = "0" + "#" + "全部" +
		"+" + "1" + "#" + "未生成凭证" + 
		"+" + "2" + "#" +"已生成凭证";
	
	public UIImportData() {
		dataImportUtil = (IDataImportUtil)BusinessFactory.getDataImportUtilService();
		dataImport = (IDataImport)BusinessFactory.getDataImportService();
	}
	
	/**
	 * Order matters here: btnList and dataPanel must exist before initValue, which toggles the
	 * buttons and fills the panel's selectors.
	 */
	public void initize() {
		
		oriMap = new HashMap();
		configMap = new HashMap();
		pageDto = new FPaginationDTO();
		
		FButton btnQuery = CustomButton.getToolButton("查询/search.gif");
		
		FButton btnRefresh = CustomButton.getToolButton("刷新/refresh.gif");
	
		FButton btnOri = CustomButton.getToolButton("定位/dingwei.gif");
		
		FButton btnImportData = CustomButton.getToolButton("导入/in.gif");
		
		FButton btnDel = CustomButton.getToolButton("删除/delete.gif");
		
		// This button's title is the literal the action listener matches directly, and
		// setBtnEnabledByStatus keeps it enabled even when no configuration exists.
		FButton btnImportSetting = CustomButton.getToolButton("插入/recmsg.gif", "导入配置");
		
		btnList = new ArrayList();
		btnList.add(btnQuery);
		btnList.add(btnRefresh);
		btnList.add(btnOri);
		btnList.add(btnImportData);
		btnList.add(btnDel);
		btnList.add(btnImportSetting);
		
		ActionListener l = new BtnActionListener();
		FToolBarPanel toolBarPanel = new FToolBarPanel();
		this.setToolbarPanel(toolBarPanel);
		Iterator it = btnList.iterator();
		FButton btn = null;
		while(it.hasNext()) {
			btn = (FButton)it.next();
			btn.addActionListener(l);
			toolBarPanel.addControl(btn);
		}
		
		dataPanel = new ImportDataPanel();
		ImportDataPageRoller r = new ImportDataPageRoller();
		dataPanel.setRollable(r);
		this.add(dataPanel);
		// Choosing another import type rebuilds the columns for that type's fields.
		dataPanel.setDataTypeValueChangeListener(new ValueChangeListener() {
			
			public void valueChanged(ValueChangeEvent event) {
				createTable();
			}
		});
		// Matches the 500 rows per page that search sets on a fresh pageDto.
		dataPanel.setPageRows(500);
		initValue();
		
		initGlobalKey();
	}
	
	/**
	 * With no data_type parameter every configuration for the current set id and year is offered;
	 * otherwise only the names in the parameter, and only the first one is checked. An empty
	 * configuration disables every button but the import-settings one and returns before any table
	 * is built.
	 */
	private void initValue() {
		String param = getModuleParam();
		if(DataTools.isNull(param)) {
			try {
				Map m = dataImportUtil.loadAllConfigDTO(Global.getSetId(), Global.getSetYear(), null);
				if(null == m || m.isEmpty()) {
					BookUIUtil.getMessageBox("配置信息为空", null).setVisible(true);
					setBtnEnabledByStatus(true);
					return;
				} else {
					setBtnEnabledByStatus(false);
				}
				// Produces entries of the form "name#name" joined by "+", so each entry's code and
				// label are both the interface name.
				String s = transMapToString(m);
				dataPanel.setDataTypeRef(s);
				
				ImportConfigDTO dto = null;
				// The cache is keyed by infName, not by the service map's own keys.
				Object[] key = m.keySet().toArray();
				for(int i = 0; i < key.length; i++) {
					dto = (ImportConfigDTO)m.get(key[i]);
					configMap.put(dto.getInfName(), dto);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else {
			// For example "A&&B" gives p = {"A", "B"} and the loop below builds "A#A+B#B+"; the
			// selector is then locked to these names.
			String[] p = param.split("&&");
			if(null == getConfingBySelect(p[0])) {
				BookUIUtil.getMessageBox("配置信息为空", null).setVisible(true);
				setBtnEnabledByStatus(true);
				return;
			} else {
				setBtnEnabledByStatus(false);
			}
			String s = "";
			int size = p.length;
			for(int i = 0; i < size; i++) {
				s =	s + p[i] + "#" + p[i] + "+";
			}
			// Drops the trailing "+" added by the last loop pass.
			s = s.substring(0, s.length() - 1);
			dataPanel.setDataTypeRef(s);
			dataPanel.setDataTypeEditable(false);
		}
		dataPanel.setShowTypeRef(statusRef);
		dataPanel.setEndDate(DataTools.Now());
		createTable();
	}
	
	/**
	 * Returns the cached configuration or loads and caches it; a null DTO from the service makes
	 * getInfName throw, and that or any other exception is turned into null after printing the
	 * stack trace.
	 */
	private Object getConfingBySelect(String param) {
		try {
			ImportConfigDTO dto = null;
			if(null == configMap.get(param)) {
				dto = dataImportUtil.loadConfigDTO(param, Global.getSetId(), Global.getSetYear());
				configMap.put(dto.getInfName(), dto);
			} else {
				dto = (ImportConfigDTO)configMap.get(param);
			}
			return dto;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Resolves the configuration for the current selector value and warns when there is none; on
	 * success it locks the selector, so the type stays fixed from then on.
	 */
	public Object getCollocate() {
		String param = dataPanel.getDataType();
		ImportConfigDTO conf = (ImportConfigDTO)getConfingBySelect(param);
		if(null == conf) {
			BookUIUtil.getMessageBox("配置信息为空", null).setVisible(true);
			return null;
		}
		dataPanel.setDataTypeEditable(false);
		return conf;
	}
	
	public String getModuleParam() {
		return getParameter("data_type");
	}
	
	/**
	 * Copies the panel's paging, dates and status plus the configuration's target table into the
	 * shared query fields; returns false when no configuration resolves.
	 */
	private boolean initClassValues() {
		ImportConfigDTO config = (ImportConfigDTO)getCollocate();
		if(config == null) {
			return false;
		}
		pageDto = dataPanel.getPageRollerDTO();
		startDate = dataPanel.getStartDate();
		endDate = dataPanel.getEndDate();
		status = dataPanel.getShowType();
		tableName = config.getTargetDBTable();
		return true;
	}
	
	/**
	 * Builds a search dialog with one tree-assist input per field of type "2" that has both a
	 * display and a DB name, keyed by the lower-cased DB name plus "_id". The dialog is seeded
	 * from the panel, and only on confirm are its values copied back and the search run.
	 */
	public void query() {		
		ImportConfigDTO config = (ImportConfigDTO)getCollocate();
		if(config == null) {
			return;
		}
		
		SearchView sv = new SearchView();
		Iterator it = config.getImportFieldDTOList().iterator();
		FTreeAssistInput control = null;
		ImportFieldDTO ifDto = null;
		while(it.hasNext()) {
			ifDto = (ImportFieldDTO)it.next();
			if(!DataTools.isNull(ifDto.getField_DispName()) && !DataTools.isNull(ifDto.getField_DBName())) {
				if("2".equalsIgnoreCase(ifDto.getFieldType())) {
					control = new FTreeAssistInput();
					control.setTitle(ifDto.getField_DispName());
					control.setSource(ifDto.getField_DBName().toUpperCase());
					control.setSearchCondition(" and is_deleted = 0 and enabled = 1 ");
					sv.addControl(control, ifDto.getField_DBName().toLowerCase() + "_id");
				}
			}
		}
		sv.setShowTypeRef(statusRef);
		sv.setShowType(String.valueOf(dataPanel.getShowType()));
		sv.setStartDate(dataPanel.getStartDate());
		sv.setEndDate(dataPanel.getEndDate());
		BookUIUtil.setToScreenCenter(sv);
		sv.setVisible(true);
		if(!sv.isSure) {
			return;
		}
		dataPanel.setStartDate(sv.getStartDate());
		dataPanel.setEndDate(sv.getEndDate());
		dataPanel.setShowType(String.valueOf(sv.getShowType()));
		searchConditionMap = sv.getSearchCondition();
		if(initClassValues()) {
			search(searchConditionMap);
		}
	}
	
	/**
	 * A current page of 0 means paging was never set, so the search starts at page 1 with 500
	 * rows.
	 */
	protected void search(Map condition) {
		try {
			if(pageDto.getCurrpage() == 0) {
				pageDto.setCurrpage(1);
				pageDto.setRows(500);
			}
			// Short-circuit: initClassValues runs only when no target table is known yet.
			if(!DataTools.isNull(tableName) || initClassValues()) {
				searchConditionMap = condition;
				List l = dataImport.loadImportData(pageDto, startDate, endDate, status, tableName, searchConditionMap);
				dataPanel.getTable().setData(fillData(l));
				dataPanel.setPageRows(500);
				dataPanel.setTotalRows(getTotalRows());
				dataPanel.onJump(1);
			}
		} catch(Exception e) {
			BookUIUtil.getMessageBox("查询数据异常",
					"异常：" + e.getMessage()).setVisible(true);
		}
	}
	
	/**
	 * Re-reads dates and status but passes a null condition, so a refresh drops any criteria
	 * chosen in the query dialog.
	 */
	public void refresh() {
		startDate = dataPanel.getStartDate();
		endDate = dataPanel.getEndDate();
		status = dataPanel.getShowType();
		search(null);
	}
	
	/**
	 * Changes the row maps in place: a row whose status is empty gets "1"; a null or empty list
	 * comes back unchanged.
	 */
	public List fillData(List l) {
		if(l == null || l.isEmpty()) {
			return l;
		}
		int size = l.size();
		Map d = null;
		for(int i = 0; i < size; i++) {
			d = (Map)l.get(i);
			if(DataTools.isNull(d.get("status"))) {
				d.put("status", String.valueOf(1));
			}
		}
		return l;
	}
	
	/**
	 * Offers every column except the checkbox column as a single-entry id-to-title map; a
	 * confirmed dialog replaces oriMap and selects the first matching row.
	 */
	public void orientation() {
		Orientation o = new Orientation();
		int columns = dataPanel.getTable().getColumnCount();
		FBaseTableColumn c = null;
		List l = new ArrayList();
		Map m = null;
		for(int i = 0; i < columns; i++) {
			m = new HashMap();
			c = dataPanel.getTable().getColumnModel().getColumn(i);
			if(!"isCheck".equals(c.getId())) {
				m.put(c.getId(), c.getTitle());
				l.add(m);
			}
		}
		o.setConfigDTO((ImportConfigDTO)getCollocate());
		o.setData(l);
		o.setVisible(true);
		if(o.isQuitBySure) {
			oriMap = (Map)o.getData();
			setRowSelected();
		}
	}
	
	/**
	 * Searches from the current row to the end, then wraps from the top up to the current row.
	 * With the sum row shown, view indices are one higher than data indices, so both bounds shift
	 * by one; no selection (-1) starts at 0.
	 */
	private void setRowSelected() {
		if(null == oriMap || oriMap.isEmpty()) {
			return;
		}
		List d = dataPanel.getTable().getData();
		String key = (String)oriMap.keySet().toArray()[0];
		String value = (String)oriMap.get(key);
		int row = dataPanel.getTable().getCurrentRowIndex();
		int rows = dataPanel.getTable().getRowCount();
		
		if(dataPanel.getTable().isShowSumRow()) {
			rows = rows + 1;
			row = row + 1;
		}
		if(row == -1) {
			row = 0;
		}
		if(d == null) {
			return;
		} 
		// The wrap-around search runs only when the first search finds nothing.
		if(selectRow(row, rows, key, value)) {
		} else if(selectRow(0, row, key, value)) {
		}
	}
	
	/**
	 * Like setRowSelected but starts one row after the current one, so repeated F3 presses move
	 * forward; the wrap-around range ends just after the current row, so it can match that row
	 * again.
	 */
	private void setRowSelectedForNext() {
		if(null == oriMap || oriMap.isEmpty()) {
			return;
		}
		List d = dataPanel.getTable().getData();
		String key = (String)oriMap.keySet().toArray()[0];
		String value = (String)oriMap.get(key);
		int row = dataPanel.getTable().getCurrentRowIndex();
		int rows = dataPanel.getTable().getRowCount();
		
		if(dataPanel.getTable().isShowSumRow()) {
			rows = rows + 1;
			row = row + 1;
		}
		if(row == -1) {
			row = 0;
		}
		if(d == null) {
			return;
		}
		if(selectRow(row + 1, rows, key, value) || selectRow(0, row + 1, key, value)) {
		}
	}
	
	/**
	 * Clears the selection first, so a failed search leaves nothing selected; row 0 is skipped
	 * when it is the sum row. Numeric cells match by double equality, so "12.50" matches "12.5";
	 * other cells match by substring, so "AB" matches "XABY".
	 */
	private boolean selectRow(int startRow, int endRow, String key, String value) {
		dataPanel.getTable().clearSelection();
		if(dataPanel.getTable().isShowSumRow() && startRow == 0) {
			startRow = 1;
		}
		for(int i = startRow; i < endRow; i++) {
			Object columnValue = DataTools.formatNull(dataPanel.getTable().getValueAt(i, key));
			if(columnValue instanceof SumRowValueTypes) {
				continue;
			}
			if(DataTools.isNumber(columnValue)) {
				if(DataTools.todouble(columnValue) == DataTools.todouble(value)) {
					setSelectionInterval(i);
					return true;
				}
			} else {
				if(((String)DataTools.formatNull(DataTools.toString(columnValue))).indexOf(value) != -1) {
					setSelectionInterval(i);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Turns the view index back into a data index when the sum row is shown, then selects it and
	 * scrolls the left locked and right active tables together so they stay aligned.
	 */
	private void setSelectionInterval(int row) {
		if(dataPanel.getTable().isShowSumRow()) {
			row = row - 1;
		}
		dataPanel.getTable().setRowSelectionInterval(row, row);
		int tableHeight = dataPanel.getTable().getHeight();
		setSelectionInterval(dataPanel.getTable().getLeftLockedTable(), row, tableHeight);
		setSelectionInterval(dataPanel.getTable().getRightActiveTable(), row, tableHeight);
	}
	
	/**
	 * When the row lies more than half a table height down, the target rectangle moves up and
	 * grows so the row lands near the middle. For height 600 and rect.y 1000: half is 300, y
	 * becomes 1000 - 300 + 30 = 730 and height grows by 600.
	 */
	private void setSelectionInterval(JTable table, int row, int height) {
		Rectangle rect = table.getCellRect(row, 0, true);
		int halfTableHeight = height / 2;
		if(rect.y - halfTableHeight > 0) {
			rect.y = rect.y - halfTableHeight + 30;
			rect.height += halfTableHeight * 2;
		}
		table.scrollRectToVisible(rect);
	}
		
	/**
	 * Reads records with a reader chosen by ImportDataFactory for the configuration, then saves
	 * them on a background thread while a second thread shows progress; a failure while reading
	 * shows a message and stops both threads.
	 */
	public void importData() {
		DlgSaveThread dlgSaveThread = new DlgSaveThread();
		DlgImportThread importThread = null;
		String param = dataPanel.getDataType();
		if(!DataTools.isNull(param)) {
			ImportConfigDTO config = (ImportConfigDTO)getConfingBySelect(param);
			if(config != null) {
				try {
					List l = ImportDataFactory.getImportData(config).importData(config);
					if(l != null) {
						// The copy handed to the save thread carries only the code-translation id,
						// field list, interface name and target table.
						ImportConfigDTO config1 = new ImportConfigDTO();
						config1.setCodeTransID(config.getCodeTransID());
						config1.setImportFieldDTOList(config.getImportFieldDTOList());
						config1.setInfName(config.getInfName());
						config1.setTargetDBTable(config.getTargetDBTable());
						importThread = new DlgImportThread(l, config1, dlgSaveThread);
						// Must come before start, because run reads maxnum once to choose its
						// mode.
						dlgSaveThread.setMaxNumber(l.size());
						dlgSaveThread.start();
						importThread.start();
					}
				} catch(Exception e) {
					BookUIUtil.getMessageBox("导入数据异常，查看详情请打开详细信息窗口",
							"异常：" + e.getMessage()).setVisible(true);
					dlgSaveThread.interrupt();
					dlgSaveThread.closeWindow();
					if(importThread != null) {
						importThread.interrupt();
					}
					return;
				}
			}
		}
	}
	
	/**
	 * Deletes the rows ticked by checkbox from the configuration's target table; the service's
	 * result text decides between the partial and full success message, and a refresh reloads the
	 * page.
	 */
	public void delete() {
		List l = dataPanel.getTable().getSelectedDataByCheckBox();
		if(null == l || l.isEmpty()) {
			BookUIUtil.getMessageBox("没有需要删除的数据", null).setVisible(true);
			return;
		}
		ImportConfigDTO config = (ImportConfigDTO)getCollocate();
		if(config != null) {
			try {
				String s = dataImport.deleteImportData(l, config.getTargetDBTable());
				// The marker text shows that some rows already had vouchers generated and were
				// kept.
				if(s.indexOf("已经生成凭证,无法删除；") > -1) {
					BookUIUtil.getMessageBox("完成删除操作，部分数据由于已经生成凭证无法删除。", s).setVisible(true);
				} else {
					BookUIUtil.getMessageBox("删除成功！", s).setVisible(true);
				}
				refresh();
			} catch(Exception e) {
				BookUIUtil.getMessageBox("删除的数据异常", null).setVisible(true);
				return;
			}
		}
	}
	
	/**
	 * Picks an XML file, parses it with dom4j, converts it to a configuration, checks it against
	 * the module parameter, stores the XML under its interface name and reloads every
	 * configuration through initValue.
	 */
	public void importSetting() {
		File file = FileChooseAndSaveUtil.getOpenChooser(Global.mainFrame, "xml");
		if(file == null) {
			return;
		}
		SAXReader reader = new SAXReader();
		// keep the parser from resolving external entities and DTDs
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// parser does not support these features; read with its defaults
		}
		Document doc = null;
		try {
			doc = reader.read(file);
		} catch (DocumentException e1) {
			BookUIUtil.getMessageBox("导入配置文件异常，查看详情请打开详细信息窗口",
					"异常：" + e1.getMessage()).setVisible(true);
			return;
		}
		if(doc == null) {
			BookUIUtil.getMessageBox("文件格式有误", null).setVisible(true);
			return;
		}
		// The serialised text of the parsed document is what gets converted and stored.
		String xml = doc.asXML();
		ImportConfigDTO dto = getConfigDTO(xml);
		if(dto == null) {
			return;
		}
		if(!isImportValidate(dto)) {
			return;
		}
		try {
			dataImportUtil.importConfigXML(xml, dto.getInfName());
			BookUIUtil.getMessageBox("配置文件导入成功！", null).setVisible(true);
			initValue();
		} catch(Exception e) {
			BookUIUtil.getMessageBox("导入配置文件异常，查看详情请打开详细信息窗口",
					"异常：" + e.getMessage()).setVisible(true);
		}
	}
	
	/**
	 * Both a parser exception and a null result show a message and return null, so callers only
	 * need a null check.
	 */
	public ImportConfigDTO getConfigDTO(String setting) {
		ImportConfigDTO importConfigDTO = null;
		try {
			importConfigDTO = (ImportConfigDTO) XMLParser
					.parseXmlToObject(new StringBuffer(setting));
			if (importConfigDTO != null) {
				return importConfigDTO;
			}
		} catch (Exception e) {
			BookUIUtil.getMessageBox("导入配置文件异常，查看详情请打开详细信息窗口",
					"异常：" + e.getMessage()).setVisible(true);
			return null;
		}
		BookUIUtil.getMessageBox("导入配置文件异常，查看详情请打开详细信息窗口",
				"异常：导入的文件无法生成配置信息").setVisible(true);
		return null;
	}

	/**
	 * With no module parameter any configuration is accepted. The parameter is split on a single
	 * "&", so "A&&B" gives "A", "", "B", and the empty token can match only an empty name. A null
	 * DTO returns false without a message.
	 */
	public boolean isImportValidate(ImportConfigDTO importConfigDTO) {
		if (importConfigDTO != null) {
			String param = this.getModuleParam();
			if (DataTools.isNull(param)) {
				return true;
			}
			String[] p = param.split("&");
			int size = p.length;
			for (int i = 0; i < size; i++) {
				if (p[i].equals(importConfigDTO.getInfName())) {
					return true;
				}
			}
			BookUIUtil.getMessageBox("导入配置文件不正确，查看详情请打开详细信息窗口",
					"信息：导入的配置文件不符合参数" + "【" + param + "】" + "的要求").setVisible(true);
		}
		return false;
	}
	
	/**
	 * Compares the action command with each button's title part; the titles differ, so at most one
	 * branch runs per event.
	 */
	class BtnActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if(e.getActionCommand().equals("查询/search.gif".split(SEPERATOR)[0])) {
				query();
			} 
			if(e.getActionCommand().equals("刷新/refresh.gif".split(SEPERATOR)[0])) {
				refresh();
			} 
			if(e.getActionCommand().equals("定位/dingwei.gif".split(SEPERATOR)[0])) {
				orientation();
			} 
			if(e.getActionCommand().equals("导入/in.gif".split(SEPERATOR)[0])) {
				importData();
			} 
			if(e.getActionCommand().equals("删除/delete.gif".split(SEPERATOR)[0])) {
				delete();
			} 
			if(e.getActionCommand().equals("导入配置")) {
				importSetting();
			} 
		}
		
	}
	
	/**
	 * Returns the total row count after loading the requested page: 1 when no target table is set
	 * yet and 0 after a load error; page 0 is treated as page 1.
	 */
	class ImportDataPageRoller implements Rollable {

		public int jump(int page, int rows) {
			try {
				if(DataTools.isNull(tableName)) {
					return 1;
				}
				if(page == 0) {
					page = 1;
				}
				pageDto.setCurrpage(page);
				pageDto.setRows(rows);
				dataPanel.getTable().setData(fillData(
						dataImport.loadImportData(pageDto, startDate, endDate, status, tableName, searchConditionMap)));
				return getTotalRows();
			} catch(Exception e) {
				BookUIUtil.getMessageBox("读取数据异常",
						"异常：\n" + e.getMessage()).setVisible(true);
				return 0;
			}
		}
		
	}
	
	/**
	 * Returns null for an empty map; the dropdown order follows the map's key iteration order.
	 */
	private String transMapToString(Map m) {
		if(null == m || m.isEmpty()) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		ImportConfigDTO dto = null;
		Object[] key = m.keySet().toArray();
		for(int i = 0; i < key.length; i++) {
			dto = (ImportConfigDTO)m.get(key[i]);
			if(i != 0) {
				sb.append("+");
			}
			sb.append(dto.getInfName()).append("#").append(dto.getInfName());
		}
		return sb.toString();
	}
	
	/**
	 * On a click, copies the clicked row's checkbox value to every row with the same "id". With
	 * the sum row at the top, data index i is view row i + 1, hence the offsets in the first
	 * branch.
	 */
	private void selectSameGroup() {
		dataPanel.getTable().addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
				int rows = dataPanel.getTable().getRowCount();
				int row = dataPanel.getTable().getCurrentRowIndex();
				if(row > -1) {
					Map m = dataPanel.getTable().getDataByIndex(row);
					if(m != null) {
						dataPanel.getTable().getColumnModel().getColumn(0);
						if(dataPanel.getTable().isSumRowAllAtTop()) {
							Boolean b = (Boolean)dataPanel.getTable().getValueAt(row + 1, "isCheck");
							
							String id = (String)DataTools.formatNull(dataPanel.getTable().getDataByIndex(row).get("id"));
							
							for(int i = 0; i < rows; i++) {
								if(id.equals(dataPanel.getTable().getDataByIndex(i).get("id"))) {
									dataPanel.getTable().setValueAt(b, i + 1, "isCheck");
								}
							}
						} else {
							Boolean b = (Boolean)dataPanel.getTable().getValueAt(row, "isCheck");
							
							String id = (String)DataTools.formatNull(dataPanel.getTable().getDataByIndex(row).get("id"));
							for(int i = 0; i < rows; i++) {
								if(id.equals(dataPanel.getTable().getDataByIndex(i).get("id"))) {
									dataPanel.getTable().setValueAt(b, i, "isCheck");
								}
							}
						}
					}
				}
			}

			public void mouseEntered(MouseEvent e) {
				
			}

			public void mouseExited(MouseEvent e) {
				
			}

			public void mousePressed(MouseEvent e) {
				
			}

			public void mouseReleased(MouseEvent e) {
				
			}
			
		});
	}
	
	/**
	 * Adds fixed columns for detail number and status, then one column per displayed field: type
	 * "2" gets a tree column keyed by field plus "_id", type "4" a decimal column that is
	 * totalled, and other types text columns. It also refreshes the shared query state from the
	 * panel and configuration.
	 */
	private void createTable() {
		FBaseTableColumn col = null;
		String id = "";
		String name = "";
		Control control = null;
		ImportFieldDTO ifDto = null;
		ImportConfigDTO configDto = (ImportConfigDTO)getCollocate();
		if(configDto == null) {
			return;
		}
		pageDto = dataPanel.getPageRollerDTO();
		startDate = dataPanel.getStartDate();
		endDate = dataPanel.getEndDate();
		status = dataPanel.getShowType();
		tableName = configDto.getTargetDBTable();
		Iterator it = configDto.getImportFieldDTOList().iterator();
		// A new table must exist before columns are added, or the previous type's columns would
		// remain.
		dataPanel.newTable();
		id = "detail_no";
		name = "序号";
		control = new FIntegerField();
		((FIntegerField) control).setRefModel(new IntegerRefModel());
		col = VoucherUILogic.getColumn(name, id, 100, control, false);
		dataPanel.getTable().addColumn(col);
		id = "status";
		name = "状态";
		control = new FComboBox();
		((FComboBox)control).setRefModel(statusRef);
		col = VoucherUILogic.getColumn(name, id, 100, control, false);
		dataPanel.getTable().addColumn(col);
		Vector v = new Vector();
		while(it.hasNext()) {
			ifDto = (ImportFieldDTO)it.next();
			if((ifDto.getIsDisplay() == 1) && !DataTools.isNull(ifDto.getField_DispName()) && 
					!DataTools.isNull(ifDto.getField_DBName())) {
				name = ifDto.getField_DispName();
				if("2".equalsIgnoreCase(ifDto.getFieldType())) {
					id = ifDto.getField_DBName().toLowerCase() + "_id";
					control = new FTreeAssistInput();
					col = VoucherUILogic.getColumnFromEle(ifDto.getField_DBName().toUpperCase(), name, false, -1);
				} else {
					id = ifDto.getField_DBName().toLowerCase();
					if("3".equalsIgnoreCase(ifDto.getFieldType())) {
						control = new FTextField();
					} else if("4".equalsIgnoreCase(ifDto.getFieldType())){
						control = new FDecimalField();
						v.add(id);
					} else {
						control = new FTextField();
					}
					col = VoucherUILogic.getColumn(name, id, 100, control, false);
				}
				dataPanel.getTable().addColumn(col);
			}
		}
		// The sum row on top is why row searches and selection shift indices by one.
		dataPanel.getTable().setShowSumRow(true);
		dataPanel.getTable().setSumRowAtTop(true);
		// Totals can only be switched on after every column has been added, since each is looked
		// up by id.
		for(int i = 0; i < v.size(); i++) {
			dataPanel.getTable().getColumnById((String)v.get(i)).setIsTotal(true);
		}
		selectSameGroup();
	}
	
	/**
	 * Counts rows with the same filters as the page load, so pagination matches the data shown.
	 */
	private int getTotalRows() throws Exception {
		return dataImport.loadImportDataSize(startDate, endDate, status, tableName, searchConditionMap);
	}
	
	/**
	 * True disables every button except the one titled as the import-settings button; false
	 * enables them all.
	 */
	private void setBtnEnabledByStatus(boolean isConfigNull) {
		if(btnList != null) {
			int size = btnList.size();
			FButton btn = null;
			for(int i = 0; i < size; i++) {
				btn = (FButton)btnList.get(i);
				if(null != btn) {
					if(!"导入配置".equals(btn.getTitle())) {
						btn.setEnabled(!isConfigNull);
					}
				}
			}
		}
	}
	
	/**
	 * Runs the progress dialog. With no maximum set it animates up to 2000 steps on a timer;
	 * otherwise it polls the service's save counter every 100 ms until the count reaches the
	 * maximum or the import thread marks it finished.
	 */
	class DlgSaveThread extends Thread {
		public FProgressBarDlg dlg = null;

		private int minimum = 0;
		private int maxnum = 0;

		private boolean isFinished = false;
		public void run() {
			dlg = new FProgressBarDlg(Global.mainFrame, "系统正在导入，请稍侯...", false, 0,
					100);
			dlg.getProgressbar().setIndeterminate(false);
			dlg.getProgressbar().setStringPainted(true);
			dlg.setVisible(true);
			minimum = dlg.getProgressbar().getMinimum();
			if (maxnum == 0) {
				maxnum = 2000;
				// Each step sleeps 200 ms, and steps above 90 sleep another 8 * i ms, so the bar
				// slows down; step 100 takes 800 + 200 = 1000 ms.
				for (int i = minimum; i <= maxnum; i++) {
					dlg.getProgressbar().setValue(i);
					try {
						if (i == maxnum) {
							Thread.interrupted();
							dlg.setVisible(false);
							dlg.dispose();
						} else {
							if (i > 90 && i < maxnum) {
								Thread.sleep(8 * i);
							}
						}
						Thread.sleep(200);
					} catch (Exception e) {
					}
				}
			} else {
				// The maximum is twice the record count, as set by setMaxNumber.
				dlg.getProgressbar().setMaximum(maxnum);
				int count = 0;
				// setFinished plus interrupt from the import thread ends this loop; the
				// interrupt's exception is swallowed and the flag is checked next.
				while (count < maxnum && !isFinished) {
					try {
						Thread.sleep(100);
						count = dataImport.getSaveCounter();
						dlg.getProgressbar().setValue(count);
					} catch (InterruptedException e) {
					} catch (Exception e) {
					}
				}
			}
		}

		/**
		 * Does nothing when run has not created the dialog yet.
		 */
		public void closeWindow() {
			if (dlg != null) {
				dlg.setVisible(false);
			}
		}

		public void setMaxNumber(int max) {
			this.maxnum = max * 2;
		}

		public void setFinished(boolean isFinished) {
			this.isFinished = isFinished;
		}
	}
	
	/**
	 * Saves the records through the service; on success, null result or exception it first marks
	 * the progress thread finished, interrupts it and closes its dialog, and only then shows the
	 * outcome message. On success the table shows the rows the service returned and the query
	 * state is refreshed.
	 */
	class DlgImportThread extends Thread {
		
		List list = null;
		ImportConfigDTO config = null;
		DlgSaveThread thread;
		
		public DlgImportThread(List l, ImportConfigDTO config, DlgSaveThread thread) {
			this.list = l;
			this.config = config;
			this.thread = thread;
		}
		
		public void run() {
			try {
				ImportResultDTO result = dataImport.saveImportData(list, this.config);
				if(result != null) {
					List r = result.getResult();
					String info = (String)DataTools.formatNull(result.getResultInfo());
					thread.setFinished(true);
					thread.interrupt();
					thread.closeWindow();
					GMessageBoxEx mbx = new GMessageBoxEx(this.config.getInfName() + "数据导入成功！", info);
					mbx.setVisible(true);
					
					dataPanel.getTable().setData(fillData(r));
					initClassValues();
					this.interrupt();
				} else {
					thread.setFinished(true);
					thread.interrupt();
					thread.closeWindow();
					BookUIUtil.getMessageBox("导入数据失败", null).setVisible(true);
					this.interrupt();
				}
			} catch (Exception e) {
				thread.setFinished(true);
				thread.interrupt();
				thread.closeWindow();
				e.printStackTrace();
				BookUIUtil.getMessageBox("导入数据失败", e.getMessage()).setVisible(true);
				this.interrupt();	
			}
		}
		
	}
	
	/**
	 * Listens to key events across the whole application, not just this panel.
	 */
	protected void initGlobalKey() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        CapListener cl = new CapListener();
        toolkit.addAWTEventListener(cl, AWTEvent.KEY_EVENT_MASK);
    }
	
	class CapListener implements AWTEventListener {

		/**
		 * Splits the event's parameter string on commas: the first field is the event id and the
		 * third the key text, so only a pressed F3 triggers find-next.
		 */
		public void eventDispatched(AWTEvent e) {
			String param = e.paramString();
			if(!DataTools.isNull(param)) {
				String[] p = param.split(",");
				if("KEY_PRESSED".equals(p[0]) && "keyText=F3".equals(p[2])) {
					setRowSelectedForNext();
				}
			}
		}

        
    }
	
	/**
	 * Shows integers without grouping or decimals: "###0" turns 1234 into "1234", and null or ""
	 * becomes "". A value whose text is not a plain integer, such as "3.0", makes Integer.valueOf
	 * throw.
	 */
	class IntegerRefModel extends NumberRefModel {
		
		public IntegerRefModel() {
			this(FormatManager.getIntegerNumberFormat());
		}
		
		public IntegerRefModel(Format format) {
			super(format);
		}
		public String getNameByValue(Object value) {
			if (value == null || value.equals(""))
				return "";
			String pattern = "###0";
			DecimalFormat df = new DecimalFormat(pattern);
			return df.format(Integer.valueOf(String.valueOf(value)));
		}
	}
}
