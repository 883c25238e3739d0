/*
 * Builds a general-ledger book as a two-dimensional string table for one query. execute runs the
 * paged "totalAcc" SQL from the factory and picks the balance direction in one of two ways: from
 * two opening-balance queries, or from the AS element found in the dictionary. It then walks the
 * rows to write an opening row, month totals and year-to-date rows, each with a running balance.
 * For a year query with isShowNoDataMonth() false, it adds zero rows for every month that has no
 * data. getAccBookPageCount counts pages from the same factory SQL, and both methods need
 * generalDAO set through its setter first.
 */
package com.milatec.gl.accbook.bs;

import com.milatec.gl.accbook.dao.AccSqlFactory;
import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.util.AccUtil;
import com.milatec.gl.accbook.util.DataTool;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.TotalAccBookConditionDto;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 总账 类
 */
public class TotalAccBook implements IAccountBooks {

    /**
     * Dictionary service; execute uses it only on the AS path, to read the balance direction of
     * the queried element.
     */
    private IElementService dic;

    /**
     * 数据访问接口类
     */
    private GeneralDAO generalDAO;
    /**
     * Balance direction: 1 means debit-side balance, 0 means credit-side. It is an instance field,
     * so a value set by one execute call stays for the next call whenever the dictionary lookup
     * returns null.
     */
    private int isDebit = 1;

    /**
     * Direction code passed to findRemainForSql to fetch the debit-side opening rows.
     */
    private static final String IS_DEBIT_DEB = "1";

    /**
     * Direction code passed to findRemainForSql to fetch the credit-side opening rows.
     */
    private static final String IS_DEBIT_CRE = "0";

    /**
     * 构造函数
     */
    public TotalAccBook() {
    }

    //该方法模板不用
    public List getElementTree(AccBookCommonConditionDto conditions)
            throws Exception {
        return null;
    }

    //该方法模板不用
    public List getDebRemain() {
        return null;
    }

    //该方法模板不用
    public List getCreRemain() {
        return null;
    }

    //该方法模板不用
    public int getIsDebit() {
        // Returns a fixed 0, not the isDebit field that execute sets.
        return 0;
    }

    //该方法模板不用
    public boolean getFirstIsAs() {
        return false;
    }

    //总账模板不支持查看凭证
    public List getVoucherDetailCount(AccBookCommonConditionDto conditions) {
        return null;
    }


    /*********
     * getLastDayPerMonth
     * 从年和月得到一个月的天数
     * @param year  年
     * @param month 月
     * @return 当月天数
     */

    public String getLastDayPerMonth(String year, String month) {
        // Integer.parseInt throws NumberFormatException on non-numeric text. A year is leap when
        // divisible by 400, or by 4 but not by 100. So 2000 gives "29" for month 2 and 1900 gives
        // "28". Months 1, 3, 5, 7, 8, 10 and 12 give "31". Every other month number, including
        // values outside 1–12 such as 13, gives "30".
        int iYear = Integer.parseInt(year);
        int iMonth = Integer.parseInt(month);
        if ((iYear % 100 == 0) && (iYear % 400 == 0) || (iYear % 4 == 0) && (iYear % 100 != 0)) {
            if (iMonth == 1 || iMonth == 3 || iMonth == 7 || iMonth == 8 || iMonth == 10 || iMonth == 12 || iMonth == 5) {
                return "31";
            } else if (iMonth == 2) {
                return "29";
            } else
                return "30";

        } else {
            if (iMonth == 1 || iMonth == 3 || iMonth == 7 || iMonth == 8 || iMonth == 10 || iMonth == 12 || iMonth == 5) {
                return "31";
            } else if (iMonth == 2) {
                return "28";
            } else
                return "30";

        }
    }

    public void setDic(IElementService dic) {
        this.dic = dic;
    }

    public IElementService getDic() {
        return this.dic;
    }

    public GeneralDAO getGeneralDAO() {
        return generalDAO;
    }

    public void setGeneralDAO(GeneralDAO generalDAO) {
        this.generalDAO = generalDAO;
    }

