/*
 * A callable action that makes the detail screen's presenter refresh.
 */
package ct4.module.mine.trade.details

class PresenterRefreshAction(private val activity: AccountDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.getPresenter().refresh()
    }
}
