/*
 * ViewPager2 page callback that passes scroll-state, scroll-offset and selection events unchanged
 * to a MagicIndicator, which keeps the indicator in step with the pager.
 */
package com.evretra.bls.uilib.utils;

import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * @desc: ViewPager2 + MagicIndicator 联动
 */
public final class MagicIndicatorPageListener extends ViewPager2.OnPageChangeCallback {

    public final MagicIndicator indicator;

    public MagicIndicatorPageListener(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(
            int position, float positionOffset, int positionOffsetPixels) {
        // Passing the fractional offset lets the indicator move during a swipe, not only once a
        // page is selected.
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onPageSelected(position);
    }
}
