/*
 * Holds the user's choices for the accounting statistics report: display flags, the ShowField
 * money columns, and the column-id constants shared with the DAO and the service. Most derived
 * values come from the selected ShowFields through getShowMoneyItem. getColsNames gives the header
 * names, getGatherFields the column ids, getEleColsNum and getReportCols the column counts, and
 * getAccBookMark a key built from that count. hashCode mixes in the flags, the selected column ids
 * and moneyUnit.
 */
package com.milatec.gl.accbooknew.finastatic.dto;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;

import java.util.ArrayList;
import java.util.List;

public class FinaStaticCondDTO extends AccBookCondDTO {

    private static final long serialVersionUID = 1L;
    /**
     * 显示零值行(boolean)
     */
    private boolean showZero = false;
    /**
     * 显示合计行(boolean)
     */
    private boolean showSumRow = false;
    /**
     * 显示基础核算维度列(boolean)
     */
    private boolean showBaseEleCols = false;
    /**
     * 过滤全部为零的行(boolean)
     */
    private boolean filterZeroRow = false;
    /**
     * 显示金额列 ShowField List
     */
    private List showMoneyList = null;
    /**
     * Defaults to true, unlike the other flags, and is included in hashCode.
     */
    private boolean showRecordVoucher = true;

    /**
     * Column ids; getIMoneyObject matches them ignoring case, so they must stay distinct under
     * case folding.
     */
    public final static String NEWBALANCE = "balanceBAL_balance"; // 年初数
    public final static String NEWSTARTBAL = "balanceBEF_balance"; // 期初数
    public final static String NEWSTARTBALANCE = "debCreBEF_balance"; // 期初余额
    public final static String NEWCUR_DEB_MONEY = "CUR_deb_money"; // 借方本期
    public final static String NEWCUR_CRE_MONEY = "CUR_cre_money"; // 贷方本期
    public final static String NEWCUR_BALANCE = "debCreCUR_balance"; // 本期发生净额
    public final static String NEWSUM_DEB_MONEY = "SUM_deb_money"; // 借方累计
    public final static String NEWSUM_CRE_MONEY = "SUM_cre_money"; // 贷方累计
    public final static String NEWSUM_CUR_BALANCE = "balanceSUM_balance"; // 累计发生

    /**
     * MONEYCOLENNAME and MONEYCOLCNNAME must keep the same order and length, since FinaStaticImpl
     * pairs them by index.
     */
    public final static String[] MONEYCOLENNAME = {
            FinaStaticCondDTO.NEWBALANCE,
            FinaStaticCondDTO.NEWSTARTBAL,
            FinaStaticCondDTO.NEWSTARTBALANCE,
            FinaStaticCondDTO.NEWCUR_DEB_MONEY,
            FinaStaticCondDTO.NEWCUR_CRE_MONEY,
            FinaStaticCondDTO.NEWCUR_BALANCE,
            FinaStaticCondDTO.NEWSUM_DEB_MONEY,
            FinaStaticCondDTO.NEWSUM_CRE_MONEY,
            FinaStaticCondDTO.NEWSUM_CUR_BALANCE };
    public final static String[] MONEYCOLCNNAME = { "年初数", "期初数",
            "期初余额", "借方本期发生", "贷方本期发生", "本期发生净额", "借方累计发生", "贷方累计发生",
            "本期累计发生" };

    /**
     * The five ids whose names end in balance; in getIMoneyObject each maps to a calculator built
     * with isDebit and setdefaulFirst(true).
     */
    public final static String[] SHOWMONEYBALCOLS = {
            FinaStaticCondDTO.NEWBALANCE,
            FinaStaticCondDTO.NEWSTARTBAL,
            FinaStaticCondDTO.NEWSTARTBALANCE,
            FinaStaticCondDTO.NEWCUR_BALANCE,
            FinaStaticCondDTO.NEWSUM_CUR_BALANCE };

    public void setShowZero(boolean isShowZero) {
        showZero = isShowZero;
    }

    public boolean isShowZero() {
        return showZero;
    }

    public void setShowSumRow(boolean isShowSumRow) {
        showSumRow = isShowSumRow;
    }

    public boolean isShowSumRow() {
        return showSumRow;
    }

    public void setShowBaseEleCols(boolean isShowBaseEleCols) {
        showBaseEleCols = isShowBaseEleCols;
    }

    public boolean isShowBaseEleCols() {
        return showBaseEleCols;
    }

    public void setFilterZeroRow(boolean isFilterZeroRow) {
        filterZeroRow = isFilterZeroRow;
    }

    public boolean isFilterZeroRow() {
        return filterZeroRow;
    }

    public void setShowMoneyList(List showMoneyList) {
        this.showMoneyList = showMoneyList;
    }

    public List getShowMoneyList() {
        return showMoneyList;
    }

    /**
     * Key made of the account type, "Mul" and the total column count; e.g. finaStatic with one
     * header column and three money columns gives finaStaticMul4.
     */
    public String getAccBookMark() {
        int cols = getReportCols();
        return getAccType() + "Mul" + cols + "";
    }

