/*
 * Presenter for FlashMainFragment that listens on EventBus through its base class and changes the
 * fragment's views directly. Guide handling needs two flags, ready from the fragment and
 * guideShown from a sticky event. checkGuideReady runs from both sides, so whichever arrives
 * second goes on. The state field gates tab shifts and page resets together with the fragment's
 * onResume.
 */
package com.evretra.bls.news.flashmain;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import app.news.NewsUtils;
import app.mvp.EventBusPresenter;
import ct4.module.news.util.GuideHelper;

import com.evretra.bls.news.R;
import com.evretra.bls.news.event.NewsMainShowSelectEvent;
import com.evretra.bls.uilib.event.NewsTagChangeEvent;
import com.evretra.bls.uilib.guideview.CanShowGuideEvent;
import com.evretra.bls.uilib.module.mine.event.PlatSelectEvent;
import com.evretra.bls.uilib.module.news.event.NewsMainTabShiftEvent;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public final class FlashMainPresenter extends EventBusPresenter {

    public final FlashMainFragment fragment;

    public boolean ready = false;
    public boolean guideShown = false;
    // 快讯页面状态
    public int state;

    public FlashMainPresenter(FlashMainFragment fragment) {
        super(fragment, 0);
        this.fragment = fragment;
    }

    /**
     * Sticky, so an event posted before registration is still delivered once this presenter
     * subscribes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCanShowGuideEvent(CanShowGuideEvent event) {
        if (!isAttached()) return;

        guideShown = true;
        checkGuideReady();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSelectButtonEvent(NewsMainShowSelectEvent event) {
        if (!isAttached()) return;

        if (event.isShow()) {
            fragment.settingIcon.setVisibility(View.VISIBLE);
            fragment.settingIcon.setImageResource(R.drawable.news_ic_calendar_more_option);
        } else {
            fragment.settingIcon.setVisibility(View.GONE);
        }
    }

    public final void checkGuideReady() {
        if (guideShown && ready) {
            // 不能在onResume之前show
            if (fragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                fragment.getActivity();
                int guideState = GuideHelper.state;
            } else {
                // Not resumed yet, so the work is deferred to the next ON_RESUME through a
                // one-shot observer.
                fragment.getLifecycle().addObserver(new FlashMainFragment$3(fragment));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShiftEvent(NewsMainTabShiftEvent event) {
        // Shifts are ignored outside state 1, for example during the -2 reset until onResume runs.
        if (state != 1) return;
        int position = event.getTab();
        fragment.viewPager.setCurrentItem(position, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsTagChangeEvent(NewsTagChangeEvent event) {
        if (!isAttached()) return;

        if (state == -1) {
            state = -2;
            fragment.viewPager.setCurrentItem(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePlatEvent(PlatSelectEvent event) {
        if (!isAttached()) return;

        // Stores the latest selection in a static field, shared beyond this presenter.
        NewsUtils.platSelect = event;
    }

}
