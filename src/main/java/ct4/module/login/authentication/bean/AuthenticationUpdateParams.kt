/*
 * Request body that the close presenter fills from the entered codes to change the Google
 * verification state.
 */
package ct4.module.login.authentication.bean

data class AuthenticationUpdateParams(
    val type: Int,
    val state: Int,
    val sourceVerifyCode: String,
    val verifyCode: String
)
