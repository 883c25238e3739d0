/*
 * Turns a list of vouchers, each either an XMLData map or a GLVoucherDTO, into a Swing tree with a
 * fixed root label, one child per accounting period and one leaf per voucher in that period. A
 * first pass collects the distinct period names in the order they are first seen. A second pass
 * runs once per period: it reads every voucher's id, number, date and type name, fetching the type
 * name through the voucher-type service, and keeps the vouchers whose period matches. The grouped
 * lists sit in a LinkedHashMap, so periods appear in the tree in the order they first occur in the
 * input.
 */
package com.milatec.gl.voucher.common.util;

import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <pre>
 *
 *      概述：vouInsertPanel中分析凭证的树的工具类
 *
 * </pre>
 */

public class VouTreeUtil {

    /**
     * 根据传入的凭证集合对象来返回目录树中要显示的树对象
     *
     * @param vouchers 凭证集合对象
     * @return 返回树对象
     */
    public static DefaultMutableTreeNode createTreeNode(List vouchers) {
        XMLData data = null;
        String periodName = null;
        String voucherId = null;
        String tmpName = null;
        String no = null;

        String voucherType = null;
        ITypeService service =
                (ITypeService) BusinessFactory.getVoucherTypeService();
        VoucherTypeDTO typeDTO = null;
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("凭证列表");
        List listPeriod = new ArrayList();
        for (int i = 0; i < vouchers.size(); i++) {
            if (vouchers.get(i) instanceof java.util.Map) {
                data = ((XMLData) vouchers.get(i));
                // String.valueOf turns a missing period into the text "null", so such vouchers
                // still form a group of their own under that label.
                periodName = String.valueOf(data.get("period_name")); // 获取名称 PERIOD_NAME
            } else {
                periodName = ((GLVoucherDTO) vouchers.get(i)).getPeriod_name();
            }
            // Keeps each period once; periods A, B, A in the input give the list [A, B].
            if (!listPeriod.contains(periodName)) {
                listPeriod.add(periodName);
            }
        }
        // 创建了名称属性的集合,到时候作为树的第一层
        Map m = new LinkedHashMap();
        List tmp = null; // 作为第二层的集合
        String date = null;
        if (m != null) {
            m.clear();
        }
        // Every voucher is rescanned for each period and its type is looked up on each scan, so
        // the service is called periods × vouchers times.
        for (int j = 0; j < listPeriod.size(); j++) {
            tmp = new ArrayList();
            String name = String.valueOf(listPeriod.get(j));
            for (int i = 0; i < vouchers.size(); i++) {
                if (vouchers.get(i) instanceof java.util.Map) {
                    data = ((XMLData) vouchers.get(i));
                    voucherId = String.valueOf(data.get("voucher_id")); // 获取id
                    tmpName = String.valueOf(data.get("period_name")); // 获取名称
                    // PERIOD_NAME
                    no = String.valueOf(data.get("voucher_no")); // 凭证编号
                    // voucher_no
                    date = (String) data.get("vou_date"); // 日期
                    // vou_date
                    try {
                        // The ds_id value is parsed as an int; a failed parse or lookup is printed
                        // rather than thrown.
                        typeDTO = service.loadVoucherTypeById(Integer
                                .parseInt(String.valueOf(data.get("ds_id"))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    voucherType = typeDTO.getTypeName();
                } else {
                    voucherId = ((GLVoucherDTO) vouchers.get(i)).getVoucher_id();
                    tmpName = ((GLVoucherDTO) vouchers.get(i)).getPeriod_name();
                    no = String.valueOf(((GLVoucherDTO) vouchers.get(i)).getVoucher_no());
                    date = ((GLVoucherDTO) vouchers.get(i)).getVou_date();
                    try {
                        typeDTO = service.loadVoucherTypeById(Integer
                                .parseInt(((GLVoucherDTO) vouchers.get(i)).getDs_id()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    voucherType = typeDTO.getTypeName();
                }
                // Only vouchers of the current period become second-level entries; their start and
                // end dates are passed as null.
                if (name != null && name.equals(tmpName)) {
                    tmp.add(new TreeNodeObject(null, no, null, tmpName, date,
                            voucherId, voucherType)); // 加入凭证对象，作为第二层的对象
                }
            }
            m.put(name, tmp);
        }
        // 循环上面的Map的结点
        Set set = m.entrySet();
        Iterator it = null;
        if (set != null) {
            it = set.iterator();
        }
        Object key = null;
        Object value = null;
        DefaultMutableTreeNode accountNode = null; // 第一层的树结点
        Map.Entry entry = null;
        // Each map entry becomes a first-level node whose children wrap the TreeNodeObjects, so
        // each leaf is shown through TreeNodeObject.toString. An empty input list leaves the root
        // with no children.
        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
            key = entry.getKey();
            value = entry.getValue();
            accountNode = new DefaultMutableTreeNode(key);
            for (int i = 0; i < ((List) value).size(); i++) {
                accountNode.add(new DefaultMutableTreeNode(((List) value).get(i)));
            }
            rootNode.add(accountNode);
        }
        return rootNode;
    }
}
