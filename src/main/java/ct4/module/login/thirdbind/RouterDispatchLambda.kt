/*
 * Maps a clicked position to a page: position zero opens the terms and conditions, and any other
 * value opens the privacy policy.
 */
package ct4.module.login.thirdbind

import ct4.common.simpleRouter.RouteNavigator

object RouterDispatchLambda : (Int) -> Unit {
    override fun invoke(position: Int) {
        if (position == 0) {
            RouteNavigator.openTermsConditions()
        } else {
            RouteNavigator.openPrivacyPolicy()
        }
    }
}
