/*
 * Declares one operation that takes a data list, a tree list, a field name and a flag, and returns
 * a list.
 */
package com.milatec.gl.core.util.collect.ibs;

import java.util.List;

public interface ITreeDataBuilding {
   
    public List sumList(List data, List treeList, String compareField,
                        boolean formulaScale) throws Exception;

}
