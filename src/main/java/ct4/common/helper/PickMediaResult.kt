/*
 * Pairs a picked media Uri with the file path resolved from it.
 */
package ct4.common.helper

import android.net.Uri

data class PickMediaResult(
    val uri: Uri?,
    val path: String?
)
