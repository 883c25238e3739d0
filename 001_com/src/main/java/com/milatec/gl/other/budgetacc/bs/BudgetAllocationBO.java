/*
 * Produces a monthly budget allocation report as a string grid. It has one row per custom label
 * defined in an account type's XML and one row per leaf manage branch, each spread across level-1
 * budget subjects of types 22 and 11. getReportData loads labels, branches and both subject lists
 * and sizes the grid. For each row it then runs BL_SQL or MB_SQL with a month condition put in
 * place of #condition. addBLDataLine copies the money values into columns by position and fills in
 * the subtotals and row total, so the SQL row order must match the order of the subject lists.
 */
package com.milatec.gl.other.budgetacc.bs;

import com.milatec.gl.accbook.dao.AccDAO;
import com.milatec.gl.accbook.dto.GlAccTypeDefine;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.other.budgetacc.dao.AccSQLFactory;
import com.milatec.gl.other.budgetacc.ibs.IBudgetAllocationService;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BudgetAllocationBO implements IBudgetAllocationService
{
    private GeneralDAO generalDAO = null;
    /**
     * Sums voucher money per subject type and three-character code prefix, negating rows with
     * is_busincrease = 0. The right join keeps every level-1 subject of type 11 or 22 even when it
     * has no vouchers, leaving vou_money null. The ordering puts type 22 before type 11, each
     * sorted by code, which is the column order addBLDataLine expects.
     */
    public static final String BL_SQL = "select b.type_id, b.chr_code, a.vou_money from " +
    				"(select ebs.type_id,substr(BS_code, 1, 3) as bs_code, sum(case when is_busincrease = 0 then -vou_money else vou_money end) as vou_money "+
    				"from vw_gl_bus_voudetail vgbv, ele_budget_subject ebs "+
    				"where ebs.chr_code=vgbv.bs_code and #condition group by ebs.type_id,substr(bs_code, 1, 3)) a "+
    				"right join (select * from ele_budget_subject where level_num = 1) b on a.bs_code = b.chr_code where b.type_id = '11' or b.type_id = '22' "+
    				"order by b.type_id desc, b.chr_code";
    /**
     * Same query with a join to ele_manage_branch, so the condition can filter on emb.chr_code.
     */
    public static final String MB_SQL = "select b.type_id, b.chr_code, a.vou_money from " +
			"(select ebs.type_id,substr(BS_code, 1, 3) as bs_code, sum(case when is_busincrease = 0 then -vou_money else vou_money end) as vou_money "+
			"from vw_gl_bus_voudetail vgbv, ele_budget_subject ebs, ele_manage_branch emb "+
			"where ebs.chr_code=vgbv.bs_code and vgbv.mb_code=emb.chr_code and #condition group by ebs.type_id,substr(bs_code, 1, 3)) a "+
			"right join (select * from ele_budget_subject where level_num = 1) b on a.bs_code = b.chr_code where b.type_id = '11' or b.type_id = '22' "+
			"order by b.type_id desc, b.chr_code";

    public GeneralDAO getGeneralDAO()
    {
        return generalDAO;
    }

    public void setGeneralDAO(GeneralDAO generalDAO)
    {
        this.generalDAO = generalDAO;
    }

    /**
     * 获取一级预算科目
     * @param typeId 科目类型ID（如 11 或 22）
     * @return 预算科目列表，以XMLData放到List里
     */
    public List getBudgetSubject(String typeId) throws Exception
    {
        // Sorted by chr_code to line up with the chr_code ordering inside the report SQL.
        return generalDAO.findBySql("select * from ele_budget_subject where level_num = 1 " +
                " and type_id = '" + typeId + "' order by chr_code");
    }

    /**
     * 获取末级主管单位列表
     * @return 主管单位列表，以XMLData放到List里
     */
    public List getManageBranch() throws Exception
    {
        return generalDAO.findBySql("select * from ele_manage_branch where is_leaf = 1 order by chr_code");
    }

    public List getCustomizedBudgetLabels(String accType, String stId) throws Exception
    {
        StringBuffer blXMLData = findBudgetLabelData(accType, stId);

        List labels = new ArrayList();

        // A missing account type or empty XML gives no label rows.
        if (blXMLData == null || blXMLData.toString().equals(""))
            return labels;

        Document doc = XMLUtil.parseXmlDocument(blXMLData);

        NodeList childNodeList = doc.getElementsByTagName("FIELD");
        for (int i = 0; i < childNodeList.getLength(); i++)
        {
            Node child = childNodeList.item(i);
            XMLData data = new XMLData();

            NodeList fields = child.getChildNodes();

            for (int j = 0; j < fields.getLength(); j++)
            {
                Node field = fields.item(j);
                // Each FIELD element becomes one label: the CODE, NAME and CONDITION children map
                // to chr_code, chr_name and condition, and any other children are ignored.
                if (field.getNodeName().equals("CODE"))
                    data.put("chr_code", XMLUtil.getElementText((Element) field));
                else if (field.getNodeName().equals("NAME"))
                    data.put("chr_name", XMLUtil.getElementText((Element) field));
                else if (field.getNodeName().equals("CONDITION"))
                    data.put("condition", XMLUtil.getElementText((Element) field));
            }
            labels.add(data);
        }

        return labels;
    }

    /**
     * 根据业务类型得到标签定义
     * @param accType 业务类型
     */
    private StringBuffer findBudgetLabelData(String accType, String stId) throws Exception
    {
        AccDAO accTypeDAO = new AccDAO();
        accTypeDAO.setDao(generalDAO);
        List data = accTypeDAO.findGlAccByAccKind(accType, true);
        if (data == null || data.isEmpty())
        {
            return null;
        }

        // Only the first matching account type definition is used.
        GlAccTypeDefine type = (GlAccTypeDefine) data.get(0);

        return new StringBuffer(new String(type.getType_xml()));
    }

    /**
     * 取预算分配信息
     * @param month 月份
     * @param accType 业务类型
     * @param stId 账套ID
     * @return 二维字符串数组，每个数据行的首列为行合计
     */
    public String[][] getReportData(int month, String accType, String stId) throws Exception
    {
        // 取标签
        List blNames = getCustomizedBudgetLabels(accType, stId);
        // 取主管单位
        List mbNames = getManageBranch();
        // 取预算科目
        List bsNames22 = getBudgetSubject("22");
        List bsNames11 = getBudgetSubject("11");

        // 计算报表尺寸
        int cols = bsNames22.size() + bsNames11.size() + 4;	// 动态计算
        // Column 0 holds the row total, 1..n22 the type-22 subjects and n22+1 their subtotal.
        // Columns n22+2..n22+n11+1 hold the type-11 subjects and n22+n11+2 their subtotal, so
        // n22=2 and n11=3 give 9 columns with column 8 left null here. Label rows start at 0 and
        // branch rows at labels+3, leaving the rows between them and the last three null.
        int rows = blNames.size() + mbNames.size() + 6;		// 动态计算

		// 构建月份条件
		String szMonth = "substr(vgbv.create_date,6,2)='" +
			((month < 10) ? ("0" + month) : Integer.toString(month)) + "'";

        String[][] data = new String[rows][cols];

		// 取自定义数据行
		for(int i = 0; i < blNames.size(); i++) {
			XMLData xmlBL = (XMLData) blNames.get(i);
			String condition = (String) xmlBL.get("condition");

			// The month test compares characters 6-7 of create_date with the zero-padded month,
			// e.g. month 3 gives substr(vgbv.create_date,6,2)='03'. An empty label condition
			// filters by month only; otherwise the label's condition is ANDed after the month
			// test.
			if(!condition.equals("")) {
				condition = szMonth + " and " + condition;
			} else {
				condition = szMonth;
			}
			// 取数据
			List blLines = getCustomizedBudgetLabelData(condition);
			// 数据处理
			addBLDataLine(blLines, bsNames22, bsNames11, i, data);
		}

		// 取主管单位行
		for(int i = 0; i < mbNames.size(); i++) {
			XMLData xmlMB = (XMLData) mbNames.get(i);
			String mbCode = (String) xmlMB.get("chr_code");

			// The branch code goes into the MB_SQL filter, so only that branch's vouchers are
			// summed for this row.
			String condition = szMonth + " and emb.chr_code='" + mbCode + "'";

			// 取数据
			List mbLines = getManageBranchData(condition);
			// 数据处理
			addMBDataLine(mbLines, bsNames22, bsNames11, i + blNames.size() + 3, data);
		}

        return data;
    }

    /**
     * 将一行数据按 22/11 科目分列，并计算各自合计及行总计
     * @param line 查询出的数据行（XMLData）
     * @param bsNames22 类型22的科目
     * @param bsNames11 类型11的科目
     * @param rowIndex 生成报表中的行号
     * @param data 生成的数据容器
     */
    private void addBLDataLine(List line, List bsNames22, List bsNames11, int rowIndex, String[][] data) {
        // An empty result leaves all of the row's cells null.
        if (line == null || line.isEmpty()) return;

		// 类型22科目分列
		double total22 = 0, total11 = 0;
        for (int j = 0; j < bsNames22.size(); j++)
        {
            // Result rows are read by position: the first n22 must be the type-22 subjects in
            // bsNames22 order, then the type-11 ones. Each value is stored as returned, even when
            // it is null or "null".
            XMLData blLineXML = (XMLData) line.get(j);
            data[rowIndex][j + 1] = (String) blLineXML.get("vou_money");
            // Null, empty and "null" cells are skipped in the sum, e.g. values 10 and null give a
            // subtotal of "10.0".
            if (data[rowIndex][j + 1] != null && !data[rowIndex][j + 1].equals("") && !data[rowIndex][j + 1].equals("null"))
            	total22 += Double.parseDouble(data[rowIndex][j + 1]);
        }

		// 类型22科目合计
		data[rowIndex][bsNames22.size() + 1] = Double.toString(total22);

		// 类型11科目分列
		for (int j = 0; j < bsNames11.size(); j++)
		{
			XMLData blLineXML = (XMLData) line.get(j + bsNames22.size());
			data[rowIndex][j + 2 + bsNames22.size()] = (String) blLineXML.get("vou_money");
			if (data[rowIndex][j + 2 + bsNames22.size()] != null && !data[rowIndex][j + 2 + bsNames22.size()].equals("") && !data[rowIndex][j + 2 + bsNames22.size()].equals("null"))
				total11 += Double.parseDouble(data[rowIndex][j + 2 + bsNames22.size()]);
		}
		// 类型11科目合计
		data[rowIndex][bsNames22.size() + bsNames11.size() + 2] = Double.toString(total11);
		// 行总计
		data[rowIndex][0] = Double.toString(total22 + total11);
    }

    /**
     * 主管单位行的处理方式与标签行相同
     * @param line 查询出的数据行（XMLData）
     * @param bsNames22 类型22的科目
     * @param bsNames11 类型11的科目
     * @param rowIndex 生成报表中的行号
     * @param data 生成的数据容器
     */
	private void addMBDataLine(List line, List bsNames22, List bsNames11, int rowIndex, String[][] data) {
	    addBLDataLine(line, bsNames22, bsNames11, rowIndex, data);
    }

	/**
	 * 取自定义标签汇总数据
	 * @param condition SQL 查询条件
	 * @return 标签预算数据
	 */
	private List getCustomizedBudgetLabelData(String condition) throws Exception {
		// The placeholder is replaced before data rights are added, so the rights step receives
		// the complete query text.
		String szSQL = BL_SQL.replaceAll("#condition", condition);

        // 加数据权限
        szSQL = AccSQLFactory.getUserDataRights(szSQL);

        return generalDAO.findBySql(szSQL);
	}

	/**
	 * 取主管单位汇总数据
	 * @param condition SQL 查询条件
	 * @return 主管单位项目预算数据
	 */
	private List getManageBranchData(String condition) throws Exception {
		String szSQL = MB_SQL.replaceAll("#condition", condition);

        // 加数据权限
        szSQL = AccSQLFactory.getUserDataRights(szSQL);

        return generalDAO.findBySql(szSQL);
	}

}
