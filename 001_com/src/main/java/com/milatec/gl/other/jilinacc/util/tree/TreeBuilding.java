/*
 * Turns flat query rows into a summed tree of ElementTreeDTO nodes. For each row, getGroupInfo
 * looks up the element of every grouping column through the element service and pushes it on
 * baseStack. The main loop then compares this chain with compareStack, the path of nodes made for
 * earlier rows; it reuses a matching node and pushes the elements that need new nodes onto
 * changeStack. New nodes are popped top-down and linked into a chain that ends in one leaf
 * carrying the row's amounts. Amounts move upward whenever a node leaves compareStack, so totals
 * are final only when getTreeList returns.
 */
package com.milatec.gl.other.jilinacc.util.tree;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.util.StringUtil;
import com.milatec.gl.other.jilinacc.ibs.IElementService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * 创建树结构.
 *
 */
public class TreeBuilding implements ITreeBuilding {


	/**
	 * Must be set through setGlElementService before rows with grouping IDs are processed;
	 * getGroupInfo calls it for every lookup.
	 */
	private IElementService eleService;

	private static final String ECODE = "_ID";
	private static final String SPLIT = "/";
	private static final String BAR = "-";
	private static final String SYMBOL = ",";

	/**
	 * Amount given to non-leaf nodes when they are created; their real totals arrive later from
	 * their children.
	 */
	private static final String DEFAULT_FIELD = "0.00";
	/**
	 * A field_level with this value marks a group entry as an amount column to sum, not as a
	 * grouping element.
	 */
	private static final int FIELD_KEY = -100;

	/**
	 * Set at the start of buildTree and getTreeList and read by getGroupInfo, so it holds the year
	 * of the most recent call.
	 */
	private String year = "";

	public IElementService getGlElementService() {
		return eleService;
	}

	public void setGlElementService(IElementService glService) {
		this.eleService = glService;
	}

	/**
	 * 创建树结构.
	 *
	 * @param datasetList List 待展示的查询明细
	 * @param groupList List 基金确定科目时选择的科目集合
	 * @param year 所在账套的年度
	 *
	 * @return GCheckTree 符合前台涉及的树结构
	 */
	public GCheckTree buildTree(List datasetList, List groupList, String year) {
		this.year = year;
		GCheckTree checkTree = null;
		List treeList = getTreeList(datasetList, groupList, year);
		// A null or empty node list yields a null tree, not an empty one.
		if (treeList == null || treeList.isEmpty()) {
			return checkTree;
		}
		else {
			checkTree = new GCheckTree(new CheckTreeSeed(treeList));
		}
		return checkTree;
	}

