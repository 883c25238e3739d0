/*
 * Lets the user pick one payee account, then copies its number, bank, name and id into the record
 * the caller passed in. The constructor loads the accounts for one owner code from the payee
 * account service into a tree, then lays out the window and wires its listeners. Because the
 * dialog is modal, the caller shows it, which blocks, and afterwards reads getIsOk() to learn
 * whether a pick was written into its record. The cancel button, window closing, the save button
 * and a double-click on the tree all share the isOk flag.
 */
package com.milatec.gl.other.nobudgetpay.ui.dialog;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.dto.PayeeAccountDTO;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.other.nobudgetpay.ibs.IPayeeAccountService;
import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeSelectionModel;

public class AccountTreeDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Shows the account rows for ownerCode as plain selectable nodes. setIsCheck(false) turns off
	 * check boxes, so the choice comes from the tree selection.
	 */
	private FTree asTree = new FTree();
	private IPayeeAccountService payeeAccountService = (IPayeeAccountService)BusinessFactory.getPayeeAccountService();
	private JScrollPane scrollPanel = null;
	private JButton saveButton = new JButton("确定");
	private JButton cancelButton = new JButton("放弃");
	/**
	 * Set to true only after an account has been copied into curDto. Cancel and window closing
	 * reset it to false, so the caller's record is unchanged whenever this stays false.
	 */
	private boolean isOk = false;
	private String ownerCode = "";
	/**
	 * The caller's own record. Confirming writes the receipt_account_* entries straight into it,
	 * so the caller sees the choice through its own reference.
	 */
	private XMLData curDto = null;
	
	public AccountTreeDialog(String ownerCode, XMLData curDto) {
		
		// Modal and owned by the main frame, so the caller's setVisible(true) does not return
		// until one of the handlers below hides the dialog.
		super(Global.mainFrame, true);
		super.setTitle("收款人账号银行对话框");
		this.ownerCode = ownerCode;
		this.curDto = curDto;
		
		saveButton.setMnemonic('S');
		cancelButton.setMnemonic('C');
		saveButton.setToolTipText("ALT + S");
		cancelButton.setToolTipText("ALT + C");
		
		asTree.setIsCheck(false);
		asTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		// If loading fails, an error box is shown and the constructor returns at once, so the
		// scroll pane, layout and listeners below are not set up.
		try {
			createTreeNode();
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.showMessageBox("构建树出错");
			return;
		}
		
		this.scrollPanel = new JScrollPane(this.asTree);
		this.initUI();
		this.initListener();
		this.addWindowListener(new DialogWindowListener());
	}

	/**
	 * Builds a query DTO that carries only the owner code and passes the returned list to the tree
	 * unchanged.
	 */
	private void createTreeNode() {
		PayeeAccountDTO accountDto = new PayeeAccountDTO();
		accountDto.setOwner_code(ownerCode);
		List accountSet = this.payeeAccountService.getPayeeAccountData(accountDto);
		
		//树显示
		this.asTree.setData(accountSet);
	}
	
	//窗口关闭事件监听器
	private class DialogWindowListener extends WindowAdapter {
		/**
		 * Closing the window counts as cancel, so a pick made earlier but not confirmed is not
		 * reported.
		 */
		public void windowClosing(WindowEvent e) {
			isOk = false;
			setVisible(false);
		}
	}
	
	/**
	 * The tree fills the centre. In the bottom strip, a 120-wide blank panel pushes the two
	 * 50-wide buttons to the right, inside a 450x450 window centred on screen.
	 */
	private void initUI(){
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(this.scrollPanel, BorderLayout.CENTER);
		
		JPanel ButtomPanel = new JPanel();
		ButtomPanel.setPreferredSize(new Dimension(450, 40));
		ButtomPanel.setLayout(new RowPreferedLayout(300));
		ButtomPanel.add(new FBlankPanel(), new TableConstraints(1, 120));
		ButtomPanel.add(this.saveButton, new TableConstraints(1, 50));
		ButtomPanel.add(this.cancelButton, new TableConstraints(1, 50));
		this.getContentPane().add(ButtomPanel, BorderLayout.SOUTH);
		
		this.setSize(new Dimension(450, 450));
		BookUIUtil.setToScreenCenter(this);
	}
	
	private void initListener() {
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				isOk = false;
				setVisible(false);
			}
		});

		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// With nothing selected the click is ignored. The dialog stays open and isOk keeps
				// its value.
				XMLData selData = asTree.getSelectedData();
				if (selData == null) {
					return;
				}
				
				// Maps the node's account_no, bank_name, chr_name and chr_id onto the four
				// receipt_account_* keys of the caller's record.
				curDto.put("receipt_account_no", (String)selData.get("account_no"));
				curDto.put("receipt_account_bank", (String)selData.get("bank_name"));
				curDto.put("receipt_account_name", (String)selData.get("chr_name"));
				curDto.put("receipt_account_id", (String)selData.get("chr_id"));
				
				isOk = true;
				setVisible(false);

			}
		});
		
		asTree.addMouseListener(new MouseAdapter(){

			@Override
			public void mouseClicked(MouseEvent e) {
				// A double-click repeats the save button's steps, so one click only selects and
				// two clicks confirm.
				if(e.getClickCount() == 2){
					XMLData selData = asTree.getSelectedData();
					if (selData == null) {
						return;
					}
					
					curDto.put("receipt_account_no", (String)selData.get("account_no"));
					curDto.put("receipt_account_bank", (String)selData.get("bank_name"));
					curDto.put("receipt_account_name", (String)selData.get("chr_name"));
					curDto.put("receipt_account_id", (String)selData.get("chr_id"));
				
					isOk = true;
					setVisible(false);
				}
			}
			
		});
	}
	

	/**
	 * Meaningful once the modal dialog has returned from setVisible(true).
	 */
	public boolean getIsOk() {
		
		return this.isOk;
	}

	
}
