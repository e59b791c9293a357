package ct4.common.entity

import androidx.annotation.Keep

/** Binds or changes the user's e-mail: the address and its verification code. */
@Keep
data class ModifyUserEmailBean(val account: String, val verifyCode: String)
