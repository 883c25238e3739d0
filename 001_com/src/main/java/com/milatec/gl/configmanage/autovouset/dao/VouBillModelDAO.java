/*
 * Builds SQL text for reads and deletes on the gl_vou_bill_model table and runs it through the
 * injected GeneralDAO, while DTO-based insert and delete go through its Hibernate template
 * instead. String keys pass through quote and the year through yearLiteral before being placed in
 * the SQL. The year is always written as a bare number, while the ids are written inside single
 * quotes.
 */
package com.milatec.gl.configmanage.autovouset.dao;

import com.milatec.gl.configmanage.autovouset.dto.VouBillModelDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

public class VouBillModelDAO implements IVouBillModelDAO {
	/**
	 * Stays null until setGeneralDAO runs, and every data method uses it, so any call made before
	 * injection throws NullPointerException.
	 */
	private GeneralDAO generalDAO = null;
	
	/**
	 * @return Returns the generalDAO.
	 */
	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}
	/**
	 * @param generalDAO The generalDAO to set.
	 */
	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}
	
	/**
	 * Returns only the first row found, as an XMLData, or null when the query gives a null or
	 * empty list; only six columns are selected, not the whole row.
	 */
	public XMLData getModelById(String modelId) throws Exception {
		String sql = new StringBuffer().append("select m.debsummary,m.cresummary,m.ds_id,m.cs_id,m.remark,ret_money from gl_vou_bill_model m where m.model_id='").append(quote(modelId)).append("'").toString();
		List list = generalDAO.findBySql(sql);
		if(list!=null && (!list.isEmpty())){
			return (XMLData)list.get(0);
		}
		return null;
	}
	
	
	/**
	 * 获取单据模板
	 * @param stId		核算单位Id
	 * @param stYear	年度
	 * @param billTypeId 业务单据Id
	 * @throws Exception
	 */
	public List getVouBillModel(String stId,String stYear,String billTypeId) throws Exception {
		// Matches unit, year and bill type together, and the rows come back in ascending orderno.
		String szSql = new StringBuffer()
			.append("select * from gl_vou_bill_model")
			.append(" where st_id='").append(quote(stId)).append("' and set_year=")
			.append(yearLiteral(stYear)).append(" and bill_type_id='")
			.append(quote(billTypeId)).append("' order by orderno").toString();
		return generalDAO.findBySql(szSql);
	}
	

	/**
	 * 插入单据模板
	 * @param model		单据模板
	 * @throws Exception
	 */
	public void insertVouBillModel(VouBillModelDTO model) throws Exception {
		// Hibernate's saveOrUpdate inserts a transient object and updates a detached one, so the
		// same call serves both new and existing models.
		generalDAO.getHibernateTemplate().saveOrUpdate(model);
	}
	
	/**
	 * 删除单据模板
	 * @param stId 核算单位id
	 * @param stYear 核算年度
	 * @param modelId 模板id
	 * @param billTypeId 业务单据id
	 * @throws Exception
	 */
	public void deleteVouBillModel(String stId,String stYear,String modelId,String billTypeId) throws Exception {
		// Removes only the rows whose four key columns all match.
		String szSql = new StringBuffer().append("delete from gl_vou_bill_model where st_id='")
		.append(quote(stId)).append("' and set_year=").append(yearLiteral(stYear)).append(" and bill_type_id='").append(quote(billTypeId)).append("' and model_id='").append(quote(modelId)).append("'").toString();
		generalDAO.executeBySql(szSql);
	}
	
	/**
	 * 删除单据模板
	 * @param model 单据模板
	 * @throws Exception
	 */
	public void deleteVouBillModel(VouBillModelDTO model) throws Exception{
		generalDAO.getHibernateTemplate().delete(model);
	}
	
	/**
	 * Doubles each single quote, so O'Neil becomes O''Neil inside the literal; a null passes
	 * through and StringBuffer.append then writes the text null.
	 */
	private static String quote(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}
	
	/**
	 * Trims and reparses, so " 0012 " becomes 12; a null or non-numeric year throws before any SQL
	 * is built.
	 */
	private static String yearLiteral(String year) {
		return String.valueOf(Integer.parseInt(year.trim()));
	}
	

}
