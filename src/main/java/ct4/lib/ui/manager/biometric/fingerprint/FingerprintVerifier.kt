/*
 * Runs fingerprint verification by showing a BiometricFaceDialog that holds a deferred action,
 * which builds and starts the platform BiometricPrompt. It also reports whether the device can use
 * fingerprints. startVerification first restores the user from stored JSON when the session has
 * none, then picks the negative-button text from the login state. It gives
 * PasswordFallbackListener and MarketLotsCallback the same dialog reference. checkAvailability
 * maps device state to a code, and isAvailable reduces that code to a boolean.
 */
package ct4.lib.ui.manager.biometric.fingerprint

import android.app.Activity
import android.app.KeyguardManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.FragmentActivity

import ct4.common.entity.UserBean
import ct4.common.user.UserSession
import ct4.lib.ui.R
import ct4.lib.ui.manager.biometric.BiometricHandler
import ct4.lib.ui.manager.biometric.BiometricResultListener
import ct4.lib.ui.manager.biometric.face.BiometricFaceDialog
import ct4.module.mine.setting.accountSecurity.AccountSecurityActivity

import env.EnvHolder
import json.JsonHelper
import kotlin.jvm.internal.Ref
import prefs.PreferenceStore
import resource.getContextString

/**
 * 指纹认证处理器
 * 基于 Android PIE (API 28) 的 BiometricPrompt API。
 */
class FingerprintVerifier : BiometricHandler {

    /**
     * 启动指纹认证
     *
     * @param ctx 上下文（需为 FragmentActivity）
     * @param verificationListener 验证结果回调
     */
    @RequiresApi(Build.VERSION_CODES.P)
    override fun startVerification(ctx: Activity, verificationListener: BiometricResultListener) {
        // Created empty so the listeners built inside the prompt lambda can share the dialog
        // before it is constructed; they read element only when they fire.
        val dialogRef = Ref.ObjectRef<BiometricFaceDialog>()

        // 判断是否登录：已登录按钮显示“取消”，未登录显示“密码验证”
        if (UserSession.currentUser == null) {
            // Restores the user from JSON stored under "key_user_info_" followed by the current
            // env value; if that parses to null, the session stays logged out.
            val key = "key_user_info_" + EnvHolder.currentEnv()
            val store = PreferenceStore.Holder.instance
            val json = store.getString(store.kv, key)
            UserSession.currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
        }
        val isLogin = UserSession.currentUser != null
        // Logged in gives "cancel", otherwise "verify password"; PasswordFallbackListener handles
        // the click in both cases.
        val btnTv = getContextString(if (isLogin) R.string.common_cancel else R.string.common_verify_password)

        // The lambda is not run here; the dialog keeps it, and the prompt is built and started
        // only when the dialog invokes it.
        val prompt = BiometricFaceDialog(
            verificationListener, 0, {
                // The CancellationSignal is not kept anywhere, so nothing in this class can cancel
                // the prompt; both callbacks run on the main executor.
                BiometricPrompt.Builder(ctx)
                    .setTitle(getContextString(R.string.common_verify_fingerprint_title))
                    .setNegativeButton(
                        btnTv,
                        ContextCompat.getMainExecutor(ctx),
                        PasswordFallbackListener(ctx, verificationListener, dialogRef)
                    )
                    .build()
                    .authenticate(
                        CancellationSignal(),
                        ContextCompat.getMainExecutor(ctx),
                        MarketLotsCallback(verificationListener, dialogRef)
                    )
            })
        // Must be set before show so the shared reference is filled before any prompt callback can
        // run.
        dialogRef.element = prompt
        // ctx must be a FragmentActivity, or this cast throws ClassCastException.
        prompt.show((ctx as FragmentActivity).supportFragmentManager, "BiometricFaceDialog")
    }

    /**
     * 判断当前设备是否支持指纹认证
     */
    override fun isAvailable(activity: AccountSecurityActivity): Boolean {
        // True whenever a sensor is found on API 28+, including codes 1 and 2.
        return checkAvailability(activity) != 0
    }

    /**
     * 指纹可用性详细判断，返回状态码供上层 UI 提示
     */
    override fun checkAvailability(activity: AccountSecurityActivity): Int {
        // Below API 28 this falls straight through to 0. Checks run in order: hardware, secure
        // keyguard, enrolled fingers. A device with a sensor and a PIN but no enrolled finger
        // returns 2.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            val fingerprintManager = FingerprintManagerCompat.from(activity)
            val keyguardManager = activity.getSystemService(KeyguardManager::class.java)

            if (fingerprintManager.isHardwareDetected) {
                if (!keyguardManager.isKeyguardSecure) {
                    return 1//用户未设置锁屏密码
                }
                if (!fingerprintManager.hasEnrolledFingerprints()) {
                    return 2//未录入指纹
                }
                return 5//可用
            }
        }
        return 0//不支持
    }
}
