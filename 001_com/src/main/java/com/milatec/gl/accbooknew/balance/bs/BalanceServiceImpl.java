/*
 * Turns grouped query rows into balance-ledger rows. packListByCondition builds an element tree
 * from the result set and works out each node's opening and closing balance for its debit or
 * credit direction. It writes each node's figures into a string array sized for the column layout,
 * then appends a debit-total row and a credit-total row. initStrArray stores the extra width of
 * multi-element layouts in the offset field, which makeArray, makeSumRow and getBalanceHintCol
 * read afterwards. getAccNodePageCount estimates printed pages per tree node, and getVouBalance
 * reads a single balance cell from a query.
 */
package com.milatec.gl.accbooknew.balance.bs;

import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.common.bs.BaseAccBookServiceImpl;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.BatchPrintControlDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.common.ibs.IVouBalance;
import com.milatec.gl.accbooknew.common.util.CommonAccBookUtil;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;

import java.util.ArrayList;
import java.util.List;

public class BalanceServiceImpl extends BaseAccBookServiceImpl implements IVouBalance {

    //按照筛选条件需汇总的字段
    private final static String[] TOTAL_FIELD = new String[]{ "fdeb_money", "fcre_money", "balance"
                                                            ,"cur_deb_money", "cur_cre_money", "deb_money", "cre_money" };
    //多栏模式 不包含辅助余额 最小列号
    private final static int DEFAULT_COL = 12;
    //单栏模式 不包含辅助余额 最小列号
    private final static int DEFAULT_LITTLE_COL = 7;

    //总计中的下标
    public static final int DEB_REMAIN = 0;
    /**
     * Together with DEB_REMAIN, these positions follow the order of names in TOTAL_FIELD, so
     * BALANCE = 2 reads the "balance" total and CRE_MONEY = 6 reads "cre_money".
     */
    public static final int CRE_REMAIN = 1;
    public static final int BALANCE = 2;
    public static final int CUR_DEB_MONEY = 3;
    public static final int CUR_CRE_MONEY = 4;
    public static final int DEB_MONEY = 5;
    public static final int CRE_MONEY = 6;

    /**
     * Extra columns taken by additional element code/name pairs. It is reset per build, set by
     * initStrArray and read by every column index below, so getBalanceHintCol reflects the most
     * recent build on this instance.
     */
    private int offset = 0;