	/**
	 * 创建树节点列表.
	 *
	 * @param datasetList List 待展示的查询明细
	 * @param groupList List 基金确定科目时选择的科目集合
	 * @param year 所在账套年度
	 *
	 * @return List 树节点集合
	 */
	public List getTreeList(List datasetList, List groupList, String year) {
		this.year = year;
		// If either list is missing the result is an empty list, not null.
		if (datasetList == null || groupList == null) {
			return new ArrayList();
		}
		// baseStack holds the row's looked-up elements; changeStack holds the elements that still
		// need nodes, topmost ancestor on top; compareStack holds the current tree path, deepest
		// node on top, and it persists across rows.
		Stack baseStack = new Stack();
		Stack changeStack = new Stack();
		Stack compareStack = new Stack();
		HashMap dataLine = null;

		List result = new ArrayList();

		for (int i = 0; i < datasetList.size(); i++) {
			int level = 0;
			int compareLevel = 0;
			String ID = "";
			String baseID = "";
			String parentID = "";
			String parentCode = "";
			String parentInfo = "";
			String fieldCode = "";
			String newParentID = "";
			ElementTreeDTO parentEqualDTO = null;
			ElementTreeDTO compareDTO = null;
			ElementTreeDTO parentDTO = null;
			ElementTreeDTO curDTO = null;
			CommonElementDto elementDTO = null;

			dataLine = (HashMap) datasetList.get(i);
			/*
			 * 处理结点的父结点关系.
			 */
			/*第一条父结点信息：层级号/父辈ID信息-父辈编码信息*/
			parentInfo = getGroupInfo(dataLine, groupList, baseStack);
			/*级别*/
			level = getLevelInfo(parentInfo);
			/*父辈ID*/
			parentID = getParentIDInfo(parentInfo);
			/*父辈编码*/
			parentCode = getParentCodeInfo(parentInfo);
			/*处理重复结点.*/
			while (!compareStack.isEmpty()) {
				// Walks up the existing path, one level at a time, until a node at or above the
				// row's level matches the row's element.
				compareDTO = (ElementTreeDTO) compareStack.peek();
				if (compareDTO == null) {
					continue;
				}
				compareLevel = compareDTO.getLevel();
				// Deeper nodes from the previous row cannot be shared; popping them adds their
				// totals into their parents.
				if (compareLevel > level) { /*有可能是回来的下一级呢*/
					compareStackPop(compareStack);
					continue;
				}
				/*同级重复与否*/
				if (elementDTO != null && elementDTO.getParent() != null) {
					// After the first pass, each comparison moves one step up the element's own
					// parent chain.
					elementDTO = elementDTO.getParent();
				}
				else {
					// On the first pass this takes the row's element at compareLevel and pushes
					// all deeper elements onto changeStack.
					elementDTO = getLevelEleInfo(baseStack, level,
												 compareLevel, changeStack);
				}
				/*没有需要分开展示的层*/
				if (elementDTO == null) {
					continue;
				}
				level = compareLevel; /*修改为父层*/
				if (fieldCode.equals("")) { /*第一次判断*/
					/*科目编码和父辈科目编码比较，确定分割层*/
					fieldCode = elementDTO.getEle_code();
					// newParentID is the row's parentID with trailing segments removed: one
					// segment, plus one less than the element's position from the end of
					// parentCode. With parentID "101/A1" and parentCode "AS-DEPT", code "AS"
					// (position 2) leaves "", and code "DEPT" (position 1) leaves "101".
					newParentID = getNewParentID(parentID);
					for (int j = 0;
									   j < getCodeIndexInfo(parentCode,
					   elementDTO.getEle_code()) - 1; j++) {
						newParentID = getNewParentID(newParentID);
					}

				}
				else {
					if (!fieldCode.equalsIgnoreCase(elementDTO.getEle_code())) {
						/*不是同一个parentID*/
						fieldCode = elementDTO.getEle_code();
						// Stepping back into an earlier grouping column drops one more segment
						// from the ID prefix.
						newParentID = getNewParentID(newParentID);
					}
				}
				/*重复否*/
				if (newParentID.equals("")) {
					baseID = elementDTO.getChr_code();
				}
				else {
					// baseID is the ID this element's node would have, built the same way the
					// creation loop builds IDs.
					baseID = newParentID + SPLIT + elementDTO.getChr_code();
				}
				if (compareDTO.getId() == null || compareDTO.equals(null)) {
					System.out.println("fadsfas");
				}
				// A differing ID means the path branches at this level. The element gets a new
				// node, the old node is closed so its totals roll up, and the comparison moves one
				// level higher.
				if (!compareDTO.getId().equalsIgnoreCase(baseID)) {
					changeStack.push(elementDTO); /*产生新的树结点*/
					compareStackPop(compareStack);
					level--; /*层号减少*/
				}
				else {
					parentEqualDTO = compareDTO; /*确定父层重复*/
					/*父层没有多出来的*/
					if (changeStack.isEmpty()) {
						// The row repeats an existing node exactly, so its amounts go straight
						// into that node and no leaf is created.
						List sumList = new ArrayList();
						getSumFieldInfo(sumList, dataLine,
										groupList, true);
						fieldSum(parentEqualDTO, sumList); /*累加*/
					}
					// The remaining base elements sit above the match and already have nodes, so
					// they are discarded.
					baseStack.clear(); /*基科目堆栈清空*/
					break;
				}
			}
			// No shared node was found (always so on the first row), so every looked-up element
			// and its ancestors need new nodes.
			if (compareStack.isEmpty()) {
				/*曾经的基科目信息全赋值给变科目*/
				settleBaseToChange(baseStack, changeStack);
			}
			/*
			 * 创建层次树结点信息.
			 */
			fieldCode = "";
			// Elements pop top-down; each one gets a node, and each node becomes the parent of the
			// next.
			while (!changeStack.isEmpty()) {
				elementDTO = (CommonElementDto) changeStack.pop();
				if (elementDTO == null) {
					continue;
				}
				/*处理父编码*/
				boolean isLeaf = false;
				// Only the first popped element sees parentEqualDTO, because it is cleared below.
				// If the element stays in the matched node's column, its prefix is newParentID;
				// otherwise it is the matched node's own ID.
				if (parentEqualDTO != null) {
					if (elementDTO.getEle_code().
										  equals(parentEqualDTO.getEle_code())) {
						ID = newParentID;
					}
					else {
						ID = parentEqualDTO.getId();
					}
				}
				// All nodes in one column share one prefix, and a new column takes the last node's
				// ID as its prefix. For example, prefix "" with "101" and then "A1" in the next
				// column gives the IDs "101" and "101/A1".
				if (!fieldCode.equalsIgnoreCase(elementDTO.getEle_code())) {
					/*父层不相同则用不同的store*/
					fieldCode = elementDTO.getEle_code();
					parentID = ID;
				}
				/*处理ID*/
				if (parentID.trim().equals("")) {
					ID = elementDTO.getChr_code();
				}
				else {
					ID = parentID + SPLIT + elementDTO.getChr_code();
				}
				// Only the last element popped becomes the leaf that receives the row's amounts.
				if (changeStack.isEmpty()) {
					isLeaf = true; /*准备追加结点*/
				}
				/*创建结点*/
				curDTO = createTreeNode(dataLine, groupList, ID, isLeaf);
				/*设置结点信息值*/
				setElementInfo(curDTO, elementDTO);
				/*建立父子关系*/
				if (parentEqualDTO != null) { /*重复父层存在，相同父层*/
					// The first new node hangs under the matched existing node.
					curDTO.setParent(parentEqualDTO);
					curDTO.setLevel(parentEqualDTO.getLevel() + 1);
				}
				if (parentDTO != null) { /*多出来的单层*/
					// Each later node hangs under the node created just before it, which therefore
					// stops being a leaf.
					curDTO.setParent(parentDTO);
					curDTO.setLevel(parentDTO.getLevel() + 1);
					parentDTO.setIs_leaf(0); /*不是子叶*/
				}
				result.add(curDTO);
				// Every new node joins the current path, so later rows can compare against it and
				// reuse it.
				compareStack.push(curDTO);
				parentDTO = curDTO;
				if (parentEqualDTO != null) { /*parentEqual has be used.*/
					parentEqualDTO = null;
				}
			}
		}
		// Closes the remaining path, so the totals of the last rows reach the top nodes.
		while (!compareStack.isEmpty()) {
			compareStackPop(compareStack);
		} //end of while ()
		return result;
	}

