/*
 * Reads the account-subject rows of one set year from his_ele_account_subject through the injected
 * GeneralDAO and returns them as an id/code-keyed map of ASElementDto objects linked into a
 * parent/child tree. loadEleData builds the query, hands each row to createElementSet to fill a
 * DTO and store it, then calls createElementTree to join each DTO to its parent. The map is the
 * only state passed between these steps, and the setter must supply generalDAO before any load.
 */
package com.milatec.gl.other.jilinacc.dao;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.other.jilinacc.dto.ASElementDto;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ElementDAO implements IElementDAO {
	/**
	 * Stays null until setGeneralDAO runs. If it is still null, the findBySql call throws inside
	 * the try, the error is printed, and an empty map is returned.
	 */
	private GeneralDAO generalDAO = null;

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	/**
	 * 加载指定年度的科目数据，按 chr_id 和 chr_code 两种键存放
	 *
	 * @param ele_code 要素编码
	 * @param year 帐套年份
	 * @return Map
	 */
	public Map loadEleData( String ele_code, String year) {
		Map elementMap = new HashMap();
         StringBuffer sqlBuff = new StringBuffer();
         // Only the year is placed in the SQL, with quotes doubled. ele_code does not filter the
         // query and is only stamped onto each DTO.
         sqlBuff.append("select * from his_ele_account_subject where set_year = '").append(escapeQuotes(year)).append("'");
         try {
             List elementData = generalDAO.findBySql(sqlBuff.toString());
             Iterator iterator = elementData.iterator();
             while(iterator != null && iterator.hasNext())  {

             	XMLData xmlData = (XMLData)iterator.next();
                 // Every DTO gets the same fixed element name passed here, whatever its row holds.
                 createElementSet(elementMap, ele_code, xmlData,"总会科目");
             }
         }  catch (Exception e)  {
             // Any failure, including a parse error on one row, ends the loop at that row. Rows
             // stored before it stay in the map.
             e.printStackTrace();
         }
         // 最后组装树形结构
         createElementTree(elementMap);
       return elementMap;
    }

    private static String escapeQuotes(String value) {
        // Doubles each single quote so the value stays inside its SQL literal, e.g. 20'19 becomes
        // 20''19. Null stays null and is appended as the text null.
        return value == null ? null : value.replaceAll("'", "''");
    }

    private void createElementSet(Map elementMap,  String ele_code, XMLData xmlData, String ele_Name) {
        if(elementMap == null || xmlData == null) return;
        ASElementDto asElementDto = new ASElementDto();
        asElementDto.setSet_year((String)xmlData.get("set_year"));
        asElementDto.setSt_id((String)xmlData.get("st_id"));
        asElementDto.setChr_id((String)xmlData.get("chr_id"));
        asElementDto.setChr_code((String)xmlData.get("chr_code"));
        asElementDto.setDisp_code((String)xmlData.get("disp_code"));
        asElementDto.setChr_name((String)xmlData.get("chr_name"));
        // These parseInt and parseDouble calls throw on a null or non-numeric column. The
        // exception escapes to loadEleData's catch.
        asElementDto.setLevel_num(Integer.parseInt((String)xmlData.get("level_num")));
        asElementDto.setIs_leaf(Integer.parseInt((String)xmlData.get("is_leaf")));
        asElementDto.setEnabled(Integer.parseInt((String)xmlData.get("enabled")));
        asElementDto.setSubject_type((String)xmlData.get("subject_type"));
        asElementDto.setSubject_kind((String)xmlData.get("subject_kind"));
        asElementDto.setChr_code1((String)xmlData.get("chr_code1"));
        asElementDto.setChr_code2((String)xmlData.get("chr_code2"));
        asElementDto.setChr_code3((String)xmlData.get("chr_code3"));
        asElementDto.setChr_code4((String)xmlData.get("chr_code4"));
        asElementDto.setChr_code5((String)xmlData.get("chr_code5"));
        asElementDto.setParent_id((String)xmlData.get("parent_id"));
        asElementDto.setChr_id1((String)xmlData.get("chr_id1"));
        asElementDto.setChr_id1((String)xmlData.get("chr_id2"));
        asElementDto.setChr_id1((String)xmlData.get("chr_id3"));
        asElementDto.setChr_id1((String)xmlData.get("chr_id4"));
        asElementDto.setChr_id1((String)xmlData.get("chr_id5"));
        asElementDto.setIsDebit(Integer.parseInt((String)xmlData.get("is_debit")));
        asElementDto.setEle_name(ele_Name);
        asElementDto.setEle_code(ele_code);
        asElementDto.setBalance(Double.parseDouble((String)xmlData.get("balance")));
        // Each DTO is stored under both chr_id and chr_code. A later row with the same key
        // replaces the earlier entry, and equal id and code give a single entry.
        elementMap.put((String)xmlData.get("chr_id"), asElementDto);
        elementMap.put((String)xmlData.get("chr_code"), asElementDto);
    }

    /**
     * 创建树形结构
     * @param elementMap 科目集合
     */
    private void createElementTree(Map elementMap) {
        if(elementMap == null)  return;
        Iterator iterator = elementMap.values().iterator();
        while(iterator != null && iterator.hasNext()) {
            CommonElementDto commonElement = (CommonElementDto)iterator.next();
            String parent_id = commonElement.getParent_id();
            if(parent_id == null || parent_id.trim() == "") continue;
            // The map holds both keys, so parent_id is resolved whether it matches a parent's
            // chr_id or its chr_code.
            CommonElementDto parentElementDto = (CommonElementDto)elementMap.get(parent_id);
            if(parentElementDto == null) continue;
            else {
               	// values() can return the same DTO twice, once per key. The contains check keeps a
               	// child from being added to its parent's childset twice.
               	if(!parentElementDto.getChildset().contains(commonElement)){
                    parentElementDto.getChildset().add(commonElement);
                    commonElement.setParent(parentElementDto);
               	}
            }
        }
    }

	public Map loadEleData(String ele_code) {
		return null;
	}

	public CommonElementDto loadAsEleData(String ele_code, String year, String st_id, String code) {
		return null;
	}
	public CommonElementDto loadAsEleDataForNext(String ele_code, String year, String st_id, String code) {
		return null;
	}
}
