/*
 * A centered XPopup dialog with a single text line. The text names the current platform type,
 * capitalized, and one of two fixed support mailboxes, chosen by whether the primary platform is
 * active.
 */
package ct4.lib.ui.dialog

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import ct4.common.helper.TraderSettings
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogForcedUseBinding
import aop.model.ShareBundleHelper

class ForcedAreaUseDialog(ctx: Context) : CenterPopupView(ctx) {

    private lateinit var binding: CommonDialogForcedUseBinding

    override fun getImplLayoutId(): Int {
        return R.layout.common_dialog_forced_use
    }

    override fun onCreate() {
        super.onCreate()
        binding = CommonDialogForcedUseBinding.bind(popupImplView)
        val curType = TraderSettings.getPlatformType().label()
        // Only the first character is uppercased, so "demo" becomes "Demo". An empty label passes
        // through unchanged, which avoids indexing an empty array.
        val sName =
            if (curType.isNotEmpty()) curType.toCharArray()[0].uppercaseChar() + curType.substring(
                1
            ) else curType
        // The mailbox depends only on isPrimaryPlatform().
        val supportEmail = if (TraderSettings.isPrimaryPlatform()) {
            "support@first-broker.example"
        } else {
            "support@second-broker.example"
        }
        // Both values fill the placeholders of common_forced_detail, in that order.
        binding.tvContent.text =
            ShareBundleHelper.getFormattedString(R.string.common_forced_detail, sName, supportEmail)

    }

}
