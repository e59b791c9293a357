package ct4.base.mvp.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.viewbinding.ViewBinding

/**
 * A dialog fragment built on a ViewBinding: the subclass inflates its binding, fills its views in
 * setupViews and says where the window sits (width, gravity, animation).
 */
abstract class VBDialog : AppCompatDialogFragment() {

    var binding: ViewBinding? = null

    /** The window animation style, 0 for none. */
    abstract fun getAnimStyle(): Int

    /** The window width (px or a LayoutParams constant). */
    abstract fun getDialogWidth(): Int

    abstract fun getDialogGravity(): Int

    abstract fun setupViews(view: View)

    /** Fills the views with the dialog's data once they are set up. */
    open fun bindReminderData() {}

    /** Whether a touch outside the dialog closes it. */
    open fun isOutsideTouchable(): Boolean = false

    /** The dialog's binding; a subclass provides this or getViewBinding. */
    open fun createViewBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        getViewBinding(inflater, container)

    open fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        throw IllegalStateException("${javaClass.simpleName} provides no view binding")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = createViewBinding(inflater, container ?: FrameLayout(inflater.context))
        binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(isOutsideTouchable())
        setupViews(view)
        bindReminderData()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(getDialogGravity().takeIf { it != 0 } ?: Gravity.CENTER)
        if (getAnimStyle() != 0) window.setWindowAnimations(getAnimStyle())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
