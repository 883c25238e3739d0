/*
 * Stateless static helpers for account-book screens: checking a typed count, importing saved book
 * conditions from an XML file, turning checked tree nodes into XMLData maps, finding nodes in a
 * Swing tree model, building the grouping list for a query condition, and making indent strings.
 * No method depends on another's state.
 */
package com.milatec.gl.accbooknew.common.util;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.core.util.io.FileImporter;
import com.milatec.gl.core.util.io.XMLImporter;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.core.util.tree.GCheckTreeNode;
import com.milatec.gl.core.util.tree.ITreeBuilding;
import com.milatec.pf.util.XMLData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public class CommonAccBookUtil
{
	/**
	 * 将字符串转换为整数，只接受1到10000之间的整数
	 * */
	public static int convertIntToString(String num) throws Exception
	{
		int result = 0;

		try
		{
			// Despite the name, this parses a String into an int; null or non-numeric text fails
			// here with the first message.
			result = Integer.parseInt(num);
		}catch(Exception e)
		{
			throw new Exception("请输入一个整数!");
		}

		// Accepts 1 to 10000 inclusive: "0" fails here and "10001" fails at the next check.
		if(result<=0)
		{
			throw new Exception("请输入大于零的整数！");
		}
		if(result>10000)
		{
			throw new Exception("请输入小余10000的整数！");
		}

		return result;
	}	
 /**
    * 批量导入的电子账簿条件集合
    * */
   public static List batchImportAccBookConditions(File file) throws Exception
   {
   	List list = new ArrayList();
       
	   // A null file yields an empty list, not null.
	   if(file==null)
	   	{
		   return list;
	   	}
	   
	   //读取文件
       FileImporter importor = new XMLImporter(file.getName(),file.getPath().substring(0,file.getPath().length() - (file.getName().length()+1)));
	   
      // The importer above was given the file name and its directory, got by cutting the name plus
      // one separator from the path: "d/x.xml" with name "x.xml" gives "d".
      list = importor.importFile(List.class);
   	
   	return list;
   }
   /**
	 * 将树节点封装为XMLData列表
	 */
	public static List packTreeToXMLDataList(Vector nodes) {
		// Null or empty input yields null, not an empty list. Every element is cast to
		// GCheckTreeNode.
		if (nodes == null || nodes.isEmpty()) {
			return null;
		}

		List resultList = new ArrayList();
		for (int i = 0; i < nodes.size(); i++) {
			// Nodes whose user object is not an ElementTreeDTO are skipped silently.
			if (((GCheckTreeNode) nodes.get(i)).getUserObject() instanceof ElementTreeDTO) {
				ElementTreeDTO treeDto = (ElementTreeDTO) ((GCheckTreeNode) nodes.get(i)).getUserObject();
				XMLData data = new XMLData();
				data.put("chr_id", treeDto.getId());
				data.put("chr_code", treeDto.getCode());
				data.put("chr_name", treeDto.getName());
				// parent_id and parentObj are only present for nodes with a parent, so readers
				// must allow them to be missing.
				if (treeDto.getParent() != null) {
					data.put("parent_id", treeDto.getParent().getId());
					data.put("parentObj", treeDto.getParent());
				}
				data.put("ele_code", treeDto.getEle_code());
				data.put("is_leaf", String.valueOf(treeDto.getIs_leaf()));
				data.put("treeDto", treeDto);

				resultList.add(data);
			}
		}
		return resultList;
	}
	
	/**
	 * 查找节点,只根据ID来查找
	 * @参数：treeModel-------树模型
	 * @参数：nodeId----------节点的Id
	 * */
	public static DefaultMutableTreeNode findTreeNode(TreeModel treeModel, String nodeId) {
		return findNode(treeModel,null, nodeId, true);
	}
	
	/**
	 * 查找节点,ID和名称都查找
	 * @参数：treeModel------树模型
	 * @参数：curNode--------当前的节点
	 * @参数：nodeText-------要查找的文本
	 * */
	public static DefaultMutableTreeNode findNode(TreeModel treeModel, ElementTreeDTO curNode, String nodeText) {
		return findNode(treeModel,curNode, nodeText, false);
	}
	
	/**
	 * 查找节点
	 * @param nodeText
	 * @return findedNode
	 */
	private static DefaultMutableTreeNode findNode(TreeModel treeModel, ElementTreeDTO curNode, String nodeText, boolean isOnlyFindById) {
		// Null model or null text returns null.
		if (treeModel == null || nodeText == null) {
			return null;
		}

		List treeNodeList = new ArrayList();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
		// The root itself is never compared; only its descendants are searched.
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			treeNodeList.add(rootNode.getChildAt(i));
		}

		// The list grows while it is walked, so it ends up holding every descendant in
		// breadth-first order.
		for (int j = 0; j < treeNodeList.size(); j++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNodeList.get(j);
			for (int k = 0; k < node.getChildCount(); k++) {
				treeNodeList.add(node.getChildAt(k));
			}
		}

		int curNodeIndex = 0;
		for (int i = 0; i < treeNodeList.size(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNodeList.get(i);

			Object nodeObj = node.getUserObject();
			ElementTreeDTO nodeInfo = null;
			if (nodeObj instanceof ElementTreeDTO) {
				nodeInfo = (ElementTreeDTO) nodeObj;
				if (isOnlyFindById) {
					if (nodeInfo.getId().equalsIgnoreCase(nodeText)) {
						return node;
					}
				} else {
					// Text mode matches a node whose text contains nodeText and, when a current
					// node is given, whose id sorts after the current id as a String: with current
					// "102", "101" is passed over and "103" is returned.
					if (nodeInfo.toString().indexOf(nodeText) != -1
							&& (curNode == null || (curNode != null && (!curNode.equals(nodeInfo) && curNode.getId().compareTo(nodeInfo.getId()) < 0)))) {
						return node;
					}
					// Remembers where the current node sits so the search can wrap around below.
					if (curNode != null && curNode.getId().equalsIgnoreCase(nodeInfo.getId())) {
						curNodeIndex = i;
					}
				}
			} else if (nodeObj != null && nodeObj.toString().equalsIgnoreCase(nodeText)) {
				return node;
			}
		}

		// Wrap-around: when nothing after the current node matched, the first earlier node
		// containing the text is returned, ignoring id order. An index of 0 skips this, including
		// when the current node is first in the list.
		if (!isOnlyFindById && curNodeIndex != 0) {
			for (int i = 0; i < curNodeIndex; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNodeList.get(i);

				Object nodeObj = node.getUserObject();
				ElementTreeDTO nodeInfo = null;
				if (nodeObj instanceof ElementTreeDTO) {
					nodeInfo = (ElementTreeDTO) nodeObj;
					if (nodeInfo.toString().indexOf(nodeText) != -1) {
						return node;
					}
				}
			}

		}

		return null;
	}
	/**
	 * 封装分组条件：将条件中选中的分组字段及合计字段转换为分组信息列表
	 *
	 *  返回值是groupList形式如下：
	 *  	list
	 *  		---Map
	 *  			---GROUP_ID[0]:分组字段
	 *  			---GROUP_ID[1]:分组级别，合计字段为"-100"
	 *  */

	public static List packGroupList(AccBookCondDTO condition,String[] totalField)
	{
		HashMap groupData = null;
		List groupList = new ArrayList();
		
		// The condition's group list must not be null.
		List groupFields = condition.getGroupList();
		for(int i=0;i<groupFields.size();i++)
		{
			QueryField queryField = (QueryField)groupFields.get(i);

	    	// REMARK, SUMMARY and VOUHOLD are never grouped, even when selected.
	    	if(queryField.isSelected() && !queryField.getId().equalsIgnoreCase("REMARK") 
	    			 && !queryField.getId().equalsIgnoreCase("SUMMARY") && !queryField.getId().equalsIgnoreCase("VOUHOLD"))
	    	{
	    		//分组字段
	    		groupData = new HashMap();
	    		groupData.put(ITreeBuilding.GROUP_ID[0],queryField.getId());

	    		//分组级别
	    		if(queryField.isLevelSum())
	    		{
	    			// A level-sum field stores its level as-is and any other field gets an "ULS"
	    			// prefix: level 2 becomes "2" or "ULS2".
	    			groupData.put(ITreeBuilding.GROUP_ID[1],String.valueOf(queryField.getLevelNum()));
	    		}else
	    		{
	    			groupData.put(ITreeBuilding.GROUP_ID[1],new StringBuffer().append("ULS").append(queryField.getLevelNum()).toString());
	    		}
	    		groupList.add(groupData);
	    	}
		}

		// Total fields are appended after every group field, each with level "-100", so grouping
		// fields always come first.
		if(totalField!=null)
		{
			for(int j=0;j<totalField.length;j++)
			{
				//分组字段
	    		groupData = new HashMap();
	    		groupData.put(ITreeBuilding.GROUP_ID[0],totalField[j]);

	    		//分组级别

	    		groupData.put(ITreeBuilding.GROUP_ID[1],"-100");

	    		groupList.add(groupData);
			}
		}
		
		return groupList;
	}
	public static String getBlank(int level)
	{
		// Levels below 1 give no indent.
		if(level<1)
		{
			return "";
		}
		String blank = "  ";
		String result = "";


		// The loop runs level-1 times, adding two spaces each time: level 1 gives "", level 3
		// gives four spaces.
		for(int i=1;i<level;i++)
		{
			result = new StringBuffer().append(result).append(blank).toString();
		}

		return result;
	}
}
