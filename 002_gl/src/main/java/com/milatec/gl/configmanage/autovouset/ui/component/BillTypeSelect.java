/*
 * Shows a modal checkbox table of bill types so the user can pick which ones the owning
 * auto-voucher rules panel should use, with an editable filter condition for each bill. The
 * constructor copies the given list and reads the panel's current bill list. loadFields then asks
 * the rules manager to enrich the copy and ticks the rows whose code already appears in the panel.
 * Confirming saves the ticked rows through the rules manager and reloads the panel. The add button
 * opens a separate dialog for registering a new bill type.
 */
package com.milatec.gl.configmanage.autovouset.ui.component;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;
import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherRulesManager;
import com.milatec.gl.configmanage.autovouset.ui.subui.AutoVoucherRulesPanel;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.controls.FTableUtil;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class BillTypeSelect extends JDialog{

	private static final long serialVersionUID = 8160010927060832498L;
	/**
	 * Values for modalResult; it stays CANCEL unless the OK button is pressed.
	 */
	public static int DIAG_MODALRESULT_CANCEL = 0;
	public static int DIAG_MODALRESULT_OK = 1;
    public static String BILL_TYPE_CODE_TITLE = "单据编码";
    public static String BILL_TYPE_NAME_TITLE = "单据名称";
	public static String BILL_DETAIL_FILTER_TITLE = "过滤条件";
	private FTable fieldsTable = new FTable();
	/**
	 * Working copy of the caller's list. After loadFields it holds the rows returned by the rules
	 * manager, which are read as XMLData rows keyed by bill_type_code.
	 */
	private List billtypes = new ArrayList();
    private int modalResult = DIAG_MODALRESULT_CANCEL;
    private JButton addButton = new JButton("增加");
    private JButton btnOk = new JButton("确定");
    private JButton btnCancel = new JButton("取消");
    /**
     * Bill list of the owning rules panel; its rows mark which bill types are already chosen.
     */
    private FTable table;
	private JPanel bottomPanel = new JPanel();
	private AutoVoucherRulesPanel panel;
    /**
     * Rules manager service, used both to enrich the rows and to save the chosen relations.
     */
    IAutoVoucherRulesManager cavr = (IAutoVoucherRulesManager) BusinessFactory
            .getIAutoVoucherRulesManagerService();
	public BillTypeSelect(List bills,AutoVoucherRulesPanel panel,boolean flag) {
		super(Global.mainFrame, "内容选择", true);
		setSize(480, 360);
		getContentPane().add(fieldsTable);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        bottomPanel.add(addButton);
        bottomPanel.add(btnOk);
        bottomPanel.add(btnCancel);
        // table and panel must be set before loadFields, because loadFields and its selection pass
        // read table.getData().
        table = panel.getBillList();
        this.panel=panel;
		this.billtypes.addAll(bills);
        addListeners();
        loadFields();
	}
	
    private void loadFields() {
        fieldsTable.setIsCheck(true);
		fieldsTable.setShowRowNumber(false);
        fieldsTable.setIsShowHeaderCheckBox(false);
        fieldsTable.setIsCheckBoxAffectedByClickRow(false);
        fieldsTable.addColumn(FTableUtil.getTableColumn(new FTextField(),
				BILL_TYPE_CODE_TITLE, "bill_type_code", "left", 60, true));
        fieldsTable.addColumn(FTableUtil.getTableColumn(new FTextField(),
				BILL_TYPE_NAME_TITLE, "bill_type_name", "left", 200, true));
        // Only the filter column is editable, so the user can type a condition for each bill while
        // the code and name stay fixed.
        FBaseTableColumn column = FTableUtil.getTableColumn(new FTextField(), BILL_DETAIL_FILTER_TITLE, "detail_filter_sql","left", 150, true);
        column.setEditable(true);
        fieldsTable.addColumn(column);

        filterFields(); // 过滤

        // Filter info is merged from the panel's current rows before config info is filled. If
        // either call throws, a message box shows the cause and billtypes keeps its last value,
        // which is still loaded into the table.
        try {
        	billtypes = cavr.fillBillFilterInfo(billtypes, table.getData());
			billtypes = cavr.fillBillConfigInfo(billtypes);
		} catch (AutoVouRulesSetException e) {
            BookUIUtil.getMessageBox("添加条件字段异常", "异常原因："+e.getMessage()).show();
		}
		
        fieldsTable.setData(billtypes);
        // Ticking runs after setData because it writes into the rows just loaded.
        setRowSelectedByData();
    }
    
    protected void filterFields() {

        if (this.billtypes != null && !this.billtypes.isEmpty())
            return;
    }
    
    /**
     * Maps each AutoVoucherRulesDTO to a row with its code, its name and its id as a string; for
     * example, id 12 becomes "12". The result has one row per source element, in the same order.
     */
    protected List getShowList(List source) {
        XMLData data = new XMLData();
        List dataSource = new ArrayList();
		int size = source.size();
		for (int i = 0; i < size; i++) {			
			AutoVoucherRulesDTO dto = (AutoVoucherRulesDTO) source.get(i);
			data = new XMLData();
			data.put("bill_type_code", dto.getBillTypeCode());
			data.put("bill_type_name", dto.getBillTypeName());
			data.put("bill_type_id", String.valueOf(dto.getBillTypeId()));
			dataSource.add(data);
		}

        return dataSource;
    }

    /**
     * For each row of the panel's list, scans billtypes for the first row with the same
     * bill_type_code and sets the checkbox in column 0 of that matching row j to true; rows with
     * no match stay unticked. Returns early when either list is null or empty. Example: panel rows
     * with codes A and C, checked against billtypes A, B, C, tick rows 0 and 2.
     */
    protected void setRowSelectedByData() {

        List data = this.table.getData();
        XMLData d = null;
        XMLData o = null;

        if (data == null || data.isEmpty())
            return;
        if (this.billtypes == null || this.billtypes.isEmpty())
            return;
        
		int selectedSize = data.size();
		int allSize = this.billtypes.size();
		
		for (int i = 0; i < selectedSize; i++) {
			d = (XMLData) data.get(i);
			
			for (int j = 0; j < allSize; j++) {
				o = (XMLData) this.billtypes.get(j);
				if (d.get("bill_type_code").equals(o.get("bill_type_code"))) {
					this.fieldsTable.setRowSelectionInterval(i, i);
					this.fieldsTable.getRightActiveTable().setValueAt(new Boolean(true), j, 0);
					break;
				}
			}
		}
    }

    private void addListeners() {
    	btnOk.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // modalResult is set to OK first, so it reads OK even when the table is empty and
                // nothing is saved.
                modalResult = DIAG_MODALRESULT_OK;
                List list = fieldsTable.getData();
                if (list == null || list.isEmpty()) {
                    closeDialog();
                    return;                    
                }

                // 引入结果字段列表
                List resultData = new ArrayList();
                int size = list.size();
                // Keeps only the rows whose isCheck value is true; each row is expected to carry a
                // Boolean under isCheck.
                for (int i = 0; i < size; i++) {
                    XMLData d = (XMLData) list.get(i);
                    boolean s = ((Boolean) d.get("isCheck")).booleanValue();
                    if (s)
                        resultData.add(d);
                }
                // The panel is reloaded only after a successful save. On failure a message box
                // shows the cause, and the dialog closes either way.
                try {
					cavr.saveRelations(resultData);
					panel.initData();
				} catch (AutoVouRulesSetException e1) {
		            BookUIUtil.getMessageBox("保存引入的数据异常", "异常原因："+e1.getMessage()).show();
				}

                closeDialog();
            } 
        });
        
        btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                modalResult = DIAG_MODALRESULT_CANCEL;
                closeDialog();
            } 
        });

        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
            	// Opens the bill type entry dialog centred on screen; that dialog saves through
            	// its own bill type service.
            	DialogAddBiiType dialog = new DialogAddBiiType();
            	BookUIUtil.setToScreenCenter(dialog);
            	dialog.show();
            } 
        });
    }
    
    /**
     * Reports OK or CANCEL once the dialog has closed.
     */
    public int getModalResult() {
        return modalResult;
    }

    public void setModalResult(int modalResult) {
        this.modalResult = modalResult;
    }

    private void closeDialog() {
        this.dispose();
    } 

}
