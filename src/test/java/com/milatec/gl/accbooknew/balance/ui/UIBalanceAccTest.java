/*
 * Drives the newer subject balance table through the real client. start() boots the frame once
 * against H2. The test saves a balance book grouped by subject and inserts a voucher, then opens
 * the screen from the menu, clicks query, selects subject 10201 in the tree and reads its row off
 * the sheet. tree() and sheet() find the first JTree, and the report of the first worksheet,
 * anywhere under the panel. The voucher and the saved book are removed in finally.
 */
package com.milatec.gl.accbooknew.balance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.fr.report.Report;
import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.TestLedger;
import com.milatec.gl.TestScreens;
import com.milatec.pf.framework.client.ClientFrame;
import com.milatec.pf.framework.client.Launcher;
import com.milatec.pf.framework.client.MenuEntry;
import com.milatec.pf.util.BeanFactoryUtil;

/**
 * The subject balance table of the newer account books opened from the menu as the start opens
 * it (accType balance), with one balance book set up (subject as its element) and one voucher:
 * the query fills the subject tree, and choosing a subject shows its row with the period's sums.
 */
public class UIBalanceAccTest
{
	private static BeanFactory beans;

	private static ClientFrame frame;

	@BeforeClass
	public static void start() throws Exception
	{
		// A gl.db.url set from outside wins; otherwise a named in-memory H2 in Oracle mode is
		// used, kept open for the JVM's life.
		if (System.getProperty("gl.db.url") == null)
			System.setProperty("gl.db.url", "jdbc:h2:mem:uibalanceacc;MODE=Oracle;"
					+ "DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=DAY,MONTH,YEAR;DB_CLOSE_DELAY=-1");
		System.setProperty("gl.user", "admin");
		System.setProperty("gl.password", "admin");
		System.setProperty("gl.set", "001");
		System.setProperty("gl.year", "2026");
		try
		{
			frame = Launcher.start();
		}
		finally
		{
			// Cleared after the start, even when the start fails.
			System.clearProperty("gl.user");
		}
		beans = BeanFactoryUtil.getSpringBeanFactory("gl-local.xml");
	}

	@Test
	public void queryAndSubjectChoiceShowTheSubjectsSums() throws Exception
	{
		// one balance book set up as the settings screen saves it: grouped by subject
		IConfigManage settings = (IConfigManage) beans.getBean("gl.newConfigManageBalanceService");
		BalanceCondDTO book = (BalanceCondDTO) settings.getDefaultDTO();
		List group = new ArrayList();
		group.add(new QueryField("AS", "AS", "会计科目", "", 0, true, true));
		book.setGroupList(group);
		book.setQueryList(new ArrayList());
		// The book's code: checkDTO() validates the book before saveOption() stores it, and the
		// saved id is used to delete it at the end.
		book.setAccCode("130001");
		settings.checkDTO(book);
		GlConfigManage saved = settings.saveOption(book);
		// one voucher of the month that the query panel starts on (today's): 10201 debit 75, 401 credit 75
		IGLVoucher vouchers = (IGLVoucher) beans.getBean("gl.voucher.GLVoucherService");
		GLVoucherDTO voucher = new GLVoucherDTO();
		// The year stays 2026 and only the month follows today's date, so a run in March posts the
		// voucher on 2026-03-10.
		voucher.setVou_date("2026-" + new SimpleDateFormat("MM").format(new Date()) + "-10");
		voucher.setDs_id("1");
		TestLedger.addLine(voucher, "10201", 0, "拨款", 75, "301");
		TestLedger.addLine(voucher, "401", 1, "拨款", 75, "301");
		// The returned voucher carries the id that is used to reload and delete it in finally.
		voucher = vouchers.insertVoucher(voucher);
		// Keeps the frame and disposes every other window that shows, such as message boxes raised
		// by the query.
		Thread closer = TestScreens.closeDialogs(frame);
		try
		{
			final Component[] panel = new Component[1];
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					try
					{
						panel[0] = frame.open(new MenuEntry("account books",
								"com.milatec.gl.accbooknew.balance.ui.UIBalanceAcc", "accType=balance",
								"Subject balance table"));
					}
					catch (Exception e)
					{
						throw new RuntimeException(e);
					}
				}
			});
			// The whole panel, toolbar included, is searched for the first button whose tooltip
			// starts with the query text.
			final AbstractButton query = TestScreens.button((Container) panel[0], "查询");
			assertNotNull("the toolbar has the query button", query);
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					query.doClick();
				}
			});
			final JTree tree = tree((Container) panel[0]);
			// The tree is read right after the click returns; its root is searched breadth-first
			// for the subject's node.
			final DefaultMutableTreeNode node = TestScreens.node((DefaultMutableTreeNode) tree.getModel().getRoot(), "10201");
			assertNotNull("the tree has the subject", node);
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					tree.setSelectionPath(new TreePath(node.getPath()));
				}
			});
			Report sheet = sheet((Container) panel[0]);
			int row = -1;
			// Polls up to 50 times with a 200 ms pause, about 10 seconds in all, and stops after
			// the first pass that finds the row. The sheet is looked up again on each pass, and a
			// pass with no sheet is simply skipped.
			for (int i = 0; i < 50 && row < 0; i++) // the book is filled by a query thread
			{
				Thread.sleep(200);
				sheet = sheet((Container) panel[0]);
				for (int r = 0; sheet != null && r <= sheet.getLastRow(); r++)
					if ("10201".equals(String.valueOf(sheet.getCellValue(0, r)).trim()))
						row = r;
			}
			assertTrue("the sheet has the subject's row", row >= 0);
			// On this sheet, column 0 has the code, 2 the debit, 3 the credit (shown empty when
			// there is none) and 5 the balance.
			assertEquals(75, Double.parseDouble(String.valueOf(sheet.getCellValue(2, row))), 0.001); // debit
			assertEquals("", String.valueOf(sheet.getCellValue(3, row))); // no credit
			assertEquals(75, Double.parseDouble(String.valueOf(sheet.getCellValue(5, row))), 0.001); // balance
		}
		finally
		{
			// The closer is stopped first; the voucher and the saved book are then deleted, even
			// when an assertion failed.
			closer.interrupt();
			vouchers.deleteVoucher(vouchers.loadVoucherDTO(voucher.getVoucher_id()));
			settings.delOption(saved.getConfig_id());
		}
	}

	/**
	 * Searches depth-first, checking a component before its children; returns null when the panel
	 * holds no JTree.
	 */
	private static JTree tree(Container c)
	{
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++)
		{
			if (cs[i] instanceof JTree)
				return (JTree) cs[i];
			if (cs[i] instanceof Container)
			{
				JTree t = tree((Container) cs[i]);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	private static Report sheet(Container c)
	{
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++)
		{
			if (cs[i] instanceof com.fr.cell.JWorkSheet)
				return ((com.fr.cell.JWorkSheet) cs[i]).getReport();
			if (cs[i] instanceof Container)
			{
				Report r = sheet((Container) cs[i]);
				if (r != null)
					return r;
			}
		}
		return null;
	}
}
