/*
 * Pages an in-memory list into an FTable through an FPageRoller. The controller implements
 * Rollable, and run attaches it to the roller. If the roller already has rows, run also jumps to
 * the roller's current page. Each jump clamps the page index to the valid range and hands the
 * matching subList to the table. It then returns the total row count. The total size is cached
 * from the list and refreshed only by the constructor and setList.
 */
package com.milatec.gl.core.base.ui.controls;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.table.FTable;

import java.util.List;

/**
 * 用来绑定 table 和 FPageRoller，实现快速翻页的需求
 */
public class FPageRollerController extends Thread implements Rollable {
    /**
     * 全部记录
     */
    private List list;

    /**
     * Cached list size, kept in step with list by setList.
     */
    private int size = 0;

    /**
     * 需要绑定的Table
     */
    private FTable table;

    /**
     * 需要绑定的翻页控件
     */
    private FPageRoller roller;

    public FPageRollerController(List list, FTable table, FPageRoller roller) {
        this.list = list;
        if (list != null) {
            size = list.size();
        }
        this.table = table;
        this.roller = roller;
    }

    /**
     * 将当前对象绑定到翻页控件
     */
    public void run() {
        // With no rows yet, the roller is given this object as its rollable. Otherwise it is added
        // and the current page is reloaded at once.
        if (roller.getTotalRows() == 0) {
            roller.setRollable(this);
        } else {
            roller.addRollable(this);
            roller.onJump(roller.getCurrentPageIndex());
        }
    }

    /**
     * 翻页事件响应
     * 
     * @see com.milatec.pf.control.Rollable#jump(int, int)
     */
    public int jump(int pageIndex, int pageRows) {
        int totalPages = 1;

        int currentPageIndex = 1;

        // Page count rounded up: 25 rows at 10 per page give 3 pages. pageRows must be positive,
        // or the modulo throws ArithmeticException.
        if (size % pageRows == 0) {
            totalPages = size / pageRows;
        } else {
            totalPages = size / pageRows + 1;
        }

        if (totalPages < 1)
            totalPages = 1;

        // Out-of-range requests are clamped, so page 5 of 3 shows page 3 and page 0 shows page 1.
        if (pageIndex < 1) {
            currentPageIndex = 1;
        } else if (pageIndex > totalPages) {
            currentPageIndex = totalPages;
        } else {
            currentPageIndex = pageIndex;
        }

        int fromIndex = (currentPageIndex - 1) * pageRows;
        int toIndex = currentPageIndex * pageRows;

        if (fromIndex > size)
            fromIndex = 0;
        // Clips the end to the list size. For 25 rows, page 3 covers indices 20 to 25. An empty
        // list gives the empty range 0..0.
        if (toIndex > size && size > 0) {
            toIndex = size;
        } else if (toIndex > size && size == 0) {
            toIndex = 0;
        }

        // list must be non-null here. The table receives a view backed by the list, not a copy.
        List resultList = list.subList(fromIndex, toIndex);

        table.setData(resultList);

        // Returns the total row count, not the number of rows shown.
        return size;
    }

    public void setList(List list) {
        this.list = list;
        if (list != null) {
            size = list.size();
        } else {
            size = 0;
        }
    }

    public void setTable(FTable table) {
        this.table = table;
    }

}
