/*
 * Holds one voucher detail line. The line carries its debit and credit amounts in base money,
 * foreign money and units, its text fields, a link to the owning GLVoucherMainDTO, and a factorMap
 * of GLVoucherFactorDTO entries keyed by a lowercase string. setFactorMap(List) builds that map by
 * reading each element's _id, _code and _name bean properties off this object through reflection.
 * setDetailFactor writes the map back through the matching setters, so the two are inverse steps.
 * The bank accessors read and write the bk_id entry directly and need factorMap to be non-null.
 */
package com.milatec.gl.core.server.voucher.dto;

import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.FBaseDTO;

import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GLVoucherDetailDTO extends FBaseDTO {

	// 凭证分录ID
	private String voucher_detail_id;

	// 凭证ID
	private String voucher_id;

	// 主分录编号
	private String main_line;
	// 分录行号
	private int detail_line;
	// 借方金额
	private double deb_money;
	// 贷方金额
	private double cre_money;

	// 摘要
	private String summary;

	// 备注
	private String remark;

	// 结算号
	private String settle_no;

	// 外币币别借方金额
	private double foreign_deb;
	// 外币币别贷方金额
	private double foreign_cre;

	// 数量借方金额
	private double unit_deb;

	/**
	 * Credit-side unit quantity, paired with unit_deb; GLVoucherMainDTO.sumCreAndDebMoney adds
	 * both into its unit totals only for leaf lines.
	 */
	private double unit_cre;

	// 最后修改版本号
	private String last_ver;

	private String rg_code;

	// 凭证分录表所关联的凭证主表
	private GLVoucherMainDTO voucherMainDto;

	/**
	 * The other_as_* fields start as empty strings, not null, so a line built without them still
	 * reads as blank text.
	 */
	private String other_as_id = "";

	private String other_as_code = "";

	private String other_as_summary = "";

	/**
	 * Raw Map from a lowercase key to GLVoucherFactorDTO. It starts null. setFactorMap(List)
	 * creates it when needed, and setFactorMap(Map) replaces it with the caller's own map object.
	 */
	private Map factorMap;

	public Map getFactorMap() {
		return factorMap;
	}

	public void setFactorMap(Map factorMap) {
		this.factorMap = factorMap;
	}

	public int getDetail_line() {
		return detail_line;
	}

	public void setDetail_line(int detail_line) {
		this.detail_line = detail_line;
	}

	public String getLast_ver() {
		return last_ver;
	}

	public void setLast_ver(String last_ver) {
		this.last_ver = last_ver;
	}

	public String getMain_line() {
		return main_line;
	}

	public void setMain_line(String main_line) {
		this.main_line = main_line;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRg_code() {
		return rg_code;
	}

	public void setRg_code(String rg_code) {
		this.rg_code = rg_code;
	}

	public String getSettle_no() {
		return settle_no;
	}

	public void setSettle_no(String settle_no) {
		this.settle_no = settle_no;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getVoucher_detail_id() {
		return voucher_detail_id;
	}

	public void setVoucher_detail_id(String voucher_detail_id) {
		this.voucher_detail_id = voucher_detail_id;
	}

	public String getVoucher_id() {
		return voucher_id;
	}

	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}

	public GLVoucherMainDTO getVoucherMainDto() {
		return voucherMainDto;
	}

	public void setVoucherMainDto(GLVoucherMainDTO voucherMainDto) {
		this.voucherMainDto = voucherMainDto;
	}

	public double getCre_money() {
		return cre_money;
	}

	public void setCre_money(double cre_money) {
		this.cre_money = cre_money;
	}

	public double getDeb_money() {
		return deb_money;
	}

	public void setDeb_money(double deb_money) {
		this.deb_money = deb_money;
	}

	public double getForeign_cre() {
		return foreign_cre;
	}

	public void setForeign_cre(double foreign_cre) {
		this.foreign_cre = foreign_cre;
	}

	public double getForeign_deb() {
		return foreign_deb;
	}

	public void setForeign_deb(double foreign_deb) {
		this.foreign_deb = foreign_deb;
	}

	public double getUnit_cre() {
		return unit_cre;
	}

	public void setUnit_cre(double unit_cre) {
		this.unit_cre = unit_cre;
	}

	public double getUnit_deb() {
		return unit_deb;
	}

	public void setUnit_deb(double unit_deb) {
		this.unit_deb = unit_deb;
	}

	public String getOther_as_code() {
		return other_as_code;
	}

	public void setOther_as_code(String other_as_code) {
		this.other_as_code = other_as_code;
	}

	public String getOther_as_id() {
		return other_as_id;
	}

	public void setOther_as_id(String other_as_id) {
		this.other_as_id = other_as_id;
	}

	public String getOther_as_summary() {
		return other_as_summary;
	}

	public void setOther_as_summary(String other_as_summary) {
		this.other_as_summary = other_as_summary;
	}

	/**
	 * Returns the id held in the bk_id entry, or an empty string when there is none; throws
	 * NullPointerException if factorMap has not been set.
	 */
	public String getBkId() {
		if (factorMap.containsKey("bk_id")) {
			GLVoucherFactorDTO couCoaDTO = (GLVoucherFactorDTO) factorMap.get("bk_id");
			return couCoaDTO.getId();
		}

		return "";
	}

	/**
	 * Stores a new bk_id entry carrying only the id and element code. An id that DataTools.isNull
	 * accepts only reassigns the parameter, so any existing bk_id entry stays in the map
	 * unchanged.
	 */
	public void setBkId(String bkId) {
		if (DataTools.isNull(bkId)) {
			bkId = "";
		} else {
			GLVoucherFactorDTO couCoaDTO = new GLVoucherFactorDTO();
			couCoaDTO.setEle_code("bk_id");
			couCoaDTO.setId(bkId);
			factorMap.put("bk_id", couCoaDTO);
		}
	}

	/**
	 * Sets the code on the existing bk_id entry and does nothing when none exists, so setBkId must
	 * run first; the put stores the same object back under the same key.
	 */
	public void setBkCode(String bkCode) {
		if (factorMap.containsKey("bk_id")) {
			GLVoucherFactorDTO couCoaDTO = (GLVoucherFactorDTO) factorMap.get("bk_id");
			couCoaDTO.setCode(bkCode);
			factorMap.put("bk_id", couCoaDTO);
		}
	}

	/** 金额 */
	private double money = 0;

	/** 外币金额 */
	private double foreign_money = 0;

	/** 数量 */
	private double unit_money = 0;

	/**
	 * 是否挂起
	 */
	private String vouhold;
	/**
	 * 是否为末级,1是末级
	 */
	private String is_leaf = LEAF;

	/** 凭证分录的层次编号 */
	private String level_num;

	/**
	 * 公式摘要
	 */
	private String spread;

	public String getSpread() {
		return spread;
	}

	public void setSpread(String spread) {
		this.spread = spread;
	}

	/**
	 * @return 返回 is_leaf。
	 */
	public String getIs_leaf() {
		return is_leaf;
	}

	/**
	 * @param is_leaf
	 *            要设置的 is_leaf。
	 */
	public void setIs_leaf(String is_leaf) {
		this.is_leaf = is_leaf;
	}

	/**
	 * @return Returns the level_num.
	 */
	public String getLevel_num() {
		return level_num;
	}

	/**
	 * @param levelNum
	 *            The level_num to set.
	 */
	public void setLevel_num(String levelNum) {
		this.level_num = levelNum;
	}

	/**
	 * 是否挂起
	 * 
	 * @return
	 */
	public String getVouhold() {
		return vouhold;
	}

	/**
	 * 是否挂起
	 * 
	 * @param vouhold
	 */
	public void setVouhold(String vouhold) {
		this.vouhold = vouhold;
	}

	/**
	 * @return 返回 foreign_money。
	 */
	public double getForeign_money() {
		return foreign_money;
	}

	/**
	 * @param foreign_money
	 *            要设置的 foreign_money。
	 */
	public void setForeign_money(double foreign_money) {
		this.foreign_money = foreign_money;
	}

	/**
	 * @return 返回 money。
	 */
	public double getMoney() {
		return money;
	}

	/**
	 * @param money
	 *            要设置的 money。
	 */
	public void setMoney(double money) {
		this.money = money;
	}

	/**
	 * @return 返回 unit_money。
	 */
	public double getUnit_money() {
		return unit_money;
	}

	/**
	 * @param unit_money
	 *            要设置的 unit_money。
	 */
	public void setUnit_money(double unit_money) {
		this.unit_money = unit_money;
	}

	/**
	 * is_leaf defaults to this value, and GLVoucherMainDTO.sumCreAndDebMoney compares against it
	 * case-insensitively to decide which lines count toward its totals.
	 */
	public final static String LEAF = "1";

	/**
	 * 根据要素列表设置要素缓存，key为要素的小写字符串
	 */
	public void setFactorMap(List coaList) {
		// A null list leaves the map untouched; otherwise entries are added to or overwrite those
		// already present, and nothing is removed.
		if (coaList == null) {
			return;
		}
		if (this.factorMap == null) {
			this.factorMap = new HashMap();
		}
		// The try wraps the whole loop, so the first failure is printed and stops all remaining
		// elements, while entries already put stay in the map. One such failure is a derived
		// property name with no matching getter and setter, which makes PropertyDescriptor throw
		// IntrospectionException.
		try {
			PropertyDescriptor pd = null;
			int size = coaList.size();
			CoaDetailDto coaDetailDto = null;
			GLVoucherFactorDTO voucherFactorDTO = null;
			for (int i = 0; i < size; i++) {
				coaDetailDto = (CoaDetailDto) coaList.get(i);
				// 币别和数量核算要素不放入缓存
				if ("FM".equalsIgnoreCase(coaDetailDto.getEleCode()) || "UNIT".equalsIgnoreCase(coaDetailDto.getEleCode())) {
					continue;
				}
				// The map key comes from the element's toString(), lowercased, not from
				// getEleCode(); the skip test above and the vouhold test below use getEleCode().
				String ds = coaList.get(i).toString().toLowerCase();
				// A vouhold element with a blank vouhold value gets an entry whose id is that
				// blank value and no element code. A vouhold element that has a value goes through
				// the reflective branch instead.
				if ("vouhold".equalsIgnoreCase(coaDetailDto.getEleCode()) && DataTools.isNull(getVouhold())) {
					voucherFactorDTO = new GLVoucherFactorDTO();
					voucherFactorDTO.setId(getVouhold()); // 是否挂起的界面值
					factorMap.put(ds, voucherFactorDTO);
				} else {
					voucherFactorDTO = new GLVoucherFactorDTO();
					voucherFactorDTO.setEle_code(ds);
					// For a key such as "abc", this looks up the abc_id property, so this class
					// must expose both a getter and a setter for it. The read calls the
					// no-argument getter, and a null result leaves the factor's id unset.
					pd = new PropertyDescriptor(ds.toLowerCase() + "_id", this.getClass());
					Object object = pd.getReadMethod().invoke(this, null);
					if (!DataTools.isNull(object))
						voucherFactorDTO.setId(DataTools.toString(object));
					// 代码
					pd = new PropertyDescriptor(ds.toLowerCase() + "_code", this.getClass());
					object = pd.getReadMethod().invoke(this, null);
					if (!DataTools.isNull(object))
						voucherFactorDTO.setCode(DataTools.toString(object));
					// 名称
					pd = new PropertyDescriptor(ds.toLowerCase() + "_name", this.getClass());
					object = pd.getReadMethod().invoke(this, null);
					if (!DataTools.isNull(object))
						voucherFactorDTO.setName(DataTools.toString(object));
					factorMap.put(ds, voucherFactorDTO);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向凭证分录设置可核算项目id值
	 * 
	 */
	public void setDetailFactor() {
		// Runs the reverse of setFactorMap(List): for each entry with a non-blank id it calls the
		// <key>_id, <key>_code and <key>_name setters with the factor's values, passing null code
		// or name when the factor has none. Entries with a blank id are skipped, so their
		// properties keep their current values.
		if (this.factorMap == null)
			return;
		try {
			Iterator it = this.factorMap.keySet().iterator();
			GLVoucherFactorDTO factorDTO = null;
			PropertyDescriptor pd = null;
			while (it.hasNext()) {
				// Keys are lowercased again before property names are built; as in
				// setFactorMap(List), the first reflective failure ends the loop for all remaining
				// keys.
				String key = String.valueOf(it.next());
				factorDTO = (GLVoucherFactorDTO) this.factorMap.get(key);
				if (DataTools.isNull(factorDTO.getId())) {
					continue;
				}
				// ID
				pd = new PropertyDescriptor(key.toLowerCase() + "_id", this.getClass());
				pd.getWriteMethod().invoke(this, factorDTO.getId());
				// 编码
				pd = new PropertyDescriptor(key.toLowerCase() + "_code", this.getClass());
				pd.getWriteMethod().invoke(this, factorDTO.getCode());
				// 名称
				pd = new PropertyDescriptor(key.toLowerCase() + "_name", this.getClass());
				pd.getWriteMethod().invoke(this, factorDTO.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
