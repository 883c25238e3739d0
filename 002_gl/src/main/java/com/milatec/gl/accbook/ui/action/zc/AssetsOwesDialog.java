/*
 * Shows a modal settings dialog with a checkable tree of top-level accounts for the current set,
 * pre-checked from the stored selection. Choosing OK reads the checked values, passes them to the
 * IAudit service to save, and closes the dialog. Cancel only closes it.
 */
package com.milatec.gl.accbook.ui.action.zc;

import com.milatec.gl.accbook.common.ibs.IAudit;
import com.milatec.gl.accbook.dto.AssetsOwesCondition;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.border.TitledBorder;

public class AssetsOwesDialog extends JDialog {
	private IAudit iAudit;
	private static final long serialVersionUID = 1L;
	private FPanel containsPanel = new FPanel();
	private FPanel topPanel = new FPanel();
	private FPanel belowPanel = new FPanel();
	private FTreeAssistInput asTreeInput = new FTreeAssistInput("显示二级会计科目：");
	private JButton okButton = new JButton("确定");
	private JButton cancelButton = new JButton("取消");
	private Object[] treeValue = null;//选中的树值

	public AssetsOwesDialog() {
		// The dialog is modal over the main frame, so the caller blocks until it closes.
		super(Global.mainFrame,"查询设置",true);
		getContentPane().add(containsPanel);
		init();
		setSize(450, 115);
		// 固定大小
		this.setResizable(false);
	}
	
	public void init(){
		// The service must be fetched first, because the tree prefill below and saveCondition both
		// use it.
		iAudit = (IAudit)BusinessFactory.getIAudit();
		containsPanel.setLayout(new BorderLayout());
		containsPanel.add(topPanel,BorderLayout.CENTER);
		containsPanel.add(belowPanel,BorderLayout.SOUTH);
		
		TitledBorder topBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)), "选择显示的会计科目");
		topPanel.setBorder(topBorder);
		topPanel.setLayout(new BorderLayout());
		topPanel.add(asTreeInput,BorderLayout.CENTER);
		//树信息
		asTreeInput.setSource("AS");
		// The condition is appended to the tree's query. It keeps only enabled, undeleted level-1
		// rows of the current set whose code's first character compares at most 5.
		asTreeInput.setSearchCondition(new StringBuffer().append(" and st_id = '").append(Global.getSetId()).append("' and level_num = 1 and is_deleted = 0  and enabled = 1 and substr(chr_code,0,1)<=5 ").toString());
		asTreeInput.setIsCheck(true);
		// The stored selection is loaded into the tree, so reopening the dialog shows the previous
		// choice.
		String strTree = iAudit.getTreeShowString(Global.getSetId(), AssetsOwesCondition.PARA_CHR_CODE);
		asTreeInput.setValue(strTree);
		
		//按钮
		belowPanel.add(okButton);
		belowPanel.add(cancelButton);
		//按钮事件监听
		initButtonListener();
		
	}
	
	//注册监听
	public void initButtonListener(){
		class ButtonListener implements ActionListener{
			@Override
			public void actionPerformed(ActionEvent e) {
				String name = e.getActionCommand();
				// The action command defaults to the button text, so the button labels and these
				// strings must stay identical.
				if(name.equals("确定")){
					confirm();
				}
				if(name.equals("取消")){
					dispose();
				}
			}
			
		}
		okButton.addActionListener(new ButtonListener());
		cancelButton.addActionListener(new ButtonListener());
	}
	
	//按钮事件
	public void confirm(){
		//选中树的会计科目值
		treeValue =(Object[]) asTreeInput.getValue();
		//保存条件
		saveCondition(treeValue);
		// The dialog is closed here even after a failed save, since saveCondition only prints the
		// error.
		dispose();
	}
	
	public void saveCondition(Object[] treeValue){
		try {
			iAudit.saveOrUpadateCondition(treeValue);
		} catch (Exception e) {
			dispose();
			e.printStackTrace();
		}
	}

	/**
	 * This stays null until confirm has run.
	 */
	public Object[] getTreeValue() {
		return treeValue;
	}

	public void setTreeValue(Object[] treeValue) {
		this.treeValue = treeValue;
	}

}
