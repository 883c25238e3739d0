/*
 * Stores and reads the rows of gl_vou_bill_model_detail that belong to one model, scoped by unit,
 * year and bill type. Single rows are saved, deleted and looked up through the Hibernate template
 * of the injected GeneralDAO. Bulk deletes and the joined listing use SQL text built with the same
 * quoting and year parsing as the model DAO.
 */
package com.milatec.gl.configmanage.autovouset.dao;

import com.milatec.gl.configmanage.autovouset.dto.VouBillModelDetailDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

public class VouBillModelDetailDAO implements IVouBillModelDetailDAO {
	
    /**
     * Stays null until setGeneralDAO runs, and every method below dereferences it.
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

	public void insertVouBillModelDetail(VouBillModelDetailDTO config)
			throws Exception {
		this.generalDAO.getHibernateTemplate().saveOrUpdate(config);
	}
	public void deleteVouBillModelDetail(VouBillModelDetailDTO config)
			throws Exception {
		this.generalDAO.getHibernateTemplate().delete(config);
	}
	/**
	 * Hibernate's example query skips null properties, so a null id widens the match rather than
	 * failing; the year is parsed without trimming, so " 12" throws here but is accepted by
	 * yearLiteral.
	 */
	public List getVouBillModelDetail(String modelId, String stId, String stYear,String billTypeId) throws Exception {
		VouBillModelDetailDTO config = new VouBillModelDetailDTO();
		config.setBill_type_id(billTypeId);
		config.setModel_id(modelId);
		config.setSet_year(Integer.parseInt(stYear));
		config.setSt_id(stId);
		return this.generalDAO.getHibernateTemplate().findByExample(config);
	}
	 
	 /**
	  * 批量删除记录
	  * @param masterModelId
	  * @param stId
	  * @param stYear
	  * @param billTypeId
	  * @throws Exception
	  */
	 public void batchDeleteVouBillModelDetail(String masterModelId,String stId,String stYear,String billTypeId)
	 	throws Exception{
		// Clears every detail row of one model in one statement, rather than one Hibernate delete
		// per row.
		String szSql = new StringBuffer().append("delete from gl_vou_bill_model_detail")
				.append(" where model_id='").append(quote(masterModelId)).append("' and st_id='")
				.append(quote(stId)).append("' and set_year=").append(yearLiteral(stYear))
				.append(" and bill_type_id='").append(quote(billTypeId)).append("'")
				.toString();
		this.generalDAO.executeBySql(szSql);
	 }
	 
	 /**
	  * The inner join drops detail rows that have no matching model and sorts by the model's
	  * orderno; the filters apply to the detail columns only.
	  */
	 public List getVoubillModelDetail(String stId,String stYear,String billTypeId) throws Exception{
	 	 String sql=new StringBuffer().append("select d.model_id,d.ele_xmldata from gl_vou_bill_model_detail d,gl_vou_bill_model m")
	 	 .append(" where d.model_id=m.model_id and d.st_id='").append(quote(stId)).append("' and d.set_year=").append(yearLiteral(stYear))
	 	 .append(" and d.bill_type_id='").append(quote(billTypeId)).append("' order by m.orderno").toString();
	 	 return this.generalDAO.findBySql(sql);
	}
	
	/**
	 * Doubles single quotes; a null becomes the text null once appended.
	 */
	private static String quote(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}
	
	/**
	 * Trims before parsing; a null or non-numeric year throws NumberFormatException or
	 * NullPointerException.
	 */
	private static String yearLiteral(String year) {
		return String.valueOf(Integer.parseInt(year.trim()));
	}
	
}
