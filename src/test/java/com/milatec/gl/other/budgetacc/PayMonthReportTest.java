package com.milatec.gl.other.budgetacc;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.TestLedger;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ibs.IBudgetAccBook;

/**
 * The fund report's month payment book (UIFundReport, accType payMonth: gl.payMonthAcc): a unit's
 * spending before, in and up to the chosen month, narrowed by the unit the query panel gives, on a
 * new H2 database made from the shipped scripts.
 */
public class PayMonthReportTest
{
	private static BeanFactory beans;

	@BeforeClass
	public static void load()
	{
		beans = TestLedger.beans();
	}

	@Test
	public void aUnitsSpendingIsSplitByTheMonth() throws Exception
	{
		IGLVoucher vouchers = (IGLVoucher) beans.getBean("gl.voucher.GLVoucherService");
		GLVoucherDTO february = payment("2026-02-12", 30);
		GLVoucherDTO march = payment("2026-03-10", 80);
		try
		{
			BudgetAccBookTypeDTO type = new BudgetAccBookTypeDTO();
			type.setStartMonth("01");
			type.setEndMonth("03");
			List fields = new ArrayList();
			QueryField unit = new QueryField();
			unit.setId("EN");
			unit.setDataSource("EN");
			unit.setCode("001");
			unit.setValue("9301");
			unit.setSelected(true);
			fields.add(unit);
			type.setQueryFields(fields);
			IBudgetAccBook book = (IBudgetAccBook) beans.getBean("gl.payMonthAcc");
			List rows = (List) book.getBudgetAccData(type).get("data");
			String[] total = null;
			for (int i = 0; i < rows.size(); i++)
				if ("001".equals(((String[]) rows.get(i))[0]))
					total = (String[]) rows.get(i);
			assertEquals(30, Double.parseDouble(total[2]), 0.001);
			assertEquals(80, Double.parseDouble(total[3]), 0.001);
			assertEquals(110, Double.parseDouble(total[4]), 0.001);

			// another unit's books hold nothing
			unit.setCode("002");
			try
			{
				book.getBudgetAccData(type);
				throw new AssertionError("a unit without payments has rows");
			}
			catch (Exception e)
			{
				assertEquals("查询不到数据!", e.getMessage());
			}
		}
		finally
		{
			vouchers.deleteVoucher(vouchers.loadVoucherDTO(march.getVoucher_id()));
			vouchers.deleteVoucher(vouchers.loadVoucherDTO(february.getVoucher_id()));
		}
	}

	/** A payment of unit 001: basic expenditure (50101) on the debit side, the bank account credited. */
	private static GLVoucherDTO payment(String date, double money) throws Exception
	{
		return TestLedger.post(date, "50101", "10201", "支出", money);
	}
}
