/*
 * Gathers constants for the voucher editing view: frame proportions, debit/credit flags, field ids
 * paired with Chinese titles for header and detail columns, element code suffixes, node level
 * flags, leaf markers and display options. Id constants are record keys and title constants are
 * label text. Several titles are shared by two ids, so only the ids tell those columns apart.
 * Model strings use the form code#label, with pairs joined by a plus sign as in AS_IS_DEBIT_MODEL,
 * whose codes 1 and 0 match DEB_MONEY and CRE_MONEY.
 */
package com.milatec.gl.voucher.voumanage.ui.panel.uiinterface;

import java.awt.Color;
import java.awt.Dimension;

public interface IVoucherView {

    /** 窗体默认显示大小占桌面的比例 */
    public static final double BFRAME_WHIDTH_PERCENT = 1.0;
    /** 窗体默认显示大小占桌面的比例 */
    public static final double BFRAME_HEIGHT_PERCENT = 0.8;
    /** 窗体左右分割条的位置 */
    public static final double BFRAME_VERTICAL_DIVER_LOCATION = 0.2;

    /** 借方或贷方的标志位：1，借方；0，贷方 */
    public static final int DEB_MONEY = 1;
    /** 借方或贷方的标志位：1，借方；0，贷方 */
    public static final int CRE_MONEY = 0;

    /** 常量：假会计科目数据绑定 */
    public static final String AS_IS_DEBIT_MODEL = "1#" + "借方" + "+" + "0#" +
            "贷方";

    /** ID：凭证摘要 */
    public static final String VOUCHER_SUMMARY_ID = "summary";
    /** ID：凭证备注 */
    public static final String VOUCHER_REMARK_ID = "remark";
    /** ID：凭证贷方金额 */
    public static final String VOUCHER_CRE_MONEY_ID = "cre_money";
    /** ID：凭证借方金额 */
    public static final String VOUCHER_DEB_MONEY_ID = "deb_money";

    /** title：凭证摘要 */
    public static final String VOUCHER_SUMMARY_TITLE = "凭证摘要";
    /** title：凭证备注 */
    public static final String VOUCHER_REMARK_TITLE = "凭证用途";
    /** title：凭证贷方金额 */
    public static final String VOUCHER_CRE_MONEY_TITLE = "贷方金额";
    /** title：凭证借方金额 */
    public static final String VOUCHER_DEB_MONEY_TITLE = "借方金额";
    /** title：凭证Panel */
    public static final String VOUCHER_TITLE = "记账凭证";
    /** title：凭证类别 */
    public static final String VOUCHER_TYPE_TITLE = "凭证类别：";
    /** title：调整期凭证 */
    public static final String SPECIAL_PERIOD_VOUCHER = "调整期凭证";
    /** title：凭证号 */
    public static final String VOUCHER_NO_TITLE = "凭证号：";
    /** title：账套[001]总会预算内 */
    public static final String ST_TITLE = "账套[001]总会预算内";
    /** title：附件张数 */
    public static final String BILLS_TITLE = "附件张数：";
    /** title：摘要列 */
    public static final String COLUMN_SUMMARY_TITLE = "摘要";

    /** ID */
    public static final String COLUMN_SUMMARY_ID = "summary";

    /**
     * One title with three keys, as_id, as_code and as_name, each made of the prefix as plus one
     * of the _id, _code and _name suffixes declared below.
     */
    public static final String COLUMN_AS_TITLE = "会计科目";
    public static final String COLUMN_AS_ID = "as_id";
    public static final String COLUMN_AS_CODE = "as_code";
    public static final String COLUMN_AS_NAME = "as_name";

    /**
     * The debit and credit column ids equal VOUCHER_DEB_MONEY_ID and VOUCHER_CRE_MONEY_ID above.
     */
    public static final String COLUMN_DEB_MONEY_TITLE = "借方金额";
    public static final String COLUMN_DEB_MONEY_ID = "deb_money";
    public static final String COLUMN_CRE_MONEY_TITLE = "贷方金额";
    public static final String COLUMN_CRE_MONEY_ID = "cre_money";

