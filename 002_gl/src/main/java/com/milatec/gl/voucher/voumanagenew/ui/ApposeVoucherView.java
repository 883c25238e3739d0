/*
 * Edits a voucher as paired rows, each holding one summary, a debit account, a credit account and
 * a single amount. getData splits every row into up to two GLVoucherMainDTO entries, debit first
 * and then credit, each tagged with a main line from the format's MainIdBaseFactory.
 * suitMainDTOList rebuilds the rows by grouping entries on the text before the first "-" of that
 * main line. Below the table, two DetailPanel instances sit left and right in a split pane. Row
 * selection, clicks, enter keys and tree picks rebuild those panels through paintDetail or
 * asChangeAction, and each panel's balance money is kept equal to the opposite side's amount.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.core.base.ui.controls.ControlsUtil;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.voucher.dto.GLUIVoucherMainDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.mainline.MainIdBaseFactory;
import com.milatec.gl.core.util.mainline.MainLineUtil;
import com.milatec.gl.core.util.summary.dto.SummaryDTO;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.gl.voucher.voumanagenew.dto.DetailDataDTO;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * 相对平衡凭证。
 */
public class ApposeVoucherView extends BaseVoucherView
{

    // 金额汇总。
    protected FDecimalField compTotalMoney;

    // 借方分录明细界面。
    private DetailPanel debDetailPanel;

    // 贷方分录明细界面。
    private DetailPanel creDetailPanel;

    // 借方界面。
    private JPanel debPanel = new JPanel();

    // 贷方界面。
    private JPanel crePanel = new JPanel();

    // 凭证分割界面。
    private FSplitPane detailSplitPanel;

    // 金额控件。
    private FDecimalField compMoney;

    // 借方科目设置或被改变。
    private boolean asDebChange;

    // 贷方科目设置或被改变。
    private boolean asCreChange;

    /**
     * Debit code. It is the direction passed for debit entries, the asType given to the main-line
     * factory, the debit-only split layout, and the main-table column index of deb_as_id.
     */
    private static final int DEB = 1;

    /**
     * Credit-only split layout and the column index of cre_as_id. Credit entries themselves are
     * built with direction 0 (MIDDLE), not with this value.
     */
    private static final int CRE = 2;

    /**
     * Value 0. It means the even split layout, the "original" panel type in paintNewDetailView,
     * the credit asType for main lines, and the sub-control index read in actionPerformed.
     */
    private static final int MIDDLE = 0;

    /**
     * Runs the base status change first, then resets both detail panels and disables the total
     * field before the branch. Status 2, 4 and 9 store the status again. Status 5 only updates the
     * panels and keeps whatever super.status the base call left. Other values only get the common
     * reset.
     */
    public void setStatus(int status)
    {
        super.setStatus(status);
        debDetailPanel.hidden(11);
        creDetailPanel.hidden(11);
        setCommonPanel();
        switch (status)
        {
            case 2:
                super.status = status;
                setdetailPanelStatus(2);
                // Status 2 paints a blank GLUIVoucherMainDTO, so both panels are rebuilt with no
                // account and no detail list. The split then goes back to half and half.
                paintDetail(new GLUIVoucherMainDTO(), MIDDLE, MIDDLE);
                changeDetailPanel(MIDDLE);
                break;
            case 4:
                super.status = status;
                setdetailPanelStatus(4);
                break;
            case 5:
                setdetailPanelStatus(5);
                break;
            case 9:
                super.status = status;
                setdetailPanelStatus(9);
                break;
        }

    }

    /**
     * 根据参数设置是否能够自动编辑分录
     */
    protected void autoModify()
    {
        // The base rules apply first. The bookset parameters can then reopen the two account
        // columns and the money column for editing.
        super.autoModify();
        if (bookService.getBooksetInfoDTO().getParaDTO().isModifyEle())
        {
            VoucherUILogic.setTableEnabled(compMainTable, "cre_as_id", true);
            VoucherUILogic.setTableEnabled(compMainTable, "deb_as_id", true);
        }
        if (bookService.getBooksetInfoDTO().getParaDTO().isModifyMoney())
        {
            VoucherUILogic.setTableEnabled(compMainTable, "money", true);
        }
    }

    /**
     * 根据凭证状态设置借贷分录界面的状态。
     */
    protected void setdetailPanelStatus(int status)
    {
        // Debit before credit. Each side gets hidden(11), then setStatus, then hidden with the
        // status value.
        setDebDetailPanelStatus(status);
        setCreDetailPanelStatus(status);
    }

    /**
     * 根据凭证状态设置借方分录的状态。
     */
    private void setDebDetailPanelStatus(int status)
    {
        // hidden(11) is applied before the status is set. hidden(status) comes last, so it works
        // on the panel already in the new status.
        debDetailPanel.hidden(11);
        debDetailPanel.setStatus(status);
        debDetailPanel.hidden(status);
    }

    /**
     * 根据凭证状态设置贷方分录的状态。
     */
    private void setCreDetailPanelStatus(int status)
    {
        creDetailPanel.hidden(11);
        creDetailPanel.setStatus(status);
        creDetailPanel.hidden(status);
    }

    /**
     * 设置常用界面的外观。
     */
    private void setCommonPanel()
    {
        // The total is derived from the rows by setCountMoney or suitMainDTOList and is never
        // typed in.
        compTotalMoney.setEnabled(false);
    }

