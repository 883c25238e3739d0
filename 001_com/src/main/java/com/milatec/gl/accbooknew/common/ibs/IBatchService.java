/*
 * Declares one batch operation that returns a List built from a list of tree nodes, a book
 * condition and batch print settings, and may throw Exception.
 */
package com.milatec.gl.accbooknew.common.ibs;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.BatchPrintControlDTO;

import java.util.List;

public interface IBatchService
{
	public List getTotalTreeNodeRows(
			List treeNodeList, 
			AccBookCondDTO cnf_order,
			BatchPrintControlDTO batchPrintControl)
		throws Exception;
}
