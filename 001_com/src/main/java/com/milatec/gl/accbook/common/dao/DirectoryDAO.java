/*
 * Reads, deletes and re-pages rows of gl_acc_directory through the injected GeneralDAO. Each
 * statement is scoped by the pair of account type id and set id taken from a BatchPrintControlDTO.
 * The SQL is built as strings, and every embedded value goes through quoteLiteral inside single
 * quotes. Inserts take a DirectoryDTO and go through saveOrUpdate instead of SQL.
 */
package com.milatec.gl.accbook.common.dao;

import com.milatec.gl.accbook.dto.BatchPrintControlDTO;
import com.milatec.gl.accbook.dto.DirectoryDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

public class DirectoryDAO implements IDirectoryDAO {

	private GeneralDAO generalDAO = null; 
	
	/**
	 * Rows come back ordered by seq_id, so the directory is read in sequence order.
	 */
	public List getDirectory(BatchPrintControlDTO controlParams) throws Exception {
		String szSql = new StringBuffer().append("select * from gl_acc_directory where acc_type_id='").
                append(quoteLiteral(controlParams.getAccTypeId())).append("' and set_id='").append(quoteLiteral(controlParams.getSetId())).
                append("' order by seq_id").toString();
		return generalDAO.findBySql(szSql);
	}

	public void deleteDiretory(BatchPrintControlDTO controlParams)
			throws Exception {
        // Removes every directory row for this account type and set at once.
        String szSql = new StringBuffer().append("delete from gl_acc_directory where acc_type_id='").
                                 append(quoteLiteral(controlParams.getAccTypeId())).append("' and set_id='").
                                 append(quoteLiteral(controlParams.getSetId())).append("'").toString();
        generalDAO.executeBySql(szSql);
	}

	public void insertDirectory(DirectoryDTO directory) throws Exception {
		generalDAO.saveOrUpdate(directory);
	}

	public void updateTotalPageCount(BatchPrintControlDTO controlParams,
			int totalPageCount) throws Exception {
		// totalPageCount is appended unquoted as a number and written to every row matching the
		// type and set, not to a single entry.
		String szSql = new StringBuffer().append("update gl_acc_directory set page_count=").
                                                append(totalPageCount).
                                                append(" where acc_type_id='").append(quoteLiteral(controlParams.getAccTypeId())).
                                                append("' and set_id='").append(quoteLiteral(controlParams.getSetId())).
                                                append("'").toString();
		generalDAO.executeBySql(szSql);
	}

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	/**
	 * Doubles each single quote so the value stays inside its SQL literal, e.g. O'Neil becomes
	 * O''Neil. A null value turns into the text "null" through String.valueOf.
	 */
	private static String quoteLiteral(Object value) {
		return String.valueOf(value).replaceAll("'", "''");
	}

}
