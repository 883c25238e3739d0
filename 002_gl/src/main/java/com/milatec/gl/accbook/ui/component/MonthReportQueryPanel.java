/*
 * A Swing panel that collects month-report query settings: book type, accounting month, ten-day
 * stage, money unit and whether unposted vouchers are included. The constructor takes the first
 * book type's condition DTO from the supplied map, builds the combo-box models, lays out one row
 * of controls, then restores the money unit last saved in a local XML file before attaching the
 * book-type listener. Changing the book type swaps the shared conditionDTO for the map entry of
 * the chosen name. getQueryCondition copies the current widget values into that DTO and saves the
 * money unit back to the local file.
 */
package com.milatec.gl.accbook.ui.component;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.util.IMonthReportConstants;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.io.FileExportor;
import com.milatec.gl.core.util.io.FileImporter;
import com.milatec.gl.core.util.io.XMLExportor;
import com.milatec.gl.core.util.io.XMLImporter;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.util.Global;

import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class MonthReportQueryPanel extends JPanel implements IMonthReportConstants{

	private static final long serialVersionUID = -1293745216099309665L;
	private FComboBox accType = new FComboBox("账簿类型：");
	private FComboBox periodMonth = new FComboBox("会计期间：");
	private FComboBox periodDays = new FComboBox();
	private FComboBox moneyUnit = new FComboBox("金额单位：");
	private FCheckBox accoutCheckBox = new FCheckBox("含未记账凭证");
	/**
	 * Map from book-type name to its AccBookCommonConditionDto; the listener looks entries up by
	 * the name resolved from accTypeModel.
	 */
	private Map conditionData = null;
	/**
	 * The DTO that getQueryCondition fills and returns; it stays null if the constructor returned
	 * early or the map holds no entry for the chosen name.
	 */
	private AccBookCommonConditionDto conditionDTO = null;
	private String accTypeModel = "";
	private String moneyModel = "";

	public MonthReportQueryPanel(String[] monthTypeNames, Map conditonData,UICommonAccBook uiAccBook,boolean isShowPeriodDays) {
		super();
		this.conditionData = conditonData;
		// With no type names the constructor stops here, so no controls are added, no listener is
		// attached and conditionDTO stays null.
		if(monthTypeNames == null || monthTypeNames.length <= 0)
			return;
		conditionDTO = (AccBookCommonConditionDto)conditonData.get(monthTypeNames[0]);
		accTypeModel = parseAccTypeModel(monthTypeNames);
		moneyModel = parseMoneyModel();
		createUI();
		// When the ten-day selector is hidden, its value is fixed at "0" (all), so
		// getQueryCondition still has a number to parse; when shown, it offers only 1 to 3 and
		// starts at 1.
		if(!isShowPeriodDays){
			periodDays.setVisible(false);
			periodDays.setRefModel("0#全部+1#上旬+2#中旬+3#下旬");
			periodDays.setValue("0");
		}else{
			periodDays.setRefModel("1#上旬+2#中旬+3#下旬");
			periodDays.setValue("1");
		}
		// This runs after createUI has set the money model, so the stored code can match an
		// option; with no saved file the code is "1".
		moneyUnit.setValue(getLocalMoneyUnit());
		initListener();
	}

	private void createUI(){
		accType.setRefModel(accTypeModel);		
		periodMonth.setRefModel("01#1月份+02#2月份+03#3月份+04#4月份+05#5月份+06#6月份+07#7月份+08#8月份+09#9月份+10#10月份+11#11月份+12#12月份");		
		periodDays.setTitleVisible(false);
		accoutCheckBox.setTitlePosition("RIGHT");
		moneyUnit.setRefModel(moneyModel);
		accType.setProportion(0.25f);
		periodMonth.setProportion(0.28f);
		moneyUnit.setProportion(0.45f);
		RowPreferedLayout pfLayout = new RowPreferedLayout(400);
		pfLayout.setRowGap(0);
		pfLayout.setColumnGap(0);
		setLayout(pfLayout);   
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		// Blank JPanels act as spacers between the controls in this single row.
		this.add(new JPanel(), new TableConstraints(1, 400, true, true));
		this.add(new JPanel(), new TableConstraints(1, 5, true, true));
		this.add(accType,  new TableConstraints(1, 90, true, true));
		this.add(new JPanel(), new TableConstraints(1, 8, true, true));
		this.add(periodMonth, new TableConstraints(1, 80, true, true));
		this.add(new JPanel(), new TableConstraints(1, 2, true, true));
		this.add(periodDays, new TableConstraints(1, 30, true, true));
		this.add(new JPanel(), new TableConstraints(1, 5, true, true));
		this.add(accoutCheckBox, new TableConstraints(1, 40, true, true));
		this.add(new JPanel(), new TableConstraints(1, 5, true, true));
		this.add(moneyUnit, new TableConstraints(1, 50, true, true));
		this.add(new JPanel(), new TableConstraints(1, 400, true, true));
	}
	
	private void initListener(){
		accType.addValueChangeListener(new ValueChangeListener(){

			public void valueChanged(ValueChangeEvent event) {
				// The combo value is the index code built by parseAccTypeModel, for example "1";
				// it is resolved against accTypeModel to the type name, which then keys
				// conditionData.
				String accTypeName = BookUIUtil.getStringContent(accTypeModel, accType.getValue().toString());
				conditionDTO = (AccBookCommonConditionDto)conditionData.get(accTypeName.toString());
				MonthReportQueryPanel.this.validate();
				MonthReportQueryPanel.this.repaint();
			}
			
		});
	}
	
	/**
	 * Fills the same DTO instance each time rather than a copy, and each call also saves the
	 * chosen money unit locally; it returns null when no DTO is selected.
	 */
	public AccBookCommonConditionDto getQueryCondition(){
		if(conditionDTO != null){
			conditionDTO.setStID(Global.getSetId());
			conditionDTO.setSetYear(Global.getSetYear());
			conditionDTO.setMonthReportPeriod((String)periodMonth.getValue());
			// Stage values come only from the models set in the constructor, "0" to "3", so
			// parseInt receives a digit string.
			conditionDTO.setMonthReportStage(Integer.parseInt((String)periodDays.getValue()));
			conditionDTO.setIsCharge(new Boolean(accoutCheckBox.getValue().toString()));
			// The money unit is stored as its numeric code, for example 10000 for the 万 option.
			conditionDTO.setMoneyUnit(Integer.parseInt((String)moneyUnit.getValue()));
//			保持选中的金额单位为本地金额单位
			setMoneyUnitToLocal();
		}
		
		return conditionDTO;
	}
	
	/**
	 * Builds "index#name" entries joined by "+": {"A","B"} gives "0#A" + "+1#B" before the
	 * trailing "+" is cut, i.e. "0#A+1#B"; an empty array yields "".
	 */
	private String parseAccTypeModel(String[] accTypeNames) {
		String accTypeModel = "";
		if(accTypeNames != null){
			for (int i = 0; i < accTypeNames.length; i++) {
				accTypeModel += i + "#" + accTypeNames[i] + "+";
			}
			if(accTypeModel.length() != 0){
				accTypeModel = accTypeModel.substring(0, accTypeModel.length() - 1);			
			}
		}
		return accTypeModel;
	}
	
	private String parseMoneyModel(){
		String moneyModel = "";
        // The suffix comes from the bookset parameters; a null, empty or literal "null" value
        // falls back to 元, so the options become 元, 千元, 万元 and 亿元 under codes 1, 1000, 10000 and
        // 100000000.
        IBooksetService booksetService = (IBooksetService)BusinessFactory.getOuterIBooksetService();
        BooksetInfoDTO booksetDTO = booksetService.getBooksetInfoDTO();
		if(booksetDTO != null){
			BooksetParaDTO paraDTO = booksetDTO.getParaDTO();
			String suffix = paraDTO.getMoneyUnit();
			if(suffix == null || suffix.equals("") || suffix.equals("null")){
				suffix = "元";
			}
			moneyModel = new StringBuffer().append("1#").append(suffix).append("+1000#千").append(suffix).append("+10000#万").
						append(suffix).append("+100000000#亿").append(suffix).toString();
		}else{
			moneyModel = "1#元+1000#千元+10000#万元+100000000#亿元";
		}
		return moneyModel;
	}
	
	/**
	 * Returns the label for the selected code, for example 万元 for "10000", and falls back to 元
	 * when the lookup yields nothing usable.
	 */
	public String getMoneyUnitName(){
		String moneyNo = moneyUnit.getValue().toString();
		String moneyName = BookUIUtil.getStringContent(moneyModel, moneyNo);
		if(moneyName == null || moneyName.equals("") || moneyName.equals("null")){
			moneyName = "元";
		}
		return moneyName;
	}
	
	/**
	 * 设置本地金额单位
	 */
	private void setMoneyUnitToLocal(){
		try {
			// A failed save is reported in a message box but does not stop getQueryCondition from
			// returning the DTO.
			FileExportor xmlExporter = new XMLExportor("local_money_unit","", "", true);
			xmlExporter.exportFile((String)moneyUnit.getValue());
		} catch (Exception e) {
			e.printStackTrace();
			new MessageBox("将金额单位保存在本地发生异常：", e.getMessage(), 2, 1).show();
		}
	}
	
	/**
	 * 获取本地金额单位
	 */
	private String getLocalMoneyUnit(){
		List importList = null;
		try {
			FileImporter fileImporter = new XMLImporter("local_money_unit.xml");
			importList = fileImporter.importFile(String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing or unreadable file leaves the list null or empty, and the default code "1"
		// selects the base unit.
		if(importList == null || importList.isEmpty()){
			return "1";
		}
	
		return (String)importList.get(0);
	}
}