    /**
     * Total labels end in a full-width colon, like the other field labels here.
     */
    public static final String DEB_TOTAL_MONEY_TITLE = "借方合计：";
    public static final String CRE_TOTAL_MONEY_TITLE = "贷方合计：";

    /**
     * The id remark and the title 用途 appear again joined as remark#用途 in DETAIL_CHECK_DATA_STR.
     */
    public static final String COLUMN_REMARK_TITLE = "用途";
    public static final String COLUMN_REMARK_ID = "remark";

    /**
     * Two titles, plain amount and base-currency amount, share the one id money.
     */
    public static final String COLUMN_MONEY_TITLE = "金额";
    public static final String COLUMN_BENLIBI_MONEY_TITLE = "本位币金额";
    public static final String COLUMN_MONEY_ID = "money";

    public static final String DETAIL_TOTAL_MONEY_TITLE = "";

    /**
     * Role labels in the order maker, keeper, manager, auditor.
     */
    public static final String MAKER_TITLE = "制单人：";
    public static final String KEEPER_TITLE = "记账人：";
    public static final String MANAGER_TITLE = "账套主管：";
    public static final String AUDITOR_TITLE = "审核人：";

    /** 常量：假凭证类型属性绑定 */
    public static final String VOUCHER_TYPE_MODEL = "1" + "#" +
            VOUCHER_TITLE;

    /** 凭证信息的默认大小 */
    public static Dimension VOUCHER_DEFAULT_SIZE = new Dimension(600, 400);

    /**
     * Titles for the voucher header section and the voucher detail section.
     */
    public static final String VOUCHER_INFO_TITLE = "凭证信息";
    public static final String VOUCHER_DETAIL_INFO_TITLE = "凭证明细";

    public static final float TITLE_PERCENT = 0.4f;

    /** 调整期凭证设置Panel的title */
    public static final String SPECIAL_VOUCHER_TITLE = "调整期凭证";

    /** 调整期凭证设置，借贷方设置的title */
    public static final String AMOUNT_OF_DIRECTION_TITLE = "借贷方向：";

    /** 调整期凭证设置，会计科目设置的title */
    public static final String AS_TITLE = "会计科目：";

    /** ID */
    public static final String DETAIL_LIST_ID = "detail_list";

    /** 要素ID后缀 */
    public static final String ELE_ID_END = "_id";
    /** 要素Code后缀 */
    public static final String ELE_CODE_END = "_code";
    /** 要素Name后缀 */
    public static final String ELE_NAME_END = "_name";

    /** 会计科目要素Code */
    public static final String AS_CODE = "AS";

    /** 辅助核算列的默认宽度 */
    public static final int DETAIL_COLUMN_WIDTH = 100;

    public static final String COA_ID = "coa_id";

    /** 用户名 */
    public static final String USER_NAME = "user_name";

    /** 根节点、表头数据的标记 */
    public static final int ROOT_FLAG = 0;
    /** 一级节点、表杂数据的标记 */
    public static final int FIRST_FLAG = 1;
    /** 二级节点、表杂数据的标记 */
    public static final int SECOND_FLAG = 2;

    /** 单据上外币金额列和辅助账列名 */
    public static final String COLUMN_DEB_FM_TITLE = "外币金额";
    /**
     * Debit and credit foreign-amount columns share the title 外币金额 and differ only by id,
     * foreign_deb versus foreign_cre.
     */
    public static final String COLUMN_DEB_FM_ID = "foreign_deb";
    public static final String COLUMN_CRE_FM_TITLE = "外币金额";
    public static final String COLUMN_CRE_FM_ID = "foreign_cre";

    /** 单据上数量列和辅助账列名 */
    public static final String COLUMN_DEB_UNIT_TITLE = "数量";
    /**
     * Quantity columns follow the same pattern: one title 数量, with the ids unit_deb and unit_cre.
     */
    public static final String COLUMN_DEB_UNIT_ID = "unit_deb";
    public static final String COLUMN_CRE_UNIT_TITLE = "数量";
    public static final String COLUMN_CRE_UNIT_ID = "unit_cre";

