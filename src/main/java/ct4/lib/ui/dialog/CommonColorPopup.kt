/*
 * Popup of colour swatches in a ten-column grid; picking a swatch reports its colour to
 * colorListener and closes the popup. The colours come from the colorSelector array resource, read
 * once when the popup is built. SelectColorAdapter draws each colour as a rounded rectangle and
 * marks the swatch equal to selectedColor.
 */
package ct4.lib.ui.dialog

import com.evretra.commonlib.utils.ScreenUtil

import com.chad.library.adapter4.BaseQuickAdapter
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.databinding.CommonItemColorSelectBinding
import ct4.lib.ui.databinding.CommonPupupColorSelectBinding
import ct4.module.mine.widget.UpDownColorWidget
import density.DensityUtil
import resource.color

class CommonColorPopup(val context: Context) : PopupWindow(context) {
    private val binding = CommonPupupColorSelectBinding.inflate(LayoutInflater.from(context))
    var colorListener: UpDownColorWidget.OnColorSelectListener? = null

    val adapter = run {
        val ta = context.resources.obtainTypedArray(R.array.colorSelector)
        // An entry that cannot be read as a colour becomes -1, the same value that bindItem
        // outlines in grey.
        val data = (0 until ta.length()).mapTo(ArrayList<Int>()) { ta.getColor(it, -1) }
        ta.recycle()
        SelectColorAdapter(data).apply {
            // With 0 as selectedColor, no swatch is marked unless the array itself contains 0.
            selectedColor = 0
        }
    }

    init {
        contentView = binding.getRoot()
        elevation = DensityUtil.dp2px(6f).toFloat()
        // Being focusable and outside-touchable together lets a tap outside the popup close it.
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(null)
        binding.rvColorSelector.setLayoutManager(GridLayoutManager(this.context, 10, GridLayoutManager.VERTICAL, false))
        binding.rvColorSelector.setAdapter(adapter)
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val color = adapter.getItem(position) ?: return@OnItemClickListener
            colorListener?.onColorSelected(color)
            dismiss()
        })
    }

    class SelectColorAdapter(
        data: MutableList<Int>
    ) : BindingQuickAdapter<Int, CommonItemColorSelectBinding>(
        data
    ) {
        var selectedColor: Int = 0

        override fun createBinding(parent: ViewGroup): CommonItemColorSelectBinding {
            return CommonItemColorSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        override fun bindItem(
            holder: BindingQuickAdapter.BindingViewHolder<CommonItemColorSelectBinding>,
            position: Int,
            item: Int,
            payloads: MutableList<Any?>?
        ) {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setColor(item)
            drawable.cornerRadius = DensityUtil.dp2px(4f).toFloat()
            val binding = holder.binding as CommonItemColorSelectBinding
            binding.ivIcon.background = drawable
            binding.root.isSelected = item == selectedColor
            // The entry -1 gets a 1dp grey stroke only while it is not selected; a selected swatch
            // is shown through the root's selected flag instead.
            if (item == -1 && !binding.root.isSelected) {
                drawable.setStroke(ScreenUtil.dp2px(1), holder.color(R.color.color_CCCCCC))
            }
        }

    }
}
