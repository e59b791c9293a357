package com.evretra.bls.market.detail.comment.adapter

import android.view.View

/**
 * A tap on a picked image's delete button (kind 0): hands the index to the adapter's listener.
 */
class SelectDeleteClickListener(
    private val position: Int,
    private val kind: Int,
    private val adapter: SelectImageAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener?.deleteImage(position)
    }
}
