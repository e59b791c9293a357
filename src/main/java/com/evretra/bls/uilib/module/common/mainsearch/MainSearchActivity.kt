package com.evretra.bls.uilib.module.common.mainsearch

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import app.mvp.Presenter
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.base.BaseSwipeBackActivity
import com.evretra.bls.uilib.module.common.basesubsearch.view.BaseSubSearchFragment
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.widget.viewpager2.Viewpager2Adapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ct4.common.simpleRouter.Route

/**
 * The search of the news and video pages: one input over a result page of each kind, the pages
 * the router holds under [PAGE_KEYS]. "action_tag" is the page shown first (0 flash, 2 news,
 * 4 video); a keyword searched goes to every page.
 */
@Route(key = "MAIN_SEARCH_ACTIVITY_KEY", type = 0)
class MainSearchActivity : BaseSwipeBackActivity() {

    lateinit var searchEdit: EditText
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2

    val pages: List<BaseSubSearchFragment> by lazy {
        PAGE_KEYS.map { PageJumpUtil.getFragmentByTag(it) as BaseSubSearchFragment }
    }

    override fun getLayoutResId(): Int = R.layout.uilib_activity_main_search

    override fun createPresenter(): Presenter? = null

    override fun bindViews(view: View, data: Any?) {
        searchEdit = view.findViewById(R.id.et_search)
        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.vp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titles = resources.getStringArray(R.array.uilib_main_search_tabs)
        viewPager.adapter = Viewpager2Adapter(this, pages)
        TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.text = titles[position] }.attach()
        viewPager.setCurrentItem(intent.getIntExtra("action_tag", 0).coerceIn(0, pages.size - 1), false)
        searchEdit.setOnEditorActionListener { v, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            search(v.text.toString().trim())
            true
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { finish() }
    }

    /** Hands [keyword] to every result page. */
    fun search(keyword: String) {
        pages.forEach { it.search(keyword) }
    }

    companion object {
        /** The route keys of the result pages, in the order of the tabs. */
        val PAGE_KEYS = listOf(
            "FLASH_SEARCH_FRAGMENT_SUB_KEY", "HOME_ANALYST_SEARCH_FRAGMENT_SUB_KEY",
            "HOME_NEWS_SEARCH_FRAGMENT_SUB_KEY", "CALENDAR_SEARCH_FRAGMENT_SUB_KEY",
            "VIDEO_SEARCH_FRAGMENT_SUB_KEY", "SEARCH_FRAGMENT_SUB_KEY_COLUMN",
        )
    }
}
