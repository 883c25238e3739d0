/*
 * Stand-in for the platform's reader of the accounting subjects: the rows of
 * ele_accountant_subject of an account set, by code.
 */
package com.milatec.pf.dictionary.service;

import java.util.List;

import com.milatec.pf.dictionary.systemmanager.eleaccsbj.ibs.IEleAccountantSubject;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

public class EleAccountantSubjectBO implements IEleAccountantSubject
{
	private GeneralDAO generalDAO;

	public void setGeneralDAO(GeneralDAO generalDAO)
	{
		this.generalDAO = generalDAO;
	}

	public List findAllEleAccountantSubjects(String stId)
	{
		return generalDAO.findBySql("select * from ele_accountant_subject where st_id = ?"
				+ " order by chr_code", new Object[] { stId });
	}

	public List findEleAccountantSubjectBySubjectType(String stId, int setYear)
	{
		return generalDAO.findBySql("select * from ele_accountant_subject where st_id = ?"
				+ " and set_year = ? order by chr_code", new Object[] { stId, new Integer(setYear) });
	}
}
