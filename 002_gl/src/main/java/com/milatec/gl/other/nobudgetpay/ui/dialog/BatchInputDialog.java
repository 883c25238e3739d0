/*
 * A modal batch-entry dialog for payment bills. One shared header, a PayBillDetail holding the pay
 * account, bill date and bill type, sits above an editable table of payee rows, and the checked
 * rows are turned into bills through the pay service. The whole setup can be saved, reloaded and
 * deleted as named templates. The fields batchModelMap (name to template), batchDto (current
 * template) and configDto (current bill-type config) are shared state: the combo listeners,
 * refreshModelName and loadBatchData rewrite them and rebuild the lower table. The table's tree
 * and text editors build lookup filters from the selected row and the header through
 * getEleCondSql, getEleMapInfo and getCurCoaDto.
 */
package com.milatec.gl.other.nobudgetpay.ui.dialog;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.bookset.booksetmanage.dto.BooksetInfoDTO;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.PayeeAccountDTO;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.relation.ibs.IRelation;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.core.util.RelationUtil;
import com.milatec.gl.core.util.summary.ibs.ISummaryService;
import com.milatec.gl.other.nobudgetpay.bs.INobugetPayBatchConfigManage;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayBatchDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayConfigDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.gl.other.nobudgetpay.dto.ParamConfigDTO;
import com.milatec.gl.other.nobudgetpay.exception.NoBudgetPayException;
import com.milatec.gl.other.nobudgetpay.ibs.INoBudgetPay;
import com.milatec.gl.other.nobudgetpay.ibs.IPayeeAccountService;
import com.milatec.gl.other.nobudgetpay.ui.PayBillDetail;
import com.milatec.gl.other.nobudgetpay.ui.util.ShowEleTreeDialog;
import com.milatec.gl.voucher.voumanagenew.ui.GTreeAssistInput;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FComboBoxItem;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class BatchInputDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	private FToolBar toolBar = new FToolBar();
	
    private FButton buttonExit = CustomButton.getToolButton("退出/exit.gif");
    private FButton buttonSaveModel = CustomButton.getToolButton("保存模板/save.gif");
    private FButton buttonDelModel = CustomButton.getToolButton("删除模板/delete.gif");
    private FButton buttonBatchModify = CustomButton.getToolButton("批量修改/modify.gif");
    private FButton buttonCreate = CustomButton.getToolButton("生成/shengcheng.gif");
    
    private FComboBox modelNameCombo = null;
	private FComboBox billTypeCombo = null;
	private PayBillDetail payBillDetail = null;
    private FTable payBillTbl = null;
    /**
     * Parallel arrays: entry i of enName is the column id and row XMLData key, and entry i of
     * cnName is its header. createBillTypeTable walks both with one index, so they must keep the
     * same length and order.
     */
    private String[] enName = {"receipt_name", "receipt_account_name", "receipt_account_id", "receipt_account_bank", "receipt_account_no", "bill_money", "summary"};
    private String[] cnName = {"收款单位", "收款账号", "收款单位账户", "账号所属银行", "收款单位账号", "金额", "用途"};
    /**
     * Raw GlConfigManage list from the last template query. refreshModelName reads it after the
     * query, so a query that throws leaves the previous list to be walked.
     */
    private List batchTypeResult = null;
    private JPanel downPanel = new JPanel();
    private FButton btnAddRow = CustomButton.getToolButton("增加/add.gif", "");
    private FButton btnDelRow = CustomButton.getToolButton("删除/delete.gif", "");
	private FButton btnInsertRow = CustomButton.getToolButton("插入/recmsg.gif", "");
	private INobugetPayBatchConfigManage batchConfig = (INobugetPayBatchConfigManage)BusinessFactory.getBatchConfigService();
	/**
	 * Ref-model string for the template combo, built as "id#name+" for each kept template and
	 * reset at the start of each refresh.
	 */
	private String bill_batch_combo = "";
	/**
	 * Template name to NoBudgetPayBatchDTO. Keys are names, so two templates with the same name
	 * keep only the later one.
	 */
	private Map batchModelMap = new HashMap();
	/**
	 * Bill-type config for the current bill type. Its as_id and show elements drive the table's
	 * extra columns and every relation filter.
	 */
	private NoBudgetPayConfigDTO configDto = null;
	/**
	 * Template currently loaded; null until refreshModelName finds one.
	 */
	private NoBudgetPayBatchDTO batchDto = null;
	private ParamConfigDTO paramConfigDto = null;
	private INoBudgetPay payService = (INoBudgetPay) BusinessFactory.getNoBudgetPayService();
	private IElementService elementService = (IElementService) BusinessFactory.getElementService();
    private FSplitPane splitPane = new FSplitPane();
    /**
     * GlConfigManage entries wrapping the allowed NoBudgetPayConfigDTO bill types; null means no
     * bill-type filter.
     */
    private List newBillType = null;
    /**
     * Config codes taken from newBillType, used by refreshModelName to drop templates of other
     * bill types.
     */
    private List billTypeList = new ArrayList();
	private IPayeeAccountService payeeAccountService = (IPayeeAccountService)BusinessFactory.getPayeeAccountService();
    private ISummaryService summaryService = (ISummaryService)BusinessFactory.getSummaryService();
    private String BAC = "BAC";	// 表示账户
    private String PAYEE_ACCOUNT = "PAYEE_ACCOUNT";	//表示收款人账户
    private String EN = "EN";	//表示 收款单位名称
    private String summaryType = "2";	//摘要
    private String billType = "";	//用来存放拨款类型
    
	/**
	 * The codes are collected before initUI because initUI calls refreshModelName, which filters
	 * on billTypeList. initUI must also run before initListeners, since the listeners attach to
	 * the combos and table that initUI builds.
	 */
	public BatchInputDialog(ParamConfigDTO paramConfigDto, List newBillType, String billType) {
		super(Global.mainFrame, true);
		super.setTitle("批量录入界面");
		this.paramConfigDto=paramConfigDto;
		this.newBillType = newBillType;
		this.billType = billType;
		for(int i=0; newBillType!=null&&i<newBillType.size(); i++){
			GlConfigManage configManageDto = (GlConfigManage)newBillType.get(i);
			NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO)configManageDto.getObject();
			billTypeList.add(configDto.getConfig_code());
		}
		this.initToolbar();
		getContentPane().setLayout(new BorderLayout());		
		this.initUI();
	    this.initListeners();

	}

	/**
	 * Reloads templates for billType and keeps only those whose bill type is allowed, or all of
	 * them when newBillType is null. Each kept template gets its GlConfigManage id as model_id.
	 * The combo is then rebuilt and batchDto is taken from its selected entry.
	 */
	private void refreshModelName() {
		modelNameCombo.removeAllItems();
		batchModelMap.clear();
		bill_batch_combo = "";
		try{
			batchTypeResult = batchConfig.getOptionListByType("", billType);
		}catch(Exception e){
			e.printStackTrace();
		}

		for(int i=0;batchTypeResult!=null&&i<batchTypeResult.size();i++){
			GlConfigManage manageDto = (GlConfigManage)batchTypeResult.get(i);
			NoBudgetPayBatchDTO batchDto = (NoBudgetPayBatchDTO)manageDto.getObject();
			// Filter is skipped entirely when newBillType is null; with a non-null list only
			// listed codes pass.
			if((newBillType==null)||(billTypeList.contains(batchDto.getBill_type()))){	// 过滤无效的单据类型
				batchDto.setModel_id(manageDto.getConfig_id());
        		batchModelMap.put(batchDto.getModel_name(), batchDto);
        		// 显示模板的时候将中文显示
        		bill_batch_combo  = bill_batch_combo+batchDto.getModel_id()+"#"+batchDto.getModel_name()+"+";
			}
		}
		
		if(!bill_batch_combo.equals("")){
			this.modelNameCombo.setRefModel(bill_batch_combo);
			// The selected item's toString is used as the batchModelMap key, so it must equal a
			// model name.
			FComboBoxItem modelNameItem = (FComboBoxItem)modelNameCombo.getSelectedItem();
			String modelName = modelNameItem.toString();
			this.batchDto = (NoBudgetPayBatchDTO)batchModelMap.get(modelName);
		}
	}
	
	/**
	 * Picks configDto for billType, loads templates and the header, then lays out the toolbar
	 * north and the template combo above a vertical split. The split has the header on top and the
	 * bill table below. The dialog is sized to the screen less 50 by 100 pixels, so 1920x1080
	 * gives 1870x980, and centred.
	 */
	private void initUI() {
        this.modelNameCombo = new FComboBox("模板名称:");
    	// 判断单据的类型
        if(newBillType!=null&&!newBillType.isEmpty()){
        	for(int i=0; i<newBillType.size(); i++){
        		GlConfigManage manageDto = (GlConfigManage)newBillType.get(i);
        		NoBudgetPayConfigDTO configTempDto = (NoBudgetPayConfigDTO)manageDto.getObject();
        		// First config whose code equals billType wins; with no match configDto stays
        		// null.
        		if(configTempDto.getConfig_code().equals(this.billType)){
        			this.configDto = (NoBudgetPayConfigDTO)manageDto.getObject();
        			break;
        		}
        	}
        }

    	refreshModelName();
		payBillDetail = new PayBillDetail(newBillType);
		// batchDto may still be null here when no template passed the filter.
		payBillDetail.setPayAccount(batchDto);
		payBillDetail.batchConfigEnable(false);
		billTypeCombo = payBillDetail.getBillTypeCombo();
		// The bill type is fixed to the one passed in and the combo is disabled, so the user
		// cannot switch type here.
		billTypeCombo.setValue(this.billType);
		billTypeCombo.setEnabled(false);

		// Must follow the billTypeCombo assignment because loadBatchData sets its value.
		loadBatchData();
        
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(this.toolBar, BorderLayout.NORTH);
		
		JPanel batchPanel = new JPanel();
		batchPanel.setLayout(new BorderLayout());

		JPanel modelNamePanel = new JPanel();
		modelNamePanel.setLayout(new RowPreferedLayout(800));
		
		modelNamePanel.add(modelNameCombo, new TableConstraints(1, 100));
		
		batchPanel.add(modelNamePanel, BorderLayout.NORTH);
		
		splitPane.setOrientation(FSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(payBillDetail);
		// Divider at 300 pixels gives the header the top 300 pixels; the template change listener
		// resets it to the same value.
		splitPane.setDividerLocation(300);
		splitPane.setDividerSize(10);
		
        this.splitPane.setBottomComponent(this.downPanel);
        batchPanel.add(splitPane, BorderLayout.CENTER);
		
		getContentPane().add(batchPanel, BorderLayout.CENTER);
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    this.setSize(new Dimension(screenSize.width - 50, screenSize.height - 100));
		BookUIUtil.setToScreenCenter(this);
	}
	
	/**
	 * With no template, only an empty table for configDto is built, and nothing at all when
	 * configDto is null too. With a template, the header is filled from it and configDto is
	 * re-resolved from the template's bill type. Its rows go into a rebuilt table, unless that
	 * type is unknown to PayBillDetail.
	 */
	private void loadBatchData(){
		if(this.batchDto == null){
			if(this.configDto != null){
				createDownPanel(this.configDto);
			}	
			return;
		}
		billTypeCombo.setValue(this.batchDto.getBill_type());
		payBillDetail.setBatchDetail(this.batchDto);
        // This replaces the configDto chosen in initUI with the one matching the template's bill
        // type.
        this.configDto = (NoBudgetPayConfigDTO)payBillDetail.getBillTypeSet().get(this.batchDto.getBill_type());
        if(this.configDto == null){
        	return;
        }
        
        createDownPanel(this.configDto);
        payBillTbl.setData(batchDto.getNo_budget_PayBills());
	}
	
	/**
	 * Rebuilds the lower panel for one bill-type config. Each createPayBillsArea call makes a new
	 * table, stores it in payBillTbl and registers it with payBillDetail. The table left in
	 * payBillTbl is therefore the one built by the second call, which is the one added to the
	 * panel.
	 */
	private void createDownPanel(NoBudgetPayConfigDTO curConfigDto){
    	downPanel.removeAll();
    	this.downPanel.setLayout(new BorderLayout());
    	List eleList = curConfigDto.getBill_show_elements();
    	JScrollPane scrollPane = new JScrollPane(createPayBillsArea(eleList));
    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    	scrollPane.setPreferredSize(new Dimension(screenSize.width - 200, 400));
    	this.downPanel.add(createPayBillsArea(eleList), BorderLayout.WEST);
    	this.downPanel.setPreferredSize(new Dimension(screenSize.width - 100, 100));
	}

	private void initToolbar() {
        toolBar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Only the titled border remains, since this call replaces the empty border set just
        // above.
        toolBar.setBorder(BorderFactory.createTitledBorder(""));
        this.toolBar.addControl(buttonExit);
        this.toolBar.addControl(buttonSaveModel);
        this.toolBar.addControl(buttonDelModel);
        this.toolBar.addControl(buttonBatchModify);
        this.toolBar.addControl(buttonCreate);

	}
	
	/**
	 * Builds the row buttons plus a new bill table. The same three button instances are reused on
	 * every call, and Swing moves a component to its newest parent, so the buttons always appear
	 * beside the latest table.
	 */
	private JPanel createPayBillsArea(List eleList){
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		JPanel payBillsArea = new JPanel();
		payBillsArea.setLayout(new BorderLayout());
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.Y_AXIS));
		btnPanel.add(this.btnAddRow);
		btnPanel.add(this.btnInsertRow);
		btnPanel.add(this.btnDelRow);
		btnPanel.setPreferredSize(new Dimension(24, 32));
		payBillsArea.add(btnPanel, BorderLayout.WEST);
		
		payBillTbl = createBillTypeTable(eleList);
		
		// 对键盘监听
		payBillTbl.addKeyListener(new EnterKeyListener());
		
		payBillsArea.add(payBillTbl, BorderLayout.CENTER);
		payBillsArea.setPreferredSize(new Dimension(screenSize.width - 100, 200));		
		
		return payBillsArea;
	}
	
	/**
	 * Columns are the fixed enName ones first, then one per selected show element of the bill
	 * type. For example a selected element with data source "AS" adds a column "as_id" edited by
	 * an "AS" tree picker. The finished table is also handed to payBillDetail.
	 */
	private FTable createBillTypeTable(List eleList) {
		FTable payBillTbl = new FTable();
		payBillTbl.setIsCheck(true);
		payBillTbl.setCheckBoxAffectedByClickRow(false);
		// With the sum row on, columns flagged setIsTotal (only bill_money) show a total.
		payBillTbl.setShowSumRow(true);
        FBaseTableColumn col = null;
        for(int i=0; i<cnName.length; i++){
		    col = new FBaseTableColumn();
			col.setTitle(cnName[i]);
			col.setWidth(100);
			col.setId(enName[i]);
			col.setEditable(true);
			if("bill_money".equals(this.enName[i])||"bill_money"==enName[i]){
				col.addControl(new FDecimalField());
				col.setIsTotal(true);
			}
			// == works here because both sides are string literals, which Java interns; a
			// runtime-built string would not match this way.
			if("receipt_account_id" == this.enName[i]){
				// Hidden id column, filled only by account lookups and later read to validate the
				// payee account.
				col.setVisible(false);
				col.setEditable(false);
			}
			if("receipt_name".equals(this.enName[i])){
				col.setWidth(150);
				// The "receipt_name" colId makes the value listener clear the account fields when
				// the unit changes, so an account from the old unit is not kept.
				col.addControl(this.makeTreeAssistInput(this.EN, "receipt_name"));
			}
			if("receipt_account_name" == this.enName[i]){
				col.setWidth(150);
				col.addControl(this.makeFTextField(PAYEE_ACCOUNT));
			}
			// Bank and account number are read-only and come from the chosen payee account.
			if("receipt_account_bank" == this.enName[i]){
				col.setVisible(true);
				col.setEditable(false);
			}
			if("receipt_account_no" == this.enName[i]){
				col.setVisible(true);
				col.setEditable(false);
			}
			
			if("summary".equals(this.enName[i])){
				col.setWidth(150);
				col.addControl(getbudgetSummaryCombo());	
				col.setEditable(true);
			}
			
			payBillTbl.addColumn(col);
		}

        for(int i=0; eleList!=null&&i<eleList.size(); i++){
        	QueryField qf = (QueryField) eleList.get(i);
			if (qf.isSelected()) {
				col = new FBaseTableColumn();
				col.setTitle(qf.getName());
				col.setWidth(100);
				// The "_id" suffix on the lower-cased data source is the same key getEleMapInfo
				// reads back from the row.
				col.setId(qf.getDataSource().toLowerCase() + "_id");
				col.addControl(makeTreeAssistInput(qf.getDataSource(), qf.getDataSource().toLowerCase() + "_id"));
				col.setEditable(true);
				payBillTbl.addColumn(col);
			}
        }
        payBillDetail.setPayBillTable(payBillTbl);
		return payBillTbl;
	}
	
	private void initListeners() {
		buttonExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		// Saving asks for a name and rejects a blank one. A name already in the map must be
		// confirmed, which deletes the old template first. The header plus all table rows are then
		// saved under the current bill type, and the combo is refreshed and moved to the new
		// template by its config id.
		buttonSaveModel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ModelNameDialg modelNameDialog = new ModelNameDialg();
				modelNameDialog.setVisible(true);
				if(!modelNameDialog.getIsConfirm()){
					return;
				}
				if(modelNameDialog.getModelName()!=null&&modelNameDialog.getModelName().trim().equals("")){
					DialogUtil.showMessageBox("模板录入模板的名字不能为空.");
					return;
				}
				// 判断要保存的模板名是否已经存在
				if(!batchModelMap.isEmpty()){
					Iterator nameIt = batchModelMap.keySet().iterator();
					while(nameIt.hasNext()){
						String modelName = (String)nameIt.next();
						if(modelName==modelNameDialog.getModelName()||modelName.equals(modelNameDialog.getModelName())){
							int ret = DialogUtil.showConfirmDialog("是否覆盖重名模板?", "模板录入模板");
							 
							NoBudgetPayBatchDTO batchDto = (NoBudgetPayBatchDTO)batchModelMap.get(modelName);
							// 0 from showConfirmDialog is treated as confirm; any other answer
							// abandons the whole save.
							if(ret==0){
								try {
									batchConfig.delOption(batchDto.getModel_id());
								} catch (Exception e1) {
									e1.printStackTrace();
									DialogUtil.showMessageBox("覆盖同名模板出错.");
								}								
							}else{
								return;
							}
						}
					}
				}

				GlConfigManage glConfigManage = null;
				try {
					// With no configDto nothing is saved and glConfigManage stays null, so the
					// handler stops after the refresh with no success message.
					if(configDto != null){
						glConfigManage = batchConfig.saveOption(setBatchData(modelNameDialog.getModelName(), configDto.getConfig_code()));
					}
				} catch (Exception e1) {
					DialogUtil.showMessageBox(e1.getMessage());
					e1.printStackTrace();
				}
				// The refresh runs even when saving threw, so the combo shows whatever the server
				// now holds.
				refreshModelName();
				if(glConfigManage==null){
					return;
				}
				modelNameCombo.setValue(glConfigManage.getConfig_id());
				DialogUtil.showMessageBox("批量录入模板保存成功");
			}
		});

		// Deletes the selected template after confirmation (1 cancels), then reloads the template
		// list and the table.
		buttonDelModel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FComboBoxItem modelNameItem = (FComboBoxItem)modelNameCombo.getSelectedItem();
				String modelName = modelNameItem.toString();
				batchDto = (NoBudgetPayBatchDTO)batchModelMap.get(modelName);
				int ret = DialogUtil.showConfirmDialog("确认删除模版", "");
				if(ret==1){
					return;
				}
				try {
					batchConfig.delOption(batchDto.getModel_id());
				} catch (Exception e1) {
					e1.printStackTrace();
					DialogUtil.showMessageBox("删除模板失败");
				}
				refreshModelName();
				loadBatchData();
				DialogUtil.showMessageBox("删除模板成功");
			}
		});

		buttonBatchModify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only checkbox-selected rows are passed on; clicking a row does not tick it
				// because of setCheckBoxAffectedByClickRow(false).
				List bills = payBillTbl.getSelectedDataByCheckBox();
				if(bills==null||bills.isEmpty()){
					DialogUtil.showMessageBox("请选择需要修改的拨款单");
					return;
				}
				BatchModifyDialog batchModifyDialog = new BatchModifyDialog(configDto, bills);
				batchModifyDialog.setVisible(true);
				// Redraws the table once the modify dialog returns so the checked rows are
				// repainted.
				payBillTbl.updateUI();
			}
		});
		
		// Turns each checked row into a NoBudgetPayDTO and copies header fields into it. The rows
		// are saved together in one savePayBill call. The first row with an empty summary, or an
		// unknown payee account, pay account or receipt unit, stops the whole batch with a message
		// before anything is saved.
		buttonCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				paramConfigDto.setCoa_id(payBillDetail.getCoa_id());
				paramConfigDto.setOperCnName("新增");
				paramConfigDto.setOperEnName("INPUT");
				NoBudgetPayDTO payDto = payBillDetail.getDetailData();
				
				List bills = payBillTbl.getSelectedDataByCheckBox();
				List newBills = new ArrayList();
				NoBudgetPayDTO billDto = null;
				for(int i=0; bills!=null&&i<bills.size(); i++){
					billDto = new NoBudgetPayDTO();
					try {
						// If conversion throws, billDto stays the empty DTO created just above and
						// the checks below then run on it.
						billDto = (NoBudgetPayDTO) PropertiesUtil.getData((XMLData)bills.get(i), NoBudgetPayDTO.class);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					billDto.setPay_account_id(payDto.getPay_account_id());
	                if (billDto.getSummary() == null || billDto.getSummary().equals("")) {
	                    DialogUtil.showMessageBox("摘要不能为空.");
	                    return;
	                }
					// Uses the hidden receipt_account_id column, so a row whose account was typed
					// rather than picked fails here.
					CommonElementDto payeeDto = elementService.findEleValue("", PAYEE_ACCOUNT, billDto.getReceipt_account_id());
					
					if(payeeDto==null){
						DialogUtil.showMessageBox("收款人的帐号不存在不能生成拨款单.");
						return;												
					}
					CommonElementDto payEleDto = elementService.findEleValue("", BAC, billDto.getPay_account_id());
					if(payEleDto==null){
						DialogUtil.showMessageBox("拨款人的帐号不存在不能生成拨款单.");
						return;						
					}
					CommonElementDto enEleDto = elementService.findEleValue("", EN, billDto.getReceipt_name());
					if(enEleDto==null){
						DialogUtil.showMessageBox("收款人帐号所属单位不存在不能生成拨款单.");
						return;												
					}
					billDto.setRg_code(Global.getCurrRegion());
					billDto.setPay_account_name(payDto.getPay_account_name());
					billDto.setPay_account_no(payDto.getPay_account_no());
					billDto.setPay_account_bank(payDto.getPay_account_bank());
					billDto.setCoa_id(payBillDetail.getCoa_id());
					billDto.setBill_type(configDto.getConfig_code());
					billDto.setBill_date(payDto.getBill_date());
					billDto.setBilltype_code(paramConfigDto.getBill_type_code());					
					newBills.add(billDto);
				}
				// Reached when no row is checked, because the loop then adds nothing.
				if(newBills.isEmpty()){
					DialogUtil.showMessageBox("请选择拨款单");
					return;
				}
				List result = null;
				try {
					result = payService.savePayBill(newBills, paramConfigDto);
				}catch (NoBudgetPayException e1) {
					DialogUtil.showMessageBox(e1.getMessage());
					return;
				} catch(Exception e1){
				    DialogUtil.showMessageBox(e1.getMessage());
				    return;
				}
				
				String msg = "";
				if(result!=null){
					// The message lists the count, then each bill's last six number characters and
					// its money passed through holdNumberByFlag with 2. If result is null the box
					// is shown with an empty string.
					msg = "<html>共生成"+result.size()+"条拨款单<br>";
					for(int i=0; i<result.size(); i++){
						NoBudgetPayDTO tempDto = (NoBudgetPayDTO)result.get(i);
						msg = msg+"单号："+getNewBillNo(tempDto.getBill_no())+",金额："+
						    NumberUtil.holdNumberByFlag(tempDto.getBill_money().toString(),2)+"<br>";
					}
					msg = msg+"</html>";
				}
				
				DialogUtil.showMessageBox(msg);
				
				// Refreshes the header's bill number after a successful save.
				payBillDetail.setMaxBillNo();
			}			
		});
				
		// Switching templates loads the chosen template into the header and bill-type combo, then
		// re-resolves configDto from the type now selected. When that type equals the template's,
		// the table is rebuilt with the template's rows and the divider is reset.
		modelNameCombo.addValueChangeListener(new ValueChangeListener(){
			public void valueChanged(ValueChangeEvent arg0) {
				FComboBoxItem modelNameItem = (FComboBoxItem)modelNameCombo.getSelectedItem();
				String modelName = modelNameItem.toString();
				batchDto = (NoBudgetPayBatchDTO)batchModelMap.get(modelName);
				billTypeCombo.setValue(batchDto.getBill_type());
				payBillDetail.setPayAccount(batchDto);
				FComboBoxItem accTypeName = (FComboBoxItem)billTypeCombo.getSelectedItem();
				String configCode = (String)accTypeName.getValue();
				configDto = (NoBudgetPayConfigDTO)payBillDetail.getBillTypeSet().get(configCode);
				if(batchDto!=null&&(batchDto.getBill_type().equals(configCode)||batchDto.getBill_type()==configCode)){
					downPanel.removeAll();
			    	downPanel.setLayout(new BorderLayout());
			    	JScrollPane scrollPane = new JScrollPane(createPayBillsArea(configDto.getBill_show_elements()));
			    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			    	scrollPane.setPreferredSize(new Dimension(screenSize.width - 200, 400));
			    	downPanel.add(createPayBillsArea(configDto.getBill_show_elements()), BorderLayout.WEST);
			    	downPanel.setPreferredSize(new Dimension(screenSize.width - 100, 100));							
			    	setBatchModelData();
				    splitPane.setDividerLocation(300);
			        splitPane.setBottomComponent(downPanel);
				}			
			}
		});
		
		// Changing bill type with a template selected puts the template in the header when its
		// type matches. Otherwise a blank batch carrying only the new type goes in, so the old pay
		// account is dropped. The table is rebuilt for the new type and refilled from the template
		// only when the types match.
		billTypeCombo.addValueChangeListener(new ValueChangeListener(){
			public void valueChanged(ValueChangeEvent arg0) {
				FComboBoxItem accTypeName = (FComboBoxItem)billTypeCombo.getSelectedItem();
				String configCode = (String)accTypeName.getValue();
				FComboBoxItem modelNameItem = (FComboBoxItem)modelNameCombo.getSelectedItem();
				if(modelNameItem!=null){
					String modelName = modelNameItem.toString();
					batchDto = (NoBudgetPayBatchDTO)batchModelMap.get(modelName);
					if(configCode.equals(batchDto.getBill_type())){
						payBillDetail.setPayAccount(batchDto);
					}else{
						NoBudgetPayBatchDTO newBatchDto = new NoBudgetPayBatchDTO();
						newBatchDto.setBill_type(configCode);
						payBillDetail.setPayAccount(newBatchDto);
					}
					payBillDetail.validate();
					payBillDetail.updateUI();
				}
				configDto = (NoBudgetPayConfigDTO)payBillDetail.getBillTypeSet().get(configCode);
				if(batchDto!=null&&(batchDto.getBill_type().equals(configCode)||batchDto.getBill_type()==configCode)){
					downPanel.removeAll();
			    	downPanel.setLayout(new BorderLayout());
			    	JScrollPane scrollPane = new JScrollPane(createPayBillsArea(configDto.getBill_show_elements()));
			    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			    	scrollPane.setPreferredSize(new Dimension(screenSize.width - 200, 400));
			    	downPanel.add(createPayBillsArea(configDto.getBill_show_elements()), BorderLayout.WEST);
			    	downPanel.setPreferredSize(new Dimension(screenSize.width - 100, 100));							
			    	setBatchModelData();
				}else{
					
					// 清除所有表格内的内容
					List eleList = configDto.getBill_show_elements();
			    	downPanel.removeAll();
			    	downPanel.setLayout(new BorderLayout());
			    	JScrollPane scrollPane = new JScrollPane(createPayBillsArea(eleList));
			    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			    	scrollPane.setPreferredSize(new Dimension(screenSize.width - 200, 400));
			    	downPanel.add(createPayBillsArea(eleList), BorderLayout.WEST);
			    	downPanel.setPreferredSize(new Dimension(screenSize.width - 100, 100));							
				}
			}
		});
		
		// A new row copies the last row with money reset to "0.00", so payee, summary and element
		// values carry over. The first row of an empty table is a blank XMLData.
		btnAddRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				List addList = null;
				addList =  payBillTbl.getData();
				if(addList==null){
					addList = new ArrayList();
				}
				XMLData newData = new XMLData();
				if(addList!=null&&!addList.isEmpty()){
					XMLData oldData = (XMLData)addList.get(addList.size()-1);
					newData = (XMLData)oldData.clone();
					newData.put("bill_money", "0.00");
				}
				addList.add(newData);
				payBillTbl.setData(addList);
			}
		});

		btnDelRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				List selectSet = payBillTbl.getSelectedDataByCheckBox();
				if(selectSet!=null){
					// Deletes the checkbox-ticked rows, not the highlighted one.
					payBillTbl.deleteSelectedRows();
				}
			}
		});
		
		btnInsertRow.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(payBillTbl.getSelectedRowModelIndex()==-1){
					DialogUtil.showMessageBox("请选择需要插入的拨款单行");
					return;
				}else{
					List data = payBillTbl.getData();
					try {
						// List.add at an index shifts later rows down: with row 2 selected, the
						// blank row becomes row 2 and the old row 2 becomes row 3.
						data.add(payBillTbl.getSelectedRowModelIndex(), PropertiesUtil.getData(new NoBudgetPayDTO()));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					payBillTbl.setData(data);
				}
			}
		});
		// When the table loses focus, a tree-picker column gets its picker button re-enabled only
		// if its relation filter can still be built. If getEleCondSql throws, the message is shown
		// and the button is disabled.
		payBillTbl.getRightActiveTable().addFocusListener(new FocusAdapter() {
					public void focusLost(FocusEvent e) {
						int column = payBillTbl.getRightActiveTable().getSelectedColumn();
						Component com = (Component)payBillTbl.getColumnModel().getColumn(column).getSubControls().get(0);
						if(com instanceof GTreeAssistInput){
							GTreeAssistInput curEle = (GTreeAssistInput)com;
							
							try{
								curEle.getBtnInput().setEnabled(true);
								getEleCondSql(curEle.getSource());
							}catch(Exception e1){
								JOptionPane.showMessageDialog(Global.mainFrame, e1.getMessage());
								curEle.getBtnInput().setEnabled(false);
								return;
							}
						}
					}
		});
		
	}
	
	private void setBatchModelData(){
		payBillTbl.setData(batchDto.getNo_budget_PayBills());
	}	
	
	private void tableGetRelation(){
		
	}
	
	/**
	 * Doubles single quotes so the value can sit inside a '...' SQL literal; for example a'b
	 * becomes a''b. String.valueOf turns null into the text "null".
	 */
	private static String escapeSqlLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Keeps the last six characters, so "NB00012345" gives "012345". It assumes a non-blank number
	 * has at least six characters.
	 */
	private String getNewBillNo(String billNo){
        String newBillNo = "";
        if ((billNo != null) && (!billNo.trim().equals(""))) {
            newBillNo = billNo.substring(billNo.length() - 6);
        } else {
            newBillNo = "";
        }
        return newBillNo;		
	}
	
	/**
	 * Builds a template from the header and every table row, checked or not, under the given name
	 * and bill type.
	 */
	private NoBudgetPayBatchDTO setBatchData(String modelName, String bill_type){
		List result = payBillTbl.getData();
		NoBudgetPayDTO payDto = payBillDetail.getDetailData();
		modelNameCombo.getSelectedItem();
		NoBudgetPayBatchDTO batchDto = new NoBudgetPayBatchDTO();
		batchDto.setPay_account_id(payDto.getPay_account_id());
		batchDto.setPay_account_name(payDto.getPay_account_name());
		batchDto.setPay_account_no(payDto.getPay_account_no());
		batchDto.setPay_account_bank(payDto.getPay_account_bank());
		batchDto.setNo_budget_PayBills(result);
		batchDto.setModel_name(modelName);
		batchDto.setBill_type(bill_type);
		batchDto.setBill_date(payDto.getBill_date());
		return batchDto;
	}
    
    /**
     * Editor for the receipt account name. On focus it queries payee accounts of the selected
     * row's unit. When exactly one matches, the four account fields are filled at once; when none
     * match, the field stops taking focus and nothing here turns it back on. A double-click opens
     * a picker over the same kind of query.
     */
    private FTextField makeFTextField(String soure) {
        Dimension dimen = new Dimension(50, 20);
       
        final FTextField textField = new FTextField();
        
        ((JTextField)textField.getEditor()).addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {		
			}
		});
		
        ((JTextField)textField.getEditor()).addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent event) {
				String s="";
				try{
					s = getEleCondSql("PAYEE_ACCOUNT");
				}catch(Exception e1){
					e1.printStackTrace();
					return;
				}
				String sql = "";
				int selectedIndex = payBillTbl.getSelectedRowModelIndex();
				// Reads the row under the table's selection, so a focus gain with no selected row
				// would index -1.
				XMLData data = (XMLData)payBillTbl.getData().get(selectedIndex);
				CommonElementDto elementDto = elementService.findEleValue("", EN, (String) data.get("receipt_name"));
				if(elementDto!=null){
					// The LIKE prefix keeps accounts whose owner_code starts with the unit's code,
					// plus accounts with no owner.
					sql = "and (owner_code like '" + escapeSqlLiteral(elementDto.getChr_code()) + "%' or owner_code is null) and (account_type ='62' or account_type ='69') ";
				}else{
					sql = " and (account_type ='62' or account_type ='69') ";
				}
				s+=sql;
				List list = null;
				try {
					list = elementService.findEleByCondition("", "PAYEE_ACCOUNT", s+" ");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(list==null||list.isEmpty()){
					textField.setFocusable(false);
				}else{
					// With more than one match nothing is filled and the user must double-click to
					// pick.
					if(list.size()==1){
						PayeeAccountDTO payAeeccountDto = (PayeeAccountDTO)list.get(0);
						data.put("receipt_account_no", payAeeccountDto.getAccount_no());
						data.put("receipt_account_bank", payAeeccountDto.getBank_name());
						data.put("receipt_account_name", payAeeccountDto.getAccount_name());
						data.put("receipt_account_id", payAeeccountDto.getChr_id());
					}
				}
			}
			public void focusLost(FocusEvent event) {
			}			
		});
		
        ((JTextField)textField.getEditor()).addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
            	if(e.getClickCount()==2){
					String condSql = "";
					try{
						condSql = getEleCondSql("PAYEE_ACCOUNT");
					}catch(Exception ex){
						DialogUtil.showMessageBox(ex.getMessage());
						return;
					}
					String sql = "";
					int selectedIndex = payBillTbl.getSelectedRowModelIndex();
					XMLData data = (XMLData)payBillTbl.getData().get(selectedIndex);
					CommonElementDto elementDto = elementService.findEleValue("", EN, (String) data.get("receipt_name"));
					if(elementDto!=null){
						sql = " and (owner_code like '" + escapeSqlLiteral(elementDto.getChr_code()) + "%' or owner_code is null) and (account_type ='62' or account_type ='69') ";
					}else{
						sql = " and (account_type ='62' or account_type ='65') ";
					}
					condSql+=sql;
					List accountList = null;
					try {
						accountList = elementService.findEleByCondition("", "PAYEE_ACCOUNT", condSql+" ");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// At least one account must exist for the unit before the picker is shown.
					if(accountList==null||accountList.size()==0){
						DialogUtil.showMessageBox("请维护当前单位的账户.");
						return;
					}
					ShowEleTreeDialog eleTree = new ShowEleTreeDialog(new Object[]{"PAYEE_ACCOUNT", "收款人帐户", condSql+"  "}, getControlLocation(e.getX()), "2");
					if(!eleTree.getIsOk()){
						return;
					}
					// The picker's result array is read as 0 = account number, 1 = name, 2 = bank,
					// 3 = id.
					String[] result = eleTree.getData();
					if(result!=null&&eleTree.getIsOk()){
						data.put("receipt_account_name", result[1]);
						data.put("receipt_account_no", result[0]);
						data.put("receipt_account_bank", result[2]);
						data.put("receipt_account_id", result[3]);
						textField.setValue(result[1]);
					}
            	}				
            }
        });
        
        textField.setPreferredSize(dimen);
        return textField;
    }
    
    /**
     * Screen point for the picker: the table's screen x plus the click x plus 20, at the table's
     * top. A table at (100,300) clicked at x 40 gives (160,300).
     */
    private Point getControlLocation(int mousex) {
    	Point point = payBillTbl.getLocationOnScreen();
    	int x = point.x;
    	int y = point.y;
    	
    	Point newPoint = new Point(x+mousex+20, y);
    	
        return newPoint;
	}
	
	/**
	 * Centre of the dialog's size after clamping to the screen, relative to the dialog and not the
	 * screen. A 2000x900 dialog on a 1920x1080 screen gives (960,450).
	 */
	private Point getControlLocation() {
    	
    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    	Dimension windowSize = this.getSize();
    	
    	if(windowSize.height > screenSize.height)
    		windowSize.height = screenSize.height;

    	if(windowSize.width > screenSize.width)
    		windowSize.width = screenSize.width;
     	
    	Point newPoint = new Point(windowSize.width/2, windowSize.height/2);
    	
        return newPoint;
	}
    
    /**
     * Tree picker for one element source; only leaves can be chosen. Value changes go to the row
     * through the extend value listener, and a double-click on the editor rebuilds the filter. The
     * input button builds a filter from getEleCondSql, plus an owner/account-type clause for
     * PAYEE_ACCOUNT, and applies it with the chart-of-accounts detail.
     */
    private FTreeAssistInput makeTreeAssistInput(String source, String colId) {
        Dimension dimen = new Dimension(50, 20);
        final GTreeAssistInput ele = new GTreeAssistInput();
        ele.setPreferredSize(dimen);
        // Must be set before the mouse listener below is built, because that listener reads the
        // source once in its constructor.
        ele.setSource(source);	//设置个参数，来判断发起编辑的字段
        ele.setOnlyLeafCanBeSelected(true);
        ele.setIsNeedRight(false);
        
        String condition = " and is_deleted=0 and set_year=" + Global.getSetYear();
        // AS按帐套过滤
        if(source.toUpperCase().equals("AS")){
            condition = condition+ " and st_id = '"+Global.getSetId()+"' ";
        }
        // The year/deleted condition is only applied for the "AS" source; other sources get their
        // filter when the button is pressed.
        if(source.toUpperCase().equals("AS"))
			ele.setSearchCondition(condition);
        ele.setIsSetValueByExistingData(false);
        
        ele.setOnlyLeafCanBeSelected(true);
        ele.addValueChangeListener(new FTreeAssistInputExtendValueChangeistener(colId));
        ele.getEditor().addMouseListener(new FTreeAssistInputExtendMouseListener(ele));
        
		// The chart of accounts is looked up once when the picker is made, so later changes to
		// configDto do not reach this button's filter.
		final CoaDto coaDto = getCurCoaDto();			
		
		ele.getBtnInput().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				String s = "";
				try{
					ele.getBtnInput().setEnabled(true);
					s = getEleCondSql(ele.getSource());
				}catch(Exception e1){
					JOptionPane.showMessageDialog(Global.mainFrame, e1.getMessage());
					ele.getBtnInput().setEnabled(false);
					return;
				}
				String sql = "";
				if(ele.getSource().equals("PAYEE_ACCOUNT")){
					int selectedIndex = payBillTbl.getSelectedRowModelIndex();
					XMLData data = (XMLData)payBillTbl.getData().get(selectedIndex);
					CommonElementDto elementDto = elementService.findEleValue("", EN, (String) data.get("receipt_name"));
					if(elementDto!=null){
						sql = "and (owner_code like '" + escapeSqlLiteral(elementDto.getChr_code()) + "%' or owner_code is null) and (account_type ='62' or account_type ='65') ";
					}else{
						sql = " and (account_type ='62' or account_type ='65') ";
					}						
				}
				s+=sql;
				if(coaDto!=null){
					RelationUtil.changeTreeSearchCondition(ele, coaDto.getCoaDetail(), s, ele.getSource());
				}else{
					RelationUtil.changeTreeSearchCondition(ele, null, s, ele.getSource());
				}		
				ele.validate();
				ele.repaint();
			}
		});
        
        return ele;
    }
    
    /**
     * Starts from " and is_deleted = 0", which is also the result when configDto is null.
     * Otherwise a non-empty relation map gives a relation condition and an empty one falls back to
     * disposeBsAndInBsType with the config's as_id. The control level comes from the chart of
     * accounts, or -1 without one. Any failure is rethrown as a plain Exception with the same
     * message.
     */
    private String getEleCondSql(String eleCode) throws Exception{ 
    	String sql = " and is_deleted = 0";
    	try{
	    	Map map = getEleMapInfo(eleCode);	//获的隶属关系
	
			if(configDto!=null){
				CoaDto coaDto= getCurCoaDto();
					
				if(coaDto!=null){
					if(map!=null&&!map.isEmpty()){
						sql = RelationUtil.getRelationCondition(eleCode, map, RelationUtil.getControlLevel(coaDto.getCoaDetailList(), eleCode));							
					}else{
						sql = RelationUtil.disposeBsAndInBsType(eleCode, configDto.getAs_id(), RelationUtil.getControlLevel(coaDto.getCoaDetailList(), eleCode));
					}
				}else{
					if(map!=null&&!map.isEmpty()){
						sql = RelationUtil.getRelationCondition(eleCode, map, -1);
					}else{
						sql = RelationUtil.disposeBsAndInBsType(eleCode, configDto.getAs_id(), -1);
					}
				}
			}
    	}catch(Exception e){
    		e.printStackTrace();
    		throw new Exception(e.getMessage());
    	}
		return sql.toString();
    }
    /**
     * Uses the AS element named by configDto's as_id when it is non-empty, otherwise the current
     * bookset's chart id. Returns null when the element or chart id is missing; configDto must not
     * be null.
     */
    private CoaDto getCurCoaDto() {
       CoaDto coaDto= null;
		if (!configDto.getAs_id().equals("")){
			ASElementDto dto = (ASElementDto)elementService.findEleValue(Global.getSetId(), "AS",
					 configDto.getAs_id());
			 if(dto!=null)
			 coaDto = ((ICoaOperService) BusinessFactory.getCoaService()).
					getCoabyID(dto.getCoa_id());
		}else{

			    BooksetInfoDTO bookInfoDto = null;
	            try{
	                bookInfoDto = ((IBookset)BusinessFactory.getIBookset()).loadBookset(Global.getSetId());
	            }catch(Exception e1){
	                e1.printStackTrace();
	            }
			if (!(bookInfoDto.getCoaId().equals("") ))
			   coaDto =((ICoaOperService) BusinessFactory.getCoaService()).
			   getCoabyID(bookInfoDto.getCoaId());
		}
		return coaDto;
	}
    /**
     * Builds the ordered map of parent element values the given element depends on, drawn from the
     * config (AS), the header (BAC) and the selected row (each selected show element). A key is
     * added with a value only when its code is in the comma-separated list from getPerFieldNames.
     */
    private Map getEleMapInfo(String eleCode) throws Exception {
		Map relationCond = new LinkedHashMap();
		
        String priCode = ((IRelation) BusinessFactory.getRelationService()).getPerFieldNames(eleCode, Global.getSetId());
        // The trailing comma lets the last listed code match a "CODE," search too: "AS,BAC"
        // becomes "AS,BAC," so "BAC," is found.
        priCode = priCode+",";
		if (!configDto.getAs_id().equals("")&&priCode.indexOf("AS,")!=-1) {
			relationCond.put("AS", configDto.getAs_id());
		}

		NoBudgetPayDTO payDto = payBillDetail.getDetailData();
		if (!payDto.getPay_account_id().equals("")&&priCode.indexOf("BAC,")!=-1) {
			relationCond.put("BAC", payDto.getPay_account_id());
		}

		QueryField qf;
        int selectedIndex;
        for(int i=0; configDto.getBill_show_elements()!=null&&i<configDto.getBill_show_elements().size(); i++){
        	qf = (QueryField) configDto.getBill_show_elements().get(i);
			if (qf.isSelected()) {
				// 从当前选中的拨款单行中获得
			    selectedIndex = payBillTbl.getSelectedRowModelIndex();
                // With no selected row the map holds at most the AS and BAC entries.
                if(selectedIndex==-1){
                    return relationCond;
                }
				XMLData data = (XMLData) payBillTbl.getData().get(selectedIndex);
				if(data.get(qf.getDataSource().toLowerCase() + "_id") != null&&priCode.indexOf(qf.getDataSource().toUpperCase()+",")!=-1){
					relationCond.put(qf.getDataSource(), data.get(qf.getDataSource().toLowerCase() + "_id"));
				}else{
					// Elements that are unset in the row or not listed still get a key, with an
					// empty value.
					relationCond.put(qf.getDataSource(), "");
				}				
			}
		}
		return relationCond;
	}

	/**
	 * Recomputes the relation filter for a picker and applies it, using the picker's source
	 * upper-cased; any error is shown in a message box.
	 */
	private void validateTreeValues(FTreeAssistInput aimTree,String eleCode)
	{
		if(null != aimTree){
			try{
				String sql = "";
				sql = getEleCondSql(eleCode);
				CoaDto coaDto = getCurCoaDto();
				
				if(coaDto!=null){
					RelationUtil.changeTreeSearchCondition(aimTree, coaDto.getCoaDetail(), sql, aimTree.getSource().toUpperCase());
				}else{
					RelationUtil.changeTreeSearchCondition(aimTree, null, sql, aimTree.getSource().toUpperCase());
				}	
				
				aimTree.validate();
				aimTree.repaint();
			}catch(Exception e1){
				e1.printStackTrace();
				JOptionPane.showMessageDialog(Global.mainFrame, e1.getMessage());
			}			
		}

	}
	/**
	 * Writes a tree pick into the selected row. EN also sets en_id and, for the receipt_name
	 * column, clears the account fields. PAYEE_ACCOUNT fills the four account fields from the
	 * first account found for the chosen id. Every source then gets "<source>_code" and
	 * "<source>_name", for example "en_code" and "en_name".
	 */
	private class FTreeAssistInputExtendValueChangeistener implements
	ValueChangeListener {
		private String colId = "";
		public FTreeAssistInputExtendValueChangeistener(String colId) {
			this.colId = colId;
		}
		public void valueChanged(ValueChangeEvent event) {
			FTreeAssistInput input = (FTreeAssistInput) event.getSource();
			int selectedIndex = payBillTbl.getSelectedRowModelIndex();
			
			if (input.getSource().equals("EN")) {
			    XMLData data = (XMLData)payBillTbl.getData().get(selectedIndex);
			    data.put("en_id", event.getNewValue());
				if ("receipt_name".equals(this.colId)) {
					data.put("receipt_account_id", "");
					data.put("receipt_account_no", "");
					data.put("receipt_account_bank", "");
					data.put("receipt_account_name", "");
				}
			} else if (input.getSource().equals("PAYEE_ACCOUNT")) {
                XMLData data = (XMLData)payBillTbl.getData().get(selectedIndex);
                PayeeAccountDTO accountDto = new PayeeAccountDTO();
                String new_chr_id = (String)event.getNewValue();
                // A null pick is turned into "" so the account query gets a non-null id.
                if (new_chr_id == null) {
                    new_chr_id = "";
                }
                accountDto.setChr_id(new_chr_id);
                List accountSet = null;
                try {
                    accountSet = payeeAccountService.getPayeeAccountData(accountDto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(accountSet!=null&&!accountSet.isEmpty()){
                    XMLData selData = (XMLData)accountSet.get(0);
                    data.put("receipt_account_no", (String)selData.get("account_no"));
                    data.put("receipt_account_bank", (String)selData.get("bank_name"));
                    data.put("receipt_account_name", (String)selData.get("chr_name"));
                    data.put("receipt_account_id", (String)selData.get("chr_id"));             
                }
			}
			// 设置编码和名称属性
			XMLData data = (XMLData)payBillTbl.getData().get(selectedIndex);
	        
	        CommonElementDto commonDto;
	        commonDto = elementService.findEleValue(Global.getSetId(), input.getSource(),
	                (String) event.getNewValue());
	        data.put(input.getSource().toLowerCase() + "_code", commonDto
                                .getChr_code());
            data.put(input.getSource().toLowerCase() + "_name", commonDto
                                .getChr_name());	        
		}
	}
	/**
	 * Re-filters a picker on double-click using the source captured when the listener was made.
	 */
	public class FTreeAssistInputExtendMouseListener extends MouseAdapter {
		String eleCode = "";
		FTreeAssistInput aimTree = null;

		public FTreeAssistInputExtendMouseListener(FTreeAssistInput ta) {
			aimTree = ta;
			this.eleCode = ta.getSource();
		}

		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2){
				validateTreeValues(aimTree, eleCode);
			}	
			
		}
	}
    
    /**
     * Loads the summaries of summaryType and uses each s_content as both value and label, e.g.
     * "text#text+". Entries that fail to convert are skipped, and the combo stays editable so free
     * text is allowed.
     */
    private FComboBox getbudgetSummaryCombo() {
        FComboBox summaryCombo = new FComboBox();
        List summaryCache = null;
        try {
            summaryCache = summaryService.loadSummaryByType(this.summaryType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String bill_type_combo = "";
        XMLData data = null;
        for(int i=0; summaryCache!=null&&i<summaryCache.size(); i++){
            try {
                data = PropertiesUtil.getData(summaryCache.get(i));
                bill_type_combo = bill_type_combo+data.get("s_content")+"#"+data.get("s_content")+"+";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if(!bill_type_combo.equals("")){
           summaryCombo.setRefModel(bill_type_combo); 
        }
        
        summaryCombo.setEditable(true);
        return summaryCombo;
    }
    
    /**
     * Enter-key row adding for the bill table. The table field is read when the listener is built,
     * so it belongs to the payBillTbl in place at that moment.
     */
    protected class EnterKeyListener implements KeyListener {
		
    	JTable table = payBillTbl.getRightActiveTable();

		public void keyPressed(KeyEvent e) {
			// Editing is stopped on every key press so the cell value is committed before row and
			// column indexes are read.
			payBillTbl.stopEditing();

			int curRowIndex = payBillTbl.getCurrentRowIndex();
			int rowCount = payBillTbl.getRowCount();
			int curColIndex = table.getSelectedColumn();
			int colCount = payBillTbl.getColumnCount();
						
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				if (curRowIndex == -1 && rowCount == 0)
					return;				
				XMLData newData = null;
				List addList = null;
				addList = payBillTbl.getData();	
				
				// Enter in the second-to-last column of the last row appends a copy of the last
				// row with money "0.00". With nothing selected, the last row is replaced by a copy
				// of the one before it: rows [A,B] become [A,A'].
				if ((curColIndex == colCount - 2 && curRowIndex == rowCount - 1) || (curRowIndex == -1 && curColIndex == -1)) {								
					if (addList == null) {
						addList = new ArrayList();
						// With no data list, Enter adds nothing.
						return;
					} else if (addList != null && !addList.isEmpty()) {
					    if(curRowIndex!=-1){
					        XMLData oldData = (XMLData)addList.get(addList.size() - 1);
					        newData = (XMLData) oldData.clone();
					        newData.put("bill_money", "0.00");					        
					    }else{
					        XMLData lastData = (XMLData)addList.get(addList.size() - 2);
			                addList.remove(addList.size() - 1);
			                newData = (XMLData) lastData.clone();
			                newData.put("bill_money", "0.00");					        
					    }
					}
					try {
						addList.add(newData);						
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} 
				
				// The list is only pushed back into the table with setData when the cursor is in
				// the last column.
				if (curColIndex == colCount - 1) {										    
					payBillTbl.setData(addList);
				}
			}
		}

		public void keyTyped(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {


		}
		
	}


}
