/*
 * Drives one account-book screen on top of an IAccBookService chosen by account type. A query
 * fetches the element tree into the shared eleTree. Picking a node turns the node and its
 * ancestors into a condition map and a tree path, then a QueryThread pages the data through an
 * FPageRoller into the worksheet. Preview, print, batch print and Excel export reuse the shared
 * state: formatDto, accData, curTreeDto, lastNodeId and saveAccFormat. So clickQueryButton must
 * succeed before tree clicks, export or batch print, and a page must be shown before preview,
 * print or single export. Subclasses supply only the report builder.
 */
package com.milatec.gl.accbooknew.common.ui.action;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookExportDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookFormatDTO;
import com.milatec.gl.accbooknew.common.dto.AccDirectoryDTO;
import com.milatec.gl.accbooknew.common.dto.BatchPrintControlDTO;
import com.milatec.gl.accbooknew.common.dto.FontFormatDTO;
import com.milatec.gl.accbooknew.common.dto.FooterInfoDTO;
import com.milatec.gl.accbooknew.common.dto.PageFormatDTO;
import com.milatec.gl.accbooknew.common.ibs.IAccBookService;
import com.milatec.gl.accbooknew.common.ui.ConditionPanel;
import com.milatec.gl.accbooknew.common.ui.PreviewDialog;
import com.milatec.gl.accbooknew.common.ui.UIAccBatchPrint;
import com.milatec.gl.accbooknew.common.ui.UIAccDirectory;
import com.milatec.gl.accbooknew.common.ui.UIAccExportor;
import com.milatec.gl.accbooknew.common.ui.UIAccountFormatSetting;
import com.milatec.gl.accbooknew.common.ui.UIUniversalAccBook;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.accbooknew.common.util.CommonAccBookUtil;
import com.milatec.gl.accbooknew.common.util.factory.AccBookServiceFactory;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.ProgressDialog;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.core.util.io.FileExportor;
import com.milatec.gl.core.util.io.FileImporter;
import com.milatec.gl.core.util.io.XMLExportor;
import com.milatec.gl.core.util.io.XMLImporter;
import com.milatec.gl.core.util.net.NetAddressUtil;
import com.milatec.gl.core.util.tree.CheckTreeSeed;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.core.util.tree.GCheckTree;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.fr.cell.JWorkSheet;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.io.ExcelExporter;

