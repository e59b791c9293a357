/*
 * Shows how a market moved around a calendar event. The chart has a category date x-axis, a
 * numeric y-axis, dashed vertical and horizontal line annotations, and an info tooltip, and it is
 * fed candles requested around the event time. onViewBound builds the chart into chartState and
 * leaves a loading state showing. onViewCreated marks the view ready and calls loadEventData, and
 * the state layout's click listener calls it again. loadEventData clears earlier annotations and
 * reads CalendarEventEffectParams from arguments. It then sizes the request by the event's period
 * type, fills the header texts, stores period and time zone on chartState, and hands the request
 * to the presenter's chartModel.
 */
package com.evretra.bls.news.calendartab.eventeffect

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import aop.advice2.AppUtils
import com.evretra.bls.news.R
import com.evretra.bls.news.evritro.view.CalendarEventEffectParams
import com.evretra.bls.news.databinding.NewsEventEffectChartViewBinding
import com.evretra.bls.uilib.base.BaseFragment
import com.evretra.bls.uilib.databinding.MarketIncludeSciMarkBinding
import ct4.module.news.common.bean.calendar.MarketKlineByBothWayReqBean
import com.evretra.bls.uilib.utils.DateUtils
import com.evretra.bls.uilib.utils.getFormattedString
import com.evretra.bls.uilib.widget.statelayout.StateLayout
import com.evretra.bls.uilib.widget.statelayout.StateLayout.StateLayoutBuilder
import com.evretra.commonlib.utils.ScreenUtil
import com.ixvevio.charting.visuals.annotations.AnnotationCoordinateMode
import com.ixvevio.charting.visuals.annotations.CustomAnnotation
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation
import com.ixvevio.charting.visuals.axes.AutoRange
import com.ixvevio.charting.visuals.axes.AxisAlignment
import com.ixvevio.charting.visuals.axes.AxisTickLabelStyle
import com.ixvevio.core.framework.UpdateSuspender
import com.ixvevio.data.model.DoubleRange
import com.ixvevio.drawing.canvas.RenderSurface
import com.ixvevio.drawing.common.SolidPenStyle
import com.ixvevio.extensions.builders.FontStyleBuilder
import com.galvenia.common.utils.ResourceUtils
import java.util.Date
import ticks.AutoTickProvider

/**
 * 事件影响图表界面
 */
class NewsEventEffectFragment : BaseFragment() {
    lateinit var binding: NewsEventEffectChartViewBinding
    lateinit var iPresenter: EventEffectPresenter

