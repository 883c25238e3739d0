/*
 * Orders tree element DTOs by ascending id using the id's own compareTo. Both arguments must be
 * ElementTreeDTO with non-null ids, or the cast or the call throws.
 */
package com.milatec.gl.accbooknew.common.util;

import com.milatec.gl.core.util.tree.ElementTreeDTO;

import java.util.Comparator;

/**
 * Description: <节点排序比较器>
 * 
 */

public class TreeNodeComparator implements Comparator {

	/**
	 * <默认构造函数>
	 */
	public TreeNodeComparator() {}

	public int compare(Object o1, Object o2) {
		ElementTreeDTO dto1 = (ElementTreeDTO) o1;
		ElementTreeDTO dto2 = (ElementTreeDTO) o2;
		
		return dto1.getId().compareTo(dto2.getId());
	}
	
}
