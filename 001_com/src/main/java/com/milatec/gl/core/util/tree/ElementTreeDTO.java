/*
 * Tree element with id, code, name, leaf flag, level, a list of per-field string values, a detail
 * map and links to its parent and children. Equality is by id, ignoring case; insertChildtoList
 * and setDescendant's duplicate check rely on it. clone and Assign copy the totalField values into
 * the new object's own list, but parent, child objects and the detail map are the same objects as
 * in the source.
 */
package com.milatec.gl.core.util.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementTreeDTO {

    private static final long serialVersionUID = 1L;

    private String id = "";// 树节点ID在树中是唯一
    private String code = "";// 树节点编号
    private String name = "";// 树节点名称
    private String ele_code = "";// 对应科目表中的科目名称
    private int is_leaf = 0;// 是否叶子节点
    private List totalField;// 具体组织树的id及其对应的值
    private ElementTreeDTO parent = null;// 父节点
    private List childList;// 子节点列表

    /**
     * Depth compared in CheckTreeSeed.isDescendant, where the lower node needs a strictly greater
     * level.
     */
    private int level = 0;
    private Map detailInfo;

    public List getChildList() {
        return childList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_leaf() {
        return is_leaf;
    }

    public void setIs_leaf(int is_leaf) {
        this.is_leaf = is_leaf;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ElementTreeDTO getParent() {
        return parent;
    }

    public void setParent(ElementTreeDTO parent) {
        this.parent = parent;
    }

    public String getEle_code() {
        return ele_code;
    }

    public void setEle_code(String ele_code) {
        this.ele_code = ele_code;
    }

    /**
     * Replaces the value at num. An empty list is left unchanged, and num must already exist,
     * since List.set does not grow the list.
     */
    public void setTotalField(int num, String fieldValue) {
        if (totalField == null || totalField.isEmpty())
            return;
        totalField.set(num, fieldValue);
    }

    /**
     * Inserts at num and shifts later values right; num equal to the current size appends.
     */
    public void addTotalField(int num, String fieldValue) {
        totalField.add(num, fieldValue);
    }

    public String getTotalField(int num) {
        return (String) totalField.get(num);
    }

    public List getTotalFieldList() {
        return totalField;
    }

    /**
     * Label "code name"; GCheckTreeNode.toString returns it as the node text.
     */
    public String toString() {
        return new StringBuffer().append(code).append(" ").append(name).toString();
    }

    public Map getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(Map detailInfo) {
        this.detailInfo = detailInfo;
    }

    public ElementTreeDTO() {
        totalField = new ArrayList();
        detailInfo = new HashMap();
        childList = new ArrayList();
    }

    public Object clone() {
        ElementTreeDTO result = new ElementTreeDTO();
        result.Assign(this);
        return result;
    }

    /**
     * Copies every field from aObject; a null argument leaves this object unchanged. totalField is
     * rebuilt value by value, and childList is refilled with the same child objects through
     * addChildtoList, which skips nulls.
     */
    public void Assign(ElementTreeDTO aObject) {
        if (aObject != null) {
            this.setCode(aObject.getCode());
            this.setDetailInfo(aObject.getDetailInfo());
            this.setEle_code(aObject.getEle_code());
            this.setId(aObject.getId());
            this.setIs_leaf(aObject.getIs_leaf());
            this.setLevel(aObject.getLevel());
            this.setName(aObject.getName());
            this.setParent(aObject.getParent());

            List aList = aObject.getTotalFieldList();
            this.totalField.clear();
            for (int i = 0; i < aList.size(); i++) {
                addTotalField(i, (String) aList.get(i));
            }

            clearChildList();
            aList = aObject.getChildList();
            for (int i = 0; i < aList.size(); i++) {
                this.addChildtoList((ElementTreeDTO) aList.get(i));
            }
        }
    }

    /**
     * Appends "/" plus the second part of each totalField value that splits on "/" into exactly
     * two parts with a non-empty first part. Example: id "01" with values "a/x", "b", "c/y" gives
     * "01/x/y", and an empty id gives "x/y". Values such as "/x" or "a/b/c" are skipped.
     */
    public String getExpandID() {
        String id = this.getId();
        int lsize = this.getTotalFieldList().size();
        for (int i = 0; i < lsize; i++) {
            String field = this.getTotalField(i);
            if (field != null && field.indexOf("/") > 0) {

                String[] sp = field.split("/");
                if (sp.length == 2) {
                    if (id != null && !"".equalsIgnoreCase(id)) {
                        id = new StringBuffer().append(id).append("/").toString();
                    }
                    id = new StringBuffer().append(id).append(sp[1]).toString();
                }
            }
        }
        return id;
    }

    public void clearChildList() {
        childList.clear();

    }

    public void addChildtoList(ElementTreeDTO aChild) {
        if (aChild != null) {
            childList.add(aChild);
        }

    }

    public boolean equals(Object aObject) {
        if (aObject instanceof ElementTreeDTO && getId() != null) {
            return this.getId().equalsIgnoreCase(((ElementTreeDTO) aObject).getId());
        }
        return false;
    }

    /**
     * Keeps childList sorted by id, ignoring case, provided it is already sorted. aChild is
     * inserted before the first child whose id sorts after it, and dropped if an equal id comes
     * first. Example: children "A", "C" plus "b" give "A", "b", "C"; adding "c" afterwards changes
     * nothing.
     */
    public void insertChildtoList(ElementTreeDTO aChild) {
        if (aChild == null)
            return;
        if (childList.size() == 0)
            this.addChildtoList(aChild);
        else {
            int size = childList.size();
            for (int i = 0; i < size; i++) {
                ElementTreeDTO cur = (ElementTreeDTO) childList.get(i);
                if (cur != null) {
                    int re = cur.getId().compareToIgnoreCase(aChild.getId());
                    if (re == 0) {
                        return;
                    } else if (re > 0) {
                        childList.add(i, aChild);
                        return;
                    }
                }
            }
            childList.add(aChild);
        }
    }

    /**
     * Counts the descendants of node, not of this object. With isLeaf true only leaves (is_leaf 1)
     * count; with false, non-leaf nodes count as well.
     */
    public int getAllDescendantCount(ElementTreeDTO node, boolean isLeaf) {

        List descendant = new ArrayList();
        this.setDescendant(descendant, node, isLeaf);
        return (descendant.isEmpty()) ? 0 : descendant.size();
    }

    /**
     * Counts node's ancestors by following parent links. For A above B above C, C gives 2; a node
     * without a parent gives 0.
     */
    public int getAllParent(ElementTreeDTO node) {

        List parentList = new ArrayList();
        ElementTreeDTO parent = null;
        while ((parent = node.getParent()) != null) {
            node = parent;
            parentList.add(parent);
        }
        return (parentList.isEmpty()) ? 0 : parentList.size();
    }

    /**
     * Depth-first walk that recurses only into children whose is_leaf is not 1. Non-leaf nodes are
     * added once, checked by id equality, but leaves are added without that check.
     */
    private void setDescendant(List children, ElementTreeDTO node, boolean isLeaf) {

        List childList = node.getChildList();
        if (childList == null) {
            return;
        }
        ElementTreeDTO child = null;
        for (int i = 0; i < childList.size(); i++) {
            child = (ElementTreeDTO) childList.get(i);
            if (child.is_leaf != 1) {
                if (!isLeaf) {
                    if (!children.contains(child)) {
                        children.add(child);
                    }
                }
                this.setDescendant(children, child, isLeaf);
            } else {
                children.add(child);
            }
        }
    }
}
