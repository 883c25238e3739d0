/*
 * Derives physical table names for an account set. A set-specific prefix comes from the bookset
 * info, with "gl_" as the default. A balance prefix comes from the set's first AS element, with
 * "glv_" as the default. Each prefix is joined to a fixed suffix. The class also reads the voucher
 * format and builds a compact listing of voucher types. Services are fetched by bean name from
 * SessionUtil or BusinessFactory on every call. The static bookSet field is overwritten by each
 * bookset lookup and is shared by all callers.
 */
package com.milatec.gl.core.util.sys;

import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

public class SysParaUtil {

	/**
	 * Overwritten by getTablePrefix, isSingleVoucher and getVoucherFormat; each reads it only
	 * right after assigning it.
	 */
	private static BooksetInfoDTO bookSet;
	private static final String DEFAULT_TABLE_PRE = "gl_";
	private static final String DEFAULT_BAL_TABLE_PRE = "glv_";
    private static IBooksetService getBooksetService(){
    	return (IBooksetService)SessionUtil.getServerBean("gl.bookset.GLOuterBooksetService");
    }
    private static IElementService getDicService(){
    	return (IElementService)SessionUtil.getServerBean("gl.ElementServiceImp");
    }
	/**
	 * With tablePre "x_", getVouMainTable returns "x_voucher"; a null or empty tablePre gives
	 * "gl_voucher".
	 */
	public static String getTablePrefix(String st_id){
		bookSet = getBooksetService().getStBooksetInfoDTO(st_id);
		String pre = bookSet.getTablePre() ;

		if(pre == null || pre.equalsIgnoreCase(""))
			pre = DEFAULT_TABLE_PRE;
		return pre;
	}
	
	private static String getVouBalPrefix(String stId)
	{
		try
		{
			// Only the first AS element set is used. A null list returns the default. An empty
			// list makes get(0) throw, and that exception, like any service failure, is printed
			// and ends in "glv_".
			List list = getDicService().findEleSet(stId, "AS");
			if(list == null)
				return DEFAULT_BAL_TABLE_PRE;
			ASElementDto dto = (ASElementDto)list.get(0);
			return getVouBalPrefix(dto);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return DEFAULT_BAL_TABLE_PRE;
	}
	
	/**
	 * A null dto or empty bal_table yields "glv_"; with bal_table "abc_", getVouBalTraceTable
	 * returns "abc_balance_trace".
	 */
	private static String getVouBalPrefix(ASElementDto dto)
	{
		if(dto == null)
			return DEFAULT_BAL_TABLE_PRE;
		String pre = dto.getBal_table();
		if(pre == null || pre.equalsIgnoreCase(""))
			pre = DEFAULT_BAL_TABLE_PRE;
		return pre;
	}
	
	public static String getVouBalTable(String stId)
	{
		return new StringBuffer().append(getVouBalPrefix(stId)).append("balance").toString();
	}
	
	public static String getVouBalTable(ASElementDto dto)
	{
		return new StringBuffer().append(getVouBalPrefix(dto)).append("balance").toString();
	}
	
	public static String getVouBalTraceTable(ASElementDto dto)
	{
		return new StringBuffer().append(getVouBalPrefix(dto)).append("balance_trace").toString();
	}
	
	public static String getRemainTable(String st_id){
		return new StringBuffer().append(getTablePrefix(st_id)).append("remain").toString();
		  
	}
	
	public static String getVouMainTable(String st_id){
		return new StringBuffer().append(getTablePrefix(st_id)).append("voucher").toString();

	}
	
	public static String getVouDetailTable(String st_id){
		return new StringBuffer().append(getTablePrefix(st_id)).append("voucher_detail").toString();
		
	}
	
	public static String getVouRelationTable(String st_id){
		return new StringBuffer().append(getTablePrefix(st_id)).append("vou_bill_relation").toString();
		
	}
	
	public static String getVouDetailRelationTable(String st_id){
		return new StringBuffer().append(getTablePrefix(st_id)).append("vou_billdetail_relation").toString();
		
	}
	
	/**
	 * Compares the voucher format with the fixed single-column literal, ignoring case; a null
	 * format gives false.
	 */
	public static boolean isSingleVoucher(){
		bookSet = ((IBooksetService)BusinessFactory.getOuterIBooksetService()).getBooksetInfoDTO();
		if("单列式".equalsIgnoreCase(bookSet.getParaDTO().getVoucherFormat())){
			return true;
		}
		return false;
	}
	
	public static String getVoucherFormat()
	{
		bookSet = ((IBooksetService)BusinessFactory.getOuterIBooksetService()).getBooksetInfoDTO();
		return bookSet.getParaDTO().getVoucherFormat();
	}
	


	
	/**
	 * Appends "+id#name" for each voucher type and then cuts the first character. Types 1 "A" and
	 * 2 "B" give "1#A+2#B". The cut is applied only when DataTools.isNull rejects the built
	 * string; otherwise the string is returned unchanged. A failed lookup is printed and leaves
	 * the buffer empty.
	 */
	public static String getVouTypeModel(String stId){
		StringBuffer typeModel = new StringBuffer("");
		
		try {
			List list = ((ITypeService)BusinessFactory.getVoucherTypeService()).loadVoucherTypesByStId(stId);
			if( list==null || list.isEmpty() ){}
			else {
				VoucherTypeDTO typeDto = null;
				for(int i=0;i<list.size();i++){
					typeDto = (VoucherTypeDTO)list.get(i);
					typeModel.append("+"+typeDto.getTypeId());
					typeModel.append("#"+typeDto.getTypeName());
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		if( !DataTools.isNull(typeModel.toString())) {
			return (typeModel.toString().substring(1, typeModel.toString().length()));
		}
		
		return typeModel.toString();
	}
}
