/*
 * Saves imported income rows. add gives each GlPbImportdataDTO a fresh UUIDRandom id and saves it
 * through GeneralDAO, and addByList does the same for each list element. Call setGeneralDAO before
 * either method.
 */
package com.milatec.gl.other.quartz.dao;

import com.milatec.gl.other.quartz.dto.GlPbImportdataDTO;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

/**
 * 
 * 类用途说明：人行结算利息数据接收dao
 * 
 */
public class PeopleBankEarningImportDAO {

	public GeneralDAO generalDAO;

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	
	
	public void add(GlPbImportdataDTO dto)  {
		dto.setId(UUIDRandom.generate());

		String budgetsubjectcode = dto.getBudgetsubjectcode();
		

	
		generalDAO.save(dto);
		

	}
	 public void  addByList(List list){
		 for(int i=0;i<list.size();i++){
			 System.out.println("调用DAO的新增方法！");
			 // Every element must be a GlPbImportdataDTO, or the cast throws ClassCastException.
			 this.add((GlPbImportdataDTO)list.get(i));
			 
		 }
	 }
}