    /**
     * 获取凭证数据。
     */
    public GLVoucherDTO getData()
    {
        // 获取凭证
        GLVoucherDTO voucherDTO = super.getData();
        // Commits the cell under edit, so its value is in the row list read next.
        compMainTable.stopEditing();

        // 获取分录
        List mainTableList = compMainTable.getData();
        // Each main-table row is turned into zero, one or two GLVoucherMainDTO entries appended to
        // mainDTOList in row order, debit before credit.
        GLUIVoucherMainDTO uiMainDTO = null;
        int size = mainTableList.size();
        GLVoucherMainDTO mainDTODeb = null;
        GLVoucherMainDTO mainDTOCre = null;
        ASElementDto asDTO = null;

        // 过滤凭证，将凭证格式提取出来
        BooksetParaDTO paraDTO = bookService.getBooksetInfoDTO().getParaDTO();

        // The voucher format parameter picks the factory that builds each entry's main line.
        MainIdBaseFactory mainIdFactory = MainLineUtil.getMainIdFactory(paraDTO.getVoucherFormat());

        // 录入参数.
        Map detailMainIdMap = null;
        int asType = DEB;
        String mainLine = null;
        List mainDTOList = new ArrayList();

        // The same list object is attached again before the return, so entries added in the loop
        // are already visible through voucherDTO.
        voucherDTO.setVoucherMainDTOList(mainDTOList);
        List detailDTOListDeb = null;
        List detailDTOListCre = null;

        // 遍历借贷科目
        for (int i = 0; i < size; i++)
        {
            uiMainDTO = (GLUIVoucherMainDTO) mainTableList.get(i);
            // A row with neither account produces no entry. A row with only one account produces
            // one entry, and that entry gets no other_as fields.
            if (DataTools.isNull(uiMainDTO.getCre_as_id()) && DataTools.isNull(uiMainDTO.getDeb_as_id()))
            {
                continue;
            }
            mainDTODeb = null;
            mainDTOCre = null;
            // 如果是借方科目不为空
            if (!DataTools.isNull(uiMainDTO.getDeb_as_id()))
            {
                mainDTODeb = new GLVoucherMainDTO();

                // Looks up the account element of the current set. If nothing is found, the entry
                // keeps as_id but has no code or name, and it takes the plain money branch below.
                asDTO = (ASElementDto) eleService.findEleValue(Global.getSetId(), "AS", uiMainDTO
                        .getDeb_as_id());
                if (asDTO != null)
                {
                    mainDTODeb.setAs_code(asDTO.getChr_code());
                    mainDTODeb.setAs_name(asDTO.getChr_name());
                }
                mainDTODeb.setAs_id(uiMainDTO.getDeb_as_id());
                mainDTODeb.setSummary(uiMainDTO.getSummary());

                // Both sides' ids and the one row summary go into the map for either entry. Only
                // asType differs: DEB (1) for debit and MIDDLE (0) for credit, so the two entries
                // of a row get different main lines.
                detailMainIdMap = new HashMap();
                detailMainIdMap.put("ds_id", uiMainDTO.getDeb_as_id());
                detailMainIdMap.put("deb_summary", uiMainDTO.getSummary());
                detailMainIdMap.put("cs_id", uiMainDTO.getCre_as_id());
                detailMainIdMap.put("cre_summary", uiMainDTO.getSummary());
                asType = DEB;

                mainLine = mainIdFactory.getMainLine((HashMap) detailMainIdMap, asType);
                mainDTODeb.setMain_line(mainLine);

                // 不是相对平衡
                detailDTOListDeb = uiMainDTO.getDeb_voucherDetailDTOList();
                // An account without coa_id, or not found, takes the row's money, foreign money
                // and unit money as its debit sums and fills the existing details from it.
                // Otherwise fillFactorMap rebuilds the detail list from the account and main line.
                // For example, a row with 100 on two accounts without coa_id yields a debit entry
                // with sum_deb_money 100 and a credit entry with sum_cre_money 100.
                if (asDTO == null || DataTools.isNull(asDTO.getCoa_id()))
                {
                    mainDTODeb.setSum_deb_money(uiMainDTO.getMoney());
                    mainDTODeb.setSum_foreign_deb_money(uiMainDTO.getForeign_money());
                    mainDTODeb.setSum_unit_deb_money(uiMainDTO.getUnit_money());

                    fillDetailDTO(detailDTOListDeb, mainDTODeb);
                }
                else
                {
                    detailDTOListDeb = fillFactorMap(detailDTOListDeb, asDTO, mainLine);
                }
                mainDTODeb.setVoucherDetailDTOList(detailDTOListDeb);
                mainDTOList.add(mainDTODeb);

            }
            // 贷方科目不为空
            if (!DataTools.isNull(uiMainDTO.getCre_as_id()))
            {
                mainDTOCre = new GLVoucherMainDTO();
                asDTO = (ASElementDto) eleService.findEleValue(Global.getSetId(), "AS", uiMainDTO
                        .getCre_as_id());
                if (asDTO != null)
                {
                    mainDTOCre.setAs_code(asDTO.getChr_code());
                    mainDTOCre.setAs_name(asDTO.getChr_name());
                }
                mainDTOCre.setAs_id(uiMainDTO.getCre_as_id());
                mainDTOCre.setSummary(uiMainDTO.getSummary());
                detailMainIdMap = new HashMap();
                detailMainIdMap.put("cs_id", uiMainDTO.getCre_as_id());
                detailMainIdMap.put("cre_summary", uiMainDTO.getSummary());
                detailMainIdMap.put("ds_id", uiMainDTO.getDeb_as_id());
                detailMainIdMap.put("deb_summary", uiMainDTO.getSummary());
                asType = MIDDLE;

                mainLine = mainIdFactory.getMainLine((HashMap) detailMainIdMap, asType);
                mainDTOCre.setMain_line(mainLine);

                // 不是相对平衡
                detailDTOListCre = uiMainDTO.getCre_voucherDetailDTOList();
                // Same rule as the debit side, but the row amounts become credit sums.
                if (asDTO == null || DataTools.isNull(asDTO.getCoa_id()))
                {
                    mainDTOCre.setSum_cre_money(uiMainDTO.getMoney());
                    mainDTOCre.setSum_foreign_cre_money(uiMainDTO.getForeign_money());
                    mainDTOCre.setSum_unit_cre_money(uiMainDTO.getUnit_money());

                    fillDetailDTO(detailDTOListCre, mainDTOCre);
                }
                else
                {
                    detailDTOListCre = fillFactorMap(detailDTOListCre, asDTO, mainLine);
                }
                mainDTOCre.setVoucherDetailDTOList(detailDTOListCre);
                mainDTOList.add(mainDTOCre);
            }

            // 对方科目设置
            if (mainDTODeb != null && mainDTOCre != null)
            {
                mainDTODeb.setOther_as_id(mainDTOCre.getAs_id());
                mainDTODeb.setOther_as_code(mainDTOCre.getAs_code());
                mainDTOCre.setOther_as_id(mainDTODeb.getAs_id());
                mainDTOCre.setOther_as_code(mainDTODeb.getAs_code());
            }
        }
        voucherDTO.setVoucherMainDTOList(mainDTOList);
        return voucherDTO;
    }

    /**
     * 创建底部界面。
     */
    protected void createMainBottomPanel()
    {
        // The title takes 34% of each field's width. The four cells share a 28-pixel-high row
        // equally, one quarter each, with the blank label filling the two middle cells.
        final float TITLE_PERCENT = 0.34f;
        JLabel blankLabel = new JLabel();
        compAsBalance.setBackground(BG_COLOR);
        compAsBalance.setEditable(false);
        compAsBalance.setProportion(TITLE_PERCENT);

        compTotalMoney = new FDecimalField();
        compTotalMoney.setTitle("汇总金额");
        compTotalMoney.setProportion(TITLE_PERCENT);
        compTotalMoney.setBackground(BG_COLOR);

        Component[] bottomControls = { compAsBalance, blankLabel, blankLabel, compTotalMoney };
        int rowShare = 4;
        int[] ctrolRowShare = { 1, 1, 1, 1 };

        JPanel panel = ControlsUtil.createJPanel(new Dimension(DataTools
                .doubleToInt(viewSize.getWidth()), 28), false, BG_COLOR, bottomControls,
                ctrolRowShare, rowShare, -1, -1, -1, -1);
        bottomPanel.add(panel);
    }

