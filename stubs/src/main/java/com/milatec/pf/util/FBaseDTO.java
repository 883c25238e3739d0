/*
 * Stand-in for the platform's base of the business rows that carry accounting elements: the
 * account set, the subject (as), the budget subject (bs, in_bs), the unit (en), the combination
 * of the elements (coa_id, ccid) and the operator.
 */
package com.milatec.pf.util;

import java.io.Serializable;

public class FBaseDTO implements Serializable
{
	private String st_id;

	private String st_code;

	private String coa_id;

	private String ccid;

	private String as_id;

	private String as_code;

	private String as_name;

	private String bs_id;

	private String bs_code;

	private String bs_name;

	private String in_bs_id;

	private String in_bs_code;

	private String in_bs_name;

	private String en_id;

	private String en_code;

	private String en_name;

	private String opuser_id;

	public String getSt_id()
	{
		return st_id;
	}

	public void setSt_id(String st_id)
	{
		this.st_id = st_id;
	}

	public String getSt_code()
	{
		return st_code;
	}

	public void setSt_code(String st_code)
	{
		this.st_code = st_code;
	}

	public String getCoa_id()
	{
		return coa_id;
	}

	public void setCoa_id(String coa_id)
	{
		this.coa_id = coa_id;
	}

	public String getCcid()
	{
		return ccid;
	}

	public void setCcid(String ccid)
	{
		this.ccid = ccid;
	}

	public String getAs_id()
	{
		return as_id;
	}

	public void setAs_id(String as_id)
	{
		this.as_id = as_id;
	}

	public String getAs_code()
	{
		return as_code;
	}

	public void setAs_code(String as_code)
	{
		this.as_code = as_code;
	}

	public String getAs_name()
	{
		return as_name;
	}

	public void setAs_name(String as_name)
	{
		this.as_name = as_name;
	}

	public String getBs_code()
	{
		return bs_code;
	}

	public void setBs_code(String bs_code)
	{
		this.bs_code = bs_code;
	}

	public String getBs_name()
	{
		return bs_name;
	}

	public void setBs_name(String bs_name)
	{
		this.bs_name = bs_name;
	}

	public String getIn_bs_code()
	{
		return in_bs_code;
	}

	public void setIn_bs_code(String in_bs_code)
	{
		this.in_bs_code = in_bs_code;
	}

	public String getIn_bs_name()
	{
		return in_bs_name;
	}

	public void setIn_bs_name(String in_bs_name)
	{
		this.in_bs_name = in_bs_name;
	}

	public String getEn_code()
	{
		return en_code;
	}

	public void setEn_code(String en_code)
	{
		this.en_code = en_code;
	}

	public String getEn_name()
	{
		return en_name;
	}

	public void setEn_name(String en_name)
	{
		this.en_name = en_name;
	}

	public String getOpuser_id()
	{
		return opuser_id;
	}

	public void setOpuser_id(String opuser_id)
	{
		this.opuser_id = opuser_id;
	}

	public String getBs_id()
	{
		return bs_id;
	}

	public void setBs_id(String bs_id)
	{
		this.bs_id = bs_id;
	}

	public String getIn_bs_id()
	{
		return in_bs_id;
	}

	public void setIn_bs_id(String in_bs_id)
	{
		this.in_bs_id = in_bs_id;
	}

	public String getEn_id()
	{
		return en_id;
	}

	public void setEn_id(String en_id)
	{
		this.en_id = en_id;
	}
}
