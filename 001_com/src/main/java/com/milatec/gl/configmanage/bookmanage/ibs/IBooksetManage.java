/*
 * Management contract built on BookSetDTO: find takes a BookSetQueryDTO and returns a raw List,
 * save returns a BookSetDTO, and delete, start, stop and next-year creation each take a chr id
 * string.
 */
package com.milatec.gl.configmanage.bookmanage.ibs;

import com.milatec.gl.configmanage.bookmanage.dto.BookSetDTO;
import com.milatec.gl.configmanage.bookmanage.dto.BookSetQueryDTO;

import java.util.List;

public interface IBooksetManage {
    List findBookset(BookSetQueryDTO queryDto) throws Exception;

    BookSetDTO saveBookset(BookSetDTO bookSetDto) throws Exception;

    public void updateBookset(BookSetDTO bookSetDto) throws Exception;

    public void deleteBookset(String strChrID) throws Exception;

    public void startBookset(String strChrID) throws Exception;

    public void stopBookset(String strChrID) throws Exception;

    public String createNextYearBookset(String chrId) throws Exception;

    public String generateBookSet(int setYear) throws Exception;
}
