/*
 * Handles tab taps for VideoSecondClassifyFragment by switching its pager without animation and
 * selecting the matching indicator title.
 */
package com.evretra.bls.video.videolist.second_classify

class TabSelectHandler(private val fragment: VideoSecondClassifyFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        //切换页面并同步顶部indicator
        fragment.viewpager2.setCurrentItem(index, false)
        fragment.indicator.onPageSelected(index)
    }
}
