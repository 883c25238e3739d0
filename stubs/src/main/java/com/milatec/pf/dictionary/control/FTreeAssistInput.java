/*
 * Stand-in for the platform's tree assist input: a text field with a button that picks an element
 * value (chr_id, or the code when "code as value") from a tree of the dictionary's values of its
 * source element, one value or, in check mode, several (String[]). The text shows the picked
 * values' code and name; Enter in the field takes the value whose code or name was typed; the
 * value change is told to the ValueChangeListeners.
 */
package com.milatec.pf.dictionary.control;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.milatec.pf.control.AbstractRefDataField;
import com.milatec.pf.control.RefModel;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.assist.AbstractAssistDialog;
import com.milatec.pf.control.dto.FAssistObjectDTO;
import com.milatec.pf.util.XMLData;

public class FTreeAssistInput extends AbstractRefDataField
{
	private static final long serialVersionUID = 1L;

	protected TreeAssistRefModel refModel = new DefaultTreeAssistRefModel();

	protected JTextField dataField;

	protected JButton btnInput;

	protected AbstractAssistDialog assistDialog;

	/** Set while the typed text differs from the value's text. */
	protected boolean isInputValueChanged = false;

	private JPanel editorPanel;

	private Object value;

	private boolean isCheck = false;

	private boolean onlyLeafCanBeSelected = false;

	private boolean leafSetColor = false;

	private boolean getParentByChild = false;

	private boolean loadDataByLevel = false;

	private boolean setValueByExistingData = true;

	private boolean codeShow = true;

	private int showLevel = -1;

	private String loadedKey;

	public FTreeAssistInput()
	{
		getEditor();
		allLayout();
	}

	public FTreeAssistInput(String title)
	{
		this();
		setTitle(title);
	}

