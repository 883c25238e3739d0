/*
 * Sums voucher debits and credits per accounting subject for the session's book set and year,
 * within either a period and voucher number range or a date range. It then rolls each subject's
 * sums into its ancestor subjects and returns them sorted by code. ExecuteQuery runs
 * getAccTotalBookDataList, then buildBalanceLevelTree, whose helpers merge amounts in one
 * code-keyed map. getPeriodNameAndDate separately lists the book set's periods with their date
 * span and voucher number range. The DAO and service fields are filled through setters and must be
 * set before any query runs.
 */
package com.milatec.gl.voucher.vousum.bs;

import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.core.server.bookset.ibs.IBookSetting;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.gl.voucher.vousum.dao.IAccountTotalDAO;
import com.milatec.gl.voucher.vousum.ibs.IAccountTotalService;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AccountTotalServiceImpl implements IAccountTotalService {
	private GeneralDAO generalDAO=null;
	private IAccountTotalDAO accountTotalDAO = null;
	private IBookSetting bookSetting = null;
	public IAccountTotalDAO getAccountTotalDAO() {
		return accountTotalDAO;
	}

	public void setAccountTotalDAO(IAccountTotalDAO accountTotalDAO) {
		this.accountTotalDAO = accountTotalDAO;
	}

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}
	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}
	public IBookSetting getBookSetting() {
		return bookSetting;
	}
	public void setBookSetting(IBookSetting bookSetting) {
		this.bookSetting = bookSetting;
	}
	/* (non-Javadoc)
	 * @see com.milatec.gl.voucher.vousum.ibs.IAccountTotalService#ExecuteQuery(com.milatec.gl.accbook.dto.AccBookCondition)
	 */
	public HashMap ExecuteQuery(AccBookCondition conditions) throws Exception {
		// The returned map keeps "bills" and the flat "accTotalList" and gains the rolled-up list
		// under "data".
		HashMap queryMap = getAccTotalBookDataList(conditions);
		List detailList = (List)queryMap.get("accTotalList");
		detailList = buildBalanceLevelTree(conditions,detailList);
		queryMap.put("data",detailList);
		return queryMap;
	}

	public HashMap getAccTotalBookDataList(AccBookCondition conditions) throws Exception {
		String stId = SessionUtil.getUserInfoContext().getSetID();
		String stYear = SessionUtil.getUserInfoContext().getSetYear();
		String conditionType = conditions.getConditionType();
		String where = "";
		int status = conditions.getVoucherStatus();
		// A status outside 0 to 4 matches no case and keeps the default (0,1,2), so it filters
		// like 0.
		String statusStr = "(0,1,2)";
		switch(status){
			case 0: statusStr = "(0,1,2)"; break;
			case 1: statusStr = "(0)"; break;
			case 2: statusStr = "(1)"; break;
			case 3: statusStr = "(0,1)"; break;
			case 4: statusStr = "(2)"; break;
		}
		// Type "0", compared ignoring case, filters by period name and an inclusive voucher number
		// range; any other type uses an inclusive voucher date range. quoteLiteral turns O'Neil
		// into O''Neil. toVoucherNo throws NumberFormatException unless the trimmed text is a
		// whole number, so " 12 " becomes 12.
		if("0"
                .equalsIgnoreCase(conditionType)){
			where = new StringBuffer()
		           .append(" and gv.Period_Name = '")
		           .append(quoteLiteral(String.valueOf(conditions.getStartMonth())))
		           .append("' and gv.VOUCHER_NO >= ")
		           .append(toVoucherNo(String.valueOf(conditions.getStartVou())))
		           .append(" and gv.VOUCHER_NO <= ")
		           .append(toVoucherNo(String.valueOf(conditions.getEndVou())))
		           .append(" ").toString();
		}
		else{
			where = new StringBuffer()
		             .append(" and gv.vou_date >= '")
		             .append(quoteLiteral(String.valueOf(conditions.getStartDate())))
		             .append("' and gv.vou_date <= '")
		             .append(quoteLiteral(String.valueOf(conditions.getEndDate())))
		             .append("' ").toString();
		}
		StringBuffer selectSQL1 = new StringBuffer();
		selectSQL1.append("select as_id,as_code,as_name,isdebit,is_leaf,level_num,code1,code2,code3,code4,code5,sum(deb_money) as deb_money,sum(cre_money) as cre_money from ");
        selectSQL1.append(" (select gvd.deb_money as deb_money, gvd.cre_money as cre_money,gvd.as_id,sub.chr_code as as_code,sub.chr_name as as_name,sub.is_debit as isdebit,sub.is_leaf as is_leaf,sub.level_num as level_num,sub.chr_code1 as code1,sub.chr_code2 as code2,sub.chr_code3 as code3, sub.chr_code4 as code4,sub.chr_code5 as code5 from ")
        .append(new StringBuffer()
	               .append(" ")
	               .append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID()))
	               .append(" gv,ele_accountant_subject sub,")
	               .append(SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID()))
	               .append(" gvd  where gvd.as_id = sub.chr_id and gv.st_id = '")
	               .append(stId).append("' and gv.set_year = '")
	               .append(stYear).append("' and gvd.voucher_id = gv.voucher_id and gv.status in ")
	               .append(statusStr).append("")
	               .toString()
      	);
		selectSQL1.append(where);
		// This filter runs on detail rows before grouping, so rows with both amounts zero are
		// dropped, and a subject with no rows left does not appear.
		selectSQL1.append(" ) where  deb_money <> 0 or cre_money <> 0 group by as_id, as_code, as_name,isdebit,is_leaf,level_num,code1, code2,code3,code4,code5 order by as_code ");
		List accTotalList = generalDAO.findBySql(selectSQL1.toString());
		StringBuffer selectSQL2 = new StringBuffer();
		selectSQL2.append("select sum(gv.bills) as bills from ");
		// The bills total reads the main table alone with the same filters, so each voucher counts
		// once whatever its number of detail rows; as an ungrouped aggregate it always yields one
		// row for get(0).
		selectSQL2
        .append(new StringBuffer()
               .append(" ")
               .append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID()))
               .append(" gv where  gv.st_id = '")
               .append(stId)
               .append("' and gv.set_year = '")
               .append(stYear).append("'  and gv.status in ")
               .append(statusStr).append("")
               .toString()
       );
       selectSQL2.append(where);
       List billsList = generalDAO.findBySql(selectSQL2.toString());
       String bills =  (String)((XMLData)billsList.get(0)).get("bills");
       HashMap accMap = new HashMap();
       accMap.put("bills",bills);
       accMap.put("accTotalList",accTotalList);
       return accMap;
	}

	/**
	 * For a row at level_num n, code(n-1) down to code1 name its ancestors, and each ancestor node
	 * becomes its own amounts plus those of the row's node. With level-2 rows 100101 (debit 30)
	 * and 100102 (debit 20) under code1 1001, and 1001 loaded with debit 0, node 1001 holds 30
	 * after the first row and 50 after the second. A level-1 row adds no ancestors.
	 */
	public List buildBalanceLevelTree(AccBookCondition conditions,List detailList)
            throws Exception
    {
		List treeList = new ArrayList();
        Map tree = new HashMap();
        List parentList = new ArrayList();
        XMLData dataParent = null;
        XMLData parent = null;
        for(int i = 0; i < detailList.size(); i++)
        {
            XMLData data = (XMLData)detailList.get(i);
            String asCode = (String)data.get("as_code");
            XMLData leaf = (XMLData)data.clone();
            insertNode(tree, asCode, asCode, leaf);
            int leafNum = Integer.parseInt((String)data.get("level_num"));
            for(int j = leafNum - 1; j > 0; j--)
            {
                String codeParent = (String)data.get((new StringBuffer()).
					append("code").append(j).toString());
                // A missing ancestor is loaded from getParent's first row, which emergeNode
                // parses, so that row must carry numeric deb_money and cre_money; an ancestor
                // already present is reused so sums accumulate.
                if(!tree.containsKey(codeParent))
                {
                    parentList = accountTotalDAO.getParent(codeParent);
                    dataParent = (XMLData)parentList.get(0);
                    parent = (XMLData)dataParent.clone();
                } else
                {
                	parent = (XMLData)tree.get(codeParent);
                }
                insertNodeParent(tree, asCode, codeParent, parent);
            }

        }

        // String order puts a code before every code that starts with it, e.g. 1001 before 100101,
        // so parents precede their children.
        List keys = new ArrayList();
        keys.addAll(tree.keySet());
        Collections.sort(keys);
        for(int i = 0; i < keys.size(); i++)
        {
            XMLData detail = (XMLData)tree.get((String)keys.get(i));
            treeList.add(detail);
        }
        return treeList;
    }

	private static String quoteLiteral(String value)
    {
        return value.replaceAll("'", "''");
    }

	private static long toVoucherNo(String value)
    {
        return Long.parseLong(value.trim());
    }

	/**
	 * Adds data when code is absent; otherwise sums it into the node at asCode, which is the same
	 * key in every call here.
	 */
	private static void insertNode(Map tree, String asCode, String code, XMLData data)
    {
        if(!tree.containsKey(code))
        {
            tree.put(code, data);
        } else
        {
            XMLData theNode = (XMLData)tree.get(asCode);
            theNode = emergeNode(data, theNode);
            tree.put(code, theNode);
        }
    }

    /**
     * Needs the current row's node at asCode, which insertNode placed first; the ancestor at code
     * becomes data plus that node's amounts.
     */
    private static void insertNodeParent(Map tree, String asCode, String code, XMLData data)
    {
        XMLData theNode = (XMLData)tree.get(asCode);
        theNode = emergeNode(data, theNode);
        tree.put(code, theNode);
    }

    /**
     * Returns a clone of d1 with both amounts summed and written by Double.toString, so 30 and 20
     * give "50.0"; other fields come from d1. A missing or non-numeric amount makes parsing throw.
     */
    private static XMLData emergeNode(XMLData d1, XMLData d2)
    {
        XMLData data = (XMLData)d1.clone();
        String deb_money1 = (String)d1.get("deb_money");
        String deb_money2 = (String)d2.get("deb_money");
        double deb_money = Double.parseDouble(deb_money1) + Double.parseDouble(deb_money2);
        data.put("deb_money", (new Double(deb_money)).toString());
        String cre_money1 = (String)d1.get("cre_money");
        String cre_money2 = (String)d2.get("cre_money");
        double cre_money = Double.parseDouble(cre_money1) + Double.parseDouble(cre_money2);
        data.put("cre_money", (new Double(cre_money)).toString());
        return data;
    }

    /**
     * Returns an empty map when there are no periods. startDate and endDate come from the first
     * and last rows, so getPeriod's order matters; a repeated period name appears twice in the
     * vector but maps only to its last row.
     */
    public HashMap getPeriodNameAndDate() throws Exception{
    	HashMap periodValueMap = new HashMap();
    	String stId = SessionUtil.getUserInfoContext().getSetID();
    	List periodDataList = bookSetting.getPeriod(stId);
    	if(null != periodDataList && periodDataList.size() > 0){
    		String startDate = (String)((XMLData)periodDataList.get(0)).get("start_date");
    		String endDate = (String)((XMLData)periodDataList.get(periodDataList.size() - 1)).get("end_date");
    		Vector periodNameVector = new Vector();
    		List periodIdList = new ArrayList();
    		HashMap periodNameMap = new HashMap();
			for(int i=0; i<periodDataList.size(); i++){
				XMLData periodData = (XMLData)periodDataList.get(i);
				String periodName = (String)periodData.get("period_name");
				String periodId = (String)periodData.get("period_id");
				String sql = new StringBuffer()
				.append("select min(voucher_no) as startvoucherno,max(voucher_no) as maxvoucherno from ")
				.append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID()))
				.append(" where period_id='")
				.append(periodId)
				.append("'")
				.toString();
				// One query per period; a null, empty or "null" minimum or maximum becomes "0", so
				// a period without vouchers reports 0 to 0, and both values are stored in the
				// period row that getPeriod returned.
				periodIdList = generalDAO.findBySql(sql);
				String maxVoucherNo = (String)((XMLData)periodIdList.get(0)).get("maxvoucherno");
				String startVoucherNo = (String)((XMLData)periodIdList.get(0)).get("startvoucherno");
				if("null".equalsIgnoreCase(maxVoucherNo) || null == maxVoucherNo || "".equalsIgnoreCase(maxVoucherNo))
					maxVoucherNo = "0";
				if("null".equalsIgnoreCase(startVoucherNo) || null == startVoucherNo || "".equalsIgnoreCase(startVoucherNo))
					startVoucherNo = "0";
				periodData.put("max_voucher_no",maxVoucherNo);
				periodData.put("start_voucher_no",startVoucherNo);
				periodNameVector.add(periodName);
				periodNameMap.put(periodName,periodData);
			}
			periodValueMap.put("startDate",startDate);
			periodValueMap.put("endDate",endDate);
			periodValueMap.put("periodNameVector",periodNameVector);
			periodValueMap.put("periodNameMap",periodNameMap);
    	}
    	return periodValueMap;
    }
}
