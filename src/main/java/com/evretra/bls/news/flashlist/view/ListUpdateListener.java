/*
 * Kotlin function object holding the flash list fragment; invoke casts its argument to a List and
 * returns null.
 */
package com.evretra.bls.news.flashlist.view;

import java.util.List;

import kotlin.jvm.functions.Function1;
public final class ListUpdateListener implements Function1 {
    public final FlashListFragment fragment;

    public ListUpdateListener(FlashListFragment flashListFragment) {
        this.fragment = flashListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-List argument throws ClassCastException; null passes the cast.
        List list = (List) obj;
        return null;
    }
}
