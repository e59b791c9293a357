/*
 * Finds the highest high and lowest low across the bar indices in view, then points at each with a
 * short leader line ending at a price label. Each label sits just beyond its extreme and is placed
 * to the right or left depending on which half of the view the extreme lies in. The four
 * annotations are built lazily and unsynchronized. Prices are formatted by the surface's first
 * y-axis. Updates do nothing until `enabled` is set true.
 */
package ct4.lib.ui.widget.chart.kline.helper

import android.util.TypedValue
import aop.advice2.AppUtils
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint
import com.ixvevio.charting.visuals.annotations.LineAnnotation
import com.ixvevio.charting.visuals.annotations.TextAnnotation
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint
import com.ixvevio.charting.visuals.axes.AxisBase
import com.ixvevio.data.model.DoubleRange
import com.ixvevio.extensions.builders.FontStyleBuilder
import com.ixvevio.extensions.builders.IxveVioBuilder
import com.galvenia.common.utils.ResourceUtils
import ct4.common.entity.chart.BaseStockKLineBean
import ct4.lib.ui.R
import ct4.lib.ui.widget.CT4TextView
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 极值标注器
 *
 * 在当前可见区间内找出最高价 / 最低价，分别用一对 annotation
 *   (LineAnnotation 引线 + TextAnnotation 显示价格) 把极值点指出来。
 *
 * 注意：
 *  - 默认 disabled，且标注默认隐藏，只有 enabled 时才会更新并显示。
 */
class KLineExtremaAnnotator(val surface: IxveVioSurface) {

    /**
     * This is checked at the start of each update. While it is false, the annotations keep
     * whatever state they last had.
     */
    var enabled: Boolean = false

    /**
     * Z-index 50 draws each label above its leader line at 49. The center vertical anchor centres
     * the text on its `y1`.
     */
    val highLabel: TextAnnotation by lazy(LazyThreadSafetyMode.NONE) {
        IxveVioBuilder.instance().newTextAnnotation()
            .withZIndex(50)
            .withIsHidden(true)
            .withVerticalAnchorPoint(VerticalAnchorPoint.Center)
            .withFontStyle(FontStyleBuilder(AppUtils.getContext()).withTypeface(CT4TextView.typefaceHolder.get()).withTextSize(10f, TypedValue.COMPLEX_UNIT_SP).withTextColor(ResourceUtils.getColor(R.color.quote_up)).build())
            .build()
    }

    val lowLabel: TextAnnotation by lazy(LazyThreadSafetyMode.NONE) {
        IxveVioBuilder.instance().newTextAnnotation()
            .withIsHidden(true)
            .withZIndex(50)
            .withVerticalAnchorPoint(VerticalAnchorPoint.Center)
            .withFontStyle(FontStyleBuilder(AppUtils.getContext()).withTypeface(CT4TextView.typefaceHolder.get()).withTextSize(10f, TypedValue.COMPLEX_UNIT_SP).withTextColor(ResourceUtils.getColor(R.color.quote_up)).build())
            .build()
    }

    val highLine: LineAnnotation by lazy(LazyThreadSafetyMode.NONE) {
        IxveVioBuilder.instance().newLineAnnotation()
            .withIsHidden(true)
            .withZIndex(49)
            .withStroke(1f, ResourceUtils.getColor(R.color.minAndMaxLineColor))
            .build()
    }

    val lowLine: LineAnnotation by lazy(LazyThreadSafetyMode.NONE) {
        IxveVioBuilder.instance().newLineAnnotation()
            .withIsHidden(true)
            .withZIndex(49)
            .withStroke(1f, ResourceUtils.getColor(R.color.minAndMaxLineColor))
            .build()
    }

    /** The same for the visible range of [xAxis], the bar indices it shows. */
    fun updateForVisibleRange(source: BaseStockKLineBean, xAxis: AxisBase) {
        // Copies the axis range into a `DoubleRange` so that both overloads share one scan.
        val range = xAxis.visibleRange
        updateForVisibleRange(source, DoubleRange(range.minAsDouble, range.maxAsDouble))
    }

