/*
 * Callback adapter: invoking it runs refresh(), which shows the loading dialog.
 */
package ct4.module.market.detail_h5

class RefreshAction(private val activity: H5MarketDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.refresh()
    }
}
