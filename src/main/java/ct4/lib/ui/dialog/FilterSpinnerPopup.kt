/*
 * A holder class whose only content is a nested RecyclerView adapter. The adapter binds string
 * items to rows inflated from the common spinner item layout.
 */
package ct4.lib.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.databinding.BmCommonItemSpinnerBinding

class FilterSpinnerPopup {

    class RvAdapter : BindingQuickAdapter<String, BmCommonItemSpinnerBinding>() {

        /**
         * Rows are inflated without attaching to the parent, because the RecyclerView adds them
         * itself.
         */
        override fun createBinding(group: ViewGroup): BmCommonItemSpinnerBinding {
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