import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public abstract class AccBookAction
{
  protected BaseAccBookReport  report;

  protected IAccBookService    accService;

  protected List               accData;

  /* 帐页格式 */
  protected AccBookFormatDTO   formatDto;

  /* 标记是否首次查询 */
  protected boolean            firstQuery = false;

  /* 打印机名称 */
  private String               printPath;

  /* 核算设置模块服务 */
  private IBooksetService      bookSet    = (IBooksetService) BusinessFactory
                                              .getOuterIBooksetService();

  /* 字典模块服务 */
  private IElementService      eleService = (IElementService) BusinessFactory
                                              .getElementService();

  /**
   * 是否保存帐页格式
   */
  protected boolean            saveAccFormat;

  /**
   * 当前节点
   */
  protected ElementTreeDTO     curTreeDto;

  /**
   * 最后选择的树节点ID
   */
  protected String             lastNodeId;

  /**
   * 目录树
   */
  protected FTree              eleTree    = null;

  /* 进度条对话框 */
  private ProgressDialog       progDialog = null;

  /**
   * 构造账簿处理类型
   * 
   * @param condDto
   */
  public AccBookAction(AccBookCondDTO condDto)
  {
    // The report is created before the format because initDefaultFormatDTO reads
    // report.getReportColCount(). initAccReport runs inside this constructor, so a subclass
    // override sees its own fields before their initializers have run.
    accService = AccBookServiceFactory
        .getAccBookService(condDto.getAccType());
    report = initAccReport(condDto);
    // Reads "<accBookMark>.xml". A missing, empty or unreadable file gives null and falls back to
    // the built-in default layout.
    formatDto = loadLocalAccFormat(condDto.getAccBookMark());
    if (formatDto == null)
    {
      formatDto = initDefaultFormatDTO(condDto);
    }
  }

  /**
   * 点击"帐页格式设置"按钮动作： 如果已经查询帐簿,在点击<保存>按钮后刷新帐页
   * 
   * @param jWorkSheet
   * @param condition
   * @param pageRoller
   * @param eleTree
   */
  public void clickFormatButton(JWorkSheet jWorkSheet,
      AccBookCondDTO condition, FPageRoller pageRoller, FTree eleTree)
  {
    // The dialog works on the current formatDto, and its result is read as soon as setVisible
    // returns.
    UIAccountFormatSetting uiFormat = new UIAccountFormatSetting(formatDto);
    uiFormat.setVisible(true);

    // Cancelling changes nothing, and a confirmed dialog that returns a null format keeps the old
    // one.
    if (uiFormat.isConfirm())
    {
      if (uiFormat.getFormatDto() != null)
      {
        formatDto = uiFormat.getFormatDto();
      }

      // 当期已经查询了帐页
      if (accData != null)
      {
        // accData is non-null only after a page has been shown. The flag makes the next
        // QueryThread.jump save the report config once, and re-running the selected node redraws
        // the sheet with the new format.
        saveAccFormat = true;
        // 重新查询当前树节点以刷新报表
        clickTreeNode(jWorkSheet, condition, pageRoller, eleTree);
      }
    }
  }

  /**
   * 点击"保存行高列宽"按钮动作：
   * 
   * @param jWorkSheet
   * @param condition
   */
  public void clickSavePageFormat(JWorkSheet jWorkSheet,
      AccBookCondDTO condition)
  {
    // Local variable that hides the report field; it holds the sheet's live report, so widths the
    // user dragged are what get saved.
    Report report = jWorkSheet.getReport();
    if (report == null)
    {
      new MessageBox("报表为空，无法保存行高列宽设置！", 2, 1).show();
      return;
    }

    // 列宽
    PageFormatDTO pageFormat = null;
    List colFormat = formatDto.getColFormat();
    // Copies widths up to the smaller of the sheet's column count and the stored column list, so
    // extra columns on either side are ignored.
    for (int i = 0; i < report.getColumnCount() && i < colFormat.size(); i++)
    {
      pageFormat = (PageFormatDTO) colFormat.get(i);
      pageFormat.setWidth((int) report.getColumnWidth(i));
    }

    // 行高
    List rowFormat = formatDto.getRowFormat();
    // Reads sheet rows 0 to 5. Rows 0, 1, 3 and 5 go to row-format entries 0 to 3, and rows 2 and
    // 4 are skipped. Row 3 is stored at twice its height, so a row 3 of height 15 is saved as 30.
    // rowFormat needs at least four entries, which the default layout provides.
    for (int i = 0; i < 6; i++)
    {
      if (i == 0)
      {
        pageFormat = (PageFormatDTO) rowFormat.get(0);
        pageFormat.setHeight((int) report.getRowHeight(i));
      }
      else if (i == 1)
      {
        pageFormat = (PageFormatDTO) rowFormat.get(1);
        pageFormat.setHeight((int) report.getRowHeight(i));
      }
      else if (i == 3)
      {
        pageFormat = (PageFormatDTO) rowFormat.get(2);
        pageFormat.setHeight((int) report.getRowHeight(i) * 2);
      }
      else if (i == 5)
      {
        pageFormat = (PageFormatDTO) rowFormat.get(3);
        pageFormat.setHeight((int) report.getRowHeight(i));
      }

    }

    // The file is named by the format type, and the default format type is the account-book mark,
    // the name the constructor loads.
    FileExportor exp = new XMLExportor();
    exp.setExpFileName(formatDto.getFormatType());
    exp.setIsCoverSameFile(true);// 若已经有这个文件则直接覆盖

    // A failed write is only printed. The method goes on, saves the report config and still shows
    // the success message.
    try
    {
      exp.exportFile(formatDto);
    } catch (Exception e)
    {
      e.printStackTrace();
    }

    // 保存报表配置
    saveAccFormat = true;
    // Report config is keyed by account type plus account name, the same key used by page setup,
    // preview and printing.
    ReportUtil.saveReportConfig(jWorkSheet.getWorkSheet(), condition
        .getAccType()
        + condition.getAccName(), false);

    new MessageBox("账簿行高列宽保存成功！", 2, 1)
        .show();
  }

  /**
   * 点击"查询"按钮动作
   * 
   * @param jWorkSheet
   * @param condition
   */
  public void clickQueryButton(JWorkSheet jWorkSheet, JTree tree,
      AccBookCondDTO condition)
  {

    // Local dialog, separate from the progDialog field that QueryThread uses.
    ProgressDialog progDialog = new ProgressDialog("系统正在查询，请稍侯...");
    progDialog.start();
    // 查询目录树
    List treeList = null;

    // Clears the current node so quick-locate and export start from nothing after a new query.
    curTreeDto = null;

    try
    {
      // The client IP is put on the condition before the tree is fetched.
      condition.setUserIp(NetAddressUtil.getHostIp());
      treeList = accService.getAccBookTree(condition);
    } catch (Exception e)
    {
      new MessageBox(e.getMessage(), 2, 1)
          .show();
      e.printStackTrace();
      progDialog.stopProgress();
      return;
    }
    // Resets the visible sheet to the report's empty template before the tree is replaced.
    buildReport(jWorkSheet, (WorkSheet) report.getDefaultReport());

    // Clearing accData makes preview, print and single export refuse until a node is queried
    // again.
    accData = null;

    if (treeList == null || treeList.size() == 0)
    {
      new MessageBox("查询不到数据！", 2, 1)
          .show();
      tree.setModel(null);
      progDialog.stopProgress();
      return;
    }

    // Wraps the flat tree list in a checkbox tree model.
    GCheckTree checkTree = new GCheckTree(new CheckTreeSeed(treeList));
    tree.setModel(checkTree.getModel());

    // The tree passed in must be an FTree. eleTree is set only here, so export and batch print
    // need a query that returned data.
    eleTree = (FTree) tree;

    progDialog.stopProgress();
  }

  /**
   * 点击刷新按纽,先清空再重新加载
   * 
   * @param jWorkSheet
   * @param condition
   */
  public void clickRefreshButton(JWorkSheet jWorkSheet, JTree tree,
      AccBookCondDTO condition)
  {

    try
    {
      // Clears the server-side account-book data for this condition, then queries again.
      accService.clearAccBook(condition);

      clickQueryButton(jWorkSheet, tree, condition);
      // Reselects the last clicked node by its id in the rebuilt tree. Nothing is selected if that
      // node no longer exists.
      if (lastNodeId != null)
      {
        DefaultMutableTreeNode treeNode = CommonAccBookUtil.findTreeNode(tree
            .getModel(), lastNodeId);
        if (treeNode != null)
        {
          TreePath visiblePath = new TreePath(
              ((DefaultTreeModel) tree.getModel())
                  .getPathToRoot(treeNode));
          tree.setSelectionPath(visiblePath);
        }
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * 关闭模块清空临时表数据
   * 
   * @param condition
   */
  public void closeAction(AccBookCondDTO condition)
  {
    try
    {
      // Clears the server-side account-book data for this condition when the module closes. Errors
      // are only printed.
      accService.clearAccBook(condition);
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  /**
   * 导出中国式报表到excel
   * 
   * @param condition
   */
  public void exportReport(AccBookCondDTO condition)
  {
    // Returns at once; the export runs on its own thread and checks accData there.
    ExportThread thread = new ExportThread(condition);
    thread.start();
  }

  /**
   * 重复查询缓存值
   * 
   * @param jWorkSheet
   * @param condition
   * @param pageRoller
   */
  public void excuteQuery(JWorkSheet jWorkSheet, AccBookCondDTO condition,
      FPageRoller pageRoller)
  {
    // Pages through the condition's current tree path again without changing it.
    QueryThread thread = new QueryThread(jWorkSheet, condition, pageRoller);
    thread.start();
  }

  /**
   * 点击"导出"按钮动作
   * 
   * @param condition
   */
  public void clickExportButton(AccBookCondDTO condition)
  {
    // Queries run on a clone, so the negative-red switch below does not affect the on-screen
    // condition.
    AccBookCondDTO cond = (AccBookCondDTO) condition.clone();
    // A separate tree filled from all nodes of the current tree, so ticking nodes in the export
    // dialog leaves the main tree alone.
    FTree tree = new FTree();

    // 如果没有查询科目树则提示
    if (eleTree == null || eleTree.getModel() == null)
    {
      JOptionPane.showMessageDialog(Global.mainFrame, "请查询构造会计科目树后在进行导出!");
      return;
    }
    List treeData = CommonAccBookUtil.packTreeToXMLDataList(eleTree
        .getAllNodes());
    tree.setData(treeData);
    UIAccExportor ui = new UIAccExportor(tree, curTreeDto);
    ui.setVisible(true);

    if (ui.isOK())
    {
      ProgressDialog progDialog = new ProgressDialog("系统正在导出,请稍候...");
      progDialog.start();

      AccBookExportDTO exportDto = ui.getAccExportor();
      List treeNode = exportDto.getNodes();
      // Negative amounts are not shown in red in the exported files.
      cond.setShowNegativeRed(false);

      ElementTreeDTO elementDto = null;

      // 定义一个条件缓存，每次导出后 还原
      HashMap condMap = condition.getQueryDto().getConMap();
      // For each chosen node: name the file after its path, reset the condition map from the
      // snapshot, pack the node into the clone's map and path, fetch every page, build one
      // worksheet and hand it to the export settings.
      for (int i = 0; i < treeNode.size(); i++)
      {
        elementDto = (ElementTreeDTO) treeNode.get(i);
        // 以科目名称作为文件名
        exportDto.setNodeName(getExportFileName(elementDto));

        exportDto.setFileNamePrefix(getExportFileName(elementDto));

        // 设置查询条件
        condition.getQueryDto().setConMap((HashMap) condMap.clone());
        String treePath = packTreeNodeCond(elementDto, cond.getQueryDto()
            .getConMap());
        cond.getQueryDto().setQueryTreePath(treePath);

        try
        {
          List data = accService.getAllPage(cond);
          WorkSheet worksheet = (WorkSheet) report.buildReport(data, formatDto,
              cond);
          exportDto.exportFile(worksheet);

        } catch (Exception e)
        {
          // 单个节点导出失败时继续导出其他节点
        }
      }
      progDialog.stopProgress();
      DialogUtil.showMessageBox("导出完成！");
    }
  }

  /**
   * 获得导出文件名
   * 
   * @param node
   * @return
   */
  private String getExportFileName(ElementTreeDTO node)
  {

    // Walks from the node to the root. An ancestor is added only when its element code differs
    // from the node just below it, so a run of levels on one element keeps only its lowest node.
    // Example: 1001 Cash (ACCT) under 10 Assets (ACCT) under D01 Sales (DEPT) gives "D01
    // Sales-1001 Cash".
    String eleCode = node.getEle_code();
    ElementTreeDTO parent = null;
    String treePath = node.getCode() + " " + node.getName();
    while (node.getParent() != null)
    {
      parent = node.getParent();
      // 如果父节点和子节点不是在同一个字段项上
      if (!eleCode.equalsIgnoreCase(parent.getEle_code()))
      {
        treePath = parent.getCode() + " " + parent.getName() + "-" + treePath;
      }
      eleCode = parent.getEle_code();
      node = parent;
    }
    return treePath;
  }

  /**
   * 打印日期
   * 
   * @param commonDto
   * @return
   */
  private String getExpShowDate(AccBookCondDTO commonDto)
  {
    // Joins the query's start and end dates with "至".
    return commonDto.getQueryDto().getStartDate() + " 至 "
        + commonDto.getQueryDto().getEndDate();
  }

  /**
   * 点击"预览"按钮动作
   * 
   * @param condition
   */
  public void clickPreviewButton(AccBookCondDTO condition)
  {
    // 如果没有查询到数据
    if (accData == null || accData.size() == 0)
    {
      new MessageBox("没有数据可供预览！", 2, 1)
          .show();
      return;
    }
    // Cloned so turning off negative red for the preview leaves the on-screen condition unchanged.
    AccBookCondDTO cond = (AccBookCondDTO) condition.clone();
    cond.setShowNegativeRed(false);
    // Builds from accData, which holds only the rows of the page last shown.
    WorkSheet workSheet = (WorkSheet) report.buildReport(accData, formatDto,
        cond);
    PreviewDialog previewDialog = new PreviewDialog(workSheet, condition
        .getAccType()
        + condition.getAccName());
    previewDialog.setVisible(true);
  }

  /**
   * 点击"页面设置"按钮动作
   * 
   * @param jWorkSheet
   * @param condition
   */
  public void clickPageSetButton(JWorkSheet jWorkSheet, AccBookCondDTO condition)
  {
    // Same key as the saved report config, so page setup applies to later prints.
    String reportId = condition.getAccType() + condition.getAccName();
    ReportUtil.showFRPageSetupDialog(jWorkSheet, reportId, false);
  }

  /**
   * 点击"打印"按钮动作
   * 
   * @param condition
   */
  public void clickPrintButton(AccBookCondDTO condition)
  {
    // Returns at once; printing runs on its own thread.
    PrintThread thread = new PrintThread(condition);
    thread.start();
  }

  /**
   * 点击"批量打印"按钮动作
   * 
   * @param condition
   */
  public void clickBatchPrintButton(AccBookCondDTO condition)
  {
    // eleTree is null until a query has built the tree.
    if (eleTree == null)
    {
      JOptionPane.showMessageDialog(Global.mainFrame, "请先查询构造会计科目树！");
      return;
    }

    // The dialog gets this action so it can call getNodePage and batchPrint.
    UIAccBatchPrint uiBatchPrint = new UIAccBatchPrint(this, condition,
        eleTree, curTreeDto);
    uiBatchPrint.setVisible(true);
  }

  /**
   * 批量打印（正序或倒序）
   * 
   * @param condition
   *          条件
   * @param batchPrintDto
   *          批量打印参数
   * @param nodePage
   *          节点页数
   * @throws Exception
   */
  public void batchPrint(AccBookCondDTO condition,
      BatchPrintControlDTO batchPrintDto, Map nodePage) throws Exception
  {
    if (batchPrintDto.getPrintNode() == null
        || batchPrintDto.getPrintNode().isEmpty())
    {
      JOptionPane.showMessageDialog(Global.mainFrame, "请选择需要打印的节点！");
      return;
    }

    // Works on a clone with negative red turned off.
    AccBookCondDTO cond = (AccBookCondDTO) condition.clone();
    cond.setShowNegativeRed(false);
    // An empty printer name makes the first printed page use the default printer. printOneReport
    // then returns that printer's name, and later pages reuse it.
    printPath = "";
    if (batchPrintDto.getIsReversOrder())
    {
      reversePrint(cond, batchPrintDto, nodePage);
    }
    else
    {
      normalPrint(cond, batchPrintDto, nodePage);
    }
  }

  /**
   * 倒序打印
   * 
   */
  private void reversePrint(AccBookCondDTO condition,
      BatchPrintControlDTO batchPrintDto, Map nodePage) throws Exception
  {
    // curPage starts at the total page number and goes down by one for every page of every node,
    // nodes last to first and pages last to first. Example: A has 2 pages, B has 3 and the total
    // is 5. B's pages 3, 2, 1 get positions 5, 4, 3, and A's pages 2, 1 get 2, 1.
    int curPage = NumberUtil.convertStringToInt(batchPrintDto.getTotalNum());
    List printNode = batchPrintDto.getPrintNode();
    // 定义一个条件缓存，每次打印后 还原
    HashMap condMap = condition.getQueryDto().getConMap();
    ElementTreeDTO treeDto = null;
    // 生成查询条件并查询帐簿
    for (int i = printNode.size() - 1; i > -1; i--)
    {
      treeDto = (ElementTreeDTO) printNode.get(i);
      // Each node starts from a fresh copy of the original map, so codes packed for one node do
      // not remain for the next.
      condition.getQueryDto().setConMap((HashMap) condMap.clone());
      String treePath = packTreeNodeCond(treeDto, condition.getQueryDto()
          .getConMap());
      condition.getQueryDto().setQueryTreePath(treePath);
      // Page count for this node alone, based on the format's rows per page.
      int pageCount = accService.getPageCount(condition, formatDto.getPageRow());
      for (int j = pageCount; j > 0; j--)
      {
        if (isPrintPage(batchPrintDto, curPage))
        {
          // With total numbering, the footer shows the node's value from nodePage against the
          // overall total. Without it, the footer shows the page within this node.
          if (batchPrintDto.isPrintTotalNum())
          {
            fillFooterInfo(NumberUtil.convertObjectToInt(nodePage
                .get(treeDto)), NumberUtil.convertStringToInt(batchPrintDto
                .getTotalNum()));
          }
          else
          {
            fillFooterInfo(j, pageCount);
          }

          printPath = printOneReport(condition, j, pageCount, printPath);
          // The delay setting is in seconds.
          Thread.sleep(batchPrintDto.getPageDelay() * 1000);
        }
        // Decremented for every page, printed or not, so positions stay aligned with the whole
        // run.
        curPage--;
      }
    }
  }

  /**
   * 正序打印
   * 
   * @param condition
   * @param batchPrintDto
   * @param nodePage
   * @throws Exception
   */
  private void normalPrint(AccBookCondDTO condition,
      BatchPrintControlDTO batchPrintDto, Map nodePage) throws Exception
  {
    // totalCount is the number of pages from nodes already handled. It turns each page into its
    // position in the whole run: with A at 2 pages, B's page 1 is position 3.
    int totalCount = 0;
    List printNode = batchPrintDto.getPrintNode();
    // 定义一个条件缓存，每次打印后 还原
    HashMap condMap = condition.getQueryDto().getConMap();
    ElementTreeDTO treeDto = null;
    for (int i = 0; i < printNode.size(); i++)
    {
      treeDto = (ElementTreeDTO) printNode.get(i);
      condition.getQueryDto().setConMap((HashMap) condMap.clone());
      String treePath = packTreeNodeCond(treeDto, condition.getQueryDto()
          .getConMap());
      condition.getQueryDto().setQueryTreePath(treePath);
      int pageCount = accService.getPageCount(condition, formatDto.getPageRow());
      for (int j = 1; j <= pageCount; j++)
      {
        int curPage = totalCount + j;
        if (isPrintPage(batchPrintDto, curPage))
        {
          if (batchPrintDto.isPrintTotalNum())
          {
            fillFooterInfo(NumberUtil.convertObjectToInt(nodePage
                .get(treeDto)), NumberUtil.convertStringToInt(batchPrintDto
                .getTotalNum()));
          }
          else
          {
            fillFooterInfo(j, pageCount);
          }

          printPath = printOneReport(condition, j, pageCount, printPath);
          Thread.sleep(batchPrintDto.getPageDelay() * 1000);
        }
      }
      totalCount += pageCount;
    }
  }

  /**
   * 判断是否需要打印此页
   * 
   * @param batchPrintDto
   * @param page
   *          当前页序号（从1开始）
   */
  private boolean isPrintPage(BatchPrintControlDTO batchPrintDto, int page)
  {
    // With no range, every page is checked only against the print kind. Otherwise the range is
    // scanned in order and stops at the first value larger than the page. Example: range {2, 5, 7}
    // with page 5 matches, while page 4 stops at 5 and returns false.
    int[] range = batchPrintDto.getPageRange();
    if (range == null)
    {
      return batchPrintDto.isInPrintKind(page);
    }

    for (int i = 0; i < range.length; i++)
    {
      if (range[i] > page)
      {
        break;
      }
      if (range[i] == page)
      {
        return batchPrintDto.isInPrintKind(page);
      }
    }
    return false;
  }

  /**
   * @param condition
   * @param batchPrintDto
   * @return 节点页数
   * @throws Exception
   */
  public List getNodePage(AccBookCondDTO condition,
      BatchPrintControlDTO batchPrintDto) throws Exception
  {
    // The service works out each node's page count using the format's rows per page.
    return accService.getAccNodePageCount(condition, batchPrintDto, formatDto
        .getPageRow());
  }

  /**
   * 显示帐簿目录
   * 
   * @throws Exception
   */
  public void showAccDirectory(Map pageNum) throws Exception
  {
    // Replaces this set's and this user's previous directory rows with one row per key of pageNum.
    ElementTreeDTO treeDto = null;
    String st_id = Global.getSetId();
    String op_user = Global.getUserId();
    accService.deleteAccDirectory(st_id, op_user);

    List dir = new ArrayList();
    Iterator iter = pageNum.keySet().iterator();
    int i = 1;

    while (iter.hasNext())
    {
      treeDto = (ElementTreeDTO) iter.next();
      // Each row holds indentation by tree level, then code and name, that node's page number and
      // a sequence starting at 1 in the map's iteration order.
      dir.add(new AccDirectoryDTO(st_id, op_user, getBlank(treeDto.getLevel())
          + treeDto.getCode() + " " + treeDto.getName(), NumberUtil
          .convertObjectToInt(pageNum.get(treeDto)), i));
      i++;
    }

    accService.saveAccDirectory(dir);

    Map paraMap = new HashMap();
    paraMap.put("st_id", st_id);
    paraMap.put("op_user", Global.getUserId());
    // The directory dialog finds the saved rows by set id and user.
    new UIAccDirectory(paraMap).setVisible(true);
  }

  /**
   * 科目树形布局
   * 
   * @param level
   * @return
   */
  protected String getBlank(int level)
  {
    // Level 1 or below gives no indent, and each further level adds two spaces: level 3 gives four
    // spaces.
    if (level < 1)
    {
      return "";
    }
    String blank = "  ";
    String result = "";
    for (int i = 1; i < level; i++)
    {
      result += blank;
    }
    return result;
  }

  /**
   * 点击快速定位按钮
   * 
   * @param obj
   * @param eleTree
   */
  public void clickPitchButton(Object obj, FTree eleTree)
  {
    // Blank search text does nothing.
    if (obj == null || obj.toString().trim().equals(""))
    {
      return;
    }
    // The search starts from the current node. A match becomes the current node and is selected so
    // it shows on screen.
    DefaultMutableTreeNode treeNode = CommonAccBookUtil.findNode(eleTree
        .getModel(), curTreeDto, obj.toString());
    if (treeNode != null)
    {
      curTreeDto = (ElementTreeDTO) treeNode.getUserObject();
      TreePath visiblePath = new TreePath(((DefaultTreeModel) eleTree
          .getModel()).getPathToRoot(treeNode));
      eleTree.setSelectionPath(visiblePath);
    }
  }

  /**
   * 点击"条件选择"按钮动作
   * 
   * @param condition
   * @param uiAccBook
   * @param condPanel
   * @param jworSheet
   */
  public void chooseCondition(AccBookCondDTO condition,
      UIUniversalAccBook uiAccBook, ConditionPanel condPanel,
      JWorkSheet jworSheet, String queryPanelFlag)
  {
    // 调整分隔条位置
    uiAccBook.setSplitPaneDivider(110);
    condPanel.validate();
    condPanel.repaint();
    // 重置科目树
    uiAccBook.getEleTree().setData(new XMLData(), "全部");

    // 清空已显示的帐页
    buildReport(jworSheet, null);

  }

  /**
   * 获取树节点数据
   * 
   * @param jWorkSheet
   * @param condition
   * @param pageRoller
   * @param eleTree
   */
  public void clickTreeNode(JWorkSheet jWorkSheet, AccBookCondDTO condition,
      FPageRoller pageRoller, FTree eleTree)
  {
    /**
     * 得到选择的树节点
     */
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) eleTree
        .getLastSelectedPathComponent();
    // Nothing is selected, so there is nothing to query.
    if (node == null)
    {
      return;
    }
    Object nodeObj = node.getUserObject();
    // Nodes that do not carry an ElementTreeDTO, such as a plain root, are ignored.
    if (!(nodeObj instanceof ElementTreeDTO))
    {
      return;
    }

    // Makes the new query open on page 1 rather than the pager's current page.
    firstQuery = true;
    ElementTreeDTO nodeInfo = null;
    nodeInfo = (ElementTreeDTO) nodeObj;
    curTreeDto = (ElementTreeDTO) node.getUserObject();
    // Remembered so a refresh can select the same node again.
    lastNodeId = curTreeDto.getId();
    // Packs straight into the live condition map, so codes from earlier clicks stay unless
    // overwritten.
    String treePath = packTreeNodeCond(nodeInfo, condition.getQueryDto()
        .getConMap());
    condition.getQueryDto().setQueryTreePath(treePath);

    // 查询数据
    QueryThread thread = new QueryThread(jWorkSheet, condition, pageRoller);
    thread.start();
  }

  /**
   * 树节点转成条件map
   * 
   * @param node
   * @param condMap
   * @return
   */
  protected String packTreeNodeCond(ElementTreeDTO node, Map condMap)
  {
    // Every ancestor goes into the path. The map gets one entry per run of one element code,
    // holding the lowest node's code in that run. Example: 1001 Cash (ACCT) under 10 Assets (ACCT)
    // under D01 Sales (DEPT) gives the path "D01 Sales-10 Assets-1001 Cash" and the map {ACCT:
    // 1001, DEPT: D01}.
    String eleCode = node.getEle_code();
    ElementTreeDTO parent = null;
    String treePath = node.getCode() + " " + node.getName();
    condMap.put(node.getEle_code(), node.getCode());
    while (node.getParent() != null)
    {
      parent = node.getParent();
      treePath = parent.getCode() + " " + parent.getName() + "-" + treePath;
      if (!eleCode.equalsIgnoreCase(parent.getEle_code()))
      {
        condMap.put(parent.getEle_code(), parent.getCode());
        eleCode = parent.getEle_code();
      }
      node = parent;
    }
    return treePath;
  }

  /**
   * 加载本地格式xml文件
   * 
   * @param fileName
   * @return
   */
  protected AccBookFormatDTO loadLocalAccFormat(String fileName)
  {
    // Only the first object in the file is used. Errors are printed and give null.
    FileImporter importer = new XMLImporter(fileName + ".xml");
    try
    {
      List list = importer.importFile(AccBookFormatDTO.class);
      if (list == null || list.isEmpty())
      {
        return null;
      }
      return (AccBookFormatDTO) list.get(0);
    } catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 获取帐簿报表DTO 在子类中重写
   * 
   * @param condDto
   */
  protected abstract BaseAccBookReport initAccReport(AccBookCondDTO condDto);

  /**
   * 初始化帐页格式
   * 
   * @param condDto
   * @return
   */
  protected AccBookFormatDTO initDefaultFormatDTO(AccBookCondDTO condDto)
  {
    // Local variable that hides the field; the result is assigned by the constructor.
    AccBookFormatDTO formatDto = new AccBookFormatDTO();

    // 帐页格式一般设置
    formatDto.setFillBlankRow(true);
    // Twenty rows per page drives the page counts, the pager's page size and the per-page queries.
    formatDto.setPageRow(20);
    formatDto.setFormatName(condDto.getAccName());
    formatDto.setFormatType(condDto.getAccBookMark());
    formatDto.setShowBookset(true);
    formatDto.setTextTooLong(2);

    // 页脚布局
    LinkedList footer = new LinkedList();
    // Four footer entries. fillFooterInfo fills entries 0, 2 and 3, so the list must keep at least
    // four.
    FooterInfoDTO f = new FooterInfoDTO("", 11, 20, 2, false);
    footer.add(f);
    f = new FooterInfoDTO("", 11, 30, 2, false);
    footer.add(f);
    f = new FooterInfoDTO("", 22, 10, 1, false);
    footer.add(f);
    f = new FooterInfoDTO("", 22, 20, 2, true);
    footer.add(f);
    formatDto.setFooterFormat(footer);

    // 列宽
    LinkedList cols = new LinkedList();
    // Column numbers start at 1. The last two columns are narrower: with 8 columns, columns 1 to 6
    // are 150 wide, column 7 is 50 and column 8 is 120.
    int colNum = report.getReportColCount();
    PageFormatDTO colDto = null;
    for (int i = 0; i < colNum; i++)
    {
      // 倒数第二列和最后一列使用单独的列宽
      if (i == colNum - 2)
      {
        colDto = new PageFormatDTO(i + 1, 0, 50, "", null);
      }
      else if (i == colNum - 1)
      {
        colDto = new PageFormatDTO(i + 1, 0, 120, "", null);
      }
      else
      {
        colDto = new PageFormatDTO(i + 1, 0, 150, "", null);
      }
      cols.add(colDto);
    }
    formatDto.setColFormat(cols);

    // 行高字体
    LinkedList rows = new LinkedList();
    // 帐簿名称1行
    FontFormatDTO font = new FontFormatDTO("宋体", 20, 1, 0);
    // Four row entries with ids 1000 to 1003 and heights 50, 24, 30 and 20, in the order that
    // clickSavePageFormat updates by index.
    PageFormatDTO pageDto = new PageFormatDTO(1000, 50, 0, "", font);
    rows.add(pageDto);
    // 查询条件1行
    font = new FontFormatDTO("宋体", 13, 0, 2);
    pageDto = new PageFormatDTO(1001, 24, 0, "", font);
    rows.add(pageDto);
    // 大栏标题1行
    font = new FontFormatDTO("宋体", 13, 1, 0);
    pageDto = new PageFormatDTO(1002, 30, 0, "", font);
    rows.add(pageDto);
    // 小栏标题1行
    font = new FontFormatDTO("宋体", 12, 0, 0);
    pageDto = new PageFormatDTO(1003, 20, 0, "", font);
    rows.add(pageDto);
    formatDto.setRowFormat(rows);
    return formatDto;

  }

  /**
   * 构建报表
   * 
   * @param jWorkSheet
   * @param sheet
   */
  protected void buildReport(JWorkSheet jWorkSheet, WorkSheet sheet)
  {
    // A null sheet clears the display by showing an empty worksheet.
    if (sheet == null)
    {
      sheet = new WorkSheet();
    }
    jWorkSheet.setWorkSheet(sheet);

    jWorkSheet.setColumnEndless(false);
    jWorkSheet.fireReportDataChanged();
    jWorkSheet.repaint();
  }

  /**
   * 填充页脚信息
   * 
   * @param pageIndex
   * @param pageCount
   */
  private void fillFooterInfo(int pageIndex, int pageCount)
  {
    // Changes the shared formatDto, so it must run before each page's report is built.
    List footer = formatDto.getFooterFormat();
    // 设置会计主管
    String userCode = bookSet.getBooksetInfoDTO().getManagerName();
    CommonElementDto dto = eleService.findEleValue("", "OPUSER", userCode);
    if (dto != null)
    {
      ((FooterInfoDTO) footer.get(0)).setValue("会计主管:" + dto.getChr_name());
    }

    // 设置制单人
    ((FooterInfoDTO) footer.get(2)).setValue("制单人:" + Global.getUserName());
    ((FooterInfoDTO) footer.get(3)).setValue("第" + pageIndex + "页/共" + pageCount
        + "页");
  }

  /**
   * 打印一页报表
   * 
   * @param condition
   * @param pageIndex
   * @param pageCount
   * @param printPath
   *          打印机名称
   * @throws Exception
   */
  private String printOneReport(AccBookCondDTO condition, int pageIndex,
      int pageCount, String printPath) throws Exception
  {
    // Fetches just this page's rows.
    List resultList = accService.executeQuery(condition, pageIndex, formatDto
        .getPageRow());
    WorkSheet worksheet = (WorkSheet) report.buildReport(resultList, formatDto,
        condition);
    // Applies the saved row heights, column widths and page setup before printing.
    ReportUtil.loadReportConfig(worksheet, condition.getAccType()
        + condition.getAccName(), false);
    // With no printer name, the page goes to the default printer and that printer's name is
    // returned, so later pages target it by name.
    if (printPath == null || printPath.equals(""))
    {
      worksheet.print(false);
      PrinterJob printerJob = PrinterJob.getPrinterJob();
      printPath = printerJob.getPrintService().getName();
    }
    else
    {
      worksheet.print(false, printPath);
    }
    return printPath;
  }

  /**
   * 打印账簿
   * 
   * @param condition
   * @param printPath
   *          打印机名称
   */
  protected String printReport(AccBookCondDTO condition, String printPath)
  {
    try
    {
      // Pages are counted from the original condition and then printed from a clone with negative
      // red turned off.
      int pageCount = accService.getPageCount(condition, formatDto.getPageRow());
      AccBookCondDTO cond = (AccBookCondDTO) condition.clone();
      cond.setShowNegativeRed(false);
      for (int i = 1; i <= pageCount; i++)
      {
        // Footer page numbers are set before each page is built.
        fillFooterInfo(i, pageCount);
        printPath = printOneReport(cond, i, pageCount, printPath);
        // 每页打印后延时2秒
        Thread.sleep(2000);
      }
    } catch (Exception e)
    {
      // Any failure stops the remaining pages. The printer name found so far is still returned.
      e.printStackTrace();
    }
    return printPath;
  }

  /**
   * 固定标题行
   * 
   */
  private void frozenTitle(JWorkSheet jWorkSheet)
  {
    // Calls setFrozenRow for rows 1 to 5 in turn, ending with 5.
    for (int i = 1; i < 6; i++)
    {
      jWorkSheet.setFrozenRow(i);
    }

  }

  /**
   * 取消固定标题行
   * 
   */
  private void unFrozenTitle(JWorkSheet jWorkSheet)
  {
    // Zero frozen rows.
    jWorkSheet.setFrozenRow(0);
  }

  /**
   * 点击"查询"和页码触发的查询
   * 
   */
  protected class QueryThread extends Thread implements Rollable
  {
    /**
     * Condition whose tree path is paged; it is shared with the caller.
     */
    private AccBookCondDTO condition;

    private JWorkSheet     jWorkSheet;

    private FPageRoller    pageRoller;

    /**
     * 构造函数
     * 
     * @param jWorkSheet
     * @param condition
     * @param pageRoller
     */
    public QueryThread(JWorkSheet jWorkSheet, AccBookCondDTO condition,
        FPageRoller pageRoller)
    {
      this.condition = condition;
      this.jWorkSheet = jWorkSheet;
      // The pager's page size comes from the format before any jump.
      pageRoller.setPageRows(formatDto.getPageRow());
      this.pageRoller = pageRoller;
      // Each new query thread sets the outer firstQuery flag, so it opens on page 1.
      firstQuery = true;
    }

    public void run()
    {
      // A pager with no rows yet takes this thread through setRollable. Otherwise the thread is
      // added and a jump is requested explicitly.
      if (pageRoller.getTotalRows() == 0)
      {
        pageRoller.setRollable(this);
      }
      else
      {
        pageRoller.addRollable(this);
        if (firstQuery)
        {
          /* 查询完条件后，第一次查询第一页 */
          pageRoller.onJump(1);
        }
        else
        {
          /* 查询当前页(跳转) */
          pageRoller.onJump(pageRoller.getCurrentPageIndex());
        }
      }
    }

    public int jump(int pageIndex, int pageRows)
    {
      // The progress dialog is a shared field, so any dialog left by an earlier jump is stopped
      // before a new one starts.
      if (progDialog != null)
      {
        progDialog.stopProgress();
      }
      progDialog = new ProgressDialog("系统正在查询，请稍侯...");
      progDialog.start();
      // 查询数据
      try
      {
        List resultList = accService.executeQuery(condition, pageIndex,
            pageRows);
        // With no rows the sheet is blanked, 0 is returned and accData keeps its earlier value.
        if (resultList == null || resultList.size() == 0)
        {
          new MessageBox("查询不到数据！", 2, 1)
              .show();
          jWorkSheet.setReport(new WorkSheet());
        }
        else
        {
          // Total pages by ceiling division: 45 rows at 20 per page gives 45 / 20 = 2, plus 1 for
          // the remainder 5, so 3 pages.
          int rowCount = accService.getTotalRows(condition);
          // 计算总页数
          int pageCount = rowCount % pageRows == 0 ? rowCount / pageRows
              : (rowCount / pageRows) + 1;
          fillFooterInfo(pageIndex, pageCount);
          // The report is rebuilt if it was cleared.
          if (report == null)
          {
            report = initAccReport(condition);
          }
          WorkSheet worksheet = (WorkSheet) report.buildReport(resultList,
              formatDto, condition);
          if (worksheet != null && formatDto.isFrozenRow())
          {
            // 固定行
            frozenTitle(jWorkSheet);
          }
          else if (worksheet != null)
          {
            // 取消固定行
            unFrozenTitle(jWorkSheet);

          }

          // Saves the config only on the first jump after a format change, because the flag is
          // reset after the sheet is shown.
          if (saveAccFormat && worksheet != null)
          {
            // 保存报表配置
            ReportUtil.saveReportConfig(worksheet, condition.getAccType()
                + condition.getAccName(), false);
          }

          buildReport(jWorkSheet, worksheet);
          // accData becomes this page's rows, which preview, print and export check before they
          // run.
          accData = resultList;

          progDialog.stopProgress();
          saveAccFormat = false;
          // The pager receives the total row count.
          return rowCount;
        }
      } catch (Exception e)
      {
        // On any error the message is shown, the sheet is blanked and 0 is returned.
        new MessageBox(e.getMessage(), 2, 1).show();
        jWorkSheet.setWorkSheet(new WorkSheet());
        e.printStackTrace();
      }
      progDialog.stopProgress();
      return 0;
    }
  }

  /**
   * 点击"报表导出"按钮动作
   * 
   */
  protected class ExportThread extends Thread
  {
    /**
     * 查询条件
     */
    private AccBookCondDTO condition;

    /**
     * 构造方法
     * 
     * @param condition
     */
    public ExportThread(AccBookCondDTO condition)
    {
      this.condition = condition;
    }

    public void run()
    {
      // The check uses the page last shown, but the export fetches every page.
      if (accData == null || accData.size() == 0)
      {
        new MessageBox("没有数据可导出！", 2, 1)
            .show();
        return;
      }
      File file = null;
      FileOutputStream outputStream = null;
      try
      {
        file = FileChooseAndSaveUtil.getSaveChooser(Global.mainFrame, "xls");
        if (file == null)
        {
          // 用户取消了导出
          return;
        }
        // All pages for the current condition, built with negative red turned off.
        List expList = accService.getAllPage(condition);
        AccBookCondDTO cond = (AccBookCondDTO) condition.clone();
        cond.setShowNegativeRed(false);
        WorkSheet worksheet = (WorkSheet) report.buildReport(expList,
            formatDto, cond);
        outputStream = new FileOutputStream(file);
        ExcelExporter excelExporter = new ExcelExporter(outputStream);
        excelExporter.exportReport(worksheet);
        outputStream.close();
        JOptionPane.showMessageDialog(Global.mainFrame, "导出成功！");
      } catch (Exception e)
      {
        // Any failure, including the query, gives the same message.
        JOptionPane.showMessageDialog(Global.mainFrame, "导出失败！");
      } finally
      {
        // Closes the stream if it was opened, whatever the outcome.
        if (outputStream != null)
        {
          try
          {
            outputStream.close();
          } catch (Exception e)
          {
          }
        }
      }
    }
  }

  /**
   * 点击"打印"按钮动作
   * 
   */
  class PrintThread extends Thread
  {
    private AccBookCondDTO condition;

    /**
     * 构造方法
     * 
     * @param condition
     */
    public PrintThread(AccBookCondDTO condition)
    {
      this.condition = condition;
    }

    public void run()
    {
      // 如果没有查询到数据
      if (accData == null || accData.size() == 0)
      {
        new MessageBox("没有数据可打印！", 2, 1)
            .show();
        return;
      }

      ProgressDialog progDialog = new ProgressDialog("系统正在打印,请稍候...");
      progDialog.start();
      // A null printer name makes the first page go to the default printer.
      printReport(condition, null);
      progDialog.stopProgress();
      new MessageBox("打印完成！", 2, 1)
          .show();
    }
  }
}
