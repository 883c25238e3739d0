/*
 * Maps action type strings to CommonAction objects and runs them through the ue_ handlers. ue_new,
 * ue_delete, ue_modify, ue_retrieve and ue_toNext each look up their constant key and run the
 * registered action. The remaining ue_ methods are empty hooks for subclasses. framePanel is a
 * back-reference set by the FramePanel constructors, so a panel can reach its frame's change
 * method.
 */
package com.milatec.gl.core.base.ui.panel;

import com.milatec.gl.core.base.action.CommonAction;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JPanel;

public class OperationPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public static final String NEW_ACTION = "NEW_ACTION";//新增

    public static final String DELETE_ACTION = "DELETE_ACTION";//删除

    public static final String MODIFY_ACTION = "MODIFY_ACTION";//修改

    public static final String RETRIEVE_ACTION = "RETRIEVE_ACTION";//检索

    public static final String TONEXT_ACTION = "TONEXT_ACTION";//下一张单据

    private FramePanel framePanel;

    private Map actionMap = new HashMap();

    public void ue_new()
    {
        perform(NEW_ACTION);
    }

    public void ue_delete()
    {
        perform(DELETE_ACTION);
    }

    public void ue_modify()
    {
        perform(MODIFY_ACTION);
    }

    public void ue_retrieve()
    {
        perform(RETRIEVE_ACTION);
    }

    public void ue_toNext()
    {
        perform(TONEXT_ACTION);
    }

    public void ue_toPrevious()
    {

    }

    public void ue_toRecallNext()
    {

    }

    public void ue_toRecallPrevious()
    {

    }

    public void ue_toHang()
    {

    }

    public void ue_toRecallHang()
    {

    }

    public void ue_toCancel()
    {

    }

    public void ue_getWfLog()
    {

    }

    public void addActionListener(CommonAction action, String type)
    {
        // Registering a second action under the same type replaces the first; only the five
        // constant keys are reachable from the ue_ handlers.
        actionMap.put(type, action);
    }

    private void perform(String type)
    {
        // An unregistered type prints "Error." to standard output and runs nothing.
        if (!actionMap.containsKey(type))
        {
            System.out.println("Error.");
            return;
        }

        // The cast requires the stored object to be a javax.swing.Action, otherwise
        // ClassCastException.
        Action action = (Action) actionMap.get(type);

        // The action always receives a null event, so actions must not read from it.
        action.actionPerformed(null);
    }

    public OperationPanel()
    {
        init();
    }

    private void init()
    {

    }

    public OperationPanel(FramePanel framePanel)
    {
        setFramePanel(framePanel);
        init();
    }

    public void setFramePanel(FramePanel framePanel)
    {
        this.framePanel = framePanel;
    }

    public FramePanel getFramePanel()
    {
        return framePanel;
    }

    public void change()
    {

    }
}
