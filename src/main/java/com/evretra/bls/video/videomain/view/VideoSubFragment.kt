/*
 * Hosts the video category pages. initViews binds the ad, pager, indicator and state layout.
 * lazyLoad then requests the comment switch, binds an ad and asks the presenter's model for
 * categories. The presenter fills these views through the public lateinit fields, so initViews
 * must assign them before any data arrives.
 */
package com.evretra.bls.video.videomain.view

import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.evretra.bls.uilib.ad.core.AdManager
import com.evretra.bls.uilib.ad.widget.AdView
import com.evretra.bls.uilib.base.statistics.StatisticsBaseLazyFragment
import com.evretra.bls.uilib.event.VideoTabSwitchEvent
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.video.R
import com.evretra.bls.video.videomain.presenter.ImpVideoMainPresenter
import com.galvenia.common.xutils.http.HttpRequestParam

import config.AppConfigHolder

import ct4.common.simpleRouter.Route
import ct4.lib.ui.widget.statelayout.CT4StateLayout

import org.greenrobot.eventbus.Subscribe

import app.mvp.Presenter

import net.lucode.hackware.magicindicator.MagicIndicator

import org.greenrobot.eventbus.ThreadMode

@Route(key = "VIDEO_SUB_FRAGMENT_KEY", type = 1)
open class VideoSubFragment : StatisticsBaseLazyFragment() {

    /**
     * Created with the fragment; the presenter keeps this reference and writes back into its
     * views.
     */
    private val presenter = ImpVideoMainPresenter(this)

    lateinit var adView: AdView
    lateinit var viewPager: ViewPager2
    lateinit var magicIndicator: MagicIndicator
    lateinit var stateLayout: CT4StateLayout

    /**
     * Final, so subclasses such as the main page share this presenter and cannot replace it.
     */
    final override fun getPresenter(): Presenter = presenter

    override fun getLayoutId(): Int = R.layout.video_fragment_sub

    final override fun initViews(rootView: View, savedInstanceState: Any?) {
        adView = rootView.findViewById(R.id.view_ad)
        viewPager = rootView.findViewById(R.id.vp)
        magicIndicator = rootView.findViewById(R.id.magic_indicator)

        stateLayout = rootView.findViewById(R.id.stateLayout)
        // Retry runs the same data request as lazyLoad.
        stateLayout.onReload = { presenter.model.p2mGetVideoData() }
    }

    final override fun lazyLoad() {
        //是否打开评论功能权限
        val callBack = CommentSwitchCallBack()
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.api.commentSwitchUrl, 2)
        RequestUtils.request(param, null, callBack)

        adView.reset()
        AdManager.bindAdById("311305", adView, lifecycleScope)

        presenter.model.p2mGetVideoData()
    }

    /** Shows a failed load's message. */
    fun showError(msg: String?) {
        ct4.common.utils.ToastUtils.show(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchTab(event: VideoTabSwitchEvent) {
        // Ignores positions at or beyond the page count. With no adapter the count is 0, so every
        // event is dropped until showVideos sets one; with three pages, positionId 3 is dropped.
        if (event.positionId >= (viewPager.adapter?.itemCount ?: 0)) return
        viewPager.setCurrentItem(event.positionId, false)
    }
}
