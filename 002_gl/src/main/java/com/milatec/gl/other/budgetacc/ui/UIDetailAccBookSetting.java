/*
 * Modal dialog for editing the report types of a budget account book: a left list of type names, a
 * right settings panel, and a toolbar whose buttons each delegate to one lazily created
 * BudgetAccTypeAction. Type DTOs are kept in the owner's condition map under the list entry, and
 * the put, remove and find helpers read and write that map. Construction order matters: the list
 * is filled and its first row selected before the right panel reads that selection, and listeners
 * are attached only after that. Add or modify switches to an editing state with save and cancel
 * enabled and the panel shown; save or cancel reverses it.
 */
package com.milatec.gl.other.budgetacc.ui;

import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.panel.TShapeLayout;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ui.action.BudgetAccTypeAction;
import com.milatec.gl.other.budgetacc.ui.util.BudgetAccBookConstants;
import com.milatec.pf.control.FButton;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UIDetailAccBookSetting extends JDialog implements
		BudgetAccBookConstants {

	private static final long serialVersionUID = 7185151218421032302L;
	
	/**
	 * Owner whose account type picks the dialog height and whose condition map holds the DTOs
	 * edited here.
	 */
	private UIBudgetAccBook uiAccBook;
	
	private FButton btnExit;
	private FButton btnAdd;
	private FButton btnModify;
	private FButton btnDel;
	private FButton btnSave;
	private FButton btnCancel;
	private FButton btnExport;
	private FButton btnImport;
	private TShapeLayout layout;
	private JList list;
	private BudgetAccTypeAction action;
	/**
	 * Name passed in through addNewSetting, kept for later reads through getSavingValue.
	 */
	private String savingValue;
	
	
	/**
	 * Right-hand panel; its visibility follows the editing state, and it supplies the DTO for save
	 * and export.
	 */
	private UIDetailAccBookSettingPanel settingUI;
	
	public UIDetailAccBookSetting(UIBudgetAccBook uiAccBook) {
		super(Global.mainFrame, "报表类型设置", true);
		
		this.uiAccBook = uiAccBook;
		
		layout = new TShapeLayout();
		list = new JList(new DefaultListModel());
		
		btnExit = CustomButton.getToolButton("退出/exit.gif");
		btnAdd = CustomButton.getToolButton("增加/add.gif");
		btnModify = CustomButton.getToolButton("修改/modify.gif");
		btnDel = CustomButton.getToolButton("删除/delete.gif");
		btnSave = CustomButton.getToolButton("保存/save.gif");
		btnCancel = CustomButton.getToolButton("放弃/undo.gif");
		btnExport = CustomButton.getToolButton("导出/out.gif");
		btnImport = CustomButton.getToolButton("导入/in.gif");
		
		initToolBar();
		
		// The list must be filled and selected before initRightPanel, which reads the selected
		// value to load the first DTO.
		initLeftList();
		
		initRightPanel();

		getContentPane().add(layout);

		// Listeners are added after the initial setSelectedIndex(0), so that first selection does
		// not reach listSelectionAction.
		initListener();

		// Starts in the browsing state: add, modify and delete enabled, save and cancel disabled.
		saveOrCancelButtonStatus();

		// 居中显示
		Toolkit tool = Toolkit.getDefaultToolkit();
		Dimension screenSize = tool.getScreenSize();
		// 明细账类型的窗口更高
		if(uiAccBook.getAccType().toUpperCase().indexOf("DETAIL") != -1){
			// Reached when the account type contains DETAIL in any letter case; on a 1920x1080
			// screen the window goes to (610, 300) with size 700x480.
			this.setBounds((screenSize.width - 700) / 2,
					(screenSize.height - 480) / 2, 700, 480);
		}else{
			this.setBounds((screenSize.width - 700) / 2,
					(screenSize.height - 480) / 2, 700, 430);
		}
	}

	private void initToolBar() {
		this.layout.addButtonToToolBar(btnExit);
		this.layout.addSeperatorToToolBar();
		this.layout.addButtonToToolBar(btnAdd);
		this.layout.addButtonToToolBar(btnModify);
		this.layout.addButtonToToolBar(btnDel);
		this.layout.addSeperatorToToolBar();
		this.layout.addButtonToToolBar(btnSave);
		this.layout.addButtonToToolBar(btnCancel);
		this.layout.addSeperatorToToolBar();
		this.layout.addButtonToToolBar(btnExport);
		this.layout.addButtonToToolBar(btnImport);
	}

	private void initLeftList() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder("报表类型"));
		panel.add(list);
		// Asks the shared action for the type names; the size check after it selects row 0 only if
		// the model then has entries.
		getConditionAction().getTypeListNames();
		if(list.getModel().getSize() > 0){
			list.setSelectedIndex(0);
		}
		layout.addComponentToLeft(panel);
	}

	private void initListener() {
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getConditionAction().clickExitButton();
			}
		});

		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getConditionAction().clickAddButton();
			}
		});

		btnModify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getConditionAction().clickModifyButton();
			}
		});

		btnDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getConditionAction().clickDelButton();
			}
		});

		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Collects the panel's current contents into a DTO before handing it to the
				// action.
				BudgetAccBookTypeDTO dto = settingUI.getSettingTypeDTO();
				getConditionAction().clickSaveButton(dto);
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getConditionAction().clickCancelButton();
			}
		});

		list.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				// Skips the intermediate events of a drag so the action sees each settled
				// selection once; the value is null when nothing is selected.
				if (e.getValueIsAdjusting() == false) {
					getConditionAction().listSelectionAction(
							list.getSelectedValue());
				}
			}

		});

		btnExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BudgetAccBookTypeDTO dto = settingUI.getSettingTypeDTO();
				getConditionAction().clickExportButton(dto);
			}
		});

		btnImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getConditionAction().clickImportButton();
			}
		});
	}

	/**
	 * Editing state: locks add, modify and delete so only save or cancel can end the edit, and
	 * shows the panel.
	 */
	public void addOrModifyStatus() {
		addOrModifyButtonStatus();
		settingUI.setPaneVisible(true);
	}

	public void saveOrCancelStatus() {
		saveOrCancelButtonStatus();
		settingUI.setPaneVisible(false);
	}

	private void addOrModifyButtonStatus(){
		btnAdd.setEnabled(false);
		btnModify.setEnabled(false);
		btnDel.setEnabled(false);

		btnSave.setEnabled(true);
		btnCancel.setEnabled(true);
	}

	private void saveOrCancelButtonStatus(){
		btnAdd.setEnabled(true);
		btnModify.setEnabled(true);
		btnDel.setEnabled(true);

		btnSave.setEnabled(false);
		btnCancel.setEnabled(false);
	}

	private void initRightPanel() {
		try {
			//默认左边是第0个，获取编号，到右边取编号对应的dto，然后再设置右边
			
			String accType = uiAccBook.getAccType();//账本类型
			
			// Built before any DTO is loaded, and hidden until an add or modify starts.
			settingUI = new UIDetailAccBookSettingPanel(accType);// 右边面板
			
			settingUI.setPaneVisible(false);
			Object value = list.getSelectedValue();
			// With an empty list nothing is selected, so the panel stays unfilled.
			if (value != null) {
				setBudgetTypeDto((BudgetAccBookTypeDTO)uiAccBook.getConditionMap().get(value));
			}
			layout.addComponentToRight(settingUI);
		} catch (Exception ex) {
			// Failures are only printed, and the rest of construction carries on.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Created once on first use and then reused, so every button and the list share one action,
	 * which receives this dialog.
	 */
	private BudgetAccTypeAction getConditionAction(){
		if(action == null){
			action = new BudgetAccTypeAction(this);
		}
		return action;
	}

	public void setBudgetTypeDto(BudgetAccBookTypeDTO dto){
		this.settingUI.setAccCondition(dto);
	}
	
	/**
	 * Remembers the name together with showing the DTO, unlike setBudgetTypeDto, which only shows
	 * it.
	 */
	public void addNewSetting(String name, BudgetAccBookTypeDTO dto) {
		this.savingValue = name;
		this.settingUI.setAccCondition(dto);
	}

	public ListModel getListModel(){
		return this.list.getModel();
	}

	public JList getTypeList() {
		return list;
	}

	public String getSavingValue() {
		return savingValue;
	}

	public void setSavingValue(String savingValue) {
		this.savingValue = savingValue;
	}

	/**
	 * Stores into the map returned by the owner's getConditionMap, the same lookup used by
	 * findDtoByName and initRightPanel.
	 */
	public void putBudgetAccBookTypeToMap(Object key, Object value) {
		this.uiAccBook.getConditionMap().put(key,value);
	}

	public void removeBudgetAccBookType(Object key) {
		this.uiAccBook.getConditionMap().remove(key);
	}
	
	/**
	 * The cast assumes each value stored under a name is a BudgetAccBookTypeDTO; an unknown name
	 * yields null.
	 */
	public BudgetAccBookTypeDTO findDtoByName(Object name) {
		return (BudgetAccBookTypeDTO)this.uiAccBook.getConditionMap().get(name);
	}
	
	public void setTitleFocus(){
		settingUI.setTitleTextFocus();
	}

	public UIBudgetAccBook getUiAccBook() {
		return uiAccBook;
	}
}
