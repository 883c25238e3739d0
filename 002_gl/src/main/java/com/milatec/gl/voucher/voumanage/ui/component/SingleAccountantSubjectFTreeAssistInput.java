/*
 * Subject picker built on GTreeAssistInput with source "AS". After each pick it syncs the shared
 * ControlParamBean and the current entries row with the chosen subject. btnInput_Action shows the
 * tree, fires the value change and then runs execute, which is also registered as the extend
 * function "as_func". execute calls showDialog, which clears the row's coa_id and looks the
 * subject up. It then rebuilds the details table for a spread subject, empties it for a subject
 * without a coa_id, or stores the subject in the bean and opens an AccountingEntriesDetailEditView
 * on the current row. setCtrlBean must be called first, or a pick changes nothing further.
 */
package com.milatec.gl.voucher.voumanage.ui.component;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.gtreeassistinput.GTreeAssistInput;
import com.milatec.gl.core.base.ui.controls.gtreeassistinput.TreeAssistInputExtendMethods;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.voucher.voumanage.priele.ibs.IShowByPriEle;
import com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean;
import com.milatec.gl.voucher.voumanage.ui.panel.AccountingEntriesDetailEditView;
import com.milatec.pf.util.Global;

import java.util.Vector;

/**
 * 会计科目查询窗口
 */
public class SingleAccountantSubjectFTreeAssistInput extends GTreeAssistInput
		implements TreeAssistInputExtendMethods {
	private static final long serialVersionUID = -1152679012195594844L;

	/**
	 * 科目来源标识
	 */
	public static final String AS_SOURCE = "AS";

	private static final String AS_EX_FUNC_NAME = "as_func";

	public static final int DEFUALT_LEVEL = -1;
	
	/**
     * 界面控制参数bean
     */
    private ControlParamBean ctrlBean = null;
    
    /**
     * 显示项目Dto对象，显示项目有可能是由名称、编码等组成。
     */
    private ASElementDto asDto = null;
    
    private IElementService eleService = (IElementService) BusinessFactory.getElementService();
    
    /**
     * When setAutoVoucher and setModify are both true, showDialog updates the bean but opens no
     * detail view.
     */
    private boolean isModify = false;
    
    private boolean isAutoVoucher = false;
    
    private IShowByPriEle showService = (IShowByPriEle) BusinessFactory.getShowByPriEleService();
    
    /**
     * Only one detail view is kept: the previous one is disposed before each new lookup.
     */
    private AccountingEntriesDetailEditView view;
    
    public void setAutoVoucher(boolean isAutoVoucher) {
		this.isAutoVoucher = isAutoVoucher;
	}

	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	/**
	 * 构造方法
	 */
	public SingleAccountantSubjectFTreeAssistInput() {
		super();
		this.setSource(AS_SOURCE);
		addExtendFunction(this, AS_EX_FUNC_NAME);
	}    
	
	
	/**
	 * 显示辅助核算过滤之后的界面。
	 */
	private void showDialog()
	{
	    if(null == ctrlBean)
	    {
	    	return;
	    }
		
		if (view != null) {
			view.dispose();
		}
	    // 先将原来的科目ID值置为空
	    if(null != ctrlBean.getCurrentEntriesTable().getCurrentRow())
	    {
	        // The old coa_id is cleared before any check, so an empty or unknown subject leaves
	        // the row with no coa_id.
	        ctrlBean.getCurrentEntriesTable().getCurrentRow().put("coa_id", null);
	    }
	    // 会计科目值
	    String findValue = (String) getValue();
	    // 判断是否有value值
	    if (null == findValue || "".equals(findValue) || "null".equals(findValue))
	    {
	        return ;
	    }
	    // A null result, such as a code that is not among the set's "AS" elements, stops here with
	    // the row already cleared.
	    asDto = (ASElementDto) eleService.findEleValue(Global.getSetId(), AS_SOURCE, findValue);
		if(null == asDto){//判断asDto是否存在，如果不存在return
			return;
		}
	    //判断，当前科目是来源于多个辅助核算科目。
	    if (asDto.getIs_spread() == 1)
	    {
	        // When is_spread is 1, the view rebuilds its details table; any exception is only
	        // printed.
	        try
			{         
		        ctrlBean.getView().createDetailsTable();		
			}catch(Exception e){
				e.printStackTrace();
			}
			
	        return ;
	    }
	    //科目不是辅助核算科目时，清空明细表
	    if(null == asDto.getCoa_id() || "".equals(asDto.getCoa_id()) || "null".equals(asDto.getCoa_id())){
	        // A subject without a coa_id gets an empty details table, and the row drops its
	        // detail_list so old details are not kept.
	        ctrlBean.getView().createEmptyDetailsTable();
	        ctrlBean.getCurrentEntriesTable().getCurrentRow().remove("detail_list");
	    	return ;
	    }
	    // 默认选中索引为-1
	    ctrlBean.setDetailTableCurrentRowIndex(-1);
	    // 设置当前的科目ID值
	    ctrlBean.setCurrentAsId(asDto.getChr_id());
	   // 设置当前科目执行的业务方向
	    ctrlBean.setAmountOfDirection(asDto.getIsDebit());
	    // 设置分录不可以更新字段值
	    ctrlBean.setDetailEditableType(ControlParamBean.DETAIL_IS_NOT_UPDATE);
	    // 自动生成凭证且处于修改状态时，不显示分录界面
	    if(isAutoVoucher && isModify){
		    return;
	    }
	    view = new AccountingEntriesDetailEditView();
	    ctrlBean.setCurrentAsId(asDto.getChr_id());
	    view.setControlParamBean(ctrlBean);
	    // 先将COA_ID放入当前行，再将当前行数据传给分录界面
	    if(null != ctrlBean.getCurrentEntriesTable().getCurrentRow())
	    {
	        // The row receives coa_id and a remark copied from summary before setData, so the view
	        // sees both.
	        ctrlBean.getCurrentEntriesTable().getCurrentRow().put("coa_id", asDto.getCoa_id());
	        ctrlBean.getCurrentEntriesTable().getCurrentRow().put("remark", ctrlBean.getCurrentEntriesTable().getCurrentRow().get("summary"));
	        view.setData(ctrlBean.getCurrentEntriesTable().getCurrentRow());
	    }
	    view.show();
	}
	
	/**
     * 设置界面控制参数bean
     * @param ctrlBean the ctrlBean to set
     * @see com.milatec.gl.voucher.voumanage.ui.component.SingleAccountantSubjectFTreeAssistInput#ctrlBean
     */
    public void setCtrlBean(ControlParamBean ctrlBean)
    {
        this.ctrlBean = ctrlBean;
    }

	/**
	 * 扩展方法执行函数
	 */
	public void execute() {
		showDialog();
	}

	/**
	 * 重写父类中触发事件方法。
	 */
	protected void btnInput_Action()
	{
		// 获取改变前的值
		Object oldValue = getValue();

		// 弹出实体树形窗口
		Vector vNode = getTree("");
		if (vNode != null)
			getShowContent(vNode);

		// 设置辅助核算显示组件的值
		Object newValue = getValue();

		// Listeners see the new value before execute reads it through getValue, and
		// isInputValueChanged is cleared only after execute has finished.
		fireValueChange(oldValue, newValue);
		// 调用扩展方法
		execute();
		// 将编辑值标志为false
		isInputValueChanged = false;
	}
}
