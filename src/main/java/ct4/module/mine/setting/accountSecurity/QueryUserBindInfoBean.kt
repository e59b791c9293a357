package ct4.module.mine.setting.accountSecurity

/**
 * The user's bound phone and e-mail (decrypted) and the strength of the login password
 * (2 middle, 3 low, other values high).
 */
data class QueryUserBindInfoBean(
    val phone: String? = null,
    val email: String? = null,
    val pwdStrength: Int? = null
)
