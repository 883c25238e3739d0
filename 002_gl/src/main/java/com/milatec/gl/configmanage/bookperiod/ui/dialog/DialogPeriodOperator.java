/*
 * Shows a modal dialog for editing the accounting period that is selected in the owning
 * UIBookPeriod table, and saves the change. The constructor builds the form and fills it from the
 * table's current row. When OK is pressed, checkData validates the input against the form, the
 * table's other rows, the vouchers already posted in the period and the bookset's dates.
 * modifyData then writes the values back into that row object and saves it through IPeriod.
 * modifyAsNear then moves the neighbouring periods' boundary dates so they stay next to the edited
 * period. Finally the owner is refreshed and the dialog is disposed.
 */
package com.milatec.gl.configmanage.bookperiod.ui.dialog;

import com.milatec.gl.bookset.booksetmanage.dto.BooksetInfoDTO;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.configmanage.bookperiod.dto.PeriodDTO;
import com.milatec.gl.configmanage.bookperiod.ui.panel.UIBookPeriod;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class DialogPeriodOperator extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Both services are fetched once per dialog instance, when its fields are initialised.
	 */
	private IBookset booksetService = (IBookset) BusinessFactory.getIBookset();
	private IPeriod periodService = (IPeriod) BusinessFactory
			.getGLIPeriodSerivce();
	private JSplitPane container = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	private JPanel panelContent = new JPanel();
	private JPanel panelButton = new JPanel();
	private FTextField txtPeriod = new FTextField("会计期名称");
	private FTimeChooser timeStart = new FTimeChooser("  起始日期");
	private FTimeChooser timeEnd = new FTimeChooser("  结束日期");
	private FTextField txtVoucherNo = new FTextField("起始凭证号");
	private FComboBox comboSortType = new FComboBox("  期间类别");
	private JButton buttonOK = new JButton("确定");
	private JButton buttonCancel = new JButton("取消");
	private UIBookPeriod owner;
	/**
	 * Code list in "code#label" form joined by '+', used by the combo's reference model and by
	 * BookUIUtil.getStringNo to turn the row's period_type label into its numeric code.
	 */
	private String strComoContent = "0#正常业务期间+1#调整期";

	public DialogPeriodOperator(UIBookPeriod owner) {
		super(Global.mainFrame);
		this.owner = owner;
		createContainer();// 放置容器
		initListener();// 按钮事件
		this.getContentPane().add(container);// 界面设置
		this.setSize(new Dimension(320, 220));
		this.setResizable(false);
		this.setTitle("会计期间修改设置");
		BookUIUtil.setToScreenCenter(this);
		// Runs last because it reads the owner's current row into controls that createContainer
		// has already laid out, so a row must be selected before the dialog is built.
		initValue();
	}

	// 创建界面容器
	private void createContainer() {
		// 添加控件
		createContent();// 添加内容控件
		createButton();// 添加按钮
		// 放置容器
		container.setPreferredSize(new Dimension(290, 180));
		container.setTopComponent(panelContent);
		container.setBottomComponent(panelButton);
		// The divider at 150 of the 180 preferred height gives the five input rows the top part
		// and leaves the bottom strip for the buttons.
		container.setDividerLocation(150);
		container.setDividerSize(1);
	}

	// 添加内容控件
	private void createContent() {
		comboSortType.setRefModel(strComoContent);
		panelContent.setLayout(new GridLayout(5, 1, 0, 2));
		panelContent.setBorder(BorderFactory.createEmptyBorder(12, 15, 5, 20));
		txtPeriod.setProportion(0.25F);
		panelContent.add(txtPeriod);
		comboSortType.setProportion(0.25F);
		panelContent.add(comboSortType);
		timeStart.setProportion(0.25F);
		panelContent.add(timeStart);
		timeEnd.setProportion(0.25F);
		panelContent.add(timeEnd);
		txtVoucherNo.setProportion(0.25F);
		panelContent.add(txtVoucherNo);
	}

	// 添加按钮
	private void createButton() {
		panelButton.setBorder(BorderFactory.createEmptyBorder(5, 135, 0, 0));
		panelButton.add(buttonOK);
		panelButton.add(Box.createRigidArea(new Dimension(10, 0)));
		panelButton.add(buttonCancel);
	}

	// 初始化数据
	public void initValue() {
		XMLData periodData = owner.getTable().getCurrentRow();
		// The period type is shown but can't be edited, so getData sends back the row's existing
		// code unchanged.
		comboSortType.setEnabled(false);
		timeEnd.setValue(periodData.get("end_date"));
		timeStart.setValue(periodData.get("start_date"));
		txtPeriod.setValue(periodData.get("period_name"));
		txtVoucherNo.setValue(periodData.get("start_voucher_no"));
		// The row holds the type as a label, so it is converted back to its code before it is
		// placed in the combo.
		comboSortType.setValue(BookUIUtil.getStringNo(strComoContent,
				(String) periodData.get("period_type")));
	}

	// 注册按钮事件
	private void initListener() {
		buttonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modifyData();
			}
		});

		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				quit();
			}
		});
	}

	// 修改数据
	@SuppressWarnings("unchecked")
	public void modifyData() {
		PeriodDTO dto = null;
		XMLData periodData = owner.getTable().getCurrentRow();
		// The row is changed only after every check passes; a failed check leaves the dialog open
		// so the user can correct the input.
		if (checkData()) {
			dto = getData();
			// The values are written into the table's row object itself, and that same map is what
			// updatePeriod receives.
			periodData.put("period_name", dto.getPeriodName());
			periodData.put("start_date", dto.getStartDate());
			periodData.put("end_date", dto.getEndDate());
			periodData.put("start_voucher_no", Integer.toString(dto
					.getStartVoucherNo()));
			periodData.put("period_type", Integer.toString(dto.getPeriodType()));
			try {
				periodService.updatePeriod(periodData);
				// Runs only after the edited row is saved. If a neighbour update throws, the
				// edited row stays saved, and the same error message is shown.
				modifyAsNear(dto);
				MessageBox msg = new MessageBox("成功修改会计期间", 2, 1);
				msg.show();
			} catch (Exception e) {
				MessageBox msgBox = new MessageBox("修改会计期间异常错误！",
						e.getMessage(), 1, 1);
				msgBox.show();
			}
			// The owner is refreshed and the dialog closed whether the save succeeded or failed.
			owner.initValue();
			quit();
		}
	}

	// 检查数据
	@SuppressWarnings("unchecked")
	private boolean checkData() {
		MessageBox msgBox = null;
		FTable table = owner.getTable();
		int row = table.getCurrentRowIndex();
		int allRows = table.getRowCount();
		String startDateGroup = null;
		String endDateGroup = null;
		XMLData data = null;
		XMLData currentData = table.getCurrentRow();
		List datalist = table.getData();
		if (txtPeriod.getValue() == null
				|| String.valueOf(txtPeriod.getValue()).equals("")) {
			txtPeriod.setFocus();
			msgBox = new MessageBox("会计期名称不能为空！", 2, 1);
			msgBox.show();
			return false;
		}
		// 检测会计期名称是否冲突
		for (int i = 0; i < allRows; i++) {
			// Column 1 of the visible table is compared with the name; a match at any row other
			// than the edited one is a duplicate.
			if (txtPeriod.getValue().equals(table
					.getRightActiveTable().getValueAt(i, 1))) {
				if (i != row) {
					txtPeriod.setFocus();
					msgBox = new MessageBox("会计期名称不能重复！", 2, 1);
					msgBox.show();
					return false;
				}
			}
		}
		// 会计期名称长度
		if (String.valueOf(txtPeriod.getValue()).getBytes().length < 2
				|| txtPeriod.getValue().toString().getBytes().length > 20) {
			txtPeriod.setFocus();
			msgBox = new MessageBox("会计期名称不能超出2-20个字！", 2, 1);
			msgBox.show();
			return false;
		}
		if (!DataTools.compile(String.valueOf(txtPeriod.getValue()))) {
			txtPeriod.setFocus();
			msgBox = new MessageBox("会计期名称格式不正确！", 2, 1);
			msgBox.show();
			return false;
		}
		// 起始日期
		if (timeStart.getValue() == null
				|| String.valueOf(timeStart.getValue()).equals("")) {
			msgBox = new MessageBox("起始日期不能为空！", 2, 1);
			msgBox.show();
			return false;
		}
		// 检测年度是否与当前的年度相符
		if (!String.valueOf(timeStart.getValue()).substring(0, 4).equals(
				Global.getSetYear())) {
			msgBox = new MessageBox("起始日期年度与当前年度不符！", 2, 1);
			msgBox.show();
			return false;
		}
		// 结束日期
		if (timeEnd.getValue() == null
				|| String.valueOf(timeEnd.getValue()).equals("")) {
			msgBox = new MessageBox("结束日期不能为空！", 2, 1);
			msgBox.show();
			return false;
		}
		// 检测年度是否与当前的年度相符
		if (!String.valueOf(timeEnd.getValue()).substring(0, 4).equals(
				Global.getSetYear())) {
			msgBox = new MessageBox("结束日期年度与当前年度不符！", 2, 1);
			msgBox.show();
			return false;
		}
		// 判断起始日期和结束日期是否正确
		if (String.valueOf(timeStart.getValue()).compareTo(
				String.valueOf(timeEnd.getValue())) > 0) {
			msgBox = new MessageBox("起始日期不能大于结束日期！", 2, 1);
			msgBox.show();
			return false;
		}
		String createStDate = booksetService.getCreateStDate(Global
				.getSetId());
		if (String.valueOf(timeStart.getValue()).compareTo(createStDate) < 0) {
			msgBox = new MessageBox("会计期间的起始日期不能小于当前账套的建账日期！", 2, 1);
			msgBox.show();
			return false;
		}
		// The first period has to begin exactly on the bookset's creation start date.
		if (row == 0
				&& !String.valueOf(timeStart.getValue()).equals(createStDate)) {
			msgBox = new MessageBox("该会计期间的起始日期有误，只能为当前账套的建账日期！", 2, 1);
			msgBox.show();
			return false;
		}
		// The row just before the last one has to end on 31 December of the set year.
		if (row == (allRows - 2)
				&& !String.valueOf(timeEnd.getValue()).equals(Global.getSetYear()
						+ "-12-31")) {
			msgBox = new MessageBox("该会计期间的结束日期有误，只能为当年的12月31日！", 2, 1);
			msgBox.show();
			return false;
		}
		// 起始凭证号
		if (txtVoucherNo.getValue() == null
				|| String.valueOf(txtVoucherNo.getValue()).equals("")) {
			txtVoucherNo.setFocus();
			msgBox = new MessageBox("起始凭证号不能为空！", 2, 1);
			msgBox.show();
			return false;
		}
		if (!String.valueOf(txtVoucherNo.getValue()).matches("[\\d]+")) {
			txtVoucherNo.setFocus();
			msgBox = new MessageBox("凭证号只允许数字!", 1, 1);
			msgBox.show();
			return false;
		}
		if (Integer.parseInt(String.valueOf(txtVoucherNo.getValue())) < 1) {
			txtVoucherNo.setFocus();
			msgBox = new MessageBox("凭证号不能小于1。", 1, 1);
			msgBox.show();
			return false;
		}
		// Nine digits at most keep the value below int's limit of 2,147,483,647 for the parseInt
		// in getData.
		if (String.valueOf(txtVoucherNo.getValue()).length() > 9) {
			txtVoucherNo.setFocus();
			msgBox = new MessageBox("凭证号超过约束范围。", 1, 1);
			msgBox.show();
			return false;
		}
		// 会计期间已有凭证时不允许修改起始凭证号
		String periodId = String.valueOf(currentData.get("period_id"));
		List vouList = periodService.getVoucherByPeriodId(Global
				.getSetId(), periodId);
		// The start voucher number may only change when no vouchers exist for this period; an
		// unchanged number always passes.
		if (!String.valueOf(txtVoucherNo.getValue()).equals(
				String.valueOf(currentData.get("start_voucher_no")))) {
			if (vouList != null && !vouList.isEmpty()) {
				txtVoucherNo.setFocus();
				msgBox = new MessageBox("会计期间起始凭证号不能修改！"
						+ "       " + "该会计期间有凭证发生！", 2, 1);
				msgBox.show();
				return false;
			}
		}
		// 判断会计期间的起始日期和凭证日期关系
		if (vouList != null && !vouList.isEmpty()) {
			// The first and last list entries are treated as the earliest and latest voucher
			// dates, so this relies on the order in which the service returns vouchers.
			startDateGroup = String.valueOf(((XMLData) vouList.get(0)).get("vou_date"));
			endDateGroup = String.valueOf(((XMLData) vouList.get(vouList.size() - 1))
					.get("vou_date"));
			if (String.valueOf(timeStart.getValue())
					.compareTo(startDateGroup) > 0) {
				msgBox = new MessageBox("会计期间起始日期不能晚于起始"
						+ "    " + "凭证日期！", 2, 1);
				msgBox.show();
				return false;
			}
			if (String.valueOf(timeEnd.getValue()).compareTo(endDateGroup) < 0) {
				msgBox = new MessageBox("会计期间结束日期不能早于最后"
						+ "    " + "一张凭证日期！", 2, 1);
				msgBox.show();
				return false;
			}
		}
		// 判断会计期间与账套日期关系
		try {
			// Any failure to load the bookset blocks the save, and its message is shown to the
			// user.
			BooksetInfoDTO dto = booksetService.loadBookset(Global
					.getSetId());
			if (dto.getStartDate().compareTo(
					String.valueOf(timeStart.getValue())) > 0) {
				msgBox = new MessageBox("会计期间的起始日期不能小于账套起始日期！", 2, 1);
				msgBox.show();
				return false;
			}
		} catch (Exception e) {
			msgBox = new MessageBox("加载账套数据错误", e.getMessage(), 2, 1);
			msgBox.show();
			return false;
		}
		// 判断是否发生会计期间交叉
		for (int i = 0; i < datalist.size(); i++) {
			data = new XMLData();
			data = (XMLData) datalist.get(i);
			// The table stores the type as its label here. If either the edited period or the
			// compared one is an adjustment period, the overlap tests are skipped for that pair.
			if (i == row
					|| String.valueOf(data.get("period_type"))
							.equals("调整期")
					|| String.valueOf(currentData.get("period_type"))
							.equals("调整期")) {
				continue;
			}
			startDateGroup = String.valueOf(data.get("start_date"));
			endDateGroup = String.valueOf(data.get("end_date"));
			// The start date lies inside another period, for example 2023-03-15 inside
			// 2023-03-01..2023-03-31.
			if (String.valueOf(timeStart.getValue())
					.compareTo(startDateGroup) >= 0
					&& String.valueOf(timeStart.getValue())
							.compareTo(endDateGroup) <= 0) {
				msgBox = new MessageBox("会计期间不能交叉！" + "           "
						+ "错误日期：" + timeStart.getValue().toString(), 2, 1);
				msgBox.show();
				return false;
			}

			if (String.valueOf(timeEnd.getValue()).compareTo(startDateGroup) >= 0
					&& String.valueOf(timeEnd.getValue()).compareTo(endDateGroup) <= 0) {
				msgBox = new MessageBox("会计期间不能交叉！" + "           "
						+ "错误日期：" + timeEnd.getValue().toString(), 2, 1);
				msgBox.show();
				return false;
			}
			// The new range covers another period completely, a case the two single-date tests
			// above miss, for example 2023-02-20..2023-04-10 around March.
			if (String.valueOf(timeStart.getValue()).compareTo(startDateGroup) <= 0
					&& String.valueOf(timeEnd.getValue()).compareTo(endDateGroup) >= 0) {
				msgBox = new MessageBox("会计期间不能交叉！" + "           "
						+ "您选择的期间包含其他期间！", 2, 1);
				msgBox.show();
				return false;
			}
		}
		return true;
	}

	// 取数据
	private PeriodDTO getData() {
		PeriodDTO periodDto = new PeriodDTO();
		periodDto.setEndDate(String.valueOf(timeEnd.getValue()));
		periodDto.setStartDate(String.valueOf(timeStart.getValue()));
		periodDto.setPeriodName(String.valueOf(txtPeriod.getValue()));
		// The combo value is the numeric code taken from strComoContent, so it parses as an int.
		periodDto.setPeriodType(Integer.parseInt(String.valueOf(comboSortType
				.getValue())));
		periodDto.setStartVoucherNo(Integer.parseInt(String.valueOf(txtVoucherNo
				.getValue())));
		return periodDto;
	}

	// 调整相邻会计期间的起止日期
	private void modifyAsNear(PeriodDTO periodDto) throws Exception {
		int allRows = owner.getTable().getRowCount();
		int currentRow = owner.getTable().getCurrentRowIndex();
		// The last row is never adjusted, and neither are its neighbours when it is the one being
		// edited.
		if (currentRow != (allRows - 1)) {
			XMLData periodData = null;
			// The previous period now ends one day before the new start; a start of 2023-03-01
			// gives the previous period an end of 2023-02-28.
			if (currentRow != 0) {
				periodData = (XMLData) owner.getTable().getDataByIndex(currentRow - 1);
				periodData.put("end_date", getWantDate(String.valueOf(periodDto
						.getStartDate()), -1));
				// The neighbour row holds its type as a label, which is turned into a code before
				// it is saved, the same as for the edited row.
				periodData.put("period_type", BookUIUtil.getStringNo(
						strComoContent, String.valueOf(periodData.get("period_type"))));
				periodService.updatePeriod(periodData);
			}
			// When the edited row is the second to last, the following row keeps its start date.
			if (currentRow != (allRows - 2)) {
				periodData = (XMLData) owner.getTable().getDataByIndex(currentRow + 1);
				// The next period now starts one day after the new end; an end of 2023-12-31 gives
				// a next start of 2024-01-01 because Calendar rolls the year over.
				periodData.put("start_date", getWantDate(String.valueOf(periodDto
						.getEndDate()), 1));
				periodData.put("period_type", BookUIUtil.getStringNo(
						strComoContent, String.valueOf(periodData.get("period_type"))));
				periodService.updatePeriod(periodData);
			}
		}
	}
	
	/**
	 * 得到给定日期偏移指定天数后的日期
	 */
	public String getWantDate(String date, int day) {
		// If parsing fails, the stack trace is printed and the calendar keeps the current time
		// unshifted, so today's date is returned.
		Calendar cal = Calendar.getInstance();
		try {
			Date currentDate = DateUtil.formatDate(date);
			cal.setTime(currentDate);
			cal.add(Calendar.DATE, day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return DateUtil.dateToString(cal.getTime());
	}
	
	// 退出
	public void quit() {
		this.dispose();
	}
}
