/*
 * Prepares and saves opening balances carried over from the previous year for the book set in the
 * session. getAssList compares the book set's non-AS element list for the previous year against
 * the current year and flags each element. getLastYearBalanceList turns a chosen element list into
 * column fragments for the DAO's balance query. saveRemainList can first clear the current year's
 * rows, then inserts one row per submitted account entry. checkRemain reports whether rows already
 * exist for the session year. Set id, year and user all come from SessionUtil's user context.
 */
package com.milatec.gl.bookset.remainmanage.bs;

import com.milatec.gl.bookset.remainmanage.dao.ILastYearBalanceReportDAO;
import com.milatec.gl.bookset.remainmanage.ibs.ILastYearBalanceReportService;
import com.milatec.gl.core.server.bookset.ibs.IBookSetting;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

public class LastYearBalanceReportServiceImpl implements ILastYearBalanceReportService {
	private ILastYearBalanceReportDAO lastYearBalanceReportDAO = null;
	private IBookSetting bookSettingService = null;

	private IElementService eleFactory;

	public void setEleFactory(IElementService eleFactory) {
		this.eleFactory = eleFactory;
	}

	public ILastYearBalanceReportDAO getLastYearBalanceReportDAO() {
		return lastYearBalanceReportDAO;
	}

	public void setLastYearBalanceReportDAO(ILastYearBalanceReportDAO lastYearBalanceReportDAO) {
		this.lastYearBalanceReportDAO = lastYearBalanceReportDAO;
	}

	public IBookSetting getBookSettingService() {
		return bookSettingService;
	}

	public void setBookSettingService(IBookSetting bookSettingService) {
		this.bookSettingService = bookSettingService;
	}

	public List getAssList() throws Exception {
		String stId = SessionUtil.getUserInfoContext().getSetID();
		String setYear = SessionUtil.getUserInfoContext().getSetYear();
		// One less than the session year; a non-numeric year throws NumberFormatException.
		String lastYear = String.valueOf(Integer.parseInt(setYear) - 1);
		// The same book set id is queried with both year numbers, so the two lists can be compared
		// element by element.
		List yearAssList = lastYearBalanceReportDAO.getLastYearAssListDAO(stId, setYear);
		List lastYearList = lastYearBalanceReportDAO.getLastYearAssListDAO(stId, lastYear);

		// A null previous-year list is replaced by an empty list, so callers never receive null.
		if (lastYearList != null) {
			String eleCode = "";
			String lastYearStatus = "0";
			XMLData lastYearAssListXMLData = null;
			for (int i = 0; i < lastYearList.size(); i++) {
				lastYearAssListXMLData = (XMLData) lastYearList.get(i);
				eleCode = (String) lastYearAssListXMLData.get("elecode");
				// Reset for each row so a match on an earlier row does not carry over.
				lastYearStatus = "0";
				String yearEleCode = "";
				for (int j = 0; j < yearAssList.size(); j++) {
					yearEleCode = (String) ((XMLData) yearAssList.get(j)).get("elecode");
					// Codes are compared case-insensitively; the first match marks the element as
					// present in the current year ("1"), otherwise it stays "0".
					if (yearEleCode.equalsIgnoreCase(eleCode)) {
						lastYearStatus = "1";
						break;
					}
				}
				// The flag is written into the same maps that are returned, so the caller reads it
				// from each row.
				lastYearAssListXMLData.put("lastYearStatus", lastYearStatus);
			}
		} else {
			lastYearList = new ArrayList();
		}
		return lastYearList;
	}

	public List getLastYearBalanceList(List assList) throws Exception {
		String eleIdSql = "";
		String eleCodeSql = "";
		String eleNameSql = "";
		// Each fragment is prepended and ends with a comma, so the DAO can splice it before its
		// next column; for elecodes EN then BI, eleIdSql becomes "BI_id,EN_id,". An empty list
		// yields empty fragments.
		for (int i = 0; i < assList.size(); i++) {
			XMLData xmlData = (XMLData) assList.get(i);
			String eleCode = (String) xmlData.get("elecode");
			eleIdSql = eleCode + "_id," + eleIdSql;
			eleCodeSql = eleCode + "_code," + eleCodeSql;
			eleNameSql = eleCode + "_name," + eleNameSql;
		}

		List list = lastYearBalanceReportDAO.getLastYearBalanceListDAO(eleIdSql, eleCodeSql, eleNameSql);
		return list;
	}

