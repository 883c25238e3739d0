/*
 * Stores each set's voucher print layout in GL_CONFIG_MANAGE as config type 2 for the session
 * year, with the layout XML held in the BLOB column CONFIG_XML, and fills and clears the
 * gl_print_voucher rows. Reads list the matching settings first and then fetch each BLOB with a
 * second query on the session's JDBC connection. Saving looks up the current setting, deletes it,
 * takes a new ID from accDao and inserts through accDao. Both dao and accDao must be injected
 * through their setters before any call, and the session supplies the year, set ID and operator.
 */
package com.milatec.gl.voucher.vouprint.dao;

import com.milatec.gl.configmanage.accset.dao.IAccDAO;
import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.core.util.ReflectionUtil;
import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.gl.voucher.vouprint.dto.VoucherPrintDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * <br>
 * 功能说明：凭证打印格式设定及打印数据的数据访问 <br>
 */
public class VoucherPrintDAO implements IVoucherPrintDAO {
	/**
	 * 数据服务
	 */
	private GeneralDAO dao = null;
	/**
	 * 帐套设置数据服务.
	 */
	private IAccDAO accDao = null;

	/**
	 * <br>
	 * 方法说明：删除指定ID的格式设置 <br>
	 * 输入参数：格式设置ID <br>
	 * 返回类型：删除的条目
	 */
	public int delPrintFormatSetter(String id) throws Exception {
		int condition = 0;
		// Returns the number of rows deleted, which is 0 when no setting has that ID.
		condition = dao.executeBySql(
				"delete from GL_CONFIG_MANAGE where CONFIG_ID=?",
				new Object[] { id });
		return condition;
	}

	/**
	 * 将字符串中的单引号转义，用于SQL字符串常量.
	 */
	private static String quoteLiteral(String value) {
		// Doubles every single quote so the value can sit inside a quoted SQL literal, so O'Neil
		// becomes O''Neil; null stays null.
		return value == null ? null : value.replaceAll("'", "''");
	}

	/**
	 * <br>
	 * 方法说明：未实现，始终返回0 <br>
	 * 输入参数：帐套ID <br>
	 * 返回类型：int
	 */
	public int modifyPrintFormatSetter(String code) throws Exception {
		return 0;
	}
	
	/**
	 * <br>
	 * 方法说明：查询打印格式设置 <br>
	 * 返回类型：查询结果列表
	 * @throws Exception 
	 */
	public List queryPrintFormatSetter(String bookSetId) throws Exception {
		// The session year must be numeric, or parseInt throws NumberFormatException before any
		// query runs.
		int setYear = Integer.parseInt(SessionUtil.getUserInfoContext()
				.getSetYear());
		List list = dao.findBySql(new StringBuffer(
				"select * from GL_CONFIG_MANAGE g where g.ST_ID='").append(
				quoteLiteral(bookSetId)).append("'and g.SET_YEAR='")
				.append(setYear).append("' and g.CONFIG_TYPE='2'").toString());

		List configData = new ArrayList();
		// A null or empty result gives back an empty list, never null.
		for (int i = 0; list != null && i < list.size(); i++) {
			XMLData xmlData = (XMLData) list.get(i);
			GlConfigManage configDto = new GlConfigManage();
			String configId = (String) xmlData.get("config_id");
			String configInfo = (String) xmlData.get("config_info");
			String configStID = (String) xmlData.get("st_id");
			String bookYear = (String) xmlData.get("set_year");
			configDto.setConfig_id(configId);
			configDto.setConfig_type(2);
			configDto.setConfig_info(configInfo);
			configDto.setSt_id(configStID);
			configDto.setSet_year(Integer.parseInt(bookYear));
			// This costs one extra query per setting, and xml stays null when there is no BLOB or
			// the read fails.
			byte xml[] = getBlobFieldValue("GL_CONFIG_MANAGE", "CONFIG_XML",
					new StringBuffer("CONFIG_ID='").append(
							xmlData.get("config_id")).append("'").toString());
			configDto.setConfig_xml(xml);
			configData.add(configDto);
		}
		return configData;
	}

