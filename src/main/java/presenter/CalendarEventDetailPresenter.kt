/*
 * Fills CalendarEventDetailActivity's event detail screen from JSON and loads the event's AI news
 * page by page. The model is built with this presenter and replies through onEventDetailLoaded,
 * onAiNewsLoaded and onError. onEventDetailLoaded parses the event and starts a page-1 AI news
 * load for its first news time. It then fills the market chart group, the text fields and the AI
 * news date strip. loadAiNewsPage must run before onAiNewsLoaded, because the result adopts the
 * page number stored by the request. Timestamps from the bean are multiplied by 1000 before use,
 * so 1700000000 becomes 1700000000000.
 */
package presenter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import callback.ChartHolder
import app.click.ClickDispatcher3
import com.evretra.bls.news.R
import com.evretra.bls.news.calendarEvent.CalendarEventDetailActivity
import com.evretra.bls.news.calendarEvent.bean.AiNewsPageByCalendarEventBeanPageBean
import com.evretra.bls.news.calendarEvent.model.CalendarEventDetailModel
import com.evretra.bls.news.mergeCalendarList.dialog.widget.ActionClickListener
import com.evretra.bls.news.mergeCalendarList.dialog.widget.ExpandableTextHelper
import com.evretra.bls.uilib.entity.calendar.CalendarEventDetailBean
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.utils.ResourceUtils
import ct4.common.utils.ToastUtils
import dateformat.DateFormatHelper
import json.JsonHelper
import app.callback.LanguageUtils
import app.ui.listeners.ViewClickHandler
import app.mvp.BasePresenter2
import drawable.ClickGuard
import java.io.Serializable

