/*
 * Journal ledger preview screen that adds a view voucher tool button. It wires the button, the F2
 * key on the sheet grid and a double click on the grid to one traceVoucher call, which passes the
 * worksheet to the LedgerAction. initAction creates that LedgerAction and keeps it in accAction,
 * where traceVoucher casts it back.
 */
package com.milatec.gl.accbooknew.ledger.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO;
import com.milatec.gl.accbooknew.ledger.ui.action.LedgerAction;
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
 * <p>Description:日记账预览界面 </p>
 *
 */
public class UILedger
    extends UIBaseAccBook {

    private static final long serialVersionUID = 1L;
    /**
     * Created with the field, so a single button instance backs every trigger.
     */
    private FButton btnTraceVoucher = CustomButton.getToolButton("查询/search.gif", "查看凭证");

    public UILedger() {
    }

    public UILedger(LedgerCondDTO ledgerCondDto) {
        super(ledgerCondDto);
        addTraceVoucherButton();
    }

    public void initize() {
        super.initize();
        addTraceVoucherButton();
    }

    /**
     * Relies on the toolbar panel and uiAccBook already being built, since it reads the worksheet
     * grid. It is called from the condition constructor and from initize.
     */
    protected void addTraceVoucherButton() {
        getToolbarPanel().addControl(btnTraceVoucher);
        btnTraceVoucher.setMnemonic('w');
        btnTraceVoucher.setToolTipText("查看凭证 快捷键：'F2' 或 'Alt+W'");
        btnTraceVoucher.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                traceVoucher();

            }
        });
        JWorkSheet jWorkSheet = uiAccBook.getJWorkSheet();
        // Key events reach this listener only while the grid has focus, so F2 works just inside
        // the sheet.
        jWorkSheet.getGrid().addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F2)
                    traceVoucher();
            }
        });
        jWorkSheet.getGrid().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Single clicks are ignored; only a click count of 2 opens the voucher.
                if (e.getClickCount() == 2) {
                    traceVoucher();
                }
            }
        });

    }

    private void traceVoucher() {
        // The cast holds because initAction always creates a LedgerAction; a subclass returning
        // another action type would fail here.
        LedgerAction legdgerAction = (LedgerAction) accAction;
        legdgerAction.traceVoucher(uiAccBook.getJWorkSheet());
    }

    protected AccBookAction initAction(AccBookCondDTO condDto) {
        accAction = new LedgerAction(condDto);
        return accAction;
    }

}
