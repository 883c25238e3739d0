/*
 * Turns flat account-subject rows into a Swing tree. createTreeNode asks createTreeNodeInfo for a
 * map from each chr_code to its code, name and parent code. It then makes one node per code and
 * hangs each node under its parent's node, or under a root named after the current bookset when
 * the parent code is empty. getRule and the two-argument getFatherCode instead derive a parent by
 * cutting the last segment off a code, using a dash-separated rule of segment lengths.
 */
package com.milatec.gl.configmanage.asmanage.ui;

import com.milatec.gl.bookset.booksetmanage.dto.BooksetInfoDTO;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class ElementTreeNode {
	
	/**
	 * Turns segment lengths into cumulative code lengths, one per level: "3-2-2-2-2" gives [3, 5,
	 * 7, 9, 11], so a level-n code is intRule[n-1] characters long.
	 */
	public static int[] getRule(String rule){
        
        String[] strRule = rule.split("-");
        int[] intRule = new int[strRule.length];

        for (int i=0;i<strRule.length;i++) {
        	if (i==0) {
        		intRule[i]=DataTools.toint(strRule[i]);
        	} else {
        		intRule[i]=intRule[i-1]+DataTools.toint(strRule[i]);
        	}
        }
        return intRule;
	}
	
	/**
	 * Finds the level whose cumulative length equals the code's length and drops that level's
	 * segment: with [3, 5, 7], the code "10101" matches 5 and yields "101". The search starts at
	 * the second level, so a top-level code, or a length no level has, gives "".
	 */
	public static String getFatherCode(String chrCode, int[] intNode){
        
	    int codeSize = chrCode.length();	   
	    for (int i=1;i<intNode.length;i++) {
	    	if(intNode[i]==codeSize){
	    		return chrCode.substring(0, codeSize-(intNode[i]-intNode[i-1]));	    		
	    	}
	    }
	    return "";
	}

	/**
	 * Takes the parent from the row itself: with parent_id set and level_num 3, the parent is the
	 * value in column chr_code2. Rows without parent_id, or at level 1, give "".
	 */
	public static String getFatherCode(XMLData row){
        
		int ParentId = 0;
		int LevelNum = 0;
		String fatherCode = "";
		
        if (DataTools.isNull(row.get("parent_id"))) {
        	ParentId=0;
        } else {
    		LevelNum = DataTools.toint(row.get("level_num"));
        	if (LevelNum>1) {
        		ParentId = LevelNum-1;
        		fatherCode =  row.get("chr_code"+ParentId).toString();
        	}
        }
        return fatherCode;
	}

	/**
	 * Maps each chr_code to a three-element list [code, name, parent code], which createTreeNode
	 * reads back by index; a later row with the same code replaces the earlier entry.
	 */
	public static Map createTreeNodeInfo(List tree_list, String toplevel_rule){
	        
		if (DataTools.isNull(toplevel_rule)) {
	        toplevel_rule = "3-2-2-2-2";//默认规则;		
		}
		int tree_rows = tree_list.size();
	    XMLData tree_row = new XMLData();
	    List tree_node_info = new ArrayList();
	    String chr_code = "";
	    String chr_name = "";
	    String fatherCode = "";
	    Map tree = new HashMap();

        for (int i=0; i<tree_rows; i++) {
    	    tree_row = (XMLData)tree_list.get(i);
            tree_node_info = new ArrayList();

    	    chr_name = (String)tree_row.get("chr_name");
    	    chr_code = (String)tree_row.get("chr_code");
    	    fatherCode = getFatherCode(tree_row);
       	
    	    tree_node_info.add(chr_code);
    	    tree_node_info.add(chr_name);
    	    tree_node_info.add(fatherCode);
    	    
    	    tree.put(chr_code, tree_node_info);
        }
	      
        return tree;
	}
	
	public static DefaultMutableTreeNode createTreeNode(List tree_list, String toplevel_rule) throws Exception{
		
		IBookset boIBookset = (IBookset) BusinessFactory.getIBookset();
		BooksetInfoDTO objBooksetInfoDTO = boIBookset.loadBookset(Global.getSetId());
		final DefaultMutableTreeNode root = new DefaultMutableTreeNode(objBooksetInfoDTO.getChrName());
		
	    Map tree = createTreeNodeInfo(tree_list, toplevel_rule);
	    
	    int tree_rows = tree_list.size();
	      
	    DefaultMutableTreeNode tree_node = new DefaultMutableTreeNode();
	    Map tree_nodes = new HashMap();
	    List result = new ArrayList();

	    XMLData tree_row = new XMLData();

	    String[] chr_code = new String[tree_rows];
	    String[] chr_name = new String[tree_rows];
	    String[] fatherCode_array = new String[tree_rows];
	      
	    //先为每一行建立节点，再按父级代码挂接节点
	    for (int i=0; i<tree_rows; i++) {
	    		tree_row = (XMLData)tree_list.get(i);
	    	    
	    		result = (List)tree.get(tree_row.get("chr_code"));

	  		    chr_code[i] = (String)result.get(0);
	            chr_name[i] = (String)result.get(1);
	            fatherCode_array[i] = (String)result.get(2);
	            
	            tree_nodes.put(chr_code[i], new DefaultMutableTreeNode(chr_code[i]+" "+chr_name[i]));
	            
	    }

	    // Nodes are attached in a second pass so that a parent listed after its child already
	    // exists in tree_nodes.
	    for (int i=0; i<tree_rows; i++) {
	    	tree_node = (DefaultMutableTreeNode)(tree_nodes.get(chr_code[i]));
	    	
	    	if (DataTools.isNull(fatherCode_array[i])) {
	    		root.add(tree_node);
	    	} else {
	    		try {
	    			// A parent code with no node gives null, so add throws; that failure, or any
	    			// other failure of add, is reported as the subject-type mismatch message
	    			// naming the child.
	    			DefaultMutableTreeNode parent_node = (DefaultMutableTreeNode)(tree_nodes.get(fatherCode_array[i]));
	    			parent_node.add(tree_node);
	    		} catch (Exception e){
	    			String msg1 = "科目["+chr_code[i]+" "+chr_name[i]+"]出现异常，父子节点科目类型不一致，请在“全部”的页面下调整。";
	    			throw new Exception(msg1);
	    		}
	    	}
	    }
	      
	    return root;
	}
	
}
