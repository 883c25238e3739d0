/*
 * Shows a modal dialog for printing vouchers in bulk and drives the printing itself. The vouchers
 * come from the selected voucher type and period, narrowed to a range of positions, or else from a
 * list passed in from an earlier query. The user chooses whether to print the main voucher form or
 * the detail list, and sets a delay between prints. Changing the type or period runs the query
 * again and rebuilds the number combos. Start locks the controls and runs a PrintThread, which
 * picks the list, prints it and then calls endPrintConfig; pause and stop act on that thread.
 */
package com.milatec.gl.voucher.vouprint.ui;

import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.BeanUtil;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.XMLDataUtil;
import com.milatec.gl.core.util.controls.FComboxUtil;
import com.milatec.gl.voucher.vouprint.dto.GLVoucherPrintSetDTO;
import com.milatec.gl.voucher.vouprint.dto.VouDetailCondDTO;
import com.milatec.gl.voucher.vouprint.dto.VoucherPrintDTO;
import com.milatec.gl.voucher.vouprint.ibs.IVoucherPrint;
import com.milatec.gl.voucher.vouprint.ui.action.VouDetailAction;
import com.milatec.gl.voucher.vouprint.ui.report.CustomVouPrintReport;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

/**
 * 批量打印设置对话框。
 */
public class UIBatchPrintPanel extends JDialog
{
    private static final long serialVersionUID = 1L;
    
    /**
     * pauseBtn's action command switches between these two values, and its listener reads the
     * command to decide whether to suspend or resume the print thread.
     */
    private static final String COMMAND_PAUSE = "pause";
    private static final String COMMAND_CONTINUE = "continue";

    /**
     * The thread of the current print run; it is null until the first start and is replaced on
     * every start.
     */
    private PrintThread prthread = null;
    
    /**
     * cbMain and cbDetail choose what is printed; cbVouChoose and cbVouQuery choose where the list
     * of vouchers comes from.
     */
    private JRadioButton cbMain = new JRadioButton("主凭证 ");
    private JRadioButton cbDetail = new JRadioButton("凭证明细列表");
    private JRadioButton cbVouChoose = new JRadioButton("按凭证范围选择");
    private JRadioButton cbVouQuery = new JRadioButton("按凭证查询结果");
    private FComboBox voucherType = new FComboBox(" 凭证类别 ");
    private FComboBox voucherRange = new FComboBox(" 凭证范围 ");
    /**
     * The min and max combos take 1-based positions in vouchers as values and show voucher numbers
     * as text; PrintThread turns them into a subList.
     */
    private FComboBox voucherMinNum = new FComboBox();
    private FComboBox voucherMaxNum = new FComboBox();
    /**
     * The value is a delay in whole seconds, from 0 to 10, applied after each print.
     */
    private FComboBox delaySecond = new FComboBox();
    
    private FButton startBtn = new FButton();
    private FButton stopBtn = new FButton();
    private FButton pauseBtn = new FButton();
    private FButton exitBtn = new FButton();
    
    /**
     * 凭证集合
     */
    private List vouchers;
    
    /**
     * 明细账分组集合
     */
    private List groupList;
    
    /**
     * 查询过的凭证集合
     */
    private List queryVouList;
    
    /**
     * Supplies the number of entries per page and the map from voucher type id to report template
     * used by main-voucher printing.
     */
    private GLVoucherPrintSetDTO printSet;
    private IVoucherPrint printService;
    
    
    /**
     * Used only by init to fill the voucher type combo.
     */
    private ITypeService service = (ITypeService) BusinessFactory.getVoucherTypeService();
    
    /**
     * 创建一个批量打印设置面板
     */
    public UIBatchPrintPanel(List queryVouList, List detailGroupList, GLVoucherPrintSetDTO printSet, IVoucherPrint printService)
    {
        // init runs before the fields below are assigned, so groupList, printSet, queryVouList and
        // printService are still null during init; init itself only uses vouchers, which it loads.
        super(Global.mainFrame, "批量打印设置", true);
        this.init();
        this.groupList = detailGroupList;
        this.printSet = printSet;
        this.queryVouList = queryVouList;
        this.printService = printService;
    }

