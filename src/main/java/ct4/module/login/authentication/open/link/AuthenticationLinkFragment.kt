/*
 * Shows the authenticator secret and its QR image from the activity-scoped view model, lets the
 * user copy the secret, and moves on to the code entry step. initObserver subscribes to
 * authenticationGoogle. Each value writes the secret text and, when a QR payload is present,
 * decodes it from Base64 into a bitmap. initViews wires close, next and copy, and builds the title
 * from the capitalised trader type label.
 */
package ct4.module.login.authentication.open.link

import aop.model.ShareBundleHelper
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import ct4.common.helper.TraderSettings
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.login.R
import ct4.module.login.authentication.open.AuthenticationOpenViewModel
import ct4.module.login.databinding.LoginFragmentTwoFactorAuthenticationLinkBeemarketsBinding

class AuthenticationLinkFragment : CT4BaseMVPFragment<LoginFragmentTwoFactorAuthenticationLinkBeemarketsBinding>() {

    private val viewModel by activityViewModels<AuthenticationOpenViewModel>()

    override fun initObserver() {
        activity?.let {
            // LiveData delivers its latest value to a new observer, so data loaded before this
            // screen opened still fills it in.
            viewModel.authenticationGoogle.observe(it) {
                binding.tvKey.text = it.googleAuthSecret ?: ""
                // When qrcode is null, the image from an earlier value stays shown. If the decoded
                // bytes are not a readable image, decodeByteArray returns null and the view is
                // cleared.
                if (it.qrcode != null) {
                    val encode = Base64.decode(it.qrcode, Base64.DEFAULT)
                    val bitmap = BitmapFactory.decodeByteArray(encode, 0, encode.size)
                    binding.ivQrNum.setImageBitmap(bitmap)
                }
            }
        }

    }

    //<editor-fold desc="添加监听">
    override fun initViews(view: View) {
        binding.ivClose.setOnClickListener { findNavController().popBackStack() }
        binding.tvNext.setOnClickListener { findNavController().navigate(R.id.action_link_to_code) }
        binding.llKey.setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copy takes whatever tvKey currently shows, which is empty when the secret was
            // null.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, binding.tvKey.text))
        }
        var market = TraderSettings.cloudTraderType.label()
        // This guard is needed because market[0] would throw on an empty label. Otherwise only the
        // first character is uppercased, so "abc" becomes "Abc".
        if (market.isNotEmpty()) {
            market = market[0].uppercaseChar().toString() + market.substring(1)
        }
        binding.tvTitle.text = ShareBundleHelper.getFormattedString(R.string.login_link_bee_markets, market)
    }

    //</editor-fold>
    //<editor-fold desc="初始化控件">
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LoginFragmentTwoFactorAuthenticationLinkBeemarketsBinding {
        return LoginFragmentTwoFactorAuthenticationLinkBeemarketsBinding.inflate(inflater, container, false)
    }

    //</editor-fold>
}
