/*
 * Cancels an order. It makes sure a cached user is loaded, sends the user id and account token
 * through the model, then reports success or the server message to the view.
 */
package ct4.module.trading.detail

import ct4.common.entity.UserBean
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.user.UserSession
import json.JsonHelper
import prefs.PreferenceStore
import env.EnvHolder

//删除订单
suspend fun OrderDetailPresenter.tradeOrderDelete(
    account: TradeAccountInfoBean,
    param: TradeOrderChangeParam,
) {
    // Load the cached user from local storage on first use
    if (UserSession.currentUser == null) {
        // The key includes the environment key, so each environment keeps its own cached user
        // JSON.
        val key = "key_user_info_" + EnvHolder.envKey()
        val store = PreferenceStore.instance
        val userJson = store.getString(store.kv, key)
        UserSession.currentUser = JsonHelper.gson.fromJson(userJson, UserBean::class.java)
    }
    val user = UserSession.currentUser
    // With no user, uid falls back to 0. A null token becomes an empty string. The request is
    // still sent either way.
    val uid = user?.userId ?: 0L
    val token = account.ct4Token ?: ""
    model.tradeOrderDelete(uid, token, param).run {
        if (completeSuccess) {       //取消订单成功
            view?.onDeleteSuccess()
        } else {
            view?.showToast(message)
        }
    }
}
