/*
 * Abstract Swing panel for editing one account-book definition: a top form (code, name, type, main
 * title, assist query condition), a two-column center of structure and query-condition tables, and
 * a bottom panel the subclass supplies. The constructor builds the three parts in that order and
 * stacks them in equal rows. setData copies an AccBookCondDTO into the controls after merging its
 * lists with the bookset's COA elements. getData goes the other way, starting from a default DTO
 * picked by the first three characters of accCode. previewReport calls getData, checks the result
 * with the same config manager, fills in default query settings and shows the subclass's preview
 * in a dialog.
 */
package com.milatec.gl.accbooknew.accset.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIAccBookTraceDialog;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.AdvanceQueryView;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

/**
 * RightPanel是与账簿类型无关的部分。
 */
public abstract class RightBasePanel extends FPanel
{

    /*
     * 上中下
     */
    private FPanel topPanel = null;
    private FPanel downPanel = null;
    /**
     * Assigned inside createCenterPanel and again from its return value in the constructor.
     */
    protected FPanel rightCenterPanel = null;
    
    
	    // topPanel
		private FTextField accBookCode = new FTextField("  账簿编码:");
		private FTextField accBookName = new FTextField("  账簿名称:");;
		private FTextField accBookMainTitle = new FTextField("  账簿主标题:");
		/**
		 * Shows only the readable form of the condition; setControlFlag always makes it read-only,
		 * so it changes only through setButtonEvent or setTopPanelData.
		 */
		public FTextField assistQueryConditon = new FTextField("  辅助查询条件:");
		private FComboBox accBookType ;
		private FButton setButton = new FButton();
		private FButton titleButton = new FButton();
		
		// 辅助查询 
		public String advancedSql = "";
		public String AssistQueryCond = "";
	
	    // panelCenter  
		protected AccBookBaseTablePanel leftPanel = null;
		protected AccBookBaseTablePanel rightPanel = null;
		
	    /**
	     * Each field row is a 90-wide control followed by blank fillers; the title and condition
	     * rows put a 14-wide "..." button between them. Listeners are attached last, once both
	     * buttons exist.
	     */
	    private void createTopPanel()
	    {
	        topPanel = new FPanel();
	        FPanel panel = new FPanel();
	        panel.setPreferredSize(new Dimension(500, 300));
	        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
	        panel.setLayout(new RowPreferedLayout(260));
	
	        accBookCode.setProportion((float) 0.3);
	        panel.add(accBookCode,new TableConstraints(1, 90));
	        panel.add(new FBlankPanel(),new TableConstraints(1, 170));
	        	        
	        accBookName.setProportion((float) 0.3);
	        panel.add(accBookName,new TableConstraints(1, 90));
	        panel.add(new FBlankPanel(),new TableConstraints(1, 170));
	        
	        accBookType = new FComboBox("  账簿类型");
	        accBookType.setProportion((float) 0.3);
	        // The model string holds "code#label" pairs joined by "+", so the combo's values are
	        // codes such as totalAcc.
	        accBookType.setRefModel(accBookTypeModel);
	        panel.add(accBookType,new TableConstraints(1, 90));
	        panel.add(new FBlankPanel(), new TableConstraints(1, 170));
	        
	        // 主标题
	        accBookMainTitle.setProportion((float) 0.3);
	        panel.add(accBookMainTitle,new TableConstraints(1, 90));
	        titleButton.setTitle("...");
	        panel.add(titleButton,new TableConstraints(1, 14));	
	        panel.add(new FBlankPanel(), new TableConstraints(1, 150));
	        
	        //  辅助查询条件
	        assistQueryConditon.setProportion((float) 0.3);
	        panel.add(assistQueryConditon,new TableConstraints(1, 90));
	        setButton.setTitle("...");
	        panel.add(setButton,new TableConstraints(1, 14));	
	        panel.add(new FBlankPanel(), new TableConstraints(1, 150));
	
	        topPanel.setLayout(new BorderLayout());
	        topPanel.add(panel, BorderLayout.CENTER);
	        this.initTopPanelListener();
	    }
	    
	    // 中间panel：左侧为会计科目结构设置，右侧为查询条件设置
	    protected FPanel createCenterPanel() {
	        rightCenterPanel = new FPanel();
	        rightCenterPanel.setLayout(new GridLayout(1, 2));
	        leftPanel = new AccBookBaseTablePanel(false, true);
	        rightPanel = new AccBookBaseTablePanel();
	        leftPanel.setBorderTitile("会计科目结构设置");
	        rightPanel.setBorderTitile("查询条件设置");
	        rightPanel.setColumnVisble(2);
	        rightCenterPanel.add(leftPanel);
	        rightCenterPanel.add(rightPanel);
	        return rightCenterPanel;
	    }
	    
