package ct4.module.login.common.param

/**
 * Registration by e-mail: the address and the code sent to it.
 */
data class RegisterAndLoginUserEmailParam(
    val email: String,
    val verifyCode: String
)
