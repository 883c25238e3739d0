/*
 * Integer codes for the voucher editing states, plus the field names used for the maximum voucher
 * number and the accounting period values.
 */
package com.milatec.gl.voucher.voumanagenew.common;

public interface IVoucherConstants {
	/**初始化状态*/
	public static final int INITSTATUS = 1;
	/**添加状态*/
	public static final int ADD = 2;
	/**插入状态*/
	public static final int INSERT = 3;
	/**修改状态*/
	public static final int MODIFY = 4;
	/**自动修改状态*/
	public static final int ATUOMODIFY = 5;
	/**删除状态*/
	public static final int DELETE = 6;
	/**保存状态*/
	public static final int SAVE = 7;
	/**取消状态*/
	public static final int CANCEL = 8;
	/**
	 * INIT (9) is a separate code from INITSTATUS (1), so a check against one will not match the
	 * other.
	 */
	public static final int INIT = 9;
	/**连续录入状态*/
	public static final int CONTIUNE = 10;
	/**审核、复核状态*/
	public static final int APPOSE = 11;	
    /**
     * Codes 12 to 16 continue the sequence and INITINSERT jumps to 33, so a new state needs a
     * value not already taken here.
     */
    public static final int SINGLE =12;
    public static final int ATUOMODIFYMODIFYELE = 13;    
    public static final int ATUOMODIFYMODIFYMONEY = 14;
    public static final int ATUOMODIFYALL = 15;
    public static final int ATUOMODIFYBASE = 16;
    /**初始化后插入状态*/
	public static final int INITINSERT = 33;  
	
	
	/**最大号在GLMaxVoucherNo中的字段名称*/
	public static final String MAXNO = "max_voucher_no";
	/**会计期间在VoucherForm中的字段名称*/
	public static final String STARTDATE = "start_date";
	/**会计期间在VoucherForm中的字段名称*/
	public static final String ENDDATE = "end_date";
	/**会计期间在VoucherForm中的字段名称*/
	public static final String PERIODID = "period_id";
	

}
