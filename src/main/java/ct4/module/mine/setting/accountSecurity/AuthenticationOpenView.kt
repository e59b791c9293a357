package ct4.module.mine.setting.accountSecurity

import android.app.Activity
import androidx.activity.result.ActivityResultCallback
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.simpleRouter.SimpleRouter

/**
 * Result of the verification asked for before the backup codes are shown: once the code checks
 * out, the Google authentication page opens (bound users land on its backup-code page).
 */
class AuthenticationOpenView : ActivityResultCallback<SimpleRouter.Result> {
    override fun onActivityResult(result: SimpleRouter.Result) {
        if (result.resultCode == Activity.RESULT_OK) {
            RouteBuilder("GOOGLE_AUTHENTICATION_OPEN").navigate()
        }
    }
}
