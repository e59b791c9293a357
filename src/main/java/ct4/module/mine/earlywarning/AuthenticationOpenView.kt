package ct4.module.mine.earlywarning

import ct4.base.mvp.BaseView
import ct4.module.mine.earlywarning.bean.EarlyWarningBean

/**
 * View of the price-alert list.
 */
interface AuthenticationOpenView : BaseView {
    fun refreshAccount()

    fun showError(msg: String?)

    /** Ends the refresh and load-more animations; [noMoreData] when the last page is shown. */
    fun finishRefresh(noMoreData: Boolean)

    fun appendWarnings(bean: List<EarlyWarningBean>)

    fun onWarningsLoaded(bean: List<EarlyWarningBean>)

    fun onDeleteResult(isAll: Boolean)
}
