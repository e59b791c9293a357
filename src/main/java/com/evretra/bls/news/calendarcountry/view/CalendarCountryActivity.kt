/*
 * Loads the regions and their countries with one GET and sets each country's check from the ids
 * passed in. State turns the regions into a flat list of head and country rows for the adapter.
 * The back arrow, the confirm button and the system back press all go through the same click
 * handler.
 */
package com.evretra.bls.news.calendarcountry.view

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.evretra.bls.market.news.analysis.ClickDispatcher
import com.evretra.bls.news.calendarcountry.entity.CalendarCountryHeadBean
import com.evretra.bls.news.calendarcountry.entity.CalendarCountryTypeBean
import com.evretra.bls.news.databinding.NewsActivityCalendarCountryBinding
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import json.JsonHelper

/**
 * Picks the countries of the calendar filter ("action_tag": the ids picked so far). Leaving with a
 * change sends the new ids as a CalendarSelectEvent of type 0.
 */
class CalendarCountryActivity : AppCompatActivity() {

    /**
     * The regions shown, whether a change may be sent, and the screen itself.
     */
    class State(val owner: CalendarCountryActivity) {
        val countryTypes = ArrayList<CalendarCountryTypeBean>()
        /**
         * selectionConfirmed is only set here, while refreshSelectState marks a change on the
         * activity's selectionChanged instead.
         */
        var selectionConfirmed = true

        /** Shows [types] (null: the regions kept) as region heads, each with its countries when open. */
        fun refreshList(types: List<CalendarCountryTypeBean>?) {
            // Passing null rebuilds the rows from the regions already held, for example after a
            // region is folded.
            if (types != null) {
                countryTypes.clear()
                countryTypes.addAll(types)
            }
            // The rows are rebuilt from scratch. Take two regions where the first is folded with 5
            // countries and the second is open with 3: the result is head, head and 3 countries,
            // so 5 rows.
            val rows = owner.countryAdapter.helper.items
            rows.clear()
            countryTypes.forEach { type ->
                rows.add(CalendarCountryHeadBean(type))
                if (type.isExpand) rows.addAll(type.list)
            }
            owner.countryAdapter.notifyDataSetChanged()
        }

        /** A country was checked or unchecked. */
        fun refreshSelectState() {
            owner.selectionChanged = true
        }
    }

    lateinit var binding: NewsActivityCalendarCountryBinding
    val state = State(this)
    /**
     * The adapter is created on first use, which happens in onCreate when it is set on the list.
     * State reaches it through owner.
     */
    val countryAdapter by lazy { CalendarCountryAdapter(this) }

    /** Set once a country was checked or unchecked. */
    var selectionChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewsActivityCalendarCountryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rvCountry.layoutManager = LinearLayoutManager(this)
        binding.rvCountry.adapter = countryAdapter
        // One dispatcher instance is shared, so the back arrow, the confirm button and the system
        // back press all end in the same handling.
        val done = ClickDispatcher(this, 28)
        binding.ivBack.setOnClickListener(done)
        binding.tvConfirm.setOnClickListener(done)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Let the system handle the back press once this screen decided to leave.
                isEnabled = false
                done.onClick(binding.ivBack)
                // If the handler did not finish the screen, the callback is turned on again so
                // that the next back press comes here as well.
                if (!isFinishing) isEnabled = true
            }
        })
        loadCountries()
    }

    private fun loadCountries() {
        binding.pbCountry.visibility = View.VISIBLE
        @Suppress("UNCHECKED_CAST")
        val picked = (intent.getSerializableExtra("action_tag") as? List<Int>).orEmpty()
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.calendarUrls.countryUrl, 2)
        RequestUtils.request(param, null, object : CallBack {
            override fun onCompleted() {
            }

            // The spinner is hidden before the result is checked, so it goes away on both failure
            // and success.
            override fun onSuccess(returnModel: ReturnModel) {
                binding.pbCountry.visibility = View.GONE
                if (!returnModel.isSuccess) {
                    showError(returnModel.message)
                    return
                }
                // A null or unparsable body gives no regions, so the list is shown empty.
                val types = JsonHelper.fromJsonToList(returnModel.bodyMessage, CalendarCountryTypeBean::class.java).orEmpty()
                types.forEach { type ->
                    type.list.forEach { country ->
                        country.isChecked = if (picked.isNotEmpty()) country.countryId in picked else country.defaultStatus == 1
                    }
                }
                state.refreshList(types)
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String) {
                binding.pbCountry.visibility = View.GONE
                showError(strErrMsg)
            }
        })
    }

    /**
     * An empty or null message shows no toast.
     */
    private fun showError(message: String?) {
        if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
