/*
 * Describes a chart-of-accounts header (id, code, name, description, year and enabled flag)
 * together with its ordered CoaDetailDto entries. size and get give indexed access to those
 * entries. setCoaDetail and getCoaDetail act on the same list as setCoaDetailList and
 * getCoaDetailList.
 */
package com.milatec.gl.core.server.coa.dto;

import java.util.LinkedList;
import java.util.List;

/**
 * 科目体系类
 */
public class CoaDto {
    private String coaId = null;
    private String coaCode =null;
    private String coaName = null;
    private int setYear = 2007;
    private String coa_desc = null;
    /**
     * 是否启用
     * 0：没有启用
     */
    private int enabled = 1;
    
    /**
     * 科目体系详细信息
     * 元素为 CoaDetailDto
     */
    private List coaDetailList = null;
    
    /**
     * A LinkedList keeps entries in insertion order, and get(i) walks from one end on each call.
     */
    public CoaDto() {
        coaDetailList = new LinkedList();
    }
    
    public String getCoaCode() {
        return coaCode;
    }

    public void setCoaCode(String coaCode) {
        this.coaCode = coaCode;
    }

    public List getCoaDetailList() {
		return coaDetailList;
	}

	public void setCoaDetailList(List coaDetailList) {
		this.coaDetailList = coaDetailList;
	}

	public String getCoaId() {
        return coaId;
    }

    public void setCoaId(String coaId) {
        this.coaId = coaId;
    }

    public String getCoaName() {
        return coaName;
    }

    public void setCoaName(String coaName) {
        this.coaName = coaName;
    }

    public int getSetYear() {
        return setYear;
    }

    public void setSetYear(int setYear) {
        this.setYear = setYear;
    }

    /**
     * Works on the same field as setCoaDetailList, and either one replaces the whole list.
     */
    public void setCoaDetail(List list)
    {
        this.coaDetailList = list;
    }
    
    public List getCoaDetail()
    {
        return this.coaDetailList;
    }

    public int size() {
        return coaDetailList.size();
    }
    /**
     * Casts the stored entry, so a list set from outside that holds other types fails here with
     * ClassCastException.
     */
    public CoaDetailDto get(int i) {
        return (CoaDetailDto)coaDetailList.get(i);
    }

    /**
     * Null entries are skipped, so size() counts only real details.
     */
    public void addCoaDetail(CoaDetailDto coaDetail) {
        if(coaDetail == null)
            return;
        this.coaDetailList.add(coaDetail);
    }

    public void setCoa_desc(String coa_desc) {
        this.coa_desc = coa_desc;
    }

    public String getCoa_desc() {
        return coa_desc;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getEnabled() {
        return enabled;
    }
    
}
