/*
 * Builds the total-ledger rows for one account: an opening row, a prior-period row when the query
 * does not start on January 1, and then a month-total row and a year-to-date row for each month,
 * all in the seven-column layout of makeArray. packListByCondition walks the result set once. It
 * sums debit and credit per month and for the year, carries the running balance through
 * countBalance, and calls makeSumRow whenever the month changes. getAccNodePageCount predicts the
 * row and page count of each print node for batch printing from the same row rules, without
 * building the rows.
 */
package com.milatec.gl.accbooknew.totalacc.bs;

import com.milatec.gl.accbooknew.common.bs.BaseAccBookServiceImpl;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.BatchPrintControlDTO;
import com.milatec.gl.accbooknew.totalacc.dao.TotalAccDAO;
import com.milatec.gl.accbooknew.totalacc.dto.TotalAccDTO;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 总账逻辑层
 */
public class TotalAccServiceImpl extends BaseAccBookServiceImpl {
    
    /**
	 * <pre>
	 * 取得借方余额判断的提示列
	 * </pre>
	 * @param condition
	 * @return
	 */
	protected int[] getBalanceHintCol(AccBookCondDTO condition) {
		// A new array is built on each call, so a caller can change it without affecting later
		// calls.
		int[] balCol = new int[2];
		balCol[0] = 2;
		balCol[1] = 6;

		return balCol;
	}
	
	public static final int COLS = 6;
    
    /**
     * The value read under this key is compared with equals against currentMon, so it must be
     * formatted exactly like the result of DateUtil.getMonthOfTheDate.
     */
    private final static String KEY_VOU_MONTH = "vou_month";

