/*
 * Declares the gl_bill_type operations that BillTypeDAO implements: saving and updating a type
 * from XMLData, renaming it, and loading one by code or id, where a missing type loads as null.
 */
package com.milatec.gl.configmanage.autovouset.dao;

import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;
import com.milatec.pf.util.XMLData;

import mappingfiles.gldb.GlBillType;

public interface IBillTypeDAO {
    public void save(XMLData data) throws AutoVouRulesSetException;
    public void update(XMLData data) throws AutoVouRulesSetException;
    public void updateBillTypeName(XMLData data) throws AutoVouRulesSetException;
    public GlBillType loadBillTypeByCode(String code) throws AutoVouRulesSetException;
    public GlBillType loadBillTypeById(String id) throws AutoVouRulesSetException;
}
