/*
 * Lists an analyst's articles with the same presenter and row binding as the column pages, but
 * with no head. Pull-to-refresh calls requestNews, which restarts from page 1. Load-more bumps the
 * presenter's page and calls loadNews. The presenter answers through the ColumnDetailsHost
 * callbacks below. The loadingMore flag links a load-more request to its failure, so the page
 * number can be rolled back.
 */
package com.evretra.bls.news.columndetails

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.LayoutInflater
import android.widget.Toast
import androidx.browser.trusted.h_2
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evretra.bls.news.databinding.AnalystFragmentNewsBinding
import com.evretra.bls.news.databinding.NewsItemColumnNewsBinding
import ct4.lib.ui.adapter.BaseBindingAdapter

/**
 * The articles of an analyst ("action_tag": the analyst id), page by page in a binder list; h_2
 * kind 5 shows each page.
 */
class AnalystNewsFragment : Fragment(), ColumnDetailsHost {

    /**
     * Replies come back through showNews and onLoadFailed, which check isAdded before they touch
     * the view.
     */
    val presenter = ColumnDetailsPresenter(this)
    private val newsAdapter = ColumnNewsAdapter()
    private var binding: AnalystFragmentNewsBinding? = null
    private var loadingMore = false

    /** The list's paging: the presenter, whose page tells a first page from the next ones. */
    val forceEnabled get() = presenter

    val analystId: String
        get() = arguments?.getString("action_tag") ?: ""

    fun getBinding(): AnalystFragmentNewsBinding? = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AnalystFragmentNewsBinding.inflate(inflater, container, false)
        this.binding = binding
        // Rows are keyed by the PageData class hash and filled by ColumnNewsAdapter.bind, so the
        // row layout must hold the view ids that NewsHolder looks up.
        binding.rvAnalystNews.adapter.addItemBinder(PageData::class.java.hashCode(), NewsItemColumnNewsBinding::class.java, object : BaseBindingAdapter() {
            override fun onCreateBinding(context: Context, parent: ViewGroup, inflater: LayoutInflater): ViewBinding =
                NewsItemColumnNewsBinding.inflate(inflater, parent, false)

            override fun convert(position: Int, holder: RecyclerView.ViewHolder, item: Any) =
                newsAdapter.bind(ColumnNewsAdapter.NewsHolder(holder.itemView), item as PageData)
        }, true)
        binding.rvAnalystNews.binding.refreshLayout.setOnRefreshListener {
            // Cleared so that a failed refresh does not roll the page back from 1 to 0.
            loadingMore = false
            presenter.requestNews(analystId)
        }
        binding.rvAnalystNews.binding.refreshLayout.setOnLoadMoreListener {
            loadingMore = true
            presenter.page++
            presenter.loadNews(analystId)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.requestNews(analystId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun showDetails(info: BaseInfo) {
    }

    override fun showNews(firstPage: Boolean, list: List<PageData>, hasMore: Boolean) {
        if (!isAdded || binding == null) return
        h_2(5, this, list).run()
    }

    override fun onLoadFailed(message: String?) {
        if (!isAdded) return
        binding?.rvAnalystNews?.finishLoad()
        if (loadingMore) {
            loadingMore = false
            // Undoes the bump made by load-more: a failed request for page 3 leaves page at 2, and
            // the next load-more asks for page 3 again.
            presenter.page--
        }
        if (message.isNullOrEmpty()) return
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
