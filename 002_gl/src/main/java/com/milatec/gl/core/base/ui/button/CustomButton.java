/*
 * Builds toolbar buttons from string constants of the form caption/image-file. getToolButton
 * splits a constant at the slash, uses the first part as the button text and the second, prefixed
 * with FOLDER, as its icon path. The overload and setToolButtonTitle replace the text afterwards.
 * Several constants share an image, and some hold the same whole string, so they produce identical
 * buttons.
 */
package com.milatec.gl.core.base.ui.button;

import com.milatec.pf.control.FButton;

/**
 * Holds only static constants and static helpers; no instance state is used.
 */
public class CustomButton {
	
    /**
     * Text before the slash is the caption and text after it is the image file looked up under
     * FOLDER; an extra slash would make the second piece, not the file name, the icon.
     */
    public final static String ADD_BUTTON = "增加/add.gif";

    public final static String CANCEL_BUTTON = "放弃/undo.gif";

    public final static String DEFAUL_BUTTON = "默认/replymsg.gif";

    public final static String DEL_BUTTON = "删除/delete.gif";

    public final static String DETAIL_BUTTON = "查看/msgopen.gif";

    public final static String EXIT_BUTTON = "退出/exit.gif";

    public final static String EXPORT_BUTTON = "导出/out.gif";

    public final static String FIRST_BUTTON = "首张/move_up.gif";

    public final static String IMPORT_BUTTON = "导入/in.gif";

    public final static String LAST_BUTTON = "末张/move_down.gif";

    public final static String MODITY_BUTTON = "修改/modify.gif";

    public final static String NEXT_BUTTON = "下张/move_right.gif";

    public final static String ORI_BUTTON = "定位/dingwei.gif";

    public final static String PRE_BUTTON = "上张/move_left.gif";

    public final static String PREVIEW_BUTTON = "预览/preview.gif";

    public final static String PRINT_BUTTON = "打印/print.gif";

    public final static String QUERY_BUTTON = "查询/search.gif";

    public final static String REFRESH_BUTTON = "刷新/refresh.gif";

    public final static String SAVE_BUTTON = "保存/save.gif";
    
    public final static String CAL_BUTTON = "试算/bsxpz.gif";
    
    public final static String DELALL_BUTTON = "清空/qingkong.gif";
    
    public final static String READMOLDE_BUTTON = "引入/recmsg.gif";
    
    public final static String MONTHEND_BUTTON = "月结/yuejie.gif";
    
    public final static String ADDDETAIL_BUTTON = "新增明细/addDetail.gif";
    
    public final static String ADJUST_BUTTON = "调号/change-role.gif";
    
    public final static String AUDIT_BUTTON = "审核/audit.gif";
    
    public final static String CANCELAUDIT_BUTTON = "销审/unaudit.gif";
    
    public final static String CANCELKEEP_BUTTON = "反记账/nokeep.gif";
    
    public final static String DETDETAIL_BUTTON = "删除明细/deldetail.gif";
    
    public final static String KEEP_BUTTON = "记账/keep.gif";
    
    public final static String SUMMARY_BUTTON = "摘要/quote.gif";
    
    public final static String MODEL_BUTTON = "模板/voucher_model.gif";
    
    public final static String CHANGE_BUTTON = "对调/change.gif";
    
    public final static String INSERT_BUTTON = "插入/recmsg.gif";
    
    public final static String CANCELMAKE_BUTTON = "撤销/ungrow.gif";
    
    public final static String MAKE_BUTTON = "生成/shengcheng.gif";
    
    
    /**
     * The _CURRENT and _ALL variants differ from CANCELMAKE_BUTTON and MAKE_BUTTON only in caption
     * and reuse the same images.
     */
    public final static String CANCELMAKE_BUTTON_CURRENT = "放弃当前/ungrow.gif";
    
    public final static String MAKE_BUTTON_CURRENT = "生成当前/shengcheng.gif";
    
    public final static String CANCELMAKE_BUTTON_ALL = "全部放弃/ungrow.gif";
    
    public final static String MAKE_BUTTON_ALL = "全部生成/shengcheng.gif";
    
    public final static String UP_BUTTON = "上移/move_up.gif";

    public final static String DOWN_BUTTON = "下移/move_down.gif";
    
