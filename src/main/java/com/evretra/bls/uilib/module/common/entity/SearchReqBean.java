/*
 * Carries the keyword with the page wanted and its size.
 */
package com.evretra.bls.uilib.module.common.entity;

/** A keyword search request for one page. */
public class SearchReqBean {
    private String keyword;
    /**
     * Without the setters, a request asks for page 1 with 20 items; the keyword alone stays null
     * until set.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
}
