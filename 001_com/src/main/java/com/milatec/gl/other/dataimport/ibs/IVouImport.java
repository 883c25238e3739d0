/*
 * Declares three import operations that each take a list of rows, an import configuration, a set
 * id and a user id, and return a string result.
 */
package com.milatec.gl.other.dataimport.ibs;

import com.milatec.gl.other.dataimport.dto.ImpConfigDTO;

import java.util.List;

public interface IVouImport {
    public String importVou(List dataList, ImpConfigDTO configDto, String setId, String userId) throws Exception;

    public String importRemain(List dataList, ImpConfigDTO configDto, String setId, String userId) throws Exception;

    public String importVouRelation(List dataList, ImpConfigDTO configDto, String setId, String userId) throws Exception;
}
