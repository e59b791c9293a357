package bh

import kotlin.reflect.KMutableProperty0

/** Sets a stored on/off switch, e.g. `PushSettings::systemMsgSwitch.updateSwitch(true)`. */
fun KMutableProperty0<Boolean>.updateSwitch(enabled: Boolean) {
    set(enabled)
}
