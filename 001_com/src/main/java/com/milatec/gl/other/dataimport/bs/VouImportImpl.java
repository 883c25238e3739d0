/*
 * Imports rows exported from a source accounting system into the general ledger in three passes:
 * voucher headers with their detail lines, opening balances, and links between vouchers and bills.
 * Each row is a Map keyed by upper-case column names, and the config's field-relation maps tell
 * which column holds each logical field. Outer codes can be translated through a code-group table
 * and are then resolved to element records through eleService. Codes that cannot be resolved are
 * kept raw and noted in codeNotFound, which each import method resets and returns. tempDetailId is
 * filled by importVou and read, then cleared, by importVouRelation, so vouchers must be imported
 * before their relations on the same instance.
 */
package com.milatec.gl.other.dataimport.bs;

import com.milatec.gl.core.server.bookset.dao.IBookSettingDAO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.dao.IGLVoucherDAO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherFactorDTO;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.mainline.MainUtil;
import com.milatec.gl.other.dataimport.dto.ImpConfigDTO;
import com.milatec.gl.other.dataimport.ibs.IVouImport;
import com.milatec.gl.voucher.dataimport.comparecode.dao.CompareCodeDAO;
import com.milatec.gl.voucher.dataimport.comparecode.dao.ICompareCodeDAO;
import com.milatec.gl.voucher.vouauto.dao.IGLAutoVoucherDAO;
import com.milatec.gl.voucher.vouauto.dto.GLVoucherBillDetailRelationDTO;
import com.milatec.gl.voucher.vouauto.dto.GLVoucherBillRelationDTO;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VouImportImpl implements IVouImport {
	/**
	 * These constants are logical field names looked up in the config's field maps, not source
	 * column names; getFieldValue turns them into columns.
	 */
	public static final String VOU_ID = "voucher_id";
	public static final String V_TYPE = "v_type";
	public static final String STATUS = "status";
	public static final String VOU_NO = "voucher_no";
	public static final String VOU_DATE = "vou_date";
	public static final String BILLS = "bills";
	public static final String DETAIL_LINE = "detail_line";
	public static final String MAIN_LINE = "main_line";
	public static final String REMARK = "remark";
	public static final String MAKER_CODE = "maker_code";
	public static final String AUDITOR_CODE = "auditor_code";
	public static final String KEEPER_CODE = "keeper_code";
	public static final String OP_USER = "OPUSER";
	public static final String SUMMARY = "summary";
	public static final String DEB_MONEY = "deb_money";
	public static final String CRE_MONEY = "cre_money";
	public static final String DEB_OR_CRE = "deb_or_cre";
	
	public static final String BILL_ID="bill_id";
	public static final String BILL_TYPE_ID="bill_type_id";
	public static final String BILL_DETAIL_ID="bill_detail_id";
	public static final String AS = "as";
	
	/**
	 * Report text built up during one import call from lines for each unmapped code; it is an
	 * empty string when every code resolved.
	 */
	private  String 				codeNotFound;
	private IGLVoucherDAO 			vouDao;
	private IPeriod 				periodService;
	private  ICompareCodeDAO 		compareCodeDao;
	private IElementService 		eleService;
	private IBookSettingDAO			remainDao;
	private IGLAutoVoucherDAO		autoVouDao;
	//存储编码对照map，key=code_group_id+field_name+outer_code,value=inner_code
	private Map codeTrans = new HashMap();
	
	/**
	 * Maps the key from getTempDetailIdMapKey (voucher id + "detail" + source line) to the
	 * generated voucher_detail_id. An entry is added only when a source row has a detail_line
	 * value.
	 */
	private Map tempDetailId = new HashMap();
	
	/**
	 * Only importVou assigns this; importRemain reads whatever value the last importVou call left,
	 * and false before any call.
	 */
	private boolean needCodeTrans;
	/**
	 * 
	 * @param vouchers:被除去缺少关键字的凭证数据
	 * @param config：配置文件信息
	 * @throws Exception
	 */
	public String importVou(List vouchers, ImpConfigDTO config,String stId,
			String setYear) throws Exception{
		// An empty input gives back a message string instead of throwing, the same return type as
		// the code report.
		if(vouchers==null||vouchers.isEmpty())
			return "没有凭证数据可供导入！";
		
		needCodeTrans = config.isNeedCodeTrans();
		checkConfigDto(config);
		
		List periodList = periodService.getPeriod(stId);
		
		if(periodList==null || periodList.isEmpty())
			throw new Exception("当前账套的会计期间为空，请先配置会计期间。");
		
		// With translation off, codeTrans keeps its previous contents, which start as an empty
		// map.
		if(needCodeTrans)
			codeTrans = getCodeMap(config.getCodeGroupId());
		
		codeNotFound = "";
		
		System.out.println("Runtime.getRuntime().totalMemory() "+Runtime.getRuntime().totalMemory());
		System.out.println("Runtime.getRuntime().freeMemory() "+Runtime.getRuntime().freeMemory());
		
		GLVoucherDTO vouDto;
		GLVoucherDetailDTO detailDto = null;
		int detailLine = 1;
		String tempKey = null;
		Map vou = (Map) vouchers.get(0);
		String vouNo = getFieldValue(vou, config.getVoufieldRelation(), VOU_NO)
				.toString();
		String vouDate = getFieldValue(vou, config.getVoufieldRelation(),
				VOU_DATE).toString();
		vouDate = DateUtil.formatStandardDate(vouDate);
		// No separator is used: number "12" with formatted date d gives "12"+d.
		String key = new StringBuffer().append(vouNo).append(vouDate)
				.toString();
		Map period = getPeriod(periodList, vouDate);
		if(period==null || period.isEmpty())
			throw new Exception(vouDate+"没有对应会计期间！");
		vouDto = generateVouMainDto(vou, period, config, vouDate, vouNo, stId,
				setYear);
		vouDao.insertVoucherHost(vouDto);
		
		// Each row becomes exactly one detail line; detailLine counts from 1 within a header and
		// is used only when the row has no detail_line value.
		for(int i=0;i<vouchers.size();i++){
			vou = (Map)vouchers.get(i);
			vouNo = getFieldValue(vou, config.getVoufieldRelation(), VOU_NO)
			.toString();
			vouDate = getFieldValue(vou, config.getVoufieldRelation(),
			VOU_DATE).toString();
			vouDate = DateUtil.formatStandardDate(vouDate);
			tempKey = new StringBuffer().append(vouNo).append(vouDate)
					.toString();
			//更换日期或号时，则重新生成凭证主表数据
			if(!tempKey.equalsIgnoreCase(key)){
				// A new header resets detailLine to 1 and its key becomes the one later rows are
				// compared with.
				period = getPeriod(periodList, vouDate);
				vouDto = generateVouMainDto(vou, period, config, vouDate,
						vouNo, stId, setYear);
				vouDao.insertVoucherHost(vouDto);
				key = tempKey;
				detailLine = 1;
			}
			// Detail lines take the current header's id, which is the source voucher_id when
			// given, else a fresh UUID.
			detailDto = generateVouDetailDto(vou,config,vouDto.getVoucher_id(),detailLine,stId);
			vouDao.insertVoucherDetail(detailDto, stId);
			detailLine++;
		}
		return this.codeNotFound;
	}
	/**
	 * 生成期初数据
	 * @param remain:被除去缺少关键字的期初数据
	 * @param config：配置信息
	 * @throws Exception
	 */
	public String importRemain(List remain,ImpConfigDTO config,String stId,
			String setYear)
	throws Exception
	{
		if(remain==null || remain.isEmpty())
			return "没有期初数据可供导入！";
		
		checkConfigDto(config);
		
		codeNotFound = "";
		
		int line = 1;
		//上一条期初数据对应会计科目
		String asCode = null;
		Map re = null;
		ASElementDto asDto;
		Object as;
		Object bal;
		// The set-of-books code is looked up once, before the loop, for all rows.
		String stCode = eleService.findEleValue("", "ST", stId).getChr_code();
		// One XMLData is reused for every row; each put overwrites the value from the row before,
		// and saveRemain is called once per row.
		XMLData remainData = new XMLData();
		for(int i=0;i<remain.size();i++){
			re = (Map) remain.get(i);
			remainData.put("remain_id", UUIDRandom.generateServer());
			remainData.put("st_code", stCode);
			remainData.put("st_id", stId);
			remainData.put("set_year", setYear);
			//期初余额
			bal = getFieldValue(re, config.getRemainfieldRelation(), "balance");
			// The balance field must be mapped and present in every row, because toString on a
			// null value throws.
			remainData.put("balance", bal.toString());
			remainData.put("deb_money", "0.00");
			remainData.put("cre_money", "0.00");
			remainData.put("foreign_balance", "0.00");
			remainData.put("foreign_deb", "0.00");
			remainData.put("foreign_cre", "0.00");
			remainData.put("unit_balance", "0.00");
			remainData.put("unit_deb", "0.00");
			remainData.put("unit_cre", "0.00");
			remainData.put("is_delete", "0");
			// Region comes from the current user session, so this must run inside a session
			// context.
			remainData.put("region_code",SessionUtil.getUserInfoContext().getCurrRegion());
			//期初对应会计科目
			asDto = (ASElementDto) getEleDto(re, config.getRemainfieldRelation(),
					config.getCodeGroupId(),AS, AS,stId);
			as = getFieldValue(re, config.getRemainfieldRelation(), AS);
			
			// Without a matching account the raw source code is stored as as_id, no assist columns
			// are built, and a report line is added.
			if(asDto == null){
				remainData.put("as_id", as);
				codeNotFound = new StringBuffer().append(codeNotFound)
				.append("原系统会计科目").append(as).append("缺少对照关系！\n").toString();
			}else{
				remainData.put("as_id", asDto.getChr_id());
				remainData.put("as_code", asDto.getChr_code());
				remainData.put("as_name", asDto.getChr_name());
				putFactorString(remainData, re, codeTrans, config.getRemainfieldRelation(),
						asDto.getFator(), config.getCodeGroupId());
			}
			
			// The account field must be present in each row, since as.toString is called on it.
			if(i==0)
				asCode = as.toString();
			else if(!asCode.equalsIgnoreCase(as.toString())){
				asCode = as.toString();
				line = 1;
			}else
				line++;
			remainData.put("line_id",String.valueOf(line));
			remainDao.saveRemain(remainData);
		}
		return this.codeNotFound;
	}
	
	/**
	 * Tries the element code in lower case, then upper case, then as given, against the field map.
	 * "Dept" tries "dept", "DEPT", then "Dept".
	 */
	private Object getOldCode(Map source, Map fields, String eleCode){
		Object oldCode = getFieldValue(source, fields, eleCode.toLowerCase());
		if(oldCode==null)
			oldCode = getFieldValue(source, fields, eleCode.toUpperCase());
		if(oldCode==null)	//如果还为空，原eleCode可能含有大小写
			oldCode = getFieldValue(source, fields, eleCode);
		return oldCode;
	}
	
	/**
	 * 针对科目的辅助核算项：拼成列名串（eleCode_id,eleCode_code,eleCode_name）及对应的值串，存入insertStr、valueStr
	 * @param remainData
	 * @param re
	 * @param codeTrans
	 * @param fields
	 * @param coaDetail
	 * @param group
	 * @throws Exception
	 */
	private void putFactorString(Map remainData, Map re,
			Map codeTrans, Map fields, List coaDetail, String group)
			throws Exception {
		// Builds a comma-separated column list and a matching list of quoted values for the
		// account's assist items; accounts without items leave insertStr and valueStr untouched in
		// remainData.
		if(coaDetail==null || coaDetail.isEmpty())
			return;
		Object oldCode = null;
		StringBuffer insertStr = new StringBuffer("");
		StringBuffer valueStr = new StringBuffer("");
		String code =null;
		CommonElementDto dto = null;
		String eleCode = null;
		for(int i=0;i<coaDetail.size();i++){
			eleCode = ((CoaDetailDto)coaDetail.get(i)).getEleCode();
			oldCode = getOldCode(re, fields, eleCode);
			if(oldCode == null){	//如果辅助核算项无编码，则略过。
				continue;
			}
			// The _id column is added before translation, so every item with a source code gets
			// one. On a failed lookup its value is the quoted raw code and no _code/_name columns
			// follow. DEPT with code 01 unmapped adds "dept_id," and "'01',", so both lists stay
			// the same length.
			insertStr.append(new StringBuffer().append(eleCode.toLowerCase()).append("_id,").toString());
			if(needCodeTrans){
				// Key is group + upper-case element code + source code, the same form getCodeMap
				// builds from code_group_id + field_name + outter_code.
				code = (String) codeTrans.get(new StringBuffer().append(group).append(eleCode.toUpperCase()).append(oldCode).toString());
				if(code == null || code.equalsIgnoreCase("")){
					valueStr.append(new StringBuffer().append(toSqlLiteral(oldCode)).append(",").toString());
					this.codeNotFound = new StringBuffer().append(codeNotFound).append(eleCode).append(": ")
										.append(oldCode).append(",").toString();
					continue;
				}
			}else{//若不需要编码转换，则直接含义是新编码
				code = oldCode.toString();
			}
			// Looked up with an empty first argument, unlike getEleDto, which passes stId.
			dto = eleService.findEleValue("", eleCode.toUpperCase(), code);
			if(dto == null){
				valueStr.append(new StringBuffer().append(toSqlLiteral(oldCode)).append(",").toString());
				this.codeNotFound = new StringBuffer().append(codeNotFound).append(eleCode).append(": ")
									.append(oldCode).append(",").toString();
				continue;
			}
			insertStr.append(new StringBuffer().append(eleCode.toLowerCase()).append("_code,").toString());
			insertStr.append(new StringBuffer().append(eleCode.toLowerCase()).append("_name,").toString());
			
			// Values are appended in the same id, code, name order as the three columns above.
			valueStr.append(new StringBuffer().append(toSqlLiteral(dto.getChr_id())).append(",").toString());
			valueStr.append(new StringBuffer().append(toSqlLiteral(dto.getChr_code())).append(",").toString());
			valueStr.append(new StringBuffer().append(toSqlLiteral(dto.getChr_name())).append(",").toString());
		}
		String insert = "";
		String value = "";
		
		// Drops the trailing comma only when at least one column was added, so
		// "dept_id,dept_code,dept_name," becomes "dept_id,dept_code,dept_name"; otherwise both
		// strings stay empty.
		if(insertStr.indexOf(",")!=-1){
			insert = insertStr.substring(0, insertStr.length()-1);
			value = valueStr.substring(0, valueStr.length()-1);
		}
		remainData.put("insertStr", insert);
		remainData.put("valueStr", value);
	}
	
	/**
	 * Wraps a value in single quotes and doubles any quote inside it: O'Neil becomes 'O''Neil'.
	 * String.valueOf turns null into 'null'.
	 */
	private String toSqlLiteral(Object value) {
		return new StringBuffer().append("'")
				.append(String.valueOf(value).replaceAll("'", "''"))
				.append("'").toString();
	}
	  
	
	
	/**
	 * Returns the first period with start_date <= date <= end_date, both ends inclusive, or null
	 * when none matches. The comparison is lexicographic on strings, so period dates must have the
	 * same fixed-width format as DateUtil.formatStandardDate output.
	 */
	private Map getPeriod(List periodList, String date) {
		Map detail = null;
		String startDate;
		String endDate;
		for(int i=0;i<periodList.size();i++){
			detail = (Map) periodList.get(i);
			startDate = detail.get("start_date").toString();
			endDate = detail.get("end_date").toString();
			if(startDate.compareTo(date)<=0 && endDate.compareTo(date)>=0)
				return detail;
		}
		return null;
	}
	  
	/**
	 * 根据主表数据生成数据
	 * @param source
	 * @param period
	 * @param config
	 * @param vouDate
	 * @return
	 * @throws Exception
	 */
	private GLVoucherDTO generateVouMainDto(Map source, Map period, ImpConfigDTO config,
			String vouDate,String vouNo,String stId
			,String setYear) throws Exception {
		GLVoucherDTO vouDto = new GLVoucherDTO();
		// The voucher number must convert to an int through NumberUtil.
		vouDto.setVoucher_no(NumberUtil.convertStringToInt(vouNo));
		// A source voucher_id is kept when present so relation rows can refer to it; otherwise a
		// new UUID is used.
		Object vouId = getFieldValue(source, config.getVoufieldRelation(),VOU_ID);
		if(vouId==null || vouId.equals(""))
			vouId = UUIDRandom.generateServer();
		vouDto.setVoucher_id(vouId.toString());
		vouDto.setSt_id(stId);
		vouDto.setVou_date(vouDate);
		vouDto.setBills( NumberUtil.convertObjectToInt(getFieldValue(source, config.getVoufieldRelation(),BILLS)));
		vouDto.setSet_year(NumberUtil.convertStringToInt(setYear));
		vouDto.setPeriod_id(period.get("period_id").toString());
		vouDto.setPeriod_name(period.get("period_name").toString());
		vouDto.setDefine_no(0);
		vouDto.setDs_id("1");
		Object status = getFieldValue(source, config.getVoufieldRelation(),
				STATUS);
		// A missing or empty status defaults to 2, and a missing v_type defaults to 0.
		if(status == null || status.equals(""))
			vouDto.setStatus(2);
		else
			vouDto.setStatus(NumberUtil.convertObjectToInt(status));
		Object vType = getFieldValue(source, config.getVoufieldRelation(),V_TYPE);
		if(vType==null || vType.equals(""))
			vouDto.setV_type(0);
		else vouDto.setV_type(NumberUtil.convertObjectToInt(vType));
		vouDto.setIs_covered(0);
		vouDto.setCov_head_id("0");
		// One timestamp is used for both last_op_date and last_ver.
		String date = DateUtil.formatDateToLongString(new Date()) ;
		vouDto.setLast_op_date(date);
		vouDto.setLast_ver(date);
		vouDto.setLast_op_user(SessionUtil.getUserInfoContext().getUserID());
		vouDto.setRg_code(SessionUtil.getUserInfoContext().getCurrRegion());
		vouDto.setIsadjustperiod(0);
		
		// Maker, auditor and keeper follow the same pattern. When getUserDto gives null, the raw
		// source value is stored as the id with no code or name, and the cast needs that value to
		// be a String or null.
		CommonElementDto makerDto = getUserDto(source, config, MAKER_CODE, OP_USER);
		if(makerDto==null)
			vouDto.setMaker_id((String)getFieldValue(source, config.getVoufieldRelation(),MAKER_CODE));
		else{
			vouDto.setMaker_code(makerDto.getChr_code());
			vouDto.setMaker_id(makerDto.getChr_id());
			vouDto.setMaker_name(makerDto.getChr_name());
		}
		
		CommonElementDto auditorDto = getUserDto(source, config, AUDITOR_CODE, OP_USER);
		if(auditorDto==null)
			vouDto.setAuditor_id((String)getFieldValue(source, config.getVoufieldRelation(),AUDITOR_CODE));
		else{
			vouDto.setAuditor_code(auditorDto.getChr_code());
			vouDto.setAuditor_id(auditorDto.getChr_id());
			vouDto.setAuditor_name(auditorDto.getChr_name());
		}
		
		CommonElementDto keeperDto = getUserDto(source, config, KEEPER_CODE, OP_USER);
		if(keeperDto==null)
			vouDto.setKeeper_id((String)getFieldValue(source, config.getVoufieldRelation(),KEEPER_CODE));
		else{
			vouDto.setKeeper_code(keeperDto.getChr_code());
			vouDto.setKeeper_id(keeperDto.getChr_id());
			vouDto.setKeeper_name(keeperDto.getChr_name());
		}
		//记账人：系统当前记账会计
		IBooksetService bookService = (IBooksetService) SessionUtil.getServerBean("gl.bookset.GLOuterBooksetService");
		// The book set's manager name is passed as the lookup value; when no user matches, the
		// manager fields stay unset.
		String manager = bookService.getStBooksetInfoDTO(stId).getManagerName();
		CommonElementDto managerDto = eleService.findEleValue("", "OPUSER", manager);
		if(managerDto!=null){
			vouDto.setManager_code(managerDto.getChr_code());
			vouDto.setManager_id(managerDto.getChr_id());
			vouDto.setManager_name(managerDto.getChr_name());
		}
		
		return vouDto;
	}
	
	private CommonElementDto getUserDto(Map source, ImpConfigDTO config,
			String fieldName,String eleCode) {
		Object oldCode = getFieldValue(source, config.getVoufieldRelation(),fieldName);
		// Returns null when the field is absent or holds the literal "user". Otherwise the code
		// goes through userCodeRelation, and a missing mapping passes null to findEleValue.
		if(oldCode == null || oldCode.equals("user"))
		    return null;
		else{//按用户编码对照查找
			Object code = config.getUserCodeRelation().get(oldCode);
			return eleService.findEleValue("", "OPUSER", (String)code);
		}
	}
	
	private String getTempDetailIdMapKey(String vouId, Object detailLine){
		return new StringBuffer().append(vouId).append("detail")
				.append(detailLine).toString();
	}
	
	private GLVoucherDetailDTO generateVouDetailDto(Map source, ImpConfigDTO config, String vouId,
			int detailLine,String stId) throws Exception {
		GLVoucherDetailDTO detailDto = new GLVoucherDetailDTO();
		detailDto.setVoucher_detail_id(UUIDRandom.generateServer());
		Object line = getFieldValue(source, config.getVoufieldRelation(),DETAIL_LINE);
		// Without a source line number the running counter is used and nothing goes into
		// tempDetailId, so relation rows cannot find this detail's id.
		if(line == null || line.equals("") ){
			detailDto.setDetail_line(detailLine);
		}else{
			tempDetailId.put(getTempDetailIdMapKey(vouId, line), detailDto.getVoucher_detail_id());
			detailDto.setDetail_line(NumberUtil.convertObjectToInt(line));
		}
		detailDto.setVoucher_id(vouId);		
		detailDto.setMain_line(generateMainline(source, config));
		detailDto.setForeign_cre(0.0);
		detailDto.setForeign_deb(0.0);
		detailDto.setUnit_cre(0.0);
		detailDto.setUnit_deb(0.0);
		detailDto.setLast_ver(DateUtil.formatDateToLongString(new Date()));
		detailDto.setRg_code(SessionUtil.getRgCode());
		detailDto.setRemark((String)getFieldValue(source, config.getVoufieldRelation(),REMARK));//输入内容不区分大小写，默认为大写
		detailDto.setSummary((String)getFieldValue(source, config.getVoufieldRelation(),SUMMARY));
		
		// Both money fields must be mapped and present; toString on a null value throws before
		// NumberUtil converts the text to a double.
		Object debMoney = getFieldValue(source, config.getVoufieldRelation(),DEB_MONEY).toString();
		Object creMoney = getFieldValue(source, config.getVoufieldRelation(),CRE_MONEY).toString();
		detailDto.setDeb_money(NumberUtil.convertObjectToDouble(debMoney));
		detailDto.setCre_money(NumberUtil.convertObjectToDouble(creMoney));
		//对应会计科目
		ASElementDto asDto = (ASElementDto) getEleDto(source, config.getVoufieldRelation(), config
						.getCodeGroupId(),AS,AS,stId);
		// A resolved account also gets its assist-item map; an unresolved one keeps the raw code
		// as as_id and adds a report line.
		if(asDto!=null){
			detailDto.setAs_code(asDto.getChr_code());
			detailDto.setAs_id(asDto.getChr_id());
			detailDto.setAs_name(asDto.getChr_name());
			detailDto.setFactorMap(generateFactorMap(source,config.getVoufieldRelation(),
					asDto.getFator(),config.getCodeGroupId(),detailDto.getVoucher_detail_id()));
		}else{
			Object oldAsCode = getFieldValue(source, config.getVoufieldRelation(), AS);
			detailDto.setAs_id(oldAsCode.toString());
			
			codeNotFound = new StringBuffer().append(codeNotFound)
			.append("缺少原系统会计科目").append(oldAsCode)
			.append("的对照关系！\n").toString();
		}
		return detailDto;
	}
	/**
	 * 获取元素值
	 * @param source：数据
	 * @param fields：配置
	 * @param groupId：编码对照组id
	 * @param fieldName：fields名字
	 * @param eleCode：元素名字
	 * @return
	 */
	private CommonElementDto getEleDto(Map source, Map fields, String groupId,
			String fieldName, String eleCode, String stId) {
		// Returns null when the field is absent or, with translation on, has no mapping. Without
		// translation the raw code is looked up directly, limited to stId.
		Object oldCode = getFieldValue(source, fields, fieldName);
		if(oldCode == null)
			return null;
		Object code = oldCode;
		if(needCodeTrans)
			code = codeTrans.get(new StringBuffer().append(groupId).append(eleCode.toUpperCase())
					.append(oldCode).toString());
		if(code == null )
			return null;
		return eleService.findEleValue(stId, eleCode.toUpperCase(), code.toString());
	}
	
	/**
	 *辅助核算Map<eleCode,GLVoucherFactorDTO>;
	*/
	private Map generateFactorMap(Map source, Map fields, List coaDetail,
			String groupId, String detailId) throws Exception {

		// Accounts without assist items get a null map; otherwise entries are keyed by upper-case
		// element code.
		if(coaDetail==null || coaDetail.isEmpty())
			return null;
		Map fatorMap = new HashMap();
		Object oldCode = null;
		Object code = null;
		CommonElementDto dto = null;
		String eleCode = null;
		GLVoucherFactorDTO factor = null;
		//辅助核算生成
		for(int i=0;i<coaDetail.size();i++){
			factor = new GLVoucherFactorDTO();
			eleCode = ((CoaDetailDto)coaDetail.get(i)).getEleCode();
			oldCode = getOldCode(source, fields, eleCode);
			factor.setEle_code(eleCode);
			if(oldCode == null )//原系统凭证明细没对应的辅助核算项
				factor.setId("-1");
			else {
				if(needCodeTrans){//需转码
					code = (String) codeTrans.get(new StringBuffer().append(groupId).append(
							eleCode.toUpperCase()).append(oldCode).toString());		
					// An unmapped code is kept as the factor id with no code or name, and the
					// report line names the detail id so the line can be traced.
					if(code == null || code.equals("")){
						factor.setId(oldCode.toString());
						fatorMap.put(eleCode.toUpperCase(), factor);
						this.codeNotFound = new StringBuffer().append(codeNotFound)
						.append("凭证明细主键为：").append(detailId)
						.append(" ").append(eleCode).append(": ").append(oldCode)
						.append(",\n").toString();
						continue;
					}
				}else {//不需要转码
					code = oldCode;
				}
				
				// The element is looked up with an empty first argument, using the translated or
				// raw code.
				dto = eleService.findEleValue("", eleCode.toUpperCase(), code.toString());
				if(dto == null ){
					factor.setId(oldCode.toString());
					fatorMap.put(eleCode.toUpperCase(), factor);
					this.codeNotFound = new StringBuffer().append(codeNotFound)
							.append("凭证明细主键为：").append(detailId).append(" ")
							.append(eleCode).append(": ").append(oldCode).append(",\n").toString();
				}
				else{
					factor.setCode(dto.getChr_code());
					factor.setId(dto.getChr_id());
					factor.setName(dto.getChr_name());
					fatorMap.put(eleCode.toUpperCase(), factor);
				}
			}
		}
		return fatorMap;
	}
	/**
	 * 借贷方向为1时，主线末尾追加-1；否则追加-2
	 * @param source：数据
	 * @param config：配置信息
	 * @return
	 */
	private String generateMainline(Map source, ImpConfigDTO config) {
		// Both main_line and deb_or_cre must be mapped and present, since toString is called on
		// each.
		String mainLine = getFieldValue(source, config.getVoufieldRelation(),MAIN_LINE).toString();
		String debOrCre = getFieldValue(source, config.getVoufieldRelation(),DEB_OR_CRE).toString();
		mainLine = MainUtil.updateMailLine(mainLine);
		// The flag is trimmed and compared case-insensitively, so " 1 " counts as debit and gets
		// "-1"; any other value, such as "2", gets "-2".
		if(debOrCre.trim().equalsIgnoreCase("1"))
			mainLine = mainLine+"-1";
		else
			mainLine = mainLine+"-2";
		return mainLine;
	}
	/**
	 * 
	 * @param source：数据
	 * @param fields：配置字段
	 * @param fieldName：字段的key
	 * @return
	 */
	private Object getFieldValue(Map source, Map fields, String fieldName) {
		// The mapped column name is upper-cased before lookup, so source rows must use upper-case
		// keys. Fields {"voucher_no":"vno"} read source.get("VNO"). Returns null when the field is
		// unmapped, mapped to an empty string, or missing from the row.
		Object field =  fields.get(fieldName);
		if(field==null || field.equals(""))
			return null;
		return source.get(field.toString().toUpperCase());
	}
	private void checkConfigDto(ImpConfigDTO config) throws Exception{
		if(config==null)
			throw new Exception("数据迁移配置文件为空！");
		// A code group id is required only when translation is on.
		if(config.isNeedCodeTrans() && 
				(config.getCodeGroupId()==null ||
						config.getCodeGroupId().equalsIgnoreCase("")))
			throw new Exception("编码对照id为空，请补充配置文件信息codeGroupId节点！");
	}
	/**
	 * 加载编码对照信息，存入Map
	 * @param codeID：编码对照组id
	 * @return
	 */
	private Map getCodeMap(String codeID) throws Exception{
		Map codeMap = new HashMap(); 
		// The group id must convert to an int. Rows with the same key overwrite earlier ones, and
		// a null part is appended as the text "null".
		List l = compareCodeDao.loadCodeTrans(NumberUtil.convertStringToInt(codeID));
		if(null != l){
			Map m = null;
			String key = "";
			String value = "";
			Iterator it = l.iterator();
			while(it.hasNext()) {
				m =(Map)it.next();
				//字段：code_group_id(编码组编号)|field_name(编码类型)|outer_code(原编码)
				key = new StringBuffer().append((String)m.get("code_group_id")).append(
						(String)m.get("field_name")).append((String)m.get(
								"outter_code")).toString();
				value = (String)m.get("inner_code");	//原编码对应新的编码
				codeMap.put(key, value);
				
			}
		}
		return codeMap;
	}
	public void setVouDao(IGLVoucherDAO vouDao) {
		this.vouDao = vouDao;
	}
	/**
	 * Takes the concrete CompareCodeDAO class, though the field is typed by its interface.
	 */
	public void setCompareCodeDao(CompareCodeDAO compareCodeDao) {
		this.compareCodeDao = compareCodeDao;
	}
	public void setPeriodService(IPeriod periodService) {
		this.periodService = periodService;
	}
	public void setEleService(IElementService eleService) {
		this.eleService = eleService;
	}
	public void setRemainDao(IBookSettingDAO remainDao) {
		this.remainDao = remainDao;
	}
	/**
	 * Fetches the DAO by bean name on first use and keeps it on the instance.
	 */
	private void initAutoVouDao() {
		if(autoVouDao==null)
			autoVouDao = (IGLAutoVoucherDAO)SessionUtil.getServerBean("gl.voucherAuto.GLAutoVoucherDAO");
	}
	
	public String importVouRelation(List vouRelation,ImpConfigDTO config,String stId,
			String setYear) throws Exception{

		// Rows must be grouped by bill type + bill id + voucher id. A header link is inserted
		// whenever that key changes from the row before, and every row, the first included, adds a
		// detail link.
		if(vouRelation==null ||vouRelation.isEmpty())
			return "没有机制凭证关联关系数据可供导入！";
		codeNotFound = "";
		
		checkConfigDto(config);
		
		// Needs a server-bean context because the DAO is looked up lazily by name.
		initAutoVouDao();

		GLVoucherBillRelationDTO main;
		GLVoucherBillDetailRelationDTO detail = null;
		Map rel = (Map) vouRelation.get(0);
		String vouId = getFieldValue(rel, config.getVouRelationField(),
				VOU_ID).toString();
		String billId = getFieldValue(rel, config.getVouRelationField(),
				BILL_ID).toString();
		String billType = getFieldValue(rel, config.getVouRelationField(),
				BILL_TYPE_ID).toString();
		String key = new StringBuffer().append(billType)
				.append(billId).append(vouId).toString();
		
		main = genVouRelationDto(rel,config,vouId,stId,setYear);
		autoVouDao.insertVoucherRelation(main);

		for(int i=0;i<vouRelation.size();i++){
			rel = (Map)vouRelation.get(i);
			vouId = getFieldValue(rel, config.getVouRelationField(),VOU_ID).toString();
			billId = getFieldValue(rel, config.getVouRelationField(),BILL_ID).toString();
			billType = getFieldValue(rel, config.getVouRelationField(),BILL_TYPE_ID).toString();
			String tempKey = new StringBuffer().append(billType)
					.append(billId).append(vouId).toString();
			if(!tempKey.equalsIgnoreCase(key)){
				main = genVouRelationDto(rel,config,vouId,stId,setYear);
				autoVouDao.insertVoucherRelation(main);			
				key = tempKey;
			}
			detail = genVouRelDetailDto(rel,config,vouId,stId,setYear);
			autoVouDao.insertVoucherDetailRelation(detail);
		}
		// Clearing ends the link to the preceding importVou; a later relation import on this
		// instance falls back to raw line numbers.
		tempDetailId.clear();
		return this.codeNotFound;
	}
	private GLVoucherBillRelationDTO genVouRelationDto(Map rel,
			ImpConfigDTO config, String vouId,String stId,String setYear) {
		// Builds the header link from the row's bill id and translated bill type together with the
		// given voucher, book set and year.
		GLVoucherBillRelationDTO dto = new GLVoucherBillRelationDTO();
		String billId = getFieldValue(rel, config.getVouRelationField(),
				BILL_ID).toString();
		dto.setBill_id(billId);
		dto.setBill_type_id(NumberUtil.convertObjectToInt(getBillTypeId(rel,config)));
		dto.setSet_year(NumberUtil.convertStringToInt(setYear));
		dto.setSt_id(stId);
		dto.setVoucher_id(vouId);
		return dto;
	}
	/**
	 * 取新版单据类型id，若没有，则返回原单据类型
	 * @param rel
	 * @param config
	 * @return
	 */
	private Object getBillTypeId(Map rel, ImpConfigDTO config) {
		// Looks up "bt" + source type, so type 7 reads key "bt7". An unmapped type falls back to
		// the raw value and adds a report line each time it is called: once per header and once
		// per detail row.
		String billType = getFieldValue(rel, config.getVouRelationField(),
				BILL_TYPE_ID).toString();
		Object billTypeId = config.getBillTypeRelation().get(new StringBuffer()
				.append("bt").append(billType).toString());
		if(billTypeId==null || billTypeId.equals("")){
			codeNotFound = new StringBuffer().append(codeNotFound)
			.append("原系统中单据类型(datasource)=").append(billType)
			.append("没有新系统的对应关系！\n").toString();
			billTypeId = billType;
		}
			
		return billTypeId;
	}
	private GLVoucherBillDetailRelationDTO genVouRelDetailDto(Map rel,
			ImpConfigDTO config, String vouId,String stId,String setYear) {
		GLVoucherBillDetailRelationDTO dto = new GLVoucherBillDetailRelationDTO();
		String billId = getFieldValue(rel, config.getVouRelationField(),
				BILL_ID).toString();
		dto.setBill_id(billId);
		dto.setBill_type_id(NumberUtil.convertObjectToInt(getBillTypeId(rel,config)));
		dto.setSet_year(NumberUtil.convertStringToInt(setYear));
		dto.setSt_id(stId);
		dto.setVoucher_id(vouId);
		
		String billDetailId = getFieldValue(rel, config.getVouRelationField(),
				BILL_DETAIL_ID).toString();
		dto.setBill_detail_id(billDetailId);
		Object detailLine = getFieldValue(rel, config.getVouRelationField(),
				DETAIL_LINE);
		// The key must match the form stored by generateVouDetailDto, and detail_line must be
		// present here, because a null fallback would fail at toString below.
		Object key = getTempDetailIdMapKey(vouId, detailLine);
		Object vouDetailId = tempDetailId.get(key);
		if(vouDetailId == null)//未找到已导入的凭证明细时，直接使用分录行号
			vouDetailId = detailLine;
		dto.setVoucher_detail_id(vouDetailId.toString());
		
		return dto;
	}

}
