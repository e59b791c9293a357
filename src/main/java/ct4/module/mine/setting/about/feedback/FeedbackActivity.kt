/*
 * Feedback screen that inflates the feedback layout and fills the category label and suggestion
 * text from the launching intent. The category row opens a single-choice dialog answered by
 * CategoryPickedCallback. The add-image button launches an image-only picker whose result goes to
 * PicturesUploadCallback, and confirm is handled by ConfirmClickListener. As the FeedbackView, it
 * shows a toast when a post fails, and on success it shows a toast and closes the screen.
 */
package ct4.module.mine.setting.about.feedback

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.viewbinding.ViewBinding
import aop.model.ShareBundleHelper
import ct4.base.mvp.PresenterLazy
import ct4.common.helper.MediaPickerRegistrar
import ct4.common.simpleRouter.Route
import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.SingleChoiceListDialog
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import app.module.mine.R
import ct4.module.mine.databinding.MineActivityFeedbackBinding

@Route(key = "MINE_FEEDBACK_ACTIVITY", type = 0)
class FeedbackActivity : CT4BaseMVPActivity<ViewBinding>(),
    FeedbackView {

    lateinit var pickImageLauncher : ActivityResultLauncher<PickVisualMediaRequest>

    /**
     * Labels are listed in type order 1, 2, 3, so a label's index plus one is its type;
     * ConfirmClickListener relies on the same order.
     */
    val categories = listOf(1, 2, 3).map { type ->
        when (type) {
            1 -> ShareBundleHelper.getContextString(ct4.common.R.string.mine_feedback_account)
            2 -> ShareBundleHelper.getContextString(ct4.common.R.string.mine_security)
            3 -> ShareBundleHelper.getContextString(ct4.common.R.string.mine_inappropriate_content)
             else -> ""
        }
    }

    /**
     * The presenter is resolved lazily against this activity's view-model store and default
     * factory.
     */
    val presenter: FeedbackPresenter by PresenterLazy(
        FeedbackPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    override fun createBinding(): ViewBinding {
        return MineActivityFeedbackBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // Type defaults to 1, and a value outside 1..3 leaves the label empty.
        val type = intent.getIntExtra("common_type_key", 1)
        val context = intent.extras?.getString("common_data_key")
        (binding!! as MineActivityFeedbackBinding).run {
            tvFeedbackCategory.text = when (type) {
                1 -> ShareBundleHelper.getContextString(ct4.common.R.string.mine_feedback_account)
                2 -> ShareBundleHelper.getContextString(ct4.common.R.string.mine_security)
                3 -> ShareBundleHelper.getContextString(ct4.common.R.string.mine_inappropriate_content)
                else -> ""
            }
            if (!context.isNullOrBlank()) {
                suggestionsEdit.setText(context)
            }
            layoutFeedbackCategory.setOnClickListener {
                // The current label's index preselects the dialog choice; an empty or unknown
                // label gives -1.
                val dialog = SingleChoiceListDialog(this@FeedbackActivity, getString(ct4.common.R.string.mine_feedback_category), categories, categories.indexOf(tvFeedbackCategory.text.toString()), CategoryPickedCallback(this@FeedbackActivity))
                dialog.show()
            }

            pickImageLauncher = MediaPickerRegistrar.registerPicker(
                this@FeedbackActivity,
                false,
                PicturesUploadCallback(this@FeedbackActivity)
            )
            addImage.setOnClickListener {
                MediaPickerRegistrar.launchPicker(pickImageLauncher, PickVisualMedia.ImageOnly)
            }
            confirm.setOnClickListener(ConfirmClickListener(this@FeedbackActivity))
        }
    }

    override fun showNetworkError() {
        ToastUtils.show(getString(R.string.common_network_error))
    }

    override fun onFeedbackSuccess() {
        ToastUtils.show(getString(R.string.mine_feedback_success))
        // finish() follows the success toast, so the screen closes only after a successful post.
        finish()
    }
}
