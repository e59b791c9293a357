package appstate

import androidx.lifecycle.LiveData
import ct4.common.BaseApplication

/** App-wide activity state: [appForeground] is true while the app is in the foreground. */
object ActivityKeeper {
    @JvmStatic
    val appForeground: LiveData<Boolean>
        get() = BaseApplication.foreground
}
