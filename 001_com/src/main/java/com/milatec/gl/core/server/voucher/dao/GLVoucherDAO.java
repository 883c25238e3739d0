/*
 * Builds and runs the SQL for general-ledger vouchers: header rows, detail rows, the links from
 * vouchers to bills, transfer templates and reconciliation configs, and the balance and
 * balance-trace tables. Each statement is built by joining strings, with the header and detail
 * table names looked up per set ID through SysParaUtil, and the set ID and year taken from the
 * session unless a DTO supplies its own st_id. Single statements run at once through generalDAO,
 * while the balance and "Sql" variants only return statement strings, which a caller hands to
 * executeSql to run as one committed JDBC batch. parseVoucherQueryDTO supplies the shared filter
 * for voucher queries, and getVoucherFactorAll and getVoucherFactor turn factor maps into column
 * and value fragments for detail and balance inserts.
 */
package com.milatec.gl.core.server.voucher.dao;

import com.milatec.gl.core.base.dao.BaseDAO;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.voucher.dto.GLBalanceDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherFactorDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.ReflectionUtil;
import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.gl.core.DaoSupport;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Data-access object for vouchers and balances; its methods hold no per-call state apart from the
 * two injected DAO helpers, so instances can be shared once both setters have run.
 */
public class GLVoucherDAO extends BaseDAO implements IGLVoucherDAO{

	/**
	 * Injected helper behind nearly every method: executeBySql for writes, findBySql for
	 * list-of-map reads, and getSession/closeSession for the batch in executeSql; it must be set
	 * before any voucher method is called.
	 */
	private GeneralDAO generalDAO = null;
	/**
	 * Used only by loadVoucherHostDTO and loadVoucherDTOList, whose genericQuery calls receive
	 * GLVoucherDTO.class so rows come back as DTOs rather than maps.
	 */
	private DaoSupport daoSupport = null;

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public void setDaoSupport(DaoSupport dao) {
		daoSupport = dao;
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}
	
	/**
	 * Fixed column list that loadVoucherDetail selects ahead of the factor columns; it has no
	 * trailing comma because every fragment from getCoaStr begins with its own comma.
	 */
	private static String VOUCHERDETAILSTR ="voucher_id,voucher_detail_id,main_line,detail_line,as_id,as_code,as_name,deb_money,cre_money,summary,remark,settle_no,foreign_deb,foreign_cre,unit_deb,unit_cre,rg_code,ccid,st_id,vouhold";
	
	/**
	 * 往gl_voucher表中增加一条记录!
	 * @param GLVoucherDTO voucherDTO
	 * @throws Exception
	 */
	public void insertVoucherHost(GLVoucherDTO voucherDTO) throws Exception {
		// The set ID picks the header table; the session value is the default and a non-empty
		// st_id on the DTO replaces it, but the ST_ID column itself is written straight from
		// voucherDTO.getSt_id().
		String st_id = SessionUtil.getUserInfoContext().getSetID();
		if(!DataTools.isNull(voucherDTO.getSt_id())){
			st_id = voucherDTO.getSt_id();
		}
		String cov_head_id = voucherDTO.getCov_head_id();
		// A null cov_head_id or the text "0" (any case) is stored as an empty string, so a voucher
		// with cov_head_id "0" gets COV_HEAD_ID = ''.
		if(cov_head_id == null ||(cov_head_id!= null && cov_head_id.equalsIgnoreCase("0"))){
			cov_head_id = "";
		}
		// The column list and the value list are matched by position only, so adding or moving a
		// column means editing both in step; voucher_no, set_year, define_no, bills, status,
		// v_type and is_covered are appended without quotes, the rest inside single quotes.
		String sql = new StringBuffer()
			   .append("insert into ")
			   .append(SysParaUtil.getVouMainTable(st_id))
			   .append(" (VOUCHER_ID, VOUCHER_NO, ST_ID, SET_YEAR, PERIOD_ID,PERIOD_CODE, PERIOD_NAME, VOU_DATE, DS_ID, DEFINE_NO, BILLS, STATUS, V_TYPE, IS_COVERED, COV_HEAD_ID, LAST_OP_DATE, LAST_OP_USER, LAST_VER, MAKER_ID, MANAGER_ID, MAKER_CODE, MANAGER_CODE, RG_CODE, MAKER_NAME, MANAGER_NAME,ISADJUSTPERIOD) values ('")
			   .append(voucherDTO.getVoucher_id()).append("', ")
			   .append(voucherDTO.getVoucher_no()).append(", '")
			   .append(voucherDTO.getSt_id()).append("', ")
			   .append(voucherDTO.getSet_year()).append(", '")
			   .append(voucherDTO.getPeriod_id()).append("','")
			   .append(voucherDTO.getPeriod_code()).append("', '")
			   .append(voucherDTO.getPeriod_name()).append("', '")
			   .append(voucherDTO.getVou_date()).append("', '")
			   .append(voucherDTO.getDs_id()).append("', ")
			   .append(voucherDTO.getDefine_no()).append(", ")
			   .append(voucherDTO.getBills()).append(", ")
			   .append(voucherDTO.getStatus()).append(", ")
			   .append(voucherDTO.getV_type()).append(", ")
			   .append(voucherDTO.getIs_covered()).append(", '")
			   .append(cov_head_id).append("', '")//上步已处理取值办法：如果等于0则返回空字符串。
			   .append(voucherDTO.getLast_op_date()).append("', '")
			   .append(voucherDTO.getLast_op_user()).append("','")
			   .append(voucherDTO.getLast_ver()).append("', '")
			   .append(voucherDTO.getMaker_id()).append("', '")
			   .append(voucherDTO.getManager_id()).append("', '")
			   .append(voucherDTO.getMaker_code()).append("', '")
			   .append(voucherDTO.getManager_code()).append("', '")
			   .append(voucherDTO.getRg_code()).append("', '")
			   .append(voucherDTO.getMaker_name()).append("', '")
			   .append(voucherDTO.getManager_name()).append("', '")
			   
			   .append(voucherDTO.getIsadjustperiod())
			   
			   .append("')")
			   .toString();
		// Runs at once; nothing is returned and any database error reaches the caller as an
		// exception.
		generalDAO.executeBySql(sql);
	}

	/**
	 * 往gl_voucher_detail表中增加一条记录!
	 * @param GLVoucherDetailDTO voucherDetailDTO
	 * @param String st_id
	 * @throws Exception
	 */
	public void insertVoucherDetail(GLVoucherDetailDTO voucherDetailDTO,String st_id) throws Exception {
		// The factor map becomes two fragments, column names and quoted values, each ending in a
		// comma so they slot between ccid and RG_CODE; for example one factor with ele_code dept,
		// id 5, code 001, name Sales gives "dept_id,dept_code,dept_name," and
		// "'5','001','Sales',".
		HashMap voucherFactorStr = getVoucherFactorAll(voucherDetailDTO.getFactorMap());
		StringBuffer sql = new StringBuffer();
		sql.append(new StringBuffer()
			   .append("insert into ")
			   .append(SysParaUtil.getVouDetailTable(st_id))
			   .append(" (VOUCHER_DETAIL_ID, VOUCHER_ID, MAIN_LINE, DETAIL_LINE, AS_ID, AS_CODE, AS_NAME, DEB_MONEY, CRE_MONEY, SUMMARY, REMARK, SETTLE_NO, FOREIGN_DEB, FOREIGN_CRE, UNIT_DEB, UNIT_CRE,ST_ID, LAST_VER,ccid,")
			   .toString());
		// RG_CODE closes the column list whether or not factor columns were added, which keeps it
		// last in both lists.
		if(voucherFactorStr==null){
			sql.append(" RG_CODE ) ");
		}else{
			sql.append(new StringBuffer().append("").append(voucherFactorStr.get("insertStr")).append(" RG_CODE ) ").toString());
		}
		// Text columns go through getField so a null becomes '' instead of 'null'; the money,
		// foreign and unit amounts and detail_line are written unquoted, while main_line is
		// quoted.
		sql.append(new StringBuffer()
			   .append(" values ('").append(getField(voucherDetailDTO.getVoucher_detail_id())).append("', '")
			   .append(getField(voucherDetailDTO.getVoucher_id())).append("', '")
			   .append(voucherDetailDTO.getMain_line()).append("', ")
			   .append(voucherDetailDTO.getDetail_line()).append(", '")
			   .append(getField(voucherDetailDTO.getAs_id())).append("', '")
			   .append(getField(voucherDetailDTO.getAs_code())).append("', '")
			   .append(getField(voucherDetailDTO.getAs_name())).append("', ")
			   .append(voucherDetailDTO.getDeb_money()).append(", ")
			   .append(voucherDetailDTO.getCre_money()).append(", '")
			   .append(getField(voucherDetailDTO.getSummary())).append("', '")
			   .append(getField(voucherDetailDTO.getRemark())).append("', '")
			   .append(getField(voucherDetailDTO.getSettle_no())).append("', ")
			   .append(voucherDetailDTO.getForeign_deb()).append(", ")
			   .append(voucherDetailDTO.getForeign_cre()).append(", ")
			   .append(voucherDetailDTO.getUnit_deb()).append(", ")
			   .append(voucherDetailDTO.getUnit_cre()).append(",'")
			   .append(st_id).append("','")
			   .append(voucherDetailDTO.getLast_ver()).append("', '")
			   .append(getField(voucherDetailDTO.getCcid())).append("',")
			   .toString());
		// The factor values are placed just before the region code so they line up with the factor
		// column names inserted ahead of RG_CODE above.
		if(voucherFactorStr==null){
			sql.append(new StringBuffer().append("  '").append(getField(voucherDetailDTO.getRg_code())).append("')").toString());
		}else{
			sql.append(new StringBuffer().append("  ").append(voucherFactorStr.get("valueStr")).append(" '").append(getField(voucherDetailDTO.getRg_code())).append("')").toString());
		}
		// Executes the single insert at once; for many rows in one transaction
		// insertVoucherDetailSql builds the same text for executeSql.
		generalDAO.executeBySql(sql.toString());
	}
	
