/*
 * Bean for one user node; the parentDto link lets code walk the tree upward from any node, and
 * toString supplies the node label.
 */
package com.milatec.gl.configmanage.rightset.dto;

/**
 * 权限设置中的一个用户(用户树的一个结点)。user_code 每三位一级, parentDto 为上级编码的用户,
 * is_leaf 为"1"(末级)或"0"。树上显示"编码 名称"。
 */
public class UserDTO {
	private String user_id;

	private String user_code;

	private String user_name;

	private String is_leaf;

	private UserDTO parentDto;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_code() {
		return user_code;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getIs_leaf() {
		return is_leaf;
	}

	public void setIs_leaf(String is_leaf) {
		this.is_leaf = is_leaf;
	}

	public UserDTO getParentDto() {
		return parentDto;
	}

	public void setParentDto(UserDTO parentDto) {
		this.parentDto = parentDto;
	}

	/**
	 * Label is "code name"; without a code it is the name alone, and a null name becomes empty,
	 * e.g. code 001001 with a null name gives "001001 " with a trailing space.
	 */
	public String toString() {
		if (user_code == null || user_code.length() == 0) {
			return user_name == null ? "" : user_name;
		}
		return user_code + " " + (user_name == null ? "" : user_name);
	}
}
