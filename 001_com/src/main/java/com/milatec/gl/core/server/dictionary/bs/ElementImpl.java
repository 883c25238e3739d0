/*
 * Chooses a DTO class from an element source code and fills an instance of it from a data row
 * through PropertiesUtil. Subclasses can extend getElementInfo, and failures are printed rather
 * than thrown.
 */
package com.milatec.gl.core.server.dictionary.bs;

import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.BACElementDto;
import com.milatec.gl.core.server.dictionary.dto.BSElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.ENElementDto;
import com.milatec.gl.core.server.dictionary.dto.IENElementDto;
import com.milatec.gl.core.server.dictionary.dto.INBSElementDto;
import com.milatec.gl.core.server.dictionary.dto.PayeeAccountDTO;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.pf.util.XMLData;

public class ElementImpl implements IElement {

    /**
     * Any exception from the mapping is printed, and null is returned.
     */
    public CommonElementDto getElementInfo(String fieldName, XMLData dataLine) {
        CommonElementDto commonElementDto = null;
        try {
            commonElementDto = (CommonElementDto) PropertiesUtil.getData(dataLine, getElementClassName(fieldName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonElementDto;
    }

    /**
     * 创建一个elementDto对象
     */
    public CommonElementDto createElementDTO(String fieldName) {
        try {
            // An empty fieldName gives a null class, so calling newInstance throws here. The
            // exception is caught and null is returned. Each mapped class needs an accessible
            // no-argument constructor.
            return (CommonElementDto) (getElementClassName(fieldName)).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据要素来源返回对应的基础资料dto类
     */
    protected Class getElementClassName(String fieldName) throws Exception {
        // Codes are compared case-sensitively, and any unknown code falls back to
        // CommonElementDto, so as maps to CommonElementDto while AS maps to ASElementDto. A null
        // fieldName throws from equals.
        if (fieldName.equals("")) {
            return null;
        }
        if (fieldName.equals("AS")) {// 科目
            return ASElementDto.class;
        }
        if (fieldName.equals("BS")) {
            return BSElementDto.class;
        }
        if (fieldName.equals("EN")) {// 组织机构
            return ENElementDto.class;
        }
        if (fieldName.equals("IEN")) {
            return IENElementDto.class;
        }
        if (fieldName.equals("IN_BS")) {
            return INBSElementDto.class;
        }
        if (fieldName.equals("BAC")) {// 银行账户
            return BACElementDto.class;
        }
        if (fieldName.equals("PAYEE_ACCOUNT")) {// 收款人账户
            return PayeeAccountDTO.class;
        }
        return CommonElementDto.class;
    }
}
