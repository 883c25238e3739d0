/*
 * Uses the same top-over-bottom arrangement as its parent, but puts the left and right panels in a
 * horizontal JSplitPane with a 1-pixel divider, so the boundary between them can be dragged.
 * createUI replaces the parent's version and adds empty borders for spacing.
 */
package com.milatec.gl.core.base.ui.layout;

import com.milatec.gl.core.util.DataTools;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 提供属性
 *            上方的组件高度 topHeight（默认0.2）
 *            下方的组件高度 bottomHeight（默认0.8）
 *            左侧的组件宽度 leftWidth（默认0.3）
 *            右侧的组件宽度 rightWidth（默认0.7）
 * 左右面板之间使用带分隔条的面板
 */
public class TFrameExtend extends TFrame {
	private static final long serialVersionUID = -6152492087121445910L;
	
	/**  带分隔条的面板 */
	protected JSplitPane bottonFramePanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	
	/**
	 * 构造函数
	 */
	public TFrameExtend(){
		super();
	}
	
	/**
	 * 构造函数
	 * @param size 窗体尺寸
	 */
	public TFrameExtend(Dimension size){
		super(size);
	}
	
	/**
	 * 构造UI
	 */
	public void createUI(){
		// 设置下方面板 内容由左右侧面板组成
		int levelWidth = DataTools.doubleToInt(totalSize.getWidth());
		int levelHeight = DataTools.doubleToInt(bottomHeight * totalSize.getHeight());
		this.leftPanel.setPreferredSize(new Dimension(DataTools.doubleToInt(levelWidth * leftWidth),levelHeight));
		this.rightPanel.setPreferredSize(new Dimension(DataTools.doubleToInt(levelWidth * rightWidth),levelHeight));
		// The split pane is given a size before the proportional divider call, so leftWidth (0.3
		// by default) is applied to a known width of about 800 and lands near 240.
		bottonFramePanel.setSize(new Dimension(levelWidth,levelHeight));
		bottonFramePanel.setDividerSize(1);
		bottonFramePanel.setDividerLocation(leftWidth);
		// In a JSplitPane the first component added goes on the left and the second on the right.
		bottonFramePanel.add(leftPanel);
		bottonFramePanel.add(rightPanel);
		// The 5-pixel empty border on the right edge of the left panel keeps its content away from
		// the thin divider.
		leftPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));//视觉效果设置
		// 设置上面板 内容由上面板 & leftPanel&rightPanel组成
		JPanel plumbPanel = new JPanel();
		plumbPanel.setLayout(new BorderLayout());
		int plumbWidth = DataTools.doubleToInt(totalSize.getWidth());
		int plumbHeight = DataTools.doubleToInt(bottomHeight * totalSize.getHeight());
		bottonFramePanel.setSize(new Dimension(plumbWidth,plumbHeight));
		this.topPanel.setPreferredSize(new Dimension(levelWidth,DataTools.doubleToInt(topHeight * totalSize.getHeight())));
		plumbPanel.add(this.topPanel,BorderLayout.NORTH);
		plumbPanel.add(bottonFramePanel,BorderLayout.CENTER);
		
		this.setLayout(new BorderLayout());
		this.add(plumbPanel,BorderLayout.CENTER);
		// Adds 5 pixels of empty space on the left and right of the whole frame.
		this.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
	}
}
