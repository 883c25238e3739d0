/*
 * Stand-in for the platform's base of its controls: a panel with a title label and an
 * editor component beside it. The title takes the "proportion" of the width on the left of the
 * editor, or (title position "RIGHT") follows the editor, which then keeps its own width.
 */
package com.milatec.pf.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class Control extends JPanel
{
	private static final long serialVersionUID = 1L;

	private String title = "";

	private boolean titleVisible = true;

	private float proportion = 0.3f;

	private boolean titleRight = false;

	protected JLabel titleLabel = new JLabel();

	/** The editor as laid out by allLayout (getEditor may build a new one or add listeners). */
	private JComponent laidEditor;

	/** What stands beside the title: the editor, or a component holding it. */
	private JComponent laidComponent;

	/** The component that shows and edits the value. */
	public abstract JComponent getEditor();

	public void setTitle(String title)
	{
		this.title = title == null ? "" : title;
		titleLabel.setText(this.title);
		revalidate();
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitleVisible(boolean titleVisible)
	{
		this.titleVisible = titleVisible;
		titleLabel.setVisible(titleVisible);
		revalidate();
	}

	/** The share of the width (0..1) that the title takes. */
	public void setProportion(float proportion)
	{
		this.proportion = proportion;
		revalidate();
	}

	/** "RIGHT" puts the title after the editor; anything else before it. */
	public void setTitlePosition(String position)
	{
		titleRight = "RIGHT".equalsIgnoreCase(position);
		revalidate();
	}

	/** Puts the title label and the editor into this panel. */
	public void allLayout()
	{
		removeAll();
		setLayout(new TitleLayout());
		titleLabel.setText(title);
		titleLabel.setVisible(titleVisible);
		add(titleLabel);
		laidEditor = getEditor();
		laidComponent = wrapEditor(laidEditor);
		add(laidComponent);
		revalidate();
	}

	public void setFocus()
	{
		setFocusNow();
	}

	protected void setFocusNow()
	{
		editor().requestFocus();
	}

	/** The component laid out beside the title; the editor itself unless a control adds parts. */
	protected JComponent wrapEditor(JComponent editor)
	{
		return editor;
	}

	JComponent editor()
	{
		return laidEditor != null ? laidEditor : getEditor();
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		if (editor() != null)
		{
			editor().setEnabled(enabled);
		}
	}

	public void setToolTipText(String text)
	{
		super.setToolTipText(text);
		if (editor() != null)
		{
			editor().setToolTipText(text);
		}
	}

	/** Title and editor side by side, the title taking "proportion" of the width. */
	private class TitleLayout implements LayoutManager
	{
		public void addLayoutComponent(String name, Component comp)
		{
		}

		public void removeLayoutComponent(Component comp)
		{
		}

		private boolean showTitle()
		{
			return titleVisible && title.length() > 0;
		}

		public Dimension preferredLayoutSize(Container parent)
		{
			Dimension e = laidComponent.getPreferredSize();
			Insets in = parent.getInsets();
			int w = e.width;
			int h = e.height;
			if (showTitle())
			{
				Dimension t = titleLabel.getPreferredSize();
				w += t.width;
				h = Math.max(h, t.height);
			}
			return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
		}

		public Dimension minimumLayoutSize(Container parent)
		{
			return preferredLayoutSize(parent);
		}

		public void layoutContainer(Container parent)
		{
			Insets in = parent.getInsets();
			int w = parent.getWidth() - in.left - in.right;
			int h = parent.getHeight() - in.top - in.bottom;
			int tw = showTitle() ? Math.round(w * Math.max(0f, Math.min(1f, proportion))) : 0;
			JComponent editor = laidComponent;
			if (titleRight)
			{
				// the editor (a check box) keeps its own width, the title follows it
				int ew = showTitle() ? Math.min(w, editor.getPreferredSize().width) : w;
				editor.setBounds(in.left, in.top, ew, h);
				titleLabel.setBounds(in.left + ew, in.top, w - ew, h);
			}
			else
			{
				titleLabel.setBounds(in.left, in.top, tw, h);
				editor.setBounds(in.left + tw, in.top, w - tw, h);
			}
		}
	}
}
