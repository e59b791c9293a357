/*
 * Launches the uCrop screen to crop an image and returns the Uri of the cropped file. createIntent
 * creates a jpg in the cache directory, named by a timestamp, as the output target, then passes
 * the input Uri, output Uri and display options as extras. parseResult reads that output Uri back
 * only on RESULT_OK.
 */
package ct4.common.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.net.toUri
import com.galvenia.common.utils.FileUtils
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import storage.StoragePaths
import java.io.File

class UCropActivityResultContract : ActivityResultContract<Uri, Uri?>() {
    override fun createIntent(context: Context, input: Uri): Intent {
        // The options give a 1:1 square crop with a circular dimmed overlay, no grid or frame, and
        // no bottom controls.
        val options = Bundle().apply {
            putBoolean(UCrop.Options.EXTRA_CIRCLE_DIMMED_LAYER, true)
            putBoolean(UCrop.Options.EXTRA_SHOW_CROP_GRID, false)
            putBoolean(UCrop.Options.EXTRA_SHOW_CROP_FRAME, false)
            putFloat(UCrop.EXTRA_ASPECT_RATIO_X, 1f)
            putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 1f)
            putBoolean(UCrop.Options.EXTRA_HIDE_BOTTOM_CONTROLS, true)
        }
        // A new file is made for each launch, named by the current time in milliseconds.
        val destFile = File(StoragePaths.cacheDir + File.separator + System.currentTimeMillis() + ".jpg")
        FileUtils.ensureFileExists(destFile)
        val out = destFile.toUri()
        val intent = Intent()
        val bundle = Bundle()
        bundle.putParcelable(UCrop.EXTRA_INPUT_URI, input)
        bundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, out)
        bundle.putAll(options)
        intent.setClass(context, UCropActivity::class.java)
        intent.putExtras(bundle)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        return when (resultCode) {
            // Cancel or any other result code gives null, and a null intent also gives null.
            Activity.RESULT_OK -> intent?.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)
            else -> null
        }
    }
}
