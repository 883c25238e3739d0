/*
 * Builds one Oracle-style SQL text for an account-book balance query: opening balances, amounts
 * accumulated up to the chosen period, and amounts of the current period, summed per selected
 * grouping field. findAccBookForSql first loads the session set's remain, voucher and
 * voucher-detail table names into fields that the other builders read, so it must run before them.
 * It then joins, with union all, the piece from findRemainForSql and either the two voucher-table
 * builders or the two gl_vou_balance builders. Each piece selects the same seven money columns in
 * the same order, fills only its own and zeroes the rest, and then lists the same group columns,
 * so the outer select can sum them side by side. Set id, set year, dates and period values are
 * quoted through escapeLiteral.
 */
package com.milatec.gl.accbook.dao;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

/**
 * 查询记账凭证的sql,期初
 * 
 */
public class BalanceAccSqlFactory extends CommonAccSqlFactory {

	/**
	 * Opening-balance table name for the session's set. It is set by findAccBookForSql and read by
	 * findRemainForSql, and it stays null until findAccBookForSql has run.
	 */
	private String remain;
	/**
	 * Voucher header table name, aliased gv in the voucher pieces. It is set by findAccBookForSql
	 * and read by findCurMonthVoucherForSql and findSpareVoucherForSql.
	 */
	private String voucher;
	/**
	 * Voucher detail table name, aliased gvd, which is joined to the header on voucher_id. It is
	 * set and read the same way as voucher.
	 */
	private String vouDetail;
	
