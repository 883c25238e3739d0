/*
 * Dialog for one entry line of a transfer voucher, opened over the voucher's main table in add,
 * insert or modify mode. Choosing an account in the tree rebuilds the factor controls for that
 * account's chart of accounts. sure() then writes the built GLVoucherDetailDTO back into the
 * table's list, either placed after the last line with an account, inserted before the selected
 * line, or replacing the selected line. The debit/credit choice decides which money field gets the
 * entered amount. The balance shown is the table's debit-minus-credit total, signed for the chosen
 * side.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TransferDetailEditView extends
		AccountingEntriesDetailEditView {

	private static final long serialVersionUID = 1L;
    private FTable mainTable = null;

    /**
     * One of ADDROW, INSERTROW or MODIFYROW, fixed at construction. sure() uses it to pick the
     * write action, and getBalanceMoney uses it to decide which row to leave out.
     */
    private int status;
    /**
     * Holds the last value passed to setStatus, so asTreeCteateView can apply the same locks again
     * after it rebuilds the panel.
     */
    private int viewStatus = 1;
    //增加一条凭证分录
    public static int ADDROW = 0;
    //从中间插入一条一条凭证分录
    public static int INSERTROW = 1;
    //修改已有凭证分录
    public static int MODIFYROW = 2;
   

    public TransferDetailEditView(FTable mainTable, int status) {

        super(mainTable);
        this.mainTable = mainTable;
        this.status = status;
        // Runs after the super constructor, because it needs the radio and continueInput controls
        // to exist.
        this.setValues();
    }

    protected JPanel getTopJPanel() {

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new RowPreferedLayout(10));
        // The depth of the account tree comes from the bookset's parameter settings.
        int as_showLevel = bookset.getBooksetInfoDTO().
                getParaDTO().getAsShowLevel();
        asTree = VoucherUILogic.getTreeForAs("AS", as_showLevel, "");
        asTree.setTitle("会计科目");
        topPanel.add(asTree, new TableConstraints(1, 8));
        topPanel.add(radio, new TableConstraints(1, 8));
        // Value "1" is the debit option and "0" is the credit option; debit is selected by
        // default.
        radio.setRefModel("1#借方+0#贷方");
        radio.setValue(String.valueOf(1));
        topPanel.setBorder(BorderFactory.createTitledBorder("基本信息"));
        return topPanel;
    }

    private void setValues() {

        // In modify mode the continue checkbox is hidden and unchecked, so sure() always closes
        // the dialog after the change.
        if (this.status == this.MODIFYROW) {
            this.continueInput.setVisible(false);
            this.continueInput.setSelected(false);
        } else {
            List detailDTOList = this.mainTable.getData();
            // Defaults a new line to the side that balances the voucher. For example, debits of
            // 100 and credits of 40 give 60, which is above 0, so credit ("0") is preselected.
            double debMoney = getCountMoney(detailDTOList, 2, -1);
            if (debMoney > 0) {
                radio.setValue(String.valueOf(0));
            } else {
                radio.setValue(String.valueOf(1));
            }
        }

    }

    /**
     * 统计DetailDTOList表格数据
     * @param detailDTOList List
     * @param flag 1 借方合计，0 贷方合计，2 借贷差额
     * @param modifyRow 不参与统计的行
     * @return double
     */
    protected double getCountMoney(List detailDTOList, int flag, int modifyRow) {

        if (detailDTOList != null) {
            double debMoney = 0.00D;
            double creMoney = 0.00D;
            int size = detailDTOList.size();
            GLVoucherDetailDTO detailDTO = null;
            for (int i = 0; i < size; i++) {
                // Rows that are not detail DTOs are skipped, as is the excluded row. Passing -1 as
                // modifyRow excludes nothing.
                if (!(detailDTOList.get(i) instanceof GLVoucherDetailDTO)
                    || i == modifyRow)
                    continue;
                detailDTO = (GLVoucherDetailDTO) detailDTOList.get(i);
                if (detailDTO != null) {
                    debMoney += detailDTO.getDeb_money();
                    creMoney += detailDTO.getCre_money();
                }
            }

            // Any flag other than 0, 1 or 2 falls through and returns 0.
            if (flag == 1)
                return debMoney;
            else if (flag == 0)
                return creMoney;
            else if (flag == 2)
                return debMoney - creMoney;
        }
        return 0.00D;
    }

    protected void initListener() {

        super.initListener();
        asTree.addValueChangeListener(new ValueChangeListener() {

            public void valueChanged(ValueChangeEvent e) {

                asTreeCteateView(asTree.getValue());
            }
        });
    }

    private void asTreeCteateView(Object key) {

        // The old factor panel is removed first. An empty key leaves the content area empty before
        // it is revalidated.
        if (scrollPanel != null)
            contentPanel.remove(scrollPanel);
        if (!DataTools.isNull(key)) {
            String asID = String.valueOf(key);
            asDTO = (ASElementDto) eleService.findEleValue(Global.getSetId(), "AS", asID);
            if (asDTO != null && !DataTools.isNull(asDTO.getCoa_id())) {
                try {
                    this.coa = coaService.getCoabyID(asDTO.getCoa_id()); //读取科目coa
                } catch (Exception ex) {
                    VoucherUILogic.getMessageBox("操作异常",
                                                 "读取coa时出现异常：" + ex.
                                                 getMessage()).show();
                    return;
                }
            }
            // Both collections are cleared before the rebuild so factor controls from the previous
            // account do not remain.
            controls.clear();
            elementlist.clear();
            this.dynamicCreatePanel();
            remark.setTitle("摘要");
        }
        contentPanel.validate();
        contentPanel.repaint();
        // Applies the stored view status again so read-only locks survive the rebuild.
        setStatus(viewStatus);
    }


    protected void sure() {

        // An entry line cannot be saved without an account.
        if (DataTools.isNull(asTree.getValue())) {
            VoucherUILogic.getMessageBox("请输入会计科目!",
            							 ""
                                         ).show();
            return;
        }
        if (this.status ==ADDROW) {
            this.addRow();
        } else if (this.status == this.INSERTROW) {
            this.insertRow();
        } else if (this.status == this.MODIFYROW) {
            this.modifyRow();
        }
        if (!this.continueInput.isSelected())
            colse();
        return;
    }

    private void addRow() {

        List detailDTOList = this.mainTable.getData();
        if (detailDTOList == null)
            detailDTOList = new ArrayList();
        if (detailDTOList.isEmpty()) {
            detailDTOList.add(new GLVoucherDetailDTO());
        }
        GLVoucherDetailDTO detailDTO = getData();
		int size = detailDTOList.size();
		int row = 0;
		boolean hasFind = false;
		// Scans from the bottom for the last line that has an account id, then places the new line
		// right after it, replacing the line that was there. For example, [A, blank, blank]
		// becomes [A, new, blank], with row 1 selected.
		for (int i = size - 1; i >= 0; i--) {
			if (!(detailDTOList.get(i) instanceof GLVoucherDetailDTO)) {
				continue;
			}
			String as_id = ((GLVoucherDetailDTO) detailDTOList.get(i))
					.getAs_id();
			// 查找一个不为空的
			if (DataTools.isNull(as_id)) {
				continue;
			} else {
				if (i < size - 1){
					// 删除其后的一行
					detailDTOList.remove(i + 1);
				}
				 //插入到下一行
				detailDTOList.add(i+ 1, detailDTO);
				row = i + 1;
				hasFind = true;
				break;
			}
		}
		// 没有找到就替换列表的第一行
		if (!hasFind) {
			detailDTOList.remove(0);
			detailDTOList.add(0, detailDTO);
			row = 0;
		}
		// The table gets the list back and the new line is selected.
		this.mainTable.setData(detailDTOList);
		this.mainTable.setRowSelectionInterval(row, row);
	}

	private void insertRow() {

		List detailDTOList = this.mainTable.getData();
		if (detailDTOList == null || detailDTOList.isEmpty())
			return;
		// 插入行为当前选中行
		int currentRow = this.mainTable.getSelectedRowModelIndex();
		// With no selected row there is no insertion point, so nothing happens.
		if (currentRow == -1)
			return;
		// 如果是在第一行新增则插入行也为第一行
		int row = 0;
		if (currentRow != 0)
			row = currentRow;
		GLVoucherDetailDTO detailDTO = getData();
		// Inserts at the selected index, which pushes the selected line and every line below it
		// down by one.
		detailDTOList.add(row, detailDTO);
		this.mainTable.setData(detailDTOList);
		this.mainTable.setRowSelectionInterval(row, row);
	}

    private void modifyRow() {

        List detailDTOList = this.mainTable.getData();
        if (detailDTOList == null || detailDTOList.isEmpty())
            return;
        //修改行为当前选中行
        int modifyRow = this.mainTable.getSelectedRowModelIndex();
        GLVoucherDetailDTO detailDTO = getData();
        // Removing and then adding at the same index replaces the selected line while keeping its
        // position.
        detailDTOList.remove(modifyRow);
        detailDTOList.add(modifyRow, detailDTO);
        this.mainTable.setData(detailDTOList);
        this.mainTable.setRowSelectionInterval(modifyRow, modifyRow);
    }

    public GLVoucherDetailDTO getData() {

        GLVoucherDetailDTO detailDTO = super.getData();
        detailDTO.setSummary(DataTools.toString(this.remark.getValue()));

        //得到basis的控件名，也是资产名

        String bs = "";
        // A BS control takes priority over IN_BS. If neither exists, bs stays empty and no spread
        // text is set.
        if (this.controls.containsKey("BS")) {
            bs = "BS";
        } else if (this.controls.containsKey("IN_BS")) {
            bs = "IN_BS";
        }
        if (!DataTools.isNull(bs)) {
            CommonElementDto eleDTO = eleService.findEleValue(Global.
                    getSetId(), bs.toUpperCase(), DataTools.toString((
                    (FTreeAssistInput) controls.get(bs.toUpperCase())).getValue()));
            if (eleDTO != null) {
                // The spread field stores the chosen element's code and name, separated by a
                // space.
                detailDTO.setSpread(eleDTO.getChr_code() + " " +
                                    eleDTO.getChr_name());
            }
        }
        // The first radio option writes the amount to deb_money and the second writes it to
        // cre_money. The other money field is left as super.getData built it.
        if (radio.getRadioByIndex(0).isSelected()) {
            detailDTO.setDeb_money(detailDTO.getMoney());
        } else if (radio.getRadioByIndex(1).isSelected()) {
            detailDTO.setCre_money(detailDTO.getMoney());
        }

        return detailDTO;
    }

    public void setData(Object vo, int noWriteRow) {

        this.mainData = (GLVoucherDetailDTO)vo;

        // The account panel is rebuilt and the tree value set before super.setData runs.
        asTreeCteateView(this.mainData.getAs_id());
        asTree.setValue(this.mainData.getAs_id());
        remark.setValue(this.mainData.getSummary());
        super.setData(vo, noWriteRow);

        // A debit of zero is treated as a credit line, so the credit amount is shown with the
        // credit option.
        if (this.mainData.getDeb_money() != 0) {
            this.money.setValue(new Double(this.mainData.getDeb_money()));
            this.radio.setValue(String.valueOf(1));
        } else {
            this.money.setValue(new Double(this.mainData.getCre_money()));
            this.radio.setValue(String.valueOf(0));
        }
    }

    protected void radioCange() {

    }

    protected double getBalanceMoney() {

        List detailDTOList = this.mainTable.getData();
        int modifyRow = -1;
        // In modify mode the line being edited is left out, so its old amounts do not count toward
        // the balance.
        if (this.status == MODIFYROW) {
            modifyRow = this.mainTable.getSelectedRowModelIndex();
        }
        double debMoney = getCountMoney(detailDTOList, 2,
                                        modifyRow);
        // The debit-minus-credit difference is negated for the first option. For example, debits
        // of 100 and credits of 40 give -60 with the first option selected and 60 with the second.
        if (this.radio.getRadioByIndex(0).isSelected()) {
            return debMoney * -1.0;
        } else if (this.radio.getRadioByIndex(1).isSelected()) {
            return debMoney;
        }

        return 0.0D;
    }

    /**
     * 控制是否为可读;
     *@param state int
     */
    public void setStatus(int state) {

        this.viewStatus = state;
        switch (state) {
            // State 13 locks the side choice, the continue checkbox and the amount, but leaves the
            // account and factors editable.
            case 13:
                radio.setEditable(false);
                radio.setEnabled(false);
                continueInput.setEnabled(false);
                if (this.money != null) {
                    this.money.setEditable(false);
                    this.money.setEnabled(false);
                }
                break;
            // State 14 only disables the continue checkbox.
            case 14:
                continueInput.setEnabled(false);
                break;
            // State 16 locks everything, including the account tree and every factor control.
            case 16:

                asTree.setEditable(false);
                asTree.setEnabled(false);
                setFactorStatus(false);
                radio.setEditable(false);
                radio.setEnabled(false);
                continueInput.setEnabled(false);
                if (this.money != null) {
                    this.money.setEditable(false);
                    this.money.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }
    protected void setFactorStatus(boolean state) {
        // Without an account that has a chart of accounts, no factor controls were built, so there
        // is nothing to toggle.
        if (asDTO == null || DataTools.isNull(asDTO.getCoa_id())){
            return;
        }
        List factorList = asDTO.getFator();
        int size = factorList.size();
        CoaDetailDto dto = null;
        for (int i = 0; i < size; i++) {
            // Each factor's element code is the key of its control in controls, as filled in when
            // the panel was built.
            dto = (CoaDetailDto)factorList.get(i);
            ((FTreeAssistInput)this.controls.get(dto.getEleCode().toString())).setEditable(state);
            ((FTreeAssistInput)this.controls.get(dto.getEleCode().toString())).setEnabled(state);
        }
    }
}
