/*
 * Edits one AccBookCondition through a caption field, a combo of COA element names used as the
 * grouping choice, and a level-total check box. A second check box appears only when the "IEN"
 * element is chosen. Element names come from IElement.loadCoa, leaving out code "AS", and map
 * keeps code to name so combo entries can be matched back to codes. setAccCondition stores a
 * condition and fills the controls through setValue. getAccCondition writes the controls back into
 * that same object, and setPaneVisible switches between read-only and editable.
 */
package com.milatec.gl.other.budgetacc.ui;

import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 *预算外资金表设置界面
 *
 */
public class UIBudgetEIOSettingPanel extends JPanel implements ItemListener{

	private static final long serialVersionUID = -5976912833323066596L;
	JPanel gPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private FTextField txtReportName = new FTextField("标题", 40);
	private JComboBox groupBox;
	private static final String SHOWREFORM = "纳入预算单位"; // 是否纳入预算单位
	private static final String SHOWLEVELTOTAL = "是否逐级汇总"; // 是否逐级汇总

	private JCheckBox reformBox = new JCheckBox("纳入预算单位"); // 是否纳入预算单位
	private JCheckBox kCheck = new JCheckBox("是否逐级汇总");

	/**
	 * Element code to display name. It is filled once by initEleValue and used to turn a saved
	 * code into a combo entry and a combo entry back into a code.
	 */
	private Map map = new HashMap();
	
	private AccBookCondition accCondition = null;
	private IElement eleService = (IElement)BusinessFactory.getIElement( );
	
	public UIBudgetEIOSettingPanel(String type){
		// No condition is held yet, so this setValue call changes nothing. The controls are filled
		// only when setAccCondition is called.
		init(type);
		setValue();
	}
	
