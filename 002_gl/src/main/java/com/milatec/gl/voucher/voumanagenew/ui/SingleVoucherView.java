/*
 * Provides the entry screen for a voucher whose rows each carry a summary, an account and one
 * debit or credit amount, with a side panel that shows the detail lines of the selected row. Row
 * selection, summary edits and account choices all lead to paintNewDetailView, which swaps in a
 * fresh detail panel and reapplies the current status to it. A table-model listener keeps the
 * debit and credit totals in the bottom bar current after every change. getData turns the table
 * into a GLVoucherDTO: it drops rows without an account, stamps each row with a main line and its
 * detail lines, and, when cash flow is enabled, links every row to the accounts on the opposite
 * side. The flags asChange and asOtherChange are shared by the account-column listeners,
 * actionPerformed and asColEnterAction, so the order in which those run decides whether the
 * entry-detail editor opens.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.core.base.ui.controls.ControlsUtil;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.mainline.MainIdBaseFactory;
import com.milatec.gl.core.util.mainline.MainLineUtil;
import com.milatec.gl.voucher.voumanagenew.dto.DetailDataDTO;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Works through fields and hooks inherited from BaseVoucherView, such as compMainTable,
 * bookService, summary, summaryCache, detailJPanel and status; this subclass adds the columns, the
 * totals bar, the swapping of the detail panel and the payload built by getData.
 */
public class SingleVoucherView extends BaseVoucherView {
	
	private static final long serialVersionUID = 1L;

    /**
     * Read-only debit total in the bottom bar, written by repaintCountMoney, suitMainDTOList and
     * showRedMoney, and handed to every DetailDataDTO built here.
     */
    private FDecimalField compDebTotalMoney;

    /**
     * Read-only credit total; it is kept the same way as compDebTotalMoney.
     */
    private FDecimalField compCreTotalMoney;

    /**
     * Cell editor of the debit column; setMoneyColEditable enables or disables it for the selected
     * account.
     */
    private FDecimalField compDebMoney;

    /**
     * Cell editor of the credit column, toggled together with compDebMoney.
     */
    private FDecimalField compCreMoney;

    /**
     * Replaced by a new instance in paintNewDetailView, so the status, selection and zero-filter
     * calls always reach the panel currently shown.
     */
    private DetailPanel detailPanel;

    /**
     * Set true by an edit in the account cell, by an accepted tree choice or by an account taken
     * from a summary; respondAsChange opens the entry-detail editor only while it is true, and
     * asColEnterAction clears it.
     */
    private boolean asChange;

    /**
     * Set false after actionPerformed handles a tree choice, so the next Enter in the account
     * column resets it to true and returns instead of calling respondAsChange a second time.
     */
    private boolean asOtherChange = true;

    public SingleVoucherView() {
    }

    /**
     * The base class handles the status first; only the codes 2, 4, 5, 9 and 33 are passed on to
     * the detail panel, and any other code leaves the panel as it is.
     */
    public void setStatus(int status) {
        super.setStatus(status);
        switch (status) {
        case 2:
            status = 2;
            setdetailPanelStatus(2);
            break;
        case 4:
            setdetailPanelStatus(4);
            break;
        case 5:
            setdetailPanelStatus(5);
            break;
        case 9:
        	setdetailPanelStatus(9);
            break;
        case 33:
            setdetailPanelStatus(33);
            break;
        default:
            break;

        }
    }

    /**
     * After the base logic, the bookset parameters can reopen columns: isModifyEle re-enables the
     * account column, and isModifyMoney re-enables both money columns.
     */
    protected void autoModify() {
        super.autoModify();
        if (bookService.getBooksetInfoDTO().getParaDTO().isModifyEle()) {
            com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic.setTableEnabled(compMainTable,
                    "as_id", true);
        }

        if (bookService.getBooksetInfoDTO().getParaDTO().isModifyMoney()) {
            com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic.setTableEnabled(compMainTable,
                    "sum_deb_money", true);
            com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic.setTableEnabled(compMainTable,
                    "sum_cre_money", true);
        }
    }

    /**
     * Applies hidden before setStatus for the same code; paintNewDetailView calls this on every
     * new panel so it comes up in the view's current mode.
     */
    protected void setdetailPanelStatus(int status) {
        detailPanel.hidden(status);
        detailPanel.setStatus(status);
    }

    public void setRowSelectedForNext() {
        detailPanel.setRowSelected(true);
    }

    /**
     * Editing is stopped first so that a value still held in a cell editor is part of the checked
     * data; the first failing row ends the check with an exception that names its 1-based
     * position.
     */
    public void checkData() throws Exception {
        compMainTable.stopEditing();
        List mainTableList = compMainTable.getData();
        int size = mainTableList.size();
        GLVoucherMainDTO mainDTO = null;

        for (int i = 0; i < size; i++) {
            mainDTO = (GLVoucherMainDTO) mainTableList.get(i);
            // An amount without an account fails; for example, row index 2 with debit 100 and no
            // account reports entry 3.
            if ((DataTools.todouble(new Double(mainDTO.getSum_deb_money())) != 0.0
                    || DataTools.todouble(new Double(mainDTO.getSum_cre_money())) != 0.0)
                    && DataTools.isNull(mainDTO.getAs_id())) {
                throw new Exception("凭证第" + (i + 1) + "条分录的会计科目不能为空");
            }
            // A row with an account but zero debit and zero credit passes only if it already holds
            // detail lines, since those can supply its amount.
            if ((!DataTools.isNull(mainDTO.getAs_id()))
                    && (DataTools.todouble(new Double(mainDTO.getSum_deb_money())) == 0.0)
                    && (DataTools.todouble(new Double(mainDTO.getSum_cre_money())) == 0.0)
                    && (mainDTO.getVoucherDetailDTOList() == null || mainDTO
                            .getVoucherDetailDTOList().isEmpty())) {
                throw new Exception("凭证第" + (i + 1) + "条分录的金额不能为空");
            }
        }

    }

