package com.milatec.gl.voucher.voumanage.ui.panel;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.base.ui.controls.GTreeAssistInputExtend;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.IENElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.LocalMemFileFilter;
import com.milatec.gl.core.util.pfrelation.PlatformRelationUtil;
import com.milatec.gl.voucher.voumanage.summary.ui.panel.SummaryCache;
import com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean;
import com.milatec.gl.voucher.voumanage.ui.component.FTreeAssistInputForVoucher;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IVoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.XMLObjectVisitor;
import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;

public class VoucherView extends BaseVoucherView implements IVoucherView
{

	/** 分录表 */
	private FTable compEntriesTable = new FTable();

	/** 借方合计 */
	private FDecimalField compDebTotalMoney;

	/** 贷方合计 */
	private FDecimalField compCreTotalMoney;

	private FTable compDetailTable = new FTable();
	private FComboBox summary = new FComboBox();
	private FRadioGroup radio = new FRadioGroup("借贷方向：");
	private JLabel currentAsInfo = new JLabel("501 一般预算支出");

	private IElementService eleService = (IElementService) BusinessFactory.getElementService();

	public ControlParamBean ctrlBean = new ControlParamBean();
	
	
	/**
	 * 摘要缓存
	 */
	private SummaryCache summaryCache = new SummaryCache();
	
	IBooksetService bookset = (IBooksetService) BusinessFactory.getOuterIBooksetService();
	
	/**
	 * 当前凭证是否能够编辑的状态
	 */
	private boolean enabled = false;

	private int lastEditingRow = -1;

	private boolean isEntriesTalbeCellFocusChange = false;
	
