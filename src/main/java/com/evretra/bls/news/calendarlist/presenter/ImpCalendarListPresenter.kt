/*
 * Presents a day's calendar list for its fragment. loadCalendarData may show a cached copy first,
 * then asks the model for fresh data, which comes back as a JSON string through
 * handleCalendarData. The parsed list is held in calendarListBean: real-time updates edit it in
 * place, event handlers check it before acting, and two background tasks read it under the
 * presenter's lock to save it to the day's cache and drop reminders whose time has passed. The
 * isMarket flag picks between showing the list directly and the path that saves the raw response
 * and writes a default filter.
 */
package com.evretra.bls.news.calendarlist.presenter

import alarm.CalendarAlarmRepository
import android.Manifest
import android.text.TextUtils
import app.mvp.EventBusPresenter
import app.task.TaskRunnable
import app.thread.ThreadUtils
import ct4.common.BaseApplication
import com.evretra.bls.news.evritro.view.CallbackDelegate
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.calendarlist.interfaces.CalendarListMVP
import com.evretra.bls.news.calendarlist.model.ImpCalendarListModel
import com.evretra.bls.news.calendarlist.view.CalendarListFragment
import com.evretra.bls.news.entity.CalendarDataBean
import ct4.module.news.common.bean.calendar.CalendarEventBean
import com.evretra.bls.news.entity.CalendarListReturnBean
import ct4.module.news.common.bean.calendar.CalendarReminderBean
import com.evretra.bls.news.event.NewsSysAlarmChangeEvent
import com.evretra.bls.news.mergeCalendarList.view.FragmentRefreshRunnable
import com.evretra.bls.news.widget.calendarfilter.ResetCalendarFilterEvent
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.dialog.PlatSelectCallback
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.module.mine.event.PlatSelectEvent
import com.evretra.bls.uilib.module.news.entity.CalendarVarietiesBean
import com.evretra.bls.uilib.push.event.ZmqEvent
import com.evretra.bls.uilib.utils.DateUtils
import com.evretra.bls.uilib.utils.TipsHelper
import com.google.gson.GsonBuilder
import com.galvenia.common.permission.annotation.RequestPermission
import com.galvenia.common.permission.annotation.RequestPermissionForbid
import com.galvenia.common.permission.annotation.RequestPermissionRefuse
import com.galvenia.common.utils.CollectionUtils
import com.galvenia.common.utils.ResourceUtils
import contract.ICalendarListPresenter
import ct4.lib.ui.dialog.SingleChoiceListDialog
import dateformat.DateRangeUtil
import org.greenrobot.eventbus.Subscribe
import ct4.module.news.common.bean.calendar.CalendarFilter
import json.JsonHelper
import logging.Logger
import org.greenrobot.eventbus.ThreadMode
import platform.PlatIndexRunnable
import prefs.PreferenceStore
import reminder.ui.CalendarReminderDialog2
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections

/**
 * 日历列表
 */