	/**
	 * Produces the whole statement in three steps: build the inner union of pieces, wrap it in a
	 * grouped sum, then add the filter, grouping and ordering.
	 */
	protected String findAccBookForSql(AccBookCommonConditionDto conditions){
		// Table names are resolved from the session user's set id, while the row filters in every
		// piece use conditions.getStID().
		String stId = SessionUtil.getUserInfoContext().getSetID();
		this.remain = SysParaUtil.getRemainTable(stId);
		this.voucher = SysParaUtil.getVouMainTable(stId);
		this.vouDetail = SysParaUtil.getVouDetailTable(stId);
        // 是否记账凭证查询
        boolean isFromVouBalance = conditions.isRecordVoucher();
        // 是否包含特殊期间凭证
        boolean isAdjustVou = conditions.isAdjustVoucher();
        /* ----------------
         * 第1步 
         * 查出期初、当前期间及以前的累计数
         * ----------------
         */
        StringBuffer subSql = new StringBuffer();
        StringBuffer sb = new StringBuffer();
        isFromVouBalance = conditions.getRecordVoucher();
        List groupList = conditions.getGroupFields();
        String groupFields = getGroupFields(groupList);
        // firstGroupFields holds only the first selected field's id and code columns, and
        // accountBill queries use it everywhere in place of the full list.
        String firstGroupFields = getFirstGroupField(groupList);
        
        // 查出设置期初
        subSql.append(this.findRemainForSql(conditions, "", false));
        
        // Voucher tables are used when queryType is "1" or when the recording or adjustment flag
        // is set. Otherwise the pre-summed gl_vou_balance rows are used. Example: queryType "2"
        // with both flags false takes the general builders.
        if(conditions.getQueryType().equals("1")){
        	// 根据选择期间和是否包含特殊期间，取出当前期间的凭证数据
            // 取出当前期间及以前凭证
            subSql.append(" union all \n");
            subSql.append(this.findSpareVoucherForSql(conditions));
            // 查出当前月凭证
            subSql.append(" union all \n");
            subSql.append(this.findCurMonthVoucherForSql(conditions));
        }else if(!isFromVouBalance && !isAdjustVou){
            // 取出当前期间及以前凭证,
            subSql.append(" union all \n");
            subSql.append(generalSpareVoucherForSql(conditions));
            // 查出当前月凭证
            subSql.append(" union all \n");
            subSql.append(generalCurMonthVoucherForSql(conditions));
        }else{
        	// 根据选择期间和是否包含特殊期间，取出当前期间的凭证数据
            // 取出当前期间及以前凭证
            subSql.append(" union all \n");
            subSql.append(this.findSpareVoucherForSql(conditions));
            // 查出当前月凭证
            subSql.append(" union all \n");
            subSql.append(this.findCurMonthVoucherForSql(conditions));
        }
        // Without opening balances the inner source is only the current-period piece, chosen by
        // the same three-way rule. After summing, balance, fdeb, fcre, deb and cre all come out 0
        // and only the cur_ columns carry amounts.
        StringBuffer accountBillSb = new StringBuffer();
        // 不包含期初时，只取当前月的凭证数据
	    if (!conditions.isContainRemain()) {
	        if (conditions.getQueryType().equals("1")) {
	            accountBillSb.append(findCurMonthVoucherForSql(conditions));
	        } else if (!isFromVouBalance && !isAdjustVou) {
	            accountBillSb.append(generalCurMonthVoucherForSql(conditions));
	        } else {
	            accountBillSb.append(findCurMonthVoucherForSql(conditions));
	        }
	    }
        
        /* ----------------
         * 第2步 
         * 汇总合计处理
         * ----------------
         */
        sb.append("select \n");
        // Exactly one union piece fills each summed column. Example: a group with an opening
        // balance of 100 and a current debit of 30 sums to balance 100 and cur_deb_money 30, with
        // the other columns at 0.
        sb.append("    sum(fdeb_money) as fdeb_money, \n");
        sb.append("    sum(fcre_money) as fcre_money, \n");
        sb.append("    sum(balance) as balance, \n");
        sb.append("    sum(deb_money) as deb_money, \n");
        sb.append("    sum(cre_money) as cre_money, \n");
        sb.append("    sum(cur_deb_money) as cur_deb_money, \n");
        sb.append("    sum(cur_cre_money) as cur_cre_money, \n");
        // The group columns chosen here must match the ones each piece selected; otherwise the
        // outer select names columns the derived table lacks.
        if (conditions.getConditionType().equals("accountBill")) {
            sb.append(firstGroupFields);
        } else {
            sb.append(groupFields);
        }
        sb.append("  from ( \n");
        // The subSql union is used only when opening balances are included.
        if(!conditions.isContainRemain()){
        	sb.append(accountBillSb.toString());
        }else{
        	sb.append(subSql.toString());
        }
        sb.append(" ) ");

        /* ----------------
         * 第3步 
         * where 条件处理
         * ----------------
         */
        sb.append("where \n");
        sb.append(" 1=1  \n");
        // The where clause runs before group by, so it drops single union rows whose seven amounts
        // are all zero. It does not drop groups whose sums net to zero.
        sb.append(" and ( balance <> 0 or fdeb_money <> 0 or fcre_money <> 0 or deb_money <> 0 or cre_money <> 0 or cur_deb_money <> 0 or  cur_cre_money <> 0)");

        // accountBill also needs a non-null id on the first selected field, groups by that field
        // alone and orders by its code. Other types group by all selected fields and order by all
        // their codes.
        if (conditions.getConditionType().equals("accountBill")) {
        	sb.append(" " + getFirstDetailFilter(groupList) + " ");
        	sb.append(" group by " + firstGroupFields);
        	sb.append(" order by "+this.getFirstGroupCodeFields(groupList));       	
        } else {
        	sb.append(" group by " + groupFields);            	
        	sb.append(" order by "+this.getGroupCodeFields(groupList));
        }
    	return sb.toString();
	}

	public String findAccSqlByPaging(
			AccBookCommonConditionDto conditions, 
			int rows, 
			int page, 
			boolean isCurCache 
			) throws Exception
	{
		// Returns the unpaged statement from findAccBookForSql, which also refreshes the
		// table-name fields as it runs.
		String sql = this.findAccBookForSql(conditions);
        return sql;
	}

