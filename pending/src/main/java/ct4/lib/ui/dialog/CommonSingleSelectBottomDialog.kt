/*
 * Shows a bottom sheet listing strings with a check mark on one row, and reports which row was
 * tapped. In onCreate the dialog hands the items and the starting index to ItemAdapter. The
 * adapter's item click listener then passes the tapped position to callback and closes the dialog.
 * The adapter reads selectedIndex only while binding rows, so it is set before the adapter is
 * attached to the list.
 */
package ct4.lib.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.databinding.CommonDialogBottomSingleSelectBinding
import ct4.lib.ui.databinding.CommonItemSingleSelectDialogBinding

class CommonSingleSelectBottomDialog(
    context: Context,
    private val selectedIndex: Int,
    private val items: ArrayList<String>,
    private val callback: (Int) -> Unit
) : BottomSheetDialog(context, R.style.cornerBottomSheetDialog) {

    private val binding = CommonDialogBottomSingleSelectBinding.inflate(LayoutInflater.from(context), null, false)

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding was inflated with a null parent, so it has no layout params of its own; full
        // width and content height are given before it becomes the content view.
        binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val adapter = ItemAdapter(items)
        adapter.selectedIndex = selectedIndex
        binding.recyclerView.adapter = adapter
        // The callback runs before dismiss and gets the tapped row's position, e.g. tapping the
        // third row passes 2.
        adapter.onItemClickListener = BindingQuickAdapter.OnItemClickListener { _, _, pos ->
            callback.invoke(pos)
            dismiss()
        }
    }

    class ItemAdapter(
        data: MutableList<String>,
    ) : BindingQuickAdapter<String, CommonItemSingleSelectDialogBinding>(
        data
    ) {
        var selectedIndex: Int = 0

        override fun createBinding(parent: ViewGroup): CommonItemSingleSelectDialogBinding {
            return CommonItemSingleSelectDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        override fun bindItem(
            holder: BindingQuickAdapter.BindingViewHolder,
            position: Int,
            item: String,
            payloads: MutableList<Any?>?
        ) {
            val binding = holder.binding as CommonItemSingleSelectDialogBinding
            binding.tvTitle.text = item
            // Resource 0 clears the image, so only the row at selectedIndex shows the mark; an
            // index outside the list marks no row.
            binding.ivSelect.setImageResource(if (selectedIndex == position) R.drawable.common_ic_check else 0)
            holder.itemView.setOnClickListener(ItemClickListener(this, position))
        }

    }
}
