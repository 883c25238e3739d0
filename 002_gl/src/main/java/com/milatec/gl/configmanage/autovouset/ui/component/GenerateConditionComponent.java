/*
 * Panel showing a label, a scrolling list of effective conditions and a "..." button that opens a
 * UISeniorQueryExtend editor. The condition list lives in contentList. The editor receives this
 * panel through ISeniorQueryExtends and may push a new list back via getChildQueryResult, which
 * also redraws the list from the editor's disData. setValue fills contentList from outside and
 * uses a throwaway editor only to compute the display lines.
 */
package com.milatec.gl.configmanage.autovouset.ui.component;

import com.milatec.pf.control.FList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GenerateConditionComponent extends JPanel implements ISeniorQueryExtends{
private static final long serialVersionUID = 574756357764225082L;
private JLabel title = new JLabel("生效条件：");
 private FList content = new FList();
 private JButton btn = new JButton("...");

 /**
  * The most recent editor. getChildQueryResult reads its disData, so it must already have been
  * created by the button or by setValue.
  */
 private UISeniorQueryExtend sq = null;
 private List contentList = new ArrayList();
 protected Vector disData = new Vector();


 public GenerateConditionComponent() {
	this(null);
 }
 
 /**
  * A null title keeps the default label text.
  */
 public GenerateConditionComponent(String title_1){
         
         super();

         createUI();
         
         initAction();
     
		//判断title_1是否为null，不为null时才赋值，否则用默认值
		if (title_1 != null) {
			title.setText(title_1);			
		}
}

 


public void createUI(){
         // Widths are fractions of a nominal 300: the label gets 300*2.1/10 = 63 pixels, the list
         // 300*6.5/10 = 195 and the button column 25. All three are 60 pixels high.
         int width = 300;
         int height = 60;

         title.setPreferredSize(new Dimension( new Double(width*2.1/10).intValue(), 25));
         //设置面板
         JPanel leftPanel = new JPanel();
         leftPanel.setLayout(new BorderLayout());
         leftPanel.add(title, BorderLayout.NORTH);
         leftPanel.setPreferredSize(new Dimension( new Double(width*2.1/10).intValue(), height));
        
         JScrollPane centerPanel = new JScrollPane(content);
         centerPanel.setPreferredSize(new Dimension(new Double(width*6.5/10).intValue(), height));
        
         btn.setPreferredSize(new Dimension( 25, 25));
         JPanel rightPanel = new JPanel();
         rightPanel.setLayout(new BorderLayout());
         rightPanel.add(btn, BorderLayout.NORTH);
         rightPanel.setPreferredSize(new Dimension( 25, height));
        
        
         this.setLayout(new FlowLayout(FlowLayout.LEADING,2,2));
         this.add(leftPanel);
         this.add(centerPanel);
         this.add(rightPanel);
}

protected void initAction(){

         btn.addActionListener(new ActionListener(){
                   public void actionPerformed(ActionEvent e) {
                            // The editor is built and filled with the current list before show().
                            // Its imported list becomes the new contentList only when
                            // getExitFlag() returns false once show() has returned.
                            sq = new UISeniorQueryExtend(getMeByInterface(),contentList);
                            sq.setValue(contentList);
                            sq.changeEleInputTree();
                            sq.show();
                            if( !sq.getExitFlag() ){
                                     contentList = sq.getImportDataList();
                            }
                   }
         });
}

public ISeniorQueryExtends getMeByInterface(){

         return this;
}

/**
 * Callback from the editor: replaces the list and redraws it from the editor's display data.
 */
public void getChildQueryResult(List tmp){
         contentList = tmp;
         content.setListData(sq.disData);
}

public List getParentQueryResult(){
         return contentList;
}

   /**
    * Standalone check that places an empty panel in a 350 by 200 dialog.
    */
   public static void main(String[] _mainArgs) {

	   GenerateConditionComponent p = new GenerateConditionComponent();
	   
	   Map map = new HashMap();
	   
	   map.put("EN", "201");
       map.put("MK", "101001");
	   
       JDialog d = new JDialog();
       d.setSize(350, 200);
       d.setTitle("测试生效条件条件窗口");
       d.getContentPane().add(p);
	   d.show();
   }
public JButton getBtn() {
	return btn;
}
public List getValue() {
	return contentList;
}
/**
 * The editor is created and disposed without being shown, only to turn the list into display lines
 * for the FList.
 */
public void setValue(List list) {
	this.contentList = list;
	
    sq = new UISeniorQueryExtend(getMeByInterface(),contentList);
    sq.setValue(contentList);
    content.setListData(sq.disData);
    sq.dispose();

}
}
