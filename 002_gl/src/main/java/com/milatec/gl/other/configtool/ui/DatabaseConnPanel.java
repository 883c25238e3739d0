/*
 * Builds a form panel for one database's connection settings (SID, address, user name, password
 * and the business year to migrate), each filled with a default value as it is added. Below these
 * is a read-only path field with a "..." button for picking a migration configuration file.
 */
package com.milatec.gl.other.configtool.ui;

import com.milatec.pf.control.FPasswordField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 某一个数据库的参数的录入面板
 *
 */
public class DatabaseConnPanel extends JPanel
{
    // 数据库SID，地址，用户名密码
    private FTextField dataBaseSID = new FTextField("数据库SID：");
    private FTextField dataBaseIP = new FTextField("数据库地址：");
    private FTextField userName = new FTextField("用户名：");
    private FPasswordField passWord = new FPasswordField("密码：");
    private FTextField moveYear = new FTextField("迁移的业务年度：");

    private File configFile;
    private JTextField textField = new JTextField();
    private JButton choose = new JButton("...");


    public DatabaseConnPanel()
    {
        // 初始化UI
        RowPreferedLayout rowLayout = new RowPreferedLayout(20);
        rowLayout.setRowGap(5);
        rowLayout.setColumnGap(0);
        this.setLayout(rowLayout);

        // Each input row uses the constraints (1, 30); the file row further down splits into 10
        // for the label and 20 for the path field, which also add up to 30.
        this.add(this.dataBaseSID, new TableConstraints (1, 30));
        this.dataBaseSID.setValue("ORA");
        
        this.add(this.dataBaseIP, new TableConstraints (1, 30));
        this.dataBaseIP.setValue("10.147.32.213");
        
        this.add(this.userName, new TableConstraints (1, 30));
        this.userName.setValue("DEMO_USER");
        
        this.add(this.passWord, new TableConstraints (1, 30));
        this.passWord.setValue("PASSWORD_PLACEHOLDER");
        
        this.add(this.moveYear, new TableConstraints (1, 30));
        this.moveYear.setValue("2009");
        
        // An empty label adds a blank row between the connection fields and the file selection
        // row.
        this.add(new JLabel(), new TableConstraints(1, 30));
        
        this.add(new JLabel("请选择迁移配置文件："), new TableConstraints(1, 10));
        // The path field cannot be typed into, so any text in it has to be set in code.
        this.textField.setEditable(false);
        this.add(this.textField, new TableConstraints(1, 20));
        this.add(this.choose, new TableConstraints(1, 3));
    }
}
