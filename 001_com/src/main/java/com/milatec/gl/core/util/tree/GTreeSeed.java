/*
 * Contract for the data and the placement rules a GCheckTree or GTree is built from.
 */
package com.milatec.gl.core.util.tree;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public interface GTreeSeed {
	/**
	 * Created with new String, so identity checks match only this instance.
	 */
	static final Object DEFAULT_ROOT_OBJECT = new String("全部");

	Iterator treeData();

	boolean isParent(DefaultMutableTreeNode parent, DefaultMutableTreeNode child);

	boolean isDescendant(DefaultMutableTreeNode higherLevel,
			DefaultMutableTreeNode lowerLevel);

	DefaultMutableTreeNode insertNode(DefaultMutableTreeNode node,
			DefaultMutableTreeNode insertNode);

	void setRootObject(Object rootObject);

	Object getRootObject();
}
