package callback

import app.lib.ui.ByteReader

/**
 * Asked to read a frame of the push connection before it is handled; true when the frame read
 * completely.
 */
fun interface PrepareCallback {
    fun onPrepare(io: ByteReader): Boolean
}