    fun updateForVisibleRange(source: BaseStockKLineBean, visibleRange: DoubleRange) {
        if (!enabled || source.isEmpty()) {
            return
        }
        val rawStartIndex = visibleRange.min.toDouble()
        val rawEndIndex = visibleRange.max.toDouble()
        // Rounding and then clamping keeps both indices in `0..size-1`. For example, a range of
        // -0.4..120.6 over 100 bars gives 0..99. If start exceeds end, the loop runs zero times
        // and the start bar is both extremes.
        val startIndex = min(source.size - 1, max(0, rawStartIndex.roundToInt()))
        val endIndex = min(source.size - 1, max(0, rawEndIndex.roundToInt()))
        var highIndex = startIndex
        var lowIndex = startIndex
        var highValue = source.highs[startIndex].toDouble()
        var lowValue = source.lows[startIndex].toDouble()
        // Strict comparisons keep the leftmost bar when several bars tie.
        for (i in startIndex + 1..endIndex) {
            if (source.highs[i].toDouble() > highValue) {
                highValue = source.highs[i].toDouble()
                highIndex = i
            }
            if (source.lows[i].toDouble() < lowValue) {
                lowValue = source.lows[i].toDouble()
                lowIndex = i
            }
        }
        // line 高价
        highLabel.text = surface.yAxes.first().formatText(highValue)
        // line 低价格
        lowLabel.text = surface.yAxes.first().formatText(lowValue)

        // The offset is 0.5% of the visible price span. Highs up to 110 and lows down to 90 give
        // 0.1, so the labels sit at 110.1 and 89.9. A flat range gives 0, which puts the labels on
        // the extremes.
        val arg = (highValue - lowValue) * 0.005

        highLabel.y1 = highValue + arg
        // The line starts at the extreme bar and price and rises to the label's height. Its far
        // end is set below, on the same side as the label.
        highLine.x1 = highIndex
        highLine.y1 = highValue
        highLine.y2 = highLabel.y1

        // 极值点位于可见区间左半部分时标签放在右侧，否则放在左侧
        when {
            // The midpoint uses integer division. For 0..99 it is 49, so a high at index 48 gets
            // its label 3 bars to the right, anchored by its left edge. At index 49 or later, the
            // label goes 3 bars to the left, anchored by its right edge.
            highIndex < startIndex + (endIndex - startIndex) / 2 -> {
                highLabel.x1 = highIndex + 3
                highLine.x2 = highIndex + 3
                highLabel.horizontalAnchorPoint = HorizontalAnchorPoint.Left
            }
            else -> {
                highLabel.x1 = highIndex - 3
                highLine.x2 = highIndex - 3
                highLabel.horizontalAnchorPoint = HorizontalAnchorPoint.Right
            }
        }
        // line 低价
        lowLabel.y1 = lowValue - arg
        // This mirrors the high side, with the label dropped below the low by the same offset.
        lowLine.x1 = lowIndex
        lowLine.y1 = lowValue
        lowLine.y2 = lowLabel.y1

        when {
            lowIndex < startIndex + (endIndex - startIndex) / 2 -> {
                lowLabel.x1 = lowIndex + 3
                lowLine.x2 = lowIndex + 3
                lowLabel.horizontalAnchorPoint = HorizontalAnchorPoint.Left
            }
            else -> {
                lowLabel.x1 = lowIndex - 3
                lowLine.x2 = lowIndex - 3
                lowLabel.horizontalAnchorPoint = HorizontalAnchorPoint.Right
            }
        }

        // The annotations are unhidden only after all texts and positions are set. Nothing in this
        // class hides them again, even after `enabled` goes false.
        highLabel.isHidden = false
        lowLabel.isHidden = false
        highLine.isHidden = false
        lowLine.isHidden = false
    }
}
