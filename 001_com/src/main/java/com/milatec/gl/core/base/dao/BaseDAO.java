/*
 * Adds row counting and Oracle rownum paging on top of GeneralDAO's findBySql. A caller wraps its
 * query with boxUpSql and appends the bounds with boxUpParam. The last two values that boxUpParam
 * adds fill the two placeholders at the end of the wrapped SQL, upper bound first, then lower
 * bound.
 */
package com.milatec.gl.core.base.dao;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;
import java.util.Map;

public class BaseDAO extends GeneralDAO {

	/**
	 * 查询记录数
	 */
	public int loadRowsCount(String sql){
		StringBuffer sb = new StringBuffer();
		sb.append("select count(1) count_ from (");
		sb.append(sql);
		sb.append(")");
		
		List list = this.findBySql(sb.toString());
		Map map = (Map) list.get(0);
		// The count is read as a String and parsed, so this expects findBySql to return column
		// values as strings; a missing count_ entry makes parseInt throw.
		String count = (String) map.get("count_");
		return Integer.parseInt(count);
	}
	
	/**
	 * 查询记录数
	 */
	public int loadRowsCount(String sql,Object[] params){
		// Null or empty params fall back to the parameterless overload, which builds the same
		// count wrapper.
		if(params == null || params.length < 1){
			return this.loadRowsCount(sql);
		}else{
			StringBuffer sb = new StringBuffer();
			sb.append("select count(1) count_ from (");
			sb.append(sql);
			sb.append(")");
			
			List list = this.findBySql(sb.toString(),params);
			Map map = (Map) list.get(0);
			String count = (String) map.get("count_");
			return Integer.parseInt(count);
		}
	}
	
	/**
	 * 在查询参数后追加分页的上下界参数
	 */
    public static Object[] boxUpParam(Object[] parameter,FPaginationDTO pageSet){
        Object[] returnParameter = null;
        if( pageSet == null ){
        	pageSet = new FPaginationDTO();
        	pageSet.setCurrpage(1);
        	pageSet.setPagecount(1000);
        }
        // A current page of 0 is treated as page 1; a null pageSet was already replaced by page 1
        // of 1000 rows, giving bounds "1000" and "0".
        int currentPage = pageSet.getCurrpage() == 0 ? 1 : pageSet.getCurrpage();
        if( parameter == null ){
            returnParameter = new String[2];
            // Example: page 3 with 20 per page gives "60" then "40", selecting rows 41 through 60.
            returnParameter[0] = String.valueOf(currentPage * pageSet.getPagecount() );
            returnParameter[1] = String.valueOf((currentPage - 1) * pageSet.getPagecount()) ;
        }else{
            returnParameter = new Object[parameter.length + 2];
            System.arraycopy(parameter, 0, returnParameter, 0, parameter.length);
            returnParameter[parameter.length] = String.valueOf(currentPage * pageSet.getPagecount() );
            returnParameter[parameter.length + 1] = String.valueOf((currentPage - 1) * pageSet.getPagecount());
        }
        return returnParameter;
    }
    
    /**
     * 将sql包装为按rownum分页的查询
     */
    public static String boxUpSql(String sql){
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ( select row_.*, rownum rownum_ from ( ");
        sb.append(sql);
        // rownum <= ? takes the first bound and rownum_ > ? the second, so the bind order from
        // boxUpParam must stay upper, then lower.
        sb.append(" ) row_ where rownum <= ?) where rownum_ > ?");
        return sb.toString();
    }
}
