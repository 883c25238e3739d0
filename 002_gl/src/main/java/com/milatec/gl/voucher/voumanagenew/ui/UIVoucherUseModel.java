/*
 * Lets the user choose a stored voucher template and load it into the owning voucher view, delete
 * templates, or save the view's current voucher as a new template. Construction builds the toolbar
 * and a one-column table, and fills the table from the config service. It then attaches the
 * listeners and enables buttons according to the status passed in. Loading a template fetches the
 * chosen entry again by its config_info and blanks its identifiers. It then hands the voucher to
 * the view, keeping the view's own voucher number.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.gl.voucher.voumanagenew.common.IVoucherConstants;
import com.milatec.gl.voucher.voumanagenew.dto.GLVoucherModelDTO;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 凭证模版调用
 */
public class UIVoucherUseModel extends JDialog implements IVoucherConstants{

    /**
     * These are added to the toolbar in this order by initToolbar, and their enabled state is set
     * by setButtionStatus.
     */
    private FButton exitButton = CustomButton.getToolButton("退出/exit.gif");
    private FButton refreshButton = CustomButton.getToolButton("刷新/refresh.gif");
    private FButton useButton = CustomButton.getToolButton("调用/recmsg.gif");
    private FButton delButton = CustomButton.getToolButton("删除/delete.gif");
    private FButton modelSaveButton = CustomButton.getToolButton("保存模板/save.gif");
    /**
     * Template store used for listing, reloading and deleting templates, obtained from the
     * voucher-model service.
     */
    private IConfigManage configManage = (IConfigManage)BusinessFactory.getVoucherModelService();

    protected FTable modelTable = new FTable();
    /**
     * Voucher view that supplies the current voucher and its number, and receives the loaded
     * template.
     */
    private BaseVoucherView manageView;
    /**
     * Edit mode of the caller; per setButtionStatus, 1 is view, 2 is modify, 3 is add and 4 is
     * audit.
     */
    private int status;

    public UIVoucherUseModel(BaseVoucherView voucherView, int status) {
        super(Global.mainFrame);
        this.manageView = voucherView;
        this.status = status;
        // The UI, the listeners and the button states are set up in this order, so
        // setButtionStatus runs last and its enabled flags are the final ones.
        initUI();
        setupActionListeners();
        setButtionStatus(status);
    }

    /**
     * 初始化toolBar
     */
    public void initToolbar(){
        FToolBar toolbar = new FToolBar();
        toolbar.addControl(exitButton);
        toolbar.addControl(refreshButton);
        toolbar.addControl(useButton);
        toolbar.addControl(delButton);
        toolbar.addControl(modelSaveButton);
        this.getContentPane().add(toolbar, BorderLayout.NORTH);
    }

    private void initUI() {
        initToolbar();
        this.getContentPane().add(createUsePanel(), BorderLayout.CENTER);
        setSize(new java.awt.Dimension(500, 400));
        setTitle("调用模版");
        // 放置到屏幕中央
        BookUIUtil.setToScreenCenter(this);
    }

    /**
     * 创建列表显示面板
     *
     * @return
     */
    private JPanel createUsePanel() {
        JPanel billSet = new JPanel(new BorderLayout());
        // 创建显示单据表
        this.createMainTable();
        JPanel billNoRule = new JPanel(new BorderLayout());
        billNoRule.setBorder(new TitledBorder("凭证模版列表"));
        billNoRule.add(modelTable, BorderLayout.CENTER);
        billSet.add(billNoRule, BorderLayout.CENTER);
        return billSet;
    }

    /**
     * 创建表格
     */
    protected void createMainTable() {
        modelTable.setSortable(false);
        // 禁止重新排列列
        modelTable.getRightActiveTable().getTableHeader().setReorderingAllowed(false);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The only column shows each entry's config_info, with a width of 18% of the screen width,
        // about 345 pixels on a 1920-pixel-wide screen.
        FBaseTableColumn col = VoucherUILogic.getColumn("模版名称", "config_info",
                DataTools.doubleToInt(screenSize.getWidth() * 0.18), new FTextField(), false);
        modelTable.addColumn(col);
        // Filling the data here means the table is already populated while the dialog is still
        // being constructed.
        getDataList();
    }