    /**
     * 创建主表格。
     */
    protected void createMainTable()
    {
        // Sorting and column reordering are off. getAsId, paintPanelSize and actionPerformed read
        // the selected column as a fixed index, where 1 is debit and 2 is credit.
        compMainTable.setSortable(false);
        compMainTable.getRightActiveTable().getTableHeader().setReorderingAllowed(false);
        compMoney = new FDecimalField();

        summaryCache.refreshClientSummaryCache();
        summary.setRefModel(summaryCache.getComboDataModel());

        summary.setEditable(true);
        summary.setEnabled(true);

        // This array pairs with ids and titles by index. Its entries at 1 and 2 go unused, because
        // those columns are built by getColumnForAs.
        Component[] comp = { summary, new FTextField(), new FTextField(), compMoney };
        boolean isEditable = false;
        String[] ids = { "summary", "deb_as_id", "cre_as_id", "money" };

        String[] titles = { "摘要", "借方科目", "贷方科目", "金额" };
        FBaseTableColumn col;

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int showLevel = bookService.getBooksetInfoDTO().getParaDTO().getAsShowLevel();

        for (int i = 0; i < titles.length; i++)
        {
            // The two account columns become tree-assist inputs limited to the bookset's account
            // show level. The others are sized to 18% of screen width, which is 345.6 before
            // conversion on a 1920-pixel screen. All start non-editable.
            if (i == 1 || i == 2)
            {
                col = getColumnForAs(ids[i], titles[i], "AS");
                ((FTreeAssistInput) col.getSubControls().get(0)).setShowLevel(showLevel);
                col.setEditable(isEditable);
            }
            else
            {
                col = VoucherUILogic.getColumn(titles[i], ids[i], DataTools.doubleToInt(screenSize.getWidth() * 0.18),
                        (Control) comp[i], isEditable);
            }
            // Only the money column, index 3, is right-aligned.
            if (i > 2)
            {
                col.setAlignment("right");
            }
            compMainTable.addColumn(col);
        }

        // Money gets the decimal renderer. Any model change recomputes the bottom total.
        DecimalCellRender render = new DecimalCellRender();
        compMainTable.getColumnModel().getColumn(3).setCellRenderer(render);
        compMainTable.getModel().addTableModelListener(new TableModelListener()
        {
            public void tableChanged(TableModelEvent e)
            {
                setCountMoney();
            }
        });
    }

    /**
     * 获取选择凭证分录的科目编码。
     */
    protected String getAsId()
    {
        // Returns "" when no column is selected, there is no current row, or the selected column
        // is neither 1 (debit) nor 2 (credit).
        String asId = "";
        int column = compMainTable.getRightActiveTable().getSelectedColumn();
        XMLData data = compMainTable.getCurrentRow();

        if (column != -1 && data != null && !data.isEmpty())
        {
            if (column == 1)
            {
                asId = (String) data.get("deb_as_id");
            }
            else if (column == 2)
            {
                asId = (String) data.get("cre_as_id");
            }
        }
        return asId;
    }

    /**
     * 显示余额窗口。
     */
    protected void showBalanceDailog()
    {
        // Always shows the same prompt to choose an account; no balance is looked up here.
        VoucherUILogic.getMessageBox("请选择会计科目!", null).show();
    }

    /**
     * 获取模板中最小的分录数量。
     */
    protected int getMinMainNum()
    {
        // One row is enough for this voucher type, since a single row can carry both sides.
        return 1;
    }

    /**
     * 设置分录视图的界面。
     */
    protected void paintDetailView()
    {
        compMainTable.getRightActiveTable().getSelectedColumn();

        // Builds the debit wrapper and the credit wrapper, each holding a fresh DetailPanel at its
        // centre. They go into a horizontal split with debit on the left.
        debPanel = new JPanel(new BorderLayout());
        crePanel = new JPanel(new BorderLayout());

        debDetailPanel = new DetailPanel();
        creDetailPanel = new DetailPanel();
        debDetailPanel.hidden(11);
        debPanel.setLayout(new BorderLayout());
        debPanel.add(debDetailPanel, BorderLayout.CENTER);

        creDetailPanel.hidden(11);
        crePanel.setLayout(new BorderLayout());
        crePanel.add(creDetailPanel, BorderLayout.CENTER);

        detailSplitPanel = new FSplitPane();
        detailSplitPanel.setOrientation(JSplitPane.HORIZONTAL_SPLIT);

        repaintPanelToSplitPane();

        changeDetailPanel(MIDDLE);

        detailJPanel.setBackground(BG_COLOR);
        detailJPanel.setLayout(new BorderLayout());
        // The split pane fills the area reserved for details by the base view.
        detailJPanel.add(detailSplitPanel, BorderLayout.CENTER);
    }

    /**
     * 对分录界面重新排版。
     */
    private void repaintPanelToSplitPane()
    {
        detailSplitPanel.setLeftComponent(debPanel);
        detailSplitPanel.setRightComponent(crePanel);
        detailSplitPanel.setBackground(BG_COLOR);
        changeDetailPanel(MIDDLE);
    }

    /**
     * 设置分录界面的大小。
     */
    private void changeDetailPanel(int flag)
    {
        // Chooses which side is shown. MIDDLE shows both with the divider at half, and the 0.5
        // resize weight shares any extra width evenly. DEB hides the credit wrapper and puts the
        // divider at location 1. CRE hides the debit wrapper and uses MIDDLE, whose value is 0, as
        // the location.
        switch (flag)
        {
            case MIDDLE:
                detailSplitPanel.setDividerSize(10);
                detailSplitPanel.setResizeWeight(0.5);
                debPanel.setVisible(true);
                crePanel.setVisible(true);
                detailSplitPanel.setDividerLocation(0.5);

                break;
            case DEB:
                detailSplitPanel.setDividerSize(10);
                debPanel.setVisible(true);
                crePanel.setVisible(false);
                detailSplitPanel.setDividerLocation(1);
                break;
            case CRE:
                detailSplitPanel.setDividerSize(10);
                debPanel.setVisible(false);
                crePanel.setVisible(true);
                detailSplitPanel.setDividerLocation(MIDDLE);
                break;

        }
        // Repaint and validate make the visibility and divider changes take effect at once.
        detailSplitPanel.repaint();
        detailSplitPanel.validate();

    }

    /**
     * 凭证金额由借转化至科目表时，改变下方的合计值。
     */
    private void setCountMoney()
    {
        // Adds up the money of every row that is a GLUIVoucherMainDTO; other element types are
        // skipped. Rows of 100 and 50.5 give 150.5. A null list leaves the total as it was.
        List mainDTOList = compMainTable.getData();
        if (mainDTOList == null)
        {
            return;
        }
        int size = mainDTOList.size();
        double countMoney = 0;
        for (int i = 0; i < size; i++)
        {
            if (mainDTOList.get(i) instanceof GLUIVoucherMainDTO)
            {
                GLUIVoucherMainDTO uiMainDTO = (GLUIVoucherMainDTO) mainDTOList.get(i);
                countMoney += uiMainDTO.getMoney();
            }
        }
        compTotalMoney.setValue(new Double(countMoney));
    }

    /**
     * 合并借贷科目至一行。
     */
    protected List suitMainDTOList(List mainDTOList)
    {
        // Reverses getData. Consecutive entries whose main lines share the part before the first
        // "-" are merged into one row. Every main line must contain a "-", because the second part
        // is read. Part "1" fills the debit side, anything else fills the credit side. Lines "3-1"
        // then "3-0" give one row with both accounts. Entries with equal keys that are not
        // adjacent give separate rows.
        int size = mainDTOList.size();
        GLVoucherMainDTO mainDTO = null;

        List result = new ArrayList();
        String key = "0";
        String oldKey = "0";
        GLUIVoucherMainDTO uiMainDTO = new GLUIVoucherMainDTO();
        double countMoney = 0;
        for (int i = 0; i < size; i++)
        {
            mainDTO = (GLVoucherMainDTO) mainDTOList.get(i);
            String mainLine = mainDTO.getMain_line();
            key = mainLine.split("-")[0];
            if (!oldKey.equalsIgnoreCase(key))
            {
                uiMainDTO = new GLUIVoucherMainDTO();
                result.add(uiMainDTO);
                oldKey = key;
            }
            // Each entry totals its own sums before they are read. The row's summary and money are
            // overwritten by each later entry of the group, so a debit-then-credit pair keeps the
            // credit sum as its money.
            mainDTO.sumCreAndDebMoney();
            uiMainDTO.setSummary(mainDTO.getSummary());

            if ("1".equalsIgnoreCase(mainLine.split("-")[1]))
            {
                uiMainDTO.setMoney(mainDTO.getSum_deb_money());
                uiMainDTO.setDeb_as_id(mainDTO.getAs_id());
                uiMainDTO.setDeb_as_code(mainDTO.getAs_code());
                uiMainDTO.setDeb_as_name(mainDTO.getAs_name());
                uiMainDTO.setDeb_voucherDetailDTOList(mainDTO.getVoucherDetailDTOList());
                countMoney += uiMainDTO.getMoney();
            }
            else
            {
                uiMainDTO.setMoney(mainDTO.getSum_cre_money());
                uiMainDTO.setCre_as_id(mainDTO.getAs_id());
                uiMainDTO.setCre_as_code(mainDTO.getAs_code());
                uiMainDTO.setCre_as_name(mainDTO.getAs_name());
                uiMainDTO.setCre_voucherDetailDTOList(mainDTO.getVoucherDetailDTOList());
            }
        }
        // The total counts only debit sums, so each paired row is counted once.
        compTotalMoney.setValue(new Double(countMoney));

        return result;
    }

