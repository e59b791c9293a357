package events

import org.greenrobot.eventbus.EventBus

/** The app-wide event bus (EventBus' default instance), under the names the callers use. */
object EventDispatcher {
    @JvmStatic
    fun getDefault(): EventBus = EventBus.getDefault()

    @JvmStatic
    fun getInstance(): EventBus = EventBus.getDefault()
}
