/*
 * GTree.buildTree drives this contract: it asks for getRootObject, iterates treeData(), and hands
 * each wrapped item to insertNode together with the root node. DEFAULT_ROOT_OBJECT is made with
 * new String, so GTree can recognise it by identity.
 */
package com.milatec.gl.other.jilinacc.util.tree;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public interface GTreeSeed {
	
	
    public static final Object DEFAULT_ROOT_OBJECT = new String("全部");

    public abstract Iterator treeData();

    public abstract boolean isParent(DefaultMutableTreeNode parentNode,
                                     DefaultMutableTreeNode node);

    public abstract boolean isDescendant(DefaultMutableTreeNode ancestorNode,
                                         DefaultMutableTreeNode node);

    public abstract void insertNode(DefaultMutableTreeNode parentNode,
                                    DefaultMutableTreeNode childNode);

    void setRootObject(Object rootObject);

    Object getRootObject();
}
