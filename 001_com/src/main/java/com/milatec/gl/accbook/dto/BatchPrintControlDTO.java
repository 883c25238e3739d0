/*
 * Holds the settings for a batch print run: the industry and account set ids used to build the
 * pre-query, the shared book query parameters, the account set tree, the delay and lines per page,
 * page-number placement and text, the total page count, and flags for printing, output kind and
 * reverse order. Each method only stores or returns one field, so any link between the values is
 * up to the code that reads them. Because the class is Serializable, the condition and tree model
 * it holds must also be serializable when the object is written.
 */
package com.milatec.gl.accbook.dto;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;

import java.io.Serializable;

import javax.swing.tree.TreeModel;

public class BatchPrintControlDTO implements Cloneable, Serializable {
    /**
     * A fixed serial version keeps stored settings readable as long as the field set stays the
     * same.
     */
    private static final long serialVersionUID = 8159801618238574638L;

    private String accTypeId; // 行业（拼装预查询条件用）

    private String setId; // 账套号（拼装预查询条件用）

    /**
     * Defaults to 1 when no delay is set.
     */
    private int pageDelay = 1; // 延时

    /**
     * Defaults to 40 lines per page until a caller sets another count; the setter accepts any int.
     */
    private int lineCountPerPage = 40; // 页行数

    /**
     * Null until set, so code reading the shared query parameters has to allow for a missing
     * value.
     */
    private AccBookCommonConditionDto bookCondition = null; // 公用查询参数

    /**
     * A Swing tree model held by reference and null until set; if it is not null when this object
     * is serialized, its implementation must be serializable, or writing fails with
     * NotSerializableException.
     */
    private TreeModel treeModel = null; // 账套树数据封装

    // 页码设置使用
    private int pageInfo = 0;

    /**
     * Page text and total count start as empty strings rather than null; the total count is kept
     * as text, not as a number.
     */
    private String pageTxt = "";

    private String totalNum = "";

    /**
     * Starts false, so a new control object does not ask for printing until setIsPrint(true) is
     * called.
     */
    private boolean isPrint = false;
    //打印输出方式
    private String printKind = "0";
    
    /**
     * Starts false, so pages go in normal order unless reverse order is turned on.
     */
    private boolean isReversOrder = false;//是否倒序打印

    public void setIsPrint(boolean isPrint) {
        this.isPrint = isPrint;

    }

    /**
     * 是否打印
     * 
     * @return
     */
    public boolean getIsPrint() {
        return isPrint;

    }

    /**
     * 总页数
     * 
     * @param totalNum
     */
    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;

    }

    /**
     * 获得总页码
     * 
     * @return
     */
    public String getTotalNum() {
        return totalNum;

    }

    public void setPageInfo(int pageInfo) {
        this.pageInfo = pageInfo;

    }

    /**
     * 获得页码输出位置
     * 
     * @return
     */
    public int getPageInfo() {
        return pageInfo;

    }

    /**
     * 设置页码文字
     * 
     * @param pageTxt
     */
    public void setPageTxt(String pageTxt) {
        this.pageTxt = pageTxt;

    }

    /**
     * 获得文字属性
     * 
     * @return
     */
    public String getPageTxt() {
        return pageTxt;

    }

    /**
     * 打印延时
     * 
     * @return
     */
    public int getPageDelay() {
        return pageDelay;
    }

    /**
     * 打印延时
     * 
     * @param pageDelay
     */
    public void setPageDelay(int pageDelay) {
        this.pageDelay = pageDelay;
    }

    /**
     * 获得行业
     * 
     * @return
     */
    public String getAccTypeId() {
        return accTypeId;
    }

    /**
     * 设置行业
     * 
     * @param accTypeId
     */
    public void setAccTypeId(String accTypeId) {
        this.accTypeId = accTypeId;
    }

    /**
     * 获得账套号
     * 
     * @return
     */
    public String getSetId() {
        return setId;
    }

    /**
     * 设置账套号
     * 
     * @param setId
     */
    public void setSetId(String setId) {
        this.setId = setId;
    }

    /**
     * 获得页行数
     * 
     * @return
     */
    public int getLineCountPerPage() {
        return lineCountPerPage;
    }

    /**
     * 设置页行数
     * 
     * @param lineCountPerPage
     */
    public void setLineCountPerPage(int lineCountPerPage) {
        this.lineCountPerPage = lineCountPerPage;
    }

    /**
     * 获得公用查询参数（主要包括起止日期，起止月份，和核算体系）
     * 
     * @return
     */
    public AccBookCommonConditionDto getBookCondition() {
        return bookCondition;
    }

    /**
     * 设置公用查询参数（主要包括起止日期，起止月份，和核算体系）
     * 
     * @param bookCondition
     */
    public void setBookCondition(AccBookCommonConditionDto bookCondition) {
        this.bookCondition = bookCondition;
    }

    /**
     * 获得账套树数据
     * 
     * @return
     */
    public TreeModel getTreeModel() {
        return treeModel;
    }

    /**
     * 设置账套树数据
     * 
     * @param treeModel
     */
    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
    }

	/**
	 * Output kind is a String code that starts as "0"; the setter stores any value unchecked.
	 */
	public void setPrintKind(String printKind) {
		this.printKind = printKind;
	}

	public String getPrintKind() {
		return printKind;
	}

	public void setIsReversOrder(boolean isReversOrder) {
		this.isReversOrder = isReversOrder;
	}

	public boolean getIsReversOrder() {
		return isReversOrder;
	}
}
