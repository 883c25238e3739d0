/*
 * Serves account-book queries: the DAO loads the full result set, a page cache cuts it into pages,
 * and each page gets carry-forward rows. executeQuery, getAllPage and getPageCount each validate
 * the condition and store it in the shared condition field before building a DefaultPageCache.
 * That order matters because the cache calls back loadAllPage, which reads that field. Page and
 * tree cache keys are indexed in cacheKey under accType+userIp so clearAccBook can remove all of a
 * user's entries. Subclasses supply packListByCondition and getBalanceHintCol to shape rows and
 * locate the summary and balance columns.
 */
package com.milatec.gl.accbooknew.common.bs;

import com.milatec.gl.accbooknew.common.dao.IAccBookDAO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccDirectoryDTO;
import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;
import com.milatec.gl.accbooknew.common.dto.BatchPrintControlDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.common.ibs.IAccBookService;
import com.milatec.gl.accbooknew.common.util.CommonAccBookUtil;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.cache.DefaultPageCache;
import com.milatec.gl.core.util.cache.GLCache;
import com.milatec.gl.core.util.cache.PageCache;
import com.milatec.gl.core.util.cache.PageLoader;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.core.util.tree.ITreeBuilding;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own PageLoader: every page cache built here is handed this instance, so rows are
 * loaded through loadAllPage.
 */
public abstract class BaseAccBookServiceImpl implements IAccBookService,PageLoader{
	protected IAccBookDAO dao;//DAO层对象
	/**
	 * Condition from the most recent query call on this instance; loadAllPage works on a clone of
	 * whatever is stored here when the cache asks for data.
	 */
	private AccBookCondDTO condition;//明细帐传入条件类
	protected ITreeBuilding treeBuild;//生成树的接口
	protected IElementService dic;//科目要素接口
	
	/**
	 * Used both as the conMap key for the subject code and as the element type in dictionary
	 * lookups.
	 */
	private static final String AS_CODE="AS";
	
	
	
	//放入GLCACHE的key值
	private HashMap cacheKey=new HashMap();
	
	/**
	 * 分页查询，需要分页查询 的报表通过此查询条件。条件类有三个：查询条件对象，传入页码，页大小 。
	 * 
	 * @param condition
	 *            查询条件AccBookCondDTO.
	 * @param page
	 *            curpage 当前页码
	 * @param pageRow
	 *            每页显示行数 每一页显示的行数
	 * @return 明细帐数据列表 ArrayList 已经合并过续页的List<String[]>
	 * 
	 */
	
	public List executeQuery(AccBookCondDTO condition,
			int page,int pageRow) throws Exception {
		checkAccBookCondDTO(condition);
		// Must be assigned before the cache is created, since the cache may call loadAllPage,
		// which reads this field.
		this.condition = condition;
		String key = getPageCacheKey(condition);
		PageCache pageCache = new DefaultPageCache(key, this, pageRow);
		// Indexes the page key under accType+userIp so clearAccBook can find and remove it later.
		this.putKeyToCache(new StringBuffer().append(condition.getAccType()).append(condition.getUserIp()).toString(),key);
		
		// The returned page list is then given hint rows in place, based on this page number and
		// the cache's total page count.
		List list = pageCache.getPage(page);
		
		//判断此列表是否需要续页行，如果第一行和最后一行的摘要栏的值为"承前页"和“过次页”说明此为续页特殊行
		addHintRow(pageCache,condition,list,page,pageCache.getPageCount());
		return list;
	}
	
	
	/**
	 * 此方法返回分页list中的所有对象，用于在不分页的查询中获取所有对象
	 */
	public List getAllPage(AccBookCondDTO condition) throws Exception{
		checkAccBookCondDTO(condition);
		this.condition = condition;
		// No page size is passed here; getAllPage returns every row from the loader.
		PageCache pageCache = new DefaultPageCache(getPageCacheKey(condition), this);
		return pageCache.getAllPage();
	}
	
