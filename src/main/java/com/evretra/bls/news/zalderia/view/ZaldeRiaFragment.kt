/*
 * Shows the flash search results and hands loads to ZaldeRiaPresenter, which answers through
 * showResults or showLoadError. The list view is bound in initView. lazyLoad then starts the first
 * search from the action_data argument, so the keyword must be in the arguments before that first
 * load.
 */
package com.evretra.bls.news.zalderia.view

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.mvp.Presenter
import app.zalderia.callback.ZaldeRiaLoadListener
import app.zalderia.presenter.ZaldeRiaPresenter
import com.evretra.bls.news.R
import com.evretra.bls.uilib.base.BaseLazyFragment
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.widget.BlsDataListView

/**
 * Flash news search results for the keyword in the "action_data" argument.
 */
class ZaldeRiaFragment : BaseLazyFragment() {

    @JvmField
    val presenter = ZaldeRiaPresenter(this)
    val adapter = ZaldeRiaListAdapter()
    /**
     * Assigned in initView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var listView: BlsDataListView

    override fun createPresenter(): Presenter = presenter

    override fun getLayoutId(): Int = R.layout.news_fragment_flash_search

    override fun initView(parentView: View, savedInstanceState: Any?) {
        listView = parentView.findViewById(R.id.data_list_view)
        listView.setLayoutManager(LinearLayoutManager(parentView.context))
        listView.setAdapter(adapter)
        // The load listener is built around this fragment, which is how the list's load events
        // reach it.
        listView.setListener(ZaldeRiaLoadListener(this))
    }

    override fun lazyLoad() {
        val keyword = arguments?.getString("action_data")
        // A null or empty keyword sends no request and shows no loading state.
        if (keyword.isNullOrEmpty()) return
        listView.showLoading()
        presenter.search(keyword)
    }

    fun showResults(firstPage: Boolean, list: List<FlashBean>, hasMore: Boolean) {
        // The first page replaces the rows; any later page is appended to them.
        if (firstPage) listView.setFirstData(list) else listView.addMoreData(list)
        // Load-more is turned off once the server reports that the last page has arrived.
        listView.config.loadMoreEnabled = hasMore
    }

    fun showLoadError(message: String?, isServerError: Boolean) {
        // The refresh indicator ends as failed, and a toast appears only when there is a non-empty
        // message.
        listView.finishRefresh(false)
        if (!message.isNullOrEmpty()) Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
