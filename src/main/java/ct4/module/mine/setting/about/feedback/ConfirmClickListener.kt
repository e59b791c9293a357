/*
 * Validates and submits the feedback form when confirm is clicked. It reads the suggestion,
 * contact and category label from the activity's binding and maps the label to a numeric type. It
 * then posts a MineFeedbackParam through the presenter's model inside launchWithCatch and routes
 * the outcome back to the presenter's view.
 */
package ct4.module.mine.setting.about.feedback

import android.text.TextUtils
import android.view.View
import aop.model.ShareBundleHelper
import ct4.common.param.MineFeedbackParam
import ct4.common.utils.ToastUtils
import app.module.mine.R
import ct4.module.mine.databinding.MineActivityFeedbackBinding

class ConfirmClickListener(private val activity: FeedbackActivity)
    : View.OnClickListener {

    override fun onClick(view: View) {
        val binding = activity.binding!! as MineActivityFeedbackBinding
        val text = binding.suggestionsEdit.text.toString()
        // A blank suggestion stops here with a toast, so nothing is posted.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(activity.getString(R.string.mine_feedback_empty))
            return
        }
        val phone = binding.contactEdit.text.toString()
        val category = binding.tvFeedbackCategory.text
        // The feedback type is the one whose label matches the selected category, account by default
        val param = MineFeedbackParam(
                listOf(1, 2, 3)
                    .find {
                        when (it) {
                            1 -> ShareBundleHelper.getContextString(ct4.common.R.string.mine_feedback_account)
                            2 -> ShareBundleHelper.getContextString(ct4.common.R.string.mine_security)
                            3 -> ShareBundleHelper.getContextString(ct4.common.R.string.mine_inappropriate_content)
                            else -> ""
                        } == category.toString()
                    } ?: 1,
                text,
                phone
            )
        val presenter = activity.presenter
        presenter.launchWithCatch( {
            val result = presenter.model.postAppFeedFile(param)
            // A non-success response shows the view's network-error toast, and the second lambda
            // toasts the message it is given. The view is nullable, so a detached view gets no
            // callback.
            if (result.completeSuccess) {
                presenter.view?.onFeedbackSuccess()
            }
            else {
                presenter.view?.showNetworkError()
            }
        }) {
            ToastUtils.show(it.message)
        }
    }

}
