/*
 * Lays out an operation panel as a horizontal split with a scrollable tree area on the left and,
 * on the right, a vertical split holding two white panels. Double-clicking either panel calls
 * change() on the panel returned by the inherited getFramePanel() and then toggles the other
 * panel. One panel can therefore be expanded over the whole right side and restored by a second
 * double-click.
 */
package com.milatec.gl.core.base.ui.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class VoucherMainFrame extends OperationPanel{
	private static final long serialVersionUID = -4360772733854051611L;
	
	private JSplitPane splitPane = new JSplitPane();
	private JPanel highPanel = new JPanel(new BorderLayout());
	private JPanel lowPanel = new JPanel(new BorderLayout());
	private JSplitPane paneMain = new JSplitPane();
	private JScrollPane treePane =new JScrollPane();

	
	public VoucherMainFrame() {
		super();
		init();
	}
	
	private void init(){
		this.setLayout(new BorderLayout());
		this.add(paneMain);
		JPanel panelCenter = new JPanel(new BorderLayout());
		// Resize weight 0.2 gives the left tree 20% of any extra width and the right side 80%.
		paneMain.setResizeWeight(0.2d);
		paneMain.setLeftComponent(treePane);
		paneMain.setRightComponent(panelCenter);
		
		// Weight 0.5 shares extra height equally between the upper and lower panels.
		splitPane.setResizeWeight(0.5d);
		panelCenter.add(splitPane);		
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// In a vertical split the left component is placed on top and the right one at the bottom.
		splitPane.setLeftComponent(highPanel);
		splitPane.setRightComponent(lowPanel);
		highPanel.setBackground(Color.WHITE);
		lowPanel.setBackground(Color.WHITE);
		
		highPanel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {// 鼠标双击
					VoucherMainFrame.this.getFramePanel().change();
					VoucherMainFrame.this.hideLowList();
				}
			}
		});
		
		lowPanel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {// 鼠标双击
					VoucherMainFrame.this.getFramePanel().change();
					VoucherMainFrame.this.hideHighList();
				}
			}
		});
	}
	
	/**
	 * Toggles rather than only hides: a visible lower panel is hidden and the divider shrunk to 0,
	 * while a hidden one is shown again with a 5-pixel divider placed at half the height.
	 */
	public void hideLowList(){
		if(lowPanel.isVisible()){
			splitPane.setDividerSize(0);
			lowPanel.setVisible(false);
		}
		else{
			splitPane.setDividerSize(5);
			lowPanel.setVisible(true);
			splitPane.setDividerLocation(.5);
		}
	}
	
	public void hideHighList(){
		if(highPanel.isVisible()){
			splitPane.setDividerSize(0);
			highPanel.setVisible(false);
		}
		else{
			splitPane.setDividerSize(5);
			highPanel.setVisible(true);
			splitPane.setDividerLocation(.5);
		}
	}
	
	public void hideLeftTree(){
		treePane.setVisible(false);
	}
	
	public JPanel getHighPanel() {
		return highPanel;
	}

	public void setHighPanel(JPanel highPanel) {
		this.highPanel = highPanel;
	}

	public JPanel getLowPanel() {
		return lowPanel;
	}

	public void setLowPanel(JPanel lowPanel) {
		this.lowPanel = lowPanel;
	}

	public JScrollPane getTreePane() {
		return treePane;
	}
}