    /**
     * 执行账簿查询
     *
     * @param conditions 查询条件
     * @param rows       查询行数
     * @param page       页数
     * @param isCache    是否启用缓存
     * @return 返回两维数组
     */
    public String[][] execute(AccBookCommonConditionDto conditions, int rows, int page, boolean isCache) throws Exception {
        String remainDebSql = "", remainCreSql = "";
        List listDebRemain = new ArrayList(), listCreRemain = new ArrayList();
        double debBalance = 0d, creBalance = 0d, dAllDeb = 0d, dAllCre = 0d, dAllDebMoney = 0d, dAllCreMoney = 0d, dSpareDeb = 0d, dSpareCre = 0d, dAllSpare = 0d, remainDeb = 0d, remainCre = 0d;
        double balance = 0d, remainBalance = 0d, creStartBalance = 0d, debStartBalance = 0d;
        // Fetches the period service from the session and lists the periods of the book set,
        // keeping each period's end_date text in end_Date.
        IPeriod period = (IPeriod) SessionUtil.getServerBean("gl.bookset.GLPeriodService");
        List periodList = period.getPeriod(conditions.getStID());
        String[] end_Date = new String[periodList.size()];
        for (int i = 0; i < periodList.size(); i++) {
            XMLData data = (XMLData) periodList.get(i);
            end_Date[i] = (String) data.get("end_date");
        }
        int months[] = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        List listData = new ArrayList();
        TotalAccBookConditionDto totalDto = (TotalAccBookConditionDto) conditions;
        List groupList = totalDto.getGroupFields();
        List queryList = totalDto.getQueryFields();
        // getAccBookPageCount asks this same factory key for its query, so page counts and page
        // contents come from one SQL source.
        CommonAccSqlFactory accSqlFactory = AccSqlFactory.findAccSqlFactory("totalAcc");
        String sql = accSqlFactory.findAccSqlByPaging(conditions, rows, page, isCache);

        // A null or blank SQL leaves listData empty, and the table below is then sized to four
        // rows.
        if (sql != null && (!sql.trim().equals(""))) {
            listData = generalDAO.findBySql(sql);
        }
        // The factory decides from the group fields and "AS" which path sets the direction. On the
        // non-AS path the opening balances come from separate remain queries. On the AS path they
        // come from the first data row.
        boolean firstIsAs = accSqlFactory.getFirstIsAs(groupList, "AS");
        if (!firstIsAs) {
            // The trailing true and the direction codes "1"/"0" go to the factory unchanged. The
            // two result lists are read only when building row 0.
            remainDebSql = accSqlFactory.findRemainForSql(conditions, String.valueOf(TotalAccBook.IS_DEBIT_DEB), true);
            remainCreSql = accSqlFactory.findRemainForSql(conditions, String.valueOf(TotalAccBook.IS_DEBIT_CRE), true);
            listDebRemain = generalDAO.findBySql(remainDebSql);
            listCreRemain = generalDAO.findBySql(remainCreSql);

            isDebit = totalDto.getAssistBalanceWay();
        } else {
            // The code of the queried AS element is looked up in the current user's set. If the
            // lookup returns null, isDebit keeps its earlier value.
            String chrCode = accSqlFactory.findQueryString(queryList, "AS");
            ASElementDto elementDto = (ASElementDto) dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", chrCode);
            if (elementDto != null) {
                isDebit = elementDto.getIsDebit();
            }
        }

        // Row count rule: 0 rows gives 4, 1 gives 3, 2 gives 4, 3 gives 3, and 4 or more gives the
        // data size. The extra rows are room for the month and year rows written when there is
        // little data.
        int rowNum = listData.size();
        if (rowNum < 4) rowNum = 4;
        if (listData.size() == 1 || listData.size() == 3) {
            rowNum = 3;
        }
        // Row columns: 0 month, 1 day, 2 remark label, 3 debit amount, 4 credit amount, 5
        // direction label from AccUtil, 6 balance. Columns 7–9 are never written here and stay
        // null.
        String[][] str = new String[rowNum][10];

        // When isCache is true no row is filled, so str keeps only null cells.
        if (!isCache) {
            for (int i = 0; i < listData.size(); i++) {
                XMLData xmlData = (XMLData) listData.get(i);
                String vou_date = (String) xmlData.get("vou_date");
                String remark = (String) xmlData.get("remark");

                if (!firstIsAs) {
                    if (i == 0) {
                        double debRemain = 0d, creRemain = 0d;
                        // Each opening row overwrites the totals, so only the last row of each
                        // list counts. Debit side: start + debit - credit. Credit side: start +
                        // credit - debit.
                        for (int j = 0; j < listDebRemain.size(); j++) {
                            XMLData dataDeb = (XMLData) listDebRemain.get(j);

                            debStartBalance = DataTool.getDouble(dataDeb, "balance");
                            debRemain = DataTool.getDouble(dataDeb, "deb_money");
                            creRemain = DataTool.getDouble(dataDeb, "cre_money");
                            debBalance = debStartBalance + debRemain - creRemain;
                        }

                        for (int x = 0; x < listCreRemain.size(); x++) {
                            XMLData dataCeb = (XMLData) listCreRemain.get(x);
                            creStartBalance = DataTool.getDouble(dataCeb, "balance");
                            debRemain = DataTool.getDouble(dataCeb, "deb_money");
                            creRemain = DataTool.getDouble(dataCeb, "cre_money");
                            creBalance = creStartBalance + creRemain - debRemain;
                        }

                        // Example: debit start 100, debit 30, credit 10 gives debBalance 120.
                        // Credit start 20, credit 5, debit 0 gives creBalance 25. With isDebit 1,
                        // remainBalance = 95 and balance = 80. Any isDebit other than 1 or 0
                        // leaves both at 0.
                        if (isDebit == 1) {
                            remainBalance = debBalance - creBalance;
                            balance = debStartBalance - creStartBalance;
                        } else if (isDebit == 0) {
                            remainBalance = creBalance - debBalance;
                            balance = creStartBalance - debStartBalance;
                        }
                    }
                } else {
                    if (i == 0) {
                        // On the AS path, row 0 carries the opening balance itself. Example:
                        // balance 50, debit 20, credit 5 gives 65 when isDebit is 1. Any other
                        // value gives 50 + 5 - 20 = 35.
                        balance = DataTool.getDouble(xmlData, "balance");
                        remainDeb = DataTool.getDouble(xmlData, "deb_money");
                        remainCre = DataTool.getDouble(xmlData, "cre_money");
                        if (isDebit == 1) {
                            remainBalance = balance + remainDeb - remainCre;
                        } else remainBalance = balance + remainCre - remainDeb;
                    }
                }
                if (i == 0) {
                    // Row 0 becomes the opening row with empty month and day, and its amounts seed
                    // the running totals dAllDeb/dAllCre.
                    remainDeb = DataTool.getDouble(xmlData, "deb_money");
                    remainCre = DataTool.getDouble(xmlData, "cre_money");
                    str[i][0] = "";
                    str[i][1] = "";
                    str[i][2] = remark;
                    str[i][3] = String.valueOf(remainDeb);
                    str[i][4] = String.valueOf(remainCre);
                    str[i][5] = AccUtil.getDebOrCreLabel(totalDto.isChangeBalance(), remainBalance, isDebit);
                    str[i][6] = String.valueOf(remainBalance);
                    dAllDeb = remainDeb;
                    dAllCre = remainCre;
                    /** 如果本期无发生额
                     *
                     */
                    if (listData.size() == 1) {
                        dSpareDeb = remainDeb;
                        dSpareCre = remainCre;
                        dAllDeb = dSpareDeb;
                        dAllCre = dSpareCre;
                        double dVoucherDeb = 0, dVoucherCre = 0;
                        computeVoucherWithoutData(str, balance, dAllDeb, dAllCre, dVoucherDeb, dVoucherCre, isDebit, i, totalDto);
                    }
                } else if ((totalDto.getPeriod() && (totalDto.getPeriodValue().equals("1") || totalDto.getPeriodValue().equals("01"))) || totalDto.getSelectYear()) {
                    double dVoucherDeb = DataTool.getDouble(xmlData, "deb_money");
                    double dVoucherCre = DataTool.getDouble(xmlData, "cre_money");
                    if (!remark.equals("本年累计")) {
                        dAllDeb += dVoucherDeb;
                        dAllCre += dVoucherCre;
                    }
                    computeVoucherWithData(str, balance, dAllDeb, dAllCre, dVoucherDeb, dVoucherCre, isDebit, i, totalDto, remark, vou_date);
                } else {
                    // For other periods, row 1 becomes the carried-forward row. Its amounts are
                    // row 0's amounts plus row 1's own, unless row 1 is a year-total row. Example:
                    // row 0 debit 10, row 1 debit 5 gives dSpareDeb 15.
                    if (i == 1) {
                        dSpareDeb = remainDeb;
                        dSpareCre = remainCre;
                        dAllDebMoney = DataTool.getDouble(xmlData, "deb_money");
                        dAllCreMoney = DataTool.getDouble(xmlData, "cre_money");
                        if (!remark.equals("本年累计")) {
                            dSpareDeb += dAllDebMoney;
                            dSpareCre += dAllCreMoney;
                        }
                        // The carried balance is the opening balance plus the carried amounts on
                        // the balance side. Columns 0 and 1 of this row are not set.
                        if (isDebit == 1) dAllSpare = balance + dSpareDeb - dSpareCre;
                        if (isDebit == 0) dAllSpare = balance + dSpareCre - dSpareDeb;
                        str[i][2] = "上期发生";
                        str[i][3] = String.valueOf(dSpareDeb);
                        str[i][4] = String.valueOf(dSpareCre);
                        str[i][5] = AccUtil.getDebOrCreLabel(totalDto.isChangeBalance(), dAllSpare, isDebit);
                        str[i][6] = String.valueOf(dAllSpare);
                        dAllDeb = dSpareDeb;
                        dAllCre = dSpareCre;
                        /** 如果本年第一期无发生额
                         *
                         */
                        if (listData.size() == 2) {

                            str[i + 1][0] = totalDto.getPeriodValue();
                            str[i + 1][1] = "01";
                            str[i + 1][2] = "本月合计";
                            str[i + 1][3] = String.valueOf(0.0);
                            str[i + 1][4] = String.valueOf(0.0);
                            str[i + 1][5] = AccUtil.getDebOrCreLabel(totalDto.isChangeBalance(), dAllSpare, isDebit);
                            str[i + 1][6] = String.valueOf(dAllSpare);
                            str[i + 2][0] = totalDto.getPeriodValue();
                            str[i + 2][1] = "01";
                            str[i + 2][2] = "本年累计";
                            str[i + 2][3] = String.valueOf(dSpareDeb);
                            str[i + 2][4] = String.valueOf(dSpareCre);
                            str[i + 2][5] = AccUtil.getDebOrCreLabel(totalDto.isChangeBalance(), dAllSpare, isDebit);
                            str[i + 2][6] = String.valueOf(dAllSpare);
                        }
                    } else {
                        double dVoucherDeb = DataTool.getDouble(xmlData, "deb_money");
                        double dVoucherCre = DataTool.getDouble(xmlData, "cre_money");
                        if (!remark.equals("本年累计")) {
                            dAllDeb += dVoucherDeb;
                            dAllCre += dVoucherCre;
                        }

                        computeVoucherWithData(str, balance, dAllDeb, dAllCre, dVoucherDeb, dVoucherCre, isDebit, i, totalDto, remark, vou_date);
                    }
                }
            }
        }
        // "1" to "12" without leading zeros. Months in rows may read "03", which is why
        // isIncludeCurMonth compares parsed numbers.
        List allMonthList = new ArrayList();
        for (int i = 0; i < months.length; i++) {
            allMonthList.add(String.valueOf(months[i]));
        }

        List noDataMonthList = new ArrayList();
        List monthList = new ArrayList();
        String[][] data = null;
        // Padding runs only for a year query with isShowNoDataMonth() false. Otherwise str is
        // returned as built.
        if (conditions.getSelectYear() && (!conditions.isShowNoDataMonth())) {
            // Collects each distinct month text from column 0 in row order. This assumes at least
            // one row has a month, since monthList.get(0) is read below.
            for (int i = 0; i < str.length; i++) {
                if (str[i][0] != "" && str[i][0] != null && (!monthList.contains(str[i][0])))
                    monthList.add(str[i][0]);
            }
            // Months with no data are gathered from 12 down to 1, and this descending order
            // decides where each padded pair lands.
            for (int i = allMonthList.size() - 1; i > -1; i--) {
                if (isIncludeCurMonth(String.valueOf(allMonthList.get(i)), monthList) == false)
                    noDataMonthList.add(String.valueOf(allMonthList.get(i)));
            }
            // Each month without data gets two rows. Example: data in months 03–06 gives 4 months,
            // so otherMonths = 8 and 16 rows are added.
            int otherMonths = 12 - monthList.size();

            data = new String[str.length + otherMonths * 2][10];
            for (int i = 0; i < str.length; i++) {
                // The rows are the same arrays as in str, not copies, so editing data[i] also
                // changes str[i].
                data[i] = str[i];
            }

            /** 得到当前会计期间中最小会计月和最大会计月*/
            int minIndex = new Integer((String) monthList.get(0)).intValue();
            int maxIndex = new Integer((String) monthList.get(monthList.size() - 1)).intValue();

            int isNotNullLength = str.length;
            for (int i = 0; i < noDataMonthList.size(); i++) {
                int insertIndex = Integer.parseInt(String.valueOf(noDataMonthList.get(i)));
                //查询的会计期间中有夹杂有无数据的会计期间
                if (minIndex < insertIndex && insertIndex < maxIndex)
                    for (int j = 0; j < isNotNullLength; j++) {
                        if (j + 1 <= isNotNullLength && data[j][0] != null && (!data[j][0].equals(""))) {
                            int curIndex = new Integer(data[j][0]).intValue();
                            if (data[j + 1][0] != null) {
                                int nextIndex = new Integer(data[j + 1][0]).intValue();
                                if (insertIndex > curIndex && insertIndex < nextIndex) {
                                    // Shifting runs from the end so that no row is overwritten
                                    // before it moves. Cloning keeps the moved rows from sharing
                                    // arrays with the two slots rewritten next.
                                    for (int j1 = isNotNullLength - 1; j1 > j; j1--) {
                                        String[] temp = (String[]) (data[j1].clone());
                                        data[j1 + 2] = temp;
                                    }
                                    String strInsertIndex = "";
                                    if (insertIndex < 10) {
                                        strInsertIndex = new StringBuffer().append("0").append(insertIndex).toString();
                                    } else {
                                        strInsertIndex = new StringBuffer().append("").append(insertIndex).toString();
                                    }

                                    data[j + 1][0] = strInsertIndex;
                                    data[j + 1][2] = "本月合计";
                                    data[j + 1][3] = "0.00";
                                    data[j + 1][4] = "0.00";
                                    data[j + 1][5] = data[j][5];
                                    data[j + 1][6] = data[j][6];

                                    data[j + 2][0] = strInsertIndex;
                                    data[j + 2][3] = data[j][3];
                                    data[j + 2][4] = data[j][4];
                                    data[j + 2][5] = data[j][5];
                                    data[j + 2][6] = data[j][6];
                                }
                            }
                        }
                    }
                //查询的当前会计期间最大会计月之后有无数据的会计期间
                if (insertIndex > maxIndex) {
                    if (insertIndex < 10) {
                        String strMaxIndex = "";
                        strMaxIndex = new StringBuffer().append("0").append(insertIndex).toString();
                        data[isNotNullLength][0] = strMaxIndex;
                        data[isNotNullLength][2] = "本月合计";
                        data[isNotNullLength][3] = "0.00";
                        data[isNotNullLength][4] = "0.00";
                        data[isNotNullLength][5] = data[isNotNullLength - 1][5];
                        data[isNotNullLength][6] = data[isNotNullLength - 1][6];
                        data[isNotNullLength + 1][0] = strMaxIndex;
                        data[isNotNullLength + 1][2] = "本年累计";
                        data[isNotNullLength + 1][3] = data[isNotNullLength - 1][3];
                        data[isNotNullLength + 1][4] = data[isNotNullLength - 1][4];
                        data[isNotNullLength + 1][5] = data[isNotNullLength - 1][5];
                        data[isNotNullLength + 1][6] = data[isNotNullLength - 1][6];
                    } else {
                        String strMaxIndex = "";
                        strMaxIndex = new StringBuffer().append("").append(insertIndex).toString();
                        data[isNotNullLength][0] = strMaxIndex;
                        data[isNotNullLength][2] = "本月合计";
                        data[isNotNullLength][3] = "0.00";
                        data[isNotNullLength][4] = "0.00";
                        data[isNotNullLength][5] = data[isNotNullLength - 1][5];
                        data[isNotNullLength][6] = data[isNotNullLength - 1][6];
                        //添加本年累计
                        data[isNotNullLength + 1][0] = strMaxIndex;
                        data[isNotNullLength + 1][2] = "本年累计";
                        data[isNotNullLength + 1][3] = data[isNotNullLength - 1][3];
                        data[isNotNullLength + 1][4] = data[isNotNullLength - 1][4];
                        data[isNotNullLength + 1][5] = data[isNotNullLength - 1][5];
                        data[isNotNullLength + 1][6] = data[isNotNullLength - 1][6];
                    }
                    maxIndex = insertIndex;
                }
                //查询的当前会计期间最小会计月之前有无数据的会计期间
                if (insertIndex < minIndex) {
                    if (insertIndex < 10) {
                        String strMinIndex = "";
                        strMinIndex = new StringBuffer().append("0").append(insertIndex).toString();
                        // Shifts rows 1 onward down by two, keeping the opening row at index 0.
                        for (int j = isNotNullLength - 1; j > 0; j--) {
                            String[] temp = (String[]) (data[j].clone());
                            data[j + 2] = temp;
                        }
                        data[1][0] = strMinIndex;
                        data[1][2] = "本月合计";
                        data[1][3] = "0.00";
                        data[1][4] = "0.00";
                        data[1][5] = data[0][5];
                        data[1][6] = data[0][6];
                        //添加本年累计
                        data[2][0] = strMinIndex;
                        data[2][2] = "本年累计";
                        data[2][3] = "0.00";
                        data[2][4] = "0.00";
                        data[2][5] = data[0][5];
                        data[2][6] = data[0][6];
                    } else {
                        String strMinIndex = "";
                        strMinIndex = new StringBuffer().append("").append(insertIndex).toString();
                        for (int j = isNotNullLength - 1; j > 0; j--) {
                            String[] temp = (String[]) (data[j].clone());
                            data[j + 2] = temp;
                        }
                        data[1][0] = strMinIndex;
                        data[1][2] = "本月合计";
                        data[1][3] = "0.00";
                        data[1][4] = "0.00";
                        data[1][5] = data[0][5];
                        data[1][6] = data[0][6];
                        //添加本年累计
                        data[2][0] = strMinIndex;
                        data[2][2] = "本年累计";
                        data[2][3] = "0.00";
                        data[2][4] = "0.00";
                        data[2][5] = data[0][5];
                        data[2][6] = data[0][6];
                    }
                    minIndex = insertIndex;
                }
                // The filled-row count grows by two per missing month. This matches the two rows
                // each month is allotted in data, even when no branch wrote them.
                isNotNullLength += 2;
            }
        } else return str;
        return data;
    }

