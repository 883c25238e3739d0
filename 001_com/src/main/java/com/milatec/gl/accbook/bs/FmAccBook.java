/*
 * Builds a foreign-currency account ledger as a table of 13-column string rows. The table holds an
 * opening row, voucher rows with running local and foreign balances and exchange rates, and
 * month-total (本月合计) and year-to-date (本年累计) rows. execute fetches one page of rows through the
 * SQL factory keyed by FM_ACC and takes the balance direction from the assist setting or from the
 * AS dictionary element. It then walks the rows in query order, carrying debit and credit
 * accumulators from each row to the next. When getSelectYear() is true and isShowNoDataMonth() is
 * false, it also inserts a month-total and year-to-date pair, dated on the month's last day, for
 * every month that has no rows. getAccBookPageCount wraps the same paging SQL in a count, and the
 * isDebit field carries the direction that execute sets and its row logic reads.
 */
package com.milatec.gl.accbook.bs;

import com.milatec.gl.accbook.dao.AccSqlFactory;
import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.util.AccUtil;
import com.milatec.gl.accbook.util.DataTool;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.FmAccBookConditionDto;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The two services come in through setters: generalDAO runs every query, and dic is consulted only
 * when the first group field is AS.
 */
public class FmAccBook implements IAccountBooks {
    // 系统字典
    private IElementService dic;
    // 设置业务操作对象
    private GeneralDAO generalDAO;
    //是否正向
    private int        isDebit               = 1;

    /**
     * Side flags passed to findRemainForSql, selecting the debit-side query ("1") or the
     * credit-side query ("0") for the prior balance.
     */
    private static final String IS_DEBIT_DEB = "1";
    private static final String IS_DEBIT_CRE = "0";

    /**
     * Key under which AccSqlFactory hands out the SQL factory; execute and getAccBookPageCount
     * both use it, so the page count is taken over the same query that yields the page data.
     */
    private static final String FM_ACC       = "fmAcc";
    //声明各月最后一日数组
    private String[] end_Date = null;

    // 设置系统字典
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
     * 主要的方法类//输入参数: AccBookCommonConditionDto；返回数据类型：String[][]
     * 二维数组。//输入参数说明：AccBookCommonConditionDto，当前条件类
     * 返回数据说明：String[][] 二维数组 。
     */

