/*
 * Contract for saving a bill type given as an XMLData record.
 */
package com.milatec.gl.configmanage.autovouset.ibs;

import com.milatec.pf.util.XMLData;

public interface IBillTypeManager {
    void saveBillType(XMLData vo) throws Exception;
}
