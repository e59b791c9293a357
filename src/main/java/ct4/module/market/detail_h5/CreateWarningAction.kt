/*
 * Opens the create-warning route with the activity's current stock. It does nothing while
 * stockData is null, for example during a changeStock reload.
 */
package ct4.module.market.detail_h5

import ct4.common.simpleRouter.RouteBuilder

class CreateWarningAction(private val activity: H5MarketDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.stockData?.let {
            val route = RouteBuilder("MINE_CREATE_WARNING")
            route.extras.putParcelable("common_data_key", it)
            route.navigate()
        }
    }
}
