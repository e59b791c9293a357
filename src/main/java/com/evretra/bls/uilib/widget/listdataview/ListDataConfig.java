package com.evretra.bls.uilib.widget.listdataview;

/**
 * Switches of a BlsDataListView: pull down to refresh, pull up for more, and whether more pages
 * exist.
 */
public class ListDataConfig {
    public boolean canPullDown = true;
    public boolean canPullUp = true;
    public boolean loadMoreEnabled = true;
    /** Rows asked for per page. */
    public int pageSize = 20;
}
