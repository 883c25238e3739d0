/*
 * Scales the screen size by a width ratio and a height ratio.
 */
package com.milatec.gl.core.util.ui;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * 界面布局的公用计算
 */
public class UILogic {

	/**
	 * 按屏幕大小的比例得到尺寸，如(0.2, 1.0)为屏幕宽度的五分之一、整个屏幕高度
	 * 
	 * @param widthRate
	 *            宽度占屏幕宽度的比例
	 * @param heightRate
	 *            高度占屏幕高度的比例
	 */
	public static Dimension createScreenDivDimension(double widthRate, double heightRate) {
		Dimension screen;
		if (GraphicsEnvironment.isHeadless()) {
			// Without a display, a 1024 by 768 screen is assumed.
			screen = new Dimension(1024, 768);
		} else {
			screen = Toolkit.getDefaultToolkit().getScreenSize();
		}
		// Both sides are truncated, so a ratio of 0.2 on a 1366-pixel width gives 273.
		return new Dimension((int) (screen.width * widthRate), (int) (screen.height * heightRate));
	}
}
