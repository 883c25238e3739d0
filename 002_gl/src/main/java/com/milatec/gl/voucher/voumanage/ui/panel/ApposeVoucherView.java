/*
 * Edits an accounting voucher as side-by-side entry rows. Each row of the main table holds a
 * summary, a debit account id, a credit account id and one amount, and keeps its debit and credit
 * detail lists under deb_list and cre_list in the row's XMLData. Two detail panels in a horizontal
 * split show the selected row's debit and credit details. countMainMoney sums the details of the
 * last selected row back into that row's amount, and countMoney totals the amounts.
 * transformViewInfo turns rows into one main DTO per filled side, each with a main line built by
 * the bookset's factory, and objToList rebuilds rows from those DTOs. Clicks, keys and selection
 * changes rerun the money counts, the summary update and the detail refresh, in that order.
 */
package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.accbook.common.ui.UIVoucherBalance;
import com.milatec.gl.configmanage.accset.dto.BalanceAccBookConditionDto;
import com.milatec.gl.core.base.ui.controls.ControlsUtil;
import com.milatec.gl.core.base.ui.controls.FDecimalFieldExtend;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.mainline.MainIdBaseFactory;
import com.milatec.gl.core.util.mainline.MainLineUtil;
import com.milatec.gl.voucher.voumanage.ui.component.SummaryCellRender;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FBaseTableCellEditor;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;

/**
 * Works on state inherited from BaseVoucherView (compMainTable, voucher, eleService, summaryCache,
 * lastSelectedRow, lastSelectedColumn). lastSelectedRow marks the row whose detail lists
 * countMainMoney folds back into the row amount.
 */
public class ApposeVoucherView extends BaseVoucherView {
	private static final long serialVersionUID = -5193004886104857434L;
    /**
     * Debit-side detail panel. paintDetailView creates it as an ApposeDetailPanel with the debit
     * flag set.
     */
    private DetailPanel debDetailPanel;
    /**
     * Credit-side detail panel. It is the right half of detailSplitPanel.
     */
    private DetailPanel creDetailPanel;
    /**
     * Split between the debit panel (left) and the credit panel (right). The setXxxDetailViewShow
     * methods move its divider to maximise one side.
     */
    private JSplitPane detailSplitPanel;
    private JCheckBox isnotDisplayZeroData;
    /**
     * Static, so the value is shared by every instance. true means zero-amount details are shown.
     * The checkbox listener sets it, and setViewEnabled sets it as well.
     */
    public static boolean isDisplayZero = false;// 计算金额时，对于为零的明细，是否显示
    
