package ct4.module.mine.trade.simulate

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.mine.trade.bean.DemoAcctForClientAddParam
import ct4.module.mine.trade.bean.OpenAcctConfigListBean
import ct4.module.mine.trade.bean.QueryOpenAcctConfigParam
import ct4.module.mine.trade.bean.TradeAccountCreateInfoBean

/**
 * 创建模拟账号协议
 */
interface SimulateAccountContract {

    /**presenter*/
    abstract class IPresenter : CT4BasePresenter<MarketLotsCallback>()

    /**model*/
    interface IModel : IBaseModel {
        /**获取开户配置列表*/
        suspend fun getOpenAcctConfigPage(param: QueryOpenAcctConfigParam) : ReturnModel<OpenAcctConfigListBean>

        /**创建模拟账号*/
        suspend fun addDemoAcctForClient(param: DemoAcctForClientAddParam) : ReturnModel<TradeAccountCreateInfoBean>
    }
}
