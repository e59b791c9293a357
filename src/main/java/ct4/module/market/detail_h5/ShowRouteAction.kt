/*
 * Singleton callback that calls RouteNavigator.open() with no arguments.
 */
package ct4.module.market.detail_h5

import ct4.common.simpleRouter.RouteNavigator

object ShowRouteAction : () -> Unit {
    override fun invoke() {
        RouteNavigator.open()
    }
}
