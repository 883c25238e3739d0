/*
 * Builds a GeneralLedgerReport in memory from two rows of ledger text and checks what
 * fillValuesToReport put in each cell and style. It then writes the report with the report
 * library's ExcelExporter to a temporary .xls file. The file is read back with Apache POI to check
 * the same values, the number format, the bold font, the hidden column, the title merge and the
 * repeating header rows. The session that supplies the account set title is set once in database()
 * before the test.
 */
package com.milatec.gl.accbook.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.BeforeClass;
import org.junit.Test;

import com.fr.report.io.ExcelExporter;
import com.milatec.gl.configmanage.accset.dto.TotalAccBookConditionDto;
import com.milatec.pf.util.Global;

/** The general ledger sheet filled by its own report class, read back and exported to Excel. */
public class GeneralLedgerReportExcelTest
{
	@BeforeClass
	public static void database()
	{
		// Fills in a database URL only when none was given: a named in-memory H2 in Oracle mode
		// that stays open for the JVM's life.
		if (System.getProperty("gl.db.url") == null)
			System.setProperty("gl.db.url", "jdbc:h2:mem:ledgerreport;MODE=Oracle;"
					+ "DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=DAY,MONTH,YEAR;DB_CLOSE_DELAY=-1");
		// The account set code and name passed here come back in the title cell checked below, as
		// [001] followed by the name.
		Global.login("1", "001", "示范单位总账", "2026", "1", "admin", "系统管理员", "000000", "1"); // the shipped account set
	}

	@Test
	public void fillsReadsBackAndExports() throws Exception
	{
		GeneralLedgerReport report = new GeneralLedgerReport(7); // as AccReportFactory makes it for "totalAcc"
		TotalAccBookConditionDto cond = new TotalAccBookConditionDto();
		cond.setConditionType("totalAcc");
		cond.setMoneyUnit(1);
		// Each row has seven text cells. The first row lands on sheet row 5 and the second on row
		// 6; "0" amounts are left blank and other amounts are stored as Double, as the assertions
		// below check.
		report.fillValuesToReport(new String[][] {
				{ "01", "", "期初余额", "0", "0", "借", "1000" },
				{ "01", "", "本月合计", "500", "200.5", "借", "1299.5" } }, cond, "totalAcc");

		assertEquals("账套：[001]示范单位总账", report.getCellValue(0, 1));
		// content starts at row 5, under the titles (rows 0-2) and the two-row table header
		assertEquals("期初余额", report.getCellValue(2, 5));
		assertNull("a zero amount stays blank", report.getCellValue(3, 5));
		assertEquals(Double.valueOf(1000), report.getCellValue(6, 5));
		assertEquals(Double.valueOf(200.5), report.getCellValue(4, 6));
		assertTrue("the total row is bold", report.getCellElement(6, 6).getStyle().getFRFont().isBold());
		assertEquals("单位：元", report.getCellValue(6, 2));
		assertEquals(0, report.getColumnWidth(1), 0);

		// The file is removed when the JVM exits; the output stream is closed before reading, so
		// the workbook is complete on disk.
		File file = File.createTempFile("ledger", ".xls");
		file.deleteOnExit();
		OutputStream out = new FileOutputStream(file);
		new ExcelExporter(out).exportReport(report);
		out.close();

		InputStream in = new FileInputStream(file);
		HSSFWorkbook book = new HSSFWorkbook(in);
		in.close();
		Sheet sheet = book.getSheetAt(0);
		assertEquals(GeneralLedgerReport.REPORT_TITILE, sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("期初余额", sheet.getRow(5).getCell(2).getStringCellValue());
		assertEquals("本月合计", sheet.getRow(6).getCell(2).getStringCellValue());
		Cell credit = sheet.getRow(6).getCell(4);
		assertEquals(200.5, credit.getNumericCellValue(), 0.0001);
		assertEquals("#,##0.00", credit.getCellStyle().getDataFormatString());
		assertTrue(book.getFontAt(credit.getCellStyle().getFontIndex()).getBold());
		assertEquals(1299.5, sheet.getRow(6).getCell(6).getNumericCellValue(), 0.0001);
		// The zero width of report column 1, checked above, becomes a hidden column in the
		// workbook.
		assertTrue("column 1 is hidden", sheet.isColumnHidden(1));
		assertTrue("the title spans all seven columns",
				sheet.getMergedRegions().contains(new CellRangeAddress(0, 0, 0, 6)));
		assertEquals("rows 0-4 repeat on every page", new CellRangeAddress(0, 4, -1, -1), sheet.getRepeatingRows());
		assertEquals(Font.BOLD, report.getCellElement(6, 6).getStyle().getFRFont().getStyle());
		book.close();
	}
}
