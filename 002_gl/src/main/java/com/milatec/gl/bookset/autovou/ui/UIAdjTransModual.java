/*
 * A modal dialog for splitting direct-transfer amounts. The left table lists one row per distinct
 * source key built from assignList, showing its balance and the amount already transferred out.
 * The right table lists the target-account rows built from detailList that share the selected left
 * row's key, with an editable amount. A composite key, unit_id, links the two sides, and inOutMap
 * holds the target rows for each key, read by the selection listeners and by the generate step.
 * Generating checks that no row transfers out more than its balance, writes the entered amounts
 * back into the assignList rows, removes rows whose amount is zero from detailList, and sets
 * isCreateVoucher before hiding the dialog.
 */
package com.milatec.gl.bookset.autovou.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 用于直接转账金额要调整
 * 
 *
 */
public class UIAdjTransModual extends JDialog {


	private static final long serialVersionUID = 1L;
	
	/**
	 * Resolves accounting elements (the "AS" account and its factor elements) by the current set
	 * id; every table builder and the generate step look values up through it.
	 */
	private IElementService eleService = (IElementService)BusinessFactory.getElementService();

	// 参数面板:显示所有参数
	private JPanel assignPanel = new JPanel();
	
	// 按钮面板
	JPanel buttomPanel = new JPanel();
	//左右分割面板
	private FSplitPane SplitPaneContainer = null;//分割面板
	
	// 左侧滚动面板
	private JScrollPane fromScrollPane = null;

	// 右侧滚动面板
	private JScrollPane toScrollPane = new JScrollPane();

    //设置左侧右侧内容提示
	private JPanel titlePanel = new JPanel(new GridLayout(1, 2));// 分栏显示
	private JLabel fromTitle = new JLabel("<html><u>转出信息</u>");
	private JLabel toTitle = new JLabel("<html><u>转入信息</u>");
	
	private FTable fromTable = new FTable();//左侧表格
	
	private FTable toTable = new FTable();//右侧表格

	// 重置数据、生成、放弃按钮
	private FButton refreshBtn = new FButton();

	private FButton generateBtn = new FButton();

	private FButton quitBtn = new FButton();

	// 设置窗口尺寸
	private Dimension sizeContainer = new Dimension(1000, 600);
	
	//总金额
	private FDecimalField decimalField = new FDecimalField("合计:");

	/**
	 * The caller's list. Zero-amount rows are removed from it on generate, and assignList rows are
	 * removed from it when the window is closed, so the caller sees both changes.
	 */
	private List detailList = null;
	
	//结转明细源数据的列名
	private String[] fromEleCn = {"科目余额","已转出","转出比例","转出科目id"};
	/**
	 * Fixed columns appended after the dynamic account and factor columns; the ids match the keys
	 * createOutAsTable puts into each left-hand row.
	 */
	private String[] fromEleEn = {"bal","out","outpropor","unit_id"}; //bal:科目余额,out:输出,outpropor,转出的比例,unit_id转出科目
	
	//结转明细目标数据的列名
	private String[] toEleCn = {"会计科目","金额","转出科目id"};
	private String[] toEleEn = {"AS","amount","unit_id"};
	