    /**
     * This is the per-type base count chosen in loadEventData; each case sets backwardSize to this
     * base plus a small margin.
     */
    var backwardBase = 0
    override val layoutResId: Int
        get() = R.layout.news_event_effect_chart_view
    val chartState = EventEffectChart()
    var stateLayout: StateLayout? = null
    /**
     * This stays false until onViewCreated, so loadEventData, including a click on the state
     * layout, does nothing before the view is ready.
     */
    private var viewCreated = false
    val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Each call builds a new presenter and stores it in iPresenter. loadEventData reads
     * iPresenter.chartModel, so this must have been called before the first load.
     */
    override fun getPresenter() = EventEffectPresenter(this).also { iPresenter = it }
    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message on the main-thread handler, so
        // queued UI work cannot touch views after destroy.
        uiHandler.removeCallbacksAndMessages(null)
    }

    override fun onViewBound(rootView: View, data: Any?) {
        //绘制
        binding = NewsEventEffectChartViewBinding.bind(rootView)
        // The surface is stored in chartState so that loadEventData can later walk and prune its
        // annotations.
        binding.chart.also { chartSurface ->
            chartState.chartSurface = chartSurface
            //主题
            chartSurface.setTheme(R.style.IxveVio_Bright_Spark)
            chartState.chartBuilder.also { chartBuilder ->
                //X轴
                chartState.xAxis = chartBuilder.newCategoryDateAxis()
                    .withIsLabelCullingEnabled(false)
                    .withDrawMajorBands(false)
                    .withDrawMajorTicks(false)
                    .withDrawMinorTicks(false)
                    .withMaxAutoTicks(4)
                    .withIsLabelCullingEnabled(true)
                    .withLabelProvider(chartState.axisLabelProvider)
                    .withTickLabelStyle(
                        FontStyleBuilder(AppUtils.getApplication())
                            .withTextSize(8.5f, TypedValue.COMPLEX_UNIT_SP)
                            .withTextColor(ResourceUtils.getColor(R.color.font_3))
                            .build()
                    )
                    .withGrowBy(0.01, 0.0)
                    .build()
                    .apply {
                        // The tick provider is replaced after build with one set to 4, matching
                        // withMaxAutoTicks(4).
                        tickProvider = AutoTickProvider(4)
                    }

                //Y轴
                chartState.yAxis = chartBuilder.newNumericAxis()
                    .withIsLabelCullingEnabled(false)
                    .withGrowBy(DoubleRange(0.2, 0.2))
                    .withDrawMajorBands(false)
                    .withDrawMajorTicks(false)
                    .withDrawMinorTicks(false)
                    .withAxisAlignment(AxisAlignment.Left)
                    .withMaxAutoTicks(5)
                    .withAutoRangeMode(AutoRange.Always)
                    .withLabelProvider(DecimalLabelProvider(1))
                    .withTickLabelStyle(
                        FontStyleBuilder(AppUtils.getApplication())
                            .withTextSize(
                                10f,
                                TypedValue.COMPLEX_UNIT_SP
                            )
                            .withTextColor(ResourceUtils.getColor(R.color.font_3))
                            .build()
                    )
                    .build()
                    .apply {
                        // The y-axis is padded by 20% of its range at each end, rescales on every
                        // data change and labels ticks with one decimal place, so 3 shows as
                        // "3.0".
                        tickProvider = AutoTickProvider(5)
                    }

                // xAxis is non-null here because it was assigned just above.
                chartState.xAxis!!.apply {
                    //可视区域变化监听
                    setVisibleRangeChangeListener { _, _, _, _ -> }
                    //标签上边距
                    axisTickLabelStyle.apply {
                        // The tick label style is rebuilt keeping gravity and the left, right and
                        // bottom margins, with only the third argument replaced by 8dp converted
                        // to pixels.
                        setAxisTickLabelStyle(
                            AxisTickLabelStyle(
                                gravity,
                                leftMargin,
                                ScreenUtil.dp2px(8f),
                                rightMargin,
                                bottomMargin
                            )
                        )
                    }
                }

                //共享属性
                chartBuilder.newModifierGroup()
                    .withMotionEventsGroup("SharedMotionEvents")
                    .build()
                //时间垂直线
                chartState.verticalLine = chartBuilder.newVerticalLineAnnotation()
                    .withStroke(
                        SolidPenStyle(
                            ResourceUtils.getColor(R.color.main_c4),
                            true,
                            1f,
                            floatArrayOf(7f, 3f, 3f)
                        )
                    )
                    .withAnnotationLabel()
                    .withVerticalGravity(Gravity.FILL_VERTICAL)
                    .build()
                // The vertical line's label text comes from chartState.valueFormatter rather than
                // the axis's own label provider.
                chartState.verticalLine!!.formattedLabelValueProvider =
                    chartState.valueFormatter
                // annotationLabels[0] exists only because withAnnotationLabel() added a label in
                // the builder above.
                chartState.verticalLine!!.annotationLabels[0].fontStyle =
                    FontStyleBuilder(AppUtils.getApplication())
                        .withTypeface(Typeface.DEFAULT)
                        .withTextSize(
                            10f,
                            TypedValue.COMPLEX_UNIT_SP
                        )
                        .withTextColor(Color.WHITE)
                        .build()
                chartState.verticalLine!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

                //数值水平线
                chartState.horizontalLine = chartBuilder.newHorizontalLineAnnotation()
                    .withStroke(
                        SolidPenStyle(
                            ResourceUtils.getColor(R.color.main_c4),
                            true,
                            1f,
                            floatArrayOf(7f, 3f, 3f)
                        )
                    )
                    .withAnnotationLabel()
                    .withHorizontalGravity(Gravity.FILL_HORIZONTAL)
                    .build()
                // The horizontal line gets the same white 10sp label font as the vertical line.
                chartState.horizontalLine!!.annotationLabels[0].fontStyle =
                    FontStyleBuilder(AppUtils.getApplication())
                        .withTypeface(Typeface.DEFAULT)
                        .withTextSize(
                            10f,
                            TypedValue.COMPLEX_UNIT_SP
                        )
                        .withTextColor(Color.WHITE)
                        .build()
                chartState.horizontalLine!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

                //信息
                chartState.infoHolder =
                    EventEffectFragmentBridge().also {
                        it.target =
                            MarketIncludeSciMarkBinding.inflate(LayoutInflater.from(chartSurface.context))
                    }
                // The tooltip content is the inflated binding's root that was stored in
                // infoHolder.target just above. Relative coordinates place its top-left corner at
                // the left edge, 15% down the chart, and z-index 100 keeps it over the series.
                chartState.tooltipAnnotation =
                    chartBuilder.newCustomAnnotation()
                        .withContent((chartState.infoHolder!!.target as MarketIncludeSciMarkBinding).root)
                        .withX1(0)
                        .withY1(0.15)
                        .withZIndex(100)
                        .withCoordinateMode(AnnotationCoordinateMode.Relative)
                        .withHorizontalAnchorPoint(HorizontalAnchorPoint.Left)
                        .withVerticalAnchorPoint(VerticalAnchorPoint.Top)
                        .build() as CustomAnnotation


                //初始化长按事件
                chartSurface.setOnTouchListener(chartState.chartTouchListener)
                // The axes are attached and chartState.initTasks runs inside one suspended update,
                // so the surface does not redraw between these steps.
                UpdateSuspender.using(chartSurface, Runnable {
                    //加
                    chartSurface.xAxes.add(chartState.xAxis)
                    chartSurface.yAxes.add(chartState.yAxis)
                    chartState.initTasks()
                })

            }
            binding.chart.run {
                setRenderSurface(RenderSurface(activity))
            }
        }
        binding.chart.apply {
            // StateLayout wraps the chart to show the loading and empty layouts, and a click on it
            // reloads the data.
            stateLayout = StateLayoutBuilder(this)
                .setMode(2)
                .setEmptyLayout(R.layout.calendar_chart_empty)
                .setLoadingLayout(R.layout.calendar_chart_loading)
                .setClickListener {
                    loadEventData()
                }
                .build()
        }
        // The chart stays hidden while the loading layout is shown.
        binding.chart.visibility=View.GONE
        stateLayout?.showState(StateLayout.STATE_LOADING)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is set before the first load because loadEventData returns early while it is
        // false.
        viewCreated = true
        loadEventData()
    }

    /**
     * 根据arguments加载数据
     */
    fun loadEventData() {
        // This returns early when the view is not ready yet.
        if (!viewCreated) return
        stateLayout?.showState(StateLayout.STATE_LOADING)

        //清除原来所有annotation
        var i = 0
        // The size is read again on every pass, and i advances only when nothing is removed,
        // because a removal shifts the next annotation into slot i. Every line, range and custom
        // annotation from an earlier load, the tooltip included, is removed this way.
        while (i < (chartState.chartSurface?.annotations?.size ?: 0)) {
            val annotation = chartState.chartSurface!!.annotations!![i]
            if (annotation is EventEffectRangAnnotation
                || annotation is VerticalLineAnnotation
                || annotation is HorizontalLineAnnotation
                || annotation is CustomAnnotation
            ) {
                chartState.chartSurface!!.annotations!!.remove(annotation)
            } else {
                i++
            }
        }

        //获取参数
        val args = arguments?.getParcelable<CalendarEventEffectParams>("data") ?: return

        // If arguments have no "data" entry the method has already returned, leaving the loading
        // state showing. Otherwise eventTime is formatted as "yyyyMMdd,HHmmss" and split, giving
        // the date digits for beginDate and the time digits for beginTime; a part that does not
        // parse becomes 0.
        val list = DateUtils.formatDate(
            Date(args.eventTime),
            "yyyyMMdd,HHmmss"
        ).split(",")

        // These defaults (period 2, periodNum 1, 8 forward, 28 backward) stay in place when the
        // type matches no case below.
        val req = MarketKlineByBothWayReqBean()
        req.beginDate = list.firstOrNull()?.toLongOrNull() ?: 0
        req.beginTime = list.lastOrNull()?.toLongOrNull() ?: 0
        req.period = 2
        req.periodNum = 1
        req.forwardSize = 8
        req.backwardSize = 28
        req.symbol = args.symbol
        // The case key is "period_periodNum" of args.type. A null type yields "null_null", which
        // matches nothing and keeps the defaults.
        req.marketType = args.marketType
        //匹配日历项目的类型
        when ("${args.type?.period}_${args.type?.periodNum}") {
            "0_5" -> { //5分钟
                // For the 5-minute type the request is period 0, periodNum 1, with backwardSize 6
                // + 5 = 11 and forwardSize 10.
                backwardBase = 6
                req.period = 0
                req.periodNum = 1
                req.forwardSize = 10
                req.backwardSize = backwardBase + 5

            }
            "0_15" -> { //15分钟
                backwardBase = 16
                req.period = 0
                req.periodNum = 1
                req.forwardSize = 20
                req.backwardSize = backwardBase + 5

            }
            "0_30" -> { //30分钟
                backwardBase = 31
                req.period = 0
                req.periodNum = 1
                req.forwardSize = 20
                req.backwardSize = backwardBase + 10

            }
            "1_1" -> { //60分钟
                // The 60-minute and 4-hour types share period 0, periodNum 5 and forwardSize 28,
                // and differ only in base: backwardSize is 13 + 6 = 19 versus 49 + 6 = 55.
                backwardBase = 13
                req.period = 0
                req.periodNum = 5
                req.forwardSize = 28
                req.backwardSize = backwardBase + 6

            }
            "1_4" -> { //4小时
                backwardBase = 49
                req.period = 0
                req.periodNum = 5
                req.forwardSize = 28
                req.backwardSize = backwardBase + 6

            }
            "2_3" -> { //3天
                // mainType "108" picks different sizes for the day types. For 3 days that is
                // backwardSize 16 + 6 = 22 and forwardSize 16, against 22 + 6 = 28 and 12
                // otherwise.
                if (args.mainType=="108"){
                    backwardBase=16
                    req.period=1
                    req.periodNum=1
                    req.forwardSize=16
                    req.backwardSize = backwardBase + 6
                }else{
                    backwardBase=22
                    req.period=1
                    req.periodNum=1
                    req.forwardSize=12
                    req.backwardSize = backwardBase + 6
                }

            }
            "2_5" -> { //5天
                if (args.mainType=="108"){
                    backwardBase=26
                    req.period=1
                    req.periodNum=1
                    req.forwardSize=24
                    req.backwardSize = backwardBase + 6
                }else{
                    // Unlike the "108" branch, this branch uses periodNum 4, so 5 days asks for 11
                    // + 6 = 17 backward and 14 forward.
                    backwardBase=11
                    req.period=1
                    req.periodNum=4
                    req.forwardSize=14
                    req.backwardSize = backwardBase + 6
                }

            }
            "2_10" -> { //10天
                if (args.mainType=="108"){
                    backwardBase=20
                    req.period=1
                    req.periodNum=4
                    req.forwardSize=20
                    req.backwardSize = backwardBase + 6
                }else{
                    backwardBase=20
                    req.period=1
                    req.periodNum=4
                    req.forwardSize=30
                    // Only this branch adds a margin of 9, giving 20 + 9 = 29 backward and 30
                    // forward.
                    req.backwardSize = backwardBase + 9
                }

            }
        }
        //周期显示
        binding.tvTimeZone.text = "(${when (req.period) {
            1 -> "H"
            0 -> "M"
            else -> ""
        }}${req.periodNum}，UTC${
            EventEffectChart.TimeZoneFormatter.format(
                args.utc
            )
        })"
        //设置周期
        chartState.period = req.period
        // The same offset as the UTC text above, as hours and minutes, so labels and header agree.
        // OhlcValueFormatter formats candle times with this id.
        chartState.timeZoneId = String.format(java.util.Locale.ENGLISH, "GMT%s%d:%02d", if (args.utc < 0) "-" else "+", Math.abs(args.utc).toInt(), Math.round(Math.abs(args.utc) % 1 * 60))
        // When the type has no text, the title is filled with an empty string.
        binding.tvTitle.text =
            getFormattedString(R.string.time_event_occurred_impact, args.type?.text ?: "")
        // period and timeZoneId are set on chartState before the fetch starts. For example, utc
        // 5.5 gives "GMT+5:30" and utc -3 gives "GMT-3:00". The header reads "(M1…" for period 0
        // and periodNum 1, or "(H4…" for period 1 and periodNum 4.
        iPresenter.chartModel.p2mGetData(req, args.eventTime)
    }
}
