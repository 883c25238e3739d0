/*
 * Describes how one field of the source data is mapped during an import. It records the output
 * position, the English and display names, the database column used for database sources, a type
 * code, a date or number format, a fallback value for missing or empty source values, and an
 * import flag. The type code is a string whose values 1 to 4 are the same as NORMAL, FACTOR, DATE
 * and MONEY in ConstantDataImport. The import flag, isDisplay, counts as off only at 0.
 */
package com.milatec.gl.voucher.dataimport.dto;

public class ImportFieldDTO {
	
	private int position; //输出字段位置
	private String field_EName;//对应输出字段的英文名称
	private String field_DispName;//对应输出字段的中文显示名称
	private String field_DBName;//对应输出字段的数据库字段对应名（适用于数据库输出类型）
	private String fieldType;//对应输出字段的类型（字符,1；位置分割(字符),2；日期,3；数值,4；）
	private String dataFormat;//数据格式（用于日期和数值格式）
	private String defaultValue;//默认值（用于数据源对应字段值不存在或者空值）
	private int isDisplay;//是否导入输出字段（0不进行导入，其他为导入）
	
	public String getDataFormat() {
		return dataFormat;
	}
	public void setDataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public String getField_DBName() {
		return field_DBName;
	}
	public void setField_DBName(String field_DBName) {
		this.field_DBName = field_DBName;
	}
	public String getField_DispName() {
		return field_DispName;
	}
	public void setField_DispName(String field_DispName) {
		this.field_DispName = field_DispName;
	}
	public String getField_EName() {
		return field_EName;
	}
	public void setField_EName(String field_EName) {
		this.field_EName = field_EName;
	}
	public String getFieldType() {
		return fieldType;
	}
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	public int getIsDisplay() {
		return isDisplay;
	}
	public void setIsDisplay(int isDisplay) {
		this.isDisplay = isDisplay;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}
