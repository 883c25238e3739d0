/*
 * Builds the default voucher print settings used when no saved settings exist. getDefaultPrintSet
 * assembles the DTO from three helpers: the voucher-type-to-template map, the default detail
 * fields, and the per-key field settings. fillFullPrintSet fills missing keys in an existing field
 * setting with the same defaults. All members are static and keep no state between calls.
 */
package com.milatec.gl.voucher.vouprint.ui.util;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.gl.voucher.vouprint.dto.GLVoucherPrintSetDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultSetting {
    public DefaultSetting() {
    }

    public static GLVoucherPrintSetDTO getDefaultPrintSet() {
        GLVoucherPrintSetDTO set = new GLVoucherPrintSetDTO();
        Map map = new LinkedHashMap();
        initMapSetting(map);
        set.setMapTypeToTemplate(map);
        set.setFixedPrint(false);
        set.setShowZeroBill(true);
        set.setUnite(true);
        set.setEntryCount(1);
        set.setSeparator("-");
        set.setSubjectType(initSetMap());
        set.setDetailSet(initDetailSet());
        return set;
    }

    /*为当前账套的每种凭证类型设置同一个默认打印模板*/
    public static void initMapSetting(Map map) {
        String template = "";
        if (SysParaUtil.isSingleVoucher()) {
            template = "002001";
        } else {
            template = "002002";
        }

        try {
            List list = ((ITypeService) BusinessFactory.getVoucherTypeService()).loadVoucherTypesByStId(Global.getSetId());
            for (int i = 0; i < list.size(); i++) {
                VoucherTypeDTO dto = (VoucherTypeDTO) list.get(i);
                map.put(String.valueOf(dto.getTypeId()), template);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fillFullPrintSet(XMLData set) {
        // A level that is null or empty resets level to "0" and also sets isPrintCode to true.
        // isPrintCode is left untouched when level is already present.
        if (set.get("level") == null || "".equalsIgnoreCase(set.get("level").toString())) {
            set.put("level", "0");
            set.put("isPrintCode", new Boolean(true));
        }

        if (set.get("position") == null || "".equalsIgnoreCase(set.get("position").toString())) {
            set.put("position", "1");
        }

        if (set.get("mode") == null || "".equalsIgnoreCase(set.get("mode").toString())) {
            set.put("mode", "1");
        }
    }

    /**
     * Default detail fields are the voucher summary, then the accounting subject, both selected.
     * Only the summary sets a level number and only the subject sets a show-level number.
     */
    private static ArrayList initDetailSet() {
        ArrayList groupList = new ArrayList();
        QueryField field = new QueryField();
        field.setId("SUMMARY");
        field.setDataSource("SUMMARY");
        field.setName("凭证摘要");
        field.setSelected(true);
        field.setLevelNum(0);
        groupList.add(field);

        field = new QueryField();
        field.setId("AS");
        field.setDataSource("AS");
        field.setName("会计科目");
        field.setSelected(true);
        field.setShowLevelNum(-1);
        groupList.add(field);

        return groupList;
    }

    private static LinkedHashMap initSetMap() {
        LinkedHashMap setMap = new LinkedHashMap();
        XMLData tmp1 = null, tmp2 = null;
        // Creates keys "1" to "4". Each key gets its own fresh list with the subject field at
        // position 1 and the summary field at position 2.
        for (int i = 1; i < 5; i++) {
            List list = new ArrayList();

            tmp1 = new XMLData();
            tmp1.put("ele_code", "AS");
            tmp1.put("level", "0");
            tmp1.put("isPrintCode", new Boolean(true));
            tmp1.put("position", "1");
            tmp1.put("mode", "2");
            tmp1.put("choose", "true");
            tmp1.put("field_CName", "会计科目");
            list.add(tmp1);

            tmp2 = new XMLData();
            tmp2.put("ele_code", "SUMMARY");
            tmp2.put("level", "0");
            tmp2.put("isPrintCode", new Boolean(true));
            tmp2.put("position", "2");
            tmp2.put("mode", "2");
            tmp2.put("choose", "true");
            tmp2.put("field_CName", "凭证摘要");
            list.add(tmp2);

            setMap.put(String.valueOf(i), list);
        }
        return setMap;
    }

}
