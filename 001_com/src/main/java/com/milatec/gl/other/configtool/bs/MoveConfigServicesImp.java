/*
 * Copies general-ledger configuration from an older data layout into new book sets. Callers pass
 * rows read from the old tables, usually maps keyed by upper-case column names and often holding a
 * CONFIG_XML string, plus bookRelationMap, which in most methods maps an old set code to the new
 * book-set id. Most save methods parse those rows, often with dom4j XPath, build the matching DTO
 * and pass it to a server bean looked up by name through SessionUtil. saveAutoVoucherRules saves
 * the bill types first, because the rules need the new bill-type ids. The map field holds
 * numbering counters for account-book codes, and the no-budget payment import writes bills,
 * patches related tables and deletes the written bills if a later step fails.
 */
package com.milatec.gl.other.configtool.bs;

import com.milatec.gl.accbooknew.accountbill.dto.AccountBillDTO;
import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.finastatic.dto.FinaStaticCondDTO;
import com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt;
import com.milatec.gl.accbooknew.finastatic.dto.ShowField;
import com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO;
import com.milatec.gl.accbooknew.manysubject.dto.ManySubjectDTO;
import com.milatec.gl.accbooknew.totalacc.dto.TotalAccDTO;
import com.milatec.gl.bookset.autovou.dto.TransModuleDTO;
import com.milatec.gl.bookset.autovou.dto.TransModuleDetailDTO;
import com.milatec.gl.bookset.autovou.ibs.ITransModuleService;
import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.configmanage.asmanage.ibs.IAccountantSubject;
import com.milatec.gl.configmanage.autovouset.bs.CommonAutoVoucherRulesManagerImpl;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherModelConditionsDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherModelDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherRulesManager;
import com.milatec.gl.configmanage.autovouset.ibs.IBillTypeManager;
import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.configmanage.bookmanage.dto.BookSetDTO;
import com.milatec.gl.configmanage.bookmanage.ibs.IBooksetManage;
import com.milatec.gl.configmanage.rightset.dto.UserStDTO;
import com.milatec.gl.configmanage.rightset.ibs.IRightSetting;
import com.milatec.gl.configmanage.voutype.bs.TypeServiceImpl;
import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.IDefine;
import com.milatec.gl.core.server.bookset.bs.BooksetServiceBO;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.FatorDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.other.configtool.dao.IMoveConfigDAO;
import com.milatec.gl.other.configtool.ibs.IMoveConfig;
import com.milatec.gl.other.configtool.util.BaseElementUtil;
import com.milatec.gl.other.nobudgetpay.dao.INoBudgetPayDAO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.gl.other.nobudgetpay.exception.NoBudgetPayException;
import com.milatec.gl.voucher.vouprint.dto.GLVoucherPrintSetDTO;
import com.milatec.gl.voucher.vouprint.ibs.IVoucherPrintSet;
import com.milatec.gl.voucher.vouprint.ui.util.DefaultSetting;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Every public method takes its collaborators either from the injected fields below or from
 * SessionUtil.getServerBean by bean name, so these methods need a live server session.
 */
public class MoveConfigServicesImp implements IMoveConfig {
	/**
	 * Data access for the move itself: SQL queries, raw inserts, validation and the
	 * temporary-column handling used by the payment import.
	 */
	private IMoveConfigDAO moveDao;

	/**
	 * Used only in saveNoBudgetSetAndBusiData, to let getCcidBatchReturn process the built payment
	 * bills before they are saved.
	 */
	private ICoa coa;

	/**
	 * Writes the no-budget payment bills and removes them again when the import fails part-way.
	 */
	private INoBudgetPayDAO payDao = null;

	/**
	 * Supplies the book-set parameters read by getBookSetParam.
	 */
	private IBooksetService bookSetService = null;

	/**
	 * Counters for getValueFromMapByKey, keyed by set code plus book-type prefix and holding the
	 * last number as a String. They live as long as this object, so numbering carries on across
	 * saveBookSettingInfo calls. Several methods declare a local variable named map that hides
	 * this field; only getValueFromMapByKey reads or writes the field.
	 */
	private Map map = new HashMap();

	public void setMoveDao(IMoveConfigDAO moveDao) {
		this.moveDao = moveDao;
	}

	public void setCoa(ICoa coa) {
		this.coa = coa;
	}

	public void setPayDao(INoBudgetPayDAO payDao) {
		this.payDao = payDao;
	}

	public void setBookSetService(IBooksetService bookSetService) {
		this.bookSetService = bookSetService;
	}

	/**
	 * Saves each BookSetDTO through the book-set manager bean and returns the results in the same
	 * order as addList, so the caller can pair each input with its saved result by index.
	 */
	public List saveBookset(List addList) throws Exception {
		IBooksetManage eleService = (IBooksetManage) SessionUtil
				.getServerBean("gl.spanYear.BooksetManageImpl");
		List list = new ArrayList();

		for (int i = 0; i < addList.size(); i++) {
			BookSetDTO booksetDto = (BookSetDTO) addList.get(i);
			list.add(eleService.saveBookset(booksetDto));
		}

		return list;
	}

	/**
	 * Delegates the whole check to the DAO; the returned String is whatever the DAO reports for
	 * the given year, relation maps and config codes.
	 */
	public String validateBookSetConfig(String setYear, Map bookRelationMap,
			Map userRelationMap, List configCodeList) {
		return moveDao.validateBookSetConfig(setYear, bookRelationMap,
				userRelationMap, configCodeList);
	}

	/**
	 * Rebuilds the user-to-book-set rights under the new ids and saves them in one call. Each old
	 * row needs USER_CODE and SET_CODE entries that are present in userRelationMap and
	 * bookRelationMap; a missing mapping makes get return null, and the toString call throws
	 * before anything is saved.
	 */
	public void saveUserSt(List oldUserSetList, Map userRelationMap,
			Map bookRelationMap) throws Exception {
		List newUserSetList = new ArrayList();
		for (int m = 0; m < oldUserSetList.size(); m++) {
			Map map = (Map) oldUserSetList.get(m);
			UserStDTO newDto = new UserStDTO();
			// The user id is looked up through the old USER_CODE and the book-set id through the
			// old SET_CODE.
			newDto
					.setUser_id(userRelationMap.get(map.get("USER_CODE"))
							.toString());
			newDto.setBookset_id(bookRelationMap.get(map.get("SET_CODE"))
					.toString());
			newUserSetList.add(newDto);
		}
		IRightSetting usersetService = (IRightSetting) SessionUtil
				.getServerBean("gl.rightSettingBO");
		usersetService.saveUserSt(newUserSetList);
	}

	/**
	 * For each old row, gathers the element codes listed under AccFields in CONFIG_XML and saves
	 * them as the accounting-element setup of the mapped new book set.
	 */
	public void saveCOAInit(List oldList, Map bookRelationMap)
			throws Exception {
		IElement elementBusiness = (IElement) SessionUtil
				.getServerBean("gl.bookset.ElementService");
		IElementService elementService = (IElementService) SessionUtil
				.getServerBean("gl.ElementServiceImp");
		for (int i = 0; i < oldList.size(); i++) {
			Map map = (Map) oldList.get(i);
			// A fresh list per row, so a row without CONFIG_XML still calls saveCoaInit, but with
			// no elements.
			List coaElement = new ArrayList();
			if (map.get("CONFIG_XML") != null) {
				String config_xml = map.get("CONFIG_XML").toString();
				Document document = DocumentHelper.parseText(config_xml);
				Element rootElm = document.getRootElement();
				// AccFields must exist under the root when CONFIG_XML is present; otherwise
				// memeberElm is null and the next line throws.
				Element memeberElm = rootElm.element("AccFields");
				Iterator ite = memeberElm.elementIterator();
				while (ite.hasNext()) {
					Element element = (Element) ite.next();
					Attribute attr = element.attribute("FieldName");
					// Children without a FieldName attribute are skipped, not reported.
					if (attr != null && attr.getValue() != null) {
						String eleCode = attr.getValue();
						XMLData data = new XMLData();
						FatorDto fatorDto = elementService
								.getFator(eleCode);
						data.put("ele_name", fatorDto.getEle_name());
						// Each element is stored with an empty detail id and level -1, taken whole
						// rather than at a particular level.
						data.put("coa_detail_id", "");
						data.put("level_num", "-1");
						data.put("ele_code", fatorDto.getEle_code());
						coaElement.add(data);
					}
				}
			}

			ElementDTO elementDto = new ElementDTO();
			// The elements are attached to the book set ("ST"), whose new id comes from the row's
			// SET_CODE through bookRelationMap.
			elementDto.setRelationObject("ST");
			elementDto.setCoaElement(coaElement);

			elementBusiness.saveCoaInit(elementDto, bookRelationMap.get(
					map.get("SET_CODE")).toString());
		}

	}