	public boolean saveRemainList(XMLData remainXmlData) throws Exception {
		String stYear = SessionUtil.getUserInfoContext().getSetYear();
		String stId = SessionUtil.getUserInfoContext().getSetID();
		String checkRemainStutas = (String) remainXmlData.get("checkRemainStutas");
		String remainId = "";
		String asId = "";
		String asCode = "";
		String asName = "";
		String balance = "";
		String forBalance = "";
		String unitBalance = "";
		String lineId = "";

		String userId = SessionUtil.getUserInfoContext().getUserID();
		String stCode = (String) remainXmlData.get("stCode");
		String regCode = (String) remainXmlData.get("regCode");

		String ccid = null;
		String aSExist = null;
		String ele = "";
		String eleId = "";
		String eleCode = "";
		String eleName = "";
		String sqlName = "";
		String sqlValue = "";

		// Status "0" deletes this year's rows for the set before inserting; any other value adds
		// to what exists.
		if ("0".equalsIgnoreCase(checkRemainStutas)) {
			lastYearBalanceReportDAO.deleteRemainDAO(stYear);
		}

		List accountList = (List) remainXmlData.get("accountList");
		System.out.println("accountList=" + accountList.size());

		// The current year's element list decides which extra element columns are written.
		List assList = lastYearBalanceReportDAO.getLastYearAssListDAO(stId, stYear);
		CommonElementDto elementDTO = null;

		for (int i = 0; i < accountList.size(); i++) {
			XMLData xmlData = (XMLData) accountList.get(i);

			aSExist = (String) xmlData.get("ASExist");
			sqlName = "";
			sqlValue = "";

			// Entries flagged ASExist "1" are skipped; a missing flag counts as not existing, so
			// the entry is inserted.
			if (!("1".equalsIgnoreCase(aSExist))) {
				remainId = UUIDRandom.generate();
				asCode = (String) xmlData.get("as_code");
				elementDTO = eleFactory.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", asCode);
				// An unknown account code leaves id and name empty rather than failing.
				if (elementDTO != null) {
					asId = elementDTO.getChr_id();
					asName = elementDTO.getChr_name();
				} else {
					asId = "";
					asName = "";
				}
				// Amounts stay strings here; the DAO parses them as doubles.
				balance = (String) xmlData.get("restMoney");
				forBalance = (String) xmlData.get("foreign_balance");
				unitBalance = (String) xmlData.get("unit_balance");
				lineId = (String) xmlData.get("line_id");

				for (int j = 0; j < assList.size(); j++) {
					// Lowercased so it matches the row keys such as "xx_code" and forms the column
					// names.
					ele = ((String) ((XMLData) assList.get(j)).get("elecode")).toLowerCase();

					eleCode = (String) xmlData.get(ele + "_code");
					elementDTO = eleFactory.findEleValue(SessionUtil.getUserInfoContext().getSetID(), ele, eleCode);
					// Columns are added only when the element value is found, keeping names and
					// values aligned; for element "en" found, sqlName gains
					// "en_id,en_code,en_name," and sqlValue gains three quoted literals with a
					// trailing comma.
					if (elementDTO != null) {
						eleId = elementDTO.getChr_id();
						eleName = elementDTO.getChr_name();
						sqlName = ele + "_id," + ele + "_code," + ele + "_name," + sqlName;
						sqlValue = "'" + escapeSql(eleId) + "','" + escapeSql(eleCode) + "','" + escapeSql(eleName)
								+ "'," + sqlValue;
					}
				}
				// ccid is null here, so the DAO's concatenation writes the literal null into the
				// CCID column.
				lastYearBalanceReportDAO.saveRemainListDAOBySQL(remainId, stId, stCode, stYear, lineId, asId, asCode,
						asName, balance, ccid, forBalance, unitBalance, userId, regCode, sqlName, sqlValue);
			}
		}
		// Always true once the loop finishes; failures surface only as exceptions.
		return true;
	}

	public boolean checkRemain() throws Exception {
		String stYear = SessionUtil.getUserInfoContext().getSetYear();
		// Parsing and reformatting normalises the year, so "0123" becomes "123", and rejects
		// non-numeric text.
		return lastYearBalanceReportDAO.checkRemainDAO(String.valueOf(Integer.parseInt(stYear)));
	}

	// doubles single quotes so the value can be placed inside an SQL string literal
	private static String escapeSql(String value) {
		// Null stays null, which string concatenation renders as the word null; "a'b" becomes
		// "a''b".
		return value == null ? null : value.replace("'", "''");
	}
}
