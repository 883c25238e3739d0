/*
 * Shared constants for the voucher management main panel: window and divider proportions, column
 * keys used to read voucher rows, and integer codes for status filters, voucher kinds and edit
 * actions. It declares no methods, so implementers only inherit these values.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

/**
 * 主面板的视图接口
 */
public interface IManageVoucherView {
    // 主面板窗口的尺寸
    double TFRAME_WHIDTH_PERCENT = 1; // 主面板窗口宽度占全屏百分比

    double TFRAME_HEIGHT_PERCENT = 0.8; // 主面板窗口高度的尺寸百分比

    /**
     * Divider positions are given as fractions as well, 0.16 for the vertical one and 0.09 for the
     * horizontal one.
     */
    double VERTICAL_DIVER_LOCATION = 0.16; // 纵分割线的位置百分比

    double HORIZONTAL_DIVER_LOCATION = 0.09; // 横分割线的位置百分比

    double TOP_PANEL_HEIGHT = 57.6;

    String PERIOD_ID = "period_id"; // 期间 id

    String PERIOD_CODE = "period_code"; // 期间编号

    String PERIOD_NAME = "period_name"; // 期间名称

    String VOUCHER_NO = "voucher_no";

    String TYPE_NAME = "type_name";

    String TREE_TITLE = "凭证列表";

    /**
     * Written in the same code#name form that DetailOrientation.setData builds for its combo
     * model, here a single entry with code 0.
     */
    String VOUCHER_DEFINE_NO_DATA_MODEL = "0#记账凭证"; // 凭证定义的模型字符串，定义号和名称

    /**
     * Status filter codes run from 1 to 5. Code 1 returns every voucher, and the rest split
     * vouchers by audited or kept state.
     */
    int VOUCHER_STATUS_ALL = 1; // 获取所有的凭证

    int VOUCHER_STATUS_NO_AUDITING = 2; // 获取未审核的凭证

    int VOUCHER_STATUS_AUDITING = 3; // 获取已审核的凭证

    int VOUCHER_STATUS_NO_KEEPED = 4; // 获取所有未记账的凭证

    int VOUCHER_STATUS_KEEPED = 5; // 获取所有的已记账的凭证

    String VOUCHER_ID = "voucher_id";

    String VOUCHER_DATE = "vou_date";

    String BILLS = "bills";

    String DEFINE_NO = "define_no";

    String BILL_TYPE_ID = "ds_id";

    String STATUS = "status";

    String SUMMARY = "summary";

    String REMARK = "remark";

    String MAIN_LINE = "main_line";

    String AS_ID = "as_id";

    String VOUCHER_DETAIL_ID = "voucher_detail_id";

    String MAKER_ID = "maker_id";

    String AUDITOR_ID = "auditor_id";

    String KEEPER_ID = "keeper_id";

    String MANAGER_ID = "manager_id";

    String MAKER_NAME = "maker_name";

    String AUDITOR_NAME = "auditor_name";

    String KEEPER_NAME = "keeper_name";

    String MANAGER_NAME = "manager_name";

    String IS_COVERED = "is_covered";// 套打字段

    String COV_HEAD_ID = "cov_head_id";// 套打字段,自定义列标题ID

    String DEB_MONEY = "sum_deb_money";// 借方金额

    String CRE_MONEY = "sum_cre_money";// 贷方金额

    String V_TYPE = "v_type";// "普通凭证"或"自动凭证"

    String VOUCHERS_TREE_TITLE = "凭证列表";

    String MONTH_END = "月份";// 期间名称的拼接方式

    int AUTO_VOUCHER = 1; // 自动凭证

    int HAVE_MODIFYED_AUTO_VOUCHER = 3; // 已修改自动凭证

    int IS_END_PERIOD = 1; // 是否期末调整期间

    // 处理校验错误信息的提示标识
    int ADD_VOUCHER = 0; // 增加凭证

    int INSERT_VOUCHER = 1; // 插入凭证

    int UPDATE_VOUCHER = 2; // 修改凭证

    int DELETE_VOUCHER = 3; // 删除凭证

    /**
     * 在做打开凭证录入界面请求的时候传递的参数，区别是打开预览界面还是打开录入和预览界面
     * */
    String SHOW_VIEW_AND_ADD_VOUCHER = "1";

    String SHOW_VIEW = "0";
}
