/*
 * Shared constants for the ledger client: panel proportions (tree 0.3 and table 0.7 of the main
 * area, summing to 1.0), dialog sizes, combo-box models written as code#label pairs joined by '+',
 * and column-key arrays that line up by index with display-name arrays. For example, the 11
 * accounting-subject names in AS_ELE_NAME match the 11 ids in AS_ELE_ID in the same order.
 * Interface fields are implicitly public, static and final, so the mixed modifiers on these lines
 * change nothing. Every value is fixed once, when the interface is first initialized.
 */
package com.milatec.gl.core.base.constant;

import java.awt.Dimension;

/**
 * 公共常量
 */
public interface IDefine {

    /**
     * 左侧树占主map的比例
     */
    static final double COMMON_TREE_WIDTH_PERCENT = 0.3;
    /**
     * 右侧table占主map的比例
     */
    static final double COMMON_TABLE_WIDTH_PERCENT = 0.7;
    /**
     * 常用的套账类型
     */
    final static String ST_TYPE_NAME = "1#总会预算内账+2#总会预算外账+3#总会社保基金账+30#支付中心账"
            + "+31#核算中心账+32#单位自筹账+50#行政单位账+51#事业单位账+52#基建单位账";
    /**
     * "52" is the code of the last entry in ST_TYPE_NAME, 52#基建单位账, so this picks the building
     * unit account type out of that list; the two must change together.
     */
    final static String ST_BUILDING_ENTERPRISE_CODE = "52";

    // 会计科目通用常量
    public final static String AS_CODE_CHINESE = "会计科目编码";
    /**
     * 会计科目名称中文名称
     */
    public final static String AS_NAME_CHINESE = "会计科目名称";
    /**
     * 会计科目类型中文名称
     */
    public final static String AS_TYPE_CHINESE = "会计科目类型";
    /**
     * 会计科目类别中文名称
     */
    public final static String AS_KIND_CHINESE = "会计科目类别";
    /**
     * 会计科目借贷方向中文名称
     */
    public final static String AS_ISDEBIT_CHINESE = "会计科目借贷方向";
    /**
     * 创建或修改会计科目对话框大小
     */
    public final static int INPUT_AS_WIDTH = 500;
    /**
     * 创建或修改会计科目对话框大小
     */
    public final static int INPUT_AS_HEIGHT = 420;
    /**
     * Built from the two ints above, giving 500 by 420; to resize, change the ints rather than
     * this line.
     */
    public final static Dimension INPUT_AS_SIZE = new Dimension(INPUT_AS_WIDTH,
            INPUT_AS_HEIGHT);
    /**
     * 修改或新建会计科目每行布局的宽度
     */
    public final static int ROW_PREFERED_LAYOUT_WIDTH = 80;
    /**
     * 会计科目要素名称
     */
    public final static String[] AS_ELE_NAME = new String[] { "科目编码",
            "科目名称", "科目类型", "余额方向", "科目属性", "助记码", "统计类别", "辅助核算", "备注", "外币币种",
            "数量单位" };
    /**
     * 会计科目要素id
     */
    public final static String[] AS_ELE_ID = new String[] { "chr_code",
            "chr_name", "sub_type_name", "debit_name", "sub_kind_name",
            "help_code", "analy_code", "elements", "remark", "foreign_mon",
            "unit_num" };
    /**
     * 会计科目借贷方向名称
     */
    public final static String[] AS_IS_DEBIT_NAMES = new String[] { "贷方",
            "借方" };
    /**
     * 会计科目类型名称组
     */
    public final static String[] AS_SUB_TYPE_NAME_GROUP = new String[] {
            "所有科目", "资产类", "负债类", "净资产类", "收入类", "支出类" };
    /**
     * 会计科目类型名称组
     */
    public final static String[] AS_SUB_TYPE_NAMES_OTHER_GROIP = new String[] {
            "所有科目", "资金来源", "资金占用" };
    /**
     * 会计科目类别
     */
    public final static String[] AS_SUB_KIND_NAMES = new String[] { "一般科目",
            "固定资产", "往来", "银行科目", "现金科目", "额度科目", "结余", "其他" };

