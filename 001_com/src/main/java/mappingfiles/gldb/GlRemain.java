/*
 * Holds one entry's values as a plain serializable bean. It has two sets of fields: a core set in
 * camelCase (String identifiers, two long numbers, three trios of double amounts, a long delete
 * value, and user and region codes) and a large set of snake_case Strings, most of which come in
 * _id/_code/_name triples. Values come in only through the constructors, the setters or Java
 * deserialization, and go out only through the getters. No method reads or changes any field but
 * its own, so there is no shared state, no computed value and no required call order. Accessor
 * names are get/set plus the field name with its first letter upper-cased.
 */
package mappingfiles.gldb;

import java.io.Serializable;

/**
 * The class implements Serializable without declaring serialVersionUID, so the runtime computes
 * the stream version from the class's shape. Adding, removing or retyping a field, or changing a
 * method signature, changes that number, and bytes written under the old shape then fail to read
 * back with InvalidClassException. No equals, hashCode or toString is declared, so Object's
 * identity versions apply. Two instances holding the same remainId are therefore different keys in
 * a HashMap or HashSet.
 */
public class GlRemain implements Serializable{

	/**
	 * Only the one-argument and full constructors or setRemainId fill this field; the no-argument
	 * constructor leaves it null. An object built with new GlRemain("r1") carries "r1" here, null
	 * in every other String and 0 in every number, because the one-argument constructor assigns
	 * nothing else.
	 */
	private String remainId;
	/**
	 * stId and stCode are camelCase and reached through getStId and getStCode, while st_name,
	 * which shares the st prefix, is snake_case and reached through getSt_name. Bean introspection
	 * therefore reports the properties as stId, stCode and st_name. Any mapping that builds column
	 * or key names from property names sees these three spellings side by side.
	 */
	private String stId;
	private String stCode;
	/**
	 * Because the field name itself begins with "set", its accessors are named getSetYear and
	 * setSetYear. As a primitive long it can never be null, so a caller reading it on an object
	 * built without the full constructor or a setter call gets 0, and 0 cannot be told apart from
	 * a value deliberately set to 0.
	 */
	private long setYear;
	/**
	 * Like setYear, this is a primitive long that defaults to 0. It can be filled only
	 * positionally in the full constructor, where it comes directly after setYear. Both are long,
	 * so swapping those two arguments still compiles and silently stores each value in the other
	 * field.
	 */
	private long lineId;
	/**
	 * The full constructor fills this field from its parameter named chrId, not one named asId;
	 * getAsId and setAsId are the only accessors. The snake_case fields as_code and as_name share
	 * the as prefix but are separate fields, so setting asId leaves both of them unchanged.
	 */
	private String asId;
	/**
	 * balance, debMoney and creMoney are independent doubles. Nothing in the class derives balance
	 * from the other two or checks them against each other, and each setter overwrites only its
	 * own field. For example, with all three at 0, setDebMoney(100.0) leaves balance at 0 and
	 * creMoney at 0; a caller that wants them to agree must set each one itself.
	 */
	private double balance;
	private double debMoney;
	private double creMoney;
	/**
	 * ccid is a plain String with no link to any other field. It is set by the full constructor,
	 * where it sits between creMoney and foreignBalance, or by setCcid.
	 */
	private String ccid;
	/**
	 * foreignBalance, foreignDeb and foreignCre repeat the balance, debMoney and creMoney trio
	 * with the same independence. Setting one of them changes neither its siblings nor the trio
	 * above.
	 */
	private double foreignBalance;
	private double foreignDeb;
	private double foreignCre;
	/**
	 * unitBalance, unitDeb and unitCre form the third such trio; like the others, each keeps only
	 * its own value. In the full constructor the nine doubles of the three trios arrive in runs of
	 * same-typed parameters, separated only by ccid. A misordered argument among them therefore
	 * compiles without complaint.
	 */
	private double unitBalance;
	private double unitDeb;
	private double unitCre;
	/**
	 * isDelete is a long, not a boolean, and setIsDelete accepts any long value without checking
	 * it. Nothing in this class reads or interprets it, so its meaning rests entirely with
	 * callers. It is 0 on any object that neither the full constructor nor setIsDelete has
	 * touched.
	 */
	private long isDelete;
	/**
	 * inputUserCode and regionCode are the last two parameters of the full constructor, in that
	 * order. Both are Strings, so swapping them at a call site compiles and silently exchanges the
	 * values.
	 */
	private String inputUserCode;
	private String regionCode;

