/*
 * Drives a merged calendar list fragment: it asks its model for the saved filter and for rows in a
 * time window, parses each JSON reply, drops rows the filter rejects, and passes a first page or
 * an appended page to the fragment's list view. On a refresh with no saved filter, it builds one
 * from the category defaults in the reply and stores it. It keeps the last refreshed window and
 * the current page. Event handlers for alarm changes, platform choice, live pushes, filter resets
 * and push reconnects check these before touching the list. Reminder clicks go through permission
 * annotations, and a refusal shows a tip.
 */
package com.evretra.bls.news.mergeCalendarList.presenter

import android.text.TextUtils
import android.util.Log
import android.view.View
import com.evretra.bls.news.R
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.telsaro.entity.CategoryBean
import com.evretra.bls.news.calendartab.base.CalendarTabHelper
import com.evretra.bls.news.entity.CalendarDataBean
import ct4.module.news.common.bean.calendar.CalendarEventBean
import ct4.module.news.common.bean.calendar.CalendarReminderBean
import com.evretra.bls.news.event.NewsSysAlarmChangeEvent
import com.evretra.bls.news.mergeCalendarList.bean.MergeCalendarPageBean
import com.evretra.bls.news.mergeCalendarList.bean.MergeListBean
import com.evretra.bls.news.mergeCalendarList.model.ImpCalendarMergeListModel
import com.evretra.bls.news.mergeCalendarList.view.CalendarMergeListFragment
import com.evretra.bls.news.widget.calendarfilter.ResetCalendarFilterEvent
import com.evretra.bls.uilib.R as UiR
import com.evretra.bls.uilib.dialog.PlatSelectCallback
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.module.mine.event.PlatSelectEvent
import com.evretra.bls.uilib.module.news.entity.CalendarVarietiesBean
import com.evretra.bls.uilib.push.event.ZmqEvent
import com.evretra.bls.uilib.utils.TipsHelper
import com.google.gson.GsonBuilder
import com.galvenia.common.permission.annotation.RequestPermission
import com.galvenia.common.permission.annotation.RequestPermissionForbid
import com.galvenia.common.permission.annotation.RequestPermissionRefuse
import com.galvenia.common.utils.CollectionUtils
import com.galvenia.common.utils.ResourceUtils
import ct4.lib.ui.dialog.SingleChoiceListDialog
import app.mvp.EventBusPresenter
import json.JsonHelper
import aop.advice2.AppUtils
import ct4.module.news.common.bean.calendar.CalendarFilter
import prefs.PreferenceStore
import alarm.CalendarAlarmRepository
import logging.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ImpCalendarMergeListPresenter(val fragment: CalendarMergeListFragment) :
    EventBusPresenter(fragment, 0) {
    val model: ImpCalendarMergeListModel
    var categoryBean: CategoryBean? = null
    /**
     * lastStartTime and lastEndTime hold the window of the last refresh reply. The failure
     * callbacks compare against them: a failure for the window already shown only shows a message,
     * while a failure for a new window clears the list.
     */
    var lastStartTime: Long = 0
    var lastEndTime: Long = 0
    /**
     * Page from the last refresh. It stays null until the first refresh parses, and the event
     * handlers return early while it is null. Live pushes change its mergeList in place.
     */
    var pageBean: MergeCalendarPageBean? = null

    init {
        model = ImpCalendarMergeListModel(this)
        // Asks the model to load the saved filter, which is read later through model.filter when
        // rows are filtered.
        model.p2mGetFilter()
    }

    @RequestPermissionForbid
    private fun requestPermissionForbid(requestCode: Int) {
        // Permanent denial and a plain refusal show the same calendar permission tip.
        requestPermissionRefuse(requestCode)
    }

    @RequestPermissionRefuse
    private fun requestPermissionRefuse(requestCode: Int) {
        TipsHelper(fragment.mActivity).show(
            ResourceUtils.getString(
                UiR.string.uilib_permission_calendar
            )
        )
    }

    fun showPlatDialog(bean: CalendarVarietiesBean) {
        val event = model.p2mGetPlat(bean.calendarId)
        val activity = fragment.p2vGetContext()
        val data = bean.symbolList
        // indexOf gives -1 when the stored platform is not in symbolList.
        val defaultIndex = data.indexOf(event.str)
        val title = ResourceUtils.getString(
            UiR.string.mine_plat_setting
        )
        val callback = PlatSelectCallback(data, event, bean)
        val dialog = SingleChoiceListDialog(
            activity,
            title,
            data,
            defaultIndex,
            callback
        )
        dialog.show()
    }

    fun onCalendarDataLoaded(
        data: String,
        startTime: Long,
        endTime: Long,
        isRefresh: Boolean
    ) {
        // Replies that arrive after the view detaches are dropped.
        if (!isAttached()) return
        val bean: MergeCalendarPageBean? = JsonHelper.gson.fromJson(
            data,
            MergeCalendarPageBean::class.java
        )
        // Only refreshes record the window, so load-more replies never move lastStartTime or
        // lastEndTime.
        if (isRefresh) {
            lastStartTime = startTime
            lastEndTime = endTime
            // 第一次缓存筛选条件
            if (TextUtils.isEmpty(
                    AppUtils.getContext().getSharedPreferences("SP_NAME_NEWS", 0)
                        .getString("CALENDAR_FILTER", null)
                )
            ) {
                // A null entry in any category list skips saving the default filter
                run saveFilter@{
                    // Keeps the ids whose defaultStatus is 1, one list per category. For example,
                    // countries with defaultStatus 1, 0, 1 give countryIds holding the first and
                    // third ids.
                    val filter = CalendarFilter()
                    // 国家筛选
                    val countryList = ArrayList<Int?>()
                    val countryCategoryModels = bean!!.calendarCountryCategoryModelList
                    if (!CollectionUtils.isEmpty(countryCategoryModels)) {
                        for (model in countryCategoryModels) {
                            model ?: return@saveFilter
                            if (model.defaultStatus == 1) {
                                countryList.add(model.id)
                            }
                        }
                    }
                    filter.countryIds = countryList
                    // 事件筛选
                    val eventList = ArrayList<Int?>()
                    val eventCategoryModels = bean.economicsCategoryModelList
                    if (!CollectionUtils.isEmpty(eventCategoryModels)) {
                        for (model in eventCategoryModels) {
                            model ?: return@saveFilter
                            if (model.defaultStatus == 1) {
                                eventList.add(model.id)
                            }
                        }
                    }
                    filter.categoryIds = eventList
                    // 影响筛选
                    val influenceList = ArrayList<Int?>()
                    val influenceCategoryModels = bean.economicsAttributeModelList
                    if (!CollectionUtils.isEmpty(influenceCategoryModels)) {
                        for (model in influenceCategoryModels) {
                            model ?: return@saveFilter
                            if (model.defaultStatus == 1) {
                                influenceList.add(model.id)
                            }
                        }
                    }
                    filter.attributeIds = influenceList
                    // Written under the same name and key that the check above reads, so defaults
                    // are saved only while no filter is stored.
                    PreferenceStore.Holder.instance.putString(
                        "SP_NAME_NEWS",
                        "CALENDAR_FILTER",
                        JsonHelper.gson.toJson(filter)
                    )
                }
            }
            // Reloads the filter on every refresh, after any default was saved and before rows are
            // filtered below.
            model.p2mGetFilter()
        }

        // Rows of an importance or publish state the filter leaves out are dropped.
        model.filter?.let { f -> bean?.mergeList?.removeAll { !accepts(f, it) } }

        // Only a refresh replaces pageBean; rows from a load-more reply are shown, but
        // pageBean.mergeList is not extended here.
        if (isRefresh) this.pageBean = bean

        val self = this.fragment
        self.loadingBinding?.root?.visibility = View.GONE
        self.loadingBinding?.ivLoading?.visibility = View.GONE

        if (!isRefresh) {
            // A load-more reply passes its list, or null when parsing gave no bean, to
            // addMoreData.
            self.mDataListView.addMoreData(if (bean != null) bean.mergeList else null)
        } else {
            // A successful refresh sets showLoading to false, while onRefreshResult sets it to
            // true for a failed new window.
            self.showLoading = false
            self.refreshLoadingState()
            if (bean != null) {
                self.mDataListView.setFirstData(bean.mergeList)
            }
            // The date header is hidden when the bean, its list, or the list's contents are
            // missing.
            self.itemCalendarDateHead.root.visibility =
                if (bean == null || bean.mergeList == null || bean.mergeList.isEmpty()) View.GONE else View.VISIBLE

            // 给日历列表tab赋值
            if (bean != null && bean.mergeList != null && !bean.mergeList.isEmpty()) {
                // The header is bound to the recycler at position 0 only when rows exist.
                CalendarTabHelper.bindHeader(self.itemCalendarDateHead, self.mDataListView.recyclerView, 0)
                self.updateMergeList(bean.mergeList)
            }

            // Scrolling to the current time runs 500 ms after posting, and only when a scroll is
            // pending and the fragment is visible.
            if (self.pendingScroll && self.isVisible) {
                self.mDataListView.postDelayed({
                    self.scrollToCurrentTime()
                }, 500)
            }
        }
    }

    /**
     * Whether a row passes the filter's importance flags (stars 1 to 4 and more) and, for data
     * releases, its publish state (1 published only, 2 unpublished only). Holidays always pass.
     */
    private fun accepts(filter: CalendarFilter, row: MergeListBean): Boolean {
        // The star comes from the data model first and the event model second. Rows with neither
        // pass unchecked.
        val star = row.calendarDataModel?.star ?: row.calenderEventModel?.star ?: return true
        val flags = filter.star
        // The index is clamped into the flag array. With four flags, star 6 gives index 5, clamped
        // to 3, so stars above 4 share the last flag; star 0 gives -1, clamped to 0. Empty flags
        // skip the star test.
        if (flags.isNotEmpty() && !flags[(star - 1).coerceIn(0, flags.size - 1)]) return false
        // Events return here after the star test, because publish state applies only to data rows.
        val data = row.calendarDataModel ?: return true
        // A row counts as published when actual is non-blank, so an actual of "" or spaces counts
        // as unpublished.
        val published = !data.actual.isNullOrBlank()
        return when (filter.publishStatus) {
            1 -> published
            2 -> !published
            else -> true
        }
    }

    fun requestCalendarData() {
        // Requires categoryBean to be set, or the non-null assertion throws. The true argument
        // marks the request as a refresh.
        model.p2mGetData((categoryBean)!!.startTime, categoryBean!!.endTime, true)
    }

    fun onRefreshResult(
        isEmpty: Boolean,
        msg: String,
        isRefresh: Boolean,
        startTime: Long,
        endTime: Long
    ) {
        if (!isAttached()) return
        val mFragment = fragment
        // For example, if the last window is 100..200, a failed refresh of 100..200 only shows msg
        // and ends the refresh. A failed refresh of 200..300 falls through and clears the list
        // state.
        if (!isRefresh || (lastStartTime == startTime && lastEndTime == endTime)) {
            mFragment.showMessage(msg)
            mFragment.finishRefresh()
            return
        }
        mFragment.loadingBinding?.root?.visibility = View.GONE
        mFragment.loadingBinding?.ivLoading?.visibility = View.GONE
        mFragment.showLoading = true
        mFragment.refreshLoadingState()
        // The empty view is posted to the list's queue and shown only when isEmpty is true.
        mFragment.mDataListView.post {
            if (isEmpty) {
                mFragment.mDataListView.showEmptyView(mFragment.getString(R.string.news_calendar_no_data))
            }
        }
    }

    fun onLoadEmptyResult(msg: String, startTime: Long, endTime: Long, isRefresh: Boolean) {
        if (!isAttached()) return
        // Same split as onRefreshResult, except that a new window always gets the message and the
        // empty view, with showLoading set to false.
        if (!isRefresh || (lastStartTime == startTime && lastEndTime == endTime)) {
            fragment.showMessage(msg)
            fragment.finishRefresh()
        } else {
            fragment.showMessage(msg)
            fragment.loadingBinding?.root?.visibility = View.GONE
            fragment.loadingBinding?.ivLoading?.visibility = View.GONE
            fragment.showLoading = false
            fragment.refreshLoadingState()
            fragment.mDataListView.showEmptyView(fragment.getString(R.string.news_calendar_no_data))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsSysAlarmChangeEvent(event: NewsSysAlarmChangeEvent?) {
        if (!isAttached()) return
        // Ignored until a first page has loaded.
        if (pageBean == null) return
        fragment.mDataListView.post {
            // Rebinds every row rather than a single position.
            fragment.mDataListView.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlatChangeEvent(event: PlatSelectEvent) {
        if (!isAttached()) return
        if (pageBean == null) return
        val index = event.index
        // The index is captured before posting, and the fragment applies it on the list's thread.
        fragment.mDataListView.post { fragment.onPlatChanged(index) }
    }

    // 实时数据刷新
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onReceiveDataInThreadEvent(bean: FlashBean) {
        // The pretty-printed dump of the push is built only when the logger level is VERBOSE or
        // lower.
        if (Logger.level <= Log.VERBOSE) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.setPrettyPrinting()
            Logger.log(Log.DEBUG, "日历实时刷新数据 = ", gsonBuilder.create().toJson(bean))
        }

        // Runs on a background thread and reads pageBean once into a local, so a refresh that
        // replaces it partway through is not seen here.
        val page = pageBean
        if (page == null) return
        val mergeList = page.mergeList
        if (!isAttached()) return
        if (mergeList == null || mergeList.isEmpty()) return

        // Finds the first row whose data-model calendarId equals the push's calendarModel
        // calendarId.
        val first = mergeList.stream().filter {
            it.calendarDataModel?.calendarId == bean.calendarModel?.calendarId
        }.findFirst()

        if (!first.isPresent) return
        val index = mergeList.indexOf(first.get())
        // Only positions 0 to size-1 are updated in place.
        if (index < 0 || index >= mergeList.size) return

        // The matched row's data model is replaced in place on this background thread. The adapter
        // is then told about that same index through a post.
        val dataBean = CalendarDataBean(bean)
        mergeList[index]!!.calendarDataModel = dataBean
        fragment.mDataListView.post {
            fragment.mDataListView.recyclerView.adapter?.notifyItemChanged(index)
        }
        fragment.updateMergeList(mergeList)
    }

    @RequestPermission(
        request = 1,
        permissions = [
            "android.permission.WRITE_CALENDAR",
            "android.permission.READ_CALENDAR"
        ]
    )
    /**
     * Both calendar permissions are requested with request 1. A refusal or permanent denial goes
     * to the handlers at the top.
     */
    fun v2pOnClickRemind(bean: CalendarDataBean) {
        val reminderBean = CalendarReminderBean(bean)
        fragment.addReminder(reminderBean)
    }

    @RequestPermission(
        request = 1,
        permissions = [
            "android.permission.WRITE_CALENDAR",
            "android.permission.READ_CALENDAR"
        ]
    )
    /**
     * A null event bean does nothing.
     */
    fun v2pOnClickRemind(bean: CalendarEventBean?) {
        if (bean != null) {
            val reminderBean = CalendarReminderBean(bean)
            fragment.addReminder(reminderBean)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetCalendarFilterEvent(event: ResetCalendarFilterEvent) {
        val filter = event.filter
        if (!isAttached()) return
        if (pageBean == null) return
        // The request carries the filter as saved now.
        model.p2mGetFilter()
        // Refetches the window stored in categoryBean, which must be set.
        requestCalendarData()
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onZeroEvent(event: ZmqEvent) {
        // Refetches the current window on a background thread when the news push channel reports a
        // successful connection.
        if (event.type == "TYPE_NEWS" &&
            event.connType == "CONNECTION_SUCCESS" && isAttached()
        ) {
            requestCalendarData()
        }
    }

    fun v2pOnClickItem(bean: CalendarDataBean) {
        //设置入口
        bean.fromType = 0
        // Starts the detail screen only while the fragment has an activity.
        if (fragment.activity != null) {
            CalendarDateActivity.Launcher.start(fragment.mActivity, bean)
        }
    }
}
