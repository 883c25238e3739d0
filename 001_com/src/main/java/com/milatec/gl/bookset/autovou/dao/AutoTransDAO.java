/*
 * Builds and runs SQL that gathers, for each account subject and its assist-element columns, the
 * amounts an automatic transfer should carry to a target subject. It also answers two lookups:
 * voucher definition names, and whether a transfer template already has a voucher. loadAutoData
 * gets period dates from the injected period service, joins a balance query on the remain table
 * with a voucher-detail query over the period by union all, groups the result, and scales the sums
 * by a ratio. Both collaborators come in through setters and must be set before any query method
 * runs. Private and public helpers escape quotes and turn status codes, filters and element lists
 * into SQL fragments.
 */
package com.milatec.gl.bookset.autovou.dao;

import com.milatec.gl.bookset.autovou.dto.AutoTransDTO;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

/**
 * 自动转账设置
 */
public class AutoTransDAO implements IAutoTransDAO {

	/**
	 * 借方科目标识
	 */
	private static final int GL_AS_TYPE_DEB = 1;
	
	/**
	 * Runs every SQL string built here; it stays null until setGeneralDAO is called.
	 */
	private GeneralDAO generalDAO = null;

	/**
	 * Turns the start and end month ids into dates; only the two load methods use it.
	 */
	private IPeriod periodService = null;

