/*
 * One object serves four callbacks. Each callback casts target to the one type it expects and
 * throws ClassCastException for any other type, and kind picks the load-more branch. onPrepare
 * chooses and runs the payload reader. onClick routes a search news item to a detail screen.
 * onLoadMore either finishes or reloads the list, and onRefresh restarts the symbol search at page
 * one.
 */
package com.evretra.bls.uilib.widget

import android.view.View


import app.lib.ui.ByteReader
import callback.PrepareCallback
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.common.simpleRouter.RouteBuilder
import ct4.module.market.search.symbol.SymbolSearchActivity
import ct4.module.news.search.news.SearchNewsFragment
import ct4.module.trading.history.historylist.HistoryListFragment
import decoder.Decoder
import jsonext.toJsonString
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class ClickActionHandler(
    private val target: Any,
    private val kind: Int
) :
    OnRefreshListener,
    OnLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener<Any>, PrepareCallback {

    override fun onPrepare(io: ByteReader): Boolean {

        val target = target as Decoder

        val packetData = target.state.packetData

        // When old type bytes are stored, the payload is read only if a header parses from those
        // bytes after skipping their first 32; with no such bytes the payload reader runs
        // directly. The result is read's return value, or false when the header fails.
        val isHeader = if (packetData != null && packetData.oldTypeBytes.size > 0) {
            val old = ByteReader(packetData.oldTypeBytes.size)
            old.setData(packetData.oldTypeBytes, packetData.oldTypeBytes.size)
            old.skip(32)
            if (target.headerReader.readHeader(old)) {
                // currentReader is set before read(io) runs.
                target.payloadReader.apply {
                    target.currentReader = this
                }.read(io)
            } else {
                false
            }
        } else {
            target.payloadReader.apply {
                target.currentReader = this
            }.read(io)
        }
        return isHeader
    }

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val target = target as SearchNewsFragment
        // A null item at this position ends the click with no navigation.
        val item = target.adapter.getItem(position) ?: return
        val isFlash = item.isFlash
        if (isFlash) {
            val aiNewsModel = item.aiNewsModel
            val routeBuilder = RouteBuilder("FLASH_DETAIL_ACTIVITY")
            routeBuilder.extras.putSerializable("action_tag", aiNewsModel?.toJsonString())
            routeBuilder.navigate()
        } else if (item.isCalendar) {
            val aiNewsModel = item.aiNewsModel
            RouteBuilder("CALENDAR_DATE_ACTIVITY").apply {
                putExtra(aiNewsModel?.calendarBean?.toJsonString(), "action_data")
            }.navigate()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        when (kind) {
            // Kind 0 only closes the load-more indicator as successful; any other kind asks the
            // history presenter to load the current historyType with false.
            0 -> {
                (target as BinderDataListView).binding.refreshLayout.finishLoadMore(true)
            }

            else -> (target as HistoryListFragment).apply {
                getPresenter().load(historyType, false)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val target = target as SymbolSearchActivity
        val page = target.searchPresenter.value
        // Setting pageIndex back to 1 on the shared search param makes a pull-to-refresh start
        // again from the first page.
        val param = page.searchParam.apply {
            pageIndex = 1
        }
        page.search(param)
    }
}
