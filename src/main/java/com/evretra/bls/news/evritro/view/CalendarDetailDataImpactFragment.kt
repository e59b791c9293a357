/*
 * Shows how a calendar data release relates to an instrument's price: a historical price line
 * chart with a selector panel and a two-thumb seek bar, an optional three-part dashboard, and an
 * embedded event-effect child fragment. newInstance packs the arguments, and onPrepareData copies
 * them into the presenter, configures the chart and shows the loading state. onLazyLoad then
 * starts the presenter's loading, and the presenter answers through the IView callbacks
 * (onChartDataLoaded, showFinancialData, onNoData, onSelectorRangeChanged, onEffectRequested).
 * showPeriodDialog and showListDialog build a hand-positioned popup list of periods anchored under
 * a title view.
 */
package com.evretra.bls.news.evritro.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chart.SelectorChartPanel
import app.mvp.BasePresenter2
import app.evritro.dialog.DialogDismissListener
import app.evritro.dialog.ListDialogHolder
import com.evretra.bls.news.R
import com.evretra.bls.news.analysis.ClickDispatcher
import com.evretra.bls.news.evritro.bean.FinancialDataDownUpBean
import com.evretra.bls.news.evritro.contract.ICalendarDetailDataImpact
import com.evretra.bls.news.evritro.presenter.ImpCalendarDetailDataImpactPresenter
import com.evretra.bls.news.calendardate.model.CalendarPeriodBean
import com.evretra.bls.news.calendartab.eventeffect.NewsEventEffectFragment
import com.evretra.bls.news.databinding.NewsFragmentCalendarDetailDataImpactBinding
import com.evretra.bls.uilib.R as UilibR
import com.evretra.bls.uilib.base.BaseLazyBindingFragment
import com.evretra.bls.uilib.entity.BaseStockBean
import com.evretra.bls.uilib.event.ScrollEvent
import com.evretra.bls.uilib.utils.DateUtils
import com.evretra.bls.uilib.utils.getString2
import com.evretra.bls.uilib.widget.GoogleTextView
import com.evretra.bls.uilib.widget.dialog.list.ListDialogBean
import com.evretra.bls.uilib.widget.dialog.listwitharrow.ListWithArrowDialogAdapter
import com.evretra.bls.uilib.widget.dialog.listwitharrow.MyDialog
import com.evretra.commonlib.utils.ScreenUtil
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.galvenia.common.utils.ResourceUtils
import ct4.lib.ui.widget.statelayout.StateLayout
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

/**
 * The presenter holds the request state (date, type, symbol, periods), and the fragment only
 * renders what the presenter calls back with.
 */
class CalendarDetailDataImpactFragment : BaseLazyBindingFragment<NewsFragmentCalendarDetailDataImpactBinding>(), ICalendarDetailDataImpact.IView {

    /**
     * Created in onPrepareData; onChartDataLoaded writes entries into it, so chart data must not
     * arrive before onPrepareData has run.
     */
    private lateinit var selectorChartPanel: SelectorChartPanel

    /**
     * Built at construction with this fragment as its view; getPresenter returns this same
     * instance, so presenter and presenter5 are interchangeable.
     */
    private val presenter5 = ImpCalendarDetailDataImpactPresenter(this)


