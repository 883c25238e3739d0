/*
 * Moves data between plain objects and XMLData maps by reflection over each class's own declared
 * fields and methods. convertPojoToMap pairs fields with getter-like methods to read values.
 * copyFields pairs map keys with setters to write them, converting values for int, double and
 * boolean fields through getMatchObject. Inherited fields and methods are not considered in either
 * direction.
 */
package com.milatec.gl.core.util;

import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.pf.util.XMLData;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XMLDataUtil {

    public static final String GET_METHOD_PREFIX = "get";

    public static final String SET_METHOD_PREFIX = "set";

    /**
     * 
     * @param pojos List
     * @return List
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     */
    public static List convertPojosToMaps(List pojos)
            throws InvocationTargetException, IllegalAccessException,
            NoSuchMethodException {
        // The result keeps the input order, one map per object.
        Iterator iter = pojos.iterator();
        List list = new ArrayList();
        while (iter.hasNext()) {
            list.add(convertPojoToMap(iter.next()));
        }
        return list;
    }

    /**
     * 
     * @param o Object
     * @return Map
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     */
    public static XMLData convertPojoToMap(Object o)
            throws InvocationTargetException, IllegalAccessException,
            NoSuchMethodException {
        String methodName = null;
        String fieldName = null;
        Method[] methods = o.getClass().getDeclaredMethods();
        Field[] fields = o.getClass().getDeclaredFields();
        XMLData data = new XMLData();
        for (int i = 0; i < fields.length; i++) {
            fieldName = fields[i].getName();
            for (int j = 0; j < methods.length; j++) {
                // Matching is a case-insensitive substring test: any declared method starting with
                // GET whose name contains the field name qualifies, so field no matches both getNo
                // and getVoucherNo.
                methodName = methods[j].getName().toUpperCase();
                if (methodName.startsWith(GET_METHOD_PREFIX.toUpperCase())
                        && methodName.indexOf(fieldName.toUpperCase()) != -1) {
                    // Only the first matching method in getDeclaredMethods order is stored for
                    // each field; getters are invoked with no arguments.
                    if (!data.containsKey(fieldName)) {
                        data.put(fieldName, methods[j].invoke(o, null));
                    }

                }
            }
        }
        return data;
    }

    public static void copyFields(Object des, Map src) {
        String fieldName = null;
        String suffix = null;
        Method method = null;
        Field[] fields = des.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            fieldName = fields[i].getName();
            if (!src.containsKey(fieldName))
                continue;
            // For field amount the lookup is setAmount taking exactly the field's declared type; a
            // field without such a setter is skipped.
            suffix = StringUtil.toUpperCaseFirstLetter(fieldName);
            try {
                method = des.getClass().getDeclaredMethod(
                        SET_METHOD_PREFIX + suffix,
                        new Class[] { fields[i].getType() });
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                // A null map value leaves the field untouched; conversion or invocation errors are
                // printed and the loop goes on with the next field.
                if (null != src.get(fieldName)) {
                    method.invoke(des, new Object[] { getMatchObject(src
                            .get(fieldName), fields[i].getType()) });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    private static Object getMatchObject(Object src, Class classType) {
        if (classType == int.class) {
            // Integer.decode also accepts hex and octal forms, so "0x10" gives 16 and "010" gives
            // 8.
            return Integer.decode(String.valueOf(src));
        } else if (classType == double.class) {
            return Double.valueOf(String.valueOf(src));
        } else if (classType == boolean.class) {
            // Any text other than "true" (in any case) gives false; for other field types the map
            // value is passed unchanged and must already fit the setter's parameter type.
            return Boolean.valueOf(String.valueOf(src));
        } else
            return src;
    }

    /**
     * @param args String[]
     */
    public static void main(String[] args) {
        GLVoucherQueryDTO dto = new GLVoucherQueryDTO();
        XMLData data = new XMLData();
        // Runs copyFields with one string entry keyed by the DTO field name.
        data.put("voucher_no_start", "1");
        copyFields(dto, data);
        System.out.println(dto);
    }

}
