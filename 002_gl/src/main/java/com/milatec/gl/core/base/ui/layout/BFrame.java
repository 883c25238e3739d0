/*
 * Splits its area vertically into a top panel and a bottom panel inside a JSplitPane, with the
 * divider placed at a fraction of frameSize's height. createUI builds the split pane from the
 * current fractions, and initUI can add double-click handlers that switch one panel to full height
 * and back. The fraction setters only change fields: the divider moves when refreshRootPanel runs,
 * and replaced panels or a new frameSize appear after refreshUI. backupTopHeight keeps the
 * fraction to go back to when a maximised panel is restored.
 */
package com.milatec.gl.core.base.ui.layout;

import com.milatec.gl.core.util.DataTools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 上下分割布局组件，可设置上下面板的高度占比
 * 
 * 修改占比后调用refreshRootPanel()刷新分割位置，调用refreshUI()重新构造界面，
 * 属性设置的便捷方法 调用方法setHorizontalDiverLocation(topHeight)
 */
public class BFrame extends JComponent {
	private static final long serialVersionUID = -6927441738838959937L;

	/** 右侧根面板（上下分割面板） */
	public JSplitPane rootPanel = new JSplitPane();

	/** 右侧上方面板 */
	protected JComponent topPanel = new JPanel();
	/** 右侧下方面板 */
	protected JComponent bottomPanel = new JPanel();

	/** 双击计数 */
	private int clickCount = 0;

	/** 窗体面板尺寸 */
	private Dimension frameSize = new Dimension(800, 600);

	/** 设置右侧上方面板高度占比 */
	protected double topHeight = 0.5;

	/**
	 * The fraction to restore to. setHorizontalDiverLocation copies the old topHeight here before
	 * overwriting it, and setDiverLocation sets this and topHeight together.
	 */
	protected double backupTopHeight = topHeight;

	/** 设置右侧下方面板高度占比 */
	protected double bottomHeight = 0.5;

	protected double backupBottomHeight = bottomHeight;

	/** 设置右侧面板宽度占比 */
	protected double width = 0.7;

	protected double backupWidth = width;

	/**
	 * Only initUI reads this, so it must be false before initUI or refreshUI runs if the
	 * double-click switching is not wanted.
	 */
	protected boolean isAnswerMouseClick = true;

	/**
	 * 构造函数
	 */
	public BFrame(Dimension size) {
		this.frameSize = size;
	}

	/**
	 * 构造UI
	 */
	protected void createUI() {
		// 右侧面板
		int rightPanelWidth = DataTools.doubleToInt(this.frameSize.getWidth()
				* this.width);// 计算右侧面板显示宽度
		// With the default 800 by 600 frame, width 0.7 and both height fractions 0.5, each panel
		// gets a preferred size of 560 by 300 and the divider starts 300 pixels down.
		this.rootPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
		int rightTopPanelHeight = DataTools.doubleToInt(this.frameSize
				.getHeight() * this.topHeight);// 计算右侧上方面板高度
		this.topPanel.setPreferredSize(new Dimension(rightPanelWidth,
				rightTopPanelHeight));
		int rightBottomPanelHeight = DataTools.doubleToInt(this.frameSize
				.getHeight() * this.bottomHeight);// 计算右侧下方面板高度
		this.bottomPanel.setPreferredSize(new Dimension(rightPanelWidth,
				rightBottomPanelHeight));
		this.rootPanel.setDividerLocation(rightTopPanelHeight); // 初始化分割面板位置（在面板大小都设足的情况下，不然设不上）
		this.rootPanel.setTopComponent(this.topPanel);
		this.rootPanel.setBottomComponent(this.bottomPanel);

		this.setLayout(new BorderLayout());
		this.add(this.rootPanel, BorderLayout.CENTER);
	}

	protected void initUI() {
		if (isAnswerMouseClick) {
			// 如果需要双击下面板最大化或者是复原上下面板，则添加事件监听。不需要监听就必须设置为false
			this.bottomPanel.addMouseListener(new MouseListener() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// On an even count the top fraction drops to 0, so the bottom panel fills the
					// split. On an odd count it returns to backupTopHeight. For example, starting
					// from 0.5 on a 600-high frame, the first double-click puts the divider at 0
					// and saves 0.5 as the backup, and the second puts it back at 300.
					if (e.getClickCount() == 2) {
						if (BFrame.this.clickCount % 2 == 1) {
							BFrame.this
									.setHorizontalDiverLocation(BFrame.this.backupTopHeight);
						} else {
							BFrame.this.setHorizontalDiverLocation(0);
						}
						// 重新设置面板尺寸
						BFrame.this.refreshRootPanel();
						// The count goes up after the move, so the next double-click on either
						// panel does the opposite action.
						BFrame.this.clickCount++;
					}
				}

				@Override
				public void mouseEntered(MouseEvent e) {

				}

				@Override
				public void mouseExited(MouseEvent e) {

				}

				@Override
				public void mousePressed(MouseEvent e) {

				}

				@Override
				public void mouseReleased(MouseEvent e) {

				}
			});
			this.topPanel.addMouseListener(new MouseListener() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Same as the bottom handler, except that on an even count the top fraction
					// becomes 1, which puts the divider at the full frame height.
					if (e.getClickCount() == 2) {
						if (BFrame.this.clickCount % 2 == 1) {
							BFrame.this
									.setHorizontalDiverLocation(BFrame.this.backupTopHeight);
						} else {
							BFrame.this.setHorizontalDiverLocation(1);
						}
						// 重新设置面板尺寸
						BFrame.this.refreshRootPanel();
						BFrame.this.clickCount++;
					}
				}

