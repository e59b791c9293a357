/*
 * Shows the first step of two-factor setup: a start button that moves to the code step, a close
 * button that pops back, and a tip line naming the current trader type. Every view is reached by
 * casting the binding from createBinding to its concrete type.
 */
package ct4.module.login.authentication.open.start

import aop.model.ShareBundleHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.support.UiHelpers
import ct4.common.helper.TraderSettings
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.login.R
import ct4.module.login.databinding.LoginFragmentTwoFactorAuthenticationStartBinding

class AuthenticationStartFragment : CT4BaseMVPFragment<ViewBinding>() {

    /**
     * The tip text takes the trader type label with only its first character upper-cased, so a
     * label such as demo becomes Demo before it goes into the format string.
     */
    override fun initView(view: View) {
        (binding as LoginFragmentTwoFactorAuthenticationStartBinding).tvStart.setOnClickListener {
            UiHelpers.callFragmentNavigate(view, R.id.action_authStart_to_authCode)
        }

        (binding as LoginFragmentTwoFactorAuthenticationStartBinding).ivClose.setOnClickListener {
            UiHelpers.navigateBack(view)
        }

        (binding as LoginFragmentTwoFactorAuthenticationStartBinding).tvTip2.text = ShareBundleHelper.getFormattedString(
            R.string.login_two_factor_authentication_second,
            TraderSettings.getCloudTraderType()
                .label()
                .replaceFirstChar { it.uppercaseChar() })
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return LoginFragmentTwoFactorAuthenticationStartBinding.inflate(
            inflater,
            container,
            false
        )
    }
}
