/*
 * Loads and assembles auto-voucher rule settings for each business bill type in the session's
 * account set. The DAO supplies the stored rows; when a row carries config XML it is parsed into a
 * rules DTO, otherwise a default rule set with fixed bill and detail columns is built. Either way,
 * the row's filters, view names and bill type fields are then copied over the result, so the
 * database row wins. Element columns come from the account set's COA elements via the bookset
 * service, and stored configs are reconciled against them. The DAO, bookset and element services
 * are injected through setters and must be set before any loading call.
 */
package com.milatec.gl.configmanage.autovouset.bs;

import com.milatec.gl.configmanage.autovouset.dao.CommonAutoVoucherRulesManagerDAO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherModelDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherShowListItemDTO;
import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;
import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherContants;
import com.milatec.gl.configmanage.autovouset.ibs.ICommonAutoVoucherRulesManager;
import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.core.util.xml.AutoVoucherRulesXMLParse;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * 通用业务接口
 * ClassName	: CommonAutoVoucherRulesManagerImpl
 */
public class CommonAutoVoucherRulesManagerImpl implements ICommonAutoVoucherRulesManager, IAutoVoucherContants{
	/**
	 * Source of bill type rows and stored rule rows; also decides whether a bill type gets the
	 * short default bill column list.
	 */
	private CommonAutoVoucherRulesManagerDAO commonAutoVoucherDao;
	
	//帐套service
	private IBooksetService bookset;
	
	/**
	 * Used to parse rule XML and to resolve auxiliary account ids into codes; must be injected
	 * before loadRules.
	 */
	private IElementService eleService = null;
	
	/**
	 * Flag strings below are converted with DataTools.toint when items are built, so they end up
	 * as the ints 1, 1 and 0.
	 */
	private static final String DEFAULT_VALUE_IS_CHECK = "1";
	
	private static final String TRUE_VALUE_IS_ELEMENT = "1";
	
	private static final String DEFAULT_VALUE_IS_ELEMENT = "0";
	
	/**
	 * Level stored on every non-element column; element columns carry their COA level number
	 * instead.
	 */
	private static final String DEFAULT_VALUE_LEVEL = "-99";
	
 	 public IElementService getEleService() {
		return eleService;
	}

	public void setEleService(IElementService eleService) {
		this.eleService = eleService;
	}

	/**
	 * 获取业务类型列表
	 * @return
	 * @throws AutoVouRulesSetException
	 */
	public List loadBillTypeList() throws AutoVouRulesSetException{
		// A null or empty result yields a new empty list, so callers never receive null.
		List list = commonAutoVoucherDao.loadBillTypeList();
		if(list == null || list.isEmpty()){
			return new ArrayList();
		}
		int size = list.size();
		AutoVoucherRulesDTO rules = null;
		XMLData data = null;
		List result = new ArrayList();
		for(int i = 0; i < size; i++){
			rules = new AutoVoucherRulesDTO();
			data = (XMLData)list.get(i);
			// Only id, name, code and show type are copied; the other rule fields keep their
			// defaults.
			rules.setBillTypeId(DataTools.toint(data.get("bill_type_id")));
			rules.setBillTypeName((String)data.get("bill_type_name"));
			rules.setBillTypeCode((String)data.get("bill_type_code"));
			rules.setShowType(DataTools.toint(data.get("show_type")));
			result.add(rules);
		}
		return result;
	}
	
	/**
	 * 读取业务类型对应的参数值
	 * @param id 业务类型id
	 * @return
	 */
	public AutoVoucherRulesDTO loadRules(int id) throws AutoVouRulesSetException, Exception{
		// Reads the rule row for the account set and year of the current session user.
		XMLData data = commonAutoVoucherDao.loadRules(id, SessionUtil.getUserInfoContext().getSetID(),
				SessionUtil.getUserInfoContext().getSetYear());
		AutoVoucherRulesDTO rulesDTO = getRule(id, data, true);
		// Runs after getRule, so a null rules DTO from a missing row would reach checkType.
		checkType(rulesDTO);
		return rulesDTO;
	}
	
