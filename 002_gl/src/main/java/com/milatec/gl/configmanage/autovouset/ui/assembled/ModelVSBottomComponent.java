/*
 * Builds the lower part of a voucher preview: a " 凭证明细" caption on top, a detail table in the
 * centre and a bottom row of four labelled text fields for manager, tally, auditing and maker.
 * Sizes are derived from thisSize, and getters expose the table and fields so callers can fill
 * them.
 */
package com.milatec.gl.configmanage.autovouset.ui.assembled;

import com.milatec.gl.core.base.ui.controls.ControlsUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ModelVSBottomComponent extends JPanel{
	private static final long serialVersionUID = 2061219284907977799L;
	private FTable detailTable = new FTable();
	/**
	 * Base size from which the control widths, the bottom row width and the table width are all
	 * derived.
	 */
	private Dimension thisSize = new Dimension(500, 200);
	/**
	 * These stay null until createUI runs, which the constructor does.
	 */
	private FTextField manager,userTally,userAuditing,userMake;

	public ModelVSBottomComponent(){
		createUI();
	}
	
	public void createUI(){
		JPanel title = new JPanel();
		title.setLayout(new RowPreferedLayout(50));
		JLabel l = new JLabel(" 凭证明细");
		title.add(l,new TableConstraints(1,10));
		Color bgColor = this.getBackground();// 空间面板背景
		// Width is a quarter of the thisSize width, 500 / 4 = 125, and height is 20, so the four
		// fields fill one row.
		Dimension controlsSize = new Dimension(new Double(thisSize
				.getWidth() / 4).intValue(), 20);// 控件的大小
		Border controlsBorder = BorderFactory.createEmptyBorder(0, 5, 0,
				0);
		manager = ControlsUtil.createFTextField(
				"会计主管：", controlsSize, false, controlsBorder,
				bgColor);
		
		userTally = ControlsUtil.createFTextField("记账人：",
				controlsSize, false, controlsBorder, bgColor);
		userAuditing = ControlsUtil.createFTextField("审核人：",
				controlsSize, false, controlsBorder, bgColor);
		userMake = ControlsUtil.createFTextField("制单人：",
				controlsSize, false, controlsBorder, bgColor);

		float titleWidth = 0.55f;
		manager.setProportion(0.6f);
		userTally.setProportion(titleWidth);
		userAuditing.setProportion(titleWidth);
		userMake.setProportion(titleWidth);

		Component[] bottomControls = { manager, userTally,
				userAuditing, userMake };
		// Full width, 500 from thisSize, and 28 high; doubleToInt turns the double from getWidth
		// into an int.
		Dimension bottomPanelSize = new Dimension(DataTools.doubleToInt(thisSize
				.getWidth()), 28);
		// GridLayout(1, 4) puts the four fields in one row of equal cells, in array order.
		JPanel bottomPanel = ControlsUtil.createJPanel(
				new GridLayout(1, 4), bottomPanelSize, false, bgColor,
				bottomControls);
		// Empty border spacing of 5 top, 3 left, 3 bottom and 0 right.
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 3, 3, 0));
		
		this.setSize(500, 100);
		this.setLayout(new BorderLayout());
		this.add(title,BorderLayout.NORTH);
		// The table prefers 500 by 90 in the centre slot, but BorderLayout still stretches it to
		// fill whatever north and south leave.
		detailTable.setPreferredSize(new Dimension(DataTools.doubleToInt(thisSize.getWidth()),90));
		this.add(detailTable,BorderLayout.CENTER);
		this.add(bottomPanel,BorderLayout.SOUTH);
	}
	public static void main(String[] args) {
		JDialog d = new JDialog();
		d.setSize(500, 400);
		d.setTitle("测试");
		ModelVSTopComponent c1 = new ModelVSTopComponent();
		d.getContentPane().setLayout(new BorderLayout());
		d.getContentPane().add(c1 ,BorderLayout.CENTER);
		d.show();
	}
	/**  
	 *  返回 detailTable。
	 * @return detailTable 
	 */
	public FTable getDetailTable() {
		return detailTable;
	}
	/**  
	 *  返回 manager。
	 * @return manager 
	 */
	public FTextField getManager() {
		return manager;
	}
	/**  
	 *  返回 userAuditing。
	 * @return userAuditing 
	 */
	public FTextField getUserAuditing() {
		return userAuditing;
	}
	/**  
	 *  返回 userMake。
	 * @return userMake 
	 */
	public FTextField getUserMake() {
		return userMake;
	}
	/**  
	 *  返回 userTally。
	 * @return userTally 
	 */
	public FTextField getUserTally() {
		return userTally;
	}
}
