/*
 * Modal dialog that moves a run of consecutive vouchers of one voucher category in an accounting
 * period to a new number position. The user picks a category, types comma-separated voucher
 * numbers and a target position. Confirming runs insertVoucherNo, which parses the numbers and
 * asks for confirmation. It then validates through isValidNumbers and checkNos, which load
 * matching vouchers from the voucher service into a shared list, and checkVoucherType names any
 * typed numbers that were not found. When validation passes, the loaded vouchers and their numbers
 * go to the voucher management service; the isRefresh flag starts true and is cleared on cancel,
 * failed validation or a declined confirmation.
 */
package com.milatec.gl.voucher.vouadjustno.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucherManage;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * 凭证号插入界面
 */
public class UIVoucherNOInsert extends JDialog {

    private static final long serialVersionUID = 2826620051213108772L;

    // 凭证号文本框
    private JTextField txtVou = new JTextField(16);
    // 插入的位置号
    private FIntegerField txtVouOther = new FIntegerField();
    // 凭证号插入面板
    private JPanel panel = new JPanel();
    // 下面的按钮面板
    private JPanel lowPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    // 确定、取消按钮
    private FButton btnConfirm = new FButton();
    private FButton btnCancel = new FButton();
    // 凭证类别
    protected FComboBox voucherType = new FComboBox("凭证类别");
    // 凭证列表
    private List tableList = null;
    // 会计期间
    private String periodId;
    // 是否需要刷新
    private boolean isRefresh = true;

    // 凭证管理服务
    protected IGLVoucherManage voucherManageService = (IGLVoucherManage) BusinessFactory.getIGLVoucherManageService();
    // 凭证服务接口
    protected IGLVoucher voucherService = (IGLVoucher) BusinessFactory.getIGLVoucherService();

    /**
     * 构造函数
     * @param tableList 凭证列表
     * @param periodId 会计期间
     */
    public UIVoucherNOInsert(List tableList, String periodId) {
        // Modal on the application's main frame, so showing it blocks the caller until one of the
        // buttons disposes it.
        super(Global.mainFrame, "凭证号插入", true);
        this.tableList = tableList;
        this.periodId = periodId;
        init();
        initListener();
    }

