/*
 * Builds the query-condition panel for the payment bill screen. The first row holds bill type,
 * bill status, a date/bill-number radio pair and one slot that shows either the date range or the
 * bill-number range; a second row of element pickers is added by setEleCondCtl. The constructor
 * lays out the controls, wires the radio listeners and then fills default dates. Pickers are
 * registered in queryMap by data source, and getCondData reads the combos, the active range and
 * those pickers into one NoBudgetPayCondDTO.
 */
package com.milatec.gl.other.nobudgetpay.ui;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayCondDTO;
import com.milatec.gl.other.nobudgetpay.dto.ParamConfigDTO;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class QueryCondPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JPanel billConContainer = new JPanel(); // 依据查询条件构建控件的容器，类型、状态等
	private JPanel timeConContainer = new JPanel(); // 依据查询条件构建控件的容器，期间、单据号等
	private JPanel eleConContainer = new JPanel(); // 依据查询条件构建控件的容器，机构、科目等
	private FComboBox billType = new FComboBox("类型:"); // 单据类型
	private FComboBox billStatus = new FComboBox("状态:"); 
	
	 private FTimeChooser startDate = new FTimeChooser(""); 	 
	 private FTimeChooser endDate = new FTimeChooser("至"); 	
	 private FTextField startBillNo = new FTextField(""); // 开始单据号
	 private FTextField endBillNo = new FTextField("至"); // 结束单据号
	private JRadioButton date = new JRadioButton(); // 按日期查询方式
	private JRadioButton billNo = new JRadioButton(); // 按单据号查询方式
	private ButtonGroup buttonGroup = new ButtonGroup(); // 按钮的选择，被选择的按钮将与其他按钮关联，方便管理
	private JPanel choosePanel = new JPanel(); // 存放查询方式的选择按钮
	private JPanel startConPanel = new JPanel(); // 存放查询条件
	private JPanel endConPanel = new JPanel();	
	/**
	 * 存放单据类型、单据状态查询条件的容器， 考虑界面的外观，使用GridLayout， 将该Panel的布局分成3行， 就可以保证单据类型和状态两个容器中的控件纵向对齐了。
	 */
	private JPanel billConPanel = new JPanel(new GridLayout(3, 0));
	/**
	 * Keys are data-source codes and values are the FTreeAssistInput built for each; setEleCondCtl
	 * fills it and getCondData reads it.
	 */
	private Map queryMap = new HashMap(); // 查询需要的条件映射表，以方便获取用户填写的查询条件值

	private IElementService eleService = (IElementService) BusinessFactory.getElementService();
	private JPanel secPanel =new JPanel(new FlowLayout(FlowLayout.LEFT)); 
    private JPanel conPanel =new JPanel(new FlowLayout(FlowLayout.LEFT));  
    private JPanel firstPanel =new JPanel(new FlowLayout(FlowLayout.LEFT));		
	public QueryCondPanel() {
		// Starts in date mode, which matches the read-only bill-number fields set just below;
		// default dates are filled last, after layout and listeners.
		date.setSelected(true); // 设置缺省被选中
		date.setText("日期");
		billNo.setText("单号");
		startBillNo.setEditable(false);
		endBillNo.setEditable(false);
		this.setPreferredSize(new Dimension(300,110));
		initUI();
		initListeners();
		setDefaultCondTime();
	}

	private void initUI() {
		buttonGroup.add(date);
		buttonGroup.add(billNo);
		billType.setToolTipText(billType.getText());
		this.setLayout(new GridLayout(2,1)); 
		this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY),"查询方式"));
		  // 设置控件大小		
		billType.setPreferredSize(new Dimension(110,25));
		endDate.setPreferredSize(new Dimension(135,25));
		startDate.setPreferredSize(new Dimension(110,25));
		billStatus.setPreferredSize(new Dimension(110,40));
		startBillNo.setPreferredSize(new Dimension(110,25));
		endBillNo.setPreferredSize(new Dimension(135,25));				
		billType.setProportion(0.3f);
		billStatus.setProportion(0.4f);
		firstPanel.add(billType);
		firstPanel.add(billStatus);
		firstPanel.add(date);
		firstPanel.add(billNo);
		conPanel.add(startDate);
		startDate.setProportion(0.0f);
		startBillNo.setProportion(0.0f);
		endDate.setProportion(0.2f);
		endBillNo.setProportion(0.2f);
		conPanel.add(endDate);
		firstPanel.add(conPanel);	
		add(firstPanel); 
	}

	private void initListeners() {
		// Date mode enables the date choosers, locks the bill-number fields and puts the date pair
		// back into the shared slot; repaint and updateUI refresh the slot after its children
		// change.
		date.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                startDate.setEnabled(true);			
                endDate.setEnabled(true);		
                startBillNo.setEditable(false);			
                endBillNo.setEditable(false);
                conPanel.removeAll();
                conPanel.add(startDate);
                conPanel.add(endDate);
				conPanel.repaint();
				conPanel.updateUI();
				firstPanel.updateUI();
			}
		});

		// Bill-number mode mirrors the date listener: the date choosers are disabled and the
		// editable bill-number fields take their place in the slot.
		billNo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                startDate.setEnabled(false);			
                endDate.setEnabled(false);		
                startBillNo.setEditable(true);			
                endBillNo.setEditable(true);
                conPanel.removeAll();
                conPanel.add(startBillNo);
                conPanel.add(endBillNo);
				conPanel.repaint();
				conPanel.updateUI();
				firstPanel.updateUI();
			}
		});

	}

	/**
	 * 设置查询条件的默认时间
	 */
	private void setDefaultCondTime() {
		try {
			// 设置查询的默认开始时间为当前账套的年初
			startDate.timeSelect(DateUtil.formatDate(Global.getSetYear()
					+ "-01-01"));
			// 设置查询的默认结束时间为当前日期
			String curTime = DateUtil.dateToString(new Date());
			// The comparison is on strings, so it relies on curTime using the same year-month-day
			// layout. For set year Y with today in year Y+1, curTime sorts after Y-12-31 and the
			// end date is clamped to Y-12-31; otherwise today is used.
			if (curTime.compareTo(Global.getSetYear() + "-12-31") > 0) { // 默认查询结束日期不能为下一年，故取为12-31
				endDate.timeSelect(DateUtil.formatDate(Global.getSetYear()
						+ "-12-31"));
			} else {
				endDate.timeSelect(DateUtil.formatDate(curTime));
			}
		} catch (ParseException e) {
			// A parse failure only shows a message, leaving whichever date was already set, and
			// the constructor still completes.
			DialogUtil.showMessageBox("取得时间出错。");
		}
	}

	public FComboBox getBillTypeCtl() {
		return billType;
	}

	public FComboBox getBillStatusCtl() {
		return billStatus;
	}

	public JPanel getEleContainer() {
		return eleConContainer;
	}

	/**
	 * Builds a new DTO on each call from the current control values and the session attributes in
	 * Global.clientContext; the panel itself is not changed.
	 */
	public NoBudgetPayCondDTO getCondData() {
		NoBudgetPayCondDTO payCondDto = new NoBudgetPayCondDTO();
		payCondDto.setBill_status((String) billStatus.getValue());
		payCondDto.setBill_type((String) billType.getValue());
		ParamConfigDTO paramDto = new ParamConfigDTO();
		paramDto.setUser_id((String) Global.clientContext
				.getAttribute("user_id"));
		paramDto.setModule_id((String) Global.clientContext
				.getAttribute("module_id"));
		paramDto.setRole_id((String) Global.clientContext
				.getAttribute("role_id"));
		paramDto.setRg_code(Global.getCurrRegion());
		// State gets the same status value as bill_status.
		payCondDto.setState((String) billStatus.getValue());
		payCondDto.setConfigDto(paramDto);
		// Only the active mode's range is copied: query_type 0 with start and end time, or 1 with
		// start and end bill number. The other pair is left unset.
		if (date.isSelected()) { // 按日期查询
			payCondDto.setQuery_type("0");
			payCondDto.setStart_time((String) startDate.getValue());
			payCondDto.setEnd_time((String) endDate.getValue());
		} else {
			// 按单号查询
			payCondDto.setQuery_type("1");
			payCondDto.setStart_bill_no((String) startBillNo.getValue());
			payCondDto.setEnd_bill_no((String) endBillNo.getValue());
		}

		// 构建查询条件
		if (!queryMap.isEmpty()) {
			Iterator keyIterator = queryMap.keySet().iterator();
			while (keyIterator.hasNext()) {
				String key = (String) keyIterator.next();
				FTreeAssistInput assistInput = (FTreeAssistInput) queryMap.get(key);
				// A picker with nothing chosen adds no entry, so queryCon holds only the elements
				// the user filtered on.
				if (assistInput.getValue() == null) { // 没有选择任意一个值
					continue;
				}				
				// The picker's value is looked up through the element service for the current set
				// id, and the resulting chr_code, not the raw picker value, is stored under the
				// data-source key.
				CommonElementDto dto = eleService.findEleValue(Global.getSetId(),
						(String) key, (String) assistInput.getValue());

				payCondDto.getQueryCon().put(key, dto.getChr_code());
			}
		}

		return payCondDto;
	}

	// 依据选中的查询字段构建要素查询控件
	public void setEleCondCtl(List query) {
		
		// Clears the previous pickers before rebuilding the row; with a null list the row is only
		// emptied.
		secPanel.removeAll();				
		if (query != null) {
			for (int i = 0; i < query.size(); i++) {
			QueryField qf = (QueryField) query.get(i);
			if(qf.isSelected())
	           {	
				FTreeAssistInput ele = makeTreeAssistInput(qf.getDataSource());								
				ele.setTitle(" "+qf.getName()+":");
				// Short titles get a narrower picker: a two-character name such as 部门 gives
				// proportion 0.4 at 180x20, while a five-character name gives 0.5 at 200x20 with
				// the title on the left. These values replace the defaults set in
				// makeTreeAssistInput.
				if(qf.getName().length()<=4)
				{
				 ele.setProportion(0.4f);
				 ele.setPreferredSize(new Dimension(180,20));
				}
				else
				{ 
				 ele.setProportion(0.5f);
				 ele.setPreferredSize(new Dimension(200,20)); 
				 ele.setTitlePosition("LEFT");
				}
				// A repeated data source replaces the earlier picker in the map.
				queryMap.put(qf.getDataSource(), ele);
				
				secPanel.add(ele);					
	      }
		}
		this.add(secPanel);	
		secPanel.updateUI();
	  }
	}

	/**
	 * Creates a picker bound to a data source with default size and title. Its search filter is
	 * limited to non-deleted rows of the current set year, and for source AS, matched
	 * case-insensitively, also to the current set id.
	 */
	private FTreeAssistInput makeTreeAssistInput(String source) {
		Dimension dimen = new Dimension(140, 25);
		FTreeAssistInput ele = new FTreeAssistInput();
		ele.setPreferredSize(dimen);
		ele.setSource(source);
		ele.setProportion(0.3f);
		ele.setTitle("会计科目:");
		String condition = " and is_deleted=0 and set_year="
				+ Global.getSetYear();
		if (source.toUpperCase().equals("AS")) {
			condition += " and st_id = '" + Global.getSetId() + "' ";
		}
		ele.setSearchCondition(condition);
		return ele;
	}
}
