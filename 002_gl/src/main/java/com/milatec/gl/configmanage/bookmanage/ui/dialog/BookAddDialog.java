/*
 * Builds a dialog for entering a bookset, with a vertical split pane holding seven input fields on
 * top and confirm/cancel buttons below. The constructor must build the panels before initUI,
 * because initUI derives the accounting month from the start date that createTopPanel sets to
 * January 1 of the current set year. On confirm, checkData validates the name. sureAction then
 * copies the fields into the XMLData map and DTO, saves through IBookset, refreshes the bookset
 * cache, closes the dialog and has the BooksetAction refresh by set type.
 */
package com.milatec.gl.configmanage.bookmanage.ui.dialog;

import com.milatec.gl.bookset.booksetmanage.dto.BooksetInfoDTO;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.configmanage.bookmanage.ui.BooksetAction;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.BeanUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

public class BookAddDialog extends JDialog {
	private static final long serialVersionUID = -8282158263352541824L;
	/** 新增账套界面定义 */
	private JPanel northPanel = new JPanel();

	private JPanel topPanel = new JPanel();

	private JPanel buttomPanel = new JPanel();

	// 账套类型
	FComboBox bookType = new FComboBox("账套类型");

	/**
	 * Entries take the form code#label joined by +; codes 50 and above (50, 51, 52) are the ones
	 * for which the budget-unit field is shown.
	 */
	String bookTypeItems = "1#总会预算内账+2#总会预算外账+3#总会社保基金账+"
			+ "30#支付中心账+31#核算中心账+32#单位自筹账+50#行政单位账+51#事业单位账+52#基建单位账";

	// 账套编码
	FTextField bookCode = new FTextField("账套编码");

	// 账套名称
	FTextField bookName = new FTextField("账套名称");

	// 启动日期
	FTimeChooser beginDate = new FTimeChooser("启动日期");

	// 当前会计月份
	FTextField month = new FTextField("当前会计月份");

	// 会计主管
	FTreeAssistInput accountInput = new FTreeAssistInput("会计主管");

	// 预算单位
	FTreeAssistInput budgetInput = new FTreeAssistInput("预算单位");

	// 按钮
	JButton sureButton = new JButton("确定");

	JButton cancleButton = new JButton("取消");

	private JSplitPane container = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	// 更新数据源
	private BooksetInfoDTO dto = new BooksetInfoDTO();

	// 更新服务
	private IBookset service = (IBookset) BusinessFactory.getIBookset();

	// 数据源
	private XMLData data = new XMLData();

	// 界面事件的实际控制
	private BooksetAction bookAction;

	public XMLData getData() {
		return data;
	}

	public void setData(XMLData data) {
		this.data = data;
	}

	public BookAddDialog() {
		super(Global.mainFrame);
		createContainer();
		this.getContentPane().add(container);
		this.setSize(new Dimension(400, 300));
		this.setResizable(false);
		this.setTitle("账套");
		initUI();
	}

	/**
	 * 创建编辑容器
	 */
	public void createContainer() {
		createTopPanel();
		createButtomPanel();
		initTreeValue();
		container.setTopComponent(northPanel);
		container.setBottomComponent(buttomPanel);
		// Places the divider at 235 of the 300-pixel dialog height, leaving the rest for the
		// button row; a divider size of 1 keeps it nearly invisible.
		container.setDividerLocation(235);
		container.setDividerSize(1);
	}

