/*
 * Dialog that lists the bookset's chart-of-accounts elements with check boxes, so the user can
 * pick at most two to add as detail fields to the business document list. The table is filled once
 * at construction from the bookset service, leaving out the elements coded AS and vouhold. On OK,
 * the auto-voucher service packs the checked rows to XML. The XML is saved locally as
 * voucherCoaQuery.xml, and the rows are stripped of their check flag and handed to the owning
 * UIGLAutoVoucher through initQueryPanelRight before the dialog is disposed. synchronize
 * pre-checks the rows that match an existing selection.
 */
package com.milatec.gl.voucher.vouauto.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.voucher.vouauto.ibs.IGLAutoVoucher;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

public class UIAutoVoucherQuery extends JDialog {

	private static final long serialVersionUID = 1L;
    /**
     * Receives the chosen elements in sure; only the second constructor sets it.
     */
    private UIGLAutoVoucher uiGLAutoVoucher = null;
    private IGLAutoVoucher glAutoVoucherService = null;
	private JPanel northPanel = new JPanel();
	private JPanel topPanel = new JPanel();
	private JPanel buttomPanel = new JPanel();	
	public FTable table = new FTable();
    private JButton sureButton = new JButton("确定");
    private JButton cancleButton = new JButton("取消");
   
    private JSplitPane container = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	/**
	 * Parallel arrays: eleName[i] titles the column whose row key is eleID[i], and eng_name
	 * carries the element code that synchronize matches on.
	 */
	private String[] eleName = { "英文名", "中文名" };
	private String[] eleID = { "eng_name", "cha_name" };
	/**
	 * Holds the rows that were checked at the last OK.
	 */
	private List dataList = null;
	
	public UIAutoVoucherQuery() {
		// Non-modal variant that leaves the owner callback unset.
		super(Global.mainFrame);
		init();
	}
	public UIAutoVoucherQuery(UIGLAutoVoucher gLAutoVoucher) {
		super(Global.mainFrame, true);
		// init only builds the UI and loads the table data, so the callback is not needed until
		// OK.
		init();
		this.uiGLAutoVoucher = gLAutoVoucher;
		
	}
	
	
	private void init() {
		createContainer();
        getContentPane().add(container);
        this.setSize(new Dimension(400, 300));       
        this.setResizable(false);
        BookUIUtil.setToScreenCenter(this);        
        setTitle("明细中包含的基础信息字段");         
	}
	public void createContainer() {
		createTopPanel();
		createButtomPanel();
		container.setSize(400, 300);
	    container.setTopComponent(northPanel);
	    container.setBottomComponent(buttomPanel);
	    // The divider at 235 of the 300-pixel height leaves the bottom strip for the buttons.
	    container.setDividerLocation(235);
	    container.setDividerSize(1);
		
	}
	 private void createTopPanel() {
	        northPanel.setBorder(new TitledBorder("可以加入业务单列表的明细字段"));
	        northPanel.setLayout(new BorderLayout());
	        topPanel.setLayout(new BorderLayout());
	        createTable();
	        topPanel.add(table, BorderLayout.CENTER);
	        northPanel.add(topPanel, BorderLayout.CENTER);
	 }   
	 
