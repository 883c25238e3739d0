/*
 * Builds a ledger report worksheet from rows of string arrays. buildReport assembles it in order:
 * a three-row title block, a header the subclass describes, content rows, cell formatting, row
 * heights and fonts, column widths, then page header and footer, and finally executes the sheet.
 * Content cells that carry a DecimalFormat are treated as amounts: they are scaled to the chosen
 * money unit, blanked when near zero, optionally painted red when negative, and can flip the
 * debit/credit marker of their row. The fields report, formatDto, condition, cols and moneyUnit
 * are shared by these steps, so buildReport assigns them before any drawing starts.
 */
package com.milatec.gl.accbooknew.common.ui.report;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookFormatDTO;
import com.milatec.gl.accbooknew.common.dto.CellPropertyDTO;
import com.milatec.gl.accbooknew.common.dto.FontFormatDTO;
import com.milatec.gl.accbooknew.common.dto.FooterInfoDTO;
import com.milatec.gl.accbooknew.common.dto.PageFormatDTO;
import com.milatec.gl.accbooknew.common.util.ReportHelper;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.util.Global;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.WorkSheet;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses supply the header cell layout, a way to append one empty content row, and the pair of
 * debit/credit and balance column indexes; this class drives all other layout.
 */
@SuppressWarnings( { "unused", "deprecation", "serial" })
public abstract class BaseAccBookReport implements ReportConstants {
    // 账套服务，用于取金额单位
    private IBooksetService bookService;

    // Resolves the bookset service first because initMoneyUnit reads the base unit name from it,
    // and also reads the divisor from condition.
    public BaseAccBookReport(AccBookCondDTO condition) {
        bookService = (IBooksetService) BusinessFactory.getOuterIBooksetService();
        this.condition = condition;
        initMoneyUnit();
    }

    // Sets the column count that title cells span; cols must be set before getDefaultReport or
    // buildReport lay out merged title cells.
    public BaseAccBookReport(int cols) {
        bookService = (IBooksetService) BusinessFactory.getOuterIBooksetService();
        this.cols = cols;
        initMoneyUnit();
    }

    // 表头所占的行数。
    public final int ROWSPAN = 2;

    public static final int ROW_HEADING = 0; // 表头行

    public static final int ROW_SUB_HEADING = 1; // 表头行

    public static final int ROW_THR_HEADING = 2; // 表头行

    // Rows 0 to 2 are the title block; the table header starts at row 3 and spans ROWSPAN rows (3
    // and 4), so content begins at row 5.
    public static final int ROW_TABLE_TITLE = 3; // 表格表头开始的行

    // Set to ROW_TABLE_TITLE by createTitle.
    protected int startContentRow;

    String MONEY_UNIT_PREFIX = "单位：";

    /**
     * 生成的报表
     */
    protected WorkSheet report;

    /**
     * 账簿格式设置
     */
    protected AccBookFormatDTO formatDto;

    /**
     * 相关条件。查询格式等。
     */
    protected AccBookCondDTO condition;

    /**
     * 单位名称
     */
    private String moneyUnit;

    /**
     * 表格的列的数量。
     */
    protected int cols;

    /**
     * 获具体账簿数据
     */
    protected List accData;

    private static final String ADD = "[+]";

    private static final String LEFTBRACKET = "[";

    private static final String RIGHTBRACKET = "]";

    // Joins the start and end parts of date and month ranges in the main title, giving the pattern
    // <month>月<day>日至<month>月<day>日.
    private static final String TO = "至";

    /**
     * 得到一个默认的表格
     * 
     * @return
     */
    public Report getDefaultReport() {
        // Placeholder sheet: one cell merged across all cols columns asks the user to click a
        // subject on the left; row 0 is made 60 high so the prompt fits.
        report = new WorkSheet();
        CellElement cell = new CellElement(0, 0, cols, 1, "请点击左边科目显示具体账簿!");
        ReportHelper.setDefaultTitleFormat(cell);
        report.addCellElement(cell);
        report.setRowHeight(0, 60);
        return report;
    }

