/*
 * Provides a voucher maintenance panel whose toolbar buttons all report to one listener, which
 * dispatches add, insert, modify, delete, save, cancel, auto-generation, summary, renumbering and
 * export actions. The edit actions set editType (0 add, 1 insert, 2 modify), switch the buttons to
 * change mode and hide the voucher tree. save() reads editType to choose between insertVoucher and
 * updateVoucher, and cancel() goes back without saving. Both then restore view mode, reload the
 * tree through refresh() and reselect a node. State shared with the base class includes the
 * displayed voucher, the tree, the query DTO and the split pane.
 */
package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.imexport.bs.ExportExcelFormat;
import com.milatec.gl.core.util.imexport.bs.ExportTxtFormat;
import com.milatec.gl.core.util.imexport.bs.ExportVoucherType;
import com.milatec.gl.core.util.imexport.ibs.IExportType;
import com.milatec.gl.core.util.imexport.util.ExportUtil;
import com.milatec.gl.voucher.common.util.TreeNodeObject;
import com.milatec.gl.voucher.vouadjustno.ui.UIAdjustVoucher;
import com.milatec.gl.voucher.vouauto.ui.UIGLAutoVoucher;
import com.milatec.gl.voucher.voumanage.summary.ui.panel.SummaryListDialog;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;

public class UIManageVoucherView extends BaseManageVoucherView {
  
  private static final long serialVersionUID = 9202776839244965051L;

  /**
   * Each toolbar button is built from a "label/icon" string, and ActionListeners matches a click
   * by the text before the slash, so the label here and the string in the listener must change
   * together.
   */
  private FButton addButton = CustomButton.getToolButton("增加/add.gif");

  private FButton insertButton = CustomButton.getToolButton("插入/recmsg.gif");

  private FButton modifyButton = CustomButton.getToolButton("修改/modify.gif");

  private FButton delButton = CustomButton.getToolButton("删除/delete.gif");

  private FButton saveButton = CustomButton.getToolButton("保存/save.gif");

  private FButton cancelButton = CustomButton
      .getToolButton("放弃/undo.gif");

  /**
   * The listener matches this button by 机制凭证, the second argument, and not by the label before the
   * slash.
   */
  private FButton makeButton = CustomButton.getToolButton("生成/shengcheng.gif",
      "机制凭证");

  private FButton adjustButton = CustomButton
      .getToolButton("调号/change-role.gif");

  private FButton summaryButton = CustomButton
      .getToolButton("摘要/quote.gif");

  private FButton exportButton = CustomButton
      .getToolButton("导出/out.gif");
  
  /**
   * Kept as a field so the exit button's listener created in make() can dispose the dialog it
   * belongs to.
   */
  private JDialog dialogAutoVoucher = null;
  
  private IPeriod periodService = (IPeriod) BusinessFactory
      .getGLIPeriodSerivce();// 会计期间业务接口服务类
  
  /**
   * -1 means no edit is in progress, 0 is add, 1 is insert and 2 is modify; save() branches on it
   * and passes it to selectedNode afterwards.
   */
  protected int editType = -1;
  protected static String newVoucherDateForAdd = "";
  /**
   * Static, so every instance of this panel shares the remembered tree width that setTreeVisible
   * restores.
   */
  protected static int leftCompWidth = 0;
  
  /**
   * Set from the edit_status parameter in initize(); "1" turns on continuous entry, where a
   * successful add opens the next blank voucher straight away.
   */
  private String editStatus = "0";
  /**
   * Counts vouchers saved during continuous entry, so cancel() can select the newly added one and
   * then reset the count.
   */
  private int addVouchers = 0;
  
  public UIManageVoucherView(boolean isViewEditabled)
  {
    // Only the side-by-side format (并列式) switches to the apposed view; any other format keeps
    // isSingle as the base class left it.
    if ("并列式".equals(bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())){
      isSingle = false;
    }
    
    if(isSingle){
      voucherView = new VoucherView();
    }else{
      voucherView =new ApposeVoucherView();
    }
    
    setLayout(new BorderLayout());
    add(voucherView, BorderLayout.CENTER);
    List compList = new ArrayList();
    compList.add(this.tree);
    // The tree is added to the view's focus order and the panel becomes the focus cycle root, so
    // Tab moves between the tree and the voucher fields without leaving the panel.
    this.setFocusTraversalPolicy(voucherView.getDefaultFocusTraversalPolicy(compList));
    this.setFocusCycleRoot(true);
    voucherView.setViewEnabled(isViewEditabled);
    voucherView.setData(getDefaultData());
  }
  
