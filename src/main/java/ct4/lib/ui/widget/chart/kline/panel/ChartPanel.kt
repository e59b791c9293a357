/*
 * Builds and runs one chart panel on an IxveVio surface. The constructor installs a render
 * surface, a category date X axis, a numeric Y axis and a pinch and pan modifier group, then hands
 * them to ChartSetupTask so they are added in one suspended update. Indicator series are kept in
 * seriesSet. addSeries only registers a series; showSeries attaches it, adds its renderables and
 * places its value view in the marker overlay, and removeSeries undoes those steps. setPeriod
 * shows or removes the series without value labels, depending on whether each one supports the new
 * period.
 */
package ct4.lib.ui.widget.chart.kline.panel

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.CallSuper
import app.chart.providers.DateAxisLabelProvider
import app.chart.providers.FixedCountTickProvider
import app.chart.providers.PrecisionLabelProvider
import chartconfig.KLineConfig
import com.ixvevio.charting.ClipMode
import com.ixvevio.charting.Direction2D
import com.ixvevio.charting.modifiers.ModifierGroup
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.axes.AutoRange
import com.ixvevio.charting.visuals.axes.AxisBase
import com.ixvevio.charting.visuals.axes.IAxisCore
import com.ixvevio.charting.visuals.axes.NumericAxis
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries
import com.ixvevio.core.framework.UpdateSuspender
import com.ixvevio.data.model.DoubleRange
import com.ixvevio.data.model.IRange
import com.ixvevio.drawing.canvas.RenderSurface
import com.ixvevio.extensions.builders.AxisBuilder
import com.ixvevio.extensions.builders.IxveVioBuilder
import ct4.lib.ui.R
import ct4.lib.ui.widget.chart.kline.core.BaseIxveVioSurface
import ct4.lib.ui.widget.chart.kline.crosshair.CrossHairOverlay
import ct4.lib.ui.widget.chart.kline.crosshair.CrossHairTouchListener
import ct4.lib.ui.widget.chart.kline.helper.ChartMarkerOverlay
import ct4.lib.ui.widget.chart.kline.series.BaseChartSeries
import ct4.lib.ui.widget.chart.kline.series.BaseIndicatorSeries
import ct4.lib.ui.widget.chart.widget.IndicatorSettingMenu
import chart.kline.ChartGestureDispatcher
import chart.theme.ChartTheme
import views.ViewUtils2.getColor as view2color

/**
 * Open so subclasses can change axis setup, the range callback and how series are shown. Every
 * axis, modifier, annotation and series is added to the surface passed in here.
 */
open class ChartPanel(val surface: IxveVioSurface) {
    val context: Context = surface.context
    val chartBuilder: IxveVioBuilder = IxveVioBuilder.instance()
    val visibleRange: DoubleRange = DoubleRange()
    /**
     * Holds every series ever added, whether shown or hidden. removeSeries leaves the series in
     * this set, so setPeriod and showSeriesById can find it and show it again later.
     */
    val seriesSet: MutableSet<BaseIndicatorSeries> = mutableSetOf()
    /**
     * Starts with an empty symbol, market code 1 and period 1. setPeriod changes the period, and
     * configureDateAxis gives this same config object to the date label provider.
     */
    val config: KLineConfig = KLineConfig().also {
        it.symbol = ""
        it.marketCode = 1
        it.period = 1
    }
    val markerHelper: ChartMarkerOverlay = ChartMarkerOverlay(surface)
    /**
     * Both flags are fixed at true, so isSeriesVisible comes down to each series' own visible
     * flag.
     */
    val showMainSeries: Boolean = true
    val showSubSeries: Boolean = true
    /**
     * ChartSetupTask adds this dispatcher to the surface's chart modifiers, and init adds the
     * crosshair listener to its listeners.
     */
    val dataStore = ChartGestureDispatcher()
    val crosshair: CrossHairOverlay = CrossHairOverlay(surface)
    /**
     * The handler gets this panel as its target, and its clearSeries casts the target back to
     * ChartPanel to hide the crosshair.
     */
    val crosshairGesture: CrossHairTouchListener = CrossHairTouchListener(surface, ListDialogHandler(this))
    /**
     * Assigned in init before ChartSetupTask is built, because the task reads it when it runs.
     */
    lateinit var modifierGroup: ModifierGroup
    var placeholderEnabled: Boolean = false

