/*
 * Runs one deferred task chosen by kind. Its constructor takes target first and kind second,
 * unlike the other runnables. Kind 1 passes its three values to EnhancedIntentService.a. Every
 * other kind fills a phone input row. It decrypts firstArg into the row's UserInputInfoBean, shows
 * secondArg as the phone number, sets the forbidden background and sets a country code from the
 * current user session.
 */
package androidx.media3.exoplayer.drm

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.EnhancedIntentService
import com.galvenia.common.utils.crypto.AesUtils
import ct4.common.entity.user.UserInfo
import ct4.common.user.UserSession
import ct4.lib.ui.R
import ct4.module.login.accountinput.bean.AccountInputBean
import ct4.module.login.accountinput.bean.UserInputInfoBean
import ct4.module.login.databinding.LoginItemInputPhoneBinding
import env.EnvHolder

/** Deferred action whose behaviour is selected by [kind]. */
class s_2(val target: Any?, val kind: Int, val firstArg: Any?, val secondArg: Any?) :
    Runnable {

    override fun run() {
        when (kind) {
            // Kind 0 was a lambda inside media3's OfflineLicenseHelper, which runs its own work
            // on its handler thread (no public form); the app posts only kind 2.
            0 -> Unit
            1 -> {
                val completionSource = secondArg as TaskCompletionSource<*>
                EnhancedIntentService.a(target as EnhancedIntentService, firstArg as Intent, completionSource)
            }
            else -> {
                val jsonInput: String
                val binding = this.target as LoginItemInputPhoneBinding
                val str = this.firstArg as String
                val phoneNum = this.secondArg as String
                // The tag is cast as nullable, so a missing tag or missing userInputInfo skips
                // storing a phone without failing.
                val regionCode = binding.root.tag as AccountInputBean?
                var userInputInfo: UserInputInfoBean? = null
                userInputInfo = regionCode?.userInputInfo
                if (userInputInfo != null) {
                    // A blank input is stored as an empty string and never reaches decryption.
                    if (str.isBlank()) {
                        jsonInput = ""
                    } else {
                        // The environment name chooses which key and IV pair is passed to AES-CBC
                        // decryption without padding.
                        val isRelease = EnvHolder.getEnvironment().equals("RELEASE")

                        jsonInput = AesUtils.aesCbcNoPaddingDecrypt(
                            str,
                            if (isRelease) "YOUR_RELEASE_KEY" else "YOUR_DEBUG_KEY__",
                            if (isRelease) "YOUR_RELEASE_IV_" else "YOUR_DEBUG_IV___"
                        )
                    }
                    userInputInfo.phone = jsonInput
                }

                // The displayed number comes from secondArg, separately from the decrypted value
                // stored above.
                binding.etPhone.setPhone(phoneNum)
                binding.etPhone.setBackgroundResource(R.drawable.common_bg_forbidden_et)
                val userInfo: UserInfo? = UserSession.getUserInfo()
                // The area string goes through toLongOrNull, so a missing or non-numeric phoneArea
                // gives a null country code.
                val areaNum = if (userInfo != null) {
                    val p = userInfo.phoneArea
                    if (p != null) p.toLongOrNull() else null
                } else null
                // The session is read a second time here, for the region code.
                binding.etPhone.setCountryCode(areaNum, UserSession.getUserInfo()?.regionCode)
            }
        }
    }
}
