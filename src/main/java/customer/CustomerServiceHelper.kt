/*
 * Opens the customer-service chat screen through the router by its route name.
 */
package customer

import android.app.Activity
import ct4.common.simpleRouter.RouteBuilder

/** Opens the customer service chat. */
object CustomerServiceHelper {

    /**
     * Lets Java callers call open without naming the instance.
     */
    @JvmStatic
    fun open(activity: Activity) {
        RouteBuilder("CUSTOMER_SERVICE_ACTIVITY").navigate()
    }
}
