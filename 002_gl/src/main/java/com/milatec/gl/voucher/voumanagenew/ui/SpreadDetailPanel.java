/*
 * Drives the voucher detail grid in which each row is labelled by a leading "spread" column, and
 * only rows whose is_leaf is "1" may be edited, deleted or used as an insert point. It extends
 * DetailPanel and hooks into its flow. init adds a relation button, getDetailDTOList rebuilds
 * detailDTOList through the IShowPriEle service, and each money change or row edit ends in
 * sumMoney, which rolls leaf amounts up into the non-leaf rows above. Element values on a
 * GLVoucherDetailDTO are read and written by reflection on bean properties named "<elecode>_id",
 * "_code" and "_name". Relation editing loads existing pairs from IElesRelation, lets the user
 * pick second-element leaves in newTree, then saves or deletes the pairs and inserts matching
 * rows. The shared field lastRow carries the row to roll up from, from the listeners and row edits
 * into sumMoney.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.relation.dto.GLElesRelationDTO;
import com.milatec.gl.core.util.relation.exception.RelationException;
import com.milatec.gl.core.util.relation.ibs.IElesRelation;
import com.milatec.gl.voucher.voumanagenew.common.DetailEleComparator;
import com.milatec.gl.voucher.voumanagenew.dto.DetailDataDTO;
import com.milatec.gl.voucher.voumanagenew.priele.ibs.IShowPriEle;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FAssistObjectDTO;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FBaseTableColumnModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * 排列制展示明细数据编辑界面
 *
 */
public class SpreadDetailPanel extends DetailPanel {

    private static final long serialVersionUID = -8009668360863321982L;

    /**
     * Used only by showRelationEditView to load, save and delete leading/second element relation
     * pairs.
     */
    private IElesRelation relationService = (IElesRelation) BusinessFactory
            .getElesRelationService();

    /**
     * Used by getDetailDTOList to build the spread-ordered list that replaces the table's rows.
     */
    private IShowPriEle show = (IShowPriEle) BusinessFactory
            .getShowPriEleService();
    /**
     * 关联关系按钮
     */
    private FButton btnRelationRow;

    /**
     * Model row index that sumMoney rolls amounts up from. It is written by the money listener,
     * deleteDetailRow and addDetail, and sumMoney ignores it unless it is greater than 0.
     */
    private int lastRow;

    protected static final int UPDATE_DETAIL = 0;

    protected static final int INSERT_DETAIL = 1;

    /**
     * Of these edit types, only ADD_DETAIL is passed in this class, by addRowByRelation to
     * addRowToTable.
     */
    protected static final int ADD_DETAIL = 2;

    // 设置视图编辑状态
    public void setStatus(int status) {
        // The parent applies its own status handling first. Then statuses 2, 4, 13 and 14 enable
        // the relation button and 5 and 9 disable it; any other status leaves it as it was.
        // btnRelationRow is created in init, so init must have run before this is called.
        super.setStatus(status);
        switch (status) {
            case 2:
                btnRelationRow.setEnabled(true);
                break;
            case 4:
                btnRelationRow.setEnabled(true);
                break;
            case 5:
                btnRelationRow.setEnabled(false);
                break;
            case 9:
                btnRelationRow.setEnabled(false);
                break;
            case 13:
                btnRelationRow.setEnabled(true);
                break;
            case 14:
                btnRelationRow.setEnabled(true);
                break;
        }
        // Repaint and revalidate so the changed button state shows at once.
        this.repaint();
        this.validate();
    }

    // 设置凭证显示数据
    public void setData(DetailDataDTO detailDataDTO) {
        // Re-evaluating the selected row after new data keeps the grid controls' editability in
        // step with that row's is_leaf flag.
        super.setData(detailDataDTO);
        tableListSelAction();
    }

    /**
         * 设置首要素列的列控件和列宽
         */
    protected boolean getFactorFirst(String eleCode, String eleName) {
        // Builds the single leading column: read-only, left-aligned, 150 wide, titled with eleName
        // and identified as "spread". It is always added and the method always returns true.
        FBaseTableColumn col = new FBaseTableColumn();
        col.setAlignment("left");
        col.addControl(new FTextField());
        col.setWidth(150);
        col.setTitle(eleName);
        col.setId("spread");
        col.setEditable(false);
        compDetailTable.addColumn(col);
        return true;
    }

