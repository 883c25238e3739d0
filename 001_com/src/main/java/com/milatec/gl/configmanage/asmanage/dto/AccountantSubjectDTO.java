/*
 * Holds one accounting subject as a keyed XMLData store, and each typed getter or setter reads or
 * writes one key in it, casting reads to String. The integer constants give the codes for subject
 * type, kind, debit direction and leaf flag. Reads fall back to defaults only in getAsKind and
 * setIsSpread. setDataAs swaps the whole store, so every accessor then works on the caller's
 * object. An ElementDTO is held beside the store, not inside it.
 */
package com.milatec.gl.configmanage.asmanage.dto;

import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.ObjectUtil;
import com.milatec.pf.util.XMLData;

public class AccountantSubjectDTO {
	/**
	 * All_AS is 0, matching AsListDTO.getSubAs, where asType 0 returns the full list instead of a
	 * per-type sublist.
	 */
	public static final int All_AS = 0;
	public static final int ASSET = 1;
	public static final int LOSEMONEY = 2;
	public static final int EARNMONEY = 3;
	public static final int INCOME = 4;
	public static final int PAYOUT = 5;
	/**
	 * FUND_FROM and FUND_USED reuse the values 1 and 2 of ASSET and LOSEMONEY, so a bare number
	 * doesn't show which group it belongs to.
	 */
	public static final int FUND_FROM = 1;
	public static final int FUND_USED = 2;

	/**
	 * Kind codes stored under subject_kind; COMMON_AS is what getAsKind reports when no kind is
	 * stored, and OTHER jumps to 9.
	 */
	public static final int COMMON_AS = 0;
	public static final int CAPITAL_ASSERTS = 1;
	public static final int CIRCLE = 2;
	public static final int BANK_AS = 3;
	public static final int FUND_AS = 4;
	public static final int LINE_AS = 5;
	public static final int BALANCE = 6;
	public static final int OTHER = 9;

	/**
	 * Values are stored as Strings under is_debit, so compare against String.valueOf(DEBIT), that
	 * is "1".
	 */
	public static final int DEBIT = 1;
	public static final int CREDIT = 0;

	/**
	 * Compared against the int that getIsLeaf converts from the stored is_leaf value.
	 */
	public static final int IS_LEAF = 1;
	public static final int IS_NOT_LEAF = 0;

	ElementDTO elementDTO = new ElementDTO();
	private XMLData dataAs = new XMLData();

	public String getParentId() {
		// A non-String value stored under this key makes the cast throw ClassCastException; the
		// same holds for every String getter here.
		return (String) this.dataAs.get("parent_id");
	}

	public void setParentId(String parentId) {
		this.dataAs.put("parent_id", parentId);
	}

	public String getAsCode() {
		return (String) this.dataAs.get("chr_code");
	}

	public void setAsCode(String asCode) {
		dataAs.put("chr_code", asCode);
	}

	public String getAsKind() {
		// Example: with subject_kind unset, or null by DataTools.isNull, this returns "0"
		// (COMMON_AS) rather than null.
		if (DataTools.isNull(dataAs.get("subject_kind"))) {
			return String.valueOf(COMMON_AS);
		}
		return (String) this.dataAs.get("subject_kind");
	}

	public void setAsKind(String asKind) {
		dataAs.put("subject_kind", asKind);
	}

	public String getAsName() {
		return (String) this.dataAs.get("chr_name");
	}

	public void setAsName(String asName) {
		dataAs.put("chr_name", asName);
	}

	public String getAsType() {
		return (String) this.dataAs.get("subject_type");
	}

	public void setAsType(String asType) {
		dataAs.put("subject_type", asType);
	}

	public XMLData getDataAs() {
		return dataAs;
	}

	public void setDataAs(XMLData dataAs) {
		// Assigns the reference, so the caller and this DTO share one store and later setters
		// change the caller's object too.
		this.dataAs = dataAs;
	}

	public ElementDTO getElement() {
		return elementDTO;
	}

	public void setElement(ElementDTO elementDTO) {
		this.elementDTO = elementDTO;
	}

	public String getHelpCode() {
		return (String) this.dataAs.get("help_code");
	}

	public void setHelpCode(String helpCode) {
		dataAs.put("help_code", helpCode);

	}

	public String getIsDebit() {
		return (String) this.dataAs.get("is_debit");
	}

	public void setIsDebit(String isDebit) {
		dataAs.put("is_debit", isDebit);

	}

	public String getRemark() {
		return (String) this.dataAs.get("remark");
	}

	public void setRemark(String remark) {
		dataAs.put("remark", remark);
	}

	public String getAnalyCode() {
		return (String) this.dataAs.get("analy_code");
	}

	public void setAnalyCode(String analyCode) {
		dataAs.put("analy_code", analyCode);
	}

	public String getChrId() {
		return (String) this.dataAs.get("chr_id");
	}

	public void setChrId(String chrId) {
		this.dataAs.put("chr_id", chrId);
	}

	public int getIsLeaf() {
		// No setter exists for is_leaf, so its value comes only from a store passed to setDataAs
		// or written through getDataAs.
		return DataTools.toint(dataAs.get("is_leaf"));
	}

	public String getForeignMon() {
		return (String) dataAs.get("foreign_mon");
	}

	public void setForeignMon(String foreign_mon) {
		this.dataAs.put("foreign_mon", foreign_mon);
	}

	public String getUnitNum() {
		return (String) dataAs.get("unit_num");
	}

	public void setUnitNum(String unitNum) {
		this.dataAs.put("unit_num", unitNum);
	}

	public void setParentLevel(String parentLevel) {
		this.dataAs.put("parent_level", parentLevel);
	}

	public String getParentLevel() {
		return (String) dataAs.get("parent_level");
	}

	public void setLevelNum(String levelNum) {
		this.dataAs.put("level_num", levelNum);
	}

	public String getLevelNum() {
		return (String) dataAs.get("level_num");
	}

	public void setIsSpread(String isSpread) {
		// A null input by ObjectUtil.isNull is stored as "0", but getIsSpread can still return
		// null if this setter was never called.
		if (ObjectUtil.isNull(isSpread)) {
			this.dataAs.put("is_spread", "0");
		} else {
			this.dataAs.put("is_spread", isSpread);
		}
	}

	public String getIsSpread() {
		return (String) dataAs.get("is_spread");
	}

	public String getStId() {
		return (String) dataAs.get("st_id");
	}
	
	public void setStId(String stId) {
		this.dataAs.put("st_id", stId);
	}
}