	/**
	 * Builds one accounting-subject record for the subject import from an old subject row and the
	 * old voucher element rows tied to it. The result carries a lower-case set_code taken from the
	 * row's "set_code" key, which saveAccountantSubject later uses to group the records by book
	 * set.
	 */
	public XMLData initAccountantSubject(Map map, List oldASVoucher) {
		IElementService elementService = (IElementService) SessionUtil
				.getServerBean("gl.ElementServiceImp");
		// The first digit of DISP_CODE picks the subject category. For example, a code starting
		// with 5 gives codeId 5, which indexes AS_SUB_TYPE_NAME_GROUP and selects the debit-side
		// name at index 1. A non-digit first character makes parseInt throw.
		int codeId = Integer.parseInt(map.get("DISP_CODE").toString()
				.substring(0, 1));
		XMLData data = new XMLData();
		data.put("chr_code", map.get("DISP_CODE").toString());
		data.put("chr_name", map.get("DISP_NAME").toString());
		data.put("sub_type_name", IDefine.AS_SUB_TYPE_NAME_GROUP[codeId]);
		// Categories 1 and 5 take debit-name index 1 and categories 2 to 4 take index 0; any other
		// digit leaves debit_name unset.
		if (codeId == 1 || codeId == 5) {
			data.put("debit_name", IDefine.AS_IS_DEBIT_NAMES[1]);
		} else if (codeId == 2 || codeId == 3 || codeId == 4) {
			data.put("debit_name", IDefine.AS_IS_DEBIT_NAMES[0]);
		}
		data.put("sub_kind_name", map.get("SUBJECT_KIND").toString());
		data.put("help_code", map.get("HINT_CODE").toString());
		data.put("analy_code", "");
		StringBuffer eleName = new StringBuffer();
		// Element names are joined with a full-width comma after each one. For two elements A and
		// B the buffer holds "A，B，", and setLength at the last comma cuts it to "A，B".
		for (int i = 0; i < oldASVoucher.size(); i++) {
			Map codeMap = (Map) oldASVoucher.get(i);
			FatorDto fatorDto = elementService
					.getFator(codeMap.get("FILE_CODE").toString());
			eleName.append(fatorDto.getEle_name());
			eleName.append("，");
		}
		// The length check keeps an empty list from reaching setLength(lastIndexOf) with -1, which
		// would throw.
		if (eleName.length() > 0) {
			eleName.setLength(eleName.toString().lastIndexOf("，"));
		}
		// The StringBuffer is stored as is, not as a String.
		data.put("elements", eleName);
		data.put("remark", "");
		data.put("foreign_mon", "");
		data.put("unit_num", map.get("UNIT_NAME").toString());
		data.put("set_code", map.get("set_code").toString());

		return data;
	}

	/**
	 * Groups the prepared subject records by their set_code and imports each group into the mapped
	 * new book set, one importStData call per distinct set code.
	 */
	public void saveAccountantSubject(List newASList, Map bookRelationMap)
			throws Exception {
		IAccountantSubject accountantSujectService = (IAccountantSubject) SessionUtil
				.getServerBean("gl.bookset.AccountantSubjectBO");
		// A HashSet gives the distinct set codes but no fixed order, so the order of the group
		// imports can vary.
		Set set = new HashSet();
		for (int i = 0; i < newASList.size(); i++) {
			XMLData data = (XMLData) newASList.get(i);
			set.add(data.get("set_code"));
		}
		Iterator ite = set.iterator();
		while (ite.hasNext()) {
			String set_code = ite.next().toString();
			List smallList = new ArrayList();
			// Each pass rescans the whole list, so the work grows with the number of set codes
			// times the number of records.
			for (int i = 0; i < newASList.size(); i++) {
				XMLData data = (XMLData) newASList.get(i);
				if (set_code.equals(data.get("set_code"))) {
					smallList.add(data);
				}
			}
			accountantSujectService.importStData(smallList, bookRelationMap.get(
					set_code).toString());
		}
	}

	/**
	 * Starts each book set from BooksetParaDTO.getDefaultDto and overwrites two switches from the
	 * old BookSetSetting XML, then saves the result under the mapped book set. A row without
	 * CONFIG_XML is saved with the defaults.
	 */
	public void saveBooksetPara(List oldBookPraSetList, Map bookRelationMap)
			throws Exception {
		BooksetServiceBO booksetService = (BooksetServiceBO) SessionUtil
				.getServerBean("gl.bookset.GLOuterBooksetBO");
		for (int i = 0; i < oldBookPraSetList.size(); i++) {
			Map map = (Map) oldBookPraSetList.get(i);
			BooksetParaDTO paraDto = BooksetParaDTO.getDefaultDto();
			if (map.get("CONFIG_XML") != null) {
				String config_xml = map.get("CONFIG_XML").toString();
				Document document = DocumentHelper.parseText(config_xml);
				String xpath = "//Root/LevelSetting/BookSetSetting";
				List list = document.selectNodes(xpath);
				Iterator it = list.iterator();

				Node node = null;
				Node n = null;

				// When the XML holds several BookSetSetting nodes, each pass overwrites the same
				// DTO, so the last node decides both flags.
				while (it.hasNext()) {
					node = (Node) it.next();
					n = node.selectSingleNode("CanAuditSelfVoucher");
					// Any value other than "0" counts as allowed, including an empty string. A
					// missing CanAuditSelfVoucher child leaves n null and the getText call throws.
					if (n.getText().equalsIgnoreCase("0")) {
						paraDto.setAuditMyVoucher(false);
					} else {
						paraDto.setAuditMyVoucher(true);
					}
					System.out.println(n.getText());

					n = node.selectSingleNode("IsSeriateVoucherNo");
					// The comparison ignores case, so "true" and "TRUE" also turn the setting on;
					// anything else turns it off.
					if (n.getText().equalsIgnoreCase("True")) {
						paraDto.setSortVoucherAfterDel(true);
					} else {
						paraDto.setSortVoucherAfterDel(false);
					}
				}
			}

			booksetService.saveStBooksetPara(paraDto, bookRelationMap.get(
					map.get("SET_CODE")).toString());
		}

	}

	/**
	 * Rebuilds transfer models from each row's TransModel nodes and saves each model with its
	 * detail lines as soon as it is built, under the book set mapped from the model's own
	 * Set_Code, not the row's SET_CODE.
	 */
	public void saveTransModule(List oldTransModuleList, Map bookRelationMap)
			throws Exception {
		ITransModuleService transModuleService = (ITransModuleService) SessionUtil
				.getServerBean("gl.autobill.TransModuleService");
		for (int i = 0; i < oldTransModuleList.size(); i++) {
			Map map = (Map) oldTransModuleList.get(i);
			if (map.get("CONFIG_XML") != null) {
				String config_xml = map.get("CONFIG_XML").toString();
				Document document = DocumentHelper.parseText(config_xml);
				String xpath = "//Root/TransModel";
				List list = document.selectNodes(xpath);
				Iterator it = list.iterator();

				Node node = null;
				Node n = null;

				while (it.hasNext()) {
					node = (Node) it.next();
					TransModuleDTO transModule = new TransModuleDTO();
					// Every imported model gets a new random id, so importing the same XML twice
					// creates two separate models.
					transModule.setModule_id(UUIDRandom.generate());
					n = node.selectSingleNode("Model_Code");
					transModule.setModel_code(n.getText());

					n = node.selectSingleNode("Model_Name");
					transModule.setModel_name(n.getText());

					n = node.selectSingleNode("Set_Code");
					transModule.setSt_id(bookRelationMap.get(n.getText())
							.toString());

					n = node.selectSingleNode("Set_Year");
					// Set_Year must be a plain integer string, or parseInt throws and stops the
					// import after the models already saved.
					transModule.setSet_year(Integer.parseInt(n.getText()));

					// The detail nodes are selected from the document with a path built from the
					// model node's path plus "/TransModelDetails/TransModelDetail".
					String detailPath = new StringBuffer().append(
							node.getPath()).append("/TransModelDetails/TransModelDetail")
							.toString();
					List detailList = document.selectNodes(detailPath);
					List moduleDetailList = new ArrayList();
					Iterator detailIt = detailList.iterator();

					Node detailNode = null;
					Node detailN = null;
					// Detail lines are numbered from 1 for each model in document order, and each
					// line copies the model's id, book set and year so the details stay tied to
					// their parent.
					int line = 1;

					while (detailIt.hasNext()) {
						detailNode = (Node) detailIt.next();
						TransModuleDetailDTO transModuleDetail = new TransModuleDetailDTO();
						transModuleDetail.setModule_detail_id(UUIDRandom
								.generate());
						transModuleDetail
								.setModule_id(transModule.getModule_id());
						transModuleDetail.setSt_id(transModule.getSt_id());
						transModuleDetail.setSet_year(transModule.getSet_year());
						transModuleDetail.setLine(line);
						detailN = detailNode.selectSingleNode("Out_Rate");
						// Out_Rate is passed through as text; missing Out_Rate, Out_ASCode,
						// In_ASCode or Remark children make detailN null and the call throws.
						transModuleDetail.setRatio(detailN.getText());
						detailN = detailNode.selectSingleNode("Out_ASCode");
						transModuleDetail.setFrom_as_code(detailN.getText());
						detailN = detailNode.selectSingleNode("In_ASCode");
						transModuleDetail.setTo_as_code(detailN.getText());
						detailN = detailNode.selectSingleNode("Remark");
						transModuleDetail.setSummary(detailN.getText());
						moduleDetailList.add(transModuleDetail);
						line++;
					}

					transModule.setModuleDetailList(moduleDetailList);
					transModuleService.saveTransModule(transModule, transModule
							.getSt_id(), transModule.getSet_year());

				}
			}
		}
	}

