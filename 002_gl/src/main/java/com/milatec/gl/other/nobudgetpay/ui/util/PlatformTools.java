/*
 * Static helpers for Swing screens: bean property copying through Commons BeanUtils, list
 * conversion that builds one new object per element, message boxes owned by the main frame,
 * swapping a component for a loading placeholder and back, and number and text formatting. Checked
 * reflection and format errors are rethrown unchecked as BaseException. replaceTableAsDoing and
 * replaceTableAsDone work as a pair: the panel returned by the first must be passed to the second
 * together with the original component. None of the methods keep state between calls.
 */
package com.milatec.gl.other.nobudgetpay.ui.util;

import com.milatec.gl.core.base.exception.BaseException;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.UUIDRandom;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 平台工具类
 */
public class PlatformTools {
	/**
     * 复制属性
     *
     * @param dest
     * @param orig
     */
    public static void copyProperties(Object dest, Object orig)
    {
        try {
            // Copies each readable property of orig onto the same-named writable property of dest,
            // destination first in the argument order; checked reflection failures are rethrown as
            // BaseException carrying only the underlying cause.
            BeanUtils.copyProperties(dest, orig);
        } catch (IllegalAccessException e) {
            throw new BaseException(e.getCause());
        } catch (InvocationTargetException e) {
            throw new BaseException(e.getCause());
        }
    }
    
    /**
     * 将map中的数据按字段名称填充到bean中
     *
     * @param dest
     * @param orig
     */
    public static void populate(Object dest, Map orig)
    {
        try {
            // Sets each property of dest whose name matches a map key, converting values as
            // BeanUtils does; failures are wrapped the same way as in copyProperties.
            BeanUtils.populate(dest, orig);
        } catch (IllegalAccessException e) {
            throw new BaseException(e.getCause());
        } catch (InvocationTargetException e) {
            throw new BaseException(e.getCause());
        }
    }
    
