/*
 * Gates calls marked with CheckLogin on a signed-in user: an empty session is first filled from a
 * cached JSON user record, then the chain either continues or the login screen opens, with the
 * chain optionally kept in pendingRequest for LoginHandlerProvider to resume.
 */
package app.login2

import ct4.common.entity.UserBean
import ct4.common.user.UserSession
import ct4.common.utils.aspect.CheckLogin
import ct4.common.simpleRouter.RouteBuilder
import json.JsonHelper
import prefs.PreferenceStore
import interceptor.AnnotationInterceptor
import invocation.InterceptChain
import env.EnvHolder

class CheckLoginHandler : AnnotationInterceptor<CheckLogin> {

    var pendingRequest: InterceptChain? = null

    override fun intercept(chain: InterceptChain, annotation: CheckLogin): Any? {
        if (UserSession.currentUser == null) {
            // 从本地缓存恢复用户信息
            val key = "key_user_info_" + EnvHolder.getKeySuffix()
            val store = PreferenceStore.Holder.instance
            val userJson = store.getString(store.prefs, key)
            UserSession.currentUser = JsonHelper.gson.fromJson(userJson, UserBean::class.java)
        }
        return if (UserSession.currentUser != null) {
            // 已经登录
            chain.proceed()
        } else {
            // Only one chain is held, so a later blocked call replaces an earlier one.
            if (annotation.loginAfterContinue) {
                pendingRequest = chain //先暂存,等登录的通知回来再继续执行
            }
            RouteBuilder("LOGIN_ACTIVITY").navigate()
            // When login is needed the caller gets null instead of the intercepted method's
            // result.
            null // 阻断链式调用
        }
    }
}