	    /**
	     * Called from the superclass constructor, so a subclass's own field initializers have not
	     * run yet when this executes.
	     */
	    protected abstract FPanel createDownPanel();

	/**
	 * 初始化辅助查询和主标题按钮的监听
	 * 
	 */
	private void initTopPanelListener() {
		setButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setButtonEvent();
			}
		});
		titleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				titleButtonEvent();
			}
		});
	}
	
	/**
	 * The dialog starts from the current advancedSql. The fields change only if the dialog ends
	 * with its exit flag set; otherwise the previous condition is kept.
	 */
	public void setButtonEvent() {
		final AdvanceQueryView advanceQueryView = new AdvanceQueryView(advancedSql, "gvd");
		advanceQueryView.show();
			if (advanceQueryView.isExitFlag() == true) {
				AssistQueryCond = advanceQueryView.getShowSql();
				advancedSql = advanceQueryView.getQuerySql();
				assistQueryConditon.setValue(AssistQueryCond);
				
			}
		 
	}
	
	/**
	 * A confirmed title is put in front of any existing one, joined by "+": existing "A" and
	 * dialog result "B" give "B+A". An empty field takes the dialog result alone.
	 */
	private void titleButtonEvent(){
		DialogAccBookTitleSetting dialogAccBookTitleSetting = new DialogAccBookTitleSetting();
		dialogAccBookTitleSetting.show();
		if(dialogAccBookTitleSetting.getExitFlag( )){
			String title = accBookMainTitle.getValue().toString();
			if(title.equals("")){
				accBookMainTitle.setValue(dialogAccBookTitleSetting.getData());
			}else{
				accBookMainTitle.setValue(dialogAccBookTitleSetting.getData() + "+" + title);
			}
		}
	}

    private static final String accBookTypeModel = 
    	"totalAcc#总账" + "+" +
    	"subjectDetail#三栏明细账" + "+" +
    	"balance#科目余额表" + "+" +
    	"fmAcc#外币账" + "+" +
    	"unitAcc#数量账" + "+" +
    	"accountBill#对账单" + "+" + 
    	"monthReport#月报" +  "+" +
    	"moneyFlux#现金流量表" + "+" +
    	"multiSubject#多栏明细账"+ "+" +
    	"finaStatic#账务统计表";

    /*
     * 执行初始化动作
     */
    public RightBasePanel() {
    	// Order matters: init adds all three panels, so each create method must have run first.
    	createTopPanel();
    	rightCenterPanel  = createCenterPanel();
    	downPanel = createDownPanel();
        this.init();
    }
    
    protected void init() {
        this.setLayout(new GridLayout(3,1));
        this.add(topPanel);
        this.add(rightCenterPanel);
        this.add(downPanel);
    }
    
    public void setBorderTitle(String title) {
    	this.setBorder(BorderFactory.createTitledBorder(title));
    }
    
    protected abstract UIBaseAccBook getPreviewPanel(AccBookCondDTO dto);
    
    public String accCode = "";
    
    /**
     * accCode is kept because getData uses its prefix to choose the config implementation.
     */
    public void setData(AccBookCondDTO dto){
      accCode = dto.getAccCode();
      setTopPanelData(dto);
      setCenterData(dto);
    }
    
    //获得数据
    public AccBookCondDTO accBookDto;
    public AccBookCondDTO getData(){
        try
        {
        	// accCode must have at least three characters, normally set by setData. If this call
        	// throws, the exception is only printed: accBookDto keeps its earlier value (null on a
        	// first call), and configManage keeps its earlier value too.
        	configManage = new CreateAccBookImplFactory().createAccBookImpl(accCode.substring(0, 3));
            accBookDto = (AccBookCondDTO)configManage.getDefaultDTO();
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        getTopPanelData(accBookDto);
        getCenterData(accBookDto);
        return accBookDto;
    }
    
    // 设置右侧面板控件的可编辑性及表格状态
    public void setRightPanelFlag(boolean flag,int status) {
    	// The flag sets both control editability and the tables' state in one step.
    	this.setControlFlag(flag,status);
    	this.setCenterPaneVisible(flag);
    }
    
    protected void setTopPanelData(AccBookCondDTO dto){
    	accBookCode.setValue(dto.getAccCode());
        accBookName.setValue(dto.getAccName());
        accBookType.setValue(dto.getAccType());
        accBookMainTitle.setValue(dto.getAccTitle());
        assistQueryConditon.setValue(dto.getAssistQueryCond());
        advancedSql = dto.getAdvancedSql();
        AssistQueryCond  = dto.getAssistQueryCond();
    }
    
    protected void getTopPanelData(AccBookCondDTO dto){
    	dto.setAccCode((String)accBookCode.getValue());
    	dto.setAccName((String)accBookName.getValue());
    	dto.setAccType((String)accBookType.getValue());
    	dto.setAccTitle((String)accBookMainTitle.getValue());
    	// Taken from the fields kept by setButtonEvent and setTopPanelData, since the text field
    	// holds only display text.
    	dto.setAssistQueryCond(AssistQueryCond);
    	dto.setAdvancedSql(advancedSql);
    }
    
    private void setCenterData(AccBookCondDTO dto){
    	// The group list is merged with filterVouHold true and the query list with false, before
    	// either table receives its data.
    	mergeCoaList(dto.getGroupList(), true);
    	mergeCoaList(dto.getQueryList(), false);
    	
        leftPanel.setData(dto.getGroupList());
        rightPanel.setData(dto.getQueryList());
    }
    
    /**
     * 把srcList与当前帐套的COA要素列表合并。
     */
    protected void mergeCoaList(List srcList, boolean filterVouHold){
        List coaList = null;
        try {
          // If this call fails, a message is shown and a null COA list is still passed on to the
          // merge.
          coaList = ((IBooksetService)BusinessFactory.getOuterIBooksetService()).getBooksetInfoDTO().getCoaElements();
        } catch (Exception e1) {
          DialogUtil.getMessageBox("获得帐套COA出错", "");
        }
        UILogicTools.emergeShowList(srcList,coaList,filterVouHold);
    }

    private AccBookCondDTO getCenterData(AccBookCondDTO dto){
        dto.setGroupList(leftPanel.getData());
        dto.setQueryList(rightPanel.getData());
        return dto;
    }
    
    private void setCenterPaneVisible(boolean flag){
    	leftPanel.setTableFlag(flag);
    	rightPanel.setTableFlag(flag);
    }
    
//  用flag控制组件的可编辑性。
    protected void setControlFlag(boolean flag,int status) {
        accBookMainTitle.setEditable(flag);
        setButton.setEnabled(flag);
        accBookName.setEditable(flag);
        titleButton.setEnabled(flag);
        
        if (status == 3) {// 修改状态下 账套不能被修改
            this.accBookCode.setEditable(!flag);            
            this.accBookName.setEditable(!flag);            
        } else {// 非修改状态下 根据flag设置账套编码的可编辑性
            this.accBookCode.setEditable(flag);            
            this.accBookName.setEditable(flag);    
        }
        
        accBookType.setEnabled(false);
        accBookType.setEditable(false);
        assistQueryConditon.setEditable(false);
    }

    /**
     * Set only by getData. previewReport skips validation while it is still null.
     */
    private IConfigManage configManage;
    /**
     * Because getData runs first, the preview always reflects what is currently in the controls,
     * not the last DTO passed to setData.
     */
    public void previewReport() {
		AccBookCondDTO conDto = this.getData();
		// 校验方案是否合法
		try {
			if (configManage != null)
				configManage.checkDTO(conDto);
		} catch (Exception e1) {
			e1.printStackTrace();
			// A failed checkDTO shows its message and stops before any query defaults are set.
			JOptionPane.showMessageDialog(Global.mainFrame,
			"预览失败！" + e1.getMessage());
			return;
		}
		// Each preview starts from the default query DTO, so any earlier query settings on the DTO
		// are replaced.
		conDto.setQueryDto(AccQueryCondDTO.getDefaultQueryDto());

		// Missing set id and year are taken from the current global session values.
		if (conDto.getSt_id() == null)
			conDto.setSt_id(Global.getSetId());
		if (conDto.getSetYear() == null)
			conDto.setSetYear(Global.getSetYear());

		// 预览
		List asList = null;
		try {
			// Uses the current set's "AS" elements. A failed lookup is only printed and leads to
			// the same message as an empty set.
			asList = ((IElementService) BusinessFactory
			.getElementService()).findEleSet(Global.getSetId(),
			"AS");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (asList != null && !asList.isEmpty()) {
			// The first element becomes the default condition: its code goes into the condition
			// map and "code name" becomes the tree path.
			CommonElementDto dto = (CommonElementDto) asList.get(0);

			// 设置默认查询方式
			conDto.getQueryDto().getConMap().put("AS", dto.getChr_code());
			conDto.getQueryDto().setQueryTreePath(
			dto.getChr_code() + " " + dto.getChr_name());
			UIBaseAccBook prePanel = getPreviewPanel(conDto);
			// 不支持预览的账簿类型返回null
			if (prePanel == null) {
				JOptionPane.showMessageDialog(Global.mainFrame,
				conDto.getAccName() + "暂不支持预览！");
			} else {

				UIAccBookTraceDialog dialog = new UIAccBookTraceDialog(
				prePanel, "账簿预览");
				dialog.setVisible(true);
			}
		} else {
			JOptionPane.showMessageDialog(Global.mainFrame,
			"预览失败！当前账套没有会计科目！");
		}
	}
    
}
