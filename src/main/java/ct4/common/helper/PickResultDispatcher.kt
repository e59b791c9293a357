/*
 * Receives one activity result and, by kind, either turns a single nullable Uri into a
 * PickMediaResult for a function target or answers a CustomerServiceActivity's filePathCallback.
 * MediaPickerRegistrar builds kind 0 to receive the crop result.
 */
package ct4.common.helper

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import ct4.module.mine.customer.CustomerServiceActivity
import com.galvenia.common.utils.BLUriUtils

/**
 * 单一 ActivityResultCallback 实现，通过 target + kind 参数区分不同的回调逻辑。
 * kind=0: 单个 Uri 结果（如裁切结果）
 * 其他: CustomerService 图片选择
 */
class PickResultDispatcher(val target: Any, val kind: Int) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        when (kind) {
            KIND_PICK_VISUAL_MEDIA -> {
                val uri = result as Uri?
                @Suppress("UNCHECKED_CAST")
                val callback = target as (PickMediaResult?) -> Unit
                // A null Uri is passed on as a null result; otherwise the Uri is paired with the
                // path of the file that BLUriUtils.c returns.
                if (uri != null) {
                    val imageFile = BLUriUtils.c(uri)
                    callback(PickMediaResult(uri, imageFile.path))
                } else {
                    callback(null)
                }
            }
            else -> {
                val activityResult = result as ActivityResult
                val activity = target as CustomerServiceActivity
                // Only RESULT_OK with a data Uri yields a one-element array; a cancel, any other
                // code or a missing Uri reports null. Unlike ActivityResultDispatcher, clipData
                // and cameraImageUri are not read.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val uri = activityResult.data?.data
                    if (uri != null) {
                        val uris = listOf(uri)
                        activity.filePathCallback?.onReceiveValue(uris.toTypedArray())
                    } else {
                        activity.filePathCallback?.onReceiveValue(null)
                    }
                } else {
                    activity.filePathCallback?.onReceiveValue(null)
                }
            }
        }
    }

    companion object {
        private const val KIND_PICK_VISUAL_MEDIA = 0
    }
}