    /**
     * 生成总账结果集
     */
    protected List packListByCondition(AccBookCondDTO condition,
            List resultSet) throws Exception {
        // Only total-ledger conditions may be passed here; any other type throws
        // ClassCastException.
        TotalAccDTO totalAccDto = (TotalAccDTO) condition;
        List sumList = null;
        int isDebit = 0; // 余额方向.
        List accList = new ArrayList();
        double monCre = 0; // 本月累计
        double monDeb = 0;
        double yearCre = 0; // 本年累计
        double yearDeb = 0;
        double balance = 0; // 余额
        String month = "";

        isDebit = getBalanceWay(condition);

        XMLData remainData = null;
        // The first two entries hold the opening row and the prior-period row. With exactly two
        // entries (no monthly rows), the opening row is at index 1; otherwise it is at index 0,
        // and the prior-period lookup below mirrors this choice.
        if (resultSet.size() == 2) {
            remainData = (XMLData) resultSet.get(1);
        } else {
            remainData = (XMLData) resultSet.get(0);
        }
        // The clone is taken before countBalance runs. The printed opening balance and its
        // direction come from the clone, while the balance used for the print decision is read
        // back from remainData afterwards.
        XMLData remainDataClone = (XMLData) remainData.clone();
        countBalance(remainData, isDebit, 0);

        // 累计金额.
        balance = NumberUtil.convertObjectToDouble(remainData.get("balance"));
        yearCre = NumberUtil.convertObjectToDouble(remainData.get("cre_money"));
        yearDeb = NumberUtil.convertObjectToDouble(remainData.get("deb_money"));
        String balWayName = getBalWayName(isDebit, NumberUtil
                .convertObjectToDouble(remainDataClone.get("balance")));
        // 显示零余额或者有一项不为零时才打印
        if (totalAccDto.isShowRemainZero() || yearCre != 0 || yearDeb != 0 || balance != 0) {
            // The opening row always shows 0.00 debit and credit; only the direction and balance
            // are filled.
            String[] result = makeArray("", "", "年初数", "0.00", "0.00",
                    balWayName, (String) remainDataClone.get("balance"));
            accList.add(result);
        }
        // 如果起始日期不是年初, 就加上上期发生数据
        if (totalAccDto.getQueryDto().getStartDate().indexOf("-01-01") == -1) {
            XMLData periodData = null;
            if (resultSet.size() == 2) {
                periodData = (XMLData) resultSet.get(0);
            } else {
                periodData = (XMLData) resultSet.get(1);
            }

            // The balance restarts from zero rather than from the opening balance, so the
            // prior-period balance is what carries into the monthly loop.
            balance = countBalance(periodData, isDebit, 0);
            balWayName = getBalWayName(isDebit, balance);

            yearCre = NumberUtil.convertObjectToDouble(periodData
                    .get("cre_money"));
            yearDeb = NumberUtil.convertObjectToDouble(periodData
                    .get("deb_money"));

            // 显示零余额或者有一项不为零时才打印
            if (totalAccDto.isShowRemainZero() || yearCre != 0 || yearDeb != 0 || balance != 0) {
                String[] result = makeArray("", "", "上期发生",
                        (String) periodData.get("deb_money"), (String) periodData
                                .get("cre_money"), balWayName, // 金额.
                        (String) periodData.get("balance"));
                accList.add(result);
            }
        }

        // The loop starts at the query's start month, not the first month with data, so leading
        // empty months can be filled when they are shown.
        String currentMon = DateUtil.getMonthOfTheDate(totalAccDto
                .getQueryDto().getStartDate());
        // Entries from index 2 on are the monthly rows and must be grouped by month, since a month
        // is closed as soon as a different month appears. These rows only feed the totals and are
        // never output themselves.
        for (int i = 2; i < resultSet.size(); i++) {
            XMLData data = (XMLData) resultSet.get(i);

            month = (String) data.get(KEY_VOU_MONTH);
            // 新月
            if (!currentMon.equals(month)) {
                // In filter mode a change at the first monthly row emits nothing, because no data
                // month has been accumulated yet.
                if (totalAccDto.isFilterNoDataMonth() && i != 2) {
                    // 将当前月份的合计行加入结果.
                    sumList = makeSumRow(currentMon, currentMon, currentMon,
                            String.valueOf(monDeb), // 当月合计
                            String.valueOf(monCre), String.valueOf(yearDeb), // 本年累计
                            String.valueOf(yearCre), balWayName, // 借贷方向
                            String.valueOf(balance));
                }
                // Rows run from currentMon to the month before the new one, with zero month totals
                // in the gaps. For example, currentMon 03 and new month 05 give rows for months 3
                // and 4, and month 4 shows 0.00.
                if (!totalAccDto.isFilterNoDataMonth()) {
                    // 将当前月份的合计行加入结果.
                    sumList = makeSumRow(currentMon, String
                            .valueOf(Integer.parseInt(month) - 1), currentMon,
                            String.valueOf(monDeb), // 当月合计
                            String.valueOf(monCre), String.valueOf(yearDeb), // 本年累计
                            String.valueOf(yearCre), balWayName, // 借贷方向
                            String.valueOf(balance));
                }

                // sumList is still null only at the first monthly row in filter mode; every other
                // path reassigns it before this check.
                if (sumList != null) {
                    accList.addAll(sumList);
                }
                // Only the month totals reset here; the year totals and the balance keep
                // accumulating across months.
                currentMon = month;
                monDeb = 0;
                monCre = 0;
            }

            double debMon = NumberUtil.convertObjectToDouble(data
                    .get("deb_money"));
            double creMon = NumberUtil.convertObjectToDouble(data
                    .get("cre_money"));

            monDeb += debMon;
            yearDeb += debMon;

            monCre += creMon;
            yearCre += creMon;

            // The previous balance is passed in, so the balance runs on from row to row and its
            // direction name is recomputed each time.
            balance = countBalance(data, isDebit, balance);
            balWayName = getBalWayName(isDebit, balance);
        }

        // 加最后月份的合计.
        String endMon = DateUtil.getMonthOfTheDate(totalAccDto.getQueryDto()
                .getEndDate());
        // 有月份数据时补上最后一个月的合计
        if (totalAccDto.isFilterNoDataMonth() && resultSet.size() != 2) {
            sumList = makeSumRow(currentMon, currentMon, currentMon, String
                    .valueOf(monDeb), // 当月合计
                    String.valueOf(monCre), String.valueOf(yearDeb), // 本年累计
                    String.valueOf(yearCre), balWayName, // 借贷方向
                    String.valueOf(balance));
        }
        // The open month and every month up to the end month get rows. With no monthly rows,
        // currentMon is still the start month, so every month in the range gets zero month totals.
        if (!totalAccDto.isFilterNoDataMonth()) {
            // 将当前月份的合计行加入结果.
            sumList = makeSumRow(currentMon, endMon, currentMon, String
                    .valueOf(monDeb), // 当月合计
                    String.valueOf(monCre), String.valueOf(yearDeb), // 本年累计
                    String.valueOf(yearCre), balWayName, // 借贷方向
                    String.valueOf(balance));
        }

        if (sumList != null) {
            accList.addAll(sumList);
        }

        return accList;
    }

