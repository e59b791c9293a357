package zalridex.listener

import com.evretra.bls.market.zalridex.entity.TempZalriDexBean
import ct4.module.news.common.bean.news.HistoryReturnBean

/**
 * Results of an event K-line request, each with the request it answers.
 */
interface ZalriDexLoadListener {
    /** The request came back without bars. */
    fun onLoadFinished(params: TempZalriDexBean)

    /** The request ended; error tells a failure from a success. */
    fun onLoadStateChanged(params: TempZalriDexBean, error: Boolean)

    /** The bars of the request. */
    fun onLoadResult(params: TempZalriDexBean, historyReturnBean: HistoryReturnBean?)
}
