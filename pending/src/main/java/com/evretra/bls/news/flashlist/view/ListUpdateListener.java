package com.evretra.bls.news.flashlist.view;

import java.util.List;

import callback.BooleanCallback;

public final class ListUpdateListener implements BooleanCallback {
    public final FlashListFragment fragment;

    public ListUpdateListener(FlashListFragment flashListFragment) {
        this.fragment = flashListFragment;
    }

    /**
     * The callback argument is cast to List, so any other type throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        return null;
    }
}