	/**
	 * 检查凭证类型问题
	 */
	private void checkType(AutoVoucherRulesDTO rulesDTO) throws AutoVouRulesSetException, Exception{
		Map<Object,AutoVoucherModelDTO> map = rulesDTO
		.getAccountModelMap();
		Iterator it = map.keySet().iterator();
		AutoVoucherModelDTO modelDTO = null;
		ITypeService service = (ITypeService)BusinessFactory.getVoucherTypeService();
		List list = service.loadVoucherTypesByStId(SessionUtil.getUserInfoContext().getSetID());
		if(list != null && !list.isEmpty()){
			while(it.hasNext()){
				boolean isHas = false;
				modelDTO = map.get(it.next());
				String modelType = modelDTO.getVoucherType();
				for (int i = 0; i < list.size(); i++) {
					VoucherTypeDTO voucherTypeDTO = (VoucherTypeDTO) list.get(i);
					if(String.valueOf(voucherTypeDTO.getTypeId()).equalsIgnoreCase(modelType)) {
						isHas = true;
						break;
					}
				}
				if(!isHas){
					modelDTO.setVoucherType(String.valueOf(((VoucherTypeDTO) list.get(0)).getTypeId()));
				}
			}
		}
	}
	
	/**
	 * 读取业务类型对应的参数值
	 * @param id
	 * @param st_id
	 * @param set_year
	 * @return
	 */
	public AutoVoucherRulesDTO loadRulesForNextYear(int id, String st_id, 
			String set_year) throws AutoVouRulesSetException, Exception{
		// Uses the given set and year rather than the session's, and passes false, so
		// fillAsCodeById is skipped on this path.
		XMLData data = commonAutoVoucherDao.loadRules(id, st_id, set_year);
		return getRule(id, data, false);
	}
	
	
	/**
	 * Null data returns null and an empty row returns the defaults. Otherwise the stored XML, or
	 * the defaults when it is absent, supplies the column lists and models. The row's own fields
	 * then overwrite the bill type, view, filter and config fields.
	 */
	private AutoVoucherRulesDTO getRule(int id, XMLData data,
			boolean isNewYear) throws AutoVouRulesSetException, Exception{
		List list = null;
		AutoVoucherRulesDTO rules = null;
		if(data == null){
			return null;
		}else if(data == null || data.isEmpty()){
			return getDefaultConfigXML(id);
		}else{
			byte[] xml = (byte[])data.get("config_xml");
			if(xml != null && xml.length > 0){
				Document doc = XMLUtil.parseXmlDocument(xml);
				list = AutoVoucherRulesXMLParse.parseFromXML(doc, eleService, 
						SessionUtil.getUserInfoContext().getSetID());
				if(list != null && !list.isEmpty()){
				  // Only the first DTO parsed from the XML is used.
				  rules = (AutoVoucherRulesDTO)list.get(0);
				  if(isNewYear){
					// 若配置业务类型凭证摘要编码与凭证模板的摘要一致，则根据编码标识，获取对应的新科目
					rules = fillAsCodeById(rules, 
						SessionUtil.getUserInfoContext().getSetID(), 
						SessionUtil.getUserInfoContext().getSetYear());
				  }
				}
				//若基础信息表里有动态增加要素，则对应的字段应该自动出现，取最新的
				assembledElementShowItemList(rules);
			}else{
				rules = getDefaultConfigXML(id);
			}
			// Applied to both parsed and default rules, so these fields always reflect the current
			// row.
			rules.setBillConditions((String)data.get("master_filter_sql"));
			rules.setDetailConditions((String)data.get("detail_filter_sql"));
			rules.setBillViewName((String)data.get("bill_view_name"));
			rules.setDetailViewName((String)data.get("detail_view_name"));
			rules.setBillTypeId(DataTools.toint(data.get("bill_type_id")));
			rules.setBillTypeCode((String)data.get("bill_type_code"));
			rules.setBillTypeName((String)data.get("bill_type_name"));
			rules.setConfigId((String)data.get("config_id"));
			rules.setShowType(DataTools.toint(data.get("show_type")));
			return rules;
			
		}
	}
	
