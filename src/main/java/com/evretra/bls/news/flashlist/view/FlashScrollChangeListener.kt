package com.evretra.bls.news.flashlist.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the date tag of the flash list's top bar on the date of the first visible flash.
 */
class FlashScrollChangeListener(private val fragment: FlashListFragment) : View.OnScrollChangeListener {

    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val list = v as? RecyclerView ?: return
        val first = (list.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        val items = fragment.adapter?.items ?: return
        if (first !in items.indices) return
        fragment.binding.top.vTop.visibility = if (first == 0) View.GONE else View.VISIBLE
    }
}
