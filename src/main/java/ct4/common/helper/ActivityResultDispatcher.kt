/*
 * Receives one activity result and sends it to one of three handlers chosen by kind, casting
 * target and result to the types that handler expects. Kind 0 turns picked media Uris into
 * PickMediaResult values for a function target, kind 1 completes a pending login on a
 * LoginActivity, and every other kind answers a CustomerServiceActivity's filePathCallback. Target
 * and kind must agree when the dispatcher is built, because a mismatch shows up only as a
 * ClassCastException once a result arrives.
 */
package ct4.common.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import ct4.common.simpleRouter.SimpleRouter
import ct4.common.user.UserSession
import ct4.module.login.login.LoginActivity
import ct4.module.mine.customer.CustomerServiceActivity
import com.galvenia.common.utils.BLUriUtils

/**
 * 单一 ActivityResultCallback 实现，通过 target + kind 参数区分不同的回调逻辑。
 */
class ActivityResultDispatcher(val target: Any, val kind: Int) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        when (kind) {
            KIND_MEDIA_PICKER -> {
                @Suppress("UNCHECKED_CAST")
                val uris = result as List<Uri>
                @Suppress("UNCHECKED_CAST")
                val callback = target as (List<PickMediaResult>?) -> Unit
                // An empty selection is reported as null, not as an empty list. Each Uri is paired
                // with the path of the file that BLUriUtils.c returns for it.
                if (uris.isNotEmpty()) {
                    val results = uris.map { uri ->
                        val imageFile = BLUriUtils.c(uri)
                        PickMediaResult(uri, imageFile.path)
                    }
                    callback(results)
                } else {
                    callback(null)
                }
            }
            KIND_LOGIN -> handleLoginResult(result as SimpleRouter.Result)
            else -> {
                val t = target as CustomerServiceActivity
                handleCustomerFileChooserResult(result as ActivityResult, t)
            }
        }
    }

    /**
     * Only RESULT_OK with a pending user on the presenter has any effect. The user goes to
     * UserSession, the view is told, and pendingUser is cleared so a repeated result finds null
     * and does nothing.
     */
    private fun handleLoginResult(result: SimpleRouter.Result) {
        val activity = target as LoginActivity
        if (result.resultCode == Activity.RESULT_OK) {
            val presenter = activity.getPresenter()
            val user = presenter.pendingUser
            if (user != null) {
                UserSession.onLogin(user)
                presenter.view?.onLoginSuccess(user)
                presenter.pendingUser = null
            }
        }
    }

    private fun handleCustomerFileChooserResult(result: ActivityResult, activity: CustomerServiceActivity) {
        when (result.resultCode) {
            // A cancel does not answer filePathCallback; it launches a fresh ACTION_GET_CONTENT
            // chooser for any openable MIME type through resultLauncher.
            Activity.RESULT_CANCELED -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                activity.resultLauncher?.launch(intent)
            }
            Activity.RESULT_OK -> {
                // 处理多选和单选的情况
                val uris = activity.let { mActivity ->
                    val data = result.data
                    // With clipData present, the single data Uri and each clip item's Uri go into
                    // an insertion-ordered set, so duplicates drop: data A with clip items A and B
                    // yields [A, B].
                    if (data?.clipData != null) {
                        if (data != null) {
                            val results = mutableSetOf<Uri>()
                            data.data?.let { results.add(it) }
                            val clipData = data.clipData
                            if (clipData != null || results.isNotEmpty()) {
                                clipData?.let { cd ->
                                    (0 until cd.itemCount)
                                        .mapNotNull { cd.getItemAt(it).uri }
                                        .forEach { results.add(it) }
                                }
                                results.toList()
                            } else {
                                emptyList<Uri>()
                            }
                        } else {
                            null
                        }
                    } else {
                        // Without clipData the data Uri is used, with cameraImageUri as the
                        // fallback, and null when neither exists.
                        if (result.data?.data != null) {
                            listOf(result.data!!.data!!)
                        } else if (mActivity.cameraImageUri != null) {
                            listOf(mActivity.cameraImageUri!!)
                        } else {
                            null
                        }
                    }
                }
                activity.filePathCallback?.onReceiveValue(uris?.toTypedArray())
            }
            else -> {
                // Any other result code reports no selection.
                activity.filePathCallback?.onReceiveValue(null)
            }
        }
    }

    companion object {
        private const val KIND_MEDIA_PICKER = 0
        private const val KIND_LOGIN = 1
    }
}