	/**
	 * inList collects every target row; outList holds the distinct source rows given to fromTable.
	 */
	private List inList = new ArrayList();
	private List outList = new ArrayList();
	private List assignList = new ArrayList();
	/**
	 * Maps unit_id to the list of target rows for that key. The same list objects are passed to
	 * toTable.setData, and both the right-table listener and the generate step read "amount" back
	 * from them.
	 */
	private Map inOutMap = new HashMap();
	
	
	/**
	 * Stays false unless the generate button completes; callers read it after the modal dialog
	 * returns.
	 */
	public boolean isCreateVoucher = false;
	/**
	 * Maps unit_id to a list of detail rows, filled while the target rows are built.
	 */
	private Map inMap = new HashMap();
	

	
	/**
	 * 描述：创建转账金额调整窗体
	 * @param dialog 父窗体
	 * @param detailList 明细数据
	 * @param assignList 需调整的明细数据
	 */
	public UIAdjTransModual(JDialog dialog,List detailList,List assignList) {
		// Modal on the parent, so the caller blocks until setVisible(false) is reached.
		super(dialog, true); 
		this.detailList = detailList;
		this.assignList = assignList;
		getContentPane().setLayout(new BorderLayout());// 选择窗口布局
		// Must run before the listener registration below, because it creates SplitPaneContainer;
		// without it the addPropertyChangeListener call would fail on null.
		initComponent();
		getContentPane().add(titlePanel,BorderLayout.NORTH);
		getContentPane().add(assignPanel,BorderLayout.CENTER);
		getContentPane().add(buttomPanel,BorderLayout.SOUTH);

		// Fills both tables after the layout exists; the left side is built from assignList, the
		// right side from detailList.
		initTable();
		
		//设置界面大小
		this.setSize(new Dimension(1000, 600));
		// 禁止调整窗口尺寸
		this.setResizable(false);
		// 在屏幕中间显示
		BookUIUtil.setToScreenCenter(this);
		
		fromTable.addListSelectionListener(new EntriesTableListListener());
		toTable.addListSelectionListener(new EntriesToTableListListener());
		
		//添加事件监听
		generateBtn.addActionListener(new GenarateActionListeners());
		quitBtn.addActionListener(new QuitActionListeners());
		refreshBtn.addActionListener(new RefreshActionListeners());
		this.addWindowListener(new DialogWindowListener());
		
		
		// Keeps both tables sized to the divider. Example: divider at 650 gives the left table
		// width 630 and the right table width 320, each 480 high.
		SplitPaneContainer.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent e){
				if(e.getPropertyName().equals(JSplitPane.DIVIDER_LOCATION_PROPERTY)){
					FSplitPane fSplitPane = (FSplitPane)e.getSource();
					fromTable.setPreferredSize(new Dimension(fSplitPane.getDividerLocation() - 20,480));
					toTable.setPreferredSize(new Dimension(970 - fSplitPane.getDividerLocation(),480));
				}
			}
		});
	}
	/**
	 * 关闭按钮
	 *
	 */
	private class DialogWindowListener extends WindowAdapter {

		/**
		 * With rows to adjust, those rows are taken out of detailList and the flag is cleared;
		 * hiding is then left to JDialog's default close operation. With nothing to adjust the
		 * dialog is hidden explicitly.
		 */
		public void windowClosing(WindowEvent e) {
			if (assignList != null && assignList.size() != 0) {
				for(int i=0;i<assignList.size();i++){
					detailList.remove(assignList.get(i));
				}
				
				isCreateVoucher = false;
			} else {
				isCreateVoucher = false;
				setVisible(false);
			}
		}
	}

	/**
	 * 取输入转入科目余额
	 * @param detaiList
	 */
	private void createInAsTable(List detaiList){
		//转入科目的英文 与 中文
		List toEleCnList = new ArrayList();
		List toEleEnList = new ArrayList();
		
		List dsIdList = new ArrayList();

		List inTempList = null;
		List inDataList = null;
		
		String outAsId = "";
		String inAsId = "";
		
		// is_debit 1 means cs_id is the account transferred out and ds_id the account transferred
		// in; any other value swaps them.
		for (int i = 0; i < detaiList.size(); i++) {
			XMLData data = (XMLData)detaiList.get(i);
			int is_debit = Integer.parseInt((String)data.get("is_debit"));
			String module_detail_id = (String)data.get("module_detail_id");
			String cs_id = (String)data.get("cs_id");
			String ds_id = (String)data.get("ds_id");
			
            if(is_debit == 1){
            	outAsId = cs_id;
            	inAsId = ds_id;
            }else{
            	outAsId = ds_id;
            	inAsId =  cs_id;
            }
			
			//unit_id的生成规则：科目id+module_detail_id+ 除科目外所有核算要素的ID叠加
            String unit_id = outAsId;
            // Key = out-account id + module_detail_id + each factor's id. Example: account "101",
            // detail "7", department id "3" and a missing project id give "10173".
            // createOutAsTable and the generate step build the same key, so lookups in inOutMap
            // rely on all three matching.
            unit_id = new StringBuffer().append(unit_id).append(module_detail_id).toString();

			//找到这个转入科目
			//然后找出字段的中文名称和英文名称
			
			ASElementDto asElement = (ASElementDto)eleService.findEleValue(Global.getSetId(), "AS",inAsId);
			toEleCnList.add(asElement.getEle_name());
			toEleEnList.add(asElement.getEle_code().toLowerCase());

			//对所有核算要素进行处理
			ASElementDto outAsElement = (ASElementDto)eleService.findEleValue(Global.getSetId(), "AS",outAsId);
			List factorList = outAsElement.getFator();
			if(factorList != null){
				for(int j=0;j<factorList.size();j++){
					
					String eleCode = ((CoaDetailDto)factorList.get(j)).getEleCode().toLowerCase();
					String eleId = (String)data.get(new StringBuffer().append(eleCode).append("_id").toString());
					// A factor id absent from the row counts as an empty string, so it adds
					// nothing to the key.
					if(eleId == null){
						eleId = "";
					}
					unit_id = new StringBuffer().append(unit_id).append(eleId).toString();
					
				}
			}
			
			XMLData tempData = new XMLData();
			tempData.put(asElement.getEle_code().toUpperCase(), new StringBuffer().append(asElement.getChr_code()).append(" ").append(asElement.getChr_name()).toString());
			// Stored as a Double because the right-table listener and the generate step cast
			// "amount" to Double.
			tempData.put("amount", new Double("0"));
			tempData.put("unit_id", unit_id);
			// Kept so the generate step can match this target row to the assign row that has the
			// same in-account.
			tempData.put("inAsId", inAsId); //对应的转入科目
			
			// The first row for a key starts a new list in inOutMap; later rows with the same key
			// are appended to the list already stored there, so one left row can fan out to
			// several target accounts.
			if(!dsIdList.contains(unit_id)){
				//增加转出科目与转入科目的映射
				inTempList = new ArrayList();
				inDataList = new ArrayList();
				inTempList.add(tempData);
				inDataList.add(data);
				inOutMap.put(unit_id, inTempList);
			}else{
				//因存在unit_id相同的情况存在，所有须判断处理
				if(isExistIdInSet(inOutMap,unit_id)){
					List list = (List)inOutMap.get(unit_id);
					list.add(tempData);
				}else{
					inTempList.add(tempData);
					inOutMap.put(unit_id, inTempList);
				}
				inDataList.add(data);
			}
			dsIdList.add(unit_id);
			inMap.put(unit_id, inDataList);
			// Flat list of all target rows, cleared on refresh together with the map.
			inList.add(tempData);
		}
		
		//创建表格列
		FBaseTableColumn col = null;
		// Column width is 40 per character of the title, for example "会计科目" gives 160. Only the
		// amount column is editable. unit_id is hidden but stays in the row data, where the
		// selection listeners read it.
		for (int i = 0; i < toEleCn.length; i++) {
			col = new FBaseTableColumn();
			col.setTitle(toEleCn[i]);			
			col.setWidth(toEleCn[i].length()*40);
			col.setId(toEleEn[i]);
			//金额列可编辑
			if(toEleEn[i].equals("amount")){
				col.setEditable(true);
				col.addControl(new FDecimalField());
			}
			
			//如果当前列是隐藏字段“unit_id”，设置隐藏字段列不显示
			if(toEleEn[i].equals("unit_id")){
				col.setVisible(false);
			}			
			toTable.addColumn(col);
		}
	}

	/** 是否在Set中存在此ID说这条记录
	 * @param hashMap
	 * @param id
	 * @return
	 */
	private boolean isExistIdInSet(Map hashMap,String id){
		// Returns false for a null or empty map; otherwise it scans every key (without stopping
		// early) and reports whether any key equals id.
		boolean isExist = false; //默认不存在
		if(hashMap == null || hashMap.isEmpty()){
			return isExist;
		}
		Iterator it = hashMap.keySet().iterator();  
		while(it.hasNext()){
		  String oldId = (String)it.next();
		  if(oldId.equals(id) || oldId == id){
			  isExist = true;
		  }
		}
		return isExist;
	}
	
	/**
	 * 取结转转出科目内容
	 * @param detailList
	 */
	private void createOutAsTable(List detailList){
		//非明细绑定列的英文 与 中文
		List fromEleCnList = new ArrayList();
		List fromEleEnList = new ArrayList();
		List dsIdList = new ArrayList();
		
		String outAsId = "";
		//用于计算合计余额的值
		double totalBal = 0;
		
		// Rows come from assignList; the detailList parameter is not read in this method.
		for (int i = 0; i < assignList.size(); i++) {
			XMLData data = (XMLData)assignList.get(i);
			int is_debit = Integer.parseInt((String)data.get("is_debit"));
			String module_detail_id = (String)data.get("module_detail_id");
			String cs_id = (String)data.get("cs_id");
			String ds_id = (String)data.get("ds_id"); 
			if(is_debit == 1){
            	outAsId = cs_id;
            }else{
            	outAsId = ds_id;
            }
			
			//unit_id的生成规则：科目id+module_detail_id+ 除科目外所有核算要素的ID叠加
            String unit_id = "";
            unit_id = outAsId;
            unit_id = new StringBuffer().append(unit_id).append(module_detail_id).toString();
            
			//找到这个要结转的科目
			
			//增加核算要素
			ASElementDto asElement = (ASElementDto)eleService.findEleValue(Global.getSetId(), "AS",outAsId);
			List factorList = asElement.getFator();
			
			fromEleCnList.add(asElement.getEle_name());
			fromEleEnList.add(asElement.getEle_code().toLowerCase());
			
			XMLData tempData = new XMLData();
			// Account text is stored as "code name" under the lower-cased element code, which is
			// also the column id added just above.
			tempData.put(asElement.getEle_code().toLowerCase(), new StringBuffer().append(asElement.getChr_code()).append(" ").append(asElement.getChr_name()).toString());
			// bal is the row's bill_detail_money as given; out starts at "0" and is later
			// overwritten by the sum of the right-hand amounts.
			tempData.put("bal", data.get("bill_detail_money"));
			tempData.put("out", "0");
			tempData.put("outpropor", "100"); //转出在这里默认填充100%
			
            if(factorList != null){
				for(int j=0;j<factorList.size();j++){
					
					String eleCode = ((CoaDetailDto)factorList.get(j)).getEleCode().toLowerCase();
					String eleId = (String)data.get(new StringBuffer().append(eleCode).append("_id").toString());
					String eleName = ((CoaDetailDto)factorList.get(j)).getEleName();
					
					// Each factor value is shown as "code name". When the element is not found the
					// cell is empty and the id is reset to "", so that factor adds nothing to this
					// row's key.
					CommonElementDto commonDto = (CommonElementDto)eleService.findEleValue(Global.getSetId(), eleCode.toUpperCase(), eleId);
					if(commonDto != null){
						tempData.put(eleCode, new StringBuffer().append(commonDto.getChr_code()).append(" ").append(commonDto.getChr_name()).toString());
					}else{
						eleId = "";
						tempData.put(eleCode, "");
					}
					
					fromEleCnList.add(eleName);
					fromEleEnList.add(eleCode);
					
					unit_id = new StringBuffer().append(unit_id).append(eleId).toString();
				}
			}
            tempData.put("unit_id", unit_id);
            
            
            // Only the first row with a given key is shown and counted. Example: two rows sharing
            // a key with 500 and 300 give one left row and a total of 500.
            if(!dsIdList.contains(unit_id)){
            	totalBal = totalBal + Double.parseDouble((String)data.get("bill_detail_money"));
            	dsIdList.add(unit_id);
	            outList.add(tempData);
            }
            
		}
		
		for(int i=0;i<fromEleCn.length;i++){
			fromEleCnList.add(fromEleCn[i]);
			fromEleEnList.add(fromEleEn[i]);
		}
		//创建表格列
		FBaseTableColumn col = null;
		for (int i = 0; i < fromEleCnList.size(); i++) {
			col = new FBaseTableColumn();
			col.setTitle((String)fromEleCnList.get(i));
			col.setId((String)fromEleEnList.get(i));
			
			//设置列的宽度，金额列使用数字控件
			if(((String)fromEleEnList.get(i)).equals("bal") || ((String)fromEleEnList.get(i)).equals("out") || ((String)fromEleEnList.get(i)).equals("outpropor")){
				col.setWidth(((String)fromEleCnList.get(i)).length()*40);
				col.addControl(new FDecimalField());
			}else if(((String)fromEleEnList.get(i)).equals("as")){
				col.setWidth(((String)fromEleCnList.get(i)).length()*40);
			}else{
				col.setWidth(((String)fromEleCnList.get(i)).length()*60);
			}
			
			//如果当前列是隐藏字段“unit_id”，设置隐藏字段列不显示
			if(((String)fromEleEnList.get(i)).equals("unit_id")){
				col.setVisible(false);
			}
			// The proportion column is filled with "100" but hidden, like the key column.
			if(((String)fromEleEnList.get(i)).equals("outpropor")){
				col.setVisible(false);
			}
			fromTable.addColumn(col);
		}
		// Shows the sum of the balances of the distinct left rows in the read-only total field.
		decimalField.setValue(new Double(totalBal));
		fromTable.setData(outList);
	}

	/**
	 * Both builders append to outList, inList and inOutMap, so a rebuild needs them cleared first,
	 * as the refresh action does.
	 */
	private void initTable(){
		createOutAsTable(detailList);  //源数据
		createInAsTable(detailList);//目标数据		
	}


	/**
	 * 描述：初始化控件
	 */
	private void initComponent() {
		
		fromTitle.setPreferredSize(new Dimension(100, 30));
		//设置标题的字体样式
		fromTitle.setFont(new Font("Dialog", 1, 15));
		toTitle.setPreferredSize(new Dimension(80, 30));
		//设置标题的字体样式
		toTitle.setFont(new Font("Dialog", 1, 15));
		titlePanel.add(fromTitle);
		fromTitle.setHorizontalAlignment(SwingConstants.CENTER);
		titlePanel.add(toTitle);
		toTitle.setHorizontalAlignment(SwingConstants.CENTER);
		
		JPanel fromPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel toPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); 
		
		// Starting sizes only; the divider listener replaces the table widths whenever the divider
		// moves.
		fromTable.setPreferredSize(new Dimension(640,480));
		toTable.setPreferredSize(new Dimension(500,480));
		fromPanel.setPreferredSize(new Dimension(550,480));
		toPanel.setPreferredSize(new Dimension(550,480)); 
		
		fromPanel.add(fromTable);
		toPanel.add(toTable);
		
		fromScrollPane = new JScrollPane(fromPanel);
		toScrollPane = new JScrollPane(toPanel);
		//创建分割面板
		SplitPaneContainer = new FSplitPane();
		SplitPaneContainer.setPreferredSize(sizeContainer);
		SplitPaneContainer.add(fromScrollPane,"left");
		SplitPaneContainer.add(toScrollPane,"right");
		// Matches the 1000-wide container, giving the left side about 650 pixels before any move.
		SplitPaneContainer.setDividerLocation(650);
		SplitPaneContainer.setDividerSize(10);
		assignPanel.add(SplitPaneContainer);
		
		
		buttomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	    
		refreshBtn.setTitle("重置数据");
		generateBtn.setTitle("生成");
		quitBtn.setTitle("放弃");

		refreshBtn.setPreferredSize(new Dimension(100, 30));
		generateBtn.setPreferredSize(new Dimension(80, 30));
		quitBtn.setPreferredSize(new Dimension(80, 30));
		decimalField.setPreferredSize(new Dimension(200, 20));
		//体现为不可编辑
		decimalField.setEditable(false);

		buttomPanel.add(decimalField);
		// Empty panels act only as spacers between the controls in the right-aligned flow.
		buttomPanel.add(new JPanel());  //仅为了将两个面板隔开
		buttomPanel.add(refreshBtn);
		buttomPanel.add(new JPanel());
		buttomPanel.add(generateBtn);
		buttomPanel.add(new JPanel());
		buttomPanel.add(quitBtn);

	}
	
	/**
	 * 来源表格事件响应类
	 *
	 */
	private class EntriesTableListListener implements ListSelectionListener {
		XMLData currentData = null;
		int row = -1;
		List fromList = null;

		/**
		 * On a settled event this ends edits in both tables and works out a row from the event's
		 * first and last indices relative to the current row. When neither matches, or the event
		 * is still adjusting, it falls back to the current row index. The right table is then
		 * reloaded; createToTable reads the current row itself.
		 */
		public void valueChanged(ListSelectionEvent e) {
            
			// 同步右面板数据
			if (!e.getValueIsAdjusting())// 同一个来源被选中时无需重新同步数据
			{
				//没有数据时不处理
				if(fromTable.getRowCount() < 1){
					// An empty left table has no key to load, so nothing happens.
					return;
				}
				
				//结束表格编辑
				fromTable.stopEditing();
				toTable.stopEditing();
				
				row = -1;
				
				// When the current row equals one end of the changed range, the other end is taken
				// as the row.
				if(fromTable.getCurrentRowIndex() == e.getFirstIndex()) {
					row = e.getLastIndex();
				} else if(fromTable.getCurrentRowIndex() == e.getLastIndex()) {
					row = e.getFirstIndex();
				}
				
			}
			if (row == -1) {
				row = fromTable.getCurrentRowIndex();
			}

			// 切换来源
			if (row != -1 && null != fromTable.getData())  {
				fromList = fromTable.getData();
				currentData = (XMLData) fromList.get(row);
				// 初始化目标数据显示框
				createToTable();
			}
		}
	}
	
	/**
	 * 目标表格事件响应类
	 *
	 */
	private class EntriesToTableListListener implements ListSelectionListener {
		XMLData currentData = null;
		int row = -1;
		List fromList = null;

		/**
		 * Sums "amount" over every target row sharing the selected row's key and writes the total,
		 * as a string, into "out" of each left row with that key. Example: amounts 200 and 150
		 * give out "350.0". The left table is then redrawn.
		 */
		public void valueChanged(ListSelectionEvent e) {
            
			// 同步左面板数据
			if (!e.getValueIsAdjusting())// 同一个来源被选中时无需重新同步数据
			{
				//没有选中行时不处理
				XMLData rowData = (XMLData)toTable.getCurrentRow();
				if(null == rowData){
					return;
				}
				
				String unit_id = (String)rowData.get("unit_id");
				
				double outMoney = 0;
				List inList = (List)inOutMap.get(unit_id);
				
				for(int i=0;i<inList.size();i++){
					XMLData data = (XMLData)inList.get(i);
					Double amount = (Double)data.get("amount");
					
					outMoney = outMoney +amount;
					
				}
				
				List fromList = fromTable.getData();
				for(int j=0;j<fromList.size();j++){
					XMLData data = (XMLData)fromList.get(j);
					if(data.get("unit_id").equals(unit_id)){
						data.put("out", String.valueOf(outMoney));
					}
				}
				//更新显示
				fromTable.getRightActiveTable().updateUI();
			}
		}
	}

	
	/**
	 * Read by the caller after the modal dialog has returned.
	 */
	public boolean isCreateVoucher(){
		return isCreateVoucher;
	}
	
	/**
	 * The right table is first cleared, then given the inOutMap list for the selected left row's
	 * key. The list is passed directly, not copied, so the generate step reads the same row
	 * objects.
	 */
	private void createToTable() {
		
		//刷新右侧表格
		XMLData rowData = (XMLData)fromTable.getCurrentRow();
		if(null == rowData){
			return;
		}
		
		List toList = null;
        toTable.setData(toList);
        
        String unit_id = (String)rowData.get("unit_id");
        
        toList = (List)inOutMap.get(unit_id);
        
		toTable.setData(toList);
	}
	
	
	
	private class RefreshActionListeners implements ActionListener{

		/**
		 * Drops all derived rows and the key map, resets "out" on the assign rows to "0", and
		 * empties the right table. initTable then rebuilds everything, so every entered amount
		 * returns to 0.
		 */
		public void actionPerformed(ActionEvent arg0) {
			//重新初始化源数据与目标数据
			
			if(inList != null){
				inList.clear();
			}
			if(outList != null){
				outList.clear();
			}
			if(inOutMap != null){
				inOutMap.clear();
			}
			if(inMap != null){
				inMap.clear();
			}
			if(assignList != null){
				for(int i=0;i<assignList.size();i++){
					XMLData data = (XMLData)assignList.get(i);
					data.put("out", "0");
				}
			}
			
			toTable.setData(new ArrayList());
 			initTable();
		}
		
	 }
	
	private class GenarateActionListeners implements ActionListener{

		/**
		 * First, any left row whose out exceeds its balance stops generation with a message and
		 * leaves the dialog open. Example: bal "500" and out "600.0" is rejected. Then each assign
		 * row rebuilds its key the same way as createInAsTable and walks the target rows under
		 * that key.
		 */
		public void actionPerformed(ActionEvent arg0) {
			//按右侧金额调整明细数据
			List removeList = new ArrayList();
			String old_unid = "";
			double sumAmount = 0;
			
			if(assignList != null){
				
				
				 //校验：判断金额是否大于左边的余额,如果是就出提示框，不能生成
				List fromList = fromTable.getData();
				// bal and out are parsed as doubles, so both must hold numeric strings.
				for (int i = 0; fromList != null && i < fromList.size(); i++) {
					XMLData data = (XMLData)fromList.get(i);

					String balStr = (String)data.get("bal");
					String outStr = (String)data.get("out");
					String asName = (String)data.get("as");
					
					double balD = Double.parseDouble(balStr);
					double outD = Double.parseDouble(outStr);

					if(outD > balD && outD != 0){
						DialogUtil.showMessageBox("会计科目"+asName+"余额小于转出金额!");
						return;
					}
				}
 				
 				
				
				for(int i=0;i<assignList.size();i++){
					XMLData data =(XMLData) assignList.get(i); 
					int is_debit = Integer.parseInt((String)data.get("is_debit"));
					String module_detail_id = (String)data.get("module_detail_id");
					String cs_id = (String)data.get("cs_id");
					String ds_id = (String)data.get("ds_id"); 
					
					
					String outAsId = "";
					String inAsId = "";
					
					//获取原科目id
					if(is_debit == 1){
		            	outAsId = cs_id;
		            	inAsId = ds_id;
		            }else{
		            	outAsId = ds_id;
		            	inAsId = cs_id;
		            }
	 
	    			//找到这个转出科目
	    			//找到这个转出科目被对应显示的右边列表，遍历进行金额分摊
	            	String unit_id = new StringBuffer().append(outAsId).append(module_detail_id).toString();
					ASElementDto outAsElement = (ASElementDto)eleService.findEleValue(Global.getSetId(), "AS",outAsId);
					List factorList = outAsElement.getFator();
					if(factorList != null){
						for(int j=0;j<factorList.size();j++){ 
							String eleCode = ((CoaDetailDto)factorList.get(j)).getEleCode().toLowerCase();
							String eleId = (String)data.get(new StringBuffer().append(eleCode).append("_id").toString());
							if(eleId == null){
								eleId = "";
							}
							unit_id = new StringBuffer().append(unit_id).append(eleId).toString();
							
						}
					}
					
					//取出右边的列表:这个列表以unit_id为主键
					List inList = (List)inOutMap.get(unit_id);
					
					for(int j=0;j<inList.size();j++){
						XMLData inData = (XMLData)inList.get(j);
						Double amount = (Double)inData.get("amount"); 
						
						String newOutAsId = "";
						String newInAsId = "";
						 
						if(is_debit == 1){
			            	newInAsId = (String)inData.get("inAsId");
			            	newOutAsId = (String)inData.get("unit_id");
			            }else{
			            	newInAsId = (String)inData.get("inAsId");
			            	newOutAsId =  (String)inData.get("unit_id");
			            }
						
						// sumAmount accumulates the amounts of consecutive matching rows that
						// share a key, and restarts at zero when the key changes.
						if(old_unid != newOutAsId && !old_unid.equals(newOutAsId)){
							sumAmount = 0D;
						}
						
						old_unid = newOutAsId;
						
						
						//unit_id和inAsId是传入的两个id
						//比较值是相等的
						if((unit_id.trim() == newOutAsId.trim() || unit_id.equals(newOutAsId)) && (newInAsId == inAsId|| newInAsId.equals(inAsId))){
							
							Double.parseDouble((String)data.get("bill_detail_money"));
							
							sumAmount = sumAmount + amount;
							double foreign_ratio = 0;
							double unit_ratio = 0;
							double bill_detail_money = Double.parseDouble((String)data.get("bill_detail_money"));
							double foreign_money = Double.parseDouble((String)data.get("foreign_money"));
							double unit_money = Double.parseDouble((String)data.get("unit_money"));
							// Foreign and unit money keep their ratio to the detail amount.
							// Example: detail 1000, foreign 150, unit 1000 and a new amount of 400
							// give foreign 60 and unit 400. A detail amount of 0 leaves both
							// ratios at 0, so both become 0.
							if(bill_detail_money != 0){
								foreign_ratio = foreign_money / bill_detail_money;
								unit_ratio = unit_money/bill_detail_money;
							}
							double adjust_foreign_money = foreign_ratio * amount; //当前列
							double ajust_unit_money = unit_ratio * amount;
							
							//设置当前需要用的金额
							//如果当前金额为0，则对其进行删除
							data.put("bill_detail_money", String.valueOf(amount));
							data.put("foreign_money", String.valueOf(adjust_foreign_money));
							data.put("unit_money", String.valueOf(ajust_unit_money));
							
							// A zero amount marks the row for removal from detailList after all
							// assign rows have been processed.
							if(amount == 0){
								removeList.add(data);
							}
						}
					}
					
					
	    			
				}
				for(int i=0;i<removeList.size();i++){
					detailList.remove(removeList.get(i));
				}
			}
			// Set only after validation passes; hiding the modal dialog returns control to the
			// caller, which reads the flag.
			isCreateVoucher = true;
			setVisible(false);
		}
		
	 }
	
	private class QuitActionListeners implements ActionListener{

		public void actionPerformed(ActionEvent arg0) {
			// Both branches clear the flag and hide the dialog. Unlike closing the window, this
			// path leaves detailList unchanged.
			if (detailList != null &&detailList.size()!=0) {
				
				isCreateVoucher = false;
				setVisible(false);
			} else {
				isCreateVoucher = false;
				setVisible(false);
			}
		}
	 }
}