	/**
	 * The snake_case block that starts here is declared in no particular order, but its accessors
	 * further down are arranged alphabetically by field name. No constructor assigns any of these
	 * fields, so each stays null until its own setter runs or deserialization restores it. Most
	 * names end in _id, _code or _name; the three account groups end in _bank, _name and _no
	 * instead.
	 */
	private String clear_account_bank;
	private String wa_code;
	private String bk_id;
	private String sm_code;
	private String mode_code;
	private String hold22_name;
	private String hold27_code;
	private String gb_id;
	private String agency_name;
	private String file_code;
	private String hold10_id;
	private String hold3_name;
	private String fm_id;
	private String hold24_name;
	/**
	 * st_name is the only snake_case field with the st prefix; the matching id and code are the
	 * camelCase stId and stCode above. Its accessors are getSt_name and setSt_name, which sit in
	 * the alphabetical snake_case accessor block rather than beside getStId and getStCode near the
	 * end of the class.
	 */
	private String st_name;
	private String ct_id;
	private String opuser_code;
	private String hold16_id;
	private String hold6_name;
	private String bs_name;
	private String bai_code;
	private String agency_code;
	private String hold12_name;
	private String hold1_name;
	private String bl_name;
	private String hold13_code;
	private String pk_code;
	private String prov_id;
	private String mb_name;
	private String hold1_code;
	private String hold5_code;
	private String hold27_name;
	private String hold11_code;
	private String gpbarn_name;
	private String mk_code;
	private String hold18_name;
	private String in_bs_id;
	private String bp_name;
	private String hold19_name;
	private String hold28_name;
	private String hold2_code;
	private String inpm_code;
	private String bap_name;
	private String hold23_code;
	private String hold4_code;
	private String hold6_id;
	private String hold13_id;
	private String ien_id;
	private String pb_name;
	private String hold15_id;
	private String hold14_id;
	private String bo_code;
	private String wa_name;
	private String file_name;
	private String bo_name;
	private String bl_id;
	private String bc_id;
	private String sm_name;
	private String pm_code;
	private String dir_id;
	private String hold6_code;
	private String hold23_name;
	private String bi_id;
	private String clear_account_name;
	private String hold20_code;
	private String groupid_id;
	private String mk_id;
	private String pf_id;
	private String hold25_name;
	private String mode_id;
	private String hold15_name;
	private String mk_name;
	private String useen_id;
	private String hold18_code;
	/**
	 * clear_account_no belongs to a group of three whose suffixes are _bank, _name and _no.
	 * income_account_ and pay_account_ follow the same three-suffix pattern, so code that loops
	 * over _id/_code/_name suffixes would miss all nine of these fields.
	 */
	private String clear_account_no;
	private String bi_code;
	private String pm_id;
	private String gpplan_name;
	/**
	 * as_code and, further down, as_name are snake_case fields, while their counterpart with the
	 * same prefix is the camelCase asId. The two spellings are fetched through different accessor
	 * styles: getAs_code versus getAsId.
	 */
	private String as_code;
	private String bsi_id;
	private String hold26_id;
	private String hold9_code;
	private String dir_code;
	private String hold14_name;
	private String hold11_id;
	private String hold3_id;
	private String bso_id;
	private String useen_code;
	private String ff_code;
	private String hold30_name;
	private String hold27_id;
	private String hold10_name;
	private String hold30_id;
	private String hold22_code;
	private String bac_id;
	private String gb_name;
	private String hold29_code;
	private String hold13_name;
	private String prov_name;
	private String fm_name;
	private String useen_name;
	private String hold2_id;
	private String hold25_id;
	private String cb_name;
	private String ib_code;
	private String bai_name;
	private String income_account_bank;
	private String ib_name;
	private String gpbarn_id;
	private String editor_code;
	private String hold5_id;
	private String en_id;
	private String bap_code;
	private String mode_name;
	private String hold20_id;
	private String bc_code;
	private String hold16_name;
	private String groupid_name;
	private String fm_code;
	private String hold25_code;
	private String hold3_code;
	private String pay_account_no;
	private String en_code;
	private String bc_name;
	private String bp_code;
	private String hold10_code;
	private String hold29_name;
	private String hold8_code;
	private String cb_id;
	private String bs_code;
	private String hold17_code;
	private String hold9_id;
	private String hold12_id;
	private String fasn_id;
	private String ae_name;
	private String bi_name;
	private String bis_code;
	private String bl_code;
	private String hold28_id;
	private String gb_code;
	private String hold7_name;
	private String hold4_id;
	private String hold5_name;
	private String ib_id;
	private String hold21_name;
	private String inpm_id;
	private String ien_name;
	private String bap_id;
	private String hold16_code;
	private String editor_id;
	private String hold30_code;
	private String mb_id;
	private String opuser_id;
	private String pk_name;
	private String hold23_id;
	private String ae_id;
	private String sm_id;
	private String pay_account_name;
	private String groupid_code;
	private String in_bis_name;
	private String file_id;
	private String in_bis_code;
	private String mb_code;
	private String bis_id;
	private String ct_name;
	private String pf_code;
	private String dir_name;
	private String pf_name;
	private String hold12_code;
	private String income_account_no;
	private String bo_id;
	private String hold17_id;
	private String ff_id;
	private String hold11_name;
	private String editor_name;
	private String bk_code;
	private String hold19_id;
	private String hold24_code;
	private String fasn_code;
	private String bac_code;
	private String in_bs_name;
	private String hold29_id;
	private String income_account_name;
	private String saltag_code;
	private String hold20_name;
	private String hold15_code;
	private String in_bs_code;
	private String hold1_id;
	private String ct_code;
	private String pb_code;
	private String bso_name;
	private String ae_code;
	private String hold8_name;
	private String in_bis_id;
	private String bsi_name;
	private String gpbarn_code;
	private String bsi_code;
	private String hold21_id;
	private String wa_id;
	private String as_name;
	private String hold24_id;
	private String ff_name;
	private String bai_id;
	private String bt_code;
	private String prov_code;
	private String pb_id;
	private String bis_name;
	private String hold21_code;
	private String pay_account_bank;
	private String hold17_name;
	private String gpplan_id;
	private String fasn_name;
	private String hold18_id;
	private String bk_name;
	private String pm_name;
	private String saltag_name;
	private String hold2_name;
	private String hold22_id;
	private String ien_code;
	private String en_name;
	private String gpplan_code;
	private String saltag_id;
	private String hold7_id;
	private String bt_name;
	private String bso_code;
	private String bp_id;
	private String opuser_name;
	private String hold28_code;
	private String hold14_code;
	private String hold4_name;
	private String pk_id;
	private String agency_id;
	private String hold26_name;
	private String hold9_name;
	private String bt_id;
	private String hold26_code;
	private String hold7_code;
	private String bac_name;
	private String bs_id;
	private String hold19_code;
	private String hold8_id;
	private String inpm_name;
	private String cb_code;
	/**
	 * Every snake_case accessor from here on follows the same shape. The getter returns the field,
	 * and the setter stores the given reference unchanged: no null check, trimming or copy.
	 * Because String is immutable, a caller cannot alter the stored text after the call, though a
	 * later setter call replaces it. Introspection decapitalizes only the first letter after get,
	 * so getAe_code maps to the property ae_code, matching the field name exactly.
	 */
	public String getAe_code() {
		return ae_code;
	}

	public void setAe_code(String ae_code) {
		this.ae_code = ae_code;
	}

	public String getAe_id() {
		return ae_id;
	}

	public void setAe_id(String ae_id) {
		this.ae_id = ae_id;
	}

	public String getAe_name() {
		return ae_name;
	}

	public void setAe_name(String ae_name) {
		this.ae_name = ae_name;
	}

	/**
	 * The agency accessors illustrate the usual triple. Each of agency_code, agency_id and
	 * agency_name has its own getter and setter, and nothing keeps the three consistent. Setting
	 * agency_code does not look up or clear agency_name, so a caller that changes one member of a
	 * triple must update the others itself if they are meant to agree.
	 */
	public String getAgency_code() {
		return agency_code;
	}

	public void setAgency_code(String agency_code) {
		this.agency_code = agency_code;
	}

	public String getAgency_id() {
		return agency_id;
	}

	public void setAgency_id(String agency_id) {
		this.agency_id = agency_id;
	}