	/** 查询期初凭证
	 * @param isDebit 是否借方科目
	 * @param isAssist
	 * */
	public String findRemainForSql(AccBookCommonConditionDto conditions, String isDebit, boolean isAssist){
		 // Opening-balance piece: the remain row's balance goes to balance, its debit and credit
		 // go to fdeb_money and fcre_money, and the four remaining amount columns are zero.
		 StringBuffer subSql = new StringBuffer();
        
        List groupList = conditions.getGroupFields();
        String groupFields = this.getGroupFields(groupList);
        String firstGroupFields = this.getFirstGroupField(groupList);
        subSql.append("select gvd.balance as balance,   \n");
        subSql.append("    gvd.deb_money  as fdeb_money, \n");
        subSql.append("    gvd.cre_money  as fcre_money, \n");
        subSql.append("    0 as deb_money, \n");
        subSql.append("    0 as cre_money, \n");
        subSql.append("    0 as cur_deb_money, \n");
        subSql.append("    0 as cur_cre_money, \n");
        if (conditions.getConditionType().equals("accountBill")) {
            subSql.append(firstGroupFields);
        } else {
            subSql.append(groupFields);
        }
        //需要区分科目借贷，用于辅助核算科目的查询
        subSql.append(" from (select gr.*,eas.is_debit from "+ this.remain +" gr,ele_accountant_subject eas where gr.as_id = eas.chr_id and gr.st_id = eas.st_id) gvd \n");
        subSql.append(" where \n");
        subSql.append(" 1=1 \n");
        subSql.append("   and gvd.st_id='"+ escapeLiteral(conditions.getStID())+"'        \n");
        //判断参照是否为辅助核算科目
        if(isAssist){
        	subSql.append(" and v.is_debit="+isDebit);
        }
        subSql.append("   and gvd.set_year='"+ escapeLiteral(conditions.getSetYear())+"'  \n");
        
        // 根据选择的核算条件，决定是否包数量跟外币页签上的数据
        if (conditions.getConditionType().equals("fmAcc")) {
            subSql.append(
                    " and ( gvd.foreign_deb != 0 or gvd.foreign_cre != 0 or gvd.foreign_balance != 0) \n");
        }else if (conditions.getConditionType().equals("unitAcc")) {
            subSql.append(
                    " and ( gvd.unit_deb != 0 or gvd.unit_cre != 0 or gvd.unit_balance != 0) \n");
         }
        
        // 查询条件处理 先只处理助记码,各种编码和名称,年度和月份
        subSql.append(getConsByQueryFields(conditions.getQueryFields()));
        // The advanced SQL is appended after a space and closes this piece, so it filters each
        // piece separately, not the outer sum.
        subSql.append(" "+conditions.getAdvancedSql());
		String sql = subSql.toString();
		return sql;
	}
	
