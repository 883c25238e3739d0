/*
 * Looks up account-subject attributes and builds ledger report rows. It uses the injected AuditDAO
 * for queries and IBookSetting for the period's first date. The single-value lookups take the last
 * row the DAO returns, or fall back to a default. The report methods turn DAO rows into XMLData
 * rows whose amounts are stored as strings. The subject–item selection is saved as slash-joined
 * subject codes by saveOrUpadateCondition, and getTreeValue and getTreeShowString read it back.
 * Both dao and bookSet must be injected before the query methods run, while getChrCode and
 * getChrIdByCode resolve the element service through SessionUtil instead.
 */
package com.milatec.gl.accbook.common.bs;

import com.milatec.gl.accbook.common.dao.AuditDAO;
import com.milatec.gl.accbook.common.ibs.IAudit;
import com.milatec.gl.accbook.dto.AssetsOwesCondition;
import com.milatec.gl.accbook.util.DataTool;
import com.milatec.gl.core.server.bookset.ibs.IBookSetting;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

public class AuditBO implements IAudit {

	/**
	 * Used only for getPeriodFirstDate. When that call fails, callers print the exception and
	 * carry on with an empty first date.
	 */
	private IBookSetting bookSet;	// 账套接口
	/**
	 * Backs every query here; it must be set through setDao before any lookup or report method is
	 * called.
	 */
	private AuditDAO dao;

	public AuditDAO getDao() {
		return dao;
	}
	public void setDao(AuditDAO dao) {
		this.dao = dao;
	}

	public IBookSetting getBookSet() {
		return bookSet;
	}
	public void setBookSet(IBookSetting bookSet) {
		this.bookSet = bookSet;
	}


	/*********************************************************************************************
	 * 根据会计科目标识、账套标识得到科目性质，一般对应isDebit值，返回构造符号
	 * @param chrId 科目标识
	 * @param stId 账套标识
	 * @return premain 科目性质（借/贷）
	 ********************************************************************************************/
	public String findIsDebit(String chrId,String stId){
		// Stays "1" when chrId is blank or no rows come back. With several rows, the loop
		// overwrites it, so the last row's is_debit wins.
		String premain = "1";
		List isD = null;
		if(chrId != null && !chrId.equals("")){
			isD = dao.findIsDebit(chrId,stId);
		}
		if(isD==null){
			isD = new ArrayList();
		}
		for(int i=0;i<isD.size();i++){
			XMLData data = (XMLData)isD.get(i);
			premain = DataTool.getString(data,"is_debit");
		}
		return premain;
	} 

	/**
	 *说明：根据科目代码、账套标识得到科目性质，一般对应isDebit值，返回构造符号
	 *@param chrCode       科目代码
	 *@param stId          账套标识
	 *@return premain      科目性质（借/贷）
	 */
	public String findIsDebitByChrCode(String chrCode,String stId){

		// getAssetsOwes passes this result to Integer.parseInt, so a non-numeric is_debit value
		// would throw NumberFormatException there.
		String premain = "1";
		List isD = null;
		if(chrCode != null && !chrCode.equals("")){
			isD = dao.findIsDebitByChrCode(chrCode, stId);
		}
		if(isD==null){
			isD = new ArrayList();
		}
		for(int i=0;i<isD.size();i++){
			XMLData data = (XMLData)isD.get(i);
			premain = DataTool.getString(data,"is_debit");
		}
		return premain;

	}

	/**
	 *说明：根据传入的借方金额、贷方金额得到余额显示的借贷情况
	 *@param   debMoney       　传入的借方金额
	 *@param   creMoney       　传入的贷方金额
	 *@return  DebOrCre       　表明借贷情况的字符串
	 */
	public String getDebOrCre(double debMoney, double creMoney) {
		String DebOrCre = "";
		// Example: 100 debit against 80 credit gives "借", and 80 against 100 gives "贷". Only exact
		// equality of the two doubles yields "平".
		if (debMoney > creMoney) {
			DebOrCre = "借";
		} else if (debMoney < creMoney) {
			DebOrCre = "贷";
		} else {
			// 借贷相等时为平
			DebOrCre = "平";
		}
		return DebOrCre;

	}

