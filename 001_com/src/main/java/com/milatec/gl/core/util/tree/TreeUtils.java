/*
 * Builds Swing tree models from object lists, moves the selected nodes of one JTree to another,
 * and reads the object behind a tree's selection.
 */
package com.milatec.gl.core.util.tree;

import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 此类用于树结构的生成及节点之间的传递，基于树是项目树
 */
public class TreeUtils {
	
    /**
     * Each list element becomes one direct child of the root; a null list yields a root with no
     * children.
     */
    public static DefaultTreeModel modelFacotry(String rootName, List list, boolean isBus){
    	DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootName);
    	DefaultMutableTreeNode node = null;
    	if(list!= null){
    		Iterator it = list.iterator();
    		Object tempObj = null;
    		while(it.hasNext()){
    			tempObj = it.next();
    			node = nodeFactoryMehod(tempObj);
    			root.add(node);
    		}
    	}
    	return new DefaultTreeModel(root);
    }
    
    public static DefaultMutableTreeNode nodeFactoryMehod(Object tempObj){
    	if(tempObj == null)
    		return null;
    	DefaultMutableTreeNode newNode = null;
    	newNode = new DefaultMutableTreeNode();
		newNode.setUserObject(tempObj);
    	return newNode;
    }
	
	/**
	 * 根据两个参数，将第一个树选中的节点，移动到第二个树中
	 * @param fromTree
	 * @param toTree
	 */
	public static void nodeTransport(JTree fromTree,JTree toTree){
		TreePath[] path = fromTree.getSelectionPaths();
		// Requires at least one selection. The node to select afterwards is the next node in
		// preorder, or the previous one when there is no next node.
		DefaultMutableTreeNode previousNode = ((DefaultMutableTreeNode) path[0].getLastPathComponent()).getNextNode();
		if(previousNode == null)
		 previousNode = ((DefaultMutableTreeNode) path[0].getLastPathComponent()).getPreviousNode();
		for (int i = 0; i < path.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path[i]
					.getLastPathComponent();
			DefaultTreeModel fromModel = (DefaultTreeModel) fromTree
					.getModel();
			DefaultTreeModel model = (DefaultTreeModel) toTree.getModel();
			fromModel.removeNodeFromParent(node);
			// Moved nodes are appended at the end of the target root's children, in selection
			// order.
			model.insertNodeInto(node, (MutableTreeNode) model.getRoot(),
					model.getChildCount(model.getRoot()));
		}
		fromTree.addSelectionPath(new TreePath(previousNode.getPath()));
		fromTree.updateUI();
		toTree.updateUI();
	}
	
	public static Object getObject(JTree tree){
		// No selection gives null instead of an exception.
		if (tree.getSelectionPath() == null )
            return null;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
		return node.getUserObject();
	}

	
}
