/*
 * Shows a bottom popup whose onCreate binds the inflated layout, attaches click listeners to the
 * policy icon, the close icon and the register view, fills the policy text with clickable links,
 * and sets the account text from getAccount. The link text is built by appendClickableSpans, and
 * each tap on a link is handed to PolicyLinkHandler, which opens the COMMON_WEB_ACTIVITY route.
 */
package ct4.module.login.common.dialog

import aop.model.ShareBundleHelper
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import app.callback.ClickDispatcher2
import app.listener2.SwitchClickListener
import com.evretra.bls.market.choicenewsdetail.view.ClickDispatchListener
import com.lxj.xpopup.core.BottomPopupView
import ct4.common.simpleRouter.RouteBuilder
import ct4.lib.ui.ktx.appendClickableSpans
import ct4.module.login.R
import ct4.module.login.databinding.LoginDialogAutoRegisterBinding
import views.ViewUtils2

class AutoRegisterDialog protected constructor() : BottomPopupView(null) {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    lateinit var binding: LoginDialogAutoRegisterBinding

    override fun getImplLayoutId() = R.layout.login_dialog_auto_register

    override fun onCreate() {
        // binding is lateinit, so it must be assigned here before any step below touches a view;
        // reading it before onCreate throws.
        binding = LoginDialogAutoRegisterBinding.bind(popupImplView)

        binding.ivPolicy.setOnClickListener (ClickDispatcher2(this,10))
        binding.ivClose.setOnClickListener(ClickDispatchListener(this,6))
        // 设置可点击链接
        initClickableSpans()
        ViewUtils2.bindClick(SwitchClickListener(this,6), binding.tvRegister)
        binding.tvAccount.setText(getAccount())
    }

    private fun initClickableSpans() {
        // Without LinkMovementMethod the clickable spans get no taps, and the transparent
        // highlight keeps a tapped link from getting a coloured background.
        binding.tvPolicy.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPolicy.highlightColor = Color.TRANSPARENT
        val builder = SpannableStringBuilder()
        builder.appendClickableSpans(
            R.string.login_register_agree_policy,
            ShareBundleHelper.getContextString(R.string.login_terms_service),
            ShareBundleHelper.getContextString(R.string.login_privacy_policy),
            action = PolicyLinkHandler
        )
        binding.tvPolicy.text = builder
    }
    /**
     * Used as the action for appendClickableSpans; it receives an Int index, and both branches
     * navigate to the web route with the same extra.
     */
    private object PolicyLinkHandler : (Int) -> Unit {
        override fun invoke(index: Int) {
            if (index==0){
                RouteBuilder(path = "COMMON_WEB_ACTIVITY").apply { putExtra("", "common_data_key") }.navigate()
            }else{
                RouteBuilder(path = "COMMON_WEB_ACTIVITY").apply { putExtra("", "common_data_key") }.navigate()
            }
        }
    }
    fun getAccount(): String? {
        return null
    }
}
