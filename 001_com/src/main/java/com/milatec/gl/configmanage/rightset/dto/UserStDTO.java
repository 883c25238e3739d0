/*
 * Holds one user-to-bookset link. insertUserStRelation reads only user_id and bookset_id, so
 * bookset_name and isSelected are not stored by that insert.
 */
package com.milatec.gl.configmanage.rightset.dto;

public class UserStDTO {
	private String user_id;
	private String bookset_id;
	private String bookset_name;
	private boolean isSelected;
	public String getBookset_id() {
		return bookset_id;
	}
	public void setBookset_id(String bookset_id) {
		this.bookset_id = bookset_id;
	}
	public String getBookset_name() {
		return bookset_name;
	}
	public void setBookset_name(String bookset_name) {
		this.bookset_name = bookset_name;
	}
	public boolean getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String toString(){
		// Joins the two ids with no separator, so ids "1","23" and "12","3" both give "123"; a
		// null field prints as "null".
		return new StringBuffer().append(user_id).append(bookset_id).toString();
	}
}