    /** 外币要素Code */
    public static final String FM_ELE_CODE = "FM";

    public static final String VOUHOLD = "vouhold";

    /** 数量单位要素Code */
    public static final String UNIT_ELE_CODE = "UNIT";

    /**
     * A bracketed current-account-subject prefix ending in a full-width colon.
     */
    public static final String DETAIL_INPUT_TITLE = "[当前会计科目]：";

    /**
     * Id string for the voucher detail table.
     */
    public static final String VOU_DETAIL_TABLE_MEM_ID = "gl_voucher_detail_table";

    /** 预算 */
    public static final String FUN_BUDGET_CODE = "22";
    /** 资金 */
    public static final String FUN_FUND_CODE = "11";
    /** 预算 */
    public static final String INCOME_BUDGET_CODE = "24";
    /** 资金 */
    public static final String INCOME_FUND_CODE = "12";

    /**
     * The string -1 is kept as the id meaning no element value, so it must be compared as a
     * string.
     */
    public static final String EMPTY_CHR_ID = "-1";
    /**
     * The error text gives 0 to 999999 as the attachment count range.
     */
    public static final String ERR_BILL_MSG = "附件张数范围应在0-999999之间！";
    /**
     * Pieces of a bulk-change message: 将全部, the field entry remark#用途 in code#label form, 修改为, and
     * 应用 as the button title.
     */
    public static final String DETAIL_CHECK_DATA = "将全部: ";
    public static final String DETAIL_CHECK_DATA_STR = "remark#" + "用途";
    public static final String DETAIL_MODIFY_DATA = "修改为 ";
    public static final String BTN_DETAIL_TITLE = "应用";

    /** 参数：是否所有的会计科目都可以录入辅助账 */
    public static final boolean IS_ALL = true;

    /** 背景颜色 */
    public static final Color BG_COLOR = Color.WHITE;

    /** 小数保留2位 */
    public static final String DECIMAL_FORMAT = "###0.##";

    /** 期末结账凭证和非期末结账凭证的区分标志 */
    public static final int END_PERIOD = 1;
    /**
     * Pairs with END_PERIOD 1. IManageVoucherView.IS_END_PERIOD also uses 1.
     */
    public static final int NOT_END_PERIOD = 0;

    /**
     * The debit and credit account columns use the flag strings 1 and 2, not the 0 and 1 ints of
     * SHOW_BY_DEB_AS and SHOW_BY_CRE_AS.
     */
    public static final String COLUMN_DEB_AS_ID = "deb_as_id";
    public static final String COLUMN_CRE_AS_ID = "cre_as_id";
    public static final String COLUMN_DEB_AS_TITLE = "借方科目";
    public static final String COLUMN_CRE_AS_TITLE = "贷方科目";
    public static final String COLUMN_DEB_AS_FLAG = "1";
    public static final String COLUMN_CRE_AS_FLAG = "2";

    /** 记录凭证明细中一个分录的借方哪些要素 */
    public static final String DEB_LIST = "deb_list";
    /** 记录凭证明细中一个分录的贷方哪些要素 */
    public static final String CRE_LIST = "cre_list";

    /** 要素是否是末级 */
    public static final String IS_LEAF = "is_leaf";
    /**
     * String values of the is_leaf key: 1 for a leaf element, 0 otherwise.
     */
    public static final String LEAF = "1";
    public static final String NOT_LEAF = "0";
    /** 以借方科目进行辅助核算 */
    public static final int SHOW_BY_DEB_AS = 0;
    /** 以贷方科目进行辅助核算 */
    public static final int SHOW_BY_CRE_AS = 1;
    /** 不需要进行辅助核算 */
    public static final int NOT_SHOW = 2;

    /** 外币配置文件 */
    public static final String LOCAL_RATE_FILE_NAME = "local_rate_file";
    /** 金额自动平衡 */
    public static final String AUTO_BALANCE_TITLE = "金额自动平衡";

    /**
     * Label for the option that filters out zero-amount detail lines.
     */
    public static final String DISPLAY_ZERO_DATA = "过滤零金额明细";

	public static final String LEVEL_NUM = "level_num";
}
