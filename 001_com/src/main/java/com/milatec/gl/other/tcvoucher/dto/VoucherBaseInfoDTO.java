/*
 * Serializable holder for a pooled voucher's header data: type, date, bill count, and debit and
 * credit summaries with their ids. It also carries the pooling rows and the query condition used
 * to build them. Every accessor reads or replaces a field directly, and setters keep the caller's
 * references without copying them.
 */
package com.milatec.gl.other.tcvoucher.dto;

import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Title: 业务模块--统筹凭证（查询历史数据）
 * </p>
 *
 * <p>
 * Description:统筹凭证临时数据库使用dto
 * </p>
 *
 */
public class VoucherBaseInfoDTO implements Serializable
{
    /**
     * The type id is text, while `type_name` below is stored as an `int`.
     */
    private String type_id;

    private int type_name;

    private String vou_date;

    /**
     * Defaults to 0 until set.
     */
    private int bills;

    /**
     * Debit and credit each pair a summary text with an id.
     */
    private String debitSummary;

    private String debitID;

    private String creditSummary;

    private String creditID;

    //统筹基本数据信息
    private List tcVoucherList;

    //用于缓存凭证查询条件
    private AccQueryCondDTO queryDto;

    /**
     * Getters return the stored reference itself, so changes to a returned list are seen by this
     * object.
     */
    public String getType_id()
    {
        return type_id;
    }

    public void setType_id(String type_id)
    {
        this.type_id = type_id;
    }

    public int getType_name()
    {
        return type_name;
    }

    public void setType_name(int type_name)
    {
        this.type_name = type_name;
    }

    public String getVou_date()
    {
        return vou_date;
    }

    public void setVou_date(String vou_date)
    {
        this.vou_date = vou_date;
    }

    public int getBills()
    {
        return bills;
    }

    public void setBills(int bills)
    {
        this.bills = bills;
    }

    public String getDebitSummary()
    {
        return debitSummary;
    }

    public void setDebitSummary(String debitSummary)
    {
        this.debitSummary = debitSummary;
    }

    public String getDebitID()
    {
        return debitID;
    }

    public void setDebitID(String debitID)
    {
        this.debitID = debitID;
    }

    public String getCreditSummary()
    {
        return creditSummary;
    }

    public void setCreditSummary(String creditSummary)
    {
        this.creditSummary = creditSummary;
    }

    public String getCreditID()
    {
        return creditID;
    }

    public void setCreditID(String creditID)
    {
        this.creditID = creditID;
    }

    public List getTcVoucherList()
    {
        return tcVoucherList;
    }

    public void setTcVoucherList(List tcVoucherList)
    {
        this.tcVoucherList = tcVoucherList;
    }

    public AccQueryCondDTO getQueryDto()
    {
        return queryDto;
    }

    public void setQueryDto(AccQueryCondDTO queryDto)
    {
        this.queryDto = queryDto;
    }

}
