/*
 * Builds a three-column cash-flow book as a String matrix: a label, a current-period amount and a
 * year-to-date amount. executeForCashFlow first computes the prior-period fund balance. It then
 * calls getFlowInOutData, which loads the flow records and keeps, for each configured inflow or
 * outflow account, the records whose account code starts with it. gatherData groups each kept list
 * into an element tree through treeBuilding and drops nodes above the configured level. The report
 * then writes an inflow section, an outflow section and three closing rows. Account levels and
 * debit or credit sides are read through dic with the session's set id.
 */
package com.milatec.gl.accbook.cashflowreport.bs;

import com.milatec.gl.accbook.cashflowreport.dao.ICashFlowDAO;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxDto;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxTableDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.core.util.tree.ITreeBuilding;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: 现金流量现窗口实现类
 * </p>
 * <p>
 * Description: 查询所有数据，计算现金流量记账簿
 * </p>
 */

/**
 * 通过dic取数据
 */
public class CashFlowImpl implements IAccountBooks
{
    /**
     * 分组的字段名
     */
    private String[] GATHERFIELD =
    { "balance", "cur_deb_money", "cur_cre_money", "deb_money", "cre_money" };

    /**
     * 汇总字段的下标
     */
    private final int INDEX_0 = 0;

    /**
     * INDEX_0 to INDEX_4 are positions into the GATHERFIELD totals, in this order: balance,
     * current debit, current credit, year debit and year credit.
     */
    private final int INDEX_1 = 1;

    private final int INDEX_2 = 2;

    private final int INDEX_3 = 3;

    private final int INDEX_4 = 4;

    /**
     * 字典服务接口
     */
    private IElementService dic;

    /**
     * 现金流量查询dao
     */
    private ICashFlowDAO cashFlowDao;

    /**
     * 计算树
     */
    private ITreeBuilding treeBuilding;

    /**
     * Index_0 only selects the first record returned by getLPBalMoney in getLpFundBal.
     */
    private int Index_0 = 0;

    /**
     * 设置dic服务接口
     * 
     * @param dic
     */
    public void setDic(IElementService dic)
    {
        // dic must be set before any report call, because every account lookup in this class goes
        // through it with the session's set id.
        this.dic = dic;
    }

    /**
     * 获取dic服务接口
     */
    public IElementService getDic()
    {
        return dic;
    }

    /**
     * 设置现金流量查询的dao
     * 
     * @param cashFlowDao
     */
    public void setCashFlowDao(ICashFlowDAO cashFlowDao)
    {
        // cashFlowDao supplies both the flow records for the two sections and the records for the
        // prior-period balance.
        this.cashFlowDao = cashFlowDao;
    }

    public ICashFlowDAO getCashFlowDao()
    {
        return cashFlowDao;
    }

    /**
     * 设置计算树对象
     * 
     * @param treeBuilding
     */
    public void setTreeBuilding(ITreeBuilding treeBuilding)
    {
        // treeBuilding is used only by gatherData, to turn each flat record list into tree nodes.
        this.treeBuilding = treeBuilding;
    }

