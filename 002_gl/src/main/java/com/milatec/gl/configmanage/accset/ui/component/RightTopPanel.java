/*
 * Edits the common settings of an account book: code, name, type, main title and an auxiliary
 * query condition. setData fills the fields from an AccBookCommonConditionDto and keeps its
 * advanced SQL and element string in hidden fields; getData writes all of them back. The '...'
 * button opens an AdvanceQueryView seeded from those hidden values. When the dialog returns result
 * 1, the button's listener rebuilds the SQL fragment over gvd columns, the '#'/';' element string
 * and the display text. setControlFlag switches which fields can be edited.
 */
package com.milatec.gl.configmanage.accset.ui.component;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.SubjectAccBookConditionDto;
import com.milatec.gl.configmanage.autovouset.ui.component.AdvanceQueryView;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 说明：设置主界面主体panel的右上部分，即用于设置账簿信息
 */
public class RightTopPanel
  extends JPanel {

  private static final long serialVersionUID = -2676777457401404561L;

  private JPanel panel = new JPanel();

  private FTextField accBookCode = new FTextField("  账簿编码:");

  private FTextField accBookName = new FTextField("  账簿名称:");
  
  private FTextField accBookMainTitle = new FTextField("  账簿主标题:");

  private FTextField assistQueryConditon = new FTextField("  辅助查询条件:");

  private FComboBox accBookType = new FComboBox("  账簿类型");

  private FButton setButton = new FButton();

  private String advancedSql = "";

  /**
   * Holds one record per condition, with records separated by '#' and each record made of seven
   * ';'-separated fields in the order of the name array in initListener.
   */
  private String eleSqlStr = "";

  /**
   * Nine code#label entries joined by '+' for the type combo's ref model.
   */
  String ACCBOOK_TYPE_COMBO = "0#总账+1#三栏明细账+2#科目余额表+3#外币账+" +
      "4#数量账+5#对账单+6#月报+7#现金流量表+8#多栏明细账";

  /**
   * 描述：构造函数，调用了初始化界面的几个方法
   */
  public RightTopPanel() {
    // initUI runs first so the type combo already has its model when createUI lays it out and
    // wires the button.
    initUI();
    createUI();
    this.setName("帐簿设置详细信息");
  }

  /**
   * 描述：创建账簿信息panel上的各个控件
   */
  private void createUI() {
    panel.setPreferredSize(new Dimension(500, 300));
    panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
    // The second TableConstraints values in each row add up to 120, the value given to the layout.
    // That is 90 for a field plus a 30 spacer, and on the last row 90 + 20 + 10 for the condition
    // field, the '...' button and a spacer.
    panel.setLayout(new RowPreferedLayout(120));
    accBookCode.setProportion((float) 0.3);
    panel.add(accBookCode, new TableConstraints(1, 90));
    panel.add(new FBlankPanel(), new TableConstraints(1, 30));
    accBookName.setProportion((float) 0.3);
    panel.add(accBookName, new TableConstraints(1, 90));
    panel.add(new FBlankPanel(), new TableConstraints(1, 30));
    accBookType.setProportion((float) 0.3);
    panel.add(accBookType, new TableConstraints(1, 90));
    panel.add(new FBlankPanel(), new TableConstraints(1, 30));
    
    
    accBookMainTitle.setProportion((float) 0.3);
    panel.add(accBookMainTitle, new TableConstraints(1, 90));
    panel.add(new FBlankPanel(), new TableConstraints(1, 30));
    
    
    assistQueryConditon.setProportion((float) 0.3);
    panel.add(assistQueryConditon, new TableConstraints(1, 90));
    setButton.setTitle("...");
    panel.add(setButton, new TableConstraints(1, 20));
    panel.add(new FBlankPanel(), new TableConstraints(1, 10));

    this.setLayout(new BorderLayout());
    this.add(panel, java.awt.BorderLayout.WEST);
    initListener();
  }

  public void initUI() {
    accBookType.setRefModel(ACCBOOK_TYPE_COMBO);

  }

  /**
   * 描述：向界面填充数据
   */
  public void setData(AccBookCommonConditionDto dto) {
   
	 accBookCode.setValue(dto.getAccBookCode());
	 accBookName.setValue(dto.getAccBookName());
	 accBookMainTitle.setValue(dto.getAccBookTitle());
	 assistQueryConditon.setValue(dto.getOtherAccBookQuery());
	  // The two SQL strings have no visible control. They are kept so the '...' dialog can be
	  // seeded with them and getData can hand them back.
	  advancedSql = dto.getAdvancedSql();
	  eleSqlStr = dto.getEleSql();
  }

  /**
   * 描述：从界面获得数据
   */
  public void getData(AccBookCommonConditionDto dto) {
	  
    if (dto instanceof SubjectAccBookConditionDto) {
      SubjectAccBookConditionDto sDto = (SubjectAccBookConditionDto) dto;
      sDto.setAccBookCode((String) accBookCode.getValue());
	   sDto.setAccBookName((String) accBookName.getValue());
	   sDto.setAccBookType((String) accBookType.getValue());
	   sDto.setAccBookTitle((String) accBookMainTitle.getValue());
	   sDto.setOtherAccBookQuery((String) assistQueryConditon.getValue());
	   sDto.setAdvancedSql(advancedSql);
	   sDto.setEleSql(eleSqlStr);
    }
    else {
    	
    	  dto.setAccBookCode((String) accBookCode.getValue());
		   dto.setAccBookName((String) accBookName.getValue());
		   dto.setAccBookType((String) accBookType.getValue());
		   dto.setAccBookTitle((String) accBookMainTitle.getValue());
		   dto.setOtherAccBookQuery((String) assistQueryConditon.getValue());
		   dto.setAdvancedSql(advancedSql);
		   dto.setEleSql(eleSqlStr);
    }
  }

  /**
   * 根据界面状态，设置面板上各个控件的可用或不可用
   * @param flag 如果为false，则控件不可用
   * @param status 界面状态，2时编码、名称、类型随flag，1时与flag相反
   */
  public void setControlFlag(boolean flag,int status) {
	  
	  // Any status other than 1 or 2 leaves code, name and type untouched. Example: flag true with
	  // status 1 locks code, name and type but leaves the title and the '...' button usable.
	  if(status == 2)
	  {
		  accBookCode.setEnabled(flag);
		  accBookCode.setEditable(flag);
		  accBookName.setEnabled(flag);
		  accBookName.setEditable(flag);
		  accBookType.setEnabled(flag);
	  }
	  else if(status == 1)
	  {
		  accBookCode.setEnabled(!flag);
		  accBookCode.setEditable(!flag);
		  accBookName.setEnabled(!flag);
		  accBookName.setEditable(!flag);
		  accBookType.setEnabled(!flag);
	  }
	  	accBookMainTitle.setEnabled(flag);
	  	accBookMainTitle.setEditable(flag);	  	
	    // The condition field stays read-only whatever flag is; its text changes only through the
	    // '...' dialog.
	    assistQueryConditon.setEnabled(false);
	    assistQueryConditon.setEditable(false);
	    setButton.setEnabled(flag);	 
  }

  public FComboBox getAccBookTypeComboBox() {
    return accBookType;
  }

  /**
   * 说明：注册设置按钮事件，打开高级查询窗口并回填查询条件
   */
  public void initListener() {

    setButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        AdvanceQueryView advanceQueryView = new AdvanceQueryView();
        // Drops the last four entries of the element-name list, highest index first, so each
        // removal leaves the lower indexes in place; with 10 items it removes 9, 8, 7 and 6.
        int itemCount = advanceQueryView.getElementNameCtl().getItemsCount();
        advanceQueryView.getElementNameCtl().removeItemAt(itemCount - 1);
        advanceQueryView.getElementNameCtl().removeItemAt(itemCount - 2);
        advanceQueryView.getElementNameCtl().removeItemAt(itemCount - 3);
        advanceQueryView.getElementNameCtl().removeItemAt(itemCount - 4);
        GLVoucherQueryDTO voucherQuery = new GLVoucherQueryDTO();
        Vector vt = new Vector();
        String cnTxt = (String)assistQueryConditon.getValue();
        if (cnTxt != null) {
          String[] sqlEn = advancedSql.split("and");

          if (sqlEn != null) {
            for (int i = 0; i < sqlEn.length; i++) {
            }
          }
          // Rebuilds the dialog's display lines from the visible text by splitting on '并且', then
          // splitting again any piece that contains '或者'. Example: 'A并且B' gives 'A' and '并且 B',
          // and a piece 'C或者D' gives 'C' and '或者 D'. An empty piece adds nothing.
          String[] sqlCn = cnTxt.split("并且");
          if (sqlCn != null) {
            for (int i = 0; i < sqlCn.length; i++) {
              if (sqlCn[i].indexOf("或者") == -1 && !sqlCn[i].trim().
                  equals("")) {
                if (i == 0) {
                  vt.add(sqlCn[i]);
                }
                else {
                  vt.add(new StringBuffer().append("并且 ").append(sqlCn[i])
                      .toString());
                }
              }
              else {
                String[] sqlCnItem = sqlCn[i].split("或者");

                if (sqlCnItem != null) {
                  for (int j = 0; j < sqlCnItem.length; j++) {
                    if (!sqlCnItem[j].equals("")) {
                      if (j == 0) {
                        vt.add(sqlCnItem[j]);
                      }
                      else {
                        vt.add(new StringBuffer().append("或者 ").append(
                            sqlCnItem[j]).toString());
                      }
                    }
                  }
                }
              }
            }
          }
        }
        voucherQuery.setAdvanceConditionDispData(vt);
        voucherQuery.setQuerySql(advancedSql);
        //set eleSqlStr to List
        List list = new ArrayList();
        //定义list中元素HashMap
        HashMap mapSql = null;

        // Parses the stored element string back into one map per '#' record. Each record must
        // split into at least seven ';' fields, or advanced[j] throws
        // ArrayIndexOutOfBoundsException. Example: 'e1;N;dept;and;=;[01];1#' gives one map with
        // relation 'and' and operator '='.
        if (eleSqlStr != null && !"".equalsIgnoreCase(eleSqlStr) &&
            !"null".equalsIgnoreCase(eleSqlStr)) {
          String[] advanceedSqlstr = eleSqlStr.split("#");
          String[] advanced;
          //list中元素的键名
          String[] name = {
              "ele_id", "ele_name", "ele_type_code", "relation",
              "operator", "ele_code","advance_condition_type"};
          for (int i = 0; i < advanceedSqlstr.length; i++) {
            advanced = advanceedSqlstr[i].split(";");
            mapSql = new HashMap();
            for (int j = 0; j < name.length; j++) {
              mapSql.put(name[j], advanced[j]);
            }
            list.add(mapSql);
          }

        }
        voucherQuery.setAdvanceConditionEleList(list);

        advanceQueryView.setData(voucherQuery);

        advanceQueryView.show();
        String sql = "";
        String showSql = "";
        String eleSql = "";
        // Only result 1 applies the dialog; any other result leaves the field text and both stored
        // strings as they were. A null element list returns before anything changes.
        if (1 == advanceQueryView.result) {
          GLVoucherQueryDTO voucherQueryDTO = advanceQueryView.getData();
          List dispData = voucherQueryDTO.getAdvanceConditionDispData();
          List eleList = voucherQueryDTO.getAdvanceConditionEleList();
          if (eleList == null) {
            return;
          }
          for (Iterator iterator = eleList.iterator(); iterator.hasNext(); ) {
            Map map = (Map) iterator.next();
            String relation = (String) map.get("relation");

            // The column name is chosen here. remark, summary, cre_money and deb_money are used as
            // they are; any other type code gets '_code' appended, so 'dept' becomes
            // gvd.dept_code.
            String field_name = (String) map.get("ele_type_code");
            String ele_type_code = "";
            if (field_name.toLowerCase().equals("remark") ||
                field_name.toLowerCase().equals("summary")) {
              ele_type_code = (String) map.get("ele_type_code");
            }
            else if (field_name.toLowerCase().equals("cre_money") ||
                     field_name.toLowerCase().equals("deb_money")) {
              ele_type_code = (String) map.get("ele_type_code");
            }
            else {
              ele_type_code = (String) map.get("ele_type_code") + "_code";
            }

            String operator = (String) map.get("operator");

            String ele_code = (String) map.get("ele_code");
            // Except for the two money columns, a non-blank value loses its first and last
            // character, so '[01]' becomes '01'.
            if (ele_code != null && !ele_code.trim().equals("")) {
              if(!field_name.toLowerCase().equals("cre_money") && !field_name.toLowerCase().equals("deb_money"))
            	  ele_code = ele_code.substring(1, ele_code.length() - 1);
            }

        	// 处理in 与not in

            if (operator.toLowerCase().indexOf("in") > -1 &&
                operator.toLowerCase().indexOf("not") > -1) {
            	
            	// 'not in' is tested before plain 'in', because 'not in' also contains 'in'.
            	// SqlUtil cuts the value into chunks, each chunk becomes its own test joined with
            	// 'or', and the whole group is wrapped in parentheses after relation.
            	String[]  subSql = SqlUtil.cutTooLongInString(ele_code);
            	String  s = RightTopPanel.this.getInOrNotInSql(subSql, " gvd." + ele_type_code,"not in");

              String inSql = relation + " ("+" "+ s + ") ";
              sql = sql + inSql;
            }
            else if (operator.toLowerCase().indexOf("in") > -1 &&
                     operator.toLowerCase().indexOf("not") == -1) {
            	String[]  subSql = SqlUtil.cutTooLongInString(ele_code);
            	

            	String  s = RightTopPanel.this.getInOrNotInSql(subSql, " gvd." + ele_type_code,"in");
            	

              String inSql = relation + " ("+" "+ s + ") ";
              sql = sql + inSql;
            }
            else if (relation.toLowerCase().indexOf("like") > -1 &&
                     relation.toLowerCase().indexOf("not") > -1) {
              // not like 条件不拼接到sql中
            }
            else if (relation.toLowerCase().indexOf("like") > -1 &&
                     relation.toLowerCase().indexOf("not") == -1) {
              // Prefix match. With operator like and value O'B this appends gvd.col like 'O''B%',
              // the quote having been doubled by escapeLiteral.
              sql = sql + relation + " gvd." + ele_type_code + " " +
                  operator + " '" + escapeLiteral(ele_code) + "%' ";
            }
            else {
              sql = sql + relation + " gvd." + ele_type_code + " " +
                  operator + " '" + escapeLiteral(ele_code) + "' ";
            }

            // Writes the condition back in the same seven-field order the parser above reads,
            // using the stripped ele_code. The trailing '#' does no harm because String.split
            // drops trailing empty strings.
            eleSql = eleSql + (String) map.get("ele_id") + ";" +
                (String) map.get("ele_name") + ";" +
                (String) map.get("ele_type_code")
                + ";" + relation + ";" + operator + ";" + ele_code +
                ";"+(String) map.get("advance_condition_type") + "#";
          }
          for (int i = 0; i < dispData.size(); i++) {
            showSql = showSql + dispData.get(i);
          }
          assistQueryConditon.setValue(showSql);
          // Strips the first condition's leading relation word and wraps the rest, so the block
          // joins the host query with 'and'. Example: "and gvd.a = '1' or gvd.b = '2' " becomes
          // "and (  gvd.a = '1' or gvd.b = '2'  ) ".
          if (sql.indexOf("or") == 0) {
            sql = "and ( " + sql.substring(2) + " ) ";
          }
          if (sql.indexOf("and") == 0) {
            sql = "and ( " + sql.substring(3) + " ) ";
          }
          setAdvancedSql(sql);
          advancedSql = sql;
          setEleSql(eleSql);
          eleSqlStr = eleSql;
        }
      }
    });
  }

  public void setAdvancedSql(String sql) {
    advancedSql = sql;
  }

  public void setEleSql(String eleSql) {
    eleSqlStr = eleSql;
  }

  /**
   * Doubles each single quote so the value stays inside its quoted literal; null is returned as
   * null.
   */
  private static String escapeLiteral(String value) {
    if (value == null) {
      return null;
    }
    return value.replaceAll("'", "''");
  }
  /**
   * Joins one test per chunk with 'or'. Example: chunks ['1,2', '3'], element ' gvd.x' and key
   * 'in' give ' gvd.x in ( 1,2 )  or  gvd.x in ( 3 ) '. A null array gives the always-true '1=1',
   * and an empty array gives ''.
   */
  private String getInOrNotInSql(String[] sql, String elementName,String sqlkey) {
	    StringBuffer sb = new StringBuffer();
	    if(sql==null)return "1=1";
	    for (int i = 0; i < sql.length; i++) {
	      if (i == 0) {
	        sb.append(elementName + " " +sqlkey+ " ( " + sql[i] + " ) ");
	      }
	      else {
	        sb.append(" or " + elementName + " "+sqlkey+" ( " + sql[i] + " ) ");
	      }
	    }
	    return sb.toString();
	  }

}
