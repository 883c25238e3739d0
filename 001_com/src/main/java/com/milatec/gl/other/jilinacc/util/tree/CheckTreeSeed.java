/*
 * Feeds GCheckTree from a list and decides tree relations from ElementTreeDTO user objects. A
 * direct parent is found by the child's parent id, and ancestry by id prefix plus level.
 */
package com.milatec.gl.other.jilinacc.util.tree;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class CheckTreeSeed extends AbstractTreeSeed {
	private List treeList;

	/**
	 * The list is kept by reference and treeData iterates it in order, so the list order is the
	 * order in which nodes are inserted.
	 */
	public CheckTreeSeed(List treeList) {
		this.treeList = treeList;
	}

	@Override
	public Iterator treeData() {
		return treeList.iterator();
	}

	@Override
	public boolean isParent(DefaultMutableTreeNode parent,
			DefaultMutableTreeNode child) {
		boolean result = false;
		ElementTreeDTO node1Obj = null;
		ElementTreeDTO node2Obj = null;

		String n1Id = null;
		String n2ParentId = null;

		if (parent.getUserObject() instanceof ElementTreeDTO) {
			node1Obj = (ElementTreeDTO) parent.getUserObject();
			n1Id = node1Obj.getId();
		} else {
			result = true;
		}
		if (child.getUserObject() instanceof ElementTreeDTO) {
			node2Obj = (ElementTreeDTO) child.getUserObject();
			if (node2Obj.getParent() != null) {
				n2ParentId = node2Obj.getParent().getId();
			} else {
				result = false;
			}
		} else {
			result = true;
		}

		// A parent holding anything but an ElementTreeDTO, such as the root object, is accepted
		// for any child whose DTO has a parent set. A child without a DTO, or whose DTO has no
		// parent, is rejected here.
		if (n2ParentId != null) {
			if (n2ParentId.equals(n1Id)) {
				result = true;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * 判断lowerLevel是否是higerhLevel的下级：id以上级id开头且级次更大
	 */
	public boolean isDescendant(DefaultMutableTreeNode higerhLevel,
			DefaultMutableTreeNode lowerLevel) {
		boolean result = false;
		ElementTreeDTO node1Obj = null;
		ElementTreeDTO node2Obj = null;

		String n1Id = null;
		String n2Id = null;

		int n1Level = 0;
		int n2Level = 0;

		if (higerhLevel.getUserObject() instanceof ElementTreeDTO) {
			node1Obj = (ElementTreeDTO) higerhLevel.getUserObject();
			n1Id = node1Obj.getId();
			n1Level = node1Obj.getLevel();
		} else {
			if (higerhLevel.getUserObject() == GTreeSeed.DEFAULT_ROOT_OBJECT) {
				result = true;
			}
		}

		if (lowerLevel.getUserObject() instanceof ElementTreeDTO) {
			node2Obj = (ElementTreeDTO) lowerLevel.getUserObject();
			n2Id = node2Obj.getId();
			n2Level = node2Obj.getLevel();
		} else {
			if (lowerLevel.getUserObject() == GTreeSeed.DEFAULT_ROOT_OBJECT) {
				result = false;
			}
		}

		if (node1Obj == GTreeSeed.DEFAULT_ROOT_OBJECT) {
			result = true;
		}

		if (node2Obj == GTreeSeed.DEFAULT_ROOT_OBJECT) {
			result = false;
		}

		// Example: id 1001 at level 1 against id 100101 at level 2 gives true; equal levels or ids
		// without the shared prefix leave the earlier result unchanged.
		if (n2Id.startsWith(n1Id)) {
			if (n2Level > n1Level) {
				result = true;
			}
		}

		return result;
	}
}
