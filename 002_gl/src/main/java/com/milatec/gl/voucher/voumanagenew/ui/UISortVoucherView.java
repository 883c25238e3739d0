/*
 * Voucher view whose entry area holds one account panel, picked by the selected voucher type's
 * show style: 1 for income, 2 for pay, 3 for transfer. Most table and detail hooks inherited from
 * BaseVoucherView are empty here. Status, validation, data and balance are passed to the account
 * panel, and getData merges the panel's main list into the base voucher DTO. A change of voucher
 * type replaces the panel and tags the voucher with the new type id.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.voucher.voumanagenew.ui.panel.UIAccountVoucherPanel;
import com.milatec.gl.voucher.voumanagenew.ui.panel.UIIncomeVoucherPanel;
import com.milatec.gl.voucher.voumanagenew.ui.panel.UIPayVoucherPanel;
import com.milatec.gl.voucher.voumanagenew.ui.panel.UITransferVoucherPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JPanel;

public class UISortVoucherView extends BaseVoucherView {

    /**
     * 包含借方分录和贷方分录的面板
     */
    protected UIAccountVoucherPanel accountVoucherPanel;

    protected JPanel mainPanel;


    protected Object getMainObject() {

        return null;
    }

    protected int getMinMainNum() {

        return 0;
    }

    protected void setMainButtonPanelDefaultValue() {

    }

    /**
     * 初始化界面
     */
    protected void createView() {
        super.createView();
        // The zero-data toggle is hidden, and DisplayZeroData is empty.
        isnotDisplayZeroData.setVisible(false);

        // The split position is fixed at 500 and the root panel is disabled.
        frame.rootPanel.setDividerLocation(500);
        frame.rootPanel.setEnabled(false);
    }

    /**
     * 建立凭证主表信息框
     */
    protected void createMainTable() {

    }

    /**
     * 增加GLVoucherDetailDTO数据到表mainTable中
     * @param voucherDTO VoucherDTO
     */
    protected void setMainTableData(GLVoucherDTO voucherDTO) {

    }

    /**
     * 建立凭证明细数据单元信息框
     */
    protected void createVoucherDetailPanel() {

    }

    /**
     * 创建凭证的输入界面
     */
    protected void createEntriesPanel() {

    	// The old panel is removed, a new one is built for the current type, and the new one is
    	// added to the entry area.
    	removeMainPanel();
    	paintMainPanel();
    	repaintMainPanel();
        
    }
    
    private void removeMainPanel(){
    	// The entry area is cleared only when a panel already exists, so on the first build there
    	// is nothing to remove.
    	if(accountVoucherPanel!=null)
    		entriesPanel.removeAll();
    }
    
    private void paintMainPanel(){
    	VoucherTypeDTO voucherTypeDTO = getSelectedVouType();
        if (voucherTypeDTO != null) {
        	int showType = voucherTypeDTO.getShowStyle();
        	// A show style other than 1, 2 or 3, or no selected type, leaves accountVoucherPanel
        	// unchanged, so the previous panel is added again.
        	if(showType==1){	//收款类
        		accountVoucherPanel = new UIIncomeVoucherPanel(String.valueOf(voucherTypeDTO.getTypeId())) ;//明细界面
        	}else if(showType==2) { //付款类
        		accountVoucherPanel = new UIPayVoucherPanel(String.valueOf(voucherTypeDTO.getTypeId())) ;//明细界面
        	}else if(showType==3) { //转账类
        		accountVoucherPanel = new UITransferVoucherPanel(String.valueOf(voucherTypeDTO.getTypeId())) ;//明细界面
        	}
        }
    }
    
    private void repaintMainPanel(){
    	// The panel fills the center of the entry area. validate then lays out the newly added
    	// child.
    	entriesPanel.add(accountVoucherPanel, BorderLayout.CENTER);
        entriesPanel.repaint();
        this.entriesPanel.validate();
    }

    /**
     * 建立凭证底部面板
     */
    protected void createMainBottomPanel() {

        // The bottom panel is an empty white panel with a 1x1 preferred size.
        bottomPanel = new JPanel();
        bottomPanel.setBackground(Color.WHITE);
        bottomPanel.setPreferredSize(new Dimension(1, 1));
    }

    /**
     * 创建凭证明细数据流表框
     */
    protected void paintDetailView() {


        this.detailJPanel.setBackground(BG_COLOR);

    }

    protected void putSummary(int row) {



    }

    /**
     * 自动更新主数据
     * @param row int
     */
    protected void updateSummary(int row) {



    }

    protected void DisplayZeroData() {
    }

    /**
     * 增加GLVoucherDetailDTO数据到表mainTable中
     * @param voucherSortDetailDTOList VoucherSortDetailDTO
     */
    protected void setDetailList(List voucherSortDetailDTOList) {
    }

    /**
     * 显示分录详细
     */
    public void setDebDetailViewShow(boolean isMax) {
    }

    /**
     * 显示分录详细
     */
    public void setCreDetailViewShow(boolean isMax) {
    }

    /**
     * 恢复主面板
     */
    public void resumeDetailViewShow() {
    }

    public void setRowSelectedForNext() {
    }

    protected void asColEnterAction(int column) {
    }

    /**
     * 设置凭证单据按钮状态
     * @param status int
     */
    protected void setdetailPanelStatus(int status) {

    }

    protected void showBalanceDailog() {
    }

    protected List suitMainDTOList(List voucherSortDetailDTOList) {

        return null;
    }

    public void actionPerformed(ActionEvent e) {
    }

    protected void voucherTypeAction() {
    	super.voucherTypeAction();
    	// With a voucher loaded, the panel is swapped in place and given the current status.
    	// Without one, the entry area is simply rebuilt.
    	if (voucherDTO != null) {
    		try {
    			VoucherTypeDTO voucherTypeDTO = getSelectedVouType();
    			// Here the new panel is built before removeMainPanel runs, so the non-null check
    			// sees the new panel and the entry area is cleared.
    			paintMainPanel();
    			removeMainPanel();
    	    	repaintMainPanel();
    	    	accountVoucherPanel.setStatus(status);
                voucherDTO.setDs_id(String.valueOf(voucherTypeDTO.getTypeId()));
            }catch(Exception e){
            	VoucherUILogic.getMessageBox(e.getMessage(),"").show();
            	compVoucherType.setValue(voucherDTO.getDs_id());
                e.printStackTrace();
            }
        }else{
        	createEntriesPanel();
        }
    }
    
    public void setStatus(int status){
    	super.setStatus(status);
        // Relies on accountVoucherPanel having been set by createEntriesPanel or
        // voucherTypeAction.
        accountVoucherPanel.setStatus(status);
    }
    
    public void checkData() throws Exception{
    	accountVoucherPanel.checkData();
    }
    
    public GLVoucherDTO getData(){
    	GLVoucherDTO voou = super.getData();
    	// The account panel supplies the main entry list, which replaces the one on the base
    	// voucher DTO.
    	List mainList = accountVoucherPanel.getData();
    	voou.setVoucherMainDTOList(mainList);
    	return voou;
    }
    
    
    public void setData(GLVoucherDTO voucherDTOOld) {
    	try {
	        super.setData(voucherDTOOld);
	        accountVoucherPanel.setData(voucherDTOOld);
    	} catch (Exception e) {
			e.printStackTrace();
			VoucherUILogic.getMessageBox(e.getMessage(),"").show();
			// If either step fails, the base view is given null after the message is shown.
			super.setData(null);
		} 
    }
    
    public double balance(){
    	return accountVoucherPanel.balance();
    }
    

	@Override
	protected String getAsId() {
		return null;
	}
}
