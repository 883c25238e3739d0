/*
 * Modal dialog that edits the page layout of the account book panel it is built with: rows and
 * sub-columns per page, blank-row and blank-column padding, row heights of four title and detail
 * parts, column widths, overflow-text mode, and where four print items (manager, date, maker, page
 * number) go. The constructor copies the head, sub-head and table-title formats into
 * fontSampleFormat, builds the controls and listeners in init, then loads the book's current
 * AccBookFormat into them through setAccBookFormat. Height and width edits write straight into the
 * book's format and call setReportFormat at once, while getAccBookFormat gathers the other
 * controls back into that same format object. Button clicks go to a lazily created
 * AccBookFormatAction, and confirm first checks the row and column minimums.
 */
package com.milatec.gl.accbook.common.ui;

import com.milatec.gl.accbook.common.ui.action.AbstractFormatAction;
import com.milatec.gl.accbook.common.ui.action.AccBookFormatAction;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.PageFormat;
import com.milatec.gl.accbook.dto.PageInfo;
import com.milatec.gl.accbook.ui.UIAccountBook;
import com.milatec.gl.accbook.util.CommonAccBookUtil;
import com.milatec.gl.bookset.booksetmanage.dto.BooksetInfoDTO;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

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
 * 账页格式主界面
 */
