/*
 * Runs the backup-code request inside launchWithCatch, decrypts each returned code, and hands the
 * list to the attached view. On failure it passes the server or exception message instead.
 */
package ct4.module.login.authentication.open.success

import com.galvenia.common.utils.crypto.AesUtils
import ct4.base.mvp.BasePresenter
import env.EnvHolder

class AuthenticationSuccessPresenter : BasePresenter<AuthenticationSuccessView>() {
  val model = AuthenticationSuccessModel()

  fun v2pGenerateBackupCode() {
    launchWithCatch({
      val result = model.p2mGenerateBackupCode()
      // Success needs both a successful sub-code and non-null data; anything else shows the result
      // message.
      if (result.isSubCodeSuccess && result.data != null) {
        // backup codes arrive encrypted; blank entries are shown as empty strings
        val backupCodes = (result.data?.map { code ->
          if (!code.isNullOrBlank()) {
            val env = EnvHolder.getEnv()
            // Key and IV are chosen by whether EnvHolder.getEnv() equals RELEASE, so every other
            // environment uses the second pair.
            AesUtils.aesCbcNoPaddingDecrypt(
              code,
              if (env == "RELEASE") "YOUR_RELEASE_KEY" else "YOUR_DEBUG_KEY__",
              if (env == "RELEASE") "YOUR_RELEASE_IV_" else "YOUR_DEBUG_IV___"
            )
          } else {
            ""
          }
        } ?: arrayListOf()) as ArrayList<String>
        // If no view is attached, the result is dropped.
        view?.showBackupCodes(backupCodes)
      } else {
        view?.showMessage(result.message)
      }
    }, { e ->
      view?.showMessage(e.message)
    })
  }
}
