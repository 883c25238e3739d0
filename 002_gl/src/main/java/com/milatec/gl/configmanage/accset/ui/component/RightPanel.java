/*
 * Builds the right-hand editor for account-book query conditions as three stacked rows: a top
 * panel holding the book-type selector, a center panel and a bottom panel, the last two built for
 * one type key such as "totalAcc" or "monthReport". Picking an entry in the selector calls
 * createNewRightPanel, which fills a fresh condition DTO with defaults, swaps in new center and
 * bottom rows for the matching key and pushes the DTO into all three rows through setData. getData
 * runs the other way: it picks the DTO subclass for a key and lets each row copy its inputs into
 * it. Most default builders read the current book set's chart of accounts through the two service
 * fields and turn each chart element into selectable entries for grouping, querying and summaries.
 */
package com.milatec.gl.configmanage.accset.ui.component;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.AccountBillConditionDto;
import com.milatec.gl.configmanage.accset.dto.BalanceAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.FmAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.ManySubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxDto;
import com.milatec.gl.configmanage.accset.dto.MonthReportConditionDto;
import com.milatec.gl.configmanage.accset.dto.SubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.TotalAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.UnitAccBookConditionDto;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Keeps its children in a fixed order: top at component index 0, center at 1, bottom at 2. The
 * constructor and every branch of createNewRightPanel preserve this order, and getRightDownPanel
 * depends on it.
 */
public class RightPanel extends JPanel {

    private static final long serialVersionUID = -5134665041921869006L;
    
    /**
     * Created once in the constructor and never replaced, so the book-type selector and its
     * listener stay in place across type switches.
     */
    private RightTopPanel topPanel = null;
    /**
     * Replaced on each type switch, together with downPanel, and each branch builds both with the
     * same type key.
     */
    private RightCenterPanel centerPanel = null;
    private RightDownPanel downPanel = null;
    /**
     * Selector wrapper taken from the top panel; here it only serves to reach its inner JComboBox.
     */
    private FComboBox accBookType = null;
    /**
     * Inner Swing combo box whose selected index, 0 to 8, decides which branch of
     * createNewRightPanel runs.
     */
    private JComboBox accBookTypeComboBox = null;
    
    /**
     * Looked up once per panel from BusinessFactory; the default builders use it to load the chart
     * of accounts.
     */
    private ICoaOperService coaService = (ICoaOperService) BusinessFactory.getCoaService();
    
    /**
     * Supplies the book-set info whose CoA id selects which chart of accounts the default builders
     * load.
     */
    private IBooksetService bookService = (IBooksetService)BusinessFactory.getOuterIBooksetService();
    
    /**
     * accType is the type key for the center and bottom rows; it must not be null, because equals
     * is called on it.
     */
    public RightPanel(String accType) {
    	// Three equal rows stacked vertically, filled in the order they are added: top, center,
    	// bottom.
    	setLayout(new GridLayout(3,1));
    	if(this.getComponentCount() != 0)
    		removeAll();
        topPanel = new RightTopPanel();
        centerPanel = new RightCenterPanel(accType);
        downPanel = new RightDownPanel(accType);
        accBookType = topPanel.getAccBookTypeComboBox();
        add(topPanel);
        add(centerPanel);
        //月报不显示下部面板
        if(accType.equals("monthReport")){
        	downPanel.setVisible(false);
        }
        else{
        	downPanel.setVisible(true);
        }
        // The bottom row is added even when hidden, so it still sits at index 2 for
        // getRightDownPanel.
        add(downPanel);
        // The cast expects the FComboBox to hold a JComboBox as its child at index 1; the listener
        // is attached to that inner box.
        accBookTypeComboBox = (JComboBox) accBookType.getComponent(1);
        // Registered last, after every row exists, because the listener replaces the center and
        // bottom rows.
        initListener();
    }
    
    /**
     * Pushes a condition DTO into all three rows; a null DTO leaves the panel unchanged. The type
     * key goes only to the bottom row, which takes it alongside the DTO.
     */
    public void setData(AccBookCommonConditionDto dto,String accBookType){
        if (dto == null) {
            return;
        }

        // Moves the selector to the DTO's type code ("0" to "8") before the rows load the rest.
        // For example, a total-book DTO from initTotalDto sets it to "0".
        topPanel.getAccBookTypeComboBox().setValue(dto.getAccBookType());
        topPanel.setData(dto);
        centerPanel.setData(dto);
        downPanel.setData(dto, accBookType);
    }
    