    public String[][] execute(AccBookCommonConditionDto conditions,int rows, int page, boolean isCache) throws Exception {
        String remainDebSql = "";
        String remainCreSql = "";
        List listDebRemain = new ArrayList();
        List listCreRemain = new ArrayList();
        double debBalance = 0;
        double creBalance = 0;
        double foreign_DebBalance = 0;
        double foreign_CreBalance = 0;
        // 定义全年借方金额
        double dAllDeb = 0;
        // 定义全年外币借方金额
        double foreign_DAllDeb = 0;
        // 定义全年贷方金额
        double dAllCre = 0;
        // 定义全年外币贷方金额
        double foreign_DAllCre = 0;
        // 定义上期发生借方金额
        double dSpareDeb = 0;
        // 定义上期发生贷方金额
        double dSpareCre = 0;
        // 定义上期发生外币借方金额
        double foreign_DSpareDeb= 0;
        // 定义上期发生外币贷方金额
        double foreign_DSpareCre = 0;
        // 定义上期借方汇总
        double remainDeb = 0;
        // 定义上期贷方汇总
        double remainCre = 0;
        // 上期期末
        double balance = 0;
        // 本月上期
        double remain_balance = 0;
        // 定义本月上期外币
        double remain_foreing_balance = 0;
        // 外币借方汇总
        double foreign_remainDeb = 0;
        // 外币贷方汇总
        double foreign_remainCre = 0;
        // 外币上期期末
        double foreign_balance = 0;
        // 定义本月上期
        double dAllSpare = 0;
        // 定义本月上期外币
        double foreign_dAllSpare = 0;

        // Looks up the period service by bean name through the session and asks it for the periods
        // of the book set named in the conditions.
        IPeriod period = (IPeriod) SessionUtil.getServerBean("gl.bookset.GLPeriodService");

        // 获取会计区间的每个月月底日期
        List periodList = period.getPeriod(conditions.getStID());

        //生成各月月底日期
        this.end_Date = new String[periodList.size()];
        // Copies each period's end_date into end_Date in the order the service returns them, so
        // index k holds the end of the k-th period.
        for (int i = 0; i < periodList.size(); i++) {
            XMLData data = (XMLData) periodList.get(i);
            this.end_Date[i] = (String) data.get("end_date");
        }

        // 定义账户表体数据行数
        List listData = new ArrayList();
        // The cast requires the conditions to be an FmAccBookConditionDto; any other subtype
        // throws ClassCastException here.
        FmAccBookConditionDto subjectDto = (FmAccBookConditionDto) conditions;
        List groupList = subjectDto.getGroupFields();
        List queryList = subjectDto.getQueryFields();
        CommonAccSqlFactory accSqlFactory = AccSqlFactory.findAccSqlFactory(FM_ACC);
        // 账户TABLE
        String sql = accSqlFactory.findAccSqlByPaging(conditions,rows, page,isCache);
        // sql非空时才查询账户明细数据
        if (sql != null && !sql.trim().equals("")) {
            // When the factory returns null or a blank string, listData stays empty, the row loop
            // never runs and the table keeps its minimum size with null cells.
            listData = generalDAO.findBySql(sql);  //返回账户明细表的RemarkTable的List对象
        }

        // 取得当前是否为末级科目
        boolean firstIsAs = accSqlFactory.getFirstIsAs(groupList, "AS");
        // 不是末级科目的时候，就根据条件那到相应的上期Balance和外币Balance
        if (!firstIsAs){
            // For a first group field other than AS, the prior balance comes from two separate
            // queries, one for the debit side and one for the credit side, and the direction comes
            // from the assist balance setting.
            remainDebSql= accSqlFactory.findRemainForSql(conditions,IS_DEBIT_DEB, true);//找到余额表上期借方上的NullRemarkTable
            remainCreSql= accSqlFactory.findRemainForSql(conditions,IS_DEBIT_CRE, true);//找到余额表上期贷方上的NullRemarkTable
            listDebRemain = generalDAO.findBySql(remainDebSql);
            listCreRemain = generalDAO.findBySql(remainCreSql);
            // 根据账户方向（借或贷）来给balance赋值
            isDebit = subjectDto.getAssistBalanceWay();
           } else {
               // For an AS first group field, the AS code is taken from the query fields and
               // looked up for the session's set; when no element is found, isDebit keeps whatever
               // value it already held on this instance.
               String chrCode = accSqlFactory.findQueryString(queryList, "AS");
               ASElementDto elementDto = (ASElementDto) dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", chrCode);
               if (elementDto != null) {
                   isDebit = elementDto.getIsDebit();
               }
           }
        // 定义returnString本账户余额表行数
         int rowNum = listData.size();
         //当不存在余额数据时也要默认显示本年累计4行
         if (rowNum < 4)
             rowNum = 4;
         //只有一行或三行Data数据的时候
         if (listData.size() == 1 || listData.size() == 3)
             rowNum = 3;
         // Row count is the query's row count, raised to 4 when smaller but forced to 3 when the
         // query returned 1 or 3 rows. So 0 rows give 4, 2 rows give 4 and 5 rows give 5. 1 row
         // gives 3: the opening row at 0 plus the month-total and year-to-date rows that
         // computeVoucherWithoutData writes at 1 and 2.
         String[][] result = new String[rowNum][13];
        // 非缓存时组装数据
         if (!isCache){
            // Rows are handled strictly in query order: row 0 is treated as the opening row, and
            // every later row reads the accumulators left by the rows before it. With isCache true
            // nothing is filled and every cell stays null.
            for (int i = 0; i < listData.size(); i++) {
                // 获取第i行账户余额表数据存入xmlData
                XMLData xmlData = (XMLData) listData.get(i);
                String vou_date = (String) xmlData.get("vou_date");  //制单日期
                String remark = (String) xmlData.get("remark");  //摘要
                String isadjustperiod = (String) xmlData.get("isadjustperiod");//是否调整期1-是0-否
                if (firstIsAs == false) { //不是末级科目 +上期外币余额+外币余额+本月外币+上期余额+余额
                    if (i == 0) {
                        // Only the last row of each remainder result counts, because each pass
                        // overwrites the side balance; an empty result leaves that side at 0.
                        for (int j = 0; j < listDebRemain.size(); j++) {
                            // 获取第1行账户余额表数据存入xmlData //账户余额表包含以下业务字段
                            XMLData dataDeb = (XMLData) listDebRemain.get(j);
                            // 得到年初余额里面的debBalance
                            debBalance = DataTool.getDouble(dataDeb, "balance");
                            // 外币金额
                            foreign_DebBalance = DataTool.getDouble(dataDeb, "foreign_balance");
                        }
                        for (int x = 0; x < listCreRemain.size(); x++) {
                            // 获取第1行账户余额表数据存入xmlData //账户余额表包含以下业务字段
                            XMLData dataCeb = (XMLData) listCreRemain.get(x);
                            // 得到年初余额里面的CreBalance
                            creBalance = DataTool.getDouble(dataCeb, "balance");
                            // 外币金额
                            foreign_CreBalance = DataTool.getDouble(dataCeb, "foreign_balance");
                        }
                        // The opening balance is the side difference taken in the account's
                        // direction: debit 1500 and credit 400 give 1100 for a debit account and
                        // -1100 for a credit account. Any other direction value leaves balance at
                        // 0.
                        if (isDebit == 1) {
                            // 上期余额（正向）
                            balance = debBalance - creBalance;
                            foreign_balance = foreign_DebBalance-foreign_CreBalance;
                        } else if (isDebit == 0) {
                            // 上期余额（反向）
                            balance = creBalance - debBalance;
                            foreign_balance = foreign_CreBalance - foreign_DebBalance;
                        }
                        // 当前余额等于本期余额
                        remain_balance = balance;
                        // 当前外币余额等于本期决定余额
                        remain_foreing_balance = foreign_balance;
                    }
                } else { //下面的是末级科目 +上期金额+余额
                    if (i == 0) {
                        // 当前凭证借方金额
                        remainDeb = DataTool.getDouble(xmlData, "deb_money");
                        // 当前凭证贷方金额
                        remainCre = DataTool.getDouble(xmlData, "cre_money");
                        // 当前余额
                        balance = DataTool.getDouble(xmlData, "balance");
                        // 外币余额
                        foreign_balance = DataTool.getDouble(xmlData, "foreign_balance");
                        // 当前外币凭证借方金额
                        foreign_remainDeb = DataTool.getDouble(xmlData, "foreign_deb");
                        // 当前外币凭证贷方金额
                        foreign_remainCre = DataTool.getDouble(xmlData, "foreign_cre");
                        // For an AS account the opening query row carries its own balance and
                        // amounts. remain_balance adds the row's debit and subtracts its credit
                        // for direction 1, so balance 1000, debit 200 and credit 50 give 1150.
                        // Every other direction value takes the reversed formula and gives 850.
                        if (isDebit == 1) {
                            // 上期余额（正向）
                            remain_balance = balance + remainDeb - remainCre;
                            // 上期外币余额（正向）
                            remain_foreing_balance = foreign_balance + foreign_remainDeb - foreign_remainCre;
                        } else {
                            // 上期余额（反向）
                            remain_balance = balance + remainCre - remainDeb;
                            // 上期外币余额（反向）
                            remain_foreing_balance = foreign_balance - foreign_remainDeb + foreign_remainCre;
                        }
                    }
                }

                //---------------------------------------上期-------------------------------------------//
                if (i == 0) {
                    //当前凭证借方金额
                    remainDeb = DataTool.getDouble(xmlData, "deb_money");
                    //当前凭证贷方金额
                    remainCre = DataTool.getDouble(xmlData, "cre_money");
                    //外币借方汇总
                    foreign_remainDeb = DataTool.getDouble(xmlData, "foreign_deb");
                    //外币贷方汇总
                    foreign_remainCre = DataTool.getDouble(xmlData, "foreign_cre");
                    //月 //日
                    result[i][0] = "";
                    result[i][1] = "";
                    //凭证字号
                    result[i][2] = "";
                    //摘要
                    result[i][3] = remark;
                    //上期\外币借方
                    result[i][4] = String.valueOf(foreign_remainDeb);
                    //上期\外币贷方
                    result[i][5] = String.valueOf(foreign_remainCre);
                    //上期\外币方向
                    result[i][6] = AccUtil.getDebOrCreLabel(subjectDto.isChangeBalance(),remain_foreing_balance,isDebit);
                    //上期\外币余额
                    result[i][7] = String.valueOf(remain_foreing_balance);
                    //汇率
                    double foregin_remainSum = remain_foreing_balance + foreign_remainDeb+ foreign_remainCre;
                    // The opening row's rate divides the local total (remain_balance + debit +
                    // credit) by the foreign total built the same way, e.g. 600+300+100=1000 over
                    // 60+30+10=100 gives 10.0. A zero foreign total gives "0.0" instead of an
                    // Infinity or NaN string.
                    double remainSum = remain_balance +remainDeb + remainCre;
                    if (foregin_remainSum != 0){
                        result[i][8] = String.valueOf(remainSum/foregin_remainSum);
                    }
                    else{ result[i][8] = "0.0";}
                    //上期\借方
                    result[i][9] = String.valueOf(remainDeb);
                    //上期\贷方
                    result[i][10] = String.valueOf(remainCre);
                    //上期\方向
                    result[i][11] = AccUtil.getDebOrCreLabel(subjectDto.isChangeBalance(),remain_balance,isDebit);
                    //上期\余额
                    result[i][12] = String.valueOf(remain_balance);

                    // Seeds the year-to-date and prior-period accumulators with the opening row's
                    // own amounts, so every later running balance and year-to-date figure includes
                    // them; the later pair of assignments sets the same values again.
                    dAllDeb = remainDeb;
                    dAllCre = remainCre;
                    // set全年外币借方金额，贷方金额
                    foreign_DAllDeb = foreign_remainDeb;
                    foreign_DAllCre = foreign_remainCre;
                    //set上期借方金额、贷方金额
                    dSpareDeb = remainDeb;
                    dSpareCre = remainCre;
                    dAllDeb = dSpareDeb;
                    dAllCre = dSpareCre;
                    //set上期外币借方金额、贷方金额
                    foreign_DSpareDeb = foreign_remainDeb;
                    foreign_DSpareCre = foreign_remainCre;
                    // With a single query row there are no voucher rows, so rows 1 and 2 of the
                    // 3-row table get a zero month total and the opening amounts as year-to-date
                    // figures.
                    if (listData.size() == 1){//交易无数据时总计行补零
                        double dVoucherDeb = 0;
                        double dVoucherCre = 0;
                        computeVoucherWithoutData(result, remain_balance, dAllDeb, dAllCre,
                                dVoucherDeb, dVoucherCre, isDebit, i+1,
                                subjectDto,
                                foreign_DAllDeb, foreign_DAllCre, remain_foreing_balance);
                    }
                    //------------------------------------明细-----------------------------------//
                }else {
                    // All amounts are read up front, but only voucher rows, whose remark is none
                    // of 本月合计, 本年累计 or 上期发生, advance the running totals.
                    String vouNo = DataTool.getString(xmlData, "voucher_no");
                    double dDetailDeb = DataTool.getDouble(xmlData, "deb_money");
                    double dDetailCre = DataTool.getDouble(xmlData, "cre_money");
                    double foreign_DDetailDeb = DataTool.getDouble(xmlData, "foreign_deb");
                    double foreign_DDetailCre = DataTool.getDouble(xmlData, "foreign_cre");
                    //===明细账户余额===
                    double balance_Detail = 0;
                    double foreign_balance_Detail = 0;
                    //balance=借方 +全局借方金额-全局贷方金额
                    if (isDebit == 1 && (!remark.equals("本月合计"))
                            && (!remark.equals("本年累计")) && (!remark.equals("上期发生"))) {
                        dAllDeb = dAllDeb + dDetailDeb;
                        dAllCre = dAllCre + dDetailCre;
                        //外币
                        foreign_DAllDeb = foreign_DAllDeb + foreign_DDetailDeb;
                        foreign_DAllCre = foreign_DAllCre + foreign_DDetailCre;
                        //最后的本年方向是JF
                        balance_Detail = balance + dAllDeb - dAllCre;
                        // Debit direction: the running balance is the opening balance plus all
                        // debits minus all credits so far. With opening 1000 and zero opening-row
                        // amounts, a 200 debit gives 1200, and a following 50 credit gives 1150.
                        foreign_balance_Detail = foreign_balance + foreign_DAllDeb - foreign_DAllCre;

                    }
                    //当明细余额方向是DF：把方向倒过来
                    if (isDebit == 0 && (!remark.equals("本月合计"))
                            && (!remark.equals("本年累计")) && (!remark.equals("上期发生"))) {
                        // Credit direction advances the same totals but adds credits and subtracts
                        // debits; for a direction value other than 0 or 1 neither block runs and
                        // balance_Detail stays 0.
                        dAllDeb = dAllDeb + dDetailDeb;
                        dAllCre = dAllCre + dDetailCre;

                        foreign_DAllDeb = foreign_DAllDeb + foreign_DDetailDeb;
                        foreign_DAllCre = foreign_DAllCre + foreign_DDetailCre;

                        // 最后的本年方向设置--DF所以＝balance - dAllDeb + dAllCre
                        balance_Detail = balance - dAllDeb + dAllCre;
                        //外币金额
                        foreign_balance_Detail = foreign_balance - foreign_DAllDeb + foreign_DAllCre;

                    }

                    // Math.abs(-0.0) == 0 holds, so these lines turn a negative zero into plain 0
                    // and keep later String.valueOf calls from printing -0.0.
                    if (Math.abs(balance) == 0) {
                        balance = 0;
                    }
                    if (Math.abs(foreign_balance) == 0) {
                        foreign_balance = 0;
                    }
                    // Month and day are cut from fixed positions 5-7 and 8-10 of vou_date, which
                    // fits a yyyy-MM-dd string; a shorter string throws
                    // StringIndexOutOfBoundsException.
                    String vouMonth  = vou_date.substring(5,7);
                    String vouDay = vou_date.substring(8,10);
                    //======本月合计======
                    if (remark.equals("本月合计")) {
                        //========月==日===
                        result[i][0] =vouMonth;
                        result[i][1] =vouDay;
                        //凭证字号
                        result[i][2] ="";
                        //摘要
                        result[i][3] = remark; //摘要
                        //外币借方本月合计
                        result[i][4] = String.valueOf(foreign_DDetailDeb);
                        //外币贷方本月合计
                        result[i][5] = String.valueOf(foreign_DDetailCre);
                        //外币方向，余额均为零
                        result[i][6] = "";
                        // A month-total row shows the month's own debit and credit taken from the
                        // query row, with zeros for balances and rate and blank direction columns.
                        result[i][7] = "0.00";
                        result[i][8] = "0.00";
                        //本月合计本期借方、贷方
                        result[i][9] = String.valueOf(dDetailDeb);
                        result[i][10] =  String.valueOf(dDetailCre);
                        result[i][11] = "";
                        result[i][12] = "0.00";
                    } else if (remark.equals("本年累计")) {
                        // A year-to-date row ignores its own amounts and shows the running totals
                        // carried from earlier rows, so its figures depend on every voucher row
                        // before it on this page.
                        result[i][0] =vouMonth;
                        result[i][1] = vouDay;
                        result[i][2] = "";
                        result[i][3] = remark; //摘要
                        //外币借方本年合计
                        result[i][4] = String.valueOf(foreign_DAllDeb);
                        //外币贷方本年合计
                        result[i][5] = String.valueOf(foreign_DAllCre);
                        //外币方向、余额均为零
                        result[i][6] = "";
                        result[i][7] = "0.00";
                        result[i][8] = "0.00";
                        //本年累计本期借方、贷方
                        result[i][9] = String.valueOf(dAllDeb);
                        result[i][10] = String.valueOf(dAllCre);
                        result[i][11] = "";
                        result[i][12] = "0.00";
                    } else if (remark.equals("上期发生")) {
                        // set全年外币金额,上期发生额
                        foreign_DSpareDeb += foreign_DDetailDeb;
                        foreign_DSpareCre += foreign_DDetailCre;
                        foreign_DAllDeb=foreign_DSpareDeb;
                        foreign_DAllCre=foreign_DSpareCre;
                        dSpareDeb += dDetailDeb;
                        dSpareCre += dDetailCre;
                        dAllDeb=dSpareDeb;
                        dAllCre=dSpareCre;
                        // 尾差上期
                        if (isDebit == 1) {
                            // Prior-period balance is the opening balance plus prior debits minus
                            // prior credits for a debit account, and the reverse for a credit
                            // account. With opening 1000, prior debit 300 and prior credit 100,
                            // that gives 1200 or 800.
                            dAllSpare = balance + dSpareDeb - dSpareCre;
                            // 外币金额balance
                            foreign_dAllSpare = foreign_balance + foreign_DSpareDeb - foreign_DSpareCre;
                        }
                        if (isDebit == 0) {
                            dAllSpare = balance + dSpareCre - dSpareDeb;
                            // 外币金额balance
                            foreign_dAllSpare = foreign_balance - foreign_DSpareDeb + foreign_DSpareCre;
                        }
                        // Writes default month-total and year-to-date rows at i+1 and i+2 before
                        // row i is filled; if the query returned rows at those positions, later
                        // passes overwrite them.
                        computeVoucherWithoutData(result, dAllSpare, dAllDeb, dAllCre,
                                dDetailDeb, dDetailCre, isDebit, i+1, subjectDto,
                                foreign_DAllDeb, foreign_DAllCre, foreign_dAllSpare);
                        result[i][0] = "";
                        result[i][1] = "";
                        result[i][2] = "";
                        result[i][3] = remark; //摘要
                        //外币借方、贷方、余额、方向、汇率
                        result[i][4] = String.valueOf(foreign_DDetailDeb);
                        result[i][5] = String.valueOf(foreign_DDetailCre);
                        // A zero balance gets the 平 label directly instead of a label from
                        // AccUtil; the local balance column below follows the same rule.
                        if (foreign_dAllSpare == 0) {
                            result[i][6] = "平";
                        } else {
                            result[i][6] = AccUtil.getDebOrCreLabel(subjectDto.isChangeBalance(),foreign_dAllSpare, isDebit);
                        }
                        result[i][7] = String.valueOf(foreign_dAllSpare);
                        //汇率
                        double foregin_lastSum = foreign_DDetailDeb + foreign_DDetailCre;
                        double lastSum = dDetailCre + dDetailDeb;
                        if (foregin_lastSum!=0){
                            result[i][8] = String.valueOf(lastSum/foregin_lastSum);
                        }
                        else{ result[i][8] = "0.0";}
                        //借方、贷方、余额、方向、汇率
                        result[i][9] = String.valueOf(dDetailDeb);
                        result[i][10] = String.valueOf(dDetailCre);
                        if (dAllSpare == 0) {
                            result[i][11] = "平";
                        } else {
                            result[i][11] = AccUtil.getDebOrCreLabel(subjectDto.isChangeBalance(),dAllSpare, isDebit);
                        }
                        result[i][12] = String.valueOf(dAllSpare);

                    } else {//开始设置明细账数据
                        result[i][0] = vouMonth;
                        result[i][1] = vouDay;
                        //调整期凭证字号
                        if (isadjustperiod.equals("1")){
                            // A voucher with isadjustperiod "1" gets 调整期 in front of its number;
                            // isadjustperiod must be non-null, since equals is called on it.
                            vouNo = new StringBuffer().append("调整期").append( vouNo).toString();
                        }
                        result[i][2] = vouNo;//凭证号
                        result[i][3] = remark; //摘要
                        //外币借方\贷方金额
                        result[i][4] = String.valueOf(foreign_DDetailDeb);
                        result[i][5] = String.valueOf(foreign_DDetailCre);
                        result[i][6] = AccUtil.getDebOrCreLabel(subjectDto.isChangeBalance(),foreign_balance_Detail, isDebit);
                        result[i][7] = String.valueOf(foreign_balance_Detail);
                        //汇率(借方+贷方)/(外·借方+外·贷方)
                        double foreignSum = foreign_DDetailCre + foreign_DDetailDeb;
                        double sum = dDetailCre + dDetailDeb;
                        if (foreignSum != 0) {
                            result[i][8]= String.valueOf(sum / foreignSum);
                        }
                        //外币合计为零时显示0.00
                        else {
                            result[i][8]= "0.00";
                        }
                        //借方  贷方
                        result[i][9] = String.valueOf(dDetailDeb);
                        result[i][10] = String.valueOf(dDetailCre);
                        // A zero running balance is labelled 平; otherwise AccUtil chooses the
                        // direction label from the balance sign, the direction flag and
                        // isChangeBalance.
                        if (balance_Detail == 0) {
                           result[i][11] = "平";
                        } else {
                           result[i][11] =  AccUtil.getDebOrCreLabel(subjectDto.isChangeBalance(),balance_Detail,isDebit);
                        }
                        result[i][12] = String.valueOf(balance_Detail);
                    }
                }
            }
        }
        //每个月的坐坐标数组
        int[] months = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        //初始化月份当做月份坐坐标
        List allMonthList = new ArrayList();
        // Month labels 1 to 12 are unpadded strings; they are matched against the table's padded
        // labels through isIncludeCurMonth, which compares numbers, not text.
        for (int i = 0; i < months.length; i++) {
            allMonthList.add(String.valueOf(months[i]));
        }
        //声明无数据的月份list
        List noDataMonthList = new ArrayList();
        //声明剔除补零后的数据月份
        List monthList = new ArrayList();
        //声明无数据月份要补零的表
        String[][] data = null;
        //判断条件是否是按年查询
        if(conditions.getSelectYear()&&!conditions.isShowNoDataMonth()){
            //获取非补零的月份数据，并存到月份list中
            for (int i = 0; i < result.length; i++) {
                // Collects each distinct month label in table order, skipping the opening row's
                // empty label and unfilled null rows. The first and last entries are then used as
                // the first and last months with data.
                if (result[i][0] != "" && result[i][0] != null && !monthList.contains(result[i][0])) {
                    monthList.add(result[i][0]);
                }
            }
            //获取无数据的月份list
            for (int i = allMonthList.size()-1; i > -1; i--) {
                // Missing months are gathered from 12 down to 1; this descending order is what
                // lets the insertion loop below build an ascending table.
                if (!this.isIncludeCurMonth((String) allMonthList.get(i), monthList)){
                    noDataMonthList.add((String) allMonthList.get(i));
                }
            }
            //获取无数据月份个数
            int otherMonths = 12 - monthList.size();
            //补零后的数据表最新大小
            data = new String[result.length + otherMonths*2][13];
            //复制初始数据到补零后的表中
            for (int i = 0; i < result.length; i++) {
                // The rows of result are shared with data, not copied; only rows moved later by
                // the shifting loops are cloned.
                data[i] = result[i];
            }
            //获取有数据的第一个月，最后一个月
            int minIndex = new Integer((String) monthList.get(0)).intValue();
            // minIndex and maxIndex bound the three insertion cases and move outward as months are
            // appended at the end or placed before the first data month.
            int maxIndex = new Integer((String) monthList.get(monthList.size() - 1)).intValue();
            //初始数据的长度
            int isNotNullLength = result.length;
            // Worked case with data only in months 3 and 5. Month 12 lies past the last month, so
            // it is appended and max becomes 12. Months 11 down to 6 then fall between 5 and the
            // growing tail and are inserted before it, and 4 goes between 3 and 5. Months 2 and
            // then 1 are each placed at rows 1-2, pushing the earlier placement down.
            // isNotNullLength grows by two per missing month.
            for (int i = 0; i < noDataMonthList.size();i++) {//按月份循环
                //获取无数据的月份下标
                int insertIndex = Integer.parseInt(String.valueOf(noDataMonthList.get(i)));

                //开始循环查询无数据月份插入位置
                if ((minIndex < insertIndex) && (insertIndex < maxIndex)) {//如果无数据的月份在有数据的第一个月和最后一个月之间
                    // Scans the filled rows for the first adjacent pair whose month labels bracket
                    // the missing month.
                    for (int j = 0; j < isNotNullLength; j++) {//按行循环
                       //防止越界
                        if ((j + 1 <= isNotNullLength) && (data[j][0] != null) && !data[j][0].equals("")){
                            //获取现在的下标
                            int curIndex = new Integer(data[j][0]).intValue();
                            //先查看下一个月下标是否合法
                            if (data[j + 1][0] != null) {
                                //获取下一个月的下标
                                int nextIndex = new Integer(data[j + 1][0]).intValue();
                                // Rows after j move down two places, working from the end so that
                                // no row is overwritten before it is copied; rows j+1 and j+2 then
                                // receive the filler pair.
                                if ((insertIndex > curIndex) && (insertIndex < nextIndex)) {//如果无数据月份在现在下标之后，下一个下标之前
                                     //将数据往后移两行
                                    for (int j1 = isNotNullLength-1; j1 > j; j1--) {
                                        String[] temp = (String[]) data[j1].clone();
                                        data[j1 + 2] = temp;
                                    }
                                    //把月变字符串
                                    String strInsertIndex = "";
                                    // Pads a single-digit month with a leading zero to match the
                                    // two-digit labels cut from vou_date, e.g. 7 becomes "07"
                                    // while 11 stays "11".
                                    if (insertIndex < 10) {
                                        strInsertIndex = new StringBuffer().append("0").append(insertIndex).toString();
                                    }
                                    else {
                                        strInsertIndex = new StringBuffer().append("").append(insertIndex).toString();
                                    }
                                    //把最后一天变成字符串
                                    String showDay = getLastDayPerMonth(subjectDto.getSetYear(), strInsertIndex);
                                    //rs[x][0]=月、rs[x][1]=日、rs[x][2]=凭证号、rs[x][3]=摘要;
                                    //rs[x][4]=外币借方金额、rs[x][5]=外币贷方金额、rs[x][6]=外币方向、rs[x][7]=外币余额
                                    //rs[x][8]=汇率、rs[x][9]=借方、rs[x][10]=贷方、rs[x][11]=方向、rs[x][12]=余额

                                    //给补零第一行赋值
                                    data[j + 1][0] = strInsertIndex;
                                    // Filler month-total row has zero amounts, and copies its
                                    // rate, direction and balance columns from row j, the row just
                                    // before the gap.
                                    data[j + 1][1] = showDay;
                                    data[j + 1][2] = "";
                                    data[j + 1][3] = "本月合计";
                                    data[j + 1][4] = "0.00";
                                    data[j + 1][5] = "0.00";
                                    data[j + 1][6] = "";
                                    data[j + 1][7] = data[j][7];
                                    data[j + 1][8] = data[j][8];
                                    data[j + 1][9] = "0.00";
                                    data[j + 1][10] = "0.00";
                                    data[j + 1][11] = data[j][11];
                                    data[j + 1][12] = data[j][12];
                                    //给补零第二行赋值
                                    data[j + 2][0] = strInsertIndex;
                                    data[j + 2][1] = showDay;
                                    data[j + 2][2] = "";
                                    data[j + 2][3] = "本年累计";
                                    // Filler year-to-date row copies row j's amount columns, so a
                                    // month without vouchers shows the same year-to-date totals as
                                    // the month before it.
                                    data[j + 2][4] = data[j][4];
                                    data[j + 2][5] = data[j][5];
                                    data[j + 2][6] = "";
                                    data[j + 2][7] = data[j][7];
                                    data[j + 2][8] = data[j][8];
                                    data[j + 2][9] = data[j][9];
                                    data[j + 2][10] = data[j][10];
                                    data[j + 2][11] = data[j][11];
                                    data[j + 2][12] = data[j][12];

                                }
                            }
                        }
                    }
                }
                if (insertIndex > maxIndex) {//如果无数据的月份大于最后一个有数据的月份时
                    //把月变字符串
                    String strInsertIndex = "";
                    if (insertIndex < 10) {
                        strInsertIndex = new StringBuffer().append("0").append(insertIndex).toString();
                    }
                    else {
                        strInsertIndex = new StringBuffer().append("").append(insertIndex).toString();
                    }
                    //把最后一天变成字符串
                    String showDay = getLastDayPerMonth(subjectDto.getSetYear(), strInsertIndex);
                    //给补零第一行赋值，i位置给本月合计，i+1位置给本年累计
                    //rs[x][0]=月、rs[x][1]=日、rs[x][2]=凭证号、rs[x][3]=摘要;
                    //rs[x][4]=外币借方金额、rs[x][5]=外币贷方金额、rs[x][6]=外币方向、rs[x][7]=外币余额
                    //rs[x][8]=汇率、rs[x][9]=借方、rs[x][10]=贷方、rs[x][11]=方向、rs[x][12]=余额
                    data[isNotNullLength][0] = strInsertIndex;
                    // When appending after the last filled row, the month-total filler copies the
                    // debit and credit columns of row isNotNullLength-1 as well, while the
                    // in-between filler sets them to zero.
                    data[isNotNullLength][1] = showDay;
                    data[isNotNullLength][2] = "";
                    data[isNotNullLength][3] = "本月合计";
                    data[isNotNullLength][4] = "0.00";
                    data[isNotNullLength][5] = "0.00";
                    data[isNotNullLength][6] = "";
                    data[isNotNullLength][7] = data[isNotNullLength - 1][7];
                    data[isNotNullLength][8] = data[isNotNullLength - 1][8];
                    data[isNotNullLength][9] = data[isNotNullLength - 1][9];
                    data[isNotNullLength][10] = data[isNotNullLength - 1][10];
                    data[isNotNullLength][11] = data[isNotNullLength - 1][11];
                    data[isNotNullLength][12] = data[isNotNullLength - 1][12];
                    //给补零第二行赋值
                    data[isNotNullLength + 1][0] = strInsertIndex;
                    data[isNotNullLength + 1][1] = showDay;
                    data[isNotNullLength + 1][2] = "";
                    data[isNotNullLength + 1][3] = "本年累计";
                    data[isNotNullLength + 1][4] = data[isNotNullLength - 1][4];
                    data[isNotNullLength + 1][5] = data[isNotNullLength - 1][5];
                    data[isNotNullLength + 1][6] = "";
                    data[isNotNullLength + 1][7] = data[isNotNullLength - 1][7];
                    data[isNotNullLength + 1][8] = data[isNotNullLength - 1][8];
                    data[isNotNullLength + 1][9] = data[isNotNullLength - 1][9];
                    data[isNotNullLength + 1][10] = data[isNotNullLength - 1][10];
                    data[isNotNullLength + 1][11] = data[isNotNullLength - 1][11];
                    data[isNotNullLength + 1][12] = data[isNotNullLength - 1][12];
                    //重新赋值出最后一行的下标
                    maxIndex = insertIndex;
                }
                if (insertIndex < minIndex) {//如果无数据的月份小于第一个有数据的月份时
                    //把月变字符串
                    String strInsertIndex = "";
                    if (insertIndex < 10) {
                        strInsertIndex = new StringBuffer().append("0").append(insertIndex).toString();
                    }
                    else {
                        strInsertIndex = new StringBuffer().append("").append(insertIndex).toString();
                    }
                    //循环移动数据空出第一行和第二行出来
                    for (int j = isNotNullLength-1; j > 0; j--) {
                        // Rows 1 to isNotNullLength-1 move down two places, working from the end;
                        // row 0, the opening row, stays at the top, and rows 1 and 2 take the
                        // filler pair.
                        String[] temp = (String[]) data[j].clone();
                        data[j + 2] = temp;
                    }
                    //把最后一天变成字符串
                    String showDay = getLastDayPerMonth(subjectDto.getSetYear(), strInsertIndex);
                    //给补零第一行赋值，1位置给本月合计，2位置给本年累计
                    //rs[x][0]=月、rs[x][1]=日、rs[x][2]=凭证号、rs[x][3]=摘要;
                    //rs[x][4]=外币借方金额、rs[x][5]=外币贷方金额、rs[x][6]=外币方向、rs[x][7]=外币余额
                    //rs[x][8]=汇率、rs[x][9]=借方、rs[x][10]=贷方、rs[x][11]=方向、rs[x][12]=余额
                    data[1][0] = strInsertIndex;
                    data[1][1] = showDay;
                    data[1][2] = "";
                    data[1][3] = "本月合计";
                    data[1][4] = "0.00";
                    data[1][5] = "0.00";
                    data[1][6] = "";
                    // A month before the first data month shows zero balances, and its
                    // year-to-date row copies the amount columns of opening row 0.
                    data[1][7] = "0.00";
                    data[1][8] = "0.00";
                    data[1][9] = "0.00";
                    data[1][10] = "0.00";
                    data[1][11] = "";
                    data[1][12] = "0.00";
                    //给补零第二行赋值
                    data[2][0] = strInsertIndex;
                    data[2][1] = showDay;
                    data[2][2] = "";
                    data[2][3] = "本年累计";
                    data[2][4] = data[0][4];
                    data[2][5] = data[0][5];
                    data[2][6] = "";
                    data[2][7] = "0.00";
                    data[2][8] = "0.00";
                    data[2][9] = data[0][9];
                    data[2][10] = data[0][10];
                    data[2][11] = "";
                    data[2][12] = "0.00";
                    //重新赋值出第一行的下标
                    minIndex = insertIndex;
                }
                // Counts two more filled rows for each missing month, so later appends and shifts
                // work on the grown table.
                isNotNullLength = isNotNullLength + 2;
            }
            // The padded table is returned only when getSelectYear() is true and
            // isShowNoDataMonth() is false; in every other case the unpadded result is returned.
            return data;
        }
        return result;
    }


