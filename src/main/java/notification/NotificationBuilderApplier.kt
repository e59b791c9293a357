package notification

import androidx.core.app.NotificationCompat

/** Fills in a notification's content before it is shown. */
interface NotificationBuilderApplier {
    fun apply(builder: NotificationCompat.Builder)
}
