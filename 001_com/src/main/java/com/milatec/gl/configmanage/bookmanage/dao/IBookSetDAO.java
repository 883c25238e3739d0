package com.milatec.gl.configmanage.bookmanage.dao;

import com.milatec.gl.configmanage.bookmanage.dto.BookSetDTO;
import com.milatec.gl.configmanage.bookmanage.dto.BookSetQueryDTO;

import java.util.List;

/**
 * Book set persistence. In BookSetDAO, deleting only sets is_deleted=1, and every read skips such
 * rows. The voucher and balance checks pick their table from the session's set, not from the book
 * set passed in. getMaxChrCode only considers codes starting with 10 or 11.
 */
public interface IBookSetDAO {
    /**
     * 查找账套
     * @param queryDto 查询条件
     * @return         账套dto链表
     * @throws Exception
     */
    public List findBookset(BookSetQueryDTO queryDto) throws Exception;

    /**
     * 存储账套信息
     * @param booksetDto 账套对象
     * @throws Exception
     */
    public void saveBookset(BookSetDTO booksetDto) throws Exception;

    /**
     * 按指定年度存储账套信息
     * @param booksetDto 账套对象
     * @param set_year 年度
     * @throws Exception
     */
    public void saveBooksetWithYear(BookSetDTO booksetDto,int set_year) throws Exception;

    /**
     * 更新账套
     * @param booksetDto 账套对象
     * @throws Exception
     */
    public void updateBookset(BookSetDTO booksetDto) throws Exception;

    /**
     * 删除账套
     * @param st_id 账套 chr_id
     * @throws Exception
     */
    public void deleteBookset(String st_id) throws Exception;

    /**
     * 停用或启用账套
     * @param st_id 账套 chr_id
     * @param startFlag 标志 1启用 0 禁用
     * @throws Exception
     */
    public void setBooksetEnabled(String st_id, int startFlag) throws Exception;

    /**
     * 获取目前某一类型的账套的最大编码
     * @param setType 账套类型
     * @return 最大编码
     * @throws Exception
     */
    public String getMaxChrCode(int setType) throws Exception;

    /**
     * 判断账套是否已经发生业务
     * @param booksetDto 账套对象
     * @return 是否已有凭证
     */
    public boolean isVoucherHappen(BookSetDTO booksetDto);

    /**
     * 判断账套是否已经发生余额
     * @param booksetDto 账套对象
     * @return 是否已有余额
     */
    public boolean isBalanceHappen(BookSetDTO booksetDto);


    /**
     * 查找本年账套信息为跨年查询所用
     * @param queryDto 查询条件
     * @return         账套dto链表
     * @throws Exception
     */
    public List findBooksetForNextYear(BookSetQueryDTO queryDto) throws Exception;
    /**
     * @param set_year      要判断的年度
     * @return  是否存在当前年度
     * @throws Exception
     */
    public boolean isExsitYear(String set_year) throws Exception;
}
