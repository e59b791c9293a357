/*
 * Shows a video category screen. It reads a VideoMainBean from the intent, titles the action bar
 * with its name and adds a search icon, then turns each category into one tab title and one
 * VideoSecondClassifyFragment. Title taps move the pager and pager callbacks move the indicator,
 * so the two stay in step. The title strip is hidden when there is only one category. Both views
 * come from bindViews and are used only after super.onCreate returns.
 */
package com.evretra.bls.video.videolist.main

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.indicator.IndicatorTitleAdapter
import app.mvp.Presenter
import com.evretra.bls.uilib.base.BaseSwipeBackActivity
import com.evretra.bls.uilib.indicatoradapter.model.IndicatorTypeBean
import com.evretra.bls.uilib.utils.MagicIndicatorPageListener
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.widget.actionbar.ActionBarBuilder
import com.evretra.bls.uilib.widget.viewpager2.Viewpager2Adapter
import com.evretra.bls.video.R
import com.evretra.bls.video.videolist.second_classify.VideoSecondClassifyFragment
import com.evretra.bls.video.videomain.entity.VideoMainBean
import com.galvenia.common.fastcheck.BLFastClickLimit
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class VideoListActivity : BaseSwipeBackActivity() {

    lateinit var magicIndicator: MagicIndicator
    lateinit var viewPager: ViewPager2

    override fun getLayoutResId(): Int {
        return R.layout.video_activity_video_list
    }

    override fun createPresenter(): Presenter? = null

    @BLFastClickLimit
    fun clickSearch(){
        PageJumpUtil.openMainSearch(4)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
        //region --------   action bar --------
        val videoListBean = intent.getSerializableExtra("action_data") as? VideoMainBean
            ?: VideoMainBean(-1, "")
        ActionBarBuilder(this, findViewById<FrameLayout>(R.id.fl_actionbar),
            false)
            .apply {
                titleView.text = videoListBean.name
                addRightIcon(R.drawable.uilib_ic_top_search) { clickSearch() }
            }.build()
        //endregion
        //如果没有分类列表,则单独传入当前item
        if (videoListBean.categoryList.isEmpty()) {
            // For example, a bean with id 7, name "News" and no categories yields one tab "News"
            // whose fragment gets category 7.
            videoListBean.categoryList = listOf(VideoMainBean.CategoryListBean(videoListBean.id, videoListBean.name))
        }
        val list = videoListBean.categoryList
        val indicatorList = list.map {
            IndicatorTypeBean(title = it.name)
        }
        val fragList = list.map {
            VideoSecondClassifyFragment().also { fg->
                fg.arguments = Bundle().apply {
                    // Stored under "action_data", the key VideoSecondClassifyFragment reads back.
                    putSerializable("action_data", it)
                }
            }
        }
        //region   title adapter
        val commonNavigator=  CommonNavigator(this)
        commonNavigator.isSkimOver=true
        // Title taps switch pages without smooth scrolling and also select the title on the
        // indicator directly.
        commonNavigator.adapter = IndicatorTitleAdapter(indicatorTitleSelectHandler = { position ->
                viewPager.setCurrentItem(position, false)//顶部indicator和下面contro都要切换
                magicIndicator.onPageSelected(position) }, indicator = indicatorList)
        magicIndicator.navigator = commonNavigator
        //endregion

        //region --------   view pager   --------
        viewPager.apply {
            //预加载
            offscreenPageLimit = fragList.size
            // Pager position i matches title i because both lists come from the same category
            // list. The offscreen limit equals the page count, so every page stays alive once
            // created.
            adapter = Viewpager2Adapter(this@VideoListActivity, fragList)
            //切换
            registerOnPageChangeCallback(MagicIndicatorPageListener(magicIndicator))
            // Forwards scroll state, offsets and selection so the indicator also follows swipes.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    magicIndicator.onPageScrollStateChanged(state)
                }
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
                override fun onPageSelected(position: Int) {
                    magicIndicator.onPageSelected(position)
                }
            })
        }
        //endregion
        //只有一个tab 时隐藏
        magicIndicator.isVisible = list.size > 1
    }


    /**
     * Assigns both lateinit views, which onCreate reads once super.onCreate has returned; reading
     * them unassigned would throw.
     */
    override fun bindViews(
        rootView: View,
        savedInstanceState: Any?
    ) {
        magicIndicator = rootView.findViewById(R.id.magic_indicator)
        viewPager = rootView.findViewById(R.id.vp)
    }
}