	/**
	 * Imports the old auto-voucher setup held in oldAutoVoucherMap: under "type" the old data
	 * sources, which become new bill types, and under "rules" the rule rows. Each rule is rebuilt
	 * from the default config of its new bill type, filled with voucher models from its XML, and
	 * saved under the session's current book set and year.
	 */
	public void saveAutoVoucherRules(Map oldAutoVoucherMap, Map bookRelationMap)
			throws Exception {

		IAutoVoucherRulesManager voucherRulesManager = (IAutoVoucherRulesManager) SessionUtil
				.getServerBean("gl.autovou.AutoVoucherManagerService");
		// Bill types are saved before any rule, because each rule looks up its new bill type
		// through idMap by the old DATASOURCE_CODE.
		Map idMap = saveGLBillType((List) oldAutoVoucherMap.get("type"),
				bookRelationMap);
		int maxConfigId = 0;
		List maxIdList = moveDao
				.getListBySql("select nvl(max(config_id),0) + 1 AS config_id from gl_config_manage");
		if (maxIdList != null && maxIdList.size() > 0) {
			XMLData data = (XMLData) maxIdList.get(0);
			maxConfigId = Integer.parseInt(data.get("config_id").toString());
		}

		CommonAutoVoucherRulesManagerImpl commonVoucherManager = (CommonAutoVoucherRulesManagerImpl) SessionUtil
				.getServerBean("gl.autovou.CommonAutoVoucherManagerServiceImpl");
		List oldAutoVoucherRulesList = (List) oldAutoVoucherMap.get("rules");
		// A missing "rules" entry is allowed: the null check ends the loop at once.
		for (int i = 0; oldAutoVoucherRulesList != null
				&& i < oldAutoVoucherRulesList.size(); i++) {
			Map oldData = (Map) oldAutoVoucherRulesList.get(i);
			XMLData newTypeData = (XMLData) idMap.get(oldData
					.get("DATASOURCE_CODE"));

			// newTypeData must exist for the rule's DATASOURCE_CODE, so every rule's data source
			// has to appear in the "type" list passed to saveGLBillType.
			AutoVoucherRulesDTO voucherRulesDto = commonVoucherManager
					.getDefaultConfigXML(Integer.parseInt(newTypeData.get(
									"bill_type_id")
							.toString()));
			voucherRulesDto.setBillTypeId(Integer.parseInt(newTypeData.get(
					"bill_type_id").toString()));
			voucherRulesDto.setBillTypeCode(newTypeData.get("bill_type_code")
					.toString());
			voucherRulesDto.setBillTypeName(newTypeData.get("bill_type_name")
					.toString());
			voucherRulesDto.setConfigId(String.valueOf(maxConfigId + 1));
			voucherRulesDto.setConfigType("1");
			voucherRulesDto.setConfigInfo(newTypeData.get("bill_type_name")
					.toString());

			// Must run before saveRulesByXML, because it fills the model map and model-code order
			// on the same DTO that is then saved.
			createVoucherModel(oldData, bookRelationMap, voucherRulesDto);

			// The rule is saved under the set id and year from the session's user context;
			// bookRelationMap only affects the element and subject lookups inside the models.
			voucherRulesManager.saveRulesByXML(voucherRulesDto,
					SessionUtil.getUserInfoContext().getSetID(), SessionUtil
							.getUserInfoContext().getSetYear());
		}
	}
	
	/**
	 * Turns each Collate node of the rule's DATASOURCE_SETTING XML into one voucher model and
	 * stores the models on voucherRulesDto. Subjects and conditions are looked up in the new book
	 * set mapped from the rule's SET_CODE.
	 */
	private void createVoucherModel(Map oldData, Map bookRelationMap, AutoVoucherRulesDTO voucherRulesDto) throws Exception {
		String oldStId = oldData.get("SET_CODE").toString();
		String newStId = bookRelationMap.get(oldStId).toString();
		
		// modelMap holds the models by code and modelModelVector keeps their codes in document
		// order, because the HashMap alone does not keep that order.
		Map modelMap = new HashMap();
		Vector modelModelVector = new Vector();
		
		String config_xml = oldData.get("DATASOURCE_SETTING").toString();
		Document document = DocumentHelper.parseText(config_xml);
		String xpath = "//Root/DataSource/DSSetting/Collates/Collate";
		List list = document.selectNodes(xpath);
		Iterator it = list.iterator();

		Node node = null;
		Node n = null;
		Node condNode = null;
		int i = 1;
		while (it.hasNext()) {
			node = (Node) it.next();
			AutoVoucherModelDTO model = new AutoVoucherModelDTO();
			// Model codes are three-digit sequence numbers: for i = 1 the string is "00001" and
			// its last three characters give "001"; for i = 12, "000012" gives "012". Past 999
			// only the last three digits remain, so codes would repeat.
			String modelCode = "0000" + i;
			modelCode = modelCode.substring(modelCode.length() - 3, modelCode.length());
			model.setModelCode(modelCode);
			model.setModelName("模板" + modelCode);
			
			n = node.selectSingleNode("DS_Code");
			String old_ds_code = n.getText();
			//模板借方科目的基础辅助核算
			CommonElementDto dsDto = BaseElementUtil.getNewBaseEle(newStId, "DS", old_ds_code);
			model.setDebAsId(dsDto.getChr_id());
			model.setDebAsCode(dsDto.getChr_code());
			
			n = node.selectSingleNode("CS_Code");
			String old_cs_code = n.getText();
			// The credit subject is looked up with the same "DS" element source as the debit
			// subject.
			CommonElementDto csDto = BaseElementUtil.getNewBaseEle(newStId, "DS", old_cs_code);
			model.setCreAsId(csDto.getChr_id());
			model.setCreAsCode(csDto.getChr_code());
			
			n = node.selectSingleNode("DebSummary");
			String debSummary = n.getText();
			model.setDebSummary(debSummary);
			model.setDebRemark("[BILL_SUMMARY-单据摘要]");
			
			n = node.selectSingleNode("CreSummary");
			String creSummary = n.getText();
			model.setCreSummary(creSummary);
			model.setCreRemark("[BILL_SUMMARY-单据摘要]");
			
			List conditions = new ArrayList();
			AutoVoucherModelConditionsDTO sl = null;
			// Only the first Match under Matchs is read; its MatchItem children each yield one
			// condition.
			n = node.selectSingleNode("Matchs");
			n = n.selectSingleNode("Match");
			List condList = n.selectNodes("MatchItem");
			for (int m = 0; m < condList.size(); m++) {
				condNode = (Node) condList.get(m);
				n = condNode.selectSingleNode("Field_Name");
				// The field name is turned into an element source by getOldElement, for example
				// "AGENCY_CODE" becomes "agency".
				String oldElementName = getOldElement(n.getText());
				n = condNode.selectSingleNode("Field_Value");
				String oldElementCode = n.getText();
				
				sl = new AutoVoucherModelConditionsDTO();
				// The fixed element settings are chosen from the collate's credit and debit codes,
				// not from the MatchItem, so every condition of such a model gets the same
				// element. The credit code is tested first: a collate with credit 401 and debit
				// 501 takes the 401 branch.
				if(old_cs_code.equals("401")){//预算收入对应收入_一般
					sl.setEleId("24");
					sl.setEleCode("24");
					sl.setEleName("一般预算收入");
					sl.setEleTypeCode("d_in_bs");
					sl.setTypeId(24);
				}else if(old_cs_code.equals("405")){//预算收入对应收入_基金
					sl.setEleId("12");
					sl.setEleCode("12");
					sl.setEleName("基金预算收入");
					sl.setEleTypeCode("d_in_bs");
					sl.setTypeId(12);
				}else if(old_ds_code.equals("501")){//预算支出对应支出_一般
					sl.setEleId("22");
					sl.setEleCode("22");
					sl.setEleName("一般预算支出");
					sl.setEleTypeCode("d_bs");
					sl.setTypeId(22);
				}else if(old_ds_code.equals("505")){//预算支出对应支出_基金
					sl.setEleId("11");
					sl.setEleCode("11");
					sl.setEleName("基金预算收入");
					sl.setEleTypeCode("d_bs");
					sl.setTypeId(11);
				}else{
					// For all other collates the condition comes from the MatchItem: its value is
					// looked up in the new book set and typeId -1 marks it as a looked-up element
					// rather than one of the fixed ones above.
					CommonElementDto elementDto = BaseElementUtil.getNewBaseEle(newStId, oldElementName, oldElementCode);
					sl.setEleId(elementDto.getChr_id());
					sl.setEleCode(elementDto.getChr_code());
					sl.setEleName(elementDto.getChr_name());
					sl.setEleTypeCode(oldElementName);
					sl.setTypeId(-1);
				}
				conditions.add(sl);
			}
			model.setConditions(conditions);
			modelMap.put(model.getModelCode(), model);
			modelModelVector.add(model.getModelCode());
			
			i ++;
		}
		voucherRulesDto.setAccountModelMap(modelMap);
		voucherRulesDto.setModelCodeVector(modelModelVector); 
		
	}
	
	/**
	 * Lower-cases the name and cuts it before the last "_code", so "AGENCY_CODE" becomes "agency".
	 * The name must contain "_CODE" in some case, or lastIndexOf returns -1 and substring throws.
	 */
	private static String getOldElement(String odlElement) {
		odlElement = odlElement.toLowerCase();
		odlElement = odlElement.substring(0, odlElement.lastIndexOf("_code"));
		return odlElement;
	}

