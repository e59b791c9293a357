package ct4.common.utils

/**
 * The rules a trading-account password must meet: 1 length 8 to 16, 2 a lower-case letter, 3 an
 * upper-case letter, 4 a digit.
 */
object PasswordChecker {

    data class Result(
        val hasRule1: Boolean,
        val hasRule2: Boolean,
        val hasRule3: Boolean,
        val hasRule4: Boolean,
    ) {
        val isValid: Boolean get() = hasRule1 && hasRule2 && hasRule3 && hasRule4
    }

    @JvmStatic
    fun check(password: String): Result = Result(
        hasRule1 = password.length in 8..16,
        hasRule2 = password.any { it in 'a'..'z' },
        hasRule3 = password.any { it in 'A'..'Z' },
        hasRule4 = password.any { it in '0'..'9' },
    )
}
