package com.evretra.bls.news.newsmain.view

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import app.listener.ClickHandler
import ct4.common.user.UserSession
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsFragmentNewsMainBinding
import com.evretra.bls.uilib.base.BaseLazyFragment
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.galvenia.common.fastcheck.BLFastClickLimit

/**
 * The bls news hub: the flash news list ("TAB_NEWS" in fl_news) with a search and a market
 * button in the title bar; the market button slides the market page ("TAB_MARKET" in fl_market)
 * up over the news, and its close button brings the news back. Signed-out users see a sign-in
 * prompt.
 */
class NewsMainFragment : BaseLazyFragment() {

    lateinit var binding: NewsFragmentNewsMainBinding

    val newsContainer: View get() = binding.flNews
    val marketContainer: View get() = binding.marketContent

    override fun getLayoutId() = R.layout.news_fragment_news_main

    override fun initView(view: View, data: Any?) {
        binding = NewsFragmentNewsMainBinding.bind(view)
        binding.ivSearch.setOnClickListener { onClickSearch() }
        binding.ivMarket.setOnClickListener(ClickHandler(this, 24))
        binding.ivMarketClose.setOnClickListener { showNews() }
        binding.tvLogin.setOnClickListener { PageJumpUtil.openLogin(0) }
    }

    override fun lazyLoad() {
        if (childFragmentManager.findFragmentByTag(TAB_NEWS) == null) {
            val args = Bundle()
            childFragmentManager.beginTransaction()
                .add(R.id.fl_news, PageJumpUtil.getFragmentOrEmpty(args, "FLASH_FRAGMENT_KEY"), TAB_NEWS)
                .commitAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshLoginViews()
    }

    /** Shows the sign-in prompt only while nobody is signed in. */
    fun refreshLoginViews() {
        if (!this::binding.isInitialized) return
        binding.tvLogin.visibility = if (UserSession.isLoggedIn()) View.GONE else View.VISIBLE
    }

    @BLFastClickLimit
    fun onClickSearch() {
        PageJumpUtil.openMainSearch(0)
    }

    /** Hides the market page again and fades the news back in. */
    fun showNews() {
        childFragmentManager.findFragmentByTag(TAB_MARKET)?.let {
            childFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss()
        }
        marketContainer.visibility = View.GONE
        newsContainer.visibility = View.VISIBLE
        newsContainer.startAnimation(AlphaAnimation(0f, 1f).apply { duration = 200 })
    }

    companion object {
        const val TAB_NEWS = "TAB_NEWS"
        const val TAB_MARKET = "TAB_MARKET"
    }
}
