/*
 * Shows a dialog for locating a record: the user picks a field and enters the value to look for,
 * and getData returns them as a one-entry map from field to value. setData fills the field list
 * from a list of maps. Each change of field calls initControlShow, which chooses a text box or a
 * tree assist input for the value and rebuilds the content panel around it. OK sets isQuitBySure
 * and disposes the dialog.
 */
package com.milatec.gl.configmanage.codecontrans.ui;

import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UIOrientation extends AbstractInputEditView {

	private FComboBox box;

	private FTextField text;
	
	private FTreeAssistInput tree;

	/**
	 * The value input currently on screen, which getData reads from; it stays null until
	 * initControlShow runs.
	 */
	Component currentComp = null;
	
	public boolean isQuitBySure = false;
	
	/**
	 * 定位字段中需要用树形辅助录入的字段
	 */
	private Map map = new HashMap();
	
	public UIOrientation() {
		setTitle("定位");
		setDefaultSize(new Dimension(260, 120));
		createView();
		setButtonWidthRatio(100, 30, 15);
		
		box = new FComboBox();
		text = new FTextField();
		tree = new FTreeAssistInput();
		
		box.setTitle("定位字段");
		text.setTitle("字段内容");
		tree.setTitle("字段内容");
		
		JPanel p = new JPanel();
		p.setLayout(new RowPreferedLayout(100));

		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(box, new TableConstraints(1, 80));
		p.add(new JLabel(), new TableConstraints(1, 15));

		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(text, new TableConstraints(1, 80));
		p.add(new JLabel(), new TableConstraints(1, 15));

		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(tree, new TableConstraints(1, 80));

		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(p, BorderLayout.CENTER);
		
		tree.setVisible(false);
		
		this.setResizable(false);
		
		box.addValueChangeListener(new ValueChangeListener(){
			public void valueChanged(ValueChangeEvent e) {
				initControlShow();
			}
		});
	}


	public void setData(Object obj) {
		//list<map<code_name,code_context>>
		if (obj instanceof List){
			List l = (List)obj;
			
			Map m = null;
			String s = "";
			// Only the first key of each map is used, as the code, with its value as the label.
			// For example, {dept_id=部门} becomes dept_id#部门, and entries are joined with a plus.
			for (int i=0;i<l.size();i++){
				m = (Map)l.get(i);
				if (!"".equals(s)){
					s = s + "+"+(m.keySet().toArray())[0]+"#"+m.get(m.keySet().toArray()[0]);
				} else {
					s = m.keySet().toArray()[0]+"#"+m.get(m.keySet().toArray()[0]);
				}
			}
			this.box.setRefModel(s);
			this.initControlShow();
		}
	}

	public Object getData() {
		Map m = null;
		m = new HashMap();
		// With no input chosen yet, the map is returned empty.
		if (currentComp instanceof FTextField){
			m.put(this.box.getValue(), this.text.getValue());
		} else if (currentComp instanceof FTreeAssistInput ){
			m.put(this.box.getValue(), this.tree.getValue());
        }

		return m;
	}


	public void setParent(Object obj) {
		//不需要
	}

	//点击确定键返回相应的结果
	protected void sure() {
			isQuitBySure = true;
			this.dispose();
	}

	/**
	 * 动态改变定位字段的组件
	 */
	protected void initControlShow(){
		// Fields listed in map get the tree input, whose source is the field name with _id removed
		// and in upper case, so dept_id becomes DEPT. Every other field uses the plain text box.
		String v = (String)DataTools.formatNull(this.box.getValue());
		if(null != map.get(v)){
			currentComp = this.tree;
			this.tree.setVisible(true);
			if (!DataTools.isNull(v)){
				this.tree.setSource(v.replaceAll("_id", "").toUpperCase());
			}
		} else {
			currentComp = this.text;
			this.text.setVisible(true);
		}

		// The content panel is rebuilt with only the combo box and the chosen input, which drops
		// the other input from the layout. validate and repaint make the change show at once.
		this.getContentPanel().removeAll();
		
		JPanel p = new JPanel();
		p.setLayout(new RowPreferedLayout(100));

		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(box, new TableConstraints(1, 80));
		p.add(new JLabel(), new TableConstraints(1, 15));

		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(currentComp, new TableConstraints(1, 80));
		
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(p, BorderLayout.CENTER);
		getContentPanel().validate();
		getContentPanel().repaint();		
	}
	
}
