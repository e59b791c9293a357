package ct4.common.entity

/**
 * Whether an account (phone or e-mail) is registered.
 */
data class AccountExistBean(
    val exist: Boolean = false
)
