/*
 * Builds a modal dialog for adding an accounting subject, editing one, or adding a child subject
 * under one, picked by which constructor is used. Each constructor builds the same two-part
 * layout, wires the buttons for its mode through initListener, and loads the element catalogue
 * into the element panel. On save, the info panel and element panel are read into an
 * AccountantSubjectDTO, checked against the code-length rule from the IAccountantSubject service,
 * and passed to that service. The parent action is then refreshed. While the user types a subject
 * name, a mnemonic help code is rebuilt from the first letters of its characters through getPy,
 * compare and getCharCode.
 */
package com.milatec.gl.configmanage.asmanage.ui.dialog;

import com.milatec.gl.configmanage.asmanage.dto.AccountantSubjectDTO;
import com.milatec.gl.configmanage.asmanage.dto.AsListDTO;
import com.milatec.gl.configmanage.asmanage.ibs.IAccountantSubject;
import com.milatec.gl.configmanage.asmanage.ui.action.AccountantSubjectAction;
import com.milatec.gl.configmanage.asmanage.ui.panel.ASChildInfoPanel;
import com.milatec.gl.configmanage.asmanage.ui.panel.ASElementsPanel;
import com.milatec.gl.configmanage.asmanage.ui.panel.ASInfoPanel;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.IDefine;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DialogAccountSubject extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Top panel in add and update modes; its name-field listener is registered in every mode.
     */
    private ASInfoPanel infoPanel = new ASInfoPanel();
    /**
     * Top panel in add-child mode, where the code is entered after the parent's code prefix.
     */
    private ASChildInfoPanel childInfoPanel = new ASChildInfoPanel();
    private ASElementsPanel elementPanel = new ASElementsPanel();
    /**
     * Service used for the code rule, the voucher-existence checks, saving, updating and
     * refreshing the element cache.
     */
    private IAccountantSubject accountSubject = (IAccountantSubject) BusinessFactory
            .getIAccountantSubject();
    private IElement element = (IElement) BusinessFactory.getIElement();
    /**
     * Subject loaded by the update and add-child constructors. The save methods build their own
     * local dto, which hides this field, but saveChildAs reads this.dto's id to check the parent
     * subject for vouchers.
     */
    private AccountantSubjectDTO dto = new AccountantSubjectDTO();;

    /**
     * Shown only in add and add-child modes; the update constructor hides it and never gives it a
     * listener.
     */
    private JButton addButton = new JButton("继续添加");
    private JButton sureButton = new JButton("确定");
    private JButton cancleButton = new JButton("取消");

    /**
     * Action that opened the dialog; it is refreshed after each save and supplies the subject list
     * for refreshUiAsInfo.
     */
    private AccountantSubjectAction parentUI;
    /**
     * Charset names used by compare to turn both strings to bytes and back before comparing them.
     */
    private static String _FromEncode_ = "GBK";
    private static String _ToEncode_ = "GBK";

    /**
     * Index 0 is the quantity-unit element and index 1 is the foreign-currency element; saveAs,
     * updateAs and saveChildAs match element names against these.
     */
    private static final String[] ELENAME = {"数量单位", "外币"};

    /**
     * Mode codes passed to initListener, startAllControls and stopAllControls to choose which
     * panel and buttons are affected.
     */
    private static int ADD = 1;
    private static int UPDATE = 2;
    private static int ADD_CHILD = 3;

    /**
     * Add mode: both buttons save a new top-level subject, and the element panel starts from the
     * full element catalogue with nothing preselected.
     */
    public DialogAccountSubject(AccountantSubjectAction asView) {
        super(Global.mainFrame, true);
        infoPanel.getChrCode().requestFocus();
        JSplitPane container = this.createUI(infoPanel, elementPanel);
        this.getContentPane().add(container);
        this.setSize(IDefine.INPUT_AS_SIZE);
        this.setResizable(false);
        this.setTitle("会计科目");
        parentUI = asView;
        this.initListener(ADD);
        try {
            // A failure to load the catalogue is only reported, so the dialog still opens with an
            // empty element panel.
            elementPanel.setDataForAdd(element.loadCoa());
        } catch (Exception e) {
            MessageBox box = new MessageBox("读取科目要素错误！",
                                            e.getMessage(),
                                            1,
                                            1);
            box.show();
        }

    }

    /**
     * Update mode: loads the subject in data into both panels and makes its code read-only.
     */
    public DialogAccountSubject(AccountantSubjectAction asView, XMLData data) {
        super(Global.mainFrame, true);

        JSplitPane container = this.createUI(infoPanel, elementPanel);
        this.getContentPane().add(container);
        this.setSize(IDefine.INPUT_AS_SIZE);
        this.setResizable(false);
        this.setTitle("会计科目");
        parentUI = asView;
        // Stays true if the canEditElements call below throws, so the element table then remains
        // editable.
        boolean canEditElements = true;
        this.initListener(UPDATE);
        try {
            // The subject's current element list lets the panel mark which catalogue elements are
            // already chosen.
            List eleList = (List) data.get("element.coaElement");
            elementPanel.setDataForUpdate(element.loadCoa(), eleList);
            elementPanel.setSpreadFlag((String) data.get("is_spread"));
        } catch (Exception e) {
            MessageBox box = new MessageBox("读取科目要素错误！",
                                            e.getMessage(),
                                            1,
                                            1);
            box.show();
        }
        if (data != null) {
            dto.setDataAs(data);
            try {
                canEditElements = accountSubject.canEditElements(dto);
            } catch (Exception e) {
                MessageBox box = new MessageBox("读取科目要素错误！",
                                                e.getMessage(),
                                                1,
                                                1);
                box.show();
            }
            // Element details are copied into the dto only when the record has an "elements"
            // entry; otherwise the element defaults from setDataAs stay in place.
            if (!DataTools.isNull(data.get("elements"))) {
                dto.getElement().setChrCode( (String) data.get("element.chrCode"));
                dto.getElement().setCoa( (XMLData) data.get("element.coa"));
                dto.getElement().setCoaElement( (List) data.get("element.coaElement"));
                dto.getElement().setRelationObject( (String) data.get("element.relationObject"));
            }
            infoPanel.setData(dto);
            elementPanel.autoCheckBox(dto.getElement());
            elementPanel.setFieldData(dto);
            elementPanel.setDefaultData(dto);
            elementPanel.stopFieldControls();
        }
        // The add button has no listener in update mode, so it is hidden.
        addButton.setVisible(false);
        infoPanel.getChrCode().setEditable( false);
        // Codes whose length is not 3 get type and kind locked, and the element table is locked
        // when the service says elements cannot be changed. For example, a code of "100101" has
        // length 6, so both boxes are disabled.
        if (dto.getAsCode().length() != 3) {
            infoPanel.getSubjectType().setEnabled(false);
            infoPanel.getSubjectKind().setEnabled(false);
            if (!canEditElements) {
                elementPanel.getTable().getRightActiveTable().setEnabled(
                        false);
            }
        }
    }

    /**
     * Add-child mode: data is the parent subject, whose fields and elements prefill the child
     * panel; when isAddChild is false, only the element catalogue is loaded.
     */
    public DialogAccountSubject(AccountantSubjectAction asView, XMLData data,
                                boolean isAddChild) {
        super(Global.mainFrame, true);

        // Uses the child info panel instead of infoPanel; infoPanel still exists and keeps its
        // name listener, but it is not displayed.
        JSplitPane container = this.createUI(childInfoPanel, elementPanel);
        this.getContentPane().add(container);
        this.setSize(IDefine.INPUT_AS_SIZE);
        this.setResizable(false);
        this.setTitle("会计科目");
        parentUI = asView;
        this.initListener(ADD_CHILD);
        try {
            List eleList = (List) data.get("element.coaElement");
            elementPanel.setDataForUpdate(element.loadCoa(), eleList);
            elementPanel.setSpreadFlag((String) data.get("is_spread"));
        } catch (Exception e) {
            MessageBox box = new MessageBox("读取科目要素错误！",
                                            e.getMessage(),
                                            1,
                                            1);
            box.show();
        }
        if (isAddChild && data != null) {
            dto.setDataAs(data);
            if (!DataTools.isNull(data.get("elements"))) {
                dto.getElement().setChrCode( (String) data.get("element.chrCode"));
                dto.getElement().setCoa( (XMLData) data.get("element.coa"));
                dto.getElement().setCoaElement( (List) data.get("element.coaElement"));
                dto.getElement().setRelationObject( (String) data.get("element.relationObject"));
                // When the parent already has elements, the child's element table is locked so it
                // keeps the parent's elements.
                elementPanel.getTable().getRightActiveTable().setEnabled(
                        false);
            }
            childInfoPanel.setData(dto);
            elementPanel.autoCheckBox(dto.getElement());
            elementPanel.setFieldData(dto);
            elementPanel.setDefaultData(dto);
            elementPanel.stopFieldControls();
        }
    }

    /**
     * The parameters hide the fields of the same name, so the top component can be either info
     * panel. An inner split holds the info panel above the element panel, and an outer split holds
     * that above a right-aligned button row.
     */
    private JSplitPane createUI(JComponent infoPanel, JComponent elementPanel) {
        // Truncates to 155 pixels, the fixed height of the info area; a divider size of 0 means
        // the user cannot drag it.
        int infoHeight = new Double(155.4).intValue();
        JSplitPane contentPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        contentPanel.setBorder(new TitledBorder("科目信息"));
        contentPanel.setTopComponent(infoPanel);
        contentPanel.setBottomComponent(elementPanel);
        contentPanel.setDividerLocation(infoHeight);
        contentPanel.setDividerSize(0);

        JPanel buttomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttomPanel.add(addButton);
        buttomPanel.add(sureButton);
        buttomPanel.add(cancleButton);
        // The rigid area adds a 20-pixel gap after the cancel button at the right edge.
        buttomPanel.add(Box.createRigidArea(new Dimension(20, 0)));

        JSplitPane container = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
        container.setTopComponent(contentPanel);
        container.setBottomComponent(buttomPanel);
        // Truncates to 352 pixels, where the outer divider separates the form from the buttons.
        int topPanelHeight = new Double(352.8).intValue();
        container.setDividerLocation(topPanelHeight);
        container.setDividerSize(1);

        return container;
    }

    /**
     * Each constructor calls this exactly once, so each button gets at most one save listener. The
     * name-field, enter-key and cancel listeners are added whatever the mode.
     */
    private void initListener(int operateType) {
        if (operateType == ADD) {
            addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    infoPanel.getChrCode().requestFocus();
                    saveAsWithContinue(); //保存且继续添加
                }
            });
            sureButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    saveAsWithQuit(); //保存且退出
                }
            });
        } else if (operateType == UPDATE) {
            // In update mode the confirm button calls updateAs directly, because updateAs closes
            // the dialog itself after a confirmed save.
            sureButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateAs(); //保存且退出
                }
            });
        } else if (operateType == ADD_CHILD) {
            addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    childInfoPanel.getChrCodeEnd().requestFocus();
                    saveChildAsWithContinue(); //保存且继续添加
                }
            });
            sureButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    saveChildAsWithQuit(); //保存且退出
                }
            });
        }

        // Any insert or removal in the subject name recomputes the whole help code from the
        // current text, so the help code always follows the name.
        infoPanel.getChrName().getDocument()
                .addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent arg0) {
                System.out.println("changedUpdate");
            }

            public void insertUpdate(DocumentEvent arg0) {
                infoPanel.getHelpCode().setValue(getPy(infoPanel.
                        getChrName()
                        .getText()));
            }

            public void removeUpdate(DocumentEvent arg0) {
                infoPanel.getHelpCode().setValue(getPy(infoPanel.
                        getChrName()
                        .getText()));
            }

        });

        // Keeps the child panel's help code in step with its name field in the same way as the
        // block above.
        childInfoPanel.getChrName().getDocument()
                .addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent arg0) {
                System.out.println("changedUpdate");
            }

            public void insertUpdate(DocumentEvent arg0) {
                childInfoPanel.getHelpCode().setValue(getPy(childInfoPanel.
                        getChrName()
                        .getText()));
            }

            public void removeUpdate(DocumentEvent arg0) {
                childInfoPanel.getHelpCode().setValue(getPy(childInfoPanel.
                        getChrName()
                        .getText()));
            }

        });

        // Pressing Enter in the child code field moves focus on to the name field.
        childInfoPanel.getChrCodeEnd().addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    childInfoPanel.getChrName().requestFocus();
                }
            }
        });

        cancleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                quit();
            }
        });
    }

    /**
     * 保存且退出
     */
    public void saveAsWithQuit() {
        // Closes only when saveAs returns true, which happens whenever no exception was thrown,
        // even if the service reported a failed save.
        if (saveAs()) {
            quit();
        }
    }

    /**
     * 保存且继续添加
     */
    public void saveAsWithContinue() {
        // saveAs has already disabled the controls with stopAllControls(ADD); this re-enables them
        // and clears the form for the next entry.
        if (saveAs()) {
            startAllControls(ADD);
        }
    }

    /**
     * 保存且退出
     */
    public void saveChildAsWithQuit() {

        // Closes only when the child was actually saved, because saveChildAs returns false when
        // the service reports failure.
        if (saveChildAs()) {
            quit();
        }
    }

    /**
     * 保存且继续添加
     */
    public void saveChildAsWithContinue() {
        // Re-enables the child panel after saveChildAs disabled it, so another child can be
        // entered under the same parent.
        if (saveChildAs()) {
            startAllControls(ADD_CHILD);
        }
    }

    /**
     * 新增会计科目
     * @return boolean
     */
    public boolean saveAs() {
        String fieldValue = "";
        XMLData data = null;
        // Local dto built from the info panel; it hides the field of the same name.
        AccountantSubjectDTO dto = infoPanel.getData();
        dto.setIsSpread(elementPanel.getSpreadFlag());
        // Returns false without any message when the element panel yields no data.
        if (elementPanel.getData() == null) {
            return false;
        }
        List list = elementPanel.getData().getCoaElement();
        // Rejects a subject carrying both foreign currency and quantity unit, so at most one of
        // the two branches in the loop below can fire.
        if (!checkElement(list)) {
            BookUIUtil.getMessageBox( "设置辅助核算失败！",
                    "会计科目不能同时设置外币和数量单位辅助核算！").show();
            return false;
        }
        // Whichever of the two special elements is selected takes the element panel's field value,
        // and the other DTO field is cleared to "". A null field value aborts the save without a
        // message.
        for (int i = 0; i < list.size(); i++) {
            data = (XMLData) list.get(i);
            if (data.get("ele_name").equals(ELENAME[1])) {
                fieldValue = elementPanel.getFieldData();
                if (fieldValue == null) {
                    return false;
                }
                dto.setForeignMon(fieldValue);
                dto.setUnitNum("");
            } else if (data.get("ele_name").equals(ELENAME[0])) {
                fieldValue = elementPanel.getFieldData();
                if (fieldValue == null) {
                    return false;
                }
                dto.setUnitNum(fieldValue);
                dto.setForeignMon("");

            }
        }
        // The element record takes the subject code as its own code, so the two are stored under
        // the same code.
        dto.setElement(elementPanel.getData()); //要素类别
        dto.getElement().setChrCode(dto.getAsCode()); //科目编码

        try {
            String rule = accountSubject.loadAsCodeRule();
            // The rule is a dash-separated list of segment lengths, and the first segment is the
            // length of a top-level code. With a rule of "4-2-2", "1001" passes and "100" throws
            // "must be 4 digits"; the catch below shows that message.
            if (dto.getAsCode().length() != Integer.parseInt(rule.split("-")[0])) {
                throw new Exception("一级科目编码位数应为：" +
                                    Integer.parseInt(rule.split("-")[0]));
            }
            // The element cache is refreshed only after a successful save, so later element
            // lookups include the new subject.
            if (accountSubject.saveAs(dto)) {
            	accountSubject.refreshElementCache();
                MessageBox box = new MessageBox("科目保存成功！",
                                                2,
                                                1);
                box.show();

            } else {
                MessageBox box = new MessageBox("科目保存失败！",
                                                1,
                                                1);
                box.show();
            }
            // Reached after either the success or the failure message, so the form is locked, the
            // parent refreshed and true returned in both cases.
            stopAllControls(ADD);
            refreshParent(); //刷新父窗口
            return true;
        } catch (Exception e) {
            MessageBox box = new MessageBox("保存科目出错！", e.getMessage(),
                                            1,
                                            1);
            box.show();
            return false;
        }
    }

    /**
     * 修改会计科目
     * @return boolean
     */
    public boolean updateAs() {
        XMLData data = null;
        String FieldValue = "";
        // Reads the same panel and goes through the same element checks as saveAs; unlike saveAs,
        // it does not check the code length against the rule.
        AccountantSubjectDTO dto = infoPanel.getData();
        dto.setIsSpread(elementPanel.getSpreadFlag());
        if (elementPanel.getData() == null) {
            return false;
        }
        List list = elementPanel.getData().getCoaElement();
        if (!checkElement(list)) {
            BookUIUtil.getMessageBox( "设置辅助核算失败！",
                    "会计科目不能同时设置外币和数量单位辅助核算！").show();
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            data = (XMLData) list.get(i);
            if (data.get("ele_name").equals(ELENAME[1])) {
                FieldValue = elementPanel.getFieldData();
                if (FieldValue == null) {
                    return false;
                }
                dto.setForeignMon(FieldValue);
                dto.setUnitNum("");
            } else if (data.get("ele_name").equals(ELENAME[0])) {
                FieldValue = elementPanel.getFieldData();
                if (FieldValue == null) {
                    return false;
                }
                dto.setUnitNum(FieldValue);
                dto.setForeignMon("");
            }
        }
        dto.setElement(elementPanel.getData()); //要素类别
        dto.getElement().setChrCode(dto.getAsCode()); //科目编码

        try {
            int r;
            // A confirmation is asked only when vouchers already exist for this subject; otherwise
            // r is 0 and the update goes ahead.
            if (accountSubject.isVoucherExistInAs(dto.getChrId())) {
                r = DialogUtil.showConfirmDialog("该会计科目已经有凭证发生，是否继续修改?",
                        "提示");
            } else {
                r = 0;
            }
            // Any result other than 0 skips the update, the refresh and the close, yet still
            // returns true and leaves the dialog open.
            if (r == 0) {

                if (accountSubject.updateAs(dto)) {
                	accountSubject.refreshElementCache();

                    MessageBox box = new MessageBox("科目保存成功！",
                                                    2,
                                                    1);
                    box.show();
                } else {
                    MessageBox box = new MessageBox("科目保存失败！",
                                                    1,
                                                    1);
                    box.show();
                }
                // Closes the dialog after either the success or the failure message.
                refreshParent(); //刷新父窗口
                quit();
            }
            return true;
        } catch (Exception e) {
            MessageBox box = new MessageBox("保存科目出错！", e.getMessage(),
                                            1,
                                            1);
            box.show();
            return false;
        }
    }


    /**
     * 新增下级科目
     *
     * @return boolean
     */
    public boolean saveChildAs() {
        String FieldValue = "";
        XMLData data = null;
        // Child DTO from the child info panel; its code has the form parent-code "-" own-code, and
        // the voucher check below uses this.dto, the parent loaded by the constructor.
        AccountantSubjectDTO dto = childInfoPanel.getData();
        dto.setIsSpread(elementPanel.getSpreadFlag());
        if (elementPanel.getData() == null) {
            return false;
        }
        List list = elementPanel.getData().getCoaElement();
        if (!checkElement(list)) {
            BookUIUtil.getMessageBox( "设置辅助核算失败！",
                    "会计科目不能同时设置外币和数量单位辅助核算！").show();
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            data = (XMLData) list.get(i);
            if (data.get("ele_name").equals(ELENAME[1])) {
                FieldValue = elementPanel.getFieldData();
                if (FieldValue == null) {
                    return false;
                }
                dto.setForeignMon(FieldValue);
                dto.setUnitNum("");
            } else if (data.get("ele_name").equals(ELENAME[0])) {
                FieldValue = elementPanel.getFieldData();
                if (FieldValue == null) {
                    return false;
                }
                dto.setUnitNum(FieldValue);
                dto.setForeignMon("");
            }
        }
        dto.setElement(elementPanel.getData()); //要素类别
        dto.getElement().setChrCode(dto.getAsCode()); //科目编码

        try {
            // When the parent already has vouchers, the user is asked whether to add a child; a
            // box result of 2 cancels with false and nothing saved.
            boolean result = accountSubject.isVoucherExistInAs(this.dto.getChrId());
            if (result) {
            	MessageBox box = new MessageBox("该科目有凭证发生，是否增加下级科目？", 2,
                        3);
        		box.show();
        		if(box.result == 2){
        			return false;
        		}
            }
            String rule = accountSubject.loadAsCodeRule();
            // The child's level is the parent's level plus one, and it may not exceed the number
            // of rule segments. With rule "4-2-2-2-2" (five segments), a parent at level 5 gives
            // level 6 and throws.
            int level = Integer.parseInt(dto.getParentLevel()) + 1;
            if (level > rule.split("-").length) {
                throw new Exception("科目编码级次不能超过五级限制！");
            }
            // Only codes that contain a dash get their own part checked. For parent level "1" and
            // rule "4-2-2-2-2", the level is 2 and segment index 1 requires length 2, so "1001-01"
            // passes and "1001-1" throws.
            if (dto.getAsCode().split("-").length > 1) { //如果科目编码包含父码
            	if (dto.getAsCode().split("-")[1].length() != Integer.parseInt(rule.split("-")[level - 1]))
                    throw new Exception("本级科目编码位数不符合级次规则！规则为：" +
                                        rule);

            }
            // Unlike saveAs, only a successful save locks the form and refreshes; a failure
            // returns false, so the quit and continue wrappers do nothing.
            if (accountSubject.saveChildAs(dto)) {
            	accountSubject.refreshElementCache();
                MessageBox box = new MessageBox("科目保存成功！",
                                                2,
                                                1);
                box.show();
                stopAllControls(ADD_CHILD);
                refreshParent(); //刷新父窗口
                // Reloads the parent's row so the child panel shows the parent as it is after the
                // save.
                refreshUiAsInfo();
                return true;
            } else {
                MessageBox box = new MessageBox("科目保存失败！",
                                                1,
                                                1);
                box.show();
                return false;
            }

        } catch (Exception e) {
            MessageBox box = new MessageBox("保存科目出错！", e.getMessage(),
                                            1,
                                            1);
            box.show();
            return false;
        }
    }

    /**
     * 下级科目生成后，刷新此界面会计科目数据
     */
    public void refreshUiAsInfo() {
        // Finds the parent again in the refreshed list: the code part before the dash is matched
        // against the subjects of the same type.
        AsListDTO asListDto = parentUI.getAsListDto();
        // A single DTO is refilled by setDataAs for each list entry, and the first entry whose
        // code matches is shown.
        AccountantSubjectDTO dto = new AccountantSubjectDTO();
        String asType = childInfoPanel.getData().getAsType();
        String asCode = childInfoPanel.getData().getAsCode().split("-")[0];
        List asList = asListDto.getSubAs(DataTools.toint(asType));
        int size = asList.size();
        for (int i = 0; i < size; i++) {
            dto.setDataAs( (XMLData) asList.get(i));
            if (asCode.equals(dto.getAsCode())) {
                childInfoPanel.setData(dto);
                elementPanel.autoCheckBox(dto.getElement());
                // If no entry matches, the panel is left as it was.
                return;
            }
        }
    }

    /**
     * 使所有的控制基本可用
     */
    public void startAllControls(int operateType) {
        // Add mode clears both the info panel and the element panel for a new subject. Add-child
        // mode clears only the child panel, so the child keeps the element choices already made.
        // Any other mode only re-enables the element panel and the confirm button.
        if (operateType == ADD) {
            infoPanel.startAllControls();
            infoPanel.continueAddNew();
            elementPanel.continueAddNew();
        } else if (operateType == ADD_CHILD) {
            childInfoPanel.startAllControls();
            childInfoPanel.continueAddNew();
        }
        // The confirm button is re-enabled here because stopAllControls disabled it after the
        // previous save.
        elementPanel.startAllControls();
        sureButton.setEnabled(true);
    }

    /**
     * 使所有的控制不可用
     */
    public void stopAllControls(int operateType) {
        // Reverses startAllControls: the panel for the mode, the element panel and the confirm
        // button are disabled; any other mode touches only the element panel and the button.
        if (operateType == ADD) {
            infoPanel.stopAllControls();
        } else if (operateType == ADD_CHILD) {
            childInfoPanel.stopAllControls();
        }
        elementPanel.stopAllControls();
        sureButton.setEnabled(false);
    }

    //刷新当前界面（父界面）
    public void refreshParent() {
        // Asks the action that opened the dialog to reload its subject list.
        parentUI.refresh();
    }

    public void quit() {
        this.dispose();
    }

    // 取汉字拼音首字母作为助记码，非汉字原样保留
    public String getPy(String a) {
        // Builds the help code one character at a time. Characters that compare below the lowest
        // boundary character are kept as they are, and those that compare above the highest
        // boundary character are dropped. Characters in between get the letter of the first
        // boundary, tested from the highest down, that they are not below; for example, a
        // character between the "b" and "c" boundaries gets "b". For an empty name the result is
        // "".
        String result = "";
        for (int i = 0; i < a.length(); i++) {
            String current = a.substring(i, i + 1);
            // A pair that compare splits into one positive and one negative code returns the
            // negative code, so such characters land in this keep-as-is branch.
            if (compare(current, "啊") < 0) {
                result = result + current;
            } else if ( (compare(current, "啊") >= 0) &&
                       (compare(current, "座") <= 0)) {
                if (compare(current, "匝") >= 0) {
                    result = result + "z";
                } else if (compare(current, "压") >= 0) {
                    result = result + "y";
                } else if (compare(current, "昔") >= 0) {
                    result = result + "x";
                } else if (compare(current, "挖") >= 0) {
                    result = result + "w";
                } else if (compare(current, "塌") >= 0) {
                    result = result + "t";
                } else if (compare(current, "撒") >= 0) {
                    result = result + "s";
                } else if (compare(current, "然") >= 0) {
                    result = result + "r";
                } else if (compare(current, "期") >= 0) {
                    result = result + "q";
                } else if (compare(current, "啪") >= 0) {
                    result = result + "p";
                } else if (compare(current, "哦") >= 0) {
                    result = result + "o";
                } else if (compare(current, "拿") >= 0) {
                    result = result + "n";
                } else if (compare(current, "妈") >= 0) {
                    result = result + "m";
                } else if (compare(current, "垃") >= 0) {
                    result = result + "l";
                } else if (compare(current, "喀") >= 0) {
                    result = result + "k";
                } else if (compare(current, "击") > 0) {
                    result = result + "j";
                } else if (compare(current, "哈") >= 0) {
                    result = result + "h";
                } else if (compare(current, "噶") >= 0) {
                    result = result + "g";
                } else if (compare(current, "发") >= 0) {
                    result = result + "f";
                } else if (compare(current, "蛾") >= 0) {
                    result = result + "e";
                } else if (compare(current, "搭") >= 0) {
                    result = result + "d";
                } else if (compare(current, "擦") >= 0) {
                    result = result + "c";
                } else if (compare(current, "芭") >= 0) {
                    result = result + "b";
                } else if (compare(current, "啊") >= 0) {
                    result = result + "a";
                }
            }
        }
        return result;
    }

    /**
     * Compares two strings by first turning each into bytes with the _FromEncode_ charset and back
     * to a String with _ToEncode_, then passing both to chineseCompareTo.
     */
    public static int compare(String str1, String str2) {
        int result = 0;
        String m_s1 = null;
        String m_s2 = null;
        try {
            m_s1 = new String(str1.getBytes(_FromEncode_), _ToEncode_);
            m_s2 = new String(str2.getBytes(_FromEncode_), _ToEncode_);
        } catch (Exception e) {
            // If either conversion throws, it falls back to the ordinary UTF-16 ordering of
            // String.compareTo.
            return str1.compareTo(str2);
        }
        result = chineseCompareTo(m_s1, m_s2);
        return result;
    }

    /**
     * Compares the strings character by character using their byte codes from getCharCode, and
     * returns at the first difference.
     */
    public static int chineseCompareTo(String s1, String s2) {
        int len1 = s1.length();
        int len2 = s2.length();
        int n = Math.min(len1, len2);

        for (int i = 0; i < n; i++) {
            int s1_code = getCharCode(s1.charAt(i) + "");
            int s2_code = getCharCode(s2.charAt(i) + "");
            // The product is negative when exactly one of the two codes is negative; returning the
            // smaller one makes the result negative whichever argument holds it.
            if ( (s1_code * s2_code) < 0) {
                return Math.min(s1_code, s2_code);
            } else {
                if (s1_code != s2_code) {
                    return s1_code - s2_code;
                }
            }

        }
        // When one string is a prefix of the other, the shorter one sorts first; equal strings
        // give 0.
        return len1 - len2;
    }

    /**
     * Combines up to three bytes of the string's default-charset encoding in base 100: a single
     * byte 65 gives 65, and two bytes b0, b1 give b0*100 + b1. Null or empty input gives -1.
     */
    public static int getCharCode(String s) {
        if (s == null || s.equals("")) {
            return -1;
        }
        byte[] b = s.getBytes();
        int value = 0;
        for (int i = 0; i < b.length; i++) {
            if (i > 2) {
                break;
            } else {
                // Java bytes are signed, so any byte of 128 or more turns negative and usually
                // makes the whole code negative; with three bytes at most, the value stays far
                // inside int range.
                value = value * 100 + b[i];
            }
        }
        return value;
    }
    /**
     * 判断是否同时设置了外币和数量单位
     */
	 private boolean checkElement(List coaElement){
    	// Counts matches of the two special element names and returns false at the second one, so
    	// two foreign-currency entries are rejected as well as one of each. An empty list returns
    	// true.
    	int flag = 0;
    	XMLData coaData = null;
    	for(int i = 0;i < coaElement.size();i++){
    		coaData = (XMLData)coaElement.get(i);
    		if( coaData.get("ele_name").equals("外币")||
    			coaData.get("ele_name").equals("数量单位")){
    			if(flag == 0){
    				flag = 1;
    				}
    			else if(flag == 1) return false;
    			}
    		}
    	return true;
	 	}
    }
