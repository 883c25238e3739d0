/*
 * Supplies the default query condition and the validation for the three-column detail ledger, book
 * code "110". getDefaultDTO builds a LedgerCondDTO whose summary options come from the chart of
 * accounts of the current book set. checkDTO rejects a condition that has no selected grouping
 * element.
 */
package com.milatec.gl.accbooknew.ledger.bs;

import com.milatec.gl.accbooknew.accset.bs.AccBookConfigManageImpl;
import com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

public class LedgerImpl extends AccBookConfigManageImpl {

    /**
     * 取出自定义参数的默认值
     */
    public Object getDefaultDTO() throws Exception {
        LedgerCondDTO ledgerCondDto = new LedgerCondDTO();		//查询参数DTO
        // Months with no postings are left out by default; LedgerServiceImpl.packListByCondition
        // reads this flag to decide whether empty months get zero total rows.
        ledgerCondDto.setFilterNoDataMonth(true);				//过滤无发生月

        ledgerCondDto.setAccType("subjectDetail");
        ledgerCondDto.setAccCode("110");
        ledgerCondDto.setAccName("三栏明细账");
        ledgerCondDto.setAccTitle("三栏明细账" + ledgerCondDto.getDefaultTitleSuffix());

        // 设置汇总选项
        List summaryFields = new ArrayList();
        CoaDto coaDto = null;
        try {
            // Looks up the chart of accounts of the current book set. Any failure is printed and
            // replaced by a generic exception, so the cause appears only in the printed stack
            // trace.
            coaDto = getCoaService().getCoabyID(getBookService().getBooksetInfoDTO().getCoaId());
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("COA取出数据出错!");
        }
        // Each chart element becomes an unselected summary option keyed by EN (element code), CN
        // (name) and LEVEl, with level 0.
        for (int i = 0; i < coaDto.getCoaDetail().size(); i++) {
            CoaDetailDto coaDetailDto = coaDto.get(i);
            XMLData summaryData = new XMLData();
            summaryData.put("selected", new Boolean(false));
            summaryData.put("EN", coaDetailDto.getEleCode());
            summaryData.put("CN", coaDetailDto.getEleName());
            summaryData.put("LEVEl", String.valueOf(0));
            summaryFields.add(summaryData);
        }

        XMLData summaryForXMLData = new XMLData();
        summaryForXMLData.put("selected", new Boolean(true));
        summaryForXMLData.put("EN", "SUMMARY");
        summaryForXMLData.put("CN", "凭证摘要");
        summaryForXMLData.put("LEVEl", String.valueOf(0));
        XMLData remarkForXMLData = new XMLData();
        remarkForXMLData.put("selected", new Boolean(false));
        remarkForXMLData.put("EN", "REMARK");
        remarkForXMLData.put("CN", "凭证用途");
        remarkForXMLData.put("LEVEl", String.valueOf(0));

        // Inserting at 0 and then at 1 puts the voucher summary first and the voucher purpose
        // second, ahead of every chart element; only the summary starts selected.
        summaryFields.add(0, summaryForXMLData);
        summaryFields.add(1, remarkForXMLData);

        ledgerCondDto.setSummaryList(summaryFields);

        this.initCommonDTO(ledgerCondDto);
        return ledgerCondDto;
    }

    /**
     * 返回账簿代码
     */
    protected String getAccCode() {
        // Same code as the one set by getDefaultDTO.
        return "110";
    }

    /**
     * 参数验证
     */
    public void checkDTO(Object para) throws Exception {
        super.checkDTO(para);
        LedgerCondDTO dto = (LedgerCondDTO) para;
        // 必须有纬度
        if (this.getSelectedEleNum(dto.getGroupList()) < 1)
            throw new Exception("会计科目设置设置中的记录不能小于1条。");
    }
}
