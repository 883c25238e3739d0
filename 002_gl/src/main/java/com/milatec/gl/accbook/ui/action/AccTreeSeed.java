/*
 * Supplies row data and parent/child tests for building an account tree from a list of row maps.
 * The list is wrapped so that iterating it yields ShowNameObject wrappers, which display as the
 * last dash segment of as1_code followed by as1_name. isParent links two map nodes when the
 * child's as1_code starts with the parent's. isDescendant compares the codes of the group fields
 * selected in a SubjectAccBookConditionDto. The node maps, codes and eleCode are instance fields
 * that carry over between calls, so a call's first lookup uses the eleCode left by the previous
 * isDescendant call.
 */
package com.milatec.gl.accbook.ui.action;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.SubjectAccBookConditionDto;
import com.milatec.gl.core.util.tree.AbstractTreeSeed;
import com.milatec.gl.core.util.tree.GTreeSeed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

public class AccTreeSeed extends AbstractTreeSeed {

	// 第一层数据
	Map node1Obj = null;
	// 第二层数据
	Map node2Obj = null;
	// 第一层科目编码
	String n1ChrCode = null;
	// 第二层科目编码
	String n2ChrCode = null;
	// 第一层名称
	String n1ChrName = null;
	// 第二层名称
	String n2ChrName = null;
	private List treeList;
	private List eleList;
	private AccBookCommonConditionDto conditions;
	String eleCode = "";
	String eleName;

	public AccTreeSeed(List treeList, AccBookCommonConditionDto conditions) {
		// The caller's list is wrapped, not copied, so treeData iterates the wrapped maps.
		this.treeList = new ShowNameDataList(treeList);
		this.conditions = conditions;
	}

	public Iterator treeData() {
		return treeList.iterator();
	}

