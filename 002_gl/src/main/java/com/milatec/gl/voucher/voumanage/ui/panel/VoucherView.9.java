package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.collect.ibs.ITreeDataBuilding;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IVoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class VoucherView extends BaseVoucherView implements IVoucherView
{
	/**
	 * 分录明细表格控件
	 */
	private FTable compEntriesTable = new FTable();
	/**
	 * 明细表格控件
	 */
	private FTable compDetailTable = new FTable();

	/**
	 * 是否有修改命令权限
	 */
	private boolean enabled = false;

	/**
	 * 零显示模式（true：显示为0->不能置空,false：不显示为0->可以置空）
	 */
	public static boolean isDisplayZero = false;

	/**
	 * 右键菜单
	 */
	private PopupMenu popup = null;

	/**
	 * 记录是否为外币核算
	 */
	protected boolean isFM = false;

	protected boolean isUnit = false;

	private ITreeDataBuilding treeDataBuilding = (ITreeDataBuilding) BusinessFactory.getTreeDataBuildingService();

	protected FDecimalField debMoneyControl = new FDecimalField();

	protected FDecimalField creMoneyControl = new FDecimalField();

	/**
	 * 获取明细叶子数据
	 * 
	 * @param tableList
	 * @return
	 */
	private List getDetailList(List tableList)
	{
		List baseList = new ArrayList();
		if (tableList == null || tableList.isEmpty())
			return baseList;
		String isLeaf = "";
		XMLData baseData = null;
		int size = tableList.size();
		for (int i = 0; i < size; i++)
		{
			baseData = (XMLData) tableList.get(i);
			isLeaf = (String) baseData.get("is_leaf");
			// 只获取有数据的明细叶子
			if ("1".equalsIgnoreCase(isLeaf))
			{
				// A leaf row is kept when either its debit or its credit is nonzero; a leaf with
				// both amounts zero (or unparsable to zero) is dropped, and non-leaf rows are
				// never returned.
				if (0.0 == DataTools.todouble(baseData.get("deb_money")))
				{
					if (0.0 == DataTools.todouble(baseData.get("cre_money")))
						continue;
				}
				baseList.add(baseData);
			}
		}
		return baseList;

	}
	private void countDetailMoney(List moneyColumnId)
	{
		if (this.isShowByEle())
		{
			int row = compDetailTable.getCurrentRowIndex();
			if (row == -1)
				return;
			List detailList = (List) compEntriesTable.getCurrentRow().get(
					"detail_list");
			if (detailList == null)
				detailList = new ArrayList();
			// The entry row's own detail list is emptied and refilled in place, so it holds
			// exactly the current base rows before the totals are rebuilt.
			detailList.clear();
			// 确定辅助项值的个数
			List baseList = getBaseList(compDetailTable.getData());

			detailList.addAll(baseList);
			List newList = null;
			try
			{
				// The tree is re-summed only over the given money columns, grouped by the first
				// element's field; on failure newList stays null and that null is what the table
				// receives.
				newList = treeDataBuilding.sumList(baseList, moneyColumnId,
						getEleFieldName(0, getASElementDto()), isDisplayZero);

			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
			compDetailTable.setData(newList);
			compDetailTable.setColumnSelectionAllowed(false);
			// The row index read before setData is reselected so the cursor does not jump after
			// the table is rebuilt.
			if (-1 != row)
			{
				compDetailTable
						.setRowSelectionInterval(row, row);
			}
		}
	}
	private boolean isDebit()
	{
		XMLData entriesRowData = compEntriesTable.getCurrentRow();

		// Direction priority: a nonzero debit means debit, else a nonzero credit means credit,
		// else the element's default where getIsDebit() == 1 means debit.
		if ((entriesRowData != null)
				&& !DataTools.isNull(entriesRowData.get("deb_money"))
				&& (DataTools.todouble(entriesRowData.get("deb_money")) != 0))
			return true;
		else if ((entriesRowData != null)
				&& !DataTools.isNull(entriesRowData.get("cre_money"))
				&& (DataTools.todouble(entriesRowData.get("cre_money")) != 0))
			return false;
		else if (1 == getASElementDto()
				.getIsDebit())
			return true;
		else
			return false;
	}
	
	protected XMLData getDefaultInsertData(ASElementDto asEleDto,
			XMLData curData)
	{
		XMLData mainRowData = compEntriesTable.getCurrentRow();
		XMLData rowData = new XMLData();
		if ((mainRowData == null) || (mainRowData.get("summary") == null))
		{
			rowData.put("remark", "");
		} else
		{
			rowData.put("remark", mainRowData.get("summary"));
		}
		rowData.put("deb_money", "");
		rowData.put("cre_money", "");

		if (this.isShowByEle())
		{
			List eleList = asEleDto.getFator();
			String eleCode = ((CoaDetailDto) eleList.get(0)).getEleCode();
			// Field names come from the lowercased element code, e.g. code "BS" gives "bs_id",
			// "bs_code" and "bs_name".
			String eleId = new StringBuffer().append(eleCode.toLowerCase())
					.append("_id").toString();
			String eleValueCode = new StringBuffer().append(
					eleCode.toLowerCase()).append("_code").toString();
			String eleName = new StringBuffer().append(eleCode.toLowerCase())
					.append("_name").toString();
			// With no row given, the first leaf row is used and selected; if the table has no leaf
			// row, null is returned and nothing is inserted.
			if (null == curData)
			{
				int rowCount = compDetailTable.getRowCount();
				for (int i = 0; i < rowCount; i++)
				{
					if ("1".equals(((XMLData) compDetailTable
							.getDataByIndex(i)).get("is_leaf")))
					{

						curData = (XMLData) compDetailTable
								.getDataByIndex(i);
						compDetailTable
								.setRowSelectionInterval(i, i);
						break;
					}

				}
			}
			if (null == curData)
			{
				return null;
			}
			rowData.put(eleId, curData.get(eleId));
			rowData.put(eleValueCode, curData.get(eleValueCode));
			rowData.put(eleName, curData.get(eleName));
			rowData.put(eleCode.toLowerCase(), curData.get(eleCode.toLowerCase()));
			// An inserted row is always a leaf, copying the first element's values and, when
			// present, the second element's id.
			rowData.put("is_leaf", "1");
			if (eleList.size() > 1)
			{
				String secEleId = new StringBuffer().append(
						((CoaDetailDto) eleList.get(1)).getEleCode()
								.toLowerCase()).append("_id").toString();
				rowData.put(secEleId, curData.get(secEleId));
			}

		} 

		return rowData;
	}

	/**
	 * 根据辅助项结构，动态添加明细表的列
	 * @param asEleDto, 辅助项结构树Dto
	 * 
	 */
	protected void addColumnByCoa(ASElementDto asEleDto)
	{
		if (null == asEleDto || null == asEleDto.getFator())
			return;
		List eleList = asEleDto.getFator();

		int size = eleList.size();

		String condition = "";
		CoaDetailDto element = null;
		String comboStr = "remark#用途";
		String eleCode = null;
		Toolkit.getDefaultToolkit().getScreenSize();
		for (int i = 0; i < size; i++)
		{
			element = (CoaDetailDto) eleList.get(i);
			eleCode = element.getEleCode();
			// FM and UNIT never become detail columns; they only set isFM or isUnit.
			if (!"FM".equals(eleCode) && !"UNIT".equals(eleCode))
			{
				condition = "";
				condition = new StringBuffer().append(condition).append(
						this.getConditionByCoaDetail(element, asEleDto))
						.toString();
				FBaseTableColumn col = VoucherUILogic.getColumnFromEleForCondition(element.getEleCode(),element.getEleName(), enabled,element.getLevelNum(), condition);
				this.compDetailTable.addColumn(col);
				if (this.isUsedByPatchModify(eleCode, asEleDto))
				{
					// The batch combo string is "id#label" pairs joined by "+", e.g.
					// "remark#用途+bs_id#<name>"; in by-element mode the first element is left out.
					comboStr = new StringBuffer()
							.append(comboStr)
							.append("+")
							.append(eleCode.toLowerCase())
							.append(
									"_id#")
							.append(element.getEleName())
							.toString();
				}

			} else if ("FM".equals(eleCode))
			{
				this.isFM = true;
			} else if ("UNIT".equals(eleCode))
			{
				this.isUnit = true;
			}

		}
		this.repaintBatchPanel(comboStr);

	}

	protected boolean isUsedByPatchModify(String eleCode, ASElementDto asEleDto)
	{
		if (this.isShowByEle()
				&& eleCode.equals(this.getEleFieldName(0, asEleDto)))
			return false;
		return true;
	}

	/**
	 * @param element
	 * @param asEleDto
	 * @return
	 */
	private String getConditionByCoaDetail(CoaDetailDto element,
			ASElementDto asEleDto)
	{

		String condition = "";
		if (null == element)
		{
			return "";
		}

		// Only levels 1 to 5 limit the lookup, e.g. level 3 adds " and level_num > 0 and level_num
		// <= 3"; every fragment starts with " and " so fragments can be concatenated.
		if (element.getLevelNum() > 0 && element.getLevelNum() < 6)
		{
			condition = new StringBuffer().append(
					" and level_num > 0 and level_num <= ").append(
					element.getLevelNum()).toString();

		}
		// BS and IN_BS narrow type_id by the account's chr_code; other codes add no type filter.
		if (element.getEleCode().equals("BS"))
		{
			if (asEleDto.getChr_code().equals("501"))
				condition = new StringBuffer().append(condition).append(
						" and type_id = '22' ").toString();
			else if (asEleDto.getChr_code().equals("505"))
				condition = new StringBuffer().append(condition).append(
						" and type_id = '11' ").toString();
		}

		if (element.getEleCode().equals("IN_BS"))
		{
			if (asEleDto.getChr_code().equals("401"))
				condition = new StringBuffer().append(condition).append(
						" and type_id = '24' ").toString();
			else if (asEleDto.getChr_code().equals("405"))
				condition = new StringBuffer().append(condition).append(
						" and type_id = '12' ").toString();
		}
		return condition;
	}

	protected void detailTableMouseClickAction(MouseEvent e)
	{
		// All click handling, including the popup, is skipped when the view has no edit
		// permission.
		if (this.enabled)
		{
			ASElementDto asDto = getASElementDto();

			int column = compDetailTable.getRightActiveTable()
					.getSelectedColumn();
			int row = compDetailTable.getCurrentRowIndex();

			// These run on every click, before the double-click check, using the clicked cell.
			this.setENByIEN(row, column);
			this.setValueByRelation(row, column);

			if ((e.getClickCount() == 2) && (MouseEvent.BUTTON1 == e.getButton())
					&& (null != compDetailTable)
					&& (compDetailTable.getColumnCount() > 0))
			{
				if (compDetailTable.getCurrentRowIndex() == -1)
				{
					VoucherUILogic.getMessageBox("请选择一行明细再进行修改",
							null).setVisible(true);
					return;
				}
				this.showEditingDialog(0, asDto);

			}

			int mods = e.getModifiers();

			if ((mods & InputEvent.BUTTON3_MASK) != 0)
			{
				popup.show(compDetailTable, e.getX(), e.getY());
			}
		}
	}

	protected void doDetailTableExtendAction()
	{
		compDetailTable.add(popup);
		if (this.isShowByEle())
			this.compDetailTable.setSortable(false);
		this.addDefaultFocusListenerToDetailTable();
		// Leaving a money editor re-sums only that money column.
		debMoneyControl.getEditor().addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent e)
			{
			}

			public void focusLost(FocusEvent e)
			{
				List sumList = new ArrayList();
				sumList.add("deb_money");
				countDetailMoney(sumList);
			}
			
		});
		creMoneyControl.getEditor().addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent e)
			{
			}

			public void focusLost(FocusEvent e)
			{
				List sumList = new ArrayList();
				sumList.add("cre_money");
				countDetailMoney(sumList);
			}		
		});

	}
	
	private void addDefaultFocusListenerToDetailTable()
	{
		if (this.isShowByEle())
		{
			
			ControlFocusListener cfl = null;
			AbstractDataField comp = null;
			for (int i = 0; i < compDetailTable.getColumnCount(); i++)
			{
				// Each column's first sub-control is cast to AbstractDataField, so every column
				// must carry one.
				comp = (AbstractDataField) compDetailTable.getColumnModel()
						.getColumn(i).getSubControls().get(0);
				cfl = new ControlFocusListener(comp);
				comp.getEditor().addFocusListener(cfl);
			}
			
		}
	}

	protected void showEditingDialog(int editType, ASElementDto asEleDto)
	{
		if (this.isShowByEle())
		{

			// In by-element mode only leaf rows may be edited or used as the insert position.
			if (compDetailTable.getCurrentRowIndex() != -1
					&& !"1".equals(compDetailTable
							.getCurrentRow().get("is_leaf")))
			{
				VoucherUILogic.getMessageBox("当前行首要素不是底级或指定级次，不能编辑", null)
						.setVisible(true);
				return;
			}
		}
		XMLData rowData = null;
		int currentRow = this.compDetailTable.getCurrentRowIndex();
		// Types 1 and 2 build a new row; type 1 also needs a selected row. Any other type edits
		// the selected row object directly.
		if ((1 == editType) || (2 == editType))
		{
			if ((1 == editType) && (currentRow == -1))
			{
				VoucherUILogic.getMessageBox("请选择插入行", null)
						.setVisible(true);
				return;
			}
			XMLData curData = compDetailTable.getCurrentRow();
			rowData = this.getDefaultInsertData(asEleDto, curData);

		} else
		{
			rowData = compDetailTable.getCurrentRow();
		}

		EditingDetailsView openView = this.createDetailDialog(asEleDto);

		openView.setData(rowData);

		boolean isContinue = true;
		while (isContinue)
		{
			// The flag is cleared before each showing, so only a confirm in this pass counts; a
			// confirm with no data reopens the dialog. The same rowData map is filled and passed
			// on each pass, and money fields are cleared between passes while continue mode is on.
			openView.isExitAfterSure = false;
			openView.setVisible(true);
			if (openView.isExitAfterSure)
			{
				if (null == openView.getData())
				{
					openView.isExitAfterSure = false;
					continue;
				}
				rowData.putAll((XMLData) openView.getData());

				addRowToTable(editType, rowData, asEleDto);
				openView.clearMoney();
			} else
			{
				break;
			}
			if (!openView.isContinue)
			{
				break;
			}
		}

	}

	protected EditingDetailsView createDetailDialog(ASElementDto asEleDto)
	{
		EditingDetailsView openView = new EditingDetailsView();
		openView.dynamicCreatePanel(asEleDto,isDebit());
		if (this.isShowByEle())
		{
			// In by-element mode control 1 of the dialog is read-only.
			openView.setControlEditable(1, false);
		}
		return openView;
	}

	/**
	 * 生成右键菜单
	 * 
	 * @return
	 */
	private PopupMenu createPopupMenu()
	{
		PopupMenu popup = new PopupMenu();
		MenuItem menuItem = new MenuItem();
		menuItem.setLabel("关联关系维护");
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				VoucherView.this.editElesRelation();
			}
		});
		popup.add(menuItem);
		return popup;
	}

	/**
	 * 明细表格焦点时按是否叶子行控制编辑控件的可编辑状态，失去焦点时回写值
	 */
	class ControlFocusListener implements FocusListener
	{
		AbstractDataField comp;
		int row = -1;
		int column = -1;
		String columnId = null;
		XMLData data = null;

		public ControlFocusListener(AbstractDataField comp)
		{
			this.comp = comp;
		}

		public void focusGained(FocusEvent e)
		{
			ASElementDto asEleDto = VoucherView.this.getASElementDto();
			String isLeaf = (String) VoucherView.this.compDetailTable
					.getCurrentRow().get(
							"is_leaf");
			row = VoucherView.this.compDetailTable.getCurrentRowIndex();
			column = VoucherView.this.compDetailTable.getRightActiveTable()
					.getSelectedColumn();
			columnId = VoucherView.this.compDetailTable.getColumnModel()
					.getColumn(column).getId();
			data = VoucherView.this.compDetailTable.getCurrentRow();

			// When is_spread is 1, only leaf rows are editable; otherwise every row is.
			if (1 == asEleDto.getIs_spread())
			{
				if ("1".equalsIgnoreCase(isLeaf))
				{
					comp.setEditable(true);
					comp.setEnabled(true);
				} else
				{
					comp.setEditable(false);
					comp.setEnabled(false);
				}
			} else
			{
				comp.setEditable(true);
				comp.setEnabled(true);
			}
		}

		public void focusLost(FocusEvent e)
		{
			// The value is written into the row and column captured on focus gain, not the ones
			// current at focus loss.
			if (!(-1 == VoucherView.this.compDetailTable.getCurrentRowIndex())
					&& null != data)
				data.put(columnId, comp.getValue());
		}

	}

	/**
	 * 设置明细表格是否可以编辑
	 * @param isEnabled,状态
	 */
	private void setDetailTableEnabled(boolean isEnabled)
	{
		if (this.isShowByEle())
		{
			VoucherUILogic.setTableEnabled(this.compDetailTable,
					isEnabled);
			ASElementDto asEleDto = this.getASElementDto();
			if (null == asEleDto || null == asEleDto.getFator()
					|| asEleDto.getFator().isEmpty())
				return;
			// In by-element mode the first element's column stays read-only even when the table is
			// enabled.
			this.compDetailTable.getColumnById(
					this.getEleFieldName(0,
							asEleDto).toLowerCase()).setEditable(
					false);

		} else
		{
			VoucherUILogic.setTableEnabled(this.compDetailTable,
					this.enabled);
		}

	}

	/**
	 * Same flow as the overload above, but the element structure is read from the view.
	 */
	protected void showEditingDialog(int editType)
	{
		if (this.isShowByEle())
		{

			if (compDetailTable.getCurrentRowIndex() != -1
					&& !"1".equals(compDetailTable
							.getCurrentRow().get("is_leaf")))
			{
				VoucherUILogic.getMessageBox("当前行首要素不是底级或指定级次，不能编辑", null)
						.setVisible(true);
				return;
			}
		}
		ASElementDto asEleDto = this.getASElementDto();
		XMLData rowData = null;
		int currentRow = this.compDetailTable.getCurrentRowIndex();
		if ((1 == editType) || (2 == editType))
		{
			if ((1 == editType) && (currentRow == -1))
			{
				VoucherUILogic.getMessageBox("请选择插入行", null)
						.setVisible(true);
				return;
			}
			XMLData curData = compDetailTable.getCurrentRow();
			rowData = this.getDefaultInsertData(asEleDto, curData);

		} else
		{
			rowData = compDetailTable.getCurrentRow();
		}

		EditingDetailsView openView = this.createDetailDialog(asEleDto);

		openView.setData(rowData);

		boolean isContinue = true;
		while (isContinue)
		{
			openView.isExitAfterSure = false;
			openView.setVisible(true);
			if (openView.isExitAfterSure)
			{
				if (null == openView.getData())
				{
					openView.isExitAfterSure = false;
					continue;
				}
				rowData.putAll((XMLData) openView.getData());

				addRowToTable(editType, rowData, asEleDto);
				openView.clearMoney();
			} else
			{
				break;
			}
			if (!openView.isContinue)
			{
				break;
			}
		}

	}

	/**
	 * 删除明细表中的数据
	 * 
	 */
	protected void doDeleteRowAction()
	{
		if (this.isShowByEle())
		{
			int row = compDetailTable.getCurrentRowIndex();
			if (row != -1)
			{

				if (!"1".equals(compDetailTable
						.getCurrentRow().get("is_leaf")))
				{
					VoucherUILogic.getMessageBox("当前行首要素不是底级或指定级次，不能编辑",
							null).setVisible(true);
					return;
				}
				ASElementDto asEleDto = this.getASElementDto();
				String ele = this.getEleFieldName(0, asEleDto).toLowerCase();
				String eleId = new StringBuffer().append(ele).append("_id")
						.toString();

				// In by-element mode a row may be deleted only if the row above or below has the
				// same first-element id, so every first-element value keeps at least one row.
				XMLData previousData = (XMLData) compDetailTable.getDataByIndex(row - 1);
				XMLData data = (XMLData) compDetailTable.getDataByIndex(row);
				XMLData nextData = (XMLData) compDetailTable.getDataByIndex(row + 1);
				if (!isEleIdEquals(previousData, data, eleId)
						&& !isEleIdEquals(nextData, data, eleId))
				{
					VoucherUILogic.getMessageBox("无法删除，至少要存在一条包含当前行首要素的数据", null).setVisible(
									true);
					return;
				}

			}
		}
		int rowCount = compDetailTable.getRowCount();
		int row = compDetailTable.getCurrentRowIndex();
		if (0 == rowCount)
		{
			VoucherUILogic.getMessageBox("无法删除凭证明细", "凭证明细为空").show();
			return;
		}
		int selectRow = 0;
		// With no selection, the last row is removed.
		if (-1 == row)
		{
			compDetailTable.deleteRow(rowCount - 1);
			selectRow = compDetailTable.getRowCount() - 1;
		} else
		{
			compDetailTable.deleteRow(row);
			rowCount = compDetailTable.getRowCount();
			// Selection after delete, e.g. deleting row 2 of 5 selects row 1, deleting the last
			// row selects the new last row, and deleting row 0 of several leaves nothing selected.
			if (row >= (rowCount - 1) && rowCount > 1)
			{
				selectRow = rowCount - 1;
			} else if (rowCount == 0)
			{
				selectRow = -1;
			} else if (rowCount == 1)
			{
				selectRow = 0;
			} else
			{
				selectRow = row - 1;
			}

		}
		if (-1 != selectRow)
			compDetailTable.setRowSelectionInterval(
					selectRow, selectRow);
		
		// Both money columns are re-summed because a deleted row may have had either amount.
		if (this.isShowByEle())
		{
			List sumList = new ArrayList();
			sumList.add("deb_money");
			sumList.add("cre_money");
			countDetailMoney(sumList);
		}
	}

	/**
	 * 比较两行相应属性值是否相同
	 * 
	 * @param preData
	 * @param secData
	 * @param eleId
	 * @return
	 */
	private boolean isEleIdEquals(XMLData preData, XMLData secData,
			String eleId)
	{
		// Rows match only when both exist and both have a non-null value for the id field.
		if ((null != preData) && (null != secData)
				&& !DataTools.isNull(preData.get(eleId))
				&& !DataTools.isNull(secData.get(eleId))
				&& (preData.get(eleId).equals(secData.get(eleId))))
			return true;
		else
			return false;
	}

	
	protected List getPatchModifyData(List detailList, String value,String valueNew)
	{
		if (this.isShowByEle())
		{
			return VoucherUILogic.changeDataByLeaf(detailList, value, valueNew);
		}
		return VoucherUILogic.changeData(detailList, value, valueNew);
	}
	/**
	 * 刷新底部显示数据，主要实现刷新汇总数据
	 */
	public void refreshData()
	{
		ASElementDto asEleDto = getASElementDto();
		if ((asEleDto == null) || DataTools.isNull(asEleDto.getCoa_id()))
			return;
		// The display is rebuilt from the base rows; without an element structure or coa_id
		// nothing changes.
		compDetailTable.setData(this.transformDetails(getBaseList(compDetailTable.getData())));
	}
	public List getDetailData()
	{
		List detailList = new ArrayList();
		// 只取有金额的明细叶子
		detailList.addAll(getDetailList(compDetailTable.getData()));
		return detailList;
	}
}
