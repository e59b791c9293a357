/*
 * One-shot lifecycle observer that checkGuideReady in FlashMainPresenter registers when the
 * fragment is not yet resumed. On the first ON_RESUME it detaches itself, so later resumes do not
 * repeat it, and then reads the market frame, the host activity and GuideHelper.state as the
 * resumed branch does.
 */
package com.evretra.bls.news.flashmain;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import ct4.module.news.util.GuideHelper;

class FlashMainFragment$3 implements LifecycleEventObserver {
    public final FlashMainFragment fragment;

    public FlashMainFragment$3(FlashMainFragment flashMainFragment) {
        this.fragment = flashMainFragment;

    }

    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            fragment.getLifecycle().removeObserver(this);
            FrameLayout anchor = this.fragment.openMarketFrame;
            this.fragment.getActivity();
            int guideState = GuideHelper.state;
        }
    }
}
