package badger

import android.content.Context

/**
 * Shows a number on the app's launcher icon, in the way one launcher understands.
 */
interface Badger {
    /** Whether the launcher of this device understands this badger. */
    fun isSupported(): Boolean

    fun setCount(context: Context, count: Int)
}
