/*
 * Turns model results into views on a VideoSubFragment. showVideos builds one tab title and one
 * VideoSecondClassifyFragment per category and links the CommonNavigator indicator and the
 * ViewPager2 in both directions. showStatus and showMessage report failures. The firstLoad flag is
 * shared between showVideos and showStatus, so a failure before any list arrives goes to the state
 * layout and later ones become toasts. The click handlers open the detail page or the list page
 * for the given bean.
 */
package com.evretra.bls.video.videomain.presenter

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import banner.BannerClickHelper

import com.evretra.bls.uilib.indicatoradapter.model.IndicatorTypeBean
import com.evretra.bls.uilib.utils.MagicIndicatorPageListener
import com.evretra.bls.uilib.utils.banner.BannerBean
import com.evretra.bls.uilib.widget.viewpager2.Viewpager2Adapter
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.evretra.bls.video.videolist.main.VideoListActivity
import com.evretra.bls.video.videolist.second_classify.VideoSecondClassifyFragment
import com.evretra.bls.video.videomain.entity.VideoBean
import com.evretra.bls.video.videomain.entity.VideoMainBean
import com.evretra.bls.video.videomain.model.ImpVideoMainModel
import com.evretra.bls.video.videomain.view.FirstTabPaddingAdapter
import com.evretra.bls.video.videomain.view.VideoSubFragment
import com.galvenia.common.fastcheck.BLFastClickLimit

import app.videomain.view.VideoMainView

import app.mvp.BasePresenter2

import ct4.lib.ui.widget.statelayout.StateLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class ImpVideoMainPresenter(private val fragment: VideoSubFragment) : BasePresenter2(fragment, 0), VideoMainView {

    /**
     * The fragment starts loads and reloads through this model, which reports back through the
     * VideoMainView methods here.
     */
    val model = ImpVideoMainModel(this)

    /**
     * Stays true until showVideos first runs, and decides how showStatus shows a failure.
     */
    private var firstLoad = true

    /** Page-change callbacks currently registered on the fragment's pager by showVideos. */
    private val pageCallbacks = mutableListOf<ViewPager2.OnPageChangeCallback>()

    override fun showBanners(list: List<BannerBean>) {
        if (!isAttached) return
    }

    override fun showVideos(list: List<VideoMainBean>) {
        if (!isAttached) return

        // Cleared even for an empty list, so later failures become toasts instead of replacing the
        // state layout.
        firstLoad = false

        val f = fragment
        if (list.isEmpty()) {
            f.stateLayout.showState(StateLayout.EMPTY)
        } else {
            f.stateLayout.showState(StateLayout.CONTENT)
            val bean = VideoMainBean(-1, "")
            // One tab per received item: three items give three entries, each keeping its id, name
            // and own category list.
            bean.categoryList = list.map { VideoMainBean.CategoryListBean(it.id, it.name, it.categoryList) }
            if (bean.categoryList.isEmpty()) {
                bean.categoryList = listOf(VideoMainBean.CategoryListBean(bean.id, bean.name))
            }
            val indicatorTitles = bean.categoryList.map { IndicatorTypeBean(it.name) }
            // Built from the same list as the titles, so tab i and page i show the same category;
            // each page reads its category from action_data.
            val titleFragments: List<Fragment> = bean.categoryList.map {
                VideoSecondClassifyFragment().apply {
                    arguments = Bundle().apply { putSerializable("action_data", it) }
                }
            }

            val commonNavigator = CommonNavigator(f.mActivity)
            commonNavigator.isSkimOver = true
            // Tab clicks jump without animation and push the new position straight to the
            // indicator.
            commonNavigator.adapter = FirstTabPaddingAdapter(indicatorTitles) {
                f.viewPager.setCurrentItem(it, false)
                f.magicIndicator.onPageScrolled(it, 0f, 0)
            }
            f.magicIndicator.navigator = commonNavigator
            // Set to the page count, which is at least one here, so every category page is kept
            // alive once created.
            f.viewPager.offscreenPageLimit = titleFragments.size
            f.viewPager.adapter = Viewpager2Adapter(f, titleFragments)

            // Removes the callbacks from an earlier showVideos before registering new ones, so
            // reloads don't stack listeners on the pager.
            pageCallbacks.forEach { f.viewPager.unregisterOnPageChangeCallback(it) }
            pageCallbacks.clear()
            pageCallbacks.add(MagicIndicatorPageListener(f.magicIndicator))
            pageCallbacks.add(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    f.magicIndicator.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    f.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    f.magicIndicator.onPageSelected(position)
                }
            })
            pageCallbacks.forEach { f.viewPager.registerOnPageChangeCallback(it) }
        }
    }

    override fun showStatus(msg: String, success: Boolean) {
        if (!isAttached) return

        // Before the first list, a failure switches the state layout to its failed view; after it,
        // the message is toasted and the current content stays.
        if (firstLoad) fragment.stateLayout.showLoadFailed(!success)
        else fragment.showError(msg)
    }

    override fun showMessage(msg: String) {
        fragment.showError(msg)
    }

    @BLFastClickLimit
    open fun v2pOnCycleClick(bean: BannerBean) {
        BannerClickHelper.onClick(bean)
    }

    @BLFastClickLimit
    override fun v2pOnVideoClick(bean: VideoBean?) {
        if (bean == null) return
        VideoDetailActivity.launch(fragment.mActivity, bean.videoId)
    }

    @BLFastClickLimit
    open fun v2pOnClickGetMore(bean: VideoMainBean) {
        val activity = fragment.mActivity
        val intent = Intent(activity, VideoListActivity::class.java)
        // Passed under the same action_data key that the category pages read.
        intent.putExtra("action_data", bean)
        activity.startActivity(intent)
    }
}
