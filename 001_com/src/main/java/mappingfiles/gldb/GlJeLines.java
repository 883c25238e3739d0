/*
 * Carries the values of one ledger detail row as a plain serializable bean: two line counters,
 * three pairs of debit and credit doubles, and a long run of String references. All fields are
 * private and are reached only through matching get and set methods. No method computes, validates
 * or cross-checks anything: each setter stores its argument as given and each getter returns the
 * stored value, so every consistency rule lives with the callers. A new instance starts with every
 * String null, both line numbers 0 and every amount 0.0, unless the one-argument constructor seeds
 * the detail ID. Call order does not matter, since any setter may run at any time and the latest
 * write wins.
 */
package mappingfiles.gldb;

import java.io.Serializable;

/**
 * The class implements Serializable and adds no writeObject or readObject, and no field is static
 * or transient, so default Java serialization writes every field. Adding, removing, renaming or
 * retyping a field therefore changes the stream form that stored copies or other processes must
 * read. The class does not override equals, hashCode or toString, so two instances holding
 * identical values are still unequal, and as HashMap or HashSet keys they are grouped by object
 * identity only.
 */
public class GlJeLines implements Serializable
{
	/**
	 * Key of the row and the only field either constructor can set; the no-argument constructor
	 * leaves it null until setVoucher_detail_id is called.
	 */
	private String voucher_detail_id;//凭证明细ID
	/**
	 * Stored independently of voucher_detail_id; nothing in this class ties together lines that
	 * share a voucher_id or checks that the two IDs differ.
	 */
	private String voucher_id;//凭证ID
	/**
	 * Both counters are int, so they default to 0 and can hold anything from -2147483648 to
	 * 2147483647. The setters accept negatives and zero without complaint, and the class
	 * implements no Comparable, so ordering rows by these numbers is left to callers.
	 */
	private int main_line;//主要凭证行次
	private int detail_line;//明细行次
	private String as_id;//科目段ID
	/**
	 * Local-currency amounts are binary doubles, so sums carry rounding: adding 0.1 and 0.2 yields
	 * 0.30000000000000004, not 0.3. A balance check that tests debit total == credit total can
	 * therefore fail on amounts that look equal in decimal.
	 */
	private double deb_money;//借方金额
	/**
	 * Nothing here forces one side of a pair to be zero; a row may carry 50.0 in both deb_money
	 * and cre_money, and only callers decide how that nets out.
	 */
	private double cre_money;//贷方金额
	/**
	 * Like the other String fields it is stored verbatim with no trimming, so "A1" and "A1 " are
	 * different values.
	 */
	private String ccid;
	private String summary;	//摘要
	private String remark;//	备注
	private String settle_no;//	结算号
	/**
	 * The foreign amounts are separate from deb_money and cre_money, and the class keeps no rate,
	 * so changing one side never updates the other. A row with deb_money 700.0 and foreign_deb
	 * 100.0 stays that way until a caller changes either.
	 */
	private double foreign_deb;//	外币借方金额
	private double foreign_cre;//	外币贷方金额
	/**
	 * Quantities are doubles rather than ints, so fractional counts such as 2.5 are kept as given;
	 * like the amounts they default to 0.0.
	 */
	private double unit_deb;//	数量借方
	private double unit_cre;//	数量贷方
	/**
	 * Kept as a String, so a value like "0012" is preserved with its leading zeros, whereas
	 * parsing it to an int would give 12.
	 */
	private String last_ver;//	最后版本
	private String clear_account_bank;//	会计主体银行（分行）
	private String wa_code;//工资账号	
	private String bk_id;//开户银行	
	private String sm_code;//服务模式代码	
	private String mode_code;//摊提方式代码	
	private String hold22_name;//保留字段22名称	
	private String hold27_code;//保留字段27代码	
	private String gb_id;//日记账种类ID	
	private String agency_name;//机构名称	
	private String file_code;//上传标识	
	private String hold10_id;//保留字段10ID	
	private String hold3_name;//保留字段3名称	
	private String fm_id;//合同基础项目ID	
	private String hold24_name;//保留字段24名称	
	private String st_name;//源业务类型名称	
	private String ct_id;//合同基础业务类型ID	
	/**
	 * opuser_code, opuser_id and opuser_name are three separate fields with separate setters;
	 * setting one does not fill in or clear the others.
	 */
	private String opuser_code;
	private String hold16_id;//保留字段16ID	
	private String hold6_name;//保留字段6名称	
	private String bs_name;//预算科目名称	
	private String bai_code;//四级科目代码	
	private String agency_code;//机构代码	
	private String hold12_name;//保留字段12名称	
	private String hold1_name;//保留字段1名称	
	private String bl_name;//部门级次名称	
	private String hold13_code;//保留字段13代码	
	private String pk_code;//批次代码	
	private String prov_id;//费用归属省份ID	
	private String mb_name;//成本结构名称	
	private String hold1_code;//保留字段1代码	
	private String hold5_code;//保留字段5代码	
	private String hold27_name;//保留字段27名称	
	private String hold11_code;//保留字段11代码	
	private String gpbarn_name;//考核指标名称	
	private String mk_code;//市场机构代码	
	private String hold18_name;//保留字段18名称	
	/**
	 * Despite its note naming BS_ID, this is a plain String with its own accessors; no lookup
	 * against bs_id happens here.
	 */
	private String in_bs_id;//关联费用隶属预算科目尾二级：BS_ID	
	private String bp_name;//部门预算类型名称	
	private String hold19_name;//保留字段19名称	
	private String hold28_name;//保留字段28名称	
	private String hold2_code;//保留字段2代码	
	private String inpm_code;//关联费用隶属项目代码	
	private String bap_name;//第三方名称	
	private String hold23_code;//保留字段23代码	
	private String hold4_code;//保留字段4代码	
	private String hold6_id;//保留字段6	
	private String hold13_id;//系统模块标识ID	
	private String ien_id;//关联预算监控元素ID	
	private String pb_name;//利润中心名称	
	private String hold15_id;//保留字段15ID	
	private String hold14_id;//保留字段14ID	
	private String bo_code;//预算组织代码	
	private String wa_name;//工资账号名称	
	private String file_name;//文件名	
	private String bo_name;//预算组织名称	
	private String bl_id;//部门级次ID	
	private String bc_id;//预算业务类型ID	
	private String sm_name;//服务模式名称	
	private String pm_code;//项目代码	
	private String dir_id;//业务处室ID	
	private String hold6_code;//保留字段6代码	
	private String hold23_name;//保留字段23名称	
	private String bi_id;//发票方式	
	private String clear_account_name;//会计主体名称	
	private String hold20_code;//保留字段20代码	
	private String groupid_id;//数据组ID	
	private String mk_id;//市场机构ID	
	private String pf_id;//资金来源	
	private String hold25_name;//保留字段25名称	
	private String mode_id;//摊提方式ID	
	private String hold15_name;//保留字段15名称	
	private String mk_name;//市场机构名称	
	private String useen_id;//使用期间	
	private String hold18_code;//保留字段18代码	
	private String clear_account_no;//会计主体帐号	
	private String bi_code;//发票方式代码	
	private String pm_id;//项目ID	
	private String gpplan_name;//经营计划名称	
	private String as_code;//科目段代码	
	private String bsi_id;//预算科目尾子表ID	
	private String hold26_id;//保留字段26ID	
	private String hold9_code;//保留字段9代码	
	private String dir_code;//业务处室代码	
	private String hold14_name;//保留字段14名称	
	private String hold11_id;//保留字段11ID	
	private String hold3_id;//保留字段3ID	
	/**
	 * bso_id and bsi_id carry the same note yet are two separate fields with their own accessors;
	 * writing one leaves the other unchanged.
	 */
	private String bso_id;//预算科目尾子表ID	
	private String useen_code;//使用期间代码	
	/**
	 * ff_code, ff_id and ff_name are separate from hold1_code, hold1_id and hold1_name even though
	 * their notes read alike; the setters of one group never touch the other.
	 */
	private String ff_code;//保留字段1代码	
	private String hold30_name;//保留字段30名称	
	private String st_id;//源业务类型ID	
	private String hold27_id;//保留字段27ID	
	private String hold10_name;//保留字段10名称	
	private String hold30_id;//保留字段30ID	
	private String hold22_code;//保留字段22代码	
	private String bac_id;//核算科目	
	private String gb_name;//日记账种类(资金专用)名称	
	private String hold29_code;//保留字段29代码	
	private String hold13_name;//保留字段13名称	
	private String prov_name;//费用归属省份名称	
	private String fm_name;//合同基础项目名称	
	private String useen_name;//使用期间名称	
	private String hold2_id;//保留字段2ID	
	private String hold25_id;//保留字段25ID	
	private String cb_name;//成本项目名称	
	private String ib_code;//预算项目代码	
	private String bai_name;//四级科目名称	
	private String income_account_bank;//第三方（资金专用）银行
	private String ib_name;//预算项目名称	
	private String gpbarn_id;//考核指标ID	
	private String editor_code;//数据所属经销商代码	
	private String hold5_id;//保留字段5ID	
	private String en_id;//预算监控领域ID	
	private String bap_code;//第三方代码	
	private String mode_name;//摊提方式名称	
	private String hold20_id;//保留字段20ID	
	private String bc_code;//预算业务类型代码	
	private String hold16_name;//保留字段16名称	
	private String groupid_name;//数据组名称	
	private String fm_code;//合同基础项目代码	
	private String hold25_code;//保留字段25代码	
	private String st_code;//源业务类型代码	
	private String hold3_code;//保留字段3代码	
	private String pay_account_no;//第三方（资金专用）帐号	
	private String en_code;//预算监控领域代码	
	private String bc_name;//预算业务类型名称	
	private String bp_code;//部门预算类型代码	
	private String hold10_code;//保留字段10代码	
	private String hold29_name;//保留字段29名称	
	private String hold8_code;//保留字段8代码	
	private String cb_id;//成本项目ID	
	private String bs_code;//预算科目代码	
	private String hold17_code;//保留字段17代码	
	private String hold9_id;//保留字段9ID	
	private String hold12_id;//保留字段12ID	
	private String fasn_id;//计息期间	
	private String ae_name;//业务范围名称	
	private String bi_name;//发票方式名称	
	private String bis_code;//预算科目专户代码	
	private String bl_code;//部门级次代码	
	private String hold28_id;//保留字段28ID	
	private String gb_code;//日记账种类(资金专用)代码	
	private String hold7_name;//保留字段7名称	
	private String hold4_id;//保留字段4ID	
	private String hold5_name;//保留字段5名称	
	private String ib_id;//预算项目ID	
	private String hold21_name;//保留字段21名称	
	private String inpm_id;//关联费用隶属项目ID	
	private String ien_name;//关联预算监控元素名称	
	private String bap_id;//第三方类别ID	
	private String hold16_code;//保留字段16代码	
	private String editor_id;//数据所属经销商ID	
	private String hold30_code;//保留字段30代码	
	private String mb_id;//成本结构ID	
	private String opuser_id;
	private String pk_name;//批次号名称	
	private String hold23_id;//保留字段23ID	
	private String ae_id;//业务范围ID	
	private String sm_id;//服务模式ID	
	private String pay_account_name;//第三方（资金专用）名称	
	private String groupid_code;//数据组代码	
	/**
	 * in_bis_name, in_bis_code and in_bis_id behave like every other String field: null until set,
	 * then stored as given.
	 */
	private String in_bis_name;
	private String file_id;//上传单元ID	
	private String in_bis_code;
	private String mb_code;//成本结构代码	
	private String bis_id;//预算科目专户ID	
	private String ct_name;//合同基础业务类型名称	
	private String pf_code;//资金来源代码	
	private String dir_name;	//业务处室名称
	private String pf_name;//资金来源名称	
	private String hold12_code;//保留字段12代码	
	private String income_account_no;//第三方（资金专用）到帐帐号
	private String bo_id;//预算组织ID	
	private String hold17_id;//保留字段17ID	
	private String ff_id;//保留字段1ID	
	private String hold11_name;//保留字段11名称	
	private String editor_name;//数据所属经销商名称	
	/**
	 * bk_code is set apart from bk_id and bk_name, so a bean with only bk_id filled reads null for
	 * the other two.
	 */
	private String bk_code;//开户银行代码
	private String hold19_id;//保留字段19ID
	private String hold24_code;//保留字段24代码	
	private String fasn_code;//计息期间代码	
	private String bac_code;	//核算科目
	private String in_bs_name;//关联费用隶属预算科目尾二级：BS_NAME	
	private String hold29_id;//保留字段29ID	
	private String income_account_name;//第三方（资金专用）到帐名称
	private String saltag_code;//工资业务类型代码	
	private String hold20_name;//保留字段20名称	
	private String hold15_code;//保留字段15代码	
	private String in_bs_code;//关联费用隶属预算科目尾二级：BS_CODE	
	private String hold1_id;//保留字段1ID	
	private String ct_code;//合同基础业务类型代码	
	private String pb_code;//利润中心代码	
	private String bso_name;//预算科目尾子表名称	
	private String ae_code;//业务范围代码	
	private String hold8_name;//保留字段8名称	
	private String in_bis_id;
	private String bsi_name;//预算科目尾名称	
	private String gpbarn_code;//考核指标代码	
	private String bsi_code;//预算科目尾代码	
	private String hold21_id;//保留字段21ID	
	private String wa_id;//工资账号	
	private String as_name;	//科目段名称
	private String hold24_id;//保留字段24ID	
	private String ff_name;//保留字段1名称	
	private String bai_id;//四级科目	
	private String bt_code;//部门预算代码	
	private String prov_code;//费用归属省份代码	
	private String pb_id;//利润中心	
	private String bis_name;//预算科目专户名称	
	private String hold21_code;//保留字段21代码	
	private String pay_account_bank;//第三方（资金专用）银行
	private String hold17_name;//保留字段17名称	
	private String gpplan_id;//经营计划ID	
	private String fasn_name;//计息期间名称	
	private String hold18_id;//保留字段18ID	
	private String bk_name;//开户银行名称
	private String pm_name;//项目名称	
	private String saltag_name;//工资业务类型名称	
	private String hold2_name;//保留字段2名称	
	private String hold22_id;//	保留字段22ID
	private String ien_code;//	关联预算监控元素代码
	private String en_name;//	预算监控领域名称
	private String gpplan_code;//	经营计划代码
	private String saltag_id;//	工资业务类型ID
	private String hold7_id;//	保留字段7ID
	private String bt_name;//	部门预算名称
	private String bso_code;//	预算科目尾子表代码
	private String bp_id;//	部门预算类型
	private String opuser_name;
	private String hold28_code;//	保留字段28代码
	private String hold14_code;//	保留字段14代码
	private String hold4_name;//	保留字段4名称
	private String pk_id;//	批次号
	private String agency_id;//	机构ID
	private String hold26_name;//	保留字段26名称
	private String hold9_name;//	保留字段9名称
	private String bt_id;//	部门预算ID
	private String hold26_code;//	保留字段26代码
	private String hold7_code;//	保留字段7代码
	private String bac_name;//	会计科目名称
	private String bs_id;//	预算科目ID
	private String hold19_code;//	保留字段19代码
	private String hold8_id;//	保留字段8ID
	private String inpm_name;//	关联费用隶属项目名称
	private String cb_code;//	成本项目代码