    /**
     * 父类在创建表格完毕后，调用该方法；
     * 子类可以根据情况添加按钮或其他
     */
    protected void init() {
        // The button is created before super.init() runs. initListener dereferences btnRelationRow
        // to attach its listener, so it has to exist by then.
        btnRelationRow = CustomButton.getToolButton("转账/tiaojianshezhi.gif","");
        btnRelationRow.setMnemonic('R');
        btnRelationRow.setToolTipText("关联关系 ALT + R");

        super.init();

        // Placed in the parent's detail button panel so it sits with the other row buttons.
        detailBtnPanel.add(btnRelationRow);
    }

    /**
     * 根据视图所需数据的不同，子类可以覆盖该方法
     * 比如：排列制和分列式所需数据的不同
     *
     * @return
     */
    //展示
    protected List getDetailDTOList() {

        List list = null;
        try {
            // The service reorders or expands the current rows for this auxiliary set. The result
            // is copied into the existing detailDTOList object, via clear and addAll, rather than
            // replacing the reference. If the call throws, the list and table keep their old
            // contents and the old list is returned.
            list = show.getPreResultList(asEleDto.getChr_id(), detailDTOList);
            detailDTOList.clear();
            detailDTOList.addAll(list);
            compDetailTable.setData(detailDTOList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detailDTOList;
    }

    /**
     * 根据不同情况（如：分列式和排列制），
     * 获取不同的修改数据
     *
     * @param detailList
     * @param key
     * @param valueNew
     * @return
     */
    protected List getPatchModifyData(List detailList, String key,
                                      String valueNew) {
        // Spread mode applies a batch change through the leaf-aware rule in VoucherUILogic rather
        // than the parent's version.
        return VoucherUILogic.changeDataByLeaf(detailList, key, valueNew);
    }

    /**
     * 子类实现，添加不同的listener
     */
    protected void initListener() {

        super.initListener();

        // Records which row's amount is being changed, so that the later focus-lost handling can
        // roll up from that row.
        moneyControl.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent arg0) {
                lastRow = compDetailTable.getSelectedRowModelIndex();
            }
        });

