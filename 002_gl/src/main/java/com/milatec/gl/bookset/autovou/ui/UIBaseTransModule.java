package com.milatec.gl.bookset.autovou.ui;

import com.milatec.gl.core.base.ui.panel.DisplayPanel;
import com.milatec.gl.core.base.ui.panel.FramePanel;
import com.milatec.gl.core.base.ui.panel.OperationPanel;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;

import java.awt.Color;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 转账相关页面的父类。
 */
public class UIBaseTransModule extends DisplayPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * @return operationTable
	 */
	public FTable[] getOperationTable() {
		// These defaults return null, 0 or do nothing; subclasses override the ones they use.
		return null;
	}

	/**
	 * 刷新界面
	 */
	public void refresh() {

	}

	/**
	 * 初始化界面
	 */
	public void init() {

	}

	public OperationPanel getPanel() {
		return null;
	}

	/**
	 * 返回模块的实际窗口
	 * 
	 * @return FramePanel
	 */
	public FramePanel getSheet() {
		return null;
	}

	/**
	 * 初始化模块用户界面操作按钮
	 */
	public void initToolbar() {

	}

	/**
	 * 载入的行数
	 * 
	 * @return int
	 */
	public int loadRowsCount() {
		return 0;
	}

	/**
	 * 返回分页控件。
	 * 
	 * @return FPageRoller
	 */
	public FPageRoller getPageRoller() {
		return null;
	}

	/**
	 * 
	 * Title: 获得列信息
	 * Description:
	 * @param control
	 * @param title
	 * @param id
	 * @param alignment
	 * @param width
	 * @param visible
	 * @param editable
	 * @return FBaseTableColumn
	 */
	public static FBaseTableColumn getTableColumn(Control control, String title,
			String id, String alignment, int width, boolean visible,
			boolean editable) {

		// Builds one column bound to the given control and id.
		FBaseTableColumn titleCol = new FBaseTableColumn();
		titleCol.setTitle(title);
		titleCol.setId(id);
		titleCol.addControl(control);
		titleCol.setAlignment(alignment);
		titleCol.setWidth(width);
		titleCol.setVisible(visible);
		// Always read-only: setEditable receives false whatever editable holds.
		titleCol.setEditable(false);
		return titleCol;
	}

	/**
	 * 
	 * Title: 设置文本框的边框信息。
	 * Description:
	 * @param panel
	 * @param title
	 */
	public static void setBorder(JPanel panel, String title) {
		// The same etched titled border used by the auto-transfer dialog.
		TitledBorder border = new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, Color.GRAY), title);
		panel.setBorder(border);
	}

	/**
	 * 
	 * Title: 设置对应的树形控件信息
	 * Description:
	 * @param input
	 * @param isleaf
	 * @param dataSource
	 * @param filter
	 * @return FTreeAssistInput
	 */
	public static FTreeAssistInput getTreeAssistInput1(FTreeAssistInput input,
			boolean isleaf, String dataSource, String filter, boolean editable) {
		// 只有叶子节点才能被选择
		input.setOnlyLeafCanBeSelected(isleaf);

		// 允许修改
		input.setEditable(editable);

		// 树形数据源
		input.setSource(dataSource);

		// 过滤条件
		input.setSearchCondition(filter);
		// The same input is returned so a caller can configure it in one expression.
		return input;
	}

	/**
	 * 
	 * Title: 设置对应的树形控件信息
	 * Description:
	 * @param input
	 * @param dataSource
	 * @return FTreeAssistInput
	 */
	public static FTreeAssistInput getTreeAssistInput(FTreeAssistInput input,
			String dataSource, String filter, boolean editable) {

		// 允许修改
		input.setEditable(editable);

		// 树形数据源
		input.setSource(dataSource);

		// 过滤条件
		input.setSearchCondition(filter);

		return input;

	}

	/**
	 * 
	 * Title: 分割字符串，返回第一段。
	 * Description:
	 * @param sourceStr
	 * @param splitStr
	 * @return String
	 */
	public static String getstr1(String sourceStr, String splitStr) {
		// Every character of splitStr is a delimiter and empty tokens are skipped: "001  Cash"
		// with " " gives "001" and "Cash".
		StringTokenizer st = new StringTokenizer(sourceStr, splitStr);
		int k = 0;
		String[] result = new String[st.countTokens()];
		while (st.hasMoreTokens()) {
			result[k] = st.nextToken();
			k++;
		}
		// Input with no tokens throws ArrayIndexOutOfBoundsException.
		return result[0];
	}

	/**
	 * Returns the second token: "001 Cash" with " " gives "Cash". Fewer than two tokens throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getstr2(String sourceStr, String splitStr) {
		StringTokenizer st = new StringTokenizer(sourceStr, splitStr);
		int k = 0;
		String[] result = new String[st.countTokens()];
		while (st.hasMoreTokens()) {
			result[k] = st.nextToken();
			k++;
		}
		return result[1];
	}
	

}
