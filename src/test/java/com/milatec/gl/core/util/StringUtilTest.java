/*
 * Checks StringUtil.checkStrValid. An empty string means valid, and null gives the "empty"
 * message. The first illegal character is named after the label. Surrounding spaces pass, but an
 * inner space is reported.
 */
package com.milatec.gl.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest
{
	/** The name check of the account-set and voucher-type dialogs. */
	@Test
	public void checkStrValidAcceptsChineseLettersAndMarksOnly()
	{
		assertEquals("", StringUtil.checkStrValid(" 账套A-1 ", "账套名称"));
		assertEquals("账套名称为空！", StringUtil.checkStrValid(null, "账套名称"));
		assertEquals("文本含非法字符：#", StringUtil.checkStrValid("ab#c", ""));
		assertEquals("账套名称含非法字符： ", StringUtil.checkStrValid("a b", "账套名称"));
	}
}