        // checkData blocks relation editing while zero-amount rows are filtered out, because row
        // positions would then differ from detailDTOList.
        btnRelationRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (checkData() == true) {
                    editElesRelation();
                }
            }
        });
    }

    protected void setMoneyControlValue() {
        // Setting the money value programmatically also triggers the focus-lost path, and so the
        // parent-row totals are recomputed.
        super.setMoneyControlValue();
        moneyColFocusLostAction();
    }

    /**
     * 根据选中行是否底级设置表格控件是否可编辑
     */
    protected void tableListSelAction() {
        // With no selection (-1), the controls keep whatever editability they last had. A leaf row
        // ("1", compared case-insensitively) unlocks the auxiliary controls; any other value locks
        // them.
        int rowIndex = compDetailTable.getSelectedRowModelIndex();
        if (rowIndex > -1) {
            GLVoucherDetailDTO curDetailDto = (GLVoucherDetailDTO) compDetailTable
                    .getData().get(rowIndex);
            if (curDetailDto.getIs_leaf().equalsIgnoreCase("1")) { //底级可编辑
                setTableControlEnabled(true);
            } else { //非底级不可编辑
                setTableControlEnabled(false);

            }

        }
    }

    /**
     * 设置表格中辅助核算项是否可编辑
     * @param enabled
     */
    private void setTableControlEnabled(boolean enabled) {
        // Only the first sub-control of each column is examined. FTextField and FDecimalField
        // columns toggle editable, and FTreeAssistInput toggles enabled. Columns holding any other
        // control type are left unchanged.
        FBaseTableColumnModel model = compDetailTable
                .getColumnModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            if (model.getColumn(i).getSubControls().get(0) instanceof FTextField) {
                ((FTextField) model.getColumn(i).getSubControls().get(0))
                        .setEditable(enabled);
            }
            if (model.getColumn(i).getSubControls().get(
                    0) instanceof FTreeAssistInput) {
                ((FTreeAssistInput) model.getColumn(i).getSubControls().get(0))
                        .setEnabled(enabled);
            }
            if (model.getColumn(i).getSubControls().get(
                    0) instanceof FDecimalField) {
                ((FDecimalField) model.getColumn(i).getSubControls().get(0))
                        .setEditable(enabled);
            }
        }
    }

    /**
     * 金额控件失去焦点时处理
     */
    protected void moneyColFocusLostAction() {
        // After the parent's handling, the amount change is pushed up into the parent rows through
        // sumMoney.
        super.moneyColFocusLostAction();
        sumMoney();
    }


    /**
     * 删除明细表当前的分录. <br>
     */

    protected void deleteDetailRow() {
        // 选中的行
        int row = compDetailTable.getCurrentRowIndex();
        // With no current row, all checks are skipped and lastRow becomes -1, so the later
        // sumMoney call does nothing.
        if (row != -1) {
            GLVoucherDetailDTO detailDTO = (GLVoucherDetailDTO) compDetailTable
                    .getData().get(row);
            // Non-leaf rows are totals derived by sumMoney, so they may not be deleted.
            if (!"1".equals(detailDTO.getIs_leaf())) {
                VoucherUILogic.getMessageBox("当前行首要素不是底级或指定级次，不能编辑", null).setVisible(true);
                return;
            }
            List coaDetailList = null;
            // Without a coa_id the list stays null and priEleCode becomes null. isSamePreDetailDTO
            // then returns false for both neighbours, so the delete is refused.
            if (asEleDto != null && !DataTools.isNull(asEleDto.getCoa_id())) {
                coaDetailList = this.getCoaList(asEleDto.getCoa_id());
            }
            // Element 0 of the coa list is the leading element, whose "<code>_id" property groups
            // rows.
            String priEleCode = getEleCode(coaDetailList,0);

            GLVoucherDetailDTO detailDTONext = null;
            // Only the two adjacent rows are checked. For example, if rows 3 and 4 are both leaves
            // with the same leading id, deleting row 4 succeeds because row 3 matches. A row whose
            // neighbours differ is refused, so each leading element keeps at least one row.
            if (row + 1 < compDetailTable.getData().size()) {
                detailDTONext = (GLVoucherDetailDTO) compDetailTable
                        .getData().get(row + 1);
            }
            GLVoucherDetailDTO detailDTOpre = null;
            if(row > 0){
                detailDTOpre = (GLVoucherDetailDTO) compDetailTable.getData().get(row -1);
            }
            if (!isSamePreDetailDTO(detailDTONext,detailDTO,priEleCode) && !isSamePreDetailDTO(detailDTOpre,detailDTO,priEleCode)) {
                VoucherUILogic.getMessageBox("无法删除，至少要存在一条包含当前行首要素的数据", null)
                        .setVisible(true);
                return;
            }
        }
        // Stored before the parent deletes, so the following roll-up starts from this index.
        lastRow = row;
        super.deleteDetailRow();

        moneyColFocusLostAction();
    }
    /**
     * 获取相关要素编码
     */
    private String getEleCode(List coaDetailList, int row) {
        // Returns null when the list is null or has no entry at the given index, rather than
        // throwing.
        if (coaDetailList!=null && coaDetailList.size()>row){
            return ((CoaDetailDto)coaDetailList.get(row)).getEleCode();
        }
        return null;
    }
    /**
         * 是否是相同的首要素数据
         * @param detailDTONext
         * @param detailDTO
         * @param priEleCode
         * @return
         */
    private boolean isSamePreDetailDTO(GLVoucherDetailDTO detailDTONext, GLVoucherDetailDTO detailDTO, String priEleCode) {
        // A missing or non-leaf neighbour never counts as a match. Any failure inside the try,
        // such as a null code, a missing property or a null value on the current row, is printed
        // and yields false.
        if (detailDTONext == null || !"1".equals(detailDTONext.getIs_leaf())) return false;
        try {
            PropertyDescriptor pd = new PropertyDescriptor(priEleCode.toLowerCase() + "_id",detailDTO.getClass());
            Object priObject = pd.getReadMethod().invoke(detailDTO,null);

            pd = new PropertyDescriptor(priEleCode.toLowerCase() + "_id",detailDTONext.getClass());
            Object nextObject = pd.getReadMethod().invoke(detailDTONext,null);
            if (priObject.equals(nextObject)) return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * 添加明细行
     */
    protected void addDetail(GLVoucherDetailDTO detailDTO, int row) {

        try {
            //获取级次分类第一个要素 作为判断条件
            List elementlist = getCoaList(asEleDto.getCoa_id());
            CoaDetailDto element = null;
            if (null == elementlist || elementlist.isEmpty()) {
                return;
            }
            PropertyDescriptor pd = null;
            element = (CoaDetailDto) elementlist.get(0);
            Object key = element.getEleCode();
            pd = new PropertyDescriptor(
                    ((String) key).toLowerCase() + "_id",
                    detailDTO.getClass());
            // The leading element id is read reflectively from the new row. An empty value shows a
            // prompt and nothing is added.
            Object object = pd.getReadMethod().invoke(detailDTO,null);
            if (DataTools.isNull(object)) {
                VoucherUILogic.getMessageBox("首要素不能为空!请输入", null).setVisible(true);
                return;
            }
            // Row -1 means "place by leading element". The first row whose leading id equals the
            // new one is found, and j counts the mismatches before it, so j ends up as that row's
            // index. For example, with 5 rows and a match at index 2, j is 2 and row 2 is
            // selected. If nothing matches, j equals size and the user is told. An empty
            // detailDTOList adds nothing.
            if (row == -1) {
                if (detailDTOList != null && !detailDTOList.isEmpty()) {
                    int size = detailDTOList.size();
                    int j = 0;
                    for (int i = 0; i < size; i++) {
                        GLVoucherDetailDTO detail = (GLVoucherDetailDTO) detailDTOList
                                .get(i);
                        pd = new PropertyDescriptor(
                                ((String) key).toLowerCase() + "_id", detail
                                    .getClass());
                        Object objectDetail = pd.getReadMethod().invoke(detail,null);

                        if (object.equals(objectDetail)) {
                            // A matching row with a null or zero amount is a placeholder, so it is
                            // replaced. Otherwise the new row is inserted before it. Either way,
                            // the new row inherits the matched row's spread label.
                            if (DataTools.isNull(new Double(detail.getMoney()))
                                    || DataTools.isEquals(detail.getMoney(), 0.0)) {
                                detailDTOList.remove(i);
                            }
                            detailDTO.setSpread(detail.getSpread());
                            detailDTOList.add(i, detailDTO);
                            break;
                        } else {
                            j = j + 1;
                            continue;
                        }

                    }
                    if (size == j) {
                        VoucherUILogic.getMessageBox("当前首要素不存在明细区数据中!请重写输入", null)
                                .setVisible(true);
                        return;
                    } else {
                        detailTableSetData();
                        compDetailTable.setRowSelectionInterval(j, j);
                        lastRow = j;
                    }
                }

            }
            else {
                // With an explicit row, the same rule applies: a zero-amount row at that index is
                // replaced, otherwise the new row is inserted before it and the old row moves down
                // one place.
                GLVoucherDetailDTO detail = (GLVoucherDetailDTO) detailDTOList.get(row);
                if (DataTools.isNull(new Double(detail.getMoney()))
                        || DataTools.isEquals(detail.getMoney(), 0.0)) {
                    detailDTOList.remove(row);
                }
                detailDTOList.add(row, detailDTO);
                detailTableSetData();
                compDetailTable.setRowSelectionInterval(row, row);
                lastRow = row;
            }
            // Both placement paths finish by recomputing the parent-row totals from lastRow.
            moneyColFocusLostAction();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
         * 插入子明细
         */
    protected void insertDetailRow() {
        // Only the first selected row is used, and it must be a leaf. The edit dialog receives
        // this panel and the current row index so it can write the new row back here.
        boolean isSelect = isSelectRow();

        if (isSelect == true) {
            List selectDetailDTOList = compDetailTable
                    .getSelectedData();
            if (selectDetailDTOList!=null &&selectDetailDTOList.size() > 0) {
                GLVoucherDetailDTO detailDTO = (GLVoucherDetailDTO) selectDetailDTOList
                        .get(0);
                if (!"1".equalsIgnoreCase(detailDTO.getIs_leaf())) {
                    VoucherUILogic.getMessageBox("当前行首要素不是底级或指定级次，不能插入", null).setVisible(true);
                    return;
                }
                AccountingEntriesDetailEditView view = new AccountingEntriesDetailEditView(
                        asEleDto,
                        DataTools.toint(radio.getValue()),
                        remark, this, compDetailTable.getCurrentRowIndex());
                view.setData(detailDTO, 0);
                view.setVisible(true);
            }
        }
    }
    /**
     * 编辑要素关联关系<br>
     *
     * 首要素：要素分类中的第一个要素<br>
     *
     * 举例：辅助核算要素分类为  部门、职员、客户、供应商 <br>
     * 那么首要素就是：部门 <br>
     */
    private void editElesRelation() {

        // The row and filter checks are repeated here because the method is also guarded
        // separately from checkData.
        if (-1 == compDetailTable.getCurrentRowIndex()) {
            VoucherUILogic.getMessageBox("请选择一行，再编辑关联关系", null).setVisible(true);
            return;
        } else if (isnotDisplayZeroData) {
            VoucherUILogic.getMessageBox("当前状态为过滤零金额,不可编辑关联关系", null).setVisible(true);
            return;
        }

        String priEleFieldName = "";

        String secEleFieldName = "";

        // The leading and second elements are fator entries 0 and 1 of the auxiliary set. When
        // either is missing, its field name stays "".
        CoaDetailDto fator = getFator(0);
        if (fator != null) {
            priEleFieldName = fator.getEleCode();
        }
        fator = getFator(1);
        if (fator != null) {
            secEleFieldName = fator.getEleCode();
        }

        // The selected row's leading element is resolved to its chr_code, which is the key that
        // relations are stored under.
        String priEleValue = getPriEleValue(priEleFieldName);

        if (!isContinueEditRelation(secEleFieldName)) {
            return;
        }

        showRelationEditView(priEleFieldName, secEleFieldName, priEleValue, asEleDto);
    }
    /**
     * 用一个树来显示要素之间的关联关系<br>
     * 如果先前没有设置关联关系，则树中没有默认值<br>
     * 否则，树中有默认值<br>
     *
     * @param priEleFieldName 首要素field_name<br>
     * @param secEleFieldName 次要素field_name<br>
     * @param priEleValue  首要素的code<br>
     * @param asEleDto 当前科目所对应的辅助核算信息<br>
     */
    private void showRelationEditView(String priEleFieldName,
                                      String secEleFieldName, String priEleValue, ASElementDto asEleDto) {
        List list = null;

        try {
            // The relation pairs already stored for this auxiliary set, leading field and value,
            // and second field are loaded first. A RelationException is shown to the user and ends
            // the edit before the tree opens.
            list = relationService.loadRelation(asEleDto.getChr_id(),
                    priEleFieldName, priEleValue, secEleFieldName);
        } catch (RelationException e) {
            VoucherUILogic.getMessageBox(e.getMessage(), null).setVisible(true);
            return;
        }
        // The tree lists the second element's values and allows only leaves to be picked.
        newTree.setSource(secEleFieldName);
        newTree.setOnlyLeafCanBeSelected(true);

        Object[] sourceObj = null;
        Vector sourceObjNew = null;
        if (null != list) {
            // Stored pairs are turned into second-element chr_ids. These pre-select the tree and
            // are also kept in sourceObjNew, so addRowByRelation can skip ids that already had a
            // relation.
            sourceObj = transformRelationList(list,
                    secEleFieldName);
            sourceObjNew = new Vector();

            for (int i = 0; i < sourceObj.length; i++) {

                sourceObjNew.addElement(sourceObj[i]);
            }
        }

        newTree.setValue(sourceObj);

        // The selection comes back as FAssistObjectDTO entries, and only their chr_ids are kept. A
        // null result means nothing is saved and the tree is simply hidden.
        Vector data = newTree.getTree("");
        newTree.setVisible(true);

        if (data != null) {
            FAssistObjectDTO treeDTO = null;
            int treeSize = data.size();
            Object[] obj = new Object[treeSize];
            for (int i = 0; i < treeSize; i++) {
                treeDTO = (FAssistObjectDTO) data.get(i);
                obj[i] = treeDTO.getChr_id();
            }

            try {

                // The picked ids become relation DTOs, keeping only leaves. If none remain, for
                // example because the user cleared every tick, all relations loaded earlier are
                // deleted instead of being saved.
                List relationList = transformResultList(
                        obj, priEleFieldName, secEleFieldName, asEleDto);
                if (relationList != null && !relationList.isEmpty()) {

                    relationService.saveRelation(relationList);
                } else {
                    relationService.deleteRelation(list);
                }
            } catch (RelationException e) {
                VoucherUILogic.getMessageBox(e.getMessage(), null).setVisible(true);
                e.printStackTrace();
                return;
            }
            // Once the relations are stored, rows are added to the grid for the newly picked ids.
            addRowByRelation(sourceObjNew, obj, priEleFieldName,
                    secEleFieldName, asEleDto);

        }
        newTree.setVisible(false);

    }
    /**
     * 根据对树的操作，判断界面上是否要插入一条新数据<br>
     * 本质就是根据树的选中值再操作明细表<br>
     */
    private void addRowByRelation(Vector sourceObj,Object[] obj, String priEleFieldName,String secEleFieldName, ASElementDto asEleDto) {
        // The selected row supplies the spread label and the leading element. That element is
        // looked up once by its chr_code and then copied into every new row.
        if (null == obj) return;
        try {
            CommonElementDto ce = null;
            List select = compDetailTable.getSelectedData();
            if (select!=null && select.size() > 0) {
                GLVoucherDetailDTO selectDeailDTO = (GLVoucherDetailDTO) select
                        .get(0);
                GLVoucherDetailDTO detailDTO = null;
                String priEleValue = getPriEleValue(priEleFieldName);
                CommonElementDto firstCe = eleService.findEleValue("", priEleFieldName,
                        priEleValue);
                for (int i = 0; i < obj.length; i++) {
                    // Ids that were already related before the dialog opened already have rows, so
                    // only newly ticked ids produce rows.
                    if (sourceObj!=null&&sourceObj.contains(obj[i])) continue;//如果原来有的，过滤
                    ce = eleService.findEleValue("", secEleFieldName,
                            (String) obj[i]);
                    // Only leaf second-element values become rows. Each new DTO gets the id, code
                    // and name of both the leading and the second element.
                    if (ce.getIs_leaf() == 1) {
                        detailDTO = new GLVoucherDetailDTO();
                        detailDTO.setSpread(selectDeailDTO.getSpread());
                        setDTOValue(firstCe,priEleFieldName,detailDTO);
                        setDTOValue(ce,secEleFieldName,detailDTO);
                        addRowToTable(ADD_DETAIL,
                                detailDTO, asEleDto);
                    }
                }
              // The rows are sorted by the auxiliary set's fator order so new rows fall next to
              // their siblings. Afterwards the same index, not the same row object, is selected
              // again.
              int selectRow = compDetailTable.getSelectedRowModelIndex();
                Collections.sort(detailDTOList, new DetailEleComparator(asEleDto.getFator()));
              // 按要素排序
                compDetailTable.setData(detailDTOList);
                compDetailTable.setRowSelectionInterval(selectRow ,selectRow);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 赋值<br>
     * @param ce
     * @param priEleFieldName 要素编码
     * @param detailDTO  详细信息
     */
    private void setDTOValue(CommonElementDto ce, String priEleFieldName, GLVoucherDetailDTO detailDTO) {
        try {
            if (ce != null) {
                // Copies chr_id, chr_code and chr_name into the "<field>_id", "_code" and "_name"
                // properties in that order. A null ce is a no-op. If a later property is missing,
                // the exception is printed and the earlier writes remain.
                PropertyDescriptor firstPd = new PropertyDescriptor(priEleFieldName
                        .toLowerCase() + "_id", detailDTO.getClass());
                firstPd.getWriteMethod().invoke(detailDTO, new Object[] {
                    ce.getChr_id()
                });
                firstPd = new PropertyDescriptor(priEleFieldName
                        .toLowerCase() + "_code", detailDTO.getClass());
                firstPd.getWriteMethod().invoke(detailDTO, new Object[] {
                    ce.getChr_code()
                });
                firstPd = new PropertyDescriptor(priEleFieldName
                        .toLowerCase() + "_name", detailDTO.getClass());
                firstPd.getWriteMethod().invoke(detailDTO, new Object[] {
                    ce.getChr_name()
                });

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 在当前选中行处加入一条明细行 <br>
     * 选中行除首要素外无其他要素值且金额为零时，替换该行
     * @param editType
     * @param rowData
     */
    protected void addRowToTable(int editType, GLVoucherDetailDTO rowData, ASElementDto asEleDto) {

        // A null row is reported to the user, while a non-leaf row is dropped silently. editType
        // does not affect where the row goes.
        if (rowData == null) {
            VoucherUILogic.getMessageBox("传入的数据为空", null).setVisible(true);
            return;
        }

        if (!"1".equals(rowData.getIs_leaf())) {
            return;
        }

        try {
            // This only changes detailDTOList; callers refresh the table afterwards. Nothing
            // happens when no row is selected.
            List select = compDetailTable.getSelectedData();
            if (select!=null && select.size() > 0) {
                PropertyDescriptor pd = null;
                GLVoucherDetailDTO selectDeailDTO = (GLVoucherDetailDTO) select
                        .get(0);
                int selectRow = compDetailTable.getSelectedRowModelIndex();

                List elementlist = getCoaList(asEleDto.getCoa_id());

                int elementSize = elementlist.size();
                // Elements 1 onward are the non-leading ones. If the selected row already holds
                // any of them, it is a real entry, and the new row is inserted before it. If a
                // fator is missing, its property name becomes "_id", the lookup throws, and the
                // catch leaves the list unchanged.
                for (int i = 1; i < elementSize; i++) {
                    CoaDetailDto fator = getFator(i);
                    String eleCode = "";
                    if (fator != null) {
                        eleCode = fator.getEleCode();
                    }
                    pd = new PropertyDescriptor(eleCode
                            .toLowerCase()
                            + "_id", selectDeailDTO.getClass());
                    Object otherObject = pd.getReadMethod().invoke(selectDeailDTO,
                            null);
                    if (!DataTools.isNull(otherObject)) {
                        detailDTOList.add(selectRow, rowData);
                        return;
                    }
                }
                // A selected row with only its leading element is kept if it has an amount. If its
                // amount is zero it is a placeholder, so it is replaced. For example, a dept-only
                // row with money 0 is overwritten, while one with money 50 is pushed down.
                if (selectDeailDTO.getMoney()!=0) {
                    detailDTOList.add(selectRow, rowData);
                    return;
                } else {
                    detailDTOList.remove(selectRow);
                    detailDTOList.add(selectRow, rowData);
                    return;
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }
    /**
     * 取当前选中行的首要素编码
     * @return
     */
    private String getPriEleValue(String priEleFieldName) {
        String priEleValue = null;
        try {
            // The selected model index is used directly on detailDTOList. With no selection,
            // get(-1) throws and the catch returns null.
            int selectRow = compDetailTable.getSelectedRowModelIndex();

            GLVoucherDetailDTO detailDTO =  (GLVoucherDetailDTO)detailDTOList.get(selectRow);
            priEleValue = getDetailDTOFator(detailDTO,priEleFieldName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return priEleValue;
    }
    /**
     * 获取要素编码
     * @param detail
     * @param fieldName
     * @return
     * @throws Exception
     */
    private String getDetailDTOFator(GLVoucherDetailDTO detail, String fieldName) throws Exception {
        // Reads "<field>_id" from the row, looks that id up for the field, and returns its
        // chr_code. A null row, an empty id or a failed lookup all give "", while a missing
        // property throws to the caller.
        if (detail !=null) {
            PropertyDescriptor pd = new PropertyDescriptor(fieldName.toLowerCase() + "_id",detail.getClass());
            if (pd!=null) {
                Object perObjectDB = pd.getReadMethod().invoke(detail,null);
                if (!DataTools.isNull(perObjectDB)) {
                    CommonElementDto curDTO = eleService.findEleValue("", fieldName,String.valueOf(perObjectDB));
                    if (curDTO != null) {
                        return curDTO.getChr_code();
                    }
                }
            }
        }
        return "";
    }


    /**
     * 根据树中选中的数据，组装GLElesRelationDTO数据
     * @param obj
     * @param priEleFieldName 首要素编码
     * @param secEleFieldName 次要素编码
     * @return
     */
    private List transformResultList(Object[] obj, String priEleFieldName, String secEleFieldName, ASElementDto asEleDto) {
        // A null selection gives an empty list, which makes the caller delete all existing
        // relations.
        List result = new ArrayList();
        if (null == obj) return result;

        GLElesRelationDTO relation = null;

        String priEleValue = getPriEleValue(priEleFieldName);//获取当前页面选中的首要素

        CommonElementDto ce = null;
        for (int i = 0; i < obj.length; i++) {
            relation = new GLElesRelationDTO();
            ce = eleService.findEleValue("", secEleFieldName,
                    (String) obj[i]);
            // Non-leaf picks are skipped. For example, three ticked ids with one non-leaf give two
            // relation DTOs, each stamped with the set year and set id from Global.
            if (ce.getIs_leaf() == 1) {
                relation.setAsId(asEleDto.getChr_id());//辅助表
                relation.setPriEleCode(priEleValue);//当前选中首要素的值
                relation.setPriFieldName(priEleFieldName);//首要素编号
                relation.setSecEleCode(ce.getChr_code());//次要素值
                relation.setSecFieldName(secEleFieldName);//次要素编号
                relation.setSetYear(Global.getSetYear());
                relation.setStId(Global.getSetId());
                result.add(relation);
            }
        }
        return result;
    }

    /**
     * 根据关联数据集合取得相关的ids
     * @param list
     * @return
     */
    private Object[] transformRelationList(List list, String secEleFieldName) {
        // Null is returned for a null or empty relation list and for a null field name. Otherwise
        // the array follows the list's order, with each stored second-element code mapped back to
        // its chr_id.
        Object[] obj = null;
        if (null == list || list.isEmpty()) return obj;

        int size = list.size();
        obj = new Object[size];
        GLElesRelationDTO relation = null;

        if (null == secEleFieldName) return null;

        for (int i = 0; i < size; i++) {
            relation = (GLElesRelationDTO) list.get(i);
            obj[i] = eleService.findEleValue("", secEleFieldName,
                    relation.getSecEleCode()).getChr_id();//根据次要素的值获取id
        }
        return obj;
    }

    private boolean isContinueEditRelation(String secEleFieldName) {
        // A current row is required. A null second field means the set has only one element. When
        // selection data is present, its first row must be a leaf; if there is none, the check
        // passes.
        int currentRow = compDetailTable.getCurrentRowIndex();
        if (-1 == currentRow) {
            VoucherUILogic.getMessageBox("请选择一行，再编辑关联关系", null).setVisible(true);
            return false;
        }
        if (null == secEleFieldName) {
            VoucherUILogic.getMessageBox("当前科目只存在一个要素，无法配置关联关系", null).setVisible(true);
            return false;
        }

        List select = compDetailTable.getSelectedData();
        if (select!=null && select.size() > 0) {
            GLVoucherDetailDTO detailDTO = (GLVoucherDetailDTO) select.get(0);
            if (!"1".equals(detailDTO.getIs_leaf())) {
                VoucherUILogic.getMessageBox("当前行首要素不是底级或指定级次，不能编辑", null).setVisible(true);
                return false;
            }
        }
        return true;
    }
    private void sumMoney(){
        // Row 0 is skipped because no parent rows can sit above it. A non-leaf current row is
        // skipped because it is itself a total. The element code is the first space-separated
        // token of the trimmed spread label.
        int row = lastRow;
        if (row > 0){
            double money = 0;
            double bal = 0;
            String eleCode;
            List detailList = compDetailTable.getData();
            GLVoucherDetailDTO detailDto = null;
            GLVoucherDetailDTO curDetailDto = (GLVoucherDetailDTO) detailList.get(row);
            if (curDetailDto.getIs_leaf().equalsIgnoreCase("0")) return;
            String curEleCode = curDetailDto.getSpread().trim().split(" ")[0];
            //1 copy当前行以下具有相同科目的数据金额到money
            String level = curDetailDto.getLevel_num();
            // Step 1 sums the current row and the consecutive leaf rows below it that have the
            // same level_num, stopping at the first non-leaf row or level change.
            for (int i = row; i < detailList.size(); i++){
                detailDto = (GLVoucherDetailDTO) detailList.get(i);
                if (detailDto.getIs_leaf().equalsIgnoreCase("0") || !detailDto.getLevel_num().equalsIgnoreCase(level)) break;
                money += detailDto.getMoney();
            }
            //2  copy当前行以上的与当前行有包含关系的父级科目的金额到money
            for (int i = row - 1; i >= 0; i--) {
                detailDto = (GLVoucherDetailDTO) detailList.get(i);
                if (detailDto.getIs_leaf().equalsIgnoreCase("0")) {
                    if (curDetailDto.getSpread().trim().split(" ")[0].startsWith(detailDto.getSpread().trim().split(" ")[0])) {
                        bal = money - detailDto.getMoney();
                        break;
                    } else money += detailDto.getMoney();
                } else {
                    if (detailDto.getLevel_num().equalsIgnoreCase(curDetailDto.getLevel_num()))
                        money += detailDto.getMoney();

                }
            }
            //3  更新上级科目金额
            for (int i = 0; i < row; i++) {
                detailDto = (GLVoucherDetailDTO) detailList.get(i);
                if (detailDto.getIs_leaf().equalsIgnoreCase("0")) {
                    eleCode = detailDto.getSpread().trim().split(" ")[0];
                    if (curEleCode.startsWith(eleCode)) {
                        money = detailDto.getMoney() + bal;
                        detailDto.setMoney(money);
                        detailList.set(i,detailDto);
                    }
                }
            }
            // The DTOs are changed in place, so repainting the table is enough to show the new
            // totals.
            compDetailTable.repaint();
            compDetailTable.validate();
        }
    }

    /**
     * 检查数据
     * @return boolean
     */
    protected boolean checkData() {
        // Edits are refused while isnotDisplayZeroData hides zero-amount rows. Visible row
        // positions would then not match detailDTOList indexes.
        if (isnotDisplayZeroData) {
            VoucherUILogic.getMessageBox("请不要勾选过滤零金额后操作", null).setVisible(true);
            return false;
        }
        return true;
    }

    /**
     * 取要素数据
     *
     * @param i int
     * @return CoaDetailDto
     */
    private CoaDetailDto getFator(int i) {
        // Returns the i-th fator of the current auxiliary set, or null when the set, its fator
        // list, or that index is missing.
        if (this.asEleDto != null && this.asEleDto.getFator()!= null && asEleDto.getFator().size()>i) {
            return (CoaDetailDto) asEleDto.getFator().get(i);
        }
        return null;
    }

}
