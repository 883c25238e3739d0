/*
 * Shows the accounting periods of the current book set in a table and lets the user edit one
 * period or reset all of them to the defaults. The constructor builds the toolbar, the columns and
 * the listeners, then loads rows through initValue, which creates default periods when none exist.
 * Modify and reset both first ask the book set service whether year-end closing is done, and stop
 * if it is. Reset also refuses when vouchers already use the periods, and it reloads the table
 * afterwards. The edit dialog reaches the same table through getTable.
 */
package com.milatec.gl.configmanage.bookperiod.ui.panel;

import com.milatec.gl.configmanage.bookperiod.ui.dialog.DialogPeriodOperator;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.table.GTableFactory;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 会计期间配置 UI
 * 
 */
public class UIBookPeriod extends JPanel{
	private static final long serialVersionUID = 1L;
	//会计期间创建、查询、修改业务
	private IPeriod periodService = (IPeriod)BusinessFactory.getGLIPeriodSerivce();
	
	//创建Table
	private GTableFactory gTable = new GTableFactory();
	/**
	 * The table comes from gTable, so gTable must be initialised before it; the panel created
	 * below wraps the same table factory.
	 */
	private FTable table = gTable.getFTable();
	private FToolBar toolbar = new FToolBar();
	private JPanel panelDataSelection = gTable.createNewTablePanel(null);

	//修改、重置按钮
	private FButton buttonModify = CustomButton.getToolButton("修改"+"/modify.gif");
	private FButton buttonReset = CustomButton.getToolButton("默认"+ "/replymsg.gif","重置");

	//表格标题
	private final static String[] strTitle = {"编码","会计期名称","起始日期","结束日期","起始凭证号","期间类别"};
	//表格标题对应字段
	private final static String[] strId = {"period_num","period_name","start_date","end_date","start_voucher_no","period_type"};
	//期间类别列翻译
	private final static String strComoContent = "0#正常业务期间+1#调整期";

	public UIBookPeriod(){
		super(new BorderLayout());
		createToolBar();
		createTable();
		initListener();

		this.add(toolbar,BorderLayout.NORTH);
		this.add(panelDataSelection,BorderLayout.CENTER);

		// Data is loaded last, after the columns and their field ids have been added to the table.
		initValue();
	}