	/**
	 * 拼接往gl_voucher_detail表中增加一条记录的sql
	 * @param GLVoucherDetailDTO voucherDetailDTO
	 * @param String st_id
	 * @throws Exception
	 */
	public String insertVoucherDetailSql(GLVoucherDetailDTO voucherDetailDTO, String st_id) throws Exception {
		// Builds exactly the same insert text as insertVoucherDetail but returns it instead of
		// running it, so callers can collect detail rows and run them together through executeSql;
		// a change to either method's columns must be mirrored in the other.
		HashMap voucherFactorStr = getVoucherFactorAll(voucherDetailDTO.getFactorMap());
		StringBuffer sql = new StringBuffer();
		sql.append(new StringBuffer()
			   .append("insert into ")
			   .append(SysParaUtil.getVouDetailTable(st_id))
			   .append(" (VOUCHER_DETAIL_ID, VOUCHER_ID, MAIN_LINE, DETAIL_LINE, AS_ID, AS_CODE, AS_NAME, DEB_MONEY, CRE_MONEY, SUMMARY, REMARK, SETTLE_NO, FOREIGN_DEB, FOREIGN_CRE, UNIT_DEB, UNIT_CRE,ST_ID, LAST_VER,ccid,")
			   .toString());
		if(voucherFactorStr==null){
			sql.append(" RG_CODE ) ");
		}else{
			sql.append(new StringBuffer().append("").append(voucherFactorStr.get("insertStr")).append(" RG_CODE ) ").toString());
		}
		sql.append(new StringBuffer()
			   .append(" values ('").append(getField(voucherDetailDTO.getVoucher_detail_id())).append("', '")
			   .append(getField(voucherDetailDTO.getVoucher_id())).append("', '")
			   .append(voucherDetailDTO.getMain_line()).append("', ")
			   .append(voucherDetailDTO.getDetail_line()).append(", '")
			   .append(getField(voucherDetailDTO.getAs_id())).append("', '")
			   .append(getField(voucherDetailDTO.getAs_code())).append("', '")
			   .append(getField(voucherDetailDTO.getAs_name())).append("', ")
			   .append(voucherDetailDTO.getDeb_money()).append(", ")
			   .append(voucherDetailDTO.getCre_money()).append(", '")
			   .append(getField(voucherDetailDTO.getSummary())).append("', '")
			   .append(getField(voucherDetailDTO.getRemark())).append("', '")
			   .append(getField(voucherDetailDTO.getSettle_no())).append("', ")
			   .append(voucherDetailDTO.getForeign_deb()).append(", ")
			   .append(voucherDetailDTO.getForeign_cre()).append(", ")
			   .append(voucherDetailDTO.getUnit_deb()).append(", ")
			   .append(voucherDetailDTO.getUnit_cre()).append(",'")
			   .append(st_id).append("','")
			   .append(voucherDetailDTO.getLast_ver()).append("', '")
			   .append(getField(voucherDetailDTO.getCcid())).append("',")
			   .toString());
		// Same region-code placement as in insertVoucherDetail, keeping the value order equal to
		// the column order.
		if(voucherFactorStr==null){
			sql.append(new StringBuffer().append("  '").append(getField(voucherDetailDTO.getRg_code())).append("')").toString());
		}else{
			sql.append(new StringBuffer().append("  ").append(voucherFactorStr.get("valueStr")).append(" '").append(getField(voucherDetailDTO.getRg_code())).append("')").toString());
		}
		// The returned string is one complete statement with no trailing semicolon, ready to be
		// added to a batch.
		return sql.toString();
	}
	
	/**
	 * Turns null into an empty string so that a quoted slot renders as '' rather than the text
	 * null; any other object is returned unchanged and rendered by its toString when appended.
	 */
	private Object getField(Object field){
		if(field==null){
			return "";
		}
		return field;
	}

	/**
	 * 往gl_voucher表中更新一条记录!
	 * @param GLVoucherDTO voucherDTO
	 * @throws Exception
	 */
	public void updateVoucherHost(GLVoucherDTO voucherDTO) throws Exception{

		// Builds "update <table> set name= 'value'," by reflection over every field declared on
		// the DTO's runtime class, so each such field name must also be a column name of the
		// header table.
		StringBuffer sql = new StringBuffer();
		StringBuffer sqlValue = new StringBuffer();
		Field[] fields = voucherDTO.getClass().getDeclaredFields();
		String name = null;
		Object content = null;
		if(voucherDTO != null){
			String st_id = SessionUtil.getUserInfoContext().getSetID();
			if(!DataTools.isNull(voucherDTO.getSt_id())){
				st_id = voucherDTO.getSt_id();
			}
			sql.append(new StringBuffer().append("update ").append(SysParaUtil.getVouMainTable(st_id)).append(" set ").toString());
			for(int i=0;i<fields.length;i++){
				name = fields[i].getName();
				// voucherMainDTOList and any property whose value is a List are skipped, since
				// they hold nested data rather than column values.
				if(name.equalsIgnoreCase("voucherMainDTOList")){
					continue;
				}
				// The value is read through ReflectionUtil.invokeGetMethod with the field name, so
				// a field with no matching getter has to be handled there.
				content = ReflectionUtil.invokeGetMethod(voucherDTO, name, null);
				if(content instanceof List){
					continue;
				}
				// Nulls are written as '' and every other value is quoted, numeric ones included,
				// for example status 1 becomes status= '1'.
				if(content == null) sql.append(new StringBuffer().append(name).append("= '',").toString());
				else sql.append(new StringBuffer().append(name).append("= '").append(content).append("',").toString());
			}
			// The substring drops the single trailing comma left by the loop: "update T set
			// status= '1'," becomes "update T set status= '1'" before the where clause is added;
			// set_year in the filter comes from the session, even when st_id came from the DTO.
			sqlValue.append(new StringBuffer()
						.append(sql.toString().substring(0,sql.toString().length()-1))
						.append(" where voucher_id='")
						.append(voucherDTO.getVoucher_id())
						.append("'  and st_id='")
						.append(st_id)
						.append("' and set_year = '")
						.append(SessionUtil.getUserInfoContext().getSetYear())
						.append("'").toString());
		}
		// Executes the finished statement; the filter on voucher_id, st_id and set_year limits it
		// to that one voucher in the given set and year.
		generalDAO.executeBySql(sqlValue.toString());
	}

