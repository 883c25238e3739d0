/*
 * Holds shared values for the voucher screens: 0/1 flags and status codes, column title arrays
 * paired by index with id arrays built from GLVoucherConstants names, and fixed dialog and panel
 * sizes. The int, double, boolean and String fields are compile-time constants that callers
 * inline. Arrays and Dimensions are built when the interface is initialized, and at that point
 * SIZE and VOUCHER_COLUMN_WIDTH call BookUIUtil and DataTools. Title and id arrays must keep the
 * same length and order.
 */
package com.milatec.gl.core.base.constant;

import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;

import java.awt.Dimension;

/**
 * 接口常量类
 */
public interface IConstants {

	/** 以0/1表示的布尔值* */
	public static final int TRUE = 1;
	/**
	 * Being ints, TRUE and FALSE match 0/1 flag columns; they cannot stand in for boolean values.
	 */
	public static final int FALSE = 0;
	/** 小数位数 */
	public static final int DEFAULT_MONEY = 2;
	/** 明细类型：0：贷方明细；1：借方明细* */
	public static final int DEB_MONEY = 1;
	/**
	 * These 1/0 codes equal GLVoucherConstants.GL_AS_TYPE_DEB and GL_AS_TYPE_CRE. A type that
	 * implements both interfaces must qualify DEB_MONEY and CRE_MONEY, since GLVoucherConstants
	 * declares them as Strings.
	 */
	public static final int CRE_MONEY = 0;
	/** 凭证审核标志：0：未审核；1：审核未记帐；2：记帐* */
	public static final int NOT_AUDIT = 0;
	/**
	 * These follow the same 0, 1, 2 sequence as GLVoucherConstants.INITSTATUS, AUDITSTATUS and
	 * KEEPSTATUS.
	 */
	public static final int AUDIT_NOT_CHARGE_UP = 1;
	public static final int CHARGE_UP = 2;
	/** 是否自动生成凭证：0：未生成，1：自动生成，2：结转生成 */
	public static final int NOT_AUTO_CREATE_VOUCHER = 0;
	public static final int AUTO_CREATE_VOUCHER = 1;
	public static final int TRANS_VOUCHER = 2;

	/** 金额字段 */
	public static final String[] MONEY = { "d.cre_money", "d.deb_money" };
	
	/**
	 * Unlike MONEY, these names carry no table prefix, and they add a combined "money" key that
	 * DETAILS_COLUMN_ID also uses.
	 */
	public static final String[] UI_MONEY = { "cre_money", "deb_money", "money" };

	/** 消息列表显示字段 */
	public static final String[] MESSAGE = { "message" };
	/** 默认的会计科目级次：-1代表显示有值的会计科目级次* */
	public static final int DEFAUTL_AS_LEVEL = -1;

	public static final int SHOW_AS_LEVEL = 1;
	/** 是否显示一级会计科目 * */
	public static final boolean IS_SHOW_TOP_AS = false;
	/** 表示房前明细行特性不变* */
	public static final int DETAIL_IS_OLD = 1;
	/** 表示当前明细特性改变为新明细行* */
	public static final int DETAIL_IS_NEW = 0;
	/** 明细列表显示字段标题 */
	public static final String[] DETAILS_COLUMN_TITLE = { "用途", "金额", "科目" };
	/** 明细列表显示字段标题对应的ID */
	public static final String[] DETAILS_COLUMN_ID = { GLVoucherConstants.RENARK, "money", GLVoucherConstants.AS_ID };
	/** 明细行简要信息* */
	public static final String GLIST_ITEM_NAME = "show_message";
	/** 上下文记账凭证选择面板的标签名称* */
	public static final String COMBO_BOX_TITLE = "业务单据：";
	/** 下部记账凭证编辑面板的默认大小* */
	public static final Dimension SUBPANEL_DEFAULT_SIZE = new Dimension(600, 400);
	/** TFrame窗口大小比例* */
	public static final double TFRAME_WHIDTH_PERCENT = 1;
	/**
	 * This width ratio of 1 and height ratio of 0.8 are passed to BookUIUtil.setControlsSize to
	 * compute SIZE below.
	 */
	public static final double TFRAME_HEIGHT_PERCENT = 0.8;
	/** 凭证ID映射 */
	public static final String[] VOUCHER_COLUMN_TITLE = { "摘要", "会计科目", "借方金额", "贷方金额" };
	/**
	 * Each id sits at the same position as its title in VOUCHER_COLUMN_TITLE. AS_SIMPLE_INFO takes
	 * index 1, so it equals "as_id", and VOUCHER_SUM_COLUMN_ID begins with these same four ids.
	 */
	public static final String[] VOUCHER_COLUMN_ID = { GLVoucherConstants.SUMMARY,
			GLVoucherConstants.AS_ID, GLVoucherConstants.DEB_MONEY,
			GLVoucherConstants.CRE_MONEY };
	/** 上下文记账凭证选择的默认内容 */
	public static final String COMBO_BOX_CONTENT = "0#000 默认";
	/**
	 * SIZE is computed when the interface is initialized, not at compile time.
	 * VOUCHER_COLUMN_WIDTH then takes a fifth of its width, so a width of 1000 gives 200.0 before
	 * DataTools.doubleToInt converts it.
	 */
	public static final Dimension SIZE = BookUIUtil.setControlsSize(
			TFRAME_WHIDTH_PERCENT, TFRAME_HEIGHT_PERCENT);
	/** 凭证明细列表列宽 */
	public static final int VOUCHER_COLUMN_WIDTH = DataTools
			.doubleToInt((double) SIZE.getWidth() / 5.0);
	/** 凭证表格和编辑框部分的在页面上纵向的比例 */
	public static final double VERTICAL_DIVER_LOCATION = 0.2;

