/*
 * Builds a month report as a table of strings. For each enabled section, it runs SQL from the
 * "monthReport" factory through the injected GeneralDAO and splits the result rows by type_id into
 * a common group and a special group. ITreeBuilding turns each group into ElementTreeDTO nodes
 * with summed money fields, while section totals are summed separately from the raw rows. Display
 * rows from both sections go into one shared list of maps, which is then copied into a four-column
 * array. Both setters must run before execute.
 */
package com.milatec.gl.accbook.bs;

import com.milatec.gl.accbook.dao.AccSqlFactory;
import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.core.util.tree.ITreeBuilding;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthReportImpl
    implements IAccountBooks
{

    /**
     * Defaults the unit divisor to 1, so money values would be unscaled if formatting ran before
     * execute sets the real unit.
     */
    public MonthReportImpl()
    {
        moneyUnit = 1;
    }

    public void setGeneralDAO(GeneralDAO generalDAO)
    {
        this.generalDAO = generalDAO;
    }

    public void setTreeBuilding(ITreeBuilding treeBuilding)
    {
        this.treeBuilding = treeBuilding;
    }

    public String[][] execute(AccBookCommonConditionDto conditions, int pageStart, int pageSize, boolean isCount)
        throws Exception
    {
        // Stored on the instance rather than passed along, because getMoneyUnitFormat reads it for
        // every row built later in this call; it must be set before any section is filled.
        moneyUnit = conditions.getMoneyUnit();
        CommonAccSqlFactory accSqlFactory = AccSqlFactory.findAccSqlFactory("monthReport");
        // Shared by both sections, so the IN_BS rows always come before the BS rows; with both
        // flags off the result is an empty array with zero rows.
        List showList = new ArrayList();
        if(conditions.isShowInBsEle())
        {
            String sql = accSqlFactory.getAccSql(conditions);
            // Only the first section's SQL is printed to standard output before it is queried.
            System.out.println((new StringBuffer()).append("收入分类SQL：\n").append(sql).toString());
            commonFillList(showList, sql, "IN_BS", conditions);
        }
        if(conditions.isShowBsEle())
        {
            // The second section uses the factory's last-period SQL, not getAccSql.
            String sql = accSqlFactory.getLastPeriodAccSql(conditions);
            commonFillList(showList, sql, "BS", conditions);
        }
        String showStr[][] = packListTOArray(showList);
        return showStr;
    }

    private void commonFillList(List showList, String sql, String bsCode, AccBookCommonConditionDto conditions)
        throws Exception
    {
        List groupList = null;
        List gatherList = null;
        Map totalMoney = null;
        List detailList = generalDAO.findBySql(sql);
        // A null result aborts the whole report, and rows already built for an earlier section are
        // discarded with it.
        if(detailList == null)
            throw new Exception("月报查询出现异常：数据库查询失败！");
        if(bsCode.equals("IN_BS"))
        {
            // Each section picks its own pair of type_id codes, the common code first and the
            // special code second, and the same pair must go to both getGatherList and
            // getTotalMoney so the subtotal position lines up with the gathered list.
            groupList = packGroupList(bsCode, conditions.getInbsElementLevel());
            gatherList = getGatherList(detailList, groupList, "24", "12");
            totalMoney = getTotalMoney(detailList, gatherList, "24", "12");
        } else
        if(bsCode.equals("BS"))
        {
            groupList = packGroupList(bsCode, conditions.getBsElementLevel());
            gatherList = getGatherList(detailList, groupList, "22", "11");
            totalMoney = getTotalMoney(detailList, gatherList, "22", "11");
        }
        fillShowList(showList, bsCode, gatherList, totalMoney, conditions.isShowBaseEleCode());
    }

    private List getGatherList(List detailList, List groupList, String comBs, String speBs)
    {
        // Common-group nodes are appended before special-group nodes, and getTotalMoney relies on
        // this order to find where the special group starts.
        List gatherList = new ArrayList();
        Map detailMap = separateDetailList(detailList, comBs, speBs);
        List comList = (List)detailMap.get("com_detail");
        List speList = (List)detailMap.get("spe_detail");
        List comGatherList = treeBuilding.getTreeList(comList, groupList);
        List comSpeList = treeBuilding.getTreeList(speList, groupList);
        // A null tree from the builder is treated as an empty group, so one empty group still lets
        // the other be listed.
        if(comGatherList == null)
            comGatherList = new ArrayList();
        if(comSpeList == null)
            comSpeList = new ArrayList();
        ElementTreeDTO eleData = null;
        for(int i = 0; i < comGatherList.size(); i++)
        {
            eleData = (ElementTreeDTO)comGatherList.get(i);
            gatherList.add(eleData);
        }

        for(int j = 0; j < comSpeList.size(); j++)
        {
            eleData = (ElementTreeDTO)comSpeList.get(j);
            gatherList.add(eleData);
        }

        return gatherList;
    }

    private Map separateDetailList(List detailList, String comBs, String speBs)
    {
        Map detailMap = new HashMap();
        List comList = new ArrayList();
        List speList = new ArrayList();
        Map eleData = null;
        for(int i = 0; i < detailList.size(); i++)
        {
            eleData = (HashMap)detailList.get(i);
            // Rows whose type_id matches neither code are dropped here and are also ignored by
            // getTotalMoney.
            if(eleData.get("type_id").equals(comBs))
                comList.add(eleData);
            else
            if(eleData.get("type_id").equals(speBs))
                speList.add(eleData);
        }

        detailMap.put("com_detail", comList);
        detailMap.put("spe_detail", speList);
        return detailMap;
    }

    /**
     * The first group entry pairs the section code with the requested element level; each money
     * field in TOTAL_FIELD is then added as a group entry tagged "-100", which the tree builder
     * receives unchanged.
     */
    private List packGroupList(String bsCode, String bsLevel)
    {
        List groupList = new ArrayList();
        Map groupData = null;
        groupData = new HashMap();
        groupData.put(ITreeBuilding.GROUP_ID[0], bsCode);
        groupData.put(ITreeBuilding.GROUP_ID[1], bsLevel);
        groupList.add(groupData);
        for(int i = 0; i < TOTAL_FIELD.length; i++)
        {
            groupData = new HashMap();
            groupData.put(ITreeBuilding.GROUP_ID[0], TOTAL_FIELD[i]);
            groupData.put(ITreeBuilding.GROUP_ID[1], "-100");
            groupList.add(groupData);
        }

        return groupList;
    }

    private void fillShowList(List showList, String bsCode, List gatherList, Map totalMoney, boolean isShowCode)
    {
        ElementTreeDTO gatherDTO = null;
        // Indents two spaces per tree level, and only levels 0 through 5 have an entry.
        String blank[] = {
            "", "  ", "    ", "      ", "        ", "          "
        };
        String title = "";
        String suffix = "";
        if(bsCode.equals("IN_BS"))
        {
            title = "收入合计";
            suffix = "收入";
        } else
        if(bsCode.equals("BS"))
        {
            title = "支出合计";
            suffix = "支出";
        }
        // Rows are emitted as the section total, then the common subtotal, then the gathered
        // nodes.
        initFillData(showList, title, getMoneyUnitFormat((String)totalMoney.get("total_this_money")), getMoneyUnitFormat((String)totalMoney.get("total_last_money")), getMoneyUnitFormat((String)totalMoney.get("total_total_money")));
        initFillData(showList, (new StringBuffer()).append("一般预算").append(suffix).toString(), getMoneyUnitFormat((String)totalMoney.get("com_this_money")), getMoneyUnitFormat((String)totalMoney.get("com_last_money")), getMoneyUnitFormat((String)totalMoney.get("com_total_money")));
        for(int i = 0; i < gatherList.size(); i++)
        {
            gatherDTO = (ElementTreeDTO)gatherList.get(i);
            String prefix = blank[gatherDTO.getLevel()];
            if(isShowCode)
                prefix = (new StringBuffer()).append(prefix).append(gatherDTO.getCode()).append(" ").toString();
            // The special subtotal row is inserted just before the first special node. For
            // example, with 3 common and 2 special nodes, com_size is 3, giving total, common
            // subtotal, c0, c1, c2, special subtotal, s0, s1.
            if(i == NumberUtil.convertStringToInt((String)totalMoney.get("com_size")))
                initFillData(showList, (new StringBuffer()).append("基金预算").append(suffix).toString(), getMoneyUnitFormat((String)totalMoney.get("spe_this_money")), getMoneyUnitFormat((String)totalMoney.get("spe_last_money")), getMoneyUnitFormat((String)totalMoney.get("spe_total_money")));
            initFillData(showList, (new StringBuffer()).append(prefix).append(gatherDTO.getName()).toString(), getMoneyUnitFormat(gatherDTO.getTotalField(0)), getMoneyUnitFormat(gatherDTO.getTotalField(1)), getMoneyUnitFormat(gatherDTO.getTotalField(2)));
        }

        // When no special node was gathered, the special subtotal row is appended last with
        // literal zeros, which skip unit formatting.
        if(gatherList.isEmpty() || NumberUtil.convertStringToInt((String)totalMoney.get("com_size")) == -1)
            initFillData(showList, (new StringBuffer()).append("基金预算").append(suffix).toString(), "0", "0", "0");
    }

    private void initFillData(List fillList, String showName, String thisMon, String lastMon, String totalMon)
    {
        Map fillData = new HashMap();
        fillData.put("show_name", showName);
        fillData.put("show_this_money", thisMon);
        fillData.put("show_last_money", lastMon);
        fillData.put("show_total_money", totalMon);
        fillList.add(fillData);
    }

    private Map getTotalMoney(List eleList, List gatherList, String comBs, String speBs)
    {
        Map eleData = null;
        Map totalMonData = null;
        ElementTreeDTO gatherDTO = null;
        // Stays -1 unless a gathered node carries the special type_id.
        int comSize = -1;
        double comThisMon = 0.0D;
        double comLastMon = 0.0D;
        double comTotalMon = 0.0D;
        double speThisMon = 0.0D;
        double speLastMon = 0.0D;
        double speTotalMon = 0.0D;
        double totalThisMon = 0.0D;
        double totalLastMon = 0.0D;
        double totalTotalMon = 0.0D;
        String eleThisMon = "";
        String eleLastMon = "";
        String eleTotalMon = "";
        for(int i = 0; i < eleList.size(); i++)
        {
            eleData = (HashMap)eleList.get(i);
            eleThisMon = (String)eleData.get("this_money");
            eleLastMon = (String)eleData.get("last_money");
            eleTotalMon = (String)eleData.get("total_money");
            // A missing, "null" or empty amount counts as "0.00", so such rows add nothing to the
            // sums.
            if(eleThisMon == null || eleThisMon.equals("null") || eleThisMon.equals(""))
                eleThisMon = "0.00";
            if(eleLastMon == null || eleLastMon.equals("null") || eleLastMon.equals(""))
                eleLastMon = "0.00";
            if(eleTotalMon == null || eleTotalMon.equals("null") || eleTotalMon.equals(""))
                eleTotalMon = "0.00";
            if(eleData.get("type_id").equals(comBs))
            {
                comThisMon += NumberUtil.convertObjectToDouble(eleThisMon);
                comLastMon += NumberUtil.convertObjectToDouble(eleLastMon);
                comTotalMon += NumberUtil.convertObjectToDouble(eleTotalMon);
            }
            if(eleData.get("type_id").equals(speBs))
            {
                speThisMon += NumberUtil.convertObjectToDouble(eleThisMon);
                speLastMon += NumberUtil.convertObjectToDouble(eleLastMon);
                speTotalMon += NumberUtil.convertObjectToDouble(eleTotalMon);
            }
        }

        // The section total is the sum of the common and special sums, built from raw detail rows
        // rather than from the tree nodes.
        totalThisMon = comThisMon + speThisMon;
        totalLastMon = comLastMon + speLastMon;
        totalTotalMon = comTotalMon + speTotalMon;
        // position of the first fund-budget entry in the gathered list, -1 if none
        for(int j = 0; j < gatherList.size(); j++)
        {
            gatherDTO = (ElementTreeDTO)gatherList.get(j);
            if(gatherDTO.getDetailInfo().get("type_id").equals(speBs))
            {
                comSize = j;
                break;
            }
        }

        totalMonData = new HashMap();
        // All values are stored as String.valueOf of a double, e.g. "1500.0", because callers read
        // them back as strings.
        totalMonData.put("com_size", String.valueOf(comSize));
        totalMonData.put("com_this_money", String.valueOf(comThisMon));
        totalMonData.put("com_last_money", String.valueOf(comLastMon));
        totalMonData.put("com_total_money", String.valueOf(comTotalMon));
        totalMonData.put("spe_this_money", String.valueOf(speThisMon));
        totalMonData.put("spe_last_money", String.valueOf(speLastMon));
        totalMonData.put("spe_total_money", String.valueOf(speTotalMon));
        totalMonData.put("total_this_money", String.valueOf(totalThisMon));
        totalMonData.put("total_last_money", String.valueOf(totalLastMon));
        totalMonData.put("total_total_money", String.valueOf(totalTotalMon));
        return totalMonData;
    }

    private String[][] packListTOArray(List showList)
    {
        // The columns are name, last, this and total; the last-period amount comes before this
        // period's amount, which differs from the order initFillData takes.
        String showStr[][] = new String[showList.size()][4];
        Map showData = null;
        for(int i = 0; i < showList.size(); i++)
        {
            showData = (HashMap)showList.get(i);
            showStr[i][0] = (String)showData.get("show_name");
            showStr[i][1] = (String)showData.get("show_last_money");
            showStr[i][2] = (String)showData.get("show_this_money");
            showStr[i][3] = (String)showData.get("show_total_money");
        }

        return showStr;
    }

    private String getMoneyUnitFormat(String money)
    {
        // Divides by the unit from the conditions; for example, "12500.0" with moneyUnit 10000
        // gives "1.25". A zero unit yields Infinity or NaN under double division rather than an
        // exception.
        double unitMoney = NumberUtil.convertObjectToDouble(money) / (double)moneyUnit;
        return String.valueOf(unitMoney);
    }

    /**
     * This method and the other interface methods below return fixed values and take no part in
     * building the report.
     */
    public int getAccBookPageCount(AccBookCommonConditionDto conditions)
        throws Exception
    {
        return 0;
    }

    public int getIsDebit()
    {
        return 0;
    }

    public List getVoucherDetailCount(AccBookCommonConditionDto conditions)
    {
        return null;
    }

    public List getElementTree(AccBookCommonConditionDto conditions)
        throws Exception
    {
        return null;
    }

    public boolean getFirstIsAs()
    {
        return false;
    }

    public List getDebRemain()
    {
        return null;
    }

    public List getCreRemain()
    {
        return null;
    }

    /**
     * Injected through setGeneralDAO; it runs the section SQL and returns rows as maps of column
     * name to value.
     */
    private GeneralDAO generalDAO;
    /**
     * Injected through setTreeBuilding; it groups detail rows into ElementTreeDTO nodes whose
     * level and total fields drive the display rows.
     */
    private ITreeBuilding treeBuilding;
    private static final String TYPE_MONTH_REPORT = "monthReport";
    private static final String IN_BS_ID = "IN_BS";
    private static final String BS_ID = "BS";
    private static final String COM_IN_BS_TYPE_ID = "24";
    private static final String SPE_IN_BS_TYPE_ID = "12";
    private static final String COM_BS_TYPE_ID = "22";
    private static final String SPE_BS_TYPE_ID = "11";
    private static final String TOTAL_FIELD[] = {
        "this_money", "last_money", "total_money"
    };
    /**
     * Divisor for every formatted amount; execute overwrites it with the value from the conditions
     * on each call.
     */
    private int moneyUnit;

}
