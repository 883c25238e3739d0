/*
 * Reads and changes rows of ele_accountant_subject by building SQL text and handing it to
 * BaseDAO's findBySql, executeBySql and executeBySqlWithYear. Most queries are scoped by the
 * session's set year and set id from SessionUtil, and some take stId or set_year as parameters
 * instead. The tree of subjects is expressed through codes: a subject's chr_code is a prefix of
 * its descendants' codes, so "like code%" queries select a subject together with its subtree.
 * Deletion by id is a soft delete through is_deleted (0 live, 1 deleted), after which
 * modifyAsAfterDelete can turn the parent back into a leaf. Copying subjects into a year is a
 * three-step sequence: saveAsByYear for each row, then refushAsByYear to resolve chr_id1..5, then
 * refushASParentByYear, which reads those ids to set parent_id.
 */
package com.milatec.gl.configmanage.asmanage.dao;

import com.milatec.gl.configmanage.bookmanage.ibs.BooksetConstant;
import com.milatec.gl.core.base.dao.BaseDAO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能： 核算科目操作数据库类
 */
public class AccountantSubjectDAO extends BaseDAO implements
		IAccountantSubjectDAO, BooksetConstant 
{
    public AccountantSubjectDAO() 
    {
		super();
	}

    /**
     * Filters only by stId and the is_deleted value passed in (UNDELETED_AS or DELETED_AS), with
     * no set-year condition, so rows of every year for that stId are returned. Ordering by
     * chr_code places a parent before its children because a prefix sorts first, e.g. "1001"
     * before "100101".
     */
    public List loadAs(String stId, int asStatus) throws Exception
    {
        String sql = (new StringBuffer())
                .append("select * from ele_accountant_subject t where t.st_id = '").append(stId).append("' ")
                .append("and t.is_deleted = ").append(asStatus).append(" order by chr_code")
                .toString();
        List list = findBySql(sql);
        return list;
    }
    
	/**
	 * coaId is written as a quoted literal into coa_id. The returned true is constant and does not
	 * reflect how many rows were updated.
	 */
	public boolean setCoaToAs(String asId, int coaId)
		throws Exception
	{
		String sql = (new StringBuffer())
				.append( "update ele_accountant_subject set coa_id = '" )
				.append( coaId ).append("' where chr_id = '" )
				.append(asId).append( "'" ).toString();
		executeBySql(sql);
		return true;
	}

	/**
	 * The prefix match also returns the subject itself, so more than one row means at least one
	 * live descendant in the session year and set. Example: code "1001" with a live child "100101"
	 * yields 2 rows and returns true. A lone "1001" yields 1 row, and a null list also gives
	 * false.
	 */
	public boolean isFather(String fatherAsCode)
			throws Exception 
	{
	    String sql = (new StringBuffer())
            .append( "select chr_id from ele_accountant_subject t where t.chr_code like '" )
            .append(fatherAsCode).append("%' ")
            .append("and t.is_deleted = 0 ")
            .append( "and set_year = '" )
            .append(SessionUtil.getUserInfoContext().getSetYear()).append("' ")
            .append("and st_id = '")
            .append(SessionUtil.getUserInfoContext().getSetID()).append("'")
            .toString();
	    List list = findBySql(sql);
        if(list != null && list.size() > 1)
        {
            return true;
        }
        else
        {
            return false;    
        } 
	}

	/**
	 * Uses the same prefix query as isFather, but only exactly two rows, the subject plus one live
	 * descendant, gives true. Three or more rows give false, and so does a single row.
	 */
	public boolean isFirstChild(String fatherAsCode) 
		throws Exception 
	{   
	    String sql = (new StringBuffer())
                .append( "select chr_id from ele_accountant_subject t where t.chr_code like '" )
                .append(fatherAsCode).append("%' ")
                .append("and t.is_deleted = 0 ")
                .append( "and set_year = '" )
                .append(SessionUtil.getUserInfoContext().getSetYear()).append("' ")
                .append("and st_id = '")
                .append(SessionUtil.getUserInfoContext().getSetID()).append("'")
                .toString();
    
	    List list = findBySql(sql);

	    if(list.size() == 2)
	    {
	        return true;
	    }
	    else
        {
            return false;    
        } 
	}

	/**
	 * Scoped by the session set year but by the explicit stId, and is_deleted is not checked, so
	 * soft-deleted subjects can be returned. When nothing matches, the result is an empty XMLData
	 * and not null, so callers must test its content.
	 */
	public XMLData getAsByCode(String asCode, String stId)
			throws Exception 
	{   
	    List list = new ArrayList();
	    XMLData data = new XMLData();
	    String sql = (new StringBuffer())
                .append( "select * from ele_accountant_subject t where t.chr_code = '" )
                .append(asCode).append("' ")
                .append( "and t.set_year ='" )
                .append(SessionUtil.getUserInfoContext().getSetYear()).append("' ")
                .append( "and t.st_id = '" )
                .append(stId).append("'")
                .toString();
	    list = findBySql(sql);
	    
        if(list != null && !list.isEmpty())
        {
            data = (XMLData)list.get(0);
        }
        
        return data;
    }

	/**
	 * Same lookup pattern as getAsByCode, keyed by chr_id and scoped by both the session set year
	 * and the session set id. It also returns an empty XMLData when no row matches.
	 */
	public XMLData getAsById(String asId)
			throws Exception 
	{     
	    List list = new ArrayList();
        XMLData data = new XMLData();
        String sql = (new StringBuffer())
                .append( "select * from ele_accountant_subject t where t.chr_id = '" )
                .append(asId).append("' ")
                .append( "and t.set_year ='" )
                .append(SessionUtil.getUserInfoContext().getSetYear()).append("' ")
                .append( "and t.st_id = '" )
                .append(SessionUtil.getUserInfoContext().getSetID()).append("'")
                .toString();
        list = findBySql(sql);
        
        if(list != null && !list.isEmpty())
        {
            data = (XMLData)list.get(0);
        }
        
        return data;
    }

	/**
	 * Only flags this one row with is_deleted = 1. Descendants keep their flag and the parent's
	 * is_leaf is left as it is, which is what modifyAsAfterDelete handles afterwards.
	 */
	public boolean deleteAsById(String asId)
			throws Exception 
	{    
	    String sql = (new StringBuffer())
                .append( "update ele_accountant_subject t set t.is_deleted = 1 where t.chr_id = '" )
                .append(asId).append("'")
                .toString();
        executeBySql(sql);
        return true;
    }

	/**
	 * Copies seven attributes from data onto the subject whose code is data's chr_code and onto
	 * every row whose code starts with it. The write is limited to data's st_id and the session
	 * year, and it includes soft-deleted rows because is_deleted is not filtered.
	 */
	public boolean modifyAsChild(XMLData data)
			throws Exception 
	{    
	    String sql = (new StringBuffer())
                .append("update ele_accountant_subject t set coa_id = '").append(data.get("coa_id")).append("'," )
                .append("is_debit = ").append("'").append(data.get("is_debit")).append("',")
                .append("subject_type = ").append("'").append(data.get("subject_type")).append("',")
                .append("subject_kind = ").append("'").append(data.get("subject_kind")).append("',")
                .append("foreign_mon = ").append("'").append(data.get("foreign_mon")).append("',")
                .append("unit_num = ").append("'").append(data.get("unit_num")).append("',")
                .append("is_spread = ").append("'").append(data.get("is_spread")).append("'")
                .append(" where chr_code like '").append(data.get("chr_code"))
                .append("%' and set_year = '")
                .append(SessionUtil.getUserInfoContext().getSetYear())
                .append("' and st_id = '")
                .append(data.get("st_id")).append("'")
                .toString();
        executeBySql(sql);
        return true;
    }

	/**
	 * Sets is_leaf = 1 on the parent of asId only when "1 > count of the parent's live children",
	 * that is, when no live child remains. Example: if parent P has children A (just soft-deleted)
	 * and B (live), the count is 1, so P stays non-leaf. If A was the only child, the count is 0
	 * and P becomes a leaf. Call it after deleteAsById, or A is still counted. A subject with a
	 * null parent_id gives no parent row, so nothing is updated.
	 */
	public void modifyAsAfterDelete(String asId)
			throws Exception 
	{   
	    // With ">" the condition reads "1 > (child count)".
	    String relation = ">";
        String sql = (new StringBuffer())
                .append(" update  ele_accountant_subject t1 ").append(
                        " set t1.is_leaf = 1 ").append(
                        " where t1.chr_id =  (select t2.parent_id as chr_id ").append(
                        " from ele_accountant_subject t2 ").append(
                        " where t2.chr_id = '").append(asId).append("' ").append(
                        " and t2.parent_id is not null) ").append(
                        " and 1 ").append(relation).append(" ").append(
                        " (select count(*) ").append(
                        " from ele_accountant_subject t3 ").append(
                        " where t3.parent_id = ").append(
                        " (select t4.chr_id ").append(
                        "  from ele_accountant_subject t4 ").append(
                        "  where t4.chr_id = (select t5.parent_id as chr_id ").append(
                        "  from ele_accountant_subject t5 ").append(
                        " where t5.chr_id = ").append(
                        " '").append(asId).append("' ").append(
                        " and t5.parent_id is not null) ) ").append(
                        " and t3.is_deleted = 0)") 
                .toString();
        executeBySql(sql);
	}
	
	/**
	 * Looks up by chr_id and deletion status only, with no set-year or set-id condition. It
	 * returns an empty XMLData when nothing matches.
	 */
	public XMLData loadAsById(String chrId, int status) throws Exception 
	{
	    XMLData data = new XMLData();
	    String sql = (new StringBuffer())
                .append("select * from ele_accountant_subject t where t.chr_id = '").append(chrId).append("' ")
				.append("and t.is_deleted = ").append(status).append(" order by chr_code")
                .toString();
	    List list = findBySql(sql);
	    if(list != null && !list.isEmpty())
	    {
	        data =  (XMLData)(findBySql(sql)).get(0);
	    }
	    return data;
    }

	/**
	 * Like loadAsById but keyed by chr_code and limited to the session set year and set id.
	 */
	public XMLData loadAsByCode(String chrCode, int status) throws Exception 
	{
	    XMLData data = new XMLData();
	    String sql = (new StringBuffer())
                .append("select * from ele_accountant_subject t where t.chr_code = '").append(chrCode).append("' ")
                .append("and t.set_year ='").append(SessionUtil.getUserInfoContext().getSetYear()).append("' ")
                .append("and t.st_id = '").append(SessionUtil.getUserInfoContext().getSetID()).append("' ")
                .append("and t.is_deleted = ").append(status).append(" order by chr_code")
                .toString();
	    List list = findBySql(sql);
	    if(list != null && !list.isEmpty())
        {
            data =  (XMLData)(findBySql(sql)).get(0);
        }
        return data;
    }

	/**
	 * Finds the book set row in ele_book_set whose chr_id is the session set id and joins it
	 * through coa_id to gl_coa and gl_coa_detail. Each detail row then takes its element name from
	 * sys_element by ele_code. The result is one row per detail, and an empty ArrayList instead of
	 * null when none match.
	 */
	public List loadAss() throws Exception
	{
	    String sql = (new StringBuffer())
    		.append("select c.ele_name,b.default_value,b.level_num,b.coa_detail_id,b.ele_code from gl_coa a,gl_coa_detail b,sys_element c,ele_book_set d where ")
            .append("d.set_year = '").append(SessionUtil.getUserInfoContext().getSetYear()).append("' ")
    		.append("and d.chr_id='").append(SessionUtil.getUserInfoContext().getSetID()).append("' ") 
    		.append("and a.coa_id=b.coa_id and b.coa_id = d.coa_id and b.ele_code=c.ele_code")
    		.toString();    		
    		
		List list = findBySql(sql);
		if(list!=null&&!list.isEmpty())
		{
			return list;
		}
		return new ArrayList();
	}
	
	/**
	 * Same join as loadAss() but for the given st_id instead of the session set id; the year still
	 * comes from the session.
	 */
	public List loadAss(String st_id) throws Exception
	{
	    String sql = (new StringBuffer())
    		.append("select c.ele_name,b.default_value,b.level_num,b.coa_detail_id,b.ele_code from gl_coa a,gl_coa_detail b,sys_element c,ele_book_set d where ")
            .append("d.set_year = '").append(SessionUtil.getUserInfoContext().getSetYear()).append("' ")
    		.append("and d.chr_id='").append(st_id).append("' ") 
    		.append("and a.coa_id=b.coa_id and b.coa_id = d.coa_id and b.ele_code=c.ele_code")
    		.toString();    		
    		
		List list = findBySql(sql);
		if(list!=null&&!list.isEmpty())
		{
			return list;
		}
		return new ArrayList();
	}

	/**
	 * Returns the subject itself and all live descendants in the session year and set. Ordering by
	 * level_num descending puts the deepest levels first.
	 */
	public List getAllChild(String fatherAsCode) 
		throws Exception 
	{
	    String sql = (new StringBuffer())
                .append( "select * from ele_accountant_subject t where t.chr_code like '" )
                .append(fatherAsCode).append("%' ")
                .append( "and t.is_deleted = 0 " )
                .append( "and set_year = '" )
                .append(SessionUtil.getUserInfoContext().getSetYear()).append("' ")
                .append("and st_id = '")
                .append(SessionUtil.getUserInfoContext().getSetID()).append("' ")
                .append( "order by level_num desc" )
                .toString();
        
        List list = findBySql(sql);            
        
        return list;
	}

	/**
	 * Returns the matching rows, not a boolean. An empty list means no live subject has that exact
	 * code in the session year for stId.
	 */
	public List isAsExist(String chrCode, String stId)
		throws Exception 
	{   
	    String sql = (new StringBuffer())
                .append( "select * from ele_accountant_subject t where t.chr_code='" )
                .append(chrCode).append("' ")
                .append("and t.is_deleted = 0 ")
                .append( "and set_year = '" )
                .append(SessionUtil.getUserInfoContext().getSetYear()).append("' ")
                .append("and st_id = '")
                .append(stId).append("'")
                .toString();
        
        List list = findBySql(sql);
        
        return list;
	}

	/**
	 * Only live leaf rows under the code prefix are returned, the prefix row included if it is
	 * itself a leaf. show_message joins code and name with a space, e.g. chr_code "100101" and
	 * chr_name "Bank" give "100101 Bank".
	 */
	public List getAllLeafAsByCode(String asCode)
			throws Exception {   
	    String sql = (new StringBuffer())
                .append( "select t.chr_code || ' ' || t.chr_name as show_message, t.* from ele_accountant_subject t where t.chr_code like '")
                .append(asCode).append("%' ")
                .append( "and t.is_deleted = 0 ")
                .append( " and t.is_leaf = 1 ")
                .append( "and set_year = '")
                .append(SessionUtil.getUserInfoContext().getSetYear()).append("' ")
                .append("and st_id = '")
                .append(SessionUtil.getUserInfoContext().getSetID()).append("' ")
                .append( "order by t.chr_code ")
                .toString();
        
        List list = findBySql(sql);
        
        return list;
	}

	/**
	 * Reads code_rule from the sys_element row with ele_code 'AS' for the session set year. It
	 * returns an empty string when no such row exists.
	 */
	public String loadAsCodeRule() 
	{
	    String codeRule = "";
		String sql = (new StringBuffer())
                .append( "select code_rule from sys_element where ele_code = 'AS' and is_deleted = '0' and set_year = '" )
                .append(SessionUtil.getUserInfoContext().getSetYear()).append("' ")
                .toString();
		List list = findBySql(sql);
		
		if(list != null && !list.isEmpty())
		{
            codeRule = (String)((XMLData)list.get(0)).get("code_rule");  
		}
		
		return codeRule;
	}

	/**
	 * The target table names come from SysParaUtil for the session set id. Both updates refresh
	 * the as_code and as_name columns of rows referencing asId from the subject's current chr_code
	 * and chr_name, so they only carry a change once the subject row itself has been updated.
	 */
	public void updateAsCode(String asId) {
		String voucherSql =(new StringBuffer())
		        .append("update ")
		        .append(SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID()))
		        .append(" d set ")
		        .append("d.as_code = (select a.chr_code from ele_accountant_subject a where d.as_id = a.chr_id), ")
		        .append("d.as_name = (select a.chr_name from ele_accountant_subject a where d.as_id = a.chr_id) ")
		        .append("where d.as_id = '").append(asId).append("'")
		        .toString();
		
		String remainSql = new StringBuffer()
		        .append("update ")
		        .append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()))
                .append(" d set ")
                .append("d.as_code = (select a.chr_code from ele_accountant_subject a where d.as_id = a.chr_id), ")
                .append("d.as_name = (select a.chr_name from ele_accountant_subject a where d.as_id = a.chr_id) ")
                .append("where d.as_id = '").append(asId).append("'")
                .toString();
		executeBySql(voucherSql);
		executeBySql(remainSql);
	}
	
	/**
	 * Returns every row of the given year and st_id, including soft-deleted ones, since is_deleted
	 * is not filtered.
	 */
	public List loadAsForNextYear(String st_id,int set_year) throws Exception
	{
		String sql = new StringBuffer()
			.append("select * from ele_accountant_subject where set_year=").append(set_year).append(" and st_id='")
			.append(st_id).append("'")
			.toString();
		List list = findBySql(sql);
		return list;
	}
	
	/**
	 * 功能：将核算科目插入到指定年度
	 * @param asMap 核算科目数据
	 * @param st_id 账套id
	 * @param set_year 年度
	 * @throws Exception
	 */
	public void saveAsByYear(HashMap asMap,String st_id,int set_year) throws Exception
	{
		// CHR_ID gets a new UUID, so parent_id and chr_id1..5 copied from asMap still hold the
		// source rows' ids until refushAsByYear and refushASParentByYear rewrite them. LEVEL_NUM,
		// IS_LEAF, ENABLED and IS_DELETED are inserted unquoted, so their values must be numeric
		// text. The three date columns use DataTools.time(), the user columns use the session
		// user, and RG_CODE uses the session's current region.
		String sql = new StringBuffer()
		.append("insert into ELE_ACCOUNTANT_SUBJECT ")
		.append("(SET_YEAR, CHR_ID, CHR_CODE, DISP_CODE, CHR_NAME, LEVEL_NUM, IS_LEAF, ENABLED, ")
		.append("CREATE_DATE, CREATE_USER, LATEST_OP_DATE, IS_DELETED, LATEST_OP_USER, LAST_VER, ")
		.append("CHR_CODE1, CHR_CODE2, CHR_CODE3, CHR_CODE4, CHR_CODE5, RG_CODE, IS_DEBIT, ")
		.append("SUBJECT_TYPE, PARENT_ID, CHR_ID1, CHR_ID2, CHR_ID3, CHR_ID4, CHR_ID5, ")
		.append("ST_ID, SUBJECT_KIND, COA_ID, HINT_CODE, HELP_CODE, ANALY_CODE, ")
		.append("IS_FROM_MOUDLE, REMARK, ELE_CODE3, ELE_CODE, FOREIGN_MON, UNIT_NUM) ")
		.append("values (").append(set_year).append(", '")
		.append(UUIDRandom.generate()).append("', '")//CHR_ID
		.append(DataTools.formatNull(asMap.get("chr_code"))).append("', '")//CHR_CODE
		.append(DataTools.formatNull(asMap.get("disp_code"))).append("', '")//DISP_CODE
		.append(DataTools.formatNull(asMap.get("chr_name"))).append("', ")//CHR_NAME
		.append(DataTools.formatNull(asMap.get("level_num"))).append(", ")//LEVEL_NUM
		.append(DataTools.formatNull(asMap.get("is_leaf"))).append(", ")//IS_LEAF
		.append(DataTools.formatNull(asMap.get("enabled"))).append(", '")//ENABLED
		.append(DataTools.time()).append("', '")//CREATE_DATE
		.append(SessionUtil.getUserInfoContext().getUserID()).append("', '")//CREATE_USER
		.append(DataTools.time()).append("', ")//LATEST_OP_DATE
		.append(DataTools.formatNull(asMap.get("is_deleted"))).append(", '")//IS_DELETED
		.append(SessionUtil.getUserInfoContext().getUserID()).append("', '")//LATEST_OP_USER
		.append(DataTools.time()).append("', '")//LAST_VER
		.append(DataTools.formatNull(asMap.get("chr_code1"))).append("', '")//CHR_CODE1
		.append(DataTools.formatNull(asMap.get("chr_code2"))).append("', '")//CHR_CODE2
		.append(DataTools.formatNull(asMap.get("chr_code3"))).append("', '")//CHR_CODE3
		.append(DataTools.formatNull(asMap.get("chr_code4"))).append("', '")//CHR_CODE4
		.append(DataTools.formatNull(asMap.get("chr_code5"))).append("', '")//CHR_CODE5
		.append(SessionUtil.getUserInfoContext().getCurrRegion()).append("', '")//RG_CODE
		.append(DataTools.formatNull(asMap.get("is_debit"))).append("', '")//IS_DEBIT
		.append(DataTools.formatNull(asMap.get("subject_type"))).append("', '")//SUBJECT_TYPE
		.append(DataTools.formatNull(asMap.get("parent_id"))).append("', '")//PARENT_ID
		.append(DataTools.formatNull(asMap.get("chr_id1"))).append("', '")//CHR_ID1
		.append(DataTools.formatNull(asMap.get("chr_id2"))).append("', '")//CHR_ID2
		.append(DataTools.formatNull(asMap.get("chr_id3"))).append("', '")//CHR_ID3
		.append(DataTools.formatNull(asMap.get("chr_id4"))).append("', '")//CHR_ID4
		.append(DataTools.formatNull(asMap.get("chr_id5"))).append("', '")//CHR_ID5
		.append(st_id).append("', '")//ST_ID
		.append(DataTools.formatNull(asMap.get("subject_kind"))).append("', '")//SUBJECT_KIND
		.append(DataTools.formatNull(asMap.get("coa_id"))).append("', '")//COA_ID
		.append(DataTools.formatNull(asMap.get("hint_code"))).append("', '")//HINT_CODE
		.append(DataTools.formatNull(asMap.get("help_code"))).append("', '")//HELP_CODE
		.append(DataTools.formatNull(asMap.get("analy_code"))).append("', '")//ANALY_CODE
		.append(DataTools.formatNull(asMap.get("is_from_moudle"))).append("', '")//IS_FROM_MOUDLE
		.append(DataTools.formatNull(asMap.get("remark"))).append("', '")//REMARK
		.append(DataTools.formatNull(asMap.get("ele_code3"))).append("', '")//ELE_CODE3
		.append(DataTools.formatNull(asMap.get("ele_code"))).append("', '")//ELE_CODE
		.append(DataTools.formatNull(asMap.get("foreign_mon"))).append("', '")//FOREIGN_MON
		.append(DataTools.formatNull(asMap.get("unit_num"))).append("')")//UNIT_NUM
		.toString();
		// set_year is given to the executor as well as written into SET_YEAR.
		executeBySqlWithYear(set_year, sql);
	}
	
	/**
	 * For every subject of the year and st_id, each chr_idN is set to the chr_id of the row in
	 * that same year and st_id whose chr_code equals chr_codeN, or to null when no row has that
	 * code. Example: chr_code1 "1001" and chr_code2 "100101" resolve to the new ids of those rows.
	 * Run it only after all rows of the year are inserted. chr_code must be unique per year and
	 * st_id, or a subquery returns several rows and the update fails.
	 */
	public void refushAsByYear(String st_id,int set_year) throws Exception
	{
		String sql=new StringBuffer()
			.append("update ele_accountant_subject s set ")
			.append("s.chr_id1=(select chr_id from ele_accountant_subject eas where s.chr_code1=eas.chr_code and eas.set_year=").append(set_year).append(" and eas.st_id ='").append(st_id).append("'),")
			.append("s.chr_id2=(select chr_id from ele_accountant_subject eas where s.chr_code2=eas.chr_code and eas.set_year=").append(set_year).append(" and eas.st_id ='").append(st_id).append("'),")
			.append("s.chr_id3=(select chr_id from ele_accountant_subject eas where s.chr_code3=eas.chr_code and eas.set_year=").append(set_year).append(" and eas.st_id ='").append(st_id).append("'),")
			.append("s.chr_id4=(select chr_id from ele_accountant_subject eas where s.chr_code4=eas.chr_code and eas.set_year=").append(set_year).append(" and eas.st_id ='").append(st_id).append("'),")
			.append("s.chr_id5=(select chr_id from ele_accountant_subject eas where s.chr_code5=eas.chr_code and eas.set_year=").append(set_year).append(" and eas.st_id ='").append(st_id).append("') ")
			.append("where s.set_year=").append(set_year).append(" and s.st_id ='").append(st_id).append("'")
			.toString();
		executeBySqlWithYear(set_year, sql);
	}
	
	/**
	 * parent_id becomes the id one level up: level 2 takes chr_id1, level 3 chr_id2, level 4
	 * chr_id3, and level 5 and above chr_id4. Level 1 rows are left untouched. The SQL filters
	 * only on st_id and level_num; set_year is passed only to executeBySqlWithYear. It needs
	 * refushAsByYear to have run first.
	 */
	public void refushASParentByYear(String st_id,int set_year) throws Exception
	{
		String sql = new StringBuffer()
			.append("update ele_accountant_subject s set ")
			.append("s.parent_id=(case when s.level_num=2 then chr_id1 ")
			.append("when s.level_num=3 then chr_id2 ")
			.append("when s.level_num=4 then chr_id3 ")
			.append("else chr_id4 end) ")
			.append("where s.st_id='").append(st_id).append("' and s.level_num>1")
			.toString();
		executeBySqlWithYear(set_year, sql);
	}
	
	/**
	 * A physical delete of every row for st_id and year, unlike the soft delete in deleteAsById;
	 * set_year is a String here and is quoted.
	 */
	public void deleteAsByStId(String st_id,String set_year) throws Exception
	{
		String sql = new StringBuffer()
			.append("delete from ele_accountant_subject where st_id='").append(st_id).append("' and set_year='").append(set_year).append("'")
			.toString();
		executeBySql(sql);
	}
	
	/**
	 * Changes coa_id only on the row with exactly this chr_code, unlike modifyAsChild, which also
	 * updates every code under the prefix.
	 */
	public void refushCoaIdByYear(String st_id, int set_year,String coa_id,String chr_code) throws Exception
    {
        String sql = new StringBuffer()
            .append("update ele_accountant_subject s set s.coa_id='").append(coa_id).append("'")
            .append(" where s.chr_code='").append(chr_code).append("'")
            .append(" and s.set_year=").append(set_year)
            .append(" and s.st_id ='").append(st_id).append("'")
            .toString();
        executeBySqlWithYear(set_year, sql);
    }
}
