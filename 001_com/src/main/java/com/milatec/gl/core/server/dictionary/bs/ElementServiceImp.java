/*
 * Keeps an in-memory cache of dictionary element values, loaded through the DAO and kept in step
 * with writes made through the system dictionary. Element definitions (fators) are loaded lazily
 * into fatorCach. Each element's values go into a map keyed by both chr_id and chr_code, plus a
 * "LIST" entry that holds them in load order, with parent and child links set while loading. Cache
 * keys carry the session's set year as a prefix, and "AS" values sit one level deeper, under a
 * per-account-set map. Reads refill an empty cache through refreshElement, while add, update and
 * delete write to the dictionary first and then patch the cache.
 */
package com.milatec.gl.core.server.dictionary.bs;

import com.milatec.gl.core.server.coa.bs.CoaOperServiceImp;
import com.milatec.gl.core.server.dictionary.dao.IElementDAO;
import com.milatec.gl.core.server.dictionary.dto.BSElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.FatorDto;
import com.milatec.gl.core.server.dictionary.dto.INBSElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ElementServiceImp implements IElementService{
	/**
	 * 要素值缓冲<br/>
	 * 格式1：要素名称->要素值缓冲 <br/>
	 * 格式2：AS->套帐ID-->要素值缓存
	 * 要素值缓存<br/>
	 * Map:<br/>
	 * 	格式1：要素主键-->要素对象<br/>
	 *  格式2：要素编码-->要素对象<br/>
	 *  格式3：LIST      --> 要素树对应的线性列表
	 */
	private Map elementCach = new HashMap();
	/**
	 * Maps element code to FatorDto. It is filled by refreshFators and cleared by
	 * refreshElementCache, so the next getFator call reloads it.
	 */
	private Map fatorCach = new HashMap();
	private IElementDAO dao;
	private IDictionary sysDic;
	
	public void setSysDic(IDictionary sysDic) {
		this.sysDic = sysDic;
	}

	/**
	 * Loads the definitions on first use. The lookup upper-cases the name, so it matches only
	 * codes that the DAO returned in upper case.
	 */
	public FatorDto getFator(String fieldName){
		if(fatorCach.size() == 0)
			refreshFators();
		return (FatorDto)this.fatorCach.get(fieldName.toUpperCase());
	}

	/**
	 * Builds a fresh list in HashMap iteration order, so the order of definitions is unspecified.
	 */
	public List getFators(){
		List result = new ArrayList();
		if(fatorCach.size() == 0)
			refreshFators();
		Iterator it = this.fatorCach.keySet().iterator();
		while(it.hasNext())
			result.add(fatorCach.get(it.next()));
		return result;
	}
	
	/**
	 * Returns null when the cache cannot be built or is empty, and exceptions are printed rather
	 * than thrown. Both chr_id and chr_code are keys in the same map, so value may be either.
	 */
	public CommonElementDto findEleValue(String stID, String fieldName,String value) {
		Map eleCahe = null;
		try{
			eleCahe = this.getEleDataCache(stID,fieldName.toUpperCase());
		}catch(Exception e){
			e.printStackTrace();
		}
		if(eleCahe == null||eleCahe.size() == 0)
			return null;
		return (CommonElementDto)eleCahe.get(value);
	}

	/**
	 * Climbs parent links until compareLevelResultFor accepts a node, and returns null if no
	 * ancestor matches.
	 */
	public CommonElementDto findEleValueForLevel(String stID,String fieldName, String value,int level) throws Exception {
		CommonElementDto element = null;
		// 1.依据所取的级别，找父级的值
		element = this.findEleValue(stID,fieldName.toUpperCase(),value);
		if (element != null) {
			while (element != null && !CoaOperServiceImp.compareLevelResultFor(element, level)) {
				element = element.getParent();
			}
		}
		return element;
	}

	/**
	 * Unlike findEleValue, exceptions from loading the cache propagate to the caller here.
	 */
	public List findEleSet(String stID,String fieldName) throws Exception {
		Map curCache = null;
		curCache = this.getEleDataCache(stID,fieldName.toUpperCase());
		if(curCache == null || curCache.size() == 0)
			return null;
		return (List)curCache.get("LIST");
	}

	/**
	 * Returns an empty list rather than null, and keeps the order of the cached LIST.
	 */
	public List findEleSetForLevel(String stID,String fieldName, int level) {
		List resultList = null;
		List tempList = new ArrayList();
		try{
			resultList = this.findEleSet(stID,fieldName.toUpperCase());
		}catch(Exception e){
			e.printStackTrace();
		}
		if (resultList == null || resultList.size() == 0)
			return tempList;
		int resultListSize = resultList.size();
		for (int i = 0; i < resultListSize; i++)
			if(CoaOperServiceImp.compareLevelResultFor((CommonElementDto)resultList.get(i), level))
				tempList.add(resultList.get(i));
		return tempList;
	}

	/**
	 * The dictionary insert assigns chr_id. It is copied onto the DTO before caching so the cache
	 * is keyed by the new id.
	 */
	public void addElement(String stID,CommonElementDto elementDto) throws Exception {
		XMLData data = PropertiesUtil.getData(elementDto);
		// Strips level, leaf, parent, child-set, element and year properties so that only column
		// data reaches the dictionary.
		this.removeMapKey(data);
		Map map = this.sysDic.insertValue(elementDto.getEle_code(),data);
		elementDto.setChr_id(map.get("chr_id").toString());
		this.addCache(stID,elementDto);
	}

	public void updateElement(String stID,CommonElementDto elementDto) throws Exception {
		XMLData data = PropertiesUtil.getData(elementDto);
		this.removeMapKey(data);
		Map map = this.sysDic.updateEleValueAndRefreshCCID(elementDto.getEle_code(), elementDto.getChr_id(),data);
		elementDto.setChr_id(map.get("chr_id").toString());
		this.updateCache(stID,elementDto);
	}

	public void deleteElement(String stID,CommonElementDto elementDto) throws Exception {
		this.sysDic.deleteEleValue(elementDto.getEle_code(),elementDto.getChr_id());
		// The dictionary row is deleted first. The cached copy, still present, is then found by
		// chr_id and removed from the cache.
		this.deleteCache(stID,this.findEleValue(stID,elementDto.getEle_code(),elementDto.getChr_id()));
	}
	private void removeMapKey(XMLData map){
		String[] keys = new String[]{"set_year","level_num","is_leaf","enabled","chr_code1","chr_code2","chr_code3","chr_code4","chr_code5","parent","childset","ele_code",
				"ele_name","table_name"};
		for(int i=0;i< keys.length;i++){
			map.remove(keys[i]);
		}
	}

	/**
	 * Keys are copied out first because refreshElement can put new maps into elementCach through
	 * getCache, and changing a HashMap while iterating its key set throws
	 * ConcurrentModificationException.
	 */
	public void refreshElementCache() {
		this.fatorCach.clear();
		Iterator it = this.elementCach.keySet().iterator();
		List elementKeyCache = new ArrayList();
		while(it.hasNext()){
			String key = it.next().toString();
			elementKeyCache.add(key);
		}
		Iterator elementIterator = elementKeyCache.iterator();
		while(elementIterator.hasNext()){
			String key = elementIterator.next().toString();
			// Keys of 38 or more characters are handled as per-account-set maps whose inner keys
			// are each refreshed. Shorter keys are refreshed directly as element names.
			if(key.length() >= 38){
				Map curMap = (Map)this.elementCach.get(key);
				Iterator cachIt = curMap.keySet().iterator();
				while(cachIt.hasNext())
					this.refreshElement(key,cachIt.next().toString());
			}else
				this.refreshElement("",key);
		}
	}

	/**
	 * Rebuilds one element's cache from the database and returns its map. It returns null for
	 * "vouhold" or for a name with no definition.
	 */
	public Map refreshElement(String stID,String fieldName) {
		if("vouhold".equalsIgnoreCase(fieldName.toLowerCase())){
			return null;
		}
		Map result = null;
		String ele_name = "";
		IElement elementImpl;
		String modifyFieldName="";
		// 字段名带有年度时，去掉前4位年度部分
		if(fieldName.indexOf(getSetYear())!=-1){
			modifyFieldName=fieldName.substring(4,fieldName.length());
		}else{
			modifyFieldName=fieldName;
		}
		if(this.getFator(modifyFieldName.toUpperCase()) != null)
			ele_name = this.getFator(modifyFieldName.toUpperCase()).getEle_name();
		else
			return null;
		try{
			// 2.做要素转换工作
			// 2.1.从数据库转换成EleInfo
			// 从缓存拿可修改数据
			result = this.getCache(stID,modifyFieldName.toUpperCase());
			// Clears the existing map in place, so any caller already holding it sees the reloaded
			// contents.
			result.clear();
			result.put("LIST", new ArrayList());
			FatorDto fator = this.getFator(modifyFieldName.toUpperCase());
			List dataSet = dao.loadEleData(stID,fator.getEle_source());
			elementImpl = getElementServ(modifyFieldName.toUpperCase());
			int dataSetSize = dataSet.size();
			for (int i = 0; i < dataSetSize; i++) {
				XMLData dataLine = (XMLData) dataSet.get(i);
				// 要素对象的取得由具体的实现类来完成
				CommonElementDto curDTO = elementImpl.getElementInfo(modifyFieldName.toUpperCase(),dataLine);
				if(curDTO == null){
					// This aborts the loop. The catch below prints the error and returns the
					// partly filled map.
					throw new Exception("没有获得基础数据对象");
				}
				curDTO.setEle_code(modifyFieldName.toUpperCase());
				curDTO.setEle_name(ele_name);
				// The parent is linked only if it was added earlier in dataSet, so rows must come
				// parents first; otherwise the node stays unattached.
				if(curDTO.getParent_id() != null){
					CommonElementDto parentDTO = null;
					parentDTO = (CommonElementDto) result.get(curDTO.getParent_id());
					if(parentDTO != null){
						curDTO.setParent(parentDTO);
						List tempList = parentDTO.getChildset();
						tempList.add(curDTO);
						parentDTO.setChildset(tempList);
					}
				}
				// Resolves to the same map as result, so later rows can find this node by chr_id
				// as their parent.
				this.addCache(stID,curDTO);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns false for a null DTO or when the cache cannot be obtained.
	 */
	public boolean addCache(String stID,CommonElementDto aElementDto) {
		if(aElementDto == null) return false;
		try{
			Map curCache = this.getCache(stID,aElementDto.getEle_code());
			return this.addintoCache(curCache, aElementDto);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Goes through getEleDataCache, so an empty cache is reloaded from the database before the DTO
	 * is replaced.
	 */
	public boolean updateCache(String stID,CommonElementDto aElementDto) {
		if(aElementDto == null) return false;
		try{
			Map curCache = this.getEleDataCache(stID,aElementDto.getEle_code());
			return this.updateinCache(curCache, aElementDto);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	public boolean deleteCache(String stID,CommonElementDto aElementDto) {
		if(aElementDto == null) return false;
		try{
			Map curCache = this.getEleDataCache(stID,aElementDto.getEle_code());
			return this.deleteFromCache(curCache, aElementDto);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	public void setDao(IElementDAO dao) {
		this.dao = dao;
	}
	/**
	 * @return the dao
	 */
	public IElementDAO getDao() {
		return dao;
	}
	/**
	 * 获取不同科目的实现类
	 * @param fieldName
	 * @return
	 * @throws Exception
	 */
	protected IElement getElementServ(String fieldName)throws Exception{
		// Creates a new instance on each call: ASElementImpl for "AS", ElementImpl for every other
		// name.
		if(fieldName.toUpperCase().equals("AS")){
			return new ASElementImpl();
		}else{
			return new ElementImpl();
		}
	}
	/**
	 * 取缓存数据，由于会有年度的概念，所以缓存中需要用年度加字段名来作为key
	 * 格式为：年度 + 要素
	 * @param stID
	 * @param fieldName
	 * @return
	 * @throws Exception
	 */
	private Map getEleDataCache(String stID,String fieldName)throws Exception{
		Map result = this.getCache(stID,fieldName.toUpperCase());
		// An empty LIST also triggers a reload, not just a missing or empty map.
		if(result == null||result.size() == 0  || ((List)result.get("LIST")).size() == 0){
			result = this.refreshElement(stID,fieldName.toUpperCase());
		}
		return result;
	}
	
	/**
	 * Each row needs non-null ele_code, ele_name and ele_source, or toString throws. For duplicate
	 * codes, the last row wins.
	 */
	private void refreshFators(){
		this.fatorCach.clear();
		List fatorList = dao.getFators();
		int fatorListSize = fatorList.size();
		for (int i = 0; i < fatorListSize; i++) {
			FatorDto fatorDto = new FatorDto();
			XMLData temp = (XMLData) fatorList.get(i);
			fatorDto.setEle_code(temp.get("ele_code").toString());
			fatorDto.setEle_name(temp.get("ele_name").toString());
			fatorDto.setEle_source(temp.get("ele_source").toString());
			this.fatorCach.put(fatorDto.getEle_code(), fatorDto);
		}
	}
	
	
	/**
	 * The same DTO is stored under chr_id and chr_code and appended to LIST, which is created if
	 * absent.
	 */
	private boolean addintoCache(Map cache,CommonElementDto aElementDto){
		if(cache == null||aElementDto == null)return false;
		cache.put(aElementDto.getChr_id(),aElementDto);
		cache.put(aElementDto.getChr_code(),aElementDto);
		if(!cache.containsKey("LIST"))
			cache.put("LIST", new ArrayList());
		((List)cache.get("LIST")).add(aElementDto);
		return true;
		
	}
	/**
	 * Map entries are replaced only if they already exist. The LIST entry with the same chr_code
	 * is replaced at its position, and a LIST entry must be present.
	 */
	private boolean updateinCache(Map cache,CommonElementDto aElementDto){
		if(cache == null||aElementDto == null)return false;
		if(cache.get(aElementDto.getChr_id()) != null){
			cache.remove(aElementDto.getChr_id());
			cache.put(aElementDto.getChr_id(), aElementDto);
		}
		if(cache.get(aElementDto.getChr_code()) != null){
			cache.remove(aElementDto.getChr_code());
			cache.put(aElementDto.getChr_code(), aElementDto);
		}
		
		List tempList = (List)cache.get("LIST");
		int tempListSize = tempList.size();
		for (int i = 0; i < tempListSize; i++) {
			CommonElementDto cedto = (CommonElementDto) tempList.get(i);
			if(aElementDto.getChr_code().equals(cedto.getChr_code())){
				tempList.remove(i);
				tempList.add(i,aElementDto);
				break;
			}
		}
		return true;
	}
	/**
	 * Removes both map keys if present and the first LIST entry with the same chr_code.
	 */
	private boolean deleteFromCache(Map cache,CommonElementDto aElementDto){
		if(cache == null||aElementDto == null)return false;
		if(cache.get(aElementDto.getChr_id()) != null){
			cache.remove(aElementDto.getChr_id());
		}
		if(cache.get(aElementDto.getChr_code()) != null){
			cache.remove(aElementDto.getChr_code());
		}
		
		List tempList = (List)cache.get("LIST");
		int tempListSize = tempList.size();
		for (int i = 0; i < tempListSize; i++) {
			CommonElementDto cedto = (CommonElementDto) tempList.get(i);
			if(aElementDto.getChr_code().equals(cedto.getChr_code())){
				tempList.remove(i);
				break;
			}
		}
		return true;
	}
	/**
	 * 根据要素的名称或套帐ID，动态取得其缓存<br/>
	 * 如果不存在，则自动创建，并保留引用<br/>
	 * @param fieldName
	 * @return
	 * @throws Exception
	 */
	private Map getCache(String stID,String fieldName) throws Exception{
		Map result = null;
		Map mainCache = null;
		if(fieldName.toUpperCase().equals(""))
			return result;
		if(fieldName.toUpperCase().equals("AS")){
			if(stID == null || "".equals(stID))
				throw new Exception("获取会计科目缓存时，账套信息不能为空");
			mainCache =(Map) this.elementCach.get(this.getKey(stID));
			if(mainCache == null || mainCache.size() == 0){
				mainCache = new HashMap();
				this.elementCach.put(this.getKey(stID), mainCache);
			}
		}else
			mainCache = this.elementCach;
		
		result = (Map)mainCache.get(this.getKey(fieldName).toUpperCase());
		if(result == null || result.size() == 0){
			result = new HashMap();
			mainCache.put(this.getKey(fieldName).toUpperCase(), result);
		}
		return result;
	}
	/**
	 * @param field
	 * @return 年度 + field
	 */
	private String getKey(String field){
		return new StringBuffer().append(this.getSetYear()).append(field).toString();
	}
	/**
	 * Uses the set year from the user context and falls back to the login year when it is null.
	 */
	private static String getSetYear(){
		String setYear = SessionUtil.getUserInfoContext().getSetYear();
		if(setYear==null){
			setYear=SessionUtil.getLoginYear();
		}
		return setYear;
	}
	/**
	 * 根据条件查询一个基础资料档，即对一个档案，查询其对应的一级，二级等表中所有满足条件的数据，并包括级别，上级
	 * @param fieldName
	 * @param condition 
	 * @return
	 * @throws Exception
	 */
	public List findEleByCondition(String stId,String fieldName,String condition) throws Exception{
		FatorDto dto=getFator(fieldName);
		if(dto==null){ 
			throw new Exception("要素"+fieldName+"不存在，请检查sys_element表中是否有此要素！");
		}
		//从要素的数据表中查询，得到所有满足条件的数据主键
		List ele=dao.loadEleIdByCondition(dto.getEle_source(),condition);
		List result=new ArrayList();
		if(ele!=null){
			//对于每一个id都到缓存中去拿，拿不到的数据不返回
			for (int i = 0; i < ele.size(); i++) {
				CommonElementDto commonDto=findEleValue(stId,fieldName,((XMLData)ele.get(i)).get("chr_id").toString());
				if(commonDto!=null){
					result.add(commonDto);
				}
			}
		}
		return result;
	}
	/**
	 * 根据基础资料档名称和code删除一条记录.
	 * 流程为先把要删除的记录的dto取出来，然后在数据表中和缓存中都要删除
	 * @param fieldName
	 * @param code
	 * @throws Exception
	 */
	public void deleteElementByCode(String fieldName,String code)throws Exception{
		// Throws NullPointerException if the element has no definition. Only "as" uses the
		// session's set id, and every other element uses an empty id.
		String tableName=getFator(fieldName).getEle_source();
		String stID = "";
		if(fieldName.toLowerCase().equals("as")){
			stID = SessionUtil.getUserInfoContext().getSetID();
		}
		// Fetched before the database delete so that the cached copy can be removed afterwards;
		// code matches because chr_code is a cache key.
		CommonElementDto commonDto = this.findEleValue(stID,fieldName,code);
		dao.deleteElementByCode(stID,tableName,code);
		this.deleteCache(stID,commonDto);
	}
	public List getTypeElement(String typeId,int level){
		String fieldName="";
		// Type ids "22" and "11" read BS values, and the rest read IN_BS. Values are cast to the
		// matching DTO type.
		if("22".equalsIgnoreCase(typeId)||"11".equalsIgnoreCase(typeId)){
			fieldName="BS";
		}else{
			fieldName="IN_BS";
		}
		List result = findEleSetForLevel("", fieldName,level);
		List resultList = new ArrayList();
		if (result != null) {
			int size = result.size();
			CommonElementDto eleDTO = null;
			Stack AStack = new Stack();
			String type_ID = "";
			for (int i = 0; i < size; i++) {
				eleDTO = (CommonElementDto) result.get(i);
				if ("BS".equalsIgnoreCase(fieldName)) {
					type_ID = ((BSElementDto) eleDTO).getType_id();
				} else {
					type_ID = ((INBSElementDto) eleDTO).getType_id();
				}
				if (eleDTO != null && type_ID.equalsIgnoreCase(typeId)){
					// 把尚未加入结果的上级节点依次压栈，再按从上到下的顺序加入结果
					while (!isNodeExist(resultList, eleDTO)) {
						AStack.push(eleDTO);
						eleDTO=eleDTO.getParent();
						if(eleDTO==null)
							break;
					}
					while (!AStack.empty()) {
						resultList.add(AStack.pop());
					}
				}
			}
		}
		return resultList;
	}
	/**
	 * Scans backwards to the most recently added node at the same level and reports whether its
	 * chr_code matches. Nodes at other levels are ignored.
	 */
	private boolean isNodeExist(List result,CommonElementDto curDTO){
		boolean rs=false;
		int size=result.size();
		CommonElementDto listDTO=null;
		for (int i = size-1; i >= 0; i--) {
			listDTO=(CommonElementDto)result.get(i);
			if(curDTO.getLevel_num()==listDTO.getLevel_num()){
				rs=curDTO.getChr_code().equalsIgnoreCase(listDTO.getChr_code());
				break;
			}
		}
		return rs;
	}
}
