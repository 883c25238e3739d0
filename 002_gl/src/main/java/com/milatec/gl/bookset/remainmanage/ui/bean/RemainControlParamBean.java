/*
 * Holds the mutable selection state shared by the balance screen: the current subject's DTO and
 * ID, its detail table, the entries table and their selected rows, the foreign-currency,
 * quantity-unit and debit/credit-editable flags, and whether a new subject's details were changed.
 * It has no logic of its own. Callers set fields one by one, and nothing keeps related fields
 * consistent with each other.
 */
package com.milatec.gl.bookset.remainmanage.ui.bean;

import com.milatec.gl.bookset.remainmanage.ui.UIPanelRemain;
import com.milatec.gl.core.base.ui.table.GTable;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.pf.control.table.FTable;

/**
 * 余额控制类, 当一些参数没有特定关系时， 本类起到了缓存作用，方便各类操作
 */
public class RemainControlParamBean 
{
	/**
	 * 用于标识， 当添加科目之后， 该科目明细表中没有明细记录，
	 * 则该类默认的当前行为-1
	 */
	public static final int DEFAULT_DETAIL_ROW_INDEX = -1;
	
	/** 当前科目DTO */
	private ASElementDto asEleDto = null;
	
	/** 当前科目ID */
	private String currentAsId = "";
	
	/**  当前科目对应的明细表Table(FTable) */
	private FTable currentDetailTable = null;
	
	/**
	 * Back reference to the panel that owns this state; null until `setView` is called.
	 */
	private UIPanelRemain view = null;
	
	/** 当前明细表对应的主表(凭证主表) 的当前选中行索引 */
	private int entriesTableCurrentRowIndex = DEFAULT_DETAIL_ROW_INDEX;
	
	/** 当前明细表当前选中行的索引，方便对明细文本框操作 */
	private int detailTableCurrentRowIndex = DEFAULT_DETAIL_ROW_INDEX;
	
	/** 当前明细表借方或者贷方是否可编辑标识符, 默认不可编辑 */
	private boolean isDebCreMoneyEditable = false;
	
	/** 当前明细是否是外币标识  */
    private boolean isForeignMoney = false;
    
    /** 是否使用数量单位  */
    private boolean isUnit = false;
    
    /** 主表当前Tabel */
    private GTable currentEntriesTable = null;
    
	public boolean isForeignMoney() {
		return isForeignMoney;
	}

	public void setForeignMoney(boolean isForeignMoney) {
		this.isForeignMoney = isForeignMoney;
	}

	public boolean isUnit() {
		return isUnit;
	}

	public void setUnit(boolean isUnit) {
		this.isUnit = isUnit;
	}

	public String getCurrentAsId() {
		return currentAsId;
	}

	/**
	 * The ID starts as an empty string, not null, and is set independently of `asEleDto`.
	 */
	public void setCurrentAsId(String currentAsId) {
		this.currentAsId = currentAsId;
	}

	public FTable getCurrentDetailTable() {
		return currentDetailTable;
	}

	/**
	 * Replacing the detail table does not reset `detailTableCurrentRowIndex`; callers must update
	 * the row separately.
	 */
	public void setCurrentDetailTable(FTable currentDetailTable) {
		this.currentDetailTable = currentDetailTable;
	}

	public int getDetailTableCurrentRowIndex() {
		return detailTableCurrentRowIndex;
	}

	/**
	 * No range check is done; -1 (`DEFAULT_DETAIL_ROW_INDEX`) means the detail table has no
	 * selected row.
	 */
	public void setDetailTableCurrentRowIndex(int detailTableCurrentRowIndex) {
		this.detailTableCurrentRowIndex = detailTableCurrentRowIndex;
	}

	public UIPanelRemain getView() {
		return view;
	}

	public void setView(UIPanelRemain view) {
		this.view = view;
	}

	public ASElementDto getAsEleDto() {
		return asEleDto;
	}

	public void setAsEleDto(ASElementDto asEleDto) {
		this.asEleDto = asEleDto;
	}

	public boolean isDebCreMoneyEditable() {
		return isDebCreMoneyEditable;
	}

	public void setDebCreMoneyEditable(boolean isDebCreMoneyEditable) {
		this.isDebCreMoneyEditable = isDebCreMoneyEditable;
	}

	public GTable getCurrentEntriesTable() {
		return currentEntriesTable;
	}

	public void setCurrentEntriesTable(GTable currentEntriesTable) {
		this.currentEntriesTable = currentEntriesTable;
	}

	public int getEntriesTableCurrentRowIndex() {
		return entriesTableCurrentRowIndex;
	}

	/**
	 * Uses the same -1 default as the detail row to mean no entries row is selected.
	 */
	public void setEntriesTableCurrentRowIndex(int entriesTableCurrentRowIndex) {
		this.entriesTableCurrentRowIndex = entriesTableCurrentRowIndex;
	}
	
	/** 明细记录未更改 --- 默认值*/
	public static final int DETAIL_IS_NOT_UPDATE = 0;
	/** 明细记录已更改 */
	public static final int DETAIL_IS_UPDATE = 1;

	/** 标识为新增科目时， 对应明细是否录入过，默认为DETAIL_IS_NOT_UPDATE(明细未有变化) */
	private int detailEditableType = DETAIL_IS_NOT_UPDATE;
	
	//------------------------ set、get method ---------------
	public int getDetailEditableType() {
		return detailEditableType;
	}

	/**
	 * Any int is accepted, although only `DETAIL_IS_NOT_UPDATE` (0) and `DETAIL_IS_UPDATE` (1) are
	 * defined.
	 */
	public void setDetailEditableType(int detailEditableType) {
		this.detailEditableType = detailEditableType;
	}

}