class CalendarEventDetailPresenter(val activity: CalendarEventDetailActivity) :
    BasePresenter2(activity, 0), ChartHolder {
    /**
     * The model gets this presenter so that its results come back through the override methods
     * below.
     */
    val model = CalendarEventDetailModel(this)
    /**
     * Last AI news page whose response has arrived; it starts at 1.
     */
    var page = 1
    /**
     * Page number of the request in flight, copied into page when its response arrives.
     */
    private var requestedPage = 1
    /**
     * Shows the loading state and asks the model for one page of AI news for baseId at date. For
     * example, with page = 3 and reset false, page 4 is requested.
     */
    fun loadAiNewsPage(date:Long,reset:Boolean,baseId:String){
        activity.showLoading()
        // reset restarts at page 1, otherwise the next page is requested. The counter advances
        // when a result arrives and is passed back with it so the activity can tell a first page
        // from an appended one.
        requestedPage = if(reset) 1 else page + 1
        model.p2mGetAiNewsPageByCalendarEvent(baseId, date, requestedPage)
    }
    override fun onEventDetailLoaded(json: String?) {
        // The parsed bean may be null, so each later use goes through the safe call below or the
        // null check after it.
        val eventDetailBean = JsonHelper.Gson2.fromJson(json, CalendarEventDetailBean::class.java)
        eventDetailBean?.newsTimeList?.let {
            // An empty or null newsTimeList starts no AI news load. Otherwise the first time,
            // scaled by 1000, starts a fresh page-1 load.
            if (it.isNotEmpty()) loadAiNewsPage(it[0] * 1000, true, eventDetailBean.baseId)
        }

        if (eventDetailBean!=null) {
            activity.eventDetail = eventDetailBean
            with(activity.binding) {
                /**相关行情图 start*/
                val baseId = activity.eventDetail!!.baseId
                val releasedDateList = activity.eventDetail!!.releasedDateList
                val symbolList = activity.eventDetail!!.symbolList
                val supportFragmentManager = activity.supportFragmentManager
                // The market group stays visible only when both releasedDateList and symbolList
                // are non-empty; otherwise it is hidden.
                if (!releasedDateList.isNullOrEmpty()) {
                    if (!symbolList.isNullOrEmpty()) {
                        eventMarketGroupView.baseId = baseId
                        if (eventMarketGroupView.showOneHourImpact) {
                            // Only the first symbol drives the one-hour impact, and symbol!!
                            // throws if that symbol is null.
                            eventMarketGroupView.loadOneHourImpact(symbolList[0].symbol!!)
                        } else {
                            eventMarketGroupView.binding.oneHourImpact.visibility = View.GONE
                        }
                        // A new list is built on each load so that earlier dates are not appended
                        // again. For example, [1700000000] becomes [1700000000000].
                        eventMarketGroupView.mReleasedDateList = ArrayList()
                        for (i in 0 until releasedDateList.size) {
                            eventMarketGroupView.mReleasedDateList.add(releasedDateList[i] * 1000)
                        }
                        // The first release date is selected and also given to the adapter, so the
                        // highlighted cell matches the chart's date.
                        eventMarketGroupView.selectedDate = eventMarketGroupView.mReleasedDateList[0]
                        val dateAdapter = eventMarketGroupView.dateAdapter
                        dateAdapter.dateList = eventMarketGroupView.mReleasedDateList
                        dateAdapter.selectedDate = eventMarketGroupView.selectedDate
                        eventMarketGroupView.binding.dateGridRecycler.adapter = dateAdapter
                        eventMarketGroupView.binding.dateGridRecycler.layoutManager =
                            LinearLayoutManager(eventMarketGroupView.context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                        eventMarketGroupView.binding.dateGridRecycler.adapter = dateAdapter
                        eventMarketGroupView.marketFragment = PageJumpUtil.getFragment("MARKET_CALENDAR_EVENT_KEY")
                        // The fragment from PageJumpUtil is added only when it is not already
                        // attached. Its arguments carry the scaled dates, the symbol list and
                        // baseId under "action_data".
                        if (!eventMarketGroupView.marketFragment.isAdded) {
                            val bundle = Bundle()
                            bundle.putSerializable("releasedDateList", eventMarketGroupView.mReleasedDateList)
                            bundle.putSerializable("symbolList", symbolList as Serializable)
                            bundle.putString("action_data", baseId)
                            eventMarketGroupView.marketFragment.arguments = bundle
                            supportFragmentManager.beginTransaction()
                                .add(R.id.marketChart, eventMarketGroupView.marketFragment).commit()
                        }
                        eventMarketGroupView.binding.dateMore.setOnClickListener(ClickDispatcher3(eventMarketGroupView, 7))
                        val symbolNames = ArrayList<String>()
                        for (symbol in symbolList) {
                            symbolNames.add(symbol.symbol!!)
                        }
                        // The filter label starts at the first symbol, and the click listener
                        // receives every symbol name so that another can be picked.
                        eventMarketGroupView.binding.tvFilter.text = symbolNames[0]
                        eventMarketGroupView.binding.filter.setOnClickListener(
                            ActionClickListener(0, eventMarketGroupView, symbolNames)
                        )
                    } else {
                        eventMarketGroupView.visibility = View.GONE
                    }
                } else {
                    eventMarketGroupView.visibility = View.GONE
                }
                /**相关行情图 end*/

                activity.binding.eventName.text = eventDetailBean.eventContent
                // TextUtils.isEmpty is true for both null and "", and either case hides the
                // description.
                if (TextUtils.isEmpty(eventDetailBean.description)) {
                    description.visibility = View.GONE
                } else {
                    description.visibility = View.VISIBLE
                    ExpandableTextHelper(description, 0).applyContent(eventDetailBean.description)
                }
                // isDetermine!! throws if the flag is null. When it is true, the ready-made
                // timeLabel is shown and the time zone is hidden. When it is false, releasedDate
                // is scaled by 1000 and formatted with the current pattern.
                if (eventDetailBean.isDetermine!!) {
                    activity.binding.timeValue.text = eventDetailBean.timeLabel
                    activity.binding.timeZone.visibility = View.GONE
                } else {
                    activity.binding.timeZone.visibility = View.VISIBLE
                    activity.binding.timeValue.text =
                        DateFormatHelper.format(eventDetailBean.releasedDate * 1000, DateFormatHelper.currentPattern())
                    if (LanguageUtils.isRtl()) {
                        activity.binding.timeValue.textDirection = View.TEXT_DIRECTION_LTR
                    }
                }
                // Under RTL languages the time text is forced left-to-right in both branches.
                if (LanguageUtils.isRtl()) {
                    activity.binding.timeValue.textDirection = View.TEXT_DIRECTION_LTR
                }
                // A null source leaves the text null, a blank one shows the placeholder string,
                // and any other value is shown as is.
                activity.binding.sourceValue.text = eventDetailBean.source?.let {
                    if (it.isBlank()) ResourceUtils.getString(com.evretra.bls.uilib.R.string.vip_null_default) else it
                }
                // The color test uses isNullOrEmpty, not isBlank, so a source of spaces shows the
                // placeholder in the highlight color.
                if (!eventDetailBean.source.isNullOrEmpty()) {
                    activity.binding.sourceValue.setTextColor(
                        ClickGuard.getColor(activity.binding.sourceValue, R.color.color_01E0AF)
                    )
                } else {
                    activity.binding.sourceValue.setTextColor(
                        ClickGuard.getColor(activity.binding.sourceValue, R.color.color_1f2533)
                    )
                }
                if (!eventDetailBean.sourceUrl.isNullOrEmpty()) {
                    // A click handler is attached only when a source URL exists; the 24 is passed
                    // through to ViewClickHandler unchanged.
                    activity.binding.sourceValue.setOnClickListener(ViewClickHandler(eventDetailBean, 24))
                }
                activity.binding.importantBar.setImportance(eventDetailBean.star,eventDetailBean.isImportant)
                activity.binding.frequencyValue.text = eventDetailBean.frequency?.let {
                    if (it.isBlank()) ResourceUtils.getString(com.evretra.bls.uilib.R.string.vip_null_default) else it
                }
                // With no interpretation text the placeholder is shown. Otherwise the text goes
                // into the expandable helper with the view's current width minus 10dp.
                if (TextUtils.isEmpty(eventDetailBean.whyTradersCare)){
                    activity.binding.eventInterpretationContent.text = ResourceUtils.getString(R.string.vip_null_default)
                }else{
                    activity.binding.eventInterpretationContent.text = eventDetailBean.whyTradersCare
                    ExpandableTextHelper(activity.binding.eventInterpretationContent,
                        activity.binding.eventInterpretationContent.width - ScreenUtil.dp2px(10.0f)).applyContent(eventDetailBean.whyTradersCare)
                }
                val timeList = eventDetailBean.newsTimeList
                // The AI news date list is replaced on each load. When the event has no news
                // times, the whole AI news group is hidden.
                activity.aiNewsDateList = ArrayList()
                if (timeList.isNullOrEmpty()){
                    activity.binding.allAiNewsGroup.visibility = View.GONE
                }else{
                    activity.binding.allAiNewsGroup.visibility = View.VISIBLE
                    activity.aiNewsDateList.addAll(timeList.map { it*1000 })
                    // The first date is selected, which is the same date that started the page-1
                    // load above.
                    activity.aiNewsSelectedDate = activity.aiNewsDateList[0]
                    with(activity.dateAdapter) {
                        dateList = activity.aiNewsDateList
                        selectedDate = activity.aiNewsDateList[0]
                    }
                    activity.binding.dateGridRecycler.layoutManager = LinearLayoutManager(activity).apply {
                        orientation = LinearLayoutManager.HORIZONTAL
                    }
                    activity.binding.dateGridRecycler.adapter = activity.dateAdapter
                }
                activity.binding.eventImpactGroup.setData(eventDetailBean.toProAnalysisBea())
            }
        }
    }

    /**
     * Hides the progress bar and shows the error text as a toast.
     */
    override fun onError(e: String?) {
        activity.binding.pbLoading.visibility = View.GONE
        ToastUtils.showToast(e)
    }
    override fun onAiNewsLoaded(json: String?) {
        // page takes requestedPage before the payload is checked, so an empty or unparsable
        // response still counts as that page.
        page = requestedPage
        if (json.isNullOrEmpty()){
            // A null or empty payload is passed to the activity as a null page bean.
            activity.showAiNewsPage(page,null)
            return
        }
        try {
            val pageBean = JsonHelper.Gson2.fromJson(json, AiNewsPageByCalendarEventBeanPageBean::class.java)
            activity.showAiNewsPage(page, pageBean)
        }catch (e:Exception){
            e.printStackTrace()
            activity.showAiNewsPage(page,null)
        }
    }
}
