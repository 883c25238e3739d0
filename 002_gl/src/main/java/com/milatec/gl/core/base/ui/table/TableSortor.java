/*
 * Sorts the model's own row list in place by the values of one column. Each row's value is read
 * first, the pairs are sorted, and the rows are written back in the new order.
 */
package com.milatec.gl.core.base.ui.table;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 按某一列的值对BeanTableModel的行数据排序(就地重排行列表)。空值排在最前，数字按大小，
 * 文字按中文排序规则。
 */
public class TableSortor {

	private final BeanTableModel model;

	private final Collator collator = Collator.getInstance(Locale.CHINA);

	public TableSortor(BeanTableModel model) {
		this.model = model;
	}

	/**
	 * 排序
	 * 
	 * @param column
	 *            列号
	 * @param isAscent
	 *            是否升序
	 */
	public void sort(int column, final boolean isAscent) {
		// Each row is paired with its column value before any row moves, so every value is read at
		// its current index.
		List rows = model.getRows();
		int size = rows.size();
		List keyed = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			keyed.add(new Object[] { model.getValueAt(i, column), rows.get(i) });
		}
		// Collections.sort is stable, so rows with equal values keep their order.
		Collections.sort(keyed, new Comparator() {
			public int compare(Object o1, Object o2) {
				int c = compareValues(((Object[]) o1)[0], ((Object[]) o2)[0]);
				// Descending order negates the whole result, so nulls then come last: ascending
				// [null, 2, 1] gives null, 1, 2, and descending gives 2, 1, null.
				return isAscent ? c : -c;
			}
		});
		// Writes into the model's own list; nothing here fires a change event.
		for (int i = 0; i < size; i++) {
			rows.set(i, ((Object[]) keyed.get(i))[1]);
		}
	}

	private int compareValues(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number && b instanceof Number) {
			// Mixed number types compare by their double value, so Integer 3 against Double 2.5
			// gives 1.
			double da = ((Number) a).doubleValue();
			double db = ((Number) b).doubleValue();
			return da < db ? -1 : (da > db ? 1 : 0);
		}
		// Other Comparables of the same class use their own order. Strings and mixed types fall
		// through to the Chinese collator on their text.
		if (a instanceof Comparable && a.getClass() == b.getClass() && !(a instanceof String)) {
			return ((Comparable) a).compareTo(b);
		}
		return collator.compare(a.toString(), b.toString());
	}
}
