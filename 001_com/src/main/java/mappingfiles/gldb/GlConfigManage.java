/*
 * Serializable bean for one configuration record: a numeric ID and type, free info text, and the
 * set ID and year the record belongs to.
 */
package mappingfiles.gldb;

import java.io.Serializable;

public class GlConfigManage implements Serializable {	
    private long configId;
    private long configType;
    /**
     * Nothing in this class parses configInfo. A null value passes through unchanged.
     */
    private String configInfo;
    private String stId;
    private long setYear;
	public long getConfigId() {
		return configId;
	}
	public void setConfigId(long configId) {
		this.configId = configId;
	}
	public String getConfigInfo() {
		return configInfo;
	}
	public void setConfigInfo(String configInfo) {
		this.configInfo = configInfo;
	}
	public long getConfigType() {
		return configType;
	}
	public void setConfigType(long configType) {
		this.configType = configType;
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
