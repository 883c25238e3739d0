/*
 * Provides shared node placement and a replaceable root object, which defaults to
 * DEFAULT_ROOT_OBJECT. insertNode applies the subclass's isParent and isDescendant tests to an
 * existing subtree.
 */
package com.milatec.gl.other.jilinacc.util.tree;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class AbstractTreeSeed implements GTreeSeed {
	private Object root;

	public AbstractTreeSeed() {
		root = DEFAULT_ROOT_OBJECT;
	}

	public void insertNode(DefaultMutableTreeNode node,
			DefaultMutableTreeNode insertNode) {
		GCheckTreeNode oldParent = null;
		Enumeration en = node.depthFirstEnumeration();
		DefaultMutableTreeNode treeNode = null;

		while (en.hasMoreElements()) {
			treeNode = (DefaultMutableTreeNode) en.nextElement();

			// When the new node ranks above the visited node, it takes that node's place under the
			// old parent and the visited node moves beneath it; insert first detaches a node from
			// its previous parent.
			if (isParent(insertNode, treeNode) || isDescendant(insertNode, treeNode)) {
				oldParent = (GCheckTreeNode) treeNode.getParent();

				oldParent.insert(insertNode, oldParent.getChildCount());
				insertNode.insert(treeNode, insertNode.getChildCount());
				break;
			} else if (isDescendant(treeNode, insertNode) && treeNode != node) {
				insertNode(treeNode, insertNode);
				break;
			} else if (isParent(treeNode, insertNode)) {
				treeNode.insert(insertNode, treeNode.getChildCount());
				break;
			}
		}

		// When nothing matched, the new node becomes the last child of the starting node.
		if (insertNode.getParent() == null) {
			node.insert(insertNode, node.getChildCount());
		}
	}

	public void setRootObject(Object rootObject) {
		root = rootObject;
	}

	public Object getRootObject() {
		return root;
	}

}
