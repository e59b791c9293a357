package app.share

import com.evretra.bls.uilib.widget.share.ShareBean
import logging.Logger

/**
 * Records a share for the statistics: what was shared ([kind], [id] and the stock it belongs to)
 * and the platform of [bean]. Without an analytics back-end the record goes to the log.
 */
object ShareTracker {

    @JvmStatic
    fun track(
        bean: ShareBean,
        kind: Int,
        id: String?,
        releaseDate: Long? = null,
        stockId: String? = null,
        mainType: String = "",
        marketType: String = ""
    ) {
        Logger.d(
            "ShareTracker",
            "share platform=${bean.type} kind=$kind id=$id releaseDate=$releaseDate stockId=$stockId " +
                "mainType=$mainType marketType=$marketType url=${bean.linkUrl}"
        )
    }
}
