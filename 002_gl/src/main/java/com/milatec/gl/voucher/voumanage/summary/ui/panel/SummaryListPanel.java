/*
 * Builds the summary table panel: a toolbar with exit, add, modify and delete buttons above a
 * table whose four columns come from the SUMMARY_TITLES and SUMMARY_IDS constants. The constructor
 * first installs the table as the center panel, then lets the template build the toolbar and
 * layout, then defines the columns. It hides one column and retitles another when the book set's
 * voucher format is "单列式".
 */
package com.milatec.gl.voucher.voumanage.summary.ui.panel;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * @filename:SummaryListPanel.java
 * @explain：摘要管理表格面板
 */
public class SummaryListPanel extends ToolbarPanelTemplate implements ISummary {
	
	private static final long serialVersionUID = 4457292313260665610L;
	JPanel subPanel ;
    FTable summaryTable = new FTable();
    
    FButton addButton ;
    FButton modifyButton ;
    FButton delButton;
    FButton exitButton ;
    /**
     * 面板生成
     */
	public SummaryListPanel() {
		super();
		// Must run before createUI, which adds whatever centerPanel holds at that moment;
		// otherwise the template's default empty panel would be shown instead of the table.
		createSubPanel() ;
		// createUI calls getButtons, so the button fields and their getters stay null until this
		// line has run.
		createUI() ;
		initUI() ;
	}
	
	public void createSubPanel(){
		subPanel = new JPanel();
		subPanel.setLayout(new BorderLayout());
		subPanel.add(summaryTable, BorderLayout.CENTER);
		setCenterPanel(subPanel);
	}
	
	/**
	 * 表格列初始化
	 */
	public void initUI() {
	    for(int i = 0 ; i < 4; i ++){
	    	FBaseTableColumn col = null;
	    	if( i!= 2 && i!=3){
	    		// Columns 0 and 1 are plain columns built from title and id, while columns 2 and 3
	    		// are built from the "AS" element.
	    		col = BookUIUtil.getColumn(SUMMARY_TITLES[i].toString(), SUMMARY_IDS[i].toString(), -1, null, false) ;
	    	}else{
	    		if(i==2){
	    			col = BookUIUtil.getColumnFromEle("AS",SUMMARY_IDS[i],SUMMARY_TITLES[i],false);
	    		}else{
	    			col = BookUIUtil.getColumnFromEle("AS",SUMMARY_IDS[i],SUMMARY_TITLES[i],false);
	    		}
	    	}
	    	summaryTable.addColumn(col);
	    }	
	    IBooksetService bookService = (IBooksetService)BusinessFactory.getOuterIBooksetService() ;
		// The format string comes from the current book set's parameters. On a match, column 3 is
		// hidden and column 2 is retitled.
		if("单列式".equals(bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())){
			summaryTable.getColumnById(SUMMARY_IDS[3]).setVisible(false);
			//单列式则改变会计科目列标题为会计科目
			summaryTable.getColumnById(SUMMARY_IDS[2]).setTitle("会计科目");
		}
	}
	
	/**
	 * 工具条按钮初始化
	 */
	public List getButtons(){
		List buttons = new ArrayList();
		addButton = CustomButton.getToolButton("增加/add.gif");
        modifyButton = CustomButton.getToolButton("修改/modify.gif");
        delButton = CustomButton.getToolButton("删除/delete.gif");
        exitButton = CustomButton.getToolButton("退出/exit.gif");
        
        // List order sets the toolbar order, so exit appears first.
        buttons.add(exitButton) ;
        buttons.add(addButton);
        buttons.add(modifyButton);
        buttons.add(delButton) ;
		return buttons;
	}
	
	public void setData(List list){
		summaryTable.setData(list);
	}
	
	public List getData(){
		return summaryTable.getData();
	}
	
	public JPanel getSubPanel() {
		return subPanel;
	}

	public void setSubPanel(JPanel subPanel) {
		this.subPanel = subPanel;
	}

	public FTable getSummaryTable() {
		return summaryTable;
	}

	public void setSummaryTable(FTable summaryTable) {
		this.summaryTable = summaryTable;
	}

	public FButton getAddButton() {
		return addButton;
	}

	public FButton getDelButton() {
		return delButton;
	}

	public FButton getExitButton() {
		return exitButton;
	}

	public FButton getModifyButton() {
		return modifyButton;
	}
}
