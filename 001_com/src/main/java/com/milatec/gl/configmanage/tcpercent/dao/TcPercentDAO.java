/*
 * Builds Oracle SQL strings for the gl_tc_percent table and runs them through BaseDAO's findBySql
 * and executeBySql. String values are escaped by doubling single quotes. Insert, update and lookup
 * all key a row by unit id, set id and the set year read from the session's user context.
 */
package com.milatec.gl.configmanage.tcpercent.dao;

import com.milatec.gl.configmanage.bookmanage.ibs.BooksetConstant;
import com.milatec.gl.configmanage.tcpercent.dto.TcpercentDTO;
import com.milatec.gl.core.base.dao.BaseDAO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

public class TcPercentDAO extends BaseDAO
implements ITcPercentDAO, BooksetConstant
{
// 转义SQL字符串字面量中的单引号，null 原样保留
private static String escapeSql(Object value)
{
// For example, a'b becomes a''b, which Oracle reads back as a'b inside quotes.
return value == null ? null : String.valueOf(value).replace("'", "''");
}

public List loadAs(String stId, String tablename)
throws Exception
{
// Every unit row is kept through Oracle's (+) outer join, ordered by unit code; a unit with no
// stored row for the set gets a null percents. tablename is appended as given.
String sqls = new StringBuffer()
  .append(" select f.chr_id as en_id, f.chr_code as en_code, f.chr_name as en_name, f.is_leaf , f.level_num, a.percents as percents ")
  .append(" from ( select * from ")
  .append(" gl_tc_percent ")
  .append(" t where t.st_id = '")
  .append(escapeSql(stId)).append("')a ,")
  .append(tablename)
  .append(" f ")
  .append(" where f.chr_id=a.en_id(+)   order by f.chr_code")
  .toString();
List list = findBySql(sqls);
return list;
}

public void saveTcPercent(TcpercentDTO dto)
throws Exception
{
// The DTO's sn_id goes into the st_id column, and set_year comes from the session, not from the
// DTO.
String sql = new StringBuffer()
  .append("insert into gl_tc_percent (en_id, st_id,percents,set_year) values ('")
  .append(escapeSql(DataTools.formatNull(dto.getEn_id())))
  .append("','")
  .append(escapeSql(dto.getSn_id()))
  .append("','")
  .append(escapeSql(DataTools.formatNull(dto.getPercents())))
  .append("','")
  .append(SessionUtil.getUserInfoContext().getSetYear())
  .append("')").toString();
executeBySql(sql);
}

public boolean modifyTcPercent(TcpercentDTO data)
throws Exception
{
// Only percents changes; the method returns true whatever number of rows matched.
String sql = new StringBuffer()
  .append("update gl_tc_percent t set t.percents='")
  .append(escapeSql(data.getPercents()))
  .append("' where t.en_id='")
  .append(escapeSql(data.getEn_id())).append("' and t.st_id='")
  .append(escapeSql(data.getSn_id())).append("' and t.set_year='")
  .append(SessionUtil.getUserInfoContext().getSetYear())
  .append("' ").toString();
executeBySql(sql);

return true;
}

public List isAsExist(TcpercentDTO dto)
throws Exception
{
// A non-empty result means a row exists for this set, year and unit.
String sql = new StringBuffer()
  .append("select * from gl_tc_percent t where t.st_id='")
  .append(escapeSql(dto.getSn_id()))
  .append("' and set_year = '")
  .append(SessionUtil.getUserInfoContext().getSetYear())
  .append("' ")
  .append("and en_id = '")
  .append(escapeSql(dto.getEn_id()))
  .append("'")
  .toString();
List list = findBySql(sql);
return list;
}
}
