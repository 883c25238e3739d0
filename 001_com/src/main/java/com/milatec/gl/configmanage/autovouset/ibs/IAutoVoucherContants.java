/*
 * Shared constants for the auto-voucher setup screens: Chinese UI labels, window size ratios, map
 * key names for bill, detail and voucher fields, and option lists. Option lists are packed strings
 * of code#label entries joined by '+'. Any implementing class can use these names unqualified,
 * since interface fields are implicitly public static final.
 */
package com.milatec.gl.configmanage.autovouset.ibs;

import java.awt.Dimension;

/**
 * 说明：机制凭证设置中用的常量接口
 */
public interface IAutoVoucherContants {
    String COMBO_BOX_TITLE = "业务单据：";//新加单据的窗口上的选择下拉列表框标题
    Dimension SUBPANEL_DEFAULT_SIZE = new Dimension(600, 400);//新加单据的子面板的默认尺寸
    //设置业务单据主窗口宽度占屏幕的百分比
    double TFRAME_WHIDTH_PERCENT = 1.00;
    //设置业务单据主窗口高度占屏幕的百分比
    double TFRAME_HEIGHT_PERCENT = 0.80;
    //纵向隔板的位置
    double VERTICAL_DIVER_LOCATION = 0.0;
    String DONOT_MATCH_MODEL = "不对此模板以后的模板进行匹配";
    int IS_MATCH_MODEL = 0;
    String TITLE_VOUCHER_TYPE = "凭证类别:";
    /**
     * Parsing the '+'-separated code#label entries gives three options with codes 1, 2 and 3, each
     * paired with its label.
     */
    String COLLECT_ITEMS = "1#不汇总+2#按日期汇总+3#全部汇总";
    String TITLE_COLLECT_VOUCHER = "将不同的单据汇总到一张凭证上";
    String TITLE_COLLECT_VOUCHER_DETAIL = "将对每张凭证的明细按照会计科目的辅助核算进行汇总";
    String TITLE_BILLS_COLLECT = "多单汇总设置";
    String TITLE_COLLECT_METHOD = "汇总方式设置";
    String TITLE_PREVIEW_VOUCHER = "生成前预览凭证";
    String TITLE_FILTER_VOUCHER = "过滤过渡科目";
    String TITLE_PREVIEW_SET = "生成前预览凭证";
    String TITLE_MAIN_TABLE = "主表";
    String TITLE_DETAIL_TABLE = "明细表";
    String TITLE_SHOW_SET = "显示列表设置";



    /**
     * Same code#label packing, but the element codes are letters (EN, BS, MB, BSI, MK) rather than
     * numbers.
     */
    String ELE_NAME_STRING = "EN#预算单位+BS#功能分类+MB#业务处（科）室+BSI#经济分类+MK#资金性质";
    String DETAILLIST = "detailList";
    String BILL_CODE = "bill_code";
    String BILL_DATE = "bill_date";
    String OLD_BILL_DATE = "old_bill_date";
    String BILL_MONEY = "bill_money";
    String BILLS = "bills";
    String VOUCHER_NO = "voucher_no";
    String DETAIL_CODE = "bill_detail_code";
    String DETAIL_DATE = "bill_detail_date";
    String DETAIL_MONEY = "bill_detail_money";
    String DEB_SUMMARY = "deb_summary";
    String CRE_SUMMARY = "cre_summary";
    String DS_ID = "ds_id";
    String CS_ID = "cs_id";
    String DS_CODE = "ds_code";
    String CS_CODE = "cs_code";
    String BILL_ID = "bill_id";
    String BILL_IDS = "bill_ids";
    String VOUCHER_ID = "voucher_id";
    String BILL_DETAIL_IDS = "bill_detail_ids";
    String DETAIL_ID = "bill_detail_id";
    String REMARK = "remark";
    String CREREMARK = "cre_remark";
    String DEBREMARK = "deb_remark";
    String FACTOR_DEFAULT = "factor_default";
    String AS_ID = "as_id";
    String D_BS = "D_BS";
    String D_IN_BS = "D_IN_BS";
    /**
     * Codes 22 and 11 here equal FUN_BUDGET_CODE and FUN_FUND_CODE below, so the expenditure
     * option list and those constants must change together.
     */
    String BS_ASSISTANT_DATA = "22#一般预算支出+11#基金预算支出+33#国有资本经营预算";
    /**
     * Codes 24 and 12 here equal INCOME_BUDGET_CODE and INCOME_FUND_CODE below.
     */
    String IN_BS_ASSISTANT_DATA = "24#一般预算收入+12#基金预算收入+33#国有资本经营预算";
    String VOUCHER_TYPE = "voucher_type";
    String MATCH_END = "match_end";
    String MODEL_NAME = "name";
    String MODEL_CODE = "code";
    String CONDITIONS = "conditions";
    String FUN_BUDGET_CODE = "22";
    String FUN_FUND_CODE = "11";
    String INCOME_BUDGET_CODE = "24";
    String INCOME_FUND_CODE = "12";
    String VOUCHER_TYPE_DEFALT_VALUE = "0";
    String BILLTYPE_ID = "billtype_id";
    String BILL_TYPE_ID = "bill_type_id";
    String BILL_TYPE_CODE = "bill_type_code";
    String BILL_TYPE_NAME = "bill_type_name";
    String DETAIL_FILTER_NAME = "detail_filter_sql";
    int DEFAULT_BILL_TYPE_ID = -1;
    String MODEL_QUEUE_VECTOR = "model_queue_vector";
    /**
     * TYPE_IDS, TYPE_NAMES and TYPE_CODES are read in parallel by index. For example, index 1
     * gives id 22, the name 一般预算支出 and code D_BS. All three arrays must keep the same length and
     * order.
     */
    int[] TYPE_IDS = new int[]{11, 22, 12, 24};
    String[] TYPE_NAMES = new String[]{"基金预算支出", "一般预算支出", "基金预算收入", "一般预算收入"};
    /**
     * Expenditure ids 11 and 22 map to D_BS, while income ids 12 and 24 map to D_IN_BS.
     */
    String[] TYPE_CODES = new String[]{D_BS, D_BS, D_IN_BS, D_IN_BS};
    int GL_AS_TYPE_CRE = 0;
    int GL_AS_TYPE_DEB = 1;
    int VOUTYPE = 0;
    int AUTOVOUTYPE = 1;
    int AUTOBILLTYPE = 2;
    String WEEK = "week";
    String TENDAY = "tenDay";

    /**
     * Same code#label packing; by its label, -99 hides the element and -1 selects the bottom
     * level.
     */
    String strLevelMain = "-99#不显示+-1#底级+1#1级+2#2级+3#3级+4#4级+5#5级";//要素级次
    String FALSE = "false";
    String TRUE = "true";
    String CHECK = "check";
    String ISCHECK = "isCheck";
    /**
     * The inner separator '#' matches the one inside code#label entries; the outer separator here
     * is a comma, not '+'.
     */
    String MAINSPLIT = ",";
    String DETAILSPLIT = "#";
}