    public final static String FORMATE_BUTTON = "账簿设置/tiaojianshezhi.gif";   
    
    public final static String SET_BUTTON = "设置/tiaojianshezhi.gif";
    
    public final static String COPY_BUTTON = "拷贝/change.gif";
    
    /**
     * Separates caption from file name; split treats it as a regular expression, which here
     * matches a plain slash.
     */
    private final static String SEPERATOR = "/";
    
    public final static String TRANSBILL_BUTTON =  "转账/tiaojianshezhi.gif";  
    
    /**
     * Relative folder put in front of every image name, so ADD_BUTTON gives the icon path
     * images/account/add.gif.
     */
    public final static String FOLDER = "images/account/";
    
    public final static String BATCH_BUTTON =  "批量建账/modify.gif"; 
    
    public final static String START_BUTTON = "启用/recmsg.gif";

    public final static String STOP_BUTTON = "停用/delete.gif";
    
    public final static String NEXT_YEAR_BUTTON = "建下一年账/modify.gif";
    
    public final static String BATCH_NEXT_YEAR_BUTTON = "批量建下一年账/modify.gif";
	
	public final static String BOLD_BUTTON = "粗体/bold.gif";
	public final static String ITALIC_BUTTON = "斜体/italic.gif";
	public final static String UNDERLINE_BUTTON = "下划线/underline.gif";	
	public final static String RIGHT_BUTTON = "靠右/right.gif";
	public final static String LEFT_BUTTON = "靠左/left.gif";
	public final static String MIDDLE_BUTTON = "居中/center.gif";
	public static final String ADD_NEXT_BUTTON = "增加下级/add.gif";
	public static final String ADD_NEXT_BASE_BUTTON = "增加下级基础数据/add.gif";
	
	public final static String CHECK_QUERY_BUTTON = "读取检查/search.gif"; 
	
	public final static String BATCH_MODITY_BUTTON = "批量修改/modify.gif";
	public final static String DEL_MODEL_BUTTON = "删除模板/delete.gif";
	public final static String SAVE_MODEL_BUTTON = "保存模板/save.gif";
	
	/**
	 * Same string as MAKE_BUTTON, so both yield the same button.
	 */
	public static final String MAKE_PAY_BUTTON = "生成/shengcheng.gif";
	public final static String ACCOUNT_BUTTON = "账户维护/tiaojianshezhi.gif";
	/**
	 * Same value as MODEL_BUTTON.
	 */
	public final static String USE_MODEL_BUTTON = "模板/voucher_model.gif";
	public static final String USEMOLDE_BUTTON = "调用/recmsg.gif";
	
	public static final String BATCH_SAVE_BUTTON = "批量处理/add.gif";
	
    
    /**
     * 为panel中的按钮设置图片
     * @param buttonType 按钮类型，格式为"标题/图片文件名"
     * @return 按钮
     */
    public static FButton getToolButton(String buttonType)
    {

    	// A new button is made on each call, so callers never share an instance.
    	FButton fButton=new  FButton();
    	
    	// A value without a slash gives a one-element array, and tmp[1] then throws
    	// ArrayIndexOutOfBoundsException; a null argument throws NullPointerException.
    	String[] tmp=buttonType.split(SEPERATOR);
    	// For DEL_BUTTON, this sets the icon to images/account/delete.gif and the caption to the
    	// part before the slash.
    	fButton.setIcon(FOLDER+tmp[1]);
    	fButton.setText(tmp[0]);
    	return fButton;
     
    }
    /**
     * 为panel中的按钮设置图片
     * @param buttonType 按钮类型，格式为"标题/图片文件名"
     * @param buttonTitle 按钮标题
     * @return 按钮
     */
    public static FButton getToolButton(String buttonType,String buttonTitle)
    {
    	// Builds the button from the constant first, so the icon is kept while the caption is
    	// replaced by buttonTitle.
    	FButton fButton= getToolButton(buttonType);

    	fButton.setText(buttonTitle);
    	return fButton;
     
    }
    /**
     * 设置panel中按钮的名字
     * @param button 按钮
     * @param title 标题
     */
    public static void setToolButtonTitle(FButton button,String title)
    {
    	// Changes only the caption; the icon set by getToolButton stays.
    	button.setText(title);
    }

}
