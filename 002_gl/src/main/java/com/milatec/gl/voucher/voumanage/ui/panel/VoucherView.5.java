package com.milatec.gl.voucher.voumanage.ui.panel;
import com.milatec.gl.accbook.ibs.IVoucherBanlance;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.voumanage.summary.ui.panel.SummaryCache;
import com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean;
import com.milatec.gl.voucher.voumanage.ui.component.FTreeAssistInputForVoucher;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IVoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class VoucherView extends BaseVoucherView implements IVoucherView {
	
	// 凭证分录区
	private FTextField compBills;// 凭证号
	private FTable	compEntriesTable = new FTable();	// 凭证分录table
	// 凭证分录区 >>> 辅助核算区
	private FTable compDetailTable = new FTable();// 分录辅助信息表
	private FComboBox summary = new FComboBox();// 摘要
	// 凭证分录区 >>> 辅助核算区 >>> 按钮
	private FButton btnAddDetailRow = CustomButton.getToolButton("增加/add.gif",
				"");
	private FButton btnRelationRow = CustomButton.getToolButton(
			"转账/tiaojianshezhi.gif", "");
	private FButton btnInsertDetailRow = CustomButton.getToolButton(
				"插入/recmsg.gif", "");
	private FButton btnDelDetailRow = CustomButton.getToolButton("删除/delete.gif",
				"");
	private FButton btnOriDetail = CustomButton.getToolButton("定位/dingwei.gif",
			"");
	
	private JPanel asPanel;
	private JPanel entriesDetailPanel = new JPanel();// 存放详细信息的

	private IElementService eleService = (IElementService)BusinessFactory
	 .getElementService();// 要素表
	private ICoaOperService coaService = (ICoaOperService)BusinessFactory
	 .getCoaService();// coa表

	public ControlParamBean ctrlBean = new ControlParamBean();

	/**
	 * 摘要缓存
	 */
	private SummaryCache summaryCache = new SummaryCache();

	private DetailTableFocusListener detailFocus = new DetailTableFocusListener();

	private int flag = 0;

	private String summaryStr;// 存储中文的摘要
	private String summaryKey;// 根据下拉选择存储的摘要key

	private boolean enabled = false;
	
	// 辅助核算区 >>> 批量修改

	private FComboBox detailCheckData = new FComboBox("将全部: ");
	private FTextField detailModifyData = new FTextField("修改为 ");

	private FTreeAssistInputForVoucher detailModifyDataFTreeAssistInput = new FTreeAssistInputForVoucher(
			"修改为 ");

	private JPanel detailBillUpTwoPane = new JPanel();
	// 科目余额
	private FTextField compAsBalance = new FTextField("科目余额："); 
	private IVoucherBanlance voucherBalance = (IVoucherBanlance) BusinessFactory
			.getVoucherBalanceService();
	
	/**
	 * 辅助 核算区的焦点事件监听类
	 * */
	private class DetailTableFocusListener implements FocusListener {
		public void focusGained(FocusEvent e) {

		}

		/*
		 * 失去焦点事件，先停止凭证table的cell的编辑模式，然后调用countDetailTable()对table的金额进行汇总
		 */
		public void focusLost(FocusEvent e) {
			// 停止凭证table的编辑模式
			compEntriesTable.stopEditing();
			// Pending edits in both tables are committed before summing, so the totals include the
			// value just typed.
			compDetailTable.stopEditing();
			// 调用countDetailTable()进行的金额汇总
			countDetailTable();
			// 调用countMoney()进行的金额统计
			countMoney();
		}
	}

	protected FDecimalField debMoneyControl = new FDecimalField();
	protected FDecimalField creMoneyControl = new FDecimalField();

	//凭证分录区
	private class EntriesTableListListener implements ListSelectionListener {
	//currentData:当前凭证分录
	//row:行
		XMLData currentData = null;
		int row = -1;

		/*
		 * 选择事件，事件后显示凭证分录区所选择分录的相关信息
		 */
		public void valueChanged(ListSelectionEvent e) {
		//只处理调整结束后的事件
			if (!e.getValueIsAdjusting()) {
				//判断entriesTable 的行数是否小于1，如果小于则返回
				if (compEntriesTable.getRowCount() < 1)
					return;
				// 停止当前的编辑模式
				compEntriesTable.stopEditing();
				// Both tables stop editing before the switch so a value still in an editor is
				// committed to the old row, not the new one.
				compDetailTable.stopEditing();

				flag = 1;
				// The selection event reports the changed range as first and last index. The end
				// that is not the new current row is the row being left, so its summary is saved
				// by updateSummary. If neither end matches the current row, row stays -1 and no
				// summary is written.
				row = -1;
				//currentRowINdex 当前选择的行，getFirstIndex 索引时间中更改的最低索引
				if (compEntriesTable.getCurrentRowIndex() == e.getFirstIndex())
					row = e.getLastIndex();
				else
					if (compEntriesTable.getCurrentRowIndex() == e.getLastIndex())
						row = e.getFirstIndex();
				// This runs before createDetailsTable, so compDetailTable still holds the details
				// of the row being left and its totals are summed first.
				countDetailTable();
				//记录凭证分录区当前行
				ctrlBean.setEntriesTableCurrentRowIndex(compEntriesTable
						.getCurrentRowIndex());
						//计算借贷方金额显示在界面上
				countMoney();
				// 初始化当前行对应的详细表
				createDetailsTable();
				
				loadVoucherBalance();

				updateSummary(row);

				// For row 0, totals are computed again after its detail table has been rebuilt.
				if(0 == compEntriesTable.getCurrentRowIndex()){
					countDetailTable();
					countMoney();
				}
				
			}
		}
	}

	
	/**
	 * 加载当前凭证分录的科目的凭证余额
	 */
	private void loadVoucherBalance() {
		// The field is cleared first so every early return leaves it blank rather than showing the
		// previous row's balance.
		compAsBalance.setValue("");
		// 判断控制参数是否允许显示余额
		if (!bookService.getBooksetInfoDTO().getParaDTO().isShowBalance())
			return;
		//获取当前行的凭证分录的信息
		XMLData data = compEntriesTable.getCurrentRow();
		if (data == null || data.isEmpty())
			return;
		//获取当前分录的科目id
		String asId = (String) data.get("as_id");
		// 如果分录科目不存在则不显示余额
		if (DataTools.isNull(asId))
			return;
		//根据科目id来加载凭证科目的余额
		String vb = voucherBalance.getVoucherBalance(asId, bookService
				.getBooksetInfoDTO().getParaDTO().isCharge(), bookService
				.getBooksetInfoDTO().getParaDTO().isContainAdjustPeriod());
		double vbd = 0;
		// An empty balance counts as 0. A non-numeric string makes parseDouble throw. Example:
		// "12345.6" is shown as "12,345.60".
		if (DataTools.isNull(vb))
			vbd = 0;
		else
			vbd = Double.parseDouble(vb);
		String pattern = "#,##0.00";
		//更新当前科目的余额
		compAsBalance.setValue(DataTools.formatNumberToString(vbd, pattern));
	}

	/**
	 * 更新摘要
	 * */
	protected void updateSummary(int eidtingRowIndex) {
		// 当当前编辑行发生变化之后，摘要对应的数据也要改变，因此更新当前行摘要的缓存到下拉框
		if (-1 == eidtingRowIndex)
			return;

		// 从摘要下拉框取摘要
		summaryStr = (String) DataTools.formatNull(summary.getValue());

		// 如果有摘要，更新摘要下拉菜单
		if (!DataTools.isNull(summaryStr)) {
			// 如果没有这个摘要则缓存保存
			if (DataTools.isNull(summaryCache.getSummaryByCode(summaryStr))) {
				// Text not found as a code is cached as a manual summary. A known code is replaced
				// by its cached summary text.
				summaryCache.addManualSummary(summaryStr);
			} else {
				summaryStr = (String) DataTools.formatNull(summaryCache
						.getSummaryByCode(summaryStr));
			}
			// 刷新摘要
			summary.setRefModel(summaryCache.getComboDataModel());
			//提取摘要码
			summaryKey = summaryStr;
			
			((XMLData) compEntriesTable.getData().get(eidtingRowIndex)).put(
					"summary", summaryCache.getSummary(summaryKey));
			// 设置当前行的摘要
			compEntriesTable.setValueAt(summaryCache.getSummary(summaryKey),
					eidtingRowIndex, "summary");
			
			// The subject linked to the summary fills as_id only when the row has none yet, so a
			// subject already chosen is never overwritten.
			if ((null != summaryCache.getAsId(summaryKey))
					&& (DataTools.isNull(compEntriesTable.getValueAt(
							eidtingRowIndex, "as_id")))) {
				compEntriesTable.setValueAt(summaryCache.getAsId(summaryKey),
						eidtingRowIndex, "as_id");
				if (!isShowByEle())
					showDetailInputView();
				// 更新辅助核算表
				createDetailsTable();
			}
			compEntriesTable.validate();
			compEntriesTable.repaint();
		}
	}
	
	private int lastEditingRow = -1;
	private int lastEditingColumn = -1;
	private boolean isEntriesTalbeCellFocusChange = false;
	
	/**
	 * 判断是否分录列表的焦点改变了
	 * @param row <b> int </b> 当前执行编辑的行
	 * @param column <b> int </b> 当前执行编辑的列
	 * @return boolean true 编辑的行或列改变， false 行列都没变
	 */
	private boolean isFocusChange(int row, int column) {
		// Same cell means no change: totals are not recomputed and the last position is not
		// updated.
		if ((lastEditingRow == row) && (lastEditingColumn == column)) {
			return false;
		}
		countMoney();
		balance();
		
		lastEditingRow = row;
		lastEditingColumn = column;
		return true;
	}
	
	//创建凭证分录区的详细信息

	public void createDetailsTable() {

		int editingRow = compEntriesTable.getCurrentRowIndex();
		//获取当前列
		int editingColumn = compEntriesTable.getRightActiveTable()
		.getSelectedColumn();
		isEntriesTalbeCellFocusChange = isFocusChange(editingRow, editingColumn);
		
		XMLData rowData = compEntriesTable.getCurrentRow();
		
		// The panel stays hidden unless commonCreateDetailsTable reaches a subject with a COA
		// while enabled is true.
		asPanel.setVisible(false);
		//当前行没有数据时创建空表
		if (rowData == null || rowData.isEmpty()) {
			// 新增行（最后一行或只有一行），但是并没有录入科目
			refreshDetailAs(null);
			createEmptyDetailsTable();
			return;
		}
		
		// 如果科目为空，将辅助区的科目显示也清空
		if ((null == rowData.get("as_id"))
				|| ("".equals(rowData.get("as_id")))
				|| ("null".equals(rowData.get("as_id")))) {
			refreshDetailAs(null);
			createEmptyDetailsTable();
			return;
		}
		
		String asId = (String) rowData.get("as_id");

		//创建凭证的辅助核算区的详细信息
		commonCreateDetailsTable(asId,rowData);
		
	}

	//创建空的详细信息
	public void createEmptyDetailsTable(){
		//清空辅助核算表的数据
		compDetailTable.removeData();
		//从面板中移除旧的辅助核算表
		entriesDetailPanel.remove(compDetailTable);
		//新建辅助核算表
		compDetailTable = new FTable();
		compDetailTable.setId("gl_voucher_detail_table");
	
		entriesDetailPanel.add(compDetailTable, BorderLayout.CENTER);
		

		ctrlBean.setEntriesTableCurrentRowIndex(compEntriesTable
				.getCurrentRowIndex());
		this.validate();
		this.repaint();
	}

	private DecimalCellRender fdcr=new DecimalCellRender();
	/**
	 * 根据科目的辅助核算设置创建凭证分录区的辅助核算表
	 * @param asId <b> 科目ID </b>
	 * @param entriesRowData <b> 分录行数据 </b> 对应行的属性信息
	 */
	public void commonCreateDetailsTable(String asId,XMLData entriesRowData) {
		boolean isForeignMoney = false;
		boolean isUnit = false;
		FBaseTableColumn col = null;
		boolean isEditable = ctrlBean.isControlsEditabled();
		//查询科目要素
		ASElementDto asEleDto = (ASElementDto) eleService.findEleValue(Global
				.getSetId(), "AS", asId);


		btnAddDetailRow.setEnabled(false);
		btnRelationRow.setEnabled(false);
		btnInsertDetailRow.setEnabled(false);
		btnDelDetailRow.setEnabled(false);
		btnOriDetail.setEnabled(true);
		createEmptyDetailsTable();

		//没有找到就说明没有这个科目ID，那么就退出了
		if (asEleDto == null)
			return;

		//科目有coa_id 才继续往下运行
		if (asEleDto.getCoa_id() == null || "".equals(asEleDto.getCoa_id())
				|| "null".equals(asEleDto.getCoa_id())) {
			// 如果科目为空，将辅助区的科目显示也清空
			refreshDetailAs(null);
			if (!enabled)
				asPanel.setVisible(false);
				//将detail list 属性信息去掉
			entriesRowData.remove("detail_list");
			return;
		}
		//如果在返回的键-值对中找不到 detail_list，那么就重新赋一个
		if (entriesRowData.get("detail_list") == null)
			entriesRowData.put("detail_list", new ArrayList());

		if (enabled)
			asPanel.setVisible(true);
			//根据coaid 来查询coa
		CoaDto coa = null;
		try {
			coa = coaService.getCoabyID(asEleDto.getCoa_id());
		} catch (Exception e) {
			VoucherUILogic.getMessageBox("操作异常",
					"读取coa时出现异常：" + e.getMessage()).show();
			return;
		}
		//如果coa 里面没有找到coadetail 我们就返回
		if (coa.getCoaDetail() == null || coa.getCoaDetail().isEmpty())
			return;
		//创建用途这一列
		col = VoucherUILogic.getColumn("用途", "remark", 100, null,
				isEditable);
		setDetailColumnEditableForAutoVoucher("remark", col);
		compDetailTable.addColumn(col);
		int size = coa.getCoaDetail().size();
		String condition = "";
		CoaDetailDto element = null;
		//将全部：选择框的选项
		String comboStr = "remark#用途";
		String eleCode = null;
		String eleName = null;
		//遍历这个集合
		for (int i = 0; i < size; i++) {
		//取出来里面的编码和名字
			eleCode = ((CoaDetailDto) coa.getCoaDetail().get(i)).getEleCode();
			eleName = ((CoaDetailDto) coa.getCoaDetail().get(i)).getEleName();

			//币种和单位单独处理
			if (!"FM".equals(((CoaDetailDto) coa.getCoaDetail().get(i))
					.getEleCode())
					&& !"UNIT".equals(((CoaDetailDto) coa.getCoaDetail()
							.get(i)).getEleCode())) {
				// In element display mode, the first COA element becomes a read-only text column
				// 150 wide and is left out of the bulk-modify choices. If element 0 is FM or UNIT,
				// this branch is never taken.
				if (isShowByEle() && 0 == i) {
					col = new FBaseTableColumn();
					col.setAlignment("left");
					col.addControl(new FTextField());
					col.setWidth(150);
					col.setTitle(eleName);
					col.setId(eleCode.toLowerCase());
					col.setEditable(false);
					compDetailTable.addColumn(col);
				} else {
					condition = "";
					element = (CoaDetailDto) coa.getCoaDetail().get(i);
					// 根据科目要素的级次限制可选值
					if (element.getLevelNum() != -1 && element.getLevelNum() > 0
							&& element.getLevelNum() < 6) {
						condition = " and level_num > 0 and level_num <= "
								+ element.getLevelNum();
					}
					// 根据所选的科目的科目类别 过滤 经营单位的选择
					if (element.getEleCode().equals("BS")
							|| element.getEleCode().equals("IN_BS")) {
						// The extra type_id filter depends only on the subject code. Other subject
						// codes add no filter.
						if (asEleDto.getChr_code().equals("401")) {
							condition = condition + " and type_id = '24' ";
						} else if (asEleDto.getChr_code().equals("405")) {
							condition = condition + " and type_id = '12' ";
						} else if (asEleDto.getChr_code().equals("501")) {
							condition = condition + " and type_id = '22' ";
						} else if (asEleDto.getChr_code().equals("505")) {
							condition = condition + " and type_id = '11' ";
						}
					}
					col = VoucherUILogic.getColumnFromEleForCondition(
							((CoaDetailDto) coa.getCoaDetail().get(i))
									.getEleCode(),
							((CoaDetailDto) coa.getCoaDetail().get(i))
									.getEleName(), isEditable,
							((CoaDetailDto) coa.getCoaDetail().get(i))
									.getLevelNum(), condition);
					compDetailTable.addColumn(col);
					if ("vouhold".equalsIgnoreCase(eleCode.toLowerCase())) {
						// Bulk-modify options are "field#title" pairs joined by "+". For example,
						// element DEPT named X adds "+dept_id#X", while vouhold keeps its code
						// with no "_id" suffix.
						comboStr = comboStr + "+" + eleCode.toLowerCase() + "#"
								+ ((CoaDetailDto) coa.getCoaDetail().get(i))
								.getEleName();
					} else {
						comboStr = comboStr + "+" + eleCode.toLowerCase()
								+ "_id#"
								+ ((CoaDetailDto) coa.getCoaDetail().get(i))
								.getEleName();
					}
				}
			} else if ("FM".equals(((CoaDetailDto) coa.getCoaDetail().get(i))
					.getEleCode())) {
				isForeignMoney = true;
			} else if ("UNIT".equals(((CoaDetailDto) coa.getCoaDetail().get(i))
					.getEleCode())) {
				isUnit = true;
			}
		}

		// 将全部：选择框的内容
		detailCheckData.setRefModel(comboStr);
		detailCheckData.validate();
		detailCheckData.repaint();

		detailModifyData.setValue("");
		// 修改为：使用文本框输入
		detailBillUpTwoPane.remove(detailModifyDataFTreeAssistInput);
		detailBillUpTwoPane.add(detailModifyData, BorderLayout.CENTER);
		detailBillUpTwoPane.repaint();
		detailBillUpTwoPane.validate();
		// 处理外币
		// 初始化外币金额标题
		String moneyTitle = null;
		// Foreign currency wins over unit. When both are present and the FM element is found,
		// isUnit is cleared and no unit columns are added. If the FM lookup returns null, no
		// foreign columns are added, but isForeignMoney stays true, so the amount columns below
		// are still locked.
		if ((isForeignMoney)) {
			// ce表示外币要素，由要素表直接查询得到
			CommonElementDto ce = (CommonElementDto) eleService.findEleValue(
					"", "FM", asEleDto.getForeign_mon());
			if (null != ce) {
				col = VoucherUILogic.getColumn(ce.getChr_name(), "foreign_deb",
						100, new FDecimalField(), false);
				compDetailTable.addColumn(col);
				// 外币金额不可编辑
				col.setEditable(false);

				col = VoucherUILogic.getColumn(ce.getChr_name(), "foreign_cre",
						100, new FDecimalField(), false);
				compDetailTable.addColumn(col);
				col.setEditable(false);

				moneyTitle = "本位币金额";// 当有外币金额时，金额+本位币存在
				isUnit = false;

			}
		} else if ((isUnit)) {
			// ce表示单位要素，由要素表直接查询得到
			CommonElementDto ce = (CommonElementDto) eleService.findEleValue(
					"", "UNIT", asEleDto.getUnit_num());
			if (null != ce) {
				col = VoucherUILogic.getColumn(ce.getChr_name(), "unit_deb",
						100, new FDecimalField(), false);
				compDetailTable.addColumn(col);

				col = VoucherUILogic.getColumn(ce.getChr_name(), "unit_cre",
						100, new FDecimalField(), false);
				compDetailTable.addColumn(col);

				isForeignMoney = false;
			}
		}

		if (null == moneyTitle)
			moneyTitle = "金额";

		// 金额
		// 其它原则可编辑，除非外币和单位不可录入
		boolean isColumnEditable = true;
		// Amounts can be typed only when the subject has neither foreign currency nor unit and the
		// controls are editable.
		if (isForeignMoney || isUnit) {// 外币和单位行不可编辑
			isColumnEditable = false;
		}
		// 判断控件是否可编辑
		if (!ctrlBean.isControlsEditabled()) {
			isColumnEditable = false;
		}

		col = VoucherUILogic.getColumn(moneyTitle, "deb_money", 100,
				debMoneyControl, isColumnEditable);
		setDetailColumnEditableForAutoVoucher("deb_money", col);
		compDetailTable.addColumn(col);
		col = VoucherUILogic.getColumn(moneyTitle, "cre_money", 100,
				creMoneyControl, isColumnEditable);
		setDetailColumnEditableForAutoVoucher("cre_money", col);
		compDetailTable.addColumn(col);

		// ---------处理完上面的，开始加载数据当前凭证的数据
		if (compEntriesTable.getCurrentRowIndex() > -1
				&& null != entriesRowData) {
			// A row with no detail_list was given an empty list above, so getBaseList always
			// receives a list here.
			compDetailTable.setData(transformDetails(getBaseList((List) entriesRowData.get("detail_list"))));
		}
		refreshDetailAs(asEleDto);

		btnAddDetailRow.setEnabled(isEditable);
		btnRelationRow.setEnabled(isEditable);
		// The buttons are re-enabled only after every column is built. Each early return above
		// leaves add, relation, insert and delete disabled, with only the locate button active.
		btnDelDetailRow.setEnabled(isEditable);
		btnInsertDetailRow.setEnabled(isEditable);
		btnOriDetail.setEnabled(true);

		// The listener is attached to the table just created, so rebuilds never stack duplicate
		// focus listeners on one table.
		detailFocus = new DetailTableFocusListener();
		compDetailTable.addFocusListener(detailFocus);

		ctrlBean.setCurrentDetailTable(compDetailTable);

		// 设置辅助信息table的前端配置功能
		compDetailTable.setLocalmemo(true);
		// The id includes the set id and subject chr_id, so the layout remembered locally is kept
		// separately for each set and subject. It must be set before setDetailTableByMem.
		String tableId = "gl_voucher_detail_table_" + Global.getSetId() + "_"
				+ asEleDto.getChr_id();
		compDetailTable.setId(tableId);

		setDetailTableByMem(asEleDto);

		// Foreign and unit columns exist only for some subjects, so they are checked first.
		// deb_money and cre_money are always added above.
		if(null!=compDetailTable.getColumnById("foreign_deb"))
			compDetailTable.getColumnById("foreign_deb").setCellRenderer(fdcr);
		if(null!=compDetailTable.getColumnById("foreign_cre"))
			compDetailTable.getColumnById("foreign_cre").setCellRenderer(fdcr);
		if(null!=compDetailTable.getColumnById("unit_deb"))
			compDetailTable.getColumnById("unit_deb").setCellRenderer(fdcr);
		if(null!=compDetailTable.getColumnById("unit_cre"))
			compDetailTable.getColumnById("unit_cre").setCellRenderer(fdcr);
		compDetailTable.getColumnById("deb_money").setCellRenderer(fdcr);
		compDetailTable.getColumnById("cre_money").setCellRenderer(fdcr);

		compDetailTable.addMouseListener(new MouseListener(){

	AccountingEntriesDetailEditView aed = null;

	// 展开或打开辅助核算编辑界面

	public void mouseClicked(MouseEvent e) {

	// 判断是否根据要素化显示
		if (isShowByEle()) {
			detailTableMouseClickAction(e);
		} else {
			// 获取当前编辑列
			int column = compDetailTable.getRightActiveTable()
			.getSelectedColumn();
		// 获取当前编辑行
		int row = compDetailTable.getCurrentRowIndex();
		// 通过要素真值-值关系填充值
		setENByIEN(row, column);

		// 根据关联关系填充值
		setValueByRelation(row, column);

			// 不允许修改且凭证类型为1或3时不打开编辑界面
			if ((!bookService.getBooksetInfoDTO().getParaDTO().isModifyInfo() || !bookService
					.getBooksetInfoDTO().getParaDTO().isModifyMainLine())
					&& (voucher.getV_type() == 1 || voucher
							.getV_type() == 3)) {
						return;
							}

			if (!enabled) {
				return;
			}

	// 只有双击有效
	if (2 != e.getClickCount()) {
		return;
	}

	// 当选择行为空
	if ((null == compDetailTable.getCurrentRow())
	|| (compDetailTable.getCurrentRow().isEmpty()))
	return;

	// 如果选择的不是叶子节点就直接返回
		if (isShowByEle() && (!"1".equals(compDetailTable.getCurrentRow().get("is_leaf")))) {
							return;
								}

		aed = new AccountingEntriesDetailEditView();

		// 获取当前编辑行
		row = compDetailTable.getCurrentRowIndex();

		ctrlBean.setDetailEditableType(1);

		ctrlBean.setDetailTableCurrentRowIndex(row);

		aed.setControlParamBean(ctrlBean);

		aed.setData(compDetailTable.getCurrentRow());
		aed.setVisible(true);
		}
		}

		public void mouseEntered(MouseEvent e) {

		}

public void mouseExited(MouseEvent e) {

}

public void mousePressed(MouseEvent e) {
		}

	public void mouseReleased(MouseEvent e) {
			}});
		
		detailModifyData.getEditor().addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				// 将焦点转走，只处理一次
				compBills.getEditor().transferFocus();
				// The listener removes itself after redirecting focus once, but each rebuild adds
				// a new one, so the first focus after every rebuild is redirected again.
				detailModifyData.getEditor().removeFocusListener(this);
			}

			public void focusLost(FocusEvent e) {

			}

		});
		
		// 根据凭证的状态来锁定辅助核算区的table的控制权限
		changeTableEnabledForAutoVoucher();
		
		doDetailTableExtendAction();
		
	}
}
