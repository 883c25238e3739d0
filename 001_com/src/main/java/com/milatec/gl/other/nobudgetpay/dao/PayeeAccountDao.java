/*
 * Reads and writes payee accounts by assembling SQL text and running it through the injected
 * GeneralDAO, so setGeneralDAO must be called before any other method. The code methods share one
 * pattern: an aggregate query yields one row whose code column holds the next number, or a seed
 * when nothing matches. Values placed inside literals pass through quoteLiteral, and the update
 * builds its SET list with getMapKeyValue.
 */
package com.milatec.gl.other.nobudgetpay.dao;

import com.milatec.gl.core.server.dictionary.dto.PayeeAccountDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayeeAccountDao implements IPayeeAccountDao {
	
	private GeneralDAO generalDAO;
	
	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	/*
	 * 获取用户所设置的收款人数据
	 */
	public List getPayeeAccountData(String querySql) {
		StringBuffer sql = new StringBuffer();
		// The bank display falls back to the stored bank_name when no vw_paybank row matches,
		// because decode on a null chr_code picks pa.bank_name.
		sql.append(" select pa.*, en.chr_name owner_name, decode(pb.chr_code,null,pa.bank_name,(pb.chr_code||' '||pb.chr_name)) bank_code_name, (en.chr_code||' '||en.chr_name) owner_code_name, ");
		sql.append(" su.user_name  create_user_name ");
		sql.append(" from ele_payee_account pa ");
		sql.append(" left join ele_enterprise en on en.chr_code = pa.owner_code ");
		sql.append(" left join vw_paybank pb on pb.chr_code = pa.bank_code ");
		sql.append(" left join sys_usermanage su on su.user_id = pa.create_user");
		sql.append(" where ");
		sql.append(" pa.set_year = '"+SessionUtil.getUserInfoContext().getSetYear()+"' ");

		sql.append(" and pa.is_deleted = 0 ");
		// Only the session's year, undeleted rows and account types 62 and 69 are listed.
		sql.append(" and (pa.account_type = '62' or pa.account_type = '69' ) ");
		// querySql must not be null; it is appended as is, so a non-empty value has to start with
		// its own connector such as and.
		if (!querySql.equals("")) {
			sql.append(querySql);
		}
		sql.append(" order by pa.chr_code ");
		List result = generalDAO.findBySql(sql.toString());
		
		return result;
	}
	
	/*
	 * 根据父节点获取收款人账户或收款单位的最大编号
	 */
	public String getMaxAccountElementCode(String tableName, String en_code) {
		String code = "";
		int enCodeLength = en_code.length() + 1;
		StringBuffer sql = new StringBuffer();

		// substr is 1-based, so starting at prefix length plus one reads the part after the
		// prefix. The max suffix is null when no row matches, which decode equates with the empty
		// string and turns into 001; otherwise the suffix is taken as a number and incremented.
		// Example: en_code 001002 with codes 001002001 and 001002005 gives 5+1 = 6, padded below
		// to 006 and returned as 001002006.
		sql.append("select decode(max(substr(chr_code, "
				+ enCodeLength
				+ ")),'','001',max(substr(chr_code, "
				+ enCodeLength
				+ "))+1) as code from "
				+ tableName + " ");
		
		sql.append(" where trim(owner_code) is not null ");
		sql.append(" and chr_code like '" + quoteLiteral(en_code) + "%' ");
		List result = generalDAO.findBySql(sql.toString());
		XMLData data = (XMLData) result.get(0);
		
		code = (String) data.get("code");
		
		// 不足三位时左侧补零
		if(code.length() <= 3){
			if(code.length() == 1){
				code = new StringBuffer().append("00").append(code).toString();
			}
			if(code.length() == 2){
				code = new StringBuffer().append("0").append(code).toString();
			}
			
		}
		code = new StringBuffer().append(en_code).append(code).toString();
		
		return code;
	}	
	
	/*
	 * 获取最大公共账户编号
	 */
	public String getMaxPublicAccountElementCode(String tableName, String setCode) {
		String pubCode = "";
		StringBuffer sql = new StringBuffer();
		
		// Public accounts are rows without an owner whose six-character code starts with setCode;
		// the next code is the numeric max plus one, e.g. 101004 gives 101005, or setCode followed
		// by 001 when none exist.
		sql.append("select decode(max(chr_code),'','" + quoteLiteral(setCode) + "001',max(chr_code)+1) as code from "+tableName+" ");
		sql.append(" where trim(owner_code) is null ");
		sql.append(" and chr_code like '" + quoteLiteral(setCode) + "%' ");
		sql.append(" and length(chr_code) = 6"); 
		List result = generalDAO.findBySql(sql.toString());
		XMLData data = (XMLData) result.get(0);
		pubCode = (String) data.get("code");
		
		return pubCode;
	}

	/*
	 * 根据账套编号获取企业收款单位的最大编号
	 */
	public String getMaxEnterpriseCodeBySetCode(String setCode, String levelNum) {
		String code = "";
		StringBuffer sql = new StringBuffer();
		sql.append("select decode(max(chr_code),'','" + quoteLiteral(setCode) + "001',max(chr_code)+1) as code from ele_enterprise ");
		
		sql.append(" where chr_code like '"+ quoteLiteral(setCode) + "%' ");
		sql.append(" and length(chr_code) = 6"); 
		List result = generalDAO.findBySql(sql.toString());
		XMLData data = (XMLData) result.get(0);
		code = (String) data.get("code");
		
		return code;
	}

	/*
	 * 根据企业名称判断ele_enterprise中是否有记录
	 */
	public Map checkEnterpriseByName(String accountOwnerName) {
		// Returns null when no enterprise has this name, the row when exactly one does, and a map
		// holding only a message key when several do.
		Map map = null;
		String checkSql = "select * from ele_enterprise where chr_name = '"+quoteLiteral(accountOwnerName)+"'";
		List list = generalDAO.findBySql(checkSql);
		if (list != null && list.size() > 0) {
			if(list.size() == 1) {
				map = (Map)list.get(0);
			}else {
				map = new HashMap();
				map.put("message", "超过两条数据！");
			}
		}
		return map;
	}

	/*
	 * 修改
	 */
	public void updatePayeeAccount(PayeeAccountDTO accountDto) throws Exception {
		// Only these columns are written; any other DTO property is left out of the SET list.
		String cols = "chr_name, payee_name, owner_code, account_no, account_name, bank_code, bank_name, latest_op_date, latest_op_user";
		XMLData data = PropertiesUtil.getData(accountDto);
		data.put("latest_op_date", DataTools.time());
		data.put("latest_op_user", SessionUtil.getUserInfoContext().getUserID());
		StringBuffer sql = new StringBuffer();
		sql.append("update ele_payee_account set ");
		sql.append(getMapKeyValue(cols, data));
		sql.append(" where chr_id = '");
		sql.append(quoteLiteral(String.valueOf(data.get("chr_id"))));
		sql.append("'");
		generalDAO.executeBySql(sql.toString());
	}
	
	/*
	 * 判断支付单中收款人账户是否使用
	 */
	public boolean accountIsUse(String chr_id) {
		boolean isUse = false;
		String sql = "select count(1) as count from gl_pay_nobudget where is_valid = 1 and receipt_account_id = '"+quoteLiteral(chr_id)+"'";
		List result = generalDAO.findBySql(sql);
		if (result != null && result.size() > 0) {
			int count = Integer.parseInt(((XMLData)result.get(0)).get("count").toString());
			if (count > 0) {
				isUse = true;
			}
		}
		return isUse;
	}
	
	/**
	 * Builds the SET list in the order of cols, skipping blank names and writing an empty literal
	 * for null values; e.g. cols a, b with a = x and b null gives a = 'x' , b = ''.
	 */
	private String getMapKeyValue(String cols, XMLData data) {
		StringBuffer colValue = new StringBuffer();
		String[] colss = cols.split(",");
		for (int i = 0; i < colss.length; i++) {
			String col = colss[i].trim();
			if (col.equals(""))
				continue;
			colValue.append(col);
			colValue.append(" = ");
			if (data.get(col) != null) {
				colValue.append("'"+quoteLiteral(String.valueOf(data.get(col)))+"'");
			}else{
				colValue.append("''");
			}
			if (i != colss.length - 1)
				colValue.append(" , ");
		}
		return colValue.toString();
	}
	
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}
}
