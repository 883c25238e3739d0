/*
 * Stand-in for the platform's base of its data controls: a titled control that holds a value,
 * can be made read-only and tells its ValueChangeListeners when the value changes.
 */
package com.milatec.pf.control;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDataField extends Control
{
	private static final long serialVersionUID = 1L;

	private final List valueChangeListeners = new ArrayList();

	private boolean editable = true;

	public abstract Object getValue();

	public abstract void setValue(Object value);

	public void setEditable(boolean editable)
	{
		this.editable = editable;
		editor().setEnabled(editable);
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void addValueChangeListener(ValueChangeListener l)
	{
		if (l != null && !valueChangeListeners.contains(l))
		{
			valueChangeListeners.add(l);
		}
	}

	public void removeValueChangeListener(ValueChangeListener l)
	{
		valueChangeListeners.remove(l);
	}

	/** Tells the listeners, unless the value stayed the same. */
	protected void fireValueChange(Object oldValue, Object newValue)
	{
		if (oldValue == null ? newValue == null : oldValue.equals(newValue))
		{
			return;
		}
		ValueChangeEvent event = new ValueChangeEvent(this, newValue);
		Object[] ls = valueChangeListeners.toArray();
		for (int i = 0; i < ls.length; i++)
		{
			((ValueChangeListener) ls[i]).valueChanged(event);
		}
	}
}
