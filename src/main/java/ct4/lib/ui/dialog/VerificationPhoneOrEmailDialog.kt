/*
 * A bottom XPopup that asks the user to verify an email. onCreate binds the layout, fills the tip
 * and the input hint from string resources and clears the phone text. Both the confirm and cancel
 * buttons simply dismiss the popup.
 */
package ct4.lib.ui.dialog

import com.lxj.xpopup.core.BottomPopupView
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogVerificationBinding
import aop.model.ShareBundleHelper

/**
 * 验证手机或者邮箱弹框
 */
class VerificationPhoneOrEmailDialog protected constructor() : BottomPopupView(null) {

    /**
     * The binding is public and lateinit, so reading it before onCreate throws.
     */
    lateinit var binding: CommonDialogVerificationBinding

    override fun getImplLayoutId(): Int {
        return R.layout.common_dialog_verification
    }

    override fun onCreate() {
        super.onCreate()
        binding = CommonDialogVerificationBinding.bind(popupImplView)
        binding.tvTip.setText(ShareBundleHelper.getContextString(R.string.login_dialog_verification_email))
        binding.etInput.hint = ShareBundleHelper.getContextString(R.string.login_dialog_verification_full_email)
        binding.tvPhone.text = null
        // Confirm does not read etInput; like cancel, it only closes the popup.
        binding.tvConfirm.setOnClickListener {
            dismiss()
        }

        binding.tvCancel.setOnClickListener {
            dismiss()
        }

    }

}