    /**
     * isIncludeCurMonth
     * 判断当前月是否存在于会计期间
     *
     * @param curMonth 月
     * @param monthList 有数据的会计月列表
     * @return 是否存在
     */
    private boolean isIncludeCurMonth(String curMonth, List monthList) {

        // Compares as integers, so "03" and "3" match. Non-numeric text throws
        // NumberFormatException.
        boolean isClude = false;
        for (int i = 0; i < monthList.size(); i++) {
            if (Integer.parseInt((String) monthList.get(i)) == Integer.parseInt(curMonth)) {
                isClude = true;
                break;
            }
        }
        return isClude;
    }

    /**
     * 计算汇总期间无数据无账簿情况
     *
     * @param str            结果二维数组
     * @param balance        期初余额
     * @param dAllDeb        发生额借方合计
     * @param dAllCre        发生额贷方合计
     * @param dVoucherDeb    凭证金额借方
     * @param dVoucherCre    凭证金额贷方
     * @param isDebit        期初余额方向
     * @param index          循环索引号
     * @param totalDto       查询条件
     */
    private void computeVoucherWithoutData(String[][] str, double balance, double dAllDeb, double dAllCre, double dVoucherDeb, double dVoucherCre, int isDebit, int index, TotalAccBookConditionDto totalDto) {
        // The balance is the opening balance plus the year totals on the balance side. Any isDebit
        // other than 1 or 0 leaves it at 0.
        double dAllResult = 0d;
        if (isDebit == 1) {
            dAllResult = balance + dAllDeb - dAllCre;
        }
        if (isDebit == 0) {
            dAllResult = balance + dAllCre - dAllDeb;
        }
        String showMonth = "";
        // The period value must be numeric text. Both branches keep it as given, so "3" stays "3"
        // and "03" stays "03".
        if (Integer.parseInt(totalDto.getPeriodValue()) < 10) {
            showMonth = totalDto.getPeriodValue();
        } else {
            showMonth = new StringBuffer().append("").append(totalDto.getPeriodValue()).toString();
        }

        // Rows 1 and 2 are written at fixed positions, which needs the three-row table execute
        // makes for a single data row.
        str[1][0] = showMonth;
        str[1][1] = "";
        str[1][2] = "本月合计";
        str[1][3] = String.valueOf(dVoucherDeb);
        str[1][4] = String.valueOf(dVoucherCre);
        str[1][5] = AccUtil.getDebOrCreLabel(totalDto.isChangeBalance(), dAllResult, isDebit);
        str[1][6] = String.valueOf(dAllResult);

        str[2][0] = showMonth;
        str[2][1] = "";
        str[2][2] = "本年累计";
        str[2][3] = String.valueOf(dAllDeb);
        str[2][4] = String.valueOf(dAllCre);
        str[2][5] = AccUtil.getDebOrCreLabel(totalDto.isChangeBalance(), dAllResult, isDebit);
        str[2][6] = String.valueOf(dAllResult);
    }