	/*********************************************************************************************
	 *说明：根据传入的数字标志得到借贷显示
	 *@param isDebit(0 贷 1 借)
	 * @return 借贷
	 ********************************************************************************************/
	public String getDebCre(int isDebit) {
		String	 DebOrCre = "借";
		// Only 0 maps to "贷"; any other value, such as 1, 2 or -1, yields "借".
		if (isDebit == 0) {
			DebOrCre = "贷";
		}
		return DebOrCre;
	}

	/*********************************************************************************************
	 *说明：根据会计期间标识得到会计期间名称
	 *@param periodId  会计期间标识
	 * @return periodName  会计期间名称
	 ********************************************************************************************/
	public String getPeriodName(String periodId) {
		String periodName = "";
		List list = null;
		// The id is trimmed before the check, so a whitespace-only id skips the query and returns
		// "".
		if (periodId != null && !periodId.trim().equals("") ) {
			list = dao.findPeriodName(periodId);	
		}
		if(list==null){
			list = new ArrayList();
		}
		for(int i=0;i<list.size();i++){
			XMLData data = (XMLData)list.get(i);
			periodName = DataTool.getString(data,"period_name");
		}
		return periodName;
	}

	/*********************************************************************************************
	 *说明：根据科目标识得到科目名称
	 *@param chrId  科目标识
	 * @return chrName 科目名称
	 ********************************************************************************************/
	public String getChrName(String chrId) {
		String chrName = "";
		// Unlike findIsDebit, chrId goes to the DAO without a blank check. The last row's chr_name
		// wins, and "" is returned when there are no rows.
		List list = dao.findChrName(chrId);	
		if(list==null){
			list = new ArrayList();
		}
		for(int i=0;i<list.size();i++){
			XMLData data = (XMLData)list.get(i);
			chrName = DataTool.getString(data,"chr_name");
		}
		return chrName;
	}

	/*********************************************************************************************
	 *说明：根据科目标识得到科目代码
	 *@param chrId  科目标识
	 * @return  chrCode 科目代码
	 ********************************************************************************************/
	public String getChrCode(String chrId) {
		// Resolves element "AS" in the set of the current session user rather than a set passed
		// in, and returns "" when no element matches.
		IElementService eleService = (IElementService)SessionUtil.getServerBean("gl.ElementServiceImpService");
		CommonElementDto dto = eleService.findEleValue(SessionUtil.getUserInfoContext().getSetID()
				, "AS", chrId);
		if(dto!=null){
			return dto.getChr_code();
		}else{
			return "";
		}
	}


	/*********************************************************************************************
	 *说明：根据科目代码，账套标识得到科目名称
	 *@param chrCode  科目代码
	 *@param stId	账套标识
	 * @return  chrName 科目名称
	 ********************************************************************************************/
	public String getChrNameByCode(String chrCode,String stId) {
		String chrName = "";
		List list = dao.findChrNameByCode(chrCode, stId);
		if(list==null){
			list = new ArrayList();
		}
		for(int i=0;i<list.size();i++){
			XMLData data = (XMLData)list.get(i);
			chrName = DataTool.getString(data,"chr_name");
		}
		return chrName;
	}
	
	
	/*********************************************************************************************
	 *说明：根据科目代码、账套标识得到科目标识
	 *@param chrCode  科目代码
	 *@param stId	账套标识
	 * @return  chrId 科目标识
	 ********************************************************************************************/
	public String getChrIdByCode(String chrCode,String stId) {
		// The set comes from the stId parameter and the lookup value is the subject code, so this
		// maps a code back to its chr_id. It is the reverse of getChrCode, and getTreeValue
		// depends on it.
		IElementService eleService = (IElementService)SessionUtil.getServerBean("gl.ElementServiceImpService");
		CommonElementDto dto = eleService.findEleValue(stId
				, "AS", chrCode);
		if(dto!=null){
			return dto.getChr_id();
		}else{
			return "";
		}
	}

