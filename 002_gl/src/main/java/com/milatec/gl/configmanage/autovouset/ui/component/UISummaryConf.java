/*
 * Lets the user edit a voucher-template expression held in a text field: summary mode when type is
 * 1, usage mode otherwise, which changes only the title, hint labels and border. The [...] button
 * opens a UISummarySelect over the passed elements minus AS. If that picker is confirmed, the text
 * is replaced with the chosen fields joined as [code-name]+[code-name]. OK and Cancel record
 * modalResult and dispose the dialog. The caller reads getModalResult and getValue once the modal
 * dialog returns.
 */
package com.milatec.gl.configmanage.autovouset.ui.component;

import com.milatec.gl.core.util.DialogUtil;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 凭证模版摘要栏、用途栏取值设置界面
 */
public class UISummaryConf extends JDialog {
	private static final long serialVersionUID = -163141747501096277L;
	public static int DIAG_MODALRESULT_CANCEL = 0;
	public static int DIAG_MODALRESULT_OK = 1;

	private JPanel topPanel = new JPanel();
	private JPanel botPanel = new JPanel();

	private JButton btnOk = new JButton("确定");
	private JButton btnCancel = new JButton("取消");

	private JTextField summary = new JTextField(90);
	private JButton btnEdit = new JButton("...");
	private JLabel lblLine1 = new JLabel();
	private JLabel lblLine2 = new JLabel();

	private List elementsOld = null;
	private List elements = null;

	/**
	 * Starts as CANCEL, so closing the window any way other than OK reports cancel unless
	 * setModalResult changed it.
	 */
	private int modalResult = DIAG_MODALRESULT_CANCEL;

	public UISummaryConf(String value, List elements, int type) {
		super(Global.mainFrame, "凭证模版摘要设置", true);
		if(type!=1){
			this.setTitle("凭证模板用途设置");
		}
		this.setSize(540, 200);
		elementsOld = elements;
		fliterElements();
		summary.setText(value);
		initComponents(type);
		addActionListeners();
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * 过滤凭证元素
	 */
	public void fliterElements() {
		// A null input leaves the filtered list null. Otherwise AS rows are dropped, ignoring
		// case, and the rest keep their order.
		if (elementsOld != null) {
			elements = new ArrayList();
			int size = elementsOld.size();
			for (int i = 0; i < size; i++) {
				XMLData ele = (XMLData) elementsOld.get(i);
				String code = (String) ele.get("ele_code");
				// 排除AS元素
				if (!"AS".equalsIgnoreCase(code)) {
					elements.add(ele);
				}
			}
		}
	}

	/**
	 * 初始化控件
	 */
	public void initComponents(int type) {
		topPanel.setLayout(new RowPreferedLayout(120));
		if(type==1){
			lblLine1.setText("  点击[...]按钮，可设置凭证模版中摘要栏的取值字符串");
			lblLine2
					.setText("  如：借方摘要可设置为[BILL_ID-单据编号] + 号 + [BS-功能分类] + [BI-项目分类]");
		}else{
			lblLine1.setText("  点击[...]按钮，可设置凭证模版中用途栏的取值字符串");
			lblLine2
					.setText("  如：凭证用途可设置为[BILL_ID-单据编号] + 号 + [BS-功能分类] + [BI-项目分类]");
		}
		topPanel.add(summary, new TableConstraints(1, 96));
		topPanel.add(btnEdit, new TableConstraints(1, 24));
		topPanel.add(lblLine1, new TableConstraints(2, 120));
		topPanel.add(lblLine2, new TableConstraints(1, 120));
		this.getContentPane().add(topPanel);
		if(type==1){
			DialogUtil.setBorder(topPanel, "凭证模版摘要栏取值设置");
		}else{
			DialogUtil.setBorder(topPanel, "凭证模版用途栏取值设置");
		}

		this.getContentPane().add(botPanel, BorderLayout.SOUTH);
		botPanel.add(btnOk);
		botPanel.add(btnCancel);
	}

	/**
	 * 添加事件侦听器
	 */
	public void addActionListeners() {
		btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				modalResult = DIAG_MODALRESULT_OK;
				closeDialog();
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				modalResult = DIAG_MODALRESULT_CANCEL;
				closeDialog();
			}
		});

		btnEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				List select = getSummarySelect();
				// A null result, as from a cancelled picker, leaves the current text unchanged.
				if (select != null) {
					summary.setText(genSummaryExpression(select));
				}
			}
		});
	}
	

	/**
	 * 关闭对话框
	 */
	private void closeDialog() {
		this.dispose();
	}

	/**
	 * 返回摘要表达式
	 */
	public String getValue() {
		return summary.getText();
	}

	/**
	 * 返回窗口返回类型
	 */
	public int getModalResult() {
		return modalResult;
	}

	public void setModalResult(int modalResult) {
		this.modalResult = modalResult;
	}

	private List getSummarySelect() {
		UISummarySelect summarySelect = new UISummarySelect(elements);
		DialogUtil.showDialog(summarySelect);
		List result = null;
		// Anything but CANCEL counts as confirmed. The picker keeps CANCEL when it is closed from
		// its title bar, because only its OK button changes it.
		if (summarySelect.getModalResult() != UISummarySelect.DIAG_MODALRESULT_CANCEL) {
			result = summarySelect.getSelectedResult();
		}
		return result;
	}

	/**
	 * 将List转换成表达式
	 * 
	 * @param fields
	 *            List中是Bean XMLData 字段的属性包括 ele_code 字段编码 ele_name 字段名称
	 */
	private String genSummaryExpression(List fields) {
		// Example: BILL_CODE/主单据号 and BILL_SUMMARY/单据摘要 give [BILL_CODE-主单据号]+[BILL_SUMMARY-单据摘要].
		// The + goes only between items, and an empty list gives an empty string.
		String expr = "";
		for (int i = 0; i < fields.size(); i++) {
			XMLData xmlData = (XMLData) fields.get(i);
			String code = (String) xmlData.get("ele_code");
			String name = (String) xmlData.get("ele_name");

			expr = new StringBuffer().append(expr).append("[").append(code)
					.append("-").append(name).append("]").toString();

			if (i != fields.size() - 1) {
				expr = new StringBuffer().append(expr).append("+").toString();
			}
		}
		return expr;
	}
}
