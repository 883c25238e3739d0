/*
 * Reads bookset parameter settings from an XML file into one BooksetParaDTO. The file is read with
 * dom4j, turned back into text, and reparsed through XMLUtil into a W3C DOM. parseXmlToParaDto
 * then finds the BooksetParaSet element whose ID attribute is "4" and copies each child element's
 * text into the DTO, converting flag values with DataTools.toboolean.
 */
package com.milatec.gl.core.util.io;

import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.XMLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.io.SAXReader;
import org.w3c.dom.Element;

public class BookSetParaImporter extends XMLImporter {
          /**
           * Names used in the settings XML. Each ...Value constant is a child tag read below, and
           * the matching ...Name holds its Chinese label.
           */
          public static final String ROOT = "ROOT";
          public static final String BooksetParaSetValue = "BooksetParaSet";          
          public static final String Name = "Name";
          public static final String NameValue = "账套参数设置";
          /**
           * ID together with IDValue selects which BooksetParaSet element holds the settings.
           */
          public static final String ID = "ID";
          public static final String IDValue = "4";          
          public static final String VoucherFormatValue = "voucherFormat";
          public static final String VoucherFormatName = "凭证样式";
          public static final String ShowBalanceValue = "isShowBalance";
          public static final String ShowBalanceName = "凭证维护时实时显示科目余额";
          public static final String ChargeValue = "isCharge";
          public static final String ChargeName = "统计时含未记账";
          public static final String RedShowValue = "isRedShow";
          public static final String RedShowName = "凭证维护时负数金额红字显示";
          public static final String ModifyBaseInfoValue = "isModifyBaseInfo";
          public static final String ModifyBaseInfoName = "机制凭证时是否修改基本信息";
          public static final String ModifySubjectEleValue = "isModifySubjectEle";
          public static final String ModifySubjectEleName = "机制凭证时是否修改会计科目及辅助核算信息";
          public static final String ModifyVouMoneyValue = "isModifyVouMoney";
          public static final String ModifyVouMoneyName = "机制凭证时是否修改凭证金额";
          public static final String AddVouMainLineValue = "addVouMainLine";
          public static final String AddVouMainLineName = "机制凭证时是否增加凭证分录"; 
          public static final String ShowByCodeValue = "isShowByCode";
          public static final String ShowByCodeName = "凭证明细显示时是否按基础数据编码排序";
          public static final String AuditMyVoucherValue = "isAuditMyVoucher";
          public static final String AuditMyVoucherName = "是否可以审核自己录入的凭证";
          public static final String ModOrDelGeneratedVoucherValue = "isModOrDelGeneratedVoucher";
          public static final String ModOrDelGeneratedVoucherName = "是否可以修改/删除他人录入的凭证";
          public static final String SortVoucherAfterDelValue = "isSortVoucherAfterDel";
          public static final String SortVoucherAfterDelName = "是否凭证删除时凭证号自动排序";
          public static final String VoucherStartRelValue = "isVouStartRel";
          public static final String VoucherStartRelName = "是否凭证维护时启用关联关系";
          public static final String moneyNameValue = "moneyName";
          public static final String moneyCName = "本位币名称";
          public static final String moneyUnitValue = "moneyUnit";
          public static final String moneyUnitName = "本位币单位";
          public static final String CName = "CName";
          
		public BookSetParaImporter(String fileName) {
			super(fileName);
		}
		
