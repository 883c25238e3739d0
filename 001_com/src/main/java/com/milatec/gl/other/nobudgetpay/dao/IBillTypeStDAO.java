package com.milatec.gl.other.nobudgetpay.dao;

import java.util.List;

public interface IBillTypeStDAO {

	public void delTypeStRelation(String chr_code);
	/*
	 * 描述： 取单据类型和帐套的对应关系
	 * 参数：  String st_id帐套ID
	 * 返回值：List  对应的数据List -> BillTypeStDTO的集合 
	 */
	public List getTypeStRelation(String st_id);
	
	/*
	 * 描述： 保存单据类型和帐套的对应关系
	 * 参数：  List relations  对应关系->BillTypeStDTO的集合
	 * 返回值：List 保存后对应的List -> BillTypeStDTO的集合 
	 */
	public List saveTypeStRelation(List relations);
}
