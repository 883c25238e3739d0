/*
 * Builds the grouped, tree-shaped list shown for generated vouchers. loadMasterList calls
 * initDetailListCache with the client IP and bill type, fetches source rows and rules through
 * GLAutoVoucherImpl, and runs the rules. It then turns the result into tree rows: getGroupList
 * derives the grouping columns and levels from the rule's bill set, treeBuild arranges the source
 * rows into nodes, and translateList walks those nodes and attaches the matching detail rows to
 * each leaf. getDataSetInfo is overridden so that every detail also carries the bill and voucher
 * fields.
 */
package com.milatec.gl.voucher.vouauto.bs;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherShowListItemDTO;
import com.milatec.gl.core.base.constant.GLVoucherConstants;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.StringUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.core.util.tree.ITreeBuilding;
import com.milatec.gl.voucher.vouauto.dto.GLAutoVoucherQueryDTO;
import com.milatec.pf.util.FPaginationDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 机制凭证
 */
public class GLAutoVoucherImplForDetail extends GLAutoVoucherImpl implements GLVoucherConstants {
	// 普通级分组树组装对象。
	protected ITreeBuilding treeBuild = null;

	/**
	 * treeBuild starts null and loadMasterList dereferences it once the rules produce matches, so
	 * this must be called before that happens.
	 */
	public void setTreeBuild(ITreeBuilding treeBuild) {
		this.treeBuild = treeBuild;
	}

