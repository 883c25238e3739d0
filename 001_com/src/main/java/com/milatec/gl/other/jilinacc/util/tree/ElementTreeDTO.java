/*
 * Holds one tree node's data: ids, codes, name, level, leaf flag, a link to the parent DTO and a
 * positional list of strings. CheckTreeSeed compares the ids, parent links and levels to place
 * nodes, and toString supplies the label as code and name.
 */
package com.milatec.gl.other.jilinacc.util.tree;

import java.util.ArrayList;
import java.util.List;

public class ElementTreeDTO
{

    private static final long serialVersionUID = 1L;

	public ElementTreeDTO() {

	}

	/**
	 * 当前节点ID
	 */
	private String id = "";
	/**
	 * 当前节点显示代码,物理的码
	 */
    
	private String code = "";
	/**
	 * 当前节点的名字
	 */
	private String name = "";

	/**
	 * 逻辑的码
	 * */
	private String ele_code = "";

	/**
	 * 节点的级别
	 */
	private int level = 0;
	/**
	 * 是否是叶子节点
	 */
	private int is_leaf = 0;

	/**
	 * Starts empty. Values go in through addTotalField, which shifts later entries to the right,
	 * before setTotalField can overwrite any of them.
	 */
	private List totalField = new ArrayList();

	/**
	 * 父级
	 */
	private ElementTreeDTO parent = null;

	/**
	 * 当前节点显示代码
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 得到当前节点ID
	 */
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
	 * 设置指定位置的值，列表为空时不做处理
	 * 
	 * @param fieldValue
	 */
	public void setTotalField(int num, String fieldValue) {
		if (totalField != null) {
			// On an empty list nothing is set; on a non-empty list, an index outside 0 to size-1
			// throws IndexOutOfBoundsException.
			if (totalField.isEmpty()) {
				return;
			} else {
				totalField.set(num, fieldValue);
			}
		}
	}

	public void addTotalField(int num, String fieldValue) {
		totalField.add(num, fieldValue);
	}

	/**
	 * 获取值
	 * 
	 * @return
	 */
	public String getTotalField(int num) {
		return (String) totalField.get(num);
	}
	/**
	 * 获取所有的List值
	 * 
	 * @return
	 */
	public List getTotalFieldList() {
		// Returns the live list, so changes a caller makes show in this object.
		return totalField;
	}
	@Override
	public String toString() {
		return this.code + " " + this.name;
	}
}
