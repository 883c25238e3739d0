/*
 * Runs a configured SQL query against the configured data source, restricted to a date range and
 * sorted, and returns the rows found. Failures are not rethrown: they are shown in a message box
 * and the method yields null.
 */
package com.milatec.gl.voucher.dataimport.ui.importdata;

import com.milatec.gl.core.base.conn.ConnctionFactory;
import com.milatec.gl.core.base.conn.GlDataSource;
import com.milatec.gl.core.base.conn.GlJdbcTemplate;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.voucher.dataimport.dto.ImportConfigDTO;
import com.milatec.gl.voucher.dataimport.dto.ImportDBConfigDTO;

import java.util.List;

public class ImportDBData implements IImportData {
    /**
     * 按配置的查询语句和日期区间查询数据库中的数据
     * @param configDTO
     * 
     * @return
     */
    public List importData(ImportConfigDTO configDTO) throws Exception {
        // A null configuration, or one whose import flag is off, produces null rather than an
        // empty list.
        if (null == configDTO)
            return null;

        try {
            // The cast assumes the caller passes a database configuration, as ImportDataFactory
            // does when it picks this class.
            ImportDBConfigDTO dbConfig = (ImportDBConfigDTO) configDTO;
            if (!dbConfig.getImportMessage()) {
                return null;
            }

            // 拼装引用数据的sql，日期中的单引号转义
            GlDataSource dataSource = dbConfig.getGlDataSource();
            GlJdbcTemplate template = ConnctionFactory
                    .getJdbcTemplate(dataSource);
            String sql = dbConfig.getQuerySQL();
            // The configured query must already contain a WHERE clause, because the range is
            // appended as " and field between 'start' and 'end'". The fixed order by
            // bill_date,detail_no needs those columns in the result. Quotes in the dates are
            // doubled, so O'X becomes O''X inside the literal.
            sql = new StringBuffer().append(sql).append(" and ").append(
                    dbConfig.getDateFieldName()).append(" between '").append(
                    String.valueOf(dbConfig.getStartDate()).replace("'", "''")).append("' and '").append(
                    String.valueOf(dbConfig.getEndDate()).replace("'", "''")).append("' order by bill_date,detail_no").toString();
            
            //调用引用数据的方法
            List list = template.findBySql(sql);
            return list;
        } catch (Exception e) {
            // The exception is consumed here, so callers get null and cannot tell it apart from a
            // disabled import.
            BookUIUtil.getMessageBox("导入异常",
                    new StringBuffer().append("异常：").append(e.getMessage())
                            .toString()).setVisible(true);
        }
        return null;
    }

}