    /**
     * dto对象转换为pojo对象
     *
     * @param dtoList
     * @param pojoObject
     * @return
     */
    public static List dto2pojo(List dtoList, Object pojoObject, boolean isGenerateId)
    {
        List pojoList = new ArrayList();
        Class dtoClass = null;
        try {
            // Only the class of pojoObject is used: every element gets a fresh instance from that
            // class's no-argument constructor, so the prototype's own field values are never
            // copied. An empty list yields an empty list.
            for (int i = 0, n = dtoList.size(); i < n; i++) {
                Object obj = dtoList.get(i);
                if (dtoClass == null) {
                    dtoClass = obj.getClass();
                }
                Object pojo = pojoObject.getClass().newInstance();
                copyProperties(pojo, obj);
                // Id generation finds public getId and setId(String) by reflection; an id counts
                // as blank when it is null or its toString is empty. For example, an element
                // copied with id "" receives a new UUIDRandom value, while one with id "A1" keeps
                // it.
                if (isGenerateId) {
                    // 生成ID
                    Method getIdMethod = pojoObject.getClass().getMethod("getId");
                    Object id = getIdMethod.invoke(pojo);
                    if (id == null || "".equals(id.toString()))
                    {
                        Method setIdMethod = pojoObject.getClass().getMethod("setId", "".getClass());
                        setIdMethod.invoke(pojo, new Object[] { UUIDRandom.generate() });
                    }
                }
                pojoList.add(pojo);
            }
        } catch (InstantiationException ie) {
            throw new BaseException(ie);
        } catch (IllegalAccessException ie) {
            throw new BaseException(ie);
        } catch (NoSuchMethodException nsme) {
            throw new BaseException(nsme);
        } catch (Exception e) {
            throw new BaseException(e);
        }
        return pojoList;
    }
    /**
     * xml转dto方法
     * @param xmlList
     * @param dtoObject
     * @param isGenerateId
     * @return
     */
    public static List xml2Dto(List xmlList,Object dtoObject,boolean isGenerateId){
    	List dtoList = new ArrayList();
        Class dtoClass = null;
        try {
            // Same per-element copy as dto2pojo, creating an instance of dtoObject's class for
            // each element, but with no id handling.
            for (int i = 0, n = xmlList.size(); i < n; i++) {
                Object obj = xmlList.get(i);
                if (dtoClass == null) {
                    dtoClass = obj.getClass();
                }
                Object pojo = dtoObject.getClass().newInstance();
                copyProperties(pojo, obj);
                dtoList.add(pojo);
            }
            return dtoList;
        } catch (InstantiationException ie) {
            throw new BaseException(ie);
        } catch (IllegalAccessException ie) {
            throw new BaseException(ie);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
    /**
     * 显示成功对话框
     * 
     * @param message 成功信息
     */
    public static void showSuccessDialog(String message)
    {
        // A null message is replaced by an empty string before the box is built; the three dialog
        // methods differ only in the third MessageBox argument.
        if (message == null)
            message = "";
       
        (new MessageBox(Global.mainFrame, message,
                2, 1)).setVisible(true);
    }

    /**
     * 显示失败对话框
     * 
     * @param message 失败信息
     */
    public static void showFailDialog(String message)
    {
        if (message == null)
            message = "";
        (new MessageBox(Global.mainFrame, message,
                1, 1)).setVisible(true);
    }

    /**
     * 显示警告对话框
     * 
     * @param message 警告信息
     */
    public static void showWarningDialog(String message)
    {
        if (message == null)
            message = "";
        (new MessageBox(Global.mainFrame, message,
                0, 1)).setVisible(true);
    }
    /**
     * 用加载中图片面板替换组件，返回替换后的面板
     */
    public static Component replaceTableAsDoing(JComponent component) {
        // Without a parent there is nothing to swap, so null is returned and the component stays
        // in place; replaceTableAsDone treats that null as a no-op.
        Container c = component.getParent();
        if (c == null) {
            return null;
        }

        JLabel msg = new JLabel(Resource.getImage("pay/loading.gif"));
        msg.setVerticalAlignment(JLabel.TOP);
        
        msg.setForeground(Color.RED);
        msg.setPreferredSize(component.getPreferredSize());

        JPanel panel = new JPanel();

        // A null layout lets the label's fixed bounds below take effect; label and panel both copy
        // the component's preferred size, so the container reserves the same space while loading.
        panel.setLayout(null);
        panel.add(msg);
        msg.setBounds(-18, -11, 160, 120);
        panel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        panel.setPreferredSize(component.getPreferredSize());
        // The component is removed and the placeholder appended, then validate lays the container
        // out again so the swap shows.
        c.remove(component);
        c.add(panel);
        c.validate();
        return panel;
    }
    /**
     * 将加载中面板换回原组件
     */
    public static void replaceTableAsDone(Component com1, JComponent component) {
    	if (com1 == null) {
            return;
        }
        // Reverses replaceTableAsDoing: the placeholder com1 is taken out of its parent, the
        // original component is re-added there, and the container is validated.
        Container c = com1.getParent();
        c.remove(com1);
        c.add(component);
        c.validate();
    }
    public static String FormatNumber(double d, String pattern) {
        String s = "";
        try {
            // The pattern is applied to a DecimalFormat in the default locale; a malformed pattern
            // raises IllegalArgumentException, which is rethrown as BaseException.
            DecimalFormat nf = new DecimalFormat();
            nf.applyPattern(pattern);
            s = nf.format(d);
        } catch (IllegalArgumentException localIllegalArgumentException) {
            throw new BaseException(localIllegalArgumentException);
        }
        return s;
    }
    public static String FormatMoneyShow(String s) {
        try {
            // Parses the text and formats it with grouping and two fixed decimals, e.g. "1234.5"
            // becomes "1,234.50" in a locale that uses comma grouping. Unparseable text raises
            // NumberFormatException, a subclass of IllegalArgumentException, so it is wrapped in
            // BaseException too.
            s = FormatNumber(Double.parseDouble(s), "#,##0.00");
        } catch (IllegalArgumentException localIllegalArgumentException) {
            throw new BaseException(localIllegalArgumentException);
        }
        return s;
    }
	public static String convertStrNullToEmpty(Object str) {
		// Null becomes an empty string; anything else is converted with toString and trimmed, e.g.
		// "  ab " gives "ab".
		return str == null ? "" : str.toString().trim();
	}
}
