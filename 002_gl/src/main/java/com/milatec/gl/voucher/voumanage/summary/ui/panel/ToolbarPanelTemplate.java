/*
 * Provides an abstract panel with a toolbar on top and a replaceable center component below.
 * Subclasses return their buttons from getButtons and set the center component before calling
 * createUI. createUI then builds the toolbar, wires every button to one shared dispatcher and adds
 * both parts to a BorderLayout. The dispatcher maps a button's action command to one of the hook
 * methods, which do nothing unless a subclass overrides them.
 */
package com.milatec.gl.voucher.voumanage.summary.ui.panel;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FToolBar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * @filename:ToolbarPanelTemplate.java
 * @explain：表格面板模板，其它表格面板可继承此类
 */
public abstract class ToolbarPanelTemplate extends JPanel{
	
	private static final long serialVersionUID = -9202109485497383800L;
	
	final String SEPERATOR = "/" ;
	
	FToolBar toolbar = new FToolBar();
	
	/**
	 * Placeholder that setCenterPanel replaces; only the value held when createUI runs is added to
	 * the layout.
	 */
	JComponent centerPanel = new JPanel();
	
	public abstract List getButtons() ;
	
	/**
	 * 工具条生成
	 * @param list
	 */
	public void createToolBar(List list){
		ActionListeners actions = new ActionListeners() ;
        FButton btn;
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.LEFT);
        // A left-aligned flow layout places the buttons in list order starting from the left edge.
        toolbar.setLayout(flowLayout);
        toolbar.setBorder(BorderFactory.createEtchedBorder(1));

	    for (int i = 0; i < list.size(); i++) {
	      btn = (FButton) list.get(i) ;
	      btn.setIconTextGap(0);
	      btn.addActionListener(actions);
	      toolbar.addControl(btn);
	    }
	    
	}
	
	/**
	 * UI的布置，所有表格面板都从此方法开始生成
	 */
	public JComponent createUI(){
		// getButtons runs here, so any subclass fields it assigns are only ready after this call.
		this.createToolBar(getButtons()) ;
        setLayout(new BorderLayout());
        add(toolbar,BorderLayout.NORTH) ;
        this.add(centerPanel,BorderLayout.CENTER) ;
		return this ;
	}
	
	/**
	 * Commands are compared with the text before the first "/" of each icon spec. For example,
	 * "增加/add.gif" split on SEPERATOR gives "增加", which triggers add(). The checks are independent
	 * ifs, so every test runs on each event. "机制凭证" is matched as it stands, without splitting.
	 */
	class ActionListeners implements ActionListener{
		
		public void actionPerformed(ActionEvent e){
        	if (e.getActionCommand().equals("查询/search.gif".split(SEPERATOR)[0])) {
        		search();
        	}if (e.getActionCommand().equals("定位/dingwei.gif".split(SEPERATOR)[0])) {
        		search();
        	}if (e.getActionCommand().equals("预览/preview.gif".split(SEPERATOR)[0])) {
        		preview();
        	}if (e.getActionCommand().equals("增加/add.gif".split(SEPERATOR)[0])) {
        		add();
        	}if(e.getActionCommand().equals("修改/modify.gif".split(SEPERATOR)[0])) {
        		modify();
        	}if(e.getActionCommand().equals("删除/delete.gif".split(SEPERATOR)[0])) {
        		del();
        	}if (e.getActionCommand().equals("新增明细/addDetail.gif".split(SEPERATOR)[0])) {
        		addDetail();
        	}if(e.getActionCommand().equals("删除明细/deldetail.gif".split(SEPERATOR)[0])) {
        		delDetail();
        	}if(e.getActionCommand().equals("机制凭证")) {
        		make();
        	}if (e.getActionCommand().equals("保存/save.gif".split(SEPERATOR)[0])) {
        		save();
        	}if (e.getActionCommand().equals("放弃/undo.gif".split(SEPERATOR)[0])) {
        		cancel();
        	}if (e.getActionCommand().equals("退出/exit.gif".split(SEPERATOR)[0])) {
        		exit();
        	}if(e.getActionCommand().equals("调号/change-role.gif".split(SEPERATOR)[0])){
        		adjust();
        	}if(e.getActionCommand().equals("摘要/quote.gif".split(SEPERATOR)[0])){
        		summary();
        	}if(e.getActionCommand().equals("刷新/refresh.gif".split(SEPERATOR)[0])){
        		refresh();
            }
        }
	}
	
    public JComponent getCenterPanel() {
		return centerPanel;
	}

	public void setCenterPanel(JComponent centerPanel) {
		this.centerPanel = centerPanel;
	}

	/**
	 * 查询
	 */
	public void search(){}
	
	/**
	 * 定位
	 */
	public void orientation(){}
	/**
	 * 刷新
	 */
	public void refresh(){}
	/**
	 * 预览
	 */
	public void preview(){}
	/**
	 * 新增
	 */
	public void add(){}
	/**
	 * 修改
	 */
	public void modify(){}
	/**
	 * 删除
	 */
	public void del(){}
	/**
	 * 新增明细
	 */
	public void addDetail(){}
	/**
	 * 删除明细
	 */
	public void delDetail(){}
	/**
	 * 机制凭证
	 */
	public void make(){}
	/**
	 * 保存
	 */
	public void save(){}
	/**
	 * 放弃
	 */
	public void cancel(){}
	/**
	 * 退出
	 */
	public void exit(){}
	/**
	 * 调号
	 */
	public void adjust(){}
	/**
	 * 摘要
	 */
	public void summary(){}
}
