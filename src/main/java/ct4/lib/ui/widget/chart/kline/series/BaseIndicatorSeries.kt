/*
 * Base for a chart indicator that takes kline data as a KlineDataListener. It builds its
 * renderable series once, on first use, and hands them to its own holder on attach. Subclasses
 * supply the series set and a type code. The type code also preselects the entry in the settings
 * menu view, whose clicks are posted to the event bus.
 */
package ct4.lib.ui.widget.chart.kline.series

import android.content.Context
import android.view.View
import chart.kline.KlineDataListener
import chart.theme.DarkThemeProvider
import chart.theme.ThemeRegistry
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvevio.charting.numerics.labelProviders.ILabelProvider
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries
import com.ixvevio.extensions.builders.IxveVioBuilder
import ct4.lib.ui.widget.chart.widget.IndicatorMenuListener
import ct4.lib.ui.widget.chart.widget.IndicatorSettingMenu

abstract class BaseIndicatorSeries : KlineDataListener {
    var visible: Boolean = false

    /**
     * Created without locking, so it must only be read on one thread; attach fills it.
     */
    internal val dataHolder: Lazy<SeriesDataHolder<IRenderableSeries>> = lazy(LazyThreadSafetyMode.NONE) { SeriesDataHolder() }

    val showValue: Boolean = true

    var period = 0
    val builder: IxveVioBuilder = IxveVioBuilder.instance()
    var view: View? = null
    var labelProvider: ILabelProvider? = null

    /**
     * Built once, so every attach that refills an emptied holder gets back the same series
     * objects.
     */
    val renderables: Set<IRenderableSeries> by lazy { createRenderableSeries() }

    abstract fun createRenderableSeries(): Set<IRenderableSeries>

    /**
     * Puts this indicator's renderable series into its holder, from which the panel adds them to
     * the surface. A holder that still has them is left as it is.
     */
    open fun attach(surface: IxveVioSurface) {
        val holder = dataHolder.value
        if (holder.values.isEmpty()) {
            holder.values.addAll(renderables)
        }
    }

    /**
     * Runs before the panel takes the holder's series off the surface; an indicator that put
     * more on the surface than its renderable series removes that here.
     */
    open fun detach(surface: IxveVioSurface) {}

    abstract val seriesType: Long

    /**
     * Applies the dark theme only when the provider looked up by colorValueDown is a
     * DarkThemeProvider. The view is returned but not stored, and hideValue and showValue read
     * only the view field.
     */
    open fun createValueView(context: Context, colorValueDown: Int): View? {
        val view = IndicatorSettingMenu(context)
        view.selectedId = seriesType
        (ThemeRegistry.providers[colorValueDown] as? DarkThemeProvider)?.let { view.applyTheme(it) }
        view.menuClickListener = MenuClickListener()
        return view
    }

    class MenuClickListener : IndicatorMenuListener {
        override fun onIndicatorSelected(id: Long) {
            LiveEventBus.get<Any>("CHART_MENU_SETTING_INDICATOR").post(id)
        }

        override fun onIndicatorRemoved(id: Long) {
            // 删除当前指标
            LiveEventBus.get<Any>("CHART_MENU_REMOVE_INDICATOR").post(id)
        }
    }

    open fun hideValue() {
        (view as? IndicatorSettingMenu)?.setValueVisible(false)
    }

    open fun showValue() {
        (view as? IndicatorSettingMenu)?.setValueVisible(true)
    }

    /**
     * True for any period when the subclass supports value labels; otherwise true only for the ten
     * listed values.
     */
    fun isPeriodSupported(period: Int): Boolean {
        return supportsValueLabels() || listOf(1, 5, 15, 30, 60, 240, 1000, 2000, 3000, 4000).contains(period)
    }

    /**
     * Null and NaN give "N/A". Otherwise the label provider formats the value, and toString is the
     * fallback when no provider is set.
     */
    fun formatValue(value: Double?): String {
        if (value == null || value.isNaN()) return "N/A"
        return labelProvider?.formatLabel(value)?.toString() ?: value.toString()
    }

    open fun supportsValueLabels(): Boolean = false
    open fun updateValueText(selectIndex: Int) {}
}
