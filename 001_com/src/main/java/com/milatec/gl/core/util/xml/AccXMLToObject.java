/*
 * Turns account-book condition settings stored as XML into condition DTOs. There are two entry
 * points. The batch path treats every child of the root as one condition. The single path treats
 * the root itself as the condition. Either way, a file is parsed, written back out with asXML, and
 * parsed again from that string. ConditionFactory picks the DTO subtype from the ACC_KIND
 * attribute, then setCondtionDto fills it from the children of a TYPE element, keyed by their NAME
 * attribute. All methods are static, and no state is shared between calls.
 */
package com.milatec.gl.core.util.xml;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.util.AccBookConstants;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.ConditionFactory;
import com.milatec.gl.configmanage.accset.dto.ManySubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxTableDto;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Uses no instance state, so callers reach every operation through the static methods.
 */
public class AccXMLToObject implements AccBookConstants{

	public AccXMLToObject() {
		super();
	}
	
	/**
	 * 创建不加载外部实体的SAXReader
	 */
	private static SAXReader createSafeReader() throws SAXException {
		// Each parse gets a fresh reader from here, so the settings below apply to the file read
		// and to the string re-parse alike.
		SAXReader reader = new SAXReader();
		// These standard SAX and Xerces features turn off external general entities, external
		// parameter entities and loading of an external DTD while reading.
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader;
	}
	
	/**
	 * 解读批量导入的账簿设置文件
	 * @param file 选择的xml文件
	 * @throws Exception 
	 */	
	public static List batchImportAccBookConditions(File file) throws Exception{
		// A malformed file makes read throw DocumentException, which is not caught here and
		// reaches the caller unchanged.
		SAXReader reader = createSafeReader();
		Document doc = reader.read(file);
		List ACCBookConditions = new ArrayList();
		if (doc == null) {
			throw new Exception("文件格式有误！");
		} else {
			// The parsed document is written back to a string because xmlToObjSets takes XML text,
			// not a Document.
			String xml = doc.asXML();
			ACCBookConditions = xmlToObjSets(xml);
			return ACCBookConditions;
		}
	}
	
	/**
	 * 将xml資料转化为多个帐簿条件对象
	 * @param xml
	 * @return 帐簿条件对象
	 * @throws Exception 
	 */	
	 
	private static List xmlToObjSets(String xml) throws Exception {
		// Stays empty if the root has no children, and the method then returns an empty list.
		List conditionList = new ArrayList();
		AccBookCommonConditionDto condition = null;
		try {
			Document doc = createSafeReader().read(new StringReader(xml));
			Element root = doc.getRootElement();
			Element subElement = null;
			// Walks only direct children of the root, and any element name is accepted; each one
			// is expected to carry ACC_KIND and a TYPE child.
			Iterator iterator = root.elementIterator();	
			Attribute attribute = null;
			while (iterator.hasNext()) {
				subElement = (Element)iterator.next();
				//根据首頁帳簿類別，判斷篩選條件設計哪個對象
				attribute = subElement.attribute("ACC_KIND");
				// When ACC_KIND is missing, attribute is null and getText throws a
				// NullPointerException, which the DocumentException catch below does not handle.
				condition = ConditionFactory.getConditionDto(attribute.getText());
				//根據TYPE标签的名称来为对象设置值
		   	    setCondtionDto(subElement,condition);
		   	    // Conditions are added in document order, so the list index matches the position
		   	    // of the element under the root.
		   	    conditionList.add(condition);
			}
			
		}catch(DocumentException e){
			// Only parse errors are rewrapped into this message; runtime errors from the setters
			// or from number parsing pass through as they are.
			throw new Exception("账簿设置XML文件导入出错!");
		}
		return conditionList;
	}
	
