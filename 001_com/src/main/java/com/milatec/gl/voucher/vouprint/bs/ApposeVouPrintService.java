/*
 * Prints a voucher in a debit/credit side-by-side layout. makePrintDetail walks the main entries
 * and pairs a debit entry (main line containing "-1") with the next credit entry ("-2") when both
 * start with the same character. makeApposeDetail turns each pair into rows holding a debit name,
 * a credit name, a summary and one amount. getDetailKey, uniteSameObject and saveDetail give the
 * inherited print flow a row key, a way to add up amounts and a way to store each row.
 */
package com.milatec.gl.voucher.vouprint.bs;

import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.voucher.vouprint.dto.ApposeVouPrintDetailDTO;
import com.milatec.gl.voucher.vouprint.dto.GLVoucherPrintSetDTO;
import com.milatec.gl.voucher.vouprint.dto.VoucherPrintDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @功能描述：借贷并列格式的凭证打印
 */
public class ApposeVouPrintService extends VoucherPrintImpl {
    private static final String DEB_MAINLINE_SUFFIX = "-1";   //借方
    private static final String CRE_MAINLINE_SUFFIX = "-2";   //贷方

    protected List makePrintDetail(GLVoucherPrintSetDTO printSet, GLVoucherDTO voucher) throws Exception {
        List detailList = new ArrayList();
        GLVoucherMainDTO mainDto = null;
        GLVoucherMainDTO debMainDto = null;
        GLVoucherMainDTO creMainDto = null;
        List mainList = voucher.getVoucherMainDTOList();
        for (int i = 0; i < mainList.size(); i++) {
            //1.借方科目
            debMainDto = getDebMainDto((GLVoucherMainDTO) mainList.get(i));

            //2.贷方科目
            if (i + 1 == mainList.size()) mainDto = null;
            else mainDto = (GLVoucherMainDTO) mainList.get(i + 1);
            creMainDto = getCreMainDto((GLVoucherMainDTO) mainList.get(i), mainDto);

            //3.并列分录
            detailList.addAll(makeApposeDetail(debMainDto, creMainDto, printSet));

            //4.跳过已配对的贷方
            if (debMainDto != null && creMainDto != null) i++;
        }
        return detailList;
    }

    //借方+贷方+摘要信息
    protected String getDetailKey(Object detail, boolean isUniteMain) {
        ApposeVouPrintDetailDTO detailDto = (ApposeVouPrintDetailDTO) detail;
        if (!isUniteMain) {
            return new StringBuffer()
                    .append(detailDto.getMainLine())
                    .append(detailDto.getDebAsName()).append(detailDto.getCreAsName()).append(detailDto.getSummary())
                    .toString();
        }
        return new StringBuffer().append(detailDto.getDebAsName()).append(detailDto.getCreAsName()).append(detailDto.getSummary()).toString();
    }

    //合计金额
    protected void uniteSameObject(Object uniteObject, Object detailDto) {
        ApposeVouPrintDetailDTO changeObject = (ApposeVouPrintDetailDTO) uniteObject;
        ApposeVouPrintDetailDTO curObject = (ApposeVouPrintDetailDTO) detailDto;
        changeObject.setMoney(changeObject.getMoney() + curObject.getMoney());
    }

    private GLVoucherMainDTO getDebMainDto(GLVoucherMainDTO mainDto) {
        if (mainDto.getMain_line().indexOf(DEB_MAINLINE_SUFFIX) == -1) return null;
        return mainDto;
    }

    /**
     * Returns the entry itself if it contains "-2". Otherwise it returns the next entry when the
     * first characters match, ignoring case, and the next entry contains "-2". An empty main line
     * makes substring throw.
     */
    private GLVoucherMainDTO getCreMainDto(GLVoucherMainDTO mainDto, GLVoucherMainDTO nextMainDto) {
        if (mainDto.getMain_line().indexOf(CRE_MAINLINE_SUFFIX) != -1) return mainDto;
        if (nextMainDto == null) return null;

        String debSuffix = mainDto.getMain_line().substring(0, 1);
        String creSuffix = nextMainDto.getMain_line().substring(0, 1);        //取首字符

        if (debSuffix.equalsIgnoreCase(creSuffix) && nextMainDto.getMain_line().indexOf(CRE_MAINLINE_SUFFIX) != -1) return nextMainDto;
        return null;
    }