    /**
     * 查询现金流量账簿
     * 
     * @param conditions
     * @return
     * @throws Exception
     */
    public String[][] executeForCashFlow(AccBookCommonConditionDto conditions) throws Exception
    {
        // 取出条件
        MoneyFluxDto moneyFluxDto = (MoneyFluxDto) conditions;
        // Both lists hold MoneyFluxTableDto entries, and each entry's account code is the key into
        // the map built below.
        List inFluxList = moneyFluxDto.getInfluxInformation();
        List outFluxList = moneyFluxDto.getOutfluxInformation();

        // 计算出上期资金结余数
        double lpBal = getLpFundBal(conditions);

        // 查询资金流入出有关数据
        Map map = getFlowInOutData(conditions);

        // 构建返回二维数组的大小 = 资金流入引用到的科目结点 + 资金流出引用到的科目结点 + 各部分的3行 + 末尾3行
        int totalSize = 0;
        // Each non-empty section needs one header row, one row per tree node of its accounts, a
        // subtotal row and a separator row, hence the extra 3. The last 3 rows are the net flow
        // and the two balances. Example: inflow accounts with 3 and 2 nodes and no outflow give 5
        // + 3 + 3 = 11 rows. Accounts with no entry in the map add nothing.
        if (inFluxList.size() != 0)
        {
            for (int i = 0; i < inFluxList.size(); i++)
            {
                MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) inFluxList.get(i);
                List inList = (List) map.get(moneyFluxTableDto.getAccountCode());
                if (inList != null)
                {
                    totalSize = inList.size() + totalSize;
                }
            }
            totalSize += 3;
        }
        if (outFluxList.size() != 0)
        {
            for (int i = 0; i < outFluxList.size(); i++)
            {
                MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) outFluxList.get(i);
                List inList = (List) map.get(moneyFluxTableDto.getAccountCode());
                if (inList != null)
                {
                    totalSize = inList.size() + totalSize;
                }
            }
            totalSize += 3;
        }
        totalSize += 3;

        // 当前写入行的下标
        int i = 0;
        // 设置本期资金流入小计
        double curMoneyFluxInSum = 0.0;// 本期资金流入总计
        double allMoneyFluxInSum = 0.0;// 本年累计 数据
        // 定义返回二维数组，返回到Bs层显示给前台页面
        String[][] data = new String[totalSize][3];
        // i starts at the header row, and every node row is written after i++, so the header keeps
        // the section's first index and the node rows follow in list order.
        if (inFluxList.size() != 0)
        {
            data[i][0] = "资金流入";
            data[i][1] = "0.00";
            data[i][2] = "0.00";
            for (int j = 0; j < inFluxList.size(); j++)
            {
                MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) inFluxList.get(j);
                int inAsCodeLevel = 0;
                // The level_num of the configured account is the indentation base for every node
                // listed under this entry.
                CommonElementDto inAsDto = dic.findEleValue(SessionUtil.getUserInfoContext()
                        .getSetID(), "AS", moneyFluxTableDto.getAccountCode());
                inAsCodeLevel = inAsDto.getLevel_num() - 1;// 资金流入科目的级别,必须减1才能正确产生空格，级别不同产生的空格数不一样
                List inList = (List) map.get(moneyFluxTableDto.getAccountCode());
                for (int k = 0; k < inList.size(); k++)
                {
                    ElementTreeDTO elementTreeDto = (ElementTreeDTO) inList.get(k);
                    String spaces = ""; // 缩进空格
                    // The indent is 2 × (node level − account level_num) spaces. Example: an
                    // account with level_num 2 gives inAsCodeLevel 1, so a node at level 3 gets 2
                    // spaces and a node at level 2 gets none.
                    for (int e = 0; e < (elementTreeDto.getLevel() - 1 - inAsCodeLevel) * 2; e++)
                    {
                        spaces = spaces + " ";
                    }
                    // 科目代码
                    String code = elementTreeDto.getCode();
                    // A node that is not an AS node gets its account code from the first
                    // '/'-separated part of its id, and that code drives the debit or credit
                    // lookup. AS nodes use their own code.
                    if (!elementTreeDto.getEle_code().equals("AS"))
                    {
                        String id = elementTreeDto.getId();
                        String[] idArr = id.split("/");
                        if (idArr != null)
                        {
                            code = idArr[0];
                        }
                    }
                    // 根据科目代码获取科目项目判断是借科目还是贷科目
                    ASElementDto dto = (ASElementDto) dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(),
                            "AS", code);
                    // The debit flag is turned into a string. "0" selects the credit-side formulas
                    // below, and any other value selects the debit-side ones.
                    String debit = "" + dto.getIsDebit();
                    // 科目名称
                    String name = elementTreeDto.getName();
                    double curMonthBal = 0.0;
                    double curYearSumBal = 0.0;
                    double cur_deb_money = 0.0;// 借方发生数
                    double cur_cre_money = 0.0;// 贷方发生数
                    double deb_money = 0.0;// 本年累计借方发生数
                    double cre_money = 0.0;// 本年累计贷方发生数
                    // The five totals are read by position, in the order of GATHERFIELD that
                    // packGroupList appended to the group list. Reordering either side changes
                    // which figure each formula uses.
                    double balance = NumberUtil.toDouble(elementTreeDto.getTotalField(INDEX_0));
                    cur_deb_money = NumberUtil.toDouble(elementTreeDto.getTotalField(INDEX_1));
                    cur_cre_money = NumberUtil.toDouble(elementTreeDto.getTotalField(INDEX_2));
                    deb_money = NumberUtil.toDouble(elementTreeDto.getTotalField(INDEX_3));
                    cre_money = NumberUtil.toDouble(elementTreeDto.getTotalField(INDEX_4));
                    // Example: a debit account with balance 100, current debit 30, current credit
                    // 10, year debit 50 and year credit 20 gives curMonthBal = 30 − 10 = 20 and
                    // curYearSumBal = 100 − 20 + 50 = 130. A credit account with the same figures
                    // gives −20 and 100 + 20 − 50 = 70.
                    if (debit.equals("0"))
                    { // 贷方科目
                        curMonthBal = cur_cre_money - cur_deb_money;
                        curYearSumBal = balance + cre_money - deb_money;
                    }
                    else
                    { // 借方科目
                        curMonthBal = cur_deb_money - cur_cre_money;
                        curYearSumBal = balance - cre_money + deb_money;
                    }
                    // Only leaf nodes add to the section subtotals. Non-leaf rows are shown with
                    // their own figures but are not summed.
                    if (elementTreeDto.getIs_leaf() == 1)
                    {
                        curMoneyFluxInSum = curMoneyFluxInSum + curMonthBal;
                        allMoneyFluxInSum = allMoneyFluxInSum + curYearSumBal;
                    }
                    i++;
                    // When subject codes are shown, the node code sits between the indent and the
                    // name. Otherwise a single space takes its place.
                    if (moneyFluxDto.isShowSubjectCode())
                    {
                        data[i][0] = spaces + elementTreeDto.getCode() + " " + name;
                        data[i][1] = String.valueOf(curMonthBal);
                        data[i][2] = String.valueOf(curYearSumBal);
                    }
                    else
                    {
                        data[i][0] = spaces + " " + name;
                        data[i][1] = String.valueOf(curMonthBal);
                        data[i][2] = String.valueOf(curYearSumBal);
                    }
                }
            }
            // After the last node row, i moves to the subtotal, then to the separator, and finally
            // past it. The outflow header or the closing rows therefore start on a fresh index.
            i++;
            data[i][0] = "资金流入小计";
            data[i][1] = String.valueOf(curMoneyFluxInSum);
            data[i][2] = String.valueOf(allMoneyFluxInSum);
            // 分隔行
            i++;
            data[i][0] = "";
            data[i][1] = "0.00";
            data[i][2] = "0.00";
            i++;
        }

        // 资金流出定义
        double curMoneyFluxOutSum = 0.0;// 本期资金流出总计
        double allMoneyFluxOutSum = 0.0;// 本年累计 数据
        // 资金流出模块
        if (outFluxList.size() != 0)
        {
            // This section mirrors the inflow one, with the same sizing, indentation, code
            // derivation, debit or credit formulas and leaf-only summing, but it accumulates into
            // the outflow totals.
            data[i][0] = "资金流出";
            data[i][1] = "0.00";
            data[i][2] = "0.00";
            for (int j = 0; j < outFluxList.size(); j++)
            {
                MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) outFluxList.get(j);
                int outAsCodeLevel = 0;// 资金流出科目的级别
                CommonElementDto outAsDto = dic.findEleValue(SessionUtil.getUserInfoContext()
                        .getSetID(), "AS", moneyFluxTableDto.getAccountCode());
                outAsCodeLevel = outAsDto.getLevel_num() - 1;// 资金流出科目的级别,必须减1才能正确产生空格，级别不同产生的空格数不一样
                List inList = (List) map.get(moneyFluxTableDto.getAccountCode());
                for (int k = 0; k < inList.size(); k++)
                {
                    ElementTreeDTO elementTreeDto = (ElementTreeDTO) inList.get(k);
                    String spaces = ""; // 缩进空格
                    for (int e = 0; e < (elementTreeDto.getLevel() - 1 - outAsCodeLevel) * 2; e++)
                    {
                        spaces = spaces + " ";
                    }
                    // 科目代码
                    String code = elementTreeDto.getCode();
                    // 科目名称
                    String name = elementTreeDto.getName();
                    if (!elementTreeDto.getEle_code().equals("AS"))
                    {
                        String id = elementTreeDto.getId();
                        String[] idArr = id.split("/");
                        if (idArr != null)
                        {
                            code = idArr[0];
                        }
                    }
                    // 根据代码取科目项目
                    ASElementDto dto = (ASElementDto) dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(),
                            "AS", code);
                    if (dto == null)
                    {
                        System.out.println("fadsfa");
                    }
                    String debit = "" + dto.getIsDebit();
                    // 判断是借科目还是贷科目
                    double curMonthBal = 0.0;
                    double curYearSumBal = 0.0;
                    double cur_deb_money = 0.0;// 借方发生数
                    double cur_cre_money = 0.0;// 贷方发生数
                    double deb_money = 0.0;// 本年累计借方发生数
                    double cre_money = 0.0;// 本年累计贷方发生数
                    double balance = NumberUtil.toDouble(elementTreeDto.getTotalField(INDEX_0));
                    cur_deb_money = NumberUtil.toDouble(elementTreeDto.getTotalField(INDEX_1));
                    cur_cre_money = NumberUtil.toDouble(elementTreeDto.getTotalField(INDEX_2));
                    deb_money = NumberUtil.toDouble(elementTreeDto.getTotalField(INDEX_3));
                    cre_money = NumberUtil.toDouble(elementTreeDto.getTotalField(INDEX_4));
                    if (debit.equals("0"))
                    { // 贷方科目
                        curMonthBal = cur_cre_money - cur_deb_money;
                        curYearSumBal = balance + cre_money - deb_money;
                    }
                    else
                    { // 借方科目
                        // 本期数(借方发生-贷方发生)
                        curMonthBal = cur_deb_money - cur_cre_money;
                        curYearSumBal = balance - cre_money + deb_money;
                    }
                    if (elementTreeDto.getIs_leaf() == 1)
                    {
                        curMoneyFluxOutSum = curMoneyFluxOutSum + curMonthBal;
                        allMoneyFluxOutSum = allMoneyFluxOutSum + curYearSumBal;
                    }
                    i++;
                    if (moneyFluxDto.isShowSubjectCode())
                    {
                        data[i][0] = spaces + elementTreeDto.getCode() + " " + name;
                        data[i][1] = String.valueOf(curMonthBal);
                        data[i][2] = String.valueOf(curYearSumBal);
                    }
                    else
                    {
                        data[i][0] = spaces + " " + name;
                        data[i][1] = String.valueOf(curMonthBal);
                        data[i][2] = String.valueOf(curYearSumBal);
                    }
                }
            }
            i++;
            data[i][0] = "资金流出小计";
            data[i][1] = String.valueOf(curMoneyFluxOutSum);
            data[i][2] = String.valueOf(allMoneyFluxOutSum);
            // 分隔行
            i++;
            data[i][0] = "";
            data[i][1] = "0.00";
            data[i][2] = "0.00";
            i++;
        }
        // 资金流量净额
        data[i][0] = "本期资金流量净额";
        // Both columns of the net row use the current-period subtotals, while the year-to-date
        // subtotals appear only on the subtotal rows. Example: inflow 500 and outflow 200 give 300
        // in both columns.
        data[i][1] = String.valueOf(curMoneyFluxInSum - curMoneyFluxOutSum);
        data[i][2] = String.valueOf(curMoneyFluxInSum - curMoneyFluxOutSum);
        // 上期资金结余
        i++;
        data[i][0] = "上期资金结余";
        // The prior-period balance from getLpFundBal is placed unchanged in both columns.
        data[i][1] = String.valueOf(lpBal);
        data[i][2] = String.valueOf(lpBal);
        // 本期资金结余
        i++;
        data[i][0] = "本期资金结余";
        // The current balance is the net flow plus the prior balance, for example 300 + 1000 =
        // 1300, written again in both columns.
        data[i][1] = String.valueOf(curMoneyFluxInSum - curMoneyFluxOutSum + lpBal);
        data[i][2] = String.valueOf(curMoneyFluxInSum - curMoneyFluxOutSum + lpBal);
        return data;
    }

    /**
     * 取资金流入/流出数据
     * 
     * @param conditions
     * @return
     * @throws Exception
     */
    private Map getFlowInOutData(AccBookCommonConditionDto conditions) throws Exception
    {
        // Keys are configured account codes and values are the records kept for each code. An
        // inflow entry and an outflow entry with the same code share one key, and the later put
        // replaces the earlier list.
        Map map = new HashMap();

        // 取资金流入流出有关的records记录集
        List flowInOutList = cashFlowDao.getFlowInOutMoney(conditions);
        // With no records from the DAO, the method returns null instead of a map.
        if (flowInOutList == null)
        {
            return null;
        }
        // 取出条件
        MoneyFluxDto moneyFluxDto = (MoneyFluxDto) conditions;
        List inFluxList = moneyFluxDto.getInfluxInformation();
        List outFluxList = moneyFluxDto.getOutfluxInformation();
        // isExistEle becomes true when any inflow or outflow entry names a non-blank assistant
        // element, and each loop stops at its first such entry. The flag then applies to every
        // record passed to switchAssisEle, not only to entries that have an assistant.
        boolean isExistEle = false;
        for (int i = 0; i < inFluxList.size(); i++)
        {
            MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) inFluxList.get(i);
            if (moneyFluxTableDto.getAssistant() != null && !moneyFluxTableDto.getAssistant().equals(""))
            {
                isExistEle = true;
                if (isExistEle)
                {
                    break;
                }
            }
        }
        for (int i = 0; i < outFluxList.size(); i++)
        {
            MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) outFluxList.get(i);
            if (moneyFluxTableDto.getAssistant() != null && !moneyFluxTableDto.getAssistant().equals(""))
            {
                isExistEle = true;
                if (isExistEle)
                {
                    break;
                }
            }
        }

        if (inFluxList != null)
        {
            for (int i = 0; i < inFluxList.size(); i++)
            {
                MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) inFluxList.get(i);
                // 从flowInOutList中取出科目代码以as_code开头的数据
                List flowInOutAsList = new ArrayList();
                String as_code = "";// 创建指向科目代码的变量as_code,只需要改变该变量的值即可。
                as_code = moneyFluxTableDto.getAccountCode();
                // Every record is tested against this entry's account code. The debit flag given
                // to switchAssisEle comes from the entry's account, not from the record's own
                // code.
                for (int j = 0; j < flowInOutList.size(); j++)
                {
                    XMLData data = (XMLData) flowInOutList.get(j);
                    String compareAsCode = (String) data.get("as_code");
                    // 根据科目代码判断是借科目还是贷科目
                    ASElementDto dto = (ASElementDto) dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(),
                            "AS", as_code);
                    // switchAssisEle runs on each record before the prefix test, so records that
                    // are not kept for this entry are rewritten too.
                    switchAssisEle(data, moneyFluxTableDto.getAssistant(), dto.getIsDebit(), isExistEle);
                    // A record is kept when its as_code begins with the configured code. For code
                    // 1002, records 1002 and 100201 match, while 1001 and 100 do not; the length
                    // check keeps substring within range.
                    if (compareAsCode.length() >= as_code.length()
                            && (as_code.equals(compareAsCode.substring(0, as_code.length()))
                                    || as_code == compareAsCode.substring(0, as_code.length())))
                    {
                        flowInOutAsList.add(data);
                    }
                }
                // An entry with no matching record still gets an empty list under its code.
                map.put(as_code, flowInOutAsList);
            }
        }
        if (outFluxList != null)
        {
            for (int i = 0; i < outFluxList.size(); i++)
            {
                MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) outFluxList.get(i);
                // 从flowInOutList中取出科目代码以as_code开头的数据
                List flowInOutAsList = new ArrayList();
                String as_code = "";// 创建指向科目代码的变量as_code,只需要改变该变量的值即可。
                as_code = moneyFluxTableDto.getAccountCode();
                for (int j = 0; j < flowInOutList.size(); j++)
                {
                    XMLData data = (XMLData) flowInOutList.get(j);
                    String compareAsCode = (String) data.get("as_code");
                    // 根据科目代码判断是借科目还是贷科目
                    ASElementDto dto = (ASElementDto) dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(),
                            "AS", as_code);
                    // Applies the same rewriting and prefix filtering as the inflow loop, to the
                    // outflow entries.
                    switchAssisEle(data, moneyFluxTableDto.getAssistant(), dto.getIsDebit(), isExistEle);
                    if (compareAsCode.length() >= as_code.length()
                            && (as_code.equals(compareAsCode.substring(0, as_code.length()))
                                    || as_code == compareAsCode.substring(0, as_code.length())))
                    {
                        flowInOutAsList.add(data);
                    }
                }
                map.put(as_code, flowInOutAsList);
            }
        }
        // The raw lists are replaced by grouped trees before returning, and executeForCashFlow
        // reads its nodes from this result, not from the raw records.
        Map data = gatherData(map, inFluxList, outFluxList);
        return data;
    }

    /**
     * 将现金流量数据根据科目设置的级次进行归集
     * 
     * @return
     */
    private Map gatherData(Map map, List inFluxList, List outFluxList)
    {
        // An empty input map gives an empty result map.
        Map dataMap = new HashMap();
        if (!map.isEmpty())
        {
            if (inFluxList != null)
            {

                for (int i = 0; i < inFluxList.size(); i++)
                {
                    List groupList = new ArrayList();
                    List listData = null;
                    MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) inFluxList.get(i);
                    // The account is looked up by getAccount, while the lists are read and stored
                    // under getAccountCode.
                    ASElementDto dto = (ASElementDto) dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(),
                            "AS", moneyFluxTableDto.getAccount());

                    // 如果显示类型为科目(showType为0)
                    if (moneyFluxTableDto.getShowType().equals("0"))
                    {
                        HashMap groupData = new HashMap();
                        groupData.put(ITreeBuilding.GROUP_ID[0], dto.getEle_code()); // ele_code
                        groupData.put(ITreeBuilding.GROUP_ID[1], String.valueOf(dto.getLevel_num())); // level
                        groupList.add(groupData);
                    }
                    // 如果显示类型为会计要素(showTpe为1)
                    if (moneyFluxTableDto.getShowType().equals("1"))
                    {
                        HashMap groupData = new HashMap();
                        groupData.put(ITreeBuilding.GROUP_ID[0], "AS"); // ele_code
                        groupData.put(ITreeBuilding.GROUP_ID[1], "0"); // level
                        groupList.add(groupData);
                    }
                    // 辅助核算项目
                    if (!moneyFluxTableDto.getAssistant().trim().equals(""))
                    {
                        HashMap groupData = new HashMap();
                        groupData.put(ITreeBuilding.GROUP_ID[0], moneyFluxTableDto.getAssistant()); // element
                        // id
                        groupData.put(ITreeBuilding.GROUP_ID[1], moneyFluxTableDto.getLeve()); // level
                        groupList.add(groupData);
                    }
                    // The five GATHERFIELD entries are appended after the grouping levels, and
                    // executeForCashFlow reads them back by index through getTotalField.
                    packGroupList(groupList); // pack the other group fields
                    listData = (List) map.get(moneyFluxTableDto.getAccountCode());
                    // treeBuilding builds tree nodes from the raw records. AS nodes whose account
                    // level is below the configured account's level_num are then removed before
                    // the list is stored.
                    listData = treeBuilding.getTreeList(listData, groupList);
                    filterGatherDataOverLevel(listData, dto.getLevel_num());
                    dataMap.put(moneyFluxTableDto.getAccountCode(), listData);
                }
            }
            if (outFluxList != null)
            {
                // Groups the outflow entries the same way, writing into the same dataMap, so an
                // outflow entry replaces an inflow entry that has the same code.
                for (int i = 0; i < outFluxList.size(); i++)
                {
                    List groupList = new ArrayList();
                    List listData = null;
                    MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) outFluxList.get(i);
                    ASElementDto dto = (ASElementDto) dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(),
                            "AS", moneyFluxTableDto.getAccount());
                    // 如果显示类型为科目(showType为0)
                    if (moneyFluxTableDto.getShowType().equals("0"))
                    {
                        HashMap groupData = new HashMap();
                        groupData.put(ITreeBuilding.GROUP_ID[0], dto.getEle_code()); // ele_code
                        groupData.put(ITreeBuilding.GROUP_ID[1], String.valueOf(dto.getLevel_num())); // level
                        groupList.add(groupData);
                    }
                    // 如果显示类型为会计要素(showTpe为1)
                    if (moneyFluxTableDto.getShowType().equals("1"))
                    {
                        HashMap groupData = new HashMap();
                        groupData.put(ITreeBuilding.GROUP_ID[0], "AS"); // ele_code
                        groupData.put(ITreeBuilding.GROUP_ID[1], "0"); // level
                        groupList.add(groupData);
                    }
                    // 辅助核算项目
                    if (!moneyFluxTableDto.getAssistant().trim().equals(""))
                    {
                        HashMap groupData = new HashMap();
                        groupData.put(ITreeBuilding.GROUP_ID[0], moneyFluxTableDto.getAssistant()); // element
                        // id
                        groupData.put(ITreeBuilding.GROUP_ID[1], moneyFluxTableDto.getLeve()); // level
                        groupList.add(groupData);
                    }
                    packGroupList(groupList); // pack the other group fields
                    listData = (List) map.get(moneyFluxTableDto.getAccountCode());
                    listData = treeBuilding.getTreeList(listData, groupList);
                    filterGatherDataOverLevel(listData, dto.getLevel_num());
                    dataMap.put(moneyFluxTableDto.getAccountCode(), listData);
                }
            }
        }
        return dataMap;
    }

    /**
     * 把级次低于科目设置级次的科目结点过滤掉
     * 
     * @param dataList
     * @param level
     */
    private void filterGatherDataOverLevel(List dataList, int level)
    {
        if (dataList != null)
        {
            // Walks backwards so that removing an element does not shift the indexes still to be
            // visited. Only AS nodes are checked, with ele_code compared case-insensitively, and
            // other nodes stay. Example: with level 2, a node whose account has level_num 1 is
            // removed, while level 2 and 3 nodes are kept.
            for (int i = dataList.size() - 1; i >= 0; i--)
            {
                ElementTreeDTO elementTreeDTO = (ElementTreeDTO) dataList.get(i);
                if (elementTreeDTO.getEle_code().toLowerCase().equals("as"))
                {
                    ASElementDto dto = (ASElementDto) dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(),
                            "AS", elementTreeDTO.getCode());
                    if (dto.getLevel_num() < level)
                    {
                        dataList.remove(i);
                    }
                }
            }
        }
    }

    /**
     * 将通用的ele_id/ele_code字段换成辅助核算要素对应的字段名，并写入借贷标志
     * 
     * @param data
     * @param ele_code
     * @param is_debit
     * @param isExistEle
     */
    private void switchAssisEle(XMLData data, String ele_code, int is_debit, boolean isExistEle)
    {
        // When no configured entry has an assistant element, the record is left as it is.
        // Otherwise the ele_id and ele_code values are written under keys named after the
        // assistant code in lower case, for example DEPT gives dept_id and dept_code, and is_debit
        // is stored as a string.
        if (isExistEle)
        {
            String element_id = (String) data.get("ele_id");
            String element_code = (String) data.get("ele_code");
            data.remove(data.get("ele_id"));
            data.remove(data.get("ele_code"));
            data.put(ele_code.toLowerCase() + "_id", element_id);
            data.put(ele_code.toLowerCase() + "_code", element_code);
            data.put("is_debit", String.valueOf(is_debit));
        }
    }

    /**
     * 打包分组对象
     * 
     * @param groupList
     *            List
     * @return List
     */
    private List packGroupList(List groupList)
    {
        HashMap groupData = null;
        // Changes the given list in place and also returns it. Each GATHERFIELD name becomes its
        // own group entry paired with the level value "-100", in the array's order.
        for (int j = 0; j < GATHERFIELD.length; j++)
        {
            groupData = new HashMap();
            groupData.put(ITreeBuilding.GROUP_ID[0], GATHERFIELD[j]);
            groupData.put(ITreeBuilding.GROUP_ID[1], "-100");
            groupList.add(groupData);
        }
        return groupList;
    }

    /**
     * Computes the prior-period fund balance of the first account in balanceSubject. That
     * account's debit flag picks the formula, and the first DAO record supplies balance, deb_money
     * and cre_money.
     */
    private double getLpFundBal(AccBookCommonConditionDto conditions) throws Exception
    {

        // 借贷标示，1为借方科目，否则为贷方科目
        int is_debit = 0;
        double lPFundBal = 0.0;
        double balanceSum = 0.0;// 上期余额
        double debSum = 0.0;// 本期累计借方发生数
        double creSum = 0.0;// 本期累计贷方发生数
        // 根据当前期间取上期余额
        MoneyFluxDto moneyFluxDto = (MoneyFluxDto) conditions;
        String balanceSubject = moneyFluxDto.getBalanceSubject();
        // Only the first comma-separated code is used. For example, "1001,1002" takes the debit
        // flag of 1001.
        String[] balanceSubjectCode = balanceSubject.split(",");
        if (balanceSubjectCode == null)
        {
            lPFundBal = 0.0;
        }
        else
        {
            String as_code = balanceSubjectCode[0];
            ASElementDto dto = (ASElementDto) dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS",
                    as_code);
            is_debit = dto.getIsDebit();
            List netAccountList = cashFlowDao.getLPBalMoney(conditions);
            // With a null list, all three sums stay 0, so the result is 0.
            if (netAccountList != null)
            {
                XMLData data = (XMLData) netAccountList.get(Index_0);

                balanceSum = NumberUtil.toDouble((String) data.get("balance"));
                debSum = NumberUtil.toDouble((String) data.get("deb_money"));
                creSum = NumberUtil.toDouble((String) data.get("cre_money"));

            }
            // Example: balance 1000, debit 300 and credit 100 give 1200 for a debit account
            // (is_debit 1) and 800 for any other flag.
            if (is_debit == 1)
            {
                // 计算上期资金结余数（借科目 = 科目余额 + 本期累计借方发生数 - 本期累计贷方发生数）
                lPFundBal = balanceSum + debSum - creSum;
            }
            else
            {
                // 计算上期资金结余数（贷科目 = 科目余额  - 本期累计借方发生数 + 本期累计贷方发生数）
                lPFundBal = balanceSum - debSum + creSum;
            }
        }

        return lPFundBal;
    }

    /*
     * 不分页，直接返回全部现金流量数据
     */
    public String[][] execute(AccBookCommonConditionDto conditions, int rows, int page, boolean isCache)
            throws Exception
    {
        // rows, page and isCache are ignored, and the full report is built on every call.
        String[][] data = executeForCashFlow(conditions);
        return data;
    }

    /**
     * This and the remaining interface methods do no work here and return fixed 0, null or false
     * values.
     */
    public int getAccBookPageCount(AccBookCommonConditionDto conditions) throws Exception
    {
        return 0;
    }

    public List getElementTree(AccBookCommonConditionDto conditions) throws Exception
    {
        return null;
    }

    public List getDebRemain()
    {
        return null;
    }

    public List getCreRemain()
    {
        return null;
    }

    public int getIsDebit()
    {
        return 0;
    }

    public boolean getFirstIsAs()
    {
        return false;
    }

    public List getVoucherDetailCount(AccBookCommonConditionDto conditions)
    {
        return null;
    }

}