    /**
     * Filters showMoneyList down to its selected entries in order, or returns an empty list when
     * it is null. Every entry is cast to ShowField.
     */
    public List getShowMoneyItem() {
        List result = new ArrayList();
        if (showMoneyList == null) {
            return result;
        }
        int size = showMoneyList.size();
        ShowField sf;
        for (int i = 0; i < size; i++) {
            sf = (ShowField) showMoneyList.get(i);
            if (sf.isSelected()) {
                result.add(sf);
            }
        }
        return result;
    }

    /**
     * Always equals the length of getColsNames; e.g. with showBaseEleCols off and three money
     * columns selected, 1 + 3 = 4.
     */
    public int getReportCols() {
        int cols = 0;
        int eleColsNum = getEleColsNum();
        List moneyInfo = getShowMoneyItem();
        int moneyColsNum = 0;
        if (moneyInfo != null)
            moneyColsNum = moneyInfo.size();
        cols = eleColsNum + moneyColsNum;
        return cols;
    }

    /**
     * Counts the non-money headers by subtracting the selected money count from the full header
     * count; with showBaseEleCols off this is always 1.
     */
    public int getEleColsNum() {
        int eleCols = 0;
        String[] allCols = getColsNames();
        String[] moneyCols = getGatherFields();
        eleCols = allCols.length - moneyCols.length;
        return eleCols;
    }

    /**
     * With showBaseEleCols on, lists the names of the selected grouping QueryFields, and
     * getGroupList must then be non-null because it is iterated unchecked. Otherwise it lists the
     * single fixed 科目 header. The display value of each selected money column follows.
     */
    public String[] getColsNames() {
        List result = new ArrayList();
        ShowField sf;
        QueryField qf;
        List groupList = null;
        if (isShowBaseEleCols()) {
            groupList = getGroupList();
            for (int i = 0; i < groupList.size(); i++) {
                qf = (QueryField) groupList.get(i);
                if (qf.isSelected()) {
                    result.add(qf.getName());
                }
            }
        } else {
            result.add("科目");
        }
        List showMoneyList = getShowMoneyList();
        if (showMoneyList != null) {
            for (int i = 0; i < showMoneyList.size(); i++) {
                sf = (ShowField) showMoneyList.get(i);
                if (sf.isSelected()) {
                    result.add(sf.getShowVal());
                }
            }
        }

        String[] strResult = new String[result.size()];
        for (int i = 0; i < result.size(); i++) {
            strResult[i] = (String) result.get(i);
        }
        return strResult;
    }

    /**
     * Ids of the selected money columns, in the same order as their names in getColsNames.
     */
    public String[] getGatherFields() {
        List moneyInfo = getShowMoneyItem();
        String[] gatherFields = new String[moneyInfo.size()];
        for (int i = 0; i < gatherFields.length; i++) {
            gatherFields[i] = ((ShowField) moneyInfo.get(i)).getShowId();
        }
        return gatherFields;
    }

    public boolean isShowRecordVoucher() {
        return showRecordVoucher;
    }

    public void setShowRecordVoucher(boolean showRecordVoucher) {
        this.showRecordVoucher = showRecordVoucher;
    }

    /**
     * True once any selected grouping field has id "as" in any letter case; false for a null or
     * empty group list. The DAO uses it to decide whether to append as_code and as_id.
     */
    public boolean isExistAs() {

        boolean isExistAs = false;
        QueryField queryField = null;
        List groupList = getGroupList();
        if (groupList == null || groupList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < groupList.size(); i++) {
            queryField = (QueryField) groupList.get(i);
            if (queryField.isSelected()) {
                if (queryField.getId().toLowerCase().equals("as")) {
                    isExistAs = true;
                }
            }
        }
        return isExistAs;
    }

    /**
     * Adds the inherited hash, each flag's Boolean hash, the selected column-id hashes and
     * moneyUnit's hash; because it is a sum, column order does not change the result.
     */
    public int hashCode() {
        int hashCode = super.hashCode();
        int nowCode = new Boolean(showZero).hashCode()
                + new Boolean(showSumRow).hashCode()
                + new Boolean(showBaseEleCols).hashCode()
                + new Boolean(filterZeroRow).hashCode()
                + new Boolean(showRecordVoucher).hashCode();
        hashCode = hashCode + nowCode;
        return hashCode + getShowMoneyHashCode()
                + new Integer(moneyUnit).hashCode();
    }

    /**
     * Sums the showId hashes of the selected columns only, giving 0 when none are selected, so
     * deselected columns never affect hashCode.
     */
    public int getShowMoneyHashCode() {
        int hashCode = 0;
        List selShowList = getShowMoneyItem();
        ShowField sf;
        for (int i = 0; i < selShowList.size(); i++) {
            sf = (ShowField) selShowList.get(i);
            hashCode = hashCode + sf.getShowId().hashCode();
        }
        return hashCode;
    }

}