		public BookSetParaImporter(String fileName, String filePath) {
			super(fileName, filePath);
		}  
		/**
		 * 对XML对象导入处理: 解析为账套参数DTO
		 * 
		 */
		protected List writeFileToObject(File file, Class calzz) {  
			List result = new ArrayList();
			try {
				BooksetParaDTO dto = parseFileToDTO(file);
				result.add(dto);				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/**
		 * Throws on read or parse failure and leaves the catching to writeFileToObject.
		 */
		private BooksetParaDTO parseFileToDTO(File file) throws Exception{
			BooksetParaDTO dto = new BooksetParaDTO();			
			SAXReader reader = new SAXReader();
			// 不解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			org.dom4j.Document doc = reader.read(file);
			// A null read result is rejected as a format error before serialization.
			if(doc == null)
				throw new Exception("文件格式有误！");
			// The dom4j tree is turned back into XML text so XMLUtil can rebuild it as a W3C
			// document. The DTO created above is then replaced by the parsed one.
			String xml = doc.asXML();
			StringBuffer paraConfig=new StringBuffer(new String(xml));
			dto = parseXmlToParaDto(paraConfig);
			return dto;
		}
		/**
		 * 解析文件内容
		 * 
		 */
		private BooksetParaDTO parseXmlToParaDto(StringBuffer xmlBuffer) throws Exception{
			org.w3c.dom.Document doc = XMLUtil.parseXmlDocument(xmlBuffer);
			BooksetParaDTO dto = new BooksetParaDTO();
			// Settings are looked up only inside the BooksetParaSet element under the root that
			// carries ID 4.
			Element root = doc.getDocumentElement();
			Element eleBooksetParaSet = XMLUtil.getElementByEleNameAndAttr(root,BooksetParaSetValue,ID,IDValue);
			// If no such element exists, the DTO is returned with its initial values untouched.
			if(eleBooksetParaSet != null){
				// Voucher format is copied as raw text; the flags below are converted through
				// DataTools.toboolean.
				Element eleVoucherFormat = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, VoucherFormatValue);
				dto.setVoucherFormat(XMLUtil.getElementText(eleVoucherFormat));
				Element eleShowBalance = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, ShowBalanceValue);
				dto.setShowBalance(DataTools.toboolean(XMLUtil.getElementText(eleShowBalance)));
				Element eleCharge = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, ChargeValue);
				dto.setCharge(DataTools.toboolean(XMLUtil.getElementText(eleCharge)));
				Element eleRedShow = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, RedShowValue);
				dto.setRedShow(DataTools.toboolean(XMLUtil.getElementText(eleRedShow)));
				// Tag names and setter names differ here and below: isModifyBaseInfo feeds
				// setModifyInfo, isModifySubjectEle feeds setModifyEle, isModifyVouMoney feeds
				// setModifyMoney, and addVouMainLine feeds setModifyMainLine.
				Element eleModifyBaseInfo = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, ModifyBaseInfoValue);
				dto.setModifyInfo(DataTools.toboolean(XMLUtil.getElementText(eleModifyBaseInfo)));
				Element eleModifySubjectEle = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, ModifySubjectEleValue);
				dto.setModifyEle(DataTools.toboolean(XMLUtil.getElementText(eleModifySubjectEle)));
				Element eleModifyVouMoney = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, ModifyVouMoneyValue);
				dto.setModifyMoney(DataTools.toboolean(XMLUtil.getElementText(eleModifyVouMoney)));
				Element eleAddVouMainLine = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, AddVouMainLineValue);
				dto.setModifyMainLine(DataTools.toboolean(XMLUtil.getElementText(eleAddVouMainLine)));
				Element eleShowByCode = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, ShowByCodeValue);
				dto.setShowByCode(DataTools.toboolean(XMLUtil.getElementText(eleShowByCode)));
				Element eleAuditMyVoucher = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, AuditMyVoucherValue);
				dto.setAuditMyVoucher(DataTools.toboolean(XMLUtil.getElementText(eleAuditMyVoucher)));
				Element eleModOrDelGeneratedVoucher = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, ModOrDelGeneratedVoucherValue);
				dto.setModOrDelGeneratedVoucher(DataTools.toboolean(XMLUtil.getElementText(eleModOrDelGeneratedVoucher)));
				// isVouStartRel feeds setVouStartRelation. Each setting is read independently, so
				// the order of these reads does not matter.
				Element eleVoucherStartRel = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, VoucherStartRelValue);
				dto.setVouStartRelation(DataTools.toboolean(XMLUtil.getElementText(eleVoucherStartRel)));
				Element eleSortVoucherAfterDel = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, SortVoucherAfterDelValue);
				dto.setSortVoucherAfterDel(DataTools.toboolean(XMLUtil.getElementText(eleSortVoucherAfterDel)));
				// Currency name and unit are copied as plain text with no conversion.
				Element elemoneyName = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, moneyNameValue);
				dto.setMoneyName(XMLUtil.getElementText(elemoneyName));
				Element elemoneyUnit = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, moneyUnitValue);
				dto.setMoneyUnit(XMLUtil.getElementText(elemoneyUnit));
			}
			return dto;
		}
}
