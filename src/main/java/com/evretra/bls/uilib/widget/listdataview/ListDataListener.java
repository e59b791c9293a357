package com.evretra.bls.uilib.widget.listdataview;

/**
 * What a BlsDataListView asks its owner for: a pull-to-refresh, a retry of the first page after
 * an error, and the next page. Owners name the first-page and next-page steps in several ways;
 * each name hands on to the next, so the one an owner overrides is called.
 */
public interface ListDataListener {
    default void onRefresh() {
    }

    default void onRetry() {
        onRetryLoad();
    }

    default void onRetryLoad() {
        loadFirstPage();
    }

    default void loadFirstPage() {
        reloadFirstPage();
    }

    default void reloadFirstPage() {
        reloadList();
    }

    default void reloadList() {
        reloadSearch();
    }

    default void reloadSearch() {
        onReload();
    }

    default void onReload() {
        refreshComments();
    }

    default void refreshComments() {
    }

    default void onLoadMore() {
        loadNextPage();
    }

    default void loadNextPage() {
        loadMore();
    }

    default void loadMore() {
        loadMoreComments();
    }

    default void loadMoreComments() {
    }
}
