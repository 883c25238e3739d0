/*
 * Stand-in for the platform's tree of element rows: setData hangs the rows (maps with chr_id,
 * chr_code, chr_name, parent_id, is_leaf) under a root by their parent_id, each node a PfTreeNode
 * showing "code name" with the row as customer object. In check mode a click on a node checks or
 * unchecks it with its subtree (and, with "parent by child", its ancestors); the getters give the
 * selected and checked rows back.
 */
package com.milatec.pf.control;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.milatec.pf.util.XMLData;

public class FTree extends JTree
{
	private static final long serialVersionUID = 1L;

	private String id;

	private String rootName = "";

	private List data;

	private boolean check;

	private boolean checkBoxEnabled = true;

	private boolean getParentByChild;

	public FTree()
	{
		this(new DefaultMutableTreeNode(new PfTreeNode()));
	}

	public FTree(DefaultMutableTreeNode root)
	{
		super(root);
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (check && checkBoxEnabled && isEnabled())
				{
					TreePath path = getPathForLocation(e.getX(), e.getY());
					if (path != null)
					{
						toggle((DefaultMutableTreeNode) path.getLastPathComponent());
					}
				}
			}
		});
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	/** The root node. */
	public DefaultMutableTreeNode getRoot()
	{
		return (DefaultMutableTreeNode) getModel().getRoot();
	}

	/** The text of the root. */
	public void setRoot(String rootName)
	{
		this.rootName = rootName == null ? "" : rootName;
		Object root = getRoot();
		if (root instanceof DefaultMutableTreeNode
				&& ((DefaultMutableTreeNode) root).getUserObject() instanceof PfTreeNode)
		{
			((PfTreeNode) ((DefaultMutableTreeNode) root).getUserObject()).setShowContent(this.rootName);
			((DefaultTreeModel) getModel()).nodeChanged((DefaultMutableTreeNode) root);
		}
	}

	private DefaultMutableTreeNode newRoot()
	{
		PfTreeNode root = new PfTreeNode();
		root.setShowContent(rootName);
		return new DefaultMutableTreeNode(root);
	}

	private static String text(Object o)
	{
		return o == null ? "" : o.toString();
	}

	private static DefaultMutableTreeNode node(Map row, String value, String show)
	{
		PfTreeNode pf = new PfTreeNode();
		pf.setShowContent(show);
		pf.setValue(value);
		pf.setCustomerObject(row);
		return new DefaultMutableTreeNode(pf);
	}

	/** Shows the rows (maps) hung by parent_id under the root. */
	public void setData(List rows)
	{
		data = rows;
		DefaultMutableTreeNode root = newRoot();
		Map byId = new HashMap();
		List nodes = new ArrayList();
		for (int i = 0; rows != null && i < rows.size(); i++)
		{
			Map row = (Map) rows.get(i);
			String code = text(row.get("chr_code"));
			String name = text(row.get("chr_name"));
			DefaultMutableTreeNode n = node(row, text(row.get("chr_id")),
					code.length() == 0 ? name : (code + " " + name).trim());
			byId.put(text(row.get("chr_id")), n);
			nodes.add(n);
		}
		for (int i = 0; i < nodes.size(); i++)
		{
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) nodes.get(i);
			Object parentId = ((Map) ((PfTreeNode) n.getUserObject()).getCustomerObject()).get("parent_id");
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) byId.get(text(parentId));
			(parent == null || parent == n ? root : parent).add(n);
		}
		show(root);
	}

	/** Shows the records of the XMLData. */
	public void setData(XMLData xmlData)
	{
		setData(xmlData == null ? null : xmlData.getRecordList());
	}

	/** Shows the records of the XMLData under a root of this text. */
	public void setData(XMLData xmlData, String rootName)
	{
		this.rootName = rootName == null ? "" : rootName;
		setData(xmlData);
	}

	/**
	 * Shows the rows under a root of this text, each under the row whose code is the longest
	 * prefix of its own; a node's value is its code.
	 */
	public void setDataBySpecCode(List rows, String codeField, String nameField, String rootName)
	{
		this.rootName = rootName == null ? "" : rootName;
		data = rows;
		DefaultMutableTreeNode root = newRoot();
		Map byCode = new HashMap();
		for (int i = 0; rows != null && i < rows.size(); i++)
		{
			Map row = (Map) rows.get(i);
			String code = text(row.get(codeField));
			byCode.put(code, node(row, code, (code + " " + text(row.get(nameField))).trim()));
		}
		for (int i = 0; rows != null && i < rows.size(); i++)
		{
			String code = text(((Map) rows.get(i)).get(codeField));
			DefaultMutableTreeNode parent = root;
			for (int len = code.length() - 1; len > 0; len--)
			{
				if (byCode.containsKey(code.substring(0, len)))
				{
					parent = (DefaultMutableTreeNode) byCode.get(code.substring(0, len));
					break;
				}
			}
			parent.add((DefaultMutableTreeNode) byCode.get(code));
		}
		show(root);
	}

	private void show(DefaultMutableTreeNode root)
	{
		Enumeration e = root.depthFirstEnumeration();
		while (e.hasMoreElements())
		{
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			Object row = ((PfTreeNode) n.getUserObject()).getCustomerObject();
			Object leaf = row instanceof Map ? ((Map) row).get("is_leaf") : null;
			((PfTreeNode) n.getUserObject()).setIsLeaf(leaf != null ? "1".equals(leaf.toString())
					|| "true".equals(leaf.toString()) : n.isLeaf());
		}
		setModel(new DefaultTreeModel(root));
		expandRow(0);
	}

	/** Empties the tree: the root alone. */
	public void removeData()
	{
		data = null;
		setModel(new DefaultTreeModel(newRoot()));
	}

	/** The rows last shown, or null. */
	public List getData()
	{
		return data;
	}

	/** The nodes, root first, in preorder. */
	public Vector getAllNodes()
	{
		Vector v = new Vector();
		Object root = getRoot();
		if (root instanceof DefaultMutableTreeNode)
		{
			Enumeration e = ((DefaultMutableTreeNode) root).preorderEnumeration();
			while (e.hasMoreElements())
			{
				v.add(e.nextElement());
			}
		}
		return v;
	}

	/** Expands the node and all nodes under it. */
	public void expendedNode(DefaultMutableTreeNode node)
	{
		Enumeration e = node.preorderEnumeration();
		while (e.hasMoreElements())
		{
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (!n.isLeaf())
			{
				expandPath(new TreePath(n.getPath()));
			}
		}
	}

	private static PfTreeNode pf(Object node)
	{
		Object user = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : null;
		return user instanceof PfTreeNode ? (PfTreeNode) user : null;
	}

	/** The row of the selected node, or null. */
	public XMLData getSelectedData()
	{
		PfTreeNode pf = pf(getLastSelectedPathComponent());
		Object row = pf == null ? null : pf.getCustomerObject();
		return row instanceof XMLData ? (XMLData) row : row instanceof Map ? new XMLData((Map) row) : null;
	}

	/** Check mode: the values of the checked nodes (String[]); else the selected node's value. */
	public Object getValue()
	{
		if (!check)
		{
			PfTreeNode pf = pf(getLastSelectedPathComponent());
			return pf == null ? null : pf.getValue();
		}
		List values = new ArrayList();
		Vector nodes = getAllNodes();
		for (int i = 1; i < nodes.size(); i++)
		{
			PfTreeNode pf = pf(nodes.get(i));
			if (pf != null && pf.getIsSelect())
			{
				values.add(pf.getValue());
			}
		}
		return values.toArray(new String[values.size()]);
	}

	private List checkedRows(boolean leavesOnly)
	{
		List rows = new ArrayList();
		Vector nodes = getAllNodes();
		for (int i = 0; i < nodes.size(); i++)
		{
			PfTreeNode pf = pf(nodes.get(i));
			if (pf != null && pf.getIsSelect() && pf.getCustomerObject() != null
					&& (!leavesOnly || ((DefaultMutableTreeNode) nodes.get(i)).isLeaf()))
			{
				rows.add(pf.getCustomerObject());
			}
		}
		return rows;
	}

	/** The rows of the checked nodes. */
	public List getAllSelectedDatas()
	{
		return checkedRows(false);
	}

	/** The rows of the checked leaves. */
	public List getAllLeafSelectedDatas()
	{
		return checkedRows(true);
	}

	private void markAll(boolean mark)
	{
		Vector nodes = getAllNodes();
		for (int i = 0; i < nodes.size(); i++)
		{
			PfTreeNode pf = pf(nodes.get(i));
			if (pf != null)
			{
				pf.setIsSelect(mark);
			}
		}
		repaint();
	}

	public void markAll()
	{
		markAll(true);
	}

	public void clearAllSelectionMark()
	{
		markAll(false);
	}

	/** Checks the nodes whose row holds this value in this field. */
	public void markSelectionBySpecFieldValue(String field, Object value)
	{
		Vector nodes = getAllNodes();
		for (int i = 0; value != null && i < nodes.size(); i++)
		{
			PfTreeNode pf = pf(nodes.get(i));
			Object row = pf == null ? null : pf.getCustomerObject();
			if (row instanceof Map && value.toString().equals(text(((Map) row).get(field))))
			{
				pf.setIsSelect(true);
				if (getParentByChild)
				{
					markParents((DefaultMutableTreeNode) nodes.get(i), true);
				}
			}
		}
		repaint();
	}

	/** Turns check mode (check boxes on the nodes) on or off. */
	public void setIsCheck(boolean check)
	{
		this.check = check;
		setCellRenderer(check ? (javax.swing.tree.TreeCellRenderer) new CheckBoxTreeCellRenderer()
				: new DefaultTreeCellRenderer());
	}

	/** Whether clicks may change the checks. */
	public void setIsCheckBoxEnabled(boolean enabled)
	{
		this.checkBoxEnabled = enabled;
	}

	/** Whether checking a node also checks its ancestors (and unchecking the last one unchecks them). */
	public void setGetParentByChild(boolean getParentByChild)
	{
		this.getParentByChild = getParentByChild;
	}

	private void toggle(DefaultMutableTreeNode node)
	{
		PfTreeNode pf = pf(node);
		if (pf == null)
		{
			return;
		}
		boolean mark = !pf.getIsSelect();
		Enumeration e = node.breadthFirstEnumeration();
		while (e.hasMoreElements())
		{
			PfTreeNode p = pf(e.nextElement());
			if (p != null)
			{
				p.setIsSelect(mark);
			}
		}
		if (getParentByChild)
		{
			markParents(node, mark);
		}
		repaint();
	}

	/** Checks the ancestors; unchecks each ancestor that has no checked child left. */
	private void markParents(DefaultMutableTreeNode node, boolean mark)
	{
		for (DefaultMutableTreeNode p = (DefaultMutableTreeNode) node.getParent(); p != null; p = (DefaultMutableTreeNode) p
				.getParent())
		{
			if (!mark)
			{
				for (int i = 0; i < p.getChildCount(); i++)
				{
					PfTreeNode c = pf(p.getChildAt(i));
					if (c != null && c.getIsSelect())
					{
						return;
					}
				}
			}
			PfTreeNode pp = pf(p);
			if (pp != null)
			{
				pp.setIsSelect(mark);
			}
		}
	}
}
