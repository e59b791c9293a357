package ct4.module.login.verify

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import ct4.module.market.detail_h5.H5MarketDetailsActivity

/**
 * Result of an account verification started from another screen; [kind] picks what [target] is.
 * Kind 1: the H5 quote detail page reloads the user's state after a passed verification.
 */
class VerifyResultCallback(private val target: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        when (kind) {
            1 -> (target as H5MarketDetailsActivity).webView
                ?.evaluateJavascript("javascript:window.updateUserInfo();", null)
        }
    }
}
