package app.contract

import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.module.mine.event.PlatSelectEvent
import com.evretra.bls.uilib.module.news.entity.CalendarVarietiesBean
import com.evretra.bls.uilib.utils.push.event.CollectionOptionEvent
import com.evretra.bls.uilib.widget.share.ShareBean

/** The home news list screen as its presenter drives it. */
interface MarketLotsCallback {
    fun onRetry()

    fun onLoadFinished(isSuccessful: Boolean)

    fun onRequestError(msg: String?)

    fun openCalendarDate(bean: CalendarDataBean)

    fun showHeadlines(list: List<MarketNewsBean>)

    /** firstIndex: the list starts anew (a refresh) rather than being appended to. */
    fun showNews(data: ArrayList<MarketNewsBean>, firstIndex: Boolean)

    fun showEmpty()

    fun shareNews(style: Int, bean: ShareBean)

    fun showPlatSelectDialog(event: PlatSelectEvent, bean: CalendarVarietiesBean)

    fun onCollectionChanged(event: CollectionOptionEvent)

    fun onMarketSettingChangeEvent(value: String?)
}