    /**
     * Returns null for a null or empty result set before offset is reset, so offset then keeps its
     * previous value.
     */
    protected List packListByCondition(AccBookCondDTO condition, List resultSet) throws Exception {
        if(resultSet == null || resultSet.isEmpty()) return null;
        offset = 0;

        double totalYearCreBal = 0;
        double totalYearDebBal = 0;
        double totalCreRemain = 0;
        double totalDebRemain = 0;
        double totalDebCur = 0;
        double totalCreCur = 0;
        double totalDeb = 0;
        double totalCre = 0;
        double totalCreBalance = 0;
        double totalDebBalance = 0;

        BalanceCondDTO balDto = (BalanceCondDTO)condition;
        // Each tree node's total field list carries the TOTAL_FIELD sums for that node, grouped by
        // the condition's group list.
        List detailList = treeBuild.getTreeList(resultSet,
                                                      CommonAccBookUtil.packGroupList(condition, TOTAL_FIELD));
        ElementTreeDTO treeDto = null;
        List result = new ArrayList();
        List monList = null;
        double yearBal = 0;
        double remain = 0;
        double bal = 0;
        // When the assistant element is not the first grouping column, one balance direction from
        // the condition applies to every node. Otherwise the direction is looked up per assistant
        // code below.
        boolean isAsFirst = equalsFirstEle(balDto.getGroupList(), "AS");//判断辅助项账是否为第一栏
        int debit = 0;
        if(!isAsFirst) debit = balDto.getAssistBalanceWay();
        String lastAs = null;
        for(int i = 0; i < detailList.size(); i++) {
            treeDto = (ElementTreeDTO)detailList.get(i);
            monList = treeDto.getTotalFieldList();

            // The direction is re-resolved only when a new AS code appears, and it then carries
            // over to the nodes that follow it in the list.
            if(isAsFirst && treeDto.getEle_code().equalsIgnoreCase("AS")
                    && !treeDto.getCode().equalsIgnoreCase(lastAs)) {
                //辅助项账分解
                debit = getIsDebit(treeDto.getCode(), condition.getAssistBalanceWay(), true);
                lastAs = treeDto.getCode();
            }

            yearBal = NumberUtil.convertObjectToDouble(monList.get(BALANCE));
            // remain is the opening balance: the year balance moved by the period-opening debit
            // and credit sums. bal then adds the current movement on top. For example, with debit
            // = 1, balance 100, opening debit 30, opening credit 10, current debit 50 and current
            // credit 20, remain = 120 and bal = 150.
            remain = calculateMoney(monList.get(BALANCE), monList.get(DEB_REMAIN),
                                    monList.get(CRE_REMAIN), debit);
            bal = calculateMoney(String.valueOf(remain), monList.get(CUR_DEB_MONEY),
                                 monList.get(CUR_CRE_MONEY), debit);
            // Only top-level nodes feed the totals, because child amounts are already contained in
            // their parent's sums. Any direction other than 0 is counted on the debit side.
            if(treeDto.getLevel() == 1) {
                if(debit == 0) {
                    totalCreRemain += remain;
                    totalCreBalance += bal;
                    totalYearCreBal += yearBal;
                } else {
                    totalDebRemain += remain;
                    totalDebBalance += bal;
                    totalYearDebBal += yearBal;
                }
                totalDeb += NumberUtil.convertObjectToDouble(monList.get(DEB_MONEY));
                totalDebCur += NumberUtil.convertObjectToDouble(monList.get(CUR_DEB_MONEY));
                totalCre += NumberUtil.convertObjectToDouble(monList.get(CRE_MONEY));
                totalCreCur += NumberUtil.convertObjectToDouble(monList.get(CUR_CRE_MONEY));
            }
            // A row is dropped only when the multi-element layout is off, detail-only is on and
            // the node is not a leaf.
            if(balDto.isShowMultiEleCol()
                    || (balDto.isShowDetailOnly() && treeDto.getIs_leaf() == 1) || !balDto.isShowDetailOnly()
                    )
                result.add(makeArray(treeDto, balDto, yearBal, remain, bal, debit));
        }
        //合计行
        result.addAll(makeSumRow(balDto, totalYearDebBal, totalYearCreBal, totalDebRemain, totalCreRemain,
                                 totalDebCur, totalCreCur, totalDeb, totalCre, totalDebBalance, totalCreBalance));

        return result;
    }

    //计算合计行
    private List makeSumRow(BalanceCondDTO balDto, double totalYearDebBal, double totalYearCreBal,
                            double totalDebRemain, double totalCreRemain, double totalDebCur, double totalCreCur,
                            double totalDeb, double totalCre,
                            double totalDebBalance, double totalCreBalance) {
        List result = new ArrayList();
        // Both total rows share the width computed here, which also refreshes offset.
        String[] sumDeb = initStrArray(balDto);
        String[] sumCre = new String[sumDeb.length];

        sumDeb[0] = "sumRow";
        sumCre[0] = "sumRow";
        sumDeb[1] = "借方合计";
        sumCre[1] = "贷方合计";
        // In the multi-money layout, year, opening and closing balances are split between the two
        // rows by direction. The debit row gets current and cumulative debits (columns 6 and 8);
        // the credit row gets columns 7 and 9.
        if(balDto.isShowMultiMonCol()){
            sumCre[4+offset] = String.valueOf(totalYearCreBal);
            sumCre[5+offset] = String.valueOf(totalCreRemain);
            sumCre[11+offset] = String.valueOf(totalCreBalance);
            sumDeb[4+offset] = String.valueOf(totalYearDebBal);
            sumDeb[5+offset] = String.valueOf(totalDebRemain);
            sumDeb[11+offset] = String.valueOf(totalDebBalance);
            sumDeb[6+offset] = String.valueOf(totalDebCur);
            sumDeb[8+offset] = String.valueOf(totalDeb);
            sumCre[7+offset] = String.valueOf(totalCreCur);
            sumCre[9+offset] = String.valueOf(totalCre);
        } else {
            sumDeb[3+offset] = String.valueOf(totalDebCur);
            sumCre[4+offset] = String.valueOf(totalCreCur);
            sumCre[6+offset] = String.valueOf(totalCreBalance);
            sumDeb[6+offset] = String.valueOf(totalDebBalance);
        }
        result.add(sumDeb);
        result.add(sumCre);

        return result;
    }

