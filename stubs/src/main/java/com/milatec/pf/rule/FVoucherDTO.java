/*
 * Stand-in for the platform's voucher (bill) of the business rules: the bill's id, number, money,
 * date, type, account set (st_id), summary, elements (coa_id, ccid, en_id, mk_id, in_bs_id),
 * rights (rcid), workflow state (is_end, is_valid, warning) and its detail bills.
 */
package com.milatec.pf.rule;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

import com.milatec.pf.util.XMLData;

public class FVoucherDTO implements Serializable, Cloneable
{
	private String bill_date;

	private String billtype_code;

	private String ccid;

	private String coa_id;

	private String create_date;

	private String create_user;

	private List details;

	private String en_id;

	private String in_bs_id;

	private String mk_id;

	private int is_busincrease;

	private int is_end;

	private int is_valid;

	private String last_ver;

	private String latest_op_date;

	private String latest_op_user;

	private String rcid = "";

	private String remark;

	private int set_month;

	private int set_year;

	private String vou_bill_id;

	private String vou_id;

	private String vou_money;

	private String vou_no;

	private String warning;

	private String st_id;

	private String summary;

	public String getBill_date()
	{
		return bill_date;
	}

	public void setBill_date(String bill_date)
	{
		this.bill_date = bill_date;
	}

	public String getBilltype_code()
	{
		return billtype_code;
	}

	public void setBilltype_code(String billtype_code)
	{
		this.billtype_code = billtype_code;
	}

	public String getCcid()
	{
		return ccid;
	}

	public void setCcid(String ccid)
	{
		this.ccid = ccid;
	}

	public String getCoa_id()
	{
		return coa_id;
	}

	public void setCoa_id(String coa_id)
	{
		this.coa_id = coa_id;
	}

	public String getCreate_date()
	{
		return create_date;
	}

	public void setCreate_date(String create_date)
	{
		this.create_date = create_date;
	}

	public String getCreate_user()
	{
		return create_user;
	}

	public void setCreate_user(String create_user)
	{
		this.create_user = create_user;
	}

	public List getDetails()
	{
		return details;
	}

	public void setDetails(List details)
	{
		this.details = details;
	}

	public String getEn_id()
	{
		return en_id;
	}

	public void setEn_id(String en_id)
	{
		this.en_id = en_id;
	}

	public String getIn_bs_id()
	{
		return in_bs_id;
	}

	public void setIn_bs_id(String in_bs_id)
	{
		this.in_bs_id = in_bs_id;
	}

	public String getMk_id()
	{
		return mk_id;
	}

	public void setMk_id(String mk_id)
	{
		this.mk_id = mk_id;
	}

	public int getIs_busincrease()
	{
		return is_busincrease;
	}

	public void setIs_busincrease(int is_busincrease)
	{
		this.is_busincrease = is_busincrease;
	}

	public int getIs_end()
	{
		return is_end;
	}

	public void setIs_end(int is_end)
	{
		this.is_end = is_end;
	}

	public int getIs_valid()
	{
		return is_valid;
	}

	public void setIs_valid(int is_valid)
	{
		this.is_valid = is_valid;
	}

	public String getLast_ver()
	{
		return last_ver;
	}

	public void setLast_ver(String last_ver)
	{
		this.last_ver = last_ver;
	}

	public String getLatest_op_date()
	{
		return latest_op_date;
	}

	public void setLatest_op_date(String latest_op_date)
	{
		this.latest_op_date = latest_op_date;
	}

	public String getLatest_op_user()
	{
		return latest_op_user;
	}

	public void setLatest_op_user(String latest_op_user)
	{
		this.latest_op_user = latest_op_user;
	}

	public String getRcid()
	{
		return rcid;
	}

	public void setRcid(String rcid)
	{
		this.rcid = rcid;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public int getSet_month()
	{
		return set_month;
	}

	public void setSet_month(int set_month)
	{
		this.set_month = set_month;
	}

	public int getSet_year()
	{
		return set_year;
	}

	public void setSet_year(int set_year)
	{
		this.set_year = set_year;
	}

	public String getVou_bill_id()
	{
		return vou_bill_id;
	}

	public void setVou_bill_id(String vou_bill_id)
	{
		this.vou_bill_id = vou_bill_id;
	}

	public String getVou_id()
	{
		return vou_id;
	}

	public void setVou_id(String vou_id)
	{
		this.vou_id = vou_id;
	}

	public String getVou_money()
	{
		return vou_money;
	}

	public void setVou_money(String vou_money)
	{
		this.vou_money = vou_money;
	}

	public String getVou_no()
	{
		return vou_no;
	}

	public void setVou_no(String vou_no)
	{
		this.vou_no = vou_no;
	}

	public String getWarning()
	{
		return warning;
	}

	public void setWarning(String warning)
	{
		this.warning = warning;
	}

	public String getSt_id()
	{
		return st_id;
	}

	public void setSt_id(String st_id)
	{
		this.st_id = st_id;
	}

	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	/** Copies the values of the map into the properties of the same name (converted to their types). */
	public void copy(XMLData data) throws Exception
	{
		PropertyDescriptor[] props = PropertyUtils.getPropertyDescriptors(this);
		for (int i = 0; i < props.length; i++)
		{
			String name = props[i].getName();
			if (props[i].getWriteMethod() == null || !data.containsKey(name))
				continue;
			Object value = data.get(name);
			if (value == null || ("".equals(value) && props[i].getPropertyType() != String.class))
				continue;
			BeanUtils.setProperty(this, name, value);
		}
	}

	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