	public JComponent getEditor()
	{
		if (editorPanel == null)
		{
			dataField = new JTextField();
			btnInput = new JButton("...");
			btnInput.setMargin(new java.awt.Insets(0, 2, 0, 2));
			btnInput.setPreferredSize(new Dimension(22, 20));
			editorPanel = new JPanel(new BorderLayout());
			editorPanel.add(dataField, BorderLayout.CENTER);
			editorPanel.add(btnInput, BorderLayout.EAST);
			btnInput.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					btnInput_Action();
				}
			});
			dataField.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					findMatchedDataByEnter();
				}
			});
			dataField.getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
			{
				public void insertUpdate(javax.swing.event.DocumentEvent e)
				{
					isInputValueChanged = true;
				}

				public void removeUpdate(javax.swing.event.DocumentEvent e)
				{
					isInputValueChanged = true;
				}

				public void changedUpdate(javax.swing.event.DocumentEvent e)
				{
				}
			});
		}
		return editorPanel;
	}

	// ------------------------------------------------------------ model and its rows

	/** The model, its rows read for the current source and condition. */
	public RefModel getRefModel()
	{
		ensureData();
		return refModel;
	}

	public void setRefModel(RefModel model)
	{
		this.refModel = (TreeAssistRefModel) model;
		loadedKey = null;
	}

	private void ensureData()
	{
		if (refModel == null || refModel.isValueFromOut() || refModel.getDataSource() == null)
		{
			return;
		}
		String key = refModel.getDataSource() + "|" + refModel.getSearchCondition() + "|" + refModel.getCoaId() + "|" + refModel.isNeedRight();
		if (key.equals(loadedKey) && refModel.getData() != null)
		{
			return;
		}
		loadedKey = key;
		refModel.excuteQuery();
	}

	public String getSource()
	{
		return refModel.getDataSource();
	}

	/** The element (code) whose values are picked. */
	public void setSource(String source)
	{
		refModel.setDataSource(source);
	}

	public String getSearchCondition()
	{
		return refModel.getSearchCondition();
	}

	/** An SQL condition (" and ...") on the element's values. */
	public void setSearchCondition(String condition)
	{
		refModel.setSearchCondition(condition);
	}

	public void setIsNeedRight(boolean needRight)
	{
		refModel.setIsNeedRight(needRight);
	}

	public void setIsCodeAsValue(boolean codeAsValue)
	{
		refModel.setIsCodeAsValue(codeAsValue);
	}

	/** Picks among these rows instead of the element's values. */
	public void setData(List data)
	{
		refModel.setIsValueFromOut(true);
		refModel.setData(data);
		showText();
	}

	public List getData()
	{
		ensureData();
		return refModel.getData();
	}

	// ------------------------------------------------------------ settings

	public boolean getIsCheck()
	{
		return isCheck;
	}

	/** Several values can be checked (the value is then a String[]). */
	public void setIsCheck(boolean isCheck)
	{
		this.isCheck = isCheck;
	}

	public boolean isOnlyLeafCanBeSelected()
	{
		return onlyLeafCanBeSelected;
	}

	public void setOnlyLeafCanBeSelected(boolean onlyLeaf)
	{
		this.onlyLeafCanBeSelected = onlyLeaf;
	}

	public boolean isLeafSetColor()
	{
		return leafSetColor;
	}

	public void setLeafSetColor(boolean leafSetColor)
	{
		this.leafSetColor = leafSetColor;
	}

	public boolean isGetParentByChild()
	{
		return getParentByChild;
	}

	public void setGetParentByChild(boolean getParentByChild)
	{
		this.getParentByChild = getParentByChild;
	}

	public boolean isLoadDataByLevel()
	{
		return loadDataByLevel;
	}

	public void setLoadDataByLevel(boolean loadDataByLevel)
	{
		this.loadDataByLevel = loadDataByLevel;
	}

	/** Whether a value is taken only when a row holds it. */
	public void setIsSetValueByExistingData(boolean byExistingData)
	{
		this.setValueByExistingData = byExistingData;
	}

	/** Whether the text shows the code before the name. */
	public void setIsCodeShow(boolean codeShow)
	{
		this.codeShow = codeShow;
		showText();
	}

	/** The tree shows values down to this level (-1: all). */
	public void setShowLevel(int showLevel)
	{
		this.showLevel = showLevel;
	}

	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		editorPanel.setEnabled(true);
		dataField.setEditable(editable);
		btnInput.setEnabled(editable && isEnabled());
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		if (dataField != null)
		{
			dataField.setEnabled(enabled);
			btnInput.setEnabled(enabled && isEditable());
		}
	}

	protected void setFocusNow()
	{
		dataField.requestFocus();
	}

	// ------------------------------------------------------------ value and text

	/** The picked value: a String, or in check mode a String[] (null when none). */
	public Object getValue()
	{
		return value;
	}

	public void setValue(Object newValue)
	{
		Object old = value;
		value = normalize(newValue);
		showText();
		fireValueChange(old, value);
	}

	private Object normalize(Object v)
	{
		if (v == null || "".equals(v))
		{
			return null;
		}
		if (v instanceof Object[])
		{
			Object[] a = (Object[]) v;
			List l = new ArrayList();
			for (int i = 0; i < a.length; i++)
			{
				if (a[i] != null && !"".equals(a[i]) && (!setValueByExistingData || !hasData() || rowOf(a[i]) != null))
				{
					l.add(a[i].toString());
				}
			}
			if (!isCheck)
			{
				return l.isEmpty() ? null : l.get(0);
			}
			return l.toArray(new String[l.size()]);
		}
		if (setValueByExistingData && hasData() && rowOf(v) == null)
		{
			return null;
		}
		return isCheck ? new String[] { v.toString() } : (Object) v.toString();
	}

	private boolean hasData()
	{
		ensureData();
		return refModel.getData() != null && !refModel.getData().isEmpty();
	}

	private Map rowOf(Object v)
	{
		ensureData();
		return refModel.getRowByValue(v);
	}

	private String textOf(Object v)
	{
		Map row = rowOf(v);
		if (row == null)
		{
			return v.toString();
		}
		String[] names = refModel.getNameField();
		if (!codeShow && names.length > 1)
		{
			Object n = row.get(names[1]);
			return n == null ? "" : n.toString();
		}
		return refModel.getShowName(row).trim();
	}

	private void showText()
	{
		if (dataField == null)
		{
			return;
		}
		StringBuffer s = new StringBuffer();
		if (value instanceof Object[])
		{
			Object[] a = (Object[]) value;
			for (int i = 0; i < a.length; i++)
			{
				s.append(i > 0 ? ";" : "").append(textOf(a[i]));
			}
		}
		else if (value != null)
		{
			s.append(textOf(value));
		}
		dataField.setText(s.toString());
		dataField.setCaretPosition(0);
		isInputValueChanged = false;
	}

	public String getText()
	{
		return dataField.getText();
	}

	public void setText(String text)
	{
		dataField.setText(text);
	}

	public JTextField getTextField()
	{
		return dataField;
	}

	/** The row of the (first) picked value, or null. */
	public XMLData getSelectedData()
	{
		Object v = value instanceof Object[] ? (((Object[]) value).length > 0 ? ((Object[]) value)[0] : null) : value;
		Map row = v == null ? null : rowOf(v);
		return row == null ? null : row instanceof XMLData ? (XMLData) row : new XMLData(row);
	}

	/** The rows of the picked values. */
	public List getAllSelectedDatas()
	{
		List l = new ArrayList();
		Object[] vs = value instanceof Object[] ? (Object[]) value : value == null ? new Object[0] : new Object[] { value };
		for (int i = 0; i < vs.length; i++)
		{
			Map row = rowOf(vs[i]);
			if (row != null)
			{
				l.add(row);
			}
		}
		return l;
	}

	// ------------------------------------------------------------ the tree dialog

	/** The tree dialog, made once for the window that holds the field. */
	protected AbstractAssistDialog getAssistDialog()
	{
		if (assistDialog == null || assistDialog.isCheck() != isCheck)
		{
			Container c = SwingUtilities.getWindowAncestor(dataField);
			TreeAssistDialog d;
			if (c instanceof JDialog)
			{
				d = new TreeAssistDialog((JDialog) c, "\u5185\u5BB9\u9009\u62E9", isCheck);
			}
			else
			{
				d = new TreeAssistDialog(c instanceof Frame ? (Frame) c : null, "\u5185\u5BB9\u9009\u62E9", isCheck);
			}
			assistDialog = d;
		}
		TreeAssistDialog d = (TreeAssistDialog) assistDialog;
		d.setCheck(isCheck);
		d.setOnlyLeafCanBeSelected(onlyLeafCanBeSelected);
		d.setLeafSetColor(leafSetColor);
		d.setGetParentByChild(getParentByChild);
		d.setLoadDataByLevel(loadDataByLevel);
		return assistDialog;
	}

	public TreeAssistDialog getSelectTree()
	{
		return (TreeAssistDialog) assistDialog;
	}

	/**
	 * Shows the tree (the current values marked, the text found) and gives the picked values as
	 * FAssistObjectDTOs, or null when it was cancelled.
	 */
	public Vector getTree(String findText)
	{
		ensureData();
		TreeAssistDialog d = (TreeAssistDialog) getAssistDialog();
		d.setShowLevel(showLevel);
		d.setRefModel(refModel);
		d.setSelectedValues(value instanceof Object[] ? (Object[]) value : value == null ? null : new Object[] { value });
		d.setFindText(findText);
		if (!d.showDialog())
		{
			return null;
		}
		return d.getReturnValue();
	}

	/** Takes the values of the picked nodes (FAssistObjectDTOs) without telling the listeners. */
	public void getShowContent(Vector nodes)
	{
		List values = new ArrayList();
		for (int i = 0; i < nodes.size(); i++)
		{
			FAssistObjectDTO dto = (FAssistObjectDTO) nodes.get(i);
			Object v = dto.getChr_id();
			if (refModel.isCodeAsValue())
			{
				v = dto.getChr_code();
			}
			if (v != null)
			{
				values.add(v.toString());
			}
		}
		value = values.isEmpty() ? null : isCheck ? (Object) values.toArray(new String[values.size()]) : values.get(0);
		showText();
	}

	/** The button: picks in the tree and tells the listeners of the new value. */
	protected void btnInput_Action()
	{
		Object old = value;
		Vector nodes = getTree("");
		if (nodes != null)
		{
			getShowContent(nodes);
			fireValueChange(old, value);
		}
	}

	/**
	 * Enter in the field: takes the value whose code, name or "code name" is the text (or whose
	 * code starts with it, when only one does); otherwise opens the tree at the text.
	 */
	protected void findMatchedDataByEnter()
	{
		String text = dataField.getText().trim();
		Object old = value;
		if (text.length() == 0)
		{
			setValue(null);
			return;
		}
		if (!isInputValueChanged && value != null)
		{
			return;
		}
		ensureData();
		Object[] found = refModel.getValueByName(text);
		if (found.length != 1)
		{
			found = byCodePrefix(text);
		}
		if (found.length == 1)
		{
			value = isCheck ? (Object) new String[] { found[0].toString() } : found[0].toString();
			showText();
			fireValueChange(old, value);
			return;
		}
		Vector nodes = getTree(text);
		if (nodes != null)
		{
			getShowContent(nodes);
			fireValueChange(old, value);
		}
		else
		{
			showText();
		}
	}

	private Object[] byCodePrefix(String text)
	{
		List l = new ArrayList();
		List rows = refModel.getData();
		String code = refModel.getNameField()[0];
		String vf = refModel.isCodeAsValue() ? code : refModel.getPkField();
		for (int i = 0; rows != null && i < rows.size(); i++)
		{
			Map row = (Map) rows.get(i);
			Object c = row.get(code);
			if (c != null && c.toString().startsWith(text))
			{
				l.add(row.get(vf));
			}
		}
		return l.toArray();
	}
}
