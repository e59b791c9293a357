package ct4.common.param

/**
 * Retrieve-password request: the account, the code sent to it and the new password.
 */
data class ForgetParam(
    var account: String? = null,
    var verifyCode: String? = null,
    var password: String? = null
)
