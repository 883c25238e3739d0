/*
 * Holds the detailed filter of an account-book query: date range, voucher type, whether unposted
 * vouchers and the adjustment period count, and a map of condition names to values. hashCode folds
 * these into one int with fixed offsets for the two flags, and equals compares only that int, so
 * AccBookCondDTO's own hash and equality depend on it. clone gives a copy with its own condition
 * map, and getDefaultQueryDto builds the starting filter for a new book.
 */
package com.milatec.gl.accbooknew.common.dto;

import com.milatec.gl.core.util.DateUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 *帐簿查询条件
 *   
 */
public class AccQueryCondDTO implements Cloneable,Serializable{
    
	
	/**
	 * 序列号～～
	 */
	private static final long serialVersionUID = 7610369325212598194L;

	/**
     * 金额单位
     */
    private String unitMoney;    

    /**
     * 起始日期
     */
    private String startDate;    

    /**
     * 终止日期
     */
    private String endDate;

    /**
     * 是否包含调整期
     */
    private boolean containAdjustPeriod;    

    /**
     * 条件汇总表中选中的查询条件
     */
    private String queryTreePath;
    
    /**
     * 是否包括未记账的凭证
     */
    private boolean containNoKeepVou;

    /**
     * 凭证类型
     * 默认为 -1 （全部）
     */
    private String vouType="-1";
    
    /**
     * 查询条件的名字写的值 
     * 例如 AS = 1000  属性名称 = 条件值
     */
    private HashMap conMap=new HashMap();
    
    /**
     * 返回一个存放查询条件名称和值的map。
     * key 为条件名称 
     * value为条件值
     */
    public HashMap getConMap() {
		// Returns the stored map itself, so entries callers add change hashCode and therefore
		// equality.
		return conMap;
	}

    /**
     * 传入一个hashmap，用于放置查询条件的名称和条件值。
     */
	public void setConMap(HashMap conMap) {
		this.conMap = conMap;
	}
    
	/**
	 * Read and written only through its accessors; clone carries it by super.clone and hashCode
	 * ignores it.
	 */
	private String  ff_code;
	
	/**
	 * 公式代码
	 */
	public String getFf_code() {
		return ff_code;
	}
	/**
	 * 公式代码
	 */
	public void setFf_code(String ff_code) {
		this.ff_code = ff_code;
	}
	
	/**
	 * 返回金额单位
	 */
    public String getUnitMoney() {
        return unitMoney;
    }

    /**
     * 设置金额单位
     */
    public void setUnitMoney(String unitMoney) {
        this.unitMoney = unitMoney;
    }

    /**
     * 判断是否要查询调整期
     */
    public boolean isContainAdjustPeriod() {
        return containAdjustPeriod;
    }

    /**
     * 设置查询调整期的判断值
     */
    public void setContainAdjustPeriod(boolean containAdjustPerion) {
        this.containAdjustPeriod = containAdjustPerion;
    }

    /**
     * 查询时是否包括未记账的凭证
     */
    public boolean isContainNoKeepVou() {
        return containNoKeepVou;
    }

    /**
     * 设置查询未记账凭证的判断值
     */
    public void setContainNoKeepVou(boolean containNoKeepVou) {
        this.containNoKeepVou = containNoKeepVou;
    }

    /**
     * 返回查询终止日期
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * 设置查询终止日期
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * 返回查询起始日期
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * 设置查询起始日期
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }


    public int hashCode(){
    	// startDate, endDate and vouType must be non-null or this throws NullPointerException;
    	// unitMoney, queryTreePath and ff_code are left out of the sum.
    	int i_hashCode =startDate.hashCode() + 
    			endDate.hashCode()+
    			conMap.hashCode() +
    			this.vouType.hashCode();
    	// The flags add fixed offsets, 1000 for containNoKeepVou and 10000 for
    	// containAdjustPeriod, so with both on the sum rises by 11000.
    	if(containNoKeepVou){
    		i_hashCode = i_hashCode + 1000;
    	}
    	if(containAdjustPeriod){
    		i_hashCode = i_hashCode + 10000;
    	}
    	return i_hashCode;
    }

    /**
     * 判断是否相等。
     */
    public boolean equals(Object obj){
    	// Equal hash sums count as equal objects; obj must be non-null.
    	if(this.hashCode() == obj.hashCode()){
    		return true;
    	}else{
    		return false;
    	}
    }
    

    /**
     * 复制本对象。
     */
    public Object clone() {
    	AccQueryCondDTO dto = null; 
        try {
        	// super.clone already copies every field, vouType and ff_code included; only conMap
        	// gets a new object.
        	dto = (AccQueryCondDTO)super.clone();
            // HashMap.clone is shallow: keys and values are shared, but entries added to one map
            // afterwards do not appear in the other.
            dto.setConMap((HashMap)this.getConMap().clone());
            dto.setContainAdjustPeriod(this.isContainAdjustPeriod());
            dto.setContainNoKeepVou(this.isContainNoKeepVou());
            dto.setEndDate(this.getEndDate());
            dto.setStartDate(this.getStartDate());
            dto.setUnitMoney(this.getUnitMoney());
            dto.setQueryTreePath(this.getQueryTreePath());
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
        return dto;
    }

	 
	 /**
	 * @return 返回条件汇总表中，选中的查询条件
	 */
	public String getQueryTreePath() {
		return queryTreePath;
	}

	/**
	 * @param queryTreePath 设置条件汇总表中，选中的查询条件。
	 */
	public void setQueryTreePath(String queryTreePath) {
		this.queryTreePath = queryTreePath;
	}

	/**
     * 当创建单个帐簿时，默认登录时,查询的条件信息
     */
    public static AccQueryCondDTO getDefaultQueryDto() {
        AccQueryCondDTO dto = new AccQueryCondDTO();

        // Unposted vouchers are included by default, the adjustment period is not, and vouType
        // stays "-1".
        dto.setContainNoKeepVou(true);
        
        // The range runs from the start date DateUtil gives for month 1 to the end date it gives
        // for month 12.
        dto.setStartDate(DateUtil.getStartDateByMonth(1));
        dto.setEndDate(DateUtil.getEndDateByMonth(12));
        // The selected condition path is set to the "全部" node.
        dto.setQueryTreePath("全部");

        return dto;
    }

    /**
     * 取得凭证类别
     */
	public String getVouType() {
		return vouType;
	}

	/**
	 *设置凭证类型
	 */
	public void setVouType(String vouType) {
		this.vouType = vouType;
	}

    
}
