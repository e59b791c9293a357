/*
 * Answers list-data and chart-fill callbacks for whatever object is passed as owner. Each method
 * casts owner to the one type it needs: the comment fragment for reload, refresh and paging, or
 * the stock info view for the fill line. The binding property needs the inflated overlay. Calling
 * a method whose type does not match owner throws ClassCastException. The secondary constructors
 * build owner themselves, either as an inflated overlay or as a new Registry.
 */
package app.comment

import android.content.Context
import android.view.LayoutInflater
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.evretra.bls.uilib.databinding.MarketIncludeSciMarkBinding
import com.evretra.bls.uilib.widget.listdataview.ListDataCallbacks
import ct4.module.news.widget.StockInfoView
import com.evretra.bls.video.videodetail.videocomment.view.VideoCommentFragment
import registry.Registry
import store.KeyedStore
import java.util.HashMap

class CommentListCallbacks(val owner: Any)
    : ListDataCallbacks, IFillFormatter {

    /**
     * Inflates without a parent view, so the overlay is not attached anywhere.
     */
    constructor(context: Context): this(MarketIncludeSciMarkBinding.inflate(LayoutInflater.from(context)))

    /** The chart info overlay, when built from a context. */
    val binding: MarketIncludeSciMarkBinding
        get() = owner as MarketIncludeSciMarkBinding

    /**
     * Every call replaces the static Registry.sharedMap with an empty map, discarding whatever
     * earlier instances had stored there.
     */
    constructor(): this(
            Registry().also {
            Registry.sharedMap = HashMap()
            it.store = KeyedStore(2).also {
                it.map = HashMap()
            }
        }
    )

    override fun onReload() {
        (owner as VideoCommentFragment).presenter.loadComments()
    }

    /**
     * Uses the left axis minimum, so the area under the line is filled down to the bottom of the
     * chart.
     */
    override fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineDataProvider?): Float {
        return (owner as StockInfoView).binding.chart.getAxisLeft().axisMinimum
    }

    override fun loadMoreComments() {
        val viewImpl = (owner as VideoCommentFragment).presenter
        // Pages of 20; the loading flag blocks a second request until it is cleared.
        //如果请求中
        if (viewImpl.loading) {
            return
        }
        // The page is advanced before the request. After page 1 has loaded, the next call asks for
        // page 2.
        val requestPage = ++viewImpl.page
        viewImpl.loading = true
        viewImpl.model.p2mGetComment(viewImpl.requestedSortType, viewImpl.actionTag,
                requestPage, 20)
    }

    /**
     * Pull-to-refresh and reload both run the same full comment load.
     */
    override fun onRefresh() {
        (owner as VideoCommentFragment).presenter.loadComments()
    }

}
