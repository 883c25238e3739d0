/*
 * Reads and writes book-set rows in ELE_BOOK_SET by building SQL text and passing it to the
 * GeneralDAO injected through setDao, so setDao must run before any other method. Queries are
 * assembled by packQuerySql, and each result row is mapped onto a BookSetDTO. Inserts come from
 * packSaveSql, updates from packUpdateSql, and deletion only sets is_deleted. String values placed
 * inside quoted literals pass through escapeLiteral, while int fields are appended unquoted.
 * Session user info supplies the user id, region, set year and the set id that selects the voucher
 * and balance tables.
 */
package com.milatec.gl.configmanage.bookmanage.dao;

import com.milatec.gl.configmanage.bookmanage.dto.BookSetDTO;
import com.milatec.gl.configmanage.bookmanage.dto.BookSetQueryDTO;
import com.milatec.gl.configmanage.bookmanage.ibs.BooksetConstant;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.core.util.ReflectionUtil;
import com.milatec.gl.core.util.StringUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookSetDAO implements IBookSetDAO, BooksetConstant {
    /**
     * Shared SELECT head for both find methods; it already excludes deleted rows and set_type 0,
     * so packQuerySql only appends further and-clauses.
     */
    private final static String QUERYSQL_PREFFIX = "select s.chr_id,s.chr_code,s.chr_name,"
            + "s.set_year,s.set_type,s.enabled,s.is_initialized,"
            + "s.is_year_finished,s.start_date,s.manager_name,s.coa_id,"
            + "s.current_month from ele_book_set s where s.is_deleted=0 and s.set_type!=0 ";
    /**
     * Set only by setDao; every data method dereferences it, so a call before injection throws
     * NullPointerException.
     */
    private GeneralDAO dao;

    public BookSetDAO() {
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    /**
     * @param  queryDto      查询条件
     * @return               账套信息的链表（没有级联下级）
     * @throws Exception
     */
    public List findBookset(BookSetQueryDTO queryDto) throws Exception {
        String sql = packQuerySql(queryDto);
        List list = dao.findBySql(sql);
        BookSetDTO booksetDto = null;
        List result = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            booksetDto = new BookSetDTO();
            // PropertiesUtil.getData copies one XMLData row into a new BookSetDTO; the list keeps
            // the chr_code order that packQuerySql requests.
            booksetDto = (BookSetDTO) PropertiesUtil.getData((XMLData) list.get(i), BookSetDTO.class);
            result.add(booksetDto);
        }

        return result;
    }

    /**
     * 保存新账套
     *
     * @param  booksetDto      账套对象
     * @throws Exception
     */
    public void saveBookset(BookSetDTO booksetDto) throws Exception {
        String sql = packSaveSql(booksetDto);
        dao.executeBySql(sql);
    }
    /**
     * 按指定年度保存新账套
     *
     * @param  booksetDto      账套对象
     * @param  set_year        年度
     * @throws Exception
     */
    public void saveBooksetWithYear(BookSetDTO booksetDto, int set_year) throws Exception {
        String sql = packSaveSql(booksetDto);
        // Same insert text as saveBookset, but executed through the year-aware DAO call with the
        // given set_year.
        dao.executeBySqlWithYear(set_year,sql);
    }

    /**
     * 更新账套信息
     *
     * @param  booksetDto      账套对象
     * @throws Exception
     */
    public void updateBookset(BookSetDTO booksetDto) throws Exception {
        // The generated update touches every declared DTO field and only matches rows of the
        // session's set year.
        String sql = packUpdateSql(booksetDto);
        dao.executeBySql(sql);
    }

    /**
     * 删除账套
     *
     * @param  st_id      账套id
     * @throws Exception
     */
    public void deleteBookset(String st_id) throws Exception {
        // Soft delete: the row stays, and the is_deleted=0 filters in the query prefix,
        // packQuerySql and getMaxChrCode stop returning it.
        String sql = new StringBuffer().append("update ele_book_set set is_deleted=1 where chr_id='").append(escapeLiteral(st_id)).append("'").toString();
        dao.executeBySql(sql);
    }
/**
     * 账套账套起启用或者停用
     *
     * @param  st_id      账套id
     * @param  startFlag      账套启用或停用标志  1 启用 0 停用  
     * @throws Exception
     */
    public void setBooksetEnabled(String st_id, int startFlag) throws Exception {
        // startFlag is appended as given, so any int reaches the enabled column; the documented
        // values are 1 and 0.
        String sql = new StringBuffer().append("update ele_book_set set enabled=").append(startFlag).append(" where").
        append(" chr_id='").append(escapeLiteral(st_id)).append("'").toString();
        dao.executeBySql(sql);
    }
    /**
     * 获取某一类型账套的最大编码
     *
     * @param  setType      账套类型
     * @return              最大编码，无记录时为空串
     * @throws Exception
     */
        public String getMaxChrCode(int setType) throws Exception {
            String max_code ="";
            // Only non-deleted rows whose code begins with 10 or 11 take part in the maximum.
            String sql = new StringBuffer().append("select max(chr_code) max_code").append(
                                                   " from ele_book_set where set_type='").append(setType).append("'").append(
                                                   " and is_deleted=0 and (chr_code like '10%' or chr_code like '11%')") .toString();
            List list = dao.findBySql(sql);
            // No rows gives an empty string; an aggregate row whose max_code is null, as when no
            // code matches, returns null instead.
            if((list == null || list.size()<1 )){
                max_code ="";
            }else{

            max_code = (String)((HashMap)(list.get(0))).get("max_code");
            }
            return max_code ;
        }

    /**
     * 判断账套是否已经发生凭证
     *
     * @param  booksetDto      账套对象
     * @return                 存在凭证时为 true
     */
     public boolean isVoucherHappen(BookSetDTO booksetDto) {
         // The voucher table name comes from SysParaUtil for the session set id, and the rows
         // counted there are those whose st_id equals the DTO's chr_id.
         String sql = new StringBuffer().append("select  count(*) num").append(
                                                " from ").append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID())).append(
                                                " where st_id='").append(escapeLiteral(booksetDto.getChr_id())).append("'").toString();
         List list = dao.findBySql(sql);
         if (list != null){
             // count(*) without group by yields one row, which get(0) reads; the count is cast to
             // String and parsed, so "3" gives true and "0" gives false.
             int  num = Integer.parseInt((String)(((HashMap)(list.get(0))).get("num")));
             if (num>0){
                 return true;
             }
         }
         return false;
     }

    /**
     * 判断账套是否已经发生余额
     *
     * @param  booksetDto      账套对象
     * @return                 存在余额时为 true
     */
        public boolean isBalanceHappen(BookSetDTO booksetDto)  {
            // Same steps as isVoucherHappen, but counting in the balance table SysParaUtil returns
            // for the session set id.
            String sql = new StringBuffer().append("select  count(*) num").append(
                    " from ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID())).append(
                    " where st_id='").append(escapeLiteral(booksetDto.getChr_id())).append("'").toString();
             List list = dao.findBySql(sql);
            if (list != null){
                int  num = Integer.parseInt((String)(((HashMap)(list.get(0))).get("num")));
                if (num>0){
                    return true;
                }
            }
            return false;
        }

    /**
     * 打包查询语句
     *
     * @param  queryDto      查询条件
     * @return               查询语句
     */
    private String packQuerySql(BookSetQueryDTO queryDto) {
        StringBuffer sql =  new StringBuffer(QUERYSQL_PREFFIX);
        // 条件类型：1 账套类型，2 启用状态，3 初始化状态，4 年结状态
        if (!queryDto.isShowAll()) {
            if (queryDto.getConditionType() == 1) {
                sql.append(new StringBuffer().append(" and set_type=").append(queryDto.getSet_type()).append(" ").toString());
            } else if (queryDto.getConditionType() == 2) {
                sql.append(new StringBuffer().append(" and enabled = ").append(queryDto.getEnabled()).append(" ").toString());
            } else if (queryDto.getConditionType() == 3) {
                sql.append(new StringBuffer().append(" and is_initialized=").append(queryDto.getIs_initialized()).append(" ").toString());
            } else if (queryDto.getConditionType() == 4) {
                sql.append(new StringBuffer().append(" and is_year_finished=").append(queryDto.getIs_year_finished()).append(" ").toString());
            }
        }
        // A set_year of 0 means no year filter.
        if (queryDto.getSet_year() != 0) {
            sql.append(new StringBuffer().append(" and set_year=").append(queryDto.getSet_year()).append(" ").toString());
        }
        // A null or empty chr_id, and likewise chr_code below, skips its filter.
        if (queryDto.getChr_id() != null && !"".equalsIgnoreCase(queryDto.getChr_id())) {
            sql.append(new StringBuffer().append(" and chr_id='").append(escapeLiteral(queryDto.getChr_id())).append("' ").toString());
        }
        if (queryDto.getChr_code() != null && !"".equalsIgnoreCase(queryDto.getChr_code())) {
            sql.append(new StringBuffer().append(" and chr_code='").append(escapeLiteral(queryDto.getChr_code())).append("' ").toString());
        }
        // E.g. conditionType 2 with enabled 1, set_year 0 and no ids yields the prefix plus " and
        // enabled = 1  and is_deleted=0 order by chr_code".
        sql.append(" and is_deleted=0 order by chr_code");
        return sql.toString();
    }

    /**
     * 打包插入语句
     *
     * @param  booksetDto      账套对象
     * @return               插入语句
     */
    private String packSaveSql(BookSetDTO booksetDto) {

        // The values must stay aligned with the 35 listed columns: chr_code fills CHR_CODE,
        // DISP_CODE and CHR_CODE1; chr_id fills CHR_ID and CHR_ID1; LEVEL_NUM and IS_LEAF are 1
        // and IS_DELETED 0; DataTools.time() stamps CREATE_DATE, LATEST_OP_DATE and LAST_VER; the
        // other CHR_CODE and CHR_ID slots, PARENT_ID, EN_ID and RULE_ID get empty strings.
        String sql = new StringBuffer().append("insert into ELE_BOOK_SET (").append("SET_YEAR, ").append("CHR_ID, ").append("CHR_CODE, ").append("DISP_CODE, ").append("CHR_NAME, ").append("LEVEL_NUM, ").append("IS_LEAF, ").
                append("ENABLED, ").append("CREATE_DATE, ").append("CREATE_USER, ").append("LATEST_OP_DATE, ").append("IS_DELETED, ").append("LATEST_OP_USER, ").
                append("LAST_VER, ").append("CHR_CODE1, ").append("CHR_CODE2, ").append("CHR_CODE3, ").append("CHR_CODE4, ").append("CHR_CODE5, ").
                append("RG_CODE, ").append("START_DATE, ").append("SET_TYPE, ").append("PARENT_ID, ").append("CHR_ID1, ").append("CHR_ID2, ").append("CHR_ID3, ").
                append("CHR_ID4, ").append("CHR_ID5, ").append("MANAGER_NAME, ").append("CURRENT_MONTH, ").append("IS_INITIALIZED, ").append("IS_YEAR_FINISHED, ").
                append("COA_ID, ").append("EN_ID, ").append("RULE_ID) ").append("values (").
                append(booksetDto.getSet_year()).append(", '").
                append(escapeLiteral(booksetDto.getChr_id())).append("', '").append(escapeLiteral(booksetDto.getChr_code())).append("', '").
                append(escapeLiteral(booksetDto.getChr_code())).append("', '").append(escapeLiteral(booksetDto.getChr_name())).append("', ").append("1").
                append(", ").append("1").append(", ").
                append(booksetDto.getEnabled()).append(", '").append(DataTools.time()).append("', '").
                append(SessionUtil.getUserInfoContext().getUserID()).append("', '").append(DataTools.time()).
                append("', ").append("0").append(", '").append(SessionUtil.getUserInfoContext().getUserID()).
                append("', '").append(DataTools.time()).append("', '").append(escapeLiteral(booksetDto.getChr_code())).
                append("', '").append("").append("', '").append("").append("', '").
                append("").append("', '").append("").append("', '").append(SessionUtil.getUserInfoContext().getCurrRegion()).
                append("', '").append(escapeLiteral(booksetDto.getStart_date())).append("', ").append(booksetDto.getSet_type()).
                append(", '").append("").append("', '").append(escapeLiteral(booksetDto.getChr_id())).
                append("', '").append("").append("', '").append("").append("', '").append("").append("', '").
                append("").append("', '").append(escapeLiteral(booksetDto.getManager_name())).
                append("', ").append(booksetDto.getCurrent_month()).append(", ").
                append(booksetDto.getIs_initialized()).append(", ").append(booksetDto.getIs_year_finished()).
                append(", '").append(escapeLiteral(booksetDto.getCoa_id())).append("', '', '')").toString();

        return sql;
    }

    /**
     * 将字符串常量中的单引号转义为两个单引号
     *
     * @param  value      值
     * @return            转义后的文本，值为 null 时返回 null
     */
    private static String escapeLiteral(Object value) {
        // Doubling quotes keeps a value inside its SQL literal, e.g. O'Neil becomes O''Neil; a
        // null return appended to a StringBuffer becomes the text null between the quotes.
        return value == null ? null : value.toString().replaceAll("'", "''");
    }

    /**
     * 打包更新语句
     *
     * @param  booksetDto      账套对象
     * @return               更新语句
     * @throws Exception
     */
    private String packUpdateSql(BookSetDTO booksetDto) throws Exception {
        StringBuffer sql = new StringBuffer();
        StringBuffer sqlValue = new StringBuffer();
        // Each declared field of the DTO class becomes one assignment, so a field added to
        // BookSetDTO joins the update and needs a matching getter.
        Field[] fields = booksetDto.getClass().getDeclaredFields();
        String methodName = null;
        String name = null;

        Object content = null;
        if (booksetDto != null) {
            sql.append("update ELE_BOOK_SET set ");

            for (int i = 0; i < fields.length; i++) {
                // The getter is "get" plus the field name as StringUtil rewrites it, and that same
                // text is used as the column name.
                name = StringUtil.toUpperCaseFirstLetter(fields[i].getName());
                methodName = new StringBuffer().append("get").append(name).toString();
                content = ReflectionUtil.invokeMethod(booksetDto, methodName, null, null);
                // Null values are written as an empty-string literal, and every value, numeric
                // ones included, is quoted.
                if (content == null) {
                    sql.append(new StringBuffer().append(name).append("= '',").toString());
                } else {
                    sql.append(new StringBuffer().append(name).append("= '").append(escapeLiteral(content)).append("',").toString());
                }
            }
            // substring drops the comma after the last assignment; the row is then matched by
            // chr_id and the session set year.
            sqlValue.append(new StringBuffer().append(sql.toString().substring(0, sql.toString().length() - 1)).append(" where chr_id='").
                    append(escapeLiteral(booksetDto.getChr_id())).append("' and set_year = '").append(SessionUtil.getUserInfoContext().getSetYear()).append("'").toString());
        }
        return sqlValue.toString();
    }

    /**
     * @param  queryDto      查询条件
     * @return               账套信息的链表（没有级联下级）
     * @throws Exception
     */
    public List findBooksetForNextYear(BookSetQueryDTO queryDto) throws Exception {
        String sql = packQuerySql(queryDto);
        // Unlike findBookset, the query runs through findBySqlWithYear with the query's own
        // set_year, which also filters rows when nonzero.
        List list = dao.findBySqlWithYear(queryDto.getSet_year(),sql);
        BookSetDTO booksetDto = null;
        List result = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            booksetDto = new BookSetDTO();
            booksetDto = (BookSetDTO) PropertiesUtil.getData((XMLData) list.get(i), BookSetDTO.class);
            result.add(booksetDto);
        }

        return result;
    }

    /**
     * @param  set_year      要判断的年度
     * @return               是否存在该年度
     * @throws Exception
     */
    public boolean isExsitYear(String set_year) throws Exception {
        String sql = new StringBuffer().append("select * from sys_year where set_year='").append(escapeLiteral(set_year)).append("'").toString();
        // A non-numeric set_year makes Integer.parseInt throw NumberFormatException before the
        // query runs; any matching sys_year row yields true.
        List list = dao.findBySqlWithYear(Integer.parseInt(set_year),sql);
        if (list != null && list.size()>0){
            return true;
        }
        return false;
    }
}
