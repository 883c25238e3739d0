/*
 * Raw list whose contents setList swaps in place.
 */
package com.milatec.gl.bookset.remainmanage.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 期初余额表格的行列表：表格直接以它为数据，setList 换入新的行。
 */
public class BeanList extends ArrayList {

	private static final long serialVersionUID = 1L;

	public void setList(List list) {
		clear();
		// A null list just leaves it empty.
		if (list != null) {
			addAll(list);
		}
	}
}
