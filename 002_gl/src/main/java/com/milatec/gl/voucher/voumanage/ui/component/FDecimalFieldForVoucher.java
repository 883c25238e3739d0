/*
 * Decimal field for the voucher screen. After the base table action, when a column is selected and
 * the owner is a VoucherView, it stops table editing and has that view recount its money.
 */
package com.milatec.gl.voucher.voumanage.ui.component;

import com.milatec.gl.core.base.ui.controls.FDecimalFieldExtend;
import com.milatec.gl.voucher.voumanage.ui.panel.VoucherView;

import java.awt.Component;

/**
 * 凭证界面使用的金额组件
 * 
 */
public class FDecimalFieldForVoucher extends FDecimalFieldExtend
{

	private static final long serialVersionUID = -2098846694382831808L;

	Component comp = null;
	
	/**
	 * 创建组件，传参
	 * @param comp
	 * 
	 */
	public FDecimalFieldForVoucher(Component comp)
	{
		super();
		this.comp = comp;
	}
			
	// 有选中列且所属界面为凭证主界面时，结束编辑并重新计算金额
	protected boolean addActionInFTable()
	{
		boolean isNewRow = super.addActionInFTable();
	
		// For a VoucherView owner, true is returned after countMoney whatever the base call
		// returned; for any other owner the base result is passed through.
		int column = table.getRightActiveTable().getSelectedColumn();
		if(table != null && column != -1)
		{		
			if (comp instanceof VoucherView)
			{
				table.stopEditing();
				((VoucherView) comp).countMoney();
			
				return true;
			}

		}
		return isNewRow;
	}
		
}
