/*
 * Rebuilds a chart's horizontal line annotations from a list of line configs. The holder's current
 * annotations are taken off the surface, reused in order for the first configs, and topped up with
 * newly built ones. The result is then put back on the surface and becomes the holder's list for
 * the next run. Kind 0 does nothing.
 */
package androidx.room

import android.view.Gravity
import aop.advice2.AppUtils
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.annotations.AnnotationLabel
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation
import com.ixvevio.core.common.Action1
import com.ixvevio.extensions.builders.FontStyleBuilder
import ct4.lib.ui.widget.CT4TextView
import ct4.lib.ui.widget.chart.kline.bean.BaseSeriesConfig
import ct4.lib.ui.widget.chart.kline.series.SeriesDataHolder
import ct4.lib.ui.widget.chart.kline.series.TransparentLabelBackground

// Runs one of two posted actions, chosen by [kind], with [target] and the arguments [firstArg] and
// [secondArg].
public class e_2(@JvmField val target: Any, @JvmField val kind: Int, @JvmField val firstArg: Any, @JvmField val secondArg: Any) : Runnable {
   public override fun run() {
      when (kind) {
         // Room's internal QueryInterceptorDatabase's own query-callback lambda; no public form.
         0 -> Unit
         else -> {
            val holder: SeriesDataHolder<HorizontalLineAnnotation> = target as SeriesDataHolder<HorizontalLineAnnotation>
            val surface: IxveVioSurface = firstArg as IxveVioSurface
            @Suppress("UNCHECKED_CAST")
            val configs = secondArg as ArrayList<BaseSeriesConfig.HorizontalLineBean>
            val values = holder.values
            // All old lines leave the surface first, so any line not reused below disappears from
            // the chart.
            for (annotation in values) {
               surface.annotations.remove(annotation)
            }

            // reuse the old line annotations first and build new ones once they run out
            val list: List<HorizontalLineAnnotation> = configs.map { bean ->
               if (values.isNotEmpty()) {
                  // Reuses the front annotation and removes it from values, so each old line is
                  // used at most once: with 3 old lines and 2 configs the third is dropped, and
                  // with 1 old line and 3 configs two are built.
                  val annotation: HorizontalLineAnnotation = values[0]
                  annotation.stroke = bean.lineStyle.getPenStyle()
                  annotation.setY1(bean.value)
                  values.removeAt(0)
                  annotation
               } else {
                  // New lines get one label filling the width, styled with the app font at size 10
                  // and the line style's color, over a transparent label background.
                  val annotation = holder.builder.newHorizontalLineAnnotation()
                     .withStroke(bean.lineStyle.getPenStyle())
                     .withY1(bean.value)
                     .withAnnotationLabel().withHorizontalGravity(Gravity.FILL_HORIZONTAL)
                     .build() as HorizontalLineAnnotation
                  (annotation.annotationLabels.first() as AnnotationLabel).setFontStyle(
                     FontStyleBuilder(AppUtils.getContext())
                        .withTypeface(CT4TextView.Fonts.getTypeface())
                        .withTextSize(10.0F, 2)
                        .withTextColor(bean.lineStyle.color)
                        .build()
                  )
                  annotation.annotationLabels.first().setAxisLabelStyle(TransparentLabelBackground() as Action1<AnnotationLabel>)
                  annotation
               }
            }

            if (list.isNotEmpty()) {
               surface.annotations.addAll(list)
            }

            // values now holds exactly the lines on the surface, in config order, ready for reuse
            // by the next run.
            values.clear()
            values.addAll(list)
         }
      }
   }
}
