/*
 * Handles the confirm click on the account delete dialog. It builds a delete request from the
 * detail screen's token, the presenter's account id and the logged-in user id, and hands it to the
 * presenter. If the user is not cached yet, it is first read from stored JSON. With no holder or a
 * blank account id nothing is sent, but the dialog still closes.
 */
package ct4.module.mine.trade.details

import android.view.View
import ct4.common.entity.UserBean
import ct4.common.user.UserSession
import ct4.module.mine.trade.bean.TradeAccountDeleteParam
import env.EnvHolder
import json.JsonHelper
import prefs.PreferenceStore

class AccountDeleteClickListener(private val dialog: AccountDeleteDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val callbacks = dialog.holder
        if (callbacks != null) {
            // The holder's target must be an AccountDetailActivity, or this cast throws.
            val activity = callbacks.target as AccountDetailActivity
            val presenter = activity.presenter
            val ct4Token = activity.accountInfo?.ct4Token ?: ""

            if (!presenter.accountId.isBlank()) {
                // An id that is not numeric, such as "12a", is sent as 0.
                val accountNum = presenter.accountId.toLongOrNull() ?: 0L

                // the logged-in user is read from storage once and then kept in memory
                if (UserSession.cachedUser == null) {
                    val key = "key_user_info_" + EnvHolder.keySuffix()
                    val store = PreferenceStore.Holder.instance
                    val json = store.readString(store.backend, key)
                    UserSession.cachedUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
                }
                val userId = UserSession.cachedUser?.userId ?: 0L

                val param = TradeAccountDeleteParam(ct4Token, accountNum, userId)

                presenter.accountDelete(param)
            }
        }

        dialog.dismiss()
    }
}
