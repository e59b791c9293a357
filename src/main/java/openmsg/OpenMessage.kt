package openmsg

import androidx.annotation.Keep

/** The "message" data of a vendor push: the chat session it opens. */
@Keep
data class OpenMessage(
    val sessionId: String? = null,
    val sessionType: Int = 0,
)
