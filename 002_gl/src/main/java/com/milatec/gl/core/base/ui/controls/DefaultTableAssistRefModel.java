/*
 * Supplies paged rows for a table assist-reference control from the control-dictionary service.
 * Both constructors fix the key, name and column fields (chr_id, chr_code, chr_name) and the
 * column titles. excuteQuery builds a prefix filter over those columns, fetches one page of rows
 * into data, and returns the total count carried in the first row.
 */
package com.milatec.gl.core.base.ui.controls;

import com.milatec.pf.control.TableAssistRefModel;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;

import org.springframework.beans.factory.BeanFactory;

/**
 * FTableAssistRef的默认模型，通过xml中配置dataSource字段
 * 对应IControlDictionary中的数据源
 */
public class DefaultTableAssistRefModel extends TableAssistRefModel{
  /**
   * create
   */
  public DefaultTableAssistRefModel()
  {
    getinitialData();
  }
  /**
   * create
   * @param dataSource String
   */
  public DefaultTableAssistRefModel(String dataSource)
  {
    this.dataSource = dataSource;
    getinitialData();
  }
  /**
   * 构造为分页的数据源
   * @param pages int
   * @param pageRows int
   * @param sqlstr String
   * @return int
   */
  public int excuteQuery(int pages,int pageRows, String sqlstr){
    // For input ab the loop builds " chr_id like 'ab%' or chr_code like 'ab%' or chr_name like
    // 'ab%' or"; dropping the last three characters removes the trailing " or" before the text is
    // wrapped in " and (...)". Null or empty input leaves the filter empty.
    String codePart="";
    if(sqlstr!=null&&sqlstr.length()>0)
    {
      // 转义单引号, 防止拼接到SQL中的查询文本破坏语句
      String escaped=sqlstr.replaceAll("'", "''");
      StringBuffer clause=new StringBuffer();
      for(int i=0;i<this.columnId.length;i++)
      {
        clause.append(" ");
        clause.append(this.columnId[i]);
        clause.append(" like '");
        clause.append(escaped);
        clause.append("%' or");
      }
      codePart=" and ("+clause.substring(0,clause.length()-3)+")";
    }
    IControlDictionary interfaceObject=null;
    // A loginmode of 0 gets the service bean from a Spring bean factory built from the dictionary
    // XML; any other mode asks SessionUtil for the off-server bean.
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
    pageparams.setCurrpage(pages);
    pageparams.setPagecount(pageRows);
    // The final condition is the prefix filter, then getSearchCondition, then enabled=1, ordered
    // by chr_code; a null coa id is sent as an empty string.
    data = interfaceObject.findEleValues(this.getDataSource(),pageparams, this.columnId, true, this.getCoaId()==null?"":this.getCoaId(), this.getCtrlElementValues(),codePart + this.getSearchCondition() + " and enabled=1 order by chr_code");

    int TotalCount=0;
    // total_count is read as a String from the first row's HashMap and parsed; an empty result
    // returns 0.
    if(data.size()>0)
    {
      TotalCount=Integer.valueOf((String)((HashMap)data.get(0)).get("total_count")).intValue();
    }
    return TotalCount;
  }
  /**
   * 初始化数据源的状态
   */
  private void getinitialData() {
    pkField = "chr_id";
    nameField = new String[2];
    nameField[0] = "chr_code";
    nameField[1] = "chr_name";
    columnTitle = new String[3];
    columnTitle[0] = "ID";
    columnTitle[1] = "\u7f16\u7801";
    columnTitle[2] = "\u540d\u79f0";
    columnId = new String[3];
    columnId[0] = "chr_id";
    columnId[1] = "chr_code";
    columnId[2] = "chr_name";
  }
}