	/*********************************************************************************************
	 *说明：余额反窜账
	 *@param     stId        　账套标识
	 *@param     data     　   XMLData
	 *@return    List         　里面包含科目标识、科目代码、科目名称、借方金额、贷方金额、余额
	 ********************************************************************************************/
	public List getRemainZH(String stId, XMLData data) {
		// A blank set id returns an empty list without querying.
		List list = new ArrayList();
		if (stId == null || stId.trim().equals("")) {
			return list;
		}
		//余额数据
		List listRemain = null;
		//余额科目内容
		String remainAs = "3%";
		
		listRemain = dao.findRemainZH(stId, data, remainAs);
		if (listRemain == null) {
			listRemain = new ArrayList();
		}
		
		for (int i = 0; i < listRemain.size(); i++) {
			XMLData remainData = new XMLData();
			XMLData dataRemain = (XMLData) listRemain.get(i);
			String chrId = DataTool.getString(dataRemain, "chr_id");
			String chrCode = DataTool.getString(dataRemain, "chr_code");
			String chrName = DataTool.getString(dataRemain, "chr_name");
			// Each amount goes through double and String.valueOf, so a stored 100 is written as
			// "100.0".
			double dDebMoney = DataTool.getDouble(dataRemain,"remain_deb_money");
			double dCreMoney = DataTool.getDouble(dataRemain,"remain_cre_money");
			double dBalance = DataTool.getDouble(dataRemain, "balance");
			remainData.put("chrId", chrId);
			remainData.put("chrCode", chrCode);
			remainData.put("chrName", chrName);
			remainData.put("debMoney", String.valueOf(dDebMoney));
			remainData.put("creMoney", String.valueOf(dCreMoney));
			remainData.put("balance", String.valueOf(dBalance));
			// Each built row is also printed to standard output.
			System.out.println("remain:::"+remainData);
			list.add(remainData);
		}
		return list;
	}

