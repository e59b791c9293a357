package com.evretra.bls.news.calendartab.filterdetail

/**
 * Puts every filter group of the editor back to its first option.
 */
class FilterResetListener(private val filterDialog: CalendarFilterDetailDialog) {

    fun onReset() {
        val adapter = filterDialog.adapter
        adapter.items.forEach { group ->
            group.subCats?.forEachIndexed { index, option -> option.isSelect = index == 0 }
        }
        adapter.notifyDataSetChanged()
    }
}
