/*
 * Seed over a list of ElementTreeDTO items supplied by the caller; the list's iterator feeds the
 * tree builder in list order. Parent relations come from each DTO's parent link, and descendant
 * relations come from id prefixes and levels.
 */
package com.milatec.gl.core.util.tree;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class CheckTreeSeed extends AbstractTreeSeed {

    private List treeList;

    public CheckTreeSeed(List treeList) {
        super();
        this.treeList = treeList;
    }

    public Iterator treeData() {
        return treeList.iterator();
    }

    /**
     * Returns true only when child's user object is an ElementTreeDTO with a non-null parent, and
     * either parent's user object is not an ElementTreeDTO or its id equals that parent's id. So a
     * non-DTO root accepts any DTO that has a parent. A DTO with no parent is accepted nowhere and
     * lands under the root through insertNode's fallback.
     */
    public boolean isParent(DefaultMutableTreeNode parent, DefaultMutableTreeNode child) {
        boolean result = false;
        ElementTreeDTO node1Obj = null;
        ElementTreeDTO node2Obj = null;
        String n1Id = null;
        String n2ParentId = null;
        if (parent.getUserObject() instanceof ElementTreeDTO) {
            node1Obj = (ElementTreeDTO) parent.getUserObject();
            n1Id = node1Obj.getId();
        } else {
            result = true;
        }
        if (child.getUserObject() instanceof ElementTreeDTO) {
            node2Obj = (ElementTreeDTO) child.getUserObject();
            if (node2Obj.getParent() != null)
                n2ParentId = node2Obj.getParent().getId();
            else
                result = false;
        } else {
            result = true;
        }
        if (n2ParentId != null) {
            if (n2ParentId.equals(n1Id)) {
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Tests by id prefix and level. Ids "01" at level 1 and "0102" at level 2 give true, but
     * "0102" at level 1 gives false. A higher node holding the DEFAULT_ROOT_OBJECT instance gives
     * true for any DTO below it.
     */
    public boolean isDescendant(DefaultMutableTreeNode higerhLevel, DefaultMutableTreeNode lowerLevel) {
        boolean result = false;
        ElementTreeDTO node1Obj = null;
        ElementTreeDTO node2Obj = null;
        String n1Id = null;
        String n2Id = null;
        int n1Level = 0;
        int n2Level = 0;
        if (higerhLevel.getUserObject() instanceof ElementTreeDTO) {
            node1Obj = (ElementTreeDTO) higerhLevel.getUserObject();
            n1Id = node1Obj.getId();
            n1Level = node1Obj.getLevel();
        } else if (higerhLevel.getUserObject() == DEFAULT_ROOT_OBJECT) {
            result = true;
        }
        if (lowerLevel.getUserObject() instanceof ElementTreeDTO) {
            node2Obj = (ElementTreeDTO) lowerLevel.getUserObject();
            n2Id = node2Obj.getId();
            n2Level = node2Obj.getLevel();
        } else if (lowerLevel.getUserObject() == DEFAULT_ROOT_OBJECT) {
            result = false;
        }
        if (node1Obj == DEFAULT_ROOT_OBJECT) {
            result = true;
        }
        if (node2Obj == DEFAULT_ROOT_OBJECT) {
            result = false;
        }
        if (n1Id != null && n2Id != null && n2Id.startsWith(n1Id) && n2Level > n1Level) {
            result = true;
        }
        return result;
    }

}
