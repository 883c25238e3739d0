/*
 * Query-condition panel for the budget reports: a report-type combo, voucher-status combo, month
 * combo and a disabled money-unit combo. One constructor builds a default type DTO from the
 * account type, one takes a given DTO, and one offers a selectable list of names with their DTOs
 * in a map. getCondition fills the chosen DTO with month, year, set id, unit and voucher status,
 * and returns it. The DTO it returns is this panel's own field, changed on each call.
 */
package com.milatec.gl.other.budgetacc.ui.part;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BudgetEIOQueryConditionPanel
		extends JPanel {
	private static final long	serialVersionUID	= 4531109359910457125L;

	@SuppressWarnings( "unused" )
	private static final String MONTHS = "01#一月+02#二月+03#三月+04#四月+05#五月+06#六月+07#七月+08#八月+09#九月+10#十月+11#十一月+12#十二月";

	/**
	 * getCondition stores the index plus one as the unit: the first entry gives 1 and the last
	 * gives 5. The combo is disabled, so the first entry stays selected.
	 */
	private final static String[] moneyType = {
			"元", "千元", "万元", "千万元", "亿万元"
	};
	
	private final static String TYPE_NAME = "报表类型";

	/**
	 * The selected index goes straight into voucherStatus: 0 for the first entry up to 4 for the
	 * last.
	 */
	private final static String[] status = { 
			"全部", "未审核", "审核未记账",
			"未记账", "记账"
	};

	private JComboBox				cbType;

	private FComboBox					cbEndMon		= new FComboBox(  );

	private JComboBox				cbMoney			= new JComboBox( moneyType );
	
	private JComboBox				cbVouStatus     = new JComboBox(status);

	private BudgetAccBookTypeDTO		type;

	private String[]				names;
	
	private Map conditions;

	/**
	 * The default DTO must exist before init, which reads its condition name for the type combo.
	 */
	public BudgetEIOQueryConditionPanel( String accType ) {
		this.initDefaultType(accType);
		this.init( accType);
	}

	public BudgetEIOQueryConditionPanel( BudgetAccBookTypeDTO type ) {
		this.type = type;
		this.init(  type.getConditionType() );
	}

	/**
	 * conditions maps each name in typeList to its DTO and is read by getCondition; this layout
	 * always shows a single month combo.
	 */
	public BudgetEIOQueryConditionPanel(String[] typeList,Map conditions,String selectedItem,String accType) {
		this.names= typeList;
		this.conditions = conditions;
		setLayout(new GridLayout(1, 1));
		setBorder(BorderFactory.createTitledBorder("查询条件"));
		JPanel panelHigh = new JPanel(new FlowLayout(0, 10, 10));
		cbType = new JComboBox(typeList);
		JLabel typeLable = new JLabel("报表类型");
		panelHigh.add(typeLable);
		panelHigh.add(cbType);
		JLabel vouStatus = new JLabel("凭证状态");
		panelHigh.add(vouStatus);
		panelHigh.add(cbVouStatus);

		JLabel labelEndMon = new JLabel("月    份");
		panelHigh.add(labelEndMon);
		
		cbEndMon.setRefModel("01#一月+02#二月+03#三月+04#四月+05#五月+06#六月+07#七月+08#八月+09#九月+10#十月+11#十一月+12#十二月");
		
		panelHigh.add(cbEndMon);

		JLabel labelUnit = new JLabel("金额单位");
		panelHigh.add(labelUnit);
		panelHigh.add(cbMoney);
		cbMoney.setEnabled(false);
		this.add(panelHigh);
		this.setComponentSize();
		
		cbType.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent event) {
			}
		});
	}
	
	/**
	 * "bankSaving" gets the bank deposit titles and any other value the other-fund titles; both
	 * get the EN and ST query fields.
	 */
	private void initDefaultType(String accType){
		type = new BudgetAccBookTypeDTO();
		if (accType.equals("bankSaving")){
			type.setConditionName("银行存款余额明细表");
			type.setTitle("银行存款余额明细表");
		}else{
			type.setConditionName("预算单位其他资金流量表");
			type.setTitle("预算单位其他资金流量表");
		}
		type.setDetailTitle("国库收付中心");
		List queryList = new ArrayList();
		QueryField field = new QueryField();
		field.setId("EN");
		field.setDataSource("EN");
		field.setName("预算单位");
		queryList.add(field);
		field = new QueryField();
		field.setId("ST");
		field.setDataSource("ST");
		field.setName("编制单位");
		queryList.add(field);
		type.setQueryFields(queryList);
	}

	protected void init(String accType) {
		this.setLayout(new GridLayout(1, 1));
		this.setBorder( BorderFactory.createTitledBorder( "查询条件" ) );
		JPanel panelHigh = new JPanel( new FlowLayout( FlowLayout.LEFT, 10, 10 ) );
		cbEndMon.setRefModel("01#一月+02#二月+03#三月+04#四月+05#五月+06#六月+07#七月+08#八月+09#九月+10#十月+11#十一月+12#十二月");
		cbType = new JComboBox( new String[]{ type.getConditionName() } );
		cbType.setEnabled(false);
		JLabel labelType = new JLabel("报表类型");
		panelHigh.add( labelType );
		panelHigh.add( cbType );
		JLabel vouCondition = new JLabel("凭证状态");
		panelHigh.add(vouCondition);
		panelHigh.add(cbVouStatus);
		JLabel labelEndMon = null;
		// For "otherFund" the month is labelled as a range ending at the combo, which starts at
		// "12"; other types show one month.
		if (accType.equals("otherFund")){
			labelEndMon = new JLabel("月份范围");
			panelHigh.add(labelEndMon);
			JLabel toLable = new JLabel("至");
			panelHigh.add(toLable);
			panelHigh.add(cbEndMon);
			cbEndMon.setValue("12");
		}else{
			labelEndMon = new JLabel("月    份");
			panelHigh.add(labelEndMon);
			panelHigh.add(cbEndMon);
		}
		
		JLabel labelUnit = new JLabel("金额单位");
		panelHigh.add( labelUnit );
		panelHigh.add( cbMoney );
		cbMoney.setEnabled(false);
		this.add( panelHigh );

		this.setComponentSize(  );
	}
	
	public Map getConditions(){
		return this.conditions;
	}
	
	public String[] getNames(){
		return this.names;
	}
	
	/**
	 * With a map, the DTO is replaced by the entry for the selected name. When there is no entry
	 * and no DTO yet, a new one named after the selection is made.
	 */
	public BudgetAccBookTypeDTO getCondition(  ) {
		if (this.conditions != null){
			this.type = (BudgetAccBookTypeDTO)this.conditions.get((String)cbType.getSelectedItem());
		}
		if (this.type == null){
			this.type = new BudgetAccBookTypeDTO();
			type.setConditionName((String)cbType.getSelectedItem());
		}
		type.setEndMonth( (String)this.cbEndMon.getValue() );
		type.setSetYear(Global.getSetYear());
		String stID = Global.getSetId();
		// Without a set id from Global, a fixed id constant is used.
		if (stID == null){
			stID = "{45343C2A-4F6C-4FAB-80E9-5BFBE48D8AE4}";
		}
		type.setStID(stID);

		int index = this.cbMoney.getSelectedIndex(  );
		type.setMoneyUnit( index + 1 );
		type.setMoneyName( ( String ) this.cbMoney.getSelectedItem(  ) );
		type.setVoucherStatus(cbVouStatus.getSelectedIndex());
		return type;
	}

	/**
	 * Must run after cbType is created, since it sizes that combo.
	 */
	protected void setComponentSize(  ) {
		Dimension dimension = new Dimension( 110 , 20 );
		this.cbType.setPreferredSize( new Dimension(220, 20) );
		this.cbEndMon.setPreferredSize( dimension );
		this.cbMoney.setPreferredSize( dimension );
		this.cbEndMon.setTitleVisible(false);
	}
	
	
	
	/**
	 * The combo index is zero-based, so index 0 returns 1.
	 */
	public int getMonth(){
	    return this.cbEndMon.getSelectedIndex() + 1;
	}
}
