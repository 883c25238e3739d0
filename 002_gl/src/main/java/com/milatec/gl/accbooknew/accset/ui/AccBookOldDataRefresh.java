/*
 * Migrates stored account book query conditions to the new condition format, doing all the work in
 * its constructor. It loads the old conditions from the condition service and parses each stored
 * XML into an AccBookCommonConditionDto. Each one is converted to an AccBookCondDTO, and a
 * per-type three-digit serial is appended to its account code. The first three characters of that
 * code select a config service through CreateAccBookImplFactory, which deletes the old option by
 * condition id and saves the converted one. Serials depend on the order the service returns
 * conditions, because one counter per book type is shared across the whole loop.
 */
package com.milatec.gl.accbooknew.accset.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.util.ConvertOldToNew;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.configmanage.accset.ibs.IAccCondition;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.gl.core.util.xml.AccXMLToObject;
import com.milatec.pf.control.MessageBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名: AccBookOldDataRefresh.java
 *
 */
public class AccBookOldDataRefresh {
    private IAccCondition accConditionService = null;

    private IConfigManage configManage = null;

    /**
     * One serial counter for each book type "0" to "8"; each starts at zero and
     * setAccBookCodeValue advances it.
     */
    private int count[] = {0, 0, 0, 0, 0, 0, 0, 0, 0};

    public AccBookOldDataRefresh() {
        accConditionService = (IAccCondition) BusinessFactory.getAccConditionService();
        List glConfigCondition = null;
        AccBookCondDTO accBookdto = null;
        try {
            // If loading fails, a message box is shown and the loop runs over an empty list, so
            // nothing is migrated.
            glConfigCondition = accConditionService.getCondition("", true, "3");
        } catch (Exception e1) {
            new MessageBox("初始化类型列表错误!无法获得查询条件对象!");
        }
        if (glConfigCondition == null) {
            glConfigCondition = new ArrayList();
        }
        GlConfigManage accType = null;
        String xml = null;
        AccBookCommonConditionDto commonDto = null;
        for (int i = 0; i < glConfigCondition.size(); i++) {
            accType = (GlConfigManage) glConfigCondition.get(i);
            xml = new String(accType.getConfig_xml());
            try {
                commonDto = (AccBookCommonConditionDto) AccXMLToObject.xmlToObj(xml);
                commonDto.setConditionID(accType.getConfig_id());
            } catch (Exception e) {
                // A condition whose XML cannot be parsed ends the constructor. Later conditions
                // are left unmigrated, while earlier ones stay saved.
                return;
            }
            accBookdto = ConvertOldToNew.convertOldDTOToNew(commonDto.getAccBookCode(), commonDto);
            // Types outside "0" to "8" keep the converted code with no serial appended.
            if (commonDto.getAccBookType().equals("0")) {
                setAccBookCodeValue(0, accBookdto);
            } else if (commonDto.getAccBookType().equals("1")) {
                setAccBookCodeValue(1, accBookdto);
            } else if (commonDto.getAccBookType().equals("2")) {
                setAccBookCodeValue(2, accBookdto);
            } else if (commonDto.getAccBookType().equals("3")) {
                setAccBookCodeValue(3, accBookdto);
            } else if (commonDto.getAccBookType().equals("4")) {
                setAccBookCodeValue(4, accBookdto);
            } else if (commonDto.getAccBookType().equals("5")) {
                setAccBookCodeValue(5, accBookdto);
            } else if (commonDto.getAccBookType().equals("6")) {
                setAccBookCodeValue(6, accBookdto);
            } else if (commonDto.getAccBookType().equals("7")) {
                setAccBookCodeValue(7, accBookdto);
            } else if (commonDto.getAccBookType().equals("8")) {
                setAccBookCodeValue(8, accBookdto);
            }
            // Deletion happens before saving. A failure in either step, a code shorter than three
            // characters or a null service from the factory is printed, and the loop moves on to
            // the next condition.
            try {
                configManage = new CreateAccBookImplFactory().createAccBookImpl(
                        accBookdto.getAccCode().substring(0, 3));
                configManage.delOption(commonDto.getConditionID());
                configManage.saveOption(accBookdto);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 在账簿编码后追加按类型计数的三位流水号
    private void setAccBookCodeValue(int type, AccBookCondDTO dto) {
        // Pads the counter to three digits: a count of 7 on code "150" gives "150007". Counts of
        // 1000 or more get no padding and append four or more digits. The counter is read before
        // it is incremented, so the first book of each type gets 000.
        String accCode = "";
        int length = 3 - (new Integer(count[type])).toString().length();
        for (int i = 0; i < length; i++) {
            accCode += "0";
        }
        accCode += (new Integer(count[type])).toString();
        accCode = dto.getAccCode() + accCode;
        count[type] = count[type] + 1;
        dto.setAccCode(accCode);
    }
}
