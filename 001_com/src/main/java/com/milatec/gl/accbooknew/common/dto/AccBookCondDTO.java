/*
 * Holds the main conditions of one account-book query: set id, year, subject code and name, book
 * type, display flags, the group and query field lists, and a nested AccQueryCondDTO with dates
 * and condition values. hashCode folds the identifying strings, the selected group fields and the
 * nested condition into one int sum, and equals and toString both rest on that sum. clone and copy
 * give the field lists and the nested condition new objects, so a copy's lists can be changed
 * without touching the source. getDefaultCondDto builds a starting condition from the global set
 * id and year, grouped by the field "AS".
 */
package com.milatec.gl.accbooknew.common.dto;

import com.milatec.gl.core.util.net.NetAddressUtil;
import com.milatec.pf.util.Global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** *
*　功能：账簿查询的主条件。　
*/
public class AccBookCondDTO implements Cloneable,Serializable{
    
	private static final long serialVersionUID = 1L;
	    
	/**
	 * 下面是账簿所支持的灵活格式化数据的常量
	 */
	//日期～～
	public static final String DATESTR = "[日期]";
	//起止日期。
	public static final String DETAIL_DATESTR ="[起止日期]";
	//起止月份
	public static final String CUR_MONTHSTR ="[起止月份]";
	//当前年度
	public static final String CUR_YEARSTR = "[当前年度]";
	//账套编码～～
	public static final String STIDSTR = "[账套编码]";
	//账套名称～～
	public static final String STIDNAMESTR ="[账套名称]";
	//换行符号～～
	public static final String CHANGEROWSTR ="[换行符号]";
	
	/**
	 * Read and written only through its accessors; clone carries it over by super.clone, while
	 * copy does not transfer it.
	 */
	private String config_id;
	
	/**
     * 会计账簿码
     */
    private String accType;

    /**
     * 会计科目编码
     */
    private String accCode;

    /**
     * 会计科目名称
     */
    private String accName;

    /**
     * 标题
     */
    private String accTitle;
    
    /**
     * 账套
     */
    private String st_id;

    /**
     * 所要查询会计年度
     */
    private String setYear;    

    /**
     * 辅助查询条件
     */
    private String assistQueryCond="";

    
    /**
     * 高级查询查询条件
     */
    private String advancedSql="";
    
    /**
     * 是否改变期初余额
     */
    private boolean changeBalance;

    /**
     * 负数是否红字显示
     */
    private boolean showNegativeRed;

    /**
     * 列余额判断方式
     */
    private int assistBalanceWay;
    
    /**
     * 分组条件字段集
     */
    private List groupList = new ArrayList();
    
    /**
     * 查询条件字段集
     */
    private List queryList = new ArrayList();
    
    /**
     * 查询条件～～
     */
    private AccQueryCondDTO queryDto;

    /**
     * 操作用户ip地址
     */
    private String userIp;
    
    /**
     *金额单位
     */
    protected int moneyUnit = 1;
    
    /**
     * 得到会计科目编码
     */
    public String getAccCode() {
        return accCode;
    }

    /**
     * 设置会计科目编码
     */
    public void setAccCode(String accCode) {
        this.accCode = accCode;
    }

    /**
     * 得到会计科目名称
     */
    public String getAccName() {
        return accName;
    }

    /**
     * 设置会计科目名称
     */
    public void setAccName(String accName) {
        this.accName = accName;
    }

    /**
     * 得到会计账簿码
     */
    public String getAccType() {
        return accType;
    }

    /**
     * 设置会计账簿码
     */
    public void setAccType(String accType) {
        this.accType = accType;
    }

    /**
     * 得到辅助显示时的余额方式，(余额或收支)
     */
    public int getAssistBalanceWay() {
        return assistBalanceWay;
    }

    /**
     * 设置辅助显示时的余额方式，(余额或收支)
     */
    public void setAssistBalanceWay(int assistBalanceWay) {
        this.assistBalanceWay = assistBalanceWay;
    }

    /**
     * 得到辅助查询条件
     */
    public String getAssistQueryCond() {
        return assistQueryCond;
    }

    /**
     * 设置辅助查询条件
     */
    public void setAssistQueryCond(String assistQueryCond) {
        this.assistQueryCond = assistQueryCond;
    }

    /**
     * 判断是否改变期初余额
     */
    public boolean isChangeBalance() {
        return changeBalance;
    }

    /**
     * 设置是否改变期初余额
     */
    public void setChangeBalance(boolean changeBalance) {
        this.changeBalance = changeBalance;
    }

    /**
     * 获得分组条件字段集
     */
    public List getGroupList() {
        // Returns the stored list itself, not a copy, so callers that add fields or change their
        // selection change this condition's hashCode.
        return groupList;
    }

    /**
     * 设置分组条件字段集
     */
    public void setGroupList(List groupList) {
        this.groupList = groupList;
    }

