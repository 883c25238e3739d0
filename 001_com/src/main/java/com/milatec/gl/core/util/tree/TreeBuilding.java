/*
 * Turns a list of data rows into a flat, display-ordered list of ElementTreeDTO nodes whose parent
 * links form a tree, optionally wrapped in a GCheckTree. Raw group maps are wrapped as GroupDTOs:
 * sum groups give each row its element path, looked up through the element service, and the other
 * groups give its total values. Each row is matched against compareStack, the open branch of the
 * last inserted path. The shared prefix is reused, unmatched elements pass through changeStack to
 * become new nodes, and a node popped off compareStack adds its totals into its parent. Per-call
 * state lives only in local stacks; eleService must be set before any lookup happens.
 */
package com.milatec.gl.core.util.tree;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.StringUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class TreeBuilding implements ITreeBuilding {
	/**
	 * Used by getGroupInfo and handed to every GroupDTO; rows with non-common sum groups fail
	 * while it is unset.
	 */
	private IElementService eleService;

	private static final String BAR = "-";

	private static final String SYMBOL = ",";

	/**
	 * Keys of the map built by getGroupInfo and read back in getTreeLists.
	 */
	private static final String LEVEL = "level";

	private static final String PID = "parentID";

	private static final String PCODE = "parentCode";

	/**
	 * Multipliers for fieldSum: PLUS adds the child's totals to the parent, MINUS takes them out
	 * again.
	 */
	private static final int PLUS = 1;
	private static final int MINUS = -1;

	public TreeBuilding() {
	}

	public void setGlElementService(IElementService aService) {
		eleService = aService;
	}

	public GCheckTree buildTree(List dataSetList, List groupList) {
		GCheckTree aCheckTree = null;
		List aList = getTreeList(dataSetList, groupList);
		if (aList == null || aList.isEmpty()) {
			return aCheckTree;
		}
		// A null or empty list gives a null tree rather than an empty one.
		aCheckTree = new GCheckTree(new CheckTreeSeed(aList));
		return aCheckTree;
	}

	public List getTreeList(List dataSetList, List groupList) {
		// A plain GroupDTO serves as the prototype from which every group wrapper is created.
		return getTreeLists(dataSetList, groupList, new GroupDTO());
	}

	/**
	 * Counts segment positions from the end, and the last match wins: for parentCode "A-B-C" and
	 * code "B", i=1 gives 3-1=2. The result is 0 when no segment matches.
	 */
	private int getCodeIndexInfo(String parentCode, String ele_Code) {
		int index = 0;
		String codeStr[] = parentCode.split(BAR);
		if (StringUtil.nullString(parentCode))
			return index;
		for (int i = 0; i < codeStr.length; i++) {
			if (ele_Code.equalsIgnoreCase(codeStr[i])) {
				index = codeStr.length - i;
			}
		}
		return index;
	}

	/**
	 * Drops the last "/" segment, so "a/b/c" becomes "a/b"; an ID with no slash gives "".
	 */
	private String getNewParentID(String parentID) {
		String newPareID = "";
		int index = parentID.lastIndexOf("/");
		if (StringUtil.nullString(parentID) || index == -1)
			return newPareID;
		newPareID = parentID.substring(0, index);
		return newPareID;
	}

	/**
	 * Works position by position, so both lists must have the same length. Labelled entries
	 * ("name/value") are skipped. Commas are removed before parsing: child "1,200" plus parent
	 * "300" with PLUS stores "1500.0". When both values are zero, the parent entry is cleared to
	 * "". A parse failure is printed and only that position is skipped.
	 */
	protected void fieldSum(ElementTreeDTO pareEleDTO, List curFieldList, int option) {
		if (pareEleDTO == null)
			return;
		List pareFieldList = pareEleDTO.getTotalFieldList();
		if (pareFieldList == null || curFieldList == null || pareFieldList.size() != curFieldList.size())
			return;

		double child;
		double parent;
		String childStr;
		String parentStr;
		for (int i = 0; i < pareFieldList.size(); i++) {
			try {
				childStr = (String) curFieldList.get(i);
				parentStr = (String) pareFieldList.get(i);
				if (childStr.indexOf("/") > 0 || parentStr.indexOf("/") > 0)
					continue;
				child = (StringUtil.nullString(childStr)) ? 0 : Double.parseDouble(StringUtil.removeSymBol(childStr,
						SYMBOL));
				parent = (StringUtil.nullString(parentStr)) ? 0 : Double.parseDouble(StringUtil.removeSymBol(parentStr,
						SYMBOL));
				if (child == 0 && parent == 0)
					pareEleDTO.setTotalField(i, "");
				else
					pareEleDTO.setTotalField(i, String.valueOf(child * option + parent));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Popping is the only place a finished node's totals roll up into its parent, so every pushed
	 * node must eventually be popped.
	 */
	protected ElementTreeDTO compareStackPop(Stack compareStack) {
		ElementTreeDTO elementDTO = null;
		ElementTreeDTO pareEleDTO = null;
		if (compareStack == null || compareStack.isEmpty())
			return elementDTO;
		elementDTO = (ElementTreeDTO) compareStack.pop();
		pareEleDTO = elementDTO.getParent();
		if (pareEleDTO != null)
			fieldSum(pareEleDTO, elementDTO.getTotalFieldList(), PLUS);
		return elementDTO;
	}

	/**
	 * 设置当前行的非汇总字段到字段列表中，非叶子节点填写空串到列表中
	 */
	protected void getSumFieldInfo(List fieldList, HashMap dataLine, List groupList, boolean isLeaf) {
		// Only non-sum groups add entries, so every list built here has the same length, which
		// fieldSum and sameList need. Money fields store the raw value; other fields store
		// "fieldName/value" so they can be compared.
		if (fieldList == null)
			return;
		GroupDTO curGroup = null;
		for (int i = 0; i < groupList.size(); i++) {
			curGroup = (GroupDTO) groupList.get(i);
			if (curGroup.isSumField())
				continue;
			if (isLeaf) {
				if (!curGroup.isMoneyField())
					fieldList.add(new StringBuffer().append(curGroup.getFieldName()).append("/").append(
							curGroup.getValue(dataLine)).toString());
				else
					fieldList.add(curGroup.getValue(dataLine));
			} else
				fieldList.add("");
		}
	}

	protected ElementTreeDTO createTreeNode(HashMap dataLine, List groupList, String ID, boolean isLeaf) {
		ElementTreeDTO result = new ElementTreeDTO();
		result.setId(ID);
		// The node's own total list is filled in place.
		getSumFieldInfo(result.getTotalFieldList(), dataLine, groupList, isLeaf);
		result.setDetailInfo(dataLine);
		return result;
	}

	/**
	 * element为空时只设置层次、叶子标志及父节点
	 */
	private void setElementInfo(ElementTreeDTO curDTO, CommonElementDto element) {
		if (element != null) {
			curDTO.setCode(element.getChr_code());
			curDTO.setName(element.getChr_name());
			curDTO.setEle_code(element.getEle_code());
		}
		// Level, leaf flag and parent are always reset here; addToResultList sets the real parent
		// and level afterwards.
		curDTO.setLevel(1);
		curDTO.setIs_leaf(1);
		curDTO.setParent(null);
	}

	private void settleBaseToChange(Stack baseStack, Stack changeStack, List groupList) {
		CommonElementDto elementDTO = null;

		// The last group's element is popped first. pushStack puts each element's ancestors above
		// it, so changeStack ends up with the outermost ancestor of the first group on top.
		while (!baseStack.isEmpty()) {
			elementDTO = (CommonElementDto) baseStack.pop();
			if (elementDTO != null)
				pushStack(changeStack, elementDTO, isLevelSum(groupList, elementDTO.getEle_code()));
		}
	}

	private boolean isLevelSum(List groupList, String fieldName) {
		boolean result = false;
		GroupDTO cur = null;
		// Scans from the end, so the last matching sum group decides; the result is false when
		// none matches.
		for (int i = groupList.size() - 1; i >= 0; i--) {
			cur = (GroupDTO) groupList.get(i);
			if (cur != null && cur.isSumField() && cur.getFieldName().equalsIgnoreCase(fieldName)) {
				result = cur.isLevelSum();
				break;
			}
		}
		return result;
	}

	/**
	 * 从baseStack中取出处于所需层次的项目，途经的较深层次项目压入changeStack
	 */
	private CommonElementDto getLevelEleInfo(Stack baseStack, int curLevel, int needLevel, Stack changeStack,
			List groupList) {
		CommonElementDto elementDTO = null;
		if (baseStack.isEmpty())
			return elementDTO;
		// curLevel is the row's total depth. Removing the popped element's own depth leaves the
		// depth above it.
		elementDTO = (CommonElementDto) baseStack.pop();
		curLevel -= getElementDTOLevel(elementDTO, groupList);
		// Walks up the element's parents, for level-sum groups, or on to the next base element,
		// until the depth drops to needLevel. Every element passed on the way still needs a node
		// and goes to changeStack. The result is null when the stack runs out.
		while ((elementDTO != null) && ((curLevel + getElementDTOLevel(elementDTO, groupList)) > needLevel)) {
			changeStack.push(elementDTO);
			if (isLevelSum(groupList, elementDTO.getEle_code()))
				elementDTO = elementDTO.getParent();
			else
				elementDTO = null;
			if ((elementDTO == null) && !baseStack.isEmpty()) {
				elementDTO = (CommonElementDto) baseStack.pop();
				curLevel -= getElementDTOLevel(elementDTO, groupList);
			}
		}
		return elementDTO;
	}

	/**
	 * Level-sum elements count their own level number; any other element counts as a single level.
	 */
	private int getElementDTOLevel(CommonElementDto elementDTO, List groupList) {
		if (isLevelSum(groupList, elementDTO.getEle_code()))
			return elementDTO.getLevel_num();
		return 1;
	}

	private Map getGroupInfo(HashMap dataLine, List groupList, Stack baseStack) throws Exception {
		Map result = new HashMap();
		GroupDTO curGroup = null;
		CommonElementDto elementDTO = null;
		int tempLevel = 0;
		String fieldID = null;
		String parentID = "";
		String parentCode = "";
		for (int i = 0; i < groupList.size(); i++) {
			curGroup = (GroupDTO) groupList.get(i);
			// Common fields and elements that are not found add nothing to the path or the depth.
			if (!curGroup.isSumField())
				continue;
			fieldID = curGroup.getValue(dataLine);
			if (!curGroup.isCommonField()) {
				// The lookup is scoped to the set ID of the current session user.
				elementDTO = eleService.findEleValue(SessionUtil.getUserInfoContext().getSetID(),
						curGroup.getFieldName(), fieldID);
				if (elementDTO == null)
					continue;
				baseStack.push(elementDTO);
				if (curGroup.isLevelSum())
					tempLevel += elementDTO.getLevel_num();
				else
					tempLevel += 1;
				// parentID collects element codes joined by "/", and parentCode collects element
				// type codes joined by BAR, in group order.
				parentID = StringUtil.addString(parentID, elementDTO.getChr_code(), "/");
				parentCode = StringUtil.addString(parentCode, elementDTO.getEle_code(), BAR);
			}
		}
		result.put(LEVEL, Integer.toString(tempLevel));
		result.put(PID, parentID);
		result.put(PCODE, parentCode);
		return result;
	}

	private boolean isSumField(String level) {
		// A level counts as summing unless it is null, "-100", or starts with "UFI".
		return (level != null && !"-100".equalsIgnoreCase(level) && !level.equalsIgnoreCase("UFIELD") && !level
				.startsWith("UFI"));
	}

	private boolean sameList(List aList, List bList) {
		if (aList == null || bList == null || aList.size() != bList.size())
			return false;
		boolean result = true;
		String first = null;
		int listSize = aList.size();
		for (int i = 0; i < listSize; i++) {
			first = ((String) aList.get(i)).trim();
			// Only labelled entries are compared, case-insensitively after trimming; money values
			// may differ. This lets rows with the same labels be summed into one node.
			if ((first != null) && (first.indexOf("/") > 0) && !first.equalsIgnoreCase(((String) bList.get(i)).trim())) {
				result = false;
				break;
			}
		}
		return result;
	}

	private boolean needSum(List groupList) {
		boolean result = false;
		Iterator it = groupList.iterator();
		GroupDTO group = null;
		while (it.hasNext()) {
			group = (GroupDTO) it.next();
			if (group.isSumField()) {
				result = true;
				break;
			}
		}
		return result;
	}

	private List getDefaulList(List detailList, List groupList) {
		List result = new ArrayList();
		Iterator it = detailList.iterator();
		HashMap dataLine = null;
		ElementTreeDTO curDTO = null;
		List sumList = new ArrayList();

		// Only consecutive rows with equal labels are merged, because each row is compared with
		// the last node created. Reusing sumList is safe because fieldSum reads it at once and
		// createTreeNode builds its own list.
		while (it.hasNext()) {
			dataLine = (HashMap) it.next();
			sumList.clear();
			getSumFieldInfo(sumList, dataLine, groupList, true);
			if ((curDTO != null) && (sameList(curDTO.getTotalFieldList(), sumList))) {
				fieldSum(curDTO, sumList, PLUS);
			} else {

				curDTO = createTreeNode(dataLine, groupList, "", true);
				setElementInfo(curDTO, null);
				result.add(curDTO);
			}
		}
		return result;
	}

	private boolean needSearch(List groupList) {
		if (groupList != null) {
			Iterator it = groupList.iterator();
			HashMap groupInfo = null;
			while (it.hasNext()) {
				groupInfo = (HashMap) it.next();
				// Reads the raw group maps, so this must run before convergroupList replaces them.
				// Sibling search is needed once any summing group has a level other than -1 or 0.
				String level = (String) groupInfo.get(GROUP_ID[1]);
				if (isSumField(level)) {
					if (!level.equalsIgnoreCase("-1") && !level.equalsIgnoreCase("0"))
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * 添加Tree List之前进行判断，防止各层次项目代码重复
	 */
	private ElementTreeDTO addToResultList(ElementTreeDTO parentDTO, ElementTreeDTO curDTO, List result,
			Stack compareStack, boolean needSearch) {
		int pos = result.size();
		if (needSearch) {
			ElementTreeDTO flagDTO = null;
			if (parentDTO != null) {
				int size = parentDTO.getChildList().size();
				int re = 0;
				ElementTreeDTO parDTO = null;
				boolean hasFound = false;
				for (int i = 0; i < size; i++) {
					flagDTO = (ElementTreeDTO) parentDTO.getChildList().get(i);
					if (flagDTO != null) {
						// ID相等时改用已有节点；否则插入到第一个ID较大的兄弟节点的位置
						re = flagDTO.getId().compareTo(curDTO.getId());
						if (re == 0) { // 汇总关联
                            // The matched node will be pushed again and rolled up on its next pop.
                            // Its totals are first taken out of the node on top of compareStack so
                            // they are not counted twice.
                            parDTO = (ElementTreeDTO) compareStack.peek();
                            if (parDTO != null)
                                fieldSum(parDTO, flagDTO.getTotalFieldList(), MINUS);
                            if (flagDTO.getIs_leaf() == 1)
                                fieldSum(flagDTO, curDTO.getTotalFieldList(), PLUS);
							curDTO = flagDTO;
							hasFound = true;
							// -2 means an existing node is reused and nothing is inserted.
							pos = -2;
							break;
						} else if (re > 0) {
							pos = result.indexOf(flagDTO);
							hasFound = true;
							break;
						}
					}
				}
				if (!hasFound) {
					// With no larger sibling, the node goes right after the parent's last
					// descendant.
					pos = getObjectNextPos(result, parentDTO);
					if (pos < 0)
						pos = result.size() - 1;
				}
			}
		}// end needSearch

		if (pos >= -1) {
			if (parentDTO != null) {
				curDTO.setParent(parentDTO);
				curDTO.setLevel(parentDTO.getLevel() + 1);
				parentDTO.setIs_leaf(0);
				parentDTO.insertChildtoList(curDTO);
			}
		}
		if (pos >= -1) {
            // -1 appends, which also covers an indexOf miss or an empty result list.
            if (pos == -1)
                result.add(curDTO);
            else
                result.add(pos, curDTO);
		}
		// Whatever node is returned, new or reused, is pushed so that it becomes the parent of the
		// next element and rolls up when popped.
		compareStack.push(curDTO);
		return curDTO;
	}

	/**
	 * 获取当前对象最后一个子孙节点之后的位置
	 */
	private int getObjectNextPos(List resultList, ElementTreeDTO curDTO) {
		int result = -1;
		if (resultList == null || curDTO == null)
			return result;
		ElementTreeDTO lastDTO = curDTO;
		int size = resultList.size();
		// Follows last children down. For [P, A, A1, Q] with P→A→A1 the position is 3; if a node
		// on the way is last in the list, the position is the list size. Null arguments give -1.
		while (lastDTO != null) {
			result = resultList.indexOf(lastDTO);
			if (result == (size - 1)) {
				result += 1;
				break;
			}
			if (lastDTO.getChildList().size() > 0)
				lastDTO = (ElementTreeDTO) lastDTO.getChildList().get(lastDTO.getChildList().size() - 1);
			else {
				result = resultList.indexOf(lastDTO);
				result += 1;
				break;
			}
		}
		return result;
	}

	/**
	 * With levelSum set, the element's ancestors are pushed above it, so the outermost ancestor
	 * ends on top.
	 */
	private void pushStack(Stack aStack, CommonElementDto curDTO, boolean levelSum) {
		while (curDTO != null) {
			aStack.push(curDTO);
			if (!levelSum)
				break;
			curDTO = curDTO.getParent();
		}
	}

	/**
	 * 根据传入的GroupDTO创建相应的对象列表。
	 */
	private List convergroupList(List groupList, GroupDTO fieldInf) {
		List result = new ArrayList();
		GroupDTO curGroup = null;
		// A null prototype makes the whole result null. Otherwise each raw map gets its own fresh
		// GroupDTO.
		if (fieldInf == null)
			return null;
		fieldInf.setGlElementService(eleService);
		if (groupList == null || groupList.size() <= 0)
			return result;
		Iterator it = groupList.iterator();
		while (it.hasNext()) {
			curGroup = fieldInf.create();
			curGroup.setGlElementService(eleService);
			curGroup.setGroupMap((Map) it.next());
			result.add(curGroup);
		}
		return result;
	}

	public List getTreeLists(List dataSetList, List groupList, GroupDTO fieldInf) {
		if (dataSetList == null || groupList == null) {
			return new ArrayList();
		}
		boolean needDeepSearch = needSearch(groupList);
		groupList = convergroupList(groupList, fieldInf);

		// With no sum group there is no element path, so the result is a flat list of level-1
		// leaves.
		if (!needSum(groupList))
			return getDefaulList(dataSetList, groupList);
		// baseStack holds the row's looked-up elements, changeStack the elements still waiting for
		// nodes, and compareStack the open branch from the root to the last inserted node.
		Stack baseStack = new Stack();
		Stack changeStack = new Stack();
		Stack compareStack = new Stack();

		CommonElementDto elementDTO = null;

		HashMap dataLine = null;
		ElementTreeDTO parentEqualDTO = null;
		ElementTreeDTO compareDTO = null;
		ElementTreeDTO parentDTO = null;
		ElementTreeDTO curDTO = null;

		int i, j, k;
		List result = new ArrayList();

		for (i = 0; i < dataSetList.size(); i++) {
			int level = 0;
			int compareLevel = 0;
			String ID = "";
			String parentID = "";
			String parentCode = "";
			Map groupInfo = null;
			String fieldCode = "";
			String newParentID = "";

			dataLine = (HashMap) dataSetList.get(i);
			parentEqualDTO = null;
			curDTO = null;
			elementDTO = null;
			// 获取当前项目层次及项目ID
			try {
				groupInfo = getGroupInfo(dataLine, groupList, baseStack);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			level = Integer.parseInt((String) groupInfo.get(LEVEL));
			parentID = (String) groupInfo.get(PID);
			parentCode = (String) groupInfo.get(PCODE);

			// 将当前项目与树中项目进行比较，查找是否包含，如果包含在何层次中
			while (!compareStack.isEmpty()) {
				compareDTO = (ElementTreeDTO) compareStack.peek();
				if (compareDTO == null)
					continue;
				compareLevel = compareDTO.getLevel();
				// 树中的层次高于当前项目层次，弹栈弹出一层
				if (compareLevel > level) {
					compareStackPop(compareStack);
					continue;
				}
				// 树中的层次小于当前项目层次，则需要从baseStack中弹出一个元素 或者当前项目为leafLevel
				if ((elementDTO != null) && (elementDTO.getParent() != null) && isLevelSum(groupList, elementDTO.getEle_code())) {
					elementDTO = elementDTO.getParent();
				} else
					elementDTO = getLevelEleInfo(baseStack, level, compareLevel, changeStack, groupList);
				if (elementDTO == null)
					break;
				level = compareLevel;

				// 根据元素助记码设置起ID
				if (StringUtil.nullString(fieldCode)) {
					fieldCode = elementDTO.getEle_code();
					newParentID = getNewParentID(parentID);
					for (j = 0; j < (getCodeIndexInfo(parentCode, elementDTO.getEle_code()) - 1); j++) {
						newParentID = getNewParentID(newParentID);
					}
				} else if (!fieldCode.equalsIgnoreCase(elementDTO.getEle_code())) {
					fieldCode = elementDTO.getEle_code();
					newParentID = getNewParentID(newParentID);
				}
				// 树中ID与当前项目ID不匹配，压入changeStack并弹出比较栈
				if (!compareDTO.getId().equalsIgnoreCase(
						StringUtil.addString(newParentID, elementDTO.getChr_code(), "/"))) {
					changeStack.push(elementDTO);
					compareStackPop(compareStack);
					level -= 1;
					continue;
				}
				parentEqualDTO = compareDTO;

				// The row's whole path already exists. Equal labels are summed into the node;
				// otherwise a clone carrying the row's values is appended as a new detail node.
				if (changeStack.isEmpty()) { // 当前项目在树结构中存在，可以直接进行合计，不需要建立新的树节点
					List sumList = new ArrayList();
					getSumFieldInfo(sumList, dataLine, groupList, true);
					if (sameList(parentEqualDTO.getTotalFieldList(), sumList)) {// 如果原有数据与新的一致，则进行递归加法
						fieldSum(parentEqualDTO, sumList, PLUS);
					} else {// 新的明细分类项目
						curDTO = (ElementTreeDTO) parentEqualDTO.clone();
						curDTO.getTotalFieldList().clear();
						for (k = 0; k < sumList.size(); k++)
							curDTO.addTotalField(k, (String) sumList.get(k));
						result.add(curDTO);
						// 添加到比较栈中，后续循环中的孩子节点使用
						compareStack.push(curDTO);
					}
				}
				// Whatever is left in baseStack is shallower and already in the tree, so it must
				// not reach the next row.
				baseStack.clear();
				break;
			}// end while(!compareStack.isEmpty(

			// An empty compareStack means no shared prefix, so every element of the row gets a new
			// node.
			if (compareStack.isEmpty()) {// 直接将baseStack中数据添加到changeStack中
				settleBaseToChange(baseStack, changeStack, groupList);
			}
			// 创建节点，添加到树结构中
			fieldCode = "";
			parentDTO = parentEqualDTO;
			while (!changeStack.isEmpty()) {
				elementDTO = (CommonElementDto) changeStack.pop();
				if (elementDTO == null)
					continue;

				// Only the first new node takes its prefix from the matched node. An element of
				// the same type continues newParentID; any other type nests under the matched
				// node's full ID.
				if (parentEqualDTO != null) {
                    if (elementDTO.getEle_code().equals(parentEqualDTO.getEle_code()))
                        ID = newParentID;
                    else
                        ID = parentEqualDTO.getId();
				}
				// A new element type nests under the current ID. Elements of the same type share
				// one prefix, so "1001" and "100101" become "P/1001" and "P/100101".
				if (!fieldCode.equalsIgnoreCase(elementDTO.getEle_code())) {
					fieldCode = elementDTO.getEle_code();
					parentID = ID;
				}
				ID = StringUtil.addString(parentID, elementDTO.getChr_code(), "/");
				// Only the last element of the row becomes a leaf carrying the row's values.
				curDTO = createTreeNode(dataLine, groupList, ID, changeStack.isEmpty());
				setElementInfo(curDTO, elementDTO);
				parentDTO = addToResultList(parentDTO, curDTO, result, compareStack, needDeepSearch);
				if (parentEqualDTO != null)
					parentEqualDTO = null;
			}
		}// end 每一行数据

		// Closes the last open branch so its totals reach the roots.
		while (!compareStack.isEmpty()) {
			compareStackPop(compareStack);
		}
		return result;
	}
}
