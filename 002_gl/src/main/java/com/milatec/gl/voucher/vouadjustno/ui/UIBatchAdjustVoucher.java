/*
 * Builds a modal dialog that renumbers the vouchers of one period in batch, either by the period's
 * current voucher numbers or by an order of voucher makers that the user arranges. The constructor
 * loads the period and the maker list in init, then wires the buttons in initListener. The names
 * shown in listUser and the records in userCache are kept at matching indexes: the up and down
 * buttons swap both together, and setButtonStatus enables them by the selected position. On
 * confirm, the chosen voucher type, or every type of the current set, is collected and sent to the
 * voucher manage service.
 */
package com.milatec.gl.voucher.vouadjustno.ui;

import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucherManage;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UIBatchAdjustVoucher extends JDialog {

	/**
	 * Period whose dates, name and vouchers the dialog works on; also passed unchanged to both
	 * adjustment calls.
	 */
	private String periodId;
	private static final long serialVersionUID = -7475294479784357189L;
	private JPanel highPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	private JList listUser = new JList();

	private JPanel centerPanel = new JPanel(new BorderLayout());

	private JCheckBox cbDate = new JCheckBox();
	private JCheckBox cbUser = new JCheckBox();

	private FTimeChooser fromDate = new FTimeChooser();
	private FTimeChooser toDate = new FTimeChooser();

	private JPanel lowPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	private FButton btnConfirm = new FButton();
	private FButton btnCancel = new FButton();
	/**
	 * Move-down and move-up buttons for the maker list; they reorder userCache, which is the order
	 * sent to adjustVoucherNoForUser.
	 */
	private FButton btnDown = CustomButton.getToolButton("末张/move_down.gif", "");
	private FButton btnUp = CustomButton.getToolButton("首张/move_up.gif", "");

	protected FComboBox voucherType = new FComboBox(" 凭证类别");
	/**
	 * Display model of maker names; index i always shows the name of userCache element i.
	 */
	private DefaultListModel listModel;
	/**
	 * Maker records from findAllGlUsers, reordered in place by the move buttons and then passed
	 * whole to the service.
	 */
	private List userCache;
	private JComboBox cbMonth = new JComboBox();

	/**
	 * Starts true and is cleared only by Cancel, so closing the window another way, or a confirmed
	 * adjustment, leaves it true.
	 */
	private boolean isRefresh = true;

	protected IGLVoucherManage voucherManageService = (IGLVoucherManage) BusinessFactory
			.getIGLVoucherManageService();
	protected IPeriod periodService = (IPeriod) BusinessFactory.getGLIPeriodSerivce();

	/**
	 * A failure in init is reported in a message box but does not stop construction, and
	 * initListener still runs.
	 */
	public UIBatchAdjustVoucher(String periodId) {
		super(Global.mainFrame, "调号", true);
		this.periodId = periodId;
		try {
			init();
		} catch (Exception e) {
			DialogUtil.showMessageBox("初始化页面出错!");
		}
		initListener();
	}

	private void init() throws Exception {
		// Only the first row returned for the period id is used; its start and end dates fill the
		// read-only date choosers.
		XMLData period = (XMLData) periodService.getPeriodByID(this.periodId).get(0);
		fromDate.setValue(period.get("start_date"));
		toDate.setValue(period.get("end_date"));
		this.fromDate.setEnabled(false);
		this.toDate.setEnabled(false);

		// Each maker's name is added in list order so the display and userCache share indexes; a
		// non-empty list starts with row 0 selected.
		userCache = voucherManageService.findAllGlUsers(0);
		if (userCache != null) {
			listModel = new DefaultListModel();
			for (int i = 0; i < userCache.size(); i++)
				listModel.addElement(((XMLData) userCache.get(i)).get("maker_name"));
			listUser.setModel(listModel);
			if (!listModel.isEmpty())
				listUser.setSelectedIndex(0);
		}
		btnConfirm.setText("确定");
		btnCancel.setText("取消");

		btnCancel.setMnemonic('q');
		btnCancel.setToolTipText("退出 Alt+Q");
		btnConfirm.setMnemonic('c');
		btnConfirm.setToolTipText("确定进行批量调号 Alt+C");

		btnUp.setMnemonic(KeyEvent.VK_UP);
		btnDown.setMnemonic(KeyEvent.VK_DOWN);

		// The month combo holds a single entry, the period's own name, and is disabled, so the
		// period cannot be changed here.
		String[] months = new String[1];
		months[0] = (String) period.get("period_name");
		cbMonth.setModel(new DefaultComboBoxModel(months));
		cbMonth.setSelectedIndex(0);
		cbMonth.setPreferredSize(new Dimension(205, 22));
		cbMonth.setEnabled(false);
		JPanel panelNorthOne = new JPanel(new FlowLayout(FlowLayout.LEFT));

		panelNorthOne.add(new JLabel(" 月份          "));
		panelNorthOne.add(cbMonth);

		JPanel panelNorthTwo = new JPanel(new FlowLayout(FlowLayout.LEFT));
		voucherType.setPreferredSize(new Dimension(300, 23));
		voucherType.setProportion(0.31f);
		// Prefixes the set's voucher type model with a "-1" entry, which the confirm handler
		// expands into every type of the set.
		StringBuffer typeStr = new StringBuffer();
		typeStr.append("-1#全部+").append(
				SysParaUtil.getVouTypeModel(Global.getSetId()));
		voucherType.setRefModel(typeStr.toString());
		panelNorthTwo.add(voucherType);

		JPanel panelNorth = new JPanel(new BorderLayout());

		panelNorth.add(panelNorthOne, BorderLayout.NORTH);
		panelNorth.add(panelNorthTwo, BorderLayout.CENTER);

		fromDate.setPreferredSize(new Dimension(110, 22));
		toDate.setPreferredSize(new Dimension(110, 22));
		this.highPanel.add(cbDate);
		this.highPanel.add(new JLabel("调号时间段"));
		this.highPanel.add(fromDate);
		this.highPanel.add(new JLabel("到"));
		this.highPanel.add(toDate);
		this.fromDate.setTitleVisible(false);
		this.toDate.setTitleVisible(false);
		JToolBar toolBar = new JToolBar("用户上移下移");
		btnUp.setToolTipText("上移用户");
		btnDown.setToolTipText("下移用户");
		toolBar.add(btnUp);
		toolBar.addSeparator();
		toolBar.add(btnDown);
		toolBar.setOrientation(JToolBar.VERTICAL);
		toolBar.setPreferredSize(new Dimension(60, 0));
		JScrollPane pane = new JScrollPane(listUser);
		JPanel panel = new JPanel();
		panel.add(cbUser);
		panel.add(new JLabel("制单人列表"));

		this.centerPanel.add(this.highPanel, BorderLayout.NORTH);
		this.centerPanel.add(toolBar, BorderLayout.EAST);
		this.centerPanel.add(panel, BorderLayout.WEST);
		this.centerPanel.add(pane);
		this.lowPanel.add(btnConfirm);
		this.lowPanel.add(btnCancel);
		this.lowPanel.setBorder(BorderFactory.createEtchedBorder());

		this.getContentPane().add(panelNorth, BorderLayout.NORTH);
		this.getContentPane().add(centerPanel);
		this.getContentPane().add(lowPanel, BorderLayout.SOUTH);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers a 400 by 400 dialog; on a 1920 by 1080 screen it is placed at x = (1920 - 400) /
		// 2 = 760 and y = (1080 - 400) / 2 = 340.
		this.setBounds((screenSize.width - 400) / 2, (screenSize.height - 400) / 2, 400, 400);

		// Each selection change re-evaluates which move buttons apply, and the call after it sets
		// the initial state for the preselected row.
		listUser.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				setButtonStatus(listUser.getSelectedIndex());
			}
		});
		setButtonStatus(listUser.getSelectedIndex());

	}

	/**
	 * Enables the move buttons from the selected index so a move never leaves the list; with 3
	 * names, index 0 gives up off and down on, and index 2 gives up on and down off, while a
	 * single name disables both.
	 */
	private void setButtonStatus(int sel) {
		if (listModel.isEmpty()) // 如果为空，都设为不可用
		{
			this.btnUp.setEnabled(false);
			this.btnDown.setEnabled(false);
		} else if (sel == 0) // 如果选中的为第一条，不能上移
		{
			this.btnUp.setEnabled(false);
			if (sel == (listModel.size() - 1)) // 如果只有一条
				this.btnDown.setEnabled(false);
			else
				this.btnDown.setEnabled(true);
		} else if (sel == (listModel.size() - 1)) // 如果选中的为最后一条，不能下移
		{
			this.btnUp.setEnabled(true);
			this.btnDown.setEnabled(false);
		} else {
			this.btnUp.setEnabled(true);
			this.btnDown.setEnabled(true);
		}
	}

	private void initListener() {
		btnConfirm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					String msg = "";
					// The combo value is compared as text, so the chosen type id is turned into a
					// string before the "-1" test.
					String dsId = String.valueOf(voucherType.getValue());
					List dsIdList = new ArrayList();
					// "-1" stands for all voucher types of the current set
					if ("-1".equalsIgnoreCase(dsId)) {
						ITypeService service = (ITypeService) BusinessFactory
								.getVoucherTypeService();
						List list = service.loadVoucherTypesByStId(Global.getSetId());
						if (null != list && !list.isEmpty()) {
							VoucherTypeDTO typeDto = null;
							for (int i = 0; i < list.size(); i++) {
								typeDto = (VoucherTypeDTO) list.get(i);
								// Type ids are stored as strings, matching the single-type branch
								// below.
								dsIdList.add(String.valueOf(typeDto.getTypeId()));
							}
						}
					} else {
						dsIdList.add(dsId);
					}
					// Date only: adjusts by the period's voucher numbers, passing zeros for the
					// other numeric arguments; the dialog closes only after a confirmed,
					// successful call.
					if (cbDate.isSelected() && !cbUser.isSelected()) {
						msg = "系统将会根据本月的凭证号进行批量调整，确认调号吗";
						int n = JOptionPane.showConfirmDialog(null, msg, "消息",
								JOptionPane.YES_NO_OPTION);
						if (n == JOptionPane.YES_OPTION) {
							voucherManageService.adjustVoucherNo(periodId, 0, 0, 0, dsIdList);
							DialogUtil.showMessageBox("批量调号成功");
							UIBatchAdjustVoucher.this.dispose();
						}
					} else if (cbDate.isSelected() || cbUser.isSelected()) {
						msg = "系统将会根据您所选择的用户顺序对本月的凭证号进行批量调整，确认调号吗？";
						int n = JOptionPane.showConfirmDialog(null, msg, "消息",
								JOptionPane.YES_NO_OPTION);
						if (n == JOptionPane.YES_OPTION) {
							voucherManageService.adjustVoucherNoForUser(userCache,
									periodId, dsIdList);
							DialogUtil.showMessageBox("批量调号成功");
							UIBatchAdjustVoucher.this.dispose();
						}
					} else {
						// Neither box checked, so nothing is sent and the dialog stays open.
						DialogUtil.showMessageBox("请选择批量调号的方式!");
					}
				} catch (Exception ex) {
					// Any failure from the type lookup or either service call lands here and
					// leaves the dialog open.
					DialogUtil.showErrorMessage("批量调号出错！", ex);
				}
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Tells the caller through isRefresh that nothing was changed.
				isRefresh = false;
				UIBatchAdjustVoucher.this.dispose();
			}
		});

		// Swaps the selected name and record with the ones below, in both listModel and userCache,
		// then moves the selection with them; it relies on setButtonStatus having disabled this
		// button on the last row.
		btnDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultListModel model = (DefaultListModel) listUser.getModel();
				Object value = listUser.getSelectedValue();
				int sel = listUser.getSelectedIndex();
				Object selUser = userCache.get(sel);
				Object o = listUser.getModel().getElementAt(sel + 1);
				model.setElementAt(value, sel + 1);
				model.setElementAt(o, sel);
				Object chaUser = userCache.get(sel + 1);
				userCache.set(sel + 1, selUser);
				userCache.set(sel, chaUser);
				listUser.setSelectedIndex(sel + 1);
			}
		});

		// Mirror of the move-down handler, swapping with the row above; the button is disabled on
		// the first row so sel - 1 stays in range.
		btnUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultListModel model = (DefaultListModel) listUser.getModel();
				Object value = listUser.getSelectedValue();
				int sel = listUser.getSelectedIndex();
				Object selUser = userCache.get(sel);
				Object o = listUser.getModel().getElementAt(sel - 1);
				model.setElementAt(value, sel - 1);
				model.setElementAt(o, sel);
				Object chaUser = userCache.get(sel - 1);
				userCache.set(sel - 1, selUser);
				userCache.set(sel, chaUser);
				listUser.setSelectedIndex(sel - 1);
			}
		});

	}

	/**
	 * Read by the caller after the modal dialog closes to decide whether to reload.
	 */
	public boolean isRefresh() {
		return isRefresh;

	}
}
