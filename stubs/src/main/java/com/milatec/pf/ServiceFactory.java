/*
 * Stand-in for the platform's client service access: the dictionary service (the server bean
 * sys.dictionaryBO).
 */
package com.milatec.pf;

import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class ServiceFactory
{
	public static IDictionary getDictionary()
	{
		return (IDictionary) SessionUtil.getServerBean("sys.dictionaryBO");
	}
}
