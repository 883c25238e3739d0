/*
 * Supplies the default settings for the foreign-currency book and checks edited settings before
 * they are accepted. Both steps build on the shared book-configuration logic of the parent class.
 */
package com.milatec.gl.accbooknew.fmacc.bs;

import com.milatec.gl.accbooknew.accset.bs.AccBookConfigManageImpl;
import com.milatec.gl.accbooknew.fmacc.dto.FMAccDTO;

/**
 * 外币账，模块后台服务类
 */
public class FMAccImpl
        extends AccBookConfigManageImpl {
    /**
     * 获取默认DTO
     *
     * @return Object
     * @throws Exception
     */
    public Object getDefaultDTO()
            throws Exception {
        FMAccDTO dto = new FMAccDTO();
        dto.setFilterNoDataMonth(true);
        dto.setAccType("fmAcc");
        dto.setAccCode("160");
        dto.setAccName("外币帐");
        dto.setAccTitle("外币帐" + dto.getDefaultTitleSuffix());

        // Called only after the type, code, name and title have been set on the DTO.
        initCommonDTO(dto);

        return dto;
    }

    /**
     * 校验DTO数据合法性
     *
     * @param obj Object
     * @throws Exception
     */
    public void checkDTO(Object obj)
            throws Exception {

        // The parent's checks run first, and the three rules below are added on top of them for
        // this book.
        super.checkDTO(obj);
        FMAccDTO dto = (FMAccDTO) obj;
        // The count that getSelectedEleNum returns for the group list must be at least one.
        if (getSelectedEleNum(dto.getGroupList()) < 1) {
            throw new Exception("会计科目设置设置中的记录不能小于1条。");
        }
        // 外币账的账簿编码必须以160开头
        if (!dto.getAccCode().substring(0, 3).equals("160")) {
            throw new Exception("账簿编码的前三位必须为160");
        }

        //查询条件的数量限定
        if (getSelectedEleNum(dto.getQueryList()) > 4) {
            throw new Exception("查询条件设置中的记录不能超过4条。");
        }

    }

    /**
     * 默认编码
     *
     * @return String
     */
    protected String getAccCode() {
        return "160";
    }
}
