/*
 * A Swing panel that previews a report one page at a time and lets the user change page setup,
 * print, and drag margins or column borders. print(Report) keeps the caller's report as a backup,
 * works on a clone with the stored configuration loaded, and passes the clone's page iterator to
 * print(Iterator). print(Iterator) resets the view and shows the first page. Pages are pulled from
 * reportPageIterator into reportPageList only as the user moves forward, and currentIndex points
 * at the page on screen. Layout edits from page setup or margin dragging go to both the clone and
 * the backup, and then pages are regenerated from the clone.
 */
package com.milatec.gl.core.base.ui.controls.print;

import com.milatec.gl.core.util.ReportUtil;
import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.GraphHelper;
import com.fr.dialog.PageSetupDialog;
import com.fr.report.Margin;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.view.core.InnerPreviewPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class PreviewPane extends JPanel {

	private static final long serialVersionUID = -4314388120536643140L;
	private JButton nextButton;
	private JButton previousButton;
	private JButton pagesetupButton;
	protected JButton printButton;
	// 预览操作显示界面
	private com.fr.view.core.InnerPreviewPane innerPreviewPane;
	/**
	 * The report passed to print(Report); every layout edit is copied into it so the caller's
	 * object keeps the change.
	 */
	private Report backupReport;
	/**
	 * Clone of backupReport with the saved configuration loaded; pages are generated from it. It
	 * stays null until print(Report) runs, which keeps the page-setup button disabled.
	 */
	private Report currentReport;
	/**
	 * Source of pages not yet pulled into reportPageList; set by each print overload.
	 */
	protected Iterator reportPageIterator = null;
	/**
	 * Pages already pulled from the iterator, in order. Cleared on every print call.
	 */
	protected List reportPageList = new ArrayList();
	/**
	 * Index in reportPageList of the page shown; -1 means nothing is shown yet.
	 */
	private int currentIndex = -1;
	/**
	 * Key under which ReportUtil loads and saves this preview's page configuration; change it with
	 * setReportId before print(Report) for the new key to apply on load.
	 */
	private String reportId = "01 临时数据";
	private static String REPORT_TYPE_1_FIX_PRINT = "FIX_PRINT";

	/**
	 * create component
	 */
	public PreviewPane() {
		// Toolbar in the north holds five buttons, and the scroll-wrapped preview fills the
		// center.
		this.setLayout(new BorderLayout());
		// 预览界面的操作工具条
		JPanel controlPane = new JPanel();
		this.add(controlPane, BorderLayout.NORTH);
		controlPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
		// control button - previous page
		previousButton = new JButton(Inter.getLocText("PrintP-Previous"));
		controlPane.add(previousButton);
		previousButton.setMnemonic('P');
		previousButton.addActionListener(previousActionListener);
		// control button - next page
		nextButton = new JButton(Inter.getLocText("PrintP-Next"));
		controlPane.add(nextButton);
		nextButton.setMnemonic('N');
		nextButton.addActionListener(nextActionListener);
		// control button - page setup
		pagesetupButton = new JButton(Inter.getLocText("PrintP-PageSetup"));
		controlPane.add(pagesetupButton);
		pagesetupButton.setMnemonic('S');
		pagesetupButton.addActionListener(pageSetupActionListener);
		// control button - print
		printButton = new JButton(
				new StringBuffer().append(Inter.getLocText("PrintP-Print"))
						.append("...").toString());
		controlPane.add(printButton);
		printButton.setMnemonic('T');
		printButton.addActionListener(printActionListener);

		// 调整边距
		JButton resizeMargin = new JButton(Inter.getLocText("Preview-Assign_Margin"));
		controlPane.add(resizeMargin);
		resizeMargin.addActionListener(resizeActionListener);
		// 初始化预览界面显示內容
		innerPreviewPane = new com.fr.view.core.InnerPreviewPane();
		this.add(new JScrollPane(innerPreviewPane), BorderLayout.CENTER);
	}

	/**
	 * next page
	 */
	private ActionListener nextActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			PreviewPane.this.showNextPage();
		}
	};

	/**
	 * previous page
	 */
	private ActionListener previousActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			PreviewPane.this.showPreviousPage();
		}
	};

	/**
	 * page setup
	 */
	private ActionListener pageSetupActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			/** 显示打印作业矩阵参数界面 **/
			PageSetupDialog pageSetupDialog = PageSetupDialog
					.showWindow(SwingUtilities.getWindowAncestor(PreviewPane.this));
			// The dialog edits currentReport and backupReport only on OK, after which pages are
			// regenerated so the preview restarts at page one with the new setup. The
			// configuration is saved under reportId even when the dialog is cancelled.
			pageSetupDialog.populate(currentReport);
			pageSetupDialog.setVisible(true);
			int returnVal = pageSetupDialog.getReturnValue();
			if (returnVal == JOptionPane.OK_OPTION) {
				pageSetupDialog.update(currentReport);
				pageSetupDialog.update(backupReport);
				PreviewPane.this.print(currentReport.generateReportPageIterator());
			}
			ReportUtil.saveReportConfig(currentReport, getReportId(), false);
		}
	};

	/**
	 * print
	 */
	private ActionListener printActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// Drains every remaining page into the list so the printout covers the whole report,
			// not only the pages viewed. The iterator is then exhausted, so Next only steps
			// through the list afterwards.
			while (reportPageIterator.hasNext()) {
				reportPageList.add(reportPageIterator.next());
			}

			try {
				GraphHelper.print(reportPageList.iterator());
			} catch (PrinterException exp) {
				JOptionPane.showMessageDialog(PreviewPane.this, exp.getMessage());
				return;
			}

		}
	};
	
	private ActionListener resizeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// Toggles margin-adjust mode; the drag listener is attached only while the mode is on,
			// so plain clicks on the preview do nothing otherwise.
			innerPreviewPane.setAjustMargin(!innerPreviewPane.isAjustMargin());
			
			if (innerPreviewPane.isAjustMargin()) {
				innerPreviewPane.addMouseListener(marginMouseInputListener);
				innerPreviewPane.addMouseMotionListener(marginMouseInputListener);
			} else {
				innerPreviewPane.removeMouseListener(marginMouseInputListener);
				innerPreviewPane.removeMouseMotionListener(marginMouseInputListener);
			}
			innerPreviewPane.repaint();
		}
	};

	/**
	 * update the enabled state of the control buttons
	 */
	private void checkButtonEnabled() {
		// default all buttons are disabled.
		previousButton.setEnabled(false);
		// Print and navigation start disabled and are re-enabled below only when the current state
		// allows them.
		nextButton.setEnabled(false);
		printButton.setEnabled(false);
		// check "previous" button", enable it when TRUELY REQUIRED.
		if ((currentIndex > 0) && (currentIndex <= reportPageList.size())) {
			previousButton.setEnabled(true);
		}
		// check "next" button", enable it when TRUELY REQUIRED.
		if (((currentIndex >= -1) && (currentIndex < (reportPageList.size() - 1)))
				|| (reportPageList.size() > 0)
				&& (currentIndex == (reportPageList.size() - 1))
				&& reportPageIterator.hasNext()) {
			nextButton.setEnabled(true);
		}
		// check "page setup" button"
		if (currentReport != null) {
			pagesetupButton.setEnabled(true);
		} else {
			pagesetupButton.setEnabled(false);
		}
		// check "print" button"
		if (reportPageList.size() > 0) {
			printButton.setEnabled(true);
		}
	}

	/**
	 * show previous page
	 */
	private void showPreviousPage() {
		// Same bounds as the Previous enable check, so a stray call cannot step below index 0.
		if ((currentIndex <= 0) || (currentIndex > reportPageList.size())) {
			return;
		}
		currentIndex--;
		innerPreviewPane.print((ReportPage) reportPageList.get(currentIndex));
		// update button states
		checkButtonEnabled();
	}

	/**
	 * show next page
	 */
	private void showNextPage() {
		// At the last loaded page, one more page is pulled and appended. Right after
		// print(Iterator), the list is empty and currentIndex is -1, which equals size-1, so this
		// branch loads page one and moves to index 0.
		if (currentIndex == (reportPageList.size() - 1)) {
			if (!reportPageIterator.hasNext()) {
				return;
			}
			currentIndex++;
			reportPageList.add(reportPageIterator.next());
		} else if (currentIndex < (reportPageList.size() - 1)) {
			currentIndex++;
		} else {
			return;
		}
		innerPreviewPane.print((ReportPage) reportPageList.get(currentIndex));
		// update button states
		checkButtonEnabled();
	}

	public void print(Report report) {
		this.backupReport = report;
		try {			
			// Loading the config into a clone keeps the caller's report unchanged except for edits
			// mirrored later. Any failure is logged through the FRContext logger and rethrown
			// unchecked.
			currentReport = (Report) report.clone();			
			ReportUtil.loadReportConfig(currentReport, reportId, false);	
			print(currentReport.generateReportPageIterator());
		} catch (Exception exp) {
			FRContext frContext = FRContext.getFRContext();
			frContext.getLogger().log(Level.SEVERE, exp.getMessage(), exp);
			throw new RuntimeException(exp.getMessage(), exp);
		}
	}

	public void print(List reportPageList) {
		// Pages from the list are still copied into reportPageList one at a time as the user moves
		// forward.
		print(reportPageList.iterator());
	}

	public void print(Iterator reportPageIterator) {
		this.reportPageIterator = reportPageIterator;
		// State must be reset before showNextPage, which relies on currentIndex == size-1 to fetch
		// the first page.
		currentIndex = -1;
		reportPageList.clear();
		
		innerPreviewPane.print((ReportPage) null);
		// update button states
		checkButtonEnabled();
		// clear memory
		System.gc();
		showNextPage();
	}
	
	/**
	 * Active only in margin-adjust mode. A press records which border is under the pointer, a drag
	 * stores the pointer position in page coordinates, and a release turns that position into a
	 * margin or column width.
	 */
	MouseInputListener marginMouseInputListener = new MouseInputAdapter() {

		public void mousePressed(MouseEvent evt) {
			innerPreviewPane.setDragType(analyzeMouseOnPosition(evt));
		}

		public void mouseReleased(MouseEvent evt) {
			int dragType = innerPreviewPane.getDragType();
			if (dragType != InnerPreviewPane.DEFAULT) {
				ReportPage[] reportPage = innerPreviewPane.getReportPages();
				if (reportPage == null || reportPage.length == 0) {
					return;
				}

				double reportPageWidth = reportPage[0].getWidth();
				double reportPageHeight = reportPage[0].getHeight();
				double marginLeft = reportPage[0].getMarginLeft();
				// Drag position relative to the page's left or top edge, as stored by
				// mouseDragged.
				double xy = innerPreviewPane.getDragXY();
				Margin margin = currentReport.getReportSettings().getMargin();
				Margin backupMargin = backupReport.getReportSettings().getMargin();
				if (dragType == InnerPreviewPane.MARGIN_TOP) {
					// Margins are clamped to half the page, and Math.max keeps them at 0 or above.
					if (xy > reportPageHeight / 2.0) {
						xy = reportPageHeight / 2.0;
					}
					// Preview units are converted by /72*3/4. For example, xy 96 gives 96/72*3/4 =
					// 1.0.
					margin.setTop(Math.max(0, xy / 72.0 * 3 / 4));
					backupMargin.setTop(margin.getTop());
				} else if (dragType == InnerPreviewPane.MARGIN_LEFT) {
					if (xy > reportPageWidth / 2.0) {
						xy = reportPageWidth / 2.0;
					}
					margin.setLeft(Math.max(0, xy / 72.0 * 3 / 4));
					backupMargin.setLeft(margin.getLeft());
				} else if (dragType == InnerPreviewPane.MARGIN_BOTTOM) {
					if (xy < reportPageHeight / 2.0) {
						xy = reportPageHeight / 2.0;
					}
					// Bottom and right margins are measured from the far edge. For example, a page
					// height of 1000 with xy 904 gives (1000-904)/72*3/4 = 1.0.
					margin.setBottom(Math.max(0, (reportPageHeight - xy) / 72.0 * 3 / 4));
					backupMargin.setBottom(margin.getBottom());
				} else if (dragType == InnerPreviewPane.MARGIN_RIGHT) {
					if (xy < reportPageWidth / 2.0) {
						xy = reportPageWidth / 2.0;
					}
					margin.setRight(Math.max(0, (reportPageWidth - xy) / 72.0 * 3 / 4));
					backupMargin.setRight(margin.getRight());
				} else if (dragType == InnerPreviewPane.COLUMN) {
					// Walks the column right edges, starting from the left margin, up to the
					// dragged column.
					double[] columnWidths = reportPage[0].getColumnWidthArray();
					double sumColumn = marginLeft;
					for (int i = 0; i < columnWidths.length; i++) {
						sumColumn += columnWidths[i];
						if (i == innerPreviewPane.getColumnIndex()) {
							// The dragged column's right edge moves to xy. For example, with
							// marginLeft 50 and widths 100 and 100, dragging column 1's edge from
							// 250 to 280 makes its width 130.
							if (xy >= sumColumn) {
								currentReport.setColumnWidth(i, columnWidths[i] + (xy - sumColumn));
							} else {
								currentReport.setColumnWidth(i, columnWidths[i] - (sumColumn - xy));
							}
							backupReport.setColumnWidth(i, currentReport.getColumnWidth(i));
							break;
						} else if (sumColumn > xy) {
							// xy lies left of an earlier column's edge, so that column shrinks to
							// end at xy and the columns after it up to the dragged one become 0
							// wide. For example, dragging column 1's edge to 120 makes column 0 70
							// wide and column 1 0 wide.
							currentReport.setColumnWidth(i, columnWidths[i] - (sumColumn - xy));							
							backupReport.setColumnWidth(i, currentReport.getColumnWidth(i));							
							// set senseless columns' width = 0
							for (int j = i + 1; j <= innerPreviewPane.getColumnIndex(); j++) {
								currentReport.setColumnWidth(j, 0.0);
								backupReport.setColumnWidth(j, currentReport.getColumnWidth(j));								
							}
							
							break;
						}
					}
				}
				// The drag is cleared first, and pages are regenerated from the edited clone,
				// which sends the preview back to page one.
				innerPreviewPane.setDragType(InnerPreviewPane.DEFAULT);
				// need to re-get iterator when margin changed.
				PreviewPane.this.print(currentReport.generateReportPageIterator());
			}
		}

		public void mouseDragged(MouseEvent evt) {
			int dragType = innerPreviewPane.getDragType();
			if (dragType != InnerPreviewPane.DEFAULT) {
				ReportPage[] reportPage = innerPreviewPane.getReportPages();
				if (reportPage == null || reportPage.length == 0) {
					return;
				}
				Dimension size = innerPreviewPane.getSize();
				
				if (dragType == InnerPreviewPane.MARGIN_LEFT || dragType == InnerPreviewPane.MARGIN_RIGHT
						|| dragType == InnerPreviewPane.COLUMN) {
					// When the pane is wider than the page, the page is centered, so that offset
					// is removed. For example, a pane of 800 and a page of 600 give an offset of
					// 100, and pointer x 250 becomes 150.
					innerPreviewPane.setDragXY(evt.getX() - Math.max(0.0, (size.getWidth() - reportPage[0].getWidth())
							/ 2.0));
				} else if (dragType == InnerPreviewPane.MARGIN_TOP || dragType == InnerPreviewPane.MARGIN_BOTTOM) {
					innerPreviewPane.setDragXY(evt.getY() - Math.max(0.0, (size.getHeight() - reportPage[0].getHeight())
							/ 2.0));
				}
				innerPreviewPane.repaint();
			}
		}

		public void mouseMoved(MouseEvent evt) {
			// Shows a horizontal-move cursor over vertical borders and a vertical-move cursor over
			// horizontal ones. If the image or cursor cannot be created, the trace is printed and
			// the cursor is left unchanged.
			int mouseOnPosition = analyzeMouseOnPosition(evt);
			if (mouseOnPosition == InnerPreviewPane.MARGIN_LEFT || mouseOnPosition == InnerPreviewPane.MARGIN_RIGHT
					|| mouseOnPosition == InnerPreviewPane.COLUMN) {
				try {
					// 使预览页面更像公式页面 在预览页面拖动时修改鼠标显示
					innerPreviewPane.setCursor(Toolkit
							.getDefaultToolkit()
							.createCustomCursor(
									BaseUtils
											.readImage("/com/fr/cell/images/cursor/cursor_hmove.gif"),
									new Point(16, 16), "her_move"));
				} catch (HeadlessException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (mouseOnPosition == InnerPreviewPane.MARGIN_TOP || mouseOnPosition == InnerPreviewPane.MARGIN_BOTTOM) {
				try {
					// 使预览页面更像公式页面 在预览页面拖动时修改鼠标显示
					innerPreviewPane.setCursor(Toolkit
							.getDefaultToolkit()
							.createCustomCursor(
									BaseUtils
											.readImage("/com/fr/cell/images/cursor/cursor_vmove.gif"),
									new Point(16, 16), "ver_move"));
				} catch (HeadlessException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				innerPreviewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

		}

		// Hit test with a tolerance of 3 units against the first shown page, checked in the order
		// left, right, top, bottom, then column edges. A margin therefore wins over a column edge
		// at the same spot. Returns 0 when no page is shown.
		private int analyzeMouseOnPosition(MouseEvent evt) {
			ReportPage[] reportPage = innerPreviewPane.getReportPages();
			if (reportPage == null || reportPage.length == 0) { 
				return 0;
			}
			double reportPageWidth = reportPage[0].getWidth();
			double reportPageHeight = reportPage[0].getHeight();

			double marginTop = reportPage[0].getMarginTop();
			double marginLeft = reportPage[0].getMarginLeft();
			double marginBottom = reportPage[0].getMarginBottom();
			double marginRight = reportPage[0].getMarginRight();

			Dimension size = innerPreviewPane.getSize();
			// Converts to page coordinates, as mouseDragged does, but truncated to int.
			int evtX = evt.getX() - (int) (Math.max(0, (size.getWidth() - reportPage[0].getWidth()) / 2));
			int evtY = evt.getY() - (int) (Math.max(0, (size.getHeight() - reportPage[0].getHeight()) / 2));

			int pixcelAust = 3;
			// For example, with marginLeft 50, evtX from 47 to 53 counts as the left margin.
			if ((evtX >= marginLeft - pixcelAust) && evtX <= marginLeft + pixcelAust) {
				return InnerPreviewPane.MARGIN_LEFT;
			} else if ((evtX >= reportPageWidth - marginRight - pixcelAust)
					&& evtX <= reportPageWidth - marginRight + pixcelAust) {
				return InnerPreviewPane.MARGIN_RIGHT;
			} else if ((evtY >= marginTop - pixcelAust) && evtY <= marginTop + pixcelAust) {
				return InnerPreviewPane.MARGIN_TOP;
			} else if ((evtY >= reportPageHeight - marginBottom - pixcelAust)
					&& evtY <= reportPageHeight - marginBottom + pixcelAust) {
				return InnerPreviewPane.MARGIN_BOTTOM;
			}
			// check whether the mouse is on a column border
			double[] columnWidths = reportPage[0].getColumnWidthArray();
			double sumColumn = marginLeft;
			for (int i = 0; i < columnWidths.length; i++) {
				sumColumn += columnWidths[i];
				if ((evtX >= sumColumn - pixcelAust) && evtX <= sumColumn + pixcelAust) {
					// The column index is stored in the preview pane so that mouseReleased knows
					// which column was grabbed.
					innerPreviewPane.setColumnIndex(i);
					return InnerPreviewPane.COLUMN;
				}
			}
			return InnerPreviewPane.DEFAULT;
		}
	};
	
	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

}
