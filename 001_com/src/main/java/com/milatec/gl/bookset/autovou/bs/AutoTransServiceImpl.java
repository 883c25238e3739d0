/*
 * Turns transfer templates into one automatic transfer voucher. prepareData reads each template
 * detail through transModuleService, resolves every comma-separated source account, expands parent
 * accounts to their leaves and collects balance rows through loadAutoData and the DAO. When a
 * manual set is present, translateList regroups those rows through the tree builder. getAutoMap
 * merges all rows under one header, and createAutoVoucher converts it with the inherited
 * translateBillToVoucherDTO, which calls the two factory hooks at the end.
 * encapsulateCreateAutoVoucher then saves the voucher and its history, so every setter must be
 * called before any service method.
 */
package com.milatec.gl.bookset.autovou.bs;

import com.milatec.gl.bookset.autovou.dao.IAutoTransDAO;
import com.milatec.gl.bookset.autovou.dto.AutoTransDTO;
import com.milatec.gl.bookset.autovou.ibs.AutoTransContants;
import com.milatec.gl.bookset.autovou.ibs.IAutoTransService;
import com.milatec.gl.bookset.autovou.ibs.ITransModuleService;
import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.voucher.bs.GLVoucherBuild;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.core.util.tree.ITreeBuilding;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Supplies the voucher-building hooks of GLVoucherBuild and the service methods of
 * IAutoTransService; eleFactory, used for element lookups, comes from the superclass.
 */
