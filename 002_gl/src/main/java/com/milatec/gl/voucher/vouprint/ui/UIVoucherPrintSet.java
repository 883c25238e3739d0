/*
 * A modal dialog that loads, edits and saves the voucher print format for the current account set.
 * Every constructor calls init, which builds the layout, then calls initUpPanel to load the
 * settings DTO (from the stored XML, or else the defaults) into the controls, then fills the
 * detail-list tab and the per-subject-type table. The fields dto, setMap, currentdetailMap and
 * globalMap are shared by the table, the listeners and the save path. Pressing OK validates the
 * input, copies the controls into dto, packs dto to XML, stores it as a new config record,
 * refreshes the parent panel and closes the dialog.
 */
package com.milatec.gl.voucher.vouprint.ui;

import com.milatec.gl.accbooknew.accset.ui.AccBookBaseTablePanel;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.voucher.vouprint.dto.GLVoucherPrintSetDTO;
import com.milatec.gl.voucher.vouprint.ibs.IVoucherPrintSet;
import com.milatec.gl.voucher.vouprint.ui.util.DefaultSetting;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * 打印凭证格式设置界面
 * 
 */
public class UIVoucherPrintSet extends JDialog {
    
	private static final long serialVersionUID = 7884667118946270415L;
	/**
	 * Pages per sheet, limited to 1–4 by the ref model set in init; setVouPrintCondition parses
	 * the value with Integer.parseInt.
	 */
	private FComboBox entryCount = new FComboBox();
    private JCheckBox isUnite = new JCheckBox("合并明细");
    private JCheckBox isUniteMain = new JCheckBox("合并分录。");
    /**
     * Ticked means "hide when the attachment count is 0", which is the opposite of the DTO flag.
     * initUpPanel and setVouPrintCondition both negate the value to convert between them.
     */
    private JCheckBox isShowZeroBill = new JCheckBox("附件数为0不显示。");
    /**
     * Mapped to the DTO's fixedPrint flag in both directions.
     */
    private JCheckBox isShowBookSet = new JCheckBox("套打凭证。");
    /**
     * The action command of the selected button (WAVE, SPACE, ENTER or CUSTOM) is what
     * setVouPrintCondition uses to choose the separator.
     */
    private ButtonGroup group = new ButtonGroup();
    private JRadioButton rbWave = new JRadioButton("波折线",true);
    private JRadioButton rbSpace = new JRadioButton("空格");
    private JRadioButton rbEnter = new JRadioButton("回车");
    private JRadioButton rbCustom = new JRadioButton("自定义");
    /**
     * Custom separator text. It is editable only while rbCustom is selected, and it is checked for
     * length in checkInputValid.
     */
    private FTextField text = new FTextField();
    /**
     * Template number for the current voucher type. A valid value typed here is stored in
     * globalMap when the field loses focus.
     */
    private FTextField reportId = new FTextField(false);//模板编号
    /**
     * Its value ("1"–"4") is the string key used in both setMap and currentdetailMap.
     */
    private FComboBox subjectType = new FComboBox();
    private FTable table = new FTable();
    private FButton upBtn = new FButton();
    private FButton downBtn = new FButton();
    private FButton okBtn = new FButton();
    private FButton cancelBtn = new FButton();
    private JButton preReportBtn = new JButton();//模板预览按钮
    
    public boolean setItemFlag = false;
    /**
     * Subject-type key mapped to the full row list shown in the table, ticked and unticked rows
     * alike, so switching back to a type restores any unsaved edits.
     */
    private HashMap currentdetailMap = new HashMap();
    /**
     * Subject type whose rows the table currently shows. The subjectType listener saves the table
     * under this key before it changes.
     */
    private int selectItem = 1;
    
    //dto 设置map
    private LinkedHashMap setMap = new LinkedHashMap();
    //IVoucherPrintSet接口 服务定位
    private IVoucherPrintSet iSet = (IVoucherPrintSet) BusinessFactory.getIVoucherPrintSetService();
    //打印设置dto
    private GLVoucherPrintSetDTO dto = null;
    //明细设置panel
    private AccBookBaseTablePanel elePanel;
    /**
     * Null when the dialog was built with another constructor; OK refreshes the parent only when
     * it is set.
     */
    private UIVoucherPrintPanel parent;
    
    //类别模板dto服务定位
    private ITypeService service = (ITypeService)BusinessFactory.getVoucherTypeService();
    //全局变量，保存凭证类别和模板编号之间的一一对应关系
    private Map globalMap = new LinkedHashMap();
    
    /**
     * The *_WAVE, SPACE and ENTER constants are radio action commands, and each COMBOL_* constant
     * is the separator string stored for that choice.
     */
    private static final String WAVE = "rbWave";
    private static final String COMBOL_WAVE = "-";
    private static final String SPACE = "rbSpace";
    private static final String COMBOL_SPACE = " ";
    private static final String ENTER = "rbEnter";
    private static final String COMBOL_ENTER = "\n";
    private static final String CUSTOM = "rbCustom";
    
    //凭证类别下拉框
    private FComboBox voucherTypeComboBox = new FComboBox();
    
    
    