public class UIAccountFormatSetting extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Entries of the row-height combo; index 0 to 3 picks the head, sub-head, table-title and
	 * table-content format in both the rowHeight listener and txtRowHeightChangeEvent, so this
	 * order must match those branches.
	 */
	private static final String[] modelPage = { "主标题", "副标题", "明细标题", "明细" };
	//位置
	private static final String modelLoc = "11#页眉+22#页脚";
	//水平对齐方式
	private static final String modelHorizon = "10#居左+20#居中+30#居右";
	/**
	 * 会计主管
	 */
	private static final String ACCOUNTMANAGER = "会计主管:";
	/**
	 * 制单人
	 */
	private static final String ACCOUNTMAKER = "制单人:";
	/**
	 * 页码
	 */
	private static final String PAGENUMBER = "";
	/**
	 * The account book panel whose AccBookFormat this dialog reads and changes in place; its
	 * account type "multiSubject" decides whether the column-count and blank-column controls are
	 * shown.
	 */
	private UIAccountBook uiAccBook;
	// 页面设置
	private JComboBox rowHeight = new JComboBox(UIAccountFormatSetting.modelPage);
	/**
	 * Starts empty; setColumnWidthCombox fills it with one entry per element of getColumnWidth(),
	 * so a selected index here is used directly as an index into that array.
	 */
	private JComboBox columnWidth = new JComboBox();
	private JTextField txtRowHeight = new JTextField(10);
	private JTextField txtColumnWidth = new JTextField(10);
	private JButton btnFont = new JButton("...");
	private FCheckBox addSpaceRow = new FCheckBox("行数不足时补空行");
	private FCheckBox addSpaceCol = new FCheckBox("栏数不足时补空列");
	// 标题设置
	private static final String[] fontName = { "标题设置" };
	private JComboBox fontSetting = new JComboBox(UIAccountFormatSetting.fontName);
	// 打印预览设置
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
	// 文本过长处理方式
	private JRadioButton radioSingle = new JRadioButton();
	private JRadioButton radioRemove = new JRadioButton();
	private JRadioButton radioIgnore = new JRadioButton();
	/**
	 * Read back as Integer in getAccBookFormat and isMinShowRowCol, so both casts assume the field
	 * holds an Integer value.
	 */
	private FIntegerField txtPageRow = new FIntegerField();
	private FIntegerField txtPageCol = new FIntegerField();
	/**
	 * Created on first use by getFormatAction and reused for every later button click.
	 */
	private AbstractFormatAction formatAction;
	private JButton impButton = new JButton("导入");
	private JButton expButton = new JButton("导出");
	/**
	 * Added to the button bar but hidden in init.
	 */
	private JButton defaultButton = new JButton("默认设置");
	private JButton confirmButton = new JButton("确认");
	private JButton cancelButton = new JButton("取消");

	private JLabel rowsLabel = new JLabel("每页显示/打印");
	private JLabel rowTxtLabel = new JLabel("行");
	private JLabel fourRowLabel = new JLabel("单元格字体过长时的处理方式");

	private JLabel colsLabel = new JLabel("每页显示/打印");
	private JLabel colTxtLabel = new JLabel("子栏");

	/**
	 * Working copy used for font editing: after the constructor its head, sub-head and table-title
	 * formats are separate PageFormat objects copied from the book, but its table-content format
	 * is the book's own object. TypeFaceDialog edits this copy, and getAccBookFormat later
	 * installs the three copied title formats into the book's format.
	 */
	AccBookFormat fontSampleFormat = new AccBookFormat();

	/**
	 * Must run after uiAccBook is set, because the layout depends on getAccType(); listeners are
	 * wired only at the end, once every component exists.
	 */
	private void init() {
		Dimension dimension = new Dimension(100, 20);
		this.rowHeight.setPreferredSize(dimension);
		this.columnWidth.setPreferredSize(dimension);
		this.fontSetting.setPreferredSize(dimension);
		Dimension comboDimension = new Dimension(50, 20);
		setComboBox(this.managerLoc, modelLoc, comboDimension);
		setComboBox(this.managerHorizon, UIAccountFormatSetting.modelHorizon, comboDimension);
		setComboBox(this.dateLoc, modelLoc, comboDimension);
		setComboBox(this.dateHorizon, UIAccountFormatSetting.modelHorizon, comboDimension);
		setComboBox(this.makerLoc, modelLoc, comboDimension);
		setComboBox(this.makerHorizon, UIAccountFormatSetting.modelHorizon, comboDimension);
		setComboBox(this.pageNumLoc, modelLoc, comboDimension);
		setComboBox(this.pageNumHorizon, UIAccountFormatSetting.modelHorizon, comboDimension);
		// FlowLayout(0) is FlowLayout.LEFT; this one instance is shared by several row panels,
		// which is allowed since FlowLayout keeps no per-container state.
		FlowLayout leftLayout = new FlowLayout(0);
		JPanel pageSetPanel = new JPanel();
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new GridLayout(2, 1));

		pageSetPanel.setBorder(BorderFactory.createTitledBorder("账页格式设置"));
		JPanel rowsPanel = new JPanel();
		rowsPanel.setLayout(new BoxLayout(rowsPanel, BoxLayout.X_AXIS));
		this.txtPageRow.setTitleVisible(false);
		this.txtPageRow.setPreferredSize(new Dimension(50, 20));
		Box box = Box.createHorizontalBox();
		box.add(this.rowsLabel);
		box.add(this.txtPageRow);
		box.add(this.rowTxtLabel);
		rowsPanel.add(box);

		rowsPanel.add(Box.createHorizontalStrut(40));
		Box colsBox = Box.createHorizontalBox();
		this.txtPageCol.setTitleVisible(false);
		this.txtPageCol.setPreferredSize(new Dimension(70, 20));
		colsBox.add(this.colsLabel);
		colsBox.add(this.txtPageCol);
		colsBox.add(this.colTxtLabel);

		// 只有多栏账才显示列数设置
		if (this.uiAccBook.getAccType().equals("multiSubject")) {
			rowsPanel.add(colsBox);
		} else {
			rowsPanel.add(Box.createHorizontalStrut(160));
		}
		rowsPanel.add(Box.createHorizontalStrut(10));

		// Two-row grid: the row/column counts on top, the blank-row and blank-column checkboxes
		// below.
		JPanel rowsPanel1 = new JPanel();
		rowsPanel1.setLayout(new GridLayout(2, 1));
		rowsPanel1.add(rowsPanel);

		JPanel addRowOrColPanel = new JPanel(new GridLayout(1, 2));
		this.addSpaceRow.setProportion(0.2F);
		this.addSpaceRow.setTitlePosition("RIGHT");
		this.addSpaceCol.setProportion(0.2F);
		this.addSpaceCol.setTitlePosition("RIGHT");
		addRowOrColPanel.add(this.addSpaceRow);

		// Same account-type rule as the column box above: the blank-column checkbox appears only
		// for "multiSubject", otherwise a strut fills its grid cell.
		if (this.uiAccBook.getAccType().equals("multiSubject")) {
			addRowOrColPanel.add(this.addSpaceCol);
		} else {
			addRowOrColPanel.add(Box.createHorizontalStrut(160));
		}
		rowsPanel1.add(addRowOrColPanel);

		pageSetPanel.add(rowsPanel1, "North");

		JPanel centerPanelLeft = new JPanel();
		centerPanelLeft.setBorder(BorderFactory.createTitledBorder("页面设置"));
		// Five rows: row height, column width, font, the overflow caption label and the overflow
		// radio buttons.
		centerPanelLeft.setLayout(new GridLayout(5, 1));

		JPanel centerPanelDown = new JPanel();
		centerPanelDown.setBorder(BorderFactory.createTitledBorder("页面设置"));
		centerPanelDown.setLayout(new GridLayout(4, 1));

		JPanel lineOne = new JPanel();
		JLabel lineOneOne = new JLabel("行高");
		JLabel lineOneThree = new JLabel("=");
		lineOne.add(Box.createHorizontalStrut(30));
		lineOne.add(lineOneOne);
		lineOne.add(this.rowHeight);
		lineOne.add(lineOneThree);
		lineOne.add(this.txtRowHeight);
		JLabel lineOneFour = new JLabel("毫米");
		lineOne.add(lineOneFour);
		lineOne.add(Box.createHorizontalStrut(30));
		lineOne.setLayout(leftLayout);

		JPanel lineTwo = new JPanel();
		JLabel lineTwoOne = new JLabel("列宽");
		JLabel lineTwoThree = new JLabel("=");
		JLabel lineTwoFour = new JLabel("毫米");
		lineTwo.add(Box.createHorizontalStrut(30));
		lineTwo.add(lineTwoOne);
		lineTwo.add(this.columnWidth);
		lineTwo.add(lineTwoThree);
		lineTwo.add(this.txtColumnWidth);
		lineTwo.add(lineTwoFour);
		lineTwo.add(Box.createHorizontalStrut(30));
		lineTwo.setLayout(leftLayout);

		JPanel lineThree = new JPanel();
		JLabel lineThreeOne = new JLabel("字体");

		JLabel lineThreeFour = new JLabel("字样示例");
		lineThree.add(Box.createHorizontalStrut(30));
		lineThree.add(lineThreeOne);
		lineThree.add(this.fontSetting);
		lineThree.add(this.btnFont);
		lineOne.add(Box.createHorizontalStrut(30));
		lineThree.add(lineThreeFour);
		lineThree.add(Box.createHorizontalStrut(30));
		lineThree.setLayout(leftLayout);

		JPanel lineEight = new JPanel();
		JLabel lineEigthOne = new JLabel("文本过长");
		JLabel lineEightThree = new JLabel("单行");
		JLabel lineEightFive = new JLabel("折行");
		JLabel lineEightSeven = new JLabel("省略");
		// Grouping the three radios makes them mutually exclusive, which getAccBookFormat relies
		// on when it maps the selected one to 0, 1 or 2.
		ButtonGroup jbg = new ButtonGroup();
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

		JPanel lineFour = new JPanel();
		JLabel lineFourTwo = new JLabel("打印会计主管 ");
		JLabel lineFourThree = new JLabel("位置");
		lineFour.add(this.cbManager);
		lineFour.add(lineFourTwo);
		lineFour.add(lineFourThree);
		lineFour.add(this.managerLoc);
		lineFour.add(this.managerHorizon);
		lineFour.setLayout(leftLayout);

		JPanel lineFive = new JPanel();

		JLabel lineFiveTwo = new JLabel("打印日期     ");
		JLabel lineFiveThree = new JLabel("位置");
		lineFive.add(this.cbDate);
		lineFive.add(lineFiveTwo);
		lineFive.add(lineFiveThree);
		lineFive.add(this.dateLoc);
		lineFive.add(this.dateHorizon);
		lineFive.setLayout(leftLayout);

		JPanel lineSix = new JPanel();
		JLabel lineSixTwo = new JLabel("打印制单人   ");
		JLabel lineSixThree = new JLabel("位置");
		lineSix.add(this.cbMaker);
		lineSix.add(lineSixTwo);
		lineSix.add(lineSixThree);
		lineSix.add(this.makerLoc);
		lineSix.add(this.makerHorizon);
		lineSix.setLayout(leftLayout);

		JPanel lineSeven = new JPanel();
		JLabel lineSevenTwo = new JLabel("打印页码     ");
		JLabel lineSevenThree = new JLabel("位置");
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
		centerPanel.add(centerPanelLeft);
		centerPanel.add(centerPanelDown);
		pageSetPanel.add(centerPanel);
		// FlowLayout(2) is FlowLayout.RIGHT.
		FlowLayout rightLayout = new FlowLayout(2);
		JPanel bottonPanel = new JPanel();
		bottonPanel.setLayout(new GridLayout(1, 6));
		this.defaultButton.setVisible(false);
		bottonPanel.add(this.defaultButton);
		bottonPanel.add(Box.createHorizontalStrut(30));
		bottonPanel.add(Box.createHorizontalStrut(30));
		bottonPanel.add(this.confirmButton);
		bottonPanel.add(this.cancelButton);
		// This replaces the GridLayout set above, so the buttons end up right-aligned in one
		// flowing row.
		bottonPanel.setLayout(rightLayout);
		getContentPane().add(pageSetPanel, "Center");
		getContentPane().add(bottonPanel, "South");
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers a 410x540 window; on a 1920x1080 screen x = (1920-400)/2 = 760 and y =
		// (1080-540)/2 = 270.
		setBounds((screenSize.width - 400) / 2, (screenSize.height - 540) / 2, 410, 540);

		initListener();
	}

	/**
	 * Wires every control to its handler; height and width text fields commit both when Enter is
	 * pressed and when focus leaves, so a value typed and then tabbed away from is applied without
	 * pressing Enter.
	 */
	private void initListener() {
		this.btnFont.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the font dialog on the dialog's working copy rather than on the book's own
				// formats.
				UIAccountFormatSetting.this.typeFaceClickEvent(
						UIAccountFormatSetting.modelPage[0], UIAccountFormatSetting.this.uiAccBook);
			}
		});
		this.rowHeight.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// -1 means nothing is selected, in which case the height text is left as it is.
				int index = UIAccountFormatSetting.this.rowHeight.getSelectedIndex();
				int height = 0;
				if (index == -1) {
					return;
				}
				// Shows the stored height of the part just chosen; index 3, the only other value
				// the four-entry model allows, falls to the table-content format.
				if (index == 0) {
					height = UIAccountFormatSetting.this.uiAccBook.getAccBookFormat().getHeadFormat()
							.getHeight();
				} else if (index == 1) {
					height = UIAccountFormatSetting.this.uiAccBook.getAccBookFormat().getSubHeadFormat()
							.getHeight();

				} else if (index == 2) {
					height = UIAccountFormatSetting.this.uiAccBook.getAccBookFormat().getTableTitleFormat()
							.getHeight();

				} else {
					height = UIAccountFormatSetting.this.uiAccBook.getAccBookFormat().getTableContentFormat()
							.getHeight();
				}
				UIAccountFormatSetting.this.txtRowHeight.setText(String.valueOf(height));
			}
		});
		this.columnWidth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = UIAccountFormatSetting.this.columnWidth.getSelectedIndex();
				if (index == -1) {
					return;
				}

				// The combo model was built from this same array, so the selected index addresses
				// the matching column; picking the third entry shows
				// getColumnWidth()[2].getWidth().
				PageFormat[] pageFormats = UIAccountFormatSetting.this.uiAccBook.getAccBookFormat()
						.getColumnWidth();
				UIAccountFormatSetting.this.txtColumnWidth.setText(String.valueOf(pageFormats[index].getWidth()));
			}
		});
		this.txtRowHeight.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				UIAccountFormatSetting.this.txtRowHeightChangeEvent();
			}
		});
		this.txtRowHeight.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIAccountFormatSetting.this.txtRowHeightChangeEvent();
			}
		});
		this.txtColumnWidth.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				UIAccountFormatSetting.this.txtColumnWidthChangeEvent();
			}
		});
		this.txtColumnWidth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIAccountFormatSetting.this.txtColumnWidthChangeEvent();
			}
		});

		this.impButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIAccountFormatSetting.this.getFormatAction().clickImportButton();
			}
		});

		this.expButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIAccountFormatSetting.this.getFormatAction().clickExportButton();
			}
		});
		this.defaultButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIAccountFormatSetting.this.getFormatAction().clickDefaultButton();
			}
		});
		this.confirmButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Rows below four, or columns below one for multi-column books, stop the confirm
				// here and the format action is not called.
				if (!UIAccountFormatSetting.this.isMinShowRowCol()) {
					return;
				}
				UIAccountFormatSetting.this.getFormatAction().clickConfirmButton();
			}
		});
		this.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIAccountFormatSetting.this.getFormatAction().clickCancelButton();
			}
		});
	}

	/**
	 * The font dialog gets fontSampleFormat, so font changes land on the copied title formats
	 * until getAccBookFormat installs them into the book.
	 */
	private void typeFaceClickEvent(String title, UIAccountBook uiAccBook) {
		TypeFaceDialog typeFaceDialog = new TypeFaceDialog(
				UIAccountFormatSetting.modelPage[0], uiAccBook, this.fontSampleFormat);
		typeFaceDialog.setVisible(true);
	}

	/**
	 * 改变列宽
	 */
	private void txtColumnWidthChangeEvent() {
		// Converts the text to an int through CommonAccBookUtil; any exception is shown as a
		// message box and focus returns to the field so the user can correct it.
		try {
			int width = CommonAccBookUtil.convertIntToString(this.txtColumnWidth.getText());
			int index = this.columnWidth.getSelectedIndex();
			// The width is written only when a column is selected, but setReportFormat runs either
			// way to refresh the book with its current format; for index 2 and text "30", column
			// 2's width becomes 30.
			if (index > -1) {
				this.uiAccBook.getAccBookFormat().getColumnWidth()[index].setWidth(width);
			}
			this.uiAccBook.setReportFormat(this.uiAccBook.getAccBookFormat());
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(Global.mainFrame, ex.getMessage());
			this.txtColumnWidth.requestFocus(true);
		}
	}

	/**
	 * Same parse-and-report pattern as the column width handler; the entered height goes to the
	 * part chosen in rowHeight and the book is refreshed right away.
	 */
	private void txtRowHeightChangeEvent() {
		try {
			int height = CommonAccBookUtil.convertIntToString(this.txtRowHeight.getText());
			int index = this.rowHeight.getSelectedIndex();
			// Index 0, 1 and 2 map to head, sub-head and table title; every other index goes to
			// the table-content format.
			if (index == 0) {
				this.uiAccBook.getAccBookFormat().getHeadFormat().setHeight(height);
			} else if (index == 1) {
				this.uiAccBook.getAccBookFormat().getSubHeadFormat().setHeight(height);
			} else if (index == 2) {
				this.uiAccBook.getAccBookFormat().getTableTitleFormat().setHeight(height);
			} else {
				this.uiAccBook.getAccBookFormat().getTableContentFormat().setHeight(height);
			}
			this.uiAccBook.setReportFormat(this.uiAccBook.getAccBookFormat());
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(Global.mainFrame, ex.getMessage());
			this.txtRowHeight.requestFocus(true);
		}
	}

	/**
	 * Null or empty input leaves the combo and its width text untouched. Each label wraps the
	 * column's content in "第…列", so content "3" gives "第3列".
	 */
	private void setColumnWidthCombox(PageFormat[] pageFormats) {
		if (pageFormats == null || pageFormats.length == 0) {
			return;
		}

		String[] cols = new String[pageFormats.length];
		for (int i = 0; i < pageFormats.length; i++)
			cols[i] = new StringBuffer().append("第").append(pageFormats[i].getContent())
					.append("列").toString();
		this.columnWidth.setModel(new DefaultComboBoxModel(cols));
		// A DefaultComboBoxModel built from a non-empty array selects its first item, so the text
		// shows column 0's width to match.
		this.txtColumnWidth.setText(String.valueOf(pageFormats[0].getWidth()));
	}

	/**
	 * Values passed to and from these combos are integer codes held as strings: setUIByPageInfo
	 * writes String.valueOf of the stored int, and setPageInfoValue turns them back into ints with
	 * Integer.parseInt.
	 */
	private void setComboBox(FComboBox comboBox, String refModel, Dimension dimension) {
		comboBox.setTitleVisible(false);
		comboBox.setRefModel(refModel);
		comboBox.setPreferredSize(dimension);
	}

	/**
	 * Copies the book's current format into the controls. The height text shows the head height
	 * because rowHeight starts on its first entry; the flags map 1 to checked and any other value
	 * to unchecked.
	 */
	public void setAccBookFormat() {
		AccBookFormat format = this.uiAccBook.getAccBookFormat();

		setColumnWidthCombox(format.getColumnWidth());

		this.txtRowHeight.setText(String.valueOf(format.getHeadFormat().getHeight()));

		this.txtPageRow.setValue(new Integer(format.getPageRow()));

		if (format.getFillBlankRow() == 1) {
			this.addSpaceRow.setValue(new Boolean(true));
		} else {
			this.addSpaceRow.setValue(new Boolean(false));
		}

		if (format.getFillBlankCol() == 1) {
			this.addSpaceCol.setValue(new Boolean(true));
		} else {
			this.addSpaceCol.setValue(new Boolean(false));
		}
		this.txtPageCol.setValue(new Integer(format.getPageCol()));
		// Overflow mode 0 selects the single-line radio, 1 selects the wrap radio (labelled 折行)
		// and any other value selects the third radio, the reverse of the 0/1/2 mapping in
		// getAccBookFormat.
		if (format.getTextTooLong() == 0) {
			this.radioSingle.setSelected(true);
		} else if (format.getTextTooLong() == 1) {
			this.radioRemove.setSelected(true);
		} else {
			this.radioIgnore.setSelected(true);
		}

		setUIByPageInfo(format.getAccountManager(), this.cbManager, this.managerLoc,
				this.managerHorizon);
		setUIByPageInfo(format.getMaker(), this.cbMaker, this.makerLoc, this.makerHorizon);
		setUIByPageInfo(format.getDate(), this.cbDate, this.dateLoc, this.dateHorizon);
		setUIByPageInfo(format.getPageNumber(), this.cbPageNum, this.pageNumLoc, this.pageNumHorizon);
	}

	/**
	 * A stored selected flag of 1 ticks the box; any other value leaves the box as it already is.
	 * Location and alignment are shown from their stored int codes.
	 */
	private void setUIByPageInfo(PageInfo info, JCheckBox checkBox, FComboBox loc,
			FComboBox horizon) {
		if (info.getSelected() == 1) {
			checkBox.setSelected(true);
		}
		loc.setValue(String.valueOf(info.getLocation()));

		horizon.setValue(String.valueOf(info.getHorizontalAlignment()));
	}

	/**
	 * Builds the printed manager and maker captions and refreshes the book. The manager name comes
	 * from the current bookset and is then swapped for the user_name of the first user record
	 * found for it. If either lookup throws, including when that list is empty, the trace is
	 * printed and the name stays at the last value reached: "" or the bookset's raw manager name.
	 */
	public void changeAccBookFormat(AccBookFormat format) {
		String managerName = "";
		try {
			BooksetInfoDTO infoDto = ((IBookset) BusinessFactory
					.getIBookset()).loadBookset(Global.getSetId());
			managerName = infoDto.getManagerName();
			List list = ((IGLVoucher) BusinessFactory.getIGLVoucherService())
					.getUserMessage(managerName);
			managerName = ((XMLData) list.get(0)).get("user_name").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		format.setAccountManagerName("会计主管:" + managerName);
		format.setAccountMakerName("制单人:" + Global.getUserName());

		// The page-number text is taken from the book's label as it currently reads.
		String pageNumber = this.uiAccBook.getUIUniversalAccBook().getLabel().getText();
		format.setAccBookPageNumberValue("" + pageNumber);

		// The book is updated first and the controls reloaded afterwards, so the dialog shows the
		// format the book now holds.
		this.uiAccBook.setReportFormat(format);

		setAccBookFormat();
	}

	/**
	 * Writes the controls back into the book's own AccBookFormat and returns that same object, not
	 * a copy. Heights were edited directly on the book's formats while fonts were edited on
	 * fontSampleFormat's copies, so the current heights are first copied into the copies and the
	 * copied head, sub-head and table-title formats then replace the book's. A head height set to
	 * 12 plus a font change therefore both survive.
	 */
	public AccBookFormat getAccBookFormat() {
		AccBookFormat format = this.uiAccBook.getAccBookFormat();
		if (this.radioSingle.isSelected()) {
			format.setTextTooLong(0);
		} else if (this.radioRemove.isSelected()) {
			format.setTextTooLong(1);
		} else {
			format.setTextTooLong(2);
		}

		// The casts assume both checkboxes return a Boolean from getValue.
		if (((Boolean) this.addSpaceRow.getValue()).booleanValue()) {
			format.setFillBlankRow(1);
		} else {
			format.setFillBlankRow(0);
		}

		if (((Boolean) this.addSpaceCol.getValue()).booleanValue()) {
			format.setFillBlankCol(1);
		} else {
			format.setFillBlankCol(0);
		}

		format.setPageCol(((Integer) this.txtPageCol.getValue()).intValue());
		setPageInfoValue(this.cbManager.isSelected(), format.getAccountManager(), "会计主管",
				(String) this.managerLoc.getValue(), (String) this.managerHorizon.getValue());
		setPageInfoValue(this.cbMaker.isSelected(), format.getMaker(), "制单人",
				(String) this.makerLoc.getValue(), (String) this.makerHorizon.getValue());
		setPageInfoValue(this.cbDate.isSelected(), format.getDate(), "日期",
				(String) this.dateLoc.getValue(), (String) this.dateHorizon.getValue());
		setPageInfoValue(this.cbPageNum.isSelected(), format.getPageNumber(), "页码",
				(String) this.pageNumLoc.getValue(), (String) this.pageNumHorizon.getValue());

		format.setPageRow(((Integer) this.txtPageRow.getValue()).intValue());
		int headHeight = this.uiAccBook.getAccBookFormat().getHeadFormat().getHeight();
		int subHeadHeight = this.uiAccBook.getAccBookFormat().getSubHeadFormat().getHeight();
		int tableTitleHeight = this.uiAccBook.getAccBookFormat().getTableTitleFormat().getHeight();
		int tableContentHeight = this.uiAccBook.getAccBookFormat().getTableContentFormat()
				.getHeight();

		this.fontSampleFormat.getHeadFormat().setHeight(headHeight);
		this.fontSampleFormat.getSubHeadFormat().setHeight(subHeadHeight);
		this.fontSampleFormat.getTableTitleFormat().setHeight(tableTitleHeight);
		// fontSampleFormat's table-content format is the book's own object, so this sets its
		// height again with the value just read from it, and that format is not swapped below.
		this.fontSampleFormat.getTableContentFormat().setHeight(tableContentHeight);

		format.setHeadFormat(this.fontSampleFormat.getHeadFormat());
		format.setSubHeadFormat(this.fontSampleFormat.getSubHeadFormat());
		format.setTableTitleFormat(this.fontSampleFormat.getTableTitleFormat());

		return format;
	}

	/**
	 * A checked item records its description and the parsed location and alignment codes; an
	 * unchecked one only has its selected flag cleared and keeps its earlier location, alignment
	 * and description. A non-numeric combo value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private void setPageInfoValue(boolean isSelected, PageInfo info, String description,
			String loc, String horizon) {
		if (isSelected) {
			info.setSelected(1);
			info.setDescription(description);
			info.setLocation(Integer.parseInt(loc));
			info.setHorizontalAlignment(Integer.parseInt(horizon));
		} else {
			info.setSelected(0);
		}
	}

	/**
	 * The panel must be a UIAccountBook, otherwise the cast throws ClassCastException. Eight
	 * fields of each of the three title formats are copied one by one into new PageFormat objects,
	 * so font edits made through TypeFaceDialog stay off the book until getAccBookFormat installs
	 * them.
	 */
	public UIAccountFormatSetting(FModulePanel panel) {
		super(Global.mainFrame, "账簿格式", true);
		this.uiAccBook = ((UIAccountBook) panel);

		PageFormat headFormat = new PageFormat();
		headFormat.setAlign(this.uiAccBook.getAccBookFormat().getHeadFormat().getAlign());
		headFormat.setContent(this.uiAccBook.getAccBookFormat().getHeadFormat().getContent());
		headFormat.setDescription(this.uiAccBook.getAccBookFormat().getHeadFormat()
				.getDescription());
		headFormat.setFontName(this.uiAccBook.getAccBookFormat().getHeadFormat().getFontName());
		headFormat.setFontSize(this.uiAccBook.getAccBookFormat().getHeadFormat().getFontSize());
		headFormat.setFontStyle(this.uiAccBook.getAccBookFormat().getHeadFormat().getFontStyle());
		headFormat.setHeight(this.uiAccBook.getAccBookFormat().getHeadFormat().getHeight());
		headFormat.setWidth(this.uiAccBook.getAccBookFormat().getHeadFormat().getWidth());

		PageFormat subHeadFormat = new PageFormat();
		subHeadFormat.setAlign(this.uiAccBook.getAccBookFormat().getSubHeadFormat().getAlign());
		subHeadFormat.setContent(this.uiAccBook.getAccBookFormat().getSubHeadFormat().getContent());
		subHeadFormat.setDescription(this.uiAccBook.getAccBookFormat().getSubHeadFormat()
				.getDescription());
		subHeadFormat.setFontName(this.uiAccBook.getAccBookFormat().getSubHeadFormat().getFontName());
		subHeadFormat.setFontSize(this.uiAccBook.getAccBookFormat().getSubHeadFormat()
				.getFontSize());
		subHeadFormat.setFontStyle(this.uiAccBook.getAccBookFormat().getSubHeadFormat()
				.getFontStyle());
		subHeadFormat.setHeight(this.uiAccBook.getAccBookFormat().getSubHeadFormat().getHeight());
		subHeadFormat.setWidth(this.uiAccBook.getAccBookFormat().getSubHeadFormat().getWidth());

		PageFormat tableTitleHeadFormat = new PageFormat();
		tableTitleHeadFormat.setAlign(this.uiAccBook.getAccBookFormat().getTableTitleFormat()
				.getAlign());
		tableTitleHeadFormat.setContent(this.uiAccBook.getAccBookFormat().getTableTitleFormat()
				.getContent());
		tableTitleHeadFormat.setDescription(this.uiAccBook.getAccBookFormat().getTableTitleFormat()
				.getDescription());
		tableTitleHeadFormat.setFontName(this.uiAccBook.getAccBookFormat().getTableTitleFormat()
				.getFontName());
		tableTitleHeadFormat.setFontSize(this.uiAccBook.getAccBookFormat().getTableTitleFormat()
				.getFontSize());
		tableTitleHeadFormat.setFontStyle(this.uiAccBook.getAccBookFormat().getTableTitleFormat()
				.getFontStyle());
		tableTitleHeadFormat.setHeight(this.uiAccBook.getAccBookFormat().getTableTitleFormat()
				.getHeight());
		tableTitleHeadFormat.setWidth(this.uiAccBook.getAccBookFormat().getTableTitleFormat()
				.getWidth());

		this.fontSampleFormat.setHeadFormat(headFormat);
		this.fontSampleFormat.setSubHeadFormat(subHeadFormat);
		this.fontSampleFormat.setTableTitleFormat(tableTitleHeadFormat);
		this.fontSampleFormat.setTableContentFormat(this.uiAccBook.getAccBookFormat()
				.getTableContentFormat());

		// init has to come before setAccBookFormat, which fills the controls and the column combo
		// that init creates and lays out.
		init();

		setAccBookFormat();
	}

	public UIAccountBook getUiAccBook() {
		return this.uiAccBook;
	}

	/**
	 * Lazy creation means the action is built only when a button is first clicked, after
	 * construction has finished.
	 */
	private AbstractFormatAction getFormatAction() {
		if (this.formatAction == null) {
			this.formatAction = new AccBookFormatAction(this);
		}
		return this.formatAction;
	}

	/**
	 * <pre>
	 * Description: 校验输入的行数和列数是否合法
	 * 每页显示的行数不能小于4行，多栏账每页显示的列数不能小于1列。
	 * 如果不合法，返回false
	 * </pre>
	 */
	private boolean isMinShowRowCol() {
		// A row count below four always fails, for example 3 shows the message and returns false.
		// A column count below one fails only for "multiSubject" books, so other book types accept
		// 0. A null value in either field would throw NullPointerException when it is unboxed.
		Integer row = (Integer) this.txtPageRow.getValue();
		Integer col = (Integer) this.txtPageCol.getValue();
		if (row.intValue() < 4) {
			DialogUtil.showMessageBox("每页显示行数不能小于四行");
			return false;
		}

		if (col.intValue() < 1) {
			if (this.uiAccBook.getAccType().equals("multiSubject")) {
				DialogUtil.showMessageBox("每页显示列数不能小于一列");
				return false;
			}
		}

		return true;
	}
}
