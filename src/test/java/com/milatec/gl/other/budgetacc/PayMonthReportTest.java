package com.milatec.gl.other.budgetacc;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherFactorDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.mainline.MainIdBaseFactory;
import com.milatec.gl.core.util.mainline.MainLineUtil;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ibs.IBudgetAccBook;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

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
		if (System.getProperty("gl.db.url") == null)
			System.setProperty("gl.db.url", "jdbc:h2:mem:paymonth;MODE=Oracle;"
					+ "DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=DAY,MONTH,YEAR;DB_CLOSE_DELAY=-1");
		beans = BeanFactoryUtil.getSpringBeanFactory("gl-local.xml");
		SessionUtil.getUserInfoContext().fill("1", "2026", "1", "admin", "1", "000000", "001");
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
		GLVoucherDTO voucher = new GLVoucherDTO();
		voucher.setVou_date(date);
		voucher.setDs_id("1");
		addLine(voucher, "50101", 0, "支出", money);
		addLine(voucher, "10201", 1, "支出", money);
		return ((IGLVoucher) beans.getBean("gl.voucher.GLVoucherService")).insertVoucher(voucher);
	}

	/** One entry line as the entry panel packs it: its own main line, unit 001 as element. */
	private static void addLine(GLVoucherDTO voucher, String asCode, int dir, String summary, double money)
			throws Exception
	{
		IElementService elements = (IElementService) beans.getBean("gl.ElementServiceImp");
		ASElementDto as = (ASElementDto) elements.findEleValue("1", "AS", asCode);
		IBooksetService bookset = (IBooksetService) beans.getBean("gl.bookset.GLInnerBooksetService");
		MainIdBaseFactory lines = MainLineUtil.getExistMainIdFactory(voucher.getVoucherMainDTOList(),
				bookset.getBooksetInfoDTO().getParaDTO().getVoucherFormat());
		GLVoucherDetailDTO detail = new GLVoucherDetailDTO();
		detail.setAs_id(as.getChr_id());
		detail.setSummary(summary);
		if (dir == 0)
			detail.setDeb_money(money);
		else
			detail.setCre_money(money);
		GLVoucherFactorDTO unit = new GLVoucherFactorDTO();
		unit.setEle_code("en");
		unit.setId("9301");
		unit.setCode("001");
		unit.setName("示范单位");
		HashMap factors = new HashMap();
		factors.put("en", unit);
		detail.setFactorMap(factors);
		detail.setDetail_line(1);
		HashMap key = new HashMap();
		key.put(dir == 0 ? "ds_id" : "cs_id", as.getChr_id());
		key.put(dir == 0 ? "deb_summary" : "cre_summary", summary + voucher.getVoucherMainDTOList().size());
		GLVoucherMainDTO main = new GLVoucherMainDTO();
		main.setAs_id(as.getChr_id());
		main.setSummary(summary);
		main.setMain_line(lines.getMainLine(key, dir == 0 ? 1 : 0));
		main.getVoucherDetailDTOList().add(detail);
		voucher.getVoucherMainDTOList().add(main);
	}
}
