/*
 * Converts each account-book condition in a list to XML and saves it through the account-condition
 * service as a GlConfigManage record for the given set id and year. imp hands each DTO in order to
 * importXml. importXml serializes the DTO, picks a config_info label from its type code ("0" to
 * "8"), fills the record and calls saveCondition. Serialization and save failures show a dialog
 * and skip that item. Other exceptions reach imp, which prints them and stops the remaining items.
 */
package com.milatec.gl.configmanage.accset.ui.action;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.AccountBillConditionDto;
import com.milatec.gl.configmanage.accset.dto.BalanceAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.FmAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.configmanage.accset.dto.ManySubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxDto;
import com.milatec.gl.configmanage.accset.dto.MonthReportConditionDto;
import com.milatec.gl.configmanage.accset.dto.SubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.TotalAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.UnitAccBookConditionDto;
import com.milatec.gl.configmanage.accset.ibs.IAccCondition;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.xml.AccObjectToXML;
import com.milatec.pf.util.Global;

import java.util.List;

import javax.swing.JOptionPane;

/**
 * 导出导入XML文本
 */
public class ImpExpTools {
	/**
	 * Obtained from BusinessFactory in the constructor and fetched again at the start of each
	 * importXml call.
	 */
	private IAccCondition accConditionService = null;

	public ImpExpTools() {
		accConditionService = (IAccCondition) BusinessFactory
				.getAccConditionService();
	}

	public void exp() {

	}

	/**
	 * The list must hold AccBookCommonConditionDto instances. A null list ends the method with a
	 * printed stack trace. set_year and st_id are passed in the reverse of imp's own order, to
	 * match importXml's parameters.
	 */
	public void imp(List conditionList, String st_id, String set_year) {
		try {
			for (int i = 0; i < conditionList.size(); i++) {
				AccBookCommonConditionDto commonDto = null;
				commonDto = (AccBookCommonConditionDto) conditionList.get(i);
				importXml(commonDto, set_year, st_id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 导入XML并保存到账宗条件设置表里
	 */
	private void importXml(AccBookCommonConditionDto dto, String set_year,
			String st_id) {
		accConditionService = (IAccCondition) BusinessFactory
				.getAccConditionService();
		String config_xml = null;
		try {
			// Serialization runs before any field is set, so a failure shows a dialog and returns
			// before setStID and the save, and imp moves on to the next item.
			config_xml = AccObjectToXML.objectToXML(dto);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, "对象解析成XML文件出错!");
			return;
		}
		GlConfigManage configManage = new GlConfigManage();
		// The set id is written after serialization, so the XML holds whatever id the DTO had on
		// entry.
		dto.setStID(st_id);
		// Each type code is paired with one DTO subclass by a cast; for example, "2" casts to
		// BalanceAccBookConditionDto and sets config_info to "balance". A class that disagrees
		// with its code throws ClassCastException, and a null code throws NullPointerException,
		// both reaching imp. An unknown code matches no branch and leaves config_info unset.
		if (dto.getAccBookType().equals("0")) {
			TotalAccBookConditionDto totalDto = (TotalAccBookConditionDto) dto;
			// The condition id is copied only when non-empty, and a null id throws
			// NullPointerException here.
			if (!totalDto.getConditionID().equals("")) {
				configManage.setConfig_id(totalDto.getConditionID());
			}
			configManage.setConfig_info("totalAcc");
			configManage.setConfig_type(new Integer("0"));
		} else if (dto.getAccBookType().equals("1")) {
			SubjectAccBookConditionDto subjectDto = (SubjectAccBookConditionDto) dto;
			if (!subjectDto.getConditionID().equals("")) {
				configManage.setConfig_id(subjectDto.getConditionID());
			}
			configManage.setConfig_info("subjectDetail");
			configManage.setConfig_type(new Integer("1"));
		} else if (dto.getAccBookType().equals("2")) {
			BalanceAccBookConditionDto balanceDto = (BalanceAccBookConditionDto) dto;
			if (!balanceDto.getConditionID().equals("")) {
				configManage.setConfig_id(balanceDto.getConditionID());
			}
			configManage.setConfig_info("balance");
			configManage.setConfig_type(new Integer("2"));
		} else if (dto.getAccBookType().equals("3")) {
			FmAccBookConditionDto fmDto = (FmAccBookConditionDto) dto;
			if (!fmDto.getConditionID().equals("")) {
				configManage.setConfig_id(fmDto.getConditionID());
			}
			configManage.setConfig_info("fmAcc");
			configManage.setConfig_type(new Integer("3"));
		} else if (dto.getAccBookType().equals("4")) {
			UnitAccBookConditionDto unitDto = (UnitAccBookConditionDto) dto;
			if (!unitDto.getConditionID().equals("")) {
				configManage.setConfig_id(unitDto.getConditionID());
			}
			configManage.setConfig_info("unitAcc");
			configManage.setConfig_type(new Integer("4"));
		}
		else if (dto.getAccBookType().equals("5")) {
			AccountBillConditionDto accountBillDto = (AccountBillConditionDto) dto;
			if (!accountBillDto.getConditionID().equals("")) {
				configManage.setConfig_id(accountBillDto.getConditionID());
			}
			configManage.setConfig_info("accountBill");
			configManage.setConfig_type(new Integer("5"));
		} else if (dto.getAccBookType().equals("6")) {
			MonthReportConditionDto monthReportDto = (MonthReportConditionDto) dto;
			if (!monthReportDto.getConditionID().equals("")) {
				configManage.setConfig_id(monthReportDto.getConditionID());
			}
			configManage.setConfig_info("monthReport");
			configManage.setConfig_type(new Integer("6"));
		} else if (dto.getAccBookType().equals("7")) {
			MoneyFluxDto moneyFluxDto = (MoneyFluxDto) dto;
			if (!moneyFluxDto.getConditionID().equals("")) {
				configManage.setConfig_id(moneyFluxDto.getConditionID());
			}
			configManage.setConfig_info("moneyFlux");
			configManage.setConfig_type(new Integer("7"));
		} else if (dto.getAccBookType().equals("8")) {
			ManySubjectAccBookConditionDto manySubjectAccBookConditionDto = (ManySubjectAccBookConditionDto) dto;
			if (!manySubjectAccBookConditionDto.getConditionID().equals("")) {
				configManage.setConfig_id(manySubjectAccBookConditionDto
						.getConditionID());
			}
			configManage.setConfig_info("multiSubject");
			configManage.setConfig_type(new Integer("8"));
		}
		configManage.setConfig_id("");
		configManage.setConfig_type(new Integer(3));
		// getBytes uses the platform default charset, so the stored bytes for non-ASCII text
		// depend on the running JVM.
		configManage.setConfig_xml(config_xml.getBytes());
		// new Integer throws NumberFormatException for a null or non-numeric year; no local try
		// covers it, so imp catches it and stops the loop.
		configManage.setSet_year(new Integer(set_year));
		configManage.setSt_id(st_id);
		String stId = Global.getSetId();
		if (stId == null || stId.toUpperCase().equals("NULL")) {
			stId = "{45343C2A-4F6C-4FAB-80E9-5BFBE48D8AE4}";
		}

		try {
			accConditionService.saveCondition(configManage);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, "保存类型出错!");

			return;
		}
	}

}