	/**
	 * The public no-argument constructor leaves every field at its Java default, so code that
	 * instantiates the bean reflectively gets an empty row to fill through the setters.
	 * Deserialization does not run this constructor: the fields come from the stream, and only
	 * Object's constructor runs for the first non-serializable superclass.
	 */
	public GlJeLines()
	{
	}
	
	/**
	 * Seeds only voucher_detail_id from je_line_id; a null argument is accepted and gives the same
	 * state as the no-argument constructor. All other fields keep their defaults, so new
	 * GlJeLines("L1") has main_line 0, deb_money 0.0 and a null summary.
	 */
	public GlJeLines(String je_line_id)
	{
		this.voucher_detail_id=je_line_id;
	}
	
	/**
	 * The accessor names keep the field's underscore, so bean introspection derives property names
	 * from them: getMain_line and setMain_line yield the property main_line, because only the
	 * first letter is lowered.
	 */
	public int getMain_line()
	{
		return main_line;
	}
	/**
	 * No range check runs, so setMain_line(-1) stores -1. An arithmetic overflow in the caller,
	 * such as Integer.MAX_VALUE + 1, arrives here already wrapped to -2147483648.
	 */
	public void setMain_line(int main_line)
	{
		this.main_line = main_line;
	}
	public int getDetail_line()
	{
		return detail_line;
	}
	/**
	 * Independent of main_line; setting detail_line to 3 does not change main_line, and no pairing
	 * of the two is enforced.
	 */
	public void setDetail_line(int detail_line)
	{
		this.detail_line = detail_line;
	}
	/**
	 * Returns the stored reference, which is null until setAs_id runs, so callers that call
	 * methods on the result must handle that case.
	 */
	public String getAs_id()
	{
		return as_id;
	}
	public void setAs_id(String as_id)
	{
		this.as_id = as_id;
	}
	/**
	 * Returns the primitive double, so there is no null case: an unset amount reads as 0.0, which
	 * looks the same as an amount set explicitly to 0.0.
	 */
	public double getDeb_money()
	{
		return deb_money;
	}
	/**
	 * Accepts any double, including negative values, Double.NaN and infinities. A stored NaN
	 * compares unequal to everything, itself included, so getDeb_money() == getDeb_money() returns
	 * false for it.
	 */
	public void setDeb_money(double deb_money)
	{
		this.deb_money = deb_money;
	}
	/**
	 * Reads the credit side alone, so callers compute any net figure themselves: 120.0 debit minus
	 * 20.0 credit gives 100.0.
	 */
	public double getCre_money()
	{
		return cre_money;
	}
	/**
	 * Overwrites the previous credit without accumulating; calls with 10.0 and then 5.0 leave 5.0,
	 * not 15.0.
	 */
	public void setCre_money(double cre_money)
	{
		this.cre_money = cre_money;
	}
	/**
	 * Empty string and null are distinct states: after setCcid("") the getter returns "", while a
	 * new instance returns null.
	 */
	public String getCcid()
	{
		return ccid;
	}
	public void setCcid(String ccid)
	{
		this.ccid = ccid;
	}
	/**
	 * Stored without length or character checks, so any limit imposed by a database column or file
	 * format must be enforced before calling setSummary.
	 */
	public String getSummary()
	{
		return summary;
	}
	public void setSummary(String summary)
	{
		this.summary = summary;
	}
	public String getRemark()
	{
		return remark;
	}
	public void setRemark(String remark)
	{
		this.remark = remark;
	}
	/**
	 * Held as a String, so numeric-looking settlement numbers keep their exact text, including
	 * leading zeros and separators.
	 */
	public String getSettle_no()
	{
		return settle_no;
	}
	public void setSettle_no(String settle_no)
	{
		this.settle_no = settle_no;
	}
	/**
	 * Defaults to 0.0 like the local amounts, so a row that never sets foreign values reads back
	 * as having zero foreign debit.
	 */
	public double getForeign_deb()
	{
		return foreign_deb;
	}
	/**
	 * Same contract as setDeb_money: no sign check and no link to deb_money, so the caller keeps
	 * the two consistent.
	 */
	public void setForeign_deb(double foreign_deb)
	{
		this.foreign_deb = foreign_deb;
	}
	public double getForeign_cre()
	{
		return foreign_cre;
	}
	public void setForeign_cre(double foreign_cre)
	{
		this.foreign_cre = foreign_cre;
	}
	/**
	 * Returns the debit-side quantity alone; the credit side is read separately through
	 * getUnit_cre.
	 */
	public double getUnit_deb()
	{
		return unit_deb;
	}
	/**
	 * Quantities take no sign check, so passing -3.0 reads back as -3.0.
	 */
	public void setUnit_deb(double unit_deb)
	{
		this.unit_deb = unit_deb;
	}
	public double getUnit_cre()
	{
		return unit_cre;
	}
	public void setUnit_cre(double unit_cre)
	{
		this.unit_cre = unit_cre;
	}
	/**
	 * Only a stored String; the class never increments or compares it, so any versioning or
	 * concurrency check lives with the callers.
	 */
	public String getLast_ver()
	{
		return last_ver;
	}
	public void setLast_ver(String last_ver)
	{
		this.last_ver = last_ver;
	}

