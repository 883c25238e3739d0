/*
 * Contract for account-book data access: running a book's query, listing group-field combinations
 * as a tree, and writing or clearing per-user directory rows.
 */
package com.milatec.gl.accbooknew.common.dao;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;

import java.util.List;

public interface IAccBookDAO {


    List findAccBySql(AccBookCondDTO condition) throws Exception;

    List findAccTree(AccBookCondDTO condition) throws Exception;

    void saveAccDirectory(String st_id,String op_user,String name,
                          int page,int orderNo)throws Exception;

    void deleteAccDirectory(String st_id,String op_user)throws Exception;
}
