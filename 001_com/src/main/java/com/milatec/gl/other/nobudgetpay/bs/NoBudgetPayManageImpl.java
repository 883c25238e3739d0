/*
 * Base for config managers whose checkDTO and duplicate checks accept everything.
 */
package com.milatec.gl.other.nobudgetpay.bs;

import com.milatec.gl.core.server.configmanage.bs.ConfigManageImpl;

public abstract class NoBudgetPayManageImpl extends ConfigManageImpl {

	@Override
	public void checkDTO(Object dto) throws Exception {
	}

	@Override
	public void checkIsExistTheSameCodeOrName(Object dto) throws Exception {
	}
}
