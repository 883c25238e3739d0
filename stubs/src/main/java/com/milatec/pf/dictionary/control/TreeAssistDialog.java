/*
 * Stand-in for the platform's tree dialog of the dictionary's element values: shows the rows of a
 * tree reference model hung by their parent field, lets the user find a value by code or name and
 * pick one (or check several), and gives the picked rows back when closed with OK.
 */
package com.milatec.pf.dictionary.control;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.assist.AbstractTreeAssitDialog;
import com.milatec.pf.control.dto.FAssistObjectDTO;
import com.milatec.pf.util.XMLData;

public class TreeAssistDialog extends AbstractTreeAssitDialog
{
	private static final long serialVersionUID = 1L;

	protected JButton btCancel = new JButton("\u53D6\u6D88");

	protected JTextField findText = new JTextField(16);

	protected JButton findButton = new JButton("\u67E5\u627E");

	protected FTree selectTree = new FTree();

	private TreeAssistRefModel model;

	private boolean onlyLeafCanBeSelected;

	private boolean leafSetColor;

	private boolean getParentByChild;

	private boolean loadDataByLevel;

	private int showLevel = -1;

	private boolean ok;

	private int findFrom;

	public TreeAssistDialog()
	{
		super();
		build();
	}

	public TreeAssistDialog(Frame frame, String title)
	{
		this(frame, title, false);
	}

	public TreeAssistDialog(Frame frame, String title, boolean check)
	{
		super(frame, title, check);
		build();
	}

	public TreeAssistDialog(JDialog dialog, String title)
	{
		this(dialog, title, false);
	}

	public TreeAssistDialog(JDialog dialog, String title, boolean check)
	{
		super((Dialog) dialog, title, check);
		build();
	}

	/** A single-pick dialog over the model's rows, read now. */
	public TreeAssistDialog(Frame frame, String title, TreeAssistRefModel model, String showColumns, boolean isCache, boolean onlyLeaf)
	{
		this(frame, title, false);
		this.onlyLeafCanBeSelected = onlyLeaf;
		setRefModel(model);
	}

	public TreeAssistDialog(JDialog dialog, String title, TreeAssistRefModel model, String showColumns, boolean isCache, boolean onlyLeaf)
	{
		this(dialog, title, false);
		this.onlyLeafCanBeSelected = onlyLeaf;
		setRefModel(model);
	}

