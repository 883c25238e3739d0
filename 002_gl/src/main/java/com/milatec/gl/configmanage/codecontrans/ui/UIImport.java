/*
 * Shows a small dialog where the user picks the code group to import into, or the blank entry for
 * a new group, and chooses whether existing outer codes are overwritten. The group list is loaded
 * from the code translation service when the dialog is built; on failure, the error is printed and
 * the list stays empty. Pressing OK only sets isQuitBySure and hides the dialog, so the caller
 * reads getGroupId and isCovered afterwards.
 */
package com.milatec.gl.configmanage.codecontrans.ui;

import com.milatec.gl.configmanage.codecontrans.exception.CodetransException;
import com.milatec.gl.configmanage.codecontrans.ibs.ConstantCodetrans;
import com.milatec.gl.configmanage.codecontrans.ibs.ICodetrans;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UIImport extends AbstractInputEditView implements
		ConstantCodetrans {
	private FComboBox box;

	private JCheckBox isCover;
	
	private ICodetrans codeService = (ICodetrans)BusinessFactory.getCodetransService();
	
	public boolean isQuitBySure = false;
	
	public UIImport() {
		setTitle("导入");
		setDefaultSize(new Dimension(260, 120));
		createView();
		setButtonWidthRatio(100, 30, 15);
		
		box = new FComboBox();
		isCover = new JCheckBox();
		
		box.setTitle("要导入的组");
		isCover.setText("覆盖已存在的外码");
		
		JPanel p = new JPanel();
		p.setLayout(new RowPreferedLayout(100));

		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(box, new TableConstraints(1, 80));
		p.add(new JLabel(), new TableConstraints(1, 15));

		p.add(new JLabel(), new TableConstraints(1, 5));
		p.add(isCover, new TableConstraints(1, 80));
		
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(p, BorderLayout.CENTER);
	
		this.setResizable(false);

		//加载组编号
		List groupId;
		try{
			groupId = codeService.findAllGroupId();
		}catch(CodetransException e){
			System.out.println("获取组编号列表异常："+e.getMessage());
			groupId = new ArrayList();
		}
		this.box.setRefModel(this.listToRefModel(groupId, "code_group_id", "code_group_id",true));
	}
	/**
	 * 把列表转换为下拉框的 RefModel 字串（key#value，以+分隔）
	 */
	private String listToRefModel(List l, String key, String value,boolean hasEmptyItem) {
		StringBuffer sb = new StringBuffer();
		
		// With hasEmptyItem, the text starts with a blank key. For example, groups 1 and 2 give "
		// #新增一组...+1#1+2#2+", and the final substring drops the first character and the trailing
		// plus, leaving "#新增一组...+1#1+2#2".
		if(hasEmptyItem)
			sb.append(" #新增一组...+");
		
		if (null != l && !l.isEmpty()) {
			Iterator it = l.iterator();
			XMLData d = null;
			while (it.hasNext()) {
				d = (XMLData) it.next();
				sb.append(d.get(key)).append("#").append(d.get(value)).append("+");				
			}
		}
		// 去掉首字符和最后面的分隔符
		return sb.toString().substring(1,sb.length()-1);
	}	
	public int getGroupId()	{
		// A blank selection means a new group, numbered one above the service's current maximum; a
		// maximum of 4 gives 5. If that lookup fails, the error is printed and 0 is returned.
		if("".equals(((String)this.box.getValue()).trim())){
			int maxGroupId = 0;
			try{
				maxGroupId = codeService.getMaxGroupId()+1;
			}catch(CodetransException e){
				System.out.println("获取最大组编号异常："+e.getMessage());
			}
			return maxGroupId;
		}else{
			return DataTools.toint(this.box.getValue());	
		}
	}

	public boolean isCovered() {
		return isCover.isSelected();
	}
	
	public void setData(Object obj) {
		//不需要
	}

	public Object getData() {
		return null;
	}

	public void setParent(Object obj) {
		//不需要
	}

	//点击确定键返回相应的结果
	protected void sure() {
			// Hides the dialog instead of disposing it, so the caller can still read the chosen
			// group and the overwrite flag.
			isQuitBySure = true;
			this.setVisible(false);
	}

}
