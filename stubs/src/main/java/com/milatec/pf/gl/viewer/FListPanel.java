/*
 * Stand-in for the platform's configured list: an FTable whose columns come from the list
 * configuration of a view id (listpanel.txt beside this class: view id|column id|title|width|
 * alignment|control, the control being text, decimal, date, combo:<items> or tree:<element>).
 */
package com.milatec.pf.gl.viewer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;

public class FListPanel extends FTable
{
	private static final long serialVersionUID = 1L;

	private static final String CONFIG = "listpanel.txt";

	public FListPanel()
	{
		super();
	}

	/** Adds the columns configured for the view id. */
	public void create(String uiId) throws Exception
	{
		setId(uiId);
		InputStream in = FListPanel.class.getResourceAsStream(CONFIG);
		if (in == null)
		{
			throw new IllegalStateException("no list configuration " + CONFIG);
		}
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try
		{
			String line;
			while ((line = r.readLine()) != null)
			{
				String[] e = line.trim().split("\\|", -1);
				if (e.length < 6 || line.trim().startsWith("#") || !e[0].equals(uiId))
				{
					continue;
				}
				FBaseTableColumn c = new FBaseTableColumn();
				c.setId(e[1]);
				c.setTitle(e[2]);
				c.setWidth(Integer.parseInt(e[3]));
				c.setAlignment(e[4]);
				c.addControl(control(e[5]));
				c.setEditable(false);
				addColumn(c);
			}
		}
		finally
		{
			r.close();
		}
	}

	private static Control control(String kind)
	{
		if ("decimal".equals(kind))
		{
			return new FDecimalField();
		}
		if ("date".equals(kind))
		{
			return new FTimeChooser();
		}
		if (kind.startsWith("combo:"))
		{
			FComboBox box = new FComboBox();
			box.setRefModel(kind.substring(6));
			return box;
		}
		if (kind.startsWith("tree:"))
		{
			FTreeAssistInput input = new FTreeAssistInput();
			input.setSource(kind.substring(5));
			return input;
		}
		return new FTextField();
	}

	/** Replaces the row at the given index in getData() with the given one. */
	public void modifyRow(XMLData row, int index)
	{
		stopEditing();
		List d = getData();
		if (index >= 0 && index < d.size())
		{
			d.set(index, row);
			getModel().fireTableDataChanged();
			setRowSelectionInterval(index, index);
		}
	}
}
