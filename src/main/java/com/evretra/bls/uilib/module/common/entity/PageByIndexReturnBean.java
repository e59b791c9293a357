/*
 * Holds one page of a list paged by number, with the page size and the totals of pages and items,
 * as plain fields behind getters and setters; nothing here checks that the values agree.
 */
package com.evretra.bls.uilib.module.common.entity;

import java.util.List;

/** One page of a paged list answer. */
public class PageByIndexReturnBean<T> {
    private int pageIndex;
    private int pageSize;
    private int totalPage;
    private int totalCount;
    /**
     * Null until set, like the ints, which read 0.
     */
    private List<T> pageDatas;

    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public int getTotalPage() { return totalPage; }
    public void setTotalPage(int totalPage) { this.totalPage = totalPage; }
    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public List<T> getPageDatas() { return pageDatas; }
    public void setPageDatas(List<T> pageDatas) { this.pageDatas = pageDatas; }
}
