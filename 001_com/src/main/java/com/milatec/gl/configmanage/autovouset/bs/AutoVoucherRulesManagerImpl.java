/*
 * Stores and exports automatic voucher rules for bill types. Each rule DTO is serialized to XML,
 * saved as a config record through accDAO, and linked to its bill type through a relation row that
 * also holds the master and detail filter SQL. The save paths first fill each model's debit and
 * credit AS ids or codes, then reach saveVouRules or saveRulesForNextYear. exportData does the
 * reverse: it parses the stored XML back into DTOs, refreshes their codes, and joins the
 * re-serialized rules under one root. insertConfig turns old-format templates into new models,
 * copyInfo copies one set's previous-year rules into another set's year, and most methods read the
 * set ID and year from the SessionUtil user context.
 */
package com.milatec.gl.configmanage.autovouset.bs;

import com.milatec.gl.configmanage.accset.dao.AccDAO;
import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.configmanage.autovouset.dao.AutoVoucherRulesManagerDAO;
import com.milatec.gl.configmanage.autovouset.dao.BillTypeDAO;
import com.milatec.gl.configmanage.autovouset.dao.IVouBillModelDAO;
import com.milatec.gl.configmanage.autovouset.dao.IVouBillModelDetailDAO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherModelConditionsDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherModelDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.dto.VouBillModelDetailDTO;
import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;
import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherContants;
import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherRulesManager;
import com.milatec.gl.configmanage.bookmanage.ibs.ISpanYearService;
import com.milatec.gl.core.base.dao.CommonElementDAO;
import com.milatec.gl.core.server.bookset.dao.CommonDAO;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.dictionary.ibs.IElementServiceForYear;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.core.util.xml.AutoVoucherRulesXMLParse;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * Every DAO and service is injected through a setter and stays null until set, so any method that
 * uses one needs the wiring done first.
 */
