package ct4.lib.ui.dialog

/** Account security helpers of the verification dialogs. */
object AccountSecurityUtils {
    /** How the user proves it is them: a code by e-mail or by SMS. */
    enum class VerifySecurityWay {
        BY_MAIL,
        BY_SMS
    }
}
