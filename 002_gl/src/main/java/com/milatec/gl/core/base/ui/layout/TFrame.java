/*
 * Lays out a top strip above a bottom area that is split into a left and a right panel, with every
 * size taken as a fraction of totalSize. createUI nests two BorderLayouts: the left and right
 * panels go into one panel, and that panel sits under the top panel in a second panel that fills
 * this component. The panel setters and fraction setters only change fields, so createUI must run
 * after them for a change to show.
 */
package com.milatec.gl.core.base.ui.layout;

import com.milatec.gl.core.util.DataTools;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 提供属性
 *            上方的组件高度 topHeight（默认0.2）
 *            下方的组件高度 bottomHeight（默认0.8）
 *            左侧的组件宽度 leftWidth（默认0.3）
 *            右侧的组件宽度 rightWidth（默认0.7）
 */
public class TFrame extends JComponent {
	private static final long serialVersionUID = 5285181059822926743L;
	
	/** 上侧的面板 */
	protected JComponent topPanel = new JPanel();
	/** 左侧的面板 */
	protected JComponent leftPanel = new JPanel();
	/** 右侧的面板 */
	protected JComponent rightPanel = new JPanel();
	
	/** 容器面板尺寸 */
	protected Dimension totalSize = new Dimension(800,600);
	
	/** 顶部高度占比 */
	protected double topHeight = 0.2;
	/** 底部高度占比 */
	protected double bottomHeight = 0.8;
	
	/** 左侧宽度 */
	protected double leftWidth = 0.3;
	/** 右侧宽度 */
	protected double rightWidth = 0.7;

	/**
	 * 构造函数
	 */
	public TFrame(){
		super();
	}
	
	/**
	 * 构造函数
	 * @param size 窗体尺寸
	 */
	public TFrame(Dimension size){
		// Replaces the default 800 by 600 size that createUI multiplies the fractions against.
		this.totalSize = size;
	}
	
	/**
	 * 构造UI
	 */
	public void createUI(){
		// 设置下方面板 内容由左右侧面板组成
		JPanel levelPanel = new JPanel();
		levelPanel.setLayout(new BorderLayout());
		// With the 800 by 600 default, the bottom area is 800 wide and 0.8*600 = 480 high. The
		// left panel asks for 0.3*800 = 240 pixels of width and the right panel for 560.
		int levelWidth = DataTools.doubleToInt(totalSize.getWidth());
		int levelHeight = DataTools.doubleToInt(bottomHeight * totalSize.getHeight());
		levelPanel.setSize(new Dimension(levelWidth,levelHeight));
		this.leftPanel.setPreferredSize(new Dimension(DataTools.doubleToInt(levelWidth * leftWidth),levelHeight));
		this.rightPanel.setPreferredSize(new Dimension(DataTools.doubleToInt(levelWidth * rightWidth),levelHeight));
		// The left panel goes in WEST and the right panel in CENTER. BorderLayout gives the left
		// panel its preferred width, and the right panel's actual width is whatever space remains.
		levelPanel.add(leftPanel,BorderLayout.WEST);
		levelPanel.add(rightPanel,BorderLayout.CENTER);

		// 设置上面板 内容由上面板 & leftPanel&rightPanel组成
		JPanel plumbPanel = new JPanel();
		plumbPanel.setLayout(new BorderLayout());
		int plumbWidth = DataTools.doubleToInt(totalSize.getWidth());
		int plumbHeight = DataTools.doubleToInt(bottomHeight * totalSize.getHeight());
		levelPanel.setSize(new Dimension(plumbWidth,plumbHeight));
		// The top strip asks for topHeight of the total height, 0.2*600 = 120 by default. As the
		// NORTH component it keeps that preferred height, and the bottom area takes the rest.
		this.topPanel.setPreferredSize(new Dimension(levelWidth,DataTools.doubleToInt(topHeight * totalSize.getHeight())));
		plumbPanel.add(this.topPanel,BorderLayout.NORTH);
		plumbPanel.add(levelPanel,BorderLayout.CENTER);
		
		this.setLayout(new BorderLayout());
		this.add(plumbPanel,BorderLayout.CENTER);
	}
	
	/****************************** 数据操作方法 ******************************/
	/**
	 * 获取左侧面板
	 * @return
	 */
	public JComponent getLeftPanel() {
		return leftPanel;
	}

	public void setLeftPanel(JComponent leftPanel) {
		this.leftPanel = leftPanel;
	}

	public Dimension getTotalSize() {
		return totalSize;
	}

	public void setToatalSize(Dimension toatalSize) {
		this.totalSize = toatalSize;
	}

	/**
	 * 获取上方面板
	 * @return
	 */
	public JComponent getTopPanel() {
		return topPanel;
	}

	public void setTopPanel(JComponent topPanel) {
		this.topPanel = topPanel;
	}
	
	/**
	 * 设置上下分割面板位置
	 * @param percent
	 */
	public void setHorizontalDiverLocation(double percent){
		// Keeps topHeight and bottomHeight summing to 1. The layout changes only when createUI
		// runs again.
		this.topHeight = percent;
		//相应变化其他数值
		this.bottomHeight = 1 - percent;
	}
	
	/**
	 * 设置左右分割面板位置
	 * @param percent
	 */
	public void setVerticalDiverLocation(double percent){
		// Keeps leftWidth and rightWidth summing to 1, so 0.25 gives 0.75. The layout changes only
		// when createUI runs again.
		this.leftWidth = percent;
		//相应变化其他数值
		this.rightWidth = 1 - percent;
	}
	
	/**
	 * 设置上方面板是否可见
	 * @param isVisible
	 */
	public void setTopPanelVisible(boolean isVisible){
		// Hides or shows the panel without a rebuild; the fractions and the other panels'
		// preferred sizes stay the same.
		this.topPanel.setVisible(isVisible);
	}
	
	/**
	 * 设置左侧面板是否可见
	 * @param isVisible
	 */
	public void setLeftPanelVisible(boolean isVisible){
		this.leftPanel.setVisible(isVisible);
	}
	
	/**
	 * 设置右侧面板是否可见
	 * @param isVisible
	 */
	public void setRightPanelVisible(boolean isVisible){
		this.rightPanel.setVisible(isVisible);
	}

	/**
	 * 获取右侧面板
	 * @return
	 */
	public JComponent getRightPanel() {
		return rightPanel;
	}

	public void setRightPanel(JComponent rightPanel) {
		this.rightPanel = rightPanel;
	}
	
}
