/*
 * Stand-in for the platform's element value: a row of an element's table (chr_id, chr_code,
 * chr_name, level_num, is_leaf, chr_code1.., and the table's own columns).
 */
package com.milatec.pf.dictionary.dto;

import java.util.Map;

import com.milatec.pf.util.XMLData;

public class FElementDTO extends XMLData
{
	public FElementDTO()
	{
		super();
	}

	public FElementDTO(Map row)
	{
		super(row);
	}

	public String getChr_id()
	{
		return (String) get("chr_id");
	}

	public String getChr_code()
	{
		return (String) get("chr_code");
	}

	public String getChr_name()
	{
		return (String) get("chr_name");
	}

	public String getLevel_num()
	{
		return (String) get("level_num");
	}

	public String getIs_leaf()
	{
		return (String) get("is_leaf");
	}
}
