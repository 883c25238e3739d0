/*
 * Reads and writes gl_bill_type rows. save and update fill a GlBillType entity from XMLData keys
 * and hand it to the inherited save or update. The name update, the uniqueness check and the two
 * lookups build SQL strings and run them through executeBySql or findBySql. Both lookups map the
 * first matching row back to an entity through organiseBillType and return null when nothing
 * matches.
 */
package com.milatec.gl.configmanage.autovouset.dao;

import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;
import com.milatec.gl.core.base.dao.BaseDAO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.XMLData;

import java.util.List;

import mappingfiles.gldb.GlBillType;

public class BillTypeDAO extends BaseDAO implements IBillTypeDAO {
    /**
     * The id passes through DataTools.tolong, while the four text fields are cast to String, so a
     * non-String value in the map throws ClassCastException.
     */
    @Override
    public void save(XMLData data) throws AutoVouRulesSetException {

        GlBillType bt = new GlBillType();
        bt.setBillTypeId(DataTools.tolong(data.get("bill_type_id")));
        bt.setBillTypeCode((String) data.get("bill_type_code"));
        bt.setBillTypeName((String) data.get("bill_type_name"));
        bt.setBillViewName((String) data.get("bill_view_name"));
        bt.setDetailViewName((String) data.get("detail_view_name"));
        save(bt);
    }

    /**
     * 判断自增变量的单据类型号和单据类型编号是否唯一
     * @param data
     */
    public boolean isBillTypeDataUnique(XMLData data) throws Exception {
 	// Counts rows that share either the id or the code, so the data is unique only if neither is
 	// already taken. With id 7 and code A01, any row having id 7 or code A01 makes the count
 	// nonzero and the result false. A null result from findBySql also gives false.
 	String sql = new StringBuffer().append("select count(*) as num from gl_bill_type where bill_type_id = ")
 	.append(number(data.get("bill_type_id")))
 	.append(" or bill_type_code = '")
 	.append(quote(data.get("bill_type_code")))
 	.append("' ").toString();
 	List findList = findBySql(sql);
 	if(findList != null){
 	    int num = Integer.parseInt((String)((XMLData)findList.get(0)).get("num"));
 	    if(num == 0){
 		return true;
 	    }
 	}
 	return false;
    }

    /**
     * 修改单据类型名
     * @param data
     */
    public void updateBillTypeName(XMLData data) throws AutoVouRulesSetException {
 	// Changes only the name of the row matched by id, and compares the id as a quoted literal.
 	String sql = new StringBuffer().append("update gl_bill_type t set t.bill_type_name = '")
 	.append(quote(data.get("bill_type_name")))
 	.append("' where t.bill_type_id = '")
 	.append(quote(data.get("bill_type_id")))
 	.append("'").toString();
 	executeBySql(sql);
    }

    @Override
    public void update(XMLData data) throws AutoVouRulesSetException {
        // Builds the entity the same way as save, but passes it to the inherited update.
        GlBillType bt = new GlBillType();
        bt.setBillTypeId(DataTools.tolong(data.get("bill_type_id")));
        bt.setBillTypeCode((String) data.get("bill_type_code"));
        bt.setBillTypeName((String) data.get("bill_type_name"));
        bt.setBillViewName((String) data.get("bill_view_name"));
        bt.setDetailViewName((String) data.get("detail_view_name"));
        update(bt);
    }

    @Override
    public GlBillType loadBillTypeByCode(String code) throws AutoVouRulesSetException {
        String sql=new StringBuffer()
            .append("select * ")
            .append("from gl_bill_type t ")
            .append("where t.bill_type_code = '")
            .append(quote(code))
            .append("'")
            .toString();

        List list = findBySql(sql);
        if(list==null||list.isEmpty()){
            return null;
        }
        XMLData data = (XMLData)list.get(0);
        return organiseBillType(data);
    }

    @Override
    public GlBillType loadBillTypeById(String id) throws AutoVouRulesSetException {
        String sql=new StringBuffer()
            .append("select * ")
            .append("from gl_bill_type t ")
            .append("where t.bill_type_id = '")
            .append(quote(id))
            .append("'")
            .toString();

        List list = findBySql(sql);
        if(list==null||list.isEmpty()){
            return null;
        }
        XMLData data = (XMLData)list.get(0);
        return organiseBillType(data);
    }

    private GlBillType organiseBillType(XMLData data) 
    {
        // Maps a findBySql row to a GlBillType, reading its lower-case column names as keys.
        GlBillType bt = new GlBillType();
        bt.setBillTypeId(DataTools.tolong(data.get("bill_type_id")));
        bt.setBillTypeCode((String) data.get("bill_type_code"));
        bt.setBillTypeName((String) data.get("bill_type_name"));
        bt.setBillViewName((String) data.get("bill_view_name"));
        bt.setDetailViewName((String) data.get("detail_view_name"));
        return bt;
    }

    /**
     * Doubles single quotes for use inside a SQL literal; a null value becomes the text null.
     */
    private static String quote(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * A blank or null id gives SQL null, so isBillTypeDataUnique then tests bill_type_id = null,
     * which matches no row and leaves the code alone to decide.
     */
    private static String number(Object value) {
        if (value == null) {
            return "null";
        }
        String text = String.valueOf(value).trim();
        if (text.length() == 0) {
            return "null";
        }
        return String.valueOf(Long.parseLong(text));
    }
}
