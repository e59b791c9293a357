/*
 * Applies a choice from the category dialog by writing the chosen item's title into the feedback
 * screen's category label, which ConfirmClickListener later reads to work out the feedback type.
 */
package ct4.module.mine.setting.about.feedback

import ct4.lib.ui.dialog.SingleChoiceListDialog
import ct4.module.mine.databinding.MineActivityFeedbackBinding

class CategoryPickedCallback(private val activity: FeedbackActivity)
                            : (SingleChoiceListDialog.ChoiceItemBean) -> Unit {
    override fun invoke(item: SingleChoiceListDialog.ChoiceItemBean) {
        (activity.binding!! as MineActivityFeedbackBinding)
                .tvFeedbackCategory
                .text = item.title
    }
}
