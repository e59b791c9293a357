package com.evretra.bls.news.zalderia.subsearch.view

import android.os.Bundle
import android.view.View
import com.evretra.bls.news.R
import com.evretra.bls.news.zalderia.view.ZaldeRiaFragment
import com.evretra.bls.uilib.module.common.basesubsearch.view.BaseSubSearchFragment
import com.galvenia.common.utils.ResourceUtils
import ct4.common.simpleRouter.Route

/**
 * The flash tab of the search screen: the flash search results ([ZaldeRiaFragment]) for the
 * keyword the screen hands to [search]. The results list is its own, not the common one.
 */
@Route(key = "FLASH_SEARCH_FRAGMENT_SUB_KEY", type = 1)
class FlashSubSearchFragment : BaseSubSearchFragment() {

    private var resultFragment: ZaldeRiaFragment? = null

    override fun getLayoutId(): Int = R.layout.news_fragment_flash_sub_search

    override fun getTitle(): String = ResourceUtils.getString3(R.string.news_flash)

    override fun initView(view: View, data: Any?) {
        // After a re-creation the child manager already holds the result list.
        resultFragment = childFragmentManager.findFragmentById(R.id.fl_flash_sub_search) as? ZaldeRiaFragment
            ?: ZaldeRiaFragment().also {
                it.arguments = Bundle().apply { putString("action_data", keyword) }
                childFragmentManager.beginTransaction().add(R.id.fl_flash_sub_search, it).commit()
            }
    }

    override fun search(keyword: String) {
        super.search(keyword)
        val results = resultFragment ?: return
        // The list reads the keyword from its arguments on its first load.
        results.arguments?.putString("action_data", keyword)
        if (keyword.isEmpty() || results.view == null) return
        results.listView.showLoading()
        results.presenter.search(keyword)
    }
}
