/*
 * Nullable Google authenticator fields, kept intact through code shrinking by @Keep.
 */
package ct4.module.login.authentication.bean

import androidx.annotation.Keep

@Keep
data class AuthenticationGoogle(

    val googleAuthState: Int?,
    val googleAuthSecret:String?,
    val qrcode:String?,
    val type:Int?,
    val account:String?

)
