/*
 * Serializable bean for one bill type row: a numeric id, a code, a name, and the names of the
 * views that hold the bill header and its details.
 */
package mappingfiles.gldb;

import java.io.Serializable;

/**
 * 单据类型(表gl_bill_type)：单据类型号、编码、名称，及其主单、明细所在的视图。
 */
public class GlBillType implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so an unset id reads as 0, never null.
	 */
	private long billTypeId;
	private String billTypeCode;
	private String billTypeName;
	private String billViewName;
	private String detailViewName;

	public long getBillTypeId() {
		return billTypeId;
	}

	public void setBillTypeId(long billTypeId) {
		this.billTypeId = billTypeId;
	}

	public String getBillTypeCode() {
		return billTypeCode;
	}

	public void setBillTypeCode(String billTypeCode) {
		this.billTypeCode = billTypeCode;
	}

	public String getBillTypeName() {
		return billTypeName;
	}

	public void setBillTypeName(String billTypeName) {
		this.billTypeName = billTypeName;
	}

	public String getBillViewName() {
		return billViewName;
	}

	public void setBillViewName(String billViewName) {
		this.billViewName = billViewName;
	}

	public String getDetailViewName() {
		return detailViewName;
	}

	public void setDetailViewName(String detailViewName) {
		this.detailViewName = detailViewName;
	}
}