    /**
     * setCache is new for each pair and is shared by the debit and credit lookups in it. The row
     * count is the larger side's detail count. A missing debit side gives rows with null debit
     * names, and a missing credit side returns the debit rows unchanged.
     */
    private List makeApposeDetail(GLVoucherMainDTO debMainDto, GLVoucherMainDTO creMainDto, GLVoucherPrintSetDTO printSet) throws Exception {
        List detailList = new ArrayList();
        Map setCache = new HashMap();

        String debAs = null;
        String creAs = null;
        String summary = null;
        GLVoucherDetailDTO voucherDetail = null;

        //1.是否以借方摘要填充
        boolean isFillDebSummary = isFillSummaryByDeb(debMainDto, creMainDto);

        //2.组装借方分录
        List debList = makeDebMainList(debMainDto, printSet, setCache, isFillDebSummary);

        //3.组装贷方分录
        if (creMainDto != null) {
            List details = creMainDto.getVoucherDetailDTOList();
            if (details == null || details.isEmpty()) throw new Exception("凭证信息不全！");
            String subjectType = getSubjectType(creMainDto.getAs_id());
            List set = getPrintSetByAs(printSet, creMainDto.getAs_id());

            Object detail = null;
            // Example: three debit details against one credit detail give three rows. Each row
            // keeps its debit amount and shows the single credit name, because getObjectByIndex
            // repeats the last credit item.
            if (debList != null && !debList.isEmpty() && debList.size() > details.size()) {               //【借方】>【贷方】
                for (int i = 0; i < debList.size(); i++) {
                    detail = getObjectByIndex(details, i);

                    if (!isFillDebSummary) {
                        summary = getContentByPosition(subjectType, "2", set, setCache, (GLVoucherDetailDTO) detail, printSet.getSeparator());
                        ((ApposeVouPrintDetailDTO) debList.get(i)).setSummary(summary);
                    }

                    creAs = getContentByPosition(subjectType, "1", set, setCache, (GLVoucherDetailDTO) detail, printSet.getSeparator());
                    ((ApposeVouPrintDetailDTO) debList.get(i)).setCreAsName(creAs);
                }
                detailList.addAll(debList);
            } else {                                                                                      //【贷方】>=【借方】
                // Example: one debit detail against two credit details give two rows. They carry
                // the credit amounts and main lines, and both show the one debit name.
                for (int j = 0; j < details.size(); j++) {
                    voucherDetail = (GLVoucherDetailDTO) details.get(j);

                    summary = getContentByPosition(subjectType, "2", set, setCache, voucherDetail, printSet.getSeparator());
                    creAs = getContentByPosition(subjectType, "1", set, setCache, voucherDetail, printSet.getSeparator());

                    detail = getObjectByIndex(debList, j);
                    if (detail != null) {
                        debAs = ((ApposeVouPrintDetailDTO) detail).getDebAsName();
                        // The debit summary replaces the credit summary just computed for this
                        // row.
                        if (isFillDebSummary) summary = ((ApposeVouPrintDetailDTO) detail).getSummary();
                    }

                    detailList.add(makePrintDetailDto(summary, debAs, creAs, voucherDetail.getMain_line(), voucherDetail.getCre_money()));
                }
            }
        } else {
            detailList.addAll(debList);
        }
        return detailList;
    }

    /**
     * The debit side supplies the summary when there is no credit side, or when its subject type,
     * read as an integer, is at least the credit side's. For example, "2" against "1" gives true.
     */
    private boolean isFillSummaryByDeb(GLVoucherMainDTO debMainDto, GLVoucherMainDTO creMainDto) throws Exception {
        if (debMainDto == null) return false;
        if (creMainDto == null) return true;

        String debType = getSubjectType(debMainDto.getAs_id());
        String creType = getSubjectType(creMainDto.getAs_id());
        if (NumberUtil.convertStringToInt(debType) >= NumberUtil.convertStringToInt(creType)) return true;
        return false;
    }

    /**
     * Reads the account element for the session's set ID. A null id or an element that is not
     * found throws instead of returning null.
     */
    private String getSubjectType(String asId) throws Exception {
        if (asId == null) throw new Exception("会计科目为空！");
        CommonElementDto ele = getElement().findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", asId);
        if (ele == null) throw new Exception("查询不到会计科目！");
        String subjectType = ((ASElementDto) ele).getSubject_type();
        return subjectType;
    }

    /**
     * Any out-of-range index, negative ones included, falls back to the last element. For a
     * two-item list, index 5 returns the item at index 1.
     */
    private Object getObjectByIndex(List list, int index) {
        if (list == null || list.isEmpty()) return null;
        if (index > -1 && index < list.size()) return list.get(index);
        return list.get(list.size() - 1);
    }

    /**
     * A null debit entry gives an empty list. Rows carry the debit amount and a null credit name.
     * The summary stays null unless isFillDebSummary is set, which leaves it for the credit side
     * to fill.
     */
    private List makeDebMainList(GLVoucherMainDTO debMainDto, GLVoucherPrintSetDTO printSet, Map setCache, boolean isFillDebSummary) throws Exception {
        List debList = new ArrayList();

        String asName = null;
        String summary = null;

        if (debMainDto != null) {
            List details = debMainDto.getVoucherDetailDTOList();
            if (details == null || details.isEmpty()) throw new Exception("凭证信息不全！");
            String subjectType = getSubjectType(debMainDto.getAs_id());
            List set = getPrintSetByAs(printSet, debMainDto.getAs_id());

            GLVoucherDetailDTO voucherDetail = null;
            for (int j = 0; j < details.size(); j++) {
                voucherDetail = (GLVoucherDetailDTO) details.get(j);
                if (isFillDebSummary)
                    summary = getContentByPosition(subjectType, "2", set, setCache, voucherDetail, printSet.getSeparator());
                asName = getContentByPosition(subjectType, "1", set, setCache, voucherDetail, printSet.getSeparator());
                debList.add(makePrintDetailDto(summary, asName, null, voucherDetail.getMain_line(), voucherDetail.getDeb_money()));
            }
        }
        return debList;
    }

    private ApposeVouPrintDetailDTO makePrintDetailDto(String summary, String debAs, String creAs, String mainLine, double money) {
        ApposeVouPrintDetailDTO dto = new ApposeVouPrintDetailDTO();
        dto.setCreAsName(creAs);
        dto.setDebAsName(debAs);
        dto.setMoney(money);
        dto.setSummary(summary);
        dto.setMainLine(mainLine);
        return dto;
    }

    protected void saveDetail(Object detail, VoucherPrintDTO mainDto, String orderNo) throws Exception {
        ApposeVouPrintDetailDTO dto = (ApposeVouPrintDetailDTO) detail;
        // The amount is stored as String.valueOf of the double, so 100 is written as "100.0".
        printDao.savePrintVoucher(mainDto, dto, dto.getDebAsName(), dto.getCreAsName(), String.valueOf(dto.getMoney()), orderNo);
    }
}
