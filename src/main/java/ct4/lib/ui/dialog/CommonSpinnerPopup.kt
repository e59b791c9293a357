/*
 * Dropdown popup anchored on a CT4TextView. It lists SpinnerItem names, highlights the one whose
 * name equals params.title, and passes the tapped item's id, or its name when the id is null, to
 * params.callback before closing. SpinnerParams carries the settings and is read once in init.
 * RvAdapter is an inner class, so each bind can read params.textGravity.
 */
package ct4.lib.ui.dialog

import com.evretra.commonlib.utils.ScreenUtil

import com.chad.library.adapter4.BaseQuickAdapter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.adapter.DivideItemDecoration
import ct4.lib.ui.databinding.BmCommonItemSpinnerBinding
import ct4.lib.ui.databinding.CommonPopupSpinnerBinding
import ct4.lib.ui.widget.CT4TextView
import app.module.news.calendar.detail.SpinnerOptionHandler
import density.DensityUtil
import resource.color

class CommonSpinnerPopup<T>(
    private val params: SpinnerParams<T>
) : PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
    private val adapter : RvAdapter<T>

    init {
        val target = params.target
        val context = target.context
        val binding = CommonPopupSpinnerBinding.inflate(LayoutInflater.from(context), null, false)
        adapter = RvAdapter(params.title, params.items)
        contentView = binding.root
        width = params.width
        // The constructor already set WRAP_CONTENT, so the height is overridden only when any
        // other value was chosen.
        val height = params.height
        if (height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            this.height = height
        }
        elevation = ScreenUtil.dp2px(6).toFloat()
        isOutsideTouchable = true
        isFocusable = true

        // Rows get a DivideItemDecoration built from 0.5dp and grey_g7 only when hasDivider is
        // set.
        if (params.hasDivider) {
            binding.rvData.addItemDecoration(
                DivideItemDecoration(
                    DensityUtil.dp2px(0.5f),
                    ContextCompat.getColor(target.context, R.color.grey_g7),
                    0,
                    0,
                    false
                )
            )
        }
        binding.rvData.adapter = adapter
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@OnItemClickListener
            // Sends a one-element array: an item with id 42 gives [42], and a null id with the
            // name "A" gives ["A"].
            params.callback?.invoke(datas = arrayOf(item.id ?: item.name))
            dismiss()
        })
    }

    class SpinnerParams<T>(
        val target : CT4TextView
    ) {
        var title = String()
        var callback : SpinnerOptionHandler?= null
        var items : List<SpinnerItem<T>> = emptyList()
        /**
         * These take target.measuredWidth at the moment SpinnerParams is built, which is 0 if the
         * target has not been measured yet.
         */
        var minWidth = target.measuredWidth
        var maxWidth = target.measuredWidth
        var minHeight = 0
        var maxHeight = 0
        var width = target.measuredWidth
        var height = ViewGroup.LayoutParams.WRAP_CONTENT
        val textGravity = Gravity.CENTER_VERTICAL
        var gravity = Gravity.START or Gravity.BOTTOM
        var enabled = false
        var hasDivider = false

    }

    class SpinnerItem<T>{
        var name : String = String()
        var id : Long?= null
    }

    inner class RvAdapter<T>(
        var selectedName: String,
        data: List<SpinnerItem<T>>
    ) : BindingQuickAdapter<SpinnerItem<T>, BmCommonItemSpinnerBinding>(
        data
    ) {
        override fun createBinding(parent: ViewGroup): BmCommonItemSpinnerBinding {
            return BmCommonItemSpinnerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        override fun bindItem(
            holder: BindingQuickAdapter.BindingViewHolder<BmCommonItemSpinnerBinding>,
            position: Int,
            item: SpinnerItem<T>,
            payloads: MutableList<Any?>?
        ) {
            val binding = holder.binding as BmCommonItemSpinnerBinding
            binding.tvName.text = item.name
            binding.tvName.gravity = params.textGravity
            // Matching is by name, so if two items share a name both are highlighted; the default
            // empty title matches only an item with an empty name.
            if(item.name == selectedName){
                binding.tvName.setBold(true)
                binding.tvName.setTextColor(holder.color(R.color.theme_t6))
            } else {
                binding.tvName.setBold(false)
                binding.tvName.setTextColor(holder.color(R.color.font_c1))
            }
        }
    }
}
