/*
 * Holds the id and name of one report for the custom report tree.
 */
package com.milatec.gl.accbooknew.selfdefine.ui;

/**
 * 自定义报表列表树上的一个报表节点：报表编号和报表名称，树上显示名称。
 */
public class TreeNode {

	private String id;

	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Tree renderers use toString, so the node is labelled by its name and not by its id.
	 */
	public String toString() {
		return name;
	}
}