    /**
     * 计算汇总期间有数据情况
     *
     * @param str         结果二维数组
     * @param balance     期初余额
     * @param dAllDeb     发生额借方合计
     * @param dAllCre     发生额贷方合计
     * @param dVoucherDeb 凭证金额借方
     * @param dVoucherCre 凭证金额贷方
     * @param isDebit     期初余额方向
     * @param index       循环索引号
     * @param totalDto    查询条件
     * @param remark      备注
     * @param vou_date    凭证日期
     */
    private void computeVoucherWithData(String[][] str, double balance, double dAllDeb, double dAllCre, double dVoucherDeb, double dVoucherCre, int isDebit, int index, TotalAccBookConditionDto totalDto, String remark, String vou_date) {
        double dAllResult = 0d;
        // Reads characters 5–6 of the voucher date as the month and 8–9 as the day, which needs a
        // year-month-day text at least ten characters long.
        String month = vou_date.substring(5, 7);
        String day = vou_date.substring(8, 10);
        // Example: balance 100, year debits 40, year credits 15 gives 125 when isDebit is 1 and 75
        // when it is 0.
        if (isDebit == 1)
            dAllResult = balance + dAllDeb - dAllCre;
        if (isDebit == 0)
            dAllResult = balance + dAllCre - dAllDeb;
        // Only month-total and year-total rows are written. A row with any other remark leaves its
        // slot in str null.
        if (remark.equals("本月合计")) {
            str[index][0] = month;
            str[index][1] = day;
            str[index][2] = "本月合计";
            str[index][3] = String.valueOf(dVoucherDeb);
            str[index][4] = String.valueOf(dVoucherCre);
            str[index][5] = AccUtil.getDebOrCreLabel(totalDto.isChangeBalance(), dAllResult, isDebit);
            str[index][6] = String.valueOf(dAllResult);
        } else if (remark.equals("本年累计")) {
            str[index][0] = month;
            str[index][1] = day;
            str[index][2] = "本年累计";
            str[index][3] = String.valueOf(dAllDeb);
            str[index][4] = String.valueOf(dAllCre);
            str[index][5] = AccUtil.getDebOrCreLabel(totalDto.isChangeBalance(), dAllResult, isDebit);
            str[index][6] = String.valueOf(dAllResult);
        }
    }

    public int getAccBookPageCount(AccBookCommonConditionDto conditions) throws Exception {
        int iCount = 0;
        CommonAccSqlFactory accSqlFactory = AccSqlFactory.findAccSqlFactory("totalAcc");
        String sql = accSqlFactory.findAccSqlByPaging(conditions, 0, 0, false);
        // Wraps the unpaged query in a page count. Example: 45 records with getRows() of 20 gives
        // ceil(2.25) = 3.
        sql = new StringBuffer().append("select ceil(count(*)/").append(conditions.getRows()).append(") as rec_count from (").append(sql).append(")").toString();
        List list = generalDAO.findBySql(sql);
        // A null result yields 0 pages.
        if (list == null) {
            return iCount;
        }
        XMLData data = (XMLData) list.get(0);
        // The count is read as text and parsed to an int.
        String rec_count = (String) data.get("rec_count");
        iCount = Integer.parseInt(rec_count);

        return iCount;
    }
}
