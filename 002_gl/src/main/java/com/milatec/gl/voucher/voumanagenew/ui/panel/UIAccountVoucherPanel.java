/*
 * Provides the entry grid for a hand-filled voucher: a table of GLVoucherDetailDTO rows with a
 * summary, an accounting subject ("AS"), one column per chart element and debit and credit
 * amounts, plus add, insert and delete buttons and a footer showing the selected subject's balance
 * and the debit and credit totals. Construction builds the layout, restores a saved table layout,
 * fills a blank table and wires listeners that keep the amount columns exclusive, refresh totals
 * on every model change and carry the previous row's summary forward. Callers load a voucher with
 * setData, switch editability with setStatus, validate with checkData and read the rows back with
 * getData, which turns each complete row into its own GLVoucherMainDTO. Bookset parameters, read
 * from the bookset service on each use, decide the blank row count, red display of negative
 * totals, the balance lookup and which columns autoModify reopens.
 */
package com.milatec.gl.voucher.voumanagenew.ui.panel;

import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.common.ibs.IVouBalance;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.controls.ControlsUtil;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.controls.FTableLocalMemory;
import com.milatec.gl.core.util.mainline.MainIdBaseFactory;
import com.milatec.gl.core.util.mainline.MainLineUtil;
import com.milatec.gl.voucher.voumanagenew.common.IVoucherConstants;
import com.milatec.gl.voucher.voumanagenew.common.IVoucherView;
import com.milatec.gl.voucher.voumanagenew.ui.DecimalCellRender;
import com.milatec.gl.voucher.voumanagenew.ui.SummaryUtil;
import com.milatec.gl.voucher.voumanagenew.ui.VoucherUILogic;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * 类名：UIAccountVoucherPanel
 * 功能：手填凭证面板类，实现手填凭证的录入、修改、浏览。
 */
public class UIAccountVoucherPanel extends JPanel implements IVoucherConstants, IVoucherView {

	/**
	 * Bookset service, read on every use for the coa element list and the parameter DTO, so
	 * parameter changes show up without rebuilding the panel.
	 */
	@SuppressWarnings("all")
    protected IBooksetService bookset = (IBooksetService) BusinessFactory.getOuterIBooksetService();

    /**
     * Element service used to look up the "AS" element value for a subject id, which supplies the
     * coa id, the factor list and the chr_code used in the balance query.
     */
    @SuppressWarnings("all")
    protected IElementService eleService = (IElementService) BusinessFactory
            .getElementService();

    /**
     * Server bean that returns the subject balance as a string; it is queried only by
     * getVoucherBalance.
     */
    @SuppressWarnings("all")
    protected IVouBalance accService = (IVouBalance)BusinessFactory.getServerBean("gl.accBooknew.vouBalance");
    /**
     * Kept empty apart from its white background; subclasses can fill it by overriding
     * createTopPanel.
     */
    protected JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    protected JPanel centerPanel = new JPanel(new BorderLayout());
    protected JPanel buttonPanel = new JPanel(new BorderLayout());
    /**
     * The one table backing all row operations; its data list holds GLVoucherDetailDTO objects,
     * and the listeners below read and replace entries in that list directly.
     */
    protected FTable mainTable = new FTable();
    protected FButton btnAddRow = CustomButton.getToolButton(
            "增加/add.gif", "");
    protected FButton btnDelRow = CustomButton.getToolButton(
            "删除/delete.gif", "");
    protected FButton btnInsertRow = CustomButton.getToolButton(
            "插入/recmsg.gif", "");
    /**
     * Shared editor for the summary column, editable so free text can be typed besides the cached
     * choices.
     */
    protected FComboBox summary = new FComboBox();
    /* 摘要缓存区 */
    protected SummaryUtil summaryCache = new SummaryUtil();
    /**
     * Read-only footer field filled by getVoucherBalance with the formatted balance of the subject
     * on the selected row.
     */
    protected FDecimalField compAsBalance = new FDecimalField("科目余额");

    /**
     * Read-only footer field for the debit total; setTotalMoney fills it and showRedMoney may show
     * the absolute value in red.
     */
    protected FDecimalField compDebTotalMoney = new FDecimalField("借方合计");

    protected FDecimalField compCreTotalMoney = new FDecimalField("贷方合计");

    /**
     * Created only when a voucher type id is present, to save and reload the table's layout.
     */
    private FTableLocalMemory localMen;

    protected String voucherTypeId;
    /**
     * 构造函数
     */
    public UIAccountVoucherPanel(String voucherTypeId) {
        // voucherTypeId must be assigned before createPanel, because setLocalMen inside it builds
        // the table id from this value; a later setVoucherTypeId call does not reload the layout.
        super();
        this.voucherTypeId = voucherTypeId;
        createPanel();
        // Listeners are attached only after the table columns exist, since moneyListener looks up
        // the deb_money and cre_money columns by id and would fail on a table without them.
        initListener();
    }

    /**
     * 创建面板
     */
    protected void createPanel() {
        // Order matters: createCenterPanel builds the columns, so the saved layout loaded by
        // setLocalMen below has columns to apply to, and setBlankMainTable runs last to seed the
        // rows.
        createTopPanel();
        createCenterPanel();
        createButtonPanel();
        /* 加入到面板 */
        this.setLayout(new BorderLayout());
        this.add(topPanel, BorderLayout.NORTH);
        this.add(centerPanel, BorderLayout.CENTER);

        // Placed after the table is in the panel and its columns are created, so any stored column
        // settings apply to the finished column set.
        setLocalMen();

        this.add(buttonPanel, BorderLayout.SOUTH);
        this.repaint();
        this.validate();
        // Seeds the table with the bookset's default number of empty rows and clears the footer
        // totals.
        setBlankMainTable();
    }

