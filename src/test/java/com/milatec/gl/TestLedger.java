/*
 * Gives tests a Spring context from gl-local.xml with a filled session, plus helpers that build
 * two-line vouchers and post them through the voucher service. beans sets the default database URL
 * and the session; the other helpers only fetch beans from the same context file. voucher builds a
 * debit line and then a credit line of the same amount through addLine, and post passes the result
 * to insertVoucher.
 */
package com.milatec.gl;

import java.util.HashMap;

import org.springframework.beans.factory.BeanFactory;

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
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

/** What the tests share: the context over a new H2 database and the voucher lines they post. */
public class TestLedger
{
	/** gl-local.xml over the shipped scripts' H2 database, signed in as admin of set 001, 2026. */
	public static BeanFactory beans()
	{
		// Uses a different in-memory name from the start test, so the two tests use separate
		// databases.
		if (System.getProperty("gl.db.url") == null)
			System.setProperty("gl.db.url", "jdbc:h2:mem:gl;MODE=Oracle;"
					+ "DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=DAY,MONTH,YEAR;DB_CLOSE_DELAY=-1");
		BeanFactory beans = BeanFactoryUtil.getSpringBeanFactory("gl-local.xml");
		// The session is filled after the context is created, with fixed values.
		SessionUtil.getUserInfoContext().fill("1", "2026", "1", "admin", "1", "000000", "001");
		return beans;
	}

	/** An unsaved voucher of the date: debitAs debited, creditAs credited with the money. */
	public static GLVoucherDTO voucher(String date, String debitAs, String creditAs, String summary, double money)
			throws Exception
	{
		GLVoucherDTO voucher = new GLVoucherDTO();
		voucher.setVou_date(date);
		voucher.setDs_id("1");
		// The debit is added first, so its summary key gets count 0 and the credit's key gets 1.
		// Both lines carry the same money, so the voucher balances.
		addLine(voucher, debitAs, 0, summary, money);
		addLine(voucher, creditAs, 1, summary, money);
		return voucher;
	}

	/** The voucher above, entered through the voucher service. */
	public static GLVoucherDTO post(String date, String debitAs, String creditAs, String summary, double money)
			throws Exception
	{
		// Returns whatever insertVoucher returns.
		return vouchers().insertVoucher(voucher(date, debitAs, creditAs, summary, money));
	}

	public static IGLVoucher vouchers()
	{
		return (IGLVoucher) BeanFactoryUtil.getSpringBeanFactory("gl-local.xml").getBean("gl.voucher.GLVoucherService");
	}

	public static void addLine(GLVoucherDTO voucher, String asCode, int dir, String summary, double money)
			throws Exception
	{
		// Without a unit id, the line uses "9301".
		addLine(voucher, asCode, dir, summary, money, "9301");
	}

	/** One entry line as the entry panel packs it: its own main line, unit 001 (of the given id) as element. */
	public static void addLine(GLVoucherDTO voucher, String asCode, int dir, String summary, double money,
			String unitId) throws Exception
	{
		BeanFactory beans = BeanFactoryUtil.getSpringBeanFactory("gl-local.xml");
		IElementService elements = (IElementService) beans.getBean("gl.ElementServiceImp");
		// Looks the subject up by code; its chr_id goes on both the main line and the detail.
		ASElementDto as = (ASElementDto) elements.findEleValue("1", "AS", asCode);
		IBooksetService bookset = (IBooksetService) beans.getBean("gl.bookset.GLInnerBooksetService");
		// The factory is built from the voucher's existing main lines and the bookset's voucher
		// format.
		MainIdBaseFactory lines = MainLineUtil.getExistMainIdFactory(voucher.getVoucherMainDTOList(),
				bookset.getBooksetInfoDTO().getParaDTO().getVoucherFormat());
		GLVoucherDetailDTO detail = new GLVoucherDetailDTO();
		detail.setAs_id(as.getChr_id());
		detail.setSummary(summary);
		// A dir of 0 posts the money as a debit, and any other value posts it as a credit.
		if (dir == 0)
			detail.setDeb_money(money);
		else
			detail.setCre_money(money);
		GLVoucherFactorDTO unit = new GLVoucherFactorDTO();
		unit.setEle_code("en");
		unit.setId(unitId);
		unit.setCode("001");
		unit.setName("示范单位");
		HashMap factors = new HashMap();
		factors.put("en", unit);
		detail.setFactorMap(factors);
		// Each main line here holds exactly one detail, so the detail line is always 1.
		detail.setDetail_line(1);
		HashMap key = new HashMap();
		key.put(dir == 0 ? "ds_id" : "cs_id", as.getChr_id());
		// The summary is suffixed with the number of main lines already present. Summary "pay"
		// gives "pay0" on a debit added first and "pay1" on a credit added next, so the two keys
		// differ.
		key.put(dir == 0 ? "deb_summary" : "cre_summary", summary + voucher.getVoucherMainDTOList().size());
		GLVoucherMainDTO main = new GLVoucherMainDTO();
		main.setAs_id(as.getChr_id());
		main.setSummary(summary);
		// The second argument is 1 for a debit line and 0 for a credit line.
		main.setMain_line(lines.getMainLine(key, dir == 0 ? 1 : 0));
		main.getVoucherDetailDTOList().add(detail);
		// Appending raises the count that the next line's summary key uses.
		voucher.getVoucherMainDTOList().add(main);
	}
}