	/**
	 * 获取父科目层次号信息
	 *
	 * @param str String 以层次号“/”父ID信息“-”父编码形式描述的信息
	 *
	 * @return int 父科目层次号信息
	 */
	private int getLevelInfo(String str) {
		// Parses the part before the first "/": "5/101/A1-AS-DEPT" gives 5. -10 means no grouping
		// element was found and the info is empty.
		int level =  - 10;
		int index = str.indexOf(SPLIT);
		if (str != null && !str.equals("") && index != -1) {
			level = Integer.parseInt(str.substring(0, index).trim());
		}
		return level;
	}

	/**
	 * 获取父科目ID信息
	 *
	 *  @param str String 以层次号“/”父ID信息“-”父编码形式描述的信息
	 *
	 *  @return String 父科目ID信息   --- m/n/h....形式
	 */
	private String getParentIDInfo(String str) {
		// Takes the text between the first "/" and the first "-", so the example gives "101/A1".
		// If either separator is absent the result is "".
		String parentID = "";
		int forIndex = str.indexOf(SPLIT);
		int backIndex = str.indexOf(BAR);
		if (str != null && !str.equals("") && forIndex != -1 && backIndex != -1) {
			parentID = str.substring(forIndex + 1, backIndex).trim();
		}
		return parentID;
	}

