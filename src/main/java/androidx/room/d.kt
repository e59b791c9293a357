/*
 * Dispatches a posted action by kind against target, with each branch casting target to the type
 * it needs; kinds 0, 3 and 4 do nothing. The other branches size a pull-to-refresh layout, focus a
 * search field, remove or add chart annotations, schedule a reconnect, or open the reply view from
 * a video presenter.
 */
package androidx.room

import android.os.Bundle
import app.chart2.ExtremaMarkers
import com.evretra.bls.news.homenewslist.headlines.PullToRefreshLayout
import com.evretra.bls.video.videodetail.main.presenter.ImpVideoDetailPresenter
import com.google.android.material.search.SearchView
import com.galvenia.spush.core.netty.NettyWorker
import ct4.common.entity.ImgPreviewBean
import app.lib.ui.web.CommonH5JsBridge
import ct4.lib.ui.widget.chart.kline.crosshair.CrossHairOverlay
import java.util.Collections

// Runs one of several posted actions, chosen by [kind], against [target].
public class d(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
   /**
    * Builds a kind-4 instance over the bridge; the bean is not kept, and kind 4 does no work in
    * run.
    */
   public constructor(bridge: CommonH5JsBridge, bean: ImgPreviewBean) : this(bridge, 4)

   public override fun run() {
      when (kind) {
         // Actions 0 and 3 were Room's query logging and a library reader's close, which the
         // libraries now run themselves.
         0 -> Unit
         1 -> {
            val layout: PullToRefreshLayout = target as PullToRefreshLayout
            val width: Float = layout.moreView.width.toFloat()
            layout.moreWidth = width
            layout.refreshWidth = width
            layout.maxWidth = width
            layout.animView.pullWidth = width.toInt()
            val animView = layout.animView
            // pullDelta is one and a half pull widths, truncated to an int: a moreView 120 px wide
            // gives pullWidth 120 and pullDelta 180.
            animView.pullDelta = (animView.pullWidth * 1.5F).toInt()
         }
         // The material SearchView focusing its edit text and showing the keyboard.
         2 -> (target as SearchView).editText.let { if (it.requestFocus()) androidx.core.view.ViewCompat.getWindowInsetsController(it)?.show(androidx.core.view.WindowInsetsCompat.Type.ime()) }
         3 -> Unit
         4 -> {
            // the bridge action needs no work here
         }
         5 -> {
            val crossHair: CrossHairOverlay = target as CrossHairOverlay
            val surface = crossHair.surface
            // Takes the crosshair's vertical line, horizontal line and marker off the surface's
            // annotation list.
            surface.annotations.remove(crossHair.verticalLine)
            surface.annotations.remove(crossHair.horizontalLine)
            surface.annotations.remove(crossHair.marker)
         }
         6 -> {
            val markers: ExtremaMarkers = target as ExtremaMarkers
            val surface = markers.surface
            // Adds the highlight line only when it is not on the surface yet, the markers are not
            // initialized, and they are enabled, so repeated posts do not add it twice.
            if (!surface.annotations.contains(markers.highlightLine) && !markers.initialized && markers.enabled) {
               Collections.addAll(surface.annotations, markers.highlightLine)
            }
         }
         7 -> NettyWorker.scheduleReconnect(target as NettyWorker)
         else -> {
            val presenter: ImpVideoDetailPresenter = target as ImpVideoDetailPresenter
            val comment = presenter.messageComment
            val activity = presenter.activity
            val bundle = Bundle()
            bundle.putSerializable("action_tag", comment)
            // openDialog is copied from the activity's launching intent, defaulting to false when
            // absent, and sits beside the comment stored under action_tag.
            bundle.putBoolean("openDialog", activity.intent.getBooleanExtra("openDialog", false))
            activity.showReplay(bundle)
         }
      }
   }
}
