/*
 * Outer analysis screen that pairs a tab indicator with a ViewPager2 holding one news list per
 * tab, plus a pip/point unit picker. initView binds the views and the unit click handlers. onRetry
 * later builds the navigator, page callback and adapter, so the views must be bound before it
 * runs. Page changes are passed to the indicator and show the unit controls only on the tab with
 * id 8. Picking a new unit saves it, updates the shared formatter and posts an event, which this
 * class also receives to refresh the label and the popup's checked row.
 */
package com.evretra.bls.news.analysis

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.evretra.bls.news.R
import com.evretra.bls.news.homenewslist.view.HomeNewsListFragment
import com.evretra.bls.uilib.base.statistics.StatisticsBaseLazyFragment
import com.evretra.bls.uilib.dialog.CommonSpinnerPopup
import android.view.Gravity
import com.evretra.commonlib.utils.ScreenUtil
import com.evretra.bls.uilib.event.PointUnitChangeEvent
import com.evretra.bls.uilib.indicatoradapter.TextTabTitleView
import com.evretra.bls.uilib.indicatoradapter.model.IndicatorTypeBean
import com.evretra.bls.uilib.module.common.event.TabChangeEvent
import com.evretra.commonlib.utils.EventBusUtil
import ct4.common.simpleRouter.Route
import org.greenrobot.eventbus.Subscribe
import layout.ItemCallback
import app.mvp.Presenter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.ThreadMode
import app.pips.PipFormatter
import prefs.PreferenceStore
import v4.TitleNavigatorAdapter

/**
 * 新闻关联的分析页面(外层)
 */
@Route(key = "ANALYSIS_FRAGMENT_MAIN", type = 1)
open class AnalysisMainFragment : StatisticsBaseLazyFragment() {

    protected lateinit var indicator: MagicIndicator
    protected lateinit var viewpager2: ViewPager2
    lateinit var tvUnit: TextView
    protected lateinit var space: View
    lateinit var ivArrow: ImageView

    /**
     * Null until showUnitSelector first runs.
     */
    private var spinnerPopup: CommonSpinnerPopup? = null

    /** The unit popup; built on first use and reused after that. */
    var unitPopup: CommonSpinnerPopup?
        get() = spinnerPopup
        set(value) {
            spinnerPopup = value
        }

    /**
     * Shows the pip/point list under the unit label, at least 130dp wide; [onSelected] gets the
     * picked text and index, [onDismiss] runs when the list closes. The arrow turns while it shows.
     */
    fun showUnitSelector(onSelected: (String, Int) -> Unit, onDismiss: () -> Unit) {
        // Items and offsets are fixed when the popup is built, so a later unit change must update
        // the checked row through the adapter.
        val popup = unitPopup ?: CommonSpinnerPopup(CommonSpinnerPopup.Builder(tvUnit).apply {
            // Example: a label 100px wide, with 130dp = 390px at density 3, gives a width of
            // 390px.
            val popupWidth = Math.max(ScreenUtil.dp2px(130.0f), tvUnit.measuredWidth)
            items = listOf(
                getString(com.evretra.bls.uilib.R.string.signal_pip),
                getString(com.evretra.bls.uilib.R.string.news_for_analyst_points)
            )
            selectedItem = PipFormatter.getPipUnitLabel()
            checkable = true
            width = popupWidth
            gravity = Gravity.TOP or Gravity.START
            // With those numbers and 10dp = 30px, the offset is 100 - 390 + 30 = -260px.
            xOffset = tvUnit.measuredWidth - popupWidth + ScreenUtil.dp2px(10.0f)
            yOffset = ScreenUtil.dp2px(3.0f)
            onItemSelected = onSelected
            this.onDismiss = onDismiss
        }).also { unitPopup = it }
        // A tap while the list is open neither rotates the arrow again nor re-shows the list.
        if (!popup.isShowing) {
            ivArrow.rotation = 180.0f
            popup.show()
        }
    }

    /** Hands a picked unit to the fragment's unit handling. */
    class UnitSelectListener(private val fragment: AnalysisMainFragment) : (String, Int) -> Unit {
        /**
         * A new inner listener is built on each call, so no state carries over between picks.
         */
        override fun invoke(title: String, index: Int) = fragment.UnitSelectedListener().invoke(title, index)
    }

    /** Turns the arrow back when the unit list closes. */
    class UnitPopupDismissListener(private val fragment: AnalysisMainFragment) : () -> Unit {
        override fun invoke() = fragment.ArrowResetAction().invoke()
    }
    /**
     * Built on first access through getString, so the fragment must be attached by then. NONE adds
     * no locking, so access has to stay on one thread. Tab 8 comes first and tab 61 second. The
     * ids decide whether the unit controls show and which action tag each list gets.
     */
    private val tabs: List<IndicatorTypeBean> by lazy(LazyThreadSafetyMode.NONE) {
        arrayListOf(
            IndicatorTypeBean(
                getString(com.evretra.bls.uilib.R.string.column_analyst),
                8
            )
        ).also {
            it += IndicatorTypeBean(
                getString(com.evretra.bls.uilib.R.string.news_organization),
                61
            )
        }
    }