    /** The indicator series on this panel (the same set as [seriesSet]). */
    val indicatorSeries: MutableSet<BaseIndicatorSeries> get() = seriesSet

    /**
     * Wraps placeholderEnabled, and the JvmName gives Java callers setIsPlaceholderEnabled as the
     * setter name.
     */
    @set:JvmName("setIsPlaceholderEnabled")
    var isPlaceholderEnabled: Boolean
        get() = placeholderEnabled
        set(value) {
            placeholderEnabled = value
        }

    /** The date axis built in init. */
    lateinit var xAxis: AxisBase

    /**
     * Order matters here: the axes are built before the range listener is attached, and
     * modifierGroup is assigned before ChartSetupTask reads it. The crosshair listener is
     * registered last.
     */
    init {
        surface.setRenderSurface(RenderSurface(context))

        // Only a BaseIxveVioSurface gets a reference back to this panel.
        if (surface is BaseIxveVioSurface) surface.setChartPanel(this)
        surface.setTheme(R.style.IxveVio_Bright_Spark)

        // xAxis is stored on the panel, but yAxis stays local and reaches the surface only through
        // ChartSetupTask.
        xAxis = configureDateAxis(chartBuilder.newCategoryDateAxis())
        val yAxis = configureNumericAxis(chartBuilder.newNumericAxis())
        // Forwards each visible range change of the X axis to onRangeChanged and drops the fourth
        // argument. The base hook is empty.
        xAxis.setVisibleRangeChangeListener { core, oldRange, newRange, _ ->
            onRangeChanged(core, oldRange, newRange)
        }
        // Pinch zoom and zoom and pan share the named motion events group. Pan works only in the X
        // direction, receives events that were already handled, clips at the extents and has Y
        // zoom extents enabled.
        modifierGroup = chartBuilder.newModifierGroup()
            .withMotionEventsGroup("SharedMotionEvents")
            .withPinchZoomModifier().build()
            .withZoomPanModifier()
            .withXyDirection(Direction2D.XDirection)
            .withReceiveHandledEvents(true)
            .withClipModex(ClipMode.ClipAtExtents)
            .withZoomExtentsY(true).build()
            .build()
        // Adds the axes, modifiers and marker annotation inside one suspended update of the
        // surface.
        UpdateSuspender.using(surface, ChartSetupTask(this, xAxis, yAxis))

        // Locks the listeners collection itself while adding, so the add cannot interleave with
        // other code that locks the same object.
        synchronized(dataStore.listeners) {
            dataStore.listeners.add(crosshairGesture)
        }
    }

    /**
     * Calls hideValue on each series that isSeriesVisible accepts. ListDialogHandler.clearSeries
     * calls this right after hiding the crosshair.
     */
    open fun refreshVisibleSeries() {
        val targetItem = seriesSet.filter { isSeriesVisible(it) }
        for (item in targetItem) {
            item.hideValue()
        }
    }

    /**
     * Passes the new count only to visible series, so hidden series keep their old value text.
     */
    open fun onSeriesSizeChanged(seriesCount: Int) {
        val targetItem = seriesSet.filter { isSeriesVisible(it) }
        for (item in targetItem) {
            item.updateValueText(seriesCount)
        }
    }

    /**
     * Calls showValue on each visible series, the counterpart of refreshVisibleSeries.
     */
    open fun refreshAllSeries() {
        val targetItem = seriesSet.filter { isSeriesVisible(it) }
        for (item in targetItem) {
            item.showValue()
        }
    }

