/*
 * Static helpers for plain Swing trees. modelFacotry puts the list items as direct children of a
 * named root. nodeTransport moves the selected nodes of one tree to the end of another tree's
 * root. getObject reads the user object of the selected node.
 */
package com.milatec.gl.other.jilinacc.util.tree;

import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeUtils{

   /**
    * Each item becomes a flat child of the root. A null item yields a null node, which
    * DefaultMutableTreeNode.add rejects with IllegalArgumentException.
    */
   public static DefaultTreeModel modelFacotry(String rootName,List list,boolean isBus){
       DefaultMutableTreeNode root=new DefaultMutableTreeNode(rootName);
       DefaultMutableTreeNode node=null;
       if (list!=null){
           Iterator it=list.iterator();
           Object tempObj = null;
           while(it.hasNext()){
               tempObj = it.next();
               node = nodeFactoryMehod(tempObj);
               root.add(node);
           }
       }
       return new DefaultTreeModel(root);
   }
    /**Factory method*/
	public static DefaultMutableTreeNode nodeFactoryMehod(Object tempObj)
		{
			if(tempObj==null){
				return null;
			}
			DefaultMutableTreeNode newNode=null;
			
			newNode = new DefaultMutableTreeNode();
			newNode.setUserObject(tempObj);
			
			return newNode;
		}
    /**Node transport*/
    public static void nodeTransport(JTree fromTree, JTree toTree)
		{
			
			// At least one path must be selected. The node after the first selected one, or the
			// node before it if none follows, is kept so that the source tree still has a
			// selection after the move.
			TreePath []path = fromTree.getSelectionPaths();
			DefaultMutableTreeNode previousNode = (
							(DefaultMutableTreeNode) path[0].getLastPathComponent()).getNextNode();
			
			if(previousNode==null)
			{
				previousNode = ((DefaultMutableTreeNode)path[0].getLastPathComponent()).getPreviousNode();
			}
		 
			for(int i = 0; i < path.length; i++ ){
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)path[i].getLastPathComponent();
				DefaultTreeModel fromModel = (DefaultTreeModel)fromTree.getModel();
				DefaultTreeModel model = (DefaultTreeModel)toTree.getModel();
							
				// Each node moves with its subtree: it is removed through the source model so that
				// view gets removal events, then appended as the last child of the target root.
				fromModel.removeNodeFromParent(node);
				model.insertNodeInto(node, (MutableTreeNode)model.getRoot(),
														model.getChildCount(model.getRoot()));

			}
			fromTree.addSelectionPath(new TreePath(previousNode.getPath()));	
			
			// updateUI reinstalls each tree's UI delegate, which makes both trees lay out and
			// repaint again.
			fromTree.updateUI();
			toTree.updateUI();
		}
		
		public static Object getObject(JTree tree)
		{
			// Returns null when nothing is selected; with several selections only the first
			// selected path is read.
			if(tree.getSelectionPath()==null)
				return null;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)(tree.getSelectionPath().getLastPathComponent());
			return node.getUserObject();
		}
}