  public UIManageVoucherView()
  {
	// Builds the base panel with a non-editable view; each button then gets an Alt mnemonic that
	// matches its tooltip text.
	super(false);
    UIManageVoucherView.ActionListeners listener = new UIManageVoucherView.ActionListeners();
    addButton.setMnemonic('A');
    insertButton.setMnemonic('I');
    modifyButton.setMnemonic('M');
    delButton.setMnemonic('D');
    saveButton.setMnemonic('S');
    cancelButton.setMnemonic('C');
    makeButton.setMnemonic('J');
    summaryButton.setMnemonic('Z');
    adjustButton.setMnemonic('T');
    exportButton.setMnemonic('E');
    
    addButton.setIconTextGap(0);
    insertButton.setIconTextGap(0);
    modifyButton.setIconTextGap(0);
    delButton.setIconTextGap(0);
    saveButton.setIconTextGap(0);
    cancelButton.setIconTextGap(0);
    makeButton.setIconTextGap(0);
    summaryButton.setIconTextGap(0);
    adjustButton.setIconTextGap(0);
    exportButton.setIconTextGap(0);
    
    addButton.addActionListener(listener);
    insertButton.addActionListener(listener);
    modifyButton.addActionListener(listener);
    delButton.addActionListener(listener);
    saveButton.addActionListener(listener);
    cancelButton.addActionListener(listener);
    makeButton.addActionListener(listener);
    summaryButton.addActionListener(listener);
    adjustButton.addActionListener(listener);
    exportButton.addActionListener(listener);
    toolbar.addControl(addButton);
    toolbar.addControl(insertButton);
    toolbar.addControl(modifyButton);
    toolbar.addControl(delButton);
    toolbar.addControl(saveButton);
    toolbar.addControl(cancelButton);
    toolbar.addControl(makeButton);
    toolbar.addControl(summaryButton);
    toolbar.addControl(adjustButton);
    toolbar.addControl(exportButton);
    addButton.setToolTipText("ALT + A");
    insertButton.setToolTipText("ALT + I");
    modifyButton.setToolTipText("ALT + M");
    delButton.setToolTipText("ALT + D");
    saveButton.setToolTipText("ALT + S");
    cancelButton.setToolTipText("ALT + C");
    makeButton.setToolTipText("ALT + J");
    summaryButton.setToolTipText("ALT + Z");
    adjustButton.setToolTipText("ALT + T");
    exportButton.setToolTipText("ALT + E");
    // Save and cancel only apply while editing, which matches the state setControlsStatusForView
    // sets.
    saveButton.setEnabled(false);
    cancelButton.setEnabled(false);
    
    // Runs last so the extra side-by-side buttons come after the standard ones on the toolbar.
    addActionOfView();
  }

  public void add()
  {
    // Starts a new voucher at the next position: blank data with the default date, and nothing is
    // saved until save().
    editType = 0;
    voucherView.setData(getDefaultData());
    voucherView.setVoucherDate(getDefaultVoucherDate());
    setControlsStatusForChange();
    // Clearing the selection matters later: with no voucher node selected, cancel() takes its
    // refresh path instead of showing a voucher again.
    tree.clearSelection();
    getFocusTraversalPolicy().getFirstComponent(this).requestFocus();
    voucherView.setUpdateStatus(false);
    voucherView.setViewEnabled(true);
    // The tree is hidden while editing so the voucher form uses the full width.
    setTreeVisible(false);
  }