	/**
	 * 根据明细行的 ien_id 设置 en_id 及其查询条件
	 */
	private void setENByIEN(int row, int column)
	{
		FTreeAssistInputForVoucher ien_Ass = null;

		// Only the column's first sub-control is examined.
		Component com1 = (Component) compDetailTable.getColumnModel().getColumn(column).getSubControls().get(0);
		if (com1 instanceof FTreeAssistInputForVoucher) {
			try {
				String asId = (String) compEntriesTable.getCurrentRow().get("as_id");
				ASElementDto asDto = (ASElementDto) this.eleService.findEleValue(Global.getSetId(), "AS", asId);
				// Only subjects linked to a COA with a non-empty factor list are handled.
				if (null != asDto && !DataTools.isNull(asDto.getCoa_id()) && (null != asDto.getFator())
						&& (!(asDto.getFator().isEmpty()))) {
					ien_Ass = (FTreeAssistInputForVoucher) com1;
					String source = ien_Ass.getSource();

					// For source "EN" with an ien_id column, the EN input is locked and its search
					// is limited to the EN that belongs to the row's IEN, whose en_id is copied
					// into the row.
					if ("EN".equals(source)) {

						if ((compDetailTable.getColumnById("ien_id")) != null) {

							ien_Ass.setEnabled(false);
							ien_Ass.setEditable(false);

							XMLData data = (XMLData) compDetailTable.getDataByIndex(row);
							if ((data != null) && (!data.isEmpty()) && (!DataTools.isNull(data.get("ien_id")))) {
								IENElementDto endto = (IENElementDto) this.eleService.findEleValue(Global.getSetId(),
										"IEN", (String) data.get("ien_id"));
								if (endto != null) {
									ien_Ass.setSearchCondition(new StringBuffer().append(" and chr_id = '")
											.append(endto.getEn_id()).append("'").toString());

									compDetailTable.getDataByIndex(row).put("en_id", endto.getEn_id());
								}
							}
						}
					} else if ("IEN".equals(source)) {
						// For source "IEN" only en_id is copied into the row; the search condition
						// is not touched.
						XMLData data = (XMLData) compDetailTable.getDataByIndex(row);
						IENElementDto endto = (IENElementDto) this.eleService.findEleValue("", "IEN",
								(String) data.get("ien_id"));
						if (endto != null) {
							compDetailTable.getDataByIndex(row).put("en_id", endto.getEn_id());
						}
					}
					compDetailTable.validate();
					compDetailTable.repaint();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void setValueByRelation(int row, int column) {
		// Does nothing unless the bookset parameter vouStartRelation is on.
		if (!(bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation()))
		{
			return;
		}
		if (column == -1 || row == -1) {
			return;
		}
		Component com1 = (Component) compDetailTable.getColumnModel().getColumn(column).getSubControls().get(0);
		if (com1 instanceof FTreeAssistInputForVoucher) {
			String asId = (String) this.compEntriesTable.getCurrentRow().get("as_id");
			ASElementDto asDto = (ASElementDto) this.eleService.findEleValue(Global.getSetId(), "AS", asId);
			if (null == asDto || DataTools.isNull(asDto.getCoa_id()) || (null == asDto.getFator())
					|| (asDto.getFator().isEmpty())) {
				return;
			}
			FTreeAssistInputForVoucher ass = (FTreeAssistInputForVoucher) com1;
			String source = ass.getSource();
			// An EN column driven by ien_id is left to setENByIEN.
			if (("EN".equals(source)) && ((this.compDetailTable.getColumnById("ien_id")) != null)) {
				return;
			}
			try {
				Map map = new HashMap();
				List coaDetailList = asDto.getFator();
				int cdSize = coaDetailList.size();
				String fieldName = null;
				String eleId = null;

				XMLData data = (XMLData) this.compDetailTable.getCurrentRow();
				GTreeAssistInputExtend tree = (GTreeAssistInputExtend) com1;

				map.put("AS", asDto.getChr_id());

				map.put("ASCODE", asDto.getChr_code());

				// Each factor adds one key: the upper-case element code mapped to the row's
				// "<lower-case code>_id" value. For example, code "En" gives key "EN" read from
				// "en_id".
				for (int i = 0; i < cdSize; i++) {

					fieldName = ((CoaDetailDto) coaDetailList.get(i)).getEleCode();
					eleId = new StringBuffer().append(fieldName.toLowerCase()).append("_id").toString();

					map.put(fieldName.toUpperCase(), (String) DataTools.formatNull(data.get(eleId)));
				}

				String s = PlatformRelationUtil.getRelationCondition(source, map, Global.getSetYear());

				// fieldName here is the last factor's code; the list was checked non-empty above,
				// so it is set.
				PlatformRelationUtil.changeTreeSearchCondition(tree, asDto.getFator(), s, fieldName);

				tree.validate();
				tree.repaint();
			} catch (Exception e) {
				e.printStackTrace();
				VoucherUILogic.getMessageBox("查询基础数据异常", e.getMessage()).setVisible(true);
			}
		}
	}

	/**
	 * Only the first factor's element code is used. On any failure, a message is shown and the
	 * empty list is returned.
	 */
	private List setRelation() {
		List result = new ArrayList();
		String asId = (String) this.compEntriesTable.getCurrentRow().get("as_id");
		ASElementDto asDto = (ASElementDto) this.eleService.findEleValue(Global.getSetId(), "AS", asId);
		try {
			Map map = new HashMap();
			List coaDetailList = asDto.getFator();
			String eleCode = null;
			if ((null != coaDetailList) && (!(coaDetailList.isEmpty())))
				eleCode = ((CoaDetailDto) coaDetailList.get(0)).getEleCode();
			else {
				return result;
			}

			if (DataTools.isNull(eleCode))
				return result;
			map.put("AS", asDto.getChr_id());

			map.put("ASCODE", asDto.getChr_code());

			result = PlatformRelationUtil.getRelationConditionList(eleCode.toUpperCase(), map, Global.getSetYear());
		} catch (Exception e) {
			e.printStackTrace();
			VoucherUILogic.getMessageBox("查询基础数据异常", e.getMessage()).setVisible(true);
		}
		return result;
	}

	private void setDetailColumnEditableForAutoVoucher(String columnId, FBaseTableColumn col)
	{
		if(enabled)
		{
			if ((1 == voucher.getV_type()) || (3 == voucher.getV_type()))
			{
				
				// 允许修改摘要
				boolean isModifyInfo = bookService.getBooksetInfoDTO().getParaDTO().isModifyInfo();
				// Every detail column is made read-only except remark, which stays editable when
				// isModifyInfo is on.
				if(isModifyInfo && "remark".equals(columnId))
				{
					col.setEditable(true);
				}else
				{
					col.setEditable(false);
				}
				
				
				// Money columns are reopened by main-line or money permission. With only
				// isModifyEle they stay locked and the edit buttons are disabled. With none of the
				// three, they stay read-only and the buttons are left as they were.
				if ("deb_money".equals(columnId) || "cre_money".equals(columnId))
				{
				
					//允许修改主线
					if(bookService.getBooksetInfoDTO().getParaDTO().isModifyMainLine())
					{
						setDetailEditButtonsEnabled(true);
						col.setEditable(true);
					}
					//允许修改金额
					else if(bookService.getBooksetInfoDTO().getParaDTO().isModifyMoney())
					{
						setDetailEditButtonsEnabled(true);
						col.setEditable(true);
					}
					//既不允许修改主线也不允许修改金额
					else if(bookService.getBooksetInfoDTO().getParaDTO().isModifyEle())
					{
						setDetailEditButtonsEnabled(false);
						col.setEditable(false);
					}
				}
			}
		}
	}

	

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void setDetailTableByMem(ASElementDto asEleDto)
	{
		// Saved layouts are looked up per set and subject by file-name prefix; only the first
		// match is used.
		String filePath = "C:\\memory\\FTable\\";
		String tableName = new StringBuffer().append("gl_voucher_detail_table_").append(Global.getSetId()).append("_")
				.append(asEleDto.getChr_id()).toString();

		File menDir = new File(filePath);
		if (!menDir.isDirectory()) {
			return;
		}
		File[] menFiles = menDir.listFiles(new LocalMemFileFilter(filePath, tableName, "mem"));
		File menFile = null;
		if (menFiles.length > 0) {
			menFile = menFiles[0];
		} else {
			return;
		}

		try {
			XMLObjectVisitor visitor = new XMLObjectVisitor();
			ParseXML.convertXmlByFile(menFile.getAbsolutePath(), visitor);
			XMLData mem = visitor.getXmlObj();

			List columnList = (List) mem.get("column");

			if ((null != columnList) && (!(columnList.isEmpty()))) {
				int size = columnList.size();
				XMLData data = null;
				String columnId = "";
				for (int i = 0; i < size; i++) {
					data = (XMLData) ((List) mem.get("column")).get(i);
					columnId = (String) data.get("id");
					if (DataTools.isNull(columnId)) {
						continue;
					}
					// Only the remark column's visibility is restored from the file; other columns
					// are only reordered.
					if (("remark".equals(columnId)) && (!(DataTools.isNull(data.get("visible"))))) {
						if ("true".equals(data.get("visible")))
							this.compDetailTable.getColumnById(columnId).setVisible(true);
						else {
							this.compDetailTable.getColumnById(columnId).setVisible(false);
						}
					}

					if (null == this.compDetailTable.getColumnById(columnId)) {
						continue;
					}
					int col = -1;
					int dSize = this.compDetailTable.getColumnCount();
					for (int j = 0; j < dSize; j++) {
						if (columnId.equals(this.compDetailTable.getColumnModel().getColumn(j).getId())) {
							col = j;
							break;
						}

					}

					// Moves the column to its index in the saved order, so a saved order of
					// [remark, deb_money] puts remark first.
					this.compDetailTable.getRightActiveTable().moveColumn(col, i);
				}
			}
		}
		catch (Exception e) {
			// A broken layout file is ignored and the current column order stays.
			e.printStackTrace();
		}
	}

	/** 刷新明细部分的有关会计科目的内容 */
	private void refreshDetailAs(ASElementDto asEleDto)
	{
		// A null subject resets the panel to the debit direction with no current subject.
		if (null == asEleDto) {
			currentAsInfo.setText("");
			radio.setValue(String.valueOf(1));
			ctrlBean.setCurrentAsId("");
			return;
		}
		currentAsInfo.setText(new StringBuffer().append(asEleDto.getChr_code()).append(" ")
				.append(asEleDto.getChr_name()).toString());
		ctrlBean.setCurrentAsId(asEleDto.getChr_id());

		XMLData entriesRowData = this.compEntriesTable.getCurrentRow();
		// Direction order: a non-zero entry debit means debit, then a non-zero credit means
		// credit. If both are zero, the first detail row's deb_money picks the columns without
		// changing the radio. With no details, the subject's isDebit decides. Radio "1" is debit,
		// "0" is credit.
		if (DataTools.todouble(entriesRowData.get("deb_money")) != 0.0D) {
			radio.setValue(String.valueOf(1));
			setDetailColumnsVisible(true);
		} else if (DataTools.todouble(entriesRowData.get("cre_money")) != 0.0D) {
			radio.setValue(String.valueOf(0));
			setDetailColumnsVisible(false);
		} else if ((-1 < this.compEntriesTable.getCurrentRowIndex()) && (null != entriesRowData)) {
			List detailList = (List) entriesRowData.get("detail_list");
			if ((DataTools.todouble(entriesRowData.get("deb_money")) == 0.0D)
					&& (DataTools.todouble(entriesRowData.get("cre_money")) == 0.0D))
				if ((null != detailList) && (!(detailList.isEmpty()))) {
					if (DataTools.todouble(((XMLData) detailList.get(0)).get("deb_money")) != 0.0D)
						setDetailColumnsVisible(true);
					else
						setDetailColumnsVisible(false);
				} else {
					this.radio.setValue(String.valueOf(asEleDto.getIsDebit()));
					if (asEleDto.getIsDebit() == 1)
						setDetailColumnsVisible(true);
					else {
						setDetailColumnsVisible(false);
					}
				}
		} else {
			this.radio.setValue(String.valueOf(asEleDto.getIsDebit()));
			if (asEleDto.getIsDebit() == 1)
				setDetailColumnsVisible(true);
			else
				setDetailColumnsVisible(false);
		}
	}

	private void setDetailColumnsVisible(boolean isDebit)
	{
		// Exactly one column of each debit/credit pair is visible. The foreign pair takes
		// precedence over the unit pair, and only one of them is toggled.
		this.compDetailTable.getColumnById("deb_money").setVisible(isDebit);
		this.compDetailTable.getColumnById("cre_money").setVisible(!(isDebit));
		if (null != this.compDetailTable.getColumnById("foreign_deb")) {
			this.compDetailTable.getColumnById("foreign_deb").setVisible(isDebit);
			this.compDetailTable.getColumnById("foreign_cre").setVisible(!(isDebit));
		} else if (null != this.compDetailTable.getColumnById("unit_deb")) {
			this.compDetailTable.getColumnById("unit_deb").setVisible(isDebit);
			this.compDetailTable.getColumnById("unit_cre").setVisible(!(isDebit));
		}
	}

	@SuppressWarnings("unchecked")
	public void refreshSummaryColumn() {
		// Reload the cache before setting the model so the combo shows current summaries.
		summaryCache.refreshClientSummaryCache();
		summary.setRefModel(summaryCache.getComboDataModel());
		this.compEntriesTable.validate();
		this.compEntriesTable.repaint();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void countDetailTable() {
		this.compDetailTable.stopEditing();
		if (this.ctrlBean.getEntriesTableCurrentRowIndex() == -1) {
			return;
		}

		// If a detail cell is still being edited after stopEditing, return without summing so a
		// half-entered amount is not counted.
		int rowe = this.compDetailTable.getRightActiveTable().getEditingRow();
		int columne = this.compDetailTable.getRightActiveTable().getEditingColumn();
		if ((rowe != -1) && (columne != -1)) {
			return;
		}
		int row = this.ctrlBean.getEntriesTableCurrentRowIndex();
		int detailRows = this.compDetailTable.getRowCount();
		if (-1 == row) {
			row = this.compEntriesTable.getCurrentRowIndex();
		}

		if ((row < 0) || (row > this.compEntriesTable.getRowCount() - 1)) {
			return;
		}

		Map d = this.compEntriesTable.getDataByIndex(row);

		String asId = null;
		ASElementDto asEleDto = null;
		if ((-1 != row) && (detailRows > 0)) {
			double detailDebMoney = 0.0D;
			double detailCreMoney = 0.0D;

			// When shown by element, the entry row's detail_list is cleared and refilled in place
			// from getDetailData, and only rows whose is_leaf is "1" count toward the totals.
			if (isShowByEle()) {
				if (null == d) {
					return;
				}

				List detailList = (List) d.get("detail_list");
				if (detailList == null) {
					detailList = new ArrayList();
				}
				detailList.clear();
				List baseList = getDetailData();
				detailList.addAll(baseList);
				detailRows = baseList.size();

				XMLData data = null;
				for (int i = 0; i < detailRows; i++) {
					data = (XMLData) baseList.get(i);
					if ("1".equals(data.get("is_leaf"))) {
						detailDebMoney += DataTools.todouble(data.get("deb_money"));
						detailCreMoney += DataTools.todouble(data.get("cre_money"));
					}
				}
			} else {
				for (int i = 0; i < detailRows; i++) {
					detailDebMoney += DataTools.todouble(this.compDetailTable.getValueAt(i, "deb_money"));
					detailCreMoney += DataTools.todouble(this.compDetailTable.getValueAt(i, "cre_money"));
				}
			}

			if ((null != this.compEntriesTable.getData()) && (row < this.compEntriesTable.getRowCount())
					&& (!(DataTools.isNull(this.compEntriesTable.getDataByIndex(row).get("as_id"))))) {
				asId = (String) this.compEntriesTable.getValueAt(row, "as_id");
				asEleDto = (ASElementDto) this.eleService.findEleValue(Global.getSetId(), "AS", asId);
			}

			// A subject with no COA (null, empty or the literal "null") has no details, so the
			// entry amounts are left as they are.
			if ((null == asEleDto) || (null == asEleDto.getCoa_id()) || ("".equals(asEleDto.getCoa_id()))
					|| ("null".equals(asEleDto.getCoa_id())))
				return;

			// For voucher types 1 and 3 being updated without permission to modify money, the
			// entry amounts are fixed: detail totals are only compared with them, never written
			// back. The difference is rounded to two places first, so 100.00 against 99.996 gives
			// "0.00" and passes, while 100.00 against 99.99 gives "0.01" and warns.
			if (((1 == voucher.getV_type()) || (3 == voucher.getV_type())) &&
			    (this.isUpdateStatus) &&
			    (!(this.bookset.getBooksetInfoDTO().getParaDTO().isModifyMoney()))) {
				double dMoney = DataTools.todouble(this.compEntriesTable.getValueAt(row, "deb_money"));
				double cMoney = DataTools.todouble(this.compEntriesTable.getValueAt(row, "cre_money"));
				double aa = Math.abs(dMoney - detailDebMoney);
				DecimalFormat nf = new DecimalFormat("0.00");
				String m = nf.format(aa);
				// Debit and credit are checked separately, so a row off on both sides shows two
				// message boxes; the row number shown is 1-based.
				if (Double.parseDouble(m) >= 0.01D) {
					VoucherUILogic.getMessageBox(new StringBuffer().append("第")
							.append(this.ctrlBean.getEntriesTableCurrentRowIndex() + 1)
							.append("条分录的明细的总金额与分录金额不符").toString(),
							null).setVisible(true);
				}
				aa = Math.abs(cMoney - detailCreMoney);
				m = nf.format(aa);
				if (Double.parseDouble(m) >= 0.01D) {
					VoucherUILogic.getMessageBox(new StringBuffer().append("第")
							.append(this.ctrlBean.getEntriesTableCurrentRowIndex() + 1)
							.append("条分录的明细的总金额与分录金额不符").toString(),
							null).setVisible(true);
				}
				return;
			} else {
				// In every other case the entry amounts become the detail totals.
				this.compEntriesTable.setValueAt(new Double(detailDebMoney), row, "deb_money");
				this.compEntriesTable.setValueAt(new Double(detailCreMoney), row, "cre_money");
			}
			
		} else if (-1 != row) {
			if ((null != this.compEntriesTable.getData()) && (row < this.compEntriesTable.getRowCount())
					&& (!(DataTools.isNull(((XMLData) this.compEntriesTable.getData().get(row)).get("as_id"))))) {
				asId = (String) this.compEntriesTable.getValueAt(row, "as_id");
				asEleDto = (ASElementDto) this.eleService.findEleValue(Global.getSetId(), "AS", asId);
			}

			if ((null == asEleDto) || (null == asEleDto.getCoa_id()) || ("".equals(asEleDto.getCoa_id()))
					|| ("null".equals(asEleDto.getCoa_id())))
				return;

			// With no detail rows, an entry whose subject has a COA is zeroed on both sides.
			this.compEntriesTable.setValueAt(new Double(0), row, "deb_money");
			this.compEntriesTable.setValueAt(new Double(0), row, "cre_money");
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void countMoney() {
		// Commit any cell being typed so the totals include it.
		this.compEntriesTable.stopEditing();
		int rows = this.compEntriesTable.getRowCount();

		this.totalDebMoney = 0.0D;
		this.totalCreMoney = 0.0D;

		for (int i = 0; i < rows; i++) {
			this.totalDebMoney += DataTools.todouble(this.compEntriesTable.getValueAt(i, "deb_money"));
			this.totalCreMoney += DataTools.todouble(this.compEntriesTable.getValueAt(i, "cre_money"));
		}

		// showRedMoney may replace these shown values with their absolute values.
		compDebTotalMoney.setValue(new Double(this.totalDebMoney));
		compCreTotalMoney.setValue(new Double(this.totalCreMoney));

		showRedMoney();
		
		if(this.isEntriesTalbeCellFocusChange)
		{
		}
	}

	/** 
	 * 显示金额合计部分红字处理 
	 */
	protected void showRedMoney() {
		//金额合计中含有红字标志
		if (bookService.getBooksetInfoDTO().getParaDTO().isRedShow()) {
			//借方
			if (totalDebMoney < 0) {
				// With red display on, a negative total is shown as its magnitude in red, so
				// -150.5 shows as 150.5. totalDebMoney keeps its sign.
				compDebTotalMoney.setValue(new Double(totalDebMoney * (-1)));
				compDebTotalMoney.getEditor().setForeground(Color.RED);
			} else {
				compDebTotalMoney.setValue(new Double(totalDebMoney));
				compDebTotalMoney.getEditor().setForeground(Color.BLACK);
			}

			if (totalCreMoney < 0) {
				compCreTotalMoney.setValue(new Double(totalCreMoney * (-1)));
				compCreTotalMoney.getEditor().setForeground(Color.RED);
			} else {
				compCreTotalMoney.setValue(new Double(totalCreMoney));
				compCreTotalMoney.getEditor().setForeground(Color.BLACK);
			}
		} else {
			compDebTotalMoney.getEditor().setForeground(Color.BLACK);
			compCreTotalMoney.getEditor().setForeground(Color.BLACK);
		}
	}
	/**
	 * Up to two decimals with no padding: 1234.5 formats as "1234.5", 2.0 as "2".
	 */
	protected String DECIMAL_FORMAT = "###0.##";
	protected DecimalFormat df = new DecimalFormat(DECIMAL_FORMAT);
	/** 借方合计 */
	protected double totalDebMoney = 0;
	
	/** 贷方合计 */
	protected double totalCreMoney = 0;
	
	private Map oriMap;

	/**
	 * 科目是否关联了 COA
	 */
	private boolean isAsHasCoa(String asId) {
		ASElementDto asEleDto = (ASElementDto) this.eleService.findEleValue(Global.getSetId(), "AS", asId);
		if ((asEleDto == null) || (DataTools.isNull(asEleDto.getCoa_id()))) {
			return false;
		}
		return true;
	}
	
	private String getBalanceColumnId()
	{
		// lastEditingRow of -1 means no row, and a row past the end is treated the same.
		int row = this.lastEditingRow;
		int rows = this.compEntriesTable.getRowCount();
		if ((-1 == row) || (row >= rows)) {
			return null;
		}
		
		// A positive debit wins. A row with no positive amount gives null, so -50 debit with 0
		// credit returns null.
		if (DataTools.todouble(this.compEntriesTable.getValueAt(row,"deb_money")) > 0) {
			return "deb_money";
		}

		if (DataTools.todouble(this.compEntriesTable.getValueAt(row,"cre_money")) > 0) {
			return "cre_money";
		}

		return null;
	}

}