    /**
     * Tells whether curMonth occurs in monthList by integer value, so "4" matches "04"; a
     * non-numeric entry throws NumberFormatException.
     */
    private boolean isIncludeCurMonth(String curMonth, List monthList) {
        boolean isClude = false;
        for (int i = 0; i < monthList.size(); i++) {
            if ( (Integer.parseInt((String)monthList.get(i))) == (Integer.parseInt(curMonth))) {
                isClude = true;
                break;
            }
        }
        return isClude;
    }

    /**
     * 如果系统余额表没有期初余额也不能为空
     * Computer本月合计，本年累计
     */

    //没有数据的时候
    private void computeVoucherWithoutData(String[][] result, double balance,
                                           double dAllDeb, double dAllCre,
                                           double dVoucherDeb, double dVoucherCre,
                                           int isDebit, int index, FmAccBookConditionDto subjectDto,
                                           double foreign_DAllDeb, double foreign_DAllCre,
                                           double foreign_balance) {
        // 或者没有符合条件的数据，当前月+"月本期合计"
        String showMonth = "";
        String showDay = "";
        // Both branches leave the period value as it is, so showMonth is exactly getPeriodValue();
        // a non-numeric value throws NumberFormatException at the comparison.
        if (Integer.parseInt(subjectDto.getPeriodValue()) < 10){
            showMonth = subjectDto.getPeriodValue();
        } else {
            showMonth = new StringBuffer().append("").append( subjectDto.getPeriodValue()).toString();
        }
        //本年累计本期+"月本期合计"，月份选择1的时候就要获得要显示的月份用来显示
        showDay = getLastDayPerMonth(subjectDto.getSetYear(), showMonth);
        // 开始设置了无数据的任何项目
        //rs[x][0]=月、rs[x][1]=日、rs[x][2]=凭证号、rs[x][3]=摘要;
        //rs[x][4]=外币借方金额、rs[x][5]=外币贷方金额、rs[x][6]=外币方向、rs[x][7]=外币余额
        //rs[x][8]=汇率、rs[x][9]=借方、rs[x][10]=贷方、rs[x][11]=方向、rs[x][12]=余额
        result[index][0] = showMonth;
        // Month-total row at index shows only the voucher debit and credit passed in, with zeros
        // elsewhere; execute passes zeros when the query returned a single row.
        result[index][1] = showDay;
        result[index][2] = "";
        result[index][3] = "本月合计";
        result[index][4] = "0.00";
        result[index][5] = "0.00";
        result[index][6] = "";
        result[index][7] = "0.00";
        result[index][8] = "0.00";
        result[index][9] = String.valueOf(dVoucherDeb);
        result[index][10] = String.valueOf(dVoucherCre);
        result[index][11] = "";
        result[index][12] = "0.00";
        //设置本年累计金额
        result[index + 1][0] = showMonth;
        // Year-to-date row at index+1 carries the accumulated local and foreign totals, with
        // balances and rate left at "0.00"; the caller must size result with room for index+1.
        result[index + 1][1] = showDay;
        result[index + 1][2] = "";
        result[index + 1][3] = "本年累计";
        result[index + 1][4] = String.valueOf(foreign_DAllDeb);
        result[index + 1][5] = String.valueOf(foreign_DAllCre);
        result[index + 1][6] = "";
        result[index + 1][7] = "0.00";
        result[index + 1][8] = "0.00";
        result[index + 1][9] = String.valueOf(dAllDeb);
        result[index + 1][10] = String.valueOf(dAllCre);
        result[index + 1][11] = "";
        result[index + 1][12] = "0.00";
    }

