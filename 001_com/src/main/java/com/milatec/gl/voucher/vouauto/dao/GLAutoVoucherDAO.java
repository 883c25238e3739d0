/*
 * Builds Oracle SQL that lists bill detail rows for automatic voucher generation, and records
 * which bills and bill details have produced vouchers. getDetailList and getDetailByBillIdList
 * first turn the rule's checked element columns into column lists. They then combine getQueryStr
 * for the select list, getQueryTableSql for the FROM and join part, getConditionSql for filters
 * and getOrderBySql for ordering. A bill type status of "0" selects bills that have no relation
 * row yet; any other value joins the voucher, relation, period and type tables, and only "1" adds
 * voucher number columns. The insert and exists methods write to and probe the relation tables
 * directly through generalDAO, which must be injected before any data method runs.
 */
package com.milatec.gl.voucher.vouauto.dao;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherShowListItemDTO;
import com.milatec.gl.core.base.constant.GLVoucherConstants;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.StringUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.gl.voucher.vouauto.dto.GLAutoVoucherQueryDTO;
import com.milatec.gl.voucher.vouauto.dto.GLVoucherBillDetailRelationDTO;
import com.milatec.gl.voucher.vouauto.dto.GLVoucherBillRelationDTO;
import com.milatec.pf.gl.core.DaoSupport;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

