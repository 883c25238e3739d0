/*
 * Declares the batch template config manager, adding a lookup of templates filtered by bill type.
 */
package com.milatec.gl.other.nobudgetpay.bs;

import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;

import java.util.List;

public interface INobugetPayBatchConfigManage extends IConfigManage {
	public List getOptionListByType(String optionInfo, String billType)
			throws Exception;

}