    /**
     * Applies the theme to the surface, its background, both crosshair lines and the collapse
     * button, then to each series view that is an IndicatorSettingMenu. Series views of any other
     * type are left as they are.
     */
    open fun applyTheme(theme: ChartTheme) {
        config.style = R.style.chart_placeholder_style
        surface.applyThemeProvider(theme)
        val colors = theme.colors
        surface.setBackgroundColor(colors.background)
        crosshair.verticalLine.applyThemeProvider(theme)
        crosshair.horizontalLine.applyThemeProvider(theme)

        markerHelper.markerView.apply {
            binding.flCollapse.helper.setBackgroundColorNormal(colors.background)
            // The collapse icon tint comes from one of two color resources, chosen by
            // theme.isDarkTheme.
            binding.ivCollapse.imageTintList = ColorStateList.valueOf(
                view2color(this, if (theme.isDarkTheme) R.color.color_646565 else R.color.bm_white)
            )
        }

        seriesSet.forEach {
            it.period = R.style.chart_placeholder_style
            val view = it.view
            if (view is IndicatorSettingMenu) {
                (view as IndicatorSettingMenu).applyTheme(theme)
            }
        }
    }

    /**
     * A series counts as visible only if its own flag is set and the flag for its kind is on:
     * series with value labels follow showMainSeries, and all others follow showSubSeries. For
     * example, visible true with supportsValueLabels() false gives true && (false || true), which
     * is true.
     */
    fun isSeriesVisible(it: BaseIndicatorSeries): Boolean {
        return it.visible && ((it.supportsValueLabels() && showMainSeries) || (!it.supportsValueLabels() && showSubSeries))
    }

    /**
     * Only registers the series and copies config.style into its period. Nothing is drawn until
     * showSeries runs, and adding the same series twice leaves the set unchanged.
     */
    fun addSeries(series: BaseIndicatorSeries) {
        seriesSet.add(series)
        series.period = config.style
    }

