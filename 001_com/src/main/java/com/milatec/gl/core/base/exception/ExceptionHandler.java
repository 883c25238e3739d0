package com.milatec.gl.core.base.exception;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * @Title : ExceptionHandler.java
 * @Description :异常处理器
 * 
 */
public class ExceptionHandler {

	/**
	 * @Title : showErrorDialog
	 * @Description : 当前不做任何处理。
	 * @param e
	 *            异常对象
	 * @return void
	 */
	public static void showErrorDialog(BaseException e) {
	}

	/**
	 * 异常直接输出
	 * 
	 * @param message
	 *            输出信息
	 */
	public static void showErrorDialog(String message) {
		// The box is parented to the main frame, and the same message is passed as both of its
		// first two text arguments.
		MessageBox mb = new MessageBox(Global.mainFrame, message, message,
				1, 1);
		mb.setVisible(true);
	}

	/**
	 * exception对象获取更详细的错误信息
	 * 
	 * @param e
	 *            eception对象
	 * @return 信息说明文档
	 */
	public static String getHelpMessage(BaseException e) {
		StringBuffer help = new StringBuffer("");
		// Help text is the full printed stack trace, including chained causes, not just the
		// message.
		help.append(ExceptionUtils.getStackTrace(e));
		return help.toString();
	}
}
