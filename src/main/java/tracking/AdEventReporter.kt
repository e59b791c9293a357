package tracking

import android.util.Log
import org.json.JSONObject

/**
 * Reports the tracking event of an ad tap (the ad's jump parameter). Stand-in for the analytics
 * back end: the event is written to the log only.
 */
object AdEventReporter {
    @JvmStatic
    fun report(event: JSONObject) {
        Log.d("AdEventReporter", "ad event: $event")
    }
}
