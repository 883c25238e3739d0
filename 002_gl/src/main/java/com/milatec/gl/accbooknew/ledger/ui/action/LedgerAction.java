/*
 * Drives the ledger account book screen. It supplies the ledger report and its eight-column format
 * in place of the base account book action's versions, works out page counts per tree node for
 * batch printing, opens the batch print dialog, and traces a clicked detail row back to its
 * voucher. getNodePage reads the inherited format's rows per page, and traceVoucher reads the
 * inherited accData rows, so both rely on inherited state.
 */
package com.milatec.gl.accbooknew.ledger.ui.action;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookFormatDTO;
import com.milatec.gl.accbooknew.common.dto.BatchPrintControlDTO;
import com.milatec.gl.accbooknew.common.dto.PageFormatDTO;
import com.milatec.gl.accbooknew.common.ibs.IBatchService;
import com.milatec.gl.accbooknew.common.ui.UIAccBatchPrint;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.accbooknew.ledger.ui.report.LegerReport;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.BeanUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.voucher.common.ui.RollerVoucherPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTree;
import com.milatec.pf.util.Global;
import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class LedgerAction extends AccBookAction {
	/**
	 * Held in a field so the anonymous exit-button listener in traceVoucher can dispose the dialog
	 * currently shown; each trace replaces it.
	 */
	private JDialog dialog = null;
	/**
	 * Looked up by bean name once per action instance, and used by getNodePage to count rows for
	 * each tree node to print.
	 */
	private IBatchService batchService = (IBatchService)com.milatec.gl.core.util.BeanUtil.getServerBean("gl.batchPrintDirectorySecService");
	
	/**
	* 构造函数
	* @param condDto -- 账簿查询属性Dto
	*/
	public LedgerAction(AccBookCondDTO condDto) {
		super(condDto);
	}

	/**
	 * 初始化账簿预览报表对象
	 * @param condition -- 账簿查询条件
	 */
	protected BaseAccBookReport initAccReport(AccBookCondDTO condition) {
		// Also stored in the inherited report field before being returned.
		report = new LegerReport(condition);
		return report;
	}
	
	/**
	 * 获取当前账户页码
	 * */
	public List getNodePage(AccBookCondDTO condition, BatchPrintControlDTO batchPrintDto) throws Exception {
		List printNode = batchPrintDto.getPrintNode();
		// Returns null, not an empty list, when there is nothing to print; an empty list comes
		// back when nodes were given but the service found no rows.
		if(printNode == null || printNode.isEmpty()) {
			return null;
		}
		
		List nodelist = batchService.getTotalTreeNodeRows(printNode, condition, batchPrintDto);
		List result = new ArrayList();
		ElementTreeDTO treeDto = null;
		if(nodelist != null && !nodelist.isEmpty()){
			for(int i = 0; i < nodelist.size(); i ++){
				treeDto = (ElementTreeDTO) nodelist.get(i);
				List page = treeDto.getTotalFieldList();
				// Nodes without a total are skipped, so the result can be shorter than the node
				// list and its positions need not match it.
				if(page == null || page.isEmpty()) continue;
				int total = NumberUtil.convertObjectToInt(page.get(0));
				int pageNum = formatDto.getPageRow();
				// Ceiling division of rows by the inherited format's rows per page: 45 rows at 20
				// per page gives 45 % 20 = 5, so 45 / 20 + 1 = 3 pages; 40 rows gives exactly 2.
				int pageCount = total % pageNum == 0 ? total / pageNum : total / pageNum + 1;
				result.add(String.valueOf(pageCount));
			}
		}
		return result;
	}	
	
	/**
	 * 初始化报表格式输出类
	 * @param condition -- 账簿查询条件
	 */
	protected AccBookFormatDTO initDefaultFormatDTO(AccBookCondDTO condition) {
		// Starts from the base format and replaces only its column list; this local shadows the
		// inherited formatDto field that getNodePage reads.
		AccBookFormatDTO formatDto = super.initDefaultFormatDTO(condition);
		
		// Eight entries numbered 1 to 8 in column order, matching the eight columns LegerReport
		// sets for its content.
		LinkedList cols = new LinkedList();
		PageFormatDTO colDto = new PageFormatDTO(1, 0, 30, "", null);
		cols.add(colDto);
		colDto = new PageFormatDTO(2, 0, 30, "", null);
		cols.add(colDto);
		colDto = new PageFormatDTO(3, 0, 40, "", null);
		cols.add(colDto);
		colDto = new PageFormatDTO(4, 0, 158, "", null);
		cols.add(colDto);
		colDto = new PageFormatDTO(5, 0, 110, "", null);
		cols.add(colDto);
		colDto = new PageFormatDTO(6, 0, 110, "", null);
		cols.add(colDto);
		colDto = new PageFormatDTO(7, 0, 40, "", null);
		cols.add(colDto);
		colDto = new PageFormatDTO(8, 0, 130, "", null);
		cols.add(colDto);

		formatDto.setColFormat(cols);
		return formatDto;
	}

	public void batchPrint(FTree ftree, AccBookCondDTO condition, JWorkSheet jWorkSheet) {
		// The batch print control gets the report behind the current worksheet.
		UIAccBatchPrint control = new UIAccBatchPrint(condition, ftree, jWorkSheet.getReport());
		DialogUtil.showDialog(control);
	}
	public void traceVoucher(JWorkSheet jWorkSheet){
		CellSelection selection = jWorkSheet.getCellSelection();
		int row = selection.getRow();
		// Content rows start at worksheet row 5, so the selected row maps to accData index row - 5
		// (row 7 reads entry 2); clicks above that, or with no data, do nothing.
		if(accData!=null&&row>=5){
			String data[] = (String[])(accData.get(row-5));
			String voucher_id = data[0];
			// The first field holds the voucher id; blank ids and the sumRow marker, in any letter
			// case, mark rows without a single voucher.
			if(voucher_id==null || voucher_id.trim().equals("") || voucher_id.equalsIgnoreCase("sumRow")){
				javax.swing.JOptionPane.showMessageDialog(Global.mainFrame,"请点击某条明细记录再查看凭证！");
				return;
			}
			try{
				// The voucher is loaded first only to build a query whose date and number ranges
				// both start and end at this voucher's values, so the second call returns it with
				// its detail lines.
				GLVoucherDTO glVoucherDto = ((IGLVoucher)BusinessFactory.getIGLVoucherService()).loadVoucherDTO(voucher_id); 
				GLVoucherQueryDTO dto=new GLVoucherQueryDTO();
				dto.setIsEndPeriod(glVoucherDto.getIsadjustperiod());
				dto.setVou_date_start(glVoucherDto.getVou_date());
				dto.setVou_date_end(glVoucherDto.getVou_date());
				dto.setVoucher_no_start(glVoucherDto.getVoucher_no());
				dto.setVoucher_no_end( glVoucherDto.getVoucher_no());
				dto.setDs_id(NumberUtil.convertObjectToInt(glVoucherDto.getDs_id()));
				List list = ( (IGLVoucher) BusinessFactory.getIGLVoucherService()).loadVoucherAndDetailDTOList(dto);
				
				if(list!=null&&!list.isEmpty()){
					 final RollerVoucherPanel rollerVoucherPanel=new RollerVoucherPanel(list,false);
					
					 // Modal, so setVisible below blocks until the exit button disposes it.
					 dialog=new JDialog(Global.mainFrame,"凭证查看",true);
					 rollerVoucherPanel.setVisible(true);
					 dialog.getContentPane().add(rollerVoucherPanel);
					 // Takes the first control on the panel's toolbar as the exit button.
					 FButton exitButton=(FButton)rollerVoucherPanel.getToolBar().getSubControls().get(0);//取消按钮
					 System.out.println(exitButton.getText());
					 exitButton.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent e) {
							dialog.dispose();
						}
					 });
					 Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					 // Centres a fixed 960 by 680 window: on a 1920 by 1080 screen the corner
					 // lands at (480, 200).
					 dialog.setBounds((screenSize.width-960)/2,(screenSize.height-680)/2,960,680);
					 dialog.setVisible(true);
				}else{
					javax.swing.JOptionPane.showMessageDialog(Global.mainFrame,"查询不到该凭证！");
				}
			}catch(Exception e){
				javax.swing.JOptionPane.showMessageDialog(Global.mainFrame,"无法追溯到凭证！");
			}
		}
	}
}
