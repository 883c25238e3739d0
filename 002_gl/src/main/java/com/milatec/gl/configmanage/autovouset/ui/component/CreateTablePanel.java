/*
 * Panel that holds a single button on its right (east) edge.
 */
package com.milatec.gl.configmanage.autovouset.ui.component;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class CreateTablePanel extends JPanel{
	private static final long serialVersionUID = -8369110313648300834L;
	JPanel panel = new JPanel();
      JButton btn = new JButton("从明细中引入字段");


      public CreateTablePanel() {
            createUI();
      }

      public void createUI() {
            this.setLayout(new BorderLayout());
            this.add(btn, BorderLayout.EAST);
      }

	/**
	 * @return the btn
	 */
	public JButton getBtn() {
		// Callers attach their own listener here, since the panel gives the button no action of
		// its own.
		return btn;
	}
}
