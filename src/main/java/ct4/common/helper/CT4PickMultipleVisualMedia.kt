package ct4.common.helper

import android.content.Context
import android.content.Intent
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import com.galvenia.common.utils.BLUriUtils

/**
 * Picks up to maxItems images with the system photo picker; each picked image comes back with
 * its local copy's path.
 */
class CT4PickMultipleVisualMedia : ActivityResultContract<CT4PickVisualMediaRequest, List<PickMediaResult>>() {

    private var picker = ActivityResultContracts.PickMultipleVisualMedia()

    override fun createIntent(context: Context, input: CT4PickVisualMediaRequest): Intent {
        // The system picker needs a limit of at least 2 for multiple selection.
        picker = ActivityResultContracts.PickMultipleVisualMedia(input.maxItems.coerceAtLeast(2))
        val request = PickVisualMediaRequest.Builder().setMediaType(input.mediaType).build()
        return picker.createIntent(context, request)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<PickMediaResult> =
        picker.parseResult(resultCode, intent).map { uri -> PickMediaResult(uri, BLUriUtils.c(uri).path) }
}
