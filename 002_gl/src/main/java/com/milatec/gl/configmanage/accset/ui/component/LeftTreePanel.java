/*
 * Wraps one FTree in a scroll pane inside an inner container panel and exposes the tree through
 * getTree, so callers fill and listen to the tree directly.
 */
package com.milatec.gl.configmanage.accset.ui.component;

import com.milatec.pf.control.FTree;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 说明：左侧树面板，树放在滚动面板中
 */
public class LeftTreePanel extends JPanel{
	private static final long serialVersionUID = -5297591244425042007L;
	
	private JPanel container = new JPanel();
    
    private FTree tree = new FTree();
    
    /**
     * Field initializers run in textual order, so tree already exists when this scroll pane is
     * built around it.
     */
    private JScrollPane scrollPanel = new JScrollPane(tree);

    public LeftTreePanel() {
    	createFTree();
        this.add(container, java.awt.BorderLayout.CENTER);
    }
    
    private void createFTree(){
    	
    	container.add(scrollPanel,  java.awt.BorderLayout.CENTER);
    	
    }
    

    public FTree getTree() {
		return tree;
	}
    


}
