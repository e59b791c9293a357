package ct4.common.entity

import androidx.annotation.Keep

/** Registers a user from a third-party sign-in: the platform, its user id and token, and the profile. */
@Keep
data class RegisterForThirdParam(
    val thirdPlatformType: Int,
    val thirdId: String?,
    val accessToken: String? = null,
    val nickname: String? = null,
    val email: String? = null,
)
