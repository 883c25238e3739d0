/*
 * Builds the 8-column assist-accounting ledger (month, day, voucher number, summary, debit,
 * credit, direction, balance) as a String[][] from voucher rows that the "accountBill" SQL factory
 * selects. execute checks the conditions, runs the query and then takes one of two paths.
 * buildArrayDetailData gives a flat list with one running balance. When summing by element level,
 * the tree-building service builds an element tree, and buildArrayData merges it with the voucher
 * rows through addVoucherDetailData, prepareBalanceData and toArray. Row 0 of each result is a 合计
 * total row. elementService is set inside execute and read by addVoucherDetailData.
 */
package com.milatec.gl.accbook.bs;

import com.milatec.gl.accbook.dao.AccSqlFactory;
import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.util.AccUtil;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.core.util.tree.ITreeBuilding;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 辅助核算分类账实现类
 * 使用的账簿SQL工厂为:
 *       accountBill
 * </pre>
 */
public class AccountBillService extends SubjectAccBook {
    
    //汇总字段
    private static final String[] SUM_FIELD = { "deb_money", "cre_money", "balance" };

    /**
     * Positions of debit, credit and balance in a tree node's total-field list, in the same order
     * as SUM_FIELD. toArray reads positions 0, 1 and 2 directly.
     */
    public static final int DEB_SUM_INDEX = 0;
    public static final int CRE_SUM_INDEX = 1;
    public static final int BAL_SUM_INDEX = 2;

    /**
     * Looked up again on every execute call. addVoucherDetailData uses it to resolve element codes
     * at a level, so it stays null until execute has run.
     */
    IElementService elementService = null;
    //报表列数
    private static final int REPORT_COL = 8;

    /**
     * {@inheritDoc}
     */
    public String[][] execute(AccBookCommonConditionDto conditions, int rows, int page, boolean isCache) throws Exception {
        elementService = (IElementService) SessionUtil.getServerBean("gl.ElementServiceImpService");
        List datas = null;
        String debOrCre = "";
        List dataSet = null;
        List groupList = null;
        
        if (conditions == null) {
            throw new Exception("查询失败。查询条件为空!");
        }
        // At least one of the three display options must be on; otherwise the setup is rejected
        // before any SQL is built.
        if (!conditions.isContainRemain() && !conditions.isSumByEleLeve() && !conditions.isVouDetail()) {
            throw new Exception("账簿设置不正确");
        }
        
        CommonAccSqlFactory accSqlFactory = AccSqlFactory.findAccSqlFactory("accountBill");
        // The balance direction is stored on the conditions before the SQL is built. It is read
        // back below as debOrCre and for every direction label.
        int debit = this.getBalanceWay(conditions); //借贷方向（凭证录入方向）
        conditions.setAssistBalanceWay(debit);
        String querySql = accSqlFactory.getAccSql(conditions);
        // 查询分录数据
        datas = getGeneralDAO().findBySql(querySql);
        
        
        // Only null is rejected. In the flat path an empty list carries on and yields just the
        // total row, with a balance of 0.
        if (datas == null) {
            throw new Exception("查询不到数据!");
        }

        debOrCre = String.valueOf(conditions.getAssistBalanceWay());
        // Without summing by element level the rows are laid out flat under one running balance.
        // Otherwise they are grouped under an element tree built from the voucher rows and the
        // selected group fields.
        if (!conditions.isSumByEleLeve()) {//不按要素汇总
            return buildArrayDetailData(conditions, datas, debOrCre, conditions.isVouDetail());
        }
        groupList = packGroupList(conditions.getGroupFields());
        //取得要素的树
        ITreeBuilding treeBuilding = (ITreeBuilding) SessionUtil.getServerBean("gl.controls.treeBuildService");
        dataSet = treeBuilding.getTreeList(datas, groupList);
        return buildArrayData(conditions, debOrCre, conditions.isVouDetail(), dataSet, datas); //String[][]
    }

