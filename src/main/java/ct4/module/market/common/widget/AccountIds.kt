package ct4.module.market.common.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import ct4.module.mine.trade.main.AccountManagementActivity

/**
 * The launcher behind the assets header's change-account button. MarketMainFragment registers it
 * when it is created.
 */
object AccountIds {

    lateinit var accountSwitchLauncher: ActivityResultLauncher<Int>

    /**
     * Opens the trade account list; the input is passed on under "common_data_key", the result is
     * whether the list closed with RESULT_OK.
     */
    class AccountSwitchContract : ActivityResultContract<Int, Boolean>() {
        override fun createIntent(context: Context, input: Int): Intent =
            Intent(context, AccountManagementActivity::class.java).putExtra("common_data_key", input)

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
            resultCode == Activity.RESULT_OK
    }
}
