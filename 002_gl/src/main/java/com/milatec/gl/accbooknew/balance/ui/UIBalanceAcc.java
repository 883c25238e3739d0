/*
 * Main balance sheet window built on the shared ledger frame. A toolbar button, the F2 key and a
 * double-click on the grid each pass the worksheet and the current condition to
 * BalanceAction.findVoucherDetail. At startup and whenever a new condition is chosen, the window
 * follows the condition's default-hidden-tree flag to show or hide the left element tree and the
 * batch print button together. It also relabels the trace button with general-ledger or
 * detail-ledger wording, based on the condition's backward type.
 */
package com.milatec.gl.accbooknew.balance.ui;

import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.balance.ui.action.BalanceAction;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.ConditionPanel;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.pf.control.FButton;
import com.fr.cell.JWorkSheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 余额表主界面.
 */
public class UIBalanceAcc extends UIBaseAccBook {
	private static final long serialVersionUID = 141254385291611537L;

	/** 查询/查明细账按钮 */
	private FButton btnTraceLedger = CustomButton.getToolButton(
			"查询/search.gif", "查看明细账");

	/**
	 * 构造方法.
	 */
	public UIBalanceAcc() {
		super();
	}

	/**
	 * 构造方法.
	 * 
	 * @param balCondDto
	 *            BalanceCondDTO对象
	 */
	public UIBalanceAcc(BalanceCondDTO balCondDto) {
		super(balCondDto);
	}

	public void initize() {
		super.initize();

		// 查明细账相关设置
		BalanceCondDTO balCondDto = (BalanceCondDTO) conditionMap.get(conditionType[0]); // 初始的查询条件
		traceLedgerSet(balCondDto);
	}

	protected void init() {
		//基类初始化
		super.init();
		uiAccBook.getFramePanel().getSplitPane().setDividerLocation(100);
		BalanceCondDTO balCondDto = (BalanceCondDTO) conditionMap.get(conditionType[0]); // 初始的查询条件
		isHiddenLeftTree(balCondDto);
	}

	protected void chooseCondition() {
		// accAction is rebuilt from the newly chosen condition before super.chooseCondition runs,
		// so it already matches that condition during the base handling.
		accAction = initAction(condPanel.getChooseCondDto());
		super.chooseCondition();
		
		BalanceCondDTO balCondDto = (BalanceCondDTO) condPanel.getChooseCondDto();
		isHiddenLeftTree(balCondDto);
		
		//修改查明细账设置
		traceButtonSet(balCondDto);
		
	}

	/**
	 * 初始化面板条件.
	 * 
	 * @return ConditionPanel对象(及子类)
	 */
	protected ConditionPanel initCondPanel() {
		return new BalanceCondPanel(accType, conditionType, conditionMap,
				queryPanelType);
	}

	/**
	 * 初始化action.
	 * 
	 * @param condDto
	 * @return AccBookAction对象(及子类)
	 */
	protected AccBookAction initAction(AccBookCondDTO condDto) {
		BalanceAction balAction = new BalanceAction(condDto);
		balAction.setPageRoller(uiAccBook.getPageRoller());
		return balAction;
	}
	
	/**
     * 根据传入的账簿条件确定是否隐藏左侧树.
     * @param balCondDto 账簿条件对象
     */
    private void isHiddenLeftTree(BalanceCondDTO balCondDto) {
    	if (balCondDto.isDefaultHiddenTree()) {
    		uiAccBook.hideEleTree();
    		btnPrintBatch.setVisible(false);
    	} else {
    		uiAccBook.showEleTree();
            btnPrintBatch.setVisible(true);    		
    	}
	}

    /**
     * 用于修改和初始化时的“查明细账”设置.
     * @param balCondDto 账簿条件对象
     */
    private void traceButtonSet(BalanceCondDTO balCondDto) {
    	String tipText = ""; // 提示文字
    	// Backward type "1" gives the general-ledger label and any other value gives the
    	// detail-ledger label. Null falls back to general ledger, which matches the "1" default
    	// that UIBalanceSet shows.
    	if (balCondDto.getBackwardType() != null) {
    		tipText = balCondDto.getBackwardType().equals("1")
					? "查看总账" : "查看明细账";
    	} else {
    		tipText = "查看总账";
    	}
		btnTraceLedger.setToolTipText(tipText + " 快捷键：'F2' 或 'Alt+W'");
		btnTraceLedger.setTitle(tipText);
    }
    
    /**
	 * 查明细账设置.
	 * @param balCondDto 余额表条件对象
	 */
    protected void traceLedgerSet(BalanceCondDTO balCondDto) { 	
    	// 初始化“查询/查明细账”按钮
    	getToolbarPanel().addControl(btnTraceLedger);
    	btnTraceLedger.setMnemonic('w'); // 快捷键 alt + W
    	
    	traceButtonSet(balCondDto);
		
    	// 查明细账按钮监听
		btnTraceLedger.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				traceLedger();
			}
		});
		
		// 表格监听
		JWorkSheet jWorkSheet = uiAccBook.getJWorkSheet();
		
		jWorkSheet.getGrid().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// F2 键
				if (e.getKeyCode() == 113) {
					traceLedger();
				}
			}
		});
		
		jWorkSheet.getGrid().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// 双击
				if (e.getClickCount() == 2) {
					traceLedger();
				}
			}
		});
    }
    
    /**
     * 查明细账.
     */
    private void traceLedger() {
    	// The cast relies on initAction in this class, which always builds a BalanceAction.
    	// UIBalanceTrace overrides getAccCondition to return its fixed condition.
    	BalanceAction action = (BalanceAction) accAction; // 账簿action
		// 获取查询条件
		AccBookCondDTO condition = getAccCondition(false);
		action.findVoucherDetail(uiAccBook.getJWorkSheet(), condition);
    }
}