	/**
	 * 设置 ToolBar 上的按钮
	 */
	private void createToolBar() {
		toolbar.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createMatteBorder(1, 0, 1, 0, Color.GRAY),
				BorderFactory.createEmptyBorder(2, 2, 2, 2)));

		toolbar.addControl(buttonModify);
		toolbar.addControl(buttonReset);
	}

	/**
	 * 创建表格列
	 */
	private void createTable() {
		// strTitle and strId are parallel arrays, so entry i of each describes the same column,
		// and both must keep the same length. Width is 30 per title character; for example, 会计期名称
		// has 5 characters and gets 150, and 编码 gets 60.
		for (int i = 0; i < strTitle.length; i++) {
			FBaseTableColumn col = new FBaseTableColumn();
			col.setTitle(strTitle[i]);
			col.setWidth(strTitle[i].length() * 30);
			col.setId(strId[i]);
			table.addColumn(col);
		}
	}

	/**
	 * 给表格赋值
	 */
	public void initValue() {
		XMLData data = null;
		List dataList = new ArrayList();
		
		//获取当前账套的会计期间值，存在返回列表，不存在返回list为null
		List list = periodService.getPeriod(Global.getSetId());
		//本账套不存在会计期
		if (list == null || list.isEmpty()) {
			//创建默认会计期间,并获取
			try {
				// Reached when the service returns null or an empty list. If creation throws, list
				// keeps its old value, so the table is filled with no rows after the message.
				list = periodService.createDefaultPeriod(Global.getSetYear(),Global.getSetId());
			} catch (Exception e) {//创建默认会计期间失败时
				MessageBox msgBox = new MessageBox("创建默认会计期间出错！",e.getMessage(),2,1);
				msgBox.show();
			}
		}
		//编号并把期间类别代码翻译为名称
		if (list != null) {
			// Each record is changed in place. period_num becomes its 1-based position, so the
			// third record gets 3. The stored period_type code is replaced by its display name
			// from strComoContent, so these fields then hold display values rather than stored
			// codes.
			for (int i = 0; i < list.size(); i++) {
				data = (XMLData) list.get(i);
				data.put("period_num", Integer.valueOf(String.valueOf(i+1)));
				data.put("period_type", BookUIUtil.getStringContent(strComoContent, (String)data.get("period_type")));
				dataList.add(data);
			}
		}
		table.setData(dataList);
	}

	/**
	 * 双击表格或点击修改按钮时，触发事件，进入期间编辑界面
	 */
	public void initListener() {
		buttonModify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modifyData();
			}
		});
		buttonReset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetData();

			}
		});
		table.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {
				// Only a double click while a row is current opens the editor; single clicks and
				// clicks with no current row do nothing.
				if(e.getClickCount() == 2 && table.getCurrentRowIndex()!=-1){
					modifyData();
				}
			}
			public void mouseEntered(MouseEvent e) {
			}
			public void mouseExited(MouseEvent e) {
			}
			public void mousePressed(MouseEvent e) {
			}
			public void mouseReleased(MouseEvent e) {
			}
		});
	}

	/**
	 * modifyData 会计期间修改
	 */
	public void modifyData(){
		//判断年结状态，年结后不能修改
		try {
			// A failed book set lookup aborts the edit just as a finished year does, after showing
			// the error text.
			if (this.isYearFinished(Global.getSetId())) {
				DialogUtil.showMessageBox("当前账套已经年结，会计期间修改功能不可用！");
				return;
			}
		} catch (Exception e1) {
			MessageBox msgBox = new MessageBox("修改会计期间出错！",e1.getMessage(),2,1);
			msgBox.show();
			return;
		}
		//判断是否选中,-1则为未选
		int rowNo = getTable().getCurrentRowIndex();
		// -1 means no row is selected. The dialog receives this panel, from which it can reach the
		// table and its current row.
		if(rowNo!=-1){
			//打开会计期间修改对话框
			DialogPeriodOperator dpo = new DialogPeriodOperator(this);
			dpo.show();
		}else{
			DialogUtil.showMessageBox("请选择一条记录，再进行修改！");
		}
	}

	/**
	 * resetData 重置当前账套对应会计期间为默认会计期间
	 */
	public void resetData(){
		//判断年结状态，年结后不能修改
		try {
			// Same year-end guard as modifyData, so a closed year or a failed lookup stops the
			// reset before anything is changed.
			if (this.isYearFinished(Global.getSetId())) {
				DialogUtil.showMessageBox("当前账套已经年结，会计期间重置功能不可用！");
				return;
			}
		} catch (Exception e1) {
			MessageBox msgBox = new MessageBox("重置会计期间出错！",e1.getMessage(),2,1);
			msgBox.show();
			return;
		}
		
		//会计期间已经使用(有凭证发生)则不能进行重置
		if(!periodService.isPeriodUsedByVoucher(Global.getSetId())){
			// Defaults are rebuilt only when no voucher uses the periods. The table is reloaded
			// afterwards even if creation failed, so it then shows whatever the service returns.
			try {
				periodService.createDefaultPeriod(Global.getSetYear(),Global.getSetId());
				MessageBox msgBox = new MessageBox("重置会计期间成功！",2,1);
				msgBox.show();
			} catch (Exception e) {
				MessageBox msgBox = new MessageBox("重置会计期间出错！",e.getMessage(),2,1);
				msgBox.show();
			}
			//刷新表格
			initValue();
		}else{
			MessageBox msg = new MessageBox("会计期间不能重置！           该会计期间有凭证发生！",2,1);
			msg.setVisible(true);
		}
	}

	/**
	 * getTable 返回表格填充信息对象
	 * 
	 * @return 表格填充信息对象
	 */
	public FTable getTable() {
		return table;
	}

	/**
	 * 年结判断
	 * 
	 * @param stId 账套ID
	 * 
	 * @return boolean
	 * 
	 * @throws Exception 提示错误信息
	 */
	private boolean isYearFinished(String stId) throws Exception {
		IBooksetService booksetService = (IBooksetService)BusinessFactory.getOuterIBooksetService();
		BooksetInfoDTO booksetDto = booksetService.getStBooksetInfoDTO(stId);
		
		if (booksetDto != null) {
			// The flag is a numeric string: 1 means the year is closed and any other number means
			// open. A non-numeric value throws NumberFormatException, which callers catch and show
			// just like the missing-book-set exception below.
			int flag = Integer.parseInt(booksetDto.getIsYearFinished());
			if (flag==1) {
				return true;
			} else {
				return false;
			}
		} else {
			throw new Exception("账套信息获取失败！");
		}
	}
}
