package com.evretra.bls.news.homenewslist.view;

import functions.Callback;

/**
 * Each invoke reloads the fragment's data and always returns null.
 */
public class FragmentRefreshCallback implements Callback {
    private final HomeNewsListFragment fragment;

    public FragmentRefreshCallback(HomeNewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        fragment.loadData();
        return null;
    }
}
