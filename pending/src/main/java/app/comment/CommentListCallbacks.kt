package app.comment

import android.content.Context
import android.view.LayoutInflater
import chartdata.DataSetBase
import chartformatter.ChartCallback
import chartprovider.Transformer
import com.evretra.bls.uilib.databinding.MarketIncludeSciMarkBinding
import com.evretra.bls.uilib.widget.listdataview.ListDataCallbacks
import com.evretra.bls.uilib.widget.signal.StockInfoView
import com.evretra.bls.video.videodetail.videocomment.view.VideoCommentFragment
import registry.Registry
import store.KeyedStore
import java.util.HashMap

/**
 * Each callback casts owner to a different type, so only callbacks matching the owner's actual
 * type may be called.
 */
class CommentListCallbacks(val owner: Any)
    : ListDataCallbacks, ChartCallback {

    constructor(context: Context): this(MarketIncludeSciMarkBinding.inflate(LayoutInflater.from(context)))

    constructor(): this(
            Registry().also {
            // Replaces the shared map for every Registry user.
            Registry.sharedMap = HashMap()
            it.store = KeyedStore(2).also {
                it.map = HashMap()
            }
        }
    )

    override fun onReload() {
        (owner as VideoCommentFragment).presenter.loadComments()
    }

    override fun getLeftAxisOffset(dataSet: DataSetBase?, transformer: Transformer?): Float {
        return (owner as StockInfoView).chart.getAxisLeft().C
    }

    override fun loadMoreComments() {
        val viewImpl = (owner as VideoCommentFragment).presenter
        // Pages of 20; the loading flag blocks a second request until it is cleared.
        val requestPage = ++viewImpl.page
        //如果请求中
        if (viewImpl.loading) {
            return
        }
        viewImpl.loading = true
        viewImpl.model.p2mGetComment(viewImpl.requestedSortType, viewImpl.actionTag,
                requestPage, 20)
    }

    override fun onRefresh() {
        (owner as VideoCommentFragment).presenter.loadComments()
    }

}