	/**
	 * 查询当前月的凭证数据,当前期间不包含无凭证数据
	 * */
	protected String findCurMonthVoucherForSql(AccBookCommonConditionDto conditions) {
		// Current-period piece from the voucher tables: detail debit and credit go to
		// cur_deb_money and cur_cre_money. The where-clause join keeps only details that have a
		// header.
		StringBuffer subSql = new StringBuffer();
		List groupList = conditions.getGroupFields();
		String groupFields = this.getGroupFields(groupList);
		String firstGroupFields = this.getFirstGroupField(groupList);
		subSql.append("select 0 as balance, \n");
		subSql.append("    0 as fdeb_money, \n");
		subSql.append("    0 as fcre_money, \n");
		subSql.append("    0 as deb_money,  \n");
		subSql.append("    0 as cre_money,  \n");
		subSql.append("    gvd.deb_money as cur_deb_money, \n");
		subSql.append("    gvd.cre_money as cur_cre_money, \n");
		if (conditions.getConditionType().equals("accountBill")) {
			subSql.append(firstGroupFields);
		} else {
			subSql.append(groupFields);
		}

		subSql.append(" from \n");
		subSql.append("     "+this.voucher+" gv,         \n");;

		subSql.append("     "+this.vouDetail+" gvd  \n");

		subSql.append(" where         \n");
		subSql.append("     gv.voucher_id = gvd.voucher_id   \n");
		
		subSql.append("   and gv.st_id='"+ escapeLiteral(conditions.getStID())+"'                    \n");
		subSql.append("   and gv.set_year='"+ escapeLiteral(conditions.getSetYear())+"'              \n");
        // 根据选择的核算条件，决定是否包数量跟外币页签上的数据
        if (conditions.getConditionType().equals("fmAcc")) {
            subSql.append(
                    " and ( gvd.foreign_deb != 0 or gvd.foreign_cre != 0 ) \n");
         }else if (conditions.getConditionType().equals("unitAcc")) {
            subSql.append(
                    " and ( gvd.unit_deb != 0 or gvd.unit_cre != 0 ) \n");
         }
		
		// Choose-type queries on multiSubject, subjectDetail or accountBill filter by a date range
		// or a period range. If neither the date flag nor the period flag is set, no period filter
		// is added at all.
		if(conditions.getQueryType().equals("1")){
			if(	conditions.getConditionType().equals("multiSubject") || conditions.getConditionType().equals("subjectDetail") 
					||conditions.getConditionType().equals("accountBill") ){
//				选择查询型
				if(conditions.isDateQuery()){
//				按日期查询
					if (conditions.isAdjustVoucher()) {
						subSql.append("  and gv.vou_date >= '" + escapeLiteral(conditions.getStartTime()) +  "'   \n");
						subSql.append("  and gv.vou_date <=  '" + escapeLiteral(conditions.getEndTime())   + "'   \n");
						// With adjustment vouchers included, isadjustperiod may be 0 or 1;
						// otherwise it must be 0. The same rule holds in every branch below.
						subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod  = 0) \n");
					} else {
						subSql.append("  and gv.vou_date >= '" + escapeLiteral(conditions.getStartTime()) +  "'   \n");
						subSql.append("  and gv.vou_date <= '" + escapeLiteral(conditions.getEndTime())   + "' \n");
						subSql.append("  and gv.isadjustperiod  = 0 \n");
					}
				}else if(conditions.isPeriodQuery()){
//				按期间查询
					if (conditions.isAdjustVoucher()) {
						// substr(vou_date,6,2) takes the two characters after the leading "YYYY-"
						// of a "YYYY-MM-DD" text, which is the month. The comparison is textual,
						// so periods must be two digits: start '02' and end '04' keep months 02,
						// 03 and 04.
						subSql.append("  and substr(vou_date,6,2) >=  '" + escapeLiteral(conditions.getStartPeriod()) +  "'   \n");
						subSql.append("  and substr(vou_date,6,2) <=  '" + escapeLiteral(conditions.getEndPeriod())   + "'   \n");
						subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod  = 0) \n");
					} else {
						subSql.append("  and substr(vou_date,6,2) >=  '" + escapeLiteral(conditions.getStartPeriod()) +  "'   \n");
						subSql.append(" and substr(vou_date,6,2) <= '" + escapeLiteral(conditions.getEndPeriod()) + "' \n");
						subSql.append(" and gv.isadjustperiod  = 0 \n");
					}
				}
				
			}else{
				// Other condition types match one period exactly. A whole-year selection adds only
				// the adjustment filter, and with neither flag no period filter is added.
				if (conditions.isAdjustVoucher() && conditions.getPeriod()) {
					subSql.append("  and substr(vou_date,6,2) =  '" + escapeLiteral(conditions.getPeriodValue()) +  "'   \n");
					subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod  = 0) \n");
				} else if (!conditions.isAdjustVoucher() && conditions.getPeriod()) {
					subSql.append("  and substr(vou_date,6,2) =  '" + escapeLiteral(conditions.getPeriodValue()) +  "'   \n");
					subSql.append(" and gv.isadjustperiod  = 0 \n");
				}else if(conditions.getSelectYear() && conditions.getAdjustVoucher()){
					subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod  = 0) \n");
				}else if(conditions.getSelectYear() && conditions.getAdjustVoucher() ==false){
					subSql.append("  and gv.isadjustperiod = 0 \n");
				}
			}
		} else {
			// Same single-period or whole-year rules as above, applied when queryType is not "1".
			if (conditions.isAdjustVoucher() && conditions.getPeriod()) {
				subSql.append("  and substr(vou_date,6,2) =  '" + escapeLiteral(conditions.getPeriodValue()) +  "'   \n");
				subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod  = 0) \n");
			} else if (!conditions.isAdjustVoucher() && conditions.getPeriod()) {
				subSql.append("  and substr(vou_date,6,2) =  '" + escapeLiteral(conditions.getPeriodValue()) +  "'   \n");
				subSql.append(" and gv.isadjustperiod  = 0 \n");
			}else if(conditions.getSelectYear() && conditions.getAdjustVoucher()){
				subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod  = 0) \n");
			}else if(conditions.getSelectYear() && conditions.getAdjustVoucher() ==false){
				subSql.append("  and gv.isadjustperiod = 0 \n");
			}
		}

		// 查询条件处理 先只处理助记码,各种编码和名称,年度和月份
		subSql.append(this.getConsByQueryFields(conditions.getQueryFields()));
		// Remark conditions read header and detail columns, so only the voucher-table pieces add
		// them.
		subSql.append(this.getConsByRemarks(conditions.getQueryFields()));
		// When the query is not on recording vouchers, only vouchers with status '2' are counted.
		if (!conditions.getRecordVoucher() ) {
		    subSql.append(" and gv.status = '2'");
		}
		subSql.append(" "+conditions.getAdvancedSql());
		return subSql.toString();
	}

	
	/**
	 * 查询期初至当前期间的凭证
	 * 
	 * **/
	protected String findSpareVoucherForSql(AccBookCommonConditionDto conditions) {
		 // Cumulative piece: same joins and filters as the current-period piece, but with upper
		 // bounds only, so it covers the set year from its start through the chosen end. Its
		 // amounts land in deb_money and cre_money, so the current period appears here and also in
		 // the cur_ columns, each in its own column.
		 StringBuffer subSql = new StringBuffer();
		 List groupList = conditions.getGroupFields();
		 String groupFields = this.getGroupFields(groupList);
		 String firstGroupFields = this.getFirstGroupField(groupList);

		 subSql.append("select 0 as balance, \n");
		 subSql.append("    0 as fdeb_money, \n");
		 subSql.append("    0 as fcre_money, \n");
		 subSql.append("    gvd.deb_money             as deb_money,  \n");
		 subSql.append("    gvd.cre_money             as cre_money,  \n");
		 subSql.append("    0 as cur_deb_money, \n");
		 subSql.append("    0 as cur_cre_money, \n");
		 if (conditions.getConditionType().equals("accountBill")) {
			 subSql.append(firstGroupFields);
		 } else {
			 subSql.append(groupFields);
		 }
	
		 subSql.append(" from \n");
		 subSql.append("     "+this.voucher+" gv,         \n");;
	
		 subSql.append("     "+this.vouDetail+" gvd  \n");
	
		 subSql.append(" where         \n");
		 subSql.append("     gv.voucher_id = gvd.voucher_id   \n");
		 subSql.append("   and gv.st_id='"+ escapeLiteral(conditions.getStID())+"'                    \n");
		 subSql.append("   and gv.set_year='"+ escapeLiteral(conditions.getSetYear())+"'              \n");
	        // 根据选择的核算条件，决定是否包数量跟外币页签上的数据
	     if (conditions.getConditionType().equals("fmAcc")) {
	            subSql.append(
	                    " and ( gvd.foreign_deb != 0 or gvd.foreign_cre != 0 ) \n");
	         }else if (conditions.getConditionType().equals("unitAcc")) {
	            subSql.append(
	                    " and ( gvd.unit_deb != 0 or gvd.unit_cre != 0 ) \n");
	         }
				 
		 if(conditions.getQueryType().equals("1")){
				if(	conditions.getConditionType().equals("multiSubject") || conditions.getConditionType().equals("subjectDetail") 
						||conditions.getConditionType().equals("accountBill") ){
//					选择查询型
					if(conditions.isDateQuery()){
//					按日期查询
						if (conditions.isAdjustVoucher()) {
							// With only an end date, every voucher of the set year up to that date
							// is included.
							subSql.append("  and gv.vou_date <=  '" + escapeLiteral(conditions.getEndTime())   + "'   \n");
							subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod  = 0) \n");
						} else {
							subSql.append(" and gv.vou_date <= '" + escapeLiteral(conditions.getEndTime()) + "' \n");
							subSql.append(" and gv.isadjustperiod  = 0 \n");
						}
					}else if(conditions.isPeriodQuery()){
//					按期间查询
						if (conditions.isAdjustVoucher()) {
							subSql.append("  and substr(vou_date,6,2) <=  '" + escapeLiteral(conditions.getEndPeriod())   + "'   \n");
							subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod  = 0) \n");
						} else {
							subSql.append(" and substr(vou_date,6,2) <= '" + escapeLiteral(conditions.getEndPeriod()) + "' \n");
							subSql.append(" and gv.isadjustperiod  = 0 \n");
						}
					}
					
				}else{
					if (conditions.isAdjustVoucher() && conditions.getPeriod()) {
						// With periodValue '05', months 01 through 05 match, assuming two-digit
						// text.
						subSql.append("  and substr(vou_date,6,2) <=  '" + escapeLiteral(conditions.getPeriodValue()) +  "'   \n");
						subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod  = 0) \n");
					} else if (!conditions.isAdjustVoucher() && conditions.getPeriod()) {
						subSql.append("  and substr(vou_date,6,2) <=  '" + escapeLiteral(conditions.getPeriodValue()) +  "'   \n");
						subSql.append(" and gv.isadjustperiod  = 0 \n");
					}else if(conditions.getSelectYear() && conditions.getAdjustVoucher()){
						subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod  = 0) \n");
					}else if(conditions.getSelectYear() && conditions.getAdjustVoucher() ==false){
						subSql.append("  and gv.isadjustperiod = 0 \n");
					}
				}
		 } else {
			 if (conditions.isAdjustVoucher() && conditions.getPeriod()) {
				 subSql.append("  and substr(vou_date,6,2) <=  '" + escapeLiteral(conditions.getPeriodValue()) +  "'   \n");
				 subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod  = 0) \n");
			 } else if (!conditions.isAdjustVoucher() && conditions.getPeriod()) {
				 subSql.append("  and substr(vou_date,6,2) <=  '" + escapeLiteral(conditions.getPeriodValue()) +  "'   \n");
				 subSql.append(" and gv.isadjustperiod  = 0 \n");
			 }else if(conditions.getSelectYear() && conditions.getAdjustVoucher()){
				 subSql.append("  and (gv.isadjustperiod = 1 or gv.isadjustperiod  = 0) \n");
			 }else if(conditions.getSelectYear() && conditions.getAdjustVoucher() ==false){
				 subSql.append("  and gv.isadjustperiod = 0 \n");
			 }
		 }
	
		 // 查询条件处理 先只处理助记码,各种编码和名称,年度和月份
		 subSql.append(this.getConsByQueryFields(conditions.getQueryFields()));
		 // Remark and status filters mirror the current-period piece, so both voucher pieces count
		 // the same voucher set.
		 subSql.append(this.getConsByRemarks(conditions.getQueryFields()));
		 if (!conditions.getRecordVoucher() ) {
			 subSql.append(" and gv.status = '2'");
		 }
		 subSql.append(" "+conditions.getAdvancedSql());
		 return subSql.toString();
	}
	
	/**
	 * 查凭证，不包括分户账，期初，累计
	 * */
	protected String findVoucherForSql(AccBookCommonConditionDto conditions){
		return "";
	}

	
	/**
	 * Current-period piece read from gl_vou_balance rows, with their period taken from gl_period.
	 */
	private String generalCurMonthVoucherForSql(final AccBookCommonConditionDto conditions) {
		StringBuffer subSql = new StringBuffer();
		List groupList = conditions.getGroupFields();
		String groupFields = this.getGroupFields(groupList);
		String firstGroupFields = this.getFirstGroupField(groupList);
		subSql.append(" select 0 as balance, \n");
		subSql.append("     0 as fdeb_money, \n");
		subSql.append("     0 as fcre_money, \n");
		subSql.append("     0 as deb_money, \n");
		subSql.append("     0 as cre_money, \n");
		subSql.append("    gvd.deb_money as cur_deb_money, \n");
		subSql.append("    gvd.cre_money as cur_cre_money, \n");
        if (conditions.getConditionType().equals("accountBill")) {
            subSql.append(firstGroupFields);
        } else {
            subSql.append(groupFields);
        }
		subSql.append(" from gl_vou_balance gvd,gl_period gp  \n");
		// Oracle's (+) makes gl_period the optional side. Balance rows with no period keep a null
		// period_code, and any period_code condition below then drops them because a comparison
		// with null is never true.
		subSql.append(" where gvd.period_id = gp.period_id(+) \n");
		subSql.append("   and gvd.st_id='"+ escapeLiteral(conditions.getStID())+"'                    \n");
		subSql.append("   and gvd.set_year='"+ escapeLiteral(conditions.getSetYear())+"'              \n");
		// 根据选择的核算条件，决定是否包数量跟外币页签上的数据
		if (conditions.getConditionType().equals("fmAcc")) {
			subSql.append(
			" and ( gvd.foreign_deb != 0 or gvd.foreign_cre != 0 ) \n");
		}else if (conditions.getConditionType().equals("unitAcc")) {
            subSql.append(
                    " and ( gvd.unit_deb != 0 or gvd.unit_cre != 0 ) \n");
        }
		// 选择期间且包含特殊期间时，不加期间条件
		if (!conditions.isAdjustVoucher() || !conditions.getPeriod()) {
			if (!conditions.isAdjustVoucher() && conditions.getPeriod()) {
				// A chosen period without adjustment matches that period code exactly.
				subSql.append("   and gp.period_code = '" + escapeLiteral(conditions.getPeriodValue()) + "'   \n");
			} else if (conditions.getSelectYear() && !conditions.getAdjustVoucher()) {
				// A whole year without adjustment keeps period codes '1' through '12'.
				subSql.append(" and gp.period_code >= '1'    \n");
				subSql.append(" and gp.period_code <= '12'   \n");
			}
		}
		// No header table is joined here, so the remark and status filters of the voucher pieces
		// are not applied.
		subSql.append(this.getConsByQueryFields(conditions.getQueryFields()));
		subSql.append(" "+conditions.getAdvancedSql());
        return subSql.toString();
	}

	/**
	 * Cumulative piece from gl_vou_balance: codes up to the chosen period go to deb_money and
	 * cre_money, using the same outer join to gl_period.
	 */
	private String generalSpareVoucherForSql(final AccBookCommonConditionDto conditions) {
		StringBuffer subSql = new StringBuffer();
 
		List groupList = conditions.getGroupFields();
		String groupFields = this.getGroupFields(groupList);
		String firstGroupFields = this.getFirstGroupField(groupList);
		
		subSql.append(" select 0 as balance, \n");
		subSql.append("     0 as fdeb_money, \n");
		subSql.append("     0 as fcre_money, \n");
		subSql.append("     gvd.deb_money as deb_money, \n");
		subSql.append("     gvd.cre_money as cre_money, \n");
		subSql.append("    0 as cur_deb_money, \n");
		subSql.append("    0 as cur_cre_money, \n");
        if (conditions.getConditionType().equals("accountBill")) {
            subSql.append(firstGroupFields);
        } else {
            subSql.append(groupFields);
        }
		subSql.append(" from gl_vou_balance gvd,gl_period gp  \n");

		subSql.append(" where gvd.period_id = gp.period_id(+) \n");
		subSql.append("   and gvd.st_id='"+ escapeLiteral(conditions.getStID())+"'                    \n");
		subSql.append("   and gvd.set_year='"+ escapeLiteral(conditions.getSetYear())+"'              \n");
		
		// 根据选择的核算条件，决定是否包数量跟外币页签上的数据
		if (conditions.getConditionType().equals("fmAcc")) {
			subSql.append(
			" and ( gvd.foreign_deb != 0 or gvd.foreign_cre != 0 ) \n");
		}else if (conditions.getConditionType().equals("unitAcc")) {
            subSql.append(
                    " and ( gvd.unit_deb != 0 or gvd.unit_cre != 0 ) \n");
        }
		// The parentheses keep the or inside this condition. Example: periodValue '06' keeps codes
		// up to '06' plus code 13. findAccBookForSql does not reach this branch, since it calls
		// this builder only when isAdjustVoucher() is false.
		if(conditions.isAdjustVoucher() && conditions.getPeriod()) {
			subSql.append("   and (gp.period_code <= '" + escapeLiteral(conditions.getPeriodValue())+  "'   \n");
			subSql.append(" or gp.period_code = 13 ) \n");
        } else if (!conditions.isAdjustVoucher() && conditions.getPeriod()) {
			subSql.append("   and gp.period_code <= '" + escapeLiteral(conditions.getPeriodValue())+  "'   \n");
		} else if (conditions.getSelectYear() && conditions.getAdjustVoucher()) {
			// A whole year with adjustment widens the range to period 13.
			subSql.append(" and gp.period_code >= '1'    \n");
			subSql.append(" and gp.period_code <= '13'   \n");
		} else if (conditions.getSelectYear() && !conditions.getAdjustVoucher() ) {
			subSql.append(" and gp.period_code >= '1'    \n");
			subSql.append(" and gp.period_code <= '12'   \n");
		}
		subSql.append(this.getConsByQueryFields(conditions.getQueryFields()));
		subSql.append(" "+conditions.getAdvancedSql());
        return subSql.toString();
	}

	private static String escapeLiteral(Object value){
		// Doubles each single quote so the value stays one SQL string literal: a'b becomes a''b. A
		// null argument becomes the text "null".
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Returns the not-null test for the first selected field only. Example: id "AS" gives " and
	 * as_id is not null". With no selected field the result is "" and nothing is added.
	 */
	private String getFirstDetailFilter(List groupList){
		String exp = "";
		for(int i=0; i<groupList.size(); i++){
			QueryField field = (QueryField)groupList.get(i);
			if(field.isSelected()){
				String eleId = field.getId();
				// exp is non-empty right after this append, so the check below always returns on
				// the first selected field.
				exp = exp + " and "+ eleId.toLowerCase()+"_id" + " is not null";
				if(!exp.equals("")){
					return exp;
				}
			}
		}
		return exp ;
	}
	private String getFirstGroupField(List groupList){
		String firstGroupField = "";
		// A null list skips the loop, as in the three builders below.
		for(int i=0; groupList!=null && i<groupList.size(); i++){
			QueryField field = (QueryField)groupList.get(i);
			if(field.isSelected()){
				String eleCode = field.getId().toLowerCase();
				// The break keeps only the first selected field. Example: id "AS" gives
				// "as_id,as_code,".
				firstGroupField += eleCode+"_id," + eleCode+"_code,";
				if(!firstGroupField.equals("")){
					break;
				}
			}
		}
		// Strips the trailing comma. At least one field must be selected, since an empty string
		// makes substring(0, -1) throw StringIndexOutOfBoundsException.
		return firstGroupField.substring(0, firstGroupField.length() -1);
	}
	/**
	 * Joins the id and code columns of every selected field in list order. Example: selected "AS"
	 * and "EN" give "as_id,as_code,en_id,en_code".
	 */
	private String getGroupFields(List groupList){
		String groupFields ="";
		for(int i=0; groupList!=null && i<groupList.size(); i++){
			QueryField field = (QueryField)groupList.get(i);
			if(field.isSelected()){
				String eleCode = field.getId().toLowerCase();
				groupFields += eleCode+"_id," + eleCode+"_code,";
			}
		}
		// As in getFirstGroupField, an empty selection throws here instead of returning an empty
		// list.
		return groupFields.substring(0, groupFields.length() -1);
	}
	/**
	 * Code columns only, used for order by. Selected "AS" and "EN" give "as_code,en_code".
	 */
	private String getGroupCodeFields(List groupList){
		String groupFields ="";
		for(int i=0; groupList!=null && i<groupList.size(); i++){
			QueryField field = (QueryField)groupList.get(i);
			if(field.isSelected()){
				String eleCode = field.getId().toLowerCase();
				groupFields += eleCode+"_code," ;
			}
		}
		return groupFields.substring(0, groupFields.length() -1);
	}
	
	/**
	 * Code column of the first selected field only, matching the accountBill grouping. An empty
	 * selection throws at the substring below.
	 */
	private String getFirstGroupCodeFields(List groupList){
		String groupFields ="";
		for(int i=0; groupList!=null && i<groupList.size(); i++){
			QueryField field = (QueryField)groupList.get(i);
			if(field.isSelected()){
				String eleCode = field.getId().toLowerCase();
				groupFields += eleCode+"_code,";
				if(!groupFields.equals("")){
					break;
				}
			}
		}
		return groupFields.substring(0, groupFields.length() -1);
		
	}
	
}
