/*
 * Static front for the book-setting business service, which is fetched once from BusinessFactory
 * when the class loads. clearRemain ignores its list argument and only prints a failure to the
 * console. isFatherAs shows a failure in a message box and then returns false.
 */
package com.milatec.gl.bookset.remainmanage.dto;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBookSetting;
import com.milatec.pf.control.MessageBox;

import java.util.List;

public class UIAction {

	static public IBookSetting uiBo  =(IBookSetting) BusinessFactory.getIBookSetting();

	static public void clearRemain(List list ) {
		try {
			uiBo.clearRemain();
		} catch (Exception ex) {
			System.out.println("清空期初数出现异常，异常原因：" + ex.getMessage());
		}
	}

	static public boolean isFatherAs(String chr_code){
		boolean result = false;
		try{
			result = uiBo.isFatherAs(chr_code);
		}catch(Exception ex){
			MessageBox msg = new MessageBox("查询父科目出现异常: " + ex.getMessage(),2,1);
			msg.setVisible(true);
		}
		return result;
	}

}
