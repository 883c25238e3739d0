/*
 * Shows a modal dialog for editing a list of right settings, with a table of settings on the left
 * and editors for the selected setting on the right. The constructor clones each incoming
 * RightSettingDTO, keeps the clones in retList and in the index-keyed data map, and fills the
 * table with XMLData built from them. Selecting a row makes its DTO curDto, and setData copies its
 * values into the controls. Each control's listener writes changes straight back into curDto, some
 * through side dialogs for makers, account subjects and element conditions. After the dialog
 * closes, the caller checks getSetFlag and, if it is true, reads the edited rows through getData.
 */
package com.milatec.gl.configmanage.rightset.ui;

import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.configmanage.rightset.dto.RightSettingDTO;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.AdvanceQueryView;
import com.milatec.gl.core.server.dictionary.dto.FatorDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RightSetDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * The same instance is filled with columns by createDrTable and given data by
	 * createRightRangePane, so the selection listener added in initListener stays attached to the
	 * table that is shown.
	 */
	private FTable drTable=new FTable();
	private JRadioButton selVouRadioCtl; 
	private JRadioButton allVouRadioCtl;	
	private FCheckBox makerRightCtl=new FCheckBox("凭证相关查询仅仅使用制单人权限");
	private FTextField asRight=new FTextField(" 会计科目权限");
	private FButton asButton=new FButton();
	private FTextField eleRight=new FTextField(" 基础要素权限");
	private FButton setButton=new FButton();
	private FTextField makerVoucher=new FTextField("");
	private FButton makerButton=new FButton();
	private FPanel rightRangePanel=new FPanel();
	private FPanel rightInfoPanel=new FPanel();
	private FPanel   makerRightPanel=new FPanel();
	private FPanel eleDataRightPanel=new FPanel();
	private FSplitPane mainPanel=null;

	/**
	 * Index-aligned with drEnNewName: entry i of this array is the title of the column whose id is
	 * drEnNewName[i].
	 */
	private String[] drCnNewName={"权限设置id", "用户id", "账套id", "角色id","账套","角色","制单人权限","会计科目权限","辅助核算权限","凭证查询时仅使用制单人权限"};
	private String[] drEnNewName = {"right_id","user_id","st_id","role_id","st_name","role_name", "as_right","ele_right","maker_right","is_maker_right"};
	
	/**
	 * Holds XMLData rows built from the DTOs at construction time and is handed to the table as
	 * its data.
	 */
	private List drList=new ArrayList();
	private JButton saveButton=new JButton("确定");
	private JButton cancelButton=new JButton("放弃");

	/**
	 * Set to true only by the confirm button; cancel and closing the window both leave it false.
	 */
	private boolean isOk=false;
	
	/**
	 * advancedSql and AssistQueryCond mirror the element condition of curDto: setData loads them
	 * and setButtonEvent overwrites them when the query view exits with its flag set.
	 */
	private String advancedSql="";

	private String AssistQueryCond="";
	/**
	 * Maps String.valueOf(row index) to the DTO in retList at that index, so the selection
	 * listener can find row 2's DTO under key "2".
	 */
	private Map data=new HashMap();
	//记录当前的权限设置DTO
	private RightSettingDTO curDto=null;
	//记录所有的权限设置DTO
	private List retList=new ArrayList();
	//用来记录所有人员的树形图的数据。
	private List treeData;
	//会计科目权限
	private FPanel asRightPanel =new FPanel();
	
	private List bookSetList=null;
	
	private IElementService elementService = (IElementService)BusinessFactory.getElementService();
	
	private IElement service=(IElement)BusinessFactory.getIElement();
	
	private String flag="";
	
	/**
	 * flag picks the layout: "0" puts the divider at 0, "1" hides the role column, "2" hides the
	 * book-set column. curIndex must be a valid row index, because it is selected in the table.
	 */
	public RightSetDialog(List drList,String flag,int curIndex,List treeData,List bookSetList){
		super(Global.mainFrame,true);
		super.setTitle("权限设置");
		makerButton.setText("...");
		asButton.setText("...");
		setButton.setText("...");
		this.treeData=treeData;

		this.bookSetList=bookSetList;
		this.flag=flag;
		saveButton.setMnemonic('S');
		cancelButton.setMnemonic('C');
		saveButton.setToolTipText("ALT + S");
		cancelButton.setToolTipText("ALT + C");
		
		this.getContentPane().setLayout(new BorderLayout());
		rightRangePanel.setBorder(BorderFactory.createTitledBorder("权限范围"));
		rightInfoPanel.setBorder(BorderFactory.createTitledBorder("权限信息"));
		makerRightPanel.setBorder(BorderFactory.createTitledBorder("制单人权限"));
		eleDataRightPanel.setBorder(BorderFactory.createTitledBorder("基础数据权限"));
		makerRightCtl.setTitlePosition("right");
		
		mainPanel=new FSplitPane();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(1,1,1,10));
		rightRangePanel.setLayout(new BorderLayout());
		rightInfoPanel.setLayout(new BorderLayout());
		// makerRightPanel holds two rows: the self-only radio, then the other radio with the maker
		// field and its button. eleDataRightPanel holds five rows: account subject, element right,
		// two empty spacer panels, then the maker-only checkbox.
		makerRightPanel.setLayout(new GridLayout(2,1));
		eleDataRightPanel.setLayout(new GridLayout(5,1));
		
		mainPanel.add(rightRangePanel, JSplitPane.LEFT);
		mainPanel.add(rightInfoPanel, JSplitPane.RIGHT);
		
		// Divider location 0 leaves the left table pane with no width, so only the editor pane
		// shows.
		if(flag=="0")
			mainPanel.setDividerLocation(0);
		else
			mainPanel.setDividerLocation(260);
		JPanel tempPanel=new JPanel();
		FlowLayout leftLayout=new FlowLayout(FlowLayout.LEFT);
		selVouRadioCtl=new JRadioButton("仅能看到自己维护的凭证");
		allVouRadioCtl=new JRadioButton("可以查询下列制单人的凭证");
		//两个制单人选项互斥
		ButtonGroup vouRadioGroup=new ButtonGroup();
		vouRadioGroup.add(selVouRadioCtl);
		vouRadioGroup.add(allVouRadioCtl);
		
		tempPanel=new JPanel();
		tempPanel.setLayout(leftLayout);
		
		selVouRadioCtl.setSelected(true);
		tempPanel.add(selVouRadioCtl);
		
		makerRightPanel.add(tempPanel);
		
		eleRight.setPreferredSize(new Dimension(335, 25));
		eleRight.setProportion((float) 0.25);
		asRight.setPreferredSize(new Dimension(335, 25));
		asRight.setProportion((float) 0.25);
		makerVoucher.setProportion((float) 0.008);
		makerVoucher.setPreferredSize(new Dimension(160, 25));
		makerButton.setPreferredSize(new Dimension(25,25));
		setButton.setPreferredSize(new Dimension(25,25));
		asButton.setPreferredSize(new Dimension(25,25));
		
		// All three fields are read-only and change only through their "..." buttons or the radio
		// listeners.
		asRight.setEditable(false);
		eleRight.setEditable(false);
		makerVoucher.setEditable(false);
		makerRightCtl.setPreferredSize(new Dimension(300, 25));
		tempPanel=new JPanel();
		tempPanel.setLayout(leftLayout);
		tempPanel.add(allVouRadioCtl);
		
		tempPanel.add(makerVoucher);
		tempPanel.add(makerButton);
		makerRightPanel.add(tempPanel);
		
		eleDataRightPanel.add(asRightPanel);
		tempPanel=new JPanel();
		tempPanel.setLayout(leftLayout);
		tempPanel.add(eleRight);
		tempPanel.add(setButton);
		
		eleDataRightPanel.add(tempPanel);
		tempPanel=new JPanel();
		tempPanel.setLayout(leftLayout);
		eleDataRightPanel.add(tempPanel);
		tempPanel=new JPanel();
		tempPanel.setLayout(leftLayout);
		eleDataRightPanel.add(tempPanel);
		tempPanel=new JPanel();
		tempPanel.setLayout(leftLayout);
		
		tempPanel.add(makerRightCtl);
		eleDataRightPanel.add(tempPanel);
		
		rightInfoPanel.add(makerRightPanel, BorderLayout.NORTH);
		rightInfoPanel.add(eleDataRightPanel, BorderLayout.CENTER);
		
		this.getContentPane().add(mainPanel,BorderLayout.CENTER);
		JPanel ButtomPanel=new JPanel();	
		ButtomPanel.setPreferredSize(new Dimension(700,30));
		
		ButtomPanel.setLayout(new RowPreferedLayout(800));
		ButtomPanel.add(new FBlankPanel(),new TableConstraints(1,480));
		ButtomPanel.add(saveButton,new TableConstraints(1,100));
		ButtomPanel.add(cancelButton,new TableConstraints(1,100));
		
		this.getContentPane().add(ButtomPanel, BorderLayout.SOUTH);
        setSize(new Dimension(700,400));
        // Listeners go on before the rows load, so setData below already runs with every control
        // wired.
        initListener();
		BookUIUtil.setToScreenCenter(this);
		try{
			for(int i=0;i<drList.size();i++){
				// Edits in the dialog land on the objects returned by clone(). If clone or getData
				// throws, the loop stops and the rows after that point are not loaded.
				RightSettingDTO dto = (RightSettingDTO)((RightSettingDTO)drList.get(i)).clone();
				XMLData xmlData=PropertiesUtil.getData(dto);
				this.drList.add(xmlData);
				retList.add(dto);
				// setData runs once, for the row given by curIndex, so the editors show that row
				// before the table exists.
				if(curIndex==i){
					curDto=dto;
					setData();
				}
				data.put(String.valueOf(i), dto);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		createRightRangePane(flag);
		// asRightPanel is already in eleDataRightPanel; its contents are added only here, after
		// the rows load.
		asRightPanel.setLayout(leftLayout);
		asRightPanel.add(asRight);
		asRightPanel.add(asButton);

		// curDto for this row was already set in the loop above.
		drTable.setRowSelectionInterval(curIndex,curIndex);
		this.addWindowListener(new DialogWindowListener());
	}
	/**
	 * Scans treeData linearly for the entry whose chr_id equals user_id. It returns null when
	 * treeData is null or nothing matches. user_id must be non-null.
	 */
	private XMLData getUserInfo(String user_id){
		for(int i=0;treeData!=null&&i<treeData.size();i++){
			XMLData userData=(XMLData) treeData.get(i);
			if(user_id.equals(userData.get("chr_id"))){
				return userData;
			}
		}
		return null;	
	}
	private class DialogWindowListener extends WindowAdapter{
        /**
         * Closing the window behaves like cancel: the result flag stays false and the dialog is
         * only hidden.
         */
        public void windowClosing(WindowEvent e){
        	isOk=false;
        	RightSetDialog.this.setVisible(false);
        }	
	}
	
	private void initListener(){
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				isOk=false;
				RightSetDialog.this.setVisible(false);
			}
		});
		saveButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				isOk=true;
				RightSetDialog.this.setVisible(false);
			}
		});
		//基础要素权限的转到按钮
		setButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				setButtonEvent();
			}
		});

		//选择仅仅能看到自己维护的凭证
		selVouRadioCtl.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){

				makerButton.setEnabled(false);
				// Fills the maker right with the user's own entry. For example, chr_code "001" and
				// chr_name "Admin" give maker_right "001 Admin" and maker_right_code "001". If the
				// user is not found in treeData, curDto is left unchanged.
				XMLData userData=getUserInfo(curDto.getUser_id());
				if(userData!=null){
					curDto.setMaker_right((String)userData.get("chr_code")+" "+(String)userData.get("chr_name"));
					curDto.setMaker_right_code((String)userData.get("chr_code"));
					makerVoucher.setValue((String)userData.get("chr_code")+" "+(String)userData.get("chr_name"));
				}
			}
		});
		//选择可以查询下列制单人的凭证	
		allVouRadioCtl.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){	 
				makerButton.setEnabled(true);
				// Only the text of the maker field is written back; maker_right_code keeps its
				// last value.
				curDto.setMaker_right((String)makerVoucher.getValue());
			}
		});
		drTable.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				// Acts only on events flagged as adjusting. A change reported only as
				// non-adjusting leaves curDto and the editors unchanged.
				if(e.getValueIsAdjusting()){
					int curRow=drTable.getCurrentRowIndex();
					curDto=(RightSettingDTO)data.get(String.valueOf(curRow));
					setData();
				}
			}
		});
		makerRightCtl.addValueChangeListener(new ValueChangeListener(){
			public void valueChanged(ValueChangeEvent event) {
					//是否使用制单人权限
					if(makerRightCtl.getValue().toString().equals("true"))
						curDto.setIs_maker_right(1);
					else
						curDto.setIs_maker_right(0);
			}
		});
		//制单人
		makerButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){	 
				// UserDialog is seeded with the user tree and the current maker text. Both the
				// display text and the codes are stored only when the user confirms a choice.
				UserDialog userDialog=new UserDialog(treeData,curDto.getMaker_right());
				userDialog.setVisible(true);
				//记住用户选择是不是选择了。
				if(userDialog.getSetUserFlag()){
					makerVoucher.setValue(userDialog.getChoseUserList());
					curDto.setMaker_right(userDialog.getChoseUserList());
					curDto.setMaker_right_code(userDialog.getChoseUserCode());
					System.out.println("fasdfsa");
				}
			}
		});
		asButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				System.out.println(curDto.getSt_id());
				// The subject tree opens only when bookSetList is non-null and non-empty;
				// otherwise a message is shown.
				if(bookSetList!=null &&(bookSetList==null || bookSetList.size()!=0))
				 {
					AsTreeDialog asDialog=new AsTreeDialog(bookSetList,curDto.getSt_id(),curDto.getAs_right_id());
					asDialog.setVisible(true);
					// On confirm, the selected subject id goes to as_right_id and its code-name
					// text goes to both the DTO and the field.
					if(asDialog.getIsOk()){
						curDto.setAs_right_id(asDialog.getAsId());
						curDto.setAs_right(asDialog.getAsCodeName());
						asRight.setValue(asDialog.getAsCodeName());
					}
				}
				else {
					DialogUtil.showMessageBox("当前用户没有授权账套。");
	
				}
			}
		});
	}

	/**
	 * Meaningful after the modal dialog has been hidden: true only if the confirm button closed
	 * it.
	 */
	public boolean getSetFlag(){
		return isOk;
	}
	private void setButtonEvent(){
		List factorSet=null;
		// This local data hides the map field of the same name inside this method.
		XMLData data=null;
		List factors=elementService.getFators();
		// Offers every element except the account-subject code "AS", compared case-insensitively,
		// because account subjects have their own button. An empty or null element list only shows
		// a message.
		if(factors!=null&&(factors==null||factors.size()!=0)){
			//会计科目要素"AS"不参与基础要素权限设置
			factorSet=new ArrayList();
			for(int i=0;factors!=null&&i<factors.size();i++){
				FatorDto dto=(FatorDto)factors.get(i);
				data=new XMLData();
				data.put("ele_code",dto.getEle_code());
				if(!dto.getEle_code().equalsIgnoreCase("AS")){
					data.put("ele_name",dto.getEle_name());	 
					factorSet.add(data);
				}
			}
			// The query view starts from the condition SQL stored on the current DTO.
			AdvanceQueryView advanceQueryView = new AdvanceQueryView(curDto.getEle_right_sql(),"",factorSet);
			advanceQueryView.show();
			if(advanceQueryView.isExitFlag()){
				AssistQueryCond=advanceQueryView.getShowSql();						
				advancedSql=advanceQueryView.getQuerySql();						
				// An empty display condition is stored and shown as "全部" (all). The query SQL is
				// saved whether or not the condition is empty.
				if(AssistQueryCond.equals("")){
					eleRight.setValue("全部");
					curDto.setEle_right("全部");
				}
				else{
					eleRight.setValue(AssistQueryCond);
					curDto.setEle_right(AssistQueryCond);
				}
				curDto.setEle_right_sql(advancedSql);
			}
		}
		else{
			DialogUtil.showMessageBox("没有启动要素");
		}
	}	
	private void createRightRangePane(String flag){
		drTable=createDrTable(flag);
		drTable.setData(drList);
		rightRangePanel.add(drTable);
		drTable.setPreferredSize(new Dimension(250,400));
	}
	//创建表table
	private FTable createDrTable(String flag){
		// Of the ten names, only right_id, st_name and role_name get a column; the other names
		// have no column.
		FBaseTableColumn col=null;
		for(int i=0;i<drEnNewName.length;i++){
			col=new FBaseTableColumn();
			col.setTitle(drCnNewName[i]);
			if(drEnNewName[i]=="st_name"){
				col.setWidth(100);
				col.setId(drEnNewName[i]);
				drTable.addColumn(col);
			}
			else if(drEnNewName[i]=="role_name"){
				col.setWidth(100);
				col.setId(drEnNewName[i]);
				drTable.addColumn(col);
			}
			else if(drEnNewName[i]=="right_id"){
				col.setWidth(100);
				col.setId(drEnNewName[i]);
				drTable.addColumn(col);
			}
		}
		// right_id is always hidden; flag then hides role_name for "1" or st_name for "2".
		drTable.setColumnVisible("right_id",false);
		
		if(flag=="1")
			drTable.setColumnVisible("role_name",false);
		else if(flag=="2")
			drTable.setColumnVisible("st_name",false);
		drTable.updateUI();
		return drTable;
	}
	
	/**
	 * A maker right of "" selects the self-only radio; any other value selects the other radio.
	 * getMaker_right must not return null. setSelected fires no action event, so the radio
	 * listeners do not rewrite maker_right here.
	 */
	public void setData(){
		//取得该用户的账套权限结构类
		if(curDto!=null){
			//从凭证相关查询中取得值，判断是否是处于仅能看到自己维护的凭证
			if(curDto.getMaker_right().equals(""))
				selVouRadioCtl.setSelected(true);
			else
				allVouRadioCtl.setSelected(true);
			makerVoucher.setValue(curDto.getMaker_right());
			
			asRight.setValue(curDto.getAs_right());
			AssistQueryCond=curDto.getEle_right();
			advancedSql=curDto.getEle_right_sql();
			eleRight.setValue(curDto.getEle_right());
			//将表的是否使用制单人权限表中和旁边的check通过listener进行同步。
			if(curDto.getIs_maker_right()==1)
				makerRightCtl.setValue(new Boolean(true));
			else
				makerRightCtl.setValue(new Boolean(false));
		}
	}
	/**
	 * Builds fresh XMLData from retList, so the result carries every edit made through curDto in
	 * its original row order. A row that fails conversion stops the loop, and only the rows
	 * converted before it are returned.
	 */
	public List getData(){
		List drDtoList=new ArrayList();
		try{
			for(int i=0;i<retList.size();i++){
				RightSettingDTO dto=(RightSettingDTO)retList.get(i);
				XMLData xmlData=PropertiesUtil.getData(dto);
				drDtoList.add(xmlData);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return drDtoList;
	}
}