	/**
	 * 获取父科目编码信息
	 *
	 *  @param str String 以层次号“/”父ID信息“-”父编码形式描述的信息
	 *
	 *  @return String 父科目编码信息  --- code1-code2..形式
	 */
	private String getParentCodeInfo(String str) {
		// Everything after the first "-"; the example gives "AS-DEPT".
		String parentCode = "";
		int forIndex = str.indexOf(BAR);
		if (str != null && !str.equals("") && forIndex != -1) {
			parentCode = str.substring(forIndex + 1, str.length());
		}
		return parentCode;
	}

	/**
	 * 获取场科目编码的顺序号.
	 *
	 *  @param str String 父科目编码信息  --- code1-code2..形式
	 *  @param ele_Code String 要查找的科目编码
	 *
	 *  @return int code信息在layCode序列的编号
	 */
	private int getCodeIndexInfo(String str, String ele_Code) {
		// Counts the code's position from the end, starting at 1: in "AS-DEPT", "AS" gives 2 and
		// "DEPT" gives 1. The last match wins, and 0 means not found.
		int index = 0;
		String[] codeStr = str.split(BAR);
		if (str != null && !str.equals("")) {
			for (int i = 0; i < codeStr.length; i++) {
				if (ele_Code.equalsIgnoreCase(codeStr[i])) {
					index = codeStr.length - i;
				}
			}
		}
		return index;
	}

	/**
	 * 获取新父科目ID信息.
	 *
	 *  @param str String 父科目ID信息   --- m/n/h....形式
	 *
	 *  @return String 新父科目ID信息  --- m/n...形式
	 */
	private String getNewParentID(String str) {
		// Drops the last "/" segment: "101/A1" gives "101", and "101" gives "" because it has no
		// separator.
		String newPareID = "";
		int index = str.lastIndexOf(SPLIT);
		if (str != null && !str.equals("") && index != -1) {
			newPareID = str.substring(0, index);
		}
		return newPareID;
	}

	/**
	 * 合计树父层与新加的叶子层.
	 *
	 * @param pareEleDTO ElementTreeDTO 父ElementTreeDTO
	 * @param curFieldList List 当前ElementTreeDTO金额信息
	 */
	protected void fieldSum(ElementTreeDTO pareEleDTO, List curFieldList) {
		// A missing list, or lists of different sizes, leave the parent unchanged.
		List pareFieldList = pareEleDTO.getTotalFieldList();
		if (pareFieldList == null || curFieldList == null ||
			pareFieldList.size() != curFieldList.size()) {
			return;
		}
		for (int i = 0; i < pareFieldList.size(); i++) {
			// Each value goes through StringUtil.removeSymBol with "," and is then parsed; the sum
			// is stored as a double string. For example, "0.00" plus "12.5" stores "12.5". Text
			// that is not numeric throws NumberFormatException.
			double childField = Double.parseDouble(StringUtil.removeSymBol( (String)
				curFieldList.get(i), SYMBOL));
			double parentField = Double.parseDouble(StringUtil.removeSymBol( (String)
				pareFieldList.get(i), SYMBOL));
			pareEleDTO.setTotalField(i, "" + (childField + parentField));
		}
	}