    /**
     * Builds the filter checkbox, selected by default, which means zero-amount details are hidden.
     */
    protected Component getTopLeftComp(){
        isnotDisplayZeroData = new JCheckBox("过滤零金额明细");
        isnotDisplayZeroData.setBackground(Color.WHITE);
        isnotDisplayZeroData.setVisible(true);
        isnotDisplayZeroData.setSelected(true);

        isnotDisplayZeroData.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The checkbox is the inverse of the flag: selected means filter, so isDisplayZero
				// becomes false.
				isDisplayZero =!isnotDisplayZeroData.isSelected();
				// Folds the last selected row's details into its amount first, so the total
				// computed next sees the updated amount. The panels are refreshed last so they
				// redraw with the new flag.
				countMainMoney();
				countMoney();
               	debDetailPanel.refreshData();
               	creDetailPanel.refreshData();
			}
        });
    	return isnotDisplayZeroData;
    }

    public ApposeVoucherView() {
        this(null);
    }

    public ApposeVoucherView(Dimension size) {
        super(size);
        // setViewEnabled dereferences the checkbox and both detail panels, so they must already
        // exist when the base constructor returns.
        setViewEnabled(false);
    }
    
    /**
     * Couples the zero filter to the edit mode. setViewEnabled(true) unselects the checkbox and
     * sets isDisplayZero true, so zero details show while editing. setViewEnabled(false) filters
     * them out for viewing.
     */
    public void setViewEnabled(boolean enabled) {
    	super.setViewEnabled(enabled);
    	isnotDisplayZeroData.setSelected(!enabled);
    	isDisplayZero = enabled;
        debDetailPanel.refreshData();
        creDetailPanel.refreshData();
        debDetailPanel.setViewEnabled(enabled);
        creDetailPanel.setViewEnabled(enabled);
    }

    /**
     * Converts the table rows into voucher main DTOs before saving. It returns false when the base
     * conversion fails, when a row's detail total does not match its amount, when a row has money
     * but no account, or when detailListToObj fails.
     */
    protected boolean transformViewInfo() {
		boolean result = true;
		result = super.transformViewInfo();
		if (!result) {
			return result;
		}
    	
        // With no row selected yet, the current row is taken as the last selected row, so
        // countMainMoney has a row whose details it can fold into the amount. Both branches then
        // recount the row and the total.
        if (lastSelectedRow != -1){
	        if (!countMainMoney()) {
	            return false;
	        }            
	        countMoney();
        }
        else {
        	lastSelectedRow = compMainTable.getCurrentRowIndex();
	        if (!countMainMoney()) {
	            return false;
	        }
	        countMoney();
        }
    	String mainline = "";
    	XMLData data = null;
		GLVoucherMainDTO mainDto = null;
		// Main DTOs are rebuilt from scratch on each call. Clearing the list keeps repeated saves
		// from adding duplicates.
		if(null != voucher.getVoucherMainDTOList()){
			voucher.getVoucherMainDTOList().clear();
		}else{
            voucher.setVoucherMainDTOList(new ArrayList());
		}
		BooksetParaDTO paraDTO = bookset.getBooksetInfoDTO().getParaDTO();
        // The factory that builds main-line strings depends on the bookset's voucher format.
        MainIdBaseFactory mainIdFactory = MainLineUtil.getMainIdFactory(paraDTO.getVoucherFormat());
        Map detailMainIdMap = null;
        int asType = 1;
        int rowCount = compMainTable.getRowCount();
        ASElementDto asEleDtoOther = null;
        for (int i = 0; i < rowCount; i++) {
            data = ((XMLData) compMainTable.getDataByIndex(i));
            // A row with either a debit or a credit account produces one DTO per filled side.
            if (!(DataTools.isNull(data.get("deb_as_id")) && DataTools.isNull(data.get("cre_as_id"))))
            {
                // One map per row is shared by the row's debit and credit DTOs. Both sides
                // therefore put the same ds_id/cs_id pair and summary into the factory.
                detailMainIdMap = new HashMap();
	            // Debit side: the DTO's own account is the debit account and its other account is
	            // the credit account. The row money goes to sum_deb_money and the credit sum is
	            // zeroed.
	            if (!DataTools.isNull(data.get("deb_as_id"))){
                    mainDto = getMainDto(data);
		            mainDto.setAs_id((String) DataTools.formatNull(data.get("deb_as_id")));
	                mainDto.setOther_as_id((String) DataTools.formatNull(data.get("cre_as_id")));
	                if(!DataTools.isNull(mainDto) && !DataTools.isNull(mainDto.getOther_as_id())){
	    				// Looks up the opposite account only to copy its code onto the DTO. A
	    				// missing element leaves other_as_code unset.
	    				asEleDtoOther = (ASElementDto)eleService.findEleValue(Global.getSetId(),"AS" ,mainDto.getOther_as_id());
	    				if(asEleDtoOther != null){
	    					mainDto.setOther_as_code(asEleDtoOther.getChr_code());
	    				}
	                }
	                detailMainIdMap.put("ds_id", mainDto.getAs_id());
	                detailMainIdMap.put("deb_summary", mainDto.getSummary());
	                detailMainIdMap.put("cs_id", (String) DataTools.formatNull(data.get("cre_as_id")));
	                detailMainIdMap.put("cre_summary", mainDto.getSummary());
	                asType = 1;
	                // asType 1 is passed for the debit side. Later code reads the second
	                // dash-separated part of the main line, "1" for debit and "2" for credit, to
	                // choose deb_list or cre_list.
	                mainline = mainIdFactory.getMainLine((HashMap) detailMainIdMap, asType);
	                mainDto.setMain_line(mainline);
	                mainDto.setSum_deb_money(DataTools.todouble(data.get("money")));
	                mainDto.setSum_cre_money(0.0);
	                if(null == mainDto.getVoucherDetailDTOList()){
	                    mainDto.setVoucherDetailDTOList(new ArrayList());
	                }
		            // On failure the method returns at once. The voucher list then keeps only the
		            // DTOs added so far.
		            result = detailListToObj(mainDto, i);
		            if (!result) {
		                return result;
		            }
		            voucher.getVoucherMainDTOList().add(mainDto);
	            }
	            // Credit side mirrors the debit side. The ids swap roles, asType is 0, and the row
	            // money goes to sum_cre_money.
	            if (!DataTools.isNull(data.get("cre_as_id"))){
		            mainDto = getMainDto(data);
		            mainDto.setAs_id((String) DataTools.formatNull(data.get("cre_as_id")));
		            mainDto.setOther_as_id((String) DataTools.formatNull(data.get("deb_as_id")));
		            if(!DataTools.isNull(mainDto) && !DataTools.isNull(mainDto.getOther_as_id())){
		            	asEleDtoOther = (ASElementDto)eleService.findEleValue(Global.getSetId(),"AS" ,mainDto.getOther_as_id());
		            	if(asEleDtoOther != null){
		            		mainDto.setOther_as_code(asEleDtoOther.getChr_code());
		            	}
		            }
		            detailMainIdMap.put("cs_id", mainDto.getAs_id());
		            detailMainIdMap.put("cre_summary", mainDto.getSummary());
		            detailMainIdMap.put("ds_id", (String) DataTools.formatNull(data.get("deb_as_id")));
		            detailMainIdMap.put("deb_summary", mainDto.getSummary());
		            asType = 0;
		            mainline = mainIdFactory.getMainLine((HashMap) detailMainIdMap, asType);
		            mainDto.setMain_line(mainline);
		            mainDto.setSum_cre_money(DataTools.todouble(data.get("money")));
		            mainDto.setSum_deb_money(0.0);
	                if(null == mainDto.getVoucherDetailDTOList()){
	                    mainDto.setVoucherDetailDTOList(new ArrayList());
	                }
		            result = detailListToObj(mainDto, i);
		            if (!result) {
		                return result;
		            }
		            voucher.getVoucherMainDTOList().add(mainDto);
	            }
            }
            else
            {
            	// A row with no account is an error only if it carries money; the message gives
            	// the 1-based row number. A zero-money blank row ends the loop, so rows after it
            	// are not converted. For example, with rows 1 and 2 filled and row 3 blank, row 4
            	// is ignored.
            	if (DataTools.todouble(data.get("money")) != 0.0)
            	{
                VoucherUILogic.getMessageBox("第" + (i + 1) + "条分录会计科目为空，不能保存！", null).setVisible(true);
                return false;
            		
            	}
            	break;
            }
        }
        return result;
    }

    /**
     * Each side of a row gets a fresh DTO carrying only the summary. The caller sets ids, money
     * and the main line.
     */
    protected GLVoucherMainDTO getMainDto(XMLData data) {
        GLVoucherMainDTO mainDto = new GLVoucherMainDTO();
        mainDto.setSummary((String) data.get("summary"));
        return mainDto;
    }
    
    /**
     * After the base class fills the details, an account element with an empty coa_id gets the row
     * amount written onto its first detail. That detail takes the side named by the main-line
     * flag, and the other side is set to 0.
     */
    protected boolean detailListToObj(GLVoucherMainDTO mainDto, int row) {
        boolean result = super.detailListToObj(mainDto, row);
        if (!result) {
            return result;
        }

        //如果分录的借贷方科目为非末级科目，但生成的明细为末级科目的话
        //需要把金额赋到生成的明细中
    	ASElementDto asEleDto = (ASElementDto)eleService.findEleValue(Global.getSetId(),"AS",mainDto.getAs_id());
    	// "1" means debit and "2" means credit. Any other flag leaves the first detail's money as
    	// the base class set it. The code assumes the element lookup succeeds and the detail list
    	// has at least one entry.
    	String debitFlag = mainDto.getMain_line().split("-")[1];
    	if(DataTools.isNull(asEleDto.getCoa_id())){
    		GLVoucherDetailDTO detailDto = (GLVoucherDetailDTO)mainDto.getVoucherDetailDTOList().get(0);
    		if("1".equals(debitFlag)){
        		detailDto.setDeb_money(DataTools.todouble(compMainTable.getDataByIndex(row).get("money")));
        		detailDto.setCre_money(0);
    		}else if("2".equals(debitFlag)){
        		detailDto.setDeb_money(0);
        		detailDto.setCre_money(DataTools.todouble(compMainTable.getDataByIndex(row).get("money")));    			
    		}
    	}
        return result;
    }
    
    /**
     * Picks the row's deb_list or cre_list from the main-line flag. Any other flag yields a new
     * empty list.
     */
    protected List getDetailList(GLVoucherMainDTO mainDto, int row) {
        XMLData data = (XMLData) compMainTable.getDataByIndex(row);
    	String debitFlag = mainDto.getMain_line().split("-")[1];
    	if("1".equals(debitFlag)){
    		return (List)data.get("deb_list");
    	}else if("2".equals(debitFlag)){
    		return (List)data.get("cre_list");
    	}else{
    		return new ArrayList();
    	}
    }
    
    /**
     * Inverse of transformViewInfo: rebuilds table rows from the voucher's main DTOs. Consecutive
     * DTOs whose main lines share the first dash-separated part fill the debit and credit columns
     * of one row. Returns null when the voucher has no main list.
     */
    protected List objToList(GLVoucherDTO voucher) {
        // "-1" stands for "no previous DTO", so the first DTO always goes into the row created
        // before the loop.
        String oldMainLine = "-1";
        String detailListId = null;
        List mainList = new ArrayList();
        List resultList = new ArrayList();
        mainList = voucher.getVoucherMainDTOList();
        if (null == mainList) {
            return mainList;
        }
        int size = mainList.size();
        GLVoucherMainDTO mainDto = null;
        XMLData mainData = new XMLData();
        List currentDetailList = null;
        // The first row is added up front, and the loop fills it until the main-line prefix
        // changes.
        resultList.add(mainData);
        for (int i = 0; i < size; i++) {
            mainDto = (GLVoucherMainDTO) mainList.get(i);
            // A DTO with no main line starts a new row.
            if(DataTools.isNull(mainDto.getMain_line())){
            	mainData = new XMLData();
            	resultList.add(mainData);
            }else if(!(oldMainLine.equals("-1") || oldMainLine.equals(mainDto.getMain_line().split("-")[0]))){
            	summaryCache.addManualSummary(mainDto.getSummary());
            	mainData = new XMLData();
            	resultList.add(mainData);
            }
            String[] ml = mainDto.getMain_line().split("-");
            // A main line with fewer than two parts stops the rebuild and returns the rows built
            // so far.
            if (ml == null || ml.length < 2) {
            	return resultList;
            }
            // Sums are recalculated from the details before the side's sum becomes the row money.
            mainDto.sumCreAndDebMoney();
            // Flag "1" fills the debit account and deb_list. Anything else fills the credit
            // account and cre_list. Both sides write the same summary and money keys, so a later
            // side overwrites the earlier one's values.
            if ("1".equals(mainDto.getMain_line().split("-")[1])) {
                mainData.put("deb_as_id", mainDto.getAs_id());
                mainData.put("summary", mainDto.getSummary());
                mainData.put("money", String.valueOf(mainDto.getSum_deb_money()));
                detailListId = "deb_list";
            } else {
                mainData.put("cre_as_id", mainDto.getAs_id());
                mainData.put("summary", mainDto.getSummary());
                mainData.put("money", String.valueOf(mainDto.getSum_cre_money()));
                detailListId = "cre_list";
            }
            currentDetailList = objToDetailList(mainDto);
            mainData.put(detailListId, currentDetailList);
            // The prefix is remembered so the next DTO can decide whether it joins this row.
            if(!DataTools.isNull(mainDto.getMain_line())){
            	oldMainLine = mainDto.getMain_line().split("-")[0];
            }
        }
        return resultList;
    }

    /**
     * Refreshes the balance for the clicked cell. A repeated click on the row already selected
     * also folds that row's details into its amount, recounts the total, resolves the summary and
     * refreshes the detail panels when an account is set. The clicked row and column are stored
     * last for the next comparison.
     */
    protected void doMainTableMouseClickAction() {
        refreshVoucherBalance();
        // Recalculation runs only on a second click on the same, valid row. A click on a new row
        // only records it.
        if (lastSelectedRow == compMainTable.getCurrentRowIndex() && -1 != compMainTable.getCurrentRowIndex()) {           
            if (lastSelectedRow != -1 && lastSelectedColumn != -1){
	            countMainMoney();
	            countMoney();
            }
            XMLData data = (XMLData) compMainTable.getCurrentRow();
            updateSummary(compMainTable.getCurrentRowIndex());
            if (!(DataTools.isNull(data.get("deb_as_id")) && DataTools.isNull(data.get("cre_as_id")))) {
                doMainTableFocusChangedAction();
            }
        }
        lastSelectedRow = compMainTable.getCurrentRowIndex();
        lastSelectedColumn = compMainTable.getRightActiveTable().getSelectedColumn();
    }

    /**
     * Handles keys typed in the main table. Enter in the money column advances and recounts, Enter
     * in the summary column resolves the summary, and a digit, letter or minus key can clear the
     * current cell.
     */
    protected void doMainTableKeyPressAction(KeyEvent e) {
        JTable table = compMainTable.getRightActiveTable();
        int keyCode = e.getKeyCode();
        int row = compMainTable.getCurrentRowIndex();
        int column = table.getSelectedColumn();
        int rowCount = compMainTable.getRowCount();
        if (-1 == row) {
            return;
        }
        if (keyCode == KeyEvent.VK_ENTER) {
            // Enter in the money column (index 3) of an enabled table adds a blank row when on the
            // last row, carries the summary down, and recounts the row and the total.
            if (column == 3 && compMainTable.isEnabled()) {
                // The current row's summary (column 0) is the value carried to the next row.
                String nextSummary = String.valueOf(table.getValueAt(row, 0));
                if (rowCount - 1 == row) { // 如果当前行是最后一行，则自动增加一空行
                    compMainTable.stopEditing();
                    compMainTable.addBlankRow();
                }
                // The next row's summary is filled only when it is empty, so a summary already
                // typed there is kept.
                if (rowCount > row) { // 把摘要自动带到下一行
                    String currentSummary = (String) table.getValueAt(row + 1, 0);
                    if (DataTools.isNull(currentSummary)) {
                        table.setValueAt(nextSummary, row + 1, 0);
                    }
                }
                countMainMoney();
                countMoney();
            } else if (column == 0) { // 摘要列
                updateSummary(row);
            }
            // The total is recounted after every Enter, whichever column had focus.
            countMoney();
        }
        else if ((keyCode >= 48 && keyCode <= 57) || (keyCode >= 65 && keyCode <= 90) || (keyCode == 45)) {
            if (e.getModifiers() != -1) {
                return;
            }
            // Column 1 holds the debit account id. Without one, the key is left alone.
            Object obj = table.getValueAt(row, 1);
            if (null == obj || "".equals(obj) || "null".equals(obj)) {
                return;
            }
            ASElementDto asEleDto = (ASElementDto) eleService.findEleValue(Global.getSetId(), "AS", (String) obj);
            if (null == asEleDto) {
                return;
            }
            if (DataTools.isNull(asEleDto.getCoa_id())) { // 非末级科目
                return;
            }

            // Clears a non-empty cell, so a key typed on a row whose debit account has a coa_id
            // starts a fresh value.
            if (!DataTools.isNull(table.getValueAt(row, column))) {
                table.setValueAt("", row, column);
            }
        }
    }
    
    /**
     * Ignores intermediate selection events. The row being left is the end of the changed range
     * that is not the current row. For example, moving from row 2 to row 5 gives first 2 and last
     * 5, and with current row 5 the summary of row 2 is resolved. When neither end matches, row
     * stays -1 and updateSummary does nothing.
     */
    protected void doMainTableListChangeAction(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            int row = -1;
            if (compMainTable.getCurrentRowIndex() == e.getFirstIndex()) {
                row = e.getLastIndex();
            } else if (compMainTable.getCurrentRowIndex() == e.getLastIndex()) {
                row = e.getFirstIndex();
            }
            // Editing stops first, so the cell value is committed before the money counts read it.
            compMainTable.stopEditing();
            countMainMoney();
            countMoney();
            updateSummary(row);
            doMainTableFocusChangedAction();
        }
    }
    
    /**
     * Shows the balance of the account under the selected cell. The field is cleared first, and it
     * stays empty when the bookset does not show balances.
     */
    protected void refreshVoucherBalance(){
    	compAsBalance.setValue("");
        if (!bookService.getBooksetInfoDTO().getParaDTO().isShowBalance()) {
        	return;
        }
        XMLData data = (XMLData)compMainTable.getCurrentRow();
        int column = compMainTable.getRightActiveTable().getSelectedColumn();
        double vbd = 0D;
        if(null != data && !data.isEmpty()){
        	String asId = null;
        	// Column 1 reads the debit account and column 2 the credit account. Any other column
        	// shows 0.
        	if(column == 1){
        		asId = (String)data.get("deb_as_id");
        	}else if(column == 2){
        		asId = (String)data.get("cre_as_id");
        	}else{
        		compAsBalance.setValue(new Double(vbd));
        	}
	        if (!DataTools.isNull(asId)) {
	            String vb = voucherBalance.getVoucherBalance(asId,
	                                                         bookService.getBooksetInfoDTO().getParaDTO()
	                                                         .isCharge(),
	                                                         bookService.getBooksetInfoDTO().getParaDTO()
	                                                         .isContainAdjustPeriod());
	            // An empty balance string from the service is shown as 0.
	            if (DataTools.isNull(vb)) {
	                vbd = 0D;
	            } else {
	                vbd = Double.parseDouble(vb);
	            }
	            compAsBalance.setValue(new Double(vbd));
	        }else{
	        	compAsBalance.setValue(new Double(vbd));
	        }
        }else{
        	compAsBalance.setValue(new Double(vbd));
        }
    }
    
    /**
     *
     * 描述：更新摘要
     */
    protected void updateSummary(int eidtingRowIndex) {
        // -1 means no row, so nothing is updated. Otherwise, summary text unknown to the cache as
        // a code is stored as a manual summary. A known code is replaced by its cached summary
        // before being written to both the row data and the table cell.
        if (-1 != eidtingRowIndex) {
            compMainTable.stopEditing();
            String summaryStr = (String) DataTools.formatNull(summary.getValue());
            if (!DataTools.isNull(summaryStr)) {
                if (DataTools.isNull(summaryCache.getSummaryByCode(summaryStr))) {
                    summaryCache.addManualSummary(summaryStr);
                } else {
                    summaryStr = (String) DataTools.formatNull(summaryCache.getSummaryByCode(summaryStr));
                }
                summary.setRefModel(summaryCache.getComboDataModel());
                ((XMLData) compMainTable.getDataByIndex(
                        eidtingRowIndex)).put("summary",summaryCache.getSummary(summaryStr));                
                compMainTable.setValueAt(summaryCache.getSummary(summaryStr), // 手工添加摘要
                                         eidtingRowIndex, "summary");
                String asId = null;
	            ASElementDto asEleDto = null;
                String showAsId = null;
                // Account templates from the summary are applied only to a row with no debit and
                // no credit account, so accounts the user entered are never overwritten.
                if (DataTools.isNull(compMainTable.getValueAt(eidtingRowIndex, "deb_as_id")) &&
                    DataTools.isNull(compMainTable.getValueAt(eidtingRowIndex, "cre_as_id"))) {
                    if (null != summaryCache.getAsId(summaryStr) &&
                        DataTools.isNull(compMainTable.getValueAt(eidtingRowIndex,"deb_as_id"))) {
                    	compMainTable.setValueAt(summaryCache.getAsId(summaryStr), eidtingRowIndex,"deb_as_id");
                    	asId = summaryCache.getAsId(summaryStr);
                    	asEleDto = (ASElementDto)eleService.findEleValue(Global.getSetId(),"AS" ,asId);
                    	compMainTable.getDataByIndex(eidtingRowIndex).put("deb_as_id", asId);
                    	// The debit account qualifies for opening the detail input when its
                    	// element has a coa_id and a non-null fator. It takes precedence over the
                    	// credit account, which is checked only if showAsId is still null.
                    	if(null != asEleDto && !DataTools.isNull(asEleDto.getCoa_id())
                    			&& null != asEleDto.getFator()){
                    		showAsId = asId;
                    	}
                    }
                    if (null != summaryCache.getVoucherSummaryDTO(summaryStr) &&
                        null != summaryCache.getVoucherSummaryDTO(summaryStr).getCreAsId() &&
                        DataTools.isNull(compMainTable.getValueAt(eidtingRowIndex,"cre_as_id"))) {
                    	compMainTable.setValueAt(summaryCache.getVoucherSummaryDTO(summaryStr).getCreAsId(), eidtingRowIndex,"cre_as_id");
                    	asId = summaryCache.getVoucherSummaryDTO(summaryStr).getCreAsId();
                    	compMainTable.getDataByIndex(eidtingRowIndex).put("cre_as_id", asId);
                    	asEleDto = (ASElementDto)eleService.findEleValue(Global.getSetId(),"AS" ,asId);
                    	if(null == showAsId && null != asEleDto && !DataTools.isNull(asEleDto.getCoa_id())
                    			&& null != asEleDto.getFator()){
                    		showAsId = asId;
                    	}
                    }
                    // When either applied account qualifies, the detail panels open in input mode
                    // for this row.
                    if(!DataTools.isNull(showAsId)){
                    	showDetailView(true, eidtingRowIndex);
                    }
                }
                compMainTable.validate();
                compMainTable.repaint();
            }
        }
    }
    
    /**
     * Totals the money of rows that have a debit account. A row with only a credit account adds
     * nothing.
     */
    protected void countMoney() {
        int debSize = compMainTable.getRowCount();
        XMLData mainData = null;
        double money = 0.0D;
        for (int i = 0; i < debSize; i++) {
            mainData = (XMLData) compMainTable.getDataByIndex(i);
            if (!DataTools.isNull(mainData.get("deb_as_id"))) {
                money += DataTools.todouble(mainData.get("money"));
            }
        }
        compDebTotalMoney.setValue(new Double(money));
        // With red display on, a negative total is shown as its absolute value in red. For
        // example, -150 appears as 150 in red. Otherwise the text is black.
        if (bookService.getBooksetInfoDTO().getParaDTO().isRedShow()) {
            if (money < 0) {
                compDebTotalMoney.setValue(new Double(money * -1));
                compDebTotalMoney.getEditor().setForeground(Color.RED);
            } else {
                compDebTotalMoney.setValue(new Double(money));
                compDebTotalMoney.getEditor().setForeground(Color.BLACK);
            }
        } else {
            compDebTotalMoney.getEditor().setForeground(Color.BLACK);
        }
        compMainTable.validate();
        compMainTable.repaint();
    }

    /**
     * Opens a modal 800×600 account balance dialog for the account in the selected cell. Column 1
     * gives the debit account and column 2 the credit account. Other columns or an empty account
     * open nothing.
     */
    protected void btnRecVoucherAction() {
    	compMainTable.stopEditing();
    	XMLData data = null;
    	String asId = null;
    	BalanceAccBookConditionDto dto = new BalanceAccBookConditionDto();
        boolean isRecVoucher = true;
        data = (XMLData)compMainTable.getCurrentRow();
        int column = compMainTable.getRightActiveTable().getSelectedColumn();
        //没有选中列时不处理
        if(column == -1){
        	return;
        }
        if(null != data && !data.isEmpty()){        	
        	if(column == 1){
        		asId = (String)data.get("deb_as_id");
        	}else if(column == 2){
        		asId = (String)data.get("cre_as_id");
        	}
	        if (!DataTools.isNull(asId)){
		        dto = new BalanceAccBookConditionDto();
		        try {
					// The period is the current month. If deriving it throws, the message is shown
					// and no dialog opens.
					dto.setPeriodValue(DataTools.getMonthFromDate(DataTools.Now()));
				} catch (Exception e) {
					VoucherUILogic.getMessageBox(e.getMessage(), null).setVisible(true);
					return;
				}
		    	// The balance dialog receives the bookset's isCharge setting as its flag.
		    	isRecVoucher = bookService.getBooksetInfoDTO().getParaDTO().isCharge();     
		    	UIVoucherBalance b = new UIVoucherBalance(dto,asId,isRecVoucher);
		    	JDialog d = new JDialog(Global.mainFrame,"科目余额",true);
		    	d.setSize(800,600);
		    	VoucherUILogic.setToScreenCenter(d);
		    	d.getContentPane().add(b);
		    	d.setVisible(true);        
	        }
        }
    }
    
    /**
     * Deletes the selected row, or the last row when none is selected. A voucher with only one row
     * keeps it and shows a message instead.
     */
    protected void btnDelRowAction() {
        int rowCount = compMainTable.getRowCount();
        int row = compMainTable.getCurrentRowIndex();
        if (1 == rowCount) {
            VoucherUILogic.getMessageBox("无法删除凭证分录", "凭证分录行数不能少于一行").show();
            return;
        }
        if (-1 == row) {
            compMainTable.deleteRow(rowCount - 1);
        }else{
        	compMainTable.deleteRow(row);
        }
    }
    
    /**
     * Loads one side's detail list into its panel for the given row. Column 1 targets the debit
     * panel and column 2 the credit panel; other columns change nothing. An account element with
     * is_spread 1 makes the details read-only. The element lookup must succeed.
     */
    protected void showDetail(String asId,int row,int column){
        XMLData data = (XMLData) compMainTable.getDataByIndex(row);
        String summary = (String)data.get("summary");
        boolean isEditable = true;
        ASElementDto asDto = (ASElementDto)eleService.findEleValue(Global.getSetId(),"AS",asId);
        if(asDto.getIs_spread() == 1){
        	isEditable = false;
        }
        if(column == 1){
        	// The list is created in the row data when missing, so the panel edits the row's own
        	// list.
        	if(null == data.get("deb_list")){
        		data.put("deb_list", new ArrayList());
        	}
        	// One-shot focus listener: on the panel editor's first focus gain it calls
        	// transferFocus on the compBills editor, then removes itself.
        	debDetailPanel.getDetailModifyData().getEditor().addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                	compBills.getEditor().transferFocus();
                	debDetailPanel.getDetailModifyData().getEditor().removeFocusListener(this);
                }
                public void focusLost(FocusEvent e) {
                }
            });
            debDetailPanel.setVoucherType(voucher.getV_type());
        	debDetailPanel.setData((List)data.get("deb_list"), asId, summary, 0, isEditable);
        	debDetailPanel.setViewEnabled(true);
        }else if(column == 2){
        	if(null == data.get("cre_list")){
        		data.put("cre_list", new ArrayList());
        	}
        	creDetailPanel.getDetailModifyData().getEditor().addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                	compBills.getEditor().transferFocus();
                	creDetailPanel.getDetailModifyData().getEditor().removeFocusListener(this);
                }
                public void focusLost(FocusEvent e) {
                }
            });
            creDetailPanel.setVoucherType(voucher.getV_type());
        	creDetailPanel.setData((List)data.get("cre_list"), asId, summary,0, isEditable);
        	creDetailPanel.setViewEnabled(true);
        }
    }
    
    /**
     * Uses the table's current row and selected column to pick the row and the side.
     */
    protected void showDetail(String asId) {
        int column = compMainTable.getRightActiveTable().getSelectedColumn();
        int row = compMainTable.getCurrentRowIndex();
        showDetail(asId,row,column);
    }    
 
    /**
     * Builds the debit and credit detail panels side by side. The divider starts at 38% of the
     * screen width.
     */
    protected void paintDetailView(){
    	debDetailPanel = new ApposeDetailPanel();
    	creDetailPanel = new ApposeDetailPanel();
    	((ApposeDetailPanel)debDetailPanel).setDebit(true);
    	((ApposeDetailPanel)creDetailPanel).setDebit(false);

        JPanel debPanel = new JPanel();
        debPanel.setLayout(new BorderLayout());
        debPanel.add(debDetailPanel,BorderLayout.CENTER);
        
        JPanel crePanel = new JPanel();
        crePanel.setLayout(new BorderLayout());
        crePanel.add(creDetailPanel,BorderLayout.CENTER);        

        detailSplitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        detailSplitPanel.setDividerLocation(DataTools.doubleToInt(screenSize.getWidth() * 0.38));
        detailSplitPanel.setLeftComponent(debPanel);
        detailSplitPanel.setRightComponent(crePanel);
        detailSplitPanel.setBackground(BG_COLOR);
        entriesDetailPanel.setBackground(BG_COLOR);
        entriesDetailPanel.setLayout(new BorderLayout());
        entriesDetailPanel.add(detailSplitPanel, BorderLayout.CENTER);
    }
    
    /**
     * Sets up four main-table columns: summary, debit account, credit account and money. Sorting
     * and column reordering are off, because code elsewhere addresses columns by index 0–3.
     */
    protected void createMainTable() {
        VoucherUILogic.setFocusMoveHorizontal(compMainTable);
        compMainTable.setSortable(false);
        compMainTable.getRightActiveTable().getTableHeader().setReorderingAllowed(false);

        FDecimalFieldForVoucher compMoney = new FDecimalFieldForVoucher(this);
        BaseVoucherView.DecimalCellRender fdcr = new BaseVoucherView.DecimalCellRender();
        DecimalCellEditor dce = new DecimalCellEditor(this);
        dce.setParentTable(compMainTable);
        
        // The summary cache is refreshed before its combo model is attached, so the summary column
        // offers current entries.
        summaryCache.refreshClientSummaryCache();
        summary.setRefModel(summaryCache.getComboDataModel());
        Component[] comp = {summary, new FTextField(), new FTextField(), compMoney};

        boolean isEditable = false;
        String[] ids = {"summary", "deb_as_id", "cre_as_id", "money"};
        String[] titles = {"摘要", "借方科目", "贷方科目", "金额"};
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int showLevel = bookset.getBooksetInfoDTO().getParaDTO().getAsShowLevel();
        for (int i = 0; i < titles.length; i++) {
            FBaseTableColumn col;
            // Both account columns use the account tree input limited to the bookset's display
            // level.
            if (i == 1) {
                col = this.getColumnForAs(ids[i], titles[i]);
                ((BaseVoucherView.AccountantSubjectFTreeAssistInput) col.getSubControls().get(0)).setShowLevel(showLevel);
            } else if (i == 2) {
                col = this.getColumnForAs(ids[i], titles[i]);
                ((BaseVoucherView.AccountantSubjectFTreeAssistInput) col.getSubControls().get(0)).setShowLevel(showLevel);
            } else {
                col = VoucherUILogic.getColumn(titles[i], ids[i], DataTools.doubleToInt(screenSize.getWidth() * 0.18), (Control) comp[i], isEditable);
            }
            // Only the money column (index 3) is right-aligned and uses the decimal renderer and
            // editor.
            if (i > 2) {
                col.setAlignment("right");
                col.setCellRenderer(fdcr);
                col.setCellEditor(dce);
            }
            this.compMainTable.addColumn(col);
        }

        SummaryCellRender scr = new SummaryCellRender();
        scr.setSummaryCache(summaryCache);
        this.compMainTable.getColumnModel().getColumn(0).setCellRenderer(scr);
        // The summary combo is taken back from the built column, so updateSummary reads the
        // control the table actually edits with.
        summaryColumn = this.compMainTable.getColumnModel().getColumn(0);
        summary = (FComboBox) summaryColumn.getSubControls().get(0);
        // The table starts with four blank rows.
        VoucherUILogic.addBlankRows(this.compMainTable, 4);
        this.doLayout();
    }
    
    /**
     * Builds a 28-pixel-high bottom bar in four equal slots: the read-only balance first, two
     * blank slots, then the total amount.
     */
    protected void createMainBottomPanel(){
    	JLabel blankLabel = new JLabel();
        compAsBalance.setBackground(BG_COLOR);
        compAsBalance.setEditable(false);
        compAsBalance.setProportion(0.4f);
        compDebTotalMoney.setTitle("汇总金额：");
        Component[] bottomControls = {compAsBalance, blankLabel, blankLabel, compDebTotalMoney};
        int rowShare = 4;
        int[] ctrolRowShare = {1, 1, 1, 1};
        JPanel panel = ControlsUtil.createJPanel(new Dimension(DataTools.doubleToInt(viewSize.getWidth()), 28), false, BG_COLOR, bottomControls,
                ctrolRowShare, rowShare, -1, -1, -1, -1);
        bottomPanel.add(panel);
    }
    
    /**
     * Replaces the last selected row's amount with the sum of its detail money. The debit side,
     * read from deb_money, is used when the debit panel's account has a coa_id; otherwise the
     * credit side is used when its account does. With neither, nothing changes. Returns false only
     * when the sums must match and do not.
     */
    private boolean countMainMoney() {
        if (-1 == lastSelectedRow) {
            return true;
        }
        List list = null;

        String detailListKey = null;
        String columnMoneyId = null;        

	    debDetailPanel.getData();
	    creDetailPanel.getData();
        if (null != debDetailPanel.asEleDto && !DataTools.isNull(debDetailPanel.asEleDto.getCoa_id())) {
        	detailListKey = "deb_list";
        	columnMoneyId = "deb_money";
        } else if (null != creDetailPanel.asEleDto && !DataTools.isNull(creDetailPanel.asEleDto.getCoa_id())) {
        	detailListKey = "cre_list";
        	columnMoneyId = "cre_money";
        }else{
        	return true;
        }
        
        // A last selected row that no longer exists, for example after deletion, is skipped.
        if(compMainTable.getRowCount() > 0 && lastSelectedRow <= compMainTable.getRowCount() - 1
        		&& null != compMainTable.getDataByIndex(lastSelectedRow)){
	        list = (List) compMainTable.getDataByIndex(lastSelectedRow).get(detailListKey);
	        // An empty or missing detail list resets the row amount to 0.
	        if(list == null || list.isEmpty()){
	        	compMainTable.getDataByIndex(lastSelectedRow).put("money", new Double(0));
	            return true;
	        }
	        int size = list.size();
	        double money = 0.0D;
	        XMLData data2 = null;
	        for (int i = 0; i < size; i++) {
	            data2 = (XMLData) list.get(i);
	            money += DataTools.todouble(data2.get(columnMoneyId));
	        }
	        // For voucher types 1 and 3 in update mode, when the bookset forbids changing the main
	        // line but allows changing money, the row amount is checked instead of overwritten.
	        // The difference is rounded to two decimals, so 100 against 99.5 gives 0.50 and is
	        // rejected, while 100 against 100.004 gives 0.00 and passes.
	        if ((1 == voucher.getV_type() || 3 == voucher.getV_type()) && isUpdateStatus &&
		            !bookset.getBooksetInfoDTO().getParaDTO().isModifyMainLine() &&
		            bookset.getBooksetInfoDTO().getParaDTO().isModifyMoney()) {
	            double mainMoney = DataTools.todouble(compMainTable.getValueAt(lastSelectedRow, "money"));
	            double aa = Math.abs(mainMoney - money);
	            DecimalFormat nf = new DecimalFormat("0.00");
	            String m = nf.format(aa);
	            if (Double.parseDouble(m) >= 0.01) {
	                VoucherUILogic.getMessageBox("第" + (lastSelectedRow + 1) + "条分录的明细的总金额与分录金额不符", null).setVisible(true);
	                return false;
	            }
	        }
	        else {
	        	// In every other case the row amount becomes the detail sum.
	        	compMainTable.getDataByIndex(lastSelectedRow).put("money", new Double(money));
	        }
        }
        return true;
    }
    
    /**
     * Refreshes both detail panels for the current row without input mode. When no row is current,
     * nothing happens.
     */
    private void doMainTableFocusChangedAction() {
        if (compMainTable.getCurrentRowIndex() != -1) {
            compMainTable.getRightActiveTable().getSelectedColumn();
            showDetailView(false,compMainTable.getCurrentRowIndex());
        }
    }
    
    /**
     * Loads the row's debit and credit lists into the two panels together with the row summary and
     * amount. Missing lists are created in the row data first, so panel edits land in the row.
     */
    private void showDetailView(boolean isShowInput,int row) {
        XMLData data = (XMLData) compMainTable.getDataByIndex(row);
        if(null == data){
        	return;
        }
        String summary = (String)data.get("summary");
        double money = DataTools.todouble(data.get("money"));
        
        String debAs = (String)data.get("deb_as_id");
        if (null == data.get("deb_list")) {
            data.put("deb_list", new ArrayList());
        }
        List debList = (List) data.get("deb_list");
        
        String creAs = (String)data.get("cre_as_id");
        if (null == data.get("cre_list")) {
            data.put("cre_list", new ArrayList());
        }
        List creList = (List) data.get("cre_list");
        boolean showDebInput = false;
        boolean showCreInput = false;
        // In input mode only one side can take input. The debit account is preferred when it has a
        // coa_id, and the credit account is checked only otherwise. is_spread 1 turns input off.
        // The lookups must return elements.
        if(isShowInput){
        	ASElementDto debDto = (ASElementDto)eleService.findEleValue(Global.getSetId(),"AS" ,debAs);
        	if(!DataTools.isNull(debDto.getCoa_id())){
        		if(debDto.getIs_spread() == 1){
        			showDebInput = false;
        		}else{
        			showDebInput = true;
        		}
        	}else{
            	ASElementDto creDto = (ASElementDto)eleService.findEleValue(Global.getSetId(),"AS" ,creAs);
            	if(!DataTools.isNull(creDto.getCoa_id())){
            		if(creDto.getIs_spread() == 1){
            			showCreInput = false;
            		}else{
            			showCreInput = true;
            		}
            	}
        	}
        }
        // Same one-shot focus hand-off as in showDetail, added to both panels.
        debDetailPanel.getDetailModifyData().getEditor().addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            	compBills.getEditor().transferFocus();
            	debDetailPanel.getDetailModifyData().getEditor().removeFocusListener(this);
            }
            public void focusLost(FocusEvent e) {
            }
        });
        creDetailPanel.getDetailModifyData().getEditor().addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            	compBills.getEditor().transferFocus();
            	creDetailPanel.getDetailModifyData().getEditor().removeFocusListener(this);
            }
            public void focusLost(FocusEvent e) {
            }
        });
        debDetailPanel.setVoucherType(voucher.getV_type());
        debDetailPanel.setData(debList, debAs, summary, money, showDebInput);
        // Both panels follow the view's enabled state, whatever the input flags are.
        debDetailPanel.setViewEnabled(enabled);

        creDetailPanel.setVoucherType(voucher.getV_type());
        creDetailPanel.setData(creList, creAs, summary, money, showCreInput);
        creDetailPanel.setViewEnabled(enabled);
    }
    
    /**
     * Editor for the money column. Whether a cell can be edited depends on the accounts in columns
     * 1 and 2 of that row.
     */
    protected class DecimalCellEditor extends FBaseTableCellEditor implements TableCellEditor {
		private static final long serialVersionUID = 1269425690505887094L;
	    FDecimalFieldForVoucher ff = null;
    	boolean isNewRow = false;
    	ASElementDto asEleDto;
    	Object obj;
    	Component debObj = null;
    	Component creObj = null;
    	
        public DecimalCellEditor(Component comp) {
            if (null != comp) {
                ff = new FDecimalFieldForVoucher(comp);
            }
        }
        
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {            	
        	// Both account columns are checked. An editor component is returned only when both
        	// checks yield one, and the debit one is returned then; otherwise null is returned.
        	debObj = getComponentByAs(table,value,row,1);
        	creObj = getComponentByAs(table,value,row,2);
        	if(debObj != null && creObj != null){
        		if(debObj != null){
        			return debObj;
        		}else{
        			return creObj;
        		}
        	}
        	return null;
        }
        
        /**
         * The edited value comes from the single shared decimal field.
         */
        public Object getCellEditorValue() {
            return ff.getValue();
        }
        
        /**
         * Links the decimal field to the owning table. The constructor must have received a
         * non-null component, or ff is null here.
         */
        public void setParentTable(FTable table) {
            ff.setTable(table);
        }
        
        /**
         * 根据科目参数来设计当前单元格是否可编辑
         */
        protected Component getComponentByAs(JTable table, Object value, int row,
                int column){        	
    		// Rules per account cell: an empty account yields the editor, an account whose element
    		// has a coa_id yields null, and any other account yields the editor preloaded with the
    		// cell value. A null, "0.0", "" or "null" value is shown as empty.
    		obj = table.getValueAt(row, column);
    		if(DataTools.isNull(obj)){ return ff.getEditor();}
	    	asEleDto = (ASElementDto)eleService.findEleValue(Global.getSetId(),"AS" ,(String)obj);
	    	if(null != asEleDto && !DataTools.isNull(asEleDto.getCoa_id())){
	    		return null;
	    	}else{
	            ff.setValue(null == value || "0.0".equals(String.valueOf(value)) || "".equals(String.valueOf(value)) || "null".equals(String.valueOf(value)) ? "" : value);
	    		return ff.getEditor();
	    	}
        }
        
    }

    /**
     * Decimal field for voucher money. It clears the cell when typing starts and reformats the
     * text with thousands separators as keys are released.
     */
    protected class FDecimalFieldForVoucher extends FDecimalFieldExtend {
		private static final long serialVersionUID = -2098846694382831808L;
		Component comp = null;

        public FDecimalFieldForVoucher(Component comp) {
        	this.comp = comp;
        }

        protected boolean addActionInFTable(){
        	boolean isNewRow = super.addActionInFTable();
        	return isNewRow;
        }
        
        /**
         * Enter moves focus on when the table action reports a new row. A digit, letter or minus
         * key clears the current non-empty cell so typing replaces it. Each key press also records
         * the text if it is valid.
         */
        protected void addKeyListener() {
        	decimalField.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e){
                    int keyCode = e.getKeyCode();
                    if (keyCode == KeyEvent.VK_ENTER) {
                    	if(addActionInFTable()){
                    		decimalField.transferFocus();
                    	}
                    }

                    if ((keyCode >= 48 && keyCode <= 57) || (keyCode >= 65 && keyCode <= 90) || (keyCode == 45)) {
                        // The current row is backed up before the cell is cleared.
                        currentRowBackup = table.getCurrentRow();
                        int row = table.getCurrentRowIndex();
                        int column = table.getRightActiveTable().getSelectedColumn();
                        if (-1 == row || -1 == column) {
                            return;
                        }

                        if (!DataTools.isNull(table.getRightActiveTable().getValueAt(row, column))) {
                            table.getRightActiveTable().setValueAt("", row, column);
                        }
                    }                    
                    
                    // sOld keeps the last valid text, which keyReleased restores when new input is
                    // invalid.
                    if (isValid(getMoney().trim())) {
                        sOld = getMoney().trim();
                    }                	
                }

                // Reformats money input after each key. Commas are removed and then re-added:
                // "1234567" becomes "1,234,567". Text containing a dot goes through dotNumberShow.
                // A lone "-" or empty text is kept, and invalid text reverts to sOld.
                public void keyReleased(KeyEvent e){
                    if (isMoney) {
                        String sNew = getMoney().trim();
                        DecimalFormat df = new DecimalFormat("#,##0.##");
                        if (isValid(sNew)) {
                            if (!sNew.equalsIgnoreCase("-")) {
                                if (!sNew.equalsIgnoreCase("")) {
                                    sNew = sNew.replaceAll(",", "");
                                    if (sNew.indexOf('.') != -1) {
                                        sNew = dotNumberShow(sNew);
                                    } else {
                                        sNew = df.format(Double.parseDouble(sNew));
                                    }
                                    setText(sNew);
                                }
                                setText(sNew);
                            } else {
                                setText(sNew);
                            }
                        } else {
                            setText(sOld);
                        }
                    }
                }
            });
        }
    }
    
    /**
     * The following setters apply the same switch to the debit and credit detail panels together.
     */
    public void setDetailRemarkCanBeModify(boolean enabled){
    	debDetailPanel.setDetailRemarkCanBeModify(enabled);
    	creDetailPanel.setDetailRemarkCanBeModify(enabled);
    }
    
    public void setDetailEditButtonsEnabled(boolean enabled){
    	debDetailPanel.setDetailEditButtonsEnabled(enabled);
    	creDetailPanel.setDetailEditButtonsEnabled(enabled);
    }
    
    public void setDetailMoneyCanBeModify(boolean enabled){
    	debDetailPanel.setDetailMoneyCanBeModify(enabled);
    	creDetailPanel.setDetailMoneyCanBeModify(enabled);
    }
    
    public void setDetailColumnEditable(boolean enabled){
    	debDetailPanel.setDetailColumnEditable(enabled);
    	creDetailPanel.setDetailColumnEditable(enabled);
    }
    
    /**
     * Enables or disables editing of both account columns together.
     */
    public void setAsCanBeModify(boolean enabled){
        VoucherUILogic.setTableEnabled(compMainTable,"deb_as_id",enabled);
        VoucherUILogic.setTableEnabled(compMainTable,"cre_as_id",enabled);
    }
    
    /**
     * Divider at 1.0 gives the whole width to the left (debit) panel, and 0.5 splits it evenly.
     * The bottom panel is maximised or restored to match.
     */
    public void setDebDetailViewShow(boolean isMax){
    	//设置凭证界面底部面板明细最大化
    	frame.setBottomPanelMaxShow(isMax); 
    	if(isMax){
    		detailSplitPanel.setDividerLocation(1.0);
    	}else{
    		detailSplitPanel.setDividerLocation(0.5);	
    	}
    	detailSplitPanel.validate();
    	detailSplitPanel.repaint();
    }
    
    /**
     * Divider at 0.0 gives the whole width to the right (credit) panel.
     */
    public void setCreDetailViewShow(boolean isMax){
    	//设置凭证界面底部面板明细最大化
    	frame.setBottomPanelMaxShow(isMax); 
    	if(isMax){
    		detailSplitPanel.setDividerLocation(0.0);
    	}else{
    		detailSplitPanel.setDividerLocation(0.5);	
    	}
    	detailSplitPanel.validate();
    	detailSplitPanel.repaint();    	
    }    
    
    /**
     * Restores the bottom panel and the even split.
     */
    public void resumeDetailViewShow(){
    	frame.setBottomPanelMaxShow(false);        
    	detailSplitPanel.setDividerLocation(0.5);
    	detailSplitPanel.validate();
    	detailSplitPanel.repaint();    	
    } 
    
	/**
	 * Forwards to the static DetailPanel.detailPanel when one is set; otherwise does nothing.
	 */
	public void setRowSelectedForNext() {
		if(DetailPanel.detailPanel !=null){
			DetailPanel.detailPanel.setRowSelectedForNext();
		}
	}    
}
