package com.evretra.bls.news.flashlist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsActivityFlashListBinding
import com.evretra.bls.uilib.base.BaseSwipeBackActivity
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.widget.actionbar.ActionBarBuilder
import ct4.common.simpleRouter.Route

/**
 * The flash list on a page of its own (route FLASH_LIST_ACTIVITY): a title bar over the flash list
 * (FLASH_FRAGMENT_KEY), which gets this page's extras ("nav_data", "action_tag", "action_data") as
 * its arguments.
 */
@Route(key = "FLASH_LIST_ACTIVITY", type = 0)
class FlashListActivity : BaseSwipeBackActivity() {

    lateinit var binding: NewsActivityFlashListBinding

    override fun getLayoutId(): Int = R.layout.news_activity_flash_list

    override fun initView(view: View, data: Any?) {
        // view is the content frame; the layout's root is its only child.
        binding = NewsActivityFlashListBinding.bind((view as ViewGroup).getChildAt(0))
        val actionBar = ActionBarBuilder(this, binding.flActionbar, false)
        actionBar.titleView.text = getString(R.string.news_flash)
        actionBar.build()
        // A restored page gets its list back from the fragment manager.
        if (data == null) {
            val fragment = PageJumpUtil.getFragmentOrEmpty(intent.extras ?: Bundle(), "FLASH_FRAGMENT_KEY")
            supportFragmentManager.beginTransaction().add(binding.flContainer.id, fragment).commit()
        }
    }
}
