/*
 * Holds one header or footer entry for printing: its text, whether it is selected, a horizontal
 * alignment, a location and a kind. The constants give the codes these int fields are meant to
 * hold: HEADER and FOOTER for location, LEFT, CENTER and RIGHT for alignment, and DATE_TYPE and
 * OTHER_TYPE for the kind.
 */
package com.milatec.gl.accbooknew.common.dto;

public class FooterInfoDTO {
	
	public final static int HEADER = 11;
	public final static int FOOTER = 22;
	public final static int LEFT = 10;
	public final static int CENTER = 20;
	public final static int RIGHT = 30;
	
	public final static int DATE_TYPE = 1;
	public final static int OTHER_TYPE = 2;
	
	private int footerType;
	private boolean selected;
	private int align;
	private int location;
	private String value;
	
	/*
	 * 构造函数
	 */
	public FooterInfoDTO(){
		
	}
	
	/**
	 * Stores the description as value and horizon as align; the ints are kept as given and not
	 * checked against the constants above.
	 */
	public FooterInfoDTO(String description,int location,int horizon,int footerType,boolean isSelected){
		this.value = description;
		this.location = location;
		this.align = horizon;
		this.selected = isSelected;
		this.footerType = footerType;
	}
	
	public String getValue() {
		return value;
	}
	public void setValue(String description) {
		this.value = description;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean isSelected) {
		this.selected = isSelected;
	}
	public int getAlign() {
		return align;
	}
	/**
	 * Despite the parameter name, this sets the alignment, not the location.
	 */
	public void setAlign(int location) {
		this.align = location;
	}
	public int getLocation() {
		return location;
	}
	public void setLocation(int location) {
		this.location = location;
	}
	public int getFooterType() {
		return footerType;
	}
	public void setFooterType(int footerType) {
		this.footerType = footerType;
	}

}
