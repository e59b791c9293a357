package com.evretra.bls.news.homenewslist.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The state layout's retry: each invoke reloads the fragment's data.
 */
public class FragmentRefreshCallback implements Function0<Object> {
    private final HomeNewsListFragment fragment;

    public FragmentRefreshCallback(HomeNewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        fragment.loadData();
        return Unit.INSTANCE;
    }
}