	/**
	 * 凭证编辑状态，确定点击保存，提交审核按钮时使用 对应当前状态为新增凭证，点击插入
	 */
	public static final int INSERT_ACTION = 0;
	/** 对应当前状态为修改凭证，点击更改 * */
	public static final int UPDATE_ACTION = 1;
	/** 对应初始状态 * */
	public static final int DEFAULT_ACTION = -1;

	/** 明细简略信息代码* */
	public static final String VOUCHER_SIMPLE_INFO = "show_message";
	/** 用户自定义分录定义 */
	public static final String AS_SIMPLE_INFO = VOUCHER_COLUMN_ID[1];
	/** 摘要设置目前包含三个字段：摘要编号，摘要名称，以及借贷摘要信息 */
	public static final int SUMMARY_COLUMN_COUNT = 3;
	/** 保存 * */
	public static final int SAVE_SUMMARY = 0;
	/** 修改 * */
	public static final int UPDATE_SUMMARY = 1;
	/** 对话框大小 * */
	public static final Dimension DIALOG_SIZE = new Dimension(
			400, 160);
	/** 摘要字段标题 * */
	public static final String[] SUMMARY_TITLES = new String[] { "摘要编号", "摘要名称", "借方科目", "贷方科目" };
	/** 摘要ID映射 * */
	public static final String[] SUMMARY_IDS = new String[] { "s_no", "s_content", "deb_as_id", "cre_as_id" };
	/** 摘要信息标题 * */
	public static final String SUMMARY_CONTENT_TITLE = "摘要信息";
	/** 对话框按钮名称 * */
	public static final String[] BUTTON_NAME = new String[] { "确定", "取消" };
	/** 标题信息 * */
	public static final String[] AS_INFO_CONTROLS_TITLES = new String[] { "会计科目：", "借贷方向：", "合计金额：" };

	/**
	 * 凭证表中的字段ID集合，这个目前与摘要表中的字段信息对应 前四个是要显示到前台UI中的，后三个是FOR后台数据处理的额外字段
	 */
	public static final String[] VOUCHER_SUM_COLUMN_ID = {
			GLVoucherConstants.SUMMARY,
			GLVoucherConstants.AS_ID, GLVoucherConstants.DEB_MONEY,
			GLVoucherConstants.CRE_MONEY,
			GLVoucherConstants.AS_CODE,
			GLVoucherConstants.VOUCHER_DETAIL_ID,
			GLVoucherConstants.CCID };

	/** 凭证科目编码级次信息* */
	public static final int[] AS_CODE_LENGTH = new int[] { 0, 3, 5, 7, 9, 11 };

	/** 明细面板大小* */
	public static final Dimension DETAIL_PANEL_SIZE = new Dimension(800, 500);

	/** 凭证录入界面中的输入凭证明细的分录对话框大小 * */
	public static final Dimension INPUT_DETAILS_DIALOG_SIZE = new Dimension(720, 500);

	/** 标题所占比例 */
	public static final float TITLE_WIDTH = 0.4f;

	/**
	 * The codes 1 and 0 here match GLVoucherConstants.GL_AS_TYPE_DEB and GL_AS_TYPE_CRE.
	 */
	public static final String AS_TYPE_STRING = "1#借方+0#贷方";

	/**
	 * This value is held as a String, so compare it with equals.
	 */
	public static final String PERIOD_STATUS_NO = "1";

}
