/*
 * Contract for building tree nodes from query rows; GROUP_ID names the keys of a group entry, the
 * field name first and the level second.
 */
package com.milatec.gl.other.jilinacc.util.tree;

import java.util.List;

/**
 * 创建树结构.
 *
 */
public interface ITreeBuilding {

	static final String TOTAL_ID = "-100";
	static final String[] GROUP_ID = {"field_name", "field_level"};

	public GCheckTree buildTree(List datasetList, List groupList, String year);

	public List getTreeList(List datasetList, List groupList, String year);
}
