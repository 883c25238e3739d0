/*
 * Serializable bean that ties a bill type ID and a config ID to a set ID and a set year, plus two
 * filter strings. It has only the default constructor and getter/setter pairs.
 */
package mappingfiles.gldb;

import java.io.Serializable;

public class GlBillTypeSetRelation implements Serializable {
	/**
	 * setYear, billTypeId and configId are primitive long, so an unset value reads as 0, not null.
	 */
	private long setYear;
	private String stId;
	private long billTypeId;
	/**
	 * Both filter strings are stored and returned exactly as given; this class never builds,
	 * checks or runs them.
	 */
	private String masterFilterSql;
	private String detailFilterSql;
	private long configId;

	public long getBillTypeId() {
		return billTypeId;
	}

	public void setBillTypeId(long billTypeId) {
		this.billTypeId = billTypeId;
	}

	public long getConfigId() {
		return configId;
	}

	public void setConfigId(long configId) {
		this.configId = configId;
	}

	public String getDetailFilterSql() {
		return detailFilterSql;
	}

	public void setDetailFilterSql(String detailFilterSql) {
		this.detailFilterSql = detailFilterSql;
	}

	public String getMasterFilterSql() {
		return masterFilterSql;
	}

	public void setMasterFilterSql(String masterFilterSql) {
		this.masterFilterSql = masterFilterSql;
	}

	public long getSetYear() {
		return setYear;
	}

	public void setSetYear(long setYear) {
		this.setYear = setYear;
	}

	public String getStId() {
		return stId;
	}

	public void setStId(String stId) {
		this.stId = stId;
	}

}
