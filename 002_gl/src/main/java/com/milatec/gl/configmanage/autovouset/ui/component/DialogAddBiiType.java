/*
 * Modal dialog for entering a new bill type: an integer id, a code, a name, and the names of its
 * master and detail views. The form sits in the top part of a vertical split pane and the confirm
 * and cancel buttons sit in the bottom. Confirming packs the five field values into one XMLData
 * row and hands it to the bill type service. Cancelling only disposes the dialog.
 */
package com.milatec.gl.configmanage.autovouset.ui.component;

import com.milatec.gl.configmanage.autovouset.ibs.IBillTypeManager;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

public class DialogAddBiiType extends JDialog{
	private static final long serialVersionUID = -5485383360541971391L;
	// 窗口布局
	private JSplitPane container = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	
	// 上布局
	private JPanel topPanel = new JPanel();
	
	// 下布局
	private JPanel buttomPanel = new JPanel();
	
	private FIntegerField billId = new FIntegerField("单据ID：");
	private FTextField billCode = new FTextField("单据编码：");
	private FTextField billName = new FTextField("单据名称：");
	private FTextField billView = new FTextField("主单视图名称：");
	private FTextField detailView = new FTextField("明细视图名称：");
	
	private JButton saveButton = new JButton("确定");
	private JButton cancelButton = new JButton("取消");
	
	/**
	 * Obtained once when the dialog is built; saveData sends each new row to it.
	 */
	private IBillTypeManager billTypeService = (IBillTypeManager)BusinessFactory.getBillTypeManagerService();
	
	public DialogAddBiiType(){
		super(Global.mainFrame, true);
		this.createContainer();
		this.initListener();
		this.getContentPane().add(container);
		this.setSize(new Dimension(400,320));
		this.setResizable(false);
		this.setTitle("添加单据");
	}
	
	private void createContainer(){
		createTopPanel();
		createButtomPanel();
		container.setTopComponent(topPanel);
		container.setBottomComponent(buttomPanel);
		// The dialog has a fixed height of 320 pixels, so a divider at 250 leaves the remaining
		// strip for the button row. The 1-pixel divider keeps the split barely visible.
		container.setDividerLocation(250);
		container.setDividerSize(1);
	}
	
	private void createTopPanel(){
		// Fields are stacked one per row with a 15-pixel gap between rows. The empty border insets
		// them 15 pixels at the top, 35 on the left and right, and 10 at the bottom.
		RowPreferedLayout layout = new RowPreferedLayout(60);
		layout.setRowGap(15);
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new TitledBorder("添加单据设置"));
		JPanel fieldPanel = new JPanel();
		fieldPanel.setLayout(layout);
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(15, 35, 10, 35));
		mainPanel.add(fieldPanel, BorderLayout.CENTER);
		fieldPanel.add(billId, new TableConstraints(1,60));
		fieldPanel.add(billCode, new TableConstraints(1,60));
		fieldPanel.add(billName, new TableConstraints(1,60));
		fieldPanel.add(billView, new TableConstraints(1,60));
		fieldPanel.add(detailView, new TableConstraints(1,60));
		
		topPanel.setLayout(new BorderLayout());
		topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		topPanel.add(mainPanel, BorderLayout.CENTER);
	}
	
	private void createButtomPanel(){
		buttomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttomPanel.add(saveButton);
		// A rigid area adds 10 pixels after each button, keeping the buttons apart from each other
		// and from the right edge.
		buttomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttomPanel.add(cancelButton);
		buttomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
	}

	private void initListener() {
		saveButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				saveData();
			}
		});
		
		cancelButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				quit();				
			}
		});
	}
	
	/**
	 * Builds one row from the current field values, keyed bill_type_id, bill_type_code,
	 * bill_type_name, bill_view_name and detail_view_name, and first echoes those values to
	 * standard output.
	 */
	private XMLData getBillTypeData(){
		XMLData billTypeData = new XMLData();
		System.out.println("biiId = "+billId.getValue()
				+" billCode = "+billCode.getValue()
				+" billName = "+billName.getValue()
				+" billView = "+billView.getValue()
				+" detailView = "+detailView.getValue());
		billTypeData.put("bill_type_id", billId.getValue());
		billTypeData.put("bill_type_code", billCode.getValue());
		billTypeData.put("bill_type_name", billName.getValue());
		billTypeData.put("bill_view_name", billView.getValue());
		billTypeData.put("detail_view_name", detailView.getValue());
		return billTypeData;
	}

	/**
	 * On success a confirmation box is shown and the dialog closes. Any exception from the service
	 * is caught and its message shown, and the dialog stays open with the entered values so they
	 * can be corrected and saved again.
	 */
	private void saveData() {
		try {
			billTypeService.saveBillType(getBillTypeData());
			new MessageBox("保存单据类型成功！", 2
					, 1).show();
			quit();
		} catch (Exception e) {
			
			new MessageBox("保存单据类型失败！", e.getMessage()
					, 2, 1).show();
		}
	}
	
	/**
	 * Disposes the dialog without saving; it is also called after a successful save.
	 */
	private void quit() {
		this.dispose();		
	}
}