    /**
     * 创建顶部面板
     */
    protected void createTopPanel() {

        // Only the background is set; the panel stays empty unless a subclass adds controls.
        topPanel.setBackground(Color.WHITE);
    }

    /**
     * 创建中间操作按钮面板
     * @return javax.swing.JPanel
     */
    protected JPanel getBtnJPanel() {
        // Stacks the add, insert and delete buttons vertically in a 25-pixel-wide strip on the
        // left of the table.
        JPanel btnPanel = new JPanel();
        btnPanel.setBackground(Color.WHITE);
        btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.Y_AXIS));
        btnPanel.setPreferredSize(new Dimension(25, 20));
        btnPanel.add(btnAddRow);
        btnPanel.add(btnInsertRow);
        btnPanel.add(btnDelRow);
        return btnPanel;
    }

    /**
     * 创建中间面板，包括操作按钮和表格
     */
    protected void createCenterPanel() {
        centerPanel.setBackground(Color.WHITE);
        centerPanel.add(getBtnJPanel(), BorderLayout.WEST);
        centerPanel.add(mainTable, BorderLayout.CENTER);
        // Columns are added after the table is placed in the panel; createTable is overridable, so
        // subclasses can change the column set.
        createTable();
    }

    /**
     * 创建底部面板
     * 底部面板包括科目余额、借方合计和贷方合计。
     */
    protected void createButtonPanel() {
        // The footer is one row split into four equal shares, one per control from
        // getBottomControls, so that array must keep four entries to match ctrolRowShare.
        final int rowShare = 4;
        final int[] ctrolRowShare = { 1, 1, 1, 1 };
        final float TITLE_PERCENT = (float) 0.34;
        //科目余额
        compAsBalance.setBackground(Color.WHITE);
        compAsBalance.setEditable(false);
        // Each amount field gives 34 percent of its width to its caption and the rest to the
        // value.
        compAsBalance.setProportion( TITLE_PERCENT );
        compDebTotalMoney.setProportion( TITLE_PERCENT );
        compCreTotalMoney.setProportion( TITLE_PERCENT );
        compDebTotalMoney.setBackground(Color.WHITE);
        compCreTotalMoney.setBackground(Color.WHITE);
        compCreTotalMoney.setEditable(false);
        compDebTotalMoney.setEditable(false);
        /* 添加控件 */
        //获取底部控件
        Component[] bottomControls = getBottomControls();
        //设置控件尺寸
        Dimension viewSize = VoucherUILogic.setControlsSize(1, 0.8);
        //创建控件
        JPanel panel = ControlsUtil.createJPanel(new Dimension(DataTools
                .doubleToInt(viewSize.getWidth()), 20), false, Color.WHITE,
                bottomControls, ctrolRowShare, rowShare, -1, -1, -1, -1);
        // The footer height is fixed at 24 pixels, a little more than the 20-pixel inner panel,
        // and its width follows the computed view width.
        buttonPanel.setPreferredSize(new Dimension(DataTools
                .doubleToInt(viewSize.getWidth()), 24));
        buttonPanel.add(panel,BorderLayout.SOUTH);
        buttonPanel.setBackground(Color.WHITE);
    }

    /**
     * 获取底部控件
     * @return
     */
    protected Component[] getBottomControls() {
        // The blank JLabel fills the second slot so the balance sits alone on the left and the two
        // totals take the right half.
        Component[] bottomControls = { compAsBalance, new JLabel(),
                compDebTotalMoney, compCreTotalMoney };
        return bottomControls;
    }

    /**
     * 创建表格列，包括公共列和借贷方金额列。
     */
    protected void createTable() {
        // Column order is summary, subject, one column per coa element, then debit and then
        // credit; balance() depends on the two money columns coming last.
        List list = bookset.getBooksetInfoDTO().getCoaElements();
        // An empty removal code drops only an element whose code is empty, so in practice every
        // coa element gets a column.
        createTableCommon(list, "会计科目", "", "");
        boolean edit = false;
        /* 设置表行 */
        FBaseTableColumn col = null;
        // One renderer instance is shared by both money columns; each column gets its own
        // FDecimalField editor so moneyListener can listen to each side separately.
        DecimalCellRender render = new DecimalCellRender();
        FDecimalField moneyDebControl = new FDecimalField();
        // Created with edit false like every other column; setStatus decides later which columns
        // can be edited.
        col = VoucherUILogic.getColumn("借方金额", "deb_money", 100,
                moneyDebControl, edit);
        col.setCellRenderer(render);
        mainTable.addColumn(col);
        FDecimalField moneyCreControl = new FDecimalField();
        col = VoucherUILogic.getColumn("贷方金额", "cre_money", 100,
                moneyCreControl, edit);
        col.setCellRenderer(render);
        mainTable.addColumn(col);
    }

    /**
     * 创建表格公共部分
     * @param list AS科目包含的要素项目列表
     * @param asTitle AS科目列的标题
     * @param asCondition AS科目的过滤条件
     * @param removeEle 需要移除的要素的编码
     */
    protected void createTableCommon(List list, String asTitle,
            String asCondition, String removeEle) {
        // removeEle must not be null, because it is the receiver of equalsIgnoreCase for each
        // element; matching ignores case, so "dept" also removes an element coded "DEPT".
        FBaseTableColumn col = null;
        boolean edit = false;
        /* 加入Summary列 */
        summaryCache.refreshClientSummaryCache();
        summary.setRefModel(summaryCache.getComboDataModel());
        summary.setEditable(true);
        col = VoucherUILogic.getColumn("摘要", "summary", 100, summary, edit);
        mainTable.addColumn(col);
        /* 加入核算类型列表 */
        int showLevel = bookset.getBooksetInfoDTO().getParaDTO().getAsShowLevel();
        col = VoucherUILogic.getColumnForAs("as_id", asTitle, "AS", showLevel,
                asCondition);
        // The subject column is locked here; status 13 in setStatus is one place that reopens it.
        col.setEditable(false);
        col.setWidth(150);
        mainTable.addColumn(col);
        /* 核算要素 */
        if (list == null || list.isEmpty() == true)
            return;
        // With no elements, the table keeps only the summary and subject columns plus the money
        // columns added by createTable.
        int size = list.size();
        CoaDetailDto detail = null;
        for (int i = 0; i < size; i++) {
            detail = (CoaDetailDto) list.get(i);
            if (removeEle.equalsIgnoreCase(detail.getEleCode()) == false) {
                String eleName = getEleName(detail);
                col = VoucherUILogic.getColumnFromEleForCondition(detail
                        .getEleCode(), eleName, edit, detail.getLevelNum(), "");
                mainTable.addColumn(col);
            }
        } //end for
    }

    /**
     * 获取要素名称
     * @param detail
     * @return
     */
    protected String getEleName(CoaDetailDto detail) {
        // Overridable hook that returns the element's own name as the column title.
        return ((detail).getEleName());
    }

    /**
     * 如果当前列的控件是会计科目以外的要素树，则获取其相关值。
     */
    private void tableGetRelation() {
        // Runs when the table loses focus, and uses the column selected in the right table, so it
        // acts on the cell the user just left.
        int column = ((FTable) mainTable).getRightActiveTable()
                .getSelectedColumn();
        // The first sub-control of the column is its editor; only tree inputs for elements other
        // than the subject tree need their related values reloaded.
        Component txt = (Component) ((FBaseTableColumn) ((FTable) mainTable)
                .getColumnModel().getColumn(column)).getSubControls().get(0);
        if (txt instanceof FTreeAssistInput
                && !"AS".equals(((FTreeAssistInput) txt).getSource())) {
            getRelation((FTreeAssistInput) txt);
        }
    }

    /**
     * 获取要素树的对应值
     * @param aimTree 树
     */
    private void getRelation(FTreeAssistInput aimTree) {
        // Nothing happens when no row is selected, so the tree keeps its current state.
        GLVoucherDetailDTO selectDetailDTO = getSelectDetailDTO();
        if(selectDetailDTO != null) {
            String as_id = selectDetailDTO.getAs_id();
            getTreeRelation(aimTree, as_id);
        }
    }

    /**
     * 获取树相关值
     * @param aimTree
     * @param as_id
     */
    protected void getTreeRelation(FTreeAssistInput aimTree, String as_id){
        // Enables the tree first; it is disabled again only when the row has no subject yet.
        aimTree.setEditable(true);
        aimTree.setEnabled(true);
        boolean isVouStartRelation = bookset.getBooksetInfoDTO().getParaDTO().isVouStartRelation();
        // An element tree cannot be filled before the row has a subject, so its value is cleared
        // and the tree locked until a subject is entered.
        if (DataTools.isNull(as_id)) {
            VoucherUILogic.getMessageBox("请先录入会计科目!", null).show();

            aimTree.setEditable(false);
            aimTree.setEnabled(false);
            aimTree.setValue("");
        } else if (isVouStartRelation) {
            aimTree.setEditable(true);
            aimTree.setEnabled(true);
            VoucherUILogic.getRelation(aimTree, this.getASElementDto(as_id),
                    mainTable);
        }
    }

    /**
     * 获取当前对象在表格中选中行对应的GLVoucherDetail对象
     * @return
     */
    protected GLVoucherDetailDTO getSelectDetailDTO() {
        // Uses the model index, not the view index, so sorting the table does not change which DTO
        // is returned.
        int selectRow = mainTable.getSelectedRowModelIndex();
        GLVoucherDetailDTO selectDetailDTO = null;
        if (selectRow != -1) {
            List list = mainTable.getData();
            // Guards against a selection that points past the data list, such as just after rows
            // were removed; null is returned then, and every caller checks for it.
            if (list.size() > selectRow) {
                selectDetailDTO = (GLVoucherDetailDTO) list.get(selectRow);
            }
        }
        return selectDetailDTO;
    }

    /**
     * 在表格中增加新的一行
     * 在表格的最后加一行，使用List类。
     */
    protected void addRow() {
        // Creates a list if the table has none, so the first add works on an empty table.
        List dataList = mainTable.getData();
        if (dataList == null) {
            dataList = new ArrayList();
        }
        dataList.add(new GLVoucherDetailDTO());
        mainTable.setData(dataList);
        // The new last row is selected only when the table has more than one row; a freshly
        // created single row is not selected.
        if (dataList.size() > 1) {
            mainTable
                    .setRowSelectionInterval(dataList.size() - 1, dataList
                            .size() - 1);
        }
    }

    /**
     * 插入一行
     * 对表格进行插入，需要取当前的焦点行。
     * 如果没有选择，则弹出提示信息“请选择操作的表格行!”。
     */
    protected void insertRow() {
        // 获取焦点所在行
        int selectRow = mainTable.getCurrentRowIndex();
        // Needs a focused row because the new row goes before it; for example, with focus on index
        // 2 the empty DTO becomes index 2 and the old row moves to 3.
        if (selectRow == -1) {
            VoucherUILogic.getMessageBox("请选择操作的表格行!", null).show();
            return;
        }
        List dataList = mainTable.getData();
        dataList.add(selectRow, new GLVoucherDetailDTO());
        mainTable.setData(dataList);
        // Selecting the inserted row lets the selection listener copy the summary from the row
        // above, since the new DTO has no summary.
        mainTable.setRowSelectionInterval(selectRow, selectRow);

    }

    /**
     * 删除本行
     * 首先取得表格当前焦点行，然后删除该行。
     * 使用FTable类的deleteRow方法删除选定行。
     */
    protected void deleteRow() {
        //获取焦点所在行
        int selectRow = mainTable.getCurrentRowIndex();
        // Needs a focused row to know which row to remove.
        if (selectRow == -1) {
            VoucherUILogic.getMessageBox("请选择操作的表格行!", null).show();
            return;
        }
        int rowCount = mainTable.getRowCount();
        // Refuses to delete the last remaining row, so the table always keeps at least one entry.
        if ( 1 == rowCount ) {
            VoucherUILogic.getMessageBox("无法删除凭证分录", "凭证分录行数不能少于一行").show();
            return;
        }
        mainTable.deleteRow(selectRow);
        // rowCount is the count before deletion; when the last row was removed the previous one is
        // selected (five rows, delete index 4, select 3), otherwise the same index, which now
        // holds the row that moved up.
        if (selectRow + 1 == rowCount) {
            mainTable.setRowSelectionInterval(selectRow - 1, selectRow - 1);
        } else {
            mainTable.setRowSelectionInterval(selectRow, selectRow);
        }

    }

    /**
     * 初始化监听，包括按钮、表格选择、金额、表格数据和表格失去焦点监听。
     * 表格失去焦点时获取当前要素树的相关值。
     */
    protected void initListener() {
        /* 增加一条 */
        btnAddRow.addActionListener(new ActionListener() {

            // Each button only forwards to its overridable method, so subclasses change row
            // handling without rewiring listeners.
            public void actionPerformed(ActionEvent e) {
                addRow();
            }

        });
        /* 插入一行 */
        btnInsertRow.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                insertRow();
            }

        });
        /* 删除本行 */
        btnDelRow.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                deleteRow();
            }

        });

        // On every selection change, copies the previous row's summary into an empty summary and
        // refreshes the footer balance for the selected row's subject.
        mainTable.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = mainTable.getSelectedRowModelIndex();
                putSummary(row);

                GLVoucherDetailDTO detailDTO = getSelectDetailDTO();
                if (detailDTO != null) {
                    // getSelectDetailDTO is called again here; the result is the same row as
                    // detailDTO since nothing changes the selection in between.
                    getVoucherBalance(getSelectDetailDTO().getAs_id());
                }

            }
        });

        // Wires the rule that only one of debit and credit holds a value on a row.
        moneyListener();
        /* 表格监听 */
        ((FTable) mainTable).getModel().addTableModelListener(
                new TableModelListener() {

                    // Any model change, including setData and the listeners' own setValueAt calls,
                    // recomputes both footer totals from the whole data list.
                    public void tableChanged(TableModelEvent e) {
                        setTotalMoney(mainTable.getData());
                    }
                });

        ((FTable) mainTable).addListSelectionListener(
                new ListSelectionListener() {

                    // Skips events while the selection is still changing, so the check runs once
                    // per final selection.
                    public void valueChanged(ListSelectionEvent e) {
                        if (e.getValueIsAdjusting() == true)
                            return;
                        int selectInt = mainTable.getSelectedRowModelIndex();
                        if(selectInt != -1) {
                            List list = mainTable.getData();
                            // Replaces any entry that is not a GLVoucherDetailDTO with an empty
                            // one, so casts elsewhere such as getSelectDetailDTO and checkData
                            // succeed for the selected row.
                            Object object = list.get(selectInt);
                            if(!(object instanceof GLVoucherDetailDTO)){
                                list.set(selectInt, new GLVoucherDetailDTO());
                            }
                        }
                    }

                });
        // Losing focus on the editable part of the table triggers the element relation check for
        // the cell just left.
        mainTable.getRightActiveTable().addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent e) {
                tableGetRelation();
            }

        });
    }

    /**
     * 借贷方金额互斥：录入一方金额时清空另一方金额
     */
    protected void moneyListener() {
        ((FTable) mainTable).getColumnById("deb_money").getEditDataField()
            .addValueChangeListener(new ValueChangeListener() {
	            // Any change in the debit editor sets the same row's credit back to 0.0, for
	            // example typing 100 as debit on a row with 40 credit leaves 100 and 0.
	            public void valueChanged(ValueChangeEvent event) {
	                int selectRow = ((com.milatec.pf.control.table.FTable) mainTable)
	                        .getSelectedRowModelIndex();
	                if (selectRow > -1) {
	                    Object o = ((FTable) mainTable).getValueAt(selectRow,
	                            "cre_money");
	                    // Only a nonzero opposite amount is written, which avoids extra model
	                    // events that would recompute the totals for nothing.
	                    if (NumberUtil.convertObjectToDouble(o) != 0) {
	                    	mainTable.setValueAt(new Double(0.0),selectRow,"cre_money");
	                    }
	                }
	            }
        });

        ((FTable) mainTable).getColumnById("cre_money").getEditDataField()
            .addValueChangeListener(new ValueChangeListener() {
	            // Mirror of the debit listener: a change in the credit editor zeroes a nonzero
	            // debit on the selected row.
	            public void valueChanged(ValueChangeEvent event) {
	                int selectRow = ((com.milatec.pf.control.table.FTable) mainTable)
	                        .getSelectedRowModelIndex();
	                if (selectRow > -1) {
	                    Object o = ((FTable) mainTable).getValueAt(selectRow,"deb_money");
	                    if (NumberUtil.convertObjectToDouble(o) != 0) {
	                    	mainTable.setValueAt(new Double(0.0),selectRow,"deb_money");
	                    }
	                }
	            }
        });
    }

    /**
     * Stops editing first so a value still in the cell editor is copied into the DTO before it is
     * checked.
     */
    public void checkData() throws Exception {
        mainTable.stopEditing();
        List detailDTOList = mainTable.getData();
        int size = detailDTOList.size();
        GLVoucherDetailDTO detailDTO = null;
        int j = 0;
        // A row with no money and no subject counts as blank and is skipped, even if it has a
        // summary; any other row must have a summary, a subject and a nonzero amount, checked in
        // that order.
        for (int i = 0; i < size; i++) {
            detailDTO = (GLVoucherDetailDTO) (detailDTOList.get(i));
            if (checkDataMoney(detailDTO) == false
                    && DataTools.isNull(detailDTO.getAs_id()) == true) {
                j++;
                continue;
            }
            if (DataTools.isNull(detailDTO.getSummary())) {
                // The row number in the message is one-based, so the first row is reported as row
                // 1.
                throw new Exception("第" + (i + 1) + "行摘要不能为空！");
            }
            if (DataTools.isNull(detailDTO.getAs_id())) {
                throw new Exception("第" + (i + 1) + "行会计科目不能为空！");
            }
            if (checkDataMoney(detailDTO) == false) {
                throw new Exception("第" + (i + 1) + "行金额不能为空！");
            }
        }
        // When every row is blank the voucher is rejected; an empty table gives 0 == 0 and is
        // rejected as well.
        if (j == size) {
            throw new Exception("至少有一条数据！");
        }
        // Row checks run first; subclasses then add their own checks on header data through this
        // hook.
        checkTopDetailDTO();
    }

    /**
     * 检查借贷方金额
     * @param detailDTO
     * @return
     */
    protected boolean checkDataMoney(GLVoucherDetailDTO detailDTO) {
        // A row counts as having money when either side is nonzero, so a negative amount such as
        // -50 debit passes.
        if (detailDTO.getDeb_money() == 0 && detailDTO.getCre_money() == 0)
            return false;
        return true;
    }
    /**
     * 对顶部属性进行检查.
     * 该函数最好被重载，比如制单保存的时候检查制单信息，审核的时候检查审核信息等.
     * @throws Exception
     */
    protected void checkTopDetailDTO() throws Exception {

    }

    /**
     * 将指定的GLVoucherDTO对象放到本面板进行显示
     * @param  voucherDTO  对象
     */
    public void setData(GLVoucherDTO voucherDTO) throws Exception {
        // Direction -1 collects the details of every main line, so debit and credit entries are
        // shown together in voucher order.
        List detailDTOList = getDetailDTOList(voucherDTO, -1);
        // A null voucher or a voucher without a main list resets the table to blank rows rather
        // than leaving the previous voucher on screen.
        if (detailDTOList == null) {
            setBlankMainTable();
        } else {
            mainTable.setData(detailDTOList);
            // Totals are set directly here as well as by the model listener, so the footer is
            // right even if setData raises no model event.
            setTotalMoney(detailDTOList);
        }
    }

    /**
     * 重载，检查处理setData()
     * @param voucherDTO
     */
    public void checkSetData(GLVoucherDTO voucherDTO) throws Exception{ }

    protected void setTotalMoney(List detailDTOList) {
        // Direction 1 sums debit and 0 sums credit over every row, blank rows included, since they
        // add zero.
        double debMoney = getCountMoney(detailDTOList, 1);
        double creMoney = getCountMoney(detailDTOList, 0);

        // Direction -1 makes showRedMoney update both footer fields.
        showRedMoney( -1, debMoney, creMoney );
    }

    protected void setBlankMainTable() {
        // The bookset parameter gives the number of empty rows a new voucher starts with; zero
        // leaves an empty table.
        int num = bookset.getBooksetInfoDTO().getParaDTO().getMainlineNum();
        mainTable.deleteAllRows();
        List mainDTOListNew = new ArrayList();
        for (int i = 0; i < num; i++) {
            mainDTOListNew.add(new GLVoucherDetailDTO());
        }
        mainTable.setData(mainDTOListNew);

        // The footer totals are cleared to blank text instead of 0 because the table now holds
        // only empty rows.
        compDebTotalMoney.setValue("");
        compCreTotalMoney.setValue("");
    }

    /**
     * 从GLVoucherDTO中拾取GLVoucherDetailDTO对象放在ArrayList中
     * @param voucherDTO 对象
     * @param dir 1为借方，0为贷方，其他为全部
     * @return java.util.List
     */
    protected List getDetailDTOList(GLVoucherDTO voucherDTO, int dir) {
        // All three lists are built in one pass and only one is returned, chosen by dir.
        List creList = new ArrayList();
        List debList = new ArrayList();
        List allList = new ArrayList();
        if (voucherDTO == null)
            return null;
        List mainDTOList = voucherDTO.getVoucherMainDTOList();
        if (mainDTOList == null) {
            return null;
        }
        int size = mainDTOList.size();
        GLVoucherMainDTO mainDTO = null;
        for (int i = 0; i < size; i++) {
            mainDTO = (GLVoucherMainDTO) (mainDTOList.get(i));
            // A main line ending in "-1" counts as debit and one ending in "-2" as credit; any
            // other suffix goes only into the full list.
            if (mainDTO.getMain_line().endsWith("-1"))
                debList.addAll(mainDTO.getVoucherDetailDTOList());
            else if (mainDTO.getMain_line().endsWith("-2"))
                creList.addAll(mainDTO.getVoucherDetailDTOList());
            allList.addAll(mainDTO.getVoucherDetailDTOList());
            // The subclass hook sees every main DTO whichever direction is asked for.
            specialData(mainDTO);
        }

        // Only 1 and 0 pick a side; -1 or any other value returns every detail.
        if (dir == 1)
            return debList;
        else if (dir == 0)
            return creList;
        return allList;
    }

    //处理特殊数据，供子类重载
    protected void specialData(GLVoucherMainDTO mainDTO) {

    }

    /**
     * 统计金额
     * @param detailDTOList 分录List
     * @param dir 借贷方向
     * @return
     */
    protected double getCountMoney(List detailDTOList, int dir) {
        // A null list yields 0 for both sides; entries that are not GLVoucherDetailDTO are
        // skipped.
        if (detailDTOList != null) {
            double debMoney = 0;
            double creMoney = 0;
            int size = detailDTOList.size();
            GLVoucherDetailDTO detailDTO = null;
            for (int i = 0; i < size; i++) {
                if (detailDTOList.get(i) instanceof GLVoucherDetailDTO) {
                    detailDTO = (GLVoucherDetailDTO) (detailDTOList.get(i));
                    if (detailDTO != null) {
                        debMoney += detailDTO.getDeb_money();
                        creMoney += detailDTO.getCre_money();
                    }
                }
            }
            // A dir other than 1 or 0 falls through to return 0.
            if (dir == 1)
                return debMoney;
            else if (dir == 0)
                return creMoney;
        }
        return 0;
    }

    /**
     * Returns null when the subject is unknown or has no coa id, and otherwise the factor list of
     * the subject's element value.
     */
    protected List getCoaList(String as_id) {
        ASElementDto asDTO = (ASElementDto) eleService.findEleValue(Global.getSetId(),
                "AS", as_id);
        List coaList = null;
        if (asDTO == null || DataTools.isNull(asDTO.getCoa_id()))
            return coaList;
        coaList = asDTO.getFator();
        return coaList;
    }

    /**
     * Looks up the subject's element value in the current set; may return null for an unknown id.
     */
    protected ASElementDto getASElementDto(String as_id) {
        ASElementDto asDTO = (ASElementDto) eleService.findEleValue(Global.getSetId(),
                "AS", as_id);
        return asDTO;
    }

    /**
     * 返回本Panel中包含的GLVoucherMainDTO对象
     * @return 对象
     */
    public List getData() {
        // The bookset's voucher format picks the factory that builds main line ids, so the ids
        // follow the bookset configuration.
        BooksetParaDTO paraDTO = (BooksetParaDTO) bookset
                .getBooksetInfoDTO().getParaDTO();
        MainIdBaseFactory mainIdFactory = MainLineUtil
                .getMainIdFactory(paraDTO.getVoucherFormat());
        return getDataCore(mainIdFactory);
    }

    /**
     * 将表格中需要打包的分录组装为GLVoucherMainDTO列表
     * @param mainIdFactory
     * @return
     */
    protected List getDataCore(MainIdBaseFactory mainIdFactory) {
        // Each complete row becomes its own main DTO holding just that detail, so main DTOs come
        // out in table order and blank or partial rows are dropped.
        List mainDTOList = new ArrayList();
        GLVoucherMainDTO mainDTO = null;
        List tableList = mainTable.getData();
        int size = tableList.size();
        GLVoucherDetailDTO detailDTO = null;
        ASElementDto asDTO = null;
        List detailDTOList = null;
        List coaList = null;
        for (int i = 0; i < size; i++) {
            detailDTO = (GLVoucherDetailDTO) tableList.get(i);
            if (isNeedPack(detailDTO)) {
                mainDTO = new GLVoucherMainDTO();
                mainDTOList.add(mainDTO);
                // The element lookup only decides whether the row's subject has a coa id; when it
                // does, the factor list is attached to the detail.
                asDTO = (ASElementDto) eleService.findEleValue(Global.getSetId(),
                        "AS", detailDTO.getAs_id());
                mainDTO.setAs_id(detailDTO.getAs_id());
                mainDTO.setSummary(detailDTO.getSummary());
                mainDTO.setMain_line(getMainLine(mainIdFactory, detailDTO, i));
                detailDTOList = new ArrayList();
                mainDTO.setVoucherDetailDTOList(detailDTOList);
                if (asDTO != null && !DataTools.isNull(asDTO.getCoa_id())) {
                    coaList = getCoaList(detailDTO.getAs_id());
                    detailDTO.setFactorMap(coaList);
                }
                // Each main DTO holds exactly one detail, so its detail line is always 1.
                detailDTO.setDetail_line(1);
                detailDTOList.add(detailDTO);
            }
        }
        return mainDTOList;
    }

    protected boolean isNeedPack(GLVoucherDetailDTO detailDTO) {
        // Uses the same three conditions as checkData (nonzero money, summary, subject), so rows
        // that pass checkData are the rows getData packs.
        if (checkDataMoney(detailDTO) == false
                || DataTools.isNull(detailDTO.getSummary()) == true
                || DataTools.isNull(detailDTO.getAs_id()) == true) {
            return false;
        }
        return true;
    }

    protected String getMainLine(MainIdBaseFactory mainIdFactory,
            GLVoucherDetailDTO detailDTO, int i) {
        int type;
        String id;
        String summary;
        // Any nonzero debit, including a negative one, makes the row a debit line; otherwise it is
        // treated as credit.
        if (detailDTO.getDeb_money() != 0) {
            type = 1;
            id = "ds_id";
            summary = "deb_summary";
        } else {
            type = 0;
            id = "cs_id";
            summary = "cre_summary";
        }
        Map detailMainIdMap = new HashMap();
        detailMainIdMap.put(id, detailDTO.getAs_id());
        // The row index is appended to the summary, for example "Rent" on row 2 becomes "Rent2",
        // so two rows with the same subject and summary pass different maps to the factory.
        detailMainIdMap.put(summary, detailDTO.getSummary() + i);
        String mainLine = mainIdFactory.getMainLine((HashMap) detailMainIdMap,
                type);
        return mainLine;
    }

    /**
     * 借贷平衡，根据当前选中列，将当前行金额设为其他行的借贷差额。
     */
    public double balance() {
        // Totals are taken over every row except the selected one, so the selected row can be set
        // to close the difference.
        double debMoney = 0.0;
        double creMoney = 0.0;
        int selectRow = mainTable.getSelectedRowModelIndex();
        List detailDTOList = mainTable.getData();
        int size = detailDTOList.size();
        GLVoucherDetailDTO detailDTO = null;
        for (int i = 0; i < size; i++) {
            if (i != selectRow) {
                detailDTO = (GLVoucherDetailDTO) (detailDTOList.get(i));
                debMoney += detailDTO.getDeb_money();
                creMoney += detailDTO.getCre_money();
            }
        }
        // The side is chosen from the selected column of the right table, counting on the debit
        // and credit columns being its last two, as createTable adds them.
        int selectedColumn = ((com.milatec.pf.control.table.FTable) mainTable)
                .getRightActiveTable().getSelectedColumn();
        int colnumnCount = ((FTable) mainTable).getRightActiveTable()
                .getColumnCount();
        // Editing is stopped before writing, so a value left in the open editor cannot overwrite
        // the computed amount.
        mainTable.stopEditing();
        // Cursor on the last (credit) column: credit becomes debit minus credit of the other rows,
        // for example 500 - 300 = 200, and debit is set to 0.
        if (colnumnCount == selectedColumn + 1) {
            mainTable.setValueAt(new Double(0),selectRow, "deb_money");
            mainTable.setValueAt(new Double(debMoney - creMoney), selectRow, "cre_money");
        } else if (selectedColumn == colnumnCount - 2) {
            mainTable.setValueAt(new Double(0),selectRow, "cre_money");
            mainTable.setValueAt(new Double(creMoney - debMoney), selectRow, "deb_money");
        }

        // Always returns 0; the result is only the values written into the table.
        return 0;
    }

    /**
     * 选中行摘要为空时，自动填充上一行的摘要
     * @param row
     */
    protected void putSummary(int row) {
        // The first row has no row above it and is never filled.
        if (row > 0) {
            String selectSummaryStr = (String) ((FTable) mainTable)
                    .getValueAt(row, "summary");
            if (DataTools.isNull(selectSummaryStr)) {
                GLVoucherDetailDTO upDTO = (GLVoucherDetailDTO) ((FTable) mainTable)
                        .getData().get(row - 1);
                // Copies only a non-empty summary from the row above, so an empty row stays empty
                // when the row above has none too.
                if (!DataTools.isNull(upDTO.getSummary())) {
                    ((FTable) mainTable).setValueAt(upDTO.getSummary(),
                            row, "summary");
                }
            }
        }
    }

    /**
     * 设置本面板控件的状态
     * @param status int
     */
    public void setStatus(int status) {
        // Stops editing first so a pending cell value is committed before editability changes.
        mainTable.stopEditing();
        switch (status) {
        case 2:
            setButton(true);
            VoucherUILogic.setTableEnabled(mainTable, true);
            break;
        case 4:
            setButton(true);
            VoucherUILogic.setTableEnabled(mainTable, true);
            break;
        case 5:
            // Status 5 hands over to autoModify, which chooses the columns to reopen from bookset
            // parameters.
            autoModify();
            break;
        case 9:
            // 不能新加，不能插入，不能删除。
            setButton(false);
            VoucherUILogic.setTableEnabled(mainTable, false);
            break;
        case 13:
            setButton(false);
            VoucherUILogic.setTableEnabled(mainTable, "as_id", true);
            // Reopens the subject and every coa element column, whose ids are the lowercased
            // element code plus "_id" (element "DEPT" gives column "dept_id"), while the money
            // columns stay locked.
            List list = bookset.getBooksetInfoDTO().getCoaElements();
            int size = list.size();
            CoaDetailDto detail = null;
            for (int i = 0; i < size; i++) {
                detail = (CoaDetailDto) list.get(i);
                VoucherUILogic.setTableEnabled(mainTable, detail.getEleCode()
                        .toLowerCase()
                        + "_id", true);
            } //end for
            setMoneyStatus(false);
            break;
        case 14:
            setButton(false);
            setMoneyStatus(true);
            break;
        case 15:
            setButton(true);
            break;
        case 16:
            setButton(false);
            VoucherUILogic.setTableEnabled(mainTable, "summary", true);
            break;
        case 33:
            setButton(true);
            // Rebinds the summary combo to the cache's model before the whole table is reopened.
            summary.setRefModel(summaryCache.getComboDataModel());
            VoucherUILogic.setTableEnabled(mainTable, true);
            break;
        default:
        }
    }

    protected void autoModify() {
        // Locks the whole table, then reopens parts for each permission flag set in the bookset,
        // applied in the order summary, elements, money, main line.
        VoucherUILogic.setTableEnabled(mainTable, false);
        if (bookset.getBooksetInfoDTO().getParaDTO().isModifyInfo()) // 是否允许修改摘要
        { // 不能新加，不能插入，不能删除。
            // Each later call can change the row buttons again; for example when the summary and
            // main line flags are both set, status 16 disables the buttons and status 15 then
            // enables them.
            setStatus(16);
        }
        if (bookset.getBooksetInfoDTO().getParaDTO().isModifyEle()) // 是否允许修改必填要素
        { // 不能新加，不能插入，不能删除。
            setStatus(13);
        }
        if (bookset.getBooksetInfoDTO().getParaDTO().isModifyMoney()) {
            setStatus(14);
        }
        if (bookset.getBooksetInfoDTO().getParaDTO().isModifyMainLine()) {
            setStatus(15);
        }
    }

    /**
     * Enables or disables the add, delete and insert buttons together.
     */
    protected void setButton(boolean status) {
        btnAddRow.setEnabled(status);
        btnDelRow.setEnabled(status);
        btnInsertRow.setEnabled(status);
    }

    /**
     * Locks or unlocks both money columns together, so they are always editable at the same time.
     */
    protected void setMoneyStatus(boolean status) {
        VoucherUILogic.setTableEnabled(mainTable, "deb_money", status);
        VoucherUILogic.setTableEnabled(mainTable, "cre_money", status);
    }

    protected void setLocalMen(){
        // Without a voucher type id the layout is neither loaded nor saved.
        if (!DataTools.isNull(voucherTypeId)) {
            // The id joins the set code in brackets with the voucher type id, so each set and
            // voucher type keeps its own saved layout.
            mainTable
                .setId("[" + Global.getSetCode() + "]"
                    + voucherTypeId);
            localMen = new FTableLocalMemory();
            // Any failure while adding the save listener or loading is ignored, and the table
            // keeps its default layout.
            try {
                localMen.addSaveLocalMenListener(mainTable);
                localMen.loadLocalMen(mainTable);
            } catch (Exception e) {
            }
        }
    }

    public void setMainTable(boolean status) {
        VoucherUILogic.setTableEnabled(mainTable, false);
    }

    /**
     * @param voucherTypeId
     *            要设置的 voucherTypeId。
     */
    public void setVoucherTypeId(String voucherTypeId) {
        this.voucherTypeId = voucherTypeId;
    }

    protected void showRedMoney(int dir, double debMoney, double creMoney) {
        // Direction 1 updates only the debit field, 0 only the credit field, and -1 both.
        if (dir == 1 || dir == -1) {
            // With red display on, a negative total is shown as its absolute value in red, for
            // example -150.5 shows as 150.5; otherwise the signed value is shown in black.
            if (bookset.getBooksetInfoDTO().getParaDTO().isRedShow()) {
                if (debMoney < 0) {
                    compDebTotalMoney.setValue(new Double(debMoney * (-1)));
                    compDebTotalMoney.getEditor().setForeground(Color.RED);
                } else {
                    compDebTotalMoney.setValue(new Double(debMoney));
                    compDebTotalMoney.getEditor().setForeground(Color.BLACK);
                }
            } else {
                compDebTotalMoney.setValue(new Double(debMoney));
                compDebTotalMoney.getEditor().setForeground(Color.BLACK);
            }
        }
        if (dir == 0 || dir == -1) {
            if (bookset.getBooksetInfoDTO().getParaDTO().isRedShow()) {
                if (creMoney < 0) {
                    compCreTotalMoney.setValue(new Double(creMoney * (-1)));
                    compCreTotalMoney.getEditor().setForeground(Color.RED);
                } else {
                    compCreTotalMoney.setValue(new Double(creMoney));
                    compCreTotalMoney.getEditor().setForeground(Color.BLACK);
                }
            } else {
                compCreTotalMoney.setValue(new Double(creMoney));
                compCreTotalMoney.getEditor().setForeground(Color.BLACK);
            }
        }
    }

    /**
     * 取得所选会计科目的余额
     */
    protected void getVoucherBalance(String asId) {
        // The footer balance is looked up only when the bookset enables it, and an empty subject
        // leaves the previous value in place.
        if (!bookset.getBooksetInfoDTO().getParaDTO().isShowBalance()) {
            return;
        }
        if(!DataTools.isNull(asId)) {
	        String vb = accService.getVouBalance(packBalDto(asId));
	        double vbd = 0.0;
	        // An empty reply from the balance service is shown as 0.
	        if(DataTools.isNull(vb)) {
	            vbd = 0.0;
	        } else {
	            vbd = Double.parseDouble(vb);
	        }
	        // The pattern groups thousands and keeps two decimals, so 1234.5 is shown as 1,234.50.
	        String pattern = "#,##0.00";
	        compAsBalance.setValue(DataTools.formatNumberToString(vbd, pattern));
        }
    }

    private BalanceCondDTO packBalDto(String as_id) {
        // Starts from the default condition object and narrows it to the subject's chr_code under
        // the "AS" key.
        BalanceCondDTO balDto
                = (BalanceCondDTO) BalanceCondDTO.getDefaultCondDto();
        // Throws when the subject id has no element value, since getASElementDto then returns
        // null.
        balDto.getQueryDto().getConMap().put("AS",
                getASElementDto(as_id).getChr_code());
        // The query spans the whole set year, from 1 January to 31 December.
        balDto.getQueryDto().setStartDate(Global.getSetYear() + "-01-01");
        balDto.getQueryDto().setEndDate(Global.getSetYear() + "-12-31");
        // Whether the balance includes vouchers that are not yet kept and the adjustment period
        // follows the bookset parameters.
        balDto.getQueryDto().setContainNoKeepVou(
                bookset.getBooksetInfoDTO().getParaDTO().isCharge());
        balDto.getQueryDto().setContainAdjustPeriod(
                bookset.getBooksetInfoDTO().getParaDTO().isContainAdjustPeriod());
        return balDto;
    }
}