	/**
	 * 初始化
	 */
	private void init(String type) {
		JPanel panel = new JPanel(new GridLayout(4, 1));
		txtReportName.setPreferredSize(new Dimension(360, 20));
		txtReportName.setProportion(0.19f);
		panel.add(txtReportName);
		
		JLabel group = new JLabel("分组条件  ");
		Vector v = initEleValue();
		groupBox = new JComboBox(v);
		gPanel.add(group);
		gPanel.add(groupBox);
		panel.add(gPanel);
		// Both the item listener and the action listener call the same handler, which shows or
		// hides the "IEN" check box.
		groupBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				groupBoxActionEvent();
			}
		});
		groupBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				 groupBoxActionEvent();
			}
		});
		panel.add(kCheck);
		
			

		// 增加监听事件
		txtReportName.addValueChangeListener(new ValueChangeListener() {

			public void valueChanged(ValueChangeEvent e) {
			}

		});
		kCheck.addItemListener(this);

		this.add(panel, BorderLayout.CENTER);
	}
	
	private void groupBoxActionEvent(){
		// The selected name is compared with the name stored for code "IEN". If "IEN" is not in
		// the COA, the lookup is null and the box stays hidden.
		if(((String)groupBox.getSelectedItem()).equals(map.get("IEN"))){
			gPanel.add(reformBox);
			reformBox.setVisible(true);
			reformBox.setEnabled(true);
			reformBox.addItemListener(this);
			repaint();
		}else{
			reformBox.setVisible(false);
		}
		
	}
	
	private Vector initEleValue(){
		Vector v = new Vector();
		List list = getEleValues();
		for(int i=0; i<list.size(); i++){
			QueryField f = (QueryField) list.get(i);
			map.put(f.getId( ), f.getName( ));
			// Combo entries follow the element order returned by loadCoa.
			v.add( map.get(f.getId( )) );
		}
		return v;
	}
	
	private List getEleValues(){
		List list = new ArrayList();
		Map map = null;
		String value = null;
		String id = null;
		QueryField glf = null;
		try{
			// If loading fails, a dialog is shown and the fields collected so far are returned,
			// which may be an empty list.
			ElementDTO dto = eleService.loadCoa();
			List conditionList = dto.getCoaElement();
			for (int i = 0; i < conditionList.size(); i++) {
				// 获得每个要素并转换成QueryField对象
				map = (Map) conditionList.get(i);
				value = (String) map.get("ele_name");
				id = (String) map.get("ele_code");
				if( !("AS".equals(id)) ){
					glf = new QueryField();
					glf.setName(value);
					glf.setId(id);
					glf.setDataSource(id);
					list.add(glf);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(Global.mainFrame, "读取账套COA有误!");
		}
		
		return list;
	}
	
	/*得到查询model的值
	 * 
	 */
	public AccBookCondition getAccCondition() {
		// A fresh field list is loaded on every call, and only the field whose name matches the
		// combo is marked selected. For example, with the "IEN" entry chosen and its box ticked,
		// that field's data source becomes "true", while the others keep their own code as data
		// source.
		List list = getEleValues();
		for(int i=0; i<list.size(); i++){
			QueryField f =  (QueryField)list.get( i );
			if(((String)groupBox.getSelectedItem()).equals(map.get(f.getId( )))) {
				f.setSelected( true );
				if( "IEN".equals(f.getId( )) ){
					f.setDataSource( String.valueOf(reformBox.isSelected( )) );
					reformBox.setVisible( true );
					reformBox.setEnabled( false );
				}else{
					reformBox.setVisible( false );
				}
			}
		}
		
		// With no condition set, the rebuilt fields are discarded and null is returned.
		if (accCondition != null) {
			accCondition.setShowLevelTotal(kCheck.isSelected());
			accCondition.setReportCaption((String) txtReportName.getValue());
			accCondition.setGroupFields(list); 
		}
		return accCondition;
	}

	/**
	 * 设置当前的查询条件
	 * 
	 */
	public void setAccCondition(AccBookCondition accCondition) {
		if(accCondition==null){
			// A null argument is replaced by an empty condition, so the controls are refilled from
			// default values.
			accCondition = new AccBookCondition();
		}
		this.accCondition = accCondition;
		setValue();
	}
	
	/**
	 * 使用查询条件对象,填充设置界面
	 * 
	 */
	private void setValue() {
		if (accCondition != null) {
			List list = accCondition.getGroupFields( );
			String selectName = "";
			boolean reformValue = false;
			// If several fields are marked selected, the last one decides the combo entry.
			for( int i=0; i<list.size(); i++ ){
				QueryField qf = (  QueryField) list.get( i );
				if( qf.isSelected() ){
					selectName = qf.getId( );
					if( "IEN".equals(selectName) && "true".equals(qf.getDataSource( )) ){
						reformValue = true;
					}
				}
			}
			// With no selected field, the combo keeps its current entry.
			if( !("".equals( selectName )) ){
				groupBox.setSelectedItem( ( String ) map.get( selectName ) );
			}
			if( "IEN".equals( selectName ) ){
				reformBox.setSelected( reformValue );
				reformBox.setVisible( true );
				reformBox.setEnabled( false );
			}
			
			
			// 标题
			txtReportName.setValue(accCondition.getReportCaption());
			// 是否逐级汇总
			kCheck.setSelected(accCondition.isShowLevelTotal());

		} 
	}

	public void setPaneVisible(boolean flag) {
		txtReportName.setEditable(flag);
		groupBox.setEnabled( flag );
		
		// The "IEN" box follows the flag only when the held condition's selected field is "IEN";
		// otherwise it is hidden.
		if (accCondition != null) {
			List list = accCondition.getGroupFields( );
			for( int i=0; i<list.size(); i++ ){
				QueryField qf = (  QueryField) list.get( i );
				if( qf.isSelected() ){
					if( "IEN".equals( qf.getId( ) ) ){
						reformBox.setVisible( flag );
						reformBox.setEnabled( flag );
					}else{
						reformBox.setVisible( false );
					}
				}
			}
		}
		
		
		// 是否逐级汇总
		kCheck.setEnabled(flag);
	}

	public void itemStateChanged(ItemEvent e) {
		JCheckBox box = (JCheckBox) e.getSource();
		String text = box.getText();
		if (text.equals( SHOWLEVELTOTAL )) {
			// The level-total box writes straight into the held condition. This assumes
			// setAccCondition has already been called.
			accCondition.setShowLevelTotal(box.isSelected());
		}
		if (text.equals( SHOWREFORM )) {
		}
	}
}
