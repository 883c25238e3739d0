/*
 * A modal dialog that lists bill type configurations from configManage in a table and lets the
 * user add, edit or delete them. refreshPayBillType loads the raw configuration list into the
 * result field and turns each entry into an XMLData row keyed by the ids in configTitleId. The
 * modify button and a double-click look the chosen row's DTO up in result and open
 * BillTypeAddOrModifyDialog. Delete checks each selected type for business data through
 * payService, then removes its option, its NOBUDGETTYPE element and its coa. Each action reloads
 * the table afterwards, so result and the rows stay in step.
 */
package com.milatec.gl.other.nobudgetpay.ui.dialog;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayConfigDTO;
import com.milatec.gl.other.nobudgetpay.ibs.INoBudgetPay;
import com.milatec.gl.other.nobudgetpay.ui.UINoBudgetPay;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class BillTypeSetDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private FTable billTypeTable = new FTable();
	private JButton addButton = new JButton("新增设置(A)");
	private JButton delButton = new JButton("删除设置(D)");
	private JButton modifyButton = new JButton("修改设置(U)");
	private JButton cancelButton = new JButton("取消(C)");
	private IConfigManage configManage = (IConfigManage) BusinessFactory
			.getPayNoBudgetSetService();
	/**
	 * Parallel to configTitleId: index i gives the title of the column whose id is
	 * configTitleId[i], so both arrays must keep the same length and order.
	 */
	private String[] configTitleName = new String[] { "配置编号", "配置名称",
			"配置id", "会计科目", "会计科目id", "coa_id", "单据要素", "查询条件", "打印模板编码" };
	/**
	 * These ids are also the keys refreshPayBillType puts into each row, so a new column needs a
	 * matching data.put there.
	 */
	private String[] configTitleId = new String[] { "config_code",
			"config_name", "config_id", "as_name", "as_id", "coa_id",
			"elenames", "queryeles", "reportCode" };
	private IElementService elementService = (IElementService) BusinessFactory
			.getElementService();
	/**
	 * Raw GlConfigManage entries from the last successful load; getPayBillType searches this list,
	 * not the table rows.
	 */
	private List result = null;
	private INoBudgetPay payService = (INoBudgetPay) BusinessFactory
			.getNoBudgetPayService();
	private IElement element = (IElement) BusinessFactory.getIElement();

	/**
	 * Configurations with this code are left out of the table, so they cannot be edited or deleted
	 * here.
	 */
	private static final String INCOME_BILL_TYPE = "999999";

	/**
	 * Order matters: initUI builds the table and loads the data before the listeners are attached,
	 * and closing the window disposes the dialog.
	 */
	public BillTypeSetDialog(UINoBudgetPay uiPay) {
		super(Global.mainFrame, true);
		super.setTitle("拨款单设置");
		this.initUI();
		setCtlMnemonic();
		this.initListeners();
		this.addWindowListener(new DialogWindowListener());

	}

	/**
	 * 初始化控件
	 */
	public void initUI() {
		getContentPane().setLayout(new BorderLayout());
		JPanel ButtomPanel = new JPanel();
		ButtomPanel.setPreferredSize(new Dimension(600, 30));
		ButtomPanel.setLayout(new RowPreferedLayout(600));
		ButtomPanel.add(new FPanel(), new TableConstraints(1, 20));
		ButtomPanel.add(addButton, new TableConstraints(1, 60));
		ButtomPanel.add(delButton, new TableConstraints(1, 60));
		ButtomPanel.add(modifyButton, new TableConstraints(1, 60));
		ButtomPanel.add(new FPanel(), new TableConstraints(1, 50));
		ButtomPanel.add(cancelButton, new TableConstraints(1, 50));

		// The table columns must exist before refreshPayBillType fills rows and before the id
		// columns are hidden below.
		getContentPane().add(createBillTypeTable(), BorderLayout.CENTER);
		getContentPane().add(ButtomPanel, BorderLayout.SOUTH);
		refreshPayBillType();
		setSize(new Dimension(600, 400));

		// The id columns stay in each row's data because modify and delete read config_id and
		// coa_id from the selected row.
		billTypeTable.getColumnById("config_id").setVisible(false);
		billTypeTable.getColumnById("as_id").setVisible(false);
		billTypeTable.getColumnById("coa_id").setVisible(false);
		BookUIUtil.setToScreenCenter(this);

	}

	private void setCtlMnemonic() {
		cancelButton.setMnemonic('C');
		cancelButton.setToolTipText("ALT + C");
		addButton.setMnemonic('A');
		delButton.setMnemonic('D');
		modifyButton.setMnemonic('U');
		addButton.setToolTipText("ALT + A");
		delButton.setToolTipText("ALT + D");
		modifyButton.setToolTipText("ALT + U");
	}

	/**
	 * A true result blocks deletion of that type.
	 */
	private boolean isExistBillType(String type_id) {
		return payService.IsExistBillType(type_id);
	}

	private void initListeners() {
		// After the add dialog's setVisible returns, the table and result are reloaded.
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				BillTypeAddOrModifyDialog addDialog = new BillTypeAddOrModifyDialog(
						false, null);
				addDialog.setVisible(true);
				refreshPayBillType();
			}
		});

		modifyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Only the first selected row is edited.
				List result = billTypeTable.getSelectedData();
				if (result == null || result.size() == 0) {
					DialogUtil.showMessageBox("请选择无指标拨款单类型.");
					return;
				}
				XMLData data = (XMLData) result.get(0);
				NoBudgetPayConfigDTO configDto = getPayBillType((String) data
						.get("config_code"));
				// The DTO comes from the entry's object, but the id comes from the row, which
				// refreshPayBillType filled from the GlConfigManage wrapper.
				configDto.setConfig_id((String) data.get("config_id"));
				BillTypeAddOrModifyDialog addDialog = new BillTypeAddOrModifyDialog(
						true, configDto);
				addDialog.setData(configDto);
				addDialog.setVisible(true);
				refreshPayBillType();
			}
		});

		delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				List result = billTypeTable.getSelectedData();
				if (result == null || result.size() < 1) {
					DialogUtil.showMessageBox("请选择需要删除的拨款单设置！");
					return;
				}
				// Any answer other than OK cancels the delete.
				int stRet = DialogUtil.showConfirmDialog("确认删除当前选择的拨款单设置?",
						"拨款单设置");
				if (stRet != JOptionPane.OK_OPTION) {
					return;
				} else {
					try {
						// Rows are removed one at a time; if a later row still has business data,
						// the loop returns there, rows already removed stay removed, and the table
						// is not reloaded.
						for (int i = 0; result != null && i < result.size(); i++) {
							XMLData data = (XMLData) result.get(i);
							if (isExistBillType((String) data.get("config_code"))) {
								DialogUtil
										.showMessageBox("业务数据中已经存在此种类型的拨款单数据，不能删除.");
								return;
							}
							// Each row is removed in three steps: its configuration option by id,
							// its NOBUDGETTYPE element by code (skipped when the code is null),
							// then its coa by id.
							configManage
									.delOption((String) data.get("config_id"));
							if (((String) data.get("config_code")) != null) {
								elementService.deleteElementByCode(
										"NOBUDGETTYPE",
										(String) data.get("config_code"));
							}
							element.deleteCoaById((String) data.get("coa_id"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
				refreshPayBillType();
				DialogUtil.showMessageBox("拨款单类型删除成功");
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});

		// A double-click opens the same edit flow as the modify button.
		billTypeTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					List result = billTypeTable.getSelectedData();
					if (result == null) {
						DialogUtil.showMessageBox("请选择无指标拨款单类型.");
						return;
					}

					XMLData data = (XMLData) result.get(0);
					NoBudgetPayConfigDTO configDto = getPayBillType((String) data
							.get("config_code"));
					configDto.setConfig_id((String) data.get("config_id"));
					BillTypeAddOrModifyDialog addDialog = new BillTypeAddOrModifyDialog(
							true, configDto);
					addDialog.setData(configDto);
					addDialog.setVisible(true);
					refreshPayBillType();
				}
			}
		});
	}

	/**
	 * 创建拨款单类型表格
	 * @return FTable
	 */
	private FTable createBillTypeTable() {
		billTypeTable.setIsCheck(false);
		// Creates one column per title, each 100 wide, with the id of the same index.
		for (int i = 0; i < configTitleName.length; i++) {
			FBaseTableColumn col = new FBaseTableColumn();
			col.setTitle(configTitleName[i]);
			col.setWidth(100);
			col.setId(configTitleId[i]);
			billTypeTable.addColumn(col);
		}

		return billTypeTable;
	}

	// 根据给定的编码返回相应的拨款单类型
	private NoBudgetPayConfigDTO getPayBillType(String config_code) {
		// Linear search of result that returns the first DTO whose code matches; it returns null
		// if result is null or nothing matches.
		for (int i = 0; result != null && i < result.size(); i++) {
			GlConfigManage config = (GlConfigManage) result.get(i);
			NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) config
					.getObject();
			if (config_code == configDto.getConfig_code()) {
				return configDto;
			}
		}
		return null;
	}

	/**
	 * 刷新拨款单类型
	 */
	private void refreshPayBillType() {
		List payTypeList = new ArrayList();

		try {
			// If this call throws, result keeps the previous load and the table is rebuilt from
			// that.
			result = configManage.getOptionList("");
		} catch (Exception e) {
			DialogUtil.showMessageBox("取拨款单类型数据出错.");
		}
		for (int i = 0; result != null && i < result.size(); i++) {
			GlConfigManage config = (GlConfigManage) result.get(i);
			NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) config
					.getObject();
			if (configDto.getConfig_code().equals(INCOME_BILL_TYPE))
				continue;
			XMLData data = new XMLData();
			// When the code equals the current set code, only its last three characters are shown;
			// for example "001234" is shown as "234".
			if (configDto.getConfig_code().equals(Global.getSetCode()))
				data.put("config_code", configDto.getConfig_code().substring(
						configDto.getConfig_code().length() - 3));
			else
				data.put("config_code", configDto.getConfig_code());
			data.put("config_name", configDto.getConfig_name());
			data.put("config_id", config.getConfig_id());
			data.put("as_id", configDto.getAs_id());
			data.put("coa_id", configDto.getCoa_id());
			data.put("reportCode", configDto.getReportCode());

			//拨款单要素
			List eleList = configDto.getBill_show_elements();
			List queryList=configDto.getBill_query_elements();
			if (eleList != null) {
				String eleName="";
				for (int j = 0; j < eleList.size(); j++) {
					QueryField qf=(QueryField)eleList.get(j);
					if(qf.isSelected()){
						eleName+=qf.getName()+",";
					}
				}
				if(eleName.endsWith(","))
					eleName=eleName.substring(0, eleName.length()-1);
				
				data.put("elenames", eleName);
			}
			if (queryList != null) {
				String queryName="";
				for (int j = 0; j < queryList.size(); j++) {
					QueryField qf=(QueryField)queryList.get(j);
					if(qf.isSelected()){
						queryName+=qf.getName()+",";
					}
				}
				if(queryName.endsWith(","))
					queryName=queryName.substring(0, queryName.length()-1);
				
				data.put("queryeles", queryName);
			}
			// An empty account id shows a blank; otherwise the AS element is looked up for the
			// current set and shown as "code name".
			String as_id = configDto.getAs_id();
			if (as_id.equals(""))
				data.put("as_name", "");
			else {
				CommonElementDto dto = elementService
						.findEleValue(Global.getSetId(), "AS", as_id);
				data.put("as_name", dto.getChr_code() + " "
						+ dto.getChr_name());
			}
			payTypeList.add(data);

		}
		billTypeTable.setData(payTypeList);
	}

	private class DialogWindowListener extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			dispose();
		}
	}
}