public class GLAutoVoucherDAO  implements IGLAutoVoucherDAO,GLVoucherConstants{
	/**
	 * Runs every query and insert built here; a null value makes the data methods fail with
	 * NullPointerException.
	 */
	protected GeneralDAO generalDAO = null;
	protected DaoSupport  daoSupport = null;
	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}
	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}
	
	public DaoSupport getDaoSupport() {
		return daoSupport;
	}
	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}
	
	/**
	 * Returns one page of detail rows, or, when isNum is true, a single count row over all
	 * matching rows for the rule's bill type. Paging uses a 1-based current page: with 10 rows on
	 * page 3, startIndex is 20 and endIndex is 30, so rows 21 to 30 are kept.
	 */
	public List getDetailList(GLAutoVoucherQueryDTO autoVoucherQueryDTO,AutoVoucherRulesDTO autoVoucherRulesDTO, FPaginationDTO pageSet, boolean isNum) throws Exception {
		    //取出明细单据的集合
			List billDetailSetList = autoVoucherRulesDTO.getBillDetailSet();			    
			//记录集合的大小 
			int size = billDetailSetList.size();
		    AutoVoucherShowListItemDTO item = null;
		    String strId = "";
		    String strCode = "";
		    boolean hasBillDetailDate =false;
        
		    // Each checked element column adds "d.<col>_id," and "d.<col>_code,", so DEPT gives
		    // "d.dept_id," and "d.dept_code,". The trailing commas let the pieces be joined
		    // straight onto the voucher columns. vouhold is added once under its own name and
		    // never enters strCode, so it takes no part in ordering.
		    for(int i=0;i<size;i++){				    	
		    	//取单据明细列表的一项数据
		    	item = (AutoVoucherShowListItemDTO)billDetailSetList.get(i);
		    	//取出要素的code主键
		    	if(item.getIsElement()==1&&item.getIsChecked()==1){
		    		//vouhold列直接使用列名，不加_id/_code后缀
		    		if("vouhold".equalsIgnoreCase(item.getColumnId().toLowerCase())){
                        strId +="d."+item.getColumnId().toLowerCase() +",";
			  		}else{
			  			strId +="d."+item.getColumnId().toLowerCase() +"_id,";
			  			strCode += "d."+ item.getColumnId().toLowerCase()+"_code,";
			  		}
		    	}
		    	// A checked bill_detail_id column, whether or not it is an element, adds
		    	// bill_detail_date to the default ordering.
		    	if("bill_detail_id".equalsIgnoreCase(item.getColumnId())&&item.getIsChecked()==1){
			    	hasBillDetailDate = true;
			    }
		    	
		    }
			StringBuffer detailSql = new StringBuffer();
			String masterView = autoVoucherRulesDTO.getBillViewName();
			
			String mainFlag = "m";
			String detailFlag = "d";
			// Without a master view only the detail view d is queried, so the master columns and
			// the date and code filters are read from d.
			if(nullString(masterView)){
				mainFlag = "d";
			}
			
			
			StringBuffer mainSql = new StringBuffer();
			mainSql.append(" FROM ");			
			// Status "0" limits the query to bills with no voucher yet; any other status limits it
			// to bills already linked to a voucher.
			mainSql.append(getQueryTableSql(autoVoucherRulesDTO,"0".equalsIgnoreCase(autoVoucherQueryDTO.getBillTypeStatus())));			
			mainSql.append(getConditionSql(autoVoucherRulesDTO,autoVoucherQueryDTO,mainFlag));
			
			if(!isNum){
			int row  =  pageSet.getRows();
			int currentPage = pageSet.getCurrpage();		
			int startIndex = (currentPage-1)*row  ;
			int endIndex = ((currentPage-1)*row  )+ row;
			// The sorted query is wrapped so that rownum counts rows after sorting; the middle
			// level keeps rows up to endIndex and the outer level drops the first startIndex.
			detailSql.append("select * from (select A.*,rownum no from (select ");
			// The select list is element ids, then element codes, then either the voucher number
			// columns (status "1") or constant placeholders.
			detailSql.append(getQueryStr(mainFlag,detailFlag,strId+strCode+(isHasVoucherNo("1".equalsIgnoreCase(autoVoucherQueryDTO.getBillTypeStatus()))) ));
			detailSql.append(mainSql);
			detailSql.append(getOrderBySql(hasBillDetailDate, strCode, autoVoucherRulesDTO));
			
            detailSql.append(") A  where rownum<="+endIndex+") where no>"+startIndex);
		    }else{
		    // The count reuses the same FROM and conditions without ordering, so it matches the
		    // total behind the paged query.
		    detailSql.append("select count(*) as num ");
		    detailSql.append(mainSql);
		    }
            System.out.println("mingxi=="+detailSql);
		    List list = null;
		    try{
		        list = generalDAO.findBySql(detailSql.toString());         
		    }
		    catch(Exception ex)
		    {      
          ex.printStackTrace();
		      // When the database message contains "_CODE" and a '.', the text from two characters
		      // after the last '.' up to "_CODE" is taken as an element code. Its name is looked
		      // up so the user can be told to hide that element column. Every failure is rethrown
		      // as a new Exception carrying only the message.
		      int end = ex.getMessage().indexOf("_CODE");
		      int start = ex.getMessage().lastIndexOf(".");
		      String msg = ex.getMessage();
		      if ((end != -1) && (start != -1)) {
		        String ele = msg.substring(start + 2, end);
		        IElementService eleService = (IElementService)SessionUtil.getServerBean("gl.ElementServiceImp");
		        ele = eleService.getFator(ele.toUpperCase()).getEle_name();
		        msg = "请在机制凭证模板设置操作规则中把单据[" + autoVoucherRulesDTO.getBillTypeName() + "]的显示列表要素[" + ele + "]设置为不显示，重新进入功能查询。";
		      }		      
		      throw new Exception(msg);
		    }
		     return list;
	}

	/**
	 * Six master columns are read through mainflag and the detail columns through detailflag.
	 * otherStr follows, then bill_detail_money and summary with no alias. otherStr must end in a
	 * comma, because nothing is placed between it and bill_detail_money; both callers pass a
	 * string ending in isHasVoucherNo's comma.
	 */
	private StringBuffer getQueryStr(String mainflag, String detailflag,
			String otherStr) {		
		StringBuffer result = new StringBuffer();
		result.append(mainflag+".billtype_id,"+mainflag+".bill_id,"+mainflag+".bill_code,"+mainflag+".bill_date,"+mainflag+".bill_money as old_bill_money,"+mainflag
				+".bill_create_user");
		result.append(","+detailflag+".bill_detail_id,"+detailflag+".bill_detail_code,"+detailflag+".bill_detail_date,"
				+detailflag+".cs_id,"+detailflag+".ds_id,"+detailflag+".remark,"+detailflag+".cre_summary,"+detailflag+".deb_summary,");
		if(!StringUtil.nullString(otherStr) || !",".equalsIgnoreCase(otherStr.trim()))
					result.append(otherStr);
		result.append("bill_detail_money,summary");
		return result;
	}
	
	/**
	 * Returns every detail row of one bill, unpaged, using the same table, condition and order
	 * builders as getDetailList. Here vouhold is not special-cased, so a checked vouhold element
	 * adds d.vouhold_id and d.vouhold_code.
	 */
	public List getDetailByBillIdList(GLAutoVoucherQueryDTO autoVoucherQueryDTO,AutoVoucherRulesDTO autoVoucherRulesDTO,  String billId) throws Exception {
        //取出明细单据的集合
		
		List billDetailSetList = autoVoucherRulesDTO.getBillDetailSet();			    
		//记录集合的大小 
		int size = billDetailSetList.size();
	    AutoVoucherShowListItemDTO item = null;
	    String strId = "";
	    String strCode = "";
	    boolean hasBillDetailDate =false;
	    String mainFlag = "m";
	    String detailFlag = "d";
	    for(int i=0;i<size;i++){				    	
	    	//取单据明细列表的一项数据
	    	item = (AutoVoucherShowListItemDTO)billDetailSetList.get(i);
	    	//取出要素的code主键
	    	if(item.getIsElement()==1&&item.getIsChecked()==1){
	    		strId +="d."+item.getColumnId().toLowerCase() +"_id,";	
	    		strCode += "d."+ item.getColumnId().toLowerCase()+"_code,";
	    	}
	    	if("bill_detail_id".equalsIgnoreCase(item.getColumnId())&&item.getIsChecked()==1){
		    	hasBillDetailDate = true;
		    }
	    }
	    
	    //查询单据的SQL
	    StringBuffer detailSql = new StringBuffer();
	    detailSql.append("select ");
	    String masterView = autoVoucherRulesDTO.getBillViewName();
		if(nullString(masterView)){
			mainFlag = "d";
		}
	    detailSql.append(getQueryStr(mainFlag,detailFlag,strId+strCode+(isHasVoucherNo("1".equalsIgnoreCase(autoVoucherQueryDTO.getBillTypeStatus())))));
		detailSql.append(" from " + getQueryTableSql(autoVoucherRulesDTO,"0".equalsIgnoreCase(autoVoucherQueryDTO.getBillTypeStatus())));
		// getQueryTableSql ends inside a WHERE clause, so the bill filter begins with "and".
		// escapeLiteral doubles any quote in the bill id before it goes into the literal.
		detailSql.append(" and d.bill_id='"+escapeLiteral(billId)+"'"+ getConditionSql(autoVoucherRulesDTO,autoVoucherQueryDTO,mainFlag));	
		detailSql.append(getOrderBySql(hasBillDetailDate, strCode,autoVoucherRulesDTO));

        System.out.println("teshu=="+detailSql);
		return generalDAO.findBySql(detailSql.toString());
	}
	
	/**
	 * For true, voucher_no joins period name, type name, voucher number and the suffix 号 with
	 * Oracle's || operator, and voucher_id and bills are read from v. For false, only constant
	 * voucher_no and bills columns are returned, with no voucher_id. Both results end in a comma.
	 */
	private String isHasVoucherNo(boolean status){
		if(status)
			return "p.period_name||t.type_name ||v.voucher_no||'号' as voucher_no,v.voucher_id,v.bills as bills,";
		else
			return "'' as voucher_no,'0' as bills,";
	}
	/**
	 * Every filter starts with "and" so it can follow the WHERE 1=1 from getQueryTableSql. flag
	 * picks the alias for bill_date, bill_code and the master condition. Date and code bounds are
	 * inclusive and compared as quoted strings.
	 */
	protected StringBuffer getConditionSql(AutoVoucherRulesDTO autoVoucherRulesDTO,GLAutoVoucherQueryDTO autoVoucherQueryDTO,String flag){
		StringBuffer result = new StringBuffer();
		
		//明细查询条件
		String detailCond =  autoVoucherRulesDTO.getDetailConditions();
		// A null, empty or single-space detail condition adds nothing.
		if(!"".equalsIgnoreCase(detailCond)&&detailCond!=null&&!" ".equalsIgnoreCase(detailCond)){
			result.append("and "+detailCond+" ");
		}
		
		
		//日期从
		String dateStart =autoVoucherQueryDTO.getDateStart();
		if(!StringUtil.nullString(dateStart)){
			result.append(" and "+flag+".bill_date >= '"+escapeLiteral(dateStart)+"' ");
		}
		//日期到
		String dateEnd = autoVoucherQueryDTO.getDateEnd();
		if(!StringUtil.nullString(dateEnd)){
			result.append(" and "+flag+".bill_date<= '"+escapeLiteral(dateEnd)+"' ");
		}
		
		//编号从
		String noStart = autoVoucherQueryDTO.getVouNoStart();
		if(!StringUtil.nullString(noStart)){
			result.append("and "+flag+".bill_code >= '"+ escapeLiteral(noStart)+"' ");
		}
		//编号到
		String noEnd = autoVoucherQueryDTO.getVouNoEnd();
		if(!StringUtil.nullString(noEnd)){
			result.append("and "+flag+".bill_code<= '"+ escapeLiteral(noEnd)+"' ");
		}
		//单据主表intput 查询条件
		String masterCond = autoVoucherRulesDTO.getBillConditions();
		if(!StringUtil.nullString(masterCond)){
			// The master condition is prefixed with the alias and a dot, so it must begin with a
			// column name: "status=1" with flag m becomes "and (m.status=1)".
			result.append(" and ("+flag+"."+ autoVoucherRulesDTO.getBillConditions()
					+") ");
		}
		//附加查询条件
		List queryList = autoVoucherQueryDTO.getQueryList();
		// queryList must not be null; its entries become one clause joined by getSqlCond.
		if(!queryList.isEmpty()){
			String queryStr = getSqlCond(queryList);
			result.append(" and " + queryStr);
		}
		
		return result;
	}
	
	/**
	 * Returns the FROM list and joins, ending after WHERE 1=1 so every later fragment can start
	 * with "and". In building mode it drops detail rows whose bill already has a relation row for
	 * the session's set, year and bill type. Otherwise it joins the set's voucher main table and
	 * the relation, period and voucher type tables.
	 */
	protected StringBuffer  getQueryTableSql(AutoVoucherRulesDTO autoVoucherRulesDTO,boolean isBuilding){
		StringBuffer result = new StringBuffer();
		
		String billIdColumn = "d.bill_id";
		result.append(autoVoucherRulesDTO.getDetailViewName()+" d");
		if(!nullString(autoVoucherRulesDTO.getBillViewName())){			
			result.append(","+autoVoucherRulesDTO.getBillViewName()+" m");
		}
		
		if(!isBuilding){
			//生成状态：连接凭证主表和中间表
				result.append(","+SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID())+" v, gl_vou_bill_relation r, gl_period p,gl_voucher_type t");		
		}
		
		result.append(" WHERE 1=1");
		if(!nullString(autoVoucherRulesDTO.getBillViewName())){
			result.append(" and m.bill_id=d.bill_id");
		}
		if(isBuilding){
			// This NOT EXISTS always compares r.bill_id with d.bill_id; only the joined branch
			// goes through getRelationSql, which subclasses override.
			result.append(" and not exists (select 1 from GL_VOU_BILL_RELATION r where r.st_id='" + SessionUtil.getUserInfoContext().getSetID() + "' and r.set_year=" + SessionUtil.getUserInfoContext().getSetYear() + "  and r.bill_type_id='"+autoVoucherRulesDTO.getBillTypeId()+"' and  "+billIdColumn+"=r.bill_id ) ");
		}
		//生成状态下的分单的Sql
		else{
			// getRelationSql supplies the link from the detail view to the relation's bill_id, so
			// this class matches by bill and the detail subclass matches by detail row.
			result.append(" and r.bill_type_id='"+autoVoucherRulesDTO.getBillTypeId()+"' and "+ getRelationSql() +" and r.voucher_id(+)=v.voucher_id and v.period_id=p.period_id and t.type_id  = v.ds_id ");		
            result.append("and r.st_id='" + SessionUtil.getUserInfoContext().getSetID() + "' and r.set_year=" + SessionUtil.getUserInfoContext().getSetYear() + "");
		}		
		return result;
	}
	
	/**
	 * Joins the entries' string forms with " and ", so [a=1, b=2] gives "a=1 and b=2" and an empty
	 * list gives "".
	 */
	protected String getSqlCond(List queryList) {
		int size = queryList.size();
		String queryStr = "";
		for(int i=0;i<size;i++){
			if(i==size-1){
				queryStr = queryStr+ queryList.get(i);
			}else{
				queryStr = queryStr+queryList.get(i)+" and ";
				if(i==size-1){
					queryStr = queryStr+queryList.get(i);
				}	
			}
		}
		
		return queryStr;
	}

	/**
	 * Inserts one row linking a bill to a voucher. Set year and bill type id go in unquoted, and
	 * the other values as quoted strings with their quotes doubled. Any exception is replaced by
	 * one with the fixed message "该凭证已经生成!" (the voucher has already been generated), and the
	 * original cause is dropped.
	 */
	public void insertVoucherRelation(GLVoucherBillRelationDTO billRelation) throws Exception{
		try{
		String SAVE_VOU_BILL_RELATION_SQL =
		      "insert into GL_VOU_BILL_RELATION " +
		      "(SET_YEAR, ST_ID, BILL_TYPE_ID, BILL_ID, VOUCHER_ID,BUS_BILL_TYPE_ID) values (" +
		      billRelation.getSet_year() + "," +
		      "'" + escapeLiteral(String.valueOf(billRelation.getSt_id())) + "'," +
		      billRelation.getBill_type_id() + "," +
		      "'" + escapeLiteral(String.valueOf(billRelation.getBill_id())) + "'," +
		      "'" + escapeLiteral(String.valueOf(billRelation.getVoucher_id())) + "'," +
		      "'" + escapeLiteral(String.valueOf(billRelation.getBus_bill_type_id()))+ "')";
		
		generalDAO.executeBySql(SAVE_VOU_BILL_RELATION_SQL);
		}
		catch(Exception ex){
          throw new Exception("该凭证已经生成!");
	
		}
	}

	/**
	 * Follows the same pattern for the detail-level relation, adding bill_detail_id and
	 * voucher_detail_id; here database errors pass through unchanged.
	 */
	public void insertVoucherDetailRelation(GLVoucherBillDetailRelationDTO billDetailRelation) throws Exception{
		String SAVE_VOU_BILLDETAIL_RELATION_SQL = 
			  "insert into GL_VOU_BILLDETAIL_RELATION " +
			  "(SET_YEAR, ST_ID, BILL_TYPE_ID, BILL_ID, BILL_DETAIL_ID, VOUCHER_ID, VOUCHER_DETAIL_ID) values (" +
			  billDetailRelation.getSet_year() + "," +
			  "'" + escapeLiteral(String.valueOf(billDetailRelation.getSt_id())) + "'," +
			  billDetailRelation.getBill_type_id() + "," +
			  "'" + escapeLiteral(String.valueOf(billDetailRelation.getBill_id())) + "'," +
			  "'" + escapeLiteral(String.valueOf(billDetailRelation.getBill_detail_id())) + "'," +
			  "'" + escapeLiteral(String.valueOf(billDetailRelation.getVoucher_id())) + "'," +
			  "'" + escapeLiteral(String.valueOf(billDetailRelation.getVoucher_detail_id())) + "' )";
	generalDAO.executeBySql(SAVE_VOU_BILLDETAIL_RELATION_SQL);
	}

	/**
	 * True when at least one relation row has this bill type id, bill id and set year; a null or
	 * empty result counts as none.
	 */
	public boolean isExsitVoucherByBillId(String billTypeId,String billId,String st_id,String set_year) throws Exception{
		String sql="select * from gl_vou_bill_relation where bill_type_id='"+escapeLiteral(billTypeId)+"' and bill_id='"+escapeLiteral(billId)+"' and set_year='"+escapeLiteral(set_year)+"'";
		List list=generalDAO.findBySql(sql);
		if(list==null||list.size()==0)
			return false;
		else
			return true;
	}
	
	/**
	 * The same existence test, keyed by bill id, set year and bus_bill_type_id, the column that
	 * insertVoucherRelation fills from getBus_bill_type_id.
	 */
	public boolean isExistVoucher(String billId,String st_id,String set_year,String bill_type_code) throws Exception{
		String sql="select * from gl_vou_bill_relation where  bill_id='"+escapeLiteral(billId)+"' and set_year='"+escapeLiteral(set_year)+"' and bus_bill_type_id='"+escapeLiteral(bill_type_code)+"'";
		List list=generalDAO.findBySql(sql);
		if(list==null||list.size()==0)
			return false;
		else
			return true;
	}
	
	/**
	 * Orders by bill_date, bill_code and bill_id, then bill_detail_date when requested, then the
	 * element code columns. The last character of strCode, its trailing comma, is cut off, so
	 * "d.dept_code,d.proj_code," ends as ",d.dept_code,d.proj_code ".
	 */
	protected String getOrderBySql(boolean hasBillDetailDate, String strCode, AutoVoucherRulesDTO autoVoucherRulesDTO){
		String orderBySql = "order by bill_date ,bill_code,bill_id";
	    if(hasBillDetailDate){
	    	orderBySql = orderBySql + ",bill_detail_date";
	    }
	    if(!DataTools.isNull(strCode)){
	    	orderBySql = orderBySql + "," + strCode.substring(0, strCode.length() - 1) +" ";
	    }
	    
		return orderBySql;
	}
	
	/**
	 * In the joined mode this condition ties the detail view to the relation table;
	 * GLAutoVoucherDAOForDetail overrides it.
	 */
	protected String getRelationSql(){ 
		return "d.Bill_ID=r.bill_id";
	}
	
	/**
	 * Treats null, text that is blank after trimming, and the word "null" in any case as empty.
	 */
	public boolean nullString(String value){
		return (value==null||"".equalsIgnoreCase(value.trim())||"null".equalsIgnoreCase(value)||" ".equalsIgnoreCase(value));
	}
	
	/**
	 * Doubles each single quote so the value can sit inside a '...' SQL literal: it's becomes
	 * it''s. A null comes back as null, and string concatenation then writes it as the text null.
	 */
	private String escapeLiteral(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
}
