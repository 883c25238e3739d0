/*
 * Expands an accounting subject's balance rows into voucher detail rows grouped under the
 * subject's first auxiliary factor, with second-factor rows nested beneath their first-factor
 * element. getPreResultList drives the flow in a fixed order: it looks up the subject element and
 * takes the level of its first factor. It then builds second-factor relation rows
 * (getSecRelation), groups leaf balance rows by first-factor code (reBuildDataSet), builds
 * first-factor header rows (getAsRelation) and finally merges them in setDBDetailDTO. Rows are
 * GLVoucherDetailDTO beans whose factor fields are read and written by reflection on properties
 * named after the factor code plus _id, _code or _name. Header rows live both in a list that fixes
 * output order and in a map keyed by element code, and setDBDetailDTO relies on both.
 */
package com.milatec.gl.voucher.voumanagenew.priele.bs;

import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.BSElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.INBSElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.relation.ibs.IRelation;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.relation.dto.GLElesRelationDTO;
import com.milatec.gl.core.util.relation.ibs.IElesRelation;
import com.milatec.gl.voucher.voumanagenew.common.DetailEleComparator;
import com.milatec.gl.voucher.voumanagenew.common.IVoucherConstants;
import com.milatec.gl.voucher.voumanagenew.common.IVoucherView;
import com.milatec.gl.voucher.voumanagenew.priele.ibs.IShowPriEle;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-call state: the fields are only the injected services, and every working list and
 * map is created inside a call.
 */
