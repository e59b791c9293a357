package ct4.common.param

import androidx.annotation.Keep

/** Asks for a verification code by SMS (phone, countryCode) or e-mail; type is the code length. */
@Keep
class VerifyCodeParam {
    var phone: String? = null
    var countryCode: Long? = null
    var email: String? = null
    var type: Int? = null
}
