/*
 * Variant of the auto-voucher DAO that works per bill detail row. In the joined mode the relation
 * table's bill_id is matched against the detail id, and rows are ordered first by the bill-level
 * element codes.
 */
package com.milatec.gl.voucher.vouauto.dao;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherShowListItemDTO;
import com.milatec.gl.core.util.DataTools;

import java.util.List;

public class GLAutoVoucherDAOForDetail extends GLAutoVoucherDAO {

	/**
	 * Orders by bill-level element codes from getBillSet (vouhold under its own name), then
	 * bill_detail_date, then strCodeDetail as passed, then bill_date and bill_code. Each code
	 * piece keeps its trailing comma as a separator, so "d.dept_code," gives "order by
	 * d.dept_code, bill_date ,bill_code".
	 */
	protected String getOrderBySql(boolean hasBillDetailDate, String strCodeDetail, AutoVoucherRulesDTO autoVoucherRulesDTO) {
		//取出单据的显示列表元素集合
		List billSetList = autoVoucherRulesDTO.getBillSet();
		
		int size = billSetList.size();
	    AutoVoucherShowListItemDTO item = null;

	    String strCode = "";
        
	    for(int i=0;i<size;i++){				    	
	    	//取单据列表的一项数据
	    	item = (AutoVoucherShowListItemDTO)billSetList.get(i);
	    	//取出要素的code主键
	    	if(item.getIsElement()==1&&item.getIsChecked()==1){
	    		//vouhold列直接使用列名，不加_code后缀
	    		if("vouhold".equalsIgnoreCase(item.getColumnId().toLowerCase())){
                    strCode +="d."+item.getColumnId().toLowerCase() +",";
		  		}else{
		  			strCode +="d."+item.getColumnId().toLowerCase() +"_code,";
		  		}
	    	}
	    }

	    String orderBySql = "order by ";
	    if(!DataTools.isNull(strCode)){
	    	orderBySql = orderBySql + strCode;
	    }
	    if(hasBillDetailDate){
	    	orderBySql = orderBySql + "bill_detail_date, ";
	    }
	    if(!DataTools.isNull(strCodeDetail)){
	    	orderBySql = orderBySql + strCodeDetail;
	    }

	    orderBySql = orderBySql + " bill_date ,bill_code";

		return orderBySql;
	}

	/**
	 * Relation rows are matched on the detail id instead of the bill id.
	 */
	protected String getRelationSql(){ 
		return "d.Bill_detail_ID=r.bill_id";
	}
}
