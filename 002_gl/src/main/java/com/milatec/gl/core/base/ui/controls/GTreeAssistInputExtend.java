/*
 * Provides a tree-based assist input whose selection dialog is built lazily and parented to the
 * window that holds the input field. Listeners for the dialog's OK button can be registered before
 * the dialog exists. They are queued in two lists and attached when getAssistDialog first builds
 * the dialog. Any queued listener that the OK button already holds is skipped. Once the dialog
 * exists, new listeners go straight onto the OK button.
 */
package com.milatec.gl.core.base.ui.controls;

import com.milatec.gl.core.base.ui.controls.gtreeassistinput.GTreeAssistInput;
import com.milatec.pf.control.assist.AbstractAssistDialog;
import com.milatec.pf.control.assist.AbstractTreeAssitDialog;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * 树形辅助录入控件，可限制要素显示层级
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public class GTreeAssistInputExtend extends GTreeAssistInput {
	// DEFAULT_LEVEL is not read anywhere in this class.
	private static final long serialVersionUID = 4569438454734539991L;
	/**
	 * 默认层级
	 */
	public static final int DEFAULT_LEVEL = -1;

	/**
	 * 构造函数
	 */
	public GTreeAssistInputExtend() {
		super();
	}

	/**
	 * 构造函数
	 * 
	 * @param eleCode
	 *            相关要素代码
	 */
	public GTreeAssistInputExtend(String eleCode, int level) {
		super("", eleCode);
		setElementShowLevel(level);
	}

	public GTreeAssistInputExtend(String title, String eleCode, int level) {
		super(title, eleCode);
		setElementShowLevel(level);
	}

	/**
	 * 获取辅助选择对话框，其父窗口为包含输入框的窗口
	 * 
	 * @return 辅助选择对话框
	 */
	protected AbstractAssistDialog getAssistDialog() {
		// Builds the dialog only on the first call, and later calls return the cached instance, so
		// flag changes made after that first call do not reach the dialog.
		if (assistDialog == null) {
			Container container = SwingUtilities.getWindowAncestor(dataField);
			com.milatec.pf.dictionary.control.TreeAssistDialog baseDialog = null;
			if (assistDialog == null) {
				// A Frame ancestor takes the Frame constructor, and every other ancestor is cast
				// to JDialog.
				if (container instanceof Frame) {
					baseDialog = new com.milatec.pf.dictionary.control.TreeAssistDialog((Frame) container, "内容选择", getIsCheck());
				} else {
					baseDialog = new com.milatec.pf.dictionary.control.TreeAssistDialog((JDialog) container, "内容选择", getIsCheck());
				}
				baseDialog.setCheck(getIsCheck());
				baseDialog.setOnlyLeafCanBeSelected(isOnlyLeafCanBeSelected());
				baseDialog.setLeafSetColor(isLeafSetColor());
				baseDialog.setGetParentByChild(isGetParentByChild());
				// Assigned before the listeners are attached, so the getAssistDialog calls inside
				// the two attach methods return this dialog instead of recursing.
				assistDialog = baseDialog;
				addActionsToTreeButtonOK();
				addMouseListenersToTreeButtonOK();
			}

		}
		return assistDialog;
	}

	// Holds listeners registered while the dialog was still null, and nothing here ever clears
	// these lists.
	private List actionList = new ArrayList();
	private List mouseList = new ArrayList();

	protected void addActionsToTreeButtonOK() {
		if (null != assistDialog && !actionList.isEmpty()) {
			int size = actionList.size();
			// The check against the button's current listeners stops a listener from being added
			// twice; for example, if A and B are queued and A is already on the button, only B is
			// added.
			ActionListener[] l = ((AbstractTreeAssitDialog) (Object) getAssistDialog()).getBtOK().getActionListeners();
			int lSize = l.length;
			boolean isExist = false;
			for (int i = 0; i < size; i++) {
				isExist = false;
				for (int j = 0; j < lSize; j++) {
					if (l[j].equals((ActionListener) actionList.get(i))) {
						isExist = true;
					}
				}
				if (!isExist) {
					((AbstractTreeAssitDialog) (Object) getAssistDialog()).getBtOK().addActionListener((ActionListener) actionList.get(i));
				}

			}
		}
	}

	// Attaches the listener at once when the dialog exists, otherwise queues it until
	// getAssistDialog first builds the dialog.
	public void addActionToTreeButtonOK(ActionListener l) {
		if (null != assistDialog) {
			((AbstractTreeAssitDialog) (Object) getAssistDialog()).getBtOK().addActionListener(l);
		} else {
			actionList.add(l);
		}
	}

	// Goes on the input's own button, not the dialog's OK button, and a null action is ignored.
	public void addActionListenerToBtnTree(ActionListener action) {
		if (action != null) {
			btnInput.addActionListener(action);
		}

	}

	public void addMouseListenerToTreeButtonOK(MouseListener l) {
		if (null != assistDialog) {
			((AbstractTreeAssitDialog) (Object) getAssistDialog()).getBtOK().addMouseListener(l);
		} else {
			mouseList.add(l);
		}
	}

	protected void addMouseListenersToTreeButtonOK() {
		if (null != assistDialog && !mouseList.isEmpty()) {
			int size = mouseList.size();
			MouseListener[] l = ((AbstractTreeAssitDialog) (Object) getAssistDialog()).getBtOK().getMouseListeners();
			int lSize = l.length;
			boolean isExist = false;
			for (int i = 0; i < size; i++) {
				isExist = false;
				for (int j = 0; j < lSize; j++) {
					if (l[j].equals((MouseListener) mouseList.get(i))) {
						isExist = true;
					}
				}
				if (!isExist) {
					((AbstractTreeAssitDialog) (Object) getAssistDialog()).getBtOK().addMouseListener((MouseListener) mouseList.get(i));
				}

			}
		}
	}

}