    /**
     * Reads the keys written by newInstance. A null action_id becomes "" through the default. A
     * missing releasedDate, which newInstance omits when given null, reads as 0.
     */
    override fun onPrepareData() {
        val arguments = this.requireArguments()
        presenter5.apply {
            newsDate = arguments.getString("action_id", "")
            dataType = arguments.getInt("action_type")
            symbol = arguments.getString("symbol")
            marketType = arguments.getString("marketType")
            stockId = arguments.getString("stockId")
            mainType = arguments.getString("mainType")
            lastTime = arguments.getLong("releasedDate")

            // Only data types 0 and 1 show the dashboard group; for example action_type 2 hides it
            // for the fragment's lifetime.
            view?.setDashBoardVisible(dataType == 0 || dataType == 1)
            // The host's periods, before its resumed state shows the selected one and the first
            // load asks for the K-line and dashboard of it.
            findPeriod()
        }

        // 历史价格
        selectorChartPanel =
            SelectorChartPanel(binding.chartHistoricalPriceSelector)
        // Highlighting on drag, Y dragging and Y scaling are off and there is no description or
        // legend, so the user can only pan and zoom along X.
        binding.chartHistoricalPrice.apply {
            val grey1Color: Int = ResourceUtils.getColor(R.color.grey_1)
            val mainC3Color: Int = ResourceUtils.getColor(R.color.main_c3)

            // 禁止X轴滑动时高亮显示
            setHighlightPerDragEnabled(false)

            //不显示描述 不显示图例
            description.isEnabled = false
            legend.isEnabled = false

            // 双指缩放
            setPinchZoom(false)

            // 边框
            setDrawBorders(true)
            setBorderWidth(1f)
            setBorderColor(grey1Color)

            // 双击不缩放
            isDoubleTapToZoomEnabled = false
            // Y轴不拖动
            isDragYEnabled = false
            // Y轴不缩放
            isScaleYEnabled = false

            // With clipping off, lines and markers near the border may draw outside the content
            // rectangle instead of being cut at it.
            setClipDataToContent(false)

            // 底部横坐标
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                axisLineColor = grey1Color
                gridLineWidth = 1f
                gridColor = grey1Color
                gridLineWidth = 1f
                textColor = mainC3Color
                textSize = 10f
                // Granularity 1 combined with isGranularityEnabled keeps adjacent labels at least
                // one X unit apart, so the rotated date labels do not repeat when zoomed in.
                granularity = 1f
                labelRotationAngle = -45f
                labelCount = 5
                // 防止x轴lable重复出现
                isGranularityEnabled = true
                setAvoidFirstLastClipping(true)
                valueFormatter = DateAxisFormatter(this@CalendarDetailDataImpactFragment)
            }

            // 左侧纵坐标
            axisLeft.apply {
                gridColor = grey1Color
                axisLineColor = grey1Color
                axisLineWidth = 1f
                gridColor = grey1Color
                gridLineWidth = 1f
                textColor = mainC3Color
                textSize = 10f
                valueFormatter = DecimalValueFormatter()
            }

            // 右侧纵坐标不显示
            axisRight.isEnabled = false

            // 标记
            marker = HistoricalPriceMarkerView(
                this.context,
                MarkerBeanFactory(this@CalendarDetailDataImpactFragment)
            ).also { it.chartView = this }

            onChartGestureListener = ChartGestureListener(this@CalendarDetailDataImpactFragment)
        }

        // State 1 is the empty layout and state 2 the loading layout. Loading stays on screen
        // until onChartDataLoaded switches to content or showEmptyState runs.
        binding.stateLayout.apply {
            setStateView(1, R.layout.calendar_chart_with_seekbar_empty)
            setStateView(
                2,
                R.layout.calendar_chart_with_seekbar_loading
            )
            showState(2)
        }

