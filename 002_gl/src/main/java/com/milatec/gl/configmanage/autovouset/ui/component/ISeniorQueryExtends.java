/*
 * Callback contract that lets a query editor read and replace its host's condition list.
 */
package com.milatec.gl.configmanage.autovouset.ui.component;

import java.util.List;

public interface ISeniorQueryExtends {

	public void getChildQueryResult(List tmp);

	public List getParentQueryResult();
}
