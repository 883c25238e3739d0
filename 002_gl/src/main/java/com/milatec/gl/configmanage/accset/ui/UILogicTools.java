/*
 * Static helpers over query-field lists: one counts selected entries, the other reconciles
 * QueryField entries with chart-of-accounts details. emergeShowList removes fields whose data
 * source matches no detail's element code, keeping remark and summary. It then appends an
 * unselected level-0 field for each detail element not yet listed. Each private lookup returns its
 * argument when no case-insensitive match exists, and null otherwise.
 */
package com.milatec.gl.configmanage.accset.ui;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * 公共方法处理类
 */
public class UILogicTools {
    /**
     * 返回显示项数
     */
    public static int getSelectedEleNum(List dataList) {
        int iNum = 0;
        boolean isSel = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof QueryField)
                isSel = ((QueryField) dataList.get(i)).isSelected();
            else if (dataList.get(i) instanceof XMLData)
                isSel = Boolean.valueOf((String) ((XMLData) dataList
                        .get(i)).get("is_selected")).booleanValue();
            if (isSel)
                iNum++;
        }
        return iNum;
    }

    /**
     * 处理冗余数据
     */
    public static void emergeShowList(List dataList, List coaList) {
        if (dataList == null || coaList == null)
            return;

        int size = dataList.size();
        QueryField field = null;
        for (int i = 0; i < size; i++) {
            // Returns from the whole merge at the first non-QueryField entry, so the append loop
            // below does not run either.
            if (!(dataList.get(i) instanceof QueryField))
                return;
            field = (QueryField) dataList.get(i);
            if (field.getDataSource().equalsIgnoreCase("remark")
                    || field.getDataSource().equalsIgnoreCase("summary"))
                continue;
            // A non-null result means no detail's element code matches this field's data source.
            if (getOddQueryEles(field, coaList) != null) {
                dataList.remove(i);
                size--;
                // the next element has shifted into position i
                i--;
            }
        }

        // Each appended field joins dataList before the next lookup, so an element code repeated
        // in coaList is added only once.
        size = coaList.size();
        CoaDetailDto dto = null;
        for (int i = 0; i < size; i++) {
            dto = getOddCoaEles((CoaDetailDto) coaList.get(i), dataList);
            if (dto != null) {
                QueryField qf = makeQueryField(false, 0, dto.getEleCode(), dto
                        .getEleName());
                dataList.add(qf);
            }
        }
    }

    private static CoaDetailDto getOddCoaEles(CoaDetailDto dto, List dataList) {
        QueryField field = null;
        for (int i = 0; i < dataList.size(); i++) {
            field = (QueryField) dataList.get(i);
            if (field.getDataSource().equalsIgnoreCase(dto.getEleCode()))
                return null;
        }
        return dto;
    }

    private static QueryField getOddQueryEles(QueryField field, List coaList) {
        CoaDetailDto coaDetailDto = null;
        for (int i = 0; i < coaList.size(); i++) {
            coaDetailDto = (CoaDetailDto) coaList.get(i);
            if (field.getDataSource().equalsIgnoreCase(
                    coaDetailDto.getEleCode()))
                return null;
        }
        return field;
    }

    private static QueryField makeQueryField(boolean isSel, int level,
            String ds, String name) {
        QueryField qf = new QueryField();
        qf.setSelected(isSel);
        qf.setDataSource(ds);
        qf.setName(name);
        qf.setLevelNum(level);
        return qf;
    }
}
