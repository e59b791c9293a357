/*
 * Builds a second-level category page. It reads a CategoryListBean from its arguments, turns its
 * sub-categories into tab titles with one VideoListFragment each, and hosts them in a ViewPager2
 * with swiping disabled. Tab taps go through TabSelectHandler, which needs the lateinit views
 * assigned here first, and pager callbacks keep the indicator in step. The indicator is hidden
 * when there is only one sub-category.
 */
package com.evretra.bls.video.videolist.second_classify

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.mvp.Presenter
import com.evretra.bls.uilib.base.BaseLazyFragment
import com.evretra.bls.uilib.indicatoradapter.model.IndicatorTypeBean
import com.evretra.bls.uilib.widget.viewpager2.Viewpager2Adapter
import com.evretra.bls.video.R
import com.evretra.bls.video.videolist.list.view.VideoListFragment
import com.evretra.bls.video.videomain.entity.VideoMainBean
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class VideoSecondClassifyFragment : BaseLazyFragment() {

    lateinit var indicator: MagicIndicator
    lateinit var viewpager2: ViewPager2

    override fun getLayoutId(): Int =R.layout.video_fragment_video_second_classify

    override fun createPresenter(): Presenter? = null

    override fun initViews(rootView: View, savedInstanceState: Any?) {
        indicator = rootView.findViewById(R.id.indicator)
        viewpager2 = rootView.findViewById(R.id.viewpager2)
        // A missing or mistyped argument falls back to a bean with id -1 and an empty name.
        val dataBean =arguments?.getSerializable("action_data") as? VideoMainBean.CategoryListBean ?: VideoMainBean.CategoryListBean(-1, "")
        //如果没有分类列表,则单独传入当前item
        if (dataBean.categoryList.isEmpty()) {
            // The bean lists itself, so one child list is built for its own id.
            dataBean.categoryList = listOf(dataBean)
        }
        val list =dataBean.categoryList
        val indicatorList =list.map {
            IndicatorTypeBean(title = it.name)
        }

        val fragList =list.map {
            // Each child gets only the category id under "action_tag", not the whole bean.
            VideoListFragment().also { fg->
                fg.arguments  =Bundle().apply {  putSerializable("action_tag", it.id) }
            }
        }
        //region --------   title indicator  --------
        val titleAdapter = TabTitleAdapter(indicatorList, TabSelectHandler(this))
        val commonNavigator = CommonNavigator(requireContext())
        commonNavigator.isSkimOver=true
        commonNavigator.adapter= titleAdapter
        indicator.navigator = commonNavigator
        //endregion

        viewpager2.apply {
            registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
                override fun onPageScrollStateChanged(state: Int) {
                    indicator.onPageScrollStateChanged(state)
                }

                override fun onPageSelected(position: Int) {
                    indicator.onPageSelected(position)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
            })
            adapter = Viewpager2Adapter(this@VideoSecondClassifyFragment, fragList)
            // With swiping off, pages change only through title taps, and the callback above still
            // forwards those changes to the indicator.
            isUserInputEnabled =false
            // Keeps all child lists alive once created; for example, four sub-categories keep four
            // fragments.
            offscreenPageLimit   =fragList.size
        }
        //如果为1 则隐藏
        indicator.isVisible = list.size >1
    }

}
