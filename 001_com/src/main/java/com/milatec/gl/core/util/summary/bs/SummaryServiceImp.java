/*
 * Service that passes each summary call straight to the SummaryDAO injected through setSummaryDao,
 * which must be called before any other method.
 */
package com.milatec.gl.core.util.summary.bs;

import com.milatec.gl.core.util.summary.dao.SummaryDAO;
import com.milatec.gl.core.util.summary.dto.SummaryDTO;
import com.milatec.gl.core.util.summary.exception.VoucherSummaryException;
import com.milatec.gl.core.util.summary.ibs.ISummaryService;

import java.util.List;

public class SummaryServiceImp implements ISummaryService {

	public SummaryDAO summaryDao;

	public void setSummaryDao(SummaryDAO summaryDao) {
		this.summaryDao = summaryDao;
	}

	public List loadSummaryByType(String type)
			throws VoucherSummaryException {
		return summaryDao.loadSummaryByType(type);
	}

	public void saveVoucherSummary(SummaryDTO dto)
			throws VoucherSummaryException {
		// The number check runs before the insert and its result is not used, so the save goes
		// ahead unless that call throws.
		summaryDao.isExistSameNumber(dto.getS_no(), dto.getType());
		summaryDao.saveVoucherSummary(dto);
	}

	public void updateVoucherSummary(SummaryDTO dto)
			throws VoucherSummaryException {
		summaryDao.updateVoucherSummary(dto);
	}

	public void deleteVoucherSummary(SummaryDTO dto)
			throws VoucherSummaryException {
		summaryDao.deleteVoucherSummary(dto);
	}

	public SummaryDTO getSummaryById(String s_id) {
		return summaryDao.getSummaryById(s_id);
	}

}
