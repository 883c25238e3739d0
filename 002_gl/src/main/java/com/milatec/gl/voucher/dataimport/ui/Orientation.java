/*
 * Small dialog for locating a record: the user picks a field from a combo box and then types or
 * chooses a value for it. setConfigDTO marks which fields use an FTreeAssistInput, setData fills
 * the field list, and initControlShow swaps the value control to match the selected field. Call
 * setConfigDTO first, because any field not yet marked falls back to the text box. After the
 * dialog closes, isQuitBySure shows whether it was confirmed, and getData returns the choice as a
 * one-entry map.
 */
package com.milatec.gl.voucher.dataimport.ui;

import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.dataimport.dto.ImportConfigDTO;
import com.milatec.gl.voucher.dataimport.dto.ImportFieldDTO;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class Orientation extends AbstractInputEditView {
	private static final long serialVersionUID = 6248721561338889088L;
	
	private FComboBox box;
	private FTextField text;//文本框
	private FTreeAssistInput tree;//辅助核算
	
	/**
	 * Holds the value control on screen now, either text or tree; getData reads from it, and it
	 * stays null until initControlShow first runs.
	 */
	Component currentComp = null;
	public boolean isQuitBySure = false;
	/**
	 * Keys are lower-cased database names with "_id" appended; only the presence of a key matters,
	 * and every value is "true".
	 */
	private Map map = new HashMap();//辅助核算字段列表

	public Orientation(){
		setTitle("定位");
		setDefaultSize(new Dimension(260,120));
		createView();
		
		setButtonWidthRatio(100,30,15);
		
		box = new FComboBox();
		text = new FTextField();
		tree = new FTreeAssistInput();
		
		box.setTitle("定位字段");
		text.setTitle("字段内容");
		tree.setTitle("字段内容");
		
		JPanel p = new JPanel();
		p.setLayout(new RowPreferedLayout(100));
		p.add(new JLabel(),new TableConstraints(1,5));
	    p.add(box,new TableConstraints(1,80));
	    p.add(new JLabel(),new TableConstraints(1,15));
	    p.add(new JLabel(),new TableConstraints(1,5));
	    p.add(text,new TableConstraints(1,80));
	    p.add(new JLabel(),new TableConstraints(1,15));
	    p.add(new JLabel(),new TableConstraints(1,5));
	    p.add(tree,new TableConstraints(1,80));
	    
	    this.getContentPanel().setLayout(new BorderLayout());
	    this.getContentPanel().add(p,BorderLayout.CENTER);
	    
	    // Until setData triggers initControlShow, the text box is the visible value control.
	    tree.setVisible(false);
	    
	    this.setResizable(false);
	
	    //事件绑定
	    box.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent event) {
				initControlShow();
			}
		});
		
	}

	public void setData(Object obj) {
		if(obj instanceof List) {
			List l = (List) obj;
			Map m = null;
			String s = "";
			// Only the first key of each map is read, as the field code, with its value as the
			// label. Entries are joined as code#label with '+' between them, so [{dept_id=Dept},
			// {amount=Amount}] gives "dept_id#Dept+amount#Amount".
			for(int i=0;i<l.size();i++) {
				m = (Map)l.get(i);
				if(!"".equals(s)) {
					s+="+"+m.keySet().toArray()[0]+"#"+m.get(m.keySet().toArray()[0]);
				}else {
					s += m.keySet().toArray()[0]+"#"+m.get(m.keySet().toArray()[0]);
				}
			}
			box.setRefModel(s);
			
			initControlShow();//刷新界面
		}
	}

	/**
	 * Returns {selected field code: entered value}; if no value control has been chosen yet, the
	 * map is empty.
	 */
	public Object getData() {
		Map m = new HashMap();
		if(currentComp instanceof FTextField ) {
			m.put(box.getValue(),text.getValue());
		}else if (currentComp instanceof FTreeAssistInput) {
			m.put(box.getValue(),tree.getValue());
		}
		return m;
	}

	public void setParent(Object obj) {
	}
	/**
	 * 确定
	 */
	protected void sure() {
		// The flag is set before dispose so the caller can tell a confirmed close from any other.
		this.isQuitBySure = true;
		this.dispose();
	}
	
	protected void initControlShow() {
		String v = (String)DataTools.formatNull(box.getValue());
		// A marked field gets the tree input, whose source is the code with every "_id" removed
		// and then upper-cased, so "dept_id" becomes "DEPT".
		if(null != map.get(v)) {
			currentComp = tree;
			tree.setVisible(true);
			if(!DataTools.isNull(v)) {
				tree.setSource(v.replaceAll("_id","").toUpperCase());
			}
		}else {
			currentComp = text;
			text.setVisible(true);
		}
		
		// The panel is rebuilt from scratch so that only the combo and the current value control
		// are laid out; the other control is simply not added.
		this.getContentPanel().removeAll();
		JPanel p = new JPanel();
		p.setLayout(new RowPreferedLayout(100));
		p.add(new JLabel(),new TableConstraints(1,5));
	    p.add(box,new TableConstraints(1,80));
	    p.add(new JLabel(),new TableConstraints(1,15));
	    p.add(new JLabel(),new TableConstraints(1,5));
	    p.add(currentComp,new TableConstraints(1,80));
	    
	    this.getContentPanel().setLayout(new BorderLayout());
	    this.getContentPanel().add(p,BorderLayout.CENTER);
	    
	    this.getContentPanel().validate();
	    this.getContentPanel().repaint();
	}
	
    public void setConfigDTO(ImportConfigDTO config) {
    	if(config != null && config.getImportFieldDTOList() != null) {
    		List l = config.getImportFieldDTOList();
    		Iterator it = l.iterator();
    		ImportFieldDTO f = null;
    		while(it.hasNext()) {
    			f = (ImportFieldDTO) it.next();
    			if("2".equals(f.getFieldType())) {//辅助核算
    				// Uses the same key format that initControlShow reads, so the DB name "DEPT"
    				// is stored as "dept_id".
    				map.put(f.getField_DBName().toLowerCase()+"_id","true");
    			}
    		}
    	}
    }
    
}
