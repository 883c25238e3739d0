/*
 * Swing panel for browsing import data: a row of query controls (data type, start date, end date
 * and status) sits above a page roller, and an FTable fills the rest of the panel. Nearly every
 * public method forwards to one of these controls. Callers set reference models and values,
 * register a Rollable for paging, and read the query and paging values back through this panel.
 */
package com.milatec.gl.voucher.dataimport.ui;

import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.FPaginationDTO;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ImportDataPanel extends JPanel{
	private static final long serialVersionUID = 599572690021483442L;

	/** 数据类型下拉选 */
    FComboBox compDataType;
    /** 开始日期 */
    FTimeChooser compStartDate;
    /** 结束日期 */
    FTimeChooser compEndDate;
    /** 显示数据状态*/
    FComboBox compStatus;
    /** 翻页器 */
    FPageRoller roller;
    /** 含有大表 */
	FTable table;
    
    /**
     * The controls exist only after createUI runs here, so every delegating method below depends
     * on the constructor having finished; a subclass that overrides createUI must still assign all
     * six fields.
     */
    public ImportDataPanel(){
    	super();
    	createUI();
    }
    /**
     * These bodies are empty, as is generateTable, so calls to them have no effect on the panel.
     */
    public void setData(Object obj){}
    public Object getData(){return null;}
    
    public void setDataType(String dataType){
    	compDataType.setValue(dataType);
    }
    public void setStartDate(String date){
    	compStartDate.setValue(date);
    }
    public void setEndDate(String date){
    	compEndDate.setValue(date);
    }
    
    public void setDataTypeRef(String ref){
    	compDataType.setRefModel(ref);
    }
    
    public void setShowType(String showType){
    	compStatus.setValue(showType);
    }
    
    /**
     * Converts the status combo's current value to an int with DataTools.toint, while setShowType
     * writes the same value in string form.
     */
    public int getShowType(){
    	return DataTools.toint(compStatus.getValue());
    }
    public void setShowTypeRef(String ref){
    	compStatus.setRefModel(ref);
    }
    
    public String getStartDate(){
    	return (String)compStartDate.getValue();
    }
    public String getEndDate(){
    	return (String)compEndDate.getValue();
    }
    public String getDataType(){
    	return (String)compDataType.getValue();
    }
    
    
    public void generateTable(Object obj){}
    
    public void setRollerVisible(boolean isVisible){
    	roller.setVisible(isVisible);
    }
    /**
     * Has the same effect as setPageRows: both set the roller's rows per page.
     */
    public void setDefaultRowsOfShow(int rows){
    	roller.setPageRows(rows);
    }
    public void setRollable(Rollable rollable){
    	roller.setRollable(rollable);
    }
    /**
     * Returns the current page index as the roller reports it; getPageRollerDTO packages this
     * together with getPageRows.
     */
    public int getPage(){
    	return roller.getCurrentPageIndex();
    }
    public int getPageRows(){
    	return roller.getPageRows();
    }
    
    protected void createUI(){
    	compDataType=new FComboBox("导入数据类型：");
    	compStartDate=new FTimeChooser("按日期查询：");
    	compEndDate=new FTimeChooser("至");
        compStatus=new FComboBox("显示数据状态：");
    	roller=new FPageRoller();
    	table=new FTable(true);
    	
    	// Sets a proportion on each of three controls; compEndDate keeps its default.
    	compDataType.setProportion(0.45f);
    	compStartDate.setProportion(0.50f);
    	compStatus.setProportion(0.55f);
    	
    	//查询条件面板
    	JPanel conditionPanel=new JPanel();
    	// The conditions share one row and the roller sits under them in topPanel, while the table
    	// takes CENTER of this panel so it gets the remaining space.
    	conditionPanel.setLayout(new RowPreferedLayout(100));
    	conditionPanel.add(compDataType,new TableConstraints(1,25));
    	conditionPanel.add(compStartDate,new TableConstraints(1,20));
    	conditionPanel.add(compEndDate,new TableConstraints(1,15));
    	conditionPanel.add(compStatus,new TableConstraints(1,20));
    	//上部面板
    	JPanel topPanel=new JPanel();
    	topPanel.setLayout(new BorderLayout());
    	topPanel.add(conditionPanel,BorderLayout.NORTH);
    	topPanel.add(roller,BorderLayout.CENTER);
    	//主面板
    	this.setLayout(new BorderLayout());
    	this.add(topPanel,BorderLayout.NORTH);
    	this.add(table,BorderLayout.CENTER);
    	
    }
    
    /**
     * Takes a snapshot of rows per page and current page index at call time; later changes to the
     * roller do not update the returned object.
     */
    public FPaginationDTO getPageRollerDTO(){
    	FPaginationDTO p=new FPaginationDTO();
    	p.setRows(this.getPageRows());
    	p.setCurrpage(this.getPage());
    	return p;
    }
    public void setDataTypeEditable(boolean isEnabled) {
    	compDataType.setEditable(isEnabled);
    }
    
    /**
     * Purpose:返回大表实例
     */
    public FTable getTable() {
    	return this.table;
    }
    
    /**
     * Adds rather than replaces, so calling this twice registers two listeners that both fire on
     * each change of data type.
     */
    public void setDataTypeValueChangeListener(ValueChangeListener l) {
    	compDataType.addValueChangeListener(l);
    }
    public void setTotalRows(int rows){
    	roller.setTotalRows(rows);
    }
    public void setPageRows(int rows){
    	roller.setPageRows(rows);
    }
    
    public void onJump(int page){
    	roller.onJump(page);
    }
    
    /**
     * 重新生成大表
     *
     */
    public void newTable() {
    	// Removing before adding keeps a single component in CENTER, and validate lays the panel
    	// out again so the new table shows. A reference taken earlier from getTable still points
    	// to the removed table, so callers must fetch it again.
    	this.remove(table);
    	table = new FTable(true);
    	this.add(table,BorderLayout.CENTER);
    	this.validate();
    }
}
