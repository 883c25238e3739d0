/*
 * Turns the rows of an imported report sheet into budget-unit percentage records, checking each
 * row and collecting error text for it. getListData fills a TcpercentDTO from the first three
 * columns and validates the name and percentage. It then resolves the unit id through the element
 * service: by code with a name check, or by an exact leaf-level name match when the code is blank.
 * Passing rows go into a list and failing rows add a line to one message string, and both are
 * returned in a single map.
 */
package com.milatec.gl.configmanage.tcpercent.ui.action;

import com.milatec.gl.configmanage.tcpercent.dto.TcpercentDTO;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.IDefine;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.io.ImportData;
import com.milatec.pf.util.Global;
import com.fr.report.CellElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导入数据处理 单据业务处理 校验逻辑处理等
 */
public class TcPercentImportData extends ImportData implements IDefine {
	
	/** 服务代理接口   */
	private IElementService elementService = (IElementService)BusinessFactory.getElementService();
	
	private static String  stID =  Global.getSetId();
	
	private static String	fieldName = "EN";
	
	public Map getListData()throws Exception{
		// A returnValue of 1 ends the import with null instead of a map, so callers must expect
		// null.
		if( returnValue == 1 )
            return null;
		
		List    list    = new ArrayList();
		TcpercentDTO	 dataDto = null;
		
		CellElement elem	= null;
		int row = 0;
		StringBuffer  allMessage=new StringBuffer();
		if( report == null )
			return null;
		
		//报表的行格式
		if (sheetWithTitle){
			 row = 1;
		}else{
			 row = 0;
		}
		for(int i=row; i < (report.getLastRow()+ 1);i++){//有标题行时从第二行开始
			CellElement[] oneRow = report.getRow(i);
			if(validateRowIsNull(oneRow)){//整行数据为空的 继续
				continue;
			}
			
			// A new DTO is needed per row because each is kept in the list; reusing one would
			// leave every entry holding the last row's values.
			dataDto = new TcpercentDTO();//每行必须new
			for( int j = 0 ;j < ids.length; j++ ){
				elem=report.getCellElement(j,i);
 				String oneValue = "";
 				if(elem!=null){
 					oneValue = String.valueOf(elem.getValue()).trim();
 				}
 				if(j == 0){
 					// Everything from the last dot on is cut, so a code read as 1001.0 becomes
 					// 1001.
 					if (oneValue.indexOf(".")>-1){
	                	oneValue = oneValue.substring(0,oneValue.lastIndexOf("."));
	                }
	                dataDto.setEn_code(oneValue);
 				}
                if(j == 1){
	                dataDto.setEn_name(oneValue);
                }
                
                if(j == 2){
                	if (oneValue.indexOf(".")>-1){
	                	oneValue = oneValue.substring(0,oneValue.lastIndexOf("."));
	                }
                	// A blank percentage becomes 0, which then passes the range check; 50.0 is cut
                	// to 50 just above.
                	if (oneValue.equals("")){
	                	oneValue = "0";
	                }
	                dataDto.setPercents(oneValue);
                }
			}
			StringBuffer message = new StringBuffer();
			//校验
			if ( !validateNull(dataDto.getEn_name()) ){		
				 message.append("预算单位名称不能为空; ");					
			}
			
			//对统筹比例的格式进行校验  
			if(true){
				try{
				  // Accepts integers 0 to 100: -1 and 101 fail, and text such as abc throws and
				  // gets the same message in the catch.
				  if(Integer.parseInt(dataDto.getPercents())<=-1 || Integer.parseInt(dataDto.getPercents())>100){
			        message.append("统筹比例不合法，应是0-100之间的数字; ");	
				  }
			  }catch(Exception e){
				   message.append("统筹比例不合法，应是0-100之间的数字; ");
			  }
		    }
			//根据编码或名称在预算单位表中查找对应单位
			if(validateNull(dataDto.getEn_code())){//有编码时按编码查找并核对名称
				String en_code = dataDto.getEn_code();
				CommonElementDto elementDto = elementService.findEleValue(stID, fieldName, en_code);
				if(elementDto==null){
					message.append("预算单位编码在当前的预算单位表中不存在; ");
				}else{
					String chr_name= elementDto.getChr_name();
					// A matching code is not enough; the sheet's name must equal the stored
					// chr_name exactly before the id is taken.
					if(!chr_name.equals(dataDto.getEn_name())){
						message.append("预算单位名称在当前的预算单位表中不存在; ");
					}else{
						dataDto.setEn_id(elementDto.getChr_id());
					}
				}				
			}else if(validateNull(dataDto.getEn_name())){//无编码时按名称查找
				//根据单位的name进行查询  该名称在数据库中是否存在 
				List  enList = getElementByName(stID,fieldName,dataDto.getEn_name());
				if(enList==null || enList.size()==0){//1)不存在 
					message.append("预算单位名称在当前的预算单位表中不存在; ");
				}else if( enList !=null && enList.size()>0){
					// Only a single match supplies an id; several leaf units with the same name
					// are reported, not picked from.
					if(enList.size()==1){//2)存在
						CommonElementDto elementDto = (CommonElementDto)enList.get(0);
						dataDto.setEn_id(elementDto.getChr_id());
					}else if(enList.size()>1){//预算单位名称有重复 不处理
						message.append("预算单位名称有重复; ");
					}
				}		
			}
			
			//校验通过则  将该数据添加至list
			if(message.toString().trim().equals("")){
				// Only rows with an empty message are kept; failures report i+1, so index 1
				// appears as row 2.
				dataDto.setSn_id(stID);
				dataDto.setIs_leaf("1");
				list.add(dataDto);
			}else
				//按行处理 获取对应行的信息
				allMessage.append("第 "+(i+1)+"行 ->" +message+"\r\n");
		}
		//上面的list和allMessage全部处理完成之后  封装Map数据并返回
		Map mapList = new HashMap();
		mapList.put("list",list);
		mapList.put("message",allMessage.toString());
		return mapList;
	}
	/**
	 * 查询  符合sn_id并且名称是chr_name并且是末级的数据
	 * @param stID
	 * @param fieldName
	 * @param chr_name
	 */
	public List getElementByName(String stID,String fieldName,String chr_name)throws Exception{
		//转义单引号，避免名称破坏查询条件
		String safeName = chr_name == null ? null : chr_name.replace("'", "''");
		// With a'b sent as a''b the quoted literal stays intact, and is_leaf = 1 limits matches to
		// leaf units.
		String condition = new StringBuffer().append(" and chr_name = '").append(safeName).append("' and is_leaf = 1 ").toString();
		List list = elementService.findEleByCondition(stID, fieldName, condition);
		return list;
	}
	
	public  boolean validateNull(Object obj){
		boolean isCorrect=false;
		
		if(obj!=null){
			if(!obj.toString().equals("")){
				isCorrect=true;
			}
		}
		return isCorrect;
	}
	
	/**
	 * 判断报表的该行数据是否全为空
	 */
	public boolean validateRowIsNull(CellElement[] oneRow){
		// True when every cell value is null or empty; an empty array also counts as blank because
		// 0 equals 0.
		boolean isnull=false;
		int count=0;
		for(int m=0;m<oneRow.length;m++){
			if(!validateNull(oneRow[m].getValue())){
				count++;
			}
		}
		if(count==oneRow.length){
			isnull=true;
		}
		return isnull;
	}
}
