package ct4.common.entity.user

import androidx.annotation.Keep

/** One identity verification of the user: its type and status (0 none, 1 pending, 2 verified). */
@Keep
data class UserAuthInfoBean(
    val authType: Int = 0,
    val status: Int = 0,
)
