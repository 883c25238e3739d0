/*
 * Extends element loading for the chart-of-accounts source. After the superclass builds the DTO,
 * an ASElementDto with a usable coa id is enriched with the detail of its chart-of-accounts
 * record, which is fetched through a service looked up lazily.
 */
package com.milatec.gl.core.server.dictionary.bs;

import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class ASElementImpl extends ElementImpl implements IElement {

    private final static String COA_SERVICE_NAME = "gl.CoaOperServiceImpService";
    private ICoaOperService coaService = null;

    /**
     * The service is looked up by name through SessionUtil on first use and then cached in the
     * field.
     */
    public ICoaOperService getCoaService() {
        if (coaService == null) {
            coaService = (ICoaOperService) SessionUtil.getServerBean(COA_SERVICE_NAME);
        }
        return coaService;
    }

    public CommonElementDto getElementInfo(String fieldName, XMLData dataLine) {
        CommonElementDto result = super.getElementInfo(fieldName, dataLine);
        CoaDto coaDTO = null;
        // A null result or a DTO of another type is returned unchanged.
        if (!(result instanceof ASElementDto)) {
            return result;
        }

        // A coa id that is empty or the literal text null skips the lookup.
        if ((!((ASElementDto) result).getCoa_id().equals("")) && (!((ASElementDto) result).getCoa_id().equals("null"))) {
            coaDTO = getCoaService().getCoabyID(((ASElementDto) result).getCoa_id());
        }
        // When the lookup finds nothing, the fator field keeps its existing value.
        if (coaDTO != null) {
            ((ASElementDto) result).setFator(coaDTO.getCoaDetail());
        }
        return result;
    }
}
