/*
 * Routed main video page that reuses VideoSubFragment's pager, indicator and data loading with its
 * own layout. It adds a CommonPageHeader tied to the view lifecycle and a search jump.
 */
package com.evretra.bls.video.videomain.view

import android.os.Bundle
import android.view.View

import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.widget.CommonPageHeader
import com.evretra.bls.video.R
import com.galvenia.common.fastcheck.BLFastClickLimit

import ct4.common.simpleRouter.Route

@Route(key = "VIDEO_MAIN_FRAGMENT_KEY", type = 1)
class VideoMainFragment : VideoSubFragment() {

    /**
     * This layout must still contain every view id that VideoSubFragment.initViews looks up,
     * because those fields are lateinit.
     */
    override fun getLayoutId(): Int = R.layout.video_fragment_main

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must contain a toolbar view, because the result is used without a null check.
        view.findViewById<CommonPageHeader>(R.id.toolbar).run {
            bindLifecycle(viewLifecycleOwner)
        }
    }

    @BLFastClickLimit
    private fun clickSearch() {
        PageJumpUtil.openMainSearch(4)
    }
}