	public int getTotalRows(AccBookCondDTO condition) throws Exception {
		// Counts by loading every row; a null result counts as 0.
		List list = getAllPage(condition);
		if(list==null)
			return 0;
		else return list.size();
	}
	
	
	
	
	/**
	 * 生成条件树
	 */
	public List getAccBookTree(AccBookCondDTO condition) throws Exception {
		checkAccBookCondDTO(condition);
		
		// Trees are cached under a TREE-prefixed key; a cached empty list is treated as absent and
		// rebuilt.
		GLCache cache = new GLCache();
		String key = getTreeCacheKey(condition);
		this.putKeyToCache(condition.getAccType()+condition.getUserIp(),key);
		List objs = (List) cache.get(key);
		
		if (objs == null || objs.size()==0) {
			
			List list = dao.findAccTree(condition);
			
			
			List groupList = CommonAccBookUtil.packGroupList(condition,null);
		
			// Raw DAO rows are shaped into a tree according to the condition's group list.
			List resultList = treeBuild.getTreeList(list, groupList);
			

			// An empty build result is not cached, and the cached value (null or empty) is
			// returned instead.
			if(resultList == null || resultList.size() == 0){
				return objs;
			}
			
			// Only LinkedList or ArrayList results are stored; any other list type is returned
			// without caching.
			if (resultList instanceof LinkedList) {
				cache.put(key, (LinkedList) resultList);
			}
			if (resultList instanceof ArrayList) {
				cache.put(key, (ArrayList) resultList);
			}
			return resultList;
		} else {
			return objs;
		}
	}
	
	/**
	 * 得到批量打印节点明细帐页数
	 */
	public List getAccNodePageCount(AccBookCondDTO condition,BatchPrintControlDTO batchPrintDto,int pageRow) throws Exception {
		List printNode = batchPrintDto.getPrintNode();		
		// No nodes to print yields null rather than an empty list.
		if(printNode==null || printNode.isEmpty()) return null;
		
		List result = new ArrayList();		
		// Works on a clone so the caller's condition is untouched; condMap is kept as the template
		// for each node.
		AccBookCondDTO cond = (AccBookCondDTO)condition.clone();	
		HashMap condMap = cond.getQueryDto().getConMap();
		ElementTreeDTO treeDto = null;
		for(int i =0; i < printNode.size(); i ++){
			// Runs at i = 0, 50, 100 and so on, removing every cached page and tree for this user,
			// including entries made before this call.
			if(i%50 == 0){
				//每50个节点清除一次缓存
				clearAccBook(cond);
			}
			treeDto = (ElementTreeDTO)printNode.get(i);
			//作用：保证每次循环的条件不受上次循环的影响
			cond.getQueryDto().setConMap((HashMap)condMap.clone());
			String treePath = packTreeNodeCond(treeDto,cond.getQueryDto().getConMap());	
			cond.getQueryDto().setQueryTreePath(treePath);			
			int pageCount = getPageCount(cond, pageRow);	
			// One page count per node, as a string, in the same order as printNode.
			result.add(String.valueOf(pageCount));			
		}
		return result;		
	}
	
	/**
	 * 返回指定传入条件的树节点的条件
	 * @param node 树节点
	 * @param condMap 条件Map，key为要素ele_code,value是要素code
	 * @return 树节点路径
	 */
	protected String packTreeNodeCond(ElementTreeDTO node,Map condMap){
		
		 String eleCode = node.getEle_code();
		 ElementTreeDTO parent = null;
		 // Example: leaf subject 100101 Sub under subject 1001 Cash under department D01 Office
		 // gives path "D01 Office-1001 Cash-100101 Sub" and condMap AS=100101, department=D01.
		 String treePath = new StringBuffer().append(node.getCode()).append(" ").append(node.getName()).toString();
		 
		 condMap.put(node.getEle_code(),node.getCode());
		
		 while(node.getParent()!=null){  
			 parent = node.getParent();
			 treePath = new StringBuffer().append(parent.getCode()).append(" ").append(parent.getName()).append("-").
			 			append(treePath).toString();
			 //同一要素只取最底层节点的编码作为条件
			 if(!eleCode.equalsIgnoreCase(parent.getEle_code())){
				 condMap.put(parent.getEle_code(),parent.getCode());
				 eleCode = parent.getEle_code();
			 }
			 node = parent;
		 }		 
		 return treePath;
	}
	