    /**
     * 刷新表格数据
     */
    private void getDataList() {
        try {
            // Replaces the table rows with the list the service returns for an empty argument. On
            // failure the trace is printed and the table keeps its previous rows.
            List<GlConfigManage> configList = (List)configManage.getOptionList("");
            modelTable.setData(configList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 按钮listener
     */
    private void setupActionListeners() {
        exitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                UIVoucherUseModel.this.dispose();
            }
        });
        refreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getDataList();
            }
        });
        useButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                useModel();
            }
        });
        delButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                delModel();
            }
        });
        // A double-click loads the selected template only when status is 2 or 3, the same states
        // in which the use button is enabled.
        modelTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (2 == e.getClickCount()
                        && (status == 2 || status == 3)) {
                    useModel();
                }
            }
        });

        modelSaveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A template can be saved only when the view returns a voucher with at least one
                // main entry; otherwise a message is shown.
                GLVoucherDTO selectDTO = manageView.getData();
                if(selectDTO!=null && selectDTO.getVoucherMainDTOList()!=null && !selectDTO.getVoucherMainDTOList().isEmpty()){
                    UIVoucherSaveModel model = new UIVoucherSaveModel(selectDTO);
                    model.show();
                    // The list is reloaded after show returns, so a newly saved template can
                    // appear in it.
                    getDataList();
                }else{
                    DialogUtil.showMessageBox("凭证信息不全，此模版无法保存!");
                }
            }
        });
    }

    /**
     * 删除模版
     */
    private void delModel(){
        try{
            // Confirmation comes first, and a result of 2 ends the method without deleting
            // anything.
            MessageBox msg = new MessageBox("确定要删除当前模版？", 2, 3);
            msg.setVisible(true);
            if (2 == msg.result) {
                return;
            }

            List selectList = modelTable.getSelectedData();
            if(selectList!=null && !selectList.isEmpty()){

                // The row index is read before the delete because the reload below replaces the
                // table contents.
                int rowIndex = modelTable.getCurrentRowIndex();

                // Only the first selected entry is deleted, by its config_id.
                GlConfigManage configDTO = (GlConfigManage) selectList.get(0);
                configManage.delOption(configDTO.getConfig_id());
                getDataList();

                //删除之后光标保持在原位置，若已是末行则设到上一条记录
                int rowCount = modelTable.getRowCount();
                // This keeps the selection near the deleted row. For example, deleting row 1 of 4
                // leaves rowCount 3, so row 1, now the next entry, is selected. Deleting row 3 of
                // 4 makes rowIndex equal rowCount, so row 2 is selected. An empty table selects
                // nothing.
                if(rowCount>0&&rowIndex>-1){
                    if(rowIndex<rowCount){
                        modelTable.setRowSelectionInterval(rowIndex,rowIndex);
                    }else if(rowIndex==rowCount){
                        modelTable.setRowSelectionInterval(rowIndex-1,rowIndex-1);
                    }
                }

                DialogUtil.showMessageBox("删除成功!");
            }else{
                DialogUtil.showMessageBox("请选择要删除的模版!");
            }
        }catch (Exception ex){
            ex.printStackTrace();
            // Any exception from the confirmation, the service or the table ends here with the
            // trace printed and a failure message shown.
            DialogUtil.showMessageBox("删除失败!");
        }
    }

    /**
     *
     * 使用模版
     */
    private void useModel(){
        List selectList = modelTable.getSelectedData();
        if(selectList!=null && !selectList.isEmpty()){
            // The view's current voucher number is read here so the template does not replace it.
            int voucherNo = manageView.getData().getVoucher_no();
            try {
                GlConfigManage configDTO = (GlConfigManage) selectList.get(0);
                // The table row is only a list entry. The full template is fetched again by its
                // config_info, and the first result's object is taken as the template DTO.
                List<GlConfigManage> configList =(List)configManage.getOptionList(
                        configDTO.getConfig_info());
                // If the lookup returns nothing, no message is shown and the dialog stays open.
                if (configList != null && configList.size() > 0) {
                    configDTO = (GlConfigManage) configList.get(0);
                    GLVoucherModelDTO modelDTO = (GLVoucherModelDTO)
                            configDTO.getObject();
                    GLVoucherDTO voucherDTO = modelDTO.getVoucherDTO();
                    // Identifiers are blanked before the number is set, so the view receives the
                    // template as an unsaved voucher carrying the current number.
                    clearVoucher(voucherDTO);
                    voucherDTO.setVoucher_no(voucherNo);
                    manageView.setData(voucherDTO);
                    DialogUtil.showMessageBox("模版调用成功!");
                    this.dispose();
                }
            } catch (Exception e) {
                // Any exception here, such as a failed cast or a null list inside clearVoucher, is
                // reported as an unusable template.
                DialogUtil.showMessageBox("此模版无法使用,请调用其他模板!");
                e.printStackTrace();
            }
        }else{
            DialogUtil.showMessageBox("请选择要调用的模版!");
        }
    }

    /**
     * 清除参照相关VO信息
     * @param voucherDTO
     */
    private void clearVoucher(GLVoucherDTO voucherDTO) {
        // Blanks the voucher, main and detail identifiers, the period fields and the state flags
        // in place. The main and detail lists must be non-null, since their sizes are read
        // directly.
        if (voucherDTO != null) {
            voucherDTO.setVoucher_id("");
            voucherDTO.setPeriod_id("");
            voucherDTO.setPeriod_code("");
            voucherDTO.setPeriod_name("");
            voucherDTO.setStatus(0);
            voucherDTO.setV_type(0);
            voucherDTO.setCov_head_id("");
            voucherDTO.setIs_covered(0);

            List mainList = voucherDTO.getVoucherMainDTOList();
            int mainSize = mainList.size();
            GLVoucherMainDTO mainDTO = null;
            GLVoucherDetailDTO detailDTO = null;

            for (int i = 0; i < mainSize; i++) {
                mainDTO = (GLVoucherMainDTO) mainList.get(i);
                mainDTO.setVoucher_id("");

                List detailList = mainDTO.getVoucherDetailDTOList();
                int size = detailList.size();
                for (int j = 0; j < size; j++) {
                    detailDTO = (GLVoucherDetailDTO) detailList.get(j);
                    detailDTO.setVoucher_id("");
                    detailDTO.setVoucher_detail_id("");
                }
            }
        }
    }

    /**
     *
     * @param status
     *            设置按钮状态
     */

    protected void setButtionStatus(int status) {
        // Saving a template stays available in every state. A status other than 1 to 4 leaves the
        // other three buttons as they were created.
        modelSaveButton.setEnabled(true);
        switch (status) {
            // 查看状态
            case 1:
                delButton.setEnabled(false);
                useButton.setEnabled(false);
                refreshButton.setEnabled(false);
                break;
            // 修改状态
            case 2:
                delButton.setEnabled(true);
                useButton.setEnabled(true);
                refreshButton.setEnabled(true);
                break;
            // 新增状态
            case 3:
                delButton.setEnabled(true);
                useButton.setEnabled(true);
                refreshButton.setEnabled(true);
                break;
            // 审核状态
            case 4:
                delButton.setEnabled(false);
               useButton.setEnabled(false);
               refreshButton.setEnabled(false);
                break;

        }
    }

}
