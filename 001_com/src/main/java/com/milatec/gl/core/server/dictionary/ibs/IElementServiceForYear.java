/*
 * Declares element lookups scoped to an account set id and a year; copyInfo in RelationManageImpl
 * uses findElementValueForYear to turn codes into target-year ids.
 */
package com.milatec.gl.core.server.dictionary.ibs;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;

import java.util.List;

public interface IElementServiceForYear {
    List findElemSetForYear(String eleCode, int level, String stId, String setYear);

    CommonElementDto findElementValueForYear(String eleCode, String chrCode, String stId, String setYear);
}