    /**
     * Calls the inherited packGroupList with SUM_FIELD as the fields to total, then drops the
     * first entry of its result before it goes to the tree builder.
     */
    private List packGroupList(List groupList) {
        List result = null;
        result = super.packGroupList(groupList, SUM_FIELD);
        if (result != null) {
            result.remove(0);
        }
        return result;
    }

    /**
     * 月、日、凭证号、摘要、借方金额、贷方金额、方向、余额
     * 即8列
     * @param datas XMLData
     * @param debOrCre String 
     * @return String[][]
     */
    private String[][] buildArrayDetailData(AccBookCommonConditionDto condition, List datas, String debOrCre, boolean isShowDetail) {
        // Row 0 is kept for the total, and voucher row i goes to row i+1. Column 7 holds a running
        // sum of each row's balance field: balances 100 and -30 show 100, then 70. The total row
        // then shows 70, with debit and credit fixed at 0.00.
        String[][] result = (String[][]) null;
        //多增加一行返回合计
        result = new String[datas.size() + 1][REPORT_COL];

        double sumBalance = 0;
        for (int i = 0; i < datas.size(); i++) {
            XMLData data = (XMLData) datas.get(i);

            // 取出分录的日期，凭证号，借方金额，贷方金额，余额
            String vou_date = (String) data.get("vou_date");
            String voucher_no = (String) data.get("voucher_no");
            String deb_money = (String) data.get("deb_money");
            String cre_money = (String) data.get("cre_money");
            String balance = (String) data.get("balance");
            String isAdjustPeriod = (String) data.get("isadjustperiod");
            //调整期凭证在凭证号前加标识
            if (isAdjustPeriod.equals("1") || isAdjustPeriod == "1") {
                voucher_no = "调整期" + voucher_no;
            }

            // An isadjustperiod of "-1" takes the row's stored remark as it is. Any other value
            // has getSummary build the text from the selected summary fields.
            String remark = "";
            if (isAdjustPeriod == "-1" || isAdjustPeriod.equals("-1")) {
                remark = (String) data.get("remark");
            } else {
                remark = getSummary(condition.getSummaryFields(), data);
            }

            // The literal text "null" is also treated as empty, so Double.parseDouble only
            // receives numeric text.
            if (balance != null && balance != "" && !balance.equals("null") && !balance.equals("")) { //余额不为空时累加
                sumBalance += Double.parseDouble(balance);
            }

            // A date equal to "<set year>-00-00" leaves month and day blank. Otherwise both are
            // padded to two digits, so month 3 becomes "03". A ParseException is printed and
            // leaves those two cells null.
            if (vou_date != null && !vou_date.equals(condition.getSetYear() + "-00-00")) {
                try {
                    if (Integer.parseInt(DateUtil.getMonthOfTheDate(vou_date)) < 10) {
                        result[i + 1][0] = "0" + DateUtil.getMonthOfTheDate(vou_date);
                    } else {
                        result[i + 1][0] = DateUtil.getMonthOfTheDate(vou_date);
                    }
                    if (Integer.parseInt(DateUtil.getDayOfTheMonth(vou_date)) < 10) {
                        result[i + 1][1] = "0" + DateUtil.getDayOfTheMonth(vou_date);
                    } else {
                        result[i + 1][1] = DateUtil.getDayOfTheMonth(vou_date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // A voucher number of -1 leaves the voucher column empty. toArray applies the same
            // rule, which hides the -1 that prepareBalanceData gives its total row.
            if (!voucher_no.trim().equals("-1")) {
                result[i + 1][2] = voucher_no;
            }
            result[i + 1][3] = remark;
            result[i + 1][4] = deb_money;
            result[i + 1][5] = cre_money;
            // The direction label comes from the running sum up to this row, not from the row's
            // own balance.
            result[i + 1][6] = AccUtil.getDebOrCreLabel(condition.isChangeBalance(), sumBalance, condition.getAssistBalanceWay());
            result[i + 1][7] = String.valueOf(sumBalance);
        }
        result[0][3] = "合计";
        result[0][4] = "0.00";
        result[0][5] = "0.00";
        result[0][6] = AccUtil.getDebOrCreLabel(condition.isChangeBalance(), sumBalance, condition.getAssistBalanceWay());
        result[0][7] = String.valueOf(sumBalance);
        return result;
    }

    /**
     * 将凭证按要素组织起来
     * @param gatherList 要素树节点列表
     * @return List
     */
    private List addVoucherDetailData(List gatherList, List datas, List groupList) throws Exception {
        // For each leaf node, inserts right after it every voucher row whose level-resolved group
        // codes, joined with "/", equal the node id. Codes 01 and A1 give "01/A1/", which matches
        // id "01/A1" once the last "/" is cut. The list passed in is changed in place, which is
        // why buildArrayData copies dataSet first when it wants tree nodes only.
        List tempList = new ArrayList();
        for (int i = 0; i < gatherList.size(); i++) {
            if (gatherList.get(i) instanceof ElementTreeDTO) {
                ElementTreeDTO elementTreeDTO = (ElementTreeDTO) gatherList.get(i);
                if (elementTreeDTO.getIs_leaf() == 1) { //指示是否时叶子结点，1为叶子结点
                    for (int j = 0; j < datas.size(); j++) {
                        XMLData data = (XMLData) datas.get(j);

                        // Only selected group fields count, and the loop starts at index 1, so the
                        // first selected field is left out of the code.
                        List filterGroupList = filterList(groupList);
                        String compareCode = "";
                        for (int k = 1; k < filterGroupList.size(); k++) {
                            QueryField qf = (QueryField) filterGroupList.get(k);
                            // Values that are missing or equal to the text "null" add nothing.
                            // Present values are looked up through elementService at the field's
                            // level for the user's set, and that entry's chr_code is appended.
                            if (data.get((qf.getDataSource() + "_code").toLowerCase()) != null && !data.get((qf.getDataSource() + "_code").toLowerCase()).equals("null")) {
                                //需要取其codeName
                                CommonElementDto commonElementDto = elementService.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(), qf.getDataSource(),
                                        (String) data.get((qf.getDataSource() + "_code").toLowerCase()), qf.getLevelNum());

                                compareCode = compareCode + commonElementDto.getChr_code() + "/";
                            }
                        }
                        if (compareCode.equals("")) { //表示此凭证没有属性值，所以应该显示在最前面
                            // The contains check stops such a row from being added again for each
                            // further leaf node.
                            if (!tempList.contains(data)) {
                                tempList.add((Object) data);
                            }
                        } else {
                            //表示此凭证取得的属性值，与当前树节点的值相一致，
                            if (compareCode.substring(0, compareCode.length() - 1).equals(elementTreeDTO.getId())) {
                                int idx = getInsertNextIndex(i, gatherList, groupList, compareCode);
                                // The inserted XMLData rows land after index i. The outer loop
                                // reaches them later but skips them through the instanceof test,
                                // and they are not matched again.
                                gatherList.add(idx, data);
                            }
                        }
                    }
                }
            }
        }
        // Rows without any group code go to the very front, in their original order.
        for (int i = 0; i < tempList.size(); i++) {
            gatherList.add(i, tempList.get(i));
        }

        if (gatherList.size() == 0) { //没有任何节点时，显示所有记录
            for (int i = 0; i < datas.size(); i++) {
                gatherList.add(datas.get(i));
            }
        }
        return gatherList;
    }

    /**
     * Finds where a voucher row goes after node idx. It goes before the next tree node, or before
     * the first following voucher row whose raw _code values joined with "/" differ from code, or
     * else at the end of the list. These raw codes are compared with the level-resolved code built
     * by the caller.
     */
    private int getInsertNextIndex(int idx, List gatherList, List groupList, String code) {
        if ((gatherList.size() - 1) > idx) {
            for (int i = idx + 1; i < gatherList.size(); i++) {
                if (gatherList.get(i) instanceof ElementTreeDTO) { //遇到下一个树节点，插入到其前面
                    return i;
                } else if (gatherList.get(i) instanceof XMLData) {
                    XMLData data = (XMLData) gatherList.get(i);

                    List filterGroupList = filterList(groupList);
                    String compareCode = "";
                    for (int k = 1; k < filterGroupList.size(); k++) {
                        QueryField qf = (QueryField) filterGroupList.get(k);
                        if (data.get((qf.getDataSource() + "_code").toLowerCase()) != null && !data.get((qf.getDataSource() + "_code").toLowerCase()).equals("null")) {
                            compareCode = compareCode + data.get((qf.getDataSource() + "_code").toLowerCase()) + "/";
                        }
                    }
                    if (!compareCode.equals(code)) {
                        return i;
                    }
                }
            }
            return gatherList.size();
        } else {
            // When idx is the last element, the row is appended.
            return idx + 1;
        }
    }

    /**
     * 
     * @param dataSet 要素树列表
     * @param datas XMLData
     * @return String[][]
     */
    private String[][] buildArrayData(AccBookCommonConditionDto condition, String debOrCre, boolean isShowDetail, List dataSet, List datas) throws Exception {

        String[][] result = (String[][]) null;
        if (datas == null) {
            return null;
        }

        // Each branch puts a total row from prepareBalanceData at index 0. The output depends only
        // on isShowDetail, because the two containRemain variants of each case run the same steps.
        if (isShowDetail == false && condition.isContainRemain() == false) {//不需要包含期初余额，也不需要显示明细
            // dataSet is copied before addVoucherDetailData inserts voucher rows into it, so this
            // output keeps tree nodes only. The voucher rows are still merged so that
            // prepareBalanceData can total them.
            List newDataList = new ArrayList();
            for (int i = 0; i < dataSet.size(); i++) {
                newDataList.add(dataSet.get(i));
            }

            List gatherList = addVoucherDetailData(dataSet, datas, condition.getGroupFields());
            List vouDetailList = xmlDataSet(gatherList);
            XMLData data = prepareBalanceData(vouDetailList, condition);
            newDataList.add(0, data);
            result = new String[newDataList.size()][REPORT_COL];

            for (int i = 0; i < newDataList.size(); i++) {
                result[i] = toArray(newDataList.get(i), debOrCre, condition); //一行记录
            }
            return result;
        } else if (isShowDetail == true && condition.isContainRemain() == false) {//需要显示明细，不需要包含期初余额
            // With details shown, the merged list of tree nodes and voucher rows is itself the
            // output.
            List gatherList = addVoucherDetailData(dataSet, datas, condition.getGroupFields());
            List vouDetailList = xmlDataSet(gatherList); //只保留凭证数据，去除树节点
            XMLData data = prepareBalanceData(vouDetailList, condition);
            gatherList.add(0, data);
            result = new String[gatherList.size()][REPORT_COL];

            for (int i = 0; i < gatherList.size(); i++) {
                result[i] = toArray(gatherList.get(i), debOrCre, condition);
            }
            return result;
        } else if (isShowDetail == true && condition.isContainRemain() == true) {//需要显示明细，需要包含期初余额
            List gatherList = addVoucherDetailData(dataSet, datas, condition.getGroupFields());
            List vouDetailList = xmlDataSet(gatherList);
            XMLData data = prepareBalanceData(vouDetailList, condition);
            gatherList.add(0, data);
            result = new String[gatherList.size()][REPORT_COL];

            for (int i = 0; i < gatherList.size(); i++) {
                result[i] = toArray(gatherList.get(i), debOrCre, condition);
            }
        } else if (isShowDetail == false && condition.isContainRemain() == true) {
            // Same steps as the first branch: tree nodes only, with the total row in front.
            List newDataList = new ArrayList();
            for (int i = 0; i < dataSet.size(); i++) {
                newDataList.add(dataSet.get(i));
            }

            List gatherList = addVoucherDetailData(dataSet, datas, condition.getGroupFields());
            List vouDetailList = xmlDataSet(gatherList);
            XMLData data = prepareBalanceData(vouDetailList, condition);
            newDataList.add(0, data);
            result = new String[newDataList.size()][REPORT_COL];

            for (int i = 0; i < newDataList.size(); i++) {
                result[i] = toArray(newDataList.get(i), debOrCre, condition);
            }
        }

        return result;
    }

    /**
     * vouList只有凭证信息
     * @return List 从gatherList中抽取所有的详细凭证列表
     */
    private List xmlDataSet(List gatherList) {
        List list = new ArrayList();
        for (int i = 0; i < gatherList.size(); i++) {
            if (gatherList.get(i) instanceof XMLData) {
                list.add(gatherList.get(i));
            }
        }
        return list;
    }

    /**
     * <pre>
     * 1.计算每条凭证的余额
     * 2.返回一行合计信息
     * </pre>
     */
    private XMLData prepareBalanceData(List datas, AccBookCommonConditionDto condition) {
        // Each row with a non-empty voucher number adds its fetched balance to the total before
        // that field is overwritten below with the running group balance; balances 100 and 50 give
        // a total of 150. Rows are updated in place. The same objects, still held in gatherList,
        // therefore show the new voucher number, remark and balance when toArray reads them.
        double sumBalance = 0;
        Map balanceMap = new HashMap();

        for (int i = 0; i < datas.size(); i++) {
            XMLData data = (XMLData) datas.get(i);
            String voucher_no = (String) data.get("voucher_no");
            if (!voucher_no.equals("")) { //凭证号不为空时，需要计算合计
                if (!data.get("balance").equals("") && !data.get("balance").equals(null)) {
                    sumBalance += Double.parseDouble((String) data.get("balance"));
                } else {
                    sumBalance += 0.00;
                }
            }

            //摘要节点（备注与摘要）
            String balance = ""; //当前余额
            String remark = ""; //摘要/备注
            String isAdjustPeriod = (String) data.get("isadjustperiod");
            if (isAdjustPeriod == "-1" || isAdjustPeriod.equals("-1")) {
                remark = (String) data.get("remark");
            } else {
                remark = getSummary(condition.getSummaryFields(), data); //摘要
            }

            //调整期凭证在凭证号前加标识
            if (isAdjustPeriod.equals("1") || isAdjustPeriod == "1") {
                voucher_no = "调整期" + voucher_no;

            }
            data.put("voucher_no", voucher_no);

            // The previous row is passed so getBalance can tell whether a new group starts; the
            // first row has no previous row.
            if (i == 0) { //第一条凭证记录
                balance = getBalance(condition.getGroupFields(), datas.get(i), null, balanceMap);
            } else {
                balance = getBalance(condition.getGroupFields(), datas.get(i), datas.get(i - 1), balanceMap);
            }

            data.put("balance", balance);
            data.put("remark", remark); //最终显示在摘要列上的数据
        }
        // The total row carries voucher number -1, so toArray leaves its voucher column blank, and
        // its debit and credit are fixed at 0.00.
        XMLData sumData = new XMLData();
        sumData.put("remark", "合计");
        sumData.put("voucher_no", "-1");
        sumData.put("cre_money", "0.00");
        sumData.put("deb_money", "0.00");
        sumData.put("balance", String.valueOf(sumBalance));
        return sumData;
    }

    /**
     * Joins the selected summary fields with "-" in list order. REMARK and SUMMARY add the row's
     * remark or summary text, and an element field adds the chr_code and chr_name of its value at
     * the field's level. Summary "Pay" and a value resolving to 01 "Sales" give "Pay-01Sales". A
     * null field list returns null.
     */
    private String getSummary(List summayList, XMLData data) {
        String newRemark = "";
        Map detailMap = (Map) data;
        List selectedList = new ArrayList();
        if (summayList == null) {
            return null;
        }

        //摘要
        for (int i = 0; i < summayList.size(); i++) {
            QueryField qf = (QueryField) summayList.get(i);
            if (qf.isSelected()) {
                selectedList.add(qf);
            }
        }

        for (int j = 0; selectedList != null && j < selectedList.size(); j++) {
            QueryField qf = (QueryField) selectedList.get(j);
            String ele_code = qf.getDataSource();

            if (ele_code.equals("REMARK")) {
                newRemark = newRemark + detailMap.get("remark") + "-";
            } else if (ele_code.equals("SUMMARY")) {
                newRemark = newRemark + detailMap.get("summary") + "-";
            }

            // Fields absent from the row, and levels for which getCode returns an empty code, add
            // nothing.
            String ele_value = (String) detailMap.get(ele_code.toLowerCase() + "_code".toLowerCase());

            if (ele_value == null) {
                continue; //没有该要素
            }

            int level = qf.getLevelNum();
            CommonElementDto dto = this.getDic().findEleValue("", ele_code, ele_value);
            String code = dto.getCode(level);
            if (code.equals("")) { //没有该要素
                continue;
            }
            CommonElementDto curDto = this.getDic().findEleValue("", ele_code, code);
            newRemark = newRemark + curDto.getChr_code() + curDto.getChr_name() + "-";
        }

        //去掉末尾的分隔符
        if (!newRemark.trim().equals("") && newRemark.indexOf("-") != -1) {
            newRemark = newRemark.substring(0, newRemark.length() - 1);
        }
        return newRemark;
    }

    /**
     * Keeps a running balance per group key in balanceMap. For a key seen before, the row's
     * balance is added to the stored one: key 01A1 with balances 100 then -30 gives 100, then 70.
     * A new key starts from the row's own balance, unless the previous row's key is the same
     * String object by reference; then the previous row's balance is added. Null or empty balances
     * count as 0.
     */
    private String getBalance(List groupList, Object curData, Object preData, Map balanceMap) {
        XMLData curMap = null;
        XMLData preMap = null;
        String balance = "0.00";
        String curStrBalance = "0.00";
        String preStrBalance = "0.00";
        double curBalance = 0.00;
        double preBalance = 0.00;

        String key = getKeyByGroupEle(groupList, curData);
        if (balanceMap.get(key) == null) {
            String tempKey = "";
            curMap = (XMLData) curData;

            // The first row of the list starts its group with its own balance.
            if (preData == null) { //第一条记录
                balance = (String) curMap.get("balance");
                balanceMap.put(key, balance);
                return balance;
            }
            tempKey = getKeyByGroupEle(groupList, preData);
            if (tempKey != key) { //当前和前一条记录的分组字符串不一致
                balance = (String) curMap.get("balance");
                balanceMap.put(key, balance);
                return balance;
            }

            preMap = (XMLData) preData;

            curStrBalance = (String) curMap.get("balance");
            preStrBalance = (String) preMap.get("balance");
            if (curStrBalance == null || curStrBalance.equals("")) {
                curBalance = 0.00;
            } else {
                curBalance = Double.parseDouble(curStrBalance);
            }

            if (preStrBalance == null || preStrBalance.equals("")) {
                preBalance = 0.00;
            } else {
                preBalance = Double.parseDouble(preStrBalance);
            }
            curBalance = curBalance + preBalance;
            balance = Double.toString(curBalance);
            balanceMap.put(key, balance);
            return balance;
        } else { //同样的条件出现多次，进行余额计算
            double tempBalance = 0;
            balance = (String) balanceMap.get(key); //在同一条件下，前一余额
            curMap = (XMLData) curData;
            curStrBalance = (String) curMap.get("balance");

            if (balance == null || balance == "") {
                tempBalance = 0.00;
            } else {
                tempBalance = Double.parseDouble(balance);
            }
            if (curStrBalance == null || curStrBalance == "") {
                curBalance = 0.00;
            } else {
                curBalance = Double.parseDouble(curStrBalance);
            }
            curBalance = curBalance + tempBalance;
            balance = Double.toString(curBalance);
            balanceMap.put(key, balance);
            return balance;
        }
    }

    /**
     * Turns a tree node or a voucher row into one 8-column line. Any other object gives a line of
     * nulls.
     */
    private String[] toArray(Object data, String debOrCre, AccBookCommonConditionDto condition) {
        String[] result = new String[REPORT_COL];
        if (data instanceof ElementTreeDTO) {
            ElementTreeDTO elementTreeDTO = (ElementTreeDTO) data;
            String remark = "";
            // Each tree level indents the code and name by two spaces.
            for (int i = 0; i < elementTreeDTO.getLevel(); i++) {
                remark += "  ";
            }
            remark += elementTreeDTO.getCode() + elementTreeDTO.getName();
            String deb_money = (String) elementTreeDTO.getTotalFieldList().get(0);
            String cre_money = (String) elementTreeDTO.getTotalFieldList().get(1);
            String balance = (String) elementTreeDTO.getTotalFieldList().get(2);
            // An empty balance becomes 0.00 so that the parse for the direction label succeeds.
            if (balance == null || balance == "") {
                balance = "0.00";
            }

            // Tree node rows always show 0 in the voucher column.
            result[2] = "0";
            result[3] = remark;
            result[4] = deb_money;
            result[5] = cre_money;
            result[6] = AccUtil.getDebOrCreLabel(condition.isChangeBalance(), Double.parseDouble(balance), condition.getAssistBalanceWay());
            result[7] = balance;
        } else if (data instanceof XMLData) {
            XMLData xmlData = (XMLData) data;
            String vou_date = (String) xmlData.get("vou_date");
            String voucher_no = (String) xmlData.get("voucher_no");
            String remark = (String) xmlData.get("remark");
            String deb_money = (String) xmlData.get("deb_money");
            String cre_money = (String) xmlData.get("cre_money");
            String balance = (String) xmlData.get("balance");
            if (balance == null || balance == "") {
                balance = "0.00";
            }

            if (vou_date != null && !vou_date.equals(condition.getSetYear() + "-00-00")) {
                try {
                    if (Integer.parseInt(DateUtil.getMonthOfTheDate(vou_date)) < 10) {
                        result[0] = "0" + DateUtil.getMonthOfTheDate(vou_date);
                    } else {
                        result[0] = DateUtil.getMonthOfTheDate(vou_date);
                    }
                    if (Integer.parseInt(DateUtil.getDayOfTheMonth(vou_date)) < 10) {
                        result[1] = "0" + DateUtil.getDayOfTheMonth(vou_date);
                    } else {
                        result[1] = DateUtil.getDayOfTheMonth(vou_date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (!voucher_no.trim().equals("-1")) {
                result[2] = voucher_no;
            }
            result[3] = remark;
            result[4] = deb_money;
            result[5] = cre_money;
            result[6] = AccUtil.getDebOrCreLabel(condition.isChangeBalance(), Double.parseDouble(balance), condition.getAssistBalanceWay());
            result[7] = balance;
        }
        return result;
    }

    /** 创建一个blank  * @param level int  * @return String   */
    public String addBlankByLevel(int level) {
        // Adds two spaces for each level above 2. Levels up to 2 give an empty string, and level 4
        // gives four spaces.
        String blank = "";
        //第一个科目前不加空格
        for (int i = 2; i < level; i++) {
            blank = blank + " " + " ";
        }
        return blank;
    }

    /**
     * Concatenates the raw _code values of the selected group fields, from the second one on, with
     * no separator; 01 and A1 give "01A1". A missing value adds the text "null". A null list or
     * row gives an empty key.
     */
    private String getKeyByGroupEle(List groupList, Object data) {
        String key = "";
        Map eleMap = (XMLData) data;
        if (groupList == null || data == null) {
            return "";
        }
        List filterList = filterList(groupList);
        for (int i = 1; i < filterList.size(); i++) {
            QueryField qf = (QueryField) filterList.get(i);
            String tempKey = (String) eleMap.get("" + qf.getDataSource().toLowerCase() + "_code");
            key += tempKey;
        }
        return key;
    }

    /**
     * Keeps the selected group fields in their original order. A null input gives a null output,
     * so callers that loop over the result need a non-null groupList.
     */
    private List filterList(List groupList) {
        List selList = new ArrayList();
        if (groupList == null) {
            return null;
        }
        for (int i = 0; i < groupList.size(); i++) {
            QueryField qf = (QueryField) groupList.get(i);
            if (qf.isSelected()) {
                selList.add(qf);
            }
        }
        return selList;
    }
}
