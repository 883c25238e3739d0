/*
 * Stand-in for the platform's picked element value of an assist input: id, code and name.
 */
package com.milatec.pf.control.dto;

public class FAssistObjectDTO
{
	private final String chr_id;

	private final String chr_code;

	private final String chr_name;

	public FAssistObjectDTO(String chrId, String chrCode, String chrName)
	{
		this.chr_id = chrId;
		this.chr_code = chrCode;
		this.chr_name = chrName;
	}

	public String getChr_id()
	{
		return chr_id;
	}

	public String getChr_code()
	{
		return chr_code;
	}

	public String getChr_name()
	{
		return chr_name;
	}
}
