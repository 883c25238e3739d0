package com.milatec.gl.other.dataimport.dto;

import com.milatec.gl.core.base.conn.GlDataSource;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Import settings: base SQL, the old-system field names used to filter it, ordering fragments, and
 * the mapping tables. The SQL getters append conditions with " and ", so each base SQL must
 * already end inside a WHERE clause.
 */
public class ImpConfigDTO{
	
	//数据源配置
	private GlDataSource dataSource;
	//设置代码分组id
	private String codeGroupId;
	//外购凭证要素取得sql
	private String vouSql;
	//期初期末外购sql
	private String remainSql;
	//往来借凭证要素取得sql
	private String vouRelationSql;
	//往来借凭证要素的排列先后信息
	private String orderVouRelationStr;
	
	
	//旧系统账套字段名称（用于按账套对照表作为条件添加到sql中）
	private String oldStField;
	//旧系统年度字段名（用于把年度作为条件添加到sql中）
	private String oldSetYearField;
	//月份字段名称，用于往sql中添加月份条件
	private String oldMonthField;
	//用于对取得的凭证sql做排序
	private String orderVouStr;
	//用于对取得的期初期末数据做排序
	private String orderRemainStr;
	
	//是否需要做代码转化
	private  boolean needCodeTrans;
	
	//导入账套
	private ArrayList bookSetImport;
	
	//新旧外购凭证要素的映射值
	private HashMap voufieldRelation=new HashMap() ;
	//新旧外购期初期末要素对应关系
	private HashMap remainfieldRelation=new HashMap();
	//新旧外购凭证的关联信息的字段对应关系
	private HashMap vouRelationField=new  HashMap();
	
	
	//账套对照表<key="st"+"账套编码">
	private HashMap setCodeRelation=new  HashMap();
	//用户对照表
	private HashMap userCodeRelation=new HashMap();
	
