/*
 * Builds the common header of a voucher template: code and name fields, a generation-condition
 * component and a check box. Each is reachable by getter so the host screen can load and save
 * them, and main shows the panel in a test dialog.
 */
package com.milatec.gl.configmanage.autovouset.ui.assembled;

import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherContants;
import com.milatec.gl.configmanage.autovouset.ui.component.GenerateConditionComponent;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ModelCommonInfoComponent extends JPanel implements IAutoVoucherContants {
	private static final long serialVersionUID = -1321219765924285899L;

	private FTextField modelCode = new FTextField(" 模板编码");
	private FTextField modelName = new FTextField("模板名称");
	private GenerateConditionComponent condition = new GenerateConditionComponent(" 生效条件");
	private JCheckBox isMatchingModel = new JCheckBox(" 不对此模板以后的模板进行匹配");

	/**
	 * Delegates with a default preferred size of 400x130.
	 */
	public ModelCommonInfoComponent() {
		this(new Dimension(400, 130));
	}

	public ModelCommonInfoComponent(Dimension size) {
		// Setting the preferred size fixes what this panel reports to its parent's layout, instead
		// of the size the layout would compute from its children.
		this.setPreferredSize(size);
		createUI();
	}

	/**
	 * =====begin 设计界面=======
	 */
	private void createUI() {
		this.setLayout(new RowPreferedLayout(70));

		add(modelCode, new TableConstraints(1, 35));
		// Only modelName gets this proportion; modelCode keeps its default.
		modelName.setProportion(0.35f);
		add(modelName, new TableConstraints(1, 35));
		// The condition component gets larger constraint values than the other rows, 3 and 70
		// against 1 and 35.
		add(condition, new TableConstraints(3, 70));
		add(isMatchingModel, new TableConstraints(1, 50));
	}

	// =======end==========设计界面=========

	/**
	 * @return the condition
	 */
	public GenerateConditionComponent getCondition() {
		return condition;
	}

	/**
	 * @return the isMatchingModel
	 */
	public JCheckBox getIsMatchingModel() {
		return isMatchingModel;
	}

	/**
	 * @return the modelCode
	 */
	public FTextField getModelCode() {
		return modelCode;
	}

	/**
	 * @return the modelName
	 */
	public FTextField getModelName() {
		return modelName;
	}

	public static void main(String[] args) {
		JDialog d = new JDialog();
		d.setSize(400, 100);
		d.setTitle("测试");
		ModelCommonInfoComponent c = new ModelCommonInfoComponent();
		d.getContentPane().setLayout(new BorderLayout());
		d.getContentPane().add(c, BorderLayout.CENTER);
		d.show();
	}
}