	public boolean isParent(DefaultMutableTreeNode parent,
			DefaultMutableTreeNode child) {
		// A parent or child that is not a Map is accepted as a parent match. For two maps, parent
		// "1001" matches child "100101" but not child "1002".
		if (parent.getUserObject() instanceof Map) {
			// 若第一层不为空，返回第一层的第一级科目编码
			node1Obj = (Map) parent.getUserObject();
			n1ChrCode = (String) node1Obj.get("as1_code");

			// 若第二层不为空，返回第二层的第一级科目编码
			if (child.getUserObject() instanceof Map) {
				node2Obj = (Map) child.getUserObject();
				n2ChrCode = (String) node2Obj.get("as1_code");
				// 比较两节点的父子关系
				if (n2ChrCode != null && n2ChrCode.startsWith(n1ChrCode)) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	public boolean isDescendant(DefaultMutableTreeNode higerhLevel,
			DefaultMutableTreeNode lowerLevel) {

		String ele = "";

		// 设置考虑多个字段
		if (conditions instanceof SubjectAccBookConditionDto) {
			List groupLists = new ArrayList();
			List groupFields = ((SubjectAccBookConditionDto) conditions)
					.getGroupFields();
			for (int i = 0; i < groupFields.size(); i++) {
				QueryField qf = (QueryField) groupFields.get(i);
				if (qf.isSelected()) {
					groupLists.add(qf);
				}
			}
			eleList = groupLists;
		}
		// 非科目或多辅助项目，返回无父节点
		if (eleList == null) {
			return false;
		}

		// eleCode here still holds the key from the previous call, "" on the first one; the loop
		// below replaces these codes anyway.
		if (higerhLevel.getUserObject() instanceof Map) {
			// 若第一层不为空，取第一层的编码
			node1Obj = (Map) higerhLevel.getUserObject();
			n1ChrCode = (String) node1Obj.get(eleCode);
		} else {
			if (higerhLevel.getUserObject() == GTreeSeed.DEFAULT_ROOT_OBJECT) {
				return true;
			}
		}
		if (lowerLevel.getUserObject() instanceof Map) {
			node2Obj = (Map) lowerLevel.getUserObject();
			n2ChrCode = (String) node2Obj.get(eleCode);
		} else {
			if (lowerLevel.getUserObject() == GTreeSeed.DEFAULT_ROOT_OBJECT) {
				return false;
			}
		}
		// node1Obj and node2Obj are not reset when a node's object is not a Map, so these checks
		// and the loop may read maps from an earlier call.
		if (node1Obj == GTreeSeed.DEFAULT_ROOT_OBJECT) {
			return true;
		} else if (node2Obj == GTreeSeed.DEFAULT_ROOT_OBJECT) {
			return false;
		}

		// 比较多层辅助核算信息
		for (int i = 0; i < eleList.size(); i++) {
			ele = ((QueryField) eleList.get(i)).getId();
			eleCode = ele.toLowerCase() + "_code";
			eleName = ele.toLowerCase() + "_name";
			// 第一层编码
			n1ChrCode = (String) node1Obj.get(eleCode);
			// 第二层编码
			n2ChrCode = (String) node2Obj.get(eleCode);
			// 第一层名称
			n1ChrName = (String) node1Obj.get(eleName);
			// 第二层名称
			n2ChrName = (String) node2Obj.get(eleName);
			// 比较两节点的父子关系
			if (n1ChrCode != null && n2ChrCode != null
					&& !n1ChrCode.equals(n2ChrCode)) {
				break;
			}
		}
		// The lower node is a descendant only if its code is longer and starts with the higher
		// one, or the higher code is "/". For example, "1001" over "100101" gives true, "1001"
		// over "1002" gives false on equal length, and "/" over "200" gives true.
		if (n2ChrCode.length() > n1ChrCode.length()) {
			if (!n2ChrCode.startsWith(n1ChrCode)) {
				if (!n1ChrCode.equals("/")) {
					return false;
				} else {
					return true;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Read methods delegate to the raw list. Only get and iterator wrap Map elements, so toArray,
	 * subList and listIterator return the unwrapped maps.
	 */
	private class ShowNameDataList implements List {

		List list = null;
		List newList = null;

		public ShowNameDataList(List list) {
			this.list = list;
		}

		public int size() {
			return list.size();
		}

		public void clear() {
			list.clear();
		}

		public boolean isEmpty() {
			return list.isEmpty();
		}

		public Object[] toArray() {
			return list.toArray();
		}

		public Object get(int index) {
			if (list.get(index) instanceof Map) {
				return new ShowNameObject((Map) list.get(index));
			}
			return list.get(index);
		}

		public Object remove(int index) {
			return list.remove(index);
		}

		public void add(int index, Object element) {
			list.add(index, element);
		}

		public int indexOf(Object o) {
			return list.indexOf(o);
		}

		public int lastIndexOf(Object o) {
			return list.lastIndexOf(o);
		}

		public boolean add(Object e) {
			return list.add(e);
		}

		public boolean contains(Object o) {
			return list.contains(o);
		}

		public boolean remove(Object o) {
			return list.remove(o);
		}

		public boolean addAll(int index, Collection c) {
			return list.addAll(index, c);
		}

		public boolean addAll(Collection c) {
			return list.addAll(c);
		}

		public boolean containsAll(Collection c) {
			return list.containsAll(c);
		}

		public boolean removeAll(Collection c) {
			return list.removeAll(c);
		}

		public boolean retainAll(Collection c) {
			return list.retainAll(c);
		}

		public Iterator iterator() {
			// The wrapped snapshot is built on the first call and reused, so elements added or
			// removed afterwards do not appear in later iterations.
			if (newList == null) {
				newList = new ArrayList();
				for (int i = 0; i < list.size(); i++) {
					newList.add(get(i));
				}
			}
			return newList.iterator();
		}

		public List subList(int fromIndex, int toIndex) {
			return list.subList(fromIndex, toIndex);
		}

		public ListIterator listIterator() {
			return list.listIterator();
		}

		public ListIterator listIterator(int index) {
			return list.listIterator(index);
		}

		public Object set(int index, Object element) {
			return list.set(index, element);
		}

		public Object[] toArray(Object[] a) {
			return list.toArray(a);
		}

	}

	/**
	 * Every Map operation delegates to the wrapped map; only toString changes, which sets how tree
	 * nodes display the row.
	 */
	private class ShowNameObject implements Map {

		Map map = null;

		ShowNameObject(Map map) {
			this.map = map;
		}

		public int size() {
			return map.size();
		}

		public void clear() {
			map.clear();
		}

		public boolean isEmpty() {
			return map.isEmpty();
		}

		public boolean containsKey(Object key) {
			return map.containsKey(key);
		}

		public boolean containsValue(Object value) {
			return map.containsValue(value);
		}

		public Collection values() {
			return map.values();
		}

		public void putAll(Map m) {
			map.putAll(m);
		}

		public Set entrySet() {
			return map.entrySet();
		}

		public Set keySet() {
			return map.keySet();
		}

		public Object get(Object key) {
			return map.get(key);
		}

		public Object remove(Object key) {
			return map.remove(key);
		}

		public Object put(Object key, Object value) {
			return map.put(key, value);
		}

		public String toString() {
			String as1Code = (String) map.get("as1_code");
			// For "01-1001-02" the display code is "02". A code with no dash, or with its only
			// dash at index 0, is shown in full.
			int idx = as1Code.lastIndexOf("-");
			if (idx > 0) {
				as1Code = as1Code.substring(idx + 1, as1Code.length());
			}
			return as1Code + " " + (String) map.get("as1_name");
		}

	}
}
