/*
 * Loads every summary of type "1" from the summary service, once when the object is built and
 * again on each refresh, and indexes the results in four maps: content to DTO, content to debit
 * account id, content to itself, and summary number to content. The content-to-itself map also
 * feeds VoucherUILogic.getRefFromMap, which builds the string model for a selection list. The
 * getters read only these maps, so their answers are as fresh as the last refresh.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.summary.dto.SummaryDTO;
import com.milatec.gl.core.util.summary.exception.VoucherSummaryException;
import com.milatec.gl.core.util.summary.ibs.ISummaryService;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title:SummaryUtil
 * @Description: 摘要工具类
 */
public class SummaryUtil {

    /** 选择列表摘要数据 */
    private String comboDataModel = null;

    /** 摘要dto 缓存 */
    private Map ht_summayDtoCache = new HashMap();

    /** 摘要科目ID缓存 */
    private Map ht_summayrCache = new HashMap();

    /** 摘要缓存 */
    private Map ht_summaryRefCache = new HashMap();

    /**
     * 摘要缓存(编号,摘要名称)
     */
    private Map ht_summaryCacheByCode = new HashMap();

    /**
     * Field initializers run before the constructor body, so the service is already set when the
     * constructor calls refreshClientSummaryCache.
     */
    protected ISummaryService summaryService = (ISummaryService) BusinessFactory
            .getSummaryService();

    public SummaryUtil() {

        refreshClientSummaryCache();
    }

    public void refreshClientSummaryCache() {

        List ls_summayAll = null;

        try {

            // If this call throws, the list stays null, the clearing block is skipped, and all
            // four maps keep their previous contents.
            ls_summayAll = summaryService.loadSummaryByType("1");

        } catch (VoucherSummaryException e) {

            e.printStackTrace();

        }

        if (null != ls_summayAll) {

            ht_summayDtoCache.clear();

            ht_summayrCache.clear();

            ht_summaryRefCache.clear();

            ht_summaryCacheByCode.clear();

            comboDataModel = "";

            int size = ls_summayAll.size();

            // All maps except the last are keyed by summary content; the last is keyed by summary
            // number. When two summaries share a key, the later one in list order wins.
            for (int i = 0; i < size; i++) {

                ht_summayDtoCache.put(
                        ((SummaryDTO) ls_summayAll.get(i)).getS_content(),
                        ls_summayAll.get(i));

                ht_summayrCache.put(
                        ((SummaryDTO) ls_summayAll.get(i)).getS_content(),
                        ((SummaryDTO) ls_summayAll.get(i)).getDeb_as_id());

                ht_summaryRefCache.put(
                        ((SummaryDTO) ls_summayAll.get(i)).getS_content(),
                        ((SummaryDTO) ls_summayAll.get(i)).getS_content());

                ht_summaryCacheByCode.put(
                        ((SummaryDTO) ls_summayAll.get(i)).getS_no(),
                        ((SummaryDTO) ls_summayAll.get(i)).getS_content());
            }

        }

        // This also runs after a failed load, so the combo model is rebuilt from whatever the
        // reference map still holds.
        comboDataModel = VoucherUILogic.getRefFromMap(this.ht_summaryRefCache);
    }

    public String getAsId(Object keyVal) {

        return (String) DataTools.formatNull(ht_summayrCache.get(keyVal));
    }

    public SummaryDTO getVoucherSummaryDTO(Object keyVal) {

        return (SummaryDTO) ht_summayDtoCache.get(keyVal);
    }

    public String getSummaryByCode(Object obj_code) {
        return (String) DataTools.formatNull(ht_summaryCacheByCode
                .get(obj_code));
    }

    public String getSummary(Object keyVal) {

        return (String) DataTools.formatNull(ht_summaryRefCache.get(keyVal));
    }

    /**
     * Returns the cache map itself rather than a copy, so any change a caller makes alters the
     * lookups used by getSummary.
     */
    public Map getSummaryRefCache() {
        return ht_summaryRefCache;
    }

    public String getComboDataModel() {

        return comboDataModel;
    }
}
