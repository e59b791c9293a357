package com.evretra.bls.market.detail.comment.adapter

import android.view.View
import preview.ImagePreviewHelper

/**
 * A tap on a picked image (kind 0): previews all picked images, starting at this one.
 */
class SelectImageClickListener(
    private val adapter: SelectImageAdapter,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val urls = adapter.images.mapNotNull { it.path }
        ImagePreviewHelper.getInstance().previewImages(adapter.context, urls, position)
    }
}