        binding.sbSelector.apply {
            // Every thumb move is forwarded to the presenter, which owns the selected range; the
            // reverse direction arrives through onSelectorRangeChanged.
            setOnSeekBarChangeListener(object : DoubleSeekBar.OnSeekBarChangeListener {
                override fun onChanged(seekBar: DoubleSeekBar, leftValue: Int, rightValue: Int) {
                    presenter.onSeekBarChanged(leftValue, rightValue)
                }
            })
        }
    }

    /**
     * initData starts the presenter's loads. The three dashboard titles start as the
     * forecast-comparison texts, which showFinancialData may later replace.
     */
    override fun onLazyLoad() {
        presenter5.initData()

        binding.dbvLessThanPredicted.title = getString2(R.string.actual_down_fcst)
        binding.dbvEqualPredicted.title = getString2(R.string.actual_equal_fcst)
        binding.dbvGreaterPredicted.title = getString2(R.string.actual_up_fcst)
    }

    /**
     * The range is applied only while the seek bar is visible, so updates that arrive during the
     * empty or loading state are dropped.
     */
    override fun onSelectorRangeChanged(start: Int, end: Int) {
        if (binding.sbSelector.visibility == View.VISIBLE) {
            binding.sbSelector.setRange(start, end)
        }
    }

    override fun onEffectRequested() {
        showEffectFragment()
    }

    /**
     * Builds the popup by hand. It measures the widest item, places the window horizontally beside
     * the title's left or right edge and vertically just below it, and posts a ScrollEvent when
     * the list would run past the bottom of the screen.
     */
    override fun showListDialog(
        titleView: GoogleTextView?,
        arrayList: java.util.ArrayList<ListDialogBean>,
        data: List<CalendarPeriodBean>,
        selectedPosition: Int,
        onPeriodDismiss: () -> Unit,
        onPeriodSelected: (CalendarPeriodBean) -> Unit
    ) {

        val context = context!!
        val builder = ListDialogHolder()

        builder.title = null
        builder.context = context
        // Arrow offset 7dp, arrow height 15dp and arrow width 32dp. The 15dp set as max height is
        // used further down as the right-hand screen margin.
        builder.setArrowOffset(ScreenUtil.dp2px(7f))
        builder.arrowHeight = ScreenUtil.dp2px(15f)
        builder.setMaxHeight(ScreenUtil.dp2px(15f))
        builder.setArrowWidth(ScreenUtil.dp2px(16f) * 2)
        builder.setView(LayoutInflater.from(builder.context).inflate(UilibR.layout.uilib_dialog_list, null))
        builder.setRecyclerView(builder.view.findViewById(UilibR.id.rv) as RecyclerView)
        if (builder.itemWidth == 0) {
            builder.itemWidth = ScreenUtil.dp2px(130f) + builder.arrowWidth
        }
        builder.setItemHeight(ScreenUtil.dp2px(36f))

        builder.setDialog(MyDialog(builder.context, UilibR.style.MyDialog))
        builder.getDialog().setContentView(builder.view)
        builder.getDialog().setOnDismissListener(
            DialogDismissListener(
                builder
            )
        )
        builder.getView().setOnClickListener(
            ClickDispatcher(
                builder,
                22
            )
        )
        // The title view is kept only long enough to read its screen location, and it is cleared
        // again after positioning.
        builder.setTitle(titleView)

        val width = ScreenUtil.getWidth()
        val height = ScreenUtil.getHeight()
        // The anchor is the whole screen, so the clamps near the end keep the window's left and
        // top at or beyond 0 and its right edge within the screen width.
        builder.setAnchorRect(Rect(0, 0, width, height))

        builder.setImpactDialog(PeriodSelectListener(onPeriodDismiss, data, this@CalendarDetailDataImpactFragment, onPeriodSelected))

        // This object becomes the adapter's item listener, and PeriodSelectListener receives the
        // period callbacks with the same data list.
        val listener = BasePresenter2(builder, 1)


        val adapter : ListWithArrowDialogAdapter = ListWithArrowDialogAdapter()
        adapter.listener = listener
        builder.setAdapter(adapter)
        // The presenter's current period index is highlighted when the list opens.
        builder.getAdapter().selectedPosition = selectedPosition
        adapter.setItems(arrayList)
        builder.getRecyclerView().setAdapter(builder.getAdapter())
        builder.getRecyclerView().setLayoutManager(
            LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        )

        // Finds the longest item name, and sets addIcon to 1 if any item carries an image
        // resource, which adds room for a 20dp icon.
        var addIcon = 0
        var longest = ""
        for (item in builder.getAdapter().getItems()) {
            if (item != null) {
                if (longest.length < item.name.length) {
                    val txtVal: String = item.name
                    longest = txtVal
                }
            }
            addIcon = addIcon or if (item!!.imgRes != 0) 1 else 0
        }
        val paint = Paint()
        // Converts 16sp to pixels with rounding: at scaledDensity 3 this gives 48.5, truncated to
        // 48, matching the item text size used for measuring.
        paint.textSize = (16f * context.resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat()
        val addiconIconWidth =
            if (addIcon != 0) ScreenUtil.dp2px(20f) else 0
        val desirWidth = paint.measureText(longest).toInt() + addiconIconWidth
        // Width is both arrow offsets plus the text plus the icon plus the arrow width. For
        // example, offset 21, text 200 and arrow 96 give 42 + 200 + 96 = 338px.
        builder.setItemWidth(builder.getArrowOffset() * 2 + desirWidth + builder.getArrowWidth())

        // Never narrower than the ScreenUtil.dp2px(130f) minimum.
        builder.setItemWidth(Math.max(builder.getItemWidth(), ScreenUtil.dp2px(130f)))

        val optionsTitle = builder.getTitle()
        val itemSpacing = builder.getArrowOffset()
        // A title on the left half aligns the dialog's left edge to the title minus the offset. A
        // title on the right half aligns the right edges plus the offset. The result is then
        // clamped to at least the arrow height and to leave the margin on the right.
        if (optionsTitle != null) {
            val location = IntArray(2)
            optionsTitle.getLocationOnScreen(location)
            val screenWidth = ScreenUtil.getWidth()
            val screenCenter = screenWidth / 2 // 屏幕中心
            if (location[0] <= screenCenter) {
                builder.setItemSpacing(location[0] - itemSpacing)
            } else {
                builder.setItemSpacing(location[0] + optionsTitle.width - builder.getItemWidth() + itemSpacing)
            }
            if (builder.getItemSpacing() < builder.getArrowHeight()) {
                builder.setItemSpacing(builder.getArrowHeight())
            }
            // 防止放不下
            if (builder.getItemSpacing() + builder.getItemWidth() > screenWidth - builder.getMaxHeight()) {
                builder.setItemSpacing(screenWidth - builder.getMaxHeight() - builder.getItemWidth())
            }
            val y = location[1]
            // The top is the title's bottom in screen coordinates minus the status bar height (0
            // if the dimension is not found) minus the offset.
            builder.setItemPadding(
                y + optionsTitle.height - context.resources.getIdentifier(
                    "status_bar_height",
                    "dimen",
                    "android"
                ).let {
                    if (it > 0) context.resources.getDimensionPixelSize(it) else 0
                } - itemSpacing
            ) // 状态栏的高度，可无

            // The title's raw screen Y is kept here and used below to test whether the list fits
            // vertically.
            builder.setGravity(location[1])
            builder.setTitle(null)
        }


        val itemHeight = builder.itemHeight
        // Only up to 4 rows count. For example, 6 items at 108px with offset 21 give 42 + 432 =
        // 474, plus the ScreenUtil.dp2px(4f) extra.
        val padding = 2 * itemSpacing +
                itemHeight * Math.min(
            builder.getAdapter().items.size,
            4
        ) // 内容的实时高度 ，固定为4+2
        // For example, 474px of rows and offsets plus 12px for 4dp at density 3 gives a real
        // height of 486px.
        val realHeight = padding + ScreenUtil.dp2px(4f)

        val gravity =
            builder.getGravity()
        val productWeightSelectPadding = ScreenUtil.dp2px(50f)
        var scrollToY = 0
        // If the title's Y plus the list height passes the screen height minus 50dp, the overflow
        // plus 20dp is posted for the outer container to scroll and is taken off the dialog's top.
        // For example, screen 2000, margin 150, Y 1700 and height 486 overflow by 336, giving 336
        // + 60 = 396.
        if (gravity + realHeight > ScreenUtil.getHeight() - productWeightSelectPadding) {
            // 弹窗放不下时通知外部滚动
            scrollToY =
                gravity + realHeight - (ScreenUtil.getHeight() - productWeightSelectPadding) + ScreenUtil.dp2px(
                    20f
                )
            val event = ScrollEvent(scrollToY)
            EventBus.getDefault().post(event)
        }
        var realPadding = builder.itemPadding - scrollToY
        var realSpacing = builder.itemSpacing
        var realWidth = builder.itemWidth
        val anchorRect = builder.getAnchorRect()
        // Clamps the position to the anchor rectangle and trims the width so the right edge stays
        // inside it; a width that falls to 0 or below becomes 0.
        if (anchorRect != null) {
            realPadding = Math.max(realPadding, anchorRect.top)
            realSpacing = Math.max(realSpacing, anchorRect.left)
            realWidth = Math.min(anchorRect.right - realSpacing, realWidth)
            val bottom = anchorRect.bottom - realPadding
            val height1 = realHeight
            Math.min(bottom, height1)
            if (realWidth <= 0) {
                realWidth = 0
            }
        }
        // No dim, FLAG_LAYOUT_NO_LIMITS and TOP|START gravity make x and y absolute offsets from
        // the top-left corner, including over the status bar area.
        val dilaogWindow = builder.getDialog().getWindow()
        if (dilaogWindow != null) {
            dilaogWindow.setDimAmount(0.0f)
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            if (wm != null) {
                val params = dilaogWindow.getAttributes()
                params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                params.x = realSpacing
                params.y = realPadding
                params.width = realWidth
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                dilaogWindow.setGravity(Gravity.TOP or Gravity.START)
                dilaogWindow.setAttributes(params)
            }
        }

        builder.getDialog().show()
    }

    /**
     * Does nothing when the presenter has no selected stock. A null symbol or market type becomes
     * "" and a null last time becomes 0.
     */
    fun showEffectFragment() {
        presenter5.getSelectedStock()?.let { bean ->
            val effectData = CalendarEventEffectParams(
                bean.symbol ?: "",
                bean.marketType ?: "",
                bean.mainType,
                presenter5.lastTime ?: 0L,
                presenter5.getCurrentPeriod(),
                bean.utc
            )

            // The child is looked up by tag. The first time, it is added with its arguments and
            // the method returns. After that, the arguments are replaced and loadEventData runs
            // only while the child is attached.
            var effectFragment =
                childFragmentManager.findFragmentByTag(EFFECT_KLINE_FRAGMENT_TAG) as NewsEventEffectFragment?
            if (effectFragment == null) {
                effectFragment = NewsEventEffectFragment()
                effectFragment.arguments = Bundle().apply {
                    putParcelable("data", effectData)
                }
                childFragmentManager.beginTransaction()
                    .add(binding.flEffectKlineContainer.id, effectFragment, EFFECT_KLINE_FRAGMENT_TAG)
                    .show(effectFragment)
                    .commit()
                return
            }
            effectFragment.arguments = Bundle().apply {
                putParcelable("data", effectData)
            }
            if (effectFragment.isAdded) {
                effectFragment.loadEventData()
            }
        }
    }

    companion object Factory {
        private const val EFFECT_KLINE_FRAGMENT_TAG = "effectKLine"

        /**
         * The keys must match those read in onPrepareData; releasedDate is written only when
         * non-null.
         */
        fun newInstance(
            actionType: Int,
            actionId: String? = null,
            symbol: String? = null,
            marketType: String? = null,
            stockId: String? = null,
            mainType: String? = null,
            releasedDate: Long?
        ): CalendarDetailDataImpactFragment {
            val fragment = CalendarDetailDataImpactFragment()
            val bundle = Bundle()
            bundle.putInt("action_type", actionType)
            bundle.putString("action_id", actionId)
            bundle.putString("symbol", symbol)
            bundle.putString("marketType", marketType)
            bundle.putString("stockId", stockId)
            bundle.putString("mainType", mainType)
            if (releasedDate != null) {
                bundle.putLong("releasedDate", releasedDate)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Hiding the seek bar here also makes onSelectorRangeChanged ignore ranges until data is shown
     * again.
     */
    fun showEmptyState() {
        binding.stateLayout.showState(StateLayout.EMPTY)
        binding.chartHistoricalPriceSelector.visibility = View.GONE
        binding.sbSelector.visibility = View.GONE
    }

    override fun getPresenter(): ImpCalendarDetailDataImpactPresenter
        = presenter5


    override fun onStockListChanged(list: List<BaseStockBean>) {
        activityContact?.updateStockList(list)
    }

    /**
     * Resolves to the host activity only when it implements the contact interface; otherwise stock
     * list updates are dropped and displayType is null.
     */
    override val activityContact: ICalendarDetailDataImpact.IActivityContact?
        get() {
            if (activity is ICalendarDetailDataImpact.IActivityContact) {
                return activity as ICalendarDetailDataImpact.IActivityContact?
            }
            return null
        }

    /**
     * The titles switch to the previous-value texts only when the bean compares with the previous
     * value. Otherwise the forecast texts set in onLazyLoad remain, and nothing switches them
     * back.
     */
    override fun showFinancialData(bean: FinancialDataDownUpBean) {
        binding.apply {
            dbvLessThanPredicted.data = bean.lt
            dbvEqualPredicted.data = bean.eq
            dbvGreaterPredicted.data = bean.gt

            if (bean.isCompareWithPreviousValue) {
                dbvLessThanPredicted.title = getString2(R.string.actual_down_prev)
                dbvEqualPredicted.title = getString2(R.string.actual_equal_prev)
                dbvGreaterPredicted.title = getString2(R.string.actual_up_prev)
            }
        }
    }

    override val displayType: Int?
        get() {
            activityContact?.let {
                return it.displayType
            }
            return null
        }

    override fun setDashBoardVisible(visible: Boolean) {
        binding.groupDashBoard.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A missing first data set or one with zero entries counts as no data and shows the empty
     * state.
     */
    override fun onChartDataLoaded(lineData: LineData, requestType: Int?) {
        val dataSets = lineData.dataSets
        if ((dataSets?.firstOrNull()?.entryCount ?: 0) == 0) {
            showEmptyState()
            return
        }

        binding.stateLayout.showState(StateLayout.CONTENT)
        binding.chartHistoricalPriceSelector.visibility = View.VISIBLE
        binding.sbSelector.visibility = View.VISIBLE

        binding.chartHistoricalPrice.apply {
            data = lineData

            invalidate()
        }

        // The last data set is treated as a LineDataSet, and its entries feed the selector panel
        // beneath the chart.
        with(lineData.dataSets.lastOrNull() as LineDataSet) {
            selectorChartPanel.setEntries(values)
        }

        // Request type 2 chains a K-line load covering exactly one year back from the current time
        // up to now.
        presenter5.apply {
            if (requestType == 2) {
                val start = Calendar.getInstance().apply {
                    add(Calendar.YEAR, -1)
                }.timeInMillis

                loadKLineData(start, DateUtils.now())
            }
        }
    }

    override fun onChartZoom(x: Float, start: Float, end: Float) {
        // Scales X by the end factor around the origin, then moves the viewport; the final move
        // leaves X as the left edge.
        binding.chartHistoricalPrice.zoom(end, 1f, 0f, 0f)
        binding.chartHistoricalPrice.moveViewToX(start)
        binding.chartHistoricalPrice.moveViewToX(x)
    }

    override fun onNoData() {
        showEmptyState()
    }

    /**
     * Returns without a dialog when the period list is null or empty or the presenter has no view.
     * Each period's text becomes one list entry, in the same order as the period list passed
     * alongside.
     */
    fun showPeriodDialog(
        view: GoogleTextView,
        onPeriodDismiss: () -> Unit,
        onPeriodSelected: (CalendarPeriodBean) -> Unit
    ) {
        val periodList = presenter.periodList
        if (periodList.isNullOrEmpty()) {
            return
        }
        presenter.view?.let { presenterView ->
            // 生成dialog数据
            val dialogListBeans = ArrayList<ListDialogBean>()
            periodList.forEach { dialogListBeans.add(ListDialogBean(it.text)) }
            // 显示dialog
            presenterView.showListDialog(
                view,
                dialogListBeans,
                periodList,
                presenter.periodIndex,
                onPeriodDismiss,
                onPeriodSelected
            )
        }
    }

}
