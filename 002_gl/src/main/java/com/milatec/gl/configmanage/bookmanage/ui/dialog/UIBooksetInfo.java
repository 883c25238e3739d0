/*
 * A modal dialog for creating or editing an account set (bookset), bound to one BookSetDTO held in
 * a field. The constructor builds the view, attaches listeners, then fills the fields from the
 * given DTO or from a freshly initialised one. In create mode it also generates the code from the
 * chosen set type and offers a directory picker for the default configuration path. On confirm,
 * field values are copied back into the held DTO, which is saved or updated, and the bookset cache
 * is refreshed by the DTO's id.
 */
package com.milatec.gl.configmanage.bookmanage.ui.dialog;

import com.milatec.gl.configmanage.bookmanage.dto.BookSetDTO;
import com.milatec.gl.configmanage.bookmanage.ibs.IBooksetManage;
import com.milatec.gl.configmanage.bookmanage.ui.SysDefaultSet;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.ResourceUtil;
import com.milatec.gl.core.util.StringUtil;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

public class UIBooksetInfo extends JDialog {

	private static final long serialVersionUID = -1714117988860943324L;
	/**
	 * 账套IBS接口，新增、修改接口
	 */
	private IBooksetManage booksetService = (IBooksetManage) BusinessFactory.getIBooksetManage();
	/**
	 * 账套服务接口
	 */
	private IBooksetService bookService = (IBooksetService) BusinessFactory.getOuterIBooksetService();
	/**
	 * 账套数据对象
	 */
	private BookSetDTO booksetDto;
	/**
	 * 面板
	 */
	private JPanel northPanel = new JPanel();
	private JPanel topPanel = new JPanel();
	private JPanel buttomPanel = new JPanel();
	private JPanel configurepanel = new JPanel();
	/**
	 * 编辑控件
	 */
	private FComboBox bookType = new FComboBox("      账套类型");
	/**
	 * Each "+"-separated entry pairs a numeric type code with its label; the combo value is parsed
	 * with Integer.parseInt in setData, the type listener and getData, so it must hold the numeric
	 * code.
	 */
	private String bookTypeModel = "10#总预算会计账套+11#其他财政账套";
	private FTextField bookCode = new FTextField("      账套编码");
	private FTextField bookName = new FTextField("      账套名称");
	private FTextField setYear = new FTextField("      业务年度");
	private FTimeChooser beginDate = new FTimeChooser("      启动日期");
	private FTextField month = new FTextField("  当前会计月份");
	private FTreeAssistInput accountInput = new FTreeAssistInput("      会计主管");
	private FTextField configureInput = new FTextField("      默认配置");
	private JButton firstButton = new JButton("...");
	/**
	 * 操作按钮
	 */
	JButton sureButton = new JButton("确定");
	JButton cancleButton = new JButton("取消");

	private JSplitPane container = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	/**
	 * Set to true when the confirm button is pressed, even if validation then keeps the dialog
	 * open, and to false on cancel; closing the window another way leaves it unchanged.
	 */
	private boolean isAction = false;
	/**
	 * 是否修改账套
	 */
	private boolean isUpdate;
	/**
	 * 账套默认配置
	 */
	private SysDefaultSet defaultSet;

	public UIBooksetInfo(boolean isUpdate) {
		this(null, isUpdate);
	}

	/**
	 * createView must run before getInitBookSetDTO, because the default start date is read back
	 * from beginDate after createTopPanel has set it.
	 */
	public UIBooksetInfo(BookSetDTO booksetDto, boolean isUpdate) {
		super(Global.mainFrame, true);
		this.booksetDto = booksetDto;
		this.isUpdate = isUpdate;
		createView();
		setupActionListeners();
		// getInitBookSetDTO assigns the field itself, so getData later has an object to fill even
		// when null was passed in.
		if (booksetDto == null) {
			booksetDto = getInitBookSetDTO();
		}
		setData(booksetDto);
	}

