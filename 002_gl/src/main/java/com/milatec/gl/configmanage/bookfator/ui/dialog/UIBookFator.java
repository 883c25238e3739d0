/*
 * Shows a dialog for choosing which elements the current account set enables, then saves that
 * choice. The constructor fills the top half of a split pane with an ElementStartSetPanel, loaded
 * from the element service for Global.getSetId(). The bottom half holds the refresh-cache, confirm
 * and cancel buttons. Confirm runs saveDTO, which first checks the set's year-end and
 * initialization flags through the bookset service. It then requires an enabled element coded AS,
 * writes the panel's enabled list into the shared dto, saves it and closes the dialog.
 */
package com.milatec.gl.configmanage.bookfator.ui.dialog;

import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.configmanage.bookfator.ui.panel.ElementStartSetPanel;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.IDefine;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 账套启用要素定义
 *
 */
public class UIBookFator extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * 主面板
     */
    private JSplitPane container = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    private JPanel topPanel = new JPanel();

    private JPanel buttomPanel = new JPanel();

    private JButton refreshCache = new JButton("刷新缓存");

    JButton saveButton = new JButton("确定");

    JButton cancleButton = new JButton("取消");

    /**
     * The same panel is filled by createTopPanel and read back by saveDTO, so what the user edits
     * there is exactly what gets saved.
     */
    private ElementStartSetPanel element = new ElementStartSetPanel();

    /**
     * This service both loads the element map for the set and saves the enabled elements;
     * eleService is used only to refresh the element cache.
     */
    private IElement service = (IElement) BusinessFactory.getIElement();

    private IElementService eleService = (IElementService) BusinessFactory.getElementService();

    /*
     * 启用要素DTO
     */
    private ElementDTO dto = new ElementDTO();

    /**
     * createContainer must run before the container is added to the content pane, because it is
     * what builds both halves and places them in the split pane.
     */
    public UIBookFator() {
        super(Global.mainFrame);
        createContainer();
        initListener();
        getContentPane().add(container);
        setSize(IDefine.ELEMENTS_SIZE);
        setResizable(false);
        setTitle("要素启用设置");
    }

    private void createContainer() {
        // 创建上面板
        createTopPanel();
        // 创建下面板
        createButtomPanel();
        // 设置上下面板
        container.setTopComponent(topPanel);
        container.setBottomComponent(buttomPanel);
        // 设置分割线所在的位置
        int panelHeight = new Double(505.02)
                .intValue();
        // new Double(505.02).intValue() truncates to 505, so the divider sits 505 pixels from the
        // top, and a divider size of 1 leaves it almost invisible.
        container.setDividerLocation(panelHeight);
        container.setDividerSize(1);
    }

    /**
     * 创建下面板
     * 
     */
    private void createButtomPanel() {
        // 添加刷新缓存按钮
        buttomPanel.add(refreshCache);
        // This 495-pixel horizontal gap pushes the confirm and cancel buttons away from the
        // refresh-cache button.
        buttomPanel.add(Box.createRigidArea(new Dimension(
                495, 0)));

        buttomPanel.add(saveButton);

        buttomPanel.add(Box.createRigidArea(new Dimension(15, 0)));

        buttomPanel.add(cancleButton);
    }

    /**
     * 创建上面板
     * 
     */
    private void createTopPanel() {
        // If loading fails, an error box is shown but the panel is still added, so the dialog
        // opens with whichever tables were set before the exception.
        try {
            // 准备面板上的内容
            Map map = service.getElementsByStId(Global.getSetId());
            // The map holds a "systemElements" list of available elements and a "coaDTO"
            // ElementDTO whose coaElement list is the set's currently enabled elements.
            element.setReadyEleTableData((List)map.get("systemElements"));
            element.setStartEleTableData(((ElementDTO)map.get("coaDTO")).getCoaElement());
        } catch (Exception e) {
            MessageBox mb = new MessageBox("读取账套要素出错!", e.getMessage(), 1,
                    1);
            mb.show();
            e.printStackTrace();
        }
        topPanel.add(element);
    }

    private void initListener() {
        saveButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                saveDTO();
            }

        });
        cancleButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                quit();
            }
        });

        // 刷新缓存按钮的监听器
        refreshCache.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The qualified UIBookFator.this reaches the outer dialog's private method from
                // inside the anonymous listener.
                UIBookFator.this.refreshAllCache();
            }
        });
    }

    // 刷新要素缓存
    private void refreshAllCache() {
        try {
            // Either outcome ends in a message box; a failure is printed and not rethrown.
            eleService.refreshElementCache();
            DialogUtil.showMessageBox("刷新成功!");
        } catch (Exception ex) {
            ex.printStackTrace();
            DialogUtil.showMessageBox("刷新失败!");
        }
    }

    /**
     * 将页面信息保存到dto中
     * 
     */
    private void saveDTO() {
        try {
        	// 账套年结不允许启用要素设置
        	if(this.isYearFinished(Global.getSetId())){
        		DialogUtil.showMessageBox("当前账套已经年结，要素启用设置功能不可用！");
        		return;
        	}else if(this.isStInitialed(Global.getSetId())){//账套初始化不允许启用要素设置
        		DialogUtil.showMessageBox("当前账套已经初始化，要素启用设置功能不可用！");
        		return;
        	}
        	//启用要素内容必须包含会计科目
        	if(!this.isContainAS(element.getStartEleTableData())){
        		DialogUtil.showMessageBox("账套启用要素必须包含会计科目！");
        		return;
        	}
            // Only coaElement is set on the reused dto before each save.
            dto.setCoaElement(element.getStartEleTableData());
            service.saveBookCoa(dto);
            MessageBox mb = new MessageBox("保存成功！", 2,
                    1);
            mb.show();
            // The dialog closes only after a successful save; after an error it stays open for
            // another try.
            quit();
        } catch (Exception e) {
            MessageBox mb = new MessageBox("保存账套要素出错!", e.getMessage(), 2,
                    1);
            mb.show();
            e.printStackTrace();
        }
    }
    
    /**
     * A null or empty list gives false; otherwise each entry is read as XMLData, and an ele_code
     * of "AS" or "as" returns true because the match ignores case.
     */
    private boolean isContainAS(List eleList){
    	if(eleList == null || eleList.isEmpty()){
    		return false;
    	}else{
    		XMLData ele = null;
    		for(int i = 0; i < eleList.size(); i++){
    			ele = (XMLData) eleList.get(i);
    			if("AS".equalsIgnoreCase((String)ele.get("ele_code"))){
    				return true;
    			}
    			
    		}
    		return false;
    	}
    }

    /**
     * Cancel uses this, and so does saveDTO after a successful save.
     */
    public void quit() {
        dispose();
    }
    
    /**
	 * 账套是否已经年结。
	 * @param stId 
	 * @return boolean 是否已经年结，true：年结，false：未年结。
	 * @throws Exception 
	 */
	private boolean isYearFinished(String stId) throws Exception{
		IBooksetService booksetService = 
							(IBooksetService)BusinessFactory.getOuterIBooksetService();
		BooksetInfoDTO booksetDto = booksetService.getStBooksetInfoDTO(stId);
		if(booksetDto != null){
			// The flag string is parsed as an int: "1" means year-end is done, and any other
			// number means it is not.
			int flag = Integer.parseInt(booksetDto.getIsYearFinished());
			if(flag == 1){
				return true;
			}
			else{
				return false;
			}
		}
		else{
			// A missing bookset record is treated as an error rather than as not finished, so
			// saving stops.
			throw new Exception("账套信息获取失败！");
		}
	}
	/**
	 * 账套是否初始化。
	 * @param stId 
	 * @return boolean 是否初始化，true：初始化，false：未初始化。
	 * @throws Exception 
	 */
	private boolean isStInitialed(String stId) throws Exception{
		IBooksetService booksetService = 
							(IBooksetService)BusinessFactory.getOuterIBooksetService();
		BooksetInfoDTO booksetDto = booksetService.getStBooksetInfoDTO(stId);
		if(booksetDto != null){
			// The same parsing applies here: "1" means initialized, and any other number means not
			// initialized.
			int flag = Integer.parseInt(booksetDto.getIsInitialized());
			if(flag == 1){
				return true;
			}
			else{
				return false;
			}
		}
		else{
			throw new Exception("账套信息获取失败！");
		}
	}
}
