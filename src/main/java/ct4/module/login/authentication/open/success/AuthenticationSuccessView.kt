/*
 * Callbacks the presenter uses to show decrypted backup codes or an error message.
 */
package ct4.module.login.authentication.open.success

import ct4.base.mvp.BaseView

interface AuthenticationSuccessView : BaseView {
  fun showBackupCodes(backupCodes: ArrayList<String>)

  fun showMessage(message: String?)
}
