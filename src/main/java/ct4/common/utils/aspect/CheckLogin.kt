package ct4.common.utils.aspect

/**
 * Marks a call that needs a logged-in user. Without one the login screen opens instead; with
 * [loginAfterContinue] the call is kept and runs after the login.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CheckLogin(val loginAfterContinue: Boolean = true)
