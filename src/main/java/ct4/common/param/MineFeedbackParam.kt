package ct4.common.param

import androidx.annotation.Keep

/** A feedback message: its category (1 account, 2 security, 3 inappropriate content), text and contact. */
@Keep
data class MineFeedbackParam(val type: Int, val content: String, val contact: String)
