/*
 * Searches a Swing tree model level by level for the first non-root node whose user object's text
 * contains a given string, returning null for a null model or text.
 */
package com.milatec.gl.other.nobudgetpay.ui.util;

import com.milatec.gl.core.server.dictionary.dto.ENElementDto;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public class TreeNodeSearchUtil {
	
	public static DefaultMutableTreeNode findNode(TreeModel treeModel, ENElementDto curNode, String nodeText) {
		return findNode(treeModel, curNode, nodeText, false);
	}

	/**
	 * 按层次顺序查找用户数据的toString值包含指定文本的{@link DefaultMutableTreeNode}节点（不含根节点）
	 */
	private static DefaultMutableTreeNode findNode(TreeModel treeModel, ENElementDto curNode,
			String text, boolean isOnlyFindById){
		if (treeModel == null) {
			return null;
		}
		if (text == null) {
			return null;
		}
		
		// The list grows while j walks it, so children are appended after all nodes of earlier
		// levels; for example, root children A and B, with A holding A1, give A, B, A1.
		List treeNodeList = new ArrayList();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			treeNodeList.add(rootNode.getChildAt(i));
		}
		for (int j = 0; j < treeNodeList.size(); j++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNodeList.get(j);
			for (int k = 0; k < node.getChildCount(); k++) {
				treeNodeList.add(node.getChildAt(k));
			}
		}
		
		// The first match in that order wins and null user objects are skipped. An empty text
		// matches the first node, since indexOf returns 0.
		for (int i = 0; i < treeNodeList.size(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNodeList.get(i);
			Object nodeObj = node.getUserObject();
			if (nodeObj != null) {
				if (nodeObj.toString().indexOf(text) != -1) {
					return node;
				}
			}
		}
		
		return null;
	}
}