	public void setPeriodService(IPeriod periodService) {
		this.periodService = periodService;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	/**
	 * 自动转账设置 取数对应
	 * 
	 * @param asElementDTOFromChild
	 * @param manualSet
	 * @param toAsIdAssCheckList
	 * @param fromFilter
	 * @param toAsId
	 * @param summary
	 * @param autoTransDto
	 * @param module_detail_id
	 * @param is_debit
	 * @param isOneVsMany
	 * @param ratio
	 * @return
	 * @throws Exception
	 */
	@Override
	public List loadAutoData(ASElementDto asElementDTOFromChild, String manualSet, List toAsIdAssCheckList, String fromFilter, String toAsId , String summary, AutoTransDTO autoTransDto,String module_detail_id,int is_debit,String isOneVsMany,String ratio) throws Exception {
		// The code is used as a prefix in like 'code%', so every subject whose code starts with it
		// matches; for example 1001 also matches 100101.
		String asCode = escapeLiteral(asElementDTOFromChild.getChr_code());
		// A value of 1 makes the source subject the credit side (cs_id) and toAsId the debit side
		// (ds_id), with amounts taken as debit minus credit; any other value swaps both.
		int isdebit = asElementDTOFromChild.getIsDebit();
		// Yields column names each followed by a comma, or "", so it can sit directly before
		// another column or before as_id in select and group by.
		String factor = getFactorStr(asElementDTOFromChild.getFator());
		String stId = escapeLiteral(autoTransDto.getStId());
		toAsId = escapeLiteral(toAsId);
		summary = escapeLiteral(summary);
		module_detail_id = escapeLiteral(module_detail_id);
		isOneVsMany = escapeLiteral(isOneVsMany);
		// Parsing through BigDecimal lets only a numeric literal reach the SQL, and toPlainString
		// avoids exponent form, so 1E+2 becomes 100; a non-numeric ratio throws
		// NumberFormatException.
		ratio = new BigDecimal(ratio.trim()).toPlainString();
		String vouStartDate = "";
		String vouEndDate = "";
		// Only the first row of each period lookup is read: start_date from the start month and
		// end_date from the end month.
		List periodListStart = periodService.getPeriodByID(autoTransDto
				.getStartMonth());
		List periodListEnd = periodService
				.getPeriodByID(autoTransDto.getEndMonth());

		// If either lookup is null or empty, no SQL runs and an exception asks the user to check
		// the accounting period.
		if (periodListStart != null && periodListStart.size() != 0 && periodListEnd != null && periodListEnd.size() != 0) {
			XMLData data = (XMLData) periodListStart.get(0);
			vouStartDate = (String) data.get("start_date");

			XMLData data2 = (XMLData) periodListEnd.get(0);
			vouEndDate = (String) data2.get("end_date");

			// The voucher status must be a numeric string; getStatus turns it into a where
			// fragment.
			int status = Integer.parseInt(autoTransDto.getVoucherStatus());
			StringBuffer sql = new StringBuffer();
			StringBuffer sqlRemain = new StringBuffer();
			StringBuffer sqlVoucherTwo = new StringBuffer();

			// Trace for a debit subject with balance 100, deb 30 and cre 10: the remain row is
			// 100+30-10 = 120. The credit branch gives 100-30+10 = 80, and its voucher rows use
			// cre minus deb.
			if (isdebit == GL_AS_TYPE_DEB) {
				sql.append("select as_id as cs_id,'" + toAsId + "' as ds_id, '" + summary + "' as deb_summary,'" + summary
						+ "' as cre_summary,'" + summary + "' as remark,'" + summary + "' as summary," );
				sqlRemain.append(" select gvd.as_id,"+factor+"  gvd.balance+gvd.deb_money-gvd.cre_money as bill_detail_money,gvd.foreign_balance+gvd.foreign_deb-gvd.foreign_cre as foreign_money,gvd.unit_balance+gvd.unit_deb-gvd.unit_cre as unit_money ");
				sqlVoucherTwo.append(" select gvd.as_id,"+factor+" gvd.deb_money-gvd.cre_money as bill_detail_money,gvd.foreign_deb-gvd.foreign_cre as foreign_money,gvd.unit_deb-gvd.unit_cre as unit_money ");
			} else {
				sql.append("select as_id as ds_id,'" + toAsId + "' as cs_id, '" + summary + "' as deb_summary,'" + summary
						+ "' as cre_summary,'" + summary + "' as remark,'" + summary + "' as summary," );
				sqlRemain.append(" select gvd.as_id,"+factor+"  gvd.balance-gvd.deb_money+gvd.cre_money as bill_detail_money,gvd.foreign_balance-gvd.foreign_deb+gvd.foreign_cre as foreign_money,gvd.unit_balance-gvd.unit_deb+gvd.unit_cre as unit_money ");
				sqlVoucherTwo.append(" select gvd.as_id,"+factor+" gvd.cre_money-gvd.deb_money as bill_detail_money,gvd.foreign_cre-gvd.foreign_deb as foreign_money,gvd.unit_cre-gvd.unit_deb as unit_money ");
			}
			
			// The outer select adds the constant summary, module and flag columns and multiplies
			// each sum by the ratio; a sum of 200 with ratio 0.5 gives 100.
			sql.append(factor+" sum(bill_detail_money)*"+ratio+" as bill_detail_money,sum(foreign_money)*"+ratio+" as foreign_money,sum(unit_money)*"+ratio+" as unit_money, "
					+ " '"+module_detail_id+"' as module_detail_id,'"+is_debit+"' as is_debit,'"+isOneVsMany+"' as isOneVsMany " +
					" from ( ");
			
			// The remain table name depends on the session's set id. fromFilter is appended
			// verbatim after formatNull, so it must carry its own leading and.
			sqlRemain.append(" from " + SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()) + " gvd where gvd.st_id = '"
					+ stId + "' and as_code like '" + asCode + "%' "+ DataTools.formatNull(fromFilter)+" ");
			
			// Only vouchers dated from the start month's start_date to the end month's end_date,
			// both inclusive, are counted, then narrowed by the status clause.
			sqlVoucherTwo.append(" from " + SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID()) + " gv, "
							+ SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID()) + ""
							+ " gvd where gv.st_id = '" + stId + "' and gvd.voucher_id = gv.voucher_id and " + "(gv.vou_date >= '" + vouStartDate + "' and gv.vou_date <= '"
							+ vouEndDate + "') and as_code like '" + asCode + "%' " + DataTools.formatNull(fromFilter)+" "+ getStatus(status)+" ");

			// union all keeps identical rows from both sources, so equal amounts in the balance
			// and in the vouchers are both summed.
			sql.append(sqlRemain.toString());
			sql.append(" union all ");