	 public void createTable() {
		 table.setIsCheck(true);
	 	for (int i = 0; i < eleID.length; i++) {
 			FBaseTableColumn col = new FBaseTableColumn();
 			col.setTitle(eleName[i]);
 			// Column width scales with the title length; for example, the three-character titles
 			// give 105 pixels.
 			col.setWidth(eleName[i].length()*35);
 			col.setId(eleID[i]);
 			table.addColumn(col);
 		}
 		List dataList = getTableValue();
 		table.setData(dataList);
 		
 	}
	 public List getTableValue() {
		 List list = new ArrayList();
			XMLData data = null;
			IBooksetService service = (IBooksetService) BusinessFactory.getOuterIBooksetService();
			try {
				// Any exception from the service is printed, and the rows gathered so far are
				// returned, so the table may show none.
				List coaList = service.getBooksetInfoDTO().getCoaElements();
				for(int i = 0;i<coaList.size();i++){
					CoaDetailDto coaDetail = (CoaDetailDto)coaList.get(i);
					data = new XMLData();
					data.put(eleID[0], coaDetail.getEleCode());
					data.put(eleID[1], coaDetail.getEleName());
					//科目和凭证头号码不需要查询出来
					if(!"AS".equalsIgnoreCase(coaDetail.getEleCode())&&!"vouhold".equalsIgnoreCase(coaDetail.getEleCode())){
					  list.add(data);																																												
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return list;
	 }
	 
	 private void createButtomPanel() {
		 // A left inset of 200 pushes the buttons toward the right side.
		 buttomPanel.setBorder(BorderFactory.createEmptyBorder(0, 200, 0, 0));
		    
		 buttomPanel.add(sureButton);
		 sureButton.addActionListener(new ActionListener() {
		    	public void actionPerformed(ActionEvent arg0) {
		    		if(checkData()){
		    			sure();
		    		}
		    	}        	
		 });
		    
		    buttomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		    
		    cancleButton.addActionListener(new ActionListener() {
		    	public void actionPerformed(ActionEvent e) {
		    		quit();
		    	}  	
		    });
		    buttomPanel.add(cancleButton);
	    }   
	 
	 public void sure() {
		    
		 String fileName = "voucherCoaQuery.xml";
			dataList = table.getSelectedDataByCheckBox();
			StringBuffer buffer;
			try {
				glAutoVoucherService = (IGLAutoVoucher)BusinessFactory.getIGLAutoVoucherService();
				// The XML is built from the checked rows before their isCheck entries are removed
				// below.
				buffer = glAutoVoucherService.packAutoVoucherSetToXml(dataList);
				XMLUtil.setXMLtoLocal(buffer, fileName);
				List eleList = new ArrayList();
				XMLData data = null;
				for(int i = 0;i<dataList.size();i++){
					 data = new XMLData();
					 data = (XMLData)dataList.get(i);
					 // Drops the table's check-box flag, so only the element code and name reach
					 // the main window.
					 data.remove("isCheck");
					 eleList.add(data);
				}
				uiGLAutoVoucher.initQueryPanelRight(eleList);
				// Reached only when packing, saving and the callback all succeed; otherwise the
				// catch shows the save error and the dialog stays open.
				quit();
			} catch (Exception e) {
				e.printStackTrace();
					MessageBox box = new MessageBox("保存本地XML文件出错！", 2, 1);
					box.setVisible(true);
			}			
		 
		   
		}
	 
	 public boolean checkData() {
			// Up to two checked rows pass, including none.
			if (table.getSelectedDataByCheckBox().size()>2) {
					MessageBox msg = new MessageBox(
							"加入业务单列表的明细字段不能超过 2 个！",
							2, 1);
					msg.setVisible(true);
				
				return false;
			} else {
				return true;
			}
		}
	 public void synchronize(List mainList) {
			XMLData mainData = new XMLData();
			XMLData localData = new XMLData();
			List localList = table.getData();
			// For each code in mainList, every table row with the same code is checked; unmatched
			// rows keep their current state, so nothing is ever unchecked here.
			for (int i = 0; i < mainList.size(); i++) {
				mainData = (XMLData) mainList.get(i);
				String mainId = (String) mainData.get(eleID[0]);
				for (int j = 0; j < localList.size(); j++) {
					localData = (XMLData) localList.get(j);
					String localId = (String) localData.get(eleID[0]);
					if (mainId.equals(localId)) {
						table.setCheckBoxSelectedAtRow(j, true);
					}
				}
			}

		}
	 public void quit() {
		 this.dispose();
	 }

}