	private void build()
	{
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("\u67E5\u627E\u5185\u5BB9\uFF1A"));
		top.add(findText);
		top.add(findButton);
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		btOK.setText("\u786E\u5B9A");
		bottom.add(btOK);
		bottom.add(btCancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(selectTree), BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		setSize(400, 450);
		ActionListener find = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				find(findText.getText());
			}
		};
		findButton.addActionListener(find);
		findText.addActionListener(find);
		btOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (!isCheck() && onlyLeafCanBeSelected && selectedNode() != null && !selectedNode().isLeaf())
				{
					return;
				}
				ok = true;
				setVisible(false);
			}
		});
		btCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ok = false;
				setVisible(false);
			}
		});
		selectTree.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && !isCheck() && selectedNode() != null
						&& (!onlyLeafCanBeSelected || selectedNode().isLeaf()))
				{
					ok = true;
					setVisible(false);
				}
			}
		});
	}

	public void setCheck(boolean check)
	{
		super.setCheck(check);
		selectTree.setIsCheck(check);
		selectTree.setGetParentByChild(getParentByChild);
	}

	public void setOnlyLeafCanBeSelected(boolean onlyLeaf)
	{
		this.onlyLeafCanBeSelected = onlyLeaf;
	}

	public void setLeafSetColor(boolean leafSetColor)
	{
		this.leafSetColor = leafSetColor;
	}

	public boolean isLeafSetColor()
	{
		return leafSetColor;
	}

	public void setGetParentByChild(boolean getParentByChild)
	{
		this.getParentByChild = getParentByChild;
		selectTree.setGetParentByChild(getParentByChild);
	}

	public void setLoadDataByLevel(boolean loadDataByLevel)
	{
		this.loadDataByLevel = loadDataByLevel;
	}

	/** Rows deeper than this level (level_num) are left out; -1 shows all. */
	public void setShowLevel(int showLevel)
	{
		this.showLevel = showLevel;
	}

	public FTree getSelectTree()
	{
		return selectTree;
	}

	public void setFindText(String text)
	{
		findText.setText(text == null ? "" : text);
	}

	/** Builds the tree of the model's rows (reading them when the model has none). */
	public void setRefModel(TreeAssistRefModel model)
	{
		this.model = model;
		if (model == null)
		{
			return;
		}
		if (model.getData() == null && !model.isValueFromOut())
		{
			model.excuteQuery();
		}
		List rows = model.getData() == null ? new ArrayList() : model.getData();
		String pk = model.getPkField();
		String parent = model.getParentLevelField();
		String valueField = model.isCodeAsValue() ? model.getNameField()[0] : pk;
		PfTreeNode rootNode = new PfTreeNode();
		rootNode.setShowContent("\u5168\u90E8");
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootNode);
		Map byPk = new HashMap();
		List nodes = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
		{
			Map row = (Map) rows.get(i);
			if (showLevel > 0 && row.get("level_num") != null
					&& Integer.parseInt(row.get("level_num").toString().trim()) > showLevel)
			{
				continue;
			}
			PfTreeNode pf = new PfTreeNode();
			pf.setShowContent(model.getShowName(row).trim());
			pf.setValue(row.get(valueField) == null ? null : row.get(valueField).toString());
			pf.setCustomerObject(row);
			DefaultMutableTreeNode n = new DefaultMutableTreeNode(pf);
			byPk.put(String.valueOf(row.get(pk)), n);
			nodes.add(n);
		}
		for (int i = 0; i < nodes.size(); i++)
		{
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) nodes.get(i);
			Map row = (Map) ((PfTreeNode) n.getUserObject()).getCustomerObject();
			Object p = parent == null || parent.length() == 0 ? null : row.get(parent);
			DefaultMutableTreeNode pn = p == null ? null : (DefaultMutableTreeNode) byPk.get(p.toString());
			(pn == null || pn == n ? root : pn).add(n);
		}
		Enumeration e = root.depthFirstEnumeration();
		while (e.hasMoreElements())
		{
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			((PfTreeNode) n.getUserObject()).setIsLeaf(n.isLeaf());
		}
		selectTree.setModel(new DefaultTreeModel(root));
		selectTree.expandRow(0);
	}

	/** Selects (and checks in check mode) the nodes of these values. */
	public void setSelectedValues(Object[] values)
	{
		selectTree.clearAllSelectionMark();
		selectTree.clearSelection();
		for (int i = 0; values != null && i < values.length; i++)
		{
			DefaultMutableTreeNode n = nodeOfValue(values[i]);
			if (n == null)
			{
				continue;
			}
			TreePath path = new TreePath(n.getPath());
			if (isCheck())
			{
				((PfTreeNode) n.getUserObject()).setIsSelect(true);
				selectTree.expandPath(path.getParentPath());
			}
			else
			{
				selectTree.setSelectionPath(path);
				selectTree.scrollPathToVisible(path);
			}
		}
		selectTree.repaint();
	}

	private DefaultMutableTreeNode nodeOfValue(Object value)
	{
		Enumeration e = ((DefaultMutableTreeNode) selectTree.getModel().getRoot()).preorderEnumeration();
		while (value != null && e.hasMoreElements())
		{
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (value.toString().equals(((PfTreeNode) n.getUserObject()).getValue()))
			{
				return n;
			}
		}
		return null;
	}

	/** Selects the next node whose text holds the given text. */
	public void find(String text)
	{
		if (text == null || text.trim().length() == 0)
		{
			return;
		}
		List all = new ArrayList();
		Enumeration e = ((DefaultMutableTreeNode) selectTree.getModel().getRoot()).preorderEnumeration();
		while (e.hasMoreElements())
		{
			all.add(e.nextElement());
		}
		for (int k = 0; k < all.size(); k++)
		{
			int i = (findFrom + k) % all.size();
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) all.get(i);
			String show = ((PfTreeNode) n.getUserObject()).getShowContent();
			if (i > 0 && show != null && show.indexOf(text.trim()) >= 0)
			{
				TreePath path = new TreePath(n.getPath());
				selectTree.setSelectionPath(path);
				selectTree.scrollPathToVisible(path);
				findFrom = i + 1;
				return;
			}
		}
	}

	private DefaultMutableTreeNode selectedNode()
	{
		Object n = selectTree.getLastSelectedPathComponent();
		return n instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) n).getParent() != null
				? (DefaultMutableTreeNode) n : null;
	}

	/** Shows the dialog (modal); true when closed with OK. */
	public boolean showDialog()
	{
		ok = false;
		findFrom = 0;
		if (findText.getText().trim().length() > 0)
		{
			find(findText.getText());
		}
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return ok;
	}

	public boolean isOk()
	{
		return ok;
	}

	/** The row of the picked node, null when the dialog was cancelled or nothing was picked. */
	public XMLData getSelectedData()
	{
		if (!ok)
		{
			return null;
		}
		DefaultMutableTreeNode n = selectedNode();
		Object row = n == null ? null : ((PfTreeNode) n.getUserObject()).getCustomerObject();
		return row instanceof XMLData ? (XMLData) row : row instanceof Map ? new XMLData((Map) row) : null;
	}

	/** The picked rows: the checked ones in check mode (leaves only when only leaves may be picked). */
	public List getSelectedRows()
	{
		List rows = new ArrayList();
		if (!ok)
		{
			return rows;
		}
		if (!isCheck())
		{
			XMLData d = getSelectedData();
			if (d != null)
			{
				rows.add(d);
			}
			return rows;
		}
		return onlyLeafCanBeSelected ? selectTree.getAllLeafSelectedDatas() : selectTree.getAllSelectedDatas();
	}

	/** The picked rows as id, code and name. */
	public Vector getReturnValue()
	{
		Vector v = new Vector();
		List rows = getSelectedRows();
		String[] names = model == null ? new String[] { "chr_code", "chr_name" } : model.getNameField();
		String pk = model == null ? "chr_id" : model.getPkField();
		for (int i = 0; i < rows.size(); i++)
		{
			Map row = (Map) rows.get(i);
			v.add(new FAssistObjectDTO(str(row.get(pk)), str(row.get(names[0])), names.length > 1 ? str(row.get(names[1])) : str(row.get(names[0]))));
		}
		return v;
	}

	private static String str(Object o)
	{
		return o == null ? null : o.toString();
	}
}
