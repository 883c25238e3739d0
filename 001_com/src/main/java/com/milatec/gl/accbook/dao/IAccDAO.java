/*
 * Declares data access for GlAccTypeDefine: saving one, deleting by id, listing by kind with a
 * userAll flag, and listing system elements.
 */
package com.milatec.gl.accbook.dao;

import com.milatec.gl.accbook.dto.GlAccTypeDefine;

import java.util.List;

public interface IAccDAO {
    void saveGlAcc(GlAccTypeDefine gl) throws Exception;

    void deleteGlAccByChrId(String id);

    List findGlAccByAccKind(String id, boolean userAll);

    List findSysElement();
}
