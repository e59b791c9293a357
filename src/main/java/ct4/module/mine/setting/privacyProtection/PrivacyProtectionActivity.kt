package ct4.module.mine.setting.privacyProtection

import androidx.viewbinding.ViewBinding
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.mine.databinding.MineActivityPrivacyProtectionBinding
import prefs.PreferenceStore

/**
 * The route type refers to DEFAULT_TYPE from the companion object.
 */
@Route(key = "MINE_ASSET_PRIVACY_PROTECTION_ACTIVITY", type = PrivacyProtectionActivity.DEFAULT_TYPE)
class PrivacyProtectionActivity : CT4BaseMVPActivity<MineActivityPrivacyProtectionBinding>() {


    override fun createBinding(): MineActivityPrivacyProtectionBinding {
        return MineActivityPrivacyProtectionBinding.inflate(layoutInflater)
    }
    override fun initViews() {
        //后台隐藏金额
        // The choice is kept: it shows again when the screen reopens.
        binding!!.backgroundHoldCb.isChecked = PreferenceStore.getBoolean(PreferenceStore.instance.storage, BACKGROUND_HIDE_KEY, false)
        binding!!.backgroundHoldCb.setOnCheckedChangeListener { _, checked ->
            PreferenceStore.instance.putBoolean(BACKGROUND_HIDE_KEY, checked)
        }
        binding!!.backgroundHoldTime.setOnClickListener {
            // Tapping the row turns the checkbox over, as a tap on the checkbox does.
            binding!!.backgroundHoldCb.isChecked = !binding!!.backgroundHoldCb.isChecked
        }
        //修改手势密码
        binding!!.modifyGesturePassword.setOnClickListener {

        }
    }

    companion object {
        const val DEFAULT_TYPE = 0

        /** Whether amounts are hidden while the app is in the background. */
        const val BACKGROUND_HIDE_KEY = "KEY_BACKGROUND_HIDE_AMOUNT"

    }
}