  public void insert()
  {
    GLVoucherDTO dto = getDefaultData();
    DefaultMutableTreeNode t = (DefaultMutableTreeNode) tree
        .getLastSelectedPathComponent();

    // If no tree node is selected, inserting falls back to a plain add.
    if (null != t)
    {
      GLVoucherDTO v = voucherView.getVoucher();

      if (v != null)
      {
        String date = v.getVou_date();

        // Only voucher leaves carry a TreeNodeObject, so a click on a grouping node is rejected.
        if (!(t.getUserObject() instanceof TreeNodeObject))
        {
          VoucherUILogic.getMessageBox("请先选择凭证", null).setVisible(true);
          return;
        } else
        {
          editType = 1;
          voucherView.setViewEnabled(true);
          voucherView.setVoucherNoEditable(true);
          setControlsStatusForChange();
          getFocusTraversalPolicy().getFirstComponent(this).requestFocus();
          currentNode = (TreeNodeObject) t.getUserObject();
          // The new voucher takes the selected voucher's number. For example, with node 5 selected
          // the new voucher becomes number 5, and save() then moves the existing vouchers from 5
          // onward up by one.
          dto.setVoucher_no(Integer.valueOf(currentNode.getNo()));//插入凭证的凭证号为序号
          dto.setVou_date(date);//插入日期
        }
      }

      voucherView.setData(dto);
      newVoucherDate = "";
      voucherView.setUpdateStatus(false);
      setTreeVisible(false);
    } else
    {
      this.add();
    }
  }

  public void modify()
  {
    DefaultMutableTreeNode t = (DefaultMutableTreeNode) tree
        .getLastSelectedPathComponent();

    // Only the selected node is checked here; the rules below are applied to the voucher field,
    // which is the voucher currently shown.
    if ((t == null) || (t.getUserObject() == null)
        || !(t.getUserObject() instanceof TreeNodeObject))
    {
      VoucherUILogic.getMessageBox("请选择要修改的凭证", null).show();
      return;
    }
    try {
      editType = 2;
      //检查帐套参数， 如果不允许修改非本人的凭证，判断凭证的制单人ID是否与当前用户ID一致
      BooksetParaDTO paraDTO = bookService.getBooksetInfoDTO().getParaDTO();
      // Vouchers made by another user are rejected only when the bookset parameter forbids
      // changing them.
      if (!paraDTO.isModOrDelGeneratedVoucher() && !isModifyVoucherByUser(voucher)) {
        VoucherUILogic.getMessageBox("只能修改自制的凭证", null).show();
        return;
      }
      // 判断凭证的状态，只有未审核的凭证可以修改
      if (!isModifyVoucherByStatus(voucher)) {
        VoucherUILogic.getMessageBox("只能修改未审核的凭证", null).show();
        return;
      }
      // 机制凭证，允许修改的则可以修改，否则不能修改
     if ((1 == voucher.getV_type() || 3 == voucher.getV_type())) {
        if(!isAutoVoucherModify())
        {
          VoucherUILogic.getMessageBox("不能修改机制凭证", null).show();
          return;
        }else {
          editType = 2;
          setControlsStatusForChange();
          getFocusTraversalPolicy().getFirstComponent(this).requestFocus();
          newVoucherDate = "";
          voucherView.setViewEnabled(true);
          //根据帐套参数设置可编辑状态
          if (bookService.getBooksetInfoDTO().getParaDTO().isModifyMainLine())
          {
            voucherView.setEditButtonsEnabled(true); // "增行、增删改行"等按钮可用。
            voucherView.setMainTableDelButtonEanbled(false);      
          } else if (bookService.getBooksetInfoDTO().getParaDTO().isModifyMoney())
          {
            voucherView.setEditButtonsEnabled(false); // "增行、增删改行"等按钮不可用。
            voucherView.setMoneyCanBeModify(false);
          } else if (bookService.getBooksetInfoDTO().getParaDTO().isModifyEle())
          {
            voucherView.setEditButtonsEnabled(false); // "增行、增删改行"等按钮不可用。
            voucherView.setDetailEditButtonsEnabled(false);// 辅助核算插入设不可用
            voucherView.setMoneyCanBeModify(false);
            voucherView.setDetailMoneyCanBeModify(false);
          } else
          {
            voucherView.setAsCanBeModify(false);
            voucherView.setMoneyCanBeModify(false);
            voucherView.setDetailColumnEditable(false);// 不允许插入行和删除行
            // 统一设置编辑按钮的状态，根据编辑权限来设置是否可用
            voucherView.setEditButtonsEnabled(false);
            voucherView.setDetailEditButtonsEnabled(false);

          }
          boolean isModifyInfo = bookService.getBooksetInfoDTO().getParaDTO().isModifyInfo();
          // 根据修改附加信息控制摘要列标题修改状态，true:处于可编辑状态，false:不可编辑
          if (!isModifyInfo)
          {
            voucherView.setSummaryCanBeModify(false);
            voucherView.setDetailRemarkCanBeModify(false);
            voucherView.setCommonInfoEnabled(false);
          } else
          {
            voucherView.setSummaryCanBeModify(true);
            voucherView.setDetailRemarkCanBeModify(true);
            voucherView.setCommonInfoEnabled(true);
          }        
        }
      }else  {
        // Vouchers entered by hand become fully editable, with no bookset flags applied.
        voucherView.setViewEnabled(true);
      }
      setControlsStatusForChange();
      getFocusTraversalPolicy().getFirstComponent(this).requestFocus();
      newVoucherDate = "";
      // True marks the view as editing an existing voucher; add() and insert() pass false.
      voucherView.setUpdateStatus(true);
    } catch (Exception e) {
      VoucherUILogic.getMessageBox(e.getMessage(), null).setVisible(true);
      e.printStackTrace();
    }
    // This line and the tree hiding below run even after the catch block has shown an error.
    newVoucherDate = "";
    setTreeVisible(false);
  }
  
