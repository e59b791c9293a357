/*
 * A drop-down style popup built on XPopup's AttachPopupView, which places it next to an anchor
 * view, with its content inflated from common_xpopup_spinner. Its nested RvAdapter binds a list of
 * plain strings to rows inflated from the common spinner item layout.
 */
package ct4.lib.ui.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lxj.xpopup.core.AttachPopupView
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.databinding.BmCommonItemSpinnerBinding
import ct4.lib.ui.databinding.CommonXpopupSpinnerBinding

@SuppressLint("ViewConstructor")
class SpinnerXPopup protected constructor() : AttachPopupView(null) {

    private val binding: CommonXpopupSpinnerBinding
        get() = throw NullPointerException()

    val builder: Builder?
        get() = null

    /**
     * XPopup inflates this layout as the popup's implementation view.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.common_xpopup_spinner
    }

    override fun getPopupWidth(): Int {
        throw NullPointerException()
    }

    override fun getMaxHeight(): Int {
        throw NullPointerException()
    }

    override fun k() {
        throw NullPointerException()
    }

    override fun n() {
        if (f) {
            throw NullPointerException()
        }
        super.n()
    }

    override fun l() {
        super.l()
        throw NullPointerException()
    }

    class Builder

    /**
     * The adapter's data is a list of strings. Each row gets its own spinner item binding, created
     * in createBinding.
     */
    class RvAdapter : BindingQuickAdapter<String, BmCommonItemSpinnerBinding>() {

        override fun createBinding(group: ViewGroup): BmCommonItemSpinnerBinding {
            // attachToParent is false because the RecyclerView adds each row to its parent itself.
            return BmCommonItemSpinnerBinding.inflate(
                LayoutInflater.from(group.context),
                group,
                false
            )
        }

        override fun convert2(
            holder: BindingViewHolder<BmCommonItemSpinnerBinding>,
            position: Int,
            item: String,
            payloads: List<Any>?
        ) {
            throw NullPointerException()
        }

    }

}
