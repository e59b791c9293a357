package ct4.module.login.guide

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import clicks.GuideCloseClickListener
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.login.databinding.LoginActivityAuthGuideBinding
import listeners.GuideCancelClickListener
import listeners.GuideStartClickListener

/**
 * LoginActivity.onLoginSuccess navigates by this route key, so the key must stay the same on both
 * sides.
 */
@Route(key = "BIOMETRIC_AUTH_ACTIVITY", type = 0)
class BiometricAuthGuideActivity : CT4BaseMVPActivity() {

    companion object {
        const val requestCode = 0
    }

    /**
     * The inflated binding is later cast to LoginActivityAuthGuideBinding, so this must keep
     * returning that type.
     */
    override fun createBinding(): ViewBinding {
        return LoginActivityAuthGuideBinding.inflate(LayoutInflater.from(this))
    }

    override fun setViewAfter() {
        super.setViewAfter()
        (binding!! as LoginActivityAuthGuideBinding).ivClose.setOnClickListener(
            GuideCloseClickListener(this, 15)
        )

        (binding!! as LoginActivityAuthGuideBinding).tvCancel.setOnClickListener(
            GuideCancelClickListener(this, 13)
        )

        (binding!! as LoginActivityAuthGuideBinding).tvStart.setOnClickListener(
            GuideStartClickListener(this, 12)
        )
    }

}
