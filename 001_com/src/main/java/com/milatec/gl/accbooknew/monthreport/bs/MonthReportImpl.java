/*
 * Builds the default settings for a month-report account book and adds one check to the inherited
 * account-book checks. The book code must start with 180, the same code that getAccCode and the
 * default DTO use.
 */
package com.milatec.gl.accbooknew.monthreport.bs;

import com.milatec.gl.accbooknew.accset.bs.AccBookConfigManageImpl;
import com.milatec.gl.accbooknew.monthreport.dto.MonthReportDTO;

public class MonthReportImpl extends AccBookConfigManageImpl {

    public Object getDefaultDTO() throws Exception {
        MonthReportDTO accsubvdto = new MonthReportDTO();
        accsubvdto.setShowBsEle(true);
        accsubvdto.setShowInBsEle(true);
        accsubvdto.setAccType("monthReport");
        accsubvdto.setAccCode("180");
        accsubvdto.setAccName("月报");
        accsubvdto.setAccTitle("月报" + accsubvdto.getDefaultTitleSuffix());
        return accsubvdto;
    }

    public void checkDTO(Object o) throws Exception {
        super.checkDTO(o);
        MonthReportDTO dto = (MonthReportDTO) o;
        // If the code is shorter than three characters, substring throws before this check runs.
        if (!dto.getAccCode().substring(0, 3).equals("180")) {
            throw new Exception("账簿编码的前三位必须为180");
        }
    }

    protected String getAccCode() {
        return "180";
    }
}