    /**
     * Builds a new DTO of the subclass matching the key, then lets the top, center and bottom rows
     * copy their inputs into it in that order. If two rows write the same property, the later
     * row's value stays. An unknown key returns null, and a null key throws NullPointerException.
     */
    public  AccBookCommonConditionDto getData(String accBookType){
        // Keys are the same nine strings that createNewRightPanel uses to build the center and
        // bottom rows.
        if(accBookType.equals("totalAcc")){
            TotalAccBookConditionDto totalDto = new TotalAccBookConditionDto();
            if (topPanel != null) {
                topPanel.getData(totalDto);
            }
            if (centerPanel != null) {
                centerPanel.getData(totalDto);
            }
            if (downPanel != null) {
                downPanel.getData(totalDto,accBookType);
            }
            return totalDto ;
        }else if(accBookType.equals("subjectDetail")){
            SubjectAccBookConditionDto subjectDto = new SubjectAccBookConditionDto();
            if (topPanel != null) {
                topPanel.getData(subjectDto);
            }
            if (centerPanel != null) {
                centerPanel.getData(subjectDto);
            }
            if (downPanel != null) {
                downPanel.getData(subjectDto,accBookType);
            }
            return subjectDto ;
        }else if(accBookType.equals("accountBill")){
            AccountBillConditionDto subjectDto = new AccountBillConditionDto();
            if (topPanel != null) {
                topPanel.getData(subjectDto);
            }
            if (centerPanel != null) {
                centerPanel.getData(subjectDto);
            }
            if (downPanel != null) {
                downPanel.getData(subjectDto,accBookType);
            }
            return subjectDto ;
        }else if(accBookType.equals("monthReport")){
        	// The month-report DTO still passes through the bottom row, even though the
        	// constructor hides that row for this key.
        	MonthReportConditionDto subjectDto = new MonthReportConditionDto();
        	if (topPanel != null) {
                topPanel.getData(subjectDto);
            }
            if (centerPanel != null) {
                centerPanel.getData(subjectDto);
            }
            if (downPanel != null) {
                downPanel.getData(subjectDto,accBookType);
            }
            return subjectDto ;
        }else if(accBookType.equals("moneyFlux")){
        	MoneyFluxDto subjectDto = new MoneyFluxDto();
        	if (topPanel != null) {
                topPanel.getData(subjectDto);
            }
            if (centerPanel != null) {
                centerPanel.getData(subjectDto);
            }
            if (downPanel != null) {
                downPanel.getData(subjectDto,accBookType);
            }
            return subjectDto ;
        }else if(accBookType.equals("multiSubject")){
        	ManySubjectAccBookConditionDto subjectDto = new ManySubjectAccBookConditionDto();
            if (topPanel != null) {
                topPanel.getData(subjectDto);
            }
            if (centerPanel != null) {
                centerPanel.getData(subjectDto);
            }
            if (downPanel != null) {
                downPanel.getData(subjectDto,accBookType);
            }
            return subjectDto ;
        }else if (accBookType.equals("balance")){
            BalanceAccBookConditionDto balanceDto = new BalanceAccBookConditionDto();
                if (topPanel != null) {
                    topPanel.getData(balanceDto);
                }
                if (centerPanel != null) {
                    centerPanel.getData(balanceDto);
                }
                if (downPanel != null) {
                    downPanel.getData(balanceDto,accBookType);
                }
            return balanceDto ;
        }else if(accBookType.equals("fmAcc")){
            FmAccBookConditionDto fmDto = new FmAccBookConditionDto();
                if (topPanel != null) {
                    topPanel.getData(fmDto);
                }
                if (centerPanel != null) {
                    centerPanel.getData(fmDto);
                }
                if (downPanel != null) {
                    downPanel.getData(fmDto,accBookType);
                }
            return fmDto;
        }else if(accBookType.equals("unitAcc")){
            UnitAccBookConditionDto unitDto = new UnitAccBookConditionDto();
            if (topPanel != null) {
                topPanel.getData(unitDto);
            }
            if (centerPanel != null) {
                centerPanel.getData(unitDto);
            }
            if (downPanel != null) {
                downPanel.getData(unitDto,accBookType);
            }
            return unitDto;
        }
        // Reached for any key other than the nine handled above, for example "foo"; callers get
        // null, not an empty DTO.
        return null ;
    }
    
    /**
     * Forwards one flag to all three rows, and status reaches only the top row. A call made before
     * a type switch does not carry over to the rebuilt center and bottom rows, except for the
     * bottom row's edit flag, which createNewRightPanel sets to true itself.
     */
    public void setPaneVisible(boolean flag, int status) {
        if (topPanel != null) {
            topPanel.setControlFlag(flag, status);
        }
        if (centerPanel != null) { 
            centerPanel.setPaneVisible(flag);
        }
        if (downPanel != null) {
            downPanel.setEditFlag(flag);
        }
    }
    
