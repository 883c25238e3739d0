/*
 * Shows a modal dialog for maintaining the voucher types of the current set. It lists them in a
 * TypeListPanel table and routes that panel's add, modify, delete and exit buttons, plus a left
 * double-click on the table, to matching handlers. The constructor must add the panel before
 * initUI runs, because initUI reads the panel's buttons and table and then fills the table through
 * getVoucherTypes. Add and modify open AddOrUpdateTypeDialog, with false for add and true for
 * modify. Delete asks for confirmation, refuses types that already have vouchers, then reloads the
 * table and restores a selection.
 */
package com.milatec.gl.configmanage.voutype.ui;

import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

/**
 * <p>Title: 凭证类别设置对话框</p>
 * <p>Description: 凭证类别设置对话框</p>
 */
public class UIVoucherTypeDialog extends JDialog implements Serializable
{

    private static final long serialVersionUID = -5741237542425666449L;
    /**
     * Holds the buttons and the type table that every handler reads from; it is created in the
     * constructor before initUI touches it.
     */
    protected TypeListPanel typeListPanel;
    
    /**
     * Loads, fetches by id and deletes voucher types for this dialog.
     */
    protected ITypeService service = (ITypeService) BusinessFactory
        .getVoucherTypeService();
	/**
	 * Used only by delete, to look for vouchers that already use a type before it is removed.
	 */
	protected IGLVoucher glVoucherService = (IGLVoucher) BusinessFactory
			.getIGLVoucherService();
		

    /**
     * 构造方法
     */
    public UIVoucherTypeDialog()
    {
        // Modal and owned by the main frame.
        super(Global.mainFrame, true);
        
        this.setResizable(false);
        this.setTitle("凭证类别管理");
        this.setSize(new Dimension(650, 500));
        this.getContentPane().setLayout(new BorderLayout());

        // 获取凭证类型列表 Panel
        typeListPanel = new TypeListPanel();
        this.getContentPane().add(typeListPanel);
        // Must follow the add above, since initUI wires the panel's buttons and loads the table.
        initUI();
    }

