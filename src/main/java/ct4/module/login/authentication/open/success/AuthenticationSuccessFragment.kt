/*
 * Shows a three-column grid of two-factor backup codes, lets the user copy them all, then leaves
 * the flow. Codes reach the one adapter by two paths. One is the presenter, which fetches and
 * decrypts them when the screen is not in its type 1 mode. The other is the activity-scoped
 * AuthenticationOpenViewModel, whose list is observed in every mode. The presenter answers through
 * the AuthenticationSuccessView methods, which fill the adapter or show a toast.
 */
package ct4.module.login.authentication.open.success

import aop.model.ShareBundleHelper
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import app.support.UiHelpers
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import ct4.base.mvp.presenters
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.CT4TextView
import ct4.module.login.BuildConfig
import ct4.module.login.R
import ct4.module.login.authentication.open.AuthenticationOpenViewModel
import ct4.module.login.databinding.LoginFragmentTwoFactorAuthenticationSuccessBinding

class AuthenticationSuccessFragment : CT4BaseMVPFragment<ViewBinding>(), AuthenticationSuccessView {
  //region mvp
  private val presenter by presenters<AuthenticationSuccessPresenter>()
  //endregion

  //region backup code adapter
  val backupCodeAdapter by lazy { AuthenticationBackupCodeAdapter() }
  //endregion

  //region view model and data
  override fun showBackupCodes(backupCodes: ArrayList<String>) {
    backupCodeAdapter.submitList(backupCodes)
  }

  override fun showMessage(message: String?) {
    showToast(message)
  }
  /**
   * Scoped to the activity, so its backup-code list is shared with other fragments of the same
   * activity.
   */
  val openViewModel by activityViewModels<AuthenticationOpenViewModel>()
  override fun initData() {
    // A missing bundle or key gives 0, which takes the branch below like any value other than 1.
    val type = arguments?.getInt("common_type_key", 0) ?: 0
    if (type != 1) {
      (binding as LoginFragmentTwoFactorAuthenticationSuccessBinding).ivAuthSuccess.visibility = View.GONE
      (binding as LoginFragmentTwoFactorAuthenticationSuccessBinding).tvTitle.text =
        ShareBundleHelper.getContextString(R.string.login_two_factor_backup_code)
      (binding as LoginFragmentTwoFactorAuthenticationSuccessBinding).ivClose.setImageResource(R.drawable.common_ic_back)
      // Only this branch asks the server for codes; in type 1 mode the screen relies on the shared
      // view model alone.
      presenter.v2pGenerateBackupCode()
    }

    // Observed in every mode with the fragment as lifecycle owner. Each emission replaces the
    // adapter list, so whichever of this and the presenter result arrives last is what is shown.
    openViewModel.authenticationBackupCodeList.observe(this) {
      backupCodeAdapter.submitList(it)
    }
  }
  //endregion

  override fun initView(view: View) {
    (binding as LoginFragmentTwoFactorAuthenticationSuccessBinding).ivClose.setOnClickListener {
      UiHelpers.navigateBack(view)
    }

    (binding as LoginFragmentTwoFactorAuthenticationSuccessBinding).tvConfirm.setOnClickListener {
      // With loginEnv set, confirm goes to the login screen; otherwise it navigates to the start
      // destination of the current navigation graph.
      if (BuildConfig.loginEnv) {
        UiHelpers.navigateTo(view, R.id.action_authBackupCode_to_login)
      } else {
        val startDestinationId = findNavController().graph.startDestinationId
        UiHelpers.navigateTo(view, startDestinationId)
      }
    }

    (binding as LoginFragmentTwoFactorAuthenticationSuccessBinding).llCopyCode.setOnClickListener {
      var codes: String = ""
      backupCodeAdapter.items.forEach {
        // Joins codes one per line with no trailing newline, so [a, b, c] becomes a\nb\nc. An
        // empty leading entry leaves codes empty, so ["", a, b] also gives a\nb.
        if (TextUtils.isEmpty(codes)) {
          codes += it
        } else {
          codes += "\n${it}"
        }
      }

      toClipboard(codes)
      showToast(ShareBundleHelper.getContextString(R.string.common_copied_successfully))
    }

    (binding as LoginFragmentTwoFactorAuthenticationSuccessBinding).rv.adapter = backupCodeAdapter
    (binding as LoginFragmentTwoFactorAuthenticationSuccessBinding).rv.layoutManager = GridLayoutManager(requireContext(), 3)
  }

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
    return LoginFragmentTwoFactorAuthenticationSuccessBinding.inflate(
      inflater,
      container,
      false
    )
  }

  //region adapter
  class AuthenticationBackupCodeAdapter : BaseQuickAdapter<String, QuickViewHolder>() {
    override fun onCreateViewHolder(
      context: Context,
      parent: ViewGroup,
      viewType: Int
    ): QuickViewHolder {
      // Each cell inflates login_item_backup_code. onBindViewHolder writes the code into its
      // tv_backup_code view and passes a null item straight through as the text.
      return QuickViewHolder(R.layout.login_item_backup_code, parent)
    }

    override fun onBindViewHolder(
      holder: QuickViewHolder,
      position: Int,
      item: String?
    ) {
      holder.getView<CT4TextView>(R.id.tv_backup_code).text = item
    }
  }
  //endregion
}
