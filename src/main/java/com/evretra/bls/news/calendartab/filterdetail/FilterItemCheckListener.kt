package com.evretra.bls.news.calendartab.filterdetail

import android.content.Intent
import com.evretra.bls.news.telsaro.entity.FilterInfo

/**
 * Opens the option list of the tapped filter group; the choice comes back as an
 * [EventFilterResult].
 */
class FilterItemCheckListener(private val filterDialog: CalendarFilterDetailDialog) {

    fun onItemCheck(position: Int, info: FilterInfo) {
        val activity = filterDialog.activity
        activity.startActivity(Intent(activity, FilterDetailActivity::class.java).putExtra("action_data", info))
    }
}