    /**
     * 获得当前账户余额表的页数
     */
    public int  getAccBookPageCount(AccBookCommonConditionDto conditions)
            throws Exception {
        int iCount = 0;
        CommonAccSqlFactory accSqlFactory = AccSqlFactory.findAccSqlFactory(FM_ACC);
        String sql = accSqlFactory.findAccSqlByPaging(conditions,0, 0, false);
        // Wraps the unpaged SQL (rows 0, page 0, no cache) in a count divided by the rows per
        // page, with ceil counting a partial last page as a full one. For example, 45 records at
        // 20 rows give 3 when the database divides with fractions.
        sql = new StringBuffer().append("select ceil(count(*)/").append(conditions.getRows()).append(") as rec_count from (").append(sql).append(")").toString();
        List list = generalDAO.findBySql(sql);
        // A null result gives 0 pages; otherwise rec_count from the first row is cast to String
        // and parsed, so it has to arrive as numeric text.
        if (list == null) {
            return iCount;
        }
        XMLData data = (XMLData) list.get(0);
        String rec_count = (String) data.get("rec_count");
        iCount = Integer.parseInt(rec_count);
        return iCount;
    }

    // 用于返回ElementTree
    public List getElementTree(AccBookCommonConditionDto conditions) throws Exception {
        // Returns null; this implementation builds no element tree.
        return null;
    }


