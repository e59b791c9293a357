package app.callback

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.n_2
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ListenerSet
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.offline.ProgressiveDownloader
import chart.BottomChartPanel
import com.evretra.bls.uilib.widget.BinderDataListView
import com.evretra.video.VideoCallbacks
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galvenia.appupdate.R
import com.galvenia.common.utils.ResourceUtils
import ct4.common.simpleRouter.RouteBuilder
import ct4.lib.ui.dialog.KLinePeriodPopupMenu
import ct4.lib.ui.widget.SlideButton
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.watchlist.child.WatchlistChildPresenter
import ct4.module.market.watchlist.child.WatchlistFragment
import ct4.module.market.watchlist.holding.order.HoldingOrderListFragment
import ct4.module.news.common.bean.search.SearchNewsRequestParam
import ct4.module.news.search.news.SearchNewsFragment
import ct4.module.news.search.news.SearchNewsPresenter
import app.exception.ConfigException
import http.HttpManager
import http.HttpResponse
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import java.io.IOException
import log.AppLog
import okhttp3.ResponseBody
import result.ResultHolder
import update.UpdateChecker

/**
 * Holds one target; kind picks the branch in e(), f() and invoke(), while the other methods cast
 * target whatever kind is.
 */
class EventRelay(
    val target: Any,
    // Selects which of the shared callbacks runs in e(), f() and invoke().
    val kind: Int
) : VideoCallbacks.ControlCallback,
    InputConnectionCompat.OnCommitContentListener,
    ListenerSet.Event<Any>,
    CacheWriter.ProgressListener,
    kb.c,
    ed.e_2,
    ObservableOnSubscribe<String>,
    BaseQuickAdapter.c,
    SlideButton.OnToggleListener,
    ed.d,
    zn.c {

    override fun applyShow(show: Boolean) {
        (target as QuoteFieldBean).setShow(show)
    }

    override fun b(item: cn.c): Boolean? {
        val owner = target as dn.g_2
        val current = owner.j
        // Copies owner.j into the item only when owner.j is set and differs, so a null owner.j
        // leaves item.a unchanged.
        if (current != null && current != item.a) {
            item.a = owner.j
        }
        return owner.p.W(item)
    }

    override fun c(dataSet: nb.f_2?, dataProvider: mb.g_2?): Float {
        return (target as BottomChartPanel).chart.axisLeft.C
    }

    override fun e(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // kind 8 means the period menu; any other kind assumes a holding order list.
        when (kind) {
            8 -> {
                val menu = target as KLinePeriodPopupMenu
                val rvAdapter = menu.rvAdapter
                // The element at position must be a Number, or the cast throws before the
                // callback, redraw or dismiss.
                rvAdapter.selectedPeriod = (rvAdapter.a_5[position] as Number).toInt()
                val onPeriodSelected = menu.builder.onPeriodSelected
                // The callback is optional; the list is redrawn and the menu dismissed either way.
                onPeriodSelected?.invoke(rvAdapter.a_5[position])
                rvAdapter.notifyDataSetChanged()
                menu.dismiss()
            }
            else -> {
                val fragment = target as HoldingOrderListFragment
                val symbolId = fragment.orderAdapter.a_5[position].symbolId
                // Rows without a symbolId open nothing.
                if (symbolId != null) {
                    n_2.f(
                        RouteBuilder(6, "MARKET_CHART_H5_ACTIVITY", null),
                        "symbol_id",
                        symbolId
                    )
                }
            }
        }
    }

    override fun f(refreshLayout: cd.d) {
        // kind 10 pages the watchlist; any other kind pages the news search.
        when (kind) {
            10 -> {
                val presenter: WatchlistChildPresenter = (target as WatchlistFragment).getPresenter()
                // Asks for the page after pageIndex without storing it here; e.g. pageIndex 2
                // requests page 3.
                presenter.load(
                    presenter.groupId,
                    presenter.sortType,
                    presenter.pageIndex + 1,
                    presenter.sortOrder,
                    presenter.pageSize
                )
            }
            else -> {
                val presenter: SearchNewsPresenter = (target as SearchNewsFragment).getPresenter()
                val param: SearchNewsRequestParam = presenter.requestParam
                // Here the stored index itself is advanced before the request; e.g. 1 becomes 2
                // before requestNews runs.
                param.pageIndex = param.pageIndex + 1
                presenter.requestNews()
            }
        }
    }

    override fun g(refreshLayout: cd.d) {
        (target as BinderDataListView).binding.refreshLayout.k(true)
    }

    override fun invoke(listener: Any) {
        when (kind) {
            2 -> SimpleBasePlayer.F(target as SimpleBasePlayer.State, listener as Player.Listener)
            else -> DefaultAnalyticsCollector.H(target as AnalyticsListener.EventTime, listener as AnalyticsListener)
        }
    }

    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        return InputConnectionCompat.a(target as View, inputContentInfo, flags, opts)
    }

    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        ProgressiveDownloader.a(target as ProgressiveDownloader, requestLength, bytesCached, newBytesCached)
    }

    @Throws(IOException::class)
    override fun subscribe(emitter: ObservableEmitter<String>) {
        val manager = HttpManager.Holder.INSTANCE
        val updateRequest = (target as UpdateChecker).config.httpRequest
        val holder: ResultHolder? = try {
            // execute() blocks the subscribing thread until the response arrives.
            val response = manager.client.newCall(updateRequest.request).execute()
            val created = ResultHolder(3)
            val body = response.body
            val wrapper = HttpResponse()
            wrapper.body = body
            created.value = wrapper
            created
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
        if (holder != null) {
            // string() may throw IOException, which is declared on this method.
            val text = ((holder.value as HttpResponse).body as ResponseBody).string()
            AppLog.print(4, "STLAppUpdate", text)
            // The success path emits exactly one string; onError is reached only when the request
            // threw.
            emitter.onNext(text)
            return
        }
        val error = ResourceUtils.getString(R.string.stl_app_update_lib_net_error)
        emitter.onError(ConfigException(error))
    }
}
