/*
 * Edits a tree cell as one shared check box labelled with the node's user object. The checked
 * state is read from, and written back to, the selectClass holder rather than the node.
 */
package com.milatec.gl.core.base.ui.controls;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

class MyCellEditor extends DefaultCellEditor
{
    private static final long serialVersionUID = 997706745032213364L;

    public MyCellEditor()
    {
        // new JCheckBox()的作用是添加一个组件到DefaultCellEditor类中的editorComponent，这个组件是唯一的！
        super(new JCheckBox());
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row)
    {

        JCheckBox editor = null;
        // The value must be a DefaultMutableTreeNode with a non-null user object, or the cast or
        // toString fails.
        DefaultMutableTreeNode myNode = (DefaultMutableTreeNode) (value);
        editor = (JCheckBox) super.getComponent();
        
        /*
         * 改变选择框中的文本：由于editor只有一个，他就返回我们添加的那个editor,
         * 即JCheckBox,所以先改变这个类的text属性就可以了。
         */
        editor.setText(myNode.getUserObject().toString());
        // Every node shows the same checked state, because it comes from the single selectClass
        // field.
        editor.setSelected(selectClass.getIsSelect());
        editor.setBackground(new Color(255, 255, 255));

        return editor;
    }

    /**
     * Copies the check box state into selectClass and hands that same holder back as the edited
     * value.
     */
    public Object getCellEditorValue()
    {
        JCheckBox editor = (JCheckBox) super.getComponent();
        selectClass.setIsSelect(editor.isSelected());
        return selectClass;
    }

    protected SelectOptionClass selectClass;
}
