/*
 * Shows a two-column checkbox table of query fields beside a label and, optionally, up and down
 * buttons that reorder the selected row. The no-argument constructor builds nothing, so callers
 * must run createContainer or createleftContainer themselves. The boolean constructor builds the
 * label and table and adds the buttons only on request. Reordering works directly on the list
 * returned by the table's getData, and the selection follows the moved row.
 */
package com.milatec.gl.accbook.ui.component;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.core.base.ui.table.GTable;
import com.milatec.gl.core.base.ui.table.TableUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class DisplayColumnPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JPanel leftPanel = new JPanel();

	private JPanel centerPanel = new JPanel();

	private JPanel rightPanel = new JPanel();

	JLabel label = new JLabel();

	/**
	 * Column keys and headers for GTable: a "selected" checkbox column with a blank header, then
	 * "name" shown as 要素名称.
	 */
	String[][] columnID = { { "selected", "" }, { "name", "要素名称" } };

	GTable table = new GTable(columnID);

	public JTable getTable() {
        return table;
    }

    /**
     * The button text doubles as the action command that buttonListener matches on.
     */
    JButton buttonUp = new JButton("∧");

	JButton buttonDown = new JButton("∨");

	public void setComponentEnabled(boolean flag) {
		table.setEnabled(flag);
		buttonUp.setEnabled(flag);
		buttonDown.setEnabled(flag);
	}

	public DisplayColumnPanel() {

	}

	/**
	 * createleftContainer sets the BorderLayout first, so the right panel can then go to EAST.
	 */
	public DisplayColumnPanel(boolean isShowSortButton) {
		createleftContainer();
		if(isShowSortButton){
			addRightPanel();
			buttonListener();
			this.add(rightPanel, BorderLayout.EAST);
		}
	}

	/**
	 * 功能描述：创建容器
	 *
	 */
	public void createContainer() {
		this.setPreferredSize(new Dimension(250, 140));
		this.setLayout(new BorderLayout());
		addLeftPanel();
		addCenterPanel();
		addRightPanel();
		buttonListener();
		this.add(leftPanel, BorderLayout.WEST);
		this.add(centerPanel, BorderLayout.CENTER);
		this.add(rightPanel, BorderLayout.EAST);
	}

	/**
	 * 功能描述：创建左边容器
	 *
	 */
	public void createleftContainer() {
		this.setPreferredSize(new Dimension(200, 140));
		this.setLayout(new BorderLayout());
		addLeftPanel();
		addCenterPanel();
		this.add(leftPanel, BorderLayout.WEST);
		this.add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * 功能描述：设置左容器
	 *
	 */
	public JPanel addLeftPanel() {
		leftPanel.setLayout(new BorderLayout());
		leftPanel.setPreferredSize(new Dimension(70, 150));
		leftPanel.add(label, BorderLayout.NORTH);
		return leftPanel;
	}

	/**
	 * 功能描述：添加容器
	 *
	 */
	public void addRightPanel() {
		// Seven grid rows, with rigid areas as spacers, so the buttons sit in rows 3 and 5 near
		// the vertical middle.
		rightPanel.setBorder(BorderFactory.createEmptyBorder(5, 2, 5, 15));
		rightPanel.setLayout(new GridLayout(7, 1, 2, 5));
		rightPanel.setPreferredSize(new Dimension(70, 150));
		rightPanel.add(Box.createRigidArea(new Dimension(1, 1)));
		rightPanel.add(Box.createRigidArea(new Dimension(1, 1)));
		rightPanel.add(buttonUp);
		rightPanel.add(Box.createRigidArea(new Dimension(1, 1)));
		rightPanel.add(buttonDown);
		rightPanel.add(Box.createRigidArea(new Dimension(1, 1)));
		rightPanel.add(Box.createRigidArea(new Dimension(1, 1)));
	}

	/**
	 * 功能描述：创建表格
	 *
	 */
	public JPanel addCenterPanel() {
		centerPanel.setLayout(new BorderLayout());
		centerPanel.setPreferredSize(new Dimension(80, 150));
		JScrollPane pane = TableUtils.buildTableScrollPane(table);
		table.setCellCheckBoxEditor(-1, 0);
		table.getTableHeader().setVisible(false);
		// The header is hidden and sized to zero, and setColumnHeader(null) below also drops it
		// from the scroll pane.
		table.getTableHeader().setPreferredSize(new Dimension(0, 0));
		table.getColumnModel().getColumn(0).setPreferredWidth(10);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);

		// 回车时结束单元格编辑
		table.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				// Enter commits a pending checkbox edit, so the value is in the data before it is
				// read.
				if (e.getKeyCode() == KeyEvent.VK_ENTER && table.getCellEditor() != null) {
					table.getCellEditor().stopCellEditing();
				}
			}

		});

		pane.setColumnHeader(null);
		centerPanel.add(pane, BorderLayout.CENTER);
		return centerPanel;
	}

	/**
	 * 功能描述：上移动、下移动按钮监听
	 *
	 */
	public void buttonListener() {
		class ButtonListenser implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				String buttonName = e.getActionCommand().trim();
				if (buttonName.equals("∧")) {
					moveUp();
				} else if (buttonName.equals("∨")) {
					moveDown();
				}
			}
		}
		;
		ButtonListenser bl = new ButtonListenser();
		buttonUp.addActionListener(bl);
		buttonDown.addActionListener(bl);
	}

	/**
	 * 上移事件监听
	 */
	private void moveUp() {
		int endRow = 0;
		int startRow = table.getSelectedRow();
		QueryField data;
		List list2 = table.getData();
		data = new QueryField();
		if (startRow == 0 || startRow == -1) {
			return;
		} else if (startRow == list2.size()) {
			return;
		} else {
			endRow = startRow - 1;
		}
		data = (QueryField) table.getSingleSelectedData();
		if (data == null)
			return;
		// Inserting the copy at endRow pushes the original to startRow+1, which is then removed.
		// With [A,B,C] and B selected: [B,A,B,C], then [B,A,C].
		TableUtils.insertTableData(table, data, endRow);
		list2.remove(startRow + 1);
		table.setRowSelectionInterval(endRow, endRow);
		table.repaint();
	}

	/**
	 * 下移事件监听
	 */
	private void moveDown() {
		int endRow = 0;
		int startRow = table.getSelectedRow();
		QueryField data;
		List list3 = table.getData();
		data = new QueryField();
		if (startRow == list3.size() - 1) {
			return;
		} else if (startRow == -1) {
			return;
		} else if (startRow == list3.size()) {
			return;
		} else {
			endRow = startRow + 1;
		}
		data = (QueryField) table.getSingleSelectedData();
		if (data == null)
			return;
		// Here the original is removed first, then inserted one lower. With [A,B,C] and A
		// selected: [B,C], then [B,A,C].
		list3.remove(endRow - 1);
		TableUtils.insertTableData(table, data, endRow);
		table.setRowSelectionInterval(endRow, endRow);
		table.repaint();
	}

	public void setListData(List data) {
		table.setData(data);
	}

	public void setLabelName(String labelName) {
		label.setText(labelName);
	}

	/**
	 * Relies on the BorderLayout set by one of the create methods.
	 */
	public void addComponentToLowPanel(Component com) {
		this.add(com, BorderLayout.SOUTH);
	}

	public List getTableData() {
		return table.getData();
	}
}
