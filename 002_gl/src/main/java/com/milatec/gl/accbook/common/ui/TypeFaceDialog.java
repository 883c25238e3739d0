/*
 * Shows a modal dialog in which the user restyles a preview of an account book report and can copy
 * the result into a format object passed in by the caller. The constructor builds the report for
 * the book's type and applies the book's format to it. It then lays out a toolbar over the
 * preview, registers listeners and fills four style holders from the format's heading,
 * sub-heading, table title and content settings. Each font, style or alignment action reads the
 * current selection into the row and column fields, restyles the matching cells of the preview and
 * records the change in the holder chosen by that row. Saving, once confirmed, writes all four
 * holders into the caller's format; cancelling closes without copying.
 */
package com.milatec.gl.accbook.common.ui;

import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.PageFormat;
import com.milatec.gl.accbook.ui.UIAccountBook;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.util.factory.AccReportFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;
import com.fr.base.FRFont;
import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;
import com.fr.report.CellElement;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TypeFaceDialog extends JDialog {

	private static final long serialVersionUID = -116396910198456176L;

	/******************************************************************************
	 * 字体设置对话框，起到模版设置中输出格式设置的作用
	 *****************************************************************************/

	public String[] fontSizes = new String[] { "8", "9", "10", "11", "12",
			"13", "14", "15", "16", "17", "18", "19", "20", "22", "24", "26",
			"28", "36", "48", "72" };

	/**
	 * Lists the family names of the fonts installed in the local graphics environment; the handler
	 * on this box passes the chosen name straight to ActionListenerforFont.
	 */
	private JComboBox cbFontConfig = new JComboBox(getSystemFont());
	/**
	 * Items come from fontSizes, which are all numeric strings, so the handler's Integer.parseInt
	 * succeeds for any item chosen from the list.
	 */
	private JComboBox cbFontSizeConfig = new JComboBox(fontSizes);
	private FToolBar toolBar = new FToolBar();
	private FButton boldFontConfigBtn = CustomButton.getToolButton("粗体/bold.gif");
	private FButton italicFontConfigBtn = CustomButton.getToolButton("斜体/italic.gif");
	private FButton MiddleConfigBtn = CustomButton.getToolButton("居中/center.gif");
	private FButton LeftConfigBtn = CustomButton.getToolButton("靠左/left.gif");
	private FButton RightConfigBtn = CustomButton.getToolButton("靠右/right.gif");
	private FButton SaveBtn = CustomButton.getToolButton("保存/save.gif");
	private FButton ExitBtn = CustomButton.getToolButton("退出/exit.gif");

	/**
	 * The report that is both previewed and restyled; the constructor builds it from the book's
	 * account type, and it is null until then.
	 */
	private AbstractAccountReport workSheet = null;
	/**
	 * Viewer that shows workSheet and supplies the cell selection that every handler reads through
	 * getSheetPosition.
	 */
	private JWorkSheet jTempWorkSheet = new JWorkSheet();

	/**
	 * Gates whether the bold, italic and alignment buttons change the sheet; initSheet sets it to
	 * true during construction, and nothing in this class sets it back to false.
	 */
	boolean flag = false;

	/**
	 * Row and column of the last selection read by getSheetPosition; row picks which style holder
	 * a change goes to and which cells a handler restyles.
	 */
	int row = 0;
	int column = 0;
	int rowSpan = 0;
	int columnSpan = 0;

	// 下面的行号我们采用模版显示中的行号定义
	public static final int ROW_HEADING = 0;
	public static final int ROW_SUB_HEADING = 1;
	public static final int ROW_THR_HEADING = 2;
	/**
	 * No constant names row 4; the handlers treat rows 3 and 4 together as the two-row table
	 * title, which setTableTitleHeightAndFont sizes as halves of the title height.
	 */
	public static final int ROW_TABLE_TITLE = 3;

	/**
	 * Format of the account book being previewed; the constructor applies it to workSheet and
	 * initFormat reads its settings, but saving writes to fontSampleFormat instead.
	 */
	private AccBookFormat format = null;

	/**
	 * One holder per format region; rows 1 and 2 share the sub-heading holder, and the content
	 * holder is only filled from format and written back, never edited here.
	 */
	private CellStyleDto headingStyleDto = new CellStyleDto();
	private CellStyleDto subHeadingStyleDto = new CellStyleDto();
	private CellStyleDto tableTitleStyleDto = new CellStyleDto();
	private CellStyleDto tableContentStyleDto = new CellStyleDto();

	/**
	 * Caller's format that receives the holders' values when the user confirms saving.
	 */
	private AccBookFormat fontSampleFormat = null;
	private String sampleTxt = "";

	public TypeFaceDialog(String sampleTxt, UIAccountBook uiAccBook,
			AccBookFormat fontSampleFormat) {
		// Modal, owned by the application's main frame, so the caller is blocked until the dialog
		// is disposed.
		super(Global.mainFrame, "字样示例", true);

		format = uiAccBook.getAccBookFormat();
		workSheet = AccReportFactory.getAccReport(uiAccBook.getAccType());
		this.fontSampleFormat = fontSampleFormat;
		
		this.sampleTxt = sampleTxt;
		// Any exception while applying the format is printed and reported in a message box;
		// construction then goes on with whatever workSheet holds.
		try {
			// For the totalAcc type, the second column is hidden by giving it a width of zero, and
			// every cell is made read-only.
			if (uiAccBook.getAccType().equals("totalAcc")) {
				// Only index 1 is changed, and the loop stops right after it; with fewer than two
				// entries no width changes. The width is set on the element returned by
				// getColumnWidth.
				PageFormat[] columns = format.getColumnWidth();
				for (int i = 0; i < columns.length; i++) {
					if (i == 1) {
						PageFormat column = (PageFormat) columns[i];
						column.setWidth(0);
						break;
					}
				}
				workSheet.setReportFormat(format);
				// The bounds are read after the format is applied, so the loops below cover the
				// report as formatted.
				int row = workSheet.getLastRow();
				int col = workSheet.getLastColumn();
				// getCellElement takes the column first, as elsewhere in this class, so i walks
				// columns 0 to the last column and j walks rows 0 to the last row, both bounds
				// inclusive; null cells are skipped.
				for (int i = 0; i < col + 1; i++) {
					for (int j = 0; j < row + 1; j++) {
						if (workSheet.getCellElement(i, j) != null)
							ReportUtil.setCellEditable(workSheet.getCellElement(
									i, j), false);
					}
				}
			} else {
				workSheet.setReportFormat(format);
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(Global.mainFrame, "设置报表格式错误!");
		}

		// The order matters: init builds the viewer and presets the combo boxes before
		// addListeners registers any handler, so that preset runs no font handler; initFormat then
		// styles the sheet and fills the holders.
		init();
	    addListeners();
	    initFormat();
	}

   /****************************************************************************
	 * 初始化
	****************************************************************************/
	private void initFormat() {

		// With no format, the sheet keeps the report's own styling and the four holders keep their
		// defaults of zero and an empty font name, which a confirmed save would then write as they
		// are.
		if (format != null) {
			CellElement cell = null;

			cell = workSheet.getCellElement(0, ROW_HEADING);
			// The heading font is set on cell (0, 0), while setRowHeightAndFont puts the alignment
			// on the selected column of that row.
			setRowHeightAndFont(cell, format.getHeadFormat(), ROW_HEADING);
			// The holders are filled from format here, so a region the user never edits is saved
			// with format's values.
			this.formatHeadToDto(format, headingStyleDto, subHeadingStyleDto, 
					tableTitleStyleDto, tableContentStyleDto);
			
			cell = workSheet.getCellElement(0, ROW_SUB_HEADING);
			setRowHeightAndFont(cell, format.getSubHeadFormat(), ROW_SUB_HEADING);
			
			cell = workSheet.getCellElement(0, ROW_THR_HEADING);
			// Row 2 is styled with the sub-heading format as well, matching the handlers that
			// treat rows 1 and 2 as one region.
			setRowHeightAndFont(cell, format.getSubHeadFormat(), ROW_THR_HEADING);
			
			setTableTitleHeightAndFont(format.getTableTitleFormat());

			// Reads the selection again so the row and column fields match the viewer once the
			// sheet is styled.
			getSheetPosition();
		}
	}

	
   /****************************************************************************
	 * @param format 表头格式
	****************************************************************************/
	@SuppressWarnings("deprecation")
	private void setTableTitleHeightAndFont(PageFormat format) {
		// 下面代码设置行高与字体
		workSheet.setRowHeight(3, format.getHeight() / 2);
		// Each of rows 3 and 4 gets half the title height; integer division drops a remainder, so
		// a height of 41 gives two rows of 20.
		workSheet.setRowHeight(4, format.getHeight() / 2);
		// Font and alignment are set only on row 3, across columns 0 to the last column inclusive;
		// row 4 keeps its own styling here.
		for (int i = 0; i < workSheet.getLastColumn() + 1; i++) {
			CellElement cell = workSheet.getCellElement(i, 3);

			ReportUtil.setCellFontSetting(cell, format.getFontName(), format
					.getFontStyle(), format.getFontSize());
			ReportUtil.setCellLocation(cell, format.getAlign());
		}
	}
	
	
	 /****************************************************************************
	 * 改变字体
	****************************************************************************/	
	private void setFontName(String fontName) {
		// Routes the change by the row field: rows 1 and 2 both land in the sub-heading holder,
		// and any other row, such as 4 or a content row, changes no holder. setFontSize,
		// setFormatStyle and setFormatAlign route the same way.
		if (row == ROW_HEADING) {
			headingStyleDto.setFontName(fontName);
		}
		if (row == ROW_SUB_HEADING) {
			subHeadingStyleDto.setFontName(fontName);
		}
		if (row == ROW_THR_HEADING) {
			subHeadingStyleDto.setFontName(fontName);
		}
		if (row == ROW_TABLE_TITLE) {
			tableTitleStyleDto.setFontName(fontName);
		}
	}

	/****************************************************************************
	 * 改变字号
	****************************************************************************/	
	private void setFontSize(int size) {
		if (row == ROW_HEADING) {
			headingStyleDto.setFontSize(size);
		}
		if (row == ROW_SUB_HEADING) {
			subHeadingStyleDto.setFontSize(size);
		}
		if (row == ROW_THR_HEADING) {
			subHeadingStyleDto.setFontSize(size);
		}
		if (row == ROW_TABLE_TITLE) {
			tableTitleStyleDto.setFontSize(size);
		}
	}
	

	/****************************************************************************
	 * 改变字体样式，粗体/斜体
	****************************************************************************/	
	private void setFormatStyle(int style) {
		// The whole style value, with bold and italic bits together, is stored in both fields;
		// dtoToFormatHead reads only the bold field, so that field carries both bits into the
		// saved format.
		if (row == ROW_HEADING) {
			headingStyleDto.setItalic(style);
			headingStyleDto.setBold(style);
		}
		if (row == ROW_SUB_HEADING) {
			subHeadingStyleDto.setItalic(style);
			subHeadingStyleDto.setBold(style);
		}
		if (row == ROW_THR_HEADING) {
			subHeadingStyleDto.setItalic(style);
			subHeadingStyleDto.setBold(style);
		}
		if (row == ROW_TABLE_TITLE) {
			tableTitleStyleDto.setItalic(style);
			tableTitleStyleDto.setBold(style);
		}
	}

	/****************************************************************************
	 * 改变字体位置
	****************************************************************************/
	private void setFormatAlign(int align) {
		if (row == ROW_HEADING) {
			headingStyleDto.setAlign(align);
		}
		if (row == ROW_SUB_HEADING) {
			subHeadingStyleDto.setAlign(align);
		}
		if (row == ROW_THR_HEADING) {
			subHeadingStyleDto.setAlign(align);
		}
		if (row == ROW_TABLE_TITLE) {
			tableTitleStyleDto.setAlign(align);
		}
	}

	/****************************************************************************
	 * 设置行高与字体样式
	****************************************************************************/	
	private void setRowHeightAndFont(CellElement cell, PageFormat format,
			int row) {

		// The font is applied to the passed cell, while the alignment is applied to the cell in
		// the same row at the column field, which holds the selection's column as last read by
		// getSheetPosition.
		workSheet.setRowHeight(row, format.getHeight());

		ReportUtil.setCellFontSetting(cell, format.getFontName(), format.getFontStyle(),
				format.getFontSize());
		cell = workSheet.getCellElement(column, row);
		ReportUtil.setCellLocation(cell, format.getAlign());
	}
	
	
	/****************************************************************************
	 * 界面布局
	****************************************************************************/
	public void init() {
		// The two combo boxes share this panel, which sits in the toolbar between the alignment
		// buttons and the save and cancel buttons.
		JPanel Fontpanel = new JPanel(new RowPreferedLayout(3));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(toolBar, BorderLayout.PAGE_START);
		toolBar.addControl(boldFontConfigBtn);
		toolBar.addControl(italicFontConfigBtn);
		toolBar.addControl(MiddleConfigBtn);
		toolBar.addControl(LeftConfigBtn);
		toolBar.addControl(RightConfigBtn);

		Fontpanel.add(cbFontConfig, new TableConstraints(1, 1));
		Fontpanel.add(cbFontSizeConfig, new TableConstraints(1, 1));
		toolBar.add(Fontpanel);

		SaveBtn.setText("保存");
		toolBar.addControl(SaveBtn);
		ExitBtn.setText("取消");
		toolBar.addControl(ExitBtn);

		setResizable(false);
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		// The offsets use 825 by 500, while the size is 700 by 300; on a 1920 by 1080 screen the
		// dialog lands at x 547, y 290.
		setBounds((screenSize.width - 825) / 2,
				(screenSize.height - 500) / 2, 700, 300);


		
		// initSheet runs here, before addListeners, so its combo presets reach no handler.
		initSheet();
	}


	/****************************************************************************
	 * 初始化报表
	****************************************************************************/	
	public void initSheet() {

		// Handlers style cells through workSheet and then call fireReportDataChanged on this
		// viewer to refresh the preview.
		jTempWorkSheet.setWorkSheet(workSheet);

		getContentPane().add(jTempWorkSheet, BorderLayout.CENTER);
		jTempWorkSheet.getGrid().setCellDragable(false);
		jTempWorkSheet.setColumnEndless(false);
		jTempWorkSheet.setRowEndless(false);
		jTempWorkSheet.setFocusable(false);
		jTempWorkSheet.getGrid().setFocusable(false);

		getSheetPosition();

		// Set here, during construction, so the bold, italic and alignment buttons change the
		// sheet from the first click.
		flag = true;
		CellSelection cellSelection = jTempWorkSheet.getCellSelection();
		int Row = cellSelection.getRow();
		int Col = cellSelection.getColumn();
		// The initially selected cell must exist, since its style is read below without a null
		// check.
		CellElement cell = workSheet.getCellElement(Col, Row);

		String name = cell.getStyle().getFRFont().getName();
		int fontSize = cell.getStyle().getFRFont().getSize();

		// Presets the combo boxes to the selected cell's font; no listeners are registered yet, so
		// this only changes what is shown.
		cbFontConfig.setSelectedItem(name);
		cbFontSizeConfig.setSelectedItem(String.valueOf(fontSize));
		cbFontConfig.repaint();
		cbFontSizeConfig.repaint();

		jTempWorkSheet.fireReportDataChanged();
	}

	/****************************************************************************
	 * 获取当前光标所在位置行列坐标
	****************************************************************************/		
	private void getSheetPosition() {
		// Every handler calls this first, so the row field that routes changes reflects the
		// selection at the time of the action.
		CellSelection cellSelection = jTempWorkSheet.getCellSelection();
		row = cellSelection.getRow();
		column = cellSelection.getColumn();
		rowSpan = cellSelection.getRowSpan();
		columnSpan = cellSelection.getColumnSpan();
	}


	/****************************************************************************
	 * 增加监听器
	****************************************************************************/		
	private void addListeners() {

		// Keeps the combo boxes and the holders in step with the newly selected cell.
		PropertyChangeListener cellSelectionChangeListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {

				CellSelection cellSelection = jTempWorkSheet
						.getCellSelection();
				int Row = cellSelection.getRow();
				int Col = cellSelection.getColumn();

				CellElement cell = workSheet.getCellElement(Col, Row);

				// A selection on an empty cell leaves the combos, holders and flag unchanged.
				if (cell != null) {
					String name = cell.getStyle().getFRFont().getName();
					int fontSize = cell.getStyle().getFRFont().getSize();

					// JComboBox.setSelectedItem fires the box's action listeners, so
					// ActionListenerforFont and ActionListenerforFontSize run with whatever the
					// boxes then show, and they refresh the row field through getSheetPosition
					// before the row test below.
					cbFontConfig.setSelectedItem(name);
					cbFontSizeConfig.setSelectedItem(String.valueOf(fontSize));
					cbFontConfig.repaint();
					cbFontSizeConfig.repaint();

					// Only the name and size are copied here; style and alignment in the holder
					// are left as they were.
					if (row == ROW_HEADING) {
						headingStyleDto.setFontName(name);
						headingStyleDto.setFontSize(fontSize);
					} else if (row == ROW_SUB_HEADING) {
						subHeadingStyleDto.setFontName(name);
						subHeadingStyleDto.setFontSize(fontSize);
					} else if (row == ROW_THR_HEADING) {
						subHeadingStyleDto.setFontName(name);
						subHeadingStyleDto.setFontSize(fontSize);
					} else if (row == ROW_TABLE_TITLE) {
						tableTitleStyleDto.setFontName(name);
						tableTitleStyleDto.setFontSize(fontSize);
					}
					flag = true;
				}
			}

		};
		// Registered for the cellSelection property only, so it runs on each change of the
		// viewer's selection.
		jTempWorkSheet.addPropertyChangeListener("cellSelection",
				cellSelectionChangeListener);

		SaveBtn.setMnemonic('s');
		SaveBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				int result = JOptionPane.showConfirmDialog(null, 
					"模版设置并保存成功，是否需要立即更新?", 
					"模版更新", JOptionPane.YES_NO_OPTION);
				
				// OK_OPTION and YES_OPTION share the same value, so Yes copies the holders into
				// the caller's format; No skips the copy, and the dialog closes in either case.
				if(result == JOptionPane.OK_OPTION)
					dtoToFormatHead(fontSampleFormat, headingStyleDto, 
						subHeadingStyleDto, tableTitleStyleDto, tableContentStyleDto);
				dispose();
			}
		});

		ExitBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				dispose();
			}
		});

		// 对齐方式：0居中，2靠左，4靠右
		MiddleConfigBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Only the sheet update depends on flag; the holder gets the new alignment in any
				// case through setFormatAlign, keyed by the row field that
				// ActionListenerforLocation has just refreshed.
				if (flag)
					ActionListenerforLocation(0);
				setFormatAlign(0);
			}
		});

		LeftConfigBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (flag)
					ActionListenerforLocation(2);
				setFormatAlign(2);
			}
		});

		RightConfigBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (flag)
					ActionListenerforLocation(4);
				setFormatAlign(4);
			}
		});

		boldFontConfigBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Bold and italic change nothing unless flag is true; ActionListenerforStyle
				// updates the holder itself.
				if (flag)
					ActionListenerforStyle(FRFont.BOLD);
			}
		});

		italicFontConfigBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (flag)
					ActionListenerforStyle(FRFont.ITALIC);
			}
		});

		cbFontConfig.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				String selectFont = (String) cb.getSelectedItem();
				ActionListenerforFont(selectFont);
			}
		});

		cbFontSizeConfig.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				String selectFont = (String) cb.getSelectedItem();
				// Every item is one of the numeric strings in fontSizes, so parsing does not fail
				// here.
				int FontSize = Integer.parseInt(selectFont);
				ActionListenerforFontSize(FontSize);
			}
		});

	}

	/****************************************************************************
	 * 获取当前系统所有字体信息列表
	 * @return 字体名称组成的字符数组
	****************************************************************************/
	String[] getSystemFont() {
		GraphicsEnvironment env = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		String[] fontNames = env.getAvailableFontFamilyNames();

		return fontNames;
	}

	/****************************************************************************
	 * 根据按钮事件样式响应字体改变
	 * @param  style 如果等于1，则是改变字体为粗体，2则是斜体
	 *****************************************************************************/	
	@SuppressWarnings("deprecation")
	private void ActionListenerforStyle(int style) {
		// Reads the selection first so column and row point at the clicked cell; an empty cell
		// ends the call with no change to the sheet or the holders.
		getSheetPosition();

		CellElement cell = null;
		cell = workSheet.getCellElement(column, row);
		if (cell == null) {
			return;
		}
		FRFont font = cell.getStyle().getFRFont();

		// Toggles one bit: if the old style already holds it, subtraction clears it, for example
		// old 3 with bit 1 gives 2; otherwise OR sets it, for example old 2 with bit 1 gives 3.
		int oldStyle = font.getStyle();
		int newStyle = 0;
		if ((font.getStyle() & style) == style) {
			newStyle = oldStyle - style;
		} else {
			newStyle = oldStyle | style;
		}
		// Rows 1 and 2 form one region: the selected column in both rows and the last column of
		// row 2 take the new style. Name and size come from the selected cell, so those cells also
		// take its font.
		if (row == 1 || row == 2) {
			cell = workSheet.getCellElement(column, 1);
			ReportUtil.setCellFontSetting(cell, font.getFontName(), newStyle, font
					.getSize());
			cell = workSheet.getCellElement(column, 2);
			ReportUtil.setCellFontSetting(cell, font.getFontName(), newStyle, font
					.getSize());
			cell = workSheet.getCellElement(workSheet.getLastColumn(), 2);
			ReportUtil.setCellFontSetting(cell, font.getFontName(), newStyle, font
					.getSize());
		} else if (row == 3 || row == 4) {
			// Rows 3 and 4 form the table title: every column of both rows takes the selected
			// cell's font with the new style.
			for (int i = 0; i < workSheet.getLastColumn() + 1; i++) {
				cell = workSheet.getCellElement(i, 3);
				ReportUtil.setCellFontSetting(cell, font.getFontName(), newStyle, font
						.getSize());
				cell = workSheet.getCellElement(i, 4);
				ReportUtil.setCellFontSetting(cell, font.getFontName(), newStyle, font
						.getSize());
			}
		} else {
			// Any other row restyles only the selected cell.
			ReportUtil.setCellFontSetting(cell, font.getFontName(), newStyle, font
					.getSize());
		}
		
		// The holder is chosen by the row field, so a content row changes the sheet but no holder.
		setFormatStyle(newStyle);
		jTempWorkSheet.fireReportDataChanged();
	}

	
	/****************************************************************************
	 * 根据下拉框选择响应字体改变
	 * @param  FontName 字体名称
	 *****************************************************************************/
	private void ActionListenerforFont(String FontName) {
		getSheetPosition();

		CellElement cell = null;
		// Keeps the selected cell's style and size and changes only the name, across the same cell
		// groups as ActionListenerforStyle.
		cell = workSheet.getCellElement(column, row);
		if (cell == null) {
			return;
		}
		FRFont font = cell.getStyle().getFRFont();

		if (row == 1 || row == 2) {
			cell = workSheet.getCellElement(column, 1);
			ReportUtil.setCellFontSetting(cell, FontName, font.getStyle(), font.getSize());
			cell = workSheet.getCellElement(column, 2);
			ReportUtil.setCellFontSetting(cell, FontName, font.getStyle(), font.getSize());
			cell = workSheet.getCellElement(workSheet.getLastColumn(), 2);
			ReportUtil.setCellFontSetting(cell, FontName, font.getStyle(), font.getSize());
		} else if (row == 3 || row == 4) {
			for (int i = 0; i < workSheet.getLastColumn() + 1; i++) {
				cell = workSheet.getCellElement(i, 3);
				ReportUtil.setCellFontSetting(cell, FontName, font.getStyle(), font.getSize());
				cell = workSheet.getCellElement(i, 4);
				ReportUtil.setCellFontSetting(cell, FontName, font.getStyle(), font.getSize());
			}
		} else {
			ReportUtil.setCellFontSetting(cell, FontName, font.getStyle(), font.getSize());
		}
		
		setFontName(FontName);
		jTempWorkSheet.fireReportDataChanged();
	}

	
	/****************************************************************************
	 * 根据按钮事件响应字体位置改变
	 * @param  location 对齐方式
	 *****************************************************************************/	
	private void ActionListenerforLocation(int location) {
		getSheetPosition();

		com.fr.report.CellElement cell = null;
		cell = workSheet.getCellElement(column, row);
		if (cell == null) {
			return;
		}
		if (row == 1 || row == 2) {
			// In rows 1 and 2, the last column is never realigned; otherwise only the selected
			// column of both rows changes. Unlike the font handlers, the last cell of row 2 is
			// left out.
			if (column != workSheet.getLastColumn()) {
				cell = workSheet.getCellElement(column, 1);
				ReportUtil.setCellLocation(cell, location);
				cell = workSheet.getCellElement(column, 2);
				ReportUtil.setCellLocation(cell, location);
			}
		} else if (row == 3 || row == 4) {
			// Title alignment covers every column of rows 3 and 4.
			for (int i = 0; i < workSheet.getLastColumn() + 1; i++) {
				cell = workSheet.getCellElement(i, 3);
				ReportUtil.setCellLocation(cell, location);
				cell = workSheet.getCellElement(i, 4);
				ReportUtil.setCellLocation(cell, location);
			}
		} else {
			// Other rows also skip the last column. No holder is touched here; the button handler
			// calls setFormatAlign after this.
			if (column != workSheet.getLastColumn()) {
				ReportUtil.setCellLocation(cell, location);
			}
		}

		jTempWorkSheet.fireReportDataChanged();
	}
	
	
	/****************************************************************************
	 * 根据下拉框选择响应字号改变
	 * @param  FontSize 字号
	 *****************************************************************************/	
	private void ActionListenerforFontSize(int FontSize) {
		// Uses the same cell groups as ActionListenerforStyle, written with the row constants;
		// name and style come from the selected cell, and only the size changes.
		getSheetPosition();

		CellElement cell = null;
		cell = workSheet.getCellElement(column, row);
		if (cell == null) {
			return;
		}
		FRFont font = cell.getStyle().getFRFont();

		if (row == ROW_SUB_HEADING || row == ROW_THR_HEADING) {
			cell = workSheet.getCellElement(column, ROW_SUB_HEADING);
			ReportUtil.setCellFontSetting(cell, font.getFontName(), font.getStyle(),
					FontSize);
			cell = workSheet.getCellElement(column, ROW_THR_HEADING);
			ReportUtil.setCellFontSetting(cell, font.getFontName(), font.getStyle(),
					FontSize);
			cell = workSheet.getCellElement(workSheet.getLastColumn(), 2);
			ReportUtil.setCellFontSetting(cell, font.getFontName(), font.getStyle(),
					FontSize);
		} else if (row == ROW_TABLE_TITLE || row == 4) {
			for (int i = 0; i < workSheet.getLastColumn() + 1; i++) {
				cell = workSheet.getCellElement(i, 3);
				ReportUtil.setCellFontSetting(cell, font.getFontName(), font.getStyle(),
						FontSize);
				cell = workSheet.getCellElement(i, 4);
				ReportUtil.setCellFontSetting(cell, font.getFontName(), font.getStyle(),
						FontSize);
			}
		} else {
			ReportUtil.setCellFontSetting(cell, font.getFontName(), font.getStyle(),
					FontSize);
		}
		// setFontSize routes by row, so row 4 and content rows change the sheet but no holder.
		setFontSize(FontSize);
		jTempWorkSheet.fireReportDataChanged();
	}
	

	 /****************************************************************************
	 * 按照各个位置类型，将格式进行转换
	****************************************************************************/
	private void formatHeadToDto(AccBookFormat format, 
			CellStyleDto headingStyleDto, CellStyleDto subHeadingStyleDto,
			CellStyleDto tableTitleStyleDto, CellStyleDto tableContentStyleDto){
		
		// Both bold and italic receive the whole font style value, so they hold the same combined
		// bits.
		headingStyleDto.setAlign(format.getHeadFormat().getAlign());
		headingStyleDto.setBold(format.getHeadFormat().getFontStyle());
		headingStyleDto.setItalic(format.getHeadFormat().getFontStyle());
		headingStyleDto.setFontSize(format.getHeadFormat().getFontSize());
		headingStyleDto.setFontName(format.getHeadFormat().getFontName());
		
		subHeadingStyleDto.setAlign(format.getSubHeadFormat().getAlign());
		subHeadingStyleDto.setBold(format.getSubHeadFormat().getFontStyle());
		subHeadingStyleDto.setItalic(format.getSubHeadFormat().getFontStyle());
		subHeadingStyleDto.setFontSize(format.getSubHeadFormat().getFontSize());
		subHeadingStyleDto.setFontName(format.getSubHeadFormat().getFontName());
		
		tableTitleStyleDto.setAlign(format.getTableTitleFormat().getAlign());
		tableTitleStyleDto.setBold(format.getTableTitleFormat().getFontStyle());
		tableTitleStyleDto.setItalic(format.getTableTitleFormat().getFontStyle());
		tableTitleStyleDto.setFontSize(format.getTableTitleFormat().getFontSize());
		tableTitleStyleDto.setFontName(format.getTableTitleFormat().getFontName());
		
		tableContentStyleDto.setAlign(format.getTableContentFormat().getAlign());
		tableContentStyleDto.setBold(format.getTableContentFormat().getFontStyle());
		tableContentStyleDto.setItalic(format.getTableContentFormat().getFontStyle());
		tableContentStyleDto.setFontSize(format.getTableContentFormat().getFontSize());
		tableContentStyleDto.setFontName(format.getTableContentFormat().getFontName());
	}
	
	 /****************************************************************************
	 * 按照各个位置类型，将格式进行转换
	****************************************************************************/	
	private void dtoToFormatHead(AccBookFormat format, 
			CellStyleDto headingStyleDto, CellStyleDto subHeadingStyleDto,
			CellStyleDto tableTitleStyleDto, CellStyleDto tableContentStyleDto){
	
		// The bold field becomes the saved font style, holding the combined value set by
		// formatHeadToDto or setFormatStyle; the italic and underline fields are not read.
		format.getHeadFormat().setAlign(headingStyleDto.getAlign());
		format.getHeadFormat().setFontStyle(headingStyleDto.getBold());
		format.getHeadFormat().setFontSize(headingStyleDto.getFontSize());
		format.getHeadFormat().setFontName(headingStyleDto.getFontName());

		
		format.getSubHeadFormat().setAlign(subHeadingStyleDto.getAlign());
		format.getSubHeadFormat().setFontStyle(subHeadingStyleDto.getBold());
		format.getSubHeadFormat().setFontSize(subHeadingStyleDto.getFontSize());
		format.getSubHeadFormat().setFontName(subHeadingStyleDto.getFontName());
		
		format.getTableTitleFormat().setAlign(tableTitleStyleDto.getAlign());
		format.getTableTitleFormat().setFontStyle(tableTitleStyleDto.getBold());
		format.getTableTitleFormat().setFontSize(tableTitleStyleDto.getFontSize());
		format.getTableTitleFormat().setFontName(tableTitleStyleDto.getFontName());
		
		// The content holder is never edited in this dialog, so these lines copy the book format's
		// content settings, or the defaults if format was null, into the caller's format.
		format.getTableContentFormat().setAlign(tableContentStyleDto.getAlign());
		format.getTableContentFormat().setFontStyle(tableContentStyleDto.getBold());
		format.getTableContentFormat().setFontSize(tableContentStyleDto.getFontSize());
		format.getTableContentFormat().setFontName(tableContentStyleDto.getFontName());
	}
	
	
	/**
	 * Holds one region's alignment, style, font name and size between user actions and saving; as
	 * a non-static inner class, each instance belongs to a dialog instance.
	 */
	class CellStyleDto{
		
		/**
		 * Zero and an empty font name are the values kept when initFormat finds no format.
		 */
		private int bold = 0;
		private int italic = 0;
		private int underLine = 0;
		private int align = 0;
		private String fontName = "";
		private int fontSize = 0;
	 /****************************************************************************
	 * 下面是一系列的对于Cell格式的Get与Set方法
	****************************************************************************/
		/**
		 * Bold设置。设置bold = 0，则是非粗体。
		 * @param bold int
		 */
		public void setBold(int bold) {
			this.bold = bold;
		}

		/**
		 * @return int
		 */
		public int getBold() {
			return bold;
		}

		/**
		 * 斜体设置
		 */
		public void setItalic(int italic) {
			this.italic = italic;
		}

		/**
		 * @return int
		 */
		public int getItalic() {
			return italic;
		}

		/**
		 * 下划线设置
		 */
		public void setUnderLine(int underLine) {
			this.underLine = underLine;
		}

		/**
		 * @return int
		 */
		public int getUnderLine() {
			return underLine;
		}

		/**
		 * 对齐方式
		 */
		public void setAlign(int align) {
			this.align = align;
		}

		/**
		 * @return int
		 */
		public int getAlign() {
			return align;
		}

		/**
		 * 字体
		 */
		public void setFontName(String fontName) {
			this.fontName = fontName;
		}

		/**
		 * @return String
		 */
		public String getFontName() {
			return fontName;
		}


		
		/**
		 * 字体大小
		 */
		public void setFontSize(int fontSize) {
			this.fontSize = fontSize;
		}

		/**
		 * @return int
		 */
		public int getFontSize() {
			return fontSize;
		}
	}

}