	/**
	 * Returns the key seeded by the one-argument constructor until setVoucher_detail_id replaces
	 * it.
	 */
	public String getVoucher_detail_id() {
		return voucher_detail_id;
	}

	/**
	 * Replaces the key with no guard, so a row already placed in a map keyed by its previous ID
	 * string stays filed under that old string.
	 */
	public void setVoucher_detail_id(String voucher_detail_id) {
		this.voucher_detail_id = voucher_detail_id;
	}

	/**
	 * Returns the stored voucher_id reference, or null when it has never been set.
	 */
	public String getVoucher_id() {
		return voucher_id;
	}

	/**
	 * Stores the voucher reference as given; grouping lines by voucher means comparing these
	 * strings outside this class.
	 */
	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}


	public String getClear_account_bank() {
		return clear_account_bank;
	}

	public void setClear_account_bank(String clear_account_bank) {
		this.clear_account_bank = clear_account_bank;
	}

	public String getWa_code() {
		return wa_code;
	}

	public void setWa_code(String wa_code) {
		this.wa_code = wa_code;
	}

	public String getBk_id() {
		return bk_id;
	}

	public void setBk_id(String bk_id) {
		this.bk_id = bk_id;
	}

	public String getSm_code() {
		return sm_code;
	}

	public void setSm_code(String sm_code) {
		this.sm_code = sm_code;
	}

	public String getMode_code() {
		return mode_code;
	}

	public void setMode_code(String mode_code) {
		this.mode_code = mode_code;
	}

	/**
	 * Fields hold1 through hold30 each come as _id, _code and _name Strings with their own
	 * accessors; no accessor fills or clears the other two members of its triple.
	 */
	public String getHold22_name() {
		return hold22_name;
	}

	public void setHold22_name(String hold22_name) {
		this.hold22_name = hold22_name;
	}

	public String getHold27_code() {
		return hold27_code;
	}

	public void setHold27_code(String hold27_code) {
		this.hold27_code = hold27_code;
	}

	public String getGb_id() {
		return gb_id;
	}

	public void setGb_id(String gb_id) {
		this.gb_id = gb_id;
	}

	public String getAgency_name() {
		return agency_name;
	}

	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}

	public String getFile_code() {
		return file_code;
	}

	public void setFile_code(String file_code) {
		this.file_code = file_code;
	}

	public String getHold10_id() {
		return hold10_id;
	}

	public void setHold10_id(String hold10_id) {
		this.hold10_id = hold10_id;
	}

	public String getHold3_name() {
		return hold3_name;
	}

	public void setHold3_name(String hold3_name) {
		this.hold3_name = hold3_name;
	}

	public String getFm_id() {
		return fm_id;
	}

	public void setFm_id(String fm_id) {
		this.fm_id = fm_id;
	}

	public String getHold24_name() {
		return hold24_name;
	}

	public void setHold24_name(String hold24_name) {
		this.hold24_name = hold24_name;
	}

	public String getSt_name() {
		return st_name;
	}

	public void setSt_name(String st_name) {
		this.st_name = st_name;
	}

	public String getCt_id() {
		return ct_id;
	}

	public void setCt_id(String ct_id) {
		this.ct_id = ct_id;
	}

	/**
	 * Returns whatever setOpuser_code last stored; the class never derives it from opuser_id or
	 * opuser_name.
	 */
	public String getOpuser_code() {
		return opuser_code;
	}

	/**
	 * Accessors take no lock and no field is volatile. An instance written by one thread and read
	 * by another therefore needs the callers to provide the ordering, for example by handing it
	 * over through a synchronized collection.
	 */
	public void setOpuser_code(String opuser_code) {
		this.opuser_code = opuser_code;
	}

	public String getHold16_id() {
		return hold16_id;
	}

	public void setHold16_id(String hold16_id) {
		this.hold16_id = hold16_id;
	}

	public String getHold6_name() {
		return hold6_name;
	}

	public void setHold6_name(String hold6_name) {
		this.hold6_name = hold6_name;
	}

	public String getBs_name() {
		return bs_name;
	}

	public void setBs_name(String bs_name) {
		this.bs_name = bs_name;
	}

	public String getBai_code() {
		return bai_code;
	}

	public void setBai_code(String bai_code) {
		this.bai_code = bai_code;
	}

	public String getAgency_code() {
		return agency_code;
	}

	public void setAgency_code(String agency_code) {
		this.agency_code = agency_code;
	}

	public String getHold12_name() {
		return hold12_name;
	}

	public void setHold12_name(String hold12_name) {
		this.hold12_name = hold12_name;
	}

	public String getHold1_name() {
		return hold1_name;
	}

	public void setHold1_name(String hold1_name) {
		this.hold1_name = hold1_name;
	}

	public String getBl_name() {
		return bl_name;
	}

	public void setBl_name(String bl_name) {
		this.bl_name = bl_name;
	}

	public String getHold13_code() {
		return hold13_code;
	}

	public void setHold13_code(String hold13_code) {
		this.hold13_code = hold13_code;
	}

	public String getPk_code() {
		return pk_code;
	}

	public void setPk_code(String pk_code) {
		this.pk_code = pk_code;
	}

	public String getProv_id() {
		return prov_id;
	}

	public void setProv_id(String prov_id) {
		this.prov_id = prov_id;
	}

	public String getMb_name() {
		return mb_name;
	}

	public void setMb_name(String mb_name) {
		this.mb_name = mb_name;
	}

	public String getHold1_code() {
		return hold1_code;
	}

	public void setHold1_code(String hold1_code) {
		this.hold1_code = hold1_code;
	}

	public String getHold5_code() {
		return hold5_code;
	}

	public void setHold5_code(String hold5_code) {
		this.hold5_code = hold5_code;
	}

	public String getHold27_name() {
		return hold27_name;
	}

	public void setHold27_name(String hold27_name) {
		this.hold27_name = hold27_name;
	}

	public String getHold11_code() {
		return hold11_code;
	}

	public void setHold11_code(String hold11_code) {
		this.hold11_code = hold11_code;
	}

	public String getGpbarn_name() {
		return gpbarn_name;
	}

	public void setGpbarn_name(String gpbarn_name) {
		this.gpbarn_name = gpbarn_name;
	}

	public String getMk_code() {
		return mk_code;
	}

	public void setMk_code(String mk_code) {
		this.mk_code = mk_code;
	}

	public String getHold18_name() {
		return hold18_name;
	}

	public void setHold18_name(String hold18_name) {
		this.hold18_name = hold18_name;
	}

	/**
	 * in_bs_id, in_bs_code and in_bs_name are separate from bs_id, bs_code and bs_name; setting
	 * one group leaves the other untouched.
	 */
	public String getIn_bs_id() {
		return in_bs_id;
	}

	public void setIn_bs_id(String in_bs_id) {
		this.in_bs_id = in_bs_id;
	}

	public String getBp_name() {
		return bp_name;
	}

	public void setBp_name(String bp_name) {
		this.bp_name = bp_name;
	}

	public String getHold19_name() {
		return hold19_name;
	}

	public void setHold19_name(String hold19_name) {
		this.hold19_name = hold19_name;
	}

	public String getHold28_name() {
		return hold28_name;
	}

	public void setHold28_name(String hold28_name) {
		this.hold28_name = hold28_name;
	}

	public String getHold2_code() {
		return hold2_code;
	}

	public void setHold2_code(String hold2_code) {
		this.hold2_code = hold2_code;
	}

	public String getInpm_code() {
		return inpm_code;
	}

	public void setInpm_code(String inpm_code) {
		this.inpm_code = inpm_code;
	}

	public String getBap_name() {
		return bap_name;
	}

	public void setBap_name(String bap_name) {
		this.bap_name = bap_name;
	}

	public String getHold23_code() {
		return hold23_code;
	}

	public void setHold23_code(String hold23_code) {
		this.hold23_code = hold23_code;
	}

	public String getHold4_code() {
		return hold4_code;
	}

	public void setHold4_code(String hold4_code) {
		this.hold4_code = hold4_code;
	}

	public String getHold6_id() {
		return hold6_id;
	}

	public void setHold6_id(String hold6_id) {
		this.hold6_id = hold6_id;
	}

	/**
	 * Behaves like every other hold field: a plain String returned exactly as last stored, null if
	 * never set.
	 */
	public String getHold13_id() {
		return hold13_id;
	}

	public void setHold13_id(String hold13_id) {
		this.hold13_id = hold13_id;
	}

	public String getIen_id() {
		return ien_id;
	}

	public void setIen_id(String ien_id) {
		this.ien_id = ien_id;
	}

	public String getPb_name() {
		return pb_name;
	}

	public void setPb_name(String pb_name) {
		this.pb_name = pb_name;
	}

	public String getHold15_id() {
		return hold15_id;
	}

	public void setHold15_id(String hold15_id) {
		this.hold15_id = hold15_id;
	}

	public String getHold14_id() {
		return hold14_id;
	}

	public void setHold14_id(String hold14_id) {
		this.hold14_id = hold14_id;
	}

	public String getBo_code() {
		return bo_code;
	}

	public void setBo_code(String bo_code) {
		this.bo_code = bo_code;
	}

	public String getWa_name() {
		return wa_name;
	}

	public void setWa_name(String wa_name) {
		this.wa_name = wa_name;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getBo_name() {
		return bo_name;
	}

	public void setBo_name(String bo_name) {
		this.bo_name = bo_name;
	}

	public String getBl_id() {
		return bl_id;
	}

	public void setBl_id(String bl_id) {
		this.bl_id = bl_id;
	}

	public String getBc_id() {
		return bc_id;
	}

	public void setBc_id(String bc_id) {
		this.bc_id = bc_id;
	}

	public String getSm_name() {
		return sm_name;
	}

	public void setSm_name(String sm_name) {
		this.sm_name = sm_name;
	}

	public String getPm_code() {
		return pm_code;
	}

	public void setPm_code(String pm_code) {
		this.pm_code = pm_code;
	}

	public String getDir_id() {
		return dir_id;
	}

	public void setDir_id(String dir_id) {
		this.dir_id = dir_id;
	}

	public String getHold6_code() {
		return hold6_code;
	}

	public void setHold6_code(String hold6_code) {
		this.hold6_code = hold6_code;
	}

	public String getHold23_name() {
		return hold23_name;
	}

	public void setHold23_name(String hold23_name) {
		this.hold23_name = hold23_name;
	}

	/**
	 * Like every String getter, this returns the same String object that was last set; since
	 * String is immutable, callers cannot change the stored value through it.
	 */
	public String getBi_id() {
		return bi_id;
	}

	public void setBi_id(String bi_id) {
		this.bi_id = bi_id;
	}

	public String getClear_account_name() {
		return clear_account_name;
	}

	public void setClear_account_name(String clear_account_name) {
		this.clear_account_name = clear_account_name;
	}

	public String getHold20_code() {
		return hold20_code;
	}

	public void setHold20_code(String hold20_code) {
		this.hold20_code = hold20_code;
	}

	public String getGroupid_id() {
		return groupid_id;
	}

	public void setGroupid_id(String groupid_id) {
		this.groupid_id = groupid_id;
	}

	public String getMk_id() {
		return mk_id;
	}

	public void setMk_id(String mk_id) {
		this.mk_id = mk_id;
	}

	public String getPf_id() {
		return pf_id;
	}

	public void setPf_id(String pf_id) {
		this.pf_id = pf_id;
	}

	public String getHold25_name() {
		return hold25_name;
	}

	public void setHold25_name(String hold25_name) {
		this.hold25_name = hold25_name;
	}

	public String getMode_id() {
		return mode_id;
	}

	public void setMode_id(String mode_id) {
		this.mode_id = mode_id;
	}

	public String getHold15_name() {
		return hold15_name;
	}

	public void setHold15_name(String hold15_name) {
		this.hold15_name = hold15_name;
	}

	public String getMk_name() {
		return mk_name;
	}

	public void setMk_name(String mk_name) {
		this.mk_name = mk_name;
	}

	public String getUseen_id() {
		return useen_id;
	}

	public void setUseen_id(String useen_id) {
		this.useen_id = useen_id;
	}

	public String getHold18_code() {
		return hold18_code;
	}

	public void setHold18_code(String hold18_code) {
		this.hold18_code = hold18_code;
	}

	/**
	 * Account numbers are kept as text, so values too long for a long and values with leading
	 * zeros round-trip unchanged.
	 */
	public String getClear_account_no() {
		return clear_account_no;
	}

	public void setClear_account_no(String clear_account_no) {
		this.clear_account_no = clear_account_no;
	}

	public String getBi_code() {
		return bi_code;
	}

	public void setBi_code(String bi_code) {
		this.bi_code = bi_code;
	}

	/**
	 * Returns pm_id as stored; pm_code and pm_name are not derived from it.
	 */
	public String getPm_id() {
		return pm_id;
	}

	public void setPm_id(String pm_id) {
		this.pm_id = pm_id;
	}

	public String getGpplan_name() {
		return gpplan_name;
	}

	public void setGpplan_name(String gpplan_name) {
		this.gpplan_name = gpplan_name;
	}

	public String getAs_code() {
		return as_code;
	}

	public void setAs_code(String as_code) {
		this.as_code = as_code;
	}

	public String getBsi_id() {
		return bsi_id;
	}

	public void setBsi_id(String bsi_id) {
		this.bsi_id = bsi_id;
	}

	public String getHold26_id() {
		return hold26_id;
	}

	public void setHold26_id(String hold26_id) {
		this.hold26_id = hold26_id;
	}

	public String getHold9_code() {
		return hold9_code;
	}

	public void setHold9_code(String hold9_code) {
		this.hold9_code = hold9_code;
	}

	public String getDir_code() {
		return dir_code;
	}

	public void setDir_code(String dir_code) {
		this.dir_code = dir_code;
	}

	public String getHold14_name() {
		return hold14_name;
	}

	public void setHold14_name(String hold14_name) {
		this.hold14_name = hold14_name;
	}

	public String getHold11_id() {
		return hold11_id;
	}

	public void setHold11_id(String hold11_id) {
		this.hold11_id = hold11_id;
	}

	public String getHold3_id() {
		return hold3_id;
	}

	public void setHold3_id(String hold3_id) {
		this.hold3_id = hold3_id;
	}

	public String getBso_id() {
		return bso_id;
	}

	public void setBso_id(String bso_id) {
		this.bso_id = bso_id;
	}

	public String getUseen_code() {
		return useen_code;
	}

	public void setUseen_code(String useen_code) {
		this.useen_code = useen_code;
	}

	/**
	 * Reads ff_code only; hold1_code is read through getHold1_code and may hold a different value.
	 */
	public String getFf_code() {
		return ff_code;
	}

	public void setFf_code(String ff_code) {
		this.ff_code = ff_code;
	}

	public String getHold30_name() {
		return hold30_name;
	}

	public void setHold30_name(String hold30_name) {
		this.hold30_name = hold30_name;
	}

	public String getSt_id() {
		return st_id;
	}

	public void setSt_id(String st_id) {
		this.st_id = st_id;
	}

	public String getHold27_id() {
		return hold27_id;
	}

	public void setHold27_id(String hold27_id) {
		this.hold27_id = hold27_id;
	}

	public String getHold10_name() {
		return hold10_name;
	}

	public void setHold10_name(String hold10_name) {
		this.hold10_name = hold10_name;
	}

	public String getHold30_id() {
		return hold30_id;
	}

	public void setHold30_id(String hold30_id) {
		this.hold30_id = hold30_id;
	}

	public String getHold22_code() {
		return hold22_code;
	}

	public void setHold22_code(String hold22_code) {
		this.hold22_code = hold22_code;
	}

	/**
	 * bac_id, bac_code and bac_name are independent; setting bac_code does not look up or set a
	 * matching bac_name.
	 */
	public String getBac_id() {
		return bac_id;
	}

	public void setBac_id(String bac_id) {
		this.bac_id = bac_id;
	}

	public String getGb_name() {
		return gb_name;
	}

	public void setGb_name(String gb_name) {
		this.gb_name = gb_name;
	}

	public String getHold29_code() {
		return hold29_code;
	}

	public void setHold29_code(String hold29_code) {
		this.hold29_code = hold29_code;
	}

	public String getHold13_name() {
		return hold13_name;
	}

	public void setHold13_name(String hold13_name) {
		this.hold13_name = hold13_name;
	}

	public String getProv_name() {
		return prov_name;
	}

	public void setProv_name(String prov_name) {
		this.prov_name = prov_name;
	}

	public String getFm_name() {
		return fm_name;
	}

	public void setFm_name(String fm_name) {
		this.fm_name = fm_name;
	}

	public String getUseen_name() {
		return useen_name;
	}

	public void setUseen_name(String useen_name) {
		this.useen_name = useen_name;
	}

	public String getHold2_id() {
		return hold2_id;
	}

	public void setHold2_id(String hold2_id) {
		this.hold2_id = hold2_id;
	}

	public String getHold25_id() {
		return hold25_id;
	}

	public void setHold25_id(String hold25_id) {
		this.hold25_id = hold25_id;
	}

	public String getCb_name() {
		return cb_name;
	}

	public void setCb_name(String cb_name) {
		this.cb_name = cb_name;
	}

	public String getIb_code() {
		return ib_code;
	}

	public void setIb_code(String ib_code) {
		this.ib_code = ib_code;
	}

	public String getBai_name() {
		return bai_name;
	}

	public void setBai_name(String bai_name) {
		this.bai_name = bai_name;
	}

	/**
	 * The income_account and pay_account groups each have bank, no and name fields that are set
	 * one by one; no setter copies values between the two groups.
	 */
	public String getIncome_account_bank() {
		return income_account_bank;
	}

	public void setIncome_account_bank(String income_account_bank) {
		this.income_account_bank = income_account_bank;
	}

	public String getIb_name() {
		return ib_name;
	}

	public void setIb_name(String ib_name) {
		this.ib_name = ib_name;
	}

	public String getGpbarn_id() {
		return gpbarn_id;
	}

	public void setGpbarn_id(String gpbarn_id) {
		this.gpbarn_id = gpbarn_id;
	}

	public String getEditor_code() {
		return editor_code;
	}

	public void setEditor_code(String editor_code) {
		this.editor_code = editor_code;
	}

	public String getHold5_id() {
		return hold5_id;
	}

	public void setHold5_id(String hold5_id) {
		this.hold5_id = hold5_id;
	}

	public String getEn_id() {
		return en_id;
	}

	public void setEn_id(String en_id) {
		this.en_id = en_id;
	}

	public String getBap_code() {
		return bap_code;
	}

	public void setBap_code(String bap_code) {
		this.bap_code = bap_code;
	}

	public String getMode_name() {
		return mode_name;
	}

	public void setMode_name(String mode_name) {
		this.mode_name = mode_name;
	}

	public String getHold20_id() {
		return hold20_id;
	}

	public void setHold20_id(String hold20_id) {
		this.hold20_id = hold20_id;
	}

	public String getBc_code() {
		return bc_code;
	}

	public void setBc_code(String bc_code) {
		this.bc_code = bc_code;
	}

	public String getHold16_name() {
		return hold16_name;
	}

	public void setHold16_name(String hold16_name) {
		this.hold16_name = hold16_name;
	}

	public String getGroupid_name() {
		return groupid_name;
	}

	public void setGroupid_name(String groupid_name) {
		this.groupid_name = groupid_name;
	}

	public String getFm_code() {
		return fm_code;
	}

	public void setFm_code(String fm_code) {
		this.fm_code = fm_code;
	}

	public String getHold25_code() {
		return hold25_code;
	}

	public void setHold25_code(String hold25_code) {
		this.hold25_code = hold25_code;
	}

	public String getSt_code() {
		return st_code;
	}

	public void setSt_code(String st_code) {
		this.st_code = st_code;
	}

	public String getHold3_code() {
		return hold3_code;
	}

	public void setHold3_code(String hold3_code) {
		this.hold3_code = hold3_code;
	}

	/**
	 * Returns pay_account_no as last set, or null if it was never set.
	 */
	public String getPay_account_no() {
		return pay_account_no;
	}

	public void setPay_account_no(String pay_account_no) {
		this.pay_account_no = pay_account_no;
	}

	public String getEn_code() {
		return en_code;
	}

	public void setEn_code(String en_code) {
		this.en_code = en_code;
	}

	public String getBc_name() {
		return bc_name;
	}

	public void setBc_name(String bc_name) {
		this.bc_name = bc_name;
	}

	public String getBp_code() {
		return bp_code;
	}

	public void setBp_code(String bp_code) {
		this.bp_code = bp_code;
	}

	public String getHold10_code() {
		return hold10_code;
	}

	public void setHold10_code(String hold10_code) {
		this.hold10_code = hold10_code;
	}

	public String getHold29_name() {
		return hold29_name;
	}

	public void setHold29_name(String hold29_name) {
		this.hold29_name = hold29_name;
	}

	public String getHold8_code() {
		return hold8_code;
	}

	public void setHold8_code(String hold8_code) {
		this.hold8_code = hold8_code;
	}

	public String getCb_id() {
		return cb_id;
	}

	public void setCb_id(String cb_id) {
		this.cb_id = cb_id;
	}

	public String getBs_code() {
		return bs_code;
	}

	public void setBs_code(String bs_code) {
		this.bs_code = bs_code;
	}

	public String getHold17_code() {
		return hold17_code;
	}

	public void setHold17_code(String hold17_code) {
		this.hold17_code = hold17_code;
	}

	public String getHold9_id() {
		return hold9_id;
	}

	public void setHold9_id(String hold9_id) {
		this.hold9_id = hold9_id;
	}

	public String getHold12_id() {
		return hold12_id;
	}

	public void setHold12_id(String hold12_id) {
		this.hold12_id = hold12_id;
	}

	/**
	 * Returns the stored fasn_id; the companion fasn_code and fasn_name are read separately and
	 * need not agree with it.
	 */
	public String getFasn_id() {
		return fasn_id;
	}

	public void setFasn_id(String fasn_id) {
		this.fasn_id = fasn_id;
	}

	public String getAe_name() {
		return ae_name;
	}

	public void setAe_name(String ae_name) {
		this.ae_name = ae_name;
	}

	public String getBi_name() {
		return bi_name;
	}

	public void setBi_name(String bi_name) {
		this.bi_name = bi_name;
	}

	public String getBis_code() {
		return bis_code;
	}

	public void setBis_code(String bis_code) {
		this.bis_code = bis_code;
	}

	public String getBl_code() {
		return bl_code;
	}

	public void setBl_code(String bl_code) {
		this.bl_code = bl_code;
	}

	public String getHold28_id() {
		return hold28_id;
	}

	public void setHold28_id(String hold28_id) {
		this.hold28_id = hold28_id;
	}

	public String getGb_code() {
		return gb_code;
	}

	public void setGb_code(String gb_code) {
		this.gb_code = gb_code;
	}

	public String getHold7_name() {
		return hold7_name;
	}

	public void setHold7_name(String hold7_name) {
		this.hold7_name = hold7_name;
	}

	public String getHold4_id() {
		return hold4_id;
	}

	public void setHold4_id(String hold4_id) {
		this.hold4_id = hold4_id;
	}

	public String getHold5_name() {
		return hold5_name;
	}

	public void setHold5_name(String hold5_name) {
		this.hold5_name = hold5_name;
	}

	public String getIb_id() {
		return ib_id;
	}

	public void setIb_id(String ib_id) {
		this.ib_id = ib_id;
	}

	public String getHold21_name() {
		return hold21_name;
	}

	public void setHold21_name(String hold21_name) {
		this.hold21_name = hold21_name;
	}

	public String getInpm_id() {
		return inpm_id;
	}

	public void setInpm_id(String inpm_id) {
		this.inpm_id = inpm_id;
	}

	public String getIen_name() {
		return ien_name;
	}

	public void setIen_name(String ien_name) {
		this.ien_name = ien_name;
	}

	public String getBap_id() {
		return bap_id;
	}

	public void setBap_id(String bap_id) {
		this.bap_id = bap_id;
	}

	public String getHold16_code() {
		return hold16_code;
	}

	public void setHold16_code(String hold16_code) {
		this.hold16_code = hold16_code;
	}

	public String getEditor_id() {
		return editor_id;
	}

	public void setEditor_id(String editor_id) {
		this.editor_id = editor_id;
	}

	public String getHold30_code() {
		return hold30_code;
	}

	public void setHold30_code(String hold30_code) {
		this.hold30_code = hold30_code;
	}

	public String getMb_id() {
		return mb_id;
	}

	public void setMb_id(String mb_id) {
		this.mb_id = mb_id;
	}

	/**
	 * opuser_id is kept apart from opuser_code and opuser_name, so a caller filling operator data
	 * must call all three setters.
	 */
	public String getOpuser_id() {
		return opuser_id;
	}

	public void setOpuser_id(String opuser_id) {
		this.opuser_id = opuser_id;
	}

	public String getPk_name() {
		return pk_name;
	}

	public void setPk_name(String pk_name) {
		this.pk_name = pk_name;
	}

	public String getHold23_id() {
		return hold23_id;
	}

	public void setHold23_id(String hold23_id) {
		this.hold23_id = hold23_id;
	}

	public String getAe_id() {
		return ae_id;
	}

	public void setAe_id(String ae_id) {
		this.ae_id = ae_id;
	}

	public String getSm_id() {
		return sm_id;
	}

	public void setSm_id(String sm_id) {
		this.sm_id = sm_id;
	}

	public String getPay_account_name() {
		return pay_account_name;
	}

	public void setPay_account_name(String pay_account_name) {
		this.pay_account_name = pay_account_name;
	}

	public String getGroupid_code() {
		return groupid_code;
	}

	public void setGroupid_code(String groupid_code) {
		this.groupid_code = groupid_code;
	}

	/**
	 * Returns null until setIn_bis_name runs, as with the other in_bis fields.
	 */
	public String getIn_bis_name() {
		return in_bis_name;
	}

	public void setIn_bis_name(String in_bis_name) {
		this.in_bis_name = in_bis_name;
	}

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getIn_bis_code() {
		return in_bis_code;
	}

	public void setIn_bis_code(String in_bis_code) {
		this.in_bis_code = in_bis_code;
	}

	public String getMb_code() {
		return mb_code;
	}

	public void setMb_code(String mb_code) {
		this.mb_code = mb_code;
	}

	public String getBis_id() {
		return bis_id;
	}

	public void setBis_id(String bis_id) {
		this.bis_id = bis_id;
	}

	public String getCt_name() {
		return ct_name;
	}

	public void setCt_name(String ct_name) {
		this.ct_name = ct_name;
	}

	public String getPf_code() {
		return pf_code;
	}

	public void setPf_code(String pf_code) {
		this.pf_code = pf_code;
	}

	public String getDir_name() {
		return dir_name;
	}

	public void setDir_name(String dir_name) {
		this.dir_name = dir_name;
	}

	public String getPf_name() {
		return pf_name;
	}

	public void setPf_name(String pf_name) {
		this.pf_name = pf_name;
	}

	public String getHold12_code() {
		return hold12_code;
	}

	public void setHold12_code(String hold12_code) {
		this.hold12_code = hold12_code;
	}

	public String getIncome_account_no() {
		return income_account_no;
	}

	public void setIncome_account_no(String income_account_no) {
		this.income_account_no = income_account_no;
	}

	public String getBo_id() {
		return bo_id;
	}

	public void setBo_id(String bo_id) {
		this.bo_id = bo_id;
	}

	public String getHold17_id() {
		return hold17_id;
	}

	public void setHold17_id(String hold17_id) {
		this.hold17_id = hold17_id;
	}

	/**
	 * Reads ff_id only; hold1_id is a separate field with its own getter.
	 */
	public String getFf_id() {
		return ff_id;
	}

	public void setFf_id(String ff_id) {
		this.ff_id = ff_id;
	}

	public String getHold11_name() {
		return hold11_name;
	}

	public void setHold11_name(String hold11_name) {
		this.hold11_name = hold11_name;
	}

	public String getEditor_name() {
		return editor_name;
	}

	public void setEditor_name(String editor_name) {
		this.editor_name = editor_name;
	}

	public String getBk_code() {
		return bk_code;
	}

	public void setBk_code(String bk_code) {
		this.bk_code = bk_code;
	}

	public String getHold19_id() {
		return hold19_id;
	}

	public void setHold19_id(String hold19_id) {
		this.hold19_id = hold19_id;
	}

	public String getHold24_code() {
		return hold24_code;
	}

	public void setHold24_code(String hold24_code) {
		this.hold24_code = hold24_code;
	}

	public String getFasn_code() {
		return fasn_code;
	}

	public void setFasn_code(String fasn_code) {
		this.fasn_code = fasn_code;
	}

	/**
	 * bac_code is independent of bac_id; changing one does not update the other.
	 */
	public String getBac_code() {
		return bac_code;
	}

	public void setBac_code(String bac_code) {
		this.bac_code = bac_code;
	}

	public String getIn_bs_name() {
		return in_bs_name;
	}

	public void setIn_bs_name(String in_bs_name) {
		this.in_bs_name = in_bs_name;
	}

	public String getHold29_id() {
		return hold29_id;
	}

	public void setHold29_id(String hold29_id) {
		this.hold29_id = hold29_id;
	}

	public String getIncome_account_name() {
		return income_account_name;
	}

	public void setIncome_account_name(String income_account_name) {
		this.income_account_name = income_account_name;
	}

	public String getSaltag_code() {
		return saltag_code;
	}

	public void setSaltag_code(String saltag_code) {
		this.saltag_code = saltag_code;
	}

	public String getHold20_name() {
		return hold20_name;
	}

	public void setHold20_name(String hold20_name) {
		this.hold20_name = hold20_name;
	}

	public String getHold15_code() {
		return hold15_code;
	}

	public void setHold15_code(String hold15_code) {
		this.hold15_code = hold15_code;
	}

	public String getIn_bs_code() {
		return in_bs_code;
	}

	public void setIn_bs_code(String in_bs_code) {
		this.in_bs_code = in_bs_code;
	}

	public String getHold1_id() {
		return hold1_id;
	}

	public void setHold1_id(String hold1_id) {
		this.hold1_id = hold1_id;
	}

	public String getCt_code() {
		return ct_code;
	}

	public void setCt_code(String ct_code) {
		this.ct_code = ct_code;
	}

	public String getPb_code() {
		return pb_code;
	}

	public void setPb_code(String pb_code) {
		this.pb_code = pb_code;
	}

	public String getBso_name() {
		return bso_name;
	}

	public void setBso_name(String bso_name) {
		this.bso_name = bso_name;
	}

	public String getAe_code() {
		return ae_code;
	}

	public void setAe_code(String ae_code) {
		this.ae_code = ae_code;
	}

	public String getHold8_name() {
		return hold8_name;
	}

	public void setHold8_name(String hold8_name) {
		this.hold8_name = hold8_name;
	}

	/**
	 * Completes the in_bis trio; the three values come from three separate setter calls, and
	 * nothing checks that they match.
	 */
	public String getIn_bis_id() {
		return in_bis_id;
	}

	public void setIn_bis_id(String in_bis_id) {
		this.in_bis_id = in_bis_id;
	}

	public String getBsi_name() {
		return bsi_name;
	}

	public void setBsi_name(String bsi_name) {
		this.bsi_name = bsi_name;
	}

	public String getGpbarn_code() {
		return gpbarn_code;
	}

	public void setGpbarn_code(String gpbarn_code) {
		this.gpbarn_code = gpbarn_code;
	}

	public String getBsi_code() {
		return bsi_code;
	}

	public void setBsi_code(String bsi_code) {
		this.bsi_code = bsi_code;
	}

	public String getHold21_id() {
		return hold21_id;
	}

	public void setHold21_id(String hold21_id) {
		this.hold21_id = hold21_id;
	}

	/**
	 * wa_id is separate from wa_code and wa_name, each read through its own getter.
	 */
	public String getWa_id() {
		return wa_id;
	}

	public void setWa_id(String wa_id) {
		this.wa_id = wa_id;
	}

	public String getAs_name() {
		return as_name;
	}

	public void setAs_name(String as_name) {
		this.as_name = as_name;
	}

	public String getHold24_id() {
		return hold24_id;
	}

	public void setHold24_id(String hold24_id) {
		this.hold24_id = hold24_id;
	}

	public String getFf_name() {
		return ff_name;
	}

	public void setFf_name(String ff_name) {
		this.ff_name = ff_name;
	}

	public String getBai_id() {
		return bai_id;
	}

	public void setBai_id(String bai_id) {
		this.bai_id = bai_id;
	}

	public String getBt_code() {
		return bt_code;
	}

	public void setBt_code(String bt_code) {
		this.bt_code = bt_code;
	}

	public String getProv_code() {
		return prov_code;
	}

	public void setProv_code(String prov_code) {
		this.prov_code = prov_code;
	}

	public String getPb_id() {
		return pb_id;
	}

	public void setPb_id(String pb_id) {
		this.pb_id = pb_id;
	}

	public String getBis_name() {
		return bis_name;
	}

	public void setBis_name(String bis_name) {
		this.bis_name = bis_name;
	}

	public String getHold21_code() {
		return hold21_code;
	}

	public void setHold21_code(String hold21_code) {
		this.hold21_code = hold21_code;
	}

	/**
	 * Reads the bank of the pay_account group, which is distinct from income_account_bank and
	 * clear_account_bank.
	 */
	public String getPay_account_bank() {
		return pay_account_bank;
	}

	public void setPay_account_bank(String pay_account_bank) {
		this.pay_account_bank = pay_account_bank;
	}

	public String getHold17_name() {
		return hold17_name;
	}

	public void setHold17_name(String hold17_name) {
		this.hold17_name = hold17_name;
	}

	public String getGpplan_id() {
		return gpplan_id;
	}

	public void setGpplan_id(String gpplan_id) {
		this.gpplan_id = gpplan_id;
	}

	public String getFasn_name() {
		return fasn_name;
	}

	public void setFasn_name(String fasn_name) {
		this.fasn_name = fasn_name;
	}

	public String getHold18_id() {
		return hold18_id;
	}

	public void setHold18_id(String hold18_id) {
		this.hold18_id = hold18_id;
	}

	public String getBk_name() {
		return bk_name;
	}

	public void setBk_name(String bk_name) {
		this.bk_name = bk_name;
	}

	public String getPm_name() {
		return pm_name;
	}

	public void setPm_name(String pm_name) {
		this.pm_name = pm_name;
	}

	public String getSaltag_name() {
		return saltag_name;
	}

	public void setSaltag_name(String saltag_name) {
		this.saltag_name = saltag_name;
	}

	public String getHold2_name() {
		return hold2_name;
	}

	public void setHold2_name(String hold2_name) {
		this.hold2_name = hold2_name;
	}

	public String getHold22_id() {
		return hold22_id;
	}

	public void setHold22_id(String hold22_id) {
		this.hold22_id = hold22_id;
	}

	public String getIen_code() {
		return ien_code;
	}

	public void setIen_code(String ien_code) {
		this.ien_code = ien_code;
	}

	public String getEn_name() {
		return en_name;
	}

	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}

	public String getGpplan_code() {
		return gpplan_code;
	}

	public void setGpplan_code(String gpplan_code) {
		this.gpplan_code = gpplan_code;
	}

	public String getSaltag_id() {
		return saltag_id;
	}

	public void setSaltag_id(String saltag_id) {
		this.saltag_id = saltag_id;
	}

	public String getHold7_id() {
		return hold7_id;
	}

	public void setHold7_id(String hold7_id) {
		this.hold7_id = hold7_id;
	}

	public String getBt_name() {
		return bt_name;
	}

	public void setBt_name(String bt_name) {
		this.bt_name = bt_name;
	}

	public String getBso_code() {
		return bso_code;
	}

	public void setBso_code(String bso_code) {
		this.bso_code = bso_code;
	}

	public String getBp_id() {
		return bp_id;
	}

	public void setBp_id(String bp_id) {
		this.bp_id = bp_id;
	}

	/**
	 * Returns opuser_name as last set; no default text replaces a null.
	 */
	public String getOpuser_name() {
		return opuser_name;
	}

	public void setOpuser_name(String opuser_name) {
		this.opuser_name = opuser_name;
	}

	public String getHold28_code() {
		return hold28_code;
	}

	public void setHold28_code(String hold28_code) {
		this.hold28_code = hold28_code;
	}

	public String getHold14_code() {
		return hold14_code;
	}

	public void setHold14_code(String hold14_code) {
		this.hold14_code = hold14_code;
	}

	public String getHold4_name() {
		return hold4_name;
	}

	public void setHold4_name(String hold4_name) {
		this.hold4_name = hold4_name;
	}

	/**
	 * Returns pk_id alone; pk_code and pk_name are separate fields.
	 */
	public String getPk_id() {
		return pk_id;
	}

	public void setPk_id(String pk_id) {
		this.pk_id = pk_id;
	}

	public String getAgency_id() {
		return agency_id;
	}

	public void setAgency_id(String agency_id) {
		this.agency_id = agency_id;
	}

	public String getHold26_name() {
		return hold26_name;
	}

	public void setHold26_name(String hold26_name) {
		this.hold26_name = hold26_name;
	}

	public String getHold9_name() {
		return hold9_name;
	}

	public void setHold9_name(String hold9_name) {
		this.hold9_name = hold9_name;
	}

	public String getBt_id() {
		return bt_id;
	}

	public void setBt_id(String bt_id) {
		this.bt_id = bt_id;
	}

	public String getHold26_code() {
		return hold26_code;
	}

	public void setHold26_code(String hold26_code) {
		this.hold26_code = hold26_code;
	}

	public String getHold7_code() {
		return hold7_code;
	}

	public void setHold7_code(String hold7_code) {
		this.hold7_code = hold7_code;
	}

	/**
	 * Returns bac_name as stored; it is not derived from bac_code.
	 */
	public String getBac_name() {
		return bac_name;
	}

	public void setBac_name(String bac_name) {
		this.bac_name = bac_name;
	}

	public String getBs_id() {
		return bs_id;
	}

	public void setBs_id(String bs_id) {
		this.bs_id = bs_id;
	}

	public String getHold19_code() {
		return hold19_code;
	}

	public void setHold19_code(String hold19_code) {
		this.hold19_code = hold19_code;
	}

	public String getHold8_id() {
		return hold8_id;
	}

	public void setHold8_id(String hold8_id) {
		this.hold8_id = hold8_id;
	}

	public String getInpm_name() {
		return inpm_name;
	}

	public void setInpm_name(String inpm_name) {
		this.inpm_name = inpm_name;
	}

	/**
	 * cb_code has its own accessor pair, and cb_id and cb_name are set independently through
	 * theirs.
	 */
	public String getCb_code() {
		return cb_code;
	}

	/**
	 * Like every setter in the class, this returns void, so calls cannot be chained. It stores the
	 * argument with no check, leaving null, empty or padded values exactly as passed.
	 */
	public void setCb_code(String cb_code) {
		this.cb_code = cb_code;
	}
}
