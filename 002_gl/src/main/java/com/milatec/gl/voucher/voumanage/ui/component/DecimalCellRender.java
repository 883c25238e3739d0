/*
 * Renders amount cells right-aligned through a decimal NumberRefModel, showing zero, null and
 * blank as empty. When the bookset parameter isRedShow is on, negatives are drawn in red and shown
 * without their minus sign; otherwise the signed value is formatted as is. Each render call first
 * lets the base renderer set up colours and selection, then overrides alignment, colour and text.
 */
package com.milatec.gl.voucher.voumanage.ui.component;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FormatManager;
import com.milatec.pf.control.NumberRefModel;
import com.milatec.pf.control.table.FBaseTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DecimalCellRender extends FBaseTableCellRenderer
{
	private static final long serialVersionUID = 1L;
	
	NumberRefModel refModel = new NumberRefModel(FormatManager.getDecimalNumberFormat()); 
	
	private IBooksetService bookService = (IBooksetService) BusinessFactory.getOuterIBooksetService();


	public DecimalCellRender()
	{
		setOpaque(true);
		setBorder(noFocusBorder);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);

		if(bookService.getBooksetInfoDTO().getParaDTO().isRedShow()){
			disposeDecimalValue(value);
		}else{
			setHorizontalAlignment(SwingConstants.RIGHT);
			setValue(getDisposeValue(value));
		}
		return this;
	}
  
	public void disposeDecimalValue(Object value){	
		setHorizontalAlignment(SwingConstants.RIGHT);
		super.setForeground(getFontColor(value));
		// Under red display the sign is carried by the colour, so only the magnitude is shown:
		// -12.5 is drawn as 12.5 in red.
		if (DataTools.todouble(value) < 0.0) {
			setValue(getDisposeValue(new Double(DataTools.todouble(value) * -1.0)));
		} else {
			setValue(getDisposeValue(value));
		}
	}
	/**
	 * 根据数值是不是负数，设置颜色
	 * @param value
	 * @return
	 */
	public Color getFontColor(Object value){
		if (DataTools.todouble(value) < 0.0)
			return Color.RED;
		else
			return super.getForeground();
	}

	/**
	 * 转换为显示状态下的数据
	 * @param value
	 * @return
	 */
	public Object getDisposeValue(Object value){
		// Zero becomes "" here, and toValue("") cannot parse that, so the model is given a null
		// BigDecimal.
		if (value == null || "".equals(value) || "null".equals(value) || String.valueOf(value).equals("0.0")) {
			value = "";
	    }
		value = refModel.getNameByValue(toValue(value.toString()));
		return value;
	}
	
    /**
     * Returns null instead of throwing for text that BigDecimal cannot parse, such as "".
     */
    protected Object toValue(String s) {
    	BigDecimal i = null;
		try {
			i = new BigDecimal(s);
		} catch (NumberFormatException numberformatexception) {
		}
		return i;
	}	
}
