/*
 * Builds a code translation panel with a group combo box and a copy-inner-code button across the
 * top, a tree on the left and a table in the centre. It hands these controls to an outside
 * controller through listener hooks, getters and setters. isViewEnabled is the shared state that
 * decides which controls are usable, and newTable reapplies it whenever the table is replaced.
 */
package com.milatec.gl.configmanage.codecontrans.ui;

import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class CodetransView extends JPanel
{

	private static final long serialVersionUID = 1L;

	private JButton btnCopyInnerCode;
	
	private FComboBox comboGroupId, comboElements;

	protected FTree tree = null;

	private JScrollPane listPanel = null;

	FTable table;

	boolean isViewEnabled = false;

	public CodetransView()
	{
		createUI();
	}

	protected void createUI()
	{
		this.btnCopyInnerCode = new JButton("复制内码");
		this.comboGroupId = new FComboBox("当前组：");
		this.comboElements = new FComboBox("当前要素：");
		this.table = new FTable(true);
		
		this.comboGroupId.setProportion(0.4f);
		this.comboElements.setProportion(0.4f);
		
		JPanel conditionPanel = new JPanel();
		this.comboGroupId.setPreferredSize(new Dimension(200,22));
		this.comboElements.setPreferredSize(new Dimension(200,22));
		FlowLayout fl =new FlowLayout();
		fl.setAlignment(FlowLayout.LEFT);
		conditionPanel.setLayout(fl);
		conditionPanel.add(comboGroupId);
		conditionPanel.add(btnCopyInnerCode);
		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.add(conditionPanel,BorderLayout.NORTH);
		
		
		// The tree must exist before the scroll pane below wraps it; createLeftTree sets this.tree
		// as a side effect.
		createLeftTree();
		this.listPanel = new JScrollPane(this.tree);
		this.listPanel.setPreferredSize(new Dimension(300,300));

		this.setLayout(new BorderLayout());
		this.add( topPanel, BorderLayout.NORTH);
		this.add(listPanel, BorderLayout.WEST);
		this.add(this.table, BorderLayout.CENTER);
	}

	public FTable getTable()
	{
		return this.table;
	}

	public void addActionListenerForCopyInnerCode( ActionListener l )
	{
		btnCopyInnerCode.addActionListener( l );
	}
	
	public void setElementsRefModel( String model )
	{
		this.comboElements.setRefModel( model );
	}

	public void setGroupIdRefModel( String model )
	{
		this.comboGroupId.setRefModel( model );
	}
	
	public void newTable()
	{
		// Swaps in a fresh, non-sortable table that carries the current enabled state. validate
		// makes the layout take in the new component.
		this.remove(this.table);
		this.table = new FTable();
		this.table.setSortable(false);
		this.table.setEnabled(this.isViewEnabled);
		this.add(this.table, BorderLayout.CENTER);
		this.validate();
	}

	public void setViewEnabled(boolean isViewEnabled)
	{
		// The two modes exclude each other. When enabled, the table and the copy button are usable
		// and both combo boxes are locked; when disabled, the reverse holds.
		this.isViewEnabled = isViewEnabled;
		if(this.table != null){
			this.table.setEnabled(this.isViewEnabled);
		}
		this.btnCopyInnerCode.setEnabled(this.isViewEnabled);
		this.comboGroupId.setEnabled(!isViewEnabled);
		this.comboElements.setEnabled(!isViewEnabled);
	}

	public int getGroupId()
	{
		return DataTools.toint(this.comboGroupId.getValue());
	}

	public String getFieldName()
	{
		return ((String)this.comboElements.getValue()).trim();
	}
	
	public void setGroupIdValue(Object value)
	{
		this.comboGroupId.setValue(value);
	}

	public void setFieldName(String fieldName)
	{
		this.comboElements.setValue( fieldName);
	}
	
	public void setTreeNode( DefaultMutableTreeNode node )
	{
		this.tree.setModel(new DefaultTreeModel(node));
	}

	/**
	 * Overrides the panel's own registration, so mouse listeners go to the tree rather than to
	 * this panel.
	 */
	public void addMouseListener(MouseListener l)
	{
		this.tree.addMouseListener(l);
	}

	/**
	 * Key listeners likewise go to the tree, not to this panel.
	 */
	public void addKeyListener(KeyListener l)
	{
		this.tree.addKeyListener(l);
	}

	/**
	 * Reuses an existing tree, so a second call only resets its id and replaces its data with an
	 * empty list.
	 */
	private FTree createLeftTree() {
		if (this.tree == null) {
			this.tree = new FTree();
		}
		this.tree.setId("tree");
		this.tree.setData(new ArrayList());
		return this.tree;
	}
	
	public void addValueChangeListenerForGroupId(ValueChangeListener e)
	{
		this.comboGroupId.addValueChangeListener( e );
	}	
	
	public void addTreeSelectedListener(TreeSelectionListener e)
	{
		this.tree.addTreeSelectionListener(e);
	}
	
	public Object getTreeSelectedComponent()
	{
		return this.tree.getLastSelectedPathComponent();
	}
	
	public int getTreeSelectedRow()
	{
		// Converts the current selection path of the tree into its row index.
		return this.tree.getRowForPath(this.tree.getSelectionPath());
	}
	
	public void setTreeSelectedRow(int row)
	{
		this.tree.setSelectionRow(row);
	}
	
	public void clearTreeSelected()
	{
		this.tree.clearSelection();
	}
	
	public void setTreeEnabled(boolean isEnabled)
	{
		this.tree.setEnabled(isEnabled);
	}
	
	public boolean isTreeEnabled()
	{
		return this.tree.isEnabled();
	}
	
}
