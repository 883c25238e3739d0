/*
 * Builds an SQL filter that limits which values a controlled element may take, based on the values
 * already chosen for the elements that control it, and applies that filter to a tree input.
 * getRelationCondition and getRelationConditionList follow the same steps. They fetch the
 * controlling field names and keep those that are factors of the account set named by ASCODE, plus
 * "AS". They then check that each kept field has a value and ask the relation service for the
 * allowed values. changeTreeSearchCondition reads the resulting string: non-empty narrows the
 * tree, empty string applies a default, and null blocks every row.
 */
package com.milatec.gl.core.util.pfrelation;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.GTreeAssistInputExtend;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.relation.ibs.IRelation;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.pf.ServiceFactory;
import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.Global;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 平台关联关系单据中对支持基础平台关联关系的处理工具 <b>功能：</b>
 * 判断是否有序时账元素发生了对照，若有则设置 GTreeAssistInputExtend 中的查询条件
 * condition,从而限定手工输入中 被控要素的选择范围。
 */

public class PlatformRelationUtil {

	/**
	 * Set to true the first time changeTreeSearchCondition receives a null condition.
	 */
	static boolean isCued = false;
	static IDictionary dictionary = ServiceFactory.getDictionary();
	 static IRelation relationService = (IRelation) BusinessFactory.getRelationService();

	static IElementService eleService = (IElementService) BusinessFactory
			.getElementService();

	/**
	 * @param slaveEleCode
	 *            当前被控的元素的元素编码
	 * @param valueMap
	 *            当前主控元素的元素值
	 * @param setYear
	 *            关联关系所属年度
	 * @return 返回当前被控元素的查询条件
	 * @throws Exception
	 */
	public static String getRelationCondition(String slaveEleCode, Map valueMap,
			String setYear) throws Exception {
		// Comma-separated controlling field names for the controlled element in the current set;
		// when there are none, "" is returned, meaning no restriction.
		String priCodes = relationService.getPerFieldNames(slaveEleCode, Global.getSetId());
		if(DataTools.isNull(priCodes))return "";
		// The ASCODE value picks the account-set element whose factor list decides which
		// controlling fields apply here.
		String asCode = (String) valueMap.get("ASCODE");
		ASElementDto dto = (ASElementDto) eleService.findEleValue(Global
				.getSetId(), "AS", asCode);

		String priCodesNew = "";

		if (dto != null) {
			List factor = dto.getFator();

			int coaDetails = factor.size();

			String factorCodes = "";
			CoaDetailDto coaDetail = null;

			for (int m = 0; m < coaDetails; m++) {
				coaDetail = (CoaDetailDto) dto.getFator().get(m);
				// Each code is wrapped in # so the later indexOf matches whole codes only: factors
				// A and AB give "#A#,#AB#,", where "#B#" is not found.
				factorCodes = factorCodes + "#" + coaDetail.getEleCode() + "#,";

			}
			String[] priStr = priCodes.split(",");
			
			// A plain substring test, so "AS" is kept whenever it occurs anywhere in priCodes,
			// even when it is not an account-set factor.
			if(priCodes.indexOf("AS") == -1){
				priCodesNew = "";
			}else {priCodesNew = "AS,";}

			for (int i = 0; i < priStr.length; i++) {
				if (factorCodes.indexOf("#" + priStr[i] + "#") != -1) {
					priCodesNew += priStr[i] + ",";
				}
			}

			// No controlling field is relevant to this account set, so the tree is left
			// unrestricted.
			if (DataTools.isNull(priCodesNew)) {
				return "";
			}

			// Drops the trailing comma, e.g. "AS,DEPT," becomes "AS,DEPT".
			priCodesNew = priCodesNew.substring(0, priCodesNew.length() - 1);
			
			//验证改变关联关系与 主被控要素值均不能为空
			String[] priCode = priCodesNew.split(",");
			int size = priCode.length;
			if (!DataTools.isNull(priCodesNew)) {
				for (int i = 0; i < size; i++) {
					
					// Every kept controlling field must already have a value in valueMap;
					// otherwise the lookup is refused with an exception.
					if(DataTools.isNull(valueMap.get(priCode[i]))){
						throw new Exception("主控要素("+priCode[i]+")的要素值不能为空");
					}else{
						//主控要素是否为被控要素		
						String tempPriCodes = relationService.getPerFieldNames(slaveEleCode, Global.getSetId());
						// Substring test: fails when the controlled element's own code appears in
						// its list of controlling fields.
						if (!DataTools.isNull(tempPriCodes) && tempPriCodes.indexOf(slaveEleCode) != -1) {	
							throw new Exception("主控要素("+priCode[i]+")和被控要素("+slaveEleCode+")不能互为主控和被控，请修改关联关系");
						}
					}
				}				
			}
			// Asks the relation service for the values the controlled element may take, given all
			// current controlling values.
			List l = relationService.getRelation(slaveEleCode, Global.getSetId(),
					valueMap);

			if (null != l && !l.isEmpty()) {
				String e = "";
				size = l.size();
				for (int i = 0; i < size; i++) {
					// Quotes each allowed value, e.g. [01, 02] gives "'01','02'" after the
					// trailing comma is cut; changeTreeSearchCondition later strips " and chr_id
					// in (", the parentheses and the quotes to get the ids back.
					e += "'" + l.get(i) + "',";
				}
				e = e.substring(0, e.length() - 1);
				return " and " + SqlUtil.packInString(e, "chr_id");

			}
		} else {
			return "";
		}
		// Reached when the relation list is null or empty; null, unlike "", makes
		// changeTreeSearchCondition show no rows at all.
		return null;
	}

