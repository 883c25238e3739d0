/*
 * Writing goes packObjectToXml, packObjectToDoc, writeValue, which recurses through the value and
 * stamps each element with its runtime class; reading goes parseXmlToObject, parseDocToObject,
 * readValue, which loads that class and rebuilds the value the same way. readValue also receives
 * the expected type of a bean property or array component, which stands in when an element has no
 * class attribute. Beans are matched by property name in both directions, and only properties with
 * both getter and setter take part, so every written property can be set again on read.
 */
package com.milatec.gl.core.util;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 对象与xml互相转换，用于保存配置(配置表、本地xml文件)并原样读回。
 * <p>
 * 每个元素的class属性记下值的类：简单值(文字、数字、布尔、日期)写成元素的文字；
 * 数组和集合的每个元素是一个item子元素；Map的每一项是entry子元素，下有key和value；
 * 其它对象(JavaBean)的每个可读写属性是一个以属性名命名的子元素。值为null的写成null="true"。
 * 读入时没有class属性的元素：有子元素的读成Map(子元素名到值)，否则读成文字，便于手写配置文件。
 */
public class XMLParser {

	private static final String CLASS = "class";

	private static final String NULL = "null";

	private static final String ITEM = "item";

	private static final String ENTRY = "entry";

	private static final String KEY = "key";

	private static final String VALUE = "value";

