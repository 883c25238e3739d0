/*
 * Builds the rows of a commission account book. packListByCondition groups the query result into a
 * tree through treeBuild and turns each node into a seven-cell string row. The row holds a marker,
 * indented code and name, percentage, and four money amounts. A totals row summed over leaf nodes
 * only is placed in front. getBalanceHintCol returns fixed columns, and checkAccBookCondDTO
 * accepts any condition.
 */
package com.milatec.gl.other.tcvoucher.bs;

import com.milatec.gl.accbooknew.common.bs.BaseAccBookServiceImpl;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.util.CommonAccBookUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通用账簿 逻辑处理
 * 
 */
public class TCVoucherAccBookServices extends  BaseAccBookServiceImpl {

//	定义合计字段
	public static final String TOTAL_FIELD[] = {"income_money","tc_money","pay_money","thistc_money"};

	/**
	 * Returns false for null or for an object whose toString is empty, and true otherwise.
	 */
	public boolean validateNull(Object obj) {
		boolean isCorrect = false;
		
//		为null或空字符串时返回false
		if((obj == null || obj.toString().equals("")) ){
			return isCorrect;
		}else{
			return true;
		}
	}
	
	/**
	 * 返回余额提示字段
	 */
	protected int[] getBalanceHintCol(AccBookCondDTO condition) {
		// Indexes 1 and 6 point at the code-and-name cell and the this-time commission cell of the
		// rows from packListByCondition.
		int col[] = {1,6};
		return col;
	}
	
	/**
	 * 将账簿查询的情况和账簿结果集整合成以基准项目为单位的列表
	 * @param condition 账簿查询条件
	 * @param resultSet 账簿查询结果集
	 * @return 组织好的结果列表
	 */
	protected List packListByCondition(AccBookCondDTO condition,List resultSet) throws Exception{
		// The loop reads totalFieldList indexes 0 to 3 as income, commission, paid and this-time
		// amounts, which is the order of TOTAL_FIELD.
		List groupList = CommonAccBookUtil.packGroupList(condition, TOTAL_FIELD);
		List list = treeBuild.getTreeList(resultSet, groupList);
		
		//定义累计使用的字段
		BigDecimal incomeMoneyCount = new BigDecimal("0.00");
		// All totals start at scale 2, so an empty book still shows 0.00.
		BigDecimal tcMoneyCount = new BigDecimal("0.00");
		BigDecimal payMoneyCount = new BigDecimal("0.00");
		BigDecimal thisTCMoneyCount = new BigDecimal("0.00");
		
		
		ElementTreeDTO data = null;
		List totalFieldList = null;
		
		List arrayList = new ArrayList();

		for (int i = 0; i < list.size(); i++) {
			data = (ElementTreeDTO) list.get(i);
			totalFieldList = data.getTotalFieldList();
			Map detailMap = data.getDetailInfo();
			
			//提成比例，收入金额，提成金额，已支付金额，本次应提金额
			String original_value[] = new String[7];
			// Data rows leave cell 0 empty. Only the totals row is marked sumRow.
			original_value[0] ="";
//				编码与名称
			original_value[1] = CommonAccBookUtil.getBlank(data.getLevel())
					+ data.getCode() + " " + data.getName();
			
			//提成比例
			if (data.getIs_leaf() == 1) {
			    // Only leaves get a percentage; other rows keep null in cell 2. A leaf whose
			    // detail map lacks percents throws NullPointerException.
			    original_value[2] = detailMap.get("percents").toString();
            }
			
//				收入金额
			Object  incomeMoney = totalFieldList.get(0);
			// A null, empty or exactly "0" String becomes 0.00. For example, null gives 0.00 and
			// "12.5" stays 12.5. A numeric zero object is not equal to "0", so its own text is
			// kept.
			if (validateNull(incomeMoney) && !incomeMoney.equals("0")) {
				original_value[3] = incomeMoney.toString();
			} else {
				original_value[3] = new BigDecimal("0.00").toString();
			}
			
//			提成金额
			Object tcMoney = totalFieldList.get(1);
			if (validateNull(tcMoney) && !tcMoney.equals("0")) {
				original_value[4] = tcMoney.toString();
			} else {
				original_value[4] = new BigDecimal("0.00").toString();
			}
			
//			已支付金额
			Object payMoney = totalFieldList.get(2);
			if (validateNull(payMoney) && !payMoney.equals("0")) {
				original_value[5] = payMoney.toString();
			} else {
				original_value[5] = new BigDecimal("0.00").toString();
			}
			
//			本次应提金额
			Object thisTCMoney = totalFieldList.get(3);
			if (validateNull(thisTCMoney) && !thisTCMoney.equals("0")) {
				original_value[6] = thisTCMoney.toString();
			} else {
				original_value[6] = new BigDecimal("0.00").toString();
			}
			
			arrayList.add(original_value);

			//代表是叶子节点再加合计值
			if (data.getIs_leaf() == 1) {
				// Only leaves are summed, so parent subtotals are not counted twice. Leaves of
				// 10.00 and 5.50 under a parent showing 15.50 give 15.50, not 31.00. A non-numeric
				// cell throws NumberFormatException here.
				incomeMoneyCount = incomeMoneyCount.add(new BigDecimal(original_value[3]));
				tcMoneyCount = tcMoneyCount.add(new BigDecimal(original_value[4]));
				payMoneyCount = payMoneyCount.add(new BigDecimal(original_value[5]));
				thisTCMoneyCount = thisTCMoneyCount.add(new BigDecimal(original_value[6]));
				
			}
		}
		
		//将累计新信息加入到第一行
		//提成比例，收入金额，提成金额，已支付金额，本次应提金额
		String[] sum_row = new String[7];
		sum_row[0] = "sumRow";
		sum_row[1] = ("                合计：");
		sum_row[2] = ("");
		sum_row[3] = incomeMoneyCount.toString();
		sum_row[4] = tcMoneyCount.toString();
		sum_row[5] = payMoneyCount.toString();
		sum_row[6] = thisTCMoneyCount.toString();
		// The totals row is inserted at index 0 after the loop, so it comes first and every data
		// row shifts down by one.
		arrayList.add(0, sum_row);
		
		return arrayList;
	}
	

	/**
	 * Empty, so every query condition passes unchecked.
	 */
	protected void checkAccBookCondDTO(AccBookCondDTO condition) throws Exception {
		
	}
}
