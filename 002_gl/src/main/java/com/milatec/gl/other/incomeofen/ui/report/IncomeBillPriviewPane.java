/*
 * Preview pane whose print button replaces the inherited behaviour. It prints every report page,
 * then, if a bill was given, asks whether printing succeeded and on a yes answer marks that bill
 * as printed through the business layer.
 */
package com.milatec.gl.other.incomeofen.ui.report;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.print.PreviewPane;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.fr.base.core.GraphHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

import javax.swing.JOptionPane;

public class IncomeBillPriviewPane extends PreviewPane {
	private static final long serialVersionUID = 1L;
	private XMLData data;
	
	public IncomeBillPriviewPane(XMLData data) {
        this.data = data;
        // All listeners already on the inherited print button are removed first, so pressing it
        // runs only the handler below.
        ActionListener[] listeners = printButton.getActionListeners();
        for (int i = 0; i < listeners.length; i++) {
			printButton.removeActionListener(listeners[i]);
		}
        
        printButton.addActionListener(
        		new ActionListener() {
        			public void actionPerformed(ActionEvent e) {
        				// Pages still left in the inherited iterator are moved into the page list,
        				// so the list passed to GraphHelper.print also holds them.
        				while (IncomeBillPriviewPane.this.reportPageIterator.hasNext()) {
        					IncomeBillPriviewPane.this.reportPageList.add(IncomeBillPriviewPane.this.reportPageIterator.next());
        				}
        				try {
							GraphHelper.print(IncomeBillPriviewPane.this.reportPageList.iterator());
						} catch (PrinterException ex) {
							JOptionPane.showMessageDialog(Global.mainFrame, "打印异常：" + ex.getMessage());
							return;
						}
						// 更新状态
						try {
							// Without a bill there is nothing whose status can be updated, so the
							// question is not asked.
							if (IncomeBillPriviewPane.this.getData() == null)
								return;
							MessageBox mb = new MessageBox("打印是否成功？", 2, 3);
							mb.show();
							// A print error returns before this point, so the status is updated
							// only after printing finished without an exception and the dialog
							// returned 1.
							if (mb.result == 1) {
								IIncomeBill ib = (IIncomeBill) BusinessFactory.getIIncomeBill();
								ib.setBillPrintStatus(IncomeBillPriviewPane.this.getData());
							}
                        } catch (Exception e1) {
							JOptionPane.showMessageDialog(Global.mainFrame, "打印异常：" + e1.getMessage());
							return;
                        }
        			}
                }
            );
    }
	
	public XMLData getData() {
		return this.data;
	}
}
