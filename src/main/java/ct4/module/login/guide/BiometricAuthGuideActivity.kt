/*
 * Presents the biometric authentication guide, opened through the router key
 * "BIOMETRIC_AUTH_ACTIVITY". createBinding supplies the guide layout, and initListeners attaches
 * the close icon, the cancel text and the start text to click handlers, each built with this
 * activity and its own integer.
 */
package ct4.module.login.guide

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.click.ClickDispatcher
import app.click.ClickHandler
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.login.databinding.LoginActivityAuthGuideBinding
import app.ui.click.ClickDispatcher2

@Route(key = "BIOMETRIC_AUTH_ACTIVITY", type = 0)
class BiometricAuthGuideActivity : CT4BaseMVPActivity<ViewBinding>() {

    companion object {
        const val requestCode = 0
    }

    override fun createBinding(): ViewBinding {
        return LoginActivityAuthGuideBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * The casts rely on createBinding having produced the guide binding, and binding!! throws if
     * the base class has not set it before this runs.
     */
    override fun initListeners() {
        super.initListeners()
        (binding!! as LoginActivityAuthGuideBinding).ivClose.setOnClickListener(
            ClickDispatcher2(this, 15)
        )

        (binding!! as LoginActivityAuthGuideBinding).tvCancel.setOnClickListener(
            ClickDispatcher(this, 13)
        )

        (binding!! as LoginActivityAuthGuideBinding).tvStart.setOnClickListener(
            ClickHandler(this, 12)
        )
    }

}
