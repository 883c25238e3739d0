/*
 * Sizes and places AWT windows against the default screen size: a fraction of the screen, centered
 * on it, or almost full screen.
 */
package com.milatec.gl.core.util;

import com.fr.util.OperatingSystem;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

public class WindowUtil {
	/**
	 * 计算宽度，高度分别为屏幕的宽度，高度乘以指定比例的尺寸。
	 * 
	 * @param doubleWidth
	 *            double 宽度比例
	 * @param doubleHeight
	 *            double 高度比例
	 * @return Dimension
	 */
	public static Dimension setControlsSize(double doubleWidth, double doubleHeight) {
		//得到屏幕的尺寸
		Dimension screemSize = Toolkit.getDefaultToolkit().getScreenSize();
		// An out-of-range ratio only prints a stack trace; the size is still computed from the
		// given values.
		if (doubleWidth > 1 || doubleWidth < 0) {
			try {
				throw new Exception("宽度的百分比不能小于0.0或者大于1.0。");
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		if (doubleHeight > 1 || doubleHeight < 0) {
			try {
				throw new Exception("高度的百分比不能小于0.0或者大于1.0。");
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		// 获取界面的宽度和高度。
		int intWidth = Double.valueOf(
				String.valueOf((screemSize.getWidth() * doubleWidth)))
				.intValue();
		int intHeight = Double.valueOf(
				String.valueOf((screemSize.getHeight() * doubleHeight)))
				.intValue();

		// Products are truncated toward zero: on a 1920x1080 screen, ratios 0.5 and 0.8 give
		// 960x864.
		return new Dimension(intWidth, intHeight);
	}
	
	public static void setToScreenCenter( Window w ) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		java.awt.Dimension d = w.getSize();
		// The window size is capped at the screen size only for the position math, so the window's
		// top-left corner stays on screen; an 800x600 window on 1920x1080 is placed at (560, 240).
		if ( d.height > screen.height ) {
			d.height = screen.height;
		}
		if ( d.width > screen.width ) {
			d.width = screen.width;
		}
		w.setLocation( (screen.width - d.width) / 2,
				(screen.height - d.height) / 2 );
		w.requestFocus();
		w.setVisible(true);	
	}
	

	public static void setWindowFullScreen(Window win) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Height is reduced by 28 pixels on Windows and by 56 otherwise, where the window also
		// starts at (5, 23).
		if(OperatingSystem.isWindows()) {
			win.setLocation(0, 0);
	       win.setSize(screenSize.width, screenSize.height - 28);
		}
		else {
			win.setLocation(5, 23);
	        win.setSize(screenSize.width, screenSize.height - 56);	
		}
	}

}
