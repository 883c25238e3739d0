/*
 * Stand-in for the platform's reader of the accounting subjects (ele_accountant_subject) of an
 * account set.
 */
package com.milatec.pf.dictionary.systemmanager.eleaccsbj.ibs;

import java.util.List;

public interface IEleAccountantSubject
{
	List findAllEleAccountantSubjects(String stId);

	List findEleAccountantSubjectBySubjectType(String stId, int setYear);
}