public class AutoTransServiceImpl extends GLVoucherBuild implements
		IAutoTransService, AutoTransContants {
	/**
	 * The setters are the only place these four collaborators are assigned; until they run, the
	 * service methods hit NullPointerException.
	 */
	private IAutoTransDAO autoTransDAO = null;
	private ITransModuleService transModuleService = null;
	private IPeriod periodService = null;
	private ITreeBuilding treeBuild = null;

	public void setPeriodService(IPeriod _periodSerivce) {
		this.periodService = _periodSerivce;
	}

	public void setTransModuleService(
			ITransModuleService _transModuleSerivce) {
		this.transModuleService = _transModuleSerivce;
	}

	public void setAutoTransDAO(IAutoTransDAO _autoTransDAO) {
		this.autoTransDAO = _autoTransDAO;
	}

	public void setTreeBuild(ITreeBuilding _treeBuild) {
		this.treeBuild = _treeBuild;
	}

	/**
	 * Builds a space-separated list of "period_id#period_name" pairs for every period whose
	 * period_type is not "1". For example, periods (01, Jan, type 0), (13, Adjust, type 1) and
	 * (02, Feb, type 0) give "01#Jan 02#Feb". Returns "" when the lookup yields null or nothing.
	 */
	public String getTransModulePeriodVector(String st_id) throws Exception {
		List periodList = periodService.getPeriod(st_id);
		if (periodList == null || periodList.size() <= 0) {
			return "";
		} else {
			int size = periodList.size();
			String periodStr = "";
			HashMap periodMap = null;
			for (int i = 0; i < size; i++) {
				periodMap = (HashMap) periodList.get(i);
				String periodType = (String) periodMap.get("period_type");
				if (!"1".equalsIgnoreCase(periodType)) {
					String periodId = (String) periodMap.get("period_id");
					String periodName = (String) periodMap.get("period_name");

					periodStr += periodId + "#" + periodName + " ";
				}
			}
			// Drops the trailing space; this needs at least one period whose type is not "1",
			// since otherwise periodStr is empty and substring(0, -1) throws.
			return periodStr.substring(0, periodStr.length() - 1);
		}

	}

	public Vector getVoucherDefineName() throws Exception {
		return autoTransDAO.getVoucherDefineNameDAO();
	}

	public boolean isVoucherExistByTransModule(String modelCode, String stId,
			String stYear) throws Exception {
		return autoTransDAO.isVoucherExistByTransModuleDAO(modelCode, stId,
				stYear);
	}

	/**
	 * 根据自动转账设置生成凭证 DTO.
	 * 
	 * @param autoTransDto
	 * @return
	 * @throws Exception
	 */
	public GLVoucherDTO createAutoVoucher(AutoTransDTO autoTransDto)
			throws Exception {
		// 读取选择的数据, 所有明细合并到一个表头中
		HashMap masterMap = getAutoMap(autoTransDto);
		if (masterMap == null) {
			return null;
		}
		GLVoucherDTO voucherDTO = translateBillToVoucherDTO(masterMap, true);
		// translateBillToVoucherDTO returning null is reported to the user as a zero balance that
		// cannot be transferred.
		if (voucherDTO == null) {
			throw new Exception("余额为零，不允许转出！");
		} else {
			return voucherDTO;
		}
	}

	/**
	 * 创建自动转账凭证，同时保存凭证历史
	 * 
	 * @param autoTransDto
	 * @param name
	 * @return
	 * @throws Exception
	 */
	public String encapsulateCreateAutoVoucher(AutoTransDTO autoTransDto,
			String name) throws Exception {
		// (1) 创建 DTO
		GLVoucherDTO voucherDto = createAutoVoucher(autoTransDto);
		if (voucherDto == null) {
			return null;
		}
		// Both services are fetched by bean name on every call rather than injected.
		IGLVoucher voucherService = (IGLVoucher) SessionUtil
				.getServerBean("gl.voucher.GLVoucherService");
		// (2) 保存凭证
		voucherDto = voucherService.insertVoucher(voucherDto);
		// (3) 保存凭证历史记录
		transModuleService.saveVoucherIdToTransModule(name, voucherDto
				.getVoucher_id());
		// (4)返回提示信息
		String typeId = voucherDto.getDs_id() != null ? voucherDto.getDs_id()
				: "0";
		// typeId falls back to "0" when the voucher has no ds_id; a non-numeric ds_id makes
		// parseInt throw NumberFormatException.
		ITypeService typeService = (ITypeService) SessionUtil
				.getServerBean("gl.voutype.typeServiceImpl");
		VoucherTypeDTO typeDto = typeService.loadVoucherTypeById(Integer
				.parseInt(typeId));
		// The result reads as: type name, period name, then the voucher number.
		String msg = "自动转账生成:" + typeDto.getTypeName()
				+ voucherDto.getPeriod_name() + "的"
				+ voucherDto.getVoucher_no() + "号凭证";
		return msg;
	}

	/**
	 * 准备数据
	 * 
	 * @param autoTransDto
	 * @return
	 * @throws Exception
	 */
	private HashMap getAutoMap(AutoTransDTO autoTransDto) throws Exception {
		// 每个模板明细一组数据,返回 list
		List masterList = prepareData(autoTransDto);
		// 循环,放入detailList
		HashMap masterMap = null;
		// Collects the rows of every template into one list; the loop leaves masterMap pointing at
		// the last template's header.
		List detail = new ArrayList();
		for (int i = 0; i < masterList.size(); i++) {
			masterMap = (HashMap) masterList.get(i);
			detail.addAll((List) masterMap.get("detailList"));
		}
		if (detail.size() == 0) {
			throw new Exception("通过转出条件选出的数据为空！");
		}
		// The merged rows are stored in the last header, so bill_date, line, manualset and the
		// other header fields come from the last template. For example, headers with 3 and 2 rows
		// give that last header 5 rows.
		masterMap.put("detailList", detail);
		return masterMap;
	}

	/**
	 * Returns one header map per template detail that produced rows. Each map has a detailList,
	 * and these are later merged by getAutoMap. Throws when no template is chosen, or when no
	 * template yields data.
	 */
	public List prepareData(AutoTransDTO autoTransDto) throws Exception {
		String fromAsId = "";
		String toAsId = "";

		// 从 TRANSMODULEDETAIL 表取出的数据
		List transModuleDetailDB = transModuleService
				.getTransModuleDetailList(autoTransDto.getTransModuleCodeSet());
		int transModuleDetailDBSize = transModuleDetailDB.size();

		List toAsIdAssCheckList = null;
		List fromAsIdAssCheckList = null;

		HashMap transModuleDetailDBXMLData = null;
		HashMap masterMap = null;
		// 数据库里出来的detail
		List detailList = new ArrayList();

		// 后面是基科目,用来过滤转出数据
		ASElementDto asElementDTOFrom = null;

		String isOneVsMany = "0";
		String ratio = "1";
		// 结果集合，Map的形式
		List result = new ArrayList();
		if (transModuleDetailDB != null && transModuleDetailDB.size() > 0) {

			for (int i = 0; i < transModuleDetailDBSize; i++) {
				// A fresh row list and header per template detail keep rows from one template out
				// of another's header.
				detailList = new ArrayList();
				// 从transModule表中取得XMLData
				transModuleDetailDBXMLData = (HashMap) transModuleDetailDB
						.get(i);
				masterMap = new HashMap();
				// 表头
				masterMap.put("bill_date", autoTransDto.getVoucherTimeValue());
				masterMap.put("bills", autoTransDto.getPagerTextValue());
				masterMap.put("dsId", String.valueOf(autoTransDto
						.getVoucherType()));
				masterMap.put("line", transModuleDetailDBXMLData.get("line"));
				// 如果走提醒(特殊流程),标示
				if (autoTransDto.isSepcial()) {
					masterMap.put("special", String.valueOf(1));
				} else {
					masterMap.put("special", String.valueOf(0));
				}
				fromAsId = ((String) transModuleDetailDBXMLData
						.get("from_as_id"));
				// 手工结转设置
				String manualSet = (String) transModuleDetailDBXMLData
						.get("manual_set");

				// Null when manual_set is blank; translateList then leaves the rows as loaded.
				List manualSetList = getManualSetList(manualSet);
				masterMap.put("manualset", manualSetList);
				// 转出科目以逗号分隔
				String[] fromAsArr = fromAsId.split(",");
				for (int k = 0; k < fromAsArr.length; k++) {
					String fromAs = fromAsArr[k];
					// Each source code is looked up as an "AS" element in the current user's set;
					// a code that is not found leaves asElementDTOFrom null, and getIsDebit below
					// then throws.
					asElementDTOFrom = ((ASElementDto) eleFactory
							.findEleValue(SessionUtil.getUserInfoContext()
									.getSetID(), "AS", fromAs));
					String fromFilter = (String) transModuleDetailDBXMLData
							.get("from_filter");
					String summary = (String) transModuleDetailDBXMLData
							.get("summary");
					toAsId = ((String) transModuleDetailDBXMLData
							.get("to_as_id"));
					String module_detail_id = (String) transModuleDetailDBXMLData
							.get("module_detail_id");
					// TODO:该属性需要考虑平衡类型
					int is_debit = asElementDTOFrom.getIsDebit();
					// 比例按百分数保存，转换为小数
					ratio = (String) transModuleDetailDBXMLData.get("ratio");
					if (ratio == null) {
						ratio = "100";
					}
					ratio = String.valueOf(Double.parseDouble(ratio) / 100);
					ASElementDto asElementDTOTo = (ASElementDto) eleFactory
							.findEleValue(SessionUtil.getUserInfoContext()
									.getSetID(), "AS", toAsId);
					if (asElementDTOTo != null) {
						toAsIdAssCheckList = asElementDTOTo.getFator();
					}
					if (asElementDTOFrom != null) {
						fromAsIdAssCheckList = asElementDTOFrom.getFator();
					}

					// 非叶子且无辅助核算定制的科目，展开到所有叶子科目分别取数
					if (asElementDTOFrom.getIs_leaf() != 1
							&& (fromAsIdAssCheckList == null || fromAsIdAssCheckList
							.size() == 0)) {
						// childSet works as a queue: children of non-leaf entries are appended to
						// the list from getChildset while it is walked by index, so the whole
						// subtree is visited. For example, parent A with A1 (children A11, A12)
						// and leaf A2 loads A2, A11 and A12, in that order.
						List childSet = asElementDTOFrom.getChildset();
						ASElementDto asElementDTOFromChild = null;

						for (int j = 0; j < childSet.size(); j++) {
							asElementDTOFromChild = (ASElementDto) childSet
									.get(j);

							// 如果分解出来再是父类，把其下级追加到待处理集合
							if (asElementDTOFromChild.getIs_leaf() != 1) {
								childSet.addAll(asElementDTOFromChild
										.getChildset());
							}
							// 如果分解出来是子类
							else if (asElementDTOFromChild.getIs_leaf() == 1) {
								// 不同科目1条SQL
								loadAutoData(asElementDTOFromChild,
										toAsIdAssCheckList, fromFilter, toAsId,
										summary, autoTransDto, detailList,
										module_detail_id, is_debit, isOneVsMany,
										ratio, manualSet);

							}

						}
					}
					// 叶子节点，或带辅助核算定制的父节点
					else {
						// A leaf, or a parent with auxiliary factors, is queried once as a whole.
						loadAutoData(asElementDTOFrom, toAsIdAssCheckList,
								fromFilter, toAsId, summary, autoTransDto,
								detailList, module_detail_id, is_debit,
								isOneVsMany, ratio, manualSet);
					}
				}
				// Templates that produced no rows are left out of the result entirely.
				if (detailList.size() > 0) {
					detailList = translateList(manualSetList, detailList);
					masterMap.put("detailList", detailList);
					result.add(masterMap);
				}

			}

			if (result.size() == 0) {
				throw new Exception("通过转出条件选出的数据为空！");
			}
			return result;
		}
		throw new Exception("请选择模板！");
	}

	/**
	 * 根据手工结转设置，转换数据
	 * 
	 * @param manualSetList
	 * @param dataList
	 * @return
	 * @throws Exception
	 */
	private List translateList(List manualSetList, List dataList)
			throws Exception {
		// Without manual settings, the rows pass through untouched.
		if ((manualSetList == null) || (manualSetList.isEmpty())){
			return dataList;
		}
		List groupList = new ArrayList();
		formatDataList(dataList, manualSetList, groupList);
		// groupList only gains entries for settings at level -3; with none, the rows are returned
		// after any level rewrites formatDataList applied.
		if ((groupList == null) || (groupList.isEmpty())){
			return dataList;
		}
		// Any tree-building or regrouping failure is reported as a manual setting that uses an
		// auxiliary item the source account lacks.
		try {
			List treeList = this.treeBuild.getTreeList(dataList,
					groupList);
			return groupDataList(treeList, dataList, groupList);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception("明细手工结转设置了转出科目没有的辅助核算!");
		}
	}

	/**
	 * 格式化DATA明细
	 * 
	 * @param dataList
	 * @param manualSetList
	 * @param groupList
	 */
	private void formatDataList(List dataList, List manualSetList,
			List groupList) throws Exception {
		// Each manual setting holds a group field (AS_ELE_LIST[0]), a field name ([1]) and a level
		// ([2]), as parsed by getManualSetList. A missing level makes parseInt throw.
		int size = dataList.size();
		int manualSize = manualSetList.size();
		HashMap manual = null;
		HashMap data = null;
		int level = 0;
		CommonElementDto elementDTO = null;
		String dataId = null;
		String fieldName = null;
		HashMap map = null;
		for (int i = 0; i < manualSize; i++) {
			manual = (HashMap) manualSetList.get(i);
			fieldName = (String) manual.get(AutoTransContants.AS_ELE_LIST[1]);
			level = Integer.parseInt((String) manual
					.get(AutoTransContants.AS_ELE_LIST[2]));
			// Level -3 adds a group entry with level -1. Level -1 does nothing. Any other level
			// rewrites that field in every row to its ancestor at that level.
			if ((level == -3) || (level == -1)) {
				if (level == -3) {
					map = new HashMap();
					map.put(ITreeBuilding.GROUP_ID[0], (String) manual
							.get(AutoTransContants.AS_ELE_LIST[0]));
					map.put(ITreeBuilding.GROUP_ID[1], String.valueOf(-1));
					groupList.add(map);
					continue;
				}
			} else {
				for (int j = 0; j < size; j++) {
					data = (HashMap) dataList.get(j);
					// The row's id for the field, for example dept_id for DEPT, is resolved to the
					// element at the requested level, and the four dept_ keys are overwritten
					// through fillMap.
					dataId = (String) data.get(fieldName.toLowerCase() + "_id");
					elementDTO = eleFactory.findEleValueForLevel(SessionUtil
							.getUserInfoContext().getSetID(), fieldName
							.toUpperCase(), dataId, level);
					fillMap(elementDTO, fieldName, data);
				}
			}

		}
		// The money column is appended last with level -100, and only when at least one group
		// exists. This means groupList always holds a non-money entry before it, which
		// groupDataList relies on.
		if (!groupList.isEmpty()) {
			map = new HashMap();
			map.put(ITreeBuilding.GROUP_ID[0], "bill_detail_money");
			map.put(ITreeBuilding.GROUP_ID[1], String
					.valueOf(-100));
			groupList.add(map);
		}
	}

	/**
	 * 把tree表合并入dataList之中,单据中带缩进
	 * 
	 * @param treeDTO
	 * @param data
	 * @return
	 */
	private HashMap fillMapSpace(ElementTreeDTO treeDTO, HashMap data) {
		// The element is looked up with an empty set ID, by the tree node's element code and code.
		CommonElementDto elementDTO = eleFactory.findEleValue("", treeDTO
				.getEle_code(), treeDTO.getCode());
		// 逻辑编码
		data.put("baseCode", treeDTO.getId());
		// 实体编码
		data.put(treeDTO.getEle_code().toLowerCase() + "_id", elementDTO
				.getChr_id());
		// 逻辑编码
		data.put(treeDTO.getEle_code().toLowerCase() + "_code", treeDTO
				.getCode());
		// 名称
		data.put(treeDTO.getEle_code().toLowerCase() + "_name", treeDTO
				.getName());
		// The node's money is the first total field the tree builder computed.
		data.put("bill_detail_money", (String) treeDTO.getTotalFieldList().get(
				0));
		data.put("is_leaf", String.valueOf(treeDTO.getIs_leaf()));
		data.put("level", String.valueOf(treeDTO.getLevel()));

		// 按级次缩进，每级2个空格
		String spaces = "";

		// Indents two spaces per level after the first: level_num 3 gives 4 spaces, and level 1
		// gives none.
		for (int k = 1; k < elementDTO.getLevel_num(); k++) {
			spaces += "  ";
		}
		data.put(treeDTO.getEle_code().toLowerCase() + "_codename", spaces
				+ treeDTO.getCode() + " " + treeDTO.getName());
		return data;
	}

	/**
	 * 补充resultMap的内容
	 * 
	 * @param elementDTO
	 * @param fieldName
	 * @param data
	 */
	private HashMap fillMap(CommonElementDto elementDTO, String fieldName,
			HashMap data) {
		// A missing element still writes the four keys as empty strings, so later readers of the
		// keys such as groupDataList do not get null.
		if (elementDTO != null) {
			// PK
			data.put(fieldName.toLowerCase() + "_id", elementDTO.getChr_id());
			// 逻辑编码
			data.put(fieldName.toLowerCase() + "_code", elementDTO
					.getChr_code());
			// 名称
			data.put(fieldName.toLowerCase() + "_name", elementDTO
					.getChr_name());
			// 编码 名称
			data.put(fieldName.toLowerCase() + "_codename", elementDTO
					.getChr_code()
					+ " " + elementDTO.getChr_name());
		} else {
			// PK
			data.put(fieldName.toLowerCase() + "_id", "");
			// 逻辑编码
			data.put(fieldName.toLowerCase() + "_code", "");
			// 名称
			data.put(fieldName.toLowerCase() + "_name", "");
			// 编码 名称
			data.put(fieldName.toLowerCase() + "_codename", "");
		}
		return data;
	}

	/**
	 * 将TreeList以groupList中的顺序重新排列
	 * 
	 * @param treeList
	 * @param dataList
	 * @param groupList
	 * @return
	 */
	private List groupDataList(List treeList, List dataList, List groupList)
			throws Exception {
		// Returns null rather than an empty list when there are no rows.
		if ((dataList == null) || (dataList.isEmpty())){
			return null;
		}
		List result = new ArrayList();
		int detailListcount = 0;
		int size = treeList.size();
		ElementTreeDTO treeDTO = null;
		HashMap data = null;
		int detailSize = dataList.size();
		HashMap groupMap = null;
		String groupName = "";
		String groupLevel = null;
		HashMap detailMap = null;
		CommonElementDto elementDTO = null;
		for (int i = 0; i < size; i++) {
			// Each tree node becomes a new row in the result; the original data rows themselves
			// are not added.
			data = new HashMap();
			treeDTO = (ElementTreeDTO) treeList.get(i);
			fillMapSpace(treeDTO, data);
			result.add(data);
			if (treeDTO.getIs_leaf() == 1) {
				// detailListcount is shared across all leaf nodes, so each leaf resumes scanning
				// where the previous one stopped. On a match the break skips the increment, so the
				// next leaf starts at the matching row.
				for (; detailListcount <= detailSize - 1; detailListcount++) {
					data = (HashMap) dataList.get(detailListcount);
					String detailStr = "";
					for (int j = 0; j < groupList.size(); j++) {
						groupMap = (HashMap) groupList.get(j);
						groupName = (String) groupMap.get(ITreeBuilding.GROUP_ID[0]);
						groupLevel = (String) groupMap.get(ITreeBuilding.GROUP_ID[1]);
						// 如果是金额，那么必须去掉
						if (Integer.parseInt(groupLevel) != -100){
							// Builds a slash path from each grouping field's code, skipping money.
							// For example, groups VENDOR and money give "V01/", which is compared
							// as "V01" with the tree id.
							detailStr += (String) data.get(
									groupName.toLowerCase() + "_code") + "/";
						}
					}
					// 如果拼出来的分类科目和之前的tree制定的一样，那么不再做循环
					if (treeDTO.getId().equalsIgnoreCase(
							detailStr.substring(0, detailStr.length() - 1))) {
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 把手工结转设置字符串转换成数据
	 * 
	 * @param manualSet
	 * @return
	 */
	public List getManualSetList(String manualSet) {
		List result = new ArrayList();

		// Returns null, not an empty list, for a blank setting.
		if (DataTools.isNull(manualSet)) {
			return null;
		}

		// Settings are comma-separated records with "#"-separated parts. For example,
		// "a#b#c,d#e#f" gives two maps, each keyed AS_ELE_LIST[0] to [2]. Blank records are
		// skipped.
		String[] strOnes = manualSet.split(",");
		String strTwo = null;
		HashMap data = null;
		for (int i = 0; i < strOnes.length; i++) {
			strTwo = strOnes[i];
			// 每条数据
			if (!DataTools.isNull(strTwo)) {
				String[] strTwos = strTwo.split("#");
				data = new HashMap();
				for (int j = 0; j < strTwos.length; j++) {
					data.put(AutoTransContants.AS_ELE_LIST[j], strTwos[j]);
				}
				result.add(data);
			}

		}
		return result;
	}

	/**
	 * 旧的准备数据方法，不加载明细数据
	 * 
	 * @param autoTransDto
	 * @return
	 * @throws Exception
	 */
	public HashMap prepareDataOld(AutoTransDTO autoTransDto) throws Exception {
		String fromAsId = "";
		String fromFilterName = "";
		String toAsId = "";

		// 从 TRANSMODULEDETAIL 表取出的数据
		List transModuleDetailDB = transModuleService
				.getTransModuleDetailList(autoTransDto.getTransModuleCodeSet());
		int transModuleDetailDBSize = transModuleDetailDB.size();
		List fromAsIdAssCheckList = null;
		List toAsIdAssCheckList = null;

		HashMap transModuleDetailDBXMLData = null;
		HashMap masterMap = null;
		// 数据库里出来的detail
		List detailList = new ArrayList();
		// 执行检索过程
		if (transModuleDetailDB != null && transModuleDetailDB.size() > 0) {
			// 表头
			masterMap = new HashMap();
			// Unlike prepareData, this builds a single header shared by all template details and
			// never sets dsId or line.
			masterMap.put("bill_date", autoTransDto.getVoucherTimeValue());
			masterMap.put("bills", autoTransDto.getPagerTextValue());
			// 如果走提醒(特殊流程),标示
			if (autoTransDto.isSepcial()) {
				masterMap.put("special", String.valueOf(1));
			} else {
				masterMap.put("special", String.valueOf(0));
			}
			for (int i = 0; i < transModuleDetailDBSize; i++) {
				// 从transModule表中取得XMLData
				transModuleDetailDBXMLData = (HashMap) transModuleDetailDB
						.get(i);
				fromAsId = ((String) transModuleDetailDBXMLData
						.get("from_as_id"));
				// 源对象 科目 + 条件
				String fromFilter = (String) transModuleDetailDBXMLData
						.get("from_filter");
				String summary = (String) transModuleDetailDBXMLData
						.get("summary");
				// Keeps the filter text before the first "_code". For example, "dept_code='01'"
				// gives "dept".
				if (!"".equalsIgnoreCase(fromFilter) && fromFilter != null) {
					String[] fromFilters1 = fromFilter.split("_code");
					fromFilterName = fromFilters1[0];
				}
				toAsId = ((String) transModuleDetailDBXMLData.get("to_as_id"));
				String module_detail_id = (String) transModuleDetailDBXMLData
						.get("module_detail_id");
				ASElementDto asElementDTOFrom = (ASElementDto) eleFactory
						.findEleValue(SessionUtil.getUserInfoContext()
								.getSetID(), "AS", fromAsId);

				asElementDTOFrom.getIsDebit();

				String isOneVsMany = "0";
				String ratio = "1";
				ratio = (String) transModuleDetailDBXMLData.get("ratio");
				if (ratio == null) {
					ratio = "100";
				}
				ratio = String.valueOf(Double.parseDouble(ratio) / 100);
				// 根据to填写的情况来判断一对多
				String[] toIdArr = toAsId.split(",");
				if (toIdArr != null) {
					if (toIdArr.length == 1) {
						isOneVsMany = "0";
					} else if (toIdArr.length > 1) {
						isOneVsMany = "1";
					}
				}
				for (int k = 0; k < toIdArr.length; k++) {
					String toId = toIdArr[k];
					ASElementDto asElementDTOTo = (ASElementDto) eleFactory
							.findEleValue(SessionUtil.getUserInfoContext()
									.getSetID(), "AS", toId);

					if (asElementDTOFrom != null) {
						fromAsIdAssCheckList = asElementDTOFrom.getFator();
					}

					if (asElementDTOTo != null) {
						toAsIdAssCheckList = asElementDTOTo.getFator();
					}

					// 非叶子且无辅助核算定制的科目，展开到所有叶子科目
					if (asElementDTOFrom.getIs_leaf() != 1
							&& (fromAsIdAssCheckList == null || fromAsIdAssCheckList
									.size() == 0)) {

						List childSet = asElementDTOFrom.getChildset();
						ASElementDto asElementDTOFromChild = null;

						for (int j = 0; j < childSet.size(); j++) {
							asElementDTOFromChild = (ASElementDto) childSet
									.get(j);

							// 如果分解出来再是父类，把其下级追加到待处理集合
							if (asElementDTOFromChild.getIs_leaf() != 1) {
								childSet.addAll(asElementDTOFromChild
										.getChildset());
							}
							else if (asElementDTOFromChild.getIs_leaf() == 1) {
							}

						}
					}

				}
			}

			if (detailList.size() == 0) {
				throw new Exception("通过转出条件选出的数据为空！");
			}
			masterMap.put("detailList", detailList);
			return masterMap;

		} else {
			throw new Exception("请选择模板！");
		}

	}

	/**
	 * 从dataBase中得到自动转账的数据，放入List
	 * 
	 * @param asElementDTOFromChild
	 * @param toAsIdAssCheckList
	 * @param fromFilter
	 * @param toAsId
	 * @param summary
	 * @param autoTransDto
	 * @param detailList
	 * @param module_detail_id
	 * @param is_debit
	 * @param isOneVsMany
	 * @param ratio
	 * @param manualSet
	 * @return List
	 * @throws Exception
	 */
	private List loadAutoData(ASElementDto asElementDTOFromChild,
			List toAsIdAssCheckList, String fromFilter, String toAsId,
			String summary, AutoTransDTO autoTransDto, List detailList,
			String module_detail_id, int is_debit, String isOneVsMany,
			String ratio, String manualSet) throws Exception {
		List accBookDataList = null;
		try {
			// The DAO builds and runs the query for one source account; any failure it raises is
			// replaced with a message pointing at the filter or at auxiliary items not enabled on
			// the source account.
			accBookDataList = autoTransDAO.loadAutoData(asElementDTOFromChild,
					manualSet, toAsIdAssCheckList, fromFilter, toAsId, summary,
					autoTransDto, module_detail_id, is_debit, isOneVsMany,
					ratio);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception(
					"查询异常!请检查转出条件中的辅助核算是否在转出科目中启用或者转出条件不符合正常要求! ");
		}
		// Rows are appended to the caller's list, which is mutated in place and also returned; a
		// null DAO result adds nothing.
		if (accBookDataList != null){
			detailList.addAll(accBookDataList);
		}
		return detailList;
	}

	@Override
	protected GLVoucherDTO newVoucherDTO(HashMap masterMap) {
		// Every voucher built here has v_type 2, and ds_id comes from the header's dsId, which
		// prepareData sets from the chosen voucher type.
		GLVoucherDTO voucherDTO = new GLVoucherDTO();
		voucherDTO.setV_type(2);
		voucherDTO.setDs_id((String) masterMap.get("dsId"));
		return voucherDTO;
	}

	@Override
	protected GLVoucherDetailDTO newVoucherDetailDTO(HashMap detailMap) {
		// Returns a blank detail DTO; no field is set here from detailMap.
		GLVoucherDetailDTO detailDTO = new GLVoucherDetailDTO();
		return detailDTO;
	}
}
