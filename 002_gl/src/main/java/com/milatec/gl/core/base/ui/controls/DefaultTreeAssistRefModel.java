/*
 * Supplies tree rows for an assist-reference control, either from an XMLData record list given at
 * construction or by querying the control-dictionary service. initial fixes the id, code, name,
 * parent and leaf field names used for both sources. excuteQuery does nothing when the values come
 * from outside; otherwise it fetches rows with page -1 and page size 10 into data.
 */
package com.milatec.gl.core.base.ui.controls;

import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import org.springframework.beans.factory.BeanFactory;

public class DefaultTreeAssistRefModel extends TreeAssistRefModel{  /**
   * 默认构造方法，不填写DataSource
   */
  public DefaultTreeAssistRefModel()
  {
    initial();



  }  /**
   * 如果填写DataSource的值.直接填入DataSource的值.可以不是IControlDictionary中列表的值.
   * @param dataSource String
   */
  public DefaultTreeAssistRefModel(String dataSource)
  {
    this.dataSource = dataSource;
    initial();
  }
  /**
   * 通过XMLData构造数据
   * @param xml XMLData
   */
  public DefaultTreeAssistRefModel(XMLData xml)
  {
    initial();
    // Marks the values as supplied from outside so that excuteQuery returns at once; a null xml
    // leaves data as it was.
    this.setIsValueFromOut(true);
    if(xml!=null)
      this.data = xml.getRecordList();
  }  protected void initial()
  {
    pkField = "chr_id";
    nameField = new String[2];
    nameField[0] = "chr_code";
    nameField[1] = "chr_name";
    parentLevelField = "parent_id";
    isLeafField = "is_leaf";
  }
  public void excuteQuery() {
    if(this.isValueFromOut())
      return;
    String[] names = null;
    int i=0;
    // The requested columns are the name fields followed by the key, parent and leaf fields:
    // chr_code, chr_name, chr_id, parent_id, is_leaf.
    names = new String[nameField.length + 3];
    for(i=0; i<nameField.length;i++){
      names[i] = nameField[i];
    }
    names[i] = pkField;
    names[i + 1] = parentLevelField;
    names[i + 2] = isLeafField;

    IControlDictionary interfaceObject = null;
if(!this.isValueFromOut()){
    // A loginmode of 0 uses a Spring bean factory built from the dictionary XML; any other mode
    // asks SessionUtil for the off-server bean.
    if(Global.loginmode == 0) {
		BeanFactory cfactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
		interfaceObject = (IControlDictionary) cfactory
				.getBean("sys.controlDictionaryService");
	} else {
		interfaceObject = (IControlDictionary) SessionUtil
				.getOffServerBean("sys.controlDictionaryService");
	}
    								FPaginationDTO pageparams=new FPaginationDTO();
    								pageparams.setCurrpage(-1);

    								pageparams.setPagecount(10);
    								// Unlike the table model, isNeedRight is passed through and no
    								// prefix filter is added; the condition still appends
    								// enabled=1 and ordering by chr_code.
    								data = interfaceObject.findEleValues(this.getDataSource(),pageparams, names, this.isNeedRight(), this.getCoaId()==null?"":this.getCoaId(), this.getCtrlElementValues(),this.getSearchCondition() + " and enabled=1 order by chr_code");
}

  }
}
