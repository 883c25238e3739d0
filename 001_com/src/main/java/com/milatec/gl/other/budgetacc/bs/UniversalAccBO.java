/*
 * Builds a grouped, hierarchical account book as a list of string rows, with a total row in front.
 * getData expands each query row, once per group field, into one copy per level of that element's
 * code hierarchy taken from the dictionary, so every source row becomes a block of levelSum
 * consecutive rows. filterList then merges neighbouring blocks that share codes and marks
 * duplicates and null codes for removal. It converts the rows to indented string arrays whose
 * amounts come from money expressions scaled by divisor, drops the marked rows and prepends the
 * total. moneyList and divisor must be set before getData runs.
 */
package com.milatec.gl.other.budgetacc.bs;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.StringUtil;
import com.milatec.gl.core.util.validator.DateValidator;
import com.milatec.gl.other.budgetacc.dao.AccSQLFactory;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ibs.IBudgetAccBook;
import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UniversalAccBO implements IBudgetAccBook{
	public static final String COLLECT_UNIVERSAL_ACC="collectUniversal";
	public static final String CHR_CODE="chr_code";
	private GeneralDAO generalDAO;
	private IDictionary dic;
	/**
	 * Reused by every getAllParent call, so callers must copy its contents before the next call
	 * clears it.
	 */
	private List tempList=new ArrayList();
	/**
	 * Number of expanded rows per source row: the sum of the level counts of all group fields.
	 */
	private int levelSum;
	private int divisor;
	private List moneyList; 
	private Map sumMap=new HashMap();
	/**
	 * Element name per element id plus code; it is never cleared, so lookups are reused across
	 * calls on this instance.
	 */
	private Map cacheMap=new HashMap();
	
	public void setDic(IDictionary dic) {
		this.dic = dic;
	}
	public void setGeneralDAO(GeneralDAO dao) {
		this.generalDAO = dao;
	}
	private List getData(BudgetAccBookTypeDTO typeDto,List datas,String sumName){
		// levelSum is rebuilt here, because a single-field group with a different level count may
		// have been used before.
		levelSum=0;
		List result=new ArrayList();
		QueryField field=null;
		XMLData data=null;
		List groupList=typeDto.getGroupFields();
		for(int i=0;i<datas.size();i++){
			data=(XMLData)datas.get(i);
			for(int j=0;j<groupList.size();j++){
				field=(QueryField)groupList.get(j);
				// addAll copies the rows out of tempList before the next getAllParent call clears
				// it.
				result.addAll(getAllParent(data,field));
				// Level counts are added only for the first source row, because getAllParent has
				// fixed each field's level count by then.
				if(i==0){
					levelSum+=field.getLevelNum();
				}
			}
		}
		List list=filterList(result,typeDto.getGroupFields(),sumName);
		return list;
	}
	/**
	 * DEM_MONEY_UNIT_ONE=1;
	 * DEM_MONEY_UNIT_THOUNSAND=2; 
	 * DEM_MONEY_UNIT_TEN_THOUNSAND=3; 
	 * DEM_MONEY_UNIT_MILLION=4; 
	 * DEM_MONEY_UNIT_BILLION=5
	 * @param moneyUnit
	 */
	private void initDivisor(int moneyUnit){
		// Any other unit code leaves divisor unchanged.
		if(moneyUnit==1){
			divisor=1;
		}else if(moneyUnit==2){
			divisor=1000;
		}else if(moneyUnit==3){
			divisor=10000;
		}else if(moneyUnit==4){
			divisor=10000000;
		}else if(moneyUnit==5){
			divisor=1000000000;
		}
	}
	//逐级取出所有父节点数据
	private List getAllParent(XMLData data,QueryField field){
		tempList.clear();
		XMLData tempData=null;
		FElementDTO tempDto=null;
		int cyc=0;
		String eleCode=field.getId().toLowerCase();
		String code=(String)data.get(eleCode+"_code");
		FElementDTO dto=dic.findEleValueByCode(eleCode.toUpperCase(), code);
		// A level count of 0 means it is not yet known: it is read from the dictionary entry of
		// this row's code and stored on the field, so later rows reuse it.
		if(field.getLevelNum()==0){
			 //取出级别数
			 cyc=Integer.parseInt(dto.getLevel_num());
			field.setLevelNum(cyc);
		}else{
			cyc=field.getLevelNum();
		}
		// For example, with a level count of 3 the row yields three copies whose codes are the
		// entry's chr_code1, chr_code2 and chr_code3.
		for(int i=1;i<cyc+1;i++){
			tempData=(XMLData)data.clone();
			code=(String)dto.get(CHR_CODE+i);
			tempData.put(eleCode+"_code", code);
			if(cacheMap.containsKey(eleCode+code)){
				tempData.put(eleCode+"_name", cacheMap.get(eleCode+code));
			}else{
				tempDto=dic.findEleValueByCode(eleCode.toUpperCase(), code);
				if(tempDto!=null){
					cacheMap.put(eleCode+code, tempDto.getChr_name());
					tempData.put(eleCode+"_name", tempDto.getChr_name());
				}
			}
			tempList.add(tempData);
		}
		return tempList;
	}
	/**
	 * 每一组的第一条数据都必须判断借方获贷方是否为null，是就不加入；如果一条数据只存在一组，则往removeMap，里面put一组key，value
	 * 如果一条数据存在两组或两组以上，则调用sumDataByFlag()方法，sumDataByFlag()同时生成removeMap
	 * 
	 */
	private List filterList(List src,List groupList,String sumName){
		Map removeMap=new HashMap();
		QueryField field=null;
		String code=null;
		String eleCode=null;
		XMLData data=null;
		XMLData temp=null;
		for(int i=0;i<src.size();i++){
			data=(XMLData)src.get(i);
			// i%levelSum is the row's position inside its block, and getQueryField maps that
			// position to the group field it belongs to.
			field=getQueryField(groupList,i%levelSum);
			code=field.getId().toLowerCase()+"_code";
			eleCode=(String)data.get(code);
			if(eleCode==null||eleCode.toLowerCase().equals("null")){
				removeMap.put(""+i, data);
				continue;
			}
			// The scan moves a whole block at a time, comparing the same position in later blocks
			// until a code differs.
			for(int j=i+levelSum;j<src.size();j+=levelSum){
				temp=(XMLData)src.get(j);
				if(!data.get(code).equals(temp.get(code))){
					// Setting i to j-1 makes the outer loop resume at j, the first block that was
					// not merged.
					sumDataByFlag(i,j,src,groupList,removeMap);
					i=j-1;
					break;
				}else if(j==src.size()-levelSum){
					j+=levelSum;
					sumDataByFlag(i,j,src,groupList,removeMap);
					i=j-1;
					break;
				}
			}
			
		}
		List levelList=convertToStringArray(src,groupList);
		// Removal runs before the total row is inserted, because the marked indices refer to
		// positions in src.
		removeInvalidData(removeMap,levelList);
		addSumRow(levelList,sumName);
		return levelList;
	}
	private void removeInvalidData(Map removeMap,List levelList){
		int[] delRows=new int[removeMap.keySet().size()];
		Iterator iter=removeMap.keySet().iterator();
		int it=0;
		while(iter.hasNext()){
			int row=Integer.parseInt(iter.next().toString());
			delRows[it]=row;
			it++;
		}
		NumberUtil.sortNum(delRows);
		int flag=0;
		for(int i=0;i<delRows.length;i++){
			// Each earlier removal shifts later rows down by one, so the count removed so far is
			// subtracted; for example, indices 2 and 5 remove rows 2 and then 4.
			levelList.remove(delRows[i]-flag);
			flag++;
		}
	}
	private List convertToStringArray(List src,List groupList){
		sumMap.clear();
		List<String> tempList=new ArrayList<String>();
		List<String[]> levelList=new ArrayList<String[]>();
		QueryField field=null;
		String code=null;
		XMLData data=null;
		String[] rowData=null;
		for(int i=0;i<src.size();i++){
			rowData=new String[2+moneyList.size()];
			data=(XMLData)src.get(i);
			field=getQueryField(groupList,i%levelSum);
			code=field.getId().toLowerCase();
			// Indentation grows with the position in the block: none at position 0, then 2, 4 and
			// 8 spaces for positions 1, 2 and 3.
			rowData[0]=getBlank(i%levelSum)+data.get(code+"_code");
			rowData[1]=getBlank(i%levelSum)+data.get(code+"_name");
		 Object moneyKey=null;
		 for(int j=0;j<moneyList.size();j++){
			 moneyKey=moneyList.get(j);
			 rowData[2+j]=getMoneyByExpress((String)moneyKey,data,j+1);
		 }
		 levelList.add(rowData);
		 // Only block-leading rows are added to the total, and each distinct leading code is
		 // counted once, so merged duplicates are not added twice.
		 if(i%levelSum==0){
			 if(!tempList.contains(rowData[0])){
				 for(int j=0;j<moneyList.size();j++){
					 moneyKey=moneyList.get(j);
					 sumByKey(moneyKey,sumMap,rowData[2+j]);
				 }
				 tempList.add(rowData[0]);
			 }
		 }
	}
	return levelList;
	}
	private void addSumRow(List list,String sumName){
		Object moneyKey=null;
		String[] sumRow=new String[2+moneyList.size()];
		sumRow[1]=sumName;
		for(int j=0;j<moneyList.size();j++){
			 moneyKey=moneyList.get(j);
			 sumRow[2+j]=(String)sumMap.get(moneyKey);
		 }
		list.add(0, sumRow);
	}
	private void sumByKey(Object key,Map sumMap,String sumMoney){
		// The first amount for a key is stored as given, and later amounts are added to it as
		// doubles.
		if(!sumMap.containsKey(key)){
			sumMap.put(key, sumMoney);
		}else{
			double mon=NumberUtil.convertObjectToDouble(sumMap.get(key));
			mon+=NumberUtil.convertObjectToDouble(sumMoney);
			sumMap.put(key, String.valueOf(mon));
		}
	}
	private static void breakupMoneyExpress(List list,String moneyKey){
		String temp=null;
		// Splits an expression into operand pieces that each keep their trailing operator; for
		// example, "a+b" gives "a+" and "b".
		int index=StringUtil.getSymbolIndex(moneyKey);
		if(index!=-1){
			temp=moneyKey.substring(0, index+1);
			list.add(temp);
			moneyKey=moneyKey.substring(index+1);
			breakupMoneyExpress(list,moneyKey);
		}else{
			list.add(moneyKey);
		}
	}
	private String getMoneyByExpress(String moneyKey,XMLData data,int flag){
		 List list=new ArrayList();
		 breakupMoneyExpress(list,moneyKey);
		 if(list.isEmpty()){
			 return "0.0";
		 }else if(list.size()==1){
			 double money=NumberUtil.convertObjectToDouble(data.get(moneyKey))/divisor;
			 return String.valueOf(money);
		 }
		 double num=0.0;
		 double mon=0.0;
		 int index=0;
		 String exp=null;
		 String express=null;
		 String value=null;
		 String key=null;
		 // The pieces are folded left to right: the first operand starts the result, and each next
		 // operand is applied with the previous piece's operator, with the result divided by
		 // divisor after every step.
		 for(int i=0;i<list.size()&&i!=list.size()-1;i++){
			 exp=list.get(i).toString();
			 index=StringUtil.getSymbolIndex(exp);
			 express=exp.substring(index);
			 if(i==0){
				 exp=exp.substring(0, index);
				 num=NumberUtil.convertObjectToDouble(data.get(exp)); 
			 }
			 exp=list.get(i+1).toString();
			 index=StringUtil.getSymbolIndex(exp);
			 if(index!=-1){
				 exp=exp.substring(0, index);
			 }
			 mon=NumberUtil.convertObjectToDouble(data.get(exp));
			 num=NumberUtil.countNumber(num, mon, express)/divisor;
			 // The final value is also written back into the row under the last operand's name
			 // with its last character replaced by flag, the 1-based column number.
			 if(list.size()-2==i){
				key=exp.substring(0, exp.length()-1)+flag;
				value=String.valueOf(num);
				data.put(key, value);
			 }
		 }
		
		return value;
	}
	//根据标志位，将一条数据中相同的二级以上数据的金额合并，将重复的（除了初始数据外）同一段数据放到map里面，后面再将他们删掉
	private void sumDataByFlag(int initNum,int endNum,List src,List groupList,Map removeMap){
		QueryField field=null;
		String code=null;
		XMLData data=null;
		XMLData temp=null;
		
			for(int i=initNum;i<endNum;i++){
				data=(XMLData)src.get(i);
				field=getQueryField(groupList,i%levelSum);
				code=field.getId().toLowerCase()+"_code";
				 if(data.get(code)==null||data.get(code).equals("null")){
					 removeMap.put(""+i, data);
					 continue;
				 }
				// A range of a single block has nothing to merge, so only its null codes are
				// marked.
				if(endNum-initNum==levelSum){//只有一组数据，无需合并
					continue;
				}
				for(int j=i+levelSum;j<endNum;j+=levelSum){
					temp=(XMLData)src.get(j);
					if(!data.get(code).equals(temp.get(code))){
						break;
					}
					// Amounts from matching later blocks are added into the first one, and those
					// rows are marked for removal.
					sumMoney(data,temp);
					removeMap.put(""+j, temp);
				}
			}
			 
	}
	
	private QueryField getQueryField(List groupList,int level){
		QueryField field=null;
		int levels=0;
		for(int i=0;i<groupList.size();i++){
			field=(QueryField)groupList.get(i);
			levels+=field.getLevelNum();
			// For example, with fields of 2 and 3 levels, position 3 falls in the second field,
			// since 3 is not below 2 but is below 5; positions of 5 or more give null.
			if(level<levels){
				return field;
			}
		}
		return null;
	}
	//将数据合并
	private void sumMoney(XMLData src,XMLData des){
		double mon=0;
		double sum=0;
		Object moneyKey=null;
			for(int i=0;i<moneyList.size();i++){
				moneyKey=moneyList.get(i);
				mon=NumberUtil.convertObjectToDouble(des.get(moneyKey));
				sum=NumberUtil.convertObjectToDouble(src.get(moneyKey));
				src.put(moneyKey, String.valueOf(mon+sum));
			}
	}
	
	/**
	 * 根据分组条件取出不同的数据
	 */
	public Map getBudgetAccData(BudgetAccBookTypeDTO typeDto) throws Exception {
		try {
			String valid=DateValidator.isDateValid(typeDto.getStartDate(), typeDto.getEndDate());
			// An empty message from the validator means the dates are valid.
			if(!valid.equals("")){
				throw new Exception(valid);
			}
			List list=typeDto.getGroupFields();
			if(list==null||list.isEmpty()){
				throw new Exception("分组条件为空,请设置.");
			}
			String code=((QueryField)list.get(0)).getId().toLowerCase();
			// The collect view applies only when the condition type asks for it and the single
			// group field is bs.
			if(COLLECT_UNIVERSAL_ACC.equals(typeDto.getConditionType())&&code.equals("bs")&&list.size()==1){
				return getCollectAccDataMap(typeDto);
			}else{
				return getDataMap(typeDto);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	private Map getDataMap(BudgetAccBookTypeDTO typeDto) throws Exception{
		long l=System.currentTimeMillis();
		List data=generalDAO.findBySql(AccSQLFactory.getSql(typeDto));
		if(data==null||data.isEmpty()){
			throw new Exception("查询不到数据");
		}
		// moneyList and divisor are set here, before getData, because the conversion and merge
		// steps read them.
		moneyList=AccSQLFactory.getTitleList();
		initDivisor(typeDto.getMoneyUnit());
		long d=System.currentTimeMillis();
		System.out.println("query time is "+(d-l));
		Map map=new HashMap();
		map.put("data", getData(typeDto,data,"合   计"));
		System.out.println("dispose data time is "+(System.currentTimeMillis()-d));
		return map;
	}
	private Map getCollectAccDataMap(BudgetAccBookTypeDTO typeDto) throws Exception{
		List result=new ArrayList();
		// Runs three variants of the bs-only query. Each non-empty result is processed on its own,
		// with its own total row, and the sections are appended in query order.
		List data1=generalDAO.findBySql(AccSQLFactory.getBSOnlySql(typeDto, 22));
		List data2=generalDAO.findBySql(AccSQLFactory.getBSOnlySql(typeDto, 11));
		List data3=generalDAO.findBySql(AccSQLFactory.getBSOnlySql(typeDto, 0));
		if((data1==null||data1.isEmpty())&&(data2==null||data2.isEmpty())&&(data3==null||data3.isEmpty())){
			throw new Exception("查询不到数据！");
		}
		moneyList=AccSQLFactory.getTitleList();
		initDivisor(typeDto.getMoneyUnit());
		Map map=new HashMap();
		if(data1!=null&&!data1.isEmpty()){
			result.addAll(getData(typeDto,data1,"一般预算支出合计"));
		}
		if(data2!=null&&!data2.isEmpty()){
			result.addAll(getData(typeDto,data2,"基金支出合计"));
		}
		if(data3!=null&&!data3.isEmpty()){
			result.addAll(getData(typeDto,data3,"其他支出合计"));
		}
		map.put("data", result);
		return map;
	}
	
	private String getBlank(int flag){
		if(flag==0){
			return "";
		}
		String blank="  ";
		for(int i=0;i<flag-1;i++){
			blank=blank+blank;
		}
		return blank;
	}
}
