/*
 * Drives a modal dialog that creates or edits one no-budget pay bill type: a 3-character code, a
 * name, an accounting subject (an AS element), a print template code, and two tables of display
 * and query elements. The constructor builds the layout, wires the listeners and, in modify mode,
 * locks the code and subject fields. setData copies a config DTO into the fields and fills both
 * tables from the COA of the chosen subject, or from the book set's COA when no subject is set. On
 * confirm, getData pulls the fields back into the shared configDto; the handler then validates it,
 * builds a COA from the selected display elements, adds or updates a NOBUDGETTYPE element and
 * saves the config.
 */
package com.milatec.gl.other.nobudgetpay.ui.dialog;

import com.milatec.gl.accbooknew.accset.ui.AccBookBaseTablePanel;
import com.milatec.gl.accbooknew.accset.ui.UILogicTools;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt;
import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.BudgetElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayConfigDTO;
import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * Title:无指标拨款单窗口
 * </p>
 * 窗口包括会计科目、拨款单编号、拨款单名称、打印模板编号、窗口，窗口包括显示要素、查询条件设置
 */
public class BillTypeAddOrModifyDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds only the 3-character code typed by the user; getData and createDTO put
	 * Global.getSetCode() in front of it, and setData strips that prefix off again.
	 */
	public FTextField configCode = new FTextField("  拨款单类型编码:");// 拨款单类型编码

	private FTextField configName = new FTextField("  拨款单类型名称:");// 拨款单类型名称

    private FTextField reportCode = new FTextField("  打印模板编码:");// 打印模板编码
	
	private FPanel mainPanel = new FPanel();// 主pnl

	private FPanel centerPanel = new FPanel();// 中间pnl

	/**
	 * Assigned only after initUI and initListeners have run; the listeners read it when an event
	 * fires, and it chooses add or update on confirm and whether createDTO looks up an existing
	 * chr_id.
	 */
	private boolean isModify = false;// 是否修改标志

	// 显示要素panel
	private AccBookBaseTablePanel showElePanel = null;

	// 查询条件设置panel
	private AccBookBaseTablePanel queryElePanel = null;

	private FTreeAssistInput ele = null;// 会计科目

	private JButton confirmButton = new JButton("确定(O)");// 确定button

	private JButton cancelButton = new JButton("取消(C)");// 取消button

    private IElementService elementService = (IElementService) BusinessFactory.getElementService(); //要素service
	
	private ICoaOperService coaService = (ICoaOperService) BusinessFactory.getCoaService();// coa 要素service

	private IConfigManage configManage = (IConfigManage) BusinessFactory.getPayNoBudgetSetService(); // 服务层对象
	
	private IElement element =(IElement) BusinessFactory.getIElement();
	/**
	 * The DTO shared by every method here: setData replaces it, the subject listener clears and
	 * refills its element lists in place, and getData writes the field values back into it before
	 * saving.
	 */
	private NoBudgetPayConfigDTO configDto = null;

	/**
	 * 构造函数
	 * 
	 * @param isModify
	 */
	public BillTypeAddOrModifyDialog(boolean isModify,
			NoBudgetPayConfigDTO configDto) {
		super(Global.mainFrame, true);
		// In modify mode the given DTO is kept; in add mode a new empty DTO replaces whatever was
		// passed in.
		if (isModify) {
			this.configDto = configDto;
			super.setTitle("修改拨款单设置");
		} else {
			this.configDto = new NoBudgetPayConfigDTO();
			super.setTitle("新增拨款单设置");
		}
		this.initUI();
		this.initListeners();
		this.isModify = isModify;
		setIsEnabled(isModify);
	}

	/**
	 * 根据选定的显示要素生成COA，没有显示要素时返回null
	 */
	private XMLData insertCoa() throws Exception {

		// Adds one XMLData row per selected display field, giving its name, level and id with an
		// empty coa_detail_id. Null is returned only when the table is empty; if rows exist but
		// none is selected, the service still gets an empty element list.
		List coaElement = new ArrayList();
		List showEle = showElePanel.getData();
		if (showEle.isEmpty()) {
			return null;
		}
		XMLData coaData = null;

		for (int i = 0; showEle != null && i < showEle.size(); i++) {
			QueryField qf = (QueryField) showEle.get(i);
			if (qf.isSelected()) {
				coaData = new XMLData();
				coaData.put("ele_name", qf.getName());
				coaData.put("coa_detail_id", "");
				coaData.put("level_num", String.valueOf(qf.getLevelNum()));
				coaData.put("ele_code", qf.getId());
				coaElement.add(coaData);
			}
		}
		ElementDTO elementDto = new ElementDTO();
		// The COA code is "91" followed by the set code and the 3-character config code, for
		// example set code "001" and code "123" give "91001123".
		String newConfigCode = "91" + Global.getSetCode() + configCode.getValue();
		elementDto.setChrCode(newConfigCode);
		elementDto.setCoaElement(coaElement);
		elementDto.setRelationObject("noBudgetPay");
		ElementDTO resultDto = null;
		try {
			resultDto = element.insertCoa(elementDto,Global.getSetId());
		} catch (Exception e) {
			// Any exception from the service is replaced by this fixed message, which the confirm
			// handler appends to its error box.
			throw new Exception("生成coa失败。");
		}
		// The caller reads "coa_id" from this XMLData and stores it on configDto.
		return resultDto.getCoa();
	}

	public void initUI() {
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder("增加拨款单"));
		// 布局主panel
		centerPanel.setLayout(new GridLayout(1, 2));

		FPanel panel = new FPanel();
		panel.setPreferredSize(new Dimension(500, 100));
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
		// Each input takes a 140-wide cell followed by a 120-wide blank cell, which adds up to the
		// 260 passed to the layout.
		panel.setLayout(new RowPreferedLayout(260));

		// 拨款单类型编码
		configCode.setProportion(0.30f);
		panel.add(this.configCode, new TableConstraints(1, 140));
		panel.add(new FBlankPanel(), new TableConstraints(1, 120));

		// 拨款单类型名称
		configName.setProportion(0.30f);
		panel.add(this.configName, new TableConstraints(1, 140));
		panel.add(new FBlankPanel(), new TableConstraints(1, 120));

		// 会计科目
		this.ele = makeTreeAssistInput("AS");
		this.ele.setProportion(0.30f);
		this.ele.setTitle("     会计科目:");
		this.ele.setOnlyLeafCanBeSelected(true);
		panel.add(ele, new TableConstraints(1, 140));
		panel.add(new FBlankPanel(), new TableConstraints(1, 120));
		ele.setFocus();

		// 打印模板编码
		reportCode.setProportion(0.30f);
		panel.add(this.reportCode, new TableConstraints(1, 140));
		panel.add(new FBlankPanel(), new TableConstraints(1, 120));
		// Default template code, shown until setData overwrites it with the DTO's report code.
		this.reportCode.setValue("002011");

		// 显示要素设置panel
		showElePanel = new AccBookBaseTablePanel();
		showElePanel.setBorderTitile("显示要素设置");
		showElePanel.setColumnVisble(2);

		// 查询条件要素设置panel
		queryElePanel = new AccBookBaseTablePanel();
		queryElePanel.setBorderTitile("查询条件设置");
		queryElePanel.setColumnVisble(2);

		centerPanel.add(showElePanel);
		centerPanel.add(queryElePanel);

		mainPanel.add(panel, BorderLayout.NORTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);

		// 布局按钮
		confirmButton.setMnemonic('O');
		cancelButton.setMnemonic('C');
		confirmButton.setToolTipText("ALT + O");
		cancelButton.setToolTipText("ALT + C");

		JPanel ButtomPanel = new JPanel();
		ButtomPanel.setPreferredSize(new Dimension(400, 30));
		ButtomPanel.setLayout(new RowPreferedLayout(300));
		ButtomPanel.add(new FPanel(), new TableConstraints(1, 110));
		ButtomPanel.add(this.confirmButton, new TableConstraints(1, 40));
		ButtomPanel.add(this.cancelButton, new TableConstraints(1, 40));

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		this.getContentPane().add(ButtomPanel, BorderLayout.SOUTH);
		this.setSize(new Dimension(600, 400));
		// 把当前对话框定位于屏幕中央
		BookUIUtil.setToScreenCenter(this);
	}

	/**
	 * 合并Coa科目
	 * 
	 * @param srcList 参数列表
	 */
	@SuppressWarnings("unchecked")
	private void mergeCoaList(List srcList, boolean isNull) {

		// When isNull is true, the COA elements of the current book set are used. Otherwise the AS
		// element picked in ele is looked up, and the details of its coa_id are loaded. If loading
		// fails, a message box is shown and coaList stays null, but the merge below still runs.
		List coaList = null;
		try {
			if (isNull){
                coaList = ((IBooksetService) BusinessFactory.getOuterIBooksetService()).getBooksetInfoDTO().getCoaElements();
			}else{
                ASElementDto asDto = (ASElementDto) elementService.findEleValue(Global.getSetId(), "AS", (String)ele.getValue());
	            coaList = coaService.getCoabyID(asDto.getCoa_id()).getCoaDetail();
			}
		} catch (Exception e) {
			DialogUtil.getMessageBox("获得帐套COA出错", "");
		}
		// Merges srcList in place against coaList by COA level; callers then pass the same list to
		// a table panel.
		UILogicTools.emergeShowListByCoaLevel(srcList, coaList, false);
	}

	private void initListeners() {

		confirmButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getData runs first, so configDto reflects the screen before any check. The code
				// check then requires exactly three characters, so null, "12" or "1234" stop the
				// save.
				getData();
				String confiCode = (String) configCode.getValue();
				if (confiCode == null ) {
					DialogUtil.showMessageBox("请输入配置类型3位编码");
					return;
				} else if(confiCode.length() != 3){
					DialogUtil.showMessageBox("请输入配置类型3位编码");
					return;
				}
				
				try {
					// Messages from checkDTO are shown as they are, and the save stops.
					configManage.checkDTO(configDto);
				} catch (Exception e2) {
					DialogUtil.showMessageBox(e2.getMessage());
					return;
				}

				try {
					// Add path: duplicate code or name check, then a new COA and a new
					// NOBUDGETTYPE element, then a refresh of that element's cache.
					if (!isModify) {
						configManage.checkIsExistTheSameCodeOrName(configDto);
						XMLData data = insertCoa();
						if(data != null){
							configDto.setCoa_id((String)data.get("coa_id"));
						}
                        elementService.addElement(Global.getSetId(),
                                createDTO());
						elementService.refreshElement("", "NOBUDGETTYPE");
					} else {
						// Modify path: the existing option is removed by config_id first, and
						// saveOption below writes the edited one back. A new COA is generated on
						// every save.
						configManage.delOption(configDto.getConfig_id());
						XMLData data = insertCoa();
						if(data != null){
							configDto.setCoa_id((String)data.get("coa_id"));
						}
						elementService.updateElement(Global.getSetId(),createDTO());
					    elementService.refreshElement("", "NOBUDGETTYPE");
					}
					
				    // Shared by both paths; the dialog closes only after this succeeds, and any
				    // exception keeps it open with the error text.
				    configManage.saveOption(configDto);
				    DialogUtil.showMessageBox("保存成功");
				    dispose();
				} catch (Exception e1) {
					e1.printStackTrace();
					DialogUtil.showMessageBox("无指标拨款设置失败:"+e1.getMessage());
				}
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BillTypeAddOrModifyDialog.this.dispose();
			}
		});
		// 会计科目变化时重新加载显示要素和查询条件
		ele.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				// 会计科目赋值编码和名称
				if (ele.getText() != null && !ele.getText().equals("")) {
					String asName = (String) ele.getText();
					String[] billName = asName.split(" ");
					// 拨款名称赋值有名称
					configName.setValue(billName[1]);
				}

				// Both lists are emptied so they are rebuilt from the new subject's COA rather
				// than merged with the old one.
				configDto.getBill_show_elements().clear();
				configDto.getBill_query_elements().clear();

				if (ele.getValue() == null) {
					mergeCoaList(configDto.getBill_query_elements(), true);
					mergeCoaList(configDto.getBill_show_elements(), true);
				} else {

					mergeCoaList(configDto.getBill_query_elements(), false);
					mergeCoaList(configDto.getBill_show_elements(), false);
				}
				showElePanel.setData(configDto.getBill_show_elements());
				queryElePanel.setData(configDto.getBill_query_elements());
				// 当选择科目时将自动的将以及以下所有的科目默认选中
				if (ele.getValue() != null) {
					setShowPanelSelected();
				}
			}
		});
		// 名称 默认的科目值变化事件
		configName.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				if (ele.getValue() == null) {

				}
			}
		});

		// The cast expects the FTextField's child at index 1 to be its text box.
		JTextField config = (JTextField) configName.getComponent(1);
		config.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent arg0) {
				// Key code 10 is Enter. When no subject is chosen, pressing Enter in the name box
				// rebuilds both tables from the book set's COA.
				if (arg0.getKeyCode() == 10) { // with enter key
					if (ele.getValue() == null) {
						configDto.getBill_show_elements().clear();
						configDto.getBill_query_elements().clear();
						if (ele.getValue() == null) {
							mergeCoaList(configDto.getBill_query_elements(),
									true);
							mergeCoaList(configDto.getBill_show_elements(),
									true);
						} else {

							mergeCoaList(configDto.getBill_query_elements(),
									false);
							mergeCoaList(configDto.getBill_show_elements(),
									false);
						}
						showElePanel.setData(configDto.getBill_show_elements());
						queryElePanel
								.setData(configDto.getBill_query_elements());
					}
				}
			}

		});

	}

	/*
	 * 根据界面信息生成要素dto
	 */
	private CommonElementDto createDTO() {
		// The element code is the set code plus the config code without the "91" prefix, for
		// example "001" and "123" give "001123".
		BudgetElementDto elementDto = new BudgetElementDto();
		
		elementDto.setChr_code(Global.getSetCode()+(String)configCode.getValue());
		elementDto.setChr_name((String) configName.getValue());
		elementDto.setSt_id(Global.getSetId());
		elementDto.setEle_code("NOBUDGETTYPE");

		if (isModify) {
            // In modify mode the existing NOBUDGETTYPE element is found by that code, and its
            // chr_id is reused so updateElement targets the same record.
            CommonElementDto dto = elementService.findEleValue(Global.getSetId(), "NOBUDGETTYPE", elementDto.getChr_code());
			elementDto.setChr_id(dto.getChr_id());
		}
		return elementDto;
	}

	/**
	 * 判断是否生成coa
	 * 
	 * @return boolean
	 */
	private boolean isCreateCoa() {
		// Returns true at the first selected display field; a null or fully unselected list gives
		// false.
		boolean isCreateCoa = false;
		List eleList = showElePanel.getData();
		if (eleList != null) {
			for (int j = 0; j < eleList.size(); j++) {
				QueryField qf = (QueryField) eleList.get(j);
				if (qf.isSelected()) {
					return true;
				}
			}
		}
		return isCreateCoa;
	}

	private FTreeAssistInput makeTreeAssistInput(String source) {
		Dimension dimen = new Dimension(140, 20);
		// This local shadows the ele field; the caller assigns the returned control to the field.
		FTreeAssistInput ele = new FTreeAssistInput();
		ele.setIsSetValueByExistingData(false);
		ele.setOnlyLeafCanBeSelected(true);
		ele.setIsNeedRight(false);
		ele.setPreferredSize(dimen);
		ele.setSource(source);
		// Only non-deleted rows of the current set year are searched; toUpperCase makes "as" match
		// "AS" as well.
		String condition = " and is_deleted=0 and set_year="
				+ Global.getSetYear();
		if (source.toUpperCase().equals("AS")) {
			condition = condition + " and st_id = '" + Global.getSetId() + "' ";
		}
		ele.setSearchCondition(condition);
		return ele;
	}

	private void setIsEnabled(boolean isModify) {
		// Only modify mode changes anything: the code and subject are locked because createDTO
		// finds the existing element by the code. Add mode leaves both editable.
		if (isModify) {
			this.configCode.setEnabled(!isModify);
			this.configCode.setEditable(false);
			this.ele.setEnabled(!isModify);

		}
	}

	/**
	 * 将DTO中的信息显示到界面上
	 * 
	 * @param configDto
	 */
	public void setData(NoBudgetPayConfigDTO configDto) {
		this.configDto = configDto;
		// Stored codes carry the set code prefix, so only the last three characters are shown, for
		// example "001123" shows as "123"; any other code is shown unchanged.
		if (configDto.getConfig_code().startsWith(Global.getSetCode())) {
			this.configCode.setValue(configDto.getConfig_code().substring(
					configDto.getConfig_code().length() - 3));
		} else {
			this.configCode.setValue(configDto.getConfig_code());
		}
		this.configName.setValue(configDto.getConfig_name());
		this.ele.setValue(configDto.getAs_id());
		this.reportCode.setValue(configDto.getReportCode());
		// A non-empty subject loads that subject's COA into both lists; otherwise the book set's
		// COA is used.
		if (ele.getValue() != null && ele.getValue() != "") { // 有值
			mergeCoaList(configDto.getBill_query_elements(), false);
			mergeCoaList(configDto.getBill_show_elements(), false);
		} else { // 无值
			mergeCoaList(configDto.getBill_query_elements(), true);
			mergeCoaList(configDto.getBill_show_elements(), true);
		}
		this.showElePanel.setData(configDto.getBill_show_elements());
		this.queryElePanel.setData(configDto.getBill_query_elements());
		this.configDto = configDto;
	}

	/**
	 * 将界面上的信息保存到DTO中
	 */
	public NoBudgetPayConfigDTO getData() {
		// The subject's code is looked up by its id; with no subject, both as_id and as_code
		// become empty strings.
		if (ele.getValue() != null) {
			configDto.setAs_id((String) ele.getValue());
            CommonElementDto commDto = elementService.findEleValue(Global.getSetId(), "AS", configDto.getAs_id());
			configDto.setAs_code(commDto.getChr_code());
		} else {
			configDto.setAs_id("");
			configDto.setAs_code("");
		}
		// The config code is rebuilt from the set code and the field value on every call, so it
		// never carries the prefix twice.
		configDto.setConfig_code(Global.getSetCode()+(String)configCode.getValue());
		configDto.setConfig_name((String) configName.getValue());
		configDto.setBill_query_elements(queryElePanel.getData());
		configDto.setBill_show_elements(showElePanel.getData());
		configDto.setReportCode((String)reportCode.getValue());
		return configDto;
	}

	/**
	 * 将显示要素全部设为选定状态
	 */
	public void setShowPanelSelected() {

		// Every row must be a QueryFieldExt for this cast; the list is set back on the panel so
		// the table shows the new selections.
		List showList = showElePanel.getData();
		for (int i = 0; i < showList.size(); i++) {
			QueryFieldExt tempdata = (QueryFieldExt) showList.get(i);
			tempdata.setSelected(true);
		}
		showElePanel.setData(showList);
	}
}