    /**
     * Reverses showSeries step by step but keeps the series in seriesSet. Each surface change runs
     * in its own UpdateSuspender block.
     */
    @CallSuper
    fun removeSeries(series: BaseIndicatorSeries) {
        UpdateSuspender.using(surface) { series.detach(surface) }
        series.dataHolder.value.run {
            // Takes the renderables off the surface only when there are any, then always empties
            // the holder's list.
            if (values.isNotEmpty()) UpdateSuspender.using(surface) { surface.renderableSeries.removeAll(values) }
            values.clear()
        }
        // Drops the label provider that showSeries copied from the first Y axis.
        series.labelProvider = null
        series.visible = false  // 隐藏可见
        series.reset()

        // Series with value labels sit in baseInfoContainer and the others in menuContainer. After
        // a removal, the collapse button stays visible only while more than one child is left:
        // three children become two, so it stays VISIBLE, and two become one, so it turns GONE.
        series.view?.let {  // 删除视图
            if (series.supportsValueLabels()) {
                markerHelper.markerView.binding.baseInfoContainer.removeView(it)
            } else {
                markerHelper.markerView.apply {
                    binding.menuContainer.removeView(it)
                    binding.flCollapse.visibility = if (binding.menuContainer.childCount > 1) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * 设置日期轴
     */
    open fun configureDateAxis(builder: AxisBuilder.CategoryDateAxisBuilder): AxisBase {
        // Turns off label culling, bands and ticks, allows at most four auto ticks, formats dates
        // from config, uses the panel's visibleRange as the visible range and sets grow-by values
        // of 0.01 and 0.0.
        return builder.withIsLabelCullingEnabled(false)
            .withDrawMajorBands(false)
            .withDrawMajorTicks(false)
            .withDrawMinorTicks(false)
            .withMaxAutoTicks(4)
            .withLabelProvider(DateAxisLabelProvider(config))
            .withVisibleRange(visibleRange)
            .withGrowBy(0.01, 0.0)
            .build()
    }

    /**
     * 设置值轴
     */
    open fun configureNumericAxis(builder: AxisBuilder.NumericAxisBuilder): AxisBase {
        // Auto-ranges always, with 0.2 grow-by on both ends: data from 100 to 110 spans 10, so the
        // axis shows about 98 to 112. The cast assumes newNumericAxis builds a NumericAxis, and
        // after the build the fixed count tick provider replaces the default one.
        val yAxis = builder
            .withIsLabelCullingEnabled(false)
            .withGrowBy(DoubleRange(0.2, 0.2))
            .withDrawMajorBands(false)
            .withDrawMajorTicks(false)
            .withDrawMinorTicks(false)
            .withMaxAutoTicks(5)
            .withAutoRangeMode(AutoRange.Always)
            .withLabelProvider(PrecisionLabelProvider(1))
            .build()
        (yAxis as NumericAxis).tickProvider = FixedCountTickProvider()
        return yAxis
    }

    /**
     * Receives the X axis, then its old range, then its new range.
     */
    open fun onRangeChanged(axisCore: IAxisCore, range: IRange<*>?, isFirstTime: IRange<*>?) {
    }

    /**
     * Writes the panel's visibleRange, which configureDateAxis gave to the X axis, through
     * YRangeTask in a suspended update.
     */
    fun setYRange(minValue: Double, maxValue: Double) {
        UpdateSuspender.using(surface, YRangeTask(this, minValue, maxValue))
    }

    /**
     * Does nothing when the period is unchanged. Otherwise, among series without value labels, a
     * hidden series that supports the new period is shown by its id, and a shown series that does
     * not is removed. For example, a hidden series that supports the new period gets
     * showSeriesById.
     */
    fun setPeriod(period: Int) {
        val old = config.period
        if (old != period) {
            config.period = period
            // Loops over a copied list, so showSeries and removeSeries can run inside the loop.
            val seriesList = seriesSet.filter { it.supportsValueLabels().not() }
            for (series in seriesList) {
                val supported = series.isPeriodSupported(period)
                if (supported && series.visible.not()) {
                    // config.period already holds the new value here, so showSeriesById checks
                    // support against the new period.
                    showSeriesById(series.seriesType)
                } else if (!supported && series.visible) {
                    removeSeries(series)
                }
            }
        }
    }

    /**
     * Shows the first series with this seriesType, but only if it supports the current period. An
     * unknown id or an unsupported period does nothing.
     */
    open fun showSeriesById(id: Long) {
        seriesSet.firstOrNull { it.seriesType == id }?.let {
            if (it.isPeriodSupported(config.period)) {
                showSeries(it)
            }
        }
    }

    /**
     * Registers the series if it is new, then shows it if it supports the period. A false result
     * means the series is kept in seriesSet but not drawn.
     */
    open fun addOrShowSeries(series: BaseIndicatorSeries): Boolean {
        if (!seriesSet.contains(series)) {
            addSeries(series)
        }
        if (series.isPeriodSupported(config.period)) {
            showSeries(series)
            return true
        }
        return false
    }

    /**
     * Makes the surface visible, attaches the series, adds its renderables, copies the first Y
     * axis label provider to it and places its view in the marker overlay.
     */
    fun showSeries(series: BaseIndicatorSeries) {
        surface.visibility = View.VISIBLE

        val context = context
        // The view is created only on the first show, using series.period. removeSeries does not
        // clear series.view, so later shows reuse it.
        val view = series.view ?: series.createValueView(context, series.period).apply {
            series.view = this
        }

        UpdateSuspender.using(surface) { series.attach(surface) }

        series.dataHolder.value.run {
            val list = ArrayList<IRenderableSeries>()
            // Adds renderables the series already holds in one suspended update.
            if (values.isNotEmpty()) {
                UpdateSuspender.using(surface) { surface.renderableSeries.addAll(values) }
            }
            if (list.isNotEmpty()) {
                UpdateSuspender.using(surface) {
                    values.addAll(list)
                    surface.renderableSeries.addAll(list)
                }
            }
        }
        // first() throws when the surface has no Y axis, so this can only run after
        // ChartSetupTask.
        series.labelProvider = surface.yAxes.first().labelProvider

        series.visible = true   // 显示可见

        view?.let {  // 显示视图
            if (series.supportsValueLabels()) {
                markerHelper.markerView.binding.baseInfoContainer.addView(it)
            } else {
                markerHelper.markerView.apply {
                    binding.menuContainer.addView(it)
                    binding.flCollapse.visibility = if (binding.menuContainer.childCount > 1) View.VISIBLE else View.GONE
                }
            }

            // Value text appears at once only while the crosshair is showing.
            if (crosshair.visible) {
                series.showValue()
            }
        }
    }
}