    //组织数据
    private String[] makeArray(ElementTreeDTO treeDto, BalanceCondDTO balDto,
                                      double yearBal, double remain, double bal, int debit)
    throws Exception
    {
        String[] result = initStrArray(balDto);
        String chrCode = treeDto.getCode();
        List monList = treeDto.getTotalFieldList();

        // Codes in the single element column are indented by tree depth.
        if(!balDto.isShowDetailOnly() && !balDto.isShowMultiEleCol() && balDto.isAutoReduceCode()) {
            chrCode = new StringBuffer().append(CommonAccBookUtil.getBlank(treeDto.getLevel())).append(chrCode).toString();
        }

        // With one column per element, indentation follows the element's own level number. A code
        // missing from the dictionary aborts the whole build with an exception.
        if(balDto.isShowMultiEleCol() && balDto.isAutoReduceCode()) {
            CommonElementDto dto = getEleValue(treeDto.getEle_code().toUpperCase(), chrCode);
            if(dto == null) {
                throw new Exception(new StringBuffer().append("编码为").append(chrCode).append(" ").append(treeDto.getEle_code()).append("不存在！").toString());
            }
            chrCode = new StringBuffer().append(CommonAccBookUtil.getBlank(dto.getLevel_num())).append(chrCode).toString();
        }

        // Column 0 always holds the full tree path.
        result[0] = getTreePath(treeDto);
        // The code and name go in the pair of columns for this node's element, so other elements'
        // columns stay null.
        int eleLoc = getEleLocation(balDto.getGroupList(), treeDto.getEle_code(), balDto.isShowMultiEleCol());
        result[eleLoc] = chrCode;
        result[eleLoc+1] = treeDto.getName();

        // Multi-money layout, with offset 0, columns 3 to 11: opening direction, year balance,
        // opening balance, current debit/credit, cumulative debit/credit, closing direction,
        // closing balance. The single layout keeps only current debit/credit and the closing
        // direction and balance.
        if(balDto.isShowMultiMonCol()) {
            result[3+offset] = getBalWayName(debit, remain); //期初余额方向
            result[4+offset] = String.valueOf(yearBal);//年初余额
            result[5+offset] = String.valueOf(remain);//期初余额
            result[6+offset] = monList.get(CUR_DEB_MONEY).toString();
            result[7+offset] = monList.get(CUR_CRE_MONEY).toString();
            result[8+offset] = monList.get(DEB_MONEY).toString();
            result[9+offset] = monList.get(CRE_MONEY).toString();
            result[10+offset] = getBalWayName(debit, bal);
            result[11+offset] = String.valueOf(bal);
        } else { //单栏
            result[3+offset] = monList.get(CUR_DEB_MONEY).toString();
            result[4+offset] = monList.get(CUR_CRE_MONEY).toString();
            result[5+offset] = getBalWayName(debit, bal);
            result[6+offset] = String.valueOf(bal);
        }

        return result;
    }

    /**
     * Walks parent links up to the root and prepends each ancestor. For example, parent AS 01 X
     * and child AS 0101 Y give "AS 01 X-AS 0101 Y".
     */
    private String getTreePath(ElementTreeDTO treeDto) {
        ElementTreeDTO dto = null;
        String treePath = new StringBuffer().append(treeDto.getEle_code()).append(" ")
                .append(treeDto.getCode()).append(" ").append(treeDto.getName()).toString();
        while(treeDto.getParent() != null) {
            dto = treeDto.getParent();
            treePath = new StringBuffer().append(dto.getEle_code()).append(" ")
                    .append(dto.getCode()).append(" ").append(dto.getName()).append("-")
                    .append(treePath).toString();
            treeDto = dto;
        }
        return treePath;
    }

    /**
     * flag counts only selected fields up to the match, so the second selected element maps to
     * column 3 and its name to column 4. An element that is not found falls back to column 1.
     */
    private int getEleLocation(List groupList, String eleCode, boolean isShowEleCol) {
        if(!isShowEleCol) return 1;

        QueryField field = null;
        int flag = 0;
        for(int i = 0; i < groupList.size(); i++) {
            field = (QueryField)groupList.get(i);
            if(field.isSelected()) flag++;
            if(eleCode.equalsIgnoreCase(field.getId())) {
                return (flag-1) * 2 + 1;
            }
        }
        return 1;
    }