  private boolean isAutoVoucherModify() {
    boolean isModifyInfo = bookService.getBooksetInfoDTO().getParaDTO().isModifyInfo();
    boolean isModifyEle = bookService.getBooksetInfoDTO().getParaDTO().isModifyEle();
    boolean isModifyMoney = bookService.getBooksetInfoDTO().getParaDTO().isModifyMoney();
    boolean isModifyMainLine = bookService.getBooksetInfoDTO().getParaDTO().isModifyMainLine();
    // Uses the non-short-circuit |, so all four getters are called; the result is true when any
    // one flag is set.
    return isModifyInfo|isModifyEle|isModifyMoney|isModifyMainLine;
  }

  /**
   * 判断需要修改的凭证是否允许修改<br>
   *当前用户制作的凭证返回true<br>
   *非当前用户制作的凭证返回false <br>
   * 
   * @param voucherDTO
   * @return 当凭证允许修改时返回true， 否则返回false
   * @throws Exception
   */
  private boolean isModifyVoucherByUser(GLVoucherDTO voucherDTO)throws Exception {
    //当前用户ID       
    String userIdCurrent=Global.getUserId();       
    // The match ignores case; a voucher whose maker id is null counts as someone else's, because
    // equalsIgnoreCase(null) returns false.
    if(!userIdCurrent.equalsIgnoreCase(voucherDTO.getMaker_id()))
      return false;

    return true;
  }
  
  /**
   * 判断需要修改的凭证是否允许修改<br>
   * 未审核的凭证返回true<br>
   * 已审核的凭证返回false <br>
   * 
   * @param voucherDTO
   * @return 当凭证允许修改时返回true， 否则返回false
   * @throws Exception
   */
  private boolean isModifyVoucherByStatus(GLVoucherDTO voucherDTO) throws Exception {
    // Any nonzero status blocks editing, not only one particular value.
    if (voucherDTO.getStatus() != 0)
      return false;
    return true;
  }
  
