package com.evretra.bls.news.flashlist

import android.os.Bundle
import com.evretra.bls.news.flashlist.view.FlashListFragment
import ct4.common.simpleRouter.Route

/**
 * The flash list as a tab of the news hub (route MAIN_FLASH_LIST_FRAGMENT): the flash list on its
 * own, not inside the flash main page, so it shows its own click and setting buttons ("action_tag"
 * true, unless the caller set it).
 */
@Route(key = "MAIN_FLASH_LIST_FRAGMENT", type = 1)
class MainFlashListFragment : FlashListFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val args = arguments ?: Bundle().also { arguments = it }
        if (!args.containsKey("action_tag")) args.putBoolean("action_tag", true)
        super.onCreate(savedInstanceState)
    }
}