	/**
	 * 获取某类业务单据的默认规则值
	 * @return
	 */
	public AutoVoucherRulesDTO getDefaultConfigXML(int billTypeId)
			throws AutoVouRulesSetException {
		// Builds the rule set used when no XML is stored. The bill columns depend on the DAO's
		// isShowDetail check. The detail columns are the nine fixed ones plus the account set's
		// element columns.
		AutoVoucherRulesDTO rules = new AutoVoucherRulesDTO();
		String[] strCommonInfo = { "001", "清算回单", "1" };

		// Config type "1"; the config info is the code and name joined by a single space.
		rules.setConfigType(strCommonInfo[2]);
		rules.setConfigInfo(new StringBuffer().append(strCommonInfo[0]).append(
				" ").append(strCommonInfo[1]).toString());
		List bAssset = null;//可视单据字段
		
		/**
		 * 简单明细凭证的生成规则，不关心业务编码，业务日期
		 */
		if (commonAutoVoucherDao.isShowDetail(billTypeId)) {
			Object[] name = { "业务金额" };
			Object[] id = { "bill_money" };
			Object[] isCheck = { DEFAULT_VALUE_IS_CHECK };
			Object[] isElement = { DEFAULT_VALUE_IS_ELEMENT };
			Object[] level = { DEFAULT_VALUE_LEVEL };
			bAssset = assembledShowItemList(name, id, isCheck, isElement, level);
		} else {
			Object[] name = { "业务单号", "业务日期", "业务金额", "附件张数", "凭证号" };
			Object[] id = { "bill_code", "bill_date", "bill_money", "bills",
					"voucher_no" };
			Object[] isCheck = { DEFAULT_VALUE_IS_CHECK, DEFAULT_VALUE_IS_CHECK,
					DEFAULT_VALUE_IS_CHECK, DEFAULT_VALUE_IS_CHECK, DEFAULT_VALUE_IS_CHECK };
			Object[] isElement = { DEFAULT_VALUE_IS_ELEMENT, DEFAULT_VALUE_IS_ELEMENT,
					DEFAULT_VALUE_IS_ELEMENT, DEFAULT_VALUE_IS_ELEMENT, DEFAULT_VALUE_IS_ELEMENT };
			Object[] level = { DEFAULT_VALUE_LEVEL, DEFAULT_VALUE_LEVEL, 
					DEFAULT_VALUE_LEVEL, DEFAULT_VALUE_LEVEL, DEFAULT_VALUE_LEVEL };
			bAssset = assembledShowItemList(name, id, isCheck, isElement, level);
		}
		rules.setBillSet(bAssset);
		List mAssset = null; //可视表字段
		Object[] detailName = { "明细单据号", "明细日期", "金额", "借方摘要", "贷方摘要",
				"借方科目", "贷方科目", "借方用途", "贷方用途" };
		Object[] detailId = { "bill_detail_code", "bill_detail_date", "bill_detail_money", 
				"deb_summary", "cre_summary", "ds_id", "cs_id", "deb_remark", "cre_remark" };
		Object[] detailIsCheck = { DEFAULT_VALUE_IS_CHECK, DEFAULT_VALUE_IS_CHECK,
				DEFAULT_VALUE_IS_CHECK, DEFAULT_VALUE_IS_CHECK, DEFAULT_VALUE_IS_CHECK,
				DEFAULT_VALUE_IS_CHECK, DEFAULT_VALUE_IS_CHECK, DEFAULT_VALUE_IS_CHECK, 
				DEFAULT_VALUE_IS_CHECK };
		Object[] detailIsElement = { DEFAULT_VALUE_IS_ELEMENT, DEFAULT_VALUE_IS_ELEMENT,
				DEFAULT_VALUE_IS_ELEMENT, DEFAULT_VALUE_IS_ELEMENT, DEFAULT_VALUE_IS_ELEMENT,
				DEFAULT_VALUE_IS_ELEMENT, DEFAULT_VALUE_IS_ELEMENT, DEFAULT_VALUE_IS_ELEMENT, DEFAULT_VALUE_IS_ELEMENT };
		Object[] detailLevel = { DEFAULT_VALUE_LEVEL, DEFAULT_VALUE_LEVEL, 
				DEFAULT_VALUE_LEVEL, DEFAULT_VALUE_LEVEL, DEFAULT_VALUE_LEVEL, 
				DEFAULT_VALUE_LEVEL, DEFAULT_VALUE_LEVEL, DEFAULT_VALUE_LEVEL, DEFAULT_VALUE_LEVEL };
		
		mAssset = assembledShowItemList(detailName, detailId, detailIsCheck, detailIsElement, detailLevel);
		// Null when the bookset has no info or no elements, in which case only the nine fixed
		// detail columns remain.
		List elementItems = assembledElementShowItemList();
		if(elementItems != null){
			mAssset.addAll(elementItems);
		}
		rules.setBillDetailSet(mAssset);
		// Default switches: 1, 0, 1 and 1 for the four options in this order.
		rules.setDifferentModelSameVoucher(1);
		rules.setReviewBeforeBuildVoucher(0);
		rules.setCountLotsOfBills(1);
		rules.setCountVoucherDetailByEles(1);
		return rules;
	}
	
