/*
 * Supplies tree assist data for dictionary elements. The records come either from externally
 * supplied XML or from a query to the control dictionary service. initial maps the tree to the
 * chr_id, chr_code, chr_name, parent_id and is_leaf columns. excuteQuery builds a condition string
 * from the search condition, an optional level cap and an enabled filter, and stores the result in
 * data.
 */
package com.milatec.gl.core.base.ui.controls;

import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Arrays;

import org.springframework.beans.factory.BeanFactory;

public class TreeAssistRefModelExtend extends TreeAssistRefModel {

    /**
     * Data sources listed here also get the set year and set id filters.
     */
    protected static final String[] SPECIAL_ELEMENTS = new String[] { "AS" };
    /**
     * Only values above zero add a level cap, so -1 means no cap.
     */
    protected int                   level            = -1;

    public TreeAssistRefModelExtend() {
        initial();
    }

    public TreeAssistRefModelExtend(String source) {
        dataSource = source;
        initial();
    }

    public TreeAssistRefModelExtend(String source, int level) {
        // Delegates so that initial runs before the level is set.
        this(source);
        this.level = level;
    }

    public TreeAssistRefModelExtend(XMLData xmlData) {
        initial();
        // Marks the data as external so excuteQuery returns at once; a null xmlData leaves data
        // unchanged.
        setIsValueFromOut(true);
        if (xmlData != null) {
            data = xmlData.getRecordList();
        }
    }

    protected void initial() {
        pkField = "chr_id";
        nameField = new String[2];
        nameField[0] = "chr_code";
        nameField[1] = "chr_name";
        parentLevelField = "parent_id";
        isLeafField = "is_leaf";
    }

    /**
     * 通过控件字典服务查询要素数据，按层级、启用状态等条件过滤并按编码排序；数据来自外部时不查询
     */
    public void excuteQuery() {
        if (this.isValueFromOut()) {
            return;
        }

        // With the two name fields the columns become chr_code, chr_name, chr_id, parent_id,
        // is_leaf.
        String columns[] = new String[ nameField.length + 3 ];
        int i;
        for (i = 0; i < nameField.length; i++) {
            columns[i] = nameField[i];
        }

        columns[i] = pkField;
        columns[ i + 1 ] = parentLevelField;
        columns[ i + 2 ] = isLeafField;

        if (!this.isValueFromOut()) {
            IControlDictionary dictionary = null;
            // Login mode 0 takes the service from the local bean factory, and any other mode uses
            // SessionUtil.getOffServerBean.
            if (Global.loginmode == 0) {
                BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
                dictionary = (IControlDictionary) cfactory.getBean("sys.controlDictionaryService");
            } else {
                dictionary = (IControlDictionary) SessionUtil.getOffServerBean("sys.controlDictionaryService");
            }

            FPaginationDTO page = new FPaginationDTO();
            page.setCurrpage(-1);
            page.setPagecount(10);
            String dataSource = getDataSource();
            String conditions = "";
            // A null coaId is replaced by an empty string before it is passed to the query.
            this.setCoaId((this.getCoaId() == null) ? "" : this.getCoaId());
            conditions = this.getSearchCondition();
            // For level 3 this appends " and level_num <= 3".
            if (this.level > 0) {
                conditions += " and level_num <= " + String.valueOf(this.level);
            }
            // Both branches end with the order by clause, so no condition may be appended after
            // this step.
            if (Arrays.asList(SPECIAL_ELEMENTS).contains(dataSource)) {
                conditions += " and set_year = " + Global.getSetYear() + " and st_id = '" + Global.getSetId() + "' and enabled=1 order by chr_code";
            } else {
                conditions += " and enabled=1 order by chr_code";
            }
            data = dictionary.findEleValues(getDataSource(), page, columns, this.isNeedRight(), this.getCoaId(), this.getCtrlElementValues(), conditions);
        }
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
