/*
 * Shows a modal dialog that edits an account-book format held in an AccBookFormatDTO and writes it
 * back to that object and to an XML file. The constructor keeps the DTO and its starting
 * rows-per-page, then builds the panels and listeners in init, then copies DTO values into the
 * controls with setData. Row height, column width and font edits go into the DTO's row and column
 * format lists as soon as each field or the font dialog commits. The other controls are copied
 * back only by formatDTO when Confirm is pressed. The outcome is exposed through isConfirm,
 * isRowChanged and getFormatDto.
 */
package com.milatec.gl.accbooknew.common.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookFormatDTO;
import com.milatec.gl.accbooknew.common.dto.FontFormatDTO;
import com.milatec.gl.accbooknew.common.dto.FooterInfoDTO;
import com.milatec.gl.accbooknew.common.dto.PageFormatDTO;
import com.milatec.gl.accbooknew.common.util.CommonAccBookUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.io.FileExportor;
import com.milatec.gl.core.util.io.XMLExportor;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Bound to one AccBookFormatDTO instance whose lists are changed in place, so whoever passed the
 * DTO in sees the edits on that same object.
 */
public class UIAccountFormatSetting extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by the row height and font combos, where combo index i selects element i of the DTO's
	 * row format list. That list therefore needs at least these four entries (main title,
	 * subtitle, detail title, detail) in this order.
	 */
	private final static String[] modelPage = new String[] { "主标题", "副标题",
			"明细标题", "明细" };

	/**
	 * Reference model installed on every footer location combo through setRefModel; the value
	 * later read back from those combos is stored as the footer entry's location.
	 */
	private final static String modelLoc = "11#页眉+22#页脚";

	/**
	 * Reference model for every footer alignment combo; the value read back from those combos is
	 * stored as the footer entry's align.
	 */
	private final static String modelHorizon = "10#居左+20#居中+30#居右";

	// 行高度
	private JComboBox rowHeight = new JComboBox(modelPage);

	// 列宽
	private JComboBox columnWidth = new JComboBox();

	// 字体设置
	private JComboBox fontSetting = new JComboBox(modelPage);

	/**
	 * Shows the height of the row format currently picked in rowHeight; the value is committed to
	 * the DTO on Enter or on focus loss.
	 */
	private JTextField txtRowHeight = new JTextField(10);

	/**
	 * Shows the width of the column format currently picked in columnWidth; the value is committed
	 * the same way as the row height.
	 */
	private JTextField txtColumnWidth = new JTextField(10);

	/**
	 * Opens FontDialog for the row format chosen in fontSetting.
	 */
	private JButton btnFont = new JButton("...");

	// 补空行
	private FCheckBox addSpaceRow = new FCheckBox("行数不足时补空行");

	// 补空列
	private FCheckBox addSpaceCol = new FCheckBox("列数不足时补空列");

	/**
	 * The four checkbox, location and alignment triples map by position to footer list entries 0
	 * to 3; this one is entry 0 (accounting supervisor).
	 */
	private JCheckBox cbManager = new JCheckBox();

	private FComboBox managerLoc = new FComboBox();

	private FComboBox managerHorizon = new FComboBox();

	private JCheckBox cbDate = new JCheckBox();

	private FComboBox dateLoc = new FComboBox();

	private FComboBox dateHorizon = new FComboBox();

	private JCheckBox cbMaker = new JCheckBox();

	private FComboBox makerLoc = new FComboBox();

	private FComboBox makerHorizon = new FComboBox();

	private JCheckBox cbPageNum = new JCheckBox();

	private FComboBox pageNumLoc = new FComboBox();

	private FComboBox pageNumHorizon = new FComboBox();

	/**
	 * Selected when textTooLong is 0 (single line), and saved back as 0.
	 */
	private JRadioButton radioSingle = new JRadioButton();

	/**
	 * Selected when textTooLong is 1 (wrap), and saved back as 1.
	 */
	private JRadioButton radioRemove = new JRadioButton();

	/**
	 * Selected for any other textTooLong value, and saved back as 2; for example a stored 5 comes
	 * back as 2.
	 */
	private JRadioButton radioIgnore = new JRadioButton();

	// 行数：
	private FIntegerField txtPageRow = new FIntegerField();

	// 列数：
	private FIntegerField txtPageCol = new FIntegerField();

	private JButton defaultButton = new JButton("默认设置");

	private JButton confirmButton = new JButton("确认");

	private JButton cancelButton = new JButton("取消");

	private FCheckBox freezeCtl = new FCheckBox("冻结标题     ");

	// 每页显示行数：
	private JLabel rowsLabel = new JLabel("每页显示/打印");

	private JLabel rowTxtLabel = new JLabel("行");

	// 单元格字体过长时的处理方式
	private JLabel fourRowLabel = new JLabel("单元格字体过长时的处理方式");

	/**
	 * The DTO passed to the constructor, edited in place and returned by getFormatDto.
	 */
	private AccBookFormatDTO formatDto = null;

	/**
	 * Only confirmEvent sets this to true; cancelEvent resets it to false.
	 */
	private boolean confirm = false;

	// 打开对话框时的每页行数，用于判断是否修改
	private int pageRow = 0;

	/**
	 * Takes a snapshot of the page row count before init runs, so isRowChanged can later compare
	 * the confirmed value against it.
	 */
	public UIAccountFormatSetting(AccBookFormatDTO formatDto) {
		super(Global.mainFrame, "账簿格式设置", true);
		if (formatDto != null) {
			this.formatDto = formatDto;
			formatDto.getPageRow();
			this.pageRow = formatDto.getPageRow();
		}
		// init must run before setData. setData selects index 0 in columnWidth, which only has
		// items once init's setColumnWidthCombox has filled it from the DTO.
		this.init();
		this.setData(formatDto);
	}

	public AccBookFormatDTO getFormatDto() {
		return formatDto;
	}

	/**
	 * Compares the DTO's current page row count with the snapshot taken on opening. formatDTO
	 * rewrites that count from txtPageRow on confirm, so opening with 30 and confirming 40 returns
	 * true. Cancelling leaves 30 in place and returns false.
	 */
	public boolean isRowChanged() {
		int row = formatDto.getPageRow();
		if (row == pageRow)
			return false;
		else
			return true;
	}

	/**
	 * Builds the page settings panel with a group of layout fields and a group of footer print
	 * options, puts the buttons below it, sizes and centres the window, and attaches listeners
	 * last.
	 */
	private void init() {

		Dimension dimension = new Dimension(100, 20);

		this.rowHeight.setPreferredSize(dimension);

		this.columnWidth.setPreferredSize(dimension);

		this.fontSetting.setPreferredSize(dimension);

		// Must run after formatDto is assigned, because it reads the DTO's column list to build
		// the column labels.
		this.setColumnWidthCombox();

		Dimension dimension1 = new Dimension(60, 20);

		// Each footer item gets one location combo and one alignment combo, and all of them share
		// the same two reference models.
		this.setComboBox(this.managerLoc, modelLoc, dimension1);

		this.setComboBox(this.managerHorizon, modelHorizon, dimension1);

		this.setComboBox(this.dateLoc, modelLoc, dimension1);

		this.setComboBox(this.dateHorizon, modelHorizon, dimension1);

		this.setComboBox(this.makerLoc, modelLoc, dimension1);

		this.setComboBox(this.makerHorizon, modelHorizon, dimension1);

		this.setComboBox(this.pageNumLoc, modelLoc, dimension1);

		this.setComboBox(this.pageNumHorizon, modelHorizon, dimension1);

		// 左对齐
		FlowLayout leftLayout = new FlowLayout(FlowLayout.LEFT);

		// 账页格式设置面板
		final JPanel pageSetPanel = new JPanel();

		final JPanel p1 = new JPanel();

		p1.setLayout(new GridLayout(2, 1));

		pageSetPanel.setBorder(BorderFactory.createTitledBorder("账页格式设置"));

		final JPanel rowsPanel = new JPanel();

		rowsPanel.setLayout(new BoxLayout(rowsPanel, BoxLayout.X_AXIS));

		this.txtPageRow.setTitleVisible(false);

		this.txtPageRow.setPreferredSize(new Dimension(50, 20));

		final Box box = Box.createHorizontalBox();

		box.add(this.rowsLabel);
		box.add(this.txtPageRow);
		box.add(this.rowTxtLabel);

		rowsPanel.add(box);

		rowsPanel.add(Box.createHorizontalStrut(40));

		final Box colsBox = Box.createHorizontalBox();

		this.txtPageCol.setTitleVisible(false);

		this.txtPageCol.setPreferredSize(new Dimension(70, 20));

		rowsPanel.add(colsBox);

		rowsPanel.add(Box.createHorizontalStrut(100));

		final JPanel headPanel = new JPanel();

		headPanel.setLayout(new GridLayout(2, 1));

		headPanel.add(rowsPanel);

		final JPanel addRowOrColPanel = new JPanel(new GridLayout(1, 2));

		this.addSpaceRow.setProportion(0.2f);
		this.addSpaceRow.setTitlePosition("RIGHT");

		this.addSpaceCol.setProportion(0.2f);
		this.addSpaceCol.setTitlePosition("RIGHT");

		addRowOrColPanel.add(this.addSpaceRow);

		this.freezeCtl.setTitlePosition("RIGHT");

		this.freezeCtl.setPreferredSize(new Dimension(50, 20));

		addRowOrColPanel.add(this.freezeCtl);

		headPanel.add(addRowOrColPanel);

		headPanel.setPreferredSize(new Dimension(300, 40));

		pageSetPanel.add(headPanel, BorderLayout.NORTH);

		final JPanel centerPanelLeft = new JPanel();// 页面设置

		centerPanelLeft.setBorder(BorderFactory.createTitledBorder("页面设置"));

		// Five rows: row height, column width, font, the caption for overlong text and its radio
		// buttons.
		centerPanelLeft.setLayout(new GridLayout(5, 1));

		final JPanel centerPanelDown = new JPanel();// 页面设置

		centerPanelDown.setBorder(BorderFactory.createTitledBorder("页面设置"));

		// Four rows, one per footer item, in the same order as footer list entries 0 to 3.
		centerPanelDown.setLayout(new GridLayout(4, 1));

		final JPanel lineOne = new JPanel();// 第一行 行高

		final JLabel lineOneOne = new JLabel("行高");

		final JLabel lineOneThree = new JLabel("=");

		lineOne.add(Box.createHorizontalStrut(30));

		lineOne.add(lineOneOne);

		lineOne.add(this.rowHeight);

		lineOne.add(lineOneThree);

		lineOne.add(this.txtRowHeight);

		final JLabel lineOneFour = new JLabel("毫米");

		lineOne.add(lineOneFour);

		lineOne.add(Box.createHorizontalStrut(30));

		lineOne.setLayout(leftLayout);

		// 第一行结束.

		// 第二行 -------------- 列

		final JPanel lineTwo = new JPanel();// 第二行

		final JLabel lineTwoOne = new JLabel("列宽");

		final JLabel lineTwoThree = new JLabel("=");

		final JLabel lineTwoFour = new JLabel("毫米");

		lineTwo.add(Box.createHorizontalStrut(30));

		lineTwo.add(lineTwoOne);

		lineTwo.add(this.columnWidth);

		lineTwo.add(lineTwoThree);

		lineTwo.add(this.txtColumnWidth);

		lineTwo.add(lineTwoFour);

		lineTwo.add(Box.createHorizontalStrut(30));

		lineTwo.setLayout(leftLayout);

		// 第二行结束.

		final JPanel lineThree = new JPanel();// 第三行

		final JLabel lineThreeOne = new JLabel("字体");

		final JLabel lineThreeFour = new JLabel("字样示例");

		lineThree.add(Box.createHorizontalStrut(30));

		lineThree.add(lineThreeOne);

		lineThree.add(this.fontSetting);

		lineThree.add(this.btnFont);

		lineOne.add(Box.createHorizontalStrut(30));

		lineThree.add(lineThreeFour);

		lineThree.add(Box.createHorizontalStrut(30));

		lineThree.setLayout(leftLayout);

		// 单元格字体过长时的处理方式

		final JPanel lineEight = new JPanel();

		final JLabel lineEigthOne = new JLabel("文本过长");

		final JLabel lineEightThree = new JLabel("单行");

		final JLabel lineEightFive = new JLabel("折行");

		final JLabel lineEightSeven = new JLabel("省略");

		// Grouping makes the three overflow options mutually exclusive; setData always selects one
		// of them when given a DTO.
		final ButtonGroup jbg = new ButtonGroup();// 设置为单选

		jbg.add(this.radioSingle);

		jbg.add(this.radioRemove);

		jbg.add(this.radioIgnore);

		lineEight.add(lineEigthOne);

		lineEight.add(this.radioSingle);

		lineEight.add(lineEightThree);

		lineEight.add(this.radioRemove);

		lineEight.add(lineEightFive);

		lineEight.add(this.radioIgnore);

		lineEight.add(lineEightSeven);

		lineEight.setLayout(leftLayout);

		centerPanelLeft.add(lineOne);

		centerPanelLeft.add(lineTwo);

		centerPanelLeft.add(lineThree);

		centerPanelLeft.add(this.fourRowLabel);

		centerPanelLeft.add(lineEight);

		// 打印会计主管

		final JPanel lineFour = new JPanel();

		final JLabel lineFourTwo = new JLabel("打印会计主管 ");

		final JLabel lineFourThree = new JLabel("位置");

		lineFour.add(this.cbManager);

		lineFour.add(lineFourTwo);

		lineFour.add(lineFourThree);

		lineFour.add(this.managerLoc);

		lineFour.add(this.managerHorizon);

		lineFour.setLayout(leftLayout);

		// 打印日期

		final JPanel lineFive = new JPanel();

		final JLabel lineFiveTwo = new JLabel("打印日期       ");

		final JLabel lineFiveThree = new JLabel("位置");

		lineFive.add(this.cbDate);

		lineFive.add(lineFiveTwo);

		lineFive.add(lineFiveThree);

		lineFive.add(this.dateLoc);

		lineFive.add(this.dateHorizon);

		lineFive.setLayout(leftLayout);

		// 打印制单人

		final JPanel lineSix = new JPanel();

		final JLabel lineSixTwo = new JLabel("打印制单人    ");

		final JLabel lineSixThree = new JLabel("位置");

		lineSix.add(this.cbMaker);

		lineSix.add(lineSixTwo);

		lineSix.add(lineSixThree);

		lineSix.add(this.makerLoc);

		lineSix.add(this.makerHorizon);

		lineSix.setLayout(leftLayout);

		// 打印页码
		final JPanel lineSeven = new JPanel();

		final JLabel lineSevenTwo = new JLabel("打印页码       ");

		final JLabel lineSevenThree = new JLabel("位置");

		lineSeven.add(this.cbPageNum);

		lineSeven.add(lineSevenTwo);

		lineSeven.add(lineSevenThree);

		lineSeven.add(this.pageNumLoc);

		lineSeven.add(this.pageNumHorizon);

		lineSeven.setLayout(leftLayout);

		centerPanelDown.add(lineFour);

		centerPanelDown.add(lineFive);

		centerPanelDown.add(lineSix);

		centerPanelDown.add(lineSeven);

		p1.add(centerPanelLeft);

		p1.add(centerPanelDown);

		pageSetPanel.add(p1);

		// 右对齐
		final FlowLayout rightLayout = new FlowLayout(FlowLayout.RIGHT);

		// 下方按钮
		final JPanel bottonPanel = new JPanel();

		bottonPanel.setLayout(new GridLayout(1, 6));

		this.defaultButton.setVisible(false);
		bottonPanel.add(this.defaultButton);

		bottonPanel.add(Box.createHorizontalStrut(30));

		bottonPanel.add(Box.createHorizontalStrut(30));

		bottonPanel.add(this.confirmButton);

		bottonPanel.add(this.cancelButton);

		bottonPanel.setLayout(rightLayout);

		this.getContentPane().add(pageSetPanel, BorderLayout.CENTER);

		this.getContentPane().add(bottonPanel, BorderLayout.SOUTH);

		final Dimension screenSize = Toolkit.getDefaultToolkit()
				.getScreenSize();

		// Centres a 410x540 window. On a 1920x1080 screen, for example, x = (1920 - 400) / 2 = 760
		// and y = (1080 - 540) / 2 = 270.
		this.setBounds((screenSize.width - 400) / 2,
				(screenSize.height - 540) / 2, 410, 540);

		// Listeners are attached only after every control has been created and placed.
		this.initListener();

	}

	/**
	 * Combo selections refresh the value fields, the value fields write back on Enter or focus
	 * loss, and the font, confirm and cancel buttons each get their handler.
	 */
	private void initListener() {

		// 行高度CHANGE事件
		this.rowHeight.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				rowHeightChangeEvent();

			}
		});

		// 列宽度CHANGE事件
		this.columnWidth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				columnWidthChangeEvent();
			}
		});

		// 字体设置按钮
		this.btnFont.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				typeFaceClickEvent();

			}
		});

		// 行高输入框FOCUS事件
		this.txtRowHeight.addFocusListener(new FocusAdapter() {
			// Both focus loss and Enter commit the height, so a typed value is stored even when
			// the user clicks elsewhere without pressing Enter.
			public void focusLost(FocusEvent e) {

				txtRowHeightChangeEvent();
			}
		});

		this.txtRowHeight.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtRowHeightChangeEvent();
			}

		});

		// 列宽输入框FOCUS 事件
		this.txtColumnWidth.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {

				txtColumnWidthChangeEvent();
			}

		});

		this.txtColumnWidth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtColumnWidthChangeEvent();
			}
		});

		// 默认设置事件
		this.defaultButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

			}
		});

		// 确认按钮事件处理
		this.confirmButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirmEvent();
			}
		});

		// 取消事件处理
		this.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelEvent();
			}
		});

	}

	// -------------------------------- 各事件处理方法

	// 行CHANGE 触发事件
	private void rowHeightChangeEvent() {
		// Shows the stored height of the row format at the selected index; the text field is only
		// a view until txtRowHeightChangeEvent commits an edit.
		final int index = this.rowHeight.getSelectedIndex();
		this.txtRowHeight
				.setText(new Integer(
						((PageFormatDTO) this.formatDto.getRowFormat().get(index))
								.getHeight()).toString());
	}

	// 列CHANGE 触发事件
	private void columnWidthChangeEvent() {
		// Mirrors rowHeightChangeEvent for the column format list, whose entries match the labels
		// built by setColumnWidthCombox.
		final int index = this.columnWidth.getSelectedIndex();
		this.txtColumnWidth.setText(new Integer(
				((PageFormatDTO) this.formatDto.getColFormat().get(index))
						.getWidth()).toString());

	}

	// 字体设置按钮点击事件
	private void typeFaceClickEvent() {

		// fontSetting uses the same labels as rowHeight, so its index also addresses the row
		// format list; the font lives on that row format.
		final int index = this.fontSetting.getSelectedIndex();

		final FontFormatDTO fontFormatDTO = ((PageFormatDTO) this.formatDto
				.getRowFormat().get(index)).getFont();

		// The exit flag and the chosen font are read right after the dialog is constructed. The
		// row format's font is replaced only when isExitFlag is true; otherwise the DTO keeps its
		// old font.
		final FontDialog fontDialog = new FontDialog(fontFormatDTO);

		if (fontDialog.isExitFlag())
			((PageFormatDTO) this.formatDto.getRowFormat().get(index))
					.setFont(fontDialog.getFontFormatDTO());

	}

	// 行高度输入框CHANGE 触发事件
	private void txtRowHeightChangeEvent() {
		try {
			// A parse failure arrives as an exception whose message is shown, and focus is then
			// requested back to the field so the user can correct the value.
			final int height = CommonAccBookUtil.convertIntToString(this.txtRowHeight
					.getText());

			// The height goes to whichever row format is selected at this moment, written straight
			// into the DTO's list. It stays there even if the dialog is later cancelled.
			final int index = this.rowHeight.getSelectedIndex();

			LinkedList list;

			list = this.formatDto.getRowFormat();

			final PageFormatDTO dto = ((PageFormatDTO) list.get(index));
			dto.setHeight(height);

		} catch (final Exception ex) {

			JOptionPane.showMessageDialog(Global.mainFrame, ex.getMessage());

			this.txtRowHeight.requestFocus(true);
		}
	}

	// 列宽度输入框CHANGE 触发事件
	private void txtColumnWidthChangeEvent() {
		try {
			final int width = CommonAccBookUtil
					.convertIntToString(this.txtColumnWidth.getText());
			final int index = this.columnWidth.getSelectedIndex();
			// An empty column combo reports -1, and the guard skips the write in that case instead
			// of touching the list.
			if (index > -1) {
				LinkedList list;
				list = this.formatDto.getColFormat();

				final PageFormatDTO dto = ((PageFormatDTO) list.get(index));
				dto.setWidth(width);

			}
		} catch (final Exception ex) {

			JOptionPane.showMessageDialog(Global.mainFrame, ex.getMessage());

			this.txtColumnWidth.requestFocus(true);
		}
	}

	// 确定按钮触发事件
	private void confirmEvent() {

		// Copies the remaining controls into the DTO first, so the exported file matches what the
		// dialog shows.
		this.formatDTO();

		// 保存配置文件
		try {
			if (this.formatDto != null) {
				final FileExportor exp = new XMLExportor();

				// The file is named after the DTO's format type, and an existing file with that
				// name is overwritten.
				exp.setExpFileName(this.formatDto.getFormatType());
				// 是否覆盖同名文件
				exp.setIsCoverSameFile(true);
				exp.exportFile(this.formatDto);
			}
		} catch (final Exception e) {
			// Export errors are only printed. The dialog still closes with confirm set to true, so
			// the in-memory DTO carries the changes even when no file was written.
			e.printStackTrace();
		}

		this.confirm = true;

		this.dispose();
	}

	// 取消按钮触发事件
	private void cancelEvent() {
		// Closes without calling formatDTO, so page rows, checkboxes, overflow option and footer
		// settings are not copied back. Height, width and font edits already committed stay in the
		// DTO.
		this.confirm = false;

		this.dispose();
	}

	public boolean isConfirm() {
		return this.confirm;
	}

	// ---------------------------------------------- setData()(用AccBookFormatDTO初始化界面数据)
	public void setData(AccBookFormatDTO dto) {

		// With a null DTO every control keeps its initial state.
		if (dto == null)
			return;

		this.txtPageRow.setValue(new Integer(dto.getPageRow()));

		// These checkboxes are only ever switched on here, never off; a false flag leaves the
		// control at its default.
		if (dto.isFillBlankRow())
			this.addSpaceRow.setValue(new Boolean(dto.isFillBlankRow()));

		if (dto.isFrozenRow())
			this.freezeCtl.setValue(new Boolean(dto.isFrozenRow()));

		// The first row format and the first column format are shown by default, so both lists
		// need at least one entry.
		this.rowHeight.setSelectedIndex(0);

		this.txtRowHeight
				.setText(new Integer(((PageFormatDTO) dto.getRowFormat().get(0))
						.getHeight()).toString());

		this.columnWidth.setSelectedIndex(0);

		this.txtColumnWidth
				.setText(new Integer(((PageFormatDTO) dto.getColFormat().get(0))
						.getWidth()).toString());

		// 单元格字体过长时的处理方式
		if (dto.getTextTooLong() == 0)
			this.radioSingle.setSelected(true);

		else if (dto.getTextTooLong() == 1)
			this.radioRemove.setSelected(true);

		else
			this.radioIgnore.setSelected(true);

		// Footer entries map by position: 0 supervisor, 1 date, 2 preparer, 3 page number. Entries
		// past index 3 are skipped. With only two entries, the preparer and page number rows keep
		// their defaults.
		final LinkedList footerFormat = dto.getFooterFormat();

		FooterInfoDTO footerInfoDto = null;

		for (int i = 0; i < footerFormat.size(); i++) {
			footerInfoDto = (FooterInfoDTO) footerFormat.get(i);

			if (i == 0) {
				if (footerInfoDto.isSelected())
					this.cbManager.setSelected(true);

				this.managerLoc.setValue(new Integer(footerInfoDto.getLocation()));

				this.managerHorizon.setValue(new Integer(footerInfoDto
						.getAlign()));
			}

			if (i == 1) {
				if (footerInfoDto.isSelected())
					this.cbDate.setSelected(true);

				this.dateLoc.setValue(new Integer(footerInfoDto.getLocation()));

				this.dateHorizon
						.setValue(new Integer(footerInfoDto.getAlign()));
			}

			if (i == 2) {
				if (footerInfoDto.isSelected())
					this.cbMaker.setSelected(true);

				this.makerLoc.setValue(new Integer(footerInfoDto.getLocation()));

				this.makerHorizon
						.setValue(new Integer(footerInfoDto.getAlign()));
			}

			if (i == 3) {
				if (footerInfoDto.isSelected())
					this.cbPageNum.setSelected(true);

				this.pageNumLoc
						.setValue(new Integer(footerInfoDto.getLocation()));

				this.pageNumHorizon.setValue(new Integer(footerInfoDto
						.getAlign()));
			}
		}
	}

	// ------------------------------------------ formatDTO()(界面数据 保存回AccBookFormatDTO对象)
	private void formatDTO() {

		// Creates a DTO when none is held, so the fields below always have an object to fill.
		if (this.formatDto == null)
			this.formatDto = new AccBookFormatDTO();

		// DataTools.toint turns the integer field's value into the page row count, which is the
		// value isRowChanged compares against its snapshot.
		this.formatDto.setPageRow(DataTools.toint(this.txtPageRow.getValue()));

		// The checkbox value is compared through its string form. Only a value that prints as
		// "true" sets the flag; anything else clears it.
		if (this.addSpaceRow.getValue().toString().equals("true"))
			this.formatDto.setFillBlankRow(true);
		else
			this.formatDto.setFillBlankRow(false);

		// Each check writes its code 0, 1 or 2. setData always selects one radio, so exactly one
		// write normally happens; if none were selected, the old value would remain.
		if (this.radioSingle.isSelected())
			this.formatDto.setTextTooLong(0);

		if (this.radioRemove.isSelected())
			this.formatDto.setTextTooLong(1);

		if (this.radioIgnore.isSelected())
			this.formatDto.setTextTooLong(2);

		if (this.freezeCtl.getValue().toString().equals("true"))
			this.formatDto.setFrozenRow(true);
		else
			this.formatDto.setFrozenRow(false);

		// Writes back in the same positional order that setData read. It also stamps each entry's
		// footer type: 1 for the date entry and 2 for the others.
		final LinkedList footerFormat = this.formatDto.getFooterFormat();

		FooterInfoDTO footerInfoDto = null;

		for (int i = 0; i < footerFormat.size(); i++) {
			footerInfoDto = (FooterInfoDTO) footerFormat.get(i);

			if (i == 0) {
				footerInfoDto.setSelected(this.cbManager.isSelected());

				footerInfoDto.setLocation(
						DataTools.toint(this.managerLoc.getValue()));

				footerInfoDto.setAlign(
						DataTools.toint(this.managerHorizon.getValue()));

				footerInfoDto.setFooterType(2);
			}

			if (i == 1) {
				footerInfoDto.setSelected(this.cbDate.isSelected());

				footerInfoDto.setLocation(
						DataTools.toint(this.dateLoc.getValue()));

				footerInfoDto.setAlign(
						DataTools.toint(this.dateHorizon.getValue()));

				footerInfoDto.setFooterType(1);
			}

			if (i == 2) {
				footerInfoDto.setSelected(this.cbMaker.isSelected());

				footerInfoDto.setLocation(
						DataTools.toint(this.makerLoc.getValue()));

				footerInfoDto.setAlign(
						DataTools.toint(this.makerHorizon.getValue()));

				footerInfoDto.setFooterType(2);
			}

			if (i == 3) {
				footerInfoDto.setSelected(this.cbPageNum.isSelected());

				footerInfoDto.setLocation(
						DataTools.toint(this.pageNumLoc.getValue()));

				footerInfoDto.setAlign(
						DataTools.toint(this.pageNumHorizon.getValue()));

				footerInfoDto.setFooterType(2);

			}
		}

	}

	/**
	 * Common setup for footer combos: hides the FComboBox's own title, installs the reference
	 * model string and fixes the preferred size.
	 */
	private void setComboBox(
			FComboBox comboBox,
			String refModel,
			Dimension dimension) {
		comboBox.setTitleVisible(false);
		comboBox.setRefModel(refModel);
		comboBox.setPreferredSize(dimension);
	}

	/**
	 * Builds one label per column format, so three formats give 第1列, 第2列 and 第3列 and combo index i
	 * matches column list element i. With a null or empty list the combo keeps its empty model.
	 */
	private void setColumnWidthCombox() {

		final LinkedList colList = this.formatDto.getColFormat();

		if ((colList == null) || (colList.size() == 0))
			return;
		else {
			final int colListSize = colList.size();
			final String[] cols = new String[colListSize];

			for (int i = 0; i < colListSize; i++)
				cols[i] = new StringBuffer().append("第").append(i + 1).append("列").toString();

			this.columnWidth.setModel(new DefaultComboBoxModel(cols));
		}
	}
}
