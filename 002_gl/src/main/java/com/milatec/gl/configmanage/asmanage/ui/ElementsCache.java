/*
 * Keeps one static map per account-subject type, filled by refreshCacheOfAs from
 * IAccountantSubject.loadAsMap; getMapOfAs returns null for a type that was never refreshed
 * successfully.
 */
package com.milatec.gl.configmanage.asmanage.ui;

import com.milatec.gl.configmanage.asmanage.ibs.IAccountantSubject;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.BookUIUtil;

import java.util.HashMap;
import java.util.Map;

public class ElementsCache {
	private static Map mapOfAs = new HashMap();
	public static void refreshCacheOfAs(String strAsType) {
		//重新加载该类型在缓存中对应的map
		IAccountantSubject boIAccountantSubject = (IAccountantSubject) BusinessFactory.getIAccountantSubject(); 
		Map mapOfEle =new HashMap();
		try {
			mapOfEle = boIAccountantSubject.loadAsMap(strAsType);
			mapOfAs.put(strAsType,mapOfEle);
		}catch(Exception e){
			BookUIUtil.getMessageBox("刷新会计科目缓存异常",e.getMessage()).show();
		}		
	}
	public static Map getMapOfAs(String strAsType){
		return (Map)mapOfAs.get(strAsType);
	}
}
