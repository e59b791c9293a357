/*
 * Runnable that picks one action by kind and applies it to an untyped target. Kind 0 fills the
 * H5ChartWebViewPool with preloaded views, kind 1 invokes a lambda, and kind 2 hides and removes
 * an EventEffectChart's annotations. Any other kind hides a NoticeBannerView and clears its
 * currentAd. The target must have the type its kind casts to, or run throws ClassCastException.
 */
package syneno

import android.content.Context
import android.content.MutableContextWrapper
import android.view.View
import com.evretra.bls.news.calendartab.eventeffect.EventEffectChart
import com.evretra.bls.uilib.widget.NoticeBannerView
import ct4.lib.ui.chart_h5.H5ChartWebView

class SyneNoTask(val target: Any, val kind: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (this.kind) {
            0 -> {
                // Make sure the pool holds a view preloaded with type 0 and one with type 1
                val context = this.target as Context
                // New views sit on the application context inside a MutableContextWrapper, so
                // obtain can later rebind them to an activity.
                if (H5ChartWebViewPool.pool.none { h5ChartWebView -> h5ChartWebView.preloadType == 0 }) {
                    val webView = H5ChartWebView(MutableContextWrapper(context.getApplicationContext()))
                    webView.preload(0)
                    H5ChartWebViewPool.pool.add(webView)
                }
                val pool = H5ChartWebViewPool.pool
                val preloaded = pool.firstOrNull { h5ChartWebView ->
                    h5ChartWebView.preloadType == 1
                }
                // Each preload type is checked on its own, so a repeat run adds nothing once both
                // are pooled.
                if (preloaded == null) {
                    val application = context.getApplicationContext()
                    val webView = H5ChartWebView(MutableContextWrapper(application))
                    webView.preload(1)
                    pool.add(webView)
                }
            }
            1 -> {
                (this.target as () -> Unit).invoke()
            }
            2 -> {
                val c = this.target as EventEffectChart
                // Each removal reads chartSurface and annotations again, so a null surface or list
                // only skips that removal.
                c.annotationsVisible = false
                val chartSurface = c.chartSurface
                if (chartSurface != null) {
                    val annotations = chartSurface.annotations
                    if (annotations != null) {
                        annotations.remove(c.tooltipAnnotation)
                    }
                }
                val chartSurface2 = c.chartSurface
                if (chartSurface2 != null) {
                    val annotations2 = chartSurface2.annotations
                    if (annotations2 != null) {
                        annotations2.remove(c.verticalLine)
                    }
                }
                val chartSurface3 = c.chartSurface
                if (chartSurface3 != null) {
                    val annotations3 = chartSurface3.annotations
                    if (annotations3 != null) {
                        annotations3.remove(c.horizontalLine)
                    }
                }
            }
            else -> {
                // Every kind other than 0, 1 and 2 ends here, for example kind 3.
                val noticeBannerView = this.target as NoticeBannerView
                noticeBannerView.setVisibility(View.GONE)
                noticeBannerView.currentAd = null
            }
        }
    }
}