    /**
     * 初始化
     */
    private void init() {
        // 初始化按钮
        btnConfirm.setText("确定");
        btnCancel.setText("取消");
        btnCancel.setMnemonic('q');
        btnConfirm.setMnemonic('c');
        btnCancel.setToolTipText("退出 Alt+Q");
        btnConfirm.setToolTipText("确定进行插入 Alt+C");

        // 初始化凭证号插入
        txtVouOther.setTitleVisible(false);
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
        panel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLoweredBevelBorder(), "凭证号插入",
                TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, null,
                null));
        txtVouOther.setMinValue(1L);
        txtVouOther.setPreferredSize(new Dimension(45, 23));
        voucherType.setPreferredSize(new Dimension(170, 23));
        // 给凭证类别下拉框添加对象
        voucherType.setRefModel(SysParaUtil.getVouTypeModel(Global.getSetId()));
        // 添加组件
        panel.add(voucherType);
        panel.add(new JLabel("凭证号 "));
        panel.add(txtVou);
        panel.add(new JLabel("插入到"));
        panel.add(txtVouOther);
        panel.add(new JLabel(" 号位置"));

        // 添加按钮
        lowPanel.add(btnConfirm);
        lowPanel.add(btnCancel);

        // 添加面板
        this.getContentPane().add(panel);
        this.getContentPane().add(lowPanel, BorderLayout.SOUTH);

        this.setResizable(false);

        // 将对话框显示在正中央
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Places the dialog near the screen centre; the size is fixed at 550 by 150 and resizing
        // is disabled above.
        this.setBounds((screenSize.width - 450) / 2,
                (screenSize.height - 150) / 2, 550, 150);

    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // 确定按钮监听
        btnConfirm.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Closes only when insertVoucherNo returns true; it returns false for an empty
                // position or failed validation, leaving the dialog open for correction.
                if (insertVoucherNo()) {
                    UIVoucherNOInsert.this.dispose();
                }

            }

        });
        // 取消按钮监听
        btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                isRefresh = false;
                UIVoucherNOInsert.this.dispose();
            }
        });
    }

    /**
     * 凭证号的插入
     * @return boolean
     */
    private boolean insertVoucherNo() {
        // FIntegerField gives null when empty; checked here because toString and parseInt follow.
        if (txtVouOther.getValue() == null) {
            JOptionPane.showMessageDialog(Global.mainFrame, "请输入需要调整的凭证号！");
            return false;
        }
        // Input such as 3,4,5 splits into three strings; NumberUtil.isNumbers yields an int array,
        // or null, which leads to the format message at the end.
        String[] numbers = txtVou.getText().split(",");
        int num = Integer.parseInt(txtVouOther.getValue().toString());
        // 判断输入的号码是否正确
        int[] nums = NumberUtil.isNumbers(numbers);
        if (nums != null) {
            int n = JOptionPane.showConfirmDialog(Global.mainFrame,
                    "确认要调整这些凭证号吗？", "消息", JOptionPane.YES_NO_OPTION);
            if (n == JOptionPane.YES_OPTION) {
                // 待调号的凭证
                List srcList = new ArrayList();
                // 判断是否可插入
                if (!isValidNumbers(nums, num, srcList)) {
                    isRefresh = false;
                    return false;
                }

                try {
                    int[] numsNew = null;
                    if (srcList != null && !srcList.isEmpty()
                            && srcList.size() > 0) {
                        // numsNew holds voucher numbers in the order the service returned the
                        // rows, not the order they were typed.
                        numsNew = new int[srcList.size()];
                        for (int i = 0; i < srcList.size(); i++) {
                            int numNew = DataTools.toint(((HashMap) srcList
                                    .get(i)).get("voucher_no"));
                            numsNew[i] = numNew;
                        }

                        // 凭证类别条件
                        List dsIdList = new ArrayList();
                        // Category id is sent as a one-element list of strings.
                        dsIdList.add(String.valueOf((voucherType.getValue())));

                        voucherManageService.adjustVoucherNoInsert(periodId,
                                numsNew, num, srcList, dsIdList);
                    }

                    JOptionPane.showMessageDialog(null, "凭证号插入成功！");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failed adjustment is shown to the user, but the dialog is still disposed
                    // below and true returned.
                    DialogUtil.showErrorMessage("调号失败:", ex);
                }
                this.dispose();

            } else {
                isRefresh = false;
            }

        } else {
            JOptionPane.showMessageDialog(null, "凭证号请输入整数，数字间用','分隔。例如：1,2,3");
        }
        // Also reached after a declined confirmation or malformed input, so the confirm listener
        // closes the dialog in those cases as well.
        return true;
    }
    
    /**
     * 判断是否可以插入
     * @param nums as 1,2,3
     * @param otherNum 要插入的位置值
     * @param srcList 待插入的凭证
     * @return
     */
    private boolean isValidNumbers(int[] nums, int otherNum, List srcList) {
        // 凭证号等是顺序的，如：编号3且4，不能为：编号3且5
        if ((nums[0] + nums.length - 1) != nums[nums.length - 1]) {
            // Reached when first + count - 1 differs from the last number: for 3,4,5, 3+3-1=5
            // passes, while 3,5 gives 4 against 5 and lands here.
            JOptionPane.showMessageDialog(Global.mainFrame,
                    "请输入连续的凭证号，如：1,2,3。");
            return false;
        }
        // 插入位置不能在待调整的凭证号范围内
        if (otherNum >= nums[0] && otherNum <= nums[nums.length - 1]) {
            // A position inside the range, such as 4 for 3,4,5, is rejected.
            JOptionPane.showMessageDialog(Global.mainFrame, "输入框的数字不能有重复。");
            return false;
        }

        srcList.clear();
        // An empty list for the period stops before any service query.
        if (tableList == null || tableList.size() == 0) {
            DialogUtil.showMessageBox("该会计期间没有凭证！");
            return false;
        }

        // 判断待调整的凭证号是否存在
        if (!checkNos(nums, srcList)) {
            return false;
        }

        // 判断是否存在插入的号码
        int[] otherNums = new int[1];
        otherNums[0] = otherNum;
        // The target position must itself be an existing voucher number in the category; its row
        // goes into a throwaway list.
        if (!checkNos(otherNums, new ArrayList()))
            return false;

        return true;
    }

    /**
     * 判断，是否存在
     * @param nums 你输入的凭证号
     * @param srcList 待插入的凭证号
     * @return
     */
    private boolean checkNos(int[] nums, List srcList) {
        GLVoucherQueryDTO voucherQueryDTO = new GLVoucherQueryDTO();
        // Query spans first to last typed number, which relies on the contiguity check; a
        // one-element array queries just that number.
        voucherQueryDTO.setVoucher_no_start(nums[0]);
        voucherQueryDTO.setVoucher_no_end(nums[nums.length - 1]);

        voucherQueryDTO.setDs_id(DataTools.toint(voucherType.getValue()));
        voucherQueryDTO.setPeriod_id(periodId);

        try {
            List list = voucherService.loadVoucherList(voucherQueryDTO, null);
            // Rows are appended rather than replacing the contents, so the caller must clear the
            // list first, as isValidNumbers does.
            srcList.addAll(list);

            // 数量一致说明凭证都存在，否则逐个检查并提示不存在的凭证号
            if (nums.length == srcList.size() || checkVoucherType(nums, srcList)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.showMessageBox("插入出现错误！");
            return false;
        }
    }

    /**
     * 判断是否有不存在的凭证
     * @param nums as 1,2,3
     * @param srcList vouList
     * @return
     */
    private boolean checkVoucherType(int[] nums,List srcList) {
        // An empty category is reported before any matching.
        if (DataTools.isNull(voucherType.getValue())) {
        	DialogUtil.showMessageBox("凭证类别不能为空！");
        	return false;
        }

        // 类别的判断：如凭证号1，3在凭证类别a中存在，2不存在
        int srcSize = srcList.size();
        String strs = "";
        boolean isHas = false;

        for (int i = 0; i < nums.length; i++) {
            isHas = false;

            // Linear scan of the loaded rows for each typed number.
            for (int j = 0; j < srcSize; j++) {
                int voucherNo = DataTools
                        .toint(((HashMap) srcList.get(j)).get("voucher_no"));
                if (voucherNo == nums[i]) {
                    isHas = true;
                    break;
                }

            }

            if (!isHas) {
                // Missing numbers build up with a leading comma: typed 1,2,3 against loaded 1 and
                // 3 gives ",2", and substring(1) prints "2".
                strs += "," + nums[i];
            }
        }

        if (!DataTools.isNull(strs)) {
            DialogUtil.showMessageBox("当前类别不存在" + strs.substring(1, strs.length())
                + "号凭证！");
        	return false;
        }
        return true;
    }

    // ------------------------get set function------------------------//
    public JTextField getTxtVou() {
        return txtVou;
    }

    public void setTxtVou(JTextField txtVou) {
        this.txtVou = txtVou;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public FComboBox getVoucherType() {
        return voucherType;
    }

}