	/**
	 * 创建界面
	 */
	private void createView() {
		createTopPanel();
		createButtomPanel();
		initTreeValue();
		container.setTopComponent(northPanel);
		container.setBottomComponent(buttomPanel);
		// With a dialog height of 300, a divider at 235 leaves the remainder for the button row.
		container.setDividerLocation(235);
		container.setDividerSize(1);
		getContentPane().add(container);
		setSize(new Dimension(350, 300));
		setResizable(false);
		setTitle("账套");
		BookUIUtil.setToScreenCenter(this);
	}

	private void createTopPanel() {
		northPanel.setBorder(new TitledBorder("账套信息"));
		topPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		topPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 20));
		// Eight rows: one per field plus the configuration row, which is only added in create
		// mode, so one row stays empty when updating.
		topPanel.setLayout(new GridLayout(8, 1, 0, 2));
		topPanel.setPreferredSize(new Dimension(330, 180));
		bookType.setRefModel(bookTypeModel);
		topPanel.add(bookType);
		if (isUpdate) {
			bookType.setEnabled(false);
		}
		topPanel.add(bookCode);
		bookCode.setEditable(false);

		topPanel.add(bookName);

		topPanel.add(setYear);
		setYear.setEditable(false);
		// The default start date is the first day of the global set year: a year Y gives
		// "Y-01-01".
		beginDate.setValue((new StringBuffer().append(Global.getSetYear()).append("-01-01").toString()));
		beginDate.setEditable(false);
		topPanel.add(beginDate);
		topPanel.add(month);
		month.setEditable(false);
		topPanel.add(accountInput);
		// The configuration path is only used when a new bookset is saved, so the picker row is
		// shown only in create mode.
		if (!isUpdate) {
			configurepanel.setLayout(new BoxLayout(configurepanel, BoxLayout.X_AXIS));
			configurepanel.add(configureInput);
			configureInput.setProportion(0.323F);
			configureInput.setEditable(false);
			firstButton.setPreferredSize(new Dimension(20, 10));
			configurepanel.add(firstButton);
			topPanel.add(configurepanel);
		} else {
			beginDate.setEnabled(false);
		}
		northPanel.add(topPanel);
	}

	private void createButtomPanel() {
		buttomPanel.setBorder(BorderFactory.createEmptyBorder(0, 150, 0, 0));
		buttomPanel.add(sureButton);
		buttomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttomPanel.add(cancleButton);
	}

	/**
	 * 初始化树表参照
	 */
	public void initTreeValue() {
		// Managers come from the "OPUSER" reference source, and only leaf nodes can be picked.
		accountInput.setSource("OPUSER");
		accountInput.setIsSetValueByExistingData(false);
		accountInput.setOnlyLeafCanBeSelected(true);
	}

	/**
	 * 设置操作按钮监听器
	 */
	private void setupActionListeners() {
		firstButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {

				JFileChooser fileChooser = FileChooseAndSaveUtil.getFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int state = fileChooser.showDialog(Global.mainFrame, "设置路径");
				// Any result other than cancel takes the chosen directory's absolute path as the
				// configuration path.
				if (state != JFileChooser.CANCEL_OPTION) {
					File f = fileChooser.getSelectedFile();
					configureInput.setValue(f.getAbsolutePath());
				}
			}
		});
		sureButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isAction = true;
				confirm();
			}
		});
		cancleButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isAction = false;
				quit();
			}
		});
		bookType.addValueChangeListener(new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent event) {
				try {
					// Changing the type regenerates the code; a failed parse or service error is
					// printed and the previous code stays.
					bookCode.setValue(booksetService.generateBookSet(Integer.parseInt((String) bookType.getValue())));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		beginDate.addValueChangeListener(new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent event) {
				// The month comes from the second "-"-separated part of the start date: a month
				// part "03" becomes "3", giving the plain integer text that getData parses.
				if (!DataTools.isNull(beginDate.getValue())) {
					String vouDate = String.valueOf(beginDate.getValue());
					String monthDate = vouDate.split("-")[1];
					if (monthDate.startsWith("0")) {
						monthDate = monthDate.substring(1);
					}
					month.setValue(monthDate);
				}
			}
		});
	}

	/**
	 * 为界面填充数据
	 */
	public void setData(BookSetDTO booksetDto) {
		// The configuration path always defaults to the user home path, whatever the DTO holds.
		bookType.setValue(String.valueOf(booksetDto.getSet_type()));
		bookCode.setValue(booksetDto.getChr_code());
		bookName.setValue(booksetDto.getChr_name());
		setYear.setValue(String.valueOf(booksetDto.getSet_year()));
		beginDate.setValue(booksetDto.getStart_date());
		month.setValue(String.valueOf(booksetDto.getCurrent_month()));
		accountInput.setValue(booksetDto.getManager_name());
		configureInput.setValue(ResourceUtil.getUserHomePath());
		// In create mode any code from the DTO is replaced by one generated for the current type
		// value.
		if (!isUpdate) {
			try {
				bookCode.setValue(booksetService.generateBookSet(Integer.parseInt((String) bookType.getValue())));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each call copies the current field contents into the held DTO, so a non-numeric type, year
	 * or month throws NumberFormatException.
	 */
	public BookSetDTO getBooksetDto() {
		return getData();
	}

	/**
	 * Returns an empty string when the configuration value is null or empty, otherwise its text.
	 */
	public String getFilePath() {
		String path = "";
		if (configureInput.getValue() != null && !"".equalsIgnoreCase((String) configureInput.getValue())) {
			path = String.valueOf(configureInput.getValue());
		}
		return path;
	}

	/**
	 * 从界面获取数据
	 */
	private BookSetDTO getData() {
		// Mutates and returns the same DTO instance the dialog holds, rather than a new one.
		booksetDto.setChr_code(String.valueOf(bookCode.getValue()));
		booksetDto.setSet_type(Integer.parseInt(String.valueOf(bookType.getValue())));
		booksetDto.setChr_name(String.valueOf(bookName.getValue()));
		booksetDto.setSet_year(Integer.parseInt(String.valueOf(setYear.getValue())));
		booksetDto.setStart_date(String.valueOf(beginDate.getValue()));
		booksetDto.setCurrent_month(Integer.parseInt(String.valueOf(month.getValue())));
		booksetDto.setManager_name(String.valueOf(accountInput.getValue()));
		return booksetDto;
	}

	/**
	 * 初始化账套默认采集信息
	 */
	private BookSetDTO getInitBookSetDTO() {
		// The new DTO gets the global set year, the start date already shown in beginDate, and
		// month 1; name, code and type come from the fields later.
		booksetDto = new BookSetDTO();
		booksetDto.setSet_year(Integer.parseInt(Global.getSetYear()));
		booksetDto.setStart_date(String.valueOf(beginDate.getValue()));
		booksetDto.setCurrent_month(1);
		return booksetDto;
	}

	/**
	 * 确认操作，保存账套数据，新增时设置账套默认配置
	 */
	private void confirm() {
		// A non-empty message from checkStrValid is shown and aborts the confirm, leaving the
		// dialog open.
		String name = (String) bookName.getValue();
		String checkStr = StringUtil.checkStrValid(name, "账套名称");
		if (checkStr != null && !checkStr.equals("")) {
			DialogUtil.showMessageBox(checkStr);
			return;
		}

		booksetDto = getData();
		if (!isUpdate) {
			try {
				// The DTO returned by saveBookset replaces the held one; its id and set year key
				// the default configuration written under the chosen path, and the resulting
				// message is shown before closing.
				booksetDto = booksetService.saveBookset(booksetDto);
				defaultSet = new SysDefaultSet(getFilePath(), booksetDto.getChr_id(), booksetDto.getSet_year());
				String dia = defaultSet.saveDefauleSet();
				DialogUtil.showMessageBox(dia);
				quit();
			} catch (Exception e) {
				e.printStackTrace();
				DialogUtil.showErrorMessage("新增异常：", e);
			}
		} else {
			try {
				booksetService.updateBookset(booksetDto);
				quit();
			} catch (Exception e) {
				e.printStackTrace();
				DialogUtil.showErrorMessage("修改异常：", e);
			}
		}
		// 更新缓存对象
		bookService.updateBooksetCache(booksetDto.getChr_id());
	}

	public void quit() {
		// Disposing the modal dialog releases its window and returns control to the code that
		// showed it.
		this.dispose();
	}

	/**
	 * 是否触发操作
	 */
	public boolean isAction() {
		return isAction;
	}
}