    public Report buildReport(List accData, AccBookFormatDTO formatDto, AccBookCondDTO condition) {
        // No sheet is built for null or empty data, so callers get null and must handle it.
        if (accData == null || accData.size() == 0) {
            return null;
        }
        initMoneyUnit();
        this.accData = accData;
        this.formatDto = formatDto;
        this.condition = condition;

        // The order matters: the height and font pass reads the title cells at rows 0 to 2 and
        // sizes every content row up to getRowCount, so titles, header and content (including
        // blank filler rows) must already exist.
        report = new WorkSheet();
        createTitle(); // 创建头部行.
        createTableHeader(ROWSPAN); // 创建行头
        fillContentValue(accData); // 填充数据
        setReportRowHeightAndFont(); // 设置行高和字体
        setReportColWidth(); // 设置列宽
        createHeaderAndFooter(); // 页眉和页脚
        report.execute();
        return report;
    }

    /**
     * 子标题内容，默认为: 账套:[编码]名称，未设置显示账套时为空
     * 
     * @return
     */
    protected String getSubTitleName() {
        // When shown, the subtitle has the form 账套:[code]name, using the global set code and name.
        if (!formatDto.isShowBookset()) {
            return "";
        }
        return "账套:[" + Global.getSetCode() + "]" + Global.getSetName();

    }

    /**
     * 第三头部内容，默认为 "第一级科目-第二级科目-第三级科目"
     * 
     * @return
     */
    protected String getLastTitleName() {
        // A null or empty tree path gives an empty third title; otherwise the path is prefixed
        // with 科目：.
        if (condition.getQueryDto().getQueryTreePath() == null
                || condition.getQueryDto().getQueryTreePath().equalsIgnoreCase("")) {
            return "";
        } else {
            return "科目：" + condition.getQueryDto().getQueryTreePath();
        }
    }

    /**
     * 设置表格内容的字体和其它格式
     * 
     * @param cell
     * @param font
     * @param rowId
     * @param content
     */
    @SuppressWarnings( { "deprecation", "unused" })
    protected void setCellFormat(CellElement cell, FontFormatDTO font, String rowId, String content) {
        // Applies the content font, the overflow mode mapped from formatDto, and read-only state
        // to every content cell before any amount handling.
        ReportUtil.setCellFontSetting(cell, font.getFontName(), font.getFontStyle(), font.getFontSize()); // 设置格式
        Style style = cell.getStyle();
        style = style.deriveTextStyle(getTextStyle(formatDto.getTextTooLong()));
        cell.setStyle(style);
        ReportUtil.setCellEditable(cell, false);

        // Only cells whose style carries a DecimalFormat go through the amount steps below; text
        // cells keep their value apart from the null cleanup.
        Format format = cell.getStyle().getFormat();
        if (rowId != null && rowId.equals("sumRow")) { // 当前为合计行时，设置为粗体。
            ReportUtil.setCellBold(cell, font.getFontSize());
        }

        if (format instanceof DecimalFormat) {
            // Runs on the raw value before scaling. A negative balance that it makes positive is
            // therefore no longer negative when read below, so that cell is not painted red.
            changeBalanceWay(cell);

            // 表示金额是负，且设置了“负金额红”时，去掉负号，且字体设为红色。
            double value = NumberUtil.convertObjectToDouble(cell.getValue());

            // 判断是否是负金额数据时先判断是否为0金额，如果为0金额，先将其金额设为零，再做其它判断。
            if (Math.abs(value / condition.getMoneyUnit()) < 0.005)
                value = 0;

            // Near-zero test is done in display units: with unit 10000 and a value of 40, 40/10000
            // = 0.004 < 0.005, so the value becomes 0 and the cell is blanked.
            if (value != 0) {
                if (condition.isShowNegativeRed() && value < 0) {
                    value = Math.abs(value);
                    ReportUtil.setCellFontColor(cell, Color.RED); // 负金额红
                }
                changeMoney(cell, value); // 改变金额单位
                // changeMoney stores a string, so the value is parsed back to a Double for the
                // cell's DecimalFormat to apply to a number.
                cell.setValue(new Double(NumberUtil.convertObjectToDouble(cell.getValue())));// 处理格式
            } else {
                cell.setValue("");
            }
        }
        // 当值为空时，将其值改成空串。
        if (cell.getValue() == null || cell.getValue().toString().equalsIgnoreCase("null")) {
            // Also catches cells whose text is literally "null", for example from string-built
            // data rows.
            cell.setValue("");
        }

    }

