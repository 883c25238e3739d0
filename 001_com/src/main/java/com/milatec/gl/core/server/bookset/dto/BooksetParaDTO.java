/*
 * Carries a bookset's voucher-entry and display settings as plain bean fields, with string and int
 * constants for the allowed values of the format, balance-level and rule fields. Fields start from
 * Java defaults or their initializers, while getDefaultDto builds an instance with the currency
 * names, single-column format and show-by-code set, which a bare constructor leaves null or false.
 * No setter validates its argument, so any int or string is kept as given.
 */
package com.milatec.gl.core.server.bookset.dto;

/**
 * The rule constants share values in pairs (RULE_INPUT_VOU and RULE_BY_ST_AND_TYPE are both 1,
 * RULE_KEEP_VOU and RULE_BY_ST are both 0), so a stored rule int means nothing without knowing
 * which field holds it.
 */
public class BooksetParaDTO {

    /**
     * 单列式
     */
    public static final String SINGLE_MODEL = "单列式";
    /**
     * 并列式
     */
    public static final String APPOSE_MODEL = "并列式";
    /**
     * 按类别
     */
    public static final String CATEGORY_MODEL = "按类别";

    /**
     * 显示当前科目对应余额
     */
    public static final int CUR_LEVEL = 0;
    /**
     * 显示上级科目到当前科目的余额
     */
    public static final int BEGIN_AND_END_LEVEL = 1;
    /**
     * 显示所有上级科目的余额
     */
    public static final int ALL_LEVEL = 2;
    /**
     * 规则：输入凭证生成非余额表
     */
    public static final int RULE_INPUT_VOU = 1;
    /**
     * 规则：余额保持不变
     */
    public static final int RULE_KEEP_VOU = 0;
    /**
     * 规则：按类别和科目类别
     */
    public static final int RULE_BY_ST_AND_TYPE = 1;
    /**
     * 规则：按类别
     */
    public static final int RULE_BY_ST = 0;

    /**
     * 损益类结转科目编码前缀默认值
     */
    public static final String DEFAULT_INCOME_EN_PRE = "900";
    
    

    /**
     * 是否审核自己录入的凭证
     */
    private boolean isAuditMyVoucher;
    /**
     * 可修改或删除已生成的凭证
     */
    private boolean isModOrDelGeneratedVoucher;
    /**
     * 删除凭证后整理凭证
     */
    private boolean isSortVoucherAfterDel;
    /**
     * 余额生成规则
     */
    private int genBalRule;
    /**
     * 票据号生成规则
     */
    private int genBillNoRule;
    /**
     * 凭证启用联查
     */
    private boolean isVouStartRelation;
    /**
     * 是否计数
     */
    private boolean isCharge;
    /**
     * 是否可修改辅助核算
     */
    private boolean isModifyEle;
    /**
     * 是否可修改附加信息
     */
    private boolean isModifyInfo;
    /**
     * 是否可修改主行信息
     */
    private boolean isModifyMainLine;
    /**
     * 是否可修改金额
     */
    private boolean isModifyMoney;
    /**
     * 凭证录入时一借一贷金额间是否显示负数颜色
     */
    private boolean isRedShow;

    /**
     * 是否过账其它系统资金流量数据
     */
    private boolean isStartMoneyFlux;
    /**
     * 是否显示科目余额
     */
    private boolean isShowBalance;
    /**
     * 是否按编码显示科目
     */
    private boolean isShowByCode;

    /**
     * 余额显示级别
     */
    private int asShowLevel;
    /**
     * 货币名称
     */
    private String moneyName;
    /**
     * 货币单位
     */
    private String moneyUnit;

    /**
     * 凭证录入格式
     */
    private String voucherFormat;

    /**
     * 损益类结转科目编码前缀
     */
    private String incomeEnNoPre = DEFAULT_INCOME_EN_PRE;

    /**
     * Has no initializer and getDefaultDto does not set it, so it stays false unless
     * setContainAdjustPeriod is called.
     */
    private boolean containAdjustPeriod;

    /**
     * 是否显示凭证号
     */
    private  boolean showVouNo = true;

    /**
     * 是否隐藏凭证树
     */
    private  boolean hideVouTree = true;
    /**
     * 主行显示的数量
     */
    private  int mainlineNum = 4;

    /**
     * Starts true, and getDefaultDto leaves it alone, so default instances have it on.
     */
    private  boolean genCcid = true;
    

    /**
     * Getter and setter drop the is prefix, so bean tools see the property as auditMyVoucher while
     * the field keeps the isAuditMyVoucher name; the other is-prefixed flags follow the same
     * pattern.
     */
    public boolean isAuditMyVoucher() {
        return isAuditMyVoucher;
    }

    public void setAuditMyVoucher(boolean isAuditMyVoucher) {
        this.isAuditMyVoucher = isAuditMyVoucher;
    }

    public boolean isModOrDelGeneratedVoucher() {
        return isModOrDelGeneratedVoucher;
    }

    public void setModOrDelGeneratedVoucher(boolean isModOrDelGeneratedVoucher) {
        this.isModOrDelGeneratedVoucher = isModOrDelGeneratedVoucher;
    }

    public boolean isSortVoucherAfterDel() {
        return isSortVoucherAfterDel;
    }

    public void setSortVoucherAfterDel(boolean isSortVoucherAfterDel) {
        this.isSortVoucherAfterDel = isSortVoucherAfterDel;
    }

    public String getMoneyName() {
        return moneyName;
    }

    public void setMoneyName(String moneyName) {
        this.moneyName = moneyName;
    }

    public String getMoneyUnit() {
        return moneyUnit;
    }

    public void setMoneyUnit(String moneyUnit) {
        this.moneyUnit = moneyUnit;
    }

