package ct4.common.param

import androidx.annotation.Keep
import java.io.Serializable

/**
 * What the set-password screen needs ("inputParams"): the account (phone or e-mail), the page it
 * came from (pageType), the verification code and the phone's country code, why the password is
 * set (reason), and the new password, encoded, once entered; a change of password from the
 * settings also sends the current one (oldPassword), encoded.
 */
@Keep
data class ModifyPwdParam(
    var account: String? = null,
    var pageType: Int = 0,
    var verificationCode: String? = null,
    var code: String? = null,
    var reason: Int = 0,
    var password: String? = null,
    var oldPassword: String? = null,
) : Serializable
