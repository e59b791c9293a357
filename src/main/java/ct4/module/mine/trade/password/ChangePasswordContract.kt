/*
 * Declares the change-password MVP roles: the view adds onPasswordSaved, the model adds a suspend
 * request returning ReturnModel, and the presenter base binds to IView.
 */
package ct4.module.mine.trade.password

import ct4.base.mvp.BasePresenter
import ct4.base.mvp.BaseView
import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.module.mine.trade.bean.TradeAccountUpdateParam

/**修改密码
 */
interface ChangePasswordContract {

    interface IView : ChangePasswordView {
        override fun onPasswordSaved()
    }

    interface IModel : IBaseModel {
        // 修改交易账号密码
        suspend fun changePassword(param: TradeAccountUpdateParam): ReturnModel<Any?>
    }

    abstract class IPresenter : BasePresenter<IView>()

}
