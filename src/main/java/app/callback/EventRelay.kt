/*
 * Binds one target object and a kind number to many library callback interfaces. Each callback
 * casts target to the type it expects and forwards the event to it, so a ClassCastException
 * follows if the relay is registered for a callback whose target type differs. Kind picks the
 * branch in onClick (8 for the period menu) and in onLoadMore (10 for watchlist paging); all other
 * callbacks ignore kind. Keyboard-committed content goes through receiveContent to the target
 * view, and subscribe fetches the update check's response text for an Observable.
 */
package app.callback

import android.os.Bundle
import android.view.View
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.media3.common.util.ListenerSet
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.offline.ProgressiveDownloader
import chart.BottomChartPanel
import com.evretra.bls.uilib.widget.BinderDataListView
import com.evretra.video.VideoCallbacks
import com.chad.library.adapter4.BaseQuickAdapter
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import android.content.ClipData
import android.os.Parcelable
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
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
import http.BodyHolder
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import java.io.IOException
import applog.AppLog
import okhttp3.ResponseBody
import result.ResultHolder
import update.UpdateChecker

class EventRelay(
    val target: Any,
    // Selects which of the shared callbacks runs in e(), f() and invoke().
    val kind: Int
) : VideoCallbacks.ControlCallback,
    InputConnectionCompat.OnCommitContentListener,
    ListenerSet.Event<Any>,
    CacheWriter.ProgressListener,
    OnLoadMoreListener,
    ObservableOnSubscribe<String>,
    BaseQuickAdapter.OnItemClickListener<Any>,
    SlideButton.OnToggleListener,
    OnRefreshListener,
    IFillFormatter {

    override fun applyShow(show: Boolean) {
        (target as QuoteFieldBean).setShow(show)
    }

    // The item check (b) of this dispatcher was a library's internals with no public form; that
    // library runs its own code now and the app makes none.

    override fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineDataProvider?): Float {
        // The fill under the line ends at the left axis's current minimum, so the shaded area
        // reaches the bottom of the visible range rather than y = 0.
        return (target as BottomChartPanel).lineChart.axisLeft.mAxisMinimum
    }

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (kind) {
            8 -> {
                val menu = target as KLinePeriodPopupMenu
                val rvAdapter = menu.adapter
                // The items must be numeric for this cast. The selection is stored before the
                // listener runs, so the adapter already marks the value the listener receives;
                // notifyDataSetChanged then redraws every row to move the highlight before the
                // menu closes.
                rvAdapter.selectedValue = (rvAdapter.items[position] as Number).toInt()
                val onPeriodSelected = menu.builder.listener
                onPeriodSelected?.onClick(rvAdapter.items[position])
                rvAdapter.notifyDataSetChanged()
                menu.dismiss()
            }
            else -> {
                val fragment = target as HoldingOrderListFragment
                val symbolId = fragment.adapter.items[position].symbolId
                // Rows without a symbolId do nothing when clicked.
                if (symbolId != null) {
                    RouteBuilder("MARKET_CHART_H5_ACTIVITY").apply { putExtra(symbolId, "symbol_id") }.navigate()
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        when (kind) {
            10 -> {
                val presenter: WatchlistChildPresenter = (target as WatchlistFragment).getPresenter()
                // This call passes pageIndex + 1 but leaves pageIndex unchanged, so repeated calls
                // before the presenter changes it ask for the same page.
                presenter.loadData(
                    presenter.groupId,
                    presenter.categoryId,
                    presenter.pageIndex + 1,
                    presenter.sortBy,
                    presenter.sortOrder
                )
            }
            else -> {
                val presenter: SearchNewsPresenter = (target as SearchNewsFragment).getPresenter()
                val param: SearchNewsRequestParam = presenter.requestParam
                // Unlike the watchlist branch, the shared request param is advanced before the
                // request (page 1 becomes 2), and requestNews reads the page from that param.
                param.pageIndex = param.pageIndex + 1
                presenter.requestNews()
            }
        }
    }

    /**
     * Ends the pull-to-refresh at once with a success result; nothing is reloaded here.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        (target as BinderDataListView).binding.refreshLayout.finishRefresh(true)
    }

    override fun invoke(listener: Any) {
        // Kinds 2 and others were media3's own listener notifications (SimpleBasePlayer and
        // DefaultAnalyticsCollector), which the library now sends itself; the app makes none.
    }

    /** What androidx's own listener does: the content goes to the view's OnReceiveContentListener. */
    private fun receiveContent(view: View, inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        var extras = opts
        // When the input method grants read access to the URI, that permission must be taken
        // before the content is used. If it fails, false tells the keyboard the content was
        // refused.
        if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
            // Copies opts, or starts an empty Bundle, so the caller's bundle is left as it was,
            // and attaches the platform InputContentInfo under androidx's key.
            extras = Bundle(opts ?: Bundle())
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo.unwrap() as Parcelable?)
        }
        val clip = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
        val payload = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
            .setLinkUri(inputContentInfo.linkUri)
            .setExtras(extras)
            .build()
        // performReceiveContent returns whatever part no receiver consumed, so null means
        // everything was taken and the commit counts as handled.
        return ViewCompat.performReceiveContent(view, payload) == null
    }

    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        // Target must be the View that receives the content.
        return receiveContent(target as View, inputContentInfo, flags, opts)
    }

    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        // media3's ProgressiveDownloader reports its own progress; the app makes no such listener.
        target as ProgressiveDownloader
    }

    @Throws(IOException::class)
    override fun subscribe(emitter: ObservableEmitter<String>) {
        val manager = HttpManager.Holder.INSTANCE
        val updateRequest = (target as UpdateChecker).config.httpRequest
        // execute() blocks the calling thread, so the Observable must be subscribed off the main
        // thread. Any exception from the call is printed and turns into a null holder.
        val holder: ResultHolder? = try {
            val response = manager.client.newCall(updateRequest.request).execute()
            val created = ResultHolder(3)
            val body = response.body
            val wrapper = BodyHolder()
            wrapper.body = body
            created.value = wrapper
            created
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
        if (holder != null) {
            // string() reads the whole body and may throw the declared IOException. The text is
            // logged at level 4 and emitted, and the return skips the error path.
            val text = ((holder.value as BodyHolder).body as ResponseBody).string()
            AppLog.print(4, "STLAppUpdate", text)
            emitter.onNext(text)
            return
        }
        // A failed request reaches the subscriber as a ConfigException that carries the localized
        // network-error message.
        val error = ResourceUtils.getString(R.string.stl_app_update_lib_net_error)
        emitter.onError(ConfigException(error))
    }
}