    /**
     *获得查询条件字段集
     */
    public List getQueryList() {
        return queryList;
    }

    /**
     * 设置查询条件字段集
     */
    public void setQueryList(List queryList) {
        this.queryList = queryList;
    }

    /**
     * 获得会计年度
     */
    public String getSetYear() {
        return setYear;
    }

    /**
     * 设置会计年度
     */
    public void setSetYear(String setYear) {
        this.setYear = setYear;
    }

    /**
     * 判断负数是否用红色字显示
     */
    public boolean isShowNegativeRed() {
        return showNegativeRed;
    }

    /**
     * 设置负数是否用红色字显示
     */
    public void setShowNegativeRed(boolean showNegativeRed) {
        this.showNegativeRed = showNegativeRed;
    }

    /**
     * 获得账套
     */
    public String getSt_id() {
        return st_id;
    }

    /**
     * 设置账套
     */
    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }

    /**
     * 获得查询条件
     */
    public AccQueryCondDTO getQueryDto() {
        return queryDto;
    }

    /**
     * 设置查询条件
     */
    public void setQueryDto(AccQueryCondDTO queryDto) {
        this.queryDto = queryDto;
    }

    /**
     * 获得操作用户ip
     */
    public String getUserIp() {
        return userIp;
    }

    /**
     * 设置操作用户ip
     */
    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    /**
     * 获得被选中的对象
     */
    public List getSelectedfields(List list) {
        // Null or empty input gives null rather than an empty list, so callers such as
        // getGroupListHashCode must check for both.
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            // Otherwise a new list is built, which may be empty when no field is selected; the
            // input list is left unchanged.
            List mylist = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
            	// Every element must be a QueryField, or the cast throws ClassCastException.
            	QueryField field = (QueryField)list
                        .get(i);
                if (field.isSelected()) {
                    // 选中的进
                    mylist.add(field);
                }
            }
            return mylist;
        }

    }
    
    
    /**
     * 得到哈希码。
     */
    public int hashCode(){
    	// Sums the hashes of accType, accCode, accName, st_id, setYear, the selected group fields
    	// and queryDto, so those five strings and queryDto must be non-null or this throws
    	// NullPointerException. accTitle, the flags, queryList, assistQueryCond, advancedSql,
    	// moneyUnit, userIp and config_id do not enter the sum. The int addition may overflow and
    	// wrap, which Java allows without error.
    	return 	accType.hashCode() +
    			accCode.hashCode() + 
    			accName.hashCode() + 
    			st_id.hashCode() + 
    			setYear.hashCode() + 
    			getGroupListHashCode() +
    			queryDto.hashCode();
    }

    /**
     * 得到选中的分组对象的哈希码之和。
     */
    protected int getGroupListHashCode( ){
    	// Only selected fields count, so an unselected group field changes neither this sum nor
    	// hashCode.
    	List list = getSelectedfields(groupList);
    	if(list == null || list.isEmpty()){
    		return 0;
    	}else {
    		int i_count = 0;
    		for(int i=0 ; i<list.size() ; i++){
    			QueryField dTO2 = (QueryField)list.get(i);
    			// Each selected field adds its id hash plus its level number; for example a
    			// selected field with id "AS" (hash 65*31+83 = 2098) and level 1 adds 2099. The id
    			// must be non-null.
    			i_count += dTO2.getId().hashCode() + dTO2.getLevelNum();
    		}
    		return i_count;
    	}
    }

    /**
     * 判断是否相等。
     */
    public boolean equals(Object vo){
    	// Equality is decided by hashCode alone: any object whose hashCode equals this sum counts
    	// as equal. vo must be non-null.
    	if(this.hashCode() == vo.hashCode()){
			return true;
		}else {
			return false;
		}
    }

    /**
     * 转换为字符串。
     */
    public String toString(){
    	
        StringBuffer buffer = new StringBuffer();
        // The result is the class name followed directly by the hash sum with no separator, so it
        // throws in the same null cases as hashCode.
        buffer.append(this.getClass().getName());
        buffer.append(this.hashCode());
        
        return buffer.toString();
    }

    /**
     * 得到账簿码。
     */
    public String getAccBookMark(){
    	// Returns the same value as getAccType; the book type serves as the book's mark.
    	return accType;
    }

    /**
     * 复制本对象。
     */
    public Object clone() {
        AccBookCondDTO dto = null;
        try {
            // super.clone already copies every field, userIp and config_id included; the setter
            // calls below reassign the same values, and only the two lists and queryDto get new
            // objects.
            dto = (AccBookCondDTO) super.clone();
            dto.setAccCode(this.getAccCode());
            dto.setAccName(this.getAccName());
            dto.setAccTitle(this.getAccTitle());
            dto.setAccType(this.getAccType());
            dto.setAssistBalanceWay(this.getAssistBalanceWay());
            dto.setAssistQueryCond(this.getAssistQueryCond());
            dto.setChangeBalance(this.isChangeBalance());
            dto.setShowNegativeRed(this.isShowNegativeRed());
            dto.setSetYear(this.getSetYear());
            dto.setSt_id(this.getSt_id());
            // Both lists must be ArrayList instances or the cast throws ClassCastException. The
            // copy is shallow, so the QueryField elements stay shared and changing one's selection
            // shows in both objects.
            dto.setGroupList((List)((ArrayList)this.getGroupList()).clone());
            dto.setQueryList((List)((ArrayList)this.getQueryList()).clone());
            // A null queryDto stays null in the copy through super.clone.
            if(this.getQueryDto() != null){
            	dto.setQueryDto((AccQueryCondDTO)this.getQueryDto().clone());
            }
                        
        } catch (CloneNotSupportedException e) {
            // Should not occur since the class implements Cloneable; it is turned into an
            // unchecked error so clone needs no throws clause.
            throw new InternalError();
        }
        return dto;
    }
    
    /**
     * 对一个对象的主要数据属性进行拷贝。
     */
    public void copy(AccBookCondDTO obj,AccBookCondDTO newObj){
    	// Unlike clone, this writes into an existing object: it also transfers advancedSql and
    	// moneyUnit, leaves newObj's userIp and config_id as they were, and does not change obj.
    	newObj.setAccCode(obj.getAccCode());
    	newObj.setAccName(obj.getAccName());
    	newObj.setAccTitle(obj.getAccTitle());
    	newObj.setAccType(obj.getAccType());
    	newObj.setAssistBalanceWay(obj.getAssistBalanceWay());
    	newObj.setAssistQueryCond(obj.getAssistQueryCond());
    	newObj.setChangeBalance(obj.isChangeBalance());
    	newObj.setShowNegativeRed(obj.isShowNegativeRed());
    	newObj.setSetYear(obj.getSetYear());
    	newObj.setSt_id(obj.getSt_id());
    	// Same ArrayList requirement and shallow list copy as in clone.
    	newObj.setGroupList((List)((ArrayList)obj.getGroupList()).clone());
    	newObj.setQueryList((List)((ArrayList)obj.getQueryList()).clone());
    	newObj.setAdvancedSql(obj.getAdvancedSql());
    	newObj.setMoneyUnit(obj.getMoneyUnit());
        // When obj has no queryDto, newObj keeps whatever queryDto it already had.
        if(obj.getQueryDto() != null){
        	newObj.setQueryDto((AccQueryCondDTO)obj.getQueryDto().clone());
        }    	
    }

	public int getMoneyUnit() {
		return moneyUnit;
	}

	public void setMoneyUnit(int moneyUnit) {
		this.moneyUnit = moneyUnit;
	}

	public String getAdvancedSql() {
		return advancedSql;
	}

	public void setAdvancedSql(String advancedSql) {
		this.advancedSql = advancedSql;
	}

	public String getConfig_id() {
		return config_id;
	}

	public void setConfig_id(String config_id) {
		this.config_id = config_id;
	}

	public String getAccTitle() {
		return accTitle;
	}

	public void setAccTitle(String accTitle) {
		this.accTitle = accTitle;
	}
	
	/**
     * 当创建单个帐簿时，默认登录时,查询的条件信息
     */
    public static AccBookCondDTO getDefaultCondDto() {
        // userIp comes from the local host address; accType and accTitle stay unset and queryList
        // stays empty.
        AccBookCondDTO dto = new AccBookCondDTO();
        dto.setSt_id(Global.getSetId());
        dto.setSetYear(Global.getSetYear());
        dto.setUserIp(NetAddressUtil.getHostIp());

        // A fixed code and name label this default condition.
        dto.setAccCode("999");
        dto.setAccName("默认设置");

        ArrayList groupList = new ArrayList();
        // A single group field whose id and data source are both "AS".
        QueryField qdDto1 = new QueryField();
        qdDto1.setId("AS");
        qdDto1.setDataSource("AS");
        qdDto1.setName("会计科目");
        //默认选中"会计科目"分组
        qdDto1.setSelected(true);
        groupList.add(qdDto1);
        dto.setGroupList(groupList);
        // The nested condition brings the default date range and voucher options.
        AccQueryCondDTO queryCondDto = AccQueryCondDTO.getDefaultQueryDto();
        dto.setQueryDto(queryCondDto);
        return dto;

    }
    /**
     * 获得打印标题
     * */
    public String getDefaultTitleSuffix() {
        // Title template built from the tokens CHANGEROWSTR, CUR_YEARSTR and DETAIL_DATESTR joined
        // by '+', with a leading '+'.
        return "+[换行符号]+[当前年度]+[起止日期]";
    }
}