	private void createButtomPanel() {
		buttomPanel.setBorder(BorderFactory.createEmptyBorder(0, 200, 0, 0));
		buttomPanel.add(this.sureButton);
		sureButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (checkData() == true) {
					sureAction();
				}
			}
		});
		buttomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		cancleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				quit();
			}
		});
		buttomPanel.add(this.cancleButton);
	}

	/**
	 * 初始化编辑单元面板
	 * 
	 */
	private void createTopPanel() {
		northPanel.setBorder(new TitledBorder("账套信息"));
		topPanel.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 30));
		topPanel.setLayout(new GridLayout(7, 1));
		topPanel.setPreferredSize(new Dimension(380, 180));

		bookType.setRefModel(bookTypeItems);
		topPanel.add(bookType);
		topPanel.add(bookCode);
		topPanel.add(bookName);
		beginDate.setValue(new StringBuffer().append(Global.getSetYear())
				.append("-01-01").toString());
		topPanel.add(beginDate);
		topPanel.add(month);
		topPanel.add(accountInput);
		topPanel.add(budgetInput);
		northPanel.add(topPanel);
	}

	private void sureAction() {
		// getDialogData writes into the shared data map, so any keys already in it from
		// setDialogData travel to the DTO along with the edited values.
		dto.setData(this.getDialogData(data));
		try {
			this.service.saveBookset(dto);
			// 更新账套缓存信息
			IBooksetService service = (IBooksetService) BeanUtil
					.getServerBean("gl.bookset.GLOuterBooksetService");
			// The cache is refreshed for the saved bookset's id only after saveBookset succeeds; a
			// failure in either step lands in the catch and leaves the dialog open.
			service.updateBooksetCache(dto.getChrId());
			quit();
			MessageBox box = new MessageBox("操作成功！", 2,
					1);
			box.show();
			// bookAction must have been set through setBookAction before confirming, since the
			// list refresh is called on it with the saved set type.
			bookAction.refresh(dto.getSetType());

		} catch (Exception ee) {
			MessageBox box = new MessageBox("保存账套出错!", ee.getMessage(),
					1, 1);
			box.show();
			ee.printStackTrace();
		}
	}

	public XMLData getDialogData(XMLData data) {
		data.put("set_type", bookType.getValue());
		data.put("chr_code", bookCode.getValue());
		data.put("chr_name", bookName.getValue());
		data.put("start_date", beginDate.getValue());
		data.put("current_month", month.getValue());
		data.put("manager_name", accountInput.getValue());
		data.put("en_id", budgetInput.getValue());
		return data;
	}

	public void setDialogData(XMLData data) {
		bookType.setValue(data.get("set_type"));
		bookCode.setValue(data.get("chr_code"));
		bookName.setValue(data.get("chr_name"));
		beginDate.setValue(data.get("start_date"));
		month.setValue(data.get("current_month"));
		accountInput.setValue(data.get("manager_name"));
		budgetInput.setValue(data.get("en_id"));
		// Keeping the passed map means a later save writes edits back into it; the check below
		// then disables the start date when its month differs from the current accounting month,
		// for example start month 1 against current month 3.
		this.data = data;
		// 已经开账不能更改启动日期
		if (!(DateUtil.getMonth(beginDate.getValue().toString())).equals(month
				.getValue()))
			beginDate.setEnabled(false);
		// Only types below 50 hide the budget unit here; types of 50 or more leave its visibility
		// as it was.
		if (DataTools.toint(data.get("set_type")) < 50)
			budgetInput.setVisible(false);
	}

	/**
	 * 初始化树的数据源
	 */
	public void initTreeValue() {
		// Both pickers draw from a named source and accept only leaf nodes, so a group node cannot
		// be chosen as manager or unit.
		accountInput.setSource("OPUSER");
		accountInput.setIsSetValueByExistingData(false);
		accountInput.setOnlyLeafCanBeSelected(true);

		budgetInput.setSource("EN");
		budgetInput.setIsSetValueByExistingData(false);
		budgetInput.setOnlyLeafCanBeSelected(true);

	}

	/**
	 * 初始化界面数据
	 */
	public void initUI() {
		try {
			// 自动填写账套编码
			String strChrCode = service.getMaxChrCode();
			// The new code is the largest existing code plus one, for example 41 becomes 42,
			// passed with width 6 to formatNumberToString; the field is then locked so the user
			// cannot change it.
			strChrCode = DataTools.formatNumberToString(DataTools
					.toint(strChrCode) + 1, 6);
			bookCode.setValue(strChrCode);
			bookCode.setEditable(false);
		} catch (Exception e) {
			MessageBox box = new MessageBox("查找最大账套CODE出现异常", e.getMessage(),
					1, 1);
			box.show();
		}

		// 自动填写当前会计月份
		month.setEditable(false);
		month.setValue(DateUtil.getMonth(beginDate.getValue().toString()));

		/*
		 * 设置预算单位隐藏-仅对行政事业单位账套有效
		 */
		budgetInput.setVisible(false);

		/*
		 * 注册事件监听器
		 */
		// 监听启动日期
		beginDate.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent e) {
				// Keeps the read-only month in step with the start date; a cleared date leaves the
				// last month in place.
				if (!DataTools.isNull(beginDate.getValue())) {
					month.setValue(DateUtil.getMonth(beginDate.getValue()
							.toString()));
				}
			}
		});

		bookType.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent e) {
				if (!DataTools.isNull(bookType.getValue())) {
					// Example: type 31 hides the budget unit and type 51 shows it; an empty type
					// skips the toggle but still repaints.
					if (DataTools.toint(bookType.getValue()) < 50) {
						budgetInput.setVisible(false);
					} else {
						budgetInput.setVisible(true);
					}
				}
				refreshUI();
			}
		});

	}

	public void refreshUI() {
		repaint();
	}

	public void quit() {
		this.dispose();
	}

	public String getBookCode() {
		return bookCode.getValue().toString();
	}

	public BooksetAction getBookAction() {
		return bookAction;
	}

	public void setBookAction(BooksetAction bookAction) {
		this.bookAction = bookAction;
	}

	public boolean checkData() {

		// Names up to 30 characters pass; 31 or more are rejected with a message and the save is
		// skipped.
		if (((String) this.bookName.getValue()).length() > 30) {
			MessageBox msg = new MessageBox("账套名称过长！", 2,
					1);
			msg.setVisible(true);
			return false;
		}
		return true;

	}

}
