package com.milatec.gl.configmanage.autovouset.ui.component;

import java.awt.Component;

/**
* <p>Title:MultiViewFrame </p>
* <p>Description: 分视图布局</p>
*/
public class MultiViewFrame {
	
	// 视图个数
	protected int viewNumber = 1;
	public MultiViewFrame() {
		this(1);
	}
	
	/**
	 * The count is stored as given. Zero and negative values are not checked here.
	 */
	public MultiViewFrame(int number) {
		viewNumber = number;
	}
	
	public void generateUi() {
		
	}
	
	/**
	 * 功能：在下方面板中添加组件
	 * @param comp 组件
	 * @param height 比率
	 * @param position 所在视图的序号
	 */
	public void addComponent(Component comp, double height, int position) {
		
	}
}
