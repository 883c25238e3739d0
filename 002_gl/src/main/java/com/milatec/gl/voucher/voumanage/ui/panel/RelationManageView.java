/*
 * Shows a checkable tree of element values in a dialog and reports which ones are ticked.
 * setSecFieldName loads the tree from the dictionary. setData then marks the nodes whose chr_id
 * matches each given value, so it has to come after loading. getData returns the tree's value, and
 * sure sets isExitBySure before closing.
 */
package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FTree;
import com.milatec.pf.dictionary.interfaces.IDictionary;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JScrollPane;

public class RelationManageView extends AbstractInputEditView {

	private static final long serialVersionUID = -8428530987931442236L;

	public boolean isExitBySure = false;// 是否是由于确定而退出
	private FTree eleTree = new FTree();
	private JScrollPane scrolltree = new JScrollPane(eleTree);

	IDictionary dictionary = ServiceFactory.getDictionary();

	public RelationManageView() {
		super();
		this.setTitle("关联关系维护");
		this.setDefaultSize(new Dimension(400, 500));
		this.createView();
		this.eleTree.setIsCheck(true);
		this.getContentPanel().setLayout(new BorderLayout());
		this.getContentPanel().add(scrolltree, BorderLayout.CENTER);
		btnCancel.setText("退出");
	}
	
	public void setData(Object obj) {
		if (null != obj) {
			Object[] o = (Object[]) obj;
			for (int i = 0; i < o.length; i++) {
				eleTree.markSelectionBySpecFieldValue("chr_id", o[i]);
			}
		}
	}
	
	public Object getData() {
		return this.eleTree.getValue();
	}
	
	public void setSecFieldName(String secFieldName) {
		if (null == secFieldName) return;
		//加载被控要素的值
		List eleValues = dictionary.findEleValues(secFieldName.toUpperCase(), null, null, false, null, null, " order by chr_code ");
		this.eleTree.setData(eleValues);
	}
	
	public void setPriFieldTitle(String priFieldTitle) {
		// This title opens a parenthesis that setSecFieldTitle closes, so call the two in that
		// order, each once.
		setTitle(getTitle() + "(主控要素：" + priFieldTitle);
	}
	
	public void setSecFieldTitle(String secFieldTitle) {
		setTitle(getTitle() + " 被控要素：" + secFieldTitle + ")");
	}
	
	public void setParent(Object parent) {
		
	}
	
	/**
	 * 确定动作
	 */
	protected void sure() {
		isExitBySure = true;
		this.dispose();
	}
}
