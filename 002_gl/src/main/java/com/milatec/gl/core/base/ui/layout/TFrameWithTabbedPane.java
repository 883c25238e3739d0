/*
 * A variant of the split layout in which the left-right split pane becomes a tab of a JTabbedPane
 * below the top panel, so more pages can sit beside it. createUI repeats the parent's build, but
 * passes the split pane to createTabPage, which makes it the first tab, and puts the tabbed pane
 * in the centre. setTabVisible switches between this build and the parent's build without tabs.
 */
package com.milatec.gl.core.base.ui.layout;

import com.milatec.gl.core.util.DataTools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 以JTabbedPane为根Container的TFrame
 */
public class TFrameWithTabbedPane extends TFrameExtend {
	private static final long serialVersionUID = 1777881721255801317L;
	/** TabbedPane */
	private JTabbedPane tabPane = new JTabbedPane();
	/** 默认tab标题 */
	private static String DEFAULT_TAB_TITLE = "\u51ed\u8bc1\u660e\u7ec6";
	
	/**
	 * 构造函数
	 */
	public TFrameWithTabbedPane(){
		super();
	}
	
	/**
	 * 
	 * @param size 窗体尺寸
	 */
	public TFrameWithTabbedPane(Dimension size){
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
		bottonFramePanel.setSize(new Dimension(levelWidth,levelHeight));
		bottonFramePanel.setDividerSize(1);
		bottonFramePanel.setDividerLocation(leftWidth);
		bottonFramePanel.add(leftPanel);
		bottonFramePanel.add(rightPanel);
		// 设置上面板 内容由上面板 & leftPanel&rightPanel组成
		JPanel plumbPanel = new JPanel();
		plumbPanel.setLayout(new BorderLayout());
		int plumbWidth = DataTools.doubleToInt(totalSize.getWidth());
		int plumbHeight = DataTools.doubleToInt(bottomHeight * totalSize.getHeight());
		bottonFramePanel.setSize(new Dimension(plumbWidth,plumbHeight));
		this.topPanel.setPreferredSize(new Dimension(levelWidth,DataTools.doubleToInt(topHeight * totalSize.getHeight())));
		// This runs on every createUI call, so each rebuild inserts the split pane as the first
		// tab again.
		this.createTabPage(DEFAULT_TAB_TITLE, this.bottonFramePanel); //创建tabPage
		plumbPanel.add(this.topPanel,BorderLayout.NORTH);
		plumbPanel.add(tabPane,BorderLayout.CENTER);
		
		this.setLayout(new BorderLayout());
		this.add(plumbPanel,BorderLayout.CENTER);
	}
	
	/**
	 * 在tabPane首位插入组件，已有的页签从末尾依次取出后重新添加
	 * @param title 标题
	 * @param com 组件
	 */
	public void createTabPage(String title,JComponent com){
		// Builds the new tab order in two parallel lists: first the new component, then the
		// existing tabs, taken from last to first and removed as they are taken. Adding them back
		// in list order puts the new tab at index 0 and the old tabs after it in reversed order.
		// For example, inserting X into tabs A, B gives X, B, A.
		List listCom = new ArrayList();
		List listTitle = new ArrayList();
		int index = -1;
		//添加插入的首样板
		listCom.add(com);
		listTitle.add(title);
		// getTabCount() is never negative, so this loop ends only through the break once no tabs
		// remain.
		while(this.tabPane.getTabCount()>-1){
			index = this.tabPane.getTabCount() - 1;
			if(index > -1){
				listCom.add(this.tabPane.getComponentAt(index));
				listTitle.add(this.tabPane.getTitleAt(index));
				this.tabPane.remove(index);
			}else{
				break;
			}
		}
		if(listCom.isEmpty() || listTitle.isEmpty())return;
		int size = listCom.size();
		for(int i=0;i<size;i++){
			// The title is passed as an Object constraint, and JTabbedPane uses a String
			// constraint as the tab title.
			this.tabPane.add((Component)listCom.get(i), listTitle.get(i));
		}
	}
	
	/**
	 * 获取TabPane对象
	 * @return
	 */
	public JTabbedPane getTabPane(){
		return this.tabPane;
	}
	
	/**
	 * 设置Tab可见性
	 * @param isVisible
	 */
	public void setTabVisible(boolean isVisible){
		// true rebuilds with the tabbed pane. false falls back to TFrameExtend's layout, with the
		// split pane placed directly under the top panel.
		if(isVisible)
			this.createUI();
		else
			super.createUI();
	}
}