	/** 
	 * 根据需要显示的字段列表信息，组装成业务单据
	 * @param name
	 * @param id
	 * @param isCheck
	 * @param isElement
	 * @param level
	 * @return
	 */
	private List assembledShowItemList(Object[] name, Object[] id, Object[] isCheck
			, Object[] isElement, Object[] level){
		// The five arrays are parallel, and the loop length comes from name. Each other array must
		// therefore be at least that long, or an ArrayIndexOutOfBoundsException is thrown.
		List list = new ArrayList();
		AutoVoucherShowListItemDTO item = null;
		for(int i = 0; i < name.length; i++){
			item = new AutoVoucherShowListItemDTO();
			item.setColumnId((String)id[i]);
			item.setColumnName((String)name[i]);
			item.setIsChecked(DataTools.toint(isCheck[i]));
			item.setIsElement(DataTools.toint(isElement[i]));
			item.setLevel(DataTools.toint(level[i]));
			list.add(item);
		}
		return list;
	}
	
	/**
	 * 根据需要显示的要素组装成明细表字段列表
	 * @return
	 */
	public List assembledElementShowItemList(){
		// Builds one detail column per COA element of the current bookset, flagged as an element,
		// checked and carrying its level. Returns null rather than an empty list when there is
		// nothing to build.
		BooksetInfoDTO bookDto = null;
		//<summary>从帐套信息获取要素列表</summary>
		bookDto = bookset.getBooksetInfoDTO();
		if(null == bookDto)
		{
		   return null;
		}
		List list = bookDto.getCoaElements();
		if(null == list || list.isEmpty())
		{
			return null;
		}
		int size = list.size();
		CoaDetailDto coaDetailDto = null;
		Vector eleName = new Vector();
		Vector eleId = new Vector();
		Vector eleIsCheck = new Vector();
		Vector eleIsElement = new Vector();
		Vector eleLevel = new Vector();
		for(int i = 0; i < size; i++){
			coaDetailDto = (CoaDetailDto)list.get(i);
			// Elements coded AS, compared case-insensitively, are skipped. A set with elements AS,
			// EN and BS therefore yields two columns.
			if("AS".equals(coaDetailDto.getEleCode().toUpperCase())) continue; // 科目辅助要素不显示
			eleName.add(coaDetailDto.getEleName());
			eleId.add(coaDetailDto.getEleCode());
			eleIsCheck.add(DEFAULT_VALUE_IS_CHECK);
			eleIsElement.add(TRUE_VALUE_IS_ELEMENT); 
			eleLevel.add(String.valueOf(coaDetailDto.getLevelNum()));
		}
		return assembledShowItemList(eleName.toArray(),eleId.toArray(),eleIsCheck.toArray(),eleIsElement.toArray(),eleLevel.toArray());
	}
	
	/**
	 * 由于存在要素变动可能：所以还是尽可能能的系统生成的要素字段与配置文件中读取的要素字段进行一次比对
	 * @param rules
	 */
	public void assembledElementShowItemList(AutoVoucherRulesDTO rules){
		// Reconciles a stored rule set with the bookset's current elements. Element columns no
		// longer present are removed, and elements not yet configured are appended to the detail
		// columns. Returns without changes when the bookset has no info or no elements.
		BooksetInfoDTO bookDto = null;
		//<summary>从帐套信息获取要素列表</summary>
		bookDto = bookset.getBooksetInfoDTO();
		if(null == bookDto)
		{
		   return;
		}
		List list = bookDto.getCoaElements();
		if(null == list || list.isEmpty())
		{
			return;
		}
		int size = list.size();
		CoaDetailDto coaDetailDto = new CoaDetailDto();
		Vector eleName = new Vector();
		Vector eleId = new Vector();
		Vector eleIsCheck = new Vector();
		Vector eleIsElement = new Vector();
		Vector eleLevel = new Vector(); 
		for(int i = 0; i < size; i++){
			coaDetailDto = (CoaDetailDto)list.get(i);
			if("AS".equals(coaDetailDto.getEleCode().toUpperCase())) continue; // 科目辅助要素不显示
			eleName.add(coaDetailDto.getEleName());
			eleId.add(coaDetailDto.getEleCode());
			eleIsCheck.add(DEFAULT_VALUE_IS_CHECK);
			eleIsElement.add(TRUE_VALUE_IS_ELEMENT); 
			eleLevel.add(String.valueOf(coaDetailDto.getLevelNum()));
		}
			// Map keyed by the element code as returned, used for existence checks and to supply
			// new items.
			Map eleMap = assembledShowItemMap(eleName.toArray(),eleId.toArray(),
					eleIsCheck.toArray(),eleIsElement.toArray(),eleLevel.toArray());
			
			List billDetailSetList = rules.getBillDetailSet();
			size = billDetailSetList.size();
			AutoVoucherShowListItemDTO item = null;
			Map usedEleMap = new HashMap(); // 已配置的要素字段
			// Walks backwards so removing index i does not shift entries not yet visited.
			for(int i=size-1;i>-1;i--){
				item = (AutoVoucherShowListItemDTO)billDetailSetList.get(i);
				if(item.getIsElement() == 1){
					// Lookup uses the upper-cased column id, while map keys are the raw codes, so
					// matching relies on codes matching in case.
					if(eleMap.get(item.getColumnId().toUpperCase()) == null){
						billDetailSetList.remove(i);
					}else {
						usedEleMap.put(item.getColumnId().toUpperCase(), item.getColumnId());
					}
				}
			}
			// Example: configured element columns EN and XX, bookset elements EN and BS. XX is
			// removed, EN is kept, and BS is appended here with default flags.
			List aimList=new ArrayList(); // 新增的要素字段
			for(int i=0;i<eleName.toArray().length;i++)
			{
				// Element codes are looked up as is against keys stored upper-cased above.
				if(usedEleMap.get(eleId.toArray()[i]) == null)
				{
					aimList.add(eleMap.get(eleId.toArray()[i]));
				}
			}
			billDetailSetList.addAll(aimList);
			rules.setBillDetailSet(billDetailSetList);
			
			// Bill columns are only pruned of stale elements; new elements are never added here.
			List billSetList = rules.getBillSet();
			size = billSetList.size();
			for(int i=size-1;i>-1;i--){
				item = (AutoVoucherShowListItemDTO)billSetList.get(i);
				if(item.getIsElement() == 1 && eleMap.get(item.getColumnId().toUpperCase()) == null){
					billSetList.remove(i);
				}
			}
			rules.setBillSet(billSetList);
		return;
	}
	