    private void initListener() {
        // Each action on the selector rebuilds the lower rows for the chosen index, and whatever
        // the user had entered in the old center and bottom rows is discarded.
        accBookTypeComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // An index of -1 (no selection) matches no branch in createNewRightPanel, so
                // nothing changes.
                int selectedIndex = accBookTypeComboBox.getSelectedIndex();
                createNewRightPanel(selectedIndex);
            }
            
        });
    }
    
    /**
     * 
     * 功能描述: 根据下拉框的值切换右侧的面板
     * 参数: @param selectedIndex 下拉框的索引 
     * 返回值: void [返回类型说明]
     */
    public void createNewRightPanel(int selectedIndex) {
        // Every branch follows the same steps: build and default the DTO, drop the old center and
        // bottom rows, add new ones for the key, load the DTO, enable editing, then validate.
        // Index i pairs with the type code String.valueOf(i) set by the matching init method; for
        // example, index 2 gives a balance DTO of type "2".
        if (selectedIndex == 0) { //切换到总账
            TotalAccBookConditionDto totalDto = new TotalAccBookConditionDto();
            initTotalDto(totalDto);
            // Calling invalidate before the swap and validate after it makes Swing lay out the new
            // rows once the replacement is complete.
            this.invalidate();
            // The bottom row is removed before the center, and the center is added back before the
            // bottom, so the grid again reads top, center, bottom.
            remove(downPanel);
            remove(centerPanel);
            centerPanel = new RightCenterPanel("totalAcc");
            downPanel = new RightDownPanel("totalAcc");
            add(centerPanel);
            add(downPanel);
            
            // setData also moves the top row's selector to "0", taken from this DTO.
            setData(totalDto,"totalAcc");
            // A new bottom row is always left editable after a switch, whatever setPaneVisible
            // applied to the old one.
            downPanel.setEditFlag(true);
            this.validate();

        }else if (selectedIndex == 1) { //切换到明细
            // The detail-book DTO also gets a summary-field list, which the total book does not
            // have.
            SubjectAccBookConditionDto subjectDto = new SubjectAccBookConditionDto();
            initSubjectDto(subjectDto);
            this.invalidate();
            remove(downPanel);
            remove(centerPanel);
            centerPanel = new RightCenterPanel("subjectDetail");
            downPanel = new RightDownPanel("subjectDetail");
            add(centerPanel);
            add(downPanel);
            
            setData(subjectDto, "subjectDetail");
            downPanel.setEditFlag(true);
            this.validate();
        			
        }else if (selectedIndex == 2) { //切换到余额表
            BalanceAccBookConditionDto balanceDto = new BalanceAccBookConditionDto();
            initBalanceDto(balanceDto);
            this.invalidate();
            remove(downPanel);
            remove(centerPanel);
            centerPanel = new RightCenterPanel("balance");
            downPanel = new RightDownPanel("balance");
            add(centerPanel);
            add(downPanel);
            setData(balanceDto, "balance");
            downPanel.setEditFlag(true);
            this.validate();
            
        }else if (selectedIndex == 3) { //切换到外币账
            // Here the old rows are removed before the DTO is built. The order makes no
            // difference, because initFmDto only touches the DTO and the services.
            this.invalidate();
            remove(downPanel);
            remove(centerPanel);
            centerPanel = new RightCenterPanel("fmAcc");
            FmAccBookConditionDto fmDto = new FmAccBookConditionDto();
            initFmDto(fmDto);
            downPanel = new RightDownPanel("fmAcc");
            add(centerPanel);
            add(downPanel);
            setData(fmDto, "fmAcc");
            downPanel.setEditFlag(true);
            this.validate();
            
        }else if (selectedIndex == 4) { //切换到数量账
            // The new bottom row is created before the old center row is removed; the center row
            // is still added first, so the grid order holds.
            this.invalidate();
            remove(downPanel);
            UnitAccBookConditionDto unitDto = new UnitAccBookConditionDto();
            initUnitDto(unitDto);
            downPanel = new RightDownPanel("unitAcc");
            remove(centerPanel);
            centerPanel = new RightCenterPanel("unitAcc");
            add(centerPanel);
            add(downPanel);
            setData(unitDto, "unitAcc");
            downPanel.setEditFlag(true);
            this.validate();
            
        }else if (selectedIndex == 5) { //切换到对账单
            // The account-bill DTO gets group, query and summary lists, laid out like the detail
            // book's.
            AccountBillConditionDto subjectDto = new AccountBillConditionDto();
            initAccountBillDto(subjectDto);
            this.invalidate();
            remove(downPanel);
            remove(centerPanel);
            centerPanel = new RightCenterPanel("accountBill");
            downPanel = new RightDownPanel("accountBill");
            add(centerPanel);
            add(downPanel);
            
            setData(subjectDto, "accountBill");
            downPanel.setEditFlag(true);
            this.validate();
        			
        } else if (selectedIndex == 6) { //切换到月报账簿
        	MonthReportConditionDto subjectDto = new MonthReportConditionDto();
            initMonthReportDto(subjectDto);
            this.invalidate();
            remove(downPanel);
            remove(centerPanel);
            
            downPanel = new RightDownPanel("monthReport");
            centerPanel = new RightCenterPanel("monthReport");
            add(centerPanel);
            add(downPanel);
            
            setData(subjectDto, "monthReport");
            downPanel.setEditFlag(true);
            this.validate();
        }else if(selectedIndex==7){ //切换到现金流量表
        	// Reads the top row's current values into a DTO used only to learn the book code of
        	// the type that was shown before this switch.
        	MoneyFluxDto dto = new MoneyFluxDto();
        	topPanel.getData(dto);
        	// Checks the book-set parameter that turns on the cash-flow book. When it is off, the
        	// switch is refused and nothing below this block runs.
        	IBooksetService bookSet = (IBooksetService) BusinessFactory.getOuterIBooksetService();
        	if(!bookSet.getBooksetInfoDTO().getParaDTO().isStartMoneyFlux()){
        		MessageBox dialog = new MessageBox("帐套参数设置中没有启用现金流量表!",
                        2,
                        1);
        		dialog.setVisible(true);
        		// 未启用现金流量表时，恢复为原来的账簿类型
        		if(dto.getAccBookCode().equals("100")){
        			dto.setAccBookType("0");
        			topPanel.getAccBookTypeComboBox().setValue("0");
        		}else if(dto.getAccBookCode().equals("110")){
        			dto.setAccBookType("1");
        			topPanel.getAccBookTypeComboBox().setValue("1");
        		}else if(dto.getAccBookCode().equals("120")){
        			dto.setAccBookType("2");
        			topPanel.getAccBookTypeComboBox().setValue("2");
        		}else if(dto.getAccBookCode().equals("130")){
        			dto.setAccBookType("3");
        			topPanel.getAccBookTypeComboBox().setValue("3");
        		}else if(dto.getAccBookCode().equals("140")){
        			dto.setAccBookType("4");
        			topPanel.getAccBookTypeComboBox().setValue("4");
        		}else if(dto.getAccBookCode().equals("150")){
        			dto.setAccBookType("5");
        			topPanel.getAccBookTypeComboBox().setValue("5");
        		}else if(dto.getAccBookCode().equals("160")){
        			dto.setAccBookType("6");
        			topPanel.getAccBookTypeComboBox().setValue("6");
        		}else if(dto.getAccBookCode().equals("180")){
        			dto.setAccBookType("8");
        			topPanel.getAccBookTypeComboBox().setValue("8");
        		}
        		// Returns with the center and bottom rows untouched, so they still belong to the
        		// previous type.
        		return;
        	}
            // A second DTO is built here; the one filled from the top row above served only the
            // parameter check.
            MoneyFluxDto subjectDto = new MoneyFluxDto();
            // initMoneyFluxDto sets only the code, name, title, type and query string, so every
            // other property keeps whatever the DTO's constructor gave it.
            initMoneyFluxDto(subjectDto);
            this.invalidate();
            remove(downPanel);
            remove(centerPanel);
            
            downPanel = new RightDownPanel("moneyFlux");
            centerPanel = new RightCenterPanel("moneyFlux");
            add(centerPanel);
            add(downPanel);
            
            setData(subjectDto, "moneyFlux");
            downPanel.setEditFlag(true);
            this.validate();
        
        }else if(selectedIndex==8){ //切换到多栏明细账
        	// The multi-column DTO is built before any row is removed, so a chart-loading message
        	// appears while the old rows are still in place.
        	ManySubjectAccBookConditionDto subjectDto = new ManySubjectAccBookConditionDto();
            initManySubjectDto(subjectDto);
            this.invalidate();
            remove(downPanel);
            remove(centerPanel);
            centerPanel = new RightCenterPanel("multiSubject");
            downPanel = new RightDownPanel("multiSubject");
            add(centerPanel);
            add(downPanel);
            setData(subjectDto, "multiSubject");
            // setEditFlag(true) runs before the break-element field is locked, so the lock is the
            // last setting applied to that field.
            downPanel.setEditFlag(true);
            // 分栏元素不可编辑
            downPanel.getBreakElement().setEditable(false);
            this.validate();
            
        }
    }

    /**
     * Returns the same inner combo box that the listener watches.
     */
    public JComboBox getAccBookTypeComboBox() {
        return accBookTypeComboBox;
    }

    /** 
     * 获取下部面板（第三个组件）。
     */
    public RightDownPanel getRightDownPanel() {
        // Reads the component list rather than the downPanel field; the two agree because the
        // bottom row is always the third child.
        return (RightDownPanel) getComponents()[2];
    }

    
    
    /**
     * 
     * 功能描述: 初始化总账配置的内容
     * 参数: @param totalDto 总账的VDTO 
     * 返回值: void 
     */
    private void initTotalDto(TotalAccBookConditionDto totalDto) {
        // The group list holds the chart elements offered for grouping. The query list holds the
        // same elements plus the voucher summary and remark fields.
        List groupFields = new ArrayList();
        List queryFields = new ArrayList();
        
        // Book code "100" and type "0"; the type matches selector index 0, so setData returns the
        // selector to the total book.
        totalDto.setAccBookCode("100");      
        totalDto.setAccBookName("总账");                                 
        // The title wraps the current book-set name in brackets before the book name; a set named
        // "A" gives "[A]总账".
        totalDto.setAccBookTitle("[" + Global.getSetName() + "]" + "总账");       
        totalDto.setAccBookType("0");      
        totalDto.setOtherAccBookQuery("");                    
        totalDto.setIsChangeBalance(false);                 
        totalDto.setIsShowNegativeRed(true);               
        totalDto.setIsShowNoDataMonth(true);                 
        
        totalDto.setIsShowZero(false);                
        totalDto.setAssistBalanceWay(1);
        totalDto.setStID(Global.getSetId());                           
        
        /*
         * 得到COADTO来并通过它计算出其中GroupFields和QueryFields.
         * 并将计算出的GroupFields和QueryFields分别设置到要返回的totalAccBookDto中.
         */
        CoaDto coaDto = null;
        try {
            // Loads the chart of accounts whose id comes from the current book set's info.
            coaDto = coaService.getCoabyID(bookService.getBooksetInfoDTO().getCoaId());
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox messageBox = DialogUtil.getMessageBox("COA取出数据出错!", "");
            messageBox.show();
        }
        // Each chart element yields two separate XMLData entries, so ticking "selected" in the
        // group list leaves the query list unchanged.
        for (int i = 0; i < coaDto.getCoaDetail().size(); i++) {
            CoaDetailDto coaDetailDto = coaDto.get(i);
            XMLData groupData = new XMLData();
            groupData.put("selected", new Boolean(false));
            groupData.put("EN", coaDetailDto.getEleCode());
            groupData.put("CN", coaDetailDto.getEleName());
            // LEVEl is stored as the string "0", not as a number.
            groupData.put("LEVEl", String.valueOf(0));
            // Elements whose code is "AS" in any letter case go to the front of the group list,
            // and the rest keep chart order. For codes DEPT, AS, PRJ the group list is AS, DEPT,
            // PRJ, while the query list stays DEPT, AS, PRJ.
            if ("AS".equalsIgnoreCase(coaDetailDto.getEleCode())) {
                groupFields.add(0, groupData);
            } else {
                groupFields.add(groupData);
            }
            
            XMLData queryData = new XMLData();
            queryData.put("selected", new Boolean(false));
            queryData.put("EN", coaDetailDto.getEleCode());
            queryData.put("CN", coaDetailDto.getEleName());
            queryData.put("LEVEl", String.valueOf(0));
            queryFields.add(queryData);
        }
        XMLData summaryXMLData = new XMLData();
        summaryXMLData.put("selected", new Boolean(false));
        summaryXMLData.put("EN", "SUMMARY");
        summaryXMLData.put("CN", "凭证摘要");
        
        XMLData remarkXMLData = new XMLData();
        remarkXMLData.put("selected", new Boolean(false));
        remarkXMLData.put("EN", "REMARK");
        remarkXMLData.put("CN", "凭证用途");
        remarkXMLData.put("LEVEl", String.valueOf(0));
        
        // Inserting at 0 and then 1 puts SUMMARY, then REMARK, ahead of the elements; for DEPT,
        // AS, PRJ the query list becomes SUMMARY, REMARK, DEPT, AS, PRJ.
        queryFields.add(0, summaryXMLData);
        queryFields.add(1, remarkXMLData);
        
        // The lists are handed to the DTO only after both pseudo-fields are inserted, so callers
        // never see a partial list.
        totalDto.setGroupFields(groupFields);
        totalDto.setQueryFields(queryFields);
    }
    
    /**
     * 
     * 功能描述: 初始化对账单数据
     * @param subjectDto
     *
     */
    private void initAccountBillDto(AccountBillConditionDto subjectDto){
        // Besides the group and query lists, this builds a summary list that starts with the
        // voucher summary pre-selected.
        List groupFields = new ArrayList();
        List queryFields = new ArrayList();
        List summaryFields = new ArrayList();
        
        // Code "150" and type "5" (selector index 5). It also turns on summing by element level
        // and voucher detail, which the total book leaves unset.
        subjectDto.setAccBookCode("150");      
        subjectDto.setAccBookName("对账单");                                 
        subjectDto.setAccBookTitle("[" + Global.getSetName() + "]" + "对账单");       
        subjectDto.setAccBookType("5");      
        subjectDto.setOtherAccBookQuery("");                    
        subjectDto.setIsChangeBalance(false);                 
        subjectDto.setIsShowNegativeRed(true);               
        subjectDto.setIsShowNoDataMonth(true);                 
        
        subjectDto.setIsSumByEleLeve(true);
        subjectDto.setIsVouDetail(true);
        
        subjectDto.setIsShowZero(false);                
        subjectDto.setAssistBalanceWay(1);
        subjectDto.setStID(Global.getSetId());                           
        
        /*
         * 得到COADTO来并通过它计算出其中GroupFields和QueryFields.
         * 并将计算出的GroupFields和QueryFields分别设置到要返回的DetailAccBookDto中.
         */
        CoaDto coaDto = null;
        try {
            coaDto = coaService.getCoabyID(bookService.getBooksetInfoDTO().getCoaId());
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox messageBox = DialogUtil.getMessageBox("COA取出数据出错!", "");
            messageBox.show();
        }
        // Each element now yields three independent entries, one each for the group, query and
        // summary lists, all unselected and at LEVEl "0".
        for (int i = 0; i < coaDto.getCoaDetail().size(); i++) {
            CoaDetailDto coaDetailDto = coaDto.get(i);
            XMLData groupData = new XMLData();
            groupData.put("selected", new Boolean(false));
            groupData.put("EN", coaDetailDto.getEleCode());
            groupData.put("CN", coaDetailDto.getEleName());
            groupData.put("LEVEl", String.valueOf(0));
            if ("AS".equalsIgnoreCase(coaDetailDto.getEleCode())) {
                groupFields.add(0, groupData);
            } else {
                groupFields.add(groupData);
            }
            
            XMLData queryData = new XMLData();
            queryData.put("selected", new Boolean(false));
            queryData.put("EN", coaDetailDto.getEleCode());
            queryData.put("CN", coaDetailDto.getEleName());
            queryData.put("LEVEl", String.valueOf(0));
            queryFields.add(queryData);
            
            XMLData summaryData = new XMLData();
            summaryData.put("selected", new Boolean(false));
            summaryData.put("EN", coaDetailDto.getEleCode());
            summaryData.put("CN", coaDetailDto.getEleName());
            summaryData.put("LEVEl", String.valueOf(0));
            summaryFields.add(summaryData);
        }
        
        XMLData summaryXMLData = new XMLData();
        summaryXMLData.put("selected", new Boolean(false));
        summaryXMLData.put("EN", "SUMMARY");
        summaryXMLData.put("CN", "凭证摘要");
        summaryXMLData.put("LEVEl", String.valueOf(0));
        
        XMLData remarkXMLData = new XMLData();
        remarkXMLData.put("selected", new Boolean(false));
        remarkXMLData.put("EN", "REMARK");
        remarkXMLData.put("CN", "凭证用途");
        remarkXMLData.put("LEVEl", String.valueOf(0));
        
        // A second SUMMARY entry, separate from the query one, because here it starts selected
        // while the query copy stays unselected.
        XMLData summaryData = new XMLData();
        summaryData.put("selected", new Boolean(true));
        summaryData.put("EN", "SUMMARY");
        summaryData.put("CN", "凭证摘要");
        summaryData.put("LEVEl", String.valueOf(0));
        
        XMLData remarkData = new XMLData();
        remarkData.put("selected", new Boolean(false));
        remarkData.put("EN", "REMARK");
        remarkData.put("CN", "凭证用途");
        remarkData.put("LEVEl", String.valueOf(0));
        
        // The order differs from the total book: remark is inserted first and summary second. For
        // DEPT, AS, PRJ the query list is REMARK, SUMMARY, DEPT, AS, PRJ, and the summary list is
        // SUMMARY, REMARK, DEPT, AS, PRJ.
        queryFields.add(0, remarkXMLData);
        queryFields.add(1, summaryXMLData);
        summaryFields.add(0, summaryData);
        summaryFields.add(1, remarkData);
        
        subjectDto.setGroupFields(groupFields);
        subjectDto.setQueryFields(queryFields);
        subjectDto.setSummaryFields(summaryFields);
    
    }
    
    /**
     * 
     * 功能描述: 初始化月报表数据
     * @param subjectDto
     *
     */
    private void initMonthReportDto(MonthReportConditionDto subjectDto){
        // Month reports load no chart data and build no field lists. The builder sets code "160",
        // type "6" and turns both BsEle flags on.
        subjectDto.setAccBookCode("160");      
        subjectDto.setAccBookName("月报");                                 
        subjectDto.setAccBookTitle("[" + Global.getSetName() + "]" + "月报");       
        subjectDto.setAccBookType("6");      
        subjectDto.setOtherAccBookQuery("");                    
        subjectDto.setIsChangeBalance(false);                 
        subjectDto.setIsShowNegativeRed(true);               
        subjectDto.setIsShowNoDataMonth(true);                 
        subjectDto.setIsShowZero(false);  
        subjectDto.setIsShowBsEle(true);
        subjectDto.setIsShowInBsEle(true);
        subjectDto.setAssistBalanceWay(1);
        subjectDto.setStID(Global.getSetId()); 
    }

    //现金流量表
    private void initMoneyFluxDto(MoneyFluxDto subjectDto){
    	 // Code "170" and type "7"; no set id, display flags or field lists are set here.
    	 subjectDto.setAccBookCode("170");      
         subjectDto.setAccBookName("现金流量");                                 
         subjectDto.setAccBookTitle("[" + Global.getSetName() + "]" + "现金流量");       
         subjectDto.setAccBookType("7");      
         subjectDto.setOtherAccBookQuery("");
    }
    
    //多栏明细帐
    private void initManySubjectDto(ManySubjectAccBookConditionDto subjectDto){
        // Builds the same three lists as the account-bill builder, in the same order, under code
        // "180" and type "8".
        List groupFields = new ArrayList();
        List queryFields = new ArrayList();
        List summaryFields = new ArrayList();
        
        subjectDto.setAccBookCode("180");   
        subjectDto.setAccBookName("多栏明细账"); 
        subjectDto.setAccBookType("8");
        subjectDto.setAccBookTitle("[" + Global.getSetName() + "]" + "多栏明细账");  
        subjectDto.setOtherAccBookQuery("");   
        subjectDto.setIsChangeBalance(false);   
        subjectDto.setIsShowNegativeRed(true);   
        subjectDto.setIsShowNoDataMonth(true);   
        subjectDto.setIsShowZero(false);   
        subjectDto.setAssistBalanceWay(1);      
        subjectDto.setStID(Global.getSetId());  
        // The break position starts at "0". createNewRightPanel locks the break-element field
        // against editing after this DTO is loaded.
        subjectDto.setBreakPosition("0");
        /*
         * 得到COADTO来并通过它计算出其中GroupFields和QueryFields.
         * 并将计算出的GroupFields和QueryFields分别设置到要返回的DetailAccBookDto中.
         */
        CoaDto coaDto = null;
        try {
            coaDto = coaService.getCoabyID(bookService.getBooksetInfoDTO().getCoaId());
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox messageBox = DialogUtil.getMessageBox("COA取出数据出错!", "");
            messageBox.show();
        }
        // The per-element loop matches the account-bill builder's: each element yields unselected
        // group, query and summary entries, with any "AS" element moved first in the group list
        // only.
        for (int i = 0; i < coaDto.getCoaDetail().size(); i++) {
            CoaDetailDto coaDetailDto = coaDto.get(i);
            XMLData groupData = new XMLData();
            groupData.put("selected", new Boolean(false));
            groupData.put("EN", coaDetailDto.getEleCode());
            groupData.put("CN", coaDetailDto.getEleName());
            groupData.put("LEVEl", String.valueOf(0));
            if ("AS".equalsIgnoreCase(coaDetailDto.getEleCode())) {
                groupFields.add(0, groupData);
            } else {
                groupFields.add(groupData);
            }
            
            XMLData queryData = new XMLData();
            queryData.put("selected", new Boolean(false));
            queryData.put("EN", coaDetailDto.getEleCode());
            queryData.put("CN", coaDetailDto.getEleName());
            queryData.put("LEVEl", String.valueOf(0));
            queryFields.add(queryData);
            
            XMLData summaryData = new XMLData();
            summaryData.put("selected", new Boolean(false));
            summaryData.put("EN", coaDetailDto.getEleCode());
            summaryData.put("CN", coaDetailDto.getEleName());
            summaryData.put("LEVEl", String.valueOf(0));
            summaryFields.add(summaryData);
        }
        
        XMLData summaryXMLData = new XMLData();
        summaryXMLData.put("selected", new Boolean(false));
        summaryXMLData.put("EN", "SUMMARY");
        summaryXMLData.put("CN", "凭证摘要");
        summaryXMLData.put("LEVEl", String.valueOf(0));
        
        XMLData remarkXMLData = new XMLData();
        remarkXMLData.put("selected", new Boolean(false));
        remarkXMLData.put("EN", "REMARK");
        remarkXMLData.put("CN", "凭证用途");
        remarkXMLData.put("LEVEl", String.valueOf(0));

        XMLData summaryData = new XMLData();
        summaryData.put("selected", new Boolean(true));
        summaryData.put("EN", "SUMMARY");
        summaryData.put("CN", "凭证摘要");
        summaryData.put("LEVEl", String.valueOf(0));
        
        XMLData remarkData = new XMLData();
        remarkData.put("selected", new Boolean(false));
        remarkData.put("EN", "REMARK");
        remarkData.put("CN", "凭证用途");
        remarkData.put("LEVEl", String.valueOf(0));
        
        // The query list becomes REMARK, SUMMARY, then the elements. The summary list becomes
        // SUMMARY (pre-selected), REMARK, then the elements.
        queryFields.add(0, remarkXMLData);
        queryFields.add(1, summaryXMLData);
        summaryFields.add(0, summaryData);
        summaryFields.add(1, remarkData);
        
        subjectDto.setGroupFields(groupFields);
        subjectDto.setQueryFields(queryFields);
        subjectDto.setSummaryFields(summaryFields);
    }
    
    /**
     * 
     * 功能描述: 初始化明细表数据
     * 参数: @param subjectDto 明细配置的VDTO 
     * 返回值: void [返回类型说明]
     */
    private void initSubjectDto(SubjectAccBookConditionDto subjectDto){
        // Code "110" and type "1" (selector index 1). The field lists are built exactly as for the
        // account bill: query REMARK, SUMMARY, then the elements; summary SUMMARY (selected),
        // REMARK, then the elements.
        List groupFields = new ArrayList();
        List queryFields = new ArrayList();
        List summaryFields = new ArrayList();
        
        subjectDto.setAccBookCode("110");      
        subjectDto.setAccBookName("三栏明细账");                                 
        subjectDto.setAccBookTitle("[" + Global.getSetName() + "]" + "三栏明细账");       
        subjectDto.setAccBookType("1");      
        subjectDto.setOtherAccBookQuery("");                    
        subjectDto.setIsChangeBalance(false);                 
        subjectDto.setIsShowNegativeRed(true);               
        subjectDto.setIsShowNoDataMonth(true);                 
        
        subjectDto.setIsShowZero(false);                
        subjectDto.setAssistBalanceWay(1);
        subjectDto.setStID(Global.getSetId());                           
        
        /*
         * 得到COADTO来并通过它计算出其中GroupFields和QueryFields.
         * 并将计算出的GroupFields和QueryFields分别设置到要返回的DetailAccBookDto中.
         */
        CoaDto coaDto = null;
        try {
            coaDto = coaService.getCoabyID(bookService.getBooksetInfoDTO().getCoaId());
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox messageBox = DialogUtil.getMessageBox("COA取出数据出错!", "");
            messageBox.show();
        }
        // Group order puts any "AS" element first; PRJ, AS gives AS, PRJ, while the query and
        // summary lists keep PRJ, AS.
        for (int i = 0; i < coaDto.getCoaDetail().size(); i++) {
            CoaDetailDto coaDetailDto = coaDto.get(i);
            XMLData groupData = new XMLData();
            groupData.put("selected", new Boolean(false));
            groupData.put("EN", coaDetailDto.getEleCode());
            groupData.put("CN", coaDetailDto.getEleName());
            groupData.put("LEVEl", String.valueOf(0));
            if ("AS".equalsIgnoreCase(coaDetailDto.getEleCode())) {
                groupFields.add(0, groupData);
            } else {
                groupFields.add(groupData);
            }
            
            XMLData queryData = new XMLData();
            queryData.put("selected", new Boolean(false));
            queryData.put("EN", coaDetailDto.getEleCode());
            queryData.put("CN", coaDetailDto.getEleName());
            queryData.put("LEVEl", String.valueOf(0));
            queryFields.add(queryData);
            
            XMLData summaryData = new XMLData();
            summaryData.put("selected", new Boolean(false));
            summaryData.put("EN", coaDetailDto.getEleCode());
            summaryData.put("CN", coaDetailDto.getEleName());
            summaryData.put("LEVEl", String.valueOf(0));
            summaryFields.add(summaryData);
        }
        
        XMLData summaryXMLData = new XMLData();
        summaryXMLData.put("selected", new Boolean(false));
        summaryXMLData.put("EN", "SUMMARY");
        summaryXMLData.put("CN", "凭证摘要");
        summaryXMLData.put("LEVEl", String.valueOf(0));
        
        XMLData remarkXMLData = new XMLData();
        remarkXMLData.put("selected", new Boolean(false));
        remarkXMLData.put("EN", "REMARK");
        remarkXMLData.put("CN", "凭证用途");
        remarkXMLData.put("LEVEl", String.valueOf(0));
        
        XMLData summaryData = new XMLData();
        summaryData.put("selected", new Boolean(true));
        summaryData.put("EN", "SUMMARY");
        summaryData.put("CN", "凭证摘要");
        summaryData.put("LEVEl", String.valueOf(0));
        
        XMLData remarkData = new XMLData();
        remarkData.put("selected", new Boolean(false));
        remarkData.put("EN", "REMARK");
        remarkData.put("CN", "凭证用途");
        remarkData.put("LEVEl", String.valueOf(0));
        
        queryFields.add(0, remarkXMLData);
        queryFields.add(1, summaryXMLData);
        summaryFields.add(0, summaryData);
        summaryFields.add(1, remarkData);
        
        subjectDto.setGroupFields(groupFields);
        subjectDto.setQueryFields(queryFields);
        subjectDto.setSummaryFields(summaryFields);
    }
    /**
     * 
     * 功能描述: 初始化余额表配置的内容
     * 参数: @param balanceDto 余额表配置的VDTO 
     * 返回值: void [返回类型说明]
     */
    private void initBalanceDto(BalanceAccBookConditionDto balanceDto){
        // The balance defaults switch detail-only and multi-column display off and set the filter
        // condition to 0. The zero, no-data-month and assist-balance settings made by the other
        // builders are left out.
        List groupFields = new ArrayList();
        List queryFields = new ArrayList();

        
        balanceDto.setAccBookCode("110");      
        balanceDto.setAccBookName("科目余额表");                                 
        balanceDto.setAccBookTitle("[" + Global.getSetName() + "]" + "科目余额表");       
        // Type "2" matches selector index 2, so setData puts the selector on the balance entry.
        balanceDto.setAccBookType("2");      
        balanceDto.setOtherAccBookQuery("");
        balanceDto.setIsChangeBalance(false);
        balanceDto.setIsShowDetailOnly(false);
        balanceDto.setIsShowMultiColumnsInBalanceTable(false);
        
        balanceDto.setIsShowNegativeRed(true);               
        balanceDto.setFilterCondition(0);
        /*
         * 得到COADTO来并通过它计算出其中GroupFields和QueryFields.
         * 并将计算出的GroupFields和QueryFields分别设置到要返回的DetailAccBookDto中.
         */
        CoaDto coaDto = null;
        // The set id is stored before the chart lookup, so it is already in place when the lookup
        // runs.
        balanceDto.setStID(Global.getSetId());          
        try {
            coaDto = coaService.getCoabyID(bookService.getBooksetInfoDTO().getCoaId());
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox messageBox = DialogUtil.getMessageBox("COA取出数据出错!", "");
            messageBox.show();
        }
        for (int i = 0; i < coaDto.getCoaDetail().size(); i++) {
            CoaDetailDto coaDetailDto = coaDto.get(i);
            XMLData groupData = new XMLData();
            groupData.put("selected", new Boolean(false));
            groupData.put("EN", coaDetailDto.getEleCode());
            groupData.put("CN", coaDetailDto.getEleName());
            groupData.put("LEVEl", String.valueOf(0));
            if ("AS".equalsIgnoreCase(coaDetailDto.getEleCode())) {
                groupFields.add(0, groupData);
            } else {
                groupFields.add(groupData);
            }
            
            XMLData queryData = new XMLData();
            queryData.put("selected", new Boolean(false));
            queryData.put("EN", coaDetailDto.getEleCode());
            queryData.put("CN", coaDetailDto.getEleName());
            queryData.put("LEVEl", String.valueOf(0));
            queryFields.add(queryData);
            
        }
        
        XMLData summaryXMLData = new XMLData();
        summaryXMLData.put("selected", new Boolean(false));
        summaryXMLData.put("EN", "SUMMARY");
        summaryXMLData.put("CN", "凭证摘要");
        summaryXMLData.put("LEVEl", String.valueOf(0));
        
        XMLData remarkXMLData = new XMLData();
        remarkXMLData.put("selected", new Boolean(false));
        remarkXMLData.put("EN", "REMARK");
        remarkXMLData.put("CN", "凭证用途");
        remarkXMLData.put("LEVEl", String.valueOf(0));
        
        
        
        // Appended rather than inserted, so summary and remark come after the elements: DEPT, AS,
        // PRJ gives DEPT, AS, PRJ, SUMMARY, REMARK.
        queryFields.add(summaryXMLData);
        queryFields.add(remarkXMLData);
        
        balanceDto.setGroupFields(groupFields);
        balanceDto.setQueryFields(queryFields);
    }
    
    /**
     * 
     * 功能描述: 初始化外币账表配置的内容
     * 参数: @param fmDto 外币账配置的VDTO 
     * 返回值: void [返回类型说明]
     */
    private void initFmDto(FmAccBookConditionDto fmDto){
        // Type "3" selects index 3. The lists are built like the balance book's, with SUMMARY and
        // REMARK appended after the chart elements and no summary list.
        List groupFields = new ArrayList();
        List queryFields = new ArrayList();
        
        fmDto.setAccBookCode("100");      
        fmDto.setAccBookName("外币账");                                 
        fmDto.setAccBookTitle("[" + Global.getSetName() + "]" + "外币账");       
        fmDto.setAccBookType("3");      
        fmDto.setOtherAccBookQuery("");                    
        fmDto.setIsChangeBalance(false);                 
        fmDto.setIsShowNegativeRed(true);               
        fmDto.setIsShowNoDataMonth(true);                 
        
        fmDto.setIsShowZero(false);                
        fmDto.setAssistBalanceWay(1);
        fmDto.setStID(Global.getSetId());          
        /*
         * 得到COADTO来并通过它计算出其中GroupFields和QueryFields.
         * 并将计算出的GroupFields和QueryFields分别设置到要返回的DetailAccBookDto中.
         */
        CoaDto coaDto = null;
        try {
            coaDto = coaService.getCoabyID(bookService.getBooksetInfoDTO().getCoaId());
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox messageBox = DialogUtil.getMessageBox("COA取出数据出错!", "");
            messageBox.show();
        }
        // Only group and query entries are made per element; the foreign-currency DTO receives no
        // summary list.
        for (int i = 0; i < coaDto.getCoaDetail().size(); i++) {
            CoaDetailDto coaDetailDto = coaDto.get(i);
            XMLData groupData = new XMLData();
            groupData.put("selected", new Boolean(false));
            groupData.put("EN", coaDetailDto.getEleCode());
            groupData.put("CN", coaDetailDto.getEleName());
            groupData.put("LEVEl", String.valueOf(0));
            if ("AS".equalsIgnoreCase(coaDetailDto.getEleCode())) {
                groupFields.add(0, groupData);
            } else {
                groupFields.add(groupData);
            }
            
            XMLData queryData = new XMLData();
            queryData.put("selected", new Boolean(false));
            queryData.put("EN", coaDetailDto.getEleCode());
            queryData.put("CN", coaDetailDto.getEleName());
            queryData.put("LEVEl", String.valueOf(0));
            queryFields.add(queryData);
            
        }
        XMLData summaryXMLData = new XMLData();
        summaryXMLData.put("selected", new Boolean(false));
        summaryXMLData.put("EN", "SUMMARY");
        summaryXMLData.put("CN", "凭证摘要");
        
        XMLData remarkXMLData = new XMLData();
        remarkXMLData.put("selected", new Boolean(false));
        remarkXMLData.put("EN", "REMARK");
        remarkXMLData.put("CN", "凭证用途");
        remarkXMLData.put("LEVEl", String.valueOf(0));
        
        
        // With n chart elements, the query list ends with n + 2 entries, the last two being
        // SUMMARY and REMARK.
        queryFields.add(summaryXMLData);
        queryFields.add(remarkXMLData);
        
        fmDto.setGroupFields(groupFields);
        fmDto.setQueryFields(queryFields);
    }
    
    /**
     * 
     * 功能描述: 初始化数量账表配置的内容
     * 参数: @param unitDto 数量账配置的VDTO 
     * 返回值: void [返回类型说明]
     */
    private void initUnitDto(UnitAccBookConditionDto unitDto){
        // Type "4" for selector index 4; the defaults and list layout match the foreign-currency
        // builder's.
        List groupFields = new ArrayList();
        List queryFields = new ArrayList();
        
        unitDto.setAccBookCode("100");      
        unitDto.setAccBookName("数量账");                                 
        unitDto.setAccBookTitle("[" + Global.getSetName() + "]" + "数量账");       
        unitDto.setAccBookType("4");      
        unitDto.setOtherAccBookQuery("");                    
        unitDto.setIsChangeBalance(false);                 
        unitDto.setIsShowNegativeRed(true);               
        unitDto.setIsShowNoDataMonth(true);                 
        
        unitDto.setIsShowZero(false);                
        unitDto.setAssistBalanceWay(1);
        unitDto.setStID(Global.getSetId());          
        /*
         * 得到COADTO来并通过它计算出其中GroupFields和QueryFields.
         * 并将计算出的GroupFields和QueryFields分别设置到要返回的DetailAccBookDto中.
         */
        CoaDto coaDto = null;
        try {
            coaDto = coaService.getCoabyID(bookService.getBooksetInfoDTO().getCoaId());
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox messageBox = DialogUtil.getMessageBox("COA取出数据出错!", "");
            messageBox.show();
        }
        // Each element gives a group entry, with "AS" moved first, and a query entry in chart
        // order.
        for (int i = 0; i < coaDto.getCoaDetail().size(); i++) {
            CoaDetailDto coaDetailDto = coaDto.get(i);
            XMLData groupData = new XMLData();
            groupData.put("selected", new Boolean(false));
            groupData.put("EN", coaDetailDto.getEleCode());
            groupData.put("CN", coaDetailDto.getEleName());
            groupData.put("LEVEl", String.valueOf(0));
            if ("AS".equalsIgnoreCase(coaDetailDto.getEleCode())) {
                groupFields.add(0, groupData);
            } else {
                groupFields.add(groupData);
            }
            
            XMLData queryData = new XMLData();
            queryData.put("selected", new Boolean(false));
            queryData.put("EN", coaDetailDto.getEleCode());
            queryData.put("CN", coaDetailDto.getEleName());
            queryData.put("LEVEl", String.valueOf(0));
            queryFields.add(queryData);
            
        }
        
        XMLData summaryXMLData = new XMLData();
        summaryXMLData.put("selected", new Boolean(false));
        summaryXMLData.put("EN", "SUMMARY");
        summaryXMLData.put("CN", "凭证摘要");
        
        XMLData remarkXMLData = new XMLData();
        remarkXMLData.put("selected", new Boolean(false));
        remarkXMLData.put("EN", "REMARK");
        remarkXMLData.put("CN", "凭证用途");
        remarkXMLData.put("LEVEl", String.valueOf(0));
        
        // The trailing SUMMARY and REMARK entries follow the elements, so the query list has two
        // more entries than the chart has elements.
        queryFields.add(summaryXMLData);
        queryFields.add(remarkXMLData);
        
        // Both lists are stored on the DTO that createNewRightPanel then passes to setData for the
        // quantity book.
        unitDto.setGroupFields(groupFields);
        unitDto.setQueryFields(queryFields);
    }

}
