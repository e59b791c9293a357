package ct4.module.mine.trade.simulate

import android.view.View
import ct4.module.mine.databinding.MineActivitySimulateAccountBinding
import ct4.module.mine.trade.bean.DemoAcctForClientAddParam

/**
 * "Create" on the demo account screen: opens an account with the selected configuration and the
 * leverage ("1:N") and starting balance shown.
 */
class AuthenticationOpenView(private val activity: SimulateAccountActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val config = activity.selectedConfig ?: return
        val binding = activity.binding as MineActivitySimulateAccountBinding
        val leverage = binding.tvLeverage.text.toString().substringAfter(':').trim().toIntOrNull()
            ?: config.groupDefaultLeverage
        val balance = binding.tvAccountBalance.text.toString().trim().toDoubleOrNull()
            ?: config.groupDefaultDeposit
        activity.presenter.addDemoAccount(DemoAcctForClientAddParam(config.id, leverage, balance))
    }
}