    /**
     * 自动生成核算类别
     */
    public final static String SCREENED_ELEMENTS = "'ST','FM','UNIT'";

    public final static String SYSTEM_ELEMENTS = "systemElements";
    /**
     * 保存已有会计科目DTO
     */
    public final static String COA_DTO = "coaDTO";

    /**
     * 单位对话框宽
     */
    public static final int ELEMENTS_WIDTH = 800;
    /**
     * 单位对话框高
     */
    public static final int ELEMENTS_HEIGHT = 570;
    /**
     * Gives 800 by 570, the same size as BILL_TYPE_SIZE below, but the two are separate Dimension
     * objects with their own width and height constants, so either can change alone.
     */
    public static final Dimension ELEMENTS_SIZE = new Dimension(ELEMENTS_WIDTH,
            ELEMENTS_HEIGHT);
    /**
     * 核算要素单位级次设置
     */
    public static final String ELEMENTS_LEVEL_SET = "-1#底级+1#1级+2#2级+3#3级+4#4级+5#5级";
    /**
     * 经费来源对话框宽
     */
    public static final int BILL_TYPE_WIDTH = 800;
    /**
     * 经费来源对话框高
     */
    public static final int BILL_TYPE_HEIGHT = 570;
    public static final Dimension BILL_TYPE_SIZE = new Dimension(
            BILL_TYPE_WIDTH, BILL_TYPE_HEIGHT);
    /**
     * 及时汇率参数
     */
    public static final String RT_SET_YEAR = "set_year";
    /**
     * Same text as ELE_ST_ID; the RT_ keys from here to RT_PERIOD_CODE are lower-case column names
     * for rate records.
     */
    public static final String RT_ST_ID = "st_id";
    public static final String RT_RATE_ID = "rate_id";
    public static final String RT_RATE_TYPE = "rate_type";
    public static final String RT_RATE = "rate";
    public static final String RT_FM_ID = "fm_id";
    public static final String RT_PERIOD_ID = "period_id";
    public static final String RT_PERIOD_NAME = "period_name";
    public static final String RT_PERIOD_CODE = "period_code";
    /**
     * The default rate type "0" equals RT_FIRST_RATE_TYPE, so the default is the direct rate that
     * RT_FIRST_TITLE labels.
     */
    public static final String RT_DEFAULT_RATE_TYPE = "0";
    /**
     * 汇率对话框大小
     */
    public static final int RT_UI_DEFAULT_WIDTH = 600;
    public static final int RT_UI_DEFAULT_HEIGHT = 300;
    /**
     * 标题
     */
    public final static String RT_FIRST_TITLE = "直接汇率：";
    public final static String RT_SECOND_TITLE = "间接汇率：";
    /**
     * These two codes are the ones RT_TYPE_COMBO_MODEL pairs with the direct and indirect labels,
     * so renumbering them changes that model too.
     */
    public static final String RT_FIRST_RATE_TYPE = "0";
    public static final String RT_SECOND_RATE_TYPE = "1";
    public static final String RT_RESULT = "汇率";
    public static final String RT_FIRST_PARAM = "本币金额";
    public static final String RT_SECOND_PARAM = "外币金额";
    /**
     * Three labels that match RT_ELE_CODES by index: 期间 to period_name, 汇率方法 to rate_type, 汇率 to
     * rate; both arrays must keep the same length and order.
     */
    public static final String[] RT_ELE_NAMES = new String[] { "期间", "汇率方法",
            "汇率" };
    public static final String[] RT_ELE_CODES = new String[] { "period_name",
            "rate_type", "rate" };
    /**
     * With the codes "0" and "1", the concatenation yields "0#直接汇率+1#间接汇率", the same
     * code#label+code#label form as ST_TYPE_NAME and ELEMENTS_LEVEL_SET.
     */
    public static final String RT_TYPE_COMBO_MODEL = "" + RT_FIRST_RATE_TYPE
            + "#直接汇率+" + RT_SECOND_RATE_TYPE + "#间接汇率";
    /**
     * 外币币种参数
     */
    public static final String FM_CHR_ID = "chr_id";
    public static final String FM_CHR_CODE = "chr_code";
    public static final String FM_CHR_NAME = "chr_name";
    public static final String FM_ELE_SOURCE = "ELE_FOREIGN_MONEY";
    /**
     * 核算要素单位、职能分类、经济分类、项目分类、政府分类常量
     */
    public static final String ELE_EN_ID = "en_id";
    public static final String ELE_ST_ID = "st_id";
    /**
     * Five element codes; ELE_ELEMENT_KEY below holds one key per code at the same index, so DEPT
     * uses en_id while CR, UNIT, OTH and BSI use st_id.
     */
    public static final String[] ELE_ELEMENT_CODE = new String[] { "DEPT", "CR",
            "UNIT", "OTH", "BSI" };
    public static final String[] ELE_ELEMENT_KEY = new String[] { ELE_EN_ID,
            ELE_ST_ID, ELE_ST_ID, ELE_ST_ID, ELE_ST_ID };
    public static final String ELE_CODE_RULE = "3-3-3-3-3";
    /**
     * 添加职能分类，经济分类，政府分类，核算要素大小
     */
    public final static int ELE_ADD_DIALOG_WIDTH = 400;
    public final static int ELE_ADD_DIALOG_HEIGHT = 150;
    /**
     * Four labels aligned by index with ELE_ID: 编码 to chr_code, 名称 to chr_name, 助记码 to help_code,
     * 备注 to remark.
     */
    public static final String[] ELE_NAME = new String[] { "编码", "名称", "助记码",
            "备注" };
    public static final String[] ELE_ID = new String[] { "chr_code",
            "chr_name", "help_code", "remark" };
    /**
     * 预算单位参数
     */
    public static final String FUN_SOURCE = "ele_budget_subject";
    public static final String FUN_BUDGET_CODE = "22";// 社余基金核算码
    public static final String FUN_FUND_CODE = "11";// 社余基金核算码
    /**
     * INCOME_SOURCE with INCOME_BUDGET_CODE and INCOME_FUND_CODE has the same shape as the FUN_
     * group above: one source name plus two two-digit codes.
     */
    public static final String INCOME_SOURCE = "ele_budget_subject_income";
    public static final String INCOME_BUDGET_CODE = "24";// 企事支出核算码
    public static final String INCOME_FUND_CODE = "12";// 企事收入核算码
    /**
     * 统筹比例
     */
    public static final String[] TC_ELE_NAME = new String[] { "预算单位", "统筹比例" };
    /**
     * The single 预算单位 column here, en_code_name, corresponds to the separate en_code and en_name
     * columns in the three-entry TC_ELE_IDs and TC_ELE_NAMEs pair below.
     */
    public static final String[] TC_ELE_ID = new String[] { "en_code_name",
            "percents" };
    public static final String[] TC_ELE_IDs = new String[] { "en_code",
            "en_name", "percents" };
    public static final String[] TC_ELE_NAMEs = new String[] { "预算单位编码",
            "预算单位名称", "统筹比例" };

    /**
     * The _tc width, height and row width (1000, 200, 500) are independent of INPUT_AS_WIDTH,
     * INPUT_AS_HEIGHT and ROW_PREFERED_LAYOUT_WIDTH (500, 420, 80).
     */
    public final static int INPUT_AS_WIDTH_tc = 1000;
    /**
     * 创建或修改会计科目对话框大小
     */
    public final static int INPUT_AS_HEIGHT_tc = 200;
    /**
     * 修改或新建会计科目每行布局的宽度
     */
    public final static int ROW_PREFERED_LAYOUT_WIDTH_tc = 500;
}