  public void del()
  {
    DefaultMutableTreeNode t = (DefaultMutableTreeNode) tree
        .getLastSelectedPathComponent();

    if ((t == null) || (t.getUserObject() == null)
        || !(t.getUserObject() instanceof TreeNodeObject))
    {
      VoucherUILogic.getMessageBox("请选择要删除的凭证", null).show();
      return;
    }

    if (1 == voucher.getV_type() || 3 == voucher.getV_type()) {
      VoucherUILogic.getMessageBox("不能删除机制凭证", null).show();
      return;
    }

    MessageBox message = new MessageBox("删除操作不可逆，是否继续？", 2, 3);
    message.setVisible(true);

    // A result of 2 means the user declined, so nothing is deleted.
    if (2 == message.result)
    {
      return;
    }

    // currentNode only supplies the name and number used in the error text; the voucher that is
    // deleted is the voucher field.
    currentNode = (TreeNodeObject) t.getUserObject();

    if (1 == voucher.getV_type())
    {
      VoucherUILogic.getMessageBox("当前凭证为机制凭证，不能被删除", null).show();

      return;
    }

    try
    {

      voucherService.deleteVoucher(voucher);
      VoucherUILogic.getMessageBox("凭证删除成功", null).show();
      // After a successful delete the form is cleared and the field nulled, so the removed voucher
      // is no longer shown.
      voucherView.setData(getDefaultData());
      voucher = null;

    } catch (Exception e)
    {
      VoucherUILogic.getMessageBox(
              "删除" + currentNode.getTmpName() + currentNode.getNo()+"号凭证异常",
              "删除" + currentNode.getTmpName() + currentNode.getNo() + "号凭证异常：" + e.getMessage()).show();
      return;
    }
    voucherView.setViewEnabled(false);
    refresh(); 
    // Passes 3, a value no editType uses, to choose the node selected after the reload.
    selectedNode(3);
    newVoucherDate = ""; 
  }

  public void save()
  {
    try
    {
      voucher = voucherView.getData();
      if(null==voucher){
        return;
      }
      // A voucher with no attachments needs explicit confirmation; declining (result 2) leaves the
      // form in edit mode.
      if(voucher.getBills()==0) {
        MessageBox msg = new MessageBox("当前凭证附件数为0，你确认要保存凭证？",2, 3);
        msg.setVisible(true);
        if (2 == msg.result){
          return;
        }
      }
      if ((0 == editType) || (1 == editType))
      {
        String periodId = getPeriodId();
        // 会计期间判断
        if (DataTools.isNull(periodId))
        {
          VoucherUILogic.getMessageBox("凭证日期不在会计期间内", null).show();
          return;
        }
        
        // The highest voucher number already used in the period sets the allowed range for a new
        // number.
        String num = voucherManageService.getMaxNoByVoucherPeriodId(Global.getSetId(), Global.getSetId(),
            this.getPeriodId(), voucher.getDs_id());

        if (voucher.getVoucher_no()<0)
        {
          VoucherUILogic.getMessageBox("凭证号不能小于零", null).show();
          return;
        }
        // Valid numbers run from 0 to max+1. For example, if the period's highest number is "12",
        // the allowed range is 0 to 13, and 13 adds the voucher at the end.
        if (voucher.getVoucher_no()>DataTools.toint(num)+1)
        {
          VoucherUILogic.getMessageBox("凭证号超出允许范围", null).show();
          return;
        }
        // 判断是否插入凭证
        if (1 == editType)
        {
          // A number at or below the current maximum may collide with an existing voucher, so the
          // code first checks whether a voucher already has that number in the query's period and
          // ds_id.
          if((DataTools.toint(num)+1>voucher.getVoucher_no()))
          {
            GLVoucherQueryDTO vDto = new GLVoucherQueryDTO();
            vDto.setPeriod_id(this.voucherQueryDTO.getPeriod_id());
            vDto.setVoucher_no_start(voucher.getVoucher_no());
            vDto.setVoucher_no_end(voucher.getVoucher_no());
            vDto.setDs_id(this.voucherQueryDTO.getDs_id());
            List list = null;
            // A failed lookup leaves list null, which is handled the same as finding no voucher
            // with that number.
            try {
              list = voucherService.loadVoucherDTOList(vDto);
            } catch (Exception e) {
            }
            
            if(list==null||list.isEmpty()) {
              
            }else {
              //查询该插入凭证后面的凭证号自增一
              String period_id = getPeriodId();
              if (DataTools.isNull(period_id))
              {
                VoucherUILogic.getMessageBox("无法取得会计期间，请检查会计期间设置", null).show();
                return;
              }
              List dsIdList = new ArrayList();
              dsIdList.add(String.valueOf(vDto.getDs_id()));
              // Renumbering runs before the insert, so the position is free when insertVoucher
              // writes the new voucher.
              voucherManageService.adjustVoucherNo(period_id, voucher.getVoucher_no(),0, 1, dsIdList);
            }
          }
          // Zero is rejected only for inserts; an added voucher numbered 0 still passes the range
          // check.
          if (0==voucher.getVoucher_no()){//插入的凭证号不能为零
            VoucherUILogic.getMessageBox("插入凭证时，凭证号为零不能保存", null).show();
            return;
          }
        }
        
        // 保存凭证
        voucher = voucherService.insertVoucher(voucher);
        // Only a plain add records the saved date in newVoucherDate.
        if (0 == editType){
          newVoucherDate = voucher.getVou_date();
        }
      } else if (2 == editType)
      {
    	  // 如果是修改机制凭证，修改类型为修自制
          if (voucher.getV_type() == 1) {
        	  voucher.setV_type(3);
          }
        voucher = voucherService.updateVoucher(voucher);
        VoucherView.newVoucherDate = "";
      }
      
      VoucherUILogic.getMessageBox(
          voucher.getPeriod_name() + voucher.getVoucher_no() + "号凭证保存成功", null).show();
    } catch (Exception e)
    {
      e.printStackTrace();
      VoucherUILogic.getMessageBox("保存凭证异常：" + e.getMessage(), null).show();
      return;
    }
    if(null==voucherQueryDTO){
      voucherQueryDTO.setPeriod_id(voucher.getPeriod_id());
      voucherQueryDTO.setVoucher_no_start(1);
    }else {
      // The date range is cleared and the period set to the saved voucher's period, so refresh()
      // loads the period that contains the saved voucher.
      voucherQueryDTO.setVou_date_start(null);
      voucherQueryDTO.setVou_date_end(null);
    }
    voucherQueryDTO.setPeriod_id(voucher.getPeriod_id());
    if(1 != voucher.getIsadjustperiod()){
      // The month comes from the part of the period name before 月份; for example, "3月份" gives 3.
      // Adjustment periods (isadjustperiod 1) keep the month that was already set.
      treeNodeObject.setMonth(DataTools.toint(voucher.getPeriod_name().split("月份")[0]));
    }
    // treeNodeObject holds the saved voucher's number, with the row reset to -1, before refresh()
    // and selectedNode() run.
    treeNodeObject.setRow(-1);
    treeNodeObject.setVouNo(voucher.getVoucher_no());
    if(0 == editType) {
      addVouchers++;
      // In continuous entry the panel goes straight to a new blank voucher without reloading the
      // tree; the count tells cancel() that new vouchers exist.
      if("1".equals(editStatus)){
        this.add();
        return;
      }else {
        addVouchers = 0;
      }   
    }
    voucherView.setViewEnabled(false);
    this.setControlsStatusForView();
    this.refresh();
    this.selectedNode(editType);
    voucherView.setUpdateStatus(false);
    setTreeVisible(true);
  }

