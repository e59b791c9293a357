package ct4.common.entity

/**
 * Retrieve-password answer: the account whose password was reset.
 */
data class ForgetBean(
    val account: String? = null
)