    /**
     * 构造总账合计行
     */
    private List makeSumRow(String startMon, String endMon, String curMonth,
            String monDeb, String monCre, String yearDeb, String yearCre,
            String balWayName, String bal) throws Exception {
        List list = new ArrayList();
        String deb, cre;

        // Months are parsed as numbers, so "4" and "04" are treated alike.
        int sMon = NumberUtil.convertStringToInt(startMon);
        int eMon = NumberUtil.convertStringToInt(endMon);

        // Two rows are made per month from startMon to endMon inclusive, and none if startMon is
        // greater. Only curMonth gets the passed month totals; every month repeats the same year
        // totals, direction and balance. For example, start 3, end 4 and current 3 give four rows.
        for (int i = sMon; i <= eMon; i++) {
            String div = DateUtil.getEndDateByMonthServer(i);
            div = div.substring(div.lastIndexOf("-") + 1);
            deb = "0.00";
            cre = "0.00";

            if (NumberUtil.convertStringToInt(curMonth) == i) {
                deb = monDeb;
                cre = monCre;
            }

            // Column 0 holds "sumRow" for these rows, which sets them apart from the opening and
            // prior-period rows, whose marker is empty.
            String[] monthSum = makeArray("sumRow", String.valueOf(i),
                    "本月合计", deb, cre, balWayName, bal);
            list.add(monthSum);

            String[] yearSum = makeArray("sumRow", String.valueOf(i), "本年累计",
                    yearDeb, yearCre, balWayName, bal);
            list.add(yearSum);

        }

        return list;
    }

    /**
     * 构造一行总账数据
     * @param voucherId
     * @param month
     * @param remark
     * @param debMon
     * @param creMon
     * @param balWay
     * @param balance
     * @return
     */
    protected String[] makeArray(String voucherId, String month, String remark,
            String debMon, // 借方金额
            String creMon, // 贷方金额
            String balWay, String balance) { // 科目方向, 余额.

        // The column order is marker, month, remark, debit, credit, direction name and balance;
        // values are stored exactly as passed.
        String[] accArray = new String[7];
        accArray[0] = voucherId;
        accArray[1] = month;
        accArray[2] = remark;
        accArray[3] = debMon;
        accArray[4] = creMon;
        accArray[5] = balWay;
        accArray[6] = balance;
        return accArray;
    }