    /**
     * Rows whose account is empty are left out of the result, so blank table rows never reach the
     * voucher; each kept row gets a main line, its detail lines and, when cash flow is on, the
     * accounts of the other side.
     */
    public GLVoucherDTO getData() {
        GLVoucherDTO voucherDTO = super.getData();
        compMainTable.stopEditing();
        List mainTableList = compMainTable.getData();
        int size = mainTableList.size();

        List mainDTOList = new ArrayList();
        GLVoucherMainDTO mainDTO = null;
        List detailDTOList = null;
        ASElementDto asDTO = null;
        BooksetParaDTO paraDTO = (BooksetParaDTO) bookService
                .getBooksetInfoDTO().getParaDTO();
        MainIdBaseFactory mainIdFactory = MainLineUtil
                .getMainIdFactory(paraDTO.getVoucherFormat());
        Map detailMainIdMap = null;
        int asType = 1;
        String mainLine = null;
        // Count the accounts on each side and collect their ids and codes as comma-terminated
        // lists for getOtherAs; the side follows the sign of the amount, not the column.
        int creCounter = 0;
        int debCounter = 0;
        String creOtherAsId = "";
        String debOtherAsId = "";
        String creOtherAsCode = "";
        String debOtherAsCode = "";

        for (int i = 0; i < size; i++) {

            mainDTO = (GLVoucherMainDTO) mainTableList.get(i);

            if (!DataTools.isNull(mainDTO.getAs_id()))
            {
                detailMainIdMap = new HashMap();

                asDTO = this.getAsElementDTO(mainDTO.getAs_id());

                detailDTOList = mainDTO.getVoucherDetailDTOList();

                // A nonzero debit takes the debit branch; every other row, including one whose
                // debit and credit are both zero, takes the credit branch.
                if (DataTools.todouble(new Double(mainDTO.getSum_deb_money())) != 0) {
                    
                	// a negative debit amount counts on the credit side
                	if(DataTools.todouble(
                            new Double(mainDTO.getSum_deb_money())) < 0) {
                		
                		// Example: debit 100 on A, debit -20 on B and credit 80 on C give
                		// debCounter 1 and creCounter 2, with creOtherAsId holding B's id and then
                		// C's, each followed by a comma.
                		creCounter ++;
                        creOtherAsId = creOtherAsId + asDTO.getChr_id() + ",";
                        creOtherAsCode += asDTO.getChr_code() + ",";
                	}
                	else
                	{
	                	debCounter ++;
	                    debOtherAsId = debOtherAsId + asDTO.getChr_id() + ",";
	                    debOtherAsCode += asDTO.getChr_code() + ",";
                    }
                                    	
                    // The debit key set is ds_id, deb_summary and asType 1; the row index is
                    // appended to the summary, so two rows with the same summary still give
                    // different maps.
                    detailMainIdMap.put("ds_id", mainDTO
                            .getAs_id());
                    detailMainIdMap
                            .put("deb_summary",
                                    new StringBuffer().append(
                                            mainDTO.getSummary()).append(i)
                                            .toString());
                    asType = 1;
                    mainLine = mainIdFactory.getMainLine(
                            (HashMap)detailMainIdMap,
                            asType);

                } else {
                	
                	// a negative credit amount counts on the debit side
                	if(DataTools.todouble(
                            new Double(mainDTO.getSum_cre_money())) < 0) {
                		
                		debCounter ++;
                        debOtherAsId = debOtherAsId + asDTO.getChr_id() + ",";
                        debOtherAsCode += asDTO.getChr_code() + ",";
                	}
                	else
                	{
	                	creCounter ++;
	                    creOtherAsId = creOtherAsId + asDTO.getChr_id() + ",";
	                    creOtherAsCode += asDTO.getChr_code() + ",";
                    }                	
                    detailMainIdMap.put("cs_id", mainDTO
                            .getAs_id());
                    detailMainIdMap
                            .put("cre_summary",
                                    new StringBuffer().append(
                                            mainDTO.getSummary()).append(i)
                                            .toString());
                    // The credit branch uses cs_id, cre_summary and asType 0 for the main line
                    // instead.
                    asType = 0;
                    mainLine = mainIdFactory.getMainLine(
                            (HashMap)detailMainIdMap,
                            asType);
                }
                // The main line is stored before the details are filled, because fillFactorMap
                // receives it for the detail lines.
                mainDTO.setMain_line(mainLine);
                // Accounts with a coa_id build their details through fillFactorMap; all other
                // accounts go through fillDetailDTO.
                if ((asDTO != null)
                        && (DataTools.isNull(asDTO.getCoa_id()) == false)) {
                    detailDTOList = fillFactorMap(detailDTOList, asDTO,
                            mainLine);
                } else {
                    fillDetailDTO(detailDTOList, mainDTO);
                }

                mainDTO.setVoucherDetailDTOList(detailDTOList);
                mainDTOList.add(mainDTO);
            }
        }
        voucherDTO.setVoucherMainDTOList(mainDTOList);

        // When cash flow is enabled and getOtherAs rejects the side counts, it returns null and
        // getData returns null as well.
        if(paraDTO.isStartMoneyFlux()){
        	voucherDTO = getOtherAs(voucherDTO,creCounter,debCounter,
    				creOtherAsId,debOtherAsId,creOtherAsCode,debOtherAsCode);
        }
        
        return voucherDTO;
    }

