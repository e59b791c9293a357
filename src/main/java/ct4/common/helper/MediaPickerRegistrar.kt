package ct4.common.helper

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

/**
 * 媒体选择器注册助手
 * 提供统一的方法来在 Activity 中注册媒体选择器
 */
object MediaPickerRegistrar {
    
    /**
     * 注册媒体选择器（图片和视频）
     * @param activity 用于注册 ActivityResultLauncher 的 Activity
     * @param useCrop 是否启用裁切功能
     * @param onResult 选择结果回调
     * @return 注册的 ActivityResultLauncher
     */
    fun registerPicker(
        activity: FragmentActivity,
        useCrop: Boolean,
        onResult: (PickMediaResult?) -> Unit
    ): ActivityResultLauncher<PickVisualMediaRequest> {
        // registerForActivityResult throws once the activity has reached STARTED, so call this
        // during creation.
        val uCropLauncher = if (useCrop) {
            activity.registerForActivityResult(
                UCropActivityResultContract(),
                @Suppress("UNCHECKED_CAST")
                (PickResultDispatcher(onResult, 0) as ActivityResultCallback<Uri?>)
            )
        } else {
            null
        }

        // Both launchers deliver to the same onResult. The crop result reaches it through
        // PickResultDispatcher kind 0.
        return activity.registerForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
            MediaPickCallback(
                useCrop = useCrop,
                uCropLauncher = uCropLauncher,
                onResult = onResult
            )
        )
    }

    /** Opens the system picker of [launcher] for [mediaType] (images, videos or both). */
    fun launchPicker(
        launcher: ActivityResultLauncher<PickVisualMediaRequest>,
        mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType
    ) {
        launcher.launch(PickVisualMediaRequest.Builder().setMediaType(mediaType).build())
    }
}
