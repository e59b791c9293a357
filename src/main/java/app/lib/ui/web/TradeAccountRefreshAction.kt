/*
 * Function object that reloads the trade account page through loadPage.
 */
package app.lib.ui.web

class TradeAccountRefreshAction(private val activity: TradeAccountH5Activity) :
    () -> Unit {
    override fun invoke() {
        activity.loadPage()
    }
}
