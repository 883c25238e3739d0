/*
 * Dialog for adding or editing one voucher type: a type name, a display name and a display style
 * chosen from a combo box. The constructor stores the owner dialog, the mode and the DTO before
 * building the layout, because createUI reads the mode and the DTO's id. initUI then wires the
 * buttons and the combo, and a DTO with a non-zero id is copied into the fields. Save validates
 * the fields and writes them into the same DTO. It then saves or updates it through ITypeService,
 * asks the owner to reload its types and closes through cancel, which also refreshes the owner's
 * cache.
 */
package com.milatec.gl.configmanage.voutype.ui;

import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.FTextField;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.StringUtil;
import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class AddOrUpdateTypeDialog extends JDialog implements IVoucherType {

	private static final long serialVersionUID = -2951499040083747263L;

	protected JSplitPane mainPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	protected JPanel topPanel = new JPanel();
    protected JPanel bottomPanel = new JPanel();
    protected FTextField typeName = new FTextField(CN_VOUCHER_TYPE_NAMES[0]);
    protected FTextField showName = new FTextField(CN_VOUCHER_TYPE_NAMES[1]);
    protected FComboBox showStyle = new FComboBox(CN_VOUCHER_TYPE_NAMES[2]);
    private FButton btnSave = new FButton();
	private FButton btnCancel = new FButton();
	
	/**
	 * Edited in place by save and getData; save reads its id without a null check, so a DTO must
	 * be passed even when adding.
	 */
	VoucherTypeDTO voucherTypeDTO;
    
	ITypeService service = (ITypeService) BusinessFactory.getVoucherTypeService();

	protected IGLVoucher glVoucherService =(IGLVoucher)BusinessFactory.getIGLVoucherService();
	
	/**
	 * Switched to UPDATE_VOUCHER_TYPE by setData; save chooses between saving and updating by
	 * isModify, not by this value.
	 */
	int isSaveOrUpdate = 0; //0: Save; 1:Update
	
	UIVoucherTypeDialog dialog;
	
	private boolean isModify;	
	
	public AddOrUpdateTypeDialog(UIVoucherTypeDialog dialog,boolean isModify,VoucherTypeDTO dto) {
		super(dialog);
		voucherTypeDTO = dto;
		this.dialog = dialog;
		this.isModify = isModify;
		this.setSize(DIALOG_SIZE);
		this.setResizable(false);
		String title = isModify ? "修改凭证类别" : "新增凭证类别";
		this.setTitle(title);
        this.getContentPane().setLayout(new BorderLayout());
        BookUIUtil.setToScreenCenter(this);
        createUI();
        initUI();
        if(dto != null && dto.getTypeId() != 0)
        	this.setData(dto);
	}

	private void initUI() {
    	
    	btnSave.setMnemonic('S');
    	btnSave.setToolTipText("Alt+S");
    	// The first time the display-name editor gains focus, focus is pushed to the type-name
    	// field and the listener removes itself, so this redirect happens only once.
    	showName.getEditor().addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				
				typeName.setFocusable(true);
				typeName.setFocus();
				showName.getEditor().removeFocusListener(this);
			}

			public void focusLost(FocusEvent e) {
				
			}
    		
    	});
    	btnSave.addActionListener(new ActionListener() {

    		public void actionPerformed(ActionEvent e) {
    			

        		save();
    			
    		}
    		
    	});
    	
    	btnCancel.setMnemonic('C');
    	btnCancel.setToolTipText("Alt+C");
    	btnCancel.addActionListener(new ActionListener() {

    		public void actionPerformed(ActionEvent e) {
    			

        		cancel();
    			
    		}
    		
    	});
    	
    	initShowTypeComboBox();
    		
	}
	
	protected void cancel() {
		dialog.initVoucherTypeCache();
		dispose();
	}
	
	private void save() {
		// Checks run in order: empty fields, the 60-character limit, then checkStrValid on each
		// name; the first failure shows its message and returns before the DTO is touched.
		if(isContentNull()){
			return;
		}
		if(!isSuitLength())
			return;
		String checktypeNameStr = StringUtil.checkStrValid(typeName.getValue().toString(),"凭证类别");
		// A non-null, non-empty result from checkStrValid is treated as an error message to show.
		if(checktypeNameStr != null && !checktypeNameStr.equals("")){
			DialogUtil.showMessageBox(checktypeNameStr);
			return;
		}
		String checkshowNameStr = StringUtil.checkStrValid(showName.getValue().toString(),"显示名称");
		if(checkshowNameStr != null && !checkshowNameStr.equals("")){
			DialogUtil.showMessageBox(checkshowNameStr);
			return;
		}
		// Only a DTO with id 0 gets a new id, drawn from the SEQ_GL_ID sequence and converted to
		// int; an existing id is kept.
		if(voucherTypeDTO.getTypeId() == 0)
			voucherTypeDTO.setTypeId( DataTools.toint(UUIDRandom.generateNumberBySeq("SEQ_GL_ID")) );
		voucherTypeDTO.setTypeName(typeName.getValue().toString());
		voucherTypeDTO.setShowName(showName.getValue().toString());
		voucherTypeDTO.setShowStyle(DataTools.toint(showStyle.getValue()));
		voucherTypeDTO.setStId(Global.getSetId());


		try {
			//同一账套下不能有同名的凭证类别
			if(!isModify){
				List list = service.loadVoucherTypeByTypeName(typeName.getValue().toString(),Global.getSetId());
				if(list != null && list.size() > 0 ){
					BookUIUtil.getMessageBox("同一帐套下不能添加同名的凭证类别",null).show();
					return;
				}	
				service.saveVoucherType(voucherTypeDTO);
			}else{
				service.updateVoucherType(voucherTypeDTO);
			}
			
			// The owner reloads its list only after a successful save or update; any exception is
			// printed and the dialog stays open.
			dialog.getVoucherTypes();
			
			this.cancel();
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}

    private void initShowTypeComboBox(){
    	
		showStyle.setRefModel(fComboBoxString);
		String voucherFormat =((IBooksetService) BusinessFactory.getOuterIBooksetService()).getBooksetInfoDTO().getParaDTO().getVoucherFormat();
		// The style combo is shown only when the bookset's voucher format is "按类别"; otherwise it
		// is hidden but its value is still read on save.
		if(!voucherFormat.equals("按类别"))
			showStyle.setVisible(false);
		showStyle.getValue();
	}

	public boolean isContentNull(){
		if(DataTools.isNull(typeName.getValue()) ){
			BookUIUtil.getMessageBox("凭证类别不能为空",null).show();
			return true;
		}		
	    if(DataTools.isNull(showName.getValue())){
	    	BookUIUtil.getMessageBox("显示名称不能为空",null).show();
	    	return true;
	    }
		return false;
    }
	
	public boolean  isSuitLength(){
		// Lengths are counted in chars, so a 61-character name is rejected and a 60-character one
		// passes.
		if(typeName.getValue().toString().length() > 60){
			BookUIUtil.getMessageBox("凭证类别字数不能超过六十",null).show();
			return false;
		}		
	    if(showName.getValue().toString().length() > 60){
	    	BookUIUtil.getMessageBox("显示名称字数不能超过六十",null).show();
			return false;
	    }
		return true;
    }
    
	private void createUI() {
        
        topPanel.setBorder(BorderFactory.createTitledBorder(BORDER_TITLE));
        // With DIALOG_SIZE 370 by 160, the top panel is 370 by 104 (65%) and the bottom panel is
        // 370 by 56 (35%); the divider is placed at 104.
        topPanel.setPreferredSize(new Dimension(DataTools.doubleToInt(DIALOG_SIZE.getWidth()),DataTools.doubleToInt(DIALOG_SIZE.getHeight() * 0.65)));
        topPanel.setLayout(new RowPreferedLayout(15));
        topPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
        typeName.setProportion(0.18f);
        topPanel.add(typeName, new TableConstraints(1, 14));
        topPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
        showName.setProportion(0.18f);
        topPanel.add(showName, new TableConstraints(1, 14));
        topPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
        showStyle.setProportion(0.18f);
        topPanel.add(showStyle, new TableConstraints(1, 14));
        // Editing locks the type name, and the style is locked too once any voucher is found for
        // this type id; if loading fails, the style stays editable.
        if(isModify){
        	typeName.setEditable(false);
        	GLVoucherQueryDTO voucherQueryDTO = new GLVoucherQueryDTO();
        	voucherQueryDTO.setDs_id(voucherTypeDTO.getTypeId());
    		try {
    			List list = glVoucherService.loadVoucherDTOList(voucherQueryDTO);
    			if (list != null && list.size() > 0){
    				showStyle.setEnabled(false);
    			}
    		} catch (Exception ex) {
    			ex.printStackTrace();
    		}
        }
        
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 8));
        bottomPanel.setPreferredSize(new Dimension(DataTools.doubleToInt(DIALOG_SIZE.getWidth()),DataTools.doubleToInt(DIALOG_SIZE.getHeight() * 0.35)));
        bottomPanel.setLayout(new RowPreferedLayout(15));
        bottomPanel.add(new FBlankPanel(), new TableConstraints(1, 7));
        btnSave.setTitle(BUTTON_NAME[0]);
        btnCancel.setTitle(BUTTON_NAME[1]);
        bottomPanel.add(btnSave, new TableConstraints(1, 4));
        bottomPanel.add(btnCancel, new TableConstraints(1, 4));
        mainPanel.setDividerLocation(DataTools.doubleToInt(DIALOG_SIZE.getHeight() * 0.65));
        mainPanel.setTopComponent(topPanel);
        mainPanel.setBottomComponent(bottomPanel);
        // A zero divider size leaves no visible bar between the two panels.
        mainPanel.setDividerSize(0);
        this.getContentPane().add(mainPanel);
    }

	/**
	 * Copies the fields into the DTO as save does, but without validation or assigning a new id.
	 */
	public VoucherTypeDTO getData(){
		
		voucherTypeDTO.setTypeName(typeName.getValue().toString());
		voucherTypeDTO.setShowName(showName.getValue().toString());
		voucherTypeDTO.setShowStyle(DataTools.toint(showStyle.getValue()));
		voucherTypeDTO.setStId(Global.getSetId());
		
		return voucherTypeDTO;
		
	}
	
	/**
	 * A null DTO is ignored; otherwise it replaces the edited DTO, and the style is set as the
	 * string form of its integer code.
	 */
	public void setData(VoucherTypeDTO dto){
		if(dto == null)
			return;
		this.voucherTypeDTO = dto;
		typeName.setValue(dto.getTypeName());
		showName.setValue(dto.getShowName());
		showStyle.setValue(String.valueOf(dto.getShowStyle()));
		
		isSaveOrUpdate = UPDATE_VOUCHER_TYPE;
	}

	public FComboBox getShowStyle() {
		return showStyle;
	}

	/**
	 * Replacing a component here does not put it on screen, since createUI already added the old
	 * one; save and getData then read the new one.
	 */
	public void setShowStyle(FComboBox showStyle) {
		this.showStyle = showStyle;
	}

	public FTextField getTypeName() {
		return typeName;
	}

	public void setTypeName(FTextField typeName) {
		this.typeName = typeName;
	}

	public FTextField getShowName() {
		return showName;
	}

	public void setShowName(FTextField showName) {
		this.showName = showName;
	}

	public int getIsSaveOrUpdate() {
		return isSaveOrUpdate;
	}

	public void setIsSaveOrUpdate(int isSaveOrUpdate) {
		this.isSaveOrUpdate = isSaveOrUpdate;
	}
	
}
