/*
 * Turns flat rows keyed by element code into tree-ordered summary rows. For each kept detail row
 * it looks up the element, indents the row's label by level, and inserts a parent row for each
 * ancestor level the first time that ancestor is seen. Each row's showList amounts are added into
 * existing ancestors and into the grand-total row at index 0. Lookups go through eleService, which
 * setEleService must set before sumList is called.
 */
package com.milatec.gl.core.util.collect.bs;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.collect.ibs.ITreeDataBuilding;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @desc : 分类（树型）统计表数据分析实现类
 */

public class TreeDataBuildingImpl implements ITreeDataBuilding {

    public List sumList(List dataList, List showList, String ds, boolean bzero)
            throws Exception {
        List newDataList = new ArrayList();

        Map codeMap = new HashMap();

        XMLData datacopy = null;
        XMLData datac = null;
        XMLData datasrc = null;
        String lstr = null;
        // This lower-cased ds key is the column that holds the indented code and name label.
        String fillsublstr = ds.toLowerCase();
        String lstrSum = ds.toLowerCase() + "_code";
        String lstrDesc = ds.toLowerCase() + "_name";
        CommonElementDto bde = null;

        // Row 0 is the grand total and starts with zero in every shown column.
        newDataList.add(makeRow(showList, fillsublstr, "合计"));

        int len = dataList.size();
        int len2 = showList.size();

        for (int i = 0; i < len; i++) {
            datacopy = (XMLData) dataList.get(i);

            // 过滤所有数字为0的数据，只展示有发生额的数据
            if (!bzero) {
                double allValue = 0.0D; // 定义一个数字变量，用于对所有需求的统计；
                double result = 0.0D; // 定义一个变量，用于判断统计变量是否为0；
                for (int j = 0; j < len2; j++) {
                    allValue = allValue + DataTools.todouble(datacopy.get(showList.get(j)));
                }

                result = allValue;
                if (result == 0.0D) {
                    continue;
                }
            }

            // The element is found by the row's code column, and one unknown code aborts the whole
            // build.
            bde = findEleValue(ds, (String) datacopy.get(lstrSum));
            if (null == bde) {
                throw new Exception("[" + datacopy.get(lstrSum) + " " + datacopy.get(lstrDesc)
                        + "]在系统中不存在，请检查基础要素配置");
            }
            int level = NumberUtil.convertStringToInt(String.valueOf(bde.getLevel_num()));

            // 处理新数据
            datacopy
                    .put(fillsublstr, addBlankByLevel(bde.getChr_code() + " " + bde.getChr_name(),
                            level));

            // Ancestors are inserted at this index, in front of where the detail row will be
            // appended.
            int nFlag = newDataList.size();

            // The loop walks from the nearest ancestor level up to level 1. For a level-3 row with
            // no known ancestors, the level-2 parent is inserted at nFlag, then the level-1 parent
            // is inserted at the same index ahead of it, giving the order level 1, level 2,
            // detail.
            for (int icount = level - 1; icount > 0; icount--) {
                lstr = bde.getCode(icount);

                // A known ancestor only gets this row's amounts added.
                if (codeMap.containsKey(lstr)) {
                    addMoneys(showList, datacopy, (Map) codeMap.get(lstr));
                    continue;
                }

                // 复制出数据
                datasrc = (XMLData) datacopy.clone();

                // 重新找
                bde = this.findEleValue(ds, lstr);

                // 处理名称
                String temp = addBlankByLevel(bde.getChr_code() + " " + bde.getChr_name(), icount);
                // 处理父节点数据
                datac = (XMLData) makeRow(showList, fillsublstr, temp);
                // Only keys already in datac are copied, namely the label and the shown columns,
                // so a new parent starts with this detail row's amounts. The label is then
                // overwritten below.
                copyFields(datasrc, datac);

                datac.put(ds.toLowerCase() + "_id", bde.getChr_id());
                datac.put(ds.toLowerCase() + "_code", bde.getChr_code());
                datac.put(ds.toLowerCase() + "_name", bde.getChr_name());
                datac.put(fillsublstr, temp);
                datac.put("is_leaf", "0");
                datac.put("level_num", String.valueOf(icount));
                newDataList.add(nFlag, datac);
                codeMap.put(lstr, datac);
            }

            datacopy.put("is_leaf", "1");
            datacopy.put("level_num", String.valueOf(level));

            newDataList.add(datacopy);
            // Only detail rows are added to the total, so parent rows are not counted twice.
            addMoneys(showList, datacopy, (Map) newDataList.get(0));
        }

        return newDataList;
    }

    private void copyFields(Map src, Map des) {
        Iterator iter = des.keySet().iterator();
        Object key = null;
        while (iter.hasNext()) {
            key = iter.next();
            des.put(key, src.get(key));
        }
    }

    /**
     * 根据等级数对chrname左边填充空格，第一级不填充，以后每级加两个空格
     * 
     * @param chrname
     * @param deep
     * @return
     */
    private String addBlankByLevel(String chrname, int deep) {
        String blanks = "";
        // Level 1 gets no blanks and level 3 gets four spaces.
        for (int i = 2; i < deep + 1; i++) {
            blanks += "  ";
        }

        return blanks + chrname;
    }

    /**
     * 将sb中dm所列字段的数字，加到dst的对应字段
     * 
     * @param dm
     * @param sb
     * @param dst
     */
    private void addMoneys(List dm, Map sb, Map dst) {
        // If any argument is null or empty, nothing is added.
        if (dm == null || dm.isEmpty() || sb == null || sb.isEmpty() || dst == null
                || dst.isEmpty())
            return;
        Object obj = null;
        double money = 0;
        double total = 0;
        for (int i = 0; i < dm.size(); i++) {
            obj = dm.get(i);
            money = NumberUtil.convertObjectToDouble(sb.get(obj));
            total = NumberUtil.convertObjectToDouble(dst.get(obj));
            total += money;
            // The sum is stored as a Double and replaces the original value's type.
            dst.put(obj, new Double(total));
        }
    }

    /**
     * 根据showfields创建空数据行
     * 
     * @return
     */
    private Map makeRow(List showfields, String lsflag, String lscont) {
        XMLData data = new XMLData();

        data.put(lsflag, lscont);

        for (int i = 0; i < showfields.size(); i++) {
            // Each shown field starts as a zero Double so that addMoneys has a number to add to.
            data.put(showfields.get(i), new Double(0));
        }

        return data;
    }

    /**
     * 根据basels和code，得到要素信息
     * 
     * @param basels
     * @param code
     * @return
     */
    private CommonElementDto findEleValue(String basels, String code) {
        CommonElementDto bde = eleService.findEleValue("", basels, code);
        return bde;
    }

    private IElementService eleService;

    public IElementService getEleService() {
        return eleService;
    }

    public void setEleService(IElementService eleService) {
        this.eleService = eleService;
    }

}
