/*
 * Dialog that applies one percentage to every leaf budget unit ticked in a checkable tree. The
 * constructor loads the tree from the element service, lays out the percentage field, tree and
 * buttons, and then wires the buttons. On confirm, saveAsWithQuit checks that the text is an
 * integer from 0 to 100 and builds one TcpercentDTO per selected leaf. It saves them through
 * ITcPercent, closes the dialog and calls the parent's cancel to reload it.
 */
package com.milatec.gl.configmanage.tcpercent.ui.dialog;

import com.milatec.gl.configmanage.tcpercent.dto.TcpercentDTO;
import com.milatec.gl.configmanage.tcpercent.ibs.ITcPercent;
import com.milatec.gl.configmanage.tcpercent.ui.action.TcPercentAction;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.IDefine;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * 统筹比例设置部分的对话框
 * @ClassName: DialogTcSubject
 */
public class DialogTcSubject extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	private ITcPercent tcPercent = (ITcPercent)BusinessFactory.getITcPercent();
	/** 确定按钮 */
	private JButton sureButton = new JButton("确定");
	/** 取消按钮 */
	private JButton cancleButton = new JButton("取消");

	/**
	 * 统筹比例文本框
	 */
	private FTextField  chrCode = new FTextField("将选中单位的统筹比例设置为:");
	private TcPercentAction  parentUI;
	
	private FTree  tree =new FTree();
	/**
	 * 预算单位查询服务类
	 */
    private IElementService elementService = (IElementService) BusinessFactory.getElementService();
	/**
	 * 统筹比例设置页面  预算单位树和对应的文本框
	 * @param tcView 即TcPercentAction 主页面，保存后刷新
	 */
	public DialogTcSubject( TcPercentAction tcView ){
		super( Global.mainFrame );
		init();
		JPanel container = createUI();
		// Ticking is switched on so that saveAsWithQuit has checked nodes to read.
		tree.setIsCheck(true);
		this.getContentPane().add( container );
		this.setSize( IDefine.INPUT_AS_SIZE );
		this.setResizable( true );
		this.setTitle( "统筹比例设置" );
		// parentUI is set before the listeners are attached, because confirm ends by calling
		// parentUI.cancel().
		this.parentUI = tcView;
		initListener();
	}
	/**
	 * If loading fails or returns nothing, the exception is only printed, so the dialog still
	 * opens with an empty tree.
	 */
	private void init(){
		List listnew = null;//查询的数据
		try {
			listnew = elementService.findEleByCondition("", "en", " ");//只判断条件 并没有对已选中的数据处理
		if( listnew == null || listnew.size() <=0 )
        	 throw new Exception("预算单位名称与基础数据不一致！");
           tree.setData(listnew );
        } catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private JPanel createUI( ){
		JPanel contentPanel = new JPanel( new BorderLayout() );
		contentPanel.setBorder( new TitledBorder("统筹比例设置") );
		
		JPanel info = new JPanel( );
		int halfWidth = new Double( 400 ).intValue();
		RowPreferedLayout rowLayout = new  RowPreferedLayout(300 );
		rowLayout.setRowGap( 8 );
		info.setLayout( rowLayout );
		
		chrCode.setProportion( 0.35f );
		info.add( chrCode , new TableConstraints(1, halfWidth ));
		
		JPanel buttomPanel = new JPanel( new FlowLayout(FlowLayout.RIGHT) );//底部 的确定和取消按钮
		buttomPanel.add( sureButton );
		buttomPanel.add( cancleButton );
		// A 20-pixel spacer keeps the buttons off the right edge.
		buttomPanel.add( Box.createRigidArea(new Dimension(20,0)) );
		
	    contentPanel.add( info, BorderLayout.NORTH );
	    contentPanel.add( new JScrollPane( tree ), BorderLayout.CENTER );
	    contentPanel.add( buttomPanel, BorderLayout.SOUTH );
	       
		return contentPanel;
	}
	
	private void initListener(){
		sureButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAsWithQuit();
			}
		} );
		
		cancleButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e){
				quit();
			}
		} );
		
	}
	/**
	 * Returns early and leaves the dialog open on a blank or out-of-range percentage, an empty
	 * selection or a failed save; only success closes it and refreshes the parent.
	 */
	public void saveAsWithQuit() {
		String percents = chrCode.getValue().toString().trim();//统筹比例赋值
		//统筹比例设置不能为空   并且界面证整数的校验
		if( !validateNull(percents ) ){
			DialogUtil.showMessageBox( "请填写统筹比例！");
		  return;
		}
		//确保输入的是0-100之间的整数
		try {
			// Unlike the import, decimals are not trimmed here: 50 passes, while 50.5 and 101 are
			// rejected.
			if( Integer.parseInt(percents)<=-1 || Integer.parseInt(percents)>100 ){
				DialogUtil.showMessageBox("统筹比例不合法，应是0-100之间的数字！");
			return;
			}
	      } catch (Exception e) {
		    DialogUtil.showMessageBox("统筹比例不合法，应是0-100之间的数字！");
		 return;
	}
		//获取 树中选择中处于该单位下的 所有的末级的单位
		List    saveList = new ArrayList();//准备保存的数据
		// Each selected leaf comes back as XMLData and supplies chr_id and is_leaf to a DTO that
		// also carries the shared percentage and the set id.
		List    list 	 = tree.getAllLeafSelectedDatas();
	    for( int m=0; list != null && m<list.size() ; m++ ){
	    	XMLData enData=(XMLData)list.get(m);
			TcpercentDTO tem=new TcpercentDTO();
			tem.setEn_id(enData.get("chr_id").toString());
			tem.setPercents(percents);
			tem.setIs_leaf(enData.get("is_leaf").toString());			
			tem.setSn_id(Global.getSetId());
			saveList.add(tem);
    }
		
		// An empty list means nothing usable was ticked, so the service is not called.
		if(saveList.size()==0){
			DialogUtil.showMessageBox("请选择预算单位并且至少有一个底级预算单位！");
			return;	
		}
					
	   //保存
       try {	
    	   tcPercent.saveTc(saveList);
        } catch (Exception e) {
        	// On failure the service message is shown and the dialog stays open for another try.
        	MessageBox box=new MessageBox("统筹比例处理失败！", e.getMessage(), 1, 1);
		    box.show();
        	return;
        }					
	    DialogUtil.showMessageBox("统筹比例设置成功！");
	    // The dialog is disposed first, and then the parent's cancel() reloads its data.
	    this.quit();
	    this.refreshParent();
	}
	
	
	/**
	 * 另存，始终返回true
	 */
	public boolean saveAs(){
		// No saving happens here; the flag is never changed.
		boolean  saved = true;
		
				
		return (saved);
	}
	
	/**
	 * 刷新主页面的数据
	 */
	public void refreshParent(){
		  parentUI.cancel();
	}
	
	/**
	 * 放弃
	 */
	public void quit(){
		this.dispose();
	}
	
	/**
	 * percents is trimmed before this call, so a field holding only spaces fails.
	 */
	public  boolean validateNull(Object obj){
		boolean isCorrect=false;
		
		if(obj!=null){
			if(!obj.toString().equals("")){
				isCorrect=true;
			}
		}
		return isCorrect;
	}
}
