/*
 * ViewPager2 callback that forwards scroll, selection and scroll-state changes to the fragment's
 * tab indicator, so the tab strip follows the pager. It also sets the setting icon for the
 * selected page.
 */
package com.evretra.bls.news.flashmain;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.evretra.bls.news.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        getNavigator().onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        getNavigator().onPageSelected(position);

        // Tab id 3 shows the filter icon when there is more than one page, tab id 4 leaves the
        // icon as it was, and every other tab hides it. Selecting tab 4 after tab 3 therefore
        // keeps the filter icon visible.
        if (fragment.indicators.get(position).tabId == 3
                && fragment.fragments.size() != 1) {
            fragment.settingIcon.setVisibility(View.VISIBLE);
            fragment.settingIcon.setImageResource(R.drawable.news_ic_filter);
        } else if (fragment.indicators.get(position).tabId != 4) {
            fragment.settingIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        getNavigator().onPageScrollStateChanged(state);

    }

    private MagicIndicator getNavigator() {
        // Read on every call, so the indicator must be bound before the pager starts scrolling.
        return fragment.indicatorContainer;
    }

    public final FlashMainFragment fragment;

    public PageChangeListener(FlashMainFragment fragment) {
        this.fragment = fragment;
    }
}