	public int getPageCount(AccBookCondDTO condition , int pageRow) throws Exception{
		checkAccBookCondDTO(condition);
		this.condition = condition;
		// Building the cache may trigger loadAllPage, so the condition is set first.
		PageCache pageCache = new DefaultPageCache(getPageCacheKey(condition), this, pageRow);
		return pageCache.getPageCount();
	}
	
	/**
	 * 清除该用户缓存的账簿数据和条件树
	 */
	public void clearAccBook(AccBookCondDTO condition ) throws Exception{
		checkAccBookCondDTO(condition);
		GLCache cache = new GLCache();
		String key = null;
		// The lookup key is built the same way as in executeQuery, from accType followed by
		// userIp.
		List keys = (List)cacheKey.get(new StringBuffer().append(condition.getAccType()).append(condition.getUserIp()).toString());
		if(keys ==null || keys.isEmpty()) return;
		for(int i =0; i < keys.size(); i ++){
			key =keys.get(i).toString();
			
			cache.remove(key);
		}
		// Drops the key index once its entries are removed, so a later clear finds nothing and
		// returns early.
		this.cacheKey.remove(new StringBuffer().append(condition.getAccType()).append(condition.getUserIp()).toString());
	}

	//按当前条件加载全部数据，供分页缓存调用
	public List loadAllPage() throws Exception {
		AccBookCondDTO cond = (AccBookCondDTO)condition.clone();
		List list = dao.findAccBySql(cond);
		if (list != null && !list.isEmpty()) {
			return packListByCondition(cond,list);
		} else {
			// A null or empty DAO result throws instead of yielding an empty page set.
			throw new Exception("查询不到数据！");
		}
	}

	/**
	 * 根据条件对象进行结果集的合计封装。然后在后台合并页, 并加上小计等等行，返回ArrayList
	 * 
	 * @param condition
	 *            传入条件
	 * @param list
	 * 
	 * @return
	 */
	protected abstract List packListByCondition(AccBookCondDTO condition, List list) throws Exception;
	
