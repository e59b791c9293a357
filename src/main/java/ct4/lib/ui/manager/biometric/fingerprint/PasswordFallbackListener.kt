/*
 * Handles the fingerprint prompt's negative button. When no user is in the session even after
 * restoring from stored JSON, it opens a PasswordVerifyDialog. That dialog's callback dismisses
 * the BiometricFaceDialog held in the shared reference.
 */
package ct4.lib.ui.manager.biometric.fingerprint

import android.app.Activity
import android.content.DialogInterface

import ct4.common.entity.UserBean
import ct4.common.user.UserSession
import ct4.lib.ui.manager.biometric.BiometricResultListener
import ct4.lib.ui.manager.biometric.face.BiometricFaceDialog
import ct4.lib.ui.manager.biometric.face.PasswordVerifyDialog

import env.EnvHolder
import json.JsonHelper
import kotlin.jvm.internal.Ref
import prefs.PreferenceStore

/**
 * 指纹验证弹窗负按钮点击监听器
 * 未登录时弹出"密码验证"弹窗，验证通过后关闭指纹弹窗
 */
class PasswordFallbackListener(
    private val activity: Activity,
    private val verificationListener: BiometricResultListener,
    private val dialogRef: Ref.ObjectRef<BiometricFaceDialog>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // 内存中没有用户信息时，从本地存储中读取
        if (UserSession.currentUser == null) {
            // Same restore as in FingerprintVerifier: same key, same store, so both see one saved
            // user.
            val key = "key_user_info_" + EnvHolder.currentEnv()
            val store = PreferenceStore.Holder.instance
            val json = store.getString(store.kv, key)
            UserSession.currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
        }
        // A logged-in user gets no password dialog; the click does nothing further here.
        if (UserSession.currentUser != null) {
            return
        }
        val passwordDialog = PasswordVerifyDialog(activity) {
            // The safe call skips the dismiss if the reference was never filled.
            dialogRef.element?.dismiss()
        }
        passwordDialog.show()
    }
}
