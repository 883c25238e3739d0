/*
 * Collects report cell formulas, grouped by the elements and levels they filter on. condMap maps a
 * '#'-joined string of element codes to a map, which in turn maps a '#'-joined string of level
 * numbers to the list of cells. addCond fills this structure. getAllParaFields and getIMoneyList
 * flatten it for table creation, and getCondLevelMap returns one element group for querying. The
 * element service comes from the session when the object is built, and setEleService can replace
 * it.
 */
package com.milatec.gl.accbooknew.selfdefine.calculate.dto;

import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoney;
import com.milatec.gl.accbooknew.selfdefine.function.ibs.IGLFunction;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.reportcy.functionm.core.CellFunction;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 该类不是线程安全的！！！！！！
 * 
 * 
 * 
 */
public class QueryDTO {
	// <P>期间</P>
	private String period = null;
	// <P>帐套号</P>
	private String stId = null;
	// <P>存储条件列表</P>
	private Map condMap = new HashMap();
	// <P>用来获取要素和要素值</P>
	private IElementService eleService = (IElementService) SessionUtil
			.getServerBean("gl.ElementServiceImpService");

	public QueryDTO() {
		super();
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getStId() {
		return stId;
	}

	public void setStId(String stId) {
		this.stId = stId;
	}

	public void setEleService(IElementService eleService) {
		this.eleService = eleService;
	}
	/**
	 * Keys "as#dept#" and "dept#" give ",as_code,dept_code,", which is trimmed to
	 * "as_code,dept_code". Each factor is added once, found by searching for ",factor_code,".
	 * Split drops the trailing empty entry.
	 */
	public String getAllParaFields(){
		int size=0;
		String factorStr=",";
		String factor=null;
		String[] strs=null;
		Iterator it=getcondKeyIterator();
		while(it.hasNext()){
			Object key=it.next();
			strs=((String)key).split("#");
			size=strs.length;
			for(int i=0;i<size;i++){
				factor=new StringBuffer().append(strs[i]).append("_code,")
						.toString();
				if(factorStr.indexOf(new StringBuffer().append(",")
						.append(factor).toString())==-1){
					factorStr=new StringBuffer().append(factorStr).append(factor).toString();
				}
			}
		}
		// If there are no conditions, the result is the empty string.
		if (factorStr.length()>1){
			factorStr=factorStr.substring(1,factorStr.length()-1);	
		}else{
			factorStr="";
		}
		return factorStr;
	}

	/**
	 * 把公式条件加入到条件列表中
	 * 
	 * @param cell
	 */
	public void addCond(CellFunction cell) {
		if (cell == null) {
			return;
		}
		String factorStr = "";
		String levelStr = "";
		IGLFunction function=(IGLFunction)cell.getFunction();
		IParameter[] param = function.getParameters();
		int size = param.length;
		CommonElementDto eleDTO = null;
		// The set id defaults to the session's set id. Only the first ST parameter can override
		// it, and only when its value is non-empty.
		String stId=SessionUtil.getUserInfoContext().getSetID();
		for(int i=0;i<size;i++){
			if("ST".equalsIgnoreCase(param[i].getName())){
				if (!DataTools.isNull(param[i].getValue())){
					stId=(String)param[i].getValue();
				}
				break;
			}
		}
		// Period and ST parameters are skipped, as are empty ones. Any other parameter whose value
		// cannot be found as an element value adds nothing. The order of the parameters sets the
		// key order, so the same elements given in a different order form a separate group.
		for (int i = 0; i < size; i++) {
			if ("period".equalsIgnoreCase(param[i].getName())
					|| "ST".equalsIgnoreCase(param[i].getName())
					|| DataTools.isNull(param[i].getValue())) {
				continue;
			}
			eleDTO = eleService.findEleValue(stId,param[i].getName()
					.toUpperCase(), (String) param[i].getValue());
			if (eleDTO != null) {
				factorStr = new StringBuffer().append(factorStr).append(
						eleDTO.getEle_code().toLowerCase()).append("#")
						.toString();
				levelStr = new StringBuffer().append(levelStr).append(
						eleDTO.getLevel_num()).append("#").toString();
			}
		}
		// If no element is resolved, the cell's value is set to empty and the cell is not stored.
		if (DataTools.isNull(factorStr) || DataTools.isNull(levelStr)) {
			cell.setValue("");
			return;
		}
		Map factorValue = null;
		List levelValue = null;
		if (!condMap.containsKey(factorStr)) {
			condMap.put(factorStr, new HashMap());
		}
		factorValue = (Map) condMap.get(factorStr);
		if (factorValue.isEmpty()||!factorValue.containsKey(levelStr)) {
			factorValue.put(levelStr,new ArrayList());
		}
		levelValue = (List) factorValue.get(levelStr);
		levelValue.add(cell);
	}

	/**
	 * 取全部IMoney
	 * 
	 * @return
	 */
	public List getIMoneyList() {
		List result = new ArrayList();
		Iterator it = getcondKeyIterator();
		if (it == null) {
			return null;
		}
		int listSize = 0;
		CellFunction cell = null;
		IGLFunction function = null;
		IMoney money = null;
		while (it.hasNext()) {
			Object factorkey = it.next();
			Map factorValue = (Map) condMap.get(factorkey);
			Iterator itLevel = factorValue.keySet().iterator();
			while (itLevel.hasNext()) {
				Object levelKey = itLevel.next();
				List levelValue = (List) factorValue.get(levelKey);
				listSize = levelValue.size();
				for (int i = 0; i < listSize; i++) {
					cell = (CellFunction) levelValue.get(i);
					function = (IGLFunction) cell.getFunction();
					money = function.getIMoney();
					result.add(money);
				}
			}
		}
		return result;
	}
	/**
	 * 清空条件列表
	 *
	 */
	public void clearCondMap(){
		this.condMap.clear();
	}
	/**
	 * 取数据条件中的条件个数
	 * @return
	 */
	public int condMapSize(){
		return this.condMap.size();
	}
	public Iterator getcondKeyIterator(){
		return condMap.keySet().iterator();
	}
	/**
	 * Returns null when no group exists for factorStr.
	 */
	public Map getCondLevelMap(String factorStr){
		Map map=null;
		if (this.condMap.containsKey(factorStr)){
			map=(Map)this.condMap.get(factorStr);
		}
		return map;
	}
}
