/*
 * Turns a condition object into a dom4j XML tree by reflection and returns it either as a string
 * or as a pretty-printed GB2312 file. Each object becomes a ROOT element with ST_ID from its
 * superclass's getStID and ACC_KIND from getConditionType, plus a TYPE child that names the
 * concrete class. producXML fills TYPE with one FIELD per superclass field and per declared field,
 * reading each through its getter. It recurses into List fields as LIST elements holding one TYPE
 * per item. The Map-based writer puts one ROOT per non-null map value under a ROOTCONDITION
 * element.
 */
package com.milatec.gl.core.util.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * 创建财务条件对象的XML树结构信息
 */
public class AccObjectToXML {

	/** 根节点标识 */
	public static final String ROOTCONDITION = "ROOTCONDITION";

	/** 方法名称 获取条件类型 */
	public static final String GETCONDITIONTYPE = "getConditionType";

	/** 方法名称 获取业务 ST_ID */
	public static final String GETSTID = "getStID";

	/** XML 节点：ROOT */
	public static final String ROOT = "ROOT";

	/** 属性 ST_ID */
	public static final String ST_ID = "ST_ID";

	/** 文档编码 */
	public static final String GB2312 = "GB2312";

	/**
	 * 把条件对象转换为XML字符串
	 * 
	 * @param object
	 *            条件对象
	 * @return XML字符串,对象为空时返回null
	 * @throws Exception
	 */
	public static String objectToXML(Object object) throws Exception {
		// Stays null when the object is null, because getXMLDocument then returns no document.
		String xml = null;
		try {
			// 得到Documnet
			Document document = getXMLDocument(object);
			if (document != null) {
				xml = document.asXML();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any reflection or XML failure, including a missing getter, reaches the caller as
			// this generic Exception; the cause is only printed to standard error.
			throw new Exception("解析出错");
		}
		return xml;
	}

	/**
	 * 写XML文档,文件名任意
	 * 
	 * @param file
	 *            目标文件
	 * @param object
	 *            条件对象
	 * @param conditionMap
	 *            条件对象集合
	 * @throws Exception
	 */
	public static void writeXML(File file, Object object, Map conditionMap)
			throws Exception {
		// 得到Documnet
		Document document = getXMLDocument(object, conditionMap);
		// Always true here, because the Map overload creates the document before reading the map;
		// an empty map still writes a file holding a bare ROOTCONDITION element.
		if (document != null) {
			// 把Document写入文件
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding(GB2312);// 设置编码
			// 按 format 中的编码写出
			XMLWriter writer = new XMLWriter(new FileOutputStream(file), format);
			// FileOutputStream has already created or truncated the file; the document is written
			// with the indenting and GB2312 declaration set on format.
			writer.write(document);
			writer.close();
		}
	}

	/**
	 * 写XML文档,文件名任意
	 * 
	 * @param file
	 *            目标文件
	 * @param object
	 *            条件对象
	 * @throws Exception
	 */
	protected static void writeXML(File file, Object object) throws Exception {
		// 得到Documnet
		Document document = getXMLDocument(object);
		// Null only when object is null, and in that case no file is opened.
		if (document != null) {
			// 把Document写入文件
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding(GB2312);// 设置编码
			// 按 format 中的编码写出
			XMLWriter writer = new XMLWriter(new FileOutputStream(file), format);
			writer.write(document);
			writer.close();
		}
	}

	/**
	 * 创建document
	 * 
	 * @param obj
	 *            条件参数对象
	 * @param conditionMap
	 *            条件对象集合
	 * @return document
	 * @throws Exception
	 */
	private static Document getXMLDocument(Object obj, Map conditionMap)
			throws Exception {
		// conditionMap must be non-null. Only its values are used, in the map's own iteration
		// order, and its keys never reach the XML.
		Iterator it = conditionMap.values().iterator();
		Document document = null;
		// 创建文档对象
		document = DocumentHelper.createDocument();
		Element rootCondition = document.addElement(ROOTCONDITION);

		while (it.hasNext()) {

			Object object = it.next();
			// Null values are skipped, so the number of ROOT elements equals the number of
			// non-null values.
			if (object == null)
				continue;

			Class c = object.getClass();
			// getStID is looked up on the direct superclass and getConditionType on the concrete
			// class; getMethod also finds public methods they inherit.
			Class superc = c.getSuperclass();
			// 得到业务类型
			String accKind = (String) c.getMethod(GETCONDITIONTYPE, null)
					.invoke(object, null);
			// 得到业务 ST_ID
			String stId = (String) superc.getMethod(GETSTID, null).invoke(
					object, null);

			// 添加XML节点
			Element root = rootCondition.addElement(ROOT);

			// 添加属性
			root.addAttribute(ST_ID, stId);
			root.addAttribute("ACC_KIND", accKind);

			// 添加XML节点
			Element type = root.addElement("TYPE");

			// 添加属性
			type.addAttribute("CLASS", c.getName());
			// 添加XML节点
			producXML(object, type);
		}
		return document;
	}

	/**
	 * 创建document
	 * 
	 * @param object
	 *            条件参数对象
	 * @return document
	 * @throws Exception
	 */
	private static Document getXMLDocument(Object object) throws Exception {
		// 获取条件参数对象
		if (object != null) {
			// Same layout as one ROOT entry of the Map overload, except that ROOT is the document
			// root instead of a child of ROOTCONDITION.
			Class curClass = object.getClass();
			Class superClass = curClass.getSuperclass();
			// 得到业务类型
			String accKind = (String) curClass.getMethod(GETCONDITIONTYPE, null)
					.invoke(object, null);
			// 得到业务 ST_ID
			String stId = (String) superClass.getMethod(GETSTID, null).invoke(
					object, null);

			// 创建文档对象
			Document document = DocumentHelper.createDocument();

			// 添加XML节点
			Element root = document.addElement(ROOT);

			// 添加属性
			root.addAttribute(ST_ID, stId);
			root.addAttribute("ACC_KIND", accKind);

			// 添加XML节点
			Element type = root.addElement("TYPE");

			// 添加属性
			type.addAttribute("CLASS", curClass.getName());
			// 添加XML节点
			producXML(object, type);
			return document;
		} else {
			return null;
		}
	}

	/**
	 * 递归查询 构成条件对象的XML树结构。
	 * 
	 * @param object
	 *            条件对象
	 * @param element
	 *            条件根节点
	 * @throws Exception
	 */
	private static void producXML(Object object, Element element)
			throws Exception {

		String fieldName = null;
		// 字段类型名称
		String fieldType = null;
		// 字段方法名称
		String methodName = null;
		// 字段类型对象
		Object typeObject = null;
		Object subObject = null;
		Class subClass = null;
		// 方法对象
		Method method = null;
		// XML 临时节点
		Element elementTag = null;

		List list = null;
		Iterator it = null;
		Element listEle = null;

		// 获取类型
		Class curClass = object.getClass();
		// 获取所有的属性
		Field[] field = curClass.getDeclaredFields();

		// 获取父类类型
		Class superClass = curClass.getSuperclass();
		// 获取所有的属性
		Field[] superField = superClass.getDeclaredFields();

		// Superclass fields come first and are always written as FIELD text, even if one is a
		// List; only the direct superclass is read, not higher ancestors.
		for (int i = 0; i < superField.length; i++) {
			// 得到属性名称
			fieldName = superField[i].getName();
			// 得到属性类型
			fieldType = superField[i].getType().getName();

			// 布尔类型 比较特殊
			if (fieldType.equals("boolean")) {
				// For a primitive boolean field the getter name equals the field name, e.g. field
				// isShowZero is read through isShowZero(); if no such public method exists,
				// getMethod throws NoSuchMethodException.
				methodName = fieldName;
				method = curClass.getMethod(methodName, null);
				typeObject = method.invoke(object, null);
			} else {
				// Other fields use get plus the name with its first letter upper-cased, e.g.
				// conditionName gives getConditionName. A Boolean wrapper field also takes this
				// path, because its type name is java.lang.Boolean.
				methodName = new StringBuffer().append("get")
						.append(fieldName.substring(0, 1).toUpperCase())
						.append(fieldName.substring(1)).toString();

				// 得到方法
				method = curClass.getMethod(methodName, null);

				// 得到对象的值
				typeObject = method.invoke(object, null);
			}

			// 创建节点
			elementTag = element.addElement("FIELD");
			// 添加属性
			elementTag.addAttribute("NAME", fieldName);

			// 对象不为空
			if (typeObject != null) {
				// 添加文本
				elementTag.addText(typeObject.toString());
			}
		}
		// getDeclaredFields returns fields in no guaranteed order, so the order of FIELD elements
		// follows whatever order the JVM reports.
		for (int i = 0; i < field.length; i++) {
			// 得到属性名称
			fieldName = field[i].getName();
			// 得到属性类型
			fieldType = field[i].getType().getName();

			// serialVersionUID is never written for the concrete class's own fields.
			if (fieldName.equals("serialVersionUID")) {
				continue;
			}

			// Only fields declared exactly as java.util.List take this branch; an ArrayList or
			// Collection field is written as one FIELD holding its toString text.
			if (fieldType.equals("java.util.List")) {
				// 如果类型为List
				methodName = new StringBuffer().append("get")
						.append(fieldName.substring(0, 1).toUpperCase())
						.append(fieldName.substring(1)).toString();

				method = curClass.getMethod(methodName, null);
				typeObject = method.invoke(object, null);

				// List节点
				elementTag = element.addElement("LIST");
				// 节点属性
				elementTag.addAttribute("NAME", fieldName);

				// List 对象为空
				if (typeObject == null) {
					// 创建节点
					elementTag.addElement("TYPE").addAttribute(
							"CLASS", "");
				} else {
					// 得到List对象
					list = (List) typeObject;

					// list cannot be null at this point. An empty list leaves a LIST with no TYPE
					// children, while a null list gets one TYPE with an empty CLASS, which
					// AccXMLParser skips.
					if (list == null || list.size() == 0) {
						continue;
					}

					// Each item gets a TYPE named after its runtime class and is expanded by a
					// recursive call, which again reads the item's direct superclass fields first.
					for (it = list.iterator(); it.hasNext();) {
						subObject = it.next();
						subClass = subObject.getClass();
						listEle = elementTag.addElement("TYPE");
						// 节点属性
						listEle.addAttribute("CLASS", subClass
								.getName());
						producXML(subObject, listEle);
					}
				}
			} else {
				// 布尔类型 比较特殊
				if (fieldType.equals("boolean")) {
					methodName = fieldName;
					method = curClass.getMethod(methodName, null);
					typeObject = method.invoke(object, null);
				} else {
					methodName = new StringBuffer().append("get")
							.append(fieldName.substring(0, 1).toUpperCase())
							.append(fieldName.substring(1)).toString();

					// 得到方法
					method = curClass.getMethod(methodName, null);

					// 得到对象的值
					typeObject = method.invoke(object, null);
				}

				// 创建节点
				elementTag = element.addElement("FIELD");
				// 添加属性
				elementTag.addAttribute("NAME", fieldName);

				// 对象不为空
				if (typeObject != null) {
					// 添加文本
					elementTag.addText(typeObject.toString());
				}
			}
		}
	}
}