	/**
	 * 树合计过程中，退回到上一层，并将当层的合计信息汇总.
	 *
	 * @param compareStack 当前比较堆栈
	 */
	protected ElementTreeDTO compareStackPop(Stack compareStack) {
		ElementTreeDTO elementDTO = null;
		// Returns null for a null or empty stack.
		if (compareStack == null || compareStack.isEmpty()) {
			return elementDTO;
		}
		ElementTreeDTO pareEleDTO = null;
		elementDTO = (ElementTreeDTO) compareStack.pop();
		pareEleDTO = elementDTO.getParent();
		if (pareEleDTO != null) {
			// Adding each popped node's totals into its parent is what makes a parent total equal
			// the sum of its children.
			fieldSum(pareEleDTO, elementDTO.getTotalFieldList());
		}
		return elementDTO;
	}

	/**
	 * 获取需要累计的field信息.
	 *
	 * @param fieldList List 存放要累计的金额信息
	 * @param dataLine HashMap 一行明细信息
	 * @param groupList List 基金确定科目时选择的科目集合
	 * @param isLeaf boolean 下面不再有树结点 true：叶子结点,false:非叶子结点
	 */
	protected void getSumFieldInfo(List fieldList, HashMap dataLine,
								   List groupList, boolean isLeaf) {
		if (fieldList == null) {
			return;
		}
		HashMap groupLine = null;
		int j = 0;
		int level =  -10;
		String fieldName = "";
		for (int i = 0; i < groupList.size(); i++) {
			groupLine = (HashMap) groupList.get(i);
			// Entries are read in groupList order, so amount positions line up across all nodes,
			// which fieldSum relies on. A missing or non-numeric level throws
			// NumberFormatException.
			level = Integer.parseInt( (String) groupLine.
									  get(ITreeBuilding.GROUP_ID[1]));
			if (level == FIELD_KEY) {
				fieldName = (String) groupLine.get(ITreeBuilding.GROUP_ID[0]);
				if (isLeaf) { /*是叶子*/
					// A leaf takes the row's raw value for the column; a non-leaf gets
					// DEFAULT_FIELD.
					fieldList.add(j, (String) dataLine.get(fieldName));
				}
				else {
					fieldList.add(j, DEFAULT_FIELD);
				}
				j++;
			}
		}
	}

	/**
	 * 创建树结点.
	 *
	 * @param dataLine HashMap 行查询应返回明细
	 * @param groupList List 基金确定科目时选择的科目集合
	 * @param ID String 树结点唯一标识
	 * @param isLeaf boolean 下面不再有树结点 true：叶子结点,false:非叶子结点
	 *
	 * @return ElementTreeDTO 树ElementTreeDTO
	 */
	protected ElementTreeDTO createTreeNode(HashMap dataLine,
											List groupList, String ID,
											boolean isLeaf) {
		ElementTreeDTO result = new ElementTreeDTO();

		getSumFieldInfo(result.getTotalFieldList(), dataLine, groupList, isLeaf);

		result.setId(ID);
		return result;
	}

	/**
	 * 树结点设置信息值.
	 *
	 * @param curDTO ElementTreeDTO 树结点
	 * @param elementDTO CommonElementDto 基科目信息对象
	 */

	private void setElementInfo(ElementTreeDTO curDTO,
								CommonElementDto elementDTO) {
		curDTO.setCode(elementDTO.getChr_code());
		curDTO.setName(elementDTO.getChr_name());
		curDTO.setEle_code(elementDTO.getEle_code());
		// Level, leaf flag and parent start at defaults, and getTreeList overrides them when it
		// links the node.
		curDTO.setLevel(1);
		curDTO.setIs_leaf(1);
		curDTO.setParent(null);
	}

	/**
	 * 基科目信息值赋值给变科目信息.
	 *
	 * @param baseStack 基科目堆栈信息
	 * @param changeStack 变化科目堆栈信息
	 */
	private void settleBaseToChange(Stack baseStack, Stack changeStack) {
		CommonElementDto elementDTO = null;
		// Base elements pop last column first, and each pushes itself and then its ancestors, so
		// the first column's topmost ancestor ends up on top of changeStack.
		while (!baseStack.isEmpty()) {
			elementDTO = (CommonElementDto) baseStack.pop();
			while (elementDTO != null) {
				changeStack.push(elementDTO);
				elementDTO = elementDTO.getParent();
			}
		}
	}

