/*
 * Holds the behaviour shared by the ledger report functions. Each subclass assigns money in its
 * constructor and overrides the id, name and path getters. This class fixes the classify, type,
 * system id and strategy values. Report parameters are built on the first getParameters call from
 * the element service's factors and kept in params. If no element service was obtained, params
 * stays null and every call tries again.
 */
package com.milatec.gl.accbooknew.selfdefine.function.bs;

import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoney;
import com.milatec.gl.accbooknew.selfdefine.function.ibs.IGLFunction;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.dto.FatorDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.util.ArrayList;
import java.util.List;

public class GLBaseFunction implements IGLFunction {
     //数据处理对象
     protected IMoney money=null;
     
     protected IElementService eleFactory=null;
     
     protected IParameter[] params=null;

	public GLBaseFunction(){
		// Looked up once for each instance; getParams returns at once when this is null.
		eleFactory=(IElementService)BusinessFactory.getElementService();
	}
     /**
      * 取函数前缀名称
      */
     protected String getStartName(){
    	//默认是 get
    	return "get";
     }
     
     /**
      * Puts the period choice at slot 0, then one single-select parameter for each kept factor, in
      * the order the service returned them.
      */
     private void getParams(){
    	 if(eleFactory==null)
    		return; 
    	 int size=0;
    	 List temp=eleFactory.getFators();
    	 FatorDto fator=null;
    	 List list=new ArrayList();
    	 if(temp!=null && !temp.isEmpty()){
    		size=temp.size();
    		for(int index=0;index<size;index++){
    			fator=(FatorDto)temp.get(index);
    			// Drops the factor whose code is vouhold, in any letter case.
    			if(!"vouhold".equalsIgnoreCase(fator.getEle_code().toLowerCase())){
    				list.add(fator);
    			}
    		}
    	 }
    	 temp=null;
    	 // The extra slot holds the period parameter. For example, four factors with one vouhold
    	 // leave three kept and an array of four.
    	 params=new ParameterBean[list.size()+1];
    	 params[0]=new ParameterBean();
    	 params[0].setName("period");
    	 params[0].setChName("月份");
    	 String period="#未选择+01#1月份+02#2月份+03#3月份+04#4月份+05#5月份+06#6月份+07#7月份+08#8月份+09#9月份+10#10月份+11#11月份+12#12月份";
    	 params[0].setSource(period);
    	 params[0].setValue("");
    	 params[0].setShowInAdvanced(true);
    	 params[0].setInputType(InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S);
    	 if(list!=null && !list.isEmpty()){
    		 for(int index=1;index<list.size()+1;index++){
    			 params[index]=new ParameterBean();
    			 fator=(FatorDto)list.get(index-1);
    			 params[index].setName(fator.getEle_code());
    			 params[index].setChName(fator.getEle_name());
    			 // The source joins the element code with a condition that limits choices to rows
    			 // not deleted and enabled.
    			 params[index].setSource(new StringBuffer().append(fator.getEle_code()).append(",").append(" and is_deleted=0 and enabled=1").toString());
    			 params[index].setShowInAdvanced(true);
    			 params[index].setInputType(InputTypeConstants.INPUT_TYPE_0_SINGON_SEL_S);
        	 }
    	 }
     }
     
	public String getFuncEName() {
		return null;
	}

	public String getFuncId() {
		return null;
	}

	public String getFuncName() {
		return null;
	}

	public String getFuncRemark() {
		return getFuncName();
	}

	public IMoney getIMoney() {
		return money;
	}

	public Object execute(IParameter[] paras) throws Exception {
		return null;
	}

	public String getPath() {
		return null;
	}

	public String getSQL() {
		return null;
	}

	public String getFuncClassify() {
		return "账务函数";
	}

	public String getFuncType() {
		return "0";
	}

	public String[] getStrategy() {
		return new String[]{"com.milatec.gl.accbooknew.selfdefine.calculate.bs.GLMoneyStrategy"};
	}

	public String getSysId() {
		return "002";
	}
	
	/**
	 * The array is built on first use and reused after that, so later changes to the service's
	 * factors are not seen by this instance.
	 */
	public IParameter[] getParameters() {
		if(params==null)
			getParams();
		return params;
	}

}
