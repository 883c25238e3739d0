/*
 * Holds the shared constants of the voucher management view: frame size and divider fractions, the
 * lower-case keys used to read voucher record fields, tree titles, voucher status filters,
 * operation codes and view-mode flags. Nothing here has behavior. Changing a key value changes
 * which record field every user of that constant reads.
 */
package com.milatec.gl.voucher.voumanage.ui.panel.uiinterface;

/**
 *
 * <p>Title: 程序UI公共接口定义</p>
 *
 * <p>Description: 该接口中存放的是该程序的公共常量</p>
 *
 */

public interface IManageVoucherView {
    
    /** 窗体默认显示大小占桌面的比例 */
    public static final double TFRAME_WHIDTH_PERCENT = 1.0;
    /** 窗体默认显示大小占桌面的比例 */
    public static final double TFRAME_HEIGHT_PERCENT = 0.8;
    /** 窗体左右分割条的位置 */
    public static final double VERTICAL_DIVER_LOCATION = 0.2;
    /** 窗体上下分割条的位置 */
    public static final double HORIZONTAL_DIVER_LOCATION = 0.09;
    /** 顶部面板的高度 */
    public static double TOP_PANEL_HEIGHT = 57.6;
    /** 要素类别 - 会计期间ID */
    public static final String PERIOD_ID = "period_id";
    /** 要素类别 - 会计期间Code */
    public static final String PERIOD_CODE = "period_code";
    /** 要素类别 - 会计期间Name */
    public static final String PERIOD_NAME = "period_name";

    /**
     * Record key for the voucher number.
     */
    public static final String VOUCHER_NO = "voucher_no";

    /** 树标题 */
    public static final String TREE_TITLE = "凭证列表";

    /** 假凭证类型的数据模型 */
    public static final String VOUCHER_DEFINE_NO_DATA_MODEL = "0#记账凭证";

    /** 凭证状态：1全部 */
    public static final int VOUCHER_STATUS_ALL = 1;
    /** 凭证状态：2未审核 */
    public static final int VOUCHER_STATUS_NO_AUDITING = 2;
    /** 凭证状态：3已审核 */
    public static final int VOUCHER_STATUS_AUDITING = 3;
    /** 凭证状态：4未记账 */
    public static final int VOUCHER_STATUS_NO_KEEPED = 4;
    /** 凭证状态：5已记账 */
    public static final int VOUCHER_STATUS_KEEPED = 5;

    /**
     * Record key for the voucher's own id, as opposed to VOUCHER_DETAIL_ID below, which names the
     * id of a detail line.
     */
    public static final String VOUCHER_ID = "voucher_id";

    /**
     * The stored key is vou_date, shorter than the constant's name.
     */
    public static final String VOUCHER_DATE = "vou_date";

    public static final String BILLS = "bills";

    public static final String DEFINE_NO = "define_no";

    /**
     * The key value is ds_id even though the constant is named for the bill type.
     */
    public static final String BILL_TYPE_ID = "ds_id";

    public static final String STATUS = "status";

    public static final String SUMMARY = "summary";

    public static final String REMARK = "remark";

    public static final String MAIN_LINE = "main_line";

    public static final String AS_ID = "as_id";

    public static final String VOUCHER_DETAIL_ID = "voucher_detail_id";

    /**
     * User-id keys, one per role on a voucher; the *_NAME keys below hold the matching display
     * names in the same role order.
     */
    public static final String MAKER_ID = "maker_id";
    public static final String AUDITOR_ID = "auditor_id";
    public static final String KEEPER_ID = "keeper_id";
    public static final String MANAGER_ID = "manager_id";


    public static final String MAKER_NAME = "maker_name";
    public static final String AUDITOR_NAME = "auditor_name";
    public static final String KEEPER_NAME = "keeper_name";
    public static final String MANAGER_NAME = "manager_name";

    /**
     * Key is_covered; COV_HEAD_ID below is the separate key cov_head_id.
     */
    public static final String IS_COVERED = "is_covered";

    public static final String COV_HEAD_ID = "cov_head_id";

    /**
     * In IVoucherView the same simple name DEB_MONEY is the int debit flag 1, so code that sees
     * both interfaces has to qualify which one it means.
     */
    public static final String DEB_MONEY = "deb_money";

    public static final String CRE_MONEY = "cre_money";

    public static final String V_TYPE = "v_type";

    /**
     * Same text as TREE_TITLE, so either constant yields 凭证列表.
     */
    public static final String VOUCHERS_TREE_TITLE = "凭证列表";
        /** 常量：几月凭证 */
    public static final String MONTH_END = "月份";

    /** 期末自动生成的凭证 */
    public static final int AUTO_VOUCHER = 1;

    /** 修改过以后的期末自动生成的凭证 */
    public static final int HAVE_MODIFYED_AUTO_VOUCHER = 3;

    /** 是否为期末结账（月末结账的凭证） */
    public static final int IS_END_PERIOD = 1;

    /** 新增 */
    public static final int ADD_VOUCHER = 0;

    /** 插入 */
    public static final int INSERT_VOUCHER = 1;

    /** 修改 */
    public static final int UPDATE_VOUCHER = 2;

    /** 删除 */
    public static final int DELETE_VOUCHER = 3;

    /**
     * Held as the strings 1 and 0, paired with SHOW_VIEW below, so an Integer 1 is never equal to
     * this value under equals.
     */
    public static final String SHOW_VIEW_AND_ADD_VOUCHER = "1";

    public static final String SHOW_VIEW = "0";
}
