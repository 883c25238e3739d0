package com.milatec.gl.voucher.vousum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.accbook.dto.AccBookCondition;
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
import com.milatec.gl.voucher.vousum.ibs.IAccountTotalService;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

/**
 * Voucher summary by subject (UIAccountTotal's query, gl.autobill.AccountTotalService) over the
 * vouchers of a date range, on a new H2 database made from the shipped scripts.
 */
public class AccountTotalTest
{
	private static BeanFactory beans;

	@BeforeClass
	public static void load()
	{
		if (System.getProperty("gl.db.url") == null)
			System.setProperty("gl.db.url", "jdbc:h2:mem:accounttotal;MODE=Oracle;"
					+ "DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=DAY,MONTH,YEAR;DB_CLOSE_DELAY=-1");
		beans = BeanFactoryUtil.getSpringBeanFactory("gl-local.xml");
		SessionUtil.getUserInfoContext().fill("1", "2026", "1", "admin", "1", "000000", "001");
	}

	@Test
	public void sumsTheVouchersOfTheDatesBySubjectWithTheirParents() throws Exception
	{
		IGLVoucher vouchers = (IGLVoucher) beans.getBean("gl.voucher.GLVoucherService");
		GLVoucherDTO voucher = new GLVoucherDTO();
		voucher.setVou_date("2026-03-10");
		voucher.setDs_id("1");
		voucher.setBills(3);
		addLine(voucher, "10201", 0, "收到拨款", 120);
		addLine(voucher, "401", 1, "收到拨款", 120);
		voucher = vouchers.insertVoucher(voucher);
		GLVoucherDTO other = new GLVoucherDTO();
		other.setVou_date("2026-04-02");
		other.setDs_id("1");
		addLine(other, "10201", 0, "四月拨款", 7);
		addLine(other, "401", 1, "四月拨款", 7);
		other = vouchers.insertVoucher(other);

		AccBookCondition condition = new AccBookCondition();
		condition.setConditionType("1");
		condition.setStartDate("2026-03-01");
		condition.setEndDate("2026-03-31");
		IAccountTotalService service = (IAccountTotalService) beans.getBean("gl.autobill.AccountTotalService");
		HashMap result = service.ExecuteQuery(condition);

		assertEquals(3, Integer.parseInt((String) result.get("bills")));
		List rows = (List) result.get("data");
		assertEquals(120, money(rows, "10201", "deb_money"), 0.001);
		// the level-1 parent (102) carries its child's amount
		assertEquals(120, money(rows, "102", "deb_money"), 0.001);
		assertEquals(120, money(rows, "401", "cre_money"), 0.001);

		vouchers.deleteVoucher(vouchers.loadVoucherDTO(other.getVoucher_id()));
		vouchers.deleteVoucher(vouchers.loadVoucherDTO(voucher.getVoucher_id()));
	}

	private static double money(List rows, String asCode, String column)
	{
		for (int i = 0; i < rows.size(); i++)
		{
			XMLData row = (XMLData) rows.get(i);
			if (asCode.equals(row.get("as_code")))
			{
				assertNotNull(row.get(column));
				return Double.parseDouble(String.valueOf(row.get(column)));
			}
		}
		throw new AssertionError("no row for subject " + asCode + " in " + rows);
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
