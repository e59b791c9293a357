package ct4.common.helper

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import com.galvenia.common.utils.BLUriUtils

/**
 * Result of the system media picker: with cropping on, the picked image goes to [uCropLauncher]
 * (whose result reaches [onResult] separately); otherwise it is answered at once. Cancel answers
 * null.
 */
class MediaPickCallback(
    private val useCrop: Boolean,
    private val uCropLauncher: ActivityResultLauncher<Uri>?,
    private val onResult: (PickMediaResult?) -> Unit
) : ActivityResultCallback<Uri?> {

    override fun onActivityResult(result: Uri?) {
        if (result == null) {
            onResult(null)
            return
        }
        val launcher = uCropLauncher
        if (useCrop && launcher != null) {
            launcher.launch(result)
        } else {
            onResult(PickMediaResult(result, BLUriUtils.c(result).path))
        }
    }
}
