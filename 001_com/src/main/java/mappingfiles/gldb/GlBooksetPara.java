/*
 * Serializable bean for one parameter entry: code, name, value and description, visibility and
 * edit flags, a value set, a display type, a group name and a set ID, plus lastVer, which is
 * declared at the end of the class. It has three constructors: an empty one, a short one and a
 * full one.
 */
package mappingfiles.gldb;

import java.io.Serializable;

public class GlBooksetPara implements Serializable {
	private String chrId;
	private String chrCode;
	private String chrName;
	private String chrValue;
	private String chrDesc;
	private String sysId;
	/**
	 * isVisible, isEdit and fieldDisptype are longs rather than booleans, default to 0, and have
	 * no range enforced here.
	 */
	private long isVisible;
	private long isEdit;
	private String fieldValueset;
	private long fieldDisptype;
	private String groupName;
	private String setId;
 

	public GlBooksetPara() {
		
	}
	/**
	 * Sets only the ID, the code and the two flags. Every other String stays null and
	 * fieldDisptype stays 0.
	 */
	public GlBooksetPara(String chrId, String chrCode, long isVisible,
			long isEdit) {
		super();
		this.chrId = chrId;
		this.chrCode = chrCode;
		this.isVisible = isVisible;
		this.isEdit = isEdit;
	}
	/**
	 * lastVer is the thirteenth and last argument. The field is declared below the accessors, but
	 * Java allows an assignment to a field declared later in the class.
	 */
	public GlBooksetPara(String chrId, String chrCode, String chrName,
			String chrValue, String chrDesc, String sysId, long isVisible,
			long isEdit, String fieldValueset, long fieldDisptype,
			String groupName, String setId,String lastVer) {
		super();
		this.chrId = chrId;
		this.chrCode = chrCode;
		this.chrName = chrName;
		this.chrValue = chrValue;
		this.chrDesc = chrDesc;
		this.sysId = sysId;
		this.isVisible = isVisible;
		this.isEdit = isEdit;
		this.fieldValueset = fieldValueset;
		this.fieldDisptype = fieldDisptype;
		this.groupName = groupName;
		this.setId = setId;
		this.lastVer=lastVer;
	}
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
	public String getChrName() {
		return chrName;
	}
	public void setChrName(String chrName) {
		this.chrName = chrName;
	}
	public String getChrValue() {
		return chrValue;
	}
	public void setChrValue(String chrValue) {
		this.chrValue = chrValue;
	}
	public String getChrDesc() {
		return chrDesc;
	}
	public void setChrDesc(String chrDesc) {
		this.chrDesc = chrDesc;
	}
	public String getSysId() {
		return sysId;
	}
	public void setSysId(String sysId) {
		this.sysId = sysId;
	}
	public long getIsVisible() {
		return isVisible;
	}
	public void setIsVisible(long isVisible) {
		this.isVisible = isVisible;
	}
	public long getIsEdit() {
		return isEdit;
	}
	public void setIsEdit(long isEdit) {
		this.isEdit = isEdit;
	}
	public String getFieldValueset() {
		return fieldValueset;
	}
	public void setFieldValueset(String fieldValueset) {
		this.fieldValueset = fieldValueset;
	}
	public long getFieldDisptype() {
		return fieldDisptype;
	}
	public void setFieldDisptype(long fieldDisptype) {
		this.fieldDisptype = fieldDisptype;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getSetId() {
		return setId;
	}
	public void setSetId(String setId) {
		this.setId = setId;
	}
	public String getLastVer() {
		return lastVer;
	}
	public void setLastVer(String lastVer) {
		this.lastVer = lastVer;
	}
	/**
	 * Starts null under the empty and short constructors; only the full constructor or setLastVer
	 * fills it.
	 */
	private String lastVer;

}
