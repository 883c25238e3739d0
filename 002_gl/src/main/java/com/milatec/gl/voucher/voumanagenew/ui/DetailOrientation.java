/*
 * Locating dialog for voucher details. The caller fills a field combo box from a list of maps and
 * names which fields are tree-backed. The user picks a field and enters a value, either in a free
 * text box or in a tree assist input, and getData returns that choice as a one-entry map. Choosing
 * a field in the combo reruns initControlShow, which picks the editor and rebuilds the panel
 * around it. setElementNameVector must come before setData, because setData shows the first editor
 * at once using the tree-field map.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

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

@SuppressWarnings("all")
public class DetailOrientation extends AbstractInputEditView {

    private static final long serialVersionUID = 6248721561338889088L;

    private FComboBox box;

    private FTextField text;

    private FTreeAssistInput tree;

    /**
     * Editor currently shown under the combo box, either text or tree. It stays null until
     * initControlShow first runs, and getData then returns an empty map.
     */
    Component currentComp = null;

    /**
     * Set only by sure, so after the dialog closes it is true only when the user confirmed.
     */
    public boolean isQuitBySure = false;
    /**
     * Keys are lower-cased element names with "_id" appended, each mapped to "true". A combo value
     * found here is edited with the tree input instead of the text field.
     */
    private Map map = new HashMap();

    public DetailOrientation() {
        setTitle("定位");
        setDefaultSize(new Dimension(350, 120));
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
        this.getContentPanel().setLayout(new BorderLayout());
        this.getContentPanel().add(p, BorderLayout.CENTER);
        // The tree starts hidden so the first layout shows the text field; initControlShow later
        // swaps in whichever editor fits the chosen field.
        tree.setVisible(false);

        this.setResizable(false);

        box.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent event) {
                initControlShow();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setData(Object obj) {
        // Each list entry is a map whose first key is the field code and whose value for that key
        // is the display name. Entries are joined as code#name with "+" between them, so {a=A}
        // then {b=B} gives "a#A+b#B". Input that is not a List leaves the dialog unchanged.
        if (obj instanceof List) {
            List l = (List) obj;
            Map m = null;
            String s = "";
            for (int i = 0; i < l.size(); i++) {
                m = (Map) l.get(i);
                if (!"".equals(s)) {
                    s = s + "+" + m.keySet().toArray()[0] + "#" + m.get(m.keySet().toArray()[0]);
                } else {
                    s = m.keySet().toArray()[0] + "#" + m.get(m.keySet().toArray()[0]);
                }
            }
            box.setRefModel(s);
            this.initControlShow();
        }
    }

    @SuppressWarnings("unchecked")
    public Object getData() {
        Map m = new HashMap();
        // The value is read from whichever editor is current, keyed by the selected combo value.
        if (currentComp instanceof FTextField) {
            m.put(box.getValue(), text.getValue());
        } else if (currentComp instanceof FTreeAssistInput) {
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
        // Limits the tree to rows that are not deleted, are enabled and belong to the current set
        // year.
        String filter = " and is_deleted = 0 and enabled = 1 and set_year = '" + Global.getSetYear() + "' ";
        if (null != this.map.get(v)) {
            currentComp = tree;
            tree.setVisible(true);
            if (!DataTools.isNull(v)) {
                // The source is the field code with every "_id" removed and upper-cased, so
                // element "Dept", stored as "dept_id", loads source "DEPT".
                tree.setSource(v.replaceAll("_id", "").toUpperCase());
                tree.setSearchCondition(filter);
            }
        } else {
            currentComp = text;
            text.setVisible(true);
        }
        // The panel is rebuilt holding only the combo and the chosen editor, so the other editor
        // drops out of the layout; validate and repaint make the change show.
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

    /**
     * A null or empty vector leaves the map unchanged, and blank names are skipped. Names from
     * repeated calls accumulate.
     */
    public void setElementNameVector(Vector v) {
        if (v != null && !v.isEmpty()) {
            Iterator it = v.iterator();
            String s = "";
            while (it.hasNext()) {
                s = (String) DataTools.formatNull(it.next());
                if (!DataTools.isNull(s)) {
                    this.map.put(s.toLowerCase() + "_id", "true");
                }
            }
        }
    }
}
