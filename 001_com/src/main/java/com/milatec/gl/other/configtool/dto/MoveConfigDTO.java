/*
 * Pairs a code with a display label for one migration choice, and builds the fixed menu of those
 * choices. getDefauleMoveConfgiList needs no state from the object it is called on. Each call
 * creates a fresh list of eleven new instances, codes 001 through 010 in order and then 999, so
 * callers can change the returned list without affecting later calls.
 */
package com.milatec.gl.other.configtool.dto;

import com.milatec.pf.util.FBaseDTO;

import java.util.ArrayList;
import java.util.List;

public class MoveConfigDTO extends FBaseDTO {
    //标识码
    private String config_code;
    //标识代表的信息
    private String config_name;

    public String getConfig_code() {
        return config_code;
    }

    public void setConfig_code(String config_code) {
        this.config_code = config_code;
    }

    public String getConfig_name() {
        return config_name;
    }

    public void setConfig_name(String config_name) {
        this.config_name = config_name;
    }

    /**
     * Returns a raw List whose elements are MoveConfigDTO. Codes are strings with leading zeros,
     * so a caller matching on them must compare text, for example "009", not the number 9.
     */
    public List getDefauleMoveConfgiList(){
        List list = new ArrayList() ;
        MoveConfigDTO moveConfigDTO1 = new MoveConfigDTO() ;
        moveConfigDTO1.setConfig_code("001");
        moveConfigDTO1.setConfig_name("用户与帐套关联关系") ;
        list.add(moveConfigDTO1) ;
        MoveConfigDTO moveConfigDTO2 = new MoveConfigDTO() ;
        moveConfigDTO2.setConfig_code("002");
        moveConfigDTO2.setConfig_name("帐套启用要素") ;
        list.add(moveConfigDTO2) ;
        MoveConfigDTO moveConfigDTO3 = new MoveConfigDTO() ;
        moveConfigDTO3.setConfig_code("003");
        moveConfigDTO3.setConfig_name("会计科目信息（含辅助核算）") ;
        list.add(moveConfigDTO3) ;
        MoveConfigDTO moveConfigDTO4 = new MoveConfigDTO() ;
        moveConfigDTO4.setConfig_code("004");
        moveConfigDTO4.setConfig_name("帐套参数信息") ;
        list.add(moveConfigDTO4) ;

        MoveConfigDTO moveConfigDTO5 = new MoveConfigDTO() ;
        moveConfigDTO5.setConfig_code("005");
        moveConfigDTO5.setConfig_name("机制凭证设置") ;
        list.add(moveConfigDTO5) ;

        MoveConfigDTO moveConfigDTO6 = new MoveConfigDTO() ;
        moveConfigDTO6.setConfig_code("006");
        moveConfigDTO6.setConfig_name("账簿设置") ;
        list.add(moveConfigDTO6) ;

        MoveConfigDTO moveConfigDTO7 = new MoveConfigDTO() ;
        moveConfigDTO7.setConfig_code("007");
        moveConfigDTO7.setConfig_name("自动转账设置") ;
        list.add(moveConfigDTO7) ;

        MoveConfigDTO moveConfigDTO8 = new MoveConfigDTO() ;
        moveConfigDTO8.setConfig_code("008");
        moveConfigDTO8.setConfig_name("打印设置") ;
        list.add(moveConfigDTO8) ;

        MoveConfigDTO moveConfigDTO9 = new MoveConfigDTO() ;
        moveConfigDTO9.setConfig_code("009");
        moveConfigDTO9.setConfig_name("凭证类别") ;
        list.add(moveConfigDTO9);

        MoveConfigDTO moveConfigDTO10 = new MoveConfigDTO() ;
        moveConfigDTO10.setConfig_code("010");
        moveConfigDTO10.setConfig_name("人行日报") ;
        list.add(moveConfigDTO10);

        // The last entry is added after 010 with code 999 rather than 011, so insertion order, not
        // numeric order, decides where it appears; a new entry added before this block keeps 999
        // at the end.
        MoveConfigDTO moveConfigDTO999 = new MoveConfigDTO() ;
        moveConfigDTO999.setConfig_code("999");
        moveConfigDTO999.setConfig_name("无指标数据迁移") ;
        list.add(moveConfigDTO999);
        return list ;
    }
}
