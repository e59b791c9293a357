/*
 * Runs the screen for turning on two-factor authentication, and picks the first screen of its
 * navigation graph from the current user's binding state. If no user is in memory, it first loads
 * one from the preference store, where it is saved as JSON. A user who is already bound starts on
 * the success screen. Otherwise the presenter fetches the authenticator setup data in the
 * background while the graph starts at the start screen. Fetched data goes into the view model,
 * and failures are shown as a toast.
 */
package ct4.module.login.authentication.open

import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import ct4.base.mvp.presenters
import ct4.common.entity.UserBean
import ct4.common.simpleRouter.Route
import ct4.common.user.UserSession
import ct4.common.utils.ToastUtils
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.login.R
import ct4.module.login.authentication.bean.AuthenticationGoogle
import ct4.module.login.databinding.LoginActivityOpenTwoFactorAuthenticationBinding
import json.JsonHelper
import prefs.PreferenceStore
import env.EnvHolder

@Route(key = "GOOGLE_AUTHENTICATION_OPEN", type = 0)
class AuthenticationOpenActivity : CT4BaseMVPActivity<ViewBinding>(), AuthenticationOpenView {
    private val presenter : AuthenticationOpenPresenter by presenters()
    private val viewModel: AuthenticationOpenViewModel by viewModels()
    override fun createBinding(): ViewBinding {
        return LoginActivityOpenTwoFactorAuthenticationBinding.inflate(layoutInflater)
    }
    override fun initViews() {
        // The cast assumes the layout holds a NavHostFragment under this id, and it throws if it
        // does not. The graph is inflated here so that its start destination can be changed before
        // it is assigned.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.xml.two_factor_authentication_navigation)
        //内存中没有用户信息时从本地缓存读取
        if (UserSession.currentUser == null) {
            // The key includes the environment name, so each environment keeps its own stored
            // user.
            val key = "key_user_info_" + EnvHolder.envName()
            val store = PreferenceStore.Holder.instance
            val json = store.getString(store.prefs, key)
            UserSession.currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
        }
        //如果已绑定
        val id = if (UserSession.currentUser?.userInfo?.isBindGoogleAuth == true) {
            R.id.success
        }else {
            // This is not awaited, so R.id.start is returned at once and the result arrives later
            // through presenter.view, which may be null.
            presenter.launchWithCatch({
                val result = presenter.model.p2mGoogleAuth()
                // The data is shown only when the call fully succeeded and returned data;
                // otherwise the server message is shown.
                if (result.completeSuccess && result.data != null) {
                    presenter.view?.showGoogleAuth(result.data!!)
                } else {
                    presenter.view?.showError(result.message.toString())
                }
            }, { e ->
                presenter.view?.showError(e.message.toString())
            })
            R.id.start
        }
       // The start destination has to be set before the graph is assigned, because assigning the
       // graph navigates to its start destination.
       graph.setStartDestination(id)
        navController.graph = graph
    }

    override fun showGoogleAuth(google: AuthenticationGoogle) {
        viewModel.setAuthenticationGoogleValue(google)
    }

    override fun showError(message: String) {
       ToastUtils.show(message)
    }
}
