package com.evretra.bls.news.homenewslist.view

import android.view.View
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsFragmentMainNewsListBinding
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.galvenia.common.fastcheck.BLFastClickLimit
import ct4.common.simpleRouter.Route

@Route(key = "MAIN_NEWS_LIST_FRAGMENT", type = 1)
/**
 * The news list as a page of its own: a title bar with search above the list.
 */
class MainNewsListFragment : HomeNewsListFragment() {
    lateinit var binding2 : NewsFragmentMainNewsListBinding


    override fun onViewCreated2(rootView: View, extra: Any?){
        // binding2 is assigned only here, so touching it before onViewCreated2 runs throws
        // UninitializedPropertyAccessException.
        binding2 = NewsFragmentMainNewsListBinding.bind(rootView)
        binding2.ivSearch.setOnClickListener { clickSearch() }
    }

    @BLFastClickLimit
    fun clickSearch() {
        // The argument 2 is passed through unchanged, and every search tap from this toolbar opens
        // the same search entry.
        PageJumpUtil.openMainSearch(2)
    }

    override fun getLayoutId() = R.layout.news_fragment_main_news_list

}
