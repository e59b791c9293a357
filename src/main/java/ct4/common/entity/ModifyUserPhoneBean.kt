package ct4.common.entity

import androidx.annotation.Keep

/** Binds or changes the user's phone: the phone, its verification code and country code. */
@Keep
data class ModifyUserPhoneBean(val account: String, val verifyCode: String, val code: String? = null)