    /**
     * 设置借方分录的界面。
     */
    private void repaintDebPanel(ASElementDto asDTO)
    {
        // debDetailPanel may have been replaced by paintNewDetailView, so the old wrapper is
        // removed and a new one is built around the current instance. An account with factors
        // shows debit alone; otherwise the split is even. paintDetail calls the debit and credit
        // versions in turn, so the credit call's layout is the one left on screen.
        detailSplitPanel.remove(debPanel);
        debPanel = new JPanel(new BorderLayout());
        debPanel.add(debDetailPanel, BorderLayout.CENTER);

        detailSplitPanel.setLeftComponent(debPanel);
        if (asDTO != null && asDTO.getFator() != null && !asDTO.getFator().isEmpty())
        {
            changeDetailPanel(DEB);
        }
        else
        {
            changeDetailPanel(MIDDLE);
        }
        setDebDetailPanelStatus(status);
    }

    /**
     * 设置贷方分录的界面。
     */
    private void repaintCrePanel(ASElementDto asDTO)
    {
        // Mirror of repaintDebPanel. An account with factors shows the credit panel alone.
        detailSplitPanel.remove(crePanel);
        crePanel = new JPanel(new BorderLayout());
        crePanel.add(creDetailPanel, BorderLayout.CENTER);
        detailSplitPanel.setRightComponent(crePanel);

        if (asDTO != null && asDTO.getFator() != null && !asDTO.getFator().isEmpty())
        {
            changeDetailPanel(CRE);
        }
        else
        {
            changeDetailPanel(MIDDLE);
        }
        setCreDetailPanelStatus(status);
    }

