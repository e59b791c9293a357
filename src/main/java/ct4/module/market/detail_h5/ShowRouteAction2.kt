/*
 * Singleton callback with the same body as ShowRouteAction: it calls RouteNavigator.open().
 */
package ct4.module.market.detail_h5

import ct4.common.simpleRouter.RouteNavigator

object ShowRouteAction2 : () -> Unit {
    override fun invoke() {
        RouteNavigator.open()
    }
}
