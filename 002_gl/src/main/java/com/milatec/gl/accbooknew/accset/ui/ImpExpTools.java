/*
 * Writes imported account-book configs into storage. imp takes the first element of its argument
 * as a list of GlConfigManage entries. Each entry's account code is matched against the stored
 * configs; a match is deleted first, then the entry is saved with the given st_id and set_year.
 */
package com.milatec.gl.accbooknew.accset.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;

import java.util.List;

public class ImpExpTools {
	
	private IConfigManage configManage = null;
	
	public ImpExpTools(){
		// The service is created with an empty prefix.
		configManage = new CreateAccBookImplFactory().createAccBookImpl("");
	}
	/**
	 * 导出账簿列表(暂未实现)
	 */
	public void exp(){
		
	}
	
	/**
	 * 查找账套编码相同的账簿,返回其config_id,找不到返回空串
	 */
	private String compareAccCode(List list,String accCode){
		if(list == null || list.size() == 0){
			return "";
		}
		int listsize = list.size();
		for(int i = 0;i < listsize;i++){
			GlConfigManage configManage = (GlConfigManage)list.get(i);
			// The first match wins; later records with the same code are not checked.
			if(accCode.equals(((AccBookCondDTO)configManage.getObject()).getAccCode())){
				return configManage.getConfig_id();
			}
		}
		return "";
	}
	
	/**
	 * 把导入的账簿写入账簿表中
	 * 账套编码重复的先删除再保存，新的则新增
	 */
	public void imp(List list,String st_id,String set_year){
		try{
			// The stored list is read once before the loop, so saves made inside the loop are not
			// seen by later lookups.
			List glConfigConditionList = configManage.getOptionList("");
			if(list == null || list.size() == 0){
				return;
			}
			// Only the first element of the argument is used.
			List tempList = (List)list.get(0);
			int templistsize = tempList.size();
			AccBookCondDTO dto = null;
			for(int i = 0;i < templistsize;i++){
				GlConfigManage glconfigManage = (GlConfigManage)tempList.get(i);
				String accCode = ((AccBookCondDTO)glconfigManage.getObject()).getAccCode();
				String config_id = compareAccCode(glConfigConditionList, accCode);
				dto = (AccBookCondDTO)glconfigManage.getObject();
				dto.setSt_id(st_id);
				dto.setSetYear(set_year);
				if(!config_id.equals("")){
					configManage.delOption(config_id);
					configManage.saveOption(dto);
				}
				else{
					configManage.saveOption(dto);
				}
			}
		}catch(Exception e){
			// Any exception stops the remaining entries and is only printed.
			e.printStackTrace();
		}
	}

}
