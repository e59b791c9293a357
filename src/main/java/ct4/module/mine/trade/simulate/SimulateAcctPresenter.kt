/*
 * Loads the demo account opening configurations and creates a demo account, each through the model
 * inside launchDef. A result goes to the view only when it succeeded and carries data; otherwise
 * its message is toasted.
 */
package ct4.module.mine.trade.simulate

import ct4.module.mine.trade.bean.DemoAcctForClientAddParam
import ct4.module.mine.trade.bean.QueryOpenAcctConfigParam

/**
 * Demo account screen: loads the opening configurations and creates the account.
 */
class SimulateAcctPresenter : SimulateAccountContract.IPresenter() {

    val model: SimulateAccountContract.IModel = SimulateAcctModel()

    fun getOpenAcctConfig(param: QueryOpenAcctConfigParam) {
        launchDef({
            val result = model.getOpenAcctConfigPage(param)
            val data = result.data
            // A success without data is treated as a failure and toasts result.message.
            if (result.completeSuccess && data != null) {
                view?.onConfigListLoaded(data)
            } else {
                view?.showToast(result.message)
            }
        }, { e -> view?.showToast(e.message) })
    }

    fun addDemoAccount(param: DemoAcctForClientAddParam) {
        // onPause2 runs before the request, and onAttach runs once it returns or throws, before
        // the result is handled.
        view?.onPause2()
        launchDef({
            val result = model.addDemoAcctForClient(param)
            view?.onAttach()
            val data = result.data
            if (result.completeSuccess && data != null) {
                view?.onCreateAccountSuccess(data)
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }
}