	/**
	 * 对象转成xml文档
	 * 
	 * @param object
	 *            对象
	 * @param rootName
	 *            根元素名
	 */
	public static Document packObjectToDoc(Object object, String rootName) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document doc = builder.newDocument();
		// Names are sanitized for XML: "1abc" becomes "_abc", "my class" becomes "my_class", and
		// null or empty becomes "root".
		Element root = doc.createElement(elementName(rootName));
		doc.appendChild(root);
		writeValue(doc, root, object);
		return doc;
	}

	/**
	 * 对象转成xml文字(缩进格式)
	 */
	public static String packObjectToXml(Object object, String rootName) throws Exception {
		return packObjectToXml(object, rootName, true);
	}

	/**
	 * 对象转成xml文字
	 * 
	 * @param object
	 *            对象
	 * @param rootName
	 *            根元素名，如类名
	 * @param indent
	 *            是否缩进换行
	 */
	public static String packObjectToXml(Object object, String rootName, boolean indent)
			throws Exception {
		Document doc = packObjectToDoc(object, rootName);
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// The XML declaration is left out, so the text starts at the root element.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(doc), new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * xml文档还原成对象
	 */
	public static Object parseDocToObject(Document doc) throws Exception {
		if (doc == null || doc.getDocumentElement() == null) {
			return null;
		}
		// The root has no expected type, so it must carry a class attribute or be read as text or
		// a Map.
		return readValue(doc.getDocumentElement(), null);
	}

	/**
	 * xml文字还原成对象
	 */
	public static Object parseXmlToObject(StringBuffer xml) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document doc = builder.parse(new InputSource(new StringReader(xml.toString())));
		return parseDocToObject(doc);
	}

	private static String elementName(String name) {
		if (name == null || name.length() == 0) {
			return "root";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// The first character must be a letter or underscore; digits, dots and hyphens are
			// allowed after it, and anything else becomes an underscore.
			boolean ok = Character.isLetter(c) || c == '_' || (i > 0 && (Character.isDigit(c) || c == '.' || c == '-'));
			sb.append(ok ? c : '_');
		}
		return sb.toString();
	}

	private static boolean isSimple(Class clazz) {
		return clazz == String.class || clazz == Boolean.class || clazz == Character.class
				|| Number.class.isAssignableFrom(clazz) || java.util.Date.class.isAssignableFrom(clazz)
				|| clazz.isEnum();
	}

	private static void writeValue(Document doc, Element element, Object value) throws Exception {
		if (value == null) {
			element.setAttribute(NULL, "true");
			return;
		}
		Class clazz = value.getClass();
		// The runtime class is recorded, so a java.util.LinkedList is read back as a LinkedList
		// and an int[] is recorded as "[I".
		element.setAttribute(CLASS, clazz.getName());
		if (isSimple(clazz)) {
			String text;
			if (value instanceof java.util.Date) {
				// Dates are stored as milliseconds and rebuilt through a long constructor, so
				// subclasses such as java.sql.Timestamp come back as their own class.
				text = String.valueOf(((java.util.Date) value).getTime());
			} else if (value instanceof Enum) {
				text = ((Enum) value).name();
			} else {
				text = value.toString();
			}
			element.appendChild(doc.createTextNode(text));
		} else if (value instanceof byte[]) {
			// Each byte becomes two hex digits, so {10, -1} is written as "0aff".
			element.appendChild(doc.createTextNode(toHex((byte[]) value)));
		} else if (clazz.isArray()) {
			int length = Array.getLength(value);
			for (int i = 0; i < length; i++) {
				Element item = doc.createElement(ITEM);
				element.appendChild(item);
				writeValue(doc, item, Array.get(value, i));
			}
		} else if (value instanceof Collection) {
			Iterator it = ((Collection) value).iterator();
			while (it.hasNext()) {
				Element item = doc.createElement(ITEM);
				element.appendChild(item);
				writeValue(doc, item, it.next());
			}
		} else if (value instanceof Map) {
			Iterator it = ((Map) value).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				Element entry = doc.createElement(ENTRY);
				element.appendChild(entry);
				Element key = doc.createElement(KEY);
				entry.appendChild(key);
				writeValue(doc, key, e.getKey());
				Element val = doc.createElement(VALUE);
				entry.appendChild(val);
				writeValue(doc, val, e.getValue());
			}
		} else {
			PropertyDescriptor[] props = properties(clazz);
			for (int i = 0; i < props.length; i++) {
				Method getter = props[i].getReadMethod();
				// A property without a setter, such as class, is skipped so reading never meets an
				// element it can't set.
				if (getter == null || props[i].getWriteMethod() == null) {
					continue;
				}
				Object propValue = getter.invoke(value, new Object[0]);
				Element child = doc.createElement(elementName(props[i].getName()));
				element.appendChild(child);
				writeValue(doc, child, propValue);
			}
		}
	}

	private static PropertyDescriptor[] properties(Class clazz) throws Exception {
		BeanInfo info = Introspector.getBeanInfo(clazz);
		return info.getPropertyDescriptors();
	}

	private static List childElements(Element element) {
		List result = new ArrayList();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				result.add(nodes.item(i));
			}
		}
		return result;
	}

	private static Element child(Element element, String name) {
		List children = childElements(element);
		for (int i = 0; i < children.size(); i++) {
			Element e = (Element) children.get(i);
			if (name.equals(e.getTagName())) {
				return e;
			}
		}
		return null;
	}

	private static Object readValue(Element element, Class expected) throws Exception {
		if ("true".equals(element.getAttribute(NULL))) {
			return null;
		}
		String className = element.getAttribute(CLASS);
		List children = childElements(element);
		if (className == null || className.length() == 0) {
			// A typed property or array slot lets hand-written XML omit the class attribute, e.g.
			// <voucher_no>5</voucher_no> for an int property is read as Integer 5 through
			// classForName("int").
			if (expected != null && expected != Object.class) {
				className = expected.getName();
			} else if (children.isEmpty()) {
				// Text is returned as is, without trimming.
				return element.getTextContent();
			} else {
				// Without a type, child elements become a HashMap keyed by tag name; if a tag
				// repeats, the last one wins.
				Map map = new HashMap();
				for (int i = 0; i < children.size(); i++) {
					Element e = (Element) children.get(i);
					map.put(e.getTagName(), readValue(e, null));
				}
				return map;
			}
		}
		Class clazz = classForName(className);
		String text = element.getTextContent();
		if (clazz.isPrimitive()) {
			clazz = wrapper(clazz);
		}
		if (isSimple(clazz)) {
			return simpleValue(clazz, text);
		}
		if (clazz == byte[].class) {
			return fromHex(text.trim());
		}
		if (clazz.isArray()) {
			Class component = clazz.getComponentType();
			Object array = Array.newInstance(component, children.size());
			for (int i = 0; i < children.size(); i++) {
				Object item = readValue((Element) children.get(i), component);
				// A null item is not stored into a primitive array, since Array.set would reject
				// it; the slot keeps 0 or false.
				if (item != null || !component.isPrimitive()) {
					Array.set(array, i, item);
				}
			}
			return array;
		}
		if (Collection.class.isAssignableFrom(clazz)) {
			Collection collection;
			try {
				// Classes without a public no-argument constructor, such as the list Arrays.asList
				// returns, fall back to LinkedHashSet for sets and ArrayList otherwise.
				collection = (Collection) clazz.newInstance();
			} catch (Exception e) {
				collection = java.util.Set.class.isAssignableFrom(clazz) ? (Collection) new java.util.LinkedHashSet()
						: new ArrayList();
			}
			for (int i = 0; i < children.size(); i++) {
				// Collection items get no expected type, so each item needs its own class
				// attribute to keep its type; without one it reads as text or a Map.
				collection.add(readValue((Element) children.get(i), null));
			}
			return collection;
		}
		if (Map.class.isAssignableFrom(clazz)) {
			Map map;
			try {
				map = (Map) clazz.newInstance();
			} catch (Exception e) {
				map = new HashMap();
			}
			for (int i = 0; i < children.size(); i++) {
				Element entry = (Element) children.get(i);
				Element key = child(entry, KEY);
				Element val = child(entry, VALUE);
				// An entry missing its key or value element contributes null for that part.
				map.put(key == null ? null : readValue(key, null), val == null ? null : readValue(val, null));
			}
			return map;
		}
		Object bean = clazz.newInstance();
		PropertyDescriptor[] props = properties(clazz);
		for (int i = 0; i < children.size(); i++) {
			Element e = (Element) children.get(i);
			for (int j = 0; j < props.length; j++) {
				Method setter = props[j].getWriteMethod();
				// Tags are matched to property names exactly; a tag with no matching writable
				// property is ignored.
				if (setter != null && props[j].getName().equals(e.getTagName())) {
					Object value = readValue(e, props[j].getPropertyType());
					// A null for a primitive property is not passed to the setter, which would
					// reject it; the bean's own default stays.
					if (value != null || !props[j].getPropertyType().isPrimitive()) {
						setter.invoke(bean, new Object[] { value });
					}
					break;
				}
			}
		}
		return bean;
	}

	private static Class classForName(String name) throws ClassNotFoundException {
		// Primitive names map to wrappers because Class.forName can't load them; this is how
		// expected types such as int.class are resolved.
		if ("int".equals(name)) return Integer.class;
		if ("long".equals(name)) return Long.class;
		if ("double".equals(name)) return Double.class;
		if ("float".equals(name)) return Float.class;
		if ("boolean".equals(name)) return Boolean.class;
		if ("short".equals(name)) return Short.class;
		if ("byte".equals(name)) return Byte.class;
		if ("char".equals(name)) return Character.class;
		// The context class loader is tried first so application classes load; the loader of this
		// class is the fallback.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = XMLParser.class.getClassLoader();
		}
		return Class.forName(name, true, loader);
	}

	private static Class wrapper(Class primitive) throws ClassNotFoundException {
		return classForName(primitive.getName());
	}

	private static Object simpleValue(Class clazz, String text) throws Exception {
		if (clazz == String.class) {
			return text;
		}
		String t = text.trim();
		if (clazz == Boolean.class) {
			// Boolean.valueOf yields true only for "true" in any case; anything else is false.
			return Boolean.valueOf(t);
		}
		if (clazz == Character.class) {
			return t.length() == 0 ? null : new Character(text.charAt(0));
		}
		if (java.util.Date.class.isAssignableFrom(clazz)) {
			// The Date subclass must have a public constructor taking a long.
			return clazz.getConstructor(new Class[] { long.class }).newInstance(
					new Object[] { Long.valueOf(t) });
		}
		if (clazz.isEnum()) {
			return Enum.valueOf(clazz, t);
		}
		// Blank text for a number gives null, which a primitive property then skips.
		if (t.length() == 0) {
			return null;
		}
		if (clazz == Integer.class) return Integer.valueOf(t);
		if (clazz == Long.class) return Long.valueOf(t);
		if (clazz == Double.class) return Double.valueOf(t);
		if (clazz == Float.class) return Float.valueOf(t);
		if (clazz == Short.class) return Short.valueOf(t);
		if (clazz == Byte.class) return Byte.valueOf(t);
		if (clazz == BigDecimal.class) return new BigDecimal(t);
		if (clazz == BigInteger.class) return new BigInteger(t);
		// Any other simple class needs a public constructor taking one String.
		return clazz.getConstructor(new Class[] { String.class }).newInstance(new Object[] { t });
	}

	private static String toHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff turns a negative byte into 128..255, e.g. -1 into 255 or "ff";
			// values below 16 get a leading zero so each byte is exactly two digits.
			int b = bytes[i] & 0xff;
			if (b < 16) {
				sb.append('0');
			}
			sb.append(Integer.toHexString(b));
		}
		return sb.toString();
	}

	private static byte[] fromHex(String text) {
		// Two digits per byte, so an odd trailing digit is ignored: "0aff" gives {10, -1}.
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