	/**
	 * 是否有依据单据
	 * @param int billId 单据ID
	 * @return
	 */
	protected boolean needBill(int billId) {
		// Returns true only when billId is 0; any other id gives false.
		if(billId == 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 得到机制凭证的账务数据
	 * @param autoVoucherQueryDTO
	 * @param pageSet
	 * @return
	 */
	public List loadMasterList(GLAutoVoucherQueryDTO autoVoucherQueryDTO,
			FPaginationDTO pageSet) throws Exception {
		// 初始化
		initDetailListCache(autoVoucherQueryDTO.getClientIp(),autoVoucherQueryDTO.getBillTypeId());

		AutoVoucherRulesDTO autoVoucherRulesDTO = super.getAutoVoucherRulesDTO(autoVoucherQueryDTO);

		List dataList = super.getDBDetailList(autoVoucherQueryDTO,pageSet,autoVoucherRulesDTO);

		// A null or empty fetch is returned unchanged, so the caller may receive null.
		if(dataList != null && !dataList.isEmpty()) {
			if(autoVoucherRulesDTO == null) {//没有凭证规则时直接返回源数据
				return dataList;
			}
			// Only the first element of the rule result is used, and its detailList entry supplies
			// the rows that are placed into the tree.
			List detailListMatch = super.dealAllDetail(autoVoucherRulesDTO, dataList, autoVoucherQueryDTO,pageSet);
			if(detailListMatch != null && !detailListMatch.isEmpty()) {
				// getGroupList throws when no element column is checked, so that error is raised
				// from here.
				List groupList = getGroupList(autoVoucherRulesDTO);
				//将单据按树的分组形式归整出来
				List treeList =treeBuild.getTreeList(dataList,groupList);
				//从规则结果中取出明细List
				List detailList = (List)((HashMap)detailListMatch.get(0)).get("detailList");
				return translateList(detailList,treeList, autoVoucherRulesDTO, groupList, autoVoucherQueryDTO.getClientIp());
			}
			return dataList;
		}
		return dataList;
	}
	/**
	 * 得到当前分组所有分组Id包括分组名称
	 * @param autoVoucherRulesDTO
	 * @return
	 */
	private List getGroupList(AutoVoucherRulesDTO autoVoucherRulesDTO) throws Exception{
		// Produces one map per grouping column, with GROUP_ID[0] holding the column id and
		// GROUP_ID[1] its level. An input element (level -3) takes the level of the detail-set
		// item with the same column id, ignoring case. Any other element stores UFI plus its
		// level, so level 2 becomes UFI2. bill_money maps to bill_detail_money with the marker
		// -100.
		List result = new ArrayList();
		List masterSet = autoVoucherRulesDTO.getBillSet();
		List detailSet = autoVoucherRulesDTO.getBillDetailSet();
		AutoVoucherShowListItemDTO item = null;
		AutoVoucherShowListItemDTO itemDetail = null;
		String fieldName = "";
		HashMap map = null;
		int masterBill = 0 ;//单据要素的个数
		for(int i=0;i<masterSet.size();i++) {
			map = null;
			item = (AutoVoucherShowListItemDTO)masterSet.get(i) ;//主表被选要素
			if(item.getIsChecked() == 0) {//如果没选中，就不为分组条件
				continue;
			}
			fieldName = item.getColumnId();
			// If no detail-set column matches, map stays null and no group is added for this
			// column, yet masterBill still counts it.
			if(item.getIsChecked() ==1 && item.getIsElement() ==1 && item.getLevel() == -3) {//输入要素，从明细要素中取出第几级
				for(int j=0;j<detailSet.size();j++) {
					itemDetail = (AutoVoucherShowListItemDTO)detailSet.get(j);
					if(item.getIsChecked() ==1 && item.getIsElement() ==1){
						if(itemDetail.getColumnId().toLowerCase().equalsIgnoreCase(item.getColumnId().toLowerCase())) {
							map = new HashMap();
							map.put(ITreeBuilding.GROUP_ID[0],item.getColumnId());
							map.put(ITreeBuilding.GROUP_ID[1],String.valueOf(itemDetail.getLevel()));
							break;
						}
					}
				}
				masterBill = masterBill + 1;
			}else if(item.getIsChecked() ==1 && item.getIsElement() ==1) {//科目类要素

					map = new HashMap();
					map.put(ITreeBuilding.GROUP_ID[0],item.getColumnId());
					map.put(ITreeBuilding.GROUP_ID[1],String.valueOf(new StringBuffer().append("UFI").append(item.getLevel()).toString()));
					masterBill = masterBill + 1;

			}else if("bill_money".equalsIgnoreCase(fieldName)){
				map = new HashMap();
				map.put(ITreeBuilding.GROUP_ID[0],"bill_detail_money");
				map.put(ITreeBuilding.GROUP_ID[1],"-100");
			}
			if(map != null) {
				result.add(map);
			}
		}
		// The bill_money group does not count here, so at least one checked element column is
		// required.
		if(masterBill == 0) {
			throw new Exception("主单请添加显示的要素!");
		}
		return result;
	}
	/**
	 * 将机制凭证根据设置进行树形转化
	 * @param detailList
	 * @return
	 */
	private List translateList(List detailList,List treeList,AutoVoucherRulesDTO autoVoucherRulesDTO, List groupList,String clientIp)
	throws Exception{
		// Returns null when there are no detail rows.
		if(detailList != null && !detailList.isEmpty()) {//明细为空时不处理
			List detail = null;
			List result = new ArrayList();
			List billSet = autoVoucherRulesDTO.getBillSet();
			int i,j;
			AutoVoucherShowListItemDTO item = null;
			String detailKey = getDetailKey(clientIp, autoVoucherRulesDTO.getBillTypeId());
			String fieldName ="";
			CommonElementDto elementDTO = null;
			// This index into detailList is shared by all tree nodes and never reset. Rows are
			// matched in list order, so each leaf collects the run of rows that directly follows
			// the previous leaf's rows.
			int detailListcount =0;
			int size = treeList.size();
			ElementTreeDTO treeDTO =null;
			HashMap detailMap = null;
			HashMap masterMap = null;
			HashMap groupMap = null;
			for(i=0;i<size;i++){
				int detailSize = detailList.size();
				masterMap = new HashMap() ;
				detail = new ArrayList();
				treeDTO = (ElementTreeDTO)treeList.get(i);
				//如果是分组行，先把空格数处理了，再对明细行进行对比
				fillMapSpace(treeDTO,masterMap,detail);
				// Group nodes keep only the entries set by fillMapSpace; only leaves take in
				// detail rows.
				if(treeDTO.getIs_leaf() == 1){//明细行

					for(;detailListcount <=detailSize-1;detailListcount++) {
						detailMap = (HashMap)detailList.get(detailListcount);
						// This is overwritten on every pass, including for the row that ends the
						// node, so the map keeps the dsId of the last row examined.
						masterMap.put("dsId",detailMap.get("dsId"));
						String detailStr = "";
						// Builds the row's group path, adding one segment per group followed by a
						// slash. A UFI group adds the element code found at that level for the
						// row's <group>_id, parsed from the digits after UFI. vouhold adds the
						// text null only when DataTools.isNull is false for its value. Other
						// groups add the row's <group>_code, and the -100 group adds nothing. For
						// groups dept at UFI1 and project at level 2, a row could give 101/P01/.
						for(int k=0;k<groupList.size();k++) {
							groupMap = (HashMap)groupList.get(k);
							String groupName = (String)groupMap.get(GROUP_ID[0]);
							String groupLevel = (String)groupMap.get(GROUP_ID[1]);
							if(!groupLevel.equalsIgnoreCase("-100")){
								int beg = groupLevel.indexOf("UFI");
								if(beg >= 0) {//科目类
									if("vouhold".equalsIgnoreCase(groupName.toLowerCase())) {
										if(!DataTools.isNull(detailMap.get(groupName.toLowerCase()))){
											detailStr = new StringBuffer().append(detailStr).append("null").append("/").toString();
										}
									}else{
										elementDTO = eleFactory.findEleValueForLevel("", groupName.toUpperCase(),
												(String)detailMap.get(new StringBuffer().append(groupName.toLowerCase())
														.append("_id").toString()),Integer.parseInt(groupLevel.substring("UFI".length())));
										if(elementDTO != null) {
											detailStr = new StringBuffer().append(detailStr)
											.append(elementDTO.getChr_code()).append("/").toString();
										}
									}
								}else {
									detailStr = new StringBuffer().append(detailStr)
										.append((String)detailMap.get(new StringBuffer().append(groupName.toLowerCase()).append("_code").toString()))
										.append("/").toString();
								}
							}
						}
						// The path stays empty when no group adds a segment, for example when
						// every element lookup returns null.
						if(StringUtil.nullString(detailStr.trim())){//明细行与树行都没有数据
							throw new Exception("汇总基础数据信息不存在，请检查机制凭证设置中的显示级次设置及基础数据是否正确。");
						}

						//明细行的分组路径与当前树节点一致时归入该节点，否则结束当前节点
						if(treeDTO.getExpandID().equalsIgnoreCase(detailStr.substring(0, detailStr.length()-1))){
						// The path is compared without its trailing slash and ignoring case. For
						// each matching row, the checked element columns other than input elements
						// are resolved at their level and written by fillMap, so the values of the
						// last matching row remain.
						for(j=0;j<billSet.size();j++) {
							item = (AutoVoucherShowListItemDTO)billSet.get(j);
								fieldName = new StringBuffer().append(item.getColumnId()).append("_id").toString();
							if(item.getIsChecked() ==1 && item.getIsElement() ==1 && item.getLevel() != -3){//科目类要素

								elementDTO = eleFactory.findEleValueForLevel("", item.getColumnId().toUpperCase(),
										(String)detailMap.get(fieldName),item.getLevel());
									masterMap = fillMap(elementDTO,item,masterMap, detailMap);
							}
						}
						detail.add(detailMap);
						}else {
							// The increment is skipped by the break, so the row that ended this
							// node is tried again against the next tree node.
							masterMap.put("bill_id", treeDTO.getExpandID());
							putDetailCache(detailKey, masterMap);
							break;
						}
					}
				}
				// Every tree node, group or leaf, yields exactly one map, in tree order.
				result.add(masterMap);
			}
			return result;
		}
		return null;
	}

	/**
	 * 将分组树的点的所有信息放入HashMap中
	 * @param treeDTO
	 * @param masterMap
	 * @return
	 */
	private HashMap fillMapSpace(ElementTreeDTO treeDTO, HashMap masterMap,List detail){
		// When the node's element is not found, the _id and _codename entries are left out.
		CommonElementDto elementDTO = eleFactory.findEleValue("", treeDTO.getEle_code(),
				treeDTO.getCode());
		masterMap.put("baseCode",treeDTO.getId());
		String spaces = "";
		if(elementDTO != null){
			masterMap.put(new StringBuffer().append(treeDTO.getEle_code().toLowerCase()).append("_id").toString(),elementDTO.getChr_id());
			// Adds two spaces of indent per level above the first. For example, level_num 3 with
			// code 1001 and name Cash gives four spaces followed by 1001Cash, with no space
			// between code and name.
			for(int k = 1;k < elementDTO.getLevel_num(); k++) {
				spaces = new StringBuffer().append(spaces).append("  ").toString();
			}
		masterMap.put(new StringBuffer().append(treeDTO.getEle_code().toLowerCase()).append("_codename").toString(),
				new StringBuffer().append(spaces).append(treeDTO.getCode()).append(treeDTO.getName()).toString());
		}
		// The list is stored by reference and filled later by translateList.
		masterMap.put("detailList",detail);
		masterMap.put("bill_money",getMoney(treeDTO));
		masterMap.put("is_leaf",String.valueOf(treeDTO.getIs_leaf()));
		masterMap.put("level",String.valueOf(treeDTO.getLevel()));
		return masterMap;
	}
	/**
	 * 得到树上的金额对象
	 * @param treeDTO
	 * @return
	 */
	private String getMoney(ElementTreeDTO treeDTO){
		// Returns the first non-empty entry whose first slash is missing or at index 0, because
		// indexOf results of -1 and 0 both pass. So 120.50 is returned while a/b is skipped, and
		// an empty string results when nothing qualifies.
		String result = "";
		if(treeDTO != null ){
			if(treeDTO.getTotalFieldList() != null){
				Iterator it = treeDTO.getTotalFieldList().iterator();
				while(it.hasNext()){
					result = (String)it.next();
					if(result != null){
						if(!"".equalsIgnoreCase(result)){
							if(result.indexOf("/")<=0){
								return result;
							}
						}
					}
					result = "";
				}
			}
		}else {
			return result;
		}
		return result;
	}
	/**
	 * 将要素信息放入masterMap
	 * @param elementDTO
	 * @param item
	 * @param masterMap
	 * @return
	 */
	private HashMap fillMap(CommonElementDto elementDTO,AutoVoucherShowListItemDTO item,HashMap masterMap, HashMap detailMap){
		// When an element is found, this writes <columnId>_id and the lowercased _codename as
		// code, space, name. When none is found, it blanks the _id, _code and _name keys and
		// leaves any earlier _codename in place.
		if(elementDTO != null){
			masterMap.put(new StringBuffer().append(item.getColumnId()).append("_id").toString(),elementDTO.getChr_id());
			masterMap.put(new StringBuffer().append(item.getColumnId().toLowerCase()).append("_codename").toString(),
					new StringBuffer().append(elementDTO.getChr_code()).append(" ").append(elementDTO.getChr_name()).toString());
		}else {
			masterMap.put(new StringBuffer().append(item.getColumnId()).append("_id").toString(),"");
		masterMap.put(new StringBuffer().append(item.getColumnId()).append("_code").toString(),"");
		masterMap.put(new StringBuffer().append(item.getColumnId()).append("_name").toString(),"");
		}

		return masterMap;
	}

	/**
	 * 重载此方法，是因为明细中的billId来自基础数据的ID
	 * 将数据转成向前或向后规则期望的格式
	 * @param detail
	 * @param dataSet
	 * @param detailSet
	 * @return
	 */
	protected String getDataSetInfo(HashMap detail,HashMap dataSet,List detailSet) throws Exception {
		// The parent computes the ccid first. Only then are the dataSet fields copied into the
		// detail and check set to true.
		String ccid = super.getDataSetInfo(detail, dataSet, detailSet);

		detail.put("bill_id",(String)dataSet.get("bill_id"));

		detail.put("voucher_id",(String)dataSet.get("voucher_id"));

		detail.put("billtype_id",(String)dataSet.get("billtype_id"));

		detail.put("bill_date",(String)dataSet.get("bill_date"));

		detail.put("voucher_no",(String)dataSet.get("voucher_no"));

		detail.put("voucher_id",(String)dataSet.get("voucher_id"));

		detail.put("check","true");
		return ccid;
	}

	/**
	 * 得到明细中的单据辅助信息
	 * @param detail
	 * @param dataSet
	 * @param detailSet
	 * @return
	 * @throws Exception
	 */
	protected String getDetailDataSetInfo(HashMap detail,HashMap dataSet,List detailSet) throws Exception{
		// getDataSetInfo as defined here always puts voucher_id, even when the value is null, so
		// the key check passes. The voucher id is then appended: ccid A1 with voucher V9 gives
		// A1V9, and a null id appends the text null.
		String ccid = getDataSetInfo(detail, dataSet, detailSet);
		if(detail.containsKey("voucher_id")){
			String voucherId = (String)detail.get("voucher_id");
			ccid = new StringBuffer().append(ccid).append(voucherId).toString();
		}
		return ccid;
	}

	/**
	 * 核对数据，此处不做核对，直接返回原数据。
	 * @param autoVoucherRulesDTO
	 * @param dataList
	 * @return dataList
	 * @throws Exception
	 */
	protected List checkData(FPaginationDTO pageSet,List dataList, AutoVoucherRulesDTO autoVoucherRulesDTO, GLAutoVoucherQueryDTO autoVoucherQueryDTO) throws Exception {
		return dataList;
	}
}
