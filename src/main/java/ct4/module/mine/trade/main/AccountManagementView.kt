package ct4.module.mine.trade.main

import ct4.base.mvp.BaseView
import ct4.common.entity.account.TradeAccountInfoBean

/**
 * The lists may be empty (a group without accounts).
 */
interface AccountManagementView : BaseView {
    // 展示交易账号列表
    fun showAccounts(
        activeCurrList: List<TradeAccountInfoBean>,
        offCurrList: List<TradeAccountInfoBean>,
        offOtherList: List<TradeAccountInfoBean>,
        showFirst: Boolean,
        showSecond: Boolean,
        isOuterTouch: Boolean
    )

    // 单独变更一个账号的连接状态
    fun showAccountStatus(bean: TradeAccountInfoBean, isLogout: Boolean)

    //没有任何账号时的执行逻辑
    fun showNoData()

    //获取数据失败的请求逻辑
    fun showError(message: String?)

    /** A connected account reported a wrong password. */
    fun onPasswordError(platformAccountCode: String)
}
