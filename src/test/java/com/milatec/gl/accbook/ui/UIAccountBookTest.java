/*
 * Drives the old balance book end to end. start() boots the client frame once against an H2
 * database. The test then posts a voucher, opens the book through the frame's menu, clicks its
 * query button, picks subject 10201 in the tree and reads the period debit off the sheet. Every
 * Swing step runs through invokeAndWait so that the next step sees the screen the last one left,
 * and a dialog-closing thread runs while the screen is open. The voucher is deleted in finally
 * whatever the outcome.
 */
package com.milatec.gl.accbook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.fr.report.Report;
import com.milatec.gl.TestLedger;
import com.milatec.gl.TestScreens;
import com.milatec.gl.accbook.common.ui.UIUniversalAccBook;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.pf.framework.client.ClientFrame;
import com.milatec.pf.framework.client.Launcher;
import com.milatec.pf.framework.client.MenuEntry;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.BeanFactoryUtil;

/**
 * The balance book of the older account books (UIAccountBook, accType balance) opened from the
 * menu as the start opens it: its query button fills the subject tree and the sheet with a posted
 * voucher, on a new H2 database made from the shipped scripts.
 */
public class UIAccountBookTest
{
	private static BeanFactory beans;

	private static ClientFrame frame;

	@BeforeClass
	public static void start() throws Exception
	{
		// A gl.db.url set from outside wins; otherwise a named in-memory H2 in Oracle mode is
		// used, and DB_CLOSE_DELAY=-1 keeps it alive while the JVM runs.
		if (System.getProperty("gl.db.url") == null)
			System.setProperty("gl.db.url", "jdbc:h2:mem:uiaccountbook;MODE=Oracle;"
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
			// Runs whether or not Launcher.start() throws, so the user property is removed even
			// when the start fails.
			System.clearProperty("gl.user");
		}
		beans = BeanFactoryUtil.getSpringBeanFactory("gl-local.xml");
	}

	@Test
	public void theQueryButtonShowsTheSubjectsOfTheMonthsVouchers() throws Exception
	{
		IGLVoucher vouchers = (IGLVoucher) beans.getBean("gl.voucher.GLVoucherService");
		GLVoucherDTO voucher = TestLedger.post("2026-01-10", "10201", "401", "收到拨款", 120);
		// Started before the screen opens so that message boxes raised during the query are
		// disposed; the main frame is the one window it keeps.
		Thread closer = TestScreens.closeDialogs(frame);
		try
		{
			// A one-element array carries the opened panel out of the anonymous Runnable; an
			// exception there is wrapped, so invokeAndWait rethrows it as an
			// InvocationTargetException.
			final FModulePanel[] book = new FModulePanel[1];
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					try
					{
						book[0] = (FModulePanel) frame.open(new MenuEntry("account books",
								"com.milatec.gl.accbook.ui.UIAccountBook", "accType=balance", "Balance table"));
					}
					catch (Exception e)
					{
						throw new RuntimeException(e);
					}
				}
			});
			final AbstractButton query = TestScreens.button(book[0].getToolbarPanel(), "查询");
			assertNotNull("the toolbar has the query button", query);
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					query.doClick();
				}
			});
			// the tree holds the subjects with amounts; choosing one shows its book
			final JTree tree = ((UIUniversalAccBook) book[0].getClass().getMethod("getUIUniversalAccBook")
					.invoke(book[0])).getEleTree();
			final DefaultMutableTreeNode node = TestScreens.node((DefaultMutableTreeNode) tree.getModel().getRoot(), "10201");
			assertNotNull("the tree has the subject", node);
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					tree.setSelectionPath(new TreePath(node.getPath()));
				}
			});
			Report sheet = (Report) book[0].getClass().getMethod("getReport").invoke(book[0]);
			int row = -1;
			// Column 0 holds the subject code; the scan runs to the last row and keeps the last
			// match.
			for (int r = 0; r <= sheet.getLastRow(); r++)
				if ("10201".equals(String.valueOf(sheet.getCellValue(0, r))))
					row = r;
			assertTrue("the sheet has the subject's row", row >= 0);
			// the debit of the period
			assertEquals(120, Double.parseDouble(String.valueOf(sheet.getCellValue(5, row))), 0.001);
		}
		finally
		{
			// The closer is stopped first; the voucher is then reloaded by its id and deleted,
			// even when an assertion failed.
			closer.interrupt();
			vouchers.deleteVoucher(vouchers.loadVoucherDTO(voucher.getVoucher_id()));
		}
	}
}