	/**
	 * <br>
	 * 方法说明：得到BLOB字段内容 <br>
	 * 输入参数：表名,字段名,查询条件 <br>
	 * 返回类型：bytes[]
	 */
	private byte[] getBlobFieldValue(String tableName, String fieldName,
			String where) {
		byte[] result = null;
		// Only the statement is closed below; the connection is left to the session it came from.
		Connection conn = dao.getSession().connection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(new StringBuffer("select ").append(
					fieldName).append(" from ").append(tableName).append(
					" where ").append(where).toString());
			ResultSet rt = pstmt.executeQuery();
			Blob blob = null;
			// Only the first matching row is read, and the method returns null when no row
			// matches.
			if (rt.next()) {
				blob = rt.getBlob(fieldName);
			}
			if (null != blob) {
				// The array is sized to the full BLOB length, cast to int.
				int count = (int) blob.length();
				result = new byte[count];
				InputStream input = blob.getBinaryStream();
				input.read(result);
				input.close();
			}
			pstmt.close();
		} catch (Exception ex) {
		}
		// Any exception inside the try also leaves result null, so a caller cannot tell a failed
		// read from a missing BLOB.
		return result;
	}

	/**
	 * 保存凭证打印格式设定，先删除该帐套已有的设定。
	 */
	public void savePrintFormatSetter(GlConfigManage printDto) throws Exception {
		// -----------删除旧套打-----------
		List acc = queryPrintFormatSetter(printDto.getSt_id());
		// Only the first setting found for this set and the session year is deleted before the new
		// one is added.
		if (acc != null && acc.size() > 0) {
			delPrintFormatSetter(((GlConfigManage) acc.get(0)).getConfig_id());
		}
		// -----------增加新套打-------------
		printDto.setConfig_id(accDao.getMaxConfig_id());
		// The new ID comes from accDao.getMaxConfig_id() just before this call, and the insert
		// goes through accDao rather than dao.
		accDao.saveGlAcc(printDto);

	}

	/**
	 * @return Returns the dao.
	 */
	public GeneralDAO getDao() {
		return dao;
	}

	/**
	 * @param dao
	 *            The dao to set.
	 */
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * <br>
	 * 方法说明：查询指定帐套的打印格式设置 <br>
	 * 输入参数：帐套ID
	 * 
	 * @return 返回查询的字符串， 返回类型： String
	 * @throws Exception
	 */
	public String queryPrintFormatSet(String setId) throws Exception {
		int setYear = Integer.parseInt(SessionUtil.getUserInfoContext()
				.getSetYear());
		String str = null;

		List list = dao.findBySql(new StringBuffer(
				"select * from GL_CONFIG_MANAGE g where g.ST_ID='").append(
				quoteLiteral(setId)).append("'and g.SET_YEAR='").append(setYear).append(
				"' and g.CONFIG_TYPE='2'").toString());
		// Runs the same filter as queryPrintFormatSetter, but only the first row's BLOB is turned
		// into text; the result is null when there is no row or no BLOB.
		if (list != null && !list.isEmpty()) {
			XMLData xmlData = (XMLData) list.get(0);
			byte[] xml = getBlobFieldValue("GL_CONFIG_MANAGE", "CONFIG_XML",
					new StringBuffer("CONFIG_ID='").append(
							xmlData.get("config_id")).append("'").toString());
			if (xml != null) {
				// Decodes the bytes with the platform default charset.
				str = new String(xml);
			}
		}
		return str;
	}

	/**
	 * @param accDao
	 *            The accDao to set.
	 */
	public void setAccDao(IAccDAO accDao) {
		this.accDao = accDao;
	}

	/**
	 * <br>
	 * 方法描述:查询符合条件的凭证 1、查询凭证的主信息 <br>
	 * 参数说明:andSql--条件语句 <br>
	 *          返回类型：List 
	 */
	public List findVoucherByWhere(String andSql)throws Exception {
		// andSql is appended as given after "where 1=1", so it must begin with " and" and may
		// refer to the main table through alias v, which is chosen by the session set ID.
		String sql = new StringBuffer("select * from ").append(
				SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext()
						.getSetID()))
				.append(" v where 1=1 ").append(andSql).toString();
		List frees = dao.findBySql(sql);
		
		return frees;
	
	}

	/**
	 * <br>
	 * 方法描述: 凭证打印入库打印数据 <br>
	 * 参数说明:  dto--凭证主信息dto
	 *           detail--每一笔分录
	 *           debAsName--借方科目名称（合并）
	 *           creAsName--贷方科目名称（合并）
	 *           money--金额（合并）
	 *           orderNo--序号
	 *           <br>
	 *           返回类型：无返回值
	 * @throws Exception 
	 */
	public void savePrintVoucher(VoucherPrintDTO dto, Object detail,
			String debAsName, String creAsName, String money, String orderNo) throws Exception {
		// Each inserted row is stamped with the session year and operator ID, the same operator
		// that deletePrintVoucher can filter by.
		String setYear = SessionUtil.getUserInfoContext().getSetYear();
		String opUser = SessionUtil.getUserInfoContext().getUserID();
		//插入参数
		String sql = "insert into gl_print_voucher "
		+ "(voucher_id,remark,deb_as_name,cre_as_name,"
		+ "money,set_year,op_user,order_no,vou_date,voucher_no,"
		+ "bills,manager_name,keeper_name,auditor_name,maker_name,sum_money,"
		+ "en_name,in_bs_name,bs_name,en_code,in_bs_code,bs_code)"
		+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		//每一笔分录
		String remark=null,enName=null,inbsName=null,bsName=null;
		String enCode=null,inbsCode=null,bsCode=null;
		// Each value is read through its own try, so a detail object without one getter leaves
		// only that field null, which the insert then writes as "".
		try {
			remark = (String) ReflectionUtil.invokeGetMethod(detail, "summary", null);
		} catch (Exception ex0) {
		}
		try {
			enName = (String) ReflectionUtil.invokeGetMethod(detail, "enName", null);
		} catch (Exception ex2) {
		}
		try {
			inbsName = (String) ReflectionUtil.invokeGetMethod(detail, "inbsName", null);
		} catch (Exception ex3) {
		}
		try {
			bsName = (String) ReflectionUtil.invokeGetMethod(detail, "bsName", null);
		} catch (Exception ex4) {
		}
		//编码
		try {
			enCode = (String) ReflectionUtil.invokeGetMethod(detail, "enCode", null);
		} catch (Exception ex6) {
		}
		try {
			inbsCode = (String) ReflectionUtil.invokeGetMethod(detail, "inbsCode", null);
		} catch (Exception ex7) {
		}
		try {
			bsCode = (String) ReflectionUtil.invokeGetMethod(detail, "bsCode", null);
		} catch (Exception ex8) {
		}

		// The 22 values follow the column list in order. Null text fields become "", except
		// voucher_id, money, orderNo, vou_date and bills, which are passed as given. voucher_no
		// and the credit total are turned into strings, so 12 becomes "12" and 1500.0 becomes
		// "1500.0".
		dao.executeBySql(sql, new Object[] { 
				dto.getVoucher_id(), //1
				remark == null ? "" : remark, //2
				debAsName==null ? "" : debAsName, //3
				creAsName==null ? "" : creAsName, //4
				money, //5
				setYear,//6 
				opUser, //7
				orderNo, //8
			 	dto.getVou_date(),   //9
			 	String.valueOf(dto.getVoucher_no()),//10
			 	dto.getBills(),
			 	dto.getManager_name() == null ? "" : dto.getManager_name(),
			 	dto.getKeeper_name() == null ? "" : dto.getKeeper_name(),
			 	dto.getAuditor_name() == null ? "" : dto.getAuditor_name(),
			 	dto.getMaker_name() == null ? "" : dto.getMaker_name(),
			 	String.valueOf(dto.getCreSumMoney()),//16
			 	enName == null ? "" :enName,//17
			 	inbsName == null ? "" :inbsName,//18
			 	bsName == null ? "" :bsName,//19
			 	enCode == null ? "" :enCode,//20
			 	inbsCode == null ? "" :inbsCode,//21
			 	bsCode == null ? "" :bsCode //22
		});
	}

	/**
	 * <br>
	 * 方法描述:删除打印数据 <br>
	 * 参数说明:voucherId--凭证ID
	 *          opUser--操作员工号 <br>
	 *          返回类型：无返回值
	 */
	public void deletePrintVoucher(List voucherId, String opUser) throws Exception {
		String sql = "delete from gl_print_voucher where 1=1 ";
		// A null or empty opUser adds no operator filter.
		boolean byUser = opUser != null && !opUser.equals("");
		if(byUser) {
			sql = new StringBuffer(sql).append("and op_user=?").toString();
		}
		// With no IDs and no operator, the statement removes every row in gl_print_voucher.
		if(voucherId != null && !voucherId.isEmpty()) {	//按凭证ID限定删除范围
			StringBuffer id = new StringBuffer("");
			for(int i = 0; i < voucherId.size(); i++) {			
				// Escaped IDs are joined with commas, so [A, B] gives "A,B,", and
				// SqlUtil.packInString then builds the condition on voucher_id from that string.
				id.append(new StringBuffer().append(quoteLiteral(voucherId.get(i).toString())).append(",").toString());											
			}
			// Drops the trailing comma; the list is known to be non-empty here, so a comma is
			// always present.
			id.deleteCharAt(id.lastIndexOf(","));
			String andSql = SqlUtil.packInString(id.toString(),"voucher_id");
			sql = new StringBuffer(sql).append(" and ").append(andSql).toString();
		}
		
		// The parameter array is passed only when the op_user placeholder was added, so the number
		// of placeholders matches the number of bound values.
		if(byUser) {
			dao.executeBySql(sql, new Object[] { opUser });
		} else {
			dao.executeBySql(sql);
		}
	}
}