    public String getVoucherFormat() {
        return voucherFormat;
    }

    public void setVoucherFormat(String voucherFormat) {
        this.voucherFormat = voucherFormat;
    }

    public boolean isVouStartRelation() {
        return isVouStartRelation;
    }

    public void setVouStartRelation(boolean isVouStartRelation) {
        this.isVouStartRelation = isVouStartRelation;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public void setCharge(boolean isCharge) {
        this.isCharge = isCharge;
    }

    public boolean isModifyEle() {
        return isModifyEle;
    }

    public void setModifyEle(boolean isModifyEle) {
        this.isModifyEle = isModifyEle;
    }

    public boolean isModifyInfo() {
        return isModifyInfo;
    }

    public void setModifyInfo(boolean isModifyInfo) {
        this.isModifyInfo = isModifyInfo;
    }

    public boolean isModifyMainLine() {
        return isModifyMainLine;
    }

    public void setModifyMainLine(boolean isModifyMainLine) {
        this.isModifyMainLine = isModifyMainLine;
    }

    public boolean isModifyMoney() {
        return isModifyMoney;
    }

    public void setModifyMoney(boolean isModifyMoney) {
        this.isModifyMoney = isModifyMoney;
    }
    
    public boolean isRedShow() {
        return isRedShow;
    }
    
    public void setRedShow(boolean RedShow) {
        this.isRedShow = RedShow;
    }

    public boolean isShowBalance() {
        return isShowBalance;
    }

    public void setShowBalance(boolean isShowBalance) {
        this.isShowBalance = isShowBalance;
    }

    public boolean isShowByCode() {
        return isShowByCode;
    }

    public void setShowByCode(boolean isShowByCode) {
        this.isShowByCode = isShowByCode;
    }

    /**
     * Starts at 0, equal to CUR_LEVEL; getDefaultDto does not set it, and nothing keeps it within
     * the 0 to 2 range of the level constants.
     */
    public int getAsShowLevel() {
        return asShowLevel;
    }

    public void setAsShowLevel(int asShowLevel) {
        this.asShowLevel = asShowLevel;
    }

    public boolean isStartMoneyFlux() {
        return isStartMoneyFlux;
    }

    public void setStartMoneyFlux(boolean isStartMoneyFlux) {
        this.isStartMoneyFlux = isStartMoneyFlux;
    }

    /**
     * Both rule fields start at the Java default 0, and getDefaultDto sets neither.
     */
    public int getGenBalRule() {
        return genBalRule;
    }

    public void setGenBalRule(int genBalRule) {
        this.genBalRule = genBalRule;
    }

    public int getGenBillNoRule() {
        return genBillNoRule;
    }

    public void setGenBillNoRule(int genBillNoRule) {
        this.genBillNoRule = genBillNoRule;
    }

    /**
     * Starts as DEFAULT_INCOME_EN_PRE; null or any other string is accepted as is.
     */
    public String getIncomeEnNoPre() {
        return incomeEnNoPre;
    }

    public void setIncomeEnNoPre(String incomeEnNoPre) {
        this.incomeEnNoPre = incomeEnNoPre;
    }

    public boolean isContainAdjustPeriod() {
        return containAdjustPeriod;
    }

    public void setContainAdjustPeriod(boolean containAdjustPeriod) {
        this.containAdjustPeriod = containAdjustPeriod;
    }

    /**
     * Builds an instance with the settings a new bookset starts from. Many calls set a field to
     * the value it already has from Java defaults or its initializer (the false flags, mainlineNum
     * 4, the income prefix); the ones that change a bare constructor's result are voucherFormat
     * set to SINGLE_MODEL, the two currency strings and showByCode set to true. Skipped fields
     * keep constructor values: the rules and asShowLevel 0, containAdjustPeriod and
     * isStartMoneyFlux false, showVouNo, hideVouTree and genCcid true.
     */
    public static BooksetParaDTO getDefaultDto() {
        BooksetParaDTO dto = new BooksetParaDTO();
        dto.setVoucherFormat(SINGLE_MODEL);
        dto.setAuditMyVoucher(false);
        dto.setModOrDelGeneratedVoucher(false);
        dto.setVouStartRelation(false);
        dto.setSortVoucherAfterDel(false);
        dto.setMoneyName("人民币");
        dto.setMoneyUnit("元");
        dto.setIncomeEnNoPre(DEFAULT_INCOME_EN_PRE);

        dto.setShowBalance(false);
        dto.setCharge(false);
        dto.setRedShow(false);
        dto.setModifyInfo(false);
        dto.setModifyEle(false);
        dto.setModifyMoney(false);
        dto.setModifyMainLine(false);
        dto.setShowByCode(true);
        dto.setMainlineNum(4);
        return dto;
    }

	public int getMainlineNum() {
		return mainlineNum;
	}

	/**
	 * Any int is accepted here, including zero or a negative count; the field starts at 4.
	 */
	public void setMainlineNum(int mainlineNum) {
		this.mainlineNum = mainlineNum;
	}

	public boolean isShowVouNo() {
		return showVouNo;
	}

	public void setShowVouNo(boolean showVouNo) {
		this.showVouNo = showVouNo;
	}


	public boolean isHideVouTree() {
		return hideVouTree;
	}

	/**
	 * The argument, though named showVouTree, is stored straight into hideVouTree, so passing true
	 * makes isHideVouTree return true.
	 */
	public void setHideVouTree(boolean showVouTree) {
		this.hideVouTree = showVouTree;
	}

	public boolean isGenCcid() {
		return genCcid;
	}

	public void setGenCcid(boolean genCcid) {
		this.genCcid = genCcid;
	}
	
	
}
