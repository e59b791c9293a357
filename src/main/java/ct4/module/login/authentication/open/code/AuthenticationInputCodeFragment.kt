/*
 * Collects a verification code through a child input fragment, submits it to the close presenter,
 * and reacts to the presenter's callbacks. onViewCreated adds the child input fragment once and
 * brings up the soft keyboard, and initViews wires the buttons. Confirm reads the child's current
 * input and passes it to the presenter. The presenter then calls either onCloseSucceeded, which
 * posts an event, stores the returned backup codes in the activity-scoped view model and navigates
 * on, or showError, which shows a toast.
 */
package ct4.module.login.authentication.open.code

import com.jeremyliao.liveeventbus.LiveEventBus

import aop.model.ShareBundleHelper
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import ct4.base.mvp.presenters
import ct4.common.utils.ToastUtils
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.login.R
import ct4.module.login.accountinput.AccountInputFragment
import ct4.module.login.authentication.close.AuthenticationClosePresenter
import ct4.module.login.authentication.close.AuthenticationCloseView
import ct4.module.login.authentication.open.AuthenticationOpenViewModel
import ct4.module.login.databinding.LoginFragmentTwoFactorAuthenticationCodeBinding

class AuthenticationInputCodeFragment : CT4BaseMVPFragment<LoginFragmentTwoFactorAuthenticationCodeBinding>(), AuthenticationCloseView {

    val presenter by presenters<AuthenticationClosePresenter>()

    override fun onCloseSucceeded(list: ArrayList<String>) {
        // Notify listeners that the Google authenticator state changed
        LiveEventBus.get<Any?>("google_auth_change").post(null)
        // The view model is shared across the activity, so this list outlives this fragment and
        // can be read by other fragments that get the same view model. It is stored before
        // navigating so it is already in place when the next destination starts.
        viewModel.setAuthenticationBackupCodeList(list)
        findNavController().navigate(R.id.action_code_to_success, Bundle().apply {
            putInt("common_type_key", 1)
        })
    }

    override fun showError(error: String) {
        ToastUtils.show(error)
    }

    /**
     * The view model is resolved lazily on first access and is shared with other fragments of the
     * same activity, including the link step.
     */
    private val viewModel by activityViewModels<AuthenticationOpenViewModel>()

    //<editor-fold desc="生命周期">
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the child fragment manager restores the fragment it added before, so
        // adding it again would place a second instance in fcv_input.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fcv_input, AccountInputFragment.Factory.newInstance(4, 4, 101, ShareBundleHelper.getString(R.string.login_google_verify)))
                .commit()
        }
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Raises the keyboard right away so the user can type the code without tapping the field
        // first.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
    //</editor-fold>

    //<editor-fold desc="添加监听">
    override fun initViews(view: View) {
        binding.ivClose.setOnClickListener { findNavController().popBackStack() }
        binding.tvBack.setOnClickListener { findNavController().popBackStack() }
        binding.tvConfirm.setOnClickListener {
            // The input is read at click time, so the latest typed value is sent. getFragment
            // expects the child added in onViewCreated to be attached to fcv_input.
            presenter.v2pCloseVerifyGoogleAuth(binding.fcvInput.getFragment<AccountInputFragment>().getAccountInputBean(), 1)
        }
    }

    //</editor-fold>

    //<editor-fold desc="初始化控件">
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LoginFragmentTwoFactorAuthenticationCodeBinding {
        return LoginFragmentTwoFactorAuthenticationCodeBinding.inflate(inflater, container, false)
    }

    //</editor-fold>

}
