/*
 * Stand-in for the platform's pager: first/previous/next/last buttons and a page field over the
 * rows of a Rollable, which shows a page and reports how many rows all pages hold.
 */
package com.milatec.pf.control;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FPageRoller extends JPanel
{
	private static final long serialVersionUID = 1L;

	private Rollable rollable;

	private int pageRows = 20;

	private int totalRows = 0;

	private int currentPage = 1;

	private boolean settingRows;

	private final JButton first = new JButton("首页");

	private final JButton previous = new JButton("上页");

	private final JButton next = new JButton("下页");

	private final JButton last = new JButton("末页");

	private final JTextField pageField = new JTextField(3);

	private final JLabel info = new JLabel();

	private final JSpinner rowsSpinner = new JSpinner(new SpinnerNumberModel(20, 1, 100000, 10));

	public FPageRoller()
	{
		super(new FlowLayout(FlowLayout.LEFT, 4, 2));
		add(first);
		add(previous);
		add(pageField);
		add(next);
		add(last);
		add(info);
		add(rowsSpinner);
		rowsSpinner.setVisible(false);
		first.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onFirst();
			}
		});
		previous.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onJump(currentPage - 1);
			}
		});
		next.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onJump(currentPage + 1);
			}
		});
		last.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onLast();
			}
		});
		pageField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					onJump(Integer.parseInt(pageField.getText().trim()));
				}
				catch (NumberFormatException ex)
				{
					showState();
				}
			}
		});
		rowsSpinner.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				if (!settingRows)
				{
					pageRows = ((Number) rowsSpinner.getValue()).intValue();
					onJump(1);
				}
			}
		});
		showState();
	}

	/** Pages through this rollable from its first page on. */
	public void setRollable(Rollable rollable)
	{
		this.rollable = rollable;
		onJump(1);
	}

	/** Makes this rollable the one paged through, without moving. */
	public void addRollable(Rollable rollable)
	{
		this.rollable = rollable;
	}

	public void onFirst()
	{
		onJump(1);
	}

	public void onLast()
	{
		onJump(getTotalPage());
	}

	/** Shows page pageIndex (kept within 1..total pages). */
	public void onJump(int pageIndex)
	{
		int page = Math.max(1, Math.min(pageIndex, getTotalPage()));
		if (rollable != null)
		{
			totalRows = rollable.jump(page, pageRows);
		}
		currentPage = Math.max(1, Math.min(page, getTotalPage()));
		showState();
	}

	private void showState()
	{
		pageField.setText(String.valueOf(currentPage));
		info.setText("/" + getTotalPage() + "页 共" + totalRows + "条");
		first.setEnabled(currentPage > 1);
		previous.setEnabled(currentPage > 1);
		next.setEnabled(currentPage < getTotalPage());
		last.setEnabled(currentPage < getTotalPage());
	}

	public int getCurrentPageIndex()
	{
		return currentPage;
	}

	/** At least 1. */
	public int getTotalPage()
	{
		return Math.max(1, (totalRows + pageRows - 1) / pageRows);
	}

	public int getTotalRows()
	{
		return totalRows;
	}

	public void setTotalRows(int totalRows)
	{
		this.totalRows = totalRows;
		showState();
	}

	public int getPageRows()
	{
		return pageRows;
	}

	public void setPageRows(int pageRows)
	{
		this.pageRows = Math.max(1, pageRows);
		settingRows = true;
		try
		{
			rowsSpinner.setValue(new Integer(this.pageRows));
		}
		finally
		{
			settingRows = false;
		}
		showState();
	}

	/** Lets the user choose the rows of a page. */
	public void enableSelectRows(boolean enable)
	{
		rowsSpinner.setVisible(enable);
	}
}