    /**
     * 初始化界面
     */
    private void initUI()
    {
        // 获取按钮
        FButton addButton = typeListPanel.getAddButton();
        FButton modifyButton = typeListPanel.getModifyButton();
        FButton delButton = typeListPanel.getDelButton();
        FButton exitButton = typeListPanel.getExitButton();

        // Each button gets an Alt shortcut, and its tooltip names the key combination.
        addButton.setMnemonic('A');
        addButton.setToolTipText("Alt+A");
        modifyButton.setMnemonic('M');
        modifyButton.setToolTipText("Alt+M");
        delButton.setMnemonic('D');
        delButton.setToolTipText("Alt+D");
        exitButton.setMnemonic('E');
        exitButton.setToolTipText("Alt+E");
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                add();
            }
        });

        modifyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                modify();
            }
        });

        delButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                delete();
            }
        });

        exitButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                exit();
            }
        });

        // A left-button double-click on a row behaves like the modify button; the other mouse
        // events are ignored.
        getTypeTable().addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1)
                {
                    modify();
                }
            }

            public void mouseEntered(MouseEvent e) {}

            public void mouseExited(MouseEvent e) {}

            public void mousePressed(MouseEvent e) {}

            public void mouseReleased(MouseEvent e) {}
        });
        // Fills the table only after all listeners are in place.
        getVoucherTypes();
    }

    /**
     * 获取凭证类别
     */
    public void getVoucherTypes(){
    	List tableDataList = new ArrayList();
    	try{
    		Global.getSetId();
    		// Types are loaded for the current set id; a null or empty result still reaches
    		// setData with an empty list, which clears the table.
    		List list = service.loadVoucherTypesByStId(Global.getSetId());
    		if(list != null && list.size() > 0){
    			for(int i = 0; i < list.size(); i++){
    				VoucherTypeDTO dto = (VoucherTypeDTO) list.get(i);
    				XMLData xmlData = new XMLData();
					
					// Each type becomes one row keyed by column name; showStyle holds the label
					// from getStyleName rather than the numeric code, and typeId is stored as a
					// string that delete converts back with DataTools.toint.
					xmlData.put("typeName", dto.getTypeName());
					xmlData.put("showName", dto.getShowName());
					xmlData.put("showStyle", this.getStyleName(String.valueOf(dto.getShowStyle())));
					xmlData.put("typeId", String.valueOf(dto.getTypeId()));
					xmlData.put("stId", dto.getStId());
					tableDataList.add(xmlData);
    			}
    		}
    		typeListPanel.setData(tableDataList);
    	}catch(Exception e){
    		// A failure is only printed, so setData is skipped and the previous rows stay in the
    		// table.
    		e.printStackTrace();
    	}
    }
    
    public String getStyleName(String key){
    	// Maps show-style codes to labels, so style 2 becomes the key "2" and yields the second
    	// label; any key other than "1", "2" or "3" returns null.
    	Map map = new HashMap();
    	map.put("1", "收入凭证");
    	map.put("2", "支出凭证");
    	map.put("3", "转账凭证");
    	return (String) map.get(key);
    }
    /**
     * 添加凭证类别
     */
    private void add()
    {
        // Passing false and an empty DTO opens the editor for a new type, while modify passes true
        // with a loaded DTO.
        AddOrUpdateTypeDialog addDialog = new AddOrUpdateTypeDialog(this, false,  new VoucherTypeDTO());
        addDialog.show();
        initVoucherTypeCache();
    }

    /**
     * 修改凭证类别
     */
    private void modify()
    {
        VoucherTypeDTO dto = new VoucherTypeDTO();
    	XMLData xmlData = typeListPanel.getTypeTable().getCurrentRow();
    	// With no selected row, the user is warned and the method stops before any service call.
    	if (xmlData == null)
        {
            BookUIUtil.getMessageBox("请选择一行进行修改", null).show();
            return;
        }
    	try{
    		// The DTO is reloaded from the service by the row's id; if that fails, the error is
    		// printed and the editor still opens with the empty DTO created above.
    		dto = service.loadVoucherTypeById(DataTools.toint(xmlData.get(IVoucherType.EN_VOUCHER_TYPE_NAMES[3])));
    	}catch(Exception e){
    		e.printStackTrace();
    	}
        AddOrUpdateTypeDialog modifyDialog = new AddOrUpdateTypeDialog(
                this, true,
                dto);
        modifyDialog.show();
        initVoucherTypeCache();
    }

    /**
     * 删除凭证类别
     */
    private void delete()
    {   
        // An index of -1 means no selection; the index is kept so a selection can be restored
        // after the reload.
        int rowIndex = getTypeTable().getCurrentRowIndex();
        if (rowIndex == -1)
        	{
        	BookUIUtil.getMessageBox("请先选择一行再执行删除操作！", null).show();
        		return;
        	}
        int typeId = DataTools.toint(getTypeTable().getCurrentRow().get("typeId"));
       
        try{
        	MessageBox boxMsg = new MessageBox("确定删除吗?", 2,
			3);
        	boxMsg.show();
        	// A result of 1 goes on with the deletion and a result of 2 returns with nothing
        	// changed; any other result skips both branches and only refreshes the table.
        	if(boxMsg.result == 1){
                VoucherTypeDTO dto = service.loadVoucherTypeById(typeId);
                GLVoucherQueryDTO voucherQueryDTO = new GLVoucherQueryDTO();
                voucherQueryDTO.setDs_id(typeId);
                // Vouchers are queried with the type id as ds_id; any match blocks the deletion.
                List list = glVoucherService.loadVoucherDTOList(voucherQueryDTO);
				if(list !=null&&list.size()>0){
					BookUIUtil
							.getMessageBox("该凭证类别已有凭证发生不允许删除!", null).show();
					return;
				}

            	service.deleteVoucherType(dto);
        	}
            if(boxMsg.result == 2){
            	return;
            	
        	}
            
            // Reloads the rows so the table reflects the service after the deletion.
            this.getVoucherTypes();
            initVoucherTypeCache();
            
            //重新设置选中行
            int count = getTypeTable().getRowCount();
            // Keeps the same index if it still exists, otherwise steps back one when the last row
            // was removed: with 5 rows and index 4 deleted, count becomes 4 and equals the index,
            // so row 3 is selected.
            if (count > 0 && rowIndex >-1)
	        {
	            if (rowIndex < count)
	            {
	                getTypeTable().setRowSelectionInterval(rowIndex, rowIndex);
	 
	            }
	            else if (rowIndex == count)
	            {
	            
	                getTypeTable().setRowSelectionInterval(rowIndex - 1, rowIndex - 1);
	            
	            }
	        }
        }catch(Exception e){
        	// Failures in loading, querying or deleting are shown with the exception message and
        	// also printed.
        	MessageBox box = new MessageBox("删除操作出错!", e.getMessage(),
					1, 1);
			box.show();
			e.printStackTrace();
        }
    }

    /**
     * 退出按钮动作
     */
    private void exit()
    {
        dispose();
    }

    /**
     * 初始化凭证类别 IBS 的缓存
     */
    public void initVoucherTypeCache()
    {

    }


    private FTable getTypeTable()
    {
        return typeListPanel.getTypeTable();
    }
}
