/*
 * Shows a dropdown list of strings anchored to a view, highlights one entry and reports the tapped
 * one. PopupOptions holds the anchor, placement, items, selection and callbacks. Builder is a
 * second way to fill those options, and the secondary constructor turns it into PopupOptions. The
 * binding and adapter are built from the options as properties, then init wires up the window
 * size, divider, adapter and listeners, so every setting must be in the options before
 * construction. A tap invokes the item callback and then dismisses the popup, which fires the
 * dismiss callback.
 */
package com.evretra.bls.uilib.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import resource.getColorOf
import com.evretra.bls.news.analysis.AnalysisMainFragment
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.adapter.BindingAdapter
import ct4.lib.ui.adapter.DivideItemDecoration
import com.evretra.bls.uilib.databinding.CommonItemSpinnerBinding
import com.evretra.bls.uilib.databinding.CommonPopupMenuBinding
import com.evretra.commonlib.utils.ScreenUtil

/**
 * -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both sizes; init then replaces the width with
 * options.width.
 */
class CommonSpinnerPopup(val options: PopupOptions) : PopupWindow(-2, -2) {



    class PopupOptions(val target: View) {

        var offsetX = 0 // 对于单独使用在UI布局中的popup来说，这个值提供微调
        var offsetY = 0 // 对于单独使用在UI布局中的popup来说，这个值提供微调
        var gravity = Gravity.BOTTOM or Gravity.START // 弹窗前进方向，默认向左下角

        /**
         * measuredWidth is read once, when the options are created, so the target should already
         * be measured or the value is 0.
         */
        var width = target.measuredWidth  // 宽度默认
        val height = -2  // 高度默认根据Item数量自动确定

        val scale = 1F // 放大系数

        var showDivider = false // 是否显示分隔线

        var selected: String = "" // 设置当前选中项

        var items: List<String> = emptyList()

        var onDismissCallback : (() -> Unit)? = null // 关闭时回调

        /**
         * Receives the tapped string from the adapter's list and runs before the popup is
         * dismissed.
         */
        var callback: ((Any?)->Unit)? = null
    }




    /**
     * Inflated without a parent because init makes its root the popup's content view.
     */
    val binding = CommonPopupMenuBinding.inflate(LayoutInflater.from(options.target.context), null, false)
    /**
     * Declared above init so the adapter exists when init attaches it; the selection is copied
     * once, so later changes to options.selected do not reach it.
     */
    val adapter = RvAdapter(options.items).apply {

        selectedItem = options.selected
    }


    /**
     * The options under the names the unit pickers set: [onItemSelected] gets the picked text and
     * its index, [onDismiss] runs on every dismissal; [checkable] marks the selected row.
     */
    class Builder(val target: View) {
        var items: List<String> = emptyList()
        var selectedItem: String = ""
        var checkable = false
        var width = target.measuredWidth
        var gravity = Gravity.BOTTOM or Gravity.START
        var xOffset = 0
        var yOffset = 0
        var onItemSelected: ((String, Int) -> Unit)? = null
        var onDismiss: (() -> Unit)? = null
    }

    /**
     * Copies the Builder fields into PopupOptions before the primary constructor runs.
     */
    constructor(builder: Builder) : this(PopupOptions(builder.target).apply {
        items = builder.items
        // Without checkable, the selection text is cleared, so selectedItem is not carried over.
        selected = if (builder.checkable) builder.selectedItem else ""
        width = builder.width
        gravity = builder.gravity
        offsetX = builder.xOffset
        offsetY = builder.yOffset
        onDismissCallback = builder.onDismiss
        // Wraps onItemSelected to add the index. indexOf returns the first match, so with items A,
        // B, A a tap on the third row reports index 0.
        callback = { item -> builder.onItemSelected?.invoke(item as String, builder.items.indexOf(item)) }
    })

    fun show() = showAtAnchor()
    /** 适用于作为独立popup使用 */
    fun showAtAnchor(){

        // With the default BOTTOM or START gravity, the popup opens below the anchor and aligns to
        // its start edge, shifted by the offsets.
        showAsDropDown(options.target, options.offsetX, options.offsetY, options.gravity)
    }


    init {
        contentView = binding.root
        width = options.width
        if(options.height != -2) height = options.height
        elevation = ScreenUtil.dp2px(6F).toFloat()
        isOutsideTouchable = true
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it.
        isFocusable = true

        if(options.showDivider){
            // Added only when showDivider is set; the divider is 0.5 dp thick and inset 20 dp at
            // each end.
            binding.rvMenu.addItemDecoration(DivideItemDecoration(
                DIVIDE_WIDTH = ScreenUtil.dp2px(0.5F),
                DIVIDE_COLOR = ContextCompat.getColor(options.target.context, R.color.grey_2),
                START_PADDING = ScreenUtil.dp2px(20F),
                END_PADDING = ScreenUtil.dp2px(20F),
            ))
        }

        binding.rvMenu.adapter = adapter
        adapter.setOnItemClickListener { position, item ->
            options.callback?.invoke(adapter.items[position])
            dismiss()
        }


        // Fires on every dismissal: an item tap, an outside touch or a direct dismiss call.
        setOnDismissListener {
            options.onDismissCallback?.invoke()
        }


        // 缩放：
        if(options.scale != 1F) binding.apply {
            root.scaleX = options.scale
            root.scaleY = options.scale

            root.visibility = View.INVISIBLE
            root.post { root.visibility = View.INVISIBLE }
        }


    }






    /**
     * Renders each string as a row and styles the row equal to selectedItem as selected.
     */
    class RvAdapter : BindingAdapter<Any, ViewBinding> {


        /**
         * Compared with each item by equality; null or a value not in the list leaves every row
         * unselected.
         */
        var selectedItem: String? = null

        constructor() : super() {}
        constructor(list: List<String>) : super(list) {}

        override fun createViewBinding(parent: ViewGroup): ViewBinding {
            return CommonItemSpinnerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        override fun bindViewHolder(holder: BindingAdapter.BindingViewHolder<ViewBinding>,
                                    position: Int,
                                    item: Any,
                                    payloads: MutableList<Any?>?
        ) {
            // Items must be strings; the cast throws for any other type.
            item as String
            val binding = holder.viewBinding as CommonItemSpinnerBinding

            binding.tvName.text = item

            // The selected row is bold in the accent color. The else branch resets both, because
            // recycled holders keep their earlier styling.
            if(item == selectedItem){
                binding.tvName.isBold = true
                binding.tvName.setTextColor(getColorOf(holder, R.color.color_00C89C))
            } else {
                binding.tvName.isBold = false
                binding.tvName.setTextColor(getColorOf(holder, R.color.font_1))
            }
        }
    }
}
