/*
 * Reads and writes chart-of-accounts records (gl_coa headers and their gl_coa_detail rows) and
 * links them to booksets through ele_book_set, using SQL text built by concatenation and run
 * through BaseDAO's findBySql, executeBySql and executeBySqlWithYear. Every string argument goes
 * through literal before it is placed between quotes. To carry a chart into another year, the
 * getNowYear queries supply the source rows. setNextYearCoa then inserts the header and returns a
 * fresh id, which setNextYearCoaDetail and setCoaToBooksetForNextYear take as coa_id, so the
 * header must be written first.
 */
package com.milatec.gl.configmanage.bookfator.dao;

import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookmanage.ibs.BooksetConstant;
import com.milatec.gl.core.base.dao.BaseDAO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ElementDAO extends BaseDAO implements IElementDAO,BooksetConstant{

	/**
	 * 将值转换为SQL字符串字面量内容（单引号加倍）
	 */
	private static String literal(Object value) {
		// Doubles each single quote so the value can sit between quotes in the SQL text, e.g. it's
		// becomes it''s. A null value becomes the four letters null through String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 给账套设置科目体系
	 */
	public boolean setCoaToBookset(String stId, String coaId) throws Exception {
		// Updates every ele_book_set row with this chr_id, whatever its set_year.
		// setCoaToBooksetForNextYear limits the same update to one year.
		String sql = "update ele_book_set set coa_id = '"
				+ literal(coaId) + "' where chr_id = '" + literal(stId) + "'";
		this.executeBySql(sql);
		return true;
	}

	/**
	 * 按科目体系编码查询科目体系
	 */
	public XMLData getCoaByCode(String coaCode, String setYear) throws Exception {
		String sql = "select * from gl_coa where coa_code = '" + literal(coaCode)
				+ "' and set_year = '"+literal(setYear)+"'";
		List list = this.findBySql(sql);
		XMLData data = new XMLData();
		// No match yields an empty XMLData rather than null, so callers can read keys without a
		// null check. If several rows share the code and year, only the first is returned.
		if (list == null || list.isEmpty()) {
			return data;
		} else {
			return (XMLData) (list.get(0));
		}
	}
	
	/**
	 * 查询科目体系下的未使用要素
	 * @param coaId
	 * @return
	 * @throws Exception
	 */
	public List getUnUsedElements(String coaId) throws Exception{
		// Selects elements of ele_type 1 that are not already among this chart's detail rows. ST,
		// FM and UNIT are always left out; the concatenation at the end produces the list
		// ('ST','FM','UNIT').
		String sql = "select * from sys_element s" +
		 " where s.ele_type = 1 and s.ele_code not in " +
		 " (select d.ele_code" +
		 " from gl_coa c , gl_coa_detail d" +
		 " where c.coa_id = d.coa_id and c.coa_id = '"+literal(coaId)+"') " +
		 " and s.ele_code not in ('"+"ST','FM','UNIT'"+") ";
		List list = this.findBySql(sql);
		
		return list;
	}
	
	/**
	 * 检测要素编码在账套使用的科目体系中是否已使用
	 * @param element 科目体系及要素明细
	 * @param stId 账套ID
	 * @return 已使用的要素编码，以逗号分隔
	 */
	public String isElementsUsed(ElementDTO element, String stId) throws Exception{
		String result = "";
		List elementList = new ArrayList();
		List list = element.getCoaElement();
		XMLData dataElement = new XMLData();
		String sql = "";
		// Runs one query per element in the DTO. A code counts as used when it is in the chart
		// with this coa_code and also in some chart referenced by a non-deleted
		// ele_accountant_subject row of the bookset.
		for(int i=0; i<list.size(); i++){
			dataElement = (XMLData)list.get(i);
			sql = " select distinct d.ele_code "                     
			    + " from gl_coa c, gl_coa_detail d "                   
			    + " where c.coa_id = d.coa_id "                        
			    + " and c.coa_code = '"+literal(element.getCoaCode())+"' "            
			    + " and d.ele_code = '"+literal(dataElement.get("ele_code"))+"' "            
			    + " and d.ele_code in (select distinct d.ele_code "    
				+ " from gl_coa c, gl_coa_detail d "                   
				+ " where c.coa_id = d.coa_id "                        
				+ " and c.coa_id in (select distinct a.coa_id "        
				+ " from ele_accountant_subject a "                    
				+ " where a.st_id = '"+literal(stId)+"' "                       
				+ " and a.is_deleted = 0))";                  
			  elementList = this.findBySql(sql);
			  if(!DataTools.isNull(elementList) && !elementList.isEmpty()){
				  // Each used code is appended with a trailing comma, e.g. A and C used gives A,C,
				  // before trimming.
				  result += "" + dataElement.get("ele_code") + ",";
			  }
		}
		if(!DataTools.isNull(result)){
			// Drops the final comma, so A,C, becomes A,C.
			result = result.substring(0, result.length()-1);
		}
		return result;
	}

	/**
	 * 查询账套今年和本年对应的科目体系
	 * 
	 * */
   public List getNowYearCoa(String st_id_old,String set_year) throws Exception{
  	 List list = null;
  	 // Joins the bookset's row for set_year to its chart. Rows whose coa_id is SQL NULL or the
  	 // text 'null' are both excluded.
  	 String sql="select c.* from gl_coa c,ele_book_set b where c.coa_id=b.coa_id and b.set_year='"+literal(set_year)+"' and b.chr_id='"+literal(st_id_old)+"' and b.coa_id != 'null' and b.coa_id is not null";
  	 list = this.findBySql(sql);
  	 return list;
   }
   
   /** 
    * 查询今年和本年对应的科目体系的明细
    * 
    * */
   public List getNowYearCoaDetail(String st_id_old,String set_year) throws Exception{
	   List list = null;
	  	 // Uses the same join and filters as getNowYearCoa, but returns the detail rows of that
	  	 // chart instead of its header.
	  	 String sql="select c.* from gl_coa_detail c,ele_book_set b where c.coa_id=b.coa_id and b.set_year='"+literal(set_year)+"' and b.chr_id='"+literal(st_id_old)+"'  and b.coa_id != 'null' and b.coa_id is not null";
	  	 list = this.findBySql(sql);
	  	 return list;
   }
   /** 
    * 根据科目体系ID检索科目体系
    * 
    * */
   public List getNowYearCoaByCoaId(String coa_id) throws Exception{
	   List list = null;
	  	 String sql="select * from gl_coa where coa_id='"+literal(coa_id)+"'";
	  	 list = this.findBySql(sql);
	  	 return list;
   }
   /**
    * 根据科目体系ID检索科目体系明细
    * */
   public List getNowYearCoaDetailByCoaId(String coa_id)throws Exception{
	   List list = null;
	   String sql="select * from gl_coa_detail where coa_id='"+literal(coa_id)+"'";
	   list = this.findBySql(sql);
	   return list;
   }
   
   /**
    * 判断指定年度下科目体系编码是否已存在
    * */
   
   public boolean isCoaExist(String coa_code, int nextYear) {
	 boolean result = false;
	 // nextYear is an int, so it goes into the quoted set_year comparison without literal. Any row
	 // for the code in that year gives true.
	 String sql = "select coa_id from gl_coa where coa_code='"+literal(coa_code)+"' and set_year='"+nextYear+"'";
	 List list = this.findBySql(sql);
	 if(list != null && list.size()>0){  
		 result =  true;
	 }
	return result;
   }
   public String setNextYearCoa(HashMap coaMap, int nextYear) throws Exception{
	   // A new id is generated on every call, so repeated calls insert separate headers even for
	   // the same coa_code.
	   String coa_id = UUIDRandom.generate();
	   // CREATE_DATE, LATEST_OP_DATE and LAST_VER each call DataTools.time() separately. Both user
	   // columns come from the current session's user context, so a session must exist.
	   String sql = 
	   "insert into GL_COA (COA_ID, COA_CODE, COA_NAME, COA_DESC, ENABLED, CREATE_DATE, CREATE_USER, LATEST_OP_DATE, LATEST_OP_USER, LAST_VER, SET_YEAR) "+
       "values ('"+coa_id+"', '"+literal(coaMap.get("coa_code"))+"', '"+literal(coaMap.get("coa_name"))+"', '"+literal(coaMap.get("coa_desc"))+"', "+
               "1, '"+DataTools.time()+"', "+
               "'"+literal(SessionUtil.getUserInfoContext().getUserID())+"', '"+DataTools.time()+"', "+
               "'"+literal(SessionUtil.getUserInfoContext().getUserID())+"', "+
               "'"+DataTools.time()+"', "+nextYear+")";
	   // The returned coa_id is the value the detail rows and the bookset link for that year must
	   // use.
	   this.executeBySqlWithYear(nextYear,sql);
	   return coa_id;
   }
   public void setNextYearCoaDetail(List coaDetailList, String coa_id, int nextYear)throws Exception{
	   // An empty list inserts nothing, and every element must be a HashMap or the cast fails.
	   int size = coaDetailList.size();
	   HashMap map = null;
	   for(int i = 0 ;i<size;i++){
		   map = (HashMap)coaDetailList.get(i);
		   // Each detail row gets its own generated COA_DETAIL_ID while sharing coa_id. The other
		   // columns are copied from the source map's lower-case keys through DataTools.formatNull
		   // and literal.
		   String sql = 
		   "insert into GL_COA_DETAIL (COA_ID, COA_DETAIL_ID, ELE_CODE, DISP_ORDER, LEVEL_NUM, LAST_VER, SET_YEAR, IS_MUSTINPUT, DEFAULT_VALUE) "+
	       "values ('"+literal(coa_id)+"', '"+UUIDRandom.generate()+"', "+
	               "'"+literal(DataTools.formatNull(map.get("ele_code")))+"', "+
	               "'"+literal(DataTools.formatNull(map.get("disp_order")))+"', "+
	               "'"+literal(DataTools.formatNull(map.get("level_num")))+"', "+
	               "'"+DataTools.time()+"', "+
	               "'"+nextYear+"', "+
	               "'"+literal(DataTools.formatNull(map.get("is_mustinput")))+"', "+
	               "'"+literal(DataTools.formatNull(map.get("default_value")))+"') ";
         this.executeBySqlWithYear(nextYear,sql);
	   }
	   
   }

	/**
	 * 给指定年度的账套设置科目体系
	 */
   public boolean setCoaToBooksetForNextYear(String stId, int set_year, String coaId)
		throws Exception {
		 // Unlike setCoaToBookset, the set_year filter restricts the change to the bookset's row
		 // for that one year.
		 String sql = "update ele_book_set set coa_id = '"
				+ literal(coaId) + "' where chr_id = '" + literal(stId) + "' and set_year='"+set_year+"'";
		 this.executeBySqlWithYear(set_year,sql);
		 return true;
   }
}
