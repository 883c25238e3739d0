/*
 * Plain bean for one rate value tied to a set year, a period, a rate type, an fmId and a set ID.
 * Unlike most of its neighbours, it does not implement Serializable.
 */
package mappingfiles.gldb;

public class GlForeignRate {
	private long setYear;
	private String rateId;
	private String periodId;
	private String rateType;
	/**
	 * rate is a primitive double, so it defaults to 0.0 and holds values in binary; for example,
	 * 0.1 is not stored exactly.
	 */
	private double rate;
	private String fmId;
	private String stId;

	public GlForeignRate() {
	}

	/**
	 * Assigns all seven fields in a single call. The no-arg constructor leaves the Strings null
	 * and the numbers at zero.
	 */
	public GlForeignRate(long setYear, String rateId, String periodId, String rateType, double rate, String fmId,
			String stId) {
		this.setYear = setYear;
		this.rateId = rateId;
		this.periodId = periodId;
		this.rateType = rateType;
		this.rate = rate;
		this.fmId = fmId;
		this.stId = stId;
	}

	public String getFmId() {
		return fmId;
	}

	public void setFmId(String fmId) {
		this.fmId = fmId;
	}

	public String getPeriodId() {
		return periodId;
	}

	public void setPeriodId(String periodId) {
		this.periodId = periodId;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public String getRateId() {
		return rateId;
	}

	public void setRateId(String rateId) {
		this.rateId = rateId;
	}

	public String getRateType() {
		return rateType;
	}

	public void setRateType(String rateType) {
		this.rateType = rateType;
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
