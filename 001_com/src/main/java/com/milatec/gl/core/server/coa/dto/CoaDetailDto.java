/*
 * Describes one element within a chart-of-accounts structure: its element code and name, its level
 * number, the owning CoaDto and a list of CoaDetailLevelNumDto level-code records. getLevelName
 * turns the level number into a display name through LEVEL_NAMES, and toString yields only the
 * element code.
 */
package com.milatec.gl.core.server.coa.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目体系详细信息类
 */
public class CoaDetailDto {
	/**
	 * Indexed by levelNum + 2. A level of -2 gives the first name, -1 the second and 0 the third,
	 * while 1 through 5 give the five numbered levels.
	 */
	protected static final String[] LEVEL_NAMES = {"任意级次","底级","自定义级次","一级","二级","三级","四级","五级"};
	
	/**
	 * 级次
	 */
	private int levelNum = -1;
	/**
	 * 所属科目体系实体类
	 */
	private CoaDto coaDto = null;
	/**
	 * 科目元素编码
	 */
	private String eleCode = null;
	/**
	 * 科目元素名称
	 */
	private String eleName = null;
	/**
	 * 科目体系ID
	 */
	private String coaId = null;
	/**
	 * 科目体系详细信息ID
	 */
	private String coaDetailId = null;
	/**
	 * 级次缺省值
	 */
	private String defaultValue = null;
	
	/**
	 * 科目体系详细信息 存储科目级次编码 
	 * 元素为CoaDetailLevelNumDto
	 */
	private List coaDetailCodeList = null;
	
	/**
	 * The list starts empty rather than null so addCoaDetail can append at once. levelNum keeps
	 * its default of -1, which getLevelName shows as 底级.
	 */
	public CoaDetailDto() {
		coaDetailCodeList = new ArrayList();
	}
	
	public CoaDetailDto(String eleCode,int level){
		coaDetailCodeList = new ArrayList();
		this.eleCode = eleCode;
		this.levelNum = level;
	}
	
	public String getCoaDetailId() {
		return coaDetailId;
	}

	public void setCoaDetailId(String coaDetailId) {
		this.coaDetailId = coaDetailId;
	}

	public String getCoaId() {
		return coaId;
	}

	public void setCoaId(String coaId) {
		this.coaId = coaId;
	}

	public int getLevelNum() {
		return levelNum;
	}

	public void setLevelNum(int levelNum) {
		this.levelNum = levelNum;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setCoaDTO(CoaDto coaDto)
	{
		this.coaDto = coaDto;
	}
	
	public CoaDto getCoaDTO()
	{
		return coaDto;
	}
	
	
	public String getEleCode() {
		return eleCode;
	}

	public void setEleCode(String eleCode) {
		this.eleCode = eleCode;
	}

	public String getEleName() {
		return eleName;
	}

	public void setEleName(String eleName) {
		this.eleName = eleName;
	}

	public String getLevelName(){
		// 级次加2即为级次名称数组下标
		int index = levelNum+2;
		if(index <= LEVEL_NAMES.length-1 && index < 0) {}
		// For example, levelNum 3 gives index 5, which is 三级. Level numbers outside -2 to 5 fall
		// outside the array.
		return LEVEL_NAMES[index];
	}
	
	public void setCoaDetailCodeList(List coaDetailCodeList)
	{
		this.coaDetailCodeList = coaDetailCodeList;
	}
	
	public List getCoaDetailCodeList()
	{
		return this.coaDetailCodeList;
	}
	
	/**
	 * Null records are ignored. The list must not have been replaced by null through
	 * setCoaDetailCodeList.
	 */
	public void addCoaDetail(CoaDetailLevelNumDto coaDetail) {
        if(coaDetail == null)
            return;
        this.coaDetailCodeList.add(coaDetail);
    }

	public String toString() {
		return eleCode;
	}
	
}
