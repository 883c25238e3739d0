/*
 * Turns the query rows of the three-column detail ledger into display rows of nine strings each.
 * packListByCondition reads row 0 as the opening balance, row 1 as the activity before the start
 * date, and the rows from index 2 on as voucher lines. It treats each change of month between
 * consecutive voucher lines as the end of a month. It emits an opening row, an optional
 * prior-period row and one row per voucher line, merged with the previous row when enabled, plus
 * month-total and year-to-date rows from makeSumRow. getRemark builds each line's description, and
 * makeArray fixes the column order used throughout.
 */
package com.milatec.gl.accbooknew.ledger.bs;

import com.milatec.gl.accbooknew.common.bs.BaseAccBookServiceImpl;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LedgerServiceImpl extends BaseAccBookServiceImpl {
    public LedgerServiceImpl() {
        super();
    }

    /**
     * Put in front of the voucher number of adjustment-period vouchers.
     */
    private static final String PRE_ADJUST_PERIOD = "调整期";
    /**
     * The value of the row's isadjustperiod field that marks an adjustment-period voucher; it is
     * compared ignoring case.
     */
    private static final String ADJUST_PERIOD = "1";//调整期标识

    /**
     * Index of the last column. makeArray allocates COLS + 1 = 9 slots: voucher id, month, day,
     * voucher number, remark, debit, credit, balance direction and balance.
     */
    public static final int COLS = 8; // 报表总列数

    /**
     * 组包查询结果
     */
    protected List packListByCondition(AccBookCondDTO para, List resultSet) throws Exception {
        LedgerCondDTO ledgerCondDto = (LedgerCondDTO) para;

        List sumList = null;
        int isDebit = 0;
        List accList = new ArrayList();
        double monCre = 0;
        double monDeb = 0;
        double yearCre = 0;
        double yearDeb = 0;
        double balance = 0;
        String month = "";
        String day = "";

        // Balance direction of the account, passed to every countBalance and getBalWayName call
        // below.
        isDebit = this.getBalanceWay(para);

        /*
         * 添加年初数
         */
        XMLData remainData = (XMLData) resultSet.get(0); // 年初数的底数
        // The clone keeps the opening row's values from before countBalance runs on it. The
        // displayed opening balance and its direction come from the clone, while the year
        // accumulators and the running balance come from the row after countBalance.
        XMLData remainDataClone = (XMLData) remainData.clone(); // 克隆一份年初数的余额
        countBalance(remainData, isDebit, 0.00);

        balance = NumberUtil.convertObjectToDouble(remainData.get("balance"));
        yearCre = NumberUtil
                .convertObjectToDouble(remainData.get("cre_money"));
        yearDeb = NumberUtil
                .convertObjectToDouble(remainData.get("deb_money"));
        String balWayName = getBalWayName(isDebit, NumberUtil.convertObjectToDouble(remainDataClone.get("balance"))); /* 取得余额方向 */
        // Shown when zero rows are requested or when any amount is non-zero; its debit and credit
        // columns are always 0.00.
        if (ledgerCondDto.isShowRemainZero() || yearCre != 0 || yearDeb != 0
                || balance != 0) {

            String[] result = makeArray("", "", "", "", "年初数", "0.00", "0.00",
                    balWayName, (String) remainDataClone.get("balance"));
            accList.add(result);

        }
        /*
         * 添加上期发生
         */
        // 当开始日期不是1月1日时，增加上期发生的操作
        if (ledgerCondDto.getQueryDto().getStartDate().indexOf("-01-01") == -1) {
            XMLData periodData = (XMLData) resultSet.get(1); // 上期发生，直接拿出来

            balance = countBalance(periodData, isDebit, 0.00);
            balWayName = this.getBalWayName(isDebit, balance);
            yearCre = NumberUtil.convertObjectToDouble(periodData
                    .get("cre_money"));
            yearDeb = NumberUtil.convertObjectToDouble(periodData
                    .get("deb_money"));
            // 判断一行中的数字是否全部为0
            if (ledgerCondDto.isShowRemainZero() || yearCre != 0 || yearDeb != 0
                    || balance != 0) {
                String[] result = this.makeArray("", "", "", "", "上期发生",
                        (String) periodData.get("deb_money"),
                        (String) periodData.get("cre_money"), balWayName,
                        (String) periodData.get("balance"));
                accList.add(result);
            }

        }
        // currentMon is the month being accumulated; it starts at the query's start month, not at
        // the first voucher's month.
        String currentMon = DateUtil.getMonthOfTheDate(ledgerCondDto.getQueryDto().getStartDate());
        for (int i = 2; i < resultSet.size(); i++) {
            XMLData data = (XMLData) resultSet.get(i);
            String vou_date = (String) data.get("vou_date"); // 日期是一行一行取出来的
            month = DateUtil.getMonthOfTheDate(vou_date);
            day = DateUtil.getDayOfTheMonth(vou_date);
            if (!currentMon.equals(month)) { // currentMon初始值为开始时间中的月份,month是一行一行取出来的
                // With filtering, a change of month emits totals only for the month just finished.
                // At i == 2 no month has finished yet, so nothing is added.
                if (ledgerCondDto.isFilterNoDataMonth() && i != 2) {
                    sumList = makeSumRow(currentMon, currentMon, currentMon,
                            String.valueOf(monDeb), String.valueOf(monCre),
                            String.valueOf(yearDeb), String.valueOf(yearCre));
                }
                // Without filtering, totals cover currentMon up to the month before the new one,
                // so empty months get zero month totals and unchanged year totals; currentMon 3
                // and a next month of 6 give rows for months 3, 4 and 5.
                if (!ledgerCondDto.isFilterNoDataMonth()) {
                    sumList = makeSumRow(currentMon,
                            String.valueOf(Integer.parseInt(month) - 1),
                            currentMon, String.valueOf(monDeb),
                            String.valueOf(monCre), String.valueOf(yearDeb),
                            String.valueOf(yearCre));
                }
                if (sumList != null) {
                    accList.addAll(sumList);
                }
                // The reset comes after the totals are emitted, so the current line's amounts
                // count toward the new month.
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

            String remark = getRemark(para, data);

            // Running balance: each line's balance is derived from the one before it.
            balance = countBalance(data, isDebit, balance);

            balWayName = getBalWayName(isDebit, balance);

            String[] lastData = null;
            // The previous output row may be the opening row, the prior-period row or a total row,
            // not only a voucher line.
            if (accList != null && !accList.isEmpty()) {
                lastData = (String[]) accList.get(accList.size() - 1);
            }

            // When merging is on and the voucher id and remark match the previous row, the amounts
            // are added into that row and its direction and balance are replaced. Debits of 100
            // and 50 on one voucher with the same remark give a single row showing 150.0.
            if (lastData != null
                    && isNeedUnite(remark, (String) data.get("voucher_id"),
                    lastData[4], lastData[0], ledgerCondDto
                    .isShowInSum())) {
                double debSum = debMon
                        + NumberUtil.convertObjectToDouble(lastData[5]);
                double creSum = creMon
                        + NumberUtil.convertObjectToDouble(lastData[6]);
                {
                    lastData[5] = String.valueOf(debSum);
                    lastData[6] = String.valueOf(creSum);
                    lastData[7] = balWayName;
                    lastData[8] = String.valueOf(balance);
                }
            } else {
                String voucherNo = (String) data.get("voucher_no");

                // 调整期凭证的凭证号加前缀
                if (ADJUST_PERIOD.equalsIgnoreCase((String) data.get("isadjustperiod"))) {
                    voucherNo = PRE_ADJUST_PERIOD + voucherNo;
                }

                // An unmerged line keeps the amount strings as fetched, plus the row's balance
                // field after countBalance has run on it.
                String[] result = this
                        .makeArray((String) data.get("voucher_id"), month, day,
                                voucherNo, remark, (String) data
                                .get("deb_money"), (String) data
                                .get("cre_money"), balWayName, (String) data
                                .get("balance"));
                accList.add(result);
            }
        }
        // 根据页面查询日期，得出截止月
        String endMon = DateUtil.getMonthOfTheDate(ledgerCondDto.getQueryDto().getEndDate());
        // Closing totals with filtering cover only the last month that had data, and nothing is
        // added when there were no voucher lines.
        if (ledgerCondDto.isFilterNoDataMonth() && resultSet.size() != 2) {
            sumList = this.makeSumRow(currentMon, currentMon, currentMon, String
                    .valueOf(monDeb), String.valueOf(monCre), String
                    .valueOf(yearDeb), String.valueOf(yearCre));
        }
        // When there were no voucher lines, this covers the start month through the end month, all
        // with zero month totals.
        if (!ledgerCondDto.isFilterNoDataMonth()) {
            // 因为currentMon不一定是最后一行的month，需要把开始月份增加到与最后的月份一致
            sumList = makeSumRow(currentMon, endMon, currentMon, String
                    .valueOf(monDeb), String.valueOf(monCre), String
                    .valueOf(yearDeb), String.valueOf(yearCre));
        }
        if (sumList != null) {
            accList.addAll(sumList);
        }
        return accList;
    }

    protected int[] getBalanceHintCol(AccBookCondDTO condition) {
        // Indexes 4 and 8 of the makeArray layout, which are the remark and balance columns.
        int[] balCol = new int[2]; // 每一组只有两个需要显示的字段
        balCol[0] = 4;
        balCol[1] = 8;
        return balCol;
    }

    /**
     * 根据条件中文名来找出 维度值
     */
    public String findQueryString(Map conMap, String id) {
        // Scans the keys with key.equals(id) and returns the mapped value cast to String, or ""
        // when no key matches.
        String code = "";
        Iterator iter = conMap.keySet().iterator();

        while (iter.hasNext()) {
            Object key = iter.next();
            if (key.equals(id)) // 此key值是否和id相等
            {
                return (String) conMap.get(key);
            }
        }
        return code;
    }

    /**
     * 返回摘要
     */
    protected String getRemark(AccBookCondDTO para, Map data) {
        LedgerCondDTO ledgerCondDto = (LedgerCondDTO) para;

        List summaryList = ledgerCondDto.getSummaryList();
        String retSummary = "";

        String remark = (String) data.get("remark");
        String summary = (String) data.get("summary");
        // Fields are taken in list order, so the parts of the description follow the summary list;
        // each appended part ends in "-".
        for (int j = 0; (summaryList != null) && (j < summaryList.size()); j++) {
            QueryField qf = (QueryField) summaryList.get(j);

            if (qf.isSelected()) {
                String ele_code = qf.getDataSource();

                // 添加摘要和凭证用途
                if (ele_code.equals("REMARK")) {
                    retSummary = retSummary + remark + "-";
                } else if (ele_code.equals("SUMMARY")) {
                    retSummary = retSummary + summary + "-";
                } else if (ele_code.equalsIgnoreCase("VOUHOLD") && data.get("vouhold") != null) {
                    retSummary = retSummary + ((String) data.get("vouhold")) + "-";
                }

                // Every selected field, REMARK and SUMMARY included, is also looked up by its data
                // source plus "_code" in lower case; for REMARK the key is "remark_code".
                String ele_value = (String) data.get((ele_code + "_code").toLowerCase());
                if (ele_value != null) {
                    int level = qf.getLevelNum();
                    // The value is resolved in the current user's set and cut to the code at the
                    // field's level. That code is resolved again to get the text to show, and an
                    // empty code adds nothing.
                    CommonElementDto dto = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), ele_code, ele_value);
                    if (dto != null) {
                        String code = dto.getCode(level);
                        if (!code.equals("")) {
                            CommonElementDto curDto = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), ele_code, code);
                            if (qf.isShowEleCode()) {
                                retSummary = retSummary + curDto.getChr_code() + " " + curDto.getChr_name() + "-";
                            } else {
                                retSummary = retSummary + curDto.getChr_name() + "-";
                            }
                        }
                    }
                }
            }
        }

        // Drops the trailing "-"; a blank result is returned as it is.
        if (!retSummary.trim().equals("")) {
            retSummary = retSummary.substring(0, retSummary.length() - 1);
        }
        return retSummary;
    }

    /**
     * 组装记录List的一行
     */
    protected String[] makeArray(String voucherId, String month, String day,
                                 String vouNo, String remark, String debMon, String creMon,
                                 String balWay, String balance) {
        String[] accArray = new String[LedgerServiceImpl.COLS + 1];
        accArray[0] = voucherId;
        accArray[1] = month;
        accArray[2] = day;
        accArray[3] = vouNo;
        accArray[4] = remark;
        accArray[5] = debMon;
        accArray[6] = creMon;
        accArray[7] = balWay;
        accArray[8] = balance;
        return accArray;
    }

    /**
     * 生成每月月计和年迄今为止的累计
     */
    private List makeSumRow(String startMon, String endMon, String curMonth,
                            String monDeb, String monCre, String yearDeb, String yearCre)
            throws Exception {
        List list = new ArrayList();
        // Emits two rows for each month from startMon to endMon inclusive, and none when startMon
        // is greater. The arguments 3, 5, 3 give six rows, with real month totals only for month
        // 3.
        int sMon = NumberUtil.convertStringToInt(startMon);
        int eMon = NumberUtil.convertStringToInt(endMon);
        for (int i = sMon; i <= eMon; i++) {
            // The day column is the text after the last "-" of the month-end date returned for
            // month i.
            String day = DateUtil.getEndDateByMonthServer(i);
            // 取月末日期中的日
            day = day.substring(day.lastIndexOf("-") + 1);
            String deb = "0.00";
            String cre = "0.00";
            if (NumberUtil.convertStringToInt(curMonth) == i) {
                deb = monDeb;
                cre = monCre;
            }
            // Total rows carry the voucher id "sumRow", an empty direction and a 0.00 balance; the
            // year-to-date row repeats the same year totals for every month in the range.
            String[] monthSum = this.makeArray("sumRow", String.valueOf(i),
                    day, "", "本月合计", deb, cre, "", "0.00");
            list.add(monthSum);
            String[] yearSum = this.makeArray("sumRow", String.valueOf(i), day,
                    "", "本年累计", yearDeb, yearCre, "", "0.00");
            list.add(yearSum);
        }
        return list;
    }

    /**
     * 判断当前行是否需要与上一行合并：凭证号和摘要都相同时合并
     */
    private boolean isNeedUnite(String curRemark, String curVoucherId,
                                String remark, String voucherId, boolean isUnite) {
        // Merging is off unless isUnite is true. Otherwise the id and remark are joined and
        // compared ignoring case.
        if (!isUnite) {
            return false;
        }
        if ((curVoucherId + curRemark).equalsIgnoreCase(voucherId + remark)) {
            return true;
        }
        return false;
    }

}
