/*
 * Collects the options of a batch print run: page delay, rows per page, the tree of books or
 * reports, the chosen nodes and page range, the all/odd/even page filter, reverse order and total
 * flags. isInPrintKind applies the page filter to one page number, and resetProps clears the
 * per-run choices while keeping the layout settings and the tree. isPrint and isReversOrder each
 * have two setters that write the same field.
 */
package com.milatec.gl.accbooknew.common.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeModel;

/**
 * 功能：批量打印工具vo
 */
public class BatchPrintControlDTO implements Cloneable,Serializable{
	
	/** 
	 * 序列号
	 */
	private static final long serialVersionUID = 8159801618238574638L;

	/*
	 * 打印所有页
	 */
	public static final String PRINT_ALL = "0"; 
	
	/*
	 * 只打印单页
	 */
	public static final String PRINT_ODD_PAGE = "1"; 
	
	/*
	 * 只打印双页
	 */
	public static final String PRINT_EVEN_PAGE = "2"; 

    /*
     * 页间延时
     */
    private int pageDelay = 1;
    /*
     * 每页行数
     */
    private int lineCountPerPage = 40;
    
    /**
     * 树模型
     */
    private TreeModel treeModel = null;

    /**
     * 打印的页数
     */
    private int pageInfo = 0;

    /**
     * 当前选中 的账簿或者报表的提示文字说明
     */
    private String pageTxt = "";

    /**
     * 总页数
     */
    private String totalNum = "";

    /**
     * 是否设置完成
     */
    private boolean isPrint = false;
    
    /**
     * 打印的类别
     */
    private String printKind = "0";
    
    /**
     *是否逆序打印
     */
    private boolean isReversOrder = false;
    
    /**
     * 选中打印的页数
     */
    private int[] pageRange;
    
    /**
     * 批量打印的节点
     */
    private List printNode = new ArrayList();

    /**
     * 是否合计
     */
    private boolean printTotalNum;
    /**
     * 操作 判断对话框是否设置
     * @param  isPri boolean true 设置完成 
     */
    public void setIsPrint(boolean isPri){
    	// Writes the same field as setPrint.
    	isPrint = isPri;
    }
    /**
     * 返回是否设置
     * @return true 肯定设置完成
     */
    public boolean getIsPrint(){
        return isPrint;
    }

    /**
     * 设置账簿的总页数
     */
    public void setTotalNum(String i_totalNum) {
        this.totalNum = i_totalNum;
    }

    /**
     * 获得总页数
     */
    public String getTotalNum() {
        return totalNum;
    }
    
    /**
     * 设置账簿的选中页数
     */
    public void setPageInfo(int i_pageInfo) {
        this.pageInfo = i_pageInfo;
    }

    /**
     * 获得页数
     */
    public int getPageInfo() {
        return this.pageInfo;
    }

    /**
     * 设置选中的提示字
     */
    public void setPageTxt(String i_pageTxt) {
        this.pageTxt = i_pageTxt;
    }

    /**
     * 获得选中的提示字
     */
    public String getPageTxt() {
        return this.pageTxt;
    }

    /**
     * 获得页间延时
     */
    public int getPageDelay() {
		return pageDelay;
	}

    /**
     * 设置页间延时
     */
	public void setPageDelay(int pageDelay) {
		this.pageDelay = pageDelay;
	}

	/**
	 * 取得树模型
	 */
	public TreeModel getTreeModel() {
		return treeModel;
	}

	/**
	 * 设置树模型
	 */
	public void setTreeModel(TreeModel treeModel) {
		this.treeModel = treeModel;
	}

	/**
	 * 获取每页行数
	 */
	public int getLineCountPerPage() {
		return lineCountPerPage;
	}

	/**
	 * 设置每页行数
	 */
	public void setLineCountPerPage(int lineCountPerPage) {
		this.lineCountPerPage = lineCountPerPage;
	}
	/**
	 * 设置打印类别
	 */
	public void setPrintKind(String kind){
		// Meant to be PRINT_ALL, PRINT_ODD_PAGE or PRINT_EVEN_PAGE; isInPrintKind treats any other
		// non-null value like PRINT_EVEN_PAGE.
		this.printKind = kind;
	}
	/**
	 * 获取打印类别
	 */
	public String getPrintKind(){
		return this.printKind;
	}
	
	/**
	 * 设置是否逆序打印
	 */
	public void setIsReversOrder(boolean isRever){
		// Writes the same field as setReversOrder.
		this.isReversOrder = isRever;
	}
	/**
	 * 获知是否逆序打印
	 */
	public boolean getIsReversOrder(){
		return this.isReversOrder;
	}
	/**
	 * 取得打印的页数范围
	 */
	public int[] getPageRange() {
		// Null until set, and null again after resetProps.
		return this.pageRange;
	}

	/**
	 * 设置打印的页数范围
	 */
	public void setPageRange(int[] pageRange) {
		this.pageRange = pageRange;
	}
	
	/**
	 * 取得批量打印的树节点
	 */
	public List getPrintNode(){
		// Returns the stored list itself; resetProps clears this same list in place, so a caller
		// holding it sees it emptied.
		return printNode;
	}
	/**
	 * 设置批量打印的节点
	 */
	public void setPrintNode(List nodes){
		// Stores the caller's list itself, which resetProps later empties.
		this.printNode = nodes;
	}
	
	
	/**
	 * 设置是否打印
	 */
	public void setPrint(boolean isPrint) {
		this.isPrint = isPrint;
	}
	/**
	 * 设置是否逆序打印
	 */
	public void setReversOrder(boolean isReversOrder) {
		this.isReversOrder = isReversOrder;
	}
	
	public boolean isPrintTotalNum() {
		return printTotalNum;
	}
	public void setPrintTotalNum(boolean printTotalNum) {
		this.printTotalNum = printTotalNum;
	}
	public boolean isInPrintKind(int page){
		// Kind "0" accepts every page, page 0 included.
		if(this.getPrintKind().equalsIgnoreCase(PRINT_ALL)){
			return true;
		}else if(this.getPrintKind().equalsIgnoreCase(PRINT_ODD_PAGE)){//单页
			if(page == 0 || page%2 != 1){
				return false;
			}else{
				return true;
			}
		}else{
			// Any other kind keeps non-zero even pages: page 4 gives 4%2 = 0 and passes, page 3
			// fails.
			if(page == 0 || page%2 != 0){
				return false;
			}else{
				return true;
			}
		}
	}
	
	/**
	 * Clears only the per-run choices; pageDelay, lineCountPerPage, treeModel, printKind,
	 * pageInfo, pageTxt and totalNum keep their values.
	 */
	public void resetProps(){
		this.isPrint = false;
		this.isReversOrder = false;
		this.pageRange = null;
		// Empties the existing list rather than replacing it, so printNode must be non-null here.
		this.printNode.clear();
		this.printTotalNum = false;
	}
}
