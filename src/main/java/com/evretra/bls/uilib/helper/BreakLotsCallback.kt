package com.evretra.bls.uilib.helper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered on EventBus while NewsMainFragment lives. The events it handled cannot be told from
 * the code that is left; EventBus refuses a subscriber without a @Subscribe method, so it
 * subscribes only to its own [Event], which nothing posts yet.
 */
object BreakLotsCallback {

    class Event

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event) {
    }
}
