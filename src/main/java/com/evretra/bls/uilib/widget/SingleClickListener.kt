package com.evretra.bls.uilib.widget

import android.os.SystemClock
import android.view.View
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.UserSession

/**
 * A click listener that ignores taps within [INTERVAL_MS] of the last one. Kind 1: the Google
 * authenticator entry of the security settings, which opens binding or unbinding by the user's
 * state.
 */
class SingleClickListener(private val kind: Int) : View.OnClickListener {

    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < INTERVAL_MS) return
        lastClick = now
        when (kind) {
            1 -> {
                val bound = UserSession.loadCurrentUser()?.userInfo?.isBindGoogleAuth == true
                RouteBuilder(if (bound) "GOOGLE_AUTHENTICATION_CLOSE" else "GOOGLE_AUTHENTICATION_OPEN").navigate()
            }
        }
    }

    companion object {
        const val INTERVAL_MS = 500L
    }
}
