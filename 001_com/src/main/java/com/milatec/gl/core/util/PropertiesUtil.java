/*
 * Introspector drives both directions: getData(XMLData, Class) walks the writable properties and
 * fills each one through findKey and convert, and getData(Object) walks the readable ones, one key
 * per property. A missing key, a null value or a failed conversion leaves that property at its
 * default; only creating the object or a throwing getter or setter stops the copy.
 */
package com.milatec.gl.core.util;

import com.milatec.pf.util.XMLData;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;

/**
 * DTO与XMLData(列名或键名到值的Map)互相转换：按属性名对应键名(先精确，再不区分大小写)。
 * 转成XMLData时数字写成文字(与查询结果的值一致)；转成DTO时文字按属性的类型转换，
 * 键不存在或值为null的属性保持DTO的缺省值。
 */
public class PropertiesUtil {

	/**
	 * 由XMLData生成一个clazz的对象
	 * 
	 * @param data
	 *            数据
	 * @param clazz
	 *            DTO的类，须有无参构造方法
	 * @return DTO对象
	 */
	public static Object getData(XMLData data, Class clazz) {
		Object dto;
		try {
			// The DTO class needs a public no-argument constructor; otherwise creation fails with
			// IllegalArgumentException before any key is read.
			dto = clazz.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("无法创建" + clazz.getName() + "的对象：" + e);
		}
		if (data == null) {
			return dto;
		}
		PropertyDescriptor[] props = getProperties(clazz);
		for (int i = 0; i < props.length; i++) {
			Method setter = props[i].getWriteMethod();
			if (setter == null) {
				continue;
			}
			// Keys are matched in three passes (exact, ignoring case, ignoring case and
			// underscores); when several keys differ only in case, the first one the key set
			// iterates wins.
			String key = findKey(data, props[i].getName());
			if (key == null) {
				continue;
			}
			Object value = data.get(key);
			if (value == null) {
				continue;
			}
			Class type = props[i].getPropertyType();
			boolean converted = true;
			// A conversion error skips just this property: "abc" for an int property makes new
			// BigDecimal throw, and the property keeps its default.
			try {
				value = convert(value, type);
			} catch (RuntimeException e) {
				converted = false;
			}
			if (!converted || value == null) {
				continue;
			}
			try {
				setter.invoke(dto, new Object[] { value });
			} catch (Exception e) {
				throw new IllegalStateException("无法设置" + clazz.getName() + "的属性"
						+ props[i].getName() + "：" + e);
			}
		}
		return dto;
	}

	/**
	 * 由DTO生成XMLData：每个可读属性(class除外)一个键，数字写成文字，其它值原样
	 * 
	 * @param dto
	 *            DTO对象
	 * @return XMLData
	 */
	public static XMLData getData(Object dto) {
		XMLData data = new XMLData();
		if (dto == null) {
			return data;
		}
		PropertyDescriptor[] props = getProperties(dto.getClass());
		for (int i = 0; i < props.length; i++) {
			Method getter = props[i].getReadMethod();
			if (getter == null || "class".equals(props[i].getName())) {
				continue;
			}
			Object value;
			try {
				value = getter.invoke(dto, new Object[0]);
			} catch (Exception e) {
				throw new IllegalStateException("无法读取" + dto.getClass().getName() + "的属性"
						+ props[i].getName() + "：" + e);
			}
			// Numbers are stored as plain text, so a Double 12.50 becomes "12.5".
			if (value instanceof Number) {
				value = plain((Number) value);
			}
			data.put(props[i].getName(), value);
		}
		return data;
	}

	/**
	 * 取DTO的一个属性值
	 * 
	 * @param dto
	 *            DTO对象
	 * @param propertyName
	 *            属性名(不区分大小写)
	 * @return 属性值；没有该属性时为null
	 */
	public static Object getObject(Object dto, String propertyName) {
		if (dto == null || propertyName == null) {
			return null;
		}
		PropertyDescriptor[] props = getProperties(dto.getClass());
		for (int i = 0; i < props.length; i++) {
			// The first descriptor whose name matches ignoring case and has a getter is used; a
			// write-only match is passed over.
			if (props[i].getName().equalsIgnoreCase(propertyName)
					&& props[i].getReadMethod() != null) {
				try {
					return props[i].getReadMethod().invoke(dto, new Object[0]);
				} catch (Exception e) {
					throw new IllegalStateException("无法读取" + dto.getClass().getName() + "的属性"
							+ propertyName + "：" + e);
				}
			}
		}
		return null;
	}

	private static PropertyDescriptor[] getProperties(Class clazz) {
		try {
			BeanInfo info = Introspector.getBeanInfo(clazz);
			return info.getPropertyDescriptors();
		} catch (Exception e) {
			return new PropertyDescriptor[0];
		}
	}

	private static String findKey(Map data, String name) {
		if (data.containsKey(name)) {
			return name;
		}
		Iterator it = data.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			if (key instanceof String && ((String) key).equalsIgnoreCase(name)) {
				return (String) key;
			}
		}
		// a column such as is_debit for a property such as isDebit
		it = data.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			if (key instanceof String && ((String) key).replaceAll("_", "").equalsIgnoreCase(name)) {
				return (String) key;
			}
		}
		return null;
	}

	private static String plain(Number number) {
		if (number instanceof Double || number instanceof Float || number instanceof BigDecimal) {
			double d = number.doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				return number.toString();
			}
			BigDecimal b = new BigDecimal(number.toString());
			// Zero is returned directly as "0" so 0.00 never keeps its scale; other values drop
			// trailing zeros without exponent form, so 1.0E7 becomes "10000000".
			return b.signum() == 0 ? "0" : b.stripTrailingZeros().toPlainString();
		}
		return number.toString();
	}

	/**
	 * 把值转成属性的类型；不能转换时返回null
	 */
	private static Object convert(Object value, Class type) {
		if (!type.isPrimitive() && type.isInstance(value)) {
			return value;
		}
		if (type == String.class) {
			// Bytes are decoded with the platform default charset, the same one getBytes uses for
			// the byte[] case below.
			if (value instanceof byte[]) {
				return new String((byte[]) value);
			}
			if (value instanceof Number) {
				return plain((Number) value);
			}
			return value.toString();
		}
		if (type == byte[].class) {
			return value instanceof String ? ((String) value).getBytes() : null;
		}
		if (type == boolean.class || type == Boolean.class) {
			if (value instanceof Boolean) {
				return value;
			}
			String text = value.toString().trim();
			// Only "1", "true" and "y" (any case) give true; "0", "N", "yes" and any other text
			// give false.
			return Boolean.valueOf("1".equals(text) || "true".equalsIgnoreCase(text)
					|| "y".equalsIgnoreCase(text));
		}
		if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
			String text = value.toString().trim();
			// Blank text gives null, so getData leaves the property at its default instead of
			// setting 0.
			if (text.length() == 0) {
				return null;
			}
			if (type == int.class || type == Integer.class || type == long.class
					|| type == Long.class || type == short.class || type == Short.class) {
				// 整数属性：去掉"2.0"之类的小数部分
				BigDecimal number = new BigDecimal(text);
				// ROUND_DOWN truncates toward zero, so "2.9" becomes 2 and "-2.9" becomes -2
				// before ConvertUtils parses it.
				text = number.setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
			}
			return ConvertUtils.convert(text, type);
		}
		// Types with no branch, such as Date, give null and the property is skipped.
		return null;
	}
}