	/**
	 * Copies values into condition from each child of element's first TYPE child, choosing the
	 * setter by the child's NAME attribute and using the child's text as the value. Names that
	 * match no branch are ignored, so the object keeps whatever defaults the factory gave it.
	 * Scalar text is stored as is. Boolean flags use new Boolean, which yields true only for
	 * "true" in any case, so "TRUE" gives true and "yes" or "" give false. Integer fields use new
	 * Integer, which throws NumberFormatException on non-numeric text such as "".
	 */
	private static void setCondtionDto(Element element,AccBookCommonConditionDto condition){
		Iterator it = null;
		Element elementTag = null;
		Attribute attribute = null;
		//获取'TYPE'节点元素
		Element ele = element.element("TYPE");
		// If element has no TYPE child, ele is null and this call throws a NullPointerException.
		it = ele.elementIterator();
		while(it.hasNext()){
			elementTag = (Element)it.next();
			//取出子元素的NAME属性值
			attribute = (Attribute)elementTag.attribute("NAME");
			// Children without a NAME attribute are skipped instead of failing.
			if (attribute == null) continue;
			String nValue = attribute.getText();
			//将nValue的值与各字段名匹配，如果匹配上则将对象相应的字段值设定为elementTag.getText()
			if (nValue.equals("accBookCode")){
				condition.setAccBookCode(elementTag.getText());     
			}else if (nValue.equals("accBookName")){
				condition.setAccBookName(elementTag.getText());  
			}else if (nValue.equals("accBookType")){
				condition.setAccBookType(elementTag.getText());
			}else if (nValue.equals("accBookTitle")){				
				condition.setAccBookTitle(elementTag.getText());
			}else if (nValue.equals("otherAccBookQuery")){
				condition.setOtherAccBookQuery(elementTag.getText());
			}else if (nValue.equals("conditionID")){
				condition.setConditionID(elementTag.getText());
			}else if (nValue.equals("conditionType")){
				condition.setConditionType(elementTag.getText());
			}else if (nValue.equals("conditionName")){
				condition.setConditionName(elementTag.getText());
			}else if (nValue.equals("balanceSubject")){
				condition.setBalanceSubject(elementTag.getText());
			}else if (nValue.equals("balanceSubjectCode")){
				condition.setBalanceSubjectCode(elementTag.getText());
			}else if (nValue.equals("isShowZero")){
				condition.setIsShowZero((new Boolean(elementTag.getText())));
			}else if (nValue.equals("isShowNegativeRed")){
				condition.setIsShowNegativeRed((new Boolean(elementTag.getText())));
			}else if (nValue.equals("isShowNoDataMonth")){
				condition.setIsShowNoDataMonth((new Boolean(elementTag.getText())));
			}else if (nValue.equals("isChangeBalance")){
				condition.setIsChangeBalance((new Boolean(elementTag.getText())));				
			}else if (nValue.equals("assistBalanceWay")){
				// Text such as "2" becomes Integer 2, while "2.0" or blank text throws
				// NumberFormatException out of the whole import.
				condition.setAssistBalanceWay(new Integer(elementTag.getText()));
			}else if (nValue.equals("filterCondition")){
				condition.setFilterCondition(new Integer(elementTag.getText()));
			}else if (nValue.equals("isShowCurLevelCode")){
				condition.setIsShowCurLevelCode((new Boolean(elementTag.getText())));
			}else if (nValue.equals("advancedSql")){
				condition.setAdvancedSql(elementTag.getText());				
			}else if (nValue.equals("isShowDetailOnly")){
				condition.setIsShowDetailOnly((new Boolean(elementTag.getText())));
			}else if (nValue.equals("isShowMultiColumnsInBalanceTable")){
				condition.setIsShowMultiColumnsInBalanceTable((new Boolean(elementTag.getText())));
			}else if (nValue.equals("eleSql")){
				condition.setEleSql(elementTag.getText());				
			}else if (nValue.equals("isShowDetailSummary")){
				condition.setIsShowDetailSummary((new Boolean(elementTag.getText())));
			}else if (nValue.equals("isContainRemain")){
				condition.setIsContainRemain((new Boolean(elementTag.getText())));
			}else if (nValue.equals("isSumByEleLeve")){
				condition.setIsSumByEleLeve((new Boolean(elementTag.getText())));
			}else if (nValue.equals("isVouDetail")){                          
				condition.setIsVouDetail((new Boolean(elementTag.getText())));			
			}else if (nValue.equals("isShowBsEle")){
				condition.setIsShowBsEle((new Boolean(elementTag.getText())));
			}else if (nValue.equals("isShowInBsEle")){
				condition.setIsShowInBsEle((new Boolean(elementTag.getText())));
			}else if (nValue.equals("isShowLastBalande")){
				condition.setIsShowLastBalande((new Boolean(elementTag.getText())));
			}else if (nValue.equals("isShowSumMoney")){
				condition.setIsShowSumMoney((new Boolean(elementTag.getText())));
			}else if (nValue.equals("isFilterSubject")){
				condition.setIsFilterSubject((new Boolean(elementTag.getText())));
			}else if (nValue.equals("isShowBaseEleCode")){
				condition.setIsShowBaseEleCode((new Boolean(elementTag.getText())));				
			}else if (nValue.equals("bsElementLevel")){
				condition.setBsElementLevel(elementTag.getText());
			}else if (nValue.equals("inbsElementLevel")){
				condition.setInbsElementLevel(elementTag.getText());

			}else if (nValue.equals("isShowAccount")){
				condition.setIsShowAccount((new Boolean(elementTag.getText())));
				
			}else if (nValue.equals("isShowSubjectCode")){
				// The XML key isShowSubjectCode is mapped to setShowSubjectCode; the key must be
				// spelled exactly like this in the file.
				condition.setShowSubjectCode((new Boolean(elementTag.getText())));
			}else if (nValue.equals("breakElement")){
				((ManySubjectAccBookConditionDto)condition).setBreakElement(elementTag.getText());
			}else if (nValue.equals("breakPosition")){
				((ManySubjectAccBookConditionDto)condition).setBreakPosition(elementTag.getText());
			}else if (nValue.equals("isShowHintInformation")){
				((ManySubjectAccBookConditionDto)condition).setShowHintInformation((new Boolean(elementTag.getText())));
			}else if (nValue.equals("isShowTotalRow")){
				((ManySubjectAccBookConditionDto)condition).setShowTotalRow((new Boolean(elementTag.getText())));
			}else if (nValue.equals("isShowNotCheckRow")){
				((ManySubjectAccBookConditionDto)condition).setShowNotCheckRow((new Boolean(elementTag.getText())));
			}else if (nValue.equals("isFilterNoDataRow")){
				((ManySubjectAccBookConditionDto)condition).setFilterNoDataRow((new Boolean(elementTag.getText())));
				
			}else if (nValue.equals("queryFields")){ 
				// Each TYPE child under this tag becomes one QueryField, built from its FIELD
				// children.
				Iterator iteratorType = elementTag.elementIterator("TYPE");
				Element elementSubTag = null;
				List queryFields = new ArrayList();
				while(iteratorType.hasNext()){        
					elementSubTag = (Element)iteratorType.next();
					String attValue = elementSubTag.attributeValue("CLASS");
					// A TYPE child with a missing or blank CLASS attribute produces no entry at
					// all, so the list can be shorter than the number of TYPE children.
					if(attValue == null || attValue.trim().length() == 0){
						continue;
					}
					Iterator  fieldIt = elementSubTag.elementIterator("FIELD");
					// A fresh QueryField per TYPE means fields never leak between entries. A FIELD
					// repeated inside one TYPE overwrites the earlier value, so the last one wins.
					QueryField qf = new QueryField();
					Element fieldEle = null;
					while(fieldIt.hasNext()){
						fieldEle = (Element) fieldIt.next();
						String att_value = fieldEle.attributeValue("NAME");
						// A FIELD without a NAME attribute makes att_value null, and this equals
						// call then throws a NullPointerException.
						if(att_value.equals("id")){
							qf.setId(fieldEle.getText());
						}else if(att_value.equals("name")){
							qf.setName(fieldEle.getText());
						}else if(att_value.equals("dataSource")){
							qf.setDataSource(fieldEle.getText());
						}else if(att_value.equals("levelNum")){
							// levelNum must be integer text; for example "3" sets level 3.
							qf.setLevelNum(new Integer(fieldEle.getText()));
						}else if(att_value.equals("isSelected")){
							qf.setSelected(new Boolean(fieldEle.getText()));
						}else if(att_value.equals("value")){
						}
					}
					queryFields.add(qf);
				}
			    // Replaces the condition's query field list with a new one even if no TYPE
			    // qualified, in which case the list is empty.
			    condition.setQueryFields(queryFields);
			}else if (nValue.equals("groupFields")){ 
				// Same parsing as queryFields, but the resulting list is stored as the group
				// fields.
				Iterator iteratorType = elementTag.elementIterator("TYPE");
				Element elementSubTag = null;
				List queryFields = new ArrayList();
				while(iteratorType.hasNext()){        
					elementSubTag = (Element)iteratorType.next();
					String attValue = elementSubTag.attributeValue("CLASS");
					if(attValue == null || attValue.trim().length() == 0){
						continue;
					}
					Iterator  fieldIt = elementSubTag.elementIterator("FIELD");
					QueryField qf = new QueryField();
					Element fieldEle = null;
					while(fieldIt.hasNext()){
						fieldEle = (Element) fieldIt.next();
						String att_value = fieldEle.attributeValue("NAME");
						if(att_value.equals("id")){
							qf.setId(fieldEle.getText());
						}else if(att_value.equals("name")){
							qf.setName(fieldEle.getText());
						}else if(att_value.equals("dataSource")){
							qf.setDataSource(fieldEle.getText());
						}else if(att_value.equals("levelNum")){
							qf.setLevelNum(new Integer(fieldEle.getText()));
						}else if(att_value.equals("isSelected")){
							qf.setSelected(new Boolean(fieldEle.getText()));
						}else if(att_value.equals("value")){
						}
					}
					queryFields.add(qf);
				}
			    condition.setGroupFields(queryFields);
			}else if (nValue.equals("influxInformation") || nValue.equals("outfluxInformation")){
				// Inflow and outflow share this parsing, and nValue then decides which setter gets
				// the list.
				Iterator iteratorType = elementTag.elementIterator("TYPE");
				Element elementSubTag = null;
				List queryFields = new ArrayList();
				while(iteratorType.hasNext()){
					elementSubTag = (Element)iteratorType.next();
					String attValue = elementSubTag.attributeValue("CLASS");
					if(attValue == null || attValue.trim().length() == 0){
						continue;
					}
					Iterator  fieldIt = elementSubTag.elementIterator("FIELD");
					// Each qualifying TYPE becomes one MoneyFluxTableDto. Every field is set as
					// raw text, so no number parsing can fail here.
					MoneyFluxTableDto mftd = new MoneyFluxTableDto();
					Element fieldEle = null;
					while(fieldIt.hasNext()){
						fieldEle = (Element) fieldIt.next();
						String att_value = fieldEle.attributeValue("NAME");
						if(att_value.equals("account")){
							mftd.setAccount(fieldEle.getText());
						}else if(att_value.equals("accountCode")){
							mftd.setAccountCode(fieldEle.getText());
						}else if(att_value.equals("showType")){
							mftd.setShowType(fieldEle.getText());
						}else if(att_value.equals("assistant")){
							mftd.setAssistant(fieldEle.getText());
						}else if(att_value.equals("leve")){
							mftd.setLeve(fieldEle.getText());
						}else if(att_value.equals("otherSubject")){
							mftd.setOtherSubject(fieldEle.getText());
						}else if(att_value.equals("otherSubjectCode")){
							mftd.setOtherSubjectCode(fieldEle.getText());
						}
					}
					queryFields.add(mftd);
				}
				// At this point only the two names in the enclosing condition are possible, so the
				// else branch means outfluxInformation.
				if (nValue.equals("influxInformation")){
					condition.setInfluxInformation(queryFields);
				}else{
					condition.setOutfluxInformation(queryFields);
				}
			}else if(nValue.equals("summaryFields")){ 
				// Same QueryField parsing as queryFields, stored as the summary fields.
				Iterator iteratorType = elementTag.elementIterator("TYPE");
				Element elementSubTag = null;
				List summaryFields = new ArrayList();
				while(iteratorType.hasNext()){        
					elementSubTag = (Element)iteratorType.next();
					String attValue = elementSubTag.attributeValue("CLASS");
					if(attValue == null || attValue.trim().length() == 0){
						continue;
					}
					Iterator  fieldIt = elementSubTag.elementIterator("FIELD");
					QueryField qf = new QueryField();
					Element fieldEle = null;
					while(fieldIt.hasNext()){
						fieldEle = (Element) fieldIt.next();
						String att_value = fieldEle.attributeValue("NAME");
						if(att_value.equals("id")){
							qf.setId(fieldEle.getText());
						}else if(att_value.equals("name")){
							qf.setName(fieldEle.getText());
						}else if(att_value.equals("dataSource")){
							qf.setDataSource(fieldEle.getText());
						}else if(att_value.equals("levelNum")){
							qf.setLevelNum(new Integer(fieldEle.getText()));
						}else if(att_value.equals("isSelected")){
							qf.setSelected(new Boolean(fieldEle.getText()));
						}else if(att_value.equals("value")){
						}
					}
					summaryFields.add(qf);
				}
			    condition.setSummaryFields(summaryFields);
		    }
			
		}
	}