	/**
	 * @param slaveEleCode
	 *            当前被控的元素的元素编码
	 * @param valueMap
	 *            当前主控元素的元素值
	 * @param setYear
	 *            关联关系所属年度
	 * @return 返回当前被控元素的关联值列表
	 * @throws Exception
	 */
	public static List getRelationConditionList(String slaveEleCode,
			Map valueMap, String setYear) throws Exception {
		// Same checks as getRelationCondition, but returns the raw list of allowed values, and
		// null instead of "" when no restriction applies.
		String priCodes = relationService.getPerFieldNames(slaveEleCode, Global.getSetId());
		if(DataTools.isNull(priCodes))return null;
		String asCode = (String) valueMap.get("ASCODE");
		ASElementDto dto = (ASElementDto) eleService.findEleValue(Global
				.getSetId(), "AS", asCode);

		String priCodesNew = "";

		if (dto != null) {
			List factor = dto.getFator();

			int coaDetails = factor.size();

			String factorCodes = "";
			CoaDetailDto coaDetail = null;

			for (int m = 0; m < coaDetails; m++) {
				coaDetail = (CoaDetailDto) dto.getFator().get(m);
				factorCodes = factorCodes + "#" + coaDetail.getEleCode() + "#,";

			}
			String[] priStr = priCodes.split(",");
			
			if(priCodes.indexOf("AS") == -1){
				priCodesNew = "";
			}else {priCodesNew = "AS,";}

			for (int i = 0; i < priStr.length; i++) {
				if (factorCodes.indexOf("#" + priStr[i] + "#") != -1) {
					priCodesNew += priStr[i] + ",";
				}
			}

			if (DataTools.isNull(priCodesNew)) {
				return null;
			}

			priCodesNew = priCodesNew.substring(0, priCodesNew.length() - 1);
			
			//验证改变关联关系与 主被控要素值均不能为空
			String[] priCode = priCodesNew.split(",");
			int size = priCode.length;
			if (!DataTools.isNull(priCodesNew)) {
				for (int i = 0; i < size; i++) {
					
					if(DataTools.isNull(valueMap.get(priCode[i]))){
						throw new Exception("主控要素("+priCode[i]+")的要素值不能为空");
					}else{
						//主控要素是否为被控要素		
						String tempPriCodes = relationService.getPerFieldNames(slaveEleCode, Global.getSetId());
						if (!DataTools.isNull(tempPriCodes) && tempPriCodes.indexOf(slaveEleCode) != -1) {	
							throw new Exception("主控要素("+priCode[i]+")和被控要素("+slaveEleCode+")不能互为主控和被控，请修改关联关系");
						}
					}
				}				
			}
			return relationService.getRelation(slaveEleCode, Global.getSetId(),
					valueMap);
		} else {
			return null;
		}
	}

	/**
	 * 根据条件改变树的可选范围
	 * 
	 * @param tree
	 *            需要改变可选范围的树
	 * @param coaDetailList
	 *            分录科目集合
	 * @param condition
	 *            条件
	 * @param eleCode
	 *            元素编码
	 */
	 public static void changeTreeSearchCondition(GTreeAssistInputExtend tree, List coaDetailList, String condition, String eleCode)  {
		 
	        // Resets the base filter on every call so that narrowing from an earlier call does not
	        // pile up.
	        tree.setSearchCondition(" and is_deleted = 0 and enabled = 1 ");
	        if (!DataTools.isNull(condition))
	        {
	            String c = tree.getSearchCondition();
	            tree.setSearchCondition(c + " " + condition);

	            // E.g. " and chr_id in ('01','02')" becomes ["01", "02"].
	            String[] eles = condition.replaceAll(" and chr_id in \\(", "").replaceAll("\\)", "").replaceAll("'", "").split(",");
	            // A single allowed value is selected at once.
	            if (eles.length == 1)
	            {
	                tree.setValue(eles[0]);
	            }
	            else if (eles.length == 2)
	            {
	                Vector v = new Vector();
	                FElementDTO dto = null;
	                for (int i = 0 ; i < 2 ; i++)
	                {
	                    dto = dictionary.findEleValueById(eleCode,eles[i]);
	                    if (dto != null && "1".equals(dto.getIs_leaf()))
	                    {
	                        v.add(eles[i]);
	                    }
	                }

	                if (v.size() == 1)
	                {
	                    tree.setValue(v.get(0));
	                }
	            }
	        }
	        else if ("".equals(condition))
	        {
	            setDefaultValue(eleCode, tree, coaDetailList);
	        }
	        else
	        {
	            // Replaces the base filter with a condition that matches no rows.
	            tree.setSearchCondition("1=2");
	            if (!isCued)
	            {
	            	isCued = true;
	            }
	        }
	        // Lays out and redraws the control so the new filter and value are shown.
	        tree.validate();
	        tree.repaint();
	    }

	/**
	 * Uses the first entry whose element code equals eleCode and whose default value is not empty;
	 * entries with an empty default are skipped and the search goes on.
	 */
	private static void setDefaultValue(String eleCode, GTreeAssistInputExtend aimTree, List coaDetailList) {
		if (coaDetailList == null || coaDetailList.isEmpty())
			return;
		int size = coaDetailList.size();
		for (int i = 0; i < size; i++) {
			if (((CoaDetailDto) coaDetailList.get(i)).getEleCode()
					.equals(eleCode)) {
				if (!DataTools.isNull(((CoaDetailDto) coaDetailList.get(i))
						.getDefaultValue())) {
					aimTree.setValue(((CoaDetailDto) coaDetailList.get(i))
							.getDefaultValue());
					return;
				}
			}
		}
	}

}