	/**
	 * 取基科目堆栈中的变化基科目信息.
	 *
	 * @param baseStack 基科目堆栈
	 * @param curLevel int 原有层次号
	 * @param needLevel int 需要分割的层次
	 * @param changeStack 变化科目堆栈信息
	 *
	 * @return CommonElementDto 分割基础科目信息
	 */
	private CommonElementDto getLevelEleInfo(Stack baseStack, int curLevel,
											 int needLevel, Stack changeStack) {
		CommonElementDto elementDTO = null;
		if (!baseStack.isEmpty()) {
			elementDTO = (CommonElementDto) baseStack.pop();
			// curLevel becomes the total depth of the columns before this element, so curLevel
			// plus an element's level_num is its absolute depth. Example: level_nums 2 and 3,
			// curLevel 5, needLevel 3. The last column's element (depth 5) and its parent with
			// level_num 2 (depth 4) are pushed, and its parent with level_num 1 (depth 3) is
			// returned.
			curLevel = curLevel - elementDTO.getLevel_num();
			while (elementDTO != null &&
				   (curLevel + elementDTO.getLevel_num()) > needLevel) {
				changeStack.push(elementDTO);
				elementDTO = elementDTO.getParent();
				// When one column's chain runs out, the walk continues with the previous column's
				// element.
				if (elementDTO == null && !baseStack.isEmpty()) {
					elementDTO = (CommonElementDto) baseStack.pop();
					curLevel = curLevel - elementDTO.getLevel_num();
				}
			}
		}
		return elementDTO;
	}

	/**
	 * 确定每一结点的上层.
	 *
	 * @param dataLine HashMap
	 * @param groupList List 基金确定科目时选择的科目集合
	 * @param baseStack Stack 待求的科目存放堆栈
	 *
	 * @return String 结点的上层信息：层级号/父辈ID信息-父辈编码信息
	 */
	private String getGroupInfo(HashMap dataLine, List groupList,
								Stack baseStack) {
		int level =  -10;
		String fieldName = null;
		String fieldID = null;
		int tempLevel = 0;
		String parentID = "";
		String parentCode = "";
		String result = "";
		HashMap groupLine = null;
		CommonElementDto elementDTO = null;
		for (int i = 0; i < groupList.size(); i++) {
			groupLine = (HashMap) groupList.get(i);
			level = Integer.parseInt( (String) groupLine.get(ITreeBuilding.GROUP_ID[1]));
			// Amount entries are skipped here; every other entry is a grouping column.
			if (level != FIELD_KEY) {
				fieldName = (String) groupLine.get(ITreeBuilding.GROUP_ID[0]);
				// The row's ID for a column is read under the column name plus "_ID", lower-cased.
				fieldID = (String) dataLine.get( (fieldName + ECODE)
												.toLowerCase());
				if (fieldID == null) {
					continue;
				}
				elementDTO = eleService.
					findLevelEle(fieldName, fieldID, level, year);
				// A column with no ID in the row, or with no element found, is left out of the
				// chain.
				if (elementDTO == null) {
					continue;
				}
				baseStack.push(elementDTO);
				// Depth accumulates across columns, each found element adding its level_num.
				tempLevel = tempLevel + elementDTO.getLevel_num();
				if (parentID == null || parentID.equals("")) {
					parentID = elementDTO.getChr_code();
				}
				else {
					parentID = parentID + "/" + (elementDTO.getChr_code());
				}
				if (parentCode == null || parentCode.equals("")) {
					parentCode = elementDTO.getEle_code();
				}
				else {
					parentCode = parentCode + BAR +
						(elementDTO.getEle_code());
				}
				// The result is rebuilt after each found element as depth/IDs-codes. Level_nums 2
				// and 3, codes "101" and "A1", and element codes "AS" and "DEPT" give
				// "5/101/A1-AS-DEPT"; if nothing is found the result stays empty.
				result = Integer.toString(tempLevel) + SPLIT + parentID + BAR +
					parentCode;
			}
		}
		return result;
	}
}