	/**
	 * Saves one new bill type per old data-source row and returns them in a map from the old
	 * DATASOURCE_CODE to the saved XMLData, which saveAutoVoucherRules uses to link rules to their
	 * new bill type.
	 */
	public Map saveGLBillType(List oldGLBillTypeList, Map bookRelationMap)
			throws Exception {
		IBillTypeManager billTypeManager = (IBillTypeManager) SessionUtil
				.getServerBean("gl.autovou.BillTypeManagerServiceImpl");
		Map idMap = new HashMap();
		int maxBillTypeId = 0;
		String getMaxIdSql = "select max(bill_type_id) from gl_bill_type";
		// The first element of the DAO result is parsed as the current highest id. If it is 20,
		// maxBillTypeId becomes 21 and the rows get ids 21, 22 and so on. An empty result leaves
		// the numbering at 0.
		List maxIdList = moveDao.getListBySql(getMaxIdSql);
		if (maxIdList != null && maxIdList.size() > 0) {
			int id = Integer.parseInt(maxIdList.get(0).toString());
			maxBillTypeId = id + 1;
		}
		XMLData data = null;
		for (int i = 0; i < oldGLBillTypeList.size(); i++) {
			Map map = (Map) oldGLBillTypeList.get(i);
			data = new XMLData();
			data.put("bill_type_id", new Long(maxBillTypeId + i));
			// The bill type code is the same number as its id.
			data.put("bill_type_code", new Long(maxBillTypeId + i));
			data.put("bill_type_name", map.get("DATASOURCE_NAME"));
			data.put("bill_view_name", "");
			data.put("detail_view_name", "");
			data.put("show_type", "1");
			billTypeManager.saveBillType(data);
			// If two rows share a DATASOURCE_CODE, both are saved but the map keeps only the later
			// one.
			idMap.put(map.get("DATASOURCE_CODE"), data);
		}
		return idMap;
	}