			sql.append(sqlVoucherTwo.toString());
			// Zero rows are dropped before grouping; grouping by the factor columns and then as_id
			// gives one row per subject and element combination.
			sql.append(" ) where (bill_detail_money <> 0) group by "+factor+" as_id "+" order by "+factor+" as_id");

			// The outer wrapper removes groups whose total nets to zero, for example +50 and -50
			// on the same subject.
			List list = generalDAO.findBySql("select * from ( "+sql.toString()+" ) where bill_detail_money<>0");
			return list;
		} else
			throw new Exception("请查看会计期间!");
	}
	
	/**
	 * Builds the same kind of query as loadAutoData, but matches subjects through
	 * ele_accountant_subject codes and adds a branch for vouchers dated before the period start.
	 * It filters through getFromFilter, orders by the target factor list, and keeps groups whose
	 * sum is zero.
	 */
	public List loadAutoDataOld(List fromAsIdAssCheckList, List toAsIdAssCheckList, String fromFilterName, String asCode,
			String fromFilter, int isdebit, String toAsId, String summary, AutoTransDTO autoTransDto, String module_detail_id,
			int is_debit, String isOneVsMany,String ratio) throws Exception {
		String factor = getFactorStr(fromAsIdAssCheckList);
		String toFactor = getFactorStr(toAsIdAssCheckList);
		String stId = escapeLiteral(autoTransDto.getStId());
		asCode = escapeLiteral(asCode);
		toAsId = escapeLiteral(toAsId);
		summary = escapeLiteral(summary);
		module_detail_id = escapeLiteral(module_detail_id);
		isOneVsMany = escapeLiteral(isOneVsMany);
		ratio = new BigDecimal(ratio.trim()).toPlainString();
		String vouStartDate = "";
		String vouEndDate = "";
		List periodListStart = periodService.getPeriodByID(autoTransDto.getStartMonth());
		List periodListEnd = periodService.getPeriodByID(autoTransDto.getEndMonth());

		if (periodListStart != null && periodListStart.size() != 0 && periodListEnd != null && periodListEnd.size() != 0) {
			XMLData data = (XMLData) periodListStart.get(0);
			vouStartDate = (String) data.get("start_date");

			XMLData data2 = (XMLData) periodListEnd.get(0);
			vouEndDate = (String) data2.get("end_date");

			int status = Integer.parseInt(autoTransDto.getVoucherStatus());
			StringBuffer sql = new StringBuffer();
			StringBuffer sqlRemain = new StringBuffer();
			StringBuffer sqlVoucherOne = new StringBuffer();
			StringBuffer sqlVoucherTwo = new StringBuffer();

			if (isdebit == GL_AS_TYPE_DEB) {
				sql.append("select as_id as cs_id,'" + toAsId + "' as ds_id, '" + summary + "' as deb_summary,'" + summary
						+ "' as cre_summary,'" + summary + "' as remark,'" + summary + "' as summary," );
				sqlRemain.append(" select gvd.as_id,"+factor+"  gvd.balance+gvd.deb_money-gvd.cre_money as bill_detail_money,gvd.foreign_balance+gvd.foreign_deb-gvd.foreign_cre as foreign_money,gvd.unit_balance+gvd.unit_deb-gvd.unit_cre as unit_money ");
				// This third branch covers vouchers dated before the start date, adding their
				// movement on top of the remain balance and the in-period vouchers.
				sqlVoucherOne.append(" select gvd.as_id,"+factor+"  gvd.deb_money-gvd.cre_money as bill_detail_money,gvd.foreign_deb-gvd.foreign_cre as foreign_money,gvd.unit_deb-gvd.unit_cre as unit_money ");
				sqlVoucherTwo.append(" select gvd.as_id,"+factor+" gvd.deb_money-gvd.cre_money as bill_detail_money,gvd.foreign_deb-gvd.foreign_cre as foreign_money,gvd.unit_deb-gvd.unit_cre as unit_money ");
			} else {
				sql.append("select as_id as ds_id,'" + toAsId + "' as cs_id, '" + summary + "' as deb_summary,'" + summary
						+ "' as cre_summary,'" + summary + "' as remark,'" + summary + "' as summary," );
				sqlRemain.append(" select gvd.as_id,"+factor+"  gvd.balance-gvd.deb_money+gvd.cre_money as bill_detail_money,gvd.foreign_balance-gvd.foreign_deb+gvd.foreign_cre as foreign_money,gvd.unit_balance-gvd.unit_deb+gvd.unit_cre as unit_money ");
				sqlVoucherOne.append(" select gvd.as_id,"+factor+"  gvd.cre_money-gvd.deb_money as bill_detail_money,gvd.foreign_cre-gvd.foreign_deb as foreign_money,gvd.unit_cre-gvd.unit_deb as unit_money ");
				sqlVoucherTwo.append(" select gvd.as_id,"+factor+" gvd.cre_money-gvd.deb_money as bill_detail_money,gvd.foreign_cre-gvd.foreign_deb as foreign_money,gvd.unit_cre-gvd.unit_deb as unit_money ");
			}
			
			sql.append(factor+" sum(bill_detail_money)*"+ratio+" as bill_detail_money,sum(foreign_money)*"+ratio+" as foreign_money,sum(unit_money)*"+ratio+" as unit_money, "
					+ " '"+module_detail_id+"' as module_detail_id,'"+is_debit+"' as is_debit,'"+isOneVsMany+"' as isOneVsMany " +
					" from ( ");
			
			sqlRemain.append(" from " + SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()) + " gvd where gvd.st_id = '"
					+ stId + "' and exists (select 1 from ele_accountant_subject where chr_code like '" + asCode + "%' "
					+ "and chr_id = gvd.as_id) " + getFromFilter(fromFilter) + " ");
			
			sqlVoucherOne.append(" from " + SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID()) + " gv, "
							+ SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID()) + ""
							+ " gvd where gv.st_id = '" + stId + "' and gvd.voucher_id = gv.voucher_id and " + "gv.vou_date < '"
							+ vouStartDate + "' and exists (select 1 from ele_accountant_subject t where chr_code like '" + asCode + "%' "
							+ "and chr_id = gvd.as_id) " + getFromFilter(fromFilter) + " " + getStatus(status) + " ");
			
			sqlVoucherTwo.append(" from " + SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID()) + " gv, "
							+ SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID()) + ""
							+ " gvd where gv.st_id = '" + stId + "' and gvd.voucher_id = gv.voucher_id and " + "(gv.vou_date >= '" + vouStartDate + "' and gv.vou_date <= '"
							+ vouEndDate + "') and exists (select 1 from ele_accountant_subject t where chr_code like '" + asCode + "%' "
							+ "and chr_id = gvd.as_id) " + getFromFilter(fromFilter) + " " + getStatus(status) + " ");

			sql.append(sqlRemain.toString());
			sql.append(" union all ");

			sql.append(sqlVoucherOne.toString());
			sql.append(" union all ");

			sql.append(sqlVoucherTwo.toString());

			sql.append(" ) where (bill_detail_money <> 0) group by "+factor+" as_id "
					+ " order by "+toFactor+" as_id");

			// Prints the full SQL to standard output before running it.
			System.out.println("sql=" + sql.toString());

			return generalDAO.findBySql(sql.toString());
		} else
			throw new Exception("请查看会计期间!");
	}

	/**
	 * Doubles single quotes so the value stays inside one SQL string literal, turning O'Neil into
	 * O''Neil. Null is returned unchanged, and concatenation then writes the text null between the
	 * quotes.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Code 0 adds no clause; 1 adds 1=1; 2, 3 and 5 select status 0, 1 and 2; 4 accepts 0 or 1.
	 * The parentheses keep the or in case 4 inside the and chain.
	 */
	private String getStatus(int status) {
		String statusReturn = "";
		if (status != 0) {
			String statusStr = "";
			switch (status) {
			case 1:
				statusStr = "1=1";
				break;
			case 2:
				statusStr = "status=0";
				break;
			case 3:
				statusStr = "status=1";
				break;
			case 4:
				statusStr = "status=0 or status=1";
				break;
			case 5:
				statusStr = "status=2";
				break;
			}
			statusReturn = " and (" + statusStr + ") ";
		}
		return statusReturn;
	}

	/**
	 * 获得取数过滤条件
	 * 
	 * @param fromFilter
	 * @return
	 */
	public String getFromFilter(String fromFilter) {
		String str = "";
		// A filter is used only when it is non-null, non-empty and not the text null in any case;
		// gvd. is prefixed, so it must begin with a column of the detail or remain alias.
		if (!"".equalsIgnoreCase(fromFilter) && fromFilter != null
				&& !"null".equalsIgnoreCase(fromFilter)) {
			str = "and gvd." + fromFilter + " ";
		}
		return str;
	}


	/**
	 * 获得结转对应码
	 * 
	 * @param factorList
	 * @return
	 */
	public String getFactorStr(List factorList) {
		// Each element's code is lowercased and gets _id appended, except vouhold, which is kept
		// as is; [EN, VOUHOLD] gives "en_id,vouhold,". Entries must be CoaDetailDto.
		String str = "";
		if (factorList == null || factorList.size() == 0) {
			return "";
		}
		int size = factorList.size();
		String ele;
		for(int i=0; i<size;i++){
			ele = ((CoaDetailDto)factorList.get(i)).getEleCode().toLowerCase();
			if("vouhold".equalsIgnoreCase(ele))
			{
				str += ele +",";
			}else
			{
				str += ele +"_id,";
			}
		}
		return str;
	}

	public String getManualSetStr(String manualSet) {
		// Each comma-separated entry contributes its part before the first # as two columns, so
		// "AGENCY#x,FUND" gives "agency_id,agency_code,fund_id,fund_code,"; blank entries are
		// skipped.
		String str = "";
		if (DataTools.isNull(manualSet))
			return "";
		String[] strOnes = manualSet.split(",");
		String strTwo = null;
		for (int i = 0; i < strOnes.length; i++) {
			strTwo = strOnes[i];
			if (!DataTools.isNull(strTwo)) {
				String[] strTwos = strTwo.split("#");
				str = str + strTwos[0].toLowerCase() + "_id" + "," + strTwos[0].toLowerCase() + "_code" + ",";
			}
		}
		return str;
	}

	public Vector getVoucherDefineNameDAO() throws Exception {
		// Set id and year come from the session, so both calls need a logged-in user context.
		String stId = SessionUtil.getUserInfoContext().getSetID();
		String stYear = SessionUtil.getUserInfoContext().getSetYear();
		String atSql = "select chr_name from ele_voucher_define t where set_year='" + escapeLiteral(stYear) + "' and st_id='" + escapeLiteral(stId) + "'";
		String chrName = "";
		Vector vouncherDefineNameVector = new Vector();
		List vouncherDefineNameList = generalDAO.findBySql(atSql);
		// Names are added in query order; a null or empty result gives an empty Vector, not null.
		if (vouncherDefineNameList != null) {
			for (int i = 0; i < vouncherDefineNameList.size(); i++) {
				chrName = (String) ((XMLData) vouncherDefineNameList.get(i)).get("chr_name");
				vouncherDefineNameVector.add(chrName);
			}
		}
		return vouncherDefineNameVector;
	}

	@Override
	public boolean isVoucherExistByTransModuleDAO(String modelCode, String stId, String stYear) throws Exception {
		// Only the first matching template row is read; it counts as having a voucher when
		// voucher_id is non-null, non-empty and not the text null.
		boolean isVoucherExist = false;
		String atSql = "select voucher_id from gl_trans_module t where model_code = '" + escapeLiteral(modelCode) + "' and st_id='" + escapeLiteral(stId)
				+ "' and set_year='" + escapeLiteral(stYear) + "'";
		String voucherId = "";
		List voucherIdList = generalDAO.findBySql(atSql);
		if (voucherIdList != null && voucherIdList.size() != 0) {
			voucherId = (String) ((XMLData) voucherIdList.get(0)).get("voucher_id");
			if (voucherId != null && !"null".equalsIgnoreCase(voucherId) && !"".equalsIgnoreCase(voucherId)) {
				isVoucherExist = true;
			} else {
				isVoucherExist = false;
			}
		} else {
			isVoucherExist = false;
		}
		return isVoucherExist;
	}
}
