package com.milatec.gl.core.server.voucher.dao;

import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.voucher.dto.GLBalanceDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.pf.util.FPaginationDTO;

import java.util.List;
import java.util.Map;

/**
 * Persistence for voucher headers and detail lines, paged voucher queries, the custom auxiliary
 * (money) relation tables and balance records. Methods documented as building SQL return the
 * statement text instead of running it, and executeSql runs such a list. loadVoucherList and
 * loadVoucherListNum take the same query DTO, so a page and its total count stay consistent only
 * when both receive the same conditions.
 */
public interface IGLVoucherDAO {
    /**
     * 增加凭证记录(凭证头)
     * @param mainDTO GLVoucherDTO
     * @throws Exception
     */
    void insertVoucherHost(GLVoucherDTO mainDTO) throws Exception;

    /**
     * 增加凭证明细
     * @param detailDTO GLVoucherDetailDTO
     * @param voucherId String
     * @throws Exception
     */
    void insertVoucherDetail(
            GLVoucherDetailDTO detailDTO, String voucherId) throws Exception;

    /**
     * Takes the same arguments as insertVoucherDetail but returns a String rather than writing the
     * row. The caller decides when that text is executed.
     */
    String insertVoucherDetailSql(
            GLVoucherDetailDTO detailDTO, String voucherId) throws Exception;

    /**
     * 修改凭证记录(凭证头)
     * @param mainDTO GLVoucherDTO
     * @throws Exception
     */
    void updateVoucherHost(GLVoucherDTO mainDTO) throws Exception;

    /**
     * 删除凭证记录(凭证头)
     * @param vouher_id String
     * @throws Exception
     */
    void deleteVoucherHost(String vouher_id) throws Exception;

    /**
     * 根据vouchar_id删除凭证细记录
     * @param vouher_id String
     * @throws Exception
     */
    void deleteVoucherDetail(String vouher_id) throws Exception;

    /**
     * 读取一个集合实例
     * @param vouchar_id String
     * @throws Exception
     * @return GLVoucherDTO
     */
    GLVoucherDTO loadVoucherHostDTO(String vouchar_id) throws Exception;

    /**
     * 根据凭证ID找到该凭证的所有分录
     * @param vouchar_id String
     * @param asCodeList List
     * @throws Exception
     * @return List
     */
    List loadVoucherDetail(String vouchar_id, List asCodeList,
                                  BooksetParaDTO booksetParaDTO) throws Exception;

    /**
     * 根据VoucherQueryDTO查找符合条件的VoucherHost List
     * @param voucherQueryDTO GLVoucherQueryDTO
     * @throws Exception
     * @return List
     */
    List loadVoucherDTOList(GLVoucherQueryDTO voucherQueryDTO) throws
            Exception;

    /**
     * 根据VoucherQueryDTO和paginationDTO查找符合条件的VoucherHost List(分页查询)
     * @param voucherQueryDTO GLVoucherQueryDTO
     * @param paginationDTO FPaginationDTO
     * @throws Exception
     * @return List
     */
    List loadVoucherList(GLVoucherQueryDTO voucherQueryDTO,
                                FPaginationDTO paginationDTO) throws Exception;

    /**
     * 根据voucherQueryDTO 查找符合条件的总数
     * @param voucherQueryDTO GLVoucherQueryDTO
     * @throws Exception
     * @return int
     */
    int loadVoucherListNum(GLVoucherQueryDTO voucherQueryDTO) throws
            Exception;

    /**
     * 对applyModule表的isTrans更新
     * @param vouchar_id String
     */
    void updateTransModule(String vouchar_id) throws Exception;

    /**
     * 删除自动转账关系表的该信息
     * @param vouchar_id String
     * @throws Exception
     */
    void deleteAutovouRelation(String vouchar_id) throws Exception;

    /**
     * 得到user_message关于用户的所有信息
     * @param user_mes_key String
     * @throws Exception
     * @return List
     */
    List getUserMessage(String user_mes_key) throws Exception;

    /**
     * 插入凭证和自定义核算辅助关系信息表
     * @param vouKey String
     * @param voucherId String
     * @param inputList List
     * @throws Exception
     */
    void insertMoneyRelation(String vouKey, String voucherId,
                                    List inputList) throws Exception;

    /**
     * 为数据同步组成一个插入凭证和自定义辅助核算对应关系的Sql语句
     * @param vouKey String
     * @param voucherId String
     * @param inputList List
     * @throws Exception
     * @return List
     */
    List insertMoneyRelationSql(String vouKey,
                                              String voucherId,
                                              List inputList) throws Exception;

    /**
     * 删除GL_MONEY_VOUCHER与GL_VOUCHER关系表中一条记录
     * @param vou_key String
     * @throws Exception
     */
    void deleteMoneyRelation(String vou_key) throws Exception;

    /**
     * 保存GL_MONEY_VOUCHER_LIST
     * @param vou_key_src String
     * @param vou_key_des String
     * @param vou_date_src String
     * @throws Exception
     */
    void saveMoneyRelationByMainId(String vou_key_src,
                                          String vou_key_des,
                                          String vou_date_src) throws Exception;

    /**
     * 根据主键读取凭证辅助核算关系表
     * @param vou_key String
     * @throws Exception
     * @return List
     */
    List getMoneyVoucherList(String vou_key) throws Exception;

    /**
     * 删除凭证辅助一条记录
     * @param vou_key String
     * @throws Exception
     */
    void deleteMoneyVoucherList(String vou_key) throws Exception;

    /**
     * 删除自定义辅助余额零的数据
     * @param vou_key String
     * @param vou_date_src String
     * @throws Exception
     */
    void deleteBalanceZoreMoney(String vou_key,
                                       String vou_date_src) throws Exception;

    /**
     * 清空余额表中凭证辅助核算期初数油数据
     * @param vou_key String
     * @param vou_date_src String
     * @param money_table_id String
     * @throws Exception
     */
    void clearBalanceMoney(String vou_key, String vou_date_src,
                                  String money_table_id) throws Exception;

    /**
     * 由科目代码得到设置的MONEY_TABLE_ID
     * @param as_code String
     * @throws Exception
     * @return List
     */
    List getASRelation(String as_code) throws Exception;

    /**
     * 由条件得到余额表的一条记录
     * @param period_id String
     * @param balance_key String
     * @param as_id String
     * @param ds_id String
     * @param local_id String
     * @param setYear String
     * @throws Exception
     * @return List
     */
    List getBalance(String period_id, String balance_key, String as_id,
                           String ds_id, String local_id, String setYear) throws Exception;

    /**
     * Takes a Map plus year and currency and returns a Map. The keys it reads and fills are
     * defined by the implementation.
     */
    Map getBalanceMap(Map reslutMap,String year,String currency) throws Exception;

    /**
     * 生成一个插入余额sql语句
     * @param balance_key String
     * @param balanceDTO GLBalanceDTO
     * @throws Exception
     * @return List
     */
    List insertBalanceDTOStr(
            String balance_key, GLBalanceDTO balanceDTO) throws Exception;

    /**
     * 生成一个修改余额sql语句
     * @param balance_key String
     * @param balanceDTO GLBalanceDTO
     * @throws Exception
     * @return List
     */
    List updateBalanceDTOStr(
            String balance_key, GLBalanceDTO balanceDTO) throws Exception;

    /**
     * 执行一系列的SQL语句
     * @param sqlList List
     * @throws Exception
     */
    void executeSql(List sqlList) throws Exception;

    /**
     * 修正凭证表中的CCID字段
     * @param vouKey List
     * @throws Exception
     */
    void updateCCID(List vouKey) throws Exception;
}