	/**
	 * 从gl_voucher表中删除一条记录
	 * @param String voucherId
	 * @throws Exception
	 */
	public void deleteVoucherHost(String voucherId) throws Exception {
		// The table comes from the session set ID only, and the filter is voucher_id alone,
		// without st_id or set_year.
		String sql = new StringBuffer()
			   .append("delete from ")
			   .append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID()))
			   .append(" where voucher_id='")
			   .append(voucherId)
			   .append("'").toString();
		generalDAO.executeBySql(sql);
	}
	
	/**
	 * 从gl_voucher_detail表中删除指定主表的所有下级记录
	 * @param String voucherId
	 * @throws Exception
	 */
	public void deleteVoucherDetail(String voucherId) throws Exception {
		// Removes every detail line of the voucher in one statement; the order of this call and
		// deleteVoucherHost is left to the caller.
		String sql = new StringBuffer()
			   .append("delete from ")
			   .append(SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID()))
			   .append(" where voucher_id='")
			   .append(voucherId)
			   .append("'").toString();
		generalDAO.executeBySql(sql);
	}
	
	/**
	 * 修改gl_voucher表中指定主表记录的状态值，由0变为1
	 * @param String voucherId
	 * @throws Exception
	 */
	public void auditVoucher(String voucherId) throws Exception {
		// Looks up the current session user and reads the first row, so the user must exist in
		// sys_usermanage; an empty result makes get(0) throw before any update runs.
		List userMessage = getUserMessage(SessionUtil.getUserInfoContext().getUserID());
		HashMap map = (HashMap)userMessage.get(0);
		// Sets status to '1' and stamps the auditor columns from the looked-up user row; the where
		// clause does not test the current status, so any status on the matching voucher is
		// overwritten.
		String sql = new StringBuffer()
			   .append("update ")
			   .append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID()))
			   .append(" set status='1', auditor_id='")
			   .append(map.get("user_id"))
			   .append("', auditor_code='")
			   .append(map.get("user_code"))
			   .append("', auditor_name='")
			   .append(map.get("user_name"))
			   .append("' where voucher_id='")
			   .append(voucherId)
			   .append("'  and st_id='")
			   .append(SessionUtil.getUserInfoContext().getSetID())
			   .append("' and set_year = '")
			   .append(SessionUtil.getUserInfoContext().getSetYear())
			   .append("'")
			   .toString();
		generalDAO.executeBySql(sql);
	}

	/**
	 * 修改gl_voucher表中指定主表记录的状态值，由1变为0
	 * @param String voucherId
	 * @throws Exception
	 */
	public void cancelAuditVoucher(String voucherId) throws Exception {
		// Sets status to '0' and blanks all three auditor columns, for the voucher in the session
		// set and year, without checking its current status.
		String sql = new StringBuffer()
			   .append("update ")
			   .append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID()))
			   .append(" set status='0', auditor_id='', auditor_code='', auditor_name='' where voucher_id='")
			   .append(voucherId)
			   .append("'  and st_id='")
			   .append(SessionUtil.getUserInfoContext().getSetID())
			   .append("' and set_year = '")
			   .append(SessionUtil.getUserInfoContext().getSetYear())
			   .append("'")
			   .toString();
		generalDAO.executeBySql(sql);
	}
	
	/**
	 * 修改gl_voucher表中指定主表记录的状态值，由1变为2
	 * @param String voucherId
	 * @throws Exception
	 */
	public void keepVoucher(String voucherId) throws Exception {
		// Same user lookup as auditVoucher, so the session user must exist in sys_usermanage.
		List userMessage = getUserMessage(SessionUtil.getUserInfoContext().getUserID());
		HashMap map = (HashMap)userMessage.get(0);
		// Sets status to '2' and stamps the keeper columns; unlike auditVoucher this filter uses
		// voucher_id only, without st_id or set_year.
		String sql = new StringBuffer()
			   .append("update ")
			   .append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID()))
			   .append(" set status='2', keeper_id='")
			   .append(map.get("user_id"))
			   .append("', keeper_code='")
			   .append(map.get("user_code"))
			   .append("', keeper_name='")
			   .append(map.get("user_name"))
			   .append("' where voucher_id='")
			   .append(voucherId)
			   .append("'").toString();
		generalDAO.executeBySql(sql);
	}
	
	/**
	 * 修改gl_voucher表中指定主表记录的状态值，由2变为1
	 * @param String voucherId
	 * @throws Exception
	 */
	public void cancelKeepVoucher(String voucherId) throws Exception {
		// Returns the voucher to status '1' and blanks the keeper columns, limited to the session
		// set and year, with no check of the current status.
		String sql = new StringBuffer()
			   .append("update ")
			   .append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID()))
			   .append(" set status='1', keeper_id='', keeper_code='', keeper_name='' where voucher_id='")
			   .append(voucherId)
			   .append("'  and st_id='")
			   .append(SessionUtil.getUserInfoContext().getSetID())
			   .append("' and set_year = '")
			   .append(SessionUtil.getUserInfoContext().getSetYear())
			   .append("'")
			   .toString();
		generalDAO.executeBySql(sql);
	}
	
	/**
	 * 根据voucherId从gl_voucher表中查询出一条记录
	 * @param String voucherId
	 * @return GLVoucherDTO
	 * @throws Exception
	 */
	public GLVoucherDTO loadVoucherHostDTO(String voucherId) throws Exception {
		String sql = new StringBuffer()
			   .append("select * from ")
			   .append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID()))
			   .append(" where voucher_id='")
			   .append(voucherId).append("'").toString();
		GLVoucherDTO dto = null;
		// Takes the first matching row as a GLVoucherDTO and returns null when no row matches, so
		// callers must test for null.
		List list = daoSupport.genericQuery(sql,GLVoucherDTO.class);
		if(list != null && !list.isEmpty()){
			dto = (GLVoucherDTO)list.get(0);
		}
		return dto;
	}
	
	/**
	 * 根据条件voucherQueryDTO在gl_voucher表中查询出多条记录
	 * @param GLVoucherQueryDTO voucherQueryDTO
	 * @return List
	 * @throws Exception
	 */
	public List loadVoucherDTOList(GLVoucherQueryDTO voucherQueryDTO) throws Exception{
		// The query DTO's own st_id, when present, picks both the header table here and the st_id
		// filter built in parseVoucherQueryDTO.
		String st_id = SessionUtil.getUserInfoContext().getSetID();
		if(!DataTools.isNull(voucherQueryDTO.getSt_id())){
			st_id = voucherQueryDTO.getSt_id();
		}

		// parseVoucherQueryDTO always starts with the voucher_no condition, so the "where" is
		// never left empty; rows are ordered by set, period, type and number.
		String sql = new StringBuffer()
				.append("select * from ")
				.append(SysParaUtil.getVouMainTable(st_id))
				.append(" v where ")
				.append(parseVoucherQueryDTO(voucherQueryDTO))
				.append(" order by v.st_id, v.period_id,v.ds_id, v.voucher_no")
				.toString();

		return  daoSupport.genericQuery(sql,GLVoucherDTO.class);
	}
	
	/**
	 * 查找指定voucherId的凭证所包含的明细行，结果为List<Map>类型.
	 * 主要用于凭证录入
	 * @param voucherId
	 * @return List
	 * @throws Exception
	 */
	public List loadVoucherDetail(String voucherId,List coaList, BooksetParaDTO paraDto) throws Exception {
		//获取会计科目被要素分类的sql
		String selectStr = getCoaStr(coaList, "idcodename");
		StringBuffer sql = new StringBuffer();
		sql.append(new StringBuffer()
			.append("select ")
			.append(VOUCHERDETAILSTR)
			.append( selectStr)
			.append(" from ")
			.append(SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID()))
			.append(" where voucher_id='")
			.append(voucherId)
			.append("' order by main_line").toString());
		//如果界面设置了按编码排序
		if(paraDto.isShowByCode()){
			String coa = getCoaStr(coaList, "code");
			sql.append(new StringBuffer().append("").append(coa).append(" ").toString());
		}
		sql.append(",detail_line");
		
		// Returns rows as generalDAO.findBySql gives them, not as DTOs, since the factor columns
		// vary with coaList.
		List list = generalDAO.findBySql(sql.toString());
		return list;

	}
	
	/**
	 * 根据条件voucherQueryDTO查询出多条记录，
	 * 可以处理分页
	 * @param GLVoucherQueryDTO voucherQueryDTO
	 * @return List
	 * @throws Exception
	 */
	public List loadVoucherList(GLVoucherQueryDTO voucherQueryDTO, FPaginationDTO page) throws Exception {
		// Without a page object the grouped query runs in full; with one, the SQL is passed
		// through BaseDAO's boxUpSql and the parameters from boxUpParam are bound on the call.
		StringBuffer sql = getSQL(voucherQueryDTO);
		if(page != null){
			String sqlOne = boxUpSql(sql.toString());

			Object[] para = boxUpParam(null, page);
			return generalDAO.findBySql(sqlOne, para);
		}
		return generalDAO.findBySql(sql.toString());
	}

	/**
	 * 根据条件voucherQueryDTO查询记录数
	 * @param GLVoucherQueryDTO voucherQueryDTO
	 * @return int
	 * @throws Exception
	 */
	public int loadVoucherListNum(GLVoucherQueryDTO voucherQueryDTO) throws Exception{
		// The count is the size of the full, unpaged grouped result, so it matches the number of
		// rows loadVoucherList returns when page is null, at the cost of fetching them all.
		StringBuffer sql = getSQL(voucherQueryDTO);
		List list = generalDAO.findBySql(sql.toString());
		return list.size();
	}
	
	/**
	 * 删除凭证时，将转帐模板的凭证ID置为“”
	 * @param voucherId
	 * @throws Exception
	 */
	public void updateTransModule(String voucherId) throws Exception {
		// A null or empty voucherId is rejected before any SQL is built, so the update cannot be
		// aimed at template rows whose voucher_id is already empty.
		if(voucherId == null || "".equalsIgnoreCase(voucherId)){
			throw new Exception("\u67e5\u8be2\u4e0d\u5230\u8f6c\u5e10\u7684\u51ed\u8bc1");
		}
		// Clears the voucher reference on transfer templates in the session set and year instead
		// of deleting the templates.
		String sql = new StringBuffer()
			   .append(" update gl_trans_module set voucher_id = '' where voucher_id='")
			   .append(voucherId)
			   .append("'  and st_id='")
			   .append(SessionUtil.getUserInfoContext().getSetID())
			   .append("' and set_year = '")
			   .append(SessionUtil.getUserInfoContext().getSetYear())
			   .append("'")
			   .toString();
		generalDAO.executeBySql(sql);
	}
	
	/**
	 * 删除凭证时，删除凭证与单据的关联记录
	 * @param voucherId
	 * @throws Exception
	 */
	public void deleteAutovouRelation(String voucherId) throws Exception {
		// Same guard as updateTransModule: a null or empty id throws before either delete runs.
		if(voucherId == null || "".equalsIgnoreCase(voucherId)){
			throw new Exception("\u67e5\u8be2\u4e0d\u5230\u8fc7\u5e10\u7684\u51ed\u8bc1");
		}
		//删除凭证和单据明细关联表的记录
		String sqlDetail = new StringBuffer()
			   .append(" delete gl_vou_billdetail_relation where voucher_id='")
			   .append(voucherId)
			   .append("'  and st_id='")
			   .append(SessionUtil.getUserInfoContext().getSetID())
			   .append("' and set_year = '")
			   .append(SessionUtil.getUserInfoContext().getSetYear())
			   .append("'")
			   .toString();
		generalDAO.executeBySql(sqlDetail);
		
		//删除凭证和单据关联表的记录
		String sqlMaster = new StringBuffer()
			   .append(" delete gl_vou_bill_relation where voucher_id='")
			   .append(voucherId)
			   .append("'  and st_id='")
			   .append(SessionUtil.getUserInfoContext().getSetID())
			   .append("' and set_year = '")
			   .append(SessionUtil.getUserInfoContext().getSetYear())
			   .append("'")
			   .toString();
		generalDAO.executeBySql(sqlMaster);
	}
	
	/**
	 * 保存凭证明细行与对账表记录的关联信息
	 * @param voucher_id
	 * @param voucher_detail_id
	 * @param configIdList
	 * @throws Exception
	 */
	public void insertMoneyRelation(String voucher_id, String voucher_detail_id, List configIdList) throws Exception {
		// Inserts one row per config id, using positional values with no column list, so the
		// values follow the table's own column order: voucher id, detail id, config id; an empty
		// list inserts nothing and a null list throws at size().
		int size = configIdList.size();
		for(int i=0;i<size;i++){
			String configId = (String)configIdList.get(i);
			String sql = new StringBuffer()
				   .append("insert into gl_money_relation values ('")
				   .append(voucher_id)
				   .append("','")
				   .append(voucher_detail_id)
				   .append("','")
				   .append(configId)
				   .append("')").toString();
			generalDAO.executeBySql(sql);
		}
	}
	
	/**
	 * 拼接保存凭证明细行与对账表记录关联信息的sql
	 * @param voucher_id
	 * @param voucher_detail_id
	 * @param configIdList
	 * @throws Exception
	 */
	public List insertMoneyRelationSql(String voucher_id, String voucher_detail_id, List configIdList) throws Exception {
		// Builds the same inserts as insertMoneyRelation, one string per config id, for the caller
		// to add to an executeSql batch.
		int size = configIdList.size();
		List result = new ArrayList();
		for(int i=0;i<size;i++){
			String configId = (String)configIdList.get(i);
			String sql = new StringBuffer()
				   .append("insert into gl_money_relation values ('")
				   .append(voucher_id)
				   .append("','")
				   .append(voucher_detail_id)
				   .append("','")
				   .append(configId)
				   .append("')").toString();

			result.add(sql);
		}
		return result;
	}
	
	/**
	 * 删除凭证明细行与对账表记录的关联信息
	 * @param voucherId
	 * @throws Exception
	 */
	public void deleteMoneyRelation(String voucherId) throws Exception {
		// Removes every reconciliation link of the voucher, whatever its set or year.
		StringBuffer sql = new StringBuffer();
		sql.append(new StringBuffer()
			   .append("delete from gl_money_relation where voucher_id='")
			   .append(voucherId)
			   .append("'").toString());
		generalDAO.executeBySql(sql.toString());
	}
	
	/**
	 * 审核凭证时获取用户信息
	 * @param userId
	 * @return List
	 * @throws Exception
	 */
	public List getUserMessage(String userId) throws Exception {
		// Returns the matching sys_usermanage rows as maps keyed user_id, user_code and user_name;
		// auditVoucher and keepVoucher read only the first.
		String sql = new StringBuffer()
			   .append(" select user_id,user_code,user_name from sys_usermanage where user_id='")
			   .append(userId)
			   .append("'").toString();

		return generalDAO.findBySql(sql);
	}
	
	/**
	 * 储存关联关系表，对账：根据主信息加入对帐（主行）
	 * @param voucher_id
	 * @param mainLines
	 * @param configId
	 * @throws Exception
	 */
	public void saveMoneyRelationByMainId(String voucher_id, String mainLines, String configId) throws Exception{
		// Insert-select that links every detail line of the voucher whose main_line is in
		// mainLines to configId; mainLines must be a ready comma list, for example "1,3" gives
		// main_line in (1,3), and configId is placed unquoted in the select list.
		String sql = new StringBuffer()
			   .append("insert into gl_money_relation select voucher_id, voucher_detail_id, ")
			   .append(configId)
			   .append(" from ")
			   .append(SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID()))
			   .append("  where  voucher_id='")
			   .append(voucher_id)
			   .append("' and main_line in (")
			   .append(mainLines)
			   .append(")").toString();

		generalDAO.executeBySql(sql);
	}
	
	/**
	 * 获取指定科目在凭证明细行中所对应的凭证记录
	 * @param asCodes
	 * @return List
	 * @throws Exception
	 */
	public List getMoneyVoucherList(String asCodes) throws Exception{
		// asCodes must be a ready list such as "'1001','1002'"; the exists test picks vouchers
		// having at least one line with those codes, and then all lines of those vouchers are
		// returned, grouped so each voucher, account and main line appears once, ordered by
		// voucher.
		String sql = new StringBuffer()
				.append("select  voucher_id,as_id,as_code,main_Line from ")
				.append(SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID()))
				.append(" f where exists (select * from ")
				.append(SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID()))
				.append(" d where f.voucher_id=d.voucher_id and d.st_id='")
				.append(SessionUtil.getUserInfoContext().getSetID())
				.append("' and d.as_code in (")
				.append(asCodes)
				.append(")) group by voucher_id,as_id,as_code,main_Line order by voucher_id")
				.toString();
		return generalDAO.findBySql(sql);
	}
	
	/**
	 * 根据configId删除关联关系表中的对帐
	 * @param config_id
	 * @throws Exception
	 */
	public void deleteMoneyVoucherList(String config_id) throws Exception{
		// Drops every link row of one reconciliation config, across all vouchers.
		String sql = new StringBuffer()
				.append("delete from gl_money_relation where config_id='")
				.append(config_id)
				.append("'")
				.toString();
		generalDAO.executeBySql(sql);
	}
	
	/**
	 * 获取会计科目被要素分类的sql，用于查询会计科目
	 * @param coaList
	 * @param type
	 * @return
	 * @throws Exception
	 */
	private String getCoaStr(List coaList,String type) throws Exception{
		// Builds a column fragment in which each element adds a piece starting with a comma, from
		// its lower-cased ele_code plus the suffix chosen by type; for DEPT and PRJ with type code
		// the result is ",dept_code,prj_code", and an empty list or an unmatched type gives "".
		String str = "";
		if(coaList != null && !coaList.isEmpty()){
			//循环会计科目
			for(int i =0;i<coaList.size();i++){
				//取编码
				String coaDetail = (String)((HashMap)coaList.get(i)).get("ele_code");
				//取id:如end_b_id
				if("id".equalsIgnoreCase(type)){
					str = new StringBuffer()
							.append(str)
							.append(",")
							.append(coaDetail.toLowerCase())
							.append("_")
							.append("id")
							.toString();
				}
				//取编码：如end_b_code
				else if("code".equalsIgnoreCase(type)){
					str = new StringBuffer()
							.append(str)
							.append(",")
							.append(coaDetail.toLowerCase())
							.append("_")
							.append("code")
							.toString();
				}
				//取名称：如end_b_name
				else if("name".equalsIgnoreCase(type)){
					str = new StringBuffer()
							.append(str)
							.append(",")
							.append(coaDetail.toLowerCase())
							.append("_")
							.append("name")
							.toString();
				}
				//如end_b_id,end_b_code,end_b_name
				else if("idcodename".equalsIgnoreCase(type)){
					str = new StringBuffer()
					.append(str)
					.append(",")
					.append(coaDetail.toLowerCase())
					.append("_")
					.append("id")
					.append(",")
					.append(coaDetail.toLowerCase())
					.append("_")
					.append("code")
					.append(",")
					.append(coaDetail.toLowerCase())
					.append("_")
					.append("name")
					.toString();
				}
			}
		}
		return str;
	}
	
	/**
	 * 凭证查询sql
	 * @param voucherQueryDTO
	 * @return
	 */
	private StringBuffer getSQL(GLVoucherQueryDTO voucherQueryDTO){
		// Joins header, detail and voucher type and folds each voucher to one row: total_money
		// sums credit amounts, and summary joins the greatest text built from lines with zero
		// credit with the greatest text built from lines with zero debit, so one debit side and
		// one credit side are shown, picked by string order and not by line order.
		StringBuffer sql = new StringBuffer();
		sql.append(new StringBuffer()
			   .append("select v.voucher_id,max(v.vou_date) vou_date,v.voucher_no,v.period_id,v.period_name,v.maker_name,v.ds_id,t.type_name,sum(d.cre_money) as total_money,")
				   .append("max(case when d.cre_money = 0.0 then d.summary || ' \u501f-' || ' ' || d.as_code || ' ' || d.as_name end) || ' ' || max(case when d.deb_money = 0.0 then ' \u8d37-' || d.as_code || ' ' || d.as_name end) as summary  from ")
				   .append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID()))
				   .append(" v, ")
				   .append(SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID()))
				   .append(" d,gl_voucher_type t where v.voucher_id = d.voucher_id and v.ds_id=t.type_id").toString());
		// With a query DTO the filter is joined with " and " after the fixed join conditions; with
		// null, every voucher that has detail lines is listed, with no set or year filter.
		if(voucherQueryDTO != null){
			sql.append(new StringBuffer().append(" and ").append(parseVoucherQueryDTO(voucherQueryDTO)).append(" ").toString());
		}
		// Grouping on every non-aggregated header column, plus the type name, yields one row per
		// voucher and type.
		sql.append("group by v.voucher_id,v.voucher_no,v.period_id,v.period_name,v.maker_name,v.ds_id,t.type_name order by v.period_id,v.ds_id,v.voucher_no,v.maker_name");
		return sql;
	}
	
	/**
	 * 获取要素编码和要素值的sql，用于凭证保存,与方法getVoucherFactor的区别是这里的要素编码会填上id码，code，name,如:
	 * value_16_id，value_16_code,value_16_name
	 * @param voucherFactorMap
	 * @return
	 */
	private HashMap getVoucherFactorAll(Map voucherFactorMap){
		// Walks the factor map and builds two matching comma-terminated fragments, column names
		// and quoted values, in one pass so their order stays aligned; the result map is created
		// every time, with empty strings when the factor map is null.
		HashMap voucherFactorStr = null;
		String insertStr = "";
		String valueStr = "";
		if(voucherFactorMap != null){
			Iterator it = voucherFactorMap.keySet().iterator();
			GLVoucherFactorDTO voucherFactorDTO = null;
			while(it.hasNext()){
				Object key = it.next();
				voucherFactorDTO = (GLVoucherFactorDTO)voucherFactorMap.get(key);
				//当要素是vouhold时,只填入要素值的ID
				if("vouhold".equalsIgnoreCase(voucherFactorDTO.getEle_code().toLowerCase())){
					insertStr = new StringBuffer().append(insertStr).append(voucherFactorDTO.getEle_code().toUpperCase()).append(",").toString();
					if("-1".equalsIgnoreCase(voucherFactorDTO.getId()) || DataTools.isNull(voucherFactorDTO.getId())){
						valueStr = new StringBuffer().append(valueStr).append("'',").toString();
					}else{
						valueStr = new StringBuffer().append(valueStr).append("'").append(voucherFactorDTO.getId()).append("',").toString();
					}
					continue;
				}
				// Every other factor takes three columns, id, code and name, and id "-1" means no
				// value, giving "'','','',".
				insertStr = new StringBuffer().append(insertStr).append(voucherFactorDTO.getEle_code()).append("_id,").append(voucherFactorDTO.getEle_code()).append("_code,").append(voucherFactorDTO.getEle_code()).append("_name,").toString();
				if("-1".equalsIgnoreCase(voucherFactorDTO.getId())){
					valueStr = new StringBuffer().append(valueStr).append("'','','',").toString();
				}else{
					valueStr = new StringBuffer().append(valueStr).append("'").append(voucherFactorDTO.getId()).append("','").append(voucherFactorDTO.getCode()).append("','").append(voucherFactorDTO.getName()).append("',").toString();
				}
			}
		}
		voucherFactorStr = new HashMap();
		voucherFactorStr.put("insertStr", insertStr);
		voucherFactorStr.put("valueStr", valueStr);
		return voucherFactorStr;
	}
	
	/**
	 * 获取要素编码和要素值的sql，用于余额保存,与方法getVoucherFactorAll的区别是这里的要素编码只填上id码和code，如:
	 * value_16_id，value_16_code
	 * @param voucherFactorMap
	 * @return
	 */
	private HashMap getVoucherFactor(Map voucherFactorMap){
		// Same walk as getVoucherFactorAll but with two columns per factor, id and code, for
		// balance rows: dept with id 5 and code 001 gives "dept_id,dept_code," and "'5','001',",
		// or "'',''," when the id is "-1".
		HashMap voucherFactorStr = null;
		String insertStr = "";
		String valueStr = "";
		if(voucherFactorMap != null){
			Iterator it = voucherFactorMap.keySet().iterator();
			GLVoucherFactorDTO voucherFactorDTO = null;
			while(it.hasNext()){
				Object key = it.next();
				voucherFactorDTO = (GLVoucherFactorDTO)voucherFactorMap.get(key);
				//当要素是vouhold时,只填入要素值的ID
				if("vouhold".equalsIgnoreCase(voucherFactorDTO.getEle_code().toLowerCase())){
					insertStr = new StringBuffer().append(insertStr).append(voucherFactorDTO.getEle_code().toUpperCase()).append(",").toString();
					if("-1".equalsIgnoreCase(voucherFactorDTO.getId()) || DataTools.isNull(voucherFactorDTO.getId())){
						valueStr = new StringBuffer().append(valueStr).append("'',").toString();
					}else{
						valueStr = new StringBuffer().append(valueStr).append("'").append(voucherFactorDTO.getId()).append("',").toString();
					}
					continue;
				}
				insertStr = new StringBuffer().append(insertStr).append(voucherFactorDTO.getEle_code()).append("_id,").append(voucherFactorDTO.getEle_code()).append("_code,").toString();
				if("-1".equalsIgnoreCase(voucherFactorDTO.getId())){
					valueStr = new StringBuffer().append(valueStr).append("'','',").toString();
				}else{
					valueStr = new StringBuffer().append(valueStr).append("'").append(voucherFactorDTO.getId()).append("','").append(voucherFactorDTO.getCode()).append("',").toString();
				}
			}
		}
		voucherFactorStr = new HashMap();
		voucherFactorStr.put("insertStr", insertStr);
		voucherFactorStr.put("valueStr", valueStr);
		return voucherFactorStr;
	}

	/**
	 * 根据查询对象产生查询sql
	 * @param voucherQueryDTO
	 * @return
	 */
	private String parseVoucherQueryDTO(GLVoucherQueryDTO voucherQueryDTO){
		// The first condition is always the lower voucher number bound, so the result can follow
		// "where" or "and" directly; each later condition starts with " and".
		StringBuffer whereStr = new StringBuffer();
		whereStr.append(new StringBuffer().append(" v.voucher_no >= '").append(voucherQueryDTO.getVoucher_no_start()).append("'").toString());
		//凭证类型
		int typeId = voucherQueryDTO.getDs_id();
		// Numeric filters treat 0 as unset: ds_id 0 and voucher_no_end 0 add nothing.
		if(typeId != 0){
			whereStr.append(new StringBuffer().append(" and v.ds_id = '").append(typeId).append("' ").toString());
		}

		if(voucherQueryDTO.getVoucher_no_end() != 0){
			whereStr.append(new StringBuffer().append(" and v.voucher_no <= '").append(voucherQueryDTO.getVoucher_no_end()).append("'  ").toString());
		}
		// "".equalsIgnoreCase(null) is false, so the empty test and the null test together skip
		// the filter on both "" and null whatever their order.
		if(!"".equalsIgnoreCase(voucherQueryDTO.getPeriod_id()) && voucherQueryDTO.getPeriod_id() != null){
			whereStr.append(new StringBuffer().append(" and v.period_id = '").append(voucherQueryDTO.getPeriod_id()).append("' ").toString());
		}
		
		if(!"".equalsIgnoreCase(voucherQueryDTO.getVou_date_start()) && voucherQueryDTO.getVou_date_start() != null){
			whereStr.append(new StringBuffer().append(" and v.vou_date >= '").append(voucherQueryDTO.getVou_date_start()).append("' ").toString());
		}
		
		if(!"".equalsIgnoreCase(voucherQueryDTO.getVou_date_end()) && voucherQueryDTO.getVou_date_end() != null){
			whereStr.append(new StringBuffer().append(" and v.vou_date <= '").append(voucherQueryDTO.getVou_date_end()).append("' ").toString());
		}
		//如果有凭证日期,按期间类型过滤
		if((!"".equalsIgnoreCase(voucherQueryDTO.getVou_date_start()) && voucherQueryDTO.getVou_date_start() != null)
				|| (!"".equalsIgnoreCase(voucherQueryDTO.getVou_date_end()) && voucherQueryDTO.getVou_date_end() != null)){
			if(voucherQueryDTO.getIsEndPeriod()==0){
				whereStr.append(" and not exists (select * from gl_period p where p.period_id=v.period_id and p.period_type='1')");
			}else if(voucherQueryDTO.getIsEndPeriod() == 2){
				whereStr.append(" and not exists (select * from gl_period p where p.period_id=v.period_id and p.period_type='0')");
			}
		}
		
		//凭证状态
		//(0: 制单  1: 审核  2: 出纳)
		if(voucherQueryDTO.getStatus() != 0){
			String status = "";
			//当status=1时,不加入条件
				switch (voucherQueryDTO.getStatus()) {
					case 1: status="1=1";break;
					case 2: status="v.status=0";break;
					case 3: status="v.status=1";break;
					case 4: status="v.status in (0,1)";break;
					case 5: status="v.status=2";break;
					case 6: status="v.status in (1,2)";break;
					case 7: status="v.status in (0,2)";break;
				}
			whereStr.append(new StringBuffer().append(" and (").append(status).append(")").toString());
		}
		
		
		if(!"".equalsIgnoreCase(voucherQueryDTO.getMaker_id()) && voucherQueryDTO.getMaker_id() != null){
			whereStr.append(new StringBuffer().append(" and v.maker_id = '").append(voucherQueryDTO.getMaker_id()).append("' ").toString());
		}
		
		if(!"".equalsIgnoreCase(voucherQueryDTO.getAuditor_id()) && voucherQueryDTO.getAuditor_id() != null){
			whereStr.append(new StringBuffer().append(" and v.auditor_id = '").append(voucherQueryDTO.getAuditor_id()).append("' ").toString());
		}
		
		if(!"".equalsIgnoreCase(voucherQueryDTO.getKeeper_id()) && voucherQueryDTO.getKeeper_id() != null){
			whereStr.append(new StringBuffer().append(" and v.keeper_id = '").append(voucherQueryDTO.getKeeper_id()).append("' ").toString());
		}
		
		//如果摘要不为空,则以摘要为条件
		String summary = voucherQueryDTO.getSummary();
		//有借方有贷方的,依条件查询
		String querySql = voucherQueryDTO.getQuerySql();

		// The same set ID choice as in loadVoucherDTOList picks the detail table for the
		// subqueries and the final st_id filter.
		String st_id = SessionUtil.getUserInfoContext().getSetID();
		if(!DataTools.isNull(voucherQueryDTO.getSt_id())){
			st_id = voucherQueryDTO.getSt_id();
		}
		// With both summary and querySql, one exists clause requires the same detail line to match
		// both; with only one of them, each gets its own exists clause.
		if(!"".equalsIgnoreCase(summary) && summary != null && !"".equalsIgnoreCase(querySql) && querySql != null){
			whereStr.append(new StringBuffer()
						   .append(" and exists (select d.voucher_id from ")
						   .append(SysParaUtil.getVouDetailTable(st_id))
						   .append(" d where v.voucher_id = d.voucher_id and d.summary like '%")
						   .append(summary).append("%'  ")
						   .append(querySql)
						   .append(") ")
						   .toString());
		}else{
			if(!"".equalsIgnoreCase(summary) && summary != null){
				whereStr.append(new StringBuffer()
							   .append(" and exists (select d.voucher_id from ")
							   .append(SysParaUtil.getVouDetailTable(st_id))
							   .append(" d where v.voucher_id= d.voucher_id and d.summary like '%")
							   .append(summary)
							   .append("%') ")
							   .toString());
			}
			// This runs on its own, so with summary empty and querySql set, only the querySql
			// subquery is added.
			if(!"".equalsIgnoreCase(querySql) && querySql != null){
				whereStr.append(new StringBuffer()
							   .append(" and exists (select d.voucher_id from ")
							   .append(SysParaUtil.getVouDetailTable(st_id))
							   .append(" d where v.voucher_id = d.voucher_id ")
							   .append(querySql)
							   .append(")")
							   .toString());
			}
		}
		
		if(!DataTools.isNull(voucherQueryDTO.getPeriod_code())){
			whereStr.append(new StringBuffer().append(" and v.period_code='").append(voucherQueryDTO.getPeriod_code()).append("'").toString());
		}
		
		// The set and year filter is always added, with the year taken from the session even when
		// st_id came from the query DTO.
		whereStr.append(new StringBuffer().append(" and v.st_id='").append(st_id).append("' and v.set_year = '").append(SessionUtil.getUserInfoContext().getSetYear()).append("'").toString());

		if(!DataTools.isNull(voucherQueryDTO.getCov_head_id())){
			whereStr.append(new StringBuffer().append(" and v.cov_head_id = '").append(voucherQueryDTO.getCov_head_id()).append("' ").toString());
		}
		return whereStr.toString();
	}

	/**
	 * 清空余额
	 * @param st_id
	 * @param set_year
	 * @param periodCode
	 * @throws Exception
	 */
	public void clearBalanceMoney(String st_id, String set_year, String periodCode) throws Exception{

		// Each bal_table value is a prefix: the balances live in "<prefix>balance" and the traces
		// in "<prefix>balance_trace", so prefix gl_ gives gl_balance and gl_balance_trace.
		List tableNameList = getBalanceTable(st_id, set_year);
		int size = tableNameList.size();
		String tableName = "";
		//把所有科目的表的余额清零
		for(int i=0;i<size;i++){
			tableName = (String)((HashMap)tableNameList.get(i)).get("bal_table");
			// Zeroes all twelve amount columns rather than deleting the rows;
			// deleteBalanceZoreMoney removes rows whose amounts are all zero.
			String sql = new StringBuffer("update ")
				.append(tableName).append("balance set balance=0.00 , deb_money=0.00 , cre_money=0.00 , cur_balance=0.00 , foreign_balance=0.00 , foreign_deb=0.00 , foreign_cre=0.00 , cur_foreign=0.00 , unit_balance=0.00 , unit_deb=0.00 , unit_cre=0.00 , cur_unit=0.00 where st_id='")
				.append(st_id)
				.append("' and set_year='")
				.append(set_year).append("'").toString();

			//如果过帐期间不为空，则按这个期间清余额
			if(!DataTools.isNull(periodCode)){
				sql = new StringBuffer().append(sql).append(" and period_code= '").append(periodCode).append("'").toString();
			}
			generalDAO.executeBySql(sql);
			//删除余额跟踪表
			sql = new StringBuffer().append("delete from ")	.append(tableName)
					.append("balance_trace where balance_id in (select balance_id from ")
					.append(tableName).append("balance where st_id='")
					.append(st_id)
					.append("' and set_year='")
					.append(set_year)
					.append("' and period_code= '")
					.append(periodCode)
					.append("' group by balance_id)").toString();
			
			generalDAO.executeBySql(sql);
		}

	}
	
	/**
	 * 删除平帐的科目余额
	 * 过帐前删除余额为零的记录
	 * @param st_id
	 * @param set_year
	 * @throws Exception
	 */
	public void deleteBalanceZoreMoney(String st_id, String set_year) throws Exception{

		// Uses the same table prefixes as clearBalanceMoney and deletes, per table, the rows of
		// the set and year in which all twelve amounts are 0.00.
		List tableNameList = getBalanceTable(st_id, set_year);
		int size = tableNameList.size();
		String tableName = "";
		//删除余额为零的记录
		for(int i=0;i<size;i++){
			tableName = (String)((HashMap)tableNameList.get(i)).get("bal_table");
			String sql = new StringBuffer().append("delete ").append(tableName).append("balance where st_id='")
				.append(st_id)
				.append("' and set_year='")
				.append(set_year).append("' and balance=0.00 and deb_money=0.00 and cre_money=0.00 and cur_balance=0.00 and foreign_balance=0.00 and foreign_deb=0.00 and foreign_cre=0.00 and cur_foreign=0.00 and unit_balance=0.00 and unit_deb=0.00 and unit_cre=0.00 and cur_unit=0.00").toString();
			generalDAO.executeBySql(sql);
		}

	}
	
	/**
	 * 获取科目对应表的记录
	 */
	public List getASRelation(String st_id)throws Exception{
		// Returns the account mapping rows whose source set is st_id, ordered by account id.
		String sql = new StringBuffer().append("select * from ele_asrelation_define where from_st_id='").append(st_id).append("' order by as_id").toString();
		return generalDAO.findBySql(sql);
	}
	
	/**
	 * 获取科目余额
	 * @param tableName
	 * @param st_id
	 * @param set_year
	 * @param period_code
	 * @param as_code
	 * @return
	 * @throws Exception
	 */
	public List getBalance(String tableName,String st_id,String set_year,String period_code,String as_code,String ccid)throws Exception{
		// Here tableName is the full balance table name, not a prefix; the filter picks one
		// account in one period of the set and year.
		String sql = new StringBuffer().append("select * from ").append(tableName)
			.append(" where st_id='").append(st_id).append("' and set_year='").append(set_year)
			.append("' and period_code='").append(period_code).append("' and as_code ='").append(as_code).append("'").toString();
		//科目是否被要素分类
		if(DataTools.isNull(ccid)){
			sql = new StringBuffer().append(sql).append("and ccid is null").toString();
		}else{
			sql = new StringBuffer().append(sql).append("and ccid='").append(ccid).append("'").toString();
		}
		return generalDAO.findBySql(sql);
	}
	
	/**
	 * 汇总所有科目的余额
	 * @param tableMap
	 * @param st_id
	 * @param set_year
	 * @return
	 * @throws Exception
	 */
	public Map getBalanceMap(Map tableMap, String st_id, String set_year)throws Exception{
		// The keys of tableMap are table names, and each adds "union all select ... from <table>
		// "; tableMap must hold at least one table for the trimming below.
		Iterator it = tableMap.keySet().iterator();
		StringBuffer sqlBuffer = new StringBuffer();
		while(it.hasNext()){
			sqlBuffer.append(new StringBuffer().append("union all ")
						.append("select balance_id,period_code,as_code,ccid,st_id,set_year from ")
						.append(it.next()).append(" ").toString());
		}
		
		// substring(9, length-1) drops the leading "union all", nine characters, and the final
		// space: "union all select ... from A union all select ... from B " becomes " select ...
		// from A union all select ... from B".
		String sql = new StringBuffer().append("select balance_id,period_code,as_code,ccid,st_id,set_year from (")
			.append(sqlBuffer.toString().substring(9,sqlBuffer.toString().length()-1))
			.append(") where st_id='").append(st_id).append("' and set_year='")
			.append(set_year).append("'").toString();
		List list = generalDAO.findBySql(sql);
		
		int size = list.size();
		Map dataMap = null;
		Map resultMap = new HashMap();
		for(int i=0;i<size;i++){
			dataMap = (Map)list.get(i);
			String period_code = (String)dataMap.get("period_code");
			String as_code = (String)dataMap.get("as_code");
			String ccid = (String)dataMap.get("ccid");
			// The key is period, account code and ccid joined by "#", for example "01#1001#"
			// without ccid or "01#1001#C9" with one; a later row with the same key replaces the
			// earlier one.
			String key = new StringBuffer().append(period_code).append("#").append(as_code).append("#").toString();
			if(!DataTools.isNull(ccid)){
				key = new StringBuffer().append(key).append(ccid).toString();
			}
			resultMap.put(key, dataMap);
		}
		
		
		return resultMap;
	}

	/**
	 * 拼接插入余额的sql语句
	 * @param tableName
	 * @param balanceDTO
	 * @return
	 * @throws Exception
	 */
	public List insertBalanceDTOStr(String tableName, GLBalanceDTO balanceDTO)throws Exception{
		// A blank table name or a null DTO returns null instead of a list, so callers must check
		// before adding the result to a batch.
		if(DataTools.isNull(tableName) || balanceDTO == null){
			return null;
		}
		List sqlList = new ArrayList();
		List balanceTraceList = new ArrayList();
		StringBuffer sql = null;

		// Factor columns and values go between as_code and balance; one dept factor with id 5 and
		// code 001 adds "dept_id,dept_code," to the columns and "'5','001'," to the values.
		HashMap factorStrMap = getVoucherFactor(balanceDTO.getFactorMap());
		sql = new StringBuffer();
		String sField = new StringBuffer()
						.append(" (st_id,set_year,period_code,sum_id,balance_id,ccid,as_id,as_code,")
						.append(factorStrMap.get("insertStr"))
						.append(" balance,deb_money,cre_money,cur_balance,foreign_balance,foreign_deb,foreign_cre,cur_foreign,unit_balance,unit_deb,unit_cre,cur_unit)")
						.toString();
		// sum_id and balance_id both get the DTO's balance id, and every value, amounts included,
		// is written in quotes.
		String sValue = new StringBuffer()
						.append(" ('").append(balanceDTO.getSt_id())
						.append("','").append(balanceDTO.getSet_year())
						.append("','").append(balanceDTO.getPeriod_code())
						.append("','").append(balanceDTO.getBalance_id())
						.append("','").append(balanceDTO.getBalance_id())
						.append("','").append(balanceDTO.getCcid())
						.append("','").append(balanceDTO.getAs_id())
						.append("','").append(balanceDTO.getAs_code())
						.append("',").append(factorStrMap.get("valueStr"))
						.append(" '").append(balanceDTO.getBalance())
						.append("','").append(balanceDTO.getDeb_money())
						.append("','").append(balanceDTO.getCre_money())
						.append("','").append(balanceDTO.getCur_balance())
						.append("','").append(balanceDTO.getForeign_balance())
						.append("','").append(balanceDTO.getForeign_deb())
						.append("','").append(balanceDTO.getForeign_cre())
						.append("','").append(balanceDTO.getCur_foreign())
						.append("','").append(balanceDTO.getUnit_balance())
						.append("','").append(balanceDTO.getUnit_deb())
						.append("','").append(balanceDTO.getUnit_cre())
						.append("','").append(balanceDTO.getCur_unit())
						.append("')")
						.toString();
		sql.append("insert into ");
		sql.append(tableName);
		sql.append(sField);
		sql.append(" values ");
		sql.append(sValue);
		sqlList.add(sql.toString());
		
		// Trace inserts for the voucher lines behind this balance go after the balance insert, so
		// in the executeSql batch the balance row is written before the rows that refer to it.
		balanceTraceList.addAll(getBalanceTraceSql(balanceDTO.getVoucherIDMap(), tableName, balanceDTO.getSt_id(), balanceDTO.getSet_year(), balanceDTO.getBalance_id()));
		List list = new ArrayList();
		list.addAll(sqlList);
		list.addAll(balanceTraceList);
		return list;
	}
	
	/**
	 * 拼接更新余额的sql语句
	 * @param tableName
	 * @param balanceDTO
	 * @return
	 * @throws Exception
	 */
	public List updateBalanceDTOStr(String tableName, GLBalanceDTO balanceDTO)throws Exception{
		// Same null rule as insertBalanceDTOStr: a blank table or null DTO returns null.
		if(DataTools.isNull(tableName) || balanceDTO == null){
			return null;
		}
		List sqlList = new ArrayList();
		List balanceTraceList = new ArrayList();
		StringBuffer sql = null;

		sql = new StringBuffer();
		sql.append(new StringBuffer()
		.append("update ")
		.append(tableName)
		.append(" set ").toString());
		// Each amount is added to the stored value, so the DTO carries increments: a stored
		// balance of 100 with DTO balance 25 becomes 125; factor columns and ccid are not touched.
		sql.append(new StringBuffer()
		.append("balance=balance+").append(balanceDTO.getBalance())
		.append(",deb_money = deb_money+").append(balanceDTO.getDeb_money())
		.append(",cre_money=cre_money+").append(balanceDTO.getCre_money())
		.append(",cur_balance=cur_balance+").append(balanceDTO.getCur_balance())
		.append(",foreign_balance=foreign_balance+").append(balanceDTO.getForeign_balance())
		.append(",foreign_deb=foreign_deb+").append(balanceDTO.getForeign_deb())
		.append(",foreign_cre=foreign_cre+").append(balanceDTO.getForeign_cre())
		.append(",cur_foreign=cur_foreign+").append(balanceDTO.getCur_foreign())
		.append(",unit_balance=unit_balance+").append(balanceDTO.getUnit_balance())
		.append(",unit_deb=unit_deb+").append(balanceDTO.getUnit_deb())
		.append(",unit_cre=unit_cre+").append(balanceDTO.getUnit_cre())
		.append(",cur_unit=cur_unit+").append(balanceDTO.getCur_unit())
		.append(" ").toString());
		
		// The row is found by balance_id alone, without set, year or period.
		sql.append(new StringBuffer()
		.append("where balance_id='")
		.append(balanceDTO.getBalance_id())
		.append("'").toString());
		sqlList.add(sql.toString());

		// Trace inserts are built as for a new balance, so each voucher line in the DTO's map gets
		// a trace row for this balance id.
		balanceTraceList.addAll(getBalanceTraceSql(balanceDTO.getVoucherIDMap(), tableName, balanceDTO.getSt_id(), balanceDTO.getSet_year(), balanceDTO.getBalance_id()));
		List list = new ArrayList();
		list.addAll(sqlList);
		list.addAll(balanceTraceList);
		return list;
	}

	/**
	 * 获取所有科目的表名，次数为余额表数
	 * @param st_id
	 * @param set_year
	 * @return
	 */
	private List getBalanceTable(String st_id, String set_year){
		// Returns one row per distinct bal_table value for the set and year, each a map read under
		// key "bal_table".
		String sql = new StringBuffer().append("select bal_table from ele_accountant_subject where st_id='")
			.append(st_id).append("' and set_year='")
			.append(set_year).append("' group by bal_table").toString();

		return generalDAO.findBySql(sql);
	}

	/**
	 * 拼接插入或更新余额跟踪sql
	 * @param voucherIDMap
	 * @param tableName
	 * @param st_id
	 * @param set_year
	 * @param balance_id
	 * @return
	 */
	private List getBalanceTraceSql(Map voucherIDMap, String tableName, String st_id, String set_year, String balance_id){
		// A null or empty voucher map, or a blank table name or balance id, returns null instead
		// of an empty list.
		if(voucherIDMap == null || voucherIDMap.isEmpty()
				|| DataTools.isNull(tableName) || DataTools.isNull(balance_id)){
			return null;
		}
		List balanceTraceList = new ArrayList();
		Iterator it = voucherIDMap.keySet().iterator();
		StringBuffer sql = null;
		// The map goes from voucher id to its list of detail ids, and each pair becomes one insert
		// into "<tableName>_trace": {V1: [D1, D2]} gives two inserts for V1.
		while(it.hasNext()){
			String voucher_id = (String)it.next();
			List voucherDetailList = (List)voucherIDMap.get(voucher_id);
			for(int i=0;i<voucherDetailList.size();i++){
				String voucher_detail_id = (String)voucherDetailList.get(i);
					sql = new StringBuffer();
					sql.append(new StringBuffer()
							.append("insert into ")
							.append(tableName)
							.append("_trace (st_id,set_year,voucher_id,voucher_detail_id,balance_id) values ('")
							.append(st_id)
							.append("','")
							.append(set_year)
							.append("','")
							.append(voucher_id)
							.append("','")
							.append(voucher_detail_id)
							.append("','")
							.append(balance_id)
							.append("') ").toString());
					balanceTraceList.add(sql.toString());
			}
		}

		return balanceTraceList;
	}

	/**
	 * 在一个事务中批量执行sql语句
	 * @param sqlList
	 * @throws Exception
	 */
	public void executeSql(List sqlList)throws Exception{
		// A null or empty list does nothing; otherwise all statements share one connection and one
		// commit.
		if(sqlList != null && !sqlList.isEmpty()){
			Session session = null;
			Connection conn = null;
			Statement statmt = null;
			try{
				session = generalDAO.getSession();
				conn = session.connection();
				// Autocommit is turned off so the whole batch is committed or rolled back as a
				// unit.
				conn.setAutoCommit(false);
				statmt = conn.createStatement();
				int size = sqlList.size();
				for(int i=0;i<size;i++){
					// Each list entry must be a String holding one complete statement.
					statmt.addBatch((String)sqlList.get(i));
				}
				statmt.executeBatch();
				statmt.clearBatch();
				conn.commit();
			}catch(SQLException e1){
				try{
					conn.rollback();
				}catch(SQLException e){
					e.printStackTrace();
					throw e;
				}
				e1.printStackTrace();
				throw new Exception("\u6279\u91cf\u4fdd\u5b58\u6570\u636e\u9519\u8bef\uff01");
			}finally{
				// The session is closed first and the statement second; an error while closing is
				// printed and rethrown.
				try{
					if (session != null)
						generalDAO.closeSession(session);
					if(statmt != null){
						statmt.close();
						statmt = null;
					}
				}catch(Exception e1){
					e1.printStackTrace();
					throw e1;
				}
			}
		}
	}

	/**
	 * 批量删除更新的行余额所对应跟踪表的跟踪行
	 * @param updateList
	 */
	private void deleteTrace(String tableName, List updateList){
		//此处的updateList一定为余额表
		String st_id = ((GLBalanceDTO)updateList.get(0)).getSt_id();
		// Set ID and year come from the first element only, so updateList must be non-empty, hold
		// GLBalanceDTO objects and share one set and year.
		String set_year = ((GLBalanceDTO)updateList.get(0)).getSet_year();
		String voucherIds = "";
		int size = updateList.size();
		// Voucher ids from every DTO's voucher map are joined as "'V1','V2',"; an id shared by two
		// DTOs appears twice.
		for(int i=0;i<size;i++){
			GLBalanceDTO balanceDTO = (GLBalanceDTO)updateList.get(i);
			Map voucherIDMap = balanceDTO.getVoucherIDMap();
			Iterator it = voucherIDMap.keySet().iterator();
			while(it.hasNext()){
				String voucher_id = (String)it.next();
				voucherIds = new StringBuffer().append(voucherIds).append("'")
								.append(voucher_id).append("',").toString();
			}
		}

		//更新余额时将跟踪行删除

		String sql = new StringBuffer().append("delete ")
					.append(tableName).append("_trace ")
					.append("where st_id='")
					.append(st_id)
					.append("' and set_year='")
					.append(set_year)
					.append("' and (")
					.append(SqlUtil.packInString(voucherIds.substring(0, voucherIds.length()-1),"voucher_id"))
					.append(")").toString();
		generalDAO.executeBySql(sql);
	}
  /**
   * 批量执行维护核算维度信息的sql
   * @throws Exception
   */
	public void updateCCID(List sqlList) throws Exception {
		
		// A null or empty list does nothing; otherwise all statements run as one executeSql batch.
		if (sqlList != null && !sqlList.isEmpty()) { 
			executeSql(sqlList);
			
		}

	}
}
