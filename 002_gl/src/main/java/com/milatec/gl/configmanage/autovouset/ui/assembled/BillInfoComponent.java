/*
 * Builds a small form panel with two labelled text fields, one for a bill's code and one for its
 * name, and exposes both through getters so an enclosing screen can read or fill them.
 */
package com.milatec.gl.configmanage.autovouset.ui.assembled;

import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import javax.swing.JPanel;

public class BillInfoComponent extends JPanel{
	private static final long serialVersionUID = -9221651446987861958L;
	private FTextField billCode = new FTextField(" 单据编码");
	private FTextField billName = new FTextField("单据名称");
	public BillInfoComponent(){
		createUI();
	}
	/**
	 * Field initializers run before the constructor body, so both text fields already exist when
	 * this method adds them.
	 */
	public void createUI(){
		
		setLayout(new RowPreferedLayout(70));
		add(billCode,new TableConstraints(1,25));
		add(billName,new TableConstraints(1,25));
	}
	public static void main(String[] args) {
	}
	/**
	 * @return the billCode
	 */
	public FTextField getBillCode() {
		return billCode;
	}
	/**
	 * @return the billName
	 */
	public FTextField getBillName() {
		return billName;
	}
	
}