public class AutoVoucherRulesManagerImpl implements
		IAutoVoucherRulesManager, ISpanYearService {
	private AutoVoucherRulesManagerDAO autoVoucherDao;
	private AccDAO accDAO;

	private BillTypeDAO billTypeDAO;

	/**
	 * Supplies rules loaded by bill type id, both current and previous year, and assembles their
	 * element display items; insertConfig and copyInfo both depend on it.
	 */
	private CommonAutoVoucherRulesManagerImpl cavrm;

	private CommonDAO commonDao;

	private CommonElementDAO ceDao;

	private IVouBillModelDAO vouBillModelDAO = null;

	private IVouBillModelDetailDAO vouBillModelDetailDAO = null;

	/**
	 * Resolves AS element values by set ID, turning an id into a code or a code into an id; the
	 * fill methods and condition migration use it.
	 */
	private IElementService eleService = null;
	
	/**
	 * Used only by fillAsIdByCodeByYear, where codes must be resolved against a given set and year
	 * rather than the session's.
	 */
	private IElementServiceForYear eleServiceForYear = null;
	
	public void setEleServiceForYear(IElementServiceForYear eleServiceForYear) {
		this.eleServiceForYear = eleServiceForYear;
	}

	/**
	 * Fallback config_info used when the DTO carries no config info of its own.
	 */
	private static final String CONFIG_INFO = "机制凭证设置";

	/**
	 * Config id stored when the DTO's config id is null, empty or the literal text "null".
	 */
	private static final String CONFIG_ID = "-1";

	/**
	 * Type id given to conditions built from ordinary element values; special conditions carry
	 * their bs_type_id as type id instead.
	 */
	private static final int DEFAULT_TYPE_ID = -1;

	/**
	 * 保存摸版,首先把摸版站XML关联起来
	 * 
	 * @param obj
	 * @throws AutoVouRulesSetException
	 */
	public void saveRules(AutoVoucherRulesDTO obj, String stId, String setYear)
			throws AutoVouRulesSetException {
		// 配置XML
		obj = fillAsCodedById(obj);
		// fillAsCodedById has just filled any missing AS codes from ids in the session's set, so
		// the stored XML carries both; the string year becomes an int through DataTools.toint.
		saveVouRules(obj, stId, DataTools.toint(setYear));
	}

	public StringBuffer exportData() throws Exception {
		// When no stored rule row exists, the method returns null rather than an empty buffer.
		Map map = autoVoucherDao.loadBooksetRules();
		if (map == null || map.isEmpty()) {
			return null;
		}
		String string = (String) map.get("config_xml");
		// Stored text may hold several declarations and roots, so it is stripped and rewrapped
		// with one declaration and one root before parsing.
		string = filtrateXMLString(string);
		Document doc = null;
		String aimString = "";
		if (!DataTools.isNull(string)) {
			byte[] xml = string.getBytes();
			doc = XMLUtil.parseXmlDocument(xml);
			// Rules are parsed with the session's set ID, and eleService resolves their elements.
			List list = AutoVoucherRulesXMLParse.parseFromXML(doc, eleService,SessionUtil.getUserInfoContext().getSetID());
			if (list == null || list.isEmpty()) {

			} else {
				int size = list.size();
				AutoVoucherRulesDTO rules = null;
				for (int i = 0; i < size; i++) {
					rules = (AutoVoucherRulesDTO) list.get(i);
					// Codes are refreshed from ids so the exported text carries AS codes that
					// fillAsIddByCode can later turn back into ids for another set.
					rules = fillAsCodeById(rules,SessionUtil.getUserInfoContext().getSetID(),SessionUtil.getUserInfoContext().getSetYear());
					Document aimDoc = AutoVoucherRulesXMLParse
							.parseToXML(rules);
					byte configXML[] = AutoVoucherRulesXMLParse
							.parseToStream(aimDoc);
					// Each rule is serialized as a complete document with its own declaration and
					// root, and these are simply concatenated.
					aimString = aimString + (new String(configXML));
				}
			}

		}
		// This second pass strips the per-rule declarations and roots and wraps every rule in a
		// single root, making the result one document.
		aimString = filtrateXMLString(aimString);
		StringBuffer filter = new StringBuffer(aimString);
		return filter;
	}

	/**
	 * Removes every copy of the GB2312 declaration, "<root>" and "</root>", then puts back one
	 * declaration, a newline, "<root>" at the front and "</root>" at the end. For example, "<?xml
	 * …?><root><a/></root><?xml …?><root><b/></root>" becomes the declaration, a newline, then
	 * "<root><a/><b/></root>". Null input returns "".
	 */
	private String filtrateXMLString(String string) {
		if (DataTools.isNull(string)) {
			return "";
		}
		String[] removeString = { "<?xml version=\"1.0\" encoding=\"GB2312\"?>",
				"<root>", "</root>" };
		if (!DataTools.isNull(string)) {
			int length = 0;
			int start = 0;
			for (int i = 0; i < removeString.length; i++) {
				length = removeString[i].length();
				// The marker is cut out one occurrence at a time until indexOf finds none; the
				// start == 0 branch cuts it the same way from the front.
				while (string.indexOf(removeString[i]) != -1) {
					start = string.indexOf(removeString[i]);
					if (start != 0) {
						string = string.substring(0, start)
								+ string.substring(start + length);
						continue;
					} else {
						string = string.substring(start + length);
					}
				}
			}
			// Rewrapping happens even if none of the markers were present, so any non-null input
			// leaves with exactly one declaration and one root pair.
			string = removeString[0] + "\n" + removeString[1] + string;
			string = string + removeString[2];
		}
		return string;
	}

	/**
	 * Overwrites both AS codes of every model from their ids, even when a code is already present;
	 * a lookup that finds nothing, or finds a blank code, leaves "". Lookups use the session's set
	 * ID, not the stId argument.
	 */
	private AutoVoucherRulesDTO fillAsCodeById(AutoVoucherRulesDTO obj,
			String stId, String setYear) {
		if (obj != null) {
			Map v = (Map) obj.getAccountModelMap();
			AutoVoucherModelDTO model = null;
			CommonElementDto e = null;
			Object[] key = v.keySet().toArray();
			int size = key.length;
			for (int i = 0; i < size; i++) {
				model = (AutoVoucherModelDTO) v.get(key[i]);
				e = eleService.findEleValue(SessionUtil.getUserInfoContext().getSetID(),"AS", model.getDebAsId());
				if (null != e && !DataTools.isNull(e.getChr_code())) {
					model.setDebAsCode(e.getChr_code());
				} else {
					model.setDebAsCode("");
				}
				e = eleService.findEleValue(SessionUtil.getUserInfoContext().getSetID(),"AS", model.getCreAsId());
				if (null != e && !DataTools.isNull(e.getChr_code())) {
					model.setCreAsCode(e.getChr_code());
				} else {
					model.setCreAsCode("");
				}
			}
		}
		return obj;
	}

	/**
	 * Always reports false without checking any state.
	 */
	public boolean updateCanUsed() throws AutoVouRulesSetException {
		return false;
	}

	/**
	 * Invalid rules are reported only by thrown exceptions; a null DTO and a valid DTO both return
	 * false. The checks run in this order: the code must be numeric and exactly three characters
	 * ("12" passes isNumber and then fails the length check), and the name must be non-blank, 1 to
	 * 60 bytes long and accepted by DataTools.compile.
	 */
	protected boolean isRulesValidate(AutoVoucherRulesDTO obj) throws AutoVouRulesSetException {
		if (obj == null) {
			return false;
		}
		if (!DataTools.isNumber(obj.getBillTypeCode())) {
			throw new AutoVouRulesSetException("单据类型编码不是数字");
		}
		
		if(obj.getBillTypeCode().length() != 3){
			throw new AutoVouRulesSetException("单据类型编码不是3位数字");
		}

		if (DataTools.isNull(obj.getBillTypeName())) {
			throw new AutoVouRulesSetException("单据类型名称为空");
		}
		// Length is counted in bytes of the platform default charset, so the limit depends on how
		// many bytes each character takes.
		int length = obj.getBillTypeName().getBytes().length;
		if (length < 1 || length > 60) {
			throw new AutoVouRulesSetException("单据类型名称长度不符合要求,英文字符应在1-60之间,中文字符在1-30之间");
		}
		if (!DataTools.compile(obj.getBillTypeName())) {
			throw new AutoVouRulesSetException("单据类型包含特殊字符");
		}
		return false;
	}

	// 单据分类顶部
	public List loadAllBillTypeList() throws AutoVouRulesSetException {
		return autoVoucherDao.loadAllBillTypeList();
	}

	/**
	 * Copies detail_filter_sql onto the bill type entries whose bill_type_id appears among the
	 * filter rows loaded for the startBill ids. The entries in billTypes are changed in place and
	 * the same list is returned.
	 */
	public List fillBillFilterInfo(List billTypes, List startBill)throws AutoVouRulesSetException {
		if (billTypes == null || startBill == null) {
			return billTypes;
		}
		String billTypesId = "";
		String allTypeId = "";
		String filterTypeId = "";
		XMLData billTypesData = null;
		XMLData startBillData = null;
		XMLData filterData = null;
		List filterList = null;

		for (int i = 0; i < startBill.size(); i++) {
			startBillData = (XMLData) startBill.get(i);
			billTypesId = billTypesId+ (String) startBillData.get("bill_type_id") + ",";
		}
		// Drops the trailing comma, so ids "3" and "7" become "3,7". This needs a non-empty list:
		// with none, substring(0, -1) throws.
		billTypesId = billTypesId.substring(0, billTypesId.length() - 1);
		filterList = autoVoucherDao.loadCurrentDetailFilter(billTypesId);
		for (int j = 0; j < filterList.size(); j++) {
			filterData = (XMLData) filterList.get(j);
			filterTypeId = (String) filterData.get("bill_type_id");
			for (int k = 0; k < billTypes.size(); k++) {
				billTypesData = (XMLData) billTypes.get(k);
				allTypeId = (String) billTypesData.get("bill_type_id");
				// Only the first bill type entry with a matching id gets the filter, because of
				// the break.
				if (filterTypeId.equals(allTypeId)) {
					billTypesData.put("detail_filter_sql", (String) filterData.get("detail_filter_sql"));
					break;
				}
			}
		}
		return billTypes;
	}

	/**
	 * Copies config_id and master_filter_sql from the config rows onto every bill type entry with
	 * the same bill_type_id. The entries are changed in place.
	 */
	public List fillBillConfigInfo(List billTypes)throws AutoVouRulesSetException {
		if (billTypes == null) {
			return billTypes;
		}
		String billTypesId = "";
		String configTypeId = "";
		XMLData billTypesData = null;
		XMLData configData = null;
		List configList = null;

		for (int i = 0; i < billTypes.size(); i++) {
			billTypesData = (XMLData) billTypes.get(i);
			billTypesId = billTypesId+ (String) billTypesData.get("bill_type_id") + ",";
		}
		// As in fillBillFilterInfo, an empty billTypes list leaves nothing to trim, and substring
		// throws.
		billTypesId = billTypesId.substring(0, billTypesId.length() - 1);
		configList = autoVoucherDao.loadBillConfigId(billTypesId);
		for (int j = 0; j < configList.size(); j++) {
			configData = (XMLData) configList.get(j);
			configTypeId = (String) configData.get("bill_type_id");
			for (int k = 0; k < billTypes.size(); k++) {
				billTypesData = (XMLData) billTypes.get(k);
				// billTypesId is reused here for a single id; the joined string has already been
				// passed to the DAO. There is no break, so every matching entry is filled.
				billTypesId = (String) billTypesData.get("bill_type_id");
				if (billTypesId.equals(configTypeId)) {
					billTypesData.put("config_id", (String) configData.get("config_id"));
					billTypesData.put("master_filter_sql", (String) configData.get("master_filter_sql"));
				}
			}
		}

		return billTypes;
	}

	public void saveRelations(List list) throws AutoVouRulesSetException {
		// 插入或更新
		int size = list.size();
		// 首先把当前的单据类型全部删除
		autoVoucherDao.deleteCurrentBillTypes();
		for (int i = 0; i < size; i++) {
			XMLData data = (XMLData) list.get(i);
			// Null, empty and "null" filters are all stored as a single space.
			if (data.get("detail_filter_sql") == null || data.get("detail_filter_sql").equals("") || data.get("detail_filter_sql").equals("null")) {
				data.put("detail_filter_sql", " ");
			}
			if (data.get("master_filter_sql") == null || data.get("master_filter_sql").equals("") || data.get("master_filter_sql").equals("null")) {
				data.put("master_filter_sql", " ");
			}
			// 保存单据类型
			data.put("set_year", SessionUtil.getUserInfoContext().getSetYear());
			data.put("st_id", SessionUtil.getUserInfoContext().getSetID());
			autoVoucherDao.saveRelation(data);
		}
	}

	/**
	 * 当存在没有CON_ID(该单据没有改过凭证设置)的单据首先添加单据然后判断单据类型编码是否存在否则直接插入如果存在则取旧值
	 */
	public void insertConfig() throws AutoVouRulesSetException {

		// Builds and saves a rule for each bill that has no config yet. When an old bill type id
		// exists, its templates are converted first. Processing stops at the first failure, with
		// the same exception rethrown or any other one wrapped in AutoVouRulesSetException, and
		// bills already handled stay saved.
		Vector v = autoVoucherDao.loadBillsWithoutConfig();
		if (v.isEmpty()) {
			return;
		}
		AutoVoucherRulesDTO obj = null;
		Map modelsMap = new HashMap();
		Vector modelVector = new Vector();
		String oldBillTypeId = "";
		int size = v.size();
		for (int i = 0; i < size; i++) {
			try {
				obj = cavrm.loadRules(DataTools.toint(v.get(i)));
				oldBillTypeId = autoVoucherDao.loadOldBillTypeId((String) v
						.get(i));
				// An empty old id means there are no old templates, and the rule keeps whatever
				// models cavrm.loadRules supplied.
				if (!"".equals(oldBillTypeId)) {
					modelsMap = getModels(oldBillTypeId);
					if (modelsMap != null && !modelsMap.isEmpty()) {
						// The ordering vector travels inside the model map under a reserved key;
						// it is taken out and removed before the map is set, so the map holds only
						// code-to-model entries.
						modelVector = (Vector) modelsMap.get("model_queue_vector");
						obj.setModelCodeVector(modelVector);
						modelsMap.remove("model_queue_vector");
						obj.setAccountModelMap(modelsMap);
					}
				}
				obj.setCountLotsOfBills(2);
				cavrm.assembledElementShowItemList(obj);
				saveRules(obj,SessionUtil.getUserInfoContext().getSetID(),SessionUtil.getUserInfoContext().getSetYear());
			} catch (AutoVouRulesSetException e) {
				e.printStackTrace();
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
				throw new AutoVouRulesSetException(e.getMessage());
			}

		}

	}

	/**
	 * 取出旧的摸板并处理成新的格式的摸板
	 * 
	 * @param oldBillTypeId
	 * @return
	 * @throws Exception
	 */
	protected Map getModels(String oldBillTypeId) throws Exception {
		// Converts each old template row into a model keyed by a generated code. It returns null
		// when there are no rows, and otherwise a map with an extra "model_queue_vector" entry
		// that lists the codes in row order.
		Map modelsMap = new HashMap();
		Vector v = new Vector();
		List list = getModelList(oldBillTypeId);
		if (list == null || list.isEmpty()) {
			return null;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			XMLData data = (XMLData) list.get(i);
			// Numbering starts at 1, so the first row becomes code "001", the second "002", and so
			// on.
			String name = getModelName(i + 1);
			String code = getModelCode(i + 1);
			data.put("code", code);
			data.put("name", name);
			modelsMap.put(code, getModel(data));
			v.add(code);
		}
		modelsMap.put("model_queue_vector", v);
		return modelsMap;
	}

	/**
	 * 取模板名称根据编码
	 * 
	 * @param i
	 * @return
	 */
	protected String getModelName(int i) {
		// The name is the fixed prefix followed by the padded code; position 12 gives the prefix
		// plus "012".
		return "模板" + getModelCode(i);
	}

	/**
	 * 取模板编码根据定长三位
	 * 
	 * @param i
	 * @return
	 */
	protected String getModelCode(int i) {
		// Zero-pads to three digits: 7 gives "007", 42 gives "042" and 123 gives "123". Values of
		// 1000 or more come back unpadded, such as "1000".
		if (i < 10) {
			return "00" + i;
		} else if (i > 9 && i < 100) {
			return "0" + i;
		} else {
			return String.valueOf(i);
		}
	}

	/**
	 * 取出旧的摸板并处理成新的格式的摸板配置提供配置必要信息的旧摸板
	 * 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	protected AutoVoucherModelDTO getModel(XMLData data) throws Exception {
		// Builds a new model from one old template row: the AS ids, summaries, remarks, code and
		// name come from the row, and the bills, voucher type and disabled flags are given fixed
		// values. Each detail row adds at most one condition.
		AutoVoucherModelDTO model = new AutoVoucherModelDTO();
		String oldModelId = (String) data.get("model_id");
		String oldBillTypeId = (String) data.get("bill_type_id");
		model.setBills(0);
		model.setVoucherType("1");
		model.setDisabledFromNext(1);
		model.setCreAsId((String) data.get("cs_id"));
		model.setDebAsId((String) data.get("ds_id"));
		model.setCreSummary((String) data.get("debsummary"));
		model.setDebSummary((String) data.get("cresummary"));
		model.setDebRemark((String) data.get("deb_remark"));
		model.setCreRemark((String) data.get("cre_remark"));
		model.setModelCode((String) data.get("code"));
		model.setModelName((String) data.get("name"));
		// The detail rows are looked up by the old bill type id and the old model id taken from
		// the row, not by the new code.
		List list = getModelDetailList(oldBillTypeId, oldModelId);
		int size = list.size();
		VouBillModelDetailDTO modelDetail = null;
		AutoVoucherModelConditionsDTO condition = null;
		for (int i = 0; i < size; i++) {
			modelDetail = (VouBillModelDetailDTO) list.get(i);
			condition = getModelCondition(modelDetail);
			if (null != condition) {
				model.getConditions().add(condition);
			}
		}
		return model;
	}

	/**
	 * 旧的摸板的条件处理成新的
	 * 
	 * @param modelDetail
	 * @return
	 * @throws Exception
	 */
	protected AutoVoucherModelConditionsDTO getModelCondition(
			VouBillModelDetailDTO modelDetail) throws Exception {
		// Parses the detail's element XML and returns a condition for the first key with a
		// non-empty value that resolves. Keys are visited in whatever order the key set yields.
		AutoVoucherModelConditionsDTO condition = new AutoVoucherModelConditionsDTO();
		XMLData detailEle = new XMLData();
		detailEle.loadXML(modelDetail.getEle_xmldata());
		Object[] key = detailEle.keySet().toArray();
		int length = key.length;
		for (int i = 0; i < length; i++) {
			if ("".equals(detailEle)) { // 防止空值

			} else {
				String eleId = (String) detailEle.get(key[i]);
				if ("".equals(eleId)) {

				} else {
					if ("bs_type_id".equals(key[i])) {
						// A non-empty bs_type_id turns the whole detail into a special condition
						// at once, whatever other keys it has.
						return getSpecialCondition(DataTools .toint(detailEle.get("bs_type_id")));
					} else {
						// The element type code is the key minus its last three characters, so a
						// key "EN_ID" gives "EN".
						String eleTypeCode = ((String) key[i]).substring(0,
								((String) key[i]).length() - 3);
						CommonElementDto dto = eleService.findEleValue(SessionUtil.getUserInfoContext().getSetID(),eleTypeCode, eleId);
						// When the element is not found in the session set, the loop moves on to
						// the next key instead of failing.
						if (dto != null) {
							condition.setTypeId(DEFAULT_TYPE_ID);
							condition.setEleCode(dto.getChr_code());
							condition.setEleId(eleId);
							condition.setEleName(dto.getChr_name());
							condition.setEleTypeCode(eleTypeCode);
							return condition;
						}
					}
				}
			}

		}
		// Null means no key produced a condition, and getModel then adds nothing for this detail.
		return null;
	}

	/**
	 * 特殊条件的处理
	 * 
	 * @param typeId
	 * @return
	 */
	protected AutoVoucherModelConditionsDTO getSpecialCondition(int typeId) {
		// TYPE_IDS, TYPE_NAMES and TYPE_CODES are parallel arrays read by the same index, rebuilt
		// into maps on every call. The id serves as both element code and element id, and an id
		// missing from TYPE_IDS leaves the name and type code null.
		Map idNameMap = new HashMap();
		Map idCodeMap = new HashMap();
		for (int i = 0; i < IAutoVoucherContants.TYPE_IDS.length; i++) {
			idNameMap.put(String.valueOf(IAutoVoucherContants.TYPE_IDS[i]),
					IAutoVoucherContants.TYPE_NAMES[i]);
			idCodeMap.put(String.valueOf(IAutoVoucherContants.TYPE_IDS[i]),
					IAutoVoucherContants.TYPE_CODES[i]);
		}
		AutoVoucherModelConditionsDTO condition = new AutoVoucherModelConditionsDTO();
		String id = String.valueOf(typeId);
		condition.setEleCode(id);
		condition.setEleId(id);
		condition.setEleName((String) idNameMap.get(id));
		condition.setEleTypeCode((String) idCodeMap.get(id));
		condition.setTypeId(DataTools.toint(id));
		return condition;
	}

	public AutoVoucherRulesManagerDAO getAutoVoucherDao() {
		return autoVoucherDao;
	}

	public void setAutoVoucherDao(AutoVoucherRulesManagerDAO autoVoucherDao) {
		this.autoVoucherDao = autoVoucherDao;
	}

	public AccDAO getAccDAO() {
		return accDAO;
	}

	public void setAccDAO(AccDAO accDAO) {
		this.accDAO = accDAO;
	}

	public BillTypeDAO getBillTypeDAO() {
		return billTypeDAO;
	}

	public void setBillTypeDAO(BillTypeDAO billTypeDAO) {
		this.billTypeDAO = billTypeDAO;
	}

	public CommonDAO getCommonDao() {
		return commonDao;
	}

	public void setCommonDao(CommonDAO commonDao) {
		this.commonDao = commonDao;
	}

	public CommonElementDAO getCeDao() {
		return ceDao;
	}

	public void setCeDao(CommonElementDAO ceDao) {
		this.ceDao = ceDao;
	}

	public CommonAutoVoucherRulesManagerImpl getCavrm() {
		return cavrm;
	}

	public void setCavrm(CommonAutoVoucherRulesManagerImpl cavrm) {
		this.cavrm = cavrm;
	}

	public IVouBillModelDetailDAO getVouBillModelDetailDAO() {
		return vouBillModelDetailDAO;
	}

	public void setVouBillModelDetailDAO(
			IVouBillModelDetailDAO vouBillModelDetailDAO) {
		this.vouBillModelDetailDAO = vouBillModelDetailDAO;
	}

	public IVouBillModelDAO getVouBillModelDAO() {
		return vouBillModelDAO;
	}

	public void setVouBillModelDAO(IVouBillModelDAO vouBillModelDAO) {
		this.vouBillModelDAO = vouBillModelDAO;
	}

	/**
	 * The set ID and year come from the session, so only templates of the current session set and
	 * year are returned.
	 */
	public List getModelList(String billTypeId) throws Exception {
		String stId = SessionUtil.getUserInfoContext().getSetID();
		String stYear = SessionUtil.getUserInfoContext().getSetYear();
		return vouBillModelDAO.getVouBillModel(stId, stYear, billTypeId);

	}

	public List getModelDetailList(String billTypeId, String modelId)
			throws Exception {

		String stId = SessionUtil.getUserInfoContext().getSetID();
		String stYear = SessionUtil.getUserInfoContext().getSetYear();
		// The DAO takes the model id first, then set, year and bill type.
		return vouBillModelDetailDAO.getVouBillModelDetail(modelId, stId,
				stYear, billTypeId);

	}

	public IElementService getEleService() {
		return eleService;
	}

	public void setEleService(IElementService eleService) {
		this.eleService = eleService;
	}

	public void saveVouRulesForNewStId(AutoVoucherRulesDTO obj, String stId,
			int setYear) throws AutoVouRulesSetException {
		// Codes are resolved to ids in the target set stId, so the saved models point at that
		// set's AS elements.
		obj = fillAsIdByCodeByStId(obj, stId, setYear);
		saveVouRules(obj, stId, setYear);
	}

	public void saveVouRules(AutoVoucherRulesDTO obj, String stId, int setYear)
			throws AutoVouRulesSetException {
		// Validation throws on bad input, and nothing is written until it passes.
		isRulesValidate(obj);
		XMLData data = new XMLData();
		try {
			Document doc = AutoVoucherRulesXMLParse.parseToXML(obj);
			byte configXML[] = AutoVoucherRulesXMLParse.parseToStream(doc);
			GlConfigManage glConfigManage = new GlConfigManage();
			if (DataTools.isNull(obj.getConfigInfo())) {
				glConfigManage.setConfig_info(CONFIG_INFO);
			} else {
				glConfigManage.setConfig_info(obj.getConfigInfo());
			}
			// The default id is written back into obj as well, so the caller's DTO also ends up
			// with CONFIG_ID.
			if (null == obj.getConfigId() || "".equals(obj.getConfigId())
					|| "null".equals(obj.getConfigId())) {
				obj.setConfigId(CONFIG_ID);
			}
			glConfigManage.setConfig_id(obj.getConfigId());
			glConfigManage.setConfig_type(1);
			// The final config_info is the bill type code, a space and the name, such as "101
			// Payments".
			glConfigManage.setConfig_info(obj.getBillTypeCode() + " "
					+ obj.getBillTypeName());
			glConfigManage.setConfig_xml(configXML);
			glConfigManage.setSet_year(setYear);
			glConfigManage.setSt_id(stId);
			accDAO.saveGlAcc(glConfigManage);
			data.put("bill_type_id", String.valueOf(obj.getBillTypeId()));
			data.put("set_year", String.valueOf(setYear));
			data.put("st_id", stId);
			// The config id is read back after saveGlAcc, so the relation stores whatever id the
			// DAO left on glConfigManage.
			data.put("config_id", glConfigManage.getConfig_id());
			data.put("bill_type_name", obj.getBillTypeName());
			billTypeDAO.updateBillTypeName(data);
			// Inserts a relation when none exists for this set, year and bill type, and otherwise
			// updates it.
			boolean isExistRelation = autoVoucherDao.isExistRelation(stId,
					String.valueOf(setYear), obj.getBillTypeId());
			if (!isExistRelation) {
				data.put("master_filter_sql", obj.getBillConditions());
				data.put("detail_filter_sql", obj.getDetailConditions());
				autoVoucherDao.saveRelation(data);
			} else {
				// On update, single quotes in the filter SQL are doubled, so "a='x'" becomes
				// "a=''x''".
				data.put("master_filter_sql", obj.getBillConditions().replaceAll("'","''"));
				data.put("detail_filter_sql", obj.getDetailConditions().replaceAll("'","''"));
				autoVoucherDao.updateRelation(data);
			}

		} catch (ParserConfigurationException e) {
			throw new AutoVouRulesSetException("解析XML出现异常：" + e.getMessage());
		} catch (Exception e) {
			// Every other failure, including DAO errors, is wrapped with this message; the save
			// steps before the failure are not undone here.
			throw new AutoVouRulesSetException("保存Config出现异常：" + e.getMessage());
		}
	}

	/**
	 * 保存下一年的信息，包括配置和单据信息
	 */
	public void saveRulesForNextYear(AutoVoucherRulesDTO obj, String stId,
			int setYear) throws AutoVouRulesSetException {
		// Validation runs before codes are mapped to ids for the target set and year. After that
		// the flow matches saveVouRules but uses the year-specific DAO calls.
		isRulesValidate(obj);
		XMLData data = new XMLData();
		obj = fillAsIdByCodeByYear(obj, stId, setYear);
		try {
			Document doc = AutoVoucherRulesXMLParse.parseToXML(obj);
			byte configXML[] = AutoVoucherRulesXMLParse.parseToStream(doc);
			GlConfigManage glConfigManage = new GlConfigManage();
			if (DataTools.isNull(obj.getConfigInfo())) {
				glConfigManage.setConfig_info(CONFIG_INFO);
			} else {
				glConfigManage.setConfig_info(obj.getConfigInfo());
			}
			if (null == obj.getConfigId() || "".equals(obj.getConfigId())
					|| "null".equals(obj.getConfigId())) {
				obj.setConfigId(CONFIG_ID);
			}
			glConfigManage.setConfig_id(obj.getConfigId());
			glConfigManage.setConfig_type(1);
			glConfigManage.setConfig_info(obj.getBillTypeCode() + " "
					+ obj.getBillTypeName());
			glConfigManage.setConfig_xml(configXML);
			glConfigManage.setSet_year(setYear);
			glConfigManage.setSt_id(stId);
			accDAO.saveGlAccByYear(glConfigManage, setYear);

			data.put("bill_type_id", String.valueOf(obj.getBillTypeId()));
			data.put("set_year", String.valueOf(setYear));
			data.put("st_id", stId);
			// Here quotes are doubled before either the insert or the update branch.
			data.put("master_filter_sql", obj.getBillConditions().replaceAll("'","''"));
			data.put("detail_filter_sql", obj.getDetailConditions().replaceAll("'","''"));
			data.put("config_id", glConfigManage.getConfig_id());
			data.put("bill_type_name", obj.getBillTypeName());
			billTypeDAO.updateBillTypeName(data);
			boolean isExistRelation = autoVoucherDao.isExistRelation(stId,
					String.valueOf(setYear), obj.getBillTypeId());
			if (!isExistRelation) {
				autoVoucherDao.saveRelationForNextYear(data);
			} else {
				autoVoucherDao.updateRelationForNextYear(data);
			}

		} catch (ParserConfigurationException e) {
			throw new AutoVouRulesSetException("解析XML出现异常：" + e.getMessage());
		} catch (Exception e) {
			throw new AutoVouRulesSetException("保存Config出现异常：" + e.getMessage());
		}
	}

	/**
	 * 复制某个帐套的某一年的所有单据到某个帐套的某一年
	 */
	public void copyInfo(String st_id_old, String st_id, String set_year)
			throws Exception {
		// Copies every bill type and its rules from set st_id_old in the previous year into set
		// st_id for set_year. A bill type that does not yet exist in set_year is created first.
		List billTypeList = autoVoucherDao.loadBillType();
		if (billTypeList == null || billTypeList.size() < 1) {
			return;
		}
		XMLData data = null;
		AutoVoucherRulesDTO obj = null;
		// set_year must be numeric or parseInt throws. For example, "100" gives a target year of
		// 100 and a source year of "99".
		int nextYear = Integer.parseInt(set_year);
		String oldYear = String.valueOf(Integer.parseInt(set_year) - 1);
		for (int i = 0; i < billTypeList.size(); i++) {
			data = (XMLData) billTypeList.get(i);
			String bill_type_id = (String) data.get("bill_type_id");
			if (!autoVoucherDao.isExsitBilType(bill_type_id, nextYear)) {
				autoVoucherDao.saveBillTypeForNextYear(data, nextYear);
			}
			// The source rule is loaded from the old set's previous year, and saveRulesForNextYear
			// then maps its codes to ids in the new set and year.
			obj = cavrm.loadRulesForNextYear(Integer.parseInt(bill_type_id),
					st_id_old, oldYear);
			if (obj != null) { // 之前没有配置过机制凭证就不进行保存操作了
				saveRulesForNextYear(obj, st_id, nextYear);
			}
		}
	}

	public void deleteAutoVoucherRules(String st_id, String set_year) {
		autoVoucherDao.deleteAutoVoucherRules(st_id, set_year);
	}

	/**
	 * 经obj中的CODE转换成当前帐套的AS_ID
	 * 
	 * @param obj
	 * @param stId
	 * @param setYear
	 * @return
	 */
	private AutoVoucherRulesDTO fillAsIdByCodeByYear(AutoVoucherRulesDTO obj,
			String stId, int setYear) {
		// Sets each model's debit and credit AS ids from their codes, looked up in the given set
		// and year. A blank code leaves its id untouched, and a code that resolves to nothing sets
		// the id to "".
		if (obj != null) {
			Map v = (Map) obj.getAccountModelMap();
			AutoVoucherModelDTO model = null;
			CommonElementDto e = null;
			Object[] key = v.keySet().toArray();
			int size = key.length;
			for (int i = 0; i < size; i++) {
				model = (AutoVoucherModelDTO) v.get(key[i]);
				if(!DataTools.isNull(model.getDebAsCode())){
					e = eleServiceForYear.findElementValueForYear("AS", model
							.getDebAsCode(), stId, String.valueOf(setYear));
					if (null != e && !DataTools.isNull(e.getChr_id())) {
						model.setDebAsId(e.getChr_id());
					} else {
						model.setDebAsId("");
					}
				}				
				if(!DataTools.isNull(model.getCreAsCode())){
					e = eleServiceForYear.findElementValueForYear("AS", model.getCreAsCode(),stId, String.valueOf(setYear));
					if (null != e && !DataTools.isNull(e.getChr_id())) {
						model.setCreAsId(e.getChr_id());
					} else {
						model.setCreAsId("");
					}
				}				
			}
		}
		return obj;
	}

	/**
	 * 经obj中的CODE转换成当前帐套的AS_ID
	 * 
	 * @param obj
	 * @param stId
	 * @param setYear
	 * @return
	 */
	private AutoVoucherRulesDTO fillAsIdByCodeByStId(AutoVoucherRulesDTO obj,
			String stId, int setYear) {
		// Works like fillAsIdByCodeByYear but looks codes up by set ID only, through eleService.
		if (obj != null) {
			Map v = (Map) obj.getAccountModelMap();
			AutoVoucherModelDTO model = null;
			CommonElementDto e = null;
			Object[] key = v.keySet().toArray();
			int size = key.length;
			for (int i = 0; i < size; i++) {
				model = (AutoVoucherModelDTO) v.get(key[i]);
				if(!DataTools.isNull(model.getDebAsCode())){
					e = eleService.findEleValue(stId,"AS", model.getDebAsCode());
					if (null != e && !DataTools.isNull(e.getChr_id())) {
						model.setDebAsId(e.getChr_id());
					} else {
						model.setDebAsId("");
					}
				}				
				if(!DataTools.isNull(model.getCreAsCode())){
					e = eleService.findEleValue(stId, "AS", model.getCreAsCode());
					if (null != e && !DataTools.isNull(e.getChr_id())) {
						model.setCreAsId(e.getChr_id());
					} else {
						model.setCreAsId("");
					}
				}				
			}
		}
		return obj;
	}

	/**
	 * Fills only the AS codes that are blank, using the ids looked up in the session's set; a
	 * lookup that finds nothing leaves "". Codes already present are kept.
	 */
	private AutoVoucherRulesDTO fillAsCodedById(AutoVoucherRulesDTO obj) {
		if (obj != null) {
			Map v = (Map) obj.getAccountModelMap();
			AutoVoucherModelDTO model = null;
			CommonElementDto e = null;
			Object[] key = v.keySet().toArray();
			int size = key.length;
			for (int i = 0; i < size; i++) {
				model = (AutoVoucherModelDTO) v.get(key[i]);
				if (DataTools.isNull(model.getDebAsCode())) {
					e = eleService.findEleValue(SessionUtil.getUserInfoContext().getSetID(),"AS", model.getDebAsId());
					if (e != null && !DataTools.isNull(e.getChr_code())) {
						model.setDebAsCode(e.getChr_code());
					} else {
						model.setDebAsCode("");
					}
					
				}
				if (DataTools.isNull(model.getCreAsCode())) {
					e = eleService.findEleValue(SessionUtil.getUserInfoContext().getSetID(),"AS", model.getCreAsId());
					if (e != null && !DataTools.isNull(e.getChr_id())) {
						model.setCreAsCode(e.getChr_code());
					} else {
						model.setCreAsCode("");
					}					
				}				
			}
		}
		return obj;
	}

	/**
	 * Needs both AS codes on every model and throws on the first model missing one; models handled
	 * before it already have their ids replaced. Codes are resolved in the session's set.
	 */
	private AutoVoucherRulesDTO fillAsIddByCode(AutoVoucherRulesDTO obj)
			throws AutoVouRulesSetException {
		if (obj != null) {
			Map v = (Map) obj.getAccountModelMap();
			AutoVoucherModelDTO model = null;
			CommonElementDto e = null;
			Object[] key = v.keySet().toArray();
			int size = key.length;
			for (int i = 0; i < size; i++) {
				model = (AutoVoucherModelDTO) v.get(key[i]);
				if (DataTools.isNull(model.getDebAsCode())
						|| DataTools.isNull(model.getCreAsCode())) {
					throw new AutoVouRulesSetException("缺少会计科目CODE");
				}
				e = eleService.findEleValue(SessionUtil.getUserInfoContext().getSetID(),"AS", model.getDebAsCode());
				if (e != null && !DataTools.isNull(e.getChr_id())) {
					model.setDebAsId(e.getChr_id());
				} else {
					model.setDebAsId("");
				}
				e = eleService.findEleValue(SessionUtil.getUserInfoContext().getSetID(),"AS", model.getCreAsCode());
				if (e != null && !DataTools.isNull(e.getChr_id())) {
					model.setCreAsId(e.getChr_id());
				} else {
					model.setCreAsId("");
				}
			}
		}
		return obj;
	}

	/**
	 * 经obj中的CODE转换成当前帐套的AS_ID
	 * 
	 * @param obj
	 * @throws AutoVouRulesSetException
	 */
	public void saveRulesByXML(AutoVoucherRulesDTO obj, String stId,
			String setYear) throws AutoVouRulesSetException {
		// Ids are resolved in the session's set, while the record is saved under the stId passed
		// in.
		obj = fillAsIddByCode(obj);
		saveVouRules(obj, stId, DataTools.toint(setYear));
	}

}
