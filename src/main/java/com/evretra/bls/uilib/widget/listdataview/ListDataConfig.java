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
    /**
     * How the list loads, as flags; 0 follows the switches above. Else 1: pull down to refresh,
     * 2: pull up for the next page, 4: the next page loads by itself at the end of the list.
     */
    public int loadMode = 0;
}
