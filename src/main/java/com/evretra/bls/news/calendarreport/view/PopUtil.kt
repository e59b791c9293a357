package com.evretra.bls.news.calendarreport.view

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow

/**
 * A drop-down list of texts under an anchor view. Picking an entry closes the list and reports
 * its text and index to the select listener.
 */
class PopUtil private constructor(private val items: List<String>, private val listener: ((String, Int) -> Unit)?) {

    class Builder {
        private var items: List<String> = emptyList()
        private var listener: ((String, Int) -> Unit)? = null

        fun list(items: List<String>) = apply { this.items = items }

        fun selectListener(listener: (String, Int) -> Unit) = apply { this.listener = listener }

        fun build() = PopUtil(items, listener)
    }

    fun show(anchor: View) {
        val popup = ListPopupWindow(anchor.context)
        popup.anchorView = anchor
        popup.setAdapter(ArrayAdapter(anchor.context, android.R.layout.simple_list_item_1, items))
        popup.isModal = true
        popup.setOnItemClickListener { _, _, position, _ ->
            popup.dismiss()
            listener?.invoke(items[position], position)
        }
        popup.show()
    }
}
