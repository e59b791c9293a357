/*
 * A centered XPopup dialog that shows one market early-warning push: its date and content, with
 * two bold buttons at the bottom. The buttons' labels and click handlers are set in onCreate.
 */
package ct4.lib.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.lxj.xpopup.core.CenterPopupView
import ct4.common.entity.market.EarlyWarningPush
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogEarlyWarningRemindBinding
import views.ViewUtils2

/**
 * 行情预警提示框
 */
@SuppressLint("ViewConstructor")
class EarlyWarningRemindDialog(
    activity: Activity,
    val earlyWarningPush: EarlyWarningPush,
    val dismissListener: () -> Unit
) : CenterPopupView(activity) {

    /**
     * Bound in onCreate() from popupImplView, which is inflated from the layout named in
     * getImplLayoutId().
     */
    private lateinit var binding: CommonDialogEarlyWarningRemindBinding

    override fun getImplLayoutId(): Int {
        return R.layout.common_dialog_early_warning_remind
    }

    override fun onCreate() {
        super.onCreate()
        binding = CommonDialogEarlyWarningRemindBinding.bind(popupImplView)

        // The date and content are shown exactly as the push carries them; nothing here reformats
        // them.
        binding.tvTime.setText(earlyWarningPush.date)
        binding.tvContent.setText(earlyWarningPush.content)

        // The button labels are set in code from string resources, resolved through ViewUtils2
        // with this view.
        binding.bottom.btCancel.setText(ViewUtils2.getString(R.string.common_i_know, this))
        binding.bottom.btSure.setText(ViewUtils2.getString(R.string.common_view_detail_abbr, this))
        binding.bottom.btSure.setBold(true)
        binding.bottom.btCancel.setBold(true)

        // The detail button only invokes dismissListener and does not dismiss the popup itself, so
        // the caller's listener decides whether it closes.
        ViewUtils2.setOnSingleClick({
            dismissListener.invoke()
        }, binding.bottom.btSure)
        // The cancel button dismisses without calling dismissListener.
        ViewUtils2.setOnSingleClick({
            dismiss()
        }, binding.bottom.btCancel)
    }

}
