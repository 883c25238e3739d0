/*
 * Holds a user's code and name together with a set code as plain String properties on an FBaseDTO
 * subclass. Each setter stores its argument unchanged, and user_code_name is kept separately
 * rather than built from user_code and user_name.
 */
package com.milatec.gl.other.configtool.dto;

import com.milatec.pf.util.FBaseDTO;

public class UserMoveDTO extends FBaseDTO {
	private String user_code;
	private String user_name;
	private String set_code;
	private String user_code_name;

	public String getUser_code() {
		return user_code;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public String getSet_code() {
		return set_code;
	}

	public void setSet_code(String set_code) {
		this.set_code = set_code;
	}

	public String getUser_code_name() {
		return user_code_name;
	}

	public void setUser_code_name(String user_code_name) {
		this.user_code_name = user_code_name;
	}

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
