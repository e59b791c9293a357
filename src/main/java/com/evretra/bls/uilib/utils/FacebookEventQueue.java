package com.evretra.bls.uilib.utils;

import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventQueue;

/**
 * Hands an app event to the Facebook SDK's event queue, which sends it once enough events are
 * waiting or after a short delay. (The queue is internal to the SDK's Kotlin API, so it is reached
 * from Java.)
 */
public final class FacebookEventQueue {
    private FacebookEventQueue() {
    }

    public static void add(AccessTokenAppIdPair accessTokenAppId, AppEvent appEvent) {
        AppEventQueue.add(accessTokenAppId, appEvent);
    }
}
