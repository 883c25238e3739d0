/*
 * Holds the settings for importing rows from a database. On top of the inherited settings it keeps
 * the data source, the query SQL, the result-set name of the date column, and a start and end date
 * given as strings. getImportMessage fills the two dates from a SelectDate dialog and returns true
 * only once at least one of them is given.
 */
package com.milatec.gl.voucher.dataimport.dto;

import com.milatec.gl.core.base.conn.GlDataSource;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.dataimport.ui.SelectDate;

public class ImportDBConfigDTO extends ImportConfigDTO {
	
	private String startDate;				//起始时间
	private String endDate;                 //截至时间
	private String querySQL;                //取数SQL语句
	private GlDataSource glDataSource;		//数据源
	private String dateFieldName;           //时间字段在SQL查询结果中的字段名称(记录集中字段名)
	
	public String getDateFieldName() {
		return dateFieldName;
	}
	public void setDateFieldName(String dateFieldName) {
		this.dateFieldName = dateFieldName;
	}
	
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	public GlDataSource getGlDataSource() {
		return glDataSource;
	}
	public void setGlDataSource(GlDataSource glDataSource) {
		this.glDataSource = glDataSource;
	}
	
	public String getStartDate() {
		return startDate;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public String getQuerySQL() {
		return querySQL;
	}
	
	public void setQuerySQL(String querySQL) {
		this.querySQL = querySQL;
	}
	public boolean getImportMessage(){
		SelectDate sd =new SelectDate();
		sd.setVisible(true);
		// The loop runs while the dialog says it was closed by confirming. When both dates are
		// empty, the flag is cleared before the dialog is shown again, so closing it any other way
		// ends the loop and returns false.
		while(sd.isQuitBySure){
			if(DataTools.isNull(sd.getStartDate())&&DataTools.isNull(sd.getEndDate())){
				BookUIUtil.getMessageBox("起始日期和结束日期至少有一个不为空",null).setVisible(true);
				sd.isQuitBySure=false;
				sd.setVisible(true);
			}else{
				// At least one date is present here; the other may still be empty and is stored as
				// it is.
				setStartDate(sd.getStartDate());
				setEndDate(sd.getEndDate());
				return true;
			}
		}
		return false;
	}
}
