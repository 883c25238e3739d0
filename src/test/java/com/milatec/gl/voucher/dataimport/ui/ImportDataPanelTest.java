package com.milatec.gl.voucher.dataimport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.util.FPaginationDTO;

/**
 * The import screen's query panel, driven through its controls as a user would: what is picked
 * and typed comes back through the panel's own getters, its listener and its pager.
 */
public class ImportDataPanelTest
{
	@Test
	public void enteredConditionsAndPagesComeBackThroughThePanel() throws Exception
	{
		ImportDataPanel panel = new ImportDataPanel();
		panel.setDataTypeRef("1#凭证+2#单据");
		panel.setShowTypeRef("-1#全部+0#未导入+1#已导入");
		final List changes = new ArrayList();
		panel.setDataTypeValueChangeListener(new ValueChangeListener()
		{
			public void valueChanged(ValueChangeEvent event)
			{
				changes.add(event.getNewValue());
			}
		});

		((JComboBox) panel.compDataType.getEditor()).setSelectedIndex(1);
		((JComboBox) panel.compStatus.getEditor()).setSelectedIndex(2);
		JTextField start = (JTextField) panel.compStartDate.getEditor();
		start.replaceSelection("2024-03-05");
		start.replaceSelection("x"); // not part of a date: refused
		assertEquals("2", panel.getDataType());
		assertEquals("[2]", changes.toString());
		assertEquals(1, panel.getShowType());
		assertEquals("2024-03-05", panel.getStartDate());

		// the condition row: 100 columns, data type on 25 of them, start date on the next 20
		Component row = panel.compDataType.getParent();
		row.setSize(1000, 30);
		row.doLayout();
		assertEquals(0, panel.compDataType.getX());
		assertEquals(250, panel.compStartDate.getX());
		assertEquals(450, panel.compEndDate.getX());

		final List jumps = new ArrayList();
		panel.setPageRows(500);
		panel.setRollable(new Rollable()
		{
			public int jump(int pageIndex, int pageRows)
			{
				jumps.add(pageIndex + "/" + pageRows);
				return 1234;
			}
		});
		panel.onJump(9); // past the last of 3 pages
		FPaginationDTO page = panel.getPageRollerDTO();
		assertEquals("[1/500, 3/500]", jumps.toString());
		assertEquals(3, page.getCurrpage());
		assertEquals(500, page.getRows());
		assertTrue(panel.getPage() == 3);
	}
}
