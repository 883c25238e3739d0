/*
 * Returns the years that have accounting activity by running one fixed SQL union through the
 * shared GeneralDAO.
 */
package com.milatec.gl.other.jilinacc.bs;

import com.milatec.gl.other.jilinacc.ibs.IGenearlQuery;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

public class GeneralQueryServiceImp  implements IGenearlQuery{
    private GeneralDAO generalDAO;

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

    /**
     * Collects years that have debit or credit voucher detail rows, plus set years of subjects
     * whose codes start with 04 or 05 and carry a non-zero balance. UNION removes duplicate years
     * across the three parts.
     */
    public List getVoucherYears() {
		List listData = null;
		StringBuffer sb = new StringBuffer();
		sb.append("  select  \n");//用于被查询的字段 1
		sb.append("      d.year  \n");
		sb.append("  from his_gl_voucher d,his_gl_voudetail_deb deb \n");
		sb.append("  where d.flm = deb.flm \n");
		sb.append("  union    \n");
		sb.append("  select \n");
		sb.append("      d.year \n");
		sb.append("  from  his_gl_voucher d,his_gl_voudetail_cre cre \n");
		sb.append("  where d.flm = cre.flm \n");
		sb.append(" union \n");//追加只有期初余额存在的年度
		sb.append(" select  set_year \n");//用于被查询的字段 1
		sb.append(" from his_ele_account_subject his_as where (his_as.chr_code like '05%' or his_as.chr_code like '04%') \n");
		sb.append(" and his_as.balance != 0 \n");

		String sql = "";
		sql = sb.toString();
		System.out.println("sql is " +sql);
		// The SQL is always built non-empty above, so the query always runs and the result is
		// whatever findBySql returns.
		if (sql != null && !sql.trim().equals("")){
			listData = generalDAO.findBySql(sql);
		}
		return listData;
	}
}
