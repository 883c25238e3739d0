/*
 * Describes one grouping field, read from a map's field_name and field_level entries, and reads
 * that field's value from a data row. A common field is read directly by its name. Any other field
 * reads the row's id column and translates it through the element service into the code at the
 * configured level.
 */
package com.milatec.gl.core.util.tree;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Map;

public class GroupDTO {
	protected static final String ECODE = "_ID";
	protected IElementService eleService;
	
	protected String fieldName="";
	protected int level=0; 
	protected boolean moneyField=false;
	protected boolean sumField=false;
	protected boolean levelSum=false;
	protected boolean commonField=false;
	
	/**
	 * Returns a new instance with default values; nothing is copied from this one.
	 */
	public GroupDTO create(){
		return new GroupDTO();
	}
	
	public IElementService getGlElementService() {
		return eleService;
	}

	public void setGlElementService(IElementService eleService) {
		this.eleService = eleService;
	}

	public boolean isCommonField() {
		return commonField;
	}

	public void setCommonField(boolean commonField) {
		this.commonField = commonField;
	}

	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	 /**
	  * A level of "-100", ignoring case, marks a money field; a plain number sets that level with
	  * sum and level-sum on. Other text reaches the catch block: "UFIELD..." makes a common field,
	  * "UFI3" gives level 3 with no sums, and "ULS2" gives level 2 with sum but no level-sum.
	  * UFIELD must be tested before UFI, because it starts with UFI. Unmatched text leaves the
	  * level and flags unchanged, and a non-numeric suffix throws NumberFormatException out of the
	  * method.
	  */
	 public void setGroupMap(Map groupMap) {
	        if (groupMap != null) {
	        	 this.fieldName=getMoneyName(groupMap);
	             String levelStr = (String) groupMap.get(ITreeBuilding.GROUP_ID[1]);
	            try {
	                if (ITreeBuilding.TOTAL_ID.equalsIgnoreCase(levelStr)) {
	                	this.level = -100;
	                	this.moneyField=true;
	                	this.sumField=false;
	                	this.levelSum=false ;
	                	this.commonField=true;    // 表示有金额字段
	                } else {
	                	this.level = Integer.parseInt(levelStr);
	                	this.moneyField=false;
	                	this.sumField=true;
	                	this.levelSum=true;
	                	this.commonField=false;//表示非公共字段
	                }
	            } catch (Exception ex) {
	                if (levelStr.startsWith(ITreeBuilding.UNSUM)) {
	                    // 表示公共字段
	                	this.level = -100;
	                	this.moneyField=false;
	                	this.sumField=false;
	                	this.levelSum=false ;
	                	this.commonField=true;
	                } else if (levelStr.startsWith(ITreeBuilding.UNSUMFIELDFLAG)) {
	                    // 标识内码编号
	                	this.level = Integer.parseInt(levelStr.substring(ITreeBuilding.UNSUMFIELDFLAG.length()));
	                	this.moneyField=false;
	                	this.sumField=false;
	                	this.levelSum=false ;
	                	this.commonField=false;
	                } else if (levelStr.startsWith(ITreeBuilding.UNLEVELSUMFLAG)) {
	                    // 标识内码编号not level sum
	                	this.level = Integer.parseInt(levelStr.substring(ITreeBuilding.UNLEVELSUMFLAG.length()));
	                	this.moneyField=false;
	                	this.sumField=true;
	                	this.levelSum=false ;
	                	this.commonField=false;
	                }
	            }
	        }
	    }
	 public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isMoneyField() {
		return moneyField;
	}

	public void setMoneyField(boolean moneyField) {
		this.moneyField = moneyField;
	}

	public boolean isSumField() {
		return sumField;
	}

	public void setSumField(boolean sumField) {
		this.sumField = sumField;
	}

	public boolean isLevelSum() {
		return levelSum;
	}

	public void setLevelSum(boolean levelSum) {
		this.levelSum = levelSum;
	}
    /**
     * For a non-common field named "Dept" the key read is "dept_id". That id is looked up for the
     * current session's set at this level and replaced by the element's chr_code if one is found.
     * Any exception in the lookup is printed, and the raw id is returned.
     */
    public String getValue(Map dataLine) {
    	String result="";
    	if(isCommonField()){
    		result=(String)dataLine.get(getFieldName().toLowerCase());
    		
    	}else{
    		result=(String) dataLine.get(new StringBuffer().append(getFieldName())
                    .append(ECODE).toString().toLowerCase());
    		try {
    			CommonElementDto commonElementDto=(eleService.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(),
    	                    getFieldName(), result, getLevel()));
    			if(commonElementDto!=null)
    			result=commonElementDto.getChr_code();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return result;
    }
    /**
     * setGroupMap takes fieldName from this method, so overriding it changes where the name comes
     * from.
     */
    protected String getMoneyName(Map groupMap) {
        return (String) groupMap.get(ITreeBuilding.GROUP_ID[0]);
    }
    
}
