package com.evretra.bls.news.telsaro.model

import android.content.Context
import app.telsaro.presenter.TelsaRoPresenter
import com.evretra.bls.news.telsaro.entity.FilterInfo
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import config.AppConfigHolder
import ct4.module.news.dialog.CalendarSettingDialog
import com.evretra.bls.news.widget.calendarfilter.ResetCalendarFilterEvent
import ct4.module.news.calendar.CalendarMainFragment
import ct4.module.news.common.bean.calendar.CalendarFilter
import ct4.module.news.common.helper.CalendarHelper
import json.JsonHelper
import org.greenrobot.eventbus.EventBus

/**
 * Model of the calendar home: keeps the filter the user saved for each tab type, and loads the
 * country list before the data calendar's country filter opens.
 */
class ImpTelsaRoModel(private val presenter: TelsaRoPresenter) {

    private fun prefs() = presenter.fragment.context?.applicationContext
        ?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Saves [list] as the filter of tab type [index].
     */
    fun p2mSaveFilter(index: Int, list: List<FilterInfo>) {
        prefs()?.edit()?.putString(KEY_FILTER + index, Gson().toJson(list))?.apply()
    }

    /**
     * The filter saved for tab type [mode], or null when none was saved.
     */
    fun p2mGetPersistenceFilter(mode: Int): List<FilterInfo>? {
        val json = prefs()?.getString(KEY_FILTER + mode, null) ?: return null
        return try {
            Gson().fromJson<List<FilterInfo>>(json, object : TypeToken<List<FilterInfo>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Loads the calendar countries (kept for the filter), then opens the country and category
     * filter of the data calendar.
     */
    fun p2mGetCountryList() {
        val callBack = object : CallBack {
            override fun onCompleted() {
            }

            override fun onSuccess(returnModel: ReturnModel) {
                val fragment = presenter.fragment
                fragment.hideLoading()
                if (!returnModel.isSuccess) {
                    fragment.showMessage(returnModel.message ?: "")
                    return
                }
                prefs()?.edit()?.putString(KEY_COUNTRIES, returnModel.bodyMessage)?.apply()
                if (fragment.isAdded) {
                    // The dialog edits the shared filter, starting from the one saved last.
                    val saved = fragment.requireContext().getSharedPreferences("SP_NAME_NEWS", Context.MODE_PRIVATE)
                        .getString("CALENDAR_FILTER", null)
                    if (!saved.isNullOrBlank()) {
                        try {
                            CalendarHelper.calendarFilter = JsonHelper.gson.fromJson(saved, CalendarFilter::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    CalendarHelper.updateFilterConfig()
                    val dialog = CalendarSettingDialog()
                    // On close the filter is saved (when edited) and the data calendar reloads with it.
                    dialog.onDestroyListener = {
                        CalendarMainFragment.ResetFilterAction()
                        EventBus.getDefault().post(ResetCalendarFilterEvent(CalendarHelper.calendarFilter))
                    }
                    dialog.show(fragment.childFragmentManager, "CalendarSettingDialog")
                }
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                presenter.fragment.hideLoading()
                presenter.fragment.showMessage(strErrMsg)
            }
        }
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.calendarUrls.countryUrl, 2)
        RequestUtils.request(param, null, callBack)
    }

    companion object {
        private const val PREFS_NAME = "news_calendar_filter"
        private const val KEY_FILTER = "filter_"
        private const val KEY_COUNTRIES = "countries"
    }
}
