/*
 * Shows an analyst's brief and follower and article counts, asking the presenter for details once
 * the view exists. Results arrive through the host callbacks and write into the binding only while
 * the view is alive; the news callback is not used here.
 */
package com.evretra.bls.news.columndetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.support.UiHelpers
import com.evretra.bls.news.databinding.NewsFragmentAnalystDataBinding
import ct4.common.simpleRouter.Route

/**
 * The profile data of an analyst ("action_tag": the analyst id): follower and article counts and
 * the analyst's introduction, the tab beside [AnalystNewsFragment] on the analyst's page.
 */
@Route(key = "NEWS_COLUMN_ANALYST_DATA_FRAGMENT", type = 1)
class AnalystDataFragment : Fragment(), ColumnDetailsHost {

    /**
     * The presenter is created with the fragment and calls back through the host methods below.
     */
    val presenter = ColumnDetailsPresenter(this)
    private var binding: NewsFragmentAnalystDataBinding? = null

    /**
     * A missing argument gives an empty id, which is still requested.
     */
    val analystId: String
        get() = arguments?.getString("action_tag") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = NewsFragmentAnalystDataBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request is made after the view exists, so showDetails has a binding to write into.
        presenter.requestDetails(analystId)
    }

    override fun onDestroyView() {
        // Clearing the binding makes late callbacks skip their UI updates.
        binding = null
        super.onDestroyView()
    }

    override fun showDetails(info: BaseInfo) {
        // Results that arrive after the view is destroyed are ignored.
        val b = binding ?: return
        b.tvAnalystBrief.text = info.brief
        // The shared helper fills both count views from the info.
        UiHelpers.setFollowAndArticleText(info, b.tvAnalystFollowNum, b.tvAnalystArticles)
    }

    /**
     * News lists are not used by this fragment.
     */
    override fun showNews(firstPage: Boolean, list: List<PageData>, hasMore: Boolean) {
    }

    override fun onLoadFailed(message: String?) {
        // The toast is skipped when the view is gone or the message is null or empty.
        if (binding == null || message.isNullOrEmpty()) return
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
