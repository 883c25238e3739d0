/*
 * Carries account-bill query options on top of the ledger condition fields it inherits: four flags
 * for including balances, summarizing by element level, voucher detail and showing totals.
 * hashCode folds those flags into the inherited hash. getShowMoneyHashCode gives a separate hash
 * over only the selected summary fields, so two conditions can be compared on display columns
 * alone.
 */
package com.milatec.gl.accbooknew.accountbill.dto;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO;

import java.util.List;

/**
 * 文件名称：AccountBillDTO.java
 */
public class AccountBillDTO extends LedgerCondDTO
{
	/**
	 *  版本标识
	 */ 
	private static final long serialVersionUID = 1L;
    
	private boolean containRemain;

	private boolean sumByEleLeve;
	
	private boolean vouDetail;
	
    private boolean showSum;
	
    /** 
     * 描述：获取 计算合计
     * @return 计算合计
     */ 
	public boolean isShowSum() {
		return showSum;
	}

	/** 
     * 描述：设置 计算合计
     * @param 计算合计   需要设置的计算合计
     */ 
	public void setShowSum(boolean showSum) {
		this.showSum = showSum;
	}

	/** 
     * 描述：获取 是否包含余额
     * @return 是否包含余额
     */ 
	public boolean isContainRemain()
	{
		return containRemain;
	}

	/** 
     * 描述：设置 是否包含余额
     * @param 是否包含余额   需要设置的是否包含余额
     */ 
	public void setContainRemain(boolean containRemain)
	{
		this.containRemain = containRemain;
	}

	/** 
     * 描述：获取 按核算尾级科目汇总
     * @return 按核算尾级科目汇总
     */ 
	public boolean isSumByEleLeve()
	{
		return sumByEleLeve;
	}

	/** 
     * 描述：设置 按核算尾级科目汇总
     * @param 按核算尾级科目汇总   需要设置的按核算尾级科目汇总
     */ 
	public void setSumByEleLeve(boolean sumByEleLeve)
	{
		this.sumByEleLeve = sumByEleLeve;
	}

	/** 
     * 描述：获取 凭证明细
     * @return 凭证明细
     */ 
	public boolean isVouDetail()
	{
		return vouDetail;
	}

	/** 
     * 描述：设置 凭证明细
     * @param 凭证明细   需要设置的凭证明细
     */ 
	public void setVouDetail(boolean vouDetail)
	{
		this.vouDetail = vouDetail;
	}
	
	@Override
	public int hashCode()
	{
		int hashCode = super.hashCode();

		// Boolean.hashCode is 1231 for true and 1237 for false, so with every flag false this adds
		// 4948; because the four values are summed, swapping which flags are true leaves the
		// result unchanged.
		int nowCode = new Boolean(containRemain).hashCode()
				+ new Boolean(sumByEleLeve).hashCode() + new Boolean(this.showSum).hashCode()
				+ new Boolean(vouDetail).hashCode();
		return hashCode + nowCode;
	}

	/**  
     * 方法描述：获取显示字段的hashCode 
     */ 
	public int getShowMoneyHashCode()
	{
		int hashCode = 0;
		List selShowList = this.getSummaryList();
		for (int i = 0; i < selShowList.size(); i++)
		{
			QueryField sf = (QueryField) selShowList.get(i);
			// Only selected fields count, and their ids are summed, so the result ignores field
			// order and is 0 for an empty list or when nothing is selected.
			if (sf.isSelected())
			{
				hashCode += sf.getId().hashCode();
			}
		}
		return hashCode;
	}
}
