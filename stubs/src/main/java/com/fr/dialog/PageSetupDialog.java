// Stand-in for the report engine's page set-up dialog (com.fr.dialog.PageSetupDialog): a plain
// modal dialog for paper, orientation and margins (in millimetres). populate() shows a report's
// settings, update() writes the shown ones back; getReturnValue() is JOptionPane.OK_OPTION after
// OK and CANCEL_OPTION otherwise.
package com.fr.dialog;

import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportSettings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class PageSetupDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private static final double MM = 25.4;

    private final JComboBox paper = new JComboBox(new String[] {"A4", "A3"});
    private final JComboBox orientation = new JComboBox(new String[] {"纵向", "横向"});
    private final JSpinner top = spinner(), left = spinner(), bottom = spinner(), right = spinner();
    private int returnValue = JOptionPane.CANCEL_OPTION;

    protected PageSetupDialog(Window owner) {
        super(owner, "页面设置", Dialog.ModalityType.APPLICATION_MODAL);
        JPanel fields = new JPanel(new GridLayout(6, 2, 4, 4));
        fields.add(new JLabel("纸张"));
        fields.add(paper);
        fields.add(new JLabel("方向"));
        fields.add(orientation);
        fields.add(new JLabel("上边距(mm)"));
        fields.add(top);
        fields.add(new JLabel("左边距(mm)"));
        fields.add(left);
        fields.add(new JLabel("下边距(mm)"));
        fields.add(bottom);
        fields.add(new JLabel("右边距(mm)"));
        fields.add(right);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("确定");
        JButton cancel = new JButton("取消");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                returnValue = JOptionPane.OK_OPTION;
                setVisible(false);
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                returnValue = JOptionPane.CANCEL_OPTION;
                setVisible(false);
            }
        });
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    private static JSpinner spinner() {
        return new JSpinner(new SpinnerNumberModel(10.0, 0.0, 200.0, 1.0));
    }

    public static PageSetupDialog showWindow(Window owner) {
        return new PageSetupDialog(owner instanceof Frame || owner instanceof Dialog ? owner : null);
    }

    public int getReturnValue() {
        return returnValue;
    }

    public void setVisible(boolean b) {
        if (b) {
            returnValue = JOptionPane.CANCEL_OPTION;
        }
        super.setVisible(b);
    }

    public void populate(Report report) {
        ReportSettings s = report.getReportSettings();
        paper.setSelectedIndex(s.getPaperSize().getHeight() > PaperSize.PAPERSIZE_A4.getHeight() ? 1 : 0);
        orientation.setSelectedIndex(s.getOrientation() == ReportSettings.LANDSCAPE ? 1 : 0);
        Margin m = s.getMargin();
        top.setValue(new Double(m.getTop() * MM));
        left.setValue(new Double(m.getLeft() * MM));
        bottom.setValue(new Double(m.getBottom() * MM));
        right.setValue(new Double(m.getRight() * MM));
    }

    public void update(Report report) {
        ReportSettings s = report.getReportSettings();
        s.setPaperSize(paper.getSelectedIndex() == 1 ? PaperSize.PAPERSIZE_A3 : PaperSize.PAPERSIZE_A4);
        s.setOrientation(orientation.getSelectedIndex() == 1 ? ReportSettings.LANDSCAPE : ReportSettings.PORTRAIT);
        s.setMargin(new Margin(mm(top), mm(left), mm(bottom), mm(right)));
    }

    private static double mm(JSpinner sp) {
        return ((Number) sp.getValue()).doubleValue() / MM;
    }
}
