/*
 * Builds the rows of a voucher detail table. packListByCondition turns the result set into a tree
 * totaled on money, then makeArray turns each node into a string row and drops the nodes it
 * rejects. Each row holds an empty first cell, one cell per group field, the debit/credit flag and
 * the money total. getBalanceHintCol points at the first group cell and the money cell.
 */
package com.milatec.gl.voucher.vouprint.bs;

import com.milatec.gl.accbooknew.common.bs.BaseAccBookServiceImpl;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.common.util.CommonAccBookUtil;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @功能描述：凭证明细表
 */
public class VouDetailAccServiceImpl extends BaseAccBookServiceImpl {
    private static final String[] TOTAL_FIELD = {"money"};

    private static final int VOU_MONEY = 0;

    private static final String REMARK = "remark";            //凭证备注
    private static final String SUMMARY = "summary";          //摘要
    private static final String VOUHOLD = "vouhold";          //凭证号
    private static final String DEB_OR_CRE = "deborcre";      //借贷标志

    protected List packListByCondition(AccBookCondDTO condition, List resultSet) throws Exception {
        List groupList = condition.getGroupList();
        List detailList = treeBuild.getTreeList(resultSet, CommonAccBookUtil.packGroupList(condition, TOTAL_FIELD));
        ElementTreeDTO treeDto = null;
        List result = new ArrayList();

        //组装行数据
        for (int i = 0; i < detailList.size(); i++) {
            treeDto = (ElementTreeDTO) detailList.get(i);

            // A null array means the node is not a leaf under levels 0/-1, or has no ancestor at
            // the requested level. Such nodes are left out of the result.
            String[] array = makeArray(groupList, treeDto);
            if (array != null) result.add(array);
        }
        return result;
    }

    private String[] makeArray(List groupList, ElementTreeDTO treeDto) throws Exception {
        // Example: two group fields give a five-cell row holding "", field 1, field 2, the flag
        // and the money.
        String[] array = new String[groupList.size() + 3];     //序号+借贷标志+金额
        QueryField field = null;
        Map detailInfo = treeDto.getDetailInfo();
        array[VOU_MONEY] = "";

        for (int i = 0; i < groupList.size(); i++) {
            field = (QueryField) groupList.get(i);

            //设置数据
            String data = "";
            if (field.getId().equalsIgnoreCase(REMARK) ||
                    field.getId().equalsIgnoreCase(SUMMARY) ||
                    field.getId().equalsIgnoreCase(VOUHOLD)) {                  //凭证备注、摘要、凭证号
                // These three fields are read from the detail info under the lower-cased field id,
                // whatever case the id has.
                data = (String) detailInfo.get(field.getId().toLowerCase());
            } else {
                // Any other field gets a value only when it matches the node's own element code.
                // All remaining cells stay empty.
                if (treeDto.getEle_code().equalsIgnoreCase(field.getId())) {
                    CommonElementDto ele = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), treeDto.getEle_code(), treeDto.getCode());
                    if (ele == null)
                        throw new Exception(new StringBuffer().append(treeDto.getEle_code()).append("编码为").append(treeDto.getCode()).append("基础数据不存在！").toString());

                    //末级、全路径、指定层级有关
                    if (field.getShowLevelNum() == 0 || field.getShowLevelNum() == -1) {
                        if (ele.getIs_leaf() != 1) return null;
                        data = new StringBuffer().append(treeDto.getCode()).append(" ").append(treeDto.getName()).toString();
                    } else if (field.getShowLevelNum() == -2) {
                        data = new StringBuffer().append(CommonAccBookUtil.getBlank(ele.getLevel_num())).append(treeDto.getCode()).append(" ").append(treeDto.getName()).toString();
                    } else {
                        CommonElementDto element = dic.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(), ele.getEle_code(), ele.getChr_code(), field.getShowLevelNum());
                        if (element == null) return null;
                        data = new StringBuffer().append(element.getChr_code()).append(" ").append(element.getChr_name()).toString();
                    }
                }
            }

            array[i + 1] = data;
        }

        //借贷标志、金额
        array[array.length - 2] = (String) detailInfo.get(DEB_OR_CRE);
        // Only the first totaled field, money, is used.
        array[array.length - 1] = treeDto.getTotalFieldList().get(0).toString();
        return array;
    }

    protected int[] getBalanceHintCol(AccBookCondDTO condition) {
        int[] col = new int[2];
        col[0] = 1;
        // The money cell sits at group count + 2, which is the last index of the row.
        col[1] = condition.getGroupList().size() + 2;
        return col;
    }

    protected void checkAccBookCondDTO(AccBookCondDTO condition) throws Exception {
    }
}
