package com.evretra.bls.news.columndetails

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.LayoutInflater
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The articles of an analyst ("action_tag": the analyst id).
 */
class AnalystNewsFragment : Fragment(), ColumnDetailsHost {

    val presenter = ColumnDetailsPresenter(this)
    private val newsAdapter = ColumnNewsAdapter()
    private var hasMore = false

    val analystId: String
        get() = arguments?.getString("action_tag") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = newsAdapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!hasMore || recyclerView.canScrollVertically(1)) return
                hasMore = false
                presenter.page++
                presenter.loadNews(analystId)
            }
        })
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.requestNews(analystId)
    }

    override fun showDetails(info: BaseInfo) {
    }

    override fun showNews(firstPage: Boolean, list: List<PageData>, hasMore: Boolean) {
        if (!isAdded) return
        this.hasMore = hasMore
        if (firstPage) newsAdapter.items.clear()
        newsAdapter.items.addAll(list)
        newsAdapter.notifyDataSetChanged()
    }

    override fun onLoadFailed(message: String?) {
        if (!isAdded || message.isNullOrEmpty()) return
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
