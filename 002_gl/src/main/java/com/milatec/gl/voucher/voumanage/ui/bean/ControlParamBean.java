package com.milatec.gl.voucher.voumanage.ui.bean;

import com.milatec.gl.voucher.voumanage.ui.panel.VoucherView;
import com.milatec.pf.control.table.FTable;

/**
 * 界面参数控制bean
 */
public class ControlParamBean
{
    /**
     * 新增凭证标识
     */
    public static final int INSERT_VOUCHER = 1;
    /**
     * 修改凭证标识
     */
    public static final int UPDATE_VOUCHER = 2;
    /**
     * 查看凭证标识
     */
    public static final int READ_VOUCHER = 3;

    /**
     * 默认选中的行索引。
     */
    public static final int DEFAULT_DETAIL_ROW_INDEX = -1;
    
    /**
     * 界面控制是否可编辑业务方法
     */
    private boolean isControlsEditabled = false;
    
    /**
     * 整体操作状态
     */
    private int actionStatus = READ_VOUCHER;
    
    /**
     * 金额方向
     */
    private int amountOfDirection = 1;
    
    /**
     * 当前的凭证科目。
     */
    private String currentAsId = "";
    
    /**
     * 当前凭证分录的明细表对象。
     */
    private FTable currentDetailTable = null;
    
    /**
     * 当前主界面分录表对象。
     */
    private FTable currentEntriesTable = null;
    
    /**
     * 凭证主界面对象。
     */
    private VoucherView view = null;
    
    /**
     * 分录表当前选中行索引。
     */
    private int detailTableCurrentRowIndex = DEFAULT_DETAIL_ROW_INDEX;
    
    /**
     * 凭证表当前选中行索引。
     */
    private int entriesTableCurrentRowIndex = DEFAULT_DETAIL_ROW_INDEX;
    
    /**
     * 分录clone时，不能修改任何字段值
     */
    public static final int DETAIL_IS_NOT_UPDATE = 0;
    
    /**
     * 分录不是从clone对象中拷贝值出来的，可以修改其中任何的字段值。
     */
    public static final int DETAIL_IS_UPDATE = 1;
    
    /**
     * 判断分录是否可更新。
     */
    private int detailEditableType = DETAIL_IS_NOT_UPDATE;
    
    
    /**
     * 获取detailEditableType
     * 
     * @return the detailEditableType
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#detailEditableType
     */
    public int getDetailEditableType()
    {
        return detailEditableType;
    }

    /**
     * 设置detailEditableType
     * 
     * @param detailEditableType the detailEditableType to set
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#detailEditableType
     */
    public void setDetailEditableType(int detailEditableType)
    {
        // Stored without a range check. Only DETAIL_IS_NOT_UPDATE (0) and DETAIL_IS_UPDATE (1) are
        // defined, and a new bean starts at DETAIL_IS_NOT_UPDATE.
        this.detailEditableType = detailEditableType;
    }

    /**
     * 获取actionStatus
     * 
     * @return the actionStatus
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#actionStatus
     */
    public int getActionStatus()
    {
        return actionStatus;
    }
    
    /**
     * 设置actionStatus
     * 
     * @param actionStatus the actionStatus to set
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#actionStatus
     */
    public void setActionStatus(int actionStatus)
    {
        // Expected to be INSERT_VOUCHER (1), UPDATE_VOUCHER (2) or READ_VOUCHER (3), but any int
        // is accepted. A new bean starts at READ_VOUCHER.
        this.actionStatus = actionStatus;
    }
    