	/*********************************************************************************************
	 *说明：收入中止反窜账
	 *@param   stId       　     账套标识
	 *@param   data            ｘｍｌｄａｔａ中接收传来的信息
	 *@return  List            　里面包含科目标识、科目代码、科目名称、本期结转金额、累计结转金额
	 ********************************************************************************************/
	public List getInVoucherZH(String stId, XMLData data) {
		List list = new ArrayList();
		if (stId == null || stId.trim().equals("")) {
			return list;
		}
		//期初余额
		List listRemain = null;
		//收入中止本期
		List listInVoucher = null;
		//收入中止全年
		List listInAllVoucher = null;

		// These values are read through DataTool here, whereas getOutVoucherZH calls
		// data.get(...).toString() directly.
		String eleCode = DataTool.getString(data, "eleCode");
		String startTime = DataTool.getString(data, "startTime");
		String endTime = DataTool.getString(data, "endTime");
		String firstDate = "";
		try {
			
			// On failure firstDate stays "", and the year-to-date query below is still issued with
			// that empty start date.
			firstDate = bookSet.getPeriodFirstDate(stId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		//收入科目内容
		String inOrOut = "4%";

		// Without an element code no current-period rows are fetched, and the method returns an
		// empty list.
		if (eleCode != null && !eleCode.equals("")) {
			listInVoucher = dao.findVoucherZH(stId, eleCode,startTime,endTime, inOrOut,null);
		}
		if (listInVoucher == null) {
			listInVoucher = new ArrayList();
		}

		XMLData inData = null;
		// These are declared once outside the loop and only overwritten when a query returns rows,
		// so a subject with no opening or year rows reuses the previous subject's values.
		double remainDeb = 0;
		double remainCre = 0;
		double deb = 0;
		double cre = 0;
		double debAll = 0;
		double creAll = 0;
		for (int i = 0; i < listInVoucher.size(); i++) {
			inData = new XMLData();
			XMLData xmlIn = (XMLData) listInVoucher.get(i);
			String chrName = DataTool.getString(xmlIn, "chr_name");
			String chrCode = DataTool.getString(xmlIn, "chr_code");
			String chrId = DataTool.getString(xmlIn, "chr_id");
			deb = DataTool.getDouble(xmlIn, "deb_money");
			cre = DataTool.getDouble(xmlIn, "cre_money");

			// This fetches the opening balance of this one subject. If several rows come back, the
			// last row's amounts are kept.
			listRemain = dao.findRemainOneZH(stId, eleCode, chrCode);

			if(listRemain==null){
				listRemain = new ArrayList();
			}
			for (int r = 0; r < listRemain.size(); r++) {
				XMLData dataRemain = (XMLData) listRemain.get(r);
				remainDeb = DataTool.getDouble(dataRemain,"remain_deb_money");
				remainCre = DataTool.getDouble(dataRemain,"remain_cre_money");
			}

			if (chrCode != null && !chrCode.trim().equals(""))
			{
				// The year-to-date query spans the period's first date to endTime and is
				// restricted to this subject code. When chrCode is blank, the previous subject's
				// list is kept.
				listInAllVoucher = dao.findVoucherZH(stId, eleCode,firstDate,endTime,inOrOut,chrCode);
			}
			
			if (listInAllVoucher == null) {
				listInAllVoucher = new ArrayList();
			}

			for (int j = 0; j < listInAllVoucher.size(); j++)
			{
				XMLData xmlInAll = (XMLData) listInAllVoucher.get(j);
				debAll = DataTool.getDouble(xmlInAll, "deb_money");
				creAll = DataTool.getDouble(xmlInAll, "cre_money");
			}

			// Income is taken on the credit side: credit 500 and debit 200 give inResult 300. With
			// opening credit 1000, opening debit 100, year credit 500 and year debit 200,
			// inAllResult = 1000 - 100 + 500 - 200 = 1200.
			double inResult = cre - deb;
			double inAllResult = remainCre - remainDeb + creAll - debAll;

			inData.put("chrName", chrName);
			inData.put("chrCode", chrCode);
			inData.put("chrId", chrId);
			inData.put("inResult", String.valueOf(inResult));
			inData.put("inAllResult", String.valueOf(inAllResult));
			list.add(inData);

			System.out.println("InV:::" + inData);
		}
		return list;
	}

	/*********************************************************************************************
	 *说明：支出中止反窜账
	 *@param   stId       　     账套标识
	 *@param   data            ｘｍｌｄａｔａ中接收传来的信息
	 *@return  List            　里面包含科目标识、科目代码、科目名称、本期结转金额、累计结转金额
	 ********************************************************************************************/
	public List getOutVoucherZH(String stId, XMLData data) {
		List list = new ArrayList();
		if (stId == null || stId.trim().equals("")) {
			return list;
		}
		//期初余额
		List listRemain = null;
		//支出中止本期
		List listOutVoucher = null;
		//支出中止全年
		List listOutAllVoucher = null;

		// Each call throws NullPointerException if the key is missing from data.
		String eleCode = data.get("eleCode").toString();
		String startTime = data.get("startTime").toString();
		String endTime = data.get("endTime").toString();
		String firstDate = "";
		try {
			firstDate = bookSet.getPeriodFirstDate(stId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		//支出科目内容
		String inOrOut = "5%";

		// A blank element code leaves listOutVoucher null. It is replaced with an empty list
		// below, so the method returns no rows.
		if (eleCode != null && !eleCode.trim().equals("")) 
		{
			listOutVoucher = dao.findVoucherZH(stId, eleCode, startTime,
					endTime, inOrOut, null);
		}
		XMLData outData = null;
		double remainDeb = 0;
		double remainCre = 0;
		double deb = 0;
		double cre = 0;
		double debAll = 0;
		double creAll = 0;

		if(listOutVoucher==null){
			listOutVoucher = new ArrayList();
		}
		for (int i = 0; i < listOutVoucher.size(); i++) 
		{
			outData = new XMLData();
			XMLData xmlOut = (XMLData) listOutVoucher.get(i);
			String chrName = DataTool.getString(xmlOut, "chr_name");
			String chrCode = DataTool.getString(xmlOut, "chr_code");
			String chrId = DataTool.getString(xmlOut, "chr_id");
			deb = DataTool.getDouble(xmlOut, "deb_money");
			cre = DataTool.getDouble(xmlOut, "cre_money");

			// Unlike the income method, the opening-balance query here is guarded by a non-blank
			// subject code.
			if (chrCode != null && !chrCode.trim().equals("")) {
				listRemain = dao.findRemainOneZH(stId, eleCode, chrCode);
			}

			if(listRemain==null){
				listRemain = new ArrayList();
			}
			for (int r = 0; r < listRemain.size(); r++) {
				XMLData dataRemain = (XMLData) listRemain.get(r);
				remainDeb = DataTool.getDouble(dataRemain,"remain_deb_money");
				remainCre = DataTool.getDouble(dataRemain,"remain_cre_money");
			}

			if (chrCode != null && !chrCode.trim().equals("")) {
				listOutAllVoucher = dao.findVoucherZH(stId, eleCode, firstDate,
						endTime, inOrOut, chrCode);
			}
			
			if(listOutAllVoucher==null){
				listOutAllVoucher = new ArrayList();
			}
			for (int j = 0; j < listOutAllVoucher.size(); j++) {
				XMLData xmlOutAll = (XMLData) listOutAllVoucher.get(j);
				debAll = DataTool.getDouble(xmlOutAll, "deb_money");
				creAll = DataTool.getDouble(xmlOutAll, "cre_money");
			}

			// Expense is taken on the debit side: debit 300 and credit 50 give outResult 250. With
			// opening debit 800, opening credit 0, year debit 300 and year credit 50, outAllResult
			// = 800 - 0 + 300 - 50 = 1050.
			double outResult = deb - cre;
			double outAllResult = remainDeb - remainCre + debAll - creAll;

			outData.put("chrName", chrName);
			outData.put("chrCode", chrCode);
			outData.put("chrId", chrId);
			outData.put("outResult", String.valueOf(outResult));
			outData.put("outAllResult", String.valueOf(outAllResult));
			list.add(outData);

			System.out.println("OutV:::" + outData);
		}

		return list;
	}

	/*********************************************************************************************
	 *说明：根据标识，得到辅助核算名称
	 *@param    eleCode      辅助核算标识
	 *@return   eleName      辅助核算名称
	 ********************************************************************************************/
	public  String   getEleName(String eleCode){
		String eleName = "";
		// The last row's ele_name wins, and "" is returned when the DAO finds nothing.
		List list = dao.findSysElement(eleCode);
		if(list==null){
			list = new ArrayList();
		}
		for(int i=0;i<list.size();i++){
			XMLData data = (XMLData)list.get(i);
			eleName = DataTool.getString(data,"ele_name");
		}
		return eleName;
	}

	/*********************************************************************************************
	 *说明：资产负债表
	 *@param     data   XMLData　　传入的参数 (end_period_id:截至期间标识   period_id:起始期间标识   
	 *                              endTime:截至日期   status:状态 )
	 *@param     stId   账套标识
	 *@param     sort   科目类别代码　
	 *@return    List   里面包含科目代码、科目名称、余额、本期发生额、本年发生额及其累计值
	 ********************************************************************************************/
	public  List  getAssetsOwes(XMLData data,String stId,String sort){
		List list = new ArrayList();
		
		if(stId==null || stId.trim().equals("")){
			return list;
		}
		
		// endTime and status filter the DAO query. firstDate bounds the year-to-date amounts and
		// is "" if bookSet fails.
		String endDate = DataTool.getString(data,"endTime");
		String status = DataTool.getString(data,"status");
		String firstDate = "";
		try {
			firstDate = bookSet.getPeriodFirstDate(stId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//一级科目
		int levelNum = 1; 
		
		List subjectList = dao.findAllSubject(stId,levelNum,sort);
		// A missing or empty subject list prints a message and returns an empty list.
		if(subjectList==null || subjectList.size()==0){
			System.out.println("dao没有得到会计科目.");
			return list;
		}
		List assetsOwesList = null;
		
		XMLData assetsXml = null;
		//返回的行数据
		XMLData dataXml = null;
		double remainDeb = 0;
		double remainCre = 0;
		double balance = 0;
		double debMoney = 0;
		double creMoney = 0;
		double resultMonth = 0;
		double allDebMoney = 0;
		double allCreMoney = 0;
		double allDeb = 0;
		double allCre = 0;
		double allSpare = 0;
		double endSpare = 0;		//期末余额
		double endMorth = 0;		//本期发生额
		double endYear = 0;			//本年发生额

		for(int i=0;i<subjectList.size();i++){
			XMLData subXml = (XMLData)subjectList.get(i);
			String chrCode = DataTool.getString(subXml,"chr_code");
			String chrName = DataTool.getString(subXml,"chr_name");
			
			boolean isEndPeriod = false;
			// This throws NullPointerException when period_id is absent. The flag is true when the
			// start and end periods are the same, and it is identical for every subject.
			if(data.get("period_id").equals(data.get("end_period_id"))){
				isEndPeriod = true;
			}
			// Both period ids are cast to String, so a non-String value throws ClassCastException.
			assetsOwesList  = dao.findAssetsOwes(chrCode,firstDate,endDate,status,(String)data.get("period_id"),(String)data.get("end_period_id"),isEndPeriod);
			if(assetsOwesList==null){
				assetsOwesList = new ArrayList();
			}
			for(int j=0;j<assetsOwesList.size();j++){
				dataXml = new XMLData();
				assetsXml = (XMLData) assetsOwesList.get(j);
				remainDeb = DataTool.getDouble(assetsXml, "remain_deb_money");
				remainCre = DataTool.getDouble(assetsXml, "remain_cre_money");
				balance  = DataTool.getDouble(assetsXml, "balance");
				debMoney = DataTool.getDouble(assetsXml, "deb_money");
				creMoney = DataTool.getDouble(assetsXml, "cre_money");
				allDeb = DataTool.getDouble(assetsXml, "all_deb");
				allCre = DataTool.getDouble(assetsXml, "all_cre");
				
				//得到会计科目性质（1 借 0 贷）
				int isDebit = 1;
				if(chrCode != null && !chrCode.equals("")){
					isDebit = Integer.parseInt(findIsDebitByChrCode(chrCode,stId));
				}
				//计算全部的借方发生额和贷方发生额
				allDebMoney = remainDeb+allDeb;
				allCreMoney = remainCre+allCre;
				
				// Example of a debit-natured subject: debit 300 and credit 100 give resultMonth
				// 200. With balance 1000, opening debit 500, year debit 300, opening credit 0 and
				// year credit 100, allSpare = 1000 + 800 - 100 = 1700. A nature other than 0 or 1
				// enters neither branch, so the previous row's values stay.
				if(isDebit == 1){
					resultMonth = debMoney-creMoney;
					allSpare = balance + allDebMoney - allCreMoney;
				}
				if(isDebit == 0){
					resultMonth = creMoney - debMoney;
					allSpare = balance + allCreMoney - allDebMoney;
				}
				
				//累计期末余额,本期发生额和本年发生额
				endSpare+=balance;
				endMorth+=resultMonth;
				endYear+=allSpare;
				dataXml.put("chrCode",chrCode);
				dataXml.put("chrName",chrName);
				dataXml.put("balance",String.valueOf(balance));
				dataXml.put("result",String.valueOf(resultMonth));
				dataXml.put("allResult",String.valueOf(allSpare));
				dataXml.put("endSpare",String.valueOf(endSpare));
				dataXml.put("endMorth",String.valueOf(endMorth));
				dataXml.put("endYear",String.valueOf(endYear));
				list.add(dataXml);
			}
		}
		return list;
	}

	/*********************************************************************************************
	 *说明：点击table(资产负债表)中某行的最底层级次，跳转到此细节表
	 *@param  data         XMLData　　传入的参数
	 *@param  stId         账套标识
	 *@param  treeValue    用户在勾选项目树时保存的 科目-表项关系 的值
	 *@return       List   里面包含科目代码、科目名称、余额、本期发生额、本年发生额
	 ********************************************************************************************/
	public List getAssetsOwesLevel2(XMLData data, String stId, Object[] treeValue) {
		///step1-判断是否有值
		List list = new ArrayList();
		// No set id or no selected items gives an empty list.
		if(stId==null || stId.trim().equals("")){
			return list;
		}
		if(treeValue==null || treeValue.length==0){
			return list;
		}
		
		String startDate = "";
		String endDate = "";
		String firstDate = "";
		String status = "";
		
		// This uses the startTime date range, whereas getAssetsOwes filters by period ids.
		startDate = DataTool.getString(data, "startTime");
		endDate = DataTool.getString(data, "endTime");
		status = DataTool.getString(data, "status");
		try {
			firstDate = bookSet.getPeriodFirstDate(stId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		List assetsLevel2List = new ArrayList();
		
		XMLData assetsXml = null;
		//返回的行数据
		XMLData dataXml = null;
		double remainDeb = 0;
		double remainCre = 0;
		double balance = 0;
		double debMoney = 0;
		double creMoney = 0;
		double resultMonth = 0;
		double allDebMoney = 0;
		double allCreMoney = 0;
		double allDeb = 0;
		double allCre = 0;
		double allSpare = 0;
		
		for(int i=0;i<treeValue.length;i++){
			String chrId = (String)treeValue[i];
			// Each tree entry must be a String subject id. It is converted to a code in the
			// session's set, not in stId.
			String chrCode = getChrCode(chrId);
			assetsLevel2List =  dao.findAssetsOwesLevel2(stId,chrCode,startDate,firstDate,endDate,status);
			if(assetsLevel2List==null){
				assetsLevel2List = new ArrayList();
			}
			for(int j=0;j<assetsLevel2List.size();j++){
				dataXml = new XMLData();
				assetsXml = (XMLData) assetsLevel2List.get(j);
				// chrCode is reassigned from the returned row, so the nature lookup and the output
				// use the row's own code rather than the selected one.
				chrCode = DataTool.getString( assetsXml, "chr_code");
				String chrName = DataTool.getString( assetsXml, "chr_name");
				remainDeb = DataTool.getDouble(assetsXml, "remain_deb_money");
				remainCre = DataTool.getDouble(assetsXml, "remain_cre_money");
				balance  = DataTool.getDouble(assetsXml, "balance");
				debMoney = DataTool.getDouble(assetsXml, "deb_money");
				creMoney = DataTool.getDouble(assetsXml, "cre_money");
				allDeb = DataTool.getDouble(assetsXml, "all_deb");
				allCre = DataTool.getDouble(assetsXml, "all_cre");
				
				//得到会计科目性质（1 借 0 贷）
				int isDebit = 1;
				if(chrCode != null && !chrCode.equals("")){
					isDebit = Integer.parseInt(findIsDebitByChrCode(chrCode,stId));
				}
				//计算全部的借方发生额和贷方发生额
				allDebMoney = remainDeb+allDeb;
				allCreMoney = remainCre+allCre;
				
				if(isDebit == 1){
					resultMonth = debMoney-creMoney;
					allSpare = balance + allDebMoney - allCreMoney;
				}
				if(isDebit == 0){
					resultMonth = creMoney - debMoney;
					allSpare = balance + allCreMoney - allDebMoney;
				}
				// The output keys differ from getAssetsOwes ("resultMonth"/"allSpare" instead of
				// "result"/"allResult"), and no running totals are added.
				dataXml.put("chrCode",chrCode);
				dataXml.put("chrName",chrName);
				dataXml.put("balance",String.valueOf(balance));
				dataXml.put("resultMonth",String.valueOf(resultMonth));
				dataXml.put("allSpare",String.valueOf(allSpare));
				
				list.add(dataXml);
			}
		}
		
		return list;
	}
	
	
	
	/*********************************************************************************************
	 *说明：保存在树生产器勾选项目的结果
	 *@param  treeValue  父级树上得到的科目-表项关系的值
	 ********************************************************************************************/
	public void saveOrUpadateCondition(Object[] treeValue){
		// This object is filled only when items are selected; otherwise only the delete below
		// runs.
		AssetsOwesCondition assetCondition = new AssetsOwesCondition();
		String stId = SessionUtil.getUserInfoContext().getSetID();
		String fieldValue = "";
		// An empty selection removes the saved condition for the session's set and writes nothing
		// new.
		if(treeValue==null || treeValue.length==0){
			//没有勾选项目时删除已保存的条件
			dao.deleteAssetsCondition(stId,AssetsOwesCondition.PARA_CHR_CODE);
		}else{
			String chrCode = "";
			//用字符串来保存科目-表项关系的值(可能会很大)
			StringBuffer strbufField = new StringBuffer();
			//循环此类科目-表项关系的值
			for(int i=0;i<treeValue.length;i++){
				String chrId = (String)treeValue[i];
				chrCode = getChrCode(chrId);
				// Every code is followed by "/": codes 1001 and 1002 build "1001/1002/", and the
				// trailing slash is trimmed below to give "1001/1002".
				strbufField.append(chrCode+"/");
			}
			
			// Because each item appends "/", this is true whenever at least one item was selected.
			if(strbufField!=null && strbufField.length()>=1){
				strbufField.delete(strbufField.length()-1,strbufField.length());
				fieldValue = strbufField.toString();
				assetCondition.setFieldValueSet(fieldValue);
				// A fresh UUID is generated on every call, for updates as well as inserts.
				assetCondition.setChrId(UUIDRandom.generate());
				assetCondition.setChrCode(AssetsOwesCondition.PARA_CHR_CODE);
				assetCondition.setChrName(AssetsOwesCondition.PARA_CHR_NAME);
				assetCondition.setChrValue(AssetsOwesCondition.PARA_CHR_VALUE);
				assetCondition.setChrDesc(AssetsOwesCondition.PARA_CHR_DESC);
				assetCondition.setSetId(stId);
				assetCondition.setLastVer(DataTools.time());
				
			 }
			//条件是否存在,存在就更新，不存在就保存
			List list = getAssetsOwerCondition(stId,AssetsOwesCondition.PARA_CHR_CODE);
			if(list==null || list.isEmpty()){
				dao.saveAssetsCondition(assetCondition);
			}else{
				// Each returned row triggers one write: an update when its set_id matches,
				// otherwise another insert of the same condition.
				for(int i=0;i<list.size();i++){
					XMLData data = (XMLData)list.get(i);
					String setId = DataTool.getString(data, "set_id");
					if( setId.equals(stId) ){
						//更新
						dao.updateAssetsCondition(assetCondition);
					}else{
						//保存
						dao.saveAssetsCondition(assetCondition);
					}
				}
			}
		}
	}


	/*********************************************************************************************
	 *说明：得到科目-表项关系
	 *@param  stId  账套标识
	 *@param  parachrCode 参数代码 
	 *@return     List 保存的科目-表项关系条件
	 ********************************************************************************************/
	public List getAssetsOwerCondition(String stId, String parachrCode){
		List list = null;
		try {
			// A DAO exception is printed and null is returned, which callers treat the same as
			// "nothing saved".
			list=dao.findAssetsCondition(stId,parachrCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/*********************************************************************************************
	 *说明：点击打开时，得到树生产器保存的科目-表项关系
	 *@param  stId  账套标识
	 *@param  paraChrCode  参数代码 
	 *@return  object[] 父级树上得到的科目-表项关系的值
	 ********************************************************************************************/
	public Object[]  getTreeValue(String stId,  String paraChrCode){
		// When rows are found, this empty default is replaced by an array sized to the saved code
		// count.
		Object[] obj = new Object[]{};
		List list = getAssetsOwerCondition(stId, paraChrCode);
		if(list != null && !list.isEmpty()){
			for(int i = 0 ; i < list.size(); i ++){
				XMLData data = (XMLData)list.get(i);
				String str = DataTool.getString(data, "field_valueset");
				// An empty stored value returns null at once, even if later rows exist.
				if(str == null || str.equals("")){
					return null;
				}
				// This reverses the save format: "1001/1002" splits into two codes, and each is
				// mapped back to its id through getChrIdByCode. When several rows exist, obj is
				// rebuilt for each one, so only the last row's ids are returned.
				String [] strTree = str.split("/");
				obj = new Object[strTree.length];
				for(int j = 0; j < strTree.length; j++){
					String chrCode = getChrIdByCode(strTree[j],stId);
					obj[j] = chrCode;
				}
			}
			return obj;
		}else{
			return null;
		}
	}


	/*******************************************************************************************************
	 *说明：选择了科目表项关系后，界面显示勾选项目（以 AS 科目-表项关系 显示完全的格式）
	 *@param  stId  账套标识
	 *@param  paraChrCode  参数代码 
	 *@return  String   勾选了科目树上最底层级次中的哪些项目
	 ********************************************************************************************************/
	public String getTreeShowString(String stId, String paraChrCode) {
		//用字符串来保存科目-表项关系的值（可能会很大）
		StringBuffer treeString = new StringBuffer();
		List list = getAssetsOwerCondition(stId, paraChrCode);
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				XMLData data = (XMLData) list.get(i);
				String str = DataTool.getString(data, "field_valueset");
				if (str == null || str.equals("")) {
					return null;
				}
				// Each code is shown with its name, for example "1001 name;", and the last ";" is
				// removed below so the result reads "1001 name1;1002 name2".
				String[] strTree = str.split("/");
				for (int j = 0; j < strTree.length; j++)
				{
					String chrName = getChrNameByCode(strTree[j], stId);
					treeString.append(strTree[j] + " " + chrName + ";");
				}
			}

			// treeString is never null here, so only the length check matters; it also protects
			// deleteCharAt when every row was skipped.
			if (treeString != null && treeString.length() > 0) {
				treeString.deleteCharAt(treeString.length() - 1);
			}
			return treeString.toString();
		} else {
			return null;
		}
	}

}