  public void cancel()
  {
	// Throws away unsaved edits: the form is cleared and the buttons return to view mode before
	// any node is selected.
	setTreeVisible(true);
    voucherView.setData(getDefaultData());
    voucherView.setViewEnabled(false);
    this.setControlsStatusForView();
    DefaultMutableTreeNode t = (DefaultMutableTreeNode) tree
		        .getLastSelectedPathComponent();
    // After a modify or insert the voucher node is still selected, so that voucher is shown again.
    if ((t != null)
            && (t.getUserObject() != null)
            && (t.getUserObject() instanceof TreeNodeObject))
    {
    	voucherView.setUpdateStatus(false);
    	this.showVoucher();

	} else {
		// With no tree data loaded, the tree is reloaded; if continuous entry saved any vouchers,
		// selectedNode(0) selects an added one, otherwise -1 is passed.
		if (null == tree.getData()) {
			//放弃后刷新树
			this.refresh();
			if(addVouchers>0) {
                this.selectedNode(0);
                addVouchers = 0;
            }else {
                this.selectedNode(-1);
            }
		} else {
			// 放弃后展开树加载第一张凭证
			tree.setSelectionInterval(0, 0);// 选中首行
		}
	}
  }
  
  public void make()
  {
	// The dialog is modal, so setVisible below blocks until it closes.
	dialogAutoVoucher = new JDialog(Global.mainFrame, "机制凭证", true);
	UIGLAutoVoucher uiAutoVoucher = new UIGLAutoVoucher();
    dialogAutoVoucher.getContentPane().add(uiAutoVoucher);
    uiAutoVoucher.getBtnExit().setVisible(true);
    // Only the exit button reloads the voucher list; closing the window any other way disposes
    // nothing here and skips the refresh.
    uiAutoVoucher.getBtnExit().addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          refresh();
          dialogAutoVoucher.dispose();
        }

      });
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int iwidth = 1000;
    int iheight = 690;
    // Centres a 1000×690 area, but the dialog is 20 pixels wider. For example, on a 1920×1080
    // screen it is placed at x 460, y 195.
    dialogAutoVoucher.setBounds((screenSize.width - iwidth) / 2,
            (screenSize.height - iheight) / 2, iwidth + 20, iheight); 
    dialogAutoVoucher.setVisible(true);
  }

  public void summary()
  {
    SummaryListDialog d = new SummaryListDialog();
    VoucherUILogic.setToScreenCenter(d);
    d.show();
    // Runs after show() returns, so summaries changed in the dialog appear in the summary column.
    voucherView.refreshSummaryColumn();
  }

  public void adjust()
  {
    UIAdjustVoucher ui = new UIAdjustVoucher();
    
    // A modal 800×600 dialog for renumbering vouchers; this method does not reload the list after
    // it closes.
    JDialog d = new JDialog(Global.mainFrame, "凭证调号", true);
    d.setSize(800, 600);
    d.getContentPane().add(ui);
    VoucherUILogic.setToScreenCenter(d);
    d.setVisible(true);
    
  }
  
  public void export()
  {
    // If the chooser is cancelled it returns null and nothing is exported.
    File exportFile = ExportUtil.getSaveChooser(new Frame(), ExportUtil.EXTENSIONS);
    //导出文件不为空
    if (exportFile != null) {
        try {
            // Exports vouchers with their details, selected by the same query DTO that fills the
            // tree.
            List voucherList = voucherService.loadVoucherAndDetailDTOList(voucherQueryDTO);//获得要导出的数据集
            IExportType exportType = new ExportVoucherType();
            //导出为Txt格式
            if (ExportUtil.checkFileExtension(exportFile, "txt")) {
                exportType.exportTypeToFormat(new ExportTxtFormat(), voucherList, exportFile);
                //导出为Excel格式
            } else if (ExportUtil.checkFileExtension(exportFile, "xls")) {
                exportType.exportTypeToFormat(new ExportExcelFormat(), voucherList, exportFile);
            }
        } catch (Exception e) {
              MessageBox errorBox = new MessageBox("导出时出错!", "凭证信息读取错误！", 2, 1);
              errorBox.show();
            e.printStackTrace();
        }
    }
  }
  
  public void refresh()
  {
	  // The query is built only when missing, the list is reloaded, and focus then moves to the
	  // panel's default component.
	  this.fillVouerQueryDTO();
	  this.loadVoucherList();
	  this.getFocusTraversalPolicy().getDefaultComponent(this).requestFocus();
  }
  
  protected void fillVouerQueryDTO() {
	  // An existing query, such as the period that save() set, is kept. A newly built one is
	  // limited to vouchers made by the current user.
	  if (null == this.voucherQueryDTO) {
		  super.fillVouerQueryDTO();
		  this.voucherQueryDTO.setMaker_id(Global.getUserId());
	  }
  }
  
  private class ActionListeners implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // Every condition is tested rather than using else-if, but the labels are all different, so
      // at most one action runs per click.
      if (e.getActionCommand().equals("增加/add.gif".split("/")[0]))
      {
        add();
      }

      if (e.getActionCommand().equals("插入/recmsg.gif".split("/")[0]))
      {
        insert();
      }

      if (e.getActionCommand().equals("修改/modify.gif".split("/")[0]))
      {
        modify();
      }

      if (e.getActionCommand().equals("删除/delete.gif".split("/")[0]))
      {
        del();
      }
      
      if (e.getActionCommand().equals("机制凭证"))
      {
        make();
      }

      if (e.getActionCommand().equals("保存/save.gif".split("/")[0]))
      {
        save();
      }

      if (e.getActionCommand().equals("放弃/undo.gif".split("/")[0]))
      {
        cancel();
      }

      if (e.getActionCommand().equals("调号/change-role.gif".split("/")[0]))
      {
        adjust();
      }
      
      if (e.getActionCommand().equals("摘要/quote.gif".split("/")[0]))
      {
        summary();
      }
      
      if (e.getActionCommand().equals("导出/out.gif".split("/")[0]))
      {
          export();
      }
    }
  }
  
  /**
   * Change mode: save, cancel and summary are enabled, and every action that would start another
   * edit or change numbering is disabled.
   */
  protected void setControlsStatusForChange(){

    super.setControlsStatusForChange();

    addButton.setEnabled(false);
    modifyButton.setEnabled(false);
    delButton.setEnabled(false);
    saveButton.setEnabled(true);
    insertButton.setEnabled(false);
    cancelButton.setEnabled(true);
    makeButton.setEnabled(false);
    adjustButton.setEnabled(false);
    summaryButton.setEnabled(true);
  }
  
  /**
   * View mode, the reverse of change mode; summary stays enabled in both.
   */
  protected void setControlsStatusForView(){

    super.setControlsStatusForView();

    addButton.setEnabled(true);
    modifyButton.setEnabled(true);
    delButton.setEnabled(true);
    saveButton.setEnabled(false);
    insertButton.setEnabled(true);
    cancelButton.setEnabled(false);
    makeButton.setEnabled(true);
    adjustButton.setEnabled(true);
    summaryButton.setEnabled(true);
  }
  
  public GLVoucherDTO getGLVoucherDTO()
  {
    return voucherView.getData();
  }

  public void setGLVoucherDTO(GLVoucherDTO voucher)
  {
    voucherView.setData(voucher);
  }
  
  protected void setTreeVisible(boolean visible)
  {
    if(visible)
    {
      // Showing the tree restores the remembered width; if the tree was never hidden, that width
      // is still 0 and the tree stays collapsed.
      mainSplitPane.setDividerLocation(leftCompWidth);
    }else{
      // The width is captured only the first time. For example, hiding with the divider at 250
      // stores 250, and later hides keep that value even if the user has moved the divider since.
      if(leftCompWidth==0)
        leftCompWidth = mainSplitPane.getDividerLocation();
      mainSplitPane.setDividerLocation(0);
    }
    
  }
  public void initize()
  {
	try {
		// A failure to read the parameter is ignored, leaving editStatus at "0" and continuous
		// entry off.
		editStatus = getParameter("edit_status");
    }catch (Exception e) {}
	if("1".equals(editStatus)) {
      this.add();
    }
  }
  
  private void addActionOfView(){
    // Only the side-by-side format gets the debit, credit and restore buttons (mnemonics 1, 2 and
    // Q). Their casts rely on the view being an ApposeVoucherView, which the boolean constructor
    // creates for this same format.
    if (!"并列式".equals(bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat()))
      return;
    
    FButton showDebView = new FButton();
    FButton showCreView = new FButton();
    FButton showView    = new FButton();
    
    showDebView.setMnemonic('1');
    showCreView.setMnemonic('2');
    showView.setMnemonic('Q');
    
    System.out.println(new String("'").getBytes());
    
    toolbar.add(showDebView);
    toolbar.add(showCreView);
    toolbar.add(showView);
    
    showDebView.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e){
        // Showing the debit or credit detail hides the tree first to make room.
        setTreeVisible(false);
        ((ApposeVoucherView)voucherView).setDebDetailViewShow(true);
      }
    });
    
    showCreView.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e){
        setTreeVisible(false);
        ((ApposeVoucherView)voucherView).setCreDetailViewShow(true);
      }
    });
    
    showView.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e){
        // The tree comes back only when the view is not editable, so it stays hidden during an
        // edit.
        if(!voucherView.isViewEnabled())
          setTreeVisible(true);
        ((ApposeVoucherView)voucherView).resumeDetailViewShow();
      }
    });
  }
}
