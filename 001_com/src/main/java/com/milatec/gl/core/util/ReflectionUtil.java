/*
 * Each public entry point finds a Method and hands it to invoke, which opens access and unwraps
 * exceptions. The get and set helpers locate the method by name and argument count through
 * findMethod and pass string arguments through convertArgs, while invokeMethod looks the method up
 * by exact parameter types and passes arguments unchanged.
 */
package com.milatec.gl.core.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.beanutils.ConvertUtils;

/**
 * 反射工具：按属性名调用对象的get/set方法(属性名首字母大写，如voucher_id对应getVoucher_id)，
 * 或按方法名调用任意公共方法。
 */
public class ReflectionUtil {

	/**
	 * 调用属性的get方法(没有时用is方法)
	 * 
	 * @param owner
	 *            对象
	 * @param propertyName
	 *            属性名，如voucher_id
	 * @param args
	 *            参数，可为null
	 * @return 属性值
	 */
	public static Object invokeGetMethod(Object owner, String propertyName, Object[] args)
			throws Exception {
		Object[] params = args == null ? new Object[0] : args;
		String name = capitalize(propertyName);
		Method method = findMethod(owner.getClass(), "get" + name, params.length);
		if (method == null) {
			// The is prefix covers boolean getters, so property debit can be read through isDebit.
			method = findMethod(owner.getClass(), "is" + name, params.length);
		}
		if (method == null) {
			throw new NoSuchMethodException(owner.getClass().getName() + ".get" + name);
		}
		return invoke(method, owner, convertArgs(method, params));
	}

	/**
	 * 调用属性的set方法。参数为文字而set方法要数字等类型时，按set方法的参数类型转换。
	 * 
	 * @param owner
	 *            对象
	 * @param propertyName
	 *            属性名，如en_id
	 * @param args
	 *            参数
	 * @return set方法的返回值
	 */
	public static Object invokeSetMethod(Object owner, String propertyName, Object[] args)
			throws Exception {
		Object[] params = args == null ? new Object[0] : args;
		String methodName = "set" + capitalize(propertyName);
		Method method = findMethod(owner.getClass(), methodName, params.length);
		if (method == null) {
			throw new NoSuchMethodException(owner.getClass().getName() + "." + methodName);
		}
		return invoke(method, owner, convertArgs(method, params));
	}

	/**
	 * 调用对象的公共方法
	 * 
	 * @param owner
	 *            对象
	 * @param methodName
	 *            方法名
	 * @param argTypes
	 *            参数类型，null为无参数
	 * @param args
	 *            参数，null为无参数
	 * @return 方法的返回值
	 */
	public static Object invokeMethod(Object owner, String methodName, Class[] argTypes,
			Object[] args) throws Exception {
		Class[] types = argTypes == null ? new Class[0] : argTypes;
		Method method = owner.getClass().getMethod(methodName, types);
		return invoke(method, owner, args == null ? new Object[0] : args);
	}

	private static Object invoke(Method method, Object owner, Object[] args) throws Exception {
		// setAccessible lets a public method declared on a non-public class be called through
		// reflection.
		if (!method.isAccessible()) {
			method.setAccessible(true);
		}
		try {
			return method.invoke(owner, args);
		} catch (InvocationTargetException e) {
			// The method's own exception is rethrown so callers see it instead of the reflection
			// wrapper; an Error is not an Exception and leaves the wrapper in place.
			Throwable cause = e.getTargetException();
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			throw e;
		}
	}

	private static String capitalize(String name) {
		if (name == null || name.length() == 0) {
			return "";
		}
		// Only the first letter is raised: "voucher_id" becomes "Voucher_id"; null or empty gives
		// "", which looks for a method named plain get or set.
		return name.substring(0, 1).toUpperCase() + name.substring(1);
	}

	/**
	 * 按名称和参数个数找公共方法(有同名方法时取第一个)
	 */
	private static Method findMethod(Class clazz, String name, int argCount) {
		Method[] methods = clazz.getMethods();
		for (int i = 0; i < methods.length; i++) {
			// Parameter types are not compared, so overloads with the same argument count are not
			// told apart.
			if (methods[i].getName().equals(name)
					&& methods[i].getParameterTypes().length == argCount) {
				return methods[i];
			}
		}
		return null;
	}

	private static Object[] convertArgs(Method method, Object[] args) {
		Class[] types = method.getParameterTypes();
		Object[] result = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			Object value = args[i];
			Class type = types[i];
			// Only String arguments are converted, and only for parameters that are neither String
			// nor Object; other values must already fit the parameter.
			if (value != null && value instanceof String && type != String.class
					&& type != Object.class) {
				String text = ((String) value).trim();
				if (text.length() == 0 && type.isPrimitive()) {
					// Blank text for a primitive parameter becomes 0 or false, so
					// setVoucher_no("") sets 0.
					text = type == boolean.class ? "false" : "0";
				}
				value = ConvertUtils.convert(text, type);
			}
			result[i] = value;
		}
		return result;
	}
}