    /**
     * True only when a row is selected and the account of the first selected row passes
     * isHasFactor.
     */
    private boolean selectRowIsHasFactor() {
        int selectRow = compMainTable.getSelectedRowModelIndex();
        if (selectRow == -1) {
            return false;
        } else {
        	
            List selectList = compMainTable.getSelectedData();
            
            if (selectList != null && !selectList.isEmpty()) {
            	
                GLVoucherMainDTO mainDTO = (GLVoucherMainDTO) selectList.get(0);
                
                ASElementDto asDTO = getAsElementDTO(mainDTO.getAs_id());
                
                if (isHasFactor(asDTO)) {
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    /**
     * Works out the amount that would balance the voucher on the selected row from the totals of
     * all other rows; it returns 0 when no row or no data is selected.
     */
    public double balance() {

        int selectRow = compMainTable.getSelectedRowModelIndex();

        if (selectRow == -1) {
            return 0;
        } else {
            List selectList = compMainTable.getSelectedData();
            if (selectList != null && !selectList.isEmpty()) {
                GLVoucherMainDTO mainDTO = (GLVoucherMainDTO) selectList.get(0);

                ASElementDto asDTO = getAsElementDTO(mainDTO.getAs_id());

                List voucherMainList = compMainTable.getData();
                List mainData = new ArrayList();
                // Works on a copy so removing the selected row leaves the table's own list
                // untouched; selectRow is a model index, so it matches the list position.
                mainData.addAll(voucherMainList);

                mainData.remove(selectRow);

                int mainSize = mainData.size();

                double sumCreMoney = 0.00d;
                double sumDebMoney = 0.00d;
                for (int i = 0; i < mainSize; i++) {
                    GLVoucherMainDTO voucherMainDTO = (GLVoucherMainDTO) mainData
                            .get(i);
                    double creMoney = voucherMainDTO.getSum_cre_money();
                    double debMoney = voucherMainDTO.getSum_deb_money();

                    sumCreMoney += creMoney;
                    sumDebMoney += debMoney;
                }
                if (isHasFactor(asDTO)) {
                    // For accounts with factors nothing is written to the table; a debit-natured
                    // account gets credits minus debits, so other rows with credit 500 and debit 0
                    // return 500.
                    if (asDTO.getIsDebit() == 1) {
                        return sumCreMoney - sumDebMoney;
                    } else {
                        return sumDebMoney - sumCreMoney;
                    }
                } else {
                    // The column index comes from the right-hand table view, and editing stops
                    // before the writes so an open editor cannot put its old value back.
                    int column = compMainTable.getRightActiveTable()
                            .getSelectedColumn();
                    compMainTable.stopEditing();

                    // The debit column takes the balance and the credit is zeroed; for example,
                    // other rows with debit 100 and credit 300 give a debit of 200.
                    if (column == 2)
                    {
                        compMainTable.setValueAt(
                                new Double(0.0),
                                selectRow, "sum_cre_money");
                        compMainTable.setValueAt(
                                new Double(sumCreMoney - sumDebMoney),
                                selectRow, "sum_deb_money");

                        return sumCreMoney - sumDebMoney;
                    }

                    // The credit column gets debits minus credits, with the debit zeroed.
                    if (column == 3) {
                        compMainTable.setValueAt(
                                new Double(0.0),
                                selectRow, "sum_deb_money");
                        compMainTable.setValueAt(
                                new Double(sumDebMoney - sumCreMoney),
                                selectRow, "sum_cre_money");
                        return sumDebMoney - sumCreMoney;
                    }

                    // Any other selected column leaves the row unchanged and returns 0.
                    return 0;
                }
            }
            return 0;
        }
    }

    /**
     * Lays out one 28-pixel row of four equal shares, namely the account balance, a spacer and the
     * two totals, with titles taking 34 percent of each control; none of the three fields can be
     * edited.
     */
    protected void createMainBottomPanel() {
        JLabel blankLabel = new JLabel();
        int rowShare = 4;
        int ctrolRowShare[] = { 1, 1, 1, 1 };
        float TITLE_PERCENT = 0.34f;

        compDebTotalMoney = new FDecimalField("借方合计");
        compCreTotalMoney = new FDecimalField("贷方合计");

        compAsBalance.setBackground(BG_COLOR);
        compAsBalance.setEditable(false);

        compAsBalance.setProportion(TITLE_PERCENT);
        compDebTotalMoney.setProportion(TITLE_PERCENT);
        compCreTotalMoney.setProportion(TITLE_PERCENT);

        compDebTotalMoney.setBackground(BG_COLOR);
        compCreTotalMoney.setBackground(BG_COLOR);
        compCreTotalMoney.setEditable(false);
        compDebTotalMoney.setEditable(false);

        Component[] bottomControls = new Component[] { compAsBalance,
                blankLabel, compDebTotalMoney, compCreTotalMoney };

        JPanel panel = ControlsUtil.createJPanel(new Dimension(
                DataTools.doubleToInt(viewSize.getWidth()), 28), false,
                BG_COLOR, bottomControls, ctrolRowShare, rowShare, -1, -1, -1,
                -1);

        bottomPanel.add(panel);
    }

    /**
     * Builds the summary, account, debit and credit columns in that order, so indexes 2 and 3 are
     * the money columns used by balance and by the renderers below.
     */
    protected void createMainTable() {
        compMainTable.setSortable(false);
        compMainTable.getRightActiveTable().getTableHeader().setReorderingAllowed(false);
        // The summary cache is refreshed before its model is set, so the summary editor offers the
        // current entries.
        summaryCache.refreshClientSummaryCache();
        summary.setRefModel(summaryCache.getComboDataModel());
        summary.setEditable(true);
        summary.setEnabled(true);
        compDebMoney = new FDecimalField();
        compCreMoney = new FDecimalField();

        Component[] comp = new Component[] { summary, new FTextField(),
                compDebMoney, compCreMoney };
        // Every column starts read-only; autoModify and the base class decide later which ones can
        // be edited.
        boolean isEditable = false;
        String ids[] = new String[] { "summary",
                "as_id", "sum_deb_money",
                "sum_cre_money" };

        String titles[] = new String[] { "摘要", "会计科目", "借方金额",
                "贷方金额" };
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        FBaseTableColumn col;
        for (int i = 0; i < titles.length; i++) {
            // The account column is a tree input whose display depth comes from the bookset's
            // account show level; the other columns are 18 percent of the screen width wide.
            if (i == 1) {
                col = this.getColumnForAs(ids[i], titles[i], "AS");
                int showLevel = ((BooksetParaDTO) bookService
                        .getBooksetInfoDTO().getParaDTO()).getAsShowLevel();
                ((FTreeAssistInput) col.getSubControls().get(0)).setShowLevel(showLevel);
                col.setEditable(isEditable);
            } else {
                col = com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic.getColumn(titles[i], ids[i],
                        (DataTools.doubleToInt(screenSize.getWidth() * 0.18)),
                        (Control) comp[i], isEditable);

            }
            if (i > 1) {
                col.setAlignment("right");
            }
            compMainTable.addColumn(col);
        }
        
        DecimalCellRender render = new DecimalCellRender();
        compMainTable.getColumnModel().getColumn(2).setCellRenderer(render);
        compMainTable.getColumnModel().getColumn(3).setCellRenderer(render);

        // Any change to the model recomputes the totals, so edits, inserted rows and values
        // written by code all refresh the bottom bar.
        compMainTable.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {

                repaintCountMoney();
            }

        });
    }

    /**
     * Returns an empty string when nothing is selected, which paintDetailView then passes on as
     * the account id.
     */
    protected String getAsId() {
        String asId = "";
        List mainDTOList = compMainTable.getSelectedData();
        if (mainDTOList != null && (!mainDTOList.isEmpty())) {
            GLVoucherMainDTO mainDTO = (GLVoucherMainDTO) mainDTOList
                    .get(0);
            asId = mainDTO.getAs_id();
        }

        return asId;
    }

    protected int getMinMainNum() {
        return 2;
    }

    /**
     * Builds the first detail panel for the currently selected account, before any selection event
     * has run.
     */
    protected void paintDetailView() {
        detailPanel = getDetailPanle(getAsId(), "");
        detailJPanel.add(detailPanel, BorderLayout.CENTER);
    }

    /**
     * Removes the shown panel first; a new panel is created only when both mainDTO and asDTO are
     * present, and otherwise the old instance is filled with empty data and added back.
     */
    protected void paintNewDetailView(GLVoucherMainDTO mainDTO,
            ASElementDto asDTO, double balanceMoney, int dir) {

        detailJPanel.remove(detailPanel);
        boolean isOriDetailPanel = true;

        DetailDataDTO detailDataDTO = new DetailDataDTO();
        detailDataDTO.setOriDetailPanel(isOriDetailPanel);
        detailDataDTO.setCompMainTable(compMainTable);
        detailDataDTO.setCompDebTotalMoney(compDebTotalMoney);
        detailDataDTO.setCompCreTotalMoney(compCreTotalMoney);
        detailDataDTO.setIsnotDisplayZeroData(isnotDisplayZeroData.isSelected());
        if (mainDTO != null && asDTO != null) {

            detailPanel = getDetailPanle(asDTO.getChr_id(), "");

            List factorList = asDTO.getFator();
            detailDataDTO.setAs_id(asDTO.getChr_id());
            
            detailDataDTO.setRemark(mainDTO.getSummary());

            // Only accounts with factors get their detail lines, direction and balance; for
            // others, the panel receives just the account id, the summary and the totals fields.
            if (factorList != null && (!factorList.isEmpty())) {

                detailDataDTO.setDetailDTOList(mainDTO
                        .getVoucherDetailDTOList());

                // The balance is negated when dir differs from the account's natural side; for
                // example, isDebit 1, dir 0 and balance 200 give -200.
                if (asDTO.getIsDebit() == dir) {
                    detailDataDTO.setBalanceMoney(balanceMoney);
                } else {
                    detailDataDTO.setBalanceMoney(balanceMoney * (-1));
                }

                detailDataDTO.setDir(dir);
                detailPanel.setData(detailDataDTO);
            } else {
                detailPanel.setData(detailDataDTO);

            }
        } else {
            detailPanel.setData(detailDataDTO);
        }

        detailJPanel.add(detailPanel, BorderLayout.CENTER);

        // The panel is validated and repainted after the swap, then the current status is
        // reapplied so the new panel follows the view's mode.
        detailJPanel.validate();
        detailJPanel.repaint();
        this.revalidate();

        setdetailPanelStatus(status);
    }

    /**
     * Starts from the account's natural side and flips it when the balance is negative; for
     * example, isDebit 1 with balance -50 gives 0. It reads asDTO directly, so asDTO must not be
     * null.
     */
    private int getDir(ASElementDto asDTO, double balanceMoney) {
        int dir = asDTO.getIsDebit();
        if (balanceMoney < 0) {
            if (dir == 0) {
                return 1;
            } else {
                return 0;
            }

        } else {
            return dir;
        }
    }

    /**
     * Copies the previous row's summary into the selected row when that cell is empty; row 0 has
     * no previous row and is skipped.
     */
    protected void putSummary(int selectRow) {
        if (selectRow > 0) {
            String selectSummaryStr = (String) compMainTable.getValueAt(
                    selectRow, "summary");

            if (selectRow > 0 && (DataTools.isNull(selectSummaryStr))) {
                GLVoucherMainDTO upMainDTO = (GLVoucherMainDTO) compMainTable
                        .getData().get(selectRow - 1);
                String upSummary = upMainDTO.getSummary();
                if (!DataTools.isNull(upSummary))
                    compMainTable.setValueAt(upSummary, selectRow, "summary");
            }
        }
    }

    /**
     * Returns at once when the summary column is read-only; otherwise it fixes up the row that was
     * just left, then the selected row, and finally returns focus to the table.
     */
    protected void updateSummary(int row) {
		compMainTable.stopEditing();
		if(!compMainTable.getColumnById("summary").isEditable()){
			return;
		}
        int selectRow = compMainTable.getSelectedRowModelIndex();

        // Read before putSummary runs, so a summary just copied from the row above is neither
        // expanded nor used to look up an account in this call.
        String summaryStr = (String) compMainTable.getValueAt(selectRow,
                "summary");

        // For the row just left: if its summary is a code known to the cache and its account is
        // empty, the cached account is filled in and the code is replaced by the full summary
        // text.
        if (row != -1 && row != selectRow) {
            List mainDTOList = compMainTable.getData();
            if (mainDTOList.size() > row) {

                GLVoucherMainDTO lastMainDTO = (GLVoucherMainDTO) mainDTOList
                        .get(row);
                String lastSummary = lastMainDTO.getSummary();

                if (!DataTools.isNull(lastSummary)) {
                    String asId = String.valueOf(compMainTable.getValueAt(row,
                            "as_id"));
                    if ((!DataTools.isNull(summaryCache
                            .getSummaryByCode(lastSummary)))
                            && (DataTools.isNull(asId))) {
                        String as_id = summaryCache.getAsId(summaryCache
                                .getSummaryByCode(lastSummary));
                        compMainTable.setValueAt(
                                as_id, row, "as_id");

                        compMainTable.setValueAt(
                                summaryCache.getSummaryByCode(lastSummary), row,
                                "summary");
                    }
                }
            }
        }

		putSummary(selectRow);

        if (!DataTools.isNull(summaryStr))
        {

            // A code typed into the selected row is replaced by its full summary text, and the
            // combo is then trimmed and redrawn.
            if (!DataTools.isNull(summaryCache.getSummaryByCode(summaryStr)))
            {

                String summaryValue = (String) DataTools
                        .formatNull(summaryCache
                                .getSummaryByCode(summaryStr));
                compMainTable.setValueAt(summaryValue,
                        selectRow, "summary");
                summary.removeItem(summaryStr);
                summary.removeItemAt(0);
                summary.repaint();
                summary.validate();
            }

            // When the selected row has no account yet, the account linked to the typed summary is
            // applied as if the user had chosen it, which can open the entry-detail editor.
            if (DataTools.isNull(compMainTable.getValueAt(selectRow, "as_id"))) {

                String as_id = summaryCache.getAsId(summaryStr);
                if (!DataTools.isNull(as_id)) {
                    asChange = true;
                    respondAsChange(as_id);
                }
            }
        }		
		mainTableFocus();
    }

    /**
     * Writes the new account into the selected row and its DTO, repaints the detail panel for it
     * and sets the money editors to match.
     */
    protected void repaintDetailPanelByAsID(String as_id) {

    	ASElementDto asDTO = getAsElementDTO(as_id);
    	
        GLVoucherMainDTO mainDTO = null;

        int row = compMainTable.getSelectedRowModelIndex();
        
        // Read before the write so the comparison below is made against the previous account.
        String valueOld = String.valueOf(
                compMainTable.getValueAt(row, "as_id"));
        
        compMainTable.setValueAt(
                as_id, row, "as_id");

        if (asDTO != null) {
            List list = compMainTable.getSelectedData();
            mainDTO = (GLVoucherMainDTO) list.get(0);
            
            mainDTO.setAs_id(asDTO.getChr_id());
            mainDTO.setAs_code(asDTO.getChr_code());
            
            // switching to another account drops the old details
            if(mainDTO.getVoucherDetailDTOList() != null){
            	if(!valueOld.equalsIgnoreCase(as_id)){
            		mainDTO.getVoucherDetailDTOList().clear();
            	}
            }
        }

        // Only factor accounts get a computed balance, which reads the table and never writes to
        // it; for other accounts the panel receives 0.
        double balanceMoney = 0;
        if (selectRowIsHasFactor()) {
            balanceMoney = balance();
        }

        paintNewDetailView(mainDTO, asDTO, balanceMoney, getDir(
                asDTO, balanceMoney));
        setMoneyColEditable(asDTO);
    }

    /**
     * Account edits raise asChange, and a value entered on one money side zeroes the other, so
     * each row keeps a single nonzero side.
     */
    protected void initListener() {
        super.initListener();

        compMainTable.getColumnById("as_id")
                .getEditDataField().addValueChangeListener(
                        new ValueChangeListener() {
                            public void valueChanged(ValueChangeEvent arg0) {
                                    asChange = true;

                            }
                        });

        compMainTable.getColumnById("sum_deb_money")
                .getEditDataField().addValueChangeListener(
                        new ValueChangeListener() {

                            public void valueChanged(ValueChangeEvent arg0) {
                                int selectRow = compMainTable
                                        .getSelectedRowModelIndex();
                                if (selectRow > -1) {
                                    Object o = compMainTable.getValueAt(
                                            selectRow, "sum_cre_money");
                                    if (NumberUtil
                                            .convertObjectToDouble(o) != 0) {
                                        compMainTable.setValueAt(
                                                new Double(0.0),
                                                selectRow, "sum_cre_money");
                                    }
                                }
                            }

                        });

        compMainTable.getColumnById("sum_cre_money")
                .getEditDataField().addValueChangeListener(
                        new ValueChangeListener() {

                            public void valueChanged(ValueChangeEvent arg0) {

                                int selectRow = compMainTable
                                        .getSelectedRowModelIndex();
                                if (selectRow > -1) {
                                    Object o = compMainTable.getValueAt(
                                            selectRow, "sum_deb_money");
                                    if (NumberUtil
                                            .convertObjectToDouble(o) != 0) {
                                        compMainTable.setValueAt(
                                                new Double(0.0),
                                                selectRow, "sum_deb_money");
                                    }
                                }
                            }

                        });

        compMainTable.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate selection events are ignored; a row that does not hold a
                // GLVoucherMainDTO is replaced in the list by an empty one so the code below can
                // work with it.
                if (!e.getValueIsAdjusting()) {
                    int selectInt = compMainTable.getSelectedRowModelIndex();
                    if (selectInt == -1)
                        return;
                    List list = compMainTable.getData();
                    Object object = list.get(selectInt);
                    GLVoucherMainDTO curMainDTO = null;
                    if (object instanceof GLVoucherMainDTO) {
                        curMainDTO = (GLVoucherMainDTO) list.get(selectInt);
                    } else {
                        curMainDTO = new GLVoucherMainDTO();
                        list.set(selectInt, curMainDTO);
                    }

                    ASElementDto asDTO = getAsElementDTO(curMainDTO
                            .getAs_id());

                    double balanceMoney = 0;
                    if (selectRowIsHasFactor()) {
                        balanceMoney = balance();
                    }

                    // A nonzero credit opens the detail view on the credit side (0); any other row
                    // opens it on the debit side (1).
                    if (curMainDTO.getSum_cre_money() != 0) {
                        paintNewDetailView(curMainDTO, asDTO, balanceMoney, 0);
                    } else {
                        paintNewDetailView(curMainDTO, asDTO, balanceMoney, 1);
                    }
                    setMoneyColEditable(asDTO);
                    getVoucherBalance(curMainDTO.getAs_id());

                }
            }

        });
    }

    /**
     * Disables both money editors for an account that passes isHasFactor and enables them for any
     * other account.
     */
    private void setMoneyColEditable(ASElementDto asDTO) {

        if (isHasFactor(asDTO)) {
            compDebMoney.setEnabled(false);
            compDebMoney.setEditable(false);
            compCreMoney.setEnabled(false);
            compCreMoney.setEditable(false);
        } else {
            compDebMoney.setEnabled(true);
            compDebMoney.setEditable(true);
            compCreMoney.setEnabled(true);
            compCreMoney.setEditable(true);
        }
    }

    /**
     * Recomputes each row's sums and adds them to the totals; the second dash-separated part of
     * main_line picks the side, so each row needs a main line containing at least one dash.
     */
    protected List suitMainDTOList(List mainDTOList) {

        int size = mainDTOList.size();
        GLVoucherMainDTO mainDTO = null;

        double debCountMoney = 0.00d;
        double creCountMoney = 0.00d;
        for (int i = 0; i < size; i++) {

            mainDTO = (GLVoucherMainDTO) mainDTOList.get(i);
            
            String mainLine = mainDTO.getMain_line();
            
            // The sums are recomputed before they are read, so the totals match the rows' current
            // state.
            mainDTO.sumCreAndDebMoney();
            
            // the second part of the main line holds the entry side, "1" being debit
            if ("1".equalsIgnoreCase(mainLine.split("-")[1])) {
                debCountMoney += mainDTO.getSum_deb_money();
            } else {
                creCountMoney += mainDTO.getSum_cre_money();
            }
        }

        compDebTotalMoney.setValue(new Double(debCountMoney));
        compCreTotalMoney.setValue(new Double(creCountMoney));
        return mainDTOList;
    }

    /**
     * Returns a new, empty DTO rather than null when no row is selected.
     */
    private GLVoucherMainDTO getTableMainDTO() {
        List list = compMainTable.getData();
        int selectInt = compMainTable.getSelectedRowModelIndex();
        if (selectInt != -1) {
            return (GLVoucherMainDTO) list.get(selectInt);
        } else {
            return new GLVoucherMainDTO();
        }
    }

    /**
     * The balance is computed once for the selected row, and only the DTO at that index is
     * painted; an empty or null list resets the current panel to empty data.
     */
    protected void setDetailList(List mainDTOList) {

        if (mainDTOList != null && (!mainDTOList.isEmpty())) {
            int size = mainDTOList.size();
            int selectRow = compMainTable.getSelectedRowModelIndex();
            double bal = balance();

            ASElementDto asDto = null;

            for (int i = 0; i < size; i++) {
                GLVoucherMainDTO mainDTO = (GLVoucherMainDTO) mainDTOList
                        .get(i);
                asDto = getAsElementDTO(mainDTO.getAs_id());
                int dir = getDir(asDto, bal);

                if (selectRow != -1 && (size > selectRow && i == selectRow)) {
                    paintNewDetailView(mainDTO, asDto, bal, dir);
                }

            }

        } else {
            DetailDataDTO detailDataDTO = new DetailDataDTO();
            boolean isOriDetailPanel = true;
            detailDataDTO.setOriDetailPanel(isOriDetailPanel);
            detailDataDTO.setCompMainTable(compMainTable);
            detailDataDTO.setCompDebTotalMoney(compDebTotalMoney);
            detailDataDTO.setCompCreTotalMoney(compCreTotalMoney);
            detailDataDTO.setIsnotDisplayZeroData(isnotDisplayZeroData
                    .isSelected());
            detailPanel.setData(detailDataDTO);

        }
    }

    protected Object getMainObject() {
        return new GLVoucherMainDTO();
    }

    // with cash flow enabled, every entry gets the accounts of the opposite side
    private GLVoucherDTO getOtherAs(GLVoucherDTO voucher,int creCounter,int debCounter,
    				String creOtherAsId,String debOtherAsId,
    				String creOtherAsCode,String debOtherAsCode){
    	
    	// Cash-flow linking needs exactly one account on at least one side; otherwise a message
    	// asks for a one-debit-one-credit voucher or for cash flow to be turned off, and null is
    	// returned.
    	if(creCounter != 1 && debCounter != 1){
    		com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic.getMessageBox("由于启用现金流量表,数据无法匹配!"
					+"请不选择启用现金流量表或者生成一借一贷凭证!", 
				null).show();
			return null;
    	}
    	List mainDTOList = voucher.getVoucherMainDTOList();
    	int size = mainDTOList.size();
    	GLVoucherMainDTO mainDTO = null;
    	
    	for(int i = 0; i < size ; i ++){
    		mainDTO = (GLVoucherMainDTO) mainDTOList.get(i);

    		// One credit with several debits: rows with only a positive debit get the credit
    		// account, and every other row, the credit row included, gets the debit list; for
    		// example, debits A and B with credit C give A and B the account C, and C the list A,
    		// B.
    		if(creCounter == 1 && debCounter > 1){
    			if(mainDTO.getSum_deb_money() != 0 
    				&& mainDTO.getSum_deb_money() > 0
    				&& mainDTO.getSum_cre_money() == 0
    				&& !DataTools.isNull(creOtherAsId)){
    				
    				mainDTO.setOther_as_id(creOtherAsId);
    				mainDTO.setOther_as_code(creOtherAsCode);
    			}else{
    				mainDTO.setOther_as_id(debOtherAsId);
    				mainDTO.setOther_as_code(debOtherAsCode);
    			}
    		}else if(creCounter > 1 && debCounter == 1){
    			if(mainDTO.getSum_deb_money() == 0 
    				&& mainDTO.getSum_cre_money() != 0
    				&& mainDTO.getSum_cre_money() > 0
    				&& !DataTools.isNull(debOtherAsId)){
    				
    				mainDTO.setOther_as_id(debOtherAsId);
    				mainDTO.setOther_as_code(debOtherAsCode);
    			}else{
    				mainDTO.setOther_as_id(creOtherAsId);
    				mainDTO.setOther_as_code(creOtherAsCode);
    			}
    		}else if(creCounter == 1 && debCounter == 1){
    			if(((mainDTO.getSum_deb_money() != 0 
    				&& mainDTO.getSum_deb_money() > 0
    				&& mainDTO.getSum_cre_money() == 0
    				&& !DataTools.isNull(creOtherAsId))||
    				(mainDTO.getSum_cre_money() != 0 
    				&& mainDTO.getSum_cre_money() < 0
    				&& mainDTO.getSum_deb_money() == 0
    				&& !DataTools.isNull(creOtherAsId)))){
    				
    				mainDTO.setOther_as_id(creOtherAsId);
    				mainDTO.setOther_as_code(creOtherAsCode);
    			}else{
    				mainDTO.setOther_as_id(debOtherAsId);
    				mainDTO.setOther_as_code(debOtherAsCode);
    			}
    		}
    	}
    	return voucher;
    }
    
    /**
     * Clears both totals, for example when the view is reset.
     */
    protected void setMainButtonPanelDefaultValue() {
        compDebTotalMoney.setValue("");
        compCreTotalMoney.setValue("");
    }

    /**
     * Passes the "hide zero rows" checkbox state on to the panel currently shown.
     */
    protected void DisplayZeroData() {
        detailPanel.filterZero(isnotDisplayZeroData.isSelected());
    }

    /**
     * Clears the balance field first, so with nothing selected it stays empty.
     */
    private void loadVoucherBalance() {
        compAsBalance.setValue("");
        List selectList = compMainTable.getSelectedData();
        if (selectList != null && (!selectList.isEmpty())) {
            GLVoucherMainDTO mainDTO = (GLVoucherMainDTO) selectList.get(0);
            String asId = mainDTO.getAs_id();
            getVoucherBalance(asId);
        }
    }

    /**
     * Runs on every table-model change; rows whose account has a coa_id first recompute their sums
     * from their details, and entries that are not DTOs are replaced by empty ones that add
     * nothing.
     */
    protected void repaintCountMoney() {
        List mainDTOList = compMainTable.getData();
        if (mainDTOList == null)
            return;
        int size = mainDTOList.size();
        Object mainDTO = null;
        double creMoney = 0;
        double debMoney = 0;
        ASElementDto asEleDto = null;
        for (int i = 0; i < size; i++) {
            mainDTO = mainDTOList.get(i);
            if (mainDTO != null && mainDTO instanceof GLVoucherMainDTO) {

                asEleDto = this.getAsElementDTO(((GLVoucherMainDTO) mainDTO)
                        .getAs_id());

                if (asEleDto != null && !DataTools.isNull(asEleDto.getCoa_id())) {
                    ((GLVoucherMainDTO) mainDTO).sumCreAndDebMoney();
                }

                creMoney += ((GLVoucherMainDTO) mainDTO).getSum_cre_money();
                debMoney += ((GLVoucherMainDTO) mainDTO).getSum_deb_money();
            } else {
                mainDTO = new GLVoucherMainDTO();
                mainDTOList.set(i, mainDTO);
            }
        }

        compDebTotalMoney.setValue(new Double(debMoney));
        compCreTotalMoney.setValue(new Double(creMoney));
        showRedMoney(creMoney, debMoney);
    }

    /**
     * With red display on, a negative total is shown as its absolute value in red; for example, a
     * debit of -150 shows 150 in red. With it off, both fields turn black and keep the signed
     * values the caller set.
     */
    private void showRedMoney(double creMoney, double debMoney) {
        if (bookService.getBooksetInfoDTO().getParaDTO().isRedShow()) {
            if (debMoney < 0) {
                compDebTotalMoney.setValue(new Double(debMoney * (-1)));
                compDebTotalMoney.getEditor().setForeground(Color.RED);
            } else {
                compDebTotalMoney.setValue(new Double(debMoney));
                compDebTotalMoney.getEditor().setForeground(Color.BLACK);
            }

            if (creMoney < 0) {
                compCreTotalMoney.setValue(new Double(creMoney * (-1)));
                compCreTotalMoney.getEditor().setForeground(Color.RED);
            } else {
                compCreTotalMoney.setValue(new Double(creMoney));
                compCreTotalMoney.getEditor().setForeground(Color.BLACK);
            }
        } else {
            compDebTotalMoney.getEditor().setForeground(Color.BLACK);
            compCreTotalMoney.getEditor().setForeground(Color.BLACK);
        }
    }

    /**
     * This view supports no balance dialog and does not resize its detail view, so these overrides
     * do nothing.
     */
    protected void showBalanceDailog() {
    }

    public void setDebDetailViewShow(boolean isMax) {
    }

    public void setCreDetailViewShow(boolean isMax) {
    }

    public void resumeDetailViewShow() {
    }

	/**
	 * Repaints the detail panel for the account and focuses the table; then, only while asChange
	 * is set, for an account with factors whose is_spread is not 1, it opens the entry-detail
	 * editor with the direction and a balance signed by the same rule as paintNewDetailView.
	 */
	private void respondAsChange(String asId) {
        		repaintDetailPanelByAsID(asId);
        		
				locMainTableFocus();
		
        		ASElementDto asDTO = getAsElementDTO(asId);
        		if (asChange && asDTO != null && asDTO.getIs_spread() != 1 &&
        				asDTO.getFator() != null && !asDTO.getFator().isEmpty()) {
        			
        			double balanceMoney = balance();
        			int dir = getDir(asDTO, balanceMoney);
        			if(asDTO.getIsDebit() != dir) {
        				balanceMoney *= -1;
        			}
        			
        			view = new AccountingEntriesDetailEditView(asDTO, dir, (String) summary.getValue(),
        					detailPanel, -1, balanceMoney);
        			view.setVisible(true);
        			
        		}
	}
	
	/**
	 * Handles confirmation in the account tree dialog; an empty selection does nothing, otherwise
	 * the chosen node's chr_id is applied and asOtherChange is lowered so the following Enter in
	 * the account column is skipped.
	 */
	public void actionPerformed(ActionEvent e) {
		expStatus = false;
		enterRespond = false;
		
		XMLData sel = asTreeInput.getSelectTree().getSelectTree().getSelectedData();
		if (sel != null && !sel.isEmpty()) {
			asChange = true;
			asTreeInput.getAssistDialog().setVisible(false);
			String asId = sel.get("chr_id").toString();
			respondAsChange(asId);
			asOtherChange = false;
		}
	}

	/**
	 * Column 1 is the account column; a first Enter with neither flag set only raises
	 * enterRespond, so the account is applied on the next Enter, and Enter in any other column
	 * raises enterRespond too.
	 */
	protected void asColEnterAction(int column) {
		expStatus = false;
		if (column == 1 && (enterRespond || asChange)) {
			
			String value = (String) compMainTable.getColumnById("as_id")
			.getEditDataField().getValue();
			if (DataTools.isNull(value)) {
				return;
			}
			// Swallows the Enter that follows a tree-dialog choice, since actionPerformed has
			// already applied that account.
			if (!asOtherChange) {
				asOtherChange = true;
				return;
			}
			
			respondAsChange(value);
				
			asChange = false;
			enterRespond = false;
			
			// The value is written back after editing stops so the row keeps the id that was
			// typed.
			int row = compMainTable.getSelectedRowModelIndex();
			compMainTable.stopEditing();
			compMainTable.setValueAt(value, row, "as_id");
		} else {
			enterRespond = true;
		}
	}
}
