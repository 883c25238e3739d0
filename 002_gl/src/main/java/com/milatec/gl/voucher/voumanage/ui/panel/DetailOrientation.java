/*
 * Dialog for choosing a field and entering a value to locate by. setData fills the field combo
 * from a list of single-entry maps. setElementNameVector marks which field codes take a
 * tree-assist input instead of plain text. Each change of the combo value rebuilds the content
 * panel around the matching input through initControlShow. After sure closes the dialog with
 * isQuitBySure set, getData returns a one-entry map from the selected field to the entered value.
 */
package com.milatec.gl.voucher.voumanage.ui.panel;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DetailOrientation extends AbstractInputEditView {
	/**
     * The constant <code>serialVersionUID</code>
     */
    private final static long serialVersionUID = 6248721561338889088L;

	private FComboBox box;

	private FTextField text;

	private FTreeAssistInput tree;

	/**
	 * Input currently used for the value, either the text field or the tree. getData reads
	 * whichever this holds, and it stays null until initControlShow first runs.
	 */
	Component currentComp = null;

	/**
	 * Becomes true only in sure(), so callers can check it once the dialog has closed.
	 */
	public boolean isQuitBySure = false;

	/**
	 * 保存单据元素名称的Map
	 */
	private Map map = new HashMap();

	public DetailOrientation() {
		setTitle("定位");
		setDefaultSize(new Dimension(350, 120));
		this.createView();
		this.setButtonWidthRatio(100, 30, 15);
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

		this.getContentPanel().setLayout(new BorderLayout());
		this.getContentPanel().add(p, BorderLayout.CENTER);

		tree.setVisible(false);

		this.setResizable(false);

		// 定位字段变化时刷新字段内容输入控件
		box.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent e) {
				initControlShow();
			}
		});
	}

	public void setData(Object obj) {
		if (obj instanceof List) {
			List l = (List) obj;
			Map m = null;
			String s = "";

			for (int i = 0; i < l.size(); i++) {
				m = (Map) l.get(i);

				// Builds the combo model as key#value pairs joined by '+', taking the first key of
				// each map; e.g. [{a_id=A},{b=B}] gives "a_id#A+b#B".
				if (!"".equals(s))
					s = s + "+" + m.keySet().toArray()[0] + "#" + m.get(m.keySet().toArray()[0]);
				else
					s = m.keySet().toArray()[0] + "#" + m.get(m.keySet().toArray()[0]);
			}

			// Picks the value input for the field the combo now holds. Names from
			// setElementNameVector must already be registered for a tree field to be recognised
			// here.
			box.setRefModel(s);
			initControlShow();
		}
	}

	public Object getData() {
		Map m = new HashMap();
		// If initControlShow never ran, currentComp is null and the returned map is empty.
		if (this.currentComp instanceof FTextField) {
			m.put(box.getValue(), text.getValue());
		} else if (this.currentComp instanceof FTreeAssistInput) {
			m.put(box.getValue(), tree.getValue());
		}
		return m;
	}

	public void setParent(Object obj) {
	}

	protected void sure() {
		this.isQuitBySure = true;
		this.dispose();
	}

	protected void initControlShow() {
		String v = (String) DataTools.formatNull(box.getValue());

		// Registered fields get the tree input, whose source is the code with "_id" removed and
		// upper-cased, e.g. "dept_id" gives "DEPT". All other fields get the plain text field.
		if (null != map.get(v)) {
			currentComp = tree;
			tree.setVisible(true);
			if (!DataTools.isNull(v))
				tree.setSource(v.replaceAll("_id", "").toUpperCase());
		} else {
			currentComp = text;
			text.setVisible(true);
		}

		// The panel is rebuilt from scratch so that only the chosen input sits in the second row.
		// validate and repaint make the swap show while the dialog is open.
		this.getContentPanel().removeAll();
		JPanel p = new JPanel();
		p.setLayout(new RowPreferedLayout(100));
		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(box, new TableConstraints(1, 80));
		p.add(new JLabel(), new TableConstraints(1, 15));
		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(currentComp, new TableConstraints(1, 80));
		this.getContentPanel().setLayout(new BorderLayout());
		this.getContentPanel().add(p, BorderLayout.CENTER);
		this.getContentPanel().validate();
		this.getContentPanel().repaint();
	}

	public void setElementNameVector(Vector v) {
		if (null == v) {
			return;
		}
		if (v.isEmpty()) {
			return;
		}
		Iterator it = v.iterator();
		String s = "";
		while (it.hasNext()) {
			s = (String) DataTools.formatNull(it.next());
			if (DataTools.isNull(s))
				continue;
			// Keys are lower-cased with an "_id" suffix so they can match combo values in
			// initControlShow, e.g. "Dept" becomes "dept_id". Null and empty names are skipped,
			// and a null or empty vector leaves the map unchanged.
			map.put(s.toLowerCase() + "_id", "true");
		}
	}

}