    /**
     * Returns one page count per print node, as strings in printNode order, or null when there are
     * no nodes.
     */
    public List getAccNodePageCount(AccBookCondDTO condition,
            BatchPrintControlDTO batchPrintDto, int pageRow) throws Exception {
        List printNode = batchPrintDto.getPrintNode();
        if (printNode == null || printNode.isEmpty()) {
            return null;
        }

        List result = new ArrayList();
        // 每个节点的查询条件列表
        List conMap = new ArrayList();
        // 每个节点的行数列表
        List pageNum = new ArrayList();

        TotalAccDTO cond = (TotalAccDTO) condition.clone();
        // Mirrors packListByCondition: a start not on January 1 adds one prior-period row to every
        // node.
        boolean containLastRemain = cond.getQueryDto().getStartDate()
                .indexOf("-01-01") == -1;
        HashMap condMap = cond.getQueryDto().getConMap();
        HashMap condClone = null;
        ElementTreeDTO treeDto = null;

        // 每个节点缺省的合计行数
        int defaultRow = 0;
        // 无数据月份也打印合计时, 每个月份两条合计行
        if (!cond.isFilterNoDataMonth()) {
            // Gives two sum rows per month in the range; for example, months 3 to 5 give (5 − 3 +
            // 1) × 2 = 6 rows per node.
            defaultRow = (getMonthReduce(cond.getQueryDto().getStartDate(), cond
                    .getQueryDto().getEndDate()) + 1) * 2;
        }
        for (int i = 0; i < printNode.size(); i++) {
            treeDto = (ElementTreeDTO) printNode.get(i);

            // Each node gets its own copy of the base condition map, extended with that node's
            // tree condition, at the same list position as the node.
            condClone = (HashMap) condMap.clone();
            packTreeNodeCond(treeDto, condClone);
            conMap.add(condClone);
            pageNum.add(String.valueOf(defaultRow));
        }
        // 无数据月份不打印时, 按查询到的数量计算合计行数
        if (cond.isFilterNoDataMonth()) {
            // Each returned row has seq, the node's 1-based position in conMap, and num; that
            // node's count becomes num × 2. Nodes that are not returned keep the default of 0
            // rows.
            List vouPageNum = ((TotalAccDAO) dao).getAllVouNum(condition,
                    conMap);
            for (int i = 0; i < vouPageNum.size(); i++) {
                pageNum.set(NumberUtil.convertObjectToInt(((Map) vouPageNum
                        .get(i)).get("seq")) - 1, String
                        .valueOf(NumberUtil
                                .convertObjectToInt(((Map) vouPageNum.get(i))
                                        .get("num")) * 2));
            }
        }

        // 年初数占一行: 不显示零余额时只给查询到的节点加1, 否则每个节点都加1
        if (!cond.isShowRemainZero()) {
            // seq is again a 1-based node position; a value outside 1 to the node count throws
            // IndexOutOfBoundsException.
            List remainNum = ((TotalAccDAO) dao).getRemainNum(condition, conMap);
            for (int i = 0; i < remainNum.size(); i++) {
                int num = NumberUtil.convertObjectToInt(((Map) remainNum.get(i))
                        .get("seq"));
                int nodeNum = NumberUtil.convertObjectToInt(pageNum.get(num-1)) + 1;
                pageNum.set(num-1, String.valueOf(nodeNum));
            }
        } else {
            for (int i = 0; i < pageNum.size(); i++) {
                int nodeNum = NumberUtil.convertObjectToInt(pageNum.get(i)) + 1;
                pageNum.set(i, String.valueOf(nodeNum));
            }
        }

        // 根据行数计算每个节点的页数
        for (int i = 0; i < pageNum.size(); i++) {
            int num = NumberUtil.convertObjectToInt(pageNum.get(i));
            if (containLastRemain) {
                num = num + 1;
            }
            // This is ceiling division, and pageRow must be positive because zero throws
            // ArithmeticException. For example, 13 rows at 10 per page give 2 pages, and 20 rows
            // give 2.
            int pageCount = (num % pageRow == 0) ? (num / pageRow)
                    : (num / pageRow + 1);

            result.add(String.valueOf(pageCount));
        }

        return result;
    }

    /**
     * Only the month parts are compared and the year is ignored; for example, months 03 and 05
     * give 2.
     */
    private int getMonthReduce(String startDate, String endDate) {
        int sMon = NumberUtil.convertObjectToInt(DateUtil.getMonth(startDate));
        int eMon = NumberUtil.convertObjectToInt(DateUtil.getMonth(endDate));

        return eMon - sMon;
    }
}
