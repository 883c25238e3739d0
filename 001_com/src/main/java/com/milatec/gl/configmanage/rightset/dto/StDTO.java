/*
 * Holds one bookset entry for a selection list: its id and name plus two independent flags,
 * isSelected and isCheck, which both default to false until set.
 */
package com.milatec.gl.configmanage.rightset.dto;

public class StDTO{
	private String bookSet_id;
	private String bookSet_name;
	private boolean isSelected;
	private boolean isCheck;
	public void setIsCheck(boolean isCheck){
		this.isCheck = isCheck;
	}
	public boolean getIsCheck(){
		return isCheck;
	}
	public String getBookSet_id() {
		return bookSet_id;
	}
	public void setBookSet_id(String bookSet_id) {
		this.bookSet_id = bookSet_id;
	}
	public String getBookSet_name() {
		return bookSet_name;
	}
	public void setBookSet_name(String bookSet_name) {
		this.bookSet_name = bookSet_name;
	}
	public boolean getIsSelected() {
		return isSelected;
	}
	public void setIsSelected
	(boolean bule) {
		this.isSelected = bule;
	}
	
}