    private String[] initStrArray(BalanceCondDTO balDto) {
        String[] array = null;
        // For example, three selected fields give offset (3-1)*2 = 4. The multi-money array then
        // has 16 columns and money starts at column 7. Without the multi-element layout, offset is
        // left as it was.
        if(balDto.isShowMultiEleCol()) offset = (balDto.getSelectedfields(balDto.getGroupList()).size() - 1) * 2;
        if(balDto.isShowMultiMonCol()) { //多栏
            array = new String[DEFAULT_COL+offset];
        } else { //单栏
            array = new String[DEFAULT_LITTLE_COL+offset];
        }
        return array;
    }

    //计算余额
    private double calculateMoney(Object bal, Object deb, Object cre, int debit) {
        // A debit-direction balance grows with debits, and any other direction grows with credits.
        // The result is rounded by getNumberByFlag with flag 2.
        double money = 0;
        if(debit == 1) {
            money = NumberUtil.convertObjectToDouble(bal)
                    + NumberUtil.convertObjectToDouble(deb)
                    - NumberUtil.convertObjectToDouble(cre);
        } else {
            money = NumberUtil.convertObjectToDouble(bal)
                    + NumberUtil.convertObjectToDouble(cre)
                    - NumberUtil.convertObjectToDouble(deb);
        }
        return NumberUtil.getNumberByFlag(String.valueOf(money), 2);
    }

    /**
     * 计算打印页企业(或汇总依据下的会计科目)的总页码
     * @param condition AccBookCondDTO
     * @param batchPrintDto BatchPrintControlDTO
     * @param pageRow int
     * @return List
     * @throws Exception
     */
    public List getAccNodePageCount(AccBookCondDTO condition,
                                        BatchPrintControlDTO batchPrintDto, int pageRow) throws Exception
    {
        List printNode = batchPrintDto.getPrintNode();
        if(printNode == null || printNode.isEmpty()) return null;

        List result = new ArrayList();
        List pageNum = new ArrayList();
        // Only isShowDetailOnly is read from the cloned condition.
        BalanceCondDTO cond = (BalanceCondDTO)condition.clone();
        ElementTreeDTO treeDto = null;
        int rowNum;
        for(int i = 0; i < printNode.size(); i++) {
            treeDto = (ElementTreeDTO)printNode.get(i);
            // Two header rows per node. Detail-only mode counts descendants via
            // getAllDescendantCount with true and reserves at least one body row. Otherwise it
            // counts descendants, ancestors and one more row.
            rowNum = 2; //页头
            if(cond.isShowDetailOnly()) {
                rowNum += treeDto.getAllDescendantCount(treeDto, true);
                if(rowNum == 2) rowNum++;
            } else {
                rowNum += treeDto.getAllDescendantCount(treeDto, false);
                rowNum += treeDto.getAllParent(treeDto);
                rowNum++;
            }
            pageNum.add(String.valueOf(rowNum));
        }

        int num = 0;
        int pageCount = 0;
        for(int i = 0; i < pageNum.size(); i++) {
            num = NumberUtil.convertObjectToInt(pageNum.get(i));
            // Ceiling division, so 45 rows at 20 per page give 3 pages. A pageRow of 0 throws
            // ArithmeticException.
            pageCount = num % pageRow == 0 ? num/pageRow : (num/pageRow + 1);
            result.add(String.valueOf(pageCount));
        }

        return result;
    }

    /**
     * Returns column 1 and the last column index, for example 11 in the multi-money layout with
     * offset 0. It uses the offset left by the latest build.
     */
    protected int[] getBalanceHintCol(AccBookCondDTO condition) {
        BalanceCondDTO balDto = (BalanceCondDTO)condition;
        int[] balCol = new int[2];
        balCol[0] = 1;
        if(balDto.isShowMultiMonCol()){
            balCol[1] = DEFAULT_COL-1+offset;
        } else {
            balCol[1] = DEFAULT_LITTLE_COL-1+offset;
        }
        return balCol;
    }

    /**
     * Takes the last cell of the first returned row, which makeArray fills with the closing
     * balance. On a failure the stack trace is printed and "0.00" is returned.
     */
    public String getVouBalance(AccBookCondDTO condition) {
        String bal = "0.00";
        List list;
        try {
            list = executeQuery(condition, 1, 1);
            if(list != null && !list.isEmpty()) {
                String[] data = (String[])list.get(0);
                bal = data[data.length-1];
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return bal;
    }
}
