/*
 * Builds SQL condition fragments and presets tree-input values for accounting elements, using
 * element and relation services fetched once into static fields. The condition builders start from
 * an is_deleted = 0 filter and add type, id-list or level clauses; changeTreeSearchCondition reads
 * a chr_id in list back out of a condition to preselect one tree value, otherwise falls back to a
 * CoaDetailDto default, then applies the condition to the tree.
 */
package com.milatec.gl.core.util;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.relation.ibs.IRelation;
import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 对象关系处理
 * */

public class RelationUtil {

    /**
     * Both services are fetched at class initialization, so BusinessFactory must be able to supply
     * them when RelationUtil is first used.
     */
    private static IRelation relationService = (IRelation) BusinessFactory.getRelationService();
    private static IElementService eleService = (IElementService) BusinessFactory.getElementService();
    /**
     * getControlLevel also returns -1 for an unlisted element, so changeTreeSearchCondition
     * handles that case as leaf-only.
     */
    public final static int LEAF_LEVEL = -1;//只返回叶子级别

    /**
     * Returns the level of the first row whose element code matches ignoring case, or -1 for a
     * null list or no match.
     */
    public static int getControlLevel(List coaDetailList, String eleCode) {
        if (coaDetailList == null) {
            return -1;
        }

        CoaDetailDto coaDetail = null;
        for (int i = 0; i < coaDetailList.size(); i++) {
            coaDetail = (CoaDetailDto) coaDetailList.get(i);
            if (coaDetail.getEleCode().equalsIgnoreCase(eleCode)) {
                return coaDetail.getLevelNum();
            }
        }
        return -1;
    }

    //根据如果是BS或者IN_BS，得到资产负债或者收入支出类型条件
    public static String disposeBsAndInBsType(String eleCode, String asId, int level) {

        // Early returns give just this filter; the level clause is added only for BS or IN_BS with
        // a found AS value. E.g. BS, an AS code starting 501 and level 3 give " and is_deleted = 0
        // and type_id=22 and level_num<=3".
        String cond = " and is_deleted = 0";
        if (!(eleCode.equalsIgnoreCase("BS") || eleCode.equalsIgnoreCase("IN_BS")) || asId == null || asId.equalsIgnoreCase("")) {
            return cond;
        }

        ASElementDto dto = (ASElementDto) eleService.findEleValue(Global.getSetId(), "AS", asId);
        if (dto == null) {
            return cond;
        }

        if (eleCode.equalsIgnoreCase("BS")) {
            if (dto.getChr_code().startsWith("501")) {
                cond += " and type_id=22";
            } else if (dto.getChr_code().startsWith("505")) {
                cond += " and type_id=11";
            }
        }

        if (eleCode.equalsIgnoreCase("IN_BS")) {
            if (dto.getChr_code().startsWith("401")) {
                cond += " and type_id=24";
            } else if (dto.getChr_code().startsWith("405")) {
                cond += " and type_id=12";
            }
        }
        if( level > 0){
            cond = cond+" and level_num<="+level ;
        }
        return cond;
    }

    /**
     * For " and chr_id in ('A','B')" the text up to the first closing parenthesis loses its
     * prefix, parentheses and quotes and splits into A and B; one id is set directly, two to four
     * are filtered below, five or more preset nothing.
     */
    public static void changeTreeSearchCondition(FTreeAssistInput tree, List coaDetailList, String condition, String eleCode) {
        if (!DataTools.isNull(condition)) {
            if (condition.indexOf("and chr_id in") != -1) {
                int start = condition.indexOf("and chr_id in");
                String subCond = condition.substring(start, condition.indexOf(")", start) + 1);
                subCond = subCond.replaceAll("and chr_id in \\(", "");
                subCond = subCond.replaceAll("\\)", "");
                subCond = subCond.replaceAll("'", "");
                String[] eles = subCond.split(",");
                if (eles.length == 1) {
                    tree.setValue(eles[0]);
                } else if (eles.length > 1 && eles.length < 5) {
                    int level = getControlLevel(coaDetailList, eleCode);
                    Vector v = new Vector();
                    CommonElementDto dto = null;
                    for (int i = 0; i < eles.length; i++) {
                        dto = eleService.findEleValue(Global.getSetId(), eleCode, eles[i]);
                        if (dto != null) {
                            // An id is kept if it is a leaf and the level is -1 or -2, or if its
                            // level equals the control level; it is set only when exactly one
                            // survives.
                            if ((dto.getIs_leaf() == 1 && (level == RelationUtil.LEAF_LEVEL || level == -2)) || level == dto.getLevel_num()) {
                                v.add(eles[i]);
                            }
                        }
                    }
                    if (v.size() == 1) {
                        tree.setValue(v.get(0));
                    }
                }
            } else {
                setDefaultValue(eleCode, tree, coaDetailList);
            }
        } else {
            // A blank condition is replaced by the is_deleted filter without presetting any value.
            condition = " and is_deleted = 0";
        }

        // Whichever branch ran, the tree receives the possibly replaced condition and is
        // revalidated and repainted.
        tree.setSearchCondition(condition);
        tree.validate();
        tree.repaint();
    }

    /**
     * 获取关系相关的条件
     *
     * @param slaveEleCode,从要素编码
     * @param valueMap,主要素值
     */
    public static String getRelationCondition(String slaveEleCode, Map valueMap, int level) throws Exception {

        // Each returned id is quoted and comma-joined, e.g. [x, y] becomes 'x','y', then wrapped
        // by SqlUtil.packInString on chr_id; a null or empty list returns only the is_deleted
        // filter and skips the level clause.
        List l = relationService.getRelation(slaveEleCode, Global.getSetId(), valueMap);
        String result = "and is_deleted = 0";

        if (null == l || l.isEmpty()) {
            return result;
        }

        String e = "";
        for (int i = 0, size = l.size(); i < size; i++) {
            e += "'" + l.get(i) + "',";
        }
        e = e.substring(0, e.length() - 1);
        result += " and " + SqlUtil.packInString(e, "chr_id");

        if( level > 0){
            result += " and level_num<="+level ;
        }

        return result;
    }


    //设置默认值
    private static void setDefaultValue(String eleCode, FTreeAssistInput aimTree, List coaDetailList) {
        // Sets the default of the first row whose element code matches case-sensitively and whose
        // default DataTools.isNull does not reject; nothing is set when no row qualifies.
        if (coaDetailList == null || coaDetailList.isEmpty()) {
            return;
        }

        int size = coaDetailList.size();
        for (int i = 0; i < size; i++) {
            if (((CoaDetailDto) coaDetailList.get(i)).getEleCode().equals(eleCode) && !DataTools.isNull(((CoaDetailDto) coaDetailList.get(i)).getDefaultValue())) {
                aimTree.setValue(((CoaDetailDto) coaDetailList.get(i)).getDefaultValue());
                return;
            }
        }
    }

}
