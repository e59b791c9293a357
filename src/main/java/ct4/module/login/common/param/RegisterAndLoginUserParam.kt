package ct4.module.login.common.param

/**
 * Registration by phone: the encrypted phone number, its country code and the SMS code.
 */
data class RegisterAndLoginUserParam(
    val phone: String,
    val countryCode: Long,
    val verifyCode: String
)