	/**
	 * All constructors run init. This one and the parent constructor leave dto null, so
	 * getInstance loads it from storage.
	 */
	public UIVoucherPrintSet() {
        super(Global.mainFrame, "凭证打印格式设置", true);
        init();
    }
    
    /**
     * 以打印主界面为父对象的构造器
     * @param parent
     */
    public UIVoucherPrintSet(UIVoucherPrintPanel parent) {
        super(Global.mainFrame, "凭证打印格式设置", true);
        this.parent = parent;
        init();
    }
    
    /**
     * A DTO passed in here is used as-is: getInstance skips the stored lookup because dto is
     * already set.
     */
    public UIVoucherPrintSet(GLVoucherPrintSetDTO dto) {
        super(Global.mainFrame, "凭证打印格式设置", true);
        this.dto = dto;
        init();
    }

    public void init(){
        //布局面板。
        JPanel panelUp = new JPanel(new RowPreferedLayout(10));
        JPanel panelCenter = new JPanel(new RowPreferedLayout(10));
        JPanel panelDown = new JPanel(new RowPreferedLayout(10));
        
        //上方面板上的控件设定。
        //面板边框设定
        panelUp.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED), "基本设置"));
        
        // Each ref-model entry is "value#label" and entries are joined by "+", so this offers the
        // values 1 to 4.
        String count = "1#1+2#2+3#3+4#4";
        entryCount.setRefModel(count);
        entryCount.setTitle(" 每页打印");
        entryCount.setValue("1");
        entryCount.setProportion(0.55f);
        entryCount.setMinimumSize (new Dimension (50,50));
        entryCount.setMaximumSize (new Dimension (100,50));
        entryCount.setPreferredSize (new Dimension (100,20));
        JLabel label = new JLabel("张凭证。");
        
        // Initial defaults; initUpPanel overwrites all of them from the loaded DTO.
        isUnite.setSelected(true);
        isShowZeroBill.setSelected(true);
        isShowBookSet.setSelected(false);
        
        //科目类型
        String type = "1#支出类科目+2#收入类科目+3#负债类科目+4#其他科目";
        // Values 1–4 are the subject-type keys used by setMap and currentdetailMap.
        subjectType.setRefModel(type);
        subjectType.setTitle("科目类型：");
        subjectType.setProportion(0.4f);
        subjectType.setMinimumSize (new Dimension (100,30));
        subjectType.setMaximumSize (new Dimension (250,30));
        
        
        //上下移动按钮 
        upBtn.setText("∧");
        upBtn.setToolTipText("上移");
        
        downBtn.setText("∨");
        downBtn.setToolTipText("下移");
        
        rbWave.setActionCommand(WAVE);
        rbSpace.setActionCommand(SPACE);
        rbEnter.setActionCommand(ENTER);
        rbCustom.setActionCommand(CUSTOM);
        
        group.add(rbWave);
        group.add(rbSpace);
        group.add(rbEnter);
        group.add(rbCustom);
        
        text.setMaximumSize (new Dimension (50,20));
        text.setTitle(" ");
        text.setProportion(0.1f);
        text.setEditable(false);
        
        //模板编码文本框
        reportId.setPreferredSize(new Dimension(60,22));
        reportId.setMaximumSize(new Dimension(60,22));
        
        preReportBtn.setPreferredSize(new Dimension(60,25));
        preReportBtn.setText("预览");
        
        ////////////////////////
        ///北
        ///////////////////////
        //凭证头部首行；模板编码文本框；模板预览按钮。
        String typeComboBox = "";
        // Builds the voucher-type ref model from the types of the current set. For example, type 1
        // "A" and type 2 "B" give "1#A+2#B+". If loading fails, the string stays empty and the
        // combo has no entries.
        try {
			List list = service.loadVoucherTypesByStId(Global.getSetId());
			if(list != null && list.size() > 0){
				for(int i = 0;i < list.size();i++){
					VoucherTypeDTO dto = (VoucherTypeDTO)list.get(i);
					int typeId = dto.getTypeId();
					String typeName = dto.getTypeName();
					typeComboBox = typeComboBox + String.valueOf(typeId) + "#" + typeName + "+";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Strips the trailing "+" left by the loop, so "1#A+2#B+" becomes "1#A+2#B".
		int length = typeComboBox.length();
		if(length > 0){
			char lastChar = typeComboBox.charAt(length - 1);
			if(String.valueOf(lastChar).equals("+")){
				typeComboBox = typeComboBox.substring(0, typeComboBox.lastIndexOf("+"));
			}
		}
        voucherTypeComboBox.setRefModel(typeComboBox);
        voucherTypeComboBox.setTitle(" 凭证类别:");
        voucherTypeComboBox.setProportion(0.40f);//设置 title的 占比长度
        voucherTypeComboBox.setMinimumSize (new Dimension (100,30));
        voucherTypeComboBox.setMaximumSize (new Dimension (250,30));
        
        panelUp.setLayout(new BoxLayout(panelUp, BoxLayout.Y_AXIS));
        //凭证类别与凭证模板
        Box bReportId = Box.createHorizontalBox();
        bReportId.add(voucherTypeComboBox);
        bReportId.add(new JLabel("  凭证模板:"));
        bReportId.add(reportId);
        bReportId.add(preReportBtn);
        bReportId.add(Box.createHorizontalGlue());
        
        Box up1 = Box.createHorizontalBox();
        
        up1.add(entryCount);
        up1.add(label);
        up1.add(Box.createHorizontalGlue());
        
        Box up3 = Box.createHorizontalBox();
        up3.add(new JLabel(" 相同摘要和科目"));
        up3.add(isUnite);
        up3.add(isUniteMain);
        up3.add(isShowZeroBill);
        up3.add(Box.createHorizontalGlue());

        Box up2 = Box.createHorizontalBox();
        up2.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED), "显示基础信息间分隔符设置"));
        up2.add(rbWave);
        up2.add(rbSpace);
        up2.add(rbEnter);
        up2.add(rbCustom);
        up2.add(text);
        up2.add(Box.createHorizontalGlue());
        
        panelUp.add(Box.createVerticalStrut(5));		
        panelUp.add(bReportId);//凭证类别与凭证模板
        panelUp.add(Box.createVerticalStrut(5));	
        panelUp.add(up1);
        panelUp.add(Box.createVerticalStrut(5));		
        panelUp.add(up3);
        panelUp.add(Box.createVerticalStrut(10));
        panelUp.add(up2);
        
        getContentPane().add(panelUp, BorderLayout.NORTH);
        
        //初始化上面面板。
        initUpPanel();
        //tab面板
        JTabbedPane tabPane = new JTabbedPane();
        tabPane.add("凭证格式设置",panelCenter);
        elePanel = new AccBookBaseTablePanel(true);
        tabPane.add("明细列表设置",elePanel);
        //加载明细列表设置
        elePanel.setData(getEleList());
        
        ////////////////////////
        ///中
        ///////////////////////
        panelCenter.setLayout(new BoxLayout(panelCenter, BoxLayout.Y_AXIS));
        
        tabPane.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED), "打印设置"));
        
        Box center1 = Box.createHorizontalBox();
        center1.add(subjectType);
        center1.add(Box.createHorizontalGlue()); 
               
        panelCenter.add(center1);
        panelCenter.add(Box.createVerticalStrut(10));
        
        Box center2 = Box.createHorizontalBox();
        //表格
        createTable();
        center2.add(table);
        //上下移动按钮
        Box center3 = Box.createVerticalBox();
        center3.add(upBtn);
        center3.add(Box.createVerticalStrut(10));
        center3.add(downBtn);
        center2.add(center3);
        
        panelCenter.add(center2);
        
        getContentPane().add(tabPane, BorderLayout.CENTER);
        
        ////////////////////////
        ///南
        ///////////////////////
        panelDown.setLayout(new BorderLayout());
        
        Box bottom = Box.createHorizontalBox();
        //确定按钮
        okBtn.setText("确定(O)");
        okBtn.setMnemonic('O');
        //取消
        cancelBtn.setText("取消(C)");
        cancelBtn.setMnemonic('C');  
        
        // Listeners are attached only after initUpPanel has set the control values, so those
        // initial setValue calls do not fire the handlers.
        addListeners();
        bottom.add(okBtn);
        bottom.add(cancelBtn);
        
        bottom.add(Box.createHorizontalStrut(10));
        
        panelDown.add(Box.createVerticalStrut(15));
        panelDown.add(bottom, BorderLayout.EAST);
        panelDown.add(Box.createVerticalStrut(40));
        
        getContentPane().add(panelDown, BorderLayout.SOUTH);
        
        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();
        int screenHeight = screenSize.height;
        int screenWidth = screenSize.width;
        int width = 650;
        int height = 480;
        setSize(width, height);
        setResizable(false);
        // Centres the fixed 650x480 dialog. On a 1920x1080 screen it is placed at (635, 300).
        setLocation((screenWidth - width) / 2, (screenHeight - height) / 2);
        
    }
    
    /**
     * 获取明细列表设置的列表。
     * @return
     */
    private List getEleList(){
        // Starts from the fields stored in dto's detail set, then appends SUMMARY, REMARK and each
        // chart-of-accounts element that is not already present. Matching is by id, ignoring case,
        // so stored entries keep their position and settings.
        List result = dto.getSelectedfields(dto.getDetailSet());
        if(!isContainEle(result,"SUMMARY")){
            result.add(new QueryField("SUMMARY","SUMMARY","凭证摘要","",0,false,true,0));
        }
        if(!isContainEle(result,"REMARK")){
            result.add(new QueryField("REMARK","REMARK","凭证用途","",0,false,true,0));
        }
        
        CoaDetailDto coaDetail = null;
        List coaList = ((IBooksetService)BusinessFactory.getOuterIBooksetService()).getBooksetInfoDTO().getCoaElements();
        for(int i = 0;i < coaList.size();i++){
            coaDetail = (CoaDetailDto)coaList.get(i);
            if(!isContainEle(result,coaDetail.getEleCode())){
                result.add(new QueryField(coaDetail.getEleCode(),coaDetail.getEleCode(),coaDetail.getEleName(),"",0,false,true,0));
            }
        }
        return result;
    }
    /**
     * 判断list中是否包含code编码为ele_code的记录
     * @param eleList
     * @param ele_code
     * @return true：包含；false：不包含
     */
    private boolean isContainEle(List eleList,String ele_code){
        // A null or empty list contains nothing, so every default element gets appended.
        if (null == eleList || eleList.isEmpty()) return false;
        for(int i = 0;i < eleList.size();i++){
            if(((QueryField)eleList.get(i)).getId().equalsIgnoreCase(ele_code)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * 此方法在窗体加载时要执行一次
     * 
     * @return
     * 
     */
    private GLVoucherPrintSetDTO getInstance() {
    	
        // Only the first record returned for the set is used. Its bytes are decoded with the
        // platform default charset and then parsed into a DTO.
        if (dto == null) {
        	
        	try {
				List list = iSet.queryPrintFormat(Global.getSetId());
				if (list != null && list.size() > 0) {
					GlConfigManage m = (GlConfigManage) list.get(0);
					String str = new String(m.getConfig_xml());
					if (str != null) {
						/*
						 * 取出该账套的凭证格式设置的XML内容，再解析为DTO
						 */
						dto = getVouXMLValue(new StringBuffer(str));
					}
				}
			} catch (Exception e) {
				// A query or decode failure is only printed, and control falls through to the
				// default settings below.
				e.printStackTrace();
			}
        }
        // Reached when nothing is stored or parsing failed (getVouXMLValue returns null), so dto
        // is never null after this method.
        if(dto == null){//系统默认的凭证打印设置
            dto = DefaultSetting.getDefaultPrintSet();
        }
        return dto;
    }
    
    /**
     * 初始化上面面板。
     */
    private void initUpPanel(){
    	
    	//初始化map对象
    	DefaultSetting.initMapSetting(globalMap);
        // This may be the DTO passed to the constructor; the stored lookup runs only when dto is
        // null.
        dto = getInstance();
        
        if(dto !=null ){
        	//凭证类别 - 模板编号
        	Map map = dto.getMapTypeToTemplate();
        	
        	
        	if(map != null && map.size() > 0){
        		
        		if(globalMap != null && globalMap.size() > 0){

        			Set keySet = map.keySet();
            		
            		Iterator it = keySet.iterator();
            		
            		while(it.hasNext()){
            			
            			String key = (String)it.next();
            			
            			// Only voucher types already seeded in globalMap take their stored
            			// template, so stored entries for other keys are ignored.
            			if(globalMap.containsKey(key)){
            				globalMap.put(key, map.get(key));
            			}
            		}
        		}
        	}
        	
        	String currentType = voucherTypeComboBox.getValue().toString();
        	
        	if(currentType != null && !currentType.equals("")){
        		// Shows the template mapped to the voucher type that is currently selected.
        		reportId.setValue(globalMap.get(currentType).toString());
        	}
        	
            entryCount.setValue(String.valueOf(dto.getEntryCount()));
            isUnite.setSelected(dto.isUnite());
            isUniteMain.setSelected(dto.isUniteMain());
            // Inverted because the checkbox means "hide zero", while the DTO flag means "show
            // zero".
            isShowZeroBill.setSelected(!dto.isShowZeroBill());
            isShowBookSet.setSelected(dto.isFixedPrint());
            // "-" selects wave, " " selects space and "\n" selects enter. Anything else, including
            // null, is treated as a custom separator: its text is shown and the field is made
            // editable.
            String sep = dto.getSeparator();
            if(sep != null && sep.equals(COMBOL_WAVE))
                rbWave.setSelected(true);
            else if(sep != null && sep.equals(COMBOL_SPACE))
                rbSpace.setSelected(true);
            else if(sep != null && sep.equals(COMBOL_ENTER))
                rbEnter.setSelected(true);
            else{
                rbCustom.setSelected(true);
                text.setValue(dto.getSeparator());
                text.setEditable(true);
            }
        }
    }
    
    /**
     * 加载监听事件
     */
    private void addListeners(){
        
        //科目类型下拉框监听事件
        subjectType.addValueChangeListener(new ValueChangeListener(){
            // Saves the rows shown for the previous type (selectItem) before switching. For
            // example, going from 1 to 3 stores type 1's ticked rows in setMap["1"] and all its
            // rows in currentdetailMap["1"], then shows the cached rows for "3" or rebuilds them
            // with createTable.
            public void valueChanged(ValueChangeEvent event) {
                String s = subjectType.getValue().toString();
                saveTableValueAction(selectItem);
                selectItem = Integer.parseInt(s);
                if(currentdetailMap.containsKey(s)){
                    table.stopEditing();
                    table.setData((List)currentdetailMap.get(s));
                    table.repaint();
                }else{
                    createTable();
                }
            }
        });
        
        
        //确定
        okBtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            	
            	// Validation failures leave the dialog open and save nothing.
            	if(!checkInputValid()){
            		return;
            	}
            	
                List list = table.getData();
                String s = subjectType.getValue().toString();
                Iterator it = list.iterator();
                XMLData tmp = null;
                List tmpList = new ArrayList();
                // The current subject type is collected here instead of through
                // saveTableValueAction, because the ticked rows must also be completed by
                // DefaultSetting.fillFullPrintSet before saving.
                if(setMap.containsKey(s)){
                    setMap.remove(s);
                }
                
                while(it.hasNext()){
                    tmp = (XMLData)it.next();
                    String isChoose = String.valueOf(tmp.get("choose"));
                    if(isChoose == null || !isChoose.equals("true")) continue;
                    //补全打印设置
                    DefaultSetting.fillFullPrintSet(tmp);
                    tmpList.add(tmp);
                }
                // setMap must hold the current type before setXMLtoDatabase, because
                // setVouPrintCondition copies setMap into dto.
                setMap.put(s,tmpList);
                
                //保存到数据库
                setXMLtoDatabase();
                
                //刷新主界面
                try{
                	// A refresh failure only shows a message; the settings have already been
                	// written by this point.
                	if (parent != null){
                		parent.refreshAfterPrintSet(dto);
                	}
                }catch(Exception ex){
                	ex.printStackTrace();
                	JOptionPane.showMessageDialog(Global.mainFrame,"刷新主界面失败，重新进入打印界面后设置可以生效！");
                }
                // The dialog closes even if XML packing or saving failed, since those errors are
                // handled inside setXMLtoDatabase.
                UIVoucherPrintSet.this.dispose();
            }
        });
        
        //取消
        cancelBtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Closes without writing anything; edits held in setMap and globalMap are lost
                // with the dialog.
                UIVoucherPrintSet.this.dispose();
            }
        });
        //波折线
        rbWave.addActionListener(new ActionListener(){
            // The fixed separators need no text, so the custom field is locked.
            public void actionPerformed(ActionEvent e){
                text.setEditable(false);
            }
        });
        //空格
        rbSpace.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                text.setEditable(false);
            }
        });
        //回车
        rbEnter.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                text.setEditable(false);
            }
        });
        //自定义
        rbCustom.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Only the custom choice unlocks the text field, and it moves focus there ready
                // for input.
                text.setEditable(true);
                text.setFocus();
            }
        });
        
        //上移
        upBtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
               moveUp();
            }
        });        
        //下移
        downBtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
               moveDown();
            }
        });
        
        //合并分录
        isUniteMain.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            	// Merging entries requires merging details: ticking this box also ticks "合并明细".
            	if(isUniteMain.isSelected() && !isUnite.isSelected()){
            		isUnite.setSelected(true);
            	}
            }
        });
        
        //合并明细
        isUnite.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            	// Unticking "合并明细" while "合并分录" is on ticks it again, so this combination can
            	// never be saved.
            	if(isUniteMain.isSelected() && !isUnite.isSelected()){
            		isUnite.setSelected(true);
            	}
            }
        });
        
        //模板预览 按钮监听
        preReportBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Object value = reportId.getValue();
				
				// Only a null value is rejected here; the template number format is not checked
				// before preview.
				if(value == null){
					JOptionPane.showMessageDialog(Global.mainFrame,"请输入凭证模板的编码");
					return;
				}
				//模板预览
				try{
					JDialog dialog = new JDialog(Global.mainFrame,"凭证模板预览",true);
			        // Builds and runs the report for the template number, then shows it in a
			        // centred 900x600 modal dialog. Any exception is reported as a nonexistent
			        // template.
			        ReportCore reportCore = new ReportCore((String)value);
			    	reportCore.execute();
			        ReportDisplayPanel reportDisplay = new ReportDisplayPanel(reportCore);
			        reportDisplay.repaintNoQueryPanel();
			        dialog.getContentPane().add(reportDisplay);

			        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			    	dialog.setBounds((screenSize.width - 900) / 2, (screenSize.height - 600) / 2, 900, 600); 
			    	dialog.setVisible(true);
			    	
				}catch(Exception ex){
					JOptionPane.showMessageDialog(Global.mainFrame,"预览失败！凭证模板编号不存在。");
				}

			}
        });
        
        //凭证类别-选择 事件
        voucherTypeComboBox.addValueChangeListener(new ValueChangeListener(){
            public void valueChanged(ValueChangeEvent event) {
                String typeValue = voucherTypeComboBox.getValue().toString();
                // Switching voucher type shows the template stored for that type in globalMap.
                reportId.setValue(globalMap.get(typeValue).toString());
            }
        });
        
        //模板编号 失去焦点事件
        reportId.getEditor().addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				// A temporary focus loss, such as another window taking focus, does not trigger
				// validation.
				if(e.isTemporary()){
					return;
				}
				String template = reportId.getValue().toString();
				//如果为空或者检查不规范
				if(template == null || template.getBytes().length != 6 || !template.startsWith("002") || !NumberUtil.isNumber(template)){
					JOptionPane.showMessageDialog(Global.mainFrame,"模板编号应是以‘002’开头的6位数字！");
					return ;
				}
				
				String typeValue = voucherTypeComboBox.getValue().toString();
				// Only a valid number is recorded for the current voucher type; an invalid one
				// shows a message and leaves globalMap unchanged.
				globalMap.put(typeValue, template);
			}
        });
    }
    
    
    /**
     * 检查用户输入的有效性
     */
    private boolean checkInputValid(){
    	//校验模板编号输入规范正确性
    	String id = (String) reportId.getValue();
    	// The same template rule as the focus-loss check. It runs first, so an invalid template is
    	// reported before any other error.
    	if(null == id || id.getBytes().length!=6 || !id.startsWith("002") || !NumberUtil.isNumber(id)){
    		JOptionPane.showMessageDialog(Global.mainFrame,"模板编号应是以‘002’开头的6位数字！");
    		reportId.requestFocus();
    		return false;
    	}
    	
    	String value = (String)text.getValue();
    	// A custom separator must be non-empty and at most five bytes in the platform default
    	// charset. Under UTF-8 each CJK character takes three bytes, so two such characters (six
    	// bytes) are rejected.
    	if(rbCustom.isSelected() && (null == value || "".equals(value) || value.getBytes().length>5)){//如果为自定义
    		JOptionPane.showMessageDialog(Global.mainFrame,"自定义分割符长度应在1-4个字符之间！");
    		text.setValue("");
    		text.requestFocus();
    		return false;
    	}
    	
    	//判断是否选择了明细列表，并给出提示
    	List list = elePanel.getData();
    	// At least one field in the detail-list tab must be selected; an empty or null list fails
    	// this check.
    	if (null != list && !list.isEmpty() && isSelectDetailEle(list)) {
    		return true;
    	}
		JOptionPane.showMessageDialog(Global.mainFrame,
				"明细列表设置至少选择一条记录！");
		return false;
    }
    
    //检查模板编码
    private boolean checkReportId(){
    	String id = (String) reportId.getValue();
    	// Applies the same six-byte "002" numeric rule as checkInputValid, but as a standalone
    	// check.
    	if(null == id || id.getBytes().length!=6 || !id.startsWith("002") || !NumberUtil.isNumber(id)){
    		JOptionPane.showMessageDialog(Global.mainFrame,"模板编号应是以‘002’开头的6位数字！");
    		reportId.requestFocus();
    		return false;
    	}
    	return true;
    }
    
    /**
     * 判断是否存在选中的记录
     * @param selList
     * @return true：存在；false：不存在
     */
    private boolean isSelectDetailEle(List selList){
    	// Returns true at the first selected field. An empty list returns false.
    	for(int i = 0; i < selList.size(); i++){
    		QueryField field = (QueryField) selList.get(i);
    		if(field.isSelected()){
    			return true;
    		}
    	}
    	return false;
    }
    
    private void saveTableValueAction(int key){
        // Converts the int key to the string form used by subjectType values, so that 1 maps to
        // "1".
        String strKey = String.valueOf(key);
        List list = table.getData();
        Iterator it = list.iterator();
        XMLData tmp = null;
        List tmpList = new ArrayList();
        // setMap is a LinkedHashMap, so removing the key before putting it again moves that key to
        // the end of the iteration order.
        if(setMap.containsKey(strKey)){
            setMap.remove(strKey);
        }
        while(it.hasNext()){
            tmp = (XMLData)it.next();
            // String.valueOf turns a Boolean TRUE or the string "true" into "true". A missing
            // value becomes "null" and that row is skipped.
            String isChoose = String.valueOf(tmp.get("choose"));
            if(isChoose == null || !isChoose.equals("true")) continue;
            tmpList.add(tmp);
        }
        setMap.put(strKey,tmpList);
        if(currentdetailMap.containsKey(strKey)){
            currentdetailMap.remove(strKey);
            // Keeps the whole table list, including unticked rows, so the table can be redisplayed
            // unchanged later.
            currentdetailMap.put(strKey,list);
        }
        else{
            currentdetailMap.put(strKey,list);
        }
    }
    
    /**
     * 保存到数据库
     */
    private void setXMLtoDatabase() {

    	// Copies the current control values into dto first, so the XML reflects the dialog's
    	// state.
    	setVouPrintCondition();
    	
        StringBuffer xmlStrB = new StringBuffer();
        String strFile = "";

        try {
        	
            xmlStrB = iSet.packVoucherPrintSetToXml(dto);
            strFile = xmlStrB.toString();
            
        } catch (Exception ex) {
            // On a packing failure strFile stays empty, and the check below skips the save.
            DialogUtil.showErrorMessage("生成XML文件错误！", ex);
        }

        if (!strFile.equals("")) {
        	
            GlConfigManage config = new GlConfigManage();
            // Each save creates a record with a fresh UUID, config type 2 and the current set id
            // and year. getInstance later reads only the first record returned by the query.
            config.setConfig_id(UUIDRandom.generate());
            config.setConfig_type(2);
            config.setConfig_info("凭证打印格式设置。");
            config.setSt_id(Global.getSetId());
            config.setSet_year(Integer.parseInt(Global.getSetYear()));
            config.setConfig_xml(strFile.getBytes());
            
            try {
                iSet.savePrintFormatSetter(config);
            } catch (Exception e) {
                // A save failure is only printed; the OK handler still refreshes the parent and
                // closes the dialog.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取界面上的值保存在dto里，包括凭证模板编码。
     * @return
     */
    private GLVoucherPrintSetDTO setVouPrintCondition() {
    	
        String entry = String.valueOf(entryCount.getValue());
        
        if(dto == null){
            // Creates a DTO only if none was loaded or passed in. Normally getInstance has already
            // set it.
            dto = new GLVoucherPrintSetDTO();
        }
        dto.setEntryCount(Integer.parseInt(entry));//设置凭证打印张数。
        dto.setReportId((String)reportId.getValue());//设置凭证模板编码
        dto.setDetailSet((ArrayList)elePanel.getData());
        dto.setFixedPrint(isShowBookSet.isSelected());
        // Inverted because the checkbox means "hide zero".
        dto.setShowZeroBill(!isShowZeroBill.isSelected());
        dto.setUnite(isUnite.isSelected());
        dto.setUniteMain(isUniteMain.isSelected());
        // ButtonGroup always has a selection here because rbWave starts selected and the group
        // keeps exactly one button on.
        String choice = group.getSelection().getActionCommand();
        if(choice != null && choice.equals(CUSTOM))
            dto.setSeparator(String.valueOf(text.getValue()));
        else
            dto.setSeparator(getSeparator(choice));
        // The per-type ticked rows and the voucher-type-to-template map are stored in the DTO as
        // these same map objects.
        dto.setSubjectType(setMap);
        //凭证类别和模板编码之间的对应关系
        dto.setMapTypeToTemplate(globalMap);
        return dto;
    }
    
    private String getSeparator(String choice){
        // Any command other than WAVE or SPACE yields a newline, so ENTER maps to "\n". CUSTOM is
        // handled by the caller before this method is reached.
        if(choice.equalsIgnoreCase(WAVE))
            return COMBOL_WAVE;
        else if(choice.equalsIgnoreCase(SPACE))
            return COMBOL_SPACE;
        else
            return COMBOL_ENTER;
    }
    
    /**
     * 向上移动行事件
     */
    private void moveUp(){
    	// -1 means no row is selected, and 0 means the row is already at the top.
    	int upRow = table.getCurrentRowIndex();
    	int beforeRow = 0;
    	List listData = table.getData();
    	if(upRow == -1){
    		DialogUtil.showMessageBox("请选择要上移的信息！");
    		return;
    	}
    	if(upRow == 0){
    		DialogUtil.showMessageBox("已经是第一条记录，无须上移！");
    		return;
    	}
    	beforeRow = upRow - 1; 
    	listData = changeData(listData,upRow,beforeRow);
    	// Moves the selection with the row, so repeated clicks keep moving the same record. For
    	// example, row 3 swaps with row 2 and row 2 becomes selected.
    	table.setRowSelectionInterval(beforeRow,beforeRow);
    	table.repaint();
    }
    
    /**
     * 向下移动行事件
     */
    private void moveDown(){
    	int downRow = table.getCurrentRowIndex();
    	int afterRow = 0;
    	List listData = table.getData();
    	afterRow = listData.size();
    	if(downRow == -1){
    		DialogUtil.showMessageBox("请选择要下移的信息！");
    		return;
    	}
    	// The last row cannot move down. An empty table reports no selection first, because the
    	// row index is -1.
    	if(downRow == listData.size() - 1){
    		DialogUtil.showMessageBox("已经是最后一条记录，无须下移！");
    		return;
    	}
    	afterRow = downRow + 1; 
    	listData = changeData(listData,downRow,afterRow);
    	table.setRowSelectionInterval(afterRow,afterRow);
    	table.repaint();
    }
    
    /**
     * 交换两行数据
     * @param list
     * @param row1
     * @param row2
     * @return
     */
    private List changeData(List list,int row1,int row2){
    	
    	// Both rows are read before the list is modified, so the original contents are kept.
    	// Tracing [A,B,C] with rows 1 and 2: the steps give [A,C], [A,C,C], [A,C] and finally
    	// [A,C,B]. The list is edited in place.
    	Map data1 = (Map)table.getDataByIndex(row1);
    	Map data2 = (Map)table.getDataByIndex(row2);
    	list.remove(row1);
    	list.add(row1,data2);
    	list.remove(row2);
    	list.add(row2,data1);
    	return list;
    	
    }
    
    private void createTable() {
    	
        // Column ids match the keys written by makeSet, so each XMLData row binds to these columns
        // by name.
        String strTitle[] = {"选择","基础数据名称","打印位置","打印级次","打印方式","是否打印编码"};
        String strId[] = {"choose","field_CName","position","level","mode","isPrintCode"};
        FBaseTableColumn col[] = new FBaseTableColumn[6];
        
        for (int i = 0;i < strTitle.length;i++) {
        	
            col[i] = new FBaseTableColumn();
            col[i].setTitle(strTitle[i]);
            // Widths are the title length times a factor. For example, "打印方式" gives 4*30=120,
            // "是否打印编码" gives 6*13=78 and "选择" gives 2*20=40.
            if(i == 4){
            	col[4].setWidth(strTitle[4].length() * 30);
            }else if(i == 5){
            	col[5].setWidth(strTitle[5].length() * 13);
            }else{
            	col[i].setWidth(strTitle[i].length() * 20);
            }
            col[i].setId(strId[i]);
            // The element name column is read-only; every other column can be edited.
            if (i == 1)
                col[i].setEditable(false);
            else
                col[i].setEditable(true);
            
            table.addColumn(col[i]);
            
        }
        col[0].addControl(new FCheckBox());

        FComboBox posBox = new FComboBox();
        String position = "1#会计科目栏+2#所有摘要栏";
        posBox.setRefModel(position);
        posBox.setValue("1");
        col[2].addControl(posBox);
        
        
        FComboBox levelBox = new FComboBox();
        String level = "0#底级+1#1级+2#2级+3#3级+4#4级+5#5级";
        levelBox.setRefModel(level);
        col[3].addControl(levelBox);
        
        FComboBox modeBox = new FComboBox();
        String mode = "1#仅打印底级信息+2#逐级打印+3#打印首尾信息";
        modeBox.setRefModel(mode);
        col[4].addControl(modeBox);
        
        col[5].addControl(new FCheckBox());
        
        List listData = new ArrayList();
        // Rebuilds the rows from the DTO each time. Stored per-type rows are merged with the
        // default set, and the rows for the current subject type are shown.
        dto = getInstance();
        if(dto != null){
        	 List coaList = ((IBooksetService)BusinessFactory.getOuterIBooksetService()).getBooksetInfoDTO().getCoaElements();
             setMap = dto.getSubjectType();
             //合并已有设置与默认设置
             initShowMap(initDefaultSetList(coaList));
             String subjectValue = subjectType.getValue().toString();
             // May be null when the DTO holds no entry for this subject type, because initShowMap
             // fills only the keys present in setMap.
             listData = (List)currentdetailMap.get(subjectValue);
        }
        table.stopEditing();
        table.setData(listData);
    }
    
    
    //初始化显示信息
    private void initShowMap(List defaultList){
       // Iterates over a shallow copy of setMap. Each stored subject type gets its own list that
       // merges stored and default rows.
       Map tempMap = (Map)setMap.clone(); 
       Iterator iter = tempMap.keySet().iterator();
       while(iter.hasNext()){
       	Object key = iter.next();
       	List list = (List)tempMap.get(key);
       	currentdetailMap.put(key,emergeShowList(defaultList,list));
       }
    }
    
    private List emergeShowList(List defaultList,List setList){
    	 XMLData data = null;
         List result = new ArrayList();
         // Stored rows come first in their saved order, and each is added as a clone rather than
         // as the original.
         for(int i = 0;i < setList.size();i++){
         	result.add(((XMLData)setList.get(i)).clone());
         }
         // Default rows are appended only when their ele_code is not already in the result. For
         // example, stored [AS] with defaults [AS, SUMMARY, REMARK, E1] gives [AS(stored),
         // SUMMARY, REMARK, E1].
         for(int i = 0;i < defaultList.size();i ++){
         	 data = (XMLData)defaultList.get(i);
         	 if(!isExistSet(result,data)){
         	 	result.add(data.clone());
         	 }
         }
         return result;
    }
    
    //判断是否存在打印明细设置
    private boolean isExistSet(List setList,XMLData data){
    	XMLData compareData = null;
    	for(int i = 0;i < setList.size();i++){
    		compareData = (XMLData)setList.get(i);
    		// Rows are matched by ele_code alone, so the other settings of a default row do not
    		// matter.
    		if(data.get("ele_code").equals(compareData.get("ele_code"))){
    			return true;
    		}
    	}
    	return false;
    }
    
    private List initDefaultSetList(List eleList){
    	List result = new ArrayList();
    	CoaDetailDto coaDetail = null;
    	// The three fixed rows come first. AS prints at level "0" (底级) in position "1" (会计科目栏),
    	// while SUMMARY and REMARK use position "2" (所有摘要栏). All three use mode "1", and every
    	// default row starts unticked.
    	result.add(makeSet("AS","0",new Boolean(true),"1","1","false","会计科目"));
    	result.add(makeSet("SUMMARY","0",new Boolean(false),"2","1","false","凭证摘要"));
    	result.add(makeSet("REMARK","0",new Boolean(false),"2","1","false","凭证用途"));
    	for(int i = 0;i < eleList.size();i ++){
    		 coaDetail = (CoaDetailDto)eleList.get(i);
    		 // Chart-of-accounts elements get empty level, position and mode values and are
    		 // unticked by default.
    		 result.add(makeSet(coaDetail.getEleCode(),"",new
                         Boolean(false),"","","false",coaDetail.getEleName()));
    	}
    	return result;
    }
    
    private XMLData makeSet(Object ele_code,Object level,Object isPrintCode,
            Object position,Object model,Object choose,Object name){
    	XMLData data = new XMLData();
    	data.put("ele_code",ele_code);
    	data.put("level",level);
    	data.put("isPrintCode",isPrintCode);
    	data.put("position",position);
    	// The model argument is stored under "mode", matching the id of the fifth table column.
    	data.put("mode",model);
    	data.put("choose",choose);
    	data.put("field_CName",name);    	
    	return data;   	
    }
    
    //遍历XML生成dto
    private GLVoucherPrintSetDTO getVouXMLValue(StringBuffer vouSetXml) {
       
    	GLVoucherPrintSetDTO voucherPrintSetDTO = null;
        
        try {
            // A parse failure shows an error and returns null, and getInstance then falls back to
            // the default settings.
            voucherPrintSetDTO = iSet.parseXmltoVoucherPrintSetDTO(vouSetXml, "1");
            
        } catch (Exception ex) {
            DialogUtil.showErrorMessage("解析XML文件错误！", ex);
        }

        return voucherPrintSetDTO;
    }
}