	//新旧单据类型对应关系
	private HashMap billTypeRelation=new  HashMap();
	


	
	/**
	 * @return  dataSource
	 */
	public GlDataSource getDataSource() {
		return dataSource;
	}
	/**
	 * @param dataSource 要设置的 dataSource
	 */
	public void setDataSource(GlDataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * @return  remainSql
	 */
	public String getRemainSql() {
		return remainSql;
	}
	/**
	 * @param remainSql 要设置的 remainSql
	 */
	public void setRemainSql(String remainSql) {
		this.remainSql = remainSql;
	}
	/**
	 * @return  vouSql
	 */
	public String getVouSql() {
		return vouSql;
	}
	/**
	 * @param vouSql 要设置的 vouSql
	 */
	public void setVouSql(String vouSql) {
		this.vouSql = vouSql;
	}
	/**
	 * @return  codeGroupId
	 */
	public String getCodeGroupId() {
		return codeGroupId;
	}
	/**
	 * @param codeGroupId 要设置的 codeGroupId
	 */
	public void setCodeGroupId(String codeGroupId) {
		this.codeGroupId = codeGroupId;
	}
	/**
	 * @return  remainfieldRelation
	 */
	public HashMap getRemainfieldRelation() {
		return remainfieldRelation;
	}
	/**
	 * @param remainfieldRelation 要设置的 remainfieldRelation
	 */
	public void setRemainfieldRelation(HashMap remainfieldRelation) {
		this.remainfieldRelation = remainfieldRelation;
	}
	/**
	 * @return  voufieldRelation
	 */
	public HashMap getVoufieldRelation() {
		return voufieldRelation;
	}
	/**
	 * @param voufieldRelation 要设置的 voufieldRelation
	 */
	public void setVoufieldRelation(HashMap voufieldRelation) {
		this.voufieldRelation = voufieldRelation;
	}
	/**
	 * @return  oldStField
	 */
	public String getOldStField() {
		return oldStField;
	}
	/**
	 * @param managerCode 要设置的 oldStField
	 */
	public void setOldStField(String managerCode) {
		// The argument, whatever its name, becomes oldStField, the column name addStAndYearCond
		// filters the book set on.
		this.oldStField = managerCode;
	}
	/**
	 * @return  vouRelationField
	 */
	public HashMap getVouRelationField() {
		return vouRelationField;
	}
	/**
	 * @param vouRelationField 要设置的 vouRelationField
	 */
	public void setVouRelationField(HashMap vouRelationField) {
		this.vouRelationField = vouRelationField;
	}
	/**
	 * @return  vouRelationSql
	 */
	public String getVouRelationSql() {
		return vouRelationSql;
	}
	/**
	 * @param vouRelationSql 要设置的 vouRelationSql
	 */
	public void setVouRelationSql(String vouRelationSql) {
		this.vouRelationSql = vouRelationSql;
	}
	/**
	 * 根据年和月份，取得外购凭证sql
	 * @param st_code
	 * @param set_year
	 * @param month (月份)
	 * @return
	 */
	public String getMonthVouSql(String st_code,String set_year,int month) {
		// Example: oldSetYearField empty, oldStField "st", setCodeRelation mapping "st001" to
		// "A1", oldMonthField "mon", orderVouStr "order by vou_no". Then getMonthVouSql("001", y,
		// 3) appends " and st='A1' and mon=3 order by vou_no" to vouSql.
		String sql=vouSql;
		
		sql=addStAndYearCond(sql,st_code,set_year);
		
		// Unlike the year and book set conditions, the month condition is added unconditionally. A
		// null oldMonthField is concatenated as the text "null".
		sql=sql+" and "+oldMonthField+"="+month;
		// The ordering fragment must come after every condition. A null value is concatenated as
		// the text "null".
		sql=sql+" "+orderVouStr;
		return sql;
	}
	/**
	 * 取得全年外购凭证sql
	 * @param st_code
	 * @param set_year
	 * @return
	 */
	public String getWholeVouSql(String st_code,String set_year) {
		String sql=vouSql;
		
		sql=addStAndYearCond(sql,st_code,set_year);
		
		// Same as getMonthVouSql but with no month condition, so the query covers the whole year.
		sql=sql+" "+orderVouStr;
		return sql;
	}
	
	/**
	 * 取得全年外购凭证关联信息sql
	 * @param st_code
	 * @param set_year
	 * @return
	 */
	public String getWholeVouRelationSql(String st_code,String set_year) {
		// Uses vouRelationSql and orderVouRelationStr in place of the voucher SQL and its
		// ordering.
		String sql=vouRelationSql;
		
		sql=addStAndYearCond(sql,st_code,set_year);
		
		sql=sql+" "+orderVouRelationStr;
		return sql;
	}
	/**往sql中添加账套，年度条件
	 * @param sql
	 * @param st_code
	 * @param set_year
	 * @return
	 */
	private String addStAndYearCond(String sql,String st_code,String set_year){
		//插入sql中的年度条件
		if(oldSetYearField!=null&&!oldSetYearField.equalsIgnoreCase("")) {
			// The year goes in unquoted, so set_year must be text the database accepts as a bare
			// value for that column.
			sql=sql+" and "+oldSetYearField+"="+set_year;
		}
		//插入sql中的外购中的账套条件
		if(oldStField!=null&&!oldStField.equalsIgnoreCase("")) {
			// The key is "st" plus the book set code. A missing key makes HashMap.get return null,
			// which ends up in the SQL as the quoted literal 'null'.
			sql=sql+" and "+oldStField+"='"+setCodeRelation.get("st"+st_code)+"'";
		}
		return sql;
	}
	/**
	 * 取得全年期初期末数据sql
	 * @param st_code
	 * @param set_year
	 * @return
	 */
	public String getWholeRemainSql(String st_code,String set_year) {
		// Same pattern as the voucher SQL, using remainSql and orderRemainStr.
		String sql=remainSql;
		sql=addStAndYearCond(sql,st_code,set_year);
		sql=sql+" "+orderRemainStr;
		return sql;
	}
	/**
	 * @return  needCodeTrans
	 */
	public boolean isNeedCodeTrans() {
		// Defaults to false until setNeedCodeTrans is called.
		return needCodeTrans;
	}
	/**
	 * @param needCodeTrans 要设置的 needCodeTrans
	 */
	public void setNeedCodeTrans(boolean needCodeTrans) {
		this.needCodeTrans = needCodeTrans;
	}
	/**
	 * @return  oldSetYearField
	 */
	public String getOldSetYearField() {
		return oldSetYearField;
	}
	/**
	 * @param oldSetYearField 要设置的 oldSetYearField
	 */
	public void setOldSetYearField(String oldSetYearField) {
		this.oldSetYearField = oldSetYearField;
	}
	/**
	 * @return  orderRemainStr
	 */
	public String getOrderRemainStr() {
		return orderRemainStr;
	}
	/**
	 * @param orderRemainStr 要设置的 orderRemainStr
	 */
	public void setOrderRemainStr(String orderRemainStr) {
		this.orderRemainStr = orderRemainStr;
	}
	/**
	 * @return  orderVouStr
	 */
	public String getOrderVouStr() {
		return orderVouStr;
	}
	/**
	 * @param orderVouStr 要设置的 orderVouStr
	 */
	public void setOrderVouStr(String orderVouStr) {
		this.orderVouStr = orderVouStr;
	}
	/**
	 * @return  setCodeRelation
	 */
	public HashMap getSetCodeRelation() {
		return setCodeRelation;
	}
	/**
	 * @param setCodeRelation 要设置的 setCodeRelation
	 */
	public void setSetCodeRelation(HashMap setCodeRelation) {
		// Replaces the map by reference. Passing null makes addStAndYearCond throw once oldStField
		// is non-empty.
		this.setCodeRelation = setCodeRelation;
	}
	/**
	 * @return  userCodeRelation
	 */
	public HashMap getUserCodeRelation() {
		return userCodeRelation;
	}
	/**
	 * @param userCodeRelation 要设置的 userCodeRelation
	 */
	public void setUserCodeRelation(HashMap userCodeRelation) {
		this.userCodeRelation = userCodeRelation;
	}
	/**
	 * @return  oldMonthField
	 */
	public String getOldMonthField() {
		return oldMonthField;
	}
	/**
	 * @param oldMonthField 要设置的 oldMonthField
	 */
	public void setOldMonthField(String oldMonthField) {
		this.oldMonthField = oldMonthField;
	}
	/**
	 * @return  orderVouRelationStr
	 */
	public String getOrderVouRelationStr() {
		return orderVouRelationStr;
	}
	/**
	 * @param orderVouRelationStr 要设置的 orderVouRelationStr
	 */
	public void setOrderVouRelationStr(String orderVouRelationStr) {
		this.orderVouRelationStr = orderVouRelationStr;
	}
	/**
	 * @return  billTypeRelation
	 */
	public HashMap getBillTypeRelation() {
		return billTypeRelation;
	}
	/**
	 * @param billTypeRelation 要设置的 billTypeRelation
	 */
	public void setBillTypeRelation(HashMap billTypeRelation) {
		this.billTypeRelation = billTypeRelation;
	}
	/**
	 * @return  bookSetImport
	 */
	public ArrayList getBookSetImport() {
		return bookSetImport;
	}
	/**
	 * @param bookSetImport 要设置的 bookSetImport
	 */
	public void setBookSetImport(ArrayList bookSetImport) {
		// Unlike the mapping tables, bookSetImport starts out null and stays null until this
		// setter is called.
		this.bookSetImport = bookSetImport;
	}

}