open class ImpCalendarListPresenter(val fragment: CalendarListFragment) : EventBusPresenter(fragment, 0),
    ICalendarListPresenter {

    /**
     * Built by the overridable createModel while the presenter is constructed, so filter below can
     * already read from it.
     */
    val model: CalendarListMVP.IModel = createModel()
    /**
     * Day whose list is loaded and cached, with the cache key being this day formatted as
     * yyyy-MM-dd; a market load and a real-time update dereference it with !!, so it must be set
     * before either.
     */
    var calendar: Calendar? = null
    /**
     * Cached JSON shown by the current market load, or null; handleCalendarData skips a reply
     * equal to it, so identical fresh data is not parsed and shown again.
     */
    var cachedJson: String? = null
    /**
     * loadCalendarData returns at once while this is false.
     */
    var initialized = false

    /**
     * Read from the model on construction, then replaced by reset events and after each non-market
     * load.
     */
    var filter: CalendarFilter? = model.p2mGetFilter()

    /**
     * List now held; null means none has loaded, and the alarm, platform, real-time and
     * filter-reload handlers below do nothing more while it is null.
     */
    var calendarListBean: CalendarListReturnBean? = null

    @RequestPermission(permissions = [Manifest.permission.WRITE_CALENDAR,
                                      Manifest.permission.READ_CALENDAR], request = 1)
    /**
     * Annotated to ask for both calendar permissions with request code 1 before the dialog opens;
     * nothing is shown if the fragment has no activity.
     */
    override fun v2pOnClickRemind(bean: CalendarDataBean) {
        val activity = fragment.activity ?: return
        val reminderBean = CalendarReminderBean(bean)
        CalendarReminderDialog2(activity).apply {
            // The first call builds the dialog's views, the second fills them.
            bindReminder(reminderBean)
            bindReminder(reminderBean)
            listener = CallbackDelegate(fragment)
        }.showFullScreen()
    }

    @RequestPermission(permissions = [Manifest.permission.WRITE_CALENDAR,
                                      Manifest.permission.READ_CALENDAR], request = 1)
    /**
     * Same flow as the CalendarDataBean overload, for an event bean.
     */
    open fun v2pOnClickRemind(bean: CalendarEventBean) {
        val activity = fragment.activity ?: return
        val reminderBean = CalendarReminderBean(bean)
        CalendarReminderDialog2(activity).apply {
            // The first call builds the dialog's views, the second fills them.
            bindReminder(reminderBean)
            bindReminder(reminderBean)
            listener = CallbackDelegate(fragment)
        }.showFullScreen()
    }

    /**
     * Forbid and refuse both end in the same calendar-permission tip.
     */
    @RequestPermissionForbid
    private fun requestPermissionForbid(requestCode: Int) {
        requestPermissionRefuse(requestCode)
    }

    @RequestPermissionRefuse
    private fun requestPermissionRefuse(requestCode: Int) {
        TipsHelper(fragment.mContext).show(ResourceUtils.getString(R.string.uilib_permission_calendar))
    }

    final override fun showPlatSelectDialog(bean: CalendarVarietiesBean?) {
        // Throws if bean is null. The stored platform choice for this calendar id is looked up and
        // its position in symbolList preselected; indexOf gives -1 when the stored text is not in
        // the list.
        val event = model.p2mGetPlat(bean!!.calendarId)
        val items = bean.symbolList
        SingleChoiceListDialog(
            fragment.mContext, ResourceUtils.getString(R.string.mine_plat_setting),
            items,
            items.indexOf(event.str),
            PlatSelectCallback(items, event, bean)
        ).show()
    }

    /**
     * Runs during construction, from the initializer of model.
     */
    open fun createModel(): CalendarListMVP.IModel {
        return ImpCalendarListModel(this)
    }

    /**
     * A market load first shows the cached list for calendar's day, if one exists, and then, like
     * any load, asks the model for fresh data, whose reply reaches handleCalendarData.
     */
    open fun loadCalendarData(isMarket: Boolean) {
        if (!initialized) return
        // Cleared on every load, so a non-market load never skips its reply as a repeat of an
        // older cache.
        cachedJson = null
        if (isMarket) {
            //加载缓存数据
            cachedJson = model.p2mGetFromCache(DateUtils.format(calendar!!.timeInMillis, "yyyy-MM-dd"))
            if (cachedJson != null) {
                val bean = JsonHelper.gson.fromJson(
                    cachedJson,
                    CalendarListReturnBean::class.java
                )
                calendarListBean = bean
                // A null or empty list shows the empty view instead.
                if (CollectionUtils.isNotEmpty(bean.calendarDataList)) {
                    fragment.showCalendarList(bean.calendarDataList)
                } else {
                    fragment.showEmptyView()
                }
                // Re-saves the parsed list and prunes passed reminders, both off the main thread.
                ThreadUtils.execute2(cacheListTask())
                val repository = CalendarAlarmRepository.getInstance()
                // The task gets the current calendar, so reassigning the field later does not
                // change what it receives.
                ThreadUtils.execute2(dropPassedAlarmsTask(repository, bean, calendar))
            }
        }
        // Runs after a cache hit too, so the cached view is only an early answer until the fresh
        // reply arrives.
        model.p2mGetData(calendar)
    }

    /** Keeps the day's cache in step with the list shown; run off the main thread. */
    private fun cacheListTask() = Runnable {
        // Nothing is saved until both the list and the day are set.
        val bean = calendarListBean ?: return@Runnable
        val day = calendar ?: return@Runnable
        // Serializing under the presenter's lock keeps onReceiveDataInThreadEvent from changing
        // the list while Gson walks it.
        model.p2mSaveCalendar(DateUtils.format(day.timeInMillis, "yyyy-MM-dd"), synchronized(this) { JsonHelper.gson.toJson(bean) })
    }

    /**
     * Drops the stored reminders of the data items of [bean] (the list of [day]) whose event time
     * has passed; run off the main thread.
     */
    private fun dropPassedAlarmsTask(repository: CalendarAlarmRepository, bean: CalendarListReturnBean, day: Calendar?) = Runnable {
        val now = System.currentTimeMillis()
        // The list is copied under the lock so the real-time handler can edit the original while
        // this loop runs; a null list ends the task.
        for (item in synchronized(this) { bean.calendarDataList?.toList() } ?: return@Runnable) {
            // Only an alarm found with type 1 and the item's calendarId is checked; items without
            // one are skipped.
            val alarm = repository.findAlarm(1, item.calendarId) ?: continue
            // Example: an alarm set for 09:00 checked at 10:00 has time < now and is removed.
            if (alarm.time < now) repository.removeAlarm(alarm.id)
        }
    }

    /**
     * Reply to a data request, as a JSON string; ignored once the view is detached.
     */
    fun handleCalendarData(data: String, isMarket: Boolean) {
        if (!isAttached) {
            return
        }
        // Only a market load sets cachedJson, so only that path can skip a reply equal to the
        // cache.
        if (cachedJson != null && TextUtils.equals(data, cachedJson)) {
            Logger.info("news", "日历加载缓存数据就可以了")
            return
        }
        val bean = JsonHelper.gson.fromJson(
            data,
            CalendarListReturnBean::class.java
        )

        // Market path: keeps the list and shows it, or the empty view when it is null or empty; no
        // cache or filter work happens here.
        if (isMarket) {
            Logger.debug("走行情详情页的逻辑", "showZalriDexData")
            calendarListBean = bean
            val hasData = CollectionUtils.isNotEmpty(bean.calendarDataList)
            if (hasData) {
                fragment.showCalendarList(bean.calendarDataList)
                return
            }
            fragment.showEmptyView()
        } else {
            Logger.debug("走首页财经日历的逻辑", "showHomeCalendarData")
            //保存缓存
            model.p2mSaveCalendar(DateUtils.format(calendar!!.timeInMillis, "yyyy-MM-dd"), data)

            //初始化筛选数据，遇到空项时不保存默认筛选
            run initFilter@{
                // A default filter is written only when none is stored yet, so a filter already
                // saved is kept.
                val json = BaseApplication.getContext().getSharedPreferences("SP_NAME_NEWS", 0)
                    .getString("CALENDAR_FILTER", null)
                if (TextUtils.isEmpty(json)) {
                    // Each of the three lists gives the ids of entries with defaultStatus 1; for
                    // example, countries with ids 3, 5, 7 and statuses 1, 0, 1 give countryIds [3,
                    // 7]. A null or empty list gives an empty id list.
                    val filter = CalendarFilter()
                    //国家地区
                    val cidL: MutableList<Int> = ArrayList()
                    val countryModels = bean.calendarCountryCategoryModelList
                    if (!CollectionUtils.isEmpty(countryModels)) {
                        val countryIterator = countryModels.iterator()
                        while (countryIterator.hasNext()) {
                            // A null entry leaves the whole run block, so no default filter is
                            // saved and the next load checks again.
                            val model = countryIterator.next() ?: return@initFilter
                            if (model.defaultStatus == 1) {
                                cidL.add(model.id)
                            }
                        }
                    }
                    filter.setCountryIds(cidL)
                    //数据类别
                    val categoryT: MutableList<Int> = ArrayList()
                    val categoryModels = bean.economicsCategoryModelList
                    if (!CollectionUtils.isEmpty(categoryModels)) {
                        val categoryIterator = categoryModels.iterator()
                        while (categoryIterator.hasNext()) {
                            val model = categoryIterator.next() ?: return@initFilter
                            if (model.defaultStatus == 1) {
                                categoryT.add(model.id)
                            }
                        }
                    }
                    filter.setCategoryIds(categoryT)
                    //周期选择
                    val periodT: MutableList<Int> = ArrayList()
                    val periodModels = bean.economicsAttributeModelList
                    if (!CollectionUtils.isEmpty(periodModels)) {
                        val periodIterator = periodModels.iterator()
                        while (periodIterator.hasNext()) {
                            val model = periodIterator.next() ?: return@initFilter
                            if (model.defaultStatus == 1) {
                                periodT.add(model.id)
                            }
                        }
                    }
                    filter.setAttributeIds(periodT)
                    // Saved as JSON under the same store name and key that the check above reads.
                    PreferenceStore.Holder.INSTANCE.putString(
                        "SP_NAME_NEWS",
                        "CALENDAR_FILTER",
                        JsonHelper.gson.toJson(filter)
                    )
                }
            }
            // Re-read after the default may have been written, so the field reflects it.
            filter = model.p2mGetFilter()
            calendarListBean = bean
            // Re-saves the parsed list to the day's cache, after the raw response was saved above.
            ThreadUtils.execute2(cacheListTask())
            val repository = CalendarAlarmRepository.getInstance()
            ThreadUtils.execute2(dropPassedAlarmsTask(repository, bean, calendar))
        }
    }

    /**
     * Acts only while no list has loaded: marks the fragment's load as failed, fetches its next
     * data and posts a refresh for the same market mode.
     */
    fun refreshCalendar(data: String?, isMarket: Boolean) {
        if (!isAttached) return
        if (calendarListBean == null) {
            fragment.loadFailed = true
            fragment.fetchNextData()
            fragment.rootView.post(FragmentRefreshRunnable(fragment, isMarket, 1))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onNewsSysAlarmChangeEvent(event: NewsSysAlarmChangeEvent?) {
        // Asks the fragment to redraw, on its root view, when system alarms change, provided a
        // list is loaded.
        if (!isAttached || calendarListBean == null) return
        fragment.rootView.post(TaskRunnable(fragment, 15))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onPlatChangeEvent(event: PlatSelectEvent) {
        if (!isAttached) return
        if (calendarListBean == null) return
        // The selected index reaches the fragment through a runnable posted to its root view,
        // after the current main-thread work.
        val index = event.index
        fragment.rootView.post(PlatIndexRunnable(fragment, index))
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    @Synchronized
    open fun onReceiveDataInThreadEvent(bean: FlashBean) {
        // The pretty-printed update is built only when the logger level is 2 or lower.
        if (Logger.level <= 2) {
            val builder = GsonBuilder()
            builder.setPrettyPrinting()
            Logger.log(3, "日历实时刷新数据 = ", builder.create().toJson(bean))
        }

        // This runs on a background thread, holding the presenter's lock as the cache and alarm
        // tasks do while they read the list. Updates are dropped until a non-empty list has
        // loaded, so real-time data never fills an empty list.
        if (!isAttached || calendarListBean == null || calendarListBean!!.calendarDataList == null
            || calendarListBean!!.calendarDataList.size == 0) return
        // Updates with newsType 0 or without a calendar model are ignored.
        if (bean.newsType == 0 || bean.calendarModel == null) return

        //不加载不在当前日期范围内的日历
        val start = calendar!!.timeInMillis

        // The update's release date must fall in the range starting at the shown day's time; both
        // remaining bounds are passed as null.
        if (!DateRangeUtil.isInRange(bean.releasedDate, start, null, null)) {
            return
        }
        var flag = true
        var needRefresh = false
        // Matches by blsId; the first match takes the update's values and, when the update marks a
        // deletion, is removed and the cache re-saved.
        for (i in calendarListBean!!.calendarDataList.indices) {
            val bean1 = calendarListBean!!.calendarDataList[i]
            if (!TextUtils.equals(bean1.blsId, bean.calendarModel.blsId)) {
                continue
            }
            Logger.print("日历更新 = ", bean.calendarModel.blsId)
            bean1.revised = bean.calendarModel.revised //修正
            bean1.actual = bean.calendarModel.actual //实际
            bean1.impact = bean.calendarModel.impact
            bean1.important = if (bean.isImportant) 1 else 0
            bean1.upDowns = bean.calendarModel.upDowns
            if (bean.isDataDelete) {
                //删除
                Logger.print("日历删除 = ", bean.calendarModel.blsId)
                // The break below ends the loop right after this removal, so iteration never
                // continues over the changed list.
                calendarListBean!!.calendarDataList.remove(bean1)
                ThreadUtils.execute2(cacheListTask())
            }
            needRefresh = true
            flag = false
            break
        }

        // No item had the blsId, so the update is added as a new item and the list is re-sorted by
        // the items' own ordering before it is cached.
        if (flag) {
            calendarListBean?.calendarDataList!!.add(
                CalendarDataBean(bean)
            )
            Logger.print("日历新增 = ", bean.calendarModel.blsId)
            val list = calendarListBean?.calendarDataList
            Collections.sort(list)
            ThreadUtils.execute2(cacheListTask())
            needRefresh = true
        }
        if (needRefresh) {
            // One redraw is posted for either a change or an addition.
            fragment.rootView.post(TaskRunnable(fragment, 15))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onResetCalendarFilterEvent(event: ResetCalendarFilterEvent) {
        // The filter is kept even when detached or with no list; the reload runs only when both
        // hold, and as a non-market load it reads no cache.
        filter = event.filter
        if (!isAttached || calendarListBean == null) return
        loadCalendarData(false)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    open fun onZeroEvent(event: ZmqEvent) {
        // Reloads when the news connection reports success; this handler runs on a background
        // thread, so loadCalendarData and the model request start there.
        if (event.type.equals("TYPE_NEWS") && event.connType.equals("CONNECTION_SUCCESS")) {
            if (!isAttached) return
            loadCalendarData(false)
        }
    }

    final override fun v2pOnClickItem(bean: CalendarDataBean) {
        // fromType is set before the activity check, so it changes even when nothing is launched.
        bean.fromType = 0
        if (fragment.activity == null) return
        CalendarDateActivity.Launcher.start(fragment.mContext, bean)
    }
}
