package com.evretra.bls.uilib.ad.widget

/** Told when the user closes an ad view. */
fun interface OnAdCloseListener {
    fun onClose()
}
