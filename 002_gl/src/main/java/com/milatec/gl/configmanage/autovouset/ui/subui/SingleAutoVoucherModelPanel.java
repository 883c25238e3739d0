/*
 * Lays out three model components with BorderLayout: common info at the top, the top component in
 * the center and the bottom component at the south. Each component is created once in the
 * constructor and kept in a private field. Callers reach them only through the getters to read or
 * fill their values.
 */
package com.milatec.gl.configmanage.autovouset.ui.subui;

import com.milatec.gl.configmanage.autovouset.ui.assembled.ModelCommonInfoComponent;
import com.milatec.gl.configmanage.autovouset.ui.assembled.ModelVSBottomComponent;
import com.milatec.gl.configmanage.autovouset.ui.assembled.ModelVSTopComponent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SingleAutoVoucherModelPanel extends JPanel {
	private static final long serialVersionUID = 5482691728398708125L;

	private ModelVSBottomComponent vsbc;

	private ModelVSTopComponent vstc;

	private ModelCommonInfoComponent cic;

	public SingleAutoVoucherModelPanel() {
		this.vsbc = new ModelVSBottomComponent();
		this.vstc = new ModelVSTopComponent();
		this.cic = new ModelCommonInfoComponent();
		this.setLayout(new BorderLayout());
		this.add(this.cic, BorderLayout.NORTH);
		this.add(this.vstc, BorderLayout.CENTER);
		this.add(this.vsbc, BorderLayout.SOUTH);
	}
	

	public ModelCommonInfoComponent getCic() {
		return this.cic;
	}

	public ModelVSBottomComponent getVsbc() {
		return this.vsbc;
	}

	public ModelVSTopComponent getVstc() {
		return this.vstc;
	}
}