public class ShowPriEleImpl implements IShowPriEle, IVoucherView,
		IVoucherConstants {
	private IElementService eleService;

	private IElesRelation relationService;

	private IBooksetService bookService;

	private ICoaOperService coaService;

	/**
	 * Used only in getAsRelation; the local Map named relation in getPreResultList and the
	 * parameter in setDBDetailDTO shadow this field.
	 */
	private IRelation relation;

	public void setBookService(IBooksetService bookService) {
		this.bookService = bookService;
	}

	public void setCoaService(ICoaOperService coaService) {
		this.coaService = coaService;
	}

	public void setEleService(IElementService eleService) {
		this.eleService = eleService;
	}

	/**
	 * @param relation
	 *            The relation to set.
	 */
	public void setRelation(IRelation relation) {
		this.relation = relation;
	}

	public void setRelationService(IElesRelation relationService) {
		this.relationService = relationService;
	}

	/**
	 * 获取会计科目已经核算要素
	 * 
	 * 
	 * @param asId
	 *            会计科目ID
	 * @param dataList
	 *            科目余额数据
	 * @return List
	 * @throws Exception
	 */
	public List getPreResultList(String asId, List dataList) throws Exception {
		// A null or empty id is rejected before any lookup; the subject element is then fetched
		// for the session's current set.
		if (DataTools.isNull(asId)) {
			throw new Exception("会计科目ID不能为空");
		}
		// 获取会计科目对象DTO
		ASElementDto asEleDto = (ASElementDto) eleService.findEleValue(
				SessionUtil.getUserInfoContext().getSetID(), "AS",
				asId);

		// 结果集
		List detailDTOList = new ArrayList();

		// 判断会计科目对象是否为空
		if (asEleDto != null) {

			// 获取核算要素列表
			List coaDetailList = null;
			// The coa detail list serves here only as a presence check: a subject without a coa
			// id, or whose coa cannot be found, is rejected.
			if (asEleDto != null && !DataTools.isNull(asEleDto.getCoa_id())) {
				coaDetailList = getCoaList(asEleDto.getCoa_id());
			}

			if (coaDetailList == null) {
				throw new Exception("该会计科目中没有辅助核算，无法展开");
			}

			// The first factor's level is the expansion depth, where -1 means every level; e.g.
			// levelNum 2 keeps first-factor elements down to level 2 and marks level-2 rows as
			// leaves.
			int priLevel = getFator(0, asEleDto).getLevelNum(); // 根据核算要素对象得到初始化级次

			// 如果级次为-2则为全部级次
			if (priLevel == -2) {
				// -2 is folded into -1 so later level checks only need to test -1.
				priLevel = -1;
			}

			// 获取二级要素关系
			Map relation = this.getSecRelation(asEleDto, priLevel);

			// 判断是否有需要展开科目
			Map detailMap = reBuildDataSet(asEleDto, dataList, priLevel); // 科目余额及一级要素的对象集

			// Order matters: getAsRelation fills detailDTOList and priSecMap with header rows, and
			// setDBDetailDTO then places relation and balance rows by their position relative to
			// those headers in the same list.
			Map priSecMap = null; // 一级要素对象集
			// 按关系表和最末级要素要求得到一级要素
			priSecMap = getAsRelation(detailDTOList, asEleDto, priLevel); // 根据凭证最后级次要素的来展开

			// 核算要素分区(将与关系表对应的要素和二级要素挂在一级要素下)
			setDBDetailDTO(priSecMap, detailMap, relation, detailDTOList,
					asEleDto);

		}

		// Empty when the subject element was not found.
		return detailDTOList;
	}

	/**
	 * Returns null when no coa has this id, which getPreResultList treats as a subject with no
	 * auxiliary accounting.
	 */
	protected List getCoaList(final String coa_id) {
		CoaDto coa = coaService.getCoabyID(coa_id);
		if (coa == null) {
			return null;
		} else {
			return coa.getCoaDetail();
		}
	}

	/**
	 * 分录按要素带出默认值
	 * 
	 * @param coaDetailList
	 * @throws Exception
	 */
	private List getDefaultValueList(List coaDetailList) throws Exception {
		List defaultMap = new ArrayList();
		if (null != coaDetailList) {
			int size = coaDetailList.size();
			CoaDetailDto coaDTO = null;
			String defaultValue = "";
			// Index 0 is skipped, so the first factor (getFator(0)) never supplies a default; only
			// later factors with a non-empty default value are kept.
			for (int i = 1; i < size; i++) { // 没有会计科目
				coaDTO = (CoaDetailDto) coaDetailList.get(i);
				defaultValue = coaDTO.getDefaultValue();
				if (!DataTools.isNull(defaultValue)) {
					defaultMap.add(coaDTO);
				}
			}
		}
		return defaultMap;
	}

	/**
	 * Each header that has relation or balance rows is replaced in place by those rows; its money
	 * becomes their sum and is also added to every ancestor header. Rows for a code with no header
	 * are appended at the end. Finally defaults are filled on every leaf row.
	 */
	private void setDBDetailDTO(Map priSecMap, Map detailMap, Map relation,
			List detailDTOList, ASElementDto asEleDto) throws Exception {
		String priFieldName = "";
		String secFieldName = "";
		String priCode = "";
		List DBList = null;
		// Defaults come from the subject's factor list, not from the coa details checked in
		// getPreResultList.
		List defList = getDefaultValueList(asEleDto.getFator());
		int index = -1;
		GLVoucherDetailDTO detailDTO = null;
		CommonElementDto eleDTO = null;
		if (getFator(0, asEleDto) != null) {
			priFieldName = getFator(0, asEleDto).getEleCode();
		}
		if (getFator(1, asEleDto) != null) {
			secFieldName = getFator(1, asEleDto).getEleCode();
		}
		// After this call relation maps each first-factor code to its relation rows merged with
		// its balance rows; it stays null when both inputs were empty.
		relation = this.secList(detailMap, relation, priFieldName,
				secFieldName, asEleDto);
		if (null != relation && !relation.isEmpty()) {
			// 以二级要素展开与应付金额合并
			for (Iterator it = relation.keySet().iterator(); it.hasNext();) {
				priCode = (String) it.next();
				DBList = (List) relation.get(priCode);
				if (DBList != null && DBList.size() > 0) {
					detailDTO = (GLVoucherDetailDTO) priSecMap.get(priCode);
					if (detailDTO == null) {
						// No header for this code: rows go to the end of the list, and only those
						// with non-zero money while balance rows exist, so zero-money relation
						// rows are dropped; addDetailMoney does nothing here because detailDTO is
						// null.
						index = detailDTOList.size();
						for (int j = 0; j < DBList.size(); j++) {
							GLVoucherDetailDTO DBDTO = (GLVoucherDetailDTO) DBList
									.get(j);
							if (null != detailMap && !detailMap.isEmpty()
									&& DBDTO.getMoney() != 0) {
								detailDTOList.add(index + j, DBDTO);
								this.addDetailMoney(detailDTO, DBDTO);
							}
						}
					} else {
						// Each insert at index + j lands ahead of the header and pushes it down,
						// so the rows keep their sorted order directly before it; e.g. a header at
						// 5 with rows A and B gives A at 5, B at 6, header at 7.
						index = detailDTOList.indexOf(detailDTO);
						for (int j = 0; j < DBList.size(); j++) {
							GLVoucherDetailDTO DBDTO = (GLVoucherDetailDTO) DBList
									.get(j);
							detailDTOList.add(index + j, DBDTO);
							this.addDetailMoney(detailDTO, DBDTO);
						}
					}
					// Roll the header's total up the element tree: each ancestor that has a header
					// in priSecMap gains it, e.g. a total of 150 adds 150 to both the parent and
					// the grandparent rows.
					if (null != detailDTO && detailDTO.getMoney() != 0) {
						// 往上设置一级要素金额
						eleDTO = (CommonElementDto) eleService.findEleValue("",
								priFieldName, priCode);
						while (eleDTO.getParent() != null) {
							GLVoucherDetailDTO DBDTO = (GLVoucherDetailDTO) priSecMap
									.get(eleDTO.getParent().getChr_code());
							if (DBDTO != null) {
								this.addDetailMoney(DBDTO, detailDTO);
							}
							eleDTO = eleDTO.getParent();
						}
					}
					// The header leaves the output once its rows are in place; its total survives
					// only in the ancestors it fed.
					detailDTOList.remove(detailDTO);
				}
			}
		}
		if (null != detailDTOList && !detailDTOList.isEmpty()) {
			int size = detailDTOList.size();
			for (int i = 0; i < size; i++) {
				detailDTO = (GLVoucherDetailDTO) detailDTOList.get(i);
				// Defaults apply only to rows whose is_leaf is "1", which for balance rows was set
				// by getPriDetailDTO from priLevel.
				if (null != detailDTO
						&& "1".equalsIgnoreCase(detailDTO.getIs_leaf())) { // 最末级
					// 加带出项
					this.addDefaulValue(detailDTO, defList);
				}
			}
		}
	}

	/**
	 * 设置默认值
	 * 
	 * @param detailDTO
	 * @param defaultList
	 */
	private void addDefaulValue(GLVoucherDetailDTO detailDTO, List defaultList)
			throws Exception {
		String defalutValue = "";
		if (!defaultList.isEmpty()
				&& "1".equalsIgnoreCase(detailDTO.getIs_leaf())) {
			for (int i = 0; i < defaultList.size(); i++) {
				// 获得默认值
				defalutValue = ((CoaDetailDto) defaultList.get(i))
						.getDefaultValue();
				// Each default factor maps to the bean property made of its lower-cased code plus
				// _id, e.g. BS reads getBs_id; the default is written only when that property is
				// empty, so values already on the row win. A code with no such property makes the
				// PropertyDescriptor constructor throw.
				PropertyDescriptor pd = new PropertyDescriptor(
						((CoaDetailDto) defaultList.get(i)).getEleCode()
								.toLowerCase()
								+ "_id", detailDTO.getClass());
				Object obj = pd.getReadMethod().invoke(detailDTO, null);
				if (DataTools.isNull(obj)) {
					pd = new PropertyDescriptor(((CoaDetailDto) defaultList
							.get(i)).getEleCode().toLowerCase()
							+ "_id", detailDTO.getClass());
					pd.getWriteMethod().invoke(detailDTO, defalutValue);
				}
			}
		}
	}

	/**
	 * 记账信息的累加
	 * 
	 * @param firstDTO
	 * @param secDTO
	 */
	private void addDetailMoney(GLVoucherDetailDTO firstDTO,
			GLVoucherDetailDTO secDTO) {
		// Sums money, foreign money and unit money of secDTO into firstDTO, e.g. 100 plus 50
		// leaves 150; nothing happens if either row is null.
		if (firstDTO != null && secDTO != null) {
			firstDTO.setMoney(firstDTO.getMoney() + secDTO.getMoney());
			firstDTO.setForeign_money(firstDTO.getForeign_money()
					+ secDTO.getForeign_money());
			firstDTO
					.setUnit_money(firstDTO.getUnit_money()
							+ secDTO.getUnit_money());
		}
	}

	/**
	 * 获取应付分区信息和活动二级要素关系
	 * 
	 * @param detailMap
	 * @param relation
	 * @return
	 */
	private Map secList(Map detailMap, Map relation, String priFieldName,
			String secFieldName, ASElementDto asEleDto) throws Exception {
		// With no balance rows the relation map is returned as given, possibly null; otherwise
		// balance rows replace relation rows that carry the same second-factor code.
		if (null != detailMap && !detailMap.isEmpty()) {
			if (null == relation) {
				relation = new HashMap();
			}
			Iterator it = detailMap.keySet().iterator();

			GLVoucherDetailDTO rcurDTO = null;
			GLVoucherDetailDTO curDTO = null;
			String priCode = "";
			String secEleCode = "";
			String rsecEleCode = "";
			List dbList = null;
			List relationList = null;
			List deteList = null;
			while (it.hasNext()) {
				priCode = (String) it.next();
				dbList = (List) detailMap.get(priCode);
				// Example: relation rows for second codes X and Y plus a balance row for Y leave
				// X's relation row and the balance row; Y's relation row is removed.
				if (relation.containsKey(priCode)) { // 存在一级对象明细
					relationList = (List) relation.get(priCode);
					int reSize = relationList.size();
					int dbSize = dbList.size();

					deteList = new ArrayList();
					for (int i = 0; i < reSize; i++) {
						rcurDTO = (GLVoucherDetailDTO) relationList.get(i);
						// Codes are compared as element codes resolved through getDetailDTOFator,
						// so rows with an empty or unknown second factor resolve to "" and match
						// each other.
						rsecEleCode = getDetailDTOFator(rcurDTO, secFieldName);
						boolean founded = false;
						for (int j = 0; j < dbSize; j++) {
							curDTO = (GLVoucherDetailDTO) dbList.get(j);
							if (curDTO == null) {
								continue;
							}
							secEleCode = getDetailDTOFator(curDTO, secFieldName);
							if (secEleCode.equalsIgnoreCase(rsecEleCode)) {
								founded = true;
								break;
							}
						}
						if (founded) {
							deteList.add(rcurDTO);
						}
					}
					relationList.removeAll(deteList);
					relationList.addAll(dbList);
				} else {
					// The balance list itself becomes the map value, so the sort below also
					// reorders the list held in detailMap.
					relationList = dbList;
					relation.put(priCode, relationList);
				}
				// Every list touched here is sorted with DetailEleComparator built from the
				// subject's factor list.
				Collections.sort(relationList, new DetailEleComparator(asEleDto
						.getFator()));
			}
		}
		return relation;
	}

	/**
	 * 得到一级要素信息
	 * 
	 * @param detailDTOList
	 * @param asEleDto
	 * @param priLevel
	 * @return
	 * @throws Exception
	 */
	private Map getAsRelation(List detailDTOList, ASElementDto asEleDto,
			int priLevel) throws Exception {
		// 创建集合
		Map detailDTOMap = new HashMap();
		// Returns null, not an empty map, when the subject has no first factor.
		if (getFator(0, asEleDto) == null) {
			return null;
		}

		// 获取一级要素
		String priEleCode = getFator(0, asEleDto).getEleCode();

		// 获取关系对象
		Map valueMap = new HashMap();
		valueMap.put("AS", asEleDto.getChr_id()); // MODEL:科目对象中代码ID
		List relationList = null;
		GLVoucherDetailDTO detailDTO = null;
		CommonElementDto eleDTO = null;
		List eleList = null;
		// When the bookset enables voucher relations, the headers follow the elements related to
		// this subject; otherwise every first-factor element within the level is used.
		if (bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation()) {
			relationList = relation.getRelation(priEleCode, SessionUtil
					.getUserInfoContext().getSetID(), valueMap);

			// 存在关系对象
			if (relationList != null && !relationList.isEmpty()) {
				eleList = eleService.findEleSet("", priEleCode);
				// A relation list as long as the whole element set is taken as covering all of it,
				// and the loaded set is expanded instead of looking up each id.
				if (eleList.size() == relationList.size()) {
					// 从要素表中取值并展开到末次
					this.getAsEleSet(detailDTOMap, detailDTOList, eleList,
							priEleCode, priLevel);
				} else {
					// 记录关系对象的数量
					int relationSize = relationList.size();
					// Cleared so that only related elements and their ancestors become headers.
					detailDTOList.clear();
					// 循环遍历出要素关系值
					for (int i = 0; i < relationSize; i++) {
						String eleId = (String) relationList.get(i);
						eleDTO = (CommonElementDto) eleService.findEleValue(
								SessionUtil.getUserInfoContext().getSetID(),
								priEleCode.toUpperCase(), eleId);

						// Only the related element is checked against the level; ancestors added
						// below are not, and are forced to is_leaf "0".
						if ((priLevel == -1 || eleDTO.getLevel_num() <= priLevel)) { // 获取关系对象符合级次要求
							// The map check keeps an element reached through several related ids,
							// or as a shared ancestor, from getting a second row.
							if (!detailDTOMap.containsKey(eleDTO.getChr_code())) {
								detailDTO = this.getPriDetailDTO(eleDTO,
										priEleCode, new GLVoucherDetailDTO(),
										priLevel);
								detailDTOMap.put(eleDTO.getChr_code(),
										detailDTO);
								detailDTOList.add(detailDTO);
								eleDTO = eleDTO.getParent();
								while (eleDTO != null) {
									if (!detailDTOMap.containsKey(eleDTO
											.getChr_code())) {

										detailDTO = this.getPriDetailDTO(
												eleDTO, priEleCode,
												new GLVoucherDetailDTO(),
												priLevel);
										detailDTO.setIs_leaf("0");
										detailDTOMap.put(eleDTO.getChr_code(),
												detailDTO);
										detailDTOList.add(detailDTO);
									}
									eleDTO = eleDTO.getParent();
								}
							}
						}
					}

					// Ancestors were appended after their children, so sorting restores factor
					// order.
					Collections.sort(detailDTOList, new DetailEleComparator(
							asEleDto.getFator()));
				}
			} else { // 判断是否需要做带值
				// No related elements: for the BS and IN_BS factors the subject code's prefix
				// picks a type id, and only elements of that type plus their ancestors become
				// headers; if none match, the full element set is used.
				detailDTOList.clear();
				if ("BS".equalsIgnoreCase(priEleCode)) {
					if (asEleDto.getChr_code().startsWith("501")) {
						// 获取资产类要素
						this.getTypeElement("22", priLevel,
								priEleCode, detailDTOMap, detailDTOList,
								asEleDto);
					} else if (asEleDto.getChr_code().startsWith("505")) {
						// 获取权益类要素
						this.getTypeElement("11", priLevel,
								priEleCode, detailDTOMap, detailDTOList,
								asEleDto);
					}
				} else if ("IN_BS".equalsIgnoreCase(priEleCode)) {
					if (asEleDto.getChr_code().startsWith("401")) {
						// 获取资产类要素
						this.getTypeElement("24", priLevel,
								priEleCode, detailDTOMap, detailDTOList,
								asEleDto);
					} else if (asEleDto.getChr_code().startsWith("405")) {
						// 获取权益类要素
						this.getTypeElement("12", priLevel,
								priEleCode, detailDTOMap, detailDTOList,
								asEleDto);
					}
				}

				// 判断是否存在数据
				if (detailDTOList.isEmpty()) {
					// 从要素表中取值并展开到末次
					this.getAsEleSet(detailDTOMap, detailDTOList, eleList,
							priEleCode, priLevel);
				}
			}

		} else {
			// 从要素表中取值并展开到末次
			this.getAsEleSet(detailDTOMap, detailDTOList, eleList, priEleCode,
					priLevel);

		}

		// Keys are element codes, the same keys reBuildDataSet and getSecRelation use for their
		// groups.
		return detailDTOMap;
	}

	/**
	 * 取要素表中的要素值并展开到末次
	 * 
	 * @param detailDTOMap
	 * @param detailDTOList
	 * @param eleList
	 * @param priEleCode
	 * @param priLevel
	 * @throws Exception
	 */
	private void getAsEleSet(Map detailDTOMap, List detailDTOList,
			List eleList, String priEleCode, int priLevel) throws Exception {
		GLVoucherDetailDTO detailDTO;
		CommonElementDto eleDTO;
		// 未传入要素列表时从要素表获取
		if (null == eleList || eleList.isEmpty()) {
			// getAsRelation passes a null list on every path except the full-coverage case, so the
			// set is usually loaded here.
			eleList = eleService.findEleSet("", priEleCode);
		}
		int eleListSize = eleList.size();
		for (int i = 0; i < eleListSize; i++) {
			eleDTO = (CommonElementDto) eleList.get(i);
			// No ancestor walk here; with a level limit only elements whose level_num is at most
			// priLevel are kept, e.g. priLevel 2 keeps levels 1 and 2.
			if (priLevel == -1 || eleDTO.getLevel_num() <= priLevel) {
				detailDTO = this.getPriDetailDTO(eleDTO, priEleCode,
						new GLVoucherDetailDTO(), priLevel);
				detailDTOMap.put(eleDTO.getChr_code(), detailDTO);
				detailDTOList.add(detailDTO);
			}
		}
	}

	/**
	 * @discription 根据类型获得要素
	 * @param typeId
	 * @param priLevel
	 * @param priEleCode
	 * @param detailDTOMap
	 * @param detailDTOList
	 * @param asEleDto
	 * @throws Exception
	 */
	private void getTypeElement(String typeId, int priLevel,
			String priEleCode, Map detailDTOMap, List detailDTOList,
			ASElementDto asEleDto) throws Exception {
		// The factor to query follows from the type id: 22 and 11 read BS elements and any other
		// id reads IN_BS, and the cast to BSElementDto or INBSElementDto below must agree with it.
		String fieldName = "";
		if ("22".equalsIgnoreCase(typeId)
				|| "11".equalsIgnoreCase(typeId)) {
			fieldName = "BS";
		} else {
			fieldName = "IN_BS";
		}
		List result = eleService.findEleSetForLevel("", fieldName, priLevel);
		if (result != null) {
			int size = result.size();
			CommonElementDto eleDTO = null;
			CommonElementDto parentDTO = null;
			String type_ID = "";
			// 记录实体
			GLVoucherDetailDTO detailDTO = null;

			// 遍历要素
			for (int i = 0; i < size; i++) {
				// 获取要素
				eleDTO = (CommonElementDto) result.get(i);

				// 获取要素类别ID
				if ("BS".equalsIgnoreCase(fieldName)) {
					type_ID = ((BSElementDto) eleDTO).getType_id();
				} else {
					type_ID = ((INBSElementDto) eleDTO).getType_id();
				}

				// 判断要素类别ID是否等于指定类型
				if (eleDTO != null && type_ID.equalsIgnoreCase(typeId)) {
					detailDTO = this.getPriDetailDTO(eleDTO, priEleCode,
							new GLVoucherDetailDTO(), priLevel);
					detailDTOMap.put(eleDTO.getChr_code(), detailDTO);
					detailDTOList.add(detailDTO);
					parentDTO = eleDTO.getParent();

					while (parentDTO != null) {
						if (!detailDTOMap.containsKey(parentDTO.getChr_code())) {
							detailDTO = this.getPriDetailDTO(parentDTO,
									priEleCode, new GLVoucherDetailDTO(),
									priLevel);
							detailDTOMap.put(parentDTO.getChr_code(), detailDTO);
							detailDTOList.add(detailDTO);
						}
						parentDTO = parentDTO.getParent();
					}
				}
			}

			Collections.sort(detailDTOList, new DetailEleComparator(asEleDto
					.getFator()));
		}
	}

	/**
	 * 重新按照一级要素组织科目余额数据
	 * 
	 * @param asEleDto
	 * @param dataList
	 * @param priLevel
	 * @return
	 * @throws Exception
	 */
	private Map reBuildDataSet(ASElementDto asEleDto, List dataList,
			int priLevel) throws Exception {
		// Returns null when there are no balance rows; setDBDetailDTO then works with relation
		// rows only.
		if (null != dataList && dataList.size() > 0) {
			Map result = new HashMap();
			int size = dataList.size();
			GLVoucherDetailDTO curDTO = null;
			CommonElementDto eleDTO = null;
			List aList = null;

			String priFieldName = getFator(0, asEleDto).getEleCode();
			String fatorCode = "";
			for (int i = 0; i < size; i++) {
				curDTO = (GLVoucherDetailDTO) dataList.get(i);
				// Only leaf rows with non-zero money are grouped; all other balance rows are left
				// out of the result.
				if (null != curDTO
						&& "1".equalsIgnoreCase(curDTO.getIs_leaf())
						&& !DataTools.isEquals(curDTO.getMoney(), 0.0)) {
					fatorCode = getDetailDTOFator(curDTO, priFieldName);

					eleDTO = (CommonElementDto) eleService.findEleValue(
							SessionUtil.getUserInfoContext().getSetID(),
							priFieldName.toUpperCase(), fatorCode);
					// The balance row itself is rewritten with the first factor's level, leaf
					// flag, spread text and id, code and name, so is_leaf can change from "1" to
					// "0" when the element's level differs from priLevel.
					curDTO = getPriDetailDTO(eleDTO, priFieldName, curDTO,
							priLevel);
					// Example: two rows whose first factor resolves to code 1001 end up in one
					// list under key 1001.
					aList = (List) result.get(fatorCode);
					if (aList == null) {
						aList = new ArrayList();
						result.put(fatorCode, aList);
					}
					aList.add(curDTO);
				}
			}
			return result;
		}
		return null;
	}

	private String getDetailDTOFator(GLVoucherDetailDTO detail,
			String fieldName) throws Exception {
		// Resolves the row's factor id (property <field>_id) to that element's code; returns ""
		// for a null row, an empty id, or an id the element service does not find.
		if (detail != null) {
			PropertyDescriptor pd = null;
			pd = new PropertyDescriptor(fieldName.toLowerCase() + "_id", detail
					.getClass());
			if (pd != null) {
				Object perObjectDB = pd.getReadMethod().invoke(detail, null);
				if (!DataTools.isNull(perObjectDB)) {
					CommonElementDto curDTO = (CommonElementDto) eleService
							.findEleValue("", fieldName, String
									.valueOf(perObjectDB));
					if (null != curDTO) {
						return curDTO.getChr_code();
					}
				}
			}
		}
		return "";
	}

	/**
	 * 得到核算要素对象
	 * 
	 * @param asEleDto
	 * @return
	 */
	private CoaDetailDto getFator(int i, ASElementDto asEleDto) {
		// Index 0 is the first factor and 1 the second; an index past the list, or a missing list,
		// gives null.
		if (asEleDto != null && asEleDto.getFator() != null
				&& asEleDto.getFator().size() > i) {
			return (CoaDetailDto) asEleDto.getFator().get(i);
		}
		return null;
	}

	/**
	 * 获取二级要素对象数据
	 * 
	 * @param asEleDto
	 * @param priLevel
	 * @return
	 * @throws Exception
	 */
	private Map getSecRelation(ASElementDto asEleDto, int priLevel)
			throws Exception {
		// Null unless the subject has a second factor.
		if (asEleDto == null) {
			return null;
		} else {
			if (getFator(1, asEleDto) == null) {
				return null;
			}
		}
		String priFieldName = "";
		String secFieldName = "";
		if (getFator(0, asEleDto) != null) {
			priFieldName = getFator(0, asEleDto).getEleCode();
		}
		if (getFator(1, asEleDto) != null) {
			secFieldName = getFator(1, asEleDto).getEleCode();
		}
		// The loaded map is keyed by first-factor code, each value a list of GLElesRelationDTO
		// naming second-factor codes.
		Map relationDTOMap = relationService.loadASRelation(
				asEleDto.getChr_id(), priFieldName, secFieldName);
		if (relationDTOMap != null && !relationDTOMap.isEmpty()) {
			Iterator it = relationDTOMap.keySet().iterator();
			GLElesRelationDTO eleRelationDTO = null;
			GLVoucherDetailDTO curDTO = null;
			CommonElementDto eleDTO = null;
			CommonElementDto secDTO = null;
			Map result = new HashMap();
			while (it.hasNext()) {
				String priCode = (String) it.next();
				// Looked up once per first-factor code and shared by every row built for that
				// code.
				eleDTO = (CommonElementDto) eleService.findEleValueForLevel("",
						priFieldName, priCode, priLevel);
				List secList = (List) relationDTOMap.get(priCode);
				int size = secList.size();
				List list = new ArrayList();
				for (int i = 0; i < size; i++) {
					eleRelationDTO = (GLElesRelationDTO) secList.get(i);
					secDTO = (CommonElementDto) eleService.findEleValue("",
							secFieldName, eleRelationDTO.getSecEleCode());
					// Entries whose second element is not found are skipped; a code whose entries
					// are all skipped still maps to an empty list.
					if (secDTO != null) {
						curDTO = getPriDetailDTO(eleDTO, priFieldName,
								new GLVoucherDetailDTO(), priLevel);
						curDTO = getSecDetailDTO(secDTO, secFieldName, curDTO,
								getFator(1, asEleDto).getLevelNum());
						list.add(curDTO);
					}
				}
				result.put(priCode, list);
			}
			return result;
		} else {
			return null;
		}
	}

	private GLVoucherDetailDTO getPriDetailDTO(CommonElementDto eleDTO,
			String priEleCode, GLVoucherDetailDTO detailDTO, int priLevel)
			throws Exception {

		// is_leaf is copied from the element when all levels are expanded, otherwise it is "1"
		// only at exactly priLevel; e.g. priLevel 2 marks a level-2 element "1" and a level-1
		// element "0".
		detailDTO.setLevel_num(String.valueOf(eleDTO.getLevel_num()));
		if ((priLevel == -1 || priLevel == -2))
			detailDTO.setIs_leaf(String.valueOf(eleDTO.getIs_leaf()));
		else {
			if (eleDTO.getLevel_num() == priLevel)
				detailDTO.setIs_leaf("1");
			else {
				detailDTO.setIs_leaf("0");
			}
		}
		detailDTO.setSpread(addBlankByLevel(eleDTO.getChr_code() + " "
				+ eleDTO.getChr_name(), eleDTO.getLevel_num()));
		// Property names come from the factor code, e.g. BS writes bs_id, bs_code and bs_name
		// through their bean setters; the row passed in is filled and returned, not copied.
		PropertyDescriptor pd = new PropertyDescriptor(
				priEleCode.toLowerCase() + "_id", detailDTO.getClass());
		pd.getWriteMethod().invoke(detailDTO, eleDTO.getChr_id());

		pd = new PropertyDescriptor(priEleCode.toLowerCase() + "_code",
				detailDTO.getClass());
		pd.getWriteMethod().invoke(detailDTO, eleDTO.getChr_code());

		pd = new PropertyDescriptor(priEleCode.toLowerCase() + "_name",
				detailDTO.getClass());
		pd.getWriteMethod().invoke(detailDTO, eleDTO.getChr_name());

		return detailDTO;
	}

	private GLVoucherDetailDTO getSecDetailDTO(CommonElementDto eleDTO,
			String secEleCode, GLVoucherDetailDTO detailDTO, int priLevel)
			throws Exception {
		// Writes the same three properties for the second factor, leaving the level, leaf flag and
		// first-factor fields set by getPriDetailDTO untouched.
		PropertyDescriptor pd = new PropertyDescriptor(
				secEleCode.toLowerCase() + "_id", detailDTO.getClass());
		pd.getWriteMethod().invoke(detailDTO, eleDTO.getChr_id());

		pd = new PropertyDescriptor(secEleCode.toLowerCase() + "_code",
				detailDTO.getClass());
		pd.getWriteMethod().invoke(detailDTO, eleDTO.getChr_code());

		pd = new PropertyDescriptor(secEleCode.toLowerCase() + "_name",
				detailDTO.getClass());
		pd.getWriteMethod().invoke(detailDTO, eleDTO.getChr_name());

		return detailDTO;
	}

	private String addBlankByLevel(final String content, final int level) {
		String blank = "";

		// 从第二级起每级缩进两个空格
		for (int i = 2; i < level + 1; i++) {
			blank += "  ";
		}
		return blank + content;
	}

}
