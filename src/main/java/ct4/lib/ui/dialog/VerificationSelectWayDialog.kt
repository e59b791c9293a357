/*
 * Bottom sheet where the user picks email or SMS verification. It fills both rows from the current
 * user, first loading a saved user from preferences if the session has none. Each row reports its
 * way through its own callback. If no user info is found, both rows keep their layout text and get
 * no click listeners.
 */
package ct4.lib.ui.dialog

import android.view.LayoutInflater
import com.google.android.material.bottomsheet.BottomSheetDialog
import ct4.common.entity.UserBean
import ct4.common.entity.user.UserInfo
import ct4.common.user.UserSession
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogSelectVerificationWayBinding
import ct4.module.mine.setting.accountSecurity.AccountSecurityActivity
import env.EnvHolder
import json.JsonHelper
import prefs.PreferenceStore

class VerificationSelectWayDialog constructor(
    activity: AccountSecurityActivity,
    val emailCallback: (AccountSecurityUtils.VerifySecurityWay) -> Unit,
    val phoneCallback: (AccountSecurityUtils.VerifySecurityWay) -> Unit,
) : BottomSheetDialog(activity, R.style.cornerBottomSheetDialog) {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    private val binding: CommonDialogSelectVerificationWayBinding =
            CommonDialogSelectVerificationWayBinding.inflate(LayoutInflater.from(activity), null, false)

    init {
        setContentView(binding.root);

        // Load the cached user from preferences when it has not been read yet
        if (UserSession.currentUser == null) {
            // The key carries the environment suffix, so users saved under different suffixes stay
            // apart.
            val key = "key_user_info_" + EnvHolder.keySuffix()
            val store = PreferenceStore.Holder.instance
            val json = store.getString(store.storage, key)
            // If the stored string is null or empty, Gson returns null and the session stays
            // without a user.
            UserSession.currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
        }
        val userInfo: UserInfo? = UserSession.currentUser?.userInfo
        userInfo?.let {
            binding.tvEmailDetail.text = it.getEmailDecrypt()
            // The phone number gets the region code and a space in front only when a region code
            // is set.
            binding.tvPhoneDetail.text = if (it.regionCode !=null) {
                "${it.regionCode} ${it.getPhoneDecrypt()}"
            } else {
                it.getPhoneDecrypt()
            }

            // Each row passes its fixed way to its callback. The dialog does not dismiss itself on
            // a tap.
            binding.clEmail.setOnClickListener { _->
                emailCallback.invoke(AccountSecurityUtils.VerifySecurityWay.BY_MAIL)
            }
            binding.clPhone.setOnClickListener {
                phoneCallback.invoke(AccountSecurityUtils.VerifySecurityWay.BY_SMS)
            }
        }


    }


}
