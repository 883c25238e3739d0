/*
 * Converts between the XML written for condition objects and AccBookCondition. xmlToObject parses
 * the text with external entities and external DTD loading turned off. It then maps each FIELD or
 * LIST under the root's TYPE element onto a setter chosen by its NAME, converting text to Integer
 * or Boolean where needed and rebuilding QueryField lists from nested TYPE elements. objectToXML
 * and writeXML build the same ROOT/TYPE/FIELD/LIST layout as AccObjectToXML and reuse its
 * constants, except that producXML here reads only the concrete class's declared fields.
 * xmlToObject returns null when parsing fails, and objectToXML returns null on any exception; both
 * print the stack trace.
 */
package com.milatec.gl.core.util.xml;

import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.configmanage.accset.dto.QueryField;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class AccXMLParser {

	/**
	 * Expects a single-object document whose root has a TYPE child, as objectToXML writes. A
	 * ROOTCONDITION document from AccObjectToXML's Map writer has ROOT children instead, so
	 * root.element("TYPE") is null and elementIterator throws NullPointerException.
	 */
	public static AccBookCondition xmlToObject(String xml) {
		try {
			AccBookCondition condition = new AccBookCondition();
			Document doc = parseText(xml);
			Element root = doc.getRootElement();
			// Only the first TYPE child is read. ST_ID and ACC_KIND on the root are ignored, and
			// the condition type comes back only from a FIELD named conditionType.
			Element ele = root.element("TYPE");
			Iterator it = ele.elementIterator();
			Element tempEle = null;
			Attribute att = null;
			String value = null;
			while (it.hasNext()) {
				tempEle = (Element) it.next();
				att = tempEle.attribute("NAME");
				// Every child must carry a NAME attribute, otherwise att is null. Children whose
				// NAME matches no branch below are ignored.
				value = att.getText();
				// These strings must equal the field names the serialiser wrote into NAME, so a
				// renamed condition field needs its string changed here, or its value is silently
				// dropped.
				if (value.equals("conditionID")) {
					condition.setConditionID(tempEle.getText());
				} else if (value.equals("conditionType")) {
					condition.setConditionType(tempEle.getText());
				} else if (value.equals("conditionName")) {
					condition.setConditionName(tempEle.getText());
				} else if (value.equals("reportCaption")) {
					condition.setReportCaption(tempEle.getText());
				} else if (value.equals("voucherType")) {
					condition.setVoucherType(tempEle.getText());
				} else if (value.equals("voucherStatus")) {
					// Integer fields need numeric text: new Integer("3") gives 3. An empty FIELD,
					// which is how a null value is written, makes it throw NumberFormatException,
					// and only DocumentException is caught below.
					condition.setVoucherStatus(new Integer(tempEle.getText()));
				} else if (value.equals("assistBalanceWay")) {
					condition
							.setAssistBalanceWay(new Integer(tempEle.getText()));
				} else if (value.equals("sumManner")) {
					condition.setSumManner(new Integer(tempEle.getText()));
				} else if (value.equals("sumIsManner")) {
					condition.setSumIsManner(new Integer(tempEle.getText()));
				} else if (value.equals("sumType")) {
					condition.setSumType(new Integer(tempEle.getText()));
				} else if (value.equals("isShowZero")) {
					// new Boolean yields true only for the text true in any letter case, so an
					// empty FIELD from a null value, or any other text, becomes false.
					condition.setShowZero(new Boolean(tempEle.getText()));
				} else if (value.equals("groupTitle")) {
					condition.setGroupTitle(tempEle.getText());
				} else if (value.equals("groupLevel")) {
					condition.setGroupLevel(new Integer(tempEle.getText()));
				} else if (value.equals("kindEleNo")) {
					condition.setKindEleNo(new Integer(tempEle.getText()));
				} else if (value.equals("kindEleLevel")) {
					condition.setKindEleLevel(new Integer(tempEle.getText()));
				} else if (value.equals("isShowZeroLine")) {
					condition.setShowZeroLine(new Boolean(tempEle.getText()));
				} else if (value.equals("isShowTotal")) {
					condition.setShowTotal(new Boolean(tempEle.getText()));
				} else if (value.equals("isShowLevelTotal")) {
					condition.setShowLevelTotal(new Boolean(tempEle.getText()));
				} else if (value.equals("isChangeBalance")) {
					condition.setChangeBalance(new Boolean(tempEle.getText()));
				} else if (value.equals("isShowNegativeRed")) {
					condition
							.setShowNegativeRed(new Boolean(tempEle.getText()));
				} else if (value.equals("isShowNoDataMonth")) {
					condition.setShowNoDataMonth(new Boolean(tempEle.getText()));
				} else if (value.equals("isBankASShowBalanceNO")) {
					condition.setBankASShowBalanceNO(new Boolean(tempEle
							.getText()));
				} else if (value.equals("isCashShowOtherAS")) {
					condition.setCashShowOtherAS(new Boolean(tempEle.getText()));
				} else if (value.equals("isNoDataShowChildAS")) {
					condition.setNoDataShowChildAS(new Boolean(tempEle
							.getText()));
				} else if (value.equals("filterCondition")) {
					condition.setFilterCondition(new Integer(tempEle.getText()));
				} else if (value.equals("moneyUnit")) {
					condition.setMoneyUnit(new Integer(tempEle.getText()));
				} else if (value.equals("isShowLendableColumn")) {
					condition.setShowLendableColumn(new Boolean(tempEle
							.getText()));
				} else if (value.equals("isShowSubjectSummary")) {
					condition.setShowSubjectSummary(new Boolean(tempEle
							.getText()));
				} else if (value.equals("isShowUse")) {
					condition.setShowUse(new Boolean(tempEle.getText()));
				} else if (value.equals("isShowDetailOnly")) {
					condition.setShowDetailOnly(new Boolean(tempEle.getText()));
				} else if (value.equals("isShowMultiColumnsInBalanceTable")) {
					condition.setShowMultiColumnsInBalanceTable(new Boolean(
							tempEle.getText()));
				} else if (value.equals("isShowCurLevelCode")) {
					condition.setShowCurLevelCode(new Boolean(tempEle.getText()));
				} else if (value.equals("isShowGroupResult")) {
					condition.setShowGroupResult(new Boolean(tempEle.getText()));
				} else if (value.equals("queryFields")) {
					// A LIST holds one TYPE per item; each item becomes a QueryField built from
					// its FIELD children by NAME, in document order.
					Iterator eit = tempEle
							.elementIterator("TYPE");
					Element tele = null;
					List queryFields = new ArrayList();
					while (eit.hasNext()) {
						tele = (Element) eit.next();
						String attValue = tele
								.attributeValue("CLASS");
						// A null list is written as a single TYPE with an empty CLASS, which this
						// check skips, so the setter then receives an empty list rather than null.
						// When the LIST is absent, the condition's list is left untouched.
						if (attValue == null || attValue.trim().length() == 0) {
							continue;
						}
						Iterator fieldIt = tele
								.elementIterator("FIELD");
						// A fresh QueryField is built for each TYPE; FIELDs with names not listed
						// below leave it unchanged.
						QueryField qf = new QueryField();
						Element fieldEle = null;
						while (fieldIt.hasNext()) {
							fieldEle = (Element) fieldIt.next();
							String att_value = fieldEle
									.attributeValue("NAME");
							// attributeValue returns null when NAME is missing, and then this
							// equals call throws NullPointerException.
							if (att_value.equals("id")) {
								qf.setId(fieldEle.getText());
							} else if (att_value.equals("name")) {
								qf.setName(fieldEle.getText());
							} else if (att_value.equals("dataSource")) {
								qf.setDataSource(fieldEle.getText());
							} else if (att_value.equals("levelNum")) {
								qf.setLevelNum(new Integer(fieldEle.getText()));
							} else if (att_value.equals("isSelected")) {
								qf.setSelected(new Boolean(fieldEle.getText()));
							} else if (att_value.equals("value")) {
								qf.setValue(fieldEle.getText());
							}
						}
						queryFields.add(qf);
					}
					condition.setQueryFields(queryFields);
				} else if (value.equals("groupFields")) {
					// Same item parsing as the queryFields branch, without the value field.
					Iterator eit = tempEle
							.elementIterator("TYPE");
					Element tele = null;
					List groupFields = new ArrayList();
					while (eit.hasNext()) {
						tele = (Element) eit.next();
						String attValue = tele
								.attributeValue("CLASS");
						if (attValue == null || attValue.trim().length() == 0) {
							continue;
						}
						Iterator fieldIt = tele
								.elementIterator("FIELD");
						QueryField gf = new QueryField();
						Element fieldEle = null;
						while (fieldIt.hasNext()) {
							fieldEle = (Element) fieldIt.next();
							String att_value = fieldEle
									.attributeValue("NAME");
							if (att_value.equals("id")) {
								gf.setId(fieldEle.getText());
							} else if (att_value.equals("name")) {
								gf.setName(fieldEle.getText());
							} else if (att_value.equals("dataSource")) {
								gf.setDataSource(fieldEle.getText());
							} else if (att_value.equals("levelNum")) {
								gf.setLevelNum(new Integer(fieldEle.getText()));
							} else if (att_value.equals("isSelected")) {
								gf.setSelected(new Boolean(fieldEle.getText()));
							}
						}
						groupFields.add(gf);
					}
					condition.setGroupFields(groupFields);
				} else if (value.equals("sumFields")) {
					// Identical to the groupFields branch except for the setter that receives the
					// list.
					Iterator eit = tempEle
							.elementIterator("TYPE");
					Element tele = null;
					List sumFields = new ArrayList();
					while (eit.hasNext()) {
						tele = (Element) eit.next();
						String attValue = tele
								.attributeValue("CLASS");
						if (attValue == null || attValue.trim().length() == 0) {
							continue;
						}
						Iterator fieldIt = tele
								.elementIterator("FIELD");
						QueryField gf = new QueryField();
						Element fieldEle = null;
						while (fieldIt.hasNext()) {
							fieldEle = (Element) fieldIt.next();
							String att_value = fieldEle
									.attributeValue("NAME");
							if (att_value.equals("id")) {
								gf.setId(fieldEle.getText());
							} else if (att_value.equals("name")) {
								gf.setName(fieldEle.getText());
							} else if (att_value.equals("dataSource")) {
								gf.setDataSource(fieldEle.getText());
							} else if (att_value.equals("levelNum")) {
								gf.setLevelNum(new Integer(fieldEle.getText()));
							} else if (att_value.equals("isSelected")) {
								gf.setSelected(new Boolean(fieldEle.getText()));
							}
						}
						sumFields.add(gf);
					}
					condition.setSumFields(sumFields);
				} else if (value.equals("balanceKindFields")) {
					// Identical to the groupFields branch except for the setter that receives the
					// list.
					Iterator eit = tempEle
							.elementIterator("TYPE");
					Element tele = null;
					List balanceKindFields = new ArrayList();
					while (eit.hasNext()) {
						tele = (Element) eit.next();
						String attValue = tele
								.attributeValue("CLASS");
						if (attValue == null || attValue.trim().length() == 0) {
							continue;
						}
						Iterator fieldIt = tele
								.elementIterator("FIELD");
						QueryField gf = new QueryField();
						Element fieldEle = null;
						while (fieldIt.hasNext()) {
							fieldEle = (Element) fieldIt.next();
							String att_value = fieldEle
									.attributeValue("NAME");
							if (att_value.equals("id")) {
								gf.setId(fieldEle.getText());
							} else if (att_value.equals("name")) {
								gf.setName(fieldEle.getText());
							} else if (att_value.equals("dataSource")) {
								gf.setDataSource(fieldEle.getText());
							} else if (att_value.equals("levelNum")) {
								gf.setLevelNum(new Integer(fieldEle.getText()));
							} else if (att_value.equals("isSelected")) {
								gf.setSelected(new Boolean(fieldEle.getText()));
							}
						}
						balanceKindFields.add(gf);
					}
					condition.setBalanceKindFields(balanceKindFields);
				} else if (value.equals("eleFields")) {
					// Identical to the groupFields branch except for the setter that receives the
					// list.
					Iterator eit = tempEle
							.elementIterator("TYPE");
					Element tele = null;
					List eleFields = new ArrayList();
					while (eit.hasNext()) {
						tele = (Element) eit.next();
						String attValue = tele
								.attributeValue("CLASS");
						if (attValue == null || attValue.trim().length() == 0) {
							continue;
						}
						Iterator fieldIt = tele
								.elementIterator("FIELD");
						QueryField gf = new QueryField();
						Element fieldEle = null;
						while (fieldIt.hasNext()) {
							fieldEle = (Element) fieldIt.next();
							String att_value = fieldEle
									.attributeValue("NAME");
							if (att_value.equals("id")) {
								gf.setId(fieldEle.getText());
							} else if (att_value.equals("name")) {
								gf.setName(fieldEle.getText());
							} else if (att_value.equals("dataSource")) {
								gf.setDataSource(fieldEle.getText());
							} else if (att_value.equals("levelNum")) {
								gf.setLevelNum(new Integer(fieldEle.getText()));
							} else if (att_value.equals("isSelected")) {
								gf.setSelected(new Boolean(fieldEle.getText()));
							}
						}
						eleFields.add(gf);
					}
					condition.setEleFields(eleFields);
				}
			}

			// Setters run in document order, so a NAME repeated in the XML keeps its last value.
			return condition;

		} catch (DocumentException e) {
			// Malformed XML, or a parser that rejects one of the features, ends here, and the
			// caller gets null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析XML文本,不加载外部实体
	 */
	private static Document parseText(String xml) throws DocumentException {
		// A new reader is made for each call, so feature settings are not shared between calls.
		SAXReader reader = new SAXReader();
		try {
			// Turning off external general and parameter entities and external DTD loading stops
			// parsing from reading anything outside the given string.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// A parser that does not support one of these features fails here instead of parsing
			// with it left on; the wrapped DocumentException makes xmlToObject return null.
			throw new DocumentException(e);
		}
		return reader.read(new StringReader(xml));
	}

	/**
	 * Same walk as AccObjectToXML.producXML, but over the object's own declared fields only,
	 * static ones included. No superclass fields are read and nothing is skipped by name, so every
	 * declared field needs a public getter matching the naming rules below.
	 */
	private static void producXML(Object obj, Element ele) throws Exception {

		// 获取业务类型
		Class c = obj.getClass();
		Field[] field = c.getDeclaredFields();
		String fieldName = null;
		String fieldType = null;
		String methodName = null;
		Object ob = null;
		Object obje = null;
		Class cl = null;
		Method m = null;
		Element temp = null;
		List list = null;
		Iterator it = null;
		Element listEle = null;
		for (int i = 0; i < field.length; i++) {
			// 得到属性名称
			fieldName = field[i].getName();
			// 得到属性类型
			fieldType = field[i].getType().getName();
			// Only a field declared exactly as java.util.List is expanded into LIST. Items recurse
			// through this same method, so nested items also get no superclass fields.
			if (fieldType.equals("java.util.List")) {// 如果类型为List
				methodName = new StringBuffer().append("get")
						.append(fieldName.substring(0, 1).toUpperCase())
						.append(fieldName.substring(1)).toString();

				m = c.getMethod(methodName, null);
				ob = m.invoke(obj, null);

				// List节点
				temp = ele.addElement("LIST");
				// 添加属性

				temp.addAttribute("NAME", fieldName);

				// List 对象为空
				if (ob == null) {
					// 创建节点
					temp.addElement("TYPE").addAttribute(
							"CLASS", "");
				} else {
					// 得到List对象
					list = (List) ob;

					// list is non-null here. An empty list leaves a LIST with no TYPE children,
					// which xmlToObject reads back as an empty list, the same result a null list
					// gives.
					if (list == null || list.size() == 0) {
						continue;
					}

					for (it = list.iterator(); it.hasNext();) {
						obje = it.next();
						cl = obje.getClass();
						listEle = temp.addElement("TYPE");
						// 添加属性
						listEle.addAttribute("CLASS", cl
								.getName());
						producXML(obje, listEle);
					}
				}
			} else {
				// 布尔类型 比较特殊
				if (fieldType.equals("boolean")) {
					// A primitive boolean getter shares the field's name, e.g. isShowZero();
					// Boolean wrapper fields go to the get-prefixed branch.
					methodName = fieldName;
					m = c.getMethod(methodName, null);
					ob = m.invoke(obj, null);
				} else {
					methodName = new StringBuffer().append("get")
							.append(fieldName.substring(0, 1).toUpperCase())
							.append(fieldName.substring(1)).toString();

					// 得到方法
					m = c.getMethod(methodName, null);

					// 得到对象的值
					ob = m.invoke(obj, null);
				}

				// 创建节点
				temp = ele.addElement("FIELD");
				// 添加属性
				temp.addAttribute("NAME", fieldName);

				// A null value leaves FIELD with no text, which xmlToObject reads back as an empty
				// string.
				if (ob != null) {
					temp.addText(ob.toString());
				}
			}
		}
	}

	/**
	 * 格式化XML
	 * 
	 * @param obj
	 *            条件对象
	 * @return XML字符串,出错或对象为空时返回null
	 * @throws Exception
	 */
	public static String objectToXML(Object obj) throws Exception {
		// Unlike AccObjectToXML.objectToXML, every exception is printed and swallowed, so null
		// means either a null object or a failed conversion.
		String xml = null;
		try {
			// 得到Documnet
			Document document = getXMLDocument(obj);

			if (document != null) {
				xml = document.asXML();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return xml;
	}

	/**
	 * 创建document
	 * 
	 * @param obj
	 *            条件参数报表对象
	 * @return document
	 * @throws Exception
	 */
	private static Document getXMLDocument(Object obj) throws Exception {
		// 获取条件参数对象
		if (obj != null) {
			// 得到业务类型名称
			Class c = obj.getClass();
			// 得到父类类型
			Class superc = c.getSuperclass();

			// 得到业务类型
			String accKind = (String) c.getMethod(AccObjectToXML.GETCONDITIONTYPE, null)
					.invoke(obj, null);

			// 得到业务 ST_ID
			String stId = (String) superc.getMethod(AccObjectToXML.GETSTID, null).invoke(obj,
					null);

			// 创建document对象
			Document document = DocumentHelper.createDocument();

			// 添加根节点
			Element root = document.addElement(AccObjectToXML.ROOT);

			// 添加属性
			root.addAttribute(AccObjectToXML.ST_ID, stId);
			// The root's attributes and TYPE child match AccObjectToXML's single-object document,
			// so both kinds of output have the layout xmlToObject reads.
			root.addAttribute("ACC_KIND", accKind);

			// 添加XML节点
			Element type = root.addElement("TYPE");

			// 添加属性
			type.addAttribute("CLASS", c.getName());
			// 添加XML节点
			producXML(obj, type);
			return document;
		} else {
			return null;
		}
	}

	/**
	 * 写XML文档,文件名任意
	 * 
	 * @param file
	 *            目标文件
	 * @param obj
	 *            条件对象
	 * @throws Exception
	 */
	public static void writeXML(File file, Object obj) throws Exception {

		// 得到Documnet
		Document document = getXMLDocument(obj);

		// No file is opened when obj is null. Otherwise FileOutputStream creates or truncates the
		// file, and the document is written pretty-printed with a GB2312 declaration.
		if (document != null) {
			// 把Document写入文件
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding(AccObjectToXML.GB2312); // 设置编码
			// 按 format 中的编码写出
			XMLWriter writer = new XMLWriter(new FileOutputStream(file), format);
			writer.write(document);
			writer.close();
		}
	}
}
