/*
 * Bottom-sheet dialog for choosing flash-news tags. setupViews fills the selection view with the
 * given tags. Each single-tag change goes to tagSelectedListener and each all-tags change to
 * allSelectionListener, and both then call onSettingChanged. The title-bar icon and right text are
 * handed to click handlers built from this dialog and a numeric code. Unset listener properties
 * are skipped through safe calls, and onConfirm is fired from onDismiss, so it follows any
 * dismissal.
 */
package ct4.module.news.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.viewbinding.ViewBinding

import app.listener.ClickHandler
import com.evretra.bls.news.analysis.ClickDispatcher
import ct4.base.mvp.dialog.VBDialog
import ct4.lib.ui.R
import ct4.lib.ui.widget.statelayout.BindingStateView
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.news.common.bean.flash.NewsTagBean
import ct4.module.news.common.bean.flash.TagBean
import ct4.module.news.databinding.DialogFlashSettingBinding
import ct4.module.news.flash.FlashFragment.AllSelectionListener
import ct4.module.news.flash.FlashFragment.TagSelectedListener

class FlashSettingDialog(val tags: List<NewsTagBean>) : VBDialog() {

    override fun getAnimStyle(): Int = R.style.ActionSheetDialogAnimation

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDialogGravity(): Int = Gravity.BOTTOM

    override fun setupViews(root: View) = (binding!! as DialogFlashSettingBinding).run {

        if (tags.isEmpty()) {
            // No tags: switch the state layout and center the shown state view
            stateLayout.showState(StateLayout.EMPTY)
            with(stateLayout.currentStateView) {
                if (this is BindingStateView<*>) {
                    // The same params object is changed in place and assigned back, so the view
                    // lays out again with centered gravity.
                    getBinding().root.layoutParams =
                        (getBinding().root.layoutParams as FrameLayout.LayoutParams).also { l ->
                            l.gravity = Gravity.CENTER
                        }
                }
            }
        }

        selectionView.data = tags
        titleBar.setIconClickListener(true, ClickHandler(this@FlashSettingDialog, 19))
        titleBar.setRightTvClickListener(ClickDispatcher(this@FlashSettingDialog, 17))

        selectionView.setOnSelectedChangeListener {
            // The typed tag listener runs before the general change hook, and the item is cast to
            // TagBean for it.
            tagSelectedListener?.invoke(it as TagBean)
            onSettingChanged?.invoke()
        }
        selectionView.setOnAllSelectionEventListener {
            allSelectionListener?.invoke(it as NewsTagBean)
            onSettingChanged?.invoke()
        }
    }

    /**
     * These are read when an event fires, so they may be assigned after setupViews has run.
     */
    var tagSelectedListener: TagSelectedListener? = null
    var allSelectionListener: AllSelectionListener? = null

    /** Runs on every tag change. */
    var onSettingChanged: (() -> Unit)? = null

    /** Runs when the choice is saved from the title bar. */
    var onSettingsSaved: (() -> Unit)? = null

    /** Runs once the dialog has closed, saved or not. */
    var onConfirm: (() -> Unit)? = null

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        onConfirm?.invoke()
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        DialogFlashSettingBinding.inflate(inflater, container, false)
}
