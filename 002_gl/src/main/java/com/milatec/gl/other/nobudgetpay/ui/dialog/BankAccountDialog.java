/*
 * Maintains payee bank accounts in a modal dialog: a tree of accounting units (EN elements) on the
 * left and a query panel filter an account table on the right. The constructor runs initUI, then
 * initListeners, then loadData. That order matters because accountCombo and the two tree assist
 * inputs are only created inside initUI. Every refresh goes through loadData, which merges the
 * query panel state with the last tree selection (held in path) into a PayeeAccountDTO and asks
 * the payee account service for rows. Modify and delete first pass isSelected; add, modify and a
 * row double-click open BankAccountModifyDialog, while delete, import and export talk to the
 * service or the table directly.
 */
package com.milatec.gl.other.nobudgetpay.ui.dialog;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.msg.GMessageBoxEx;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.ENElementDto;
import com.milatec.gl.core.server.dictionary.dto.PayeeAccountDTO;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.imexport.bs.ExportExcelFormat;
import com.milatec.gl.core.util.imexport.dto.ExportDTO;
import com.milatec.gl.core.util.imexport.ibs.IExportFormat;
import com.milatec.gl.core.util.imexport.util.ExportUtil;
import com.milatec.gl.other.nobudgetpay.ibs.IPayeeAccountService;
import com.milatec.gl.other.nobudgetpay.ui.UINoBudgetPay;
import com.milatec.gl.other.nobudgetpay.ui.util.BankAccountImportData;
import com.milatec.gl.other.nobudgetpay.ui.util.BankAccountImportDialog;
import com.milatec.gl.other.nobudgetpay.ui.util.TreeNodeSearchUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class BankAccountDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	private FToolBar toolBar = new FToolBar();
	private FButton buttonExit = CustomButton.getToolButton("退出/exit.gif");
	private FButton buttonAdd = CustomButton.getToolButton("增加/add.gif");
	private FButton buttonModity = CustomButton.getToolButton("修改/modify.gif");
	private FButton buttonDel = CustomButton.getToolButton("删除/delete.gif");
	private FButton buttonRefresh = CustomButton.getToolButton("刷新/refresh.gif");
	private FButton buttonImport = CustomButton.getToolButton("导入/in.gif");
	private FButton buttonExport = CustomButton.getToolButton("导出/out.gif");
	
	public JRadioButton showAll = new JRadioButton();
	public JRadioButton showSome = new JRadioButton();
	private ButtonGroup buttonGroup = new ButtonGroup();
	private FComboBox accountCombo = null;
	private FTextField accountText = new FTextField();
	private FButton buttonQuery = new FButton();

	public FTable bankAccountTbl = new FTable();
	JPanel queryPanel = new JPanel();
	/**
	 * Ref model in "code#label+code#label" form, shared by the table's account type column and the
	 * query type box; ExportData maps the code "62" back to its label by hand.
	 */
	private static final String ACCOUNT_TYPE = "62#预算单位实拨账户+69#账务普通收款人账户";
	private FComboBox typeBox = new FComboBox("账户类型");
	private FTreeAssistInput treeEnInput = null;	
	private FTreeAssistInput treeCbInput = null;
    /**
     * Parallel to bankAccountId: index i gives the title of the column whose data key is
     * bankAccountId[i], so both arrays must keep the same length and order.
     */
    private String[] bankAccountName = { "账户编码", "账户名称", "账号", "开户行", "账户所有者", "账户类型" };
	private String[] bankAccountId = { "chr_code", "account_name", "account_no","bank_code_name", "owner_code_name", "account_type" };
	private UINoBudgetPay uiPay = null;
	
	/**
	 * Ref model for accountCombo. Its codes are exactly the field names that loadData and the
	 * combo listener branch on; bank_code and owner_code select the tree inputs, and the rest fall
	 * back to the text field.
	 */
	private String account_info = "chr_code#账户编码" + "+" +
			"account_name#账户名称" + "+" +
			"account_no#账号" + "+" +
			"bank_code#开户行" + "+" + 
			"owner_code#账户所有者" + "+" + 
			"account_type#账户类型";
	private IPayeeAccountService payeeAccountService = (IPayeeAccountService)BusinessFactory.getPayeeAccountService();

	/**
	 * Parallel to ImExbankAccountName. The import maps spreadsheet columns to these keys in this
	 * order, and the export writes the same keys under the matching titles.
	 */
	private String[] ImExbankAccountId = { "account_name", "account_no", "bank_code","bank_name", "owner_code", "owner_name", "account_type" };
	private String[] ImExbankAccountName = { "账户名称", "账号", "开户行编码","开户行", "账户所有者编码", "账户所有者", "账户类型" };

	private IElementService eleService = (IElementService)BusinessFactory.getElementService();
	private FTree leftTree = new FTree();
	private JScrollPane scrollPanel = new JScrollPane(leftTree);
	/**
	 * Maps an EN element's chr_code to its tree node. createTreeNode uses it to find a parent node
	 * already built.
	 */
	private Map nodeMap = new HashMap();
 
    private JTextField txtFind = new JTextField();
    private JButton btnFind = new JButton("确定");

	/**
	 * initListeners must come after initUI, since accountCombo is still null before initUI.
	 * loadData comes last so the table is filled when the dialog opens; with showAll selected it
	 * needs none of the query widgets.
	 */
	public BankAccountDialog(UINoBudgetPay uiPay) {
		super(Global.mainFrame, true);
		super.setTitle("银行账户维护");
		this.uiPay = uiPay;
		initUI();
		initListeners();
		loadData();
	}

	 // 初始化根节点
    private DefaultMutableTreeNode initRootTreeNodeObject() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("全部");
        return root;
    }
    
    /**
     * Adds every EN element under the given root. Top-level elements go directly under the root,
     * and each child goes under the node already stored for its parent's chr_code. A child whose
     * parent has not been seen earlier in the list is left out of the tree, so the list order
     * decides what appears. An exception inside the loop is only printed, and the partly built
     * root is still returned.
     */
    private DefaultMutableTreeNode createTreeNode(DefaultMutableTreeNode treeNodeList) throws Exception{
        // The empty first argument passes no extra condition to the element lookup.
        List enList = eleService.findEleSet("","EN");
        DefaultMutableTreeNode node = null;

        if (enList == null) {
            throw new Exception("当前系统单位不存在。");
        }
        try {
            for(int i=0; i< enList.size(); i++) {
                ENElementDto enDto = (ENElementDto) enList.get(i);
                node = new DefaultMutableTreeNode(enDto);
                nodeMap.put(enDto.getChr_code(), node);
                if (enDto.getParent() == null) {
                   treeNodeList.add(node);
                } else {
                    ENElementDto parentDto = (ENElementDto) enDto.getParent();
                    if (nodeMap.get(parentDto.getChr_code()) != null) {
                        DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) nodeMap.get(parentDto.getChr_code());   //得到父节点
                        parentTreeNode.add(node);
                    }
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return treeNodeList;
    }
    
    /**
     * Any failure, including the "unit does not exist" case, reaches the caller with this one
     * generic message; the original message is dropped.
     */
    private void initTree() throws Exception {
        try {
            leftTree.setModel(new DefaultTreeModel(createTreeNode(initRootTreeNodeObject())));
        } catch (Exception e) {
            throw new Exception("初始化树出错");
        }
    } 
    /**
	 * 画面控件初始化
	 */
	private void initUI() {
		// A tree failure is shown to the user but does not stop the rest of the dialog from being
		// built.
		try {
			initTree();		
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.showMessageBox(e.getMessage());
		}		
		
		this.getContentPane().setLayout(new BorderLayout());
		accountCombo = new FComboBox("  ");
		/** 工具栏 **/
		initToolbar();
		this.getContentPane().add(toolBar, BorderLayout.NORTH);
		/** 查询面板 **/
		showAll.setText("显示全部账户");
		showSome.setText("仅显示");
		accountText.setTitle("包含");
		buttonQuery.setText("查询(Q)");
		buttonQuery.setToolTipText("Alt+Q");
		
		//buttonGroup 使按钮互斥
		buttonGroup.add(showAll);
		// showAll starts selected, so the first loadData applies no field filter, only a tree
		// filter if a node is selected.
		showAll.setSelected(true);
		buttonGroup.add(showSome);

		JPanel accountShowPanel = new JPanel(new BorderLayout());

		queryPanel.setBorder(new TitledBorder("查询"));
		queryPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));

		showAll.setPreferredSize(new Dimension(100, 20));
		accountCombo.setPreferredSize(new Dimension(150, 20));
		accountText.setPreferredSize(new Dimension(200, 20));
		
		queryPanel.add(showAll);
		queryPanel.add(showSome);
		queryPanel.add(accountCombo);
		queryPanel.add(accountText);
		queryPanel.add(buttonQuery);
				
		accountCombo.setRefModel(account_info);
		queryPanel.setPreferredSize(new Dimension(100, 70));
		
		// Both tree inputs must exist before queryWhereEnable runs, because it enables or disables
		// them. They are not put on the panel here; changeQueryPanel adds one when the combo
		// selects its field.
		treeCbInput = makeTreeAssistInput("PB","开户行");
		treeEnInput = makeTreeAssistInput("EN","账户所有者");
		queryWhereEnable();

		accountShowPanel.add(queryPanel, BorderLayout.NORTH);		
		JPanel contentShowPanel = new JPanel(new BorderLayout());
		contentShowPanel.add(createBillTypeTable(), BorderLayout.CENTER);
		accountShowPanel.add(contentShowPanel, BorderLayout.CENTER);
		
		FSplitPane splitPane = new FSplitPane();
        splitPane.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 10));
        JPanel panelFind = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panelFind.add(new JLabel("查找:"));
        panelFind.add(txtFind);
        panelFind.add(btnFind);
        txtFind.setPreferredSize(new Dimension(80, 18));
        btnFind.setPreferredSize(new Dimension(60, 20));
        panelFind.setPreferredSize(new Dimension(45,28));
    
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(panelFind, BorderLayout.NORTH);
        leftPanel.add(scrollPanel,BorderLayout.CENTER);
        
        splitPane.add(leftPanel, "left");
        splitPane.add(accountShowPanel, "right");
        splitPane.setDividerLocation(200); 
		this.getContentPane().add(splitPane, BorderLayout.CENTER);
		
		setSize(new Dimension(950, 600));
		BookUIUtil.setToScreenCenter(this);
	}

	/**
	 * 初始化工具栏
	 */
	private void initToolbar() {
		toolBar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// This titled border replaces the empty border set on the line before, so only the titled
		// one is in effect.
		toolBar.setBorder(BorderFactory.createTitledBorder(""));
		toolBar.addControl(buttonExit);
		toolBar.addControl(buttonAdd);
		toolBar.addControl(buttonModity);
		toolBar.addControl(buttonDel);
		toolBar.addControl(buttonRefresh);
		toolBar.addControl(buttonImport);
		toolBar.addControl(buttonExport);

	}

	/**
	 * 初始化账户表格
	 */
	private FTable createBillTypeTable() {
		// Row checkboxes are what isSelected, delete and double-click read as the selection.
		bankAccountTbl.setIsCheck(true);
	
		typeBox.setRefModel(ACCOUNT_TYPE);
		for (int i = 0; i < bankAccountName.length; i++) {
			FBaseTableColumn col = new FBaseTableColumn();
			col.setId(bankAccountId[i]);
			col.setTitle(bankAccountName[i]);
			col.setWidth(125);
			// The account type column gets typeBox with the ACCOUNT_TYPE model; the same typeBox
			// instance is also the one changeQueryPanel places on the query panel.
			if(bankAccountId[i].equals("account_type"))
				col.addControl(typeBox);
			if(bankAccountId[i].equals("account_name"))
				col.setWidth(150);			
			if(bankAccountId[i].equals("bank_code_name"))
				col.setWidth(190);
			if(bankAccountId[i].equals("owner_code_name"))
				col.setWidth(160);
			bankAccountTbl.addColumn(col);
		}       
        // A double-click ticks the clicked row and opens the update dialog straight away. The
        // single-row and own-record checks in isSelected are only run by the modify button.
        bankAccountTbl.addMouseListener(new MouseAdapter(){
        	public void mouseClicked(MouseEvent e){
				if(e.getClickCount() == 2){
 					int selIndex = bankAccountTbl.getSelectedRowModelIndex();					
					bankAccountTbl.setCheckBoxSelectedAtRow(selIndex, true);									
					BankAccountModifyDialog dialog = new BankAccountModifyDialog(BankAccountDialog.this, "update");
					dialog.setVisible(true);
 				}
			}
		});       
		return bankAccountTbl;
	}
	
	/**
	 * 初始化监听事件
	 */
	private void initListeners() {
		buttonExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
		buttonAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				BankAccountModifyDialog dialog = new BankAccountModifyDialog(BankAccountDialog.this, "add");
				dialog.setVisible(true);
			}
		});
		buttonModity.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {			
				if(isSelected("update")){			
					BankAccountModifyDialog dialog = new BankAccountModifyDialog(BankAccountDialog.this, "update");
					dialog.setVisible(true);	
				}
			}
		});
		buttonDel.addActionListener(new ActionListener() {
			// Collects the chr_id of every ticked row and deletes them in a single service call,
			// then reloads. Any exception, including one raised while isSelected checks rows, ends
			// up in the error box below.
			@SuppressWarnings({ "unchecked", "static-access" })
			public void actionPerformed(ActionEvent event) {				
				try {
					if(isSelected("delete")){
							int ret = DialogUtil.showConfirmDialog("是否要删除所选账户?", "");
							// Deletion goes ahead only when the confirm dialog returns 0.
							if (ret == 0) {
								List idList = new ArrayList();
								List list = bankAccountTbl.getSelectedDataByCheckBox();								
								for (int i = 0; i < list.size(); i++) {									
									XMLData data = (XMLData) list.get(i);								
									String chr_id = data.get("chr_id")
											.toString();
									
									idList.add(chr_id);
								}
								payeeAccountService.deleteValue(idList);
								DialogUtil.showMessageBox("删除成功！");
								loadData();
							}
						}
				} catch (Exception e) {
					MessageBox box = new MessageBox("删除账户错误!", e.getMessage(), 1, 1);
					box.show();
					e.printStackTrace();
				}
			}
		});
		buttonRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {				
				loadData();
			}
		});
		buttonImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {			
				//导入
				importData();				
			}
		});
		buttonExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {			
                //导出
				ExportData();
			}
		});
		//查询
		buttonQuery.setMnemonic('q');
		buttonQuery.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {		
				loadData();
			}
		});
		// Swaps the query widget to fit the chosen field. account_name, account_no and chr_code
		// all share the "contains" text field.
		accountCombo.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent event) {
				if (accountCombo.getValue().equals("account_type")) 
					changeQueryPanel("account_type");
				else if (accountCombo.getValue().equals("bank_code"))					
					changeQueryPanel("bank_code");
				else if (accountCombo.getValue().equals("owner_code")) 
					changeQueryPanel("owner_code");
				else  
					changeQueryPanel("text");
			}
		});
		// Switching to "show all" reloads at once. Switching to "show some" only enables the
		// widgets, and the query then runs from the query button or a tree selection.
		showAll.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				queryWhereEnable();
				loadData();
			}
		});
		showSome.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				queryWhereEnable();				
			}
		});
        leftTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                leftTreeEvent(e);
            }
        });
        // 文本框中输入回车键时
        txtFind.addKeyListener(new KeyAdapter() {
            @Override
			public void keyReleased(KeyEvent e) {
                // A key release of the Enter character starts the same tree search as the confirm
                // button.
                if (e.getKeyChar() == '\n') {
                    posTreeNode(txtFind.getText(),leftTree);
                }
            }
        });
        // 确认按钮时
        btnFind.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                posTreeNode(txtFind.getText(),leftTree);
            }
        });
	}
	
	/**
	 * The unit found by the last search. It is handed back to TreeNodeSearchUtil.findNode on the
	 * next search, so repeated searches have a remembered starting point.
	 */
	private ENElementDto curTreeDto = null;
    /**
     * Blank input is ignored. On a match, the node's full path from the root is selected. That
     * fires the tree selection listener, which reloads the table for the found unit.
     */
    private void posTreeNode(String txtName,FTree tree) {
         if(txtName == null || txtName.toString().trim().equals("")) return;
        DefaultMutableTreeNode treeNode = TreeNodeSearchUtil.findNode(tree.getModel(), curTreeDto, txtName.toString());
        // 找到节点时选中该节点
        if (treeNode != null) {
            curTreeDto = (ENElementDto) treeNode.getUserObject();
            // The cast holds because initTree always installs a DefaultTreeModel.
            TreePath visiblePath = new TreePath(((DefaultTreeModel) tree.getModel()).getPathToRoot(treeNode));
            tree.setSelectionPath(visiblePath);
        } 
    }

    /**
     * The left tree's last selection. loadData reads it to filter by owner, so it stays in effect
     * for later queries until the selection changes.
     */
    private TreePath path = null;
    
    /**
     * path is updated on every event, including a cleared selection, where it becomes null and
     * later loads drop the unit filter. A reload happens only when a new lead node was selected.
     */
    private void leftTreeEvent(TreeSelectionEvent e) {
        path = leftTree.getSelectionPath();
        if (e.getNewLeadSelectionPath()!=null) {// 当前选中的节点
           Object currentObj = e.getPath().getLastPathComponent();
           if (currentObj instanceof DefaultMutableTreeNode){
        	   loadData();
           }
         }
        
    }
    /**
     * The button group and the initial selection of showAll ensure one of the two branches always
     * applies. Every query widget follows the "show some" state.
     */
    public void queryWhereEnable(){
    	if(showAll.isSelected()){
    		accountCombo.setEnabled(false);
    		accountText.setEditable(false);
    		treeCbInput.setEnabled(false);
    		treeEnInput.setEnabled(false);
    		buttonQuery.setEnabled(false);
    		typeBox.setEnabled(false);
    	}else if(showSome.isSelected()){
    		accountCombo.setEnabled(true);
    		accountText.setEditable(true);
    		treeCbInput.setEnabled(true);
    		treeEnInput.setEnabled(true);    		
    		buttonQuery.setEnabled(true);
    		typeBox.setEnabled(true);
    	}    	
	}	
	/**
	 * 加载银行账户数据
	 */
	public void loadData() {
		PayeeAccountDTO accountDto = new PayeeAccountDTO();
		if(showSome.isSelected()){
			String fieldName = (String) accountCombo.getValue();
			if(fieldName.equals("bank_code")){
				if(treeCbInput.getValue() != null){
					// The tree input text is split on spaces and its first token is used as the
					// code. For example, the text "001 Some Bank" gives bank_code "001", and text
					// with a blank first token sets no filter.
					String[] code = treeCbInput.getText().split(" ");
					if(!code[0].trim().equals("")) accountDto.setBank_code(code[0]);
				}
			}else if(fieldName.equals("owner_code")){
				if(treeEnInput.getValue() != null){
					String[] code = treeEnInput.getText().split(" ");
					if(!code[0].trim().equals("")) accountDto.setOwner_code(code[0]);
				}
			}else if(fieldName.equals("account_type")){
				accountDto.setAccount_type(typeBox.getValue().toString());
			}else{
				// The text value is used as given for the chosen field; a null value sets no
				// filter.
				if(accountText.getValue() != null){
					if(fieldName.equals("account_name"))
						accountDto.setAccount_name(accountText.getValue().toString());
					else if(fieldName.equals("account_no"))
						accountDto.setAccount_no(accountText.getValue().toString());
					else if(fieldName.equals("chr_code"))
						accountDto.setChr_code(accountText.getValue().toString());
				}
			}
		}
		if(path != null){
			Object obj = path.getLastPathComponent();
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)obj;
			// The root "全部" has no parent, so selecting it adds no owner filter. Any other node
			// sets owner_code to that unit's code, overriding an owner chosen in treeEnInput. In
			// "show some" mode it also writes the unit's chr_id into treeEnInput, so the input
			// shows that unit.
			if(treeNode.getParent() != null){
				CommonElementDto dto = (CommonElementDto)treeNode.getUserObject();
				accountDto.setOwner_code(dto.getChr_code());
				if(showSome.isSelected())
					treeEnInput.setValue(dto.getChr_id());
			}
		}
		List data = payeeAccountService.getPayeeAccountData(accountDto);
        bankAccountTbl.setData(data);
	}
		
	/**
	 * Each branch removes the other widgets and then re-adds the chosen one before buttonQuery,
	 * which keeps the query button last in the FlowLayout. Removing a component that is not on the
	 * panel has no effect. The panel is repainted and validated so the layout picks up the change.
	 */
	private void changeQueryPanel(String type) {
		if (type.equals("account_type")) {// 账户类型
			queryPanel.remove(accountText);
			queryPanel.remove(treeCbInput);
			queryPanel.remove(treeEnInput);
			queryPanel.remove(buttonQuery);
			typeBox.setTitle("等于：");
			typeBox.setPreferredSize(new Dimension(200, 20));
			typeBox.setRefModel(ACCOUNT_TYPE);			
			queryPanel.add(typeBox);
			queryPanel.add(buttonQuery);
		}else if (type.equals("bank_code")){// 开户行
			queryPanel.remove(accountText);
			queryPanel.remove(typeBox);
			queryPanel.remove(treeEnInput);
			queryPanel.remove(buttonQuery);
			treeCbInput.setTitle("等于：");
			treeCbInput.setPreferredSize(new Dimension(200, 20));
			queryPanel.add(treeCbInput);
			queryPanel.add(buttonQuery);				
		}else if(type.equals("owner_code")){// 账户所有者
			queryPanel.remove(accountText);
			queryPanel.remove(typeBox);
			queryPanel.remove(treeCbInput);
			queryPanel.remove(buttonQuery);
			treeEnInput.setTitle("等于：");
			treeEnInput.setPreferredSize(new Dimension(200, 20));
			queryPanel.add(treeEnInput);
			queryPanel.add(buttonQuery);				
		}else{ // 包含
			queryPanel.remove(typeBox);
			queryPanel.remove(treeCbInput);
			queryPanel.remove(treeEnInput);
			queryPanel.remove(buttonQuery);
			queryPanel.add(accountText);
			queryPanel.add(buttonQuery);
		}
		queryPanel.repaint();
		queryPanel.validate();
	}
	
	/**
	 * Builds a tree lookup for the given element source. The search condition keeps rows that are
	 * not deleted and belong to the current set year. Only for source "AS" (in any case) is an
	 * st_id clause for the current set appended; the PB and EN inputs built in initUI get just the
	 * base condition.
	 */
	private FTreeAssistInput makeTreeAssistInput(String source,String eleName){
	    Dimension dimen = new Dimension(200, 25);
        FTreeAssistInput ele=new FTreeAssistInput();
        ele.setPreferredSize(dimen);
        ele.setIsNeedRight(false);
        ele.setSource(source);
        ele.setProportion(0.3F);
        ele.setTitle(new StringBuffer().append(eleName).append(":").toString());
        String condition=" and is_deleted=0 and set_year="+Global.getSetYear();
		if(source.toUpperCase().equals("AS")) condition=new StringBuffer().append(condition).append(" and st_id = '").append(Global.getSetId()).append("' ").toString();
        ele.setSearchCondition(condition);
        return ele;
    }
		
	/**
	 * 判断选中数据
	 */
	public boolean isSelected(String type) {	
		List list = bankAccountTbl.getSelectedDataByCheckBox();
		if (list == null || list.size() <= 0) {
			DialogUtil.showMessageBox("请选择记录！");
			return false;
		}else{
			// Update needs exactly one ticked row created by the current user. The loop returns on
			// its first pass, so only that single row is checked.
			if(type.equals("update")){	
				if(list != null && list.size() > 1){
					DialogUtil.showMessageBox("修改只能选择一条记录！");
					return false;
				}
				for(int i = 0; i < list.size(); i++){
					XMLData data = (XMLData) list.get(i);
						if(!data.get("create_user").equals(Global.getUserId())){
							String userName = data.get("create_user_name") == null ? ""
									: data.get("create_user_name").toString();
							DialogUtil.showMessageBox(new StringBuffer().append("只能编辑自己录入的记录,当前记录的录入人为：\"").append(userName).append("\"").toString());
							return false;			
						}else{
							return true;
						}
				}
			}else if(type.equals("delete")){				
				StringBuffer deleteMessage = new StringBuffer();
				for(int i = 0; i < list.size(); i++){
					XMLData data = (XMLData)list.get(i);
					String chr_code = data.get("chr_code").toString();
					String chr_name = data.get("chr_name").toString();
					if(!data.get("create_user").equals(Global.getUserId())){
						String userName = data.get("create_user_name") == null ? ""
								: data.get("create_user_name").toString();
						deleteMessage.append(new StringBuffer().append("记录：\"").append(chr_code).append(" ").append(chr_name).append("\" 的录入人为：\"").append(userName).append("\"，只能编辑自己录入的记录！\r\n").toString());
					}else{							
						if(this.payeeAccountService.accountIsUse(data.get("chr_id").toString()))
						    deleteMessage.append(new StringBuffer().append("记录：\"").append(chr_code).append(" ").append(chr_name).append("\" 在未作废的拨款单中已使用，不能删除！\r\n").toString());
					}
				}
				if(!deleteMessage.toString().trim().equals("")) {
					StringBuffer dMessage = new StringBuffer();
					dMessage.append(deleteMessage);
					GMessageBoxEx error = new GMessageBoxEx("无法执行删除操作,请查看详细信息！", dMessage.toString());
					error.setVisible(true);					
					return false;
				}else{
					return true;
				}
			}
		}
		// Reached only when type is neither "update" nor "delete".
		return false;
	}
	
	/**
	 * 账户导入
	 */
	@SuppressWarnings( { "unchecked" })
	public void importData() {
		try {
			BankAccountImportData importdata = new BankAccountImportData();
			importdata.addColumnId(this.ImExbankAccountId);
			importdata.setSheetWithTitle(true);
			importdata.importFile();
			Map mapList = importdata.getListData();
			if(mapList.get("errorList") != null){
				BankAccountImportDialog dialog = new BankAccountImportDialog(this,(List) mapList.get("list"), (List) mapList.get("errorList"));
				dialog.setVisible(true);
				if (dialog.getIsSave() && mapList.get("list") != null) {
					List importList = (List) mapList.get("list");
					payeeAccountService.importAccountData(importList);
					DialogUtil.showMessageBox("导入成功！");
					loadData();
				}
			}else if(mapList.get("list") != null){
				List importList = (List) mapList.get("list");
				payeeAccountService.importAccountData(importList);
				DialogUtil.showMessageBox("导入成功！");
				loadData();
			}						
		} catch (Exception e) {
			e.printStackTrace();
			BookUIUtil.getMessageBox("导入账户信息出错！", e.getMessage()).show();
		}
	}
	
	/**
	 * 账户导出
	 */
	@SuppressWarnings("unchecked")
	public void ExportData(){
		String[] fileSufName = { ExportUtil.EXTENSIONS[1] };
		File exportFile = ExportUtil.getSaveChooser(Global.mainFrame,fileSufName);
		if (exportFile != null) {
			IExportFormat exportFormat = null;
			if (ExportUtil.checkFileExtension(exportFile, "xls")) {
				exportFormat = new ExportExcelFormat();
			} 
			if (exportFormat != null) {
				ExportDTO exportDTO = new ExportDTO();
				exportDTO.setIds(this.ImExbankAccountId);
				exportDTO.setTitles(ImExbankAccountName);
				List list = new ArrayList();
				List oldList = bankAccountTbl.getData();
				for(int i = 0; i < oldList.size(); i++){
					XMLData data = (XMLData)oldList.get(i);
					// The code "62" becomes the budget unit label, and any other value, such as
					// "69", becomes the ordinary payee label. The put changes each row object
					// before it is added to the export list.
					if(data.get("account_type").equals("62")){						
						data.put("account_type","预算单位实拨账户");
					}else{
						data.put("account_type","账务普通收款人账户");
					}
					list.add(data);
				}
				exportDTO.setExportList(list);					
				exportFormat.exportToFormatFile(exportDTO,exportFile);				
			}
		}
	}
	
	
}
