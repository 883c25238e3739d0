/*
 * Looks up element values for one account set and year. Rows come from the year-specific DAO,
 * while the element handler and its fator come from inherited methods keyed by the upper-cased
 * field name. Each row is then turned into a DTO by the handler.
 */
package com.milatec.gl.core.server.dictionary.bs;

import com.milatec.gl.core.server.dictionary.dao.IElementDAOForYear;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.FatorDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementServiceForYear;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ElementServiceForYearService extends ElementServiceImp implements IElementServiceForYear {
    /**
     * Injected through setDaoForYear and must be set before either lookup.
     */
    IElementDAOForYear daoForYear = null;

    @Override
    public CommonElementDto findElementValueForYear(String fieldname, String eleID, String st_id, String year) {
        // This query runs outside the try, so its exceptions reach the caller, while failures in
        // the conversion below are printed and give null.
        XMLData data = daoForYear.findElementValueForYear(fieldname.toUpperCase(), eleID, st_id, year);
        CommonElementDto commonElementDto = null;
        try {
            IElement element = getElementServ(fieldname.toUpperCase());
            FatorDto fatordto = getFator(fieldname.toUpperCase());
            // Here the fator's element source, not the field name, picks the DTO class.
            commonElementDto = element.getElementInfo(fatordto.getEle_source(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonElementDto;
    }

    public List findElemSetForYear(String fieldname, int level, String stId, String year) {
        // If any step fails, the exception is printed and the rows converted so far are returned.
        List result = new ArrayList();
        try {
            IElement element = getElementServ(fieldname.toUpperCase());
            FatorDto fatordto = getFator(fieldname.toUpperCase());
            // The query is keyed by the fator's element source.
            List listData = daoForYear.findElemSetForYear(fatordto.getEle_source(), level, stId, year);
            Iterator it=listData.iterator();
            while(it.hasNext()){
              // Each row is converted with the upper-cased field name as the DTO selector, which
              // is not the element source used in the query above.
              result.add(element.getElementInfo(fieldname.toUpperCase(), (XMLData) it.next()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setDaoForYear(IElementDAOForYear daoForYear) {
        this.daoForYear = daoForYear;
    }

    public IElementDAOForYear getDaoForYear() {
        return daoForYear;
    }
}