    /**
     * 获取isControlsEditabled
     * 
     * @return the isControlsEditabled
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#isControlsEditabled
     */
    public boolean isControlsEditabled()
    {
        return isControlsEditabled;
    }
    /**
     * 设置isControlsEditabled
     * 
     * @param isControlsEditabled the isControlsEditabled to set
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#isControlsEditabled
     */
    public void setControlsEditabled(boolean isControlsEditabled)
    {
        // The flag starts as false until set here.
        this.isControlsEditabled = isControlsEditabled;
    }
    /**
     * 获取amountOfDirection
     * 
     * @return the amountOfDirection
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#amountOfDirection
     */
    public int getAmountOfDirection()
    {
        return amountOfDirection;
    }
    /**
     * 设置amountOfDirection
     * 
     * @param amountOfDirection the amountOfDirection to set
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#amountOfDirection
     */
    public void setAmountOfDirection(int amountOfDirection)
    {
        // Stored unchecked. The subject input fills it from the chosen subject's getIsDebit(), and
        // a new bean starts at 1.
        this.amountOfDirection = amountOfDirection;
    }
    /**
     * 获取currentAsId
     * 
     * @return the currentAsId
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#currentAsId
     */
    public String getCurrentAsId()
    {
        return currentAsId;
    }
    /**
     * 设置currentAsId
     * 
     * @param currentAsId the currentAsId to set
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#currentAsId
     */
    public void setCurrentAsId(String currentAsId)
    {
        // Null is accepted here, although the field starts as an empty string. Readers may
        // therefore see either value.
        this.currentAsId = currentAsId;
    }
    /**
     * 获取currentDetailTable
     * 
     * @return the currentDetailTable
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#currentDetailTable
     */
    public FTable getCurrentDetailTable()
    {
        return currentDetailTable;
    }
    /**
     * 设置currentDetailTable
     * 
     * @param currentDetailTable the currentDetailTable to set
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#currentDetailTable
     */
    public void setCurrentDetailTable(FTable currentDetailTable)
    {
        // Only the reference is kept. The field is null until set, so callers must set it before
        // reading it.
        this.currentDetailTable = currentDetailTable;
    }
    /**
     * 获取view
     * 
     * @return the view
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#view
     */
    public VoucherView getView()
    {
        return view;
    }
    /**
     * 设置view
     * 
     * @param view the view to set
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#view
     */
    public void setView(VoucherView view)
    {
        // Null until set. The subject input calls getView() without a null check, so the view must
        // be set before a subject is chosen.
        this.view = view;
    }

    /**
     * 获取currentEntriesTable
     * @return the currentEntriesTable
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#currentEntriesTable
     */
    public FTable getCurrentEntriesTable()
    {
        return currentEntriesTable;
    }

    /**
     * 设置currentEntriesTable
     * @param currentEntriesTable the currentEntriesTable to set
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#currentEntriesTable
     */
    public void setCurrentEntriesTable(FTable currentEntriesTable)
    {
        // Null until set. The subject input dereferences this table unchecked, so it must be set
        // before a subject is chosen.
        this.currentEntriesTable = currentEntriesTable;
    }

    /**
     * 获取detailTableCurrentRowIndex
     * @return the detailTableCurrentRowIndex
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#detailTableCurrentRowIndex
     */
    public int getDetailTableCurrentRowIndex()
    {
        return detailTableCurrentRowIndex;
    }

    /**
     * 设置detailTableCurrentRowIndex
     * @param detailTableCurrentRowIndex the detailTableCurrentRowIndex to set
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#detailTableCurrentRowIndex
     */
    public void setDetailTableCurrentRowIndex(int detailTableCurrentRowIndex)
    {
        // DEFAULT_DETAIL_ROW_INDEX (-1) means no row is selected. The value is not checked against
        // the table's row count.
        this.detailTableCurrentRowIndex = detailTableCurrentRowIndex;
    }

    /**
     * 获取entriesTableCurrentRowIndex
     * @return the entriesTableCurrentRowIndex
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#entriesTableCurrentRowIndex
     */
    public int getEntriesTableCurrentRowIndex()
    {
        return entriesTableCurrentRowIndex;
    }

    /**
     * 设置entriesTableCurrentRowIndex
     * @param entriesTableCurrentRowIndex the entriesTableCurrentRowIndex to set
     * @see com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean#entriesTableCurrentRowIndex
     */
    public void setEntriesTableCurrentRowIndex(int entriesTableCurrentRowIndex)
    {
        // As with the detail index, -1 means no selection and the value is not bounds-checked.
        this.entriesTableCurrentRowIndex = entriesTableCurrentRowIndex;
    }
   
}
