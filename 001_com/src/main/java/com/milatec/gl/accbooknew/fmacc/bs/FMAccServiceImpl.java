/*
 * Turns the query results for a foreign-currency ledger into display rows, each a 14-column string
 * array built by makeArray. packListByCondition reads entry 0 of the result list as the opening
 * record and entry 1 as prior-period totals, and treats entries from index 2 on as vouchers
 * grouped by month. It carries running domestic and foreign balances through countBalance and
 * countForeignBalance, and adds month-total and year-total rows through makeSumRow whenever the
 * month changes and once more at the end. getRemark builds summary text from the selected summary
 * fields and from dictionary lookups of auxiliary element values.
 */
package com.milatec.gl.accbooknew.fmacc.bs;

import com.milatec.gl.accbooknew.common.bs.BaseAccBookServiceImpl;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.fmacc.dto.FMAccDTO;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 外币账业务层接口实现类
 */
public class FMAccServiceImpl
        extends BaseAccBookServiceImpl {

    /**
     * getBalanceHintCol returns these two values as a pair of column positions. 13 is the last
     * index of the 14-column row built by makeArray.
     */
    public static final int HINT_COLS = 4 ;
    public static final int BALANCE_COLS = 13;
    /**
     * Put in front of the voucher number of any row whose isadjustperiod field equals
     * ADJUST_PERIOD, ignoring case.
     */
    private static final String PRE_ADJUST_PERIOD = ("调整期");
    private static final String ADJUST_PERIOD = "1";

    /**
     * @return int[] 获取余额显示所跨越的列位置
     */
    protected int [] getBalanceHintCol(AccBookCondDTO condition) {
        int[] balCols = new int [2];
        balCols[0] = HINT_COLS;
        balCols[1] = BALANCE_COLS;
        return balCols;
    }

    /**
     * 根据服务器端的查询集合，得到向客户端返回的数据集合
     *
     * @param condition AccBookCondDTO
     * @param resultSet List
     * @return List
     * @throws Exception
     */
    protected List packListByCondition(AccBookCondDTO condition,
                                       List resultSet)
            throws Exception {
        // The cast is unchecked, so a condition of any other DTO type throws ClassCastException
        // here.
        FMAccDTO fmAccDTO = (FMAccDTO) condition;

        List sumList = null; //合计
        // countForeignBalance treats 1 as a debit-side balance and 0 as a credit-side balance. Any
        // other value leaves the stored balance unchanged.
        int isDebit = 0; //余额方向
        List accList = new ArrayList();
        double monCre = 0; //本月合计贷方
        double monDeb = 0; //本月合计借方
        double yearCre = 0; //本年累计
        double yearDeb = 0; //本年累计
        double balance = 0; //余额
        double monForeignCre = 0; //本月合计贷方外币
        double monForeignDeb = 0; //本月合计借方外币

        double yearForeignCre = 0; //本年累计贷方外币
        double yearForeignDeb = 0; //本年累计借方外币
        double foreignBalance = 0; //余额外币
        String month = "";
        String day = "";

        //余额方向
        isDebit = getBalanceWay(condition);

        //期初记录
        XMLData remainData = (XMLData) resultSet.get(0);
        // countForeignBalance writes its result back into the map it is given. The clone keeps the
        // opening record's stored balances, and both the direction names and the opening row are
        // taken from it.
        XMLData remainDataClone = (XMLData) remainData.clone();
        //计算余额
        countBalance(remainData, isDebit, 0.0);

        //本位币
        balance = NumberUtil.convertObjectToDouble(remainData.get(
                "balance"));
        yearCre = NumberUtil.convertObjectToDouble(remainData.get(
                "cre_money"));
        yearDeb = NumberUtil.convertObjectToDouble(remainData.get(
                "deb_money"));
        String balWayName = getBalWayName(isDebit,
                                          NumberUtil.convertObjectToDouble(
                                                  remainDataClone.get("balance")));
        //外币
        countForeignBalance(remainData, isDebit, 0.0);
        foreignBalance = NumberUtil.convertObjectToDouble(remainData.get(
                "foreign_balance"));
        yearForeignCre = NumberUtil.convertObjectToDouble(remainData.get(
                "foreign_cre"));
        yearForeignDeb = NumberUtil.convertObjectToDouble(remainData.get(
                "foreign_deb"));
        String foreignBalWayName = getBalWayName(isDebit,
                                                 NumberUtil.convertObjectToDouble(
                                                         remainDataClone.
                                                         get("foreign_balance")));

        // The opening row appears when zero rows are requested, or when the domestic figures show
        // any activity or balance. Foreign amounts play no part in this test.
        if (fmAccDTO.isShowZero() || (yearCre != 0 || yearDeb != 0 || balance != 0)) {
            // Debit and credit are fixed at 0.00 in the opening row, and the exchange column at
            // index 9 is left blank.
            String[] result = makeArray("", "", "", "", "年初数",
                                        "0.00", "0.00", balWayName,
                                        (String) remainDataClone.get("balance"),
                                        "", "", "", foreignBalWayName,
                                        (String) remainDataClone.get("foreign_balance"));
            accList.add(result);
        }

        /**
         * 上期发生
         */
        if (fmAccDTO.getQueryDto().getStartDate().indexOf("-01-01") == -1) { //起始日期不在每年的一月一日
            XMLData periodData = (XMLData) resultSet.get(1);
            // The running balance restarts from entry 1 alone, with lastBal 0.0, and replaces the
            // opening balance.
            balance = countBalance(periodData, isDebit,
                                   0.0);
            balWayName = getBalWayName(isDebit, balance);
            // The year totals are overwritten with entry 1's amounts rather than added to the
            // opening figures.
            yearCre = NumberUtil.convertObjectToDouble(periodData.get(
                    "cre_money"));
            yearDeb = NumberUtil.convertObjectToDouble(periodData.get(
                    "deb_money"));

            foreignBalance = countForeignBalance(periodData, isDebit,
                                                 0.0);
            foreignBalWayName = getBalWayName(isDebit, foreignBalance);
            yearForeignCre = NumberUtil.convertObjectToDouble(periodData.get(
                    "foreign_cre"));
            yearForeignDeb = NumberUtil.convertObjectToDouble(periodData.get(
                    "foreign_deb"));

            if (fmAccDTO.isShowZero() || (yearCre != 0 || yearDeb != 0 || balance != 0)) {
                String[] result = makeArray("", "", "", "", "上期发生",
                                            (String) periodData.get("deb_money"),
                                            (String) periodData.get("cre_money"),
                                            balWayName, (String) periodData.get("balance"),
                                            "",
                                            (String) periodData.get(
                        "foreign_deb"),
                                            (String) periodData.get(
                        "foreign_cre"), foreignBalWayName,
                                            (String) periodData.get(
                        "foreign_balance"));
                accList.add(result);
            }
        }

        /**
         * 其余发生
         */
        //每张凭证的集合
        String currentMon = DateUtil.getMonthOfTheDate(fmAccDTO.
                getQueryDto().getStartDate());
        for (int i = 2; i < resultSet.size(); i++) {
            XMLData data = (XMLData) resultSet.get(i);
            String vou_date = (String) data.get("vou_date");
            month = DateUtil.getMonthOfTheDate(vou_date);
            day = DateUtil.getDayOfTheMonth(vou_date);

            //合计
            if (!currentMon.equals(month)) { //这个月末了
                //根据情况得到合计的行数组列表
                if (fmAccDTO.isFilterNoDataMonth() && i != 2) {
                    //过滤月份
                    sumList = makeSumRow(currentMon, currentMon, currentMon,
                                         String.valueOf(monDeb),
                                         String.valueOf(monCre),
                                         String.valueOf(yearDeb),
                                         String.valueOf(yearCre), String.valueOf(
                            monForeignDeb),
                                         String.valueOf(monForeignCre),
                                         String.valueOf(yearForeignDeb),
                                         String.valueOf(yearForeignCre));
                }

                // With filtering off, rows cover every month from currentMon to the month before
                // this voucher. For example, currentMon 03 and a voucher in 06 give rows for
                // months 3, 4 and 5, with the domestic monthly sums only in month 3.
                if (!fmAccDTO.isFilterNoDataMonth()) {
                    sumList = makeSumRow(currentMon,
                                         String.valueOf(Integer.parseInt(month) - 1),
                                         currentMon,
                                         String.valueOf(monDeb),
                                         String.valueOf(monCre),
                                         String.valueOf(yearDeb),
                                         String.valueOf(yearCre), String.valueOf(
                            monForeignDeb),
                                         String.valueOf(monForeignCre),
                                         String.valueOf(yearForeignDeb),
                                         String.valueOf(yearForeignCre));
                }

                if (sumList != null) {
                    accList.addAll(sumList);
                }

                // This reset must follow the total rows, because those rows read the sums of the
                // month that just ended.
                currentMon = month;
                //重新计算
                monDeb = 0;
                monCre = 0;
                monForeignDeb = 0;
                monForeignCre = 0;
            }
            //定义每月新发生的金额
            double debMon = 0; //本月合计借方
            double creMon = 0; //本月合计贷方
            double debForeignMon = 0; //本月合计借方外币
            double creForeignMon = 0; //本月合计贷方外币

            //计算合计金额
            debMon = NumberUtil.convertObjectToDouble(data.get(
                    "deb_money"));
            creMon = NumberUtil.convertObjectToDouble(data.get(
                    "cre_money"));

            debForeignMon = NumberUtil.convertObjectToDouble(data.get(
                    "foreign_deb"));
            creForeignMon = NumberUtil.convertObjectToDouble(data.get(
                    "foreign_cre"));

            // The monthly sums restart at each month change, while the yearly sums keep growing
            // from the opening or prior-period figures.
            monDeb += debMon; //本月合计借方
            yearDeb += debMon; //本年累计借方
            monCre += creMon; //本月合计贷方
            yearCre += creMon; //本年累计贷方

            monForeignDeb += debForeignMon; //本月合计借方外币
            yearForeignDeb += debForeignMon; //本年累计借方外币
            monForeignCre += creForeignMon; //本月合计贷方外币
            yearForeignCre += creForeignMon; //本年累计贷方外币

            //计算本位币余额
            balance = countBalance(data, isDebit, balance);
            balWayName = getBalWayName(isDebit,
                                       balance);
            //计算外币余额
            foreignBalance = countForeignBalance(data,
                    isDebit, foreignBalance);
            foreignBalWayName = getBalWayName(isDebit,
                    foreignBalance);
            String voucherNo = (String) data.get("voucher_no");
            // The isadjustperiod value is compared without regard to case, and a null value simply
            // fails the test.
            if (ADJUST_PERIOD.equalsIgnoreCase((String) data.get("isadjustperiod"))){
                voucherNo = new StringBuffer().append(PRE_ADJUST_PERIOD).append(voucherNo).toString();
            }
            // The amounts come from the voucher's own strings, but the balances come from
            // String.valueOf(double), for example 120.0. The summary column uses the raw remark
            // field, not getRemark.
            String[] result = makeArray((String) data.get("voucher_id"), month,
                                        day,
                                        voucherNo,
                                        (String) data.get(
                    "remark"),
                                        (String) data.get("deb_money"),
                                        (String) data.get("cre_money"),
                                        balWayName,
                                        String.valueOf(balance), "",
                                        (String) data.get("foreign_deb"),
                                        (String) data.get("foreign_cre"),
                                        foreignBalWayName,
                                        String.valueOf(foreignBalance));
            accList.add(result);

        } //end of for loop

        String endMon = DateUtil.getMonthOfTheDate(fmAccDTO.
                getQueryDto().getEndDate());
        //确定最后的start month和end Month
        if (fmAccDTO.isFilterNoDataMonth()) {
            sumList = makeSumRow(currentMon, currentMon, currentMon,
                                 String.valueOf(monDeb),
                                 String.valueOf(monCre),
                                 String.valueOf(yearDeb),
                                 String.valueOf(yearCre), String.valueOf(monForeignDeb),
                                 String.valueOf(monForeignCre),
                                 String.valueOf(yearForeignDeb),
                                 String.valueOf(yearForeignCre));

        } else {
            sumList = makeSumRow(currentMon, endMon,
                                 currentMon,
                                 String.valueOf(monDeb),
                                 String.valueOf(monCre),
                                 String.valueOf(yearDeb),
                                 String.valueOf(yearCre), String.valueOf(monForeignDeb),
                                 String.valueOf(monForeignCre),
                                 String.valueOf(yearForeignDeb),
                                 String.valueOf(yearForeignCre));
        }
        //防止空串
        if (sumList != null) {
            accList.addAll(sumList);
        }
        return accList;
    }

    /**
     * 把某行的内容转换成到前台显示的String数组
     *
     * @return String[]
     */
    protected String[] makeArray(String voucherId, String month, String day,
                                 String vouNo,
                                 String remark,
                                 String debMon, String creMon,
                                 String balWay,
                                 String balance, String exChange,
                                 String foreignDebMon,
                                 String foreignCreMon,
                                 String foreignBalWay,
                                 String foreignBalance) {
        // Column layout: 0 voucher id (sumRow for total rows), 1 month, 2 day, 3 voucher number, 4
        // summary, 5 to 8 domestic debit, credit, direction and balance, 9 exchange, and 10 to 13
        // foreign debit, credit, direction and balance.
        String[] accArray = new String[14];

        accArray[0] = voucherId;
        accArray[1] = month;
        accArray[2] = day;
        accArray[3] = vouNo;
        accArray[4] = remark;
        accArray[5] = debMon;
        accArray[6] = creMon;
        accArray[7] = balWay;
        accArray[8] = balance;
        accArray[9] = exChange;
        accArray[10] = foreignDebMon;
        accArray[11] = foreignCreMon;
        accArray[12] = foreignBalWay;
        accArray[13] = foreignBalance;

        return accArray;
    }

    /**
     * 合计方法
     *
     * @param startMon  String 合计开始月
     * @param endMon    String 合计结束月
     * @param curMonth  String 正在发生的月，本月合计和本年累计
     * @param monDeb    String 本月合计
     * @param monCre    String 本月合计
     * @param yearDeb   String 本年累计
     * @param yearCre   String 本年累计
     * @param foreignMonDeb    String 外币本月合计
     * @param foreignMonCre    String 外币本月合计
     * @param foreignYearDeb   String 外币本年累计
     * @param foreignYearCre   String 外币本年累计
     * @return List
     * @throws Exception
     */
    private List makeSumRow(String startMon, String endMon,
                            String curMonth,
                            String monDeb,
                            String monCre,
                            String yearDeb, String yearCre,
                            String foreignMonDeb,
                            String foreignMonCre,
                            String foreignYearDeb,
                            String foreignYearCre) throws
            Exception {
        // For each month from startMon to endMon inclusive, two rows are added: the month total
        // and then the year total. If startMon is later than endMon, the list comes back empty.
        List list = new ArrayList();
        int sMon = NumberUtil.convertStringToInt(startMon);
        int eMon = NumberUtil.convertStringToInt(endMon);
        for (int i = sMon; i <= eMon; i++) {
            //非真实数据行
            String day = DateUtil.getEndDateByMonthServer(i);
            // Keeps the text after the last hyphen of the month-end date as the day, so a date
            // ending in -30 gives 30.
            day = day.substring(day.lastIndexOf("-") + 1);
            //正在发生的月
            String deb = "0.00";
            String cre = "0.00";
            // Only curMonth receives the domestic monthly debit and credit, and other months show
            // 0.00. The year and foreign values are placed unchanged in every month's rows.
            if (NumberUtil.convertStringToInt(curMonth) == i) {
                deb = monDeb;
                cre = monCre;
            }
            //月合计行
            String[] monthSum = makeArray("sumRow", String.valueOf(i), day,
                                          "", "本月合计",
                                          deb, cre, "", "0.00", "",
                                          foreignMonDeb, foreignMonCre, "", "");
            list.add(monthSum);
            //年累计行
            String[] yearSum = makeArray("sumRow", String.valueOf(i), day,
                                         "", "本年累计",
                                         yearDeb, yearCre, "", "0.00", "",
                                         foreignYearDeb, foreignYearCre, "", "");
            list.add(yearSum);
        }

        return list;
    }

    /**
     * 计算外币余额
     *
     * @param data Map
     * @param balWay int 余额方向
     * @param lastBal double 前月余额
     * @return double 外币余额
     */
    protected double countForeignBalance(Map data, int balWay,
                                        double lastBal) {
        // The record's own foreign_balance is added to lastBal before the movements are applied.
        // For example, with balWay 1, lastBal 100, foreign_balance 0, debit 30 and credit 10, the
        // result is 120.
        double balance = NumberUtil.convertObjectToDouble(data.get(
                "foreign_balance"));
        double debMoney = NumberUtil.convertObjectToDouble(data.get("foreign_deb"));
        double creMoney = NumberUtil.convertObjectToDouble(data.get("foreign_cre"));
        // For any balWay other than 0 or 1, the result is just the record's stored
        // foreign_balance, and lastBal is ignored.
        if (balWay == 0) { //余额贷
            balance = lastBal + balance + creMoney - debMoney;
        } else if (balWay == 1) { //余额借
            balance = lastBal + balance - creMoney + debMoney;
        }

        // Magnitudes below half a cent are stored as 0.00 and 0 is returned, so that
        // floating-point leftovers such as 1e-12 neither display nor give a direction.
        if (Math.abs(balance) < 0.005) {
            data.put("foreign_balance", String.valueOf("0.00"));
            return 0;
        } else {
            data.put("foreign_balance", String.valueOf(balance));
            return balance;
        }
    }

    /**
     * 根据DTO中的条件和每张凭证数据Map，得到摘要的内容
     *
     * @param condition AccBookCondDTO
     * @param data      Map
     * @return String
     */
    protected String getRemark(AccBookCondDTO condition, Map data) {
        // The fields are visited in summaryList order, and each selected field appends its piece
        // followed by a hyphen.
        FMAccDTO fmAccDto = (FMAccDTO) condition;
        List summaryList = fmAccDto.getSummaryList();
        String retSummary = "";
        //先处理摘要
        //普通摘要
        String remark = (String) data.get("remark");
        //凭证摘要
        String summary = (String) data.get("summary");
        for (int j = 0; summaryList != null && j < summaryList.size(); j++) {
            QueryField qf = (QueryField) summaryList.get(j);
            if (qf.isSelected()) {
                // REMARK and SUMMARY are matched case-sensitively, while VOUHOLD is matched
                // without regard to case and only counts when that value is present.
                String ele_code = qf.getDataSource();
                //这里处理出 摘要余附加信息 两部分
                if (ele_code.equals("REMARK")) { //普通摘要
                    retSummary = retSummary + remark + "-";
                } else if (ele_code.equals("SUMMARY")) { //凭证摘要
                    retSummary = retSummary + summary + "-";
                } else if (ele_code.equalsIgnoreCase(
                        "VOUHOLD") && data.get("vouhold") != null) { //附加信息
                    retSummary = retSummary + (String) data.get(
                            "vouhold") + "-";
                }
                //辅助核算项目
                String ele_value = (String) data.get((ele_code +
                        "_code").toLowerCase());
                if (ele_value != null) {
                    int level = qf.getLevelNum();
                    // The value is looked up in the current user's set. The code that getCode
                    // returns for the field's level number is then looked up again, and its name
                    // is appended, preceded by its code when isShowEleCode is true. An empty code
                    // adds nothing.
                    CommonElementDto dto = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(),
                            ele_code, ele_value);
                    if (dto != null) {
                        String code = dto.getCode(level);
                        if (!code.equals("")) {
                            CommonElementDto curDto = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(),
                                    ele_code,
                                    code);
                            if (qf.isShowEleCode()) {
                                retSummary = retSummary +
                                        curDto.getChr_code() + " " +
                                        curDto.getChr_name() +
                                        "-";
                            } else {
                                retSummary = retSummary +
                                        curDto.getChr_name() + "-";
                            }
                        }
                    }
                }
            }
        }
        //最后一个“-”不要
        if (!retSummary.trim().equals("")) {
            // Removes the trailing hyphen. When nothing was appended, the empty string is
            // returned.
            retSummary = retSummary.substring(0, retSummary.length() -
                                              1);
        }
        return retSummary;
    }

}