	public String getAgency_name() {
		return agency_name;
	}

	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}

	public String getAs_code() {
		return as_code;
	}

	public void setAs_code(String as_code) {
		this.as_code = as_code;
	}

	public String getAs_name() {
		return as_name;
	}

	public void setAs_name(String as_name) {
		this.as_name = as_name;
	}

	public String getBac_code() {
		return bac_code;
	}

	public void setBac_code(String bac_code) {
		this.bac_code = bac_code;
	}

	public String getBac_id() {
		return bac_id;
	}

	public void setBac_id(String bac_id) {
		this.bac_id = bac_id;
	}

	public String getBac_name() {
		return bac_name;
	}

	public void setBac_name(String bac_name) {
		this.bac_name = bac_name;
	}

	public String getBai_code() {
		return bai_code;
	}

	public void setBai_code(String bai_code) {
		this.bai_code = bai_code;
	}

	public String getBai_id() {
		return bai_id;
	}

	public void setBai_id(String bai_id) {
		this.bai_id = bai_id;
	}

	public String getBai_name() {
		return bai_name;
	}

	public void setBai_name(String bai_name) {
		this.bai_name = bai_name;
	}

	public String getBap_code() {
		return bap_code;
	}

	public void setBap_code(String bap_code) {
		this.bap_code = bap_code;
	}

	public String getBap_id() {
		return bap_id;
	}

	public void setBap_id(String bap_id) {
		this.bap_id = bap_id;
	}

	public String getBap_name() {
		return bap_name;
	}

	public void setBap_name(String bap_name) {
		this.bap_name = bap_name;
	}

	public String getBc_code() {
		return bc_code;
	}

	public void setBc_code(String bc_code) {
		this.bc_code = bc_code;
	}

	public String getBc_id() {
		return bc_id;
	}

	public void setBc_id(String bc_id) {
		this.bc_id = bc_id;
	}

	public String getBc_name() {
		return bc_name;
	}

	public void setBc_name(String bc_name) {
		this.bc_name = bc_name;
	}

	public String getBi_code() {
		return bi_code;
	}

	public void setBi_code(String bi_code) {
		this.bi_code = bi_code;
	}

	public String getBi_id() {
		return bi_id;
	}

	public void setBi_id(String bi_id) {
		this.bi_id = bi_id;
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

	public String getBis_id() {
		return bis_id;
	}

	public void setBis_id(String bis_id) {
		this.bis_id = bis_id;
	}

	public String getBis_name() {
		return bis_name;
	}

	public void setBis_name(String bis_name) {
		this.bis_name = bis_name;
	}

	public String getBk_code() {
		return bk_code;
	}

	public void setBk_code(String bk_code) {
		this.bk_code = bk_code;
	}

	public String getBk_id() {
		return bk_id;
	}

	public void setBk_id(String bk_id) {
		this.bk_id = bk_id;
	}

	public String getBk_name() {
		return bk_name;
	}

	public void setBk_name(String bk_name) {
		this.bk_name = bk_name;
	}

	public String getBl_code() {
		return bl_code;
	}

	public void setBl_code(String bl_code) {
		this.bl_code = bl_code;
	}

	public String getBl_id() {
		return bl_id;
	}

	public void setBl_id(String bl_id) {
		this.bl_id = bl_id;
	}

	public String getBl_name() {
		return bl_name;
	}

	public void setBl_name(String bl_name) {
		this.bl_name = bl_name;
	}

	public String getBo_code() {
		return bo_code;
	}

	public void setBo_code(String bo_code) {
		this.bo_code = bo_code;
	}

	public String getBo_id() {
		return bo_id;
	}

	public void setBo_id(String bo_id) {
		this.bo_id = bo_id;
	}

	public String getBo_name() {
		return bo_name;
	}

	public void setBo_name(String bo_name) {
		this.bo_name = bo_name;
	}

	public String getBp_code() {
		return bp_code;
	}

	public void setBp_code(String bp_code) {
		this.bp_code = bp_code;
	}

	public String getBp_id() {
		return bp_id;
	}

	public void setBp_id(String bp_id) {
		this.bp_id = bp_id;
	}

	public String getBp_name() {
		return bp_name;
	}

	public void setBp_name(String bp_name) {
		this.bp_name = bp_name;
	}

	public String getBs_code() {
		return bs_code;
	}

	public void setBs_code(String bs_code) {
		this.bs_code = bs_code;
	}

	public String getBs_id() {
		return bs_id;
	}

	public void setBs_id(String bs_id) {
		this.bs_id = bs_id;
	}

	public String getBs_name() {
		return bs_name;
	}

	public void setBs_name(String bs_name) {
		this.bs_name = bs_name;
	}

	public String getBsi_code() {
		return bsi_code;
	}

	public void setBsi_code(String bsi_code) {
		this.bsi_code = bsi_code;
	}

	public String getBsi_id() {
		return bsi_id;
	}

	public void setBsi_id(String bsi_id) {
		this.bsi_id = bsi_id;
	}

	public String getBsi_name() {
		return bsi_name;
	}

	public void setBsi_name(String bsi_name) {
		this.bsi_name = bsi_name;
	}

	public String getBso_code() {
		return bso_code;
	}

	public void setBso_code(String bso_code) {
		this.bso_code = bso_code;
	}

	public String getBso_id() {
		return bso_id;
	}

	public void setBso_id(String bso_id) {
		this.bso_id = bso_id;
	}

	public String getBso_name() {
		return bso_name;
	}

	public void setBso_name(String bso_name) {
		this.bso_name = bso_name;
	}

	public String getBt_code() {
		return bt_code;
	}

	public void setBt_code(String bt_code) {
		this.bt_code = bt_code;
	}

	public String getBt_id() {
		return bt_id;
	}

	public void setBt_id(String bt_id) {
		this.bt_id = bt_id;
	}

	public String getBt_name() {
		return bt_name;
	}

	public void setBt_name(String bt_name) {
		this.bt_name = bt_name;
	}

	public String getCb_code() {
		return cb_code;
	}

	public void setCb_code(String cb_code) {
		this.cb_code = cb_code;
	}

	public String getCb_id() {
		return cb_id;
	}

	public void setCb_id(String cb_id) {
		this.cb_id = cb_id;
	}

	public String getCb_name() {
		return cb_name;
	}

	public void setCb_name(String cb_name) {
		this.cb_name = cb_name;
	}

	/**
	 * The clear_account_ accessors handle the bank, name and no suffixes. Sorting puts them after
	 * cb_ and before ct_, so they sit between the id/code/name triples rather than in a block of
	 * their own.
	 */
	public String getClear_account_bank() {
		return clear_account_bank;
	}

	public void setClear_account_bank(String clear_account_bank) {
		this.clear_account_bank = clear_account_bank;
	}

	public String getClear_account_name() {
		return clear_account_name;
	}

	public void setClear_account_name(String clear_account_name) {
		this.clear_account_name = clear_account_name;
	}

	public String getClear_account_no() {
		return clear_account_no;
	}

	public void setClear_account_no(String clear_account_no) {
		this.clear_account_no = clear_account_no;
	}

	public String getCt_code() {
		return ct_code;
	}

	public void setCt_code(String ct_code) {
		this.ct_code = ct_code;
	}

	public String getCt_id() {
		return ct_id;
	}

	public void setCt_id(String ct_id) {
		this.ct_id = ct_id;
	}

	public String getCt_name() {
		return ct_name;
	}

	public void setCt_name(String ct_name) {
		this.ct_name = ct_name;
	}

	public String getDir_code() {
		return dir_code;
	}

	public void setDir_code(String dir_code) {
		this.dir_code = dir_code;
	}

	public String getDir_id() {
		return dir_id;
	}

	public void setDir_id(String dir_id) {
		this.dir_id = dir_id;
	}

	public String getDir_name() {
		return dir_name;
	}

	public void setDir_name(String dir_name) {
		this.dir_name = dir_name;
	}

	public String getEditor_code() {
		return editor_code;
	}

	public void setEditor_code(String editor_code) {
		this.editor_code = editor_code;
	}

	public String getEditor_id() {
		return editor_id;
	}

	public void setEditor_id(String editor_id) {
		this.editor_id = editor_id;
	}

	public String getEditor_name() {
		return editor_name;
	}

	public void setEditor_name(String editor_name) {
		this.editor_name = editor_name;
	}

	public String getEn_code() {
		return en_code;
	}

	public void setEn_code(String en_code) {
		this.en_code = en_code;
	}

	public String getEn_id() {
		return en_id;
	}

	public void setEn_id(String en_id) {
		this.en_id = en_id;
	}

	public String getEn_name() {
		return en_name;
	}

	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}

	public String getFasn_code() {
		return fasn_code;
	}

	public void setFasn_code(String fasn_code) {
		this.fasn_code = fasn_code;
	}

	public String getFasn_id() {
		return fasn_id;
	}

	public void setFasn_id(String fasn_id) {
		this.fasn_id = fasn_id;
	}

	public String getFasn_name() {
		return fasn_name;
	}

	public void setFasn_name(String fasn_name) {
		this.fasn_name = fasn_name;
	}

	public String getFf_code() {
		return ff_code;
	}

	public void setFf_code(String ff_code) {
		this.ff_code = ff_code;
	}

	public String getFf_id() {
		return ff_id;
	}

	public void setFf_id(String ff_id) {
		this.ff_id = ff_id;
	}

	public String getFf_name() {
		return ff_name;
	}

	public void setFf_name(String ff_name) {
		this.ff_name = ff_name;
	}

	public String getFile_code() {
		return file_code;
	}

	public void setFile_code(String file_code) {
		this.file_code = file_code;
	}

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFm_code() {
		return fm_code;
	}

	public void setFm_code(String fm_code) {
		this.fm_code = fm_code;
	}

	public String getFm_id() {
		return fm_id;
	}

	public void setFm_id(String fm_id) {
		this.fm_id = fm_id;
	}

	public String getFm_name() {
		return fm_name;
	}

	public void setFm_name(String fm_name) {
		this.fm_name = fm_name;
	}

	public String getGb_code() {
		return gb_code;
	}

	public void setGb_code(String gb_code) {
		this.gb_code = gb_code;
	}

	public String getGb_id() {
		return gb_id;
	}

	public void setGb_id(String gb_id) {
		this.gb_id = gb_id;
	}

	public String getGb_name() {
		return gb_name;
	}

	public void setGb_name(String gb_name) {
		this.gb_name = gb_name;
	}

	public String getGpbarn_code() {
		return gpbarn_code;
	}

	public void setGpbarn_code(String gpbarn_code) {
		this.gpbarn_code = gpbarn_code;
	}

	public String getGpbarn_id() {
		return gpbarn_id;
	}

	public void setGpbarn_id(String gpbarn_id) {
		this.gpbarn_id = gpbarn_id;
	}

	public String getGpbarn_name() {
		return gpbarn_name;
	}

	public void setGpbarn_name(String gpbarn_name) {
		this.gpbarn_name = gpbarn_name;
	}

	public String getGpplan_code() {
		return gpplan_code;
	}

	public void setGpplan_code(String gpplan_code) {
		this.gpplan_code = gpplan_code;
	}

	public String getGpplan_id() {
		return gpplan_id;
	}

	public void setGpplan_id(String gpplan_id) {
		this.gpplan_id = gpplan_id;
	}

	public String getGpplan_name() {
		return gpplan_name;
	}

	public void setGpplan_name(String gpplan_name) {
		this.gpplan_name = gpplan_name;
	}

	public String getGroupid_code() {
		return groupid_code;
	}

	public void setGroupid_code(String groupid_code) {
		this.groupid_code = groupid_code;
	}

	public String getGroupid_id() {
		return groupid_id;
	}

	public void setGroupid_id(String groupid_id) {
		this.groupid_id = groupid_id;
	}

	public String getGroupid_name() {
		return groupid_name;
	}

	public void setGroupid_name(String groupid_name) {
		this.groupid_name = groupid_name;
	}

	/**
	 * hold1 through hold30 each have _code, _id and _name fields with a getter and setter apiece.
	 * The accessors are sorted as text, not as numbers, so hold10 to hold19 come right after
	 * hold1, and hold2 appears only after hold19. To find the hold2 accessors, look after the
	 * hold19 group, not after hold1.
	 */
	public String getHold1_code() {
		return hold1_code;
	}

	public void setHold1_code(String hold1_code) {
		this.hold1_code = hold1_code;
	}

	public String getHold1_id() {
		return hold1_id;
	}

	public void setHold1_id(String hold1_id) {
		this.hold1_id = hold1_id;
	}

	public String getHold1_name() {
		return hold1_name;
	}

	public void setHold1_name(String hold1_name) {
		this.hold1_name = hold1_name;
	}

	/**
	 * This hold10 group is the first of the two-digit ones placed between hold1 and hold2 by the
	 * text ordering. Its three fields are as independent as every other triple: setHold10_code
	 * leaves hold10_id and hold10_name unchanged.
	 */
	public String getHold10_code() {
		return hold10_code;
	}

	public void setHold10_code(String hold10_code) {
		this.hold10_code = hold10_code;
	}

	public String getHold10_id() {
		return hold10_id;
	}

	public void setHold10_id(String hold10_id) {
		this.hold10_id = hold10_id;
	}

	public String getHold10_name() {
		return hold10_name;
	}

	public void setHold10_name(String hold10_name) {
		this.hold10_name = hold10_name;
	}

	public String getHold11_code() {
		return hold11_code;
	}

	public void setHold11_code(String hold11_code) {
		this.hold11_code = hold11_code;
	}

	public String getHold11_id() {
		return hold11_id;
	}

	public void setHold11_id(String hold11_id) {
		this.hold11_id = hold11_id;
	}

	public String getHold11_name() {
		return hold11_name;
	}

	public void setHold11_name(String hold11_name) {
		this.hold11_name = hold11_name;
	}

	public String getHold12_code() {
		return hold12_code;
	}

	public void setHold12_code(String hold12_code) {
		this.hold12_code = hold12_code;
	}

	public String getHold12_id() {
		return hold12_id;
	}

	public void setHold12_id(String hold12_id) {
		this.hold12_id = hold12_id;
	}

	public String getHold12_name() {
		return hold12_name;
	}

	public void setHold12_name(String hold12_name) {
		this.hold12_name = hold12_name;
	}

	public String getHold13_code() {
		return hold13_code;
	}

	public void setHold13_code(String hold13_code) {
		this.hold13_code = hold13_code;
	}

	public String getHold13_id() {
		return hold13_id;
	}

	public void setHold13_id(String hold13_id) {
		this.hold13_id = hold13_id;
	}

	public String getHold13_name() {
		return hold13_name;
	}

	public void setHold13_name(String hold13_name) {
		this.hold13_name = hold13_name;
	}

	public String getHold14_code() {
		return hold14_code;
	}

	public void setHold14_code(String hold14_code) {
		this.hold14_code = hold14_code;
	}

	public String getHold14_id() {
		return hold14_id;
	}

	public void setHold14_id(String hold14_id) {
		this.hold14_id = hold14_id;
	}

	public String getHold14_name() {
		return hold14_name;
	}

	public void setHold14_name(String hold14_name) {
		this.hold14_name = hold14_name;
	}

	public String getHold15_code() {
		return hold15_code;
	}

	public void setHold15_code(String hold15_code) {
		this.hold15_code = hold15_code;
	}

	public String getHold15_id() {
		return hold15_id;
	}

	public void setHold15_id(String hold15_id) {
		this.hold15_id = hold15_id;
	}

	public String getHold15_name() {
		return hold15_name;
	}

	public void setHold15_name(String hold15_name) {
		this.hold15_name = hold15_name;
	}

	public String getHold16_code() {
		return hold16_code;
	}

	public void setHold16_code(String hold16_code) {
		this.hold16_code = hold16_code;
	}

	public String getHold16_id() {
		return hold16_id;
	}

	public void setHold16_id(String hold16_id) {
		this.hold16_id = hold16_id;
	}

	public String getHold16_name() {
		return hold16_name;
	}

	public void setHold16_name(String hold16_name) {
		this.hold16_name = hold16_name;
	}

	public String getHold17_code() {
		return hold17_code;
	}

	public void setHold17_code(String hold17_code) {
		this.hold17_code = hold17_code;
	}

	public String getHold17_id() {
		return hold17_id;
	}

	public void setHold17_id(String hold17_id) {
		this.hold17_id = hold17_id;
	}

	public String getHold17_name() {
		return hold17_name;
	}

	public void setHold17_name(String hold17_name) {
		this.hold17_name = hold17_name;
	}

	public String getHold18_code() {
		return hold18_code;
	}

	public void setHold18_code(String hold18_code) {
		this.hold18_code = hold18_code;
	}

	public String getHold18_id() {
		return hold18_id;
	}

	public void setHold18_id(String hold18_id) {
		this.hold18_id = hold18_id;
	}

	public String getHold18_name() {
		return hold18_name;
	}

	public void setHold18_name(String hold18_name) {
		this.hold18_name = hold18_name;
	}

	public String getHold19_code() {
		return hold19_code;
	}

	public void setHold19_code(String hold19_code) {
		this.hold19_code = hold19_code;
	}

	public String getHold19_id() {
		return hold19_id;
	}

	public void setHold19_id(String hold19_id) {
		this.hold19_id = hold19_id;
	}

	public String getHold19_name() {
		return hold19_name;
	}

	public void setHold19_name(String hold19_name) {
		this.hold19_name = hold19_name;
	}

	/**
	 * The hold2 accessors begin only here, after all of hold10 to hold19, and are followed in turn
	 * by hold20 to hold29 before hold3 appears.
	 */
	public String getHold2_code() {
		return hold2_code;
	}

	public void setHold2_code(String hold2_code) {
		this.hold2_code = hold2_code;
	}

	public String getHold2_id() {
		return hold2_id;
	}

	public void setHold2_id(String hold2_id) {
		this.hold2_id = hold2_id;
	}

	public String getHold2_name() {
		return hold2_name;
	}

	public void setHold2_name(String hold2_name) {
		this.hold2_name = hold2_name;
	}

	public String getHold20_code() {
		return hold20_code;
	}

	public void setHold20_code(String hold20_code) {
		this.hold20_code = hold20_code;
	}

	public String getHold20_id() {
		return hold20_id;
	}

	public void setHold20_id(String hold20_id) {
		this.hold20_id = hold20_id;
	}

	public String getHold20_name() {
		return hold20_name;
	}

	public void setHold20_name(String hold20_name) {
		this.hold20_name = hold20_name;
	}

	public String getHold21_code() {
		return hold21_code;
	}

	public void setHold21_code(String hold21_code) {
		this.hold21_code = hold21_code;
	}

	public String getHold21_id() {
		return hold21_id;
	}

	public void setHold21_id(String hold21_id) {
		this.hold21_id = hold21_id;
	}

	public String getHold21_name() {
		return hold21_name;
	}

	public void setHold21_name(String hold21_name) {
		this.hold21_name = hold21_name;
	}

	public String getHold22_code() {
		return hold22_code;
	}

	public void setHold22_code(String hold22_code) {
		this.hold22_code = hold22_code;
	}

	public String getHold22_id() {
		return hold22_id;
	}

	public void setHold22_id(String hold22_id) {
		this.hold22_id = hold22_id;
	}

	public String getHold22_name() {
		return hold22_name;
	}

	public void setHold22_name(String hold22_name) {
		this.hold22_name = hold22_name;
	}

	public String getHold23_code() {
		return hold23_code;
	}

	public void setHold23_code(String hold23_code) {
		this.hold23_code = hold23_code;
	}

	public String getHold23_id() {
		return hold23_id;
	}

	public void setHold23_id(String hold23_id) {
		this.hold23_id = hold23_id;
	}

	public String getHold23_name() {
		return hold23_name;
	}

	public void setHold23_name(String hold23_name) {
		this.hold23_name = hold23_name;
	}

	public String getHold24_code() {
		return hold24_code;
	}

	public void setHold24_code(String hold24_code) {
		this.hold24_code = hold24_code;
	}

	public String getHold24_id() {
		return hold24_id;
	}

	public void setHold24_id(String hold24_id) {
		this.hold24_id = hold24_id;
	}

	public String getHold24_name() {
		return hold24_name;
	}

	public void setHold24_name(String hold24_name) {
		this.hold24_name = hold24_name;
	}

	public String getHold25_code() {
		return hold25_code;
	}

	public void setHold25_code(String hold25_code) {
		this.hold25_code = hold25_code;
	}

	public String getHold25_id() {
		return hold25_id;
	}

	public void setHold25_id(String hold25_id) {
		this.hold25_id = hold25_id;
	}

	public String getHold25_name() {
		return hold25_name;
	}

	public void setHold25_name(String hold25_name) {
		this.hold25_name = hold25_name;
	}

	public String getHold26_code() {
		return hold26_code;
	}

	public void setHold26_code(String hold26_code) {
		this.hold26_code = hold26_code;
	}

	public String getHold26_id() {
		return hold26_id;
	}

	public void setHold26_id(String hold26_id) {
		this.hold26_id = hold26_id;
	}

	public String getHold26_name() {
		return hold26_name;
	}

	public void setHold26_name(String hold26_name) {
		this.hold26_name = hold26_name;
	}

	public String getHold27_code() {
		return hold27_code;
	}

	public void setHold27_code(String hold27_code) {
		this.hold27_code = hold27_code;
	}

	public String getHold27_id() {
		return hold27_id;
	}

	public void setHold27_id(String hold27_id) {
		this.hold27_id = hold27_id;
	}

	public String getHold27_name() {
		return hold27_name;
	}

	public void setHold27_name(String hold27_name) {
		this.hold27_name = hold27_name;
	}

	public String getHold28_code() {
		return hold28_code;
	}

	public void setHold28_code(String hold28_code) {
		this.hold28_code = hold28_code;
	}

	public String getHold28_id() {
		return hold28_id;
	}

	public void setHold28_id(String hold28_id) {
		this.hold28_id = hold28_id;
	}

	public String getHold28_name() {
		return hold28_name;
	}

	public void setHold28_name(String hold28_name) {
		this.hold28_name = hold28_name;
	}

	public String getHold29_code() {
		return hold29_code;
	}

	public void setHold29_code(String hold29_code) {
		this.hold29_code = hold29_code;
	}

	public String getHold29_id() {
		return hold29_id;
	}

	public void setHold29_id(String hold29_id) {
		this.hold29_id = hold29_id;
	}

	public String getHold29_name() {
		return hold29_name;
	}

	public void setHold29_name(String hold29_name) {
		this.hold29_name = hold29_name;
	}

	public String getHold3_code() {
		return hold3_code;
	}

	public void setHold3_code(String hold3_code) {
		this.hold3_code = hold3_code;
	}

	public String getHold3_id() {
		return hold3_id;
	}

	public void setHold3_id(String hold3_id) {
		this.hold3_id = hold3_id;
	}

	public String getHold3_name() {
		return hold3_name;
	}

	public void setHold3_name(String hold3_name) {
		this.hold3_name = hold3_name;
	}

	/**
	 * The hold30 accessors sit between hold3 and hold4 because the names are compared character by
	 * character; "hold30" sorts before "hold4" since '3' precedes '4'.
	 */
	public String getHold30_code() {
		return hold30_code;
	}

	public void setHold30_code(String hold30_code) {
		this.hold30_code = hold30_code;
	}

	public String getHold30_id() {
		return hold30_id;
	}

	public void setHold30_id(String hold30_id) {
		this.hold30_id = hold30_id;
	}

	public String getHold30_name() {
		return hold30_name;
	}

	public void setHold30_name(String hold30_name) {
		this.hold30_name = hold30_name;
	}

	public String getHold4_code() {
		return hold4_code;
	}

	public void setHold4_code(String hold4_code) {
		this.hold4_code = hold4_code;
	}

	public String getHold4_id() {
		return hold4_id;
	}

	public void setHold4_id(String hold4_id) {
		this.hold4_id = hold4_id;
	}

	public String getHold4_name() {
		return hold4_name;
	}

	public void setHold4_name(String hold4_name) {
		this.hold4_name = hold4_name;
	}

	public String getHold5_code() {
		return hold5_code;
	}

	public void setHold5_code(String hold5_code) {
		this.hold5_code = hold5_code;
	}

	public String getHold5_id() {
		return hold5_id;
	}

	public void setHold5_id(String hold5_id) {
		this.hold5_id = hold5_id;
	}

	public String getHold5_name() {
		return hold5_name;
	}

	public void setHold5_name(String hold5_name) {
		this.hold5_name = hold5_name;
	}

	public String getHold6_code() {
		return hold6_code;
	}

	public void setHold6_code(String hold6_code) {
		this.hold6_code = hold6_code;
	}

	public String getHold6_id() {
		return hold6_id;
	}

	public void setHold6_id(String hold6_id) {
		this.hold6_id = hold6_id;
	}

	public String getHold6_name() {
		return hold6_name;
	}

	public void setHold6_name(String hold6_name) {
		this.hold6_name = hold6_name;
	}

	public String getHold7_code() {
		return hold7_code;
	}

	public void setHold7_code(String hold7_code) {
		this.hold7_code = hold7_code;
	}

	public String getHold7_id() {
		return hold7_id;
	}

	public void setHold7_id(String hold7_id) {
		this.hold7_id = hold7_id;
	}

	public String getHold7_name() {
		return hold7_name;
	}

	public void setHold7_name(String hold7_name) {
		this.hold7_name = hold7_name;
	}

	public String getHold8_code() {
		return hold8_code;
	}

	public void setHold8_code(String hold8_code) {
		this.hold8_code = hold8_code;
	}

	public String getHold8_id() {
		return hold8_id;
	}

	public void setHold8_id(String hold8_id) {
		this.hold8_id = hold8_id;
	}

	public String getHold8_name() {
		return hold8_name;
	}

	public void setHold8_name(String hold8_name) {
		this.hold8_name = hold8_name;
	}

	public String getHold9_code() {
		return hold9_code;
	}

	public void setHold9_code(String hold9_code) {
		this.hold9_code = hold9_code;
	}

	public String getHold9_id() {
		return hold9_id;
	}

	public void setHold9_id(String hold9_id) {
		this.hold9_id = hold9_id;
	}

	public String getHold9_name() {
		return hold9_name;
	}

	public void setHold9_name(String hold9_name) {
		this.hold9_name = hold9_name;
	}

	public String getIb_code() {
		return ib_code;
	}

	public void setIb_code(String ib_code) {
		this.ib_code = ib_code;
	}

	public String getIb_id() {
		return ib_id;
	}

	public void setIb_id(String ib_id) {
		this.ib_id = ib_id;
	}

	public String getIb_name() {
		return ib_name;
	}

	public void setIb_name(String ib_name) {
		this.ib_name = ib_name;
	}

	public String getIen_code() {
		return ien_code;
	}

	public void setIen_code(String ien_code) {
		this.ien_code = ien_code;
	}

	public String getIen_id() {
		return ien_id;
	}

	public void setIen_id(String ien_id) {
		this.ien_id = ien_id;
	}

	public String getIen_name() {
		return ien_name;
	}

	public void setIen_name(String ien_name) {
		this.ien_name = ien_name;
	}

	/**
	 * The in_bis_ and in_bs_ fields are separate from the bis_ and bs_ fields earlier in the
	 * class, even though the names after the in_ prefix match. For example, setIn_bs_code("x")
	 * leaves bs_code as it was, and getBs_code does not fall back to in_bs_code when bs_code is
	 * null.
	 */
	public String getIn_bis_code() {
		return in_bis_code;
	}

	public void setIn_bis_code(String in_bis_code) {
		this.in_bis_code = in_bis_code;
	}

	public String getIn_bis_id() {
		return in_bis_id;
	}

	public void setIn_bis_id(String in_bis_id) {
		this.in_bis_id = in_bis_id;
	}

	public String getIn_bis_name() {
		return in_bis_name;
	}

	public void setIn_bis_name(String in_bis_name) {
		this.in_bis_name = in_bis_name;
	}

	public String getIn_bs_code() {
		return in_bs_code;
	}

	public void setIn_bs_code(String in_bs_code) {
		this.in_bs_code = in_bs_code;
	}

	public String getIn_bs_id() {
		return in_bs_id;
	}

	public void setIn_bs_id(String in_bs_id) {
		this.in_bs_id = in_bs_id;
	}

	public String getIn_bs_name() {
		return in_bs_name;
	}

	public void setIn_bs_name(String in_bs_name) {
		this.in_bs_name = in_bs_name;
	}

	/**
	 * The income_account_ group uses the same bank, name and no suffixes as clear_account_. Its
	 * getters return null until the matching setter has run, because no constructor assigns any of
	 * these fields.
	 */
	public String getIncome_account_bank() {
		return income_account_bank;
	}

	public void setIncome_account_bank(String income_account_bank) {
		this.income_account_bank = income_account_bank;
	}

	public String getIncome_account_name() {
		return income_account_name;
	}

	public void setIncome_account_name(String income_account_name) {
		this.income_account_name = income_account_name;
	}

	public String getIncome_account_no() {
		return income_account_no;
	}

	public void setIncome_account_no(String income_account_no) {
		this.income_account_no = income_account_no;
	}

	public String getInpm_code() {
		return inpm_code;
	}

	public void setInpm_code(String inpm_code) {
		this.inpm_code = inpm_code;
	}

	public String getInpm_id() {
		return inpm_id;
	}

	public void setInpm_id(String inpm_id) {
		this.inpm_id = inpm_id;
	}

	public String getInpm_name() {
		return inpm_name;
	}

	public void setInpm_name(String inpm_name) {
		this.inpm_name = inpm_name;
	}

	public String getMb_code() {
		return mb_code;
	}

	public void setMb_code(String mb_code) {
		this.mb_code = mb_code;
	}

	public String getMb_id() {
		return mb_id;
	}

	public void setMb_id(String mb_id) {
		this.mb_id = mb_id;
	}

	public String getMb_name() {
		return mb_name;
	}

	public void setMb_name(String mb_name) {
		this.mb_name = mb_name;
	}

	public String getMk_code() {
		return mk_code;
	}

	public void setMk_code(String mk_code) {
		this.mk_code = mk_code;
	}

	public String getMk_id() {
		return mk_id;
	}

	public void setMk_id(String mk_id) {
		this.mk_id = mk_id;
	}

	public String getMk_name() {
		return mk_name;
	}

	public void setMk_name(String mk_name) {
		this.mk_name = mk_name;
	}

	public String getMode_code() {
		return mode_code;
	}

	public void setMode_code(String mode_code) {
		this.mode_code = mode_code;
	}

	public String getMode_id() {
		return mode_id;
	}

	public void setMode_id(String mode_id) {
		this.mode_id = mode_id;
	}

	public String getMode_name() {
		return mode_name;
	}

	public void setMode_name(String mode_name) {
		this.mode_name = mode_name;
	}

	public String getOpuser_code() {
		return opuser_code;
	}

	public void setOpuser_code(String opuser_code) {
		this.opuser_code = opuser_code;
	}

	public String getOpuser_id() {
		return opuser_id;
	}

	public void setOpuser_id(String opuser_id) {
		this.opuser_id = opuser_id;
	}

	public String getOpuser_name() {
		return opuser_name;
	}

	public void setOpuser_name(String opuser_name) {
		this.opuser_name = opuser_name;
	}

	/**
	 * The pay_account_ group is the third bank/name/no trio. As with the other two, nothing checks
	 * pay_account_no against pay_account_bank or pay_account_name; each setter overwrites only its
	 * own field.
	 */
	public String getPay_account_bank() {
		return pay_account_bank;
	}

	public void setPay_account_bank(String pay_account_bank) {
		this.pay_account_bank = pay_account_bank;
	}

	public String getPay_account_name() {
		return pay_account_name;
	}

	public void setPay_account_name(String pay_account_name) {
		this.pay_account_name = pay_account_name;
	}

	public String getPay_account_no() {
		return pay_account_no;
	}

	public void setPay_account_no(String pay_account_no) {
		this.pay_account_no = pay_account_no;
	}

	public String getPb_code() {
		return pb_code;
	}

	public void setPb_code(String pb_code) {
		this.pb_code = pb_code;
	}

	public String getPb_id() {
		return pb_id;
	}

	public void setPb_id(String pb_id) {
		this.pb_id = pb_id;
	}

	public String getPb_name() {
		return pb_name;
	}

	public void setPb_name(String pb_name) {
		this.pb_name = pb_name;
	}

	public String getPf_code() {
		return pf_code;
	}

	public void setPf_code(String pf_code) {
		this.pf_code = pf_code;
	}

	public String getPf_id() {
		return pf_id;
	}

	public void setPf_id(String pf_id) {
		this.pf_id = pf_id;
	}

	public String getPf_name() {
		return pf_name;
	}

	public void setPf_name(String pf_name) {
		this.pf_name = pf_name;
	}

	public String getPk_code() {
		return pk_code;
	}

	public void setPk_code(String pk_code) {
		this.pk_code = pk_code;
	}

	public String getPk_id() {
		return pk_id;
	}

	public void setPk_id(String pk_id) {
		this.pk_id = pk_id;
	}

	public String getPk_name() {
		return pk_name;
	}

	public void setPk_name(String pk_name) {
		this.pk_name = pk_name;
	}

	public String getPm_code() {
		return pm_code;
	}

	public void setPm_code(String pm_code) {
		this.pm_code = pm_code;
	}

	public String getPm_id() {
		return pm_id;
	}

	public void setPm_id(String pm_id) {
		this.pm_id = pm_id;
	}

	public String getPm_name() {
		return pm_name;
	}

	public void setPm_name(String pm_name) {
		this.pm_name = pm_name;
	}

	public String getProv_code() {
		return prov_code;
	}

	public void setProv_code(String prov_code) {
		this.prov_code = prov_code;
	}

	public String getProv_id() {
		return prov_id;
	}

	public void setProv_id(String prov_id) {
		this.prov_id = prov_id;
	}

	public String getProv_name() {
		return prov_name;
	}

	public void setProv_name(String prov_name) {
		this.prov_name = prov_name;
	}

	public String getSaltag_code() {
		return saltag_code;
	}

	public void setSaltag_code(String saltag_code) {
		this.saltag_code = saltag_code;
	}

	public String getSaltag_id() {
		return saltag_id;
	}

	public void setSaltag_id(String saltag_id) {
		this.saltag_id = saltag_id;
	}

	public String getSaltag_name() {
		return saltag_name;
	}

	public void setSaltag_name(String saltag_name) {
		this.saltag_name = saltag_name;
	}

	public String getSm_code() {
		return sm_code;
	}

	public void setSm_code(String sm_code) {
		this.sm_code = sm_code;
	}

	public String getSm_id() {
		return sm_id;
	}

	public void setSm_id(String sm_id) {
		this.sm_id = sm_id;
	}

	public String getSm_name() {
		return sm_name;
	}

	public void setSm_name(String sm_name) {
		this.sm_name = sm_name;
	}

	/**
	 * getSt_name and setSt_name sit here in the alphabetical snake_case block, far from getStId
	 * and getStCode in the camelCase section below. A caller that updates the st values must
	 * therefore use accessors from both sections.
	 */
	public String getSt_name() {
		return st_name;
	}

	public void setSt_name(String st_name) {
		this.st_name = st_name;
	}

	public String getUseen_code() {
		return useen_code;
	}

	public void setUseen_code(String useen_code) {
		this.useen_code = useen_code;
	}

	public String getUseen_id() {
		return useen_id;
	}

	public void setUseen_id(String useen_id) {
		this.useen_id = useen_id;
	}

	public String getUseen_name() {
		return useen_name;
	}

	public void setUseen_name(String useen_name) {
		this.useen_name = useen_name;
	}

	public String getWa_code() {
		return wa_code;
	}

	public void setWa_code(String wa_code) {
		this.wa_code = wa_code;
	}

	public String getWa_id() {
		return wa_id;
	}

	public void setWa_id(String wa_id) {
		this.wa_id = wa_id;
	}

	public String getWa_name() {
		return wa_name;
	}

	public void setWa_name(String wa_name) {
		this.wa_name = wa_name;
	}

	/**
	 * Leaves every String null and every number 0. JavaBeans-style tools need a public no-argument
	 * constructor to create an instance through reflection, such as
	 * Class.getDeclaredConstructor().newInstance(), and then fill it through setters. Java
	 * deserialization does not run this constructor: Object is the first non-serializable
	 * superclass, so field values come straight from the stream.
	 */
	public GlRemain() {
	}

	
	/**
	 * Assigns only remainId; the other eighteen core fields and all snake_case fields keep their
	 * defaults of null or 0. This suits a caller that needs an object carrying just that one
	 * value, for example for a lookup, and fills the rest later through setters.
	 */
	public GlRemain(String remainId) {
		this.remainId = remainId;
	}

	
	/**
	 * Takes 19 positional parameters that fill exactly the camelCase core fields, in declaration
	 * order, and none of the snake_case fields. Because runs of parameters share a type (two
	 * longs, three doubles after chrId, six doubles after ccid), an argument in the wrong slot
	 * still compiles. For example, passing 50.0 and 80.0 in the debMoney and creMoney slots in
	 * reverse order stores debMoney 80.0 and creMoney 50.0, and no check here notices.
	 */
	public GlRemain(String remainId, String stId, String stCode, long setYear, long lineId, String chrId,
			double balance, double debMoney, double creMoney, String ccid, double foreignBalance, double foreignDeb,
			double foreignCre, double unitBalance, double unitDeb, double unitCre, long isDelete, String inputUserCode,
			String regionCode) {
		this.remainId = remainId;
		this.stId = stId;
		this.stCode = stCode;
		this.setYear = setYear;
		this.lineId = lineId;
		// The parameter named chrId is what lands in asId, so a caller passing an asId value in
		// this slot gets it back from getAsId. No field named chrId exists; the parameter name is
		// the only place that spelling appears.
		this.asId = chrId;
		this.balance = balance;
		this.debMoney = debMoney;
		this.creMoney = creMoney;
		this.ccid = ccid;
		this.foreignBalance = foreignBalance;
		this.foreignDeb = foreignDeb;
		this.foreignCre = foreignCre;
		this.unitBalance = unitBalance;
		this.unitDeb = unitDeb;
		this.unitCre = unitCre;
		this.isDelete = isDelete;
		this.inputUserCode = inputUserCode;
		this.regionCode = regionCode;
	}

	/**
	 * The camelCase accessors from here on use this. on the field, which makes no difference to
	 * the result. They return and store values exactly as the snake_case accessors do.
	 */
	public String getRemainId() {
		return this.remainId;
	}

	public void setRemainId(String remainId) {
		this.remainId = remainId;
	}

	public String getStId() {
		return this.stId;
	}

	public void setStId(String stId) {
		this.stId = stId;
	}

	public String getStCode() {
		return this.stCode;
	}

	public void setStCode(String stCode) {
		this.stCode = stCode;
	}

	public long getLineId() {
		return this.lineId;
	}

	public void setLineId(long lineId) {
		this.lineId = lineId;
	}

	/**
	 * Returns the stored double as is, with no rounding. A value set as 0.1 comes back as the
	 * nearest binary double to 0.1, and any arithmetic on it happens in the caller.
	 */
	public double getBalance() {
		return this.balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	/**
	 * Returns debMoney without consulting balance or creMoney; the three fields of the trio are
	 * read and written separately.
	 */
	public double getDebMoney() {
		return debMoney;
	}

	public void setDebMoney(double debMoney) {
		this.debMoney = debMoney;
	}

	public double getCreMoney() {
		return creMoney;
	}

	public void setCreMoney(double creMoney) {
		this.creMoney = creMoney;
	}



	/**
	 * Only a null or non-null String comes back here; no default is supplied, so an object from
	 * the no-argument or one-argument constructor returns null until setCcid runs.
	 */
	public String getCcid() {
		return this.ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}


	/**
	 * The foreign trio's accessors mirror the base trio's exactly. Reading foreignBalance never
	 * triggers a calculation from foreignDeb and foreignCre.
	 */
	public double getForeignBalance() {
		return foreignBalance;
	}

	public void setForeignBalance(double foreignBalance) {
		this.foreignBalance = foreignBalance;
	}

	public double getForeignDeb() {
		return foreignDeb;
	}

	public void setForeignDeb(double foreignDeb) {
		this.foreignDeb = foreignDeb;
	}

	public double getForeignCre() {
		return foreignCre;
	}

	public void setForeignCre(double foreignCre) {
		this.foreignCre = foreignCre;
	}

	/**
	 * The unit trio's accessors likewise read and write only their own field, giving a third
	 * independent set of three doubles.
	 */
	public double getUnitBalance() {
		return unitBalance;
	}

	public void setUnitBalance(double unitBalance) {
		this.unitBalance = unitBalance;
	}

	public double getUnitDeb() {
		return unitDeb;
	}

	public void setUnitDeb(double unitDeb) {
		this.unitDeb = unitDeb;
	}

	public double getUnitCre() {
		return unitCre;
	}

	public void setUnitCre(double unitCre) {
		this.unitCre = unitCre;
	}

	/**
	 * Returns whatever long was stored, 0 by default. Since any value is accepted, callers that
	 * treat it as a flag must decide for themselves how to handle values other than those they
	 * expect.
	 */
	public long getIsDelete() {
		return this.isDelete;
	}

	/**
	 * Accepts any long, including negatives and Long.MAX_VALUE, with no range check and no effect
	 * on other fields.
	 */
	public void setIsDelete(long isDelete) {
		this.isDelete = isDelete;
	}

	public String getInputUserCode() {
		return this.inputUserCode;
	}

	public void setInputUserCode(String inputUserCode) {
		this.inputUserCode = inputUserCode;
	}

	public String getRegionCode() {
		return this.regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	/**
	 * Returns the value given either through setAsId or through the full constructor's chrId
	 * parameter. It is unrelated to as_code and as_name, which have their own accessors.
	 */
	public String getAsId() {
		return asId;
	}

	public void setAsId(String asId) {
		this.asId = asId;
	}

	/**
	 * The accessor name is get plus the field name setYear, so introspection reports the property
	 * as setYear. Returns 0 when the field was never set.
	 */
	public long getSetYear() {
		return setYear;
	}

	/**
	 * Named setSetYear to follow the set-plus-field-name pattern. It overwrites setYear with any
	 * long and touches nothing else; the class's other methods never call it, and nothing here
	 * reads the year for anything.
	 */
	public void setSetYear(long setYear) {
		this.setYear = setYear;
	}



}
