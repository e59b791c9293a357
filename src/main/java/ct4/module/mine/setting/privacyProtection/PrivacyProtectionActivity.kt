package ct4.module.mine.setting.privacyProtection

import androidx.viewbinding.ViewBinding
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.mine.databinding.MineActivityPrivacyProtectionBinding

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
        binding!!.backgroundHoldTime.setOnClickListener {
            // Tapping the row only clears the checkbox; it never sets it.
            if (binding!!.backgroundHoldCb.isChecked) {
                binding!!.backgroundHoldCb.isChecked=false
            }
        }
        //修改手势密码
        binding!!.modifyGesturePassword.setOnClickListener {

        }
    }

    companion object {
        const val DEFAULT_TYPE = 0

    }
}