				@Override
				public void mouseEntered(MouseEvent e) {

				}

				@Override
				public void mouseExited(MouseEvent e) {

				}

				@Override
				public void mousePressed(MouseEvent e) {

				}

				@Override
				public void mouseReleased(MouseEvent e) {

				}
			});
		}
	}

	/**
	 * 重新初始化根容器尺寸设置
	 */
	public void refreshRootPanel() {
		// The position comes from frameSize, not from the split pane's real size, so the divider
		// follows frameSize even when the component is shown at another size.
		int rightTopPanelHeight = DataTools.doubleToInt(this.frameSize
				.getHeight() * this.topHeight);// 计算右侧上方面板高度
		this.rootPanel.setDividerLocation(rightTopPanelHeight);
		this.revalidate();
	}

	/**
	 * 刷新UI
	 */
	public void refreshUI() {
		// Rebuilds the split pane from the current fields, which is how new panels, a new
		// frameSize or new fractions take effect. It also runs initUI again, so each call adds
		// another pair of mouse listeners while isAnswerMouseClick is true.
		this.createUI();
		this.initUI();
		this.revalidate();
	}

	/**
	 * 设置分割面板位置
	 * 
	 * @param percent
	 */
	public void setHorizontalDiverLocation(double percent) {
		// The old values are saved before they are overwritten, so after a maximise the backup
		// holds the fraction from before it. This method does not move the divider;
		// refreshRootPanel must follow.
		this.backupTopHeight = this.topHeight;
		this.backupBottomHeight = this.bottomHeight;
		this.topHeight = percent;
		// 相应变化其他数值
		this.bottomHeight = 1 - percent;
	}

	/**
	 * 设置底部面板是否显示
	 * 
	 * @param isVisible
	 */
	public void setBottomPanelVisible(boolean isVisible) {
		this.bottomPanel.setVisible(isVisible);
		this.refreshUI();
	}

	public void setTopVisible(boolean isVisible) {
		this.topPanel.setVisible(isVisible);
		this.refreshUI();
	}

	/*********************************** getter and setter 方法 *****************************************/

	public JComponent getBottomPanel() {
		return bottomPanel;
	}

	/**
	 * Only replaces the field. The split pane keeps showing the old panel until refreshUI rebuilds
	 * it.
	 */
	public void setBottomPanel(JComponent bottomPanel) {
		this.bottomPanel = bottomPanel;
	}

	/**
	 * 获取右侧面板
	 * 
	 * @return
	 */
	public JComponent getRightPanel() {
		return this.rootPanel;
	}

	public JComponent getTopPanel() {
		return topPanel;
	}

	public void setTopPanel(JComponent topPanel) {
		this.topPanel = topPanel;
	}

	public Dimension getFrameSize() {
		return frameSize;
	}

	public void setFrameSize(Dimension frameSize) {
		this.frameSize = frameSize;
	}

	public boolean isAnswerMouseClick() {
		return isAnswerMouseClick;
	}

	public void setAnswerMouseClick(boolean isAnswerMouseClick) {
		this.isAnswerMouseClick = isAnswerMouseClick;
	}

	/**
	 * 设置顶部是否最大化显示，底部不显示
	 * 
	 * @param isMax
	 */
	public void setTopPanelMaxShow(boolean isMax) {
		// Unlike setHorizontalDiverLocation, this does not touch backupTopHeight, so turning
		// maximise off returns to the last saved fraction.
		if (isMax) {
			this.topHeight = 1;
			this.bottomHeight = 0;
		} else {
			this.topHeight = this.backupTopHeight;
			this.bottomHeight = 1 - this.backupTopHeight;
		}
		this.refreshRootPanel();
	}

	/**
	 * 设置底部是否最大化显示，顶部不显示
	 * 
	 * @param isMax
	 */
	public void setBottomPanelMaxShow(boolean isMax) {
		if (isMax) {
			this.topHeight = 0;
			this.bottomHeight = 1;
		} else {
			this.topHeight = this.backupTopHeight;
			this.bottomHeight = 1 - this.backupTopHeight;
		}
		this.refreshRootPanel();
	}

	/**
	 * 设置上下分割位置比例，并同时记录为备份值
	 * 
	 * @param percent
	 */
	public void setDiverLocation(double percent) {
		// Sets the current and backup fractions together, so a later restore from a maximised
		// state comes back to this percent.
		topHeight = percent;
		this.backupTopHeight = percent;
		this.backupBottomHeight = bottomHeight = 1 - percent;
	}

}