    private class TabTitleAdapter(
        list: List<IndicatorTypeBean>,
        onTabClick: (Int) -> Unit
    ) : TitleNavigatorAdapter(list, onTabClick) {

        /**
         * Normal and selected states share one background, so only the text colour marks
         * selection. A tab with a null name throws here.
         */
        override fun createTitleView(context: Context, index: Int): ItemCallback {
            val textTabView = TextTabTitleView(
                context = context,
                title = items[index].name!!,
                narmalLayoutRid = R.drawable.news_analysis_tab_bg,
                normalTextColorRid = R.color.font_c2,
                selectedLayoutRid = R.drawable.news_analysis_tab_bg,
                selectedTextColorRid = R.color.font_c1
            )
            // Reports the tab's index, which the caller uses to move the pager.
            textTabView.setOnClickListener { onTabClick(index) }
            return textTabView
        }
    }


    override fun initView(contentView: View, args: Any?) {
        indicator = contentView.findViewById(R.id.indicator)
        viewpager2 = contentView.findViewById(R.id.viewpager2)
        tvUnit = contentView.findViewById(R.id.tv_unit)
        ivArrow = contentView.findViewById(R.id.iv_arrow)
        space = contentView.findViewById(R.id.space)
        // Starts from the current unit label held by the formatter.
        tvUnit.text = PipFormatter.getPipUnitLabel()
        ivArrow.setOnClickListener {
            showUnitSelector(UnitSelectedListener(), ArrowResetAction())
        }
        tvUnit.setOnClickListener {
            showUnitSelector(UnitSelectedListener(), ArrowResetAction())
        }
    }

    override fun createPresenter(): Presenter? =
        null

    override fun getLayoutId(): Int {
        return R.layout.news_fragment_analysis_main
    }

    override fun onRetry() {
        //顶部标签刷新
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.isSkimOver = true
        // Setting the pager item fires onPageSelected, and that updates the indicator, so a click
        // needs no direct indicator call.
        commonNavigator.adapter = TabTitleAdapter(tabs) { index -> viewpager2.currentItem = index }
        indicator.navigator = commonNavigator

        //只有 MainAnalysisFragment 允许用户手动滑动切换
        viewpager2.isUserInputEnabled = this is MainAnalysisFragment

        // With two tabs, this keeps both list fragments alive.
        viewpager2.offscreenPageLimit = tabs.size
        viewpager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                indicator.onPageSelected(position)
                // Example: position 1 is tab 61, so the label and the arrow are hidden.
                tvUnit.visibility =
                    if (tabs[position].tabId == 8) View.VISIBLE else View.GONE
                ivArrow.visibility =
                    if (tabs[position].tabId == 8) View.VISIBLE else View.GONE
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                indicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        })
        // The adapter is set last, after the page callback is registered.
        viewpager2.adapter = object : FragmentStateAdapter(this@AnalysisMainFragment) {
            override fun getItemCount(): Int {
                return tabs.size
            }

            override fun createFragment(position: Int): Fragment {
                val bundle = Bundle().apply {
                    putInt(
                        "action_tag",
                        if (tabs[position].tabId == 61) 5 else 2
                    )
                    putString(
                        "action_tag_name",
                        "newsType_2"
                    )
                }

                val fragment = HomeNewsListFragment()
                fragment.arguments = bundle
                return fragment
            }
        }
        // The header stays hidden until onRetry has built the pager.
        indicator.visibility = View.VISIBLE
        space.visibility = View.VISIBLE
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subTabChangeEvent(event: TabChangeEvent) {
        // Only events for parent tab 8 are handled, and only once onRetry has set an adapter.
        if (event.parentTabId == 8) {
            if (viewpager2.adapter !== null) {
                val position = tabs.indexOfFirst { it.tabId == event.subTabId }
                // A sub-tab id that is not in tabs is ignored.
                if (position == -1) return
                if (position != viewpager2.currentItem) {
                    viewpager2.setCurrentItem(position, false)

                    // The jump has no animation, so a zero-offset scroll is sent to put the
                    // indicator straight on the new tab.
                    indicator.onPageScrolled(position, 0f, 0)
                }
            }
        }

    }

    /**
     * Runs for every unit change, including the one this fragment posts, so the label and the
     * popup's check mark stay in step with the formatter.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unitChangeChange(event: PointUnitChangeEvent) {
        tvUnit.text = PipFormatter.getPipUnitLabel()
        spinnerPopup?.let {
            val adapter = it.adapter
            adapter.selectedItem = PipFormatter.getPipUnitLabel()
            // Redraws every row so the check mark moves.
            adapter.notifyDataSetChanged()
        }

    }

    private inner class ArrowResetAction : () -> Unit {
        override fun invoke() {
            // Undoes the 180-degree turn made when the list opened.
            ivArrow.rotation = 0f
        }
    }

    private inner class UnitSelectedListener : (String, Int) -> Unit {
        override fun invoke(title: String, index: Int) {
            tvUnit.text = title
            // Any title other than the pip string counts as points.
            val isPip = title == getString(com.evretra.bls.uilib.R.string.signal_pip)
            // Picking the unit already in use saves nothing and posts nothing.
            if (isPip != PipFormatter.isPipUnit) {
                PreferenceStore.Holder.INSTANCE.putBoolean("sp_key_ai_signal_unit_pip", isPip)
                PipFormatter.isPipUnit = isPip

                // Other subscribers and this fragment's unitChangeChange react to the new unit.
                EventBusUtil.post(PointUnitChangeEvent(isPip))
            }

        }
    }
}