    // 设置单元格加长内容的显示方式。
    private int getTextStyle(int textTooLong) {
        // Maps the format setting to the value passed to deriveTextStyle: 0 to 2, 1 to 0, 2 to 1;
        // any other input falls through to 0.
        int result = 0;
        switch (textTooLong) {
        case 0:
            result = 2;
            break;
        case 1:
            result = 0;
            break;
        case 2:
            result = 1;
            break;
        }
        return result;
    }

    /**
     * 主头部标题，默认值是账簿名称
     * 
     * @return
     */
    protected String getMainTitleName() {
        // The title template is split on '+' (the regex [+] is a character class holding a plus
        // sign). mainTitlePos is the first plain segment, meaning one that does not end with ']';
        // it stays 0 if every segment is bracketed. Bracketed variables are always appended in
        // order. Plain segments up to mainTitlePos are appended, and later plain segments are
        // prepended: "A+B" gives "BA". A null or empty template gives "".
        String accTitle = condition.getAccTitle();
        String startDate = "";
        String endDate = "";
        String startDateTemp = "";
        String endDateTemp = "";
        int mainTitlePos = 0;// 表头显示中主标题的位置。默认放在首位。
        String resultStr = "";
        if (accTitle == null || accTitle.equals(""))
            return resultStr;

        String[] title = null;
        title = accTitle.split("[+]");

        // 查找主标题位置
        for (int i = 0; i < title.length; i++) {
            if (!title[i].endsWith(RIGHTBRACKET)) {
                mainTitlePos = i;
                break;
            }
        }

        // 替换带中括号的变量。
        for (int i = 0; i < title.length; i++) {
            // Dates are re-read for each segment; [当前年度] needs endDate even when no range segment
            // came first.
            startDate = condition.getQueryDto().getStartDate();
            endDate = condition.getQueryDto().getEndDate();

            // If a date fails to parse, the temp strings keep their earlier values, which are
            // empty the first time, so only the 至 joiner may be appended.
            if (title[i].equals("[日期]") || "[起止日期]".equalsIgnoreCase(title[i])) {
                try {
                    startDateTemp = DateUtil.getMonthOfTheDate(startDate) + MONTH + DateUtil.getDay(startDate) + DAY;
                    endDateTemp = DateUtil.getMonthOfTheDate(endDate) + MONTH + DateUtil.getDay(endDate) + DAY;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resultStr += startDateTemp + TO + endDateTemp;
            }

            else if ("[当前年度]".equalsIgnoreCase(title[i])) {
                resultStr += DateUtil.getYearOfTheDate(endDate) + YEAR_SUFFIX;
            }

            else if ("[起止月份]".equalsIgnoreCase(title[i])) {
                try {
                    String startMon = DateUtil.getMonthOfTheDate(startDate) + MONTH;
                    String endMon = DateUtil.getMonthOfTheDate(endDate) + MONTH;
                    resultStr += startMon;
                    // A single-month range prints once, for example 3月; different months give
                    // 3月至5月.
                    if (!startMon.equalsIgnoreCase(endMon)) { // 起止月份不同时才加上
                        resultStr += TO + endMon;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // 若为账套编码则从全局变量中取
            else if (title[i].equals("[账套编码]")) {
                // The bookset code keeps its square brackets in the title.
                resultStr += "[" + Global.getSetCode() + "]";
            }
            // 若为账套名称则从全局变量中取
            else if (title[i].equals("[账套名称]")) {
                resultStr += Global.getSetName();
            } else if ("[换行符号]".equals(title[i])) {
                // The [换行符号] marker inserts a line break into the main title cell.
                resultStr += "\n";
            } else {
                if (i <= mainTitlePos) // 主标题及其之前的部分按顺序追加
                    resultStr += title[i];
                else
                // 主标题之后的部分放到最前面
                    resultStr = title[i] + resultStr;
            }
        }
        return resultStr;
    }

    /*
     * 列属性,象加边,变色，字体等，由子类确定。
     */
    protected abstract CellPropertyDTO[] getTableHeaderProp(int rowSpan);

    /*
     * 增加一行空数据。因为前面表头的因素，将会把表头考虑在内。
     */
    protected abstract void addBlankContentRow();

    /**
     * 借贷方向的列：[0]为借贷方向列，[1]为余额列
     * 
     * @return
     */
    protected abstract int[] getChangeWayCol();

    // *********************** 私有方法 **********************************/

    /**
     * 创建表头。
     * 
     * @param rowSpan
     */
    private void createTableHeader(int rowSpan) {
        // The header is placed one property at a time, with merges from each CellPropertyDTO. The
        // 32 height is set on rows 0 to n-1 by loop index, not by the cell's own row.
        // setReportRowHeightAndFont later overrides these heights.
        CellPropertyDTO[] cellProp = getTableHeaderProp(rowSpan);
        for (int i = 0; i < cellProp.length; i++) {
            ReportHelper.initColumnName(report, cellProp[i].getCol(), cellProp[i].getRow(), cellProp[i].getColSpan(),
                    cellProp[i].getRowSpan(), cellProp[i].getShowName());
            report.setRowHeight(i, 32);// 初始设置为32，最后会再次设置
        }
    }

    // 填充空白行
    private void fillBlankRow() {
        // The target row count is pageRow + 3 title rows + 2 header rows; for example, pageRow 20
        // gives 25. If the sheet already has 12 rows, addBlankContentRow is called 13 times,
        // without the count being read again.
        if (!formatDto.isFillBlankRow())
            return;
        // 打印总行数，内容总行数，需要将表头，以及表头的两行加上
        int row = formatDto.getPageRow() + ROW_TABLE_TITLE + ROWSPAN;
        int rowCount = report.getRowCount();
        if (rowCount < row) {
            for (int i = rowCount; i < row; i++) {
                addBlankContentRow();
            }
        } else {
            return;
        }
    }

    /**
     * 创建标题
     */
    private void createTitle() {

        /**
         * 第一行作为信息头
         **/
        CellElement cell = new CellElement(0, 0, cols, 1, getMainTitleName());
        // The main title cell is merged across all cols columns in row 0.
        ReportHelper.setDefaultTitleFormat(cell);
        // Row 1 spans the full width. Row 2 is split: the subject path takes cols-1 columns and
        // the unit label takes the last column, which setRowHeightAndFont later leaves unaligned.
        report.addCellElement(cell);

        /**
         * 第二行作为账套等信息部分 ,第三层为下一级科目
         **/
        initTitle(0, ROW_SUB_HEADING, cols, 1, getSubTitleName(), 2);

        /**
         * 在第三行添加科目
         */
        initTitle(0, ROW_THR_HEADING, cols - 1, 1, getLastTitleName(), 2);

        /**
         * 在第三行添加金额单位
         */
        initTitle(cols - 1, ROW_THR_HEADING, 1, 1, MONEY_UNIT_PREFIX + moneyUnit, 4);

        // These heights are provisional; setReportRowHeightAndFont resets rows 0 to 2 from
        // formatDto.
        report.setRowHeight(0, 60);// 设置第一行的高度，初始设置为60，以方便正在设置
        report.setRowHeight(1, 22);
        report.setRowHeight(2, 22);

        startContentRow = ROW_TABLE_TITLE;
    }

    /**
     * 初始化信息头部格式。
     * 
     * @param col
     *            起始列
     * @param row
     *            起始行
     * @param colspan
     *            同一行，向右合并的单元格数
     * @param rowspan
     *            同一列，向下合并的单元格数
     * @param title
     *            内容
     * @param location
     *            位置
     */
    private void initTitle(int col, int row, int colspan, int rowspan, String title, int location) {
        // Title cells are read-only and placed with ReportUtil's location code (2 or 4 here).
        CellElement cell = new CellElement(col, row, colspan, rowspan, title);
        ReportUtil.setCellLocation(cell, location);
        ReportUtil.setCellEditable(cell, false);
        report.addCellElement(cell);
    }

    /*
     * 按列填充值。每行数据的第一个元素为行标识，其后依次对应各列。
     */
    private void fillContentValue(List value) {
        // Content font comes from row format index 3. Each element of value must be a String[]
        // whose [0] is the row id (for example "sumRow") and whose [i] goes to column i-1. The
        // target row is the last row, which addBlankContentRow has just appended; positions
        // without a cell are skipped.
        PageFormatDTO rowDto = (PageFormatDTO) formatDto.getRowFormat().get(ROW_TABLE_TITLE);
        FontFormatDTO font = rowDto.getFont();

        for (Iterator it = value.iterator(); it.hasNext();) {
            addBlankContentRow();
            String content[] = (String[]) it.next();
            for (int i = 1; i < content.length; i++) {
                CellElement cell = report.getCellElement(i - 1, report.getRowCount() - 1);
                if (cell != null) {
                    cell.setValue(content[i]);
                    setCellFormat(cell, font, content[0], content[i]);
                }
            }
        }

        fillBlankRow(); // 填充空白行
    }

    // Acts only when the subclass gives columns and condition asks for the change. Index [0] is
    // the direction column and [1] is the balance column. Example: a balance of -500 with 借
    // becomes "500.0" with 贷; direction values other than 借 or 贷 stay as they are.
    private void changeBalanceWay(CellElement cell) {
        int[] cols = getChangeWayCol();
        if (cols != null && cols.length != 0 && condition.isChangeBalance()) {
            int col = cell.getColumn();
            int row = cell.getRow();
            double value = NumberUtil.convertObjectToDouble(cell.getValue());
            // 如果要显示时改为“借”,“贷”,而且当column是与设置借贷方向的列数相同并且出现负值时,要做相应改变.
            if (condition.isChangeBalance() && cols[1] == col && value < 0) {
                // 改为正数
                value = Math.abs(value);
                cell.setValue(String.valueOf(value));

                // 而相应的改变cols[0]列这一行的值
                // 即原来是借,则改成贷,原来是贷,改为借
                // 先取得cols[0]列的该行的值.
                CellElement cellElement = report.getCellElement(cols[0], row);
                if (cellElement.getValue() != null && !cellElement.getValue().equals("")) {
                    if (cellElement.getValue().toString().equalsIgnoreCase("贷")) {
                        cellElement.setValue("借");
                    } else if (cellElement.getValue().toString().equalsIgnoreCase("借")) {
                        cellElement.setValue("贷");
                    }
                }
            }
        }
    }

    /**
     * 设置页眉和页脚
     */
    private void createHeaderAndFooter() {
        // Each selected entry adds to the header if its location is 11 or to the footer if it is
        // 22; other locations are ignored. Type 1 entries add the page date, and all other types
        // add the entry's text value with its alignment.
        ReportHF footer = new ReportHF();
        ReportHF header = new ReportHF();
        List footerInfo = formatDto.getFooterFormat();
        FooterInfoDTO footerDto = null;
        int loc;
        for (int i = 0; i < footerInfo.size(); i++) {
            footerDto = (FooterInfoDTO) footerInfo.get(i);
            if (footerDto.isSelected()) {
                loc = footerDto.getLocation();
                if (footerDto.getFooterType() == 1) {
                    if (loc == 11) {

                        ReportUtil.addPageDateHeader(report, footerDto.getAlign(), header);
                    } else if (loc == 22) {
                        ReportUtil.addPageDateFooter(report, footerDto.getAlign(), footer);
                    }
                } else {
                    if (loc == 11) {
                        ReportUtil.addPageHeader(report, footerDto.getValue(), footerDto.getAlign(), header);
                    } else if (loc == 22) {
                        ReportUtil.addPageFooter(report, footerDto.getValue(), footerDto.getAlign(), footer);
                    }
                }
            }
        }
    }

    private void initMoneyUnit() {
        // The unit label is the bookset's base unit name, prefixed with 千, 万 or 亿 for divisors
        // 1000, 10000 or 100000000; any other divisor, such as 1, keeps the plain name. It reads
        // condition, so condition must be set when this runs.
        moneyUnit = bookService.getBooksetInfoDTO().getParaDTO().getMoneyUnit();
        int unit = condition.getMoneyUnit();
        if (unit == 1000) {
            moneyUnit = "千" + moneyUnit;
        } else if (unit == 10000) {
            moneyUnit = "万" + moneyUnit;
        } else if (unit == 100000000) {
            moneyUnit = "亿" + moneyUnit;
        }
    }

    // 按要求改变金额。单位转换。
    private void changeMoney(CellElement cell, double money) {
        // Stores the scaled amount as text, for example 12345 with unit 1000 gives "12.345";
        // setCellFormat converts it back to a number.
        cell.setValue(String.valueOf(money / condition.getMoneyUnit()));
    }

    // Row format indexes: 0 is the main title, 1 is used for both rows 1 and 2 (the leftmost and
    // rightmost cells of row 2), 2 is the two header rows, and 3 is the content rows.
    private void setReportRowHeightAndFont() {
        CellElement cell = null;
        List rowFormat = formatDto.getRowFormat();
        cell = (CellElement) report.getCellElement(0, 0);// 第一行

        setRowHeightAndFont(cell, (PageFormatDTO) rowFormat.get(0), 0);

        // 第二行
        cell = (CellElement) report.getCellElement(0, 1);
        setRowHeightAndFont(cell, (PageFormatDTO) rowFormat.get(1), 1);

        // 第三行最左边
        cell = (CellElement) report.getCellElement(0, 2);
        setRowHeightAndFont(cell, (PageFormatDTO) rowFormat.get(1), 2);

        cell = (CellElement) report.getCellElement(report.getColumnCount() - 1, 2);// 第三行最右边
        setRowHeightAndFont(cell, (PageFormatDTO) rowFormat.get(1), 2);

        // 表格“金额”表头前两行（第四行和第五行）
        setTableTitleHeightAndFont((PageFormatDTO) rowFormat.get(2));

        // 表格内容行格式,注意总数行的格式也是这个
        setTableContentHeight((PageFormatDTO) rowFormat.get(3));
    }

    /*
     * 设置行高和字体。
     */
    private void setRowHeightAndFont(CellElement cell, PageFormatDTO format, int row) {
        report.setRowHeight(row, format.getHeight());
        FontFormatDTO font = format.getFont();
        if (cell != null) {
            ReportUtil.setCellFontSetting(cell, font.getFontName(), font.getFontStyle(), font.getFontSize());
            // Skips the last-column cell of row 2 so the money unit keeps the location set in
            // createTitle.
            if (!(report.getColumnCount() == cell.getColumn() + 1 && cell.getRow() == 2)) {
                // 第三行最右边的金额单位不重新设置对齐方式
                ReportUtil.setCellLocation(cell, format.getFont().getAlign());
            }
        }
    }

    /*
     * 设置表头行高和字体。
     */
    private void setTableTitleHeightAndFont(PageFormatDTO format) {
        // The header height is split over the two header rows with integer division: 40 gives 20
        // each, and 41 also gives 20 each.
        report.setRowHeight(ROW_TABLE_TITLE, format.getHeight() / 2);
        report.setRowHeight(ROW_TABLE_TITLE + 1, format.getHeight() / 2);
        FontFormatDTO font = format.getFont();
        CellElement cell = null;
        for (int i = 0; i < report.getColumnCount(); i++) {
            cell = (CellElement) report.getCellElement(i, ROW_TABLE_TITLE);
            if (cell != null) {
                ReportUtil.setCellFontSetting(cell, font.getFontName(), font.getFontStyle(), font.getFontSize());
                ReportUtil.setCellLocation(cell, format.getFont().getAlign()); // 设置行格式，如居中，左等
            }
            cell = (CellElement) report.getCellElement(i, ROW_TABLE_TITLE + 1);
            if (cell != null) {
                ReportUtil.setCellFontSetting(cell, font.getFontName(), font.getFontStyle(), font.getFontSize());
                ReportUtil.setCellLocation(cell, format.getFont().getAlign()); // 设置行格式，如居中，左等
            }
        }
    }

    /*
     * 设置表格内容的行高。
     */
    private void setTableContentHeight(PageFormatDTO format) {
        // Content heights start at row 5, after the three title rows and two header rows, and also
        // apply to filler and sum rows; a sheet with no content rows is left as it is.
        int row = report.getRowCount();
        if (row > ROW_TABLE_TITLE + 1) {
            for (int i = ROW_TABLE_TITLE + 2; i < row; i++) {
                report.setRowHeight(i, format.getHeight());
            }
        }
    }

    // Widths are applied by list index, so colFormat entry i sizes column i.
    private void setReportColWidth() {
        List columns = formatDto.getColFormat();
        PageFormatDTO column = null;
        for (int i = 0; i < columns.size(); i++) {
            column = (PageFormatDTO) columns.get(i);
            report.setColumnWidth(i, column.getWidth());
        }
    }

    // Returns the column count used for title merges.
    public int getReportColCount() {
        return cols;
    }

}
