package com.evretra.commonlib.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's EventBus entry: register and unregister only once per subscriber, post to the default bus.
 */
public final class EventBusUtil {
    private EventBusUtil() {
    }

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Drops a sticky event once it has been handled, so later subscribers do not get it. */
    public static void removeSticky(Object event) {
        EventBus.getDefault().removeStickyEvent(event);
    }
}