	/**
	 * Copies income-interface rows into gl_income_interface, rewriting the book-set id and the
	 * income element id for the new book set. Each row is inserted on its own, with no rollback of
	 * earlier rows if a later one fails.
	 */
	public void saveIncomeInterface(List list, Map bookRelationMap)
			throws Exception {
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			String set_code = (String) map.get("SET_CODE");
			String billDate = (String) map.get("BILL_DATE");
			// Removing the hyphens gives the bill id and code, so a BILL_DATE of the form
			// YYYY-MM-DD becomes YYYYMMDD. All rows with the same date therefore share one id and
			// differ by V_LINE.
			String[] date = billDate.split("-");
			String idOrCode = "";
			for (int j = 0; j < date.length; j++) {
				idOrCode = new StringBuffer().append(idOrCode).append(
						date[j]).toString();
			}
			String stId = (String) bookRelationMap.get(set_code);
			String id = idOrCode;
			String code = idOrCode;

			// V_LINE serves as both the detail id and the detail number.
			String detailId = (String) map.get("V_LINE");
			String detailNo = (String) map.get("V_LINE");
			String billMoney = (String) map.get("ACCOUNT_MONEY");
			String inBsCode = (String) map.get("IN_BS_CODE");
			CommonElementDto commonElementDto = BaseElementUtil.getNewBaseEle(
					stId, "IN_BS", inBsCode);
			String in_bs_id = commonElementDto.getChr_id();
			// The code column keeps the old IN_BS_CODE, while the id and name come from the
			// element found in the new book set.
			String in_bs_code = inBsCode;
			String in_bs_name = commonElementDto.getChr_name();
			String oldId = (String) map.get("income_detail_id");
			// The values are joined with commas in this fixed order: id, detail id, detail number,
			// date, money, element id, element code, element name, book set, code, old detail id.
			// insertData receives them as one string.
			String valueStr = new StringBuffer().append(id).append(",")
					.append(detailId).append(",").append(detailNo).append(",")
					.append(billDate).append(",").append(billMoney).append(",")
					.append(in_bs_id).append(",").append(in_bs_code).append(",")
					.append(in_bs_name).append(",").append(stId).append(",")
					.append(code).append(",").append(oldId).toString();
			moveDao.insertData("gl_income_interface", valueStr);
		}
	}

	/**
	 * Creates one voucher type per old rule row, using RULE_NAME as both type name and display
	 * name and a numeric id drawn from the SEQ_GL_ID sequence.
	 */
	public void saveVoucherType(List oldVoucherTypeList, Map bookRelationMap)
			throws Exception {
		TypeServiceImpl voucherTypeService = (TypeServiceImpl) SessionUtil
				.getServerBean("gl.voutype.typeServiceImpl");
		for (int i = 0; i < oldVoucherTypeList.size(); i++) {
			Map map = (Map) oldVoucherTypeList.get(i);
			String set_code = (String) map.get("SET_CODE");
			VoucherTypeDTO voucherTypeDTO = new VoucherTypeDTO();
			voucherTypeDTO.setTypeId(DataTools.toint(UUIDRandom
					.generateNumberBySeq("SEQ_GL_ID")));
			voucherTypeDTO.setTypeName((String) map.get("RULE_NAME"));
			voucherTypeDTO.setShowName((String) map.get("RULE_NAME"));
			voucherTypeDTO.setShowStyle(1);
			voucherTypeDTO.setStId((String) bookRelationMap.get(set_code));
			voucherTypeService.saveVoucherType(voucherTypeDTO);
		}

	}

	/**
	 * Converts each old voucher print option into a GLVoucherPrintSetDTO, packs it into XML with
	 * the print-set service and stores that XML as a type-2 config record for the mapped book set
	 * and year. Rows without CONFIG_XML still pass through packing with an otherwise empty DTO.
	 */
	public void saveVoucherPrintSetting(List oldVoucherPrintSettingList,
			Map bookRelationMap) throws Exception {
		for (int i = 0; i < oldVoucherPrintSettingList.size(); i++) {
			Map map = (Map) oldVoucherPrintSettingList.get(i);
			GLVoucherPrintSetDTO voucherPrintSetDTO = new GLVoucherPrintSetDTO();
			if (map.get("CONFIG_XML") != null) {
				String config_xml = map.get("CONFIG_XML").toString();
				Document document = DocumentHelper.parseText(config_xml);
				String xpathExpression = "//Root/VPRINTOPTMNG/VOUCHERPRINTOPTION";
				List list = document.selectNodes(xpathExpression);
				Iterator genericIterator = null;

				Node genericNode = null;

				Iterator optionIterator = list.iterator();
				while (optionIterator.hasNext()) {
					Node internalNode = (Node) optionIterator.next();
					genericNode = internalNode.selectSingleNode("PartitionFlag");
					// When several VOUCHERPRINTOPTION nodes exist, each pass overwrites the same
					// DTO, so the last option decides these values.
					voucherPrintSetDTO.setSeparator(genericNode.getText());
					genericNode = internalNode.selectSingleNode("IsSetPrint");

					/** 设置固定打印项 */
					voucherPrintSetDTO.setFixedPrint(genericNode.getText()
							.equals("-1"));
					genericNode = internalNode.selectSingleNode("PagesInPaper");
					// PagesInPaper must be an integer string or parseInt throws.
					voucherPrintSetDTO.setEntryCount(Integer
							.parseInt(genericNode.getText()));
					Map voucherTypeMap = new LinkedHashMap();
					// The voucher-type-to-template map is always reset to the defaults from
					// DefaultSetting, not read from the old XML.
					DefaultSetting.initMapSetting(voucherTypeMap);
					voucherPrintSetDTO.setMapTypeToTemplate(voucherTypeMap);

					/**************************************************************
					 * 凭证列表默认设置
					 */
					voucherPrintSetDTO.setShowZeroBill(true);
					/** 是否生成合并凭证 true 合并 */
					voucherPrintSetDTO.setUnite(true);

					// 科目打印顺序
					String path = "//Root/VPRINTOPTMNG/VOUCHERPRINTOPTION/FATORS/DISPFATOR[@Name]";

					// The path starts at the document root, so every pass of the option loop
					// selects the DISPFATOR nodes of all options, not only the current one.
					List dispfatorlist = document.selectNodes(path);

					/* 键值为查询类型（1：科目；2：等级；3：数字；4：类别），值为选中科目的列表 */
					LinkedHashMap linkedHashMap = new LinkedHashMap();
					/* 性质、级次、脚本、通过复选框选择的科目 */
					List subjectInfoList = new ArrayList();

					XMLData genericXMLData = null;
					for (int j = 0; j < dispfatorlist.size(); j++) {
						Element element = (Element) dispfatorlist.get(j);
						genericIterator = element.elementIterator("ISDEPLAY");
						while (genericIterator.hasNext()) {
							Element isdeplayElement = (Element) genericIterator
									.next();
							// "-1" marks a displayed element; the details below are read only for
							// such elements.
							if (isdeplayElement.getText().equals("-1")) {
								genericXMLData = new XMLData();
								genericXMLData.put("choose", "true");
								Attribute attribute = element
										.attribute("Name");
								String ele_code = attribute.getValue();
								// A trailing "_CODE" is cut from the Name attribute, so "AS_CODE"
								// is stored as "AS".
								if (ele_code.endsWith("_CODE")) {
									ele_code = ele_code.substring(0, ele_code
											.indexOf("_CODE"));
								}
								if (ele_code.equalsIgnoreCase("PURPOSE")) {

								} else if (ele_code.equalsIgnoreCase("FILE_NO")) {

								}
								genericXMLData.put("ele_code", ele_code);
								// 字段数据中文名（如《银行存款》代码）.

								genericIterator = element
										.elementIterator("FIELDCNAME");
								while (genericIterator.hasNext()) {
									Element fieldCnameElement = (Element) genericIterator
											.next();
									genericXMLData.put("field_CName",
											fieldCnameElement.getText());
								}
								genericIterator = element
										.elementIterator("POSITION");
								while (genericIterator.hasNext()) {
									Element positionElement = (Element) genericIterator
											.next();
									genericXMLData.put("position",
											positionElement.getText());
								}
								genericIterator = element
										.elementIterator("LEVEL");
								while (genericIterator.hasNext()) {
									Element levelElement = (Element) genericIterator
											.next();
									genericXMLData.put("level", levelElement
											.getText());
								}

								genericIterator = element
										.elementIterator("HASCODE");
								while (genericIterator.hasNext()) {
									Element hasCodeElement = (Element) genericIterator
											.next();
									// HASCODE "-1" becomes Boolean.TRUE and any other text
									// Boolean.FALSE.
									genericXMLData
											.put(
													"isPrintCode",
													hasCodeElement.getText()
															.equals("-1") ? new Boolean(
															true)
															: new Boolean(false));
								}
								
								//码表
								genericIterator = element
										.elementIterator("TYPE");
								while (genericIterator.hasNext()) {
									Element typeElement = (Element) genericIterator
											.next();
									int type = Integer.parseInt(typeElement
											.getText());
									// Old type 1 maps to mode "1", types 0 and 2 both map to mode
									// "2", and type 3 to mode "3". Any other number leaves mode
									// unset, and non-numeric text makes parseInt throw.
									switch (type) {
									case 0:
										genericXMLData.put("mode", "2");
										break;
									case 1:
										genericXMLData.put("mode", "1");
										break;
									case 2:
										genericXMLData.put("mode", "2");
										break;
									case 3:
										genericXMLData.put("mode", "3");
										break;
									}
								}
							}
						}
						subjectInfoList.add(genericXMLData);
					}
					// All four query types point at the same list object, so changing it through
					// one key changes it for all four.
					linkedHashMap.put("1", subjectInfoList);
					linkedHashMap.put("2", subjectInfoList);
					linkedHashMap.put("3", subjectInfoList);
					linkedHashMap.put("4", subjectInfoList);

					voucherPrintSetDTO.setSubjectType(linkedHashMap);
				}
				// Every row with CONFIG_XML gets the same fixed detail-print set from
				// initDetailSet.
				voucherPrintSetDTO.setDetailSet(this.initDetailSet());
				
			}
			StringBuffer stringBufferOfXmlOfPrintSet = new StringBuffer();

			IVoucherPrintSet voucherPrintSetService = (IVoucherPrintSet) BusinessFactory
					.getIVoucherPrintSetService();
			/**开始进行生成XML文件.....*/
			String stringOfPrintSetXml = "";
			// A packing failure is reported in an error dialog and not rethrown; the string stays
			// empty, so the check below skips saving that row and the loop goes on to the next
			// one.
			try {
				stringBufferOfXmlOfPrintSet = voucherPrintSetService
						.packVoucherPrintSetToXml(voucherPrintSetDTO);
				stringOfPrintSetXml = stringBufferOfXmlOfPrintSet.toString();
			} catch (Exception ex) {
				DialogUtil.showErrorMessage("生成XML文件错误！", ex);
			}
			if(!stringOfPrintSetXml.equals("")){
				String set_code = (String)map.get("SET_CODE");
				String set_year = (String)map.get("SET_YEAR");
				GlConfigManage glConfigManage = new GlConfigManage();
				glConfigManage.setConfig_id(UUIDRandom.generate());
				glConfigManage.setConfig_type(2);
				glConfigManage.setConfig_info("凭证打印格式设置。");
				glConfigManage.setSt_id((String)bookRelationMap.get(set_code));
				glConfigManage.setSet_year(Integer.parseInt(set_year));
				// getBytes without a charset encodes the XML with the platform default charset.
				glConfigManage.setConfig_xml(stringOfPrintSetXml.getBytes());
				voucherPrintSetService.savePrintFormatSetter(glConfigManage);
			}
		}
	}

	/**
	 * 初始化分录打印的设置
	 */
	private ArrayList initDetailSet() {
		// Returns two selected columns: the summary at level 0 and the accounting subject with
		// show level -1.
		ArrayList groupList = new ArrayList();
		QueryField field = new QueryField();
		/** 摘要 */
		field.setId("SUMMARY");
		field.setDataSource("SUMMARY");
		field.setName("凭证摘要");
		field.setSelected(true);
		field.setLevelNum(0);
		groupList.add(field);

		field = new QueryField();
		/** 会计科目 */
		field.setId("AS");
		field.setDataSource("AS");
		field.setName("会计科目");
		field.setSelected(true);
		field.setShowLevelNum(-1);
		groupList.add(field);

		return groupList;
	}

	/**
	 * Rebuilds saved account-book query settings: BUSINESS_TYPE picks the book kind and its
	 * numeric prefix (100, 110, 120, 130, 150, 200), and each branch fills that kind's DTO from
	 * the CONFIG_XML and saves it through the config-manage bean that createAccBookImpl picks for
	 * the prefix. Types not handled below, and rows without CONFIG_XML, are skipped.
	 */
	public void saveBookSettingInfo(List oldBookSettingInfoList,
			Map bookRelationMap) throws Exception {
		for (int i = 0; i < oldBookSettingInfoList.size(); i++) {
			Map map = (Map) oldBookSettingInfoList.get(i);
			String business_type = (String) map.get("BUSINESS_TYPE");
			String set_code = (String) map.get("SET_CODE");
			String set_year = (String) map.get("SET_YEAR");
			if (map.get("CONFIG_XML") != null) {
				String config_xml = map.get("CONFIG_XML").toString();
				Document document = DocumentHelper.parseText(config_xml);
				if (business_type.equals("TTotalAccCnd")) {
					TotalAccDTO tatalAccDTO = new TotalAccDTO();
					// The book code is the prefix plus a three-digit counter kept per set code and
					// prefix. For set code "001" the first total-ledger setting numbered gets code
					// "100001", and the counter then moves on under the key "001100".
					String key = new StringBuffer().append(set_code).append("100").toString();
					String value = getValueFromMapByKey(key);
					tatalAccDTO.setAccCode(new StringBuffer().append("100").append(value).toString());
					String accName = getAccCode(document);
					tatalAccDTO.setAccName(accName);
					List groupList = getGroupList(document, "100");
					tatalAccDTO.setGroupList(groupList);
					Map mapOfOtherInfo = getOtherInfo(document);
					String accTitle = (String) mapOfOtherInfo.get("accTitle");
					tatalAccDTO.setAccTitle(accTitle);
					// getOtherInfo adds a key only when its XML node is present and not empty, so
					// every flag read here must be in the XML; a missing one gives null and
					// equalsIgnoreCase throws.
					boolean showRemainZero = ((String) mapOfOtherInfo
							.get("showRemainZero")).equalsIgnoreCase("true");
					tatalAccDTO.setShowRemainZero(showRemainZero);
					boolean changeBalance = ((String) mapOfOtherInfo
							.get("changeBalance")).equalsIgnoreCase("true");
					tatalAccDTO.setChangeBalance(changeBalance);
					boolean filterNoDataMonth = ((String) mapOfOtherInfo
							.get("filterNoDataMonth")).equalsIgnoreCase("true");
					tatalAccDTO.setFilterNoDataMonth(filterNoDataMonth);
					tatalAccDTO.setAccType("totalAcc");
					tatalAccDTO.setSt_id((String) bookRelationMap.get(set_code));
					tatalAccDTO.setSetYear(set_year);
					IConfigManage configManage = createAccBookImpl("100");
					configManage.saveOption(tatalAccDTO);
				} else if (business_type.equals("TDetailAccCnd")) {
					LedgerCondDTO ledgerCondDTO = new LedgerCondDTO();
					String key = new StringBuffer().append(set_code).append("110").toString();
					String value = getValueFromMapByKey(key);
					ledgerCondDTO.setAccCode(new StringBuffer().append("110").append(value).toString());
					String accName = getAccCode(document);
					ledgerCondDTO.setAccName(accName);
					List groupList = getGroupList(document, "110");
					ledgerCondDTO.setGroupList(groupList);
					Map mapOfOtherInfo = getOtherInfo(document);
					String accTitle = (String) mapOfOtherInfo.get("accTitle");
					ledgerCondDTO.setAccTitle(accTitle);
					boolean filterNoDataMonth = ((String) mapOfOtherInfo
							.get("filterNoDataMonth")).equalsIgnoreCase("true");
					boolean changeBalance = ((String) mapOfOtherInfo
							.get("changeBalance")).equalsIgnoreCase("true");
					boolean showRemainZero = ((String) mapOfOtherInfo
							.get("showRemainZero")).equalsIgnoreCase("true");
					boolean showInSum = ((String) mapOfOtherInfo
							.get("showInSum")).equalsIgnoreCase("true");
					ledgerCondDTO.setFilterNoDataMonth(filterNoDataMonth);
					ledgerCondDTO.setChangeBalance(changeBalance);
					ledgerCondDTO.setShowRemainZero(showRemainZero);
					ledgerCondDTO.setShowInSum(showInSum);
					ledgerCondDTO.setSt_id((String) bookRelationMap.get(set_code));
					ledgerCondDTO.setSetYear(set_year);
					IConfigManage configManage = createAccBookImpl("110");
					configManage.saveOption(ledgerCondDTO);
				} else if (business_type.equals("TTotalAccCnd")) {
					ManySubjectDTO manySubjectDTO = new ManySubjectDTO();
					String key = new StringBuffer().append(set_code).append("120").toString();
					String value = getValueFromMapByKey(key);
					manySubjectDTO.setAccCode(new StringBuffer().append("120").append(value).toString());
					String accName = getAccCode(document);
					manySubjectDTO.setAccName(accName);
					List groupList = getGroupList(document, "120");
					manySubjectDTO.setGroupList(groupList);
					Map mapOfOtherInfo = getOtherInfo(document);
					String accTitle = (String) mapOfOtherInfo.get("accTitle");
					manySubjectDTO.setAccTitle(accTitle);
					boolean filterNoDataMonth = ((String) mapOfOtherInfo
							.get("filterNoDataMonth")).equalsIgnoreCase("true");
					boolean showDetailSummary = ((String) mapOfOtherInfo
							.get("showDetailSummary")).equalsIgnoreCase("true");
					boolean showTotalRow = ((String) mapOfOtherInfo
							.get("showTotalRow")).equalsIgnoreCase("true");
					boolean filterNoDataRow = ((String) mapOfOtherInfo
							.get("filterNoDataRow")).equalsIgnoreCase("true");
					manySubjectDTO.setFilterNoDataMonth(filterNoDataMonth);
					manySubjectDTO.setShowDetailSummary(showDetailSummary);
					manySubjectDTO.setShowTotalRow(showTotalRow);
					manySubjectDTO.setBreakElement((String) mapOfOtherInfo
							.get("breakElement"));
					manySubjectDTO.setFilterNoDataRow(filterNoDataRow);
					manySubjectDTO.setBreakPosition((String) mapOfOtherInfo
							.get("breakPosition"));
					manySubjectDTO.setSt_id((String) bookRelationMap.get(set_code));
					manySubjectDTO.setSetYear(set_year);
					IConfigManage configManage = createAccBookImpl("120");
					configManage.saveOption(manySubjectDTO);
				} else if (business_type.equals("TASBalAccCnd")
						|| business_type.equals("TAssitBalAccCnd")) {
					BalanceCondDTO balanceCondDTO = new BalanceCondDTO();
					String key = new StringBuffer().append(set_code).append("130").toString();
					String value = getValueFromMapByKey(key);
					balanceCondDTO.setAccCode(new StringBuffer().append("130").append(value).toString());
					String accName = getAccCode(document);
					balanceCondDTO.setAccName(accName);
					List groupList = getGroupList(document, "130");
					balanceCondDTO.setGroupList(groupList);
					Map mapOfOtherInfo = getOtherInfo(document);
					String accTitle = (String) mapOfOtherInfo.get("accTitle");
					balanceCondDTO.setAccTitle(accTitle);
					boolean changeBalance = ((String) mapOfOtherInfo
							.get("changeBalance")).equalsIgnoreCase("true");
					balanceCondDTO.setChangeBalance(changeBalance);
					balanceCondDTO.setSt_id((String) bookRelationMap.get(set_code));
					balanceCondDTO.setSetYear(set_year);
					IConfigManage configManage = createAccBookImpl("130");
					configManage.saveOption(balanceCondDTO);
				} else if (business_type.equals("TCompareAccCnd")) {
					AccountBillDTO accountBillDTO = new AccountBillDTO();
					String key = new StringBuffer().append(set_code).append("150").toString();
					String value = getValueFromMapByKey(key);
					accountBillDTO.setAccCode(new StringBuffer().append("150").append(value).toString());
					String accName = getAccCode(document);
					accountBillDTO.setAccName(accName);
					List groupList = getGroupList(document, "150");
					accountBillDTO.setGroupList(groupList);
					Map mapOfOtherInfo = getOtherInfo(document);
					String accTitle = (String) mapOfOtherInfo.get("accTitle");
					accountBillDTO.setAccTitle(accTitle);
					boolean changeBalance = ((String) mapOfOtherInfo
							.get("changeBalance")).equalsIgnoreCase("true");
					boolean showRemainZero = ((String) mapOfOtherInfo
							.get("showRemainZero")).equalsIgnoreCase("true");
					boolean filterNoDataMonth = ((String) mapOfOtherInfo
							.get("filterNoDataMonth")).equalsIgnoreCase("true");
					accountBillDTO.setChangeBalance(changeBalance);
					accountBillDTO.setShowRemainZero(showRemainZero);
					accountBillDTO.setFilterNoDataMonth(filterNoDataMonth);
					boolean showSum = ((String) mapOfOtherInfo.get("showSum"))
							.equalsIgnoreCase("true");
					boolean containRemain = ((String) mapOfOtherInfo
							.get("containRemain")).equalsIgnoreCase("true");
					boolean vouDetail = ((String) mapOfOtherInfo
							.get("vouDetail")).equalsIgnoreCase("true");
					accountBillDTO.setShowSum(showSum);
					accountBillDTO.setContainRemain(containRemain);
					accountBillDTO.setVouDetail(vouDetail);
					accountBillDTO.setSt_id((String) bookRelationMap.get(set_code));
					accountBillDTO.setSetYear(set_year);
					IConfigManage configManage = createAccBookImpl("150");
					configManage.saveOption(accountBillDTO);
				} else if (business_type.equals("foreign_currency_ledger")) {

				} else if (business_type.equals("quantity_ledger")) {

				} else if (business_type.equals("monthly_report")) {

				} else if (business_type.equals("cash_flow")) {

				} else if (business_type.equals("TStatisticAccCnd")) {
					FinaStaticCondDTO finaStaticCondDTO = new FinaStaticCondDTO();
					String key = new StringBuffer().append(set_code).append("200").toString();
					String value = getValueFromMapByKey(key);
					finaStaticCondDTO.setAccCode(new StringBuffer().append("200").append(value).toString());
					String accName = getAccCode(document);
					finaStaticCondDTO.setAccName(accName);
					List groupList = getGroupList(document, "200");
					finaStaticCondDTO.setGroupList(groupList);
					Map mapOfOtherInfo = getOtherInfo(document);
					String accTitle = (String) mapOfOtherInfo.get("accTitle");
					finaStaticCondDTO.setAccTitle(accTitle);
					boolean changeBalance = ((String) mapOfOtherInfo
							.get("changeBalance")).equalsIgnoreCase("true");
					boolean isShowZero = ((String) mapOfOtherInfo
							.get("isShowZero")).equalsIgnoreCase("true");
					boolean isFilterZeroRow = ((String) mapOfOtherInfo
							.get("isFilterZeroRow")).equalsIgnoreCase("true");
					boolean isShowBaseEleCols = ((String) mapOfOtherInfo
							.get("isShowBaseEleCols")).equalsIgnoreCase("true");
					finaStaticCondDTO.setChangeBalance(changeBalance);
					finaStaticCondDTO.setShowZero(isShowZero);
					finaStaticCondDTO.setFilterZeroRow(isFilterZeroRow);
					finaStaticCondDTO.setShowBaseEleCols(isShowBaseEleCols);
					List showMoneyList = (List) mapOfOtherInfo
							.get("showMoneyList");
					// The money-column list comes from getOtherInfo only when the XML has
					// Moneys/Money entries; otherwise it is null.
					finaStaticCondDTO.setShowMoneyList(showMoneyList);
					finaStaticCondDTO.setSt_id((String) bookRelationMap.get(set_code));
					finaStaticCondDTO.setSetYear(set_year);
					IConfigManage configManage = createAccBookImpl("200");
					configManage.saveOption(finaStaticCondDTO);
				}
			}
		}
	}

	/**
	 * Returns the Name attribute of the last matching Setting node, or an empty string when there
	 * is none; the value is used as the book name.
	 */
	public String getAccCode(Document document) {
		String firstXpath;
		String accName = "";
		firstXpath = "//AccountSearchConfig/Type/Setting[@Name]";
		List settingList = document.selectNodes(firstXpath);
		for (int p = 0; p < settingList.size(); p++) {
			Element element = (Element) settingList.get(p);
			Attribute attribute = element.attribute("Name");
			accName = attribute.getValue();
		}
		return accName;
	}

	/**
	 * Builds the grouping columns of a book from the Elements list and from the group elements in
	 * OtherSetting. Books 110 and 120 get QueryField objects; all other kinds get QueryFieldExt.
	 */
	private List getGroupList(Document document, String bookType) {
		String secondXpath;
		Node elementNode;
		List elementList;
		IElementService elementService;
		List groupList = new ArrayList();
		elementService = (IElementService) SessionUtil
				.getServerBean("gl.ElementServiceImp");

		secondXpath = "//AccountSearchConfig/Type/Setting/AdvanceSetting";
		String elementPath = new StringBuffer().append(secondXpath).append("/Elements/Element").toString();
		elementList = document.selectNodes(elementPath);

		for (int j = 0; j < elementList.size(); j++) {
			elementNode = (Node) elementList.get(j);
			String fieldName = elementNode.getText();
			// A trailing "_CODE" is cut from the element text, so "AGENCY_CODE" is looked up as
			// "AGENCY".
			if (fieldName.endsWith("_CODE")) {
				fieldName = fieldName
						.substring(0, fieldName.indexOf("_CODE"));
			}
			FatorDto fatorDto = elementService.getFator(fieldName);
			String name = fatorDto.getEle_name();
			if (bookType.equals("110") || bookType.equals("120")) {
				QueryField queryField = new QueryField();
				queryField.setId(fieldName);
				queryField.setName(name);
				queryField.setDataSource(fieldName);
				queryField.setSelected(true);
				groupList.add(queryField);
			} else {
				QueryFieldExt queryFieldExt = new QueryFieldExt();
				queryFieldExt.setId(fieldName);
				queryFieldExt.setName(name);
				queryFieldExt.setDataSource(fieldName);
				queryFieldExt.setSelected(true);
				groupList.add(queryFieldExt);
			}
		}

		// The group elements add columns the Elements list may already hold. The contains check
		// depends on how the DTO defines equals, and the first loop has no such check.
		String elementInGroupPath = new StringBuffer().append(secondXpath).append("/OtherSetting/GroupElemets/Element")
				.toString();
		List elementInGroupList = document.selectNodes(elementInGroupPath);
		for (int p = 0; p < elementInGroupList.size(); p++) {
			Element element = (Element) elementInGroupList.get(p);
			Attribute attribute = element.attribute("Name");
			String attributeValue = attribute.getValue();
			// Only the first two characters of the Name attribute are used as the element code, so
			// Name must be at least two characters long, or substring throws.
			String fieldName = attributeValue.substring(0, 2);
			FatorDto fatorDto = elementService.getFator(fieldName);
			String name = fatorDto.getEle_name();
			if (bookType.equals("110") || bookType.equals("120")) {
				QueryField queryField = new QueryField();
				queryField.setId(fieldName);
				queryField.setName(name);
				queryField.setDataSource(fieldName);
				queryField.setSelected(true);
				if (!groupList.contains(queryField)) {
					groupList.add(queryField);
				}
			} else {
				QueryFieldExt queryFieldExt = new QueryFieldExt();
				queryFieldExt.setId(fieldName);
				queryFieldExt.setName(name);
				queryFieldExt.setDataSource(fieldName);
				queryFieldExt.setSelected(true);
				if (!groupList.contains(queryFieldExt)) {
					groupList.add(queryFieldExt);
				}
			}
		}
		return groupList;

	}

	/**
	 * Reads the OtherSetting flags into a map of String values keyed by DTO property names; a key
	 * is written only when its node exists with non-empty text, and a later OtherSetting node
	 * overwrites an earlier one. Money column choices are collected into a "showMoneyList" of
	 * ShowField objects.
	 */
	private Map getOtherInfo(Document document) {
		Map mapOfMoney;
		Node genericNode;

		// Maps each old money-column name to the English column name that
		// FinaStaticCondDTO.MONEYCOLENNAME uses.
		mapOfMoney = new LinkedHashMap();
		mapOfMoney.put("FirstRemain", "balanceBAL_balance");
		mapOfMoney.put("FirstTotalSum", "balanceBEF_balance");
		mapOfMoney.put("Sum", "debCreBEF_balance");
		mapOfMoney.put("DebSum", "CUR_deb_money");
		mapOfMoney.put("CreSum", "CUR_cre_money");
		mapOfMoney.put("TotalSum", "debCreCUR_balance");
		mapOfMoney.put("DebTotal", "SUM_deb_money");
		mapOfMoney.put("CreTotal", "SUM_cre_money");
		mapOfMoney.put("EndRemain", "balanceSUM_balance");

		Map map = new LinkedHashMap();
		String otherSettingPath = "//AccountSearchConfig/Type/Setting/AdvanceSetting/OtherSetting";
		String path = "//AccountSearchConfig/Type/Setting/AdvanceSetting/Moneys/Money";
		List otherSettingPathList = document.selectNodes(otherSettingPath);

		genericNode = null;
		for (int k = 0; k < otherSettingPathList.size(); k++) {
			Node internalNode = (Node) otherSettingPathList.get(k);
			genericNode = internalNode.selectSingleNode("Title");
			if (genericNode != null && !genericNode.getText().equals("")) {
				String title = genericNode.getText();
				map.put("accTitle", title);
			}

			genericNode = internalNode.selectSingleNode("ChangeMoneyDirection");
			if (genericNode != null && !genericNode.getText().equals("")) {
				String changeMoneyDirection = genericNode.getText();
				map.put("changeBalance", changeMoneyDirection);
			}

			genericNode = internalNode.selectSingleNode("FilterMonth");
			if (genericNode != null && !genericNode.getText().equals("")) {
				String filterMonth = genericNode.getText();
				map.put("filterNoDataMonth", filterMonth);
			}

			genericNode = internalNode.selectSingleNode("ShowDetail");
			// ShowDetail has two meanings: with a non-empty MultiField it goes to
			// "showDetailSummary" (multi-subject books), otherwise to "showInSum".
			Node nodeMultiField = internalNode.selectSingleNode("MultiField");
			if (nodeMultiField != null && !nodeMultiField.getText().equals("")) {
				String multiField = nodeMultiField.getText();
				map.put("breakElement", multiField);
				if (genericNode != null && !genericNode.getText().equals("")) {
					String showDetail = genericNode.getText();
					map.put("showDetailSummary", showDetail);
				}
			} else if (genericNode != null && !genericNode.getText().equals("")) {
				String showDetail = genericNode.getText();
				map.put("showInSum", showDetail);
			}

			genericNode = internalNode.selectSingleNode("MultiTotal");
			if (genericNode != null && !genericNode.getText().equals("")) {
				String multiTotal = genericNode.getText();
				map.put("showTotalRow", multiTotal);
			}

			genericNode = internalNode.selectSingleNode("FilterColumn");
			if (genericNode != null && !genericNode.getText().equals("")) {
				String filterColumn = genericNode.getText();
				map.put("filterNoDataRow", filterColumn);
			}

			genericNode = internalNode.selectSingleNode("MultiPostion");
			if (genericNode != null && !genericNode.getText().equals("")) {
				String multiPostion = genericNode.getText();
				map.put("breakPosition", multiPostion);
			}

			genericNode = internalNode.selectSingleNode("IsShowSum");
			if (genericNode != null && !genericNode.getText().equals("")) {
				String isShowSum = genericNode.getText();
				map.put("showSum", isShowSum);
			}

			genericNode = internalNode.selectSingleNode("IsShowRemainSum");
			if (genericNode != null && !genericNode.getText().equals("")) {
				String IsShowRemainSum = genericNode.getText();
				map.put("containRemain", IsShowRemainSum);
			}

			genericNode = internalNode.selectSingleNode("IsDetail");
			if (genericNode != null && !genericNode.getText().equals("")) {
				String isDetail = genericNode.getText();
				map.put("vouDetail", isDetail);
			}

			genericNode = internalNode.selectSingleNode("FilterZeros");
			if (genericNode != null && !genericNode.getText().equals("")) {
				String filterZeros = genericNode.getText();
				map.put("isFilterZeroRow", filterZeros);
			}

			genericNode = internalNode.selectSingleNode("IsUniteCol");
			if (genericNode != null && !genericNode.getText().equals("")) {
				String isUniteCol = genericNode.getText();
				map.put("isShowBaseEleCols", isUniteCol);
			}

			genericNode = internalNode.selectSingleNode("ShowZero");
			// The Money path starts at the document root, so the same list is read on every pass.
			// Its presence decides where ShowZero goes: to "isShowZero" for statistic books with
			// money columns, otherwise to "showRemainZero".
			List list = document.selectNodes(path);
			if (list != null && list.size() > 0) {
				if (genericNode != null && !genericNode.getText().equals("")) {
					String showZero = genericNode.getText();
					map.put("isShowZero", showZero);
				}
				List showMoneyList = new ArrayList();
				for (int i = 0; i < list.size(); i++) {
					Node node = (Node) list.get(i);
					String value = node.getText();
					ShowField showField = new ShowField();
					showField.setSelected(true);
					String nameOrVal = "";
					// The English name is looked up in MONEYCOLENNAME and the Chinese name at the
					// same index in MONEYCOLCNNAME is used. For example, "DebSum" maps to
					// "CUR_deb_money"; the name found at that index becomes both the show name and
					// the show value. A value with no match gets an empty string.
					for (int j = 0; j < FinaStaticCondDTO.MONEYCOLENNAME.length; j++) {
						String enName = FinaStaticCondDTO.MONEYCOLENNAME[j];
						if (enName.equals(mapOfMoney.get(value))) {
							nameOrVal = FinaStaticCondDTO.MONEYCOLCNNAME[j];
							break;
						}
					}
					showField.setShowName(nameOrVal);
					showField.setShowVal(nameOrVal);
					showMoneyList.add(showField);
				}
				map.put("showMoneyList", showMoneyList);
			} else if (genericNode != null && !genericNode.getText().equals("")) {
				String showZero = genericNode.getText();
				map.put("showRemainZero", showZero);
			}
		}
		return map;
	}

	/**
	 * Returns a three-digit book-number suffix built from the counter stored under key, and stores
	 * that counter plus one for the next call. For a stored "12" it returns "012" and stores "13";
	 * for "150" it returns "150". With no stored value it returns "001" and stores "1".
	 */
	private String getValueFromMapByKey(String key) {
		String value;
		if (map != null && map.size() != 0
				&& map.get(key) != null && !map.get(key).equals("")) {
			// The stored counter must be an integer string, because this method writes every value
			// as String.valueOf of an int.
			int keyValue = Integer.parseInt((String) map.get(key));
			if (keyValue >= 10 && keyValue < 100) {
				value = new StringBuffer().append("0").append(
						String.valueOf(keyValue)).toString();
			} else if (keyValue >= 100 && keyValue < 999) {
				value = String.valueOf(keyValue);
			} else {
				value = new StringBuffer().append("00").append(
						String.valueOf(keyValue)).toString();
			}
			map.put(key, String.valueOf(keyValue + 1));
		} else {
			value = "001";
			map.put(key, "1");
		}
		return value;
	}

	/**
	 * Maps a book kind, given either as a word or as its numeric prefix, to the config-manage
	 * server bean that saves it. An empty string gets the money-flow bean, and an unknown kind
	 * returns null, which makes the caller's saveOption throw.
	 */
	private IConfigManage createAccBookImpl(String accType) {// 创建配置管理实现类;

		if (accType.equals("totalAcc") || accType.equals("100")) {
			return (IConfigManage) SessionUtil
					.getServerBean("gl.newConfigManageTotalAccService");
		} else if (accType.equals("subjectDetail") || accType.equals("110")) {
			return (IConfigManage) SessionUtil
					.getServerBean("gl.newConfigManageLedgerService");
		} else if (accType.equals("multiSubject") || accType.equals("120")) {
			return (IConfigManage) SessionUtil
					.getServerBean("gl.newConfigManageManySubjectService");
		} else if (accType.equals("balance") || accType.equals("130")) {
			return (IConfigManage) SessionUtil
					.getServerBean("gl.newConfigManageBalanceService");
		} else if (accType.equals("accountBill") || accType.equals("150")) {
			return (IConfigManage) SessionUtil
					.getServerBean("gl.newConfigManageService");
		} else if (accType.equals("fmAcc") || accType.equals("160")) {
			return (IConfigManage) SessionUtil
					.getServerBean("gl.newConfigManageFMAccService");
		} else if (accType.equals("unitAcc") || accType.equals("170")) {
			return (IConfigManage) SessionUtil
					.getServerBean("gl.newConfigManageCountService");
		} else if (accType.equals("monthReport") || accType.equals("180")) {
			return (IConfigManage) SessionUtil
					.getServerBean("gl.newConfigManageMonthReportService");
		} else if (accType.equals("moneyFlux") || accType.equals("190")) {
			return (IConfigManage) SessionUtil
					.getServerBean("gl.newConfigManageMoneyFluxService");
		} else if (accType.equals("finaStatic") || accType.equals("200")) {
			return (IConfigManage) SessionUtil
					.getServerBean("gl.newConfigManageFinaStaticService");
		} else if (accType.equals("")) {
			return (IConfigManage) SessionUtil
					.getServerBean("gl.newConfigManageMoneyFluxService");
		}
		return null;
	}

	/**
	 * Imports no-budget payment bills: builds one NoBudgetPayDTO per old row, lets the COA service
	 * complete them, saves them, links the old tables to the new bills, and writes the workflow
	 * records. bookRelationMap here must hold "st_code" and "set_year" entries, and relationMap
	 * must hold "typeCoaTemp".
	 */
	public void saveNoBudgetSetAndBusiData(Map stParamMap, List busiData,
			Map relationMap, Map bookRelationMap) throws Exception {
		String st_id = (String)bookRelationMap.get("st_code");
		String set_year = (String)bookRelationMap.get("set_year");
		List billList = new ArrayList();
		for (int i = 0; busiData != null && i < busiData.size(); i++) {
			NoBudgetPayDTO payDTO = new NoBudgetPayDTO();
			// Each row must be a HashMap, or the cast throws.
			Map data = (HashMap) busiData.get(i);
			payDTO.setSt_id(st_id);
			payDTO.setSet_year(Integer.parseInt(set_year));
			String typeKey = (String) data.get("type_id".toUpperCase());
			// typeCoaTemp holds three parallel lists: old type ids, COA ids and bill types at
			// matching positions. If the old TYPE_ID appears more than once, the last match wins;
			// if it never appears, COA and bill type stay unset.
			LinkedList list = (LinkedList) relationMap.get("typeCoaTemp");
			LinkedList oldTypeList = (LinkedList) list.get(0);
			LinkedList coaTypeList = (LinkedList) list.get(1);
			LinkedList billTypeList = (LinkedList) list.get(2);
			for (int j = 0; j < oldTypeList.size(); j++) {
				String oldType = (String) oldTypeList.get(j);
				if (oldType.equals(typeKey)) {
					payDTO.setCoa_id((String) coaTypeList.get(j));
					payDTO.setBill_type((String) billTypeList.get(j));
				}
			}
			payDTO.setBill_no("");
			payDTO.setBill_date((String) data.get("bill_date".toUpperCase()));
			payDTO.setPrint_bill_no("");
			payDTO.setPrint_date((String) data.get("print_date".toUpperCase()));
			// An account found in the "BAC" element source is replaced by its new id; if none is
			// found, the old id is kept.
			CommonElementDto elementDto = BaseElementUtil.getNewBaseEle("",
					"BAC", (String) data.get("pay_account_id".toUpperCase()));
			if (elementDto == null) {
				payDTO.setPay_account_id((String) data
						.get("pay_account_id".toUpperCase()));
			} else {
				payDTO.setPay_account_id(elementDto.getChr_id());
			}
			payDTO.setPay_account_name((String) data
					.get("pay_account_name".toUpperCase()));
			payDTO.setPay_account_no((String) data
					.get("pay_account_no".toUpperCase()));
			payDTO.setPay_account_bank((String) data
					.get("pay_account_bank".toUpperCase()));
			elementDto = BaseElementUtil.getNewBaseEle("", "PAYEE", (String) data
					.get("receipt_account_id".toUpperCase()));
			if (elementDto == null) {
				payDTO.setReceipt_account_id((String) data
						.get("receipt_account_id".toUpperCase()));
			} else {
				payDTO.setReceipt_account_id(elementDto.getChr_id());
			}
			payDTO.setReceipt_account_name((String) data
					.get("receipt_account_name".toUpperCase()));
			payDTO.setReceipt_account_no((String) data
					.get("receipt_account_no".toUpperCase()));
			payDTO.setReceipt_account_bank((String) data
					.get("receipt_account_bank".toUpperCase()));
			payDTO.setBill_money((BigDecimal) data
					.get("bill_money".toUpperCase()));
			payDTO.setIs_valid(Integer.parseInt(data.get("is_valid".toUpperCase())
					.toString()));
			payDTO.setIs_end(Integer.parseInt(data.get("is_end".toUpperCase())
					.toString()));
			payDTO.setRemark((String) data.get("remark".toUpperCase()));
			// The old REMARK fills both the remark and the summary.
			payDTO.setSummary((String) data.get("remark".toUpperCase()));
			payDTO.setRg_code((String) data.get("rg_code".toUpperCase()));
			payDTO.setCreate_user((String) data.get("input_user".toUpperCase()));
			payDTO.setCreate_date((String) data.get("input_date".toUpperCase()));
			payDTO.setLatest_op_user((String) data
					.get("latest_op_user".toUpperCase()));
			payDTO.setLatest_op_date((String) data
					.get("latest_op_date".toUpperCase()));
			payDTO.setLast_ver((String) data.get("last_ver".toUpperCase()));
			// Every key of stParamMap names an element column such as "AGENCY_CODE". Its value in
			// the row is looked up in the element source "agency" and the found id is written
			// through the JavaBeans setter for "agency_id". The key must contain "_code" in some
			// case, and NoBudgetPayDTO needs a matching getter and setter pair, or the
			// PropertyDescriptor constructor throws.
			Iterator keyIte = stParamMap.keySet().iterator();
			while (keyIte.hasNext()) {
				String key = ((String) keyIte.next()).toLowerCase();
				String val = (String) data.get(key.toUpperCase());
				if (val == null) {
					// Rows without a value for the column, and values not found in the element
					// source, are skipped.
					continue;
				}
				String ele_source = key.substring(0, key.indexOf("_code"));
				elementDto = BaseElementUtil.getNewBaseEle("", ele_source, val);
				if (elementDto == null)
					continue;
				PropertyDescriptor pd = new PropertyDescriptor(new StringBuffer().append(
						ele_source).append("_id").toString(),
						payDTO.getClass());
				pd.getWriteMethod().invoke(payDTO, new Object[] { elementDto.getChr_id() });
			}
			billList.add(payDTO);
		}
		// The list returned by getCcidBatchReturn, not billList, is what gets saved, linked and
		// rolled back below.
		List retBills = this.coa.getCcidBatchReturn(billList);
		CommonElementDto elementDto = BaseElementUtil.getNewBaseEle("", "ST", st_id);
		// If saving, linking or the workflow step throws, the bills in retBills are deleted and a
		// new generic Exception is thrown without the original cause.
		try{
			retBills = this.payDao.saveBill(retBills, getBookSetParam(),elementDto.getChr_code());
			addNewFieldForRelationTbl(busiData,retBills);
			addWorkFlowAboutTbl(relationMap,retBills);
		}catch(Exception e){
			this.payDao.deletePayBill(retBills);
			throw new Exception("无指标迁移出错,请检查.");
		}
	}

	/**
	 * Links each new bill to its old pay records through a temporary column: the column is added,
	 * each row is updated, the voucher-bill table is updated, and the column is dropped. busiList
	 * and retBills must have the same order and size, because row i is paired with bill i.
	 */
	private void addNewFieldForRelationTbl(List busiList,List retBills) throws Exception{
		// A failure to add the column is only printed, so the updates still run and rely on the
		// column already existing.
		try{
			this.moveDao.addTableNewField();
		}catch(Exception e){
			System.out.println("增加拨款单的字段");
		}
		NoBudgetPayDTO payDTO = null;
		for(int i = 0;busiList != null && i < busiList.size();i++){
			Map data = (Map)busiList.get(i);
			payDTO = (NoBudgetPayDTO)retBills.get(i);
			this.moveDao.updateTableNewField(payDTO.getBill_id(),
					(String)data.get("pay_id".toUpperCase()), 
					(String)data.get("pay_bill_id".toUpperCase()), payDTO);
		}
		this.moveDao.updateVouBillTbl();
		this.moveDao.dropTableNewField();
	}
	
	/**
	 * Writes the workflow records for the saved bills, using the same relationMap that supplied
	 * the type mapping.
	 */
	private void addWorkFlowAboutTbl(Map relationMap, List retBills)throws Exception{
		this.moveDao.addWorkFlowTbl(retBills, relationMap);
	}
	/**
	 * 获得账套参数
	 * 
	 * @return 账套参数
	 */
	protected int getBookSetParam() {
		BooksetParaDTO booksetDto = null;
		try {
			// Any failure while loading the parameters is rethrown as NoBudgetPayException, which
			// aborts the import before saveBill.
			booksetDto = this.bookSetService.loadBooksetPara();
		} catch (Exception e) {
			throw new NoBudgetPayException("读取账套参数出错。");
		}
		// Only the bill-number generation rule is returned; saveBill receives it together with the
		// book-set code.
		int st_param = booksetDto.getGenBillNoRule();
		return st_param;
	}
}