    /**
     * 界面初始化监听器。
     */
    protected void initListener()
    {
        super.initListener();

        // Fires once per finished selection. If the selected element is not yet a
        // GLUIVoucherMainDTO, it is replaced in the list by a blank one, so the casts elsewhere
        // succeed. Both panels are then repainted from the row, and the money column is opened or
        // closed.
        compMainTable.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting())
                {
                    List list = compMainTable.getData();
                    int selectInt = compMainTable.getSelectedRowModelIndex();
                    if (selectInt == -1)
                    {
                        return;
                    }
                    Object object = list.get(selectInt);
                    GLUIVoucherMainDTO mainDTO = null;
                    if (object instanceof GLUIVoucherMainDTO)
                    {
                        mainDTO = (GLUIVoucherMainDTO) list.get(selectInt);

                    }
                    else
                    {
                        mainDTO = new GLUIVoucherMainDTO();
                        list.set(selectInt, mainDTO);
                    }
                    paintDetail(mainDTO, MIDDLE, MIDDLE);
                    setMoneyColEditable(mainDTO);
                }
            }
        });

        // A click sets the layout and balance for the clicked column. The element is cast to
        // GLUIVoucherMainDTO without a check.
        compMainTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                List list = compMainTable.getData();
                int selectInt = compMainTable.getSelectedRowModelIndex();
                if (selectInt == -1)
                {
                    return;
                }
                GLUIVoucherMainDTO mainDTO = (GLUIVoucherMainDTO) list.get(selectInt);
                paintPanelSize(mainDTO);
            }
        });

        // These flags record that the account editors changed. asColEnterAction and
        // actionPerformed clear them.
        compMainTable.getColumnById("deb_as_id").getEditDataField().addValueChangeListener(new ValueChangeListener()
        {
            public void valueChanged(ValueChangeEvent event)
            {
                asDebChange = true;
            }
        });

        compMainTable.getColumnById("cre_as_id").getEditDataField().addValueChangeListener(new ValueChangeListener()
        {
            public void valueChanged(ValueChangeEvent event)
            {
                asCreChange = true;
            }
        });
        ((FDecimalField) compMainTable.getColumnById("money").getSubControls().get(0)).getEditor().addFocusListener(
                new FocusListener()
                {
                    private int selectRowMoney;

                    public void focusGained(FocusEvent e)
                    {
                        if (compMainTable.getColumnById("money").getEditDataField().isEditable())
                        {
                            selectRowMoney = compMainTable.getSelectedRowModelIndex();
                        }
                    }

                    public void focusLost(FocusEvent e)
                    {
                        if (compMainTable.getColumnById("money").getEditDataField().isEditable())
                        {
                            Object moneyObject = compMainTable.getColumnById("money").getEditDataField().getValue();
                            if (!DataTools.isNull(moneyObject))
                            {
                                // A non-null editor value is unboxed from Double here.
                                double money = (Double) compMainTable.getColumnById("money").getEditDataField()
                                        .getValue();
                                if (selectRowMoney > -1)
                                {
                                    GLUIVoucherMainDTO mainDTO = (GLUIVoucherMainDTO) compMainTable.getData().get(
                                            selectRowMoney);
                                    String debAsId = (String) compMainTable.getValueAt(selectRowMoney, "deb_as_id");
                                    String creAsId = (String) compMainTable.getValueAt(selectRowMoney, "cre_as_id");

                                    ASElementDto debAsDTO = getAsElementDTO(debAsId);
                                    ASElementDto creAsDTO = getAsElementDTO(creAsId);
                                    if (debAsDTO != null)
                                    {
                                        if (debAsDTO.getFator() == null || debAsDTO.getFator().isEmpty())
                                        {
                                            mainDTO.setDeb_money(money);
                                        }
                                    }
                                    if (creAsDTO != null)
                                    {
                                        if (creAsDTO.getFator() == null || creAsDTO.getFator().isEmpty())
                                        {
                                            mainDTO.setCre_money(money);
                                        }
                                    }

                                }
                            }
                        }
                    }
                });
    }

    /**
     * 根据选中的列调整分录界面的大小。
     */
    private void paintPanelSize(GLUIVoucherMainDTO mainDTO)
    {
        // Column 1 loads the debit account's balance and shows debit alone when that account has
        // factors. Column 2 does the same for credit. Any other column, or an account without
        // factors, gives the even split. Focus then returns to the main table.
        int column = compMainTable.getRightActiveTable().getSelectedColumn();

        if (column == DEB)
        {
            getVoucherBalance(mainDTO.getDeb_as_id());
            ASElementDto asDTO = getAsElementDTO(mainDTO.getDeb_as_id());
            if (asDTO != null && asDTO.getFator() != null && !asDTO.getFator().isEmpty())
            {
                changeDetailPanel(DEB);
                debDetailPanel.hidden(status);
            }
            else
            {
                changeDetailPanel(MIDDLE);
            }
        }
        else if (column == CRE)
        {
            getVoucherBalance(mainDTO.getCre_as_id());
            ASElementDto asDTO = getAsElementDTO(mainDTO.getCre_as_id());
            if (asDTO != null && asDTO.getFator() != null && !asDTO.getFator().isEmpty())
            {
                changeDetailPanel(CRE);
                creDetailPanel.hidden(status);
            }
            else
            {
                changeDetailPanel(MIDDLE);
            }
        }
        else
        {
            changeDetailPanel(MIDDLE);
        }
        locMainTableFocus();

    }

    /**
     * 填写借贷方的分录。
     */
    private void paintDetail(GLUIVoucherMainDTO mainDTO, int deb, int cre)
    {
        // A null row gives two empty panels with balance 0. Otherwise each panel receives its
        // side's detail list and account, with the opposite side's amount as its balance.
        // getDebMoney and getCreMoney fall back to the row money when both side amounts are 0, so
        // money 80 gives both panels 80.
        ASElementDto asEleDtoDeb = null;
        ASElementDto asEleDtoCre = null;
        if (mainDTO == null)
        {
            debDetailPanel = paintNewDetailView(null, null, deb, null, DEB, 0);
            creDetailPanel = paintNewDetailView(null, null, cre, null, 0, 0);
        }
        else
        {
            asEleDtoDeb = getAsElementDTO(mainDTO.getDeb_as_id());
            asEleDtoCre = getAsElementDTO(mainDTO.getCre_as_id());

            double debMoney = getDebMoney(mainDTO);
            double creMoney = getCreMoney(mainDTO);
            debDetailPanel = paintNewDetailView(mainDTO.getDeb_voucherDetailDTOList(), asEleDtoDeb, deb, mainDTO
                    .getSummary(), DEB, creMoney);
            creDetailPanel = paintNewDetailView(mainDTO.getCre_voucherDetailDTOList(), asEleDtoCre, cre, mainDTO
                    .getSummary(), 0, debMoney);
        }
        // The wrappers are rebuilt before listeners are added, because both panels are new
        // instances and the listeners must attach to them.
        repaintDebPanel(asEleDtoDeb);
        repaintCrePanel(asEleDtoCre);
        addDebPanelMoneyListener();
        addCrePanelMoneyListener();
    }

    /**
     * 借贷双方都没有科目换算，才能直接设置金额。 该条件下，金额列必须可编辑。
     */
    private void setMoneyColEditable(GLUIVoucherMainDTO mainDTO)
    {
        // The money column can be edited only when neither account passes isHasFactor. Otherwise
        // the amount comes from the detail entries.
        ASElementDto asDTODeb = getAsElementDTO(mainDTO.getDeb_as_id());
        ASElementDto asDTOCre = getAsElementDTO(mainDTO.getCre_as_id());

        if (!isHasFactor(asDTODeb) && !isHasFactor(asDTOCre))
        {
            compMoney.setEnabled(true);
            compMoney.setEditable(true);

        }
        else
        {
            compMoney.setEnabled(false);
            compMoney.setEditable(false);
        }
    }

    /**
     * 生成详细分录界面。
     */
    protected DetailPanel paintNewDetailView(List detailList, ASElementDto asDTO, int type, String summary, int dir,
                                             double balanceMoney)
    {
        // Any type other than MIDDLE marks the panel as not the original. When an account is
        // given, the panel returned by getDetailPanle replaces the new one. The row's detail list
        // is passed only when the account has a non-empty factor list. Every returned panel gets
        // hidden(11).
        DetailPanel detailPanelnew = new DetailPanel();
        boolean isOriDetailPanel = true;
        if (type != MIDDLE)
        {
            isOriDetailPanel = false;
        }
        DetailDataDTO detailDataDTO = new DetailDataDTO();
        detailDataDTO.setOriDetailPanel(isOriDetailPanel);
        detailDataDTO.setCompMainTable(compMainTable);
        detailDataDTO.setCompTotalMoney(compTotalMoney);
        detailDataDTO.setIsnotDisplayZeroData(isnotDisplayZeroData.isSelected());
        detailDataDTO.setDir(dir);
        detailDataDTO.setBalanceMoney(balanceMoney);
        if (asDTO != null)
        {
            detailPanelnew = getDetailPanle(asDTO.getChr_id(), summary);
            List factorList = asDTO.getFator();
            detailDataDTO.setAs_id(asDTO.getChr_id());
            detailDataDTO.setRemark(summary);

            if (factorList == null || factorList.isEmpty())
            {
                detailPanelnew.setData(detailDataDTO);
            }
            else
            {
                detailDataDTO.setDetailDTOList(detailList);
                detailPanelnew.setData(detailDataDTO);
            }
        }
        else
        {
            detailPanelnew.setData(detailDataDTO);
        }
        detailPanelnew.hidden(11);
        return detailPanelnew;
    }

    /**
     * 设置主界面默认值。
     */
    protected void setMainButtonPanelDefaultValue()
    {
        // Clears the bottom total when the view is reset.
        compTotalMoney.setValue("");
    }

    /**
     * 新建MainDTO。
     */
    protected Object getMainObject()
    {
        // New rows are GLUIVoucherMainDTO instances, which the casts throughout this view expect.
        return new GLUIVoucherMainDTO();
    }

    /**
     * 取分录主表中位于当前光标下的分录 ， 根据其借贷对应的科目，在右侧填充详细分录表 。
     */
    protected void setDetailList(List mainDTOList)
    {
        // No rows clears both panels to an even split. Otherwise the selected row is painted, or
        // null when nothing is selected, and the layout then follows the selected column.
        if (mainDTOList == null || mainDTOList.isEmpty())
        {
            paintDetail(null, MIDDLE, MIDDLE);
            changeDetailPanel(MIDDLE);
        }
        else
        {
            GLUIVoucherMainDTO mainDTO = null;
            int selectRow = compMainTable.getSelectedRowModelIndex();
            if (selectRow != -1)
            {
                mainDTO = (GLUIVoucherMainDTO) (mainDTOList.get(selectRow));
            }

            paintDetail(mainDTO, MIDDLE, MIDDLE);
            paintPanelSize(mainDTO);
        }
    }

    /**
     * 显示或隐藏 零金额数据 。
     */
    protected void DisplayZeroData()
    {

        // Both sides follow the same checkbox state.
        debDetailPanel.filterZero(isnotDisplayZeroData.isSelected());
        creDetailPanel.filterZero(isnotDisplayZeroData.isSelected());
    }

    /**
     * 增加下一笔分录时，设置借方分录的选中行。
     */
    public void setRowSelectedForNext()
    {
        // Only the debit panel gets a selected row.
        debDetailPanel.setRowSelected(true);
    }

    /**
     * 当前行摘要为空时，沿用上一行的摘要。
     */
    protected void putSummary(int selectRow)
    {
        // Row 0 has no row above it. Row 2 with an empty summary, under a row 1 summary of "x",
        // becomes "x". An empty summary above leaves the row as it is.
        if (selectRow > 0)
        {
            String selectSummaryStr = (String) compMainTable.getValueAt(selectRow, "summary");
            if (DataTools.isNull(selectSummaryStr))
            {
                GLUIVoucherMainDTO upMainDTO = (GLUIVoucherMainDTO) compMainTable.getData().get(selectRow - 1);
                String upSummary = upMainDTO.getSummary();
                if (!DataTools.isNull(upSummary))
                {
                    compMainTable.setValueAt(upSummary, selectRow, "summary");
                }
            }
        }
    }

    /**
     * 从本地缓存取摘要，设置科目编号 。
     */
    protected void updateSummary(int eidtingRowIndex)
    {
        // Runs in two phases. First, for the row just left, a summary code known to the cache is
        // turned into its text, and empty accounts are filled from the voucher summary. Second,
        // the same is done for the selected row, which also rebuilds both panels and may open the
        // detail entry dialog. Nothing happens if the summary column is read-only.
        compMainTable.stopEditing();

        if (!compMainTable.getColumnById("summary").isEditable())
        {
            return;
        }
        int selectRow = compMainTable.getSelectedRowModelIndex();

        // The first phase applies only when a previous editing row exists, differs from the
        // selection and is still within the row list.
        if (-1 != eidtingRowIndex && eidtingRowIndex != selectRow)
        {
            List mainDTOList = compMainTable.getData();
            if (mainDTOList.size() > eidtingRowIndex)
            {
                GLUIVoucherMainDTO lastMainDTO = (GLUIVoucherMainDTO) mainDTOList.get(eidtingRowIndex);

                String lastSummary = (String) lastMainDTO.getSummary();
                if (!DataTools.isNull(lastSummary) && !DataTools.isNull(summaryCache.getSummaryByCode(lastSummary)))
                {
                    compMainTable.stopEditing();
                    lastSummary = (String) DataTools.formatNull(summaryCache.getSummaryByCode(lastSummary));
                    compMainTable.setValueAt(lastSummary, eidtingRowIndex, "summary");
                    // 判断借贷是否为空，如果不为空则不负值。
                    if (DataTools.isNull(compMainTable.getValueAt(eidtingRowIndex, "deb_as_id"))
                            && DataTools.isNull(compMainTable.getValueAt(eidtingRowIndex, "cre_as_id")))
                    {
                        SummaryDTO summaryDTO = summaryCache.getVoucherSummaryDTO(lastSummary);
                        if (summaryDTO != null)
                        {
                            if (!DataTools.isNull(summaryDTO.getDeb_as_id()))
                            {
                                compMainTable.setValueAt(summaryDTO.getDeb_as_id(), eidtingRowIndex, "deb_as_id");
                            }
                            if (!DataTools.isNull(summaryDTO.getCre_as_id()))
                            {
                                compMainTable.setValueAt(summaryDTO.getCre_as_id(), eidtingRowIndex, "cre_as_id");
                            }
                        }
                    }
                }
            }
        }

        // An empty summary is inherited from the row above before the cache lookup below.
        putSummary(selectRow);

        // 选择摘要时，移除item
        String summaryStr = (String) compMainTable.getValueAt(selectRow, "summary");
        if (!DataTools.isNull(summaryStr))
        {
            if (!DataTools.isNull(summaryCache.getSummaryByCode(summaryStr)))
            {
                summaryStr = (String) DataTools.formatNull(summaryCache.getSummaryByCode(summaryStr));
                compMainTable.setValueAt(summaryStr, selectRow, "summary");

                // Once a code is turned into its text, that text is removed from the summary
                // drop-down.
                summary.removeItem(summaryStr);
                summary.repaint();
                summary.validate();
            }
            // The selected index can lie past the row list, so the row is read only after this
            // check.
            if (compMainTable.getData().size() <= selectRow)
            {
                return;
            }
            GLUIVoucherMainDTO curMainDTO = (GLUIVoucherMainDTO) compMainTable.getData().get(selectRow);

            // 判断借贷是否为空，如果不为空则不负值。
            if (DataTools.isNull(compMainTable.getValueAt(selectRow, "deb_as_id"))
                    && DataTools.isNull(compMainTable.getValueAt(selectRow, "cre_as_id")))
            {
                SummaryDTO summaryDTO = summaryCache.getVoucherSummaryDTO(summaryStr);
                if (summaryDTO != null)
                {
                    compMainTable.stopEditing();

                    ASElementDto asEleDtoDeb = null;
                    ASElementDto asEleDtoCre = null;
                    int deb = 0;
                    int cre = 0;

                    // The summary replaces both accounts, so details left from earlier accounts
                    // are cleared first.
                    if (curMainDTO.getDeb_voucherDetailDTOList() != null)
                    {
                        curMainDTO.getDeb_voucherDetailDTOList().clear();
                    }
                    if (curMainDTO.getCre_voucherDetailDTOList() != null)
                    {
                        curMainDTO.getCre_voucherDetailDTOList().clear();
                    }
                    if (!DataTools.isNull(summaryDTO.getDeb_as_id()))
                    {
                        compMainTable.setValueAt(summaryDTO.getDeb_as_id(), selectRow, "deb_as_id");
                        asEleDtoDeb = (ASElementDto) eleService.findEleValue(Global.getSetId(), "AS",
                                summaryDTO.getDeb_as_id());
                        // A side is marked 1 (DEB) when its account has a coa_id and a non-null
                        // factor list. That makes paintDetail build a non-original panel for it.
                        if (null != asEleDtoDeb && !DataTools.isNull(asEleDtoDeb.getCoa_id())
                                && null != asEleDtoDeb.getFator())
                        {
                            deb = 1;
                        }
                    }
                    if (!DataTools.isNull(summaryDTO.getCre_as_id()))
                    {
                        compMainTable.setValueAt(summaryDTO.getCre_as_id(), selectRow, "cre_as_id");
                        asEleDtoCre = (ASElementDto) eleService.findEleValue(Global.getSetId(), "AS",
                                summaryDTO.getCre_as_id());
                        if (null != asEleDtoCre && !DataTools.isNull(asEleDtoCre.getCoa_id())
                                && null != asEleDtoCre.getFator())
                        {
                            cre = 1;
                        }
                    }

                    paintDetail(curMainDTO, deb, cre);

                    changeDetailPanel(MIDDLE);

                    double debMoney = curMainDTO.getDeb_money();
                    double creMoney = curMainDTO.getCre_money();
                    // Gives the dialog an amount. With both side amounts at 0, the row money is
                    // used for both, so 60 becomes 60 on each side.
                    if (debMoney == 0 && creMoney == 0)
                    {
                        debMoney = curMainDTO.getMoney();
                        creMoney = curMainDTO.getMoney();
                    }

                    // At most one dialog opens, and debit takes precedence. It opens only for a
                    // marked side whose is_spread is 0, and it gets the opposite side's amount as
                    // its balance.
                    if (deb == 1 && asEleDtoDeb.getIs_spread() == 0)
                    {
                        view = new AccountingEntriesDetailEditView(asEleDtoDeb, DEB, curMainDTO.getSummary(),
                                debDetailPanel, -1, creMoney);
                        view.setSatus();
                        view.setVisible(true);
                    }
                    else if (cre == 1 && asEleDtoCre.getIs_spread() == 0)
                    {
                        view = new AccountingEntriesDetailEditView(asEleDtoCre, 0, curMainDTO.getSummary(),
                                creDetailPanel, -1, debMoney);
                        view.setSatus();
                        view.setVisible(true);
                    }

                    setMoneyColEditable(curMainDTO);

                }
            }
        }
        mainTableFocus();
    }

    /**
     * 差额信息
     */
    public double balance()
    {
        // This view reports no difference between debit and credit.
        return 0;
    }

    /**
     * 检查主界面凭证数据的合法性。
     */
    public void checkData() throws Exception
    {
        // Commits the edit, then checks every row. Rows with money 0 and no accounts count as
        // empty. A nonzero row needs at least one account. A zero-money row needs a factored
        // account with detail entries. The last non-empty row is kept for the final check.
        compMainTable.stopEditing();

        List mainTableList = compMainTable.getData();
        int size = mainTableList.size();
        GLUIVoucherMainDTO mainDTO = null;

        boolean deb = false;
        boolean cre = false;
        int isNull = 0;
        GLUIVoucherMainDTO mainDTOOnly = null;
        for (int i = 0; i < size; i++)
        {
            mainDTO = (GLUIVoucherMainDTO) mainTableList.get(i);
            if (mainDTO.getMoney() == 0 && DataTools.isNull(mainDTO.getDeb_as_id())
                    && DataTools.isNull(mainDTO.getCre_as_id()))
            {
                isNull++;
                continue;
            }
            else
            {
                mainDTOOnly = mainDTO;
                // A zero amount is accepted only if, for a side whose account has factors, detail
                // entries already exist.
                if (mainDTO.getMoney() == 0)
                {
                    if (DataTools.isNull(mainDTO.getDeb_as_id()) && DataTools.isNull(mainDTO.getCre_as_id()))
                    {
                        return;
                    }
                    if (!DataTools.isNull(mainDTO.getDeb_as_id()))
                    {
                        ASElementDto asDTO = getAsElementDTO(mainDTO.getDeb_as_id());
                        if (isHasFactor(asDTO))
                        {
                            if (mainDTO.getDeb_voucherDetailDTOList() != null
                                    && !mainDTO.getDeb_voucherDetailDTOList().isEmpty())
                            {
                                deb = true;
                            }
                        }
                    }
                    if (!DataTools.isNull(mainDTO.getCre_as_id()))
                    {
                        ASElementDto asDTO = getAsElementDTO(mainDTO.getCre_as_id());
                        if (isHasFactor(asDTO))
                        {
                            if (mainDTO.getCre_voucherDetailDTOList() != null
                                    && !mainDTO.getCre_voucherDetailDTOList().isEmpty())
                            {
                                cre = true;
                            }
                        }
                    }
                    if (!deb && !cre)
                    {
                        throw new Exception("凭证第" + (i + 1) + "条分录的金额不能为空");
                    }
                }
                else
                {
                    // A row with an amount must name at least one account.
                    if (DataTools.isNull(mainDTO.getDeb_as_id()) && DataTools.isNull(mainDTO.getCre_as_id()))
                    {
                        throw new Exception("凭证第" + (i + 1) + "条分录的借贷会计科目不能同时为空");
                    }
                }

            }
        }
        // The final check runs only when at most one row is non-empty. With 3 rows and 2 empty
        // (isNull 2 = size − 1), that row must have both accounts. With every row empty, including
        // 0 rows, mainDTOOnly is null and the check throws.
        if (!(isNull == size || isNull == size - 1))
        {
            return;
        }
        if (null == mainDTOOnly || DataTools.isNull(mainDTOOnly.getDeb_as_id())
                || DataTools.isNull(mainDTOOnly.getCre_as_id()))
        {
            throw new Exception("凭证分录的会计科目请填写完整!");
        }
    }

    /**
     * isMax enlarges the bottom area and moves the divider to proportion 1.0, so debit takes the
     * width. Otherwise the divider goes back to half.
     */
    public void setDebDetailViewShow(boolean isMax)
    {
        frame.setBottomPanelMaxShow(isMax);
        if (isMax)
        {
            detailSplitPanel.setDividerLocation(1.0);
        }
        else
        {
            detailSplitPanel.setDividerLocation(0.5);
        }
        detailSplitPanel.validate();
        detailSplitPanel.repaint();
    }

    /**
     * Proportion 0.0 gives the credit panel the full width.
     */
    public void setCreDetailViewShow(boolean isMax)
    {
        frame.setBottomPanelMaxShow(isMax);
        if (isMax)
        {
            detailSplitPanel.setDividerLocation(0.0);
        }
        else
        {
            detailSplitPanel.setDividerLocation(0.5);
        }
        detailSplitPanel.validate();
        detailSplitPanel.repaint();
    }

    /**
     * Restores the normal bottom size and the even split.
     */
    public void resumeDetailViewShow()
    {
        frame.setBottomPanelMaxShow(false);
        detailSplitPanel.setDividerLocation(0.5);
        detailSplitPanel.validate();
        detailSplitPanel.repaint();
    }

    /**
     * When the credit amount editor loses focus, or the credit detail selection changes, the debit
     * panel's balance is set to the selected row's cre_money. This needs a selected row, since it
     * reads the first one. It must be called again each time creDetailPanel is replaced, because
     * the listeners belong to the old instance.
     */
    private void addCrePanelMoneyListener()
    {
        creDetailPanel.getMoneyControl().getEditor().addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                List list = compMainTable.getSelectedData();
                GLUIVoucherMainDTO mainDTO = (GLUIVoucherMainDTO) list.get(0);
                debDetailPanel.setBalanceMoney(mainDTO.getCre_money());
            }
        });

        creDetailPanel.compDetailTable.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                List list = compMainTable.getSelectedData();
                GLUIVoucherMainDTO mainDTO = (GLUIVoucherMainDTO) list.get(0);
                debDetailPanel.setBalanceMoney(mainDTO.getCre_money());
            }
        });
    }

    /**
     * Mirror of addCrePanelMoneyListener. The credit panel's balance follows deb_money of the
     * first selected row.
     */
    private void addDebPanelMoneyListener()
    {
        debDetailPanel.getMoneyControl().getEditor().addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                List list = compMainTable.getSelectedData();
                GLUIVoucherMainDTO mainDTO = (GLUIVoucherMainDTO) list.get(0);
                creDetailPanel.setBalanceMoney(mainDTO.getDeb_money());
            }
        });

        debDetailPanel.compDetailTable.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                List list = compMainTable.getSelectedData();
                GLUIVoucherMainDTO mainDTO = (GLUIVoucherMainDTO) list.get(0);
                creDetailPanel.setBalanceMoney(mainDTO.getDeb_money());
            }
        });
    }

    /**
     * Rebuilds one side after its account is chosen; an empty id does nothing. An account with
     * factors is stored on the row, and its detail list is cleared when the id differs from the
     * table's previous value. The panel is then rebuilt with that list. An account without factors
     * gets a panel with no list. The opposite panel's balance is then refreshed.
     */
    private void asChangeAction(String asId, int column)
    {
        if (DataTools.isNull(asId))
        {
            return;
        }
        ASElementDto asDTO = getAsElementDTO(asId);
        GLUIVoucherMainDTO mainDTO = null;
        int row = compMainTable.getSelectedRowModelIndex();
        if (column == DEB)
        {
            // String.valueOf turns an empty cell into the text "null". That never equals a real
            // chr_id, so a fresh pick on an empty cell always clears the list.
            String valueOldDeb = String.valueOf(compMainTable.getValueAt(row, "deb_as_id"));
            List list = compMainTable.getSelectedData();
            mainDTO = (GLUIVoucherMainDTO) list.get(0);

            if (asDTO != null && asDTO.getFator() != null && !asDTO.getFator().isEmpty())
            {
                mainDTO.setDeb_as_id(asDTO.getChr_id());
                mainDTO.setDeb_as_code(asDTO.getChr_code());
                if (mainDTO.getDeb_voucherDetailDTOList() != null)
                {
                    if (!valueOldDeb.equalsIgnoreCase(asDTO.getChr_id()))
                    {
                        mainDTO.getDeb_voucherDetailDTOList().clear();
                    }
                }
                debDetailPanel = paintNewDetailView(mainDTO.getDeb_voucherDetailDTOList(), asDTO, DEB, mainDTO
                        .getSummary(), DEB, getCreMoney(mainDTO));
                setMoneyColEditable(mainDTO);
                repaintDebPanel(asDTO);
            }
            else
            {
                debDetailPanel = paintNewDetailView(null, asDTO, DEB, null, DEB, getCreMoney(mainDTO));
                repaintDebPanel(asDTO);
            }
            creDetailPanel.setBalanceMoney(getDebMoney(mainDTO));
            // The panel was just replaced, so its money listeners must be attached again.
            addDebPanelMoneyListener();// 再次添加监听

        }
        else
        {
            String valueOldCre = String.valueOf(compMainTable.getValueAt(row, "cre_as_id"));
            List list = compMainTable.getSelectedData();
            mainDTO = (GLUIVoucherMainDTO) list.get(0);

            if (asDTO != null && asDTO.getFator() != null && !asDTO.getFator().isEmpty())
            {
                mainDTO.setCre_as_id(asDTO.getChr_id());
                mainDTO.setCre_as_code(asDTO.getChr_code());
                if (mainDTO.getCre_voucherDetailDTOList() != null)
                {
                    if (!valueOldCre.equalsIgnoreCase(asDTO.getChr_id()))
                    {
                        mainDTO.getCre_voucherDetailDTOList().clear();
                    }
                }
                // The credit rebuild also passes DEB as the type, so this panel is marked as not
                // original, while its direction 0 keeps it on the credit side.
                creDetailPanel = paintNewDetailView(mainDTO.getCre_voucherDetailDTOList(), asDTO, DEB, mainDTO
                        .getSummary(), 0, getDebMoney(mainDTO));
                setMoneyColEditable(mainDTO);
                repaintCrePanel(asDTO);
            }
            else
            {
                creDetailPanel = paintNewDetailView(null, asDTO, DEB, "", 0, getDebMoney(mainDTO));
                repaintCrePanel(asDTO);
            }
            debDetailPanel.setBalanceMoney(getCreMoney(mainDTO));
            addCrePanelMoneyListener();// 再次添加监听
        }

        locMainTableFocus();
    }

    /**
     * Returns the debit amount. When both side amounts are 0, the row money is used instead. Debit
     * 0, credit 0 and money 120 give 120; debit 50 and credit 0 give 50.
     */
    private double getDebMoney(GLUIVoucherMainDTO mainDTO)
    {
        double debMoney = mainDTO.getDeb_money();
        double creMoney = mainDTO.getCre_money();
        if (debMoney == 0 && creMoney == 0)
        {
            debMoney = mainDTO.getMoney();
            creMoney = mainDTO.getMoney();
        }
        return debMoney;
    }

    /**
     * Same fallback as getDebMoney, but returns the credit side.
     */
    private double getCreMoney(GLUIVoucherMainDTO mainDTO)
    {
        double debMoney = mainDTO.getDeb_money();
        double creMoney = mainDTO.getCre_money();
        if (debMoney == 0 && creMoney == 0)
        {
            debMoney = mainDTO.getMoney();
            creMoney = mainDTO.getMoney();
        }
        return creMoney;
    }

    /**
     * The entry dialog opens only for a found account whose is_spread is not 1 and whose factor
     * list is not empty. It edits that side's panel, gets the opposite side's amount as balance,
     * and takes its summary from the summary control, not from the row.
     */
    private void popupEleInputDialog(String asId, int column)
    {
        ASElementDto asDTO = getAsElementDTO(asId);
        if (asDTO != null && asDTO.getIs_spread() != 1 && asDTO.getFator() != null && !asDTO.getFator().isEmpty())
        {
            List list = compMainTable.getSelectedData();
            GLUIVoucherMainDTO mainDTO = (GLUIVoucherMainDTO) list.get(0);

            double debMoney = getDebMoney(mainDTO);

            double creMoney = getCreMoney(mainDTO);

            if (column == CRE)
            {
                view = new AccountingEntriesDetailEditView(asDTO, 0, (String) summary.getValue(), creDetailPanel, -1,
                        debMoney);

            }
            else
            {
                view = new AccountingEntriesDetailEditView(asDTO, DEB, (String) summary.getValue(), debDetailPanel, -1,
                        creMoney);
            }

            view.setSatus();
            view.setVisible(true);
        }
    }

    /**
     * Only columns 1 and 2 are handled, and only while enterRespond is true. Otherwise the flag is
     * set back to true and the call ends. So the first enter after a tree pick, which set it false
     * in actionPerformed, is skipped once.
     */
    protected void asColEnterAction(int column)
    {
        if ((column != 1 && column != 2) || !enterRespond)
        {
            enterRespond = true;
            return;
        }

        String asId = null;
        int row = compMainTable.getSelectedRowModelIndex();
        if (column == DEB)
        {
            asId = (String) compMainTable.getColumnById("deb_as_id").getEditDataField().getValue();
        }
        else
        {
            asId = (String) compMainTable.getColumnById("cre_as_id").getEditDataField().getValue();
        }
        // The panel rebuild comes before the dialog, so the dialog receives the panel that was
        // just rebuilt.
        asChangeAction(asId, column);
        popupEleInputDialog(asId, column);
        // Because setValueAt runs after stopEditing, the row keeps the id read from the editor
        // whatever the commit stored.
        compMainTable.stopEditing();
        if (column == DEB)
        {
            asDebChange = false;
            compMainTable.setValueAt(asId, row, "deb_as_id");
        }
        else
        {
            asCreChange = false;
            compMainTable.setValueAt(asId, row, "cre_as_id");
        }
    }

    /**
     * Handles a pick from the account tree dialog. Any column other than 1 is treated as credit.
     * An empty selection returns with only the flags changed; otherwise the dialog is hidden and
     * the picked chr_id is applied like an enter in that column.
     */
    public void actionPerformed(ActionEvent e)
    {
        enterRespond = false;
        int col = compMainTable.getRightActiveTable().getSelectedColumn();
        if (col == DEB)
        {
            asDebChange = false;
            asTreeInput = (MainTableTreeAssistInput) compMainTable.getColumnById("deb_as_id").getSubControls().get(
                    MIDDLE);
        }
        else
        {
            asCreChange = false;
            asTreeInput = (MainTableTreeAssistInput) compMainTable.getColumnById("cre_as_id").getSubControls().get(
                    MIDDLE);
        }
        XMLData sel = asTreeInput.getSelectTree().getSelectTree().getSelectedData();
        if (sel == null || sel.isEmpty())
        {
            return;
        }

        asTreeInput.getAssistDialog().setVisible(false);
        String asId = sel.get("chr_id").toString();
        asChangeAction(asId, col);
        popupEleInputDialog(asId, col);
    }

}
