/*
 * Serializable bean for one book set row. It holds the element id, code, display code and name,
 * the tree level and leaf flag, the enabled flag, the year, rgCode, the creation and last-change
 * user and date, lastVer, chrCode1 and chrId1, the start date, setType, the manager name, the
 * current month, the COA id and the owning unit id. Each field maps one to one to a getter and
 * setter, and the bean itself validates nothing.
 */
package mappingfiles.gldb;

import java.io.Serializable;

/**
 * 账套(表ele_book_set)：账套要素值及其启用年度、期间、主管、所属单位、COA等。
 */
public class GlBookSet implements Serializable {
	/**
	 * The fixed serialVersionUID lets serialized copies be read back after a recompile while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The id and code fields are strings and start null when unset.
	 */
	private String chrId;
	private String chrCode;
	private String dispCode;
	private String chrName;
	/**
	 * The flag and count fields are primitive longs, so an unset value reads 0; isLeaf and enabled
	 * hold numbers, not booleans.
	 */
	private long levelNum;
	private long isLeaf;
	private long enabled;
	private long setYear;
	private String rgCode;
	/**
	 * Dates are held as strings, so their format is whatever the writer stored, and no date checks
	 * happen here.
	 */
	private String createDate;
	private String createUser;
	private String latestOpDate;
	private String latestOpUser;
	private String lastVer;
	/**
	 * chrCode1 and chrId1 are fields separate from chrCode and chrId; the setters of one pair
	 * never touch the other.
	 */
	private String chrCode1;
	private String chrId1;
	private String startDate;
	private long setType;
	private String managerName;
	/**
	 * A plain long with no range check; nothing here limits which month number it holds.
	 */
	private long currentMonth;
	private String coaId;
	private String enId;

	public String getChrId() {
		return chrId;
	}

	public void setChrId(String chrId) {
		this.chrId = chrId;
	}

	public String getChrCode() {
		return chrCode;
	}

	public void setChrCode(String chrCode) {
		this.chrCode = chrCode;
	}

	public String getDispCode() {
		return dispCode;
	}

	public void setDispCode(String dispCode) {
		this.dispCode = dispCode;
	}

	public String getChrName() {
		return chrName;
	}

	public void setChrName(String chrName) {
		this.chrName = chrName;
	}

	public long getLevelNum() {
		return levelNum;
	}

	public void setLevelNum(long levelNum) {
		this.levelNum = levelNum;
	}

	public long getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(long isLeaf) {
		this.isLeaf = isLeaf;
	}

	public long getEnabled() {
		return enabled;
	}

	public void setEnabled(long enabled) {
		this.enabled = enabled;
	}

	public long getSetYear() {
		return setYear;
	}

	public void setSetYear(long setYear) {
		this.setYear = setYear;
	}

	public String getRgCode() {
		return rgCode;
	}

	public void setRgCode(String rgCode) {
		this.rgCode = rgCode;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getLatestOpDate() {
		return latestOpDate;
	}

	public void setLatestOpDate(String latestOpDate) {
		this.latestOpDate = latestOpDate;
	}

	public String getLatestOpUser() {
		return latestOpUser;
	}

	public void setLatestOpUser(String latestOpUser) {
		this.latestOpUser = latestOpUser;
	}

	public String getLastVer() {
		return lastVer;
	}

	public void setLastVer(String lastVer) {
		this.lastVer = lastVer;
	}

	public String getChrCode1() {
		return chrCode1;
	}

	public void setChrCode1(String chrCode1) {
		this.chrCode1 = chrCode1;
	}

	public String getChrId1() {
		return chrId1;
	}

	public void setChrId1(String chrId1) {
		this.chrId1 = chrId1;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public long getSetType() {
		return setType;
	}

	public void setSetType(long setType) {
		this.setType = setType;
	}

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public long getCurrentMonth() {
		return currentMonth;
	}

	public void setCurrentMonth(long currentMonth) {
		this.currentMonth = currentMonth;
	}

	public String getCoaId() {
		return coaId;
	}

	public void setCoaId(String coaId) {
		this.coaId = coaId;
	}

	public String getEnId() {
		return enId;
	}

	public void setEnId(String enId) {
		this.enId = enId;
	}
}
