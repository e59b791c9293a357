/*
 * Posted task that tells the flash list adapter that one row changed, passing the payload
 * "PlatChange" so the adapter's payload-aware bind can update the row partly.
 */
package com.evretra.bls.news.flashlist.view;

public final class PlatChangeRunnable implements Runnable {
    public final FlashListFragment fragment;
    public final int position;

    public PlatChangeRunnable(FlashListFragment flashListFragment, int position) {
        this.fragment = flashListFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        fragment.adapter.notifyItemChanged(position, "PlatChange");
    }
}