    public void init()
    {
        JPanel panelUp = new JPanel(new RowPreferedLayout(10));
        JPanel panelCenter = new JPanel(new RowPreferedLayout(10));
        JPanel panelDown = new JPanel(new RowPreferedLayout(10));
        
        panelUp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "选择打印范围"));        

        // Builds a model in the combo format "value#text", with entries joined by "+"; types 1 "A"
        // and 2 "B" give "1#A+2#B+", which is then trimmed to "1#A+2#B".
        String typeComboBox = "";

        try
        {
        	List list = service.loadVoucherTypesByStId(Global.getSetId());
            if( list != null && list.size() > 0 )
            {
                for(int i = 0; i < list.size(); i++)
                {
                	VoucherTypeDTO dto = (VoucherTypeDTO)list.get(i); 
                    int typeId = dto.getTypeId();
                    String typeName = dto.getTypeName();
                    typeComboBox = typeComboBox + String.valueOf(typeId) + "#" + typeName + "+";
                }
            }            
        }
        catch(Exception e)
        {
            // If loading fails, the combo gets an empty model and the later voucher query has no
            // type value.
            e.printStackTrace();
        }

        // Drops the single trailing "+" left by the loop; an empty string is left unchanged.
        int length = typeComboBox.length();
        if( length > 0 )
        {
            char lastChar = typeComboBox.charAt(length - 1);
            if( String.valueOf(lastChar).equals("+") )
                typeComboBox = typeComboBox.substring(0, typeComboBox.lastIndexOf("+"));
        }
        voucherType.setRefModel(typeComboBox);
        voucherType.setMinimumSize(new Dimension(60, 20));
        voucherType.setPreferredSize(new Dimension(60, 20));
        voucherType.setProportion(0.25f);
        
        // The period model must be set before initPrintVouchers, because that call selects the
        // current period in voucherRange and reads the voucherType value.
        voucherRange.setRefModel(FComboxUtil.getAllPeriodModel(Global.getSetId()));
        // At this point vouchers is always null, because init is called from the constructor, so
        // the current-period query always runs.
        this.initPrintVouchers();
        
        voucherRange.setMinimumSize(new Dimension(100, 20));
        voucherRange.setPreferredSize(new Dimension(80, 20));
        voucherRange.setProportion(0.35f);
        // For three vouchers numbered 5, 7 and 9 the model is "1#5+2#7+3#9+"; min keeps the first
        // entry and max is moved to index 2, so the default range covers every loaded voucher.
        String voucher = setVoucherNum(vouchers);
        voucherMinNum.setRefModel(voucher);
        voucherMaxNum.setRefModel(voucher);
        if (vouchers!=null)
        	voucherMaxNum.setSelectedIndex(vouchers.size()-1);
        voucherMaxNum.setProportion(0.1f);

        FLabel label = new FLabel();
        label.setText(" -");
        FLabel linfor = new FLabel();
        linfor.setText("号凭证");
        
        
        // Replaces the RowPreferedLayout given at construction with a vertical box layout;
        // panelCenter and panelDown are treated the same way below.
        panelUp.setLayout(new BoxLayout(panelUp, BoxLayout.Y_AXIS));
        Box typeBox = Box.createHorizontalBox();
        typeBox.add(voucherType);
        typeBox.add(Box.createHorizontalGlue());
        
        Box rangeBox = Box.createHorizontalBox();
        rangeBox.add(voucherRange);        
        rangeBox.add(voucherMinNum);
        rangeBox.add(label);
        rangeBox.add(voucherMaxNum);
        rangeBox.add(linfor);
        
        // Each pair of radio buttons is made mutually exclusive by its own group; the defaults are
        // main voucher and range selection.
        ButtonGroup group = new ButtonGroup();
        group.add(cbMain);
        group.add(cbDetail);
        cbMain.setSelected(true);      
        Box contentBox = Box.createHorizontalBox();        
        contentBox.add(new JLabel(" 打印内容  "));
        contentBox.add(cbMain);
        contentBox.add(cbDetail);
        contentBox.add(Box.createHorizontalGlue());
        
        ButtonGroup chooseGroup = new ButtonGroup();
        chooseGroup.add(cbVouChoose);
        chooseGroup.add(cbVouQuery);
        cbVouChoose.setSelected(true);
        Box chooseBox = Box.createHorizontalBox();        
        chooseBox.add(new JLabel(" 打印范围  "));
        chooseBox.add(cbVouChoose);
        chooseBox.add(cbVouQuery);
        chooseBox.add(Box.createHorizontalGlue());
        
        
        
        panelUp.add(Box.createVerticalStrut(5));        
        panelUp.add(typeBox);
        panelUp.add(Box.createVerticalStrut(10));
        panelUp.add(chooseBox);
        panelUp.add(Box.createVerticalStrut(10));
        panelUp.add(rangeBox);
        panelUp.add(Box.createVerticalStrut(10));
        panelUp.add(contentBox);
        panelUp.add(Box.createVerticalStrut(10));        
        this.getContentPane().add(panelUp, BorderLayout.NORTH);
        
        panelCenter.setLayout(new BoxLayout(panelCenter, BoxLayout.Y_AXIS));
        panelCenter.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "打印延迟设置"));
        
        FLabel second = new FLabel();
        second.setText(" 秒。");
        delaySecond.setTitle(" 每打印一张凭证延迟 ");
        // Offers delays from 0 to 10 seconds, with 1 selected by default.
        delaySecond.setRefModel("0#0+1#1+2#2+3#3+4#4+5#5+6#6+7#7+8#8+9#9+10#10");
        delaySecond.setValue("1");
        delaySecond.setProportion(0.5f);
        delaySecond.setMinimumSize(new Dimension(300, 20));
        delaySecond.setMaximumSize(new Dimension(350, 20));
        
        Box center = Box.createHorizontalBox();
        center.add(delaySecond);
        center.add(second);
        center.add(Box.createHorizontalGlue());
        panelCenter.add(center);

        this.getContentPane().add(panelCenter, BorderLayout.CENTER);
        
        panelDown.setLayout(new BorderLayout());
        Box bottom = Box.createHorizontalBox();
        startBtn.setText("开始打印(A)");
        pauseBtn.setText("暂停打印(S)");
        // The pause button starts in pause mode; pause and stop stay disabled until a print run
        // starts.
        pauseBtn.setActionCommand(COMMAND_PAUSE);
        pauseBtn.setEnabled(false);
        stopBtn.setEnabled(false);
        stopBtn.setText("终止打印(D)");
        stopBtn.setEnabled(false);
        exitBtn.setText("退出(Q)");
        
        // 增加按钮的事件监听器
        addListeners();
        
        bottom.add(startBtn);
        bottom.add(pauseBtn);
        bottom.add(stopBtn);
        bottom.add(exitBtn);
        bottom.add(Box.createHorizontalStrut(10));
        panelDown.add(Box.createVerticalStrut(15));
        panelDown.add(bottom, BorderLayout.EAST);
        panelDown.add(Box.createVerticalStrut(40));

        this.getContentPane().add(panelDown, BorderLayout.SOUTH);
        
        // Without any loaded vouchers there is nothing to print in range mode, so start stays
        // disabled.
        if( vouchers == null || vouchers.isEmpty() ) 
        	startBtn.setEnabled(false);
      
        this.setResizable(false);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the fixed 500 by 280 dialog on the screen.
        this.setBounds((screenSize.width - 500) / 2, (screenSize.height - 280) / 2, 500, 280);
    }
    
    /**
     * 如果凭证为空，则得到当前期间、当前凭证类别的所有凭证.
     */
    private void initPrintVouchers()
    {
    	// Loads vouchers only when none are held.
    	if (this.vouchers==null || this.vouchers.isEmpty())
    	{
    		String st_id = Global.getSetId();
    		try
    		{
	    		// The date combines the book set's year with today's month and day, so the period
	    		// lookup uses the set's year.
	    		String[] dateEle = DateUtil.getYearAndMonthAndDay(new Date());
	            String date = Global.getSetYear() + "-" + dateEle[1] + "-" + dateEle[2];
	            GLVoucherQueryDTO queryDto = new GLVoucherQueryDTO();
	            //取到当前期间
	            IPeriod period_service = (IPeriod)BeanUtil.getServerBean("gl.bookset.GLPeriodService");
	            XMLData pe = period_service.getCurrentPeriod(st_id, date);
	            // The period found also becomes the voucherRange selection, so the combo and the
	            // loaded list refer to the same period.
	            queryDto.setPeriod_id(((String)pe.get("period_id")));
	            // With no type loaded, getValue returns null, the call throws, the catch below
	            // logs it, and vouchers stays null.
	            queryDto.setDs_id(Integer.parseInt(voucherType.getValue().toString()));
	            this.voucherRange.setValue(pe.get("period_id"));
	            IGLVoucher iGLVou = (IGLVoucher)BusinessFactory.getIGLVoucherService();
	            List vous = iGLVou.loadVoucherDTOList(queryDto);
	            // Later code such as setVoucherNum reads these entries as XMLData.
	            this.vouchers = XMLDataUtil.convertPojosToMaps(vous);
    		}catch(Exception e)
    		{
    			e.printStackTrace(); 
    		}
    	}
    	
    }
    
    /**
     * 把查询条件拼成sql.
     * @return
     */
    private String getsqlFromQuery()
    {
		// The fragment starts with " and" and ends with an order clause; st_id is quoted as text,
		// while period_id and ds_id go in unquoted. Sorting by VOUCHER_NO makes combo positions
		// 1..n follow voucher number order.
		StringBuffer SQL = new StringBuffer();
		SQL.append(" and st_id = '" + Global.getSetId() + 
				"' and period_id = " + this.voucherRange.getValue() +
				" and ds_id = " + this.voucherType.getValue().toString() + 
				" order by VOUCHER_NO asc");
		return SQL.toString();	
    }
    
    /**
     * 批量打印的查询动作
     */
    private void queryAction()
    {
    	try
    	{
    		String sql = this.getsqlFromQuery();
    		// This local service, looked up by bean name, hides the printService field, so the
    		// query does not use the service passed to the constructor.
    		IVoucherPrint printService = (IVoucherPrint)BeanUtil.getServerBean("gl.voucher.voucherPrintService");
    		this.vouchers = printService.findVoucherByWhere(sql);
    		// Start is enabled first and disabled again if nothing is found; if the lookup throws,
    		// vouchers and the button keep their previous state.
    		startBtn.setEnabled(true);
    		if (this.vouchers==null || this.vouchers.isEmpty())
    		{
    			JOptionPane.showMessageDialog(null, "查询不到指定条件的凭证！");
    			startBtn.setEnabled(false);
    		}
    		
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * 设置凭证号的下拉列表的值。
     * @param vouchers 凭证数据列表
     * @return 返回序号#凭证号+的形式的字符串.
     */
    private String setVoucherNum(List vouchers)
    {
    	// A null or empty list gives an empty string, which leaves both number combos with no
    	// entries.
    	String voucherNums = "";
    	if (vouchers!=null && !vouchers.isEmpty())
    	{
    		XMLData data = null;
    		for (int i = 0,n=vouchers.size(); i < n; i++)
    		{
    			data = (XMLData)vouchers.get(i);
    			// The value is the 1-based position and the text is voucher_no; PrintThread relies
    			// on these positions, not on voucher numbers.
    			voucherNums = voucherNums +(i+1)+"#"+data.get("voucher_no")+"+";
    		}
    	}
    	return voucherNums;
    }
    
    /**
     * 添加事件监听器
     */
    private void addListeners()
    {
    	startBtn.setMnemonic('a');        
        startBtn.setToolTipText("开始打印" + " Alt+A");
        startBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// Controls are locked before the thread starts, and a new thread is created on
            	// every start.
            	startPrintConfig();
            	prthread = new PrintThread();
                prthread.start();            	
            }
        });
        
        stopBtn.setMnemonic('d');
        stopBtn.setToolTipText("停止打印" + " Alt+D");
        stopBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// Stops the running thread if there is one, then restores the controls at once,
            	// without waiting for the thread's own endPrintConfig.
            	if (prthread!=null)
            		prthread.stop();
            	endPrintConfig();                
            }
        });
        
        pauseBtn.setMnemonic('s');
        pauseBtn.setToolTipText("暂停打印" + " Alt+S");
        pauseBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// The current action command says which state the button is in; each branch sets
            	// the opposite command, text and mnemonic.
            	if (COMMAND_PAUSE.equalsIgnoreCase(e.getActionCommand()))
            	{
					pauseBtn.setText("继续打印");
					prthread.suspend();
					pauseBtn.setMnemonic('c');
					pauseBtn.setToolTipText("继续打印" + " Alt+C");
					pauseBtn.setActionCommand(COMMAND_CONTINUE);
            	}
            	else if (COMMAND_CONTINUE.equalsIgnoreCase(e.getActionCommand()))
            	{
            		prthread.resume();
					pauseBtn.setText("暂停打印");
					pauseBtn.setMnemonic('s');
					pauseBtn.setToolTipText("暂停打印" + " Alt+S");
					pauseBtn.setActionCommand(COMMAND_PAUSE);
            	}
            }
        });
        
        exitBtn.setMnemonic('q');
        exitBtn.setToolTipText("退出" + " Alt+Q");
        exitBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	UIBatchPrintPanel.this.dispose();
            }
        });
        
        // Returning to range mode re-enables the range controls; start is enabled only when the
        // min combo holds a value.
        cbVouChoose.addActionListener(new ActionListener()
        {
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				setVouRangeEnabled(true);
				if (voucherMinNum.getValue()!=null)
					startBtn.setEnabled(true);
				else
					startBtn.setEnabled(false);
			}
		});
        // Query mode disables the range controls; start is enabled when a query list was passed
        // in, and otherwise keeps its current state.
        cbVouQuery.addActionListener(new ActionListener()
        {
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				setVouRangeEnabled(false);
				if (queryVouList!=null)
					startBtn.setEnabled(true);
			}
		});
        
        // A change to the type or the period reloads the vouchers and rebuilds the number combos.
        voucherType.addValueChangeListener(new ValueChangeListener()
		{
			public void valueChanged(ValueChangeEvent event)
			{
				vouRangeChange();
			}
		});
        voucherRange.addValueChangeListener(new ValueChangeListener()
		{
			public void valueChanged(ValueChangeEvent event)
			{
				vouRangeChange();
			}
		});
        
    }
    
    /**
     * 当凭证类别和期间发生改变时。
     */
    private void vouRangeChange()
    {
    	// queryAction replaces vouchers, or shows a message when nothing matches; the combos are
    	// then cleared and rebuilt from the new list.
    	this.queryAction();
		voucherMinNum.removeAllItems();
		voucherMaxNum.removeAllItems();
		String voucher = setVoucherNum(vouchers);
		voucherMinNum.setRefModel(voucher);
		voucherMaxNum.setRefModel(voucher);
		if (vouchers!=null && !vouchers.isEmpty())
        	voucherMaxNum.setSelectedIndex(vouchers.size()-1);
		voucherMinNum.repaint();
		voucherMaxNum.repaint();
    }

    /**
     * Runs one print pass off the button handler and reads the dialog's controls and lists
     * directly.
     */
    class PrintThread extends Thread
    {	
        public void run()
        {
    		List printList = null;
        	// Query mode prints queryVouList as given and ignores the number range.
        	if (cbVouQuery.isSelected())
        		printList = queryVouList;
        	else
        	{
        		// Positions are 1-based: min 2 and max 4 give subList(1, 4), which holds the 2nd
        		// to 4th vouchers. If start exceeds end, printList stays null, so the print method
        		// shows its empty message and returns normally.
        		int startIndex = Integer.parseInt(voucherMinNum.getValue().toString());
        		int endIndex = Integer.parseInt(voucherMaxNum.getValue().toString());
        		if (startIndex>endIndex)
        			JOptionPane.showMessageDialog(Global.mainFrame, "起始凭证号应小于结束凭证号！");
        		else
        			printList = vouchers.subList(startIndex-1, endIndex);
        	}
        	try
        	{
	        	if (cbMain.isSelected())
	        		printMainVoucher(printList);  
	        	else 
	        	{
	        		printDetailVoucher(printList);
	        	}
	        	
	        	// This message is also shown after the print methods return early on an empty
	        	// list.
	        	JOptionPane.showMessageDialog(Global.mainFrame, "打印完成！");
        	}catch (Exception e) 
        	{
        		e.printStackTrace();
				JOptionPane.showMessageDialog(Global.mainFrame, "批量打印失败！");
			}
        	// Runs after both success and failure, giving the controls back to the user.
        	endPrintConfig();
        }        
    }
    
    /**
     * 设置范围部分容器中的控件是否可用
     * @param visible
     */
    private void setVouRangeEnabled(boolean visible)
    {
		voucherRange.setEnabled(visible);
		voucherMaxNum.setEnabled(visible);
		voucherMinNum.setEnabled(visible);
    }
    
    /**
     * Clears this user's saved print data, then prints the list in batches of report pages.
     */
    private void printMainVoucher(List printList) throws Exception
    {
        if (printList==null || printList.isEmpty())
        {
        	JOptionPane.showMessageDialog(Global.mainFrame, "没有凭证可供打印！");
        	return;
        }
        try 
        {
        	// A failure here is only logged, and printing goes on.
        	printService.deletePrintVoucher(null, Global.getUserId());
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
        // Converts seconds to milliseconds; the value "3" gives 3000.
        long delay = Long.parseLong(delaySecond.getValue().toString()) * 1000;
		int endIndex = printList.size();
		for (int i=0;i<endIndex;i++)
		{
			String voucherId = this.getVoucherId(printList.get(i));
			List pageList = this.getPageList(voucherId);
			// 凑满整页后再打印
			while( (pageList.size() % printSet.getEntryCount())!=0 && (i + 1)<endIndex)
			{
				// Advancing i here keeps the outer loop from printing merged vouchers a second
				// time. With 2 entries per page: voucher A gives 1 page, B adds 2 pages (3 in
				// total), and C adds 1 (4 in total), so the loop stops. The last voucher ends the
				// merging even if the page is not full.
				i++;
				pageList.addAll(this.getPageList(this.getVoucherId(printList.get(i))));
			}
			// Prints one report for each batch, so the delay falls after each batch rather than
			// after each voucher.
			new CustomVouPrintReport(pageList, printSet.getEntryCount()).print();
			Thread.sleep(delay);
		}    	
        // Runs only when every batch printed without an exception.
        CustomVouPrintReport.clearPrintPath();
    }
    
    /**
     * These helpers accept either an XMLData map or a GLVoucherDTO, the two forms the voucher
     * lists can hold; any other type fails the cast.
     */
    private String getVoucherId(Object voucher)
    {
    	if (voucher instanceof XMLData)
    		return (String)((XMLData)voucher).get("voucher_id");
    	else 
    		return ((GLVoucherDTO)voucher).getVoucher_id(); 
    }
    
	/**
	 * Uses toString, so a numeric voucher_no stored in the map is converted as well.
	 */
	private String getVoucherNo(Object voucher)
	{
		if (voucher instanceof XMLData)
			return ((XMLData)voucher).get("voucher_no").toString();
		else
			return String.valueOf(((GLVoucherDTO)voucher).getVoucher_no());
	}

	private String getVoucherDate(Object voucher)
	{
	
		if (voucher instanceof XMLData)
			return (String)((XMLData)voucher).get("vou_date");
		else
			return ((GLVoucherDTO)voucher).getVou_date();
	}    
    
    /**
     * 得到编号为voucherId的凭证的打印页面List
     * @param voucherId 凭证编号
     * @return 打印页面List
     * @throws Exception
     */
    private List getPageList(String voucherId) throws Exception
    {
        // Builds and saves the voucher's print data before running the report. The report uses the
        // template mapped to the voucher's ds_id and gets the same voucher_id and the current user
        // as parameters; its page list is returned.
        VoucherPrintDTO dto = printService.getPrintObject(printSet,voucherId);
        printService.savePrintVoucher(dto);
        Map paraMap = new HashMap();
        paraMap.put("voucher_id",dto.getVoucher_id());
        paraMap.put("op_user",Global.getUserId());
        ReportCore reportCore = new ReportCore((String)printSet.getMapTypeToTemplate().get(dto.getDs_id()),paraMap);
        reportCore.execute();
        List pageList = reportCore.getReportPageList();
    	return pageList;
    }   
    
    /**
     * Prints each voucher's detail list separately and waits the delay after each one.
     */
    private void printDetailVoucher(List printList) throws Exception
    {
    	if (printList==null || printList.isEmpty())
        {
        	JOptionPane.showMessageDialog(Global.mainFrame, "没有凭证可供打印！");
        	return;
        }
		long delay = Long.parseLong(delaySecond.getValue().toString()) * 1000;
        String printPath = null;
        int endIndex = printList.size();
        
        for (int i=0;i<endIndex;i++)
        {
        	
        	String voucherId = getVoucherId(printList.get(i));
        	String voucherNo = getVoucherNo(printList.get(i));
        	String vouDate = getVoucherDate(printList.get(i));
        	// The condition built for each voucher uses groupList, which was given to the
        	// constructor.
        	VouDetailCondDTO condDto = VouDetailCondDTO.getClientDto(groupList, voucherId, voucherNo, vouDate);
        	VouDetailAction vouDetails = new VouDetailAction(condDto);
        	// The path returned by one print is passed to the next, so later vouchers reuse it;
        	// the first call gets null.
        	printPath = vouDetails.print(condDto, printPath);
			Thread.sleep(delay);
        }
    }
    
    /**
     * 打印开始时的对控件的设置
     */
    private void startPrintConfig()
    {
        // Locks every input control, including exit, while a run is in progress.
        startBtn.setEnabled(false);
        pauseBtn.setEnabled(true);
        stopBtn.setEnabled(true);
        exitBtn.setEnabled(false);
        voucherMinNum.setEnabled(false);
        voucherMaxNum.setEnabled(false);
        voucherRange.setEnabled(false);
        voucherType.setEnabled(false);
        cbMain.setEnabled(false);
        cbDetail.setEnabled(false);
        delaySecond.setEnabled(false); 
        cbVouChoose.setEnabled(false);
        cbVouQuery.setEnabled(false);        
    }
    
    /**
     * 打印结束时对控件的设置
     */    
    private void endPrintConfig()
    {
        // Re-enables start whatever the state of the list. The range controls come back only in
        // range mode, because query mode keeps them disabled.
        startBtn.setEnabled(true);
        pauseBtn.setEnabled(false);
        stopBtn.setEnabled(false);
        voucherType.setEnabled(true);
        exitBtn.setEnabled(true);
        cbMain.setEnabled(true);
        cbDetail.setEnabled(true);
        if (cbVouChoose.isSelected())
			setVouRangeEnabled(true);
        delaySecond.setEnabled(true);
        cbVouChoose.setEnabled(true);
        cbVouQuery.setEnabled(true);    	
    }    

}
