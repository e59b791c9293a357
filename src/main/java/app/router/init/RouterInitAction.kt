/*
 * When invoked, it calls RouteNavigator.openTradeAccountAuth and takes no arguments.
 */
package app.router.init

import ct4.common.simpleRouter.RouteNavigator

object RouterInitAction : () -> Unit {
    override fun invoke() {
        RouteNavigator.openTradeAccountAuth()
    }
}
