package com.evretra.bls.uilib.dialog

/** Opens a link tapped in a dialog's text in place of the system browser. */
fun interface LinkJumpCallback {
    operator fun invoke(url: String)
}
