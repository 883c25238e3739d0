// Stand-in for the report platform's report designer (com.milatec.pf.reportcy.design.DesignerFrame):
// a plain frame to lay out a report in an editable sheet (text; "=..." for a formula; ${name}
// for a parameter value) under a name, and save it in ReportTools' store with the given type,
// attributes (their names and values) and query parameters. An empty report id makes a new
// report; a stored one is opened for change.
package com.milatec.pf.reportcy.design;

import com.fr.cell.JWorkSheet;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DesignerFrame extends JFrame {
    private static final long serialVersionUID = 1L;
    private final Report report;
    private final JTextField name = new JTextField(30);

    public DesignerFrame(String type, String[] categories, String[] reportIds, ParameterBean[] attrs,
            ParameterBean[] params, String sysId) throws Exception {
        super("报表设计" + (categories != null && categories.length > 0 ? " - " + categories[0] : ""));
        String id = reportIds != null && reportIds.length > 0 ? reportIds[0] : null;
        Report stored = id == null || id.length() == 0 ? null : ReportTools.loadReport(id);
        report = stored == null ? new WorkSheet() : stored;
        ReportParameterBean bean = ReportTools.getBean(report);
        if (bean.getReportID() == null) {
            bean.setReportID(id == null || id.length() == 0 ? sysId + "_" + System.currentTimeMillis() : id);
        }
        bean.setReportType(type);
        for (int i = 0; attrs != null && i < attrs.length; i++) {
            bean.getAttrs().put(attrs[i].getName(), attrs[i].getValue());
        }
        if (params != null) {
            bean.setParameters(params);
        }
        name.setText(bean.getReportName() == null ? "" : bean.getReportName());

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("报表名称"));
        top.add(name);
        JButton save = new JButton("保存");
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        top.add(save);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JWorkSheet(report), BorderLayout.CENTER);
        setSize(900, 600);
        setLocationRelativeTo(null);
    }

    public Report getReport() {
        return report;
    }

    private void save() {
        if (name.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "请输入报表名称！");
            return;
        }
        try {
            ReportTools.getBean(report).setReportName(name.getText().trim());
            ReportTools.saveReport(report);
            JOptionPane.showMessageDialog(this, "保存成功！");
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "保存失败：" + e.getMessage());
        }
    }
}