	/**
	 *利用dom4j解读xml文件
	 *@param  file 选择的xml文件
	 *@return condition 帐簿条件对象
	 */
	
	public static AccBookCommonConditionDto parseXMLFile(File file) throws Exception
	{
		// Single-condition counterpart of batchImportAccBookConditions: parses the file,
		// re-serializes it and hands the string to xmlToObj.
		SAXReader reader = createSafeReader();
		Document doc = reader.read(file);
		if (doc == null){
			throw new Exception("文件格式有误！");         
		}else {
			String xml = doc.asXML();           
			return xmlToObj(xml);
		}		
	}
	
	/**
	 * 将xml資料转化为对象
	 * @param xml
	 * @return 帐簿条件对象
	 * @throws Exception 
	 */
	public static AccBookCommonConditionDto xmlToObj(String xml) throws Exception{
		// Reads one condition whose ACC_KIND attribute and TYPE child sit on the root element
		// itself, not on its children.
		Document doc = null;
		AccBookCommonConditionDto condition = null;
		
		try {
			doc = createSafeReader().read(new StringReader(xml));
			Element root = doc.getRootElement();
			Attribute attribute = null;
			
			//根据首頁帳簿類別，判斷篩選條件設計哪個對象
			attribute = root.attribute("ACC_KIND");
			// The DTO subtype comes from the root's ACC_KIND text. A missing attribute throws a
			// NullPointerException, which is not turned into the message below.
			condition = ConditionFactory.getConditionDto(attribute.getText());
			//根據TYPE标签的名称来为对象设置值
		   	setCondtionDto(root,condition);
			// Returns the subtype chosen by the factory, typed as the common base, so callers cast
			// for subtype-only fields.
			return condition;
		}catch(DocumentException e){
			// The DocumentException is replaced by a generic Exception carrying only this message,
			// and the original cause is not attached.
			throw new Exception("XML解析为账簿条件对象出错!");
		}
				
	}

}
