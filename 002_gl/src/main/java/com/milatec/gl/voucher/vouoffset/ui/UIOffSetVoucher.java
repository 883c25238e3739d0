/*
 * Lists only posted vouchers in the inherited manage view and adds a 冲销 toolbar button that
 * reverses the selected voucher through voucherService.offSetVoucher. The constructor loads the
 * vouchers first, then adds the button and attaches its listener. After a reversal, the query is
 * widened to all statuses and set to the new voucher's period, the view is refreshed and the new
 * voucher is selected in the tree.
 */
package com.milatec.gl.voucher.vouoffset.ui;

import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.voucher.common.util.TreeNodeObject;
import com.milatec.gl.voucher.voumanagenew.ui.BaseManageVoucherView;
import com.milatec.pf.control.FButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

public class UIOffSetVoucher extends BaseManageVoucherView{
	private static final long serialVersionUID = 2688157884811642161L;
	private ITypeService typeService = (ITypeService)BusinessFactory.getVoucherTypeService(); 
	
	private FButton offsetButton = CustomButton.getToolButton("记账/keep.gif", "冲销");
	
	public UIOffSetVoucher() {
		super(false);
		loadVoucher();
		initOffsetPanel();
		initListener();
	}

	public void initOffsetPanel() {
		toolbar.addControl(offsetButton);
	}
	
	@Override
	protected void initVoucherQueryDTO() {
		try {
			super.initVoucherQueryDTO();
			//指定状态为已经记帐的凭证
			voucherQueryDTO.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_KEEPED);
		} catch (Exception ex) {
			DialogUtil.showErrorMessage("会计期间获得出错! ", ex);
		}
	}

	private void initListener(){
		offsetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				offsetVoucher();
			}
		});
	}
	
	private void offsetVoucher(){
		//获得当前选中节点
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();        
        // Only tree nodes that carry a TreeNodeObject can be reversed; with any other node, or
        // none, the user sees a prompt.
        if(treeNode != null && (treeNode.getUserObject() instanceof TreeNodeObject)){
        	currentNode = (TreeNodeObject) treeNode.getUserObject();
        	String voucherId = currentNode.getVoucherId();
        	try { 
        		GLVoucherDTO voucherDTO = null; 
    			// An already loaded curVoucherDTO is used before the selected node's voucherId, so
    			// the voucher that gets reversed is curVoucherDTO whenever one is set.
    			if (curVoucherDTO != null) {
    				voucherDTO = curVoucherDTO;
    			} else {
    				voucherDTO = voucherService.loadVoucherDTO(voucherId);
    			}
    			// If the type lookup by ds_id returns no type, the type name in the success
    			// message is empty.
    			VoucherTypeDTO voucherTypeDTO = typeService.loadVoucherTypeById(DataTools.toint(voucherDTO.getDs_id()));
    			String typeName = "";
    			if(voucherTypeDTO != null){
    				typeName = voucherTypeDTO.getTypeName();
    			}
    			GLVoucherDTO offSetVoucherDTO = voucherService.offSetVoucher(voucherDTO);
    			// The message joins the month of the new voucher's date, the type name and the new
    			// voucher number.
    			DialogUtil.showMessageBox("生成"+DataTools.getMonthFromDate(offSetVoucherDTO.getVou_date())+
    							"月份的"+typeName+offSetVoucherDTO.getVoucher_no()+"号成功!");
				//刷新生成的冲销凭证
				voucherQueryDTO.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_ALL);
				// The status and period are switched before the refresh so that the tree can
				// include the new voucher and setTreeSelect can find its node.
				voucherQueryDTO.setPeriod_id(offSetVoucherDTO.getPeriod_id());
				super.refresh();
				//选中凭证树中新生成的节点
				setTreeSelect(offSetVoucherDTO.getVoucher_id());
        	} catch(Exception e) {
        		// A failure in any step shows the exception text; if it happens before the query
        		// change, the filter stays on posted vouchers.
        		DialogUtil.showMessageBox("冲销凭证失败!,原因: " + e.getMessage());
        	}
        } else {
        	DialogUtil.showMessageBox("请选择要冲销的凭证!");
        }
	}
}
