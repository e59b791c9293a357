package ct4.common.entity.user

import androidx.annotation.Keep

/** The web sign-in page of a third-party login, and the account it resolves to. */
@Keep
data class ThirdLoginInfoBean(
    val authUrl: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val pwdStrength: Int? = null,
)