    /**
     * The remainder lists that execute queries are local to it, so this getter and getCreRemain
     * return null.
     */
    public List getDebRemain() {
        return null;
    }

    public List getCreRemain() {
        return null;
    }


    /**
     * Returns 0 whatever value the isDebit field holds.
     */
    public int getIsDebit() {
        return 0;
    }

    /**
     * Returns false regardless of the AS decision made inside execute.
     */
    public boolean getFirstIsAs() {
        return false;
    }

    /**
     * 不实现
     * @param conditions AccBookCommonConditionDto  AccBookConditionDto
     * @return List
     */
    public List getVoucherDetailCount(AccBookCommonConditionDto conditions){
        // Returns null; no voucher detail count is computed here.
        return null;
    }

    /**
     * 返回当前月的最后一天
     * @param year
     * @param month
     * @return 最后一天
     */
    private String getLastDayPerMonth( String year , String month){
        // Both arguments must be numeric strings; "07" and "7" parse to the same month.
        int iYear = Integer.parseInt(year);
        int iMonth = Integer.parseInt(month);
        // Leap-year test: a year divisible by 400, or by 4 but not by 100, counts as leap. So a
        // year divisible by 400 gets 29 days in February, and one divisible by 100 but not by 400
        // gets 28.
        if ((((iYear % 100 == 0) && (iYear % 400 == 0)) || ((iYear % 4 == 0) && (iYear % 100 != 0))) && (true)) {
            // The 31-day months are 1, 3, 5, 7, 8, 10 and 12; every other month except February
            // gets 30, including an out-of-range number such as 13.
            if ((iMonth == 1) || (iMonth == 3) || (iMonth == 7) || (iMonth == 8) || (iMonth == 10) || (iMonth == 12) || (iMonth == 5)) {
                return "31";
            } else if (iMonth == 2) {
                return "29";
            }

            else {
                return "30";
            }
        } else {
            if ((iMonth == 1) || (iMonth == 3) || (iMonth == 7) || (iMonth == 8) || (iMonth == 10) || (iMonth == 12) || (iMonth == 5)) {
                return "31";
            } else if (iMonth == 2) {
                return "28";
            }

            else {
                return "30";
            }
        }
    }



}
