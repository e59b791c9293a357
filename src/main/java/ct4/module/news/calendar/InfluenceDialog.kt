/*
 * Reads a CalendarBean from the arguments, lists the names of its upDowns and highlights the one
 * matching the bean's showSymbol. A tap calls onItemSelectChange with the name and dismisses the
 * sheet; cancel only dismisses it. Each dismissal reaches onDismissListener through onDismiss.
 */
package ct4.module.news.calendar

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ct4.common.entity.news.CalendarBean
import ct4.module.news.databinding.NewsDialogInfluenceBinding
import ct4.module.news.databinding.NewsItemInfluenceBinding

/**
 * Bottom sheet listing the symbols a calendar item ("DATA" argument) may move; picking one
 * reports its name through [onItemSelectChange] and closes the sheet.
 */
class InfluenceDialog : BottomSheetDialogFragment() {

    var onDismissListener: DialogInterface.OnDismissListener? = null

    var onItemSelectChange: ((String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = NewsDialogInfluenceBinding.inflate(inflater, container, false)
        @Suppress("DEPRECATION")
        val data = arguments?.getSerializable("DATA") as? CalendarBean
        // A missing argument, or one that is not a CalendarBean, gives an empty list, and entries
        // without a name are dropped.
        val names = data?.upDowns?.mapNotNull { it.name } ?: emptyList()
        binding.rvInfluence.layoutManager = LinearLayoutManager(requireContext())
        // The highlighted name is that of the upDown matching showSymbol; when none is found,
        // nothing is highlighted.
        binding.rvInfluence.adapter = NameAdapter(names, data?.getUpDownBySymbol(data.showSymbol)?.name) { name ->
            onItemSelectChange?.invoke(name)
            dismiss()
        }
        binding.tvCancel.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Forwarded after the fragment's own dismissal handling, whether the sheet closed by a
        // pick, by cancel or otherwise.
        onDismissListener?.onDismiss(dialog)
    }

    private class NameAdapter(
        private val names: List<String>,
        private val selected: String?,
        private val onClick: (String) -> Unit,
    ) : RecyclerView.Adapter<NameAdapter.ViewHolder>() {
        class ViewHolder(val binding: NewsItemInfluenceBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(NewsItemInfluenceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = names.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val name = names[position]
            (holder.binding.root as TextView).text = name
            // Rows are matched by name, so equal names are all highlighted.
            holder.binding.root.isSelected = name == selected
            holder.binding.root.setOnClickListener { onClick(name) }
        }
    }
}
