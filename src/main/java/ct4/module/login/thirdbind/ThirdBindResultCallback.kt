package ct4.module.login.thirdbind

import android.app.Activity
import androidx.activity.result.ActivityResultCallback
import ct4.common.simpleRouter.SimpleRouter

/**
 * When the launched screen returns RESULT_OK, passes RESULT_OK back to this activity's caller and
 * finishes it. Any other result code leaves the activity open.
 */
class ThirdBindResultCallback(private val activity: ThirdBindActivity) :
    ActivityResultCallback<SimpleRouter.Result> {
    override fun onActivityResult(result: SimpleRouter.Result) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

}
