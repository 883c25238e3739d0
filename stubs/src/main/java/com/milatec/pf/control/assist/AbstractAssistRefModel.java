/*
 * Stand-in for the platform's base of the reference models of assist inputs: the rows (maps) of
 * an element's values, read from a data source (element code) under a search condition, with the
 * field of the value (pk, or the code when "code as value") and the fields joined into the shown
 * name.
 */
package com.milatec.pf.control.assist;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.milatec.pf.control.RefModel;

public abstract class AbstractAssistRefModel implements RefModel
{
	protected String dataSource;

	protected List data;

	protected String pkField = "chr_id";

	protected String[] nameField = new String[] { "chr_code", "chr_name" };

	protected String coaId;

	protected Map ctrlElementValues;

	protected String searchCondition = "";

	private boolean needRight;

	private boolean valueFromOut;

	private boolean codeAsValue;

	private boolean setActualValue;

	public String getDataSource()
	{
		return dataSource;
	}

	public void setDataSource(String dataSource)
	{
		this.dataSource = dataSource;
	}

	public List getData()
	{
		return data;
	}

	public void setData(List data)
	{
		this.data = data;
	}

	public String getPkField()
	{
		return pkField;
	}

	public String[] getNameField()
	{
		return nameField;
	}

	public String getCoaId()
	{
		return coaId;
	}

	public void setCoaId(String coaId)
	{
		this.coaId = coaId;
	}

	public Map getCtrlElementValues()
	{
		return ctrlElementValues;
	}

	public String getSearchCondition()
	{
		return searchCondition == null ? "" : searchCondition;
	}

	public void setSearchCondition(String searchCondition)
	{
		this.searchCondition = searchCondition;
	}

	public boolean isNeedRight()
	{
		return needRight;
	}

	public void setIsNeedRight(boolean needRight)
	{
		this.needRight = needRight;
	}

	/** True when the rows were given (setData) rather than read from the data source. */
	public boolean isValueFromOut()
	{
		return valueFromOut;
	}

	public void setIsValueFromOut(boolean valueFromOut)
	{
		this.valueFromOut = valueFromOut;
	}

	/** True makes the code (nameField[0]) the value instead of the pk. */
	public boolean isCodeAsValue()
	{
		return codeAsValue;
	}

	public void setIsCodeAsValue(boolean codeAsValue)
	{
		this.codeAsValue = codeAsValue;
	}

	public boolean isSetActualValue()
	{
		return setActualValue;
	}

	public void setIsSetActualValue(boolean setActualValue)
	{
		this.setActualValue = setActualValue;
	}

	/** The field that holds a row's value. */
	protected String valueField()
	{
		return codeAsValue ? nameField[0] : pkField;
	}

	/** The row's name fields joined by a space. */
	public String getShowName(Map row)
	{
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < nameField.length; i++)
		{
			if (i > 0)
			{
				s.append(' ');
			}
			Object v = row.get(nameField[i]);
			s.append(v == null ? "" : v.toString());
		}
		return s.toString();
	}

	/** The row whose value is this one, or null. */
	public Map getDataByValue(Object value)
	{
		for (int i = 0; value != null && data != null && i < data.size(); i++)
		{
			Map row = (Map) data.get(i);
			Object v = row.get(valueField());
			if (v != null && v.toString().equals(value.toString()))
			{
				return row;
			}
		}
		return null;
	}

	/** The same row (the name the platform's assist inputs use). */
	public Map getRowByValue(Object value)
	{
		return getDataByValue(value);
	}

	public String getNameByValue(Object value)
	{
		Map row = getDataByValue(value);
		return row == null ? null : getShowName(row);
	}

	/** The values of the rows whose shown name, code or name is the text. */
	public Object[] getValueByName(String name)
	{
		List values = new ArrayList();
		for (int i = 0; name != null && data != null && i < data.size(); i++)
		{
			Map row = (Map) data.get(i);
			boolean match = name.equals(getShowName(row));
			for (int k = 0; !match && k < nameField.length; k++)
			{
				match = name.equals(row.get(nameField[k]));
			}
			if (match)
			{
				values.add(row.get(valueField()));
			}
		}
		return values.toArray();
	}
}