	/**
	 * 续页时余额栏的位置，返回一个大小为2的数组,第1个代表"承前页"或"过次页"的位置，第2个代表合计行余额的位置
	 * @param condition
	 * @return int[]
	 */
	protected abstract int[] getBalanceHintCol(AccBookCondDTO condition);
	
	
	/**
	 * 如果有续页，在当前页的首尾加上承前页和过次页行
	 */
	protected void addHintRow(PageCache pageCache,AccBookCondDTO condition,List list,int curPage,int totalPage) 
		throws Exception{
		// Single-page results and empty pages get no hint rows.
		if (totalPage <=1|| list==null || list.isEmpty()){ 
			return ;
		}
		
		// Example with 3 pages: pages 1 and 2 get a trailing "过次页" row carrying the balance of the
		// page's own last row.
		if (curPage >=1 && curPage< totalPage){
			list.add(makeHintRow(list,condition,"过次页"));
		}
		// Pages 2 and 3 get a leading "承前页" row whose balance comes from the last row of the
		// previous page, loaded again from the cache.
		if (curPage >1 && curPage <= totalPage){
			List lastPageData = pageCache.getPage(curPage-1);
			list.add(0,makeHintRow(lastPageData,condition,"承前页"));
		}
	}
	
	
	/**
	 * 制造续页行
	 * @param list
	 * @param condition
	 * @param hintName "承前页"还是"过次页"
	 * @return
	 */
	private String[] makeHintRow(List list,AccBookCondDTO condition,String hintName){
		// balCol[0] is the summary column that holds the hint text and balCol[1] the balance
		// column; all other cells stay null.
		int[] balCol = getBalanceHintCol(condition);
		String[] rowData = (String[])list.get(list.size()-1);
		String bal = rowData[balCol[1]];
		// Row width comes from the first row of the list, assuming all rows in a page share one
		// width.
		String[] hintRow = new String[((String[])list.get(0)).length];
		hintRow[0] = "sumRow";					//标记为合计行，不是数据行
		hintRow[balCol[0]]=hintName;
		hintRow[balCol[1]]=bal;
		return hintRow;		
	}
/**
	 * 得到余额方向
	 */
	protected int getBalanceWay(AccBookCondDTO condition)
		throws Exception {
		int bal_way=0;
			
		// When the first selected group element is the subject, the direction comes from that
		// subject's dictionary entry for the session's set; otherwise from the condition.
		if(equalsFirstEle(condition.getGroupList(),AS_CODE)){
			String asCode = (String)condition.getQueryDto().getConMap().get(AS_CODE);
			CommonElementDto ele = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), AS_CODE, asCode);
			if (ele == null){
				throw new Exception("会计科目编码为" + asCode + "的记录不存在！");
			} else {
				bal_way = ((ASElementDto)ele).getIsDebit();
			}
		}else{
			bal_way = condition.getAssistBalanceWay();
		}		
		
		return bal_way;
	}
	
	protected String getBalWayName(int debit, double bal) {
		// A zero balance reads "平" whatever the direction; direction 0 means credit and any other
		// value debit.
		if (bal == 0) {
			return "平";
		}
		if (debit == 0) {
			return "贷";
		} else {
			return "借";
		}
	}

	protected void checkAccBookCondDTO(AccBookCondDTO condition)throws Exception{
		if(condition == null) throw new Exception("账簿条件为空");
		AccQueryCondDTO queryDto = condition.getQueryDto();
		if(queryDto == null) throw new Exception("账簿查询条件为空");
		if(condition.getGroupList() == null) throw new Exception("会计科目树结构要素为空");
		if(queryDto.getStartDate() == null || queryDto.getStartDate().trim().equals(""))
			throw new Exception("请选择当前年份的开始时间!");
		
		// Both dates must start with the session's set year; the end-before-start check compares
		// strings, which orders correctly for fixed-width formats such as yyyy-MM-dd.
		String startYear = queryDto.getStartDate().substring(0,4);
		String endYear = queryDto.getEndDate().substring(0,4);
		String setYear = SessionUtil.getUserInfoContext().getSetYear();
		if(!startYear.equals(setYear))
			throw new Exception("开始日期请选择当前年份下的日期!");
		if(!endYear.equals(setYear))
			throw new Exception("结束日期请选择当前年份下的日期!");
		if(queryDto.getEndDate().compareTo(queryDto.getStartDate())<0)
			throw new Exception("开始日期大于结束日期!");		
	}
	
	
	
	
	/**
	 * 得到缓存KEY值
	 * @param condition
	 * @return
	 */
	private String getPageCacheKey(AccBookCondDTO condition){
		// Two conditions share cache entries only if their toString output and user IP match.
		String key = condition.toString();
		String ip = condition.getUserIp();
		key = new StringBuffer().append(key).append(ip).toString();
		return key;
	}
	
	private void putKeyToCache(String key,String value){
		List keys  = null;
		// A key already listed is not added twice.
		if(this.cacheKey.containsKey(key)){
			keys = (List)this.cacheKey.get(key);
			if(keys.indexOf(value)==-1) keys.add(value);
		}else{
			keys = new ArrayList();
			keys.add(value);
			this.cacheKey.put(key,keys);			
		}
	}
	
	private String getTreeCacheKey(AccBookCondDTO condition){
		// The TREE prefix keeps a condition's tree entry apart from its page entry.
		String key = new StringBuffer().append("TREE").append(getPageCacheKey(condition)).toString();;
		return key;
	}
	
	/**
	 * 判断List中第一个选中的要素是否为传入的要素
	 * @param groupList
	 * @param eleCode
	 * @return
	 */
	protected boolean equalsFirstEle(List groupList,String eleCode){
		boolean isAs = true;
		QueryField queryField = null;
		if(groupList!=null && !groupList.isEmpty()){
			// Stops at the first selected field; if none is selected, the last field is the one
			// compared.
			for (int i = 0; i < groupList.size(); i++) {
				queryField = (QueryField)groupList.get(i);
				if(queryField.isSelected()){
					break;
				}
			}
			
			// Comparison ignores case, so "as" matches "AS".
			if(queryField.getId().toLowerCase().equals(eleCode.toLowerCase())) return isAs;
			return false;			
		}else return false;
	}
	/**
	 * 如果第一个要素是科目,则返回科目的方向,否则返回传入条件中的辅助核算方向
	 * @param asCode 会计科目的编码
	 * @param assistBalWay 传入条件中的辅助核算方向
	 * @param isAsFirst 会计科目是否为第一个要素
	 * @return
	 * @throws Exception
	 */
	protected int getIsDebit(String asCode,int assistBalWay,boolean isAsFirst) throws Exception{
		int bal_way=0;
		// Same rule as getBalanceWay, but the caller decides whether the subject is first.
		if(!isAsFirst){
			bal_way = assistBalWay;
		}else{
			CommonElementDto dto = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), AS_CODE, asCode);
			if (dto == null){
				throw new Exception("会计科目编码为" + asCode + "的记录不存在！");
			} else {
				bal_way = ((ASElementDto)dto).getIsDebit();
			}
		}
		return bal_way;
	}
	
	/**
	 * 得到传入要素的要素值类
	 * @param eleCode
	 * @param code
	 * @return
	 */
	protected CommonElementDto getEleValue(String eleCode,String code){
		CommonElementDto dto = dic.findEleValue(
				SessionUtil.getUserInfoContext().getSetID(),eleCode,code);
		return dto;		
	}
	
	/**
	 * 计算余额，此时的data中存的是期初余额，贷方余额，借方余额的值然后计算出最后的区间余额，balance
	 * @param data
	 * @param balWay
	 * @param lastBal
	 * @return 余额
	 */
	protected double countBalance(Map data,int balWay, double lastBal){
		// Example with balWay 1, lastBal 100, balance 50, deb_money 30 and cre_money 20 gives 100
		// + 50 - 20 + 30 = 160. With balWay 0 and the same inputs, 100 + 50 + 20 - 30 = 140.
		double balance = NumberUtil.convertObjectToDouble(data.get("balance"));
		double debMoney = NumberUtil.convertObjectToDouble(data.get("deb_money"));
		double creMoney = NumberUtil.convertObjectToDouble(data.get("cre_money"));
		
		if(balWay == 0) {//贷
			balance = lastBal + balance + creMoney - debMoney;
		}else if (balWay == 1){ //借
			balance = lastBal + balance - creMoney + debMoney;
		}
		
		// Results within half a cent of zero are written as "0.00" and return exactly 0, so
		// rounding noise never shows as a tiny balance.
		if (Math.abs(balance)<0.005) {
			data.put("balance",String.valueOf("0.00"));
			return 0;
		}
		
		data.put("balance",String.valueOf(balance));
		return balance;			
	}
	
	
	public void saveAccDirectory(List directory) throws Exception{
		AccDirectoryDTO dto = null;
		// A null list saves nothing; entries are saved one by one in list order.
		if(null != directory){
			for(int i = 0;i<directory.size();i++){
				dto = (AccDirectoryDTO)directory.get(i);
				dao.saveAccDirectory(dto.getSt_id(), dto.getOp_user(), dto.getName(),
						dto.getPage(),dto.getOrderNo());
			}				
		}
	}
	
	public void deleteAccDirectory(String st_id, String op_user) throws Exception{
		dao.deleteAccDirectory(st_id, op_user);
	}

	public void setDic(IElementService dic) {
		this.dic = dic;
	}
	public void setTreeBuild(ITreeBuilding treeBuild) {
		this.treeBuild = treeBuild;
	}
	public void setDao(IAccBookDAO dao) {
		this.dao = dao;
	}
	
	
}
