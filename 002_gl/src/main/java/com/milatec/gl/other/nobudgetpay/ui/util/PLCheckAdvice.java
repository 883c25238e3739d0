/*
 * Shows a modal dialog where the user writes an approval opinion for the selected payment
 * requests, and keeps a per-user history of past opinions in text files. The dialog title picks
 * the mode: "审核意见" (audit opinion) uses checkAdvice.txt, seeded with "审核通过" (approved) and "审核不通过"
 * (not approved); any other title uses returnAdvice.txt, seeded with "审核不通过" only. loadData and
 * setData read and overwrite these files one entry per line. The confirm, history and clear
 * handlers all go through them. The dialog also lists the requests in a table with their summed
 * amount. After the modal dialog closes, the caller reads the opinion through getText.
 */
package com.milatec.gl.other.nobudgetpay.ui.util;

import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FList;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PLCheckAdvice extends FDialog
{
    private FTable table;

    private static final long serialVersionUID = 5924047482421676676L;
    private JTextArea textArea;
    private SpringLayout springLayout;
    private String title;
    private String text;
    private String checkAdvicePath;
    private String returnAdvicePath;
    private String checkSysPath;

    /**
     * Blocks until the dialog is closed, because the dialog is made modal and shown as the last
     * step. A caller can call getText once this returns: it gives the confirmed opinion, or null
     * if the user cancelled.
     */
    public PLCheckAdvice(JFrame parent, String title, List selectList) throws IOException
    {
        super(parent);
        // init data
        getContentPane().setLayout(new BorderLayout());
        // Builds every component before the size is set, because the SpringLayout offsets below
        // assume a fixed 400x427 window. Top to bottom they are: text area at 5–160, table down to
        // 330, total row at 340–360, and the button row at 365–390.
        initPanel(title, selectList);
        setSize(400, 427);
        Dimension dim = getToolkit().getScreenSize();
        // Centres the window on the screen, e.g. a 1920x1080 screen gives (760, 326).
        setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
        setResizable(false);
        setModal(true);
        setTitle(title);
        setVisible(true);
    }

    // init the dialog view
    public void initPanel(String title, List selectList)
    {

        // The title is kept in a field because each handler compares it with "审核意见" to choose the
        // history file and its seed entries.
        this.title = title;
        // file path
        final String systemPath = System.getProperty("user.home");
        final String separator = System.getProperty("file.separator");
        final String userID = Global.user_code;

        // Advice files live per user under user.home/milatecZF/<user_code>/, so users on one
        // machine keep separate records.
        String path = systemPath + separator + "milatecZF" + separator + userID + separator;
        this.checkAdvicePath = path + "checkAdvice.txt";
        this.returnAdvicePath = path + "returnAdvice.txt";
        this.checkSysPath = path + "checkSys.txt";

        // The same folder without the trailing separator; mkdirs also creates missing parent
        // folders, so the later file creations under it can succeed.
        String catalog = systemPath + separator + "milatecZF" + separator + userID;
        File file = new File(catalog);
        if (!file.exists())
        {
            file.mkdirs();
        }
        JPanel panel = new JPanel();
        panel.setFont(new Font("", Font.PLAIN, 10));
        springLayout = new SpringLayout();
        panel.setLayout(springLayout);
        getContentPane().add(panel, BorderLayout.CENTER);

        // the textarea
        this.textArea = new JTextArea();
        this.textArea.setLineWrap(true);
        // 把审核意见默认显示“审核通过”
        if (title.equals("审核意见"))
        {
            this.textArea.setText("审核通过");
        }
        else
        {
            this.textArea.setText("审核不通过");
        }

        this.textArea.setBorder(new TitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null, null));
        textArea.setPreferredSize(new Dimension(100, 100));
        panel.add(this.textArea);
        springLayout.putConstraint(SpringLayout.SOUTH, this.textArea, 160, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.EAST, this.textArea, -5, SpringLayout.EAST, panel);
        springLayout.putConstraint(SpringLayout.NORTH, this.textArea, 5, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.WEST, this.textArea, 5, SpringLayout.WEST, panel);

        // clear button
        final FButton btnSys = new FButton();
        btnSys.setFont(new Font("宋体", Font.PLAIN, 12));
        btnSys.setText("清除");
        btnSys.setBorderVisible(true);
        panel.add(btnSys);
        springLayout.putConstraint(SpringLayout.SOUTH, btnSys, 390, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.NORTH, btnSys, 365, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.EAST, btnSys, 80, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.WEST, btnSys, 5, SpringLayout.WEST, panel);

        // history button
        FButton btnHistory = new FButton();
        btnHistory.setFont(new Font("宋体", Font.PLAIN, 12));
        btnHistory.setText("回复/记录");
        btnHistory.setBorderVisible(true);
        panel.add(btnHistory);
        springLayout.putConstraint(SpringLayout.SOUTH, btnHistory, 390, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.EAST, btnHistory, 168, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.NORTH, btnHistory, 365, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.WEST, btnHistory, 80, SpringLayout.WEST, panel);

        // ok button
        FButton btnConfirm = new FButton();
        btnConfirm.setFont(new Font("宋体", Font.PLAIN, 12));
        btnConfirm.setText("确定");
        btnConfirm.setBorderVisible(true);
        panel.add(btnConfirm);

        springLayout.putConstraint(SpringLayout.EAST, btnConfirm, 325, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.WEST, btnConfirm, 260, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.SOUTH, btnConfirm, 390, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.NORTH, btnConfirm, 365, SpringLayout.NORTH, panel);

        // cancel button
        FButton btnExit = new FButton();
        btnExit.setFont(new Font("宋体", Font.PLAIN, 12));
        btnExit.setText("取消");
        btnExit.setBorderVisible(true);
        panel.add(btnExit);
        springLayout.putConstraint(SpringLayout.SOUTH, btnExit, 390, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.NORTH, btnExit, 365, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.EAST, btnExit, 390, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.WEST, btnExit, 325, SpringLayout.WEST, panel);

        // checkBox
        final JCheckBox CheckBox = new JCheckBox();
        CheckBox.setFont(new Font("宋体", Font.PLAIN, 12));
        CheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {

            }
        });
        // Starts checked, so a confirmed opinion is added to the history unless the user clears
        // this box.
        CheckBox.setSelected(true);
        CheckBox.setText("保存记录");
        panel.add(CheckBox);
        springLayout.putConstraint(SpringLayout.EAST, CheckBox, 255, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.WEST, CheckBox, 170, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.SOUTH, CheckBox, 391, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.NORTH, CheckBox, 370, SpringLayout.NORTH, panel);

        // 第一次登录时候，判断系统配置文件checkSys是否存在
        File f = new File(this.checkSysPath);
        // Only on the first run for this user is checkSys.txt created and filled with the two
        // audit seed entries. Later runs leave the existing file alone.
        if (!f.exists())
        {
            try
            {
                f.createNewFile();

                List list = new ArrayList();
                list.add(0, "审核通过");
                list.add(1, "审核不通过");
                setData(list, this.checkSysPath);
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }
        // 第一次登录时候，判断配置文件returnAdvice是否存在
        File f1 = new File(this.returnAdvicePath);

        // When returnAdvice.txt is missing, setData writes the single seed line to its path.
        // FileWriter creates the file if it does not exist.
        if (!f1.exists())
        {
            try
            {
                f.createNewFile();

                List list = new ArrayList();
                list.add(0, "审核不通过");
                setData(list, this.returnAdvicePath);
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }
        // add the action for the buttons
        btnSys.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(final MouseEvent e)
            {
                // 显示一个清除的菜单
                showClear().show(e.getComponent(), 0, 26);
            }
        });
        // 确定
        btnConfirm.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                // Line breaks are removed before saving, so each opinion stays on one line of the
                // history file. For example, "ok\nfine" becomes "okfine". A text that is empty
                // after this step shows a prompt and keeps the dialog open.
                String text = PLCheckAdvice.this.textArea.getText().replaceAll("\n", "");
                if (text.equals(""))
                    JOptionPane.showMessageDialog((Component) e.getSource(), "请填写意见");
                else
                {
                    // 选中保存记录时，把意见写入记录文件
                    if (CheckBox.isSelected())
                    {
                        try
                        {
                            List list = new ArrayList();
                            // The new text goes in right after the seed entries: index 2 in audit
                            // mode, index 1 in return mode. A text that is already in the history
                            // is not added again. The insert requires the loaded file to hold at
                            // least that many lines.
                            if (PLCheckAdvice.this.title.equals("审核意见"))
                            {// 设置审核意见的配置文件checkAdvice

                                File f = new File(PLCheckAdvice.this.checkAdvicePath);
                                if (f.exists())
                                {
                                    list = loadData(PLCheckAdvice.this.checkAdvicePath);
                                    if (!list.contains(text))
                                        list.add(2, text);
                                    setData(list, PLCheckAdvice.this.checkAdvicePath);
                                }
                                else
                                {
                                    // With no history file yet, it is first seeded and then
                                    // re-read, so the new text is added after the seed entries, as
                                    // in the other branch.
                                    f.createNewFile();

                                    List firstList = new ArrayList();
                                    firstList.add(0, "审核通过");
                                    firstList.add(1, "审核不通过");
                                    setData(firstList, PLCheckAdvice.this.checkAdvicePath);
                                    list = loadData(PLCheckAdvice.this.checkAdvicePath);
                                    if (!list.contains(text))
                                        list.add(2, text);
                                    setData(list, PLCheckAdvice.this.checkAdvicePath);
                                }
                            }
                            else
                            {// 返回意见
                                File f = new File(PLCheckAdvice.this.returnAdvicePath);
                                if (f.exists())
                                {
                                    list = loadData(PLCheckAdvice.this.returnAdvicePath);
                                    if (!list.contains(text))
                                        list.add(1, text);
                                    setData(list, PLCheckAdvice.this.returnAdvicePath);
                                }
                                else
                                {
                                    f.createNewFile();

                                    List firstList = new ArrayList();
                                    firstList.add(0, "审核不通过");
                                    setData(firstList, PLCheckAdvice.this.returnAdvicePath);
                                    list = loadData(PLCheckAdvice.this.returnAdvicePath);
                                    if (!list.contains(text))
                                        list.add(1, text);
                                    setData(list, PLCheckAdvice.this.returnAdvicePath);
                                }
                            }

                        }
                        catch (IOException e1)
                        {
                            e1.printStackTrace();
                        }
                        CheckBox.setSelected(true);
                    }
                    else
                    {
                        CheckBox.setSelected(false);
                    }
                    // 保存意见
                    PLCheckAdvice.this.setText(text);
                    // 退出窗口
                    PLCheckAdvice.this.dispose();
                }
            }
        });
        // 设置回复和记录按钮
        btnHistory.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(final MouseEvent e)
            {
                // Reacts to the left button only. It loads the mode's history, first creating and
                // seeding the file if it is missing, and shows it in a popup list.
                if (e.getButton() == MouseEvent.BUTTON1)
                {
                    // 看有没有记录
                    try
                    {
                        List list = new ArrayList();
                        if (PLCheckAdvice.this.title.equals("审核意见"))
                        {
                            File f = new File(PLCheckAdvice.this.checkAdvicePath);
                            if (f.exists())
                            {
                                list = loadData(PLCheckAdvice.this.checkAdvicePath);
                            }
                            else
                            {
                                f.createNewFile();

                                List firstList = new ArrayList();
                                firstList.add(0, "审核通过");
                                firstList.add(1, "审核不通过");
                                setData(firstList, PLCheckAdvice.this.checkAdvicePath);
                                list = loadData(PLCheckAdvice.this.checkAdvicePath);
                            }
                        }
                        else
                        {
                            File f = new File(PLCheckAdvice.this.returnAdvicePath);
                            if (f.exists())
                            {
                                list = loadData(PLCheckAdvice.this.returnAdvicePath);
                            }
                            else
                            {
                                f.createNewFile();

                                List firstList = new ArrayList();
                                firstList.add(0, "审核不通过");
                                setData(firstList, PLCheckAdvice.this.returnAdvicePath);
                                list = loadData(PLCheckAdvice.this.returnAdvicePath);
                            }
                        }
                        // 显示记录
                        final JPopupMenu popHistory = new JPopupMenu();
                        // The popup is 398 pixels wide, about the width of the dialog. It opens at
                        // x -82 so that it lines up with the dialog's left edge, since the history
                        // button starts 80 pixels from the panel's left.
                        popHistory.setPopupSize(398, 150);
                        JScrollPane roll = new JScrollPane(showData(list));
                        popHistory.add(roll);
                        popHistory.show(e.getComponent(), -82, 28);
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }

                }
            }
        });
        // 取消按钮
        btnExit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // 直接退出
                PLCheckAdvice.this.dispose();
            }
        });
        // 添加一个table
        table = new FTable();
        // Each row of selectList is read by column id: "no" for the request number and
        // "bill_money" for the amount shown in decimal format.
        table.setData(selectList);

        FBaseTableColumn accountNumColumn = new FBaseTableColumn();
        accountNumColumn.setTitle("申请单号");
        accountNumColumn.setWidth(160);
        accountNumColumn.setId("no");
        table.addColumn(accountNumColumn);

        FBaseTableColumn payMoneyColumn = new FBaseTableColumn();
        payMoneyColumn.setFormat("decimal");
        payMoneyColumn.setTitle("申请金额");
        payMoneyColumn.setWidth(160);
        payMoneyColumn.setId("bill_money");
        table.addColumn(payMoneyColumn);
        panel.add(table);

        springLayout.putConstraint(SpringLayout.SOUTH, this.table, 330, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.EAST, this.table, 0, SpringLayout.EAST, textArea);
        springLayout.putConstraint(SpringLayout.NORTH, this.table, 5, SpringLayout.SOUTH, textArea);
        springLayout.putConstraint(SpringLayout.WEST, this.table, 5, SpringLayout.WEST, panel);
        // 添加一个标签，显示金额大小
        JLabel label = new JLabel();
        label.setText("金额合计:");
        panel.add(label);
        springLayout.putConstraint(SpringLayout.SOUTH, label, 360, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.EAST, label, 95, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.NORTH, label, 340, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.WEST, label, 30, SpringLayout.WEST, panel);

        JLabel lblAll = new JLabel();

        panel.add(lblAll);
        springLayout.putConstraint(SpringLayout.SOUTH, lblAll, 360, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.EAST, lblAll, 230, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.NORTH, lblAll, 340, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.WEST, lblAll, 105, SpringLayout.WEST, panel);

        float all = 0;
        BigDecimal allmoney = new BigDecimal(all);
        // Adds up getBill_money over every selected row, starting from zero. An empty selection
        // shows 0.00. Every element is cast to NoBudgetPayDTO.
        for (int i = 0; i < selectList.size(); i++)
        {
            NoBudgetPayDTO payDto = (NoBudgetPayDTO) selectList.get(i);
            BigDecimal money = payDto.getBill_money();
            allmoney = allmoney.add(money);
        }
        // Always shows exactly two decimals using the default locale. For example, amounts 1000.5
        // and 234 add to 1234.5, which shows as "1,234.50 元" under an English locale.
        NumberFormat cFormat = NumberFormat.getNumberInstance();
        cFormat.setMaximumFractionDigits(2);
        cFormat.setMinimumFractionDigits(2);
        lblAll.setText(cFormat.format(allmoney) + " 元");

    }

    // load data
    public List loadData(String name) throws IOException
    {

        // Returns one list element per line, with line terminators removed. An empty file gives an
        // empty list. A missing file throws FileNotFoundException, so callers create the file
        // first.
        FileReader fr = new FileReader(name);
        BufferedReader br = new BufferedReader(fr);
        String Line = br.readLine();
        List list = new ArrayList();
        while (Line != null)
        {
            list.add(Line);
            Line = br.readLine();
        }
        fr.close();
        return list;
    }

    /**
     * The file is opened without append, so each call replaces the whole history with the list as
     * given. Each element is written through toString and followed by the platform line separator.
     */
    public void setData(List list, String name) throws IOException
    {
        // 把list中的内容逐行写入文件，覆盖原有内容
        FileWriter fw = new FileWriter(name);
        BufferedWriter bw = new BufferedWriter(fw);
        for (int i = 0; i < list.size(); i++)
        {
            bw.write(list.get(i).toString());
            bw.newLine();
        }
        bw.flush();
        fw.close();
    }

    public FList showData(final List list)
    {

        final FList fList = new FList();
        // 把他的长度设置一下,先新建一个list
        final List newList = new ArrayList();
        for (int i = 0; i < list.size(); i++)
        {
            String oldStr = (String) list.get(i);
            String newStr = null;
            // Only the displayed copy is shortened: entries longer than 30 characters show their
            // first 29 followed by "······". For example, a 40-character entry shows 29 characters
            // plus the dots.
            if (oldStr.length() > 30)
            {
                newStr = oldStr.substring(0, 29) + "······";
            }
            else
            {
                newStr = oldStr;
            }
            newList.add(newStr);
        }
        fList.setListData(newList.toArray());
        fList.addListSelectionListener(new ListSelectionListener()
        {

            @Override
            public void valueChanged(final ListSelectionEvent e)
            {
                // Uses the index to read from the original list and not the shortened copy, so the
                // text area receives the full stored opinion.
                PLCheckAdvice.this.textArea.setText(list.get(fList.getSelectedIndex()).toString());
            }
        });
        return fList;
    }

    public JPopupMenu showClear()
    {
        JPopupMenu popHistory = new JPopupMenu();
        JMenuItem menu1 = new JMenuItem("清除文本");
        JMenuItem menu2 = new JMenuItem("清除记录");
        menu1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // "清除文本" empties only the text area and leaves the history file as it is.
                PLCheckAdvice.this.textArea.setText("");
            }
        });
        menu2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // 给出确认提示
                final MessageBox box = new MessageBox("确定要删除所有历史记录吗?", 2, 3);
                box.setVisible(true);
                // Goes on to clear the history only when the confirmation box returns 1. Any other
                // result leaves the files untouched.
                if (1 != box.getResult())
                {
                    return;
                }
                try
                {
                    // In audit mode, the file is deleted and rewritten with the two seed entries,
                    // so later inserts at index 2 still have their anchor.
                    if (PLCheckAdvice.this.title.equals("审核意见"))
                    {
                        File f = new File(PLCheckAdvice.this.checkAdvicePath);
                        if (f.exists())
                        {
                            f.delete();
                        }
                        f.createNewFile();

                        List firstList = new ArrayList();
                        firstList.add(0, "审核通过");
                        firstList.add(1, "审核不通过");
                        setData(firstList, PLCheckAdvice.this.checkAdvicePath);
                    }
                    else
                    {
                        File f = new File(PLCheckAdvice.this.returnAdvicePath);
                        if (f.exists())
                        {
                            f.delete();
                        }
                        else
                        {
                            f.createNewFile();
                            List firstList = new ArrayList();
                            firstList.add(0, "审核不通过");
                            setData(firstList, PLCheckAdvice.this.returnAdvicePath);
                        }
                    }

                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
        });
        popHistory.add(menu1);
        popHistory.add(menu2);
        return popHistory;
    }

    /**
     * Returns null until the user confirms a non-empty opinion.
     */
    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