	/**
	 * Same item building as assembledShowItemList but keyed by column id; a duplicate id keeps the
	 * last item.
	 */
	private Map assembledShowItemMap(Object[] name, Object[] id, Object[] isCheck
			, Object[] isElement, Object[] level){
		Map map = new HashMap();
		AutoVoucherShowListItemDTO item = null;
		for(int i = 0; i < name.length; i++){
			item = new AutoVoucherShowListItemDTO();
			item.setColumnId((String)id[i]);
			item.setColumnName((String)name[i]);
			item.setIsChecked(DataTools.toint(isCheck[i]));
			item.setIsElement(DataTools.toint(isElement[i]));
			item.setLevel(DataTools.toint(level[i]));
			map.put((String)id[i], item);
		}
		return map;
	}

	public CommonAutoVoucherRulesManagerDAO getCommonAutoVoucherDao() {
		return commonAutoVoucherDao;
	}

	public void setCommonAutoVoucherDao(
			CommonAutoVoucherRulesManagerDAO commonAutoVoucherDao) {
		this.commonAutoVoucherDao = commonAutoVoucherDao;
	}

	public IBooksetService getBookset() {
		return bookset;
	}

	public void setBookset(IBooksetService bookset) {
		this.bookset = bookset;
	}
	
	/**
	 * 若配置业务类型凭证摘要编码与凭证模板的摘要一致，则根据编码标识，获取对应的新科目
	 * 
	 * @param obj
	 * @param stId
	 * @param setYear
	 * @return
	 */
	private AutoVoucherRulesDTO fillAsCodeById(AutoVoucherRulesDTO obj 
			,String stId ,String setYear) {
		// A null rules DTO is returned unchanged.
		if(obj!=null){
			Map  v=obj.getAccountModelMap();
			AutoVoucherModelDTO model=null;
			CommonElementDto e=null;
			// Keys are copied to an array first, so the loop reads the models without iterating
			// the map while updating them.
			Object[] key=v.keySet().toArray();
			int size=key.length;
			for (int i = 0; i < size; i++) {
				model=(AutoVoucherModelDTO)v.get(key[i]);
				e=eleService.findEleValue(SessionUtil.getUserInfoContext().getSetID(), 
						"AS", model.getDebAsId());
				if(null!=e && !DataTools.isNull(e.getChr_code()))
					model.setDebAsCode(e.getChr_code());
				else model.setDebAsCode("");
				e=eleService.findEleValue(SessionUtil.getUserInfoContext().getSetID(), 
						"AS", model.getCreAsId());
				if(null!=e && !DataTools.isNull(e.getChr_code()))
					model.setCreAsCode(e.getChr_code());
				else model.setCreAsCode("");
			}
		}
		return obj;
	}
}
